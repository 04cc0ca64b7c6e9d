/*
 * Hosts the login, verification-code and phone-number fragments in a single container and routes
 * the user onward once login succeeds. The static start methods put mode, role, jump and URL
 * values into the intent, add a new-task flag when the caller is not an Activity, play a slide-up
 * transition and usually report a login-show event. onCreate reads those extras back, picks the
 * first fragment only on a fresh start, and may show a message dialog carried by a BaseEntity.
 * Fragments share one 30-second resend countdown, read through getCountdown or a single
 * LoginFlowListener. A connectivity receiver and onResume show or clear a no-network banner, and a
 * saved system-UI state lets the transparent status bar used by the cannot-get-code screen be
 * undone on back or on its dismiss event.
 */
package com.belralor.booking.login.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ChannelUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.BottomTipsDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.dialog.LoginProblemDialog;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.home.activity.IndexNewActivityRouter;
import com.belralor.booking.home.activity.StartLoginRoleActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.login.fragment.CannotGetVCodeFragment;
import com.belralor.booking.login.fragment.InputVerificationFragment;
import com.belralor.booking.login.fragment.LoginHomeFragment;
import com.belralor.booking.login.fragment.LoginInputMobileFragment;
import com.belralor.booking.login.fragment.LoginInputPhoneNumberFragment;
import com.belralor.booking.login.fragment.LoginVerificationCodeFragment;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.CannotGetVCodeFragmentDismissEvent;
import com.belralor.booking.passenger.event.JumpTypeAfterLoginEvent;
import com.belralor.booking.tab.activity.DiDaTabMainActivity;
import com.belralor.booking.util.PhoneUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ContentHeightAdjuster;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.RomUtils;
import com.belralor.booking.util.StatusBarUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.util.VerifyUtil;

import home.MainShareHelper;
import app.report.AppLogger;
import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 验证码登录界面
 */
@Route(path = "/profile/home/login")
public class SelectLoginTypeActivity extends BaseActivity {

    public static final String TAG = "SelectLoginTypeActivity";

    /**
     * Keys for intent extras that the static start methods write and onCreate reads; IS_LOGIN
     * false makes onCreate open the phone-number fragment with mode 12 and the current user's
     * phone instead of a login screen.
     */
    public static final String IS_LOGIN_EXTRA = "IS_LOGIN";
    public static final String FROM_SELECT_ROLE_EXTRA = "is_from_select_role";
    public static final String LOGIN_TYPE_EXTRA = "login_type";
    public static final String BASE_ENTITY_EXTRA = "baseEntity";
    public static final String JUMP_TYPE_EXTRA = "jump_type";
    public static final String NEXT_ACTION_EXTRA = "NEXT_ACTION";

    /**
     * A login-mode value, not an extra key: when loginMode equals it, onLoginSuccess2 reports the
     * sidebar login event with subLoginMode as its source.
     */
    public static final String NO_LOGIN_SIDE_BAR = "noLoginSideBar";
    public static final String LOGIN_MODE_EXTRA = "login_mode";
    public static final String SUB_LOGIN_MODE_EXTRA = "sub_login_mode";
    public static final String NEW_PHONE_NUM_EXTRA = "new_phone_num";

    /**
     * Seconds left before a code can be resent: startCountdown sets it to 30, each tick takes one
     * off, and onFinish forces it to 0.
     */
    public int countdownSeconds;
    /**
     * The one running resend timer, or null when none has started or the last one finished; it is
     * cancelled before being replaced and again in onDestroy.
     */
    public CountDownTimer countdownTimer;
    public Typeface typeface;
    /**
     * Set only when the login-problem dialog switches to the transparent status bar;
     * restoreStatusBarIfNeeded consumes it once.
     */
    public boolean needsStatusBarRestore = false;
    /**
     * Decor-view flags captured by setTransparentStatusBar so applyStatusBarStyle can put them
     * back.
     */
    public int savedSystemUiVisibility = 0;
    public ViewGroup contentContainer;
    public boolean loginFlag = true;
    /**
     * Nonzero when opened from role selection; it changes back-key handling in non-release builds
     * and the route taken after login.
     */
    public int isFromSelectRole = 0;
    /**
     * Read only by onBackPressed to decide on the exit animation; no method in this class assigns
     * it.
     */
    public Fragment currentFragment;
    public NetworkReceiver networkReceiver;
    /**
     * Holds at most one listener; setCountdownListener replaces it and removeCountdownListener
     * clears it only for the same instance.
     */
    public LoginFlowListener countdownListener;
    /**
     * The no-network banner currently tracked, or null; showNetworkErrorDialog and
     * dismissNetlessDialog keep it in step with connectivity.
     */
    public BottomTipsDialog netlessDialog;
    /**
     * Cleared after its event is posted in onLoginSuccess2, so a later call of that method does
     * not post the same jump again.
     */
    public String jumpTypeAfterLogin;
    public String nextUrl;
    public BaseEntity baseEntity;
    public String loginType = "";
    public String loginMode = "";
    public String subLoginMode = "";

    /**
     * Called from initView once the layout exists.
     */
    public final void initStatusBar() {
        ScreenUtil.setFullScreenStatusBar(this);
    }

    /**
     * Registered for CONNECTIVITY_ACTION in onCreate and unregistered in onDestroy; every
     * broadcast re-checks the current state rather than trusting the intent's contents.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleNetworkState();
        }
    }

    /**
     * Shared by the receiver and onResume: it shows the banner when no network is available and
     * clears it otherwise.
     */
    public final void handleNetworkState() {
        boolean connected = NetworkUtils.isNetworkAvailable(this);
        if (!connected) {
            showNetworkErrorDialog();
        } else {
            dismissNetlessDialog();
        }
    }

    /**
     * Saves the current flags first so applyStatusBarStyle can restore them, then draws content
     * behind a transparent bar with dark (light-status-bar) icons.
     */
    public final void setTransparentStatusBar() {
        savedSystemUiVisibility = getWindow().getDecorView().getSystemUiVisibility();

        Window window = getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    /**
     * Restores the saved system-UI flags, then styles the window of topActivity: translucent flags
     * are cleared unless the ROM check returns true, and the bar becomes white with dark icons
     * when transparency is supported, else the default colour.
     */
    public final void applyStatusBarStyle() {
        getWindow().getDecorView().setSystemUiVisibility(savedSystemUiVisibility);

        if (!RomUtils.isEmui31()) {
            topActivity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        topActivity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        if (StatusBarUtils.isTransparentSupported()) {
            StatusBarUtils.setWindowStatusBarDark(topActivity.getWindow(), true);
            topActivity.getWindow().setStatusBarColor(Color.WHITE);
        } else {
            topActivity.getWindow().setStatusBarColor(StatusBarUtils.DEFAULT_STATUS_BAR_COLOR);
        }
    }

    /**
     * Implemented by a fragment to show the remaining resend seconds; it receives the value after
     * each decrement.
     */
    public interface LoginFlowListener {
        void onCountdownTick(int seconds);
    }

    /**
     * Adds a view of status-bar height and the given colour to android.R.id.content and pushes the
     * first child down by the same top margin. The content root must be a FrameLayout with at
     * least one child, or the casts and getChildAt fail. The placeholder is added last, so the
     * FrameLayout draws it above the content.
     */
    public static void addStatusBarPlaceholder(Activity mActivity, int color, boolean shouldResizeContent) {
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, StatusBarUtils.getStatusBarHeight(mActivity));
        View statusBarPlaceholder = new View(mActivity);
        statusBarPlaceholder.setBackgroundColor(color);
        ViewGroup contentRoot = (FrameLayout) mActivity.findViewById(android.R.id.content);
        FrameLayout.LayoutParams rootLayoutParams = (FrameLayout.LayoutParams) contentRoot.getChildAt(0).getLayoutParams();
        rootLayoutParams.topMargin = StatusBarUtils.getStatusBarHeight(mActivity);
        contentRoot.getChildAt(0).setLayoutParams(rootLayoutParams);
        contentRoot.addView(statusBarPlaceholder, layoutParams);
        if (shouldResizeContent) {
            // Only when asked, ContentHeightAdjuster is attached to the same content root.
            ContentHeightAdjuster.attach(contentRoot);
        }
    }

    /**
     * Both branches push the new fragment with a back-stack entry; with addToBackStack false the
     * top entry is popped first, so the new fragment takes its place. Example: stack [A, B] and
     * replaceFragment(C, tag, false) gives [A, C], while true gives [A, B, C]. Commits allow state
     * loss, so a transaction run after state is saved is not kept on restore.
     */
    public void replaceFragment(Fragment fragment, String tag, boolean addToBackStack) {
        if (addToBackStack) {
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, 0).replace(R.id.flContainer, fragment).addToBackStack(tag).commitAllowingStateLoss();
        } else {
            getSupportFragmentManager().popBackStack();
            getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, 0).replace(R.id.flContainer, fragment).addToBackStack(tag).commitAllowingStateLoss();
        }
    }

    /**
     * The flag is reset before styling, so repeated calls from the back key and the dismiss event
     * apply the style only once.
     */
    public final void restoreStatusBarIfNeeded() {
        if (needsStatusBarRestore) {
            needsStatusBarRestore = false;
            applyStatusBarStyle();
        }
    }

    @Override
    public void onBackPressed() {
        // Runs before any navigation, so the status bar is back to normal even when the activity
        // closes.
        restoreStatusBarIfNeeded();
        // In non-release builds, a screen opened from role selection with an empty back stack goes
        // to the index page and closes instead of just closing.
        if (!ProviderConfig.isReleaseChannel() && isFromSelectRole != 0 && getSupportFragmentManager().getBackStackEntryCount() <= 0) {
            IndexNewActivityRouter.startIndexNewActivity(this);
            finish();
        } else {
            // Only a LoginInputMobileFragment added under one of the two listed tags plays its
            // exit animation before the default back handling pops the stack or finishes.
            if (currentFragment != null && currentFragment instanceof LoginInputMobileFragment) {
                String fragmentTag = currentFragment.getTag();
                if (!TextUtils.isEmpty(fragmentTag)
                        && (fragmentTag.equals("fromSelectLoginTypeFragmentVcode") || fragmentTag.equals("fromSelectLoginTypeFragmentPassword"))) {
                    ((LoginInputMobileFragment) currentFragment).playExitAnimation();
                }
            }
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lets the CannotGetVCodeFragmentDismissEvent reach onEventMainThread;
        // onDestroy unregisters it.
        EventBusHelper.register(this);
        if (ProviderConfig.isReleaseChannel()) {
            DiDaApplicationLike.application.initIpConfig(null);//初始化环境
        }
        // The null check keeps a single receiver, and onDestroy unregisters it; unregistering a
        // receiver that was never registered would throw.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
        }
        // Missing string extras come back as null and overwrite the empty-string defaults, so
        // later checks on these fields guard against null; loginFlag defaults to true and
        // isFromSelectRole to 0.
        jumpTypeAfterLogin = getIntent().getStringExtra(JUMP_TYPE_EXTRA);
        loginFlag = getIntent().getBooleanExtra(IS_LOGIN_EXTRA, true);
        isFromSelectRole = getIntent().getIntExtra(FROM_SELECT_ROLE_EXTRA, 0);
        nextUrl = getIntent().getStringExtra(NEXT_ACTION_EXTRA);
        loginType = getIntent().getStringExtra(LOGIN_TYPE_EXTRA);
        loginMode = getIntent().getStringExtra(LOGIN_MODE_EXTRA);
        subLoginMode = getIntent().getStringExtra(SUB_LOGIN_MODE_EXTRA);
        AppLogger.INSTANCE.info(TAG, "onCreate() - jumpTypeAfterLogin:" + jumpTypeAfterLogin
                + "，isLogin:" + loginFlag + ",isFromSelectRole:" + isFromSelectRole + ",mNextUrl:" + nextUrl + ",loginType:" + loginType + ",loginMode:" + loginMode);
        // The entity is present only when the caller used startWithEntity; onCreate uses it below
        // to decide on a message dialog.
        if (getIntent().getExtras() != null && getIntent().getExtras().getSerializable(BASE_ENTITY_EXTRA) != null) {
            baseEntity = (BaseEntity) getIntent().getExtras().getSerializable(BASE_ENTITY_EXTRA);
        }
        // On recreation the fragment manager restores the fragments itself, so a fragment is added
        // only on a fresh start, avoiding a duplicate in the container.
        if (savedInstanceState == null) {
            if (loginFlag) {
                // loginType "password" opens the phone-number fragment with mode 11 and no phone;
                // every other value opens LoginHomeFragment, tagged with its class name so
                // dispatchTouchEvent can find it.
                if (!StringUtils.isEmpty(loginType) && loginType.equals("password")) {
                    AppLogger.INSTANCE.info(TAG, "onCreate() - LoginInputPhoneNumberFragment - 密码登录");
                    // commitNow attaches the first fragment synchronously within onCreate instead
                    // of on a later pass.
                    getSupportFragmentManager().beginTransaction().add(R.id.flContainer, LoginInputPhoneNumberFragment.newInstance2(11, "")).commitNowAllowingStateLoss();
                } else {
                    AppLogger.INSTANCE.info(TAG, "onCreate() - LoginHomeFragment");
                    getSupportFragmentManager().beginTransaction().add(R.id.flContainer, new LoginHomeFragment(), LoginHomeFragment.class.getName()).commitNowAllowingStateLoss();
                }
            } else {
                AppLogger.INSTANCE.info(TAG, "onCreate() - LoginInputPhoneNumberFragment - 修改密码");
                getSupportFragmentManager().beginTransaction().add(R.id.flContainer, LoginInputPhoneNumberFragment.newInstance2(12, UserManager.getPhone())).commitNowAllowingStateLoss();
            }
        }
        // A dialog is shown only for codes 1000, 1003 or 1004 with a positive message type and a
        // rich message; types 1 and 2 use the simple toast dialog, type 3 the rich-message dialog,
        // and any other type shows nothing.
        if (baseEntity != null && (baseEntity.getCode() == 1000 || baseEntity.getCode() == 1003 || baseEntity.getCode() == 1004) && baseEntity.getMessage_type() > 0 && baseEntity.getRich_message() != null) {
            if (baseEntity.getMessage_type() == 1 || baseEntity.getMessage_type() == 2) {
                SimpleToastDialog.showWithEntity(getSupportFragmentManager(), baseEntity);
            } else if (baseEntity.getMessage_type() == 3) {
                DialogManager.showRichMessage(getSupportFragmentManager(), baseEntity);
            }
        }
        // Fires on every onCreate, including recreation after a configuration change.
        AdTrackUtil.onEvent(this, "ckd_basic_app_enterlogin", null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHelper.unregister(this);
        // Cancelling the timer stops ticks from calling the listener after the activity is gone.
        unregisterReceiver(networkReceiver);
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
    }

    @Override
    public void initView() {
        // The typeface loaded here is what fragments receive from getTypeface.
        contentContainer = findViewById(R.id.flContainer);
        initStatusBar();
        typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_login_select_activity;
    }

    public void hideKeyboard(EditText editText) {
        super.showKeyboardWhenFocused(editText);
    }

    public void showKeyboard(EditText editText) {
        super.showSoftInput2(editText);
    }

    /**
     * Lets a fragment created mid-countdown show the current value: 30 right after a start, 0 once
     * finished or before any start.
     */
    public int getCountdown() {
        return countdownSeconds;
    }

    public int getIsFromSelectRole() {
        return isFromSelectRole;
    }

    public String getLoginMode() {
        return loginMode;
    }

    public Typeface getTypeface() {
        return typeface;
    }

    public boolean isLogin() {
        return loginFlag;
    }

    /**
     * Called from the login-problem dialog for both the dial and account-retrieval choices.
     */
    public void trackUnusablePhoneClick() {
        AdTrackUtil.onEvent(SelectLoginTypeActivity.this, "qckd_login_problem_alert_unusable_phone_click");
    }

    /**
     * Pushes the code-entry fragment onto the back stack and restarts the countdown without a
     * toast; the fragment must be given to this method instead of being added directly for the
     * countdown to run.
     */
    public void showVerificationCodeFragment(LoginVerificationCodeFragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, 0).replace(R.id.flContainer, fragment).addToBackStack(LoginVerificationCodeFragment.class.getName()).commitAllowingStateLoss();
        startCountdown(false);
    }

    /**
     * Same transition as showVerificationCodeFragment, so either screen starts the shared
     * countdown silently.
     */
    public void showInputVerificationFragment(InputVerificationFragment fragment) {
        getSupportFragmentManager().beginTransaction().setCustomAnimations(R.anim.push_right_in, 0).replace(R.id.flContainer, fragment).addToBackStack(InputVerificationFragment.class.getName()).commitAllowingStateLoss();
        startCountdown(false);
    }

    /**
     * Used after a resend, so the user gets the sent toast and a fresh 30-second countdown.
     */
    public void onVerificationCodeSent() {
        startCountdown(true);
    }

    public final void startCountdown(boolean showToast) {
        AppLogger.INSTANCE.info(TAG, "onSendCodeSuccess() - showToast：" + showToast);
        if (showToast) {
            ToastUtil.showToastText("验证码已发送");
        }
        // Cancelling first keeps only one timer changing countdownSeconds; two timers would each
        // subtract one per second.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownSeconds = 30;
        // The timer runs (30 + 1) * 1000 = 31000 ms with 1000 ms ticks. Each tick subtracts one
        // instead of using millisUntilFinished, so after three ticks the listener receives 27;
        // onFinish then sets 0 and clears the timer however many ticks fired.
        countdownTimer = new CountDownTimer((countdownSeconds + 1) * 1000, 1000L) {
            @Override
            public void onFinish() {
                countdownTimer = null;
                countdownSeconds = 0;
            }

            @Override
            public void onTick(long millisUntilFinished) {
                countdownSeconds--;
                if (countdownListener != null) {
                    countdownListener.onCountdownTick(countdownSeconds);
                }
            }
        }.start();
    }

    @Override
    public void finishAnimation() {
        overridePendingTransition(0, R.anim.push_bottom_out);
    }

    /**
     * Each choice in the problem dialog leads to a different recovery path, all staying in or
     * starting from this activity.
     */
    public void showLoginProblemDialog() {
        LoginProblemDialog dialog = new LoginProblemDialog();
        dialog.setClickListener(new LoginProblemDialog.ClickListener() {
            @Override
            public void onClick(int which) {
                AppLogger.INSTANCE.info(TAG, "onLoginProblemClicked() - index：" + which);
                // Indices outside 0 to 3 do nothing.
                switch (which) {
                    case 0:
                        // 收不到验证码
                        needsStatusBarRestore = true;
                        // The transparent bar is set before the fragment is pushed, and
                        // needsStatusBarRestore makes back or the dismiss event undo it.
                        setTransparentStatusBar();
                        replaceFragment(CannotGetVCodeFragment.newInstance(), CannotGetVCodeFragment.class.getSimpleName(), true);
                        break;
                    case 1:
                        // Mode 13 opens the phone-number fragment with no preset phone, pushed on
                        // the back stack.
                        replaceFragment(LoginInputPhoneNumberFragment.newInstance2(13, null), LoginInputPhoneNumberFragment.class.getName(), true);
                        break;
                    case 2:
                        PhoneUtil.dial(SelectLoginTypeActivity.this, ResourceUtil.getInstance().getStringById(R.string.unregister_contact_phone));
                        // 拨号后继续进入账号找回
                    case 3:
                        // Reached from both case 2 and case 3, so the retrieval screen and its
                        // tracking event follow a dial as well.
                        AccountRetrievalActivity.start(SelectLoginTypeActivity.this);
                        trackUnusablePhoneClick();
                        break;
                }

            }
        });
        dialog.show(getSupportFragmentManager(), LoginProblemDialog.class.getSimpleName());
    }

    public void setCountdownListener(LoginFlowListener listener) {
        this.countdownListener = listener;
    }

    /**
     * The identity check stops a fragment that is leaving from clearing a listener a newer
     * fragment has already set.
     */
    public void removeCountdownListener(LoginFlowListener listener) {
        if (countdownListener == listener) {
            countdownListener = null;
        }
    }

    /**
     * 关闭无网络弹框
     */
    public void dismissNetlessDialog() {
        // Acts only while this activity is the current one and the banner is showing; dropping the
        // reference afterwards lets the next offline event build a new banner.
        if (DiDaApplicationLike.getCurrentActivity() instanceof SelectLoginTypeActivity
                && (netlessDialog != null && netlessDialog.isShowing())) {
            netlessDialog.refreshWhileShowing();
            netlessDialog = null;
        }
    }

    /**
     * 显示无网络弹框
     */
    public void showNetworkErrorDialog() {
        // While another activity is current, nothing is shown here; onResume re-checks when this
        // screen returns. A banner that is already showing is left alone so duplicates are not
        // stacked, and one that exists but is hidden is discarded and replaced.
        if (DiDaApplicationLike.getCurrentActivity() instanceof SelectLoginTypeActivity) {
            if (netlessDialog != null) {
                if (!netlessDialog.isShowing()) {
                    netlessDialog.refreshWhileShowing();
                    netlessDialog = null;
                    netlessDialog = DialogManager.showDialogWithBg("无法连接网络,请检查你的网络设置", "#F0FA3131", null, R.drawable.icon_netless_toast, R.drawable.home_icon_notice_arrow_down, null, -1);
                }
            } else {
                netlessDialog = DialogManager.showDialogWithBg("无法连接网络,请检查你的网络设置", "#F0FA3131", null, R.drawable.icon_netless_toast, R.drawable.home_icon_notice_arrow_down, null, -1);
            }
        }
    }

    /**
     * Passes an empty mode, which trackLoginShow reports as source "0".
     */
    public static void start3(Context context) {
        startWithLoginMode(context, "");
    }

    public static void startWithLoginMode(Context context, String loginMode) {
        AppLogger.INSTANCE.info(TAG, "startActivity()");
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK; only
        // an Activity caller can override the transition.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(LOGIN_MODE_EXTRA, loginMode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
        trackLoginShow(loginMode);
    }

    /**
     * Unlike most starters this sends no show event; isLogin false opens the change-password path
     * in onCreate.
     */
    public static void startWithLogin(Context context, boolean isLogin) {
        AppLogger.INSTANCE.info(TAG, "startActivity() - login:" + isLogin);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(IS_LOGIN_EXTRA, isLogin);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
    }

    /**
     * The loginType argument is stored as the login mode. This starter also fires the enter-login
     * event with source 0, in addition to the one onCreate sends with no values.
     */
    public static void startWithTypeAndRole(Context context, int fromSelectRole, String loginType) {
        AppLogger.INSTANCE.info(TAG, "startWithTypeActivity() - isFromSelectRole:" + fromSelectRole + " ，login_type：" + loginType);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(FROM_SELECT_ROLE_EXTRA, fromSelectRole);
        intent.putExtra(LOGIN_MODE_EXTRA, loginType);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
        HashMap<String, Object> eventValue = new HashMap<>();
        eventValue.put("source", 0);
        AdTrackUtil.onEvent(context, "ckd_basic_app_enterlogin", eventValue);
        trackLoginShow(loginType);
    }

    /**
     * baseEntity must not be null, since the log line calls toString on it before the intent is
     * built. The entity travels as a Serializable in the extras bundle and drives the message
     * dialog in onCreate.
     */
    public static void startWithEntity(Context context, int fromSelectRole, BaseEntity baseEntity, String jumpPage, String nextUrl, String loginMode) {
        AppLogger.INSTANCE.info(TAG, "startActivity() - isFromSelectRole:" + fromSelectRole + ",jumpTypeAfterLogin:" + jumpPage + ",url：" + nextUrl + ",entity:" + baseEntity.toString() + ",loginMode:" + loginMode);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(FROM_SELECT_ROLE_EXTRA, fromSelectRole);
        intent.putExtra(JUMP_TYPE_EXTRA, jumpPage);
        intent.putExtra(NEXT_ACTION_EXTRA, nextUrl);
        intent.putExtra(LOGIN_MODE_EXTRA, loginMode);
        Bundle bundle = new Bundle();
        bundle.putSerializable(BASE_ENTITY_EXTRA, baseEntity);
        intent.putExtras(bundle);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
        trackLoginShow(loginMode);
    }

    public static void startWithJumpType(Context context, String jumpTypeAfterLogin, String loginMode) {
        AppLogger.INSTANCE.info(TAG, "startActivity() - jumpTypeAfterLogin:" + jumpTypeAfterLogin);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(JUMP_TYPE_EXTRA, jumpTypeAfterLogin);
        intent.putExtra(LOGIN_MODE_EXTRA, loginMode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
        trackLoginShow(loginMode);
    }

    /**
     * Stores its argument as the login mode, which affects tracking and post-login routing, not
     * the first fragment.
     */
    public static void startWithLoginType(Context context, String loginType) {
        AppLogger.INSTANCE.info(TAG, "startWithTypeActivity() - login_type:" + loginType);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(LOGIN_MODE_EXTRA, loginType);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
        trackLoginShow(loginType);
    }

    public static void startWithRole(Context context, int fromSelectRole, String loginMode) {
        AppLogger.INSTANCE.info(TAG, "startActivity() - isFromSelectRole:" + fromSelectRole);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(FROM_SELECT_ROLE_EXTRA, fromSelectRole);
        intent.putExtra(LOGIN_MODE_EXTRA, loginMode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
        trackLoginShow(loginMode);
    }

    /**
     * This is the starter that sets LOGIN_TYPE_EXTRA, so passing "password" opens the
     * password-login fragment.
     */
    public static void startOtherLoginMethods(Context context, String loginType, int fromSelectRole, String loginMode) {
        AppLogger.INSTANCE.info(TAG, "otherLoginMethods() - loginType:" + loginType + ",isFromSelectRole:" + fromSelectRole);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(LOGIN_TYPE_EXTRA, loginType);
        intent.putExtra(FROM_SELECT_ROLE_EXTRA, fromSelectRole);
        intent.putExtra(LOGIN_MODE_EXTRA, loginMode);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
        trackLoginShow(loginMode);
    }

    /**
     * The sub mode is used only by onLoginSuccess2, as the source of the sidebar login event.
     */
    public static void startWithSubLoginType(Context context, String loginMode, String subLoginType) {
        AppLogger.INSTANCE.info(TAG, "startActivityWithSubLoginType() - loginMode:" + loginMode + "; subLoginMode:" + subLoginType);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(LOGIN_MODE_EXTRA, loginMode);
        intent.putExtra(SUB_LOGIN_MODE_EXTRA, subLoginType);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
        trackLoginShow(loginMode);
    }

    /**
     * Sends no show event; the URL is opened in a webview after login only on routes that reach
     * the end of onLoginSuccess2.
     */
    public static void startWithNextAction(Context context, String nextUrl) {
        AppLogger.INSTANCE.info(TAG, "startActivityWithUrl() - nextAction:" + nextUrl);
        Intent intent = new Intent(context, SelectLoginTypeActivity.class);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(NEXT_ACTION_EXTRA, nextUrl);
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.push_bottom_in, R.anim.fade_out);
        }
    }

    /**
     * 登录成功后的处理
     */
    public void onLoginSuccess2() {
        AppLogger.INSTANCE.info(TAG, "onLoginSuccess()");
        // Tracking happens before any routing, so it is sent even when a later branch returns
        // early.
        if (NO_LOGIN_SIDE_BAR.equals(loginMode)) {
            Map<String, Object> eventValues = new HashMap<>();
            eventValues.put("source", subLoginMode);
            AdTrackUtil.onEvent(SelectLoginTypeActivity.this, "ckd_notLoggedIn_sidebar_loggIn", eventValues);
        }
        //有跳转新页面，但是需要登陆的事件,保存到Eventbus ，在登陆后恢复跳转
        if (!TextUtils.isEmpty(jumpTypeAfterLogin) && (jumpTypeAfterLogin.equals("jump_to_order_detail")
                || jumpTypeAfterLogin.equals("jump_to_place_order")
                || jumpTypeAfterLogin.equals("jump_to_daily_welfare")
                || jumpTypeAfterLogin.equals("jump_to_edit_route")
                || jumpTypeAfterLogin.equals("jump_to_refresh_web_view"))) {
            // Fragments or screens that wait for the login can resume their jump on this event;
            // other jump values are neither posted nor cleared.
            EventBusHelper.post(new JumpTypeAfterLoginEvent(jumpTypeAfterLogin));
            jumpTypeAfterLogin = "";
        }
        // A server-sent jump page wins over all routing below: SchemaActivity opens with request
        // code 101, the activity finishes, and nextUrl is not opened.
        V3UserInfoEntity entity = UserManager.getCurrentUser();
        //根据登陆成功下发的JumpPage进行跳转，处理跳转成功后，不执以下操作
        if (entity != null && !StringUtils.isEmpty(entity.getJump_page())) {
            SchemaActivity.launchWithPageTag(SelectLoginTypeActivity.this, entity.getJump_page(), 101);
            finish();
            return;
        }
        // Read and then stored as false straight away, so isFirstLoginApp is true only for the
        // first login whose flag was still unset.
        boolean isFirstLoginApp = MKUtils.INSTANCE.getBoolean("sp_first_login_app", true);
        MKUtils.INSTANCE.putValue("sp_first_login_app", Boolean.FALSE);
        String currentChannel = ChannelUtil.getChannelName(SelectLoginTypeActivity.this);
        new StringBuilder().append("=======currentChannelNew:").append(currentChannel);
        // True when the dynamic config's channel list contains this build's channel; with first
        // login and no deep-link open, this selects the forced-verification branches.
        boolean isDesignatedChannels = DynamicConfigManager.getInstance().getConfig().getAppConfigureChannels().contains(currentChannel);//强引导渠道
        boolean isOpenAppByDeepLink = UserPrefs.getInstance().getBoolean2("sp_open_app_by_deep_link", false);
        new StringBuilder().append("=======isOpenAppByDeepLink:").append(isOpenAppByDeepLink);
        boolean newly = UserPrefs.getInstance().getBoolean2("sp_newly", false);
        AppLogger.INSTANCE.debug(TAG,
                "=====newly：" + newly
                        + "isFromSelectRole:" + isFromSelectRole
                        + " ,isFirstLoginApp: " + isFirstLoginApp
                        + "，isDesignatedChannels：" + isDesignatedChannels
                        + "，loginMode：" + loginMode
                        + "，isOpenAppByDeepLink：" + isOpenAppByDeepLink);

        // Release-channel builds always go to the index page and return without finishing this
        // activity or opening nextUrl.
        if (ProviderConfig.isReleaseChannel()) {
            IndexNewActivityRouter.startIndexNewActivity(SelectLoginTypeActivity.this);
            return;
        } else {
            // When the main class is DiDaTabMainActivity the login screen just closes, returning
            // to the tabs, and nextUrl is skipped.
            if (MainShareHelper.getMainActivityClass() == DiDaTabMainActivity.class) {
                finish();
                return;
            } else if (newly) {
                // A newly flagged user from role selection goes to verification on a guided first
                // login, otherwise to the role start screen.
                if (isFromSelectRole != 0) {
                    if (isFirstLoginApp && isDesignatedChannels && !isOpenAppByDeepLink) {
                        VerifyUtil.startVerifyForCurrentUser(SelectLoginTypeActivity.this, 1);//强引导认证，直接跳转认证页面
                        finish();
                    } else {
                        StartLoginRoleActivity.start(SelectLoginTypeActivity.this);
                        finish();
                    }
                } else if (!TextUtils.isEmpty(loginMode) && loginMode.equals("homepage") && isFirstLoginApp && isDesignatedChannels && !isOpenAppByDeepLink) { // 强引导去认证
                    // Only when getAllVerified returns 3 is the driver flag set instead of opening
                    // verification; a null entity or null driver info opens verification.
                    if (entity != null && entity.getDriverInfo() != null && entity.getDriverInfo().getAllVerified() == 3) {//认证了不弹框
                        MainShareHelper.setJumpToDriver(true);
                    } else {
                        VerifyUtil.startVerifyForCurrentUser(SelectLoginTypeActivity.this, 1);
                    }
                    finish();
                } else if (!TextUtils.isEmpty(loginMode) && (loginMode.equals("homepage") || loginMode.equals("userAvatar"))) {
                    // 选角色页
                    StartLoginRoleActivity.start(SelectLoginTypeActivity.this);
                    finish();
                } else {
                    finish();
                }
            } else {
                if (isFromSelectRole != 0) {
                    if (isFirstLoginApp && isDesignatedChannels && !isOpenAppByDeepLink) { // 强引导去认证
                        if (entity != null && entity.getDriverInfo() != null && entity.getDriverInfo().getAllVerified() == 3) {
                            // 认证了不弹框，直接跳转首页
                            UserManager.saveRole(2);
                            IndexNewActivityRouter.startIndexNewActivity(SelectLoginTypeActivity.this);
                        } else {
                            IndexNewActivityRouter.startIndexNewActivity(SelectLoginTypeActivity.this);
                            VerifyUtil.startVerifyForCurrentUser(SelectLoginTypeActivity.this, 1);
                        }
                    } else {
                        IndexNewActivityRouter.startIndexNewActivity(SelectLoginTypeActivity.this);
                    }
                    finish();
                } else {
                    // Outside role selection, only the homepage mode with the guided conditions
                    // routes anywhere; every other case just finishes.
                    if (isFirstLoginApp && isDesignatedChannels && !TextUtils.isEmpty(loginMode) && loginMode.equals("homepage") && !isOpenAppByDeepLink) {// 强引导渠道
                        if (entity != null && entity.getDriverInfo() != null && entity.getDriverInfo().getAllVerified() == 3) {
                            UserManager.saveRole(2);
                            IndexNewActivityRouter.startIndexNewActivity(SelectLoginTypeActivity.this);
                        } else {
                            VerifyUtil.startVerifyForCurrentUser(SelectLoginTypeActivity.this, 1);
                        }
                    }
                    finish();
                }
            }
        }

        // Reached by every non-release route except the tab-main case; calling startActivity after
        // finish still launches the webview.
        if (!TextUtils.isEmpty(nextUrl)) {
            WebviewActivity.startFromActivity(SelectLoginTypeActivity.this, nextUrl, "", false, false, false);
        }
    }

    /**
     * 无法收到验证码 弹框隐藏
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CannotGetVCodeFragmentDismissEvent event) {
        restoreStatusBarIfNeeded();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        try {
            // Every touch is offered to the home fragment, found by the tag set in onCreate,
            // before normal dispatch; a missing fragment is skipped, and any exception, including
            // a wrong class under that tag, is caught so super still receives the event.
            LoginHomeFragment loginHomeFragment = (LoginHomeFragment) getSupportFragmentManager().findFragmentByTag(LoginHomeFragment.class.getName());
            if (loginHomeFragment != null) {
                loginHomeFragment.handleTouchEvent(ev);//判断手指是否落在编辑框上
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Maps the mode to a source value: "homepage" to 1, "openapp" to 8, "userAvatar" to 2,
     * "noLoginSideBar" to 0 as integers, any other non-empty mode to itself, and null or "" to the
     * string "0". The application context is used because this is static and also runs without an
     * Activity.
     */
    public static void trackLoginShow(String loginMode) {
        HashMap<String, Object> eventValue = new HashMap<>();
        if (loginMode != null && loginMode.equals("homepage")) {
            eventValue.put("source", 1);
        } else if (loginMode != null && loginMode.equals("openapp")) {
            eventValue.put("source", 8);
        } else if (loginMode != null && loginMode.equals("userAvatar")) {
            eventValue.put("source", 2);
        } else if (loginMode != null && loginMode.equals("noLoginSideBar")) {
            eventValue.put("source", 0);
        } else if (loginMode != null && !loginMode.equals("")) {
            eventValue.put("source", loginMode);
        } else {
            eventValue.put("source", "0");
        }
        eventValue.put("show_type", 1);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_login_show", eventValue);
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {// 接管返回键事件
        // In release-channel builds the first back-key press is consumed here without calling
        // super, so the default back handling never runs; repeated key events and other builds go
        // through super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            if (ProviderConfig.isReleaseChannel()) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The receiver ignores changes while another activity is current, so the state is checked
        // again each time this screen returns to the front.
        handleNetworkState();
    }
}
