/*
 * Serializable pair of strings, icon and tip, read and written through plain accessors that return
 * whatever was stored, null included.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TipsEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String icon;
    public String tip;

    public String getIcon() {
        return icon;
    }

    public String getTip() {
        return tip;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }
}
