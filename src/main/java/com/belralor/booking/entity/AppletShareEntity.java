/*
 * Carries the minipg_ fields for a share: title, description, type, thumbnail, link, user name,
 * share-ticket flag and web page url. It is a Serializable holder with one getter and setter per
 * field. Because no serialVersionUID is declared, the JVM computes one from the class shape, so
 * changing the fields changes that id.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class AppletShareEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String minipg_title;
    public String minipg_des;
    public int minipg_type;
    public String minipg_thumbnail;
    public String minipg_link;
    /**
     * Starts as a fixed constant string rather than null, so getMinipg_user_name returns it until
     * setMinipg_user_name replaces it.
     */
    public String minipg_user_name = "MINI_PROGRAM_USER_NAME";
    /**
     * Unlike the other fields, this one defaults to true, so the flag stays on unless a caller
     * explicitly sets it to false.
     */
    public boolean minipg_with_share_ticket = true;
    public String minipg_webpage_url;

    /**
     * The getters here return fields as stored, so unset strings come back as null, not as empty
     * strings.
     */
    public String getMinipg_title() {
        return minipg_title;
    }

    public void setMinipg_title(String minipg_title) {
        this.minipg_title = minipg_title;
    }

    public String getMinipg_des() {
        return minipg_des;
    }

    public void setMinipg_des(String minipg_des) {
        this.minipg_des = minipg_des;
    }

    public int getMinipg_type() {
        return minipg_type;
    }

    public void setMinipg_type(int minipg_type) {
        this.minipg_type = minipg_type;
    }

    public String getMinipg_thumbnail() {
        return minipg_thumbnail;
    }

    public void setMinipg_thumbnail(String minipg_thumbnail) {
        this.minipg_thumbnail = minipg_thumbnail;
    }

    public String getMinipg_webpage_url() {
        return minipg_webpage_url;
    }

    public void setMinipg_webpage_url(String minipg_webpage_url) {
        this.minipg_webpage_url = minipg_webpage_url;
    }

    public String getMinipg_link() {
        return minipg_link;
    }

    public void setMinipg_link(String minipg_link) {
        this.minipg_link = minipg_link;
    }

    public String getMinipg_user_name() {
        return minipg_user_name;
    }

    public void setMinipg_user_name(String minipg_user_name) {
        this.minipg_user_name = minipg_user_name;
    }

    public boolean isMinipg_with_share_ticket() {
        return minipg_with_share_ticket;
    }

    public void setMinipg_with_share_ticket(boolean minipg_with_share_ticket) {
        this.minipg_with_share_ticket = minipg_with_share_ticket;
    }
}
