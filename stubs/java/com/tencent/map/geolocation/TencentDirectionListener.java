package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK interface of this name, which the openplatform edition on
 * Maven Central (TencentLocationSdk-openplatform 7.2.8) does not ship.
 * Receives compass directions (degrees) with their accuracy.
 */
public interface TencentDirectionListener {

    void onDirectionChange(double direction, int accuracy);
}
