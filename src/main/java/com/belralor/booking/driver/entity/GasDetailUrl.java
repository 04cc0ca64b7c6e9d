/*
 * Response payload carrying one URL string, whose getter never returns null.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 加油详情地址
 */

public class GasDetailUrl extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String detail_url;

    /**
     * Maps a null URL to "", so callers can skip a null check; as a result an absent URL and an
     * empty one look the same.
     */
    public String getDetail_url() {
        if (detail_url == null){
            return "";
        }
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
