/*
 * Shows a prompt asking the user to add a safety contact, with the title and description picked
 * from two boolean extras passed by start. Views are bound in initView through ButterKnife, and
 * the close icon is pushed below the status bar there. Tapping the set button opens
 * EmergencyContactPersonalActivity and closes this screen; cancel and the close icon both just
 * close it.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity;
import app.util2.ScreenUtil;

/**
 * 引导设置去设置安全联系人页面
 */
public class EmergencyContactGuideActivity extends BaseActivity {


    @BindView(R.id.tv_emergency_guide_set)
    TextView tv_emergency_guide_set;
    @BindView(R.id.tv_emergency_guide_cancel)
    TextView tv_emergency_guide_cancel;

    @BindView(R.id.tv_emergency_guide_desc)
    TextView tv_emergency_guide_desc;

    @BindView(R.id.tv_emergency_guide_title)
    TextView tv_emergency_guide_title;
    @BindView(R.id.iv_emergency_guide_close)
    ImageView ivBack;

    @BindView(R.id.ll)
    ViewGroup ll;

    /**
     * 是否是乘客
     */
    public static final String EXTRA_IS_PSG = "PARAM_ISPSG";

    /**
     * 来自下单流程
     */
    public static final String EXTRA_IS_FROM_PLACE_ORDER = "PARAM_IS_FROM_PLACE_ORDER";

    /**
     * Both flags go into the Intent as booleans; initView reads them back with true as the
     * default, so a launch that skips start behaves like a passenger coming from order placement.
     */
    public static void start(Context context, boolean isPsg, boolean isFromPlaceOrder) {
        Intent intent = new Intent(context, EmergencyContactGuideActivity.class);
        intent.putExtra(EXTRA_IS_PSG, isPsg);
        intent.putExtra(EXTRA_IS_FROM_PLACE_ORDER, isFromPlaceOrder);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_emergency_contact_guide;
    }

    @Override
    public void initView() {
        super.initView();
        // Must run before any bound field is touched below; the Unbinder it returns is not kept.
        ButterKnife.bind(this);
        boolean isPsg = getIntent().getBooleanExtra(EXTRA_IS_PSG, true);
        boolean isFromPlaceOrder = getIntent().getBooleanExtra(EXTRA_IS_FROM_PLACE_ORDER, true);
        // A non-passenger gets the generic safety title and text whatever isFromPlaceOrder holds;
        // for passengers only the title depends on it, e.g. isPsg true and isFromPlaceOrder false
        // shows the short title with the auto-share description.
        if (!isPsg) {
            tv_emergency_guide_title.setText("安全提示");
            tv_emergency_guide_desc.setText("为了你的出行安全，建议添加安全联系人，遇到危险可快速求助。");
        } else {
            if (isFromPlaceOrder) {
                tv_emergency_guide_title.setText("建议添加安全联系人");
            } else {
                tv_emergency_guide_title.setText("安全联系人");
            }
            tv_emergency_guide_desc.setText("添加后，城际订单将默认开启“自动分享行程”功能，若要关闭可访问“侧栏-安全中心-自动分享行程”进行操作");
        }

        // The cast requires the close icon's parent layout to give it margin-capable params,
        // otherwise it throws ClassCastException.
        ViewGroup.MarginLayoutParams hl = (ViewGroup.MarginLayoutParams) ivBack.getLayoutParams();
        int status_height = ScreenUtil.getStatusBarHeightRes(this);
        int top_adjust_height = (int) ScreenUtil.dpToPxDefault(20.0F);
        //top为adjust_height+status_height
        int top = top_adjust_height + status_height;
        hl.topMargin = top;
        ivBack.setLayoutParams(hl);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, ll, true);
        return false;
    }

    @OnClick({R.id.tv_emergency_guide_cancel, R.id.iv_emergency_guide_close})
    public void onCancelClick() {
        finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.tv_emergency_guide_set})
    public void onSetClick() {
        // finish follows the start call so this guide is not left on the back stack behind the
        // contact page.
        EmergencyContactPersonalActivity.start(this, true);
        finish();
    }
}
