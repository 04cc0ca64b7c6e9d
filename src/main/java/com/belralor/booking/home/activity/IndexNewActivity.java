/*
 * Runs the app's home screen. A map fragment is shared by a passenger fragment, a driver fragment
 * and an unverified-driver fragment, all inside a custom drawer layout whose left panel
 * LeftDrawerController drives. onCreate binds the views, reads the role from UserManager, builds
 * or reuses the fragments, requests home configuration from the server, wires IndexViewModel
 * LiveData into the drawer and map, and defers receiver registration to the main looper's first
 * idle moment. switchToDriver and switchToPassenger persist the role, swap the visible containers
 * and retarget the drawer, and the static onUnverifiedDriverPage flag mirrors a per-user
 * preference. EventBus subscribers react on the main thread to login, logout, ad, message and
 * routing events, and most methods first ask PatchProxy.proxy with changeQuickRedirect whether to
 * skip their own body.
 */
package com.belralor.booking.home.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.MessageQueue;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.lifecycle.ViewModelProviders;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.tortelix.order.service.data.api.response.carpool.item.CarItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverItemEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.PNewState;
import com.tortelix.track.BehaviorManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.tortelix.imservice.core.interfaces.ISocket;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.controller.NotFinishFlag;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.DialogManager;
import com.belralor.booking.driver.activity.DriverPlaceAnOrderActivity;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.driver.controller.GlobalProcessingRideStore;
import com.belralor.booking.driver.entity.DriverPromoteInfo;
import com.belralor.booking.driver.entity.DriverWeatherInfo;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.widget.DriverUsualRouteGuideDialog;
import com.belralor.booking.entity.AdEntity;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.AdPersonal;
import com.belralor.booking.entity.AppVersion;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.entity.LockEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.controller.LeftDrawerController;
import com.belralor.booking.home.controller.task.common.ResumeOnProcessingRideTask;
import com.belralor.booking.home.dynamicicon.dynamic01;
import com.belralor.booking.home.entity.BoardRideResult;
import com.belralor.booking.home.entity.CarpoolNearbyInfoEntity;
import com.belralor.booking.home.entity.CouponNotifyEntity;
import com.belralor.booking.home.entity.FriendDeleteEvent;
import com.belralor.booking.home.entity.HomeBaseInfoNewResult;
import com.belralor.booking.home.entity.HomeBaseNewEntity;
import com.belralor.booking.home.entity.LoginInvalidEvent;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.entity.RefreshTaxiStartEvent;
import com.belralor.booking.home.entity.UserHelpStatusEntity;
import com.belralor.booking.home.fragment.MainDriverFragment;
import com.belralor.booking.home.fragment.MainPassengerFragment;
import com.belralor.booking.home.fragment.MainUnverifiedDriverNewFragment;
import com.belralor.booking.home.fragment.SplashAdFragment;
import com.belralor.booking.home.widget.DiDaDrawerLayout;
import com.belralor.booking.home.widget.ScreenShotView;
import com.belralor.booking.home.widget.SidebarImageViewBg;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.widget.DUnverifiedWeChatDialog;
import com.belralor.booking.notification.event.NewMessageClassEvent;
import com.belralor.booking.passenger.activity.DailyWelfareActivity;
import com.belralor.booking.passenger.activity.PrepayFeeActivity;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.record.upload.UploadEngine;
import com.belralor.booking.service.LockScreenService;
import com.belralor.booking.taxi.entity.INearbyDriverInfo;
import com.belralor.booking.taxi.entity.TaxiRideEntity;
import com.belralor.booking.util.MKUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qiyukf.unicorn.api.Unicorn;
import com.umeng.analytics.MobclickAgent;

import app.taxi.map.RadarHelper;
import app.taxi.map.SmoothMoveMarker;
import storage2.UserPrefs;
import com.belralor.booking.common.util.CollectionUtil;
import app.device2.ImageLoader;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import app.util.PackageUtil;
import com.tortelix.order.service.util.StringUtil;
import lib.dida.booking.check.CheatDetector;
import app.analytics.events.IntentFlagHelper;
import lib.dida.booking.common.im.friend.store.FriendManager;
import com.belralor.booking.notification.QuickReplyHelper;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.UpdateCarIconEvent;
import app.chat.model.AdRefreshEvent;
import lib.dida.booking.event.entity.AppStartEvent;
import app.chat.model.AppUpdateEvent;
import lib.dida.booking.event.entity.DrawerRefreshEvent;
import lib.dida.booking.event.entity.IndexActionEvent;
import lib.dida.booking.event.entity.IndexRefreshEvent;
import app.chat.model.LoginStateEvent;
import app.chat.model.ChatMessageEvent;
import app.chat.model.PermissionChangedEvent;
import lib.dida.booking.event.entity.SwitchDriverEvent;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.notification.event.NotifyEvent;
import lib.dida.booking.home.contract.IndexView;
import app.download.CarIconDownloader;
import lib.dida.booking.home.logic.task.dialog.AdDialogTask;
import lib.dida.booking.home.logic.task.dialog.GuideDialogTask;
import lib.dida.booking.home.logic.task.dialog.NoticeDialogTask;
import app.popup.task.PermissionRequestTask;
import lib.dida.booking.home.logic.task.guide.RideGuideTask;
import lib.dida.booking.home.logic.task.login.LoginTask;
import app.home.index.HomeNavigator;
import lib.dida.booking.index.data.PermissionHost;
import lib.dida.booking.index.data.PermissionNext;
import lib.dida.booking.location.refresh.LocationUpdater;
import lib.dida.booking.message.MessageFlag;
import app.net.NetClient;
import app.net.RestNetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.im.OrderNotificationManager;
import com.belralor.booking.passenger.event.JumpTypeAfterLoginEvent;
import app.overlay.OverlayPermissionManager;
import app.notify.PushManager;
import lib.dida.booking.route.event.RouteGuideEvent;
import app.diagnostics.IntentServiceLauncher;
import lib.dida.booking.socket.core.SocketManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.Base64Utils;
import app.util2.PassengerOrderNavigator;
import com.belralor.booking.util.DateUtils2;
import app.util.DesUtils;
import com.belralor.booking.util.DeviceUtils;
import app.net.upload.ChannelUtils;
import app.util2.DriverVerifyHelper;
import com.belralor.booking.util.NetworkUtils;
import lib.dida.booking.util.NotificationPermissionUtil;
import com.belralor.booking.util.PermissionEventUtils;
import app.util2.ScreenUtil;
import lib.dida.booking.util.SidebarSkinUtil;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.TaxiOrderNavigator;
import app.util2.AppUpgradeUtils;
import com.belralor.booking.dialog.AdPopupDialog;
import lib.dida.booking.widget.TopNoticeView;
import app.cydeza.ClickTracker;
import com.evterix.config.DynamicConfigManager;
import device.DidaUUDID;
import app.system.LibraryChecker;
import app.location.LocationProvider;
import app.location.listener.LocationUpdateListener;
import app.report.AppLogger;
import app.build.TaskLauncherFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPOutputStream;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 主页的activity
 */
@NotFinishFlag
@Deprecated
@Instrumented
public class IndexNewActivity extends BaseActivity implements IndexView, PermissionHost {
    /**
     * Bundle key under which onSaveInstanceState stores DiDaApplicationLike.appVersion and
     * onRestoreInstanceState reads it back. The value therefore lives on the application-wide
     * static rather than on this activity, and a restore without the key writes null into that
     * static.
     */
    public static final String SAVE_APP_VERSION_KEY = "save_instance_state_app_version";
    public static final String TAG = "IndexNewActivity";
    public static final int DEFAULT_DELAY_MS = 3000;// 默认延迟时间, 3秒
    /**
     * Intent extra read once in onCreate with a default of 0. It only matters when no passenger
     * fragment is found by tag, because it is passed solely to MainPassengerFragment.newInstance;
     * a restored fragment keeps its own tab.
     */
    public static final String EXTRA_SELECTED_TAB_INDEX = "extra_selected_tab_index";
    /**
     * Intent extra copied into userRoleFromTab in both onCreate and onNewIntent. BUSINESS_TYPE_5
     * routes to switchToDriver. When onNewIntent also finds a quick order, 1 leads to
     * quickCarpoolOrder and 2 to quickTaxiOrder.
     */
    public static final String EXTRA_BUSINESS_TYPE = "business_type";
    /**
     * 7 × 24 × 60 × 60 × 1000 evaluates left to right: the int product 604,800 is multiplied by
     * the long literal 1000l, giving 604,800,000 ms as a long with no int overflow.
     */
    public static final long ONE_WEEK_MS = 7 * 24 * 60 * 60 * 1000l;

    public static final int STATUS_0 = 0;
    public static final int STATUS_1 = 1;
    public static final int STATUS_2 = 2;
    public static final int STATUS_3 = 3;
    public static final int STATUS_4 = 4;

    /**
     * Role values kept in userRole and written through UserManager.setRole. initFragments treats
     * any value other than ROLE_DRIVER as a passenger and overwrites userRole with ROLE_PASSENGER,
     * so an unknown stored role such as 0 ends up as 1.
     */
    public static final int ROLE_PASSENGER = 1;
    public static final int ROLE_DRIVER = 2;

    public static final int REQUEST_CODE_99 = 99;
    /**
     * Business type that onCreate and onNewIntent treat as a request for the driver side; both
     * call switchToDriver, which may still stay on the passenger side when the user is not
     * verified.
     */
    public static final int BUSINESS_TYPE_5 = 5;

    /**
     * Static, so it is shared by every instance and set through setPendingSwitchToDriver. The idle
     * task queued by onResume for logged-in users calls switchToDriver while it is true; nothing
     * in this class sets it back to false.
     */
    public static boolean pendingSwitchToDriver;
    /**
     * Static flag set in onCreate when the launching intent carries a data Uri, which is forwarded
     * to SchemaActivity.launchFromUri at the same time. Nothing in this class clears it.
     */
    public static boolean launchedFromSchema;
    /**
     * Static, so every instance and the static accessors share one value. onCreate seeds it from
     * shouldShowUnverifiedDriverPage. checkUnverifiedDriver sets it and switchToPassenger clears
     * it, and those two also write the same value to the per-user preference through
     * saveUnverifiedDriverPage.
     */
    public static boolean onUnverifiedDriverPage;
    /**
     * Passed to every PatchProxy.proxy call in this class, including those in anonymous classes
     * and lambdas. When the returned result reports isSupported, the calling method returns at
     * once, with the proxied result where a value is expected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Snapshot of UserManager.getCommonConfigs taken once in onCreate. checkUserPref and
     * checkUserPrefUpload read this snapshot, so configs that arrive later are not seen here;
     * applyHomeBaseConfig and updateDynamicAppIcon call UserManager directly instead.
     */
    public CommonConfigsEntity commonConfig;
    /**
     * Written by the first checkUserPrefUpload call and never refreshed. It serves both as the end
     * of the interval measured from the last upload and as the timestamp uploadUserPref saves on
     * success.
     */
    public long lastCheckTime;
    public Handler mainHandler;
    /**
     * onStop sets this when isAppOnTop reports that another package is on top. The next onResume
     * clears it, refreshes the passenger side for passengers and may start the processing-ride
     * task.
     */
    public boolean needRefreshOnResume;    // 再次进入app时是否需要刷新
    /**
     * Payload of the latest successful homebase request; each response replaces it, including with
     * null when the response has no info. applyHomeBaseConfig reads it.
     */
    public HomeBaseNewEntity homeBaseInfo;
    public LeftDrawerController leftDrawerController;  // 左侧抽屉
    /**
     * Quick order last shown directly by applyQuickOrder or showQuickOrder; the object from the
     * caller is stored as given.
     */
    public QuickOrderInfo quickOrderInfo;
    /**
     * Copy built field by field in applyQuickOrderCopy and handed to the passenger fragment's
     * autoQuickOrder.
     */
    public QuickOrderInfo pendingQuickOrderInfo;
    /**
     * needFastRide value saved by applyQuickOrderCopy; the other quick-order paths leave it
     * unchanged.
     */
    public boolean quickOrderFromBooking;
    /**
     * Created lazily by the idle handler in onCreate, so it stays null until the main queue first
     * goes idle. networkReceiverRegistered records the registration for onDestroy.
     */
    public NetworkReceiver networkReceiver;// 网络状态接收
    public MapSelectPointFragment mapSelectFragment;   // 地图页面
    public MainPassengerFragment passengerFragment;    // 乘客页面
    public MainUnverifiedDriverNewFragment unverifiedDriverFragment;
    public MainDriverFragment driverFragment;          // 车主页面
    /**
     * Obtained in initViewModel, which onCreate calls after initDrawer, initFragments and
     * requestHomeBase. Most uses dereference it without a null check, so they depend on onCreate
     * having reached initViewModel.
     */
    public IndexViewModel indexViewModel;

    /**
     * Custom drawer that initDrawer wires to the screenshot, side, map, scale, mask and passenger
     * views. Every role switch retargets it through setTargetView, to flDriver for drivers and to
     * flPassengerContainer for passengers.
     */
    @BindView(R.id.dl_index_new)
    public DiDaDrawerLayout dl_index_new;

    /**
     * Read from UserManager in onCreate and onNewIntent and rewritten by both switch methods and
     * by onLogout. Several callbacks compare it with ROLE_DRIVER or ROLE_PASSENGER to decide which
     * frames or sidebar images to show.
     */
    public int userRole;// 用户角色：1—乘客；2—车主
    /**
     * lockLeftDrawer sets this to true and nothing in this class sets it back; isLeftDrawerLocked
     * exposes it.
     */
    public boolean leftDrawerLocked;   // 侧边栏锁定

    /**
     * Header view registered with the drawer as its left intercept view. It is visible only for
     * logged-in users and is hidden while a quick order freezes the map.
     */
    @BindView(R.id.fakeHead)
    public View fakeHead;
    @BindView(R.id.flDriver)
    public FrameLayout flDriver;
    @BindView(R.id.rl_main_container)
    public FrameLayout flMainContainer;
    @BindView(R.id.rl_index_new_map_container)
    public FrameLayout flMap;
    @BindView(R.id.flPassenger)
    public FrameLayout flPassenger;
    @BindView(R.id.flPassengerContainer)
    public FrameLayout flPassengerContainer;

    /**
     * Notice returned by DialogManager.showTopNotice. showNetworkToast and dismissNetworkToast set
     * the field to null after dismissing, so the next offline check creates a fresh notice.
     */
    public TopNoticeView networkToast;
    /**
     * Last non-null value from the view model's promote LiveData. showUnverifiedDriverFragment
     * passes it on even when it is still null because nothing has arrived yet.
     */
    public DriverPromoteInfo driverPromoteInfo;
    /**
     * Point last picked on the map or by the city picker in onActivityResult. It is given to the
     * view model, to HomeNavigator and to the drawer controller when the drawer opens or the menu
     * refreshes.
     */
    public MapPointEntity startPoint;

    /**
     * 背景图
     */
    @BindView(R.id.ivIndexBg)
    public SidebarImageViewBg ivIndexBg;

    /**
     * Holds the Settings.Global airplane_mode_on value last read by checkAirplaneMode, or 0 when
     * the setting is missing. While it is 1, checkNetwork skips its own offline notice, so the
     * airplane dialog is the only prompt.
     */
    public int airplaneMode;
    /**
     * Latest driver sidebar ad, used by loadDriverSidebarBg to report the ad show.
     */
    public AdEntityVO homeAdEntity;
    /**
     * Latest passenger sidebar ad, used by loadPassengerSidebarBg to report the ad show.
     */
    public AdEntityVO sidebarAdEntity;
    /**
     * Null unless the latest passenger sidebar ad carried an image. When it is empty, onClosed
     * falls back to a bundled background drawable.
     */
    public String passengerSidebarImageUrl;//乘客侧边图片url
    /**
     * Null unless the latest driver sidebar ad carried an image. It is also used for a passenger
     * on the unverified-driver page.
     */
    public String driverSidebarImageUrl;//车主侧边图片url
    /**
     * Copied from EXTRA_SELECTED_TAB_INDEX in onCreate before initFragments reads it.
     */
    public int selectedTabIndex;

    @BindView(R.id.rl_index_new_left_container)
    public ViewGroup rl_index_new_left_container;
    @BindView(R.id.scaleView)
    public ScreenShotView scaleView;

    /**
     * Set through setDriverPageShown. requestStartCoupon shows the server message for code 1110
     * only while it is true.
     */
    public boolean driverPageShown;
    /**
     * Raw "extinfo" intent extra from onCreate or onNewIntent. onResume parses it once and then
     * sets it to an empty string, so later resumes skip the parsing.
     */
    public String extInfo;
    /**
     * Decoded from the base64 "scheme" query parameter of extInfo in onResume. An order-detail or
     * edit-route JumpTypeAfterLoginEvent launches it again and then empties it, so it replays at
     * most once.
     */
    public String schemeUrl;

    @BindView(R.id.whiteMask)
    public View whiteMask;

    /**
     * True until the first onResume, which then calls checkAndGotoHomeActivity once and sets it to
     * false. It is saved and restored with the instance state, so a recreated activity restores
     * false and does not repeat that call.
     */
    public boolean isFirstEnter = true;
    public final String providersChangedAction = "android.location.PROVIDERS_CHANGED";
    /**
     * Armed by the first back press in onKeyDown. A Timer clears it 2000 ms later, and a second
     * press while it is armed finishes the activity.
     */
    public boolean backPressedOnce = false;
    /**
     * Business type from the launching intent, the latest quick order or setBusinessType. Opening
     * an order detail or prepay screen resets it to 0.
     */
    public int userRoleFromTab = 0;
    // 飞行模式提示弹框
    public AlertDialog airplaneDialog = null;
    /**
     * Keeps the current popup ad so showAdDialog can dismiss it before showing the next one, which
     * leaves at most one popup tracked at a time.
     */
    public AdPopupDialog adDialog = null;
    /**
     * Set when a taxi detail, carpool detail or prepay screen is opened. The next onStop, onResume
     * or onNewIntent then resets the home map, clears map overlays and sets the flag back to
     * false.
     */
    public boolean pendingOrderReset = false;
    /**
     * Starts at 2 and is replaced by the view model's one-login LiveData. login takes the
     * one-click path only when the value is exactly 1, so the initial 2 means the regular login
     * screens until the config arrives.
     */
    public int oneLoginEnable = 2;
    /**
     * Set through markDrawerVisible. onStop resets the drawer when it is true and then clears it
     * on every stop.
     */
    public boolean drawerVisibleOnStop = false;
    /**
     * Set only when the idle handler in onCreate registers the receivers. onDestroy unregisters a
     * receiver only when its flag is set, because unregistering a receiver that was never
     * registered throws IllegalArgumentException. If the activity is destroyed before the first
     * idle moment, both stay false.
     */
    public boolean airplaneReceiverRegistered = false;
    public boolean networkReceiverRegistered = false;

    /**
     * Listener handed to the map fragment in initFragments. It relays map events to whichever of
     * the passenger and driver fragments are non-null; attachment is checked only for
     * recommended-POI changes.
     */
    public final MapSelectPointFragment.OnMapListener poiSelectListener = new MapSelectPointFragment.SimpleMapListener() {
        @Override
        public void onRecommendPoiChanged(ShowRecommendPoiSelectEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 13154, new Class[]{ShowRecommendPoiSelectEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // The event is dropped unless the passenger fragment is attached and an entity is
            // given. isRecommendShow then chooses between showing and hiding the recommended POI.
            if (passengerFragment != null && passengerFragment.isAdded() && entity != null) {
                if (entity.isRecommendShow) {
                    passengerFragment.showRecommendPoi();
                } else {
                    passengerFragment.hideRecommendPoi();
                }
            }
        }

        @Override
        public void onMapStateChanged(int state) {
            if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 13155, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                return;
            }
            // State changes go to both fragments, whichever role is active.
            if (passengerFragment != null) {
                passengerFragment.onMapStateChanged(state);
            }
            if (driverFragment != null) {
                driverFragment.onMapStateChanged(state);
            }
        }

        @Override
        public void onMapMoveStart() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13158, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Move-start reaches only the passenger fragment, while move-end below reaches both
            // fragments.
            if (passengerFragment != null) {
                passengerFragment.onMapMoveStart();
            }
        }

        @Override
        public void onMapMoveEnd() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13157, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            if (passengerFragment != null) {
                passengerFragment.onMapMoveEnd();
            }
            if (driverFragment != null) {
                driverFragment.onMapMoveEnd();
            }
        }

        @Override
        public void onLocationSelected(MapPointEntity entity) {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 13156, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // The uid of the first selected point is cached under sp_first_location only while
            // that key is empty. Later selections therefore never overwrite it, and a null entity
            // writes nothing.
            String firstLocation = UserPrefs.getInstance().getString2("sp_first_location", "");
            if (entity != null && StringUtil.isEmpty(firstLocation)) {
                UserPrefs.getInstance().cacheString("sp_first_location", entity.getUid());
            }
            // The selected point is published to this field, HomeNavigator's current point, the
            // view model and both fragments. A null entity is passed along unchanged, clearing the
            // point in all of them.
            startPoint = entity;
            HomeNavigator.setCurrentMapPoint(entity);
            indexViewModel.setLocation(startPoint);
            if (passengerFragment != null) {
                passengerFragment.onLocationSelected(entity);
            }
            if (driverFragment != null) {
                driverFragment.onLocationSelected(entity);
            }
        }
    };

    /**
     * The callbacks are empty because the connection only serves to bind LockScreenService in
     * onCreate and unbind it in onDestroy through the same object.
     */
    public ServiceConnection lockServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    /**
     * Blocks a second upgrade_inc report while one is in flight. Only a successful response sets
     * it back to false; after a failure this instance sends no further report.
     */
    public boolean commitUpgradeSent = false;

    // 飞行模式广播
    public BroadcastReceiver airplaneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 13141, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            // Each airplane-mode broadcast re-reads the global setting rather than trusting intent
            // extras, then shows or dismisses the dialog.
            checkAirplaneMode();
        }
    };

    /**
     * Supplies the home layout resource and, on API 21 and above, first sets a window flag through
     * getWindow().setFlags before returning it.
     */
    @Override
    public int getLayoutId() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12967, new Class[0], Integer.TYPE).isSupported) {
            return (int) PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12967, new Class[0], Integer.TYPE).result;
        }
        //版本大于21，那么全屏化状态栏
        if (Build.VERSION.SDK_INT >= 21) {
            getWindow().setFlags(16777216, 16777216);
        }
        return R.layout.activity_index_new;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Tracing starts before the proxy check, so the early-return path must end the trace too;
        // that is why endTraceActivity appears in both exits.
        ActivityInfo.startTraceActivity(IndexNewActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12968, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(IndexNewActivity.class.getName());
            return;
        }

        long start = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        String setContentViewLog = "setContentView-->" + (System.currentTimeMillis() - start);
        // Registration happens early so the @Subscribe handlers can receive events for the rest of
        // this activity's life; onDestroy unregisters it.
        EventBusHelper.register(this);
        ButterKnife.bind(this);

        // Role and the unverified flag are read before initFragments, which uses both to decide
        // which fragment and background to attach.
        userRole = UserManager.getRole();
        BehaviorManager.getInstance().setRole(userRole == ROLE_DRIVER);
        onUnverifiedDriverPage = shouldShowUnverifiedDriverPage();

        // Read before initFragments because a newly created passenger fragment receives this
        // index.
        selectedTabIndex = getIntent().getIntExtra(EXTRA_SELECTED_TAB_INDEX, 0);

        UserPrefs.getInstance().cacheBoolean("ride_is_show_we_chat", true);
        UserPrefs.getInstance().cacheBoolean("taxi_is_show_we_chat", true);
        commonConfig = UserManager.getCommonConfigs();
        mainHandler = new Handler(Looper.getMainLooper());
        // Only logged-in users are checked. A server status of 1 is answered by posting status 0
        // through clearHelpStatus.
        checkHelpStatus();
        bindLockService();

        deleteOutOfDateAd();
        scheduleLogRecall();

        // A data Uri on the launching intent is forwarded to SchemaActivity before any fragment
        // exists and marks launchedFromSchema.
        if (null != getIntent() && null != getIntent().getData()) {
            launchedFromSchema = true;
            SchemaActivity.launchFromUri(this, getIntent().getData());
        }

        NotificationPermissionUtil.check(this);
        //初始化
        initDrawer();

        // initDrawer, called just above, must run before initFragments, because initFragments
        // calls showDriver or showPassenger on leftDrawerController, which initDrawer creates.
        long init = System.currentTimeMillis();
        initFragments();
        String initFragmentLog = "initFragment:" + (System.currentTimeMillis() - init);

        // The homebase request is asynchronous. Its callback uses passengerFragment, which
        // initFragments has already assigned by the time any response can arrive on the main
        // thread.
        requestHomeBase();
        // These writes reset flags for each launch: both index ad flags become false, and
        // IS_ONE_LOGIN_ENABLE gets 2, matching oneLoginEnable, until the view model's one-login
        // observer stores the real value.
        UserPrefs.getInstance().cacheBoolean("sp_index_taxi_ad", false);
        UserPrefs.getInstance().cacheBoolean("sp_index_ride_ad", false);
        UserPrefs.getInstance().cacheInt("IS_ONE_LOGIN_ENABLE", 2);
        // The view model is set up after initFragments because its home-config observer calls
        // mapSelectFragment without a null check.
        initViewModel();
        // Schedules the emptying of the cached car type list one minute from now.
        scheduleClearCarTypeList();
        // Device checks run on a background thread so onCreate does not wait for them.
        reportDeviceCheck();

        // RadarHelper.register is paired with RadarHelper.unregister in onDestroy.
        RadarHelper.register(this);

        Intent intent = getIntent();
        if (null != intent) {
            // Business type and extinfo are read only after the fragments and view model exist,
            // because BUSINESS_TYPE_5 immediately calls switchToDriver, which uses driverFragment
            // and indexViewModel.
            userRoleFromTab = intent.getIntExtra(EXTRA_BUSINESS_TYPE, 0);
            extInfo = getIntent().getStringExtra("extinfo");
        }

        if (userRoleFromTab == BUSINESS_TYPE_5) {
            switchToDriver();
        }

        Unicorn.initSdk();
        // Receiver registration waits for the main queue's first idle moment so it does not add to
        // startup work. The handler returns false, so it is removed after one run.
        Looper.myQueue().addIdleHandler(() -> {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13130, new Class[0], Boolean.TYPE);
            if (proxyResult.isSupported) {
                return (boolean) proxyResult.result;
            }
            long initSdk = System.currentTimeMillis();
            String initSdkLog = "initSdk:" + (System.currentTimeMillis() - initSdk);
            if (airplaneReceiver != null) {
                IntentFilter intents = new IntentFilter("android.intent.action.AIRPLANE_MODE");
                registerReceiver(airplaneReceiver, intents);
                airplaneReceiverRegistered = true;
            }

            // The network receiver is created only once. After registration, each connectivity
            // broadcast runs checkNetwork and an upload attempt through NetworkReceiver.
            if (null == networkReceiver) {
                networkReceiver = new NetworkReceiver();
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
                registerReceiver(networkReceiver, intentFilter);
                networkReceiverRegistered = true;
            }

            return false;
        });

        // Queues the home dialog and guide tasks after the fragments and view model are ready.
        startHomeTasks();
        // Reports the device bitness once per creation of this screen.
        reportDeviceBit();
        DiDaApplicationLike.application.initIpConfig();

        String onCreateLog = "OnCreate" + (System.currentTimeMillis() - start);
        ActivityInfo.endTraceActivity(IndexNewActivity.class.getName());
    }

    private void reportDeviceBit() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12970, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap<String, Object> params = new HashMap<>();
        // type is 1 on a 64-bit device and 0 otherwise.
        params.put("type", DeviceUtils.is64Bit() ? 1 : 0);
        AdTrackUtil.onEvent(this, "qckd_all_devicebyte", params);
    }

    /**
     * 上报系统库修改时间和作弊文件检测结果
     */
    private void reportDeviceCheck() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13096, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on ThreadManager instead of the main thread. An exception anywhere inside the try
        // drops the whole report, so either every collected field is sent or nothing is.
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13145, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                try {
                    String sRunTimeFileTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid_runtime.so");
                    String sAndroidServerTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid.so");
                    String sServiersTime = LibraryChecker.getFileTimestamp("/system/lib/libandroid_servers.so");
                    paramsMap.put("licFileExist", CheatDetector.hasLicFile());
                    paramsMap.put("mp4FileExist", CheatDetector.hasMp4File());
                    paramsMap.put("runtimeSoTime", sRunTimeFileTime);
                    paramsMap.put("androidSoTime", sAndroidServerTime);
                    paramsMap.put("serversSOTime", sServiersTime);
                    String mp4NameStr = CheatDetector.getMp4Files();
                    // mp4InFiles is added only when the returned name list is non-empty; the two
                    // boolean presence fields are always included.
                    if (!TextUtils.isEmpty(mp4NameStr)) {
                        paramsMap.put("mp4InFiles", mp4NameStr);
                    }
                    AdTrackUtil.onEvent(IndexNewActivity.this, "ckd_cheat_user_verfiy", paramsMap);
                } catch (Exception ignore) {

                }
            }
        });
    }

    /**
     * Returns true when DriverVerifyHelper reports the user as not verified. In that case it also
     * sets the static flag, persists it for the user and attaches the unverified fragment;
     * switchToDriver then stays on the passenger side.
     */
    private boolean checkUnverifiedDriver() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13063, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        boolean isOnMainDriverPage = DriverVerifyHelper.isNotVerified();
        if (isOnMainDriverPage) {
            onUnverifiedDriverPage = true;
            saveUnverifiedDriverPage(true);
            showUnverifiedDriverFragment();
        }

        return isOnMainDriverPage;
    }

    /**
     * 是否处于车主 未认证界面
     */
    public static boolean shouldShowUnverifiedDriverPage() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13105, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // The saved per-user flag counts only while the user is still unverified. Once
        // DriverVerifyHelper reports verified, this returns false whatever value is stored.
        boolean isDriverSide = DriverVerifyHelper.isNotVerified();
        if (isDriverSide) {
            return UserPrefs.getInstance().getBooleanForUser("sp_is_on_main_driver_unverified_page", false);
        } else {
            return false;
        }
    }

    public static void startActivity(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 12964, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // The target class comes from HomeNavigator.getMainActivityClass, so it may not be this
        // class; IntentFlagHelper.addNewTaskFlag receives the context to set the task flag.
        Intent intent = new Intent(context, HomeNavigator.getMainActivityClass());
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    public static void startWithQuickOrder(Context context, QuickOrderInfo info, int businessType) {
        if (PatchProxy.proxy(new Object[]{context, info, businessType}, null, changeQuickRedirect, true, 12966, new Class[]{Context.class, QuickOrderInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(context, HomeNavigator.getMainActivityClass());
        // onNewIntent reads these two extras: business type 1 leads to quickCarpoolOrder and 2 to
        // quickTaxiOrder. onCreate reads only business_type, so when this launch creates the
        // activity, the quick order itself is not applied.
        intent.putExtra("quickOrderInfo", info);
        intent.putExtra("business_type", businessType);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    /**
     * Both static accessors return the same shared onUnverifiedDriverPage flag.
     */
    public static boolean isUnverifiedDriverMode() {
        return onUnverifiedDriverPage;
    }

    public static boolean isOnUnverifiedDriverPage() {
        return onUnverifiedDriverPage;
    }

    public void setPassengerTopAds(List<AdEntityVO> adList) {
        if (PatchProxy.proxy(new Object[]{adList}, this, changeQuickRedirect, false, 13067, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }

        if (null != passengerFragment) {
            passengerFragment.setTopAds(adList);
        }
    }

    public void setDriverAd(AdEntity adEntity) {
        if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 13066, new Class[]{AdEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        if (null != driverFragment) {
            driverFragment.setAd(adEntity);
        }
    }

    public void quickCarpoolOrder(QuickOrderInfo quickOrderInfo, boolean needFastRide, int businessType) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo, new Byte(needFastRide ? (byte) 1 : (byte) 0), businessType}, this, changeQuickRedirect, false, 12985, new Class[]{QuickOrderInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // When the dynamic config does not set ReadPhoneStateEnable to 1, the order goes through
        // checkPhoneStatePermission with request code 2. A false return means a request dialog is
        // up, and the lambda applies the order after a grant; true applies it right away.
        if (DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() != 1) {
            if (!checkPhoneStatePermission(() -> {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo, businessType}, this, changeQuickRedirect, false, 13117, new Class[]{QuickOrderInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                applyQuickOrder(quickOrderInfo, businessType);
            }, 2)) {
                return;
            }
        }

        applyQuickOrder(quickOrderInfo, businessType);
    }

    private void applyQuickOrder(QuickOrderInfo quickOrderInfo, int businessType) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo, businessType}, this, changeQuickRedirect, false, 12986, new Class[]{QuickOrderInfo.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Drivers are ignored; only a passenger can show a quick order on the home map.
        if (userRole == ROLE_DRIVER) {
            return;
        }

        this.quickOrderInfo = quickOrderInfo;
        this.userRoleFromTab = businessType;

        // If the passenger fragment is attached, the order panel is shown and the map is frozen:
        // the header is hidden, dragging and locating are turned off, overlays are cleared and the
        // map is put in state 4. resetHomeMap reverses this.
        if (null != passengerFragment && passengerFragment.isAdded()) {
            passengerFragment.showQuickOrder(quickOrderInfo);
            fakeHead.setVisibility(View.GONE);
            mapSelectFragment.setDragEnabled(false);
            mapSelectFragment.clearOverlays();
            mapSelectFragment.setLocateEnabled(false);
            mapSelectFragment.setState(4);
        }
    }

    public void quickTaxiOrder(QuickOrderInfo quickOrderInfo, boolean needFastRide, int businessType) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo, new Byte(needFastRide ? (byte) 1 : (byte) 0), businessType}, this, changeQuickRedirect, false, 12988, new Class[]{QuickOrderInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Same permission gate as quickCarpoolOrder, also with request code 2. The lambda passes
        // needFastRide through so the copy keeps it.
        if (DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() != 1) {
            if (!checkPhoneStatePermission(() -> {
                if (PatchProxy.proxy(new Object[]{quickOrderInfo, new Byte(needFastRide ? (byte) 1 : (byte) 0), businessType}, this, changeQuickRedirect, false, 13116, new Class[]{QuickOrderInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                applyQuickOrderCopy(quickOrderInfo, needFastRide, businessType);
            }, 2)) {
                return;
            }
        }

        applyQuickOrderCopy(quickOrderInfo, needFastRide, businessType);
    }

    private void applyQuickOrderCopy(QuickOrderInfo quickOrderInfo, boolean needFastRide, int businessType) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo, new Byte(needFastRide ? (byte) 1 : (byte) 0), businessType}, this, changeQuickRedirect, false, 12987, new Class[]{QuickOrderInfo.class, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike applyQuickOrder, this path does not check the driver role before storing the
        // order.
        quickOrderFromBooking = needFastRide;
        userRoleFromTab = businessType;
        // A new QuickOrderInfo receives each field listed below from the argument. Any field not
        // copied keeps the default of a fresh instance, and getBundle passes its reference across.
        pendingQuickOrderInfo = new QuickOrderInfo();
        pendingQuickOrderInfo.setStartAddress(quickOrderInfo.getStartAddress());
        pendingQuickOrderInfo.setEndAddress(quickOrderInfo.getEndAddress());
        pendingQuickOrderInfo.setPassengerNumber(quickOrderInfo.getPassengerNumber());
        pendingQuickOrderInfo.setPlanStartTime(quickOrderInfo.getPlanStartTime());
        pendingQuickOrderInfo.setPlanStartTimeStr(quickOrderInfo.getPlanStartTimeStr());
        pendingQuickOrderInfo.setMap_boot_ad(quickOrderInfo.getMap_boot_ad());
        pendingQuickOrderInfo.setAcceptMore(quickOrderInfo.isAcceptMore());
        pendingQuickOrderInfo.setTimeType(quickOrderInfo.getTimeType());
        pendingQuickOrderInfo.setBusinessType(quickOrderInfo.getBusinessType());
        pendingQuickOrderInfo.setBundle(quickOrderInfo.getBundle());
        pendingQuickOrderInfo.setChildNum(quickOrderInfo.getChildNum());
        pendingQuickOrderInfo.setAdultNum(quickOrderInfo.getAdultNum());
        pendingQuickOrderInfo.setJuniorNum(quickOrderInfo.getJuniorNum());
        pendingQuickOrderInfo.setBabyNum(quickOrderInfo.getBabyNum());
        pendingQuickOrderInfo.setHighWaySelect(quickOrderInfo.getHighWaySelect());
        pendingQuickOrderInfo.setRemarks(quickOrderInfo.getRemarks());
        pendingQuickOrderInfo.setSelectDeadLineTime(quickOrderInfo.getSelectDeadLineTime());
        pendingQuickOrderInfo.setAutoShowSelectTime(quickOrderInfo.isAutoShowSelectTime());
        pendingQuickOrderInfo.setFromType(quickOrderInfo.getFromType());
        pendingQuickOrderInfo.setFromAfterCancelPush(quickOrderInfo.isFromAfterCancelPush());
        pendingQuickOrderInfo.setBottomString(quickOrderInfo.getBottomString());
        pendingQuickOrderInfo.setInterPlanStartTime(quickOrderInfo.getInterPlanStartTime());
        pendingQuickOrderInfo.setInterPlanEndTime(quickOrderInfo.getInterPlanEndTime());
        pendingQuickOrderInfo.setFromReBook(quickOrderInfo.isFromReBook());
        // The map is frozen only when the passenger fragment is attached, exactly as in
        // applyQuickOrder.
        if (null != passengerFragment && passengerFragment.isAdded()) {
            passengerFragment.autoQuickOrder(pendingQuickOrderInfo);
            fakeHead.setVisibility(View.GONE);
            mapSelectFragment.setDragEnabled(false);
            mapSelectFragment.clearOverlays();
            mapSelectFragment.setLocateEnabled(false);
            mapSelectFragment.setState(4);
        }
    }

    public void setPassengerBottomAds(List<AdEntityVO> adList) {
        if (PatchProxy.proxy(new Object[]{adList}, this, changeQuickRedirect, false, 13070, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != passengerFragment) {
            passengerFragment.setBottomAds(adList);
        }
    }

    // 删除过期广告
    private void deleteOutOfDateAd() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13009, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Starting the background service can throw; the exception is printed and startup
        // continues without deleting out-of-date ads.
        try {
            Intent deleteAdIntent = new Intent();
            deleteAdIntent.setAction("com.belralor.booking.service.action.delete.out.of.date.ad");
            IntentServiceLauncher.startBackgroundService(this, deleteAdIntent);
        } catch (Exception e) {
            String brandLog = "（Oppo ColorOS？）手机品牌为 = " + Build.BRAND;
            e.printStackTrace();
        }
    }

    private boolean isAppOnTop() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13006, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        try {
            String packageName = getApplicationContext().getPackageName();
            ActivityManager am = (ActivityManager) getSystemService("activity");
            // Only the topmost task is requested. An empty list or any other failure lands in the
            // catch and returns false, which onStop reads as the app having left the foreground.
            ComponentName topActivity = am.getRunningTasks(1).get(0).topActivity;

            String topPackageName = topActivity.getPackageName();
            if (!TextUtils.isEmpty(topPackageName) && topPackageName.equals(packageName)) {
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * 请求首页基础配置
     */
    private void requestHomeBase() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13004, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // user_cid is sent only when a cid exists, so after logout the request goes without it.
        Map<String, String> params = new HashMap<String, String>();
        if (!StringUtil.isEmpty((CharSequence) UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        ChannelHelper.getInstance().getAsync("carpool/base/system/homebase", params, new NetClient.ResultCallback<HomeBaseInfoNewResult>() {
            @Override
            public void onResponse(HomeBaseInfoNewResult data) {
                if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13159, new Class[]{HomeBaseInfoNewResult.class}, Void.TYPE).isSupported) {
                    return;
                }

                // A response without info leaves homeBaseInfo null and skips both the icon
                // handling and applyHomeBaseConfig.
                homeBaseInfo = data.info;
                if (homeBaseInfo != null) {
                    // 3D taxi icons are cached under cacheDir/car_icon/<md5 of the URL>. If that
                    // path exists as a directory it is used at once and the marker icons are
                    // loaded. Otherwise a download into car_icon starts with type 0, and the
                    // carpool branch below passes 1.
                    if (!TextUtils.isEmpty(homeBaseInfo.getTaxi_car_3d_icon_url())) {
                        String urlName = Md5Utils.md5String(homeBaseInfo.getTaxi_car_3d_icon_url());
                        File cacheDir = new File(IndexNewActivity.this.getCacheDir(), "car_icon");
                        File localRealCarIconFile = new File(cacheDir, urlName);
                        if (localRealCarIconFile.exists() && localRealCarIconFile.isDirectory()) {
                            DiDaApplicationLike.setTaxiIconPath(localRealCarIconFile.getAbsolutePath());
                            SmoothMoveMarker.loadCustomIcons(localRealCarIconFile.getAbsolutePath());
                        } else {
                            File cacheFile = new File(context.getCacheDir(), "car_icon");
                            if (!cacheFile.exists()) {
                                cacheFile.mkdirs();
                            }
                            String absolutePath = cacheFile.getAbsolutePath();
                            CarIconDownloader.downloadIcon(homeBaseInfo.getTaxi_car_3d_icon_url(), absolutePath, 0);
                        }
                    }

                    // Carpool icons follow the same cache scheme. When the directory exists, only
                    // the carpool icon path is set; no marker icons are loaded.
                    if (!TextUtils.isEmpty(homeBaseInfo.getCarpool_car_3d_icon_url())) {
                        String urlName = Md5Utils.md5String(homeBaseInfo.getCarpool_car_3d_icon_url());
                        File cacheDir = new File(IndexNewActivity.this.getCacheDir(), "car_icon");
                        File localRealCarIconFile = new File(cacheDir, urlName);
                        if (localRealCarIconFile.exists() && localRealCarIconFile.isDirectory()) {
                            DiDaApplicationLike.setCarpoolIconPath(localRealCarIconFile.getAbsolutePath());
                        } else {
                            File cacheFile = new File(context.getCacheDir(), "car_icon");
                            if (!cacheFile.exists()) {
                                cacheFile.mkdirs();
                            }
                            String absolutePath = cacheFile.getAbsolutePath();
                            CarIconDownloader.downloadIcon(homeBaseInfo.getCarpool_car_3d_icon_url(), absolutePath, 1);
                        }
                    }

                    // Config is applied and the default tab set only when info is non-null, so a
                    // failed or empty response leaves the previous configuration.
                    applyHomeBaseConfig();
                    if (passengerFragment != null) {
                        passengerFragment.setDefaultTab(homeBaseInfo.getDefault_tab());
                    }
                }
            }

            // Failure and network errors fall back to the callback's default handling.
            @Override
            public void onFail(BaseEntity rsp) {
                if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 13161, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onFail(rsp);
            }

            @Override
            public void onNetError(Exception e) {
                if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 13160, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(e);
            }
        });
    }

    private void applyHomeBaseConfig() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13005, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // FriendManager is initialised whenever common configs exist, whether or not homebase info
        // has arrived.
        if (UserManager.getCommonConfigs() != null) {
            FriendManager.init();
        }
        if (homeBaseInfo != null) {
            CommonConfigsEntity configs = UserManager.getCommonConfigs();
            int config_version = homeBaseInfo.getConfig_version();
            // Taxi switches from homebase override the cached configs only when the homebase
            // config_version is not newer. For example, homebase 5 against cached 5 overrides,
            // while 6 against 5 leaves the cached configs alone.
            if (configs != null && config_version <= configs.getVersion()) {
                configs.setTaxi_enable(homeBaseInfo.getTaxi_enable());
                configs.setTaxi_will_open_url(homeBaseInfo.getTaxi_will_open_url());
            }
            // Both taxi icon URLs must be present for either to be used. If one is missing, the
            // icon event carries two empty strings and both cached values are emptied.
            if (!StringUtil.isEmpty(homeBaseInfo.getTaxi_icon_url()) && !StringUtil.isEmpty(homeBaseInfo.getOrange_taxi_icon_url())) {
                EventBusHelper.post(new UpdateCarIconEvent(homeBaseInfo.getTaxi_icon_url(), homeBaseInfo.getOrange_taxi_icon_url()));
                UserPrefs.getInstance().cacheString("key_taxi_icon", homeBaseInfo.getTaxi_icon_url());
                UserPrefs.getInstance().cacheString("key_orange_taxi_icon", homeBaseInfo.getOrange_taxi_icon_url());
            } else {
                EventBusHelper.post(new UpdateCarIconEvent("", ""));
                UserPrefs.getInstance().cacheString("key_taxi_icon", "");
                UserPrefs.getInstance().cacheString("key_orange_taxi_icon", "");
            }
            // The carpool icon cache is overwritten every time, with an empty string when the URL
            // is missing.
            if (!StringUtil.isEmpty(homeBaseInfo.getCarpool_icon_url())) {
                UserPrefs.getInstance().cacheString("key_carpool_icon", homeBaseInfo.getCarpool_icon_url());
            } else {
                UserPrefs.getInstance().cacheString("key_carpool_icon", "");
            }
            // The push SDK list is saved only when it is non-empty and the device is not an
            // emulator; otherwise the previously saved list stays.
            if (!StringUtil.isEmpty(homeBaseInfo.getPush_sdks()) && !ChannelUtils.isEmulator()) {
                PushManager.getInstance().savePushSdksList(homeBaseInfo.getPush_sdks());
            }
        }
    }

    private void clearHelpStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Posts status 0 for the current cid, and the response is ignored.
        HashMap<String, String> clearHashMap = new HashMap<>();
        clearHashMap.put("user_cid", UserManager.getCid());
        clearHashMap.put("status", "0");
        ChannelHelper.getInstance().postAsync("carpool/support/user/helpStatus", clearHashMap, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity rsp) {

            }
        });
    }

    private boolean hasFreeMemory(int compressRatio) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{compressRatio}, this, changeQuickRedirect, false, 13095, new Class[]{Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // Headroom is maxMemory minus totalMemory, divided by 1,048,576 to turn bytes into
        // megabytes. It must exceed compressRatio: with a 512 MB max and 300 MB total, 212 > 2, so
        // hasFreeMemory(2) returns true.
        return compressRatio < (float) (Runtime.getRuntime().maxMemory() * 1.0 / 1.048576E06)
                - (float) (Runtime.getRuntime().totalMemory() * 1.0 / 1.048576E06);
    }

    private void initDrawer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12995, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The status bar becomes transparent first; the header margin set below adds the status
        // bar height so the header is not drawn under it.
        ScreenUtil.setStatusBarTransparent(this);

        // The drawer receives each view it animates: screenshot, side panel, map, scaled main
        // container, white mask and passenger frame.
        dl_index_new.setScreenShotView(scaleView);
        dl_index_new.setSideView(rl_index_new_left_container);
        dl_index_new.setMapView(flMap);
        dl_index_new.setScaleView(flMainContainer);
        dl_index_new.setWhiteMask(whiteMask);
        dl_index_new.setPassengerView(flPassenger);

        dl_index_new.setDrawerListener(new DiDaDrawerLayout.DrawerListener() {
            @Override
            public void onDragged() {

            }

            @Override
            public void onOpened() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13150, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // A missing user or driver info asks the view model to refresh on the next load.
                V3UserInfoEntity userInfoEntity = UserManager.getUserInfo();
                if (userInfoEntity == null || userInfoEntity.getDriverInfo() == null) {
                    indexViewModel.setNeedRefresh(true);
                }

                leftDrawerController.setLocation(startPoint);

                rl_index_new_left_container.setVisibility(View.VISIBLE);
                ivIndexBg.setVisibility(View.VISIBLE);

                // Sidebar data depends on role. Drivers get type-2 ads and the driver sidebar.
                // Passengers on the unverified page get the driver sidebar with type-1 ads flagged
                // as unverified, and other passengers get passenger ads and the passenger sidebar.
                if (userRole == ROLE_DRIVER) {
                    indexViewModel.loadSidebarAds(2, onUnverifiedDriverPage);
                    indexViewModel.loadDriverSidebar();
                } else {
                    if (onUnverifiedDriverPage) {
                        indexViewModel.loadDriverSidebar();
                        indexViewModel.loadSidebarAds(1, true);
                    } else {
                        indexViewModel.loadSidebarAds(1, false);
                        indexViewModel.loadPassengerSidebar();
                    }
                }

                // The unverified flag is passed as reportHeadClick's first argument, which selects
                // the certification head-click event instead of the role-based one.
                reportHeadClick(onUnverifiedDriverPage, userRole);
            }

            @Override
            public void onClosing() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13148, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // Polling stops and the sidebar data and ad-changed flag are cleared as soon as
                // closing starts, before onClosed swaps the frames.
                indexViewModel.stopPolling();
                indexViewModel.clearSidebar();
                indexViewModel.setAdChanged(false);
            }

            @Override
            public void onClosed() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13149, new Class[0], Void.TYPE).isSupported) {
                    return;
                }

                // A role switch made while the drawer was open does not show the new frame, so the
                // frames are made visible here for the current role after closing. The side panel
                // and background are then hidden.
                if (userRole == ROLE_DRIVER) {
                    flMap.setVisibility(View.GONE);
                    flPassenger.setVisibility(View.GONE);
                    flDriver.setVisibility(View.VISIBLE);
                    leftDrawerController.showDriver();
                    if (!TextUtils.isEmpty(driverSidebarImageUrl)) {
                        loadDriverSidebarBg();
                    } else {
                        ivIndexBg.setImageResource(R.drawable.bg_sidebar_driver);
                    }
                } else {
                    flDriver.setVisibility(View.GONE);
                    flPassenger.setVisibility(View.VISIBLE);
                    flMap.setVisibility(View.VISIBLE);
                    leftDrawerController.showPassenger();
                    // A passenger on the unverified page gets the driver image and background.
                    // When no URL is known, the bundled drawable matching that state is used.
                    String imageUrl = onUnverifiedDriverPage ? driverSidebarImageUrl : passengerSidebarImageUrl;
                    if (!TextUtils.isEmpty(imageUrl)) {
                        loadPassengerSidebarBg(imageUrl);
                    } else {
                        ivIndexBg.setImageResource(onUnverifiedDriverPage ? R.drawable.bg_sidebar_driver : R.drawable.bg_sidebar_passenger);
                    }
                }
                rl_index_new_left_container.setVisibility(View.INVISIBLE);
                ivIndexBg.setVisibility(View.INVISIBLE);
            }
        });

        // The header is registered as the drawer's left intercept view.
        dl_index_new.setLeftInterceptView(fakeHead);

        // The controller must exist before initFragments calls showDriver or showPassenger on it.
        leftDrawerController = new LeftDrawerController(this, rl_index_new_left_container);
        // Tapping the side panel or the screenshot view closes the drawer.
        rl_index_new_left_container.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13115, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            dl_index_new.closeDrawer();
        });

        scaleView.setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13114, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            dl_index_new.closeDrawer();
        });

        // Header top margin is the status bar height plus 10dp on API 19 and above, otherwise 10dp
        // alone. For example, a 72 px status bar at density 3 gives 72 + 30 = 102 px.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) fakeHead.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            params.topMargin = ScreenUtil.getStatusBarHeight((Context) this) + (int) ScreenUtil.dp2px(10.0F);
        } else {
            params.topMargin = (int) ScreenUtil.dp2px(10.0F);
        }
        fakeHead.setLayoutParams(params);

        // Logged-out users get no header, and the drawer's login and driver sections are hidden.
        if (UserManager.isLogin()) {
            fakeHead.setVisibility(View.VISIBLE);
        } else {
            fakeHead.setVisibility(View.GONE);
            hideLoginViews();
        }

        // When the drawer reports an intercept, the unverified dialog is shown and today's compact
        // date is stored under sp_show_driver_wechat.
        dl_index_new.setOnInterceptListener(new DiDaDrawerLayout.OnInterceptListener() {
            @Override
            public void onIntercept() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13151, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                DUnverifiedWeChatDialog.newInstance().show(getSupportFragmentManager(), DUnverifiedWeChatDialog.class.getName());
                MKUtils.INSTANCE.putValue("sp_show_driver_wechat", (Object) DateUtils2.currentDateCompact());
            }
        });
    }

    public void setMapPanelHeight(int height) {
        if (PatchProxy.proxy(new Object[]{height}, this, changeQuickRedirect, false, 12982, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The panel height reaches the map only when its fragment is attached.
        if (mapSelectFragment != null && mapSelectFragment.isAdded()) {
            mapSelectFragment.setPanelHeight(height);
        }
    }

    private void hideLoginViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13042, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Each target is null-checked, so this can run from initDrawer right after the controller
        // is built or later from onLogout.
        if (leftDrawerController != null) {
            leftDrawerController.setLoginVisible(false);
            leftDrawerController.setDriverVisible(false);
        }
        if (fakeHead != null) {
            fakeHead.setVisibility(View.GONE);
        }
    }

    private void initViewModel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12973, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // ViewModelProviders scopes the model to this activity, so a configuration change hands
        // back the same instance along with its loaded state.
        indexViewModel = ViewModelProviders.of(this).get(IndexViewModel.class);
        // needRefresh starts false. The drawer's onOpened sets it when user or driver info is
        // missing, and AdRefreshEvent sets it false again.
        indexViewModel.setNeedRefresh(false);
        indexViewModel.getWeatherInfo().observe(this, driverWeatherInfo -> {
            if (PatchProxy.proxy(new Object[]{driverWeatherInfo}, this, changeQuickRedirect, false, 13129, new Class[]{DriverWeatherInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            leftDrawerController.setWeather(driverWeatherInfo);
        });

        // Null promote info is ignored, so the last good value stays in driverPromoteInfo and in
        // the drawer.
        indexViewModel.getPromoteInfo().observe(this, driverPromoteInfo -> {
            if (PatchProxy.proxy(new Object[]{driverPromoteInfo}, this, changeQuickRedirect, false, 13128, new Class[]{DriverPromoteInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            if (driverPromoteInfo == null) {
                return;
            }
            this.driverPromoteInfo = driverPromoteInfo;
            leftDrawerController.setPromoteInfo(driverPromoteInfo);
            MainUnverifiedDriverNewFragment unverifiedDriverFragment = getUnverifiedDriverFragment();
            if (unverifiedDriverFragment != null && unverifiedDriverFragment.isAdded()) {
                unverifiedDriverFragment.updatePromoteInfo(driverPromoteInfo);
            }
        });

        // Ads start loading before the observers below attach. LiveData hands its latest value to
        // each observer once attached, so an early result is not lost.
        indexViewModel.loadAds(UserManager.isLogin(), true);

        indexViewModel.getActivityAd().observe(this, adEntityVO -> {
            if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 13127, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            leftDrawerController.setActivityAd(adEntityVO);
        });

        indexViewModel.getReferAd().observe(this, homeReferActivityAd -> {
            if (PatchProxy.proxy(new Object[]{homeReferActivityAd}, this, changeQuickRedirect, false, 13126, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            leftDrawerController.setReferAd(homeReferActivityAd);
        });

        // An image URL in the driver sidebar ad is kept and loaded at once; otherwise the URL is
        // cleared so onClosed uses the bundled drawable. The side panel skin follows the ad's
        // personal data and is reset when the ad or that data is missing.
        indexViewModel.getDriverSidebarAd().observe(this, imageUrlEntity -> {
            if (PatchProxy.proxy(new Object[]{imageUrlEntity}, this, changeQuickRedirect, false, 13125, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            homeAdEntity = imageUrlEntity;
            if (homeAdEntity != null && !TextUtils.isEmpty(homeAdEntity.getImageUrl())) {
                driverSidebarImageUrl = homeAdEntity.getImageUrl();
                loadDriverSidebarBg();
            } else {
                driverSidebarImageUrl = null;
            }
            applySidebarSkin(imageUrlEntity != null ? imageUrlEntity.getPersonal() : null);
        });

        // Mirrors the driver sidebar observer for the passenger sidebar ad and its skin.
        indexViewModel.getPassengerSidebarAd().observe(this, adNewEntityVO -> {
            if (PatchProxy.proxy(new Object[]{adNewEntityVO}, this, changeQuickRedirect, false, 13124, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            sidebarAdEntity = adNewEntityVO;
            if (sidebarAdEntity != null && !TextUtils.isEmpty(sidebarAdEntity.getImageUrl())) {
                passengerSidebarImageUrl = sidebarAdEntity.getImageUrl();
                loadPassengerSidebarBg(passengerSidebarImageUrl);
            } else {
                passengerSidebarImageUrl = null;
            }
            applySidebarSkin(adNewEntityVO != null ? adNewEntityVO.getPersonal() : null);
        });

        indexViewModel.getTaxiAd().observe(this, homeTaxiActivityAd -> {
            if (PatchProxy.proxy(new Object[]{homeTaxiActivityAd}, this, changeQuickRedirect, false, 13123, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            leftDrawerController.setTaxiAd(homeTaxiActivityAd);
        });

        // Popup ads arrive as a pair: t1 is the page name and t2 the ad list. Only the first entry
        // is shown, and an empty list or a null first entry shows nothing.
        indexViewModel.getPopupAd().observe(this, adNewEntityVOTpl -> {
            if (PatchProxy.proxy(new Object[]{adNewEntityVOTpl}, this, changeQuickRedirect, false, 13122, new Class[]{ResultGatherTpl.class}, Void.TYPE).isSupported) {
                return;
            }
            if (adNewEntityVOTpl.t2 == null) {
                return;
            }

            if (!CollectionUtil.isEmpty(((AdNewEntity) adNewEntityVOTpl.t2).getList()) && ((AdNewEntity) adNewEntityVOTpl.t2).getList().get(0) != null) {
                showAdDialog(((String) adNewEntityVOTpl.t1), (AdEntityVO) ((AdNewEntity) adNewEntityVOTpl.t2).getList().get(0));
            }
        });

        indexViewModel.getBannerAd().observe(this, entity -> {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 13121, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
                return;
            }
            leftDrawerController.setBannerAd(entity);
        });

        // A missing atmosphere config restores the default location icon. The circle color changes
        // only when one is given, and the sidebar config is applied only when present.
        indexViewModel.getHomeConfig().observe(this, homeConfig -> {
            if (PatchProxy.proxy(new Object[]{homeConfig}, this, changeQuickRedirect, false, 13120, new Class[]{HomeConfig.class}, Void.TYPE).isSupported) {
                return;
            }
            if (homeConfig != null) {
                HomeConfig.SystemConfig configEntity = homeConfig.getAtmosphereColorConfig();
                if (configEntity != null) {
                    mapSelectFragment.setLocationIcon(configEntity.getHome_location_img());
                } else {
                    mapSelectFragment.setLocationIcon(R.drawable.starting_point_upper_passenger);
                }

                if (configEntity != null && configEntity.getStart_position_circle_color() != null) {
                    mapSelectFragment.setCircleColor(configEntity.getStart_position_circle_color());
                }

                configEntity = homeConfig.getSidebarConfig();

                if (configEntity != null) {
                    leftDrawerController.setSidebarConfig(configEntity);
                }
            }
        });
        // The one-login value is kept for login and persisted under IS_ONE_LOGIN_ENABLE, replacing
        // the 2 written in onCreate.
        indexViewModel.getOneLoginEnable().observe(this, integer -> {
            if (PatchProxy.proxy(new Object[]{integer}, this, changeQuickRedirect, false, 13119, new Class[]{Integer.class}, Void.TYPE).isSupported) {
                return;
            }
            oneLoginEnable = integer;
            UserPrefs.getInstance().cacheInt("IS_ONE_LOGIN_ENABLE", oneLoginEnable);
        });

        // A menu refresh re-sends the current start point to the drawer controller.
        indexViewModel.getMenuRefresh().observe(this, refreshMenu -> {
            if (PatchProxy.proxy(new Object[]{refreshMenu}, this, changeQuickRedirect, false, 13118, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (leftDrawerController != null) {
                leftDrawerController.setLocation(startPoint);
            }
        });

        // Home and one-login config load only after their observers are attached.
        indexViewModel.loadHomeConfig();
        indexViewModel.loadOneLoginConfig();
    }

    private void initFragments() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13001, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Each fragment is looked up by its class-name tag before a new one is made, so after
        // recreation the instances restored by the fragment manager are reused rather than
        // duplicated.
        Fragment existMapFragment = getSupportFragmentManager().findFragmentByTag(MapSelectPointFragment.class.getName());
        mapSelectFragment = ((MapSelectPointFragment) (existMapFragment == null ? MapSelectPointFragment.newInstance(1, true, true, 19.0f, null) : existMapFragment)).setListener(poiSelectListener);

        Fragment existUnverifiedDriverFragment = getSupportFragmentManager().findFragmentByTag(MainUnverifiedDriverNewFragment.class.getName());
        unverifiedDriverFragment = (MainUnverifiedDriverNewFragment) (existUnverifiedDriverFragment == null ? MainUnverifiedDriverNewFragment.Companion.newInstance() : existUnverifiedDriverFragment);

        Fragment existDriverFragment = getSupportFragmentManager().findFragmentByTag(MainDriverFragment.class.getName());
        driverFragment = (MainDriverFragment) (existDriverFragment == null ? MainDriverFragment.newInstance() : existDriverFragment);

        Fragment existPassengerFragment = getSupportFragmentManager().findFragmentByTag(MainPassengerFragment.class.getName());
        passengerFragment = (MainPassengerFragment) (existPassengerFragment == null ? MainPassengerFragment.newInstance(selectedTabIndex) : existPassengerFragment);

        replaceFragment(R.id.rl_index_new_map_container, mapSelectFragment);

        // Drivers get only the driver fragment. Every other role takes the passenger branch and is
        // forced to ROLE_PASSENGER.
        if (userRole == ROLE_DRIVER) {
            flPassenger.setVisibility(View.GONE);
            flDriver.setVisibility(View.VISIBLE);
            replaceFragment(R.id.flDriver, driverFragment);
            leftDrawerController.showDriver();
            dl_index_new.setTargetView(flDriver);
            ivIndexBg.setImageResource(R.drawable.bg_sidebar_driver);
        } else {
            userRole = ROLE_PASSENGER;
            flDriver.setVisibility(View.GONE);
            flPassenger.setVisibility(View.VISIBLE);
            showPassengerFragment();
            leftDrawerController.showPassenger();
            // The saved business is read with -1 as the default. 1 puts the map into transport
            // mode 2 and 2 into mode 1, and the same values choose which main-page event is
            // logged, except on the unverified page.
            int fromDiDaThirdWakeUp = SchemaActivity.readBusinessToShowBasedUrl(-1);
            if (fromDiDaThirdWakeUp == 1) {
                mapSelectFragment.setTransportMode(2);
            } else if (fromDiDaThirdWakeUp == 2) {
                mapSelectFragment.setTransportMode(1);
            }
            dl_index_new.setTargetView(flPassengerContainer);
            ivIndexBg.setImageResource(onUnverifiedDriverPage ? R.drawable.bg_sidebar_driver : R.drawable.bg_sidebar_passenger);

            if (!onUnverifiedDriverPage) {
                if (fromDiDaThirdWakeUp == 1) {
                    AdTrackUtil.onEvent(this, "ckd_basic_app_mainPage_carpool");
                } else if (fromDiDaThirdWakeUp == 2) {
                    AdTrackUtil.onEvent(this, "ckd_basic_app_mainPage_taxi");
                }
            }
        }

        // The map fragment is handed to the drawer after the role layout is settled.
        dl_index_new.setBaiduMap(mapSelectFragment);
    }

    @Override
    public MainDriverFragment getDriverFragment() {
        return driverFragment;
    }

    public MainUnverifiedDriverNewFragment getUnverifiedDriverFragment() {
        return unverifiedDriverFragment;
    }

    @Override
    public MapSelectPointFragment getMapSelectFragment() {
        return mapSelectFragment;
    }

    private void showPassengerFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13003, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Replace and optional add share one transaction committed immediately, so the unverified
        // fragment is added after the passenger fragment in the same container. Allowing state
        // loss keeps the commit from throwing after the state has been saved.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.flPassenger, passengerFragment, passengerFragment.getClass().getName());
        if (onUnverifiedDriverPage) {
            transaction.add(R.id.flPassenger, unverifiedDriverFragment, unverifiedDriverFragment.getClass().getName());
        }
        transaction.commitNowAllowingStateLoss();
    }

    public MainPassengerFragment getPassengerFragment() {
        return passengerFragment;
    }

    @Override
    public int getMapTopOffset() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13088, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (mapSelectFragment != null) {
            return mapSelectFragment.getTopOffset();
        }

        return 0;
    }

    @Override
    public int getMapMode() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13087, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (mapSelectFragment != null) {
            return mapSelectFragment.getMapMode();
        }

        // Without a map fragment the offsets fall back to 0 and the mode to 2.
        return 2;
    }

    @Override
    public int getMapBottomOffset() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13086, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }
        if (mapSelectFragment != null) {
            return mapSelectFragment.getBottomOffset();
        }

        return 0;
    }

    @Override
    public DDMap getMap() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13044, new Class[0], DDMap.class);
        if (proxyResult.isSupported) {
            return (DDMap) proxyResult.result;
        }

        return mapSelectFragment.getMap();
    }

    @Override
    public IndexViewModel getViewModel() {
        return indexViewModel;
    }

    private void startHomeTasks() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12969, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Notice, ad, guide and ride-guide tasks are queued in that order. The LoginStateEvent
        // handler later adds login tasks through TaskLauncherFactory.forActivity(this) or removes
        // them.
        TaskLauncherFactory.forActivity(this).addTask(new NoticeDialogTask()).addTask(new AdDialogTask()).addTask(new GuideDialogTask()).addTask(new RideGuideTask()).startTasks();
    }

    @Override
    public void refreshSidebarRole() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12981, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Resets the controller's role view and the bundled background only. Remote sidebar images
        // are applied by the ad observers and by onClosed.
        if (userRole == ROLE_DRIVER) {
            if (null != leftDrawerController) {
                leftDrawerController.showDriver();
            }
            ivIndexBg.setImageResource(R.drawable.bg_sidebar_driver);
        } else {
            if (null != leftDrawerController) {
                leftDrawerController.showPassenger();
            }
            ivIndexBg.setImageResource(onUnverifiedDriverPage ? R.drawable.bg_sidebar_driver : R.drawable.bg_sidebar_passenger);
        }
    }

    @Override
    public void switchToDriver() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13059, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // An unverified user stays on the passenger side with the unverified fragment. Only the
        // drawer is locked, and userRole is not changed.
        if (checkUnverifiedDriver()) {
            lockLeftDrawer();
            return;
        }

        // Same permission gate as the quick orders, with request code 3. After a grant the lambda
        // calls switchToDriver again, which repeats the verification check.
        if (DynamicConfigManager.getInstance().getConfig().getAndroid_ReadPhoneStateEnable() != 1) {
            if (!checkPhoneStatePermission(() -> {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13110, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                switchToDriver();
            }, 3)) {
                return;
            }
        }

        userRole = ROLE_DRIVER;// 切换至车主
        // The role is persisted before any view work, so UserManager.getRole already reports the
        // driver to later readers such as onActivityResult.
        UserManager.setRole(ROLE_DRIVER);
        lockLeftDrawer();
        DCouponSelectCacheUtil.Companion.getInstance().clear();
        // The driver fragment is attached lazily, on the first switch from the passenger side.
        if (!driverFragment.isAdded()) {
            replaceFragment(R.id.flDriver, driverFragment);
        }

        // While the drawer is open the driver frame stays hidden; the drawer's onClosed shows it
        // once closing finishes.
        if (!dl_index_new.isDrawerOpen()) {
            flDriver.setVisibility(View.VISIBLE);
        }
        flPassengerContainer.setVisibility(View.INVISIBLE);
        dl_index_new.setTargetView(flDriver);
        // Visibility hints and onSwitchIn tell the fragments which side is active, and the view
        // model is told the role changed.
        driverFragment.setUserVisibleHint(true);
        indexViewModel.onRoleChanged();

        if (driverFragment != null) {
            driverFragment.onSwitchIn();
        }
        if (passengerFragment != null) {
            passengerFragment.setUserVisibleHint(false);
        }
        // The switch is tracked both through AdTrackUtil and through the REST track endpoint.
        AdTrackUtil.onEvent(context, "ckd_service_sfc_driver_enterpage_main");
        RestNetClient.getInstance().reportTrack("T_ckd_service_sfc_driver_enterpage_main", (Map) null);
    }

    private void onLogout() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13040, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Ads reload in their logged-out form.
        indexViewModel.loadAds(false, false);
        fakeHead.setVisibility(View.GONE);
        // 注销的时候将长连服务停止。
        if (SocketManager.isConnected()) {
            // The long connection is stopped only if it is connected.
            SocketManager.getInstance().disconnect();
        }

        // homebase is re-requested; with no cid, the request goes without user_cid.
        requestHomeBase();

        // Cancels all notifications this app has posted.
        NotificationManager nmanager = (NotificationManager) getSystemService("notification");
        nmanager.cancelAll();

        // Global order flags are cleared. FriendManager is fully reset when it has been
        // initialised.
        DiDaApplicationLike.passengerHasOrder = false;
        DiDaApplicationLike.driverHasOrder = false;
        if (FriendManager.isInited()) {
            FriendManager.reset(true);
        }

        hideLoginViews();

        // An open drawer is closed before the role change below.
        if (dl_index_new.isDrawerOpen()) {
            dl_index_new.closeDrawer();
        }

        // The screen switches to passenger carpool unless it is already a passenger on tab 2 (the
        // carpool tab, per isCarpoolTab) outside the unverified page. For example, a driver
        // logging out gets switchToPassenger(1) and a passenger sidebar.
        if (userRole != ROLE_PASSENGER || passengerFragment.getCurrentTab() != 2 || onUnverifiedDriverPage) {
            userRole = ROLE_PASSENGER;//切换至乘客
            switchToPassenger(1);
            refreshSidebarRole();
        }

        // Recording, ongoing-order notifications and processing-ride monitoring all stop for the
        // logged-out user.
        RecordManager.getInstance().stopRecord(false);
        OrderNotificationManager.getInstance().showPassengerNotification((NewGeneralRideEntity) null);
        OrderNotificationManager.getInstance().showDriverTodoNotification((GetDriverTodoRideListResp) null);

        GlobalProcessingRideStore.getInstance().stopMonitoring();
    }

    private void checkNetwork() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13081, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // When offline, the notice is shown unless airplane mode is on, and the method stops. The
        // upgrade report and update check below run only with a network.
        if (!NetworkUtils.isAvailable(this)) {
            if (airplaneMode != 1) {
                showNetworkToast();
            }
            return;
        }
        //有网络的时候关掉提示
        dismissNetworkToast();

        // 当前提交未上报过时，上报一次升级激活
        String savedCommitId = UserPrefs.getInstance().getString2("sp_git_commit_id_actived", "");
        String currentCommitId = "1aa084a9";
        // The report is sent only when the stored activated id differs from currentCommitId and no
        // report is in flight.
        if (!currentCommitId.equals(savedCommitId) && !commitUpgradeSent) {
            commitUpgradeSent = true;
            Map<String, String> params = new HashMap<>();
            params.put("commit", currentCommitId);
            params.put("device_id", DidaUUDID.getInstance().getUdid());

            ChannelHelper.getInstance().postJsonAsync("publish/api/upgrade_inc", params, new NetClient.ResultCallback<BaseEntity>() {
                @Override
                public void onResponse(BaseEntity data) {
                    if (PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 13140, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    // The flag is released and the id saved only on success, so the next online
                    // check with the same id sends nothing.
                    commitUpgradeSent = false;
                    UserPrefs.getInstance().cacheString("sp_git_commit_id_actived", currentCommitId);
                }

                @Override
                public void onFail(BaseEntity data) {

                }
            });
        }

        // The update check runs on every online call: each resume for logged-in users and each
        // connectivity broadcast.
        AppUpgradeUtils.checkForUpdate(this);
    }

    private void lockLeftDrawer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13062, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The lock flag is set and the controller refreshed so it reflects the new state.
        leftDrawerLocked = true;
        if (null != leftDrawerController) {
            leftDrawerController.refresh();
        }
    }

    private void checkUserPref() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13012, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Runs on each window focus gain but proceeds only when logged in, with a cached config
        // whose user_pref_enable is 1.
        if (!UserManager.isLogin()) {
            return;
        }

        if (commonConfig == null) {
            return;
        }

        if (commonConfig.getUser_pref_enable() == 1) {
            checkUserPrefUpload();
        }
    }

    private void checkUserPrefUpload() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13013, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The last upload time is stored per user; 0 means this user never uploaded.
        long preUpLoadUserUselessPrefTime = UserPrefs.getInstance().getLongForUser("sp_pre_upload_userpref_time", 0l);
        // lastCheckTime is set only on the first call, so a long-lived activity keeps measuring
        // intervals up to that first moment.
        if (lastCheckTime == 0l) {
            lastCheckTime = System.currentTimeMillis();
        }

        // With no previous upload, the list is uploaded immediately.
        if (preUpLoadUserUselessPrefTime == 0) {
            uploadUserPref();// 第一次传入
            return;
        }
        int user_pref_interval_days = commonConfig.getUser_pref_interval_days();

        // The Calendar round trip returns the same millisecond values it was given.
        Calendar beginDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        beginDate.setTime(new Date(preUpLoadUserUselessPrefTime));
        endDate.setTime(new Date(lastCheckTime));

        long beginLong = beginDate.getTime().getTime();
        long endLong = endDate.getTime().getTime();

        long diffDays = (endLong - beginLong) / (1 * 24 * 60 * 60 * 1000);// 不满24小时，相当于是小于1天
        // Integer division truncates. With an interval of 3, an upload 3.9 days earlier gives
        // diffDays 3 and nothing is sent; 4.1 days gives 4 and the list is uploaded.
        if (diffDays > user_pref_interval_days) {
            uploadUserPref();
        }
    }

    private JsonArray getInstalledApps() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13016, new Class[0], JsonArray.class);
        if (proxyResult.isSupported) {
            return (JsonArray) proxyResult.result;
        }
        // Only packages named in the dynamic config's app list are probed. An empty or missing
        // list returns an empty array.
        List<String> installedAppStrList = DynamicConfigManager.getInstance().getConfig().getAppNameList();

        JsonArray userAppsJSONArray = new JsonArray();

        if (CollectionUtil.isEmpty(installedAppStrList)) {
            return userAppsJSONArray;
        }

        PackageInfo pkgInfo;
        for (int index = 0; index < installedAppStrList.size(); index++) {
            // Packages not installed return null and are skipped, so the array holds only
            // installed listed apps with name, package and version name.
            pkgInfo = PackageUtil.getPackageInfoFromService(this, installedAppStrList.get(index));
            if (null == pkgInfo) {
                continue;
            }
            JsonObject manifestItemJSONOBJ = new JsonObject();
            manifestItemJSONOBJ.addProperty("name", pkgInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
            manifestItemJSONOBJ.addProperty("pkgName", pkgInfo.packageName);
            manifestItemJSONOBJ.addProperty("version", pkgInfo.versionName);
            userAppsJSONArray.add(manifestItemJSONOBJ);
        }

        return userAppsJSONArray;
    }

    private void checkHelpStatus() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13007, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!UserManager.isLogin()) {
            return;
        }
        HashMap<String, String> params = new HashMap<>();
        params.put("user_id", UserManager.getCid());

        ChannelHelper.getInstance().getAsync("carpool/support/user/helpStatus", params, new NetClient.ResultCallback<UserHelpStatusEntity>() {
            @Override
            public void onResponse(UserHelpStatusEntity rsp) {
                if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 13162, new Class[]{UserHelpStatusEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A status of 1 is answered by clearHelpStatus posting status 0.
                if (rsp.getStatus() == 1) {
                    clearHelpStatus();
                }
            }
        });
    }

    private void checkAirplaneMode() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13083, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The value is reset to 0 first, so a missing setting counts as airplane mode off.
        airplaneMode = 0;
        try {
            airplaneMode = Settings.Global.getInt(getContentResolver(), "airplane_mode_on");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        // With mode 1, every call builds and shows a new dialog. With mode 0, only the most
        // recently built dialog is dismissed, if it is showing.
        if (airplaneMode == 1) {
            showAirplaneDialog();
        } else {
            //非飞行模式的时候关掉提示
            if (airplaneDialog != null && airplaneDialog.isShowing()) {
                airplaneDialog.dismiss();
            }
        }
    }

    @Override
    public void markDrawerVisible() {
        // Consumed and reset by onStop.
        drawerVisibleOnStop = true;
    }

    @Override
    public void enableDrawerDrag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13077, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        dl_index_new.enableDrag();
    }

    private void showAirplaneDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13084, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The positive button opens system settings. The negative button shows the offline notice
        // only if the network is still unavailable.
        airplaneDialog = new AlertDialog.Builder()
                .setMessage("请关闭飞行模式，或使用无线局域网来访问数据。")
                .setNegativeText("好")
                .setPositiveText("设置")
                .setPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Click tracing is entered before the proxy check, so both exits call
                        // onClickEventEnd.
                        MethodInfo.onClickEventEnter(v, IndexNewActivity.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13144, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }

                        ClickTracker.track(v);
                        Intent intent = new Intent("android.settings.SETTINGS");
                        IndexNewActivity.this.startActivity(intent);
                        MethodInfo.onClickEventEnd();
                    }
                }).setNegativeListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MethodInfo.onClickEventEnter(v, IndexNewActivity.class);
                        if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 13142, new Class[]{View.class}, Void.TYPE).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        ClickTracker.track(v);
                        if (!NetworkUtils.isAvailable(IndexNewActivity.this)) {
                            showNetworkToast();
                        }
                        MethodInfo.onClickEventEnd();
                    }
                }).build();
        airplaneDialog.show(getSupportFragmentManager(), AlertDialog.class.getName());
    }

    @Override
    public void updateDriverRoute(String s) {
        if (PatchProxy.proxy(new Object[]{s}, this, changeQuickRedirect, false, 13060, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (driverFragment != null) {
            driverFragment.updateRoute(s);
        }
    }

    private void scheduleLogRecall() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13017, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // The Handler binds to the looper of the calling thread, the main thread when onCreate
        // calls this.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13134, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                // After 60 s the log recall service starts only when sp_server_request_recall_logs
                // holds 1, 2 or 3; 0 and values of 4 or more do nothing.
                int logRequestTime = UserPrefs.getInstance().getInt2("sp_server_request_recall_logs", 0);
                if (logRequestTime > 0 && logRequestTime < 4) {
                    Intent collectLogRecallIntent = new Intent("com.belralor.booking.service.logs.recall");
                    IntentServiceLauncher.startBackgroundService(DiDaApplicationLike.context, collectLogRecallIntent);
                }
            }
        }, 60 * 1000);
    }

    private void scheduleClearCarTypeList() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13094, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // One minute after creation the cached new_car_type_list becomes an empty string.
        Handler handler = new Handler();
        handler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[0], null, changeQuickRedirect, true, 13109, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            UserPrefs.getInstance().cacheString("new_car_type_list", "");
        }, 1000 * 60);
    }

    /**
     * 上传手机上安装的app列表数据
     */
    private void uploadUserPref() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13014, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The app list is collected on ThreadManager. The JSON is gzipped into a Latin-1 string
        // and encrypted with DesUtils before posting.
        ThreadManager.execute(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13132, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            JsonElement userPre = getInstalledApps();

            HashMap<String, String> params = new HashMap<>();
            params.put("user_cid", UserManager.getCid());
            // gzip returns null for an empty list string or an I/O error, and that null result is
            // what gets encrypted.
            params.put("pref", DesUtils.encryptWithKey(gzip(userPre.toString()), "YOUR_PREF_KEY"));
            ChannelHelper.getInstance().postAsync("user/support/pref/v2", params, new NetClient.ResultCallback<CouponNotifyEntity>() {
                @Override
                public void onResponse(CouponNotifyEntity result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 13133, new Class[]{CouponNotifyEntity.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // The response callback skips saving when the activity is finishing or, from
                    // API 17, already destroyed.
                    if (isFinishing()) {
                        return;
                    }
                    if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
                        return;
                    }

                    // The saved time is lastCheckTime, not the response time, so the next interval
                    // is measured from the check that triggered this upload.
                    UserPrefs.getInstance().cacheLongForUser("sp_pre_upload_userpref_time", lastCheckTime);
                }
            });
        });
    }

    private String gzip(String source) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13015, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        // Empty input returns null, as does any I/O error below.
        if (TextUtils.isEmpty(source)) {
            return null;
        }
        try {
            ByteArrayOutputStream byteStream = new ByteArrayOutputStream();

            GZIPOutputStream gzipStream = new GZIPOutputStream(byteStream);
            // getBytes uses the platform default charset, which is UTF-8 on Android.
            gzipStream.write(source.getBytes());
            gzipStream.close();
            byte[] bytes = byteStream.toByteArray();
            byteStream.flush();
            // ISO-8859-1 maps each byte from 0 to 255 to exactly one char, so the compressed bytes
            // pass through the String unchanged.
            return new String(bytes, "ISO-8859-1");
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    private void unbindLockService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13019, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Unbinds the same connection object that bindLockService used.
        unbindService(lockServiceConnection);
    }

    private void showUnverifiedDriverFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13064, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        String tag = unverifiedDriverFragment.getClass().getName();
        // The fragment is added only when neither the fragment manager nor the fragment reports it
        // as added, so repeated calls do not add it twice.
        if (getSupportFragmentManager().findFragmentByTag(tag) == null && !unverifiedDriverFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.flPassenger, unverifiedDriverFragment, tag)
                    .commitNowAllowingStateLoss();
        }

        // The last promote info is pushed even when it is still null.
        if (unverifiedDriverFragment != null) {
            unverifiedDriverFragment.updatePromoteInfo(driverPromoteInfo);
        }
    }

    private void bindLockService() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13018, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // The binding lasts until unbindLockService runs in onDestroy.
        bindService(new Intent(this, LockScreenService.class), lockServiceConnection, 1);
    }

    @Override
    public void resetHomeMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12994, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Undoes the quick-order freeze: dragging, state 1 and locating are turned back on and the
        // start point is refreshed.
        mapSelectFragment.setDragEnabled(true);
        mapSelectFragment.setState(1);
        mapSelectFragment.setLocateEnabled(true);
        mapSelectFragment.refreshStartPoint();
        if (passengerFragment != null) {
            // The header comes back only for logged-in users, and the passenger home is reset.
            if (UserManager.isLogin()) {
                fakeHead.setVisibility(View.VISIBLE);
            }
            passengerFragment.resetHome();
        }
    }

    public void showPassengerHome() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Same passenger reset as resetHomeMap, but the map is left as it is.
        if (passengerFragment != null) {
            if (UserManager.isLogin()) {
                fakeHead.setVisibility(View.VISIBLE);
            }
            passengerFragment.resetHome();
        }
    }

    public void showQuickOrder(QuickOrderInfo quickOrderInfo, boolean backTop) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo, new Byte(backTop ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12989, new Class[]{QuickOrderInfo.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Unlike applyQuickOrder, the map is frozen even when the passenger fragment is missing or
        // detached, and there is no driver check.
        fakeHead.setVisibility(View.GONE);
        this.quickOrderInfo = quickOrderInfo;
        // The business type is forced to 1 whatever the caller intended.
        this.userRoleFromTab = 1;
        mapSelectFragment.setDragEnabled(false);
        mapSelectFragment.clearOverlays();
        mapSelectFragment.setLocateEnabled(false);
        mapSelectFragment.setState(4);

        if (null != passengerFragment) {
            passengerFragment.showQuickOrder(quickOrderInfo);
        }
    }

    public void selectStartPoint(MapPointEntity info) {
        if (PatchProxy.proxy(new Object[]{info}, this, changeQuickRedirect, false, 12992, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The map is unfrozen, given the point and set not to auto-move, then moved to the point
        // explicitly.
        mapSelectFragment.setState(1);
        mapSelectFragment.setLocateEnabled(true);
        mapSelectFragment.setStartPoint(info);
        mapSelectFragment.setDragEnabled(true);
        mapSelectFragment.setAutoMove(false);
        moveMapToPoint(info);
    }

    public void moveMapToPoint(MapPointEntity point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 13048, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // The one-argument form passes false to moveTo. A null point or missing fragment is
        // ignored.
        if (mapSelectFragment != null && point != null) {
            mapSelectFragment.moveTo(point, false);
        }
    }

    public void moveMapToPoint(MapPointEntity point, boolean enable) {
        if (PatchProxy.proxy(new Object[]{point, new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13049, new Class[]{MapPointEntity.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null && point != null) {
            mapSelectFragment.moveTo(point, enable);
        }
    }

    @Override
    public boolean isSubPage() {
        // The home screen reports that it is not a sub page.
        return false;
    }

    public void passengerBack(boolean enable) {
        if (PatchProxy.proxy(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12993, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (passengerFragment != null) {
            passengerFragment.onBackPressed();
        }
    }

    public void showCarpoolNearby(CarpoolNearbyInfoEntity carpoolNearbyInfoEntity) {
        if (PatchProxy.proxy(new Object[]{carpoolNearbyInfoEntity}, this, changeQuickRedirect, false, 13056, new Class[]{CarpoolNearbyInfoEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null) {
            mapSelectFragment.showCarpoolNearby(carpoolNearbyInfoEntity);
        }
    }

    public void showNearbyDrivers(List<INearbyDriverInfo> taxiNearbyDriverInfos) {
        if (PatchProxy.proxy(new Object[]{taxiNearbyDriverInfos}, this, changeQuickRedirect, false, 13050, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null) {
            mapSelectFragment.showNearbyDrivers(taxiNearbyDriverInfos);
        }
    }

    public void switchDriverTab(int rideType) {
        if (PatchProxy.proxy(new Object[]{rideType}, this, changeQuickRedirect, false, 13099, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (null != driverFragment) {
            driverFragment.switchTab(rideType);
        }
    }

    private void loadDriverSidebarBg() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12997, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // A grey background sits behind the image while it loads or if it fails.
        ivIndexBg.setBackgroundColor(Color.parseColor("#5C6A78"));
        if (null != homeAdEntity) {
            // The ad show is reported before the image loads, whatever the load result.
            AdTrackUtil.reportAdShow(context, ivIndexBg, homeAdEntity);
        }
        ImageLoader.load(this, driverSidebarImageUrl, ivIndexBg, R.drawable.bg_sidebar_driver, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                // Returning false lets Glide apply its error drawable to the view as usual.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13152, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }

                // Returning true tells Glide not to set the image. The loaded image is applied
                // only for drivers or on the unverified page, so a late response after switching
                // to a plain passenger does not replace the passenger background.
                return userRole != ROLE_DRIVER && !isOnUnverifiedDriverPage();
            }
        });
    }

    private void applySidebarSkin(AdPersonal personal) {
        if (PatchProxy.proxy(new Object[]{personal}, this, changeQuickRedirect, false, 12996, new Class[]{AdPersonal.class}, Void.TYPE).isSupported) {
            return;
        }
        // Without the side panel there is nothing to skin.
        if (rl_index_new_left_container == null) return;
        // Missing personal data resets the skin with height 0 and an empty URL.
        if (personal == null) {
            SidebarSkinUtil.apply(context, rl_index_new_left_container, 0, "");
            return;
        }
        // The skin_url entry is applied at the container's current height, which is 0 before the
        // first layout pass.
        String bgURL = SidebarSkinUtil.getSkinUrl(personal, "skin_url");
        SidebarSkinUtil.apply(context, rl_index_new_left_container, rl_index_new_left_container.getHeight(), bgURL, 50, false);
    }

    private void loadPassengerSidebarBg(String bgURL) {
        if (PatchProxy.proxy(new Object[]{bgURL}, this, changeQuickRedirect, false, 12998, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }

        // The grey backdrop is used only on the unverified page; passengers get a transparent
        // background.
        ivIndexBg.setBackgroundColor(onUnverifiedDriverPage ? Color.parseColor("#5C6A78") : Color.TRANSPARENT);
        if (null != sidebarAdEntity) {
            AdTrackUtil.reportAdShow(context, ivIndexBg, sidebarAdEntity);
        }
        // The fallback drawable follows the unverified state, like the backdrop color.
        int defaultResId = onUnverifiedDriverPage ? R.drawable.bg_sidebar_driver : R.drawable.bg_sidebar_passenger;
        ImageLoader.load(this, bgURL, ivIndexBg, defaultResId, new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13153, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }
                // The image is applied only while userRole is ROLE_PASSENGER, which includes the
                // unverified page; a late result for a driver is dropped.
                return userRole != ROLE_PASSENGER;
            }
        });
    }

    // 广告弹框
    private void showAdDialog(String page, @NonNull AdEntityVO data) {
        if (PatchProxy.proxy(new Object[]{page, data}, this, changeQuickRedirect, false, 13010, new Class[]{String.class, AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }

        // The previous popup is dismissed before a new one replaces it, so only one stays tracked.
        dismissAdDialog(adDialog);
        adDialog = new AdPopupDialog(this, data);
        // The close lambda reads the adDialog field when clicked, so it dismisses whichever popup
        // is current at that moment.
        adDialog.setCloseClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 13113, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }

            dismissAdDialog(adDialog);
        });

        adDialog.setAddClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{data, view}, this, changeQuickRedirect, false, 13112, new Class[]{AdEntityVO.class, View.class}, Void.TYPE).isSupported) {
                return;
            }

            // The popup closes before the ad URL is checked, so a click always closes it.
            dismissAdDialog(adDialog);

            String bannerUrl = data.getAdUrl();

            if (StringUtil.isEmpty(bannerUrl)) return;

            // Links with the belralor scheme are routed inside the app, and all others go
            // through AdTrackUtil.openAd. An empty ad URL only closes the dialog.
            if (TextUtils.equals(Uri.parse(bannerUrl).getScheme(), "belralor")) {
                SchemaActivity.launchFromUrl(this, bannerUrl);
            } else {
                AdTrackUtil.openAd(this, data);
            }
        });

        // An exception from show is printed and ignored, leaving adDialog set to the unshown
        // dialog.
        try {
            adDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void dismissAdDialog(@Nullable AdPopupDialog dialog) {
        if (PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 13011, new Class[]{AdPopupDialog.class}, Void.TYPE).isSupported) {
            return;
        }

        // Null or hidden dialogs are left alone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismissDirectly();
        }
    }

    public void setMapTopHeight(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 13075, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (mapSelectFragment != null) {
            mapSelectFragment.setTopHeight(type);
        }
    }

    public void setMapOffset(int offset) {
        if (PatchProxy.proxy(new Object[]{offset}, this, changeQuickRedirect, false, 13074, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (mapSelectFragment != null) {
            mapSelectFragment.setOffset(offset);
        }
    }

    public void setMapTip(String tip) {
        if (PatchProxy.proxy(new Object[]{tip}, this, changeQuickRedirect, false, 13053, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null) {
            mapSelectFragment.setTip(tip);
        }
    }

    @Override
    public void onStop() {
        // stopActivity runs before the proxy check, so it runs even when the rest of onStop is
        // skipped.
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12977, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        super.onStop();
        // The drawer is reset only if markDrawerVisible was called since the last stop.
        if (drawerVisibleOnStop) {
            if (dl_index_new != null) {
                dl_index_new.resetDrawer();
            }
        }

        // A pending order reset is applied here when leaving for the detail screen. The flag is
        // then cleared, so the matching check in onResume finds nothing to do.
        if (pendingOrderReset) {
            resetHomeMap();
            if (null != getMap()) {
                getMap().clear();
            }
        }

        pendingOrderReset = false;
        drawerVisibleOnStop = false;
        // If another package is now on top, the next onResume refreshes the passenger side.
        if (!isAppOnTop()) {
            needRefreshOnResume = true;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12978, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onDestroy();
        // HomeNavigator stops returning this screen's map point.
        HomeNavigator.setCurrentMapPoint(null);
        SplashAdFragment.release();
        // The IM service leaves the foreground only when it implements ISocket.
        if (DiDaApplicationLike.application.getIMServiceManager() instanceof ISocket) {
            ((ISocket) DiDaApplicationLike.application.getIMServiceManager()).stopForeground();
        }
        // FriendManager is reset with false here, unlike the true used on logout.
        FriendManager.reset(false);
        EventBusHelper.unregister(this);
        // Receivers are unregistered only when the idle handler had registered them.
        if (airplaneReceiver != null && airplaneReceiverRegistered) {
            this.unregisterReceiver(airplaneReceiver);
        }

        if (networkReceiver != null && networkReceiverRegistered) {
            this.unregisterReceiver(networkReceiver);
        }

        ThreadManager.shutdown();
        // Releases the LockScreenService binding made in onCreate.
        unbindLockService();

        RadarHelper.unregister(this);
    }

    @Override
    public void startActivityAnimation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12965, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Applies the push-right-in and alpha-out transition.
        overridePendingTransition(R.anim.push_right_in, R.anim.index_alpha_out);
    }

    public int getStatusBarHeight() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13082, new Class[0], Integer.TYPE);
        if (proxyResult.isSupported) {
            return (int) proxyResult.result;
        }

        // If the platform lacks status_bar_height the id is 0, and getDimensionPixelSize(0) throws
        // Resources.NotFoundException.
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return getResources().getDimensionPixelSize(resourceId);
    }

    @Override
    public boolean isUnverifiedDriverShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13073, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Based on fragment attachment, not on the static onUnverifiedDriverPage flag.
        return unverifiedDriverFragment != null && unverifiedDriverFragment.isAdded();
    }

    @Override
    public boolean isLeftDrawerLocked() {
        return leftDrawerLocked;
    }

    @Override
    public DiDaMapView getMapView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13043, new Class[0], DiDaMapView.class);
        if (proxyResult.isSupported) {
            return (DiDaMapView) proxyResult.result;
        }

        return mapSelectFragment.getMapView();
    }

    @Override
    public View getPassengerTopView() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13090, new Class[0], View.class);
        if (proxyResult.isSupported) {
            return (View) proxyResult.result;
        }
        // Null when the passenger fragment is missing.
        if (passengerFragment != null) {
            return passengerFragment.getTopView();
        }

        return null;
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 13085, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE).isSupported) {
            return;
        }

        // super runs first so fragments started through the activity still get their results.
        super.onActivityResult(requestCode, resultCode, data);
        // On RESULT_OK the result goes to the passenger fragment when the saved role is passenger.
        // Request 1005 also moves the map to select_city_location and publishes it as the start
        // point, just as onLocationSelected does.
        if (resultCode == RESULT_OK) {
            if (UserManager.getRole() == ROLE_PASSENGER) {
                if (null != passengerFragment) {
                    passengerFragment.onActivityResult(requestCode, resultCode, data);
                }
            }

            // 选择城市
            if (requestCode == 1005) {
                MapPointEntity point = (MapPointEntity) data.getSerializableExtra("select_city_location");
                mapSelectFragment.moveTo(point, false);
                startPoint = point;
                HomeNavigator.setCurrentMapPoint(point);
                indexViewModel.setLocation(startPoint);
            }
        } else if (resultCode == 101) {
            MapPointEntity point = null;
            if (data != null) {
                point = (MapPointEntity) data.getSerializableExtra("select_start_point");
            }
            if (driverFragment != null) {
                moveMapToPoint(point);
            }
        } else if (resultCode == 1024 && UserManager.getRole() == ROLE_DRIVER) {
            if (null != driverFragment) {
                driverFragment.onActivityResult(requestCode, resultCode, data);
            }
        }

        // Every result is also passed to AppUpgradeUtils with code 100 so it can react to its own
        // request.
        AppUpgradeUtils.onPermissionResult(100, requestCode, resultCode, this, DiDaApplicationLike.appVersion);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{keyCode, event}, this, changeQuickRedirect, false, 12980, new Class[]{Integer.TYPE, KeyEvent.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // A quick-reply popup or top notice that consumes the back key stops all further handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QuickReplyHelper.dismissCurrent(true)) {
                return true;
            }
            if (TopNoticeView.consumeBack()) {
                return true;
            }
        }

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // During a forced update the back key is swallowed.
            if (AppUpgradeUtils.isForceUpdate(DiDaApplicationLike.appVersion)) {
                return true;
            }
            // An open drawer is closed and false returned without calling super.
            if (dl_index_new.isDrawerOpen()) {
                dl_index_new.closeDrawer();
                return false;
            }

            // 乘客页面拦截返回事件
            if (passengerFragment != null && passengerFragment.onBackPressed()) {
                // The passenger fragment gets the next chance to consume back.
                return true;
            }

            // Double press to exit: the first press arms backPressedOnce for 2000 ms and shows a
            // toast whose text depends on the release channel. A second press inside that window
            // exits.
            if (!backPressedOnce) {
                backPressedOnce = true;
                if (ProviderConfig.isReleaseChannel()) {
                    ToastUtil.show(getResources().getString(R.string.home_driver_app_exit));
                } else {
                    ToastUtil.show(getResources().getString(R.string.home_app_exit));
                }
                // The Timer runs on its own thread and clears the flag there.
                new Timer().schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13143, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        backPressedOnce = false;
                    }
                }, 2000);
            } else {
                try {
                    // A failing icon update is reported and does not stop the exit.
                    updateDynamicAppIcon();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (null != context) {
                        MobclickAgent.reportError(context, e);
                    }
                }
                finish();

                // needKillProcess turns the exit into System.exit(0) right after finish.
                if (DiDaApplicationLike.application.needKillProcess) {
                    System.exit(0);
                }
            }
        }

        // Other keys, and back presses not consumed above, return false without calling super.
        return false;
    }

    private void updateDynamicAppIcon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // saved is the last applied value, null if never saved, and store is the config's
        // dynamic_app_icon, null without configs.
        String savedDynamicAppIcon = UserPrefs.getInstance().getString2("sp_dynamic_app_icon", (String) null);
        String storeAppIcon = UserManager.getCommonConfigs() != null ? UserManager.getCommonConfigs().dynamic_app_icon : null;

        // null and empty string count as the same no-icon state in either order, so no component
        // is flipped. For example, saved null with store "" returns here.
        if (savedDynamicAppIcon == null && "".equals(storeAppIcon)) {
            return;
        }
        if (storeAppIcon == null && "".equals(savedDynamicAppIcon)) {
            return;
        }

        // An unchanged value needs no flip.
        if (TextUtils.equals(savedDynamicAppIcon, storeAppIcon)) {
            return;
        }
        // A non-empty store value enables the dynamic launcher alias, while empty or null restores
        // StartActivity. The new value is then saved as the applied state.
        setDynamicIconEnabled(!TextUtils.isEmpty(storeAppIcon));

        // 保存本地app图标状态
        UserPrefs.getInstance().cacheString("sp_dynamic_app_icon", storeAppIcon);
    }

    private void setDynamicIconEnabled(boolean isEnable) {
        if (PatchProxy.proxy(new Object[]{new Byte(isEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12984, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Exactly one of dynamic01 and StartActivity ends up enabled: one call enables and the
        // other disables, based on isEnable.
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, dynamic01.class), isEnable ? PackageManager.COMPONENT_ENABLED_STATE_ENABLED : PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 1);
        getPackageManager().setComponentEnabledSetting(new ComponentName(this, StartActivity.class), isEnable ? PackageManager.COMPONENT_ENABLED_STATE_DISABLED : PackageManager.COMPONENT_ENABLED_STATE_ENABLED, 1);
    }

    @Override
    public void onResume() {
        // As in onCreate, tracing starts before the proxy check, so both exits end it.
        ActivityInfo.resumeActivity(IndexNewActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12974, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(IndexNewActivity.class.getName());
            return;
        }

        super.onResume();
        // Logged-in work waits for the next idle moment: airplane and network checks, drawer
        // refresh, unread count, record upload and any pending driver switch. Returning false
        // makes it run once per resume.
        if (UserManager.isLogin()) {
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                @Override
                public boolean queueIdle() {
                    PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13131, new Class[0], Boolean.TYPE);
                    if (proxyResult.isSupported) {
                        return (boolean) proxyResult.result;
                    }
                    checkAirplaneMode();
                    checkNetwork();
                    refreshLeftDrawer();
                    indexViewModel.refreshUnread();
                    UploadEngine.INSTANCE.uploadRecord();

                    if (isPendingSwitchToDriver()) {
                        switchToDriver();
                    }
                    return false;
                }
            });
        }

        // The IP list and config are refreshed when configs are missing or sp_ip_update_time is
        // over 9 minutes (540,000 ms) old. For example, an update 10 minutes ago triggers a
        // refresh. This method does not write that time.
        long updateTime = UserPrefs.getInstance().getLong2("sp_ip_update_time", 0l);
        boolean isNeedRefresh = (System.currentTimeMillis() - updateTime) > 9 * 60 * 1000;
        if (UserManager.getCommonConfigs() == null || isNeedRefresh) {
            DiDaApplicationLike.application.getIpListAndConfigInfo();
        }

        // The forced config check runs at most every 3 minutes (180,000 ms), and its timestamp is
        // written here right after the call.
        long updateForceConfigInfoTime = UserPrefs.getInstance().getLong2("sp_force_ip_update_time", 0l);
        isNeedRefresh = (System.currentTimeMillis() - updateForceConfigInfoTime) > 3 * 60 * 1000;
        if (isNeedRefresh) {
            DiDaApplicationLike.application.checkIfForceFlushConfigInfo();
            UserPrefs.getInstance().cacheLong("sp_force_ip_update_time", System.currentTimeMillis());
        }

        // After returning from another app, a passenger gets a refreshed fragment and view model.
        // The processing-ride task starts unless the passenger fragment is on its trip page,
        // whatever the role.
        if (needRefreshOnResume) {
            needRefreshOnResume = false;
            if (passengerFragment != null && passengerFragment.isAdded()) {
                if (userRole == ROLE_PASSENGER) {
                    passengerFragment.refresh();
                    indexViewModel.refresh();
                }
            }

            if (passengerFragment != null) {
                if (!passengerFragment.isInTripPage()) {
                    ResumeOnProcessingRideTask.create(this).start();
                }
            }
        }

        // Runs once per activity, as the saved isFirstEnter keeps it false after recreation.
        if (isFirstEnter) {
            isFirstEnter = false;

            DiDaApplicationLike application = DiDaApplicationLike.application;
            if (null != application) {
                application.checkAndGotoHomeActivity(this, false);
            }
        }

        // With the performance overlay enabled but no overlay permission on API 23 and above, the
        // preference is switched off and a toast shown; otherwise the overlay root view is
        // requested.
        if (UserPrefs.getInstance().getInt2("sp_performance_data_enable", 0) == 1) {
            if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(IndexNewActivity.this)) {
                ToastUtil.show("请设置允许显示在其他应用上层!");
                UserPrefs.getInstance().cacheInt("sp_performance_data_enable", 0);
            } else {
                OverlayPermissionManager.getInstance().getRootView();
            }
        }

        // Same pending reset as onStop, for a resume that did not pass through onStop.
        if (pendingOrderReset) {
            resetHomeMap();
            if (null != getMap()) {
                getMap().clear();
            }
            pendingOrderReset = false;
        }

        // extInfo is parsed once. The base64 "scheme" parameter is decoded with the default
        // charset and launched with tag "1". Every other query parameter, plus the full URL, is
        // reported. The field is emptied afterwards.
        if (!TextUtils.isEmpty(extInfo)) {
            Uri uri = Uri.parse(extInfo);
            if (null != uri) {
                String base64Code = uri.getQueryParameter("scheme");
                if (!TextUtils.isEmpty(base64Code)) {
                    byte[] result = Base64Utils.decodeBase64(base64Code);
                    schemeUrl = new String(result);
                    SchemaActivity.launchFromUrlWithWxTag(this, schemeUrl, "1");
                }

                HashMap<String, Object> paramsMap = new HashMap<String, Object>();
                paramsMap.put("url", extInfo);
                try {
                    // A failure while listing parameters still sends the event with what was
                    // collected.
                    Set<String> queryParamsSet = uri.getQueryParameterNames();
                    for (String key : queryParamsSet) {
                        if (!"scheme".equals(key)) {
                            paramsMap.put(key, uri.getQueryParameter(key));
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                AdTrackUtil.onEvent(this, "qckd_winXin_wakeup", paramsMap);
            }
            extInfo = "";
        }

        // Plain passengers re-report the main-page tab from the saved business on every resume: 1
        // for carpool, 2 for taxi, nothing for -1.
        if (userRole == ROLE_PASSENGER && !onUnverifiedDriverPage) {
            int fromDiDaThirdWakeUp = SchemaActivity.readBusinessToShowBasedUrl(-1);
            if (fromDiDaThirdWakeUp == 1) {
                reportMainPageTab(1);
            } else if (fromDiDaThirdWakeUp == 2) {
                reportMainPageTab(2);
            }
        }
        ActivityInfo.endResumeTrace(IndexNewActivity.class.getName());
    }

    private void refreshLeftDrawer() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13041, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (null != leftDrawerController) {
            leftDrawerController.refresh();
        }
    }

    @Override
    public void showFakeHead(boolean show) {
        if (PatchProxy.proxy(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12991, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only logged-in users are affected; logged out, the header keeps its current visibility.
        if (fakeHead != null && UserManager.isLogin()) {
            fakeHead.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    public void dismissNetworkToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13093, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        // Acts only when this screen or DriverPlaceAnOrderActivity is the current activity.
        if (DiDaApplicationLike.getCurrentActivity() instanceof IndexNewActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof DriverPlaceAnOrderActivity) {
            if (networkToast != null && networkToast.isShowing()) {
                networkToast.dismiss();
                networkToast = null;
            }
        }
    }

    public void showNetworkToast() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13092, new Class[0], Void.TYPE).isSupported) {
            return;
        }

        if (DiDaApplicationLike.getCurrentActivity() instanceof IndexNewActivity
                || DiDaApplicationLike.getCurrentActivity() instanceof DriverPlaceAnOrderActivity) {
            // A notice that is still showing is kept. One no longer showing is dismissed and
            // replaced, and with none yet a new one is created.
            if (networkToast != null) {
                if (!networkToast.isShowing()) {
                    networkToast.dismiss();
                    networkToast = null;
                    networkToast = DialogManager.showTopNotice("无法连接网络,请检查你的网络设置",
                            "#F0FA3131", null, R.drawable.icon_netless_toast,
                            R.drawable.home_icon_notice_arrow_down, null, -1);
                }
            } else {
                networkToast = DialogManager.showTopNotice("无法连接网络,请检查你的网络设置",
                        "#F0FA3131", null, R.drawable.icon_netless_toast,
                        R.drawable.home_icon_notice_arrow_down, null, -1);
            }
        }
    }

    /**
     * 切换至车主页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SwitchDriverEvent switchEvent) {
        if (PatchProxy.proxy(new Object[]{switchEvent}, this, changeQuickRedirect, false, 13021, new Class[]{SwitchDriverEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        switchToDriver();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final LockEntity event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13025, new Class[]{LockEntity.class}, Void.TYPE).isSupported) {
            return;
        }

        if (UserManager.isLogin() && !UserManager.isDriver()) {
            ChannelHelper.getInstance().getAsync("taxi/passenger/ride/boardingV2", null, new NetClient.ResultCallback<BoardRideResult>() {
                @Override
                public void onResponse(BoardRideResult result) {
                    if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 13138, new Class[]{BoardRideResult.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    if (isDestroyed()) return;
                    KeyguardManager mKeyguardManager = (KeyguardManager) getSystemService("keyguard");
                    if (null != mKeyguardManager && mKeyguardManager.inKeyguardRestrictedInputMode() && result != null) {
                        TaxiRideEntity todo = result.todo;
                        if (todo != null && (todo.getStatus() == 2
                                && DateUtils2.isNowAtOrAfter(result.todo.getPlan_start_time(), "yyyyMMddHHmmss", Calendar.MINUTE, -30)
                                || result.todo.getStatus() == 3) && UserManager.getTaxiRide(String.valueOf(result.todo.getTaxi_ride_id())) != null
                                && result.todo.getDriver_info() != null
                                && FriendManager.getFriend(result.todo.getDriver_info().getCid()) != null) {
                            DriverItemEntity driver = new DriverItemEntity();
                            driver.setCid(result.todo.getDriver_info().getCid());
                            driver.setOrange_star_status(result.todo.getDriver_info().getOrange_star_detail().getStatus());
                            CarItemEntity car = new CarItemEntity();
                            car.setCarplate(result.todo.getDriver_info().getCar_no());
                            driver.setCar_info(car);
                        }
                    }
                }

                @Override
                public void onFail(BaseEntity rsp) {

                }

                @Override
                public void onNetError(Exception e) {

                }
            });
        }
    }

    /**
     * 登录状态变化：1 登录，0 退出登录
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginStateEvent statusEvent) {
        if (PatchProxy.proxy(new Object[]{statusEvent}, this, changeQuickRedirect, false, 13022, new Class[]{LoginStateEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        int lastStatus = statusEvent.state;
        if (lastStatus == 1) {
            // On login: the daily start coupon is requested, homebase is re-requested with the
            // cid, logged-in ads load, the header shows unless the passenger is on the trip page,
            // and the start point and processing rides refresh.
            requestStartCoupon();
            requestHomeBase();
            indexViewModel.loadAds(true, false);
            if (passengerFragment != null && !passengerFragment.isInTripPage()) {
                fakeHead.setVisibility(View.VISIBLE);
            }
            UserManager.getCid();
            refreshStartPoint();
            GlobalProcessingRideStore.getInstance().loadProcessingRide();
        } else if (lastStatus == 0) {
            // Logout also forces the taxi start point to be relocated.
            onLogout();
            refreshTaxiStart();
        }

        // These steps run for any state, including values other than 0 and 1: the upgrade progress
        // dialog closes and the passenger fragment refreshes.
        AppUpgradeUtils.dismissProgressDialog(this);
        if (passengerFragment != null && passengerFragment.isAdded()) {
            passengerFragment.refresh();
        }
        // The task choice follows the current login state, not the event value: logged-in users
        // get login and processing-ride tasks, and otherwise all queued tasks are removed.
        if (UserManager.isLogin()) {
            TaskLauncherFactory.forActivity(this).addTask(new LoginTask()).addTask(new ResumeOnProcessingRideTask(1)).startTasks();
        } else {
            TaskLauncherFactory.forActivity(this).removeTasks();
        }
    }

    /**
     * 刷新默认头像
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13032, new Class[]{NotifyEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // A switch on a null action string would throw NullPointerException. Only
        // action_refresh_user_logo is handled, by pushing the current user info into the LiveData.
        String action = event.getAction();
        switch (action) {
            case "action_refresh_user_logo":
                indexViewModel.getUserInfo().setValue(UserManager.getUserInfo());
                break;
        }
    }

    @Override
    public void setBusinessType(int businessType) {
        // Changes only userRoleFromTab; no screen switch happens.
        userRoleFromTab = businessType;
    }

    private void requestStartCoupon() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13023, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 一天只请求一次
        String lastRequestDate = UserPrefs.getInstance().getStringForUser("sp_user_unlogin_rec_coupon_popup_date", "");
        // The per-user date is compared as compact date strings, so at most one request is made
        // per calendar day.
        if (StringUtil.isEqual(lastRequestDate, DateUtils2.currentDateCompact())) {
            return;
        }
        ChannelHelper.getInstance().postAsync("active/sudden/start/coupon", null, new NetClient.ResultCallback<BaseEntity>() {
            @Override
            public void onResponse(BaseEntity rsp) {
                if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 13135, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Success and failure both record today, so a failed request is not retried until
                // tomorrow.
                UserPrefs.getInstance().cacheStringForUser("sp_user_unlogin_rec_coupon_popup_date", DateUtils2.currentDateCompact());
            }

            @Override
            public void onFail(BaseEntity rsp) {
                if (PatchProxy.proxy(new Object[]{rsp}, this, changeQuickRedirect, false, 13136, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                UserPrefs.getInstance().cacheStringForUser("sp_user_unlogin_rec_coupon_popup_date", DateUtils2.currentDateCompact());
                // Code 1110 with a message shows that message as a top notice 1500 ms later, only
                // while the driver page is shown.
                if (driverPageShown && rsp != null && rsp.getCode() == 1110 && !TextUtils.isEmpty(rsp.getMessage())) {
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13137, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            DialogManager.showTopNotice(rsp.getMessage(), "#FC4D5663"
                                    , null, -1, R.drawable.home_icon_notice_arrow_down, null, 3500);
                        }
                    }, 1500);
                }
            }
        });
    }

    /**
     * 广告刷新的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AdRefreshEvent commonEvent) {
        if (PatchProxy.proxy(new Object[]{commonEvent}, this, changeQuickRedirect, false, 13036, new Class[]{AdRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // Marks ads as changed and clears needRefresh; the drawer's onClosing sets adChanged back
        // to false.
        indexViewModel.setAdChanged(true);
        indexViewModel.setNeedRefresh(false);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 12976, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Restored before super so isFirstEnter is correct by the time onResume runs. A bundle
        // without the version key sets the shared appVersion to null.
        if (savedInstanceState != null) {
            isFirstEnter = savedInstanceState.getBoolean("for_jump_is_first_enter");
            DiDaApplicationLike.appVersion = (AppVersion) savedInstanceState.getSerializable(SAVE_APP_VERSION_KEY);
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 12975, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        // Written before super so both values travel with the saved state under the same keys
        // onRestoreInstanceState reads.
        if (outState != null) {
            outState.putBoolean("for_jump_is_first_enter", isFirstEnter);
            outState.putSerializable(SAVE_APP_VERSION_KEY, DiDaApplicationLike.appVersion);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * 删除好友的监听
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FriendDeleteEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13024, new Class[]{FriendDeleteEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Removes the deleted friend from FriendManager by id.
        FriendManager.removeFriend(event.friendId);
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 12972, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Same pending reset as onStop and onResume, for an intent that arrives before either.
        if (pendingOrderReset) {
            resetHomeMap();
            if (null != getMap()) {
                getMap().clear();
            }
            pendingOrderReset = false;
        }
        // The saved business is read with -1 as the default. The role comes again from UserManager
        // and the business type from the new intent, 0 when absent.
        int fromDiDaThirdWakeUp = SchemaActivity.readBusinessToShowBasedUrl(-1);
        userRole = UserManager.getRole();
        userRoleFromTab = intent.getIntExtra(EXTRA_BUSINESS_TYPE, 0);
        QuickOrderInfo quickOrderInfo = (QuickOrderInfo) intent.getSerializableExtra("quickOrderInfo");
        // A quick order forces the passenger side using the saved business, where -1 or 1 selects
        // carpool and 2 taxi. Business 1 then applies a carpool order and 2 a taxi order; other
        // types only switch.
        if (quickOrderInfo != null) {
            userRole = ROLE_PASSENGER;

            switchToPassenger(fromDiDaThirdWakeUp);

            if (null != quickOrderInfo && userRoleFromTab == 1) {
                quickCarpoolOrder(quickOrderInfo, true, userRoleFromTab);
            } else if (null != quickOrderInfo && userRoleFromTab == 2) {
                quickTaxiOrder(quickOrderInfo, true, userRoleFromTab);
            }
        } else {
            // Without a quick order, business type 5 switches to the driver and returns early,
            // which skips the sidebar refresh, extinfo and notification report below.
            if (userRoleFromTab == BUSINESS_TYPE_5) {
                switchToDriver();
                return;
            }
            // Passengers switch tab only when a business was saved. Drivers re-run switchToDriver
            // with its checks.
            if (userRole == ROLE_PASSENGER) {
                if (fromDiDaThirdWakeUp != -1) {
                    switchToPassenger(fromDiDaThirdWakeUp);
                }
            } else if (userRole == ROLE_DRIVER) {
                switchToDriver();
            }
        }

        refreshSidebarRole();
        // Stored for onResume, which runs after onNewIntent and launches the decoded scheme.
        extInfo = intent.getStringExtra("extinfo");

        // "Notification" defaults to 0 when the intent lacks it.
        int notificationFlag = intent.getIntExtra("Notification", 0);
        reportNotificationClick(notificationFlag);
    }

    private void reportNotificationClick(int notificationFlag) {
        if (PatchProxy.proxy(new Object[]{notificationFlag}, this, changeQuickRedirect, false, 13108, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The flag is compared with OrderNotificationManager.releaseYear. If both a passenger and
        // a driver notification exist, both clicks are reported for one intent.
        if (notificationFlag == OrderNotificationManager.releaseYear
                && OrderNotificationManager.getInstance().getPassengerNotification() != null) {
            HashMap<String, Object> eventParam = new HashMap<>();
            eventParam.put("status", OrderNotificationManager.getInstance().getPassengerNotification().getOrderStatus());
            eventParam.put("ride_id", OrderNotificationManager.getInstance().getPassengerNotification().getOrderId());
            RestNetClient.getInstance().reportTrack("T_qckd_passenger_sfc_resident_notification_column_liveactivity_status_click", eventParam);
        }
        if (notificationFlag == OrderNotificationManager.releaseYear
                && OrderNotificationManager.getInstance().getDriverNotification() != null) {
            HashMap<String, Object> eventParam = new HashMap<>();
            eventParam.put("status", OrderNotificationManager.getInstance().getDriverNotification().getOrderStatus());
            eventParam.put("ride_id", OrderNotificationManager.getInstance().getDriverNotification().getRideId());
            RestNetClient.getInstance().reportTrack("T_qckd_driver_sfc_resident_notification_column_liveactivity_status_click", eventParam);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppStartEvent startEvent) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatMessageEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13030, new Class[]{ChatMessageEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null event is ignored, and the three listed names never trigger a drawer refresh; any
        // other name does.
        if (event != null && !TextUtils.equals(event.getName(), "chat_msg_table_event")
                && !TextUtils.equals(event.getName(), "system_msg_unread_count")
                && !TextUtils.equals(event.getName(), "system_notice_unread_count")) {
            refreshLeftDrawer();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexActionEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13034, new Class[]{IndexActionEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // Actions are delegated to the view model with this activity as host.
        if (null != indexViewModel) {
            indexViewModel.handleAction(this, event.getData());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(IndexRefreshEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13031, new Class[]{IndexRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Index refreshes apply only to logged-in users.
        if (UserManager.isLogin()) {
            indexViewModel.refreshIndex(event.type, event.key, event.value);
        }
    }

    /**
     * 定位权限授予后刷新定位
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PermissionChangedEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13038, new Class[]{PermissionChangedEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // The permission name is matched case-insensitively, and only fine location triggers the
        // refresh.
        if ("android.permission.ACCESS_FINE_LOCATION".equalsIgnoreCase(event.getPermission())) {
            onLocationPermissionGranted();
        }
    }

    /**
     * 请求权限回调
     */
    public interface NextAction {
        void next();
    }

    /**
     * 常用路线引导弹框
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RouteGuideEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13037, new Class[]{RouteGuideEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // Status 1 builds the dialog now but shows it at the next idle moment, then reports a show
        // with type 1; returning false runs that once.
        if (event != null && event.getStatus() == 1) {
            DriverUsualRouteGuideDialog dialog = DriverUsualRouteGuideDialog.newInstance(event.getTitle(), event.getContent(), 1);
            Looper.myQueue().addIdleHandler(() -> {
                PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dialog}, this, changeQuickRedirect, false, 13111, new Class[]{DriverUsualRouteGuideDialog.class}, Boolean.TYPE);
                if (proxyResult.isSupported) {
                    return (boolean) proxyResult.result;
                }

                dialog.show(getSupportFragmentManager(), "IndexNewActivity");
                reportUsualRoutePopShow(1);
                return false;
            });
        }
    }

    private void reportUsualRoutePopShow(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 13104, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Map<String, Object> params = new HashMap();
        // type records which pop-up variant was shown; this class passes only 1.
        params.put("type", type);
        AdTrackUtil.onEvent(this, "ckd_service_sfc_driver_usedLine_pop_show", params);
    }

    private void reportMainPageTab(int tabType) {
        if (PatchProxy.proxy(new Object[]{tabType}, this, changeQuickRedirect, false, 13002, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        Map<String, Object> params = new HashMap();
        // Both tabs share one event name, and tab_type tells them apart: 1 for carpool, 2 for
        // taxi.
        params.put("tab_type", tabType);
        RestNetClient.getInstance().reportTrack("T_ckd_basic_app_mainpage_carpool", params);
    }

    @Override
    public void finish() {
        // No proxy check: super.finish always runs before tracing records it.
        super.finish();
        ActivityInfo.finishActivity(IndexNewActivity.class.getName());
    }

    @Override
    public void onPause() {
        // Tracing wraps super.onPause, with no proxy check.
        ActivityInfo.pauseActivity(IndexNewActivity.class.getName());
        super.onPause();
        ActivityInfo.endPauseActivity(IndexNewActivity.class.getName());
    }

    @Override
    public void onStart() {
        // As in onCreate, both exits end the start trace.
        ActivityInfo.onStartTrace(IndexNewActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12971, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endStartTrace(IndexNewActivity.class.getName());
            return;
        }

        super.onStart();
        ActivityInfo.endStartTrace(IndexNewActivity.class.getName());
    }

    @Override
    public void onRestart() {
        // Tracing wraps super.onRestart, with no proxy check.
        ActivityInfo.onReStartTrace(IndexNewActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(IndexNewActivity.class.getName());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.proxy(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12979, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        super.onWindowFocusChanged(hasFocus);
        // Every focus gain may start the installed-app upload through checkUserPref.
        if (hasFocus) {
            checkUserPref();
        }
    }

    /**
     * Inner class so it can call this activity's checkNetwork. Each connectivity broadcast also
     * retries the record upload.
     */
    public class NetworkReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.proxy(new Object[]{context, intent}, this, changeQuickRedirect, false, 13163, new Class[]{Context.class, Intent.class}, Void.TYPE).isSupported) {
                return;
            }
            checkNetwork();
            UploadEngine.INSTANCE.uploadRecord();
        }
    }

    @Override
    public void onQuickOrder(QuickOrderInfo tempQuickOrderInfo, int source) {

    }

    @Override
    public void login(int source) {
        if (PatchProxy.proxy(new Object[]{source}, this, changeQuickRedirect, false, 13097, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // The login source is logged under this class's tag.
        AppLogger.instance.logTagged(TAG, "loginApp()-source:" + source);
        OneKeyLoginUtil instance = OneKeyLoginUtil.obtainInstance();
        // The one-click SDK is initialised on every call, even when the regular login path is
        // taken.
        instance.initAliyunSdk(this);
        // One-click login needs oneLoginEnable exactly 1 and sp_is_one_key_login, which defaults
        // to true.
        if (oneLoginEnable == 1 && UserPrefs.getInstance().getBoolean2("sp_is_one_key_login", true)) {
            OneKeyLoginUtil loginHelper = OneKeyLoginUtil.obtainInstance();
            loginHelper.setLoginTag("");
            // Source 1 maps to "homepage" and 2 to "userAvatar"; other sources pass their number
            // as text.
            if (source == 1) {
                loginHelper.startOneClickLoginWithoutJump(this, 2, "homepage");
            } else if (source == 2) {
                loginHelper.startOneClickLoginWithoutJump(this, 2, "userAvatar");
            } else {
                loginHelper.startOneClickLoginWithoutJump(this, 2, String.valueOf(source));
            }
        } else {
            // Without one-click login, sources 1 and 2 open the login type screen and others use
            // the generic login redirect.
            if (source == 1) {
                SelectLoginTypeActivity.startWithLoginMode(this, "homepage");
            } else if (source == 2) {
                SelectLoginTypeActivity.startWithLoginMode(this, "userAvatar");
            } else {
                ActivityJumpUtil.redirectToLogin(this, source);
            }
        }

        // The enter-login event records the source whichever path was taken.
        HashMap<String, Object> params = new HashMap<>();
        params.put("source", source);
        AdTrackUtil.onEvent(this, "ckd_basic_app_enterlogin", params);
    }

    @Override
    public void setDrawerConfig(HomeConfig.SystemConfig config) {
        if (PatchProxy.proxy(new Object[]{config}, this, changeQuickRedirect, false, 13072, new Class[]{HomeConfig.SystemConfig.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the config straight to the drawer controller, which initDrawer must have created.
        leftDrawerController.setConfig(config);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(JumpTypeAfterLoginEvent showDaPinPageEvent) {
        if (PatchProxy.proxy(new Object[]{showDaPinPageEvent}, this, changeQuickRedirect, false, 13035, new Class[]{JumpTypeAfterLoginEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // A null jump type would throw NullPointerException in the string switch.
        String action = showDaPinPageEvent.getJump_type();
        switch (action) {
            // Daily welfare opens with the current role.
            case "jump_to_daily_welfare":
                DailyWelfareActivity.launch(context, userRole);
                break;
            // Order detail and edit route replay the saved scheme once, then empty it.
            case "jump_to_order_detail":
            case "jump_to_edit_route":
                if (!TextUtils.isEmpty(schemeUrl)) {
                    SchemaActivity.launchFromUrlWithWxTag(this, schemeUrl, "1");
                    schemeUrl = "";
                }
                break;
        }
    }

    @Override
    public boolean isPoiPanelShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13103, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // False when the map fragment is missing or not attached.
        return getMapSelectFragment() != null && getMapSelectFragment().isAdded() ? getMapSelectFragment().isPoiPanelShowing() : false;
    }

    @Override
    public void onLocationPermissionGranted() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13039, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // 乘客定位授权后刷新一次定位
        if (checkPermissions(PermissionRequestTask.LOCATION_PERMISSIONS)) {
            // One-shot listener: on the first update it removes itself and refreshes the passenger
            // fragment.
            LocationProvider.getInstance().addLocationListener(new LocationUpdateListener() {
                @Override
                public void updateLocation(@Nullable DDLocation location) {
                    if (PatchProxy.proxy(new Object[]{location}, this, changeQuickRedirect, false, 13139, new Class[]{DDLocation.class}, Void.TYPE).isSupported) {
                        return;
                    }

                    LocationProvider.getInstance().removeLocationListener(this);
                    MainPassengerFragment passengerFragment = IndexNewActivity.this.getPassengerFragment();
                    if (passengerFragment != null && passengerFragment.isAdded()) {
                        passengerFragment.refresh();
                    }
                }
            });
            // A location update is requested, and the passenger fragment refreshes its location
            // right away without waiting for the listener.
            LocationUpdater.getInstance().update();
            MainPassengerFragment passengerFragment = IndexNewActivity.this.getPassengerFragment();
            if (passengerFragment != null && passengerFragment.isAdded()) {
                try {
                    // A failing location refresh is printed and ignored.
                    passengerFragment.refreshLocation(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setPassengerPanelVisible(boolean isVisible) {
        if (PatchProxy.proxy(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13102, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Panel visibility changes only when the fragment is attached; exceptions are printed and
        // ignored.
        try {
            if (null != getPassengerFragment() && getPassengerFragment().isAdded()) {
                getPassengerFragment().setPanelVisible(isVisible);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void showPassengerRecommendPoi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13068, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Recommended POI is shown or hidden only on an attached passenger fragment.
        if (passengerFragment != null && passengerFragment.isAdded()) {
            passengerFragment.showRecommendPoi();
        }
    }

    public void hidePassengerRecommendPoi() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13069, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (passengerFragment != null && passengerFragment.isAdded()) {
            passengerFragment.hideRecommendPoi();
        }
    }

    @Override
    public void notifyPassengerRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13101, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (getPassengerFragment() != null) {
            getPassengerFragment().refreshData();
        }
    }

    public void notifyPassengerShow() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13000, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (passengerFragment != null) {
            passengerFragment.onShow();
        }
    }

    public void collapsePassengerPanel() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13051, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (passengerFragment != null && passengerFragment.isAdded()) {
            passengerFragment.collapse();
        }
    }

    public void onPassengerTopAction(int type) {
        if (PatchProxy.proxy(new Object[]{type}, this, changeQuickRedirect, false, 13052, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (null != passengerFragment && passengerFragment.isAdded()) {
            // Type 1 runs the carpool top action and 2 the taxi one; other values do nothing.
            if (type == 1) {
                passengerFragment.onCarpoolTopAction();
            }
            if (type == 2) {
                passengerFragment.onTaxiTopAction();
            }
        }
    }

    @Override
    public void disableDrawerDrag() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13076, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stops drag gestures on the drawer until enableDrawerDrag turns them back on.
        dl_index_new.disableDrag();
    }

    @Override
    public void refreshStartPoint() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13046, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null) {
            mapSelectFragment.refreshStartPoint();
        }
    }

    @Override
    public void refreshMapLocation() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13047, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null) {
            mapSelectFragment.refreshLocation();
        }
    }

    @Override
    public boolean isTaxiPanelShowing() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13054, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        return passengerFragment != null && passengerFragment.isAdded() && passengerFragment.getCurrentTab() == 1 && passengerFragment.isOrderPanelShowing();
    }

    public void refreshTaxiStart() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13045, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null) {
            // Both static flags on MapSelectPointFragment are set before refreshStart(true), so
            // the refresh relocates even when a start point is already known.
            MapSelectPointFragment.forceRefresh = true;
            MapSelectPointFragment.needRelocate = true;
            mapSelectFragment.refreshStart(true);
        }
    }

    public void locateMap() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13089, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null) {
            mapSelectFragment.locate();
        }
    }

    @Override
    public void switchToPassenger(int rideType) {
        if (PatchProxy.proxy(new Object[]{rideType}, this, changeQuickRedirect, false, 13058, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Leaving the unverified page clears the static flag and the saved preference and removes
        // that fragment.
        if (onUnverifiedDriverPage) {
            onUnverifiedDriverPage = false;
            saveUnverifiedDriverPage(false);
            removeUnverifiedDriverFragment();
        }

        // FriendManager is fully reset only when neither side has an order in progress.
        if (!DiDaApplicationLike.driverHasOrder && !DiDaApplicationLike.passengerHasOrder) {
            FriendManager.reset(true);
        }
        // SP_DRIVER_SERVICE_TAG is reset to 0 on every switch to the passenger side.
        UserPrefs.getInstance().cacheInt("SP_DRIVER_SERVICE_TAG", 0);

        // The ride type is saved as the business to show, and readBusinessToShowBasedUrl reads it
        // back in initFragments, onResume and onNewIntent.
        SchemaActivity.saveBusinessToShowBasedUrl(rideType);
        userRole = ROLE_PASSENGER;// 切换至乘客
        UserManager.setRole(ROLE_PASSENGER);

        // The drawer is locked and the passenger fragment attached lazily if it is not yet added.
        lockLeftDrawer();
        if (!passengerFragment.isAdded()) {
            replaceFragment(R.id.flPassenger, passengerFragment);
        }

        // The driver frame is hidden first. The passenger and map containers become visible only
        // when the drawer is closed or the user is logged out; otherwise the drawer's onClosed
        // shows them later.
        flDriver.setVisibility(View.GONE);
        if (!dl_index_new.isDrawerOpen() || !UserManager.isLogin()) {
            flPassenger.setVisibility(View.VISIBLE);
            flMap.setVisibility(View.VISIBLE);
            flPassengerContainer.setVisibility(View.VISIBLE);
            flMainContainer.setVisibility(View.GONE);
        }

        // Logged-in users get the passenger and map frames shown even while the drawer is open.
        if (UserManager.isLogin()) {
            flDriver.setVisibility(View.GONE);
            flPassenger.setVisibility(View.VISIBLE);
            flMap.setVisibility(View.VISIBLE);
        }
        // The drawer now targets the passenger container.
        dl_index_new.setTargetView(flPassengerContainer);
        if (driverFragment != null) {
            driverFragment.setUserVisibleHint(false);
        }
        if (passengerFragment != null) {
            passengerFragment.setUserVisibleHint(true);
        }
        if (passengerFragment != null) {
            passengerFragment.onSwitchIn();
            // Ride type 2 selects taxi, and any other value, including 1 and -1, selects the
            // carpool tab at index 0.
            if (rideType == 2) {
                passengerFragment.selectTaxiTab();
            } else {
                passengerFragment.selectCarpoolTab(0);
            }

            // The event follows the resulting tab: tab 1 is reported as taxi (2), anything else as
            // carpool (1).
            if (passengerFragment.getCurrentTab() == 1) {
                AdTrackUtil.onEvent(this, "ckd_basic_app_mainPage_taxi");
                reportMainPageTab(2);
            } else {
                AdTrackUtil.onEvent(this, "ckd_basic_app_mainPage_carpool");
                reportMainPageTab(1);
            }
        }
        // The view model is told last, after both fragments know which side is active.
        indexViewModel.onRoleChanged();
    }

    @Override
    public void openSecurityCenter(boolean isCarpool) {
        if (PatchProxy.proxy(new Object[]{new Byte(isCarpool ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13098, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        // Carpool uses HomeNavigator's current ride and taxi its pending ride. Without one, the
        // defaults "1" or "3" are passed with a null id and status -1.
        if (isCarpool) {
            if (HomeNavigator.getCurrentRideHome() != null) {
                SecurityCenterActivity.start(this, true, false, HomeNavigator.getCurrentRideHome().getBusinessType(),
                        HomeNavigator.getCurrentRideHome().getBusinessId(), HomeNavigator.getCurrentRideHome().getBusinessStatus());
            } else {
                SecurityCenterActivity.start(this, true, false, "1", null, -1);
            }
        } else {
            if (HomeNavigator.getPendingRideHome() != null) {
                SecurityCenterActivity.start(this, false, false, HomeNavigator.getPendingRideHome().getBusinessType(),
                        HomeNavigator.getPendingRideHome().getBusinessId(), HomeNavigator.getPendingRideHome().getBusinessStatus());
            } else {
                SecurityCenterActivity.start(this, false, false, "3", null, -1);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginInvalidEvent loginInvalidEvent) {
        if (PatchProxy.proxy(new Object[]{loginInvalidEvent}, this, changeQuickRedirect, false, 13026, new Class[]{LoginInvalidEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Same cleanup as a logout event, but without refreshTaxiStart or any task changes.
        onLogout();
        if (passengerFragment != null && passengerFragment.isAdded()) {
            passengerFragment.refresh();
        }
    }

    private void removeUnverifiedDriverFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13065, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Removal is committed immediately with state loss allowed, so it does not throw after the
        // state has been saved.
        getSupportFragmentManager().beginTransaction().remove(unverifiedDriverFragment).commitNowAllowingStateLoss();
    }

    public static void saveUnverifiedDriverPage(boolean onUnverifyFragment) {
        if (PatchProxy.proxy(new Object[]{new Byte(onUnverifyFragment ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 13106, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Per-user value that shouldShowUnverifiedDriverPage reads on the next launch.
        UserPrefs.getInstance().cacheBooleanForUser("sp_is_on_main_driver_unverified_page", onUnverifyFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(MsgUnReadEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13027, new Class[]{MsgUnReadEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        indexViewModel.refreshUnread();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NewMessageClassEvent event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 13028, new Class[]{NewMessageClassEvent.class}, Void.TYPE).isSupported) {
            return;
        }

        // The new-message flag is set before unread counts are refreshed.
        MessageFlag.setNew(true);
        indexViewModel.refreshUnread();
    }

    public void hideMapBubble() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13057, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mapSelectFragment != null) {
            mapSelectFragment.hideBubble();
        }
    }

    public void clearMapOverlays() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13071, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        mapSelectFragment.clearOverlays();
    }

    @Override
    public boolean hideKeyboard() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 12999, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Hides the soft input and reports false whether or not a keyboard was showing.
        ScreenUtil.hideSoftInput((Activity) this, (ViewGroup) null);
        return false;
    }

    @Override
    public int getUserRole() {
        return userRole;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DrawerRefreshEvent drawerEvent) {
        if (PatchProxy.proxy(new Object[]{drawerEvent}, this, changeQuickRedirect, false, 13029, new Class[]{DrawerRefreshEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        if (null != leftDrawerController) {
            leftDrawerController.updateMessages();
        }
    }

    /**
     * app版本升级之后的事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AppUpdateEvent versionEvent) {
        if (PatchProxy.proxy(new Object[]{versionEvent}, this, changeQuickRedirect, false, 13033, new Class[]{AppUpdateEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The update dialog flag is cleared; a forced update also closes the progress dialog.
        AppUpgradeUtils.clearUpdateDialogFlag();
        if (AppUpgradeUtils.isForceUpdate(DiDaApplicationLike.appVersion)) {
            AppUpgradeUtils.dismissProgressDialog(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshTaxiStartEvent processEvent) {
        if (PatchProxy.proxy(new Object[]{processEvent}, this, changeQuickRedirect, false, 13020, new Class[]{RefreshTaxiStartEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        refreshTaxiStart();
    }

    public static boolean isPendingSwitchToDriver() {
        return pendingSwitchToDriver;
    }

    public static void setPendingSwitchToDriver(boolean pending) {
        // Read by the idle task queued in onResume for logged-in users.
        pendingSwitchToDriver = pending;
    }

    @Override
    public boolean isCarpoolTab() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13055, new Class[0], Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }
        // Tab 2 is the carpool tab; a missing passenger fragment gives false.
        return passengerFragment != null && passengerFragment.getCurrentTab() == 2;
    }

    @Override
    public void refreshDriverPage() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 13061, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (driverFragment != null) {
            driverFragment.refresh();
        }
    }

    @Override
    public void openTaxiOrderDetail(long modeTodoId) {
        if (PatchProxy.proxy(new Object[]{new Long(modeTodoId)}, this, changeQuickRedirect, false, 13080, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The pending reset makes the next onStop, onResume or onNewIntent restore the home map.
        pendingOrderReset = true;
        userRoleFromTab = 0;
        View passengerView = passengerFragment.getSnapshotView();
        // A half-size ARGB_4444 snapshot is cached when the view exists, at least 2 MB of headroom
        // remains and the API level is above 23. For example, a 1080×2160 view gives a 540×1080
        // bitmap of about 1.17 MB at 2 bytes per pixel.
        if (passengerView != null && hasFreeMemory(2) && Build.VERSION.SDK_INT > 23) {
            Bitmap bitmap = Bitmap.createBitmap(passengerView.getWidth() / 2, passengerView.getHeight() / 2, Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(bitmap);
            canvas.scale(0.5f, 0.5f);
            passengerView.draw(canvas);
            // The snapshot and the full view height are cached for the detail screen to read.
            PassengerOrderNavigator.cachedBitmap = bitmap;
            PassengerOrderNavigator.cachedValue = passengerView.getHeight();
        }
        TaxiOrderNavigator.openTaxiOrderDetail(IndexNewActivity.this, modeTodoId);
    }

    @Override
    public void openPrepay(RideEntity rideEntity, String fromPage) {
        if (PatchProxy.proxy(new Object[]{rideEntity, fromPage}, this, changeQuickRedirect, false, 13079, new Class[]{RideEntity.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        pendingOrderReset = true;
        userRoleFromTab = 0;
        // ThreshPrePayActivity is used when it reports it should be; otherwise PrepayFeeActivity
        // opens.
        if (ThreshPrePayActivity.shouldUseThreshPrePay()) {
            ThreshPrePayActivity.launch(IndexNewActivity.this, rideEntity, rideEntity.getId(), 3);
        } else {
            PrepayFeeActivity.start(IndexNewActivity.this, rideEntity, fromPage, 0);
        }
    }

    @Override
    public void openCarpoolOrderDetail(PNewState state, GetOrderDetailResp detailInfo, String fromPage) {
        if (PatchProxy.proxy(new Object[]{state, detailInfo, fromPage}, this, changeQuickRedirect, false, 13078, new Class[]{PNewState.class, GetOrderDetailResp.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        pendingOrderReset = true;
        userRoleFromTab = 0;
        // The snapshot needs the new-style config set to 1 and an API level above 23. Unlike the
        // taxi path, no view height is cached.
        if (ConfigDynamic.getInstance().getConfigm().getPassengerCarpoolDetail_NewStyleEnable() == 1 && Build.VERSION.SDK_INT > 23) {
            View passengerView = passengerFragment.getSnapshotView();
            if (passengerView != null && hasFreeMemory(2)) {
                Bitmap bitmap = Bitmap.createBitmap(passengerView.getWidth() / 2, passengerView.getHeight() / 2, Bitmap.Config.ARGB_4444);
                Canvas canvas = new Canvas(bitmap);
                canvas.scale(0.5f, 0.5f);
                passengerView.draw(canvas);
                PassengerOrderNavigator.cachedBitmap = bitmap;
                ActivityOptionsCompat.makeSceneTransitionAnimation(this,
                        passengerFragment.getSnapshotView(), getResources().getString(R.string.take_order_transition_name));
            }
        }
        // The detail screen opens whether or not a snapshot was taken.
        PassengerOrderNavigator.startPassengerOrderDetail(IndexNewActivity.this, fromPage, true, detailInfo, state, true, null, true);
    }

    @Override
    public void showNearbyAd(AdNewEntity nearbyAdEntity, Runnable timeUp) {
        if (PatchProxy.proxy(new Object[]{nearbyAdEntity, timeUp}, this, changeQuickRedirect, false, 13091, new Class[]{AdNewEntity.class, Runnable.class}, Void.TYPE).isSupported) {
            return;
        }
        // Passes the ad and its time-up callback to the passenger fragment when one exists.
        if (passengerFragment != null) {
            passengerFragment.showNearbyAd(nearbyAdEntity, timeUp);
        }
    }

    @Override
    public boolean checkPhoneStatePermission(PermissionNext next, int requestCode) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{next, requestCode}, this, changeQuickRedirect, false, 13100, new Class[]{PermissionNext.class, Integer.TYPE}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return (boolean) proxyResult.result;
        }

        // The no-permission event is logged on every call before any check.
        PermissionEventUtils.onNoPermissionEvent(this, "android.permission.READ_PHONE_STATE", requestCode, true);

        // Returns true to continue now and false while a request is pending, in which case next
        // runs after a grant. Below API 23 it always returns true.
        if (Build.VERSION.SDK_INT >= 23) {
            // When READ_PHONE_STATE is not held and
            // PermissionEventUtils.isPhoneStatePermissionGranted returns true, phone state and
            // storage are requested together with a rationale and false is returned.
            if (checkSelfPermission("android.permission.READ_PHONE_STATE") != PackageManager.PERMISSION_GRANTED && PermissionEventUtils.isPhoneStatePermissionGranted()) {
                requestPermissionsWithDialog(new String[]{"android.permission.READ_PHONE_STATE", "android.permission.WRITE_EXTERNAL_STORAGE"}, getResources().getString(R.string.phone_state_permission_reason), new PermissionCallback() {

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                        if (PatchProxy.proxy(new Object[]{permissions}, this, changeQuickRedirect, false, 13146, new Class[]{String[].class}, Void.TYPE).isSupported) {
                            return;
                        }

                        // next runs before the success event is logged.
                        next.next();
                        PermissionEventUtils.onPermissionGrantSuccessEvent(IndexNewActivity.this, "android.permission.READ_PHONE_STATE", requestCode);
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean never) {
                        if (PatchProxy.proxy(new Object[]{permissions, new Byte(never ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 13147, new Class[]{String[].class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        // A denial can still leave phone state granted, for example when only
                        // storage was refused; that case continues as a grant.
                        boolean isGranted = (PackageManager.PERMISSION_GRANTED == IndexNewActivity.this.checkSelfPermission("android.permission.READ_PHONE_STATE"));
                        if (isGranted) {
                            PermissionEventUtils.onPermissionGrantSuccessEvent(IndexNewActivity.this, "android.permission.READ_PHONE_STATE", requestCode);
                            next.next();
                            return;
                        }
                        // 权限提示框是否弹出
                        boolean isDenied = ActivityCompat.shouldShowRequestPermissionRationale(IndexNewActivity.this, "android.permission.READ_PHONE_STATE");
                        // While the system can still show its rationale, nothing else happens.
                        // Only when it no longer offers one, as after a permanent refusal, the
                        // custom dialog appears.
                        if (isDenied) return;
                        String content = "{\"button\":\"我知道了\",\"rich_message\":\"{\\\"type\\\":20,\\\"extraData\\\":" + requestCode + ",\\\"title\\\":\\\"为保证双方出行安全，需授权示例App获取手机状态权限，防范风险。\\\", \\\"subtitles\\\":[\\\"<m color = '#ffcf1b' href = 'belralor://systemSetting'>点击去设置></m>\\\"],\\\"buttons\\\":[{\\\"title\\\":\\\"我知道了\\\"},]}\"}";
                        // The rich message carries the request code as extraData and a link to
                        // system settings, and its display is logged.
                        DialogManager.showRichMessageFromJson(IndexNewActivity.this.getSupportFragmentManager(), content);
                        PermissionEventUtils.onPermissionCustomDialogShowEvent(IndexNewActivity.this, "android.permission.READ_PHONE_STATE", requestCode);
                    }

                    // 自定义权限失败弹框
                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }
                }, false);
                // Reports that the caller must wait for the permission result.
                return false;
            }
            // When PermissionEventUtils does not report storage as granted, the caller continues
            // without asking.
            if (!PermissionEventUtils.isStoragePermissionGranted()) {
                return true;
            }
            // A denied storage permission is requested on its own with empty callbacks, and true
            // is still returned, so the caller does not wait for it.
            if (checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                // 检测存储读写权限。
                requestPermissionsWithDialog(new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, getResources().getString(R.string.phone_state_permission_reason), new PermissionCallback() {
                    @Override
                    public boolean interceptDeniedCusDialog() {
                        return true;
                    }

                    @Override
                    public void onPermissionDenied(String[] permissions, boolean never) {
                    }

                    @Override
                    public void onPermissionGranted(String[] permissions) {
                    }
                }, false);
            }
        }
        return true;
    }

    @Override
    public void setDriverPageShown(boolean show) {
        // Read by requestStartCoupon to decide whether a failure message is shown.
        driverPageShown = show;
    }

    public static void reportHeadClick(boolean isPassenger, int curRole) {
        if (PatchProxy.proxy(new Object[]{new Byte(isPassenger ? (byte) 1 : (byte) 0), new Integer(curRole)}, null, changeQuickRedirect, true, 13107, new Class[]{boolean.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // A true first argument reports the certification head-click with type 1 and returns.
        // Otherwise the event name follows curRole: 2 selects the driver event, anything else the
        // passenger one.
        if (isPassenger) {
            Map<String, Object> params = new HashMap<>();
            params.put("type", 1);
            AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_driver_certification_head_click", params);
            return;
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, curRole == 2 ? "ckd_basic_app_d_click_head" : "ckd_basic_app_p_click_head");
    }
}
