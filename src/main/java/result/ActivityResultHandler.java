package result;

import android.content.Intent;
import android.util.SparseArray;

/**
 * Activity results handled in one place: a callback registered for a request code gets the result
 * of that request once, whichever activity receives it, and the activity does not dispatch it
 * further.
 */
public final class ActivityResultHandler {

    public interface Callback {
        void onActivityResult(int resultCode, Intent data);
    }

    private static final SparseArray<Callback> CALLBACKS = new SparseArray<>();

    private ActivityResultHandler() {
    }

    public static synchronized void register(int requestCode, Callback callback) {
        CALLBACKS.put(requestCode, callback);
    }

    /**
     * @return true when a callback took the result
     */
    public static boolean handle(int requestCode, int resultCode, Intent data) {
        Callback callback;
        synchronized (ActivityResultHandler.class) {
            callback = CALLBACKS.get(requestCode);
            if (callback != null) {
                CALLBACKS.remove(requestCode);
            }
        }
        if (callback == null) {
            return false;
        }
        callback.onActivityResult(resultCode, data);
        return true;
    }
}
