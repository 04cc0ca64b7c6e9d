/*
 * Describes the box that wraps one price display block: alignment, background, border, corners,
 * click target, margin and padding, filled by Gson from snake_case JSON keys.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import androidx.annotation.Keep;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Keep
public class PriceDisplayContainerEntity implements Serializable {

    @SerializedName("align_item")
    public String alignItem;

    @SerializedName("background_color")
    public String backgroundColor;

    /**
     * Boxed Float, like cornerRadius, so an absent key leaves null; borderSize is a primitive
     * float and falls back to 0.
     */
    @SerializedName("background_radius")
    public Float backgroundRadius;

    @SerializedName("click_url")
    public String clickUrl;

    @SerializedName("border_color")
    public String borderColor;

    @SerializedName("border_size")
    public float borderSize;

    @SerializedName("corner_radius")
    public Float cornerRadius;

    @SerializedName("margin")
    public PriceInset margin;

    @SerializedName("padding")
    public PriceInset padding;

}
