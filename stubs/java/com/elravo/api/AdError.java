// Stand-in for the Noah (UC Huichuan) ad SDK class AdError (not on Maven Central); only the members the app calls.
package com.elravo.api;

public class AdError {
    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    static AdError noFill() {
        return new AdError(-1, "no fill");
    }
}
