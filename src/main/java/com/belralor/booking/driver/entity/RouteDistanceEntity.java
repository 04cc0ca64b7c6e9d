/*
 * Holds a route's distance and pass time as doubles plus a time value, each read and replaced
 * through plain getters and setters.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class RouteDistanceEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public double distance;
    public double passTime;
    /**
     * time is a boxed Long, so it is null until set, and unboxing a null getTime result throws
     * NullPointerException; the doubles, by contrast, default to 0.0.
     */
    public Long time;

    public double getDistance() {
        return this.distance;
    }

    public double getPassTime() {
        return this.passTime;
    }

    public Long getTime() {
        return this.time;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setPassTime(double passTime) {
        this.passTime = passTime;
    }

    public void setTime(Long time) {
        this.time = time;
    }
}
