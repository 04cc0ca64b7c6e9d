/*
 * Converts strings to int or long and returns the caller's default instead of throwing. parseLong
 * returns early on empty input, while parseInt relies on the catch for null or malformed text.
 */
package app.push;

import com.belralor.booking.common.util.StringUtils;

/**
 * 数字解析工具类
 */
public class NumberParser {

    /**
     * For example, parseInt("12a", 5) catches the NumberFormatException, prints it and returns 5.
     */
    public static int parseInt(String intString, int defaultValue) {
        int result = defaultValue;
        try {
            result = Integer.valueOf(intString);
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }

    public static long parseLong(String longString, long defaultValue) {
        if (StringUtils.isEmpty(longString)) {
            return defaultValue;
        }
        long result = defaultValue;
        try {
            result = Long.valueOf(longString);
        } catch (Exception e) {
            e.printStackTrace();
            result = defaultValue;
        }
        return result;
    }
}
