/*
 * Loads the DidaCore native library when the class initializes, logging and rethrowing any load
 * error, and declares three static native methods implemented by it.
 */
package com.belralor.booking.nativelib;

import app.report.AppLogger;

public class DidaLib {
    static {
        try {
            System.loadLibrary("DidaCore");
        } catch (Throwable error) {
            AppLogger.instance.logNet("Library load fail, err = " + error.toString());
            throw error;
        }
    }

    public static native String getSig(Object... needSignArgs);

    public static native String getAliTan1X1U();

    public static native String getAliTan1X1B();
}
