/*
 * Describes one share target as an icon, a message and an enabled flag; the class is final and its
 * only constructor requires all three values, though setters can still change them afterwards.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public final class SharePlatformEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stored as a plain int; the class does not interpret it.
     */
    public int icon;
    public String message;
    /**
     * Read through isEnable, following the boolean getter convention.
     */
    public boolean enable;

    public SharePlatformEntity(int icon, String message, boolean enable) {
        this.icon = icon;
        this.message = message;
        this.enable = enable;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }
}
