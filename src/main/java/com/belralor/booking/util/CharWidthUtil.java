package com.belralor.booking.util;

import com.belralor.booking.common.util.StringUtils;

/**
 * Display width of single characters: CJK ideographs, CJK punctuation and full-width forms take
 * two columns, printable ASCII characters other than the space take one.
 */
public class CharWidthUtil {

    public static boolean isWideChar(char c) {
        return StringUtils.isChineseChar(c);
    }

    public static boolean isHalfWidthChar(char c) {
        return c >= '!' && c <= '~';
    }
}
