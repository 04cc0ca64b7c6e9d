/*
 * Keeps a per-user JSON object in UserPrefs that maps a caller-chosen key to an entry of the form
 * {"wish": value}. Each wish value is parsed as a time, and entries whose time has already passed
 * are purged before every read. Every JSON or storage error is swallowed: reads then return an
 * empty string and writes are skipped.
 */
package com.belralor.booking.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.controller.UserManager;

import storage2.UserPrefs;

public class WishStorage {

    public static String buildPreTimeKey() {
        // Adding the cid keeps each user's wishes under a separate preference key.
        return STORAGE_KEY + UserManager.getCid();
    }

    public static String getWish(String key) {
        // Purging first means an expired wish reads back as empty rather than stale.
        clearExpiredWishes();
        try {
            String json = UserPrefs.getInstance().getStringForUser(buildPreTimeKey(), "");
            if (!StringUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject keyObject = jsonObject.optJSONObject(key);
                // A key with no entry gives an empty string, and so does an entry without a wish
                // field, because optString returns one then.
                return keyObject != null ? keyObject.optString("wish") : ""; // 使用 optString 方法获取字符串值
            }
        } catch (Exception e) {
        }

        return "";
    }
    public static void clearExpiredWishes() {
        String storageKey = buildPreTimeKey();
        try {
            String json = UserPrefs.getInstance().getStringForUser(storageKey, EMPTY_JSON);
            if (!StringUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject(json);

                Iterator<String> keys = jsonObject.keys();
                // Keys are collected first and removed after the loop, so the object is not
                // changed while its key iterator is in use.
                List<String> keysToRemove = new ArrayList<>();
                while (keys.hasNext()) {
                    String currentKey = keys.next();
                    JSONObject keyObject = jsonObject.optJSONObject(currentKey);
                    if (keyObject != null) {
                        String wish = keyObject.optString("wish");
                        if (!StringUtils.isEmpty(wish)) {
                            long timestamp = DateTimeUtils.parseTimestampMillis(wish);
                            long currentTimeMillis = System.currentTimeMillis();
                            // Entries whose parsed time is earlier than now are removed. Entries
                            // with an empty wish are kept.
                            if (timestamp < currentTimeMillis) {
                                // 存入待删除的列表
                                keysToRemove.add(currentKey);
                            }
                        }
                    }
                }

                for (String keyToRemove : keysToRemove) {
                    jsonObject.remove(keyToRemove);
                }

                // The object is written back even when nothing was removed.
                UserPrefs.getInstance().putStringForUser(storageKey, jsonObject.toString());
            }
        } catch (Exception e) {
        }
    }
    /**
     * Stores the wish under the key and replaces any earlier entry for it. Both branches build the
     * same entry; the first one starts from an empty object because nothing is stored yet. Because
     * clearExpiredWishes parses the value as a time, a wish should be a time string that
     * DateTimeUtils can read.
     */
    public static void saveWish(String key, String wish) {
        String storageKey = buildPreTimeKey();
        try {
            String json = UserPrefs.getInstance().getStringForUser(storageKey, "");
            if (StringUtils.isEmpty(json)) {
                JSONObject jsonObject = new JSONObject();
                JSONObject keyObject = new JSONObject();
                keyObject.put("wish", wish);
                jsonObject.put(key, keyObject);
                UserPrefs.getInstance().putStringForUser(storageKey, jsonObject.toString());
            } else {
                JSONObject jsonObject = new JSONObject(json);
                JSONObject keyObject = new JSONObject();
                keyObject.put("wish", wish);
                jsonObject.put(key, keyObject);
                UserPrefs.getInstance().putStringForUser(storageKey, jsonObject.toString());
            }
        } catch (Exception e) {
        }
    }



    private static final String STORAGE_KEY = "preTime_";
    private static final String EMPTY_JSON = "";

}
