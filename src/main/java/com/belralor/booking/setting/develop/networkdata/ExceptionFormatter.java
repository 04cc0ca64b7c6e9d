package com.belralor.booking.setting.develop.networkdata;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns an exception into the text that the network tools log and report: its class, message and
 * stack trace, with the causes.
 */
public class ExceptionFormatter {

    /** The full stack trace of throwable, or "" for null. */
    public static String format(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        StringWriter writer = new StringWriter();
        PrintWriter printer = new PrintWriter(writer);
        throwable.printStackTrace(printer);
        printer.flush();
        return writer.toString();
    }
}
