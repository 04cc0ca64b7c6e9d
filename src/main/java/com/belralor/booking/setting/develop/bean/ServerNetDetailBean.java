/*
 * Holds fourteen text fields named for a request and its response, from requestId and url through
 * the bodies, timing, flow figures, topVc and header. The constructor fills every field at once,
 * and the getters and setters then read or replace single fields without checks or conversion.
 */
package com.belralor.booking.setting.develop.bean;

import com.meituan.robust.ChangeQuickRedirect;

public class ServerNetDetailBean {

    public static ChangeQuickRedirect changeQuickRedirect;
    public String requestId;

    public String url;
    public String method;
    public String requestBody;
    /**
     * statusCode, totalDuration, uploadFlow and downFlow are held as text rather than numbers, so
     * a caller must parse them before any arithmetic or comparison.
     */
    public String statusCode;
    public String responseBody;
    /**
     * mineType keeps this spelling, and its getter and setter use the same name.
     */
    public String mineType;
    public String startTime;
    public String endTime;
    /**
     * totalDuration is not derived from startTime and endTime; each of the three is stored exactly
     * as given, so changing one leaves the others as they were.
     */
    public String totalDuration;
    public String uploadFlow;
    public String downFlow;
    public String topVc;
    public String header;

    /**
     * All fourteen parameters are Strings, so arguments passed in the wrong order still compile
     * and land in the wrong fields; statusCode must be the fifth argument and responseBody the
     * sixth. Declaring this constructor leaves the class with no no-argument constructor, so every
     * instance needs all fourteen values, any of which may be null.
     */
    public ServerNetDetailBean(String requestId, String url, String method, String requestBody, String statusCode, String responseBody, String mineType, String startTime, String endTime, String totalDuration, String uploadFlow, String downFlow, String topVc, String header) {
        this.requestId = requestId;
        this.url = url;
        this.method = method;
        this.requestBody = requestBody;
        this.statusCode = statusCode;
        this.responseBody = responseBody;
        this.mineType = mineType;
        this.startTime = startTime;
        this.endTime = endTime;
        this.totalDuration = totalDuration;
        this.uploadFlow = uploadFlow;
        this.downFlow = downFlow;
        this.topVc = topVc;
        this.header = header;
    }

    public String getDownFlow() {
        return downFlow;
    }

    public String getEndTime() {
        return endTime;
    }

    public String getHeader() {
        return header;
    }

    public String getMethod() {
        return method;
    }

    public String getMineType() {
        return mineType;
    }

    public String getRequestBody() {
        return requestBody;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getResponseBody() {
        return responseBody;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getStatusCode() {
        return statusCode;
    }

    public String getTopVc() {
        return topVc;
    }

    public String getTotalDuration() {
        return totalDuration;
    }

    public String getUploadFlow() {
        return uploadFlow;
    }

    public String getUrl() {
        return url;
    }

    public void setDownFlow(String downFlow) {
        this.downFlow = downFlow;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public void setMineType(String mineType) {
        this.mineType = mineType;
    }

    public void setRequestBody(String requestBody) {
        this.requestBody = requestBody;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResponseBody(String responseBody) {
        this.responseBody = responseBody;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public void setStatusCode(String statusCode) {
        this.statusCode = statusCode;
    }

    public void setTopVc(String topVc) {
        this.topVc = topVc;
    }

    public void setTotalDuration(String totalDuration) {
        this.totalDuration = totalDuration;
    }

    public void setUploadFlow(String uploadFlow) {
        this.uploadFlow = uploadFlow;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
