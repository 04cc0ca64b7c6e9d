/*
 * Shows a title and a block of text passed in through the EXTRA_TITLE and EXTRA_CONTENT extras.
 * initView finds the title bar and text view, and onPostInitView fills them from the intent.
 */
package com.belralor.booking.setting.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.widget.titlebar.CustomTitleBarView;

public class LogSimpleTextInfoActivity extends BaseActivity {

    public static final String EXTRA_TITLE = "EXTRA_TITLE";
    public static final String EXTRA_CONTENT = "EXTRA_CONTENT";
    public CustomTitleBarView titleBar;
    public TextView infoText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_log_simple_text;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.layout_title_bar);
        infoText = findViewById(R.id.tv_info);
    }

    @Override
    public void onPostInitView() {
        Intent intent = getIntent();
        // A missing extra gives null, which is passed to the view as is.
        titleBar.setTitleText(intent.getStringExtra(EXTRA_TITLE));
        // The title bar's left text is hidden.
        titleBar.setLeftTextVisivility(View.GONE);
        infoText.setText(intent.getStringExtra(EXTRA_CONTENT));
    }
}
