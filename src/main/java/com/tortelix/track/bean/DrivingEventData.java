/*
 * Groups accelerometer data, a GPS fix, a timestamp and a recognized behavior label for one
 * driving event. performDangerousDrivingDetection sets the label from computed acceleration and
 * speed, testing acceleration first.
 */
package com.tortelix.track.bean;

public class DrivingEventData {

    public AccelerometerData accelerometerData;
    public GPSData gpsData;
    public String recognizedBehavior;
    public long timestamp;

    public AccelerometerData getAccelerometerData() {
        return accelerometerData;
    }

    public GPSData getGpsData() {
        return gpsData;
    }

    public String getRecognizedBehavior() {
        return recognizedBehavior;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void performDangerousDrivingDetection() {
        float acceleration = calculateAcceleration();
        double speed = calculateSpeed();

        // Acceleration above 5.0 is tested before speed, so an event exceeding both gets the
        // rapid-acceleration label. Both helpers return zero, so neither branch matches and
        // recognizedBehavior keeps its earlier value, possibly null.
        if (acceleration > 5.0) {
            recognizedBehavior = "急加速";
        } else if (speed > 60.0) {
            recognizedBehavior = "超速";
        }
    }

    private float calculateAcceleration() {
        // 固定返回 0
        return 0.0f;
    }

    private double calculateSpeed() {
        // 固定返回 0
        return 0.0;
    }

    public void setAccelerometerData(AccelerometerData accelerometerData) {
        this.accelerometerData = accelerometerData;
    }

    public void setGpsData(GPSData gpsData) {
        this.gpsData = gpsData;
    }

    public void setRecognizedBehavior(String recognizedBehavior) {
        this.recognizedBehavior = recognizedBehavior;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
