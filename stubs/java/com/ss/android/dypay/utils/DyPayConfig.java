/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.utils;

import java.util.Map;

/** The host's screen animations by key; none set, so the SDK's own apply. */
public final class DyPayConfig {
    public static Map<String, Integer> animationConfig;

    private DyPayConfig() {
    }
}
