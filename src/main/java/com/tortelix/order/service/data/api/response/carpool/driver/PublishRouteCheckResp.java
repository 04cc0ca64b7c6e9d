/*
 * Wraps one BulletWindowEntity and returns it as stored, so it is null when the response set none
 * and callers must check before showing it.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;

public class PublishRouteCheckResp extends BaseEntity {

    public BulletWindowEntity window_entity;

    public BulletWindowEntity getWindow_entity() {
        return window_entity;
    }

    public void setWindow_entity(BulletWindowEntity window_entity) {
        this.window_entity = window_entity;
    }
}
