package accessibility;

import android.content.Context;
import android.view.accessibility.AccessibilityManager;

import java.lang.reflect.Field;

/**
 * Anti grab-order guard: switches off accessibility event delivery from this process, so an
 * accessibility service (automatic order grabbing tools) can neither read nor click the order
 * lists. Installed once per process; a failed reflective step leaves accessibility as it was.
 */
public final class AccessibilityHook {

    private static boolean installed;

    private AccessibilityHook() {
    }

    public static synchronized void install() {
        if (installed) {
            return;
        }
        installed = true;
        try {
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            AccessibilityManager manager = (AccessibilityManager) app.getSystemService(Context.ACCESSIBILITY_SERVICE);
            Field enabled = AccessibilityManager.class.getDeclaredField("mIsEnabled");
            enabled.setAccessible(true);
            enabled.setBoolean(manager, false);
        } catch (Throwable ignored) {
        }
    }

    public static void start() {
        install();
    }
}
