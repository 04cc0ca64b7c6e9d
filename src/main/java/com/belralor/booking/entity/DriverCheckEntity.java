/*
 * Response body that wraps a single BulletWindowEntity in window_entity, read and written by plain
 * accessors with no null check; everything else comes from BaseEntity.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverCheckEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public BulletWindowEntity window_entity;

    public BulletWindowEntity getWindow_entity() {
        return window_entity;
    }

    public void setWindow_entity(BulletWindowEntity window_entity) {
        this.window_entity = window_entity;
    }
}
