package com.belralor.booking.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells whether the app is in the foreground: it counts started activities, and calls its listeners
 * when the count goes from 0 to 1 (foreground) and back to 0 (background). DiDaApplicationLike
 * registers it once the user has agreed to the privacy terms.
 */
public class AppForegroundMonitor implements Application.ActivityLifecycleCallbacks {

    public interface ForegroundListener {
        void onForeground(@NonNull Activity topActivity);

        void onBackground(@NonNull Activity topActivity);
    }

    /**
     * Empty implementation, so a listener overrides only what it needs.
     */
    public static class ForegroundListenerAdapter implements ForegroundListener {
        @Override
        public void onForeground(@NonNull Activity topActivity) {
        }

        @Override
        public void onBackground(@NonNull Activity topActivity) {
        }
    }

    private static final AppForegroundMonitor INSTANCE = new AppForegroundMonitor();

    private final List<ForegroundListener> listeners = new CopyOnWriteArrayList<>();
    private int startedCount;
    private boolean foreground;

    public static AppForegroundMonitor getInstance() {
        return INSTANCE;
    }

    /**
     * Adding a listener that is already registered does nothing.
     */
    public void addListener(ForegroundListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public boolean hasListener(ForegroundListener listener) {
        return listeners.contains(listener);
    }

    public void removeListener(ForegroundListener listener) {
        listeners.remove(listener);
    }

    /**
     * Other names callers use for the listener type, addListener and hasListener.
     */
    public interface ActivityListener extends ForegroundListener {
    }

    public void registerListener(ForegroundListener listener) {
        addListener(listener);
    }

    public boolean isRegistered(ForegroundListener listener) {
        return hasListener(listener);
    }

    public boolean isForeground() {
        return foreground;
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        startedCount++;
        if (!foreground) {
            foreground = true;
            for (ForegroundListener listener : listeners) {
                listener.onForeground(activity);
            }
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (startedCount > 0) {
            startedCount--;
        }
        // A stop during a configuration change is followed by a start of the new instance.
        if (startedCount == 0 && foreground && !activity.isChangingConfigurations()) {
            foreground = false;
            for (ForegroundListener listener : listeners) {
                listener.onBackground(activity);
            }
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
