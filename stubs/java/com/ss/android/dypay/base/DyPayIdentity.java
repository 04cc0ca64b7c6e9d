/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.base;

/** The host app's identity for the cashier; the host registers none here, so the device id is empty. */
public final class DyPayIdentity {
    public static Provider provider = new Provider() {
        @Override
        public String outerDid() {
            return "";
        }
    };

    private DyPayIdentity() {
    }

    public interface Provider {
        String outerDid();
    }
}
