/*
 * Holds shared state for swipeable notification-style toasts: the toasts currently shown, the Y
 * position of the last touch-down and the swipe threshold. showToast makes sure the list exists,
 * then posts a ToastRunnable to the main looper, which builds the toast and adds it to the list.
 * ToastTouchListener writes and reads touchDownY. cancelToasts cancels and forgets every listed
 * toast. readField uses reflection to reach private members of the Toast.
 */
package app.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 通知栏样式的可滑动Toast辅助类
 */
public class ToastHelper {
    /**
     * Stays null until the first showToast. ToastRunnable adds to it through getActiveToasts, so
     * showToast must create it before posting.
     */
    public static ArrayList<Toast> activeToasts = null;
    /**
     * A single shared value, so touches on two toasts at once overwrite each other.
     */
    public static float touchDownY = 0F;
    /**
     * Measured in MotionEvent Y units, so an upward drag of more than 20 counts as a swipe.
     */
    public static final float SWIPE_THRESHOLD = 20f;

    public static ArrayList getActiveToasts() {
        return activeToasts;
    }

    public static float getTouchDownY() {
        return touchDownY;
    }

    public static float setTouchDownY(float y) {
        touchDownY = y;
        return y;
    }

    public static Object readField(Object toastInstance, String toastfield) throws NoSuchFieldException, IllegalAccessException {
        return readFieldValue(toastInstance, toastfield);
    }

    /**
     * getDeclaredField searches only the instance's own runtime class, not its superclasses, and
     * throws NoSuchFieldException when the field is absent. setAccessible allows private fields to
     * be read.
     */
    public static Object readFieldValue(Object instance, String fieldName) throws NoSuchFieldException, IllegalAccessException {
        Class<?> tnClazz = instance.getClass();
        Field field = tnClazz.getDeclaredField(fieldName);
        if (field != null) {
            field.setAccessible(true);
            return field.get(instance);
        } else {
            return null;
        }
    }

    /**
     * 取消通知
     */
    public static void cancelToasts() {
        // The list itself stays allocated after clear, so later toasts reuse it.
        if (activeToasts != null) {
            for (Toast toast : activeToasts) {
                toast.cancel();
            }
            activeToasts.clear();
        }
    }

    /**
     * 显示允许划动的Toast
     */
    public static void showToast(final Context context, final String content, final String title, final JSONObject extra, final String tracker) {
        // The list is created on the caller's thread before the post, so it already exists when
        // the runnable runs on the main thread.
        if (activeToasts == null) {
            activeToasts = new ArrayList<>();
        }
        Handler toastHandler = new Handler(Looper.getMainLooper());
        toastHandler.post(new ToastRunnable(context, extra, tracker, title, content));
    }
}
