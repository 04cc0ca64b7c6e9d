/*
 * Holds the server's reply after a route is added. route_id is the new route's id, and
 * window_entity is an optional popup reminder. business_type, conflict_role and last_business_id
 * carry the departure type, the conflict type and the id of a route that already exists. Every
 * getter and setter reads or writes its public field directly and does no checks.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.taxi.item.BulletWindowEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class AddRouteResult extends BaseEntity {
    /**
     * Static Robust hot-patch hook. No method in this class consults it, so each accessor is a
     * plain field read or write.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 新添加成功的路线ID
     */
    public long route_id;
    public BulletWindowEntity window_entity;//弹窗提醒
    public String business_type;//出车类型
    public String conflict_role; //冲突类型
    public String last_business_id; //已有线路id

    public String getBusiness_type() {
        return business_type;
    }

    public String getConflict_role() {
        return conflict_role;
    }

    public String getLast_business_id() {
        return last_business_id;
    }

    public long getRoute_id() {
        return route_id;
    }

    public BulletWindowEntity getWindow_entity() {
        return window_entity;
    }

    public void setBusiness_type(String business_type) {
        this.business_type = business_type;
    }

    public void setConflict_role(String conflict_role) {
        this.conflict_role = conflict_role;
    }

    public void setLast_business_id(String last_business_id) {
        this.last_business_id = last_business_id;
    }

    public void setRoute_id(long route_id) {
        this.route_id = route_id;
    }

    public void setWindow_entity(BulletWindowEntity window_entity) {
        this.window_entity = window_entity;
    }
}
