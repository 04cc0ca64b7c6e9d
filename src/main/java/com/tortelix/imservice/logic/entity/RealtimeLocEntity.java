package com.tortelix.imservice.logic.entity;

import com.evterix.didamap.entity.LatLng;

import java.io.Serializable;

/**
 * A driver position as the server reports it (driver location, nearby drivers): lat, lon and the
 * time it was taken.
 */
public class RealtimeLocEntity implements IRealtimeLoc, Serializable {

    public double lat;
    public double lon;
    public long timestamp;

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public LatLng getLatLng() {
        return new LatLng(lat, lon);
    }

    @Override
    public long getRealTimestamp() {
        return timestamp;
    }

    @Override
    public int compareTo(IRealtimeLoc another) {
        return Long.compare(timestamp, another.getRealTimestamp());
    }

    @Override
    public String toString() {
        return "RealtimeLocEntity{lon=" + lon + ", lat=" + lat + ", timestamp=" + timestamp + '}';
    }
}
