package com.tencent.gaya.framework.tools;

import java.util.Locale;

/**
 * Stand-in for the Tencent gaya foundation (bundled with the Navigation SDK) class of this name, which Maven Central does not serve.
 * Small text helpers.
 */
public final class TextUtils {

    private TextUtils() {
    }

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    /**
     * A byte count for people: "512B", "1.5KB", "2.0MB".
     */
    public static String humanSize(long bytes) {
        if (bytes < 1024) {
            return bytes + "B";
        }
        if (bytes < 1024 * 1024) {
            return String.format(Locale.US, "%.1fKB", bytes / 1024.0);
        }
        return String.format(Locale.US, "%.1fMB", bytes / (1024.0 * 1024.0));
    }
}
