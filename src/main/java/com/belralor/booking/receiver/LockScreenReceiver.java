package com.belralor.booking.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Registered by LockScreenService for screen off / screen on / user present. It keeps whether the
 * device is currently locked: screen off locks, user present (keyguard gone) unlocks.
 */
public class LockScreenReceiver extends BroadcastReceiver {

    private static volatile boolean locked;

    public static boolean isLocked() {
        return locked;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_SCREEN_OFF.equals(action)) {
            locked = true;
        } else if (Intent.ACTION_USER_PRESENT.equals(action)) {
            locked = false;
        }
    }
}
