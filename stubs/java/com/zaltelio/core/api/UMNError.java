/*
 * Stand-in for the UBiX ad SDK (the UMN* API under com.zaltelio), which Maven Central does not serve.
 * An ad SDK: it starts, every load answers no fill.
 */
package com.zaltelio.core.api;

public class UMNError {
    /** The code the SDK reports when no ad fills the slot. */
    public static final String NO_FILL = "-1000";

    public String code;
    public String msg;

    public UMNError(String code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public static UMNError noFill() {
        return new UMNError(NO_FILL, "no ad");
    }

    public String getCode() {
        return code;
    }

    public String getDesc() {
        return msg;
    }

    @Override
    public String toString() {
        return "UMNError{code=" + code + ", msg=" + msg + "}";
    }
}
