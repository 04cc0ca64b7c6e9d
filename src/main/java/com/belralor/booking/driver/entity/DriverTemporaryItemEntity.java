/*
 * Serializable record of one route id with two flags, both false on a new instance.
 * DriverTemporaryRouteEntity keeps a list of these records.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class DriverTemporaryItemEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fixed serialization version. Changing it makes previously serialized instances fail to
     * deserialize with InvalidClassException. It equals the value in DriverTemporaryRouteEntity,
     * which has no effect because versions are compared per class.
     */
    public static final long serialVersionUID = -5706038963781617683L;

    /**
     * 线路id
     */
    public long routeId;

    /**
     * 是否触发完成
     */
    public boolean hasTriggerComplete = false;

    /**
     * 是否已经显示完成
     */
    public boolean hasShowComplete = false;

    public long getRouteId() {
        return routeId;
    }

    public void setRouteId(long routeId) {
        this.routeId = routeId;
    }

    public boolean isHasTriggerComplete() {
        return hasTriggerComplete;
    }

    public void setHasTriggerComplete(boolean hasTriggerComplete) {
        this.hasTriggerComplete = hasTriggerComplete;
    }

    public boolean isHasShowComplete() {
        return hasShowComplete;
    }

    public void setHasShowComplete(boolean hasShowComplete) {
        this.hasShowComplete = hasShowComplete;
    }
}
