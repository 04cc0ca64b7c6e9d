/*
 * Flags speeding when the value from calculateSpeed exceeds 60 and records the label "超速" for
 * getLastDetectedBehavior.
 */
package com.tortelix.track.model;

import com.tortelix.track.bean.GPSData;
import com.tortelix.track.bean.SensorData;

public class DangerousDrivingDetector {

    public static final float ACCELERATION_THRESHOLD = 5.0f; // 设置急加速和急刹车的阈值
    public static final float SPEED_THRESHOLD = 60.0f; // 设置超速的阈值

    /**
     * Null until something is detected, and not reset when a later call detects nothing, so it
     * keeps the most recent label.
     */
    public String lastDetectedBehavior;

    public boolean detectDangerousDriving(SensorData sensorData) {
        boolean dangerousDrivingDetected = false;

        // 计算速度
        float speed = calculateSpeed(sensorData.getGpsData());

        // 判断超速
        if (speed > SPEED_THRESHOLD) {
            dangerousDrivingDetected = true;
            lastDetectedBehavior = "超速";
        }
        return dangerousDrivingDetected;
    }

    public String getLastDetectedBehavior() {
        return lastDetectedBehavior;
    }

    private float calculateAcceleration(float[] accelerometerData) {
        // TODO: 根据加速度计数据计算加速度
        return 0f;
    }

    private float calculateSpeed(GPSData gpsData) {
        // TODO: 根据GPS数据计算速度
        return 0f;
    }
}
