// Stand-in for the MSA OAID SDK (com.bun.miitmdid, the alliance's oaid_sdk aar, not served by Maven Central): this device does not support OAID, so InitSdk answers INIT_ERROR_DEVICE_NOSUPPORT (1008612) and calls no listener.
package com.bun.miitmdid.core;

import android.content.Context;

import com.bun.miitmdid.interfaces.IIdentifierListener;

public class MdidSdkHelper {

    public static final int INIT_ERROR_DEVICE_NOSUPPORT = 1008612;

    /** Accepts any non-empty certificate text. */
    public static boolean InitCert(Context context, String cert) {
        return cert != null && !cert.isEmpty();
    }

    public static void setGlobalTimeout(long timeoutMs) {
    }

    public static int InitSdk(Context context, boolean isLogOn, IIdentifierListener listener) {
        return INIT_ERROR_DEVICE_NOSUPPORT;
    }
}
