package com.evterix.didamap.util;

import java.util.concurrent.ConcurrentHashMap;

/**
 * In-memory values kept per key for the life of the process, such as the straight-line walk
 * distance BaseRouteController keeps per ride id.
 */
public class ChannelHelper {

    private static final ChannelHelper INSTANCE = new ChannelHelper();

    private final ConcurrentHashMap<String, String> values = new ConcurrentHashMap<>();

    public static ChannelHelper getInstance() {
        return INSTANCE;
    }

    /**
     * null for a null key or one never set.
     */
    public String getValue(String key) {
        return key == null ? null : values.get(key);
    }

    /**
     * A null key or value is not stored.
     */
    public void putValue(String key, String value) {
        if (key != null && value != null) {
            values.put(key, value);
        }
    }
}
