/*
 * Shows a privacy settings screen whose rows open other screens: blacklist, driving authorization,
 * ad recommendation settings, emergency contact, and a web page for system permissions. initView
 * binds the views, makes the status bar transparent with dark icons, shows or hides the
 * authorization row from a dynamic config flag, and ties scrolling to the title bar's background
 * alpha. The title's back button and the system back press both end the activity through
 * finishAfterTransition, so any exit transition runs before it closes.
 */
package com.belralor.booking.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

/**
 * 隐私设置
 *
 * 包含功能：授权管理、黑名单、紧急联系人、广告设置、系统权限
 */
public class PrivacyActivity extends BaseActivity{

    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.rl_driver_authorization)
    RelativeLayout rl_driver_authorization;
    @BindView(R.id.rl_ad_settings)
    RelativeLayout rl_ad_settings;

    @Override
    public int getLayoutId() {
        return R.layout.activity_privacy;
    }

    @Override
    public void initView() {
        // Binding must come first: every annotated field is null until then, and initStatusBar
        // below already reads commonTopTitle.
        ButterKnife.bind(this);
        initStatusBar();
        commonTopTitle.setOnBackImageViewClickListener(this::finishWithTransition);
        // 动态配置开关，是否展示车联网
        if (ConfigDynamic.getInstance().getConfigm().getSetting_CarLifeEnable() == 1) {
            rl_driver_authorization.setVisibility(View.VISIBLE);
        } else {
            // Any flag value other than 1 hides the row with GONE, so it also takes no space in
            // the list.
            rl_driver_authorization.setVisibility(View.GONE);
        }
        // Every scroll change goes to onNestedScroll, which fades in the title bar background.
        nestedScrollView.setOnScrollChangeListener(this::onNestedScroll);
    }

    @Override
    public void onPostInitView() {

    }

    @Override
    public void onBackPressed() {
        finishWithTransition();
    }

    private void initStatusBar() {
        // Lets the content draw under a transparent status bar; the second setSystemUiVisibility
        // call then sets dark status bar icons while keeping the full-screen layout.
        Window window = topActivity.getWindow();
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        //设置字体黑色
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // The title bar takes the status bar height because the content now starts under the
        // status bar.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the dark status bar style to root_view and returns false; the actual status bar
        // setup for this screen happens in initStatusBar.
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * All five rows route here, and the view id picks the target screen; the shared Intent is
     * filled in only by the two cases that start an activity by class.
     */
    @OnClick({R.id.rl_blacklist,R.id.rl_driver_authorization,R.id.rl_ad_settings,R.id.rl_emergency_contact,R.id.rl_system_permission})
    public void onclick(View view){
        Intent intent = new Intent();
        switch (view.getId()){
            case R.id.rl_blacklist://黑名单
                BlackListActivity.openBlacklistHelp(this);
                break;
            case R.id.rl_driver_authorization://驾乘授权
                intent.setClass(this,DriverAuthorizationActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_ad_settings://广告推荐设置
                PushSettingActivity.start(this);
                break;
            case R.id.rl_emergency_contact://紧急联系人
                intent.setClass(this,EmergencyContactPersonalActivity.class);
                startActivity(intent);
                break;
            case R.id.rl_system_permission://系统权限
                // The permission page URL comes from AppConfig.getH5Url with a relative path, and
                // the empty string and three false flags go to WebviewActivity unchanged.
                String systemPermissionUrl = AppConfig.getH5Url("web-permissionsetting/");
                WebviewActivity.openWebview(this, systemPermissionUrl,
                        "", false, false, false);
                break;
            default:
                break;
        }
    }

    public final void finishWithTransition() {
        ActivityCompat.finishAfterTransition(this);
    }


    private void onNestedScroll(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The alpha is scrollY divided by 25dp in pixels, capped at 1. For example, if 25dp is
        // 75px, scrollY 30 gives 0.4 and any scrollY of 75 or more gives a fully opaque
        // background.
        float alpha = Math.min(1, ((float) scrollY /ScreenUtil.dpToPxInt(this,25)));
        commonTopTitle.setBgTitleViewAlpha(alpha);
    }


}
