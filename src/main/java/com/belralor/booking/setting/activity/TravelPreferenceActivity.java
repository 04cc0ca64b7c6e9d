/*
 * An Android screen for ride preferences: the commute-address hint, the default navigation app,
 * voice prompts, real-time traffic, automatic group creation for pooled orders, and quick
 * password-free payment. Voice, traffic and navigation choices are stored in UserPrefs. The group
 * switch is read from and written to the server through ChannelHelper. Quick-pay state comes from
 * PaySettingViewModel LiveData, which drives updateQuickPassUi and onQuickPayClosed, and EventBus
 * events trigger reloads or set the activity result. onCreate reads the launch extras and
 * registers with EventBus, and onDestroy unregisters. Most user actions also send an analytics
 * event through AdTrackUtil.
 */
package com.belralor.booking.setting.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.DriverNavigationHelper;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.NewSelectNavigationDialog;
import com.belralor.booking.dialog.SelectNavigationAppDialog;
import com.belralor.booking.dialog.SelectQuickPayDialog;
import com.belralor.booking.entity.QuickPassInfo;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.PaySettingViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.event.RefreshQuickPayEvent;
import com.belralor.booking.passenger.event.SelectQuickPayEvent;
import com.belralor.booking.setting.entity.PushSwitchEntity;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import java.util.HashMap;
import java.util.Map;

import storage2.UserPrefs;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 行程偏好页
 */
public class TravelPreferenceActivity extends BaseActivity {

    public static final int REQUEST_CODE_ADDRESS = 200;

    /**
     * Result code set when a SelectQuickPayEvent arrives. It only reaches a caller that launched
     * this screen for a result, which start() does not do.
     */
    public final static int RESULT_QUICK_PAY_SELECTED = 2000;
    /**
     * Extra keys written by start() and read back in onCreate.
     */
    public static final String SOURCE_KEY = "SOURCE";
    public static final String ORDER_ID_KEY = "ORDER_ID";

    /**
     * A stored navigation type n from 1 to 4 is shown as NAVIGATION_APP_NAMES[n - 1], so type 2
     * shows index 1. Type 4, the last entry, is the fallback written when neither Baidu nor Amap
     * is installed.
     */
    public final static String[] NAVIGATION_APP_NAMES = new String[]{"百度地图", "高德地图", "高德导航", "内置导航"};

    @BindView(R.id.rl_address)
    ConstraintLayout rl_address;
    @BindView(R.id.tv_address_status)
    TextView tv_address_status;
    @BindView(R.id.tb_status_group)
    ToggleButton tbStatusGroup;
    @BindView(R.id.tv_default_navigation)
    TextView tv_default_navigation;
    @BindView(R.id.root_view)
    RelativeLayout root_view;
    @BindView(R.id.tb_state_tag)
    ToggleButton tbStateTag;
    @BindView(R.id.tb_route_ing)
    ToggleButton tbRouteIng;


    @BindView(R.id.cl_create_group)
    ConstraintLayout cl_create_group;

    @BindView(R.id.clQuickPaySwitch)
    ViewGroup clQuickPaySetting;
    @BindView(R.id.tvQuickTitle)
    TextView tvQuickTitle;
    @BindView(R.id.tvQuickTips)
    TextView tvQuickTips;
    @BindView(R.id.flQuickPass)
    FrameLayout flQuickPass;
    @BindView(R.id.tvQuickPayChannel)
    TextView tvQuickPayChannel;
    @BindView(R.id.tvQuickPassStatus)
    TextView tvQuickPassStatus;

    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.rl_voice)
    View rlVoice;
    /**
     * Filled from the address screen's result (request 111) and shown once in onResume, then
     * cleared so it does not repeat on later resumes.
     */
    public String toastMessage;
    /**
     * Channel of the currently open quick pay. It is passed to the dialog when the user changes
     * the method, and set to null after a successful close.
     */
    public String quickPayChannel;

    public QuickPassInfo quickPassInfo;
    public PaySettingViewModel paySettingViewModel;

    /**
     * Stays null until the first server response for the group switch. The checked-change listener
     * ignores toggles while it is null, so the initial setChecked inside onResponse runs before
     * the field is assigned and does not post an update back to the server.
     */
    public Boolean groupSwitchOn;

    /**
     * Defaults to 2, is replaced by the intent extra in onCreate, and is forwarded to
     * SelectQuickPayDialog.
     */
    public int source = 2;

    /**
     * onCreate overwrites this with getStringExtra, which yields null when the extra is absent, so
     * this empty default does not survive in that case.
     */
    public String orderId = "";

    /**
     * Uses plain startActivity, so any setResult call made by this screen is not delivered back to
     * the launching activity.
     */
    public static void start(Activity activity, int source, String orderId) {
        Intent intent = new Intent(activity, TravelPreferenceActivity.class);
        intent.putExtra(SOURCE_KEY, source);
        intent.putExtra(ORDER_ID_KEY, orderId);
        activity.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_travel_preference;
    }

    @Override
    public void initView() {
        ButterKnife.bind(this);

        Window window = topActivity.getWindow();
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        //设置透明
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // This call replaces the flags set above, so the final flags are LIGHT_STATUS_BAR |
        // LAYOUT_FULLSCREEN, with LAYOUT_STABLE no longer applied.
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The layout draws under the transparent status bar, so the title bar is padded by the
        // status bar height.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));

        commonTopTitle.setOnBackImageViewClickListener(this::onBackPressed);
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The title background fades in over the first 25dp of scrolling. For example, at 3x
            // density the threshold is 75px, so scrollY 30 gives alpha 0.4, and 75px or more is
            // clamped to 1.
            float alpha = Math.min(1f, (float) scrollY / ScreenUtil.dpToPxInt(TravelPreferenceActivity.this, 25));
            commonTopTitle.setBgTitleViewAlpha(alpha);
        });

        V3UserInfoEntity uinfo = UserManager.getCurrentUser();
        // The voice row is shown only when the driver's allVerified value is 1, 2 or 3. A missing
        // user or missing driver info hides it.
        if (uinfo != null && uinfo.getDriverInfo() != null && (uinfo.getDriverInfo().getAllVerified() == 1 || uinfo.getDriverInfo().getAllVerified() == 2 || uinfo.getDriverInfo().getAllVerified() == 3)) {
            rlVoice.setVisibility(View.VISIBLE);
            // Reports whatever checked state the toggle has at this point in setup.
            trackRideSetting("语音提示", tbStateTag.isChecked() ? 1 : 0);
        } else {
            rlVoice.setVisibility(View.GONE);
        }

        tvQuickPassStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // The selected state mirrors whether quick pay is open, as set by
                // updateQuickPassUi and onQuickPayClosed. If selected, the tap closes quick pay;
                // otherwise it opens the picker with an empty channel.
                if (tvQuickPassStatus.isSelected()) {
                    closeQuickPay();
                } else {
                    showSelectQuickPayDialog("");
                    Map<String, Object> map = new HashMap<>();
                    map.put("source", 2);
                    AdTrackUtil.onEvent(TravelPreferenceActivity.this, "ckd_service_sfc_passenger_click_quick_pay", map);
                }
            }
        });
        trackRideSetting("实时路况", tbRouteIng.isChecked() ? 1 : 0);
    }

    public final void closeQuickPay() {
        // The outcome arrives through signResult, observed in onPreInitView, which calls
        // onQuickPayClosed to hide the quick-pay row on success.
        paySettingViewModel.fetchSignState();
        AdTrackUtil.onEvent(TravelPreferenceActivity.this, "ckd_service_sfc_passenger_click_close_quick_pay");
    }


    public final void finishWithTransition() {
        ActivityCompat.finishAfterTransition(this);
    }

    /**
     * Rows that only navigate elsewhere pass -1 as isOpen. Toggles pass 1 for on and 0 for off.
     */
    public final void trackCommonSetting(String click_tab, int isOpen) {
        Map<String, Object> map = new HashMap<>();
        map.put("click_tab", click_tab);
        map.put("role", UserManager.getUserRole());
        //是 1否 0不存在开关 -1
        map.put("click_result", isOpen);
        AdTrackUtil.onEvent(TravelPreferenceActivity.this, "ddcx_user_common_set_page_onride_ck", map);
    }

    @Override
    public void onPreInitView() {

        // The view model is scoped to this activity. onResume and closeQuickPay dereference it
        // without a null check, so it must exist before they run.
        paySettingViewModel = ViewModelProviders.of(this).get(PaySettingViewModel.class);

        // Each quick-pass info load redraws the quick-pay section, and each sign result may close
        // it.
        paySettingViewModel.quickPassInfoLiveData.observe(this, this::updateQuickPassUi);
        paySettingViewModel.signResult.observe(this, this::onQuickPayClosed);
    }

    @Override
    public void onPostInitView() {
        int defaultNavigation = DriverNavigationHelper.getDefaultNavType();
        // Type 0 means no default navigation app has been chosen yet, so a prompt is shown in the
        // highlight colour. Any other value must lie in 1..4 to index the four names.
        if (defaultNavigation == 0) {
            tv_default_navigation.setText("去设置");
            tv_default_navigation.setTextColor(getResources().getColor(R.color.color_DF9900));
        } else {
            tv_default_navigation.setText(NAVIGATION_APP_NAMES[defaultNavigation - 1]);
            tv_default_navigation.setTextColor(getResources().getColor(R.color.color_8D99A5));
        }
        // Voice prompts count as on when the preference has never been stored.
        boolean isVoiceOpen = UserPrefs.getInstance().getBoolean2("sp_voice_notify_open", true);
        tbStateTag.setChecked(isVoiceOpen);
        // Runs after the label is set above, so that with no Baidu or Amap app installed the
        // built-in navigation overrides whatever was stored.
        initDefaultNavigation();

        initTrafficSwitch();
        refreshGroupSwitch();
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies its own status bar styling and returns false.
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 111 is the request code passed to UserAddressSetActivity.startForResult in onclick. The
        // toast text is kept here and shown in onResume.
        if (resultCode == RESULT_OK && requestCode == 111) {
            toastMessage = data.getStringExtra("toastContent");
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed, and also used by the title bar's back button through
        // onBackPressed.
        finishWithTransition();
    }

    @OnClick({R.id.rl_address, R.id.rl_navigation, R.id.tb_state_tag, R.id.flQuickPass})
    public void onclick(View view) {
        switch (view.getId()) {
            case R.id.rl_address:
                UserAddressSetActivity.startForResult(this, 4, 111);
                trackCommonSetting("上下班行程设置", -1);

                break;
            case R.id.rl_navigation:
                trackCommonSetting("默认导航", -1);
                // Only Baidu and Amap are checked for. With neither installed, the picker is
                // skipped and the built-in navigation is forced.
                boolean hasNavigateSoftware = PackageUtil.isBaiduMapInstalled(this) || PackageUtil.isAmapInstalled(this);

                if (hasNavigateSoftware) {
                    NewSelectNavigationDialog navigationDialog = NewSelectNavigationDialog.newInstance(1);
                    navigationDialog.setNavChoiceListener(new NewSelectNavigationDialog.NavChoiceListener() {
                        @Override
                        public void onNavChoice(NewSelectNavigationDialog dialog, int which) {
                            // which is 1-based, matching the NAVIGATION_APP_NAMES[n - 1] lookup.
                            // It is stored together with the time of the choice.
                            UserPrefs.getInstance().cacheInt("navigation_type_new", which);
                            UserPrefs.getInstance().cacheLong("NAVIGATION_SELECT_TIME", System.currentTimeMillis());
                            tv_default_navigation.setText(NAVIGATION_APP_NAMES[which - 1]);
                            tv_default_navigation.setTextColor(getResources().getColor(R.color.color_8D99A5));
                            navigationDialog.dismiss();
                        }
                    });
                    navigationDialog.show(getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());
                } else {
                    ToastUtil.showToastText("未检测到其他导航软件");

                    // Type 4 maps to index 3, the built-in navigation entry.
                    UserPrefs.getInstance().cacheInt("navigation_type_new", 4);
                    UserPrefs.getInstance().cacheLong("NAVIGATION_SELECT_TIME", System.currentTimeMillis());
                    tv_default_navigation.setText(NAVIGATION_APP_NAMES[3]);
                    tv_default_navigation.setTextColor(getResources().getColor(R.color.color_8D99A5));
                }

                break;
            case R.id.tb_state_tag:
                // Flips the stored value and then sets the toggle from storage, so the button
                // follows the preference rather than its own click state. For example, stored true
                // becomes false, the toggle is unchecked, the "closed" toast is shown and 0 is
                // tracked.
                boolean defaultValue = UserPrefs.getInstance().getBoolean2("sp_voice_notify_open", true);
                UserPrefs.getInstance().cacheBoolean("sp_voice_notify_open", !defaultValue);
                tbStateTag.setChecked(UserPrefs.getInstance().getBoolean2("sp_voice_notify_open", true));

                boolean hasOpen = UserPrefs.getInstance().getBoolean2("sp_voice_notify_open", true);
                if (hasOpen) {
                    ToastUtil.showToastText("行程语音已开启");
                } else {
                    ToastUtil.showToastText("行程语音已关闭");
                }
                trackCommonSetting("语音提示", hasOpen ? 1 : 0);

                break;
            // This case has no break and falls into default, which only breaks, so the
            // fall-through has no further effect.
            case R.id.flQuickPass:
                showSelectQuickPayDialog(quickPayChannel);
                AdTrackUtil.onEvent(TravelPreferenceActivity.this, "ckd_service_sfc_passenger_modify_quick_pay_ways");
                trackCommonSetting("扣款方式", -1);

            default:
                break;
        }
    }

    /**
     * Acts only when no supported app is installed. Otherwise it leaves the label set in
     * onPostInitView.
     */
    public void initDefaultNavigation() {
        boolean hasNavigateSoftware = PackageUtil.isBaiduMapInstalled(this) || PackageUtil.isAmapInstalled(this);

        if (!hasNavigateSoftware) {
            UserPrefs.getInstance().cacheInt("navigation_type_new", 4);
            UserPrefs.getInstance().cacheLong("NAVIGATION_SELECT_TIME", System.currentTimeMillis());
            tv_default_navigation.setText(NAVIGATION_APP_NAMES[3]);
            tv_default_navigation.setTextColor(getResources().getColor(R.color.color_8D99A5));
        }
    }

    public final void refreshGroupSwitch() {
        V3UserInfoEntity info = UserManager.getCurrentUser();
        // The group row is shown only for allVerified == 3, a narrower check than the voice row's
        // 1, 2 or 3.
        if (info != null && info.getDriverInfo() != null && info.getDriverInfo().getAllVerified() == 3) {
            cl_create_group.setVisibility(View.VISIBLE);
            trackRideSetting("合拼单自动建群", tbStatusGroup.isChecked() ? 1 : 0);

            HashMap<String, String> param = new HashMap<>(1);
            param.put("user_cid", UserManager.getCid());
            param.put("switch_type", "10");
            // The request is asynchronous, and the listener below is attached right away. The
            // toggle keeps its layout default until the response arrives.
            ChannelHelper.getInstance().getAsync("user/base/common/switch", param, new NetClient.ResultCallback<PushSwitchEntity>() {
                @Override
                public void onResponse(PushSwitchEntity entity) {
                    // A null response leaves the toggle and groupSwitchOn unchanged, so later user
                    // toggles keep being ignored.
                    if (entity != null) {
                        //是否不在自动拉群的机友list中，0-否，1-是
                        if (entity.getSwitch_status() == 0) {
                            tbStatusGroup.setChecked(true);
                            groupSwitchOn = true;
                        } else {
                            tbStatusGroup.setChecked(false);
                            groupSwitchOn = false;
                        }
                    }
                }
            });

            tbStatusGroup.setOnCheckedChangeListener((buttonView, isChecked) -> {
                // Toggles made before the first successful response are neither tracked nor sent.
                if (groupSwitchOn != null) {
                    trackCommonSetting("合拼单自动建群", isChecked ? 1 : 0);
                    updateGroupSwitchRemote(isChecked, "10");

                }
            });
        } else {
            cl_create_group.setVisibility(View.GONE);
        }
    }

    public final void trackRideSetting(String tabName, int isOpen) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("tab_name", tabName);
        map.put("is_open", isOpen);
        AdTrackUtil.onEvent(TravelPreferenceActivity.this, "ddcx_user_ride_set_sw", map);
    }

    public final void updateGroupSwitchRemote(boolean isChecked, String switchType) {
        HashMap<String, String> param = new HashMap<>(1);
        param.put("user_cid", UserManager.getCid());
        //是否不在自动拉群的机友list中，0-否，1-是
        param.put("switch_status", "" + (isChecked ? 0 : 1));
        param.put("switch_type", switchType);
        ChannelHelper.getInstance().postAsync("user/base/common/switch/update", param, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
                if (entity != null) {
                    // The server's message is shown whatever the outcome, and the toggle keeps its
                    // new state either way.
                    ToastUtil.showToastText(entity.getMessage());
                }
            }
        });
    }

    /**
     * 实时路况开关
     */
    public final void initTrafficSwitch() {
        // The value is stored per user and defaults to false. It is applied before the listener is
        // attached, so the initial value does not trigger tracking, a write or a toast.
        boolean enableForUser = UserPrefs.getInstance().getBooleanForUser("sp_global_traffic_enable", false);
        tbRouteIng.setChecked(enableForUser);
        tbRouteIng.setOnCheckedChangeListener((buttonView, isChecked) -> {
            trackCommonSetting("实时路况", isChecked ? 1 : 0);
            UserPrefs.getInstance().cacheBooleanForUser("sp_global_traffic_enable", isChecked);
            if (isChecked) {
                ToastUtil.showToastText("实时路况已开启");
            } else {
                ToastUtil.showToastText("实时路况已关闭");
            }
        });
    }

    /**
     * Reloads quick-pass info when a RefreshQuickPayEvent is posted. The null check guards events
     * delivered before the view model is created.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickPayOpen(RefreshQuickPayEvent event) {
        if (paySettingViewModel != null) {
            paySettingViewModel.loadQuickPassInfo();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister call in onDestroy.
        EventBusHelper.register(this);
        Intent intent = getIntent();
        source = intent.getIntExtra(SOURCE_KEY, 2);
        // May be null when the extra is missing; it is passed on as is to SelectQuickPayDialog.
        orderId = intent.getStringExtra(ORDER_ID_KEY);
    }

    @Override
    public void onDestroy() {
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the address screen refreshes the hint.
        refreshAddressStatus();
        // Shows the message from the address screen once, then clears it.
        if (!TextUtils.isEmpty(toastMessage)) {
            ToastUtil.showToastText(toastMessage);
            toastMessage = null;
        }
        // Reloads on every resume, so changes made on other screens show up here.
        paySettingViewModel.loadQuickPassInfo();
    }

    public final void refreshAddressStatus() {
        V3UserInfoEntity uinfo = UserManager.getCurrentUser();
        // The hint is hidden only when both a living point and a working point are present.
        if (uinfo != null && uinfo.getUserProfileInfo() != null && uinfo.getUserProfileInfo().getLiving_point() != null && uinfo.getUserProfileInfo().getWorking_point() != null) {
            tv_address_status.setVisibility(View.GONE);
        } else {
            tv_address_status.setVisibility(View.VISIBLE);
        }
    }

    private void updateQuickPassUi(QuickPassInfo info) {
        // Quick pay counts as open only when both the show status and the open status are 1.
        if (info.getQuick_pass_show_status() == 1 && info.getOpen_status() == 1) {
            //展示快捷免密支付
            clQuickPaySetting.setVisibility(View.GONE);
            flQuickPass.setVisibility(View.VISIBLE);
            tvQuickPassStatus.setSelected(true);
            quickPayChannel = info.getChannel();
            // Only the weixin and alipay channels set a label; any other channel keeps the
            // previous text.
            if ("weixin".equals(info.getChannel())) {
                tvQuickPayChannel.setText("微信免密");
            } else if ("alipay".equals(info.getChannel())) {
                tvQuickPayChannel.setText("支付宝免密");
            }

        } else {
            if (info.getQuick_pass_show_status() == 1) {
                clQuickPaySetting.setVisibility(View.GONE);
            } else {
                clQuickPaySetting.setVisibility(View.GONE);
            }
            // In every non-open case the status is deselected and the channel row is hidden.
            tvQuickPassStatus.setSelected(false);
            flQuickPass.setVisibility(View.GONE);
        }


        if (clQuickPaySetting.getVisibility() == View.VISIBLE) {
            boolean quickPayStatus = tvQuickPassStatus.isSelected();
            trackRideSetting("顺风车快捷", quickPayStatus ? 1 : 0);
        }
    }


    /**
     * 处理快捷支付是否返回
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onQuickPayOpen(SelectQuickPayEvent selectQuickPayEvent) {
        // Only sets the result code; the activity stays open.
        setResult(RESULT_QUICK_PAY_SELECTED);
    }

    private void onQuickPayClosed(BaseEntity hqResponse) {
        // Only a response code of 0 closes the quick-pay UI; a null response or any other code
        // leaves it unchanged.
        if (hqResponse != null && hqResponse.getCode() == 0) {
            tvQuickPassStatus.setSelected(false);
            flQuickPass.setVisibility(View.GONE);
            quickPayChannel = null;
        }
    }


    /**
     * 显示快捷支付方式
     */
    public final void showSelectQuickPayDialog(@Nullable String openChannel) {
        // The dialog receives the current open state and the channel: empty when opened from the
        // status toggle, or the active channel when opened from the channel row. It also receives
        // the launch source and order id.
        SelectQuickPayDialog dialog = SelectQuickPayDialog.newInstance(tvQuickPassStatus.isSelected(), openChannel);
        dialog.setSource(source);
        dialog.setOrderId(orderId);
        dialog.show(getSupportFragmentManager(), SelectQuickPayDialog.class.getSimpleName());
    }


}
