package com.belralor.booking.notification.event;

/**
 * Result code of the carrier one-key login SDK (for example "600024" or "600001", which mean the
 * one-key login can be offered).
 */
public class AliyunLoginEvent {
    private String code;

    public AliyunLoginEvent(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
