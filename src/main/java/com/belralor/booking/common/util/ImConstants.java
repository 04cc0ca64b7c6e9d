/*
 * Holds a single public string constant used as a prefix.
 */
package com.belralor.booking.common.util;

public class ImConstants {

    /**
     * IM 前缀
     */
    public static final String imPrefix = "dida_im_";
}
