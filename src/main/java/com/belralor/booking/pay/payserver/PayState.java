/*
 * Ranks payment stages by declaration order and tests whether one stage has reached another,
 * unless a patch proxy supplies the answer.
 */
package com.belralor.booking.pay.payserver;

import androidx.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public enum PayState {
    UNDEFINED,
    GETPAYINFO,
    CALCULATE,
    PAY,
    QUERY;

    public static ChangeQuickRedirect changeQuickRedirect;

    public boolean isAtLeast(@NonNull PayState state) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 29420, new Class[]{PayState.class}, Boolean.TYPE);
        // Compares ordinals, so PAY.isAtLeast(CALCULATE) is true and CALCULATE.isAtLeast(PAY) is
        // false; reordering constants changes results.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : compareTo(state) >= 0;
    }
}
