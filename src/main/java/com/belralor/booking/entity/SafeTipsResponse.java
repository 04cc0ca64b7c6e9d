/*
 * Holds a titled list of tip items with a subtitle and a button label, as a BaseEntity subtype
 * made only of getters and setters.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class SafeTipsResponse extends BaseEntity {

    private String title;
    private String sub_title;
    private List<TipsEntity> items;
    private String button_text;

    public String getButton_text() {
        return button_text;
    }

    public List<TipsEntity> getItems() {
        return items;
    }

    public String getSub_title() {
        return sub_title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Stores the label here and also passes the same text to BaseEntity's setButton, so each call
     * through this setter hands the value to both places; writing button_text any other way skips
     * that second call.
     */
    public void setButton_text(String button_text) {
        this.button_text = button_text;
        super.setButton(button_text);
    }

    public void setItems(List<TipsEntity> items) {
        this.items = items;
    }

    public void setSub_title(String sub_title) {
        this.sub_title = sub_title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
