/*
 * Detects the same hard acceleration and braking conditions from the two newest locations.
 * Qualifying samples are logged in eventHistory and any sample that fails the conditions clears
 * it. The consecutive-event handler runs once the log holds at least two entries. Before three
 * locations exist the method returns early and neither records nor checks.
 */
package com.tortelix.track.model;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class EnhancedAccelerationDetector {
    // 定义阈值
    public static final float SPEED_THRESHOLD = 5.0f;
    public static final float ACCELERATION_THRESHOLD = 2.0f;
    public static final float ANGLE_THRESHOLD = 15.0f;
    public static final float ACCURACY_THRESHOLD = 20.0f;
    public static final long TIME_INTERVAL_THRESHOLD = 1000L;
    public static final int MIN_DATA_POINTS = 3;
    public static final int MIN_CONSECUTIVE_EVENTS = 2;

    public List<Location> locationHistory = new ArrayList<>();
    /**
     * Labels of qualifying samples since the last non-qualifying one. Acceleration and braking
     * labels count together toward the consecutive total.
     */
    public List<String> eventHistory = new ArrayList<>();

    public void addLocationData(Location location) {
        locationHistory.add(location);

        if (locationHistory.size() < MIN_DATA_POINTS) {
            return;
        }

        // 获取最新的位置数据
        Location currentLocation = locationHistory.get(locationHistory.size() - 1);
        Location previousLocation = locationHistory.get(locationHistory.size() - 2);

        // 计算加速度
        float acceleration = (currentLocation.getSpeed() - previousLocation.getSpeed()) / ((currentLocation.getTime() - previousLocation.getTime()) / 1000f);

        // 计算角度变化
        float angleChange = Math.abs(currentLocation.getBearing() - previousLocation.getBearing());
        // Folds the difference into 0..180, so bearings 350 and 10 give 20.
        angleChange = Math.min(angleChange, 360f - angleChange);

        // 计算精度
        float accuracy = currentLocation.getAccuracy();

        // 计算时间间隔
        long timeInterval = currentLocation.getTime() - previousLocation.getTime();

        // 判断是否为急加速或急刹车
        if (acceleration > ACCELERATION_THRESHOLD && angleChange > ANGLE_THRESHOLD &&
                accuracy < ACCURACY_THRESHOLD && timeInterval < TIME_INTERVAL_THRESHOLD) {
            // 处理急加速
            recordEvent("急加速");
        } else if (acceleration < -ACCELERATION_THRESHOLD && angleChange > ANGLE_THRESHOLD &&
                accuracy < ACCURACY_THRESHOLD && timeInterval < TIME_INTERVAL_THRESHOLD) {
            // 处理急刹车
            recordEvent("急刹车");
        } else {
            // 清空事件历史记录
            clearEventHistory();
        }

        // 检查事件历史记录
        checkConsecutiveEvents();
    }

    private void recordEvent(String event) {
        eventHistory.add(event);
    }

    private void clearEventHistory() {
        eventHistory.clear();
    }

    private void checkConsecutiveEvents() {
        if (eventHistory.size() >= MIN_CONSECUTIVE_EVENTS) {
            // 处理连续的事件
            handleConsecutiveEvents();
        }
    }

    private void handleConsecutiveEvents() {
        // 处理连续的急加速或急刹车事件的逻辑，例如显示提示信息或通知用户
    }
}
