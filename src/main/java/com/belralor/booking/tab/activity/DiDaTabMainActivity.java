/*
 * Hosts the tabbed home screen and answers the home-view and map-host callbacks. Most of those
 * callbacks find the attached PassengerHomeFragment and delegate to it only while currentTabId
 * equals the passenger tab value; otherwise they return a fixed fallback. onCreate may show a
 * splash ad fragment, registers with EventBus, requests home base info, wires view-model observers
 * and queues initDeferredWork as a one-shot idle handler, which registers the airplane-mode and
 * connectivity receivers and sends tracking events. The startup task chain runs at most once per
 * instance, guarded by tasksStarted, after initIpConfig finishes with no splash visible or after a
 * SplashDismissEvent. EventBus subscribers react to login changes, tab switches, permission
 * changes and splash dismissal, and onDestroy unregisters what was registered and clears the
 * static instance.
 */
package com.belralor.booking.tab.activity;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelProviders;

import app.home.HomePageView;

import app.push.PushManager;

import butterknife.ButterKnife;

import cj.TabHost;

import com.sollazo.ad.core.ATFOADSDKManager;
import com.sollazo.ad.core.ATFOSDKConfig;
import com.sollazo.ad.listener.ATFOAdInitListener;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.PNewState;
import com.tortelix.task.ProviderFactory;
import com.tortelix.track.BehaviorManager;
import com.tortelix.track.bean.Threshold;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.RealNameReminder;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.ResourcePreloader;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebViewPreloader;
import com.belralor.booking.common.controller.NotFinishFlag;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.common.util.UpdateMarkUtil;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.dialog.AdPopupDialog;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.BottomTipsDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.driver.controller.GlobalProcessingRideStore;
import com.belralor.booking.driver.event.RefreshCouponEvent;
import com.belralor.booking.driver.event.RefreshLocation;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.AppVersion;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.OnBackPressEvent;
import com.belralor.booking.entity.StartupPageEntity;
import com.belralor.booking.home.activity.HotStartActivity;
import com.belralor.booking.home.activity.IndexViewModel;
import com.belralor.booking.home.controller.CarIconDownloader;
import com.belralor.booking.home.controller.task.driver.UserSwitchTask;
import com.belralor.booking.home.entity.GetStartUpPageResult;
import com.belralor.booking.home.entity.HomeBaseInfoNewResult;
import com.belralor.booking.home.entity.HomeBaseNewEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.entity.ThreshPageSnapShotEvent;
import com.belralor.booking.home.entity.UserHelpStatusEntity;
import com.belralor.booking.home.fragment.SplashAdFragment;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.im.OrderNotificationManager;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newdriverhome.v2.orderfilter.HomeOrderCategory;
import com.belralor.booking.newhome.passenger.viewmodel.MainSharePassengerViewModel;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.QuickReplyHelper;
import com.belralor.booking.notification.UpdateCarIconEvent;
import com.belralor.booking.notification.event.ChangeHomeTabEvent;
import com.belralor.booking.notification.event.ConnectionChangeEvent;
import com.belralor.booking.notification.event.NewMessageClassEvent;
import com.belralor.booking.notification.event.PermissionChangeEvent;
import com.belralor.booking.notification.event.RecentMsgChangedEvent;
import com.belralor.booking.notification.event.SplashDismissEvent;
import com.belralor.booking.performance.CleanupManager;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.record.upload.UploadEngine;
import com.belralor.booking.security.geo.GeoSecurityManagerService;
import com.belralor.booking.tab.fragment.DriverHomeTabFragment;
import com.belralor.booking.tab.fragment.PassengerHomeFragment;
import com.belralor.booking.tab.model.TabNameEnum;
import com.belralor.booking.thresh.DidaThreshFragment;
import com.belralor.booking.thresh.nativeview.MapViewReusePoolFactory;
import com.belralor.booking.util.AdListCache;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.AppUpgradeUtils;
import com.belralor.booking.util.Base64Utils;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.DeviceUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.LauncherBadgeUtil;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.PermissionHelper;
import com.belralor.booking.util.ProviderConfig;
import app.util2.ScreenUtil;
import com.belralor.booking.util.UserAgentHolder;
import com.belralor.booking.webview.WbResourcesDownloadManager;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.qiyukf.unicorn.api.Unicorn;

import im.bridge2.IMServiceUtil;

import home.HomeView;
import home.MainShareHelper;
import home.StepCallback;

import app.system.LibraryChecker;

import listenorder.OrderQueueManager;

import java.io.File;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import device.DidaUUDID;

import app.reward.AdRequestState;

import app.callback2.ResultCallback;

import app.diagnostics.IntentServiceLauncher;

import storage2.UserPrefs;

import app.taxi.map.RadarHelper;
import app.taxi.map.SmoothMoveMarker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

import passenger.view.MapHost;

import app.location.LocationProvider;

import app.popup.task.AppVersionTask;
import app.popup.task.NotificationDialogTask;
import app.popup.task.PermissionRequestTask;
import app.popup.task.PrivacyPolicyController;

import app.location.listener.LocationUpdateListener;

import app.page.ActivityPage;

import app.chat.db.MessageClassDao;

import app.report.AppLogger;

import zf.TabResumeAware;

/**
 * APP首页
 */
@NotFinishFlag
public class DiDaTabMainActivity extends TabActivity implements HomeView, MapHost, TabHost, DidaThreshFragment.ResidentTabHost {

    /**
     * Log tag that loginApp passes to AppLogger.logTagged.
     */
    public static final String TAG = "DiDaTabMainActivity";

    /**
     * Static, so it outlives this activity instance. initDeferredWork checks and sets it, so
     * initBehaviorManager and the role setting run only once per process even if the home activity
     * is created again.
     */
    public static boolean behaviorInitialized;

    /**
     * Set true just before the upgrade report is posted and reset only when that request succeeds.
     * After a failed response it stays true, so later network changes in this instance send no
     * further report.
     */
    public boolean upgradeRequested = false;

    /**
     * Registered for the connectivity action in initDeferredWork and unregistered in onDestroy.
     * Each broadcast re-runs the online/offline handling and asks UploadEngine to upload pending
     * records.
     */
    public class NetworkReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            onNetworkChanged();
            UploadEngine.INSTANCE.uploadRecord();
        }
    }

    /**
     * These flags let onDestroy unregister only receivers that were actually registered. Android's
     * unregisterReceiver throws IllegalArgumentException for a receiver that is not registered.
     */
    public boolean airplaneReceiverRegistered = false;
    public boolean networkReceiverRegistered = false;
    /**
     * Guards startBackgroundTasks. It is set before the chain is built, so the calls from
     * initIpConfig's callbacks and from SplashDismissEvent start the chain only once.
     */
    public boolean tasksStarted = false;

    /**
     * This host keeps no map of its own. Callers receive null here and from getMapView and
     * getMapFragment, and must handle that.
     */
    @Override
    public DDMap getMap() {
        return null;
    }

    @Override
    public DiDaMapView getMapView() {
        return null;
    }

    @Override
    public void setMapPadding(int currentIndex) {
    }

    @Override
    public void setLoading(boolean isFromPsg) {
    }

    @Override
    public boolean isDriverMode() {
        return false;
    }

    /**
     * Returns whatever the passenger fragment reports from isAdShowing. The result is false when
     * the passenger tab is not current or no PassengerHomeFragment is attached, and only the first
     * match is consulted.
     */
    @Override
    public boolean isPassenger() {
        // Shared guard: an empty or null currentTabId, or any tab other than the passenger value,
        // short-circuits before the fragment list is scanned.
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return false;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                return ((PassengerHomeFragment) fragment).isAdShowing();
            }
        }
        return false;
    }

    /**
     * Unlike the query methods, this does not stop at the first match: every attached
     * PassengerHomeFragment receives the ad and the runnable. When the passenger tab is not
     * current, nothing receives the runnable.
     */
    @Override
    public void showAdDialog(AdNewEntity entityList, Runnable runnable) {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                ((PassengerHomeFragment) fragment).showAd(entityList, runnable);
            }
        }
    }

    @Override
    public void startLocationUpdates() {
    }

    @Override
    public void showPermissionTip() {
    }

    @Override
    public void updateOrderState(PNewState pNewState, GetOrderDetailResp rideEntity, String rideId) {
    }

    @Override
    public void openDriverPage() {
    }

    /**
     * Map offset of the first passenger fragment, or 0 when the passenger tab is not current or no
     * such fragment is attached.
     */
    @Override
    public int getOffset() {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return 0;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                return ((PassengerHomeFragment) fragment).getMapOffset();
            }
        }
        return 0;
    }

    @Override
    public void reloadData() {
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void onMapLoaded() {
    }

    @Override
    public MapSelectPointFragment getMapFragment() {
        return null;
    }

    /**
     * Same lookup as getOffset, but it returns the fragment's map padding, with 0 as the fallback.
     */
    @Override
    public int getMapPadding() {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return 0;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                return ((PassengerHomeFragment) fragment).getMapPadding();
            }
        }
        return 0;
    }

    /**
     * 接受网络状态改变广播
     */
    public NetworkReceiver networkReceiver;

    /**
     * Read from Settings.Global in checkAirplaneMode. It also gates the offline retry in
     * onNetworkChanged, which skips retryPassengerLoad while the value is 1.
     */
    public int airplaneMode;// 飞行模式是否开启 1 开启 0 关闭

    /**
     * 飞行模式VIEW
     */
    public AlertDialog airplaneDialog = null;
    /**
     * Snapshot of the cached common configs, taken once in onCreate.
     */
    public CommonConfigsEntity commonConfigs;

    /**
     * Replaces the single listener held by AdRequestState. Success does nothing. Failure or
     * cancellation initialises the ad SDK, but only if it is not yet initialised, so repeated
     * failures do not re-init a working SDK. It is called only from requestStartupAd once an outer
     * ad id has been found.
     */
    public final void registerAdInitCallback() {
        AdRequestState.getInstance().listener = new AdRequestState.ResultListener() {
            @Override
            public void onSuccess() {}

            @Override
            public void onFailure(String error) {
                if (!ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    initAtfAdSdk();
                }
            }

            @Override
            public void onCancel() {
                if (!ATFOADSDKManager.Companion.getInstance().isInitialized()) {
                    initAtfAdSdk();
                }
            }
        };
    }

    /**
     * Elapsed-realtime stamp of the latest window focus change. The start-time reports subtract
     * the app start tick from it to get main_page_visible_time.
     */
    public long windowFocusTime;

    /**
     * 初始化 ATF 广告 SDK
     */
    public final void initAtfAdSdk() {
        try {
            ATFOSDKConfig config = new ATFOSDKConfig.Builder()
                    .appId(ProviderConfig.getProviderAppId())
                    .mediaId(ProviderConfig.getVersionTag())
                    .secret("YOUR_ATFO_SECRET")
                    .extra("cur_id", DiDaApplicationLike.getOAID())
                    .extra("userId", DidaUUDID.getInstance().getUdid())
                    .environment(ATFOSDKConfig.Environment.PRODUCTION)
                    .debug(false)
                    .build();

            ATFOADSDKManager.Companion.getInstance().init(this, config, new ATFOAdInitListener() {
                @Override
                public void onFail() {
                    AdRequestState.getInstance().fail("初始化失败");
                }

                @Override
                public void onSuccess() {
                    AdRequestState.getInstance().succeed();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * True between onResume and onPause. isActivityResumed exposes it.
     */
    public boolean resumed3;
    /**
     * Set in onStop when isAppInForeground reports false, and cleared on the next onResume.
     */
    public boolean wasBackgrounded;

    /**
     * 一键登录模式
     */
    public int oneLoginMode = 2;

    public BottomTipsDialog pendingDialog;
    /**
     * Set through setCarpoolVisible. requestUnloginCoupon shows its delayed failure message only
     * when this is true.
     */
    public boolean couponButtonClicked;
    public IndexViewModel indexViewModel;
    /**
     * Latest info from the homebase response. applyHomeConfig reads it, and it stays null until
     * the first successful response.
     */
    public HomeBaseNewEntity homeBaseInfo;
    /**
     * At most one ad popup is kept. showSplashAdDialog dismisses the previous one before replacing
     * it.
     */
    public AdPopupDialog adDialog = null;
    /**
     * Found by tag or created in showSplashAd, and removed from the fragment manager when
     * SplashDismissEvent arrives.
     */
    public SplashAdFragment splashAdFragment;
    /**
     * 首页业务类型
     */
    public int businessType = 0;

    /**
     * Survives recreation through onSaveInstanceState. The first onResume clears it and asks the
     * application to check whether to go to the home activity, so that check runs once per
     * instance.
     */
    public boolean isFirstEnter = true;
    public String schemeUrl;
    /**
     * Wake-up link taken from the "extinfo" extra in onCreate and onNewIntent. handleSchemeLink
     * consumes it and then clears it to an empty string.
     */
    public String extInfo;

    /**
     * Posts the snapshot event before finishing, so subscribers can act while the activity still
     * exists.
     */
    @Override
    public void finish() {
        EventBusHelper.post(new ThreshPageSnapShotEvent(true));
        super.finish();
    }

    /**
     * 返回当前tab类别id
     */
    public String getCurrentTabId() {
        return currentTabId;
    }

    @Override
    public boolean isCarpoolEnabled() {
        return false;
    }

    /**
     * Turns the status bar black as a side effect, then returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, null);
        return false;
    }

    /**
     * 飞行模式
     */
    public final void checkAirplaneMode() {
        airplaneMode = 0;
        try {
            // getInt without a default throws SettingNotFoundException when the key is absent. The
            // catch leaves the value at 0.
            airplaneMode = Settings.Global.getInt(getContentResolver(), Settings.Global.AIRPLANE_MODE_ON);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        if (airplaneMode == 1) {
            showAirplaneModeDialog();
        } else {
            if (airplaneDialog != null && airplaneDialog.isShowing()) {
                airplaneDialog.dismiss();
            }
        }
    }

    /**
     * Stores only the coupon-button flag. The boolean is not used for visibility here.
     */
    @Override
    public void setCarpoolVisible(boolean hasClickedReceiveCouponButton) {
        couponButtonClicked = hasClickedReceiveCouponButton;
    }

    /**
     * The last attached PassengerHomeFragment wins, because the loop does not break. It is updated
     * only if it is added and reports isRealVisible, which avoids touching a hidden or detached
     * fragment. It is called when offline outside airplane mode and from the airplane dialog's
     * cancel button.
     */
    public void retryPassengerLoad() {
        PassengerHomeFragment passengerHomeFragment = null;
        if (!StringUtils.isEmpty(currentTabId) && TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof PassengerHomeFragment) {
                    passengerHomeFragment = (PassengerHomeFragment) fragment;
                }
            }
        }
        if (passengerHomeFragment == null || !passengerHomeFragment.isAdded() || !passengerHomeFragment.isRealVisible()) {
            return;
        }
        passengerHomeFragment.updateDestinationView();
    }

    public boolean isActivityResumed() {
        return resumed3;
    }

    @Override
    public void showLoading() {
    }

    /**
     * Shows or hides the tab bar. GONE also removes it from layout, so the content can take its
     * space. A null tabLayout is ignored.
     */
    @Override
    public void setRefreshing(boolean isShowTab) {
        View view = tabLayout;
        if (view != null) {
            if (isShowTab) {
                view.setVisibility(View.VISIBLE);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs only with location permission. A one-shot listener posts RefreshCouponEvent even when
     * the location is null. A non-null fix is then passed as the start point, with city name and
     * coordinates, to every attached PassengerHomeFragment. Afterwards LocationManager is
     * destroyed and RefreshLocation is posted. PermissionChangeEvent calls this for the
     * fine-location permission.
     */
    @Override
    public void showEmptyState() {
        if (checkPermissions(PermissionRequestTask.LOCATION_PERMISSIONS)) {
            LocationProvider.getInstance().addLocationListener(new LocationUpdateListener() {
                @Override
                public void updateLocation(@Nullable DDLocation location) {
                    // Removing itself first makes the listener fire for a single update only.
                    LocationProvider.getInstance().removeLocationListener(this);
                    EventBusHelper.post(new RefreshCouponEvent());
                    if (location != null) {
                        MapPointEntity mapPointEntity = new MapPointEntity();
                        mapPointEntity.setCityName(location.cityName);
                        mapPointEntity.setLatitude(location.getLatitude());
                        mapPointEntity.setLongitude(location.getLongitude());
                        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
                            if (fragment instanceof PassengerHomeFragment) {//更新起点
                                ((PassengerHomeFragment) fragment).onPointSelected(mapPointEntity);
                            }
                        }
                    }
                }
            });
            LocationManager.getInstance().destroy();
            EventBusHelper.post(new RefreshLocation());
        }

    }

    /**
     * Hands the quick order to the first PassengerHomeFragment found and stops there. When the
     * passenger tab is not current, the order is dropped.
     */
    @Override
    public void showQuickOrder(QuickOrderInfo quickOrderInfo, int businessType) {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                AppLogger.instance.debug("跳转到乘客下单页12345");
                ((PassengerHomeFragment) fragment).handleQuickOrder(quickOrderInfo, businessType);
                return;
            }
        }
    }

    /**
     * Applies the flag to every attached PassengerHomeFragment, and only while the passenger tab
     * is current.
     */
    @Override
    public void setTaxiVisible(boolean isShowStartAddress) {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                ((PassengerHomeFragment) fragment).setStartAddressVisible(isShowStartAddress);
            }
        }
    }

    public BehaviorManager behaviorManager;

    @Override
    public void showRideDetail(RideEntity rideEntity, String rideId) {
    }

    @Override
    public boolean isTaxiEnabled() {
        return false;
    }

    @Override
    public void setTabIndex(int tabIndex) {
    }

    @Override
    public void clearMarkers() {
    }

    @Override
    public void hideBanner() {
    }

    @Override
    public IndexViewModel getViewModel() {
        return indexViewModel;
    }

    @Override
    public HomePageView getHomePresenter() {
        return null;
    }

    @Override
    public int getStatusBarHeight() {
        return 1;
    }

    /**
     * Static pointer to the live home activity. It is set in onCreate and cleared in onDestroy, so
     * it is null before creation and after destruction.
     */
    public static DiDaTabMainActivity instance;

    @Override
    public void refreshHome() {
    }

    /**
     * 接受飞行模式广播
     */
    public BroadcastReceiver airplaneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            checkAirplaneMode();
        }
    };

    /**
     * Despite the parameter name, the value is stored as the business type.
     */
    @Override
    public void setCityId(int type) {
        businessType = type;
    }

    @Override
    public void applySystemConfig(HomeConfig.SystemConfig config) {

    }

    /**
     * Initialises the one-key SDK on every call. The one-click path needs oneLoginMode 1 and the
     * "sp_is_one_key_login" pref, which defaults to true. Source 1 maps to "homepage", 2 to
     * "userAvatar", and anything else to its number as text. Otherwise sources 1 and 2 open the
     * login-type screen and any other source goes to redirectToLogin. For example, mode 2 with
     * source 3 calls redirectToLogin(this, 3). The tracking event is sent on every path.
     */
    @Override
    public void loginApp(int source) {
        AppLogger.instance.logTagged(TAG, "loginApp()-source:" + source);
        OneKeyLoginUtil.obtainInstance().initAliyunSdk(this);
        if (oneLoginMode == 1 && UserPrefs.getInstance().getBoolean2("sp_is_one_key_login", true)) {
            OneKeyLoginUtil oneLoginHelper = OneKeyLoginUtil.obtainInstance();
            if (source == 1) {
                oneLoginHelper.startOneClickLoginWithoutJump(this, 2, "homepage");
            } else if (source == 2) {
                oneLoginHelper.startOneClickLoginWithoutJump(this, 2, "userAvatar");
            } else {
                oneLoginHelper.startOneClickLoginWithoutJump(this, 2, String.valueOf(source));
            }
        } else if (source == 1) {
            SelectLoginTypeActivity.startWithLoginType(this, "homepage");
        } else if (source == 2) {
            SelectLoginTypeActivity.startWithLoginType(this, "userAvatar");
        } else {
            ActivityJumpUtil.redirectToLogin(this, source);
        }
        HashMap<String, Object> map = new HashMap<>();
        map.put("source", source);
        AdTrackUtil.onEvent(this, "ckd_basic_app_enterlogin", map);
    }

    /**
     * Limits the request to one per user per day. If the stored compact date equals today's, it
     * returns at once. The date is stored on success and on failure, so a failed call is not
     * retried the same day.
     */
    public final void requestUnloginCoupon() {
        if (StringUtils.equalsText(UserPrefs.getInstance().getStringForUser("sp_user_unlogin_rec_coupon_popup_date", ""),
                DateTimeUtils.currentDateCompact())) {
            return;
        }
        ChannelHelper.getInstance().postAsync("active/sudden/start/coupon", null, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity response) {
                UserPrefs.getInstance().cacheStringForUser("sp_user_unlogin_rec_coupon_popup_date", DateTimeUtils.currentDateCompact());
            }

            @Override
            public void onFail(BaseEntity d) {
                UserPrefs.getInstance().cacheStringForUser("sp_user_unlogin_rec_coupon_popup_date", DateTimeUtils.currentDateCompact());
                // The failure message is shown only if the user clicked the coupon button, the
                // response is non-null with code 1110, and the message is non-empty.
                if (!couponButtonClicked || d == null || d.getCode() != 1110 || TextUtils.isEmpty(d.getMessage())) {
                    return;
                }
                // Shows the server message 1500 ms after the failure.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DialogManager.showDialogWithBg(d.getMessage(), "#FC4D5663", null,
                                -1, R.drawable.home_icon_notice_arrow_down, null, 3500);
                    }
                }, 1500L);
            }
        });
    }

    /**
     * Does nothing for logged-out users. A status of 1 from the GET triggers cancelUserHelpStatus.
     * Other statuses, and failures, leave things as they are.
     */
    public final void checkHelpStatus() {
        if (!UserManager.isLoggedIn()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("carpool/support/user/helpStatus", params,
                new NetClient.ResultCallback<UserHelpStatusEntity>() {
                    @Override
                    public void onResponse(UserHelpStatusEntity response) {
                        if (response.getStatus() == 1) {
                            cancelUserHelpStatus();
                        }
                    }
                });
    }

    /**
     * 设置帮助状态
     */
    public final void cancelUserHelpStatus() {
        HashMap<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("status", "0");
        ChannelHelper.getInstance().postAsync("carpool/support/user/helpStatus", params,
                new NetClient.ResultCallback<BaseEntity>() {
                    @Override
                    public void onResponse(BaseEntity response) {

                    }
                });
    }

    /**
     * When online, it resets the visible passenger fragment and reports the upgrade once per
     * version tag. It compares the stored tag with the current one, and stores the tag only after
     * the report succeeds, so later calls skip it. checkForUpgrade then runs on every online call.
     * When offline, the passenger retry is skipped in airplane mode, because the airplane dialog's
     * cancel button does that retry itself.
     */
    public final void onNetworkChanged() {
        if (NetworkUtils.isNetworkAvailable(this)) {// 如果有网络
            refreshPassengerFragment();
            String taggedCommitId = UserPrefs.getInstance().getString2("sp_git_commit_id_actived", "");
            // Both conditions must hold: the tag differs from the last reported one, and no report
            // is in flight.
            if (!AppUpgradeUtils.getVersionTag().equals(taggedCommitId) && !upgradeRequested) {
                // 避免反复请求
                upgradeRequested = true;
                Map<String, String> map = new HashMap<>();
                map.put("commit", "38057677");
                map.put("device_id", DidaUUDID.getInstance().getUdid());
                map.put("app", AppUpgradeUtils.getAppType());
                ChannelHelper.getInstance().postJsonAsync("publish/api/upgrade_inc", map,
                        new NetClient.ResultCallback<BaseEntity>() {
                            @Override
                            public void onResponse(BaseEntity d) {
                                upgradeRequested = false;
                                UserPrefs.getInstance().cacheString("sp_git_commit_id_actived",
                                        AppUpgradeUtils.getVersionTag());
                            }

                            @Override
                            public void onFail(BaseEntity d) {
                            }
                        });
            }
            AppUpgradeUtils.checkForUpgrade(this);
        } else {
            if (airplaneMode != 1) {
                retryPassengerLoad();
            }
        }
    }

    /**
     * Starts the background service that deletes out-of-date ads by intent action. Any exception
     * from starting it is printed and swallowed, so startup continues.
     */
    public final void deleteOutOfDateAds() {
        try {
            Intent intent = new Intent();
            intent.setAction("com.belralor.booking.service.action.delete.out.of.date.ad");
            IntentServiceLauncher.startBackgroundService(this, intent);
        } catch (Exception e) {
            new StringBuilder().append("（Oppo ColorOS？）手机品牌为 = ").append(Build.BRAND);
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Taken before super.onCreate. reportAppStartTime subtracts openMainActivityTickTime from
        // it to get main_activity_create_time.
        DiDaApplicationLike.mainActivityOnCreateTickTime = SystemClock.elapsedRealtime();

        super.onCreate(savedInstanceState);

        // Marks the launch timing invalid when the start activity's create time was never recorded
        // or it was created more than once. Every later report then carries valid_data=false.
        if (DiDaApplicationLike.startActivityOnCreateTickTime == 0L || DiDaApplicationLike.startActivityCreateCount != 1) {
            DiDaApplicationLike.appStartTimeNotValid = true;
        }

        instance = this;

        boolean showStartAd;
        // The show time stored here feeds the interval check in shouldShowColdStartAd. A second
        // splash fragment creation in the same process also invalidates the launch timing.
        if (shouldShowStartupAd()) {
            showSplashAd();
            UserPrefs.getInstance().cacheLong("sp_last_show_start_up_ad_time", System.currentTimeMillis());

            DiDaApplicationLike.startAdFragmentCreateCount++;
            if (DiDaApplicationLike.startAdFragmentCreateCount > 1) {
                DiDaApplicationLike.appStartTimeNotValid = true;
            }
            showStartAd = true;
        } else {
            showStartAd = false;
        }
        // Written after the splash check. The check therefore compares against the day of the
        // previous cold start, and the first cold start of a day never forces the ad.
        UserPrefs.getInstance().cacheString("sp_last_cold_start_day", DateTimeUtils.currentDateCompact());
        EventBusHelper.register(this);
        ButterKnife.bind(this);

        LauncherBadgeUtil.INSTANCE.refreshBadge(context);

        UserPrefs.getInstance().cacheBoolean("ride_is_show_we_chat", true);
        UserPrefs.getInstance().cacheBoolean("taxi_is_show_we_chat", true);

        commonConfigs = UserManager.getCommonConfigs();

        // 处理外部跳转链接
        if (!SplashAdFragment.splashVisible && getIntent() != null && getIntent().getData() != null) {
            MainShareHelper.pendingFlag = true;
            SchemaActivity.launchFromUri(this, getIntent().getData());
        }

        // Only the first entry of the push SDK list matters, with an empty string when the list is
        // null or empty. The comparison ignores case.
        List<String> mPushSdkList = PushManager.getInstance().getPushSdkList();
        String sdk;
        if (mPushSdkList != null && !mPushSdkList.isEmpty()) {
            sdk = mPushSdkList.get(0);
        } else {
            sdk = "";
        }
        if (sdk.equalsIgnoreCase("HUAWEI") || sdk.equalsIgnoreCase("HONOR")) {
            PushManager.getInstance().onActivityResume(this);
        }
        // These two steps wait until the splash is gone. When a splash is visible, the
        // SplashDismissEvent handler runs them instead.
        if (!SplashAdFragment.splashVisible) {
            OrderNotificationManager.getInstance().startForegroundWhenSplashDone();
            PermissionHelper.isLocationServiceEnabled(this);
        }

        requestHomeBaseInfo();

        UserPrefs.getInstance().cacheBoolean("sp_index_taxi_ad", false);
        UserPrefs.getInstance().cacheBoolean("sp_index_ride_ad", false);
        // Stores a default of 2 before initViewModel runs. The channel-type observer can overwrite
        // it with the value that was loaded.
        UserPrefs.getInstance().cacheInt("IS_ONE_LOGIN_ENABLE", 2);
        initViewModel();
        RadarHelper.register(this);

        Intent intent = getIntent();
        if (intent != null) {
            businessType = intent.getIntExtra("business_type", 0);
            extInfo = getIntent().getStringExtra("extinfo");
        }
        // A final copy is needed because the lambda captures it.
        final boolean isColdStartAd = showStartAd;
        // 返回false 马上执行下一个IdleHandler  返回true 会保持执行这个IdleHandler
        Looper.myQueue().addIdleHandler(() -> initDeferredWork(isColdStartAd));
        initIpConfig();
        if (indexViewModel != null) {
            indexViewModel.refreshSidebarAsync();
        }
    }

    /**
     * The view model is scoped to this activity. Login state is pushed before loadLoginChannel and
     * loadDriverOnTimeRate, and every observer is tied to this activity's lifecycle.
     */
    public final void initViewModel() {
        indexViewModel = ViewModelProviders.of(this).get(IndexViewModel.class);
        indexViewModel.requestUserInfo(false);
        indexViewModel.onLoginStateChanged(UserManager.isLoggedIn(), true);
        indexViewModel.getBootAd().observe(this, r -> showAdFromResult(r));
        indexViewModel.getChannelType().observe(this, type -> saveOneLoginMode(type));
        indexViewModel.loadLoginChannel();
        indexViewModel.loadDriverOnTimeRate();
        indexViewModel.getSidebarLive().observe(this, state -> handleIndexState(state));
        indexViewModel.getLocalCityIdLive().observe(this, count -> applyPendingCount(count));
    }

    /**
     * t1 carries the ad type and t2 an AdNewEntity. The method returns on a null entity, an empty
     * list, or a null first entry. Only the first ad in the list is shown.
     */
    private void showAdFromResult(ResultGatherTpl tpl) {
        AdNewEntity entity = (AdNewEntity) tpl.t2;
        if (entity == null || ListUtils.isEmpty(((AdNewEntity) tpl.t2).getList())) return;
        if (((AdNewEntity) tpl.t2).getList().get(0) == null) return;
        showSplashAdDialog((String) tpl.t1, (AdEntityVO) ((AdNewEntity) tpl.t2).getList().get(0));
    }

    /**
     * Keeps the field and the "IS_ONE_LOGIN_ENABLE" pref in step with the loaded channel type.
     */
    private void saveOneLoginMode(Integer type) {
        oneLoginMode = type;
        UserPrefs.getInstance().cacheInt("IS_ONE_LOGIN_ENABLE", oneLoginMode);
    }

    private void handleIndexState(IndexViewModel.SidebarState state) {
        updateTabUnreadCount(state);
    }

    /**
     * Null values are ignored. Any other value goes to onCityChanged.
     */
    private void applyPendingCount(Integer count) {
        if (count != null) {
            onCityChanged(count);
        }
    }

    /**
     * 首页tab动画
     */
    @Override
    public void startActivityAnimation() {
        EventBusHelper.post(new ThreshPageSnapShotEvent(true));
        overridePendingTransition(R.anim.push_right_in, R.anim.index_alpha_out);
    }

    @Override
    public boolean isInForeground() {
        return false;
    }

    /**
     * 请求读取手机状态权限，被拒绝时弹出去设置提示
     *
     * @return true：继续下一步；false：等待权限回调
     */
    @Override
    public boolean scheduleNext(StepCallback callback, int requestCode) {
        PermissionEventUtils.onNoPermissionEvent(this, Manifest.permission.READ_PHONE_STATE, requestCode, true);
        if (checkSelfPermission(Manifest.permission.READ_PHONE_STATE) != 0 && PermissionEventUtils.isPhoneStatePermissionGranted()) {
            requestPermissionsWithDialog(new String[]{Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    getResources().getString(R.string.phone_state_permission_reason),
                    new BaseActivity.SimplePermissionCallback() {
                        @Override
                        public boolean interceptDeniedCusDialog() {
                            return true;
                        }

                        @Override
                        public void onPermissionGranted(String[] permissions) {
                            super.onPermissionGranted(permissions);
                            callback.next();
                            PermissionEventUtils.onPermissionGrantSuccessEvent(DiDaTabMainActivity.this, Manifest.permission.READ_PHONE_STATE, requestCode);
                        }

                        @Override
                        public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                            super.onPermissionDenied(permissions, isFromDialog);
                            PermissionEventUtils.onPermissionGrantSuccessEvent(DiDaTabMainActivity.this, Manifest.permission.READ_PHONE_STATE, requestCode);
                            // Re-checks after a denial, because the permission may have been
                            // granted anyway. In that case the chain continues.
                            boolean isGranted = checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == 0;
                            if (isGranted) {
                                callback.next();
                                return;
                            }
                            // When the system can still show a rationale, it returns without
                            // calling next and without the custom dialog.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(DiDaTabMainActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                                return;
                            }
                            // A rich-message JSON, type 20, that carries requestCode as extraData,
                            // a title, a settings link as subtitle and a single button.
                            // DialogManager parses it.
                            String richPushMessageV2 = "{\"button\":\"我知道了\",\"rich_message\":\"{\\\"type\\\":20,\\\"extraData\\\":" + requestCode + ",\\\"title\\\":\\\"为保证双方出行安全，需授权云途约车获取手机状态权限，防范风险。\\\", \\\"subtitles\\\":[\\\"<m color = '#ffcf1b' href = 'belralor://systemSetting'>点击去设置></m>\\\"],\\\"buttons\\\":[{\\\"title\\\":\\\"我知道了\\\"},]}\"}";
                            DialogManager.showRichMessageFromJson(getSupportFragmentManager(), richPushMessageV2);
                            PermissionEventUtils.onPermissionCustomDialogShowEvent(DiDaTabMainActivity.this, Manifest.permission.READ_PHONE_STATE, requestCode);
                        }
                    }, false);
            return false;
        }
        // When the storage check returns false, the chain continues without requesting storage.
        if (!PermissionEventUtils.isStoragePermissionGranted()) {
            return true;
        }
        // A storage request is made only when that permission is denied. The method returns true
        // without waiting for the result.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED) {
            requestPermissionsWithDialog(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    getResources().getString(R.string.phone_state_permission_reason),
                    new BaseActivity.SimplePermissionCallback() {
                        @Override
                        public boolean interceptDeniedCusDialog() {
                            return true;
                        }
                    }, false);
        }
        return true;
    }

    /**
     * Saves the first-enter flag and the app version before super, so both come back after process
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (outState != null) {
            outState.putBoolean("for_jump_is_first_enter", isFirstEnter);
            outState.putSerializable("save_instance_state_app_version", DiDaApplicationLike.appVersion);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * A missing key yields false for the flag and null for the version. The restored version
     * replaces the application-wide value.
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            isFirstEnter = savedInstanceState.getBoolean("for_jump_is_first_enter");
            DiDaApplicationLike.appVersion = (AppVersion) savedInstanceState.getSerializable("save_instance_state_app_version");
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    /**
     * Stops the IM socket's foreground mode and location reporting, then unregisters from
     * EventBus. Receivers are unregistered only if their flags say they were registered. The
     * shared ThreadManager is shut down, and clearing the static instance keeps later readers from
     * seeing a destroyed activity.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        SplashAdFragment.resetTypeFlag();
        if (getIMService() != null && getIMService().getSocket() != null) {
            getIMService().getSocket().stopForeground();
        }
        IMServiceUtil.INSTANCE.stopLocation(false);
        EventBusHelper.unregister(this);
        if (airplaneReceiver != null && airplaneReceiverRegistered) {
            unregisterReceiver(airplaneReceiver);
        }
        if (networkReceiver != null && networkReceiverRegistered) {
            unregisterReceiver(networkReceiver);
        }
        ThreadManager.shutdown();
        RadarHelper.unregister(this);
        OrderQueueManager.getInstance().destroyAll();
        instance = null;
    }

    /**
     * Routes a posted back request through the same logic as the hardware key. The null event is
     * safe because onKeyDown never reads it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnBackPressEvent backKeyEntity) {
        onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }

    /**
     * True during the 2000 ms window after the first back press. A second press inside the window
     * exits. The Timer resets it on its own thread.
     */
    public boolean exitPending = false;

    /**
     * For the back key: a visible splash finishes at once; otherwise an open quick-reply or bottom
     * tip is dismissed and the key is consumed. Back is swallowed entirely below the minimum app
     * version. Only after these checks does the double-press exit apply.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (SplashAdFragment.splashVisible) {
                finish();
                return true;
            }
            if (QuickReplyHelper.dismissCurrent(true)) {
                return true;
            }
            if (BottomTipsDialog.dismissCurrentTips()) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (AppUpgradeUtils.isBelowMinVersion(DiDaApplicationLike.appVersion)) {
                return true;
            }
            if (!exitPending) {
                exitPending = true;
                String toastText = null;
                // The release channel gets the driver exit text, and other channels get the
                // generic one.
                if (ProviderConfig.isReleaseChannel()) {
                    toastText = getResources().getString(R.string.home_driver_app_exit);
                } else {
                    toastText = getResources().getString(R.string.home_app_exit);
                }
                ToastUtil.showToastText(toastText);
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        exitPending = false;
                    }
                }, 2000L);
            } else {
                // The second press finishes the activity and clears the ad list cache. When the
                // application flag asks for it, the process is killed.
                finish();
                AdListCache.INSTANCE.clearCache();
                if (DiDaApplicationLike.application.needKillProcess) {
                    System.exit(0);
                }
            }
        }
        return false;
    }

    /**
     * Finishes every other tracked activity so this one is left on top. Entries whose referent is
     * already gone are skipped. It then stores the new extInfo, selects the default tab and
     * forwards the intent to every TabResumeAware fragment. The "Notification" extra, default 0,
     * is passed to the click tracking.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Walking from the last index keeps the remaining indices valid if entries leave the list
        // while looping.
        for (int i = DiDaApplicationLike.getActivityWeakReferences().size() - 1; i >= 0; i--) {
            Reference activityReference = (WeakReference) DiDaApplicationLike.getActivityWeakReferences().get(i);
            if (!(activityReference.get() instanceof DiDaTabMainActivity)) {
                AppLogger.instance.debug("" + activityReference.get());
                if (activityReference.get() != null) {
                    ((Activity) activityReference.get()).finish();
                }
            }
        }
        extInfo = intent.getStringExtra("extinfo");
        selectDefaultTab(false);
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof TabResumeAware) {
                ((TabResumeAware) fragment).handleNewIntent(intent);
            }
        }
        trackNotificationClick(intent.getIntExtra("Notification", 0));
    }

    /**
     * 常驻通知栏点击埋点
     */
    public final void trackNotificationClick(int pendingIntentCode) {
        if (pendingIntentCode == OrderNotificationManager.releaseYear && OrderNotificationManager.getInstance().getPassengerNotification() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("status", OrderNotificationManager.getInstance().getPassengerNotification().getOrderStatus());
            map.put("ride_id", OrderNotificationManager.getInstance().getPassengerNotification().getOrderId());
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_resident_notification_column_liveactivity_status_click", map);

        }
        if (pendingIntentCode == OrderNotificationManager.releaseYear && OrderNotificationManager.getInstance().getDriverNotification() != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("status", OrderNotificationManager.getInstance().getDriverNotification().getOrderStatus());
            map.put("ride_id", OrderNotificationManager.getInstance().getDriverNotification().getRideId());
            AdTrackUtil.onEvent(this, "T_qckd_driver_sfc_resident_notification_column_liveactivity_status_click", map);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed3 = false;
    }

    /**
     * The idle task runs only for logged-in users: it checks airplane mode and network, then
     * uploads records, and runs once. IP and config info are refetched when the configs are
     * missing or the last IP update is older than 540000 ms (9 minutes). With no stored time the
     * default 0 makes it always stale.
     */
    @Override
    public void onResume() {
        super.onResume();
        resumed3 = true;
        if (UserManager.isLoggedIn()) {
            // 空闲时检查飞行模式和网络
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    checkAirplaneMode();
                    onNetworkChanged();
                    UploadEngine.INSTANCE.uploadRecord();
                    return false;
                }
            });
        }

        // Example: an update 10 minutes ago gives 600000 > 540000, so it is refetched. The
        // timestamp is written only by initIpConfig's success callback.
        boolean ipExpired = System.currentTimeMillis() - UserPrefs.getInstance().getLong2("sp_ip_update_time", 0L) > 540000L;
        if (UserManager.getCommonConfigs() == null || ipExpired) {
            DiDaApplicationLike.application.getIpListAndConfigInfo();
        }

        // 距上次强制检查超过3分钟时重新检查线上配置
        boolean isOnForwardWithForceFlush = System.currentTimeMillis() - UserPrefs.getInstance().getLong2("sp_force_ip_update_time", 0L)
                > 180000L;
        // The timestamp is stored right away, not on success, so a failed flush is not retried for
        // another 3 minutes.
        if (isOnForwardWithForceFlush) {
            DiDaApplicationLike.application.checkIfForceFlushConfigInfo();
            UserPrefs.getInstance().cacheLong("sp_force_ip_update_time", System.currentTimeMillis());
        }

        if (wasBackgrounded) {
            wasBackgrounded = false;
        }

        if (isFirstEnter) {
            isFirstEnter = false;
            DiDaApplicationLike application = DiDaApplicationLike.application;
            if (application != null) {
                application.checkAndGotoHomeActivity(this, false);
            }
        }

        // Runs on every resume. It does nothing while extInfo is empty or the splash is visible.
        handleSchemeLink();

    }

    /**
     * 判断app是否在前台
     */
    public final boolean isAppInForeground() {
        try {
            String pkn = getApplicationContext().getPackageName();
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> sr = am.getRunningTasks(1);
            ComponentName cn = sr.get(0).topActivity;
            String currentActPkgName = cn.getPackageName();
            if (!TextUtils.isEmpty(currentActPkgName) && currentActPkgName.equals(pkn)) {
                return true;
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    /**
     * Marks the activity as backgrounded when the foreground check fails after stopping.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!isAppInForeground()) {
            wasBackgrounded = true;
        }
    }

    /**
     * 启动后台任务（隐私、升级、通知、权限、用户切换等）
     */
    public final void startBackgroundTasks() {
        // The chain without the permission request task is used when MainShareHelper.isEnabled().
        // Every task is added with true.
        if (!tasksStarted) {
            // Set before building, so a re-entrant call during startTasks cannot start a second
            // chain.
            tasksStarted = true;
            if (MainShareHelper.isEnabled()) {
                ProviderFactory.forActivity(this)
                        .addTaskWithPolicy(new PrivacyPolicyController(), true)
                        .addTaskWithPolicy(new AppVersionTask(), true)
                        .addTaskWithPolicy(new NotificationDialogTask(), true)
                        .addTaskWithPolicy(new UserSwitchTask(), true)
                        .startTasks();
            } else {
                ProviderFactory.forActivity(this)
                        .addTaskWithPolicy(new PrivacyPolicyController(), true)
                        .addTaskWithPolicy(new PermissionRequestTask(), true)
                        .addTaskWithPolicy(new AppVersionTask(), true)
                        .addTaskWithPolicy(new NotificationDialogTask(), true)
                        .addTaskWithPolicy(new UserSwitchTask(), true)
                        .startTasks();
            }
        }
    }

    /**
     * Returns false so the idle handler is removed after this single run. The airplane receiver is
     * registered here on each run, and the network receiver only when none exists yet. The
     * cold-start ad timing is sent only when onCreate showed the splash.
     */
    private boolean initDeferredWork(boolean isColdStart) {
        Unicorn.initSdk();
        if (MapViewReusePoolFactory.isUseMapViewReusePool()) {
            MapViewReusePoolFactory.preLoadBasicMapViewFromPool();
        }
        // 注册广播接收器
        if (airplaneReceiver != null) {
            IntentFilter filter = new IntentFilter(Intent.ACTION_AIRPLANE_MODE_CHANGED);
            registerReceiver(airplaneReceiver, filter);
            airplaneReceiverRegistered = true;
        }

        // The connectivity broadcast is sticky, so the new receiver usually fires once right away
        // and triggers the first online/offline handling.
        if (networkReceiver == null) {
            networkReceiver = new NetworkReceiver();
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            registerReceiver(networkReceiver, filter);
            networkReceiverRegistered = true;
        }

        // 初始化驾驶行为分析
        if (!behaviorInitialized) {
            behaviorInitialized = true;
            initBehaviorManager();
            // Sets the role again after initBehaviorManager. Role 2 maps to true.
            BehaviorManager.getInstance().setRole(UserManager.getUserRole() == 2);
        }

        // 设备埋点
        trackDeviceByte();

        // 检查系统库
        checkSystemLibs();

        // 通知相关埋点
        if (NotificationUtils.areNotificationsEnabled2(DiDaApplicationLike.context)) {
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ddcx_sfc_driver_open_receive_order_notice_sucess_sw");
        }

        // 冷启动广告时间统计
        if (isColdStart) {
            trackAdStartTime();
        }

        deleteOutOfDateAds();
        // 召回日志调度
        scheduleRecallLogs();
        checkHelpStatus();
        // A startup ad is requested here only in the one-second hot-start test. The result is just
        // stored for HotStartActivity.
        if (DiDaApplicationLike.isOneSecondOpenHotStartAdTest()) {
            requestStartupAd();
        }
        return false;
    }

    /**
     * The focus time is updated on every change, but the report goes out once per process.
     * Durations fall back to 0 when either tick is unset. Example: app start at 1000 and focus at
     * 2500 give main_page_visible_time 1500.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        windowFocusTime = SystemClock.elapsedRealtime();

        if (!DiDaApplicationLike.isHasReportOneSecondOpenTime) {
            DiDaApplicationLike.isHasReportOneSecondOpenTime = true;
            HashMap<String, Object> params = new HashMap<>();
            params.put("valid_data", !DiDaApplicationLike.appStartTimeNotValid);
            params.put("hit_one_second_open_test", Boolean.TRUE);
            params.put("one_second_open_test_group", "test");
            params.put("application_start_total_time", DiDaApplicationLike.applicationOnCreateEndTickTime > 0L && DiDaApplicationLike.appStartTickTime > 0L ? (DiDaApplicationLike.applicationOnCreateEndTickTime - DiDaApplicationLike.appStartTickTime) : 0L);
            params.put("main_page_visible_time", windowFocusTime > 0L && DiDaApplicationLike.appStartTickTime > 0L ? (windowFocusTime - DiDaApplicationLike.appStartTickTime) : 0L);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "app_start_time", params);
        }
    }

    /**
     * 初始化驾驶行为上报的阈值配置
     */
    public final void initBehaviorManager() {
        try {
            behaviorManager = BehaviorManager.getInstance();
            behaviorManager.init(getApplication().getApplicationContext(), null);
            behaviorManager.updateThreshold(buildBehaviorThreshold());
            behaviorManager.setRole(UserManager.getUserRole() == 2);

            GlobalProcessingRideStore.getInstance().startMonitoring();
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 组装BehaviorManager的配置参数
     */
    public final Threshold buildBehaviorThreshold() {
        Threshold threshold = new Threshold();
        try {
            String behaviorThreshold = DynamicConfigManager.getInstance().getConfig().getbehavior_threshold();
            if (!TextUtils.isEmpty(behaviorThreshold)) {
                AppLogger.instance.info("BehaviorManager behaviorThreshold: " + behaviorThreshold.toString());
                new StringBuilder().append("behaviorThreshold: ").append(behaviorThreshold);
                JSONObject json2 = new JSONObject(behaviorThreshold);
                threshold.setAccelerationThreshold(json2.optInt("acc"));
                threshold.setDecelerationThreshold(json2.optInt("dece"));
                threshold.setSpeedingThreshold(json2.optInt("speed"));
                threshold.setTurningThreshold(json2.optInt("turn"));
                threshold.setInitSpeedThreshold(json2.optInt("initSpeed"));
                threshold.setFunctionSwitch(json2.optInt("switch"));
            }

            String behaviorFilter = DynamicConfigManager.getInstance().getConfig().getbehavior_filter();
            if (!TextUtils.isEmpty(behaviorFilter)) {
                AppLogger.instance.info("BehaviorManager behaviorFilter: " + behaviorFilter.toString());
                new StringBuilder().append("behaviorFilter: ").append(behaviorFilter);
                JSONObject json = new JSONObject(behaviorFilter);
                threshold.setFilterVersion(json.optInt("filterVersion"));
                threshold.setStandardTap(json.optInt("standardTap"));
                threshold.setTimeTap(json.optInt("timeTap"));
                threshold.setSpeedAccTap(json.optInt("speedAccTap"));
                threshold.setSpeedTimeTap(json.optInt("speedTimeTap"));
                threshold.setAccuracy((float) json.optDouble("accuracy"));
                threshold.setDistance(json.optInt("distance"));
            }
            new StringBuilder().append("BehaviorManager: ").append(threshold.toString());

            String behaviorDistracted = DynamicConfigManager.getInstance().getConfig().getbehavior_distracted_new();
            if (!TextUtils.isEmpty(behaviorDistracted)) {
                AppLogger.instance.info("BehaviorManager behaviorDistracted: " + behaviorDistracted.toString());
                new StringBuilder().append("behaviorDistracted: ").append(behaviorDistracted);
                JSONObject json = new JSONObject(behaviorDistracted);
                threshold.setDistractedVersion(json.optInt("distractedVersion"));
                threshold.setCallSwitch(json.optInt("callSwitch"));
                threshold.setPhoneSwitch(json.optInt("phoneSwitch"));
                threshold.setPhoneSpeed(json.optInt("phoneSpeed"));
                threshold.setCallTime(json.optInt("callTime"));
                threshold.setTxMean(json.optInt("txMean"));
                threshold.setRxMean(json.optInt("rxMean"));
                threshold.setTrafficCount(json.optInt("trafficCount"));
                threshold.setXMean((float) json.optDouble("xMean"));
                threshold.setYMean((float) json.optDouble("yMean"));
                threshold.setZMean((float) json.optDouble("zMean"));
                threshold.setSensorCheckCount(json.optInt("sensorCheckCount"));
                threshold.setSensorDecideCount(json.optInt("sensorDecideCount"));
                threshold.setSensorSumMaxThreshold((float) json.optDouble("sensorSumMaxThreshold"));
                threshold.setSensorSumMinThreshold((float) json.optDouble("sensorSumMinThreshold"));
                threshold.setTrafficThreshold(json.optInt("trafficThreshold"));
            }

            String speedBehavior = DynamicConfigManager.getInstance().getConfig().getbehavior_speed_config();
            if (!TextUtils.isEmpty(speedBehavior)) {
                AppLogger.instance.info("BehaviorManager speedBehavior: " + speedBehavior.toString());
                new StringBuilder().append("speedBehavior: ").append(speedBehavior);
                JSONObject json = new JSONObject(speedBehavior);
                threshold.setSpeedMean(json.optInt("speedMean"));
                threshold.setSpeedMeanLength(json.optInt("speedMeanLength"));
            }

            // 分心驾驶实时召回配置
            String distractedDrivingRealTime = DynamicConfigManager.getInstance().getConfig().getdangerous_driving_distracted_realtime_strategy();
            if (!TextUtils.isEmpty(distractedDrivingRealTime)) {
                JSONObject json = new JSONObject(distractedDrivingRealTime);
                Threshold.DistractedDrivingRecallConfig recallConfig = threshold.getDistractedDrivingRecallConfig();
                // Flags in this JSON use 1 for on. Any other value, including a missing key, means
                // off.
                recallConfig.setOpen(json.optInt("is_open") == 1);
                recallConfig.setRideMaxRecallTimes(json.optInt("ride_max_recall_times"));
                recallConfig.setTtsContent(json.optString("tts_content"));
                recallConfig.setTtsDelayTime(json.optInt("tts_delay_time"));
                recallConfig.setRecallBehaviorTimes(json.optInt("recall_behavior_times"));

                Threshold.CallRecallConfig callRecallConfig = recallConfig.getCallRecallConfig();
                callRecallConfig.setStartSpeed(json.optInt("start_speed"));
                callRecallConfig.setEndSpeed(json.optInt("end_speed"));
                callRecallConfig.setCallSensor(json.optInt("call_sensor"));
                callRecallConfig.setCallTime(json.optInt("call_time"));

                Threshold.PlayPhoneRecallConfig playPhoneRecallConfig = recallConfig.getPlayPhoneRecallConfig();
                playPhoneRecallConfig.setPlayTime(json.optInt("play_time"));
                playPhoneRecallConfig.setTrafficValue(json.optInt("traffic_value") == 1);
                playPhoneRecallConfig.setSensorValue(json.optInt("sensor_value"));
                playPhoneRecallConfig.setSpeed(json.optInt("speed"));
                playPhoneRecallConfig.setAppBack(json.optInt("app_back") == 1);
                playPhoneRecallConfig.setScreenLocked(json.optInt("screen_lock") == 1);
            }

            new StringBuilder().append("BehaviorManager: ").append(threshold.toString());
            AppLogger.instance.info("BehaviorManager : " + threshold.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return threshold;
    }

    /**
     * 延迟一分钟，服务端要求召回日志时启动日志召回服务
     */
    public final void scheduleRecallLogs() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int recallState = UserPrefs.getInstance().getInt2("sp_server_request_recall_logs", 0);
                if (recallState > 0 && recallState < 4) {
                    Intent recallLogDirect = new Intent("com.belralor.booking.service.logs.recall");
                    IntentServiceLauncher.startBackgroundService(DiDaApplicationLike.context, recallLogDirect);
                }
            }
        }, 60000L);
    }

    /**
     * 处理外部唤起链接
     */
    public final void handleSchemeLink() {
        if (!TextUtils.isEmpty(extInfo) && !SplashAdFragment.splashVisible) {
            Uri uri = Uri.parse(extInfo);
            if (uri != null) {
                String schemeParams = uri.getQueryParameter("scheme");
                if (!TextUtils.isEmpty(schemeParams)) {
                    byte[] decoded = Base64Utils.decodeBase64(schemeParams);
                    // new String(bytes) uses the platform default charset, UTF-8 on Android.
                    schemeUrl = new String(decoded);
                    SchemaActivity.launchWithPageTag(this, schemeUrl, 1);
                }
                HashMap<String, Object> hashMap = new HashMap<>();
                hashMap.put("url", extInfo);
                Set<String> queryValues = null;
                // Parsing the parameter names can throw for a non-hierarchical URI. Any parameters
                // gathered before that point are still reported.
                try {
                    queryValues = uri.getQueryParameterNames();
                    for (String key : queryValues) {
                        if (!"scheme".equals(key)) {
                            hashMap.put(key, uri.getQueryParameter(key));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                AdTrackUtil.onEvent(this, "qckd_winXin_wakeup", hashMap);
            }
            extInfo = "";
        }
    }

    /**
     * 显示飞行模式弹框
     */
    public final void showAirplaneModeDialog() {
        airplaneDialog = new AlertDialog.Builder()
                .setTitle("请关闭飞行模式，或使用无线局域网来访问数据。")
                .setCancelText("好").setConfirmText("设置")
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        Intent intent = new Intent(Settings.ACTION_SETTINGS);
                        startActivity(intent);
                    }
                }).setCancelClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CydeZaHelp.trackViewClick(v);
                        if (!NetworkUtils.isNetworkAvailable(DiDaTabMainActivity.this)) {
                            retryPassengerLoad();
                        }
                    }
                }).create();
        airplaneDialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    /**
     * True within 86400000 ms (24 hours) of the stored first-open time. With no stored value the
     * default 0 makes the difference huge, so the result is false.
     */
    public final boolean isWithinFirstDay() {
        return System.currentTimeMillis() - UserPrefs.getInstance().getLong2("sp_is_not_first_start_open_time", 0L) < 86400000L;
    }

    /**
     * Gives JSON for an empty map, or for the activation flag plus the formatted first-open time
     * while within the first day.
     */
    public String buildStartupExtra() {
        HashMap<String, String> extraParams = new HashMap<>();
        if (isWithinFirstDay()) {
            extraParams.put("activateUserType", "1");
            extraParams.put("activateTime", DateTimeUtils.formatLongTimestamp(UserPrefs.getInstance().getLong2("sp_is_not_first_start_open_time", 0L)));
        }
        return GsonUtil.g(extraParams);
    }

    /**
     * 请求启动广告，结果交给 HotStartActivity 展示
     */
    public final void requestStartupAd() {
        HashMap<String, String> params = new HashMap<>();
        String userAgent = UserAgentHolder.getInstance().getUserAgent();
        if (!TextUtils.isEmpty(userAgent)) {
            params.put("user_agent", userAgent);
        }
        params.put("boot_mark", "");
        params.put("update_mark", UpdateMarkUtil.getCachedKey());
        params.put("hwverCodeOfAG", PackageUtil.getAppVersionCode(this, "com.huawei.appmarket"));
        params.put("hwverCodeOfHms", PackageUtil.getAppVersionCode(this, "com.huawei.hwid"));
        params.put("ipv6", "fe80:acc2:e1ff:fe9d:f5ec");
        params.put("extra", buildStartupExtra());

        ChannelHelper.getInstance().getAsync("ad/cx/startup", params, new NetClient.ResultCallback<GetStartUpPageResult>() {
            @Override
            public void onResponse(GetStartUpPageResult response) {
                if (response == null || response.getStartupPages() == null || response.getStartupPages().size() <= 0) {
                    return;
                }
                List<StartupPageEntity> startupPages = response.getStartupPages();

                // 判断是否全面屏
                boolean isFullScreen = false;
                // Full screen means the server flag is 1, or the height minus 140 dp exceeds 75%
                // of the height, i.e. 140 dp is under a quarter of it. Example: 2400 px at density
                // 3 gives 2400-420=1980 > 1800, so it is full screen.
                if (response.getFull_screen() == 1) {
                    isFullScreen = true;
                } else {
                    Display display = getWindowManager().getDefaultDisplay();
                    if (display != null) {
                        int windowHeight = display.getHeight();
                        int deleteDistance = ScreenUtil.dpToPx(DiDaApplicationLike.context, 140.0F);
                        if ((windowHeight - deleteDistance) > windowHeight * 0.75F) {
                            isFullScreen = true;
                        }
                    }
                }

                // SDK广告预处理
                boolean hasSdkOpenAd = isFullScreen && startupPages.get(0) != null
                        && startupPages.get(0).getSrc() == 5 && "ATF_CX".equals(startupPages.get(0).getSdk_type());
                if (hasSdkOpenAd) {
                    String outerAdId = "";
                    if (startupPages.get(0) != null && !StringUtils.isEmpty(startupPages.get(0).getRich_content())) {
                        Gson gson = new Gson();
                        JsonObject richContentJson = gson.fromJson(startupPages.get(0).getRich_content(), JsonObject.class);
                        if (richContentJson != null && richContentJson.get("outer_ad_id") != null && richContentJson.has("outer_ad_id")) {
                            outerAdId = richContentJson.get("outer_ad_id").getAsString();
                        }
                    }
                    if (!TextUtils.isEmpty(outerAdId)) {
                        HotStartActivity.pendingResult = response;
                        HotStartActivity.pendingAdType = 4;
                        HotStartActivity.pendingOuterAdId = outerAdId;
                        registerAdInitCallback();
                    }
                    return;
                }

                // Any other non-empty SDK type is left alone.
                if (startupPages.get(0) != null && !TextUtils.isEmpty(startupPages.get(0).getSdk_type())) {
                    return;
                }

                // Media type 1 picks the image that fits the screen; types 2 and 3 use the first
                // page. A page is stored only when it has a non-empty page URL, and unknown media
                // types store nothing.
                switch (response.getMedia_type()) {
                    case 1: {
                        StartupPageEntity currentStartupPage = pickStartupPage(startupPages, response.getFull_screen() == 1);
                        if (currentStartupPage != null && !TextUtils.isEmpty(currentStartupPage.getPage_url())) {
                            HotStartActivity.pendingResult = response;
                            HotStartActivity.pendingAdType = 1;
                        }
                        break;
                    }
                    case 2: {
                        StartupPageEntity currentStartupPage = startupPages.get(0);
                        if (currentStartupPage != null && !TextUtils.isEmpty(currentStartupPage.getPage_url())) {
                            HotStartActivity.pendingResult = response;
                            HotStartActivity.pendingAdType = 2;
                        }
                        break;
                    }
                    case 3: {
                        StartupPageEntity currentStartupPage = startupPages.get(0);
                        if (currentStartupPage != null && !TextUtils.isEmpty(currentStartupPage.getPage_url())) {
                            HotStartActivity.pendingResult = response;
                            HotStartActivity.pendingAdType = 3;
                        }
                        break;
                    }
                }
            }

            @Override
            public void onDefaultFail() {
                super.onDefaultFail();
            }

            @Override
            public void onFail(BaseEntity d) {
            }

            @Override
            public void onNetError(Exception e) {
            }

        });
    }

    /**
     * 按屏幕尺寸挑选最合适的启动图
     */
    public final StartupPageEntity pickStartupPage(List<StartupPageEntity> items, boolean isFullScreen) {
        int metricsWidth = getWindowManager().getDefaultDisplay().getWidth();
        float metricsHeight = getWindowManager().getDefaultDisplay().getHeight();
        // Float divided by int promotes to floating point. Example: 2340/1080 ≈ 2.17, which takes
        // the tall-screen branch.
        double screenRatio = metricsHeight / metricsWidth;
        StartupPageEntity selectedPage = null;
        int currentSizeEvaluation = 0;

        if (screenRatio > 1.85) {
            // 先选高度最高的
            for (StartupPageEntity item : items) {
                if (item.getHeight() > currentSizeEvaluation) {
                    currentSizeEvaluation = item.getHeight();
                    selectedPage = item;
                }
            }
            if (isFullScreen) {
                // 全面屏选宽高比最接近屏幕的
                double fitFactorCompared = Double.MAX_VALUE;
                for (StartupPageEntity item : items) {
                    // Example on a 1080x2340 screen: a 1080x2340 item differs by 0 and wins over a
                    // 1080x1920 item, which differs by about 0.39.
                    double currentRatio = Double.valueOf(item.getHeight()) / Double.valueOf(item.getWidth()) - screenRatio;
                    if (Math.abs(currentRatio) < fitFactorCompared) {
                        fitFactorCompared = Math.abs(currentRatio);
                        selectedPage = item;
                    }
                }
            } else if (metricsHeight < 1870.0F) {
                for (StartupPageEntity item : items) {
                    if (item.getHeight() == 1800) {
                        selectedPage = item;
                    }
                }
            }
        } else {
            // 非长屏，选择宽度最大的图片
            for (StartupPageEntity item : items) {
                if (item.getWidth() > currentSizeEvaluation) {
                    currentSizeEvaluation = item.getWidth();
                    selectedPage = item;
                }
            }

            if (metricsWidth < 1080) { // 宽度不足1080时使用720宽的图片
                for (StartupPageEntity item : items) {
                    if (item.getWidth() == 720) {
                        selectedPage = item;
                    }
                }
            }
        }

        return selectedPage;
    }

    /**
     * Reuses a fragment already attached under its class-name tag, as happens after recreation,
     * instead of adding a second one. commitAllowingStateLoss avoids the IllegalStateException a
     * plain commit throws after state is saved. The show tick it records feeds the ad timing
     * fields in reportAppStartTime.
     */
    public final void showSplashAd() {
        splashAdFragment = (SplashAdFragment) getSupportFragmentManager()
                .findFragmentByTag(SplashAdFragment.class.getName());
        if (splashAdFragment == null) {
            splashAdFragment = new SplashAdFragment();
        }

        if (isFinishing()) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        FrameLayout splashAdView = (FrameLayout) findViewById(R.id.splashAd);
        if (splashAdView != null) {
            splashAdView.setVisibility(View.VISIBLE);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.splashAd,
                splashAdFragment,
                splashAdFragment.getClass().getName())
                .commitAllowingStateLoss();

        DiDaApplicationLike.appStartAdTickTime = SystemClock.elapsedRealtime();

        Map<String, Object> params = new HashMap<>();
        params.put("start_type", "cold");
        params.put("hit_one_second_open_test", Boolean.TRUE);
        params.put("one_second_open_test_group", "test");
        AdTrackUtil.onEvent(getApplication(), "open_splash_ad_page", params);
    }

    /**
     * The force interval, in minutes, comes from dynamic config, and 0 disables the check. The
     * last cold start must be today, and more than the interval must have passed since the last
     * splash. Example: 30 gives 1800000 ms, so a splash 40 minutes ago qualifies. Only a true
     * result updates the hot-start counters and sends the tracking event.
     */
    public final boolean shouldShowColdStartAd() {
        int forceInterval = DynamicConfigManager.getInstance().getConfig().getforce_show_ad_interval();
        if (forceInterval == 0) {
            return false;
        }

        if (!StringUtils.equalsText(UserPrefs.getInstance().getString2("sp_last_cold_start_day", ""), DateTimeUtils.currentDateCompact())) {
            return false;
        } else {
            long lastShowTime = UserPrefs.getInstance().getLong2("sp_last_show_start_up_ad_time", 0L);
            if (System.currentTimeMillis() - lastShowTime > forceInterval * 60 * 1000L) {
                DiDaApplicationLike.firstBackToFront = false;
                DiDaApplicationLike.openHotStartAdCount++;
                DiDaApplicationLike.lastShowStartAdTime = SystemClock.elapsedRealtime();
                HashMap<String, Object> params = new HashMap<String, Object>();
                params.put("last_show_atf_utc_time", lastShowTime);
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "force_show_cold_start_ad", params);
                return true;
            }
        }
        return false;
    }

    /**
     * The hide-splash extra short-circuits the check, so the counters and event inside
     * shouldShowColdStartAd are skipped too.
     */
    public final boolean shouldShowStartupAd() {
        // 从首页部分页面拉起时不显示开屏广告
        return !getIntent().getBooleanExtra(MainShareHelper.HIDE_SPLASH_AD_KEY, false) && shouldShowColdStartAd();
    }

    /**
     * Reports 1 for a 64-bit device and 0 otherwise.
     */
    public final void trackDeviceByte() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", DeviceUtils.is64Bit() ? 1 : 0);
        AdTrackUtil.onEvent(this, "qckd_all_devicebyte", map);
    }

    /**
     * Reads three system library timestamps on the ThreadManager pool and reports them. Any
     * exception drops the event silently.
     */
    public final void checkSystemLibs() {
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                HashMap<String, Object> map = new HashMap<>();
                try {
                    String runtimeSoTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid_runtime.so");
                    String androidSoTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid.so");
                    String serversSOTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid_servers.so");
                    map.put("runtimeSoTime", runtimeSoTime);
                    map.put("androidSoTime", androidSoTime);
                    map.put("serversSOTime", serversSOTime);
                    AdTrackUtil.onEvent(DiDaTabMainActivity.this, "ckd_cheat_user_verfiy", map);
                } catch (Exception ignored) {

                }
            }
        });
    }

    /**
     * Unlike most delegates, this ignores the current tab and updates every attached
     * PassengerHomeFragment.
     */
    @Override
    public void onStartAddressVisibility() {
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment instanceof PassengerHomeFragment) {
                ((PassengerHomeFragment) fragment).updateDepartureView();
            }
        }
    }

    /**
     * Both outcomes hop to the UI thread and start the task chain unless the splash is visible.
     * Only success stores the IP update time that onResume's 9-minute check reads. Success also
     * runs the config-gated WebView preload and H5 package download, schedules idle cleanup, and
     * makes each passenger fragment refresh its city and switch tab by status.
     */
    public final void initIpConfig() {
        DiDaApplicationLike.application.initIpConfig(new ResultCallback() {
            @Override
            public void onFail() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!SplashAdFragment.splashVisible) {
                            startBackgroundTasks();
                        }
                    }
                });
            }


            @Override
            public void onSuccess() {
                UserPrefs.getInstance().cacheLong("sp_ip_update_time", System.currentTimeMillis());
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!SplashAdFragment.splashVisible) {
                            startBackgroundTasks();
                        }
                        // 开关开启时预加载 WebView 资源
                        if (DynamicConfigManager.getInstance().getConfig().getWebViewPreLoadSwitch() == 1) {
                            WebViewPreloader.getInstance(DiDaApplicationLike.context);
                            ResourcePreloader.getInstance(DiDaApplicationLike.context);
                        }
                        // html5资源包下载
                        if (DynamicConfigManager.getInstance().getConfig().getloadDynamicH5Resource() == 1) {
                            WbResourcesDownloadManager.Companion.getInstance().downloadZip("10.40.2", UserManager.getCid());
                        }

                        CleanupManager.getInstance().scheduleIdleCleanup();

                        try {
                            // A failure in one fragment's refresh is printed and stops the loop
                            // without affecting the rest of the callback.
                            List<Fragment> fragments = getSupportFragmentManager().getFragments();
                            for (Fragment fragment : fragments) {
                                if (fragment instanceof PassengerHomeFragment) {
                                    ((PassengerHomeFragment) fragment).setCityAndRefresh(true, "");
                                    ((PassengerHomeFragment) fragment).switchTabByStatus();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

            }
        });
    }

    /**
     * Returns 2 when the passenger tab is not current or no passenger fragment is attached.
     * Otherwise it returns that fragment's business tab.
     */
    @Override
    public int getCurrentTab() {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return 2;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                return ((PassengerHomeFragment) fragment).getBusinessTab();
            }
        }
        return 2;
    }

    /**
     * Results go to passenger fragments only while the passenger tab is current. The listed driver
     * request codes, including nearby-start codes, go to DriverHomeTabFragment only while the
     * driver tab is current. The upgrade install codes are handled whatever the tab.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (!StringUtils.isEmpty(currentTabId) && TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof PassengerHomeFragment) {
                    fragment.onActivityResult(requestCode, resultCode, data);
                }
            }
        }

        // 司机首页相关请求转发给司机首页 Tab
        if (requestCode == 1022 || requestCode == 8093 || HomeOrderCategory.isNearbyStartRequestCode(requestCode)) {
            if (!StringUtils.isEmpty(currentTabId) && TabNameEnum.DRIVER.getValue().equals(currentTabId)) {
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment == null) {
                        continue;
                    }
                    if (fragment instanceof DriverHomeTabFragment) {
                        fragment.onActivityResult(requestCode, resultCode, data);
                    }
                }
            }
        }

        // 升级安装结果处理
        if (requestCode == 100 || requestCode == 200 || requestCode == 300) {
            AppUpgradeUtils.onInstallPermissionResult(requestCode, resultCode, this,
                    DiDaApplicationLike.appVersion, AppUpgradeUtils.getUpgradeDialog());
        }
    }

    /**
     * Returns the passenger fragment's status view, or null when the passenger tab is not current
     * or no such fragment exists.
     */
    @Override
    public View getMapContainer() {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return null;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                return ((PassengerHomeFragment) fragment).getStatusView();
            }
        }
        return null;
    }

    /**
     * False unless the passenger tab is current and its fragment reports the map loaded.
     */
    @Override
    public boolean isMapReady() {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return false;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                return ((PassengerHomeFragment) fragment).isMapLoaded();
            }
        }
        return false;
    }

    @Override
    public void setLastSyncTime(long rideId) {
    }

    /**
     * Handles logout: it resets the tab, login state and geo route, then refetches home info. All
     * of the app's notifications are cancelled and the order flags cleared. Location reporting and
     * recording stop. indexViewModel is used without a null check, so this depends on onCreate
     * having run initViewModel.
     */
    public final void clearOnDisconnect() {
        if (tabLayout != null) {
            selectDefaultTab(false);
        }
        indexViewModel.onLoginStateChanged(false, false);
        if (GeoSecurityManagerService.isReady()) {
            GeoSecurityManagerService.getInstance().clearRoute();
        }
        requestHomeBaseInfo();
        NotificationManager notificationManager = (NotificationManager) getSystemService
                (NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        DiDaApplicationLike.passengerHasOrder = false;
        DiDaApplicationLike.driverHasOrder = false;

        IMServiceUtil imServiceUtil = IMServiceUtil.INSTANCE;
        if (imServiceUtil.isReportingLocation()) {
            imServiceUtil.stopLocation(true);
        }
        RecordManager.getInstance().stopRecord(false, getClass().getSimpleName());
        // 清除旧参数
        OrderNotificationManager.getInstance().notificationModel = null;
        OrderNotificationManager.getInstance().clearNotifications();
    }

    /**
     * The sidebar refresh reaches the tab badges through the getSidebarLive observer registered in
     * initViewModel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RecentMsgChangedEvent updateEvent) {
        if (indexViewModel != null) {
            indexViewModel.refreshSidebarAsync();
        }
    }

    /**
     * Message classes are reloaded before the sidebar refresh, so the counts use the new classes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMessageClassEvent e) {
        MessageClassDao.refreshMessageClasses(true);
        if (indexViewModel != null) {
            indexViewModel.refreshSidebarAsync();
        }
    }

    /**
     * Code 1 means login and refreshes coupon, home info and login state. Code 0 runs the logout
     * cleanup. Other codes skip both. Every event then resets the upgrade-dialog flag and either
     * adds the ActivityPage task or removes the queued tasks, depending on login state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ConnectionChangeEvent event) {
        int code = event.code;
        if (code == 1) {//登录更新数据
            requestUnloginCoupon();
            requestHomeBaseInfo();
            indexViewModel.onLoginStateChanged(true, false);
        } else if (code == 0) {
            clearOnDisconnect();
        }
        AppUpgradeUtils.resetUpgradeDialogShown();
        if (UserManager.isLoggedIn()) {
            ProviderFactory.forActivity(this)
                    .addTaskWithPolicy(new ActivityPage(), true)
                    .startTasks();
        } else {
            ProviderFactory.forActivity(this)
                    .removeTasks();
        }
    }

    /**
     * Maps each known tab enum to its id. Unknown values are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChangeHomeTabEvent event) {
        switch (event.tabNameEnum) {
            case PASSENGER:
                selectTabById(TabNameEnum.PASSENGER.getValue());
                break;
            case DRIVER:
                selectTabById(TabNameEnum.DRIVER.getValue());
                break;
            case MESSAGE:
                selectTabById(TabNameEnum.MESSAGE.getValue());
                break;
            case PROFILE:
                selectTabById(TabNameEnum.PROFILE.getValue());
                break;
            default:
                break;
        }
    }

    /**
     * The name comparison ignores case. Only fine-location changes refresh the start point.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionChangeEvent event) {
        if (Manifest.permission.ACCESS_FINE_LOCATION.equalsIgnoreCase(event.getPermissionName())) {
            showEmptyState();
        }
    }

    /**
     * The real-name check runs before the finishing and destroyed guards. Types 1 and 2 both open
     * a pending deep link and start the task chain, and type 2 also handles the wake-up link.
     * Afterwards the splash fragment and its container are removed, launch timing is reported, and
     * the steps onCreate deferred while the splash was visible now run.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SplashDismissEvent enterForegroundEvent) {
        RealNameReminder.Companion.getInstance().checkRealName();
        if (isFinishing()) {
            return;
        }

        if (isDestroyed()) {
            return;
        }

        if (enterForegroundEvent != null) {
            switch (enterForegroundEvent.getType()) {
                case 1:
                    if (getIntent() != null && getIntent().getData() != null) {
                        MainShareHelper.pendingFlag = true;
                        SchemaActivity.launchFromUri(this, getIntent().getData());
                    }
                    startBackgroundTasks();
                    break;
                case 2:
                    if (getIntent() != null && getIntent().getData() != null) {
                        MainShareHelper.pendingFlag = true;
                        SchemaActivity.launchFromUri(this, getIntent().getData());
                    }
                    startBackgroundTasks();
                    handleSchemeLink();
                    break;
            }
        }

        getSupportFragmentManager().beginTransaction().remove(splashAdFragment).commitAllowingStateLoss();

        FrameLayout splashAdView = (FrameLayout) findViewById(R.id.splashAd);
        if (splashAdView != null) {
            splashAdView.setVisibility(View.GONE);
        }

        reportAppStartTime();

        OrderNotificationManager.getInstance().startForegroundWhenSplashDone();
        PermissionHelper.isLocationServiceEnabled(this);
    }

    /**
     * Reported once per process. Each duration is the difference of two ticks, or 0 when a
     * required tick is unset. Example: app start at 1000 and end at 4000 give total_time 3000. Any
     * Throwable is caught, so reporting never breaks splash dismissal.
     */
    public final void reportAppStartTime() {
        try {
            if (!DiDaApplicationLike.hasReportAppStartTime) {
                DiDaApplicationLike.hasReportAppStartTime = true;

                long appEndTickTime = SystemClock.elapsedRealtime();

                Map<String, Object> params = new HashMap<>();
                params.put("app_start_type", 1);
                params.put("valid_data", !DiDaApplicationLike.appStartTimeNotValid);
                params.put("total_time", DiDaApplicationLike.appStartTickTime > 0L ? (appEndTickTime - DiDaApplicationLike.appStartTickTime) : 0L);
                params.put("application_start_total_time", DiDaApplicationLike.applicationOnCreateEndTickTime > 0L && DiDaApplicationLike.appStartTickTime > 0L ? (DiDaApplicationLike.applicationOnCreateEndTickTime - DiDaApplicationLike.appStartTickTime) : 0L);
                params.put("jump_ad_total_time", DiDaApplicationLike.appStartAdTickTime > 0L && DiDaApplicationLike.applicationOnCreateEndTickTime > 0L ? (DiDaApplicationLike.appStartAdTickTime - DiDaApplicationLike.applicationOnCreateEndTickTime) : 0L);
                params.put("ad_total_time", DiDaApplicationLike.appStartAdTickTime > 0L ? (appEndTickTime - DiDaApplicationLike.appStartAdTickTime) : 0L);
                params.put("sdk_init_time", DiDaApplicationLike.applicationOnCreateEndTickTime > 0L && DiDaApplicationLike.applicationOnCreateStartTickTime > 0L ? (DiDaApplicationLike.applicationOnCreateEndTickTime - DiDaApplicationLike.applicationOnCreateStartTickTime) : 0L);

                params.put("ad_show_type", DiDaApplicationLike.appStartAdType);
                params.put("ad_pre_time", DiDaApplicationLike.appStartAdPreLoadAdTickTime > 0L && DiDaApplicationLike.splashAdFragmentOnAttachTickTime > 0L ? (DiDaApplicationLike.appStartAdPreLoadAdTickTime - DiDaApplicationLike.appStartAdTickTime) : 0L);

                params.put("ad_req_time", DiDaApplicationLike.appStartAdRequestEndTickTime > 0L && DiDaApplicationLike.appStartAdRequestStartTickTime > 0L ? (DiDaApplicationLike.appStartAdRequestEndTickTime - DiDaApplicationLike.appStartAdRequestStartTickTime) : 0L);

                params.put("atf_init_time", DiDaApplicationLike.appStartATFAdEndInitTickTime > 0L && DiDaApplicationLike.appStartATFAdStartInitTickTime > 0L ? (DiDaApplicationLike.appStartATFAdEndInitTickTime - DiDaApplicationLike.appStartATFAdStartInitTickTime) : 0L);
                params.put("atf_load_time", DiDaApplicationLike.appStartATFAdEndLoadTickTime > 0L && DiDaApplicationLike.appStartATFAdStartLoadTickTime > 0L ? (DiDaApplicationLike.appStartATFAdEndLoadTickTime - DiDaApplicationLike.appStartATFAdStartLoadTickTime) : 0L);
                params.put("atf_show_time", DiDaApplicationLike.appStartAdStartShowTickTime > 0L && DiDaApplicationLike.appStartATFAdEndLoadTickTime > 0L ? (DiDaApplicationLike.appStartAdStartShowTickTime - DiDaApplicationLike.appStartATFAdEndLoadTickTime) : 0L);

                params.put("ad_load_time", DiDaApplicationLike.appStartAdEndLoadTickTime > 0L && DiDaApplicationLike.appStartAdStartLoadTickTime > 0L ? (DiDaApplicationLike.appStartAdEndLoadTickTime - DiDaApplicationLike.appStartAdStartLoadTickTime) : 0L);
                params.put("ad_show_time", DiDaApplicationLike.appStartAdStartShowTickTime > 0L ? (appEndTickTime - DiDaApplicationLike.appStartAdStartShowTickTime) : 0L);

                params.put("atf_ad_status", DiDaApplicationLike.startAtfAdStatus);

                params.put("has_req_ad", DiDaApplicationLike.hasReqStartUpAd);
                params.put("ad_req_type", DiDaApplicationLike.reqHitStartUpAdType);
                params.put("device_id", DiDaApplicationLike.getOAID());
                params.put("ad_timeout_type", DiDaApplicationLike.adTimeoutType);
                params.put("atf_fail_type", DiDaApplicationLike.atfFailType);

                params.put("use_atf_cache", DiDaApplicationLike.useAtfAdResponseCache);
                params.put("app_start_to_load_atf_time", DiDaApplicationLike.appStartAdStartLoadTickTime > 0L && DiDaApplicationLike.appStartTickTime > 0L ? (DiDaApplicationLike.appStartAdStartLoadTickTime - DiDaApplicationLike.appStartTickTime) : 0L);
                params.put("app_start_to_show_atf_time", DiDaApplicationLike.appStartAdStartShowTickTime > 0L && DiDaApplicationLike.appStartTickTime > 0L ? (DiDaApplicationLike.appStartAdStartShowTickTime - DiDaApplicationLike.appStartTickTime) : 0L);

                params.put("atf_pre_init_time", DiDaApplicationLike.appStartATFAdEndPreInitTickTime > 0L && DiDaApplicationLike.appStartATFAdStartPreInitTickTime > 0L ? (DiDaApplicationLike.appStartATFAdEndPreInitTickTime - DiDaApplicationLike.appStartATFAdStartPreInitTickTime) : 0L);

                params.put("start_activity_create_time", DiDaApplicationLike.startActivityOnCreateTickTime > 0L && DiDaApplicationLike.applicationOnCreateEndTickTime > 0L ? (DiDaApplicationLike.startActivityOnCreateTickTime - DiDaApplicationLike.applicationOnCreateEndTickTime) : 0L);
                params.put("main_activity_create_time", DiDaApplicationLike.mainActivityOnCreateTickTime > 0L && DiDaApplicationLike.openMainActivityTickTime > 0L ? (DiDaApplicationLike.mainActivityOnCreateTickTime - DiDaApplicationLike.openMainActivityTickTime) : 0L);
                params.put("ad_fragment_create_time", DiDaApplicationLike.splashAdFragmentOnAttachTickTime > 0L && DiDaApplicationLike.mainActivityOnCreateTickTime > 0L ? (DiDaApplicationLike.splashAdFragmentOnAttachTickTime - DiDaApplicationLike.appStartAdTickTime) : 0L);
                params.put("main_page_visible_time", windowFocusTime > 0L && DiDaApplicationLike.appStartTickTime > 0L ? (windowFocusTime - DiDaApplicationLike.appStartTickTime) : 0L);
                params.put("hit_one_second_open_test", Boolean.TRUE);
                params.put("one_second_open_test_group", "test");
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_app_start_time", params);
            }
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    /**
     * Sends raw ticks and wall-clock time. It is called from initDeferredWork only after a
     * cold-start splash.
     */
    public final void trackAdStartTime() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("app_start_tick_time", DiDaApplicationLike.appStartTickTime);
        map.put("current_tick_time", SystemClock.elapsedRealtime());
        map.put("current_utc_time", System.currentTimeMillis());
        AdTrackUtil.onEvent(this, "ckd_app_ad_start_time", map);
    }

    /**
     * The location rate is refreshed whenever common configs exist. The taxi fields are copied
     * into the cached configs only when the served config_version is not newer: served 5 with
     * cached 7 copies them, served 8 skips. Taxi icons are kept only if both URLs are non-empty;
     * otherwise both are cleared. The push SDK order is applied unless DeviceUtils.isHonor() is
     * true.
     */
    public final void applyHomeConfig() {
        if (UserManager.getCommonConfigs() != null) {
            IMServiceUtil.INSTANCE.refreshLocationRate();
        }
        if (homeBaseInfo != null) {
            CommonConfigsEntity commonConfigsEntity = UserManager.getCommonConfigs();
            int newConfigVersion = homeBaseInfo.getConfig_version();
            if (commonConfigsEntity != null
                    && newConfigVersion <= commonConfigsEntity.getVersion()) {
                commonConfigsEntity.setTaxi_enable(homeBaseInfo.getTaxi_enable());
                commonConfigsEntity.setTaxi_will_open_url(homeBaseInfo.getTaxi_will_open_url());
            }
            // 保存车标
            if (StringUtils.isEmpty(homeBaseInfo.getTaxi_icon_url()) || StringUtils.isEmpty(homeBaseInfo.getOrange_taxi_icon_url())) {
                EventBusHelper.post(new UpdateCarIconEvent("", ""));
                UserPrefs.getInstance().cacheString("key_taxi_icon", "");
                UserPrefs.getInstance().cacheString("key_orange_taxi_icon", "");
            } else {
                EventBusHelper.post(new UpdateCarIconEvent(homeBaseInfo.getTaxi_icon_url(), homeBaseInfo.getOrange_taxi_icon_url()));
                UserPrefs.getInstance().cacheString("key_taxi_icon", homeBaseInfo.getTaxi_icon_url());
                UserPrefs.getInstance().cacheString("key_orange_taxi_icon", homeBaseInfo.getOrange_taxi_icon_url());
            }
            if (!StringUtils.isEmpty(homeBaseInfo.getCarpool_icon_url())) {
                UserPrefs.getInstance().cacheString("key_carpool_icon", homeBaseInfo.getCarpool_icon_url());
            } else {
                UserPrefs.getInstance().cacheString("key_carpool_icon", "");
            }
            // 更新推送SDK顺序
            if (!StringUtils.isEmpty(homeBaseInfo.getPush_sdks()) && !DeviceUtils.isHonor()) {
                PushManager.getInstance().setPushSdks(homeBaseInfo.getPush_sdks());
            }
        }
    }

    /**
     * Dismisses any current popup first, so only one is ever shown. A failure in show is printed
     * and the dialog is left unshown.
     */
    public final void showSplashAdDialog(String adType, @NonNull AdEntityVO adEntity) {
        dismissAdDialog(adDialog);
        adDialog = new AdPopupDialog(this, adEntity);
        adDialog.setCloseClickListener(v -> onAdCloseClicked(v));
        adDialog.setAddClickListener(v -> onAdClicked(adEntity, v));
        try {
            adDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void onAdClicked(AdEntityVO adEntity, View v) {
        // The dialog is dismissed even when the URL is empty. URLs with the scheme checked here
        // open through SchemaActivity, and all others go through AdTrackUtil.openAdTarget.
        dismissAdDialog(adDialog);
        String url = adEntity.getAdUrl();
        if (!StringUtils.isEmpty(url)) {
            if (TextUtils.equals(Uri.parse(url).getScheme(), "belralor")) {
                SchemaActivity.launchFromContext(DiDaTabMainActivity.this, url);
            } else {
                AdTrackUtil.openAdTarget(DiDaTabMainActivity.this, adEntity);
            }
        }
    }

    private void onAdCloseClicked(View v) {
        dismissAdDialog(adDialog);
    }

    /**
     * Null-safe, and it dismisses only a dialog that is showing.
     */
    public final void dismissAdDialog(@Nullable AdPopupDialog target) {
        if (target != null && target.isShowing()) {
            target.dismissDirectly();
        }
    }

    /**
     * user_cid is sent only when the cid is non-empty. For each 3D icon URL, a cache directory
     * named by the MD5 of the URL is used if it already exists; otherwise the parent folder is
     * created and the icon downloaded, with type 0 for taxi and 1 for carpool. The info is then
     * applied and shared with the passenger view model.
     */
    public final void requestHomeBaseInfo() {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/homebase", params,
                new NetClient.ResultCallback<HomeBaseInfoNewResult>() {
                    @Override
                    public void onResponse(HomeBaseInfoNewResult data) {
                        homeBaseInfo = data.info;
                        if (homeBaseInfo != null) {
                            if (!TextUtils.isEmpty(homeBaseInfo.getTaxi_car_3d_icon_url())) {
                                // Naming by the MD5 of the URL means a changed URL misses the
                                // cache and downloads again.
                                String taxiIconFileName = Md5Utils.md5String(homeBaseInfo.getTaxi_car_3d_icon_url());
                                File taxiIconZip = new File(new File(getCacheDir(), "car_icon"), taxiIconFileName);
                                if (taxiIconZip.exists() && taxiIconZip.isDirectory()) {
                                    DiDaApplicationLike.setTaxiIconPath(taxiIconZip.getAbsolutePath());
                                    SmoothMoveMarker.loadCustomIcons(taxiIconZip.getAbsolutePath());
                                } else {
                                    File carIconZipFile = new File(context.getCacheDir(), "car_icon");
                                    if (!carIconZipFile.exists()) {
                                        carIconZipFile.mkdirs();
                                    }
                                    String carIconPath = carIconZipFile.getAbsolutePath();
                                    CarIconDownloader.downloadCarIcon(homeBaseInfo.getTaxi_car_3d_icon_url(), carIconPath, 0);
                                }
                            }

                            if (!TextUtils.isEmpty(homeBaseInfo.getCarpool_car_3d_icon_url())) {
                                String carpoolIconFileName = Md5Utils.md5String(homeBaseInfo.getCarpool_car_3d_icon_url());
                                File carpoolIconZip = new File(new File(getCacheDir(), "car_icon"), carpoolIconFileName);
                                if (carpoolIconZip.exists() && carpoolIconZip.isDirectory()) {
                                    DiDaApplicationLike.setCarpoolIconPath(carpoolIconZip.getAbsolutePath());
                                } else {
                                    File carIconZipFile = new File(context.getCacheDir(), "car_icon");
                                    if (!carIconZipFile.exists()) {
                                        carIconZipFile.mkdirs();
                                    }
                                    String carIconPath = carIconZipFile.getAbsolutePath();
                                    CarIconDownloader.downloadCarIcon(homeBaseInfo.getCarpool_car_3d_icon_url(), carIconPath, 1);
                                }
                            }

                            applyHomeConfig();
                            MainSharePassengerViewModel viewModel = new ViewModelProvider(DiDaTabMainActivity.this).get(MainSharePassengerViewModel.class);
                            viewModel.setBaseInfo(homeBaseInfo);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity d) {
                        super.onFail(d);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                    }
                });
    }

    @Override
    public void showToast(String landingPage) {
    }

    /**
     * 刷新乘客页面
     */
    public void refreshPassengerFragment() {
        PassengerHomeFragment passengerHomeFragment = null;
        if (!StringUtils.isEmpty(currentTabId) && TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            for (Fragment fragment : fragments) {
                if (fragment == null) {
                    continue;
                }
                if (fragment instanceof PassengerHomeFragment) {
                    passengerHomeFragment = (PassengerHomeFragment) fragment;
                }
            }
        }
        if (passengerHomeFragment == null || !passengerHomeFragment.isAdded() || !passengerHomeFragment.isRealVisible()) {
            return;
        }
        passengerHomeFragment.resetState();
    }

    /**
     * Returns true when the passenger tab is not current or no passenger fragment exists.
     * Otherwise it is true only when the fragment's business tab is 2.
     */
    @Override
    public boolean isOrderPending() {
        if (StringUtils.isEmpty(currentTabId) || !TabNameEnum.PASSENGER.getValue().equals(currentTabId)) {
            return true;
        }
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        for (Fragment fragment : fragments) {
            if (fragment == null) {
                continue;
            }
            if (fragment instanceof PassengerHomeFragment) {
                return ((PassengerHomeFragment) fragment).getBusinessTab() == 2;
            }
        }
        return true;
    }
}
