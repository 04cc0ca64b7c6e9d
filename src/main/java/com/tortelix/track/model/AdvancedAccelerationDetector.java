/*
 * Flags hard acceleration or braking from the two newest of the stored locations once at least
 * three have arrived. Acceleration is the speed change divided by the time gap in seconds. An
 * event needs that value beyond ±2 m/s², a heading change over 15°, a reported accuracy under 20
 * and a gap under 1000 ms.
 */
package com.tortelix.track.model;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class AdvancedAccelerationDetector {
    public static final float SPEED_THRESHOLD = 5.0f; // 设置速度阈值
    public static final float ACCELERATION_THRESHOLD = 2.0f; // 设置加速度阈值
    public static final float ANGLE_THRESHOLD = 15.0f; // 设置角度阈值
    public static final float ACCURACY_THRESHOLD = 20.0f; // 设置精度阈值
    public static final long TIME_INTERVAL_THRESHOLD = 1000L; // 设置时间间隔阈值
    public static final int MIN_DATA_POINTS = 3; // 设置所需数据点的最小数量

    public List<Location> locationHistory = new ArrayList<>();

    public void addLocationData(Location location) {
        locationHistory.add(location);

        // Three locations are required even though only the latest two are compared.
        if (locationHistory.size() < MIN_DATA_POINTS) {
            return;
        }

        // 获取最新的位置数据
        Location currentLocation = locationHistory.get(locationHistory.size() - 1);
        // Example: 10 to 13 m/s over 500 ms gives 6 m/s². Equal timestamps divide a float by zero
        // and give Infinity or NaN.
        Location previousLocation = locationHistory.get(locationHistory.size() - 2);

        // 计算加速度
        float acceleration = (currentLocation.getSpeed() - previousLocation.getSpeed()) / ((currentLocation.getTime() - previousLocation.getTime()) / 1000f);

        // 计算角度变化
        float angleChange = Math.abs(currentLocation.getBearing() - previousLocation.getBearing());
        // Takes the shorter way round the circle, for example bearings 350 and 10 differ by 340,
        // which becomes 20.
        angleChange = Math.min(angleChange, 360f - angleChange);

        // 计算精度
        float accuracy = currentLocation.getAccuracy();

        // 计算时间间隔
        long timeInterval = currentLocation.getTime() - previousLocation.getTime();

        // 判断是否为急加速或急刹车
        if (acceleration > ACCELERATION_THRESHOLD && angleChange > ANGLE_THRESHOLD &&
                accuracy < ACCURACY_THRESHOLD && timeInterval < TIME_INTERVAL_THRESHOLD) {
            // 处理急加速
            handleEvent("急加速");
        } else if (acceleration < -ACCELERATION_THRESHOLD && angleChange > ANGLE_THRESHOLD &&
                accuracy < ACCURACY_THRESHOLD && timeInterval < TIME_INTERVAL_THRESHOLD) {
            // 处理急刹车
            handleEvent("急刹车");
        }
    }

    private void handleEvent(String event) {
        // 处理急加速或急刹车事件的逻辑，例如显示提示信息或通知用户
    }
}
