/*
 * Holds the text, colours, background image and icon for a discount tag as plain strings, with one
 * getter and one setter per field. Values are kept exactly as set, with no conversion or
 * validation.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class DiscountInfoEntity implements Serializable {
    /**
     * Fixed so that serialized instances stay readable after compatible changes to the class, such
     * as adding a field.
     */
    private static final long serialVersionUID = 1L;
    private String tag_bg_image; // 折扣标签背景
    private String text; // 折扣文字
    private String text_color; // 文字颜色
    private String amount; // 可用额度文本
    private String amount_color; // 可用额度颜色
    private String icon; // 图标

    public String getAmount() {
        return amount;
    }

    public String getAmount_color() {
        return amount_color;
    }

    public String getIcon() {
        return icon;
    }

    public String getTag_bg_image() {
        return tag_bg_image;
    }

    public String getText() {
        return text;
    }

    public String getText_color() {
        return text_color;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public void setAmount_color(String amount_color) {
        this.amount_color = amount_color;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTag_bg_image(String tag_bg_image) {
        this.tag_bg_image = tag_bg_image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }
}
