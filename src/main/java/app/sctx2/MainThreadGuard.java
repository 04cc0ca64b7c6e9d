/*
 * Throws IllegalStateException whenever it is called off the Android main looper thread.
 */
package app.sctx2;

import android.os.Looper;

public final class MainThreadGuard {
    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Call SCTX adapter on main thread");
        }
    }
}
