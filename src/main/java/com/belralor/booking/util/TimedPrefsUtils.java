/*
 * Stores SharedPreferences values that expire. Alongside the values, a JSON object string saved
 * under listname in the same preferences file maps each value's key to an expiry time in epoch
 * milliseconds. The put methods write a value and its expiry in one commit, and removeExpiredKeys
 * later deletes every key whose time has passed from both the JSON and the preferences. Only
 * getBooleanWithExpiry purges before reading; getLongValue and getStringValue return whatever is
 * stored.
 */
package com.belralor.booking.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONObject;

public class TimedPrefsUtils {

    /**
     * 去除过期的key值对
     */
    public static void removeExpiredKeys(Context context, String spname, String listname) {
        SharedPreferences sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        // No list yet means no key has an expiry, so nothing is written.
        String json = sp.getString(listname, null);
        if (json != null) {
            try {
                JSONObject jsonObj = new JSONObject(json);
                Iterator<String> keysItr = jsonObj.keys();
                // Expired keys are collected first and removed afterwards, so the JSON object is
                // not changed while its key iterator is in use.
                ArrayList<String> expiredkeys = new ArrayList<>();
                while (keysItr.hasNext()) {
                    String key = keysItr.next();
                    // A non-numeric entry makes getLong throw, which abandons the whole purge
                    // without writing anything.
                    long time = jsonObj.getLong(key);
                    // Example: a key stored at time 1000 with lineTime 5000 expires at 6000. Any
                    // purge after 6000 removes it, and the next getBooleanWithExpiry returns
                    // defaultValue.
                    if (System.currentTimeMillis() > time) {
                        expiredkeys.add(key);
                    }
                }
                for (int i = 0; i < expiredkeys.size(); i++) {
                    jsonObj.remove(expiredkeys.get(i));
                    editor.remove(expiredkeys.get(i));
                }
                editor.putString(listname, jsonObj.toString());
                editor.commit();
            } catch (Exception e) {
                return;
            }
        }
    }

    /**
     * An empty listName skips the purge, so the stored value is returned even if its expiry has
     * passed.
     */
    public static boolean getBooleanWithExpiry(Context context, String spname, String listName, String key, boolean defaultValue) {
        if (!TextUtils.isEmpty(listName)) {
            removeExpiredKeys(context, spname, listName);
        }
        SharedPreferences sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defaultValue);
    }

    public static long getLongValue(Context context, String spname, String key, long defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
        return sp.getLong(key, defaultValue);
    }

    public static String getStringValue(Context context, String spname, String key, String defaultValue) {
        SharedPreferences sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
        return sp.getString(key, defaultValue);
    }


    /**
     * 根据过期时间在list中记录key值
     */
    public static void putBooleanWithExpiry(Context context, String spname, String listname, String key, boolean value, long lineTime) {
        SharedPreferences sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        recordExpiryTime(sp, editor, listname, key, lineTime);
        editor.commit();
    }

    /**
     * Adds the key's expiry to the JSON list through the caller's editor without committing, so
     * the caller's commit saves the value and its expiry together. An existing entry is kept
     * unchanged, so writing the key again does not extend its expiry. A lineTime of 0 means one
     * day (86400000 ms) from now. Parse errors are swallowed, which leaves the list unchanged
     * while the value is still committed.
     */
    public static void recordExpiryTime(SharedPreferences sp, SharedPreferences.Editor editor, String listname, String key, long lineTime) {
        String json = sp.getString(listname, null);
        try {
            JSONObject jsonObj;
            if (json == null) {
                jsonObj = new JSONObject();
            } else {
                jsonObj = new JSONObject(json);
            }
            Iterator<String> keysItr = jsonObj.keys();
            boolean isHasKey = false;
            while (keysItr.hasNext()) {
                String record = keysItr.next().toString();
                if (record.equals(key)) {
                    isHasKey = true;
                    break;
                }
            }
            if (!isHasKey) { // 存入的key
                if(lineTime==0L) {
                    jsonObj.put(key, System.currentTimeMillis() + 86400000L);// 默认一天后过期
                }else {
                    jsonObj.put(key, System.currentTimeMillis() + lineTime);// 过期时间
                }
            }
            editor.putString(listname, jsonObj.toString());
        } catch (Exception e) {

        }
    }

    /**
     * Always uses the one-day default expiry, because lineTime is passed as 0.
     */
    public static void putLongWithExpiry(Context context, String spname, String listname, String key, long value) {
        SharedPreferences sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        recordExpiryTime(sp, editor, listname, key, 0);
        editor.commit();
    }

    /**
     * Uses the same one-day default expiry as putLongWithExpiry.
     */
    public static void putStringWithExpiry(Context context, String spname, String listname, String key, String value) {
        SharedPreferences sp = context.getSharedPreferences(spname, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        recordExpiryTime(sp, editor, listname, key, 0);
        editor.commit();
    }


}
