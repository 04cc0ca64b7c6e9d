/*
 * Holds an ad's popup and button styling as strings: activity type, button content, image and
 * type, a dynamic resource URL, popup style type and content, share type and URL text. All getters
 * return the stored value unchanged, null included, unlike the empty-string defaults of the other
 * ad entities.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class AdStyleEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String activity_type;
    public String button_content;
    public String button_image;
    public String button_type;
    public String dynamic_resource_url;
    /**
     * Kept as plain text; nothing in this class converts it into WindowContent or ButtonEntity,
     * and no field has either of those types.
     */
    public String pop_up_window_style_content;
    public String pop_up_window_style_type;
    public String share_type;
    public String url_text;

    /**
     * Pairs a text with a URL. As a non-static inner class, each instance is bound to an enclosing
     * AdStyleEntity, so it is built with outer.new ButtonEntity() and keeps a reference to that
     * outer object.
     */
    public class ButtonEntity {
        /**
         * Each nested class has its own static changeQuickRedirect, separate from the outer
         * class's.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        public String text;
        public String url;

        public ButtonEntity() {
        }

        public String getText() {
            return this.text;
        }

        public String getUrl() {
            return this.url;
        }

        public void setText(String text) {
            this.text = text;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    /**
     * Holds only a button URL. Like ButtonEntity, it is an inner class and needs an enclosing
     * AdStyleEntity to be constructed.
     */
    public class WindowContent {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String buttonUrl;

        public WindowContent() {
        }

        public String getButtonUrl() {
            return this.buttonUrl;
        }

        public void setButtonUrl(String buttonUrl) {
            this.buttonUrl = buttonUrl;
        }
    }

    public String getDynamic_resource_url() {
        return this.dynamic_resource_url;
    }

    public String getActivity_type() {
        return this.activity_type;
    }

    public String getButton_content() {
        return this.button_content;
    }

    public String getButton_image() {
        return this.button_image;
    }

    public String getButton_type() {
        return this.button_type;
    }

    public String getPop_up_window_style_content() {
        return this.pop_up_window_style_content;
    }

    public String getPop_up_window_style_type() {
        return this.pop_up_window_style_type;
    }

    public String getShare_type() {
        return this.share_type;
    }

    public String getUrl_text() {
        return this.url_text;
    }

    public void setActivity_type(String activity_type) {
        this.activity_type = activity_type;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public void setButton_image(String button_image) {
        this.button_image = button_image;
    }

    public void setButton_type(String button_type) {
        this.button_type = button_type;
    }

    public void setPop_up_window_style_content(String pop_up_window_style_content) {
        this.pop_up_window_style_content = pop_up_window_style_content;
    }

    public void setPop_up_window_style_type(String pop_up_window_style_type) {
        this.pop_up_window_style_type = pop_up_window_style_type;
    }

    public void setShare_type(String share_type) {
        this.share_type = share_type;
    }

    public void setUrl_text(String url_text) {
        this.url_text = url_text;
    }
}
