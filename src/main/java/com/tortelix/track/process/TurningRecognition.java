/*
 * Detects turns from a window of five location points and reports a TURNING result through the
 * callback. The overriding recognize compares the reported direction of the middle point with the
 * points on either side of it, requires all five speeds to be above a threshold, and reports and
 * logs at the middle point. recognize1 instead computes bearings from the positions of the first
 * three points. The class has no fields, so each call depends only on its arguments; both
 * recognizers return true only when they report a turn.
 */
package com.tortelix.track.process;

import com.tortelix.track.bean.BehaviorRecognitionResult;
import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.bean.Threshold;
import com.tortelix.track.strategy.BehaviorResultCallback;
import com.tortelix.track.strategy.RecognitionStrategy;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.location.entity.DDLocation;

import app.core.MapSdk;

import java.text.DecimalFormat;
import java.util.List;

public class TurningRecognition implements RecognitionStrategy {

    /**
     * Initial great-circle bearing from point 1 to point 2 in degrees, from -180 to 180, with 0
     * north and 90 east; e.g. (0,0) to (0,1) gives dy>0 and dx=0, so atan2 returns 90.
     */
    private double calculateDirection(double lat1, double lng1, double lat2, double lng2) {
        double lat1Rad = Math.toRadians(lat1);
        double lng1Rad = Math.toRadians(lng1);
        double lat2Rad = Math.toRadians(lat2);
        double lng2Rad = Math.toRadians(lng2);
        double dy = Math.sin(lng2Rad - lng1Rad) * Math.cos(lat2Rad);
        double dx = Math.cos(lat1Rad) * Math.sin(lat2Rad) - Math.sin(lat1Rad) * Math.cos(lat2Rad) * Math.cos(lng2Rad - lng1Rad);
        double radians = Math.atan2(dy, dx);
        return Math.toDegrees(radians);
    }

    /**
     * Change of bearing across the middle point, taken as a plain absolute difference with no
     * wrap-around, so the result ranges from 0 to 360; e.g. bearings 10 then 50 give 40.
     */
    public double calculateAngle(double lat1, double lng1, double lat2, double lng2, double lat3, double lng3) {
        double direction1 = calculateDirection(lat1, lng1, lat2, lng2); // 计算第一个向量的方位角
        double direction2 = calculateDirection(lat2, lng2, lat3, lng3); // 计算第二个向量的方位角

        return Math.abs(direction2 - direction1); // 计算方位角之间的差值
    }

    /**
     * Treats the degree deltas as flat vectors with no cos(latitude) scaling, measures each
     * heading from north toward east, and returns the turn in [0, 360); e.g. a step north (a=1,
     * b=0) then a step east (c=0, d=1) gives 0 then 90, so 90.
     */
    public double calculateAngle1(double lat1, double lon1, double lat2, double lon2, double lat3, double lon3) {
        double a = Math.toRadians(lat2 - lat1);
        double b = Math.toRadians(lon2 - lon1);
        double c = Math.toRadians(lat3 - lat2);
        double d = Math.toRadians(lon3 - lon2);

        double angle1 = Math.atan2(b, a);
        double angle2 = Math.atan2(d, c);

        double angle = Math.toDegrees(angle2 - angle1);

        if (angle < 0) {
            angle += 360;
        }

        return angle;
    }

    /**
     * Needs exactly five points but reads only the first three: the bearing change from l1→l2 to
     * l2→l3, the speed of l1 and the gap between the timestamps of l3 and l2. A match is reported
     * at l1.
     */
    public boolean recognize1(List<DDLocation> locations, BehaviorResultCallback callback, Threshold threshold) {
        if (locations == null || locations.size() != 5) {
            return false;
        }
        DDLocation l1 = locations.get(0);
        DDLocation l2 = locations.get(1);
        DDLocation l3 = locations.get(2);
        double l1Lat = l1.getLat();
        double l1Lng = l1.getLng();
        double l2Lat = l2.getLat();
        double l2Lng = l2.getLng();
        double l3Lat = l3.getLat();
        double l3Lng = l3.getLng();
        double prevSpeed = l1.getSpeed();
        // Plain subtraction in the timestamps' own unit; if l3 is earlier than l2 the gap is
        // negative and always passes the check below.
        long prevTimeS = obtainDuration(l3.getTimeStamp(), l2.getTimeStamp());
        //夹角
        double newAngle = calculateAngle(l1Lat, l1Lng, l2Lat, l2Lng, l3Lat, l3Lng);
        //判定拐弯：夹角、时间间隔与速度均需满足阈值
        if (newAngle > threshold.getTurningThreshold() && prevTimeS < threshold.getTimeThreshold() * 2 && prevSpeed > threshold.getTurnInitSpeed()) {//速度阈值,时间阈值
            BehaviorRecognitionResult turning = new BehaviorRecognitionResult(BehaviorType.TURNING);
            turning.setTime(l1.timeStamp);
            turning.setSpeed(l1.speed);
            turning.setLat(l1.lat);
            turning.setLng(l1.lng);
            turning.setUserAngle(newAngle);
            if (callback != null) {
                callback.onBehaviorRecognized(turning);
                String i = "TURNING angle: " + new DecimalFormat("0.00").format(newAngle) + ", prevSpeed:" + prevSpeed;
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean recognize(List<DDLocation> locations, BehaviorResultCallback callback, Threshold threshold) {
        // Any window that is not exactly five points returns false with no callback.
        if (locations == null || locations.size() != 5) {
            return false;
        }

        DDLocation l1 = locations.get(0);
        DDLocation l2 = locations.get(1);
        DDLocation l3 = locations.get(2);
        DDLocation l4 = locations.get(3);
        DDLocation l5 = locations.get(4);

        // 中间点与前两个点的方向差均超过阈值
        boolean isTurn1 = false;
        // The middle direction must differ from both earlier points by more than the threshold, so
        // a single noisy point cannot trigger a turn. Each difference is a plain absolute
        // difference of the direction values with no wrap-around.
        if (Math.abs(l3.getDirection() - l1.getDirection()) > threshold.getTurningThreshold()
                && Math.abs(l3.getDirection() - l2.getDirection()) > threshold.getTurningThreshold()) {
            isTurn1 = true;
        }

        // 中间点与后两个点的方向差均超过阈值
        boolean isTurn2 = false;
        // The same test against the two later points; a turn on either side is enough.
        if (Math.abs(l3.getDirection() - l4.getDirection()) > threshold.getTurningThreshold()
                && Math.abs(l3.getDirection() - l5.getDirection()) > threshold.getTurningThreshold()) {
            isTurn2 = true;
        }

        // 五个点的速度均需大于启动速度阈值
        boolean isMoveL = false;
        // Every one of the five speeds must be strictly above the threshold, so a turn made while
        // nearly stopped is not reported.
        if (l1.getSpeed() > threshold.getInitSpeedThreshold() && l2.getSpeed() > threshold.getInitSpeedThreshold() && l3.getSpeed() > threshold.getInitSpeedThreshold() && l4.getSpeed() > threshold.getInitSpeedThreshold() && l5.getSpeed() > threshold.getInitSpeedThreshold()) {
            isMoveL = true;
        }

        // 拐弯角度取中间点与相邻点的方向差
        double newAngle;
        // If the earlier side matched, the angle is taken against l2, otherwise against l4; e.g.
        // directions 0,5,60,62,63 with threshold 30 match only on the earlier side, giving 55.
        if (isTurn1) {
            newAngle = Math.abs(l3.getDirection() - l2.getDirection());
        } else {
            newAngle = Math.abs(l3.getDirection() - l4.getDirection());
        }

        // 转向幅度大于判定值
        boolean isTurn = (isTurn1||isTurn2);

        // The result is placed at the middle point and carries the whole five-point window and the
        // thresholds used.
        if (isTurn && isMoveL) {
            BehaviorRecognitionResult turning = new BehaviorRecognitionResult(BehaviorType.TURNING);
            turning.setTime(l3.timeStamp);
            turning.setSpeed(l3.speed);
            turning.setLat(l3.lat);
            turning.setLng(l3.lng);
            turning.setUserAngle(newAngle);
            turning.setLocation(locations);
            turning.setThreshold(threshold);
            if (callback != null) {
                callback.onBehaviorRecognized(turning);
            }
            DecimalFormat decimalFormat = new DecimalFormat("0.00");
            String msg = "TURNING angle: " + decimalFormat.format(newAngle) + ",time: " + l3.getTimeStamp();

            // Logged whenever a turn is found, even if callback is null.
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "BehaviorManager " +  msg);
            return true;
        }

        return false;
    }


    /**
     * Returns currentTime minus preTime with no unit conversion, and the result can be negative.
     */
    public long obtainDuration(long currentTime, long preTime){
        return currentTime - preTime;
    }
}
