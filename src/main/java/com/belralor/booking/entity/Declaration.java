/*
 * Holds a title, an icon reference, a content attribute, an update time and two button texts, all
 * as strings. Each getter turns a null field into an empty string, so callers can use the values
 * without null checks. The setters store whatever they are given, null included.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class Declaration implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String button_text;
    public String button_text_cancel;
    public String content_list_attribute;
    public String icon;
    public String title;
    /**
     * Kept as an unparsed string; its getter only maps null to an empty string.
     */
    public String update_time;

    public String getButton_text() {
        // Reading a field directly can still give null; only the getters apply the empty-string
        // fallback.
        return button_text == null ? "" : button_text;
    }

    public String getButton_text_cancel() {
        return button_text_cancel == null ? "" : button_text_cancel;
    }

    public String getContent_list_attribute() {
        return content_list_attribute == null ? "" : content_list_attribute;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUpdate_time() {
        return update_time == null ? "" : update_time;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setButton_text_cancel(String button_text_cancel) {
        this.button_text_cancel = button_text_cancel;
    }

    public void setContent_list_attribute(String content_list_attribute) {
        this.content_list_attribute = content_list_attribute;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
