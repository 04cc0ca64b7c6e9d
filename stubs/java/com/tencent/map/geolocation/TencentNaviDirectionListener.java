package com.tencent.map.geolocation;

/**
 * Stand-in for the Tencent location SDK interface of this name, which the openplatform edition on
 * Maven Central (TencentLocationSdk-openplatform 7.2.8) does not ship.
 * Receives the navigation direction (degrees) fused from GPS and sensors, and the two sources.
 */
public interface TencentNaviDirectionListener {

    void onNaviDirectionChange(double direction, int accuracy, String provider);

    void onGpsBearingChange(double bearing, int accuracy);

    void onSensorDirectionChange(double direction, int accuracy);
}
