/*
 * Keeps per-ride, time-limited flags as one JSON object serialized into a single UserPrefs string.
 * Each flag key maps to {"time": expiry millis}. markKey sets a key to expire 48 hours after the
 * call, containsKey checks only that the key is present, and clearExpired purges keys whose expiry
 * has passed. Every operation reparses and rewrites the whole string.
 */
package com.belralor.booking.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import storage2.UserPrefs;

public class RideTempCache {

    /**
     * Collects expired keys first and removes them after the scan, so the object is not modified
     * while its key iterator is in use.
     */
    public static void clearExpired() {
        JSONObject jsonObject = getCacheJson();
        if (jsonObject == null) return;
        Iterator<String> keys = jsonObject.keys();
        List<String> deleteList = new ArrayList<>();
        while (keys.hasNext()) {
            String key = keys.next();
            JSONObject json = jsonObject.optJSONObject(key);
            // Entries that are not objects get -1, and entries with no time get 0 from optLong.
            // Both therefore count as expired and are deleted.
            long time = json != null ? json.optLong("time") : -1L;
            if (System.currentTimeMillis() > time) {
                deleteList.add(key);
            }
        }
        for (int i = 0; i < deleteList.size(); i++) {
            jsonObject.remove(deleteList.get(i));
        }
        saveCache(jsonObject);
    }

    public static void markKey(String s) {
        JSONObject jsonObject = getCacheJson();
        // An empty or unparseable stored string yields null, so marking starts a fresh object and
        // the previous content is overwritten on save.
        if (jsonObject == null) jsonObject = new JSONObject();
        JSONObject rideObject = jsonObject.optJSONObject(s);
        if (rideObject == null) rideObject = new JSONObject();
        try {
            // 2 * 24 * 60 * 60 * 1000 is 172,800,000 ms (48 hours), which fits in an int before it
            // is added to the long timestamp. Marking an existing key again pushes its expiry
            // forward.
            rideObject.put("time", System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000);
            jsonObject.put(s, rideObject);
            saveCache(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /****************   是否开启即时上车提醒   ****************/
    public static boolean isBeginOpen(String ride_id){
        return containsKey(ride_id +"__d_begin_open");
    }

    public static void markBeginOpen(String ride_id){
        markKey(ride_id +"__d_begin_open");
    }

    /****************   是否开启安全守护   ****************/
    public static boolean isSafeOpen(String ride_id){
        return containsKey(ride_id +"__d_safe_open");
    }

    public static void markSafeOpen(String ride_id){
        markKey(ride_id +"__d_safe_open");
    }

    /****************   是否弹出过录音提醒   ****************/
    public static boolean isRecordShown(String ride_id){
        return containsKey(ride_id +"__d_record_show");
    }

    public static void markRecordShown(String ride_id){
        markKey(ride_id +"__d_record_show");
    }

    /****************   是否打开录音   ****************/
    public static boolean isRecordSwitchOn(String ride_id, int now_role){
        // The role is part of the key: ride "88" with role 1 becomes "88_1_record_switch", so each
        // role's switch is tracked separately.
        return containsKey(ride_id +"_"+ now_role +"_record_switch");
    }

    public static void markRecordSwitch(String ride_id, int now_role) {
        markKey(ride_id +"_"+ now_role +"_record_switch");
    }

    public static void removeRecordSwitch(String ride_id, int now_role) {
        removeKey(ride_id +"_"+ now_role +"_record_switch");
    }

    public static JSONObject getCacheJson(){
        String ids = UserPrefs.getInstance().getString2("SP_RIDE_TEMP_IDS_CACHE", "");
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(ids);
        } catch (Exception e) {
            jsonObject = null;
        }
        return jsonObject;
    }

    public static void removeKey(String s) {
        JSONObject jsonObject = getCacheJson();
        if (jsonObject == null) return;
        jsonObject.remove(s);
        saveCache(jsonObject);
    }

    /**
     * Expiry is not checked here, so a flag stays true past its time until clearExpired runs.
     */
    public static boolean containsKey(String s) {
        JSONObject jsonObject = getCacheJson();
        if (jsonObject == null) return false;
        JSONObject rideObject = jsonObject.optJSONObject(s);
        return rideObject != null;
    }

    public static void saveCache(JSONObject s){
        String jsonStr = s.toString();
        UserPrefs.getInstance().cacheString("SP_RIDE_TEMP_IDS_CACHE", jsonStr);
    }

}
