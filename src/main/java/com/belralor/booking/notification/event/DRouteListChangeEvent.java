/*
 * Describes a change to a list of usual routes: an add, edit or delete code, plus a route id or a
 * route entity, depending on which constructor built it.
 */
package com.belralor.booking.notification.event;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;

public class DRouteListChangeEvent {

    public static final int EVENT_ADD = 0;
    public static final int EVENT_EDIT = 1;
    public static final int EVENT_DELETE = 2;

    private int eventType;
    /**
     * Stays 0 when the event comes from the single-argument or entity constructor.
     */
    private long routeId = 0l;
    /**
     * Null unless the entity constructor or setRouteEntity supplies one; the entity constructor
     * also accepts null.
     */
    private UsualRouteEntity routeEntity;


    public DRouteListChangeEvent(int eventType) {
        this.eventType = eventType;
    }

    public DRouteListChangeEvent(int eventType, long routeId) {
        this.eventType = eventType;
        this.routeId = routeId;
    }

    public DRouteListChangeEvent(int eventType, @Nullable UsualRouteEntity entity) {
        this.eventType = eventType;
        this.routeEntity = entity;
    }

    public int getEventType() {
        return eventType;
    }

    public UsualRouteEntity getRouteEntity() {
        return routeEntity;
    }

    public long getRouteId() {
        return routeId;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setRouteEntity(UsualRouteEntity routeEntity) {
        this.routeEntity = routeEntity;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }
}
