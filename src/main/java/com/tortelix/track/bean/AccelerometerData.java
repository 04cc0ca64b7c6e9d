package com.tortelix.track.bean;

/**
 * One reading of a motion sensor: the three axis values and the sensor type (accelerometer or
 * gyroscope).
 */
public class AccelerometerData {
    public float x;
    public float y;
    public float z;
    public int type;

    public AccelerometerData(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public void setType(int type) {
        this.type = type;
    }
}
