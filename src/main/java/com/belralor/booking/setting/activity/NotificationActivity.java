/*
 * Settings screen for message reminders: it shows and changes the system push, WeChat
 * notification, marketing SMS and listen-broadcast (overlay permission) options. initView binds
 * the views, styles the status bar, attaches the scroll listener, fills the marketing texts from
 * CmsConfigCache, refreshes the WeChat and system push labels, and then loads the marketing switch
 * from the server. onResume refreshes the system push and overlay labels again, so their text
 * follows whatever the user changed in the system settings screens opened from here. The user type
 * read in onCreate picks which WeChat flag and role are used.
 */
package com.belralor.booking.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.setting.entity.PushSwitchEntity;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.RideNavigationHelper;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import app.report.AppLogger;
import app.ui.CmsConfigCache;
import app.ui.JumpConfirmDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息提醒设置
 */
public class NotificationActivity extends BaseActivity {

    /**
     * Values for EXTRA_USER_TYPE; any other value is handled like a passenger wherever the code
     * tests only for USER_TYPE_DRIVER.
     */
    public static final int USER_TYPE_PASSENGER = 0;
    public static final int USER_TYPE_DRIVER = 1;
    public static final String EXTRA_USER_TYPE = "user_type";

    /**
     * Read from the launch intent in onCreate, falling back to USER_TYPE_PASSENGER when the extra
     * is absent.
     */
    public int userType;

    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    @BindView(R.id.cl_wechat_service)
    ConstraintLayout cl_wechat_service;
    @BindView(R.id.tv_wechat_notify_status)
    TextView tv_wechat_notify_status;
    @BindView(R.id.tv_wechat_service)
    TextView tv_wechat_service;

    @BindView(R.id.tb_system)
    TextView tb_system;
    @BindView(R.id.tb_marketing_sms)
    ToggleButton tb_marketing_sms;
    @BindView(R.id.tv_marketing_sms_desc)
    TextView tv_marketing_sms_desc;
    @BindView(R.id.tv_listen_broadcast_status)
    TextView tv_listen_broadcast_status;

    //是否成功开启微信通知
    public boolean wechatNotifyOn = false;
    /**
     * Set to this activity in onCreate; used by the click handlers and network callbacks for
     * tracking events and for opening notification settings.
     */
    public Context appContext;

    /**
     * 打开[消息通知]设置页的入口
     * @param context 上下文
     * @param userType 用户类型 (0 乘客，1司机)
     */
    public static void start(Context context, int userType) {
        // Only the user type is passed; every other state on this screen is loaded by the activity
        // itself.
        Intent intent = new Intent(context, NotificationActivity.class);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        context.startActivity(intent);
    }

    public final void bindScrollListener() {
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> onScrollChanged(v, scrollX, scrollY, oldScrollX, oldScrollY));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_notification;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    @Override
    public void initView() {
        super.initView();
        // Binding must happen before the calls below, because they all read the @BindView fields.
        ButterKnife.bind(this);

        setupStatusBar();
        bindScrollListener();

        tb_marketing_sms.setText(CmsConfigCache.INSTANCE.getConfigText().getSetting_MarketingSMSSwitchMainTitle());
        tv_marketing_sms_desc.setText(CmsConfigCache.INSTANCE.getConfigText().getSetting_MarketingSMSSwitchDescription());
        // The WeChat label is set once here, while the system push and overlay labels are
        // refreshed again on each resume.
        refreshWechatStatus();
        refreshSystemPushStatus();
        bindMarketingSwitch();
    }

    @Override
    @OnClick({R.id.tv_wechat_notify_status, R.id.tb_system, R.id.tv_listen_broadcast_status})
    public void onClick(View v) {
        CydeZaHelp.a(v);
        Intent intent = new Intent();
        int i = v.getId();
        if (i == R.id.tb_system) {
            // When push is already enabled a confirm dialog is shown first, and only its cancel
            // button leads to the settings page; when push is off, the settings page opens
            // straight away.
            if (NotificationUtils.areNotificationsEnabled2(NotificationActivity.this)) {
                showSystemPushDialog(new JumpConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onGranted() {

                    }

                    @Override
                    public void onDenied() {
                        NotificationUtils.openNotificationSettings(appContext);
                    }
                });
            } else {
                NotificationUtils.openNotificationSettings(NotificationActivity.this);
            }
        } else if (i == R.id.tv_wechat_notify_status) {
            // Both tracking events are sent before the state checks, so they fire whether or not
            // the user is logged in.
            trackBasicSettingClick(tv_wechat_service.getText().toString());
            trackWechatClick();
            // With the service already on, the tap only shows a toast explaining that unfollowing
            // the account unbinds it.
            if (!wechatNotifyOn) {
                if (UserManager.isLoggedIn()) {
                    String cid = UserManager.getCid();
                    AppLogger.INSTANCE.info("get cid for wechat:" + cid);
                    // Drivers always pass role 2; everyone else passes the role reported by
                    // UserManager.
                    if (userType == USER_TYPE_DRIVER) {
                        RideNavigationHelper.followOfficialAccountByType(this, 2, cid);
                    } else {
                        RideNavigationHelper.followOfficialAccountByType(
                                this, UserManager.getUserRole(), cid);
                    }
                } else {
                    ActivityJumpUtil.redirectToLoginDefault(NotificationActivity.this);
                }
            } else {
                ToastUtil.showToastText("已开启微信通知服务，取消关注即解绑通知");
            }
        } else if (i == R.id.tv_listen_broadcast_status) {
            // With overlay permission already granted the dialog offers to turn it off; without it
            // the permission page opens directly.
            if (canDrawOverlays()) {
                showListenBroadcastDialog();
            } else {
                openOverlaySettings();
            }
        }
    }

    @Override
    public void onBackPressed() {
        finishActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing or default extra yields USER_TYPE_PASSENGER (0).
        userType = getIntent().getIntExtra(EXTRA_USER_TYPE, USER_TYPE_PASSENGER);
        appContext = NotificationActivity.this;
    }

    /**
     * 监听滑动事件，根据滑动的距离，改变commonTopTitle的背景透明度
     */
    private void onScrollChanged(NestedScrollView scrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // The title background fades in over the first 25dp of scroll: if 25dp is 75px, scrollY 30
        // gives alpha 0.4, and any scrollY of 75 or more is clamped to 1.
        int alphaScrollDist = ScreenUtil.dpToPxInt(this, 25);
        float alpha = Math.min((float) scrollY / alphaScrollDist, 1);
        commonTopTitle.setBgTitleViewAlpha(alpha);
    }

    /**
     * 判断是否有悬浮窗权限
     */
    public final boolean canDrawOverlays() {
        return Settings.canDrawOverlays(this);
    }

    /**
     * 显示自定义弹窗
     */
    public void showSystemPushDialog(JumpConfirmDialog.ConfirmCallback callback) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("若关闭消息推送，将无法及时收到行程状态更新、优惠活动等通知。");

        final AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("系统推送已开启")
                .setMessage(ssb).setConfirmText("保留开启").setCancelText("关闭推送")
                .setAutoCancel(true);
        // Only the cancel button runs the callback's onDenied; no confirm listener is set, so
        // callback.onGranted is never called from this dialog.
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                callback.onDenied();
            }
        });

        // The dialog is attached to whatever activity is current, and nothing is shown, nor any
        // callback run, when that activity is not a FragmentActivity.
        if (DiDaApplicationLike.getCurrentActivity() instanceof FragmentActivity) {
            FragmentActivity fragmentActivity = (FragmentActivity) DiDaApplicationLike.getCurrentActivity();
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            // The fragment tag is the simple class name of the JumpConfirmDialog singleton, even
            // though the dialog shown is built from AlertDialog.
            String tagName = JumpConfirmDialog.INSTANCE.getClass().getSimpleName();
            builder.create().show(fragmentManager, tagName);
        }
    }

    /**
     * 显示自定义弹窗
     */
    public final void showListenBroadcastDialog() {

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append("若关闭听单播报，将无法及时收到听单语音提醒。");

        final AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("听单播报已开启")
                .setMessage(ssb).setConfirmText("保留开启").setCancelText("关闭播报")
                .setAutoCancel(true);
        builder.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // Cancelling sends the user to the overlay permission page, where the permission
                // can be revoked.
                openOverlaySettings();
            }
        });

        if (DiDaApplicationLike.getCurrentActivity() instanceof FragmentActivity) {
            String tagName = "ListenBroadcastAuthorization";
            FragmentActivity fragmentActivity = (FragmentActivity) DiDaApplicationLike.getCurrentActivity();
            FragmentManager fragmentManager = fragmentActivity.getSupportFragmentManager();
            builder.create().show(fragmentManager, tagName);
        }
    }

    /**
     * 关闭当前Activity
     */
    public final void finishActivity() {
        // Used for both the back key and the title bar back icon, so both close the screen the
        // same way.
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * 加载营销短信开关状态
     */
    public final void loadMarketingSwitch() {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_cid", UserManager.getCid());
        // Switch type 0 is used to read the current state, while a tap saves it under type 4.
        params.put("switch_type", "0");
        ChannelHelper.getInstance().getAsync("user/base/common/switch", params, new NetClient.ResultCallback<PushSwitchEntity>() {
            @Override
            public void onResponse(PushSwitchEntity response) {
                if (response != null) {

                    if (response.getSwitch_List() != null && response.getSwitch_List().getMkt_sms_switch() != null) {
                        // A server value of 0 means enabled, so the toggle is checked only for 0;
                        // a null list or null value leaves the toggle unchanged.
                        tb_marketing_sms.setChecked(response.getSwitch_List().getMkt_sms_switch() == 0);
                    }
                }
            }

            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                // On a failed or unreachable request the toggle is shown as enabled.
                tb_marketing_sms.setChecked(true);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                tb_marketing_sms.setChecked(true);
            }
        });
    }

    /**
     * 跳转到悬浮窗权限页面
     */
    public final void openOverlaySettings() {
        try {
            // The package URI opens the overlay permission page for this app only.
            Intent intent = new Intent(android.provider.Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            // If that page cannot be started, the broader app settings screen from the base class
            // is opened instead.
            gotoSettings();
        }
    }

    /**
     * 修改营销短信开关状态
     */
    public final void updateMarketingSwitch(boolean status, String type) {
        HashMap<String, String> params = new HashMap<>(1);
        params.put("user_cid", UserManager.getCid());
        // Encodes the new state with the same convention used when loading: "0" for enabled, "1"
        // for disabled.
        params.put("switch_status", status ? "0" : "1");
        params.put("switch_type", type);

        ChannelHelper.getInstance().postAsync("user/base/common/switch/update", params, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                // Restores the state from before the tap, since the request to save the new one
                // failed.
                tb_marketing_sms.setChecked(!status);

                {
                    Map<String, Object> param = new HashMap<>();
                    // action is 1 for turning on and 0 for turning off; status is 0 here for
                    // failure and 1 in onResponse for success.
                    param.put("action", status ? 1 : 0);
                    param.put("status", 0);
                    AdTrackUtil.onEvent(appContext, "ckd_click_market_message_push", param);
                }
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                tb_marketing_sms.setChecked(!status);

                {
                    Map<String, Object> param = new HashMap<>();
                    param.put("action", status ? 1 : 0);
                    param.put("status", 0);
                    AdTrackUtil.onEvent(appContext, "ckd_click_market_message_push", param);
                }
            }

            @Override
            public void onResponse(BaseEntity response) {
                // The server's message is shown as the result toast, and the success event is
                // tracked even when the response is null.
                if (response != null) {
                    // 显示当前操作结果
                    ToastUtil.showToastText(response.getMessage());
                }

                {
                    Map<String, Object> param = new HashMap<>();
                    param.put("action", status ? 1 : 0);
                    param.put("status", 1);
                    AdTrackUtil.onEvent(appContext, "ckd_click_market_message_push", param);
                }
            }
        });
    }

    public final void setupStatusBar() {
        Window window = topActivity.getWindow();
        // Lets content draw beneath a transparent status bar.
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This second call replaces the flags set above, so the window ends with only light status
        // bar icons and fullscreen layout.
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The title bar is given the status bar height, so its contents stay below the icons the
        // content now draws beneath.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setOnBackImageViewClickListener(this::finishActivity);
    }

    /**
     * 刷新微信通知开关状态
     */
    public final void refreshWechatStatus() {
        // The WeChat row becomes visible only after all three checks pass: app config present, its
        // WeChat push flag equal to 1, and user info present; otherwise it keeps its layout
        // visibility and wechatNotifyOn stays false.
        if (UserManager.getAppConfig() == null) {
            return;
        }

        if (UserManager.getAppConfig().getWx_push_enable() != 1) {
            return;
        }

        if (UserManager.getUserInfo() == null) {
            return;
        }

        cl_wechat_service.setVisibility(View.VISIBLE);

        boolean isServiceOn;
        // Driver screens and role-2 users read the driver flag, role-1 users read the passenger
        // flag, and any other role counts as off.
        if (userType == USER_TYPE_DRIVER) {
            isServiceOn = UserManager.getUserInfo().getWx_push_driver_enable() == 1;
        } else {
            if (UserManager.getUserRole() == 2) {
                isServiceOn = UserManager.getUserInfo().getWx_push_driver_enable() == 1;
            } else if (UserManager.getUserRole() == 1) {
                isServiceOn = UserManager.getUserInfo().getWx_push_enable() == 1;
            } else {
                isServiceOn = false;
            }
        }

        // wechatNotifyOn is what the click handler and tracking read, so it must be updated
        // together with the label.
        if (isServiceOn) {
            tv_wechat_notify_status.setTextColor(getResources().getColor(R.color.color_6C757E));
            tv_wechat_notify_status.setText("已开启");
            wechatNotifyOn = true;
        } else {
            tv_wechat_notify_status.setTextColor(getResources().getColor(R.color.color_FF7700));
            tv_wechat_notify_status.setText("去开启");
            wechatNotifyOn = false;
        }
    }

    /**
     * Only the text follows the permission; the color is the same in both states.
     */
    public final void refreshListenBroadcastStatus() {
        if (canDrawOverlays()) {
            tv_listen_broadcast_status.setText("已开启");
        } else {
            tv_listen_broadcast_status.setText("去开启");
        }
        tv_listen_broadcast_status.setTextColor(getResources().getColor(R.color.color_FE5101));
    }

    public final void refreshSystemPushStatus() {
        boolean isSystemPushOn = NotificationUtils.areNotificationsEnabled2(NotificationActivity.this);
        if (isSystemPushOn) {
            tb_system.setText("已开启");
        } else {
            tb_system.setText("未开启");
        }

        // Keeps the overlay label current every time the push label is refreshed, including on
        // each resume.
        refreshListenBroadcastStatus();
    }

    public final void bindMarketingSwitch() {
        tb_marketing_sms.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                CydeZaHelp.a(v);
                // ToggleButton has already flipped its checked state by the time this runs, so
                // isChecked() is the newly chosen state.
                updateMarketingSwitch(tb_marketing_sms.isChecked(), "4");
            }
        });
        // Loads the saved state once, after the listener is in place; setChecked from the response
        // does not trigger the click listener.
        loadMarketingSwitch();
    }

    public final void trackWechatClick() {
        Map<String, Object> param = new HashMap<>();
        // is_open is 2 when the service is already on and 1 when it is off.
        param.put("is_open", wechatNotifyOn ? 2 : 1);
        param.put("setting_type", UserManager.getUserRole());
        AdTrackUtil.onEvent(appContext, "qckd_setting_official_account_notification_service_click", param);
    }

    public final void trackBasicSettingClick(String type) {
        Map<String, Object> param = new HashMap<>();
        param.put("type", type);
        param.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(appContext, "ckd_basic_app_set_inside", param);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the system push and overlay labels after returning from the settings pages
        // opened by this screen.
        refreshSystemPushStatus();
    }
}
