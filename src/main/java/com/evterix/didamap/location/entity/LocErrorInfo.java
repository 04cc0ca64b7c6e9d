package com.evterix.didamap.location.entity;

/**
 * Outcome of a location request as reported to tracking: the provider (from, 2 for Tencent), the
 * error code and message, the time it took in milliseconds and the location status.
 */
public class LocErrorInfo {

    private int from;
    private int code;
    private String message;
    private long getLocationTime;
    private int locationStatus;

    public static LocErrorInfo fromTX(int code, String message, long getLocationTime, int locationStatus) {
        LocErrorInfo info = new LocErrorInfo();
        info.from = 2;
        info.code = code;
        info.message = message;
        info.getLocationTime = getLocationTime;
        info.locationStatus = locationStatus;
        return info;
    }

    public int getFrom() {
        return from;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getGetLocationTime() {
        return getLocationTime;
    }

    public int getLocationStatus() {
        return locationStatus;
    }
}
