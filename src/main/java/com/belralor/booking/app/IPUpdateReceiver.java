/*
 * Handles the periodic IP-update broadcast. On the matching action it reschedules the next update
 * alarm, then asks the application to fetch the IP list and configuration. Once that fetch reports
 * completion, it posts a DateUtils2 event on the bus. The alarm is queued before the fetch starts,
 * so the next run does not depend on the fetch finishing.
 */
package com.belralor.booking.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.booking.core.push.model.DateUtils2;
import app.notify.AlarmHelper;
import app.push.BusDispatcher;

/**
 * 更新IP和配置文件的广播接收者
 */
public class IPUpdateReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onReceive(Context context, Intent intent) {
        // When a Robust patch is installed and supports this method, the patched code handles the
        // broadcast and the body below is skipped.
        if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 184, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Null intents and intents without an action are dropped here, which also keeps the equals
        // call below from running on a null action.
        if (intent == null || TextUtils.isEmpty(intent.getAction())){
            return;
        }
        if (intent.getAction().equals("com.tortelix.alarm.action.updateip")) {
            // Rescheduling first keeps the periodic chain going even if the fetch below never
            // calls back.
            AlarmHelper.scheduleUpdateIp(context);
            DiDaApplicationLike.application.getIpListAndConfigInfo(new ConfigUpdater.ConfigCallback() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onComplete() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 185, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    // Runs only after the fetch calls onComplete, so bus listeners see the
                    // refreshed IP list and config.
                    BusDispatcher.postToBus(new DateUtils2());
                }
            });
        }

    }
}
