/*
 * Carries a trace update with string coordinates for a car point and a route, plus the remaining
 * time and distance, a heading and an index; the getters parse the strings into LatLng values or
 * numbers on each call.
 */
package com.belralor.booking.map.entity;

import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class JuHeMapTracePoints implements Serializable {
    private String lat;
    private String lng;
    private String remainingTime;
    private int remainingDistance;
    private String direction;
    private int index;
    private TracePointsDTO point;
    private List<TracePointsDTO> tracePoints;

    /**
     * Parses each route point in order; if a coordinate fails to parse, or the list is null, the
     * exception is caught and the points converted so far are returned, so the result can be
     * shorter than the list or empty.
     */
    public List<LatLng> getLatLngList() {
        List<LatLng> tracePoints = new ArrayList<>();
        try {
            for (TracePointsDTO jhMapPoint : this.tracePoints) {
                LatLng latLng = new LatLng(Double.parseDouble(jhMapPoint.lat), Double.parseDouble(jhMapPoint.lng));
                tracePoints.add(latLng);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return tracePoints;
    }

    public int getRemainingTime() {
        // An empty or null time string is reported as -1.
        if (TextUtils.isEmpty(remainingTime)) {
            return -1;
        }
        return Integer.parseInt(remainingTime);
    }

    public LatLng getCarPosition() {
        return new LatLng(Double.parseDouble(point.lat), Double.parseDouble(point.lng));
    }

    public String getDirection() {
        return direction;
    }

    public int getIndex() {
        return index;
    }

    public int getRemainingDistance() {
        return remainingDistance;
    }

    public List<TracePointsDTO> getTracePoints() {
        return tracePoints;
    }

    public static class TracePointsDTO implements Serializable {
        private String lat;
        private String lng;
    }
}
