package netmonitor;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import okhttp3.Call;

/**
 * Keeps the OkHttp calls HttpTimingListener has seen start. Calls are held weakly, so finished
 * calls drop out once they are collected.
 */
public final class CallMonitor {
    public static final CallMonitor INSTANCE = new CallMonitor();

    private final Set<Call> calls = Collections.synchronizedSet(Collections.newSetFromMap(new WeakHashMap<>()));

    private CallMonitor() {
    }

    public void register(Call call) {
        if (call != null) {
            calls.add(call);
        }
    }
}
