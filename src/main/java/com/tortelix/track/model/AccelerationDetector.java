package com.tortelix.track.model;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

/**
 * The history is never trimmed, so every fix stays in the list.
 */
public class AccelerationDetector {
    public static final float SPEED_THRESHOLD = 5.0f; // 设置速度阈值
    public static final float ACCELERATION_THRESHOLD = 2.0f; // 设置加速度阈值
    public static final int MIN_DATA_POINTS = 3; // 设置所需数据点的最小数量

    public List<Location> locationHistory = new ArrayList<>();

    public void addLocationData(Location location) {
        locationHistory.add(location);

        if (locationHistory.size() < MIN_DATA_POINTS) {
            return;
        }

        // 计算加速度
        float acceleration = calculateAcceleration();

        // 判断是否为急加速
        if (acceleration > ACCELERATION_THRESHOLD) {
            // 处理急加速
            handleAccelerationEvent("急加速");
        } else if (acceleration < -ACCELERATION_THRESHOLD) {
            // 处理急刹车
            handleAccelerationEvent("急刹车");
        }
    }

    private float calculateAcceleration() {
        int size = locationHistory.size();
        Location previousLocation = locationHistory.get(size - 3);
        Location middleLocation = locationHistory.get(size - 2);
        Location currentLocation = locationHistory.get(size - 1);

        float firstDerivative = middleLocation.getSpeed() - previousLocation.getSpeed();
        // Times are in ms and converted to s. Example: speeds 10, 12, 15 m/s at 0, 1000, 2000 ms →
        // (15 - 12 + 2) / 2.0 = 2.5 m/s². Equal times give a float division by 0, which yields Infinity or NaN, not
        // an exception.
        float secondDerivative = (currentLocation.getSpeed() - middleLocation.getSpeed() + firstDerivative) / (((middleLocation.getTime() - previousLocation.getTime()) + (currentLocation.getTime() - middleLocation.getTime())) / 1000f);

        return secondDerivative;
    }

    private void handleAccelerationEvent(String event) {
        // 处理急加速或急刹车事件的逻辑，例如显示提示信息或通知用户
    }
}
