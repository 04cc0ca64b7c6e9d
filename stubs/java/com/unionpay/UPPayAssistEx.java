/*
 * Stand-in for the UnionPay payment plugin (com.unionpay.UPPayAssistEx), which Maven Central does not
 * serve. A pay SDK: billing is a plain stand-in that answers unpaid. No payment plugin is present, so
 * startPay opens nothing and returns PLUGIN_NOT_FOUND; no paid result ever comes back.
 */
package com.unionpay;

import android.content.Context;

public class UPPayAssistEx {
    public static final int PLUGIN_VALID = 0;
    public static final int PLUGIN_NOT_FOUND = -1;

    public static int startPay(Context context, String spId, String sysProvider, String orderInfo, String mode) {
        return PLUGIN_NOT_FOUND;
    }
}
