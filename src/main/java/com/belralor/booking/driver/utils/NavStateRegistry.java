/*
 * Keeps navigation flags for each Context in a static map guarded by the class lock. register
 * creates an entry once, update refreshes it from a ride, and markDirty and markClean toggle the
 * dirty flag and notify a context that implements Listener. The query methods return false for
 * null or unregistered contexts.
 */
package com.belralor.booking.driver.utils;

import android.content.Context;

import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;

import java.util.HashMap;
import java.util.Map;

public class NavStateRegistry {

    /**
     * Each registered Context stays in this map until unregister removes it.
     */
    public static Map<Context, NavStateRegistry> states = new HashMap<>();

    public static synchronized void register(Context context) {
        if (context == null) {
            return;
        }
        // An existing entry is kept as it is, so registering again does not reset its flags.
        NavStateRegistry state = getState(context);
        if (state == null) {
            states.put(context, new NavStateRegistry());
        }
    }

    public static synchronized void unregister(Context context) {
        states.remove(context);
    }

    public static synchronized NavStateRegistry getState(Context context) {
        if (context == null) {
            return null;
        }
        return states.get(context);
    }

    public static synchronized boolean isNavigable(Context context) {
        NavStateRegistry state = getState(context);
        return state != null && state.navOpen && state.navigable;
    }

    public static synchronized boolean isFullyNavigable(Context context) {
        NavStateRegistry state = getState(context);
        return state != null && state.navOpen && state.dirty && state.navigable;
    }

    /**
     * Does nothing for an unregistered context. Unlike the mark methods, it does not notify the
     * Listener.
     */
    public static synchronized void update(Context context, RideEntity rideEntity, boolean isOpenNavInner) {
        NavStateRegistry state = getState(context);
        if (state == null) {
            return;
        }
        state.navOpen = isOpenNavInner;
        // 仅在状态 40/60 且 sctx_sdk 为 3/4 时可导航
        state.navigable = (rideEntity.getBigStatus() == 40 || rideEntity.getBigStatus() == 60)
                && (rideEntity.getSctx_sdk() == 3 || rideEntity.getSctx_sdk() == 4);
        // Only a change of big status marks the entry dirty. A first update with status 0 leaves
        // dirty unchanged, and dirty starts as true anyway.
        if (state.lastBigStatus != rideEntity.getBigStatus()) {
            state.lastBigStatus = rideEntity.getBigStatus();
            state.dirty = true;
        }
    }

    public static synchronized void markDirty(Context context) {
        NavStateRegistry state = getState(context);
        if (state == null) {
            return;
        }
        state.dirty = true;
        // The callback runs while the class lock is still held.
        if (context instanceof Listener) {
            ((Listener) context).onChanged();
        }
    }

    public static synchronized void markClean(Context context) {
        NavStateRegistry state = getState(context);
        if (state == null) {
            return;
        }
        state.dirty = false;
        if (context instanceof Listener) {
            ((Listener) context).onChanged();
        }
    }

    /**
     * New entries start dirty and open but not navigable, so both queries return false until
     * update sets navigable.
     */
    public boolean dirty = true;
    public boolean navOpen = true;
    public boolean navigable = false;
    public int lastBigStatus = 0;

    public interface Listener {
        void onChanged();
    }
}
