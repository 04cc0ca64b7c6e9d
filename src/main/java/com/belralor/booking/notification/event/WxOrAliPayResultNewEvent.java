package com.belralor.booking.notification.event;

/**
 * The user came back from a mini-program (WeChat/Alipay) payment; the result is queried
 * from the server.
 */
public class WxOrAliPayResultNewEvent {
    public int code;

    public WxOrAliPayResultNewEvent(int code) {
        this.code = code;
    }
}
