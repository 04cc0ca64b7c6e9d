/*
 * Holds two public integer constants, CODE_8225 and CODE_8226, each equal to the number in its
 * name.
 */
package com.belralor.booking.app;

public class ItemCodes {
    public static final int CODE_8225 = 8225;
    public static final int CODE_8226 = 8226;

}
