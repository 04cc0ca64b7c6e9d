package com.ishumei.storage;

import android.content.Context;
import android.content.SharedPreferences;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;

/**
 * Persists and provides the launch number, counted once per process
 */
@Instrumented
public final class LaunchCounter {

    /**
     * Zero means not yet counted in this process, so a failed or null-context call leaves it at 0
     * and a later call retries.
     */
    public static int launchCount = 0;

    public static int incrementLaunchCount(Context context) {
        // Early return if context is null
        if (context == null) {
            return 0;
        }

        // Cache check - return immediately if already computed
        int cached = launchCount;
        // Once set, the count is fixed for the process. Only the first successful call reads and
        // increments the stored number.
        if (cached != 0) {
            return cached;
        }

        try {
            SharedPreferences prefs = (context instanceof Context)?
                    XMLParseInstrumentation.getSharedPreferences(context, "auc", 0) :
                    context.getSharedPreferences("auc", 0);

            // A stored 4 becomes 5. 5 is written back and returned for every later call in this
            // process.
            int currentCount = prefs.getInt("auc", 0);
            currentCount++;

            prefs.edit().putInt("auc", currentCount).apply();
            launchCount = currentCount;
            return currentCount;
        } catch (Exception e) {
            // In case of storage issues, return a default value
            return 0;
        }
    }
}
