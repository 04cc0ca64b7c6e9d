package com.belralor.booking.app;

import app.config.OrderInitializer;
import app.device2.RxErrorHandler;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.RemoteException;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.alibaba.android.arouter.launcher.ARouter;
import com.belralor.booking.app.thresh.ThreshInitializer;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.home.activity.HotStartActivity;
import com.belralor.booking.common.controller.NotFinishFlag;
import com.belralor.booking.common.data.CrossProcessSpManager;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.driver.utils.DriverMapManager;
import com.belralor.booking.entity.AppVersion;
import com.belralor.booking.tab.activity.TabActivity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.tinker.app.TinkerManager;
import com.belralor.booking.tinker.reporter.DTinkerReport;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CrashHandler;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.OaidHelper;
import com.belralor.booking.util.UserAgreementManager;
import com.evterix.ab.DDABTest;
import com.evterix.config.DynamicConfigManager;
import com.evterix.tracker.TrackerConfig;
import com.evterix.tracker.core.TrackerManager;
import com.tencent.tinker.entry.DefaultApplicationLike;
import com.tortelix.imservice.interfaces.IIMService;
import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.BufferedReader;
import java.io.FileReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.analytics.events.HotfixManager;
import app.callback2.ResultCallback;
import app.context.AppInfo2;
import app.net.AppHttpConfig;
import app.net.NetClient;
import app.net.RestNetClient;
import app.push.PushManager;
import app.skin.SkinManager;
import app.util.ChannelHelper;
import app.util2.ResourceUtil;
import home.MainShareHelper;
import app.im.bridge.ImServiceBridge;
import app.im.service.IMServiceInitializer;
import app.core.MapSdk;
import storage2.UserPrefs;

/**
 * The app's Application delegate (Tinker ApplicationLike): DiDaApplication hands it every
 * lifecycle call. It holds the process-wide state the rest of the app reads: the Application as
 * context, the activity stack and the current activity, the start-up tick times, and the
 * services started once the user has agreed to the privacy terms (initLib).
 */
public class DiDaApplicationLike extends DefaultApplicationLike {

    public static final String TAG = "DiDaApplicationLike";

    /**
     * Attempts of the push SDK list request; PushSdksCallback retries with one less each time.
     */
    public static final int PUSH_SDKS_ATTEMPTS = 3;
    /**
     * A push handled this soon after the application started counts as a cold start.
     */
    public static final long NEAR_COLD_START_MS = 10000L;
    public static final String ATF_SP_NAME = "sp_atf_ad_data";
    public static final String ROUTE_EXCEPTION_DIALOG_KEY = "push_v2_route_exception_route_id_for_dialog";

    public static DiDaApplicationLike application;
    /**
     * The Application itself.
     */
    public static Context context;
    public static Handler mHandler = new Handler(Looper.getMainLooper());

    public static String channel = "";
    public static AppVersion appVersion;
    public static NetUtil.NetDataInfo netDataColdStart;
    public static boolean hotfixByPlatform;
    public static boolean driverHasOrder;
    public static boolean passengerHasOrder;
    public static boolean hasInitLocation;
    public static boolean hasInitTracker;
    public static int unReportedRheaTrackerEventId;
    public static boolean threshEnableHotLoad;
    public static String messageCenterPageThreshLoadedVersion;

    /**
     * How the app was opened: 0 launcher, 1 push, 2 link; with the push request id or the link.
     */
    public static int OPEN_APP_TYPE = 0;
    public static String OPEN_UTM = "";
    public static String OPEN_PUSH_REQ_ID = "";
    public static boolean OUT_CLICK_TAG;

    // Start-up times (SystemClock.elapsedRealtime) and counters, reported by the home screen.
    public static long appStartTickTime;
    public static long applicationOnCreateStartTickTime;
    public static long applicationOnCreateEndTickTime;
    public static long startActivityOnCreateTickTime;
    public static long openMainActivityTickTime;
    public static long mainActivityOnCreateTickTime;
    public static long splashAdFragmentOnAttachTickTime;
    public static long appStartAdTickTime;
    public static long appStartAdPreLoadAdTickTime;
    public static long appStartAdRequestStartTickTime;
    public static long appStartAdRequestEndTickTime;
    public static long appStartAdStartLoadTickTime;
    public static long appStartAdEndLoadTickTime;
    public static long appStartAdStartShowTickTime;
    public static long appStartATFAdStartPreInitTickTime;
    public static long appStartATFAdEndPreInitTickTime;
    public static long appStartATFAdStartInitTickTime;
    public static long appStartATFAdEndInitTickTime;
    public static long appStartATFAdStartLoadTickTime;
    public static long appStartATFAdEndLoadTickTime;
    public static boolean appStartTimeNotValid;
    public static int startActivityCreateCount;
    public static int startAdFragmentCreateCount;
    public static boolean isHasReportOneSecondOpenTime;
    public static boolean hasReportAppStartTime;

    // Start-up ad state, reported with the start-up times.
    public static int appStartAdType;
    public static int atfFailType;
    public static int startAtfAdStatus;
    public static int reqHitStartUpAdType;
    public static int adTimeoutType;
    public static boolean hasReqStartUpAd;
    public static boolean useAtfAdResponseCache;
    public static boolean firstBackToFront = true;
    public static int openHotStartAdCount;
    public static long lastShowStartAdTime;

    private static final List<WeakReference<Activity>> activityWeakReferences = new ArrayList<>();
    private static WeakReference<Activity> currentActivity;
    private static WeakReference<Fragment> currentFragment;
    /**
     * Activities created and not yet destroyed.
     */
    private static int activityCount;
    /**
     * Activities started and not yet stopped.
     */
    private static int activityNumber;
    private static long enterForegroundTime;
    private static String oaid;
    private static String taxiIconPath;
    private static String carpoolIconPath;
    private static boolean isInitALiyunOneKeyLogin;
    private static boolean oceanEngineConvertInited;
    private static final ExecutorService taskExecutor = Executors.newCachedThreadPool();

    public boolean mapInited;
    public boolean needKillProcess;
    private boolean libInited;
    private IIMService imServiceManager;
    private boolean imServiceDue;
    private Application.ActivityLifecycleCallbacks activityLifecycleCallbacks;

    /**
     * Keeps the current activity and the counts for the whole process, from the first activity on.
     */
    private final Application.ActivityLifecycleCallbacks activityTracker = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
            activityCount++;
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityStarted(@NonNull Activity activity) {
            if (activityNumber == 0) {
                enterForegroundTime = System.currentTimeMillis();
            }
            activityNumber++;
        }

        @Override
        public void onActivityResumed(@NonNull Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(@NonNull Activity activity) {
        }

        @Override
        public void onActivityStopped(@NonNull Activity activity) {
            if (activityNumber > 0) {
                activityNumber--;
            }
        }

        @Override
        public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(@NonNull Activity activity) {
            if (activityCount > 0) {
                activityCount--;
            }
            if (getCurrentActivity() == activity) {
                Activity top = getTopActivity(activity);
                currentActivity = top == null ? null : new WeakReference<>(top);
            }
        }
    };

    public DiDaApplicationLike(Application application, int tinkerFlags, boolean tinkerLoadVerifyFlag,
                               long applicationStartElapsedTime, long applicationStartMillisTime, Intent tinkerResultIntent) {
        super(application, tinkerFlags, tinkerLoadVerifyFlag, applicationStartElapsedTime, applicationStartMillisTime, tinkerResultIntent);
    }

    @Override
    public void onBaseContextAttached(Context base) {
        super.onBaseContextAttached(base);
        appStartTickTime = getApplicationStartElapsedTime();
        application = this;
        context = getApplication();
        DiDaApplicationContext.application = getApplication();
        DiDaApplicationContext.context = getApplication();
        TinkerManager.setTinkerApplicationLike(this);
        TinkerManager.setUpgradeRetryEnable(true);
        TinkerManager.installTinker(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        applicationOnCreateStartTickTime = SystemClock.elapsedRealtime();
        Application app = getApplication();
        app.registerActivityLifecycleCallbacks(activityTracker);
        CrossProcessSpManager.getInstance().setContext(app);
        UserPrefs.getInstance().setMainProcess(isMainProcess());
        ResourceUtil.init(app);
        com.belralor.booking.util.ResourceUtil.init2(app); // the second ResourceUtil (most screens read this one)
        AppInfo2.init(app);
        MKUtils.INSTANCE.init(app);
        try {
            MapSdk.getInstance().init(app, null, false); // locating itself starts after consent (LocationHelper)
            MapSdk.getInstance().setHttpConfig(new AppHttpConfig()); // the map SDK's own calls (sctx routes) go to the app's REST host
        } catch (RemoteException e) {
            e.printStackTrace();
        }
        SkinManager.init(app);
        ARouter.init(app);
        ConfigUpdater.init(app);
        channel = ChannelHelper.getChannel(app);
        netDataColdStart = NetUtil.getAppTrafficInfo(app.getPackageName(), app);
        String hotfixPlatform = CrossProcessSpManager.getInstance().getString("sp_hotfix_platform_enable", "0");
        hotfixByPlatform = !TextUtils.isEmpty(hotfixPlatform) && !"0".equals(hotfixPlatform);
        // Without the user's consent only the above runs; StartActivity calls initLib once the
        // user agrees.
        if (!UserAgreementManager.shouldShowAgreement()) {
            initLib();
        }
        applicationOnCreateEndTickTime = SystemClock.elapsedRealtime();
    }

    /**
     * Starts the services that need the user's consent. Runs once per process.
     */
    public synchronized void initLib() {
        if (libInited) {
            return;
        }
        libInited = true;
        Application app = getApplication();
        boolean mainProcess = isMainProcess();
        PushManager.getInstance().initPushAgent(mainProcess);
        if (!mainProcess) {
            return;
        }
        CrashHandler.getInstance().init(app, true);
        RxErrorHandler.init();
        OrderInitializer.init2(app);
        DTinkerReport.setReporter(new DTinkerReport.Reporter() {
            @Override
            public void onReport(String event, Map<String, Object> params) {
                AdTrackUtil.onEvent(context, event, params);
            }
        });
        activityLifecycleCallbacks = AppForegroundMonitor.getInstance();
        app.registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        // Warm start: back in the foreground after more than AppEnterBackgroundTimeInterval seconds shows the hot-start ad.
        AppForegroundMonitor.getInstance().addListener(new AppForegroundMonitor.ForegroundListenerAdapter() {
            private long backgroundTime;

            @Override
            public void onBackground(@NonNull Activity topActivity) {
                backgroundTime = System.currentTimeMillis();
            }

            @Override
            public void onForeground(@NonNull Activity topActivity) {
                if (backgroundTime > 0 && System.currentTimeMillis() - backgroundTime
                        > DynamicConfigManager.getInstance().getConfig().getAppEnterBackgroundTimeInterval() * 1000L) {
                    topActivity.startActivity(new Intent(topActivity, HotStartActivity.class));
                }
            }
        });
        TrackerManager.getInstance().start(app, new TrackerConfig(), false, false, null);
        hasInitTracker = true;
        if (unReportedRheaTrackerEventId != 0) {
            DDABTest.Companion.getInstance().reportExpGroup(unReportedRheaTrackerEventId);
            unReportedRheaTrackerEventId = 0;
        }
        ThreshInitializer.INSTANCE.init(app);
        IMServiceInitializer.INSTANCE.initialize(app);
        imServiceDue = true;
        if (!TextUtils.isEmpty(DynamicConfigManager.getInstance().getConfigName())) {
            createIMService(); // the config an earlier start stored chooses the IM service; a first start waits for its config answer (ConfigUpdater)
        }
        new OaidHelper(new OaidHelper.UserController() {
            @Override
            public void accept(String value) {
                oaid = value;
            }
        }).init(app);
        getPushSdks(PUSH_SDKS_ATTEMPTS);
        new HotfixManager(app).fetchPatchInfo();
    }

    /**
     * The callbacks initLib registered, or null before it ran. StartActivity replays its own start
     * to them, since it started before they were registered.
     */
    public Application.ActivityLifecycleCallbacks getActivityLifecycleCallbacks() {
        return activityLifecycleCallbacks;
    }

    public IIMService getIMServiceManager() {
        return imServiceManager;
    }

    /**
     * Builds the IM service that the config's IMServiceSwitch chooses (ImServiceBridge reads it once a process) and
     * binds it; it connects once the IM line, cid and token are known. Once, after initLib in the main process.
     */
    public synchronized void createIMService() {
        if (!imServiceDue || imServiceManager != null) {
            return;
        }
        imServiceManager = ImServiceBridge.INSTANCE.createIMService(getApplication());
        imServiceManager.getSocket().startService();
    }

    /**
     * Asks the server which push SDKs to use; each failure retries 3 s later with one attempt less.
     */
    public void getPushSdks(int attempt) {
        if (attempt <= 0) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("channel", channel);
        RestNetClient.getInstance().getAsync(AppUrlPaths.pushSdks, params, new PushSdksCallback(this, attempt));
    }

    /**
     * Refreshes the server lines and the dynamic config.
     */
    public void getIpListAndConfigInfo() {
        ConfigUpdater.update(false, null);
    }

    public void getIpListAndConfigInfo(final ConfigUpdater.ConfigCallback callback) {
        if (callback != null) {
            callback.onStart();
        }
        ConfigUpdater.update(false, new ConfigUpdater.ResultListener() {
            @Override
            public void onResult(boolean success) {
                if (callback != null) {
                    callback.onComplete();
                }
            }
        });
    }

    public void getIpListAndConfigInfo(final ConfigUpdater.ConfigTask task) {
        if (task != null) {
            task.onStart();
        }
        ConfigUpdater.update(false, new ConfigUpdater.ResultListener() {
            @Override
            public void onResult(boolean success) {
                if (task != null) {
                    task.execute();
                }
            }
        });
    }

    public void initIpConfig() {
        initIpConfig(null);
    }

    /**
     * Fetches the server lines and the config; the callback learns whether the config came back.
     */
    public void initIpConfig(final ResultCallback callback) {
        ConfigUpdater.update(false, new ConfigUpdater.ResultListener() {
            @Override
            public void onResult(boolean success) {
                if (callback == null) {
                    return;
                }
                if (success) {
                    callback.onSuccess();
                } else {
                    callback.onFail();
                }
            }
        });
    }

    /**
     * Fetches the config again and applies it even when its sign has not changed.
     */
    public void checkIfForceFlushConfigInfo() {
        ConfigUpdater.update(true, null);
    }

    /**
     * When a route-exception alert is waiting to be shown (or force is set) and the activity is
     * not the home screen, brings the home screen to the front.
     */
    public void checkAndGotoHomeActivity(Activity activity, boolean force) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (!force && TextUtils.isEmpty(UserPrefs.getInstance().getString2(ROUTE_EXCEPTION_DIALOG_KEY, ""))) {
            return;
        }
        if (MainShareHelper.isHomeActivity(activity)) {
            return;
        }
        Intent intent = new Intent(activity, MainShareHelper.getMainActivityClass());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        activity.startActivity(intent);
    }

    /**
     * Registers the app's Thresh routers and handlers again, after the engine was restarted.
     */
    public void setFlutterBoost() {
        ThreshInitializer.INSTANCE.init(getApplication());
    }

    /**
     * The driver's navigation voice; the map SDKs themselves start with the first map page.
     */
    public void initMapStuff() {
        DriverMapManager.getInstance().initVoice(getApplication());
    }

    /**
     * Reports the launch conversion once per process, when the user has agreed to the privacy
     * terms.
     */
    public void initOceanEngineConvertIfConsented(Activity activity) {
        if (oceanEngineConvertInited || UserAgreementManager.shouldShowAgreement()) {
            return;
        }
        oceanEngineConvertInited = true;
        AdTrackUtil.trackAppLaunch();
    }

    public String newGetProcessName() {
        if (Build.VERSION.SDK_INT >= 28) {
            String name = Application.getProcessName();
            if (!TextUtils.isEmpty(name)) {
                return name;
            }
        }
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/" + Process.myPid() + "/cmdline"))) {
            String line = reader.readLine();
            if (line != null) {
                line = line.trim();
                int end = line.indexOf('\0');
                String name = end >= 0 ? line.substring(0, end) : line;
                if (!TextUtils.isEmpty(name)) {
                    return name;
                }
            }
        } catch (Exception ignored) {
        }
        ActivityManager am = (ActivityManager) getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        if (am != null && am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    /**
     * True in the process named after the package, and when the name cannot be read.
     */
    public boolean isMainProcess() {
        String processName = newGetProcessName();
        return processName == null || processName.equals(getApplication().getPackageName());
    }

    /**
     * Sends the device's push channel to the server; reason is "app_launch" or "user_login".
     */
    public static void updateDeviceInfo(String reason) {
        PushManager pushManager = PushManager.getInstance();
        HashMap<String, String> params = new HashMap<>();
        params.put("reason", reason);
        params.put("push_type", pushManager.getCurrentPushType());
        params.put("register_id", pushManager.getCurrentRegisterId());
        params.put("alias", pushManager.getCurrentAlias());
        params.put("channel", channel);
        params.put("oaid", getOAID());
        params.put("model", Build.MODEL);
        params.put("os_version", Build.VERSION.RELEASE);
        RestNetClient.getInstance().postRequest(AppUrlPaths.pushRegistry, params, new NetClient.ApiCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity entity) {
            }
        });
    }

    public static String getOAID() {
        if (TextUtils.isEmpty(oaid) && context != null) {
            oaid = UserPrefs.getInstance().getString2("sp_oaid", "");
        }
        return oaid == null ? "" : oaid;
    }

    public static Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public static void setCurrentFragment(Fragment fragment) {
        currentFragment = fragment == null ? null : new WeakReference<>(fragment);
    }

    /**
     * The tab shown by the tab home screen nearest the top of the stack, or null.
     */
    public static String getCurrentTabId() {
        synchronized (activityWeakReferences) {
            for (int i = activityWeakReferences.size() - 1; i >= 0; i--) {
                Activity activity = activityWeakReferences.get(i).get();
                if (activity instanceof TabActivity) {
                    return ((TabActivity) activity).currentTabId;
                }
            }
        }
        return null;
    }

    public static int getActivityCount() {
        return activityCount;
    }

    public static int getActivityNumber() {
        return activityNumber;
    }

    /**
     * Whether an activity of the app is on screen.
     */
    public static boolean isActivity() {
        return activityNumber > 0;
    }

    /**
     * System.currentTimeMillis when the app last came to the foreground.
     */
    public static long getEnterForegroundTime() {
        return enterForegroundTime;
    }

    public static boolean isNearColdStart() {
        return appStartTickTime > 0L && SystemClock.elapsedRealtime() - appStartTickTime < NEAR_COLD_START_MS;
    }

    public static boolean isOneSecondOpenHotStartAdTest() {
        return DDABTest.Companion.getInstance().isExperimentActive("oneSecondOpenHotStartAd:_test1");
    }

    /**
     * The activity stack kept by recordActivity/removeActivity, oldest first.
     */
    public static List<WeakReference<Activity>> getActivityWeakReferences() {
        return activityWeakReferences;
    }

    public static void recordActivity(Activity activity) {
        synchronized (activityWeakReferences) {
            for (WeakReference<Activity> reference : activityWeakReferences) {
                if (reference.get() == activity) {
                    return;
                }
            }
            activityWeakReferences.add(new WeakReference<>(activity));
        }
    }

    public static void removeActivity(Activity activity) {
        synchronized (activityWeakReferences) {
            for (int i = activityWeakReferences.size() - 1; i >= 0; i--) {
                Activity item = activityWeakReferences.get(i).get();
                if (item == null || item == activity) {
                    activityWeakReferences.remove(i);
                }
            }
        }
    }

    /**
     * The activity under the top one in the stack, or null.
     */
    public static Activity getLastActivity() {
        synchronized (activityWeakReferences) {
            int size = activityWeakReferences.size();
            return size >= 2 ? activityWeakReferences.get(size - 2).get() : null;
        }
    }

    private static Activity getTopActivity(Activity except) {
        synchronized (activityWeakReferences) {
            for (int i = activityWeakReferences.size() - 1; i >= 0; i--) {
                Activity activity = activityWeakReferences.get(i).get();
                if (activity != null && activity != except) {
                    return activity;
                }
            }
        }
        return null;
    }

    private static List<Activity> copyActivities() {
        List<Activity> activities = new ArrayList<>();
        synchronized (activityWeakReferences) {
            for (WeakReference<Activity> reference : activityWeakReferences) {
                Activity activity = reference.get();
                if (activity != null) {
                    activities.add(activity);
                }
            }
        }
        return activities;
    }

    public static void finishAllActivity() {
        for (Activity activity : copyActivities()) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAllActivityAndExit() {
        finishAllActivity();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    /**
     * Finishes every activity but the home screens (marked with NotFinishFlag).
     */
    public static void finishAllActivityExceptHomeActivity() {
        for (Activity activity : copyActivities()) {
            if (!activity.getClass().isAnnotationPresent(NotFinishFlag.class) && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void finishAllWebViewActivities() {
        for (Activity activity : copyActivities()) {
            if (activity instanceof WebviewActivity && !activity.isFinishing()) {
                activity.finish();
            }
        }
    }

    public static void runTask(Runnable task) {
        taskExecutor.execute(task);
    }

    public static void setTaxiIconPath(String path) {
        taxiIconPath = path;
    }

    public static String getTaxiIconPath() {
        return taxiIconPath;
    }

    public static void setCarpoolIconPath(String path) {
        carpoolIconPath = path;
    }

    public static String getCarpoolIconPath() {
        return carpoolIconPath;
    }

    public static boolean isIsInitALiyunOneKeyLogin() {
        return isInitALiyunOneKeyLogin;
    }

    public static void setIsInitALiyunOneKeyLogin(boolean inited) {
        isInitALiyunOneKeyLogin = inited;
    }

    /**
     * Keeps the start-up ad response between launches.
     */
    public static void saveATFDataToSp(String key, String value) {
        context.getSharedPreferences(ATF_SP_NAME, Context.MODE_PRIVATE).edit().putString(key, value).apply();
    }

    public static String getATFDataFromSp(String key) {
        SharedPreferences sp = context.getSharedPreferences(ATF_SP_NAME, Context.MODE_PRIVATE);
        return sp.getString(key, "");
    }
}
