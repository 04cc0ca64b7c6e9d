/*
 * Wraps a context so that both startActivity overloads pass the intent through IntentFlagHelper
 * before delegating to the wrapped context.
 */
package app.analytics.events;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Context wrapper that fixes intent flags before starting activities.
 */
public class SafeContextWrapper extends ContextWrapper {

    public static final String TAG = "SafeContextWrapper";
    public static ChangeQuickRedirect changeQuickRedirect;

    public SafeContextWrapper(Context base) {
        super(base);
    }

    /**
     * Checks the base context rather than this wrapper, which is never an Activity, so an Activity
     * base still skips the flag.
     */
    private void applyIntentFlags(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 191, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            IntentFlagHelper.addNewTaskFlag(intent, getBaseContext());
        }
    }

    @Override
    public void startActivity(Intent intent) {
        if (!PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 189, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            // The flag is added in place on the caller's intent before the base call starts the
            // activity.
            applyIntentFlags(intent);
            super.startActivity(intent);
        }
    }

    @Override
    public void startActivity(Intent intent, Bundle options) {
        if (!PatchProxy.proxy(new Object[]{intent, options}, this, changeQuickRedirect, false, 190, new Class[]{Intent.class, Bundle.class}, Void.TYPE).isSupported) {
            // Same as the single-argument overload; options pass through untouched.
            applyIntentFlags(intent);
            super.startActivity(intent, options);
        }
    }
}
