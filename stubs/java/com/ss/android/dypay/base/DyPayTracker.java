/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.base;

/** The SDK's event tracking: records nothing. */
public final class DyPayTracker {
    private DyPayTracker() {
    }

    public static void trackEvent(String event) {
    }
}
