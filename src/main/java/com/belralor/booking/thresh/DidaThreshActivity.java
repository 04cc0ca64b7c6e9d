/*
 * Hosts one page of a dynamically loaded script bundle in an Android screen. onCreate reads the
 * page name and status-bar style from the initial route, then builds a ThreshEngine for the
 * business named in the intent, registers it under the context id, and attaches a NativeBridge and
 * a bundle loader. The engine's load callback sets isReady, and back handling and the
 * event-sending methods check it. Lifecycle calls and activity, dialog and permission results are
 * passed on to the engine. finish() and onDestroy() tear the engine down, and isDestroy stops
 * onDestroy from repeating teardown that finish() already did.
 */
package com.belralor.booking.thresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelix.imservice.logic.business.push.BasePushHelper;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.MapScreenshotHelper;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.dialog.LoadingDialog;
import com.belralor.booking.driver.event.FinishPipEvent;
import com.belralor.booking.home.adapter.gromore.ThreadUtils;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.QuickReplyHelper;
import com.belralor.booking.notification.event.H5CallTsEvent;
import com.belralor.booking.notification.event.PaymentBankCardChangeEvent;
import com.belralor.booking.notification.event.WxOrAliPayResultNewEvent;
import com.belralor.booking.pay.CommonPayFragment;
import com.belralor.booking.pay.ProgressDialog;
import com.belralor.booking.pay.payserver.PayManager;
import com.belralor.booking.thresh.bridge.EventCallBack;
import com.belralor.booking.thresh.bridge.NativeBridge;
import com.belralor.booking.thresh.bridge.tsbridge.EventCallbackForTs;
import com.belralor.booking.thresh.load.BusinessType;
import com.belralor.booking.thresh.load.ThreshDownloadManager;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.OrientationFixUtils;
import com.belralor.booking.util.StatusBarUtils;
import com.belralor.booking.util.UrlUtils;
import com.belralor.booking.util.UserAgreementManager;
import com.efs.sdk.launch.LaunchManager;
import com.umeng.message.PushAgent;

import evlatec.EvlaTecHolder;

import io.manbang.frontend.thresh.manager.EngineRegistry;
import im.bridge2.IMServiceUtil;
import app.report.AppLogger;
import storage2.UserPrefs;
import app.ad.PermissionTipBuilder;

import io.manbang.frontend.thresh.containers.ThreshActivity;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import io.manbang.frontend.thresh.runtime.c_2;
import io.manbang.frontend.thresh.runtime.e_2;
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;
import io.manbang.frontend.thresh.runtime.jscore.bundle.b_2;
import io.manbang.frontend.thresh.runtime.jscore.runtime.JSCallback;
import io.manbang.frontend.thresh.runtime.p_2;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Route(path = "/dynamic/thresh_activity_home")
public class DidaThreshActivity extends ThreshActivity implements DidaThreshContainer {

    /**
     * Built from the runtime class, so a subclass logs under its own simple name; it prefixes the
     * console lines written at each lifecycle step.
     */
    protected String TAG = "DiDa-" + getClass().getSimpleName();

    /**
     * Set only through setBankCallBack and run when a PaymentBankCardChangeEvent arrives; with no
     * callback set, that event does nothing.
     */
    private CommonPayFragment.RefreshCallBack bankCallBack;

    /**
     * Created lazily on first show and reused afterwards; kept apart from newProgressDialog so
     * each pair of show/dismiss methods manages only its own dialog.
     */
    private LoadingDialog progressDialog;
    private ProgressDialog newProgressDialog;


    /**
     * Taken from the "page" query parameter of the initial route in onCreate. It selects the
     * bundle options, names the engine for non-server bundles, decides whether the native map is
     * shown, and labels the tracking calls.
     */
    private String pageName;

    /**
     * Filled in initThreshEngine from the bundle options and returned by getBundleType.
     */
    private BundleType bundleType;

    /**
     * Filled in initThreshEngine from the same options and returned by getBundlePath.
     */
    private String bundlePath;

    /**
     * Intent extra "business", or the carpool value when the extra is missing or empty.
     */
    private String business;

    private NativeBridge nativeBridge;

    /**
     * Created in initThreshEngine. The teardown paths in onDestroy set it to null, so most callers
     * test for null before use.
     */
    private ThreshEngine engine;

    /**
     * 动态加载的状态栏样式
     */
    private final String STATUS_BASE = "statusBarStyle";

    /**
     * Holds SystemClock.elapsedRealtime() from the last onResume. onPause subtracts it: resumed at
     * 10000 ms and paused at 25000 ms reports a stay of 15000 ms.
     */
    long resumeTime = 0L;

    /**
     * True only after the engine reports a successful load, and reset by its error callback. While
     * false, back press finishes the activity and events sent to the engine are dropped.
     */
    private boolean isReady = false;

    /**
     * Main-looper handler for the placeholder timer, the delayed engine shutdown and the delayed
     * status-bar reset.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Runnable setImgBackgroundRunnable;
    /**
     * Read once when the activity is constructed. When true, finish() calls engine.y() at once and
     * onDestroy calls engine.onDestroy(). When false, both use a sequence whose final engine.y()
     * runs 300 ms later.
     */
    private Boolean isThreadRunUI = EvlaTecHolder.Companion.getConfig().isJSThreadRunUI();
    /**
     * Set true when baseNewPermissions starts and false on denial, so the tip scheduled 500 ms
     * later is not shown once a denial has arrived.
     */
    private boolean isPermission = true;
    /**
     * Replaced by every baseRequestPermissions call; onRequestPermissionsResult and
     * shouldShowRationaleDialog use whichever delegate is current.
     */
    private PermissionDelegate permissionDelegate;
    /**
     * Second main-looper handler, used for the delayed permission tip and for setting the Flutter
     * route after a successful load.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by finish() only on the path where isThreadRunUI is false; onDestroy then skips its own
     * teardown.
     */
    private boolean isDestroy = false;
    /**
     * Stays null unless isShowMapView approves the page, so both map getters can return null.
     */
    private DiDaMapViewProxy mapViewProxy = null;
    /**
     * Read once at construction: true when the config's initFlutterRoute is 0, and only then does
     * a successful load set the Flutter route.
     */
    private boolean isFlutterInit = DynamicConfigManager.getInstance().getConfig().getInitFlutterRoute() == 0;

    /**
     * Adds the proxy to the map container at full width and height. onCreate calls it only after
     * the engine has been created.
     */
    private void createMapViewProxy() {
        mapViewProxy = new DiDaMapViewProxy(this, 0, false);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getThreshMapContainer().addView(mapViewProxy, layoutParams);
    }

    /**
     * Calls only onDestroy on the proxy and does not remove it from the container; both exits of
     * onDestroy reach it.
     */
    private void destroyMap() {
        if (mapViewProxy != null) {
            mapViewProxy.onDestroy();
        }
    }

    /**
     * Shows the placeholder image, then hides it after 6000 ms. Each call cancels and replaces the
     * stored runnable, so finish() cancels the one still pending.
     */
    private void initDefaultImg() {
        if (getDefaultBackgroundImg() != null) {
            getDefaultBackgroundImg().setImageResource(R.drawable.img_default);
        }
        if (setImgBackgroundRunnable != null) {
            mHandler.removeCallbacks(setImgBackgroundRunnable);
        }
        setImgBackgroundRunnable = new Runnable() {
            @Override
            public void run() {
                if (getDefaultBackgroundImg() != null) {
                    getDefaultBackgroundImg().setVisibility(View.GONE);
                }
            }
        };
        mHandler.postDelayed(setImgBackgroundRunnable, 6 * 1000);
    }

    /**
     * Needs pageName set first, because the bundle options are looked up by business and page.
     * Steps: resolve business, ask whether a newer bundle exists, build options, remove any cached
     * instance for this business when one does, create the engine, register it, then attach
     * bridge, loader and load callback.
     */
    private void initThreshEngine() {
        long start = System.currentTimeMillis();
        business = getIntent().getStringExtra("business");
        if (TextUtils.isEmpty(business)) {
            business = BusinessType.CARPOOL.getValue();
        }

        boolean bundleNew;
        // The same flag is passed as the last argument of engine.O along with the load callback.
        bundleNew = ThreshDownloadManager.Companion.getInstance().getDynamicNewVersion(business);

        b_2 options = ThreshDownloadManager.Companion.getInstance().getBundleOptions(business, pageName).g();

        bundleType = options.b;
        bundlePath = options.c;
        p_2.b_2 builder = new p_2.b_2(options);
        builder.k(business);
        builder.q(start);

        //有新版本时删除原引擎,创建新engine
        if (bundleNew) {
            e_2 engineInstance = c_2.b().c(business);
            if (engineInstance != null) {
                c_2.b().e(engineInstance);
            }
        }

        // A JS_SERVER bundle always gets the fixed name "bundle.js"; every other type is named by
        // the page.
        if (bundleType == BundleType.JS_SERVER) {
            engine = new ThreshEngine(builder.j(), getContextId(), "bundle.js");
        } else {
            engine = new ThreshEngine(builder.j(), getContextId(), this.pageName);
        }

        // Registering under getContextId() puts the engine in the same registry whose router
        // intRoute later uses.
        EngineRegistry.getInstance().register(getContextId(), engine);

        nativeBridge = new NativeBridge(this);

        engine.x(nativeBridge);

        engine.w(new DidaJsBundleLoader());
        // Both callbacks check engine for null, so a result arriving after onDestroy has cleared
        // it changes nothing.
        engine.O(new JSCallback() {
            @Override
            public void error(int code, @Nullable String message, @Nullable Object data) {
                if (engine != null) {
                    isReady = false;
                    engine.d0(false);
                }
            }

            @Override
            public void success(@Nullable Object data) {
                if (engine != null) {
                    isReady = true;
                    engine.d0(true);
                    if (isFlutterInit) {
                        //在主线程设置 Flutter 路由
                        mainHandler.post(() -> {
                            if (getFlutterView() != null && getFlutterView().B()) {
                                getFlutterView().z();
                                getFlutterView().setRouter(true);
                            }
                        });

                    }
                }
            }
        }, bundleNew);
    }

    //根据配置决定指定页面是否展示原生地图
    private boolean isShowMapView(String pageName) {
        // Null or empty names give false. When the config's native_map is 1, a name such as
        // "PassengerOrderDetailPage" or "DOrderDetailPage" gives true, and "HomePage" gives false.
        // Any other native_map value gives false.
        if (TextUtils.isEmpty(pageName)) {
            return false;
        }
        if (DynamicConfigManager.getInstance().getConfig().getnative_map() != 1) {
            return false;
        }
        return pageName.contains("DOrderDetailPage") || pageName.contains("PassengerOrderDetailPage");
    }

    @Override
    public void baseNewPermissions(final String[] permissions, String description, String title, final BaseActivity.PermissionCallback permissionCallback) {
        isPermission = true;
        final PermissionTipBuilder tipBuilder = PermissionTipBuilder.create();

        mainHandler.postDelayed(() -> {
            // A grant within 500 ms, or a denial, means no tip is shown.
            if (isPermission && !checkPermissions(permissions)) {
                tipBuilder.show(DidaThreshActivity.this, permissions);
            }
        }, 500);

        // Calls the six-argument overload with isNeedFirstShowRationaleDialog false, so the system
        // request is made at once with code 131.
        baseRequestPermissions(permissions, getResources().getString(R.string.permission_description_camera_sub),
                getResources().getString(R.string.camera_permission_title), new PermissionDelegate.PermissionCallback() {
                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        tipBuilder.dismiss(DidaThreshActivity.this);
                        permissionCallback.onPermissionGranted(permissions);
                    }

                    @Override
                    public void onPermissionDenied(String[] deniedPermissions, boolean isRemindSetting) {
                        tipBuilder.dismiss(DidaThreshActivity.this);
                        isPermission = false;
                        if (UserPrefs.getInstance().getBoolean2(Arrays.toString(deniedPermissions), false)) {
                            permissionDelegate.showCameraDefineRationaleDialog(deniedPermissions, title, description);
                        } else {
                            UserPrefs.getInstance().cacheBoolean(Arrays.toString(deniedPermissions), true);
                            gotoSettings();
                        }
                        permissionCallback.onPermissionDenied(deniedPermissions, isRemindSetting);
                    }
                }, false, true);
    }

    /**
     * Each call builds a new delegate. If anything is missing, the rationale dialog appears only
     * when the caller asks for it and the new delegate reports one is due. Otherwise the request
     * goes out with code 131. When everything is already granted, the callback fires at once and
     * no request is made.
     */
    @Override
    public void baseRequestPermissions(String[] permissions, String description, PermissionDelegate.PermissionCallback permissionCallback,
                                       boolean isNeedFirstShowRationaleDialog) {
        permissionDelegate = new PermissionDelegate(this, description, permissionCallback);
        if (!permissionDelegate.checkPermissions(permissions)) {
            if (shouldShowRationaleDialog(permissions) && isNeedFirstShowRationaleDialog) {
                permissionDelegate.showRationaleDialog(permissions, description, "");
            } else {
                permissionDelegate.requestPermissions(permissions, 131);
            }
        } else if (permissionCallback != null) {
            permissionCallback.onPermissionGranted(permissions);
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array yields true.
     */
    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            int permissionCheck = ContextCompat.checkSelfPermission(this, permission);
            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Runs on each resume. It acts only on Android 8.0 or later with picture-in-picture support
     * and either trajectory config flag on. It then posts a FinishPipEvent carrying this
     * activity's hashCode and 1. Any throwable is logged and swallowed.
     */
    public void checkPip() {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && getPackageManager().hasSystemFeature("android.software.picture_in_picture")) {
                if (ConfigWrapperManager.Companion.getInstance().isCarpoolRideTrajectoryCoverage() ||
                        ConfigWrapperManager.Companion.getInstance().isCarpoolHelpRideTrajectoryCoverage()) {
                    EventBusHelper.post(new FinishPipEvent(hashCode(), 1));
                }
            }
        } catch (Throwable e) {
            AppLogger.instance.error(TAG, "checkPip error = " + e.getMessage());
        }
    }

    /**
     * Returns null when the Flutter view, engine or renderer is missing or when reading the bitmap
     * throws.
     */
    public Bitmap copyFlutterBitmap() {
        try {
            if (getFlutterView() != null && getFlutterEngine() != null && getFlutterEngine().getRenderer() != null) {
                return getFlutterEngine().getRenderer().getBitmap();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void dismissNewProgressDialog() {
        // Does nothing once the activity is finishing or destroyed, or when the dialog was never
        // created or is not showing.
        if (!isDestroyed() && !isFinishing()) {
            if (null != newProgressDialog) {
                if (newProgressDialog.isShowing()) {
                    newProgressDialog.dismiss();
                }
            }
        }
    }

    @Override
    public void dismissProgressDialog() {
        if (!isDestroyed() && !isFinishing()) {
            if (null != progressDialog) {
                if (progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Returns false here, so finish() always runs engine teardown; a subclass returning true skips
     * it.
     */
    public boolean filterDestroyToTs() {
        return false;
    }

    /**
     * Depth-first search that checks the root first, then the children in index order. It returns
     * the first match found and null when no view in the tree matches.
     */
    public <T extends View> T findFirstViewByType(View rootView, Class<T> type) {
        if (type.isInstance(rootView)) {
            return type.cast(rootView);
        }
        if (rootView instanceof ViewGroup) {
            ViewGroup rootGroup = (ViewGroup) rootView;
            for (int i = 0; i < rootGroup.getChildCount(); i++) {
                View childView = rootGroup.getChildAt(i);
                T target = findFirstViewByType(childView, type);
                if (target != null) {
                    return target;
                }
            }
        }
        return null;
    }

    @Override
    public void finish() {
        // Cancels the placeholder timer first so it cannot fire after the activity is gone. It
        // then runs preFinish and the engine teardown, and calls super.finish() last.
        System.out.println(TAG + "finish start, pageName:" + pageName);
        if (setImgBackgroundRunnable != null) {
            mHandler.removeCallbacks(setImgBackgroundRunnable);
        }
        preFinish();
        if (!filterDestroyToTs()) {
            if (null != engine) {
                engine.onPause();
                engine.S();
                if (isThreadRunUI) {
                    engine.y();
                } else {
                    // Must be set before onDestroy runs, since onDestroy reads it to know the
                    // engine was already shut down here.
                    isDestroy = true;
                    engine.R();
                    nativeBridge.clear();
                    engine.T(pageName);
                    //延时关闭引擎
                    mHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (null != engine) {
                                engine.y();
                            }
                        }
                    }, 300);
                }
            }
        }
        super.finish();
        // Called right after super.finish(), where the platform applies overridePendingTransition
        // to the closing transition.
        finishAnimation();
        System.out.println(TAG + "finish end, pageName:" + pageName);
    }

    public void finishAnimation() {
        overridePendingTransition(R.anim.push_left_in, R.anim.push_right_out);
    }

    @Override
    public String getBundlePath() {
        return bundlePath;
    }

    @Override
    public BundleType getBundleType() {
        return bundleType;
    }

    @Override
    public String getBusiness() {
        return business;
    }

    public DiDaMapViewProxy getDidaMapViewProxy() {
        return this.mapViewProxy;
    }

    /**
     * Same object as getDidaMapViewProxy, typed as a ViewGroup; null when the page shows no native
     * map.
     */
    public ViewGroup getDidaMpaView() {
        return mapViewProxy;
    }

    @Override
    public FragmentActivity getHostActivity() {
        return this;
    }

    /**
     * Reads bundle type and path from engine.E().c, so it needs the engine. onCreate parses
     * super.getInitialRoute() instead, because the engine is built only afterwards.
     */
    @NonNull
    @Override
    public String getInitialRoute() {
        String initialRoute = super.getInitialRoute();
        b_2 bundleOptions = engine.E().c;
        initialRoute = wrapRouteByBundlePath(initialRoute, bundleOptions.b, bundleOptions.c);
        return initialRoute;
    }

    @Override
    public String getPageName() {
        return this.pageName;
    }

    public String getPath(BundleType bundleType, String bundlePath) {
        switch (bundleType) {
            case LOCAL_FILE:
                return "local://" + bundlePath;
            case JS_SERVER:
                return "";
            default:
                return "assets:/";
        }
    }

    /**
     * Opens this app's system details page; FLAG_ACTIVITY_NEW_TASK is added to the intent.
     */
    public void gotoSettings() {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    @Override
    public void intRoute() {
        // Pushes the wrapped initial route, with bundle path and device parameters, through the
        // registry's router with no extra arguments.
        EngineRegistry.getInstance().getRouter().push(getInitialRoute(), null);
    }

    /**
     * A subclass returning false skips the placeholder image in onCreate, showDefaultBackgroundImg
     * and showFishBoneView.
     */
    public boolean needFishBoneView() {
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every CommonPayFragment receives every result, whatever its code, before the payment
        // checks below.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        if (!ListUtils.isEmpty(fragments)) {
            for (int i = 0; i < fragments.size(); i++) {
                if (fragments.get(i) instanceof CommonPayFragment) {
                    fragments.get(i).onActivityResult(requestCode, resultCode, data);
                }
            }
        }
        // Request 10 always goes to PayManager. Request 100 goes there only with result 1024, so
        // request 100 with result -1 is not sent to it. The engine then receives every result.
        if (10 == requestCode) {
            PayManager.getInstance().onPayResult(data);
        }
        if (1024 == resultCode && 100 == requestCode) {
            PayManager.getInstance().onPayResult(data);
        }
        if (null != engine) {
            engine.g(requestCode, resultCode, data);
        }
    }

    @Override
    public void onBackPressed() {
        // Until the bundle has loaded, back finishes the activity directly, so a failed or slow
        // load cannot trap the user on the page.
        if (engine != null && isReady) {
            AppLogger.instance.info("pageName:" + (!StringUtils.isEmpty(pageName) ? pageName : "") + "  onBackPressed  (engine != null && isReady) = true");
            engine.onBackPressed();
        } else {
            AppLogger.instance.info("pageName:" + (!StringUtils.isEmpty(pageName) ? pageName : "") + "  onBackPressed  (engine != null && isReady) = false");
            finish();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        System.out.println(TAG + ":onCreate start");
        // Location, tracking and launch tracing start only once the user agreement no longer has
        // to be shown.
        if (!UserAgreementManager.shouldShowAgreement()) {
            if (!DiDaApplicationLike.hasInitLocation) {
                // The static flag is set before map setup, so this block runs at most once per
                // process across all such activities.
                DiDaApplicationLike.hasInitLocation = true;
                DiDaApplicationLike.application.initMapStuff();
                if (DynamicConfigManager.getInstance().getConfig().getpassenger_home_start() == 0) { // 0：开去子线程定位 1：开主线程定位
                    ThreadUtils.runOnThreadPool(new Runnable() {
                        @Override
                        public void run() {
                            LocationManager.getInstance().initLocation(getApplication());
                            LocationManager.getInstance().destroy();
                            Map<String, Object> attributes = new HashMap<>();
                            // The "type" attribute records which path did the location setup:
                            // "native" for the thread pool, "thresh" for the main thread.
                            attributes.put("type", "native");
                            attributes.put("page", getClass().getSimpleName());
                            AdTrackUtil.onEvent(DiDaApplicationContext.context, "init_location", attributes);
                        }
                    });
                } else {
                    LocationManager.getInstance().initLocation(getApplication());
                    LocationManager.getInstance().destroy();
                    Map<String, Object> attributes = new HashMap<>();
                    attributes.put("type", "thresh");
                    attributes.put("page", getClass().getSimpleName());
                    AdTrackUtil.onEvent(DiDaApplicationContext.context, "init_location", attributes);
                }
            }
            // 已登录时启动位置上报
            if (com.belralor.booking.me.controller.UserManager.isLoggedIn()) {
                if(!IMServiceUtil.INSTANCE.isReportingLocation()) {
                    IMServiceUtil.INSTANCE.startLocation();
                }
            }
            LaunchManager.onTracePage(this, "page_onCreate", true);
        }
        BasePushHelper.Companion.quit();
        QuickReplyHelper.dismissCurrent(false);
        // API 26 is Android 8.0. The orientation fix is applied before super.onCreate, and
        // setRequestedOrientation ignores requests whenever the fix applies.
        if (Build.VERSION.SDK_INT == 26) {
            if (OrientationFixUtils.shouldFixOrientation(this)) {
                OrientationFixUtils.fixOrientation(this);
            }
        }
        super.onCreate(savedInstanceState);
        new StringBuilder().append("create").append(getContextId()).append("hashCode:").append(hashCode());
        if (needFishBoneView()) {
            initDefaultImg();
        } else {
            if (getDefaultBackgroundImg() != null) {
                getDefaultBackgroundImg().setVisibility(View.GONE);
            }
        }
        ScreenUtil.setFullScreenStatusBar(this);
        // For a route ending "?page=PassengerOrderDetailPage&statusBarStyle=2", pageName becomes
        // PassengerOrderDetailPage and the light status-bar flag is set true. A value of "1" sets
        // it false, and any other value leaves the bar unchanged.
        Map<String, String> params = UrlUtils.parseQueryParams(super.getInitialRoute());
        pageName = params.get("page");
        if (params.containsKey(STATUS_BASE)) {
            String statusBar = params.get(STATUS_BASE);
            if ("1".equals(statusBar)) {
                StatusBarUtils.setLightStatusBarFlag(getWindow(), false);
            } else if ("2".equals(statusBar)) {
                StatusBarUtils.setLightStatusBarFlag(getWindow(), true);
            }
        }
        // Must follow the pageName assignment, since the engine's bundle options and name depend
        // on it.
        initThreshEngine();

        if (!UserAgreementManager.shouldShowAgreement()) {
            // 开启统计
            PushAgent.getInstance(this).onAppStart();

            AdTrackUtil.trackPageView(this, this.pageName);
        }
        DiDaApplicationLike.recordActivity(this);
        // When no map is shown, the container is hidden so it takes no space in the layout.
        if (isShowMapView(pageName)) {
            createMapViewProxy();
        } else {
            getThreshMapContainer().setVisibility(View.GONE);
        }
        System.out.println(TAG + "onCreate end, pageName:" + pageName);
    }

    @Override
    public void onDestroy() {
        System.out.println(TAG + "onDestroy start, pageName:" + pageName);
        // Teardown order: base destroy, bridge channel removal, both dialogs, registry removal,
        // push and quick-reply cleanup, then engine shutdown by thread mode, and destroyMap last.
        super.onDestroy();
        nativeBridge.unRegisterChannel();
        dismissProgressDialog();
        dismissNewProgressDialog();
        DiDaApplicationLike.removeActivity(this);
        BasePushHelper.Companion.quit();
        QuickReplyHelper.dismissCurrent(false);
        if (isThreadRunUI) {
            if (null != engine) {
                engine.onDestroy();
            }
            engine = null;
        } else {
            if (isDestroy) { //finish()方法已被执行了,不再执行
                destroyMap();
                return;
            }
            if (null != engine) {
                engine.S();
                engine.R();
                engine.T(pageName);
                nativeBridge.clear();
                //延时关闭引擎
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (null != engine) {
                            engine.y();
                        }
                        engine = null;
                    }
                }, 300);
            }
        }
        destroyMap();
        System.out.println(TAG + "onDestroy end, pageName:" + pageName);
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // Dialog results reach the engine the same way activity results do; nothing is passed on
        // once engine is null.
        if (null != engine) {
            engine.g(requestCode, resultCode, data);
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final PaymentBankCardChangeEvent event) {
        // Delivered on the main thread by EventBus; ignored while no callback is set.
        if (bankCallBack != null) {
            bankCallBack.onRefresh();
        }
    }

    @Override
    public void onNewIntent(@NonNull Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onPause() {
        System.out.println(TAG + "onPause start, pageName:" + pageName);
        super.onPause();
        if (null != engine) {
            engine.onPause();
        }
        if (!UserAgreementManager.shouldShowAgreement()) {
            // Stay time is measured on the elapsedRealtime clock set in onResume, so wall-clock
            // changes do not affect it.
            long stayTime = SystemClock.elapsedRealtime() - resumeTime;
            AdTrackUtil.onPageLeave(this, this.pageName, stayTime);
        }
        System.out.println(TAG + "onPause end, pageName:" + pageName);
        if (mapViewProxy != null) {
            // The map is not sent "onHide" while MapScreenshotHelper reports a pending screenshot.
            if (!MapScreenshotHelper.isPending()) {
                mapViewProxy.dispatchLifeCycle("android", "onHide");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Results arriving before any request has created a delegate are dropped.
        if (permissionDelegate != null) {
            permissionDelegate.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void onResume() {
        System.out.println(TAG + "onResume start, pageName:" + pageName);
        if (!UserAgreementManager.shouldShowAgreement()) {
            LaunchManager.onTracePage(this, "page_onResume", false);
        }
        super.onResume(); // engine onResume
        // Runs right after super.onResume(), and the resume timestamp is recorded after the engine
        // has resumed.
        engine.onResume();
        QuickReplyHelper.flushPending();
        resumeTime = SystemClock.elapsedRealtime();

        if (!UserAgreementManager.shouldShowAgreement()) {
            // A LocationManager that is not actively locating is shut down on each resume.
            if (!LocationManager.getInstance().isLocating()) {
                LocationManager.getInstance().destroy();
            }
            if (com.belralor.booking.me.controller.UserManager.isLoggedIn()) {
                if(!IMServiceUtil.INSTANCE.isReportingLocation()) {
                    IMServiceUtil.INSTANCE.startLocation();
                }
            }
            AdTrackUtil.onPageResume(this, this.pageName, this.hashCode());
        }
        checkPip();
        //延迟重设状态栏
        mHandler.postDelayed(() -> ScreenUtil.setStatusBarBlack(DidaThreshActivity.this, null), 50);

        //监测微信支付返回
        EventBusHelper.post(new WxOrAliPayResultNewEvent(0));
        if (mapViewProxy != null) {
            mapViewProxy.dispatchLifeCycle("android", "onShow");
        }
        System.out.println(TAG + "onResume end, pageName:" + pageName);
    }

    @Override
    public void onStart() {
        if (!UserAgreementManager.shouldShowAgreement()) {
            LaunchManager.onTracePage(this, "page_onStart", true);
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        System.out.println(TAG + "onStop start, pageName:" + pageName);
        if (!UserAgreementManager.shouldShowAgreement()) {
            LaunchManager.onTracePage(this, "page_onStop", true);
        }
        super.onStop();
        System.out.println(TAG + "onStop end, pageName:" + pageName);
    }

    @Override
    public void registerEvent(final EventCallBack eventCallBack) {
        nativeBridge.registerEvent(eventCallBack);
    }

    @Override
    public void sendEvent(String key, String orderId, Object params) {
        // With key "orderUpdate" and orderId "123", the engine receives "orderUpdate123". An empty
        // or null orderId sends the bare key, and nothing is sent before the bundle is ready.
        if (engine != null && isReady) {
            if (!TextUtils.isEmpty(orderId)) {
                engine.z(key + orderId, params);
            } else {
                engine.z(key, params);
            }
        }
    }

    /**
     * 发送页面级事件
     */
    @Override
    public void sendPageEvent(String key, Object params) {
        if (engine != null && isReady) {
            // The key is suffixed with the context id so only this page's listeners match: key
            // "refresh" with context id 7 becomes "refresh7".
            engine.z(key + getContextId(), params);
        }
    }

    public void setBankCallBack(CommonPayFragment.RefreshCallBack bankCallBack) {
        this.bankCallBack = bankCallBack;
    }

    @Override
    public void setRequestedOrientation(int requestedOrientation) {
        // While the API 26 orientation fix applies, requested orientation changes are dropped.
        if (Build.VERSION.SDK_INT == 26) {
            if (OrientationFixUtils.shouldFixOrientation(this)) {
                return;
            }
        }
        super.setRequestedOrientation(requestedOrientation);
    }

    public boolean shouldShowRationaleDialog(String[] permissions) {
        // Returns false until a permission request has created a delegate.
        if (permissionDelegate != null) {
            return permissionDelegate.shouldShowRationaleDialog(permissions);
        }
        return false;
    }

    @Override
    public void showDefaultBackgroundImg(boolean isShow) {
        // Unlike showFishBoneView, this only toggles visibility and does not restart the
        // six-second hide timer.
        if (!needFishBoneView()) {
            return;
        }
        if (getDefaultBackgroundImg() != null) {
            getDefaultBackgroundImg().setVisibility(isShow ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * 显示鱼骨图
     */
    @Override
    public void showFishBoneView() {
        if (!needFishBoneView()) {
            return;
        }
        if (getDefaultBackgroundImg() != null) {
            // The image is made visible before the timer restarts, so it hides again six seconds
            // after the latest call.
            getDefaultBackgroundImg().setVisibility(View.VISIBLE);
        }
        initDefaultImg();
    }


    @Override
    public void showNewProgressDialog(String msg) {
        // Does not stack a second show while the dialog is visible. The dialog is created once and
        // then reused with a new message.
        if (!isDestroyed() && !isFinishing()) {
            if (null != newProgressDialog) {
                if (newProgressDialog.isShowing()) {
                    return;
                }
            }
            if (newProgressDialog == null) {
                newProgressDialog = new ProgressDialog(getContext());
            }
            newProgressDialog.setMessage(msg);
            newProgressDialog.show();
        }
    }

    @Override
    public void showProgressDialog(final String msg) {
        if (!isDestroyed() && !isFinishing()) {
            // Any visible loading dialog is closed first, then shown again with the new message.
            // It is set non-cancelable when created.
            dismissProgressDialog();
            if (progressDialog == null) {
                progressDialog = new LoadingDialog(getContext());
                progressDialog.setCancelable(false);
            }
            progressDialog.setMessage(msg);
            progressDialog.show();
        }
    }

    public void showProgressDialogUnCancel(final String msg) {
        showProgressDialog(msg);
        // Only acts when a dialog exists; showProgressDialog creates none once the activity is
        // finishing or destroyed.
        if (null != progressDialog) {
            progressDialog.setCancelable(false);
        }
    }

    public void startActivityAnimation() {
        overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode, @Nullable Bundle options) {
        // preStart is skipped while a map screenshot is pending; the enter animation is applied
        // right after the launch.
        if (!MapScreenshotHelper.isPending()) {
            preStart();
        }
        super.startActivityForResult(intent, requestCode, options);
        startActivityAnimation();
    }

    @Override
    public void triggerEvent(Map data) {
        // Drops the event until the bundle has loaded. Otherwise the data is wrapped as {"method":
        // "NativeTriggerEvent", "params": data} and passed to engine.e with engine.E().f.
        if (engine == null || !isReady) {
            return;
        }
        Map call = new HashMap();
        call.put("method", "NativeTriggerEvent");
        call.put("params", data);
        engine.e(engine.E().f, null, call);
    }

    public String wrapRouteByBundlePath(String route, BundleType type, String bundlePath) {

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        float fps = wm.getDefaultDisplay().getRefreshRate();

        if (route.contains("?")) {
            route = route + "&jsBundlePath" + "=" + getPath(type, bundlePath) + "&buildType=2" + "&refreshRate=" + fps + "&OSVersion=" + Build.VERSION.SDK_INT;
        } else {
            route = route + "?jsBundlePath" + "=" + getPath(type, bundlePath) + "&buildType=2" + "&refreshRate=" + fps + "&OSVersion=" + Build.VERSION.SDK_INT;
        }
        route = ThreshNativeScreenInitParams.appendIfExperimentOn(this, route);
        return route;
    }

    public void onNewIntent(Map<String, Object> properties) {
        // 关闭当前页面之上的其他 DidaThreshActivity
        for (int i = DiDaApplicationLike.getActivityWeakReferences().size() - 1; i >= 0; i--) {
            Reference<?> currentActivity = (WeakReference<?>) DiDaApplicationLike.getActivityWeakReferences().get(i);
            if (currentActivity.get() == this) {
                break;
            } else if (currentActivity.get() instanceof DidaThreshActivity) {
                ((Activity) currentActivity.get()).finish();
            }
        }
        // The new properties reach the engine even before isReady is set.
        if (null != engine) {
            engine.f(properties);
        }
    }

    @Override
    public void registerEvent(EventCallbackForTs callbackForTs) {
        nativeBridge.registerEvent(callbackForTs);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(H5CallTsEvent tsEvent) {
        // Events with an empty key are ignored; others go through the two-argument sendEvent
        // without any suffix.
        if (!TextUtils.isEmpty(tsEvent.key)) {
            sendEvent(tsEvent.key, tsEvent.params);
        }
    }

    @Override
    public void sendEvent(String key, Object msg) {
        // Sends the key unchanged, unlike sendPageEvent and the orderId variant; dropped until
        // ready.
        if (engine != null && isReady) {
            engine.z(key, msg);
        }
    }

    public void baseRequestPermissions(String[] permissions, String description, PermissionDelegate.PermissionCallback permissionCallback) {
        // Defaults to showing the rationale dialog first when the delegate reports one is due.
        baseRequestPermissions(permissions, description, permissionCallback, true);
    }

    @Override
    public void baseRequestPermissions(String[] permissions, String description, String title, PermissionDelegate.PermissionCallback permissionCallback,
                                       boolean isNeedFirstShowRationaleDialog, boolean isExitApp) {
        // Unlike the four-argument version, isNeedFirstShowRationaleDialog alone decides whether
        // the first rationale dialog appears; the delegate is not asked. The title and exit flag
        // go to the new delegate.
        permissionDelegate = new PermissionDelegate(this, description, title, isExitApp, permissionCallback);
        if (!permissionDelegate.checkPermissions(permissions)) {
            if (isNeedFirstShowRationaleDialog) {
                permissionDelegate.showFirstRationaleDialog(permissions, description, title);
            } else {
                permissionDelegate.requestPermissions(permissions, 131);
            }
        } else if (permissionCallback != null) {
            permissionCallback.onPermissionGranted(permissions);
        }
    }

    @Override
    public void baseRequestPermissions(String[] permissions, String description, String title, PermissionDelegate.PermissionCallback permissionCallback) {
        // Defaults to showing the first rationale dialog and passing isExitApp as true.
        baseRequestPermissions(permissions, description, title, permissionCallback, true, true);
    }

    public abstract static class PermissionCallback {
        public abstract void onPermissionGranted(String[] permissions);

        public abstract void onPermissionDenied(String[] permissions, boolean isRemindSetting);

        /**
         * Returns false by default; an override returning true means the caller takes over the
         * denied-permission dialog.
         */
        public boolean interceptDeniedCusDialog() {
            return false;
        }
    }
}
