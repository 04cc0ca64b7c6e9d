/*
 * Carries the same colour and text-list fields as RideTag, without a tag type, and declares a
 * fixed serialVersionUID. All fields are plain strings or a string list, returned as stored with
 * no null handling.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;
import java.util.List;

public class RideTagListItemEntity implements Serializable {
    /**
     * Fixed at 1L; changing it makes instances serialized earlier fail to deserialize into this
     * class.
     */
    private static final long serialVersionUID = 1L;
    private String bg_color;
    private String separator_color;
    private String stroke_color;
    private String text_color;
    private List<String> text_list;

    public String getBg_color() {
        return bg_color;
    }

    public String getSeparator_color() {
        return separator_color;
    }

    public String getStroke_color() {
        return stroke_color;
    }

    public String getText_color() {
        return text_color;
    }

    public List<String> getText_list() {
        return text_list;
    }

    public void setBg_color(String bg_color) {
        this.bg_color = bg_color;
    }

    public void setSeparator_color(String separator_color) {
        this.separator_color = separator_color;
    }

    public void setStroke_color(String stroke_color) {
        this.stroke_color = stroke_color;
    }

    public void setText_color(String text_color) {
        this.text_color = text_color;
    }

    public void setText_list(List<String> text_list) {
        this.text_list = text_list;
    }
}
