/*
 * Holds three text values, startTime, detail and method, as a mutable record; each is a public
 * field whose getter and setter read or write it directly, without checks or conversion.
 */
package com.belralor.booking.setting.develop.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class ServerLogDetailBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String startTime;
    public String detail;
    public String method;

    public String getDetail() {
        return detail;
    }

    public String getMethod() {
        return method;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }
}
