/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.webview;

/** The cashier page's way back: a message to hand to the page's script. */
public interface DyPayJsCallback {
    void sendMessageToJs(String message);
}
