/*
 * Holds a route's start and end coordinates as strings, plus an optional start time. The two-point
 * constructor copies coordinates from map points and substitutes "0" for anything missing.
 * toString renders the route as a compact bracketed list.
 */
package com.belralor.booking.driver.entity;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

public class RoutePlanEntity {
    private String startTime;
    private String startLng;
    private String startLat;
    private String endLng;
    private String endLat;

    public RoutePlanEntity() {
    }

    /**
     * A null point or a null coordinate each become "0", so after this constructor no coordinate
     * is null.
     */
    public RoutePlanEntity(MapPointEntity startPoint, MapPointEntity endPoint) {
        if (startPoint != null) {
            this.startLng = startPoint.getLongitude() != null ? startPoint.getLongitude() : "0";
            this.startLat = startPoint.getLatitude() != null ? startPoint.getLatitude() : "0";
        } else {
            this.startLng = "0";
            this.startLat = "0";
        }
        if (endPoint != null) {
            this.endLng = endPoint.getLongitude() != null ? endPoint.getLongitude() : "0";
            this.endLat = endPoint.getLatitude() != null ? endPoint.getLatitude() : "0";
        } else {
            this.endLat = "0";
            this.endLng = "0";
        }
    }

    public String getEndLat() {
        return endLat;
    }

    public void setEndLat(String endLat) {
        this.endLat = endLat;
    }

    public String getEndLng() {
        return endLng;
    }

    public void setEndLng(String endLng) {
        this.endLng = endLng;
    }

    public String getStartLat() {
        return startLat;
    }

    public void setStartLat(String startLat) {
        this.startLat = startLat;
    }

    public String getStartLng() {
        return startLng;
    }

    public void setStartLng(String startLng) {
        this.startLng = startLng;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Example: start (116.3, 39.9), end (116.4, 40.0) and start time "08:00" give
     * "[(116.3,39.9),(116.4,40.0),08:00]". When endLng is null, which can only happen through the
     * no-arg constructor or a setter, a bare 0 follows the start pair.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("[(");
        sb.append(startLng);
        sb.append(",");
        sb.append(startLat);
        sb.append(")");
        if (endLng != null) {
            sb.append(",");
            sb.append("(");
            sb.append(endLng);
            sb.append(",");
            sb.append(endLat);
            sb.append(")");
        } else {
            sb.append("0");
        }
        // A null or empty start time leaves out the trailing field and just closes the bracket.
        if (!TextUtils.isEmpty(startTime)) {
            sb.append(",");
            sb.append(startTime);
            sb.append("]");
        } else {
            sb.append("]");
        }

        return sb.toString() ;
    }
}
