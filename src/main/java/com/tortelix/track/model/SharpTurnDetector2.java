/*
 * Keeps a sliding window of three Android fixes and reports a sharp turn when the heading change
 * across three fixes is above 30 degrees and the speed rate of change is above 5, as long as both
 * stay within their upper limits. updateLocationData shifts the window by one fix. detectSharpTurn
 * compares the stored previous and current fixes with the fix it is given.
 */
package com.tortelix.track.model;

import android.location.Location;

public class SharpTurnDetector2 {

    public static final float ANGLE_THRESHOLD = 30.0f;

    public static final float SPEED_CHANGE_THRESHOLD = 5.0f;

    public static final long TIME_DIFF_THRESHOLD = 3000L;

    public static final float MAX_VALID_SPEED = 100.0f;

    public static final float MAX_VALID_ANGLE_CHANGE = 180.0f;

    public Location previousLocation = null;
    public Location currentLocation = null;
    public Location nextLocation = null;

    private float calculateAngle(Location prevLocation, Location currentLocation, Location nextLocation) {
        if (prevLocation == null || currentLocation == null || nextLocation == null) {
            return 0;
        }

        double lat1 = prevLocation.getLatitude();
        double lon1 = prevLocation.getLongitude();
        double lat2 = currentLocation.getLatitude();
        double lon2 = currentLocation.getLongitude();
        double lat3 = nextLocation.getLatitude();
        double lon3 = nextLocation.getLongitude();

        // Heading of the first leg, taken as atan2 of the longitude delta over the latitude delta,
        // with degrees treated as flat coordinates; the result is in radians within (-π, π].
        double angle1 = Math.atan2(lon2 - lon1, lat2 - lat1);

        double angle2 = Math.atan2(lon3 - lon2, lat3 - lat2);

        double angleDiff = Math.abs(Math.toDegrees(angle2 - angle1));

        // Subtracting two headings can give up to 360 degrees, so the result is folded to the
        // smaller turn in [0, 180]. Example: headings of 170° and -170° give a raw 340, which
        // folds to 20.
        if (angleDiff > 180) {
            angleDiff = 360 - angleDiff;
        }

        return (float) angleDiff;
    }

    private float calculateSpeedChange(Location prevLocation, Location currentLocation, Location nextLocation) {
        float speedBefore = prevLocation.getSpeed();
        float speedAfter = nextLocation.getSpeed();
        // The rate is measured over the span from the previous fix to the next one, and the
        // current fix's speed is not used. Equal timestamps make the divisor zero, and the
        // resulting Infinity or NaN fails the MAX_VALID_SPEED check, so no turn is reported.
        float timeDiff = (nextLocation.getTime() - prevLocation.getTime()) / 1000.0f; // 转换为秒
        return Math.abs((speedAfter - speedBefore) / timeDiff); // 计算速度变化率
    }

    public boolean detectSharpTurn(Location currentLocation) {

        // previousLocation is set only after three updateLocationData calls, because each call
        // moves a fix one slot back.
        if (previousLocation == null || this.currentLocation == null) {
            return false;
        }

        if (currentLocation == null) {
            return false;
        }

        float angle = calculateAngle(previousLocation, this.currentLocation, currentLocation);
        float speedChange = calculateSpeedChange(previousLocation, this.currentLocation, currentLocation);

        boolean isValidAngle = angle <= MAX_VALID_ANGLE_CHANGE;
        boolean isValidSpeed = speedChange <= MAX_VALID_SPEED;

        // Example: an angle of 45 and a speed change of 6 pass all four checks and give true,
        // while an angle of 25 fails ANGLE_THRESHOLD.
        return isValidAngle && isValidSpeed && angle > ANGLE_THRESHOLD && speedChange > SPEED_CHANGE_THRESHOLD;
    }

    /**
     * Shifts the window: the old current fix becomes previous, the old next fix becomes current,
     * and the argument becomes next.
     */
    public void updateLocationData(Location currentLocation) {
        this.previousLocation = this.currentLocation;
        this.currentLocation = nextLocation;
        this.nextLocation = currentLocation;
    }
}
