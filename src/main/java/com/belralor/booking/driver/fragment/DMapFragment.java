/*
 * Shows a ride on the driver's map: it keeps the current ride, draws the route overlay and the
 * start and end markers, and frames the camera around the relevant points with side paddings that
 * depend on where those points lie east or west of each other. refreshRoute is the central path;
 * initMapData and showRides call it, and it ends by updating passenger tracking, the my-location
 * style and lastRideId2. The pre-trip distance path starts from the view model's LiveData in
 * onCreate. It picks the driver's start as fromPoint, or else the current location, and goes
 * through requestRouteDistance. That method reads a route cache, or else requests a route and
 * caches the result, and falls back to straight-line distance on failure. Results reach the map
 * through showRouteOverlay and are reported as analytics events, while viewModel, rideEntity, the
 * point fields and panelHeight are state shared by all these methods.
 */
package com.belralor.booking.driver.fragment;

import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.belralor.booking.common.fragment.BaseMapFragment;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.RouteDistanceEntity;
import com.belralor.booking.driver.utils.RouteDistanceCacheManager;
import com.belralor.booking.driver.viewmodel.DriverPreMapVM;
import com.belralor.booking.entity.DDETAEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtil2;
import com.belralor.booking.util.DateUtils2;
import com.belralor.booking.util.MapCoordinateUtil;
import app.util.ScreenUtil;
import com.belralor.booking.util.StatusBarUtils;

import im.bridge2.IMServiceUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import app.map4.MapSettingsBuilder;
import map.option.MarkerOptions2;

import app.map.listener.MapInteractionListener;
import app.map.listener.RouteResultCallback;

import com.belralor.booking.utils.LiveDataBus;

import storage2.TypeCodes;

import carpool.ride.RideMapView;
import app.ride.driver.MapRideView;
import map.callback.MapStatusListener;

public class DMapFragment extends BaseMapFragment implements RideMapView, MapRideView {

    /**
     * LiveDataBus key observed from onResume. Any posted value is reported as click type 3, and a
     * true value also re-frames the route through animateRouteToScreen once a panel height is
     * known.
     */
    public static final String MAP_CLICK_OVERVIEW_EVENT = "map_click_overview_button";

    /** 埋点：点击类型 */
    public static final int CLICK_TYPE_NONE = 0;
    /**
     * Click type sent by onRouteCleared after it zooms in around the driver and the start point.
     */
    public static final int CLICK_TYPE_ZOOM = 1;
    /**
     * Click type sent by setMapPadding after it fits the start and driver points. The overview
     * observer sends the literal 3 instead of a constant.
     */
    public static final int CLICK_TYPE_FIT = 2;


    /**
     * Activity-scoped view model obtained in onCreate. The route and distance methods read the
     * ride id, from type and pre-matched distance from it, so they return early or fail inside
     * their try blocks if they run before onCreate.
     */
    public DriverPreMapVM viewModel;
    /**
     * Ride id as of the end of the last refreshRoute. createRouteHelper compares it with the
     * current ride to tell whether the ride changed.
     */
    public String lastRideId2;
    /**
     * -1 keeps the first refreshRoute from matching any real status.
     */
    public int lastDriverStatus = -1;
    public HashMap<String, Long> requestTimes = new HashMap<>();
    /**
     * Markers added by addDriverMarkers. clearMarkers removes each one from the map and empties
     * the list, so refreshRoute and onDestroy do not leave markers behind from an earlier ride or
     * status.
     */
    public List<IMarker> markers2 = new ArrayList<>();
    /**
     * Stored by setCameraChangeListener but attached to the map only in onViewCreated, so it takes
     * effect only if it is set before the view is created.
     */
    public MapInteractionListener mapListener;
    /**
     * Attached right away by setMapCallback when the map view exists, and attached again in
     * onViewCreated when it was set earlier.
     */
    public MapStatusListener mapStatusListener;
    /**
     * Last bottom panel height in pixels, used as the bottom padding of the zooms. onRouteCleared
     * and the overview observer do nothing while it is 0.
     */
    public int panelHeight;

    /**
     * Packs every argument into the fragment's argument Bundle under fixed string keys. The ride
     * and both points go in as Serializable values, and the two offsets go in as ints.
     */
    public static DMapFragment newInstance(RideEntity rideEntity, String typeCode, String lastRideId, MapPointEntity fromPoint, MapPointEntity toPoint,
                                           int topOffset, int bottomOffset) {
        Bundle args = new Bundle();
        args.putSerializable("ride_entity", rideEntity);
        args.putString("from_type", typeCode);
        args.putString("last_ride_id", lastRideId);
        args.putSerializable("toPoint", toPoint);
        args.putSerializable("fromPoint", fromPoint);
        args.putInt("BOTTOM_OFFSET", bottomOffset);
        args.putInt("TOP_OFFSET", topOffset);
        DMapFragment fragment = new DMapFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Reports whether the map's traffic layer is on, and false before the map view exists.
     * isTracking forwards here.
     */
    @Override
    public boolean isFollowing() {
        if (mapView != null) {
            return mapView.getDdMap().isTrafficEnabled();
        }
        return false;
    }

    @Override
    public int getExtraOffset() {
        return 4;
    }

    /**
     * Fits the start POI and the driver's start point into view. The driver's start is fromPoint
     * when it has coordinates, and otherwise the current location.
     */
    @Override
    public void setMapPadding(int panelHeight) {
        try {
            // The height is stored before the early returns, so onRouteCleared and the overview
            // observer can still use it even when no zoom happens here.
            this.panelHeight = panelHeight;

            // 防御性检查：确保rideEntity和mapView都存在
            if (rideEntity == null || mapView == null) {
                return;
            }

            // Current location as a map point. It is used only when fromPoint has no coordinates,
            // both as the zoom point and as the reference for the east or west tests.
            MapPointEntity mapPointEntity = LocationManager.getInstance().toMapPointEntity();
            app.util2.ScreenUtil.dpToPxDefault(10);
            int topPadding = topOffset;
            List<LatLng> points = new ArrayList<>();

            if (startPoi != null) {
                points.add(startPoi.newGetDDLatLng());
            }
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null) {
                points.add(fromPoint.newGetDDLatLng());
            } else if (mapPointEntity != null) {
                points.add(mapPointEntity.newGetDDLatLng());
            }

            boolean isLeft = false;
            boolean isLeftOfDest = false;

            // startLng < (startLng + otherLng) / 2 holds exactly when startLng < otherLng. For
            // example, with start at 116.30, fromPoint at 116.40 and destination at 116.20, isLeft
            // is true and isLeftOfDest is false.
            if (startPoi != null && fromPoint != null) {
                // 计算中间线
                isLeft = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + fromPoint.getLatLng().lng) / 2;
                isLeftOfDest = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + destPoi.getLatLng().lng) / 2;
                // 起点纬度较大时，距离顶部的高度加上一个数值
                if (startPoi.getLatLng().lat > fromPoint.getLatLng().lat) {
                    // The extra 100dp goes into a local copy of topOffset, so it applies to this
                    // zoom only.
                    topPadding += app.util2.ScreenUtil.dpToPxDefault(100);
                }
            } else if (startPoi != null && mapPointEntity != null) {
                // 计算中间线
                isLeft = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + mapPointEntity.getLatLng().lng) / 2;
                isLeftOfDest = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + destPoi.getLatLng().lng) / 2;
                // 起点纬度较大时，距离顶部的高度加上一个数值
                if (startPoi.getLatLng().lat > mapPointEntity.getLatLng().lat) {
                    topPadding += app.util2.ScreenUtil.dpToPxDefault(100);
                }
            }
            // A wide 130dp margin goes on the left only when the start is west of the driver but
            // not west of the destination, and on the right only in the mirrored case; otherwise
            // both sides get 70dp. In the example above, the left gets 130dp and the right gets
            // 70dp.
            int leftPadding = (int) (!isLeftOfDest && isLeft ? app.util2.ScreenUtil.dpToPxDefault(130) : app.util2.ScreenUtil.dpToPxDefault(70));
            int rightPadding = (int) (isLeftOfDest && !isLeft ? app.util2.ScreenUtil.dpToPxDefault(130) : app.util2.ScreenUtil.dpToPxDefault(70));
            // The flag passed here is false, where animateRouteToScreen and onRouteCleared pass
            // true. The bottom padding is the stored panel height.
            mapView.getDdMap().zoomToSpan(points, false, leftPadding, rightPadding, topPadding, this.panelHeight);
            // The report runs after the zoom, so a failure here does not undo the framing; the
            // catch below swallows it.
            reportOrderDetailClick(viewModel.getRideId(), CLICK_TYPE_FIT);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * 上报订单详情点击事件
     *
     * @param rideId  订单ID
     * @param clickType 点击类型
     */
    public final void reportOrderDetailClick(String rideId, int clickType) {
        // No event is sent for a missing ride id.
        if (TextUtils.isEmpty(rideId)) {
            return;
        }
        // fromType is the base-class field, and onRouteDataChanged may replace it with the view
        // model's value. It is mapped to the numeric kind sent as "type".
        int type = TypeCodes.mapCodeToKind(fromType);
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("ride_id", rideId);
        eventMap.put("type", type);
        eventMap.put("click_type", clickType);
        AdTrackUtil.onEvent(mActivity, "ckd_passenger_order_detail_click", eventMap);
    }

    @Override
    public boolean isMapReady() {
        // Before the map view exists, this returns false without touching the map.
        if (mapView != null) {
            // Each call flips the traffic layer and returns the new state, so this is not a plain query:
            // two calls in a row restore the previous state.
            mapView.getDdMap().setTrafficEnabled((!mapView.getDdMap().isTrafficEnabled()));
            return mapView.getDdMap().isTrafficEnabled();
        }
        return false;
    }

    @Override
    public boolean isMapLoaded() {
        // Answers with whether the fragment is attached to its activity. isRouteLoaded forwards
        // here as well.
        return isAdded();
    }

    @Override
    public void setCameraChangeListener(MapInteractionListener listener) {
        this.mapListener = listener;
    }

    @Override
    public void setMapListener(BaseMapFragment.RoutePlanListener routePlanListener) {
        // Hands the listener to the base class setter unchanged.
        setRoutePlanListener(routePlanListener);
    }

    @Override
    public void addMarker(MapPointEntity mapPointEntity) {
        // Delegates to the base class distance calculation. showPoint also ends up here.
        calculateDriverDistance(mapPointEntity);
    }

    @Override
    public void setMapCallback(MapStatusListener mapCallback) {
        // The listener is stored even when the map view is missing, so onViewCreated can attach it
        // later.
        this.mapStatusListener = mapCallback;
        if (mapView != null && mapCallback != null) {
            mapView.getDdMap().addMapStatusListener(mapCallback);
        }
    }

    @Override
    public void showPoint(MapPointEntity point) {
        addMarker(point);
    }

    @Override
    public boolean isTracking() {
        return isFollowing();
    }

    @Override
    public void setMarkerType(int type) {
        // The int is passed unchanged to setTopOffset.
        setTopOffset(type);
    }

    @Override
    public boolean isRouteLoaded() {
        return isMapLoaded();
    }

    @Override
    public void setPadding2(int bottomPadding) {
        // The value becomes the panel height for setMapMode, so it sets the bottom padding of the
        // framing zoom.
        setMapMode(bottomPadding);
    }

    @Override
    public void showRides(RideEntity... rideEntity) {
        // Only the first ride is used. A null first element leaves the current ride in place.
        if (rideEntity != null && rideEntity.length > 0) {
            if (rideEntity[0] == null) {
                return;
            } else {
                // The ride is stored before the isAdded check, so a detached fragment still keeps
                // it for the next refreshRoute, for example through initMapData.
                this.rideEntity = rideEntity[0];
            }
            /** 判断当前activity或者Fragment是否已经被销毁 **/
            if (!isAdded()) {
                return;
            }
            refreshRoute();
        }
    }

    @Override
    public int getRouteColor(boolean tag) {
        // Uses the resource color when either status is at least 70, the route belongs to this
        // driver and the passenger status is not 93. For example, passenger 70 and driver 40 take
        // the resource color, while passenger 93 falls through to the tag-selected fixed color.
        // rideEntity must be set before this is called.
        if (((rideEntity.getPassenger_status() >= 70) || (rideEntity.getDriver_status() >= 70)) &&
                hasRouteForPassenger() &&
                (!(rideEntity.getPassenger_status() == 93))) {
            return getResources().getColor(R.color.kb);
        } else {
            return Color.parseColor(tag ? "#FF586EFF" : "#FF90ACED");
        }
    }

    @Override
    public LatLng[] getMapBounds() {

        LatLng[] computeMidPoints;
        MapPointEntity mapPointEntity = LocationManager.getInstance().toMapPointEntity();
        // The driver status chooses which points must fit on screen. Status 40 frames only the
        // ride start and the current location, status 20 and 50 add the passenger points and
        // location, and unknown statuses frame the ride start and end. Callers accept the result
        // only when it has exactly two entries.
        switch (rideEntity.getDriver_status()) {
            case 0:
            case 10:
            case 13:
                computeMidPoints = computeBoundsOfPoints(rideEntity.getFrom_poi(), rideEntity.getTo_poi(), passengerEndPoi, passengerStartPoi, fromPoint, toPoint, midPoi1, midPoi2);
                break;
            case 20:
                computeMidPoints = computeBoundsOfPoints(rideEntity.getFrom_poi(), rideEntity.getTo_poi(), passengerStartPoi, passengerEndPoi, fromPoint, mapPointEntity);
                break;
            case 40:
                computeMidPoints = computeBoundsOfPoints(rideEntity.getFrom_poi(), mapPointEntity);
                break;
            case 50:
                computeMidPoints = computeBoundsOfPoints(rideEntity.getFrom_poi(), rideEntity.getTo_poi(), passengerStartPoi, passengerEndPoi, mapPointEntity);
                break;
            default:
                computeMidPoints = computeBoundsOfPoints(rideEntity.getFrom_poi(), rideEntity.getTo_poi());
                break;
        }

        return computeMidPoints;
    }

    /**
     * Projects the point to the screen and compares its y with the screen height. For example,
     * with a screen height of 2000, y=1100 gives 0.55 and 50dp, y=1300 gives 0.65 and 20dp, and
     * anything at 0.5 or above the middle keeps the 20dp default. The result is used as a right
     * padding by the framing methods.
     */
    public final int getBottomPadding(LatLng latLng) {
        if (latLng == null) {
            return (int) app.util2.ScreenUtil.dpToPxDefault(20);
        }
        int bottomPadding = (int) app.util2.ScreenUtil.dpToPxDefault(20);
        if (mapView != null && mapView.getDdMap() != null && mapView.getContext() != null) {
            Point result = mapView.getDdMap().toScreenLocation2(latLng);
            if (result != null) {
                int screenHeight = ScreenUtil.getScreenHeightPixels(mapView.getContext());
                float result1 = result.y * 1.0f / screenHeight;
                if (result1 >0.5f && result1 < 0.625f) {
                    bottomPadding = (int) app.util2.ScreenUtil.dpToPxDefault(50);
                } else if (result1 >= 0.625f) {
                    bottomPadding = (int) app.util2.ScreenUtil.dpToPxDefault(20);
                }
            }
        }
        return bottomPadding;
    }

    public final void clearMarkers() {
        // Null entries are skipped. Clearing the list afterwards makes sure no marker is removed
        // twice on a later call.
        if (!markers2.isEmpty()) {
            for (IMarker marker : markers2) {
                if (marker != null) {

                    marker.remove();
                }
            }
            markers2.clear();
        }
    }

    @Override
    public void createRouteHelper(LatLng latLng, boolean tag, String logoUrl) {
        // lastRideId2 still holds the previous refresh's ride id here, because refreshRoute
        // updates it only after this call.
        if (routeHelper != null && lastRideId2 != null && !lastRideId2.equals(rideEntity.getId())) {
            routeHelper.resetTo(latLng, tag, logoUrl);
        }
    }

    /**
     * Draws the route from straight-line distance when no routed distance is available. It is
     * called on a failed route request, and on a missing ETA when nothing is cached. It needs a
     * start point, which is fromPoint or else the current location, and a ride id and from type
     * from the view model.
     */
    public final void routeFallback() {
        try {
            DDLocation location = LocationManager.getInstance().getLocation();
            if (location == null || location.getLatLng() == null) {
                if (fromPoint == null || fromPoint.getDDLatLng() == null) {
                    return;
                }
            }
            LatLng startLatlng = null;
            if (fromPoint != null && fromPoint.getDDLatLng() != null) {
                startLatlng = fromPoint.getDDLatLng();
            } else if (location != null) {
                startLatlng = location.getLatLng();
            }
            if (startLatlng == null) {
                return;
            }
            DriverPreMapVM viewModel = this.viewModel;
            if (viewModel == null) {
                return;
            }
            String rideId = viewModel.getRideId();
            String fromType_ = viewModel.getFromType();
            if (StringUtils.isEmpty(rideId) || StringUtils.isEmpty(fromType_)) {
                return;
            }
            int transformFromType = TypeCodes.mapCodeToKind(fromType_);
            LatLng latLng = startPoi.getDDLatLng();
            // The arguments go in as start lng, end lng, start lat, end lat.
            float ddDistance = MapCoordinateUtil.distanceMeters(startLatlng.lng, latLng.lng, startLatlng.lat, latLng.lat);
            double preDistance = viewModel.getDistance2();
            // The view model distance is scaled by 1000 before the 100 threshold. A value of 0.08
            // gives 80, so the overlay uses pass time 60 and length 100. A value of 1.5 gives
            // 1500, so the overlay uses the straight-line distance with a fixed negative pass
            // time. showRouteOverlay draws both cases without the time flag, because their pass
            // time is at most 60.
            double bdDistance = preDistance * 1000;
            if (bdDistance <= 100) {
                showRouteOverlay(startLatlng, latLng, 60, 100);
                // The near case reports the straight-line distance as real_dis. The far case below
                // reports -1 and passes the straight-line distance only to the overlay.
                reportPreorderDistance(rideId, transformFromType, preDistance, ddDistance, 0, -1, -1, "");
                return;
            } else {
                showRouteOverlay(startLatlng, latLng, -10010, ddDistance);
                reportPreorderDistance(rideId, transformFromType, preDistance, -1, 0, -1, -1, "");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Empty hook, called by updateMyLocationStyle after it sets a visible location style. The
     * style is hidden instead when a status is past the end of the trip.
     */
    public void onLocationStyleApplied() {

    }

    /**
     * Runs on each routeLiveData emission. It asks for a routed distance from the driver's start
     * to the ride start only in the plain pre-trip case: no override points, no passenger points,
     * a big status below 20 and a known start POI.
     */
    public void requestRoutePlan(final boolean isAlgorithm) {
        // 防止在Fragment未attach到Activity时调用
        if (!isAdded()) {
            return;
        }

        if (null == midPoi1 && null == midPoi2) {
            // isDriverPage is always true here, so only the big status can stop the request at
            // this point.
            if (!isDriverPage() || (this.rideEntity.getBigStatus() >= 20)) {
                return;
            }
            if (passengerStartPoi == null && passengerEndPoi == null) {
                if (startPoi == null) {
                    return;
                }
                DDLocation location = LocationManager.getInstance().getLocation();
                if (location == null || location.getLatLng() == null) {
                    if (fromPoint == null || fromPoint.getDDLatLng() == null) {
                        return;
                    }
                }
                LatLng startLatlng = null;
                if (fromPoint != null && fromPoint.getDDLatLng() != null) {
                    startLatlng = fromPoint.getDDLatLng();
                } else if (location != null) {
                    startLatlng = location.getLatLng();
                }
                if (startLatlng == null) {
                    return;
                }
                DriverPreMapVM viewModel = this.viewModel;
                if (viewModel == null) {
                    return;
                }
                String rideId = viewModel.getRideId();
                String fromType_ = viewModel.getFromType();
                if (StringUtils.isEmpty(rideId) || StringUtils.isEmpty(fromType_)) {
                    return;
                }
                int transformFromType = TypeCodes.mapCodeToKind(fromType_);
                try {
                    // requestRouteDistance copies the start point's status into both waypoints of
                    // the route request.
                    startLatlng.setPointStatus(1);
                    requestRouteDistance(rideId, transformFromType, startLatlng, startPoi.getDDLatLng(), viewModel.getDistance2(), isAlgorithm);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public boolean isDriverPage() {
        // Always true in this class, so the isDriverPage() checks here never block.
        return true;
    }

    @Override
    public boolean hasRouteForPassenger() {
        // True when the ride has no driver cid or its driver cid equals the current user's cid.
        // The route color and the my-location icon depend on it.
        return TextUtils.isEmpty(rideEntity.getCidForDriver()) || StringUtils.equalsText(rideEntity.getCidForDriver(), UserManager.getCid());
    }

    public final String buildRouteKey(LatLng start, LatLng end) {
        // Concatenates lat and lng with no separator between them. For example, (39.9, 116.4) to
        // (40.0, 116.5) gives "39.9116.4_40.0116.5". Lookups and writes must build the key from
        // the same two points to hit the same entry.
        return start.lat + "" + start.lng + "_" + end.lat + "" + end.lng;
    }

    /**
     * Turns live tracking of the passenger on or off. It runs only when IM is enabled and the
     * fragment has an activity.
     */
    public final void refreshPassengerPosition() {
        if (!UserManager.isImEnabled()){
            return;
        }
        if (getActivity() == null) {
            return;
        }
        LocationBean locationBean = rideEntity.getPassenger_user_info() != null ? IMServiceUtil.INSTANCE.getLastLocation(rideEntity.getPassenger_user_info().getCid()) : null;
        // Prefers the passenger's last IM location, and otherwise uses the last active coordinates
        // stored on the ride.
        LatLng location = locationBean != null ? new LatLng(locationBean.getLatitude(), locationBean.getLongitude()) : new LatLng(rideEntity.getPassenger_last_active_lat(), rideEntity.getPassenger_last_active_lon());
        // Uses the higher of the two statuses. For example, passenger 40 and driver 20 give 40, so
        // tracking runs if the planned start is today, while 60 or more stops it and releases the
        // route helper.
        int status = rideEntity.getPassenger_status() > rideEntity.getDriver_status() ? rideEntity.getPassenger_status() : rideEntity.getDriver_status();
        if (status >= 30 && status < 60 && DateUtil2.isSameDay(rideEntity.getPlan_start_time(), new Date())) {
            createRouteHelper(location, true, rideEntity.getLogourlForPassenger());
            IMServiceUtil.INSTANCE.addLocationListener(false,positionListener);
        } else {
            IMServiceUtil.INSTANCE.removeLocationListener(false,positionListener);
            releaseRouteHelper();
        }
    }

    /**
     * The same instance is added and removed, so the removals in refreshPassengerPosition and
     * onDestroy detach exactly this listener.
     */
    public PositionListener positionListener = new PositionListener() {
        @Override
        public void onPosMsgArrived(LocationBean locationBean) {
            if (mapView == null) {
                return;
            }
            if (rideEntity.getPassenger_user_info() == null) {
                return;
            }
            if (locationBean == null || TextUtils.isEmpty(locationBean.getSid())) {
                return;
            }
            String cid = rideEntity.getPassenger_user_info().getCid();
            if (TextUtils.isEmpty(cid)) {
                return;
            }
            // Only messages whose sid equals the passenger's cid move the tracked point, and then
            // the passenger's coordinates go to updateDriverLocation.
            if (locationBean.getSid().equals(cid)) {
                updateDriverLocation(new LatLng(locationBean.getLatitude(), locationBean.getLongitude()));
            }

        }
    };

    public final void updateMyLocationStyle() {
        // A driver status of 70 or more, or a passenger status of 80 or more, hides the
        // my-location dot altogether.
        if (rideEntity.getDriver_status() >= 70 || rideEntity.getPassenger_status() >= 80) {

            mapView.getDdMap().hideMyLocation();
        } else {
            // Before driver status 40, or when the route is not this driver's, the place-point
            // asset with its drawable is used; otherwise the car-owner asset is used.
            if ((rideEntity != null && rideEntity.getDriver_status() < 40) || !hasRouteForPassenger()) {

                MyLocationStyle myLocationStyle1 = new MyLocationStyle(true, true, "public_map_my_place_point.png");
                myLocationStyle1.setResId(R.drawable.bj1);
                mapView.getDdMap().setMyLocationStyle(myLocationStyle1);
            } else {

                MyLocationStyle myLocationStyle1 = new MyLocationStyle(true, true, "icon_map_car_owner.png");
                mapView.getDdMap().setMyLocationStyle(myLocationStyle1);
            }
            onLocationStyleApplied();
        }
    }

    /**
     * Draws the route overlay for the given time and length, then adds the driver markers. The
     * remote config flag set to 0 disables all of it.
     */
    public final void showRouteOverlay(LatLng startLatLng, LatLng endLatLng, double passTime, double length) {
        if (!isAdded()) {
            return;
        }
        if (DynamicConfigManager.getInstance().getConfig().getDriverPreviewOrderDetail_OpenRoutePaoPao() == 0) {
            return;
        }
        // The time flag is true only when length > 100, passTime > 60, the ETA-time switch is on
        // and the ride has a planned start time. For example, length 2500 and passTime 600 with
        // both present give true, while the fallback's pass times of at most 60 always give false.
        if (length <= 100 || passTime <= 60) {
            drawRouteAndMarkers(startLatLng, passTime, length, false);
        } else if (ConfigWrapperManager.Companion.getInstance().isDriverOrderDetailEtaShowTime()) {
            if (null != rideEntity && !TextUtils.isEmpty(rideEntity.getPlan_start_time())) {
                drawRouteAndMarkers(startLatLng, passTime, length, true);
            } else {
                drawRouteAndMarkers(startLatLng, passTime, length, false);
            }
        } else {
            drawRouteAndMarkers(startLatLng, passTime, length, false);
        }
        // Reads the base class lastRideId, not lastRideId2, so markers are added only when that
        // argument is empty.
        if (TextUtils.isEmpty(lastRideId)) {
            addDriverMarkers(startLatLng);
        }

    }

    /**
     * Animated version of setMapMode that frames the two points chosen by getMapBounds for the
     * current status.
     */
    public void animateRouteToScreen(int panelHeight) {
        // 防御性检查：确保必要的数据都存在
        if (rideEntity == null || mapView == null) {
            return;
        }

        LatLng[] computeBoundsOfPoints = getMapBounds();
        if (computeBoundsOfPoints == null || computeBoundsOfPoints.length != 2) {
            return;
        }

        List<LatLng> points = new ArrayList<>();
        points.add(computeBoundsOfPoints[0]);
        points.add(computeBoundsOfPoints[1]);

        boolean isLeft;
        if (startPoi != null && startPoi.getLatLng() != null && destPoi != null && destPoi.getLatLng() != null) {
            // In this method isLeft means the start POI is east of the destination, which is the
            // opposite test from setMapPadding. It falls back to the two bound points, and to true
            // when either point is missing.
            isLeft = startPoi.getDDLatLng().lng > (startPoi.getDDLatLng().lng + destPoi.getDDLatLng().lng) / 2;
        } else if (computeBoundsOfPoints[0] != null && computeBoundsOfPoints[1] != null) {
            isLeft = computeBoundsOfPoints[0].lng > (computeBoundsOfPoints[0].lng + computeBoundsOfPoints[1].lng) / 2;
        } else {
            isLeft = true;
        }

        int leftPadding = (int) (isLeft ? app.util2.ScreenUtil.dpToPxDefault(80) : app.util2.ScreenUtil.dpToPxDefault(50));
        int rightPadding = (int) (isLeft ? app.util2.ScreenUtil.dpToPxDefault(50) : app.util2.ScreenUtil.dpToPxDefault(80));
        LatLng latLng = null;
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            latLng = fromPoint.getDDLatLng();
        }

        if (latLng == null) {
            DDLocation location = LocationManager.getInstance().getLocation();
            if (location != null && location.getLatLng() != null) {
                latLng = location.getLatLng();
            }
        }
        // The driver's start can override the paddings. East of both the start and the
        // destination, the right padding comes from getBottomPadding. West of both, the left
        // padding drops to 20dp. For example, a driver at 116.50 with start 116.30 and destination
        // 116.40 takes the first rule.
        if (latLng != null && startPoi != null && startPoi.getLatLng() != null && destPoi != null && destPoi.getLatLng() != null) {
            if (latLng.lng > startPoi.getDDLatLng().lng && latLng.lng > destPoi.getDDLatLng().lng) {
                leftPadding = (int) (isLeft ? app.util2.ScreenUtil.dpToPxDefault(80) : app.util2.ScreenUtil.dpToPxDefault(50));
                rightPadding = getBottomPadding(latLng);
            }
            if (latLng.lng < startPoi.getDDLatLng().lng && latLng.lng < destPoi.getDDLatLng().lng) {
                leftPadding = (int) (app.util2.ScreenUtil.dpToPxDefault(20));
                rightPadding = (int) (isLeft ? app.util2.ScreenUtil.dpToPxDefault(50) : app.util2.ScreenUtil.dpToPxDefault(80));
            }
        }
        mapView.getDdMap().zoomToSpan(points, true, leftPadding, rightPadding, topOffset, panelHeight);
        // Only when the height equals the previous one is message 2 reposted; removing it first
        // keeps a single pending message, delayed by 750ms.
        if (this.panelHeight == panelHeight) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 750);
        }
        // Stored after the comparison above, so the next call compares against this height.
        this.panelHeight = panelHeight;
    }

    /**
     * Same framing as animateRouteToScreen, but the zoomToSpan flag is false. setPadding2 forwards
     * here.
     */
    @Override
    public void setMapMode(int panelHeight) {
        // 防御性检查：确保必要的数据都存在
        if (rideEntity == null || mapView == null) {
            return;
        }

        LatLng[] computeBoundsOfPoints = getMapBounds();
        if (computeBoundsOfPoints == null || computeBoundsOfPoints.length != 2) {
            return;
        }

        List<LatLng> points = new ArrayList<>();
        points.add(computeBoundsOfPoints[0]);
        points.add(computeBoundsOfPoints[1]);

        boolean isLeft;
        if (startPoi != null && startPoi.getLatLng() != null && destPoi != null && destPoi.getLatLng() != null) {
            isLeft = startPoi.getDDLatLng().lng > (startPoi.getDDLatLng().lng + destPoi.getDDLatLng().lng) / 2;
        } else if (computeBoundsOfPoints[0] != null && computeBoundsOfPoints[1] != null) {
            isLeft = computeBoundsOfPoints[0].lng > (computeBoundsOfPoints[0].lng + computeBoundsOfPoints[1].lng) / 2;
        } else {
            isLeft = true;
        }

        int leftPadding = (int) (isLeft ? app.util2.ScreenUtil.dpToPxDefault(80) : app.util2.ScreenUtil.dpToPxDefault(50));
        int rightPadding = (int) (isLeft ? app.util2.ScreenUtil.dpToPxDefault(50) : app.util2.ScreenUtil.dpToPxDefault(80));
        LatLng latLng = null;
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            latLng = fromPoint.getDDLatLng();
        }

        if (latLng == null) {
            DDLocation location = LocationManager.getInstance().getLocation();
            if (location != null && location.getLatLng() != null) {
                latLng = location.getLatLng();
            }
        }
        if (latLng != null && startPoi != null && startPoi.getLatLng() != null && destPoi != null && destPoi.getLatLng() != null) {
            if (latLng.lng > startPoi.getDDLatLng().lng && latLng.lng > destPoi.getDDLatLng().lng) {
                leftPadding = (int) (isLeft ? app.util2.ScreenUtil.dpToPxDefault(80) : app.util2.ScreenUtil.dpToPxDefault(50));
                rightPadding = getBottomPadding(latLng);
            }
            if (latLng.lng < startPoi.getDDLatLng().lng && latLng.lng < destPoi.getDDLatLng().lng) {
                leftPadding = (int) (app.util2.ScreenUtil.dpToPxDefault(20));
                rightPadding = (int) (isLeft ? app.util2.ScreenUtil.dpToPxDefault(50) : app.util2.ScreenUtil.dpToPxDefault(80));
            }
        }
        mapView.getDdMap().zoomToSpan(points, false, leftPadding, rightPadding, topOffset, panelHeight);
        // Reposts the same delayed message 2 as animateRouteToScreen, and only when the panel
        // height did not change.
        if (this.panelHeight == panelHeight) {
            handler.removeMessages(2);
            handler.sendEmptyMessageDelayed(2, 750);
        }
        this.panelHeight = panelHeight;
    }

    /**
     * Needs fromPoint and toPoint with coordinates and non-empty latitude strings. It draws
     * markers at those two points, not at driverPoint.
     */
    public void addDriverMarkers(LatLng driverPoint) {
        if (fromPoint == null || fromPoint.newGetDDLatLng() == null) {
            return;
        }
        if (toPoint == null || toPoint.newGetDDLatLng() == null || StringUtils.isEmpty(toPoint.getLatitude()) || StringUtils.isEmpty(fromPoint.getLatitude())) {
            return;
        }
        LatLng toLatlng = toPoint.newGetDDLatLng();
        LatLng passengerStartPointInvoke = fromPoint.newGetDDLatLng();
        // The start marker appears only once passenger points have been set through
        // setDriverRoutePoints.
        if (passengerStartPoi != null) {
            MarkerOptions2 markerOptions = new MarkerOptions2();
            markerOptions.anchor(0.5f, 0.5f).zIndex(10).icon(
                    mapView.getType(), R.drawable.axs).draggable(false).position(passengerStartPointInvoke);
            IMarker iMarker2 = mapView.getDdMap().addMarker(markerOptions);
            // Kept in markers2 so the next clearMarkers removes it.
            markers2.add(iMarker2);
        }

        // Both branches add the same end marker at toPoint, so the end marker appears whether or
        // not a passenger end point is set.
        if (passengerEndPoi != null) {

            MarkerOptions2 markerOptions = new MarkerOptions2();
            markerOptions.anchor(0.5f, 0.5f)
                    .zIndex(10)
                    .icon(mapView.getType(), R.drawable.axb)
                    .draggable(false)
                    .position(toLatlng);
            IMarker iMarker2 = mapView.getDdMap().addMarker(markerOptions);
            markers2.add(iMarker2);
        } else {
            MarkerOptions2 markerOptions = new MarkerOptions2();
            markerOptions.anchor(0.5f, 0.5f)
                    .zIndex(10)
                    .icon(mapView.getType(), R.drawable.axb)
                    .draggable(false)
                    .position(toLatlng);
            IMarker iMarker2 = mapView.getDdMap().addMarker(markerOptions);
            markers2.add(iMarker2);
        }

    }

    @Override
    public void onRouteCleared() {
        try {
            // Does nothing until a panel height has been set through setMapPadding,
            // animateRouteToScreen or setMapMode.
            if (panelHeight <= 0) {
                return;
            }

            // 防御性检查：确保rideEntity和mapView都存在
            if (rideEntity == null || mapView == null) {
                return;
            }

            // Frames a close view of the current location, the start POI and fromPoint.
            MapPointEntity mapPointEntity = LocationManager.getInstance().toMapPointEntity();
            // The bottom padding is the panel height plus 40dp.
            int extraOffset = (int) app.util2.ScreenUtil.dpToPxDefault(40);

            List<LatLng> points = new ArrayList<>();
            points.add(mapPointEntity.newGetDDLatLng());

            if (startPoi != null) {
                points.add(startPoi.newGetDDLatLng());
            }
            if (fromPoint != null && fromPoint.newGetDDLatLng() != null) {
                points.add(fromPoint.newGetDDLatLng());
            }

            boolean isLeft = false;
            boolean isLeftOfDest = false;

            if (startPoi != null && fromPoint != null) {
                // 计算中间线
                isLeft = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + fromPoint.getLatLng().lng) / 2;
                isLeftOfDest = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + destPoi.getLatLng().lng) / 2;
            } else if (startPoi != null) {
                // 计算中间线
                isLeft = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + mapPointEntity.getLatLng().lng) / 2;
                isLeftOfDest = startPoi.getLatLng().lng < (startPoi.getLatLng().lng + destPoi.getLatLng().lng) / 2;
            }
            int leftPadding = (int) (!isLeftOfDest && isLeft ? app.util2.ScreenUtil.dpToPxDefault(130) : app.util2.ScreenUtil.dpToPxDefault(70));
            int rightPadding = (int) (isLeftOfDest && !isLeft ? app.util2.ScreenUtil.dpToPxDefault(130) : app.util2.ScreenUtil.dpToPxDefault(70));

            mapView.getDdMap().zoomToSpan(points, true, leftPadding, rightPadding, topOffset, panelHeight + extraOffset);
            // Posted after the zoom, so observers of this key learn that the close framing was
            // applied.
            LiveDataBus.get().with("map_small_range_finish").postValue(true);
            reportOrderDetailClick(viewModel.getRideId(), CLICK_TYPE_ZOOM);
        } catch (Exception e) {
            // 忽略异常
        }
    }

    /**
     * Setting either point makes refreshRoute draw the route right away and makes requestRoutePlan
     * skip its distance request.
     */
    public void setDriverRoutePoints(MapPointEntity sPoint, MapPointEntity ePoint) {
        this.passengerStartPoi = sPoint;
        this.passengerEndPoi = ePoint;

    }

    public void setOverridePoints(MapPointEntity mPoint, MapPointEntity ePoint) {
        // Setting both points makes refreshRoute request routes through the override points.
        // Setting either one makes requestRoutePlan do nothing.
        this.midPoi1 = mPoint;
        this.midPoi2 = ePoint;
    }

    /**
     * Shows the routed distance between two points and reports it. Cached values are used first,
     * and otherwise a route is requested; a failed request goes to routeFallback.
     */
    public final void requestRouteDistance(final String rideId, final int transformFromType, final LatLng startLatLng, final LatLng endLatLng, final double distance, boolean isAlgorithm) {
        final RouteDistanceEntity cache = RouteDistanceCacheManager.getInstance().getEntity(buildRouteKey(startLatLng, endLatLng));
        if (this.mapView == null || mapView.getDdMap() == null || startLatLng == null || endLatLng == null || rideEntity == null) {
            return;
        }
        // A cache entry counts only if both distance and pass time are positive. Otherwise the
        // route is requested again.
        if (cache != null && cache.getDistance() > 0 && cache.getPassTime() > 0) {
            // With route planning enabled, the view model plans the route instead. The overlay and
            // the legacy detail report are then skipped, but the distance report below still runs.
            if (ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled()) {
                planNavigationRoute(startLatLng, endLatLng, cache.getPassTime(), cache.getDistance());
            } else {
                showRouteOverlay(startLatLng, endLatLng, cache.getPassTime(), cache.getDistance());
                reportDriverPreOrderDetails(rideId, cache.getPassTime(), cache.getDistance(), -1, -1, -1, "", 0);
            }
            reportPreorderDistance(rideId, transformFromType, distance, cache.getDistance(), 0, cache.getPassTime(), cache.getDistance(), "");
            return;
        }
        ReqWayPoint waypoint = new ReqWayPoint(startLatLng.getBD().lat, startLatLng.getBDLatLng().lng, 0, startLatLng.getPointStatus());
        ReqWayPoint waypoint2 = new ReqWayPoint(endLatLng.getBDLatLng().lat, endLatLng.getBDLatLng().lng, 0, startLatLng.getPointStatus());

        // Request time is the current time in seconds.
        long request_time = System.currentTimeMillis() / 1000;

        mapView.getDdMap().requestRouteBetween(false, waypoint, waypoint2, "driverOrder", request_time, new RouteResultCallback() {
            @Override
            public void success(ArrayList<RouteEntity> list) {
                if (list == null || list.isEmpty()) {
                    return;
                }
                // Only the first returned route is used.
                RouteEntity routeEntity = list.get(0);
                double realDistance = routeEntity.getDistance();
                double realTime = routeEntity.getDuration();
                handleRouteResult(realDistance, realTime);
            }

            @Override
            public void failed(int error_code, String error_msg) {
                routeFallback();
            }

            private void handleRouteResult(Double realDistance, Double realTime) {
                try {

                    if (ConfigWrapperManager.Companion.getInstance().isRoutePlanEnabled()) {
                        planNavigationRoute(startLatLng, endLatLng, realTime, realDistance);
                    } else {
                        showRouteOverlay(startLatLng, endLatLng, realTime, realDistance);
                        reportPreorderDistance(rideId, transformFromType, distance, realDistance, 0, realTime, realDistance, "");
                    }
                    // Written after the overlay, so a later call with the same key hits the cache.
                    // If displaying throws, the catch reports -1 values and nothing is cached.
                    RouteDistanceCacheManager.getInstance().putDistance(buildRouteKey(startLatLng, endLatLng), realDistance, realTime);

                } catch (Exception e) {

                    reportPreorderDistance(rideId, transformFromType, distance, -1, 0, -1, -1, "");
                }
            }
        });
    }

    /**
     * 请求路径规划
     */
    public final void planNavigationRoute(LatLng startLatLng, LatLng endLatLng, double passTime, double length) {
        // Converts the planned start time from milliseconds to seconds. The scene is "driverOrder"
        // once the driver status is above 0, and "passengerInfo" otherwise.
        long requestTime = DateUtils2.parseTimestampMillis(rideEntity.getPlan_start_time()) / 1000;
        String scene = rideEntity.getDriver_status() > 0 ? "driverOrder" : "passengerInfo";
        viewModel.requestRouteByScene(startLatLng, endLatLng, String.valueOf(requestTime), true, false, false, mapView, scene);

    }

    @Deprecated
    public final void reportPreorderDistanceLegacy(String rideId, int transformFromType, double distance, double bd_est_time, double bd_est_distance, double real_est_time, double real_est_distance, long request_time, String modelVersion) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("order_id", rideId);
        eventMap.put("type", transformFromType);
        // The matched distance is reported multiplied by 1000, the same scaling as in
        // reportPreorderDistance.
        eventMap.put("mat_dis", distance * 1000);
        eventMap.put("real_dis", bd_est_distance);
        eventMap.put("search_type", 2);
        HashMap<String, Object> bdMap = new HashMap<>();
        bdMap.put("eta", bd_est_time);
        bdMap.put("distance", bd_est_distance);
        eventMap.put("bd_eta", bdMap);
        HashMap<String, Object> dida_eta_map = new HashMap<>();
        dida_eta_map.put("eta", real_est_time);
        dida_eta_map.put("distance", real_est_distance);
        eventMap.put("dida_eta", dida_eta_map);
        eventMap.put("request_time", request_time);
        eventMap.put("modelversion", modelVersion);
        eventMap.put("page_flag", 0);
        eventMap.put("order_type", rideEntity != null && rideEntity.isMultiRideOrder() ? 1 : 0);
        DDLocation location = LocationManager.getInstance().getLocation();
        LatLng startLatlng = null;
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            startLatlng = fromPoint.getDDLatLng();
        } else if (location != null) {
            startLatlng = location.getLatLng();
        }
        if (startLatlng != null && startLatlng.getBDLatLng() != null) {
            if (startPoi != null && startPoi.getDDLatLng() != null) {
                eventMap.put("driver_start_lng",startLatlng.getBDLatLng().lng);
                eventMap.put("driver_start_lat",startLatlng.getBDLatLng().lat);
                eventMap.put("driver_end_lng",startPoi.getDDLatLng().getBDLatLng().lng);
                eventMap.put("driver_end_lat",startPoi.getDDLatLng().getBDLatLng().lat);
            }
        }
        AdTrackUtil.onEvent(mActivity, "ckd_passenger_preorder_distance_view", eventMap);
    }

    /**
     * Sends the pre-order distance event. mat_dis is the view model distance times 1000, and the
     * route time and length go both at top level and nested under bd_eta.
     */
    public final void reportPreorderDistance(String rideId, int transformFromType, double distance, double bd_est_distance, int search_type, double feature_time, double feature_length, String recommend_time) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("order_id", rideId);
        eventMap.put("type", transformFromType);
        eventMap.put("mat_dis", distance * 1000);
        eventMap.put("real_dis", bd_est_distance);
        eventMap.put("search_type", search_type);
        eventMap.put("feature_time", feature_time);
        eventMap.put("feature_length", feature_length);
        eventMap.put("recommend_time", recommend_time);

        // bd_eta 内部是feature_time和feature_length
        HashMap<String, Object> bdMap = new HashMap<>();
        bdMap.put("eta", feature_time);
        bdMap.put("distance", feature_length);
        eventMap.put("bd_eta", bdMap);
        eventMap.put("dida_eta", "");
        // request_time is the current time in seconds, not a value passed in.
        eventMap.put("request_time", System.currentTimeMillis() / 1000);
        eventMap.put("modelversion", "");
        eventMap.put("page_flag", 0);
        eventMap.put("order_type", rideEntity != null && rideEntity.isMultiRideOrder() ? 1 : 0);
        DDLocation location = LocationManager.getInstance().getLocation();
        LatLng startLatlng = null;
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            startLatlng = fromPoint.getDDLatLng();
        } else if (location != null) {
            startLatlng = location.getLatLng();
        }
        // The coordinates are added only when a driver start and toPoint are both available, and
        // they are sent as BD coordinates. The legacy methods use startPoi as the end point
        // instead.
        if (startLatlng != null && startLatlng.getBDLatLng() != null) {
            if (toPoint != null && toPoint.getDDLatLng() != null) {
                eventMap.put("driver_start_lng",startLatlng.getBDLatLng().lng);
                eventMap.put("driver_start_lat",startLatlng.getBDLatLng().lat);
                eventMap.put("driver_end_lng",toPoint.getDDLatLng().getBDLatLng().lng);
                eventMap.put("driver_end_lat",toPoint.getDDLatLng().getBDLatLng().lat);
            }
        }
        AdTrackUtil.onEvent(mActivity, "ckd_passenger_preorder_distance_view", eventMap);
    }

    @Deprecated
    public final void reportDriverPreOrderDetails(String rideId, double bd_est_time, double bd_est_distance, double real_est_time, double real_est_distance, long request_time, String modelVersion, int search_type) {
        HashMap<String, Object> eventMap = new HashMap<>();
        eventMap.put("ride_id", rideId);
        HashMap<String, Object> bdMap = new HashMap<>();
        bdMap.put("eta", bd_est_time);
        bdMap.put("distance", bd_est_distance);
        eventMap.put("bd_eta", bdMap);
        HashMap<String, Object> dida_eta_map = new HashMap<>();
        dida_eta_map.put("eta", real_est_time);
        dida_eta_map.put("distance", real_est_distance);
        eventMap.put("dida_eta", dida_eta_map);
        eventMap.put("page_flag", 1);
        eventMap.put("request_time",request_time);
        eventMap.put("modelversion",modelVersion);
        eventMap.put("search_type", search_type);
        DDLocation location = LocationManager.getInstance().getLocation();
        LatLng startLatlng = null;
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            startLatlng = fromPoint.getDDLatLng();
        } else if (location != null) {
            startLatlng = location.getLatLng();
        }
        if (startLatlng != null && startLatlng.getBDLatLng() != null) {
            if (startPoi != null && startPoi.getDDLatLng() != null) {
                eventMap.put("driver_start_lng",startLatlng.getBDLatLng().lng);
                eventMap.put("driver_start_lat",startLatlng.getBDLatLng().lat);
                eventMap.put("driver_end_lng",startPoi.getDDLatLng().getBDLatLng().lng);
                eventMap.put("driver_end_lat",startPoi.getDDLatLng().getBDLatLng().lat);
            }
        }
        AdTrackUtil.onEvent(mActivity, "qckd_driver_pre_order_details_view", eventMap);
    }

    @Override
    public void initMapData() {
        // The first draw of the map goes through refreshRoute.
        refreshRoute();
    }

    /**
     * Redraws the route and markers for the current ride, and refreshes passenger tracking and the
     * location style even when nothing is redrawn.
     */
    @Override
    public void refreshRoute() {
        if (rideEntity == null) {
            return;
        }
        clearMarkers();
        int currentStatus = rideEntity.getDriver_status();
        // Effective status: passenger status 60 raises a driver status below 50 to 50, for example
        // 40 becomes 50, and a passenger status of 80 or more replaces it outright, for example
        // 85.
        if (rideEntity.getPassenger_status() == 60 && currentStatus < 50) {
            currentStatus = 50;
        }
        if (rideEntity.getPassenger_status() >= 80) {
            currentStatus = rideEntity.getPassenger_status();
        }
        // Override points take priority over a fixed start. Only when neither applies does the
        // ride's own start and destination path run.
        if (midPoi1 != null && midPoi2 != null) {
            if (isDriverPage()) {
                requestRoutePois(true, true);
            }
        } else if (isFromPoiFixed) {
            if (isDriverPage()) {
                requestRoutePois(true, false);
            }
        } else if (!(null != startPoi && null != destPoi && startPoi.equals(rideEntity.getFrom_poi()) && destPoi.equals(rideEntity.getTo_poi()) && lastDriverStatus == currentStatus)) {
            lastDriverStatus = currentStatus;
            this.startPoi = rideEntity.getFrom_poi();
            this.destPoi = rideEntity.getTo_poi();


            DDLocation location = LocationManager.getInstance().getLocation();
            boolean isRequestRoute = false;
            // In the plain pre-trip case the route is drawn here only when no start location
            // exists at all, or when the route bubble config is off. Otherwise showRouteOverlay
            // draws it later from the distance path.
            if (passengerStartPoi == null && passengerEndPoi == null && midPoi1 == null && midPoi2 == null
                    && isDriverPage() && rideEntity.getBigStatus() < 20) {
                if ((location == null || location.getLatLng() == null)
                        && (fromPoint == null || fromPoint.getDDLatLng() == null)) {
                    isRequestRoute = true;
                } else if (DynamicConfigManager.getInstance().getConfig().getDriverPreviewOrderDetail_OpenRoutePaoPao() == 0) {
                    isRequestRoute = true;
                }
            } else {
                isRequestRoute = true;
            }
            if (isRequestRoute) {
                drawRouteAndMarkers(null, -1, -1, false);
            }

            // isRouteChanged comes from the base class. Markers are added only before status 20,
            // or at status 93.
            if (isRouteChanged() && (currentStatus < 20 || currentStatus == 93)) {
                addDriverMarkers(null);
            }

            if ((!isDriverPage() || rideEntity.getBigStatus() >= 20) && isDriverPage()) {
                rideEntity.getBigStatus();
            }
        }

        // These run on every call, including when the redraw was skipped.
        refreshPassengerPosition();
        updateMyLocationStyle();
        // Assigned last, so createRouteHelper, reached through refreshPassengerPosition above,
        // still sees the previous ride's id.
        lastRideId2 = rideEntity.getId();
    }

    /**
     * The emitted value is ignored: any emission triggers a distance request.
     */
    private void onFeatureDataChanged(Object entity) {
        if (!isAdded()) {
            return;
        }
        requestRoutePlan(true);
    }

    /**
     * 路线规划回调
     *
     * @param ddetaEntity
     */
    private void onRouteDataChanged(DDETAEntity ddetaEntity) {
        if (!isAdded()) {
            return;
        }

        DDLocation location = LocationManager.getInstance().getLocation();
        if (location == null || location.getLatLng() == null) {
            if (fromPoint == null || fromPoint.getDDLatLng() == null) {
                return;
            }
        }
        LatLng startLatlng = null;
        if (fromPoint != null && fromPoint.getDDLatLng() != null) {
            startLatlng = fromPoint.getDDLatLng();
        } else if (location != null) {
            startLatlng = location.getLatLng();
        }
        if (startLatlng == null) {
            return;
        }
        DriverPreMapVM viewModel = this.viewModel;
        if (viewModel == null) {
            return;
        }
        String rideId = viewModel.getRideId();
        // A non-empty from type from the view model overwrites the base field, which later
        // analytics events also read.
        if (!TextUtils.isEmpty(this.viewModel.getFromType())) {
            fromType = this.viewModel.getFromType();
        }
        if (StringUtils.isEmpty(rideId) || StringUtils.isEmpty(fromType)) {
            return;
        }
        if (startPoi == null || startPoi.getDDLatLng() == null) {
            return;
        }
        int transformFromType = TypeCodes.mapCodeToKind(fromType);

        RouteDistanceEntity cache = RouteDistanceCacheManager.getInstance().getEntity(buildRouteKey(startLatlng, startPoi.getDDLatLng()));
        // A null ETA uses the cached route if there is one, and the straight-line fallback
        // otherwise.
        if (ddetaEntity == null) {
            if (cache == null) {
                routeFallback();
                return;
            }
            // 缓存中有数据时使用缓存
            reportPreorderDistance(rideId, transformFromType, viewModel.getDistance2(), cache.getDistance(), 0, -1, -1, "");
            startLatlng.setPointStatus(1);
            showRouteOverlay(startLatlng, startPoi.getDDLatLng(), cache.getPassTime(), cache.getDistance());
            return;
        }
        double time_ = ddetaEntity.getDuration();
        // A received ETA is drawn without a report or a cache write, unlike the
        // requestRouteDistance path.
        showRouteOverlay(startLatlng, startPoi.getDDLatLng(), time_, ddetaEntity.getDistance());
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Scoped to the activity, so other fragments of the same activity share this view model.
        // Both observers are tied to the fragment's lifecycle, not to its view's.
        viewModel = new ViewModelProvider(getActivity()).get(DriverPreMapVM.class);
        if (viewModel != null) {
            viewModel.routeLiveData.observe(this, data -> {
                onFeatureDataChanged(data);
            });
            viewModel.etaRouteLiveData.observe(this, entity -> {
                onRouteDataChanged(entity);
            });
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the markers, releases the route helper and detaches the IM location listener, so
        // no passenger updates arrive after destruction.
        clearMarkers();
        releaseRouteHelper();
        IMServiceUtil.INSTANCE.removeLocationListener(false,positionListener);
        requestTimes.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered on every resume with the view's lifecycle owner. LiveData ignores a repeated
        // observe call for the same observer and the same owner.
        LiveDataBus.get().with(MAP_CLICK_OVERVIEW_EVENT, Boolean.class).observe(getViewLifecycleOwner(), selectionObserver);

    }

    public Observer<Boolean> selectionObserver = new Observer<Boolean>() {
        @Override
        public void onChanged(Boolean isOverview) {
            if (viewModel == null) {
                return;
            }
            String rideId = viewModel.getRideId();
            reportOrderDetailClick(rideId, 3);
            // The click is reported for any value. Only a true value, once a panel height is
            // known, re-frames the route with animation.
            if (panelHeight > 0 && isOverview) {
                animateRouteToScreen(panelHeight);
            }
        }
    };

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Adds the status listener stored by setMapCallback before the view existed.
        if (mapView != null && mapStatusListener != null) {
            mapView.getDdMap().addMapStatusListener(mapStatusListener);
        }
        // The interaction listener and the click settings are applied only here, with the status
        // bar height as the top value and 10dp as the bottom value.
        if (mapView != null&&mapListener!=null&&getContext()!=null&&isAdded()) {
            mapView.getDdMap().addOverlay(mapListener);
            int bottom = (int) app.util2.ScreenUtil.dpToPxDefault(10);
            int top = StatusBarUtils.getStatusBarHeight(getContext());
            MapSettingsBuilder builder = new MapSettingsBuilder()
                    .configure(3,0.9f,top,0,bottom,0);
            mapView.getDdMap().setOnMapClickListener(builder);

        }
    }
}
