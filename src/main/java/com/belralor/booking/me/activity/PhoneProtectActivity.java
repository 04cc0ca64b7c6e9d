/*
 * Shows a static explanation of phone-number protection: two description lines with orange, bold
 * key phrases and a back button that closes the screen. The static start method uses a config flag
 * to choose between this screen and ThreshPhoneProtectActivity. initView binds the views before it
 * fills them, because the text and listener setup both use the bound fields.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.BottomNavigationBar;

import app.ui.SpannableTextBuilder;

/**
 * 虚拟号码保护介绍
 */
public class PhoneProtectActivity extends BaseActivity {
    /**
     * Read once, when the class is first initialized, so a later config change does not affect
     * start until the process restarts. Only the value 1 routes to ThreshPhoneProtectActivity; any
     * other value opens this activity.
     */
    public static int gotoThreshPage = DynamicConfigManager.getInstance().getConfig().getisGotoThreshPhoneProtectPage();

    @BindView(R.id.container)
    ViewGroup container;
    @BindView(R.id.tv_desc_one)
    TextView tv_desc_one;
    @BindView(R.id.tv_desc_two)
    TextView tv_desc_two;
    @BindView(R.id.bottomNavigationBar)
    BottomNavigationBar bottomNavigationBar;

    public static void start(Context context) {
        if (gotoThreshPage == 1) {
            ThreshPhoneProtectActivity.Companion.launch(context);
        } else {
            context.startActivity(new Intent(context, PhoneProtectActivity.class));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_phone_protect;
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before any use of the bound fields below; until then container and the text
        // views are null.
        ButterKnife.bind(this);
        ScreenUtil.setStatusBarBlack(this, container);

        // Highlighted phrases use opaque orange #FF7700 and bold, while the surrounding text uses
        // opaque near-black #FF1c1f21; both are ARGB strings parsed by Color.parseColor. Each
        // highlighted phrase gets its own span objects rather than reusing one pair.
        ForegroundColorSpan foregroundColorSpan0 = new ForegroundColorSpan(Color.parseColor("#FF7700"));
        StyleSpan styleSpan0 = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(Color.parseColor("#FF7700"));
        StyleSpan styleSpan1 = new StyleSpan(Typeface.BOLD);
        SpannableTextBuilder stb1 = new SpannableTextBuilder(this);
        stb1.appendColored("号码保护会对你的手机号码进行", Color.parseColor("#FF1c1f21"));
        stb1.appendSpans("加密处理", foregroundColorSpan0, styleSpan0);
        stb1.appendColored("，加密后对方将只能看到你的", Color.parseColor("#FF1c1f21"));
        stb1.appendSpans("虚拟号", foregroundColorSpan1, styleSpan1);
        stb1.appendColored("；", Color.parseColor("#FF1c1f21"));
        tv_desc_one.setText(stb1.getText());

        ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(Color.parseColor("#FF7700"));
        StyleSpan styleSpan2 = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundColorSpan3 = new ForegroundColorSpan(Color.parseColor("#FF7700"));
        StyleSpan styleSpan3 = new StyleSpan(Typeface.BOLD);
        SpannableTextBuilder stb2 = new SpannableTextBuilder(this);
        stb2.appendColored("虚拟号将在行程结束", Color.parseColor("#FF1c1f21"));
        stb2.appendSpans("6小时后失效", foregroundColorSpan2, styleSpan2);
        stb2.appendColored("，对方将无法通过该号码联系你，保护你的", Color.parseColor("#FF1c1f21"));
        stb2.appendSpans("隐私安全", foregroundColorSpan3, styleSpan3);
        stb2.appendColored("。", Color.parseColor("#FF1c1f21"));
        tv_desc_two.setText(stb2.getText());

        // Back only finishes this activity and sets no result for the caller.
        bottomNavigationBar.setOnBackImageViewClickListener(new BottomNavigationBar.OnBackImageClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // initView styles the status bar itself through ScreenUtil.setStatusBarBlack.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
