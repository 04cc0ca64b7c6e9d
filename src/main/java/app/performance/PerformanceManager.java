package app.performance;

import android.app.ActivityManager;
import android.content.Context;

import com.belralor.booking.app.DiDaApplicationLike;

/**
 * Settings and system services the performance jobs share.
 */
public class PerformanceManager {

    private static final PerformanceManager INSTANCE = new PerformanceManager();

    /** Memory sampling interval in ms. */
    public long memoryInterval = 1000L;

    public static PerformanceManager getInstance() {
        return INSTANCE;
    }

    public ActivityManager getActivityManager() {
        Context context = DiDaApplicationLike.context;
        return context == null ? null : (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    }

    public long getMemoryInterval() {
        return memoryInterval;
    }
}
