/*
 * Shows a driver's shared order of two or three rides on a map as four or six stops: the rides'
 * start points (from_poi) first, then their end points (to_poi), ordered by the main ride's track
 * info. newInstance packs the rides into arguments and onCreate reads them. onCreateView builds
 * the map view and calls showRides, which rebuilds the stop points, bounds and markers from the
 * ride statuses and starts route planning. Driving routes arrive in callbacks that fill
 * routeResults by segment index and bridge the gaps once the count of answered searches reaches
 * the segment count. Clicking a stop sums leg distances and durations up to it, shows a passenger
 * bubble and, when the host is a DOrderDetailActivity, hands the sums to it; the marker lists,
 * markerDataMap and the ETA fields are shared state that the draw, clear and reset methods keep in
 * step.
 */
package com.belralor.booking.driver.fragment;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.Observer;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.tortelix.order.service.data.api.response.carpool.item.DriverMapClickEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.fragment.BaseFragment;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.entity.MarkerData;
import com.belralor.booking.map.widget.DriverPreDriveETAView;
import com.belralor.booking.map.widget.PoiTextViewPro;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.utils.LiveDataBus;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;

import com.belralor.booking.notification.EventBusHelper;
import lib.booking.app.bus.event.MapZoomEvent;
import com.belralor.booking.app.AnalyticsEvents;
import im.bridge2.IMServiceUtil;
import com.belralor.booking.me.controller.UserManager;
import app.util.TimeUtils;
import app.taxi.map.MovingCarMarker;
import app.cache.LocationHelper;
import app.util2.MapHelper;
import app.ride.driver.MapRideView;
import app.ride.driver.DriverRideView;
import app.util2.AdReporter;
import com.belralor.booking.util.DateUtil2;
import com.belralor.booking.util.DisplayUtil;
import app.util2.JsonUtils;
import app.util2.ScreenUtil;
import app.core.location.LocationService;
import com.evterix.didamap.util.MapMathUtils;
import map.search.source.CameraParams;
import app.map.listener.MapClickListener;
import map.callback.MapStatusListener;
import map.callback.RouteCallback;
import app.map.api.MapMarker;
import app.map4.StyledLineOptions;
import map.option.MarkerOptions2;
import app.map4.TrafficLineOptions;
import app.geo.OrientationTracker;
import app.log2.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map fragment behind MapRideView for one shared order; its public fields hold the rides, the
 * derived stop arrays, the map objects it has drawn and the route results of the latest planning
 * batch, and showRides rebuilds them on each call.
 */
@Instrumented
public class DMultiMapFragment extends BaseFragment implements MapRideView {
    /**
     * LiveData bus key; onCreateView observes it, and a true value while a stop bubble is showing
     * resets the map and tells the host activity.
     */
    public static String resetEvent = "DRIVER_MUlTI_MAP_RESET";
    /**
     * Patch redirect passed to every PatchProxy.proxy call in this class; when a call reports
     * isSupported, the method returns the patched result and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stops whose consecutive pairs drawRoutes plans as driving legs; buildRideData refills it and
     * may leave two stops, all stops or none, depending on the ride statuses.
     */
    public List<MapPointEntity> pointList = new ArrayList<>();
    /**
     * Ride for each track slot as resolved by findRideByTrack, so index i is the ride owning
     * mapPoints[i]; slots 4 and 5 are filled only for a three-ride order.
     */
    public RideEntity[] rideEntities = new RideEntity[6];
    /**
     * Set by buildMarkerIcons: stops with an index up to this value are drawn as non-clickable
     * bubbles by drawStopMarkers; -1 leaves every stop from index 1 on clickable.
     */
    public int currentIndex;
    /**
     * firstRide, secondRide and thirdRide come from the arguments or showRides; thirdRide is null
     * for a two-ride order, which switches the layouts here between four and six stops.
     */
    public RideEntity firstRide;
    public RideEntity secondRide;
    public RideEntity thirdRide;
    /**
     * Ride whose track info orders the stops; buildRideData can replace it with the ride of the
     * end stop now in focus, and showRides resets it from its arguments.
     */
    public RideEntity mainRide;
    /**
     * Optional extra points from the arguments, drawn by drawStopMarkers with their own icons;
     * driverFromPoint also becomes the start of the leg to the first ride's start.
     */
    public MapPointEntity driverFromPoint;
    public MapPointEntity driverToPoint;

    public FrameLayout mapContainer;
    public DiDaMapView mapView;
    /**
     * Last padding passed to setPadding2 while bounds existed; a map click reapplies it, and
     * addDriverMarker subtracts it from the screen height when placing a bubble.
     */
    public int currentPadding = 0;
    /**
     * Polylines and routes drawn by drawLine, setLineByDD and drawDriverToPsgStart;
     * clearRouteLines removes them all, and setLine calls it before each segment search it starts.
     */
    public List<MapMarker> routeLines = new ArrayList<>();
    /**
     * First route returned for the driver's leg to the first ride's start; showRouteInfo seeds its
     * distance, duration and traffic-light sums with it.
     */
    public Object lastRoute;
    public BaseMapFragment.MapViewCreatedListener mapReadyListener;
    public IMarker locationMarker;
    public OrientationTracker compassHelper;
    /**
     * markers holds stop bubbles, the ETA bubble and driver point icons that clearMarkers removes;
     * routeMarkers holds only the info bubble and address label of a clicked stop.
     */
    public List<IMarker> markers = new ArrayList<>();
    public List<IMarker> routeMarkers = new ArrayList<>();
    public MapHelper mapHelper;
    public IMarker etaMarker;
    /**
     * Last values given to showEtaMarker, kept so resetRoute can redraw the ETA bubble after
     * clearing markers; both distance and duration must be above zero for that redraw.
     */
    public float etaDistance = 0;
    public float etaDuration = 0;
    public boolean etaStart = false;
    /**
     * Two corners from computeBounds: index 0 holds the largest latitude and longitude, index 1
     * the smallest positive ones; onMapLoaded and setPadding2 zoom to them.
     */
    public LatLng[] routeBounds;
    /**
     * Stops in track-slot order: four for two rides, six for three; the first half are start
     * points and the rest end points.
     */
    public MapPointEntity[] mapPoints;
    /**
     * Passenger position set by refreshPassengerPoint only while tracking applies; null otherwise,
     * and computeBounds then skips it.
     */
    public MapPointEntity passengerPoint;
    public BaseMapFragment.RoutePlanListener mapCallback;
    /**
     * True while a clicked stop's bubble from addDriverMarker is on the map; map clicks and the
     * reset event only reset the map when it is set.
     */
    public boolean infoShowing = false;
    /**
     * Offsets from the arguments that feed the zoomToSpan padding and the bubble placement;
     * setMarkerType overwrites topOffset.
     */
    public int topOffset = 0;
    public int bottomOffset;

    /**
     * Number of segment searches that have answered, success or failure, since drawRoutes last
     * reset it; setLineByDD bridges the segments when it equals the segment count.
     */
    public int loadedCount = 0;
    /**
     * Marker id to MarkerData for each clickable stop bubble and for the ETA bubble; onMarkClicked
     * looks clicks up here, and entries are only added in this class.
     */
    public ArrayMap<String, MarkerData> markerDataMap = new ArrayMap<>();
    /**
     * One slot per planned segment, filled by index as results arrive; drawRoutes makes a new
     * array each call, and a slot stays null until its route succeeds.
     */
    public Object[] routeResults;
    /**
     * Moving passenger marker created by startPassengerTracking and fed by positionListener;
     * stopPassengerTracker clears and drops it.
     */
    public MovingCarMarker passengerTracker;
    public MapStatusListener mapEventListener;
    /**
     * Passenger avatar bitmaps keyed by ride id, filled after a Glide load so later clicks on that
     * ride's stops skip the download.
     */
    public ArrayMap<String, Bitmap> avatarCache = new ArrayMap<>();

    public float zoomLevel = 17;//缩放比例设为统一值,通过多偏移点实现页面聚焦中心

    /**
     * Message 2 posts a MapZoomEvent on the event bus; onMapLoaded sends it 50 ms after zooming
     * and setPadding2 1050 ms after, so listeners hear of the zoom after the camera call.
     */
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The begin and end instrumentation calls bracket each message, so the patched early
            // return also closes the bracket.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 6880, new Class[]{Message.class}, Void.TYPE).isSupported) {
                AsynchronousInstrumentation.handlerMessageEnd();
                return;
            }
            super.handleMessage(msg);

            switch (msg.what) {
                case 1:
                    int halfHeight = msg.arg1 / 2;
                    int offset = topOffset;
                    break;
                case 2:
                    MapZoomEvent busEvent = new MapZoomEvent();
                    EventBusHelper.post(busEvent);
                    break;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    /**
     * Checks that mainRide exists and, when first and second rides are both set, that track slots
     * 0 to 3, plus 4 and 5 with a third ride, resolve to a ride. findRideByTrack gives null for a
     * slot only without track info, or for an unmatched id with no third ride; a track list
     * shorter than the slot asked for throws, which showRides catches.
     */
    private boolean isDataValid() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6831, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mainRide == null) {
            Logger2.error("DMultiMapFragment: isCheckValid(): mMainEntity is null");
            return false;
        }
        // Without both first and second rides the slots go unchecked and the data counts as valid;
        // showRides calls this only when both are set.
        if (firstRide != null && secondRide != null) {
            RideEntity mCurRideEntity = mainRide;
            RideEntity curFirstRideData = findRideByTrack(mainRide.getMulti_track_info(), 0);
            RideEntity curSecondRideData = findRideByTrack(mainRide.getMulti_track_info(), 1);
            RideEntity curThirdRideData = findRideByTrack(mainRide.getMulti_track_info(), 2);
            RideEntity curFourthRideData = findRideByTrack(mainRide.getMulti_track_info(), 3);

            if (curFirstRideData == null || curSecondRideData == null || curThirdRideData == null || curFourthRideData == null) {
                Logger2.error("DMultiMapFragment: isCheckValid(): mCurRideEntity: id = " + mCurRideEntity.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) mCurRideEntity.getMulti_track_info()));
                Logger2.error("DMultiMapFragment: isCheckValid(): rideEntity1: id = " + firstRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) firstRide.getMulti_track_info()));
                Logger2.error("DMultiMapFragment: isCheckValid(): rideEntity2: id = " + secondRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) secondRide.getMulti_track_info()));
                return false;
            }
            if (thirdRide != null) {
                RideEntity curFivthRideData = findRideByTrack(mainRide.getMulti_track_info(), 4);
                RideEntity curSixthRideData = findRideByTrack(mainRide.getMulti_track_info(), 5);
                if (curFivthRideData == null || curSixthRideData == null) {
                    Logger2.error("DMultiMapFragment: isCheckValid(): mCurRideEntity: id = " + mCurRideEntity.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) mCurRideEntity.getMulti_track_info()));
                    Logger2.error("DMultiMapFragment: isCheckValid(): rideEntity1: id = " + firstRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) firstRide.getMulti_track_info()));
                    Logger2.error("DMultiMapFragment: isCheckValid(): rideEntity2: id = " + secondRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) secondRide.getMulti_track_info()));
                    Logger2.error("DMultiMapFragment: isCheckValid(): rideEntity3: id = " + thirdRide.getId() + "; multiTrackInfo = " + JsonUtils.toJson((Object) thirdRide.getMulti_track_info()));
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Feeds a passenger position from positionListener to the moving marker; does nothing while no
     * tracker is running.
     */
    public void updatePassengerLocation(LatLng passengerLatLng) {
        if (PatchProxy.proxy(new Object[]{passengerLatLng}, this, changeQuickRedirect, false, 6864, new Class[]{LatLng.class}, Void.TYPE).isSupported)
            return;
        if (passengerTracker != null) {
            passengerTracker.addPoint(passengerLatLng);
        }
    }

    /**
     * Flips the traffic layer and returns the new state, so a layer that was off gives true;
     * without a map view it changes nothing and returns false.
     */
    @Override
    public boolean isMapReady() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6843, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (mapView != null) {
            boolean enable = mapView.getDdMap().isTrafficEnabled();
            mapView.getDdMap().setTrafficEnabled(!enable);
            return !enable;
        }
        return false;
    }

    /**
     * Reports whether the fragment is attached to its activity.
     */
    @Override
    public boolean isRouteLoaded() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6869, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return isAdded();
    }

    /**
     * Clears stop bubbles and the clicked-stop bubble, redraws the stops leaving out the one at
     * gpsPoint, and clears infoShowing. The ETA bubble, removed with the other markers, comes back
     * from the stored values when there is no selection or the selection differs from the first
     * stop in both latitude and longitude. Exceptions are printed and end the reset.
     */
    private void resetRoute(LatLng gpsPoint) {
        if (PatchProxy.proxy(new Object[]{gpsPoint}, this, changeQuickRedirect, false, 6850, new Class[]{LatLng.class}, Void.TYPE).isSupported)
            return;
        try {
            clearMarkers();
            clearRouteMarkers();
            drawStopMarkers(gpsPoint);
            infoShowing = false;
            if (gpsPoint == null || (gpsPoint.lat != mapPoints[0].newGetDDLatLng().lat && gpsPoint.lng != mapPoints[0].newGetDDLatLng().lng))
                if (etaDuration > 0 && etaDistance > 0)
                    showEtaMarker(etaDistance, etaDuration, etaStart);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Reads the rides, optional driver points and offsets stored by newInstance; without arguments
     * they all stay null or zero until showRides fills the rides.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 6829, new Class[]{Bundle.class}, Void.TYPE).isSupported)
            return;
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            Bundle bundle = getArguments();
            firstRide = (RideEntity) bundle.getSerializable("multi_ride_entity_1");
            secondRide = (RideEntity) bundle.getSerializable("multi_ride_entity_2");
            thirdRide = (RideEntity) bundle.getSerializable("multi_ride_entity_3");
            mainRide = (RideEntity) bundle.getSerializable("multi_ride_entity_main");
            driverFromPoint = (MapPointEntity) bundle.getSerializable("driverFromPointEntity");
            driverToPoint = (MapPointEntity) bundle.getSerializable("driverToPointEntity");
            // Bundle.getInt yields 0 for a missing key, so absent offsets mean no extra padding.
            topOffset = getArguments().getInt("topOffset");
            bottomOffset = getArguments().getInt("bottomOffset");
        }
        mapHelper = MapHelper.getInstance();
    }

    /**
     * Removes each stop, ETA and driver-point marker from the map and empties the list, so later
     * draws start from an empty map layer.
     */
    private void clearMarkers() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6859, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (!markers.isEmpty()) {
            for (IMarker marker : markers) {
                marker.remove();
            }
        }
        markers.clear();
    }

    /**
     * Removes each drawn route and straight connector from the map, then empties the list.
     */
    private void clearRouteLines() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6858, new Class[]{}, Void.TYPE).isSupported)
            return;
        for (int i = 0; i < routeLines.size(); i++) {
            routeLines.get(i).remove();
        }
        Logger2.debug("map", "DMultiMapFragment clearRouteLine.");
        routeLines.clear();
    }

    /**
     * Removes the clicked stop's info bubble and address label.
     */
    private void clearRouteMarkers() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6860, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (!routeMarkers.isEmpty()) {
            for (IMarker l : routeMarkers) {
                l.remove();
            }
        }
        routeMarkers.clear();
    }

    /**
     * Removes the moving passenger marker; positionListener then finds no tracker and drops
     * updates.
     */
    public void stopPassengerTracker() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6865, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (passengerTracker != null) {
            passengerTracker.clear();
            passengerTracker = null;
        }
    }

    /**
     * Adds a non-clickable bubble with the given icon and the stop's short address at
     * mapPoints[resourceIndex], with the tips text hidden; mapPoints must already hold that index.
     */
    private void drawStopMarker(int bigStatus, int resourceIndex, int resourceDrawBubbleId, boolean isDrawBubble) {
        if (PatchProxy.proxy(new Object[]{new Integer(bigStatus), new Integer(resourceIndex), new Integer(resourceDrawBubbleId), new Byte(isDrawBubble ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6854, new Class[]{Integer.TYPE, Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
        TextView tvTips = (TextView) poiTextView.findViewById(com.belralor.booking.driver.R.id.tv_tips);
        if (tvTips != null) {
            tvTips.setVisibility(View.GONE);
        }
        poiTextView.setPoiInfoNewVersion(mapPoints[resourceIndex].getShort_address(), resourceDrawBubbleId);
        IMarker bubbleMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(8).icon(mapView.getType(), poiTextView).flat(true).clickable(false).position(mapPoints[resourceIndex].newGetDDLatLng()));
        markers.add(bubbleMarker);
    }

    /**
     * Starts the driver's leg to the first ride's start point, skipped without a map or that start
     * point, or once the main ride's bigStatus reaches 40. With driverFromPoint it also drops the
     * bas icon there and plans from it; otherwise it plans from the current location, when
     * LocationHelper has one.
     */
    private void drawDriverToStart() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6870, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (mapView == null || mapView.getDdMap() == null || firstRide == null || firstRide.getFrom_poi() == null)
            return;
        if (mainRide != null && mainRide.getBigStatus() >= 40)
            return;
        if (driverFromPoint != null && driverFromPoint.getDDLatLng() != null) {
            IMarker iMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).flat(false).icon(mapView.getType(), com.belralor.booking.driver.R.drawable.bas).position(driverFromPoint.getDDLatLng()));
            markers.add(iMarker);
            drawDriverToPsgStart(driverFromPoint.getDDLatLng(), firstRide.getFrom_poi().getDDLatLng());
        } else {
            MapPointEntity driverToStart = LocationHelper.getInstance().buildLegacyMapPoint();
            if (driverToStart != null) {
                drawDriverToPsgStart(driverToStart.getDDLatLng(), firstRide.getFrom_poi().getDDLatLng());
            }
        }
    }

    private void addStopMarker() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6855, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (mapPoints == null) return;
        // Four-stop orders get icons for two start and two end points, six-stop orders for three
        // of each; the legs are then planned over pointList.
        drawStopMarker(40, 0, com.belralor.booking.driver.R.drawable.bau, true);
        drawStopMarker(30, 1, com.belralor.booking.driver.R.drawable.ban, true);
        if (thirdRide == null) {
            drawStopMarker(40, 2, com.belralor.booking.driver.R.drawable.b_o, false);
            drawStopMarker(30, 3, com.belralor.booking.driver.R.drawable.b_r, false);
        } else {
            drawStopMarker(20, 2, com.belralor.booking.driver.R.drawable.bap, true);
            drawStopMarker(40, 3, com.belralor.booking.driver.R.drawable.b_r, false);
            drawStopMarker(30, 4, com.belralor.booking.driver.R.drawable.b_u, false);
            drawStopMarker(20, 5, com.belralor.booking.driver.R.drawable.b_x, false);
        }

        drawRoutes(pointList);
    }

    /**
     * Chooses one icon per stop from how far the track slots have progressed and sets currentIndex
     * for drawStopMarkers. Start slots count as passed at bigStatus 60 and end slots at 70, and
     * the first unpassed slot picks the branch. Example, two rides: slot 0 at 60 and slot 1 at 55
     * take the second branch, giving currentIndex 0 and icons bam, cbh, b_o, b_r. The slots must
     * resolve to rides, which isDataValid checks.
     */
    private int[] buildMarkerIcons() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6853, new Class[]{}, int[].class);
        if (result.isSupported)
            return (int[]) result.result;
        RideEntity curFirstRideData = findRideByTrack(mainRide.getMulti_track_info(), 0);
        RideEntity curSecondRideData = findRideByTrack(mainRide.getMulti_track_info(), 1);
        RideEntity curThirdRideData = findRideByTrack(mainRide.getMulti_track_info(), 2);
        RideEntity curFourthRideData = findRideByTrack(mainRide.getMulti_track_info(), 3);
        int[] markers;
        if (thirdRide == null) {
            markers = new int[4];
            if (curFirstRideData.getBigStatus() < 60) {
                currentIndex = -1;
                markers[0] = com.belralor.booking.driver.R.drawable.bal;
                markers[1] = com.belralor.booking.driver.R.drawable.ban;
                markers[2] = com.belralor.booking.driver.R.drawable.b_o;
                markers[3] = com.belralor.booking.driver.R.drawable.b_r;
            } else if (curSecondRideData.getBigStatus() < 60) {
                currentIndex = 0;
                markers[0] = com.belralor.booking.driver.R.drawable.bam;
                markers[1] = com.belralor.booking.driver.R.drawable.cbh;
                markers[2] = com.belralor.booking.driver.R.drawable.b_o;
                markers[3] = com.belralor.booking.driver.R.drawable.b_r;
            } else if (curThirdRideData.getBigStatus() < 70) {
                currentIndex = 1;
                markers[0] = com.belralor.booking.driver.R.drawable.bam;
                markers[1] = com.belralor.booking.driver.R.drawable.bao;
                markers[2] = com.belralor.booking.driver.R.drawable.b0b;
                markers[3] = com.belralor.booking.driver.R.drawable.b_r;
            } else {
                currentIndex = 2;
                markers[0] = com.belralor.booking.driver.R.drawable.bam;
                markers[1] = com.belralor.booking.driver.R.drawable.bao;
                markers[2] = com.belralor.booking.driver.R.drawable.bar;
                markers[3] = com.belralor.booking.driver.R.drawable.b0b;
            }
        } else {
            markers = new int[6];
            RideEntity curFivthRideData = findRideByTrack(mainRide.getMulti_track_info(), 4);
            RideEntity curSixthRideData = findRideByTrack(mainRide.getMulti_track_info(), 5);
            if (curFirstRideData.getBigStatus() < 60) {
                currentIndex = -1;
                markers[0] = com.belralor.booking.driver.R.drawable.bal;
                markers[1] = com.belralor.booking.driver.R.drawable.ban;
                markers[2] = com.belralor.booking.driver.R.drawable.bap;
                markers[3] = com.belralor.booking.driver.R.drawable.b_r;
                markers[4] = com.belralor.booking.driver.R.drawable.b_u;
                markers[5] = com.belralor.booking.driver.R.drawable.b_x;
            } else if (curSecondRideData.getBigStatus() < 60) {
                currentIndex = 0;
                markers[0] = com.belralor.booking.driver.R.drawable.bam;
                markers[1] = com.belralor.booking.driver.R.drawable.ban;
                markers[2] = com.belralor.booking.driver.R.drawable.bap;
                markers[3] = com.belralor.booking.driver.R.drawable.b_r;
                markers[4] = com.belralor.booking.driver.R.drawable.b_u;
                markers[5] = com.belralor.booking.driver.R.drawable.b_x;
            } else if (curThirdRideData.getBigStatus() < 60) {
                currentIndex = 1;
                markers[0] = com.belralor.booking.driver.R.drawable.bam;
                markers[1] = com.belralor.booking.driver.R.drawable.bao;
                markers[2] = com.belralor.booking.driver.R.drawable.bap;
                markers[3] = com.belralor.booking.driver.R.drawable.b_r;
                markers[4] = com.belralor.booking.driver.R.drawable.b_u;
                markers[5] = com.belralor.booking.driver.R.drawable.b_x;
            } else if (curFourthRideData.getBigStatus() < 70) {
                currentIndex = 2;
                markers[0] = com.belralor.booking.driver.R.drawable.bam;
                markers[1] = com.belralor.booking.driver.R.drawable.bao;
                markers[2] = com.belralor.booking.driver.R.drawable.bar;
                markers[3] = com.belralor.booking.driver.R.drawable.b_r;
                markers[4] = com.belralor.booking.driver.R.drawable.b_u;
                markers[5] = com.belralor.booking.driver.R.drawable.b_x;
            } else if (curFivthRideData.getBigStatus() < 70) {
                currentIndex = 3;
                markers[0] = com.belralor.booking.driver.R.drawable.bam;
                markers[1] = com.belralor.booking.driver.R.drawable.bao;
                markers[2] = com.belralor.booking.driver.R.drawable.bar;
                markers[3] = com.belralor.booking.driver.R.drawable.b_t;
                markers[4] = com.belralor.booking.driver.R.drawable.b_u;
                markers[5] = com.belralor.booking.driver.R.drawable.b_x;
            } else {
                currentIndex = 4;
                markers[0] = com.belralor.booking.driver.R.drawable.bam;
                markers[1] = com.belralor.booking.driver.R.drawable.bao;
                markers[2] = com.belralor.booking.driver.R.drawable.bar;
                markers[3] = com.belralor.booking.driver.R.drawable.b_t;
                markers[4] = com.belralor.booking.driver.R.drawable.b_w;
                markers[5] = com.belralor.booking.driver.R.drawable.b_x;
            }
        }
        return markers;
    }

    // Plans a route for each pair of consecutive points; results are collected in routeResults
    private void drawRoutes(List<MapPointEntity> passedPoints) {
        if (PatchProxy.proxy(new Object[]{passedPoints}, this, changeQuickRedirect, false, 6866, new Class[]{List.class}, Void.TYPE).isSupported)
            return;
        try {
            // An empty or null list plans nothing; a single stop gives an empty routeResults and
            // no searches.
            if (passedPoints != null && passedPoints.size() > 0) {
                loadedCount = 0;
                LatLng start = passedPoints.get(0).newGetDDLatLng();
                int size = passedPoints.size();
                int segmentCount = size - 1;
                // A fresh array per call; setLineByDD captures the array current at search time so
                // late answers from an earlier call cannot land in it. With four stops there are
                // three segments, indexes 0 to 2.
                routeResults = new Object[segmentCount];
                for (int i = 1; i < size; i++) {
                    LatLng end = passedPoints.get(i).newGetDDLatLng();
                    // Segment i-1 runs from stop i-1 to stop i; its index and the segment count
                    // travel with the search so the callback knows its slot and when the batch is
                    // complete.
                    setLine(start, end, getRouteColor(true), i - 1, segmentCount);
                    start = end;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * While the driver status is below 70 and the passenger status below 80, sets the location
     * icon (d_2 from status 40, c5a below it) and starts the heading tracker; otherwise stops and
     * drops the tracker. mapView must exist here, as it is used unchecked.
     */
    private void updateDriverLocation() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6848, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (mainRide == null) return;

        DDLocation location = LocationService.getInstance().getLocation();
        if (mainRide.getDriver_status() < 70 && mainRide.getPassenger_status() < 80) {
            if (location != null) {
                if (mainRide.getDriver_status() >= 40) {
                    mapView.getDdMap().setLocationDirection(com.belralor.booking.driver.R.drawable.d_2, location);
                } else {
                    mapView.getDdMap().setLocationDirection(com.belralor.booking.driver.R.drawable.c5a, location);
                }
            }
            // initLocationHelper creates the tracker when missing, so isStarted is called on an
            // existing object.
            initLocationHelper();
            if (!compassHelper.isStarted()) {
                compassHelper.start();
            }
        } else if (compassHelper != null) {
            compassHelper.stop();
            compassHelper = null;
        }
    }

    /**
     * Derives mapPoints, pointList and routeBounds from each track slot's bigStatus. The first
     * start slot still below 60 sets the view: 40 to 49 frames that stop with driver and passenger
     * and routes nothing, 50 to 59 frames and routes it to the next stop, and below 40 frames the
     * whole trip for slot 0, or the previous and current stops otherwise. Once start slots pass
     * 60, the first end slot below 70 is framed with the driver; with all done, the whole trip is
     * framed again.
     */
    private void buildRideData() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6837, new Class[]{}, Void.TYPE).isSupported)
            return;
        // Needs the first and second rides; mainRide's track info is read below unchecked, and
        // showRides has already required mainRide.
        if (firstRide == null || secondRide == null || firstRide.getMulti_track_info() == null) {
            return;
        }
        if (pointList == null) {
            pointList = new ArrayList<>();
        } else {
            pointList.clear();
        }
        if (thirdRide == null) {
            mapPoints = new MapPointEntity[4];
        } else {
            mapPoints = new MapPointEntity[6];
        }

        // Current driver location as a point; kept in the bounds only once some start slot has
        // reached 40, set to null before that.
        MapPointEntity gpsPoint = LocationHelper.getInstance().buildLegacyMapPoint();

        rideEntities[0] = findRideByTrack(mainRide.getMulti_track_info(), 0);
        rideEntities[1] = findRideByTrack(mainRide.getMulti_track_info(), 1);
        rideEntities[2] = findRideByTrack(mainRide.getMulti_track_info(), 2);
        rideEntities[3] = findRideByTrack(mainRide.getMulti_track_info(), 3);
        int firstStatus = rideEntities[0].getBigStatus();
        int secondStatus = rideEntities[1].getBigStatus();
        int thirdStatus = rideEntities[2].getBigStatus();
        int fourthStatus = rideEntities[3].getBigStatus();
        if (thirdRide == null) {
            if (firstStatus >= 40 || secondStatus >= 40) {
            } else {
                gpsPoint = null;
            }
            //组装MapPoint数据
            mapPoints[0] = rideEntities[0].getFrom_poi();
            mapPoints[1] = rideEntities[1].getFrom_poi();
            mapPoints[2] = rideEntities[2].getTo_poi();
            mapPoints[3] = rideEntities[3].getTo_poi();
            // Example, two rides at statuses 60 and 45: slot 0 is past 60 and slot 1 sits in 40 to
            // 49, so the bounds cover slot 1's start, the driver and the passenger, and pointList
            // stays empty, so no legs are planned.
            if (firstStatus < 40) {
                routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), rideEntities[0].getTo_poi(), rideEntities[1].getFrom_poi(), rideEntities[1].getTo_poi(), gpsPoint});
                pointList.add(rideEntities[0].getFrom_poi());
                pointList.add(rideEntities[1].getFrom_poi());
                pointList.add(rideEntities[2].getTo_poi());
                pointList.add(rideEntities[3].getTo_poi());
            } else {
                if (firstStatus < 50) {
                    // passengerPoint here is the value left by the last refreshPassengerPoint
                    // call, because showRides refreshes it only after this method.
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), gpsPoint, passengerPoint});
                } else if (firstStatus < 60) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), rideEntities[1].getFrom_poi(), gpsPoint, passengerPoint});
                    pointList.add(rideEntities[0].getFrom_poi());
                    pointList.add(rideEntities[1].getFrom_poi());
                } else if (secondStatus < 40) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), rideEntities[1].getFrom_poi(), gpsPoint});
                    pointList.add(rideEntities[0].getFrom_poi());
                    pointList.add(rideEntities[1].getFrom_poi());
                } else if (secondStatus < 50) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[1].getFrom_poi(), gpsPoint, passengerPoint});
                } else if (secondStatus < 60) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[1].getFrom_poi(), rideEntities[2].getTo_poi(), gpsPoint, passengerPoint});
                    pointList.add(rideEntities[1].getFrom_poi());
                    pointList.add(rideEntities[2].getTo_poi());
                } else {
                    // All start slots are done: the focus moves to the first end slot still below
                    // 70.
                    if (thirdStatus < 70) {
                        routeBounds = computeBounds(new MapPointEntity[]{rideEntities[2].getTo_poi(), gpsPoint});
                    } else if (fourthStatus < 70) {
                        routeBounds = computeBounds(new MapPointEntity[]{rideEntities[3].getTo_poi(), gpsPoint});
                        // The ride owning this end slot becomes mainRide, so passenger tracking
                        // and the driver icon follow it from here on.
                        mainRide = rideEntities[3];
                    } else {
                        routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), rideEntities[0].getTo_poi(), rideEntities[1].getFrom_poi(), rideEntities[1].getTo_poi(), gpsPoint});
                        pointList.add(rideEntities[0].getFrom_poi());
                        pointList.add(rideEntities[1].getFrom_poi());
                        pointList.add(rideEntities[2].getTo_poi());
                        pointList.add(rideEntities[3].getTo_poi());
                    }
                }
            }
        } else {
            if (firstStatus >= 40 || secondStatus >= 40 || thirdStatus >= 40) {
            } else {
                gpsPoint = null;
            }
            //组装MapPoint数据
            rideEntities[4] = findRideByTrack(mainRide.getMulti_track_info(), 4);
            rideEntities[5] = findRideByTrack(mainRide.getMulti_track_info(), 5);
            mapPoints[0] = rideEntities[0].getFrom_poi();
            mapPoints[1] = rideEntities[1].getFrom_poi();
            mapPoints[2] = rideEntities[2].getFrom_poi();
            mapPoints[3] = rideEntities[3].getTo_poi();
            mapPoints[4] = rideEntities[4].getTo_poi();
            mapPoints[5] = rideEntities[5].getTo_poi();
            int fivthStatus = rideEntities[4].getBigStatus();
            int sixthStatus = rideEntities[5].getBigStatus();
            if (firstStatus < 40) {
                routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), rideEntities[0].getTo_poi(), rideEntities[1].getFrom_poi(), rideEntities[1].getTo_poi(), rideEntities[2].getFrom_poi(), rideEntities[2].getTo_poi(), gpsPoint});
                pointList.add(rideEntities[0].getFrom_poi());
                pointList.add(rideEntities[1].getFrom_poi());
                pointList.add(rideEntities[2].getFrom_poi());
                pointList.add(rideEntities[3].getTo_poi());
                pointList.add(rideEntities[4].getTo_poi());
                pointList.add(rideEntities[5].getTo_poi());
            } else {
                if (firstStatus < 50) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), gpsPoint, passengerPoint});
                } else if (firstStatus < 60) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), rideEntities[1].getFrom_poi(), gpsPoint, passengerPoint});
                    pointList.add(rideEntities[0].getFrom_poi());
                    pointList.add(rideEntities[1].getFrom_poi());
                } else if (secondStatus < 40) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), rideEntities[1].getFrom_poi(), gpsPoint});
                    pointList.add(rideEntities[0].getFrom_poi());
                    pointList.add(rideEntities[1].getFrom_poi());
                } else if (secondStatus < 50) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[1].getFrom_poi(), gpsPoint, passengerPoint});
                } else if (secondStatus < 60) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[1].getFrom_poi(), rideEntities[2].getFrom_poi(), gpsPoint, passengerPoint});
                    pointList.add(rideEntities[1].getFrom_poi());
                    pointList.add(rideEntities[2].getFrom_poi());
                } else if (thirdStatus < 40) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[1].getFrom_poi(), rideEntities[2].getFrom_poi(), gpsPoint});
                    pointList.add(rideEntities[1].getFrom_poi());
                    pointList.add(rideEntities[2].getFrom_poi());
                } else if (thirdStatus < 50) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[2].getFrom_poi(), gpsPoint, passengerPoint});
                } else if (thirdStatus < 60) {
                    routeBounds = computeBounds(new MapPointEntity[]{rideEntities[2].getFrom_poi(), rideEntities[3].getTo_poi(), gpsPoint, passengerPoint});
                    pointList.add(rideEntities[2].getFrom_poi());
                    pointList.add(rideEntities[3].getTo_poi());
                } else {
                    if (fourthStatus < 70) {
                        routeBounds = computeBounds(new MapPointEntity[]{rideEntities[3].getTo_poi(), gpsPoint});
                    } else if (fivthStatus < 70) {
                        routeBounds = computeBounds(new MapPointEntity[]{rideEntities[4].getTo_poi(), gpsPoint});
                        mainRide = rideEntities[4];
                    } else if (sixthStatus < 70) {
                        routeBounds = computeBounds(new MapPointEntity[]{rideEntities[5].getTo_poi(), gpsPoint});
                        mainRide = rideEntities[5];
                    } else {
                        routeBounds = computeBounds(new MapPointEntity[]{rideEntities[0].getFrom_poi(), rideEntities[0].getTo_poi(), rideEntities[1].getFrom_poi(), rideEntities[1].getTo_poi(), rideEntities[2].getFrom_poi(), rideEntities[2].getTo_poi(), gpsPoint});
                        pointList.add(rideEntities[0].getFrom_poi());
                        pointList.add(rideEntities[1].getFrom_poi());
                        pointList.add(rideEntities[2].getFrom_poi());
                        pointList.add(rideEntities[3].getTo_poi());
                        pointList.add(rideEntities[4].getTo_poi());
                        pointList.add(rideEntities[5].getTo_poi());
                    }
                }
            }
        }
    }

    /**
     * Releases the map before destroying its view, stops passenger tracking and unregisters the
     * position listener from the IM service.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6847, new Class[]{}, Void.TYPE).isSupported)
            return;
        super.onDestroy();
        if (mapView != null) {
            mapView.getDdMap().release();
            mapView.destroy();
        }
        stopPassengerTracker();
        IMServiceUtil.INSTANCE.removeLocationListener(false, positionListener);
    }

    /**
     * The map view and heading tracker pause with the fragment and start again in onResume;
     * mapView comes from onCreateView.
     */
    @Override
    public void onPause() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6834, new Class[]{}, Void.TYPE).isSupported)
            return;
        super.onPause();
        mapView.pause();
        if (compassHelper != null) {
            compassHelper.stop();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6833, new Class[]{}, Void.TYPE).isSupported)
            return;
        super.onResume();
        mapView.resume();
        if (compassHelper != null) {
            compassHelper.start();
        }
    }

    /**
     * Notifies the creation listener before calling super, with the map view already built by
     * onCreateView.
     */
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.proxy(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 6832, new Class[]{View.class, Bundle.class}, Void.TYPE).isSupported)
            return;
        if (mapReadyListener != null) {
            mapReadyListener.onMapViewCreated();
        }
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Creates the heading tracker once; each heading change redraws the location icon as c5a at
     * the reported location, ignored when the location or the map is missing.
     */
    public void initLocationHelper() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6840, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (compassHelper == null) {
            compassHelper = new OrientationTracker(getActivity());
            compassHelper.setCallback(new OrientationTracker.HeadingCallback() {
                @Override
                public void onHeadingChanged(float floatValue, DDLocation location) {
                    if (PatchProxy.proxy(new Object[]{new Float(floatValue), location}, this, changeQuickRedirect, false, 6882, new Class[]{Float.TYPE, DDLocation.class}, Void.TYPE).isSupported)
                        return;
                    if (location == null || mapView == null) {
                        return;
                    }
                    mapView.getDdMap().setLocationDirection(com.belralor.booking.driver.R.drawable.c5a, location);
                }
            });
        }
    }

    /**
     * Fixed at 4, whether the order has four or six stops.
     */
    public int getMaxRouteCount() {
        return 4;
    }

    /**
     * Maps a track slot to a ride by comparing the slot's ride_id, as a string, with firstRide
     * then secondRide; any other id yields thirdRide, which is null for two rides. Example: track
     * ids 22, 11, 11, 22 with firstRide 11 give secondRide for slot 0. firstRide and secondRide
     * must be non-null; null infos give null, and an index past the list end throws.
     */
    private RideEntity findRideByTrack(List<RideTrackInfoEntity> infos, @IntRange(from = 0, to = 5) int index) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{infos, new Integer(index)}, this, changeQuickRedirect, false, 6836, new Class[]{List.class, Integer.TYPE}, RideEntity.class);
        if (result.isSupported) {
            return (RideEntity) result.result;
        }
        if (infos == null) {
            return null;
        }
        RideTrackInfoEntity uiTrackInfo = infos.get(index);
        if (TextUtils.equals(firstRide.getId(), String.valueOf(uiTrackInfo.getRide_id()))) {
            return firstRide;
        } else if (TextUtils.equals(secondRide.getId(), String.valueOf(uiTrackInfo.getRide_id()))) {
            return secondRide;
        } else {
            return thirdRide;
        }
    }

    /**
     * Registers the map listener: marker clicks go to onMarkClicked, map load zooms to
     * routeBounds, and a map click closes any stop bubble and reapplies the last padding.
     */
    public void initMapListeners() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6849, new Class[]{}, Void.TYPE).isSupported)
            return;
        mapView.getDdMap().addMapStatusListener(new MapClickListener() {
            @Override
            public boolean onMarkClick(IMarker iMarker) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{iMarker}, this, changeQuickRedirect, false, 6886, new Class[]{IMarker.class}, Boolean.TYPE);
                if (result.isSupported)
                    return (Boolean) result.result;
                if (iMarker != null) {
                    onMarkClicked(iMarker.getId());
                }
                return true;
            }

            @Override
            public void onMapLoaded() {
                if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6884, new Class[]{}, Void.TYPE).isSupported)
                    return;
                super.onMapLoaded();
                // Only the two bound corners are framed, with 60 dp, topOffset, 60 dp and
                // bottomOffset plus topOffset as padding values; a failure is logged and skips the
                // zoom event.
                LatLng[] bounds = routeBounds;
                if (bounds != null && bounds.length >= 2) {
                    try {
                        List<LatLng> padList = new ArrayList<>();
                        padList.add(bounds[0]);
                        padList.add(bounds[1]);
                        mapView.getDdMap().zoomToSpan(padList, false, DisplayUtil.dp2px(60), topOffset, DisplayUtil.dp2px(60), (bottomOffset + topOffset));
                        handler.sendEmptyMessageDelayed(2, 50);
                    } catch (Throwable throwable) {
                        Logger2.error("zoomToSpan error.");
                    }
                }
            }

            @Override
            public void onMapTouchEvent(MotionEvent motionEvent) {
                if (PatchProxy.proxy(new Object[]{motionEvent}, this, changeQuickRedirect, false, 6885, new Class[]{MotionEvent.class}, Void.TYPE).isSupported)
                    return;
                super.onMapTouchEvent(motionEvent);
            }

            @Override
            public void onMapClick(LatLng latLng) {
                if (PatchProxy.proxy(new Object[]{latLng}, this, changeQuickRedirect, false, 6887, new Class[]{LatLng.class}, Void.TYPE).isSupported)
                    return;
                super.onMapClick(latLng);
                // Any click removes a clicked stop's bubble; when one was showing, the stops and
                // ETA bubble are redrawn and a DOrderDetailActivity host is told through
                // resetOnRideMapClick.
                clearRouteMarkers();
                if (infoShowing) {
                    resetRoute(null);
                    clearRouteMarkers();
                    if (getActivity() != null && getActivity() instanceof DOrderDetailActivity) {
                        ((DOrderDetailActivity) getActivity()).resetOnRideMapClick();
                    }
                }
                // currentPadding is above zero only after setPadding2 ran with bounds, so the
                // camera returns to the padded fit after the bubble's close-up.
                if (currentPadding > 0) {
                    setPadding2(currentPadding);
                }
            }
        });
    }

    public void setMapViewCreatedListener(BaseMapFragment.MapViewCreatedListener mapReadyListener) {
        this.mapReadyListener = mapReadyListener;
    }

    /**
     * Reads the traffic layer state without changing it; false without a map view.
     */
    @Override
    public boolean isOverlayEnabled() {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6845, new Class[]{}, Boolean.TYPE);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        return mapView != null ? mapView.getDdMap().isTrafficEnabled() : false;
    }

    /**
     * Packs the rides, driver points and offsets into the arguments onCreate reads; thirdRide may
     * be null for a two-ride order, and mainRide's track info orders the stops.
     */
    public static DMultiMapFragment newInstance(RideEntity firstRide, RideEntity secondRide, RideEntity thirdRide, RideEntity mainRide, MapPointEntity driverFromPoint, MapPointEntity driverToPoint, int top, int bottom) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{firstRide, secondRide, thirdRide, mainRide, driverFromPoint, driverToPoint, new Integer(top), new Integer(bottom)}, null, changeQuickRedirect, true, 6835, new Class[]{RideEntity.class, RideEntity.class, RideEntity.class, RideEntity.class, MapPointEntity.class, MapPointEntity.class, Integer.TYPE, Integer.TYPE}, DMultiMapFragment.class);
        if (result.isSupported)
            return (DMultiMapFragment) result.result;
        DMultiMapFragment fragment = new DMultiMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("multi_ride_entity_1", firstRide);
        bundle.putSerializable("multi_ride_entity_2", secondRide);
        bundle.putSerializable("multi_ride_entity_3", thirdRide);
        bundle.putSerializable("multi_ride_entity_main", mainRide);
        bundle.putSerializable("driverFromPointEntity", driverFromPoint);
        bundle.putSerializable("driverToPointEntity", driverToPoint);
        bundle.putInt("topOffset", top);
        bundle.putInt("bottomOffset", bottom);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Stores the value as topOffset; it takes effect at the next zoom, not at once.
     */
    @Override
    public void setMarkerType(int markerType) {
        this.topOffset = markerType;
    }

    /**
     * Does nothing; the camera zoom for clicked stops stays at zoomLevel.
     */
    @Override
    public void setZoomLevel(int zoomLevel) {
    }

    /**
     * Inflates the layout, adds a new map view to its container, registers any status listener set
     * earlier and the fragment's own listeners, then draws the rides from the arguments. The reset
     * event is observed with the view lifecycle owner, so observing stops with the view.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 6830, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        if (result.isSupported) {
            return (View) result.result;
        }
        View resultView = XMLParseInstrumentation.inflate(inflater, com.belralor.booking.driver.R.layout.gu, container, false);
        mapContainer = resultView.findViewById(com.belralor.booking.driver.R.id.base_map_container);
        mapView = new DiDaMapView(getContext(), null);
        mapContainer.addView(mapView);
        if (mapEventListener != null) {
            mapView.getDdMap().addMapStatusListener(mapEventListener);
        }

        initMapListeners();

        showRides(firstRide, secondRide, thirdRide, mainRide);

        LiveDataBus.getInstance().getLiveData(resetEvent, Boolean.class).observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (PatchProxy.proxy(new Object[]{aBoolean}, this, changeQuickRedirect, false, 6881, new Class[]{Boolean.class}, Void.TYPE).isSupported)
                            return;
                        // Reacts only while attached, on a true value, and while a stop bubble is
                        // showing.
                        if (isAdded() && aBoolean && infoShowing) {
                            resetRoute(null);
                            if (getActivity() != null) {
                                ((DOrderDetailActivity) getActivity()).resetOnRideMapClick();
                            }
                        }
                    }
                }
        );

        Logger2.debug("map", "DMultiMapFragment onViewCreate.");

        return resultView;
    }

    /**
     * Receives IM position updates; only those whose sid equals the main ride passenger's cid move
     * the passenger marker. refreshPassengerPoint adds and removes this listener, and onDestroy
     * removes it.
     */
    public PositionListener positionListener = new PositionListener() {
        @Override
        public void onPosMsgArrived(LocationBean locationBean) {
            if (PatchProxy.proxy(new Object[]{locationBean}, this, changeQuickRedirect, false, 6883, new Class[]{LocationBean.class}, Void.TYPE).isSupported)
                return;
            if (mapView == null || mainRide == null || mainRide.getPassenger_user_info() == null) {
                return;
            }
            if (locationBean == null) return;
            if (TextUtils.isEmpty(locationBean.getSid()) || TextUtils.isEmpty(mainRide.getPassenger_user_info().getCid())) {
                return;
            }
            if (locationBean.getSid().equals(mainRide.getPassenger_user_info().getCid())) {
                LatLng passengerPoint = new LatLng(locationBean.getLatitude(), locationBean.getLongitude());
                updatePassengerLocation(passengerPoint);
            }
        }
    };

    /**
     * Decides whether to track mainRide's passenger. The stage is the larger of passenger and
     * driver status; tracking runs while it is in 30 to 59 and the plan start time is today.
     * Example: passenger 35 and driver 50 give 50, so tracking starts from the IM last location,
     * or from the ride's last active coordinates when IM has none, and passengerPoint is set.
     */
    private void refreshPassengerPoint() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6841, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (mainRide == null) {
            IMServiceUtil.INSTANCE.removeLocationListener(false, positionListener);
            stopPassengerTracker();
            return;
        }
        // Cleared first so bounds drop the passenger unless tracking is set up below; the early
        // returns for IM disabled or no activity keep the listener and tracker as they were.
        passengerPoint = null;
        if (!UserManager.isImEnabled()) return;
        LatLng curPsgLatLng = null;
        if (getActivity() == null) return;
        LocationBean location = null;
        if (mainRide.getPassenger_user_info() != null) {
            location = IMServiceUtil.INSTANCE.getLastLocation(mainRide.getPassenger_user_info().getCid());
        }
        if (location != null) {
            curPsgLatLng = new LatLng(location.getLatitude(), location.getLongitude());
        } else {
            curPsgLatLng = new LatLng(mainRide.getPassenger_last_active_lat(), mainRide.getPassenger_last_active_lon());
        }

        int psgStatus = mainRide.getPassenger_status();
        int drvStatus = mainRide.getDriver_status();
        int orderStatus = psgStatus > drvStatus ? psgStatus : drvStatus;
        if ((orderStatus >= 30 && orderStatus < 60) && DateUtil2.isSameDay(mainRide.getPlan_start_time(), new Date())) {
            startPassengerTracking(curPsgLatLng, true, mainRide.getLogourlForPassenger());
            IMServiceUtil.INSTANCE.addLocationListener(false, positionListener);
            passengerPoint = new MapPointEntity();
            passengerPoint.setLatitude(String.valueOf(curPsgLatLng.lat));
            passengerPoint.setLongitude(String.valueOf(curPsgLatLng.lng));
        } else {
            IMServiceUtil.INSTANCE.removeLocationListener(false, positionListener);
            stopPassengerTracker();
        }
    }

    public static interface ResetCallback {
        public void onReset();
    }

    /**
     * Color.parseColor reads these as ARGB: true gives #FF4A5BFE, which drawRoutes passes for stop
     * legs, false gives #FF90ACED, the color drawDriverToPsgStart also parses.
     */
    public int getRouteColor(boolean isShort) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Byte(isShort ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6839, new Class[]{Boolean.TYPE}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        return Color.parseColor(isShort ? "#FF4A5BFE" : "#FF90ACED");
    }

    /**
     * Zooms to routeBounds with the given bottom padding and remembers it in currentPadding;
     * nothing happens without a map or bounds. A DriverRideView host passes 70 dp, 70 dp,
     * topOffset and padding; others keep padding when the map is tall enough. Example: map height
     * 1600, topOffset 200 and padding 1000 leave 200, so 1000 is used; padding 1300 leaves -100,
     * so 1300 minus 200 gives 1100.
     */
    @Override
    public void setPadding2(int padding) {
        if (PatchProxy.proxy(new Object[]{padding}, this, changeQuickRedirect, false, 6842, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        if (mapView != null && null != mapView && routeBounds != null) {
            currentPadding = padding;
            if (getContext() instanceof DriverRideView) {
                LatLng[] bounds = routeBounds;
                List<LatLng> padList = new ArrayList<>();
                padList.add(bounds[0]);
                padList.add(bounds[1]);
                mapView.getDdMap().zoomToSpan(padList, false, DisplayUtil.dp2px(70), DisplayUtil.dp2px(70), topOffset, padding);
            } else {
                int transPadding =
                        (mapView.getHeight() - padding - 2 * topOffset) > 0 ? padding : (padding - topOffset);
                LatLng[] bounds = routeBounds;
                List<LatLng> padList = new ArrayList<>();
                padList.add(bounds[0]);
                padList.add(bounds[1]);
                mapView.getDdMap().zoomToSpan(padList, false, DisplayUtil.dp2px(70), topOffset, DisplayUtil.dp2px(70), transPadding);
            }
            // The zoom event follows 1050 ms later.
            handler.sendEmptyMessageDelayed(2, 1050);
        }
    }

    /**
     * Handles a click on a clickable stop or the ETA bubble: needs route results and the marker's
     * MarkerData, finds its ride among rideEntities, then checks the marker is still in markers.
     * The stop location comes from mapPoints[order]; the map is reset around it and the info
     * bubble is shown with a cached avatar or after loading one.
     */
    private void onMarkClicked(final String markId) {
        if (PatchProxy.proxy(new Object[]{markId}, this, changeQuickRedirect, false, 6874, new Class[]{String.class}, Void.TYPE).isSupported)
            return;
        if (mapView == null || mapView.getDdMap() == null || getActivity() == null) return;
        if (!isAdded() || routeResults == null || routeResults.length <= 0 || rideEntities == null)
            return;
        if (markerDataMap.isEmpty()) {
            return;
        }
        MarkerData markerData = markerDataMap.get(markId);

        if (markerData == null) {
            return;
        }
        String rideId = markerData.rideId;
        //根据rideId在rideEntities中找到对应的订单
        RideEntity destRideEntity = null;
        for (RideEntity rideEntity : rideEntities) {
            if (rideEntity.getId().equals(rideId)) {
                destRideEntity = rideEntity;
                break;
            }
        }
        if (destRideEntity == null) {
            return;
        }
        if (!TextUtils.isEmpty(markId)) {
            for (int i = 0; i < markers.size(); i++) {
                final IMarker marker = markers.get(i);
                if (!TextUtils.isEmpty(marker.getId()) && marker.getId().equals(markId)) {
                    LatLng loc = mapPoints[markerData.order].newGetDDLatLng();
                    if (loc != null) {
                        resetRoute(loc);
                        // A cached avatar shows the bubble at once; otherwise it appears only
                        // after the download finishes.
                        Bitmap bitmap = avatarCache.get(rideId);
                        if (bitmap == null) {
                            loadAvatarMarker(rideId, markerData, loc);
                        } else {
                            showRouteInfo(markerData, loc, bitmap);
                        }
                    }
                    // resetRoute has just replaced the contents of markers, so the loop must stop
                    // here.
                    break;
                }
            }
        }
    }

    /**
     * Looks up the ride's passenger avatar URL and loads it with Glide into a throwaway bubble
     * view; without a ride, passenger info or URL nothing is shown. On success the bitmap is
     * cached by ride id and the bubble drawn on the main thread; on failure nothing further
     * happens.
     */
    private void loadAvatarMarker(String rideId, MarkerData markerData, LatLng loc) {
        if (PatchProxy.proxy(new Object[]{rideId, markerData, loc}, this, changeQuickRedirect, false, 6875, new Class[]{String.class, MarkerData.class, LatLng.class}, Void.TYPE).isSupported)
            return;
        if (TextUtils.isEmpty(rideId) || rideEntities == null) return;
        RideEntity curRideEntity = null;
        for (RideEntity rideEntity : rideEntities) {
            if (rideEntity.getId().equals(rideId)) {
                curRideEntity = rideEntity;
                break;
            }
        }
        if (curRideEntity == null || curRideEntity.getPassenger_user_info() == null || TextUtils.isEmpty(curRideEntity.getPassenger_user_info().getLogourl()))
            return;
        final View view = XMLParseInstrumentation.inflate(getContext(), com.belralor.booking.driver.R.layout.a29, null);
        TextView tv_eta = view.findViewById(com.belralor.booking.driver.R.id.tv_eta);
        ImageView iv_psg_head = view.findViewById(com.belralor.booking.driver.R.id.iv_psg_head);
        Glide.with(DiDaApplicationLike.context).load(curRideEntity.getPassenger_user_info().getLogourl()).listener(new RequestListener<Drawable>() {

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{resource, model, target, dataSource, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6894, new Class[]{Drawable.class, Object.class, Target.class, DataSource.class, Boolean.TYPE}, Boolean.TYPE);
                if (result.isSupported) {
                    return (Boolean) result.result;
                }
                AsynchronousInstrumentation.handlerPost(new Handler(Looper.getMainLooper()), new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 6895, new Class[0], Void.TYPE).isSupported)
                            return;
                        try {
                            // A drawable that is not a BitmapDrawable throws here; the exception
                            // is printed and no bubble appears.
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            if (bitmap != null) {
                                avatarCache.put(rideId, bitmap);
                                showRouteInfo(markerData, loc, bitmap);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Returning false lets Glide also set the image into the view target.
                return false;
            }

            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                return false;
            }
        }).into(iv_psg_head);


    }

    // Sums distance, duration and traffic lights up to the clicked stop and shows them
    private void showRouteInfo(MarkerData markerData, LatLng loc, Bitmap bitmap) {
        if (PatchProxy.proxy(new Object[]{markerData, loc, bitmap}, this, changeQuickRedirect, false, 6876, new Class[]{MarkerData.class, LatLng.class, Bitmap.class}, Void.TYPE).isSupported)
            return;
        List<LatLng> stops = new ArrayList<>();
        int order = markerData.order;
        // stops holds mapPoints entries 1 to order: the stops after the first point up to the
        // clicked one, which comes last (the navigator ends there). For example, order 3 adds
        // indexes 1, 2 and 3. order is a mapPoints index, as for loc; pointList holds only the
        // stretch being drawn.
        for (int i = 1; i <= order; i++) {
            stops.add(mapPoints[i].newGetDDLatLng());
        }

        float eta = 0;
        float etaDistance;
        float allDistance;
        int trafficSignalCount;
        float allDuration;
        // The driver's leg to the first start counts in both the part up to the stop and the
        // totals; without it every sum starts at zero.
        if (lastRoute != null && lastRoute instanceof RouteEntity) {
            RouteEntity lRoute = (RouteEntity) lastRoute;
            double base = 0.0F;
            etaDistance = (float) (lRoute.getDistance() + base);
            eta = (float) (lRoute.getDuration() + base);
            allDistance = (float) (lRoute.getDistance() + base);
            allDuration = (float) (base + lRoute.getDuration());
            trafficSignalCount = lRoute.getTrafficLightCount() + 0;
        } else {
            allDuration = 0;
            etaDistance = 0;
            allDistance = 0;
            trafficSignalCount = 0;
        }

        // Legs with an index below order add to the part up to the stop, every loaded leg adds to
        // the totals, and legs still null are skipped. Example: lastRoute distance 1000 and
        // duration 120, legs 2000/300, 1500/200, 1800/250, order 2: distance to the stop 4500,
        // duration 620, totals 6300 and 870.
        for (int i = 0; i < routeResults.length; i++) {
            Object routeResult = routeResults[i];
            if (routeResult instanceof RouteEntity) {
                RouteEntity route = (RouteEntity) routeResult;
                if (i < order) {
                    etaDistance = (float) (etaDistance + route.getDistance());
                    eta = (float) (eta + route.getDuration());
                    trafficSignalCount += route.getTrafficLightCount();
                }
                allDistance = (float) (allDistance + route.getDistance());
                allDuration = (float) (allDuration + route.getDuration());
            }
        }
        // The bubble at the stop shows the summed duration up to it.
        addDriverMarker(eta, loc, bitmap, markerData);

        RideEntity ride = null;
        if (rideEntities != null) {
            for (RideEntity rideEntity : rideEntities) {
                if (markerData.rideId.equals(rideEntity.getId())) {
                    ride = rideEntity;
                    break;
                }
            }
        }

        // Totals, the part up to the stop, the signal count, ride, location and stop list go to a
        // DOrderDetailActivity host; with another host only the analytics event follows.
        DriverMapClickEntity driverMapClickEntity = new DriverMapClickEntity(allDuration, allDistance, eta, etaDistance, trafficSignalCount, ride, loc, stops, markerData.isStart);
        if (getActivity() != null && getActivity() instanceof DOrderDetailActivity) {
            ((DOrderDetailActivity) getActivity()).dispatchMapClick(driverMapClickEntity);
        }
        trackRouteClick(markerData);
    }

    /**
     * Reports the bubble click with click_type from the stop order. Two rides: orders 0 and 1 give
     * 1 and 2, order 2 gives 4, order 3 gives 5. Three rides: order plus one. Skipped without an
     * activity or marker data.
     */
    private void trackRouteClick(MarkerData markerData) {
        if (PatchProxy.proxy(new Object[]{markerData}, this, changeQuickRedirect, false, 6878, new Class[]{MarkerData.class}, Void.TYPE).isSupported)
            return;
        if (mActivity == null) return;
        if (markerData != null) {
            Map<String, Object> map = new HashMap<>();
            if (thirdRide == null) {
                if (markerData.order > 1) {
                    if (markerData.order + 1 == 3) {
                        map.put("click_type", 4);
                    } else {
                        map.put("click_type", 5);
                    }
                } else {
                    map.put("click_type", markerData.order + 1);
                }
            } else {
                map.put("click_type", markerData.order + 1);
            }
            map.put("stage", 2);
            map.put("ride_id", markerData.rideId);
            AdReporter.onEvent(mActivity, AnalyticsEvents.sharedOrderDetailBubbleClick, map);
        }
    }

    // Shows the passenger bubble (avatar, ETA, address) at the clicked stop and centers the camera on it
    private void addDriverMarker(float eta, LatLng loc, Bitmap bitmap, MarkerData markerData) {
        if (PatchProxy.proxy(new Object[]{new Float(eta), loc, bitmap, markerData}, this, changeQuickRedirect, false, 6877, new Class[]{Float.TYPE, LatLng.class, Bitmap.class, MarkerData.class}, Void.TYPE).isSupported)
            return;
        int point = 0;
        final View view = XMLParseInstrumentation.inflate(getContext(), com.belralor.booking.driver.R.layout.a29, null);
        TextView tv_eta = view.findViewById(com.belralor.booking.driver.R.id.tv_eta);
        TextView tv_pick = view.findViewById(com.belralor.booking.driver.R.id.tv_pick);
        ConstraintLayout driver_view_root = (ConstraintLayout) view.findViewById(com.belralor.booking.driver.R.id.driver_view_root);
        ImageView iv_psg_head = view.findViewById(com.belralor.booking.driver.R.id.iv_psg_head);
        iv_psg_head.setImageBitmap(bitmap);
        TextView tv_pick_order = view.findViewById(com.belralor.booking.driver.R.id.tv_pick_order);
        // Stops in the first half are start points numbered order plus one; the rest are end
        // points numbered from 1 again. Example with six stops: order 4 gives 4 minus 3 plus 1,
        // the second end point.
        if (mapPoints != null && mapPoints.length >= markerData.order) {
            boolean pick;
            if (markerData.order < mapPoints.length / 2) {
                pick = true;
                point = markerData.order;
                point += 1;
            } else {
                pick = false;
                point = markerData.order - mapPoints.length / 2 + 1;
            }
            tv_pick_order.setText(String.valueOf(point));

            // eta is cut to an int and formatted by TimeUtils.formatSeconds.
            tv_eta.setText("预估" + TimeUtils.formatSeconds((int) eta) + "到达");
            int driverBg = com.belralor.booking.driver.R.drawable.v8;

            if (pick) {
                tv_pick.setText("接乘客");
                // Start points numbered 1 to 3 get their own background; any other start number
                // keeps v8, and every end point uses ve.
                switch (point) {
                    case 1:
                        driverBg = com.belralor.booking.driver.R.drawable.v9;
                        break;
                    case 2:
                        driverBg = com.belralor.booking.driver.R.drawable.va;
                        break;
                    case 3:
                        driverBg = com.belralor.booking.driver.R.drawable.vc;
                        break;
                }
            } else {
                driverBg = com.belralor.booking.driver.R.drawable.ve;
                tv_pick.setText("送乘客");
            }
            driver_view_root.setBackgroundResource(driverBg);
            // zIndex 20 keeps the bubble above the address label (19), the ETA bubble (12) and the
            // stop bubbles (8); the bubble is not clickable.
            MarkerOptions2 eta2 = new MarkerOptions2().anchor(0.1f, 0.95f).zIndex(20).icon(mapView.getType(), view).clickable(false).position(loc);

            IMarker drivermarker = mapView.getDdMap().addMarker(eta2);
            routeMarkers.add(drivermarker);
            StrokeTextView tvAddr = new StrokeTextView(getActivity());
            tvAddr.setText(StrokeTextView.wrapPoiName(mapPoints[markerData.order].getShort_address()));
            tvAddr.setTextSize(13);
            tvAddr.setTypeface(Typeface.DEFAULT_BOLD);
            tvAddr.setTextColor(getResources().getColor(com.belralor.booking.driver.R.color.dh));
            MarkerOptions2 addr = new MarkerOptions2().anchor(0.075f, 0.00f).zIndex(19).icon(mapView.getType(), tvAddr).clickable(false).position(loc);
            IMarker addrMarker = mapView.getDdMap().addMarker(addr);
            routeMarkers.add(addrMarker);
            // Set so the next map click or reset event clears these two markers.
            infoShowing = true;
            CameraParams cameraParams = new CameraParams();
            Point point2 = new Point();
            // The view is not attached, so it is measured against a large AT_MOST bound to get its
            // own size for the screen offset.
            view.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));

            // Screen spot for loc: x is the screen centre minus half the bubble plus 30 dp, y is
            // half the height above currentPadding plus 60 dp. Example at 3 px per dp, screen 1080
            // by 2340, bubble 400 wide, padding 900: x is 430, y is 900.
            point2.x = (int) (ScreenUtil.getScreenWidth(getContext()) / 2 - view.getMeasuredWidth() / 2 + DisplayUtil.dp2px(30));
            point2.y = (int) ((ScreenUtil.getScreenHeight(getContext()) - currentPadding) / 2 + DisplayUtil.dp2px(60));

            // The camera puts loc at that screen point at zoomLevel.
            cameraParams.target = loc;
            cameraParams.zoom = zoomLevel;
            cameraParams.screenPoint = point2;
            cameraParams.target = loc;
            cameraParams.zoom = zoomLevel;
            mapView.getDdMap().moveCamera(cameraParams);
        }
    }

    /**
     * Draws the ETA bubble at the first stop and stores its inputs for resetRoute. The view is
     * captured as a bitmap after the bal icon is set, so the marker shows that icon; the later cbg
     * call changes only the view whose anchor is read. The marker is registered with order 0 and
     * slot 0's ride, so a click on it sums only the driver's own leg.
     */
    private void showEtaMarker(float distance, float duration, boolean isStart) {
        if (PatchProxy.proxy(new Object[]{new Float(distance), new Float(duration), new Byte(isStart ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 6873, new Class[]{Float.TYPE, Float.TYPE, Boolean.TYPE}, Void.TYPE).isSupported)
            return;
        if (mapView == null || mapView.getDdMap() == null) return;
        if (getContext() == null) {
            System.out.println("context is null!!!");
            return;
        }
        etaDistance = distance;
        etaDuration = duration;
        etaStart = isStart;

        DriverPreDriveETAView etaView = new DriverPreDriveETAView(getContext(), null, isStart);
        etaView.setStickViewGone();
        if (mapPoints != null && mapPoints.length > 0) {
            MapPointEntity start = mapPoints[0];
            etaView.setPoiInfo(start.getShort_address(), com.belralor.booking.driver.R.drawable.bal, distance / 1000, duration);
            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(etaView);
            etaView.setPoiInfo(start.getShort_address(), com.belralor.booking.driver.R.drawable.cbg, distance / 1000, duration);
            float[] anchors = etaView.getAnchor();
            etaMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(anchors[0], anchors[1]).zIndex(12).icon(mapView.getType(), bitmapDescriptor.getBitmap(getContext())).position(start.getDDLatLng()));
            markers.add(etaMarker);

            MarkerData markerData = new MarkerData(0, true, false, etaMarker.getId(), rideEntities[0].getId());
            markerDataMap.put(etaMarker.getId(), markerData);
        }
    }

    /**
     * Draws a straight two-point textured line with btg to bridge a gap between planned routes or
     * stops; skipped when either end is null.
     */
    private void drawLine(LatLng start, LatLng end) {
        if (PatchProxy.proxy(new Object[]{start, end}, this, changeQuickRedirect, false, 6862, new Class[]{LatLng.class, LatLng.class}, Void.TYPE).isSupported)
            return;
        if (mapView != null && start != null && end != null) {
            ArrayList<LatLng> linePoints = new ArrayList<>(2);
            linePoints.add(start);
            linePoints.add(end);
            MapMarker routeLine = mapView.getDdMap().addPolylineOptions(new StyledLineOptions(linePoints, com.belralor.booking.driver.R.drawable.btg, 30, 0, 0, 14));
            routeLines.add(routeLine);
        }
    }

    // Joins the gaps between consecutive planned routes and between the last route and the last stop
    private void drawRouteSegments(int limit) {
        if (PatchProxy.proxy(new Object[]{limit}, this, changeQuickRedirect, false, 6861, new Class[]{Integer.TYPE}, Void.TYPE).isSupported)
            return;
        // Needs results for at least limit segments and a non-empty pointList.
        if (routeResults == null || routeResults.length < limit || pointList == null || pointList.isEmpty())
            return;
        Object firstRouteResult = routeResults[0];
        Object lastRouteResult = routeResults[limit - 1];
        LatLng firstPoint = pointList.get(0).newGetDDLatLng();
        if (firstRouteResult instanceof RouteEntity) {
            RouteEntity route = (RouteEntity) firstRouteResult;
            if (!route.getPoints().isEmpty()) {
                firstPoint = (LatLng) route.getPoints().get(0);
            }
        }
        LatLng lastPoint = pointList.get(pointList.size() - 1).newGetDDLatLng();
        LatLng lastroutePoint = null;
        if (lastRouteResult instanceof RouteEntity) {
            RouteEntity route = (RouteEntity) lastRouteResult;
            if (!route.getPoints().isEmpty()) {
                lastroutePoint = (LatLng) route.getPoints().get(route.getPoints().size() - 1);
            }
        }
        // Bridges the end of the last planned route to the final stop.
        if (lastroutePoint != null && lastPoint != null) {
            drawLine(lastroutePoint, lastPoint);
        }


        LatLng routePoint;
        LatLng secondPoint;
        // Bridges the end of route i to the start of route i+1; with limit 3 this joins 0 to 1 and
        // 1 to 2, skipping pairs where either route is missing or has no points.
        for (int i = 0; i < limit - 1; i++) {
            Object routeResult = routeResults[i];
            Object nextRouteResult = routeResults[i + 1];
            RouteEntity route;
            if (nextRouteResult instanceof RouteEntity) {
                route = (RouteEntity) nextRouteResult;
                if (!route.getPoints().isEmpty()) {
                    secondPoint = (LatLng) route.getPoints().get(0);
                } else {
                    secondPoint = null;
                }
            } else {
                secondPoint = null;
            }

            if (routeResult instanceof RouteEntity) {
                route = (RouteEntity) routeResult;
                if (!route.getPoints().isEmpty()) {
                    routePoint = (LatLng) route.getPoints().get(route.getPoints().size() - 1);
                } else {
                    routePoint = null;
                }
            } else {
                routePoint = null;
            }
            if (routePoint != null && secondPoint != null) {
                drawLine(routePoint, secondPoint);
            }
        }
    }


    /**
     * Plans the driver's leg to the first start, then the legs between stops; an exception in
     * either is printed and ends the drawing.
     */
    private void drawRouteLines() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6852, new Class[]{}, Void.TYPE).isSupported)
            return;
        try {
            drawDriverToStart();
            drawRoutes(pointList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the listener so onCreateView can register it on a map built later, and registers it
     * now when a map exists.
     */
    @Override
    public void setMapCallback(MapStatusListener callback) {
        if (PatchProxy.proxy(new Object[]{callback}, this, changeQuickRedirect, false, 6844, new Class[]{MapStatusListener.class}, Void.TYPE).isSupported) {
            return;
        }
        this.mapEventListener = callback;
        if (mapView != null && mapView.getDdMap() != null) {
            mapView.getDdMap().addMapStatusListener(callback);
        }
    }

    /**
     * Creates the moving passenger marker on the first call, with its angle ignored; later calls
     * move the same marker to the new position and avatar.
     */
    public void startPassengerTracking(LatLng latLng, boolean isDriverAccepted, String avatarUrl) {
        if (PatchProxy.proxy(new Object[]{latLng, new Byte(isDriverAccepted ? (byte) 1 : (byte) 0), avatarUrl}, this, changeQuickRedirect, false, 6846, new Class[]{LatLng.class, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }

        if (passengerTracker == null) {
            passengerTracker = new MovingCarMarker(this, mapView, latLng, isDriverAccepted, avatarUrl);
            passengerTracker.setIgnoreAngle(true);
        } else {
            passengerTracker.resetTo(latLng, isDriverAccepted, avatarUrl);
        }

    }

    /**
     * Adds a plain cbg bubble with the short address at the first stop, only while attached.
     */
    public void addStartPoiMarker() {
        if (PatchProxy.proxy(new Object[]{}, this, changeQuickRedirect, false, 6879, new Class[]{}, Void.TYPE).isSupported)
            return;
        if (mapPoints != null && mapPoints.length > 0) {
            MapPointEntity start = mapPoints[0];
            if (isAdded() && getContext() != null) {
                PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
                poiTextView.setPoiInfo(start.getShort_address(), com.belralor.booking.driver.R.drawable.cbg);
                BitmapDescriptorFactory.fromView(poiTextView);
                IMarker startMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(12).icon(mapView.getType(), poiTextView).position(start.getDDLatLng()));
                markers.add(startMarker);
            }
        }
    }

    // Draws the stop bubbles; stops not yet passed become clickable unless they are the selected one
    private void drawStopMarkers(LatLng selected) {
        if (PatchProxy.proxy(new Object[]{selected}, this, changeQuickRedirect, false, 6851, new Class[]{LatLng.class}, Void.TYPE).isSupported)
            return;
        if (mapPoints == null) return;
        // buildMarkerIcons runs first because it sets currentIndex, which the loop reads.
        int[] icons = buildMarkerIcons();
        // The first stop gets no bubble here; showEtaMarker draws one there when the driver's leg
        // is planned.
        for (int i = 1; i < mapPoints.length; i++) {
            // Passed stops become plain non-clickable bubbles.
            if (i <= currentIndex) {
                PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
                TextView tvTips = (TextView) poiTextView.findViewById(com.belralor.booking.driver.R.id.tv_tips);
                if (tvTips != null) {
                    tvTips.setVisibility(View.GONE);
                }
                poiTextView.setPoiInfoNewVersion(mapPoints[i].getShort_address(), icons[i]);
                IMarker stopMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(8).icon(mapView.getType(), poiTextView).flat(true).clickable(false).position(mapPoints[i].newGetDDLatLng()));
                markers.add(stopMarker);
            } else {
                PoiTextViewPro poiTextView = new PoiTextViewPro(getContext(), null);
                TextView tvTips = (TextView) poiTextView.findViewById(com.belralor.booking.driver.R.id.tv_tips);
                if (tvTips != null) {
                    tvTips.setVisibility(View.GONE);
                }
                poiTextView.setPoiInfoNewVersion(mapPoints[i].getShort_address(), icons[i]);
                // An unpassed stop is left out when it shares latitude or longitude with selected,
                // so a clicked stop is marked only by its info bubble.
                if (selected == null || selected.lat != mapPoints[i].newGetDDLatLng().lat && selected.lng != mapPoints[i].newGetDDLatLng().lng) {
                    IMarker stopMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(8).icon(mapView.getType(), poiTextView).flat(true).clickable(true).position(mapPoints[i].newGetDDLatLng()));
                    // The mapPoints index equals the track slot, so rideEntities[i] owns this
                    // stop; the marker id is the key onMarkClicked looks up.
                    MarkerData markerData = new MarkerData(i, i < mapPoints.length / 2, false, stopMarker.getId(), rideEntities[i].getId());
                    markerDataMap.put(stopMarker.getId(), markerData);
                    markers.add(stopMarker);
                }
            }
        }
        // Optional driver points use the fixed icons bep and bem and carry no MarkerData.
        if (driverFromPoint != null && driverFromPoint.newGetDDLatLng() != null) {
            IMarker fromMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(8).icon(mapView.getType(), com.belralor.booking.driver.R.drawable.bep).flat(true).clickable(false).position(driverFromPoint.newGetDDLatLng()));
            markers.add(fromMarker);
        }
        if (driverToPoint != null && driverToPoint.newGetDDLatLng() != null) {
            IMarker toMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).zIndex(8).icon(mapView.getType(), com.belralor.booking.driver.R.drawable.bem).flat(true).clickable(false).position(driverToPoint.newGetDDLatLng()));
            markers.add(toMarker);
        }
    }

    private String toColorString(int color) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, 6863, new Class[]{Integer.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // The masks rebuild the full ARGB value, so the result is the color in hex: 0xFF4A5BFE
        // gives #ff4a5bfe. A zero alpha loses its leading zeros.
        return "#" + Integer.toHexString(color & 0xff | (~0xffffff & color | 0xff0000 & color | 0xff00 & color));
    }

    /**
     * Starts one segment: removes every drawn route line, then searches a driving route between
     * the points.
     */
    public void setLine(LatLng start, LatLng end, int color, int index, int total) {
        if (PatchProxy.proxy(new Object[]{start, end, new Integer(color), new Integer(index), new Integer(total)}, this, changeQuickRedirect, false, 6856, new Class[]{LatLng.class, LatLng.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        Logger2.debug("map", "DMultiMapFragment setLine.");
        clearRouteLines();
        setLineByDD(start, end, color, index, total);
    }

    /**
     * Searches a driving route for segment index out of total. Each answer counts toward
     * loadedCount; a success while the fragment is resumed draws the first route with a textured
     * line and stores it in its slot.
     */
    public void setLineByDD(LatLng start, LatLng end, int color, int index, int total) {
        if (PatchProxy.proxy(new Object[]{start, end, new Integer(color), new Integer(index), new Integer(total)}, this, changeQuickRedirect, false, 6857, new Class[]{LatLng.class, LatLng.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE).isSupported)
            return;
        Logger2.debug("map", "DMultiMapFragment setLineByDD.");
        // Captures the current routeResults so a late answer is stored only if no newer drawRoutes
        // call has replaced the array.
        final Object[] batch = routeResults;
        if (start != null && end != null) {
            mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, false, start, end, new RouteCallback() {
                @Override
                public void failed(int code, String message) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 6889, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
                        return;
                    // A failure still counts toward total, while the bridging step runs only from
                    // the success path.
                    loadedCount++;
                }

                @Override
                public void success(ArrayList<RouteEntity> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6888, new Class[]{ArrayList.class}, Void.TYPE).isSupported)
                        return;
                    loadedCount++;
                    // Answers that arrive while not resumed or without a context are counted but
                    // neither drawn nor stored.
                    if (list != null && !list.isEmpty() && getContext() != null && isResumed()) {
                        List<String> colors = new ArrayList<>();
                        colors.add(toColorString(color));
                        colors.add(toColorString(color));
                        colors.add(toColorString(color));
                        colors.add(toColorString(color));
                        colors.add(toColorString(color));
                        ArrayList<Bitmap> textures = new ArrayList<>();
                        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromAsset("map_line_light_blue.png");
                        if (descriptor == null) {
                            return;
                        }
                        Bitmap bitmap = descriptor.getBitmap(getContext());
                        textures.add(bitmap);
                        textures.add(bitmap);
                        textures.add(bitmap);
                        textures.add(bitmap);
                        textures.add(bitmap);
                        int width = DisplayUtil.dp2px(8);
                        MapMarker routeLine = mapView.getDdMap().addRoute(list.get(0), new TrafficLineOptions(width, 6, false, true, true, textures, null, null));
                        routeLines.add(routeLine);
                        if (routeResults != null && routeResults == batch) {
                            routeResults[index] = list.get(0);
                        }
                        // When this answer completes the batch, the gaps between routes and to the
                        // last stop are bridged.
                        if (loadedCount == total) {
                            drawRouteSegments(total);
                        }
                    }
                }
            });
        }
    }

    /**
     * Plans from the current location to target and reports the first route's distance and
     * duration, as a float and an int, to mapCallback; missing inputs, errors and empty results
     * report a failure.
     */
    public void requestRouteInfo(MapPointEntity target) {
        if (PatchProxy.proxy(new Object[]{target}, this, changeQuickRedirect, false, 6868, new Class[]{MapPointEntity.class}, Void.TYPE).isSupported)
            return;
        MapPointEntity current = LocationHelper.getInstance().buildLegacyMapPoint();
        if (mapView != null && current != null && target != null && current.getDDLatLng() != null
                && target.getDDLatLng() != null) {
            mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, false, current.getDDLatLng(), target.getDDLatLng(), new RouteCallback() {
                @Override
                public void success(ArrayList<RouteEntity> list) {
                    if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6890, new Class[]{ArrayList.class}, Void.TYPE).isSupported)
                        return;
                    if (mapCallback != null) {
                        // The first route gives the distance and duration; no route counts as a failure.
                        if (list != null && !list.isEmpty()) {
                            mapCallback.onRouteReady((float) list.get(0).getDistance(), (int) list.get(0).getDuration());
                        } else {
                            mapCallback.onRouteFailed();
                        }
                    }
                }

                @Override
                public void failed(int code, String message) {
                    if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 6891, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
                        return;
                    if (mapCallback != null) {
                        mapCallback.onRouteFailed();
                    }
                }
            });
        } else if (mapCallback != null) {
            mapCallback.onRouteFailed();
        }
    }

    /**
     * Plans the driver's leg from start to the first ride's start. On failure only a direction
     * marker at start with rotation 0 is added. On success it records lastRoute, turns the
     * direction marker toward the route's first point, bridges start to that point, draws the ETA
     * bubble and draws the route with the gray texture.
     */
    private void drawDriverToPsgStart(LatLng start, LatLng end) {
        if (PatchProxy.proxy(new Object[]{start, end}, this, changeQuickRedirect, false, 6871, new Class[]{LatLng.class, LatLng.class}, Void.TYPE).isSupported)
            return;
        if (start == null || end == null) return;
        if (mapView == null || mapView.getDdMap() == null) return;
        Logger2.debug("map", "DMultiMapFragment planDriverToPsgStartRoute.");
        mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, false, start, end, new RouteCallback() {
            @Override
            public void failed(int code, String message) {
                if (PatchProxy.proxy(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 6893, new Class[]{Integer.TYPE, String.class}, Void.TYPE).isSupported)
                    return;
                if (start != null) {
                    addDirectionMarker(start, 0.0F);
                }
            }

            @Override
            public void success(ArrayList<RouteEntity> list) {
                boolean isStart = true;
                if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 6892, new Class[]{ArrayList.class}, Void.TYPE).isSupported)
                    return;
                if (list != null && !list.isEmpty() && getContext() != null && isResumed()) {
                    // false when the first ride's start lies east of the midpoint of its start and end
                    if (firstRide != null && firstRide.getFrom_poi() != null && firstRide.getTo_poi() != null
                            && !(firstRide.getFrom_poi().getDDLatLng().lng
                            > (firstRide.getFrom_poi().getDDLatLng().lng + firstRide.getTo_poi().getDDLatLng().lng) / 2.0)) {
                        isStart = false;
                    }
                    Object route = list.get(0);
                    // showRouteInfo reads this to include the driver's leg in its sums.
                    lastRoute = route;
                    LatLng routeStart = null;
                    float distance = 0.0F;
                    float duration;
                    if (route instanceof RouteEntity) {
                        RouteEntity routeEntity = (RouteEntity) route;
                        distance = (float) routeEntity.getDistance();
                        duration = (float) routeEntity.getDuration();
                        if (!routeEntity.getPoints().isEmpty()) {
                            routeStart = (LatLng) routeEntity.getPoints().get(0);
                        }
                    } else {
                        duration = 0.0F;
                    }
                    if (routeStart != null && start != null) {
                        addDirectionMarker(start, MapMathUtils.computeBearing(start, routeStart));
                    }
                    // drawLine ignores a null routeStart, so a route without points draws no
                    // bridge.
                    drawLine(start, routeStart);
                    showEtaMarker(distance, duration, isStart);
                    List<String> colors = new ArrayList<>();
                    colors.add(toColorString(Color.parseColor("#FF90ACED")));
                    colors.add(toColorString(Color.parseColor("#FF90ACED")));
                    colors.add(toColorString(Color.parseColor("#FF90ACED")));
                    colors.add(toColorString(Color.parseColor("#FF90ACED")));
                    colors.add(toColorString(Color.parseColor("#FF90ACED")));
                    ArrayList<Bitmap> textures = new ArrayList<>();
                    // The driver's leg uses the gray texture, while the stop legs in setLineByDD
                    // use the light blue one.
                    BitmapDescriptor descriptor = BitmapDescriptorFactory.fromAsset("map_line_light_gray.png");
                    if (descriptor == null) {
                        return;
                    }
                    Bitmap bitmap = descriptor.getBitmap(getContext());
                    textures.add(bitmap);
                    textures.add(bitmap);
                    textures.add(bitmap);
                    textures.add(bitmap);
                    textures.add(bitmap);
                    int width = DisplayUtil.dp2px(8);
                    MapMarker routeLine = mapView.getDdMap().addRoute(list.get(0), new TrafficLineOptions(width, 6, false, true, true, textures, null, null));
                    routeLines.add(routeLine);
                }
            }
        });
    }

    /**
     * Returns the box around the given points: index 0 holds the largest latitude and longitude,
     * index 1 the smallest positive ones. Null points are skipped, and a point without a converted
     * coordinate leaves 0, which the minimum ignores. Example with converted coordinates (30.1,
     * 120.2) and (30.3, 120.0): (30.3, 120.2) and (30.1, 120.0). With no usable points the corners
     * keep the helpers' start values.
     */
    public LatLng[] computeBounds(MapPointEntity... points) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{points}, this, changeQuickRedirect, false, 6867, new Class[]{MapPointEntity[].class}, LatLng[].class);
        if (result.isSupported) {
            return (LatLng[]) result.result;
        }
        LatLng[] bounds = new LatLng[2];
        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < points.length; i++) {
            if (points[i] != null) {
                latLngs.add(points[i].newGetDDLatLng());
            }
        }
        double[] lats = new double[latLngs.size()];
        double[] lngs = new double[latLngs.size()];
        for (int i = 0; i < latLngs.size(); i++) {
            if (latLngs.get(i) != null && latLngs.get(i).getBDLatLng() != null) {
                lats[i] = latLngs.get(i).getBDLatLng().lat;
                lngs[i] = latLngs.get(i).getBDLatLng().lng;
            }
        }
        double maxLat = maxValue(lats);
        double minLat = minPositive(lats);
        double maxLng = maxValue(lngs);
        double minLng = minPositive(lngs);
        bounds[0] = new LatLng(maxLat, maxLng);
        bounds[1] = new LatLng(minLat, minLng);
        return bounds;
    }

    /**
     * Largest value, starting from -1: an empty array or values all below -1 give -1.
     */
    private double maxValue(double... values) {
        double max = -1.0;
        for (int i = 0; i < values.length; i++) {
            if (max < values[i]) {
                max = values[i];
            }
        }
        return max;
    }

    // Smallest value greater than zero
    private double minPositive(double... values) {
        // Start value, returned when no value is positive, for example for an empty array.
        double min = 2.147483647E09;
        for (int i = 0; i < values.length; i++) {
            if (min > values[i] && values[i] > 0.0) {
                min = values[i];
            }
        }
        return min;
    }

    /**
     * Listener told of requestRouteInfo results.
     */
    @Override
    public void setMapListener(BaseMapFragment.RoutePlanListener callback) {
        mapCallback = callback;
    }

    /**
     * The shared-order map draws its own stops; a single point is not shown, as in the other
     * driver map fragments.
     */
    @Override
    public void showPoint(MapPointEntity mapPointEntity) {
    }

    @Override
    public boolean isTracking() {
        return false;
    }

    /**
     * Adds the byr direction icon at latLng rotated by the given bearing; the newest one is kept
     * in locationMarker, which showRides removes, and it is not in markers, so clearMarkers leaves
     * it.
     */
    public void addDirectionMarker(LatLng latLng, float rotation) {
        if (PatchProxy.proxy(new Object[]{latLng, new Float(rotation)}, this, changeQuickRedirect, false, 6872, new Class[]{LatLng.class, Float.TYPE}, Void.TYPE).isSupported)
            return;
        if (latLng == null) {
            return;
        }
        if (mapView != null && mapView.getDdMap() != null) {
            try {
                locationMarker = mapView.getDdMap().addMarker(new MarkerOptions2().anchor(0.5f, 0.5f).flat(false).zIndex(13).icon(mapView.getType(), com.belralor.booking.driver.R.drawable.byr).rotation(rotation).position(latLng));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Redraws the whole map for exactly four arguments: first, second, third (null for two rides)
     * and main ride; other counts or a detached fragment do nothing. The order matters:
     * buildRideData fills mapPoints, pointList and routeBounds, refreshPassengerPoint updates the
     * passenger state, drawStopMarkers needs mapPoints, drawRouteLines needs pointList, and
     * setPadding2 needs routeBounds. Exceptions are printed and stop the redraw.
     */
    @Override
    public void showRides(RideEntity... rides) {
        if (PatchProxy.proxy(new Object[]{rides}, this, changeQuickRedirect, false, 6838, new Class[]{RideEntity[].class}, Void.TYPE).isSupported)
            return;
        if (rides.length != 4) {
            return;
        }
        if (!isAdded()) {
            return;
        }
        // The fields are replaced before the null check, so a call with a missing ride still
        // overwrites the stored ones.
        firstRide = rides[0];
        secondRide = rides[1];
        thirdRide = rides[2];
        mainRide = rides[3];
        if (secondRide != null && firstRide != null && mainRide != null) {
            try {
                // Invalid track data stops here, leaving the previous markers on the map.
                if (!isDataValid()) {
                    Logger2.error("DMultiMapFragment: setData(): isCheckValid is false");
                    return;
                }
                // The direction marker and ETA bubble are removed by reference; the ETA bubble is
                // also in markers, but the direction marker is not.
                if (locationMarker != null) {
                    locationMarker.remove();
                }
                if (etaMarker != null) {
                    etaMarker.remove();
                }
                clearMarkers();
                clearRouteMarkers();
                buildRideData();
                refreshPassengerPoint();
                drawStopMarkers(null);
                drawRouteLines();
                updateDriverLocation();
                setPadding2(bottomOffset);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
