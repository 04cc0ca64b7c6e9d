/*
 * Shows the screen a driver sees after verification succeeds, with a button to view the result and
 * an optional guide for following an official account to get notifications. onCreate binds the
 * views with ButterKnife, makes the screen full-screen translucent, wires the navigation bar's
 * back image, and then shows or hides the two notification views. The back image, the system back
 * key and goBack all end in initInputMethodManager, which finishes the activity. Many methods
 * first offer the call to PatchProxy and return early when a patch handles it, and the lifecycle
 * methods are wrapped in ActivityInfo trace calls.
 */
package com.belralor.booking.me.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.widget.BottomNavigationBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.LoginNavigator;
import com.belralor.booking.me.controller.UserManager;
import app.util2.DriverVerifyHelper;
import com.belralor.booking.util.RideNavigationHelper;
import app.util2.ScreenUtil;
import app.cydeza.CydeZaHelper;
import app.xlog.AppLogger;

/**
 * 车主 - 车主认证成功
 */
@Instrumented
public class DriverVerifySuccessActivity extends BaseActivity {
    /**
     * Patch hook read by each PatchProxy.proxy call in this class; when a call reports
     * isSupported, that method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Filled by ButterKnife.bind in onCreate and null before it, so the listener setup and the
     * visibility check must run after binding.
     */
    @BindView(R.id.bottomNavigationBar)
    public BottomNavigationBar bottomNavigationBar;
    /**
     * The tip and the guide are always shown or hidden together by initMapModule.
     */
    @BindView(R.id.tv_notify_open_tip)
    public TextView tv_notify_open_tip;
    @BindView(R.id.tv_notify_guide)
    public TextView tv_notify_guide;


    /**
     * Opens this screen from the host activity with an explicit intent that carries no extras; the
     * proxy call gets null as its target because the method is static.
     */
    public static void launch(Activity hostActivity) {
        if (PatchProxy.proxy(new Object[]{hostActivity}, null, changeQuickRedirect, true, 19446, new Class[]{Activity.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(hostActivity, DriverVerifySuccessActivity.class);
        hostActivity.startActivity(intent);
    }

    private void reportPictureInPictureSupport() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19448, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The anonymous listener has its own changeQuickRedirect and id, so its click can be
        // patched apart from this method; a click goes through goBack to initInputMethodManager,
        // which finishes the activity.
        bottomNavigationBar.setOnBackImageViewClickListener(new
                                                                    BottomNavigationBar.OnBackImageClickListener() {
                                                                        public static ChangeQuickRedirect changeQuickRedirect;

                                                                        @Override
                                                                        public void
                                                                        onBackClick() {
                                                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19455, new Class[0], Void.TYPE).isSupported) {
                                                                                return;
                                                                            }
                                                                            goBack(DriverVerifySuccessActivity.this);
                                                                        }
                                                                    });
    }


    private void initInputMethodManager() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19454, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Calls this class's finish override, which also reports the finish to ActivityInfo.
        finish();
    }

    private void initMapModule() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19453, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Both checks are needed: the global push flag must equal 1 and the driver's flag must
        // equal 0. For example, flags 1 and 0 show both views, while a driver flag of 1 or null
        // configs hides them. Each getter is guarded by its null check first.
        if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getWx_push_enable() == 1 &&
                UserManager.getUserInfo() != null && UserManager.getUserInfo().getWx_push_driver_enable() == 0) {
            tv_notify_open_tip.setVisibility(View.VISIBLE);
            tv_notify_guide.setVisibility(View.VISIBLE);
            return;
        }
        tv_notify_open_tip.setVisibility(View.GONE);
        tv_notify_guide.setVisibility(View.GONE);
    }

    /**
     * 供返回按钮回调调用，关闭页面
     *
     * @param activity 要关闭的页面
     */
    public static void goBack(DriverVerifySuccessActivity activity) {
        // Has no patch check of its own and relies on the one inside initInputMethodManager.
        activity.initInputMethodManager();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19451, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Skips super.onBackPressed and closes through the same path as the back image.
        initInputMethodManager();
    }


    @Override
    public boolean shouldApplyStatusBar() {
        // Returns false; the status bar is instead handled by ScreenUtil.setFullScreenTranslucent
        // in onCreate.
        return false;
    }

    /**
     * Only these two ids are bound, and every click is passed to CydeZaHelper.trackClick before
     * the switch.
     */
    @OnClick({R.id.tv_notify_guide, R.id.btn_verify_result})
    @Override
    public void onClick(View v) {
        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 19452, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        CydeZaHelper.trackClick(v);

        switch (v.getId()) {
            case R.id.btn_verify_result:
                // Opens the result with argument 0, then finishes so the user does not come back
                // to this screen.
                DriverVerifyHelper.showVerifyResultForUser(this, 0);
                finish();
                break;
            case R.id.tv_notify_guide:
                // A logged-out user is sent to login. A logged-in user's cid is logged and passed
                // with the current role, and topActivity is used as the context rather than this.
                if (UserManager.isLoggedIn()) {
                    String cid = UserManager.getCid();
                    AppLogger.instance.infoLogTag("get cid for wechat:" + cid);
                    RideNavigationHelper.followOfficialAccountByType(topActivity, UserManager.getCurrentRole(), cid);
                } else {
                    LoginNavigator.launchLogin((Context) topActivity);
                }

                break;
        }
    }

    @Override
    public int getLayoutId() {
        // The layout must hold the three bound views and btn_verify_result, or ButterKnife.bind
        // fails in onCreate.
        return R.layout.activity_verify_success;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(DriverVerifySuccessActivity.class.getName());
        // The patched path still closes the trace opened just above before it returns.
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 19447, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(DriverVerifySuccessActivity.class.getName());
            return;
        }
        super.onCreate(savedInstanceState);
        // Binding has to come before reportPictureInPictureSupport and initMapModule, which both
        // use the bound views.
        ButterKnife.bind(this);

        ScreenUtil.setFullScreenTranslucent(this);
        reportPictureInPictureSupport();
        initMapModule();
        ActivityInfo.endTraceActivity(DriverVerifySuccessActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19450, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish; every exit from this screen shown here goes through finish.
        ActivityInfo.finishActivity(DriverVerifySuccessActivity.class.getName());
    }

    @Override
    public void onPause() {
        // The pause trace brackets super.onPause, in the same way as the start and restart traces
        // below.
        ActivityInfo.pauseActivity(DriverVerifySuccessActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(DriverVerifySuccessActivity.class.getName());
    }

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(DriverVerifySuccessActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 19449, new Class[0], Void.TYPE).isSupported) {
            // As in onCreate, the early return still ends the resume trace that was opened.
            ActivityInfo.endResumeTrace(DriverVerifySuccessActivity.class.getName());
            return;
        }
        super.onResume();
        ActivityInfo.endResumeTrace(DriverVerifySuccessActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(DriverVerifySuccessActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(DriverVerifySuccessActivity.class.getName());
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(DriverVerifySuccessActivity.class.getName());
        super.onStart();
        ActivityInfo.endStartTrace(DriverVerifySuccessActivity.class.getName());
    }

    @Override
    public void onStop() {
        super.onStop();
        // Reports the stop after super.onStop, and unlike the other trace calls passes no class
        // name.
        ActivityInfo.stopActivity();
    }
}
