/*
 * Abstract map-page fragment that builds a map view, places start, destination and waypoint
 * markers for a ride, requests road routes between those points and draws them as textured lines
 * joined by dotted connectors. drawRouteAndMarkers is the main pass: it reads the ride statuses
 * and the points set in onCreate, chooses marker layouts, and then routes either through the
 * shared DriverPreMapVM, a server waypoint request, or direct SDK route searches. Route callbacks
 * keep results in routeSeg1 to routeSeg9 and put every drawn object into overlays, markers or
 * markerHelper, which lets clearMapOverlays remove them together. Subclasses supply bounds,
 * colors, ride display and the driver-page switch.
 */
package com.belralor.booking.common.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapLineEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MultiRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.util.MapMathUtils;
import common.util.TaskExecutor;
import com.belralor.booking.R;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.activity.DriverMapController;
import com.belralor.booking.driver.entity.RouteDistanceEntity;
import com.belralor.booking.driver.entity.RoutePlanEntity;
import com.belralor.booking.driver.utils.RouteDistanceCacheManager;
import com.belralor.booking.driver.viewmodel.DriverPreMapVM;
import com.belralor.booking.entity.DDETAEntity;
import com.belralor.booking.entity.RidePois;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.entity.TencentRouteData;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapCallbacks;
import com.belralor.booking.map.widget.DriverPreDriveETAView;
import com.belralor.booking.map.widget.PassengerNotOnRoadPoiView;
import com.belralor.booking.map.widget.PassengerPreOnRoadPoiView;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.map.widget.SuperPoiTextViewMax;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.MapAnimationComplete;
import com.belralor.booking.passenger.activity.PageDescriptor;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtil2;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.MapPassengerMarkers;
import com.belralor.booking.util.MapUtils;
import com.belralor.booking.util.NumberUtils;
import app.util2.ScreenUtil;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import abtest.flags.AbTestFeatures;
import app.location.LocationProvider;
import app.log2.Logger2;
import app.listener.EmptyMapListener;
import app.map.listener.MapInteractionListener;
import app.map.listener.RouteResultCallback;
import manager.DidaMapManager;
import app.map4.ArrowOptions;
import app.map4.BrokenLineBuilder;
import map.option.MarkerOptions2;
import app.map4.StyledLineOptions;
import app.map4.TrafficLineOptions;
import search.source.MapStatus;
import app.taxi.map.MovingCarMarker;
import app.map.api.MapMarker;
import app.report.AppLogger;
import route2.DirectionQuery;
import route2.DirectionQueryAlt;
import route2.DirectionQueryDefault;
import app.sctx.upload.SctxState;
import app.ui.SpannableTextBuilder;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 地图页面基类
 **/
public abstract class BaseMapFragment extends BaseFragment {

    /**
     * Bundle key for the bottom padding that onCreate stores and onMapLoaded later hands to
     * zoomToSpan as the bottom inset.
     */
    public static final String KEY_BOTTOM_OFFSET = "BOTTOM_OFFSET";
    /**
     * Bundle key for the top offset; onCreate adds 30 dp to the argument, so an argument of 100 px
     * on a screen where 1 dp is 3 px gives a topOffset of 190.
     */
    public static final String KEY_TOP_OFFSET = "TOP_OFFSET";
    public static final String KEY_ETA_PACKAGE_RIDE_ONE = "ETA_PACKAGE_RIDE_ONE";
    public static final String KEY_ETA_PACKAGE_RIDE_TWO = "ETA_PACKAGE_RIDE_TWO";
    /**
     * Bundle key for the BasicRouteEntity whose start and end points hasStationRide requires and
     * the station branch routes from and to.
     */
    public static final String KEY_BASIC_ROUTE_ENTITY = "BASIC_ROUTE_ENTITY";
    /**
     * Z index for highlighted route segments; dimmed segments use Z_INDEX_LOW so the highlighted
     * line is always drawn above them where they overlap.
     */
    public static final int Z_INDEX_HIGH = 6;
    public static final int Z_INDEX_LOW = 5;
    /**
     * Sentinel for driverETA in drawRouteAndMarkers meaning no pickup time is known; with a
     * positive distance it selects the distance-only start label. It is matched with
     * Double.compare, so only exactly -10010.0 counts.
     */
    public static final int PASS_TIME_UNSET = -10010;

    /**
     * Recreated on every onCreateView; any earlier instance is destroyed first.
     */
    public DiDaMapView mapView;
    /**
     * Markers added straight to the map; clearMapOverlays removes each non-null entry and empties
     * the list.
     */
    public List<IMarker> markers = new ArrayList<>();
    /**
     * Routes and polylines added to the map, including every dotted connector; cleared together
     * with markers by clearMapOverlays.
     */
    public List<MapMarker> overlays = new ArrayList<>();
    public int bottomHeight;
    /**
     * Bottom padding used when the map first fits its bounds; read from the arguments and
     * changeable through setPadding2.
     */
    public int bottomOffset;
    /**
     * Zero means not yet set: onCreate only fills it while it is still 0, so a value from
     * setTopOffset or a subclass made earlier is kept as given.
     */
    public int topOffset = 0;
    /**
     * View-based markers go through this helper rather than the markers list; clearMapOverlays
     * asks it to clear them as well.
     */
    public MapPassengerMarkers markerHelper = new MapPassengerMarkers();
    public FrameLayout mapContainer;

    /**
     * Start and destination of the ride shown on the map; onCreate copies them from rideEntity
     * unless isFromPoiFixed is true.
     */
    public MapPointEntity startPoi;
    public MapPointEntity destPoi;
    /**
     * Middle points of a third plan; they join the server waypoint request only when midPoi2 is
     * non-null.
     */
    public MapPointEntity midPoi1;
    public MapPointEntity midPoi2;
    /**
     * Driver's own start and end from the arguments; when both have coordinates the driver page
     * routes from the driver start to the passenger start and from the passenger end to the driver
     * end.
     */
    public MapPointEntity fromPoint;
    public MapPointEntity toPoint;
    /**
     * Start and end of the other ride in a multi-ride, filled from that ride's map line in
     * drawRouteAndMarkers and then labelled and sent in the waypoint request.
     */
    public MapPointEntity passengerStartPoi;
    public MapPointEntity passengerEndPoi;
    public String fromType = "0";

    /**
     * Chosen once per instance from the feature flag; requestRecommendRoute uses it for
     * departure-time route queries.
     */
    public DirectionQuery directionQuery = AbTestFeatures.INSTANCE.isPassengerHomeTxWebServiceEnabled()
            ? new DirectionQueryAlt() : new DirectionQueryDefault();

    /**
     * Receives distance and duration results from calculateDriverDistance, requestRecommendRoute
     * and handleTencentRoute; several of those paths skip reporting when it is null.
     */
    public RoutePlanListener routePlanListener;
    /**
     * Route results kept between asynchronous callbacks: routeSeg1 to routeSeg6 are filled by
     * segIndex in drawSegmentRoute and joined in drawRoutes; routeSeg7 is the main route,
     * routeSeg8 the driver-start leg and routeSeg9 the passenger-end leg from drawRouteSegment.
     */
    public RouteEntity routeSeg1, routeSeg2, routeSeg3, routeSeg4, routeSeg5, routeSeg6, routeSeg7, routeSeg8, routeSeg9;
    /**
     * Origin of the driver-start leg and end of the passenger-end leg, kept so the dotted
     * connectors can reach from these exact points to the first and last road points of the
     * routes.
     */
    public LatLng lastDriverStart;
    public LatLng lastPassengerEnd;
    /**
     * When true, requestRoutePois hands a four-to-six point list to requestDriverToStartRoute
     * instead of drawFourToSixPois, and drawPoisWithDriver adds a dotted line from the current
     * location.
     */
    public boolean isRouteSplit;
    /**
     * When true, drawRouteAndMarkers requests a road route for combined statuses of 13 and below
     * instead of drawing the curved arrow.
     */
    public boolean useAppRadar = true;
    /**
     * Makes requestDriverToStartRoute start from fromPoint instead of the current location, and
     * keeps drawPoisWithDriver from skipping to the second point.
     */
    public boolean useFromPoi;
    /**
     * Stops onCreate from overwriting startPoi and destPoi from the ride and enables the
     * four-to-six point branch in requestRoutePois.
     */
    public boolean isFromPoiFixed = false;
    public RideEntity rideEntity;
    /**
     * Plan start time of the other ride in a multi-ride; requestRoutePois uses it for the
     * passenger plan and falls back to this ride's time when it is empty.
     */
    public String multiRidePlanStartTime;
    public BasicRouteEntity basicRouteEntity;
    /**
     * Obtained from the activity-scoped provider, so fragments in the same activity share its
     * route totals, segment checker and ETA LiveData.
     */
    public DriverPreMapVM preMapVm;

    /**
     * The two rides of a double booking; findRideByPoint dereferences both, so they must be set
     * before drawFourToSixPois runs.
     */
    public RideEntity firstRide;
    public RideEntity secondRide;
    public MapViewCreatedListener mapViewCreatedListener;
    /**
     * Reference to the most recently added road route; each draw overwrites it while overlays
     * keeps every route for clearing.
     */
    public MapMarker routeLine;
    /**
     * Arrow and straight-line overlays for low statuses; they are removed before a road route is
     * drawn so the two styles never show at once.
     */
    public MapMarker passengerRouteLine;
    public MapMarker passengerRouteOverlay;
    /**
     * dottedLine tracks the latest dotted connector; dottedLineEnd is only replaced by connectors
     * to the driver's end, so there is at most one of those.
     */
    public MapMarker dottedLine;
    public MapMarker dottedLineEnd;
    public IMarker startMarker;
    /**
     * Moving car marker built once by createRouteHelper and released by releaseRouteHelper.
     */
    public MovingCarMarker routeHelper;
    public MapInteractionListener mapStatusListener;
    public String lastRideId;
    /**
     * cacheKeyB goes to markerHelper for the double-passenger labels; requestDriverToStartRoute
     * resets lastPoiKeyB and cacheKeyB to empty when it cannot send its request.
     */
    public String lastPoiKeyA = "";
    public String lastPoiKeyB = "";
    /**
     * Set once the map reports it has loaded.
     */
    public boolean mapLoaded = false;
    public IMarker driverMarker;
    /**
     * Server waypoint lists keyed by ride id, so a second requestRoutePois for the same ride
     * redraws without a network call; onCreateView makes a fresh map, so each new view starts
     * empty.
     */
    public Map<String, List<MapPointEntity>> poisCache;
    public String cacheKeyA = "";
    public String cacheKeyB = "";
    /**
     * Ride id to route request time in seconds, read by handleTencentRoute; an entry missing or at
     * zero or below makes it report the raw values. Cleared in onDestroy.
     */
    public HashMap<String, Long> routeDistanceTimes = new HashMap<>();
    // 1: 按可见高度平移地图；2: 通知地图动画结束
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int visibleHeight = msg.arg1;
                // Half the visible height minus topOffset: a visible height of 800 and topOffset
                // 190 give 400 - 190 = 210 px to animateToScreenPoint; a result of 0 or less
                // leaves the map where it is.
                int offset = visibleHeight / 2;
                if ((offset - topOffset) > 0) {
                    MapUtils.animateToScreenPoint(mapView.getDdMap(), 0, offset - topOffset);
                }
            } else if (msg.what == 2) {
                EventBusHelper.post(new MapAnimationComplete());
            }
        }
    };

    /**
     * Set to true in drawRoutes the first time routeSeg4 is present while isFromPoiFixed is true;
     * nothing in this class sets it back to false.
     */
    public boolean routeEtaShown = false;

    /** Passenger route style from the dynamic config; subclasses set it before onCreate. */
    public boolean routeStyleEnabled = true;

    /** Extra map offset of the page; 0 unless a page needs one. */
    public int getDefaultOffset() {
        return 0;
    }

    /** Stores the bottom offset; pages that refit the map on it override this. */
    public void setPadding2(int bottomOffset) {
        this.bottomOffset = bottomOffset;
    }

    /** Called once the route view is set up; pages override it to react. */
    public void onRouteReady() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each argument key is optional; without arguments every field keeps whatever the subclass
        // or setters already assigned.
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            fromType = arguments.getString("from_type");
            lastRideId = arguments.getString("last_ride_id");
            rideEntity = (RideEntity) arguments.getSerializable("ride_entity");
            basicRouteEntity = (BasicRouteEntity) arguments.getSerializable(KEY_BASIC_ROUTE_ENTITY);
            toPoint = (MapPointEntity) arguments.getSerializable("toPoint");
            fromPoint = (MapPointEntity) arguments.getSerializable("fromPoint");
            // A fixed POI takes precedence, so the ride's own points are only copied when
            // isFromPoiFixed is false.
            if (rideEntity != null && !isFromPoiFixed) {
                destPoi = rideEntity.getTo_poi();
                startPoi = rideEntity.getFrom_poi();
            }
            // Missing key gives 0, which means no bottom padding when the map first fits its
            // bounds.
            bottomOffset = arguments.getInt(KEY_BOTTOM_OFFSET);
            if (topOffset == 0) {
                // The 30 dp is added on top of the caller's offset, and a missing key still yields
                // 30 dp.
                topOffset = arguments.getInt(KEY_TOP_OFFSET) + (int) ScreenUtil.dpToPx(30.0F);
            }
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        // Order matters below: the map must exist before listeners attach, preMapVm before
        // updatePreMapVm and its observer, and poisCache before initMapData, which subclasses use
        // to start drawing.
        View view = inflater.inflate(R.layout.common_map, container, false);
        mapContainer = view.findViewById(R.id.base_map_container);
        // A map view from an earlier view creation is destroyed before it is replaced, so only one
        // instance stays alive.
        if (mapView != null) {
            mapView.onDestroy();
        }
        mapView = new DiDaMapView(getContext(), TYPE.TENCENT, null, MapUtils.createMyLocationStyle());
        mapContainer.addView(mapView);
        // A listener set through setMapInteractionListener before the view existed is attached to
        // the new map here.
        if (mapStatusListener != null) {
            mapView.getDdMap().addOverlay(mapStatusListener);
        }
        // Scoped to the activity rather than the fragment, so the same DriverPreMapVM survives
        // view recreation and is shared between fragments of one activity.
        preMapVm = new ViewModelProvider(getActivity()).get(DriverPreMapVM.class);
        updatePreMapVm();
        // Observed with the view lifecycle owner, so ETA routes are only drawn while a view exists
        // and observation stops in onDestroyView.
        preMapVm.etaRouteLiveData.observe(getViewLifecycleOwner(), entity -> drawEtaRoute(entity));
        poisCache = new HashMap<>();
        setupMapLoadedListener();
        initMapData();
        return view;
    }

    /**
     * Plain start label used when the driver route request fails and by drawDriverRoute for big
     * statuses 40 to 80; it sits at z 22 above the route labels.
     */
    public void showStartMarker() {
        // Without a start coordinate or a context nothing is drawn and startMarker keeps its
        // earlier value.
        if (startPoi == null || startPoi.getDDLatLng() == null || getContext() == null) {
            return;
        }
        PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
        poiTextView.setPoiInfo(startPoi.getShort_address(), R.drawable.starting_point_passenger);
        // The label is rendered to a bitmap, so later changes to poiTextView do not reach the map
        // marker.
        BitmapDescriptor bd = BitmapDescriptorFactory.fromView(poiTextView);

        IMarker startMarker = mapView.getDdMap().addMarker(
                new MarkerOptions2()
                        .anchor(0.5f, 0.5f)
                        .zIndex(22)
                        .setIconFromBitmap(mapView.getType(), bd.getBitmap(getContext()))
                        .position(startPoi.getDDLatLng())
        );
        // Kept in both places: startMarker for direct access and markers so clearMapOverlays
        // removes it.
        this.startMarker = startMarker;
        markers.add(startMarker);
    }

    public boolean hasStationRide() {
        // True only when the ride carries station POIs for both ends and basicRouteEntity has both
        // driver points; any missing piece makes callers fall back to the non-station drawing.
        if (rideEntity != null && rideEntity.getRideStationEntity() != null
                && rideEntity.getRideStationEntity().getFrom_poi() != null
                && rideEntity.getRideStationEntity().getTo_poi() != null
                && basicRouteEntity != null && basicRouteEntity.getStart_point() != null
                && basicRouteEntity.getEnd_point() != null) {
            return true;
        }
        return false;
    }

    /**
     * driverETA is in seconds and driverDistance in meters; a negative value in either suppresses
     * the distance label, and PASS_TIME_UNSET as driverETA asks for the distance-only label. Any
     * exception is printed and stops the pass, which can leave a partly drawn map.
     */
    public void drawRouteAndMarkers(LatLng driverFromPoint, double driverETA, double driverDistance, boolean isMulti) {
        try {
            if (driverFromPoint != null) {
                // Point status 1 marks the driver origin; 2 and 3 mark the passenger start and end
                // and 4 the driver end, and these statuses travel into each ReqWayPoint.
                driverFromPoint.setPointStatus(1);
            }

            // The larger of the two statuses drives the later gates; passenger 30 and driver 40
            // give 40.
            int status = rideEntity.getPassenger_status() > rideEntity.getDriver_status() ? rideEntity.getPassenger_status() :
                    rideEntity.getDriver_status();
            // These returns happen before clearMapOverlays, so a ride without start or destination
            // coordinates leaves the previous drawing in place.
            if (startPoi == null || startPoi.newGetDDLatLng() == null) {
                return;
            }
            if (destPoi == null || destPoi.newGetDDLatLng() == null) {
                return;
            }

            CharSequence startBottomShortInfo = "";
            CharSequence detailsShortInfo = "";
            CharSequence subDetailsShortInfo = "";

            if (driverDistance >= 0 && driverETA >= 0) {
                // Within 100 m or 60 s the fixed near-start label replaces the distance text, for
                // single and multi rides alike.
                if (driverDistance <= 100 || driverETA <= 60) {
                    startBottomShortInfo = "已在乘客起点附近";
                } else {
                    if (isMulti) {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendSizedColored("建议", 14, getResources().getColor(R.color.color_23292F));
                        // Suggested departure is the plan start in seconds minus the ETA,
                        // converted back to milliseconds: a plan start at 08:30:00 with an ETA of
                        // 1500 s gives 08:05:00.
                        String departTime = DateUtils2.formatClockTime(
                                (long) (DateUtils2.parseTimeMillis(rideEntity.getPlan_start_time()) / 1000L - driverETA) * 1000L);
                        builder.appendSizedColored(departTime, 14, getResources().getColor(R.color.color_FF7700, null));
                        builder.appendSizedColored("出发", 14, getResources().getColor(R.color.color_23292F));

                        detailsShortInfo = builder.build();

                        SpannableTextBuilder subBuilder = new SpannableTextBuilder(getContext());
                        subBuilder.appendSizedColored("预计", 12, getResources().getColor(R.color.color_4d535a, null));
                        // The cast applies to driverETA before dividing: 4500 s gives 75 minutes,
                        // shown as 1 hour and 15 minutes; below 3600 s only the minutes part
                        // appears.
                        int minutes = (int) driverETA / 60;
                        if ((minutes / 60) > 0) {
                            subBuilder.appendSizedColored(String.valueOf(minutes / 60) + "小时", 12, getResources().getColor(R.color.color_FF7700, null));
                        }
                        subBuilder.appendSizedColored(String.valueOf(minutes % 60) + "分钟", 12, getResources().getColor(R.color.color_FF7700, null));
                        subBuilder.appendSizedColored("接上乘客", 12, getResources().getColor(R.color.color_4d535a, null));
                        subDetailsShortInfo = subBuilder.build();

                    } else {
                        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                        builder.appendSizedColored("距起点", 12, getResources().getColor(R.color.color_4d535a, null));
                        // Meters to kilometers with one decimal, so 12340 m shows as 12.3.
                        builder.appendSizedBoldColored(NumberUtils.formatOneDecimal((float) (driverDistance / 1000.0)), 12, getResources().getColor(R.color.color_FE5101, null));
                        builder.appendSizedColored("公里, ", 12, getResources().getColor(R.color.color_4d535a, null));

                        int minutes = (int) driverETA / 60;
                        if ((minutes / 60) > 0) {
                            builder.appendSizedBoldColored(String.valueOf(minutes / 60), 12, getResources().getColor(R.color.color_FE5101, null));
                            builder.appendSizedColored("小时", 12, getResources().getColor(R.color.color_4d535a, null));
                        }
                        builder.appendSizedBoldColored(String.valueOf(minutes % 60), 12, getResources().getColor(R.color.color_FE5101, null));
                        builder.appendSizedColored("分钟", 12, getResources().getColor(R.color.color_4d535a, null));

                        startBottomShortInfo = builder.build();
                    }
                }
            }
            // Checked after the ETA branch so it overrides any earlier label when only a positive
            // distance is known.
            if (Double.compare(driverETA, PASS_TIME_UNSET) == 0 && driverDistance > 0) {
                SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
                builder.appendSizedColored("距起点", 12, getResources().getColor(R.color.color_4d535a, null));
                builder.appendSizedBoldColored(NumberUtils.formatOneDecimal((float) (driverDistance / 1000.0)), 12, getResources().getColor(R.color.color_FF7700, null));
                builder.appendSizedColored("公里", 12, getResources().getColor(R.color.color_4d535a, null));
                startBottomShortInfo = builder.build();
            }

            // Everything from the previous pass is removed first, so repeated calls do not stack
            // markers or routes.
            clearMapOverlays();

            LatLng startLatLng = startPoi.newGetDDLatLng();
            startLatLng.setPointStatus(2);

            LatLng destLatLng = destPoi.newGetDDLatLng();
            destLatLng.setPointStatus(3);

            // Three branches follow: driver page with big status below 20 builds the selectable
            // start bubble, passenger pages draw passenger markers, and driver pages at 20 and
            // above draw fixed start and end labels.
            if (isDriverPage() && rideEntity.getBigStatus() < 20) {
                if (getContext() != null) {
                    boolean isRightPoi;

                    // The start bubble is placed away from the route: since start > (start +
                    // other) / 2 holds exactly when start > other, isRightPoi is true when the
                    // start has a greater longitude than the midpoint of destination and driver
                    // end.
                    if (toPoint != null) {
                        LatLng compareLngLat = new LatLng((destPoi.getDDLatLng().getBDLatLng().lat + toPoint.getDDLatLng().getBDLatLng().lat) / 2,
                                (destPoi.getDDLatLng().getBDLatLng().lng + toPoint.getDDLatLng().getBDLatLng().lng) / 2);

                        isRightPoi = startPoi.getDDLatLng().lng > (startPoi.getDDLatLng().lng + compareLngLat.lng) / 2;
                    } else {
                        // Without a driver end the comparison is simply start longitude against
                        // destination longitude.
                        isRightPoi = startPoi.getDDLatLng().lng > (startPoi.getDDLatLng().lng + destPoi.getDDLatLng().lng) / 2;
                    }
                    View rootView;
                    if (isMulti) {
                        // Multi rides use the two-line layouts; isRightPoi picks the _left
                        // variant, matching the mirrored anchor computed below.
                        rootView = View.inflate(getContext(), isRightPoi ? R.layout.layout_select_start_poi_double_left : R.layout.layout_select_start_poi_double_right, null);
                    } else {
                        rootView = View.inflate(getContext(), isRightPoi ? R.layout.layout_select_start_poi_left : R.layout.layout_select_start_poi_right, null);
                    }
                    if (rootView == null) {
                        return;
                    }
                    LinearLayout llPoi = rootView.findViewById(R.id.ll_select_start_point);
                    TextView tvStart = rootView.findViewById(R.id.tv_start);
                    StrokeTextView startPoiNameView = rootView.findViewById(R.id.tv_poi);
                    TextView tvPlanTime = rootView.findViewById(R.id.tv_plan_time);
                    // The name is filled and hidden; it only becomes visible when the bubble shows
                    // route information instead of the name.
                    startPoiNameView.setText(StrokeTextView.wrapPoiName(buildAddress(true, startPoi.getShort_address())));
                    startPoiNameView.setVisibility(View.GONE);
                    llPoi.setVisibility(View.VISIBLE);
                    if (tvPlanTime != null) {
                        // The plan-time line needs the feature flag, a plan time in the view model
                        // and a single ride; it also swaps the bubble background.
                        if (AbTestFeatures.INSTANCE.isDriverPreviewDetailTimeDescEnabled() && preMapVm != null && !TextUtils.isEmpty(preMapVm.getPlanStartTime()) && !isMulti) {
                            llPoi.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bubble_map_one_way2));
                            tvPlanTime.setText(preMapVm.getPlanStartTime());
                            tvPlanTime.setVisibility(View.VISIBLE);
                        } else {
                            tvPlanTime.setVisibility(View.GONE);
                        }
                    }

                    boolean isRoutePoi = false;
                    // The route-information bubble needs a known driver origin and either a multi
                    // ride or a non-empty distance label; it then gets its own large destination
                    // marker, while the other case puts the start name in the bubble and a side
                    // destination bubble opposite.
                    if (driverFromPoint != null && (isMulti || !TextUtils.isEmpty(startBottomShortInfo))) {
                        isRoutePoi = true;

                        if (isMulti) {
                            llPoi.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bubble_map_one_way5));

                            tvStart.setText(detailsShortInfo);
                            TextView subTvStart = rootView.findViewById(R.id.tv_sub_start);
                            subTvStart.setText(subDetailsShortInfo);
                        } else {
                            tvStart.setText(startBottomShortInfo);
                        }
                        startPoiNameView.setVisibility(View.VISIBLE);
                        // The destination view computes its own anchor from its address text and
                        // icon.
                        SuperPoiTextViewMax destPoiView = new SuperPoiTextViewMax(getContext(), null, isRightPoi);
                        float[] anchor = destPoiView.computeAnchor(buildAddress(false, destPoi.getShort_address()),
                                R.drawable.end_point_passenger_new_large2);
                        MarkerOptions2 options = new MarkerOptions2().anchor(anchor[0], anchor[1]).zIndex(20).view(mapView.getType(), destPoiView).clickable(false).position(destPoi.newGetDDLatLng());
                        markerHelper.addMarker(mapView, options);
                    } else {
                        tvStart.setText(StrokeTextView.wrapPoiName(buildAddress(true, startPoi.getShort_address())));

                        drawStartEndPoiSide(isRightPoi, destPoi);
                    }
                    ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
                    ivIcon.setImageResource(passengerStartPoi != null ? R.drawable.starting_point_passenger2
                            : R.drawable.starting_point_passenger_new_large);
                    // These views are never attached to a window, so each is measured with an
                    // AT_MOST 10000 spec to get its natural size before anchors are taken from the
                    // measured values.
                    llPoi.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    startPoiNameView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    ConstraintLayout consImage = rootView.findViewById(R.id.cons_image);
                    ImageView ivBottom = rootView.findViewById(R.id.iv_bottom);
                    consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    ivBottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    rootView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                    // The anchor lands on the middle of the bottom image: bubble 60 + image block
                    // 40 - half of a 10 px bottom = 95 over a root height of 100 gives 0.95.
                    float anchorY = ((float) (llPoi.getMeasuredHeight() + consImage.getMeasuredHeight() -
                            (double) ivBottom.getMeasuredHeight() / 2)) / (float) rootView.getMeasuredHeight();
                    if (isMulti) {
                        // Multi layouts use a fixed 5 dp rise instead of half the bottom image.
                        anchorY = ((float) (llPoi.getMeasuredHeight() + consImage.getMeasuredHeight() -
                                ScreenUtil.dpToPx(5))) / (float) rootView.getMeasuredHeight();
                    }
                    // Horizontal anchor is the center of the icon for route bubbles and of the
                    // image block otherwise, as a fraction of the root width; a 30 px icon in a
                    // 200 px view gives 0.075.
                    float anchorX = isRoutePoi ? ((float) ivIcon.getMeasuredWidth() / 2) / rootView.getMeasuredWidth() :
                            ((float) consImage.getMeasuredWidth() / 2) / rootView.getMeasuredWidth();
                    // Mirrored for right-side layouts, so 0.075 becomes 0.925.
                    anchorX = isRightPoi ? (1 - anchorX) : anchorX;
                    // Order type 8 replaces the bubble with the two-line station version from
                    // drawDoubleLinePoi.
                    if (rideEntity.getOrderType() == 8) {
                        drawDoubleLinePoi(isRightPoi, driverETA);
                    } else {
                        MarkerOptions2 options = new MarkerOptions2().anchor(anchorX, anchorY).zIndex(19).view(mapView.getType(), rootView).clickable(false).position(startPoi.newGetDDLatLng());
                        markerHelper.addMarker(mapView, options);
                    }
                }
            } else if (!isDriverPage()) {
                // The host activity refreshes itself first when it implements PageDescriptor.
                if (getContext() instanceof PageDescriptor) {
                    ((PageDescriptor) getContext()).refresh();
                }
                if (hasStationRide()) {
                    drawStartPoiPair();
                } else {
                    drawPassengerPoi();
                }

            } else {
                // Arrow overlays from a low-status drawing are removed before the fixed labels go
                // on.
                if (passengerRouteLine != null) {
                    passengerRouteLine.remove();
                }
                if (passengerRouteOverlay != null) {
                    passengerRouteOverlay.remove();
                }

                PassengerPreOnRoadPoiView poiView = new PassengerPreOnRoadPoiView(getContext(), null, true);
                poiView.setPoiInfo(startPoi.getShort_address(), R.drawable.starting_point_upper_passenger);
                ConstraintLayout consImage = poiView.findViewById(R.id.cons_image);
                ImageView ivBottom = poiView.findViewById(R.id.iv_bottom);
                StrokeTextView startPoiNameView = poiView.findViewById(R.id.tv_psg_unpaid_poi);
                poiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                startPoiNameView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                // Horizontal anchor centers on the name text width rather than the whole label.
                float anchorX = startPoiNameView.getMeasuredWidth() / 2.f / poiView.getMeasuredWidth();
                float anchorY = ((float) (consImage.getMeasuredHeight() -
                        (double) ivBottom.getMeasuredHeight() / 2)) / (float) poiView.getMeasuredHeight();
                // The start label is only added at big status 90; the destination label below is
                // added at every status in this branch.
                if (rideEntity != null && rideEntity.getBigStatus() == 90) {
                    IMarker startPoiMarker = mapView.getDdMap()
                            .addMarker(new MarkerOptions2().anchor(anchorX, anchorY).zIndex(15).view(mapView.getType(), poiView).position(startPoi.getDDLatLng()));
                    markers.add(startPoiMarker);
                }

                PassengerPreOnRoadPoiView endPoiView = new PassengerPreOnRoadPoiView(getContext(), null, true);
                endPoiView.setPoiInfo(destPoi.getShort_address(), R.drawable.end_point);
                ConstraintLayout consImage2 = endPoiView.findViewById(R.id.cons_image);
                ImageView ivBottom2 = endPoiView.findViewById(R.id.iv_bottom);
                endPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                consImage2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                ivBottom2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                float anchorY2 = ((float) (consImage2.getMeasuredHeight() -
                        (double) ivBottom2.getMeasuredHeight() / 2)) / (float) endPoiView.getMeasuredHeight();
                IMarker endPoiMarker = mapView.getDdMap()
                        .addMarker(new MarkerOptions2().anchor(0.5f, anchorY2).zIndex(15).view(mapView.getType(), endPoiView).position(destPoi.getDDLatLng()));
                markers.add(endPoiMarker);

                // Adds the driver route or, for higher big statuses, only the start marker.
                drawDriverRoute();
            }

            // 拼单时取另一单的起终点
            if (rideEntity.getMulti_ride() != null && ((status <= 80 && isDriverPage()) || (status < 80 && !isDriverPage()))) {
                MultiRideEntity multiRide = rideEntity.getMulti_ride();
                boolean isFirst = rideEntity.getId().equals(String.valueOf(multiRide.getRide_id1()));
                MapLineEntity multiMap = isFirst ? multiRide.getMap_line2() : multiRide.getMap_line1();
                multiRidePlanStartTime = isFirst ? multiRide.getPlan_start_time2() : multiRide.getPlan_start_time1();
                if (multiMap != null) {
                    passengerStartPoi = multiMap.getFrom_poi();
                    passengerEndPoi = multiMap.getTo_poi();
                }
            }

            // Statuses of 90 and above stop here, except 93, so only markers remain.
            if (status >= 90 && status != 93) {
                return;
            }
            // Other ride's start and end labels on driver pages below 70, at z 20 and 21 so the
            // end sits above the start.
            if (isDriverPage() && status < 70) {
                if (passengerStartPoi != null) {
                    PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
                    poiTextView.setPoiInfo(passengerStartPoi != null && passengerStartPoi.getShort_address() != null
                            ? passengerStartPoi.getShort_address()
                            : "", R.drawable.icon_map_start_point);
                    MarkerOptions2 options = new MarkerOptions2().anchor(0.5f, 0.3f).zIndex(20).view(mapView.getType(), poiTextView).clickable(false).position(passengerStartPoi.newGetDDLatLng());
                    markerHelper.addMarker(mapView, options);
                }

                if (passengerEndPoi != null) {
                    PoiTextViewPro endPoiTextView = new PoiTextViewPro(getContext(), null);
                    endPoiTextView.setPoiInfo(passengerEndPoi != null && passengerEndPoi.getShort_address() != null ?
                            passengerEndPoi.getShort_address() : "", R.drawable.icon_map_end_point);
                    MarkerOptions2 options = new MarkerOptions2().anchor(0.5f, 0.3f).zIndex(21).view(mapView.getType(), endPoiTextView).clickable(false).position(passengerEndPoi.newGetDDLatLng());
                    markerHelper.addMarker(mapView, options);
                }
            }

            if (isDriverPage()) {
                // Driver status 40 draws no routes at all.
                if (rideEntity.getDriver_status() == 40) {
                    return;
                }

                // With route planning enabled and status below 20, each leg goes through
                // requestDriverPreRoute for the plan time and is recorded with saveRouteData for
                // ETA tracking.
                if (ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled() && status < 20) {

                    // With another passenger to pick up, the server decides the waypoint order and
                    // drawing follows its response.
                    if (this.passengerStartPoi != null && hasRouteForPassenger()) {
                        requestRoutePois(true, false);
                        return;
                    }
                    // The view-model totals and checkers are reset before a new set of legs is
                    // recorded, so distances and durations are not added to the previous pass.
                    resetPreMapState();
                    requestDriverPreRoute(startLatLng, destLatLng, true, false);
                    saveRouteData("passengerRoute", startLatLng, destLatLng);

                    // With both driver endpoints there are three legs: the highlighted passenger
                    // route, the driver start to pickup leg (isStart true) and the drop-off to
                    // driver end leg.
                    if (fromPoint != null && fromPoint.newGetDDLatLng() != null
                            && toPoint != null && toPoint.newGetDDLatLng() != null) {
                        // 司机起点 -> 乘客起点
                        LatLng fromLatLng = fromPoint.newGetDDLatLng();
                        fromLatLng.setPointStatus(1);
                        requestDriverPreRoute(fromLatLng, startLatLng, false, true);
                        saveRouteData("driverFromToPassengerFrom", fromPoint.newGetDDLatLng(), startLatLng);

                        // 乘客终点 -> 司机终点
                        LatLng toLatLng = toPoint.newGetDDLatLng();
                        toLatLng.setPointStatus(4);
                        requestDriverPreRoute(destLatLng, toLatLng, false, false);
                        saveRouteData("passengerTo2DriverTo", destLatLng, toPoint.newGetDDLatLng());
                        return;
                    }
                    // With only the current driver origin there are two legs; a null origin is
                    // ignored by saveRouteData.
                    requestDriverPreRoute(driverFromPoint, startLatLng, false, true);
                    saveRouteData("driverFromToPassengerFrom", driverFromPoint, startLatLng);
                    return;
                }

                // Without route planning the server waypoint path is only taken below status 70.
                if (passengerStartPoi != null && hasRouteForPassenger() && status < 70) {
                    requestRoutePois(true, false);
                    return;
                }

                resetPreMapState();

                // Main route is highlighted at z 6 and stored as routeSeg7 by drawRouteSegment.
                drawRoute(startLatLng, destLatLng, true, 6, false, true);
                saveRouteData("passengerRoute", startLatLng, destLatLng);

                if (fromPoint != null && fromPoint.newGetDDLatLng() != null
                        && toPoint != null && toPoint.newGetDDLatLng() != null
                        && status < 20) {
                    // 司机起点 -> 乘客起点
                    LatLng fromLatLng = fromPoint.newGetDDLatLng();
                    fromLatLng.setPointStatus(1);
                    // The grey legs at z 5 become routeSeg8 and routeSeg9, and dotted connectors
                    // join them to the main route once results arrive.
                    drawRouteSegment(fromLatLng, startLatLng, false, 5, false, true, false);
                    saveRouteData("driverFromToPassengerFrom", fromPoint.newGetDDLatLng(), startLatLng);

                    // 乘客终点 -> 司机终点
                    destLatLng.setPointStatus(3);
                    LatLng toLatLng = toPoint.newGetDDLatLng();
                    toLatLng.setPointStatus(4);
                    drawRouteSegment(destLatLng, toLatLng, false, 5, false, false, false);
                    saveRouteData("passengerTo2DriverTo", destLatLng, toPoint.newGetDDLatLng());
                    return;
                }

                // The current driver origin is only used when fromPoint has no coordinates.
                if ((fromPoint == null || fromPoint.newGetDDLatLng() == null)
                        && driverFromPoint != null) {
                    driverFromPoint.setPointStatus(1);
                    drawRouteSegment(driverFromPoint, startLatLng, false, 5, false, true, false);
                    saveRouteData("driverFromToPassengerFrom", driverFromPoint, startLatLng);
                }
                return;
            }

            // On passenger pages no route is drawn for passenger status 30 to 59 when the driver
            // status is not 70 and either the driver status is 40 or more or the plan start is at
            // most 30 minutes away; passenger 30, driver 20 and a start 25 minutes away returns
            // here.
            if (rideEntity.getPassenger_status() >= 30 && rideEntity.getPassenger_status() < 60
                    && rideEntity.getDriver_status() != 70
                    && (rideEntity.getDriver_status() >= 40
                    || DateUtils2.minutesUntilServerTime(rideEntity.getPlan_start_time()) <= 30L)) {
                return;
            }

            if (status <= 13) {
                // Statuses of 13 and below get either a requested road route or a curved arrow
                // with a straight two-point line between start and destination.
                if (useAppRadar) {
                    requestRadarRoute(startLatLng, destLatLng);
                    return;
                }
                if (routeLine != null) {
                    routeLine.remove();
                }
                if (dottedLine != null) {
                    dottedLine.remove();
                }
                if (passengerRouteLine != null) {
                    passengerRouteLine.remove();
                }
                if (passengerRouteOverlay != null) {
                    passengerRouteOverlay.remove();
                }
                // Control point for the curve of the arrow between start and destination.
                LatLng midLngLat = MapUtils.getControlPoint(startLatLng, destLatLng);
                ArrowOptions arrowOptions = new ArrowOptions(
                        startLatLng, destLatLng, midLngLat,
                        8,
                        Color.parseColor("#0F57FF"),
                        10
                );
                // Kept in passengerRouteLine rather than overlays, so road-route draws can remove
                // it by reference.
                passengerRouteLine = markerHelper.addOverlay(mapView, arrowOptions);

                List<LatLng> rectanglePoints = new ArrayList<>();
                rectanglePoints.add(startLatLng);
                rectanglePoints.add(destLatLng);

                BrokenLineBuilder rectanglePolyline = new BrokenLineBuilder(
                        rectanglePoints,
                        Color.parseColor("#F9CCCFDD"),
                        DisplayUtils.dpToPx(1f),
                        9
                );
                // Stored separately so later road routes can remove it; clearMapOverlays does not
                // reach it through overlays.
                passengerRouteOverlay = mapView.getDdMap().addSegmentRoute(rectanglePolyline);
                return;
            }

            if (hasStationRide()) {
                // Station rides route the main line between the two stations at z 11 and add the
                // driver legs to and from those stations.
                LatLng stationStart = rideEntity.getRideStationEntity().getFrom_poi().newGetDDLatLng();
                stationStart.setPointStatus(2);
                LatLng stationEndPoi = rideEntity.getRideStationEntity().getTo_poi()
                        .newGetDDLatLng();
                stationEndPoi.setPointStatus(3);
                drawRoute(stationStart, stationEndPoi, true, 11, true, true);

                drawPassengerRoute(basicRouteEntity.getStart_point(), basicRouteEntity.getEnd_point(), stationStart,
                        stationEndPoi);
                return;
            }
            // Default passenger-page route between start and destination at z 11.
            startLatLng.setPointStatus(2);
            destLatLng.setPointStatus(3);
            drawRoute(startLatLng, destLatLng, true, 11, true, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Base pages are passenger pages; driver pages return true, which changes label layouts,
     * status thresholds and route source tags throughout.
     */
    public boolean isDriverPage() {
        return false;
    }

    /**
     * Passenger-page start and destination markers as bitmaps at z 15; both paths end by removing
     * the arrow overlay and the last referenced route and dotted line.
     */
    public final void drawPassengerPoi() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        // Big status 20 with a plan time uses the off-road start view carrying day and time; other
        // cases show the address only.
        boolean isStatus20 = rideEntity != null && rideEntity.getBigStatus() == 20;
        if (getContext() != null && rideEntity != null && rideEntity.getPlan_start_time() != null && isStatus20) {
            // Because start < (start + dest) / 2 holds exactly when start < dest, isRightPoi is
            // true when the start lies west of the destination; the end view gets the opposite
            // flag so the two labels face away from each other.
            boolean isRightPoi = startPoi.getDDLatLng().lng < (startPoi.getDDLatLng().lng + destPoi.getDDLatLng().lng) / 2;
            PassengerNotOnRoadPoiView poiView = new PassengerNotOnRoadPoiView(getContext(), null, isRightPoi);
            poiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

            ConstraintLayout consImage = poiView.findViewById(R.id.cons_image);
            ImageView ivBottom1 = poiView.findViewById(R.id.iv_bottom);

            consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            ivBottom1.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

            float startPoiAnchor;
            if ((rideEntity.getBigStatus() >= 40 && rideEntity.getBigStatus() < 70) || isStatus20) {
                // Day label and HH:mm time come from the plan start time, and the info block then
                // counts into the vertical anchor.
                poiView.setPoiInfo(startPoi.getShort_address(), DateUtils2.formatDayOnlyLabel(rideEntity.getPlan_start_time()),
                        DateUtils2.formatTimeWithPattern(rideEntity.getPlan_start_time(), "HH:mm"));
                LinearLayout llInfo = poiView.findViewById(R.id.llInfo);
                llInfo.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                // Anchor at the middle of the bottom image below image block and info block: 40 +
                // 30 - 10 / 2 = 65 over a view height of 80 gives 0.8125.
                startPoiAnchor = (consImage.getMeasuredHeight() + (float) llInfo.getMeasuredHeight() -
                        (float) ivBottom1.getMeasuredHeight() / 2) / (float) poiView.getMeasuredHeight();
            } else {
                poiView.setAddress(startPoi.getShort_address());
                startPoiAnchor = ((float) consImage.getMeasuredHeight() -
                        (float) ivBottom1.getMeasuredHeight() / 2) / (float) poiView.getMeasuredHeight();
            }
            BitmapDescriptor bg = BitmapDescriptorFactory.fromView(poiView);
            IMarker startPoiMarker = mapView.getDdMap()
                    .addMarker(new MarkerOptions2().anchor(0.5f, startPoiAnchor).zIndex(15).setIconFromBitmap(mapView.getType(), bg.getBitmap(getContext())).position(startPoi.getDDLatLng()));
            markers.add(startPoiMarker);


            PassengerPreOnRoadPoiView endPoiView = new PassengerPreOnRoadPoiView(getContext(), null, !isRightPoi);
            endPoiView.setPoiInfo(destPoi.getShort_address(), R.drawable.end_point);

            ConstraintLayout consImage2 = endPoiView.findViewById(R.id.cons_image);
            ImageView ivBottom2 = endPoiView.findViewById(R.id.iv_bottom);
            endPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            consImage2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            ivBottom2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
            float anchorY2 = ((float) (consImage2.getMeasuredHeight() -
                    (double) ivBottom2.getMeasuredHeight() / 2)) / (float) endPoiView.getMeasuredHeight();
            BitmapDescriptor endBg = BitmapDescriptorFactory.fromView(endPoiView);
            IMarker endPoiMarker = mapView.getDdMap()
                    .addMarker(new MarkerOptions2().anchor(0.5f, anchorY2).zIndex(15).setIconFromBitmap(mapView.getType(), endBg.getBitmap(getContext())).position(destPoi.getDDLatLng()));
            markers.add(endPoiMarker);


            // Only the overlays held in these fields are removed here; older entries in overlays
            // stay until clearMapOverlays.
            if (passengerRouteLine != null) {
                passengerRouteLine.remove();
            }
            if (passengerRouteOverlay != null) {
                passengerRouteOverlay.remove();
            }
            if (routeLine != null) {
                routeLine.remove();
            }
            if (dottedLine != null) {
                dottedLine.remove();
            }
            return;
        }

        // Same side rule as above for every case other than the status-20 layout.
        boolean isRightPoi = startPoi.getDDLatLng().lng < (startPoi.getDDLatLng().lng + destPoi.getDDLatLng().lng) / 2;

        PassengerPreOnRoadPoiView poiView = new PassengerPreOnRoadPoiView(getContext(), null, isRightPoi);

        poiView.setAddress(startPoi.getShort_address());
        ConstraintLayout consImage = poiView.findViewById(R.id.cons_image);
        ImageView ivBottom = poiView.findViewById(R.id.iv_bottom);
        poiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivBottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        // Image block 40 minus half of a 10 px bottom gives 35; over a 50 px view the anchor is
        // 0.7.
        float anchorY = ((float) (consImage.getMeasuredHeight() -
                (double) ivBottom.getMeasuredHeight() / 2)) / (float) poiView.getMeasuredHeight();
        BitmapDescriptor bg = BitmapDescriptorFactory.fromView(poiView);
        IMarker startPoiMarker = mapView.getDdMap()
                .addMarker(new MarkerOptions2().anchor(0.5f, anchorY).zIndex(15).setIconFromBitmap(mapView.getType(), bg.getBitmap(getContext())).position(startPoi.getDDLatLng()));
        markers.add(startPoiMarker);

        PassengerPreOnRoadPoiView endPoiView = new PassengerPreOnRoadPoiView(getContext(), null, !isRightPoi);
        endPoiView.setPoiInfo(destPoi.getShort_address(), R.drawable.end_point);
        ConstraintLayout consImage2 = endPoiView.findViewById(R.id.cons_image);
        ImageView ivBottom2 = endPoiView.findViewById(R.id.iv_bottom);
        endPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        consImage2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivBottom2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        float anchorY2 = ((float) (consImage2.getMeasuredHeight() -
                (double) ivBottom2.getMeasuredHeight() / 2)) / (float) endPoiView.getMeasuredHeight();
        BitmapDescriptor endBg = BitmapDescriptorFactory.fromView(endPoiView);
        IMarker endPoiMarker = mapView.getDdMap()
                .addMarker(new MarkerOptions2().anchor(0.5f, anchorY2).zIndex(15).setIconFromBitmap(mapView.getType(), endBg.getBitmap(getContext())).position(destPoi.getDDLatLng()));
        markers.add(endPoiMarker);


        if (passengerRouteLine != null) {
            passengerRouteLine.remove();
        }
        if (passengerRouteOverlay != null) {
            passengerRouteOverlay.remove();
        }
        if (routeLine != null) {
            routeLine.remove();
        }
        if (dottedLine != null) {
            dottedLine.remove();
        }
    }

    /**
     * Removes every overlay and direct marker, makes markerHelper drop its view markers, and
     * forgets all nine stored segments so later joins cannot reach lines from an earlier drawing.
     */
    public final void clearMapOverlays() {
        if (!overlays.isEmpty()) {
            for (MapMarker marker : overlays) {
                if (marker != null) {
                    marker.remove();
                }
            }
            overlays.clear();
        }

        if (!markers.isEmpty()) {
            for (IMarker marker : markers) {
                if (marker != null) {
                    marker.remove();
                }
            }
            markers.clear();
        }
        // View markers are owned by markerHelper, so they are cleared there rather than through
        // the markers list.
        markerHelper.clearMarkers();
        routeSeg1 = null;
        routeSeg2 = null;
        routeSeg3 = null;
        routeSeg4 = null;
        routeSeg5 = null;
        routeSeg6 = null;
        routeSeg7 = null;
        routeSeg8 = null;
        routeSeg9 = null;
    }

    /**
     * Adds a car icon rotated by angle at fromPoint, falling back to the current location; on a
     * BAIDU map the fallback is skipped, so nothing is drawn without fromPoint.
     */
    public void drawDriverIcon(float angle) {
        LatLng gg = null;
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            gg = fromPoint.getDDLatLng();
        }
        if (gg == null) {
            if (DidaMapManager.getInstance().getMapType() == TYPE.BAIDU) return;
            DDLocation location = LocationManager.getInstance().getLocation();
            if (location != null) {
                gg = location.getLatLng();
            }
        }
        if (mapView != null && mapView.getDdMap() != null && gg != null) {
            IMarker marker = mapView.getDdMap()
                    .addMarker(new MarkerOptions2()
                            .anchor(0.5f, 0.5f)
                            .flat(false)
                            .zIndex(15)
                            .icon(mapView.getType(), R.drawable.origin_driver_map_ligature)
                            .rotate(angle)
                            .position(gg));
            // Every call adds a new marker; driverMarker points at the latest and markers keeps
            // all of them for clearing.
            driverMarker = marker;
            markers.add(marker);
        }

    }

    /**
     * Implemented by pages to display one or more rides.
     */
    public abstract void showRides(RideEntity... rideEntitys);

    public void onRouteCleared() {
    }

    /**
     * Road route from the driver to the passenger start departing now, in seconds; failure falls
     * back to the plain start marker and an unrotated car, success shows an ETA label, a car
     * facing the road and a grey route at z 5.
     */
    public final void requestDriverRoute(LatLng startPoint, LatLng endPoint) {
        if (startPoint == null || endPoint == null) {
            return;
        }
        if (mapView == null || mapView.getDdMap() == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (startPoint == null || endPoint == null) {
            return;
        }

        Long departureTime = System.currentTimeMillis() / 1000;
        // Waypoint type 1 for the driver origin and 2 for the passenger start, matching the point
        // statuses used elsewhere.
        ReqWayPoint start = new ReqWayPoint(startPoint.getBD().lat, startPoint.getBDLatLng().lng, 0, 1);
        ReqWayPoint end = new ReqWayPoint(endPoint.getBD().lat, endPoint.getBD().lng, 0, 2);
        mapView.getDdMap().requestRouteBetween(false, start, end, "driverOrder", departureTime, new RouteResultCallback() {
            @Override
            public void failed(int i, String s) {
                showStartMarker();
                drawDriverIcon(0);
            }

            @Override
            public void success(
                    ArrayList<RouteEntity> routeEntities) {
                // The result is dropped when the fragment has left its activity, so nothing is
                // drawn on a detached map.
                if (routeEntities == null || routeEntities.isEmpty()
                        || getContext() == null
                        || !isAdded()) {
                    return;
                }
                boolean isMarkerLeft = true;
                // Because start > (start + dest) / 2 holds exactly when start > dest, the label
                // stays on the left when the start lies east of the destination or when any
                // coordinate is missing.
                if (startPoi != null && startPoi.getDDLatLng() != null && destPoi != null && destPoi.getDDLatLng() != null
                        && !(startPoi.getDDLatLng().lng > (startPoi.getDDLatLng().lng + destPoi.getDDLatLng().lng) / 2)) {
                    isMarkerLeft = false;
                }
                // Only the first returned route is used for distance, ETA and drawing.
                RouteEntity routeEntity = routeEntities.get(0);
                float distance = (float) routeEntity.getDistance();
                float eta = (float) routeEntity.getDuration();
                List<LatLng> points = routeEntity.getPoints();
                LatLng point = points.get(0);
                showEtaMarker(distance, eta, isMarkerLeft);
                if (point != null) {
                    if (fromPoint != null && fromPoint.newGetDDLatLng() != null) {
                        // The car faces from the driver origin toward the first road point of the
                        // route.
                        drawDriverIcon(MapMathUtils.computeBearing(fromPoint.newGetDDLatLng(), point));
                    } else {
                        drawDriverIcon(0);
                    }
                }

                List<String> arrows = new ArrayList<>();
                arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                arrows.add(toHexColor(Color.parseColor("#FF90ACED")));

                ArrayList<Bitmap> colorLines = new ArrayList<>();
                Bitmap line = BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());

                colorLines.add(line);
                colorLines.add(line);
                colorLines.add(line);
                colorLines.add(line);
                colorLines.add(line);
                // Width and offset argument is 8 dp in pixels and the second argument is the z
                // index, 5 here so the line stays below highlighted routes.
                int offsetPxInt = (int) ScreenUtil.dpToPx(8);
                TrafficLineOptions options = new TrafficLineOptions(offsetPxInt,
                        5,
                        false,
                        true,
                        true,
                        colorLines,
                        null,
                        null);
                MapMarker driverRouteLine = mapView.getDdMap().addRoute(routeEntity, options);
                overlays.add(driverRouteLine);
            }
        });
    }

    /**
     * Road route between passenger start and destination with waypoint types 2 and 3; a failure
     * draws nothing, and success adds a blue textured line at z 6 with arrow colors.
     */
    public final void requestRadarRoute(LatLng startLatLng, LatLng endLatLng) {
        if (startLatLng == null || endLatLng == null) {
            return;
        }

        Long departureTime = System.currentTimeMillis() / 1000;
        ReqWayPoint start = new ReqWayPoint(startLatLng.getBD().lat, startLatLng.getBDLatLng().lng, 0, 2);
        ReqWayPoint end = new ReqWayPoint(endLatLng.getBD().lat, endLatLng.getBD().lng, 0, 3);
        mapView.getDdMap().requestRouteBetween(false, start, end, "appRadar", departureTime, new RouteResultCallback() {
            @Override
            public void failed(int i, String s) {
            }

            @Override
            public void success(ArrayList<RouteEntity> routeEntities) {
                try {
                    if (routeEntities == null || routeEntities.isEmpty() || getContext() == null
                            || !isAdded()) {
                        return;
                    }
                    RouteEntity routeEntity = routeEntities.get(0);
                    if (routeEntity == null) {
                        return;
                    }
                    List<String> arrows = new ArrayList<>();
                    List<Bitmap> colorLines = new ArrayList<>();
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));

                    Bitmap line = BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(getContext());

                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);

                    int offsetPxInt = (int) ScreenUtil.dpToPx(8);
                    TrafficLineOptions options = new TrafficLineOptions(offsetPxInt,
                            6,
                            false,
                            false,
                            true,
                            colorLines,
                            arrows,
                            null);
                    // Stored as routeLine so later road or arrow drawings can remove it by
                    // reference.
                    routeLine = mapView.getDdMap().addRoute(routeEntity, options);
                    overlays.add(routeLine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    public int getTopOffset() {
        return topOffset;
    }

    /**
     * Only has an effect after createRouteHelper; before that the location is dropped.
     */
    public void updateDriverLocation(LatLng location) {
        if (routeHelper != null) {
            routeHelper.addPoint(location);
        }
    }

    /**
     * Built once; later calls are ignored until releaseRouteHelper clears it. The car color comes
     * from the ride, or 5 without one.
     */
    public void createRouteHelper(LatLng initialLocation, boolean isDriverPage, String url) {
        if (routeHelper == null)
            routeHelper = new MovingCarMarker(this, mapView, initialLocation, isDriverPage, url, getCarColor());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Request times are per fragment instance and are dropped with it.
        routeDistanceTimes.clear();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    /**
     * Clears the checker segments, zeroes the distance and duration totals and resets the track
     * data, so the next series of legs is summed from zero.
     */
    public final void resetPreMapState() {
        if (preMapVm != null) {
            preMapVm.etaRouteChecker.clear();
            preMapVm.totalDuration = 0;
            preMapVm.totalDistance = 0;
            preMapVm.etaTrackHelper.resetData();
        }
    }

    /**
     * Reports the driver's distance and duration to targetPoint through routePlanListener; every
     * exception, including a missing listener on the cached path, is swallowed.
     */
    public void calculateDriverDistance(final MapPointEntity targetPoint) {
        try {
            LatLng startLatlng = null;
            // With a ride id, fromPoint and startPoi, a cached result for the ride key is used
            // even when expired, and no route request is made.
            if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getId()) &&
                    fromPoint != null && startPoi != null) {
                startLatlng = fromPoint.getDDLatLng();
                String key = DirectionQuery.buildRideKey(startLatlng, startPoi.getDDLatLng(), rideEntity.getId(),
                        rideEntity.getPlan_start_time());
                RouteDistanceEntity entity = RouteDistanceCacheManager.getInstance().getEntityAllowExpired(key);
                if (entity != null) {
                    int distance = (int) entity.getDistance();
                    int duration = (int) entity.getPassTime();
                    routePlanListener.onRouteReady(distance, duration);
                    return;
                }
            }
            MapPointEntity driverPoint = LocationManager.getInstance().toMapPointEntity();
            // Missing map, location or target coordinates report a failure instead of a route.
            if (mapView != null && driverPoint != null && targetPoint != null && driverPoint.getDDLatLng() != null && targetPoint.getDDLatLng() != null) {
                Long departureTime = System.currentTimeMillis() / 1000;
                LatLng start = startLatlng;
                // The route starts at fromPoint when the cache step found it, otherwise at the
                // current location.
                if (start == null) {
                    start = driverPoint.getDDLatLng();
                }
                start.setPointStatus(1);
                // Origin type 1 and target type 2, as for the driver-to-pickup leg elsewhere.
                ReqWayPoint from = new ReqWayPoint(start.getBD().lat, start.getBDLatLng().lng, 0, start.getPointStatus());
                ReqWayPoint to = new ReqWayPoint(targetPoint.getDDLatLng().getBD().lat, targetPoint.getDDLatLng().getBD().lng, 0, 2);
                mapView.getDdMap().requestRouteBetween(false, from, to, "driverOrder", departureTime, new RouteResultCallback() {
                    @Override
                    public void failed(int i, String s) {
                        if (routePlanListener != null) {
                            routePlanListener.onRouteFailed();
                        }
                    }

                    @Override
                    public void success(ArrayList<RouteEntity> routeEntities) {
                        if (routeEntities != null && !routeEntities.isEmpty()) {
                            RouteEntity routeEntity = routeEntities.get(0);
                            int distance = (int) routeEntity.getDistance();
                            int duration = (int) routeEntity.getDuration();
                            if (routePlanListener != null) {
                                // Without fromPoint the raw SDK result is final; with it the
                                // result goes through requestRecommendRoute, and -1 means the
                                // ride's plan time is used.
                                if (fromPoint == null) {
                                    routePlanListener.onRouteReady(distance, duration);
                                } else {
                                    requestRecommendRoute(distance, duration, fromPoint.getDDLatLng(), targetPoint.getDDLatLng(), -1L);
                                }
                            }
                        }
                    }
                });
            } else {
                if (routePlanListener != null) {
                    routePlanListener.onRouteFailed();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * For big status 40 and above only the start marker is shown, and only up to 80; below 40 the
     * driver route to the passenger start is requested.
     */
    public final void drawDriverRoute() {
        if (mapView == null || mapView.getDdMap() == null || startPoi == null || startPoi.getDDLatLng() == null) {
            return;
        }
        if (rideEntity != null && rideEntity.getBigStatus() >= 40) {
            if (rideEntity.getBigStatus() <= 80) {
                showStartMarker();
            }
            return;
        }
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            requestDriverRoute(fromPoint.getDDLatLng(), startPoi.getDDLatLng());
        } else {
            // Without fromPoint the current location is the origin; with neither nothing is drawn.
            MapPointEntity driverPoint = LocationManager.getInstance().toMapPointEntity();
            if (driverPoint != null) {
                requestDriverRoute(driverPoint.getDDLatLng(), startPoi.getDDLatLng());
            }
        }
    }

    /**
     * Pages start their own drawing here; it runs at the end of onCreateView after the map and
     * caches exist.
     */
    public abstract void initMapData();

    /**
     * Decides whether raw route numbers are final or a departure-time query is needed; results
     * always go through routePlanListener.
     */
    public final void requestRecommendRoute(float distance, float eta, LatLng startLatLng, LatLng endLatLng, long tTime) {
        if (rideEntity == null || TextUtils.isEmpty(rideEntity.getPlan_start_time()) ||
                routePlanListener == null) {
            return;
        }
        // Raw values are reported when the future-route config is off, when the plan start is
        // within 20 minutes of now, or when the trip is short.
        if (!ConfigWrapperManager.Companion.getInstance().isDriverCarpoolTencentFutureRouteOpen()) {
            routePlanListener.onRouteReady(distance, (int) eta);
            return;
        }
        if (DateUtil2.isWithinMinutes(rideEntity.getPlan_start_time(), new Date(), 20)) {
            routePlanListener.onRouteReady(distance, (int) eta);
            return;
        }
        // Short means under 300 s or under 500 m; a 250 s, 2000 m trip is reported as is.
        if (eta < 300 || distance < 500) {
            routePlanListener.onRouteReady(distance, (int) eta);
            return;
        }
        long planTime = DateUtils2.parseTimeMillis(rideEntity.getPlan_start_time()) / 1000;

        // A positive tTime replaces the plan time, which handleTencentRoute uses when it retries
        // with a corrected time.
        if (tTime > 0) {
            planTime = tTime;
        }
        // Departure for the query is plan time minus ETA: plan time T and an ETA of 1800 s give T
        // - 1800, sent as a decimal string.
        long requestTime = (long) (planTime - eta);
        String timeStr = "" + requestTime;
        // Request time, raw distance and ETA and both ends go to RouteSearchCallback together with
        // this fragment.
        directionQuery.requestRoute(startLatLng, endLatLng, timeStr, new RouteSearchCallback(this, requestTime, distance, eta, startLatLng, endLatLng));
    }

    /**
     * ETA start label at z 22 with the address, distance in kilometers and ETA; skipped at big
     * status 40 and above, where showStartMarker is used instead.
     */
    public final void showEtaMarker(float distance, float eta, boolean isLeft) {
        if (mapView == null || mapView.getDdMap() == null) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (rideEntity != null && rideEntity.getBigStatus() >= 40) {
            return;
        }
        DriverPreDriveETAView driverPreDriveETAView = new DriverPreDriveETAView(getContext(), null, isLeft);

        if (startPoi != null && startPoi.getDDLatLng() != null) {
            driverPreDriveETAView.setPoiInfo(startPoi.getShort_address(),
                    R.drawable.starting_point_passenger, distance / 1000, eta);

            BitmapDescriptor bd = BitmapDescriptorFactory.fromView(driverPreDriveETAView);
            // The view supplies its own anchor to match the side given by isLeft.
            float[] anchor = driverPreDriveETAView.getAnchor();

            IMarker mStartMarker = mapView.getDdMap().addMarker(
                    new MarkerOptions2()
                            .anchor(anchor[0], anchor[1])
                            .zIndex(22)
                            .setIconFromBitmap(mapView.getType(), bd.getBitmap(getContext()))
                            .position(startPoi.getDDLatLng())
            );
            startMarker = mStartMarker;
            markers.add(mStartMarker);
        }
    }

    /**
     * Records a leg both in the checker's segment list and under key in the track helper; the keys
     * used here are passengerRoute, driverFromToPassengerFrom and passengerTo2DriverTo.
     */
    public final void saveRouteData(String key, LatLng from, LatLng to) {
        if (from == null || to == null) return;

        if (preMapVm != null) {
            preMapVm.etaRouteChecker.addSegment(from, to);
        }

        if (preMapVm != null) {
            preMapVm.etaTrackHelper.saveData(key, from, to);
        }
    }

    /**
     * Two-line start bubble used for order type 8: a suggested departure of plan start minus
     * driverETA and a fixed station note, anchored at the icon center and mirrored for isRightPoi.
     */
    public final void drawDoubleLinePoi(boolean isRightPoi, double driverETA) {
        View rootView = View.inflate(getContext(), isRightPoi ? R.layout.layout_select_start_poi_double_left
                : R.layout.layout_select_start_poi_double_right, null);

        LinearLayout llPoi = rootView.findViewById(R.id.ll_select_start_point);
        TextView tvStart = rootView.findViewById(R.id.tv_start);
        StrokeTextView poiTextView = rootView.findViewById(R.id.tv_poi);
        TextView tvPlanTime = rootView.findViewById(R.id.tv_plan_time);

        poiTextView.setText(StrokeTextView.wrapPoiName(buildAddress(true, startPoi.getShort_address())));
        poiTextView.setVisibility(View.GONE);
        llPoi.setVisibility(View.VISIBLE);
        if (tvPlanTime != null) {
            tvPlanTime.setVisibility(View.GONE);
        }

        SpannableTextBuilder builder = new SpannableTextBuilder(getContext());
        builder.appendSizedColored("建议", 14, getResources().getColor(R.color.color_23292F));
        // Plan start 08:30:00 with a driverETA of 900 s suggests 08:15:00.
        String departTime = DateUtils2.formatClockTime(
                (long) (DateUtils2.parseTimeMillis(rideEntity.getPlan_start_time()) / 1000L - driverETA) * 1000L);
        builder.appendSizedBoldColored(departTime, 14, getResources().getColor(R.color.color_FE5101, null));
        builder.appendSizedColored("出发", 14, getResources().getColor(R.color.color_23292F));

        SpannableStringBuilder detailsShortInfo = builder.build();

        llPoi.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bubble_map_one_way5));

        tvStart.setText(detailsShortInfo);

        TextView subTvStart = rootView.findViewById(R.id.tv_sub_start);

        subTvStart.setTextColor(getResources().getColor(R.color.color_4d535a));
        subTvStart.setText("站点接乘客，不用绕路");
        poiTextView.setVisibility(View.VISIBLE);
        ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(passengerStartPoi != null ? R.drawable.starting_point_passenger2
                : R.drawable.starting_point_passenger);
        llPoi.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        poiTextView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ConstraintLayout consImage = rootView.findViewById(R.id.cons_image);
        ImageView ivBottom = rootView.findViewById(R.id.iv_bottom);
        consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivBottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rootView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

        float anchorX = ((float) ivIcon.getMeasuredWidth() / 2) / rootView.getMeasuredWidth();
        anchorX = isRightPoi ? (1 - anchorX) : anchorX;
        // Anchor sits 5 dp above the bottom of bubble and image block: 60 + 40 - 15 px on a 3x
        // screen gives 85 over a root of 100, or 0.85.
        float anchorY = ((float) (llPoi.getMeasuredHeight() + consImage.getMeasuredHeight() - ScreenUtil.dpToPx(5))) / (float) rootView.getMeasuredHeight();

        MarkerOptions2 options = new MarkerOptions2().anchor(anchorX, anchorY).zIndex(19).view(mapView.getType(), rootView).clickable(false).position(startPoi.newGetDDLatLng());
        markerHelper.addMarker(mapView, options);
    }

    public void setBottomHeight(int height) {
        this.bottomHeight = height;
    }

    /**
     * Labels a 6 to 8 point multi-leg plan; exact coordinate matches decide which label each point
     * gets, and any exception ends the drawing silently.
     */
    public final void drawIntercityPoints(List<MapPointEntity> routePoints) {
        try {
            if (getContext() == null || getActivity() == null) {
                return;
            }

            List<MapPointEntity> totalPoints = new ArrayList<MapPointEntity>();
            // Candidate labels for non-matching points; null entries stay in the list and
            // findNearestPoint skips them.
            totalPoints.add(passengerStartPoi);
            totalPoints.add(passengerEndPoi);
            totalPoints.add(midPoi1);
            totalPoints.add(midPoi2);
            List<MapPointEntity> filterStartEndPoints = new ArrayList<MapPointEntity>();
            filterStartEndPoints.addAll(routePoints);
            // Driver points are dropped by size: 7 removes the first and 8 removes the first and
            // last, leaving the start side in the first three entries.
            if (filterStartEndPoints.size() == 7) {
                filterStartEndPoints.remove(0);
            } else if (filterStartEndPoints.size() == 8) {
                filterStartEndPoints.remove(0);
                filterStartEndPoints.remove(filterStartEndPoints.size() - 1);
            }
            List<MapPointEntity> nearStartPoints = new ArrayList<>();
            // The first three entries are the start side; a point equal to this ride's start gets
            // the large intercity label.
            for (int i = 0; i < 3; i++) {
                MapPointEntity poi = filterStartEndPoints.get(i);
                boolean isNear = isSameLatLng(poi.newGetDDLatLng(), startPoi.newGetDDLatLng());
                if (isNear) {
                    View rootView = View.inflate(getActivity(), R.layout.layout_intercity_end_point_right, null);
                    TextView tvEnd = rootView.findViewById(R.id.tv_end);
                    ImageView imageView = rootView.findViewById(R.id.image_end);

                    tvEnd.setText(StringUtils.nullToEmpty(startPoi.getShort_address()));
                    imageView.setImageResource(R.drawable.starting_point_passenger3);
                    MarkerOptions2 options = new MarkerOptions2().anchor(0.5f, 0.95f).zIndex(20).view(mapView.getType(), rootView).clickable(false).position(startPoi.newGetDDLatLng());
                    markerHelper.addMarker(mapView, options);

                } else {
                    nearStartPoints.add(poi);
                }
            }
            // Only when exactly two of the three start-side points differ from this ride's start
            // do they get labels, the first as a start and the second as a waypoint start.
            if (nearStartPoints.size() == 2) {
                MapPointEntity point = findNearestPoint(nearStartPoints.get(0), totalPoints);
                if (point != null) {
                    PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
                    poiTextView.setPoiInfo(buildAddress(true, point.getShort_address()), R.drawable.icon_map_start_point);
                    MarkerOptions2 options2 = new MarkerOptions2().anchor(0.5f, 0.51f).zIndex(20).view(mapView.getType(), poiTextView).clickable(false).position(point.newGetDDLatLng());
                    markerHelper.addMarker(mapView, options2);
                }
                MapPointEntity point2 = findNearestPoint(nearStartPoints.get(1), totalPoints);
                if (point2 != null) {
                    PoiTextViewPro poiTextView2 = new PoiTextViewPro(getContext(), null);
                    poiTextView2.setPoiInfo(buildAddress(true, point2.getShort_address()), R.drawable.icon_map_way_start_point);
                    MarkerOptions2 options3 = new MarkerOptions2().anchor(0.5f, 0.51f).zIndex(20).view(mapView.getType(), poiTextView2).clickable(false).position(point2.newGetDDLatLng());
                    markerHelper.addMarker(mapView, options3);
                }
            }
            // From index 3 on the entries are the end side; a match with the destination gets the
            // large label and others the small end label.
            for (int i = 3; i < filterStartEndPoints.size(); i++) {
                MapPointEntity poi = filterStartEndPoints.get(i);
                boolean isNear = isSameLatLng(poi.newGetDDLatLng(), destPoi.newGetDDLatLng());
                if (isNear) {
                    View rootView = View.inflate(getActivity(), R.layout.layout_intercity_end_point_right, null);
                    TextView tvEnd = rootView.findViewById(R.id.tv_end);

                    tvEnd.setText(StringUtils.nullToEmpty(destPoi.getShort_address()));
                    MarkerOptions2 options = new MarkerOptions2().anchor(0.5f, 0.95f).zIndex(20).view(mapView.getType(), rootView).clickable(false).position(destPoi.newGetDDLatLng());
                    markerHelper.addMarker(mapView, options);

                } else {
                    MapPointEntity point = findNearestPoint(poi, totalPoints);
                    if (point != null) {
                        PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
                        poiTextView.setPoiInfo(buildAddress(false, point.getShort_address()), R.drawable.icon_map_end_point);
                        MarkerOptions2 options2 = new MarkerOptions2().anchor(0.5f, 0.3f).zIndex(20).view(mapView.getType(), poiTextView).clickable(false).position(point.newGetDDLatLng());
                        markerHelper.addMarker(mapView, options2);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Destination bubble opposite the start bubble: for the same isRightPoi it takes the _right
     * layout where the start took _left, and the anchor mirrors the other way.
     */
    public final void drawStartEndPoiSide(boolean isRightPoi, MapPointEntity poi) {
        // A null POI or an empty address draws nothing.
        if (poi == null || poi.getShort_address().isEmpty()) {
            return;
        }
        int layoutId = isRightPoi ? R.layout.layout_select_start_poi_right : R.layout.layout_select_start_poi_left;
        View rootView = View.inflate(getContext(), layoutId, null);
        LinearLayout llPoi = rootView.findViewById(R.id.ll_select_start_point);
        llPoi.setVisibility(View.VISIBLE);
        TextView tvStart = rootView.findViewById(R.id.tv_start);
        StrokeTextView startPoiNameView = rootView.findViewById(R.id.tv_poi);
        startPoiNameView.setVisibility(View.GONE);

        tvStart.setText(StrokeTextView.wrapPoiName(buildAddress(false, poi.getShort_address())));
        ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(R.drawable.end_point);

        rootView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        llPoi.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        startPoiNameView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ConstraintLayout consImage = rootView.findViewById(R.id.cons_image);
        ImageView ivBottom = rootView.findViewById(R.id.iv_bottom);
        consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivBottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivIcon.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        // Bubble 50 + image block 40 - half of 10 = 85 over a root height of 100 gives an anchor
        // of 0.85.
        float anchorY = ((float) (llPoi.getMeasuredHeight() + consImage.getMeasuredHeight() -
                (double) ivBottom.getMeasuredHeight() / 2)) / (float) rootView.getMeasuredHeight();
        float anchorX = ((float) consImage.getMeasuredWidth() / 2) / rootView.getMeasuredWidth();
        anchorX = isRightPoi ? anchorX : (1 - anchorX);
        MarkerOptions2 options = new MarkerOptions2().anchor(anchorX, anchorY).zIndex(21).view(mapView.getType(), rootView).clickable(false).position(poi.newGetDDLatLng());
        markerHelper.addMarker(mapView, options);
    }

    /**
     * Always draws the result (skipDraw false); isStart and isMainRoute decide which stored
     * segment it becomes.
     */
    public void drawRoute(LatLng fromLatLng, LatLng toLatLng, final boolean isHighLight, final int zIndex,
                          boolean isStart, boolean isMainRoute) {
        drawRouteSegment(fromLatLng, toLatLng, isHighLight, zIndex, false, isStart, isMainRoute);
    }

    /**
     * Used by PackageEtaCallback once the driver-leg ETA chain has finished.
     */
    public static void drawPoisFiveToSixStatic(BaseMapFragment fragment, List<MapPointEntity> routePoints) {
        fragment.drawFourToSixPois(routePoints);
    }

    /**
     * Labels a 4 to 6 point double-passenger plan; routePoints is changed in place by removing the
     * driver points, so callers that need the full list must copy it first.
     */
    public final void drawFourToSixPois(List<MapPointEntity> routePoints) {
        List<MapPointEntity> totalPoints = new ArrayList<MapPointEntity>();
        if (startPoi == null || destPoi == null || startPoi.newGetDDLatLng() == null || destPoi.newGetDDLatLng() == null)
            return;
        if (this.passengerStartPoi == null || this.passengerStartPoi.newGetDDLatLng() == null
                || this.passengerEndPoi == null || this.passengerEndPoi.newGetDDLatLng() == null) {
            return;
        }
        totalPoints.add(startPoi);
        totalPoints.add(destPoi);
        totalPoints.add(passengerStartPoi);
        totalPoints.add(passengerEndPoi);

        // A 5-point list begins with the driver origin, which gets its own label at the route
        // point; a 6-point list also ends with the driver end, labelled at toPoint, and both are
        // removed.
        if (routePoints.size() == 5) {
            if (fromPoint != null) {
                PoiTextViewPro myFromPoint = new PoiTextViewPro(getContext(), null);
                myFromPoint.setPoiInfo(buildAddress(true, fromPoint.getShort_address() != null ? fromPoint.getShort_address() : ""),
                        R.drawable.icon_map_start_point5);
                MarkerOptions2 options5 = new MarkerOptions2().anchor(0.5f, 0.3f).zIndex(20).view(mapView.getType(), myFromPoint).clickable(false).position(routePoints.get(0).newGetDDLatLng());
                markerHelper.addMarker(mapView, options5);
            }
            routePoints.remove(0);
        } else if (routePoints.size() == 6) {
            if (toPoint != null && toPoint.newGetDDLatLng() != null) {
                PoiTextViewPro poiTextView6 = new PoiTextViewPro(getContext(), null);
                poiTextView6.setPoiInfo(buildAddress(false, toPoint.getShort_address() != null ? toPoint.getShort_address() : ""), R.drawable.end_point);
                MarkerOptions2 options6 = new MarkerOptions2().anchor(0.5f, 0.3f).zIndex(20).view(mapView.getType(), poiTextView6).clickable(false).position(toPoint.newGetDDLatLng());
                markerHelper.addMarker(mapView, options6);
            }
            routePoints.remove(5);
            routePoints.remove(0);
        }

        // Bounds of every known point; corners[0] holds the maximum latitude and longitude,
        // corners[1] the minimum.
        LatLng[] corners = computeBoundsOfPoints(startPoi, destPoi, passengerStartPoi, passengerEndPoi, fromPoint, fromPoint);

        // A pickup counts as right when its longitude is not below the middle of the bounds.
        boolean isDriverStartRight = !(routePoints.get(0).getLatLng().lng < (corners[0].lng + corners[1].lng) / 2);
        boolean isDriverEndRight = !(routePoints.get(1).getLatLng().lng < (corners[0].lng + corners[1].lng) / 2);

        // 两点纬度接近时，一上一下错开显示
        boolean isStartUpper;
        boolean isEndUpper;
        // Pickups closer than 0.023 degrees in latitude are split, the northern one up and the
        // other down; 31.200 and 31.210 differ by 0.010, so the first goes down and the second up.
        if (Math.abs(routePoints.get(0).getLatLng().lat - routePoints.get(1).getLatLng().lat) < 0.023) {
            isStartUpper = routePoints.get(0).getLatLng().lat > routePoints.get(1).getLatLng().lat;
            isEndUpper = !isStartUpper;
        } else {
            isEndUpper = true;
            isStartUpper = true;
        }
        // topY is the latitude of the upper label, or the higher of the two when both are up.
        double topY = isStartUpper ? routePoints.get(0).getLatLng().lat :
                isEndUpper ? routePoints.get(1).getLatLng().lat : 90;
        if (isStartUpper && isEndUpper) {
            topY = Math.max(routePoints.get(0).getLatLng().lat, routePoints.get(1).getLatLng().lat);
        }
        // bottomY stays -1 when neither label is below its point, which turns off the bottom
        // padding.
        double bottomY = !isStartUpper ? routePoints.get(0).getLatLng().lat :
                !isEndUpper ? routePoints.get(1).getLatLng().lat : -1;

        double passengerTopY = Math.max(corners[0].lat, corners[1].lat);
        double passengerBottomY = Math.min(corners[0].lat, corners[1].lat);

        // A label at or within 0.023 degrees of the northmost bound gets 55 dp of top padding, the
        // bottom case 50 dp; only a DriverMapController host applies them.
        int topPadding = (topY >= passengerTopY || Math.abs(topY - passengerTopY) < 0.023) ?
                DisplayUtils.dpToPx(55) : 0;
        int bottomPadding = (bottomY != -1 && (bottomY <= passengerBottomY || Math.abs(bottomY - passengerBottomY) < 0.023)) ?
                DisplayUtils.dpToPx(50) : 0;
        if (getContext() instanceof DriverMapController) {
            ((DriverMapController) getContext()).setMapPadding(topPadding, bottomPadding);
        }

        // The ride whose start equals the first pickup; flag[0] becomes 1 when none matches, and
        // the other ride is whichever of firstRide and secondRide was not matched.
        RideEntity driverRoute = findRideByPoint(routePoints.get(0));
        int[] flag = new int[]{0};
        if (driverRoute == null) {
            flag[0] = 1;
        }
        RideEntity otherRoute = firstRide;
        if (driverRoute == otherRoute) {
            otherRoute = secondRide;
        }
        // Both pickup labels are drawn only when the first pickup matched a ride.
        if (driverRoute != null) {
            markerHelper.showDoublePassengerInfo(driverRoute, driverRoute, routePoints.get(0).newGetDDLatLng(), isDriverStartRight,
                    1, flag, isStartUpper, false, false, cacheKeyB,
                    getContext(), mapView, R.drawable.starting_point_passenger2, new MapCallbacks.BooleanCondition() {
                        @Override
                        public boolean check() {
                            // Lets the helper check whether the fragment is still added when its
                            // work completes.
                            return isAdded();
                        }
                    });
            markerHelper.showDoublePassengerInfo(otherRoute, otherRoute, routePoints.get(1).newGetDDLatLng(), isDriverEndRight,
                    2, flag, isEndUpper, false, false, cacheKeyB,
                    getContext(), mapView, R.drawable.starting_point_passenger, new MapCallbacks.BooleanCondition() {
                        @Override
                        public boolean check() {
                            return isAdded();
                        }
                    });
        }


        // Third and fourth points get drop-off and end labels from the known point with exactly
        // the same coordinates.
        MapPointEntity startInfo = findNearestPoint(routePoints.get(2), totalPoints);
        if (startInfo != null) {
            PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
            poiTextView.setPoiInfo(buildAddress(false, startInfo.getShort_address() != null ? startInfo.getShort_address() : ""), R.drawable.icon_map_end_point);
            MarkerOptions2 options3 = new MarkerOptions2().anchor(0.5f, 0.3f).zIndex(20).view(mapView.getType(), poiTextView).clickable(false).position(routePoints.get(2).newGetDDLatLng());
            markerHelper.addMarker(mapView, options3);
        }

        MapPointEntity endInfo = findNearestPoint(routePoints.get(3), totalPoints);
        if (endInfo != null) {
            PoiTextViewPro poiTextView2 = new PoiTextViewPro(getContext(), null);
            poiTextView2.setPoiInfo(buildAddress(false, endInfo.getShort_address() != null ? endInfo.getShort_address() : ""), R.drawable.end_point);
            MarkerOptions2 options4 = new MarkerOptions2().anchor(0.5f, 0.3f).zIndex(20).view(mapView.getType(), poiTextView2).clickable(false).position(routePoints.get(3).newGetDDLatLng());
            markerHelper.addMarker(mapView, options4);
        }

    }

    /**
     * Road route between two points using their point statuses; the result becomes routeSeg7,
     * routeSeg8 or routeSeg9 and, unless skipDraw, is drawn and joined to whichever other legs
     * have already arrived.
     */
    public void drawRouteSegment(LatLng fromLatLng, LatLng destLatLng,
                                 final boolean isHighLight, final int zIndex,
                                 boolean skipDraw, boolean isStart, boolean isMainRoute) {
        if (fromLatLng == null || destLatLng == null) {
            return;
        }
        Long departureTime = System.currentTimeMillis() / 1000;
        ReqWayPoint from = new ReqWayPoint(fromLatLng.getBD().lat, fromLatLng.getBDLatLng().lng, 0, fromLatLng.getPointStatus());
        ReqWayPoint to = new ReqWayPoint(destLatLng.getBD().lat, destLatLng.getBD().lng, 0, destLatLng.getPointStatus());
        String fromNaviCode;
        // Passenger pages tag the request passengerHistory from big status 70 on and
        // passengerDetail before; driver pages use driverOrder.
        if (!isDriverPage()) {
            fromNaviCode = this.rideEntity.getBigStatus() >= 70 ? "passengerHistory" : "passengerDetail";
        } else {
            fromNaviCode = "driverOrder";
        }
        mapView.getDdMap().requestRouteBetween(false, from, to, fromNaviCode, departureTime, new RouteResultCallback() {
            @Override
            public void failed(int i, String s) {
                AppLogger.INSTANCE.info("map", "SDK 路径规划失败.");
            }

            @Override
            public void success(ArrayList<RouteEntity> routeEntities) {
                try {
                    if (routeEntities == null || routeEntities.isEmpty()
                            || getContext() == null
                            || !isAdded()) {
                        return;
                    }
                    RouteEntity routeEntity = routeEntities.get(0);
                    // For a grey start leg the last road point goes to the view model as the
                    // navigation start.
                    if (!isHighLight && isStart) {
                        if (preMapVm != null && routeEntity != null && ListUtils.sizeOrZero(routeEntity.getPoints()) > 0
                                && routeEntity.getPoints().get(routeEntity.getPoints().size() - 1) != null) {
                            preMapVm.updateFromNavLocation(routeEntity.getPoints().get(routeEntity.getPoints().size() - 1), 2);
                        }
                    }

                    // For a highlighted main route the last road point goes to the view model as
                    // the end recommendation.
                    if (isHighLight && !isStart) {
                        if (preMapVm != null && routeEntity != null && ListUtils.sizeOrZero(routeEntity.getPoints()) > 0
                                && routeEntity.getPoints().get(routeEntity.getPoints().size() - 1) != null) {
                            preMapVm.updateEndRecommend(routeEntity.getPoints().get(routeEntity.getPoints().size() - 1));
                        }
                    }

                    // Every leg is added to the view-model totals whether or not it is drawn.
                    if (preMapVm != null) {
                        preMapVm.accumulateRoute(fromLatLng, destLatLng, routeEntity);
                    }

                    // Main routes always become routeSeg7; other legs split by isStart, with the
                    // leg's own endpoint kept for the dotted joins.
                    if (isMainRoute) {
                        routeSeg7 = routeEntity;
                    } else {
                        if (isStart) {
                            routeSeg8 = routeEntity;
                            lastDriverStart = fromLatLng;
                        } else {
                            routeSeg9 = routeEntity;
                            lastPassengerEnd = destLatLng;
                        }
                    }

                    if (!skipDraw) {
                        List<String> arrows = new ArrayList<>();
                        List<Bitmap> colorLines = new ArrayList<>();
                        boolean useTexture;
                        // From big status 70 on, arrows take the subclass route color and no
                        // texture is used; before that the line is blue when highlighted and grey
                        // otherwise.
                        if (rideEntity.getBigStatus() >= 70) {
                            arrows.add(toHexColor(getRouteColor(true)));
                            arrows.add(toHexColor(getRouteColor(true)));
                            arrows.add(toHexColor(getRouteColor(true)));
                            arrows.add(toHexColor(getRouteColor(true)));
                            arrows.add(toHexColor(getRouteColor(true)));
                            useTexture = false;
                        } else {
                            arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                            arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                            arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                            arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                            arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                            Bitmap line;
                            if (isHighLight) {
                                line = BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(getContext());
                            } else {
                                line = BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());
                            }
                            colorLines.add(line);
                            colorLines.add(line);
                            colorLines.add(line);
                            colorLines.add(line);
                            colorLines.add(line);
                            useTexture = true;
                        }

                        if (passengerRouteLine != null) {
                            passengerRouteLine.remove();
                        }
                        if (passengerRouteOverlay != null) {
                            passengerRouteOverlay.remove();
                        }

                        int offsetPxInt = (int) ScreenUtil.dpToPx(8);
                        TrafficLineOptions options = new TrafficLineOptions(offsetPxInt,
                                zIndex,
                                false,
                                useTexture,
                                useTexture,
                                colorLines,
                                arrows,
                                null);
                        routeLine = mapView.getDdMap().addRoute(routeEntities.get(0), options);
                        overlays.add(routeLine);

                        // 用虚线把各段路线连接起来
                        if (routeSeg8 != null && routeSeg7 != null) {
                            // With the start leg and the main route both present, the car faces
                            // from the driver origin to the leg's first road point, a dotted line
                            // covers that gap, and another joins the leg's end to the main route's
                            // start.
                            LatLng mainStartPoint = routeSeg8.getPoints().get(0);
                            LatLng mainEndPoint = routeSeg8.getPoints().get(routeSeg8.getPoints().size() - 1);

                            if (mainStartPoint != null && lastDriverStart != null) {
                                drawDriverIcon(MapMathUtils.computeBearing(lastDriverStart, mainStartPoint));
                                drawDottedLine(lastDriverStart, mainStartPoint, false);
                            }

                            LatLng nextStartPoint = routeSeg7.getPoints().get(0);
                            if (mainEndPoint != null && nextStartPoint != null) {
                                drawDottedLine(mainEndPoint, nextStartPoint, false);
                            }
                        }

                        // A main route arriving after the driver origin is known is joined
                        // straight to that origin.
                        if (isMainRoute && isStart && lastDriverStart != null && routeSeg7 != null) {
                            LatLng startPoint = routeSeg7.getPoints().get(0);
                            if (startPoint != null) {
                                drawDottedLine(lastDriverStart, startPoint, false);
                            }
                        }

                        // With main route and end leg present, dotted lines join the main route's
                        // end to the leg and the leg's road end to the exact passenger end.
                        if (routeSeg7 != null && routeSeg9 != null) {
                            LatLng mainEndPoint = routeSeg7.getPoints().get(routeSeg7.getPoints().size() - 1);
                            LatLng subStartPoint = routeSeg9.getPoints().get(0);
                            LatLng subEndPoint = routeSeg9.getPoints().get(routeSeg9.getPoints().size() - 1);

                            if (mainEndPoint != null && subStartPoint != null) {
                                drawDottedLine(mainEndPoint, subStartPoint, false);
                            }
                            if (subEndPoint != null && lastPassengerEnd != null) {
                                drawDottedLine(subEndPoint, lastPassengerEnd, false);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.INSTANCE.info("map", "SDK 路径规划错误:" + e.toString());
                }

            }
        });
    }

    /**
     * Driver station labels: the start label at z 9 and the end label at z 8 on opposite layouts,
     * each anchored horizontally at its icon center and at 0.35 vertically.
     */
    public final void drawDriverStationMarkers(MapPointEntity driverFromPoi, MapPointEntity driverToPoi) {
        View rootView;
        ImageView ivEnd;
        // Because from < (from + to) / 2 holds exactly when from < to, isPoiRight is true when the
        // driver start lies west of the driver end.
        boolean isPoiRight = driverFromPoi.getDDLatLng().lng < (driverFromPoi.getDDLatLng
                ().lng + driverToPoi.getDDLatLng().lng) / 2;
        rootView = View.inflate(getContext(),
                isPoiRight ? R.layout.map_passenger_station_info_left : R.layout.map_passenger_eta_station_right, null);

        StrokeTextView tvPoi = rootView.findViewById(R.id.tv_poi);
        tvPoi.setText(driverFromPoi.getShort_address());
        ivEnd = rootView.findViewById(R.id.image_end);
        ivEnd.setImageResource(R.drawable.starting_point_upper_driver_2);
        ivEnd.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rootView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

        float endAnchorX = ((float) ivEnd.getMeasuredWidth() / 2) / rootView.getMeasuredWidth();
        // The start label anchors at the icon center, mirrored when isPoiRight is false; the end
        // label below mirrors the opposite way.
        endAnchorX = isPoiRight ? endAnchorX : (1 - endAnchorX);
        MarkerOptions2 endOptions = new MarkerOptions2().anchor(endAnchorX, 0.35f).zIndex(9).view(mapView.getType(), rootView).clickable(false).position(driverFromPoi.newGetDDLatLng());
        markerHelper.addMarker(mapView, endOptions);
        // 终点标记
        rootView = View.inflate(getContext(),
                isPoiRight ? R.layout.map_passenger_eta_station_right : R.layout.map_passenger_station_info_left, null);
        ivEnd = rootView.findViewById(R.id.image_end);
        StrokeTextView tv = rootView.findViewById(R.id.tv_poi);
        ivEnd.setImageResource(R.drawable.public_map_passenger_end_point);
        tv.setText(driverToPoi.getShort_address());

        ivEnd.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rootView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        float endAnchorX2 = ((float) ivEnd.getMeasuredWidth() / 2) / rootView.getMeasuredWidth();
        endAnchorX2 = isPoiRight ? (1 - endAnchorX2) : endAnchorX2;
        MarkerOptions2 end2Options = new MarkerOptions2().anchor(endAnchorX2, 0.35f).zIndex(8).view(mapView.getType(), rootView).clickable(false).position(driverToPoi.newGetDDLatLng());
        markerHelper.addMarker(mapView, end2Options);
    }

    /**
     * Delegates the leg to the view model for the plan start time in seconds; a positive
     * driver_status selects the driverOrder scene, otherwise passengerInfo.
     */
    public void requestDriverPreRoute(LatLng start, LatLng dest, final boolean isHighLight, boolean isStart) {
        long planTime = DateUtils2.parseTimeMillis(rideEntity.getPlan_start_time()) / 1000;
        String onRoadStatus = rideEntity.getDriver_status() > 0 ? "driverOrder" : "passengerInfo";
        preMapVm.requestRouteByScene(start, dest, String.valueOf(planTime), false, isHighLight, isStart, mapView, onRoadStatus);
    }

    /**
     * Station ride: draws the driver's station labels, then two grey routes at z 10 departing now,
     * driver start to station start (types 1 and 2) and station end to driver end (types 3 and 4).
     * Failures draw nothing.
     */
    public final void drawPassengerRoute(MapPointEntity driverFromPoi, MapPointEntity driverToPoi,
                                         LatLng startPoint, LatLng endPoint) {
        if (getContext() == null || !isAdded()) {
            return;
        }
        if (driverFromPoi == null || driverToPoi == null || startPoint == null || endPoint == null) {
            return;
        }
        drawDriverStationMarkers(driverFromPoi, driverToPoi);
        // 司机起点 -> 乘客起点
        Long departureTime = System.currentTimeMillis() / 1000;
        ReqWayPoint from = new ReqWayPoint(driverFromPoi.newGetDDLatLng().getBDLatLng().lat, driverFromPoi.newGetDDLatLng().getBDLatLng().lng, 0, 1);
        ReqWayPoint to = new ReqWayPoint(startPoint.getBD().lat, startPoint.getBD().lng, 0, 2);
        mapView.getDdMap().requestRouteBetween(false, from, to, "passengerDetail", departureTime, new RouteResultCallback() {
            @Override
            public void failed(int i, String s) {
            }

            @Override
            public void success(ArrayList<RouteEntity> routeEntities) {

                try {
                    if (routeEntities == null || routeEntities.isEmpty() || getContext() == null
                            || !isAdded()) {
                        return;
                    }
                    List<String> arrows = new ArrayList<>();
                    List<Bitmap> colorLines = new ArrayList<>();
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));

                    Bitmap line = BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());

                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);

                    int offsetPxInt = (int) ScreenUtil.dpToPx(8);
                    TrafficLineOptions options = new TrafficLineOptions(offsetPxInt,
                            10,
                            false,
                            true,
                            true,
                            colorLines,
                            arrows,
                            null);

                    routeLine = mapView.getDdMap().addRoute(routeEntities.get(0), options);
                    overlays.add(routeLine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // 乘客终点 -> 司机终点
        from = new ReqWayPoint(endPoint.getBDLatLng().lat, endPoint.getBDLatLng().lng, 0, 3);
        to = new ReqWayPoint(driverToPoi.newGetDDLatLng().getBD().lat, driverToPoi.newGetDDLatLng().getBD().lng, 0, 4);
        mapView.getDdMap().requestRouteBetween(false, from, to, "passengerDetail", departureTime, new RouteResultCallback() {
            @Override
            public void failed(int i, String s) {
            }

            @Override
            public void success(ArrayList<RouteEntity> routeEntities) {

                try {
                    if (routeEntities == null || routeEntities.isEmpty() || getContext() == null
                            || !isAdded()) {
                        return;
                    }
                    List<String> arrows = new ArrayList<>();
                    List<Bitmap> colorLines = new ArrayList<>();
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                    arrows.add(toHexColor(Color.parseColor("#FF90ACED")));

                    Bitmap line = BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());

                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);
                    colorLines.add(line);

                    int offsetPxInt = (int) ScreenUtil.dpToPx(8);
                    TrafficLineOptions options = new TrafficLineOptions(offsetPxInt,
                            10,
                            false,
                            true,
                            true,
                            colorLines,
                            arrows,
                            null);

                    routeLine = mapView.getDdMap().addRoute(routeEntities.get(0), options);
                    overlays.add(routeLine);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Attaches a listener whose onMapLoaded fits the subclass bounds with 60 dp side padding plus
     * topOffset and bottomOffset, then posts message 2 after 50 ms; a failed fit is only logged.
     */
    public void setupMapLoadedListener() {
        mapView.getDdMap().addOverlay(new EmptyMapListener() {
            @Override
            public void onMarkerSelected(MapStatus mapStatus, boolean byTouchMap) {
                super.onMarkerSelected(mapStatus, byTouchMap);
            }

            @Override
            public void onMapLoaded() {
                super.onMapLoaded();
                mapLoaded = true;
                mapView.getDdMap().prepareMap();
                // getMapBounds must return at least two corners; a shorter array fails inside the
                // try and is logged.
                LatLng[] points = getMapBounds();
                try {
                    List<LatLng> latLngList = new ArrayList<>();
                    latLngList.add(points[0]);
                    latLngList.add(points[1]);
                    mapView.getDdMap()
                            .zoomToSpan(latLngList, false, (int) ScreenUtil.dpToPx(60),
                                    (int) ScreenUtil.dpToPx(60), topOffset, bottomOffset);
                    handler.sendEmptyMessageDelayed(2, 50);
                } catch (Throwable t) {
                    Logger2.error("zoomToSpan error.");
                }
            }
        });

    }

    /**
     * Returns the two corners the first zoom fits the map to.
     */
    public abstract LatLng[] getMapBounds();

    /**
     * Passenger station bubbles for start and destination: each shows the station address plus,
     * when data allows, the distance between the ride point and the station and the travel type
     * and time.
     */
    public final void drawStartPoiPair() {
        if (getContext() == null || !isAdded()) {
            return;
        }
        if (getContext() == null) {
            return;
        }
        if (rideEntity == null || rideEntity.getPlan_start_time() == null ||
                startPoi == null || destPoi == null) {
            return;
        }
        View rootView;
        // Because start > (start + dest) / 2 holds exactly when start > dest, isRightPoi is true
        // when the start lies east of the destination; the end bubble uses the opposite layout.
        boolean isRightPoi = startPoi.getDDLatLng().lng > (startPoi.getDDLatLng
                ().lng + destPoi.getDDLatLng().lng) / 2;
        rootView = View.inflate(getContext(), isRightPoi ? R.layout.layout_select_start_poi_double_left : R.layout.layout_select_start_poi_double_right, null);

        LinearLayout llPoi = rootView.findViewById(R.id.ll_select_start_point);
        TextView tvStart = rootView.findViewById(R.id.tv_start);
        StrokeTextView startPoiNameView = rootView.findViewById(R.id.tv_poi);
        TextView tvPlanTime = rootView.findViewById(R.id.tv_plan_time);

        startPoiNameView.setVisibility(View.GONE);
        llPoi.setVisibility(View.VISIBLE);
        if (tvPlanTime != null) {
            tvPlanTime.setVisibility(View.GONE);
        }

        tvStart.setTextColor(getResources().getColor(R.color.color_23292F));
        tvStart.getPaint().setFakeBoldText(true);
        llPoi.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bubble_map_one_way5));

        tvStart.setText(rideEntity.getRideStationEntity().getFrom_poi().getShort_address());

        TextView subTvStart = rootView.findViewById(R.id.tv_sub_start);

        int toStartDistance = rideEntity.getRideStationEntity().getTo_start_distance();
        int toStartTime = rideEntity.getRideStationEntity().getTo_start_time();
        String toStartType = rideEntity.getRideStationEntity().getTo_start_type();
        // The subtitle needs a positive distance and either a time or a type, while time and type
        // are only appended when both exist; 1200 m, 420 s and a type give 1.2km followed by the
        // type and 7 minutes.
        if (toStartDistance > 0 && (toStartTime > 0 || !TextUtils.isEmpty(toStartType))) {
            String startTypeText = !TextUtils.isEmpty(toStartType) ? toStartType : "";
            StringBuilder startDetailsStr = new StringBuilder();
            // formatKilometers shows 0.1km for distances that round to 0.0.
            String startDistance = formatKilometers((float) toStartDistance / 1000);

            startDetailsStr.append("起点距站点")
                    .append(startDistance);
            if (toStartTime > 0 && !TextUtils.isEmpty(toStartType)) {
                startDetailsStr.append("丨")
                        .append(startTypeText)
                        .append(toStartTime / 60)
                        .append("分钟");
            }

            subTvStart.setText(startDetailsStr);
            subTvStart.setTextSize(10);
            subTvStart.setTextColor(getResources().getColor(R.color.color_FE5101));
        } else {
            subTvStart.setVisibility(View.GONE);
        }
        ImageView ivIcon = rootView.findViewById(R.id.iv_icon);
        ivIcon.setImageResource(R.drawable.starting_point_passenger_new_large);
        llPoi.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        startPoiNameView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ConstraintLayout consImage = rootView.findViewById(R.id.cons_image);
        ImageView ivBottom = rootView.findViewById(R.id.iv_bottom);
        consImage.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivBottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rootView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

        float endAnchorX = ((float) ivIcon.getMeasuredWidth() / 2) / rootView.getMeasuredWidth();
        endAnchorX = isRightPoi ? (1 - endAnchorX) : endAnchorX;
        MarkerOptions2 endOptions = new MarkerOptions2().anchor(endAnchorX, 0.95f).zIndex(19).view(mapView.getType(), rootView).clickable(false).position(startPoi.newGetDDLatLng());
        markerHelper.addMarker(mapView, endOptions);

        View rootView2 = View.inflate(getContext(),
                isRightPoi ? R.layout.layout_select_start_poi_double_right : R.layout.layout_select_start_poi_double_left, null);
        LinearLayout llPoi2 = rootView2.findViewById(R.id.ll_select_start_point);
        TextView tvStart2 = rootView2.findViewById(R.id.tv_start);
        TextView tvPlanTime2 = rootView2.findViewById(R.id.tv_plan_time);

        startPoiNameView.setVisibility(View.GONE);
        llPoi2.setVisibility(View.VISIBLE);

        tvStart2.setTextColor(getResources().getColor(R.color.color_23292F));
        tvStart2.getPaint().setFakeBoldText(true);
        if (tvPlanTime2 != null) {
            tvPlanTime2.setVisibility(View.GONE);
        }
        llPoi2.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.bubble_map_one_way5));

        tvStart2.setText(rideEntity.getRideStationEntity().getTo_poi().getShort_address());

        TextView subTvStart2 = rootView2.findViewById(R.id.tv_sub_start);
        subTvStart2.setTextColor(getResources().getColor(R.color.color_1C1F21));

        int toEndDistance = rideEntity.getRideStationEntity().getTo_end_distance();
        int toEndTime = rideEntity.getRideStationEntity().getTo_end_time();
        String toEndType = rideEntity.getRideStationEntity().getTo_end_type();
        String endTypeText = !TextUtils.isEmpty(toEndType) ? toEndType : "";
        // The end subtitle is hidden when the distance is 0 or less or when neither time nor type
        // exists.
        if (toEndDistance <= 0 || (toEndTime <= 0 && TextUtils.isEmpty(toEndType))) {
            subTvStart2.setVisibility(View.GONE);
        }

        StringBuilder endDetailsStr = new StringBuilder();
        String endDistance = formatKilometers((float) toEndDistance / 1000);
        endDetailsStr.append("站点距终点")
                .append(endDistance);

        if (toEndTime > 0 && !TextUtils.isEmpty(toEndType)) {
            endDetailsStr.append("丨")
                    .append(endTypeText)
                    .append(toEndTime / 60)
                    .append("分钟");
        }

        subTvStart2.setText(endDetailsStr);

        subTvStart2.setTextSize(10);

        ImageView ivIcon2 = rootView2.findViewById(R.id.iv_icon);
        ivIcon2.setImageResource(R.drawable.end_point_passenger_new_large);
        llPoi2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        startPoiNameView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ConstraintLayout consImage2 = rootView2.findViewById(R.id.cons_image);
        ImageView ivBottom2 = rootView2.findViewById(R.id.iv_bottom);
        consImage2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        ivBottom2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rootView2.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

        float endAnchorX2 = ((float) ivIcon2.getMeasuredWidth() / 2) / rootView2.getMeasuredWidth();
        endAnchorX2 = isRightPoi ? (1 - endAnchorX2) : endAnchorX2;
        MarkerOptions2 endOptions2 = new MarkerOptions2().anchor(1 - endAnchorX2, 0.75f).zIndex(19).view(mapView.getType(), rootView2).clickable(false).position(destPoi.newGetDDLatLng());
        markerHelper.addMarker(mapView, endOptions2);

    }

    public void setRoutePlanListener(RoutePlanListener routePlanListener) {
        this.routePlanListener = routePlanListener;
    }

    public void setMapViewCreatedListener(MapViewCreatedListener mapViewCreatedListener) {
        this.mapViewCreatedListener = mapViewCreatedListener;
    }

    /**
     * Formats an ARGB int as '#' plus lowercase hex without zero padding, so 0xFF90ACED becomes
     * #ff90aced and a zero alpha drops its digits entirely.
     */
    public String toHexColor(int color) {
        int a = (color >> 24) & 0xFF;
        int r = (color >> 16) & 0xFF;
        int g = (color >> 8) & 0xFF;
        int b = color & 0xFF;
        return "#" + Integer.toHexString((a & 0xff) << 24 | (r & 0xff) << 16 | (g & 0xff)
                << 8 | (b & 0xff)
        );
    }

    /**
     * Each point becomes a map with lat and lng rounded to five decimals using a dot separator:
     * 39.9087654 becomes 39.90877. An exception stops the loop and returns the points converted so
     * far.
     */
    public final List<Map> toMapList(List<LatLng> data) {
        List<Map> restList = new ArrayList<>();

        try {
            for (LatLng point : data) {
                HashMap<String, Double> mm1 = new HashMap<>();
                mm1.put("lat", Double.parseDouble(String.format(Locale.US, "%.5f", point.getBDLatLng().lat)));
                mm1.put("lng", Double.parseDouble(String.format(Locale.US, "%.5f", point.getBDLatLng().lng)));
                restList.add(mm1);
            }
        } catch (Exception e) {
        }

        return restList;
    }

    /**
     * Evenly spaced picks: 1200 points with a target of 500 give a step of 2.4 and indices 0, 2,
     * 4, 7, 9 and so on up to 1197; lists at or below the target are returned whole.
     */
    public final List<Map> samplePoints(List<LatLng> pointData, int targetCount) {
        int size = pointData.size();
        if (pointData.size() <= targetCount) {
            return toMapList(pointData);
        }
        List<LatLng> sampledPoints = new ArrayList<>();
        double step = (double) size / targetCount;
        for (int i = 0; i < targetCount; i++) {
            sampledPoints.add(pointData.get(Math.min((int) Math.floor(i * step), size - 1)));
        }
        return toMapList(sampledPoints);
    }

    /**
     * False only when the stored ride id and lastRideId are both non-empty and equal; any empty
     * value counts as changed.
     */
    public boolean isRouteChanged() {
        return TextUtils.isEmpty(SctxState.getInstance().getRideOnly()) ||
                TextUtils.isEmpty(lastRideId) || lastRideId.isEmpty() ||
                !SctxState.getInstance().getRideOnly().equals(lastRideId);
    }

    /**
     * Two-point textured dotted line; lines to the end replace the previous end line, and every
     * line is added to overlays and becomes dottedLine.
     */
    public final void drawDottedLine(LatLng fromLatLng, LatLng toLatLng, boolean isToEnd) {
        if (mapView == null || fromLatLng == null || toLatLng == null) {
            return;
        }
        ArrayList<LatLng> points = new ArrayList<>(2);
        points.add(fromLatLng);
        points.add(toLatLng);
        if (isToEnd) {
            if (dottedLineEnd != null) {
                dottedLineEnd.remove();
            }
            MapMarker line = mapView.getDdMap()
                    .addPolylineOptions(new StyledLineOptions(points, R.drawable.map_dotted_line_direction, 30, 0, 0, 14));
            dottedLine = line;
            dottedLineEnd = line;
            overlays.add(line);

        } else {
            dottedLine = mapView.getDdMap()
                    .addPolylineOptions(new StyledLineOptions(points, R.drawable.map_dotted_line_direction, 30, 0, 0, 14));
            overlays.add(dottedLine);
        }
    }

    /**
     * Bounding box in BD coordinates of the non-null points, returned as [max corner, min corner];
     * entries without BD coordinates stay 0 in both arrays.
     */
    public LatLng[] computeBoundsOfPoints(MapPointEntity... points) {
        LatLng[] latLngBounds = new LatLng[2];
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null && points[i].newGetDDLatLng() != null) {
                latLngs.add(points[i].newGetDDLatLng());
            }
        }
        double[] latList = new double[latLngs.size()];
        double[] lngList = new double[latLngs.size()];
        for (int i = 0; i < latLngs.size(); i++) {
            if (latLngs.get(i) != null && latLngs.get(i).getBDLatLng() != null) {
                latList[i] = latLngs.get(i).getBDLatLng().lat;
                lngList[i] = latLngs.get(i).getBDLatLng().lng;
            }
        }

        // Minimums ignore values of 0 or less, so unset entries cannot pull the box down; with no
        // points the maximums are -1 and the minimums 2147483647.
        double maxLatitude = maxOfArray(latList);
        double minLatitude = minPositiveOfArray(latList);
        double maxLongitude = maxOfArray(lngList);
        double minLongitude = minPositiveOfArray(lngList);

        LatLng topRight = new LatLng(maxLatitude, maxLongitude);
        LatLng bottomLeft = new LatLng(minLatitude, minLongitude);

        latLngBounds[0] = topRight;
        latLngBounds[1] = bottomLeft;
        return latLngBounds;
    }

    /**
     * Starts at -1, so it returns -1 for an empty array or one whose values are all below -1.
     */
    public final double maxOfArray(double... array) {
        double max = -1;
        for (int i = 0; i < array.length; i++) {
            if (max < array[i]) {
                max = array[i];
            }
        }
        return max;
    }

    /**
     * Only positive values are considered; with none it returns Integer.MAX_VALUE.
     */
    public final double minPositiveOfArray(double... array) {
        double min = Integer.MAX_VALUE;
        for (int i = 0; i < array.length; i++) {
            if (min > array[i] && array[i] > 0) {
                min = array[i];
            }
        }
        return min;
    }

    /**
     * Box of four points from getLatLng, with the corners marked as BAIDU coordinates; every
     * argument and its coordinate must be non-null.
     */
    public final LatLng[] computeBoundsCorners(MapPointEntity startPoint, MapPointEntity fromPoint, MapPointEntity endPoint, MapPointEntity toPoint) {
        LatLng[] latLngBounds = new LatLng[2];

        double maxLatitude = maxOfFour(startPoint.getLatLng().lat,
                fromPoint.getLatLng().lat,
                endPoint.getLatLng().lat,
                toPoint.getLatLng().lat);

        double minLatitude = minOfFour(startPoint.getLatLng().lat,
                fromPoint.getLatLng().lat,
                endPoint.getLatLng().lat,
                toPoint.getLatLng().lat);

        double maxLongitude = maxOfFour(startPoint.getLatLng().lng,
                fromPoint.getLatLng().lng,
                endPoint.getLatLng().lng,
                toPoint.getLatLng().lng);

        double minLongitude = minOfFour(startPoint.getLatLng().lng,
                fromPoint.getLatLng().lng,
                endPoint.getLatLng().lng,
                toPoint.getLatLng().lng);

        LatLng topRight = new LatLng(maxLatitude, maxLongitude, TYPE.BAIDU);
        LatLng bottomLeft = new LatLng(minLatitude, minLongitude, TYPE.BAIDU);

        latLngBounds[0] = topRight;
        latLngBounds[1] = bottomLeft;
        return latLngBounds;
    }

    public final double maxOfFour(double a, double b, double c, double d) {
        return Math.max(a, Math.max(b, Math.max(c, d)));
    }

    public final double minOfFour(double a, double b, double c, double d) {
        return Math.min(a, Math.min(b, Math.min(c, d)));
    }

    /**
     * Turns a departure-time route result into a final distance and duration or a retry; duration
     * from the result is in minutes and is multiplied by 60, and accepted results are cached under
     * the ride key with an adjusted request time.
     */
    public final void handleTencentRoute(TencentRouteData routeData, float distance, float eta, LatLng start, LatLng end) {
        try {
            if (routeData == null || routeData.result == null || routeData.result.routes == null || routeData.result.routes.isEmpty()) {
                if (routePlanListener != null) {
                    routePlanListener.onRouteReady(distance, (int) eta);
                }
                return;
            }
            TencentRouteData.Result.Routes result = routeData.result.routes.get(0);
            // The request time in seconds comes from routeDistanceTimes for this ride; an entry
            // that is missing, 0 or below means the raw SDK values are final.
            Long savedTime = routeDistanceTimes.get(rideEntity.getId());
            long requestTime = savedTime != null ? savedTime : -1L;

            // With no usable request time the raw SDK distance and ETA are reported and nothing
            // more is done.
            if (requestTime <= 0) {
                if (routePlanListener != null) {
                    routePlanListener.onRouteReady(distance, (int) eta);
                }
                return;
            }
            long planTime = DateUtils2.parseTimeMillis(rideEntity.getPlan_start_time()) / 1000;
            if (routeData.isFirstSearch) {
                // Arrival is request time plus duration: a request at P - 1800 with 25 minutes
                // arrives at P - 300, which is accepted and cached with the original request time.
                if (result.duration * 60 + requestTime <= planTime) {
                    if (result.duration * 60 + requestTime <= planTime - 300) {
                        if (routePlanListener != null) {
                            routePlanListener.onRouteReady(result.distance, result.duration * 60);
                        }
                        RouteDistanceCacheManager.getInstance().putDistanceWithTime(DirectionQuery.buildRideKey(
                                start, end, rideEntity.getId(), rideEntity.getPlan_start_time()),
                                result.distance, result.duration * 60, requestTime);
                        return;
                    }
                    if (result.duration * 60 + requestTime <= planTime - 600) {
                        double correctedTime = (double) requestTime + (planTime - (result.duration * 60 + requestTime));
                        if (routePlanListener != null) {
                            routePlanListener.onRouteReady(result.distance, result.duration * 60);
                        }
                        RouteDistanceCacheManager.getInstance().putDistanceWithTime(DirectionQuery.buildRideKey(
                                start, end, rideEntity.getId(), rideEntity.getPlan_start_time()),
                                result.distance, result.duration * 60, (long) correctedTime);
                        return;
                    }
                    // Arrival within the last 300 s before plan time is retried with tTime = plan
                    // - duration; a request at P - 1800 with 28 minutes gives tTime P - 1680, and
                    // the next query departs at tTime minus the new ETA.
                    long correctedTime = (long) ((double) requestTime + (planTime - (result.duration * 60 + requestTime)));
                    requestRecommendRoute(result.distance, result.duration * 60, start, end, correctedTime);
                    return;
                }
                // A late arrival up to 600 s is accepted with the request time moved earlier by
                // the overrun: a request at P - 1800 with 35 minutes is 300 s late and is cached
                // with P - 2100.
                double overTime = result.duration * 60 + requestTime - planTime;
                if (overTime <= 600) {
                    long correctedTime = (long) (requestTime - overTime);
                    if (routePlanListener != null) {
                        routePlanListener.onRouteReady(result.distance, result.duration * 60);
                    }
                    RouteDistanceCacheManager.getInstance().putDistanceWithTime(DirectionQuery.buildRideKey(
                            start, end, rideEntity.getId(), rideEntity.getPlan_start_time()),
                            result.distance, result.duration * 60, correctedTime);
                    return;
                }
                // More than 600 s late triggers another query using the request time moved earlier
                // by the overrun as tTime.
                requestRecommendRoute(result.distance, result.duration * 60, start, end, (long) (requestTime - overTime));
                return;
            }
            // For a result that is not a first search the overrun, positive or negative, is
            // subtracted from the request time and the result is accepted.
            double correctedTime = (double) requestTime - (result.duration * 60 + requestTime - planTime);
            if (routePlanListener != null) {
                routePlanListener.onRouteReady(result.distance, result.duration * 60);
            }
            RouteDistanceCacheManager.getInstance().putDistanceWithTime(DirectionQuery.buildRideKey(
                    start, end, rideEntity.getId(), rideEntity.getPlan_start_time()),
                    result.distance, result.duration * 60, (long) correctedTime);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Draws consecutive legs of the server-ordered list through drawSegmentRoute with segment
     * index i - 1; legs are highlighted from this ride's start until its destination.
     */
    public final void drawPoisMultiSegment(List<MapPointEntity> routePoints) {
        LatLng fromTemp = routePoints.get(0).newGetDDLatLng();
        fromTemp.setPointStatus(1);
        int routePoiSize = routePoints.size();

        if (startPoi == null || destPoi == null
                || startPoi.newGetDDLatLng() == null || destPoi.newGetDDLatLng() == null) {
            return;
        }
        LatLng startPoint = startPoi.newGetDDLatLng();
        LatLng endPoint = destPoi.newGetDDLatLng();
        boolean isMainRoute = false;
        for (int i = 1; i < routePoiSize; i++) {

            // Highlighting turns on when the leg begins at this ride's start and off when it
            // begins at its destination, using exact coordinates.
            if (isSameLatLng(fromTemp, startPoint)) {
                isMainRoute = true;
            }
            if (isSameLatLng(fromTemp, endPoint)) {
                isMainRoute = false;
            }

            LatLng destTemp = routePoints.get(i).newGetDDLatLng();
            // Points in the first half get status 2 and the rest 3: with six points, indices 1 and
            // 2 get 2 and indices 3 to 5 get 3.
            if (i < routePoints.size() / 2) {
                destTemp.setPointStatus(2);
            } else {
                destTemp.setPointStatus(3);
            }

            // With six points and a fromPoint, the first and last legs are the driver's own; they
            // are skipped once driver_status is above 10 and otherwise drawn only when
            // isRouteChanged.
            if (fromPoint != null && (i == 1 || i == routePoiSize - 1) && routePoiSize == 6) {
                if (rideEntity.getDriver_status() > 10) {
                    fromTemp = routePoints.get(i).newGetDDLatLng();
                    continue;
                } else {
                    if (isRouteChanged()) {
                        drawSegmentRoute(fromTemp, destTemp, isMainRoute,
                                isMainRoute ? Z_INDEX_HIGH : Z_INDEX_LOW, false, i - 1);
                    }
                }
            } else if ((i == 1 && routePoiSize == 5)) {
                fromTemp = routePoints.get(i).newGetDDLatLng();
                continue;
            } else {
                drawSegmentRoute(fromTemp, destTemp, isMainRoute,
                        isMainRoute ? Z_INDEX_HIGH : Z_INDEX_LOW, false, i - 1);
            }
            fromTemp = routePoints.get(i).newGetDDLatLng();
            if (i < routePoints.size() / 2) {
                fromTemp.setPointStatus(2);
            } else {
                fromTemp.setPointStatus(3);
            }
        }
    }

    /**
     * Draws every leg of the list with fixed highlighting, first adding a dotted line from the
     * current location when the route is split.
     */
    public final void drawPoisWithDriver(List<MapPointEntity> routePoints) {
        MapPointEntity driverPoint = LocationManager.getInstance().toMapPointEntity();
        LatLng tempLatLng = routePoints.get(0).newGetDDLatLng();
        tempLatLng.setPointStatus(1);

        if (driverPoint != null && driverPoint.getLatLng() != null) {
            LatLng currentLatLng = driverPoint.newGetDDLatLng();

            // Split routes begin at the second point unless fromPoint is used, and the dotted line
            // reaches from the current location to that first drawn point.
            if (isRouteSplit) {
                if (!useFromPoi) {
                    tempLatLng = routePoints.get(1).newGetDDLatLng();
                }

                drawDottedLine(currentLatLng, tempLatLng, false);
            }
        }

        int pointSize = routePoints.size();
        for (int i = 1; i < pointSize; i++) {
            boolean isUpper;
            // The first leg of five or more points is highlighted only when split without
            // fromPoint, the last leg of six or more is dimmed, and every other leg is
            // highlighted.
            if (pointSize >= 5 && i == 1) {
                isUpper = isRouteSplit && !useFromPoi;
            } else {
                isUpper = !(pointSize >= 6 && i == pointSize - 1);
            }
            LatLng destTemp = routePoints.get(i).newGetDDLatLng();
            if (i < routePoints.size() / 2) {
                destTemp.setPointStatus(2);
            } else {
                destTemp.setPointStatus(3);
            }
            drawSegmentRoute(tempLatLng, destTemp, isUpper, isUpper ? Z_INDEX_HIGH : Z_INDEX_LOW, false, i - 1);

            tempLatLng = destTemp;
        }
    }


    /**
     * Variant for six to eight points that needs no driver-status or route-change check; the last
     * point gets status 4 and the rest follow the half-list rule.
     */
    public final void drawPoisMultiSegmentStatic(List<MapPointEntity> routePoints) {
        LatLng fromTemp = routePoints.get(0).newGetDDLatLng();
        fromTemp.setPointStatus(1);
        int sizeOfRoutePoints = routePoints.size();

        if (startPoi == null || destPoi == null || startPoi.newGetDDLatLng() == null || destPoi.newGetDDLatLng() == null)
            return;

        LatLng startPoiTemp = startPoi.newGetDDLatLng();
        LatLng enddPoiTemp = destPoi.newGetDDLatLng();
        boolean isUpperLine = false;
        for (int i = 1; i < sizeOfRoutePoints; i++) {
            if (isSameLatLng(fromTemp, startPoiTemp)) {
                isUpperLine = true;
            }
            if (isSameLatLng(fromTemp, enddPoiTemp)) {
                isUpperLine = false;
            }
            LatLng destTemp = routePoints.get(i).newGetDDLatLng();
            if (i < routePoints.size() / 2) {
                destTemp.setPointStatus(2);
            } else if (i == sizeOfRoutePoints - 1) {
                destTemp.setPointStatus(4);
            } else {
                destTemp.setPointStatus(3);
            }

            // With eight points and a fromPoint the first and last legs are skipped, and with
            // seven points the first leg.
            if (fromPoint != null && (i == 1 || i == sizeOfRoutePoints - 1) && sizeOfRoutePoints == 8) {
                fromTemp = routePoints.get(i).newGetDDLatLng();
            } else if (i == 1 && sizeOfRoutePoints == 7) {
                fromTemp = routePoints.get(i).newGetDDLatLng();
            } else {
                drawSegmentRoute(fromTemp, destTemp, isUpperLine, isUpperLine ? Z_INDEX_HIGH : Z_INDEX_LOW, false, i - 1);
                fromTemp = routePoints.get(i).newGetDDLatLng();
                if (i < routePoints.size() / 2) {
                    fromTemp.setPointStatus(2);
                } else {
                    fromTemp.setPointStatus(3);
                }
            }
        }
    }

    /**
     * Runs after each segment result and joins neighbouring stored segments with dotted lines once
     * both exist; for pairs one to four the earlier segment is then cleared so the join is not
     * repeated.
     */
    public final void drawRoutes() {
        if (routeSeg1 != null && routeSeg2 != null) {
            LatLng point1 = routeSeg1.getPoints().get(0);
            LatLng point2 = routeSeg1.getPoints().get(routeSeg1.getPoints().size() - 1);
            LatLng point3 = routeSeg2.getPoints().get(0);
            // Segment one also gets a dotted line from fromPoint and, below, a car facing its
            // first road point.
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null && point1 != null) {
                drawDottedLine(fromPoint.newGetDDLatLng(), point1, false);
            }
            if (point2 != null && point3 != null) {
                drawDottedLine(point2, point3, false);
            }

            LatLng gg = null;
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null) {
                gg = fromPoint.newGetDDLatLng();
            }
            if (gg == null) {
                DDLocation location = LocationProvider.getInstance().getLocation();
                if (location != null) {
                    gg = location.getLatLng();
                }
            }
            // Without an origin or first point the method returns here, so routeSeg1 stays stored
            // and later pairs wait for the next call.
            if (gg == null || point1 == null) {
                return;
            }
            float angle = MapMathUtils.computeBearing(gg, point1);
            drawDriverIcon(angle);

            routeSeg1 = null;
        }
        if (routeSeg2 != null && routeSeg3 != null) {
            LatLng point2 = routeSeg2.getPoints().get(routeSeg2.getPoints().size() - 1);
            LatLng point3 = routeSeg3.getPoints().get(0);
            if (point2 != null && point3 != null) {
                drawDottedLine(point2, point3, false);
            }
            routeSeg2 = null;
        }
        if (routeSeg3 != null && routeSeg4 != null) {
            LatLng point2 = routeSeg3.getPoints().get(routeSeg3.getPoints().size() - 1);
            LatLng point3 = routeSeg4.getPoints().get(0);
            if (point2 != null && point3 != null) {
                drawDottedLine(point2, point3, false);
            }
            routeSeg3 = null;
        }
        // The flag is only raised once per fragment while isFromPoiFixed is true.
        if (isFromPoiFixed && routeSeg4 != null && !routeEtaShown) {
            routeEtaShown = true;
        }
        if (routeSeg4 != null && routeSeg5 != null) {
            LatLng point2 = routeSeg4.getPoints().get(routeSeg4.getPoints().size() - 1);
            LatLng point3 = routeSeg5.getPoints().get(0);
            LatLng point4 = routeSeg5.getPoints().get(routeSeg5.getPoints().size() - 1);
            if (point2 != null && point3 != null) {
                drawDottedLine(point2, point3, false);
            }
            // The last passenger segment is joined to the driver end as the single end line.
            if (toPoint != null && toPoint.newGetDDLatLng() != null && point4 != null) {
                drawDottedLine(point4, toPoint.newGetDDLatLng(), true);
            }
            routeSeg4 = null;
        }
        if (routeSeg5 != null && routeSeg6 != null) {
            LatLng point2 = routeSeg6.getPoints().get(routeSeg6.getPoints().size() - 1);
            if (toPoint != null && toPoint.newGetDDLatLng() != null && point2 != null) {
                drawDottedLine(point2, toPoint.newGetDDLatLng(), true);
            }
            routeSeg4 = null;
        }
    }

    /**
     * Attaches immediately when the map exists; onCreateView also attaches the stored listener to
     * each new map.
     */
    public void setMapInteractionListener(MapInteractionListener listener) {
        this.mapStatusListener = listener;
        if (mapView != null) {
            mapView.getDdMap().addOverlay(mapStatusListener);
        }
    }

    /**
     * With route planning enabled and big status below 20, the leg goes to the view model,
     * treating segIndex 0 as the start leg, and nothing is stored; otherwise the SDK result is
     * stored by segIndex and drawn.
     */
    public void drawSegmentRoute(LatLng fromTemp, LatLng destTemp, final boolean isHighLight, final int zIndex,
                                 boolean skipDraw, int segIndex) {
        if (ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled()) {
            if (rideEntity != null && rideEntity.getBigStatus() < 20) {
                requestDriverPreRoute(fromTemp, destTemp, isHighLight, segIndex == 0);
                return;
            }
        }
        if (getContext() == null) {
            return;
        }
        if (fromTemp == null || destTemp == null) {
            return;
        }
        Long departureTime = System.currentTimeMillis() / 1000;
        ReqWayPoint from = new ReqWayPoint(fromTemp.getBD().lat, fromTemp.getBDLatLng().lng, 0, fromTemp.getPointStatus());
        ReqWayPoint to = new ReqWayPoint(destTemp.getBD().lat, destTemp.getBD().lng, 0, destTemp.getPointStatus());
        mapView.getDdMap().requestRouteBetween(false, from, to, "driverOrder", departureTime, new RouteResultCallback() {
            @Override
            public void failed(int i, String s) {
            }

            @Override
            public void success(ArrayList<RouteEntity> routeEntities) {
                try {
                    if (routeEntities == null || routeEntities.isEmpty() || getContext() == null
                            || !isAdded()) {
                        return;
                    }
                    RouteEntity routeEntity = routeEntities.get(0);
                    // Indexes 0 to 5 fill routeSeg1 to routeSeg6; higher indexes are drawn but not
                    // stored for joining.
                    switch (segIndex) {
                        case 0:
                            routeSeg1 = routeEntity;
                            break;
                        case 1:
                            routeSeg2 = routeEntity;
                            break;
                        case 2:
                            routeSeg3 = routeEntity;
                            break;
                        case 3:
                            routeSeg4 = routeEntity;
                            break;
                        case 4:
                            routeSeg5 = routeEntity;
                            break;
                        case 5:
                            routeSeg6 = routeEntity;
                            break;
                        default:
                            break;
                    }
                    if (!skipDraw) {
                        List<String> arrows = new ArrayList<>();
                        arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                        arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                        arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                        arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                        arrows.add(toHexColor(Color.parseColor("#FF90ACED")));
                        List<Bitmap> colorLines = new ArrayList<>();
                        Bitmap line;
                        if (isHighLight) {
                            line = BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(getContext());
                        } else {
                            line = BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());
                        }
                        colorLines.add(line);
                        colorLines.add(line);
                        colorLines.add(line);
                        colorLines.add(line);
                        colorLines.add(line);
                        if (passengerRouteLine != null) {
                            passengerRouteLine.remove();
                        }
                        if (passengerRouteOverlay != null) {
                            passengerRouteOverlay.remove();
                        }
                        int offsetPxInt = (int) ScreenUtil.dpToPx(8);
                        TrafficLineOptions options = new TrafficLineOptions(offsetPxInt,
                                zIndex,
                                false,
                                true,
                                true,
                                colorLines,
                                arrows,
                                null);
                        routeLine = mapView.getDdMap().addRoute(routeEntities.get(0), options);
                        overlays.add(routeLine);
                    }
                    // Called after every result so joins appear as soon as both neighbours exist,
                    // whichever arrives first.
                    drawRoutes();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Exact double comparison, so points only match when both coordinates are identical; null on
     * either side never matches.
     */
    public final boolean isSameLatLng(LatLng latLng1, LatLng latLng2) {
        if (latLng1 == null || latLng2 == null) return false;
        if (latLng1.lat == latLng2.lat && latLng1.lng == latLng2.lng) {
            return true;
        }
        return false;
    }

    public interface RoutePlanListener {
        void onRouteFailed();

        /**
         * Distance in meters and duration in seconds, matching the values passed by the route
         * callers here.
         */
        void onRouteReady(float distance, int duration);
    }

    public interface MapZoomListener {
        void onZoomChanged(float zoom, int level);

        void onZoomFinished();
    }

    /**
     * Clears the moving marker and drops the reference so createRouteHelper can build a new one.
     */
    public void releaseRouteHelper() {
        if (routeHelper != null) {
            routeHelper.clear();
            routeHelper = null;
        }
    }

    /**
     * Fits start and destination into the map area above visibleHeight; when the driver status is
     * 10 or below and both driver points are known, the box of all four points is used instead.
     */
    public void setZoomLevel(final int visibleHeight) {
        if (startPoi == null || startPoi.newGetDDLatLng() == null || destPoi == null
                || destPoi.newGetDDLatLng() == null) {
            return;
        }
        if (mapView.getRealMapView() == null) {
            return;
        }
        // Skips when there is no room: a 1600 px map with a visible height of 700 and topOffset
        // 190 leaves 520 and proceeds.
        if (mapView.getRealMapView().getHeight() - visibleHeight - topOffset * 2 <= 0) {
            return;
        }
        LatLng startPoiTemp = startPoi.newGetDDLatLng();
        LatLng endPointTemp = destPoi.newGetDDLatLng();
        if (rideEntity != null && rideEntity.getDriver_status() <= 10 &&
                (fromPoint != null && fromPoint.newGetDDLatLng() != null && toPoint != null && toPoint.newGetDDLatLng() != null)) {
            LatLng[] latLngs = computeBoundsCorners(startPoi, fromPoint, destPoi, toPoint);
            startPoiTemp = latLngs[0];
            endPointTemp = latLngs[1];
        }
        List<LatLng> latLngList = new ArrayList<>();
        latLngList.add(startPoiTemp);
        latLngList.add(endPointTemp);
        // Bottom padding is the covered height plus 60 dp; message 2 follows 1550 ms later.
        mapView.getDdMap().zoomToSpan(latLngList, true,
                (int) ScreenUtil.dpToPx(60),
                (int) ScreenUtil.dpToPx(60), topOffset, visibleHeight + (int) ScreenUtil.dpToPx(60));
        handler.sendEmptyMessageDelayed(2, 1550);
    }

    /**
     * Pages return false to skip the server waypoint request and draw the direct legs.
     */
    public boolean hasRouteForPassenger() {
        return true;
    }

    /**
     * A list of six points counts for both size checks; requestRoutePois tests the four-to-six
     * case first under isFromPoiFixed.
     */
    public final boolean isSixToEightPois(List<MapPointEntity> resultPoiList) {
        return resultPoiList.size() == 8 || resultPoiList.size() == 7 || resultPoiList.size() == 6;
    }

    public final boolean isFourToSixPois(List<MapPointEntity> resultPoiList) {
        return resultPoiList.size() == 6 || resultPoiList.size() == 5 || resultPoiList.size() == 4;
    }

    /**
     * Builds the pois parameter as comma-joined plans: main, passenger, then for drivers an
     * optional middle plan, the driver plan and a ride-type flag; the response decides which
     * drawing routine runs.
     */
    public void requestRoutePois(boolean isDriver, boolean drawMulti) {
        // A cached list is always drawn with drawPoisMultiSegment, whatever drawMulti and
        // isFromPoiFixed say.
        if (poisCache.containsKey(rideEntity.getId())) {
            drawPoisMultiSegment(poisCache.get(rideEntity.getId()));
            return;
        }
        Map<String, String> params = new HashMap<>();
        StringBuilder builder = new StringBuilder();
        RoutePlanEntity mainPlan = new RoutePlanEntity(startPoi, destPoi);
        mainPlan.setStartTime(rideEntity.getPlan_start_time());
        builder.append(mainPlan.toString());
        builder.append(",");
        RoutePlanEntity passengerPlan = new RoutePlanEntity(passengerStartPoi, passengerEndPoi);
        if (TextUtils.isEmpty(multiRidePlanStartTime)) {
            passengerPlan.setStartTime(rideEntity.getPlan_start_time());
        } else {
            passengerPlan.setStartTime(multiRidePlanStartTime);
        }
        builder.append(passengerPlan.toString());
        if (isDriver) {
            if (midPoi2 != null) {
                RoutePlanEntity midPlan = new RoutePlanEntity(midPoi1, midPoi2);
                midPlan.setStartTime(rideEntity.getPlan_start_time());
                builder.append(",");
                builder.append(midPlan.toString());
            }
            RoutePlanEntity driverPlan;
            // Driver plan from fromPoint to toPoint, or from the current location with no end;
            // with neither it is omitted.
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null) {
                driverPlan = new RoutePlanEntity(fromPoint, toPoint);
            } else if (LocationManager.getInstance().toMapPointEntity() != null) {
                driverPlan = new RoutePlanEntity(LocationManager.getInstance().toMapPointEntity(), null);
            } else {
                driverPlan = null;
            }
            if (driverPlan != null) {
                builder.append(",");
                builder.append(driverPlan.toString());
            }
            builder.append(",");
            builder.append("[");
            // Ride type 7 sends [7]; every other type sends [0].
            builder.append(rideEntity.getType() == 7 ? "7" : "0");
            builder.append("]");
        } else {
            builder.append(",");
            // Passenger requests end with a fixed empty driver pair.
            builder.append("[(0,0),(0,0)]");
        }
        params.put("pois", builder.toString());
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().post("carpool/base/ride/pois", params, new NetClient.ResponseCallback<RidePois>() {
            @Override
            public void onResponse(RidePois response) {
                if (isAdded() && !ListUtils.isEmpty(response.getPois())) {
                    List<MapPointEntity> pois = response.getPois();
                    if (!ListUtils.isEmpty(pois)) {
                        // A copy goes into the cache so later changes to the response list do not
                        // alter it.
                        poisCache.put(rideEntity.getId(), new ArrayList<>(pois));
                        if (isFromPoiFixed && isFourToSixPois(pois)) {
                            // Copied before drawing because drawFourToSixPois removes driver
                            // points from pois in place, while drawPoisWithDriver needs the full
                            // list.
                            List<MapPointEntity> routePois = new ArrayList<>();
                            routePois.addAll(pois);
                            if (isRouteSplit) {
                                requestDriverToStartRoute(pois);
                            } else {
                                try {
                                    drawFourToSixPois(pois);
                                } catch (Exception e) {
                                }
                            }
                            drawPoisWithDriver(routePois);
                        } else if (drawMulti && isSixToEightPois(pois)) {
                            drawIntercityPoints(pois);
                            drawPoisMultiSegmentStatic(pois);
                        } else {
                            drawPoisMultiSegment(pois);
                        }
                    }
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
            }
        });
    }

    /**
     * Routes from the driver to this ride's start with the driver's city id, passing the other
     * passenger's start and the point list to EtaRouteCallback; when any point is missing it
     * resets the B keys instead.
     */
    public final void requestDriverToStartRoute(List<MapPointEntity> entities) {
        MapPointEntity driverPoint;
        if (useFromPoi) {
            driverPoint = fromPoint;
        } else {
            driverPoint = LocationManager.getInstance().toMapPointEntity();
        }
        if (mapView != null && driverPoint != null && startPoi != null && driverPoint.getDDLatLng() != null
                && startPoi.getDDLatLng() != null
                && passengerStartPoi != null && passengerStartPoi.getDDLatLng() != null) {
            LatLng driverLatLng = driverPoint.getDDLatLng();
            driverLatLng.setPointStatus(1);
            LatLng startLatLng = startPoi.getDDLatLng();
            startLatLng.setPointStatus(2);
            LatLng passengerStartLatLng = passengerStartPoi.getDDLatLng();
            passengerStartLatLng.setPointStatus(2);
            Long departureTime = System.currentTimeMillis() / 1000;
            // A driver point without a city sends city id 0.
            int cityId = driverPoint.getCity() != null ? driverPoint.getCity().getId() : 0;
            ReqWayPoint from = new ReqWayPoint(driverLatLng.getBD().lat, driverLatLng.getBDLatLng().lng, cityId,
                    driverLatLng.getPointStatus());
            ReqWayPoint to = new ReqWayPoint(startLatLng.getBD().lat, startLatLng.getBD().lng, 0,
                    startLatLng.getPointStatus());
            mapView.getDdMap().searchRoute(false, from, to, "driverOrder", departureTime,
                    new EtaRouteCallback(this, driverLatLng, passengerStartLatLng, departureTime, entities));
            return;
        }
        lastPoiKeyB = "";
        cacheKeyB = "";
    }

    /**
     * Draws a view-model ETA route as a textured line at z 6 or 5, reports it with use type 3 and
     * no SDK values, and for grey legs adds the dotted joins and car icon.
     */
    private void drawEtaRoute(DDETAEntity etaEntity) {
        if (etaEntity == null || getContext() == null) {
            return;
        }
        List<LatLng> points = new ArrayList<>();
        if (etaEntity.optPointList != null) {
            points.addAll(etaEntity.optPointList);
        }
        boolean isHighLight = etaEntity.isHighLight;
        Bitmap line = isHighLight
                ? BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(getContext())
                : BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());
        int lineWidth = (int) ScreenUtil.dpToPx(8.0F);
        MapMarker etaLine = mapView.getDdMap().addTexturedRoute(points, lineWidth, line, isHighLight ? Z_INDEX_HIGH : Z_INDEX_LOW);
        overlays.add(etaLine);
        String orderId = preMapVm.getRideId();
        // Order type is 2 for multi-ride orders and 1 otherwise; SDK type is 2 on a TENCENT map
        // and 1 otherwise.
        reportEtaEvent(orderId, rideEntity != null && rideEntity.isMultiRideOrder() ? 2 : 1,
                DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1, 3, -1.0, -1.0,
                etaEntity.duration, etaEntity.distance, etaEntity.fee, etaEntity.modelversion,
                etaEntity.startPoint, etaEntity.endPoint, null);
        if (etaEntity.startPoint != null && etaEntity.endPoint != null && etaEntity.optPointList != null
                && !etaEntity.optPointList.isEmpty() && !isHighLight) {
            // Start legs get a car facing the first route point and a dotted line from the exact
            // start; end legs a dotted line from the last route point to the exact end.
            if (etaEntity.isStart) {
                drawDriverIcon(MapMathUtils.computeBearing(etaEntity.startPoint, etaEntity.optPointList.get(0)));
                drawDottedLine(etaEntity.startPoint, etaEntity.optPointList.get(0), false);
            } else {
                drawDottedLine(etaEntity.optPointList.get(etaEntity.optPointList.size() - 1), etaEntity.endPoint, false);
            }
        }
    }

    /**
     * Sends an analytics event from a background executor; coordinates are rounded to five
     * decimals, point data is sampled to at most 500 points, and errors are only printed.
     */
    public final void reportEtaEvent(String orderId, int orderType, int sdkType, int useType, double sdkEta,
                                     double sdkDistance, double didaEta, double didaDistance, double tollFee,
                                     String modelVersion, LatLng driverStart, LatLng driverEnd, List<LatLng> pointData) {
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    Map<String, Object> params = new HashMap<>();
                    params.put("order_id", orderId);
                    params.put("order_type", orderType);
                    HashMap<String, Object> sdkResult = new HashMap<>();
                    sdkResult.put("eta", sdkEta);
                    sdkResult.put("distance", sdkDistance);
                    params.put("sdk_result", sdkResult);
                    params.put("sdk_type", sdkType);
                    HashMap<String, Object> didaResult = new HashMap<>();
                    didaResult.put("eta", didaEta);
                    didaResult.put("distance", didaDistance);
                    params.put("dida_result", didaResult);
                    params.put("use_type", useType);
                    if (pointData != null && !pointData.isEmpty()) {
                        params.put("point_data", samplePoints(pointData, 500));
                    }
                    params.put("toll_fee", tollFee);
                    params.put("modelversion", modelVersion);
                    params.put("request_time", System.currentTimeMillis() / 1000L);
                    // Driver coordinates are included only when both ends have BD coordinates.
                    if (driverStart != null && driverStart.getBDLatLng() != null
                            && driverEnd != null && driverEnd.getBDLatLng() != null) {
                        params.put("driver_start_lng",
                                Double.parseDouble(String.format(Locale.US, "%.5f", driverStart.getBDLatLng().lng)));
                        params.put("driver_start_lat",
                                Double.parseDouble(String.format(Locale.US, "%.5f", driverStart.getBDLatLng().lat)));
                        params.put("driver_end_lng",
                                Double.parseDouble(String.format(Locale.US, "%.5f", driverEnd.getBDLatLng().lng)));
                        params.put("driver_end_lat",
                                Double.parseDouble(String.format(Locale.US, "%.5f", driverEnd.getBDLatLng().lat)));
                    }
                    AdTrackUtil.onEvent(mActivity, "qckd_driver_before_reply_order_detail_view", params);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Returns the first entry with exactly the same coordinates as pointEntity, or null; null
     * entries are skipped.
     */
    public final MapPointEntity findNearestPoint(MapPointEntity pointEntity, List<MapPointEntity> points) {
        for (int i = 0; i < points.size(); i++) {
            MapPointEntity entity = points.get(i);
            if (entity != null && isSameLatLng(entity.newGetDDLatLng(), pointEntity.newGetDDLatLng())) {
                return entity;
            }
        }
        return null;
    }

    /**
     * Checks firstRide before secondRide, so when both start at the same point the first ride is
     * returned.
     */
    public final RideEntity findRideByPoint(MapPointEntity pointEntity) {
        if (pointEntity != null && firstRide.getFrom_poi() != null
                && isSameLatLng(pointEntity.newGetDDLatLng(), firstRide.getFrom_poi().newGetDDLatLng())) {
            return firstRide;
        }
        if (pointEntity != null && secondRide.getFrom_poi() != null
                && isSameLatLng(pointEntity.newGetDDLatLng(), secondRide.getFrom_poi().newGetDDLatLng())) {
            return secondRide;
        }
        return null;
    }

    /**
     * Set before onCreate, a non-zero value keeps onCreate from replacing it with the argument
     * plus 30 dp.
     */
    public void setTopOffset(int offset) {
        this.topOffset = offset;
    }

    /**
     * Falls back to 5 without a ride.
     */
    public final int getCarColor() {
        if (rideEntity != null) {
            return rideEntity.getCarColor();
        }
        return 5;
    }

    /**
     * 4500 s gives 1 hour 15 minutes, 3600 s gives 1 hour with no minutes part, and 59 s gives 0
     * minutes.
     */
    public final String formatDuration(int totalSeconds) {
        StringBuffer result = new StringBuffer();
        int totalMinutes = totalSeconds / 60;

        int hours = totalMinutes / 60;
        if (hours > 0) {
            result.append(hours).append("小时");
            int remainingMinutes = totalMinutes % 60;
            if (remainingMinutes != 0)
                result.append(String.valueOf(remainingMinutes)).append("分钟");
        } else {
            result.append(totalMinutes).append("分钟");
        }
        return result.toString();
    }

    /**
     * Distances that format to 0.0 show as 0.1km, so 0.04 gives 0.1km and 12.34 gives 12.3km.
     */
    public final String formatKilometers(float distanceKm) {
        if (StringUtils.equalsText(NumberUtils.formatOneDecimal(distanceKm), "0.0")) {
            return "0.1km";
        }
        return NumberUtils.formatOneDecimal(distanceKm) + "km";
    }

    /**
     * Intercity rides prefix the start or end city name with a middle dot, so city A and address B
     * give A·B; empty addresses and missing city names return the address unchanged.
     */
    public final String buildAddress(boolean isStartPoi, String address) {
        if (!TextUtils.isEmpty(address) && rideEntity != null && rideEntity.isInterCityRide()) {
            if (isStartPoi) {
                return !TextUtils.isEmpty(rideEntity.getStartCityName())
                        ? rideEntity.getStartCityName() + "·" + address
                        : address;
            } else {
                return !TextUtils.isEmpty(rideEntity.getEndCityName())
                        ? rideEntity.getEndCityName() + "·" + address
                        : address;
            }
        }
        return address;
    }

    /**
     * 12300 m and 1500 s give the label 距离12.3公里，约25分钟.
     */
    public final String buildDistanceText(MapPointEntity currentStartPoint, float distanceMeters, int durationSeconds) {
        return new StringBuffer("距离")
                .append(NumberUtils.formatOneDecimal(distanceMeters / 1000))
                .append("公里，约")
                .append(formatDuration(durationSeconds))
                .toString();
    }

    /**
     * Same text as buildDistanceText without the leading label.
     */
    public final String buildDistanceTextPlain(MapPointEntity currentStartPoint, float distanceMeters, int durationSeconds) {
        return new StringBuffer("")
                .append(NumberUtils.formatOneDecimal(distanceMeters / 1000))
                .append("公里，约")
                .append(formatDuration(durationSeconds))
                .toString();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwards the lifecycle to the map view, which needs it to resume rendering.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears everything drawn on this view's map; the map view itself is replaced in the next
        // onCreateView.
        clearMapOverlays();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // The listener runs before super.onViewCreated.
        if (mapViewCreatedListener != null) {
            mapViewCreatedListener.onMapViewCreated();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    public int getExtraOffset() {
        return 0;
    }

    /**
     * Supplies the arrow color for routes drawn at big status 70 and above.
     */
    @ColorInt
    public abstract int getRouteColor(boolean isMainRoute);

    public abstract void refreshRoute();

    /**
     * Passes destination then start, both with their short addresses; any exception is swallowed
     * and nothing is set.
     */
    public final void updatePreMapVm() {
        try {
            if (preMapVm != null && destPoi != null && startPoi != null && mapView != null) {
                preMapVm.setPassengerPoints(destPoi.newGetDDLatLng(), destPoi.getShort_address(), startPoi.newGetDDLatLng(), startPoi.getShort_address(), mapView);
            }
        } catch (Exception e) {
        }
    }

    public interface MapViewCreatedListener {
        void onMapViewCreated();
    }
}
