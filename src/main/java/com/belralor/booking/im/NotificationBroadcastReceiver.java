package com.belralor.booking.im;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.report.AppLogger;

/**
 * Delete intent of the ongoing order notification built by NotificationService: it only records
 * that the user swiped the notification away.
 */
public class NotificationBroadcastReceiver extends BroadcastReceiver {
    public static final String TAG = NotificationBroadcastReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        AppLogger.INSTANCE.log(TAG, "order notification deleted");
    }
}
