package com.belralor.booking.entity;

import java.io.Serializable;

/**
 * One item of the side (drawer) menu as the config sends it: its type ("usual_route", "money",
 * "custom", ...), title, subtitle (detail), icon url, the page it opens and its red dot (1 shows
 * the dot).
 */
public class SideMenuEntity implements Serializable {

    private String type;
    private String title;
    private String detail;
    private String image;
    private String url;
    private int red;

    public SideMenuEntity() {
    }

    /**
     * A built-in item known only by its type; the adapter fills in its default title and icon.
     */
    public SideMenuEntity(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getImage() {
        return image;
    }

    public String getUrl() {
        return url;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public boolean hasRedDot() {
        return red == 1;
    }
}
