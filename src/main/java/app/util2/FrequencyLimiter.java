/*
 * Allows an action only while its total count is below maxCount and at least dayCount days have
 * passed since the last allowed call. The count and the time are kept in AppPreferences under the
 * key plus a suffix. Non-positive limits always refuse.
 */
package app.util2;

import app.prefs.AppPreferences;

public class FrequencyLimiter {
    public static final String TIME_SUFFIX = "_time";
    public static final String DATE_SUFFIX = "_date";
    public static final long ONE_DAY_MILLIS = 24 * 60 * 60 * 1000L;

    public static boolean tryAcquire(String key, int dayCount, int maxCount) {
        if (dayCount <= 0 || maxCount <= 0) {
            return false;
        }
        String maxCountKey = new StringBuilder(key).append(TIME_SUFFIX).toString();
        String dateKey = new StringBuilder(key).append(DATE_SUFFIX).toString();
        int currentCount = AppPreferences.getInstance().readInt(maxCountKey, 0);
        long lastTime = AppPreferences.getInstance().readCachedLong(dateKey, 0L);
        long currentTime = System.currentTimeMillis();
        // With dayCount 1, a call allowed at time T makes a call at T+23h fail; the count is never
        // reset, so after maxCount grants every call fails.
        if (currentTime - lastTime >= dayCount * ONE_DAY_MILLIS && currentCount < maxCount) {
            AppPreferences.getInstance().cacheIntPlain(maxCountKey, currentCount + 1);
            AppPreferences.getInstance().cacheLong(dateKey, currentTime);
            return true;
        }
        return false;
    }

}
