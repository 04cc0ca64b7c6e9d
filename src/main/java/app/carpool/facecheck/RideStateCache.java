/*
 * Keeps ride display flags per Context in a static map; a Context must be passed to
 * registerContext first, since without an entry every other method does nothing or returns null or
 * false. updateRideState derives the flags from a ride, the two is-active checks combine them, and
 * mark and clear set needsRefresh and notify a context that implements RefreshListener. All static
 * methods lock on the class, so listener callbacks run while that lock is held; an entry stays
 * until removeState is called with the same context.
 */
package app.carpool.facecheck;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.util.HashMap;
import java.util.Map;

/**
 * 按 Context 缓存的订单状态.
 */
public class RideStateCache {

    /**
     * Starts true, so a newly registered context that is visible and eligible is fully active
     * before any status change.
     */
    public boolean needsRefresh = true;

    public boolean isVisible = true;
    public boolean isEligible = false;

    /**
     * 0 until the first update; any non-zero big status then differs and sets needsRefresh.
     */
    public int bigStatus = 0;

    public static Map<Context, RideStateCache> statesByContext = new HashMap<>();

    public interface RefreshListener {
        void onRefresh();
    }

    public static synchronized RideStateCache getState(Context context) {
        if (context == null) {
            return null;
        }

        return statesByContext.get(context);
    }

    public static synchronized void updateRideState(Context context,
                                           RideEntity ride,
                                           boolean isPageVisible) {
        RideStateCache state = getState(context);
        if (null == state) {
            return;
        }

        state.isVisible = isPageVisible;
        // Eligible only for big status 40 or 60 with sctx_sdk 3 or 4; status 40 with sdk 2 gives
        // false. ride is dereferenced, so it must be non-null once an entry exists.
        state.isEligible = ride.getBigStatus() == 40 || ride.getBigStatus() == 60
                ? ride.getSctx_sdk() == 3 || ride.getSctx_sdk() == 4
                : false;
        if (state.bigStatus != ride.getBigStatus()) {
            state.bigStatus = ride.getBigStatus();
            state.needsRefresh = true;
        }
    }

    public static synchronized void removeState(Context context) {
        statesByContext.remove(context);
    }

    public static synchronized boolean isEligibleActive(Context context) {
        RideStateCache state = getState(context);
        return null != state && state.isVisible && state.isEligible;
    }

    public static synchronized boolean isFullyActive(Context context) {
        RideStateCache state = getState(context);
        return null != state && state.isVisible && state.needsRefresh && state.isEligible;
    }

    public static synchronized void markRefreshNeeded(Context context) {
        RideStateCache state = getState(context);
        if (null == state) {
            return;
        }

        state.needsRefresh = true;
        if (context instanceof RefreshListener) {
            ((RefreshListener) context).onRefresh();
        }
    }

    public static synchronized void clearRefreshNeeded(Context context) {
        RideStateCache state = getState(context);
        if (null == state) {
            return;
        }

        state.needsRefresh = false;
        if (context instanceof RefreshListener) {
            ((RefreshListener) context).onRefresh();
        }
    }


    public static synchronized void registerContext(Context context) {
        if (null == context) {
            return;
        }

        if (getState(context) == null) {
            // An existing entry is kept, so registering again does not reset its flags.
            statesByContext.put(context, new RideStateCache());
        }
    }
}
