/*
 * Key-value pair of strings with a boolean time flag, all public and also exposed through getters
 * and setters.
 */
package com.belralor.booking.me.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class CouponDetailNode {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Starts false, the Java default anyway, so isTime returns false until setTime(true) is
     * called.
     */
    public boolean time = false;
    public String key;
    public String value;

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    public boolean isTime() {
        return time;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setTime(boolean time) {
        this.time = time;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
