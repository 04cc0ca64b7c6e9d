package com.belralor.booking.driver.fragment;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.imservice.logic.business.location.ETAListener;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.MapPoint;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MapExtraInfo;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.controller.OnRideVoiceReminder;
import com.belralor.booking.entity.GDCustomSettingBean;
import com.belralor.booking.entity.SettingEventBean;
import com.belralor.booking.entity.VoiceTextEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.utils.LiveDataBus;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.config.BitmapCreator;
import com.tencent.navix.api.config.LocatorStyleConfig;
import com.tencent.navix.api.config.MapAutoScaleConfig;
import com.tencent.navix.api.config.MultiRouteConfig;
import com.tencent.navix.api.config.RouteMarkerStyleConfig;
import com.tencent.navix.api.layer.NavigatorLayerRootDrive;
import com.tencent.navix.api.layer.NavigatorViewStub;
import com.tencent.navix.api.model.NavDayNightMode;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.model.NavDriveRouteData;
import com.tencent.navix.api.model.NavDriveRoutePlan;
import com.tencent.navix.api.model.NavEnlargedMapInfo;
import com.tencent.navix.api.model.NavMode;
import com.tencent.navix.api.model.NavRerouteReqParam;
import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavTTSInfo;
import com.tencent.navix.api.model.NavTTSMode;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;
import com.tencent.navix.api.tts.NavigatorTTSPlayer;
import com.tencent.navix.ui.NavigatorLayerViewDrive;
import com.tencent.navix.ui.api.config.NavMapVisionConfig;
import com.tencent.navix.ui.api.config.UIComponentConfig;
import com.tencent.navix.ui.component.NavTrafficBar;
import com.tencent.navix.ui.internal.NavRerouteButtonView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import app.log2.Logger2;
import app.push.BusDispatcher;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import com.belralor.booking.common.util.DisplayUtils;
import app.util.TimeUtils;
import app.voice.VoiceBroadcaster;
import app.cache.LocationHelper;
import app.net.im.manager.EtaDispatcher;
import app.net.im.manager.LocationReporter;
import app.main.core.ride.event.RouteUpdateEvent;
import app.carpool.facecheck.NavigationManager;
import app.carpool.facecheck.PassengerMapOverlay;
import app.ride.driver.DriverRideView;
import app.ride.driver.MapRideView;
import app.net.RestNetClient;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util.DateUtils2;
import com.belralor.booking.util.DateUtil2;
import app.util2.JsonUtils;
import app.util2.NumberUtils;
import app.util.ScreenUtil;
import app.xlog.AppLogger;
import app.core.MapSdk;
import app.ride.order.OrderManager;
import app.ride.order.RideMapManager;
import app.ride.order.SctxManager;
import app.navi.callback.NaviEventListener;
import didi.sctx.passenger.PassengerSession;
import map.callback.MapStatusListener;
import mapstate.MapStateManager;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements MapRideView so the host can hand over rides, set paddings and toggle map state.
 * Implements NaviEventListener, which is registered with SctxManager.addListener in
 * startSctxSession and removed again in stopSession and onDestroy. Most fields are public and
 * mutable. The anonymous callbacks below read and write them through the static accessors near the
 * end of the class, which only get or set a field or forward to a private method.
 */
@Instrumented
public class DSCTXInnerNaviFragment extends BaseFragment implements MapRideView, NaviEventListener {
    // Message that returns the map to the following navigation view
    public static final int MSG_OVERVIEW = 502;
    // Message that applies the day/night setting after the map has loaded
    public static final int MSG_NIGHT_MODE = 503;
    /**
     * Milliseconds before MSG_OVERVIEW switches the map back to the following view. It is re-armed
     * after each finger lift in onUp, after each MSG_OVERVIEW and in updateNavViewState, so the
     * switch happens 8 s after the last touch and then keeps repeating every 8 s.
     */
    public static final int OVERVIEW_DELAY_MS = 8000;
    /**
     * Top edge of the padding Rect handed to createOverlay. setMarkerType writes it directly, and
     * onCreate replaces a 0 with 350 dp converted to pixels.
     */
    public int mapPaddingTop = 0;
    /**
     * Used for both the left and right edges of the overlay padding Rect. The 50 is a placeholder,
     * because onCreate always overwrites it with 60 dp in pixels.
     */
    public int mapPaddingSide = 50;
    /**
     * Bottom edge of the overlay padding. onCreate replaces a 0 with 300 dp in pixels. setPadding2
     * later overwrites it with the host panel height, capped at maxPanelHeight.
     */
    public int mapPaddingBottom = 0;
    /**
     * Upper bound for mapPaddingBottom, computed in onCreate as screen height minus 200 dp. For
     * example, a 2400 px screen at density 3 gives 2400 - 600 = 1800 px.
     */
    public int maxPanelHeight = 1000;
    /**
     * Bound by ButterKnife in onCreateView. initNavigatorView inflates it first, because the
     * navigator_view_stub it looks up next only exists after this inflation.
     */
    @BindView(R.id.view_stub_tx_layout)
    public ViewStub txViewStub;
    /**
     * Taken from rootView after txViewStub is inflated. Its travel mode must be set before its own
     * inflate call.
     */
    public NavigatorViewStub navViewStub;
    @BindView(R.id.view_stub_gd_layout)
    public ViewStub gdViewStub;
    /**
     * Receives traffic data from navObserver. Its visibility is switched by enlarged-map events,
     * map touches, updateNavViewState and setPadding2.
     */
    @BindView(R.id.txTrafficBar)
    public NavTrafficBar txTrafficBar;
    /**
     * Null until initNavigatorView creates it through NavigatorZygote. Callbacks check it for null
     * before use, but handleEventBus and rerouteWithPrefs dereference it directly.
     */
    public NavigatorDrive navigator;
    public NavigatorLayerRootDrive navLayerRoot;
    public NavigatorLayerViewDrive navLayerView;
    /**
     * True when both firstRide and secondRide are present. It is recomputed in buildWayPoints,
     * startSctxSession, refreshRouteState and onCreate, so it follows the latest ride fields.
     */
    public boolean hasMultiRide = false;
    public VoiceBroadcaster voiceHelper;
    public RefreshListener refreshListener;
    public MapStatusListener mapStatusListener;
    public BaseMapFragment.RoutePlanListener mapCallback;
    /**
     * Carpool ride slots. A null thirdRide means a two-ride carpool whose track list has four
     * points (two pickups, two drop-offs). A non-null thirdRide means six points.
     */
    public RideEntity firstRide;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    /**
     * Epoch milliseconds parsed from the driver's arrival time in yyyyMMddHHmmss form.
     * refreshOverviewInfo treats 0 as "not arrived" and hides the waiting-time text.
     */
    public long arrivalTime;
    public String distanceHtml;
    public int unusedCount = 0;
    public RideEntity lastRide = null;
    /**
     * Non-null only while the current ride's status is 50. refreshOverviewInfo takes a null timer
     * as its cue to hide the waiting-time view.
     */
    public Timer refreshTimer;
    /**
     * Last NavDriveDataInfo from the observer. It stays null until the first update, and that null
     * is how onNavDataInfoUpdate recognises the first update.
     */
    public NavDriveDataInfo driveDataInfo;
    public OrderManager sctxSession;
    public SctxManager sctxManager;
    /**
     * Key built by buildSctxId from the ride ids. showRides compares a freshly built key against
     * it to decide whether the session has to be restarted.
     */
    public String sctxId;
    /**
     * Overlay controller returned by SctxManager.createOverlay. stopSession resets it to null, and
     * isMapReady and isTracking then fall back to false.
     */
    public RideMapManager sctxController;
    /**
     * The ride whose multi_track_info orders the carpool points. Many methods dereference it
     * without a null check, so it must be set before they run.
     */
    public RideEntity currentRide;
    public NavDataListener navListener;
    public IMarker destMarker;
    public IMarker locationMarker;
    public View overlayView;
    public boolean arrived;

    /**
     * Runs on the main looper, so both messages may touch views. MSG_OVERVIEW drives the periodic
     * return to the following view, and MSG_NIGHT_MODE applies the day/night setting 3 s after the
     * map has loaded.
     */
    public Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (msg.what == MSG_OVERVIEW) {
                // The remove-then-send below runs whether or not updateNavViewState acted. The
                // 8-second cycle therefore continues until onDestroyView removes MSG_OVERVIEW, and
                // removing first keeps only one message pending.
                updateNavViewState();
                getHandler(DSCTXInnerNaviFragment.this).removeMessages(MSG_OVERVIEW);
                getHandler(DSCTXInnerNaviFragment.this).sendEmptyMessageDelayed(MSG_OVERVIEW, OVERVIEW_DELAY_MS);
                // Tells LiveDataBus observers of the "map_display_overview" channel that the
                // overview switch has fired.
                LiveDataBus.getInstance().getChannel("map_display_overview").postValue(true);
            }
            // The message is dropped, not retried, when the map's private API or the navigator is
            // not ready yet.
            if (msg.what == MSG_NIGHT_MODE && navLayerView != null && navLayerView.mapPrivateApi != null && navigator != null) {
                if (getNaviSetting(DSCTXInnerNaviFragment.this) != null) {
                    NavDayNightMode mode = getNaviSetting(DSCTXInnerNaviFragment.this).isNightMode() ? NavDayNightMode.NIGHT : NavDayNightMode.DAY;
                    navigator.setDayNightMode(mode);
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public View rootView;
    public View timeInfoView;
    public List<LatLng> routePoints = new ArrayList<>();
    public LatLng passengerLatLng = null;
    public boolean passengerNearWest = true;
    public boolean lastNearWest = true;
    public boolean passengerNearNorth = false;
    public int[] lastOffset = new int[2];
    public List<IMarker> markers = new ArrayList<>();
    public HashMap<String, MapPointEntity> markerPoiMap = new HashMap<>();
    public int currentStage = -1;
    public GDCustomSettingBean naviSetting = new GDCustomSettingBean();

    public String carPlate = "";

    public boolean routeReady = false;

    /**
     * Draws the passenger's walking route from ETA entities in handleEta. It is cleared once the
     * ride reaches status 60, and also in updateSessionStatus and onDestroyView.
     */
    public PassengerMapOverlay etaNotifier = new PassengerMapOverlay();

    /**
     * Added to ImServiceBridge and EtaDispatcher in onResume and removed from both in onPause. It
     * only acts while the fragment is resumed and a session id exists. The rideId argument is not
     * matched here; handleEta checks the entity's routeId instead.
     */
    public ETAListener etaListener = new ETAListener() {
        @Override
        public void ETAArrived(String rideId, IMETAEntity entity) {
            if (!TextUtils.isEmpty(rideId) && !TextUtils.isEmpty(getSctxId(DSCTXInnerNaviFragment.this)) && entity != null && isResumed()) {
                if (isTencentNavFor(DSCTXInnerNaviFragment.this)) {
                    // Once an ETA arrives, the position listener is unregistered. Passenger
                    // display then comes only from ETA entities until refreshPassengerPosition
                    // registers the listener again.
                    ImServiceBridge.instance.removePositionListener(false, positionListener);
                    updateEta(DSCTXInnerNaviFragment.this, entity);
                }
            }
        }

        @Override
        public void FreshRoute(String rideId, int status) {

        }
    };

    /**
     * Accepts a position only when its sid equals the passenger's cid. It then moves the focus to
     * that point through focusLocation. currentRide must be non-null when a message arrives.
     */
    public PositionListener positionListener = new PositionListener() {
        @Override
        public void onPosMsgArrived(LocationBean point) {
            if (currentRide.getPassenger_user_info() == null) {
                return;
            }
            if (point != null && !TextUtils.isEmpty(point.getSid()) && !TextUtils.isEmpty(currentRide.getPassenger_user_info().getCid())) {
                if (point.getSid().equals(currentRide.getPassenger_user_info().getCid())) {
                    updatePassengerLocation(DSCTXInnerNaviFragment.this, new LatLng(point.getLatitude(), point.getLongitude()));
                }
            }
        }
    };

    public int remainDistance = 0;
    public int remainMinutesRaw = 0;
    public long lastPoiUpdateMillis = 0;
    public boolean enlargedMapShown = false;

    /**
     * Registered in initNavigatorView and unregistered in onDestroyView. It mirrors SDK events
     * onto txTrafficBar and the enlarged-map flag, and applies the nav mode and auto scale after
     * each successful route request.
     */
    public final SimpleNavigatorDriveObserver navObserver = new SimpleNavigatorDriveObserver() {
        @Override
        public void onWillArriveDestination() {
            super.onWillArriveDestination();
            // Navigation is stopped as soon as the SDK signals that the destination is close.
            if (navigator != null) {
                navigator.stopNavigation();
            }
        }

        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo data) {
            super.onNavDataInfoUpdate(data);
            if (txTrafficBar != null) {
                txTrafficBar.onNavDataInfoUpdate(data);
                // driveDataInfo is still null only before the first update, because it is stored
                // below. So this branch shows the bar on the first data update alone, and only
                // when no enlarged map covers it.
                if (getDriveDataInfo(DSCTXInnerNaviFragment.this) == null && !isEnlargedMap(DSCTXInnerNaviFragment.this)) {
                    txTrafficBar.setVisibility(View.VISIBLE);
                }
            }
            setDriveDataInfo(DSCTXInnerNaviFragment.this, data);
        }

        @Override
        public void onShowEnlargedMap(NavEnlargedMapInfo info) {
            super.onShowEnlargedMap(info);
            setEnlargedMap(DSCTXInnerNaviFragment.this, true);
            if (txTrafficBar != null) {
                txTrafficBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onHideEnlargedMap() {
            super.onHideEnlargedMap();
            setEnlargedMap(DSCTXInnerNaviFragment.this, false);
            if (txTrafficBar != null) {
                txTrafficBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onUpdateRouteTraffic(List<NavDriveRouteData> routeTraffic) {
            super.onUpdateRouteTraffic(routeTraffic);
            if (txTrafficBar != null) {
                txTrafficBar.updateRouteTraffic(routeTraffic);
            }
        }

        @Override
        public void onRouteRequestDidSucceed(NavDriveRoutePlan rerouteType) {
            super.onRouteRequestDidSucceed(rerouteType);
            // getNavView is read before the null checks, so naviSetting must be non-null here. A
            // value of 0 selects the 3D heading-up mode; any other value selects 2D north-up.
            int navView = getNaviSetting(DSCTXInnerNaviFragment.this).getNavView();
            if (navLayerView == null || navLayerView.mapPrivateApi == null || navigator == null) {
                return;
            }
            if (navView == 0) {
                navLayerRoot.setNavMode(NavMode.MODE_3D_TOWARDS_UP);
            } else {
                navLayerRoot.setNavMode(NavMode.MODE_2D_TOWARDS_NORTH);
            }
            if (getNaviSetting(DSCTXInnerNaviFragment.this) != null) {
                boolean isAutoZoom = getNaviSetting(DSCTXInnerNaviFragment.this).isAutoZoom();
                navLayerRoot.setAutoScaleConfig(MapAutoScaleConfig.builder().setAutoScaleEnable(isAutoZoom).build());
                NavDayNightMode mode = getNaviSetting(DSCTXInnerNaviFragment.this).isNightMode() ? NavDayNightMode.NIGHT : NavDayNightMode.DAY;
            }
        }
    };

    /**
     * Starts at -1 so that the first reportEtaWalk call passes the 10-second throttle.
     */
    public long lastEtaReportMillis = -1;

    /**
     * Returns at most one waypoint: the first track point, in multi_track_info order, that is
     * still pending. For a two-ride carpool, track entries 0 and 1 are pickups, pending while
     * status is below 60, and entries 2 and 3 are drop-offs, pending while status is below 70.
     * Example: statuses 60, 50, 50, 50 skip entry 0 and return the start point of entry 1's ride.
     * Any exception, such as an unmatched track id resolving to a null thirdRide, is swallowed and
     * leaves the list as built so far.
     */
    private List<DiDaWayPointInfo> buildWayPoints() {
        hasMultiRide = firstRide != null && secondRide != null;
        List<DiDaWayPointInfo> points = new ArrayList<>();
        try {
            if (hasMultiRide) {
                RideEntity rideEntity1 = getRideByTrack(currentRide.getMulti_track_info(), 0);
                RideEntity rideEntity2 = getRideByTrack(currentRide.getMulti_track_info(), 1);
                RideEntity rideEntity3 = getRideByTrack(currentRide.getMulti_track_info(), 2);
                RideEntity rideEntity4 = getRideByTrack(currentRide.getMulti_track_info(), 3);
                int rideStatus1 = rideEntity1.getBigStatus();
                int rideStatus2 = rideEntity2.getBigStatus();
                int rideStatus3 = rideEntity3.getBigStatus();
                int rideStatus4 = rideEntity4.getBigStatus();
                // With three rides, entries 0 to 2 are pickups and entries 3 to 5 are drop-offs,
                // so the threshold switches from 60 to 70 one entry later than in the two-ride
                // case.
                if (thirdRide == null) {
                    if (rideStatus1 < 60) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity1.getStartPointInfo(), 1));
                    } else if (rideStatus2 < 60) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity2.getStartPointInfo(), 1));
                    } else if (rideStatus3 < 70) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity3.getEndPointInfo(), 1));
                    } else if (rideStatus4 < 70) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity4.getEndPointInfo(), 1));
                    }
                } else {
                    RideEntity rideEntity5 = getRideByTrack(currentRide.getMulti_track_info(), 4);
                    RideEntity rideEntity6 = getRideByTrack(currentRide.getMulti_track_info(), 5);
                    int rideStatus5 = rideEntity5.getBigStatus();
                    int rideStatus6 = rideEntity6.getBigStatus();
                    if (rideStatus1 < 60) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity1.getStartPointInfo(), 1));
                    } else if (rideStatus2 < 60) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity2.getStartPointInfo(), 1));
                    } else if (rideStatus3 < 60) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity3.getStartPointInfo(), 1));
                    } else if (rideStatus4 < 70) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity4.getEndPointInfo(), 1));
                    } else if (rideStatus5 < 70) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity5.getEndPointInfo(), 1));
                    } else if (rideStatus6 < 70) {
                        points.add(new DiDaWayPointInfo("0001", rideEntity6.getEndPointInfo(), 1));
                    }
                }
            } else {
                // A single ride uses its own id and flag 0 for the pickup point. At status 70 or
                // more the list stays empty.
                if (currentRide.getBigStatus() < 60) {
                    points.add(new DiDaWayPointInfo(currentRide.getId(), currentRide.getStartPointInfo(), 0));
                } else if (currentRide.getBigStatus() < 70) {
                    points.add(new DiDaWayPointInfo(currentRide.getId(), currentRide.getEndPointInfo(), 1));
                }
            }
        } catch (Exception e) {
        }
        return points;
    }

    /**
     * Returns one drawable per track point, four for two rides and six for three, and sets
     * currentStage to the index of the last point already passed (-1 before the first pickup).
     * Passed points get the bam/bao/bar/b_t/b_w icons, the next pending point gets a highlighted
     * icon, and later points keep their default icons. Example with two rides and statuses 60, 60,
     * 50, 50: entries 0 and 1 are passed, entry 2 is below 70, so currentStage = 1 and entry 2
     * gets b0b. There is no try/catch here, so an unmatched track id throws.
     */
    private int[] buildMarkerIcons() {
        RideEntity rideEntity1 = getRideByTrack(currentRide.getMulti_track_info(), 0);
        RideEntity rideEntity2 = getRideByTrack(currentRide.getMulti_track_info(), 1);
        RideEntity rideEntity3 = getRideByTrack(currentRide.getMulti_track_info(), 2);
        RideEntity rideEntity4 = getRideByTrack(currentRide.getMulti_track_info(), 3);
        if (thirdRide == null) {
            int[] res = new int[4];
            if (rideEntity1.getBigStatus() < 60) {
                currentStage = -1;
                res[0] = R.drawable.cbg;
                res[1] = R.drawable.ban;
                res[2] = R.drawable.b_o;
                res[3] = R.drawable.b_r;
            } else if (rideEntity2.getBigStatus() < 60) {
                currentStage = 0;
                res[0] = R.drawable.bam;
                res[1] = R.drawable.cbh;
                res[2] = R.drawable.b_o;
                res[3] = R.drawable.b_r;
            } else if (rideEntity3.getBigStatus() < 70) {
                currentStage = 1;
                res[0] = R.drawable.bam;
                res[1] = R.drawable.bao;
                res[2] = R.drawable.b0b;
                res[3] = R.drawable.b_r;
            } else {
                currentStage = 2;
                res[0] = R.drawable.bam;
                res[1] = R.drawable.bao;
                res[2] = R.drawable.bar;
                res[3] = R.drawable.b0b;
            }
            return res;
        } else {
            int[] res = new int[6];
            RideEntity rideEntity5 = getRideByTrack(currentRide.getMulti_track_info(), 4);
            RideEntity rideEntity6 = getRideByTrack(currentRide.getMulti_track_info(), 5);
            if (rideEntity1.getBigStatus() < 60) {
                currentStage = -1;
                res[0] = R.drawable.cbg;
                res[1] = R.drawable.ban;
                res[2] = R.drawable.bap;
                res[3] = R.drawable.b_r;
                res[4] = R.drawable.b_u;
                res[5] = R.drawable.b_x;
            } else if (rideEntity2.getBigStatus() < 60) {
                currentStage = 0;
                res[0] = R.drawable.bam;
                res[1] = R.drawable.cbh;
                res[2] = R.drawable.bap;
                res[3] = R.drawable.b_r;
                res[4] = R.drawable.b_u;
                res[5] = R.drawable.b_x;
            } else if (rideEntity3.getBigStatus() < 60) {
                currentStage = 1;
                res[0] = R.drawable.bam;
                res[1] = R.drawable.bao;
                res[2] = R.drawable.cbi;
                res[3] = R.drawable.b_r;
                res[4] = R.drawable.b_u;
                res[5] = R.drawable.b_x;
            } else if (rideEntity4.getBigStatus() < 70) {
                currentStage = 2;
                res[0] = R.drawable.bam;
                res[1] = R.drawable.bao;
                res[2] = R.drawable.bar;
                res[3] = R.drawable.b0b;
                res[4] = R.drawable.b_u;
                res[5] = R.drawable.b_x;
            } else if (rideEntity5.getBigStatus() < 70) {
                currentStage = 3;
                res[0] = R.drawable.bam;
                res[1] = R.drawable.bao;
                res[2] = R.drawable.bar;
                res[3] = R.drawable.b_t;
                res[4] = R.drawable.b0b;
                res[5] = R.drawable.b_x;
            } else {
                currentStage = 4;
                res[0] = R.drawable.bam;
                res[1] = R.drawable.bao;
                res[2] = R.drawable.bar;
                res[3] = R.drawable.b_t;
                res[4] = R.drawable.b_w;
                res[5] = R.drawable.b0b;
            }
            return res;
        }
    }

    /**
     * Lists every track point in order, pickups as start points and drop-offs as end points, for
     * the overview route. It also sets PassengerSession's distance to the number of points from
     * the first pending one to the end. Example with two rides where entry 1 is the first pending
     * point: 3, counting entries 1, 2 and 3. When all points are done, the value stays at the 0
     * set up front. A single ride returns an empty list and leaves the distance untouched.
     */
    private List<DiDaWayPointInfo> buildOverviewWayPoints() {
        List<DiDaWayPointInfo> list = new ArrayList<>();
        try {
            if (hasMultiRide) {
                RideEntity rideEntity1 = getRideByTrack(currentRide.getMulti_track_info(), 0);
                RideEntity rideEntity2 = getRideByTrack(currentRide.getMulti_track_info(), 1);
                RideEntity rideEntity3 = getRideByTrack(currentRide.getMulti_track_info(), 2);
                RideEntity rideEntity4 = getRideByTrack(currentRide.getMulti_track_info(), 3);
                int rideStatus1 = rideEntity1.getBigStatus();
                int rideStatus2 = rideEntity2.getBigStatus();
                int rideStatus3 = rideEntity3.getBigStatus();
                int rideStatus4 = rideEntity4.getBigStatus();
                // Reset before anything can throw, so a failure later in the block leaves 0 rather
                // than a stale count.
                PassengerSession.getInstance().setDistance(0);
                if (thirdRide == null) {
                    list.add(new DiDaWayPointInfo("0001", rideEntity1.getStartPointInfo(), 1));
                    list.add(new DiDaWayPointInfo("0001", rideEntity2.getStartPointInfo(), 1));
                    list.add(new DiDaWayPointInfo("0001", rideEntity3.getEndPointInfo(), 1));
                    list.add(new DiDaWayPointInfo("0001", rideEntity4.getEndPointInfo(), 1));
                    if (rideStatus1 < 60) {
                        PassengerSession.getInstance().setDistance(4);
                    } else if (rideStatus2 < 60) {
                        PassengerSession.getInstance().setDistance(3);
                    } else if (rideStatus3 < 70) {
                        PassengerSession.getInstance().setDistance(2);
                    } else if (rideStatus4 < 70) {
                        PassengerSession.getInstance().setDistance(1);
                    }
                } else {
                    RideEntity rideEntity5 = getRideByTrack(currentRide.getMulti_track_info(), 4);
                    RideEntity rideEntity6 = getRideByTrack(currentRide.getMulti_track_info(), 5);
                    int rideStatus5 = rideEntity5.getBigStatus();
                    int rideStatus6 = rideEntity6.getBigStatus();
                    list.add(new DiDaWayPointInfo("0001", rideEntity1.getStartPointInfo(), 1));
                    list.add(new DiDaWayPointInfo("0001", rideEntity2.getStartPointInfo(), 1));
                    list.add(new DiDaWayPointInfo("0001", rideEntity3.getStartPointInfo(), 1));
                    list.add(new DiDaWayPointInfo("0001", rideEntity4.getEndPointInfo(), 1));
                    list.add(new DiDaWayPointInfo("0001", rideEntity5.getEndPointInfo(), 1));
                    list.add(new DiDaWayPointInfo("0001", rideEntity6.getEndPointInfo(), 1));
                    if (rideStatus1 < 60) {
                        PassengerSession.getInstance().setDistance(6);
                    } else if (rideStatus2 < 60) {
                        PassengerSession.getInstance().setDistance(5);
                    } else if (rideStatus3 < 60) {
                        PassengerSession.getInstance().setDistance(4);
                    } else if (rideStatus4 < 70) {
                        PassengerSession.getInstance().setDistance(3);
                    } else if (rideStatus5 < 70) {
                        PassengerSession.getInstance().setDistance(2);
                    } else if (rideStatus6 < 70) {
                        PassengerSession.getInstance().setDistance(1);
                    }
                }
            }
        } catch (Exception e) {
        }
        return list;
    }

    private void hideInfoView() {
        if (timeInfoView != null) {
            View llInfo = timeInfoView.findViewById(R.id.llInfo);
            if (llInfo != null) {
                llInfo.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Rebuilds the point markers. It first removes the previous markers from the map, then draws
     * each track point according to currentStage from buildMarkerIcons. Points at or before the
     * stage get plain icon markers. Later points get PoiTextViewPro markers, and only the first of
     * those shows an address. Finally it focuses on the first pending pickup scheduled for today,
     * or removes destMarker if there is none.
     */
    private void updateMarkers() {
        for (IMarker marker : markers) {
            if (marker != null) {
                marker.remove();
            }
        }
        if (firstRide != null && secondRide != null) {
            RideEntity rideEntity1 = getRideByTrack(currentRide.getMulti_track_info(), 0);
            RideEntity rideEntity2 = getRideByTrack(currentRide.getMulti_track_info(), 1);
            RideEntity rideEntity3 = getRideByTrack(currentRide.getMulti_track_info(), 2);
            RideEntity rideEntity4 = getRideByTrack(currentRide.getMulti_track_info(), 3);
            int rideStatus1 = rideEntity1.getBigStatus();
            int rideStatus2 = rideEntity2.getBigStatus();
            // buildMarkerIcons must run before the loop below, because it sets the currentStage
            // the loop compares against. Its four-or-six length follows thirdRide, which is why
            // the length check below chooses the point set.
            int[] icons = buildMarkerIcons();
            MapPointEntity[] points = new MapPointEntity[icons.length];
            if (icons.length == 4) {
                points[0] = rideEntity1.getFrom_poi();
                points[1] = rideEntity2.getFrom_poi();
                points[2] = rideEntity3.getTo_poi();
                points[3] = rideEntity4.getTo_poi();
            } else {
                RideEntity rideEntity5 = getRideByTrack(currentRide.getMulti_track_info(), 4);
                RideEntity rideEntity6 = getRideByTrack(currentRide.getMulti_track_info(), 5);
                points[0] = rideEntity1.getFrom_poi();
                points[1] = rideEntity2.getFrom_poi();
                points[2] = rideEntity3.getFrom_poi();
                points[3] = rideEntity4.getTo_poi();
                points[4] = rideEntity5.getTo_poi();
                points[5] = rideEntity6.getTo_poi();
            }
            markerPoiMap.clear();
            IMarker marker = null;
            // only the first upcoming point shows its address
            boolean flag = true;
            for (int i = 0; i < icons.length; i++) {
                MapPointEntity poi = points[i];
                if (i <= currentStage) {
                    if (getSdkType() == USE_SDK.GD || getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                        LatLng position = poi.getDDLatLng();
                        // With getSdkType fixed at TX, the anchor argument is 11 for passed points
                        // and 12 for upcoming points.
                        markers.add(addPoiMarker(icons[i], position, getSdkType() == USE_SDK.TX ? 11 : 1));
                    }
                } else {
                    PoiTextViewPro textView = new PoiTextViewPro(getContext(), null);
                    if (flag) {
                        textView.setPoiInfo(poi.getShort_address(), icons[i]);
                        marker = addViewMarker(textView, poi.getDDLatLng(), getSdkType() == USE_SDK.TX ? 12 : 2);
                        flag = false;
                    } else {
                        // Points after the first upcoming one carry no address text. They are
                        // recorded in markerPoiMap under their marker id so the point can be
                        // looked up from the marker later.
                        textView.setPoiInfo("", icons[i]);
                        marker = addViewMarker(textView, poi.getDDLatLng(), getSdkType() == USE_SDK.TX ? 12 : 2);
                        if (marker != null) {
                            markerPoiMap.put(marker.getId(), poi);
                        }
                    }
                    if (getSdkType() == USE_SDK.GD || getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                        markers.add(marker);
                    }
                }
            }
            // Focuses on the first pickup whose status is below 60 and whose plan start time falls
            // on today. A pickup planned for another day does not get the focus.
            if (rideStatus1 < 60 && DateUtil2.isSameDay(rideEntity1.getPlan_start_time(), new Date())) {
                focusRide(getPassengerLatLng(rideEntity1), rideEntity1);
            } else if (rideStatus2 < 60 && DateUtil2.isSameDay(rideEntity2.getPlan_start_time(), new Date())) {
                focusRide(getPassengerLatLng(rideEntity2), rideEntity2);
            } else if (thirdRide == null) {
                if (destMarker != null) {
                    destMarker.remove();
                }
            } else {
                RideEntity rideEntity3_1 = getRideByTrack(currentRide.getMulti_track_info(), 2);
                if (rideEntity3_1.getBigStatus() < 60 && DateUtil2.isSameDay(rideEntity3_1.getPlan_start_time(), new Date())) {
                    focusRide(getPassengerLatLng(rideEntity3_1), rideEntity3_1);
                } else {
                    if (destMarker != null) {
                        destMarker.remove();
                    }
                }
            }
        } else {
            // Single-ride path: a from-marker with icon cbg and a to-marker with icon b0b, both
            // showing short addresses. Focus follows the same below-60-and-today rule.
            PoiTextViewPro textView = new PoiTextViewPro(getContext(), null);
            textView.setPoiInfo(currentRide.getFrom_poi().getShort_address(), R.drawable.cbg);
            if (getSdkType() == USE_SDK.GD || getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                IMarker marker = addViewMarker(textView, currentRide.getFrom_poi().getDDLatLng(), getSdkType() == USE_SDK.TX ? 11 : 1);
                markers.add(marker);
            }
            PoiTextViewPro textView1 = new PoiTextViewPro(getContext(), null);
            textView1.setPoiInfo(currentRide.getTo_poi().getShort_address(), R.drawable.b0b);
            if (getSdkType() == USE_SDK.GD || getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                IMarker marker = addViewMarker(textView1, currentRide.getTo_poi().getDDLatLng(), getSdkType() == USE_SDK.TX ? 12 : 2);
                markers.add(marker);
            }
            if (currentRide.getBigStatus() < 60 && DateUtil2.isSameDay(currentRide.getPlan_start_time(), new Date())) {
                focusRide(getPassengerLatLng(currentRide), currentRide);
            } else {
                if (destMarker != null) {
                    destMarker.remove();
                }
            }
        }
    }

    /**
     * Needs navigator, navLayerRoot and navLayerView from initNavigatorView, and is called at the
     * end of it. It sets the TTS player, the destination marker style, the locator style and the
     * visible UI components.
     */
    private void initNavigatorStyle() {
        navigator.setTTSMode(NavTTSMode.MODE_TTS_NORMAL);
        navigator.setTTSPlayer(new NavigatorTTSPlayer() {
            @Override
            public boolean broadcast(NavTTSInfo message) {
                if (getVoiceHelper(DSCTXInnerNaviFragment.this) != null && getNaviSetting(DSCTXInnerNaviFragment.this) != null
                        && getNaviSetting(DSCTXInnerNaviFragment.this).isTtsEnable() && isResumed()) {
                    VoiceTextEntity entity = new VoiceTextEntity(message.getContent());
                    entity.setExtra("level", message.priority);
                    entity.setExtra("BeepType", message.beepType);
                    getVoiceHelper(DSCTXInnerNaviFragment.this).playEntity(entity, false);
                }
                return true;
            }

            @Override
            public void setMuted(boolean isMuted) {}

            @Override
            public boolean isMuted() {
                return false;
            }

            @Override
            public void addMutedStatusChangeListener(MutedStatusChangeListener listener) {}

            @Override
            public void removeMutedStatusChangeListener(MutedStatusChangeListener listener) {}
        });

        // A null ride counts as heading to pickup. At pickup the destination marker uses cbg,
        // otherwise b0b, with cj9 as the second bitmap.
        boolean atPickup = currentRide == null || currentRide.getBigStatus() < 60;

        navLayerRoot.setRouteMarkerStyleConfig(RouteMarkerStyleConfig.builder()
                .setDefaultMarkerOfDest(
                        new BitmapCreator.ResourceBitmapCreator(atPickup
                                ? R.drawable.cbg
                                : R.drawable.b0b),
                        new BitmapCreator.ResourceBitmapCreator(R.drawable.cj9)
                )
                .build());

        // Day and night locators use the same two bitmaps: a0y normally and bw4 under weak GPS.
        navLayerRoot.setLocatorStyleConfig(LocatorStyleConfig.builder()
                .setCompassEnable(true)
                .setDayLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                        .setLocator(new BitmapCreator.ResourceBitmapCreator(R.drawable.a0y))
                        .setLocatorForWeakGps(new BitmapCreator.ResourceBitmapCreator(R.drawable.bw4))
                        .build())
                .setNightLocatorStyle(LocatorStyleConfig.LocatorStyle.builder()
                        .setLocator(new BitmapCreator.ResourceBitmapCreator(R.drawable.a0y))
                        .setLocatorForWeakGps(new BitmapCreator.ResourceBitmapCreator(R.drawable.bw4))
                        .build())
                .build());

        configureUiComponents();
    }

    /**
     * With no ride, it only unregisters positionListener. With IM disabled, it does nothing.
     * Otherwise it starts from the passenger's last IM location, falling back to the ride's last
     * active coordinates. It takes the larger of passenger_status and driver_status, and for a
     * value from 30 to 59 focuses there and registers the listener; any other value unregisters
     * it. Example: passenger 40, driver 50 gives 50, so listening starts.
     */
    private void refreshPassengerPosition() {
        if (currentRide == null) {
            ImServiceBridge.instance.removePositionListener(false, positionListener);
        } else {
            if (!UserManager.isImEnabled()) {
                return;
            }
            LocationBean point = null;
            if (currentRide.getPassenger_user_info() != null) {
                point = ImServiceBridge.instance.getLastLocation(currentRide.getPassenger_user_info().getCid());
            }
            LatLng latLng = point != null ? new LatLng(point.getLatitude(), point.getLongitude()) : new LatLng(currentRide.getPassenger_last_active_lat(), currentRide.getPassenger_last_active_lon());
            if (destMarker != null) {
                destMarker.remove();
            }
            int rideStatus = currentRide.getPassenger_status() > currentRide.getDriver_status()
                    ? currentRide.getPassenger_status() : currentRide.getDriver_status();
            if (rideStatus >= 30 && rideStatus < 60) {
                focusLocation(latLng);
                LocationReporter.getInstance().setPositionListener(positionListener);
                ImServiceBridge.instance.addPositionListener(false, positionListener);
            } else {
                ImServiceBridge.instance.removePositionListener(false, positionListener);
            }
        }
    }

    /**
     * Adds extra margins to the SDK's reroute button found by its id in the decor view. By default
     * it adds 5 dp at the bottom and nothing on the right. During a carpool with status at most 50
     * it adds 15 dp at the bottom and 50 dp on the right. The values are added to the existing
     * margins rather than replacing them. Nothing happens unless the view is a
     * NavRerouteButtonView inside a LinearLayout.
     */
    private void adjustRerouteLayout() {
        try {
            int marginBottom = ScreenUtil.dpToPx(5.0F);
            int extra = 0;
            if (currentRide != null && currentRide.getBigStatus() <= 50 && hasMultiRide) {
                marginBottom = ScreenUtil.dpToPx(15.0F);
                extra = ScreenUtil.dpToPx(50.0F);
            }
            if (getActivity() != null && getActivity().getWindow() != null && getActivity().getWindow().getDecorView() != null) {
                View buttonContainer = getActivity().getWindow().getDecorView().findViewById(R.id.navix_ui_reroute_ext_1);
                if (buttonContainer != null) {
                    if (buttonContainer instanceof NavRerouteButtonView) {
                        NavRerouteButtonView rerouteView = (NavRerouteButtonView) buttonContainer;
                        if (rerouteView.getParent() != null) {
                            if (rerouteView.getParent() instanceof LinearLayout) {
                                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rerouteView.getLayoutParams();
                                params.setMargins(params.leftMargin, params.topMargin, params.rightMargin + extra, params.bottomMargin + marginBottom);
                                rerouteView.setLayoutParams(params);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the shared trip session only when isInTrip is false. A carpool starts with the next
     * waypoint from buildWayPoints. A single ride starts with a WayInfo from its from and to
     * points, using the base-map poi ids and map type when present, otherwise "" and -1. After a
     * successful start the ride info is flagged and styled, the overlay is created with the
     * current padding Rect, and sctxId is cached as SP_LAST_SCTX_ID.
     */
    private void startSctxSession() {
        if (!isInTrip()) {
            sctxId = buildSctxId();
            hasMultiRide = firstRide != null && secondRide != null;
            String lastSctxId = AppPreferences.getInstance().readCachedString("SP_LAST_SCTX_ID", "");
            // The id cached by the previous session is compared with the new one, and only a
            // differing id is passed on to NavigationManager.
            if (!TextUtils.equals(lastSctxId, sctxId)) {
                NavigationManager.getInstance().speakText(lastSctxId);
            }
            sctxManager = SctxManager.getInstance();
            sctxManager.addListener(this);
            sctxSession = sctxManager.getRideState();
            if (sctxSession != null) {
                if (hasMultiRide) {
                    sctxSession.startRideWithPoints(sctxId, currentRide.getCidForDriver(), 0,
                            currentRide.getBigStatus(), getSdkType(), true,
                            buildWayPoints());
                    if (sctxSession.getRideInfo() != null) {
                        sctxSession.getRideInfo().businessStatus = currentRide.getBigStatus();
                    }
                } else {
                    WayInfo info;
                    if (currentRide.getBaseMapPoiEntity() != null) {
                        MapPoint fromPoint = new MapPoint(
                                currentRide.getFrom_poi().getLatitude(), currentRide.getFrom_poi().getLongitude(), currentRide.getFrom_poi().getShort_address(),
                                currentRide.getFrom_poi().getLong_address(),
                                currentRide.getBaseMapPoiEntity().getStart_poi_id(), currentRide.getBaseMapPoiEntity().getMp_map_type());
                        MapPoint toPoint = new MapPoint(
                                currentRide.getTo_poi().getLatitude(), currentRide.getTo_poi().getLongitude(), currentRide.getTo_poi().getShort_address(),
                                currentRide.getTo_poi().getLong_address(),
                                currentRide.getBaseMapPoiEntity().getEnd_poi_id(), currentRide.getBaseMapPoiEntity().getMp_map_type());
                        info = new WayInfo(currentRide.getPassenger_user_info().getCid(), fromPoint, toPoint);
                    } else {
                        MapPoint fromPoint = new MapPoint(
                                currentRide.getFrom_poi().getLatitude(), currentRide.getFrom_poi().getLongitude(), currentRide.getFrom_poi().getShort_address(),
                                currentRide.getFrom_poi().getLong_address(), "", -1);
                        MapPoint toPoint = new MapPoint(
                                currentRide.getTo_poi().getLatitude(), currentRide.getTo_poi().getLongitude(), currentRide.getTo_poi().getShort_address(),
                                currentRide.getTo_poi().getLong_address(), "", -1);
                        info = new WayInfo(currentRide.getPassenger_user_info().getCid(), fromPoint, toPoint);
                    }
                    AppLogger.instance.infoTagged("SCTXTag", "start to create order ,current sdk type:" + getSdkType());
                    sctxSession.startRide(sctxId, currentRide.getCidForDriver(), 0, currentRide.getBigStatus(), getSdkType(), false, info);
                    if (sctxSession.getRideInfo() != null) {
                        sctxSession.getRideInfo().businessStatus = currentRide.getBigStatus();
                    }
                }
                if (sctxSession.getRideInfo() != null) {
                    sctxSession.getRideInfo().isFocus = true;
                    sctxSession.getRideInfo().businessType = 1;
                    sctxSession.getRideInfo().use_sdk = this.getSdkType();
                    MapExtraInfo extraInfo = new MapExtraInfo();
                    extraInfo.isCustomEnable = true;
                    extraInfo.stylePath = "style_2022_04.data";
                    extraInfo.extraPath = "style_extra_2022_04.data";
                    // Rect order is left, top, right, bottom, so mapPaddingSide sets both
                    // horizontal edges.
                    Rect paddingRect = new Rect(mapPaddingSide, mapPaddingTop, mapPaddingSide, mapPaddingBottom);
                    sctxController = sctxManager.createOverlay(sctxSession.getRideInfo(), extraInfo, this.mActivity, paddingRect);
                    AppPreferences.getInstance().cacheStringPlain("SP_LAST_SCTX_ID", sctxId);
                }
            }
            prepareNavigation();
        }
        // Runs even when the trip is already under way and no new session was opened, as long as a
        // manager survives from an earlier call.
        if (sctxManager != null) {
            sctxManager.onStart();
        }
    }

    /**
     * The order below matters. The first stub must be inflated before navigator_view_stub exists,
     * the travel mode must be set before the second inflate, and the layer view must be added and
     * the view bound before observers and map callbacks are attached. Any exception stops the
     * remaining steps and is only printed, leaving later fields null.
     */
    private void initNavigatorView() {
        try {
            txViewStub.inflate();
            navigator = NavigatorZygote.with(this.getContext()).navigator(NavigatorDrive.class);
            navigator.setMultiRouteConfig(MultiRouteConfig.builder()
                    .setMultiRouteEnable(true)
                    .setShowMultiRouteOnNavStart(true)
                    .build());
            navViewStub = (NavigatorViewStub) rootView.findViewById(R.id.navigator_view_stub);
            navViewStub.setTravelMode(NavRouteReqParam.TravelMode.TravelModeDriving);
            navViewStub.inflate();
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) navViewStub.getLayoutParams();
            navViewStub.setLayoutParams(params);
            navLayerRoot = (NavigatorLayerRootDrive) navViewStub.getNavigatorView();
            navLayerView = new NavigatorLayerViewDrive(getContext());
            navLayerRoot.addViewLayer(navLayerView);
            navigator.bindView(navLayerRoot);
            navigator.registerObserver(navObserver);
            navLayerRoot.getMapApi().addOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {
                @Override
                public void onMapLoaded() {
                    if (navLayerView != null && navLayerView.mapPrivateApi != null && navigator != null) {
                        if (getNaviSetting(DSCTXInnerNaviFragment.this) != null) {
                            boolean isAutoZoom = getNaviSetting(DSCTXInnerNaviFragment.this).isAutoZoom();
                            navLayerRoot.setAutoScaleConfig(MapAutoScaleConfig.builder().setAutoScaleEnable(isAutoZoom).build());
                            NavDayNightMode mode = getNaviSetting(DSCTXInnerNaviFragment.this).isNightMode() ? NavDayNightMode.NIGHT : NavDayNightMode.DAY;
                            adjustRerouteButton(DSCTXInnerNaviFragment.this);
                        }
                    }
                    getHandler(DSCTXInnerNaviFragment.this).sendEmptyMessageDelayed(MSG_NIGHT_MODE, 3000);
                }
            });
            navLayerRoot.getMapApi().addTencentMapGestureListener(new TencentMapGestureListener() {
                @Override
                public boolean onDown(float x, float y) {
                    // A touch marks the route as ready, asks a DriverRideView host to refresh the
                    // ride status, and hides the traffic bar while the user handles the map.
                    setRouteReady(DSCTXInnerNaviFragment.this, true);
                    if (isAdded() && getContext() != null && getContext() instanceof DriverRideView) {
                        ((DriverRideView) getContext()).refreshRideStatus();
                    }

                    if (txTrafficBar != null) {
                        txTrafficBar.setVisibility(View.GONE);
                    }
                    return false;
                }

                @Override
                public boolean onUp(float x, float y) {
                    // Restarts the 8-second countdown on each finger lift, so the view returns to
                    // following only after touching has stopped for that long.
                    getHandler(DSCTXInnerNaviFragment.this).removeMessages(MSG_OVERVIEW);
                    getHandler(DSCTXInnerNaviFragment.this).sendEmptyMessageDelayed(MSG_OVERVIEW, OVERVIEW_DELAY_MS);
                    return false;
                }

                @Override
                public boolean onSingleTap(float x, float y) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(float x, float y) {
                    return false;
                }

                @Override
                public boolean onScroll(float x, float y) {
                    return false;
                }

                @Override
                public boolean onFling(float x, float y) {
                    return false;
                }

                @Override
                public void onMapStable() {
                }

                @Override
                public boolean onLongPress(float x, float y) {
                    return false;
                }
            });
            // Applied here only when the map is already usable. Otherwise MSG_NIGHT_MODE applies
            // it after load.
            if (navLayerView != null && navLayerView.mapPrivateApi != null && navigator != null) {
                if (naviSetting != null) {
                    NavDayNightMode mode = naviSetting.isNightMode() ? NavDayNightMode.NIGHT : NavDayNightMode.DAY;
                    navigator.setDayNightMode(mode);
                }
            }
            // Moves the map logo 100 dp from the right and 10 dp from the bottom, at 70 % size.
            int marginRight = ScreenUtil.dpToPx(100.0F);
            int marginBottom = ScreenUtil.dpToPx(10.0F);
            if (navLayerRoot != null && navLayerRoot.getMapApi() != null && navLayerRoot.getMapApi().getUiSettings() != null) {
                navLayerRoot.getMapApi().getUiSettings().setLogoPositionWithMargin(0, 0, marginRight, marginBottom, 0);
                navLayerRoot.getMapApi().getUiSettings().setLogoScale(0.7f);
            }
            initNavigatorStyle();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called after startSctxSession, both in onCreateView and when showRides detects a new session
     * key. With getSdkType fixed at TX, it always goes on to build the navigator view.
     */
    private void resumeNavigation() {
        if (sctxController != null) {
            sctxController.applyGaodeSdk();
            sctxController.setSdkGd();
        }
        if (getSdkType() == USE_SDK.TX) {
            initNavigatorView();
        }
    }

    /**
     * Returns false when currentRide is null, or in a carpool when any required track entry
     * resolves to no ride. getRideByTrack returns thirdRide, possibly null, for an unmatched id,
     * so entries 0 to 3 must match rides, and entries 4 and 5 as well when thirdRide is set. The
     * track list must have at least four or six entries, because a shorter list makes List.get
     * throw rather than return false.
     */
    private boolean checkRideDataValid() {
        if (currentRide == null) {
            AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): mCurRideEntity is null");
            return false;
        } else {
            if (firstRide != null && secondRide != null) {
                RideEntity rideEntity1 = getRideByTrack(currentRide.getMulti_track_info(), 0);
                RideEntity rideEntity2 = getRideByTrack(currentRide.getMulti_track_info(), 1);
                RideEntity rideEntity3 = getRideByTrack(currentRide.getMulti_track_info(), 2);
                RideEntity rideEntity4 = getRideByTrack(currentRide.getMulti_track_info(), 3);
                if (rideEntity1 == null || rideEntity2 == null || rideEntity3 == null || rideEntity4 == null) {
                    AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): mCurRideEntity: id = " + currentRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson(currentRide.getMulti_track_info()));
                    AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity1: id = " + firstRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson(firstRide.getMulti_track_info()));
                    AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity2: id = " + secondRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson(secondRide.getMulti_track_info()));
                    return false;
                }
                if (thirdRide != null) {
                    RideEntity rideEntity5 = getRideByTrack(currentRide.getMulti_track_info(), 4);
                    RideEntity rideEntity6 = getRideByTrack(currentRide.getMulti_track_info(), 5);
                    if (rideEntity5 == null || rideEntity6 == null) {
                        AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): mCurRideEntity: id = " + currentRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson(currentRide.getMulti_track_info()));
                        AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity1: id = " + firstRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson(firstRide.getMulti_track_info()));
                        AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity2: id = " + secondRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson(secondRide.getMulti_track_info()));
                        AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity3: id = " + thirdRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson(thirdRide.getMulti_track_info()));
                        return false;
                    }
                }
            }
            return true;
        }
    }

    /**
     * A carpool counts as in trip only when both firstRide and secondRide have driver_status of at
     * least 70 or passenger_status of at least 80; thirdRide is not checked. Example: first (70,
     * 0) and second (60, 80) gives true. A single ride applies the same test to currentRide.
     */
    private boolean isInTrip() {
        if (firstRide != null && secondRide != null) {
            return (firstRide.getDriver_status() >= 70 || firstRide.getPassenger_status() >= 80) &&
                    (secondRide.getDriver_status() >= 70 || secondRide.getPassenger_status() >= 80);
        } else {
            return currentRide.getDriver_status() >= 70 || currentRide.getPassenger_status() >= 80;
        }
    }

    private boolean isTencentNav() {
        return getSdkType() == USE_SDK.TX;
    }

    /**
     * Despite its name, each call toggles the traffic layer on sctxController. It then returns
     * true when traffic is not visible after the toggle. With no controller it toggles nothing and
     * returns false.
     */
    @Override
    public boolean isMapReady() {
        boolean isTrafficOn = false;
        if (sctxController != null) {
            sctxController.toggleTraffic();
            isTrafficOn = !sctxController.isTrafficVisible();
        }
        return isTrafficOn;
    }

    /**
     * True only for status exactly 50. This is the state in which the waiting-time timer and view
     * run.
     */
    private boolean isAtPickup() {
        return currentRide != null && currentRide.getBigStatus() == 50;
    }

    @Override
    public boolean isTracking() {
        return sctxController != null ? sctxController.isTrafficVisible() : false;
    }

    @Override
    public boolean isRouteLoaded() {
        return isAdded();
    }

    /**
     * Only stamps lastPoiUpdateMillis. recordUpdateTime ignores its argument.
     */
    private void markNavUpdate() {
        recordUpdateTime(100);
    }

    /**
     * Turns the four route flags into a single strategy code, stores it in SctxManager's plate
     * info when present, and then refreshes the session route state. Examples: only
     * avoid-congestion gives 12; avoid-congestion plus avoid-tolls gives 17; only prefer-highway
     * gives 19. Combinations that are not listed, such as avoid-highway with prefer-highway, fall
     * to 10.
     */
    private void applyRoutePreference() {
        // route strategy code sent to the map SDK, 10 is the default
        int strategy;
        // With no avoid flag set, the highway preference alone decides: 10 when it is off, 19 when
        // it is on.
        if (!naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees() && !naviSetting.isaBooleanAvoidHighWay()) {
            strategy = (!naviSetting.isaBooleanHighway()) ? 10 : 19;
        } else if (naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees()
                && !naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
            strategy = 12;
        } else if (!naviSetting.isaBooleanAvoidCong() && naviSetting.isaBooleanAvoidFees()
                && !naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
            strategy = 14;
        } else if (!naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees()
                && naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
            strategy = 13;
        } else if (naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees()
                && naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
            strategy = 15;
        } else if (!naviSetting.isaBooleanAvoidCong() && naviSetting.isaBooleanAvoidFees()
                && naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
            strategy = 16;
        } else if (naviSetting.isaBooleanAvoidCong() && naviSetting.isaBooleanAvoidFees()
                && !naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
            strategy = 17;
        } else if (naviSetting.isaBooleanAvoidCong() && naviSetting.isaBooleanAvoidFees()
                && naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
            strategy = 18;
        } else if (naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees()
                && !naviSetting.isaBooleanAvoidHighWay() && naviSetting.isaBooleanHighway()) {
            strategy = 20;
        } else if (!naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees()
                && !naviSetting.isaBooleanAvoidHighWay() && naviSetting.isaBooleanHighway()) {
            strategy = 19;
        } else {
            strategy = 10;
        }
        if (SctxManager.getInstance().getPlateInfo() != null) {
            SctxManager.getInstance().getPlateInfo().setRouteStrategy(strategy);
        }
        refreshRouteState();
    }

    /**
     * Runs only while at pickup, and fills routePoints with the passenger's known position (when
     * both coordinates are positive), passengerLatLng (filled from
     * LocationHelper.buildLegacyMapPoint when still null) and the pickup point. It then decides on
     * which side the passenger point lies, which refreshOverviewInfo uses to choose its layout.
     */
    private void computeOverviewBounds() {
        routePoints.clear();
        if (currentRide != null && isAtPickup()) {
            LatLng passengerPos = getPassengerLatLng(currentRide);
            if (passengerPos.lat > 0 && passengerPos.lng > 0) {
                routePoints.add(passengerPos.getGDLatLng());
            }
            if (passengerLatLng == null && LocationHelper.getInstance().buildLegacyMapPoint() != null) {
                passengerLatLng = LocationHelper.getInstance().buildLegacyMapPoint().getDDLatLng().getGDLatLng();
            }
            if (passengerLatLng != null) {
                routePoints.add(passengerLatLng);
            }
            if (currentRide.getFrom_poi() != null) {
                routePoints.add(currentRide.getFrom_poi().getDDLatLng().getGDLatLng());
            }
            // Sentinels outside any real coordinate range, so the first point always replaces
            // them.
            double minLng = 360.0;
            double maxLng = -360.0;
            double maxLat = -90.0;
            for (LatLng pt : routePoints) {
                minLng = Math.min(minLng, pt.lng);
                maxLng = Math.max(maxLng, pt.lng);
                maxLat = Math.max(maxLat, pt.lat);
            }
            if (passengerLatLng != null) {
                // Example: longitudes 116.30, 116.35 and passenger 116.32 give deltaWest 0.02 and
                // deltaEast 0.03, so the passenger counts as west. A tie also counts as west.
                double deltaWest = Math.abs(passengerLatLng.lng - minLng);
                double deltaEast = Math.abs(passengerLatLng.lng - maxLng);
                passengerNearWest = deltaWest <= deltaEast ? true : false;
            }
            if (passengerLatLng != null) {
                // passengerLatLng is itself in routePoints, so its latitude can never exceed
                // maxLat. The flag is therefore true exactly when it is the northernmost point,
                // ties included.
                passengerNearNorth = passengerLatLng.lat < maxLat ? false : true;
            }
        }
    }

    /**
     * Pads the navigation layer 50 px at the top and 100 dp at the bottom. setPadding2 later
     * replaces the bottom value. It hides every listed SDK component except the road-type switch,
     * because the traffic bar shown is the fragment's own txTrafficBar.
     */
    private void configureUiComponents() {
        int offset = ScreenUtil.dpToPx(getContext(), 100);
        navLayerView.setPadding(0, 50, 0, offset);
        navLayerView.setUIComponentConfig(UIComponentConfig.builder()
                .setComponentVisibility(UIComponentConfig.UIComponent.TTS_MUTE_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.BOTTOM_PANEL_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.CONTINUE_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.PREVIEW_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.ROAD_TYPE_SWITCH_VIEW, true)
                .setComponentVisibility(UIComponentConfig.UIComponent.TOAST_TIPS_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.REROUTE_SWITCH_VIEW, false)
                .setComponentVisibility(UIComponentConfig.UIComponent.TRAFFIC_BAR_VIEW, false)
                .build());
    }

    /**
     * Nulling the field matters: startRefreshTimer creates a new timer only when it is null, and
     * refreshOverviewInfo hides the view when it is null.
     */
    private void stopRefreshTimer() {
        if (refreshTimer != null) {
            refreshTimer.cancel();
        }
        refreshTimer = null;
    }

    /**
     * Sends the current preferences to the navigator as a reroute request and stores the matching
     * strategy code in plate info. The code table gives the same result as applyRoutePreference;
     * for example, all flags off gives 10 through the outer else. navigator must already exist, so
     * initNavigatorView must have succeeded first.
     */
    private void rerouteWithPrefs() {
        NavRerouteReqParam param = NavRerouteReqParam.newBuilder(NavRerouteReqParam.SearchPreferenceParamBuilder.class)
                .avoidTraffic(naviSetting.isaBooleanAvoidCong())
                .avoidToll(naviSetting.isaBooleanAvoidFees())
                .preferHighway(naviSetting.isaBooleanHighway())
                .avoidHighway(naviSetting.isaBooleanAvoidHighWay())
                .build();
        int strategy;
        if (naviSetting.isaBooleanAvoidCong() || naviSetting.isaBooleanAvoidFees() || naviSetting.isaBooleanAvoidHighWay() || naviSetting.isaBooleanHighway()) {
            if (naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees() && !naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
                strategy = 12;
            } else if (!naviSetting.isaBooleanAvoidCong() && naviSetting.isaBooleanAvoidFees() && !naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
                strategy = 14;
            } else if (!naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees() && naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
                strategy = 13;
            } else if (naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees() && naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
                strategy = 15;
            } else if (!naviSetting.isaBooleanAvoidCong() && naviSetting.isaBooleanAvoidFees() && naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
                strategy = 16;
            } else if (naviSetting.isaBooleanAvoidCong() && naviSetting.isaBooleanAvoidFees() && !naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
                strategy = 17;
            } else if (naviSetting.isaBooleanAvoidCong() && naviSetting.isaBooleanAvoidFees() && naviSetting.isaBooleanAvoidHighWay() && !naviSetting.isaBooleanHighway()) {
                strategy = 18;
            } else if (naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees() && !naviSetting.isaBooleanAvoidHighWay() && naviSetting.isaBooleanHighway()) {
                strategy = 20;
            } else if (!naviSetting.isaBooleanAvoidCong() && !naviSetting.isaBooleanAvoidFees() && !naviSetting.isaBooleanAvoidHighWay() && naviSetting.isaBooleanHighway()) {
                strategy = 19;
            } else {
                strategy = 10;
            }
        } else {
            strategy = 10;
        }
        if (SctxManager.getInstance().getPlateInfo() != null) {
            SctxManager.getInstance().getPlateInfo().setRouteStrategy(strategy);
        }
        navigator.reroute(param);
        AppLogger.instance.infoTagged("sctx", "重新路径规划.");
    }

    /**
     * At pickup, it shows how long the driver has waited since arrivalTime in the info-window
     * view. The view is inflated on first use and again whenever passengerNearWest changes, using
     * layout pi for west and pj otherwise. When not at pickup, it only re-sends whatever
     * timeInfoView already holds, which may be null.
     */
    private void refreshOverviewInfo() {
        if (isAtPickup()) {
            // The view is hidden and the info window cleared when the fragment is detached, no
            // timer runs, or routePoints is empty.
            if (!isAdded() || refreshTimer == null || CollectionUtils.isEmpty(routePoints)) {
                hideInfoView();
                NavigationManager.getInstance().setInfoWindowView((View) null);
                return;
            }
            if (timeInfoView == null || passengerNearWest != lastNearWest) {
                lastNearWest = passengerNearWest;
                LayoutInflater inflater = LayoutInflater.from(getContext());
                int resId;
                if (passengerNearWest) {
                    resId = R.layout.pi;
                } else {
                    resId = R.layout.pj;
                }
                // A non-null inflater is always a LayoutInflater, so the XMLParseInstrumentation
                // path is the one taken.
                timeInfoView = !(inflater instanceof LayoutInflater) ? inflater.inflate(resId, null) : XMLParseInstrumentation.inflate(inflater, resId, null);
            }
            TextView tv_time = (TextView) timeInfoView.findViewById(R.id.tvTime);
            View llInfo = timeInfoView.findViewById(R.id.llInfo);
            TextView tv_content = (TextView) timeInfoView.findViewById(R.id.tv_content);
            tv_content.setVisibility(View.GONE);
            if (tv_time == null || llInfo == null) {
                NavigationManager.getInstance().setInfoWindowView((View) null);
                return;
            }
            long now = System.currentTimeMillis();
            long delta = now - arrivalTime;
            // A future arrival time or an unset 0 hides the text. Example: arrived 125 000 ms ago
            // gives formatMinutesClock(125), in seconds.
            if (delta < 0 || arrivalTime == 0) {
                llInfo.setVisibility(View.GONE);
            } else {
                tv_time.setText(TimeUtils.formatMinutesClock(delta / 1000));
                llInfo.setVisibility(View.VISIBLE);
            }
        }
        NavigationManager.getInstance().setInfoWindowView(timeInfoView);
    }

    /**
     * Carpool-only status sync, called from refreshRouteState. Despite their names, rideEntity1
     * and rideEntity2 are track entries 2 and 3, and in the three-ride branch rideEntity3 and
     * rideEntity4 are entries 4 and 5. When every checked entry has reached 70, the map state is
     * turned off and the session is stopped. Otherwise the state is turned on, and the session is
     * either marked waiting, when every checked entry has reached 60, or given the plan start time
     * of the first checked entry still below 60.
     */
    private void updateSessionStatus() {
        RideEntity rideEntity1 = getRideByTrack(currentRide.getMulti_track_info(), 2);
        RideEntity rideEntity2 = getRideByTrack(currentRide.getMulti_track_info(), 3);
        int rideStatus1 = rideEntity1.getBigStatus();
        int rideStatus2 = rideEntity2.getBigStatus();
        if (thirdRide == null) {
            if (rideStatus1 >= 70 && rideStatus2 >= 70) {
                MapStateManager.getInstance().setState(false, 1);
                stopSession();
            } else {
                if (sctxSession != null) {
                    MapStateManager.getInstance().setState(true, 1);
                    // Stays "" when no checked entry is below 60. This only reaches
                    // setPlanStartTime in the non-TX branch.
                    String planStartTime = "";
                    if (rideStatus1 < 60) {
                        planStartTime = rideEntity1.getPlan_start_time();
                    } else if (rideStatus2 < 60) {
                        planStartTime = rideEntity2.getPlan_start_time();
                    }
                    if (getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                        if (rideStatus1 >= 60 && rideStatus2 >= 60) {
                            sctxSession.markRideWaiting(sctxId);
                            etaNotifier.clearOverlays();
                        } else {
                            sctxSession.setPlanStartTime(sctxId, planStartTime);
                        }
                    } else {
                        sctxSession.setPlanStartTime(sctxId, planStartTime);
                        sctxSession.markRideWaiting(sctxId);
                    }
                }
            }
        } else {
            RideEntity rideEntity3 = getRideByTrack(currentRide.getMulti_track_info(), 4);
            RideEntity rideEntity4 = getRideByTrack(currentRide.getMulti_track_info(), 5);
            int rideStatus3 = rideEntity3.getBigStatus();
            int rideStatus4 = rideEntity4.getBigStatus();
            // Entries 3 to 5 are the drop-offs of a three-ride carpool, so all three at 70 or
            // above ends the session.
            if (rideStatus2 >= 70 && rideStatus3 >= 70 && rideStatus4 >= 70) {
                MapStateManager.getInstance().setState(false, 1);
                stopSession();
            } else {
                if (sctxSession != null) {
                    String planStartTime = "";
                    if (rideStatus2 < 60) {
                        planStartTime = rideEntity2.getPlan_start_time();
                    } else if (rideStatus3 < 60) {
                        planStartTime = rideEntity3.getPlan_start_time();
                    } else if (rideStatus4 < 60) {
                        planStartTime = rideEntity4.getPlan_start_time();
                    }
                    MapStateManager.getInstance().setState(true, 1);
                    if (getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                        if (rideStatus2 >= 60 && rideStatus3 >= 60 && rideStatus4 >= 60) {
                            sctxSession.markRideWaiting(sctxId);
                            etaNotifier.clearOverlays();
                        } else {
                            sctxSession.setPlanStartTime(sctxId, planStartTime);
                        }
                    } else {
                        sctxSession.setPlanStartTime(sctxId, planStartTime);
                        sctxSession.markRideWaiting(sctxId);
                        etaNotifier.clearOverlays();
                    }
                }
            }
        }
    }

    /**
     * In a carpool, it resets the session's order list to the next waypoint, syncs statuses, then
     * sends the full overview list. buildOverviewWayPoints also updates PassengerSession's
     * remaining-point count at that moment. For a single ride, it maps the big status to session
     * calls and stamps the update time.
     */
    private void refreshRouteState() {
        hasMultiRide = firstRide != null && secondRide != null;
        if (sctxSession != null && hasMultiRide) {
            sctxSession.resetSharedOrderList(sctxId, true, buildWayPoints());
        }
        if (hasMultiRide) {
            updateSessionStatus();
            // The overview route is shown only when the dynamic config value is exactly 1.
            boolean showOverview = ConfigDynamic.getInstance().getConfigm().getCarpoolSCTX_ShowOverview() == 1;
            if (sctxSession != null) {
                sctxSession.setLastOrderPoints(sctxId, buildOverviewWayPoints(), showOverview);
            }
        } else {
            updateByBigStatus();
            recordUpdateTime(200);
        }
    }

    /**
     * The map state is on for statuses 40 to 89. After storing the status on the ride info, it
     * acts per code: 30 and 40 send the plan start time, 50 marks boarding (with type fixed at
     * TX), 60 marks waiting and clears ETA overlays, and 70, 80 and 90 stop the session. Other
     * values only update businessStatus. The switch needs a session with ride info.
     */
    private void updateByBigStatus() {
        int status = currentRide.getBigStatus();
        if (status >= 40 && status < 90) {
            MapStateManager.getInstance().setState(true, 1);
        } else {
            MapStateManager.getInstance().setState(false, 1);
        }
        if (sctxSession != null && sctxSession.getRideInfo() != null) {
            if (sctxSession.getRideInfo() != null) {
                sctxSession.getRideInfo().businessStatus = status;
            }
            switch (status) {
                case 30:
                case 40:
                    sctxSession.setPlanStartTime(sctxId, currentRide.getPlan_start_time());
                    break;
                case 50:
                    arrived = false;
                    if (getSdkType() == USE_SDK.GD) {
                        sctxSession.markRideWaiting(sctxId);
                    }
                    if (getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                        sctxSession.markRideBoarding(sctxId);
                    }
                    break;
                case 60:
                    arrived = false;
                    sctxSession.markRideWaiting(sctxId);
                    etaNotifier.clearOverlays();
                    break;
                case 70:
                case 80:
                case 90:
                    stopSession();
                    break;
            }
        }
    }

    private void setLastOffset(int x, int y) {
        lastOffset[0] = x;
        lastOffset[1] = y;
    }

    /**
     * Resolves a track entry by comparing its numeric ride_id, as a string, with firstRide's and
     * secondRide's ids. Example: ride_id 123 matches an id of "123". Any other id resolves to
     * thirdRide, which may be null. Both firstRide and secondRide must be non-null, and index must
     * be within the list.
     */
    private RideEntity getRideByTrack(List<RideTrackInfoEntity> track, @IntRange(from = 0, to = 5) int index) {
        RideTrackInfoEntity trackEntity = track.get(index);
        if (TextUtils.equals(firstRide.getId(), String.valueOf(trackEntity.getRide_id()))) {
            return firstRide;
        } else if (TextUtils.equals(secondRide.getId(), String.valueOf(trackEntity.getRide_id()))) {
            return secondRide;
        } else {
            return thirdRide;
        }
    }

    /**
     * Sends at most one walking-ETA event per 10 s. The timestamp is updated only after a send, so
     * calls skipped for a missing ride id or context do not delay the next one. orderType 2 is
     * reported as 2, and every other value as 1.
     */
    private void reportEtaWalk(IMETAEntity wmEtaEntity) {

        if (System.currentTimeMillis() - lastEtaReportMillis < 10000 ) {
            return;
        }

        if (currentRide != null) {
            if (currentRide.getId() == null) {
                return;
            }
            if(getContext() == null) return;
            Map<String, Object> params = new HashMap<>();
            params.put("ride_id", currentRide.getId());
            params.put("time", wmEtaEntity.retainTime);
            params.put("distance", wmEtaEntity.retainDistance);
            params.put("type", wmEtaEntity.orderType == 2 ? 2 : 1);
            AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_walk_sctx_eta", params);
            lastEtaReportMillis = System.currentTimeMillis();
        }
    }

    private void reportLargeViewEvent(int type, int code) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("code", code);
        params.put("sctxid", PassengerSession.getInstance().getSctxId());
        params.put("ride_only", PassengerSession.getInstance().getRideId());
        AdReporter.onEvent(getContext(), "ckd_sfc_driver_sctx_large_view", params);
    }

    private void reportLargeViewShow(int type) {
        Map<String, Object> params = new HashMap<>();
        params.put("type", type);
        params.put("sctxid", PassengerSession.getInstance().getSctxId());
        params.put("ride_only", PassengerSession.getInstance().getRideId());
        AdReporter.onEvent(getContext(), "ckd_sfc_driver_sctx_large_view_show", params);
    }

    /**
     * Skipped for an empty ride id. The same params go to AdReporter and RestNetClient.reportTrack, and the
     * reportTrack name has a T_ prefix.
     */
    private void reportEnterExit(int step, int type, String id, boolean exit) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        params.put("step", step);
        params.put("type", type);
        params.put("id", id);
        params.put("sctxId", PassengerSession.getInstance().getSctxId());
        AdReporter.onEvent(getContext(), exit ? "qckd_driver_exit_navi" : "qckd_driver_enter_navi", params);
        RestNetClient.getInstance().reportTrack(exit ? "T_qckd_driver_exit_navi" : "T_qckd_driver_enter_navi", params);
    }

    /**
     * Set in onAttach when the host context implements it.
     */
    public interface NavDataListener {
        void onNavDataUpdate(NavDriveDataInfo info);
    }

    /**
     * Stamps lastPoiUpdateMillis. The argument is ignored. onStatusChanged uses the stamp to
     * refresh only after 5 s have passed since the previous one.
     */
    private void recordUpdateTime(int ignored) {
        lastPoiUpdateMillis = System.currentTimeMillis();
    }

    /**
     * At pickup, it starts one Timer, or keeps the existing one, that ticks every second after a 1
     * s delay. Each tick runs on the Timer thread, so it posts to uiHandler before touching views
     * and skips the refresh once the fragment is detached. When not at pickup, it hides the info
     * view and cancels the timer.
     */
    private void startRefreshTimer() {
        if (isAtPickup()) {
            if (refreshTimer == null) {
                refreshTimer = new Timer();
                refreshTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        Handler handler = getHandler(DSCTXInnerNaviFragment.this);
                        Runnable runnable = () -> {
                            if (!isAdded()) {
                                return;
                            }
                            triggerOverviewRefresh(DSCTXInnerNaviFragment.this);
                        };
                        // uiHandler is never null here, so the instanceof test holds and
                        // AsynchronousInstrumentation.handlerPost is the path taken.
                        if (!(handler instanceof Handler)) {
                            handler.post(runnable);
                        } else {
                            AsynchronousInstrumentation.handlerPost(handler, runnable);
                        }
                    }
                }, 1000, 1000);
            }
        } else {
            hideInfoView();
            stopRefreshTimer();
        }
    }

    /**
     * Builds the session key from the three ride ids, with an empty string for each null slot, so
     * the key changes when any slot changes. reportKeys receives the same array first. The method
     * is called from showRides and startSctxSession, so it reports on each call.
     */
    private String buildSctxId() {
        NavigationManager.reportKeys(new String[]{
                firstRide != null ? firstRide.getId() : "",
                secondRide != null ? secondRide.getId() : "",
                thirdRide != null ? thirdRide.getId() : ""
        });
        return NavigationManager.buildCarpoolKey(new String[]{
                firstRide != null ? firstRide.getId() : "",
                secondRide != null ? secondRide.getId() : "",
                thirdRide != null ? thirdRide.getId() : ""
        });
    }

    /**
     * Fixed at USE_SDK.TX. Every branch in this class comparing against GD or DD is resolved
     * against this value.
     */
    private USE_SDK getSdkType() {
        return USE_SDK.TX;
    }

    /**
     * Runs on the main thread. The event's bean replaces naviSetting before the switch, so every
     * case and every later read use the new settings. For map_night_model, besides the status bar
     * and day/night mode, night forces 3D heading-up and day forces 2D north-up, whatever the nav
     * view setting.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void handleEventBus(SettingEventBean event) {
        if (event != null) {
            naviSetting = event.getBean();
            switch (event.getEventName()) {
                case "map_setting_route":
                    if (getSdkType() == USE_SDK.TX) {
                        // The SDK path reroutes with the preference flags; the other path only
                        // stores the code and refreshes the session.
                        rerouteWithPrefs();
                    } else {
                        applyRoutePreference();
                    }
                    break;
                case "map_avoid_limit":
                    setAvoidLimit(naviSetting.isaBooleanAvoidLimit());
                    break;
                case "map_nav_view":
                    int viewType = naviSetting.getNavView();
                    if (isTencentNav()) {
                        if (viewType == 0) {
                            navLayerRoot.setNavMode(NavMode.MODE_3D_TOWARDS_UP);
                        } else {
                            navLayerRoot.setNavMode(NavMode.MODE_2D_TOWARDS_NORTH);
                        }
                    }
                    break;
                case "map_nav_voice":
                    boolean ttsEnabled = naviSetting.isTtsEnable();
                    if (voiceHelper != null) {
                        VoiceTextEntity entity;
                        if (ttsEnabled) {
                            entity = new VoiceTextEntity("已开启导航声音");
                        } else {
                            entity = new VoiceTextEntity("已关闭导航声音");
                        }
                        // Spoken with level 999, the same level used for the start and stop
                        // prompts, and with the second playEntity argument set to true, unlike
                        // navigation speech from the TTS player.
                        entity.setExtra("level", 999);
                        voiceHelper.playEntity(entity, true);
                    }
                    break;
                case "map_auto_size":
                    boolean autoZoom = naviSetting.isAutoZoom();
                    if (isTencentNav()) {
                        navLayerRoot.setAutoScaleConfig(MapAutoScaleConfig.builder().setAutoScaleEnable(autoZoom).build());
                        naviSetting.setAutoZoom(autoZoom);
                    }
                    break;
                case "map_night_model":
                    boolean isNight = naviSetting.isNightMode();
                    if (isNight) {
                        applyStatusBarMode(true);
                    } else {
                        applyStatusBarMode(false);
                    }
                    if (isTencentNav()) {
                        if (isNight) {
                            navLayerRoot.setNavMode(NavMode.MODE_3D_TOWARDS_UP);
                            NavDayNightMode mode = NavDayNightMode.NIGHT;
                            navigator.setDayNightMode(mode);
                        } else {
                            navLayerRoot.setNavMode(NavMode.MODE_2D_TOWARDS_NORTH);
                            NavDayNightMode mode = NavDayNightMode.DAY;
                            navigator.setDayNightMode(mode);
                        }
                    }
                    break;
            }
        }
    }

    @Override
    public void setMapCallback(MapStatusListener callback) {
        mapStatusListener = callback;
    }

    @Override
    public void setMapListener(BaseMapFragment.RoutePlanListener listener) {
        mapCallback = listener;
    }

    /**
     * Callers pass four slots in order (first, second, third, current), with nulls for absent
     * rides. The guard only rejects an empty array, so fewer than four entries throws. The rides
     * are also written back into the arguments, so a recreated fragment restores them in onCreate.
     * The session and navigator are rebuilt only when the ride set produces a new key; route
     * state, markers and passenger tracking are refreshed on every valid call.
     */
    @Override
    public void showRides(RideEntity... rides) {
        if (rides == null || !isAdded() || rides.length <= 0) {
            return;
        }

        firstRide = rides[0];
        secondRide = rides[1];
        thirdRide = rides[2];
        currentRide = rides[3];
        if (!checkRideDataValid()) {
            AppLogger.instance.infoLogTag("DSCTXGDMapFragment: setData(): isCheckValid is false");
            return;
        }

        getArguments().putSerializable("multi_ride_entity_1", firstRide);
        getArguments().putSerializable("multi_ride_entity_2", secondRide);
        getArguments().putSerializable("multi_ride_entity_3", thirdRide);
        getArguments().putSerializable("cur_multi_ride_entity", currentRide);
        // Recomputed from the current ride on every call, so the waiting time follows the newest
        // arrival timestamp.
        arrivalTime = TimeUtils.parseMillisEnUs(currentRide.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
        startRefreshTimer();
        if (!TextUtils.equals(sctxId, buildSctxId())) {
            stopSession();
            startSctxSession();
            resumeNavigation();
            if (refreshListener != null) {
                refreshListener.onRefresh();
            }
        }
        refreshRouteState();
        updateMarkers();
        refreshPassengerPosition();
        PassengerSession.getInstance().setRideId(currentRide.getId());
    }

    @Override
    public void showPoint(MapPointEntity pointEntity) {

    }

    /**
     * Only stores the value as the top padding. No marker is touched.
     */
    @Override
    public void setMarkerType(int type) {
        mapPaddingTop = type;
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
    }

    /**
     * The bottom padding comes from the DriverRideView host's getStatus, capped at maxPanelHeight.
     * Between 100 dp and 400 dp, exclusive, the traffic bar is shown unless an enlarged map is up
     * and is padded above the panel; outside that range the bar is hidden and the nav layer keeps
     * its padding. Example at density 3: a host value of 600 px pads the bar to 615 px and the nav
     * layer bottom to 720 px.
     */
    @Override
    public void setPadding2(int bottomPadding) {

        if (!checkRideDataValid()) {
            AppLogger.instance.infoLogTag("DSCTXGDMapFragment: resetMapHeight(): isCheckValid is false");
            return;
        }

        if(!isAdded()) return;

        if(!(getContext() instanceof  DriverRideView)) return;

        mapPaddingBottom = ((DriverRideView) getContext()).getStatus();
        if (mapPaddingBottom >= maxPanelHeight) {
            mapPaddingBottom = maxPanelHeight;
        }

        markNavUpdate();

        if (mapPaddingBottom > DisplayUtils.dpToPx(100.0F) && mapPaddingBottom < DisplayUtils.dpToPx(400.0F)) {
            if(!enlargedMapShown) txTrafficBar.setVisibility(View.VISIBLE);
            if (txTrafficBar != null && txTrafficBar.getVisibility() == View.VISIBLE) {
                txTrafficBar.setPadding(0, 0, 0, mapPaddingBottom + DisplayUtils.dpToPx(5.0F));
            }
        } else {
            txTrafficBar.setVisibility(View.GONE);
        }

        if (navLayerView == null || mapPaddingBottom <= DisplayUtils.dpToPx(100.0F) || mapPaddingBottom >= DisplayUtils.dpToPx(400.0F)) {
            return;
        }

        if (navLayerView != null && navViewStub != null) {
            navLayerView.setPadding(0, 50, 0, mapPaddingBottom + DisplayUtils.dpToPx(40.0F));
        }
    }

    /**
     * Takes effect only while the navigator is navigating. It pads 30 dp at the top and 110 dp at
     * the bottom, then shows the remaining route. The next MSG_OVERVIEW returns to following
     * through updateNavViewState.
     */
    public void showRemainingOverview() {
        int topPadding = ScreenUtil.dpToPx(getContext(), 30);
        int bottomPadding = ScreenUtil.dpToPx(getContext(), 110);
        if (navLayerView == null || navLayerView.mapPrivateApi == null || navigator == null || !navigator.isNavigating()) {
            return;
        }
        navLayerView.setNavMapVisionConfig(NavMapVisionConfig.builder().setPadding(0, topPadding, 0, bottomPadding).build());
        navLayerRoot.setNavMode(NavMode.MODE_REMAINING_OVERVIEW);
    }

    /**
     * Prefers the passenger's last IM location and falls back to the ride's last active
     * coordinates, which may be zero.
     */
    private LatLng getPassengerLatLng(RideEntity ride) {
        LocationBean point = null;
        if (ride.getPassenger_user_info() != null) {
            point = ImServiceBridge.instance.getLastLocation(ride.getPassenger_user_info().getCid());
        }
        return point == null ? new LatLng(ride.getPassenger_last_active_lat(), ride.getPassenger_last_active_lon()) : new LatLng(point.getLatitude(), point.getLongitude());
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof NavDataListener) {
            navListener = (NavDataListener) context;
        }
    }

    /**
     * Sets the padding defaults, restores the rides from the arguments, reads the car plate and
     * navigation settings, speaks the start prompt, and starts the pickup timer. When arguments
     * exist, currentRide must be non-null, since it is dereferenced right away and again at the
     * end.
     */
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Needs a context, which onCreate has because onAttach already ran.
        maxPanelHeight = DisplayUtils.getScreenHeight(getContext()) - DisplayUtils.dpToPx(200.0F);
        Bundle args = getArguments();
        if(mapPaddingTop == 0) {
            mapPaddingTop = ScreenUtil.dpToPx(350.0F);
        }
        mapPaddingSide = ScreenUtil.dpToPx(60.0F);
        if(mapPaddingBottom == 0) {
            mapPaddingBottom = ScreenUtil.dpToPx(300.0F);
        }
        if (args != null) {
            firstRide = (RideEntity) args.getSerializable("multi_ride_entity_1");
            secondRide = (RideEntity) args.getSerializable("multi_ride_entity_2");
            thirdRide = (RideEntity) args.getSerializable("multi_ride_entity_3");
            hasMultiRide = firstRide != null && secondRide != null;
            currentRide = (RideEntity) args.getSerializable("cur_multi_ride_entity");
            arrivalTime = TimeUtils.parseMillisEnUs(currentRide.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
        }

        if (currentRide != null) {
            if (currentRide.getDriver_user_info() != null) {
                if (currentRide.getDriver_user_info().getDriverinfo() != null) {
                    carPlate = currentRide.getDriver_user_info().getDriverinfo().getCarplate();
                }
            }
        }

        voiceHelper = new VoiceBroadcaster(DiDaApplicationLike.context);
        // With no cached JSON, the default GDCustomSettingBean from the field initializer stays in
        // use.
        String naviSettingStr = AppPreferences.getInstance().readCachedString("sp_custom_gd_setting", "");
        if (!TextUtils.isEmpty(naviSettingStr)) {
            naviSetting = JsonUtils.fromJsonLogged(naviSettingStr, GDCustomSettingBean.class);
        }

        if (voiceHelper != null && naviSetting != null && naviSetting.isTtsEnable()) {
            String info = "开始导航";
            // The prompt is the short start text unless
            // OnRideVoiceReminder.shouldRemind(currentRide, 2) is true, in which case a longer
            // reminder is spoken instead.
            if (OnRideVoiceReminder.getInstance().shouldRemind(currentRide, 2)) {
                info = "开始导航，请保持导航页在前台，方便乘客查看你的位置到上车点等候";
            }
            VoiceTextEntity entity = new VoiceTextEntity(info);
            entity.setExtra("level", 999);
            voiceHelper.playEntity(entity, true);
        }

        startRefreshTimer();

        PassengerSession.getInstance().setRideId(currentRide.getId());
    }

    /**
     * Inflates the layout and binds views before any navigator work, so txViewStub and
     * txTrafficBar are set when initNavigatorView runs. BusDispatcher.postIfUnhandled is paired
     * with postSubscribed in onDestroy. With invalid ride data the view is returned without a
     * session or navigator.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        if (!(inflater instanceof LayoutInflater)) {
            rootView = inflater.inflate(R.layout.rs, container, false);
        } else {
            rootView = XMLParseInstrumentation.inflate(inflater, R.layout.rs, container, false);
        }
        ButterKnife.bind(DSCTXInnerNaviFragment.this, rootView);
        BusDispatcher.postIfUnhandled(this);
        if (checkRideDataValid()) {
            startSctxSession();
            resumeNavigation();
            updateMarkers();
            refreshPassengerPosition();
        } else {
            AppLogger.instance.infoLogTag("DSCTXGDMapFragment: onCreateView(): isCheckValid is false");
        }
        return rootView;
    }

    /**
     * Cancels the timer, clears the info window, and detaches positionListener and the session
     * listener. In mock mode with a mock location, it also deletes the mock trace. The navigator
     * layers are released earlier, in onDestroyView.
     */
    @Override
    public void onDestroy() {
        stopRefreshTimer();
        NavigationManager.getInstance().setInfoWindowView((View) null);
        super.onDestroy();
        ImServiceBridge.instance.removePositionListener(false, positionListener);
        if (sctxManager != null) {
            sctxManager.removeListener(this);
        }
        if (ApiConfig.isMockMode()) {
            if (MapSdk.getInstance().isMockLocation()) {
                SctxManager.getInstance().deleteMockTrace();
            }
        }
        BusDispatcher.postSubscribed(this);
        Logger2.log("light destroy");
    }

    /**
     * Any exception is swallowed, so a failure in one step skips the rest. The stop prompt is
     * spoken only when a session overlay exists and TTS is enabled. The observer is unregistered
     * and the layer view is removed before the view is unbound, which reverses the set-up order in
     * initNavigatorView.
     */
    @Override
    public void onDestroyView() {
        try {
            super.onDestroyView();
            stopRefreshTimer();
            NavigationManager.getInstance().setInfoWindowView((View) null);
            uiHandler.removeMessages(MSG_OVERVIEW);
            etaNotifier.clearOverlays();
            if (sctxController != null && voiceHelper != null && naviSetting != null && naviSetting.isTtsEnable()) {
                VoiceTextEntity entity = new VoiceTextEntity("停止导航");
                entity.setExtra("level", 999);
                voiceHelper.playEntity(entity, true);
            }
            if (isTencentNav() && navigator != null && navLayerRoot != null) {
                navigator.unregisterObserver(navObserver);
                navLayerRoot.removeViewLayer(navLayerView);
                navigator.unbindView(navLayerRoot);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Mirrors onResume: it removes the ETA listener from both sources, restores a light status
     * bar, pauses the nav layer, drops keep-screen-on and reports the exit. A
     * NullPointerException, for example from a null navLayerRoot, is logged and skips the
     * remaining steps.
     */
    @Override
    public void onPause() {
        super.onPause();
        try {

            ImServiceBridge.instance.removeEtaListener(etaListener);
            EtaDispatcher.getInstance().removeListener(etaListener);

            ScreenUtil.applyLightStatusBar(getActivity(), (ViewGroup) rootView);

            if (isTencentNav()) {
                navLayerRoot.onPause();
            }

            if (getActivity() != null) {
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            if (currentRide != null && currentRide.getBigStatus() >= 60) {
                // Step 2 is reported once the ride has reached status 60 and step 1 before that.
                // The type is 4 for TX and 3 otherwise.
                reportEnterExit(2, getSdkType() != USE_SDK.TX ? 3 : 4, currentRide.getId(), true);
            } else {
                reportEnterExit(1, getSdkType() != USE_SDK.TX ? 3 : 4, currentRide.getId(), true);
            }

        } catch (NullPointerException e) {
            Logger2.log(e);
        }
    }

    /**
     * Registers the ETA listener, applies the night status bar, refreshes route state, keeps the
     * screen on, redraws the next-point marker and resumes the nav layer, then reports entry.
     * getNavView is called before the null check, so a null naviSetting throws; the catch logs it
     * and skips every later step in the block.
     */
    @Override
    public void onResume() {
        super.onResume();

        try {
            ImServiceBridge.instance.addEtaListener(etaListener);
            enlargedMapShown = false;
            EtaDispatcher.getInstance().addListener(etaListener);

            naviSetting.getNavView();
            if (naviSetting != null) {
                boolean isNight = naviSetting.isNightMode();
                applyStatusBarMode(isNight);
            }

            refreshRouteState();

            if (isResumed() && getActivity() != null) {
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }

            // Called for its marker side effect; the returned point is not used here.
            getNextPoi3();

            if (getSdkType() != USE_SDK.DD) {
                navLayerRoot.onResume();
            }

            if (currentRide != null && currentRide.getBigStatus() >= 60) {
                reportEnterExit(2, getSdkType() != USE_SDK.TX ? 3 : 4, currentRide.getId(), false);
            } else {
                reportEnterExit(1, getSdkType() != USE_SDK.TX ? 3 : 4, currentRide.getId(), false);
            }

        } catch (NullPointerException e) {
            Logger2.log(e);
        }
        // Outside the try, so the update stamp is refreshed even when the block above failed.
        recordUpdateTime(500);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {

        // The host is notified before the superclass call, once the view hierarchy from
        // onCreateView exists.
        if (refreshListener != null) {
            refreshListener.onRefresh();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public int getRemainDistance() {
        return remainDistance;
    }

    /**
     * Integer division by 60 of the stored value; for example, 125 gives 2.
     */
    public int getRemainMinutesHtml() {
        return remainMinutesRaw / 60;
    }

    /**
     * Marks and returns the next target point, or returns null when the ride data fails validation
     * or no branch matches. Pickups count as pending below status 50 here, while drop-offs count
     * below 70. Example with two rides and statuses 50, 40, 60, 60: entry 0 is not below 50 but
     * entry 1 is, so entry 1's pickup gets cbh and is returned. A single ride returns its drop-off
     * whenever its status is 50 or more, even after completion.
     */
    public MapPointEntity getNextPoi3() {
        if (!checkRideDataValid()) {
            AppLogger.instance.infoLogTag("DSCTXGDMapFragment: getNextPoi(): isCheckValid is false");
            return null;
        }
        MapPointEntity targetPoi = null;
        if (firstRide != null && secondRide != null) {
            if (thirdRide == null) {
                RideEntity rideEntity1 = getRideByTrack(currentRide.getMulti_track_info(), 0);
                RideEntity rideEntity2 = getRideByTrack(currentRide.getMulti_track_info(), 1);
                RideEntity rideEntity3 = getRideByTrack(currentRide.getMulti_track_info(), 2);
                RideEntity rideEntity4 = getRideByTrack(currentRide.getMulti_track_info(), 3);
                if (rideEntity1.getBigStatus() < 50) {
                    addIconMarker(rideEntity1.getFrom_poi().getDDLatLng().getGDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.cbg));
                    targetPoi = rideEntity1.getFrom_poi();
                } else if (rideEntity2.getBigStatus() < 50) {
                    addIconMarker(rideEntity2.getFrom_poi().getDDLatLng().getGDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.cbh));
                    targetPoi = rideEntity2.getFrom_poi();
                } else if (rideEntity3.getBigStatus() < 70) {
                    addIconMarker(rideEntity3.getEndPointInfo().getLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.b0b));
                    targetPoi = rideEntity3.getTo_poi();
                } else if (rideEntity4.getBigStatus() < 70) {
                    addIconMarker(rideEntity4.getEndPointInfo().getLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.b0b));
                    targetPoi = rideEntity4.getTo_poi();
                }
            } else {
                RideEntity rideEntity1 = getRideByTrack(currentRide.getMulti_track_info(), 0);
                RideEntity rideEntity2 = getRideByTrack(currentRide.getMulti_track_info(), 1);
                RideEntity rideEntity3 = getRideByTrack(currentRide.getMulti_track_info(), 2);
                RideEntity rideEntity4 = getRideByTrack(currentRide.getMulti_track_info(), 3);
                RideEntity rideEntity5 = getRideByTrack(currentRide.getMulti_track_info(), 4);
                RideEntity rideEntity6 = getRideByTrack(currentRide.getMulti_track_info(), 5);
                if (rideEntity1.getBigStatus() < 50) {
                    addIconMarker(rideEntity1.getFrom_poi().getDDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.cbg));
                    targetPoi = rideEntity1.getFrom_poi();
                } else if (rideEntity2.getBigStatus() < 50) {
                    addIconMarker(rideEntity2.getFrom_poi().getDDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.cbh));
                    targetPoi = rideEntity2.getFrom_poi();
                } else if (rideEntity3.getBigStatus() < 50) {
                    addIconMarker(rideEntity3.getFrom_poi().getDDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.cbi));
                    targetPoi = rideEntity3.getFrom_poi();
                } else if (rideEntity4.getBigStatus() < 70) {
                    addIconMarker(rideEntity4.getTo_poi().getDDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.b0b));
                    targetPoi = rideEntity4.getTo_poi();
                } else if (rideEntity5.getBigStatus() < 70) {
                    addIconMarker(rideEntity5.getTo_poi().getDDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.b0b));
                    targetPoi = rideEntity5.getTo_poi();
                } else if (rideEntity6.getBigStatus() < 70) {
                    addIconMarker(rideEntity6.getTo_poi().getDDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.b0b));
                    targetPoi = rideEntity6.getTo_poi();
                }
            }
        } else {
            if (currentRide.getBigStatus() < 50) {
                addIconMarker(currentRide.getFrom_poi().getDDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.cbg));
                targetPoi = currentRide.getFrom_poi();
            } else {
                addIconMarker(currentRide.getEndPointInfo().getLatLng().getGDLatLng(), BitmapDescriptorFactory.fromResource(R.drawable.b0b));
                targetPoi = currentRide.getTo_poi();
            }
        }
        return targetPoi;
    }

    public String getNaviInfoText() {
        return naviInfoText;
    }

    public void setRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * volatile, so a reader on another thread sees the latest string written by onStatusChanged.
     */
    public volatile String naviInfoText;

    public void initSdkType() {

        USE_SDK type = USE_SDK.TX;

        getSdkType();
    }

    /**
     * Stores the remaining distance and time and builds the HTML strings. Away from pickup it also
     * rebuilds distanceHtml and refreshes the info view. It then posts to the main thread to hide
     * the host's bid panel and pass the values to onRouteReady. The host activity must be a
     * DriverRideView, because it is cast without a check.
     */
    @Override
    public void onStatusChanged(int distance, int minutes, String content) {
        if (remainDistance != distance || remainMinutesRaw != minutes) {
            long now = System.currentTimeMillis();
            // When the values change and 5000 ms or more have passed since the last stamp, the
            // stamp is refreshed; changes within 5 s leave it alone.
            if (now - lastPoiUpdateMillis >= 5000) {
                recordUpdateTime(100);
            }
        }
        if (distance != 0 && minutes != 0 && isAdded()) {
            int previousDistance = remainDistance;
        }
        remainDistance = distance;
        remainMinutesRaw = minutes;
        if (!isAtPickup()) {
            distanceHtml = "<font color=\"#DF9900\">" + NumberUtils.formatFloatOneDecimal(distance * 1.0f / 1000) + "</font>" + "公里" + " "
                    + "<font color=\"#DF9900\">" + DateUtils2.formatMinutesLabel((long) minutes) + "</font>" + "分钟";
            refreshOverviewInfo();
        }
        // Distance is given in metres and divided by 1000 before formatting; for example, 12345 is
        // passed as 12.345f. Minutes go through DateUtils2.formatMinutesLabel. Both are wrapped in
        // bold colored font tags.
        naviInfoText = "<font color=\"#DF9900\"><b>" + NumberUtils.formatFloatOneDecimal(distance * 1.0f / 1000) + "</b></font>" + "公里，"
                + "<font color=\"#DF9900\"><b>" + DateUtils2.formatMinutesLabel((long) minutes) + "</b></font>" + "分钟";
        // With the type fixed at TX, this condition holds, so the post happens on every call.
        if (getSdkType() != USE_SDK.DD || navListener == null) {
            Handler handler = uiHandler;
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    // Skipped when the fragment has been detached by the time the runnable runs.
                    if (!isAdded()) {
                        return;
                    }
                    ((DriverRideView) getActivity()).hideBidPanel();
                    if (getMapCallback(DSCTXInnerNaviFragment.this) != null) {
                        getMapCallback(DSCTXInnerNaviFragment.this).onRouteReady(distance, minutes);
                    }
                }
            };
            if (!(handler instanceof Handler)) {
                handler.post(runnable);
            } else {
                AsynchronousInstrumentation.handlerPost(handler, runnable);
            }
        }
    }

    @Override
    public void onLocationUpdate(NaviLocation info) {
    }

    @Override
    public void onNaviEvent(int arg0, int arg1, String info, int extra) {
        Logger2.log(info);
    }

    @Override
    public void onDataUpdate(Object data) {
        // Marks arrival and tells bus subscribers to reload the route with a RouteUpdateEvent.
        arrived = true;
        BusDispatcher.postToBus(new RouteUpdateEvent());
    }

    @Override
    public void onProgress(int dist) {
        AppLogger.instance.infoTagged("SCTXTag", "map fragment receive route success msg,from:" + dist);
        if (!isResumed()) {
            return;
        }
    }

    /**
     * Turns the map state off, finishes the ride (deleting the mock trace first in mock mode), and
     * drops the overlay controller and manager. sctxSession and sctxId are kept, so showRides
     * restarts only when the ride set's key changes.
     */
    public void stopSession() {
        MapStateManager.getInstance().setState(false, 1);
        if (sctxSession != null) {
            if (ApiConfig.isMockMode() && MapSdk.getInstance().isMockLocation()) {
                SctxManager.getInstance().deleteMockTrace();
            }
            sctxSession.finishRide(sctxId);
        }
        sctxController = null;
        if (sctxManager != null) {
            sctxManager.removeListener(this);
        }
        sctxManager = null;
    }

    public void rerouteIfTencent() {
        if (isTencentNav()) {
            rerouteWithPrefs();
        }
    }

    /**
     * Returns to the following view in the nav mode the setting selects, and shows the traffic bar
     * unless an enlarged map is up. When the fragment is not resumed, it only cancels pending
     * MSG_OVERVIEW messages and returns.
     */
    public void updateNavViewState() {
        if (getActivity() == null || isDetached() || !isResumed()) {
            uiHandler.removeMessages(MSG_OVERVIEW);
            return;
        }
        if (getSdkType() == USE_SDK.TX) {

            if (naviSetting != null) {
                int viewType = naviSetting.getNavView();
                if (viewType == 0) {
                    navLayerRoot.setNavMode(NavMode.MODE_3D_TOWARDS_UP);
                } else {
                    navLayerRoot.setNavMode(NavMode.MODE_2D_TOWARDS_NORTH);
                }
                try {
                    navLayerRoot.setFollowed(true);
                    if (txTrafficBar != null && !enlargedMapShown) {
                        txTrafficBar.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                }
            } else {
                navLayerRoot.setNavMode(NavMode.MODE_3D_TOWARDS_UP);
            }

        }
        // Re-arms the 8-second cycle so exactly one MSG_OVERVIEW is pending.
        uiHandler.removeMessages(MSG_OVERVIEW);
        uiHandler.sendEmptyMessageDelayed(MSG_OVERVIEW, OVERVIEW_DELAY_MS);
    }

    public interface RefreshListener {
        void onRefresh();
    }

    /**
     * entity4 is the current ride. The argument keys must match those read in onCreate and written
     * in showRides.
     */
    public static DSCTXInnerNaviFragment newInstance(RideEntity entity1, RideEntity entity2, RideEntity entity3, RideEntity entity4) {
        Bundle args = new Bundle();
        args.putSerializable("multi_ride_entity_1", entity1);
        args.putSerializable("multi_ride_entity_2", entity2);
        args.putSerializable("multi_ride_entity_3", entity3);
        args.putSerializable("cur_multi_ride_entity", entity4);
        DSCTXInnerNaviFragment fragment = new DSCTXInnerNaviFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private void prepareNavigation() {
    }

    private IMarker addPoiMarker(int iconRes, LatLng latLng, int anchorType) {
        return null;
    }

    private IMarker addViewMarker(View view, LatLng latLng, int anchorType) {
        return null;
    }

    private void focusLocation(LatLng targetLatLng) {
    }

    private void focusRide(LatLng targetLatLng, RideEntity ride) {
    }

    private void addIconMarker(LatLng latLng, BitmapDescriptor bitmapDescriptor) {
    }

    private void drawRouteSegment(LatLng startPoint, LatLng endPoint) {
    }

    /**
     * Static setters and getters used by the anonymous handler, observer and listener classes
     * above. Each only reads or writes one field or forwards to one private method.
     */
    public static boolean setEnlargedMap(DSCTXInnerNaviFragment instance, boolean enlargedMap) {
        instance.enlargedMapShown = enlargedMap;
        return enlargedMap;
    }

    public static boolean setRouteReady(DSCTXInnerNaviFragment instance, boolean routeReady) {
        instance.routeReady = routeReady;
        return routeReady;
    }

    /**
     * true resets the status bar style for dark mode; false applies the light style.
     */
    private void applyStatusBarMode(boolean darkMode) {
        if (darkMode) {
            ScreenUtil.resetStatusBarStyle(getActivity(), (ViewGroup) rootView);
        } else {
            ScreenUtil.applyLightStatusBar(getActivity(), (ViewGroup) rootView);
        }
    }

    /**
     * Sets the avoid-limit flag on plate info when it exists. The route preference is re-applied
     * in both cases, which also refreshes the session route state.
     */
    private void setAvoidLimit(boolean avoidLimit) {
        if (SctxManager.getInstance().getPlateInfo() == null) {
            // No plate info yet: only the route preference is resent.
        } else if (avoidLimit) {
            SctxManager.getInstance().getPlateInfo().setAvoidLimit(true);
        } else {
            SctxManager.getInstance().getPlateInfo().setAvoidLimit(false);
        }
        applyRoutePreference();
    }

    public static Handler getHandler(DSCTXInnerNaviFragment instance) {
        return instance.uiHandler;
    }

    public static GDCustomSettingBean getNaviSetting(DSCTXInnerNaviFragment instance) {
        return instance.naviSetting;
    }

    public static BaseMapFragment.RoutePlanListener getMapCallback(DSCTXInnerNaviFragment instance) {
        return instance.mapCallback;
    }

    public static boolean isEnlargedMap(DSCTXInnerNaviFragment instance) {
        return instance.enlargedMapShown;
    }

    public static NavDriveDataInfo getDriveDataInfo(DSCTXInnerNaviFragment instance) {
        return instance.driveDataInfo;
    }

    public static String getSctxId(DSCTXInnerNaviFragment instance) {
        return instance.sctxId;
    }

    public static boolean isTencentNavFor(DSCTXInnerNaviFragment instance) {
        return instance.isTencentNav();
    }

    public static void updateEta(DSCTXInnerNaviFragment instance, IMETAEntity entity) {
        instance.handleEta(entity);
    }

    public static void updatePassengerLocation(DSCTXInnerNaviFragment instance, LatLng point) {
        instance.focusLocation(point);
    }

    public static NavDriveDataInfo setDriveDataInfo(DSCTXInnerNaviFragment instance, NavDriveDataInfo info) {
        instance.driveDataInfo = info;
        return info;
    }

    public static void triggerOverviewRefresh(DSCTXInnerNaviFragment instance) {
        instance.refreshOverviewInfo();
    }

    public static void adjustRerouteButton(DSCTXInnerNaviFragment instance) {
        instance.adjustRerouteLayout();
    }

    public static VoiceBroadcaster getVoiceHelper(DSCTXInnerNaviFragment instance) {
        return instance.voiceHelper;
    }

    /**
     * Draws the passenger's walking route only for an entity with positive lat and lng, a ready
     * map and known passenger info. From status 60 on, it clears the overlays instead. A positive
     * routeId must equal the current ride id, while 0 or a negative routeId is accepted for any
     * ride. Example: routeId 987 draws for ride "987" and is ignored for ride "988". Reporting is
     * throttled in reportEtaWalk.
     */
    private void handleEta(IMETAEntity wmEtaEntity) {
        if (wmEtaEntity.lat > 0 && wmEtaEntity.lng > 0) {
            if (navLayerRoot != null && navLayerRoot.getMapApi() != null && currentRide != null && currentRide.getPassenger_user_info() != null) {
                if (currentRide.getBigStatus() >= 60) {
                    etaNotifier.clearOverlays();
                    return;
                }
                if (wmEtaEntity.routeId > 0 && currentRide.getId() != null && !currentRide.getId().equals("" + wmEtaEntity.routeId)) {
                    return;
                }
                reportEtaWalk(wmEtaEntity);
                etaNotifier.drawRouteOnTencentMap(getContext(), wmEtaEntity, navLayerRoot.getMapApi(), currentRide);
            }
        }
    }

}
