/*
 * Serializable holder for an icon, a title, a subtitle and a button's text and jump url, with one
 * getter and setter per field.
 */
package com.belralor.booking.home.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class ContentEntity implements Serializable {
    /**
     * Being static, this field is left out of Java serialization and is shared across all
     * instances.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon;            //icon
    public String title;           //标题
    public String subtitle;        //子标题
    public String button_content;  //按钮内容
    /**
     * All five strings default to null, and the setters accept any value, including null or empty.
     */
    public String button_jump_url; //jumpurl

    public String getButton_content() {
        return button_content;
    }

    public String getButton_jump_url() {
        return button_jump_url;
    }

    public String getIcon() {
        return icon;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public String getTitle() {
        return title;
    }

    public void setButton_content(String button_content) {
        this.button_content = button_content;
    }

    public void setButton_jump_url(String button_jump_url) {
        this.button_jump_url = button_jump_url;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

}
