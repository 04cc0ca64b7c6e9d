// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): AR engine; not available here (checkAvailability != 0).
package nav.direction;

import android.content.Context;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public final class ArEngine {
    private static volatile ArEngine instance;
    private final Set<NaviSink> sinks = new CopyOnWriteArraySet<>();

    private ArEngine() {
    }

    public static ArEngine getInstance(Context context) {
        if (instance == null) {
            synchronized (ArEngine.class) {
                if (instance == null) {
                    instance = new ArEngine();
                }
            }
        }
        return instance;
    }

    /** 0 means available; the engine is absent, so -1. */
    public static int checkAvailability(Context context) {
        return -1;
    }

    public void start() {
    }

    public void addSink(NaviSink sink) {
        sinks.add(sink);
    }

    public void removeSink(NaviSink sink) {
        sinks.remove(sink);
    }
}
