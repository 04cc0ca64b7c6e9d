package maplog;

import android.util.Log;

/**
 * Log lines of the map module (route planning etc.), written under the given tag.
 */
public final class MapLogger {

    private MapLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
