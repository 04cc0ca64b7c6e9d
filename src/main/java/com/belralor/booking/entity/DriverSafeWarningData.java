/*
 * Holds a ride id and an integer scene value. The constructor takes the scene first and the ride
 * id second, the reverse of the field order.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class DriverSafeWarningData {
    public static ChangeQuickRedirect changeQuickRedirect;

    public String rideId;

    public int scene;

    public DriverSafeWarningData(int scene, String rideId) {
        this.scene = scene;
        this.rideId = rideId;
    }

    public String getRideId() {
        return rideId;
    }

    public int getScene() {
        return scene;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }
}
