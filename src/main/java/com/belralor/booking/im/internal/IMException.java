/*
 * An exception carrying an integer code, its own message field and a timestamp that only
 * setTimeStamp fills. The message is kept in a field of this class rather than passed to
 * Exception, and getMessage returns that field. toString prints the code and message unless the
 * patch redirect answers first. The constants name codes for failed sends and for server
 * responses.
 */
package com.belralor.booking.im.internal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

/**
 * 封装通用异常
 */

public class IMException extends Exception {

    public static ChangeQuickRedirect changeQuickRedirect;

    public int code;

    public String message;

    public long timeStamp;

    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // When changeQuickRedirect holds a redirect that supports this method, its result is
        // returned instead of the text built below.
        PatchProxyResult patchRedirect = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17310, new Class[0], String.class);
        if (patchRedirect.isSupported) {
            return (String) patchRedirect.result;
        }
        return "code=" + this.code + ", cause is " + this.message;
    }

    public IMException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Leaves code at 0, the same value as SEND_MESSAGE_SERVER_ERROR and ResponseCode.SUCCESS.
     */
    public IMException(String message) {
        this.message = message;
    }

    public IMException(int code) {
        this.code = code;
    }

    public static final int SEND_MESSAGE_SERVER_ERROR = 0;

    public static final int SEND_MESSAGE_TIMEOUT = -1;

    public static final int SEND_MESSAGE_IO_ERROR = -2;

    public static final int SEND_MESSAGE_CONNECTION_ERROR = -3;

    public static final int SEND_MESSAGE_OVERLOAD = -4;

    public static final int SEND_MESSAGE_INTERNAL_ERROR = -5;

    public static class ResponseCode {

        public static final int SUCCESS = 0;

        public static final int PROCESSING = 102;

        public static final int CREATED = 201;

        public static final int RESET_CONTENT = 205;
    }

}
