/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.activity;

import android.app.Activity;
import android.view.View;

/** The back button of an SDK screen: acts as the system back key. */
public class BackClickListener implements View.OnClickListener {
    private final Activity activity;

    public BackClickListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}
