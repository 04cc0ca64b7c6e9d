/*
 * Rejects repeated taps that come within a time window, using static state that every overload
 * shares: the time of the last accepted or rejected tap and the hash of the last target. Each call
 * that reaches the timing check stores the current time whether it rejects or not. A burst of taps
 * that are each closer together than the interval is therefore rejected as a whole. The target
 * overloads let a tap through at once when its target's hash differs from the previous one, and
 * debounce only repeat taps on the same target.
 */
package app.util2;

import android.content.Context;
import android.view.View;

public final class ClickDebouncer {

    public static final long DEFAULT_INTERVAL_MILLIS = 800;

    /**
     * Starts at 0, so the first timing check passes on any realistic clock; every overload writes
     * to it.
     */
    public static long lastClickTime;
    /**
     * Contexts and Views share this one field, and targets are compared only by hashCode, so two
     * distinct objects with equal hashes count as the same target.
     */
    public static long lastTargetHash;

    /**
     * 默认800毫秒
     * @return false:点击间隔大于默认时间 true:点击间隔小于默认时间
     */
    public static boolean isFastClick() {
        long currentTime = System.currentTimeMillis();
        long interval = currentTime - lastClickTime;
        // Taps at 1000 and 1500 ms give 500 < 800, so the second is rejected; the stored time
        // becomes 1500, so a third tap at 2200 is only 700 ms later and is rejected too.
        if (interval < DEFAULT_INTERVAL_MILLIS) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 使用指定间隔时间
     * @param interval 间隔时间
     * @return false:点击间隔大于间隔时间 true:点击间隔小于间隔时间
     */
    public static boolean isFastClick(int interval) {
        long currentTime = System.currentTimeMillis();
        long l = currentTime - lastClickTime;
        if (l < interval) {
            lastClickTime = currentTime;
            return true;
        }
        lastClickTime = currentTime;
        return false;
    }

    /**
     * 默认800毫秒(通过 context 判断重复点击)
     * @param context 上下文
     * @return false:点击间隔大于默认时间 true:点击间隔小于默认时间
     */
    public static boolean isFastClick(Context context) {
        // A null target counts as a fast click, so the caller ignores it.
        if (context == null) {
            return true;
        }

        // A new target is remembered and its tap is allowed immediately, and the timestamp is
        // reset so the next tap on it is measured from now.
        if (lastTargetHash != (context.hashCode())) {
            lastTargetHash = context.hashCode();
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return isFastClick();
    }

    /**
     * 使用指定间隔时间(通过 context 判断重复点击)
     *
     * @param context 上下文
     * @param interval 间隔时间
     * @return false:点击间隔大于间隔时间 true:点击间隔小于间隔时间
     */
    public static boolean isFastClick(Context context, int interval) {
        if (context == null) {
            return true;
        }

        if (lastTargetHash != (context.hashCode())) {
            lastTargetHash = context.hashCode();
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return isFastClick(interval);
    }

    /**
     * 默认800毫秒(通过 view 判断重复点击)
     * @param view 被点击的View
     * @return false:点击间隔大于默认时间 true:点击间隔小于默认时间
     */
    public static boolean isFastClick(View view) {
        if (view == null) {
            return true;
        }

        if (lastTargetHash != (view.hashCode())) {
            lastTargetHash = view.hashCode();
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return isFastClick();
    }

    /**
     * 使用指定间隔时间(通过 view 判断重复点击)
     *
     * @param view 被点击的View
     * @param interval 间隔时间
     * @return false:点击间隔大于间隔时间 true:点击间隔小于间隔时间
     */
    public static boolean isFastClick(View view, int interval) {
        if (view == null) {
            return true;
        }

        if (lastTargetHash != (view.hashCode())) {
            lastTargetHash = view.hashCode();
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        return isFastClick(interval);
    }


}
