/*
 * Holds the texts for a statement screen: button labels, content lines with their attributes, an
 * icon, a protocol attribute, a title and an update stamp. Its getters never return null: string
 * getters return an empty string and list getters return a new empty list when the field is unset.
 * Setters store values as given, nulls included, so the substitution happens only on read.
 */
package com.belralor.booking.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Marked deprecated, so uses of it produce compiler warnings.
 */
@Deprecated
public class RideStatementEntity implements Serializable {

    public String button_text;
    public String button_text_cancel;
    public List<String> content_list;
    public List<String> content_list_attribute;
    public String icon;
    public String see_protocol_attribute;
    public String title;
    /**
     * Kept as a string with no parsing, so it is compared or shown as text only.
     */
    public String update_stamp;

    public String getButton_text() {
        // Returns the empty string when the field is null, so callers can use the result without a
        // null check.
        return button_text == null ? "" : button_text;
    }

    public String getButton_text_cancel() {
        return button_text_cancel == null ? "" : button_text_cancel;
    }

    /**
     * When the field is null a new empty list is returned and not stored, so adding to it does not
     * change this entity and each call gives a different list.
     */
    public List<String> getContent_list() {
        if (content_list == null) {
            return new ArrayList<>();
        }
        return content_list;
    }

    /**
     * Same null handling as getContent_list: a new unstored empty list when the field is null.
     */
    public List<String> getContent_list_attribute() {
        if (content_list_attribute == null) {
            return new ArrayList<>();
        }
        return content_list_attribute;
    }

    public String getIcon() {
        return icon == null ? "" : icon;
    }

    public String getSee_protocol_attribute() {
        return see_protocol_attribute == null ? "" : see_protocol_attribute;
    }

    public String getTitle() {
        return title == null ? "" : title;
    }

    public String getUpdate_stamp() {
        return update_stamp == null ? "" : update_stamp;
    }

    public void setButton_text(String button_text) {
        this.button_text = button_text;
    }

    public void setButton_text_cancel(String button_text_cancel) {
        this.button_text_cancel = button_text_cancel;
    }

    public void setContent_list(List<String> content_list) {
        this.content_list = content_list;
    }

    public void setContent_list_attribute(List<String> content_list_attribute) {
        this.content_list_attribute = content_list_attribute;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSee_protocol_attribute(String see_protocol_attribute) {
        this.see_protocol_attribute = see_protocol_attribute;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpdate_stamp(String update_stamp) {
        this.update_stamp = update_stamp;
    }
}
