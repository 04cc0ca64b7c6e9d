/*
 * Shows custom in-app toasts for push content and tracks every created toast so all can be
 * dismissed together. showToast lazily creates the shared toast list and posts a ToastTask to the
 * main looper. That task adds its toast to the list and reads private Toast fields through
 * readDeclaredField, and cancelAll later cancels and empties the list. touchY is shared state that
 * ToastTouchListener writes on touch-down and reads on touch-up to tell a swipe from a tap. Each
 * method with a PatchProxy check first lets an installed ChangeQuickRedirect patch take the call
 * and skips the body when it does.
 */
package app.notify;

import android.content.Context;
import android.os.Looper;
import android.widget.Toast;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

@Instrumented
public class ToastHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until the first showToast, and getToasts returns it as is, so callers before that get
     * null.
     */
    public static ArrayList<Toast> toasts;

    public static ArrayList getToasts() {
        return toasts;
    }

    /**
     * Minimum upward travel between touch-down and touch-up for a gesture to count as a swipe.
     */
    public static final float SWIPE_THRESHOLD = 20f;

    public static float touchY;

    public static float getTouchY() {
        return touchY;
    }

    /**
     * Cancels every tracked toast, then empties the list so the cancelled toasts are no longer
     * referenced.
     */
    public static void cancelAll() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 29890, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[0], null, changeQuickRedirect, true, 29890, new Class[0], Void.TYPE);
            return;
        }
        // The guard covers cancelAll being called before any toast was ever requested.
        if (toasts != null) {
            for (Toast toast : toasts) {
                toast.cancel();
            }
            toasts.clear();
        }
    }

    /**
     * Returns the stored value, so a caller can assign and use it in one expression.
     */
    public static float setTouchY(float y) {
        return touchY = y;
    }

    public static Object readDeclaredField(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        if (PatchProxy.isSupport(new Object[]{target, fieldName}, null, changeQuickRedirect, true, 29889, new Class[]{Object.class, String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{target, fieldName}, null, changeQuickRedirect, true, 29889, new Class[]{Object.class, String.class}, Object.class);
        }
        // Only fields declared on the runtime class itself are found; a field inherited from a
        // superclass makes getDeclaredField throw NoSuchFieldException, which propagates to the
        // caller.
        Class clazz = target.getClass();
        Field field = clazz.getDeclaredField(fieldName);
        if (null != field) {
            // Needed so private fields can be read without IllegalAccessException.
            field.setAccessible(true);
            return field.get(target);
        }
        return null;
    }

    public static Object getFieldValue(Object target, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        return readDeclaredField(target, fieldName);
    }

    public static void showToast(Context context, String message, String title, JSONObject customExtras, String pushReqId) {
        if (PatchProxy.isSupport(new Object[]{context, message, title, customExtras, pushReqId}, null, changeQuickRedirect, true, 29888, new Class[]{Context.class, String.class, String.class, JSONObject.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatchVoid(new Object[]{context, message, title, customExtras, pushReqId}, null, changeQuickRedirect, true, 29888, new Class[]{Context.class, String.class, String.class, JSONObject.class, String.class}, Void.TYPE);
            return;
        }
        // The list must exist before the task runs, because ToastTask.run adds to it without a
        // null check.
        if (toasts == null) {
            toasts = new ArrayList<>();
        }
        android.os.Handler mainHandler = new android.os.Handler(Looper.getMainLooper());
        // The task's constructor takes extras, request id, title and then message, a different
        // order from this method's parameters.
        Runnable myRunnable = new ToastTask(context, customExtras, pushReqId, title, message);
        AsynchronousInstrumentation.handlerPost(mainHandler,myRunnable);
    }
}
