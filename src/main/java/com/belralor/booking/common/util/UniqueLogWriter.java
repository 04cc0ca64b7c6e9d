package com.belralor.booking.common.util;

import app.report.DiDaLogger;
import uniquelog.LogWriter;

/**
 * Sends every line to DiDaLogger at info level under the tag "UniqueLogUtil".
 */
public class UniqueLogWriter implements LogWriter {
    @Override
    public void writeLog(String log) {
        DiDaLogger.INSTANCE.info("UniqueLogUtil", log);
    }
}
