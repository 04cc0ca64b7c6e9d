/*
 * Decides each call by counting millisecond timestamps kept in shared preferences within a
 * configurable time window. allowRequest returns false and records a timestamp while the window is
 * open and the count is below the limit. Once the window has elapsed, the limit is reached, the
 * window is 0 or an error occurs, it flushes instead and returns true. A flush moves the stored
 * timestamps into pendingTimestamps, clears the set and restarts the window. setLimits stores the
 * window and the limit, and drainPendingTimestamps hands a flushed batch to the caller once.
 */
package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.ishumei.util.StringDecoder;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Collects timestamps in shared preferences and flushes them once a configured
 * time window has passed or a maximum count is reached
 */
@Instrumented
public final class RequestThrottle {

    public static RequestThrottle instance;
    public static final String prefsName;
    public static final String lastFlushTimeKey;
    public static final String windowMinutesKey;
    public static final String maxRequestsKey;
    public static final String requestTimesKey;
    // 配置上限
    public static final int MAX_WINDOW_MINUTES = 60 * 48;  // 48小时
    public static final int MAX_REQUESTS = 100;  // 最多100次请求

    static {
        prefsName = StringDecoder.decode("999ca08b96929a8c");
        lastFlushTimeKey = StringDecoder.decode("93");
        windowMinutesKey = StringDecoder.decode("8b8b93");
        maxRequestsKey = StringDecoder.decode("9c918b");
        requestTimesKey = StringDecoder.decode("8b");
    }
    public SharedPreferences prefs;
    /**
     * Null until a flush happens. A second flush before draining replaces the earlier batch rather
     * than adding to it.
     */
    public List<String> pendingTimestamps = null;
    public SharedPreferences.Editor editor;


    public RequestThrottle() {
        try {
            Context ctx = AppContextProvider.getContext();
            if (ctx != null) {
                prefs = (ctx instanceof Context)?
                        XMLParseInstrumentation.getSharedPreferences(ctx, prefsName, Context.MODE_PRIVATE) :
                        ctx.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                editor = prefs.edit();
            }
        } catch (Throwable ignored) {
        }
    }

    public static synchronized RequestThrottle getInstance() {
        if (instance == null) {
            instance = new RequestThrottle();
        }
        return instance;
    }

    private void recordRequest() {
        // Copies the stored set before adding to it, because the set returned by getStringSet must
        // not be modified in place. Two calls in the same millisecond produce the same string and
        // collapse into one entry.
        Set<String> requestTimes = new HashSet<>(prefs.getStringSet(requestTimesKey, new HashSet<String>()));
        requestTimes.add(System.currentTimeMillis() + "");
        editor.putStringSet(requestTimesKey, requestTimes);
        editor.apply();
    }

    private void flushRequests() {
        Set<String> requestTimes = prefs.getStringSet(requestTimesKey, new HashSet<String>());
        // Snapshot copy taken before the stored set is replaced with an empty one below.
        pendingTimestamps = new ArrayList<>(requestTimes);

        long now = System.currentTimeMillis();
        editor.putLong(lastFlushTimeKey, now);
        editor.putStringSet(requestTimesKey, new HashSet<String>());
        editor.apply();
    }


    public final synchronized void setLimits(int windowMinutes, int maxRequests) {
        // Non-positive arguments leave the stored setting unchanged, so a window cannot be turned
        // off back to 0 through this method.
        if (editor == null) return;

        if (windowMinutes > 0) {
            editor.putInt(windowMinutesKey, windowMinutes);
        }
        if (maxRequests > 0) {
            editor.putInt(maxRequestsKey, maxRequests);
        }
        editor.apply();
    }

    /**
     * Transfers pending request timestamps to caller and clears internal state
     */
    public final synchronized List<String> drainPendingTimestamps() {
        List<String> result = new ArrayList<>();
        if (pendingTimestamps == null) {
            return result;
        }
        result.addAll(pendingTimestamps);
        pendingTimestamps = null;
        return result;
    }


    public final synchronized boolean allowRequest() {
        try {
            if (prefs == null || editor == null) {
                return true;
            }

            // 读取配置，应用安全上限
            int windowMinutes = prefs.getInt(windowMinutesKey, 0);
            if (windowMinutes > MAX_WINDOW_MINUTES) {
                windowMinutes = MAX_WINDOW_MINUTES;
            }

            // windowMinutes = 0 表示不启用限流
            if (windowMinutes == 0) {
                flushRequests();
                return true;
            }

            long lastFlush = prefs.getLong(lastFlushTimeKey, 0);
            // Example: windowMinutes 30 gives 30 * 60000 = 1,800,000 ms. The long literal makes
            // the product a long.
            long windowMillis = windowMinutes * 60000L;

            long now = System.currentTimeMillis();
            // With no flush recorded, lastFlush is 0, so diff is the whole epoch time and the
            // first call flushes. Taking abs means a lastFlush in the future still counts as
            // elapsed once it is far enough away.
            long diff = Math.abs(now - lastFlush);

            if (windowMillis < diff) {
                flushRequests();
                return true;
            }

            // A limit that was never set reads as 0, which makes the size check below true even
            // for an empty set, so every call flushes and returns true.
            int maxRequests = prefs.getInt(maxRequestsKey, 0);
            if (maxRequests > MAX_REQUESTS) {
                maxRequests = MAX_REQUESTS;
            }

            Set<String> requestTimes = prefs.getStringSet(requestTimesKey, new HashSet<String>());
            if (requestTimes.size() >= maxRequests) {
                flushRequests();
                return true;
            }

            recordRequest();
            return false;
        } catch (Throwable ignored) {
            // 出错时清空记录并放行
            try {
                flushRequests();
            } catch (Throwable ce) {
            }
            return true;
        }
    }
}
