package app.taxi.map;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.lang.ref.WeakReference;

/**
 * Runs the radar's car-marker moves (SmoothMoveMarker's worker thread) on the UI thread.
 * The main tab activity registers itself for its lifetime; posts are keyed by the posting
 * context so a radar screen can drop its pending moves when its view goes away.
 */
public final class RadarHelper {

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    private static WeakReference<Activity> registered;

    private RadarHelper() {
    }

    public static void register(Activity activity) {
        registered = new WeakReference<>(activity);
    }

    public static void unregister(Activity activity) {
        if (registered != null && registered.get() == activity) {
            registered = null;
        }
        MAIN_HANDLER.removeCallbacksAndMessages(activity);
    }

    /** Drops the moves still pending for this context. */
    public static void release(Context context) {
        if (context != null) {
            MAIN_HANDLER.removeCallbacksAndMessages(context);
        }
    }

    /**
     * Without a context the registered activity is used; nothing runs when neither is there
     * or the activity is finishing.
     */
    public static void runOnUiThread(Context context, Runnable runnable) {
        Object token = context;
        if (token == null && registered != null) {
            token = registered.get();
        }
        if (token == null || runnable == null) {
            return;
        }
        if (token instanceof Activity && ((Activity) token).isFinishing()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MAIN_HANDLER.postAtTime(runnable, token, SystemClock.uptimeMillis());
        }
    }
}
