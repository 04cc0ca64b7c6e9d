/*
 * Caches one key string from a native library call in public static fields and fetches it again on
 * the first call after a day, timed by System.nanoTime.
 */
package com.belralor.booking.common.util;

import com.belralor.booking.nativelib.DidaLib;

public class UpdateMarkUtil {
    public static String cachedKey = "";
    public static long cacheTimeNanos;
    public static boolean cacheValid;//是否有效
    public static long CACHE_DURATION_NANOS = 24 * 60 * 60 * 1000 * 1000L * 1000L; // 1天

    public static String getCachedKey() {
        refreshCache();
        return cachedKey;
    }

    public static void refreshCache() {
        // A zero cacheTimeNanos means never fetched; a failed fetch keeps the old key, so later
        // calls retry.
        if (cacheTimeNanos != 0 && (System.nanoTime() - cacheTimeNanos) >= CACHE_DURATION_NANOS) {
            cacheValid = false;//超过1天重新更新key
        }

        if (!cacheValid) {
            try {
                cachedKey = DidaLib.getAliTan1X1U();
            } catch (Throwable t) {
                return;
            }

            cacheTimeNanos = System.nanoTime();
            cacheValid = true;//有效
        }

    }
}
