// Stand-in for io.manbang.frontend.thresh.util.ThreshLogger of the Thresh dynamic page runtime
// (not served by Maven Central): the runtime's debug log, written only while DEBUG is on.
package io.manbang.frontend.thresh.util;

import android.util.Log;

public final class ThreshLogger {

    public static boolean DEBUG = false;

    private static String tag = "Thresh";

    private ThreshLogger() {
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    public static void v(String message) {
        if (DEBUG) {
            Log.v(tag, message);
        }
    }
}
