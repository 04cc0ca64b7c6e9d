package com.belralor.booking.notification.event;

/**
 * Result code of a WeChat Pay request (BaseResp.errCode).
 */
public class WxPayResultEvent {
    public int code;

    public WxPayResultEvent(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
