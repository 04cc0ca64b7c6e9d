/*
 * Draws a driver's multi-passenger trip on the map. The trip is a passenger sequence of exactly 6
 * or 8 points: a start point, a first half resolved to each ride's from_poi, a second half
 * resolved to its to_poi, and an end point. The sequence is split into legs, and each leg's road
 * route is requested either through DriverPackMapVM or through the map SDK's driving search; the
 * replies are drawn as textured overlays joined by short connector lines. Once the map reports
 * loaded, startDrawDriverPackLine sizes the per-leg arrays (segmentPoints, etaEntities,
 * routeEntities) and addPackMarkers places the stop markers and a whole-trip bubble. Asynchronous
 * replies then fill those arrays and advance loadedRouteCount; when it equals the leg count, the
 * summary and connectors are drawn. Tapping a registered passenger bubble sums the legs up to that
 * stop, shows a detail bubble, moves the camera and hands a DriverMapClickEntity to the host,
 * while map taps and the reset event close it again.
 */
package com.belralor.booking.driver.fragment;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.Passenger;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RouteSequenceEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.activity.DriverPackActivity;
import com.belralor.booking.driver.viewmodel.DriverPackMapVM;
import com.belralor.booking.entity.DDETAEntity;
import com.belralor.booking.entity.MarkerData;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.utils.LiveDataBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import map.search.source.CameraParams;
import app.map.listener.MapClickListener;
import map.callback.MapStatusListener;
import map.callback.RouteCallback;
import map.controller.Overlay;
import app.map4.TrafficLineOptions;
import app.map4.MapSettingsBuilder;
import map.option.MarkerOptions2;
import app.map4.StyledLineOptions;
import app.xlog.AppLogger;
import com.belralor.booking.app.AnalyticsEvents;
import app.prefs.StatusCodes;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util.TimeUtils;
import app.driver.route.RouteDisplay;
import app.ride.driver.MapRideView;
import app.cache.LocationHelper;
import app.config.dynamic2.SpanTextBuilder;
import com.belralor.booking.me.controller.UserManager;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.NumberUtils;
import app.util2.ScreenUtil;
import app.util2.ScreenUtils;
import app.util2.StatusBarUtil;
import app.abtest2.ConfigGrayChecker;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Most methods cast the host activity to RouteDisplay without checking, including initMapData,
 * showMarkerDetail and every marker builder, so the fragment must be attached to an activity that
 * implements RouteDisplay; only onResume, the reset observer and the map-tap handler test the type
 * first.
 */
@Instrumented
public class DriverPackMapFragment extends BaseMapFragment implements MapRideView, DriverPackActivity.OnStateChangeListener {
    /**
     * Read by every PatchProxy.proxy guard in this class; when a guard reports the call as
     * supported, the method returns the patched result (or simply returns) and its own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final float HALF_ANCHOR_X = 0.5F;
    public static final float NEGATIVE_HALF_ANCHOR_X = -0.5F;
    public static final String OVERVIEW_CLICK_EVENT_KEY = "map_click_overview_button";
    public static String MAP_RESET_EVENT_KEY = "driver_pack_map_reset";
    /**
     * Pixel offset passed as the last, bottom-padding argument of the most recent fit in
     * fitRideBounds, setPadding2 or setZoomLevel, not a map zoom level; showMarkerDetail also
     * subtracts it from the screen height. A value of 0 means no fit has run yet, which makes the
     * overview event and zoomToSmallRange do nothing.
     */
    public int lastZoomLevel;
    /**
     * Outside listener given through setMapCallback; onViewCreated registers it on the map only if
     * it was set before the view was created.
     */
    public MapStatusListener mapListener;
    /**
     * Second ride read from the arguments in onCreate; used for the page_flag and
     * request_time_list analytics fields.
     */
    public RideEntity otherRideEntity;
    /** Start and end of the second ride (set by setRideInfo or setStartEndPoints). */
    public MapPointEntity midStartPoint;
    public MapPointEntity midEndPoint;
    /** Pick-up and drop-off points set by setPickupAndDropoff. */
    public MapPointEntity adapter;
    public MapPointEntity maskGuideHelper;
    /** The two rides and the flags last given to setRideInfo. */
    public RideEntity requestedNearby;
    public RideEntity requestedOther;
    public boolean inspecToastEntity;
    public boolean interLoading;
    public boolean businessCode;
    /** Extra bottom padding for the first fit after the map is ready; cleared after use. */
    public int carColor;
    /**
     * Passenger sequence taken from the host RouteDisplay in initMapData and onMapLoaded; all leg
     * indexes, marker orders and half splits are relative to its getPassengerSeq list.
     */
    public RouteSequenceEntity routeSequence;
    public RideEntity secondaryRideEntity;
    public RideEntity tertiaryRideEntity;
    /**
     * SDK route per leg index, filled only on the map-SDK path and read by drawRoutePolylines to
     * find where each leg starts and ends.
     */
    public Object[] routeEntities;
    public DriverPackMapVM viewModel;
    /**
     * One slot per leg: the self-planner path stores the leg's List<LatLng>, the SDK path stores
     * the RouteEntity itself. drawSegmentLines reads only List slots, while buildPassengerWithEta
     * and showMarkerDetail read only RouteEntity slots from it.
     */
    public Object[] segmentPoints;
    /**
     * Self-planner reply per leg, indexed by DDETAEntity.currentIndex; a null slot means the leg
     * has not replied yet or replied with null.
     */
    public DDETAEntity[] etaEntities;
    /**
     * Set just before showMarkerDetail redraws the markers itself, so the next onStateChanged call
     * is swallowed once instead of redrawing them a second time.
     */
    public boolean suppressStateChange;
    public int selectedIndex = -1;
    /**
     * Every marker this fragment adds, including bubbles, text labels, the end marker, the start
     * marker, the summary bubble and the detail bubble; refreshRoute removes and clears them all.
     */
    public List<IMarker> markers3 = new ArrayList<>();
    /**
     * All passenger points in sequence order, rebuilt by startDrawDriverPackLine; when not empty,
     * setPadding2 fits the camera to these instead of the ride bounds.
     */
    public List<LatLng> routePoints = new ArrayList<>();
    public List<Overlay> routeOverlays = new ArrayList<>();
    /**
     * Sums of leg durations and distances from replies. The self-planner path adds every leg, the
     * SDK path only highlighted legs; these sums are the fallback for the summary when the server
     * totals are not positive.
     */
    public float totalDuration = 0.0F;
    public float totalDistance = 0.0F;
    /**
     * Number of leg replies so far, counting failed and null replies; a leg set is complete when
     * it equals the passenger count minus one. Only initMapData resets it.
     */
    public int loadedRouteCount = 0;
    /**
     * True when the start point projects onto the left half of the screen; it picks the summary
     * layout and anchors and the side used by the first stop's bubble.
     */
    public boolean markerOnLeft = false;
    /**
     * First passenger point, set by addPackMarkersWithFlag; showRouteSummary does nothing until it
     * is set, and drawRoutePolylines starts its first connector from it.
     */
    public LatLng startLatLng = null;
    /**
     * Server totals copied from routeSequence in addPackMarkersWithFlag; they are preferred over
     * the leg sums whenever both are positive.
     */
    public double routeDuration = 0.0;
    public double routeDistance = 0.0;
    /**
     * Replaced in onCreate by the request_time argument (Bundle.getLong yields 0 when the key is
     * absent) and sent with the summary analytics.
     */
    public Long requestTime = -1L;
    /**
     * Map zoom used when the camera jumps to a tapped marker.
     */
    public float defaultZoom = 17.0F;
    /**
     * Maps an IMarker id to its passenger click data. Only bubbles from addPassengerMarker and
     * addPassengerTopMarker are registered, so taps on labels, the start, end, summary or detail
     * markers find no entry and show nothing.
     */
    public ArrayMap<String, MarkerData> markerDataMap = new ArrayMap<>();
    /**
     * True while a tapped stop's detail is shown; map taps, the reset event and onStateChanged all
     * check it.
     */
    public boolean hasActiveMarkers = false;
    /**
     * Set in onMapLoaded after the location style is applied and cleared in onDestroy; initMapData
     * and computeRoutePadding do no work until it is set.
     */
    public boolean mapReady = false;
    /**
     * The map view that already has a PackClickListener, so onResume adds one listener per map
     * view rather than one per resume.
     */
    private Object packListenerMapView;
    /**
     * Reacts to the overview button event by refitting the ride bounds with the stored offset; a
     * false value or an offset of 0 (no fit yet) is ignored.
     */
    public Observer overviewObserver = new Observer<Boolean>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onChanged(Boolean isClick) {
            if (PatchProxy.proxy(new Object[]{isClick}, this, changeQuickRedirect, false, 8027, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                return;
            }
            if (lastZoomLevel > 0 && isClick) {
                fitRideBounds(lastZoomLevel);
            }
        }
    };

    /**
     * Removes every marker in markers3 and forgets all click data in markerDataMap, while route
     * overlays stay on the map. Each marker redraw calls this first so stops are not drawn twice.
     */
    public void refreshRoute() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8010, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (!markers3.isEmpty()) {
            for (IMarker marker : markers3) {
                if (marker != null) {
                    marker.remove();
                }
            }
            markers3.clear();
        }
        markerDataMap.clear();
        AppLogger.instance.infoTagged("map", "DriverPackMapFragment clearAddressMarker.");
    }

    /**
     * Full wipe: markers first through refreshRoute, then every leg overlay and connector line.
     * initMapData runs it before drawing a new sequence so that legs from the old one do not
     * remain.
     */
    private void clearOverlays() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8011, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        refreshRoute();
        if (!routeOverlays.isEmpty()) {
            for (Overlay overlay : routeOverlays) {
                if (overlay != null) {
                    overlay.remove();
                }
            }
            routeOverlays.clear();
        }
        AppLogger.instance.infoTagged("map", "DriverPackMapFragment clearMarker.");
    }

    /**
     * Applies the location dot style once the map exists and then calls the empty onRouteReady
     * hook; without a map it does nothing.
     */
    private void applyMyLocationStyle() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7983, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        if (mapView != null && mapView.getDdMap() != null) {
            MyLocationStyle style = new MyLocationStyle(true, true, "public_map_my_place_point.png");
            mapView.getDdMap().setMyLocationStyle(style);
            onRouteReady();
        }
    }

    /**
     * Whether the route data of every leg has arrived, either from the ETA service or from the map SDK.
     */
    private boolean resetDriverVM() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8003, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // Self-planner path: complete when etaEntities is non-empty and the reply count matches
        // its length, e.g. 5 legs and loadedRouteCount 5. Otherwise the same length test runs on
        // segmentPoints, which is what the SDK path meets.
        if (etaEntities == null || etaEntities.length <= 0 || !ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled() || etaEntities.length != loadedRouteCount) {
            return segmentPoints != null && segmentPoints.length > 0 && segmentPoints.length == loadedRouteCount;
        }
        return true;
    }

    /**
     * Builds {left, right, top, bottom} padding for fitting routePoints. Left and right start at
     * 50dp and top at topOffset; left and right are then widened to make room for the labels of
     * the westmost and eastmost stops. Any exception returns the padding computed up to that
     * point.
     */
    private int[] computeRoutePadding(int zoomLevel) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{zoomLevel}, this, changeQuickRedirect, false, 7987, new Class[]{Integer.TYPE}, int[].class);
        if (proxy.isSupported) {
            return (int[]) proxy.result;
        }
        int minPaddingLeft = (int) ScreenUtil.dpToPx(50);
        int minPaddingRight = (int) ScreenUtil.dpToPx(50);
        int minPaddingTop = topOffset;
        // The argument is the pixel bottom offset, so e.g. 600px gives 600px minus 50dp of bottom
        // padding.
        int minPaddingBottom = (int) (zoomLevel - ScreenUtil.dpToPx(50));
        int[] result = new int[]{minPaddingLeft, minPaddingRight, minPaddingTop, minPaddingBottom};
        try {
            if (getActivity() == null || !mapReady) {
                return result;
            }
            RouteDisplay activity = (RouteDisplay) getActivity();
            if (routeSequence == null) {
                return result;
            }
            List<Passenger> passengerSeq = routeSequence.getPassengerSeq();
            if (passengerSeq.isEmpty()) {
                return result;
            }
            // Both extremes start at the middle entry so the scan compares against a real point;
            // the middle index is also where the first half ends and the second begins.
            Passenger midPassenger = passengerSeq.get(passengerSeq.size() / 2);
            double minPointX = midPassenger.getPoint().getLng();
            double maxPointX = midPassenger.getPoint().getLng();
            int minIndex = passengerSeq.size() / 2;
            int maxIndex = passengerSeq.size() / 2;
            for (int i = 0; i < passengerSeq.size(); i++) {
                Passenger p = passengerSeq.get(i);
                if (p != null && p.getPoint() != null && p.getPoint().getLng() > maxPointX) {
                    maxPointX = p.getPoint().getLng();
                    maxIndex = i;
                }
                if (p != null && p.getPoint() != null && p.getPoint().getLng() < minPointX) {
                    minPointX = p.getPoint().getLng();
                    minIndex = i;
                }
            }
            RideEntity minRideInfo = activity.getDriverRide(passengerSeq.get(minIndex).getId());
            if (minRideInfo != null) {
                // A stop in the first half is labelled with its ride's from_poi and one in the
                // second half with its to_poi, matching the text markers.
                MapPointEntity point = minIndex < passengerSeq.size() / 2 ? minRideInfo.getFrom_poi() : minRideInfo.getTo_poi();
                String minAddress = point.getShort_address();
                if (!TextUtils.isEmpty(minAddress) && minAddress.length() > 5) {
                    minPaddingLeft = result[0];
                    // Reserves about 14dp per character for labels longer than 5, capped at 9
                    // characters: 7 characters give 98dp and 12 give 126dp. Labels of 5 or fewer
                    // keep the 50dp default.
                    result[0] = minAddress.length() > 9 ? (int) (ScreenUtil.dpToPx(14) * 9) : (int) (ScreenUtil.dpToPx(14) * minAddress.length());
                }
            }
            RideEntity maxRideInfo = activity.getDriverRide(passengerSeq.get(maxIndex).getId());
            if (maxRideInfo != null) {
                MapPointEntity point = maxIndex < passengerSeq.size() / 2 ? maxRideInfo.getFrom_poi() : maxRideInfo.getTo_poi();
                String maxAddress = point.getShort_address();
                if (!TextUtils.isEmpty(maxAddress) && maxAddress.length() > 5) {
                    minPaddingRight = result[1];
                    result[1] = maxAddress.length() > 9 ? (int) (ScreenUtil.dpToPx(14) * 9) : (int) (ScreenUtil.dpToPx(14) * maxAddress.length());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Self-planner connectors: for each pair of neighbouring legs, draws a short line from the
     * last point of leg i to the first point of leg i+1. Nothing is drawn unless segmentPoints has
     * at least totalLegs slots, and slots that are not Lists are skipped.
     */
    private void drawSegmentLines(int totalLegs) {
        if (PatchProxy.proxy(new Object[]{totalLegs}, this, changeQuickRedirect, false, 7997, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // With 5 legs this needs 5 slots and draws up to 4 joins (legs 0-1, 1-2, 2-3, 3-4).
            if (segmentPoints == null || segmentPoints.length < totalLegs) {
                return;
            }

            for (int i = 0; i < totalLegs - 1; i++) {
                Object firstPts = segmentPoints[i];
                Object secondPts = segmentPoints[i + 1];

                LatLng endPoint = null;
                LatLng startPoint = null;

                if (secondPts instanceof List) {
                    startPoint = (LatLng) ((List<?>) secondPts).get(0);
                }
                if (firstPts instanceof List) {
                    List<?> list = (List<?>) firstPts;
                    endPoint = (LatLng) list.get(list.size() - 1);
                }

                if (endPoint != null && startPoint != null) {
                    drawLineBetween(endPoint, startPoint);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SDK connectors: joins startLatLng to the first point of leg 0, the end of each leg to the
     * start of the next, and the end of the last leg to the final passenger point. Nothing is
     * drawn if routeEntities has fewer than totalLegs slots; null or non-RouteEntity slots skip
     * only their own join.
     */
    private void drawRoutePolylines(int totalLegs) {
        if (PatchProxy.proxy(new Object[]{totalLegs}, this, changeQuickRedirect, false, 7998, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (routeEntities == null || routeEntities.length < totalLegs) {
            return;
        }

        if (routeEntities[0] != null) {
            LatLng firstPt = null;
            if (routeEntities[0] instanceof RouteEntity) {
                firstPt = (LatLng) ((RouteEntity) routeEntities[0]).getPoints().get(0);
            }
            if (startLatLng != null && firstPt != null) {
                drawLineBetween(startLatLng, firstPt);
            }
        }

        for (int i = 0; i < totalLegs - 1; i++) {
            Object fromRoute = routeEntities[i];
            Object toRoute = routeEntities[i + 1];
            if (fromRoute != null && toRoute != null) {
                LatLng fromPt = null;
                if (fromRoute instanceof RouteEntity) {
                    RouteEntity route = (RouteEntity) fromRoute;
                    fromPt = (LatLng) route.getPoints().get(route.getPoints().size() - 1);
                }
                LatLng toPt = null;
                if (toRoute instanceof RouteEntity) {
                    toPt = (LatLng) ((RouteEntity) toRoute).getPoints().get(0);
                }
                if (fromPt != null && toPt != null) {
                    drawLineBetween(fromPt, toPt);
                }
            }
        }
        LatLng lastEndPt = null;
        // With 5 legs this reads index 4, the last leg.
        Object remainderRoute = routeEntities[totalLegs - 1];
        if (remainderRoute != null && remainderRoute instanceof RouteEntity) {
            RouteEntity route = (RouteEntity) remainderRoute;
            lastEndPt = (LatLng) route.getPoints().get(route.getPoints().size() - 1);
        }
        LatLng finalFallbackPt = null;
        if (routeSequence != null && routeSequence.getPassengerSeq() != null && !routeSequence.getPassengerSeq().isEmpty()) {
            Passenger destPassenger = routeSequence.getPassengerSeq().get(routeSequence.getPassengerSeq().size() - 1);
            // Final passenger point, built in the BAIDU coordinate type like every sequence point.
            finalFallbackPt = new LatLng(destPassenger.getPoint().getLat().doubleValue(), destPassenger.getPoint().getLng().doubleValue(), TYPE.BAIDU);
        }
        if (lastEndPt != null && finalFallbackPt != null) {
            drawLineBetween(lastEndPt, finalFallbackPt);
        }
    }

    /**
     * Toggles the traffic layer and returns its new state, or false without a map view; isTracking
     * reads the same state without changing it.
     */
    @Override
    public boolean isMapReady() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7991, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        boolean trafficEnabled = false;
        if (mapView != null) {
            mapView.getDdMap().setTrafficEnabled(!mapView.getDdMap().isTrafficEnabled());
            trafficEnabled = mapView.getDdMap().isTrafficEnabled();
        }
        return trafficEnabled;
    }

    @Override
    public void setMarkerType(int type) {
        setTopOffset(type);
    }

    @Override
    public boolean isRouteLoaded() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7978, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        return isAdded();
    }

    /**
     * Fits the two corner points from getMapBounds using the argument as the bottom padding. Sides
     * get 80dp and 50dp depending on which way start and destination lie; a side drops to 20dp
     * when the driver's point lies beyond both start and destination on that side.
     */
    public void fitRideBounds(int zoom) {
        if (PatchProxy.proxy(new Object[]{zoom}, this, changeQuickRedirect, false, 7988, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity == null || mapView == null) {
            return;
        }
        LatLng[] s = getMapBounds();
        if (s == null || s.length != 2) {
            return;
        }

        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(s[0]);
        latLngs.add(s[1]);

        boolean leftBias = true;

        if (startPoi != null && startPoi.getLatLng() != null && destPoi != null && destPoi.getLatLng() != null) {
            // leftBias stays true only when the start lies east of the midpoint of start and
            // destination: start 120.2, destination 120.0, midpoint 120.1, so left gets 80dp and
            // right 50dp.
            if (!(startPoi.getDDLatLng().lng > (startPoi.getDDLatLng().lng + destPoi.getDDLatLng().lng) / 2.0)) {
                leftBias = false;
            }
        } else if (s[0] != null && s[1] != null && !(s[0].lng > (s[0].lng + s[1].lng) / 2.0)) {
            leftBias = false;
        }

        int paddingLeft = (int) (leftBias ? ScreenUtil.dpToPx(80) : ScreenUtil.dpToPx(50));
        int paddingRight = (int) (leftBias ? ScreenUtil.dpToPx(50) : ScreenUtil.dpToPx(80));

        LatLng focus = null;
        // The focus is the driver's own from point, or the current location when that is missing.
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            focus = fromPoint.getDDLatLng();
        }
        if (focus == null) {
            DDLocation location = LocationHelper.getInstance().getLocation();
            if (location != null && location.getLatLng() != null) {
                focus = location.getLatLng();
            }
        }

        if (focus != null && startPoi != null && startPoi.getLatLng() != null
                && destPoi != null && destPoi.getLatLng() != null) {
            // Driver east of both points: right padding shrinks to 20dp. The next test does the
            // mirror case for the west side.
            if (focus.lng > startPoi.getDDLatLng().lng && focus.lng > destPoi.getDDLatLng().lng) {
                paddingLeft = (int) (leftBias ? ScreenUtil.dpToPx(80) : ScreenUtil.dpToPx(50));
                paddingRight = (int) ScreenUtil.dpToPx(20);
            }
            if (focus.lng < startPoi.getDDLatLng().lng && focus.lng < destPoi.getDDLatLng().lng) {
                paddingLeft = (int) ScreenUtil.dpToPx(20);
                paddingRight = (int) ScreenUtil.dpToPx(leftBias ? 50 : 80);
            }
        }

        mapView.getDdMap().zoomToSpan(latLngs, true, paddingLeft, paddingRight, topOffset, zoom);
        // Repeating a fit with the same offset re-arms message 2 on the base handler 750 ms later;
        // removing it first keeps at most one pending.
        if (lastZoomLevel == zoom) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 750L);
        }
        this.lastZoomLevel = zoom;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 7979, new Class[]{Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onCreate(savedInstanceState);
        // Only the second ride and the request time are read here from the arguments that
        // newInstance builds.
        Bundle arguments = getArguments();
        if (arguments != null) {
            otherRideEntity = (RideEntity) arguments.getSerializable("other_ride_entity");
            requestTime = arguments.getLong("request_time");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8008, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Markers and overlays are removed before the map is released, and mapReady is cleared so
        // a later initMapData on this instance draws nothing.
        clearOverlays();
        releaseRouteHelper();
        mapView.getDdMap().release();
        mapReady = false;
        super.onDestroy();
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7993, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        super.onResume();
        // LiveData ignores a repeated observe with the same observer and owner, so a second resume
        // does not double the overview callback.
        LiveDataBus.getInstance().getLiveData(OVERVIEW_CLICK_EVENT_KEY, Boolean.class).observe(getViewLifecycleOwner(), overviewObserver);
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (!(getActivity() instanceof RouteDisplay)) {
            return;
        }
        if (mapView == null || mapView.getDdMap() == null) {
            return;
        }
        // Adds the tap, load and marker listener once per map view instance; a new map view gets
        // its own listener.
        if (packListenerMapView != mapView) {
            mapView.getDdMap().addMapStatusListener(new PackClickListener());
            packListenerMapView = mapView;
        }
    }

    /**
     * Redraws markers when the host's state changes, only under the new driver home page flag and
     * never while a tapped detail is shown. State 6 redraws plain bubbles and state 4 redraws
     * bubbles with cumulative distance and time; any other state only removes the markers.
     */
    @Override
    public void onStateChanged(int state) {
        if (PatchProxy.proxy(new Object[]{state}, this, changeQuickRedirect, false, 8019, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (!ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            return;
        }
        if (hasActiveMarkers) {
            return;
        }
        // Consumes the one-shot flag set by showMarkerDetail, which has already redrawn the
        // markers for this change.
        if (suppressStateChange) {
            suppressStateChange = false;
            return;
        }
        refreshRoute();
        if (state == 6) {
            addPackMarkers(routeSequence, null, "");
        } else if (state == 4) {
            addPackMarkersWithFlag(routeSequence, null, "", true);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 7980, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported) {
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // The outside listener and the logo placement are applied only if setMapCallback ran
        // before the view was created and a context exists.
        if (mapView != null && mapListener != null && getContext() != null) {
            mapView.getDdMap().addMapStatusListener(mapListener);
            int logoPos = (int) ScreenUtil.dpToPx(10);
            int status = StatusBarUtil.getStatusBarHeight(getContext());
            float x_gap = 0.9f;
            MapSettingsBuilder mapMargin = new MapSettingsBuilder().setLogoConfig(3, x_gap, status, 0, logoPos, 0);
            mapView.getDdMap().applySettings(mapMargin);
        }

        // Scoped to the activity, so this view model and its pending route replies are shared with
        // the host and outlive this view.
        viewModel = new ViewModelProvider(getActivity()).get(DriverPackMapVM.class);

        // Handles one leg reply from the self planner. Replies may arrive in any order and are
        // placed by their currentIndex.
        viewModel.publicEntity.observe(getViewLifecycleOwner(), entity -> {
            if (PatchProxy.proxy(new Object[]{entity}, this, changeQuickRedirect, false, 8020, new Class[]{DDETAEntity.class}, Void.TYPE).isSupported) {
                return;
            }
            try {
                AppLogger.instance.infoTagged("map", "打包单数据请求成功");
                // Counted before the null check, so a null reply still advances the count and can
                // complete the set.
                loadedRouteCount++;
                if (entity == null) {
                    return;
                }

                List<LatLng> points = new ArrayList<>();
                // Prefers the ready LatLng list; otherwise the raw points are converted as TENCENT
                // coordinates.
                if (entity.optPointList != null && !entity.optPointList.isEmpty()) {
                    points.addAll(entity.optPointList);
                } else {
                    for (DDETAEntity.Points point : entity.points) {
                        points.add(new LatLng(point.lat.doubleValue(), point.lng.doubleValue(), TYPE.TENCENT));
                    }
                }

                boolean highlighted = entity.isHighLight;
                Bitmap lineBitmap = highlighted ? BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(getContext()) : BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());
                int lineWidth = (int) ScreenUtil.dpToPx(8);

                // Highlighted legs use the blue texture and the value 11, grey legs the gray
                // texture and 10, the same split the SDK path uses.
                Overlay overlay = mapView.getDdMap().addTexturedRoute(points, lineWidth, lineBitmap, highlighted ? 11 : 10);
                routeOverlays.add(overlay);

                // Only grey legs get a connector: a start leg from its startPoint to the route's
                // first point, any other from the route's last point to its endPoint.
                if (entity.startPoint != null && entity.endPoint != null && entity.points != null && !entity.points.isEmpty() && !highlighted) {
                    if (entity.isStart) {
                        LatLng pointLatLng = new LatLng(entity.points.get(0).lat.doubleValue(), entity.points.get(0).lng.doubleValue(), TYPE.TENCENT);
                        drawLineBetween(entity.startPoint, pointLatLng);
                    } else {
                        LatLng pointLatLng = new LatLng(entity.points.get(entity.points.size() - 1).lat.doubleValue(), entity.points.get(entity.points.size() - 1).lng.doubleValue(), TYPE.TENCENT);
                        drawLineBetween(pointLatLng, entity.endPoint);
                    }
                }
                // Every leg counts toward the totals here, unlike the SDK path, which adds only
                // highlighted legs.
                totalDistance += (float) entity.distance.intValue();
                totalDuration += (float) entity.duration.intValue();
                if (segmentPoints != null && segmentPoints.length > entity.currentIndex) {
                    segmentPoints[entity.currentIndex] = points;
                }
                etaEntities[entity.currentIndex] = entity;
                // Complete when the reply count equals the leg count, e.g. 5 for a 6-point
                // sequence; server totals are shown when both are positive, the leg sums
                // otherwise.
                boolean isLastLoaded = routeSequence != null
                        && routeSequence.getPassengerSeq() != null
                        && loadedRouteCount == routeSequence.getPassengerSeq().size() - 1;
                if (isLastLoaded) {
                    if (routeDistance <= 0 || routeDuration <= 0) {
                        showRouteSummary(totalDuration, totalDistance);
                    } else {
                        showRouteSummary(routeDuration, routeDistance);
                    }
                    drawSegmentLines(loadedRouteCount);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        });

        // Registers for the host's state callbacks, which arrive in onStateChanged.
        if (mActivity instanceof DriverPackActivity) {
            ((DriverPackActivity) mActivity).setOnStateChangeListener(this);
        }

        // Reset event: when it is true and a detail is shown, markers are redrawn without a
        // selection and the host is asked to refresh.
        LiveDataBus.getInstance()
                .getLiveData(MAP_RESET_EVENT_KEY, Boolean.class)
                .observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onChanged(Boolean shouldReset) {
                        if (PatchProxy.proxy(new Object[]{shouldReset}, this, changeQuickRedirect, false, 8021, new Class[]{Boolean.class}, Void.TYPE).isSupported) {
                            return;
                        }
                        if (!isAdded()) {
                            return;
                        }
                        if (!shouldReset || !hasActiveMarkers) {
                            return;
                        }
                        refreshPackRoute(null, "");
                        if (getActivity() == null) {
                            return;
                        }
                        if (!(getActivity() instanceof RouteDisplay)) {
                            return;
                        }
                        ((RouteDisplay) getActivity()).refresh();
                    }
                });
    }

    @Override
    public LatLng[] getMapBounds() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7984, new Class[0], LatLng[].class);
        if (proxy.isSupported) {
            return (LatLng[]) proxy.result;
        }
        // Current location as a map point, framed for statuses 20, 40 and 50.
        MapPointEntity currentPoint = LocationHelper.getInstance().buildLegacyMapPoint();
        // Points framed by driver status: 0, 10 and 13 add the second ride and the
        // pick-up/drop-off points; 20 adds the second ride, the driver's from point and the
        // current location; 50 adds the second ride and the current location; 40 frames the ride
        // start and the current location; any other status frames the ride start and end.
        switch (rideEntity.getDriver_status()) {
            case 0:
            case 10:
            case 13:
                return computeBoundsOfPoints(rideEntity.getFrom_poi(), rideEntity.getTo_poi(), midEndPoint, midStartPoint, fromPoint, toPoint, adapter, maskGuideHelper);
            case 20:
                return computeBoundsOfPoints(rideEntity.getFrom_poi(), rideEntity.getTo_poi(), midStartPoint, midEndPoint, fromPoint, currentPoint);
            case 40:
                return computeBoundsOfPoints(new MapPointEntity[]{rideEntity.getFrom_poi(), currentPoint});
            case 50:
                return computeBoundsOfPoints(rideEntity.getFrom_poi(), rideEntity.getTo_poi(), midStartPoint, midEndPoint, currentPoint);
            default:
                return computeBoundsOfPoints(new MapPointEntity[]{rideEntity.getFrom_poi(), rideEntity.getTo_poi()});
        }
    }

    @Override
    public boolean isTracking() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7992, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        if (mapView != null) {
            return mapView.getDdMap().isTrafficEnabled();
        }
        return false;
    }

    @Override
    public boolean hasRouteForPassenger() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8013, new Class[0], Boolean.TYPE);
        if (proxy.isSupported) {
            return (Boolean) proxy.result;
        }
        // True when the ride has no driver cid or its cid equals the signed-in user's.
        return TextUtils.isEmpty(rideEntity.getCidForDriver()) || TextHelper.isEqual(rideEntity.getCidForDriver(), UserManager.getCid());
    }

    /**
     * Tighter fit around the current location, the start and the driver's from point, with 130dp
     * on one side and 70dp on the other, after which true is posted on map_small_range_finish.
     * Nothing happens before a first fit, and any exception is swallowed.
     */
    public void zoomToSmallRange() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7990, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        try {
            if (lastZoomLevel <= 0) {
                return;
            }
            if (rideEntity == null || mapView == null) {
                return;
            }
            MapPointEntity currentPoint = LocationHelper.getInstance().buildLegacyMapPoint();
            int padding = (int) ScreenUtil.dpToPx(40);
            List<LatLng> bounds = new ArrayList<>();
            bounds.add(currentPoint.newGetDDLatLng());
            if (startPoi != null) {
                bounds.add(startPoi.newGetDDLatLng());
            }
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null) {
                bounds.add(fromPoint.newGetDDLatLng());
            }
            boolean leftSideRight;
            boolean rightSideLeft = false;
            if (startPoi != null && fromPoint != null) {
                // leftSideRight means the start lies west of the driver's point, rightSideLeft
                // that it lies west of the destination. For example, start west of the driver but
                // east of the destination gives 130dp left and 70dp right.
                leftSideRight = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + fromPoint.getLatLng().lng) / 2.0;
                if (startPoi.getLatLng().lng < (startPoi.getLatLng().lng + destPoi.getLatLng().lng) / 2.0) {
                    rightSideLeft = true;
                }
            } else if (startPoi == null || currentPoint == null) {
                leftSideRight = false;
            } else {
                leftSideRight = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + currentPoint.getLatLng().lng) / 2.0;
                if (startPoi.getLatLng().lng < (startPoi.getLatLng().lng + destPoi.getLatLng().lng) / 2.0) {
                    rightSideLeft = true;
                }
            }
            int leftOffset = (int) (!rightSideLeft && leftSideRight ? ScreenUtil.dpToPx(130) : ScreenUtil.dpToPx(70));
            int rightOffset = (int) (rightSideLeft && !leftSideRight ? ScreenUtil.dpToPx(130) : ScreenUtil.dpToPx(70));
            // Bottom padding is the stored offset plus 40dp.
            mapView.getDdMap().zoomToSpan(bounds, true, leftOffset, rightOffset, topOffset, lastZoomLevel + padding);
            LiveDataBus.getInstance().getLiveData("map_small_range_finish").postValue(true);
        } catch (Exception e) {
        }
    }

    public boolean isPackMarkersShown() {
        return hasActiveMarkers;
    }

    /**
     * Resets the leg counter and totals first, even when it then returns because the map is not
     * ready; onMapLoaded draws in that case. With a ready map, it wipes and redraws legs and
     * markers for the host's current sequence.
     */
    @Override
    public void initMapData() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 7981, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        loadedRouteCount = 0;
        totalDuration = 0f;
        totalDistance = 0f;
        routeDuration = 0;
        routeDistance = 0;
        if (getActivity() == null) {
            return;
        }
        if (!mapReady) {
            return;
        }
        RouteDisplay drawActivity = (RouteDisplay) getActivity();
        routeSequence = drawActivity.getRouteSequence();
        if (routeSequence == null) {
            return;
        }
        clearOverlays();
        startDrawDriverPackLine(routeSequence);
        addPackMarkers(routeSequence, null, "");
    }

    /**
     * Handles a tap on a registered passenger bubble: markers are redrawn with the tapped stop
     * selected, a detail bubble shows the stop order and an arrival estimate summed over the legs
     * up to that stop, the camera moves there, and the sums go to the host.
     */
    private void showMarkerDetail(String markerId) {
        if (PatchProxy.proxy(new Object[]{markerId}, this, changeQuickRedirect, false, 8016, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (mapView == null || mapView.getDdMap() == null || getActivity() == null || !isAdded()) {
            return;
        }
        if (routeSequence == null || routeSequence.getPassengerSeq().isEmpty()) {
            return;
        }
        RouteDisplay routeDisplay = (RouteDisplay) getActivity();
        if (markerDataMap.isEmpty()) {
            return;
        }
        MarkerData data = markerDataMap.get(markerId);
        if (data == null) {
            return;
        }
        String rideId = data.rideId;
        RideEntity rideEntity = routeDisplay.getDriverRide(rideId);
        if (rideEntity == null) {
            return;
        }
        int clickType;
        // The labelled block lets a shown detail skip the clickType reset below; a marker not
        // found in markers3 or a null position falls through with clickType 0.
        markerFound:
        {
            if (!TextUtils.isEmpty(markerId)) {
                for (int m = 0; m < markers3.size(); m++) {
                    IMarker marker = markers3.get(m);
                    if (!TextUtils.isEmpty(marker.getId()) && marker.getId().equals(markerId)) {
                        LatLng position;
                        if (data.isStart) {
                            position = rideEntity.getFrom_poi().newGetDDLatLng();
                        } else {
                            position = rideEntity.getTo_poi().newGetDDLatLng();
                        }
                        if (position != null) {
                            refreshPackRoute(position, rideId);
                            View view = XMLParseInstrumentation.inflate(getContext(), R.layout.a29, null);
                            ViewGroup rootView = (ConstraintLayout) view.findViewById(R.id.driver_view_root);
                            TextView orderText = (TextView) view.findViewById(R.id.tv_pick_order);
                            orderText.setText("" + String.valueOf(data.order));
                            TextView pickText = (TextView) view.findViewById(R.id.tv_pick);
                            TextView etaText = (TextView) view.findViewById(R.id.tv_eta);
                            List<Passenger> passengerSeq = routeSequence.getPassengerSeq();
                            int half = passengerSeq.size() / 2;
                            // Server totals for the whole sequence, passed to the host alongside
                            // this stop's leg sums.
                            int routeDurationSec = routeSequence.getDuration();
                            int routeDistanceMeters = routeSequence.getDistance();
                            ArrayList<LatLng> pathPoints = new ArrayList<>();
                            int duration;
                            int distance;
                            int lights;
                            // Drop-off bubble: adds every first-half leg (k = 1 to half-1), then
                            // continues through the second half up to this ride's entry.
                            if (!data.isStart) {
                                clickType = 0;
                                lights = 0;
                                distance = 0;
                                duration = 0;
                                for (int k = 1; k < half; k++) {
                                    clickType++;
                                    Passenger passenger = passengerSeq.get(k);
                                    pathPoints.add(new LatLng(passenger.getPoint().getLat().doubleValue(),
                                            passenger.getPoint().getLng().doubleValue(), TYPE.BAIDU));
                                    // Leg k-1 ends at point k. Self-planner replies supply lights
                                    // (first feature), distance and duration, and a missing reply
                                    // is skipped; otherwise RouteEntity slots from the SDK supply
                                    // them. clickType counts every k visited.
                                    if (etaEntities != null && etaEntities.length > 0 && ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled()) {
                                        int leg = k - 1;
                                        if (etaEntities[leg] == null) {
                                            continue;
                                        }
                                        lights += etaEntities[leg].features != null && etaEntities[leg].features.size() > 0
                                                ? etaEntities[leg].features.get(0).intValue() : 0;
                                        DDETAEntity legEta = etaEntities[leg];
                                        distance += legEta.distance.intValue();
                                        duration += legEta.duration.intValue();
                                    } else if (segmentPoints != null && segmentPoints.length > 0) {
                                        Object segment = segmentPoints[k - 1];
                                        if (segment instanceof RouteEntity) {
                                            RouteEntity route = (RouteEntity) segment;
                                            lights += route.getTrafficLightCount();
                                            distance = (int) (distance + route.getDistance());
                                            duration = (int) (duration + route.getDuration());
                                        }
                                    }
                                }
                                // find the drop-off position of this passenger in the second half of the sequence
                                int scan = half - 1;
                                // Size 6, half 3, ride at index 4: scan 3 misses (endIndex becomes
                                // 4), scan 4 matches, so k runs 3 and 4, legs 2 and 3 are added
                                // and clickType ends at 4.
                                int endIndex = half;
                                while (scan < passengerSeq.size() - 1) {
                                    scan++;
                                    if (passengerSeq.get(scan).getId().equals(data.rideId)) {
                                        break;
                                    }
                                    endIndex++;
                                }
                                for (int k = half; k <= endIndex; k++) {
                                    clickType++;
                                    Passenger passenger = passengerSeq.get(k);
                                    pathPoints.add(new LatLng(passenger.getPoint().getLat().doubleValue(),
                                            passenger.getPoint().getLng().doubleValue(), TYPE.BAIDU));
                                    if (etaEntities != null && etaEntities.length > 0 && ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled()) {
                                        int leg = k - 1;
                                        if (etaEntities[leg] == null) {
                                            continue;
                                        }
                                        lights += etaEntities[leg].features != null && etaEntities[leg].features.size() > 0
                                                ? etaEntities[leg].features.get(0).intValue() : 0;
                                        DDETAEntity legEta = etaEntities[leg];
                                        distance += legEta.distance.intValue();
                                        duration += legEta.duration.intValue();
                                    } else if (segmentPoints != null && segmentPoints.length > 0) {
                                        Object segment = segmentPoints[k - 1];
                                        if (segment instanceof RouteEntity) {
                                            RouteEntity route = (RouteEntity) segment;
                                            lights += route.getTrafficLightCount();
                                            distance = (int) (distance + route.getDistance());
                                            duration = (int) (duration + route.getDuration());
                                        }
                                    }
                                }
                            } else {
                                // Pickup bubble: adds legs 0 to order-1, from the start to this
                                // stop; order 2 adds legs 0 and 1 and gives clickType 2.
                                duration = 0;
                                clickType = 0;
                                distance = 0;
                                lights = 0;
                                for (int k = 1; k <= data.order; k++) {
                                    clickType++;
                                    Passenger passenger = passengerSeq.get(k);
                                    pathPoints.add(new LatLng(passenger.getPoint().getLat().doubleValue(),
                                            passenger.getPoint().getLng().doubleValue(), TYPE.BAIDU));
                                    if (etaEntities != null && etaEntities.length > 0 && ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled()) {
                                        int leg = k - 1;
                                        if (etaEntities[leg] == null) {
                                            continue;
                                        }
                                        lights += etaEntities[leg].features != null && etaEntities[leg].features.size() > 0
                                                ? etaEntities[leg].features.get(0).intValue() : 0;
                                        DDETAEntity legEta = etaEntities[leg];
                                        distance += legEta.distance.intValue();
                                        duration += legEta.duration.intValue();
                                    } else if (segmentPoints != null && segmentPoints.length > 0) {
                                        Object segment = segmentPoints[k - 1];
                                        if (segment instanceof RouteEntity) {
                                            RouteEntity route = (RouteEntity) segment;
                                            lights += route.getTrafficLightCount();
                                            distance = (int) (distance + route.getDistance());
                                            duration = (int) (duration + route.getDuration());
                                        }
                                    }
                                }
                            }
                            etaText.setText("预估" + TimeUtils.formatSeconds(duration) + "到达");
                            // One background for drop-offs and one per pickup order 1 to 3; order
                            // 2 also switches to dark text and another order badge.
                            int bgRes = R.drawable.v8;
                            if (!data.isStart) {
                                pickText.setText("送乘客");
                                bgRes = R.drawable.ve;
                            } else {
                                pickText.setText("接乘客");
                                int order = data.order;
                                if (order == 1) {
                                    bgRes = R.drawable.v9;
                                } else if (order == 2) {
                                    bgRes = R.drawable.va;
                                    pickText.setTextColor(Color.parseColor("#ff1c1f21"));
                                    orderText.setTextColor(Color.parseColor("#ff1c1f21"));
                                    orderText.setBackgroundResource(R.drawable.sx);
                                } else if (order == 3) {
                                    bgRes = R.drawable.vc;
                                }
                            }
                            rootView.setBackgroundResource(bgRes);
                            MarkerOptions2 options = new MarkerOptions2().anchor(0.05F, 0.95F).zIndex(22)
                                    .icon(mapView.getType(), view).draggable(false).position(position);
                            // Under the old home page the detail bubble becomes its own marker.
                            // Under the new one, bubbles are redrawn with cumulative figures
                            // instead, and the next state change is suppressed so they are not
                            // redrawn again.
                            if (!ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
                                IMarker detailMarker = mapView.getDdMap().addMarker(options);
                                markers3.add(detailMarker);
                            } else {
                                suppressStateChange = true;
                                refreshRoute();
                                addPackMarkersWithFlag(routeSequence, null, "", true);
                            }
                            hasActiveMarkers = true;
                            CameraParams cameraParams = new CameraParams();
                            android.graphics.Point screenPoint = new android.graphics.Point();
                            // The bubble is measured to centre it horizontally (shifted 20dp
                            // right); vertically the point sits halfway down the area above the
                            // bottom offset plus 120dp, and the camera moves there at defaultZoom.
                            view.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
                            screenPoint.x = (int) (ScreenUtils.getDisplayWidth(getContext()) / 2 - view.getMeasuredWidth() / 2 + ScreenUtil.dpToPx(20));
                            screenPoint.y = (int) ((ScreenUtils.getDisplayHeight(getContext()) - lastZoomLevel) / 2 + ScreenUtil.dpToPx(120));
                            cameraParams.target = position;
                            cameraParams.zoom = defaultZoom;
                            cameraParams.screenPoint = screenPoint;
                            mapView.getDdMap().moveCamera(cameraParams);
                            // Both branches build the same entity from the server totals and this
                            // stop's sums.
                            routeDisplay.onMapClick(!(routeDistance <= 0.0) && !(routeDuration <= 0.0)
                                    ? new DriverMapClickEntity(Float.valueOf(routeDurationSec),
                                    Float.valueOf(routeDistanceMeters), Float.valueOf(duration), Float.valueOf(distance),
                                    Integer.valueOf(lights), rideEntity, position, pathPoints, Boolean.valueOf(data.isStart))
                                    : new DriverMapClickEntity(Float.valueOf(routeDurationSec),
                                    Float.valueOf(routeDistanceMeters), Float.valueOf(duration), Float.valueOf(distance),
                                    Integer.valueOf(lights), rideEntity, position, pathPoints, Boolean.valueOf(data.isStart)));
                            break markerFound;
                        }
                        break;
                    }
                }
            }
            clickType = 0;
        }
        // Reports the tap with the number of legs summed, or 0 when no detail was shown.
        trackMarkerClick(data, clickType);
    }

    @Override
    public int getRouteColor(boolean required) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Byte.valueOf((byte) (required ? 1 : 0))}, this, changeQuickRedirect, false, 7982, new Class[]{Boolean.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return (Integer) proxy.result;
        }
        // Blue (the darker one when required) while both statuses are below 70, when the route is
        // not the signed-in driver's, or when the passenger status is 93; the resource colour
        // otherwise.
        if ((rideEntity.getPassenger_status() < 70 && rideEntity.getDriver_status() < 70) || !hasRouteForPassenger() || rideEntity.getPassenger_status() == 93) {
            return Color.parseColor(required ? "#FF586EFF" : "#FF90ACED");
        }
        return getResources().getColor(R.color.t5);
    }

    @Override
    public void setZoomLevel(int zoomLevel) {
        if (PatchProxy.proxy(new Object[]{zoomLevel}, this, changeQuickRedirect, false, 7989, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        try {
            // Stored before the checks, so the offset is kept even when no fit happens.
            lastZoomLevel = zoomLevel;
            if (rideEntity == null) {
                return;
            }
            if (mapView == null) {
                return;
            }
            MapPointEntity currentPoint = LocationHelper.getInstance().buildLegacyMapPoint();
            int padding = (int) ScreenUtil.dpToPx(10);
            int spanTop = topOffset;
            List<LatLng> bounds = new ArrayList<>();
            // Frames the start and the driver's from point, or the current location when the from
            // point is missing.
            if (startPoi != null) {
                bounds.add(startPoi.newGetDDLatLng());
            }
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null) {
                bounds.add(fromPoint.newGetDDLatLng());
            } else if (currentPoint != null) {
                bounds.add(currentPoint.newGetDDLatLng());
            }
            boolean leftSideRight;
            boolean rightSideLeft;
            if (startPoi != null && fromPoint != null) {
                leftSideRight = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + fromPoint.getLatLng().lng) / 2.0;
                rightSideLeft = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + destPoi.getLatLng().lng) / 2.0;
                // A start north of the driver adds 100dp of top padding.
                if (startPoi.getLatLng().lat > fromPoint.getLatLng().lat) {
                    spanTop = (int) (spanTop + ScreenUtil.dpToPx(100));
                }
            } else if (startPoi == null || currentPoint == null) {
                leftSideRight = false;
                rightSideLeft = false;
            } else {
                leftSideRight = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + currentPoint.getLatLng().lng) / 2.0;
                rightSideLeft = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + destPoi.getLatLng().lng) / 2.0;
                if (startPoi.getLatLng().lat > currentPoint.getLatLng().lat) {
                    spanTop = (int) (spanTop + ScreenUtil.dpToPx(100));
                }
            }
            // 130dp goes on the side chosen by the same midpoint tests as zoomToSmallRange, 70dp
            // on the other; bottom padding is the offset plus 10dp.
            int leftOffset = (int) (!rightSideLeft && leftSideRight ? ScreenUtil.dpToPx(130) : ScreenUtil.dpToPx(70));
            int rightOffset = (int) (rightSideLeft && !leftSideRight ? ScreenUtil.dpToPx(130) : ScreenUtil.dpToPx(70));
            mapView.getDdMap().zoomToSpan(bounds, false, leftOffset, rightOffset, spanTop, lastZoomLevel + padding);
        } catch (Exception e) {
        }
    }

    @Override
    public void setPadding2(int zoomLevel) {
        // Fits all passenger points with label-aware padding when routePoints exists and records
        // the offset. Otherwise it fits the ride bounds with 50dp sides and, like fitRideBounds,
        // re-arms message 2 when the offset repeats.
        if (PatchProxy.proxy(new Object[]{zoomLevel}, this, changeQuickRedirect, false, 7986, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (rideEntity == null || mapView == null || mapView.getDdMap() == null) {
            return;
        }
        LatLng[] s = getMapBounds();
        // The ride bounds must be available even when routePoints is used, so a missing bounds
        // result cancels the fit entirely.
        if (s == null || s.length != 2) {
            return;
        }

        if (!routePoints.isEmpty()) {
            int[] padding = computeRoutePadding(zoomLevel);
            mapView.getDdMap().zoomToSpan(routePoints, false, padding[0], padding[1], padding[2], padding[3]);
            this.lastZoomLevel = zoomLevel;
            return;
        }
        List<LatLng> latLngs = new ArrayList<>();
        latLngs.add(s[0]);
        latLngs.add(s[1]);
        mapView.getDdMap().zoomToSpan(latLngs, false, (int) ScreenUtil.dpToPx(50), (int) ScreenUtil.dpToPx(50), topOffset, zoomLevel);
        if (this.lastZoomLevel == zoomLevel) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 750L);
        }
    }

    public static DriverPackMapFragment newInstance(RideEntity ride, String from_type, RideEntity otherRideEntity, MapPointEntity startPoint, MapPointEntity destPoint, int driverTopOffset, int driverBottomOffset, long requestTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{ride, from_type, otherRideEntity, startPoint, destPoint, driverTopOffset, driverBottomOffset, requestTime}, null, changeQuickRedirect, true, 7977,
                new Class[]{RideEntity.class, String.class, RideEntity.class, MapPointEntity.class, MapPointEntity.class, Integer.TYPE, Integer.TYPE, Long.TYPE}, DriverPackMapFragment.class);
        if (proxy.isSupported) {
            return (DriverPackMapFragment) proxy.result;
        }
        // The bundle is the only state carried into the new instance; the rides, points and both
        // offsets travel under these keys.
        Bundle bundle = new Bundle();
        bundle.putSerializable("ride_entity", ride);
        bundle.putString("from_type", from_type);
        bundle.putSerializable("other_ride_entity", otherRideEntity);
        bundle.putSerializable("toPoint", destPoint);
        bundle.putSerializable("fromPoint", startPoint);
        bundle.putInt("BOTTOM_OFFSET", driverBottomOffset);
        bundle.putInt("TOP_OFFSET", driverTopOffset);
        bundle.putLong("request_time", requestTime);
        DriverPackMapFragment mapFragment = new DriverPackMapFragment();
        mapFragment.setArguments(bundle);
        AppLogger.instance.infoTagged("map", "DriverPackMapFragment init.");
        return mapFragment;
    }

    @Override
    public void showRides(RideEntity... rides) {
        if (PatchProxy.proxy(new Object[]{rides}, this, changeQuickRedirect, false, 7985, new Class[]{RideEntity[].class}, Void.TYPE).isSupported) {
            return;
        }
        // Only the first ride is used; it is stored even before attachment, but drawing waits
        // until the fragment is added.
        if (rides == null || rides.length <= 0) {
            return;
        }
        if (rides[0] == null) {
            return;
        }
        rideEntity = rides[0];
        if (!isAdded()) {
            return;
        }
        initMapData();
    }

    @Override
    public void setMapCallback(MapStatusListener mapCallback) {
        mapListener = mapCallback;
    }

    /**
     * Allocates the per-leg arrays and sends one route request per leg. For example, 8 points give
     * 7 legs: legs 1 to 5 are highlighted, legs 0 and 6 grey. Requests are asynchronous, so the
     * arrays must exist before any reply writes into them.
     */
    private void startDrawDriverPackLine(RouteSequenceEntity routeSequence) {
        if (PatchProxy.proxy(new Object[]{routeSequence}, this, changeQuickRedirect, false, 7994, new Class[]{RouteSequenceEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.instance.infoTagged("map", "DriverPackMapFragment startDrawDriverPackLine.");
        if (mapView == null) {
            return;
        }
        if (mapView.getDdMap() == null) {
            return;
        }
        if (getActivity() == null) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        if (routeSequence.getPassengerSeq() == null) {
            return;
        }
        if (routeSequence.getPassengerSeq().isEmpty()) {
            return;
        }
        // Only 6- or 8-point sequences are drawn; any other size leaves the map without legs.
        if (routeSequence.getPassengerSeq().size() != 6 && routeSequence.getPassengerSeq().size() != 8) {
            return;
        }
        routePoints.clear();
        List<Passenger> passengers = routeSequence.getPassengerSeq();
        segmentPoints = new Object[routeSequence.getPassengerSeq().size() - 1];
        etaEntities = new DDETAEntity[routeSequence.getPassengerSeq().size() - 1];
        routeEntities = new Object[routeSequence.getPassengerSeq().size() - 1];
        for (int i = 0; i < passengers.size() - 1; i++) {
            Passenger p1 = passengers.get(i);
            Passenger p2 = passengers.get(i + 1);
            // A missing point stops the loop, leaving later legs unrequested and routePoints
            // partial.
            if (p1 == null || p1.getPoint() == null) {
                return;
            }
            if (p2 == null || p2.getPoint() == null) {
                return;
            }
            LatLng latLng1 = new LatLng(p1.getPoint().getLat().doubleValue(), p1.getPoint().getLng().doubleValue(), TYPE.BAIDU);
            LatLng latLng2 = new LatLng(p2.getPoint().getLat().doubleValue(), p2.getPoint().getLng().doubleValue(), TYPE.BAIDU);
            // Each leg adds its start point, and the last point is appended after the loop, so
            // routePoints holds every stop once.
            routePoints.add(latLng1);
            // the first and the last leg are drawn grey, the shared middle legs are highlighted
            boolean highlighted = i != 0 && i != passengers.size() - 2;
            // The remote flag picks the self planner (reply through the view model observer) or
            // the SDK driving search (reply through its callback).
            if (ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled()) {
                requestSelfRoute(latLng1, latLng2, highlighted, i == 0, i);
            } else {
                int index = 10;
                if (highlighted) {
                    index = 11;
                }
                requestSdkRoute(latLng1, latLng2, highlighted, index, i, passengers.size() - 1);
            }
        }
        Passenger lastPoint = passengers.get(passengers.size() - 1);
        LatLng latLng3 = new LatLng(lastPoint.getPoint().getLat().doubleValue(), lastPoint.getPoint().getLng().doubleValue(), TYPE.BAIDU);
        routePoints.add(latLng3);
    }

    public void setPickupAndDropoff(MapPointEntity adapter, MapPointEntity maskGuideHelper) {
        this.adapter = adapter;
        this.maskGuideHelper = maskGuideHelper;
    }

    @Override
    public void showPoint(MapPointEntity point) {
        if (PatchProxy.proxy(new Object[]{point}, this, changeQuickRedirect, false, 8014, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported) {
            return;
        }
        calculateDriverDistance(point);
    }

    public void requestSelfRoute(LatLng startPoint, LatLng endPoint, boolean isFirst, boolean highlighted, int index) {
        if (PatchProxy.proxy(new Object[]{startPoint, endPoint, Byte.valueOf((byte) (isFirst ? 1 : 0)), Byte.valueOf((byte) (highlighted ? 1 : 0)), index}, this, changeQuickRedirect, false, 7995,
                new Class[]{LatLng.class, LatLng.class, Boolean.TYPE, Boolean.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // The planned start time is turned from milliseconds into seconds and sent with the ride
        // id; the view model posts the reply to publicEntity, handled in onViewCreated.
        AppLogger.instance.infoTagged("map", "DriverPackMapFragment 打包单自研路径规划..");
        long predictBeginTime = DateUtils2.parseCompactDateTimeMillis(rideEntity.getPlan_start_time()) / 1000L;
        String fromOrderId = rideEntity != null ? rideEntity.getId() : "";
        viewModel.requestRoute(startPoint, endPoint, String.valueOf(predictBeginTime), fromOrderId, isFirst, highlighted, index, mapView);
    }

    public void requestSdkRoute(LatLng fromPoint, LatLng toPoint, boolean highlighted, int lineType, final int index, final int totalLegs) {
        if (PatchProxy.proxy(new Object[]{fromPoint, toPoint, Byte.valueOf((byte) (highlighted ? 1 : 0)), lineType, index, totalLegs}, this, changeQuickRedirect, false, 7996,
                new Class[]{LatLng.class, LatLng.class, Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Searches one driving leg with the map SDK; index is the leg slot, and totalLegs is the
        // reply count at which the summary and connectors are drawn.
        if (fromPoint == null || toPoint == null) {
            return;
        }
        AppLogger.instance.infoTagged("map", "DriverPackMapFragment 打包单 SDK 路径规划.");
        mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, false, fromPoint, toPoint, new RouteCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void failed(int errorCode, String errorMsg) {
                if (PatchProxy.proxy(new Object[]{errorCode, errorMsg}, this, changeQuickRedirect, false, 8026, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // A failed leg still counts as a reply and can complete the set.
                loadedRouteCount++;
                finishSdkRoutesIfLoaded(totalLegs);
            }

            @Override
            public void success(ArrayList<RouteEntity> routes) {
                if (PatchProxy.proxy(new Object[]{routes}, this, changeQuickRedirect, false, 8025, new Class[]{ArrayList.class}, Void.TYPE).isSupported) {
                    return;
                }
                try {
                    loadedRouteCount++;
                    // Empty results or a missing context still count as a reply, so the set can
                    // finish.
                    if (routes == null || routes.isEmpty() || getContext() == null) {
                        finishSdkRoutesIfLoaded(totalLegs);
                        return;
                    }
                    RouteEntity olr = routes.get(0);
                    // The SDK path stores the RouteEntity in the shared slot, which
                    // buildPassengerWithEta and showMarkerDetail read for per-leg figures.
                    segmentPoints[index] = olr;

                    List<String> texts = new ArrayList<>();
                    List<Bitmap> colors = new ArrayList<>();
                    // Five identical colour strings and five identical bitmaps, so the whole leg
                    // shares one style.
                    texts.add(toHexColor(Color.parseColor("#FF90ACED")));
                    texts.add(toHexColor(Color.parseColor("#FF90ACED")));
                    texts.add(toHexColor(Color.parseColor("#FF90ACED")));
                    texts.add(toHexColor(Color.parseColor("#FF90ACED")));
                    texts.add(toHexColor(Color.parseColor("#FF90ACED")));
                    Bitmap lineBitmap = highlighted ? BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(getContext()) : BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(getContext());
                    colors.add(lineBitmap);
                    colors.add(lineBitmap);
                    colors.add(lineBitmap);
                    colors.add(lineBitmap);
                    colors.add(lineBitmap);
                    int width = (int) ScreenUtil.dpToPx(8);
                    TrafficLineOptions options = new TrafficLineOptions(width, lineType, false, true, true, colors, texts, null);

                    Overlay overlay = mapView.getDdMap().addRoute(olr, options);
                    routeOverlays.add(overlay);
                    if (routeEntities != null) {
                        routeEntities[index] = olr;
                    }
                    // Only highlighted legs add to the leg totals on this path.
                    if (highlighted) {
                        totalDuration += olr.getDuration();
                        totalDistance += olr.getDistance();
                    }

                    // The last reply to arrive, whatever its index, draws the summary and all
                    // connectors.
                    boolean isLastLoaded = loadedRouteCount == totalLegs;
                    if (isLastLoaded) {
                        if (routeDistance <= 0 || routeDuration <= 0) {
                            showRouteSummary(totalDuration, totalDistance);
                        } else {
                            showRouteSummary(routeDuration, routeDistance);
                        }
                        drawRoutePolylines(totalLegs);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void finishSdkRoutesIfLoaded(int totalLegs) {
        // Completion for replies that draw nothing: once the count reaches totalLegs and a context
        // exists, the summary is shown and the legs are joined.
        if (loadedRouteCount != totalLegs || getContext() == null) {
            return;
        }
        try {
            if (routeDistance <= 0 || routeDuration <= 0) {
                showRouteSummary(totalDuration, totalDistance);
            } else {
                showRouteSummary(routeDuration, routeDistance);
            }
            drawRoutePolylines(totalLegs);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void drawLineBetween(LatLng from, LatLng to) {
        if (PatchProxy.proxy(new Object[]{from, to}, this, changeQuickRedirect, false, 7999, new Class[]{LatLng.class, LatLng.class}, Void.TYPE).isSupported) {
            return;
        }
        // Two-point textured polyline, kept in routeOverlays so clearOverlays removes it.
        if (mapView == null || from == null || to == null) {
            return;
        }
        ArrayList<LatLng> line = new ArrayList<>(2);
        line.add(from);
        line.add(to);

        StyledLineOptions data = new StyledLineOptions(line, R.drawable.btg, 30, 0, 0, 14);
        Overlay overlay = mapView.getDdMap().addPolylineOptions(data);
        routeOverlays.add(overlay);
    }

    private void addPackMarkers(RouteSequenceEntity routeSequence, LatLng latLng, String orderId) {
        if (PatchProxy.proxy(new Object[]{routeSequence, latLng, orderId}, this, changeQuickRedirect, false, 8000, new Class[]{RouteSequenceEntity.class, LatLng.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Plain bubbles without cumulative figures.
        addPackMarkersWithFlag(routeSequence, latLng, orderId, false);
    }

    private void addPackMarkersWithFlag(RouteSequenceEntity routeSequence, LatLng latLng, String orderId, boolean isActive) {
        if (PatchProxy.proxy(new Object[]{routeSequence, latLng, orderId, Byte.valueOf((byte) (isActive ? 1 : 0))}, this, changeQuickRedirect, false, 8001,
                new Class[]{RouteSequenceEntity.class, LatLng.class, String.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Places the end marker, the summary at the start, and for each middle stop a bubble plus
        // a text label. latLng and orderId identify a stop drawn as selected (label only, no
        // bubble). With isActive and every leg replied, bubbles carry cumulative distance and time
        // from the start; any exception stops the rest of the markers.
        try {
            AppLogger.instance.infoTagged("map", "DriverPackMapFragment addPackMarker.");
            if (mapView == null) {
                return;
            }
            if (mapView.getDdMap() == null) {
                return;
            }
            if (getActivity() == null) {
                return;
            }
            if (!isAdded()) {
                return;
            }
            if (routeSequence.getPassengerSeq() == null) {
                return;
            }
            if (routeSequence.getPassengerSeq().isEmpty()) {
                return;
            }
            if (routeSequence.getPassengerSeq().size() != 6 && routeSequence.getPassengerSeq().size() != 8) {
                return;
            }

            RouteDisplay activity = (RouteDisplay) getActivity();
            List<Passenger> passengers = routeSequence.getPassengerSeq();
            startLatLng = new LatLng(passengers.get(0).getPoint().getLat().doubleValue(), passengers.get(0).getPoint().getLng().doubleValue(), TYPE.BAIDU);
            // The first stop's bubble side follows markerOnLeft, and sides then alternate stop by
            // stop.
            markerOnLeft = mapView.getDdMap().toScreenLocation2(startLatLng).x < ScreenUtils.getDisplayWidth(getActivity()) / 2;
            // Server totals are stored for later comparisons and shown at once as the summary.
            routeDuration = routeSequence.getDuration().intValue();
            double distance = routeDistance = routeSequence.getDistance().intValue();
            showRouteSummary(routeDuration, distance);
            LatLng focusPoint = new LatLng(passengers.get(passengers.size() - 1).getPoint().getLat().doubleValue(), passengers.get(passengers.size() - 1).getPoint().getLng().doubleValue(), TYPE.BAIDU);
            MarkerOptions2 markerOptions2b = new MarkerOptions2().anchor(0.5F, 0.51F).zIndex(15).iconRes(mapView.getType(), R.drawable.b_k).draggable(false).position(focusPoint);
            IMarker marker = mapView.getDdMap().addMarker(markerOptions2b);
            markers3.add(marker);

            int half = passengers.size() / 2;
            // With markerOnLeft true and 6 points: stop 1 gets true, stop 2 false; the second half
            // starts with the opposite of the value left over, so stop 3 gets false and stop 4
            // true.
            boolean isDropoff = markerOnLeft;
            int etaEntityTime = 0;
            int newDistanceMeters = 0;
            for (int i = 1; i < half; i++) {
                LatLng latLng1 = new LatLng(passengers.get(i).getPoint().getLat().doubleValue(), passengers.get(i).getPoint().getLng().doubleValue(), TYPE.BAIDU);
                String id = passengers.get(i).getId();
                boolean textOnRight;
                boolean isSelected;
                // An exact match on both coordinates and the ride id marks the selected stop.
                if (latLng != null && latLng.lat == latLng1.lat && latLng.lng == latLng1.lng && !TextUtils.isEmpty(orderId) && orderId.equals(id)) {
                    textOnRight = false;
                    isSelected = true;
                } else {
                    // Cumulative figures carry over from stop to stop and from the first half into
                    // the second.
                    if (isActive && resetDriverVM()) {
                        Passenger newPassenger = buildPassengerWithEta(passengers, i, newDistanceMeters, etaEntityTime);
                        addPassengerMarker(latLng1, newPassenger.getId(), isDropoff, i, newPassenger, true);
                        newDistanceMeters = newPassenger.getDistance();
                        etaEntityTime = newPassenger.getDuration();
                    } else {
                        addPassengerTopMarker(latLng1, passengers.get(i).getId(), isDropoff, i, true);
                    }
                    textOnRight = isDropoff;
                    isSelected = false;
                }

                addPassengerTextMarker(latLng1, passengers.get(i).getId(), textOnRight, i, true, isSelected);
                isDropoff = !isDropoff;
            }
            boolean isPickup = !isDropoff;

            for (int i = half; i < passengers.size() - 1; i++) {
                // order of this passenger in the pickup half of the sequence
                int adjustedIndex = 1;
                // Reuses the order number of the same ride in the first half; stays 1 if none
                // matches.
                for (int j = 1; j < half; j++) {
                    if (passengers.get(j).getId().equals(passengers.get(i).getId())) {
                        adjustedIndex = j;
                        break;
                    }
                }
                LatLng latLng1 = new LatLng(passengers.get(i).getPoint().getLat().doubleValue(), passengers.get(i).getPoint().getLng().doubleValue(), TYPE.BAIDU);
                String id = passengers.get(i).getId();
                boolean isSelected;
                boolean textOnRight;
                if (latLng != null && latLng.lat == latLng1.lat && latLng.lng == latLng1.lng && !TextUtils.isEmpty(orderId) && orderId.equals(id)) {
                    isSelected = true;
                    textOnRight = false;
                } else {
                    if (isActive && resetDriverVM()) {
                        Passenger newPassenger = buildPassengerWithEta(passengers, i, newDistanceMeters, etaEntityTime);
                        addPassengerMarker(latLng1, newPassenger.getId(), isPickup, adjustedIndex, newPassenger, false);
                        newDistanceMeters = newPassenger.getDistance();
                        etaEntityTime = newPassenger.getDuration();
                    } else {
                        addPassengerTopMarker(latLng1, passengers.get(i).getId(), isPickup, adjustedIndex, false);
                    }
                    textOnRight = isPickup;
                    isSelected = false;
                }
                addPassengerTextMarker(latLng1, passengers.get(i).getId(), textOnRight, adjustedIndex, false, isSelected);
                isPickup = !isPickup;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies passenger i with cumulative figures: leg i-1's duration and distance plus the totals
     * passed in. Leg 0 at 1200 m and 180 s, then leg 1 at 800 m and 120 s, give stop 1 1200/180
     * and stop 2 2000/300. On any exception the original passenger is returned, or null for an
     * out-of-range index.
     */
    private Passenger buildPassengerWithEta(List<Passenger> passengers, int i, int newDistanceMeters, int etaEntityTime) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{passengers, i, newDistanceMeters, etaEntityTime}, this, changeQuickRedirect, false, 8002,
                new Class[]{List.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Passenger.class);
        if (proxy.isSupported) {
            return (Passenger) proxy.result;
        }
        int durationDelta = 0;
        try {
            int distanceDelta;
            if (etaEntities != null && etaEntities.length > 0 && ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled()) {
                DDETAEntity etaEntity = etaEntities[i - 1];
                distanceDelta = etaEntity.distance.intValue() + 0;
                durationDelta = 0 + etaEntity.duration.intValue();
            } else if (segmentPoints != null && segmentPoints.length > 0) {
                Object pts = segmentPoints[i - 1];
                if (pts instanceof RouteEntity) {
                    RouteEntity route = (RouteEntity) pts;
                    double base = 0;
                    distanceDelta = (int) (route.getDistance() + base);
                    durationDelta = (int) (base + route.getDuration());
                } else {
                    distanceDelta = 0;
                }
            } else {
                distanceDelta = 0;
            }
            return new Passenger(passengers.get(i).getId(), passengers.get(i).getPoint(), etaEntityTime + durationDelta,
                    passengers.get(i).getWaitTime(), distanceDelta + newDistanceMeters,
                    passengers.get(i).getModelversion());
        } catch (Exception e) {
            if (CollectionUtils.size(passengers) > 0 && i < passengers.size()) {
                return passengers.get(i);
            }
            return null;
        }
    }

    private void addPassengerMarker(LatLng latLng, String id, boolean isSelected, int index, Passenger passenger, boolean isDropoff) {
        if (PatchProxy.proxy(new Object[]{latLng, id, Byte.valueOf((byte) (isSelected ? 1 : 0)), index, passenger, Byte.valueOf((byte) (isDropoff ? 1 : 0))}, this, changeQuickRedirect, false, 8004,
                new Class[]{LatLng.class, String.class, Boolean.TYPE, Integer.TYPE, Passenger.class, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // No figures, no bubble: a passenger without duration or distance is skipped entirely.
        if (passenger == null) {
            return;
        }
        if (passenger.getDuration() == null || passenger.getDistance() == null) {
            return;
        }

        RouteDisplay routeDisplay = (RouteDisplay) getActivity();
        View customView;
        if (isSelected) {
            customView = XMLParseInstrumentation.inflate(getContext(), R.layout.a2c, null);
        } else {
            customView = XMLParseInstrumentation.inflate(getContext(), R.layout.a2d, null);
        }
        ImageView imgLocation = (ImageView) customView.findViewById(R.id.img_pick);
        TextView firstLine = (TextView) customView.findViewById(R.id.tv_eta);
        TextView secondLine = (TextView) customView.findViewById(R.id.tv_eta_2);
        ViewGroup bgLayout = (ConstraintLayout) customView.findViewById(R.id.icon_bg);

        // Metres to kilometres: 2350 becomes 2.35 before one-decimal formatting, and only the
        // number part is coloured.
        String avgDistanceStr = NumberUtils.formatFloatOneDecimal(passenger.getDistance().intValue() * 1.0F / 1000.0F);
        String fullDistanceStr = String.format("%s公里", avgDistanceStr);
        SpannableString firstLineSpan = new SpannableString(fullDistanceStr);
        firstLineSpan.setSpan(new ForegroundColorSpan(Color.parseColor("#FFFF7700")), 0, avgDistanceStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        firstLine.setText(firstLineSpan);

        SpanTextBuilder builder = new SpanTextBuilder(getContext());
        // Whole minutes from seconds: 4000 s is 66 minutes, shown as 1 hour then 6 minutes.
        int minutes = passenger.getDuration().intValue() / 60;
        int h = minutes / 60;
        if (h > 0) {
            builder.appendSizedColoredText(String.valueOf(h), 12, getResources().getColor(R.color.oj, null));
            builder.appendSizedColoredText("小时", 12, getResources().getColor(R.color.fu, null));
            minutes -= h * 60;
        }
        builder.appendSizedColoredText(String.valueOf((int) Math.ceil(minutes)), 12, getResources().getColor(R.color.oj, null));
        builder.appendSizedColoredText("分钟", 12, getResources().getColor(R.color.fu, null));
        secondLine.setText(builder.getText());

        int resId = R.drawable.cbo;
        if (isDropoff) {
            switch (index) {
                case 1:
                    resId = R.drawable.c0j;
                    break;
                case 2:
                    resId = R.drawable.c0k;
                    break;
                case 3:
                    resId = R.drawable.c0l;
                    break;
            }
        } else {
            // Second-half bubbles drop the icon background's top margin to 0.
            if (bgLayout != null && mActivity != null) {
                ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) bgLayout.getLayoutParams();
                marginLayoutParams.topMargin = ScreenUtil.dpToPxInt(mActivity, 0);
                bgLayout.setLayoutParams(marginLayoutParams);
            }
            // Icon by order 1 to 3 with a separate set per half; any other order keeps the
            // default.
            switch (index) {
                case 1:
                    resId = R.drawable.ax0;
                    break;
                case 2:
                    resId = R.drawable.ax1;
                    break;
                case 3:
                    resId = R.drawable.ax2;
                    break;
            }
        }
        imgLocation.setImageResource(resId);
        RideEntity rideEntity = routeDisplay.getDriverRide(id);

        if (rideEntity == null) {
            return;
        }

        // Both checks look at from_poi even for second-half stops; an unknown ride or missing
        // address means the built view is discarded and nothing is added.
        if (rideEntity.getFrom_poi() == null || TextUtils.isEmpty(rideEntity.getFrom_poi().getShort_address())) {
            return;
        }
        MapPointEntity destPoi = isDropoff ? rideEntity.getFrom_poi() : rideEntity.getTo_poi();
        String address = destPoi.getShort_address();
        // Anchor x 0.9 puts the bubble to the left of the point, near 0.1 to its right.
        float offsetX = isSelected ? 0.9F : 0.100000024F;
        MarkerOptions2 options = new MarkerOptions2().anchor(offsetX, 0.9F).zIndex(20).icon(mapView.getType(), customView).draggable(false).position(latLng);
        IMarker marker = mapView.getDdMap().addMarker(options);
        markers3.add(marker);
        // Registered under its marker id so a tap on it can be resolved by showMarkerDetail.
        MarkerData markerData = new MarkerData(index, isDropoff, isSelected, marker.getId(), id);
        markerDataMap.put(marker.getId(), markerData);
    }

    private void addPassengerTopMarker(LatLng latLng, String id, boolean isSelected, int index, boolean isDropoff) {
        if (PatchProxy.proxy(new Object[]{latLng, id, Byte.valueOf((byte) (isSelected ? 1 : 0)), index, Byte.valueOf((byte) (isDropoff ? 1 : 0))}, this, changeQuickRedirect, false, 8005,
                new Class[]{LatLng.class, String.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Icon-only variant used when cumulative figures are not wanted or not ready; it picks the
        // icon by order, half and side flag, and registers the marker like addPassengerMarker.
        RouteDisplay routeDisplay = (RouteDisplay) getActivity();
        View customView;
        if (isSelected) {
            customView = XMLParseInstrumentation.inflate(getContext(), R.layout.a2e, null);
        } else {
            customView = XMLParseInstrumentation.inflate(getContext(), R.layout.a2f, null);
        }
        ImageView imgLocation = (ImageView) customView.findViewById(R.id.iv_psg_top);
        int resId = R.drawable.cbo;
        if (isDropoff) {
            switch (index) {
                case 1:
                    resId = isSelected ? R.drawable.cbo : R.drawable.cbl;
                    break;
                case 2:
                    resId = isSelected ? R.drawable.cbp : R.drawable.cbm;
                    break;
                case 3:
                    resId = isSelected ? R.drawable.cbq : R.drawable.cbn;
                    break;
            }
        } else {
            switch (index) {
                case 1:
                    resId = isSelected ? R.drawable.b0h : R.drawable.b0e;
                    break;
                case 2:
                    resId = isSelected ? R.drawable.b0i : R.drawable.b0f;
                    break;
                case 3:
                    resId = isSelected ? R.drawable.b0j : R.drawable.b0g;
                    break;
            }
        }
        imgLocation.setImageResource(resId);
        RideEntity rideEntity = routeDisplay.getDriverRide(id);

        if (rideEntity == null) {
            return;
        }

        if (rideEntity.getFrom_poi() == null || TextUtils.isEmpty(rideEntity.getFrom_poi().getShort_address())) {
            return;
        }
        MapPointEntity destPoi = isDropoff ? rideEntity.getFrom_poi() : rideEntity.getTo_poi();
        String address = destPoi.getShort_address();
        float offsetX = isSelected ? 0.9F : 0.100000024F;
        MarkerOptions2 options = new MarkerOptions2().anchor(offsetX, 0.9F).zIndex(20).icon(mapView.getType(), customView).draggable(false).position(latLng);
        IMarker marker = mapView.getDdMap().addMarker(options);
        markers3.add(marker);
        MarkerData markerData = new MarkerData(index, isDropoff, isSelected, marker.getId(), id);
        markerDataMap.put(marker.getId(), markerData);
    }

    private void addPassengerTextMarker(LatLng latLng, String id, boolean isSelected, int index, boolean isDropoff, boolean isAdd) {
        if (PatchProxy.proxy(new Object[]{latLng, id, Byte.valueOf((byte) (isSelected ? 1 : 0)), index, Byte.valueOf((byte) (isDropoff ? 1 : 0)), Byte.valueOf((byte) (isAdd ? 1 : 0))}, this, changeQuickRedirect, false, 8006,
                new Class[]{LatLng.class, String.class, Boolean.TYPE, Integer.TYPE, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Stop name beside the point. The label is added even when the ride is unknown (empty
        // text) and is not put in markerDataMap, so tapping it shows no detail.
        RouteDisplay routeDisplay = (RouteDisplay) getActivity();
        float rightAnchorX = 0.99F;
        TextView textView = new StrokeTextView(getActivity());
        RideEntity rideEntity = routeDisplay.getDriverRide(id);

        if (rideEntity != null && rideEntity.getFrom_poi() != null && !TextUtils.isEmpty(rideEntity.getFrom_poi().getShort_address())) {
            MapPointEntity mapPointEntity = isDropoff ? rideEntity.getFrom_poi() : rideEntity.getTo_poi();
            textView.setText(StrokeTextView.wrapShortPoiName(mapPointEntity.getShort_address()));
            textView.setTextSize(13.0F);
            if (isSelected) {
                textView.setGravity(Gravity.RIGHT);
            } else {
                textView.setGravity(Gravity.LEFT);
            }
            textView.setTypeface(Typeface.DEFAULT_BOLD);
            textView.setTextColor(getResources().getColor(R.color.dh));
        }
        // Right-aligned text anchored at its right edge, or left-aligned anchored at its left
        // edge; anchor y is 0 for the selected stop and 0.1 otherwise.
        float anchorX = !isSelected ? 0.00999999F : rightAnchorX;
        float offsetY = isAdd ? 0.0F : 0.1F;
        MarkerOptions2 options = new MarkerOptions2().anchor(anchorX, offsetY).zIndex(19).icon(mapView.getType(), textView).draggable(false).position(latLng);
        IMarker marker = mapView.getDdMap().addMarker(options);
        markers3.add(marker);
    }

    private void showRouteSummary(double duration, double distance) {
        if (PatchProxy.proxy(new Object[]{duration, distance}, this, changeQuickRedirect, false, 8007, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Draws the whole-trip bubble and a start marker at startLatLng, then sends the summary
        // analytics. It needs positive figures and a known start.
        if (duration <= 0 || distance <= 0) {
            return;
        }
        if (startLatLng == null) {
            return;
        }
        View view = XMLParseInstrumentation.inflate(getContext(), markerOnLeft ? R.layout.a28 : R.layout.a27, null);
        TextView titleText = (TextView) view.findViewById(R.id.tv_title);
        TextView subtitleText = (TextView) view.findViewById(R.id.tv_sub_title);
        SpanTextBuilder builder = new SpanTextBuilder(getContext());
        builder.appendSizedColoredText("全程", 14, getResources().getColor(R.color.d8));
        String distText = "";
        // 850 gives 850m and 12345 gives 12.3km, both rounded down.
        if (distance < 1000 && distance > 0) {
            distText = BigDecimal.valueOf(distance).setScale(0, BigDecimal.ROUND_DOWN) + "m";
        }
        if (distance >= 1000) {
            distText = BigDecimal.valueOf(distance / 1000).setScale(1, BigDecimal.ROUND_DOWN) + "km";
        }
        builder.appendSizedColoredText(distText, 14, getResources().getColor(R.color.oj, null));
        titleText.setText(builder.getText());

        SpanTextBuilder subBuilder = new SpanTextBuilder(getContext());
        subBuilder.appendSizedColoredText("预估用时", 12, getResources().getColor(R.color.fu, null));
        // 3900 s is 65 minutes, shown as 1 hour and 5 minutes.
        int totalMinutes = (int) duration / 60;
        int hours = totalMinutes / 60;
        if (hours > 0) {
            subBuilder.appendSizedColoredText(String.valueOf(hours) + "小时", 12, getResources().getColor(R.color.fu, null));
        }
        subBuilder.appendSizedColoredText(String.valueOf(totalMinutes % 60) + "分钟", 12, getResources().getColor(R.color.fu, null));
        subtitleText.setText(subBuilder.getText());

        float offsetX = !markerOnLeft ? 0.9f : 0.1f;
        MarkerOptions2 options = new MarkerOptions2().anchor(offsetX, 0.85f).zIndex(21).icon(mapView.getType(), view).draggable(false).position(startLatLng);
        // The bubble appears only under the old home page flag; the start point marker is always
        // added.
        if (!ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            IMarker marker = mapView.getDdMap().addMarker(options);
            markers3.add(marker);
        }

        MarkerOptions2 pointOptions = new MarkerOptions2().anchor(markerOnLeft ? 0.35f : 0.65f, 0.85f).zIndex(15).iconRes(mapView.getType(), R.drawable.bas).draggable(false).position(startLatLng);
        IMarker pointMarker = mapView.getDdMap().addMarker(pointOptions);
        markers3.add(pointMarker);

        if (rideEntity != null) {
            int status = StatusCodes.toStatusCode(fromType);
            // Leg sums and server totals go to the analytics call; see addPassengerMarkersSummary
            // for which key receives which value.
            addPassengerMarkersSummary(rideEntity.getId(), status, 0.0, totalDuration, totalDistance, routeDuration, routeDistance, "");
        }
    }

    private void refreshPackRoute(LatLng latLng, String orderId) {
        if (PatchProxy.proxy(new Object[]{latLng, orderId}, this, changeQuickRedirect, false, 8009, new Class[]{LatLng.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Leaves detail mode and redraws markers, with the stop given by latLng and orderId
        // selected, or none when latLng is null.
        hasActiveMarkers = false;
        refreshRoute();
        if (routeSequence != null) {
            addPackMarkers(routeSequence, latLng, orderId);
            if (routeSequence == null) {
                return;
            }
            if (routeSequence.getPassengerSeq() == null) {
                return;
            }
            // addPackMarkers already shows the server totals. The leg totals are drawn here only
            // once every leg has replied.
            if (loadedRouteCount != routeSequence.getPassengerSeq().size() - 1) {
                return;
            }
            if (routeDistance <= 0 || routeDuration <= 0) {
                showRouteSummary(totalDuration, totalDistance);
            }
        }
    }

    public void setStartEndPoints(MapPointEntity midStartPoint, MapPointEntity midEndPoint) {
        this.midStartPoint = midStartPoint;
        this.midEndPoint = midEndPoint;
    }

    public void setRideInfo(RideEntity startRide, RideEntity endRide, boolean showLoadingToast, boolean interLoading) {
        if (PatchProxy.proxy(new Object[]{startRide, endRide, Byte.valueOf((byte) (showLoadingToast ? 1 : 0)), Byte.valueOf((byte) (interLoading ? 1 : 0))}, this, changeQuickRedirect, false, 8012,
                new Class[]{RideEntity.class, RideEntity.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // Both rides are required: the first supplies start and destination, the second the middle
        // points framed by getMapBounds.
        if (startRide == null) {
            return;
        }
        if (endRide == null) {
            return;
        }
        inspecToastEntity = true;
        this.interLoading = interLoading;
        businessCode = showLoadingToast;
        requestedNearby = startRide;
        requestedOther = endRide;
        this.startPoi = startRide.getFrom_poi();
        this.destPoi = startRide.getTo_poi();
        this.midStartPoint = endRide.getFrom_poi();
        this.midEndPoint = endRide.getTo_poi();
    }

    @Override
    public void setMapListener(BaseMapFragment.RoutePlanListener callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 8015, new Class[]{BaseMapFragment.RoutePlanListener.class}, Void.TYPE).isSupported) {
            return;
        }
        setRoutePlanListener(callback);
    }

    private void trackMarkerClick(MarkerData clickedData, int scenario) {
        if (PatchProxy.proxy(new Object[]{clickedData, scenario}, this, changeQuickRedirect, false, 8017, new Class[]{MarkerData.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (mActivity == null) {
            return;
        }
        if (clickedData == null) {
            return;
        }
        Map<String, Object> params = new HashMap<>();
        // For 6-point sequences scenario 3 is reported as 4 and anything above as 5; otherwise the
        // scenario is sent as is. routeSequence must be set when this runs.
        if (routeSequence.getPassengerSeq().size() == 6 && scenario >= 3) {
            if (scenario == 3) {
                params.put("click_type", 4);
            } else {
                params.put("click_type", 5);
            }
        } else {
            params.put("click_type", scenario);
        }
        params.put("stage", 1);
        params.put("ride_id", clickedData.rideId);
        AdReporter.onEvent(mActivity, AnalyticsEvents.sharedOrderDetailBubbleClick, params);
    }

    private void addPassengerMarkersSummary(String orderId, int eventType, double segmentDistance, double customDistance, double mapTotalDistance, double customTotalDistance, double mapDistance, String modelVersion) {
        if (PatchProxy.proxy(new Object[]{orderId, eventType, segmentDistance, customDistance, mapTotalDistance, customTotalDistance, mapDistance, modelVersion}, this, changeQuickRedirect, false, 8018,
                new Class[]{String.class, Integer.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, Double.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Summary analytics. The leg sums go into real_dis and bd_eta (eta is totalDuration,
        // distance is totalDistance), the server totals into dida_eta, and mat_dis is the first
        // distance times 1000, which the current caller passes as 0.
        Map<String, Object> params = new HashMap<>();
        params.put("order_id", orderId);
        params.put("type", eventType);
        params.put("mat_dis", 1000.0 * segmentDistance);
        params.put("real_dis", mapTotalDistance);
        params.put("search_type", 2);
        Map<String, Object> bdEta = new HashMap<>();
        bdEta.put("eta", customDistance);
        bdEta.put("distance", mapTotalDistance);
        params.put("bd_eta", bdEta);
        Map<String, Object> ditaEta = new HashMap<>();
        ditaEta.put("eta", customTotalDistance);
        ditaEta.put("distance", mapDistance);
        params.put("dida_eta", ditaEta);
        params.put("request_time", requestTime);
        params.put("modelversion", modelVersion);
        int pageSource;
        // page_flag is 2 or 3 for the from types 59, 50 and 52, depending on whether the second
        // ride's big status has reached 20, and 1 for any other type.
        if (!TextUtils.isEmpty(fromType) && (fromType.equals("59") || fromType.equals("50") || fromType.equals("52"))) {
            pageSource = (otherRideEntity == null || otherRideEntity.getBigStatus() < 20) ? 2 : 3;
        } else {
            pageSource = 1;
        }
        params.put("page_flag", pageSource);
        params.put("order_type", 1);
        List<String> requestTimeList = new ArrayList<>();
        // Up to two planned start times: the secondary ride's, or the main ride's, followed by the
        // tertiary ride's, or the second ride's.
        if (secondaryRideEntity != null) {
            requestTimeList.add(secondaryRideEntity.getPlan_start_time());
        } else if (rideEntity != null) {
            requestTimeList.add(rideEntity.getPlan_start_time());
        }
        if (tertiaryRideEntity != null) {
            requestTimeList.add(tertiaryRideEntity.getPlan_start_time());
        } else if (otherRideEntity != null) {
            requestTimeList.add(otherRideEntity.getPlan_start_time());
        }
        params.put("request_time_list", requestTimeList);

        if (routeSequence != null && routeSequence.getPassengerSeq() != null && routeSequence.getPassengerSeq().size() == 6) {
            // For 6 points, the four stops between start and end; subList is a view backed by the
            // sequence list.
            List<Passenger> pointsSeq = routeSequence.getPassengerSeq().subList(1, 5);
            params.put("points_seq", pointsSeq);
        }

        DDLocation currentPos = LocationHelper.getInstance().getLocation();
        LatLng startPoint = null;
        // The driver's start is the from point, else the current location; the coordinates are
        // sent only when both start and toPoint are known.
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            startPoint = fromPoint.getDDLatLng();
        } else if (currentPos != null) {
            startPoint = currentPos.getLatLng();
        }
        if (startPoint != null && startPoint.getBDLatLng() != null && toPoint != null && toPoint.getDDLatLng() != null) {
            params.put("driver_start_lng", startPoint.getBDLatLng().lng);
            params.put("driver_start_lat", startPoint.getBDLatLng().lat);
            params.put("driver_end_lng", toPoint.getDDLatLng().getBDLatLng().lng);
            params.put("driver_end_lat", toPoint.getDDLatLng().getBDLatLng().lat);
        }

        AdReporter.onEvent(mActivity, "ckd_passenger_preorder_distance_view", params);
    }

    @Override
    public void createRouteHelper(LatLng latLng, boolean hasLocationPermission, String addressInfo) {
    }

    @Override
    public int getExtraOffset() {
        return 4;
    }

    /**
     * Empty hook called after the location style is applied.
     */
    public void onRouteReady() {
    }

    @Override
    public boolean isDriverPage() {
        return true;
    }

    /**
     * Map listener for taps, map load and marker clicks, added once per map view in onResume.
     */
    private class PackClickListener extends MapClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onMapClick(LatLng latLng) {
            if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 8024, new Class[]{LatLng.class}, Void.TYPE).isSupported) {
                return;
            }
            super.onMapClick(latLng);
            // Tap handling runs only under the new-style config: it closes an open detail, lets
            // the host refresh, and refits with the stored offset.
            if (!ConfigWrapperManager.Companion.getInstance().isDriverPackMapNewStyleConfig()) {
                return;
            }
            if (hasActiveMarkers) {
                refreshPackRoute(null, "");
                if (getActivity() != null && getActivity() instanceof RouteDisplay) {
                    ((RouteDisplay) getActivity()).refresh();
                }
            }
            if (lastZoomLevel > 0) {
                setPadding2(lastZoomLevel);
            }
        }

        @Override
        public void onMapLoaded() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 8022, new Class[0], Void.TYPE).isSupported) {
                return;
            }
            // Marks the map ready and draws the current sequence; the first fit uses the larger of
            // the base bottom offset and the one-off extra offset.
            super.onMapLoaded();
            if (getActivity() == null) {
                return;
            }
            applyMyLocationStyle();
            mapReady = true;

            RouteDisplay drawActivity = (RouteDisplay) getActivity();
            routeSequence = drawActivity.getRouteSequence();
            if (routeSequence == null) {
                return;
            }
            startDrawDriverPackLine(routeSequence);
            addPackMarkers(routeSequence, null, "");
            setPadding2(Math.max(bottomOffset, carColor));
            carColor = 0;
        }

        @Override
        public boolean onMarkClick(IMarker marker) {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{marker}, this, changeQuickRedirect, false, 8023, new Class[]{IMarker.class}, Boolean.TYPE);
            if (proxy.isSupported) {
                return (Boolean) proxy.result;
            }
            try {
                // Returns true once handled, so the tap is consumed, and false when the new style
                // is off; exceptions are caught and still return true.
                if (!ConfigWrapperManager.Companion.getInstance().isDriverPackMapNewStyleConfig()) {
                    return false;
                }
                if (marker != null) {
                    showMarkerDetail(marker.getId());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
    }
}
