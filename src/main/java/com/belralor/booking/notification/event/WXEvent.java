package com.belralor.booking.notification.event;

/**
 * Result of a WeChat authorization in the driver app: type, auth code, state and error code.
 */
public class WXEvent {
    public int type;
    public String code;
    public String state;
    public int errorCode;

    public WXEvent(int type, String code, String state, int errorCode) {
        this.type = type;
        this.code = code;
        this.state = state;
        this.errorCode = errorCode;
    }

    public String getCode() {
        return code;
    }

    public String getState() {
        return state;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
