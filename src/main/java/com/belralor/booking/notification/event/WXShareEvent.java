package com.belralor.booking.notification.event;

/**
 * Result code of a WeChat share (BaseResp.errCode).
 */
public class WXShareEvent {
    public int errCode;

    public WXShareEvent(int errCode) {
        this.errCode = errCode;
    }
}
