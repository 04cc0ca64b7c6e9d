/*
 * Process-wide helpers for resident tabs. They hand out a stable random id per Flutter engine,
 * cache an on/off switch read once from shared preferences, and test which tab ids count as
 * resident.
 */
package com.belralor.booking.thresh;

import android.content.Context;

import com.belralor.booking.tab.model.TabNameEnum;

import io.flutter.embedding.engine.FlutterEngine;

import java.util.UUID;
import java.util.WeakHashMap;

public final class ResidentTabConfig {
    public static final String ARG_RESIDENT_TAB = "native_resident_tab";
    public static final String ENABLED = "enabled";
    public static final String PREFERENCES = "thresh_resident_tabs";

    // Gives each live engine a stable id; entries go away once the engine is no longer referenced.
    private static final WeakHashMap<FlutterEngine, String> engineIds = new WeakHashMap<>();
    private static Boolean enabled;

    private ResidentTabConfig() {
    }

    /**
     * Synchronized because WeakHashMap is not thread-safe. The first call for an engine creates a
     * UUID, and later calls return the same one while the engine stays reachable.
     */
    public static synchronized String engineId(FlutterEngine engine) {
        String id = engineIds.get(engine);
        if (id == null) {
            id = UUID.randomUUID().toString();
            engineIds.put(engine, id);
        }
        return id;
    }

    /**
     * Reads the preference once and caches it, defaulting to true when unset; later changes to the
     * stored value are not picked up by this cache.
     */
    public static synchronized boolean isEnabled(Context context) {
        if (enabled == null) {
            enabled = context.getApplicationContext()
                    .getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)
                    .getBoolean(ENABLED, true);
        }
        return enabled;
    }

    /**
     * Only the message and profile tabs are resident; a null id returns false because equals is
     * called on the enum values.
     */
    public static boolean isResidentTabId(String id) {
        return TabNameEnum.MESSAGE.getValue().equals(id)
                || TabNameEnum.PROFILE.getValue().equals(id);
    }
}
