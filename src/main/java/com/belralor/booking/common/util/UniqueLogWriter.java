package com.belralor.booking.common.util;

import app.report.AppLogger;
import uniquelog.LogWriter;

/**
 * Sends every line to AppLogger at info level under the tag "UniqueLogUtil".
 */
public class UniqueLogWriter implements LogWriter {
    @Override
    public void writeLog(String log) {
        AppLogger.INSTANCE.info("UniqueLogUtil", log);
    }
}
