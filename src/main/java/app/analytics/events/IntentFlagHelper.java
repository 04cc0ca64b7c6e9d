/*
 * Makes sure an intent started from a non-activity context carries the new-task flag on newer
 * platform levels.
 */
package app.analytics.events;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Adds FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-activity context.
 */
public class IntentFlagHelper {

    public static final String TAG = "IntentCheck";
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void addNewTaskFlag(Intent intent, Context context) {
        if (!PatchProxy.proxy(new Object[]{intent, context}, null, changeQuickRedirect, true, 186, new Class[]{Intent.class, Context.class}, Void.TYPE).isSupported) {
            try {
                // Only API level 28 and above are handled; older levels leave the intent as it is.
                if (Build.VERSION.SDK_INT >= 28) {
                    boolean isActivity = context instanceof Activity;
                    // Activity contexts are skipped, and an intent that already has the bit is
                    // left untouched.
                    if (!isActivity && (intent.getFlags() & 268435456) == 0) {
                        intent.addFlags(268435456);
                    }
                }
            } catch (Exception e) {
                // Any failure is rethrown unchecked, so the caller's startActivity does not run.
                throw new RuntimeException(e);
            }
        }
    }
}
