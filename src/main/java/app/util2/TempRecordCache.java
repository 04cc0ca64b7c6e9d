/*
 * Keeps per-ride flags in one JSON object stored under a single preference key; every call loads
 * the whole object, changes it and writes it back. Each flag holds an expiry 48 hours after it was
 * set, and only removeExpired checks that expiry.
 */
package app.util2;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;

import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

/**
 * 按行程编号记录带过期时间（48小时）的临时标记
 */
@Instrumented
public class TempRecordCache {

    public static boolean hasKey(String key) {
        JSONObject temp = loadCache();
        if (temp == null) {
            return false;
        }
        // Presence alone counts, so a flag past its expiry still reads true until removeExpired
        // has run.
        return temp.optJSONObject(key) != null;
    }

    public static void removeKey(String key) {
        JSONObject temp = loadCache();
        if (temp == null) {
            return;
        }
        temp.remove(key);
        saveCache(temp);
    }

    public static JSONObject loadCache() {
        // When nothing is stored or the text is not valid JSON, parsing throws and null is
        // returned, which callers treat as an empty cache.
        String s = AppPreferences.getInstance().readCachedString(
                "SP_RIDE_TEMP_IDS_CACHE", "");
        try {
            return new JSONObject(s);
        } catch (Exception ignored) {
        }
        return null;
    }

    public static void saveCache(JSONObject data) {
        AppPreferences.getInstance()
                .cacheStringPlain("SP_RIDE_TEMP_IDS_CACHE", JSONObjectInstrumentation.toString(data));
    }

    public static void putWithExpiry(String key) {
        JSONObject temp = loadCache();
        if (temp == null) {
            temp = new JSONObject();
        }
        // An existing entry is reused, so other fields already in it survive and only the time is
        // renewed.
        JSONObject inner = temp.optJSONObject(key);
        if (inner == null) {
            inner = new JSONObject();
        }
        try {
            // The expiry is now plus 2 × 24 × 60 × 60 × 1000 = 172,800,000 ms, or 48 hours; this
            // product fits in an int.
            inner.put("time", System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000);
            temp.put(key, inner);
            saveCache(temp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void removeExpired() {
        JSONObject temp = loadCache();
        if (temp == null) {
            return;
        }
        Iterator<String> keys = temp.keys();
        // Keys are gathered first and removed after the walk, so the object is not changed while
        // its key iterator is in use.
        List<String> willRemove = new ArrayList<String>();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject inner2 = temp.optJSONObject(key);
            if (inner2 == null) {
                willRemove.add(key);
            } else {
                // A missing or non-numeric time reads as 0 and so counts as expired; entries that
                // are not objects are dropped too.
                long time = inner2.optLong("time");
                if (time < System.currentTimeMillis()) {
                    willRemove.add(key);
                }
            }
        }
        for (int i = 0; i < willRemove.size(); i++) {
            temp.remove(willRemove.get(i));
        }
        saveCache(temp);
    }

    public static void markRecordShown(String rideId) {
        putWithExpiry(rideId + "__d_record_show");
    }

    public static boolean isRecordShown(String rideId) {
        return hasKey(rideId + "__d_record_show");
    }

    public static void markSafeOpen(String rideId) {
        putWithExpiry(rideId + "__d_safe_open");
    }

    public static boolean isSafeOpen(String rideId) {
        return hasKey(rideId + "__d_safe_open");
    }

    public static void markBeginOpen(String rideId) {
        putWithExpiry(rideId + "__d_begin_open");
    }


    public static boolean isBeginOpen(String rideId) {
        return hasKey(rideId + "__d_begin_open");
    }

    /**
     * Switch flags build the key as rideId_item_record_switch, so ride 42 with item 3 gives
     * 42_3_record_switch; these are the only flags here with a method to remove them one at a
     * time.
     */
    public static void enableRecordSwitch(String rideId, int switch_item) {
        putWithExpiry(rideId + "_" + switch_item + "_record_switch");
    }

    public static boolean isRecordSwitchOn(String rideId, int switch_item) {
        return hasKey(rideId + "_" + switch_item + "_record_switch");
    }

    public static void removeRecordSwitch(String rideId, int switch_item) {
        removeKey(rideId + "_" + switch_item + "_record_switch");
    }
}
