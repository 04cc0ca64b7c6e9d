/*
 * Shows a driver's ride map for one ride or a carpool of two or three: rides come from arguments
 * or showRides, a session is opened through SctxManager and OrderManager, and the RideMapManager's
 * map view is embedded and given stop markers and passenger avatars. The status of the ride behind
 * each track entry, compared with 50, 60 and 70, selects the next waypoint, marker icons,
 * navigation target and session state. ETA, position, navigation and route callbacks update the
 * ETA marker, the avatar, a per-second waited-time window and zoom padding. Setup runs
 * initNavSession, setupMapView, refreshSession, refreshMarkers and updatePassengerMarker, each
 * using what the previous one created.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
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
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.evterix.imlib.entity.IMETAEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.map.gdmap.CustomGDNavActivity;
import com.belralor.booking.map.widget.DriverPreDriveETAView;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.widget.CircleImageView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.navix.api.NavigatorZygote;
import com.tencent.navix.api.model.NavDriveDataInfo;
import com.tencent.navix.api.navigator.NavigatorDrive;
import com.tencent.navix.api.observer.SimpleNavigatorDriveObserver;

import app.prefs.AppPreferences;
import app.util.CollectionUtils;
import com.belralor.booking.util.DensityUtil;
import app.util.TimeUtils;
import app.analytics.events.ApiConfig;
import app.im.bridge.ImServiceBridge;
import app.push.BusDispatcher;
import app.chat.model.MapAnimationFinishedEvent;
import app.event.model.SctxUpdateEvent;
import app.cache.LocationHelper;
import app.ride.driver.DriverRideView;
import app.ride.driver.MapRideView;
import app.ride.event.RouteResultEvent;
import app.carpool.facecheck.NavigationManager;
import app.carpool.facecheck.PassengerMapOverlay;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util.DateUtils2;
import com.belralor.booking.util.DateUtil2;
import app.util2.JsonUtils;
import app.util2.NumberUtils;
import app.util.ScreenUtil;
import app.log2.Logger2;
import app.xlog.AppLogger;
import app.core.MapSdk;
import map.search.source.CameraParams;
import app.map.listener.MapClickListener;
import map.callback.MapStatusListener;
import map.option.MarkerOptions2;
import app.ride.order.OrderManager;
import app.ride.order.RideMapManager;
import app.ride.order.SctxManager;
import app.navi.callback.NaviEventListener;
import didi.sctx.passenger.PassengerSession;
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
 * Acts as the MapRideView that the host drives (rides, padding, listeners, traffic) and as the
 * NaviEventListener that initNavSession registers with SctxManager; onDestroy and releaseSession
 * remove that registration again.
 */
@Instrumented
public class DSCTXGDMapFragment extends BaseFragment implements MapRideView, NaviEventListener {
    /**
     * Read by every PatchProxy.proxy guard in this class; when a guard reports isSupported, the
     * method returns the proxy's result (or just returns) and its own body is skipped. Each nested
     * listener class declares its own field of the same name for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String TAG = "SCTXTag";
    /**
     * Container bound by ButterKnife in onCreateView; setupMapView adds the map view to it,
     * showRides removes the old view before a rebuild, and onDestroyView empties it after
     * super.onDestroyView.
     */
    @BindView(R.id.flMap)
    public FrameLayout flMap;
    /**
     * Ride state from sctxManager.getRideState(), addressed by sctxKey in every call; when it is
     * null, initNavSession creates no controller and the session steps in refreshSession,
     * updateSessionState and updateBusinessStatus are skipped. releaseSession finishes the ride
     * but keeps this reference.
     */
    public OrderManager sctxSession;
    /**
     * Key built by buildSctxKey from the three ride ids; initNavSession caches it under
     * SP_LAST_SCTX_ID, and showRides rebuilds the whole session only when a freshly built key
     * differs from this one.
     */
    public String sctxKey;
    /**
     * Controller returned by createOverlay; it owns the map view that setupMapView embeds and
     * receives the lifecycle calls forwarded from this fragment. releaseSession and releaseMapView
     * set it to null, after which zoom, traffic and lifecycle forwarding through it are skipped.
     */
    public RideMapManager mapController;
    /**
     * Carpool rides in track order; firstRide and secondRide both non-null switches to multi-ride
     * mode, and a non-null thirdRide means currentRide's track list holds six entries instead of
     * four.
     */
    public RideEntity firstRide;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    /**
     * Ride whose multi_track_info lists the carpool's stops; getRideByTrackIndex maps each entry
     * back to firstRide, secondRide or thirdRide. Most methods dereference it without a null
     * check, so it must be set before onCreateView's setup chain runs.
     */
    public RideEntity currentRide;

    /**
     * Cached result of firstRide and secondRide both being non-null; buildWayPointList,
     * initNavSession, refreshSession and onCreate recompute it, while buildOverviewWayPoints reads
     * it as the last of those left it.
     */
    public boolean multiRide = false;
    /**
     * Raised by onDataUpdate and cleared when updateBusinessStatus handles a status of 50 or 60.
     */
    public boolean needsRefresh;
    public View placeholderView;
    /**
     * Timer driving updateInfoView once a second while currentRide's status is 50; null whenever
     * no timer runs, and updateInfoView hides the waited-time row in that case.
     */
    public Timer refreshTimer;
    /**
     * Removed from the map whenever a camera change starts, through the listener added in
     * setupMapView.
     */
    public IMarker pendingMarker;
    /**
     * Single avatar marker; showRideAvatar, showPassengerAvatar, updatePassengerMarker,
     * refreshMarkers and handleEtaUpdate each remove the existing marker before or instead of
     * adding one, so this field tracks at most one avatar.
     */
    public IMarker passengerMarker;
    /**
     * Labelled marker at the current start point; refreshMarkers and showEtaView remove and
     * replace it. In multi-ride mode it is not put into markers, so the clearing loop in
     * refreshMarkers does not reach it and it is removed explicitly instead.
     */
    public IMarker startMarker;
    public MapStatusListener mapEventListener;
    public BaseMapFragment.RoutePlanListener baseMapCallback;
    public ViewReadyListener viewReadyListener;
    /**
     * Time the driver reached the pickup point, parsed from currentRide's yyyyMMddHHmmss field in
     * onCreate and showRides; updateInfoView treats 0 as unknown and hides the waited-time row.
     */
    public long driverArrivalTime;
    /**
     * HTML text built by onStatusChanged and returned by getEtaText; volatile so a reader on
     * another thread sees the latest string.
     */
    public volatile String etaText;
    public String distanceText;
    public int stateCode = 0;
    public RideEntity fallbackRide = null;
    public HashMap<String, String> extraParams = new HashMap<>();
    /**
     * Bound to the main looper so the Timer thread and onStatusChanged can hand UI work to the
     * main thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Created with new Handler(), so it uses the looper of the thread that constructs the
     * fragment; scheduleMapUpdate posts its delayed zoom through it.
     */
    public Handler delayHandler = new Handler();
    public DiDaMapView mapView;
    /**
     * Points to frame while the status is 50: passenger position, driver position and pickup
     * point, rebuilt by buildRoutePoints. An empty list skips the delayed zoom and hides the info
     * window.
     */
    public List<LatLng> routePoints = new ArrayList<>();
    /**
     * Info window handed to NavigationManager; inflated lazily and inflated again only when
     * infoAlignLeft differs from lastInfoAlignLeft.
     */
    public View infoView;
    public Boolean timerRunning = false;
    /**
     * Latest driver position from onLocationUpdate; when null, buildRoutePoints falls back to
     * LocationHelper and applyMapPaddingWithBottom keeps its unadjusted padding.
     */
    public LatLng driverLocation = null;
    /**
     * Chooses which of the two info window layouts is inflated; set by buildRoutePoints from where
     * the driver lies between the westmost and eastmost route points.
     */
    public boolean infoAlignLeft = true;
    public boolean lastInfoAlignLeft = true;
    /**
     * True when buildRoutePoints finds the driver at the northernmost route latitude;
     * applyMapPadding then adds 95dp to the top padding.
     */
    public boolean hasBanner = false;
    public SctxManager sctxManager;
    public NavDataListener navDataListener;
    /**
     * Top map padding in pixels; setMarkerType sets it, and onCreate applies a 350dp default only
     * if it is still 0.
     */
    public int mapTopOffset = 0;
    /**
     * Left and right map padding in pixels; onCreate always overwrites this initial value with
     * 60dp.
     */
    public int sideOffset = 50;
    /**
     * Bottom space given by the host through setPadding2; onCreate defaults it to 300dp if it is
     * still 0.
     */
    public int mapHeight = 0;
    /**
     * Padding pair [top, bottom] in pixels, written by applyMapPadding and
     * applyMapPaddingWithBottom and read right afterwards by the zoomToSpan calls.
     */
    public int[] mapPadding = new int[2];
    /**
     * View and icon markers created by refreshMarkers; each refreshMarkers call starts by removing
     * every marker in this list from the map. Entries may be null when no map was ready at
     * creation.
     */
    public List<IMarker> markers = new ArrayList<>();
    /**
     * Maps marker ids of the unlabelled stop markers to their points; rebuilt from empty on each
     * multi-ride refreshMarkers call.
     */
    public HashMap<String, MapPointEntity> markerPoiMap = new HashMap<>();
    /**
     * Index of the last track entry already passed, set by getPoiIconIds; -1 means none.
     * refreshMarkers draws entries up to this index as plain icons.
     */
    public int stageIndex = -1;
    /**
     * Time of the last ETA marker drawn by showEtaView, or -1 before the first one.
     */
    public long lastEtaTime = -1L;
    /**
     * Set once an ETA arrives through etaListener; updateInfoView then hides the waited-time
     * window, and isEtaShown reports it to callers.
     */
    public boolean etaShown = false;
    /**
     * Makes handleEtaUpdate call the host's onRefresh2 only for the first accepted ETA.
     */
    public boolean hasNotifiedEta = false;
    /**
     * Route overlay drawn by handleEtaUpdate and cleared on pause, on view destruction, on
     * releaseMapView and whenever a ride is marked waiting.
     */
    public PassengerMapOverlay etaOverlay = new PassengerMapOverlay();
    /**
     * Registered with ImServiceBridge in onResume and removed in onPause, so ETAs arrive only
     * while the fragment is resumed.
     */
    public ETAListener etaListener = new ETAListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void ETAArrived(String sid, IMETAEntity imetaEntity) {
            if (PatchProxy.proxy(new Object[]{sid, imetaEntity}, this, changeQuickRedirect, false, 7781, new Class[]{String.class, IMETAEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            // Only the emptiness of sid and sctxKey is checked; sid is not compared with the key.
            if (!TextUtils.isEmpty(sid) && !TextUtils.isEmpty(getSctxKeyOf(DSCTXGDMapFragment.this))) {
                // The ETA is used only when present, while resumed and with the TX SDK; after it,
                // live passenger positions stop being applied and the waited-time window stays
                // hidden because etaShown is true.
                if (imetaEntity != null && isResumed() && getSdkTypeOf(DSCTXGDMapFragment.this) == USE_SDK.TX) {
                    ImServiceBridge.instance.removePositionListener(false, DSCTXGDMapFragment.this.positionListener);
                    DSCTXGDMapFragment.setEtaShown(DSCTXGDMapFragment.this, true);
                    forwardEta(DSCTXGDMapFragment.this, imetaEntity);
                }
            }
        }

        // Route refresh notices are ignored.
        @Override
        public void FreshRoute(String sid, int routeId) {
        }
    };

    /**
     * Added by updatePassengerMarker while the combined status is from 30 up to but excluding 60;
     * removed in the other cases, when an ETA arrives, in handleEtaUpdate and in onDestroy.
     */
    public PositionListener positionListener = new PositionListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPosMsgArrived(LocationBean locationBean) {
            if (PatchProxy.proxy(new Object[]{locationBean}, this, changeQuickRedirect, false, 7789, new Class[]{LocationBean.class}, Void.TYPE).isSupported) {
                return;
            }
            // Requires a map, a current ride with passenger info and a location whose sid equals
            // the passenger's cid; positions from other senders are dropped. A match redraws the
            // avatar through showPassengerAvatar, which still needs the fragment to be resumed.
            if (getMapViewOf(DSCTXGDMapFragment.this) != null) {
                DiDaMapView fragmentMapView = getMapViewOf(DSCTXGDMapFragment.this);
                if (fragmentMapView.getDdMap() != null && currentRide != null && currentRide.getPassenger_user_info() != null) {
                    if (locationBean != null && !TextUtils.isEmpty(locationBean.getSid()) && !TextUtils.isEmpty(DSCTXGDMapFragment.this.currentRide.getPassenger_user_info().getCid()) && locationBean.getSid().equals(DSCTXGDMapFragment.this.currentRide.getPassenger_user_info().getCid())) {
                        forwardPassengerAvatar(DSCTXGDMapFragment.this, new LatLng(locationBean.getLatitude(), locationBean.getLongitude()));
                    }
                }
            }
        }
    };
    /**
     * Values last passed to onStatusChanged; getRemainingMinutes divides remainingTime by 60.
     */
    public int remainingDistance = 0;
    public int remainingTime = 0;
    /**
     * Set at the start of each scheduleMapUpdate call.
     */
    public long lastRouteUpdateTime = 0;

    /**
     * Returns TX unconditionally, so every SDK comparison in this class is evaluated against TX.
     */
    private USE_SDK getSdkType() {
        return USE_SDK.TX;
    }

    /**
     * Registered by registerNavObserver and unregistered in onDestroyView, both under the same TX
     * and route-planner conditions.
     */
    public SimpleNavigatorDriveObserver navObserver = new SimpleNavigatorDriveObserver() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onNavDataInfoUpdate(NavDriveDataInfo navDriveDataInfo) {
            if (PatchProxy.proxy(new Object[]{navDriveDataInfo}, this, changeQuickRedirect, false, 7793, new Class[]{NavDriveDataInfo.class}, Void.TYPE).isSupported) {
                return;
            }
            // navDataListener gets every update first; the ETA marker is refreshed only when that
            // listener exists and currentRide has a pickup coordinate. Any exception, such as a
            // missing destination coordinate on firstRide, is swallowed, so that update is dropped
            // silently.
            super.onNavDataInfoUpdate(navDriveDataInfo);
            try {
                if (getNavListenerOf(DSCTXGDMapFragment.this) != null) {
                    getNavListenerOf(DSCTXGDMapFragment.this).onNavDataUpdate(navDriveDataInfo);
                    if (DSCTXGDMapFragment.this.currentRide != null && DSCTXGDMapFragment.this.currentRide.getFrom_poi() != null && DSCTXGDMapFragment.this.currentRide.getFrom_poi().getDDLatLng() != null) {
                        // from.lng > (from.lng + to.lng) / 2 reduces to from.lng > to.lng.
                        // Example: from 116.5 and to 116.3 give a midpoint of 116.4, so left stays
                        // true.
                        boolean left = true;
                        // false when the first ride starts west of (or at) the midpoint of its route
                        if (DSCTXGDMapFragment.this.firstRide != null && DSCTXGDMapFragment.this.firstRide.getFrom_poi() != null && DSCTXGDMapFragment.this.firstRide.getTo_poi() != null && !(DSCTXGDMapFragment.this.firstRide.getFrom_poi().getDDLatLng().lng > (DSCTXGDMapFragment.this.firstRide.getFrom_poi().getDDLatLng().lng + DSCTXGDMapFragment.this.firstRide.getTo_poi().getDDLatLng().lng) / 2.0d)) {
                            left = false;
                        }
                        // The main route's remaining time is multiplied by 60 before reaching
                        // showEtaView, so 12 becomes 720; the distance is passed unchanged.
                        DSCTXGDMapFragment.forwardEtaView(DSCTXGDMapFragment.this, navDriveDataInfo.getMainRouteData().getRemainingDist(), navDriveDataInfo.getMainRouteData().getRemainingTime() * 60, left);
                    }
                }
            } catch (Exception unused) {
            }
        }
    };
    /**
     * Time of the last reported ETA event; reportEtaEvent sends at most one every 10 seconds.
     */
    public long lastWalkEventTime = -1;

    /**
     * Returns the single next stop for the session, or an empty list. With four track entries,
     * entries 0 and 1 are start points tested below 60 and entries 2 and 3 end points tested below
     * 70; with six, entries 0 to 2 are start points and 3 to 5 end points. The first entry whose
     * ride is still below its threshold wins. A single ride gives its start point (third argument
     * 0) below 60, its end point below 70, else nothing. Also refreshes multiRide.
     */
    private List<DiDaWayPointInfo> buildWayPointList() {
        int status1;
        int status2;
        int status3;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7752, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        if (this.firstRide == null || this.secondRide == null) {
            multiRide = false;
        } else {
            multiRide = true;
        }
        ArrayList arrayList = new ArrayList();
        // Any exception, for example an unresolved track entry, ends the method with the list as
        // built so far, which is empty because each branch adds only as its last step.
        try {
            if (multiRide) {
                RideEntity rideTrackPoint1 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 0);
                RideEntity rideTrackPoint2 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 1);
                RideEntity rideTrackPoint3 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
                RideEntity rideTrackPoint4 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 3);
                int status5 = rideTrackPoint1.getBigStatus();
                status1 = rideTrackPoint2.getBigStatus();
                status2 = rideTrackPoint3.getBigStatus();
                status3 = rideTrackPoint4.getBigStatus();
                if (this.thirdRide == null) {
                    // Example with four entries: if the rides behind entries 0 and 1 show 70 and
                    // 50, entry 0 fails the below-60 test and entry 1 passes, so the second start
                    // point is the only waypoint.
                    if (status5 < 60) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint1.getStartPointInfo(), 1));
                    } else if (status1 < 60) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint2.getStartPointInfo(), 1));
                    } else if (status2 < 70) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint3.getEndPointInfo(), 1));
                    } else if (status3 < 70) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint4.getEndPointInfo(), 1));
                    }
                } else {
                    RideEntity rideTrackPoint5 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 4);
                    RideEntity rideTrackPoint6 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 5);
                    int status6 = rideTrackPoint5.getBigStatus();
                    int status7 = rideTrackPoint6.getBigStatus();
                    if (status5 < 60) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint1.getStartPointInfo(), 1));
                    } else if (status1 < 60) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint2.getStartPointInfo(), 1));
                    } else if (status2 < 60) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint3.getStartPointInfo(), 1));
                    } else if (status3 < 70) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint4.getEndPointInfo(), 1));
                    } else if (status6 < 70) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint5.getEndPointInfo(), 1));
                    } else if (status7 < 70) {
                        arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint6.getEndPointInfo(), 1));
                    }
                }
            } else if (this.currentRide.getBigStatus() < 60) {
                arrayList.add(new DiDaWayPointInfo(this.currentRide.getId(), this.currentRide.getStartPointInfo(), 0));
            } else if (this.currentRide.getBigStatus() < 70) {
                arrayList.add(new DiDaWayPointInfo(this.currentRide.getId(), this.currentRide.getEndPointInfo(), 1));
            }
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * Picks a drawable for each track entry and records progress in stageIndex, checking entries
     * in order with the same thresholds as buildWayPointList. The array length, 4 or 6, tells
     * refreshMarkers which layout is in use. Example with four entries: entry 0's ride at 60 and
     * entry 1's at 40 stop at the second test, giving stageIndex 0 and the icons bam, cbh, b0b,
     * b_r.
     */
    private int[] getPoiIconIds() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7760, new Class[0], int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        RideEntity rideTrackPoint1 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 0);
        RideEntity rideTrackPoint2 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 1);
        RideEntity rideTrackPoint3 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
        RideEntity rideTrackPoint4 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 3);
        // Four-entry layout; the final else applies once entry 2's ride reaches 70, whatever the
        // status of entry 3's ride.
        if (this.thirdRide == null) {
            int[] iArr = new int[4];
            if (rideTrackPoint1.getBigStatus() < 60) {
                this.stageIndex = -1;
                iArr[0] = R.drawable.cbg;
                iArr[1] = R.drawable.ban;
                iArr[2] = R.drawable.b0b;
                iArr[3] = R.drawable.b_r;
            } else if (rideTrackPoint2.getBigStatus() < 60) {
                this.stageIndex = 0;
                iArr[0] = R.drawable.bam;
                iArr[1] = R.drawable.cbh;
                iArr[2] = R.drawable.b0b;
                iArr[3] = R.drawable.b_r;
            } else if (rideTrackPoint3.getBigStatus() < 70) {
                this.stageIndex = 1;
                iArr[0] = R.drawable.bam;
                iArr[1] = R.drawable.bao;
                iArr[2] = R.drawable.b0b;
                iArr[3] = R.drawable.b_r;
            } else {
                this.stageIndex = 2;
                iArr[0] = R.drawable.bam;
                iArr[1] = R.drawable.bao;
                iArr[2] = R.drawable.bar;
                iArr[3] = R.drawable.b0b;
            }
            return iArr;
        }
        // Six-entry layout; stageIndex runs from -1 to 4, and the final else covers every case
        // where entries 0 to 4 are done.
        int[] iArr2 = new int[6];
        RideEntity rideTrackPoint5 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 4);
        getRideByTrackIndex(this.currentRide.getMulti_track_info(), 5);
        if (rideTrackPoint1.getBigStatus() < 60) {
            this.stageIndex = -1;
            iArr2[0] = R.drawable.cbg;
            iArr2[1] = R.drawable.ban;
            iArr2[2] = R.drawable.bap;
            iArr2[3] = R.drawable.b0b;
            iArr2[4] = R.drawable.b_u;
            iArr2[5] = R.drawable.b_x;
        } else if (rideTrackPoint2.getBigStatus() < 60) {
            this.stageIndex = 0;
            iArr2[0] = R.drawable.bam;
            iArr2[1] = R.drawable.cbh;
            iArr2[2] = R.drawable.bap;
            iArr2[3] = R.drawable.b0b;
            iArr2[4] = R.drawable.b_u;
            iArr2[5] = R.drawable.b_x;
        } else if (rideTrackPoint3.getBigStatus() < 60) {
            this.stageIndex = 1;
            iArr2[0] = R.drawable.bam;
            iArr2[1] = R.drawable.bao;
            iArr2[2] = R.drawable.cbi;
            iArr2[3] = R.drawable.b0b;
            iArr2[4] = R.drawable.b_u;
            iArr2[5] = R.drawable.b_x;
        } else if (rideTrackPoint4.getBigStatus() < 70) {
            this.stageIndex = 2;
            iArr2[0] = R.drawable.bam;
            iArr2[1] = R.drawable.bao;
            iArr2[2] = R.drawable.bar;
            iArr2[3] = R.drawable.b0b;
            iArr2[4] = R.drawable.b_u;
            iArr2[5] = R.drawable.b_x;
        } else if (rideTrackPoint5.getBigStatus() < 70) {
            this.stageIndex = 3;
            iArr2[0] = R.drawable.bam;
            iArr2[1] = R.drawable.bao;
            iArr2[2] = R.drawable.bar;
            iArr2[3] = R.drawable.b_t;
            iArr2[4] = R.drawable.b0b;
            iArr2[5] = R.drawable.b_x;
        } else {
            this.stageIndex = 4;
            iArr2[0] = R.drawable.bam;
            iArr2[1] = R.drawable.bao;
            iArr2[2] = R.drawable.bar;
            iArr2[3] = R.drawable.b_t;
            iArr2[4] = R.drawable.b_w;
            iArr2[5] = R.drawable.b0b;
        }
        return iArr2;
    }

    /**
     * Lists every stop in track order for the overview and stores in PassengerSession how many
     * stops remain, counted from the first unfinished entry to the end. Example with six entries:
     * if the rides behind entries 0 to 2 are at 60 or above and entry 3's ride is below 70,
     * entries 3, 4 and 5 remain and 3 is stored. In single-ride mode the list is empty and
     * PassengerSession is not touched.
     */
    private List<DiDaWayPointInfo> buildOverviewWayPoints() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7753, new Class[0], List.class);
        if (proxy.isSupported) {
            return (List) proxy.result;
        }
        ArrayList arrayList = new ArrayList();
        try {
            if (multiRide) {
                RideEntity rideTrackPoint1 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 0);
                RideEntity rideTrackPoint2 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 1);
                RideEntity rideTrackPoint3 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
                RideEntity rideTrackPoint4 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 3);
                int status1 = rideTrackPoint1.getBigStatus();
                int status2 = rideTrackPoint2.getBigStatus();
                int status6 = rideTrackPoint3.getBigStatus();
                int status7 = rideTrackPoint4.getBigStatus();
                // Reset first, so a carpool with every stop finished leaves 0.
                PassengerSession.getInstance().setDistance(0);
                if (this.thirdRide == null) {
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint1.getStartPointInfo(), 1));
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint2.getStartPointInfo(), 1));
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint3.getEndPointInfo(), 1));
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint4.getEndPointInfo(), 1));
                    // Counts down from the number of entries: the first unfinished entry k stores
                    // 4 - k here and 6 - k in the six-entry branch.
                    if (status1 < 60) {
                        PassengerSession.getInstance().setDistance(4);
                    } else if (status2 < 60) {
                        PassengerSession.getInstance().setDistance(3);
                    } else if (status6 < 70) {
                        PassengerSession.getInstance().setDistance(2);
                    } else if (status7 < 70) {
                        PassengerSession.getInstance().setDistance(1);
                    }
                } else {
                    RideEntity rideTrackPoint5 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 4);
                    RideEntity rideTrackPoint6 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 5);
                    int status8 = rideTrackPoint5.getBigStatus();
                    int status9 = rideTrackPoint6.getBigStatus();
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint1.getStartPointInfo(), 1));
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint2.getStartPointInfo(), 1));
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint3.getStartPointInfo(), 1));
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint4.getEndPointInfo(), 1));
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint5.getEndPointInfo(), 1));
                    arrayList.add(new DiDaWayPointInfo("0001", rideTrackPoint6.getEndPointInfo(), 1));
                    if (status1 < 60) {
                        PassengerSession.getInstance().setDistance(6);
                    } else if (status2 < 60) {
                        PassengerSession.getInstance().setDistance(5);
                    } else if (status6 < 60) {
                        PassengerSession.getInstance().setDistance(4);
                    } else if (status7 < 70) {
                        PassengerSession.getInstance().setDistance(3);
                    } else if (status8 < 70) {
                        PassengerSession.getInstance().setDistance(2);
                    } else if (status9 < 70) {
                        PassengerSession.getInstance().setDistance(1);
                    }
                }
            }
        } catch (Exception unused) {
        }
        return arrayList;
    }

    /**
     * Hides only the inner llInfo row; the info view itself stays handed to NavigationManager.
     */
    private void hideInfoView() {
        View findViewById;
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7725, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        View view = this.infoView;
        if (view != null && (findViewById = view.findViewById(R.id.llInfo)) != null) {
            findViewById.setVisibility(View.GONE);
        }
    }

    /**
     * Clears the previous stop markers and redraws them from currentRide. Single ride: labelled
     * start and end markers at its two points, then the avatar if the ride is below 60 and planned
     * for today, otherwise the avatar is removed. Multi-ride: getPoiIconIds gives icons and
     * stageIndex; passed entries get plain icons, the first unpassed entry becomes the labelled
     * startMarker and later ones unlabelled markers. Needs checkRideValid to have passed and
     * mapView to be set.
     */
    private void refreshMarkers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7761, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        for (IMarker iMarker : this.markers) {
            if (iMarker != null) {
                iMarker.remove();
            }
        }
        if (this.firstRide == null || this.secondRide == null) {
            PoiTextViewPro poiTextViewPro = new PoiTextViewPro(getContext(), null);
            poiTextViewPro.setPoiInfo(this.currentRide.getFrom_poi().getShort_address(), R.drawable.cbg);
            if (getSdkType() == USE_SDK.GD || getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                IMarker iMarker2 = this.startMarker;
                if (iMarker2 != null && !iMarker2.isRemoved()) {
                    this.startMarker.remove();
                    this.startMarker = null;
                }
                // With TX the start marker uses z-index 11 and the end marker 12; the other SDKs
                // use 8 and 2.
                IMarker addViewMarker = addViewMarker(poiTextViewPro, this.currentRide.getFrom_poi().getDDLatLng(), getSdkType() == USE_SDK.TX ? 11 : 8, false);
                this.startMarker = addViewMarker;
                this.markers.add(addViewMarker);
            }
            PoiTextViewPro poiTextViewPro2 = new PoiTextViewPro(getContext(), null);
            poiTextViewPro2.setPoiInfo(this.currentRide.getTo_poi().getShort_address(), R.drawable.b0b);
            if (getSdkType() == USE_SDK.GD || getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                this.markers.add(addViewMarker(poiTextViewPro2, this.currentRide.getTo_poi().getDDLatLng(), getSdkType() == USE_SDK.TX ? 12 : 2, false));
            }
            // The avatar is drawn only for a ride below 60 whose planned start is today; otherwise
            // any leftover avatar is removed.
            if (this.currentRide.getBigStatus() < 60 && DateUtil2.isSameDay(this.currentRide.getPlan_start_time(), new Date())) {
                showRideAvatar(getPassengerLatLng(this.currentRide), this.currentRide);
                return;
            }
            IMarker iMarker3 = this.passengerMarker;
            if (iMarker3 != null && !iMarker3.isRemoved()) {
                this.passengerMarker.remove();
                this.passengerMarker = null;
                return;
            }
            return;
        }
        RideEntity rideTrackPoint1 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 0);
        RideEntity rideTrackPoint2 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 1);
        RideEntity rideTrackPoint3 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
        RideEntity rideTrackPoint4 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 3);
        int status3 = rideTrackPoint1.getBigStatus();
        int status4 = rideTrackPoint2.getBigStatus();
        int[] poiIconIds = getPoiIconIds();
        int length = poiIconIds.length;
        MapPointEntity[] mapPointEntityArr = new MapPointEntity[length];
        // Four icons mean the four-entry layout, two start points then two end points; otherwise
        // three of each.
        if (poiIconIds.length == 4) {
            mapPointEntityArr[0] = rideTrackPoint1.getFrom_poi();
            mapPointEntityArr[1] = rideTrackPoint2.getFrom_poi();
            mapPointEntityArr[2] = rideTrackPoint3.getTo_poi();
            mapPointEntityArr[3] = rideTrackPoint4.getTo_poi();
        } else {
            RideEntity rideTrackPoint5 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 4);
            RideEntity rideTrackPoint6 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 5);
            mapPointEntityArr[0] = rideTrackPoint1.getFrom_poi();
            mapPointEntityArr[1] = rideTrackPoint2.getFrom_poi();
            mapPointEntityArr[2] = rideTrackPoint3.getFrom_poi();
            mapPointEntityArr[3] = rideTrackPoint4.getTo_poi();
            mapPointEntityArr[4] = rideTrackPoint5.getTo_poi();
            mapPointEntityArr[5] = rideTrackPoint6.getTo_poi();
        }
        this.markerPoiMap.clear();
        boolean startMarkerPending = true;
        for (int i = 0; i < length; i++) {
            MapPointEntity mapPointEntity = mapPointEntityArr[i];
            // Example: with stageIndex 0, entry 0 gets a plain icon, entry 1 the labelled
            // startMarker, and entries 2 and 3 unlabelled markers.
            if (i <= this.stageIndex) {
                if (getSdkType() == USE_SDK.GD || getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                    // When entry 0 is already passed, a labelled startMarker left from an earlier
                    // call is removed before its plain icon is added.
                    if (i == 0) {
                        IMarker iMarker4 = this.startMarker;
                        if (iMarker4 != null && !iMarker4.isRemoved()) {
                            this.startMarker.remove();
                            this.startMarker = null;
                        }
                        this.markers.add(addPoiMarker(poiIconIds[i], mapPointEntity.getDDLatLng(), getSdkType() == USE_SDK.TX ? 11 : 1));
                    } else {
                        this.markers.add(addPoiMarker(poiIconIds[i], mapPointEntity.getDDLatLng(), getSdkType() == USE_SDK.TX ? 11 : 1));
                    }
                }
            } else {
                PoiTextViewPro poiTextViewPro3 = new PoiTextViewPro(getContext(), null);
                // A marker whose icon is b0b is anchored at 0.6 vertically in addViewMarker
                // instead of 0.5.
                boolean isEndPoint = poiIconIds[i] == R.drawable.b0b;
                // Only the first unpassed entry carries an address label; it replaces startMarker
                // and is not added to markers.
                if (startMarkerPending) {
                    poiTextViewPro3.setPoiInfo(mapPointEntity.getShort_address(), poiIconIds[i]);
                    IMarker iMarker5 = this.startMarker;
                    if (iMarker5 != null && !iMarker5.isRemoved()) {
                        this.startMarker.remove();
                        this.startMarker = null;
                    }
                    this.startMarker = addViewMarker(poiTextViewPro3, mapPointEntity.getDDLatLng(), getSdkType() == USE_SDK.TX ? 12 : 2, isEndPoint);
                    startMarkerPending = false;
                } else {
                    // Later entries get icon-only views and are remembered by marker id so their
                    // point can be looked up from markerPoiMap.
                    poiTextViewPro3.setPoiInfo("", poiIconIds[i]);
                    IMarker addViewMarker2 = addViewMarker(poiTextViewPro3, mapPointEntity.getDDLatLng(), getSdkType() == USE_SDK.TX ? 12 : 2, isEndPoint);
                    if (addViewMarker2 != null) {
                        this.markerPoiMap.put(addViewMarker2.getId(), mapPointEntity);
                    }
                    if ((getSdkType() == USE_SDK.GD || getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) && addViewMarker2 != null) {
                        this.markers.add(addViewMarker2);
                    }
                }
            }
        }
        // The avatar follows the first ride, among entries 0 and 1, that is below 60 and planned
        // for today; with a third ride, entry 2 is tried next. If none qualifies the avatar is
        // removed.
        if (status3 < 60 && DateUtil2.isSameDay(rideTrackPoint1.getPlan_start_time(), new Date())) {
            showRideAvatar(getPassengerLatLng(rideTrackPoint1), rideTrackPoint1);
        } else if (status4 < 60 && DateUtil2.isSameDay(rideTrackPoint2.getPlan_start_time(), new Date())) {
            showRideAvatar(getPassengerLatLng(rideTrackPoint2), rideTrackPoint2);
        } else if (this.thirdRide == null) {
            IMarker iMarker6 = this.passengerMarker;
            if (iMarker6 != null && !iMarker6.isRemoved()) {
                this.passengerMarker.remove();
                this.passengerMarker = null;
            }
        } else {
            RideEntity rideTrackPoint7 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
            if (rideTrackPoint7.getBigStatus() >= 60 || !DateUtil2.isSameDay(rideTrackPoint7.getPlan_start_time(), new Date())) {
                IMarker iMarker7 = this.passengerMarker;
                if (iMarker7 != null && !iMarker7.isRemoved()) {
                    this.passengerMarker.remove();
                    this.passengerMarker = null;
                    return;
                }
                return;
            }
            showRideAvatar(getPassengerLatLng(rideTrackPoint7), rideTrackPoint7);
        }
    }

    /**
     * Shows the passenger avatar and subscribes to live positions only while the higher of
     * passenger and driver status is at least 30 and below 60; outside that range, or with no
     * ride, the position listener is removed. Nothing happens when UserManager reports IM
     * disabled. The first position is the last IM location for the passenger's cid, else the
     * ride's last active coordinates.
     */
    private void updatePassengerMarker() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7762, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (this.currentRide == null) {
            ImServiceBridge.instance.removePositionListener(false, this.positionListener);
        } else if (UserManager.isImEnabled()) {
            LocationBean locationBean = this.currentRide.getPassenger_user_info() != null ? ImServiceBridge.instance.getLastLocation(this.currentRide.getPassenger_user_info().getCid()) : null;
            LatLng latLng = locationBean != null ? new LatLng(locationBean.getLatitude(), locationBean.getLongitude()) : new LatLng(this.currentRide.getPassenger_last_active_lat(), this.currentRide.getPassenger_last_active_lon());
            IMarker iMarker = this.passengerMarker;
            if (iMarker != null && !iMarker.isRemoved()) {
                this.passengerMarker.remove();
                this.passengerMarker = null;
            }
            // Example: passenger status 40 and driver status 30 give 40, inside the range, so the
            // avatar is requested and live updates start.
            int passenger_status = this.currentRide.getPassenger_status() > this.currentRide.getDriver_status() ? this.currentRide.getPassenger_status() : this.currentRide.getDriver_status();
            if (passenger_status < 30 || passenger_status >= 60) {
                ImServiceBridge.instance.removePositionListener(false, this.positionListener);
                return;
            }
            // showPassengerAvatar draws nothing unless the fragment is resumed, so when this runs
            // from onCreateView the avatar appears only with the first live position after
            // onResume.
            showPassengerAvatar(latLng);
            ImServiceBridge.instance.addPositionListener(false, this.positionListener);
        }
    }

    /**
     * Opens the navigation session unless pickups are complete: builds sctxKey, registers with
     * SctxManager, starts the ride with either the next carpool waypoint or a WayInfo for the
     * single ride, tags the ride info and creates the map overlay whose controller setupMapView
     * then embeds. sctxManager.onStart runs whenever a manager is held, even when the session part
     * is skipped.
     */
    private void initNavSession() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7748, new Class[0], Void.TYPE).isSupported) {
            if (!isPickupCompleted()) {
                this.sctxKey = buildSctxKey();
                this.multiRide = this.firstRide != null && this.secondRide != null;
                // The key cached by the previous successful start is passed to
                // NavigationManager.speakText when it differs from the new key.
                String readCachedString = AppPreferences.getInstance().readCachedString("SP_LAST_SCTX_ID", "");
                if (!TextUtils.equals(readCachedString, this.sctxKey)) {
                    NavigationManager.getInstance().speakText(readCachedString);
                }
                this.sctxManager = SctxManager.getInstance();
                this.sctxManager.addListener(this);
                this.sctxSession = this.sctxManager.getRideState();
                if (this.sctxSession != null) {
                    if (this.multiRide) {
                        // A carpool starts with the single next waypoint from buildWayPointList;
                        // refreshSession later resets the list as statuses change.
                        this.sctxSession.startRideWithPoints(this.sctxKey, this.currentRide.getCidForDriver(), 0, this.currentRide.getBigStatus(), getSdkType(), true, buildWayPointList());
                        if (this.sctxSession.getRideInfo() != null) {
                            this.sctxSession.getRideInfo().businessStatus = this.currentRide.getBigStatus();
                        }
                    } else {
                        // Single ride: POI ids and map type come from getBaseMapPoiEntity when it
                        // is present, else empty ids and -1. Passenger info, from_poi and to_poi
                        // must be non-null here.
                        WayInfo wayInfo = this.currentRide.getBaseMapPoiEntity() != null ? new WayInfo(this.currentRide.getPassenger_user_info().getCid(), new MapPoint(this.currentRide.getFrom_poi().getLatitude(), this.currentRide.getFrom_poi().getLongitude(), this.currentRide.getFrom_poi().getShort_address(), this.currentRide.getFrom_poi().getLong_address(), this.currentRide.getBaseMapPoiEntity().getStart_poi_id(), this.currentRide.getBaseMapPoiEntity().getMp_map_type()), new MapPoint(this.currentRide.getTo_poi().getLatitude(), this.currentRide.getTo_poi().getLongitude(), this.currentRide.getTo_poi().getShort_address(), this.currentRide.getTo_poi().getLong_address(), this.currentRide.getBaseMapPoiEntity().getEnd_poi_id(), this.currentRide.getBaseMapPoiEntity().getMp_map_type())) : new WayInfo(this.currentRide.getPassenger_user_info().getCid(), new MapPoint(this.currentRide.getFrom_poi().getLatitude(), this.currentRide.getFrom_poi().getLongitude(), this.currentRide.getFrom_poi().getShort_address(), this.currentRide.getFrom_poi().getLong_address(), "", -1), new MapPoint(this.currentRide.getTo_poi().getLatitude(), this.currentRide.getTo_poi().getLongitude(), this.currentRide.getTo_poi().getShort_address(), this.currentRide.getTo_poi().getLong_address(), "", -1));
                        AppLogger.instance.infoTagged("SCTXTag", "start to create order ,current sdk type:" + getSdkType());
                        this.sctxSession.startRide(this.sctxKey, this.currentRide.getCidForDriver(), 0, this.currentRide.getBigStatus(), getSdkType(), false, wayInfo);
                        if (this.sctxSession.getRideInfo() != null) {
                            this.sctxSession.getRideInfo().businessStatus = this.currentRide.getBigStatus();
                        }
                    }
                    // Overlay creation and key caching happen only when the session produced ride
                    // info; otherwise mapController is not replaced and setupMapView has no new
                    // view to embed.
                    if (this.sctxSession.getRideInfo() != null) {
                        this.sctxSession.getRideInfo().isFocus = true;
                        this.sctxSession.getRideInfo().businessType = 1;
                        this.sctxSession.getRideInfo().use_sdk = getSdkType();
                        MapExtraInfo mapExtraInfo = new MapExtraInfo();
                        mapExtraInfo.isCustomEnable = true;
                        mapExtraInfo.stylePath = "style_2022_04.data";
                        mapExtraInfo.extraPath = "style_extra_2022_04.data";
                        // The overlay rect uses sideOffset left and right, mapTopOffset on top and
                        // mapHeight at the bottom, so these must be set, as onCreate does, before
                        // this runs.
                        this.mapController = this.sctxManager.createOverlay(this.sctxSession.getRideInfo(), mapExtraInfo, this.mActivity, new Rect(this.sideOffset, mapTopOffset, this.sideOffset, this.mapHeight));
                        // Cached only after the overlay exists, so a later start compares against
                        // the last key that actually got a map.
                        AppPreferences.getInstance().cacheStringPlain("SP_LAST_SCTX_ID", this.sctxKey);
                    }
                }
                // Registered only on this path, matching the unregister in onDestroyView.
                registerNavObserver();
            }
            SctxManager sctxManager2 = this.sctxManager;
            if (sctxManager2 != null) {
                sctxManager2.onStart();
            }
        }
    }

    /**
     * Embeds the controller's map view into flMap and starts it; without a controller nothing
     * happens and later marker calls find no map. onMapLoaded schedules message 2 on
     * messageHandler after 150 ms, camera moves remove pendingMarker, and finished moves are
     * forwarded to the host's MapStatusListener.
     */
    private void setupMapView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7750, new Class[0], Void.TYPE).isSupported) {
            if (this.mapController != null) {
                if (getSdkType() == USE_SDK.TX) {
                    this.mapView = (DiDaMapView) this.mapController.getMapView();
                    this.flMap.addView(this.mapView);
                    this.mapView.onCreate(getContext(), null);
                    this.mapView.getDdMap().addMapStatusListener(new MapClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onMapLoaded() {
                            if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7784, new Class[0], Void.TYPE).isSupported) {
                                DSCTXGDMapFragment.this.messageHandler.sendEmptyMessageDelayed(2, 150);
                            }
                        }

                        @Override
                        public void onMapChangeStart(CameraParams mapStatus) {
                            if (!PatchProxy.proxy(new Object[]{mapStatus}, this, changeQuickRedirect, false, 7786, new Class[]{CameraParams.class}, Void.TYPE).isSupported) {
                                super.onMapChangeStart(mapStatus);
                                if (getPendingMarkerOf(DSCTXGDMapFragment.this) != null) {
                                    getPendingMarkerOf(DSCTXGDMapFragment.this).remove();
                                }
                            }
                        }

                        @Override
                        public void onMapChangeFinish(CameraParams mapStatus, boolean z) {
                            if (!PatchProxy.proxy(new Object[]{mapStatus, new Byte(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7785, new Class[]{CameraParams.class, Boolean.TYPE}, Void.TYPE).isSupported && getMapListenerOf(DSCTXGDMapFragment.this) != null) {
                                getMapListenerOf(DSCTXGDMapFragment.this).onMapChangeFinish(mapStatus, z);
                            }
                        }
                    });
                }
                // The controller is created and started here after its view is in place; onResume
                // is forwarded separately by onResume and by showRides.
                this.mapController.onCreate();
                this.mapController.onStart();
            }
        }
    }

    /**
     * Returns false without currentRide; a single ride always passes. For a carpool, track entries
     * 0 to 3, plus 4 and 5 with a third ride, must each resolve to a ride; getRideByTrackIndex
     * gives null only when an entry matches neither firstRide nor secondRide and thirdRide is
     * null. Failures log the ids and track lists of all rides.
     */
    private boolean checkRideValid() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7735, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.currentRide == null) {
            AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): mCurRideEntity is null");
            return false;
        } else if (this.firstRide == null || this.secondRide == null) {
            return true;
        } else {
            RideEntity rideTrackPoint4 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 0);
            RideEntity rideTrackPoint5 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 1);
            RideEntity rideTrackPoint6 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
            RideEntity rideTrackPoint7 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 3);
            if (rideTrackPoint4 == null || rideTrackPoint5 == null || rideTrackPoint6 == null || rideTrackPoint7 == null) {
                AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): mCurRideEntity: id = " + this.currentRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) this.currentRide.getMulti_track_info()));
                AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity1: id = " + this.firstRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) this.firstRide.getMulti_track_info()));
                AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity2: id = " + this.secondRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) this.secondRide.getMulti_track_info()));
                return false;
            }
            if (this.thirdRide != null) {
                RideEntity rideTrackPoint2 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 4);
                RideEntity rideTrackPoint3 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 5);
                if (rideTrackPoint2 == null || rideTrackPoint3 == null) {
                    AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): mCurRideEntity: id = " + this.currentRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) this.currentRide.getMulti_track_info()));
                    AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity1: id = " + this.firstRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) this.firstRide.getMulti_track_info()));
                    AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity2: id = " + this.secondRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) this.secondRide.getMulti_track_info()));
                    AppLogger.instance.infoLogTag("DSCTXGDMapFragment: isCheckValid(): rideEntity3: id = " + this.thirdRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) this.thirdRide.getMulti_track_info()));
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * Single ride: done once driver status reaches 70 or passenger status reaches 80. Carpool:
     * firstRide and secondRide must each meet that rule; thirdRide is not consulted. Example:
     * firstRide with driver status 70 but secondRide at driver 50 and passenger 60 gives false.
     */
    private boolean isPickupCompleted() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7758, new Class[0], Boolean.TYPE);
        boolean completed = false;
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        RideEntity rideEntity = this.firstRide;
        if (rideEntity == null || this.secondRide == null) {
            if (this.currentRide.getDriver_status() >= 70 || this.currentRide.getPassenger_status() >= 80) {
                completed = true;
            }
            return completed;
        } else if ((rideEntity.getDriver_status() >= 70 || this.firstRide.getPassenger_status() >= 80) && (this.secondRide.getDriver_status() >= 70 || this.secondRide.getPassenger_status() >= 80)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only for a current ride whose status is exactly 50; this gates the timer, the route
     * points and the delayed zoom.
     */
    private boolean isInTransit() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7739, new Class[0], Boolean.TYPE);
        boolean inTransit = false;
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.currentRide != null && this.currentRide.getBigStatus() == 50) {
            inTransit = true;
        }
        return inTransit;
    }

    private void scheduleMapRefresh() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7742, new Class[0], Void.TYPE).isSupported) {
            scheduleMapUpdate(100);
        }
    }

    /**
     * Collects passenger, driver and pickup positions for framing and derives infoAlignLeft and
     * hasBanner from them. The passenger point is used only when both coordinates are positive.
     * Because the driver is in the list, the maximum latitude is never below the driver's, so
     * hasBanner is true exactly when the driver is the northernmost point, ties included.
     */
    private void buildRoutePoints() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7740, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        this.routePoints.clear();
        RideEntity rideEntity = this.currentRide;
        if (rideEntity != null && isInTransit()) {
            LatLng passengerLatLng = getPassengerLatLng(rideEntity);
            if (passengerLatLng.lat > 0.0d && passengerLatLng.lng > 0.0d) {
                this.routePoints.add(passengerLatLng.getGDLatLng());
            }
            if (this.driverLocation == null && LocationHelper.getInstance().buildLegacyMapPoint() != null) {
                this.driverLocation = LocationHelper.getInstance().buildLegacyMapPoint().getDDLatLng().getGDLatLng();
            }
            LatLng latLng = this.driverLocation;
            if (latLng != null) {
                this.routePoints.add(latLng);
            }
            if (this.currentRide.getFrom_poi() != null) {
                this.routePoints.add(this.currentRide.getFrom_poi().getDDLatLng().getGDLatLng());
            }
            // Start values lie outside any valid coordinate, so the first point replaces them.
            double d = 360.0d;
            double d2 = -360.0d;
            double d3 = -90.0d;
            for (LatLng latLng2 : this.routePoints) {
                d = Math.min(d, latLng2.lng);
                d2 = Math.max(d2, latLng2.lng);
                d3 = Math.max(d3, latLng2.lat);
            }
            if (this.driverLocation != null) {
                // Example: route longitudes 116.30, 116.40 and 116.50 with the driver at 116.32
                // give 0.02 to the west edge and 0.18 to the east, so infoAlignLeft becomes false.
                if (Math.abs(this.driverLocation.lng - d) <= Math.abs(this.driverLocation.lng - d2)) {
                    this.infoAlignLeft = false;
                } else {
                    this.infoAlignLeft = true;
                }
            }
            if (this.driverLocation != null) {
                if (this.driverLocation.lat < d3) {
                    this.hasBanner = false;
                } else {
                    this.hasBanner = true;
                }
            }
        }
    }

    /**
     * Observes Tencent navigation data only when the route planner exists; onDestroyView checks
     * the same conditions before unregistering.
     */
    private void registerNavObserver() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7749, new Class[0], Void.TYPE).isSupported && getSdkType() == USE_SDK.TX && SctxManager.getInstance() != null && SctxManager.getInstance().getRoutePlanner() != null) {
            NavigatorZygote.with(getContext()).navigator(NavigatorDrive.class).registerObserver(this.navObserver);
        }
    }

    /**
     * Timer.cancel stops future runs; clearing the field lets startRefreshTimer create a new timer
     * later.
     */
    private void cancelRefreshTimer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7722, new Class[0], Void.TYPE).isSupported) {
            Timer timer = this.refreshTimer;
            if (timer != null) {
                timer.cancel();
            }
            this.timerRunning = false;
            this.refreshTimer = null;
        }
    }

    /**
     * Runs once a second from the timer and on route status changes. For status 50 it hides the
     * window when the fragment is detached, the timer is stopped, there are no route points or an
     * ETA has been shown; otherwise it shows how long the driver has waited at pickup. For any
     * other status the block is skipped and infoView, possibly null, is still handed to
     * NavigationManager.
     */
    private void updateInfoView() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7726, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (isInTransit()) {
            if (!isAdded() || this.refreshTimer == null || CollectionUtils.isEmpty(this.routePoints) || this.etaShown) {
                hideInfoView();
                NavigationManager.getInstance().setInfoWindowView((View) null);
                return;
            }
            // Inflated once, then again only when the alignment chosen by buildRoutePoints flips.
            if (this.infoView == null || this.infoAlignLeft != this.lastInfoAlignLeft) {
                this.lastInfoAlignLeft = this.infoAlignLeft;
                LayoutInflater from = LayoutInflater.from(getContext());
                int i = this.infoAlignLeft ? R.layout.pi : R.layout.pj;
                View inflated;
                if (!(from instanceof LayoutInflater)) {
                    inflated = from.inflate(i, (ViewGroup) null);
                } else {
                    inflated = XMLParseInstrumentation.inflate(from, i, (ViewGroup) null);
                }
                this.infoView = inflated;
            }
            TextView textView = (TextView) this.infoView.findViewById(R.id.tvTime);
            View findViewById = this.infoView.findViewById(R.id.llInfo);
            ((TextView) this.infoView.findViewById(R.id.tv_content)).setVisibility(View.GONE);
            if (textView == null || findViewById == null) {
                NavigationManager.getInstance().setInfoWindowView((View) null);
                return;
            }
            long currentTimeMillis = System.currentTimeMillis();
            long arrivalTime = this.driverArrivalTime;
            // time the driver has been waiting at the pickup point
            long waitedMillis = currentTimeMillis - arrivalTime;
            // A negative difference, meaning an arrival time in the future, or a zero arrival time
            // hides the row. Example: an arrival 125 s ago passes 125 to formatMinutesClock.
            if (waitedMillis >= 0 && arrivalTime != 0) {
                textView.setText(TimeUtils.formatMinutesClock(waitedMillis / 1000));
                findViewById.setVisibility(View.VISIBLE);
            } else {
                findViewById.setVisibility(View.GONE);
            }
        }
        NavigationManager.getInstance().setInfoWindowView(this.infoView);
    }

    /**
     * Carpool-only step that sets the session's wait state from the drop-off entries: entries 2
     * and 3 with four entries, entries 3, 4 and 5 with six. While any of them is below 70 and a
     * session exists, the map state goes on and the plan start time of the first one below 60 is
     * sent; if all are at 60 or above the ride is marked waiting and the overlay cleared. Once all
     * reach 70 the map state goes off and releaseSession runs.
     */
    private void updateSessionState() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7756, new Class[0], Void.TYPE).isSupported) {
            RideEntity rideTrackPoint1 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
            RideEntity rideTrackPoint2 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 3);
            int status1 = rideTrackPoint1.getBigStatus();
            int status2 = rideTrackPoint2.getBigStatus();
            String planStartTime = "";
            if (this.thirdRide == null) {
                // Example: entries 2 and 3 at 55 and 30 send entry 2's plan start time; at 65 and
                // 62 the ride is marked waiting; at 70 and 75 the session is released.
                if (status1 < 70 || status2 < 70) {
                    OrderManager orderManager = this.sctxSession;
                    if (orderManager != null) {
                        if (status1 < 60) {
                            planStartTime = rideTrackPoint1.getPlan_start_time();
                        } else if (status2 < 60) {
                            planStartTime = rideTrackPoint2.getPlan_start_time();
                        }
                        MapStateManager.getInstance().setState(true, 1);
                        // With DD or TX the ride is marked waiting only when both entries are at
                        // 60 or above; the other branch sets the time and marks waiting together.
                        if (getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                            if (status1 >= 60 && status2 >= 60) {
                                this.sctxSession.markRideWaiting(this.sctxKey);
                                this.etaOverlay.clearOverlays();
                                return;
                            }
                            this.sctxSession.setPlanStartTime(this.sctxKey, planStartTime);
                            return;
                        }
                        this.sctxSession.setPlanStartTime(this.sctxKey, planStartTime);
                        this.sctxSession.markRideWaiting(this.sctxKey);
                        this.etaOverlay.clearOverlays();
                        return;
                    }
                    return;
                }
                MapStateManager.getInstance().setState(false, 1);
                releaseSession();
            } else {
                RideEntity rideTrackPoint3 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 4);
                RideEntity rideTrackPoint4 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 5);
                int status3 = rideTrackPoint3.getBigStatus();
                int status4 = rideTrackPoint4.getBigStatus();
                if (status2 < 70 || status3 < 70 || status4 < 70) {
                    OrderManager orderManager2 = this.sctxSession;
                    if (orderManager2 != null) {
                        if (status2 < 60) {
                            planStartTime = rideTrackPoint2.getPlan_start_time();
                        } else if (status3 < 60) {
                            planStartTime = rideTrackPoint3.getPlan_start_time();
                        } else if (status4 < 60) {
                            planStartTime = rideTrackPoint4.getPlan_start_time();
                        }
                        MapStateManager.getInstance().setState(true, 1);
                        if (status2 >= 60 && status3 >= 60 && status4 >= 60) {
                            this.sctxSession.markRideWaiting(this.sctxKey);
                            this.etaOverlay.clearOverlays();
                            return;
                        }
                        this.sctxSession.setPlanStartTime(this.sctxKey, planStartTime);
                        return;
                    }
                    return;
                }
                MapStateManager.getInstance().setState(false, 1);
                releaseSession();
            }
        }
    }

    /**
     * Re-syncs the session with the current rides. Carpool: resets the shared order list to the
     * next waypoint, updates the wait state, then sends all stops with an overview flag that is
     * true when the dynamic config value is 1. Single ride: applies the status through
     * updateBusinessStatus and schedules a zoom after 200 ms. Called from onCreateView, showRides
     * and each SctxUpdateEvent with a positive count.
     */
    private void refreshSession() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7755, new Class[0], Void.TYPE).isSupported) {
            boolean showOverview = false;
            this.multiRide = this.firstRide != null && this.secondRide != null;
            OrderManager orderManager = this.sctxSession;
            if (orderManager != null && this.multiRide) {
                orderManager.resetSharedOrderList(this.sctxKey, true, buildWayPointList());
            }
            if (this.multiRide) {
                updateSessionState();
                if (ConfigDynamic.getInstance().getConfigm().getCarpoolSCTX_ShowOverview() == 1) {
                    showOverview = true;
                }
                OrderManager orderManager2 = this.sctxSession;
                if (orderManager2 != null) {
                    // releaseSession inside updateSessionState leaves sctxSession set, so the stop
                    // list is still sent after a release.
                    orderManager2.setLastOrderPoints(this.sctxKey, buildOverviewWayPoints(), showOverview);
                    return;
                }
                return;
            }
            updateBusinessStatus();
            scheduleMapUpdate(200);
        }
    }

    /**
     * Maps a single ride's status to session actions; the map state is on from 40 up to but
     * excluding 90. 30 and 40 send the planned start time, 50 marks boarding with DD or TX, 60
     * marks waiting and clears the overlay, 70, 80 and 90 release the session, and other values
     * only update businessStatus. Example: status 85 keeps the map state on and does nothing else.
     */
    private void updateBusinessStatus() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7754, new Class[0], Void.TYPE).isSupported) {
            int bigStatus = this.currentRide.getBigStatus();
            if (bigStatus < 40 || bigStatus >= 90) {
                MapStateManager.getInstance().setState(false, 1);
            } else {
                MapStateManager.getInstance().setState(true, 1);
            }
            OrderManager orderManager = this.sctxSession;
            if (orderManager != null && orderManager.getRideInfo() != null) {
                if (this.sctxSession.getRideInfo() != null) {
                    this.sctxSession.getRideInfo().businessStatus = bigStatus;
                }
                if (bigStatus == 30 || bigStatus == 40) {
                    // Before boarding, the session is given the ride's planned start time.
                    this.sctxSession.setPlanStartTime(this.sctxKey, this.currentRide.getPlan_start_time());
                } else if (bigStatus != 50) {
                    if (bigStatus != 60) {
                        if (bigStatus == 70 || bigStatus == 80 || bigStatus == 90) {
                            releaseSession();
                            return;
                        }
                        return;
                    }
                    this.needsRefresh = false;
                    this.sctxSession.markRideWaiting(this.sctxKey);
                    this.etaOverlay.clearOverlays();
                } else {
                    this.needsRefresh = false;
                    if (getSdkType() == USE_SDK.GD) {
                        this.sctxSession.markRideWaiting(this.sctxKey);
                    }
                    if (getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                        // With DD or TX the ride is marked boarding; GD marks it waiting instead.
                        this.sctxSession.markRideBoarding(this.sctxKey);
                    }
                }
            }
        }
    }

    /**
     * Static accessors used by the nested listener classes to read fields and call private methods
     * of the enclosing fragment.
     */
    public static String getSctxKeyOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.sctxKey;
    }

    public static USE_SDK getSdkTypeOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.getSdkType();
    }

    public static BaseMapFragment.RoutePlanListener getBaseMapCallbackOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.baseMapCallback;
    }

    public static NavDataListener getNavListenerOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.navDataListener;
    }

    public static Handler getMainHandlerOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.mainHandler;
    }

    public static void refreshInfoViewOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        sCTXGDMapFragment.updateInfoView();
    }

    public static MapStatusListener getMapListenerOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.mapEventListener;
    }

    public static IMarker getPendingMarkerOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.pendingMarker;
    }

    public static IMarker getPassengerMarkerOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.passengerMarker;
    }

    public static DiDaMapView getMapViewOf(DSCTXGDMapFragment sCTXGDMapFragment) {
        return sCTXGDMapFragment.mapView;
    }

    /**
     * Handles message 2 by posting a MapAnimationFinishedEvent; onMapLoaded and setPadding2 send
     * it. Created with new Handler(), so it runs on the looper of the thread that constructs the
     * fragment.
     */
    @SuppressLint("HandlerLeak")
    public Handler messageHandler = new Handler() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void handleMessage(Message message) {
            AsynchronousInstrumentation.handlerMessageBegin(this, message);
            if (PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 7780, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(message);
            if (message.what == 2) {
                BusDispatcher.postToBus(new MapAnimationFinishedEvent());
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Records the time, refreshes route points while the status is 50 and reframes the map. In
     * that state, with route points and a map, it posts a delayed zoom after i ms that rechecks
     * the status and attachment; otherwise it zooms the controller at once with padding from
     * applyMapPaddingWithBottom. onResume passes 500 ms, refreshSession 200 and scheduleMapRefresh
     * 100.
     */
    private void scheduleMapUpdate(int i) {
        if (PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7745, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.lastRouteUpdateTime = System.currentTimeMillis();
        if (isInTransit()) {
            buildRoutePoints();
        }
        if (getSdkType() == USE_SDK.GD && this.mapView != null) {
            if (isInTransit() && this.mapView.getDdMap() != null && !CollectionUtils.isEmpty(this.routePoints)) {
                // The GD path frames routePoints directly on the map with the padding from
                // applyMapPadding and then refreshes the info view.
                this.delayHandler.postDelayed(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7779, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (isInTransit()) {
                        DiDaMapView currentMapView = this.mapView;
                        if (currentMapView != null && currentMapView.getDdMap() != null && isAdded()) {
                            applyMapPadding(this.mapTopOffset, this.mapHeight);
                            DDMap ddMap = this.mapView.getDdMap();
                            List<LatLng> points = this.routePoints;
                            int side = this.sideOffset;
                            int[] padding = this.mapPadding;
                            ddMap.zoomToSpan(points, true, side, side, padding[0], padding[1]);
                            updateInfoView();
                        }
                    }
                }, (long) i);
            } else if (this.mapController != null) {
                // Outside status 50, or with no route points, the controller zooms immediately
                // without a delay.
                applyMapPaddingWithBottom(this.mapTopOffset, this.mapHeight);
                this.mapController.zoomToSpan(new Rect(this.sideOffset, this.mapPadding[0], this.sideOffset, this.mapPadding[1]));
            }
        } else if ((getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) && this.mapView != null) {
            if (isInTransit() && this.mapView.getDdMap() != null && !CollectionUtils.isEmpty(this.routePoints)) {
                this.delayHandler.postDelayed(() -> {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7778, new Class[0], Void.TYPE).isSupported) {
                        return;
                    }
                    if (isInTransit()) {
                        DiDaMapView currentMapView = this.mapView;
                        if (currentMapView != null && currentMapView.getDdMap() != null && isAdded()) {
                            // The bottom padding is derived from mapHeight: strictly between 450
                            // and 1300 it shrinks by 400, above 1300 by 50, otherwise it is
                            // unchanged. Example: 900 becomes 500.
                            int bottom = this.mapHeight;
                            if (bottom > 450 && bottom < 1300) {
                                bottom -= 400;
                            } else if (bottom > 1300) {
                                bottom -= 50;
                            }
                            applyMapPadding(this.mapTopOffset, bottom);
                            if (this.mapController != null) {
                                DiDaMapView layout = this.mapView;
                                // Example: with a map view 2000 px tall and top padding 1000, the
                                // controller zoom runs only while mapHeight is at most 2000; above
                                // that the method returns before both the controller zoom and
                                // updateInfoView.
                                if (layout != null && this.mapHeight > layout.getHeight() / 2 + this.mapPadding[0]) {
                                    return;
                                }
                                // The controller zoom replaces the padding from applyMapPadding
                                // with the one from applyMapPaddingWithBottom.
                                applyMapPaddingWithBottom(this.mapTopOffset, this.mapHeight);
                                this.mapController.zoomToSpan(new Rect(this.sideOffset, this.mapPadding[0], this.sideOffset, this.mapPadding[1]));
                            }
                            updateInfoView();
                        }
                    }
                }, (long) i);
            } else if (this.mapController != null) {
                applyMapPaddingWithBottom(this.mapTopOffset, this.mapHeight);
                this.mapController.zoomToSpan(new Rect(this.sideOffset, this.mapPadding[0], this.sideOffset, this.mapPadding[1]));
            }
        }
    }

    /**
     * Starts the per-second info window refresh while the status is 50, creating at most one
     * Timer; for any other status it hides the row and stops the timer. Called from onCreate and
     * showRides.
     */
    private void startRefreshTimer() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7723, new Class[0], Void.TYPE).isSupported) {
            if (isInTransit()) {
                if (this.refreshTimer == null) {
                    this.refreshTimer = new Timer();
                    // First run after 1000 ms, then every 1000 ms until cancelRefreshTimer.
                    this.refreshTimer.schedule(new TimerTask() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7782, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            // TimerTask runs on the Timer's own thread, so the view update is
                            // posted to mainHandler, and the posted runnable skips it once the
                            // fragment is detached.
                            Handler handler = DSCTXGDMapFragment.getMainHandlerOf(DSCTXGDMapFragment.this);
                            Runnable runnable = () -> {
                                if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7783, new Class[0], Void.TYPE).isSupported) {
                                    return;
                                }
                                if (!DSCTXGDMapFragment.this.isAdded()) {
                                    return;
                                }
                                DSCTXGDMapFragment.refreshInfoViewOf(DSCTXGDMapFragment.this);
                            };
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
                cancelRefreshTimer();
            }
        }
    }

    /**
     * Builds the session key from the ids of firstRide, secondRide and thirdRide in that order,
     * with an empty string for each missing ride; the same triple is first passed to
     * NavigationManager.reportKeys. showRides compares the result with sctxKey to decide whether
     * to rebuild.
     */
    private String buildSctxKey() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7774, new Class[0], String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String[] keyParts = new String[3];
        keyParts[0] = this.firstRide != null ? this.firstRide.getId() : "";
        keyParts[1] = this.secondRide != null ? this.secondRide.getId() : "";
        keyParts[2] = this.thirdRide != null ? this.thirdRide.getId() : "";
        NavigationManager.reportKeys(keyParts);
        String[] strArr = new String[3];
        RideEntity rideEntity = this.firstRide;
        String str = "";
        strArr[0] = rideEntity != null ? rideEntity.getId() : str;
        RideEntity rideEntity2 = this.secondRide;
        strArr[1] = rideEntity2 != null ? rideEntity2.getId() : str;
        RideEntity rideEntity3 = this.thirdRide;
        if (rideEntity3 != null) {
            str = rideEntity3.getId();
        }
        strArr[2] = str;
        return NavigationManager.buildCarpoolKey(strArr);
    }

    /**
     * Each call flips the traffic display on the controller and then returns true when traffic is
     * now hidden; without a controller it returns false and changes nothing.
     */
    @Override
    public boolean isMapReady() {
        boolean hidden;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7738, new Class[0], Boolean.TYPE);
        boolean trafficHidden = false;
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        if (this.mapController != null) {
            this.mapController.toggleTraffic();
            if (!this.mapController.isTrafficVisible()) {
                hidden = true;
            } else {
                hidden = false;
            }
            trafficHidden = hidden;
        }
        return trafficHidden;
    }

    /**
     * Reports whether the fragment is attached to an activity.
     */
    @Override
    public boolean isRouteLoaded() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7773, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        return isAdded();
    }

    /**
     * Stores the value as the top map padding; set before onCreate, it also prevents the 350dp
     * default.
     */
    @Override
    public void setMarkerType(int i) {
        this.mapTopOffset = i;
    }

    /**
     * Tears down the map controller when attached and flMap is bound; with TX both conditions
     * reduce to mapView being non-null. Overlays are cleared and the controller receives pause,
     * stop and destroy before being dropped, so later lifecycle forwarding skips it.
     */
    public void releaseMapView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7730, new Class[0], Void.TYPE).isSupported && isAdded() && this.flMap != null) {
            if (this.mapView != null || getSdkType() != USE_SDK.GD) {
                if (this.mapView != null || !(getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX)) {
                    RideMapManager rideMapManager = this.mapController;
                    if (rideMapManager != null) {
                        this.etaOverlay.clearOverlays();
                        this.mapController.onPause();
                        this.mapController.onStop();
                        this.mapController.onDestroy();
                    }
                    this.mapController = null;
                }
            }
        }
    }

    /**
     * Implemented by the host activity; onAttach picks it up, and navObserver forwards every
     * NavDriveDataInfo to it.
     */
    public interface NavDataListener {
        void onNavDataUpdate(NavDriveDataInfo navDriveDataInfo);
    }

    /**
     * Notified in onViewCreated and again when showRides rebuilds the map.
     */
    public interface ViewReadyListener {
        void onReady();
    }

    /**
     * Only a context implementing NavDataListener is kept; otherwise the field keeps its previous
     * value.
     */
    @Override
    public void onAttach(Context context) {
        if (!PatchProxy.proxy(new Object[]{context}, this, changeQuickRedirect, false, 7720, new Class[]{Context.class}, Void.TYPE).isSupported) {
            super.onAttach(context);
            if (context instanceof NavDataListener) {
                this.navDataListener = (NavDataListener) context;
            }
        }
    }

    /**
     * Sets pixel defaults, loads the rides from the arguments written by newInstance or showRides,
     * parses the pickup arrival time and starts the timer. currentRide must be present in the
     * arguments, because its id is passed to PassengerSession without a check.
     */
    @Override
    public void onCreate(Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{bundle}, this, changeQuickRedirect, false, 7721, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            super.onCreate(bundle);
            Bundle arguments = getArguments();
            if (this.mapTopOffset == 0) {
                this.mapTopOffset = ScreenUtil.dpToPx(350.0f);
            }
            // sideOffset is overwritten unconditionally, unlike the top and bottom defaults, which
            // keep earlier values.
            this.sideOffset = ScreenUtil.dpToPx(60.0f);
            if (this.mapHeight == 0) {
                this.mapHeight = ScreenUtil.dpToPx(300.0f);
            }
            if (arguments != null) {
                this.firstRide = (RideEntity) arguments.getSerializable("multi_ride_entity_1");
                this.secondRide = (RideEntity) arguments.getSerializable("multi_ride_entity_2");
                this.thirdRide = (RideEntity) arguments.getSerializable("multi_ride_entity_3");
                // Same two-ride test as buildWayPointList, so the mode is known before any setup
                // runs.
                if (this.firstRide == null || this.secondRide == null) {
                    this.multiRide = false;
                } else {
                    this.multiRide = true;
                }
                this.currentRide = (RideEntity) arguments.getSerializable("cur_multi_ride_entity");
                this.driverArrivalTime = TimeUtils.parseMillisEnUs(this.currentRide.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
            }
            startRefreshTimer();
            PassengerSession.getInstance().setRideId(this.currentRide.getId());
        }
    }

    /**
     * Inflates the layout, binds flMap and, only when the rides pass checkRideValid, runs the
     * setup chain in dependency order: initNavSession creates mapController, setupMapView takes
     * its map view, refreshSession pushes statuses to the session, and refreshMarkers and
     * updatePassengerMarker need mapView to place markers. Invalid rides leave an empty map
     * container.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater layoutInflater, @Nullable ViewGroup viewGroup, @Nullable Bundle bundle) {
        View view;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{layoutInflater, viewGroup, bundle}, this, changeQuickRedirect, false, 7724, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (proxy.isSupported) {
            return (View) proxy.result;
        }
        if (!(layoutInflater instanceof LayoutInflater)) {
            view = layoutInflater.inflate(R.layout.a_6, viewGroup, false);
        } else {
            view = XMLParseInstrumentation.inflate(layoutInflater, R.layout.a_6, viewGroup, false);
        }
        ButterKnife.bind(this, view);
        if (checkRideValid()) {
            initNavSession();
            setupMapView();
            refreshSession();
            refreshMarkers();
            updatePassengerMarker();
        } else {
            AppLogger.instance.infoLogTag("DSCTXGDMapFragment: onCreateView(): isCheckValid is false");
        }
        return view;
    }

    /**
     * Stops the timer, detaches the info window, removes the position listener and this fragment's
     * SctxManager registration, and deletes the mock trace in a test environment with mock
     * locations.
     */
    @Override
    public void onDestroy() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7734, new Class[0], Void.TYPE).isSupported) {
            cancelRefreshTimer();
            NavigationManager.getInstance().setInfoWindowView((View) null);
            super.onDestroy();
            ImServiceBridge.instance.removePositionListener(false, this.positionListener);
            if (this.sctxManager != null) {
                this.sctxManager.removeListener(this);
            }
            if (ApiConfig.isTestEnvironment() && MapSdk.getInstance().isMockLocation()) {
                SctxManager.getInstance().deleteMockTrace();
            }
            Logger2.log((Object) "light destroy");
            SctxManager.getInstance().getPlateInfo();
        }
    }

    /**
     * Stops the timer and overlays, stops and destroys the controller, unregisters navObserver
     * under the same conditions as registerNavObserver and mirrors the BusDispatcher.postLocal
     * call from onViewCreated; flMap is emptied after super.onDestroyView.
     */
    @Override
    public void onDestroyView() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7733, new Class[0], Void.TYPE).isSupported) {
            cancelRefreshTimer();
            NavigationManager.getInstance().setInfoWindowView((View) null);
            this.etaOverlay.clearOverlays();
            if (this.mapController != null) {
                this.mapController.onStop();
                this.mapController.onDestroy();
            }
            if (getSdkType() == USE_SDK.TX && SctxManager.getInstance() != null && SctxManager.getInstance().getRoutePlanner() != null) {
                NavigatorZygote.with(getContext()).navigator(NavigatorDrive.class).unregisterObserver(this.navObserver);
            }
            BusDispatcher.postSubscribed(this);
            super.onDestroyView();
            if (this.flMap != null) {
                this.flMap.removeAllViews();
            }
        }
    }

    /**
     * Runs on the main thread; null events, counts of 0 or less and a detached fragment are
     * ignored. A positive count is pushed to the plate info and the session is re-synced.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SctxUpdateEvent sctxUpdateEvent) {
        if (!PatchProxy.proxy(new Object[]{sctxUpdateEvent}, this, changeQuickRedirect, false, 7769, new Class[]{SctxUpdateEvent.class}, Void.TYPE).isSupported && sctxUpdateEvent != null && !isDetached()) {
            if (sctxUpdateEvent.count > 0) {
                if (SctxManager.getInstance().getPlateInfo() != null) {
                    SctxManager.getInstance().getPlateInfo().updateCount(sctxUpdateEvent.count);
                }
                refreshSession();
            }
        }
    }

    /**
     * Stops ETA delivery, clears the overlay and pauses the controller; a NullPointerException
     * from these calls is logged instead of thrown.
     */
    @Override
    public void onPause() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7731, new Class[0], Void.TYPE).isSupported) {
            super.onPause();
            try {
                ImServiceBridge.instance.removeEtaListener(this.etaListener);
                this.etaOverlay.clearOverlays();
                if (this.mapController != null) {
                    this.mapController.onPause();
                }
            } catch (NullPointerException e) {
                Logger2.logError(e);
            }
        }
    }

    /**
     * Resumes ETA delivery and the controller, then reframes the map after 500 ms; any exception
     * is logged.
     */
    @Override
    public void onResume() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7729, new Class[0], Void.TYPE).isSupported) {
            super.onResume();
            try {
                ImServiceBridge.instance.addEtaListener(this.etaListener);
                if (this.mapController != null) {
                    this.mapController.onResume();
                }
                scheduleMapUpdate(500);
            } catch (Exception e) {
                Logger2.logError(e);
            }
        }
    }

    @Override
    public void onStart() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7728, new Class[0], Void.TYPE).isSupported) {
            super.onStart();
        }
    }

    @Override
    public void onStop() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7732, new Class[0], Void.TYPE).isSupported) {
            super.onStop();
        }
    }

    /**
     * Notifies viewReadyListener before super.onViewCreated and hands this fragment to
     * BusDispatcher.postLocal.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle bundle) {
        if (!PatchProxy.proxy(new Object[]{view, bundle}, this, changeQuickRedirect, false, 7727, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            ViewReadyListener viewReadyListener2 = this.viewReadyListener;
            if (viewReadyListener2 != null) {
                viewReadyListener2.onReady();
            }
            BusDispatcher.postLocal(this);
            super.onViewCreated(view, bundle);
        }
    }

    public int getRemainingDistance() {
        return this.remainingDistance;
    }

    public boolean isEtaShown() {
        return this.etaShown;
    }

    /**
     * Integer division, so 150 gives 2.
     */
    public int getRemainingMinutes() {
        return this.remainingTime / 60;
    }

    /**
     * Returns the next stop the driver heads to, or null when the rides are invalid or every stop
     * is done. Start points count as pending below 50 and end points below 70, while
     * buildWayPointList uses 60 for start points. Example with four entries: rides at 55, 40, 60,
     * 60 skip entry 0 and return entry 1's from_poi; at 55, 55, 70, 65 entry 3's to_poi is
     * returned.
     */
    public MapPointEntity getNextPoi2() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7747, new Class[0], MapPointEntity.class);
        if (proxy.isSupported) {
            return (MapPointEntity) proxy.result;
        }
        if (!checkRideValid()) {
            AppLogger.instance.infoLogTag("DSCTXGDMapFragment: getNextPoi(): isCheckValid is false");
            return null;
        }
        if (this.firstRide == null || this.secondRide == null) {
            // A single ride returns its start point until status 50, then its destination.
            if (this.currentRide.getBigStatus() < 50) {
                return this.currentRide.getFrom_poi();
            }
            return this.currentRide.getTo_poi();
        } else if (this.thirdRide == null) {
            RideEntity rideTrackPoint1 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 0);
            RideEntity rideTrackPoint2 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 1);
            RideEntity rideTrackPoint3 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
            RideEntity rideTrackPoint4 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 3);
            if (rideTrackPoint1.getBigStatus() < 50) {
                return rideTrackPoint1.getFrom_poi();
            }
            if (rideTrackPoint2.getBigStatus() < 50) {
                return rideTrackPoint2.getFrom_poi();
            }
            if (rideTrackPoint3.getBigStatus() < 70) {
                return rideTrackPoint3.getTo_poi();
            }
            if (rideTrackPoint4.getBigStatus() < 70) {
                return rideTrackPoint4.getTo_poi();
            }
            return null;
        } else {
            RideEntity rideTrackPoint1 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 0);
            RideEntity rideTrackPoint2 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 1);
            RideEntity rideTrackPoint3 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 2);
            RideEntity rideTrackPoint4 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 3);
            RideEntity rideTrackPoint5 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 4);
            RideEntity rideTrackPoint6 = getRideByTrackIndex(this.currentRide.getMulti_track_info(), 5);
            if (rideTrackPoint1.getBigStatus() < 50) {
                return rideTrackPoint1.getFrom_poi();
            }
            if (rideTrackPoint2.getBigStatus() < 50) {
                return rideTrackPoint2.getFrom_poi();
            }
            if (rideTrackPoint3.getBigStatus() < 50) {
                return rideTrackPoint3.getFrom_poi();
            }
            if (rideTrackPoint4.getBigStatus() < 70) {
                return rideTrackPoint4.getTo_poi();
            }
            if (rideTrackPoint5.getBigStatus() < 70) {
                return rideTrackPoint5.getTo_poi();
            }
            if (rideTrackPoint6.getBigStatus() < 70) {
                return rideTrackPoint6.getTo_poi();
            }
            return null;
        }
    }

    public String getEtaText() {
        return this.etaText;
    }

    /**
     * Reads traffic visibility without changing it, unlike isMapReady.
     */
    @Override
    public boolean isTracking() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7741, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return ((Boolean) proxy.result).booleanValue();
        }
        RideMapManager rideMapManager = this.mapController;
        if (rideMapManager != null) {
            return rideMapManager.isTrafficVisible();
        }
        return false;
    }

    /**
     * Turns the map state off, finishes the ride for sctxKey, drops the SctxManager registration
     * and forgets mapController and sctxManager; sctxSession and sctxKey keep their values, so
     * session calls made afterwards still reach the finished session.
     */
    public void releaseSession() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7766, new Class[0], Void.TYPE).isSupported) {
            MapStateManager.getInstance().setState(false, 1);
            if (this.sctxSession != null) {
                if (ApiConfig.isTestEnvironment() && MapSdk.getInstance().isMockLocation()) {
                    SctxManager.getInstance().deleteMockTrace();
                }
                this.sctxSession.finishRide(this.sctxKey);
            }
            if (this.sctxManager != null) {
                this.sctxManager.removeListener(this);
            }
            this.mapController = null;
            this.sctxManager = null;
        }
    }

    /**
     * Launches CustomGDNavActivity with the ride to navigate to and a track index. A carpool with
     * at least four entries scans the first half, the pickups, for the first ride below 50 and
     * then moves the index to the last later pickup above 50; if no pickup is pending it takes the
     * first drop-off ride below 70 with index 0, falling back to currentRide. Requires a session
     * and an activity.
     */
    public void openNavigation() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7746, new Class[0], Void.TYPE).isSupported && this.sctxSession != null && getActivity() != null) {
            RideEntity rideEntity = this.currentRide;
            if (rideEntity != null) {
                List<RideTrackInfoEntity> multi_track_info = rideEntity.getMulti_track_info();
                boolean found = false;
                RideEntity rideEntity2;
                int trackIndex = 0;
                if (multi_track_info != null && multi_track_info.size() >= 4 && this.secondRide != null) {
                    // Example: pickup rides at 40 and 55 stop the scan at entry 0; the inner loop
                    // then finds 55 above 50 at entry 1, so the entry 0 ride is launched with
                    // index 1.
                    int size = multi_track_info.size() / 2;
                    int pickupIndex = 0;
                    // first pickup not yet reached; index tracks the last picked-up ride after it
                    while (true) {
                        if (pickupIndex >= size) {
                            rideEntity2 = rideEntity;
                            trackIndex = 0;
                            break;
                        }
                        rideEntity2 = getRideByTrackIndex(multi_track_info, pickupIndex);
                        // Missing rides and rides at 50 or above are skipped as pickups already
                        // reached.
                        if (rideEntity2 == null || rideEntity2.getBigStatus() >= 50) {
                            pickupIndex++;
                            continue;
                        }
                        trackIndex = pickupIndex;
                        for (; pickupIndex < size; pickupIndex++) {
                            RideEntity nextRide = getRideByTrackIndex(multi_track_info, pickupIndex);
                            if (nextRide != null && nextRide.getBigStatus() > 50) {
                                trackIndex = pickupIndex;
                            }
                        }
                        found = true;
                        break;
                    }
                    if (!found) {
                        // otherwise the first drop-off not yet completed
                        for (; size < multi_track_info.size(); size++) {
                            RideEntity nextRide = getRideByTrackIndex(multi_track_info, size);
                            // The drop-off search keeps trackIndex at 0 and picks the first ride
                            // below 70; with none, currentRide from the pickup scan remains.
                            if (nextRide != null && nextRide.getBigStatus() < 70) {
                                rideEntity2 = nextRide;
                                break;
                            }
                        }
                    }
                } else {
                    rideEntity2 = this.currentRide;
                }
                if (getSdkType() == USE_SDK.TX) {
                    CustomGDNavActivity.launch(getContext(), rideEntity2, null, trackIndex);
                } else {
                    CustomGDNavActivity.launch(getContext(), rideEntity2, null, trackIndex);
                }
            }
        }
    }

    public static void forwardPassengerAvatar(DSCTXGDMapFragment sCTXGDMapFragment, LatLng latLng) {
        sCTXGDMapFragment.showPassengerAvatar(latLng);
    }

    /**
     * Stores the raw padding, then adjusts it when a driver position, a measured map height and a
     * next stop are all known; otherwise the raw values stay. With TX, 20dp is added on top when
     * the next stop is at or north of the driver, then the bottom is clamped. Example: height
     * 2000, top 1200 and bottom 750 leave 50 px, under 100, so the bottom becomes 1900 - 1200 =
     * 700.
     */
    private void applyMapPaddingWithBottom(int topPadding, int bottomPadding) {
        if (PatchProxy.proxy(new Object[]{new Integer(topPadding), new Integer(bottomPadding)}, this, changeQuickRedirect, false, 7744, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        this.mapPadding[0] = topPadding;
        this.mapPadding[1] = bottomPadding;
        if (this.driverLocation == null) {
            return;
        }
        // The measured map view height; it is 0 before layout, which leaves the raw padding in
        // place.
        int height = (getSdkType() != USE_SDK.DD || this.mapView == null) ? 0 : this.mapView.getHeight();
        if (getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
            height = this.mapView != null ? this.mapView.getHeight() : height;
        }
        if (height == 0) {
            return;
        }
        MapPointEntity nextPoi2 = getNextPoi2();
        if (nextPoi2 == null) {
            return;
        }
        LatLng dDLatLng = nextPoi2.getDDLatLng();
        if (dDLatLng == null) {
            return;
        }
        // The next stop's latitude is compared with the driver's position after getBD conversion;
        // equal latitudes count as north.
        boolean nextPoiNorth = dDLatLng.lat >= this.driverLocation.getBD().lat;
        if (getSdkType() == USE_SDK.TX) {
            if (nextPoiNorth) {
                topPadding += DensityUtil.dpToPx(20.0f);
            }
        } else if (!nextPoiNorth) {
            topPadding += DensityUtil.dpToPx(5.0f);
        }
        double mapViewHeight = height;
        // keep at least 5% of the map visible above the bottom padding
        int bottom = height - bottomPadding - topPadding < 0.05d * mapViewHeight ? (int) (mapViewHeight * 0.95d - topPadding) : bottomPadding;
        this.mapPadding[0] = topPadding;
        this.mapPadding[1] = bottom;
    }

    /**
     * Same clamp as applyMapPaddingWithBottom, but the top gains 95dp when hasBanner is set
     * instead of depending on the next stop; without a measured map height the raw values stay.
     * Example: height 1600 and top 700 plus a banner converting to 285 px give 985; a bottom of
     * 600 leaves 15 px, under 80, so the bottom becomes 1520 - 985 = 535.
     */
    private void applyMapPadding(int topPadding, int bottomPadding) {
        int clampedBottom;
        if (!PatchProxy.proxy(new Object[]{new Integer(topPadding), new Integer(bottomPadding)}, this, changeQuickRedirect, false, 7743, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            this.mapPadding[0] = topPadding;
            this.mapPadding[1] = bottomPadding;
            int height = (getSdkType() != USE_SDK.GD || this.mapView == null) ? 0 : this.mapView.getHeight();
            if (getSdkType() == USE_SDK.DD || getSdkType() == USE_SDK.TX) {
                height = this.mapView != null ? this.mapView.getHeight() : height;
            }
            if (height != 0) {
                if (this.hasBanner) {
                    topPadding += DensityUtil.dpToPx(95.0f);
                }
                double mapViewHeight = height;
                if (height - bottomPadding - topPadding < 0.05d * mapViewHeight) {
                    clampedBottom = (int) (mapViewHeight * 0.95d - topPadding);
                } else {
                    clampedBottom = bottomPadding;
                }
                this.mapPadding[0] = topPadding;
                this.mapPadding[1] = clampedBottom;
            }
        }
    }

    /**
     * Only logs the value.
     */
    @Override
    public void onProgress(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7768, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            AppLogger.instance.infoTagged("SCTXTag", "map fragment receive route success msg,from:" + i);
        }
    }

    /**
     * Ignored until the rides are valid. Stores the new bottom space, reframes after 100 ms when
     * attached, and restarts the 1050 ms countdown for message 2, so a burst of calls posts a
     * single MapAnimationFinishedEvent.
     */
    @Override
    public void setPadding2(int i) {
        if (!PatchProxy.proxy(new Object[]{new Integer(i)}, this, changeQuickRedirect, false, 7737, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            if (!checkRideValid()) {
                AppLogger.instance.infoLogTag("DSCTXGDMapFragment: resetMapHeight(): isCheckValid is false");
                return;
            }
            this.mapHeight = i;
            if (isAdded()) {
                scheduleMapRefresh();
            }
            this.messageHandler.removeMessages(2);
            this.messageHandler.sendEmptyMessageDelayed(2, 1050);
        }
    }

    /**
     * Static forwarders used by the nested listeners to reach private methods and fields.
     */
    public static void forwardEtaView(DSCTXGDMapFragment sCTXGDMapFragment, int distance, int time, boolean left) {
        sCTXGDMapFragment.showEtaView(distance, time, left);
    }

    public static boolean setEtaShown(DSCTXGDMapFragment sCTXGDMapFragment, boolean shown) {
        sCTXGDMapFragment.etaShown = shown;
        return shown;
    }

    public static void forwardEta(DSCTXGDMapFragment sCTXGDMapFragment, IMETAEntity iMETAEntity) {
        sCTXGDMapFragment.handleEtaUpdate(iMETAEntity);
    }

    public static IMarker setPassengerMarker(DSCTXGDMapFragment sCTXGDMapFragment, IMarker iMarker) {
        sCTXGDMapFragment.passengerMarker = iMarker;
        return iMarker;
    }

    /**
     * Must be set before onViewCreated to receive the first onReady call.
     */
    public void setViewReadyListener(ViewReadyListener viewReadyListener) {
        this.viewReadyListener = viewReadyListener;
    }

    /**
     * Stores the four rides under the keys onCreate reads; the fourth becomes currentRide and must
     * not be null.
     */
    public static DSCTXGDMapFragment newInstance(RideEntity rideEntity, RideEntity rideEntity2, RideEntity rideEntity3, RideEntity rideEntity4) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rideEntity, rideEntity2, rideEntity3, rideEntity4}, (Object) null, changeQuickRedirect, true, 7719, new Class[]{RideEntity.class, RideEntity.class, RideEntity.class, RideEntity.class}, DSCTXGDMapFragment.class);
        if (proxy.isSupported) {
            return (DSCTXGDMapFragment) proxy.result;
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("multi_ride_entity_1", rideEntity);
        bundle.putSerializable("multi_ride_entity_2", rideEntity2);
        bundle.putSerializable("multi_ride_entity_3", rideEntity3);
        bundle.putSerializable("cur_multi_ride_entity", rideEntity4);
        DSCTXGDMapFragment sCTXGDMapFragment = new DSCTXGDMapFragment();
        sCTXGDMapFragment.setArguments(bundle);
        return sCTXGDMapFragment;
    }

    /**
     * Replaces the rides from an array of at least four elements (first, second, third, current);
     * detached calls and null or empty arrays are ignored. Fields are assigned before validation,
     * so invalid rides replace the fields but not the arguments. When the key changes, session,
     * controller and map view are rebuilt, and the new controller is resumed explicitly because
     * setupMapView only creates and starts it; markers and session state are refreshed in every
     * valid case.
     */
    @Override
    public void showRides(RideEntity... rideEntityArr) {
        if (!PatchProxy.proxy(new Object[]{rideEntityArr}, this, changeQuickRedirect, false, 7736, new Class[]{RideEntity[].class}, Void.TYPE).isSupported && rideEntityArr != null && isAdded()) {
            if (rideEntityArr.length > 0) {
                this.firstRide = rideEntityArr[0];
                this.secondRide = rideEntityArr[1];
                this.thirdRide = rideEntityArr[2];
                this.currentRide = rideEntityArr[3];
                if (!checkRideValid()) {
                    AppLogger.instance.infoLogTag("DSCTXGDMapFragment: setData(): isCheckValid is false");
                    return;
                }
                getArguments().putSerializable("multi_ride_entity_1", this.firstRide);
                getArguments().putSerializable("multi_ride_entity_2", this.secondRide);
                getArguments().putSerializable("multi_ride_entity_3", this.thirdRide);
                getArguments().putSerializable("cur_multi_ride_entity", this.currentRide);
                this.driverArrivalTime = TimeUtils.parseMillisEnUs(this.currentRide.getDriver_arrival_startpoi_time(), "yyyyMMddHHmmss");
                startRefreshTimer();
                if (!TextUtils.equals(this.sctxKey, buildSctxKey())) {
                    releaseSession();
                    initNavSession();
                    if (this.mapView != null) {
                        this.flMap.removeView(this.mapView);
                    }
                    setupMapView();
                    if (this.viewReadyListener != null) {
                        this.viewReadyListener.onReady();
                    }
                    if (this.mapController != null) {
                        this.mapController.onResume();
                    }
                }
                refreshSession();
                refreshMarkers();
                updatePassengerMarker();
                PassengerSession.getInstance().setRideId(this.currentRide.getId());
            }
        }
    }

    /**
     * Prefers the last IM location for the passenger's cid; without passenger info or such a
     * location it falls back to the ride's last active coordinates.
     */
    private LatLng getPassengerLatLng(RideEntity rideEntity) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{rideEntity}, this, changeQuickRedirect, false, 7757, new Class[]{RideEntity.class}, LatLng.class);
        if (proxy.isSupported) {
            return (LatLng) proxy.result;
        }
        LocationBean locationBean = null;
        if (rideEntity.getPassenger_user_info() != null) {
            locationBean = ImServiceBridge.instance.getLastLocation(rideEntity.getPassenger_user_info().getCid());
        }
        if (locationBean == null) {
            return new LatLng(rideEntity.getPassenger_last_active_lat(), rideEntity.getPassenger_last_active_lon());
        }
        return new LatLng(locationBean.getLatitude(), locationBean.getLongitude());
    }

    /**
     * distance is the remaining distance and minutes the remaining time. Both are stored before any text is
     * built.
     */
    @Override
    public void onStatusChanged(final int distance, final int minutes, String content) {
        // Both text fields divide the distance by 1000 before one-decimal formatting, so 12345
        // becomes 12.345 before formatting. Unless the SDK is DD with a navDataListener, the
        // host's bid panel is hidden and onRouteReady is called on the main thread; the host
        // activity must be a DriverRideView for that cast.
        if (!PatchProxy.proxy(new Object[]{new Integer(distance), new Integer(minutes), content}, this, changeQuickRedirect, false, 7767, new Class[]{Integer.TYPE, Integer.TYPE, String.class}, Void.TYPE).isSupported) {
            if (!(this.remainingDistance == distance && this.remainingTime == minutes)) {
                System.currentTimeMillis();
            }
            if (distance != 0 && minutes != 0 && isAdded()) {
                int previousDistance = this.remainingDistance;
            }
            this.remainingDistance = distance;
            this.remainingTime = minutes;
            if (!isInTransit()) {
                // Built only outside status 50; the following updateInfoView call then only
                // re-hands the existing infoView to NavigationManager.
                this.distanceText = "<font color=\"#DF9900\">" + NumberUtils.formatFloatOneDecimal((((float) distance) * 1.0f) / 1000.0f) + "</font>公里 <font color=\"#DF9900\">" + DateUtils2.formatMinutesLabel((long) minutes) + "</font>分钟";
                updateInfoView();
            }
            // Rebuilt on every call with bold figures; this is what getEtaText returns.
            this.etaText = "<font color=\"#DF9900\"><b>" + NumberUtils.formatFloatOneDecimal((((float) distance) * 1.0f) / 1000.0f) + "</b></font>公里，<font color=\"#DF9900\"><b>" + DateUtils2.formatMinutesLabel((long) minutes) + "</b></font>分钟";
            if (getSdkType() != USE_SDK.DD || this.navDataListener == null) {
                final Handler handler = this.mainHandler;
                Runnable runnable = new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7792, new Class[0], Void.TYPE).isSupported && DSCTXGDMapFragment.this.isAdded()) {
                            ((DriverRideView) DSCTXGDMapFragment.this.getActivity()).hideBidPanel();
                            if (getBaseMapCallbackOf(DSCTXGDMapFragment.this) != null) {
                                getBaseMapCallbackOf(DSCTXGDMapFragment.this).onRouteReady(distance, minutes);
                            }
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
    }

    /**
     * Sends at most one ETA event per 10 seconds and only with a context and a ride id; type is 2
     * for orderType 2 and 1 otherwise.
     */
    private void reportEtaEvent(IMETAEntity iMETAEntity) {
        if (!PatchProxy.proxy(new Object[]{iMETAEntity}, this, changeQuickRedirect, false, 7777, new Class[]{IMETAEntity.class}, Void.TYPE).isSupported && System.currentTimeMillis() - this.lastWalkEventTime >= 10000 && getContext() != null && this.currentRide != null && this.currentRide.getId() != null) {
            Map<String, Object> hashMap = new HashMap<>();
            hashMap.put("ride_id", this.currentRide.getId());
            hashMap.put("time", iMETAEntity.retainTime);
            hashMap.put("distance", iMETAEntity.retainDistance);
            hashMap.put("type", iMETAEntity.orderType == 2 ? 2 : 1);
            AdReporter.onEvent(getContext(), "ckd_service_sfc_driver_walk_sctx_eta", hashMap);
            this.lastWalkEventTime = System.currentTimeMillis();
        }
    }

    @Override
    public void setMapCallback(MapStatusListener mapStatusListener) {
        this.mapEventListener = mapStatusListener;
    }

    private void applyMapPaddingUnused() {
    }

    /**
     * Resolves track entry i to its ride by comparing the entry's ride_id, as a string, with the
     * ids of firstRide and secondRide; anything else maps to thirdRide, which may be null.
     * firstRide and secondRide must be non-null and i within the list. Example: ride_id 123 with
     * secondRide id "123" returns secondRide.
     */
    private RideEntity getRideByTrackIndex(List<RideTrackInfoEntity> list, @IntRange(from = 0L, to = 5L) int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{list, new Integer(i)}, this, changeQuickRedirect, false, 7751, new Class[]{List.class, Integer.TYPE}, RideEntity.class);
        if (proxy.isSupported) {
            return (RideEntity) proxy.result;
        }
        RideTrackInfoEntity trackInfo = list.get(i);
        if (TextUtils.equals(this.firstRide.getId(), String.valueOf(trackInfo.getRide_id()))) {
            return this.firstRide;
        }
        if (TextUtils.equals(this.secondRide.getId(), String.valueOf(trackInfo.getRide_id()))) {
            return this.secondRide;
        }
        return this.thirdRide;
    }

    /**
     * Removes any current avatar, inflates the avatar view and loads the passenger's logo with
     * Glide on the application context; when it loads, a marker using that view is added at latLng
     * on the main thread. Returning false lets Glide still set the image into avatarView, and the
     * marker is created in a posted runnable that runs afterwards. A failed load leaves no avatar.
     */
    private void showRideAvatar(final LatLng latLng, RideEntity rideEntity) {
        if (PatchProxy.proxy(new Object[]{latLng, rideEntity}, this, changeQuickRedirect, false, 7759, new Class[]{LatLng.class, RideEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        IMarker iMarker = this.passengerMarker;
        if (iMarker != null && !iMarker.isRemoved()) {
            this.passengerMarker.remove();
            this.passengerMarker = null;
        }
        // The previous avatar is already gone at this point, so a call without a map or passenger
        // info just clears the avatar.
        if (this.mapView == null || rideEntity.getPassenger_user_info() == null) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(getContext());
        View view;
        if (!(inflater instanceof LayoutInflater)) {
            view = inflater.inflate(R.layout.g5, (ViewGroup) null);
        } else {
            view = XMLParseInstrumentation.inflate(inflater, R.layout.g5, (ViewGroup) null);
        }
        CircleImageView avatarView = (CircleImageView) view.findViewById(R.id.avatar);
        final View markerView = view;
        Glide.with(DiDaApplicationLike.context).load(rideEntity.getPassenger_user_info().getLogourl()).listener(new RequestListener<Drawable>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{drawable, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7787, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                if (proxy.isSupported) {
                    return ((Boolean) proxy.result).booleanValue();
                }
                AsynchronousInstrumentation.handlerPost(new Handler(Looper.getMainLooper()), new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7788, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        if (getSdkTypeOf(DSCTXGDMapFragment.this) == USE_SDK.GD || getSdkTypeOf(DSCTXGDMapFragment.this) == USE_SDK.DD || getSdkTypeOf(DSCTXGDMapFragment.this) == USE_SDK.TX) {
                            DSCTXGDMapFragment fragment = DSCTXGDMapFragment.this;
                            setPassengerMarker(fragment, getMapViewOf(fragment).getDdMap().addMarker(new MarkerOptions2().anchor(0.5F, 0.5F).zIndex(5).icon(getSdkTypeOf(DSCTXGDMapFragment.this) == USE_SDK.TX ? TYPE.TENCENT : TYPE.GAODE, markerView).position(latLng)));
                        }
                    }
                });
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(avatarView);
    }

    /**
     * Draws the avatar from the passenger's logo only while resumed and with a non-empty logo URL.
     * Unlike showRideAvatar, the old marker stays until the new bitmap arrives; then removal and
     * the new marker happen in one main-thread runnable, avoiding a gap during position updates.
     * Exceptions while swapping are swallowed.
     */
    private void showPassengerAvatar(final LatLng latLng) {
        if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 7763, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        if (getActivity() != null && isResumed()) {
            RideEntity rideEntity = this.currentRide;
            if (rideEntity != null && rideEntity.getPassenger_user_info() != null && latLng != null) {
                String logourl = this.currentRide.getPassenger_user_info().getLogourl();
                if (TextUtils.isEmpty(logourl)) {
                    return;
                }
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view;
                if (!(inflater instanceof LayoutInflater)) {
                    view = inflater.inflate(R.layout.g5, (ViewGroup) null);
                } else {
                    view = XMLParseInstrumentation.inflate(inflater, R.layout.g5, (ViewGroup) null);
                }
                CircleImageView avatarView = (CircleImageView) view.findViewById(R.id.avatar);
                final View markerView = view;
                Glide.with(this).asBitmap().load(logourl).listener(new RequestListener<Bitmap>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public boolean onResourceReady(Bitmap bitmap, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{bitmap, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7790, new Class[]{Bitmap.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                        if (proxy.isSupported) {
                            return ((Boolean) proxy.result).booleanValue();
                        }
                        // Skips the swap when the bitmap is missing or recycled or the map view is
                        // gone.
                        if (bitmap != null && !bitmap.isRecycled() && getMapViewOf(DSCTXGDMapFragment.this) != null) {
                            AsynchronousInstrumentation.handlerPost(new Handler(Looper.getMainLooper()), new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7791, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    try {
                                        if (getPassengerMarkerOf(DSCTXGDMapFragment.this) != null && !getPassengerMarkerOf(DSCTXGDMapFragment.this).isRemoved()) {
                                            getPassengerMarkerOf(DSCTXGDMapFragment.this).remove();
                                            setPassengerMarker(DSCTXGDMapFragment.this, (IMarker) null);
                                        }
                                        setPassengerMarker(DSCTXGDMapFragment.this, getMapViewOf(DSCTXGDMapFragment.this).getDdMap().addMarker(new MarkerOptions2().anchor(0.5F, 0.5F).zIndex(5).icon(getSdkTypeOf(DSCTXGDMapFragment.this) == USE_SDK.TX ? TYPE.TENCENT : TYPE.GAODE, markerView).position(latLng)));
                                    } catch (Exception unused) {
                                    }
                                }
                            });
                        }
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                        return false;
                    }
                }).into(avatarView);
            }
        }
    }

    /**
     * Adds a non-clickable marker drawn from view, centred horizontally and anchored vertically at
     * 0.6 for end points or 0.5 otherwise; returns null when no map is ready.
     */
    private IMarker addViewMarker(View view, LatLng latLng, int zIndex, boolean isEndPoint) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{view, latLng, new Integer(zIndex), new Byte(isEndPoint ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7764, new Class[]{View.class, LatLng.class, Integer.TYPE, Boolean.TYPE}, IMarker.class);
        if (proxy.isSupported) {
            return (IMarker) proxy.result;
        }
        DiDaMapView currentMapView = this.mapView;
        if (currentMapView != null && currentMapView.getDdMap() != null) {
            return this.mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5F, isEndPoint ? 0.6F : 0.5F).zIndex(zIndex).icon(getSdkType() == USE_SDK.TX ? TYPE.TENCENT : TYPE.GAODE, view).clickable(false).position(latLng));
        }
        return null;
    }

    /**
     * Adds an icon-only stop marker with empty label text and hidePoi applied; returns null
     * without a map.
     */
    private IMarker addPoiMarker(int iconRes, LatLng latLng, int zIndex) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{new Integer(iconRes), latLng, new Integer(zIndex)}, this, changeQuickRedirect, false, 7765, new Class[]{Integer.TYPE, LatLng.class, Integer.TYPE}, IMarker.class);
        if (proxy.isSupported) {
            return (IMarker) proxy.result;
        }
        DiDaMapView currentMapView = this.mapView;
        if (currentMapView != null && currentMapView.getDdMap() != null) {
            PoiTextViewPro poiTextViewPro = new PoiTextViewPro(getContext(), null);
            poiTextViewPro.setPoiInfo("", iconRes);
            poiTextViewPro.hidePoi();
            return this.mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5F, 0.5F).zIndex(zIndex).icon(getSdkType() == USE_SDK.TX ? TYPE.TENCENT : TYPE.GAODE, poiTextViewPro).position(latLng));
        }
        return null;
    }

    /**
     * Only logs the message.
     */
    @Override
    public void onNaviEvent(int eventType, int extType, String message, int status) {
        if (PatchProxy.proxy(new Object[]{new Integer(eventType), new Integer(extType), message, new Integer(status)}, this, changeQuickRedirect, false, 7770, new Class[]{Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Logger2.log((Object) message);
    }

    /**
     * Marks that new route data exists and posts a RouteResultEvent for other subscribers.
     */
    @Override
    public void onDataUpdate(Object result) {
        if (PatchProxy.proxy(new Object[]{result}, this, changeQuickRedirect, false, 7771, new Class[]{Object.class}, Void.TYPE).isSupported) {
            return;
        }
        this.needsRefresh = true;
        BusDispatcher.postToBus(new RouteResultEvent());
    }

    /**
     * A missing location clears driverLocation, so buildRoutePoints falls back to LocationHelper
     * and applyMapPaddingWithBottom skips its adjustment.
     */
    @Override
    public void onLocationUpdate(NaviLocation naviLocation) {
        if (PatchProxy.proxy(new Object[]{naviLocation}, this, changeQuickRedirect, false, 7772, new Class[]{NaviLocation.class}, Void.TYPE).isSupported) {
            return;
        }
        if (naviLocation != null && naviLocation.getLatLng() != null) {
            this.driverLocation = naviLocation.getLatLng();
        } else {
            this.driverLocation = null;
        }
    }

    /**
     * Receives the onRouteReady calls made from onStatusChanged.
     */
    @Override
    public void setMapListener(BaseMapFragment.RoutePlanListener routeCallback) {
        this.baseMapCallback = routeCallback;
    }

    /**
     * Draws the pickup ETA marker from the navigation observer's data when a map exists; it
     * replaces startMarker at z-index 12. The distance is divided by 1000, so 2500 shows as 2.5,
     * and the time is shown as received.
     */
    private void showEtaView(int distance, int time, boolean left) {
        if (PatchProxy.proxy(new Object[]{new Integer(distance), new Integer(time), new Byte(left ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 7775, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        DiDaMapView currentMapView = this.mapView;
        if (currentMapView != null && currentMapView.getDdMap() != null) {
            RideEntity rideEntity = this.currentRide;
            // From status 40 on no ETA marker is drawn and startMarker keeps whatever
            // refreshMarkers or an earlier call left.
            if (rideEntity != null && rideEntity.getBigStatus() >= 40) {
                return;
            }
            // refresh the ETA marker at most every 5 seconds
            if (this.lastEtaTime != -1L && System.currentTimeMillis() - this.lastEtaTime < 5000L) {
                return;
            }
            this.lastEtaTime = System.currentTimeMillis();
            DriverPreDriveETAView etaView = new DriverPreDriveETAView(getContext(), null, left);
            RideEntity rideEntity2 = this.currentRide;
            if (rideEntity2 != null && rideEntity2.getFrom_poi() != null && this.currentRide.getFrom_poi().getDDLatLng() != null) {
                etaView.setPoiInfo(this.currentRide.getFrom_poi().getShort_address(), R.drawable.cbg, distance / 1000.0F, time);
                float[] anchor = etaView.getAnchor();
                IMarker iMarker = this.startMarker;
                if (iMarker != null && !iMarker.isRemoved()) {
                    this.startMarker.remove();
                }
                this.startMarker = this.mapView.getDdMap().addMarker(new MarkerOptions2().anchor(anchor[0], anchor[1]).zIndex(12).icon(this.mapView.getType(), etaView).position(this.currentRide.getFrom_poi().getDDLatLng()));
            }
        }
    }

    /**
     * Handles an IM ETA with positive coordinates on a Tencent map: stops live positions and
     * removes the avatar. At status 60 or above only the overlay is cleared. Otherwise the ETA is
     * used when routeId is not positive, currentRide has no id, or the id equals routeId as text;
     * for example routeId 0 always passes and routeId 4521 needs the id "4521".
     */
    private void handleEtaUpdate(IMETAEntity iMETAEntity) {
        if (!PatchProxy.proxy(new Object[]{iMETAEntity}, this, changeQuickRedirect, false, 7776, new Class[]{IMETAEntity.class}, Void.TYPE).isSupported && iMETAEntity.lat > 0.0d && iMETAEntity.lng > 0.0d && this.mapView != null && this.mapView.getDdMap().getMapType() != null && this.mapView.getDdMap().getMapType() == TYPE.TENCENT) {
            ImServiceBridge.instance.removePositionListener(false, this.positionListener);
            if (this.passengerMarker != null && !this.passengerMarker.isRemoved()) {
                this.passengerMarker.remove();
                this.passengerMarker = null;
            }
            if (this.currentRide != null && this.currentRide.getPassenger_user_info() != null) {
                if (this.currentRide.getBigStatus() >= 60) {
                    this.etaOverlay.clearOverlays();
                } else if (iMETAEntity.routeId <= 0 || this.currentRide.getId() == null || this.currentRide.getId().equals("" + iMETAEntity.routeId)) {
                    // The host's onRefresh2 runs only for the first accepted ETA and only when the
                    // host is a DriverRideView; the event is reported every time, subject to its
                    // 10-second limit, and the route is drawn only while resumed.
                    if (!(getActivity() == null || !(getActivity() instanceof DriverRideView) || this.hasNotifiedEta)) {
                        ((DriverRideView) getActivity()).onRefresh2();
                        this.hasNotifiedEta = true;
                    }
                    reportEtaEvent(iMETAEntity);
                    if (isResumed()) {
                        this.etaOverlay.drawRouteOnDiDaMap(getContext(), iMETAEntity, this.mapView, this.currentRide);
                    }
                }
            }
        }
    }

    @Override
    public void showPoint(MapPointEntity mapPointEntity) {
    }

    @Override
    public void setZoomLevel(int i) {
    }
}
