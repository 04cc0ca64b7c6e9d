package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Why a search or navigation call failed.
 */
public class NavError {

    public String message;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
    public int code;

    public NavError() {
    }

    public NavError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public ErrorCode getErrorCode() {
        return ErrorCode.fromValue(code);
    }

    public enum ErrorCode {
        Unknown(-1), Network(1), NoRoute(2), InvalidParam(3), NotInitialised(4);

        private final int value;

        ErrorCode(int value) {
            this.value = value;
        }

        public int asValue() {
            return value;
        }

        public static ErrorCode fromValue(int value) {
            for (ErrorCode c : values()) {
                if (c.value == value) {
                    return c;
                }
            }
            return Unknown;
        }
    }
}
