/*
 * Listens for the system close-dialogs broadcast and reads its reason extra. A home-key reason
 * becomes a HomeClickEvent posted through EventBusHelper, a recent-apps reason is only logged, and
 * other or empty reasons are ignored.
 */
package com.belralor.booking.me.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.HomeClickEvent;

import app.log2.Logger2;

public class HomeClickReceiver extends BroadcastReceiver {

    public static final String TAG = "HomeClickReceiver";
    /**
     * Key of the string extra that says why the system dialogs are being closed.
     */
    public final String reasonExtraKey = "reason";
    public final String recentAppsReason = "recentapps";
    public final String homeKeyReason = "homekey";

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
            String reason = intent.getStringExtra(reasonExtraKey);
            // Broadcasts without a reason are dropped before any comparison below.
            if (!StringUtils.isEmpty(reason)) {
                Logger2.withTag(TAG).debug("reason = " + reason);

                // Only an exact "homekey" match posts the event.
                if (reason.equals(homeKeyReason)) {
                    //短按Home键
                    EventBusHelper.post(new HomeClickEvent());
                } else if(reason.equals(recentAppsReason)) {
                    //long press the Home key or the Recent Apps key
                    Logger2.withTag(TAG).debug("长按Home键");
                }
            }
        }
    }
}
