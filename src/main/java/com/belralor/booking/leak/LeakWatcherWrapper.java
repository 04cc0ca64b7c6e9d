/*
 * Holds one shared leak monitor and maps a detection mode to thresholds on LeakTracker. Choosing a
 * mode writes static LeakTracker fields, so the setting reaches every tracker in the process and
 * not just this wrapper. The constructor applies the normal mode when the instance is created.
 */
package com.belralor.booking.leak;

import androidx.annotation.IntDef;

import app.leak.LeakMonitor;
import app.leak.LeakTracker;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * 内存泄露监控包装类
 */
public class LeakWatcherWrapper {
    public static final int MODE_FREQUENT = 1; // 模式，频繁
    public static final int MODE_NORMAL = 2; // 模式，一般
    public static final int MODE_SPARSE = 3; // 模式，稀疏
    @IntDef({MODE_FREQUENT, MODE_NORMAL, MODE_SPARSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {}
    public LeakMonitor watcher;
    public int mode = MODE_NORMAL;
    public boolean enabled = false;
    /**
     * The holder class creates INSTANCE on the first getInstance call, and class initialization
     * makes that creation happen once.
     */
    public static class InstanceHolder {
        public static final LeakWatcherWrapper INSTANCE = new LeakWatcherWrapper();
    }
    public LeakWatcherWrapper() {
        watcher = new LeakMonitor();
        setMode(mode);
    }
    public static LeakWatcherWrapper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Each mode sets a GC count and a retention time in milliseconds; for example, MODE_FREQUENT
     * gives 3 and 5000. Any other value falls to default and leaves the current thresholds
     * unchanged.
     */
    public void setMode(@Mode int theMode) {
        switch (theMode) {
            case MODE_FREQUENT:
                LeakTracker.MAX_GC_TIMES = 3;
                LeakTracker.MAX_RETAINED_MS = 5000;
                break;
            case MODE_NORMAL:
                LeakTracker.MAX_GC_TIMES = 20;
                LeakTracker.MAX_RETAINED_MS = 30000;
                break;
            case MODE_SPARSE:
                LeakTracker.MAX_GC_TIMES = 40;
                LeakTracker.MAX_RETAINED_MS = 60000;
                break;
            default:
        }
    }

    public void watch(Object obj) {
    }

    public void watchWithName(Object obj, String doubtName) {
    }
}
