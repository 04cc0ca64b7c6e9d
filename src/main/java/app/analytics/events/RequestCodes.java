/*
 * Holds two fixed integer request codes, 8225 and 8226.
 */
package app.analytics.events;

public class RequestCodes {
    public static final int REQUEST_8225 = 8225;
    public static final int REQUEST_8226 = 8226;
}
