/*
 * Location sample with latitude, longitude, timestamp and direction that implements IRealtimeLoc.
 * Samples are ordered by timestamp through compareTo, while equals and hashCode use latitude,
 * longitude and timestamp but not direction.
 */
package com.belralor.booking.entity;

import com.tortelix.imservice.logic.entity.IRealtimeLoc;
import com.evterix.didamap.entity.LatLng;

public class Point implements IRealtimeLoc {

    private double lat;
    private double lng;
    private long timestamp;
    private int direction;

    /**
     * Folds the upper 32 bits of the double's bit pattern into the lower 32 so the result fits an
     * int.
     */
    private int doubleHashCode(double value) {
        long bits = Double.doubleToLongBits(value);
        return (int) (bits ^ (bits >>> 32));
    }

    private int longHashCode(long value) {
        return (int) (value ^ (value >>> 32));
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Point)) {
            return false;
        }
        Point target = (Point) o;
        // direction is not compared, so two samples that differ only in direction are equal.
        return target.lat == this.lat && target.lng == this.lng && this.timestamp == target.timestamp;
    }

    public int getDirection() {
        return direction;
    }

    public double getLat() {
        return lat;
    }

    @Override
    public LatLng getLatLng() {
        try {
            return new LatLng(lat, lng);
        } catch (Exception e) {
            //如果转换失败则返回 0.0 ,0.0 的坐标
            return new LatLng(0.0, 0.0);
        }
    }

    public double getLng() {
        return lng;
    }

    @Override
    public long getRealTimestamp() {
        return timestamp;
    }

    @Override
    public int hashCode() {
        // Hashes the sum lng + lat. Points with swapped coordinates at the same timestamp, such as
        // (1.0, 2.0) and (2.0, 1.0), therefore share a hash while not being equal.
        return doubleHashCode(lng + lat) + longHashCode(timestamp);
    }

    public void setDirection(int direction){
        this.direction = direction;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        return "RealtimeLocEntity{" +
                "lon=" + lng +
                ", lat=" + lat +
                ", timestamp=" + timestamp +
                '}';
    }

    @Override
    public int compareTo(IRealtimeLoc another) {
        // Orders by timestamp alone, ascending, so two samples with the same timestamp compare as
        // 0 even when their coordinates differ.
        return Long.compare(timestamp, another.getRealTimestamp());
    }
}
