/*
 * Ordered payment event stages; isAtLeast compares declaration order, so EVENT_PAY is at least
 * EVENT_CALCULATE.
 */
package com.belralor.booking.pay.payserver.payment_process;

import androidx.annotation.NonNull;

public enum PayEvent {
    /**
     * 默认情况
     */
    EVENT_UNDEFINED,
    EVENT_GETPAYINFO,
    EVENT_CALCULATE,
    EVENT_PAY;

    public boolean isAtLeast(@NonNull PayEvent state) {
        return compareTo(state) >= 0;
    }
}
