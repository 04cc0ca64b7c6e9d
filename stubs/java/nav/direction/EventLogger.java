// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): event log, written to logcat.
package nav.direction;

import android.util.Log;

public final class EventLogger {
    private EventLogger() {
    }

    public static void log(String event, String content) {
        Log.i("EventLogger", event + "," + content);
    }
}
