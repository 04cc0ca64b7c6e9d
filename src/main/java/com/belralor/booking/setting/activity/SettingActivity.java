/*
 * Builds the settings screen. It binds the layout's rows and shows either the log-in or the
 * log-out row depending on login state. The title bar background fades in as the list scrolls.
 * Each row tap goes to a native screen, a web page, a dialog or a server call. Launch extras set
 * userType, which chooses the notification flag and role for the official-account row; each resume
 * re-requests the user's base info and redraws that row from the cached user. Logout runs signOut,
 * then on response code 0 triggerAccountExpired and onAccountExpired, which wipe local user data,
 * open the next entry screen and finish.
 */
package com.belralor.booking.setting.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.transition.Slide;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.cydeza.CydeZaHelp;
import app.skin.SkinManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.thresh.RideMessageQueue;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CacheCleaner;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import app.push.PushManager;
import app.voicecall.P2pCallManager;
import app.report.AppLogger;
import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import app.log2.Logger2;

/**
 * Registered under this path so the router library can open the screen without a direct class
 * reference.
 */
@Route(path = "/profile/home/setting")
/**
 * SettingActivity:
 *  - 用来承载设置界面UI布局
 *  - 处理设置界面生命周期。
 */
public class SettingActivity extends BaseActivity {

    public static final String TOOL_BAR_TRANSITION_NAME = "tool_bar_transition_name";

    /**
     * Read in onCreate into isUserDriver, defaulting to false.
     */
    public static final String EXTRA_IS_USER_DRIVER = "extra_is_user_driver";
    /**
     * Read in onCreate into userType; when absent, DEFAULT_USER_TYPE applies.
     */
    public static final String EXTRA_USER_TYPE = "user_type";
    /**
     * Used when the launch intent carries no EXTRA_USER_TYPE, as with startWithDriverFlag.
     */
    public static final int DEFAULT_USER_TYPE = 0;
    /**
     * When userType equals this, the official-account row reads the driver notification flag and
     * the follow call gets role 2, whatever the stored user role is.
     */
    public static final int USER_TYPE_DRIVER = 1;

    @BindView(R.id.root_view)
    RelativeLayout root_view;
    /**
     * Its background alpha follows the scroll offset, and in onCreate it is given the status bar
     * height because the window draws under a transparent status bar.
     */
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.scroll_content)
    NestedScrollView nestedScrollView;

    //绑定界面中用户相关类型的布局与文字控件
    @BindView(R.id.layout_log_in)
    View layout_log_in;
    @BindView(R.id.layout_log_out)
    View layout_log_out;
    @BindView(R.id.title_log_in)
    TextView title_log_in;
    @BindView(R.id.title_log_out)
    TextView title_log_out;

    /**
     * 绑定布局和字符的控件文件
     */
    @BindView(R.id.layout_privacy)
    View layout_privacy;
    @BindView(R.id.title_privacy)
    TextView title_privacy;
    @BindView(R.id.layout_account_and_security)
    View layout_account_and_security;
    @BindView(R.id.tv_account_and_security)
    TextView title_account_and_security;
    @BindView(R.id.layout_user_info)
    View layout_user_info;
    @BindView(R.id.title_user_info)
    TextView title_user_info;

    @BindView(R.id.layout_user_protocol)
    View layout_user_protocol;
    @BindView(R.id.title_user_protocol)
    TextView title_user_protocol;
    @BindView(R.id.layout_notification)
    RelativeLayout layout_notification;
    @BindView(R.id.layout_user_info_third_part)
    View layout_user_info_third_part;
    @BindView(R.id.title_user_info_third_part)
    TextView title_user_info_third_part;
    @BindView(R.id.layout_user_role)
    View layout_user_role;
    @BindView(R.id.title_user_role)
    TextView title_user_role;
    @BindView(R.id.rlPrivacyAgreementSummary)
    View rlPrivacyAgreementSummary;
    @BindView(R.id.titlePrivacyAgreementSummary)
    TextView titlePrivacyAgreementSummary;
    @BindView(R.id.layout_font)
    View layout_font;
    @BindView(R.id.title_font)
    TextView title_font;

    @BindView(R.id.layout_feed_back)
    View layout_feed_back;
    @BindView(R.id.title_feed_back)
    TextView title_feed_back;

    @BindView(R.id.layout_about_us)
    View layout_about_us;
    @BindView(R.id.title_about_us)
    TextView title_about_us;

    @BindView(R.id.layout_travel_preference)
    View layout_travel_preference;
    @BindView(R.id.title_travel_preference)
    TextView title_travel_preference;

    @BindView(R.id.layout_clean_cache)//清楚缓存的布局
            View layout_clean_cache;

    /**
     * Tapping this row or tv_layout_token fills tv_layout_token with the current cid and push
     * registration id.
     */
    @BindView(R.id.layout_token)
            View layout_token;

    @BindView(R.id.tv_layout_token)
            TextView tv_layout_token;

    /**
     * 微信公众号相关控件
     */
    @BindView(R.id.rl_wechat_service)
    RelativeLayout rl_wechat_service;
    @BindView(R.id.title_wechat_service)
    TextView title_wechat_service;
    /**
     * Shows the enabled or not-enabled state written by updateWechatNotifyStatus.
     */
    @BindView(R.id.tv_wechat_notify_status)
    TextView tv_wechat_notify_status;

    public boolean isUserDriver = false;

    /**
     * Holds EXTRA_USER_TYPE, or DEFAULT_USER_TYPE (0) when the extra is missing.
     */
    public int userType;

    /**
     * Set only by updateWechatNotifyStatus. It decides whether a tap on the row starts the follow
     * flow or only shows a toast, and it is reported as is_open.
     */
    public boolean wechatNotifyEnabled = false;

    /**
     * Leaves EXTRA_USER_TYPE unset, so the opened screen runs with DEFAULT_USER_TYPE.
     */
    public static void startWithDriverFlag(Context context, boolean isUserDriver) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra(EXTRA_IS_USER_DRIVER, isUserDriver);
        context.startActivity(intent);
    }

    /**
     * The only launcher here that sets userType, for example USER_TYPE_DRIVER for the
     * driver-specific notification handling.
     */
    public static void startWithUserType(Context context, boolean isUserDriver, int userType) {
        Intent intent = new Intent(context, SettingActivity.class);
        intent.putExtra(EXTRA_IS_USER_DRIVER, isUserDriver);
        intent.putExtra(EXTRA_USER_TYPE, userType);
        context.startActivity(intent);
    }

    /**
     * Applies the black status bar styling to root_view itself and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    /**
     * 获取控制布局透明度的最大偏移量
     * 获取比例
     * @param v v
     * @param scrollX x
     * @param scrollY y
     * @param oldScrollX oldx
     * @param oldScrollY oldy
     */
    private void onScrollChanged(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Maps scroll distance to an alpha capped at 1. For example, if 25dp converts to 50 px,
        // scrollY 20 gives 0.4, and any scroll of 50 px or more gives a fully opaque background.
        float scale = Math.min(1F, (float) scrollY / ScreenUtil.dip2px(this, 25));
        commonTopTitle.setBgTitleViewAlpha(scale);
    }

    @Override
    public void onBackPressed() {
        // The transition is set right after finish so it applies to this exit; the title bar back
        // icon routes here too, so both ways out slide the same.
        finish();
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    /**
     * One handler serves every bound row. The annotation lists raw resource ids of the clickable
     * views, while the switch compares against R.id constants.
     */
    @Override
    @OnClick({2131364289, 2131364240, 2131364253, 2131364275, 2131364252, 2131364239, 2131364288, 2131368084,
            2131364245, 2131364265, 2131364293, 2131365985, 2131364269, 2131364291, 2131364292, 2131364294, 2131364264})
    public void onClick(View view) {

        // Every tap reaches CydeZaHelp before any login check, so taps on gated rows by logged-out
        // users are included.
        CydeZaHelp.trackClick(view);
        // One Intent is shared by all cases; only the native-screen cases give it a target class
        // before starting it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.layout_privacy:
                // Gated rows return here when redirectIfNotLoggedIn returns true, so neither
                // trackSettingClick nor navigation runs for them.
                if (ActivityJumpUtil.redirectIfNotLoggedIn(this)) {
                    return;
                }
                // The tracked type is the row title as displayed, so it follows whatever text the
                // layout shows.
                trackSettingClick(title_privacy.getText().toString());
                intent.setClass(this, PrivacyActivity.class);
                startActivity(intent);
                break;
            case R.id.rlPrivacyAgreementSummary:
                // This and the other agreement rows open without a login check.
                trackSettingClick(titlePrivacyAgreementSummary.getText().toString());
                WebviewActivity.openWebview(this, AppConfig.getH5Url("web-10cd87f/"), "", false, false, false);
                break;

            case R.id.layout_account_and_security:
                if (ActivityJumpUtil.redirectIfNotLoggedIn(this)) {
                    return;
                }
                trackSettingClick(title_account_and_security.getText().toString());
                intent.setClass(this, AccountAndSecurityActivity.class);
                startActivity(intent);

                // Sends a row-specific event in addition to the generic setting event already sent
                // above.
                AdTrackUtil.onEvent(context, "ddcx_user_common_set_page_account_safe_ck", null);
                break;

            case R.id.layout_user_info:
                if (ActivityJumpUtil.redirectIfNotLoggedIn(this)) {
                    return;
                }
                trackSettingClick(title_user_info.getText().toString());
                WebviewActivity.openWebview(this, AppConfig.getH5Url("web-information-list"), "", false, false, false);
                break;
            case R.id.layout_user_protocol:
                trackSettingClick(title_user_protocol.getText().toString());
                WebviewActivity.openWebview(this, AppConfig.getH5Url("web-public-lawrules/"), "", false, false, false);
                break;
            case R.id.layout_notification:
                if (ActivityJumpUtil.redirectIfNotLoggedIn(this)) {
                    return;
                }

                // Passes userType on; unlike most rows, no setting click is tracked here.
                NotificationActivity.start(this, userType);
                break;
            case R.id.layout_user_info_third_part:
                trackSettingClick(title_user_info_third_part.getText().toString());
                WebviewActivity.openWebview(this, AppConfig.getH5Url("web/baseh5/go/code/1k2BH"), "", false, false, false);
                break;
            case R.id.layout_user_role:
                WebviewActivity.openWebview(this, AppConfig.getH5Url("web-10d6e0z"), "", false, false, false);
                break;
            case R.id.layout_log_in:
                // No gate and no tracking here, since this row is itself the way to log in.
                ActivityJumpUtil.redirectToLoginDefault(this);
                break;
            case R.id.layout_log_out:
                trackSettingClick(title_log_out.getText().toString());
                // Logout needs confirmation; only the dialog's confirm listener calls
                // performLogout.
                new AlertDialog
                        .Builder()
                        .setTitle(ResourceUtil.getInstance().getStringById(R.string.me_logout_dialog_title))
                        .setMessage(ResourceUtil.getInstance().getStringById(R.string.me_logout_dialog_subtitle))
                        .setGravity(Gravity.CENTER)
                        .setCancelText(ResourceUtil.getInstance().getStringById(R.string.common_rethink))
                        .setConfirmText(ResourceUtil.getInstance().getStringById(R.string.common_exit))
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackClick(v);
                                performLogout(SettingActivity.this);
                            }
                        })
                        .create()
                        .show(getSupportFragmentManager(), AlertDialog.class.getName());

                break;
            case R.id.rl_wechat_service:
                if (ActivityJumpUtil.redirectIfNotLoggedIn(this)) {
                    return;
                }
                trackSettingClick(title_wechat_service.getText().toString());
                trackOfficialAccountClick();
                // With notifications off, the follow flow starts for a logged-in user. With them
                // on, a toast says the service is on and that unfollowing unbinds it.
                if (!wechatNotifyEnabled) {
                    if (UserManager.isLoggedIn()) {
                        String cid = UserManager.getCid();
                        AppLogger.instance.info("get cid for wechat:" + cid);
                        // A driver launch always passes role 2; otherwise the stored role is
                        // passed as is, so for example role 1 passes 1.
                        if (userType == USER_TYPE_DRIVER) {
                            RideNavigationHelper.followOfficialAccountByType(this, 2, cid);
                        } else {
                            RideNavigationHelper.followOfficialAccountByType(this, UserManager.getUserRole(), cid);
                        }
                    } else {
                        ActivityJumpUtil.redirectToLoginDefault(this);
                    }
                } else {
                    ToastUtil.showToastText("已开启微信通知服务，取消关注即解绑通知");
                }
                break;
            case R.id.layout_feed_back:
                if (ActivityJumpUtil.redirectIfNotLoggedIn(this)) {
                    return;
                }
                trackSettingClick(title_feed_back.getText().toString());
                // Unlike the other web rows, uses startFromActivity and passes the feedback string
                // as title.
                WebviewActivity.startFromActivity(this, AppConfig.getH5Url("web-suggestion/"), ResourceUtil.getInstance().getStringById(R.string.feedback), false, false, false);
                break;

            case R.id.layout_about_us:
                trackSettingClick(title_about_us.getText().toString());
                intent.setClass(this, AboutUsActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_font:
                if (ActivityJumpUtil.redirectIfNotLoggedIn(this)) {
                    return;
                }
                trackSettingClick(title_font.getText().toString());
                intent.setClass(this, FontSettingActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_travel_preference:
                if (ActivityJumpUtil.redirectIfNotLoggedIn(this)) {
                    return;
                }
                trackSettingClick(title_travel_preference.getText().toString());

                intent.setClass(this, TravelPreferenceActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_clean_cache://缓存清理

                // Confirm runs CacheCleaner.clearCaches: true shows a full-success toast, false a
                // partial-success one.
                new AlertDialog
                        .Builder()
                        .setTitle("将清空所有缓存，是否继续")
                        .setMessage("可清理缓存是" + getString(R.string.app_name) + "使用过程中产生的临时数据，清理不会造成任何影响。")
                        .setGravity(Gravity.CENTER)
                        .setCancelText("取消")
                        .setConfirmText("立即清空")
                        .setConfirmClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CydeZaHelp.trackClick(v);
                                if(CacheCleaner.clearCaches()){
                                    ToastUtil.showToastText("缓存清理成功");
                                }else{
                                    ToastUtil.showToastText("部分缓存清理成功");
                                }

                            }
                        })
                        .create()
                        .show(getSupportFragmentManager(), AlertDialog.class.getName());
                break;
            case R.id.layout_token:
            case R.id.tv_layout_token:
                // Read fresh on every tap, so the text shows the values current at that moment.
                String cid = UserManager.getCid();
                String pushToken = PushManager.getInstance().getCurrentRegisterId();
                tv_layout_token.setText("userCid = " + cid + " activityPushToken = " + pushToken);
                break;

            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Skinning is switched on before super.onCreate and switched off again in onPause.
        SkinManager.getInstance().setSkinEnabled(true);
        // Android requires window features to be requested before content is set, so this call
        // precedes super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setExitTransition(new Slide(Gravity.START));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        // Binding needs the inflated layout, so it follows setContentView; every @BindView field
        // is null before this line.
        ButterKnife.bind(this);

        Intent data = getIntent();
        Window window = getWindow();
        //状态栏设置成沉浸式
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Content now starts at the very top, so the title bar receives the status bar height to
        // keep its own items below it.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));

        // Missing extras fall back to false and DEFAULT_USER_TYPE.
        isUserDriver = data.getBooleanExtra(EXTRA_IS_USER_DRIVER, false);
        userType = data.getIntExtra(EXTRA_USER_TYPE, DEFAULT_USER_TYPE);
        setupViews();
        updateFontSettingVisibility();
    }

    @Override
    public void onPause() {
        super.onPause();
        SkinManager.getInstance().setSkinEnabled(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // refreshUserInfo is asynchronous, so updateWechatNotifyStatus below reads the cached user
        // from before the response; a refreshed flag shows on the next resume.
        refreshUserInfo();
        updateWechatNotifyStatus();
    }

    // 展示“放大字体”标题栏
    public final void updateFontSettingVisibility() {
        // Without cached configs the row keeps its layout visibility. A flag of 1 shows it, and
        // any other value, such as 0, hides it.
        CommonConfigsEntity configs = UserManager.getCommonConfigs();
        if (configs == null) {
            return;
        }

        int updateFontEnable = configs.getFont_setting_enable();
        layout_font.setVisibility(updateFontEnable == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置界面已登录或未登录时的相关布局预设状态，以及滑动时顶部导航栏透明度变化
     */
    public final void setupViews() {
        // The back icon goes through onBackPressed, so it finishes with the same slide animation.
        commonTopTitle.setOnBackImageViewClickListener(() -> onBackPressed());
        // The cast selects NestedScrollView's own listener type, so onScrollChanged receives the
        // typed view and offsets.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onScrollChanged);
        // 用户登录、反登录状态处理
        if (UserManager.isLoggedIn()) {
            layout_log_in.setVisibility(View.GONE);
            layout_log_out.setVisibility(View.VISIBLE);
        } else {
            layout_log_in.setVisibility(View.VISIBLE);
            layout_log_out.setVisibility(View.GONE);
        }
    }

    public final void updateWechatNotifyStatus() {
        // Returns early when configs are missing, their flag is not 1, or no user is cached. In
        // those cases the row keeps its layout visibility and wechatNotifyEnabled keeps its last
        // value.
        if (UserManager.getCommonConfigs() == null ||
                UserManager.getCommonConfigs().getWx_push_enable() != 1) {
            return;
        }
        if (UserManager.getCurrentUser() == null) {
            return;
        }
        rl_wechat_service.setVisibility(View.VISIBLE);

        boolean enabled = false;
        // A driver launch and stored role 2 both read the driver flag, role 1 reads
        // wx_push_enable, and any other role leaves enabled false. For example, role 1 with
        // wx_push_enable 1 shows the enabled state.
        if (userType == USER_TYPE_DRIVER) {
            enabled = UserManager.getCurrentUser().getWx_push_driver_enable() == 1;
        } else if (UserManager.getUserRole() == 2) {
            enabled = UserManager.getCurrentUser().getWx_push_driver_enable() == 1;
        } else if (UserManager.getUserRole() == 1) {
            enabled = UserManager.getCurrentUser().getWx_push_enable() == 1;
        }

        // Each branch sets the text, its color and wechatNotifyEnabled together, so the label and
        // the click behavior always match.
        if (enabled) {
            tv_wechat_notify_status.setTextColor(getResources().getColor(R.color.color_6C757E));
            tv_wechat_notify_status.setText("已开启");
            wechatNotifyEnabled = true;
        } else {
            tv_wechat_notify_status.setTextColor(getResources().getColor(R.color.color_FF7700));
            tv_wechat_notify_status.setText("去开启");
            wechatNotifyEnabled = false;
        }
    }


    /**
     * 退出登录：
     *  - 调用服务端接口 user/signout。
     *  - 成功后清除本地登录信息。
     */
    public final void signOut() {
        //正在语音通话时，不允许退出登录。
        if (P2pCallManager.getInstance().isSessionActive()) {
            ToastUtil.showToastText("请挂断通话后再操作退出登录");
            return;
        }

        // The progress dialog is dismissed on every exit path: no cached user, failure, network
        // error and any response.
        showProgressDialog("退出登录中...");

        // With no cached user no request is sent, and the dialog is closed at once.
        V3UserInfoEntity userInfo = UserManager.getCurrentUser();
        if (userInfo != null) {
            Map<String, String> data = new HashMap<>();
            // actid depends on the build channel.
            if (ProviderConfig.isReleaseChannel()) {
                data.put("actid", "carpool_driver");
            } else {
                data.put("actid", "dida_app");
            }
            // Coordinates are sent only when a location fix exists.
            if (LocationManager.getInstance().getLocation() != null) {
                data.put("center_longitude", LocationManager.getInstance().getLocation().getLongitude());
                data.put("center_latitude", LocationManager.getInstance().getLocation().getLatitude());
            }

            ChannelHelper.getInstance().postAsync("user/signout", data, new NetClient.ResultCallback<BaseEntity>() {

                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                    dismissProgressDialog();
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                    dismissProgressDialog();
                }

                @Override
                public void onResponse(BaseEntity response) {
                    dismissProgressDialog();
                    // A null response only closes the dialog. Code 0 records the logout time, runs
                    // onAccountExpired and then clears RideMessageQueue, which still runs because
                    // finish does not stop this callback. Any other code shows the server message.
                    if (response != null) {
                        if (response.getCode() == 0) {
                            //记录退出登录的时间戳
                            UserPrefs.getInstance().cacheLong("sp_login_out_time",System.currentTimeMillis());
                            SettingActivity.triggerAccountExpired(SettingActivity.this);
                            RideMessageQueue.getInstance().clear();
                        } else {
                            ToastUtil.showToastText(response.getMessage());
                        }
                    }
                }
            });
        } else {
            dismissProgressDialog();
        }
    }

    /**
     * Fetches base info for the current cid. On a response with user info, it copies
     * wx_push_enable onto the cached user object, then saves the new info through UserManager; a
     * network error or empty response changes nothing here.
     */
    public final void refreshUserInfo() {
        Map<String, String> data = new HashMap<>();
        data.put("usercid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("user/base/info/base", data, new NetClient.ResultCallback<UserInfo>() {

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(UserInfo response) {
                V3UserInfoEntity userInfo = UserManager.getCurrentUser();
                if (response != null && response.getUserinfo() != null) {
                    if (userInfo != null) {
                        userInfo.setWx_push_enable(response.getUserinfo().getWx_push_enable());
                    }
                    UserManager.saveUserInfo(response.getUserinfo());
                }
            }
        });
    }

    /**
     * 处理Track上报
     *
     * @param typeName String
     */
    public final void trackSettingClick(String typeName) {
        // type is the tapped row's title, and role is the stored user role at tap time.
        Map<String, Object> mapParams = new HashMap<>();
        mapParams.put("type", typeName);
        mapParams.put("role", UserManager.getUserRole());
        AdTrackUtil.onEvent(context, "ckd_basic_app_set_inside", mapParams);
    }

    public final void trackOfficialAccountClick() {
        Map<String, Object> mapParams = new HashMap<>();
        // is_open is 2 when notifications were already on and 1 when off. It is read before the
        // tap changes anything.
        mapParams.put("is_open", wechatNotifyEnabled ? 2 : 1);
        mapParams.put("setting_type", UserManager.getUserRole());
        AdTrackUtil.onEvent(context, "qckd_setting_official_account_notification_service_click", mapParams);
    }

    /**
     * 调用退出登录的接口
     *
     * @param context SettingActivity
     */
    public static void performLogout(SettingActivity context) {
        // Used by the logout dialog's confirm listener to reach the instance method.
        context.signOut();
    }

    /**
     * 处理用户账号信息过期的过程：
     *  - 跳转到登录页或首页
     *  - 关闭当前页面
     */
    public static void triggerAccountExpired(SettingActivity context) {
        // Called from the sign-out response once the server returns code 0.
        context.onAccountExpired();
    }

    /**
     * 处理用户退出登录：
     *  - 包括从“设置”界面，点击退出。
     */
    public final void onAccountExpired() {
        // Steps run in order: reset the per-user flag, log out through UserManager, clear the
        // preference file, drop the cid-keyed search history, open the next screen and finish.
        Logger2.log("账户信息过期");
        MKUtils.INSTANCE.encodeForUser("driver_ontime_rate",false);

        UserManager.logout2(context);
        UserPrefs.getInstance().getEditorForFile("dida_taxi")
                .clear()//清理本地所有
                .commit();

        //清除按cid存储的历史地址
        UserPrefs.getInstance().remove2(UserManager.getCid() + "newly_map_search_history_mappoint1");
        // Each key is the cid followed by a fixed suffix, and the cid is read after logout2 has
        // run.
        UserPrefs.getInstance().remove2(UserManager.getCid() + "newly_map_search_history_mappoint2");

        // The release channel opens login type selection with 1 and the string openapp; other
        // channels open the home screen.
        if(ProviderConfig.isReleaseChannel()){
            SelectLoginTypeActivity.startWithTypeAndRole(this,1,"openapp");
        }else{
            IndexNewActivityRouter.startIndexNewActivity(this);
        }

        //结束当前activity
        finish();
    }

}
