/*
 * Keeps a LockScreenReceiver registered for screen-off, screen-on and user-present broadcasts
 * while the service lives, and lets bound clients reach the running instance. onCreate registers
 * the receiver and onDestroy unregisters it, with null checks preventing double registration.
 */
package com.belralor.booking.service;

import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.Nullable;

import com.belralor.booking.receiver.LockScreenReceiver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LockScreenService extends Service {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returned from onBind; getService hands same-process clients the enclosing service itself.
     */
    public class LocalBinder extends Binder {
        public static ChangeQuickRedirect changeQuickRedirect;

        public LockScreenService getService() {
            return LockScreenService.this;
        }
    }

    public LocalBinder binder = new LocalBinder();
    public LockScreenReceiver receiver = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onCreate() {
        // When PatchProxy reports the call as supported, the rest of the body, including
        // super.onCreate, is skipped.
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30281, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onCreate();
        if (null == receiver) {
            receiver = new LockScreenReceiver();
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
            intentFilter.addAction(Intent.ACTION_SCREEN_ON);
            intentFilter.addAction(Intent.ACTION_USER_PRESENT);
            registerReceiver(receiver, intentFilter);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 30282, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        if (null != receiver) {
            unregisterReceiver(receiver);
            // Clearing the field keeps a repeated onDestroy from unregistering twice.
            receiver = null;
        }
    }
}
