/*
 * Launch screen that uses the user agreement state to choose between showing the agreement dialog,
 * sending the user to visitor mode, and opening the main activity. initView picks the branch. The
 * accepted path runs initLibAndStart and then continueStartup, which handles the launching URI,
 * prunes expired timed preference keys and posts goHomePage2. handleIntentData stores an
 * app-scheme URI in hasSchemaUri and schemaUri unless its host is home or freepay, and goHomePage2
 * and the dialog callback later put that URI on the main intent. handleIntentData returns true
 * only after handing a freepay URI to SchemaActivity, and callers then stop.
 */
package com.belralor.booking.home.activity;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Debug;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentManager;

import com.tortelix.imservice.util.ThreadManager;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.thresh.DidaThreshFragment;
import com.belralor.booking.thresh.load.BusinessType;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtils;
import com.belralor.booking.util.LaunchTimeTracker;
import com.belralor.booking.util.StartupTimer;
import com.belralor.booking.util.TimedPrefsUtils;
import com.belralor.booking.util.UserAgreementManager;
import com.belralor.booking.widget.UserAgreeDialog;

import app.diagnostics.IntentServiceLauncher;

import home.MainShareHelper;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

import app.log2.Logger2;

import app.report.AppLogger;

import storage2.UserPrefs;

public class StartActivity extends BaseActivity {

    public static final String TAG = "StartActivity";
    public static final String EXTRA_AD_INFO = "EXTRA_AD_INFO";
    public static final String ACTION_BROADCAST_AD = "ACTION_BROADCAST_AD";
    /**
     * Static, so the engine preload in onPostInitView happens at most once per process, even
     * across several instances of this activity.
     */
    public static boolean enginePreloaded;
    public RelativeLayout contentLayout;
    /**
     * Set by handleIntentData for app-scheme links other than home and freepay, and read when the
     * main intent is built.
     */
    public boolean hasSchemaUri = false;
    public Uri schemaUri = null;
    public DidaThreshFragment threshFragment;

    @Override
    public int getLayoutId() {
        Window window = getWindow();

        // Besides returning the layout id, this switches the window to full-screen with content
        // laid out under the status bar, which matches shouldApplyStatusBar returning false.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_FULLSCREEN
        );
        return R.layout.activity_start;
    }


    @Override
    public void initView() {
        contentLayout = (RelativeLayout) findViewById(R.id.content);
        // Resets a per-user red dot counter to zero on every launch of this screen.
        UserPrefs.getInstance().putIntForUser("sp_user_car_info_red_dot", 0);

        if (UserAgreementManager.shouldShowAgreement()) {
            // A stored true here sends the user straight to visitor mode instead of asking again;
            // the flag is reset to false below once no agreement is needed.
            if (UserPrefs.getInstance().getBooleanRaw("sp_show_start_privacy", false)) {
                goVisitorMode();
            } else {
                showAgreementWhenIdle();
            }
        } else {
            DiDaApplicationLike application = DiDaApplicationLike.application;
            if (application != null) {
                application.initOceanEngineConvertIfConsented(this);
            }
            UserPrefs.getInstance().putBoolean2("sp_show_start_privacy", false);
            // With forceGoHome, library init runs first and the main intent hides the splash ad;
            // otherwise continueStartup runs directly, without initLib or the lifecycle callback.
            if (getIntent().getBooleanExtra("forceGoHome", false)) {
                startAfterInit(true);
                return;
            }

            continueStartup(false);
        }
    }

    @Override
    public void onPostInitView() {
        // All three must hold: no earlier preload, no agreement pending, and a remote config value
        // equal to 1.
        if (!enginePreloaded && !UserAgreementManager.shouldShowAgreement() && DynamicConfigManager.getInstance().getConfig().getflutter_engine_pre_load() == 1) {
            enginePreloaded = true;
            preloadFlutterEngine();
        }
    }

    /**
     * Runs as a main-thread idle handler; returning false removes the handler after this call, so
     * the dialog is shown once. A destroyed activity gets no dialog.
     */
    private boolean showUserAgreeDialog() {
        if (isDestroyed()) {
            return false;
        }
        UserAgreeDialog dialog = new UserAgreeDialog();
        dialog.setListener(new UserAgreeDialog.AgreeListener() {
            @Override
            public void onAgreeResult(boolean isAgree) {
                // Declining opens visitor mode; accepting records consent if it is not already
                // stored, runs the consent-gated application setup, then continues.
                if (!isAgree) {
                    goVisitorMode();
                } else {
                    if (!UserAgreementManager.hasConsented()) {
                        UserAgreementManager.markConsented();
                    }
                    DiDaApplicationLike application = DiDaApplicationLike.application;
                    if (application != null) {
                        application.initOceanEngineConvertIfConsented(StartActivity.this);
                    }
                    // When hotfixByPlatform is false the full path runs: initLib, the lifecycle
                    // callback, key pruning and goHomePage2. Otherwise the main activity is opened
                    // here, always with the splash ad hidden and without the wake-up report or key
                    // pruning.
                    if (!DiDaApplicationLike.hotfixByPlatform) {
                        startAfterInit(false);
                    } else {
                        // True means a freepay link was already launched and this activity
                        // finished, so nothing more is opened.
                        if (handleIntentData()) {
                            return;
                        }
                        String extinfo = getIntent().getStringExtra("extinfo");
                        Intent intent = new Intent(StartActivity.this, MainShareHelper.getMainActivityClass());
                        if (!TextUtils.isEmpty(extinfo)) {
                            intent.putExtra("extinfo", extinfo);
                        }
                        intent.putExtra(MainShareHelper.HIDE_SPLASH_AD_KEY, true);
                        // Read through the static accessors from inside the anonymous listener;
                        // the value was just set by handleIntentData.
                        if (getHasSchemaUri(StartActivity.this)) {
                            Logger2.withTag(TAG).log("goHomePage() --- hasSchemaUri");
                            intent.setData(getSchemaUri(StartActivity.this));
                        }
                        startActivity(intent);
                        finish();
                    }
                }
            }

            @Override
            public void onBackPressed() {
                finish();
            }
        });
        // Back press and outside touch can't cancel the dialog fragment, so every way out goes
        // through the listener.
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), getLogTag());
        AdTrackUtil.onEvent(context, "ckd_base_app_show_agreement", null);
        return false;
    }

    public final void goVisitorMode() {
        startActivity(new Intent(StartActivity.this, VisitorModeActivity.class));
        finish();
    }

    public final void goHomePage2(boolean forceGoHome) {
        // The wake-up report runs on ThreadManager so it does not hold up building and starting
        // the main intent.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                reportWakeupDeeplink();
            }
        });

        String extinfo = getIntent().getStringExtra("extinfo");
        Intent intent = new Intent(this, MainShareHelper.getMainActivityClass());
        if (!TextUtils.isEmpty(extinfo)) {
            intent.putExtra("extinfo", extinfo);
        }
        if (hasSchemaUri) {
            Logger2.withTag(TAG).log("goHomePage() --- hasSchemaUri");
            intent.setData(schemaUri);
        }
        if (forceGoHome) {
            intent.putExtra(MainShareHelper.HIDE_SPLASH_AD_KEY, true);
        }
        // Records, in elapsed-realtime milliseconds, the moment the main activity is requested.
        DiDaApplicationLike.openMainActivityTickTime = SystemClock.elapsedRealtime();
        startActivity(intent);
        finish();
    }

    /**
     * 处理 Url Scheme 跳转
     */
    public final boolean handleIntentData() {
        // Returns true only after launching another screen and finishing this one, and the caller
        // must then stop. Every other case returns false, including a failed decode.
        if (getIntent() == null || getIntent().getData() == null) {
            return false;
        }
        Uri data = getIntent().getData();

        String scheme = data.getScheme();
        // Only the belralor scheme is handled; URIs with any other scheme leave the stored state
        // unchanged.
        if (scheme.equals("belralor")) {
            String host = data.getHost();
            Logger2.withTag(TAG).log("handleIntent() --- host = " + host);
            if ("home".equals(host)) {
                // feedback_url is URL-decoded and then Base64-decoded into a URL. That URL gets
                // imei and cid parameters appended and is sent to a background service. A decoding
                // failure is printed and skipped, and startup continues.
                String feedbackUrl = data.getQueryParameter("feedback_url");
                if (!TextUtils.isEmpty(feedbackUrl)) {
                    try {
                        String encodedFeedbackUrl = URLDecoder.decode(feedbackUrl, "UTF-8");
                        String originUrl = new String(Base64.decode(encodedFeedbackUrl, Base64.DEFAULT));
                        String finalUrl = originUrl + "&imei=" + DeviceUtils.getDeviceImei() + "&cid=" + UserManager.getCid();
                        reportOldUserStatistics(finalUrl);
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                if (TextUtils.equals("freepay", host)) {
                    SchemaActivity.launchFromUri(this, data);
                    finish();
                    return true;
                }
                hasSchemaUri = true;
                schemaUri = data;
            }
        }
        return false;
    }

    public final void startAfterInit(boolean forceGoHome) {
        initLibAndStart(forceGoHome);
    }

    public final void initLibAndStart(boolean forceGoHome) {
        // Library init must come before continueStartup. The application's lifecycle callbacks,
        // when present, are then told that this activity has started.
        DiDaApplicationLike.application.initLib();
        Application.ActivityLifecycleCallbacks activityLifecycleCallbacks =
                DiDaApplicationLike.application.getActivityLifecycleCallbacks();
        if (null != activityLifecycleCallbacks) {
            activityLifecycleCallbacks.onActivityStarted(StartActivity.this);
        }
        continueStartup(forceGoHome);
    }


    /**
     * 上报老用户统计数据
     */
    public final void reportOldUserStatistics(String finalUrl) {
        // A null or empty URL is ignored; otherwise the URL goes to the background service as an
        // extra under a fixed action.
        if (!TextUtils.isEmpty(finalUrl)) {
            Intent intent = new Intent();
            intent.setAction("com.belralor.booking.service.action.ads.old.user.statistics");
            intent.putExtra("com.belralor.booking.service.extra.ads.old.user.statistics.url", finalUrl);
            IntentServiceLauncher.startBackgroundService(StartActivity.this, intent);
        }
    }

    public void continueStartup(final boolean forceGoHome) {
        if (handleIntentData()) {
            return;
        }
        // Each call names a preference store and the list key that tracks its timed entries, and
        // drops the entries that have expired.
        TimedPrefsUtils.removeExpiredKeys(this, "SP_INVITE", "LIST_INVITE");
        TimedPrefsUtils.removeExpiredKeys(this, "SP_TAXI_UP", "LIST_TAXI_UP");
        //删除接活单引导弹窗
        TimedPrefsUtils.removeExpiredKeys(this, "sp_name_back_order_guide_dialog", "list_name_back_order_guide_dialog");
        //删除乘客端空驾红点
        TimedPrefsUtils.removeExpiredKeys(this, "main_passenger_kong_red", "list_main_passenger_kong_red");
        TimedPrefsUtils.removeExpiredKeys(this, "main_passenger_kong_red", "list_main_passenger_kong_red");
        //删除微信推送绑定弹窗显示记录
        TimedPrefsUtils.removeExpiredKeys(this, "sp_open_wechat_notification_passenger", "list_open_wechat_notification_passenger");
        TimedPrefsUtils.removeExpiredKeys(this, "sp_open_wechat_notification_driver", "list_open_wechat_notification_driver");
        TimedPrefsUtils.removeExpiredKeys(this, "sp_on_the_way_select", "list_on_the_way_select");
        TimedPrefsUtils.removeExpiredKeys(this, "sp_carpool_ride_auto_deduct", "list_ride_auto_deduct_driver");
        TimedPrefsUtils.removeExpiredKeys(this, "sp_carpool_autobidding_list", "list_carpool_autobidding_list");
        // Posting defers navigation to a later main-thread message, so it runs after the current
        // initView or dialog callback has returned.
        contentLayout.post(new Runnable() {
            @Override
            public void run() {
                goHomePage2(forceGoHome);
            }
        });
    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public void startActivityAnimation() {
        overridePendingTransition(R.anim.alpha_splash_in_20, R.anim.alpha_splash_out_20);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Taken before super.onCreate so the timestamp also covers the base class setup.
        DiDaApplicationLike.startActivityOnCreateTickTime = SystemClock.elapsedRealtime();
        super.onCreate(savedInstanceState);
        // 如果创建过多个StartActivity，此时appStartTime是不准确的
        DiDaApplicationLike.startActivityCreateCount++;
        if (DiDaApplicationLike.startActivityCreateCount > 1) {
            DiDaApplicationLike.appStartTimeNotValid = true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // 记录 Activity onResume
        LaunchTimeTracker.recordActivityResume();

        if (tracingEnabled) {
            Debug.startMethodTracing("start_onResume");
        }
        if (tracingEnabled) {
            Debug.stopMethodTracing();
        }

    }

    /**
     * 提前加载flutter引擎，让引擎提前初始化
     */
    public final void preloadFlutterEngine() {
        try {
            // A fragment already registered under the same tag is reused; otherwise a new one is
            // created.
            FragmentManager fragmentManager = getSupportFragmentManager();
            threshFragment = (DidaThreshFragment) getSupportFragmentManager().findFragmentByTag(DidaThreshFragment.class.getName());
            if (threshFragment == null) {
                threshFragment = new DidaThreshFragment();
            }
            Bundle bundle = new Bundle();
            // The arguments ask the fragment to attach its engine to this activity and to load a
            // transparent lifecycle page route for the carpool business.
            bundle.putBoolean("should_attach_engine_to_activity", true);
            bundle.putString("route", "thresh/thresh-page?page=lifecyclePage");
            bundle.putBoolean("IS_TRANSPARENT", true);
            bundle.putString("business", BusinessType.CARPOOL.getValue());
            threshFragment.setArguments(bundle);
            ((FrameLayout) findViewById(R.id.preload_fragment)).setVisibility(View.VISIBLE);
            fragmentManager.beginTransaction()
                    .replace(R.id.preload_fragment, threshFragment, DidaThreshFragment.class.getName())
                    .commit();
        } catch (Throwable e) {
            // Any Throwable is logged here, so a failed preload never stops startup.
            AppLogger.INSTANCE.error(TAG, "引擎预加载失败" + e.getMessage());
        }
    }

    public final void showAgreementWhenIdle() {
        // Registered as an idle handler on the current thread's message queue, so the dialog
        // appears only once the queued messages have been processed.
        Looper.myQueue().addIdleHandler(() -> showUserAgreeDialog());
    }

    /**
     * 记录冷启动来自deeplink的链接
     */
    public final void reportWakeupDeeplink() {
        // Both startup timers are marked even when nothing is reported.
        StartupTimer.markBeforeHome();
        LaunchTimeTracker.recordHomepageShown();
        //判断用户是否已经登陆，未登陆的情况下记录deeplink跳转链接
        if (!UserManager.isLoggedIn()) {
            // For a logged-out user the link is reported only while sp_first_enter_app is false.
            // The flag is then set whether or not an activity_url extra was present, so the report
            // happens at most once until the flag is cleared.
            boolean isFirstEnterApp = UserPrefs.getInstance().getBoolean2("sp_first_enter_app", false);
            if (!isFirstEnterApp) {
                if (getIntent() != null) {
                    String activityUrl = getIntent().getStringExtra("activity_url");
                    if (!StringUtils.isEmpty(activityUrl)) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("activity_url", activityUrl);
                        AdTrackUtil.onEvent(context, "T_ckd_wakeup_deeplink", params);

                    }
                }
                UserPrefs.getInstance().cacheBoolean("sp_first_enter_app", true);
            }
        }

    }

    /**
     * Static forwarders to this activity's members; the dialog listener reads the stored schema
     * URI through getHasSchemaUri and getSchemaUri.
     */
    public static boolean getHasSchemaUri(StartActivity activity) {
        return activity.hasSchemaUri;
    }

    public static Uri getSchemaUri(StartActivity activity) {
        return activity.schemaUri;
    }

    public static void invokeReportWakeup(StartActivity activity) {
        activity.reportWakeupDeeplink();
    }

    public static void invokeGoHomePage(StartActivity activity, boolean forgeHome) {
        activity.goHomePage2(forgeHome);
    }

    public static void invokeGoVisitorMode(StartActivity activity) {
        activity.goVisitorMode();
    }

    public static void invokeStartAfterInit(StartActivity activity, boolean forgeHome) {
        activity.startAfterInit(forgeHome);
    }


}
