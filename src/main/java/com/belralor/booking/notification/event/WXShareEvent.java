package com.belralor.booking.notification.event;

/**
 * Result code of a WeChat share (BaseResp.errCode).
 */
public class WXShareEvent {
    public int resultCode;

    public WXShareEvent(int errCode) {
        this.resultCode = errCode;
    }
}
