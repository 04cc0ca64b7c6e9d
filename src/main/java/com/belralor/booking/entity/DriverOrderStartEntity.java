/*
 * Serializable pair of an order id and its start coordinate, set together in the constructor and
 * changeable afterwards through the setters.
 */
package com.belralor.booking.entity;

import com.evterix.didamap.entity.LatLng;
import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class DriverOrderStartEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String orderId;

    /**
     * The field is not transient, so LatLng must itself be serializable for Java serialization of
     * this object to succeed.
     */
    public LatLng startPoint;

    public DriverOrderStartEntity(String orderId, LatLng startPoint) {
        this.orderId = orderId;
        this.startPoint = startPoint;
    }

    public String getOrderId() {
        return orderId;
    }

    public LatLng getStartPoint() {
        return startPoint;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setStartPoint(LatLng startPoint) {
        this.startPoint = startPoint;
    }
}
