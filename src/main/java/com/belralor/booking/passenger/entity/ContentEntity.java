/*
 * Holds an icon, a title and a button's content, all as strings, through getters and setters named
 * after the fields. Each value stays null until its setter is called.
 */
package com.belralor.booking.passenger.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class ContentEntity extends BaseEntity {

    private String icon;
    private String title;
    private String button_content;

    public String getButton_content() {
        return button_content;
    }

    public String getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
