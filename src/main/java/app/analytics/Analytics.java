/*
 * Static entry point to a no-op analytics layer: both getters return the shared Tracker.INSTANCE
 * whatever the argument, and isEnabled always reports false.
 */
package app.analytics;

import android.app.Application;
import android.content.Context;

import androidx.annotation.NonNull;

/**
 * 数据分析对外提供的工具类，当前为空实现。
 */
public final class Analytics {

    /**
     * Constructing this class always throws AssertionError, so only its static members are usable.
     */
    public Analytics() {
        throw new AssertionError();
    }

    /**
     * 获取Track实例。
     *
     * @param application MainApplication。
     */
    @NonNull
    public static Tracker getInstance(@NonNull Application application) {
        return Tracker.INSTANCE;
    }

    /**
     * 获取track默认的实例，便于在未有application实例时候调用。
     *
     */
    @NonNull
    public static Tracker getDefaultInstance() {
        return Tracker.INSTANCE;
    }

    /**
     * 获取Track启用状态。
     *
     * @return 启用/关闭 For true/false.
     */
    public static boolean isEnabled(@NonNull Context context) {
        return false;
    }
}
