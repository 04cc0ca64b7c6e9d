/*
 * BaseEntity subclass carrying a subtitle and a background image URL as plain Strings with
 * pass-through accessors.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class ExpandLuckMoneyReceiveEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String subtitle;
    public String background_url;

    /**
     * Getters return the fields as stored, so they return null when a value is absent.
     */
    public String getBackground_url() {
        return background_url;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setBackground_url(String background_url) {
        this.background_url = background_url;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }
}
