package com.belralor.booking.notification.event;

/**
 * Result of a WeChat subscribe-message request in the driver app.
 */
public class WXNoticeEvent {
    public int errCode;
    public String action;
    public String reserved;
    public String openId;

    public WXNoticeEvent(int errCode, String action, String reserved, String openId) {
        this.errCode = errCode;
        this.action = action;
        this.reserved = reserved;
        this.openId = openId;
    }
}
