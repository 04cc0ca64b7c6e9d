// Stand-in for a class of the Tencent location SDK's navi-direction module that the nav.direction pieces in the tree
// use (SDK part not served by Maven Central): named handler threads, started on first use and quit by name.
package nav.direction;

import android.os.HandlerThread;

import java.util.HashMap;
import java.util.Map;

public final class ThreadManager2 {
    private static final Map<String, HandlerThread> THREADS = new HashMap<>();

    private ThreadManager2() {
    }

    public static synchronized HandlerThread getHandlerThread(String name) {
        HandlerThread thread = THREADS.get(name);
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread(name);
            thread.start();
            THREADS.put(name, thread);
        }
        return thread;
    }

    public static synchronized void quitHandlerThread(String name) {
        HandlerThread thread = THREADS.remove(name);
        if (thread != null) {
            thread.quit();
        }
    }
}
