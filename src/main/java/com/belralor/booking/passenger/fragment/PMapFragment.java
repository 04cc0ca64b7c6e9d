/*
 * Passenger-side map for one ride: it draws the route, fits the camera and tracks the driver's
 * position while the ride is in progress. A RideEntity arrives through the arguments or showRides.
 * initMapData redraws the route only when the pickup, destination, effective status or plan time
 * changes, then calls refreshRoute. refreshRoute decides from the ride statuses whether to listen
 * for driver positions and, if config allows, to run a 5-second poll that redraws the ETA bubble
 * from the driver's last reported location. getMapBounds picks the points to fit by status and may
 * draw a walking line from the user to the pickup. Fields for the driver position, the ETA marker
 * and the walk overlay are shared by these paths; onDestroyView and onStop undo the listener,
 * overlay and pending polls.
 */
package com.belralor.booking.passenger.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import app.map.listener.MapClickListener;

import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.R;
import com.belralor.booking.common.fragment.BaseMapFragment;

import com.belralor.booking.util.DensityUtil;
import app.util.TextHelper;
import app.im.bridge.ImServiceBridge;
import app.cache.LocationHelper;
import com.belralor.booking.me.controller.UserManager;
import app.util2.DateUtils2;
import com.belralor.booking.util.DateUtil2;
import app.util2.MapHelper;
import app.util.ScreenUtil;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.util.GeoUtils;
import map.search.source.CameraParams;
import map.option.MarkerOptions2;
import app.map4.StyledLineOptions;
import map.controller.Overlay;
import app.log2.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 乘客地图组件
 */
public class PMapFragment extends BaseMapFragment {
    /**
     * Read by pollHandler on every tick: when false, the tick removes the ETA marker and does not
     * reschedule, so clearing it ends the loop even if a message is already queued.
     */
    public boolean polling = false;
    /**
     * Used both to send poll ticks and to remove pending ones, so the codes must match.
     */
    public static final int POLL_MESSAGE_WHAT = 1001;
    public TextView etaBubble;
    /**
     * The single ETA bubble marker; each redraw removes the old marker before adding a new one, so
     * at most one bubble shows.
     */
    public IMarker etaMarker;
    /**
     * Dashed walking line from the user's location to the pickup; null when none is drawn.
     */
    public Overlay walkRouteOverlay;

    /**
     * Last IM location of the driver and its timestamp; both keep their old values when no new
     * location is available.
     */
    public LatLng driverLatLng;
    public long driverTimeStamp;
    /**
     * Rebuilt on each refreshRoute; falls back to the ride's last active driver coordinates when
     * there is no IM location.
     */
    public MapPointEntity driverPoint;
    /**
     * When false, getMapBounds skips drawing the walking route.
     */
    public boolean autoLocate = true;

    public PMapFragment() {

    }

    /**
     * Note the argument order is top then bottom offset; they are stored under separate keys, so
     * order of the put calls does not matter.
     */
    public static PMapFragment newInstance(RideEntity rideEntity, int topOffset, int bottomOffset) {
        PMapFragment mapFragment = new PMapFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ride_entity", rideEntity);
        bundle.putInt("BOTTOM_OFFSET", bottomOffset);
        bundle.putInt("TOP_OFFSET", topOffset);
        mapFragment.setArguments(bundle);
        return mapFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        //地图线路的风格看的是乘客的
        routeStyleEnabled = DynamicConfigManager.getInstance().getConfig().getSCPassengerRouteStyleStrategy() == 1;
        super.onCreate(savedInstanceState);
    }

    /**
     * 开始轮询车辆ETA
     */
    private void startPolling() {
        // The bubble is drawn at once and the first poll tick follows 5000 ms later.
        polling = true;
        updateEtaBubble();
        if (pollHandler != null) {
            pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 5000);
        }
    }

    /**
     * 刷新司机位置
     */
    public void refreshRoute() {
        if (!UserManager.isLogin() || getActivity() == null) {
            return;
        }

        LocationBean location = null;
        // Without driver info no IM lookup is made, so location stays null and the fallback below
        // is used.
        if (rideEntity.getDriver_user_info() != null) {
            location = ImServiceBridge.INSTANCE.getLastLocation(rideEntity.getDriver_user_info().getCid());
        }
        if (location != null) {
            driverLatLng = new LatLng(location.getLatitude(), location.getLongitude());
            driverTimeStamp = location.getTimeStamp();
        }
        // Coordinates are stored as strings; the IM location wins over the ride's last active
        // position.
        driverPoint = new MapPointEntity();
        if (location != null) {
            driverPoint.setLongitude("" + location.getLongitude());
            driverPoint.setLatitude("" + location.getLatitude());
        } else {
            LatLng latLng = new LatLng(rideEntity.getDriver_last_active_lat(), rideEntity.getDriver_last_active_lon());
            driverPoint.setLongitude(String.valueOf(latLng.lng));
            driverPoint.setLatitude(String.valueOf(latLng.lat));
        }

        // Tracking runs only while passenger status is in [30, 80), driver status is below 70, and
        // either the plan start is today or driver status is at least 40. Example: passenger 30,
        // driver 20, plan tomorrow fails the last test and goes to the else branch.
        if (rideEntity.getPassenger_status() >= 30 && rideEntity.getPassenger_status() < 80 && rideEntity.getDriver_status() < 70
                && (DateUtil2.isSameDay(rideEntity.getPlan_start_time(), new Date()) || rideEntity.getDriver_status() >= 40)) {

            // Polling is gated by the config flag equal to 1; the listener below is registered
            // regardless.
            if (UserManager.getConfig() != null && UserManager.getConfig().driver_position_error_enable == 1) {
                startPolling();

            }

            createRouteHelper(driverPoint.newGetDDLatLng(), false, null);
            ImServiceBridge.INSTANCE.addPositionListener(false, positionListener);
        } else {

            if (UserManager.getConfig() != null && UserManager.getConfig().driver_position_error_enable == 1) {
                stopPolling();
            }

            // Outside the tracking window the driver listener and walking line are both dropped.
            ImServiceBridge.INSTANCE.removePositionListener(false, positionListener);
            removeWalkRoute();
        }

    }

    @Override
    public int getDefaultOffset() {
        return 2;
    }

    /**
     * Kept so onViewCreated can attach it when it was set before the map view existed.
     */
    public MapClickListener mapChangeListener;

    /**
     * Camera callbacks of this fragment's map. Attached at once when the map view exists, else
     * in onViewCreated.
     */
    public void setMapChangeListener(MapClickListener listener) {
        this.mapChangeListener = listener;
        if (mapView != null && listener != null) {
            mapView.getDdMap().addMapStatusListener(listener);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (mapView != null && mapChangeListener != null) {
            mapView.getDdMap().addMapStatusListener(mapChangeListener);
        }
    }

    @Override
    public void setPadding2(final int bottomOffset) {
        // Stored before the early returns, so a later layout pass still uses the newest offset.
        this.bottomOffset = bottomOffset;
        if (!mapLoaded || mapView == null) {
            return;
        }
        if ((startPoi == null) || (destPoi == null) || mapView == null) {
            return;
        }
        // Clears any pending message 2 so only one is queued after this call.
        handler.removeMessages(2);
        // Free vertical space after offsets. Example: height 1000, bottom 600, top 150 gives 100,
        // so the camera is fitted. Height 0 with zero offsets gives 0 and 0+0 < 10, so it retries
        // in 50 ms, which covers an unlaid-out view.
        int space = mapView.getHeight() - bottomOffset - 2 * topOffset;
        if (space <= 10 && ( space + topOffset) < 10) {
            handler.sendEmptyMessageDelayed(2, 50);
        } else {
            // getMapBounds also removes and may redraw the walking route, so fitting the camera
            // has that side effect.
            LatLng[] latLngs = getMapBounds();
            if (latLngs != null && latLngs.length == 2) {
                handler.sendEmptyMessageDelayed(2, 750);
                List<LatLng> latLngList = new ArrayList<>();
                latLngList.add(latLngs[0]);
                latLngList.add(latLngs[1]);
                // Fits the two bound corners with 60 dp side padding and the top and bottom
                // offsets as vertical padding.
                mapView.getDdMap().zoomToSpan(latLngList, false, ScreenUtil.dpToPx(60),
                        ScreenUtil.dpToPx(60), topOffset, bottomOffset);
            }
        }
    }


    /**
     * Without a driver location it shows the no-location bubble at the pickup instead; with a
     * location younger than 2 minutes the age text is empty and no bubble is shown.
     */
    private void updateEtaBubble() {

        if(!isAdded()
        ) {
            return;
        }
        LatLng latLng;
        String etaMin;


        if (driverLatLng != null) {
            latLng = new LatLng(driverLatLng.lat, driverLatLng.lng, TYPE.BAIDU);
            // Called with true, so ages of 30 minutes or more give the "not updated for a long
            // time" text rather than the no-location text.
            etaMin = formatLocationAge(driverTimeStamp, true);
        } else {
            showNoCarLocationBubble();
            return;
        }

        // An empty age removes a marker already on the map and skips the redraw.
        if (etaMarker != null && TextHelper.isEmpty(etaMin)) {
            etaMarker.remove();
            etaMarker = null;
        }
        if (!TextHelper.isEmpty(etaMin)) {

            // A fresh TextView is built each time because the marker icon is rendered from the
            // view when the marker is added.
            etaBubble = new TextView(getContext());
            etaBubble.setBackgroundResource(R.drawable.bg_eta_bubble);
            etaBubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            etaBubble.setTextColor(getResources().getColor(R.color.color_292d39));
            etaBubble.setGravity(Gravity.CENTER);
            etaBubble.setPadding(DensityUtil.dip2px(28), DensityUtil.dip2px(18),
                    DensityUtil.dip2px(28), DensityUtil.dip2px(18));


            // fromHtml renders the font tag that colours the minute count.
            etaBubble.setText(Html.fromHtml(etaMin));

            if (etaMarker != null) {
                etaMarker.remove();
            }

            // Anchor y of 0.2 places the bubble mostly below the driver point.
            etaMarker = mapView.getDdMap().addMarker(
                    new MarkerOptions2().setAnchor(0.5f, 0.2f).setZIndex(10).setIconFromView(mapView.getType(),
                            etaBubble).setFlat(
                            false).setPosition(latLng));
        }
    }

    private void showNoCarLocationBubble() {
        // Placed at the pickup with a centred anchor, since there is no driver point to attach to.
        LatLng latLng = rideEntity.getFrom_poi().newGetDDLatLng();
        String etaMin = "未获取到车辆位置";


        etaBubble = new TextView(getContext());
        etaBubble.setBackgroundResource(R.drawable.bg_eta_bubble);
        etaBubble.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        etaBubble.setTextColor(getResources().getColor(R.color.color_292d39));
        etaBubble.setGravity(Gravity.CENTER);
        etaBubble.setPadding(DensityUtil.dip2px(28), DensityUtil.dip2px(18),
                DensityUtil.dip2px(28), DensityUtil.dip2px(18));


        etaBubble.setText(Html.fromHtml(etaMin));

        if (etaMarker != null) {
            etaMarker.remove();
        }

        etaMarker = mapView.getDdMap().addMarker(
                new MarkerOptions2().setAnchor(0.5f, 0.5f).setZIndex(10).setIconFromView(mapView.getType(),
                        etaBubble).setFlat(
                        false).setPosition(latLng));

    }

    private String formatLocationAge(long time, boolean isDriver) {
        String etaMin;
        // Treats time as epoch milliseconds, as it is subtracted from currentTimeMillis. Example:
        // 270000 ms ago is 4 whole minutes, giving an orange "4分钟" line; under 120000 ms gives the
        // empty string; 10 to 30 minutes gives a fixed "earlier" text.
        long timeGap = System.currentTimeMillis() - time;
        if (timeGap < 2* 60 * 1000) {
            etaMin = "";
        } else if (timeGap < 10 * 60 * 1000) {
            etaMin = "<font color=\"#DF9900\">" + (timeGap / (60 * 1000)) + "分钟</font>前在这里";
        } else if (timeGap < 30 * 60 * 1000) {
            etaMin = "较早前在这里";
        } else if (isDriver) {

            etaMin = "车辆位置长时间未更新";

        } else {
            etaMin = "未获取到车辆位置";

        }
        return etaMin;
    }

    private void stopPolling() {
        polling = false;
        // Drops queued ticks as well as clearing the flag, so no tick runs after this call.
        if (pollHandler != null) {
            pollHandler.removeMessages(POLL_MESSAGE_WHAT);
        }

        if (etaMarker != null) {
            etaMarker.remove();
        }
    }

    /**
     * Safe to call repeatedly; the null check makes a second call a no-op.
     */
    private void removeWalkRoute() {
        if (walkRouteOverlay == null) {
            return;
        }
        walkRouteOverlay.remove();
        walkRouteOverlay = null;
    }

    @SuppressLint("HandlerLeak")
    public Handler pollHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == POLL_MESSAGE_WHAT) {
                if (polling) {
                    if(rideEntity.getDriver_user_info()!=null) {
                        LocationBean location = ImServiceBridge.INSTANCE.getLastLocation(rideEntity.getDriver_user_info().getCid());
                        if (location != null) {
                            driverLatLng = new LatLng(location.getLatitude(), location.getLongitude());
                            driverTimeStamp = location.getTimeStamp();
                        }
                    }
                    updateEtaBubble();
                    pollHandler.sendEmptyMessageDelayed(POLL_MESSAGE_WHAT, 5000);
                }else {
                    if (etaMarker != null) {
                        etaMarker.remove();
                    }
                }
            }
        }
    };


    /**
     * Snapshot of the last drawn state; the initial "" and -1 together with null POIs force a
     * redraw on the first call, and a null plan time never equals it, so it redraws every time.
     */
    public String lastPlanStartTime = "";
    public int lastPassengerStatus = -1;

    @Override
    public void initMapData() {
        if (rideEntity == null || mapView == null) {
            return;
        }
        // The effective status is the larger of passenger and driver status. Example: passenger
        // 30, driver 60 gives 60.
        int passengerStatus = rideEntity.getPassenger_status();
        if (passengerStatus < rideEntity.getDriver_status()) {
            passengerStatus = rideEntity.getDriver_status();
        }
        if (startPoi == null || destPoi == null
                || !startPoi.equals(rideEntity.getFrom_poi())
                || !destPoi.equals(rideEntity.getTo_poi())
                || lastPassengerStatus != passengerStatus
                || !lastPlanStartTime.equals(rideEntity.getPlan_start_time())) {

            lastPassengerStatus = passengerStatus;
            lastPlanStartTime = rideEntity.getPlan_start_time();
            startPoi = rideEntity.getFrom_poi();
            destPoi = rideEntity.getTo_poi();

            // 刷新路线
            if (startPoi != null && destPoi != null) {
                drawRouteAndMarkers(null, -1.0, -1.0, false);
                if (rideEntity != null && rideEntity.getBigStatus() == 20) {
                }
            }
        }
        // Runs on every call, even when the route was not redrawn, so driver tracking follows
        // status changes.
        resetDriverVM();
        refreshRoute();
        CameraParams cameraParams = new CameraParams();
        cameraParams.start = startPoi.newGetDDLatLng();
        cameraParams.end = destPoi.newGetDDLatLng();
        mapView.getDdMap().moveCamera(cameraParams);
    }

    @Override
    public int getRouteColor(boolean hasCommission) {
        // Active colours apply only while both statuses are below 70; hasCommission picks the
        // deeper blue.
        if (rideEntity.getPassenger_status() < 70&& rideEntity.getDriver_status() < 70) {
            return Color.parseColor(hasCommission ? "#FF7789FB" : "#FF90ACED");
        }
        return getResources().getColor(R.color.color_map_complete);
    }

    private void resetDriverVM() {
        // The my-location layer is enabled only for passenger status 10 to 59, driver status not
        // 90 and big status not 20.
        if (rideEntity == null || rideEntity.getPassenger_status() >= 60 || rideEntity.getPassenger_status() < 10
                || rideEntity.getDriver_status() == 90
                ||  rideEntity.getBigStatus() == 20) {
            return;
        }
        mapView.getDdMap().setMyLocationEnabled(true);
        mapView.getDdMap().setMyLocationStyle(MapHelper.createMyLocationStyle());

        // onRouteReady is empty in this class.
        onRouteReady();
    }


    @Override
    public void onRouteReady() {

    }


    @Override
    public LatLng[] getMapBounds() {
        int passengerStatus = rideEntity.getPassenger_status();
        MapPointEntity userPoint = LocationHelper.getInstance().buildMapPoint();
        // The walking line is cleared first, so it remains only if the status 30 branch redraws
        // it.
        removeWalkRoute();
        // The driver status overrides only when it is at least 70 and higher. Example: driver 70,
        // passenger 30 gives 70 and the default case; driver 40, passenger 30 stays 30.
        if (rideEntity.getDriver_status() >= 70 && passengerStatus < rideEntity.getDriver_status()) {
            passengerStatus = rideEntity.getDriver_status();
        }
        LatLng[] latLngs;
        switch (passengerStatus) {
            case 20:

                latLngs = computeBoundsOfPoints(startPoi, destPoi, userPoint);

                break;
            case 30:

                if (DateUtils2.minutesUntilNow(rideEntity.getPlan_start_time()) > 30 && rideEntity.getDriver_status() < 40) {
                    // A missing point gives distance 0, which fails the 10 km test and keeps the
                    // user point in the bounds.
                    double userPointToStartDis = userPoint == null || startPoi == null ? 0 : GeoUtils.getDistance(userPoint.getLatLng(), startPoi.getLatLng());
                    double userPointToDestDis = userPoint == null || destPoi == null ? 0 : GeoUtils.getDistance(userPoint.getLatLng(), destPoi.getLatLng());
                    // When the user is over 10 km from both pickup and destination, only those two
                    // are fitted, so the view is not stretched to the user.
                    if (userPointToStartDis > 10000 && userPointToDestDis > 10000) {
                        latLngs = computeBoundsOfPoints(startPoi, destPoi);
                    } else {
                        latLngs = computeBoundsOfPoints(startPoi, destPoi, userPoint);
                    }
                } else {
                    double userPointToStartDis = userPoint == null || startPoi == null ? 0 : GeoUtils.getDistance(userPoint.getLatLng(), startPoi.getLatLng());
                    double userPointToDestDis = userPoint == null || destPoi == null ? 0 : GeoUtils.getDistance(userPoint.getLatLng(),destPoi.getLatLng());
                    if (userPointToStartDis > 10000 && userPointToDestDis > 10000) {
                        latLngs = computeBoundsOfPoints(startPoi, destPoi);
                    } else {
                        // Otherwise the bounds use the user, pickup and driver point instead of
                        // the destination.
                        latLngs = computeBoundsOfPoints(userPoint,   startPoi,  driverPoint );
                    }
                }
                //更新步行路线
                if (autoLocate) {
                    DDLocation location = LocationHelper.getInstance().getLocation();
                    if (location != null) {
                        drawWalkRouteFrom(location.getLatLng());
                    }
                }
                break;
            case 60:

                // A latitude of zero or less is treated as no driver position, so the start is
                // used instead.
                if (driverPoint != null && driverPoint.getLatLng() != null && driverPoint.getLatLng().lat>0) {
                    latLngs = computeBoundsOfPoints(driverPoint, destPoi);
                } else {
                    latLngs = computeBoundsOfPoints(startPoi, destPoi);
                }
                break;
            default:
                latLngs = computeBoundsOfPoints(startPoi, destPoi);
                break;
        }


        return latLngs;
    }

    @Override
    public void showRides(RideEntity... rides) {
        if (rides == null || rides.length <= 0 || rides[0] == null) {
            return;
        }
        // Stored before the isAdded check, so a ride passed before attachment is still used by a
        // later initMapData.
        rideEntity = rides[0];
        if (!isAdded()) {
            return;
        }
        initMapData();
    }


    public PositionListener positionListener = new PositionListener() {
        @Override
        public void onPosMsgArrived(LocationBean pos) {
            if (mapView == null || mapView.getDdMap() == null)
                return;
            if (rideEntity.getDriver_user_info() == null) {
                return;
            }
            //接收的位置不为空
            if (pos == null || TextUtils.isEmpty(pos.getSid()) || TextUtils.isEmpty(rideEntity.getDriver_user_info().getCid())) {
                return;
            }
            Logger2.log("PMapFragment...." + pos.toString());
            //与司机编号不一致，没必要画了
            if (!checkDriverCid(pos.getSid())) {
                return;
            }

            updateDriverLocation(new LatLng(pos.getLatitude(), pos.getLongitude()));
        }
    };
    private boolean checkDriverCid(String sid) {
        if (sid == null) {
            return false;
        }
        // Only positions whose sender id equals the ride's driver cid update the map.
        return sid.equals(rideEntity.getDriver_user_info().getCid());
    }



    private void drawWalkRouteFrom(LatLng carFrom) {
        if (isInvalidPoint(carFrom, startPoi)) return;
        if (getActivity() == null || mapView == null) {
            return;
        }

        // Out of range, including under 50 m, the old line is removed rather than left stale.
        if (!isDistanceInRange(carFrom, startPoi.newGetDDLatLng())) {
            removeWalkRoute();
            return;
        }
        drawWalkRoute(carFrom) ;

    }

    private void drawWalkRoute(LatLng carFrom) {

        // A straight two-point line from the user to the pickup, replacing any previous line.
        ArrayList<LatLng> latLngs = new ArrayList<>(2);
        latLngs.add(carFrom);
        latLngs.add(startPoi.newGetDDLatLng());
        if (walkRouteOverlay != null) {
            walkRouteOverlay.remove();
        }
        walkRouteOverlay = mapView.getDdMap().addPolylineOptions(
                new StyledLineOptions(latLngs, R.drawable.didamap_icon_walk_route_a, 30, Color.TRANSPARENT,
                        Color.TRANSPARENT, 14));
    }

    public final boolean isDistanceInRange(LatLng carFrom, LatLng bigStart) {
        if (carFrom == null || bigStart == null) {
            return false;
        }
        // Both bounds are inclusive and distances use BD coordinates. Example: 30 m gives false,
        // 1500 m gives true, 2000 m gives true.
        double distance = GeoUtils.getDistance(carFrom.getBDLatLng(), bigStart.getBDLatLng());
        return 50.0 <= distance && 2000.0 >= distance;
    }

    private boolean isInvalidPoint(LatLng carFrom, MapPointEntity bigStart) {
        // Also rejects a pickup whose own coordinates are missing.
        return carFrom == null || bigStart == null || bigStart.getLatLng() == null;
    }


    public void setAutoLocate(boolean autoLocate) {
        // Takes effect on the next getMapBounds call; an existing line is not removed here.
        this.autoLocate = autoLocate;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        removeWalkRoute();
        // Unregistered here so position messages stop once the map view is gone.
        ImServiceBridge.INSTANCE.removePositionListener(false, positionListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Only queued ticks are dropped; polling stays true, but the loop resumes only when
        // startPolling runs again.
        if (pollHandler != null) {
            pollHandler.removeMessages(POLL_MESSAGE_WHAT);
        }
    }
}
