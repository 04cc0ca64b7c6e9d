/*
 * Runs the passenger's carpool order-detail screen: it loads the order through a
 * PassengerOrderStore, shows a bottom card fragment chosen by the order state, and draws the map
 * either in a PMapFragment or in a DiDaMapView driven by a DidaTXSyncHelper that reports driver
 * distance and time through routeCallback. A reload runs requestOrderDetail, then a PRefreshAction
 * dispatch, then onStateChanged, which picks the card and calls updateMap and updateRideView.
 * Pushes, bus events, the poll timer and dialog callbacks all end in requestOrderDetail. Inner
 * listeners reach the shared state through the static accessors. loadOrderState subscribes before
 * the first request, and onDestroy releases the map, unsubscribes and cancels the timers.
 */
package com.belralor.booking.passenger.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TaskProcessEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.state.passenger.state.POrderState;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.ab.DDABTest;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.widget.DragViewLayout;
import com.belralor.booking.home.widget.ScreenShotView;
import com.belralor.booking.map.widget.PassengerWaitTimeWindowPoi;
import com.belralor.booking.map.widget.PoiTextView;
import com.belralor.booking.map.widget.StationMarkerView;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.passenger.fragment.BaseOrderDetailFragment;
import com.belralor.booking.passenger.fragment.PMapFragment;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.widget.JDAdView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.im.bridge.ImServiceBridge;
import app.push.BusDispatcher;
import app.chat.model.MapAnimationFinishedEvent;
import app.order.passenger.callback.RideListView;
import eta.EtaOptimizeProxy;
import app.carpool.activity.FragmentHost;
import app.util2.IconListUtils;
import com.evterix.config.DynamicConfigManager;
import app.sctx.BaseSctxController;
import app.sctx.PassengerNaviConfig;
import com.evterix.didamap.sctx.entity.WalkNavConfig;
import app.sctx.SctxConfig;
import app.icon.CarpoolIconLoader;
import app.icon.IconResource;
import app.icon.IconSource;
import passenger.order.PassengerOrderStore;
import com.tortelix.order.state.core.StateDispatcher;
import java.util.HashMap;
import java.util.Timer;
import android.graphics.Point;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.Space;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.imservice.logic.business.location.ETAListener;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.state.passenger.action.PEscapeAction;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.passenger.v1.DidaTXSyncHelper;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.R;
import com.belralor.booking.entity.GetBonusEntity;
import com.belralor.booking.passenger.delegate.EvaluateGuideDialogDelegate;
import com.belralor.booking.passenger.dialog.CarpoolBonusDialog;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import app.dialog.DialogProviders;
import com.tortelix.order.state.core.Store;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.im.OrderNotificationManager;
import app.net.NetClient;
import app.net.RestNetClient;
import app.dialog.presenter.YawWarningPresenter;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.NumberUtils;
import app.util2.ScreenUtils;
import app.log2.Logger2;
import app.listener.MapEventListener;
import didi.sctx.passenger.PassengerSession;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.graphics.Rect;
import app.util.ScreenUtil;
import app.map.config.MapSettings;
import app.dialog.presenter.QuickPassOpenGuideDialogFactory;
import app.util2.DateUtils3;
import app.util2.MapHelper;
import com.evterix.didamap.map.model.MapExtraInfo;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.setting.activity.TravelPreferenceActivity;
import app.xlog.AppLogger;
import infowindow.InfoWindowProvider;
import app.map.listener.MapClickListener;
import map.option.MarkerOptions2;
import app.geo.GeoUtils;
import java.util.Date;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.passenger.state.PNewState;
import com.tortelix.order.state.passenger.state.PStatusState;
import com.belralor.booking.entity.NPSSurveyDialogData;
import com.belralor.booking.me.util.NPSUtil;
import com.belralor.booking.passenger.fragment.NewBaseOrderFragment;
import com.belralor.booking.passenger.fragment.POrderConfirmOnFragment;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidFragment;
import com.belralor.booking.passenger.fragment.POrderOnRideFragment;
import com.belralor.booking.widget.MapCustomButton;
import app.prefs.AppPreferences;
import app.util.TimeUtils;
import java.util.TimerTask;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProviders;
import com.tortelix.order.state.passenger.action.PRefreshAction;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.passenger.entity.PayResultEntity;
import com.belralor.booking.passenger.fragment.POrderCancelFragment;
import com.belralor.booking.taxi.activity.PayResultNewActivity;
import app.dialog.presenter.ReChooseRouteDialogFactory;
import app.analytics.events.ApiConfig;
import app.carpool.driver.ride.LocationPermissionHelper;
import app.yaw.guard.YawRouteGuard;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.MessageQueue;
import android.transition.AutoTransition;
import android.transition.Fade;
import android.transition.TransitionSet;
import android.view.MotionEvent;
import butterknife.ButterKnife;
import com.bonree.sdk.agent.engine.external.ActivityInfo;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.NightPopGirlsEntity;
import com.belralor.booking.home.activity.IndexNewActivity;
import com.belralor.booking.passenger.fragment.POrderCompleteNewFragment;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.utils.LiveDataBus;
import app.chat.model.ActivityResult;
import app.chat.model.OrderStatusEvent2;
import app.util.TextHelper;
import app.dialog.presenter.AdDialogHelper;
import app.dialog.presenter.CancelOrderDialogHelper;
import app.dialog.presenter.NightPopGirlsDialogFactory;
import app.dialog.presenter.SafeGuardDialogFactory;
import app.dialog.presenters.NpsSurveyDialogProvider;
import app.util2.PassengerOrderNavigator;
import app.util2.TempRecordCache;
import map.search.source.CameraParams;
import kotlin.Unit;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import butterknife.OnClick;
import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.passenger.fragment.PassengerRadarNewFragment;
import com.belralor.booking.record.manager.RecordManager;
import app.carpool.model.EmptyModelTwo;
import app.carpool.helper.PauseStateStore;
import app.carpool.facecheck.NavigationManager;
import app.util2.ResourceUtil;
import app.util2.StatusBarUtil;
import com.tortelix.order.state.passenger.state.model.PRideMixPay;
import com.evterix.didamap.entity.MapPoint;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.belralor.booking.passenger.entity.CancelOrderEvent;
import com.belralor.booking.passenger.helper.PassengerETAOptimizeProxy;
import app.chat.model.CancelNoticeEvent;
import app.chat.model.EmptyPushOptionG;
import app.chat.model.OrderStatusEvent;
import app.chat.model.RefreshHomeEvent;
import app.main.booking.event.order.RefreshOrderEvent;
import app.util.StringUtils2;
import app.main.booking.utils.DistanceFormatter;
import app.util2.TaxiOrderNavigator;
import app.core.location.LocationService;
import android.content.Context;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentTransaction;
import com.tortelix.order.state.passenger.state.PCancelFinishState;
import com.tortelix.order.state.passenger.state.PFinishState;
import com.tortelix.order.state.passenger.state.POnRideState;
import com.tortelix.order.state.passenger.state.PPickUpState;
import com.tortelix.order.state.passenger.state.PPreBidState;
import com.belralor.booking.passenger.fragment.POrderDetailUnpaidOldFragment;
import app.chat.model.CancelResultEvent;
import app.analytics.events.IntentFlagHelper;
import app.passenger.home.navigation.PassengerRadarConfig;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.belralor.booking.map.widget.PassengerPreOnRoadPoiView;
import com.belralor.booking.util.DensityUtil;
import mapstate.MapStateManager;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import androidx.annotation.Nullable;
import com.bonree.sdk.agent.engine.external.MethodInfo;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.passenger.dialog.WeeklyCardDialog;
import com.belralor.booking.passenger.entity.WeeklyCardEntity;
import com.belralor.booking.app.AppForegroundMonitor;
import app.util.CollectionUtils;
import app.cydeza.ClickTracker;

/**
 * The activity is both the store's StateDispatcher and the ride list view its cards call back
 * into. Nearly every method first asks Robust's PatchProxy whether an installed patch handles the
 * call. If so, it returns the patch result and the body below is skipped. The real logic always
 * follows that check.
 */
@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity
        implements RideListView, StateDispatcher<POrderState>, FragmentHost, IPOrderDetail {
    public static final String PAYMENT_TAG = "payment";
    /**
     * showWeeklyCardDialog compares its showScene against this same literal, "prepayment", and
     * reports type 1 for it and type 2 for every other scene.
     */
    public static final String TYPE_PREPAYMENT = "prepayment";
    /**
     * Has the same text as the LiveDataBus key that onCreate observes, where a true value reloads
     * the order detail.
     */
    public static final String EVENT_STATION_STYLE_UPDATE = "STATION_STYLE_UPDATE";
    public static final int MAP_PADDING_TOP = 115;
    public static final int MAP_PADDING_BOTTOM = 235;
    /**
     * Used as the y info-window offset of every start marker built here, so the start marker's
     * bubble sits this many pixels away from the marker anchor.
     */
    public static final int MARKER_ANCHOR_Y = 90;
    /**
     * Taken as a dp value in updateSctxMap. The shared-route map's top padding starts at 50 dp,
     * and the padding rectangle then adds another 50 dp on top of that.
     */
    public static final int MAP_PADDING_SIDE = 50;
    /**
     * onActivityResult treats a RESULT_OK with this code as a switch to another ride id, and it
     * clears ride and fragment so the next load builds a fresh card.
     */
    public static final int REQUEST_CODE_ORDER = 2001;
    /**
     * Sets the starting value of refreshIntervalMs to 10 s. routeCallback raises it to
     * REFRESH_INTERVAL_LONG after ten ETA reports.
     */
    public static final int DEFAULT_DELAY_MS = 10000;

    /**
     * Robust's static patch hook. Every PatchProxy.proxy call in this class passes it, together
     * with a fixed method number.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public View floatingView;
    public PassengerWaitTimeWindowPoi waitTimePoi;
    public PassengerWaitTimeWindowPoi secondaryWaitTimePoi;
    public IMarker waitTimeMarker;
    public IMarker secondaryWaitTimeMarker;
    /**
     * Created lazily in updateEtaInfo as a PassengerETAOptimizeProxy. When enabled, it rewrites
     * the ETA time shown under the pickup titles.
     */
    public EtaOptimizeProxy orderPresenter;
    /**
     * The store that loadOrderState subscribes to for the current chatType. requestOrderDetail and
     * sendEscapeAction dispatch into it, and onDestroy unsubscribes from it.
     */
    public PassengerOrderStore<POrderState> actionDispatcher;
    /**
     * The last order-detail response, set by onStateChanged and refreshOrderDetail. The
     * safe-switch observer reads its night_popup flag to decide on the night prompt.
     */
    public GetOrderDetailResp orderDetailResp;
    public int orderStatus;
    public TaskProcessEntity taskProcess;
    public int taskStatus;
    public SecureViewModel secureViewModel;
    /**
     * The loading cover over the map. fadeOutMapLoading fades it out once per interLoading being
     * true.
     */
    @BindView(com.belralor.booking.R.id.bg_map_loading)
    public ImageView bgMapLoading;
    public boolean detailShown;
    @BindView(com.belralor.booking.R.id.flMap)
    public FrameLayout flMap;
    @BindView(com.belralor.booking.R.id.flRoot)
    public DragViewLayout flRoot;
    public StationMarkerView stationMarkerView;
    public String payType;
    /**
     * Id of the ride on screen (intent extra "ride_entity_id", replaced by cancel pushes).
     */
    public String chatType;
    /**
     * The map padding that onStatusChanged last settled on, stored at its end. It is fed back in
     * as onStatusChanged's first argument by every internal caller, and updateMap uses it as the
     * PMapFragment padding when there is no transaction.
     */
    public int role;
    /**
     * Marks that the ride-done ad was already requested for the finish state, so the PFinishState
     * branch requests it only once. fetchBonus clears it again when no bonus dialog is shown.
     */
    public boolean autoScroll;
    /**
     * fadeOutMapLoading animates the cover only while this is true, and it clears the flag right
     * away, so one set yields one fade.
     */
    public boolean interLoading;
    /**
     * Non-null while the plain map fragment is in use. updateMap removes it 100 ms after switching
     * to the shared-route map and nulls it through bindMapFragment.
     */
    public PMapFragment mapFragment;
    @BindView(com.belralor.booking.R.id.view_head_background)
    public View headBackground;
    /**
     * A headless payment fragment, looked up by its class's simple name before a new one is
     * created, so a recreated activity reuses the one already added.
     */
    public PayFragment payFragment;
    @BindView(com.belralor.booking.R.id.ivBack)
    public ImageView ivBack;
    @BindView(com.belralor.booking.R.id.ivFeedBack)
    public ImageView ivFeedBack;
    @BindView(com.belralor.booking.R.id.iv_empty_Back)
    public ImageView iv_empty_Back;
    public String sourceTag;
    @BindView(com.belralor.booking.R.id.jdAdView)
    public JDAdView jdAdView;
    @BindView(com.belralor.booking.R.id.llTitleBack)
    public ViewGroup llTitleBack;
    @BindView(com.belralor.booking.R.id.ll_empty)
    public LinearLayout ll_empty;
    /**
     * The bottom card now in use. onStateChanged swaps it by order state, and lastOrderFragment
     * remembers which instance was last committed.
     */
    public BaseOrderDetailFragment fragment;
    public View markerView;
    /**
     * The status-bar height, written in initView. Every top-padding computation in this class adds
     * it.
     */
    public int mapTopOffset;
    public IMarker customMarker;
    public int currentStage;
    /**
     * The shared-route map view. It is null whenever the order is shown through the PMapFragment
     * instead.
     */
    public DiDaMapView mapView;
    /**
     * The shared-route controller built in updateSctxMap. getTxSyncHelper returns it to the inner
     * listeners, and it is released whenever the map is torn down.
     */
    public BaseSctxController mapController;
    /**
     * Stays null until loaded. loadCarpoolIcon fetches the icon only while this is still null.
     */
    public Bitmap carpoolIconBitmap;
    public PoiTextView startPoiText;
    public long lastRequestTime;
    @BindView(com.belralor.booking.R.id.submitScreenShot)
    public ScreenShotView submitScreenShot;
    public PoiTextView endPoiText;
    @BindView(com.belralor.booking.R.id.titleDivider)
    public View titleDivider;
    @BindView(com.belralor.booking.R.id.touchView)
    public View touchView;
    @BindView(com.belralor.booking.R.id.tv_empty_retry)
    public TextView tvEmptyRetry;
    public boolean isTakeOrderFlag;
    public boolean isRouteReady;
    /**
     * The timer that cancelRefreshTimer stops. The countdown that reaches zero calls
     * refreshCountdown, which cancels this field and not refreshTimer.
     */
    public Timer countdownTimer;
    /**
     * Holds whichever ETA bubble getEtaInfoView picked last, the left one or the right one.
     */
    public View bottomPanelView;
    public View driverWaitView;
    public View bottomView;
    /**
     * The order poll timer. startPolling creates it only when the field is null, and stopPolling
     * cancels it and clears it.
     */
    public Timer pollTimer;
    public View emptyStateView;
    /**
     * Set by onDriverArrived. A PPickUpState with status 30 consumes it once, calls onRidePaid,
     * and clears it.
     */
    public boolean isDriverArrived;
    @SuppressLint("HandlerLeak")
    public int pageState = 0;
    /**
     * Despite its name, this holds the driver status last sent with the page-view event.
     * onStateChanged compares it to decide whether to report again.
     */
    public int retryCount = 0;
    /**
     * The ride id last sent with the page-view event. Its empty start makes the first non-radar
     * state report once.
     */
    public String extraTag = "";
    /**
     * Created during construction, so it runs on the main looper. onStatusChanged replaces its
     * pending message 2 on each call, and updateMap posts the delayed onDetailHidden call on it.
     */
    public Handler messageHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            // When a patch handles the message, the instrumentation end call still runs before
            // returning, so begin and end stay paired.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24907, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(msg);
            // message 2: the map animation has finished
            if (msg.what == 2) {
                BusDispatcher.postToBus(new MapAnimationFinishedEvent());
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
    public int selectedIndex = -1;
    public boolean isFromTakeOrder = false;
    public boolean isCancelled = false;
    public boolean isFirstLoad = true;
    public boolean cancelSent = false;
    public boolean isPickupPoiShown = false;
    /**
     * updateEtaInfo compares the bubble title to this and to driverArrivingHint, and only those
     * two titles get ETA optimisation. Help-ride titles are excluded.
     */
    public String pickupHint = "正在接你";
    public String driverArrivingHint = "车主距你";
    /**
     * increaseLastStatus post-increments it, so it returns the value from before the increase.
     */
    public int lastStatus = 0;
    /**
     * Starts from the intent extra IS_NEED_CHECK_LOCATION. etaListener sets it true once an IM ETA
     * arrives for a ride with a route callback.
     */
    public boolean isEtaUpdated = false;
    public boolean needMoveCamera = true;
    public long lastStatusTime = -1L;
    public int etaSeconds = 0;
    public boolean isSafetyShown = false;
    public boolean isPaymentShown = false;
    /**
     * Carries message 3 (dismiss the progress dialog and reload) for polling and for cancel
     * notices, plus the delayed map teardown runnables. onDestroy removes every pending item on it
     * first.
     */
    @SuppressLint("HandlerLeak")
    public Handler refreshHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24919, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            // message 3: hide the progress dialog and reload the order
            if (msg.what == 3) {
                POrderDetailActivity.this.dismissProgressDialog();
                POrderDetailActivity.this.requestOrderDetail();
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };
    public boolean isTrackStarted = false;
    public String lastMapKey = "";
    public String currentRideId = "";
    public boolean isMapReady = false;
    public boolean isWaitTimeShown = false;
    public boolean isStationStyleUpdated = false;
    public boolean isAdShown = false;
    public boolean isPayFragmentAdded = false;
    public boolean isScreenShotShown = false;
    public boolean isWalkNavShown = false;
    /**
     * Maps a POI marker's id to its point. updateMarkers clears it, and addPoiMarker fills it.
     */
    public HashMap<String, MapPointEntity> mapPointCache = new HashMap<>();
    public boolean isMarkerAdded = false;
    public int bottomOffset = 0;
    /**
     * Built once when the activity is constructed, from the dynamic config and A/B wrappers. Later
     * config changes do not reach this instance, and getPolicy hands this same object to the
     * controller.
     */
    public PassengerNaviConfig sctxConfig = new PassengerNaviConfig.PassengerNaviConfigBuilder()
            .withEnabled(ConfigWrapperManager.Companion.getInstance().isDriverCarpoolPassengerSctxOpen())
            .withChangeEndPointEnabled(ConfigWrapperManager.Companion.getInstance().isDriverCarpoolPassengerSctxChangeEnd())
            .withLeftRemainDistance(DynamicConfigManager.getInstance().getConfig().getDriverCarpool_PassengerSCTX_Config().getchange_left_distance())
            .withLeftRemainTime(DynamicConfigManager.getInstance().getConfig().getDriverCarpool_PassengerSCTX_Config().getchange_left_time())
            .withChangePointMoveDistance(DynamicConfigManager.getInstance().getConfig().getDriverCarpool_PassengerSCTX_Config().getchange_move_distance())
            .withPassengerSctxDistanceConfig(DynamicConfigManager.getInstance().getConfig().getDriverCarpool_PassengerSCTX_Config().getsctx_enable_distance())
            .withPassengerSctxTimeConfig(DynamicConfigManager.getInstance().getConfig().getDriverCarpool_PassengerSCTX_Config().getsctx_enable_time())
            .withPassengerEtaFrequency(DynamicConfigManager.getInstance().getConfig().getDriverCarpool_PassengerSCTX_Config().geteta_frequency())
            .withETAReporter(new PassengerNaviConfig.EtaReporter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void report(@NonNull String id, int distance, int time, int type, @NonNull NaviLocation location, long timeMillis) {
                    if (PatchProxy.proxy(new Object[]{id, new Integer(distance), new Integer(time), new Integer(type), location, new Long(timeMillis)}, this, changeQuickRedirect, false, 24936, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, NaviLocation.class, Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each walk ETA the navigation SDK produces is passed unchanged to the IM
                    // bridge, keyed by the same id.
                    ImServiceBridge.INSTANCE.sendPassengerWalkEta(id, distance, time, type, location, timeMillis);
                }
            })
            .build();
    /**
     * The configuration handed to every DidaTXSyncHelper built here. Several getters choose the
     * Tencent-specific compensation config when the ride's sctx_sdk is 4, and the generic one
     * otherwise, including when there is no ride.
     */
    public SctxConfig sctxCallback = new SctxConfig() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getTimerSpace() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24948, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            // With a ride whose sctx_sdk is 4, the PassengerTXSCTX_EtaCompensative timer_space is
            // used. With no ride or any other sdk, the PassengerSCTX value is used.
            return (ride == null || ride.getSctx_sdk() != 4) ? DynamicConfigManager.getInstance().getConfig().getPassengerSCTX_EtaCompensative().gettimer_space() : DynamicConfigManager.getInstance().getConfig().getPassengerTXSCTX_EtaCompensative().gettimer_space();
        }

        @Override
        public int getEndDistance() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24949, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            return (ride == null || ride.getSctx_sdk() != 4) ? DynamicConfigManager.getInstance().getConfig().getPassengerSCTX_EtaCompensative().getend_distance() : DynamicConfigManager.getInstance().getConfig().getPassengerTXSCTX_EtaCompensative().getend_distance();
        }

        @Override
        public int getEtaSendTime() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24950, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            return (ride == null || ride.getSctx_sdk() != 4) ? DynamicConfigManager.getInstance().getConfig().getPassengerSCTX_EtaCompensative().geteta_send_time() : DynamicConfigManager.getInstance().getConfig().getPassengerTXSCTX_EtaCompensative().geteta_send_time();
        }

        // The SDK's own start and end icons are transparent. The visible start and end markers are
        // the ones that updateMarkers and the countdown add.
        @Override
        public int getStartPointIcon() {
            return com.belralor.booking.R.drawable.transparent;
        }

        @Override
        public int getEndPointIcon() {
            return com.belralor.booking.R.drawable.transparent;
        }

        @Override
        public IconSource getRouteLineStyle() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24945, new Class[0], IconSource.class);
            if (result.isSupported) {
                return (IconSource) result.result;
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            // A missing ride falls back to car colour level 5. The loader reads icons from the
            // app's carpool icon path and falls back to the taxi icon list for that level.
            int carColor = ride != null ? ride.getCarColor() : 5;
            CarpoolIconLoader carpoolIconLoader = new CarpoolIconLoader(DiDaApplicationLike.getCarpoolIconPath(), DiDaApplicationLike.context);
            carpoolIconLoader.setFallback(new IconResource(IconListUtils.getTaxiIconListByLevel(carColor)));
            return carpoolIconLoader;
        }

        @Override
        public int getSearchRadius() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24944, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            // Returns whatever IconListUtils.getTaxiIconByLevel gives for the ride's car colour,
            // with level 5 when there is no ride.
            return IconListUtils.getTaxiIconByLevel(ride != null ? ride.getCarColor() : 5);
        }

        @Override
        public boolean isWalkRouteEnabled() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24952, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            // Walk navigation is on only when the config flag is open and the
            // "Rhea_MapLongControl:__control" experiment is not active. If either check fails, it
            // returns false.
            return (DDABTest.Companion.getInstance().isExperimentActive("Rhea_MapLongControl:__control") || !DynamicConfigManager.getInstance().getConfig().getpassenger_is_open_walk_navigation()) ? false : true;
        }

        @Override
        public int getUrgeDriverTime() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24946, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return ConfigDynamic.getInstance().getConfigm().getPassengerSCTX_CarpoolDetail_UrgeDriverTime();
        }

        @Override
        public int getRefreshRouteUrgeDriverTime() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24947, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return ConfigDynamic.getInstance().getConfigm().getPassengerSCTX_RefreshRoute_UrgeDriverTime();
        }

        @Override
        public boolean isBackgroundNavi() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24955, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            return ConfigWrapperManager.Companion.getInstance().isPassengerCarpoolSctxBackgroundNavi();
        }

        @Override
        public int getTrafficLightMode() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24951, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return DynamicConfigManager.getInstance().getConfig().getPassengerSCTX_ShowRouteTrafficLight();
        }

        @Override
        public boolean isLiteMode() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24953, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            return ConfigWrapperManager.Companion.getInstance().isMobileAbSctxRouteLite();
        }

        @Override
        public PassengerNaviConfig getPolicy() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24954, new Class[0], PassengerNaviConfig.class);
            if (result.isSupported) {
                return (PassengerNaviConfig) result.result;
            }
            // Hands back sctxConfig, so the helper and getPolicy share one navigation policy
            // object.
            return POrderDetailActivity.getTrackHelper(POrderDetailActivity.this);
        }

        // The remaining getters are fixed values: zero style ids and widths, no auto refresh or
        // overlay, route shown, and a default WalkNavConfig.
        @Override public int getMapStyleId() { return 0; }
        @Override public int getRouteStyleId() { return 0; }
        @Override public int getTrafficStyle() { return 0; }
        @Override public int getRouteLineWidth() { return 0; }
        @Override public boolean isAutoRefresh() { return false; }
        @Override public int getPollIntervalSec() { return 0; }
        @Override public boolean isUseOverlay() { return false; }
        @Override public boolean isShowRoute() { return true; }
        @Override public WalkNavConfig getWalkNavConfig() { return new WalkNavConfig(); }
    };
    /**
     * Counts the ETA reports routeCallback has sent. When it reaches 10, the report interval is
     * widened to one minute.
     */
    public int refreshCount = 0;
    /**
     * Serves both as the minimum gap between ETA reports and as the period of the poll timer.
     * startPolling reads it only when the timer is scheduled.
     */
    public int refreshIntervalMs = DEFAULT_DELAY_MS;
    public boolean isTimerRunning = false;
    public boolean isFirstRefresh = true;


    /**
     * The minimum gap, in ms, since lastEventTime before the pickup-phase branch of routeCallback
     * calls onRideLoaded again.
     */
    private static final int REFRESH_INTERVAL = 15000;

    private static final int REFRESH_INTERVAL_LONG = 60000;

    /**
     * See updateRideView. It starts at 0, so a ride whose first big status is 0 still passes
     * because isTrackingEnabled is false at first.
     */
    public int lastAdBigStatus = 0;


    /**
     * The one-second wait countdown timer from startWaitCountdown. cancelPollTimer is the method
     * that cancels this field.
     */
    public Timer refreshTimer;

    public long lastTimestamp;

    public boolean statusFlag;

    public List<IMarker> markerList = new ArrayList<>();

    public boolean markerFlag = false;

    /**
     * Called from onOrderLoaded. It does nothing before a ride has loaded, and otherwise
     * dispatches a PEscapeAction for the user's cid and chatType.
     */
    private void sendEscapeAction() {
        if (null == ride) {
            return;
        }
        actionDispatcher.dispatch(new PEscapeAction(UserManager.getCid(), chatType));
    }


    /**
     * Installed as the controller's ride-status sink. Each SDK distance and time update picks a
     * label by phase, throttles the ETA report, refreshes the bubble, refreshes the helper,
     * forwards the ETA to IM, and clears the lite flag.
     */
    public MapEventListener routeCallback = new MapEventListener() {
        @Override
        public void onSdkStatus(USE_SDK use_sdk, float distance, long time, boolean isChangedRoute, String janusServiceId, long sctxTime) {
            String info = "";

            Logger2.tag("顺风车司乘同显").i("RouteCallback - updateRoadInfo(): meters = "
                    + distance + ", duration = " + time);

            // The first branch applies when onDriverArrived has fired and autoRefreshEnabled is
            // false, and it shows the waiting-for-other-passengers text. The second runs when
            // tracking has not been enabled by updateRideView and isSctxOrderActive is false. All
            // other cases go to the pickup branch.
            if (POrderDetailActivity.isDriverArrived(POrderDetailActivity.this)
                    && !POrderDetailActivity.isAutoRefreshEnabled(POrderDetailActivity.this)) {
                info = "等待其他乘客上车";
            } else if (!POrderDetailActivity.isTrackingEnabled(POrderDetailActivity.this)
                    && !POrderDetailActivity.isRideWaiting(POrderDetailActivity.this)) {
                // A driver_status of 50 with a passenger_status below 60 shows the fixed arrived
                // label, and updateEtaInfo turns that into the countdown or the late marker.
                if (ride != null && ride.getDriver_status() == 50
                        && ride.getPassenger_status() < 60) {
                    POrderDetailActivity.setAdExposed(POrderDetailActivity.this, true);
                    info = "已到达起点";
                } else {
                    // This is driver_status 50 with the passenger already at 60 or above, so
                    // distance and time are to the destination. Other driver statuses leave info
                    // empty, and the bubble becomes an empty Space.
                    if (ride != null && ride.getDriver_status() == 50) {
                        POrderDetailActivity.setAdExposed(POrderDetailActivity.this, true);
                        // 过滤距离或时间为0的数据
                        if (distance == 0 || time == 0) {
                            // Returning here also skips the bubble update, the helper refresh, the
                            // IM forward and the lite reset further down.
                            Logger2.tag("顺风车司乘同显").i("updateRoadInfo() --- 过滤0值错误数据 - 111");
                            return;
                        }

                        // With a DidaTXSyncHelper the label is just the coloured numbers. Any
                        // other controller adds the "to destination" prefix. The distance is a
                        // float, so 2350 m becomes 2.35 before one-decimal formatting.
                        if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) instanceof DidaTXSyncHelper) {
                            info = "<font color=\"#DF9900\">"
                                    + NumberUtils.formatFloatOneDecimal(distance / 1000) + "</font>公里 "
                                    + "<font color=\"#DF9900\">"
                                    + app.util.DateUtils2.formatMinutesLabel(time) + "</font>分钟";
                        } else {
                            info = "距目的地<font color=\"#DF9900\">"
                                    + NumberUtils.formatFloatOneDecimal(distance / 1000) + "</font>公里 "
                                    + "<font color=\"#DF9900\">"
                                    + app.util.DateUtils2.formatMinutesLabel(time) + "</font>分钟";
                        }

                        // 距上次上报超过上报间隔才再次上报
                        if ((System.currentTimeMillis() - POrderDetailActivity.getLastUpdateTime(POrderDetailActivity.this))
                                > POrderDetailActivity.getRefreshInterval(POrderDetailActivity.this)) {
                            // The report is sent only when more than refreshIntervalMs has passed
                            // since lastUpdateTime. lastUpdateTime starts at -1, so the first
                            // update always reports, and stage 2 marks the destination leg.
                            reportSctxEta(use_sdk, time, (int) distance, 2, isChangedRoute, janusServiceId, sctxTime);
                            POrderDetailActivity.setLastUpdateTime(POrderDetailActivity.this, System.currentTimeMillis());
                            // nextTrackIndex post-increments, so the following read sees the new
                            // count. The tenth report makes it 10 and switches the interval to
                            // 60000 ms, which also slows any poll timer scheduled after that.
                            POrderDetailActivity.nextTrackIndex(POrderDetailActivity.this);
                            int index = POrderDetailActivity.getTrackIndex(POrderDetailActivity.this);
                            if (index >= 10) {
                                // 上报10次之后，上报间隔改为1分钟
                                POrderDetailActivity.setRefreshInterval(POrderDetailActivity.this, REFRESH_INTERVAL_LONG);
                            }
                        }

                    } else {
                        if (ride != null) {
                            ride.getDriver_status();
                        }
                    }
                }
            } else {
                // 过滤距离或时间为0的数据
                if (distance == 0 || time == 0) {
                    Logger2.tag("顺风车司乘同显").log((Object) "updateRoadInfo() --- 过滤0值错误数据 - 000");
                    return;
                }

                // In the pickup phase, the DidaTXSyncHelper case also calls onRideLoaded once more
                // than 15 s have passed since lastEventTime. That recomputes the map padding and
                // stamps lastEventTime again.
                if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) instanceof DidaTXSyncHelper) {
                    info = "<font color=\"#ff7700\">"
                            + NumberUtils.formatFloatOneDecimal(distance / 1000) + "</font>公里 "
                            + "<font color=\"#ff7700\">"
                            + app.util.DateUtils2.formatMinutesLabel(time) + "</font>分钟";
                    if (System.currentTimeMillis() - POrderDetailActivity.getLastDriverPollTime(POrderDetailActivity.this) > REFRESH_INTERVAL) {
                        onRideLoaded();
                    }
                } else {
                    info = "距起点<font color=\"#ff7700\">"
                            + NumberUtils.formatFloatOneDecimal(distance / 1000) + "</font>公里 "
                            + "<font color=\"#ff7700\">"
                            + app.util.DateUtils2.formatMinutesLabel(time) + "</font>分钟";
                }

                // This is the same throttle as the destination leg, but it reports stage 1. Both
                // legs share lastUpdateTime and refreshCount, so the ten-report switch counts them
                // together.
                if ((System.currentTimeMillis() - POrderDetailActivity.getLastUpdateTime(POrderDetailActivity.this))
                        > POrderDetailActivity.getRefreshInterval(POrderDetailActivity.this)) {
                    reportSctxEta(use_sdk, time, (int) distance, 1, isChangedRoute, janusServiceId, sctxTime);
                    POrderDetailActivity.setLastUpdateTime(POrderDetailActivity.this, System.currentTimeMillis());
                    POrderDetailActivity.nextTrackIndex(POrderDetailActivity.this);
                    int index = POrderDetailActivity.getTrackIndex(POrderDetailActivity.this);
                    if (index >= 10) {
                        // 上报10次之后，上报间隔改为1分钟
                        POrderDetailActivity.setRefreshInterval(POrderDetailActivity.this, REFRESH_INTERVAL_LONG);
                    }
                }

                // The ad-exposed flag is cleared for the pickup phase and set again only when
                // driver_status is at least 50 and passenger_status is at least 60.
                POrderDetailActivity.setAdExposed(POrderDetailActivity.this, false);
                if (ride != null) {
                    if (ride.getDriver_status() >= 50 && ride.getPassenger_status() >= 60) {
                        POrderDetailActivity.setAdExposed(POrderDetailActivity.this, true);
                    }
                }
            }

            if (!TextUtils.isEmpty(info)) {
                // The BD SDK gets a fresh inflated tip layout with the HTML set on tv_content.
                // Every other SDK goes through updateEtaInfo, which also handles the arrived
                // label.
                if (use_sdk == USE_SDK.BD) {
                    POrderDetailActivity.setBottomView(POrderDetailActivity.this,
                            LayoutInflater.from(POrderDetailActivity.this).inflate(R.layout.map_local_info_tip, null));
                    TextView tvInfo;
                    tvInfo = POrderDetailActivity.getTipView(POrderDetailActivity.this).findViewById(R.id.tv_content);
                    if (tvInfo != null) {
                        tvInfo.setText(Html.fromHtml(info));
                    }
                } else {
                    POrderDetailActivity.showRouteInfo(POrderDetailActivity.this, info, distance, time, isChangedRoute);
                }
            } else {
                // An empty label installs a blank Space, so the info-window provider hands the map
                // an empty view.
                POrderDetailActivity.setBottomView(POrderDetailActivity.this, new Space(POrderDetailActivity.this));
            }

            try {
                if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).refresh();
                }

                // The IM gets the remaining distance and time only while isOverdueUnstarted is
                // false, that is, while the ride is completed or its planned start has not passed.
                // Float values are truncated toward zero.
                if (!POrderDetailActivity.isLateFlag(POrderDetailActivity.this)) {
                    // 将剩余距离和时间通知给IM
                    IMETAEntity imObj = new IMETAEntity();
                    imObj.retainDistance = (int) distance;
                    imObj.retainTime = (int) time;
                    // Any exception from the helper refresh or the IM call is printed and
                    // swallowed, so the lite reset below still runs.
                    OrderNotificationManager.getInstance().etaListener.ETAArrived(chatType, imObj);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Each update that gets this far reports the ride as not in lite mode, and onLoadStart
            // sets it back. setSctxLite reports an event only when the value flips.
            POrderDetailActivity.setSctxLiteEntered(POrderDetailActivity.this, false);
        }

        @Override
        public void onLoadStart() {
            POrderDetailActivity.setSctxLiteEntered(POrderDetailActivity.this, true);
        }

        @Override
        public void onSdkEvent(USE_SDK sdk, int code, String msg) {
            Logger2.tag("顺风车司乘同显").i("RouteCallback - onError(): code = "
                    + code + ", msg = " + msg);

            // A GD event with code 0 refreshes the helper. If the driver has arrived, it also puts
            // the driver-wait layout in the bubble with the waiting text.
            if (sdk == USE_SDK.GD && code == 0) {
                if (POrderDetailActivity.isDriverArrived(POrderDetailActivity.this)) {
                    POrderDetailActivity activity = POrderDetailActivity.this;
                    POrderDetailActivity.setBottomView(activity, POrderDetailActivity.createBubbleView(activity));
                    TextView tvInfo = (TextView) POrderDetailActivity.getTipView(POrderDetailActivity.this);
                    tvInfo.setText(Html.fromHtml("等待其他乘客上车"));
                }

                if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).refresh();
                }
            }

            // Code 4000 is reported as a route-finish event, but only with a ride, a non-empty
            // chatType and an application. Its status is 2 once driver_status is above 40, and 1
            // otherwise.
            if (code == 4000) {
                // 上报路线结束事件
                if (ride == null || TextUtils.isEmpty(POrderDetailActivity.this.chatType)
                        || getApplication() == null) {
                    return;
                }
                Map eventParams = new HashMap();
                eventParams.put("type", "1");
                eventParams.put("order_id", POrderDetailActivity.this.chatType);
                eventParams.put("code", "4000");
                eventParams.put("status", ride.getDriver_status() > 40 ? 2 : 1);
                eventParams.put("ride_only", PassengerSession.getInstance().getRideId());
                eventParams.put("sctxid", PassengerSession.getInstance().getSctxId());
                AdReporter.onEvent(getApplication(), "ckd_service_sfc_sctx_routeFinish", eventParams);
            }
        }
    };

    /**
     * Registered with the IM bridge in onCreate and removed in onDestroy. It receives the driver
     * ETA pushed over IM for any ride id that contains the current ride's id.
     */
    public ETAListener etaListener = new ETAListener() {
        @Override
        public void ETAArrived(String id, IMETAEntity entity) {
            // It acts only after a ride with an id has loaded and a route callback exists. It then
            // marks the ETA as received, and for a DidaTXSyncHelper it hands the entity over.
            if (ride != null && !TextUtils.isEmpty(ride.getId())
                    && POrderDetailActivity.getRouteCallback(POrderDetailActivity.this) != null) {
                POrderDetailActivity.setEtaReceived(POrderDetailActivity.this, true);
                if (id.contains(ride.getId())
                        && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null
                        && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) instanceof DidaTXSyncHelper) {
                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).updateEta(entity);
                    POrderDetailActivity.toMapType(POrderDetailActivity.this, ride.getSctx_sdk());
                    TYPE type = TYPE.TENCENT;
                }
                try {
                    // On a Tencent map, the car's screen x picks the bubble side. On a 1080 px
                    // wide display, a car at x 400 is left of 540, so the bubble goes left
                    // (defaultFlag true), and at x 700 it goes right.
                    if (POrderDetailActivity.toMapType(POrderDetailActivity.this, ride.getSctx_sdk()) == TYPE.TENCENT) {
                        // 根据车辆在屏幕上的位置决定气泡朝向
                        Point point = ((MapView) POrderDetailActivity.getMapView(POrderDetailActivity.this).getRealMapView())
                                .getMap().getProjection().toScreenLocation(new LatLng(entity.lat, entity.lng));
                        if (point != null
                                && point.x < ScreenUtils.getDisplayWidth(POrderDetailActivity.this.getBaseContext()) / 2) {
                            POrderDetailActivity.setBubbleOnRight(POrderDetailActivity.this, false);
                        } else {
                            POrderDetailActivity.setBubbleOnRight(POrderDetailActivity.this, true);
                        }
                    }
                } catch (Exception e) {
                    // 坐标转换失败时忽略
                }
            }
        }

        @Override
        public void FreshRoute(String id, int code) {
            if (ride != null && !TextUtils.isEmpty(ride.getId()) && id.contains(ride.getId())
                    && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null
                    && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) instanceof DidaTXSyncHelper) {
                POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).clearRoute();
                POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).loadRoute();
            }
        }
    };


    /**
     * 根据多段行程的状态获取当前分段的地图点
     */
    private MapPointEntity computeNearestTrackPoint() {
        // Sets the session order id to this ride, then to the ride of any track entry with status
        // 4 or 10, where the last such entry wins. The leading entry of a 5 or 7 entry list is
        // dropped. Only 4 or 6 stops continue, with pickups in the first half and drop-offs in the
        // second. The first pickup below 60, or drop-off below 70, is chosen, and the session
        // distance becomes the number of stops left. In a four-stop trip with both pickups done
        // and the first drop-off below 70, it returns stop 2 with distance 2.
        MapPointEntity point = null;
        if (null == ride) {
            return null;
        }
        PassengerSession.getInstance().setOrderId(ride.getId());
        MultiRideEntity multiRideEntity = ride.getMulti_ride();
        List<RideTrackInfoEntity> trackInfoEntityList = ride.getMulti_track_info();
        if (null == trackInfoEntityList
                || multiRideEntity == null) {
            return null;
        }

        List<RideTrackInfoEntity> sortedTrackInfoList = new ArrayList<>();
        for (RideTrackInfoEntity entity : trackInfoEntityList) {
            sortedTrackInfoList.add(entity);
            if (entity.getStatus() == 4 || entity.getStatus() == 10) {
                PassengerSession.getInstance().setOrderId(entity.getRide_id() + "");
            }
        }

        // This trims the same way getSegmentPoint and getMultiRideBigStatus do, so index i here,
        // there and in updateTravelTime all name the same stop.
        if (sortedTrackInfoList.size() == 5 || sortedTrackInfoList.size() == 7) {
            sortedTrackInfoList.remove(0);
        }

        if (sortedTrackInfoList.size() != 4 && sortedTrackInfoList.size() != 6) {
            return null;
        }

        // The distance is reset to 0 first. When every stop is past, or an index throws, the
        // method returns null and the distance stays 0.
        PassengerSession.getInstance().setDistance(0);
        try {
            if (sortedTrackInfoList.size() == 4) {
                int rideT1BigStatus = getMultiRideBigStatus(0);
                int rideT2BigStatus = getMultiRideBigStatus(1);
                int rideT3BigStatus = getMultiRideBigStatus(2);
                int rideT4BigStatus = getMultiRideBigStatus(3);
                updateTravelTime(sortedTrackInfoList);
                if (rideT1BigStatus < 60) {
                    point = getSegmentPoint(0);
                    PassengerSession.getInstance().setDistance(4);
                } else if (rideT2BigStatus < 60) {
                    point = getSegmentPoint(1);
                    PassengerSession.getInstance().setDistance(3);
                } else if (rideT3BigStatus < 70) {
                    point = getSegmentPoint(2);
                    PassengerSession.getInstance().setDistance(2);
                } else if (rideT4BigStatus < 70) {
                    point = getSegmentPoint(3);
                    PassengerSession.getInstance().setDistance(1);
                }
            } else {
                int rideT1BigStatus = getMultiRideBigStatus(0);
                int rideT2BigStatus = getMultiRideBigStatus(1);
                int rideT3BigStatus = getMultiRideBigStatus(2);
                int rideT4BigStatus = getMultiRideBigStatus(3);
                int rideT5BigStatus = getMultiRideBigStatus(4);
                int rideT6BigStatus = getMultiRideBigStatus(5);
                updateTravelTime(sortedTrackInfoList);
                if (rideT1BigStatus < 60) {
                    PassengerSession.getInstance().setDistance(6);
                    point = getSegmentPoint(0);
                } else if (rideT2BigStatus < 60) {
                    PassengerSession.getInstance().setDistance(5);
                    point = getSegmentPoint(1);
                } else if (rideT3BigStatus < 60) {
                    PassengerSession.getInstance().setDistance(4);
                    point = getSegmentPoint(2);
                } else if (rideT4BigStatus < 70) {
                    point = getSegmentPoint(3);
                    PassengerSession.getInstance().setDistance(3);
                } else if (rideT5BigStatus < 70) {
                    point = getSegmentPoint(4);
                    PassengerSession.getInstance().setDistance(2);
                } else if (rideT6BigStatus < 70) {
                    point = getSegmentPoint(5);
                    PassengerSession.getInstance().setDistance(1);
                } else {
                    point = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return point;
    }


    /**
     * Returns the current bubble view. Both info-window providers set in updateSctxMap return it,
     * so replacing bottomView changes what the map shows.
     */
    public static View getTipView(POrderDetailActivity activity) {
        return activity.bottomView;
    }


    public static Bitmap getOverlayBitmap(POrderDetailActivity activity) {
        return activity.carpoolIconBitmap;
    }

    public static AppCompatActivity getHostActivity(POrderDetailActivity activity) {
        return activity.topActivity;
    }

    public static MapEventListener getRouteCallback(POrderDetailActivity activity) {
        return activity.routeCallback;
    }

    /**
     * True only while the card is a NewBaseOrderFragment that reports isShowing, which is when the
     * station marker style is used.
     */
    public static boolean canShowTip(POrderDetailActivity activity) {
        return activity.isNewBaseOrderShowing();
    }

    /**
     * Clears isCancelled first, so the POnRideState branch of onStateChanged does not report the
     * same detour again. It then shows the yaw warning and reports with userType 3. getIntentData
     * calls it only when ride is set.
     */
    private void reportProtectAbnormal() {
        //保护状态异常上报
        isCancelled = false;
        final YawWarningPresenter.YawWarning yawWarningParams = new YawWarningPresenter.YawWarning();
        DialogProviders.activityProvider(this).show(yawWarningParams);
        final Map eventParams = new HashMap();
        eventParams.put("type", 3);
        eventParams.put("order_id", ride.getId());
        eventParams.put("userType", 3); // 3：乘客端
        AdReporter.onEvent(DiDaApplicationLike.getCurrentActivity(), "ckd_service_protectAbnormal", eventParams);
    }

    /**
     * Needs a driver profile. The guide is given the driver's avatar, the gender and chatType, and
     * it shows through the dialog registry set up in onCreate.
     */
    private void showEvaluateGuide() {
        if (ride == null || ride.getDriver_user_info() == null) {
            return;
        }
        V3UserSimpleInfoEntity userInfoEntity = ride.getDriver_user_info();
        final EvaluateGuideDialogDelegate.EvaluateGuide evaluateGuide =
                new EvaluateGuideDialogDelegate.EvaluateGuide(userInfoEntity.getLogourl(), userInfoEntity.getGender(), chatType);
        DialogProviders.activityProvider(this).show(evaluateGuide);
    }

    /**
     * 获取行程奖励金额
     */
    private void fetchBonus() {
        // When the bonus switch is on, a bonus above zero opens the bonus dialog. A response with
        // no bonus falls back to the ride-done ad and clears autoScroll. A failed or network-error
        // response only calls the default handlers, so neither is shown.
        if (UserManager.getCommonConfigs() != null
                && UserManager.getCommonConfigs().getIs_bonus_open_payment() == 1) {
            HashMap<String, String> params = new HashMap<>(2);
            params.put("user_cid", UserManager.getCid());
            params.put("ride_id", ride.getId());
            RestNetClient.getInstance().getAsync("carpool/support/passenger/bonus/ride", params, new NetClient.ApiCallback<GetBonusEntity>() {
                @Override
                public void onResponse(GetBonusEntity getBonusEntity) {
                    // The callback can arrive after the screen is gone, so a destroyed activity
                    // drops the result.
                    if (isDestroyed()) {
                        return;
                    }
                    if (getBonusEntity != null && getBonusEntity.isSuccess() && getBonusEntity.getBonus_cent() > 0) {
                        CarpoolBonusDialog dlg = CarpoolBonusDialog.newInstance(getBonusEntity.getBonus_cent(), getBonusEntity.getUseable_bonus_cent(), getBonusEntity.getThreshold_bonus_cent());
                        dlg.show(getSupportFragmentManager(), CarpoolBonusDialog.class.getName());
                    } else {
                        autoScroll = false;
                        requestRideDoneAd();
                    }
                }

                @Override
                public void onFail(BaseEntity errorResp) {
                    super.onFail(errorResp);
                }

                @Override
                public void onNetError(Exception e) {
                    super.onNetError(e);
                }
            });
        } else {
            autoScroll = false;
            requestRideDoneAd();
        }
    }
    public boolean isPageVisible;
    public boolean autoRefreshEnabled = true;
    public IMarker startMarker;
    public IMarker endMarker;
    public boolean isAdExpanded;
    /**
     * Starts at -1, so routeCallback's first comparison against refreshIntervalMs passes and the
     * first ETA report goes out immediately.
     */
    public long lastUpdateTime = -1L;
    /**
     * Stamped by onRideLoaded and by user-driven camera moves on the PMapFragment. routeCallback
     * reads it through getLastDriverPollTime to space out onRideLoaded calls.
     */
    public long lastEventTime;
    /**
     * Whether the blue location dot is shown on the shared-route map. updateSctxMap applies the
     * style or hides the dot only when this flag disagrees with the passenger status.
     */
    public boolean hasTrackData;
    public PassengerWaitTimeWindowPoi passengerWaitWindow;
    public boolean isMapSetupDone = false;
    /**
     * startWaitCountdown returns immediately while this is true, and cancelPollTimer resets it to
     * false.
     */
    public boolean isCountdownStopped = false;
    /**
     * True picks the left ETA bubble in getEtaInfoView and the 80 dp left / 40 dp right padding in
     * updateMapRect. updateMap sets it from whether the start lies west of the start/end longitude
     * midpoint.
     */
    public boolean defaultFlag = true;
    /**
     * The POI markers from addPoiMarker. updateMarkers removes each of them from the map before
     * drawing again.
     */
    public List<IMarker> markers = new ArrayList<>();

    public static StationMarkerView getStationMarkerView(POrderDetailActivity activity) {
        return activity.stationMarkerView;
    }

    public static boolean isStationOrderOf(POrderDetailActivity activity) {
        return activity.isNewBaseOrderShowing();
    }

    public static View getInfoWindowViewOf(POrderDetailActivity activity) {
        return activity.bottomView;
    }

    public static BaseSctxController getTxSyncHelper(POrderDetailActivity activity) {
        return activity.mapController;
    }

    public static MapEventListener getSyncListener(POrderDetailActivity activity) {
        return activity.routeCallback;
    }

    public static boolean isPageVisibleOf(POrderDetailActivity activity) {
        return activity.isPageVisible;
    }

    public static boolean isCarpoolOrderOf(POrderDetailActivity activity) {
        // True only for a loaded ride whose isMultiOrder holds.
        return activity.ride != null && activity.ride.isMultiOrder();
    }

    public static boolean isAutoRefreshEnabledOf(POrderDetailActivity activity) {
        return activity.autoRefreshEnabled;
    }

    public static boolean isDriverAssignedOf(POrderDetailActivity activity) {
        return activity.ride != null && activity.ride.getDriver_user_info() != null;
    }

    public static boolean isSctxPreDepartureOf(POrderDetailActivity activity) {
        return activity.isSctxPreDeparture();
    }

    public static long getLastUpdateTime(POrderDetailActivity activity) {
        return activity.lastUpdateTime;
    }

    /**
     * 重置地图（marker）
     */
    private void resetMapIfNeeded() {
        // The map is rebuilt whenever the query built from the ride no longer matches lastMapKey.
        if (!TextUtils.equals(lastMapKey, buildRideQuery(ride))) {
            // The controller is released before the view, so it stops drawing on a map that is
            // about to go away. updateSctxMap then builds a new view and controller because both
            // fields are now null.
            if (mapController != null) {
                mapController.release();
                mapController = null;
            }
            if (mapView != null) {
                DiDaMapView oldMapView = mapView;
                oldMapView.setVisibility(View.GONE);
                mapView = null;

                // The old view is hidden now, removed from flRoot 100 ms later, and destroyed
                // unless it is a GAODE map. Polling then starts, since the order is tracked while
                // the map is rebuilt.
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (oldMapView != null) {
                            flRoot.removeView(oldMapView);
                            if (oldMapView.getType() != TYPE.GAODE) {
                                oldMapView.destroy();
                            }
                        }
                        POrderDetailActivity.startPolling(POrderDetailActivity.this);
                    }
                }, 100L);
            }
        }
    }

    /**
     * 更新sctx地图
     */
    private void updateSctxMap() {
        // Has two steps. First a DiDaMapView is created if there is none, with listeners for
        // camera moves, map load and start-marker taps. Then a DidaTXSyncHelper is built or reused
        // and fed the ride's status. After that, a camera refresh is scheduled for one second
        // later, and the location dot is toggled by passenger status.
        AppLogger.d("SCTXTag", "准备 updateSCTX");
        resetMapIfNeeded();

        // step 1. 创建 didaMapView
        if (mapView == null) {
            // 设置mapExtraInfo
            MapExtraInfo mapExtraInfo = new MapExtraInfo();
            // sctx_sdk 1 uses a style file copied from assets plus four custom traffic colours.
            // Every other sdk uses the two bundled style data files.
            if (ride.getSctx_sdk() == 1) {
                List<String> colors = new ArrayList<>();
                mapExtraInfo.isCustomEnable = true;
                mapExtraInfo.stylePath = GeoUtils.copyAssetToFiles(this, "new_baidu_style_0114.sty");
                colors.add("#D2698B");
                colors.add("#FF9C9C");
                colors.add("#FFD875");
                colors.add("#ABE4B8");
                mapExtraInfo.customTrafficColor = colors;
            } else {
                mapExtraInfo.isCustomEnable = true;
                mapExtraInfo.stylePath = "style_2022_04.data";
                mapExtraInfo.extraPath = "style_extra_2022_04.data";
            }

            AppLogger.d("SCTXTag", "准备创建 didaMapView " + ride.getSctx_sdk());
            if (mapView == null || mapView.getType() != TYPE.TENCENT || ride.getSctx_sdk() != 4) {
                // The view's map type comes from MapSettings.getMapType, not from the ride's
                // sctx_sdk.
                mapView = new DiDaMapView(this, MapSettings.getMapType(), mapExtraInfo);
            }
            mapView.onCreate(this, null);
            // Index 1 places the map above flRoot's first child and below the children added after
            // it.
            flRoot.addView(mapView, 1);
            // The countdown ticks in startWaitCountdown draw markers only after this flag is set.
            mapInitialized = true;
            // When the page is not visible yet, the map stays paused until onResume calls resume.
            if (isPageVisible) {
                mapView.resume();
            }
            mapView.getDdMap().addMapStatusListener(new MapClickListener() {
                @Override
                public void onMapChangeFinish(CameraParams cameraPosition, boolean isUseAnimation) {
                    POrderDetailActivity.this.onMapChangeFinish(cameraPosition, isUseAnimation);
                }

                @Override
                public void onMapLoaded() {
                    if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                        POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).onMapLoaded();
                    }

                    POrderDetailActivity.hideMapMarkers(POrderDetailActivity.this);
                }

                @Override
                public boolean onMarkClick(IMarker marker) {
                    // A tap on the start marker while the station card shows opens the pickup
                    // guide and consumes the tap. Other taps go to the default handling.
                    if (POrderDetailActivity.canShowTip(POrderDetailActivity.this)
                            && POrderDetailActivity.this.startMarker != null && marker != null
                            && marker.getId().equals(POrderDetailActivity.this.startMarker.getId())) {
                        ((NewBaseOrderFragment) POrderDetailActivity.this.fragment).showPickupGuide();
                        return true;
                    }
                    return super.onMarkClick(marker);
                }
            });
        }
        // A new controller is built when none exists, on every call for a multi-ride with sctx_sdk
        // 4 and an existing DidaTXSyncHelper, and on every call while isSctxPreDeparture holds.
        if (mapController == null || (mapController instanceof DidaTXSyncHelper
            && ride.getSctx_sdk() == 4 && ride.getMulti_ride() != null) || isSctxPreDeparture()) {
            // The top padding is 50 dp, or 100 dp plus the status bar when the ad shows, and the
            // rectangle adds 50 dp more. At density 3 with a 72 px status bar, that gives 150 +
            // 150 = 300 px, or 300 + 72 + 150 = 522 px with the ad.
            int mapPadTop = ScreenUtil.dpToPx(MAP_PADDING_SIDE);
            if (jdAdView.getVisibility() == View.VISIBLE) {
                mapPadTop = ScreenUtil.dpToPx(100.0F) + mapTopOffset;
            }

            // Besides picking a point, this call writes the session's order id and remaining-stop
            // count, and the point becomes the session's driver location.
            MapPointEntity driverLocation = computeNearestTrackPoint();
            if (driverLocation != null) {
                PassengerSession.getInstance().setDriverLocation(driverLocation.getDDLatLng());
            }

            // 初始化地图视角
            Rect mapPadding = new Rect(
                ScreenUtil.dpToPx(80.0F),
                mapPadTop + ScreenUtil.dpToPx(MAP_PADDING_SIDE),
                ScreenUtil.dpToPx(80.0F),
                fragment.getBottomSheetPeekHeight() + fragment.getDefaultPeekHeight() - ScreenUtil.dpToPx(40.0F));

            // 释放原来的地图资源
            if (mapController != null) {
                // The old controller stops its scheduler and is released before the field is
                // overwritten, so two controllers never drive the same map.
                mapController.setScheduled(false);
                mapController.release();
            }

            // 创建对应的地图控件
            boolean addEtaCompensation = false;
            long etaRefreshTime =0;
            // Applies only when the TX compensation config is open (1). It is enabled for a big
            // status from 40 up to 50, and after DateUtils2.isNowAfterOffset accepts the plan time
            // shifted by minus timeSpace minutes. With a plan time of 08:00 and timeSpace 10,
            // etaRefreshTime is 08:10.
            if(DynamicConfigManager.getInstance().getConfig().getPassengerTXSCTX_EtaCompensative().getopen()==1) {
                addEtaCompensation = ((ride.getBigStatus() < 50) && (ride.getBigStatus() >= 40));
                int timeSpace = DynamicConfigManager.getInstance().getConfig().getPassengerTXSCTX_EtaCompensative().getstart_time_space();
                etaRefreshTime = DateUtils2.parseDate(ride.getPlan_start_time(), "yyyyMMddHHmmss").getTime() + timeSpace * 60 * 1000;
                addEtaCompensation = addEtaCompensation & DateUtils2.isNowAfterOffset(ride.getPlan_start_time(), DateUtils2.DATE_TIME_PATTERN, java.util.Calendar.MINUTE, -timeSpace);
            }
            // buildSimpleRideInfo also stores lastMapKey, which resetMapIfNeeded later compares
            // against a freshly built key.
            mapController = new DidaTXSyncHelper(mapView, sctxCallback, buildSimpleRideInfo(ride), mapPadding, addEtaCompensation,etaRefreshTime);

            // Both providers return getTipView, so the bubble the map draws is whatever bottomView
            // holds when the map asks for it.
            mapController.setMapHost(new InfoWindowProvider() {
                @Override
                public View getInfoWindow(com.evterix.didamap.entity.LatLng latlng, Object obj) {
                    return POrderDetailActivity.getTipView(POrderDetailActivity.this);
                }

                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public com.evterix.didamap.entity.LatLng getPosition() {
                    return null;
                }
            });
            mapController.setRideStatusSink(routeCallback);
            // Zoom level 3, the same sink and the scheduler are set on every rebuilt controller.
            mapController.setZoomLevel(3);
            mapController.setRideStatusSink(routeCallback);
            mapController.setScheduled(true);

            mapController.setMapHost(new InfoWindowProvider() {
                @Override
                public View getInfoWindow(com.evterix.didamap.entity.LatLng latlng, Object o) {
                    return POrderDetailActivity.getTipView(POrderDetailActivity.this);
                }

                @Override
                public int getHeight() {
                    return 0;
                }

                @Override
                public com.evterix.didamap.entity.LatLng getPosition() {
                    return null;
                }

            });
        }

        // step 2. 更新地图状态
        int status = ride.getSctx_sdk() == 4 ?
            computeWaitIndex(ride.getDriver_status(), ride.getPassenger_status()) :
            computeRideIndex(ride);
        // A single ride maps big status 30 or 40 to 1, 50 to 2, 60 to 3, and 70 or 90 to 4, with
        // anything else 0. A multi-ride gives 1 below 50, 2 at 50, and 3 above.
        mapController.updateStatus(status, ride.getBigStatus());
        if (mapController != null && mapController instanceof DidaTXSyncHelper) {
            try {
                mapController.setCarMoving(true);
                updateMarkers();

                // The helper's auto-updater runs only until the passenger_status reaches 60.
                if (ride != null && ride.getPassenger_status() >= 60) {
                    mapController.setScheduled(false);//行程开始后关闭自动更新器
                } else {
                    mapController.setScheduled(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // 刷新相机
        refreshHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed() && POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).refreshCamera();
                }
            }
        }, 1000L);

        // 如果是非行程中, 使用sctx sdk也需要显示定位蓝点
        if (!hasTrackData && ride != null && ride.getPassenger_status() < 60) {
            // The flag records that the dot style is on, so it is applied once while the passenger
            // waits and hidden once after the passenger boards.
            hasTrackData = true;
            mapView.getDdMap().setMyLocationStyle(MapHelper.createMyLocationStyle());
        } else if (hasTrackData && ride != null && ride.getPassenger_status() >= 60) {
            hasTrackData = false;
            mapView.getDdMap().hideMyLocation();
        }
    }

    /**
     * Stops the wait countdown timer and clears isCountdownStopped, so a later startWaitCountdown
     * can schedule a new one.
     */
    private void cancelPollTimer() {
        isCountdownStopped = false;
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
    }
    /**
     * Stops countdownTimer and clears isAdExpanded. It is called from onDestroy and, through
     * refreshCountdown, when the wait countdown hits zero.
     */
    private void cancelRefreshTimer() {
        isAdExpanded = false;
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = null;
    }

    /**
     * Redraws the stop markers. It needs a map, and a null map or ride returns early. Old POI
     * markers are removed and the cache is emptied first.
     */
    private void updateMarkers() {
        if (mapView == null || mapView.getDdMap() == null) return;
        if (ride == null) return;
        mapPointCache.clear();
        for(int i=0;i<markers.size();i++){
            if(markers.get(i)!=null) {
                markers.get(i).remove();
            }
        }

        final MultiRideEntity multiRideEntity = ride.getMulti_ride();
        List<RideTrackInfoEntity> multiTrackinfo = ride.getMulti_track_info();
        // 拼车
        if (multiTrackinfo != null && multiRideEntity != null) {
            // The copy with the leading entry dropped for 5 or 7 entries matches the trimmed lists
            // used by getSegmentPoint.
            List<RideTrackInfoEntity> realTrackinfo = new ArrayList<>();
            for (RideTrackInfoEntity trackinfo : multiTrackinfo) {
                realTrackinfo.add(trackinfo);
            }
            if (realTrackinfo.size() == 5 || realTrackinfo.size() == 7) {
                realTrackinfo.remove(0);
            }

            List<MapPointEntity> travelingPoints = new ArrayList<>();
            // A 5 or 7 entry raw list takes every point from getSegmentPoint. For a 6-entry raw
            // list, stops 4 and 5 come from getTrackPoint, which reads the untrimmed list.
            if (multiTrackinfo.size() == 5 || multiTrackinfo.size() == 7) {
                travelingPoints.add(getSegmentPoint(0));
                travelingPoints.add(getSegmentPoint(1));
                travelingPoints.add(getSegmentPoint(2));
                travelingPoints.add(getSegmentPoint(3));
                if(multiTrackinfo.size() == 7){
                    travelingPoints.add(getSegmentPoint(4));
                    travelingPoints.add(getSegmentPoint(5));
                }
            } else {
                travelingPoints.add(getSegmentPoint(0));
                travelingPoints.add(getSegmentPoint(1));
                travelingPoints.add(getSegmentPoint(2));
                travelingPoints.add(getSegmentPoint(3));
                if (realTrackinfo.size() == 6) {
                    travelingPoints.add(getTrackPoint(4));
                    travelingPoints.add(getTrackPoint(5));
                }
            }

            // The first half of the stops are pickups and the second half drop-offs. With four
            // stops, indices 0 and 1 get start markers and indices 2 and 3 get end markers.
            int driver_arrive_index = realTrackinfo.size() / 2;
            for (int i = 0; i < driver_arrive_index; i++) {
                // The passenger's own pickup gets the large pre-on-road marker while their big
                // status is below 60, and after that the old start marker is removed. Other
                // riders' pickups get the numbered icon from getStartPointIcon2(i).
                if (TextUtils.equals(ride.getId(), String.valueOf(realTrackinfo.get(i).getRide_id()))) {
                    if (ride.getBigStatus() < 60) {
                        addPreOnRoadMarker(mapView.getType(),
                                R.drawable.starting_point_upper_passenger,
                                travelingPoints.get(i),
                                mapView.getType() == TYPE.TENCENT ? 12 : 2,
                                true
                        );
                    } else {
                        if (startMarker != null) {
                            startMarker.remove();
                        }
                    }
                } else
                    addPoiMarker(mapView.getType(),
                            getStartPointIcon2(i),
                            travelingPoints.get(i),
                            -1);
            }
            // Drop-offs are drawn in order until the passenger's own. That one gets the end marker
            // and the loop stops, so stops after it are not drawn.
            for (int i = driver_arrive_index; i < realTrackinfo.size(); i++) {
                if (TextUtils.equals(ride.getId(), String.valueOf(realTrackinfo.get(i).getRide_id()))) {
                    addPreOnRoadMarker(mapView.getType(),
                            R.drawable.end_point,
                            travelingPoints.get(i),
                            mapView.getType() == TYPE.TENCENT ? 12 : 2,
                            false
                    );
                    break;
                }
                addPoiMarker(mapView.getType(),
                        R.drawable.icon_map_end_most_small,
                        travelingPoints.get(i),
                        -1);
            }
        } else {//普通版
            // For a single ride the start marker is a wait window with the short start address. At
            // own status 50 the time is hidden and the countdown starts. Otherwise the car is set
            // moving and both time and tips are hidden.
            passengerWaitWindow = new PassengerWaitTimeWindowPoi(this, null);
            passengerWaitWindow.setPoiInfo(ride.getFrom_poi().getShort_address(), R.drawable.starting_point_upper_passenger);
            if (isOrderCompleted()) {
                passengerWaitWindow.setTimeVisibility(View.GONE);
                startWaitCountdown();
            } else {
                if (mapController != null) {
                    mapController.setCarMoving(true);
                }
                passengerWaitWindow.setTimeVisibility(View.GONE);
                passengerWaitWindow.setTipsVisibility(View.GONE);
            }
            if (startMarker != null) {
                startMarker.remove();
            }

            // While the station card shows, a StationMarkerView anchored at 0.92 with z-index 15
            // replaces the wait window, and the guide view is reported.
            if (isNewBaseOrderShowing()) {

                stationMarkerView = new StationMarkerView(this, null, false);
                stationMarkerView.setPoiName(ride.getFrom_poi().getShort_address());
                startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.92f)
                                .zIndex(15).infoWindowOffset(0, MARKER_ANCHOR_Y)
                                .view(mapView.getType(), stationMarkerView)
                                .draggable(false)
                                .draggable(false)
                                .position(ride.getFrom_poi().getDDLatLng()));
                trackStationGuideView();
            } else {
                startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f)
                    .zIndex(10).infoWindowOffset(0, MARKER_ANCHOR_Y)
                    .view(mapView.getType(), passengerWaitWindow)
                    .draggable(false).flat(false)
                    .position(ride.getFrom_poi().getDDLatLng()));
            }

            // The end marker hides its tips and replaces any previous end marker. It uses z-index
            // 11 on Tencent maps and 1 on others.
            PoiTextViewPro poiTextViewEnd = new PoiTextViewPro(this, null);
            poiTextViewEnd.setPoiInfo(ride.getTo_poi().getShort_address(), R.drawable.end_point);
            poiTextViewEnd.findViewById(R.id.tv_tips).setVisibility(View.GONE);
            if (endMarker != null) {
                endMarker.remove();
            }
            endMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f)
                .zIndex(mapView.getType() == TYPE.TENCENT ? 11 : 1)
                .view(mapView.getType(), poiTextViewEnd).flat(false).draggable(false)
                .position(ride.getTo_poi().getDDLatLng()));
        }
    }

    /**
     * Reached from the PPickUpState branch when status is 30 after onDriverArrived. It shows the
     * quick-pass guide when quick pass is off and the tip flag is 1, and otherwise shows the
     * ride_paid ad.
     */
    private void onRidePaid() {
        if (ride != null && ride.getQuick_pass() != 1 && ride.getQuick_pass_tip() == 1) {
            DialogProviders.activityProvider(POrderDetailActivity.this)
                .show(new QuickPassOpenGuideDialogFactory.QuickPayGuide());
        } else {
            loadAd("ride_paid", "boot", false);
        }
    }

    /**
     * Runs when the quick-pass guide's open button is used. It opens the travel preference page
     * with source 3, then reports the click, and a failing report is ignored.
     */
    private void trackQuickPayClick() {
        TravelPreferenceActivity.start(this, 3, chatType);
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("source", 3);
            params.put("order_id", chatType);
            AdReporter.onEvent(this, "ckd_service_sfc_passenger_click_quick_pay", params);
        } catch (Exception e) {
        }
    }

    private void trackRideFeedbackView() {
        if (ride == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", ride.getId());
        params.put("passenger_status", ride.getPassenger_status());
        params.put("driver_status", ride.getDriver_status());
        AdReporter.onEvent(this, "qckd_sfc_passenger_ride_feedback_view", params);
    }

    private void trackRideFeedbackClick() {
        if (ride == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", ride.getId());
        params.put("passenger_status", ride.getPassenger_status());
        params.put("driver_status", ride.getDriver_status());
        AdReporter.onEvent(this, "qckd_sfc_passenger_ride_feedback_click", params);
    }

    /**
     * Sends a view event for the station guide image with the ride id. It is called whenever a
     * StationMarkerView start marker is added.
     */
    private void trackStationGuideView() {
        if (ride == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("ride_id", ride.getId());
        AdReporter.onEvent(context, "qckd_station_image_guide_page_view", params);
    }

    private void fadeOutMapLoading() {
        if (interLoading) {
            interLoading = false;
            bgMapLoading.setVisibility(View.VISIBLE);
            // The cover is made visible, fades from alpha 1 to 0 over 1.5 s, and is set GONE when
            // the animation ends, if the view still exists.
            ObjectAnimator animator  = ObjectAnimator.ofFloat(bgMapLoading,"alpha",1f,0f);
            animator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    if(bgMapLoading!=null){
                        bgMapLoading.setVisibility(View.GONE);
                    }
                }
            });
            animator.setDuration(1500L);
            animator.start();
        }
    }

    public static final int REQUEST_CODE = 235;
    /**
     * Filled from the intent's REMIND_TYPE extra when present, and handed to a new
     * POrderOnRideFragment.
     */
    public String orderNo;
    /**
     * Read from the intent's driver_id extra and sent with each PRefreshAction.
     */
    public String driverId;
    /**
     * The countdown uses this as the bubble when the current bottomView has no tv_map_button.
     */
    public View overlayView;
    public IMarker infoMarker;
    /**
     * The cached right-hand ETA bubble. loadingView and emptyStateView are inflated once and then
     * reused.
     */
    public View loadingView;
    public View contentView;
    public String orderKey = "";
    /**
     * Read from go_to_detail_p_way, with -1 when absent, and passed to a new POrderOnRideFragment.
     */
    public int lastRouteState = -1;
    public boolean backToHome = false;
    public boolean dataLoaded = false;
    public boolean paused = false;
    public boolean destroyed = false;
    public boolean mapInitialized = false;
    public boolean detourReported = false;

    private void showNpsSurveyDialog() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24881, new Class[0], void.class).isSupported) {
            return;
        }
        // Shown only when NPSUtil enables source 3. It is called each time a finish state arrives.
        if (NPSUtil.isSourceEnabled(3)) {
            DialogProviders.activityProvider(this).show(new NPSSurveyDialogData(3));
        }
    }

    /**
     * Reads the launch extras, then removes P_NEW_STATE, RIDE_DETAIL and IS_FROM_TAKE_ORDER, so a
     * recreated activity does not replay the handed-over state. It subscribes to the store before
     * any state arrives. A handed-over state is used only when the ride came from take-order and
     * its ride id equals chatType; otherwise it fetches.
     */
    private void getIntentData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24795, new Class[0], void.class).isSupported) {
            return;
        }
        this.isFromTakeOrder = getIntent().getBooleanExtra("IS_FROM_TAKE_ORDER", false);
        this.isTakeOrderFlag = getIntent().getBooleanExtra("IS_FROM_TAKE_ORDER", false);
        this.lastRouteState = getIntent().getIntExtra("go_to_detail_p_way", -1);
        this.chatType = getIntent().getStringExtra("ride_entity_id");
        this.backToHome = getIntent().getBooleanExtra("back_to_home", false);
        this.driverId = getIntent().getStringExtra("driver_id");
        this.isCancelled = getIntent().getBooleanExtra("IS_DETOUR", false);
        // Reports a protection abnormality when IS_DETOUR is set and the loaded passenger status
        // is from 60 up to 80. With no ride yet, isCancelled stays true and the POnRideState
        // branch reports later.
        if (this.isCancelled && this.ride != null && this.ride.getPassenger_status() < 80 && this.ride.getPassenger_status() >= 60) {
            reportProtectAbnormal();
        }
        PStatusState pNewState = (PNewState) getIntent().getSerializableExtra("P_NEW_STATE");
        GetOrderDetailResp getOrderDetailResp = (GetOrderDetailResp) getIntent().getSerializableExtra("RIDE_DETAIL");
        getIntent().removeExtra("P_NEW_STATE");
        getIntent().removeExtra("RIDE_DETAIL");
        getIntent().removeExtra("IS_FROM_TAKE_ORDER");
        // Rebinds to the store for the current chatType before either path below, so the state the
        // store emits reaches onStateChanged.
        loadOrderState();
        if (pNewState == null || !this.isFromTakeOrder || !TextUtils.equals(pNewState.getRideId(), this.chatType)) {
            requestOrderDetail();
            return;
        }
        pNewState.setGetOrderDetailResp(getOrderDetailResp);
        onStateChanged(pNewState);
    }

    private void checkWaitingState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24783, new Class[0], void.class).isSupported) {
            return;
        }
        RideEntity entity = this.ride;
        // When the driver_status is 50, the passenger has not boarded, and the plan start has not
        // passed, the countdown starts. In every other state the helper's sync is turned back on.
        // It runs when the evaluate guide is dismissed.
        if (entity != null && entity.getDriver_status() == 50 && this.ride.getPassenger_status() < 60) {
            long planStartMillis = TimeUtils.parseMillisEnUs(this.ride.getPlan_start_time(), "yyyyMMddHHmmss");
            if (System.currentTimeMillis() - planStartMillis <= 0L) {
                startWaitCountdown();
            }
        } else if (this.mapController != null) {
            this.mapController.setSyncEnabled(true);
        }
    }

    public static int getRefreshInterval(POrderDetailActivity activity) {
        return activity.refreshIntervalMs;
    }

    private void startWaitCountdown() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24779, new Class[0], void.class).isSupported) {
            return;
        }
        // A stopped countdown is not restarted until cancelPollTimer clears the flag.
        if (this.isCountdownStopped) {
            return;
        }
        // Counting down needs a cancellable order before its planned start whose driver did not
        // arrive late. Otherwise any running countdown is cancelled. Only one timer is created,
        // ticking each second after a one-second delay.
        if (canCancelOrder() && isBeforeStartTime() && !isArrivedLate()) {
            if (this.refreshTimer == null) {
                Timer timer = new Timer();
                this.refreshTimer = timer;
                // Refreshes the pickup countdown marker once a second
                timer.schedule(new TimerTask() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24956, new Class[0],
                                void.class).isSupported) {
                            return;
                        }
                        // The Timer thread only posts, and all map and marker work runs on the UI
                        // thread through UiHandler.
                        UiHandler.post(() -> {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24957, new Class[0],
                                    void.class).isSupported) {
                                return;
                            }
                            POrderDetailActivity activity = POrderDetailActivity.this;
                            // A tick does nothing until updateSctxMap has created the map and its
                            // DiDaMap exists.
                            if ((activity == null || POrderDetailActivity.isMapInitialized(activity))
                                    && POrderDetailActivity.getMapView(POrderDetailActivity.this) != null
                                    && POrderDetailActivity.getMapView(POrderDetailActivity.this).getDdMap() != null) {
                                long planStartMillis = TimeUtils.parseMillisEnUs(POrderDetailActivity.this.ride.getPlan_start_time(), "yyyyMMddHHmmss");
                                long arrivalMillis = TimeUtils.parseMillisEnUs(POrderDetailActivity.this.ride.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
                                float elapsed = TimeUtils.getCurrentMillis() - arrivalMillis;
                                float total = planStartMillis - arrivalMillis;
                                // remaining works out to plan start minus now. With arrival at
                                // 07:50:00, plan at 08:00:00 and now 07:55:30, total is 600000 ms,
                                // elapsed 330000, remaining 270000, and progress 0.55.
                                long remaining = (long) (total - elapsed);
                                // At zero or below, the tick empties the bubble and swaps the
                                // start marker to the late wait window. The STATE_TIPS check keeps
                                // it from rebuilding on each later tick.
                                if (remaining <= 0L) {
                                    POrderDetailActivity.refreshCountdown(POrderDetailActivity.this);
                                    POrderDetailActivity.setTipView(POrderDetailActivity.this, new Space(POrderDetailActivity.this));
                                    POrderDetailActivity lateActivity = POrderDetailActivity.this;
                                    if (lateActivity.passengerWaitWindow == null || (lateActivity.passengerWaitWindow != null && lateActivity.passengerWaitWindow.getLateState() != PassengerWaitTimeWindowPoi.STATE_TIPS)) {
                                        POrderDetailActivity.this.passengerWaitWindow = new PassengerWaitTimeWindowPoi(POrderDetailActivity.this, null);
                                        POrderDetailActivity windowActivity = POrderDetailActivity.this;
                                        windowActivity.passengerWaitWindow.setPoiInfo(windowActivity.ride.getFrom_poi().getShort_address(), R.drawable.starting_point_upper_passenger);
                                        POrderDetailActivity.this.passengerWaitWindow.setTipsContent("你已迟到");
                                        IMarker oldMarker = POrderDetailActivity.this.startMarker;
                                        if (oldMarker != null) {
                                            oldMarker.remove();
                                        }
                                        POrderDetailActivity markerActivity = POrderDetailActivity.this;
                                        markerActivity.startMarker = POrderDetailActivity.getMapView(markerActivity).getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.7f).zIndex(10).infoWindowOffset(0, MARKER_ANCHOR_Y)
                                                .view(POrderDetailActivity.getMapView(POrderDetailActivity.this).getType(), POrderDetailActivity.this.passengerWaitWindow)
                                                .clickable(false)
                                                .draggable(false)
                                                .position(POrderDetailActivity.this.ride.getFrom_poi().getDDLatLng()));
                                    }
                                    return;
                                }
                                // While the station card shows, each tick rebuilds the
                                // StationMarkerView with the progress and an mm:ss label, replaces
                                // the start marker, and returns before the button path.
                                if (POrderDetailActivity.canShowTip(POrderDetailActivity.this)) {
                                    POrderDetailActivity host = POrderDetailActivity.this;
                                    if (host == null) {
                                        return;
                                    }
                                    POrderDetailActivity owner = POrderDetailActivity.this;
                                    POrderDetailActivity.setStationMarkerView(host, new StationMarkerView(owner, null,
                                            owner.canCancelOrder() && POrderDetailActivity.this.isBeforeStartTime()
                                            && !POrderDetailActivity.isRideOngoing(POrderDetailActivity.this)));
                                    POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this).setPoiName(POrderDetailActivity.this.ride.getFrom_poi().getShort_address());
                                    IMarker oldMarker = POrderDetailActivity.this.startMarker;
                                    if (oldMarker != null) {
                                        oldMarker.remove();
                                    }
                                    if (POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this) == null) {
                                        return;
                                    }
                                    POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this).setProcess(elapsed / total);
                                    StringBuilder sb = new StringBuilder();
                                    // For 270000 ms the seconds are 270 and the minutes 4, which
                                    // gives "04:30". For 45000 ms there are no whole minutes,
                                    // which gives "00:45". The button path below formats the same
                                    // way.
                                    int seconds = (int) (remaining / 1000L);
                                    int minutes = seconds / 60;
                                    if (minutes > 0) {
                                        sb.append(String.format("%02d", Integer.valueOf(minutes)));
                                        sb.append(":");
                                        sb.append(String.format("%02d", Integer.valueOf(seconds % 60)));
                                    } else {
                                        sb.append("00:");
                                        sb.append(String.format("%02d", Integer.valueOf(seconds)));
                                    }
                                    POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this).setCountDownTime(sb.toString());
                                    POrderDetailActivity markerActivity = POrderDetailActivity.this;
                                    markerActivity.startMarker = POrderDetailActivity.getMapView(markerActivity).getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.92f).zIndex(15).infoWindowOffset(0, MARKER_ANCHOR_Y)
                                            .view(POrderDetailActivity.getMapView(POrderDetailActivity.this).getType(), POrderDetailActivity.getStationMarkerView(POrderDetailActivity.this))
                                            .draggable(false)
                                            .clickable(false)
                                            .position(POrderDetailActivity.this.ride.getFrom_poi().getDDLatLng()));
                                    return;
                                }
                                // The button path puts the progress and label on the tv_map_button
                                // inside the bubble, and swaps in overlayView first when the
                                // current bubble lacks that button.
                                float progress = elapsed / total;
                                if (POrderDetailActivity.getTipView(POrderDetailActivity.this) == null || POrderDetailActivity.getTipView(POrderDetailActivity.this).findViewById(R.id.tv_map_button) == null) {
                                    POrderDetailActivity tipActivity = POrderDetailActivity.this;
                                    POrderDetailActivity.setTipView(tipActivity, POrderDetailActivity.getMapOverlayView(tipActivity));
                                }
                                MapCustomButton mapCustomButton = (MapCustomButton) POrderDetailActivity.getTipView(POrderDetailActivity.this).findViewById(R.id.tv_map_button);
                                mapCustomButton.setProgress(progress);
                                StringBuilder sb2 = new StringBuilder();
                                int seconds = (int) (remaining / 1000L);
                                int minutes = seconds / 60;
                                if (minutes > 0) {
                                    sb2.append(String.format("%02d", Integer.valueOf(minutes)));
                                    sb2.append(":");
                                    sb2.append(String.format("%02d", Integer.valueOf(seconds % 60)));
                                } else {
                                    sb2.append("00:");
                                    sb2.append(String.format("%02d", Integer.valueOf(seconds)));
                                }
                                mapCustomButton.setText(sb2.toString());
                                // The helper's sync is paused while the countdown owns the bubble,
                                // and its sink is re-set to routeCallback.
                                if (POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this) != null) {
                                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).setSyncEnabled(false);
                                    POrderDetailActivity.getTxSyncHelper(POrderDetailActivity.this).setRideStatusSink(POrderDetailActivity.getRouteCallback(POrderDetailActivity.this));
                                }
                                POrderDetailActivity waitActivity = POrderDetailActivity.this;
                                // The plain wait marker is rebuilt unless the current window
                                // reports STATE_TIME, and it is anchored at its centre with
                                // z-index 10.
                                if (waitActivity.passengerWaitWindow == null || (waitActivity.passengerWaitWindow != null && waitActivity.passengerWaitWindow.getLateState() != PassengerWaitTimeWindowPoi.STATE_TIME)) {
                                    POrderDetailActivity.this.passengerWaitWindow = new PassengerWaitTimeWindowPoi(POrderDetailActivity.this, null);
                                    POrderDetailActivity windowActivity = POrderDetailActivity.this;
                                    windowActivity.passengerWaitWindow.setPoiInfo(windowActivity.ride.getFrom_poi().getShort_address(), R.drawable.starting_point_upper_passenger);
                                    POrderDetailActivity.this.passengerWaitWindow.setTimeVisibility(8);
                                    POrderDetailActivity.this.passengerWaitWindow.setTipsVisibility(8);
                                    IMarker oldMarker = POrderDetailActivity.this.startMarker;
                                    if (oldMarker != null) {
                                        oldMarker.remove();
                                    }
                                    POrderDetailActivity markerActivity = POrderDetailActivity.this;
                                    markerActivity.startMarker = POrderDetailActivity.getMapView(markerActivity).getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).infoWindowOffset(0, MARKER_ANCHOR_Y).zIndex(10)
                                            .view(POrderDetailActivity.getMapView(POrderDetailActivity.this).getType(), POrderDetailActivity.this.passengerWaitWindow)
                                            .draggable(false)
                                            .draggable(false)
                                            .position(POrderDetailActivity.this.ride.getFrom_poi().getDDLatLng()));
                                }
                                POrderDetailActivity infoActivity = POrderDetailActivity.this;
                                // The info window is reopened each tick before the start time, so
                                // the countdown bubble stays visible.
                                if (infoActivity.startMarker != null && infoActivity.isBeforeStartTime()) {
                                    POrderDetailActivity.this.startMarker.showInfoWindow();
                                }
                            }
                        });
                    }
                }, 1000L, 1000L);
            }
        } else {
            cancelPollTimer();
        }
    }

    public static int getLastStatus(POrderDetailActivity activity) {
        return activity.lastStatus;
    }

    private TextView createBubbleTextView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24785, new Class[0],
                TextView.class);
        if (result.isSupported) {
            return (TextView) result.result;
        }
        // A wrap-content bubble text with 18 dp side padding, 13sp dark text and the one-way
        // bubble background.
        TextView textView = new TextView(this);
        textView.setPadding(ScreenUtil.dpToPx(18.0f), 0, ScreenUtil.dpToPx(18.0f), 0);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(getResources().getColor(R.color.color_292D39));
        textView.setTextSize(13.0f);
        textView.setBackgroundResource(R.drawable.bubble_map_one_way);
        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return textView;
    }

    public static int increaseLastStatus(POrderDetailActivity activity) {
        return activity.lastStatus++;
    }

    private View getDriverWaitView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24787, new Class[0],
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        // Inflated once and cached in contentView. LayoutInflater.from returns a LayoutInflater,
        // so the instrumented XMLParseInstrumentation.inflate path is the one taken.
        if (this.contentView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            this.contentView = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.passenger_eta_window_driver_wait, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.passenger_eta_window_driver_wait, null);
        }
        return this.contentView;
    }

    public static DiDaMapView getMapView(POrderDetailActivity activity) {
        return activity.mapView;
    }

    private View getEtaInfoView() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24786, new Class[0],
                View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        if (this.loadingView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            this.loadingView = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.passenger_eta__window_info_right, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.passenger_eta__window_info_right, null);
        }
        if (this.emptyStateView == null) {
            LayoutInflater inflater = LayoutInflater.from(this);
            this.emptyStateView = !(inflater instanceof LayoutInflater)
                    ? inflater.inflate(R.layout.passenger_eta__window_info_left, null)
                    : XMLParseInstrumentation.inflate(inflater, R.layout.passenger_eta__window_info_left, null);
        }
        // Both bubbles are kept. defaultFlag picks the left one, emptyStateView, or the right one,
        // loadingView, and the pick is also stored in bottomPanelView.
        this.bottomPanelView = this.defaultFlag ? this.emptyStateView : this.loadingView;
        return this.bottomPanelView;
    }

    public static boolean isMapInitialized(POrderDetailActivity activity) {
        return activity.mapInitialized;
    }

    // Returns the point of the first multi-ride stop not yet reached
    private MapPointEntity findCurrentMapPoint() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24826, new Class[0],
                MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        // Dereferences ride, so callers must have one. It checks the untrimmed list, so only a raw
        // size of 4 or 6 continues, and it uses getTrackPoint with the same thresholds and session
        // distances as computeNearestTrackPoint. buildSimpleRideInfo calls it for sctx_sdk 2.
        MultiRideEntity multiRide = this.ride.getMulti_ride();
        List<RideTrackInfoEntity> multiTrackInfo = this.ride.getMulti_track_info();
        if (multiTrackInfo != null && multiRide != null && (multiTrackInfo.size() == 4 || multiTrackInfo.size() == 6)) {
            PassengerSession.getInstance().setDistance(0);
            MapPointEntity point;
            if (multiTrackInfo.size() == 4) {
                int multiRideBigStatus = getMultiRideBigStatus(0);
                int multiRideBigStatus2 = getMultiRideBigStatus(1);
                int multiRideBigStatus3 = getMultiRideBigStatus(2);
                int multiRideBigStatus4 = getMultiRideBigStatus(3);
                if (multiRideBigStatus < 60) {
                    point = getTrackPoint(0);
                    PassengerSession.getInstance().setDistance(4);
                    return point;
                }
                if (multiRideBigStatus2 < 60) {
                    point = getTrackPoint(1);
                    PassengerSession.getInstance().setDistance(3);
                    return point;
                }
                if (multiRideBigStatus3 < 70) {
                    point = getTrackPoint(2);
                    PassengerSession.getInstance().setDistance(2);
                    return point;
                }
                if (multiRideBigStatus4 < 70) {
                    PassengerSession.getInstance().setDistance(1);
                    return getTrackPoint(3);
                }
            } else {
                int multiRideBigStatus5 = getMultiRideBigStatus(0);
                int multiRideBigStatus6 = getMultiRideBigStatus(1);
                int multiRideBigStatus7 = getMultiRideBigStatus(2);
                int multiRideBigStatus8 = getMultiRideBigStatus(3);
                int multiRideBigStatus9 = getMultiRideBigStatus(4);
                int multiRideBigStatus10 = getMultiRideBigStatus(5);
                if (multiRideBigStatus5 < 60) {
                    point = getTrackPoint(0);
                    PassengerSession.getInstance().setDistance(6);
                    return point;
                }
                if (multiRideBigStatus6 < 60) {
                    point = getTrackPoint(1);
                    PassengerSession.getInstance().setDistance(5);
                    return point;
                }
                if (multiRideBigStatus7 < 60) {
                    point = getTrackPoint(2);
                    PassengerSession.getInstance().setDistance(4);
                    return point;
                }
                if (multiRideBigStatus8 < 70) {
                    point = getTrackPoint(3);
                    PassengerSession.getInstance().setDistance(3);
                    return point;
                }
                if (multiRideBigStatus9 < 70) {
                    point = getTrackPoint(4);
                    PassengerSession.getInstance().setDistance(2);
                    return point;
                }
                if (multiRideBigStatus10 < 70) {
                    point = getTrackPoint(5);
                    PassengerSession.getInstance().setDistance(1);
                    return point;
                }
            }
            return null;
        }
        return null;
    }

    public static TextView obtainBubbleTextView(POrderDetailActivity activity) {
        return activity.createBubbleTextView();
    }

    /**
     * Only a NewBaseOrderFragment card reloads its order info. Any other card is left alone.
     */
    private void refreshOrderFragment() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24895, new Class[0], void.class).isSupported) {
            return;
        }
        BaseOrderDetailFragment currentFragment = this.fragment;
        if (currentFragment != null && currentFragment instanceof NewBaseOrderFragment) {
            ((NewBaseOrderFragment) currentFragment).refreshOrderInfo();
        }
    }

    public static String getLastMapKey(POrderDetailActivity activity) {
        return activity.lastMapKey;
    }

    private void loadOrderState() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24791, new Class[0], void.class).isSupported) {
            return;
        }
        // Unsubscribes from the previous store first, so the activity does not keep receiving a
        // former ride's states after chatType changes.
        if (this.actionDispatcher != null) {
            this.actionDispatcher.unsubscribe(this);
        }
        // The store is shared through OrderService and keyed by chatType, so another screen on the
        // same ride gets the same instance.
        PassengerOrderStore<POrderState> store = OrderService.INSTANCE.getOrCreatePOrder(this.chatType);
        this.actionDispatcher = store;
        store.subscribe(this);
    }

    public static Handler getRefreshHandler(POrderDetailActivity activity) {
        return activity.refreshHandler;
    }

    private void updateTrafficSwitch() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24829, new Class[0], void.class).isSupported) {
            return;
        }
        // The on-ride, unpaid and confirm-on cards follow the saved global traffic preference.
        // Every other card turns traffic off, and the card's traffic icon is updated in both
        // cases.
        if ((this.fragment instanceof POrderOnRideFragment) || (this.fragment instanceof POrderDetailUnpaidFragment) || (this.fragment instanceof POrderConfirmOnFragment)) {
            setMapTrafficEnabled(AppPreferences.getInstance().readCachedBoolean("sp_global_traffic_enable", false));
            this.fragment.updateTrafficIcon();
        } else {
            setMapTrafficEnabled(false);
            if (this.fragment != null) {
                this.fragment.updateTrafficIcon();
            }
        }
    }

    public static void invokeRefreshMapState(POrderDetailActivity activity) {
        activity.updateTrafficSwitch();
    }
    public boolean isLoading = false;
    public int currentState;
    public IMarker driverMarker;
    public View attachedView;

    public boolean autoRefresh = true;
    public boolean isTrackingEnabled = false;
    public PassengerWaitTimeWindowPoi dropoffWaitWindow;
    public boolean isDetailShown = false;
    public boolean isPolling = false;
    public boolean isPaused;
    public int retryCount2 = 0;

    private void observeSafeSwitch() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24804, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        // The SecureViewModel is scoped to this activity and shared with cancelOrder and onResume.
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        secureViewModel.getSafeSwitchLiveData().observe(this, new Observer<SafeSwitchEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onChanged(SafeSwitchEntity safeSwitchEntity) {
                if (PatchProxy.proxy(new Object[]{safeSwitchEntity}, this, changeQuickRedirect, false, 24912, new Class[]{SafeSwitchEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Each emitted switch shows the safe-guard dialog with the ride attached. The
                // night prompt follows when the last response has night_popup 1, and then the
                // strong_popup ad is requested.
                applySafeSwitch(POrderDetailActivity.this, safeSwitchEntity);
                if (getOrderDetailResp(POrderDetailActivity.this) != null && getOrderDetailResp(POrderDetailActivity.this).getNight_popup() == 1) {
                    applyOrderDetail(POrderDetailActivity.this, getOrderDetailResp(POrderDetailActivity.this));
                }
                loadAd("strong_popup", "cx_carpool_click_hop_in", true);
            }
        });
    }

    public static void accessUpdateMapView(POrderDetailActivity activity) {
        activity.updateSctxMap();
    }

    private boolean isSctxOrderActive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24885, new Class[]{}, Boolean.TYPE);
        // True with a controller, a ride with sctx_sdk 1 to 4, and driver_status at most 40.
        // routeCallback uses it through isRideWaiting to choose the pickup branch.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : mapController != null && ride != null && (ride.getSctx_sdk() == 1 || ride.getSctx_sdk() == 2 || ride.getSctx_sdk() == 3 || ride.getSctx_sdk() == 4) && ride.getDriver_status() <= 40;
    }

    public static boolean accessDetailShown(POrderDetailActivity activity) {
        return activity.isDetailShown;
    }

    private boolean isArrivedLate() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24835, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (ride == null) return false;
        if (ride.getDriver_arrival_startpoi_time() == null
                || ride.getDriver_arrival_startpoi_time().isEmpty())
            return false;
        // A missing or empty arrival time, or one that parses to 0 or less, counts as not late. An
        // arrival at 08:03 for an 08:00 plan is late.
        long arrivalTime = TimeUtils.parseMillisEnUs(ride.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
        if (arrivalTime <= 0) return false;
        long planTime = TimeUtils.parseMillisEnUs(ride.getPlan_start_time(), "yyyyMMddHHmmss");
        return arrivalTime - planTime > 0;
    }

    public static void accessStartPolling(POrderDetailActivity activity) {
        activity.startPolling();
    }

    private boolean isOverdueUnstarted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24836, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (isOrderCompleted() || ride == null) return false;
        long planTime = TimeUtils.parseMillisEnUs(ride.getPlan_start_time(), "yyyyMMddHHmmss");
        // Not completed and past the planned start. It suppresses the IM ETA forwarding in
        // routeCallback.
        return System.currentTimeMillis() - planTime > 0;
    }

    public static void accessStopPolling(POrderDetailActivity activity) {
        activity.stopPolling();
    }

    /**
     * Reloads the order every refreshIntervalMs through refreshHandler's message 3. Only one poll
     * timer runs at a time.
     */
    private void startPolling() {
        if (pollTimer != null) {
            return;
        }
        // The period is read once here, so a later setRefreshInterval affects only a timer that is
        // started after stopPolling.
        pollTimer = new Timer();
        pollTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // The TimerTask runs off the main thread, so it only sends message 3, and
                // refreshHandler does the reload on the main thread.
                refreshHandler.sendEmptyMessage(3);
            }
        }, refreshIntervalMs, refreshIntervalMs);
    }

    private void stopPolling() {
        if (pollTimer != null) {
            pollTimer.cancel();
        }
        pollTimer = null;
    }

    private boolean isSctxSdkActive() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24891, new Class[]{}, Boolean.TYPE);
        // Dereferences ride, so it must be loaded. It is true for sctx_sdk 1, 2, 3 or 4.
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : ride.getSctx_sdk() == 1 || ride.getSctx_sdk() == 2 || ride.getSctx_sdk() == 3 || ride.getSctx_sdk() == 4;
    }

    public static GetOrderDetailResp getOrderDetailResp(POrderDetailActivity activity) {
        return activity.orderDetailResp;
    }

    private boolean isNewBaseOrderShowing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24894, new Class[]{}, Boolean.TYPE);
        return proxy.isSupported ? ((Boolean) proxy.result).booleanValue() : fragment != null && fragment instanceof NewBaseOrderFragment && ((NewBaseOrderFragment) fragment).isShowing();
    }

    public static PMapFragment accessMapFragment(POrderDetailActivity activity) {
        return activity.mapFragment;
    }

    private boolean isSctxTracking() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24821, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (mapController == null || ride == null || ride.getSctx_sdk() == 4) {
            return false;
        }
        // False for sctx_sdk 4 even with a DidaTXSyncHelper; otherwise true only when the
        // controller is that helper.
        return mapController instanceof DidaTXSyncHelper;
    }

    public static void accessUpdateMarkers(POrderDetailActivity activity) {
        activity.updateMarkers();
    }

    private boolean isMultiRideSecondTrack() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24778, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }

        if (ride.getMulti_track_info() == null) {
            return false;
        }
        if (ride.getMulti_ride() == null) {
            return false;
        }

        List<RideTrackInfoEntity> trackInfo = ride.getMulti_track_info();
        if (trackInfo.size() != 4) {
            return false;
        }
        // Only a four-stop trip whose second entry is this ride counts. The check reads the other
        // ride's big status (bigStatus2 when this ride is ride_id1) and returns whether it equals
        // 50.
        long second = trackInfo.get(1).getRide_id();
        if (!TextUtils.equals(trackInfo.get(1).getRide_id() + "", ride.getId())) {
            return false;
        }
        int orderState;
        if (second == ride.getMulti_ride().getRide_id1()) {
            orderState = ride.getMulti_ride().getBigStatus2();
        } else {
            orderState = ride.getMulti_ride().getBigStatus1();
        }
        return orderState == 50;
    }

    public static void accessCheckWaitingState(POrderDetailActivity activity) {
        activity.checkWaitingState();
    }

    private boolean isSctxPreDeparture() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24819, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Applies only to sctx_sdk 0. It holds for a big status from 40 up to 80, or from 30 up to
        // 40 when DateUtils3 puts the plan start inside the ride's driver-start remind window.
        boolean arriving = ride != null && ride.getSctx_sdk() == 0 && ride.getBigStatus() >= 40 && ride.getBigStatus() < 80;
        boolean preStart = ride != null && ride.getSctx_sdk() == 0 && ride.getBigStatus() >= 30 && ride.getBigStatus() < 40
                && DateUtils3.isInRemindWindow(ride.getPlan_start_time(), new Date(), ride.getRemind_driver_start());
        return arriving || preStart;
    }

    public static void accessEnableRideTracking(POrderDetailActivity activity) {
        activity.isTrackingEnabled = true;
    }

    private void checkLocationLogin() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24880, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        String lastOrderId = YawRouteGuard.getSavedOrderId();
        // When the yaw guard's saved order is this ride but the guard is not active, the user is
        // asked to pick the route again.
        boolean isSameOrder = chatType.equals(lastOrderId);
        if (isSameOrder && !YawRouteGuard.getInstance().isActive()) {
            DialogProviders.activityProvider(this).show(new ReChooseRouteDialogFactory.ReChooseRouter());
        }
    }

    @Override
    public String getRideId() {
        return chatType;
    }

    @Override
    public int getRideStatus() {
        return pageState;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24805, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // The light status bar is applied over flRoot here, and false is returned.
        ScreenUtil.applyLightStatusBar(this, this.flRoot);
        return false;
    }

    @Override
    public void onCallDisabled() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24852, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        POrderCancelFragment.trackEvent(this, "qckd_sfc_passenger_before_reply_cancel_completed_contact_cs_click", ride);
        StringBuffer faqUrl = new StringBuffer();
        faqUrl.append("web-helpcenter/?");
        faqUrl.append("type=1&cid=");
        faqUrl.append(UserManager.getCid());
        faqUrl.append("&rid=");
        faqUrl.append(ride.getId());
        faqUrl.append("&qiYvPageName=");
        // The help page number follows the big status: 30, 40 or 50 give 2, 60 or 70 give 3, 80
        // gives 4, and 90 gives 5. Any other status leaves qiYvPageName empty, so a status-60 ride
        // yields ...&qiYvPageName=3&highwayFeeGrayscale=...
        if (ride.getBigStatus() == 30 || ride.getBigStatus() == 40 || ride.getBigStatus() == 50) {
            faqUrl.append("2");
        } else if (ride.getBigStatus() == 60 || ride.getBigStatus() == 70) {
            faqUrl.append("3");
        } else if (ride.getBigStatus() == 80) {
            faqUrl.append("4");
        } else if (ride.getBigStatus() == 90) {
            faqUrl.append("5");
        }
        faqUrl.append("&highwayFeeGrayscale=");
        faqUrl.append(ride.getHighwayFeeGrayscale());
        WebviewActivity.start(this, ApiConfig.buildWebUrl(faqUrl.toString()), "", false, false, true);
    }

    @Override
    public void onRideLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24847, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Stamps lastEventTime and recomputes the map padding from the last role. routeCallback
        // uses that timestamp for its 15 s spacing.
        lastEventTime = System.currentTimeMillis();
        onStatusChanged(role, -1);
    }

    @Override
    public void onOrderLoaded() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24856, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendEscapeAction();
    }

    @Override
    public boolean isSharing() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24851, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Toggles traffic on the shared-route map if there is one, otherwise on the map fragment's
        // map, and returns the new state. With neither map, it returns true and changes nothing.
        if (mapView != null) {
            boolean trafficEnabled = mapView.getDdMap().isTrafficEnabled();
            mapView.getDdMap().setTrafficEnabled(!trafficEnabled);
            return !trafficEnabled;
        } else if (mapFragment == null || mapFragment.mapView == null) {
            return true;
        } else {
            boolean trafficEnabled = mapFragment.mapView.getDdMap().isTrafficEnabled();
            mapFragment.mapView.getDdMap().setTrafficEnabled(!trafficEnabled);
            return !trafficEnabled;
        }
    }

    /**
     * Called by the unpaid card once the payment went through: the evaluate guide is offered.
     */
    @Override
    public void showNetError() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24866, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        DialogProviders.activityProvider(this).show(new EvaluateGuideDialogDelegate.EvaluateGuide());
    }

    /**
     * No card of this screen pages a list, so there is no loading-more state to hide.
     */
    @Override
    public void hideLoadingMore() {
    }

    public int getPageIndex() {
        return retryCount2;
    }

    public void requestOrderDetail() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24859, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        AppLogger.d("SCTXTag", "\u8bf7\u6c42\u8ba2\u5355\u8be6\u60c5");
        // Set before dispatching, so onStart skips a second request until onStateChanged clears
        // the flag.
        isLoading = true;
        // Needs actionDispatcher, which loadOrderState sets during getIntentData. The driver id
        // goes along with the user's cid and chatType.
        actionDispatcher.dispatch(new PRefreshAction(UserManager.getCid(), chatType, driverId, null));
    }

    @Override
    public void showEmpty() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24855, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) return;
        QuickOrderInfo orderInfo = new QuickOrderInfo();
        // Start and end are swapped, so the quick order is the return trip. With 2 adults, 1
        // junior and 0 babies, it sets childNum 1 and 3 passengers. Without any split counts,
        // person_num all count as adults.
        orderInfo.setStartAddress(ride.getTo_poi());
        orderInfo.setEndAddress(ride.getFrom_poi());
        orderInfo.setPassengerNumber(ride.getPerson_num());
        if (ride.getPerson_num_junior() > 0 || ride.getPerson_num_baby() > 0) {
            orderInfo.setAdultNum(ride.getPerson_num_adult());
            orderInfo.setJuniorNum(ride.getPerson_num_junior());
            orderInfo.setBabyNum(ride.getPerson_num_baby());
            orderInfo.setChildNum(ride.getPerson_num_junior() + ride.getPerson_num_baby());
            orderInfo.setPassengerNumber(ride.getPerson_num_junior() + ride.getPerson_num_baby() + ride.getPerson_num_adult());
        } else if (ride.getPerson_num_adult() > 0 || ride.getPerson_num_child() > 0) {
            orderInfo.setAdultNum(ride.getPerson_num_adult());
            orderInfo.setJuniorNum(ride.getPerson_num_child());
            orderInfo.setBabyNum(0);
            orderInfo.setChildNum(ride.getPerson_num_child());
            orderInfo.setPassengerNumber(ride.getPerson_num_child() + ride.getPerson_num_adult());
        } else {
            orderInfo.setAdultNum(ride.getPerson_num());
            orderInfo.setJuniorNum(0);
            orderInfo.setBabyNum(0);
            orderInfo.setChildNum(0);
            orderInfo.setPassengerNumber(ride.getPerson_num());
        }

        orderInfo.setAcceptMore(ride.getJoinable() == 1);
        orderInfo.setFromType(1);
        openQuickOrder(orderInfo);
    }


    public boolean isOrderCompleted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24837, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (ride == null) {
            return false;
        }
        int orderState;
        // For a multi-ride, the matching bigStatus1 or bigStatus2 replaces the ride's own status.
        // Only status 50 returns true, so 40 and 60 both return false.
        if (ride.getMulti_ride() == null) {
            orderState = ride.getBigStatus();
        } else {
            orderState = ride.getBigStatus();
            if (TextUtils.equals(String.valueOf(ride.getMulti_ride().getRide_id1()),
                    ride.getId())) {
                orderState = ride.getMulti_ride().getBigStatus1();
            } else if (TextUtils.equals(String.valueOf(ride.getMulti_ride().getRide_id2()),
                    ride.getId())) {
                orderState = ride.getMulti_ride().getBigStatus2();
            }
        }
        if (orderState == 50) {
            return true;
        }
        return false;
    }

    @Override
    public void openPayHighway() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24872, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride != null) {
            PassengerPayHighwayActivity.startFromRide(this, ride);
        }
    }

    public boolean isBeforeStartTime() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24838, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (ride == null || ride.getDriver_status() != 50) {
            return false;
        }
        if (ride.getPassenger_status() >= 60) {
            return false;
        }
        // Requires driver_status 50 with no boarding yet, and the current time still before the
        // parsed plan start.
        long time = TimeUtils.parseMillisEnUs(ride.getPlan_start_time(), "yyyyMMddHHmmss");
        return System.currentTimeMillis() - time < 0;
    }

    public void cancelOrder() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24874, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) return;
        // Sends setSafeSwitch(1, ride id, "1", null) and clears autoRefresh. It is used on the
        // first on-ride state per ride and on EmptyPushOptionG.
        secureViewModel.setSafeSwitch(1, ride.getId(), "1", null);
        autoRefresh = false;
    }

    @Override
    public boolean canCancelOrder() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24834, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (ride == null) {
            return false;
        }
        // A single ride is cancellable from status 40 up to 60, and only below 50 for sctx_sdk 1.
        // A multi-ride is not cancellable once its own status reaches 60, nor while both rides are
        // below 40, so own 30 with the other ride at 40 returns true.
        if (ride.getMulti_ride() == null) {
            if (ride.getBigStatus() < 40) {
                return false;
            }
            int orderState = ride.getBigStatus();
            if ((ride.getSctx_sdk() == 1 && orderState >= 50) || orderState >= 60) {
                return false;
            }
        } else {
            int orderState = ride.getBigStatus();
            int otherState;
            // status of the other ride in the shared trip
            if (TextUtils.equals(String.valueOf(ride.getMulti_ride().getRide_id1()),
                    ride.getId())) {
                otherState = ride.getMulti_ride().getBigStatus2();
            } else {
                otherState = ride.getMulti_ride().getBigStatus1();
            }
            if (otherState < 40 && orderState < 40 || orderState >= 60) {
                return false;
            }
        }
        return true;
    }

    public boolean checkLocationPermission() {
        boolean result;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24793, new Class[]{}, Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        // Returns true only when permission was missing and the dialog was shown, with chatType
        // passed along, and false when permission is granted.
        LocationPermissionHelper helper = new LocationPermissionHelper(this);
        if (helper.hasLocationPermission()) {
            result = false;
        } else {
            //无定位权限，弹框并return true
            helper.showPermissionDialogForOrder("PlaceAnOrderHelper", getString(com.belralor.booking.R.string.title_open_location_permission_subtitle_passenger2),
                    getString(com.belralor.booking.R.string.common_this_no), chatType);
            result = true;
        }
        return result;
    }

    @Override
    public void onRefreshComplete() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24873, new Class[]{}, Void.TYPE).isSupported) {
            return;
        }
        if (ride == null) {
            return;
        }
        // Reuses the PayFragment already added under its tag. A new one is committed
        // synchronously, so startOtherPay runs on an attached fragment.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag(PayFragment.class.getSimpleName());
        if (fragment == null) {
            if (payFragment == null) {
                payFragment = PayFragment.newInstance(2);
            }
            getSupportFragmentManager().beginTransaction().add(payFragment, PayFragment.class.getSimpleName()).commitNowAllowingStateLoss();
        } else {
            payFragment = (PayFragment) fragment;
        }
        // The highway price is parsed with parseIntOrZero, so text that cannot be parsed pays 0.
        // The progress dialog follows the pay fragment's loading calls.
        payFragment.startOtherPay(new PayFragment.PayCallbackAdapter() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hideLoading() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 24939, new Class[]{}, Void.TYPE).isSupported) {
                    return;
                }
                super.hideLoading();
                POrderDetailActivity.this.dismissProgressDialog();
            }

            @Override
            public void showLoading(String message) {
                if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 24938, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.showLoading(message);
                POrderDetailActivity.this.showProgressDialog("");
            }


            @Override
            public void onPayResultCode(int status, PayResultEntity entity) {
                if (PatchProxy.proxy(new Object[]{new Integer(status), entity}, this, changeQuickRedirect, false, 24937, new Class[]{Integer.TYPE, PayResultEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                if (POrderDetailActivity.this.isDestroyed()) {
                    return;
                }
                switch (status) {
                    case -1:
                        if (entity != null) {
                            PayResultNewActivity.launchCarpoolPayResult(POrderDetailActivity.this, chatType, "", false, entity.order_state,
                                    entity.pay_state, 4, "");
                        } else {
                            PayResultNewActivity.launchCarpoolPayResult(POrderDetailActivity.this, chatType, "", false, 0, -1, 4, "");
                        }
                    case -3:
                        POrderDetailActivity.this.requestOrderDetail();
                        break;
                    // A successful payment reloads the detail and shows a toast.
                    case 1:
                        POrderDetailActivity.this.requestOrderDetail();
                        ToastUtil.showToast("\u652f\u4ed8\u6210\u529f");
                        break;
                }
            }
        }, chatType, NumberUtils.parseIntOrZero(ride.getHigh_way_price()));
    }

    /**
     * The page-level big status. onStateChanged takes it from the state, and refreshOrderDetail
     * derives it with the fallbacks shown there.
     */
    public int bigStatus;
    /**
     * refreshOrderDetail compares against this to decide between updating the card in place and
     * running a full transaction.
     */
    public int lastBigStatus;
    /**
     * Set by push 178 for this ride while no complete card shows, and passed to the next
     * POrderCompleteNewFragment.
     */
    public boolean isOrderChanged = false;
    /**
     * True from onCreate and false after onPause, so onResume sends its page view only when coming
     * back from a pause, not on the first resume.
     */
    public boolean hasTrackedPageView = false;
    public boolean isCompleted = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        ActivityInfo.startTraceActivity(POrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 24790, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            ActivityInfo.endTraceActivity(POrderDetailActivity.class.getName());
            return;
        }
        // The take-order flags are read before super.onCreate, because the window transitions
        // below depend on them.
        isFromTakeOrder = false;
        isTakeOrderFlag = false;
        hasTrackedPageView = true;
        if (getIntent() != null) {
            isFromTakeOrder = getIntent().getBooleanExtra("IS_FROM_TAKE_ORDER", false);
            isTakeOrderFlag = getIntent().getBooleanExtra("IS_FROM_TAKE_ORDER", false);
            isEtaUpdated = getIntent().getBooleanExtra("IS_NEED_CHECK_LOCATION", false);
            orderNo = (getIntent().hasExtra("REMIND_TYPE") ? getIntent().getStringExtra("REMIND_TYPE") : null);
        }

        // Opened from take-order on API levels above M, the page uses 350 ms fades for enter and
        // exit and a 400 ms AutoTransition for shared elements.
        if (isFromTakeOrder) {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                getWindow().setEnterTransition(new Fade().setDuration(350));
                getWindow().setExitTransition(new Fade().setDuration(350));
                TransitionSet autoTransition = new AutoTransition().setDuration(400);
                autoTransition.setOrdering(0);
                getWindow().setSharedElementEnterTransition(autoTransition);
            }
        }
        super.onCreate(savedInstanceState);
        // The screenshot cached by PassengerOrderNavigator is shown once and the static is
        // cleared. It is hidden 400 ms after the main queue first goes idle, and returning false
        // removes the idle handler after one run.
        if (isFromTakeOrder && PassengerOrderNavigator.cachedBitmap != null) {
            submitScreenShot.setBitmap(PassengerOrderNavigator.cachedBitmap);
            PassengerOrderNavigator.cachedBitmap = null;
            Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean queueIdle() {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24962, new Class[0], Boolean.TYPE);
                    if (result.isSupported) {
                        return (Boolean) result.result;
                    }
                    getTimerHandler(POrderDetailActivity.this).postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24963, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            submitScreenShot.setVisibility(View.INVISIBLE);
                        }
                    }, 400);
                    return false;
                }
            });
        } else {
            submitScreenShot.setVisibility(View.GONE);
        }
        // Binds each dialog data type to its factory, so later show or dispatchData calls with an
        // instance of that type open the matching dialog.
        DialogProviders.activityProvider(this)
                .register(AdEntityVO.class, new AdDialogHelper())
                .register(YawWarningPresenter.YawWarning.class, new YawWarningPresenter())
                .register(SafeSwitchEntity.class, new SafeGuardDialogFactory())
                .register(CancelOrderDialogHelper.CancelOrderData.class, new CancelOrderDialogHelper(() -> {
                    PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24906, new Class[0], Unit.class);
                    if (result.isSupported) {
                        return (Unit) result.result;
                    }
                    // Closing the cancel-order dialog reloads the detail.
                    requestOrderDetail();
                    return null;
                }))
                .register(NightPopGirlsEntity.class, new NightPopGirlsDialogFactory())
                .register(ReChooseRouteDialogFactory.ReChooseRouter.class, new ReChooseRouteDialogFactory(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24905, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    YawSelectRouteActivity.start(DiDaApplicationLike.getCurrentActivity(), 0 ,chatType, ride, 0);
                }))
                .register(QuickPassOpenGuideDialogFactory.QuickPayGuide.class, new QuickPassOpenGuideDialogFactory(new QuickPassOpenGuideDialogFactory.QuickPayGuideListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void open() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24966, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        refreshPayState(POrderDetailActivity.this);
                    }

                    @Override
                    public void dismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24968, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        loadAd("ride_paid", "boot", false);
                    }

                    @Override
                    public void onSkip() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24967, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        Map<String, Object> orderIdMap = new HashMap<>();
                        orderIdMap.put("order_id", chatType);
                        AdReporter.onEvent(POrderDetailActivity.this, "ckd_service_sfc_passenger_click_not_quick_pay", orderIdMap);
                    }
                }))
                .register(EvaluateGuideDialogDelegate.EvaluateGuide.class, new EvaluateGuideDialogDelegate(new EvaluateGuideDialogDelegate.OnEvaluateSelectListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;
                    @Override
                    public void onEvaluateSelected(int selected) {
                        if (PatchProxy.proxy(new Object[]{selected}, this, changeQuickRedirect, false, 24964, new Class[]{int.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        // Acts only on a complete card whose animation has finished. Choice 3
                        // opens the experience dialog, and the others open the evaluate page with
                        // selected == 2 as its flag.
                        if (fragment instanceof POrderCompleteNewFragment && fragment.isAnimationFinished()) {
                            if (ride != null) {
                                if (selected == 3) {
                                    ((POrderCompleteNewFragment) fragment).showExperienceDialog();
                                } else {
                                    V3UserSimpleInfoEntity driver = ride.getDriver_user_info();
                                    CarpoolEvaluateActivity.start(POrderDetailActivity.this, selected == 2, ride.getId(), driver.getLogourl(), "0", 2, ride.getCidForDriver());
                                }
                            }
                        }
                    }

                    @Override
                    public void onDismiss() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24965, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        // When the evaluate guide closes, the wait countdown or sync is resumed
                        // through checkWaitingState.
                        accessCheckWaitingState(POrderDetailActivity.this);
                    }
                }))
                .register(NPSSurveyDialogData.class, new NpsSurveyDialogProvider());

        TempRecordCache.removeExpired();
        BusDispatcher.postLocal(this);
        // A saved ride id is restored before getIntentData reads the intent.
        if (savedInstanceState != null) {
            chatType = savedInstanceState.getString("ride_entity_id");
        }
        getIntentData();

        AppLogger.infoTagged("SCTXTag", "onCreate 注册监听");
        // Paired with removeEtaListener in onDestroy.
        ImServiceBridge.INSTANCE.addEtaListener(etaListener);

        // About 100 ms later, at the next idle moment, it checks the location permission, but only
        // on a visible page and when getBlockProcessWhenNoLocationPermission is 0.
        UiHandler.postDelay(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24908, new Class[0], Void.TYPE).isSupported) {
                    return;
                }
                Looper.myQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean queueIdle() {
                        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24909, new Class[0], Boolean.TYPE);
                        if (result.isSupported) {
                            return (Boolean) result.result;
                        }
                        if (isFinishing() || isDestroyed()) {
                            return false;
                        }
                        int low3_5 = DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission();
                        if (isPageVisibleOf(POrderDetailActivity.this) && low3_5 == 0) {
                            checkLocationPermission();
                        }
                        return false;
                    }
                });
            }
        }, 100);

        // Same key as EVENT_STATION_STYLE_UPDATE. A true value reloads the order.
        LiveDataBus.get().getLiveData("STATION_STYLE_UPDATE", Boolean.class)
                .observe(this, new Observer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Boolean needUpdate) {
                        if (PatchProxy.proxy(new Object[]{needUpdate}, this, changeQuickRedirect, false, 24910, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (needUpdate) {
                            loadOrderDetail(POrderDetailActivity.this);
                        }
                    }
                });
        ActivityInfo.endTraceActivity(POrderDetailActivity.class.getName());
    }

    @Override
    public void initView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24803, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        ButterKnife.bind(this);
        observeSafeSwitch();
        //获取状态栏高度
        ViewGroup.MarginLayoutParams md = ((ViewGroup.MarginLayoutParams) ivBack.getLayoutParams());
        // The back button sits below the status bar, the ad 40 dp lower, and the empty-state back
        // button at the status-bar height.
        md.topMargin = mapTopOffset = StatusBarUtil.getStatusBarHeight(this);
        ivBack.setLayoutParams(md);

        //京东广告
        ViewGroup.MarginLayoutParams jdParams = (ViewGroup.MarginLayoutParams) jdAdView.getLayoutParams();
        jdParams.topMargin = mapTopOffset + ScreenUtil.dpToPx(40);
        jdAdView.setLayoutParams(jdParams);

        ViewGroup.MarginLayoutParams jd_empty_Params = (ViewGroup.MarginLayoutParams) iv_empty_Back.getLayoutParams();
        jd_empty_Params.topMargin = mapTopOffset;
        iv_empty_Back.setLayoutParams(jd_empty_Params);

        // The touch collapses a visible ad, and returning false lets the event reach the views
        // below.
        touchView.setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, 24911, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                if (jdAdView != null && jdAdView.getVisibility() == View.VISIBLE) {
                    jdAdView.collapse();
                }
                return false;
            }
        });

        ll_empty.setVisibility(View.GONE);
        // Expanding or hiding the ad changes the reserved top height, so the padding is
        // recomputed.
        jdAdView.setOnExpandChangeListener(isExpand -> {
            if (PatchProxy.proxy(new Object[]{new Byte(isExpand ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24904, new Class[]{boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (isExpand || jdAdView.getVisibility() != View.VISIBLE) {
                onStatusChanged(role, -1);
            }
        });

        // Opens the configured feedback URL with &rid= and the ride id, signed, then reports the
        // click. It does nothing before a ride loads.
        ivFeedBack.setOnClickListener(view -> {
            if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24903, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            if (ride != null) {
                WebviewActivity.openUrl(topActivity,
                        ApiConfig.signUrl(DynamicConfigManager.getInstance().getUrlConfig().getPassengerCarpoolDetail_FeedBackUrl() + "&rid=" + ride.getId()));
                trackRideFeedbackClick();
            }
        });
        flRoot.setDragTarget(ivFeedBack);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.proxy(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 24860, new Class[]{int.class, int.class, Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);

        // The active card and the pay fragment get the result first, then the bus.
        if (fragment != null && fragment.isAdded()) {
            fragment.onActivityResult(requestCode, resultCode, data);
        }

        if (payFragment != null && payFragment.isAdded()) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }

        //发送activity 结果
        BusDispatcher.postToBus(new ActivityResult(requestCode, resultCode, data));
        switch (requestCode) {
            case REQUEST_CODE_ORDER:
                // A new ride id replaces chatType. With ride null and isFromTakeOrder true,
                // onStart requests afresh, and the null fragment makes onStateChanged build a new
                // card.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    chatType = data.getStringExtra("ride_entity_id");
                    cancelSent = data.getBooleanExtra("show_dialog", false);
                    bigStatus = 0;
                    lastBigStatus = 0;
                    ride = null;
                    fragment = null;
                    isFromTakeOrder = true;
                }
                break;
            // Code 1001 with EVALUATE_RESULT false reports the rating, with EVALUATE_COUNT > 0 as
            // the second flag. The evaluate guide is shown afterwards for any result.
            case 1001:
                if (resultCode == Activity.RESULT_OK && null != data) {
                    boolean passiveEvaluate = data.getBooleanExtra("EVALUATE_RESULT", true);
                    int evaluateCount = data.getIntExtra("EVALUATE_COUNT", 0);
                    if (!passiveEvaluate) {
                        if (evaluateCount > 0) {
                            onRatingSubmitted(true, true);
                        } else {
                            onRatingSubmitted(true, false);
                        }
                    }
                }
                DialogProviders.activityProvider(this)
                        .show(new EvaluateGuideDialogDelegate.EvaluateGuide());
                break;
            // Code 8226 with RESULT_OK shows a toast one second later.
            case 8226:
                if (resultCode == Activity.RESULT_OK) {
                    new Handler().postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24930, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            ToastUtil.showToast("添加成功");
                        }
                    }, 1000);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24807, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // On the empty state, back simply finishes. Otherwise the card can veto by returning
        // false, and backToHome with a loaded ride opens the home page instead of finishing.
        if (ll_empty.getVisibility() != View.VISIBLE) {
            if (fragment == null || fragment.onBackPressed()) {
                if (backToHome && ride != null) {
                    IndexNewActivity.startActivity(this);
                } else {
                    finish();
                }
            }
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        ActivityInfo.pauseActivity(POrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24799, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endPauseActivity(POrderDetailActivity.class.getName());
            return;
        }
        super.onPause();
        // Marks the page hidden, so a map created while paused is not resumed in updateSctxMap.
        isPageVisible = false;
        hasTrackedPageView = false;

        if (null != mapView) {
            mapView.pause();
            TYPE type = mapView.getType();
            if (type == TYPE.BAIDU) {
            } else if (type == TYPE.GAODE) {
            }
        }
        if (null != mapController) {
            mapController.pause();
        }
        ActivityInfo.endPauseActivity(POrderDetailActivity.class.getName());
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24802, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Pending refreshHandler work, such as delayed map removal, polling starts and message 3,
        // is dropped before teardown.
        submitScreenShot.recycleBitmaps();
        refreshHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
        BusDispatcher.postSubscribed(this);
        if (mapController != null) {
            mapController.release();
            mapController = null;
        }

        // Every map type except GAODE is destroyed here, which matches the delayed removal paths.
        if (mapView != null && mapView.getType() != TYPE.GAODE) {
            mapView.destroy();
        }
        actionDispatcher.unsubscribe(this);

        ImServiceBridge.INSTANCE.removeEtaListener(etaListener);
        // Both countdown timers and the poll timer are stopped, so no TimerTask posts into the
        // finished activity.
        cancelRefreshTimer();
        cancelPollTimer();
        stopPolling();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OrderStatusEvent2 event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24808, new Class[]{OrderStatusEvent2.class}, Void.TYPE).isSupported) {
            return;
        }
        int msgType = event.getMsgType();
        long rideId = event.getRideId();
        switch (msgType) {
            // Push 1002 requests the red flower for its ride. Pushes 154, 173 and 332 reload the
            // detail. Push 178 only flags the order as changed when it is this ride and no
            // complete card is showing.
            case 1002:
                requestRedFlower(rideId);
                break;
            case 154:
            case 173:
            case 332:
                requestOrderDetail();
                break;
            case 178:
                if (!(fragment instanceof POrderCompleteNewFragment) && ride != null && TextHelper.isEqual(String.valueOf(rideId), ride.getId())) {
                    this.isOrderChanged = true;
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMapChangeFinish(CameraParams status, boolean reason) {
        if (PatchProxy.proxy(new Object[]{status, new Byte(reason ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24861, new Class[]{CameraParams.class, boolean.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onMapChangeFinish(status, reason);
        if (null != fragment) {
            fragment.showOverlayAfterAnimation();
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.proxy(new Object[]{intent}, this, changeQuickRedirect, false, 24794, new Class[]{Intent.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onNewIntent(intent);
        // Replaces the stored intent, so getIntentData reads the new extras, including a different
        // ride id.
        setIntent(intent);
        getIntentData();
    }
    public boolean hasStarted;
    public boolean isRideIdChanged = false;
    public boolean sctxLiteEnabled = false;
    public boolean isRouteShown = false;

    @Override
    public void onResume() {
        ActivityInfo.resumeActivity(POrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24798, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endResumeTrace(POrderDetailActivity.class.getName());
            return;
        }
        super.onResume();
        // Resumes the map and then the controller. Both wait on isPageVisible becoming true.
        isPageVisible = true;
        if (mapView != null) {
            TYPE type = mapView.getType();
            mapView.resume();
            if (mapController != null) {
                mapController.resume();
            }
        }

        // When recording permission or authorization is missing, the voice switch is updated with
        // type 1 for this ride.
        if(!RecordManager.getInstance().isRecordPermissionGranted(this)||
                !RecordManager.getInstance().isRecordAuthorizationGranted()){
            if(secureViewModel!=null&&!TextUtils.isEmpty(chatType)){
                secureViewModel.updateVoiceSwitchFromApp(1,chatType,"1",2);
            }
        }

        if (fragment != null && fragment instanceof PassengerRadarNewFragment) {
            StatusBarUtil.resetStatusBarStyle(this, flMap);
        }

        // A page view is sent here only after a pause, and never on the radar card.
        if (!(fragment instanceof PassengerRadarNewFragment) && !hasTrackedPageView && ride != null) {
            Map<String, Object> map = new HashMap<>();
            map.put("ride_id", chatType);
            map.put("status_p", ride.getPassenger_status());
            map.put("status_d", ride.getDriver_status());
            AdReporter.onEvent(this, "ddcx_sfc_passenger_order_page_pageview", map);
        }
        ActivityInfo.endResumeTrace(POrderDetailActivity.class.getName());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.proxy(new Object[]{outState}, this, changeQuickRedirect, false, 24801, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onSaveInstanceState(outState);
        outState.putString("ride_entity_id", chatType);
    }

    @Override
    public void onStart() {
        ActivityInfo.onStartTrace(POrderDetailActivity.class.getName());
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24797, new Class[0], Void.TYPE).isSupported) {
            ActivityInfo.endStartTrace(POrderDetailActivity.class.getName());
            return;
        }
        super.onStart();
        // A cancelled order (90) that is already loaded is not reloaded. A request already in
        // flight is not repeated. Right after a take-order handover with the ride set, the flags
        // are cleared instead of fetching.
        if (ride != null && bigStatus == 90 && !isRideIdChanged) {
            isRideIdChanged = false;
            ActivityInfo.endStartTrace(POrderDetailActivity.class.getName());
            return;
        }
        if (isLoading) {
            ActivityInfo.endStartTrace(POrderDetailActivity.class.getName());
            return;
        }
        if (isFromTakeOrder && ride != null) {
            isFromTakeOrder = false;
            isTakeOrderFlag = false;
        } else {
            requestOrderDetail();
        }


        ActivityInfo.endStartTrace(POrderDetailActivity.class.getName());
    }

    @Override
    public void onStop() {
        ActivityInfo.stopActivity();
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24800, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onStop();
    }

    @OnClick({R.id.ivBack, R.id.tv_empty_retry, R.id.iv_empty_Back})
    public void onViewClicked(View view) {
        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24806, new Class[]{View.class}, Void.TYPE).isSupported) {
            return;
        }
        switch (view.getId()) {
            case R.id.ivBack:
            case R.id.iv_empty_Back:
                onBackPressed();
                break;
            case R.id.tv_empty_retry:
                requestOrderDetail();
                break;
        }
    }

    @Override
    public void refreshOrder() {
        requestOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshOrder(EmptyModelTwo event) {
        if (PatchProxy.proxy(new Object[]{event}, this, changeQuickRedirect, false, 24815, new Class[]{EmptyModelTwo.class}, Void.TYPE).isSupported) {
            return;
        }
        if (isFinishing()) {
            return;
        }
        // This bus event reloads only while the radar card shows.
        if (fragment instanceof PassengerRadarNewFragment) {
            requestOrderDetail();
        }
    }


    @Override
    public Fragment getCurrentFragment() {
        return fragment;
    }

    private String buildRideQuery(RideEntity ride) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{ride}, this, changeQuickRedirect, false, 24830, new Class[]{RideEntity.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // Also records currentRideId and the session ride id, which the ETA reports send.
        if(ride.getId()!=null){
            currentRideId = ride.getId();
            PassengerSession.getInstance().setRideId(currentRideId);
        }
        // A single ride's key comes from its own id. A multi-ride reports and combines all three
        // ride ids.
        if (ride.getMulti_ride() == null) {
            return NavigationManager.buildCarpoolKey(ride.getId(), null);
        } else {
            NavigationManager.reportKeys(String.valueOf(ride.getMulti_ride().getRide_id1()),
                    String.valueOf(ride.getMulti_ride().getRide_id2()),
                    String.valueOf(ride.getMulti_ride().getRide_id3()));
            return NavigationManager.buildCarpoolKey(String.valueOf(ride.getMulti_ride().getRide_id1()),
                    String.valueOf(ride.getMulti_ride().getRide_id2()),
                    String.valueOf(ride.getMulti_ride().getRide_id3()));
        }
    }

    public void setMapTrafficEnabled(boolean enabled) {
        if (PatchProxy.proxy(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24850, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Prefers the shared-route map and writes only when the value differs. Otherwise it falls
        // back to the fragment's map.
        if(mapView != null && mapView.getDdMap() != null){
            if (mapView.getDdMap().isTrafficEnabled() != enabled) {
                mapView.getDdMap().setTrafficEnabled(enabled);
            }
        }else if(mapFragment != null && mapFragment.mapView != null){
            mapFragment.mapView.getDdMap().setTrafficEnabled(enabled);
        }
    }

    private MapPointEntity getSegmentPoint(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 24825, new Class[]{Integer.TYPE}, MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        List<RideTrackInfoEntity> rideTrackInfoEntityList = ride.getMulti_track_info();
        if (rideTrackInfoEntityList == null || rideTrackInfoEntityList.isEmpty()) {
            return null;
        }

        // The list is copied so the leading entry can be dropped for 5- and 7-point tracks
        List<RideTrackInfoEntity> list = new ArrayList<>(rideTrackInfoEntityList);
        // With 4 entries, index 2 is a drop-off, so it uses to_poi. With 6, index 2 is the third
        // pickup, so it uses from_poi. Indices 0 and 1 use from_poi and 3 up use to_poi. An index
        // past the list throws.
        if (list.size() == 5 || list.size() == 7) {
            list.remove(0);
        }

        RideTrackInfoEntity trackInfo = list.get(index);
        MapLineEntity line;
        // The stop's ride id picks map_line1 or map_line2, and any other id picks map_line3. A
        // missing line yields null.
        if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id1()) {
            line = ride.getMulti_ride().getMap_line1();
        } else if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id2()) {
            line = ride.getMulti_ride().getMap_line2();
        } else {
            line = ride.getMulti_ride().getMap_line3();
        }

        if (line == null) {
            return null;
        }

        MapPointEntity point = null;
        if (index <= 1) {
            point = line.getFrom_poi();
        } else if (index >= 3) {
            point = line.getTo_poi();
        } else if (index == 2) {
            point = (list.size() == 4) ? line.getTo_poi() : line.getFrom_poi();
        }

        return point;
    }

    private MapPointEntity getTrackPoint(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 24824, new Class[]{Integer.TYPE}, MapPointEntity.class);
        if (result.isSupported) {
            return (MapPointEntity) result.result;
        }
        List<RideTrackInfoEntity> rideTrackInfoEntityList = ride.getMulti_track_info();
        if (rideTrackInfoEntityList == null || rideTrackInfoEntityList.isEmpty()) {
            return null;
        }
        // Same rules as getSegmentPoint but on the untrimmed list, so for 5 or 7 entries index 0
        // is the extra leading entry.
        RideTrackInfoEntity trackInfo = rideTrackInfoEntityList.get(index);
        MapLineEntity line;
        if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id1()) {
            line = ride.getMulti_ride().getMap_line1();
        } else if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id2()) {
            line = ride.getMulti_ride().getMap_line2();
        } else {
            line = ride.getMulti_ride().getMap_line3();
        }
        if (line == null) {
            return null;
        }
        MapPointEntity point = null;
        if (index <= 1) {
            point = line.getFrom_poi();
        } else if (index >= 3) {
            point = line.getTo_poi();
        } else if (index == 2) {
            point = (rideTrackInfoEntityList.size() == 4) ? line.getTo_poi() : line.getFrom_poi();
        }
        return point;
    }

    private int getMultiRideBigStatus(int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 24823, new Class[]{Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Uses the same trimmed indexing as getSegmentPoint. It requires the track list and
        // multi_ride to be present.
        List<RideTrackInfoEntity> rideTrackInfoEntityList = ride.getMulti_track_info();
        List<RideTrackInfoEntity> list = new ArrayList(rideTrackInfoEntityList);
        if (list.size() == 5 || list.size() == 7) {
            list.remove(0);
        }
        RideTrackInfoEntity trackInfo = list.get(index);
        int multiStatus = 1;
        if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id1()) {
            multiStatus = ride.getMulti_ride().getBigStatus1();
        } else if (trackInfo.getRide_id() == ride.getMulti_ride().getRide_id2()) {
            multiStatus = ride.getMulti_ride().getBigStatus2();
        } else {
            multiStatus = ride.getMulti_ride().getBigStatus3();
        }
        return multiStatus;
    }

    private int computeRideIndex(RideEntity curRide) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{curRide}, this, changeQuickRedirect, false, 24833, new Class[]{RideEntity.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // A single ride uses the switch, so 40 gives 1 and 70 gives 4. Multi-rides give 1 below
        // 50, 2 at 50, and 3 above.
        if (curRide.getMulti_ride() == null) {
            int bigStatus = curRide.getBigStatus();
            switch (bigStatus) {
                case -2:
                case 0:
                case 10:
                case 20:
                case 80:
                default:
                    return 0;
                case 30:
                case 40:
                    return 1;
                case 50:
                    return 2;
                case 60:
                    return 3;
                case 70:
                case 90:
                    return 4;
            }
        } else if (curRide != null) {
            if (curRide.getBigStatus() < 50) {
                return 1;
            } else if (curRide.getBigStatus() == 50) {
                return 2;
            } else if (curRide.getBigStatus() < 60) {
                return 3;
            } else {
                return 3;
            }
        }
        return 3;
    }

    private int computeWaitIndex(int step, int status) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(step), new Integer(status)}, this, changeQuickRedirect, false, 24832, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        // Gives the same values as computeRideIndex, read from the ride field. updateSctxMap and
        // buildSimpleRideInfo choose it for sctx_sdk 4.
        if (ride.getMulti_ride() == null) {
            int bigStatus = ride.getBigStatus();
            switch (bigStatus) {
                case -2:
                case 0:
                case 10:
                case 20:
                case 80:
                default:
                    return 0;
                case 30:
                case 40:
                    return 1;
                case 50:
                    return 2;
                case 60:
                    return 3;
                case 70:
                case 90:
                    return 4;
            }
        } else {
            if (ride != null) {
                if (ride.getBigStatus() < 50) {
                    return 1;
                } else if (ride.getBigStatus() == 50) {
                    return 2;
                } else if (ride.getBigStatus() < 60) {
                    return 3;
                } else {
                    return 3;
                }
            }
            return 3;
        }
    }

    private void setSctxLite(boolean lite) {
        if (PatchProxy.proxy(new Object[]{new Byte(lite ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24782, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Only the confirm-on card reacts. Its urge button follows the lite flag.
        if (fragment instanceof POrderConfirmOnFragment) {
            ((POrderConfirmOnFragment) fragment).setUrgeButtonVisible(lite);
            // Report only when the lite state actually changes
            if (sctxLiteEnabled != lite) {
                // Going from false to true reports type 1, and from true to false reports type 2.
                // A repeat of the same value reports nothing.
                Map<String, Object> map = new HashMap<>();
                map.put("order_id", chatType);
                map.put("type", lite ? 1 : 2);
                AdReporter.onEvent(context, "ckd_isenter_sctx_lite", map);
                sctxLiteEnabled = lite;
            }
        }
    }

    private void showCancelDialog(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 24868, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The dialog cannot be cancelled, so dismissing it is the only path to the reload.
        AlertDialog dialog = new AlertDialog.Builder()
                .setTitle(ResourceUtil.getInstance().getString(R.string.driver_order_cancel))
                .setMessage(ResourceUtil.getInstance().getString(R.string.driver_find_new_driver))
                .setConfirmText("我知道了")
                .setHideCancel(true)
                .setDismissListener(new AlertDialog.DismissListener() {
                    @Override
                    public void onDismiss(AlertDialog dialog1) {
                        if (PatchProxy.proxy(new Object[]{dialog1}, this, changeQuickRedirect, false, 24931, new Class[]{AlertDialog.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        POrderDetailActivity.this.chatType = rideId;
                        // Saves the pause state for the new ride id and reloads it. This needs
                        // ride to be loaded.
                        PauseStateStore.INSTANCE.savePauseState(POrderDetailActivity.this.chatType, ride.isZhiMaOrder());
                        requestOrderDetail();
                    }
                })
                .build();
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), logTag);
    }


    @Override
    public void onDriverArrived() {
        isDriverArrived = true;
    }

    /**
     * A change of the big status reloads the order detail; the same status does nothing.
     */
    @Override
    public void onRideStatusChanged(int oldBigStatus, int newBigStatus) {
        if (oldBigStatus != newBigStatus) {
            requestOrderDetail();
        }
    }

    @Override
    public void onStatusChanged(int paySrc, int canRejectOrder) {
        if (PatchProxy.proxy(new Object[]{new Integer(paySrc), new Integer(canRejectOrder)}, this, changeQuickRedirect, false, 24846, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The reserved top height is 50 dp plus the status bar, 120 dp with an open ad, 165 dp at
        // big status 13 or below, and 115 dp at 20 (235 dp on the unpaid card). A cancellable
        // order adds 30 dp.
        int tripRemindHeight = ScreenUtil.dpToPx(50.0F) + mapTopOffset;
        if (jdAdView.getVisibility() == View.VISIBLE && !jdAdView.closed) {
            tripRemindHeight = ScreenUtil.dpToPx(120.0F) + mapTopOffset;
        }
        if (bigStatus <= 13) {
            tripRemindHeight = ScreenUtil.dpToPx(165.0F) + mapTopOffset;
        }
        if (bigStatus == 20) {
            tripRemindHeight = ScreenUtil.dpToPx(115.0F) + mapTopOffset;
            if (fragment != null && fragment instanceof POrderDetailUnpaidFragment) {
                tripRemindHeight = ScreenUtil.dpToPx(235.0F) + mapTopOffset;
            }
        }

        if (canCancelOrder()) {
            tripRemindHeight += ScreenUtil.dpToPx(30.0F);
        }

        if (mapController != null && mapController instanceof DidaTXSyncHelper) {
            // At density 3 with a 72 px status bar, status 40, no ad and cancellable: 150+72+90 =
            // 312, so bottomOffset is 432. A role of 0 becomes 432, and updateMapRect gets top 432
            // and bottom 432+150.
            int bottomOffset = tripRemindHeight + ScreenUtil.dpToPx(40.0F);
            if (bigStatus == 20) {
                tripRemindHeight = ScreenUtil.dpToPx(115.0F) + mapTopOffset;
                if (fragment != null && fragment instanceof POrderDetailUnpaidFragment) {
                    tripRemindHeight = ScreenUtil.dpToPx(235.0F) + mapTopOffset;
                }
            }
            paySrc = Math.max(paySrc, bottomOffset);
            setMapPadding(ScreenUtil.dpToPx(80.0F), ScreenUtil.dpToPx(80.0F), bottomOffset, paySrc);
            // Message 2 is re-armed for 1050 ms after the last padding change, so a burst of calls
            // posts a single map-animation-finished event.
            messageHandler.removeMessages(2);
            messageHandler.sendEmptyMessageDelayed(2, 1050L);
        }

        // The plain map fragment takes the reserved top height and the larger of it and the
        // incoming padding.
        if (mapFragment != null && mapFragment.isAdded()) {
            paySrc = Math.max(paySrc, tripRemindHeight);
            mapFragment.setBottomHeight(tripRemindHeight);
            mapFragment.setPadding2(paySrc);
        }
        // The final padding is stored for the next call, and the card hides its map overlay.
        this.role = paySrc;
        if (fragment != null) {
            fragment.hideMapOverlay();
        }
    }

    private void updateMapRect(int top, int bottom) {
        if (PatchProxy.proxy(new Object[]{new Integer(top), new Integer(bottom)}, this, changeQuickRedirect, false, 24849, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mapController != null) {
            try {
                isNewBaseOrderShowing();
                // Bounds are reset before the new rectangle is applied. The bottom gets 50 dp
                // more, and left/right are 80/40 dp when defaultFlag is set and 40/80 dp
                // otherwise. A NullPointerException here is ignored.
                mapController.resetBounds();
                Rect rect = new Rect(defaultFlag ? ScreenUtil.dpToPx(80.0F) : ScreenUtil.dpToPx(40.0F), top, defaultFlag ? ScreenUtil.dpToPx(40.0F) : ScreenUtil.dpToPx(80.0F), bottom + ScreenUtil.dpToPx(50.0F));
                mapController.setPaddingRect(rect);
            } catch (NullPointerException e) {

            }
        }
    }
    public boolean isOrderLoaded;
    public Bitmap markerBitmap;
    public PoiTextView endPoiView;
    /**
     * Switches the bubble's base title between the drop-off and pickup wording.
     */
    public boolean isDriverSending = false;
    /**
     * Set after a cancel-notice reload. The next state calls refresh on a NewBaseOrderFragment
     * card and clears the flag.
     */
    public boolean isRefreshing = false;
    public boolean isAdExposed = false;
    public boolean isMapInitialized = false;
    public boolean isGuideShown = false;

    // Books the same trip again from the current ride's addresses and passengers
    @Override
    public void setRefreshing(boolean withRemarks) {
        Object[] objArr = {new Byte(withRemarks ? (byte) 1 : (byte) 0)};
        int i = 0;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24853, new Class[]{Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The reorder click is reported before checking for a ride.
        POrderCancelFragment.trackEvent(this, "qckd_sfc_passenger_before_reply_cancel_completed_reorder_click", this.ride);
        if (this.ride == null) {
            return;
        }
        QuickOrderInfo info = new QuickOrderInfo();
        // Both POIs are marked select type 7, and the destination also gets end type 4, before
        // being handed on.
        if (this.ride.getFrom_poi() != null) {
            this.ride.getFrom_poi().setSelect_type(7);
        }
        if (this.ride.getTo_poi() != null) {
            this.ride.getTo_poi().setSelect_type(7);
            this.ride.getTo_poi().setSelect_end_type(4);
        }
        info.setStartAddress(this.ride.getFrom_poi());
        info.setEndAddress(this.ride.getTo_poi());
        info.setPassengerNumber(this.ride.getPerson_num());
        // Counts people as showEmpty does, but keeps the original direction. With 1 adult and 2
        // children and no junior or baby counts, adultNum is 1, childNum 2, and the total 3.
        if (this.ride.getPerson_num_junior() <= 0 && this.ride.getPerson_num_baby() <= 0) {
            if (this.ride.getPerson_num_adult() <= 0 && this.ride.getPerson_num_child() <= 0) {
                info.setAdultNum(this.ride.getPerson_num());
                info.setJuniorNum(0);
                info.setBabyNum(0);
                info.setChildNum(0);
                info.setPassengerNumber(this.ride.getPerson_num());
            } else {
                info.setAdultNum(this.ride.getPerson_num_adult());
                info.setJuniorNum(this.ride.getPerson_num_child());
                info.setBabyNum(0);
                info.setChildNum(this.ride.getPerson_num_child());
                info.setPassengerNumber(this.ride.getPerson_num_child() + this.ride.getPerson_num_adult());
            }
        } else {
            info.setAdultNum(this.ride.getPerson_num_adult());
            info.setJuniorNum(this.ride.getPerson_num_junior());
            info.setBabyNum(this.ride.getPerson_num_baby());
            info.setChildNum(this.ride.getPerson_num_junior() + this.ride.getPerson_num_baby());
            info.setPassengerNumber(this.ride.getPerson_num_junior() + this.ride.getPerson_num_baby() + this.ride.getPerson_num_adult());
        }
        info.setAcceptMore(this.ride.getJoinable() == 1);
        if (withRemarks) {
            if (!TextUtils.isEmpty(this.ride.getOrigin_initiator_comment())) {
                // Remarks are split on the full-width semicolon, and the first part that matches
                // the deadline pattern gives the time.
                String[] parts = this.ride.getOrigin_initiator_comment().split("；");
                int length = parts.length;
                int index = 0;
                String deadLineTime;
                while (true) {
                    if (index >= length) {
                        deadLineTime = "";
                        break;
                    }
                    String part = parts[index];
                    // A part made of the fixed prefix, 8:30 and the trailing suffix yields "8:30".
                    // When nothing matches, an empty deadline is set.
                    if (part.matches("^赶飞机/火车，需在[0-9]{1,2}:[0-9]{1,2}到达")) {
                        // keep only the time between the fixed prefix and the trailing "到达"
                        deadLineTime = part.substring(9, part.length() - 2);
                        break;
                    }
                    index++;
                }
                info.setRemarks(this.ride.getOrigin_initiator_comment());
                info.setSelectDeadLineTime(deadLineTime);
            }
            // The stored highway choice is one less than pay_highway_fee, so 2 becomes 1.
            info.setHighWaySelect(this.ride.getPay_highway_fee() - 1);
            info.setAutoShowSelectTime(true);
        }
        // Mixed-ride types are joined with commas in list order, for example "1,3".
        if (this.ride.isMixRideType()) {
            StringBuilder builder = new StringBuilder();
            for (; i < this.ride.getRideMixPayList().size(); i++) {
                builder.append(((PRideMixPay) this.ride.getRideMixPayList().get(i)).getMixType());
                if (i != this.ride.getRideMixPayList().size() - 1) {
                    builder.append(",");
                }
            }
            info.setRideMixType(builder.toString());
        }
        info.setFromType(2);
        info.setFromReBook(true);
        openQuickOrder(info);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelNoticeEvent cancelNoticeEvent) {
        if (PatchProxy.proxy(new Object[]{cancelNoticeEvent}, this, changeQuickRedirect, false, 24810, new Class[]{CancelNoticeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A notice without an origin id applies only to the current ride. Status 1 shows progress
        // and reloads in 5 s through message 3. Any other status cancels that pending reload,
        // reloads now, and asks the next card to refresh.
        if (TextUtils.isEmpty(cancelNoticeEvent.getOriginRideId())) {
            if (!TextUtils.isEmpty(cancelNoticeEvent.getRideId()) && cancelNoticeEvent.getRideId().equals(this.chatType)) {
                if (cancelNoticeEvent.status == 1) {
                    showProgressDialog("");
                    this.refreshHandler.sendEmptyMessageDelayed(3, 5000L);
                    return;
                }
                dismissProgressDialog();
                this.refreshHandler.removeMessages(3);
                requestOrderDetail();
                this.isRefreshing = true;
                return;
            }
            return;
        }
        // A notice whose origin id is the current ride moves the page to the replacement ride,
        // then shows the dialog that reloads it.
        if (cancelNoticeEvent.getOriginRideId().equals(this.chatType)) {
            this.isPickupPoiShown = true;
            this.chatType = cancelNoticeEvent.getRideId();
            showCancelDialog(cancelNoticeEvent.getRideId());
        }
    }

    public static Bitmap setMarkerBitmap(POrderDetailActivity activity, Bitmap bitmap) {
        activity.markerBitmap = bitmap;
        return bitmap;
    }

    public static View setBottomView(POrderDetailActivity activity, View view) {
        activity.bottomView = view;
        return view;
    }

    /**
     * sctx_sdk 1 maps to BAIDU and 4 to TENCENT. 2, 3 and every other value map to GAODE.
     */
    private TYPE toMapType(int sdk) {
        TYPE type = TYPE.GAODE;
        if (sdk != 1) {
            if (sdk != 2 && sdk != 3) {
                if (sdk == 4) {
                    type = TYPE.TENCENT;
                }
            } else {
                type = TYPE.GAODE;
            }
        } else {
            type = TYPE.BAIDU;
        }
        return type;
    }

    public static StationMarkerView setStationMarkerView(POrderDetailActivity activity, StationMarkerView view) {
        activity.stationMarkerView = view;
        return view;
    }

    private void checkTaxiOrder(long orderId) {
        if (PatchProxy.proxy(new Object[]{new Long(orderId)}, this, changeQuickRedirect, false, 24809, new Class[]{Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Fragment fragment = this.fragment;
        // When the radar card owns the given taxi order id, that order opens and this page
        // finishes.
        if ((fragment instanceof PassengerRadarNewFragment) && fragment.isAdded() && ((PassengerRadarNewFragment) this.fragment).matchesTaxiOrder(orderId)) {
            TaxiOrderNavigator.openTaxiOrder(this.topActivity, orderId);
            finish();
        }
    }

    private void updateEtaInfo(String info, float distance, long time, boolean isChangedRoute) {
        Object[] objArr = {info, new Float(distance), new Long(time), new Byte(isChangedRoute ? (byte) 1 : (byte) 0)};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 24784, new Class[]{String.class, Float.TYPE, Long.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The first branch handles the fixed arrived label. Any other label becomes the
        // distance/time bubble.
        if (TextUtils.isEmpty(info)) {
            return;
        }
        if ("已到达起点".equals(info)) {
            try {
                // For a waiting passenger with the driver at status 50, the countdown starts only
                // before the start time and when the driver was not late. Otherwise nothing
                // changes. The late marker is drawn only when the driver is at another status.
                if (this.ride != null && this.ride.getDriver_status() == 50 && this.ride.getPassenger_status() < 60) {
                    if (isBeforeStartTime() && !isArrivedLate()) {
                        startWaitCountdown();
                        return;
                    }
                    return;
                }
                if (this.mapController != null) {
                    this.mapController.setPaused(true);
                }
                this.bottomView = new Space(this);
                if (this.passengerWaitWindow == null || (this.passengerWaitWindow != null && this.passengerWaitWindow.getLateState() != PassengerWaitTimeWindowPoi.STATE_TIPS)) {
                    this.passengerWaitWindow = new PassengerWaitTimeWindowPoi(this, null);
                    this.passengerWaitWindow.setPoiInfo(this.ride.getFrom_poi().getShort_address(), R.drawable.starting_point_upper_passenger);
                    this.passengerWaitWindow.setTipsContent("你已迟到");
                    if (this.startMarker != null) {
                        this.startMarker.remove();
                    }
                    this.startMarker = this.mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, 0.7f).setZIndex(10).setInfoWindowOffset(0, MARKER_ANCHOR_Y).setIconFromView(this.mapView.getType(), this.passengerWaitWindow).setFlat(false).setInfoWindowEnabled(false).setPosition(this.ride.getFrom_poi().getDDLatLng()));
                }
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        // The wait countdown is stopped, and the helper is paused while the ETA bubble is shown.
        cancelPollTimer();
        if (this.mapController != null) {
            this.mapController.setPaused(true);
        }
        this.bottomView = getEtaInfoView();
        if (this.bottomView == null) {
            return;
        }
        TextView textView = (TextView) this.bottomView.findViewById(R.id.tv_title);
        ((TextView) this.bottomView.findViewById(R.id.tv_content)).setVisibility(View.GONE);
        ((LinearLayout) this.bottomView.findViewById(R.id.ll_eta_content)).setVisibility(View.VISIBLE);
        TextView textView2 = (TextView) this.bottomView.findViewById(R.id.tv_distance);
        TextView textView3 = (TextView) this.bottomView.findViewById(R.id.tv_time);
        // The title falls through four rules, and the last match wins. Help-ride titles replace
        // the base one, the driver-distance title applies while driver_status is below 40 and the
        // passenger has not boarded, and a non-empty map_title overrides everything.
        String title = this.isDriverSending ? "正在送你" : this.pickupHint;
        RideEntity rideEntity = this.ride;
        if (rideEntity != null && rideEntity.getHelpRide() == 1) {
            title = this.isDriverSending ? "正在送乘车人" : "正在接乘车人";
        }
        RideEntity rideEntity2 = this.ride;
        if (rideEntity2 != null && rideEntity2.getDriver_status() < 40 && this.ride.getPassenger_status() < 60) {
            title = this.ride.getHelpRide() == 1 ? "车主距乘车人" : "车主距你";
        }
        RideEntity rideEntity3 = this.ride;
        if (rideEntity3 != null && rideEntity3.getMap_title() != null && !this.ride.getMap_title().isEmpty()) {
            title = this.ride.getMap_title();
        }
        if (textView != null) {
            textView.setText(title);
        }
        TextView textView4 = (TextView) this.bottomView.findViewById(R.id.tv_dis_unit);
        TextView textView5 = (TextView) this.bottomView.findViewById(R.id.tv_time_unit);
        if (textView4 != null && textView5 != null) {
            textView4.setVisibility(View.VISIBLE);
            textView5.setVisibility(View.VISIBLE);
            textView3.setVisibility(View.VISIBLE);
        }
        // Only the two plain pickup titles get ETA optimisation, and only while the proxy reports
        // it enabled.
        if (!TextUtils.isEmpty(title) && (this.pickupHint.equals(title) || this.driverArrivingHint.equals(title))) {
            if (this.orderPresenter == null) {
                this.orderPresenter = new PassengerETAOptimizeProxy();
            }
            if (this.orderPresenter.isEnabled()) {
                time = this.orderPresenter.optimize(time);
            }
        }
        // 1850 m becomes 1.85 km before one-decimal formatting, and the time is shown as a minutes
        // label.
        textView2.setText(DistanceFormatter.formatFloatOneDecimal(distance / 1000.0f));
        textView3.setText(app.util.DateUtils2.formatMinutesLabel(time));
    }

    private SimpleRideInfo buildSimpleRideInfo(RideEntity rideEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 24831, new Class[]{RideEntity.class}, SimpleRideInfo.class);
        if (proxy.isSupported) {
            return (SimpleRideInfo) proxy.result;
        }
        // lastMapKey is updated here, so resetMapIfNeeded compares the next ride key against the
        // key the current controller was built with.
        this.lastMapKey = buildRideQuery(rideEntity);
        SimpleRideInfo simpleRideInfo = new SimpleRideInfo(this.lastMapKey);
        StringUtils2.isEmpty((CharSequence) UserManager.getCid());
        if (rideEntity.getDriver_user_info() != null && !StringUtils2.isEmpty((CharSequence) rideEntity.getDriver_user_info().getCid())) {
            simpleRideInfo.driverCid = rideEntity.getDriver_user_info().getCid();
        }
        // The status index and car-sharing flag follow the ride field. Car sharing needs
        // multi_ride and a non-empty track list.
        simpleRideInfo.status = this.ride.getSctx_sdk() == 4 ? computeWaitIndex(this.ride.getDriver_status(), this.ride.getPassenger_status()) : computeRideIndex(this.ride);
        simpleRideInfo.isCarSharing = false;
        if (this.ride.getMulti_ride() != null && this.ride.getMulti_track_info() != null && this.ride.getMulti_track_info().size() > 0) {
            simpleRideInfo.isCarSharing = true;
        }
        simpleRideInfo.helpRide = this.ride.getHelpRide();
        // The start is flagged as being in another city when the located city name does not
        // contain the ride's start city name.
        if (LocationService.getInstance() != null && LocationService.getInstance().getLocation() != null) {
            String cityName = LocationService.getInstance().getLocation().getCityName();
            if (this.ride.getStartCityName() != null && !TextUtils.isEmpty(cityName) && !cityName.contains(this.ride.getStartCityName())) {
                simpleRideInfo.setStartPointInOhterCity(true);
            }
        }
        // With base POI data, each point carries its POI id and map type. Otherwise it carries ""
        // and -1.
        MapPoint mapPoint = rideEntity.getBaseMapPoiEntity() != null ? new MapPoint(rideEntity.getFrom_poi().getLatitude(), rideEntity.getFrom_poi().getLongitude(), rideEntity.getFrom_poi().getShort_address(), rideEntity.getFrom_poi().getLong_address(), rideEntity.getBaseMapPoiEntity().getStart_poi_id(), rideEntity.getBaseMapPoiEntity().getMp_map_type()) : new MapPoint(rideEntity.getFrom_poi().getLatitude(), rideEntity.getFrom_poi().getLongitude(), rideEntity.getFrom_poi().getShort_address(), rideEntity.getFrom_poi().getLong_address(), "", -1);
        MapPoint mapPoint2 = rideEntity.getBaseMapPoiEntity() != null ? new MapPoint(rideEntity.getTo_poi().getLatitude(), rideEntity.getTo_poi().getLongitude(), rideEntity.getTo_poi().getShort_address(), rideEntity.getTo_poi().getLong_address(), rideEntity.getBaseMapPoiEntity().getEnd_poi_id(), rideEntity.getBaseMapPoiEntity().getMp_map_type()) : new MapPoint(rideEntity.getTo_poi().getLatitude(), rideEntity.getTo_poi().getLongitude(), rideEntity.getTo_poi().getShort_address(), rideEntity.getTo_poi().getLong_address(), "", -1);
        // For sctx_sdk 2 with a current stop, the way info is a single point: the passenger's own
        // start before big status 60, and the current stop after. Without a stop, it is the
        // passenger's from-to route, as for the other SDKs.
        if (rideEntity.getSctx_sdk() == 2) {
            MapPointEntity findCurrentMapPoint = findCurrentMapPoint();
            if (findCurrentMapPoint != null) {
                RideEntity rideEntity2 = this.ride;
                if (rideEntity2 != null) {
                    MapPoint mapPoint3 = (rideEntity2 == null || rideEntity2.getBigStatus() >= 60) ? new MapPoint(findCurrentMapPoint.getLatitude(), findCurrentMapPoint.getLongitude(), findCurrentMapPoint.getShort_address(), findCurrentMapPoint.getLong_address(), "", -1) : this.ride.getBaseMapPoiEntity() != null ? new MapPoint(this.ride.getFrom_poi().getLatitude(), this.ride.getFrom_poi().getLongitude(), this.ride.getFrom_poi().getShort_address(), this.ride.getFrom_poi().getLong_address(), this.ride.getBaseMapPoiEntity().getStart_poi_id(), this.ride.getBaseMapPoiEntity().getMp_map_type()) : new MapPoint(this.ride.getFrom_poi().getLatitude(), this.ride.getFrom_poi().getLongitude(), this.ride.getFrom_poi().getShort_address(), this.ride.getFrom_poi().getLong_address(), "", -1);
                    simpleRideInfo.addWayInfo(new WayInfo("0001", mapPoint3, mapPoint3));
                }
            } else {
                simpleRideInfo.addWayInfo(new WayInfo(this.ride.getPassenger_user_info().getCid(), mapPoint, mapPoint2));
            }
        } else {
            simpleRideInfo.addWayInfo(new WayInfo(rideEntity.getPassenger_user_info().getCid(), mapPoint, mapPoint2));
        }
        // The SDK is fixed to TX. Focus is off only for sctx_sdk -1, and the business status is
        // the ride's big status.
        simpleRideInfo.use_sdk = USE_SDK.TX;
        simpleRideInfo.isFocus = rideEntity.getSctx_sdk() != -1;
        simpleRideInfo.businessType = 1;
        simpleRideInfo.businessStatus = rideEntity.getBigStatus();
        return simpleRideInfo;
    }

    // Keeps value + reserved within 95% of the display height
    private int clampToScreen(int value, int reserved) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(value), new Integer(reserved)}, this, changeQuickRedirect, false, 24845, new Class[]{Integer.TYPE, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        int displayHeight = ScreenUtils.getDisplayHeight(this);
        double height = displayHeight;
        // With a 2000 px display and 300 px reserved, a value of 1650 leaves 50 px (5% is 100), so
        // it returns 1900-300 = 1600. A value of 1000 leaves 700 px and is returned unchanged.
        return displayHeight - reserved - value <= 0.05 * height ? (int) (height * 0.95) - reserved : value;
    }

    public void setRetryCount2(int retryCount) {
        this.retryCount2 = retryCount;
    }

    public void loadOrder(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 24843, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Switches the page to another ride id and reloads it.
        this.chatType = rideId;
        requestOrderDetail();
    }

    private void saveNightRideInfo(final GetOrderDetailResp getOrderDetailResp) {
        if (PatchProxy.proxy(new Object[]{getOrderDetailResp}, this, changeQuickRedirect, false, 24817, new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported || getOrderDetailResp == null) {
            return;
        }
        // Returns early on a null response. It builds the night prompt from the ride's plate,
        // share id, end short address and driver name, using "" for missing parts, and shows it
        // only when the provider allows.
        RideEntity ride = getOrderDetailResp.getRide();
        NightPopGirlsEntity nightPopGirlsEntity = new NightPopGirlsEntity();
        nightPopGirlsEntity.setCarInfo(ride.getCarplate());
        nightPopGirlsEntity.setRealRideId(ride.getShare_ride_id());
        nightPopGirlsEntity.setToAddress(ride.getEndPointInfo() != null ? ride.getEndPointInfo().getShortAddress() : "");
        nightPopGirlsEntity.setUserInfo(ride.getDriver_user_info() != null ? ride.getDriver_user_info().getName() : "");
        nightPopGirlsEntity.setRideId(ride.getId());

        if (DialogProviders.activityProvider(this).canDisplay(nightPopGirlsEntity)) {
            DialogProviders.activityProvider(this).show(nightPopGirlsEntity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CancelOrderEvent cancelOrderEvent) {
        if (PatchProxy.proxy(new Object[]{cancelOrderEvent}, this, changeQuickRedirect, false, 24811, new Class[]{CancelOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // Reloads only for a cancel event naming the current ride.
        if (cancelOrderEvent != null && !StringUtils2.isEmpty((CharSequence) cancelOrderEvent.getRideId()) && cancelOrderEvent.getRideId().equals(this.chatType)) {
            requestOrderDetail();
        }
    }

    private String buildCarpoolKey(String rideId) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 24892, new Class[]{String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Outside production the env name is inserted, so env "test" with ride 123 gives
        // "CARPOOLtest123". Production gives "CARPOOL123".
        if (!ApiConfig.isProduction()) {
            return "CARPOOL" + ApiConfig.getEnvName() + rideId;
        }
        return "CARPOOL" + rideId;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshOrderEvent refreshOrderEvent) {
        if (PatchProxy.proxy(new Object[]{refreshOrderEvent}, this, changeQuickRedirect, false, 24812, new Class[]{RefreshOrderEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        requestOrderDetail();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshHomeEvent refreshHomeEvent) {
        if (PatchProxy.proxy(new Object[]{refreshHomeEvent}, this, changeQuickRedirect, false, 24813, new Class[]{RefreshHomeEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // A home refresh closes this page.
        finish();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final OrderStatusEvent orderStatusEvent) {
        if (PatchProxy.proxy(new Object[]{orderStatusEvent}, this, changeQuickRedirect, false, 24814, new Class[]{OrderStatusEvent.class}, Void.TYPE).isSupported) {
            return;
        }
        // The reload waits 500 ms and happens only when the event names the current ride.
        new Handler().postDelayed(() -> {
            if (PatchProxy.proxy(new Object[]{orderStatusEvent}, this, changeQuickRedirect, false, 24902, new Class[]{OrderStatusEvent.class}, Void.TYPE).isSupported) {
                return;
            }
            if (orderStatusEvent != null && StringUtils2.isEqual(this.chatType, orderStatusEvent.getRideId())) {
                requestOrderDetail();
            }
        }, 500L);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyPushOptionG emptyPushOptionG) {
        if (PatchProxy.proxy(new Object[]{emptyPushOptionG}, this, changeQuickRedirect, false, 24877, new Class[]{EmptyPushOptionG.class}, Void.TYPE).isSupported) {
            return;
        }
        // showRide(null) reloads the detail. The safe switch is then sent, and a
        // NewBaseOrderFragment card resets its view.
        showRide((RideEntity) null);
        cancelOrder();
        BaseOrderDetailFragment fragment = this.fragment;
        if (!(fragment instanceof NewBaseOrderFragment)) {
            return;
        }
        ((NewBaseOrderFragment) fragment).resetView();
    }
    /**
     * The card last committed with replace. Comparing against it keeps an unchanged card from
     * being replaced and re-animated.
     */
    public BaseOrderDetailFragment lastOrderFragment;
    /**
     * reportEtaTitleShown reports once per activity because of this flag.
     */
    public boolean etaTitleShown = false;
    public TaskProcessEntity taskProcessEntity;

    private void updateTravelTime(List<RideTrackInfoEntity> list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 24828, new Class[]{List.class}, Void.TYPE).isSupported) {
            return;
        }
        // Stores in PassengerSession how many stops are still ahead of the passenger. The list is
        // the trimmed one, whose indices match getMultiRideBigStatus.
        try {
            if (list != null && !list.isEmpty()) {
                for (int i = 0; i < list.size(); i++) {
                    RideTrackInfoEntity rideTrackInfoEntity = list.get(i);
                    if (TextUtils.equals(ride.getId(), String.valueOf(rideTrackInfoEntity.getRide_id()))) {
                        int bigStatus = ride.getBigStatus();
                        // Before boarding, it counts the unfinished pickups (below 60) directly
                        // before the passenger's own. Stops [X done, Y waiting, me] give 1.
                        if (bigStatus < 60) {
                            int aheadCount = 0;
                            for (int j = i - 1; j >= 0 && getMultiRideBigStatus(j) < 60; --j) {
                                ++aheadCount;
                            }
                            PassengerSession.getInstance().setTravelTime(aheadCount);
                            break;
                        }
                        // While aboard (below 80), it counts unfinished pickups in the first half
                        // plus other riders' unfinished drop-offs up to the passenger's own.
                        if (bigStatus < 80) {
                            int halfSize = list.size() / 2;
                            int aheadCount = 0;
                            for (int k = 0; k < halfSize; k++) {
                                if (getMultiRideBigStatus(k) < 60) {
                                    aheadCount++;
                                }
                            }
                            int l;
                            for (l = halfSize; l < list.size(); l++) {
                                if (getMultiRideBigStatus(l) < 80 && !TextUtils.equals(ride.getId(), String.valueOf(list.get(l).getRide_id()))) {
                                    aheadCount++;
                                }
                                if (TextUtils.equals(ride.getId(), String.valueOf(list.get(l).getRide_id()))) {
                                    break;
                                }
                            }
                            PassengerSession.getInstance().setTravelTime(aheadCount);
                        }
                    }
                }
            }
            // The closing loop then sets the value to the number of entries after the passenger's
            // own drop-off. With six entries and own drop-off at index 4, that gives 1. Errors are
            // ignored.
            for (int index = list.size() / 2; index < list.size(); index++) {
                if (TextUtils.equals(ride.getId(), String.valueOf(list.get(index).getRide_id()))) {
                    PassengerSession.getInstance().setTravelTime((list.size() - 1) - index);
                    return;
                }
            }
        } catch (Exception e) {
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(final CancelResultEvent cancelResultEvent) {
        if (PatchProxy.proxy(new Object[]{cancelResultEvent}, this, changeQuickRedirect, false, 24889, new Class[]{CancelResultEvent.class}, Void.TYPE).isSupported || cancelResultEvent == null || cancelResultEvent.isHandled()) {
            return;
        }
        // An unhandled cancel result shows the toast at the next idle moment, and the idle handler
        // runs once.
        Looper.myQueue().addIdleHandler(() -> {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24900, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return (Boolean) result.result;
            }
            ToastUtil.showToast(getString(R.string.cancel_trip_toast_content));
            return false;
        });
    }

    public void showAdBanner(AdEntityVO adEntityVO) {
        if (PatchProxy.proxy(new Object[]{adEntityVO}, this, changeQuickRedirect, false, 24867, new Class[]{AdEntityVO.class}, Void.TYPE).isSupported) {
            return;
        }
        // The ad shows only for big status from 30 up to 80 with an ad and a display wider than
        // 720 px, so a 720 px wide screen hides it. The padding is recomputed either way.
        if (bigStatus >= 30 && bigStatus < 80 && adEntityVO != null && ScreenUtils.getDisplayWidth(this) > 720) {
            jdAdView.setVisibility(View.VISIBLE);
            jdAdView.setAd(adEntityVO);
        } else {
            jdAdView.setVisibility(View.GONE);
        }
        onStatusChanged(role, -1);
    }

    @Override
    public void showLoadingMore() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24882, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Shows a one-button alert with fixed text.
        new AlertDialog.Builder().setTitle("车主已为你减免车费").setMessage("无需支付额外费用，快去表达感谢吧。").setConfirmText("我知道了").setHideCancel(true).build().show(getSupportFragmentManager(), AlertDialog.class.getSimpleName());
    }

    @Override
    public void showRide(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 24844, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        // A ride shows the evaluate guide, and null reloads the detail.
        if (rideEntity != null) {
            showEvaluateGuide();
        } else {
            requestOrderDetail();
        }
    }

    public void reloadRide(String rideId) {
        if (PatchProxy.proxy(new Object[]{rideId}, this, changeQuickRedirect, false, 24858, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Switches chatType and reloads. The same store subscription stays in place.
        chatType = rideId;
        requestOrderDetail();
    }

    private void updateRideView(RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 24888, new Class[]{RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity == null) {
            return;
        }
        // lastAdBigStatus holds the last big status handled here. Together with isTrackingEnabled,
        // this skips repeat ad loads until the status changes; the first call always proceeds,
        // even for status 0.
        if (rideEntity.getBigStatus() == lastAdBigStatus && isTrackingEnabled) {
            return;
        }
        // Records the status and enables tracking before choosing the ad, and routeCallback reads
        // that tracking flag.
        lastAdBigStatus = rideEntity.getBigStatus();
        isTrackingEnabled = true;
        int bigStatus = rideEntity.getBigStatus();
        String adPosition = "";
        String adType = "strong_popup_passenger_order";
        boolean isUploadDriverCid = true;
        // 40 and 50 choose driver-start positions without the driver cid. 60 chooses the hop-in
        // position with type "strong_popup" and uploads the driver cid. Other statuses load
        // nothing.
        if (bigStatus == 40) {
            adPosition = "cx_driver_click_start";
            isUploadDriverCid = false;
        } else if (bigStatus != 50) {
            if (bigStatus == 60) {
                adPosition = "cx_carpool_click_hop_in";
                adType = "strong_popup";
            } else {
                isUploadDriverCid = false;
            }
        } else {
            adPosition = "cx_driver_click_start_point";
            isUploadDriverCid = false;
        }
        if (!TextUtils.isEmpty(adPosition)) {
            loadAd(adType, adPosition, isUploadDriverCid);
        }
    }

    /**
     * onStateChanged passes state 8 and refreshOrderDetail passes View.GONE (also 8), so both
     * leave the title bar transparent, hide the divider, and turn the back icon -90 degrees.
     */
    public void updateTitleForSlide(int state, float slideOffset) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(state), Float.valueOf(slideOffset)}, this, changeQuickRedirect, false, 24864, new Class[]{Integer.TYPE, Float.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // slideOffset = 1 rotates the back icon by -90 degrees and slideOffset = 0 leaves it unrotated.
        this.ivBack.setRotation((-90.0f) * slideOffset);
        // The white title bar (-1 is opaque white, 0 transparent) and the divider need slideOffset at least
        // 1 and state equal to 3; a NaN slideOffset also passes this test.
        if (!(slideOffset < 1.0f) && state == 3) {
            this.titleDivider.setVisibility(View.VISIBLE);
            this.llTitleBack.setBackgroundColor(-1);
        } else {
            this.titleDivider.setVisibility(View.INVISIBLE);
            this.llTitleBack.setBackgroundColor(0);
        }
        // Any slideOffset in [0, 1) collapses a visible ad.
        if (this.jdAdView != null && this.jdAdView.getVisibility() == View.VISIBLE && slideOffset >= 0.0f && slideOffset < 1.0f) {
            this.jdAdView.collapse();
        }
    }

    public void updateTitleBar(boolean whiteBackground, boolean showDivider) {
        if (PatchProxy.proxy(new Object[]{Byte.valueOf(whiteBackground ? (byte) 1 : (byte) 0), Byte.valueOf(showDivider ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24865, new Class[]{Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // -1 is opaque white and 0 is transparent.
        this.llTitleBack.setBackgroundColor(whiteBackground ? -1 : 0);
        this.titleDivider.setVisibility(showDivider ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void onStatusUpdate(int position, int status) {
        if (PatchProxy.proxy(new Object[]{position, status}, this, changeQuickRedirect, false, 24883, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Ignored on API 23 and below, or when no map fragment is attached.
        if (Build.VERSION.SDK_INT <= 23) {
            return;
        }
        if (mapFragment == null || !mapFragment.isAdded()) {
            return;
        }
        // A negative offset scales the map up: -200 on a 2000 px map gives scale 1.1. A positive
        // offset moves it down, and 0 resets both.
        if (position < 0) {
            float scale = 1.0f - ((float) position) / flMap.getHeight();
            float pivotY = ((float) mapFragment.getTopOffset()) / flMap.getHeight();
            flMap.setPivotY(pivotY);
            flMap.setScaleX(scale);
            flMap.setScaleY(scale);
        } else if (position > 0) {
            flMap.setTranslationY((float) position);
        } else {
            flMap.setTranslationY(0.0f);
            flMap.setScaleY(1.0f);
            flMap.setScaleX(1.0f);
        }
    }

    public static void start(Context context, String rideId, boolean backToHome) {
        if (PatchProxy.proxy(new Object[]{context, rideId, Byte.valueOf(backToHome ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 24788, new Class[]{Context.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported || TextUtils.isEmpty(rideId)) {
            return;
        }
        // An empty ride id starts nothing. The helper adds the new-task flag when the context
        // needs it.
        Intent intent = new Intent(context, POrderDetailActivity.class);
        intent.putExtra("ride_entity_id", rideId);
        intent.putExtra("back_to_home", backToHome);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    public static void start(Activity activity, GetOrderDetailResp getOrderDetailResp, String rideId, boolean backToHome, boolean isFromTakeOrder, ActivityOptionsCompat activityOptionsCompat) {
        if (PatchProxy.proxy(new Object[]{activity, getOrderDetailResp, rideId, Byte.valueOf(backToHome ? (byte) 1 : (byte) 0), Byte.valueOf(isFromTakeOrder ? (byte) 1 : (byte) 0), activityOptionsCompat}, null, changeQuickRedirect, true, 24789, new Class[]{Activity.class, GetOrderDetailResp.class, String.class, Boolean.TYPE, Boolean.TYPE, ActivityOptionsCompat.class}, Void.TYPE).isSupported) {
            return;
        }
        Intent intent = new Intent(activity, POrderDetailActivity.class);
        intent.putExtra("RIDE_DETAIL", getOrderDetailResp);
        intent.putExtra("back_to_home", backToHome);
        intent.putExtra("ride_entity_id", rideId);
        intent.putExtra("IS_FROM_TAKE_ORDER", isFromTakeOrder);
        // Passes the preloaded detail, so getIntentData can apply it without a request.
        // activityOptionsCompat must not be null.
        activity.startActivity(intent, activityOptionsCompat.toBundle());
    }

    @Override
    public void onRideLoaded(RideEntity rideEntity, int i) {
        if (PatchProxy.proxy(new Object[]{rideEntity, Integer.valueOf(i)}, this, changeQuickRedirect, false, 24792, new Class[]{RideEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Forwards the ride and index to the base class's phone handling.
        onPhoneClick(rideEntity.getId(), rideEntity, null, i, false);
    }

    @Override
    public void onStateChanged(POrderState pOrderState) {
        if (PatchProxy.proxy(new Object[]{pOrderState}, this, changeQuickRedirect, false, 24796, new Class[]{POrderState.class}, Void.TYPE).isSupported) {
            return;
        }
        // Only PStatusState values drive the page, and other store states are ignored.
        if (!(pOrderState instanceof PStatusState)) {
            return;
        }
        PStatusState pStatusState = (PStatusState) pOrderState;
        isLoading = false;
        // One transaction carries both the card and any map fragment that updateMap adds, and it
        // is committed once below.
        FragmentTransaction beginTransaction = getSupportFragmentManager().beginTransaction();
        // Status-derived fields come from the state's response, and bigStatus from the state
        // itself.
        ride = pStatusState.getGetOrderDetailResp().getRide();
        currentStage = pStatusState.getGetOrderDetailResp().getReview_beike_amount();
        etaSeconds = pStatusState.getGetOrderDetailResp().getNew_declined_gray();
        bigStatus = pStatusState.getStatus();
        // An active order from big status 20 up to 90 marks the app as having a passenger order
        // and starts IM location.
        if (bigStatus >= 20 && bigStatus < 90) {
            DiDaApplicationLike.passengerHasOrder = true;
            ImServiceBridge.INSTANCE.startLocation();
        }
        // Outside status 60, a safe-switch entity is dispatched when the dialog cannot display
        // yet.
        if (bigStatus != 60 && !DialogProviders.activityProvider(this).canDisplay(new SafeSwitchEntity())) {
            DialogProviders.activityProvider(this).dispatchData(new SafeSwitchEntity());
        }
        orderDetailResp = pStatusState.getOrderDetailResp;
        if (bigStatus >= 40 && bigStatus < 60 && orderDetailResp != null && orderDetailResp.getNight_popup() == 1) {
            saveNightRideInfo(pStatusState.getOrderDetailResp);
        }
        if (pStatusState instanceof PNewState) {
            // With the passenger radar config on, the page hands off to the radar activity and
            // finishes. Otherwise the radar card is bound or created, and cancelSent is used once.
            if (!PassengerRadarConfig.INSTANCE.isPassengerRadarEnabled()) {
                PNewState pNewState = (PNewState) pStatusState;
                if (fragment instanceof PassengerRadarNewFragment) {
                    ((PassengerRadarNewFragment) fragment).bindState(pNewState);
                } else {
                    fragment = PassengerRadarNewFragment.newInstance(pNewState, isFromTakeOrder, isTakeOrderFlag, cancelSent);
                    cancelSent = false;
                }
                DialogProviders.activityProvider(this).dispatchData(new QuickPassOpenGuideDialogFactory.QuickPayGuide());
            } else {
                //进入雷达页面
                ThreshPassengerRadarActivity.start(this, pStatusState.getRideId(), false, false, 0, 0, "0");
                finish();
            }
        } else if (pStatusState instanceof PPreBidState) {
            PPreBidState pPreBidState = (PPreBidState) pStatusState;
            if (fragment instanceof POrderDetailUnpaidFragment) {
                ((POrderDetailUnpaidFragment) fragment).setPreBidState(pPreBidState);
            } else {
                fragment = POrderDetailUnpaidFragment.newInstance(pPreBidState);
            }
        } else if (pStatusState instanceof PPickUpState) {
            PPickUpState pPickUpState = (PPickUpState) pStatusState;
            // A pickup state with status 30 after onDriverArrived triggers onRidePaid once.
            if (pPickUpState.getStatus() == 30 && isDriverArrived) {
                onRidePaid();
                isDriverArrived = false;
            }
            if (fragment instanceof POrderConfirmOnFragment) {
                ((POrderConfirmOnFragment) fragment).updateState(pPickUpState);
            } else {
                fragment = POrderConfirmOnFragment.newInstance(pPickUpState);
            }
        } else if (pStatusState instanceof POnRideState) {
            POnRideState pOnRideState = (POnRideState) pStatusState;
            if (fragment instanceof POrderOnRideFragment) {
                ((POrderOnRideFragment) fragment).onRideStateChanged(pOnRideState);
            } else {
                fragment = POrderOnRideFragment.newInstance(pOnRideState, lastRouteState, orderNo);
            }
            // A detour flag reports the abnormal state once. Otherwise the re-choose route check
            // runs.
            if (isCancelled) {
                reportProtectAbnormal();
            } else {
                checkLocationLogin();
            }
            // The first on-ride state per ride, with autoRefresh on, sends the safe switch and
            // stores the ride's "night" key. Later on-ride states instead show the night prompt
            // when night_popup is 1.
            if (AppPreferences.getInstance().readCachedBoolean(ride.getId() + "night", false) || !autoRefresh) {
                if (pStatusState.getOrderDetailResp != null &&
                        pStatusState.getOrderDetailResp.getNight_popup() == 1) {
                    saveNightRideInfo(pStatusState.getOrderDetailResp);
                }
            } else {
                cancelOrder();
                AppPreferences.getInstance().cacheBoolean(ride.getId() + "night", true);
                autoRefresh = false;
            }
        } else if (pStatusState instanceof PFinishState) {
            PFinishState pFinishState = (PFinishState) pStatusState;
            if (fragment instanceof POrderCompleteNewFragment) {
                ((POrderCompleteNewFragment) fragment).bindFinishState(pFinishState);
            } else {
                fragment = POrderCompleteNewFragment.newInstance(pFinishState, isOrderChanged);
            }
            // The ride-done ad is requested on the first finish state only, because autoScroll
            // marks it.
            if (!autoScroll) {
                requestRideDoneAd();
                autoScroll = true;
            }
            showNpsSurveyDialog();
            // A finished or cancelled ride ends yaw route tracking while location protection is
            // on.
            if (YawSelectRouteActivity.isLocationProtected()) {
                YawRouteGuard.getInstance().dismissTracking(chatType, true);
            }
        } else if (pStatusState instanceof PCancelFinishState) {
            PCancelFinishState pCancelFinishState = (PCancelFinishState) pStatusState;
            if (fragment instanceof POrderCancelFragment) {
                ((POrderCancelFragment) fragment).updateState(pCancelFinishState);
            } else {
                fragment = POrderCancelFragment.newInstance(pCancelFinishState);
            }
            DialogProviders.activityProvider(this).dispatchData(new QuickPassOpenGuideDialogFactory.QuickPayGuide());
            if (YawSelectRouteActivity.isLocationProtected()) {
                YawRouteGuard.getInstance().dismissTracking(chatType, true);
            }
        }
        // The map is updated before the card is committed, so a new map fragment goes into the
        // same transaction.
        updateMap(beginTransaction);
        updateRideView(ride);
        // A different card replaces the old one. Unpaid and radar cards enter without animation,
        // and a card replacing the radar card has no exit animation.
        if (fragment != null && fragment != lastOrderFragment) {
            if (!(fragment instanceof POrderDetailUnpaidFragment) && !(fragment instanceof PassengerRadarNewFragment)) {
                int enterAnimation;
                int exitAnimation;
                if (lastOrderFragment instanceof PassengerRadarNewFragment) {
                    enterAnimation = R.animator.carpool_card_anim_in;
                    exitAnimation = 0;
                } else {
                    enterAnimation = R.animator.carpool_card_anim_in;
                    exitAnimation = R.animator.carpool_card_anim_out;
                }
                beginTransaction.setCustomAnimations(enterAnimation, exitAnimation);
            }
            beginTransaction.replace(R.id.flOrderDetail, fragment).commitAllowingStateLoss();
            lastOrderFragment = fragment;
        } else if (fragment != null && fragment.isAdded()) {
            beginTransaction.commitAllowingStateLoss();
        }
        updateTrafficSwitch();
        if (!(fragment instanceof POrderDetailUnpaidOldFragment)) {
            updateTitleForSlide(8, 1.0f);
        }
        if ((fragment instanceof POrderDetailUnpaidFragment) || (fragment instanceof PassengerRadarNewFragment)) {
            ScreenUtil.resetStatusBarStyle(this, flMap);
        } else {
            ScreenUtil.applyLightStatusBar(this, flMap);
        }
        if (isRefreshing && (fragment instanceof NewBaseOrderFragment)) {
            ((NewBaseOrderFragment) fragment).refresh();
            isRefreshing = false;
        }
        // Take-order flags are cleared once a state is applied, so later onStart calls fetch
        // normally.
        isFromTakeOrder = false;
        isTakeOrderFlag = false;
        if (ivFeedBack != null) {
            // The feedback button shows when the config value is 1 and the card is not radar, and
            // each such state reports a view.
            boolean show = DynamicConfigManager.getInstance().getConfig().getFeedBackShow_p() == 1;
            if (!show || fragment instanceof PassengerRadarNewFragment) {
                ivFeedBack.setVisibility(View.GONE);
            } else {
                ivFeedBack.setVisibility(View.VISIBLE);
                trackRideFeedbackView();
            }
        }
        /*
         * 如果订单状态有变化才进行上报，在雷达页不上报
         */
        if (!(fragment instanceof PassengerRadarNewFragment)) {
            // Reports when the ride id, passenger status or driver status changes, so a passenger
            // going from 60 to 70 reports once.
            if (!extraTag.equals(chatType) || pageState != pStatusState.getPassengerStatus() || retryCount != pStatusState.getDriverStatus()) {
                extraTag = chatType;
                pageState = pStatusState.getPassengerStatus();
                retryCount = pStatusState.getDriverStatus();
                Map<String, Object> hashMap = new HashMap<>();
                hashMap.put("ride_id", chatType);
                hashMap.put("status_p", pStatusState.getPassengerStatus());
                hashMap.put("status_d", pStatusState.getDriverStatus());
                AdReporter.onEvent(this, "ddcx_sfc_passenger_order_page_pageview", hashMap);
            }
        }
    }

    private void refreshOrderDetail(@NonNull GetOrderDetailResp resp) {
        if (PatchProxy.proxy(new Object[]{resp}, this, changeQuickRedirect, false, 24816,
                new Class[]{GetOrderDetailResp.class}, Void.TYPE).isSupported) {
            return;
        }

        // Applies a raw response without the store. Unlike onStateChanged, it never creates a
        // card; it updates or re-commits the existing one.
        RideEntity rideEntity = resp.getRide();

        this.currentStage = resp.getReview_beike_amount();

        this.taskProcess = resp.getTask_schedule();
        this.etaSeconds = resp.getNew_declined_gray();

        this.orderDetailResp = resp;
        if (rideEntity != null) {
            // A driver_status of 90 forces big status 90. Otherwise the ride's big status is used,
            // with the fallback below when it is 0.
            if (rideEntity.getDriver_status() == 90) {
                bigStatus = 90;
            } else {
                bigStatus = rideEntity.getBigStatus();
                // 如果大状态还是0，根据 status 判断页面应展示的状态
                if (bigStatus == 0) {
                    // A 0 status falls back on the status text: "replied" gives 20, "paid" 30,
                    // "onride" 80, "cancelled" 90, and "new" 10. Unknown text leaves 0.
                    int passengerBigStatus = -1;
                    switch (rideEntity.getStatus()) {
                        case "replied":
                            passengerBigStatus = 0;
                            break;
                        case "paid":
                            passengerBigStatus = 1;
                            break;
                        case "onride":
                            passengerBigStatus = 2;
                            break;
                        case "cancelled":
                            passengerBigStatus = 3;
                            break;
                        case "new":
                            passengerBigStatus = 4;
                            break;
                    }

                    switch (passengerBigStatus) {
                        case 0:
                            // 已预约
                            bigStatus = 20;
                            break;
                        case 1:
                            // 已支付
                            bigStatus = 30;
                            break;
                        case 2:
                            // 行程中
                            bigStatus = 80;
                            break;
                        case 3:
                            // 已取消
                            bigStatus = 90;
                            break;
                        case 4:
                            // 等待接单
                            bigStatus = 10;
                            break;
                    }
                }
            }

            // 进入订单埋点
            {
                // Each applied response reports an order-page entry with both statuses.
                Map<String, Object> eventMap = new HashMap<>();
                eventMap.put("order_id", rideEntity.getId());
                eventMap.put("status_p", rideEntity.getPassenger_status());
                eventMap.put("status_d", rideEntity.getDriver_status());

                AdReporter.onEvent(POrderDetailActivity.this, "ckd_service_sfc_passenger_enterOrderPage", eventMap);
            }

            if (bigStatus < 20 || bigStatus >= 90) {
            } else {
                DiDaApplicationLike.passengerHasOrder = true;
                ImServiceBridge.INSTANCE.startLocation();
            }

            if (bigStatus != 60 && !DialogProviders.activityProvider(this).canDisplay(new SafeSwitchEntity())) {
                DialogProviders.activityProvider(this).dispatchData(new SafeSwitchEntity());
            }

            if (bigStatus >= 40 && bigStatus < 60 && resp != null && resp.getNight_popup() == 1) {
                saveNightRideInfo(resp);
            }

            // An unchanged big status with a loaded ride only refreshes the card and the map,
            // without a transaction.
            if (ride != null && lastBigStatus == bigStatus) {
                ride = rideEntity;
                // 状态没有变化时，刷新当前卡片和地图
                if (fragment != null && fragment.isAdded()) {
                    fragment.onOrderDetailLoaded(resp);
                }
                updateMap(null);
            } else {
                lastBigStatus = bigStatus;

                FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

                ride = rideEntity;
                llTitleBack.setVisibility(View.GONE);

                // Big status 10 drops the card, so the map is updated with no card attached.
                if (bigStatus == 10) {
                    fragment = null;
                }

                updateRideView(ride);
                updateMap(ft);
                if (fragment != null && fragment != lastOrderFragment) {
                    if (fragment instanceof POrderDetailUnpaidFragment
                            || fragment instanceof PassengerRadarNewFragment) {
                        // 不加切换动画
                    } else if (lastOrderFragment instanceof PassengerRadarNewFragment) {
                        ft.setCustomAnimations(R.animator.carpool_card_anim_in, 0);
                    } else {
                        ft.setCustomAnimations(R.animator.carpool_card_anim_in, R.animator.carpool_card_anim_out);
                    }
                    ft.replace(R.id.flOrderDetail, fragment).commitAllowingStateLoss();
                    lastOrderFragment = fragment;
                } else if (fragment != null && fragment.isAdded()) {
                    ft.commitAllowingStateLoss();
                    fragment.onOrderDetailLoaded(resp);
                }

                updateTrafficSwitch();
                if (!(fragment instanceof POrderDetailUnpaidOldFragment)) {
                    updateTitleForSlide(View.GONE, 1.0f);
                }

                if (fragment instanceof POrderDetailUnpaidFragment
                        || fragment instanceof PassengerRadarNewFragment) {
                    ScreenUtil.resetStatusBarStyle(POrderDetailActivity.this, flMap);
                } else {
                    ScreenUtil.applyLightStatusBar(POrderDetailActivity.this, flMap);
                }
            }
        }
    }

    private void updateMap(FragmentTransaction ft) {
        if (PatchProxy.proxy(new Object[]{ft}, this, changeQuickRedirect,
                false, 24818, new Class[]{FragmentTransaction.class}, Void.TYPE).isSupported) {
            return;
        }

        AppLogger.d("SCTXTag", "准备 update map");
        // 起点在起终点经度中点以西时为 true
        RideEntity itemRide = this.ride;
        // The start is west of the longitude midpoint when it has the smaller longitude. A start
        // at 116.30 and end at 116.50 give midpoint 116.40, so defaultFlag is true.
        if (itemRide != null && itemRide.getFrom_poi() != null && itemRide.getFrom_poi().getDDLatLng() != null
                && itemRide.getTo_poi() != null && itemRide.getTo_poi().getDDLatLng() != null) {
            defaultFlag = itemRide.getFrom_poi().getDDLatLng().lng < (itemRide.getFrom_poi().getDDLatLng().lng + itemRide.getTo_poi().getDDLatLng().lng) / 2.0;
        }
        // 1.5 s later the card hears onDetailHidden, unless the page is closing by then.
        messageHandler.postDelayed(() -> {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                    false, 24901, new Class[0], Void.TYPE).isSupported) {
                return;
            }

            if (isDestroyed() || isFinishing()) {
                return;
            }
            if (fragment != null && fragment.isAdded()) {
                fragment.onDetailHidden();
            }
        }, 1500);

        fadeOutMapLoading();

        // Needs a loaded ride. sctx_sdk 1 to 4 from big status 30 up, before passenger_status 80
        // and driver_status 70, switches to the shared-route map.
        if (isSctxSdkActive() && ride.getBigStatus() >= 30 && ride.getPassenger_status() < 80 && ride.getDriver_status() < 70) {
            if (mapFragment != null) {
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 24913, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // The plain map fragment is removed 100 ms later and synchronously, then
                        // the field is cleared and polling starts.
                        if (getMapFragment(POrderDetailActivity.this) != null) {
                            getSupportFragmentManager().beginTransaction().remove(POrderDetailActivity.getMapFragment(POrderDetailActivity.this)).commitNowAllowingStateLoss();
                            bindMapFragment(POrderDetailActivity.this, null);
                            startPolling(POrderDetailActivity.this);
                        }
                    }
                }, 100);
            }
            updateSctxMap();
            // Records in MapStateManager that the shared-route map is active. The other branch
            // records false when a controller is torn down.
            MapStateManager.getInstance().setState(true, 0);
        } else if (isSctxPreDeparture()) {
            if (mapFragment != null) {
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 24914, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        if (getMapFragment(POrderDetailActivity.this) != null) {
                            getSupportFragmentManager().beginTransaction().remove(POrderDetailActivity.getMapFragment(POrderDetailActivity.this)).commitNowAllowingStateLoss();
                            bindMapFragment(POrderDetailActivity.this, null);
                            startPolling(POrderDetailActivity.this);
                        }
                    }
                }, 100);
            }
            updateSctxMap();
            MapStateManager.getInstance().setState(true, 0);
        } else {
            // In every other state the shared-route map is torn down. The view is removed after
            // one second and destroyed unless GAODE, and polling resumes.
            if (mapController != null) {
                MapStateManager.getInstance().setState(false, 0);

                mapController.release();
                mapController = null;
            }
            if (mapView != null) {
                mapView.setVisibility(View.GONE);
                DiDaMapView oldMapView = mapView;
                mapView = null;
                refreshHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 24915, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        if (oldMapView != null) {
                            flRoot.removeView(oldMapView);
                            if (oldMapView.getType() != TYPE.GAODE) {
                                oldMapView.destroy();
                            }
                        }
                        startPolling(POrderDetailActivity.this);
                    }
                }, 1000);
            }

            // A map fragment is created from big status 10 up. Its padding is 50 dp, 115 dp at 20
            // (235 dp on the unpaid card), 100 dp with a visible ad, and 150 dp at 13 or below,
            // each plus the status bar, and later rules win.
            if (mapFragment == null && bigStatus >= 10) {
                int mapPadding = DensityUtil.dpToPx(50.0f) + mapTopOffset;
                if (bigStatus == 20) {
                    mapPadding = DensityUtil.dpToPx(115.0f) + mapTopOffset;
                    if (fragment != null && fragment instanceof POrderDetailUnpaidFragment) {
                        mapPadding = DensityUtil.dpToPx(235.0f) + mapTopOffset;
                    }
                }
                if (jdAdView.getVisibility() == View.VISIBLE) {
                    mapPadding = DensityUtil.dpToPx(100.0f) + mapTopOffset;
                }
                if (bigStatus <= 13) {
                    mapPadding = DensityUtil.dpToPx(150.0f) + mapTopOffset;
                }
                // The bottom padding is the card's sheet peek height plus its default peek height,
                // or 0 with no card.
                mapFragment = PMapFragment.newInstance(ride, mapPadding, fragment != null ? (fragment.getBottomSheetPeekHeight() + fragment.getDefaultPeekHeight()) : 0);
                // Without a transaction from the caller the fragment is committed at once.
                // Otherwise it joins the caller's transaction.
                if (ft == null) {
                    getSupportFragmentManager().beginTransaction()
                            .replace(R.id.flMap, mapFragment)
                            .commitAllowingStateLoss();
                } else {
                    ft.replace(R.id.flMap, mapFragment);
                }

                mapFragment.setMapChangeListener(new MapClickListener() {
                    @Override
                    public void onMapChangeFinish(CameraParams cameraPosition, boolean fromUserCallback) {
                        if (PatchProxy.proxy(new Object[]{cameraPosition, new Byte(fromUserCallback ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 24916, new Class[]{CameraParams.class, Boolean.TYPE}, Void.TYPE).isSupported) {
                            return;
                        }

                        super.onMapChangeFinish(cameraPosition, fromUserCallback);
                        if (fragment != null && fragment.isAdded()) {
                            fragment.showOverlayAfterAnimation();
                        }
                        if (fromUserCallback) {
                            // A camera move by the user stamps lastEventTime, which delays
                            // routeCallback's next onRideLoaded by 15 s.
                            setLastEventTime(POrderDetailActivity.this, System.currentTimeMillis());
                        }
                    }
                });
                mapFragment.setAutoLocate(true);

                mapFragment.setMapViewCreatedListener(new BaseMapFragment.MapViewCreatedListener() {
                    @Override
                    public void onMapViewCreated() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect,
                                false, 24917, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }

                        // Polling begins once the fragment's map view exists.
                        startPolling(POrderDetailActivity.this);
                    }
                });
            } else if (mapFragment != null && mapFragment.isAdded()) {
                // An existing fragment just redraws the ride. Its padding is the last role without
                // a transaction, or the card's peek heights with one.
                mapFragment.showRides(new RideEntity[]{ride});
                if (ft == null) {
                    mapFragment.setPadding2(role);
                } else if (fragment != null) {
                    mapFragment.setPadding2(fragment.getBottomSheetPeekHeight() + fragment.getDefaultPeekHeight());
                }
            }
        }
        updateTrafficSwitch();
    }

    private void addPreOnRoadMarker(TYPE type, int poiType, MapPointEntity poi, int zIndex, boolean isStartPoint) {
        if (PatchProxy.proxy(new Object[]{type, new Integer(poiType), poi, new Integer(zIndex), new Byte(isStartPoint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect,
                false, 24840, new Class[]{TYPE.class, Integer.TYPE, MapPointEntity.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (poi == null || mapView == null) {
            return;
        }

        // The view is measured with a 10000 px AT_MOST bound so its sizes are known before the
        // marker is built.
        PassengerPreOnRoadPoiView preOnRoadPoiView = new PassengerPreOnRoadPoiView(POrderDetailActivity.this, null, true);
        preOnRoadPoiView.setPoiInfo(poi.getShort_address(), poiType);

        ConstraintLayout consImage = preOnRoadPoiView.findViewById(R.id.cons_image);
        ImageView ivBottom = preOnRoadPoiView.findViewById(R.id.iv_bottom);

        preOnRoadPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivBottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

        // 锚点 y：图标底部中心相对整个视图高度的比例
        int cutY = consImage.getMeasuredHeight();
        float bottomY = ivBottom.getMeasuredHeight() / 2f;
        float avY = cutY - bottomY;
        // The anchor y is the bottom icon's centre over the whole height. An image part of 120 px
        // with a 20 px bottom icon in a 160 px view gives (120 - 10) / 160 = 0.6875.
        float iconAv = avY / preOnRoadPoiView.getMeasuredHeight();

        // While the station card shows, a start point gets the StationMarkerView instead, anchored
        // at 0.92 with z-index 15.
        if (isNewBaseOrderShowing() && isStartPoint) {
            if (isNewBaseOrderShowing()) {
                if (startMarker != null) {
                    startMarker.remove();
                }
                stationMarkerView = new StationMarkerView(POrderDetailActivity.this, null, canCancelOrder() && isBeforeStartTime() && !isArrivedLate());
                stationMarkerView.setPoiName(ride.getFrom_poi().getShort_address());
                startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, 0.92f)
                        .setZIndex(15)
                        .setInfoWindowOffset(0, MARKER_ANCHOR_Y)
                        .setIconFromView(type, stationMarkerView)
                        .setFlat(false)
                        .setInfoWindowEnabled(false)
                        .setPosition(ride.getFrom_poi().getDDLatLng()));

                trackStationGuideView();
            }
        } else {
            IMarker marker = mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, iconAv)
                    .setZIndex(zIndex)
                    .setInfoWindowEnabled(false)
                    .setFlat(false)
                    .setIconFromView(mapView.getType(), preOnRoadPoiView)
                    .setPosition(poi.getDDLatLng()));
            // A new start marker replaces the old one and clears both wait windows. An end point
            // replaces endMarker.
            if (isStartPoint) {
                if (startMarker != null) {
                    startMarker.remove();
                }
                startMarker = marker;
                dropoffWaitWindow = null;
                passengerWaitWindow = null;
            } else {
                if (endMarker != null) {
                    endMarker.remove();
                }
                endMarker = marker;
            }
        }
    }

    private void addPoiMarker(TYPE type, int poiType, MapPointEntity poi, int zIndex) {
        if (PatchProxy.proxy(new Object[]{type, new Integer(poiType), poi, new Integer(zIndex)}, this, changeQuickRedirect,
                false, 24841, new Class[]{TYPE.class, Integer.TYPE, MapPointEntity.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }

        if (poi == null) {
            return;
        }

        PoiTextViewPro poiTextView = new PoiTextViewPro(this, null);
        poiTextView.setPoiInfo(poi.getShort_address(), poiType);
        // The marker hides the POI text. It is tracked in markers and in mapPointCache under its
        // id, so updateMarkers can remove it.
        poiTextView.hidePoi();
        IMarker marker = mapView.getDdMap().addMarker(new MarkerOptions2().setAnchor(0.5f, 0.5f)
                .setZIndex(zIndex)
                .setIconFromView(type, poiTextView)
                .setInfoWindowEnabled(false)
                .setFlat(false)
                .setPosition(poi.getDDLatLng()));
        markers.add(marker);

        mapPointCache.put(marker.getId(), poi);
    }

    private void loadCarpoolIcon(BaseSctxController controller) {
        if (PatchProxy.proxy(new Object[]{controller}, this, changeQuickRedirect,
                false, 24842, new Class[]{BaseSctxController.class}, Void.TYPE).isSupported) {
            return;
        }

        // Runs only while no icon bitmap is cached and the stored URL is not empty. Glide loads a
        // 70 by 70 bitmap and gives it to the controller through BitmapLoadListener.
        if (carpoolIconBitmap == null) {
            String iconUrl = AppPreferences.getInstance().readCachedString("key_carpool_icon", "");
            if (TextUtils.isEmpty(iconUrl)) {
                return;
            }
            com.bumptech.glide.Glide.with(this).asBitmap().load(iconUrl).listener(new BitmapLoadListener(this, controller)).submit(70, 70);
        }
    }

    public long lastActionTime;

    public void setMapPadding(int oldTop, int oldBottom, int top, int bottom) {
        if (PatchProxy.proxy(new Object[]{oldTop, oldBottom, top, bottom}, this, changeQuickRedirect,
                false, 24848, new Class[]{int.class, int.class, int.class, int.class}, Void.TYPE).isSupported) {
            return;
        }

        // Only the top and bottom values reach updateMapRect.
        updateMapRect(top, bottom);
    }

    private void openQuickOrder(QuickOrderInfo quickOrderInfo) {
        if (PatchProxy.proxy(new Object[]{quickOrderInfo}, this, changeQuickRedirect,
                false, 24854, new Class[]{QuickOrderInfo.class}, Void.TYPE).isSupported) {
            return;
        }

        try {
            // Both navigation points are fetched together on the io scheduler, and the home page
            // opens with the quick order on the main thread whether they resolve or fail.
            Observable.zip(secureViewModel.fetchNaviPoint(quickOrderInfo.getStartAddress().getUid(), quickOrderInfo.getStartAddress(), 2, this, true),
                    secureViewModel.fetchNaviPoint(quickOrderInfo.getEndAddress().getUid(), quickOrderInfo.getEndAddress(), 2, this, false),
                    (localPoiEntity, localPoiEntity2) -> null).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object poiDetailEntity) {
                            if (PatchProxy.proxy(new Object[]{poiDetailEntity}, this, changeQuickRedirect,
                                    false, 24928, new Class[]{Object.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            IndexNewActivity.startWithQuickOrder(POrderDetailActivity.this, quickOrderInfo, 2);
                        }

                        @Override
                        public void onError(Throwable e) {
                            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect,
                                    false, 24929, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                                return;
                            }

                            IndexNewActivity.startWithQuickOrder(POrderDetailActivity.this, quickOrderInfo, 2);
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        } catch (Exception e) {
            // An error while setting up the request, such as an address without a uid, still opens
            // the home page.
            IndexNewActivity.startWithQuickOrder(POrderDetailActivity.this, quickOrderInfo, 2);
        }
    } // 标记是否已显示过ETA标题

    @Override
    public int getLayoutId() {
        return R.layout.activity_passenger_order_detail;
    }

    @Override
    public boolean isOrderFinished() {
        return false;
    }

    /**
     * Returns 1 as this page's role.
     */
    @Override
    public int getRole() {
        return 1;
    }

    @Override
    public void startActivityAnimation() {
    }

    @Override
    public void showAd(AdEntityVO adEntity) {
        if (PatchProxy.proxy(new Object[]{adEntity}, this, changeQuickRedirect, false, 24857,
                new Class[]{AdEntityVO.class}, void.class).isSupported) {
            return;
        }
        if (adEntity == null) {
            return;
        }
        // Opens the ad dialog only when the registry allows that entity now.
        if (DialogProviders.activityProvider(this).canDisplay(adEntity)) {
            DialogProviders.activityProvider(this).show(adEntity);
        }
    }

    @Override
    public void requestPermissions(String[] permissions, String requestPermissionTip, BaseActivity.PermissionCallback callback) {
        if (PatchProxy.proxy(new Object[]{permissions, requestPermissionTip, callback}, this, changeQuickRedirect, false, 24862,
                new Class[]{String[].class, String.class, BaseActivity.PermissionCallback.class}, void.class).isSupported) {
            return;
        }
        super.requestPermissions(permissions, requestPermissionTip, callback);
    }

    /**
     * 上报SCTX ETA数据
     */
    public void reportSctxEta(USE_SDK useSdk, long etaSeconds, int distanceMeters, int currentStage, boolean isMock, String routeId, long locTime) {
        if (PatchProxy.proxy(new Object[]{useSdk, new Long(etaSeconds), new Integer(distanceMeters), new Integer(currentStage),
                        new Byte(isMock ? (byte) 1 : (byte) 0), routeId, new Long(locTime)}, this, changeQuickRedirect, false, 24875,
                new Class[]{USE_SDK.class, long.class, int.class, int.class, boolean.class, String.class, long.class},
                void.class).isSupported) {
            return;
        }
        try {
            Map<String, Object> params = new HashMap<>();
            int type = 0;
            // The type is 4 for TX, 2 for GD, and 0 otherwise. The stage is 1 on the pickup leg
            // and 2 on the destination leg, as sent by routeCallback.
            if (useSdk == USE_SDK.TX) {
                type = 4;
            } else if (useSdk == USE_SDK.GD) {
                type = 2;
            }
            params.put("type", String.valueOf(type));
            params.put("eta", String.valueOf(etaSeconds));
            params.put("distance", String.valueOf(distanceMeters));
            params.put("stage", currentStage);
            // ride_id carries the map key, while ride_only and rideId carry the single current
            // ride id.
            params.put("ride_id", lastMapKey);
            params.put("ride_only", currentRideId); // 添加ride_only参数
            params.put("rideId", currentRideId);
            // routeCallback passes isChangedRoute here, so a changed route reports "1" and any
            // other report "2".
            params.put("isMock", isMock ? "1" : "2");
            params.put("routeId", routeId);
            params.put("locTime", locTime);
            params.put("sctxid", PassengerSession.getInstance().getSctxId());

            //添加是否在前台
            params.put("etaIsForeground", !AppForegroundMonitor.getInstance().isForeground() ? "0" : "1");
            // Reports whether the app is in the foreground ("1") or not ("0"). Failures are
            // ignored.
            AdReporter.onEvent(getApplication(), "ckd_service_sfc_passenger_sctx_calETA", params);
        } catch (Exception e) {
            // 上报异常，静默处理
        }
    }

    /**
     * 上报ETA标题显示事件
     */
    public void reportEtaTitleShown(long etaSeconds, int distanceMeters) {
        if (PatchProxy.proxy(new Object[]{new Long(etaSeconds), new Integer(distanceMeters)}, this, changeQuickRedirect, false, 24876,
                new Class[]{long.class, int.class}, void.class).isSupported) {
            return;
        }
        try {
            // Reports once per activity, and later calls return right away.
            if (etaTitleShown) {
                return; // 如果已经显示过ETA标题，则不再上报
            }

            Map<String, Object> params = new HashMap<>();
            params.put("time", String.valueOf(etaSeconds));
            params.put("distance", String.valueOf(distanceMeters));
            params.put("ride_id", lastMapKey);
            params.put("ride_only", currentRideId); // 添加ride_only参数
            AdReporter.onEvent(getApplication(), "cdk_passenger_sctx_show_eta_title", params);
            etaTitleShown = true; // 标记已显示过ETA标题
        } catch (Exception e) {
            // 上报异常，静默处理
        }
    }

    @Override
    public void finish() {
        super.finish();
        ActivityInfo.finishActivity(POrderDetailActivity.class.getName());
    }

    @Override
    public void onRestart() {
        ActivityInfo.onReStartTrace(POrderDetailActivity.class.getName());
        super.onRestart();
        ActivityInfo.endReStartTrace(POrderDetailActivity.class.getName());
    }

    private void postSafeSwitch(SafeSwitchEntity safeSwitchEntity) {
        if (PatchProxy.proxy(new Object[]{safeSwitchEntity}, this, changeQuickRedirect, false, 24878,
                new Class[]{SafeSwitchEntity.class}, void.class).isSupported) {
            return;
        }
        // Needs a ride. A null entity is replaced with a fresh one, the ride is attached, and the
        // dialog shows.
        if (null == ride) {
            return;
        }
        if (safeSwitchEntity == null) {
            safeSwitchEntity = new SafeSwitchEntity();
        }
        safeSwitchEntity.setRideEntity(ride);
        DialogProviders.activityProvider(this).show(safeSwitchEntity);
    }

    @Override
    public void updateRating(int ratingCallInfo, float height) {
        if (PatchProxy.proxy(new Object[]{new Integer(ratingCallInfo), new Float(height)}, this, changeQuickRedirect, false, 24884,
                new Class[]{int.class, float.class}, void.class).isSupported) {
            return;
        }
        // Ignored while the page is closing. The first value sets the header's visibility and the
        // second its alpha.
        if (isFinishing() || isDestroyed()) {
            return;
        }
        headBackground.setAlpha(height);
        headBackground.setVisibility(ratingCallInfo);
    }

    /**
     * The unpaid sheet's progress above its anchor (0..1) fades the header in; at or below the
     * anchor the header is hidden.
     */
    public void onSheetSlide(int sheetState, float ratio) {
        updateRating(ratio > 0f ? View.VISIBLE : View.GONE, ratio);
    }

    private int getStatusType(int status, int paymentStatus) {
        int type = 0;
        // 30 and 40 give 1, 50 gives 3, and 70 and 90 give 4. All other statuses, including 60,
        // give 0.
        switch (status) {
            case 30:
            case 40:
                type = 1;
                break;
            case 50:
                type = 3;
                break;
            case 70:
            case 90:
                type = 4;
                break;
        }
        return type;
    }

    /**
     * 获取起点的Icon
     *
     * @param status
     * @return
     */
    private int getStartPointIcon2(int status) {
        // Index 1 and 2 give the second and third start icons, and any other value gives the
        // first.
        int resId = R.drawable.icon_map_start_point_1;
        switch (status) {
            case 1:
                resId = R.drawable.icon_map_start_point_2;
                break;
            case 2:
                resId = R.drawable.icon_map_start_point_3;
                break;
        }
        return resId;
    }

    /**
     * 显示包周月卡弹窗
     *
     * @param showScene
     * @param interCity
     */
    public void showWeeklyCardDialog(final String showScene, String businessType, final String rideId, boolean interCity) {
        if (PatchProxy.proxy(new Object[]{showScene, businessType, rideId, new Byte(interCity ? (byte) 1 : (byte) 0)}, this,
                changeQuickRedirect, false, 24890,
                new Class[]{String.class, String.class, String.class, boolean.class}, void.class).isSupported) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("user_cid", UserManager.getCid());
        params.put("ride_id", rideId);
        params.put("show_scene", showScene);
        params.put("business_type", businessType);
        // interCity is sent as "true" or "false".
        params.put("is_inter_city", interCity + "");

        RestNetClient.getInstance().getAsync("active/coupon/prepayment", params, new NetClient.ApiCallback<WeeklyCardEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(WeeklyCardEntity weeklyCardEntity) {
                if (PatchProxy.proxy(new Object[]{weeklyCardEntity}, this, changeQuickRedirect, false, 24940,
                        new Class[]{WeeklyCardEntity.class}, void.class).isSupported) {
                    return;
                }
                // An empty or missing list shows nothing. Otherwise the card dialog opens and a
                // view is reported, type 1 for "prepayment" and 2 for other scenes.
                if (weeklyCardEntity == null || CollectionUtils.isEmpty(weeklyCardEntity.getList())) {
                    return;
                }
                WeeklyCardDialog weeklyCardDialog = WeeklyCardDialog.newInstance(weeklyCardEntity, rideId, showScene);
                weeklyCardDialog.show(getSupportFragmentManager(), WeeklyCardDialog.class.getName());
                Map<String, Object> params = new HashMap<>();
                params.put("order_id", rideId);
                params.put("type", showScene.equals("prepayment") ? 1 : 2);
                AdReporter.onEvent(POrderDetailActivity.getHostActivity(POrderDetailActivity.this),
                        "ckd_service_sfc_passenger_weekly_monthly_card_view", params);
            }
        });
    }

    public void showCancelDialog(String title, String message, String leftText, String rightText) {
        if (PatchProxy.proxy(new Object[]{title, message, leftText, rightText}, this, changeQuickRedirect, false, 24893,
                new Class[]{String.class, String.class, String.class, String.class}, void.class).isSupported) {
            return;
        }
        // The dialog cannot be dismissed by back or outside taps. The left button finishes, and
        // the right button rebooks with remarks, then finishes.
        AlertDialog alertDialog = new AlertDialog.Builder().setTitle(title)
                .setMessage(message)
                .setCancelText(leftText)
                .setConfirmText(rightText)
                .setCancelClickListener(view -> {
                    if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24899,
                            new Class[]{View.class}, void.class).isSupported) {
                        return;
                    }
                    finish();
                })
                .setConfirmClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        MethodInfo.onClickEventEnter(view, POrderDetailActivity.class);
                        if (PatchProxy.proxy(new Object[]{view}, this, changeQuickRedirect, false, 24943,
                                new Class[]{View.class}, void.class).isSupported) {
                            MethodInfo.onClickEventEnd();
                            return;
                        }
                        ClickTracker.trackClick(view);
                        POrderDetailActivity.this.setRefreshing(true);
                        POrderDetailActivity.this.finish();
                        MethodInfo.onClickEventEnd();
                    }
                })
                .build();
        alertDialog.setCancelable(false);
        alertDialog.show(getSupportFragmentManager(), "showCancelDialog");
    }

    @Nullable
    public com.evterix.didamap.entity.LatLng getTargetLatLng() {
        return null;
    }

    @Override
    public void onMapRenderFinished() {

    }

    @Override
    public void onOverlayClick(String markerId, com.evterix.didamap.entity.LatLng latLng) {

    }

    @Override
    public void onInfoWindowClickLocation(int startEnd, int viewId, int poiDataId, int poiPosition) {

    }

    // Static accessors the callbacks and listeners of this class use to reach its state.
    public static PMapFragment getMapFragment(POrderDetailActivity target) {
        return target.mapFragment;
    }

    public static boolean isAutoRefreshEnabled(POrderDetailActivity target) {
        return target.autoRefreshEnabled;
    }

    public static boolean isDriverArrived(POrderDetailActivity target) {
        return target.isDriverArrived;
    }

    public static boolean isTrackingEnabled(POrderDetailActivity target) {
        return target.isTrackingEnabled;
    }

    public static void setAdExposed(POrderDetailActivity target, boolean value) {
        target.isAdExposed = value;
    }

    public static void setLastEventTime(POrderDetailActivity target, long value) {
        target.lastEventTime = value;
    }

    public static void setLastUpdateTime(POrderDetailActivity target, long value) {
        target.lastUpdateTime = value;
    }

    public static PassengerNaviConfig getTrackHelper(POrderDetailActivity target) {
        return target.sctxConfig;
    }

    /**
     * Returns the ETA report count that routeCallback compares against 10.
     */
    public static int getTrackIndex(POrderDetailActivity target) {
        return target.refreshCount;
    }

    /**
     * Post-increments, so it returns the count from before the increase.
     */
    public static int nextTrackIndex(POrderDetailActivity target) {
        return target.refreshCount++;
    }

    public static void setRefreshInterval(POrderDetailActivity target, int value) {
        target.refreshIntervalMs = value;
    }

    /**
     * Returns lastEventTime, the time of the last onRideLoaded call or user camera move.
     */
    public static long getLastDriverPollTime(POrderDetailActivity target) {
        return target.lastEventTime;
    }

    public static void showRouteInfo(POrderDetailActivity target, String info, float distance, long time, boolean isChangedRoute) {
        target.updateEtaInfo(info, distance, time, isChangedRoute);
    }

    public static void setSctxLiteEntered(POrderDetailActivity target, boolean value) {
        target.setSctxLite(value);
    }

    public static View createBubbleView(POrderDetailActivity target) {
        return target.getDriverWaitView();
    }

    public static void setEtaReceived(POrderDetailActivity target, boolean value) {
        target.isEtaUpdated = value;
    }

    // defaultFlag true picks the left bubble layout.
    public static void setBubbleOnRight(POrderDetailActivity target, boolean value) {
        target.defaultFlag = !value;
    }

    public static void setTipView(POrderDetailActivity target, View view) {
        target.bottomView = view;
    }

    public static View getMapOverlayView(POrderDetailActivity target) {
        return target.overlayView;
    }

    /**
     * Returns isArrivedLate, so it is true when the driver reached the start after the planned
     * time.
     */
    public static boolean isRideOngoing(POrderDetailActivity target) {
        return target.isArrivedLate();
    }

    /**
     * Cancels countdownTimer through cancelRefreshTimer. The wait countdown's own refreshTimer
     * keeps running.
     */
    public static void refreshCountdown(POrderDetailActivity target) {
        target.cancelRefreshTimer();
    }

    /**
     * Fades out the map loading cover when it is pending.
     */
    public static void hideMapMarkers(POrderDetailActivity target) {
        target.fadeOutMapLoading();
    }

    public static void applySafeSwitch(POrderDetailActivity target, SafeSwitchEntity entity) {
        target.postSafeSwitch(entity);
    }

    public static void applyOrderDetail(POrderDetailActivity target, GetOrderDetailResp resp) {
        target.saveNightRideInfo(resp);
    }

    public static void loadOrderDetail(POrderDetailActivity target) {
        target.requestOrderDetail();
    }

    public static void bindMapFragment(POrderDetailActivity target, PMapFragment fragment) {
        target.mapFragment = fragment;
    }

    public static TYPE toMapType(POrderDetailActivity target, int sdk) {
        return target.toMapType(sdk);
    }

    // Starts periodic order polling once the old map view or fragment is gone.
    public static void startPolling(POrderDetailActivity target) {
        target.startPolling();
    }

    /**
     * Returns refreshHandler, the same handler that carries message 3 and the delayed teardown.
     */
    public static Handler getTimerHandler(POrderDetailActivity target) {
        return target.refreshHandler;
    }

    /**
     * Returns isSctxOrderActive, used by routeCallback to pick the pickup branch.
     */
    public static boolean isRideWaiting(POrderDetailActivity target) {
        return target.isSctxOrderActive();
    }

    /**
     * Returns isOverdueUnstarted, which stops the IM ETA forwarding once the start time has
     * passed.
     */
    public static boolean isLateFlag(POrderDetailActivity target) {
        return target.isOverdueUnstarted();
    }

    /**
     * Runs trackQuickPayClick, which opens the travel preference page and reports the click.
     */
    public static void refreshPayState(POrderDetailActivity target) {
        target.trackQuickPayClick();
    }
}
