package com.tortelix.order.service.util;

import android.text.TextUtils;

/**
 * Text helpers of the order module.
 */
public class StringUtil {

    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isBlank(String str) {
        return str == null || str.trim().length() == 0;
    }

    public static boolean isEquals(String s1, String s2) {
        return TextUtils.equals(s1, s2);
    }

    public static boolean isEqual(String s1, String s2) {
        return isEquals(s1, s2);
    }

    /**
     * Fills the %s places of template with args; a null template gives "".
     */
    public static String format(String template, Object... args) {
        return template == null ? "" : String.format(template, args);
    }

    /**
     * Length not counting punctuation, when the text has any.
     */
    private static int textLength(String str) {
        String noPunctuation = str.replaceAll("\\p{P}", "");
        return noPunctuation.length() != str.length() ? noPunctuation.length() : str.length();
    }

    /**
     * A text longer than length keeps its first and last five characters around "...".
     */
    public static String getTenTextWithMiddle(String str, int length) {
        if (isEmpty(str)) {
            return "";
        }
        if (textLength(str) > length && str.length() > 10) {
            return str.substring(0, 5) + "..." + str.substring(str.length() - 5);
        }
        return str;
    }

    /**
     * A text longer than length is cut to length - 1 characters and "...".
     */
    public static String getLimitedText(String str, int length) {
        if (isEmpty(str)) {
            return "";
        }
        if (textLength(str) > length && length > 0) {
            return str.substring(0, length - 1) + "...";
        }
        return str;
    }

    /**
     * How long ago two users last rode together, from the days since.
     */
    public static String getCompanyText(int days) {
        if (days == 0) {
            return "今天同行过";
        } else if (days == 1) {
            return "昨天同行过";
        } else if (days > 1 && days <= 14) {
            return days + "天前同行过";
        } else if (days > 14 && days <= 90) {
            return "近期同行过";
        } else if (days > 90) {
            return "很久前同行过";
        }
        return "";
    }
}
