// Stand-in for the Noah (UC Huichuan) ad SDK (not on Maven Central): string checks.
package com.elravo.baseutil;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
