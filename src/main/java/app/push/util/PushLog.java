/*
 * Formatting helpers that join an optional tag and a message with a "------>" separator into a
 * local string; none of the methods returns a value.
 */
package app.push.util;

public class PushLog {

    public static void logEmpty(String message) {
    }

    public static void log(String tag, String message) {
        String line = tag + "------>" + message;
    }

    public static void logTagged(String tag, String message) {
        String line = tag + "------>" + message;
    }

    public static void logLine(String message) {
        String line = "------>" + message;
    }
}
