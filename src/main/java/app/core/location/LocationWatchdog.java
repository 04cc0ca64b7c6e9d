/*
 * Periodically checks and nudges LocationService's providers through a main-thread Handler.
 * startMonitor clears all pending tasks and schedules two self-repeating ones. One runs every
 * 120,000 ms and restarts providers whose latest fix is missing or too old. The other runs every
 * 56,000 ms and calls requestSingleLocation. stopMonitor and cancelChecks remove both.
 */
package app.core.location;

import android.os.Handler;
import android.os.Looper;

import com.evterix.didamap.location.entity.DDLocation;

import app.core.MapSdk;
import app.location.provider.LocationProvider;
import common.util.DebugLog;

import java.util.List;

public class LocationWatchdog {


    public static final int CODE_INVALID = -1;
    public static final int CODE_RESTART_FAILED = -2;
    public static final int CODE_OK = 0;
    public LocationService service;
    public static final int CHECK_INTERVAL_MS = (int) (2 * 60 * 1000);
    public static final int SINGLE_REQUEST_INTERVAL_MS = 56000;
    /**
     * Uses the main looper, so both runnables run on the UI thread.
     */
    public Handler handler = new Handler(Looper.getMainLooper());

    public LocationWatchdog(LocationService service) {
        this.service = service;
    }

    public Runnable checkRunnable = new Runnable() {
        @Override
        public void run() {
            // Returning here skips the repost, which ends the check loop.
            if (service == null || service.sources == null) return;
            final List<LocationProvider> sources = service.sources;
            for (LocationProvider source : sources) {
                if (isLocationInvalid(source)) {
                    source.restart();
                    MapSdk.getInstance().logWithCode(CODE_RESTART_FAILED, "check loc valid and loc restart " + source.getClass()
                            .getCanonicalName());
                    continue;
                }
                MapSdk.getInstance().logWithCode(CODE_OK, "check loc not valid ");
            }
            // Reposts itself, which keeps the check repeating until the handler's callbacks are
            // cleared.
            handler.postDelayed(this, CHECK_INTERVAL_MS);
        }
    };

    public Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (service != null) {
                service.requestSingleLocation();
                MapSdk.getInstance().logWithCode(CODE_OK, "request single loc");
            }
            // Removing itself before reposting keeps at most one pending copy of this task.
            handler.removeCallbacks(this);
            handler.postDelayed(this, SINGLE_REQUEST_INTERVAL_MS);
        }
    };

    public void cancelChecks() {
        handler.removeCallbacksAndMessages(null);
    }

    public void stopMonitor() {
        handler.removeCallbacksAndMessages(null);
        MapSdk.getInstance().logWithCode(CODE_OK, "stop  location monitor ");
    }

    public void startMonitor() {
        if (MapSdk.getInstance().isDebugEnabled()) {
            DebugLog.log("monitor start work");
        }
        // Clearing first makes repeated starts idempotent instead of stacking tasks.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(checkRunnable, CHECK_INTERVAL_MS);
        handler.postDelayed(refreshRunnable, SINGLE_REQUEST_INTERVAL_MS);
        MapSdk.getInstance().logWithCode(CODE_OK, "start  location monitor ");
    }

    private boolean isLocationInvalid(LocationProvider source) {
        final DDLocation location = source.getLocation();
        // Because abs() is used, fixes stamped more than 120,000 ms in the future also count as
        // invalid. For example, a fix 150,000 ms old triggers a restart.
        return location == null || Math.abs(System.currentTimeMillis() - location.timeStamp) > CHECK_INTERVAL_MS;
    }
}
