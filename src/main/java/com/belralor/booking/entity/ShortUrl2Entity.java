/*
 * Extends BaseEntity with one short_url string, so a reply of that base shape can also carry a
 * shortened link.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class ShortUrl2Entity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String short_url;

    public String getShort_url() {
        return short_url;
    }

    public void setShort_url(String short_url) {
        this.short_url = short_url;
    }
}
