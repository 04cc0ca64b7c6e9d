/*
 * Carries an IM-library failure as a checked exception that holds a numeric code, its own message
 * and stack-trace strings, a timestamp and a server-origin flag. The negative constants name
 * client-side connect, send and receive failures, and the nested class lists server status codes.
 * Each constructor fills only the fields it takes and leaves the rest at their defaults.
 */
package com.evterix.imlib.impl;

import android.text.TextUtils;

public class IMException extends Exception {

    public int code;

    /**
     * Kept apart from Throwable's message because no constructor passes it to super, so getMessage
     * and toString read this field instead.
     */
    public String message;

    /**
     * Stays 0 until setTimeStamp is called, because no constructor sets it.
     */
    public long timeStamp;

    public String stackTrace;

    /**
     * Only the three-argument constructor that takes a boolean sets this, so every other
     * constructor leaves it false.
     */
    public boolean fromServer;

    public static final int CONNECTING_ERROR = -100;

    public static final int CONNECTING_TIMEOUT = -101;

    public static final int CONNECTION_ERROR = -10;

    public static final int SEND_MESSAGE_TIMEOUT = -1;

    public static final int SEND_MESSAGE_IO_ERROR = -2;

    public static final int SEND_MESSAGE_CONNECTION_ERROR = -3;

    public static final int SEND_MESSAGE_OVERLOAD = -4;

    public static final int SEND_MESSAGE_INTERNAL_ERROR = -5;

    public static final int SEND_MESSAGE_OFFER_ERROR = -6;

    public static final int RECEIVE_MESSAGE_OVERLOAD = -7;

    public static final int RECEIVE_MESSAGE_MAGIC_NUM_ERROR = -8;

    public static final int RECEIVE_MESSAGE_NULL_ERROR = -9;

    public static final int SEND_MESSAGE_SERVER_ERROR = 0;

    public static final int HANDLE_ERROR = -1001;

    public static final int HEARTBEAT_NO_AVAILABLE = -1002;

    public static final int ORIGIN_CONNECT = 1;
    public static final int ORIGIN_READ = 2;
    public static final int ORIGIN_SEND = 3;

    public static class ServerErrorCode {
        /**
         * Has the same value as CONNECTING_ERROR (-100), so a code alone does not show which list
         * it comes from.
         */
        public static final int ERROR = -100;
        public static final int OK = 0;
        public static final int CREATED = 201;
        public static final int PROCESSING = 102;
        public static final int RESET_CONTENT = 205;
    }

    public IMException(int code) {
        this.code = code;
    }

    public IMException(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Leaves code at 0, which equals both SEND_MESSAGE_SERVER_ERROR and ServerErrorCode.OK.
     */
    public IMException(String message) {
        this.message = message;
    }

    public IMException(int code, String message, boolean fromServer) {
        this.code = code;
        this.message = message;
        this.fromServer = fromServer;
    }

    public IMException(int code, String message, String stackTrace) {
        this.code = code;
        this.message = message;
        this.stackTrace = stackTrace;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public boolean isFromServer() {
        return fromServer;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public String toString() {
        // With no stack trace, code -1 and a null message give "code =-1,message = null". A
        // non-empty stackTrace string is added after one more comma.
        String message = "code =" + code + ",message = " + this.message;
        if (!TextUtils.isEmpty(stackTrace)) {
            message += ",stackTrace = " + stackTrace;
        }
        return message;
    }
}
