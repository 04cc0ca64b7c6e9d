/*
 * Response holder carrying a MapPointEntity alongside two encrypted strings, one singular and one
 * plural. Only the plural string has a null-safe getter, and it has no setter.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class SupposePoint extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String encrypt_suppose_point;
    public String encrypt_suppose_points;
    public MapPointEntity suppose_point;

    public String getEncrypt_suppose_point() {
        return encrypt_suppose_point;
    }

    public String getEncrypt_suppose_points() {
        // Substitutes an empty string when the field is null, so this getter never hands callers a
        // null; the other getters return their fields as stored.
        return encrypt_suppose_points == null ? "" : encrypt_suppose_points;
    }

    public MapPointEntity getSuppose_point() {
        return suppose_point;
    }

    public void setEncrypt_suppose_point(String encrypt_suppose_point) {
        this.encrypt_suppose_point = encrypt_suppose_point;
    }

    public void setSuppose_point(MapPointEntity suppose_point) {
        this.suppose_point = suppose_point;
    }
}
