/*
 * Describes one piece of price display content, with image fields and text fields side by side,
 * plus its own margin and click URL, all read by Gson from snake_case keys.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PriceDisplayItemEntity implements Serializable {

    /**
     * The two type values this class names; type itself is a free string and nothing here checks
     * it against them.
     */
    public static final String TYPE_TEXT = "text";
    public static final String TYPE_IMAGE = "image";

    @SerializedName("type")
    public String type;

    @SerializedName("click_url")
    public String clickUrl;

    @SerializedName("margin")
    public PriceInset margin;

    @SerializedName("image_url")
    public String imageUrl;

    /**
     * Primitive floats, so a missing size key reads as 0 rather than null; textSize works the same
     * way.
     */
    @SerializedName("image_height")
    public float imageHeight;

    @SerializedName("image_width")
    public float imageWidth;

    @SerializedName("text_color")
    public String textColor;

    @SerializedName("font_family")
    public String fontFamily;

    @SerializedName("text_weight")
    public String textWeight;

    @SerializedName("text_content")
    public String textContent;

    @SerializedName("text_size")
    public float textSize;

}
