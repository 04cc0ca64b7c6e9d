/*
 * Serializable holder for one health status string; the getter and setter store and return it
 * unchanged, and it stays null until set.
 */
package com.belralor.booking.taxi.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class TaxiHealthStatus implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String healthStatus;

    public String getHealthStatus() {
        return healthStatus;
    }

    public void setHealthStatus(String healthStatus) {
        this.healthStatus = healthStatus;
    }
}
