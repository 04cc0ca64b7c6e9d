/*
 * Keeps one JSON object per user id in AppPreferences, shaped as {gimsId: {"wish": value}}.
 * saveWish replaces the entry for an id. getWish first prunes entries whose "wish" value, parsed
 * as a compact date-time, is in the past, then reads the entry for the id. Every exception is
 * swallowed: writes are skipped and getWish returns "".
 */
package app.util2;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;

import app.prefs.AppPreferences;
import com.belralor.booking.me.controller.UserManager;
import app.util.TextHelper;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

@Instrumented
public class WishStore {


    /**
     * The key includes the current cid, so each user id reads and writes its own object.
     */
    public static String getWishStorageKey() {
        return "preTime_" + UserManager.getCid();
    }

    /**
     * 删除过期的祝福
     */
    public static void removeExpiredWishes() {
        String key = getWishStorageKey();
        try {
            String usersWishJsonStr = AppPreferences.getInstance().readUserString(key, "");
            if (!TextHelper.isEmpty(usersWishJsonStr)) {
                JSONObject usersWishJson = new JSONObject(usersWishJsonStr);
                Iterator<String> usersKeyIter = usersWishJson.keys();
                // Keys are collected first and removed after the walk, because removing entries
                // during the keys() walk would change the map being iterated.
                final ArrayList<String> removeKeys = new ArrayList<>();
                while (usersKeyIter.hasNext()) {
                    final String usersKey = usersKeyIter.next();
                    JSONObject wishInfoJson = usersWishJson.optJSONObject(usersKey);
                    if (wishInfoJson != null) {
                        String wishTimeStr = wishInfoJson.optString("wish");
                        if (!TextHelper.isEmpty(wishTimeStr)) {
                            // Entries with a missing or empty "wish" are kept; if parsing or
                            // anything else throws, the catch skips the save below and the stored
                            // data stays unchanged.
                            long wishTimeMillis = DateUtils2.parseCompactDateTimeMillis(wishTimeStr);
                            if (wishTimeMillis < System.currentTimeMillis()) {
                                removeKeys.add(usersKey);
                            }
                        }
                    }
                }

                for (String removeKey : removeKeys) {
                    usersWishJson.remove(removeKey);
                }
                // The object is written back even when nothing was removed.
                String toSaveUsersWishStr = JSONObjectInstrumentation.toString(usersWishJson);
                AppPreferences.getInstance().cacheUserString(key, toSaveUsersWishStr);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 存入祝福到本地
     *
     * @param gimsId gimsId
     * @param wish   祝福
     */
    public static void saveWish(String gimsId, String wish) {
        String key = getWishStorageKey();
        try {
            String usersWishJsonStr = AppPreferences.getInstance().readUserString(key, "");
            JSONObject usersWishJson = null;
            // Both branches store {"wish": wish} under gimsId and replace any earlier entry for
            // that id; stored text that is not valid JSON throws in the constructor, and nothing
            // is saved.
            if (TextHelper.isEmpty(usersWishJsonStr)) {
                usersWishJson = new JSONObject();
                JSONObject wishJson = new JSONObject();
                wishJson.put("wish", wish);
                usersWishJson.put(gimsId, wishJson);
            } else {
                usersWishJson = new JSONObject(usersWishJsonStr);
                JSONObject wishJson = new JSONObject();
                wishJson.put("wish", wish);
                usersWishJson.put(gimsId, wishJson);
            }
            String toSaveUsersWishStr = JSONObjectInstrumentation.toString(usersWishJson);
            AppPreferences.getInstance().cacheUserString(key, toSaveUsersWishStr);
        } catch (Exception e) {
        }
    }

    /**
     * 获取祝福内容
     *
     * @param gimsId gimsId
     * @return 祝福内容
     */
    public static String getWish(String gimsId) {
        // Pruning runs before each read, so an entry whose time has passed returns "".
        removeExpiredWishes();
        try {
            String key = getWishStorageKey();
            String usersWishJsonStr = AppPreferences.getInstance().readUserString(key, "");
            if (!TextHelper.isEmpty(usersWishJsonStr)) {
                JSONObject usersWishJson = new JSONObject(usersWishJsonStr);
                JSONObject owerWishJson = usersWishJson.optJSONObject(gimsId);
                if (owerWishJson != null) {
                    // optString gives "" when the entry has no "wish" field.
                    return owerWishJson.optString("wish");
                }
            }
        } catch (Exception e) {
        }
        return "";
    }
}
