/*
 * Shows a full-screen fee result page, and its only action, the bt_know button, records the click
 * and closes the page.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.driver.R;
import app.util2.ScreenUtil;

public class DriverFeeResultActivity extends BaseActivity{

    /**
     * Passes no extras; the caller's Activity serves only as the launching context.
     */
    public static void start(Activity activity){
        Intent intent = new Intent(activity,DriverFeeResultActivity.class);
        activity.startActivity(intent);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Returns false because onCreate sets up the full-screen status bar and the padding for it
        // by hand.
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_driver_fee_result);

        ViewGroup rootView = findViewById(R.id.root);
        ScreenUtil.setFullScreenStatusBar(this);
        // Content is drawn under the status bar, so the top padding is set to the status bar
        // height; the other three paddings keep their layout values.
        rootView.setPadding(rootView.getPaddingLeft(),ScreenUtil.getStatusBarHeightRes(this),rootView.getPaddingRight(),rootView.getPaddingBottom());

        TextView btKnow = findViewById(R.id.bt_know);
        btKnow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackClick(view);
                finish();
            }
        });
    }
}
