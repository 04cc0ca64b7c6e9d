/*
 * Broadcast receiver whose only action on any received intent is writing a debug log entry.
 */
package com.belralor.booking.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.log2.Logger2;

public class StartPushReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger2.debug("StartPushReceiver");
    }
}
