/*
 * Stand-in for the Douyin pay SDK entry (com.ss.android.dypay.api.DyPay), which Maven Central does
 * not serve. A pay SDK: billing is a plain stand-in that answers unpaid. The Douyin app is reported
 * as not installed, and a pay call hands back an empty result map, so the app asks its server for
 * the order state (which stays unpaid).
 */
package com.ss.android.dypay.api;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class DyPay {

    public DyPay(Context context) {
    }

    public static boolean isDypayAppUsable(Context context) {
        return false;
    }

    public void pay(Map<String, String> params, IDyPayResultCallback callback, boolean useH5) {
        if (callback != null) {
            callback.onResult(new HashMap<>());
        }
    }
}
