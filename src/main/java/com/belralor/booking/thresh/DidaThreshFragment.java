/*
 * Hosts a Thresh JS page on top of a Flutter view. onCreate takes the page name from the initial
 * route's query, may set up a resident-tab session, then builds a ThreshEngine from the business's
 * bundle options, registers it in EngineRegistry under the context id and attaches a NativeBridge.
 * Visibility callbacks (resume, pause, hidden) either register the engine and forward lifecycle to
 * it, or, for resident instances, go through pauseResidentTab and resumeResidentTab, which cover
 * the Flutter view with a snapshot and reveal it again once the session activates. Events to the
 * JS side are sent only after the engine's load callback sets isReady. Resident failures are
 * reported to a host activity implementing ResidentTabHost.
 */
package com.belralor.booking.thresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.LoadingDialog;
import com.belralor.booking.home.entity.SaveSnapShotBitmapEvent;
import com.belralor.booking.home.entity.ThreshPageSnapShotEvent;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.pay.ProgressDialog;
import com.belralor.booking.thresh.bridge.EventCallBack;
import com.belralor.booking.thresh.bridge.NativeBridge;
import com.belralor.booking.thresh.bridge.tsbridge.EventCallbackForTs;
import com.belralor.booking.thresh.load.BusinessType;
import com.belralor.booking.thresh.load.ThreshDownloadManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.UrlUtils;
import com.belralor.booking.util.WindowUtil;

import callback.ResultCallback;
import app.ad.PermissionTipBuilder;
import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.plugin.common.MethodChannel;
import io.manbang.frontend.thresh.containers.ThreshFragment;
import io.manbang.frontend.thresh.runtime.ThreshEngine;
import io.manbang.frontend.thresh.runtime.jscore.bundle.BundleType;
import io.manbang.frontend.thresh.runtime.jscore.runtime.JSCallback;
import io.manbang.frontend.thresh.runtime.p_2;

import app.report.AppLogger;
import io.manbang.frontend.thresh.manager.EngineRegistry;
import storage2.UserPrefs;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tab.TabLifecycle;
import tab.TabResumeListener;

/**
 * Registered with ARouter under this path; besides the page container role it also receives tab
 * pause and resume notifications.
 */
@Route(path = "/dynamic/thresh_fragment_home")
public class DidaThreshFragment extends ThreshFragment implements DidaThreshContainer, TabResumeListener {
    private ProgressDialog payLoadingDialog;
    private NativeBridge nativeBridge;
    /**
     * The pending hide of the default background image, kept so initDefaultImg can cancel an
     * earlier timer before arming a new one.
     */
    private Runnable setImgBackgroundRunnable;
    /**
     * Set by initThreshEngine and cleared by retireResidentTab and, after a delay, by
     * destroyFlutterEngine; the event senders check it for null.
     */
    private ThreshEngine engine;
    private LoadingDialog progressDialog;
    private String bundlePath;
    private BundleType bundleType;
    private String business;
    /**
     * Wall-clock milliseconds in onCreate, where it goes to the engine builder; resume paths reset
     * it to elapsedRealtime so leave events can report the visible duration.
     */
    private long startTime;
    /**
     * Stays empty unless the initial route carries a non-empty "page" query parameter.
     */
    private String pageName = "";
    /**
     * Main-thread handler for the default-image timer and the delayed engine release;
     * retireResidentTab clears it.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * True only between a successful bundle load and an error or retirement; every event sender
     * drops its event while it is false.
     */
    private boolean isReady = false;
    /**
     * Records a visibility request that arrived before the background image view existed, so
     * onCreateView can apply it.
     */
    private boolean needRetryHideDefaultBackgroundImg = false;
    private PermissionDelegate permissionDelegate;
    /**
     * Cleared when the user denies, so the delayed permission tip from baseNewPermissions is not
     * shown afterwards.
     */
    private boolean isPermission = true;
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    private FragmentActivity hostActivity;
    private static final String MESSAGE_CENTER_PAGE = "MessageCenterPage";
    private static final String MINE_PAGE = "MinePage";
    /**
     * Sent with the context id appended, so only this page's listener receives it.
     */
    private static String EVENT_MESSAGE_PAGE_REFRESH = "messagePageRefresh";

    /**
     * The host activity must implement this for resident mode to be enabled; it is told when this
     * instance cannot be reused and needs replacing.
     */
    public static interface ResidentTabHost {
        void onResidentTabRecoveryFailed(DidaThreshFragment fragment);
    }

    /**
     * Non-null only when every condition in initResidentTab holds, and its presence switches all
     * lifecycle callbacks to the resident path.
     */
    private ResidentTabSession residentSession;
    /**
     * Full-size overlay added in onCreateView for resident instances; holds the last snapshot
     * while the Flutter view is handed back.
     */
    private SnapshotImageView residentCover;
    /**
     * Token from residentCover.beginRequest in resumeResidentTab; presentation callbacks compare
     * it to the cover's active request and quit when they no longer match.
     */
    private int residentPresentation;
    /**
     * Set once by retireResidentTab; volatile so reads from callbacks not running on the main
     * thread see the write.
     */
    private volatile boolean residentRuntimeDisposed;
    /**
     * Captured from the superclass at setup so getContextId returns the same id for the whole
     * resident lifetime.
     */
    private String residentContextId;
    /**
     * The logged-in cid at setup; a different cid or a logout later makes the instance retire
     * itself.
     */
    private String residentAccount;
    /**
     * The shared Flutter engine at setup, compared by identity with the registry's current engine
     * to detect that it was replaced.
     */
    private FlutterEngine residentFlutterEngine;
    /**
     * Set when the tab is resumed while the session is inactive, and consumed once the cover is
     * hidden so the refresh event reaches a ready page.
     */
    private boolean residentRefreshPending;
    private final Handler residentHandler = new Handler(Looper.getMainLooper());
    /**
     * 是否初始化flutter路由
     */
    private boolean isFlutterInit = DynamicConfigManager.getInstance().getConfig().getInitFlutterRoute() == 0;

    /**
     * Sends an activatePage request carrying the context id both at top level and inside params;
     * skipped while there is no engine or E() returns null.
     */
    private void bringFlutterOverlayToFront() {
        if (engine == null || engine.E() == null) {
            return;
        }
        Map requestData = new HashMap();
        requestData.put("method", "activatePage");
        requestData.put("contextId", getContextId());

        Map paramsMap = new HashMap();
        paramsMap.put("contextId", getContextId());
        requestData.put("params", paramsMap);

        EngineRegistry.getInstance().sendToFlutter(engine.E().g, requestData);
    }

    /**
     * Calls S, R and T(pageName) on the engine, clears the bridge and defers y() by 300 ms; any
     * Throwable is logged, not rethrown.
     */
    private void destroyFlutterEngine() {
        try {
            nativeBridge.unRegisterChannel();
            if (engine != null) {
                engine.S();
                engine.R();
                engine.T(pageName);
                nativeBridge.clear();
                // The runnable reads the engine field when it runs, not a captured reference, and
                // nulls it afterwards.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (engine != null) {
                            engine.y();
                        }
                        engine = null;
                    }
                }, 300);
            }
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "destroyFlutterEngine");
        } catch (Throwable e) {
            AppLogger.INSTANCE.error("destroyFlutterEngineException", e.getMessage());
        }
    }

    private String getPath(BundleType bundleType, String bundlePath) {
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
     * 初始化默认图片
     */
    private void initDefaultImg() {
        // Removing the previous runnable keeps at most one hide timer pending, so a later call
        // restarts the 6 s countdown.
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
        // Hides the default image 6000 ms later if the view still exists by then.
        mHandler.postDelayed(setImgBackgroundRunnable, 6000);
    }

    /**
     * Resident mode needs a ResidentTabHost activity, the fragment_container id, a resident tab
     * tag, the "native_resident_tab" argument and the config switch; any miss leaves
     * residentSession null and the fragment behaves normally. Arguments must be set, since
     * getArguments() is dereferenced.
     */
    private void initResidentTab() {
        if (!(getActivity() instanceof ResidentTabHost)
                || getId() != R.id.fragment_container
                || !ResidentTabConfig.isResidentTabId(getTag())
                || !getArguments().getBoolean("native_resident_tab", false)
                || !ResidentTabConfig.isEnabled(requireContext())) {
            return;
        }
        // Taken from super because the overridden getContextId would otherwise read this same
        // field.
        residentContextId = super.getContextId();
        residentAccount = UserManager.getCid();
        residentFlutterEngine = EngineRegistry.getInstance().getFlutterEngine();
        // The session receives the context id, a fresh random id, the engine id, a channel
        // invoker, a scheduler and a listener.
        residentSession = new ResidentTabSession(
                true,
                true,
                residentContextId,
                UUID.randomUUID().toString(),
                ResidentTabConfig.engineId(residentFlutterEngine),
                (arguments, reply) -> {
                    // If the Flutter engine has been swapped since setup, the call is answered
                    // with null instead of reaching a different engine.
                    if (residentFlutterEngine == null
                            || residentFlutterEngine != EngineRegistry.getInstance().getFlutterEngine()) {
                        reply.complete(null);
                        return;
                    }
                    // Invokes "residentTab" on the shared method channel; error and notImplemented
                    // also complete with null, so the session sees null for every failure.
                    new MethodChannel(residentFlutterEngine.getDartExecutor(),
                            "io.manbang.frontend/method_channel")
                            .invokeMethod("residentTab", arguments, new MethodChannel.Result() {
                                @Override
                                public void success(Object result) {
                                    reply.complete(result);
                                }

                                @Override
                                public void error(String errorCode, String errorMessage, Object errorDetails) {
                                    reply.complete(null);
                                }

                                @Override
                                public void notImplemented() {
                                    reply.complete(null);
                                }
                            });
                },
                residentAction -> residentHandler.postDelayed(residentAction, 3_000L),
                new ResidentTabSession.Listener() {
                    @Override
                    public void onActivated(boolean firstActivation) {
                        if (!isResumed() || isHidden()
                                || residentRuntimeDisposed
                                || residentFlutterEngine != EngineRegistry.getInstance().getFlutterEngine()) {
                            return;
                        }
                        if (!UserManager.isLoggedIn()
                                || !TextUtils.equals(residentAccount, UserManager.getCid())) {
                            retireResidentTab();
                            return;
                        }
                        if (!firstActivation && engine != null) {
                            engine.onResume();
                        }
                        presentResidentTabFrame();
                    }

                    @Override
                    public void onFailure() {
                        Log.println(Log.WARN, "ResidentRecovery",
                                residentContextId + " " + residentSession.getFailureReason()
                                        + " scriptReady=" + isReady);
                        requestResidentTabRecovery();
                    }
                }
        );
        residentSession.register();
    }

    /**
     * Works only while the cover still shows the request begun by the latest resumeResidentTab and
     * the Flutter view exists.
     */
    private void presentResidentTabFrame() {
        int request = residentPresentation;
        SnapshotImageView cover = residentCover;
        if (cover == null || !cover.isRequestActive(request) || getFlutterView() == null) {
            return;
        }
        // The callback rechecks disposal, session activity, visibility, engine identity and
        // account before hiding the cover, because state may change before it runs. A pending
        // refresh is sent only after hideForRequest succeeds.
        if (!getFlutterView().u(() -> {
            if (residentRuntimeDisposed) {
                return;
            }
            ResidentTabSession currentSession = residentSession;
            if (currentSession == null
                    || !currentSession.isActive() || !isResumed() || isHidden()
                    || residentFlutterEngine != EngineRegistry.getInstance().getFlutterEngine()) {
                return;
            }
            if (!UserManager.isLoggedIn()
                    || !TextUtils.equals(residentAccount, UserManager.getCid())) {
                retireResidentTab();
                return;
            }
            if (!residentCover.hideForRequest(request)) {
                return;
            }
            if (residentRefreshPending) {
                residentRefreshPending = false;
                sendPageEvent(EVENT_MESSAGE_PAGE_REFRESH, new HashMap<>());
            }
        })) {
            // A false result from u means no callback is coming, so recovery is requested right
            // away.
            requestResidentPresentationRecovery(request, "presentation_unavailable");
            return;
        }
        // Watchdog: if the same request still holds the cover 3 s later, the presentation is
        // treated as timed out.
        residentHandler.postDelayed(() -> {
            if (!residentRuntimeDisposed
                    && residentSession != null && residentSession.isActive()
                    && residentCover != null && residentCover.isRequestActive(request)) {
                requestResidentPresentationRecovery(request, "presentation_timeout");
            }
        }, 3_000L);
    }

    /**
     * Posted, then rechecked when it runs, so a newer request, retirement or a host change since
     * the failure drops the report.
     */
    private void requestResidentPresentationRecovery(int request, String reason) {
        residentHandler.post(() -> {
            if (!residentRuntimeDisposed && residentSession != null && residentSession.isActive()
                    && residentCover != null && residentCover.isRequestActive(request)
                    && getActivity() instanceof ResidentTabHost) {
                Log.println(Log.WARN, "ResidentRecovery", residentContextId + " " + reason);
                ((ResidentTabHost) getActivity()).onResidentTabRecoveryFailed(this);
            }
        });
    }


    /**
     * Business defaults to the CARPOOL value when the argument is missing; bundle type and path
     * are kept in fields for the getters and for getPath.
     */
    private void initThreshEngine() {
        business = getArguments().getString("business", BusinessType.CARPOOL.getValue());
        // The new-version flag decides whether an existing instance for this business is handed to
        // c_2.b().e, and it is also passed along with the load callback.
        boolean newVersion = ThreshDownloadManager.Companion.getInstance().getDynamicNewVersion(business);
        io.manbang.frontend.thresh.runtime.jscore.bundle.b_2 options =
                ThreshDownloadManager.Companion.getInstance().getBundleOptions(business, pageName).g();
        bundleType = options.b;
        bundlePath = options.c;

        p_2.b_2 builder = new p_2.b_2(options);

        // 添加配置
        builder.q(startTime);
        builder.k(business);

        // 如果是新版本，销毁原抽象engine
        if (newVersion) {
            io.manbang.frontend.thresh.runtime.e_2 engineInstance =
                    io.manbang.frontend.thresh.runtime.c_2.b().c(business);
            if (engineInstance != null) {
                io.manbang.frontend.thresh.runtime.c_2.b().e(engineInstance);
            }
        }

        // Resident instances get a bridge that answers native calls with null once the runtime is
        // disposed, so late JS calls do nothing.
        nativeBridge = residentSession == null
                ? new NativeBridge(this)
                : new NativeBridge(this) {
                    @Override
                    public Object invokeNativeModule(String name,
                                                     String method,
                                                     Map<String, Object> args,
                                                     ResultCallback callback) {
                        if (residentRuntimeDisposed) {
                            return null;
                        }
                        return super.invokeNativeModule(name, method, args, callback);
                    }
                };


        // A JS server bundle is always loaded under the name "bundle.js"; other types use the page
        // name.
        if (bundleType == BundleType.JS_SERVER) {
            engine = new ThreshEngine(builder.j(), getContextId(), "bundle.js");
        } else {
            engine = new ThreshEngine(builder.j(), getContextId(), pageName);
        }
        // 把抽象engine加入注册器
        EngineRegistry.getInstance().register(getContextId(), engine);

        engine.x(nativeBridge);

        engine.w(new DidaJsBundleLoader());
        // On success the page is marked ready unless it was disposed, and router setup is posted
        // to the main thread when isFlutterInit holds; on error isReady is cleared.
        engine.O(new JSCallback() {
            @Override
            public void success(@Nullable Object result) {
                if (residentRuntimeDisposed) {
                    return;
                }
                if (engine != null) {
                    if (MESSAGE_CENTER_PAGE.equals(pageName) || MINE_PAGE.equals(pageName)) {
                        // For the message center and mine pages, stores the loaded version of the
                        // CARPOOL bundle, whatever this fragment's business is.
                        DiDaApplicationLike.messageCenterPageThreshLoadedVersion = ThreshDownloadManager.Companion.getInstance().getLoadDynamic(BusinessType.CARPOOL.getValue()).getVersion();
                    }
                    isReady = true;
                    engine.d0(true);
                    if (isFlutterInit) {
                        mainHandler.post(() -> setUpFlutterRouter());
                    }

                }
            }

            // Rechecks disposal because it runs later from the main handler; the router is only
            // set when the Flutter view exists and B() returns true.
            private void setUpFlutterRouter() {
                if (residentRuntimeDisposed) {
                    return;
                }
                if (getFlutterView() != null && getFlutterView().B()) {
                    getFlutterView().z();
                    getFlutterView().setRouter(true);
                }
            }

            @Override
            public void error(int code, @Nullable String message, @Nullable Object error) {
                if (engine != null) {
                    isReady = false;
                    engine.d0(false);
                }
            }
        }, newVersion);
    }

    /**
     * initResidentTab must run before initThreshEngine, since the bridge variant and the
     * registered context id depend on residentSession, and registerEvent needs the bridge that
     * initThreshEngine creates.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        startTime = System.currentTimeMillis();
        hostActivity = getActivity();
        EventBusHelper.register(this);
        DiDaApplicationLike.setCurrentFragment(this);
        initDefaultImg();
        // Uses super.getInitialRoute because the override returns an empty string while engine is
        // still null; for example "home?page=MinePage" sets pageName to "MinePage".
        Map args = UrlUtils.parseQueryParams(super.getInitialRoute());
        String pageName = (String) args.get("page");
        if (!TextUtils.isEmpty(pageName)) {
            this.pageName = pageName;
        }
        initResidentTab();
        initThreshEngine();
        // Only "showMessageCenter" is handled; every event, known or not, gets a null reply.
        registerEvent(new EventCallBack() {
            @Nullable
            @Override
            public String callback(@NonNull String event, @Nullable Map<String, Object> params) {
                switch (event) {
                    case "showMessageCenter":
                        WindowUtil.openMessageCenter(getActivity());
                        break;
                }

                return null;
            }
        });
        AdTrackUtil.onPageCreate(getContext(), pageName);
    }

    /**
     * The resident texture flag goes into the Flutter view's arguments after super creates the
     * view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        if (residentSession != null && getFlutterView() != null) {
            getFlutterView().getArguments().putBoolean(
                    "resident_tab_texture", true);
        }
        if (getDefaultBackgroundImg() != null) {
            // The lifecycle page never shows the default image; other pages get img_default.
            if (!TextUtils.isEmpty(pageName) && pageName.equals("lifecyclePage")) {
                getDefaultBackgroundImg().setVisibility(View.GONE);
            } else {
                getDefaultBackgroundImg().setImageResource(R.drawable.img_default);
            }

            // Applies a hide that was requested before this view existed.
            if (needRetryHideDefaultBackgroundImg) {
                getDefaultBackgroundImg().setVisibility(View.GONE);
            }
        }
        // Added as the last child so the snapshot cover sits above the Flutter content.
        if (residentSession != null && view instanceof ViewGroup) {
            residentCover = new SnapshotImageView(requireContext(),
                    ContextCompat.getDrawable(requireContext(), R.drawable.img_default));
            ((ViewGroup) view).addView(residentCover,
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return view;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SaveSnapShotBitmapEvent showLoadingViewEvent) {
        saveSnapShotBitmap();
    }

    /**
     * Resident instances resume only while not hidden and skip the normal path. Otherwise the
     * engine is registered again, the overlay activated and lifecycle forwarded, and the
     * visible-time start reset.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (residentSession != null) {
            if (!isHidden()) {
                resumeResidentTab();
            }
            return;
        }
        if (!isHidden()) {
            new StringBuilder().append("=======onResume:").append(pageName);
            EngineRegistry.getInstance().register(getContextId(), engine);
            bringFlutterOverlayToFront();
            super.onThreshOnResume();
            if (engine != null) {
                engine.onResume();
            }
            startTime = SystemClock.elapsedRealtime();
            AdTrackUtil.onPageResume(getContext(), pageName, this.hashCode());

        }
    }

    /**
     * The normal path unregisters the context id and reports the time since the last resume;
     * resident instances only pause their session.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (residentSession != null) {
            pauseResidentTab();
            return;
        }
        if (!isHidden()) {
            new StringBuilder().append("=======hide onPause:").append(pageName);
            if (engine != null) {
                engine.onPause();
            }
            super.onThreshPause();
            EngineRegistry.getInstance().unregister(getContextId());
            AdTrackUtil.onPageLeave(getContext(), this.getClass().getSimpleName(), SystemClock.elapsedRealtime() - startTime);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ThreshPageSnapShotEvent threshPageSnapShotEvent) {
        // Only a show request applies the snapshot background; a hide request is ignored here.
        if (threshPageSnapShotEvent.show) {
            setSnapshotBg();
        }
    }


    /**
     * A resident tab made visible resumes only if the fragment is also resumed; otherwise onResume
     * handles it later. The normal branches mirror onPause and onResume.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (residentSession != null) {
            if (hidden) {
                pauseResidentTab();
            } else if (isResumed()) {
                resumeResidentTab();
            }
            return;
        }
        if (hidden) {
            new StringBuilder().append("=======hide:").append(pageName);
            if (engine != null) {
                engine.onPause();
            }
            onThreshPause();
            EngineRegistry.getInstance().unregister(getContextId());
        } else {
            new StringBuilder().append("=======visible:").append(pageName);
            EngineRegistry.getInstance().register(getContextId(), engine);
            bringFlutterOverlayToFront();
            onThreshOnResume();
            if (engine != null) {
                engine.onResume();
            }
        }
    }

    /**
     * Retires before super.onDestroyView so the final pause can still snapshot the view, then
     * drops the cover reference.
     */
    @Override
    public void onDestroyView() {
        if (residentSession != null) {
            retireResidentTab();
        }
        super.onDestroyView();
        residentCover = null;
    }

    /**
     * Resident instances were torn down by retireResidentTab and return early. Otherwise config
     * value 1 selects the delayed teardown in destroyFlutterEngine, and any other value tears the
     * engine and bridge down at once.
     */
    @Override
    public void onDestroy() {
        if (residentSession != null) {
            retireResidentTab();
            super.onDestroy();
            EventBusHelper.unregister(this);
            DiDaApplicationLike.setCurrentFragment(null);
            return;
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
        DiDaApplicationLike.setCurrentFragment(null);

        int destroy_fragment_flutter_engine = DynamicConfigManager.getInstance().getConfig().getdestroy_fragment_flutter_engine();
        if (destroy_fragment_flutter_engine == 1) {
            destroyFlutterEngine();
        } else {
            engine.onDestroy();
            engine.y();
            engine = null;

            nativeBridge.unRegisterChannel();
            nativeBridge.clear();
        }

    }

    /**
     * Delegates to nativeBridge, so it works only after initThreshEngine has run.
     */
    @Override
    public void registerEvent(EventCallBack callBack) {
        nativeBridge.registerEvent(callBack);
    }

    @Override
    public void registerEvent(EventCallbackForTs callBack) {
        nativeBridge.registerEvent(callBack);
    }

    @Override
    public void triggerEvent(Map params) {
        // Wraps the params as a NativeTriggerEvent request; events are dropped until the bundle
        // has loaded.
        if (engine != null && isReady) {
            Map requestData = new HashMap();
            requestData.put("method", "NativeTriggerEvent");
            requestData.put("params", params);

            engine.e(engine.E().f, null, requestData);
        }
    }

    @Override
    public void sendEvent(String eventName, Object args) {
        if (engine != null && isReady) {
            engine.z(eventName, args);
        }
    }

    @Override
    public void sendPageEvent(String eventName, Object args) {
        // The context id is appended directly, e.g. "messagePageRefresh" with id "c1" becomes
        // "messagePageRefreshc1".
        if (engine != null && isReady) {
            engine.z(eventName + getContextId(), args);
        }
    }

    @Override
    public void sendEvent(String eventName, String contextId, Object args) {
        if (engine == null || !isReady) {
            return;
        }
        // A null or empty context id sends the plain event name.
        if (!TextUtils.isEmpty(contextId)) {
            engine.z(eventName + contextId, args);
        } else {
            engine.z(eventName, args);
        }
    }


    @Override
    public FragmentActivity getHostActivity() {
        return hostActivity;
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

    @Override
    public String getPageName() {
        return pageName;
    }

    @Override
    public String getContextId() {
        // Resident instances keep the id captured at setup so the registry key never changes.
        return residentContextId == null ? super.getContextId() : residentContextId;
    }

    public boolean isResidentTabInstance() {
        return residentSession != null;
    }

    public boolean isMinePage() {
        return MINE_PAGE.equals(pageName);
    }

    /**
     * Runs only while the session is visible. The snapshot is taken only when d() is attached to
     * the engine captured at setup, so a cover is never drawn from another engine's frame.
     */
    public void pauseResidentTab() {
        if (residentSession == null || !residentSession.isVisible()) {
            return;
        }
        if (residentCover != null && residentSession.isActive() && getFlutterView() != null
                && getFlutterView().d() != null
                && getFlutterView().d().getAttachedFlutterEngine() == residentFlutterEngine) {
            residentCover.applySnapshot(() -> getFlutterView().c());
        }
        if (getFlutterView() != null) {
            getFlutterView().e();
        }
        residentSession.deactivate();
        if (engine != null) {
            engine.onPause();
        }
        super.onThreshPause();
        if (residentCover != null) {
            // Starts a new cover request; its token is not stored here, unlike in
            // resumeResidentTab.
            residentCover.beginRequest();
        }
        AdTrackUtil.onPageLeave(getContext(), this.getClass().getSimpleName(),
                SystemClock.elapsedRealtime() - startTime);
    }

    /**
     * The disposed flag makes repeated calls return at once. Pausing is attempted first with
     * exceptions swallowed, and the flag is set before any teardown so callbacks already queued
     * bail out.
     */
    public void retireResidentTab() {
        if (residentSession == null || residentRuntimeDisposed) {
            return;
        }
        try {
            pauseResidentTab();
        } catch (Exception ignored) {
        }
        residentRuntimeDisposed = true;
        residentSession.retire();
        EngineRegistry.getInstance().unregister(residentContextId);
        // Clears all three main-thread handlers, which drops the default-image timer, session
        // timeouts, presentation watchdogs and router setup.
        residentHandler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        mainHandler.removeCallbacksAndMessages(null);
        residentRefreshPending = false;
        isReady = false;
        if (residentCover != null) {
            residentCover.destroy();
        }
        // The field is nulled before teardown, and each of S, R and y runs in its own try so one
        // failure does not skip the rest.
        ThreshEngine disposable = engine;
        engine = null;
        if (disposable != null) {
            try {
                disposable.S();
            } catch (Exception ignored) {
            }
            try {
                disposable.R();
            } catch (Exception ignored) {
            }
            try {
                disposable.y();
            } catch (Exception ignored) {
            }
        }
        if (nativeBridge != null) {
            try {
                nativeBridge.unRegisterChannel();
            } catch (Exception ignored) {
            }
            try {
                nativeBridge.clear();
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Reusable only while a session exists that has neither retired nor failed.
     */
    public boolean canReuseResidentTab() {
        return residentSession != null
                && !residentSession.isRetired() && !residentSession.isFailed();
    }

    /**
     * A session that cannot be reused, or a changed account or engine, leads to a recovery
     * request; a changed account or engine also retires this instance first. An already visible
     * session or a missing view means nothing to do.
     */
    private void resumeResidentTab() {
        if (!canReuseResidentTab()) {
            requestResidentTabRecovery();
            return;
        }
        if (residentSession.isVisible() || getFlutterView() == null) {
            return;
        }
        if (!UserManager.isLoggedIn()
                || !TextUtils.equals(residentAccount, UserManager.getCid())
                || residentFlutterEngine != EngineRegistry.getInstance().getFlutterEngine()) {
            retireResidentTab();
            requestResidentTabRecovery();
            return;
        }
        if (residentCover != null) {
            // The new token replaces the previous one, so presentation callbacks from earlier
            // resumes stop when they check it.
            residentPresentation = residentCover.beginRequest();
        }
        getFlutterView().e();
        // Unregistering first leaves exactly one registration under the fixed id, pointing at the
        // current engine.
        EngineRegistry.getInstance().unregister(residentContextId);
        EngineRegistry.getInstance().register(residentContextId, engine);
        super.onThreshOnResume();
        residentSession.activate();
        startTime = SystemClock.elapsedRealtime();
        AdTrackUtil.onPageResume(getContext(), pageName, this.hashCode());
    }

    /**
     * Posted so the host is checked and told after the current call stack finishes.
     */
    private void requestResidentTabRecovery() {
        residentHandler.post(() -> {
            if (getActivity() instanceof ResidentTabHost) {
                ((ResidentTabHost) getActivity()).onResidentTabRecoveryFailed(this);
            }
        });
    }

    /**
     * Pushes the wrapped route from getInitialRoute, so bundle path and device params are
     * included; disposed instances push nothing.
     */
    @Override
    public void intRoute() {
        if (residentRuntimeDisposed) {
            return;
        }
        EngineRegistry.getInstance().getRouter().push(getInitialRoute(), null);
    }

    /**
     * Shows the default image and restarts the 6 s timer that hides it again.
     */
    @Override
    public void showFishBoneView() {
        getDefaultBackgroundImg().setVisibility(View.VISIBLE);
        initDefaultImg();
    }

    @Override
    public void showDefaultBackgroundImg(boolean isShow) {
        // When the image view is not available yet, the flag is set whatever isShow is, and
        // onCreateView then hides the image.
        if (getDefaultBackgroundImg() != null) {
            getDefaultBackgroundImg().setVisibility(isShow ? View.VISIBLE : View.GONE);
        } else {
            needRetryHideDefaultBackgroundImg = true;
        }
    }


    /**
     * Skipped when the host activity is gone or finishing; one non-cancelable LoadingDialog is
     * reused and dismissed before being shown with the new message.
     */
    @Override
    public void showProgressDialog(String dialogMessage) {
        if (getHostActivity() == null
                || getHostActivity().isDestroyed()
                || getHostActivity().isFinishing()) {
            return;
        }
        dismissProgressDialog();
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getContext());
            progressDialog.setCancelable(false);
        }

        progressDialog.setMessage(dialogMessage);
        progressDialog.show();

    }

    @Override
    public void showNewProgressDialog(String dialogMessage) {
        if (getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
            return;
        }
        // A dialog that is already showing keeps its message; repeated calls do not show it again.
        if (payLoadingDialog != null && payLoadingDialog.isShowing()) {
            return;
        }
        if (payLoadingDialog == null) {
            payLoadingDialog = new ProgressDialog(getContext());
        }
        payLoadingDialog.setMessage(dialogMessage);
        payLoadingDialog.show();
    }

    @Override
    public void dismissProgressDialog() {
        if (getHostActivity() == null
                || getHostActivity().isDestroyed()
                || getHostActivity().isFinishing()) {
            return;
        }
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void dismissNewProgressDialog() {
        if (getHostActivity().isDestroyed() || getHostActivity().isFinishing()) {
            return;
        }
        if (payLoadingDialog != null && payLoadingDialog.isShowing()) {
            payLoadingDialog.dismiss();
        }
    }

    /**
     * Returns false at the first permission not granted; an empty array returns true.
     */
    public boolean checkPermissions(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Does nothing, not even calling the callback, unless the host is an AppCompatActivity. Each
     * call replaces permissionDelegate, which shouldShowRationaleDialog then consults; when all
     * are granted the callback fires at once, else request code 131 is used.
     */
    @Override
    public void baseRequestPermissions(String[] permissions, String rationale, String title,
                                       PermissionDelegate.PermissionCallback callback,
                                       boolean isNeedFirstShowRationaleDialog, boolean isSpecial) {
        FragmentActivity activity = getHostActivity();
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }

        permissionDelegate = new PermissionDelegate((AppCompatActivity) activity, rationale, title, isSpecial, callback);
        if (!permissionDelegate.checkPermissions(permissions)) {
            if (isNeedFirstShowRationaleDialog) {
                permissionDelegate.showFirstRationaleDialog(permissions, rationale, title);
            } else {
                permissionDelegate.requestPermissions(permissions, 131);
            }
        } else {
            if (callback != null) {
                callback.onPermissionGranted(permissions);
            }
        }
    }

    @Override
    public void baseRequestPermissions(String[] permissions, String rationale, PermissionDelegate.PermissionCallback callback, boolean isShowDialog) {
        FragmentActivity activity = getHostActivity();
        if (!(activity instanceof AppCompatActivity)) {
            return;
        }

        permissionDelegate = new PermissionDelegate((AppCompatActivity) activity, rationale, callback);
        if (!permissionDelegate.checkPermissions(permissions)) {
            // The rationale dialog needs both the delegate's verdict and isShowDialog; otherwise
            // the system request goes straight out.
            if (shouldShowRationaleDialog(permissions) && isShowDialog) {
                permissionDelegate.showRationaleDialog(permissions, rationale, "");
            } else {
                permissionDelegate.requestPermissions(permissions, 131);
            }
        } else {
            if (callback != null) {
                callback.onPermissionGranted(permissions);
            }
        }
    }

    @Override
    public void baseRequestPermissions(String[] permissions,
                                       String rationale,
                                       String title,
                                       PermissionDelegate.PermissionCallback callback) {
        // Always shows the first rationale dialog and uses special handling.
        baseRequestPermissions(permissions, rationale, title, callback, true, true);
    }

    public boolean shouldShowRationaleDialog(String[] permissions) {
        if (permissionDelegate != null) {
            return permissionDelegate.shouldShowRationaleDialog(permissions);
        }
        return false;
    }

    /**
     * A tip appears after 500 ms unless the permissions were granted or denied by then. The
     * request uses the camera rationale and title resources, while the passed rationale and title
     * only feed the custom denial dialog.
     */
    @Override
    public void baseNewPermissions(String[] permissions,
                                   String rationale,
                                   String title,
                                   BaseActivity.PermissionCallback callback) {
        isPermission = true;
        PermissionTipBuilder permissionTipBuilder = PermissionTipBuilder.create();
        mainHandler.postDelayed(() -> {
            if (isPermission && !checkPermissions(permissions)) {
                permissionTipBuilder.show(getHostActivity(), permissions);
            }
        }, 500);

        baseRequestPermissions(permissions, getResources().getString(R.string.permission_description_camera_sub),
                getResources().getString(R.string.camera_permission_title), new PermissionDelegate.PermissionCallback() {
                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        permissionTipBuilder.dismiss(getHostActivity());
                        callback.onPermissionGranted(permissions);
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean needFIrst) {
                        permissionTipBuilder.dismiss(getHostActivity());
                        isPermission = false;
                        // The preference key is the array's string form, e.g.
                        // "[android.permission.CAMERA]". The first denial stores true and opens
                        // settings; later denials show the custom rationale dialog.
                        if (UserPrefs.getInstance().getBoolean2(Arrays.toString(permissions), false)) {
                            permissionDelegate.showCameraDefineRationaleDialog(permissions, title, rationale);

                        } else {
                            UserPrefs.getInstance().cacheBoolean(Arrays.toString(permissions), true);
                            permissionDelegate.gotoSettings();


                        }
                        // The caller's callback is invoked unconditionally, so it must be
                        // non-null.
                        callback.onPermissionDenied(permissions, needFIrst);
                    }
                }, false, true);
    }

    /**
     * Empty until an engine exists; then wraps the base route using the bundle options held by the
     * engine, not the fields.
     */
    @Override
    @NonNull
    public String getInitialRoute() {
        String initialRoute = super.getInitialRoute();
        if (engine != null) {
            io.manbang.frontend.thresh.runtime.jscore.bundle.b_2 o = engine.E().c;
            return wrapRouteByBundlePath(initialRoute, o.b, o.c);
        }
        return "";
    }

    @Override
    public void onTabPaused() {
        TabLifecycle.dispatchPaused(this);
    }

    /**
     * A resident tab not yet active only marks a pending refresh (never after disposal), which
     * presentResidentTabFrame sends once the cover is hidden. Otherwise the refresh is sent now
     * and dropped if the page is not ready.
     */
    @Override
    public void onTabResumed() {
        TabLifecycle.dispatchResumed(this);
        if (residentSession != null && !residentSession.isActive()) {
            residentRefreshPending = !residentRuntimeDisposed;
            return;
        }
        HashMap<String, Object> params = new HashMap<String, Object>();
        sendPageEvent(EVENT_MESSAGE_PAGE_REFRESH, params);
    }

    /**
     * 拼接route
     *
     * @param initRoute  base路由
     * @param bundleType bundle类型
     * @param bundlePath bundle路径
     * @return 需要跳转的路由
     */
    public String wrapRouteByBundlePath(String initRoute, BundleType bundleType, String bundlePath) {
        // Needs an attached activity, since getActivity() is dereferenced for the window service.
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        float refreshRate = wm.getDefaultDisplay().getRefreshRate();

        if (initRoute.contains("?")) {
            initRoute += "&jsBundlePath=" + getPath(bundleType, bundlePath) + "&buildType=2&refreshRate=" + refreshRate + "&OSVersion=" + Build.VERSION.SDK_INT;
        } else {
            initRoute += "?jsBundlePath=" + getPath(bundleType, bundlePath) + "&buildType=2&refreshRate=" + refreshRate + "&OSVersion=" + Build.VERSION.SDK_INT;
        }
        // Extra screen params are added only when the experiment is on; the activity is preferred
        // over the context.
        initRoute = ThreshNativeScreenInitParams.appendIfExperimentOn(
                getActivity() != null ? getActivity() : getContext(), initRoute);
        return initRoute;
    }

    @Override
    public void onDialogResult(int requestCode, int resultCode, Intent data) {
        // Results arriving after the engine was released are dropped.
        if (engine != null) {
            engine.g(requestCode, resultCode, data);
        }
    }
}
