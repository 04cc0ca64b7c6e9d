package com.evterix.didamap.location.entity;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Keeps the map SDK's values in its own SharedPreferences file: flags, strings and the last
 * location (as JSON).
 */
public class DefaultPersist {

    private static final String PREFS_NAME = "didamap_persist";
    private static final String KEY_CACHE_LOCATION = "cache_location";

    private final SharedPreferences prefs;
    private final Gson gson = new Gson();

    public DefaultPersist(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public void saveLocation(DDLocation location) {
        if (location == null) {
            return;
        }
        prefs.edit().putString(KEY_CACHE_LOCATION, gson.toJson(location)).apply();
    }

    /**
     * Null when nothing is stored or the stored text cannot be read.
     */
    public DDLocation getCacheLocation() {
        String json = prefs.getString(KEY_CACHE_LOCATION, null);
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return gson.fromJson(json, DDLocation.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void saveBoolean(String key, boolean value) {
        prefs.edit().putBoolean(key, value).apply();
    }

    public boolean getBoolean(String key) {
        return prefs.getBoolean(key, false);
    }

    public void saveString(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getString(String key) {
        return prefs.getString(key, "");
    }
}
