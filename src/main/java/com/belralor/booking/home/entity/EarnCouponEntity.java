/*
 * Holder for an icon url, content text, button text and link url, with one getter and setter per
 * field.
 */
package com.belralor.booking.home.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class EarnCouponEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon_url;
    public String content;
    public String button_text;
    /**
     * All four strings stay null until set, and the setters store whatever they are given.
     */
    public String url;

    public String getButton_text() {
        return button_text;
    }

    public String getContent() {
        return content;
    }

    public String getIcon_url() {
        return icon_url;
    }

    public String getUrl() {
        return url;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setIcon_url(String icon_url) {
        this.icon_url = icon_url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

}
