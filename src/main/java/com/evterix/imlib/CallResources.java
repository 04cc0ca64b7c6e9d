package com.evterix.imlib;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;

/**
 * Starting and binding the IM service (DidaIMService), and which app flavour the IM library runs
 * in (the driver app reads its own message provider).
 */
public class CallResources {

    public static boolean isDriverApp = false;

    /** Drawable of the gif the push banners show when their button image url is a gif; set by the app. */
    public static int PUSH_GIF;

    /**
     * Drawable of the large icon of the call notification; 0 shows none.
     */
    public static int notificationLargeIcon;

    /**
     * Binds the IM service; with startService it is also started, so it outlives the binding.
     * newProcess picks the refactored service process, which this build folds into the one
     * DidaIMService. Returns whether the bind was accepted.
     */
    public static boolean bindService(Context context, ServiceConnection connection, boolean newProcess,
                                      boolean startService) {
        if (context == null || connection == null) {
            return false;
        }
        // Named rather than referenced, so the callers build without the service's own classes.
        Intent intent = new Intent().setClassName(context, "com.evterix.imlib.DidaIMService");
        if (startService) {
            try {
                context.startService(intent);
            } catch (Exception e) {
                // Background start refused: the binding alone still brings the service up.
            }
        }
        return context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
    }

    public static boolean startImService(Context context, ServiceConnection connection, boolean newProcessEnable,
                                         boolean delay) {
        return bindService(context, connection, newProcessEnable, delay);
    }
}
