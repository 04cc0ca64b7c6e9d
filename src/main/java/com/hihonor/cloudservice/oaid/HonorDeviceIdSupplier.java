/*
 * Looks up the device's OAID, first from system settings and, when that yields nothing, by binding
 * to a system service and asking it through an AIDL callback. Both paths pass candidate values
 * through checkOaid, so empty values and ZERO_OAID are never returned, and null means no usable
 * ID. The service path blocks the calling thread for up to five seconds while it waits for the
 * binder, then unbinds once bound.
 */
package com.hihonor.cloudservice.oaid;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public class HonorDeviceIdSupplier {
    private static final String ACTION_HONOR_DEVICE_ID_SERVICE = "com.hihonor.id.HnOaIdService";
    private static final String GLOBAL_OAID_KEY = "oaid";
    private static final String HONOR_PACKAGE_NAME = "com.hihonor.id";
    private static final String OAID_LIMIT_SETTING_KEY = "oaid_limit_state";
    private static final String RET_OAID_KEY = "oa_id_flag";
    private static final String ZERO_OAID = "00000000-0000-0000-0000-000000000000";

    public static final class OaidServiceConnection implements ServiceConnection {
        /**
         * Hands the binder from onServiceConnected to the thread waiting in awaitBinder.
         */
        private final LinkedBlockingQueue<IBinder> binderQueue;

        private OaidServiceConnection() {
            this.binderQueue = new LinkedBlockingQueue<>();
        }

        public IBinder awaitBinder() throws InterruptedException {
            // poll returns null after five seconds without a connection.
            return this.binderQueue.poll(5, TimeUnit.SECONDS);
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            this.binderQueue.offer(service);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    }

    public static final class OaidCallback extends IOAIDCallBack.Stub {
        private String oaid;

        private OaidCallback() {
        }

        public String getOaid() {
            return this.oaid;
        }

        @Override
        public void handleResult(int result, Bundle bundle) {
            if (result == 0 && bundle != null) {
                String oaid = bundle.getString(HonorDeviceIdSupplier.RET_OAID_KEY);
                if (HonorDeviceIdSupplier.checkOaid(oaid)) {
                    this.oaid = oaid;
                }
            }
        }
    }

    public String getOAID(Context context) {
        if (context == null) {
            return null;
        }
        String oaid = tryReadFromSettings(context);
        if (oaid != null) {
            return oaid;
        }
        return tryGetFromService(context);
    }

    private static boolean checkOaid(String oaid) {
        // Returns false for null or empty strings and for ZERO_OAID in any letter case.
        return (TextUtils.isEmpty(oaid) || ZERO_OAID.equalsIgnoreCase(oaid)) ? false : true;
    }

    private String tryReadFromSettings(Context context) {
        String oaid = null;
        try {
            // A missing limit setting parses as false; when it reads "true", null is returned here
            // and getOAID falls back to the service.
            if (Boolean.parseBoolean(Settings.Secure.getString(context.getContentResolver(), OAID_LIMIT_SETTING_KEY))) {
                return oaid;
            }
            oaid = Settings.Global.getString(context.getContentResolver(), GLOBAL_OAID_KEY);
            if (checkOaid(oaid)) {
                return oaid;
            }
            return null;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Call this off the main thread: onServiceConnected is delivered on the main thread, so
     * waiting there would block until the poll times out and then return null.
     */
    private String tryGetFromService(Context context) {
        String oaid = null;
        OaidServiceConnection conn = new OaidServiceConnection();
        Intent intent = new Intent(ACTION_HONOR_DEVICE_ID_SERVICE);
        intent.setPackage(HONOR_PACKAGE_NAME);
        // Flag 1 is Context.BIND_AUTO_CREATE, which starts the service if needed; a false result
        // goes straight to returning null.
        if (context.bindService(intent, conn, 1)) {
            try {
                IBinder binder = conn.awaitBinder();
                if (binder != null) {
                    IOAIDService service = IOAIDService.Stub.asInterface(binder);
                    OaidCallback callback = new OaidCallback();
                    // oaid is read as soon as getOAID returns. It holds only what handleResult set
                    // by then, and null otherwise.
                    service.getOAID(callback);
                    oaid = callback.getOaid();
                }
                // Each path out of the try unbinds. Ordinary exceptions are swallowed, so oaid
                // keeps whatever was read, while other throwables are rethrown after unbinding.
                try {
                    context.unbindService(conn);
                } catch (Exception e) {
                }
            } catch (Exception e2) {
                try {
                    context.unbindService(conn);
                } catch (Exception e3) {
                }
            } catch (Throwable th) {
                try {
                    context.unbindService(conn);
                } catch (Exception e4) {
                }
                throw th;
            }
        }
        return oaid;
    }
}
