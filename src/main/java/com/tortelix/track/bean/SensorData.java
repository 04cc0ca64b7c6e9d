/*
 * Carries one sample of sensor readings: raw accelerometer and gyroscope arrays, a structured
 * accelerometer reading, a GPS fix, a moving flag and a result string. The constructor fills only
 * the structured reading, the flag and the result. The arrays and GPS fix stay null until their
 * setters run.
 */
package com.tortelix.track.bean;

public class SensorData {
    public float[] accData;
    public float[] gyroscopeData;
    public GPSData gpsData;
    public boolean isMoving = false;
    public String result;
    public AccelerometerData accelerometerData;

    public SensorData(AccelerometerData accelerometerData, boolean isMoving, String result) {
        this.accelerometerData = accelerometerData;
        this.isMoving = isMoving;
        this.result = result;
    }

    public float[] getAccData() {
        return accData;
    }

    public AccelerometerData getAccelerometerData() {
        return accelerometerData;
    }

    public GPSData getGpsData() {
        return gpsData;
    }

    public float[] getGyroscopeData() {
        return gyroscopeData;
    }

    public String getResult() {
        return result;
    }

    public boolean isMoving() {
        return isMoving;
    }

    /**
     * The array is stored by reference, so later changes the caller makes show through getAccData.
     */
    public void setAccData(float[] accData) {
        this.accData = accData;
    }

    public void setAccelerometerData(AccelerometerData accelerometerData) {
        this.accelerometerData = accelerometerData;
    }

    public void setGpsData(GPSData gpsData) {
        this.gpsData = gpsData;
    }

    public void setGyroscopeData(float[] gyroscopeData) {
        this.gyroscopeData = gyroscopeData;
    }

    public void setMoving(boolean moving) {
        isMoving = moving;
    }

    public void setResult(String result) {
        this.result = result;
    }
}
