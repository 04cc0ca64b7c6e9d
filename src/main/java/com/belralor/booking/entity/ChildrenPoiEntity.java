/*
 * Plain holder of a POI's uid, name and show_name strings with accessors; it does not implement
 * Serializable, and every field stays null until set.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class ChildrenPoiEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String uid;
    public String name;
    public String show_name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShow_name() {
        return show_name;
    }

    public void setShow_name(String show_name) {
        this.show_name = show_name;
    }
}
