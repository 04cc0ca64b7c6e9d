/*
 * Callbacks for a yaw alert and for a yaw result.
 */
package com.belralor.booking.security.geo;

public interface YawListener {
    void onYawAlert();

    void onYawResult(boolean success);
}
