package com.tortelix.track.model;

import android.location.Location;

public class SharpTurnDetector1 {
    public static final float MAX_VALID_ANGLE_CHANGE = 180.0f; // 设置最大有效角度变化
    public static final float MAX_VALID_SPEED = 100.0f; // 设置最大有效速度
    public static final float ANGLE_THRESHOLD = 30.0f; // 设置急转弯的角度阈值
    public static final float SPEED_CHANGE_THRESHOLD = 5.0f; // 设置速度变化的阈值
    public static final long TIME_DIFF_THRESHOLD = 3000; // 设置时间差阈值

    // 计算两个Location之间的夹角
    public static float calculateAngle(Location previousLocation, Location currentLocation) {
        double previousLat = Math.toRadians(previousLocation.getLatitude());
        double previousLng = Math.toRadians(previousLocation.getLongitude());
        double currentLat = Math.toRadians(currentLocation.getLatitude());
        double currentLng = Math.toRadians(currentLocation.getLongitude());

        double y = Math.sin(currentLng - previousLng) * Math.cos(currentLat);
        double x = Math.cos(previousLat) * Math.sin(currentLat) - Math.sin(previousLat) * Math.cos(currentLat) * Math.cos(currentLng - previousLng);
        double bearing = Math.toDegrees(Math.atan2(y, x));

        // atan2 returns -180..180, and adding 360 to negative values maps -90 to 270.
        double course = bearing >= 0 ? bearing : bearing + 360;
        // The turn angle is the difference between the course travelled and the previous heading, 0..180.
        double diff = Math.abs(course - previousLocation.getBearing());
        return (float) (diff > 180 ? 360 - diff : diff);
    }

    // 计算两个Location之间的速度变化
    public static float calculateSpeedChange(Location previousLocation, Location currentLocation) {
        float previousSpeed = previousLocation.getSpeed();
        float currentSpeed = currentLocation.getSpeed();

        return Math.abs(currentSpeed - previousSpeed);
    }

    // 判断是否为急转弯
    public static boolean detectSharpTurn(Location previousLocation, Location currentLocation) {
        if (previousLocation == null || currentLocation == null) {
            return false;
        }

        float angle = calculateAngle(previousLocation, currentLocation);
        float speedChange = calculateSpeedChange(previousLocation, currentLocation);
        long timeDiff = currentLocation.getTime() - previousLocation.getTime();

        // The angle change is at most 180; any value above 180 is rejected here as invalid.
        if (angle > MAX_VALID_ANGLE_CHANGE || speedChange > MAX_VALID_SPEED) {
            return false;
        }

        // Equal or reversed timestamps are rejected.
        if (timeDiff <= 0) {
            return false;
        }

        // Requires an angle change from 30 to 180, a speed change over 5 m/s and a gap under 3000 ms.
        if (angle > ANGLE_THRESHOLD && speedChange > SPEED_CHANGE_THRESHOLD && timeDiff < TIME_DIFF_THRESHOLD) {
            // 夹角过大、速度变化明显且时间间隔较小，判定为急转弯
            return true;
        }

        return false;
    }
}
