package com.tortelix.track.process;

import com.tortelix.track.bean.BehaviorRecognitionResult;
import com.tortelix.track.bean.BehaviorType;
import com.tortelix.track.bean.Threshold;
import com.tortelix.track.strategy.BehaviorResultCallback;
import com.tortelix.track.strategy.RecognitionStrategy;
import com.evterix.didamap.location.entity.DDLocation;

import java.util.List;

/**
 * Detects a stay from successive three-point windows. State carries over between calls, so one
 * instance must see the windows of a single track in order.
 */
public class StayRecognition implements RecognitionStrategy {

    /**
     * A point slower than this counts as stationary. Speed is read from the first point of the
     * window only.
     */
    public static final long SPEED_THRESHOLD = 3; //定义静止的速度阈值

    // 静止状态相关变量
    public boolean withinStationary = false;
    public long stationaryStartTime = 0;
    public double stationaryStartLat = 0.0;
    public double stationaryStartLon = 0.0;

    /**
     * Clears the open stay so the next slow point starts a new one. This is called after a stay is
     * reported, or once the car is 20 m away from a stop too short to report.
     */
    private void reset() {
        withinStationary = false;
        stationaryStartTime = 0;
        stationaryStartLat = 0.0;
        stationaryStartLon = 0.0;
    }

    /**
     * Haversine great-circle distance in metres on a 6371 km sphere. Example: 0.001 degree of
     * latitude gives about 111 m.
     */
    public double calculateDistance(double startLat, double startLon, double endLat, double endLon) {
        final int R = 6371; // Radius of the earth in km
        double startLatRad = Math.toRadians(startLat);
        double startLonRad = Math.toRadians(startLon);
        double endLatRad = Math.toRadians(endLat);
        double endLonRad = Math.toRadians(endLon);
        double halfLatDistance = (endLatRad - startLatRad) / 2;
        double halfLonDistance = (endLonRad - startLonRad) / 2;
        double a = Math.sin(halfLatDistance) * Math.sin(halfLatDistance)
                + Math.cos(startLatRad) * Math.cos(endLatRad)
                * Math.sin(halfLonDistance) * Math.sin(halfLonDistance);
        return Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) * 2 * R * 1000; // Convert to meter
    }
    @Override
    public boolean recognize(List<DDLocation> locations, BehaviorResultCallback callback, Threshold threshold) {
        // Anything but exactly three points returns false and leaves the state untouched. Only the
        // first point is read.
        if (locations == null || locations.size() != 3) {
            return false;
        }
        DDLocation currentLocation = locations.get(0);
        double speed = currentLocation.getSpeed();

        if (speed < SPEED_THRESHOLD) {
            // Start time and position come from the first slow point only. Later slow points do
            // not move them.
            if (!withinStationary) {
                // 静止状态开始的第一个位置点
                withinStationary = true;
                stationaryStartTime = currentLocation.getTimeStamp();
                stationaryStartLat = currentLocation.getLat();
                stationaryStartLon = currentLocation.getLng();
                String msg = "withinStationary STAY: " + currentLocation.getTimeStamp() + ",speed: " + speed;
            }
        } else {
            // A stay is judged only when movement resumes. A fast point with no open stay changes
            // nothing.
            if (withinStationary) {
                //只有静止到运动才是有效停留
                long currentStayTimeStamp = currentLocation.getTimeStamp();
                double currentStayLat = currentLocation.getLat();
                double currentStayLon = currentLocation.getLng();
                // Milliseconds become whole seconds by truncation: 90500 ms gives 90 s.
                long stationaryDuration = (currentStayTimeStamp - stationaryStartTime)/1000;
                double stationaryDistance = calculateDistance(stationaryStartLat, stationaryStartLon, currentStayLat, currentStayLon);
                // 静止至少60秒且与静止起点相距至少20米才上报停留
                if (stationaryDuration >= 60 && stationaryDistance >= 20) {
                    BehaviorRecognitionResult stay = new BehaviorRecognitionResult(BehaviorType.STAY);
                    stay.setTime(currentLocation.timeStamp);
                    stay.setSpeed(currentLocation.speed);
                    stay.setLat(currentLocation.lat);
                    stay.setLng(currentLocation.lng);
                    stay.setUserDuration(stationaryDuration);
                    stay.setUserDistance(stationaryDistance);
                    // State is cleared before the callback, so each stay is reported once. If the
                    // stop was too short but the car is already 20 m away, the stay is cleared as
                    // well; otherwise it stays open and the next fast point is measured against it.
                    reset();
                    if (callback != null) {
                        callback.onBehaviorRecognized(stay);
                    }
                } else {
                    String msg = "recognize STAY: " + currentLocation.getTimeStamp();
                    if (stationaryDistance >= 20) {
                        reset();
                    }
                }
            }
        }
        return true;
    }
}
