/*
 * Plain holder for one advertisement record with text, links, an expiry value and a list of
 * AdPoint entries. Each getter returns its field and each setter replaces it, with no checks or
 * copying.
 */
package com.belralor.booking.map.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;

public class LbsAdEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String description;
    /**
     * Kept as a string exactly as set; nothing here parses or compares it.
     */
    public String expire_time;
    /**
     * A primitive, so it reads 0 until set.
     */
    public int id;
    public String landing_url;
    public String point_logo_url;
    /**
     * The list object is stored and returned as is, so changes made through either reference show
     * up in both.
     */
    public ArrayList<AdPoint> points;

    public String getDescription() {
        return this.description;
    }

    public String getExpire_time() {
        return this.expire_time;
    }

    public int getId() {
        return this.id;
    }

    public String getLanding_url() {
        return this.landing_url;
    }

    public String getPoint_logo_url() {
        return this.point_logo_url;
    }

    public ArrayList<AdPoint> getPoints() {
        return this.points;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setExpire_time(String expire_time) {
        this.expire_time = expire_time;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLanding_url(String landing_url) {
        this.landing_url = landing_url;
    }

    public void setPoint_logo_url(String point_logo_url) {
        this.point_logo_url = point_logo_url;
    }

    public void setPoints(ArrayList<AdPoint> points) {
        this.points = points;
    }
}
