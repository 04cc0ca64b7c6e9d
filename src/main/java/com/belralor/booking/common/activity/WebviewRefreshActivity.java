/*
 * Extends the web view activity so that each restart reads a refresh event from the launch intent
 * and, for the location event, tells the page's script controller to refresh location. Both
 * lifecycle methods first offer the call to the patch proxy.
 */
package com.belralor.booking.common.activity;

import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WebviewRefreshActivity extends WebviewActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String refreshEvent;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 887, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onRestart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 888, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onRestart();
        // Read again on every restart from the launch intent, so the same event repeats unless the
        // intent is replaced.
        refreshEvent = getIntent().getStringExtra("refreshEvent");
        // A missing extra becomes the empty string so the string switch never throws on null. It
        // and any unknown event do nothing.
        switch (refreshEvent == null ? "" : refreshEvent) {
            case "refreshLocation":
                jsController.notifyRefreshLocation();
                break;
            default:
                break;
        }
    }
}
