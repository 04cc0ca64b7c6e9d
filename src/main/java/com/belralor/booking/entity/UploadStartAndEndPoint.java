/*
 * Holds a start and an end point, each as an address plus latitude and longitude kept as text.
 * Each getter turns a null field into an empty string, while the setters store whatever they
 * receive, null included.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class UploadStartAndEndPoint {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String endAddress;

    /**
     * This is kept as a String rather than a number, so nothing here parses it or checks its
     * range.
     */
    public String end_lat;

    public String end_lon;

    public String startAddress;

    public String start_lat;

    public String start_lon;

    public String getEndAddress() {
        return endAddress == null ? "" : endAddress;
    }

    public String getEnd_lat() {
        return end_lat == null ? "" : end_lat;
    }

    public String getEnd_lon() {
        return end_lon == null ? "" : end_lon;
    }

    public String getStartAddress() {
        return startAddress == null ? "" : startAddress;
    }

    public String getStart_lat() {
        return start_lat == null ? "" : start_lat;
    }

    public String getStart_lon() {
        return start_lon == null ? "" : start_lon;
    }

    /**
     * A null passed here is stored, but getEndAddress later returns "" for it, so the stored and
     * returned values can differ.
     */
    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setEnd_lat(String end_lat) {
        this.end_lat = end_lat;
    }

    public void setEnd_lon(String end_lon) {
        this.end_lon = end_lon;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setStart_lat(String start_lat) {
        this.start_lat = start_lat;
    }

    public void setStart_lon(String start_lon) {
        this.start_lon = start_lon;
    }
}
