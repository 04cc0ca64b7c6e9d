/*
 * Writes trace lines to the app logger and standard output only while the dynamic config value
 * thresh_trace_log equals 1. Any error, such as a missing config, is caught and printed instead of
 * reaching the caller.
 */
package com.belralor.booking.thresh;

import com.evterix.config.DynamicConfigManager;

import app.report.AppLogger;

public class LogUtils {

    public static void log(String callName, String log) {
        try {
            int i = DynamicConfigManager.getInstance().getConfig().getthresh_trace_log();
            if (i== 1) {
                AppLogger.instance.info(callName, log);
                System.out.println(callName + ":" + log);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
