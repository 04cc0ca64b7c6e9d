package com.belralor.booking.setting.develop.networkdata;

/**
 * One request captured by the developer network monitor: its id, HTTP method, the request and
 * response sizes in bytes and the response text.
 */
public class NetworkRecord {

    public int mRequestId;
    /** HTTP method as sent, e.g. "GET" or "POST". */
    public String mMethod;
    public long requestLength;
    public long responseLength;
    public String mResponseBody;

    public boolean isPostRecord() {
        return "POST".equalsIgnoreCase(mMethod);
    }

    public boolean isGetRecord() {
        return "GET".equalsIgnoreCase(mMethod);
    }
}
