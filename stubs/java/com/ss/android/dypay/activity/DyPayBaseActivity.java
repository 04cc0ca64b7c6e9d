/*
 * Stand-in for the Douyin pay SDK (com.ss.android.dypay), which Maven Central does not serve. A pay
 * SDK: billing answers unpaid; its H5 cashier screen is never opened by the stand-in DyPay.
 */
package com.ss.android.dypay.activity;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;

/** The SDK screens' base: shows the screen's layout over its transparent colour. */
public abstract class DyPayBaseActivity extends Activity {
    private View contentView;

    public abstract int getLayoutId();

    public abstract int getTransparentColor();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawable(new ColorDrawable(getTransparentColor()));
        contentView = getLayoutInflater().inflate(getLayoutId(), null);
        setContentView(contentView);
    }

    public View getContentView() {
        return contentView;
    }
}
