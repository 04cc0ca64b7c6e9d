package com.belralor.booking.passenger.activity;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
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
import app.order.passenger.callback.RideProgressCallback;
import app.client.booking.order.host.FragmentHost;
import app.util2.IconListUtils;
import app.config.dynamic.DynamicConfigManager;
import navi.config.BaseSyncManager;
import navi.config.RouteCorrectionConfig;
import navi.config.SyncConfig;
import app.icon.CarpoolIconLoader;
import app.icon.IconResource;
import app.icon.IconSource;
import app.util.common.RideOrderStore;
import app.order.state.StoreSubscriber;
import java.util.HashMap;
import java.util.Timer;

@Instrumented
public class POrderDetailActivity extends BaseOrderDetailActivity
        implements RideListView, StoreSubscriber<POrderState>, FragmentHost {
    public static final String PAYMENT_TAG = "payment";
    public static final String TYPE_PREPAYMENT = "prepayment";
    public static final String EVENT_STATION_STYLE_UPDATE = "STATION_STYLE_UPDATE";
    public static final int MAP_PADDING_TOP = 115;
    public static final int MAP_PADDING_BOTTOM = 235;
    public static final int MARKER_ANCHOR_Y = 90;
    public static final int MAP_PADDING_SIDE = 50;
    public static final int REQUEST_CODE_ORDER = 2001;
    /**
     * Ten seconds, in milliseconds. refreshIntervalMs starts at the same value.
     */
    public static final int DEFAULT_DELAY_MS = 10000;

    /**
     * Robust hot-patch hook. PatchProxy reads it to decide whether a patch replaces a method body.
     * The anonymous classes below each keep their own hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public View floatingView;
    public PassengerWaitTimeWindowPoi waitTimePoi;
    public PassengerWaitTimeWindowPoi secondaryWaitTimePoi;
    public IMarker waitTimeMarker;
    public IMarker secondaryWaitTimeMarker;
    public RideProgressCallback orderPresenter;
    public RideOrderStore actionDispatcher;
    public GetOrderDetailResp orderDetailResp;
    public int orderStatus;
    public TaskProcessEntity taskProcess;
    public int taskStatus;
    public SecureViewModel secureViewModel;
    @BindView(com.belralor.booking.R.id.bg_map_loading)
    public ImageView bgMapLoading;
    public boolean detailShown;
    @BindView(com.belralor.booking.R.id.flMap)
    public FrameLayout flMap;
    @BindView(com.belralor.booking.R.id.flRoot)
    public DragViewLayout flRoot;
    public StationMarkerView stationMarkerView;
    public String payType;
    public PMapFragment mapFragment;
    @BindView(com.belralor.booking.R.id.view_head_background)
    public View headBackground;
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
    public BaseOrderDetailFragment orderDetailFragment;
    public View markerView;
    public int mapTopOffset;
    public IMarker customMarker;
    public int currentStage;
    public DiDaMapView mapView;
    public BaseSyncManager mapController;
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
    public Timer countdownTimer;
    public View bottomPanelView;
    public View driverWaitView;
    public View bottomView;
    public Timer pollTimer;
    public View emptyStateView;
    public boolean isDriverArrived;
    @SuppressLint("HandlerLeak")
    public int pageState = 0;
    public int retryCount = 0;
    public String extraTag = "";
    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity. Messages
     * are therefore handled on that thread, alongside the fields they touch.
     */
    public Handler messageHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            // If a loaded Robust patch handles this call, the patch's result stands and the body
            // is skipped. handlerMessageEnd still runs first, so every handlerMessageBegin stays
            // paired with an end.
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 24907, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            // The base Handler's handleMessage runs before the code check, so a message with any
            // other code still reaches it.
            super.handleMessage(msg);
            // message 2: the map animation has finished
            if (msg.what == 2) {
                // Only message code 2 is acted on. It is announced on the bus so subscribers can
                // react once the map animation ends.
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
    public String pickupHint = "正在接你";
    public String driverArrivingHint = "车主距你";
    public int lastStatus = 0;
    public boolean isEtaUpdated = false;
    public boolean needMoveCamera = true;
    public long lastStatusTime = -1L;
    public int etaSeconds = 0;
    public boolean isSafetyShown = false;
    public boolean isPaymentShown = false;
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
                // The progress dialog is dismissed before the reload starts. Any progress the
                // reload shows is therefore not closed by this step.
                POrderDetailActivity.this.dismissCustomProgressDialog();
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
     * Keyed by string. A put with an existing key replaces the earlier point.
     */
    public HashMap<String, MapPointEntity> mapPointCache = new HashMap<>();
    public boolean isMarkerAdded = false;
    public int bottomOffset = 0;
    /**
     * Built once, while the activity instance is constructed, before onCreate. Later changes to
     * the AB switches or the dynamic config do not reach this instance. DynamicConfigManager must
     * already have a config loaded at that point.
     */
    public RouteCorrectionConfig sctxConfig = new RouteCorrectionConfig.Builder()
            .setSctxOpen(ConfigWrapperManager.Companion.getInstance().isDriverCarpoolPassengerSctxOpenP())
            .setChangeEnd(ConfigWrapperManager.Companion.getInstance().isDriverCarpoolPassengerSctxChangeEndP())
            .setChangeLeftDistance(DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpool_PassengerSCTX_Config().getchange_left_distance())
            .setChangeLeftTime(DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpool_PassengerSCTX_Config().getchange_left_time())
            .setChangeMoveDistance(DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpool_PassengerSCTX_Config().getchange_move_distance())
            .setSctxEnableDistance(DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpool_PassengerSCTX_Config().getsctx_enable_distance())
            .setSctxEnableTime(DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpool_PassengerSCTX_Config().getsctx_enable_time())
            .setEtaFrequency(DynamicConfigManager.getInstance().getDynamicConfig().getDriverCarpool_PassengerSCTX_Config().geteta_frequency())
            .setEtaReporter(new RouteCorrectionConfig.ETAReporter() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void reportEta(@NonNull String id, int distance, int time, int type, @NonNull NaviLocation location, long timeMillis) {
                    if (PatchProxy.proxy(new Object[]{id, new Integer(distance), new Integer(time), new Integer(type), location, new Long(timeMillis)}, this, changeQuickRedirect, false, 24936, new Class[]{String.class, Integer.TYPE, Integer.TYPE, Integer.TYPE, NaviLocation.class, Long.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    // Each walking ETA from route correction is forwarded unchanged to the IM
                    // bridge. Distance, time, type, location and timestamp all pass through as
                    // received.
                    ImServiceBridge.instance.sendPassengerWalkEta(id, distance, time, type, location, timeMillis);
                }
            })
            .build();
    public SyncConfig sctxCallback = new SyncConfig() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public int getTimerSpace() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24948, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            // Only a ride whose getSctx_sdk() is 4 reads the TX compensation config. A null ride,
            // or any other value, falls back to the PassengerSCTX config. getEndDistance and
            // getEtaSendTime below follow the same rule.
            return (ride == null || ride.getSctx_sdk() != 4) ? DynamicConfigManager.getInstance().getDynamicConfig().getPassengerSCTX_EtaCompensative().gettimer_space() : DynamicConfigManager.getInstance().getDynamicConfig().getPassengerTXSCTX_EtaCompensative().gettimer_space();
        }

        @Override
        public int getEndDistance() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24949, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            return (ride == null || ride.getSctx_sdk() != 4) ? DynamicConfigManager.getInstance().getDynamicConfig().getPassengerSCTX_EtaCompensative().getend_distance() : DynamicConfigManager.getInstance().getDynamicConfig().getPassengerTXSCTX_EtaCompensative().getend_distance();
        }

        @Override
        public int getEtaSendTime() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24950, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            return (ride == null || ride.getSctx_sdk() != 4) ? DynamicConfigManager.getInstance().getDynamicConfig().getPassengerSCTX_EtaCompensative().geteta_send_time() : DynamicConfigManager.getInstance().getDynamicConfig().getPassengerTXSCTX_EtaCompensative().geteta_send_time();
        }

        @Override
        public int getStartPointIcon() {
            // A transparent drawable means this config draws no visible start-point icon.
            // getEndPointIcon does the same for the end point.
            return com.belralor.booking.R.drawable.transparent;
        }

        @Override
        public int getEndPointIcon() {
            return com.belralor.booking.R.drawable.transparent;
        }

        @Override
        public IconSource getIconSource() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24945, new Class[0], IconSource.class);
            if (result.isSupported) {
                return (IconSource) result.result;
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            // With no ride loaded, car colour 5 is used. The icon fallback and getTaxiIconByLevel
            // stay consistent because both use the same default.
            int carColor = ride != null ? ride.getCarColor() : 5;
            // A fresh loader is built on every call. It reads icons from the carpool icon path,
            // and if those cannot be used, the per-colour taxi icon list serves as the fallback.
            CarpoolIconLoader carpoolIconLoader = new CarpoolIconLoader(DiDaApplicationLike.getCarpoolIconPath(), DiDaApplicationLike.context);
            carpoolIconLoader.setFallback(new IconResource(IconListUtils.getTaxiIconListByLevel(carColor)));
            return carpoolIconLoader;
        }

        @Override
        public int getTaxiIconByLevel() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24944, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            RideEntity ride = POrderDetailActivity.this.ride;
            return IconListUtils.getTaxiIconByLevel(ride != null ? ride.getCarColor() : 5);
        }

        @Override
        public boolean isWalkNavEnabled() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24952, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            // Walk navigation is on only when the user is not in the control group and the dynamic
            // config enables it. Membership in the control group turns it off whatever the config
            // says.
            return (DDABTest.Companion.getInstance().isInExperiment("Rhea_MapLongControl:__control") || !DynamicConfigManager.getInstance().getDynamicConfig().getpassenger_is_open_walk_navigation()) ? false : true;
        }

        @Override
        public int getUrgeDriverTime() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24946, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            // Read fresh from ConfigDynamic on every call, so a config update takes effect on the
            // next query.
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
            // Read from the AB wrapper on every call, not fixed at construction like sctxConfig.
            return ConfigWrapperManager.Companion.getInstance().isPassengerCarpoolSctxBackgroundNavi();
        }

        @Override
        public int getShowRouteTrafficLight() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24951, new Class[0], Integer.TYPE);
            if (result.isSupported) {
                return ((Integer) result.result).intValue();
            }
            return DynamicConfigManager.getInstance().getDynamicConfig().getPassengerSCTX_ShowRouteTrafficLight();
        }

        @Override
        public boolean isMobileAbSctxRouteLite() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24953, new Class[0], Boolean.TYPE);
            if (result.isSupported) {
                return ((Boolean) result.result).booleanValue();
            }
            return ConfigWrapperManager.Companion.getInstance().isMobileAbSctxRouteLite();
        }

        @Override
        public RouteCorrectionConfig getRouteCorrectionConfig() {
            PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 24954, new Class[0], RouteCorrectionConfig.class);
            if (result.isSupported) {
                return (RouteCorrectionConfig) result.result;
            }
            // The route-correction config is taken from getTrackHelper on each call, not from the
            // sctxConfig field built above.
            return POrderDetailActivity.getTrackHelper(POrderDetailActivity.this);
        }
    };
    public int refreshCount = 0;
    /**
     * In milliseconds: 10000 is ten seconds between refreshes.
     */
    public int refreshIntervalMs = 10000;
    public boolean isTimerRunning = false;
    public boolean isFirstRefresh = true;
}
