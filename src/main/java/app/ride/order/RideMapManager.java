/*
 * Drives the map for one ride: it builds the map view, frames the camera on the ride's points and
 * keeps re-framing it on a timer. The constructor reads the SDK kind from the ride info. For TX it
 * creates a Tencent-backed DiDaMapView, attaches it to the shared SctxManager route planner, moves
 * the camera over the ride's points and adds start and end markers once the map loads. zoomToSpan
 * is the common framing entry: DD rides go through fitRouteBounds or applyPadding, and TX rides go
 * through fitCamera, which hands the points to the route planner. A main-looper handler repeats
 * framing every 8 seconds while the static autoRefresh flag is on, and touches, status changes and
 * setVisible reschedule or cancel it.
 */
package app.ride.order;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MapExtraInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import app.core.MapSdk;
import app.core.location.LocationService;
import app.map.listener.MapClickListener;
import map.option.MarkerOptions2;
import app.navi.callback.CenterProvider;
import app.navi.callback.MapViewLifecycle;
import app.navi.callback.NaviController;

public class RideMapManager implements MapViewLifecycle, NaviController {

    /**
     * Identifies refresh ticks; the touch and status paths remove any queued tick before queuing a
     * new one 8 seconds out.
     */
    public static final int MSG_REFRESH = 1231;
    public View mapView;
    public volatile Marker startMarker;
    public volatile Marker wayMarker;
    /**
     * Only the end marker is kept, so updateEndPoint can remove it before adding a replacement,
     * while addMarkers leaves the start marker unreferenced.
     */
    public Marker endMarker;
    public volatile SimpleRideInfo rideInfo;
    public Rect padding;
    /**
     * Set by zoomToSpan when a passed padding differs from padding in both top and bottom; the
     * refresh tick frames with it in preference to padding.
     */
    public Rect lastPadding;
    public CenterProvider pointProvider;
    public Activity activity;
    public USE_SDK sdkType;
    public AtomicBoolean running = new AtomicBoolean(false);
    /**
     * Static, so it is shared by every RideMapManager: pauseAutoRefresh on one instance stops tick
     * framing in all of them until resumeAutoRefresh is called.
     */
    public static volatile boolean autoRefresh = true;
    public volatile LatLng lastLatLng;
    public IMarker routeMarker;
    /**
     * Bound to the main looper, so ticks run, and frame the map, on the UI thread whatever thread
     * sends the message.
     */
    public Handler refreshHandler = new Handler(Looper.getMainLooper()) {


        @Override
        public void handleMessage(@NonNull Message msg) {
            // The begin and end calls bracket the whole handler body and have to stay paired
            // around any code added here.
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            super.handleMessage(msg);
            if (msg.what == MSG_REFRESH) {
                if (isAutoRefresh()) {
                    if (lastPadding != null) {
                        zoomToSpan(lastPadding);
                    } else {
                        zoomToSpan(padding);
                    }
                }
                // The tick reschedules itself even while autoRefresh is false, so framing restarts
                // within 8 seconds of resumeAutoRefresh. It stops rescheduling only when rideInfo
                // is null, which is the case after release, or when businessType is 1.
                if (rideInfo != null && rideInfo.businessType != 1) {
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, 8 * 1000);
                }
            }
            AsynchronousInstrumentation.handlerMessageEnd();

        }
    };

    public RideMapManager(SimpleRideInfo rideInfo, MapExtraInfo mapExtraInfo, Activity activity, Rect padding) {
        this.activity = activity;
        this.rideInfo = rideInfo;
        // setPadding runs before sdkType is assigned, so sdkType is still null here and the DD
        // zoom in setPadding does not run from the constructor.
        setPadding(padding);
        sdkType = rideInfo.use_sdk;
        MapSdk.getInstance()
                  .log(LogSource.SCTX, LogLevel.INFO, "SCMapManager init,use_sdk:" + sdkType);
        if (sdkType == USE_SDK.TX) {
            DiDaMapView mapView = new DiDaMapView(this.activity, TYPE.TENCENT, mapExtraInfo);
            fitCamera(padding, false);
            SctxManager.getInstance().getRoutePlanner().attachMapView(mapView, rideInfo);
            mapView.getDdMap().addMapStatusListener(new MapClickListener() {
                @Override
                public void onMapTouchEvent(MotionEvent event) {
                    super.onMapTouchEvent(event);
                    // Each finger-down cancels the queued tick and queues a new one 8 seconds
                    // later, so the camera is not re-framed while the user pans. A tap at 0 s and
                    // another at 5 s push the next framing to 13 s.
                    if (event != null && event.getAction() == MotionEvent.ACTION_DOWN) {
                        refreshHandler.removeMessages(MSG_REFRESH);
                        refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, 8 * 1000);
                    }
                }
            });
            this.mapView = mapView;
            // The DiDaMapView was built with TYPE.TENCENT, and its real view is cast to the
            // Tencent MapView so the code can use that SDK's camera and marker calls.
            final MapView tencentMapView = (MapView) mapView.getRealMapView();
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngs = new ArrayList<>();
            IMapPoint startPoint = null;
            // A single ride frames its start and end. A car-sharing ride frames the first order
            // point and the processed device location, and centers the camera on that order point.
            if (!rideInfo.isCarSharing) {
                latLngs.add(rideInfo.getSingleStartPoint().getLatLng().getTX());
                latLngs.add(rideInfo.getSingleEndPoint().getLatLng().getTX());
            } else {
                IMapPoint point = ((DiDaWayPointInfo) SctxManager.getInstance().getRideState().getOrderPoints().get(0))
                        .getMapPoint();
                DDLocation location = LocationService.getInstance().getProcessedLocation();
                startPoint = point;
                latLngs.add(point.getLatLng().getTX());
                if (location != null) {
                    latLngs.add(location.getLatLng().getTX());
                }
            }
            // A car-sharing ride with no processed location yields only one point, so the
            // constructor returns here. There is then no camera move and no map-loaded callback,
            // so addMarkers never runs for this instance.
            if (latLngs.size() < 2) {
                return;
            }
            LatLngBounds latLngBounds = new LatLngBounds.Builder().include(latLngs).build();
            //设置腾讯地图的可视区域.第三个参数为安全边界
            tencentMapView.getMap().moveCamera(CameraUpdateFactory.newLatLngBoundsWithMapCenter(
                    latLngBounds, rideInfo.isCarSharing ? startPoint.getLatLng().getTX() : rideInfo
                            .getSingleStartPoint().getLatLng().getTX(), 100));

            // Markers are added only after the map has loaded, and the camera is then fitted again
            // without animation.
            tencentMapView.getMap().setOnMapLoadedCallback(new TencentMap.OnMapLoadedCallback() {

                @Override
                public void onMapLoaded() {
                    addMarkers(tencentMapView);
                    fitCamera(padding, false);

                }
            });
        }
    }

    /**
     * Any exception thrown while reading the start or end point is printed and logged as an SCTX
     * init error instead of being propagated.
     */
    private void validateRide() {
        try {
            if (mapView == null || rideInfo == null || rideInfo.getSingleStartPoint() == null || rideInfo
                    .getSingleEndPoint() == null) {
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            MapSdk.getInstance()
                      .log(LogSource.SCTX, LogLevel.ERROR,
                              "SCMapManager init sdk error:" + e.toString());
        }

    }

    /**
     * Returns false for any view that is not a DiDaMapView, including a null view after release.
     */
    public boolean isTrafficVisible() {
        if (mapView instanceof DiDaMapView) {
            return ((DiDaMapView) mapView).getDdMap().isTrafficEnabled();
        }
        return false;

    }

    public View getMapView() {
        return mapView;
    }

    public void setSdkGd() {
        USE_SDK sdk = USE_SDK.GD;
    }

    public void removeRouteMarker() {
        if (routeMarker != null) {
            routeMarker.remove();
        }
    }

    public void applyGaodeSdk() {
        USE_SDK sdk = USE_SDK.GD;
    }

    public void toggleTraffic() {
        if (mapView instanceof DiDaMapView) {
            final boolean isVisible = !((DiDaMapView) mapView).getDdMap().isTrafficEnabled();
            ((DiDaMapView) mapView).getDdMap().setTrafficEnabled(isVisible);

        }

    }

    /**
     * Performs the same flip as toggleTraffic but returns the new state: true when traffic was off
     * and is now on. It also returns false when there is no DiDaMapView.
     */
    public boolean toggleTrafficState() {
        if (mapView instanceof DiDaMapView) {
            final boolean isVisible = !((DiDaMapView) mapView).getDdMap().isTrafficEnabled();
            ((DiDaMapView) mapView).getDdMap().setTrafficEnabled(isVisible);
            return isVisible;

        }
        return false;
    }

    @Override
    public void onStart() {
        zoomToSpan(padding);
    }

    /**
     * True only for businessType 1. For such rides, addMarkers and the DD branch of updateEndPoint
     * skip their work, and the refresh tick does not reschedule.
     */
    private boolean isCharterRide() {
        return rideInfo != null && rideInfo.businessType == 1;
    }

    /**
     * Acts only for DD rides on a DiDaMapView, and passes the location from SctxManager on as it
     * is, even when that location is null.
     */
    public void updateLocationMarker(int height) {
        DDLocation location = SctxManager.getInstance().getCurrentLocation();
        if (mapView instanceof DiDaMapView) {
            if (sdkType == USE_SDK.DD) {
                ((DiDaMapView) mapView).getDdMap().updateLocationWithAccuracy(height, location, 1);
            }
        }
    }

    public void pauseAutoRefresh() {
        //状态改为手动策略
        autoRefresh = false;
    }

    public void resumeAutoRefresh() {
        autoRefresh = true;
    }

    /**
     * Pauses the map view and the shared route planner; the null check covers an SctxManager that
     * has no planner.
     */
    @Override
    public void stop() {
        if (mapView instanceof DiDaMapView) {
            ((DiDaMapView) mapView).pause();
        }
        if (SctxManager.getInstance().getRoutePlanner() != null) {
            SctxManager.getInstance().getRoutePlanner().pause();
        }
    }

    @Override
    public void onPause() {

    }

    /**
     * The start marker is added without being stored, so this class cannot remove it later, while
     * the end marker is kept in endMarker. Each marker is skipped when its point or LatLng is
     * null.
     */
    private void addMarkers(MapView mapView) {
        if (isCharterRide()) {
            return;
        }
        TencentMap map = mapView.getMap();
        if (rideInfo != null && rideInfo.getSingleStartPoint() != null && rideInfo
                .getSingleStartPoint().getLatLng() != null) {
            BitmapDescriptor startPoint =
                    BitmapDescriptorFactory.fromBitmap(
                            SctxManager.getInstance()
                                       .getStartIcon());
            map.addMarker(new MarkerOptions()
                    .position(rideInfo.getSingleStartPoint().getLatLng()
                                      .getTX()).level(10).flat(false)
                    .anchor(0.5f, 0.5f).icon(startPoint));
        }
        if (rideInfo != null && rideInfo.getSingleEndPoint() != null && rideInfo
                .getSingleEndPoint().getLatLng() != null) {
            BitmapDescriptor startPoint =
                    BitmapDescriptorFactory.fromBitmap(
                            SctxManager.getInstance()
                                       .getEndIcon());
            endMarker = map.addMarker(new MarkerOptions()
                    .position(rideInfo.getSingleEndPoint().getLatLng()
                                      .getTX()).level(10).flat(false)
                    .anchor(0.5f, 0.5f).icon(startPoint));
        }

    }


    /**
     * Stores the padding used by later framing; only DD rides are framed right away.
     */
    public void setPadding(Rect padding) {
        this.padding = padding;
        if (sdkType == USE_SDK.DD) {

            zoomToSpan(padding);
        }
    }

    public void applyPadding(Rect padding) {

    }

    public void onPaddingChanged(Rect padding) {
        if (padding == null && this.padding == null) {
            return;
        }

    }

    public void onReset(){

    }

    public void onFocusChanged(boolean isFocus) {

    }

    /**
     * Writes the status into the shared ride info, so rideInfo must be non-null, which rules out
     * calls after release. Statuses 1 and 3 restart the 8-second tick and frame the camera at
     * once, and any exception from that is swallowed.
     */
    public void onStatusChanged(int status) {
        rideInfo.status = status;

        if (rideInfo.status == 3
                || rideInfo.status == 1) {
            try {
                refreshHandler.removeMessages(MSG_REFRESH);
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, 8 * 1000);
                zoomToSpan(padding);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Resumes the map view, and resumes the route planner only for a TX ride whose info is still
     * set.
     */
    @Override
    public void destroy() {
        if (mapView instanceof DiDaMapView) {
            ((DiDaMapView) mapView).resume();
        }
        if (SctxManager.getInstance().getRoutePlanner() != null && rideInfo != null && rideInfo.use_sdk == USE_SDK.TX) {
            SctxManager.getInstance().getRoutePlanner().resume();
        }
    }

    /**
     * After this, the next refresh tick finds rideInfo null and queues no further tick.
     */
    public void release() {
        removeRouteMarker();
        onReset();
        mapView = null;
        activity = null;
        rideInfo = null;
    }

    /**
     * Acts only when the ride has way infos, and the new point becomes the end of the first one.
     */
    public void updateEndPoint(IMapPoint point) {
        MapSdk.getInstance()
                  .log(LogSource.SCTX, LogLevel.INFO, "SCMapManager forceUpdateEndPoint,current sdk:" + sdkType);

        if (rideInfo != null && rideInfo.getWayInfos() != null && !rideInfo.getWayInfos().isEmpty()) {
            WayInfo wayInfo = (WayInfo) rideInfo.getWayInfos().get(0);
            wayInfo.setEnd(point);
            // DD rides re-frame unless businessType is 1; TX rides replace the end marker and
            // refit without animation.
            if (sdkType == USE_SDK.DD) {
                if (mapView != null) {
                    if (!isCharterRide()) {
                        zoomToSpan(padding);

                    }
                }
            }

            if (sdkType == USE_SDK.TX) {
                if (rideInfo != null && rideInfo.getSingleEndPoint() != null && rideInfo.getSingleEndPoint()
                        .getLatLng() != null) {
                    if (endMarker != null) {
                        endMarker.remove();
                    }
                    BitmapDescriptor startPoint =
                            BitmapDescriptorFactory.fromBitmap(
                                    SctxManager.getInstance()
                                               .getEndIcon());

                    MarkerOptions options1 = new MarkerOptions()
                            .position(rideInfo.getSingleEndPoint().getLatLng()
                                              .getTX()).level(10).flat(false)
                            .anchor(0.5f, 0.5f).icon(startPoint);
                    // Reaches the Tencent map through the DiDaMapView, so this needs mapView to
                    // still be set, as it is before release.
                    endMarker = ((MapView) ((DiDaMapView) getMapView()).getRealMapView()).getMap()
                                                                                         .addMarker(options1);


                }
                fitCamera(padding, false);
            }

            // The tracked event carries the SDK code from getSdkCode, for example 3 for TX, along
            // with the business status and the station flag. Service type 0 selects the first
            // event name and any other type selects the second.
            HashMap<String, Object> extra = new HashMap<>();
            extra.put("type", getSdkCode(sdkType));
            extra.put("status", rideInfo.businessStatus);
            extra.put("isStation", rideInfo.isStation);
            String name = null;
            if(SctxManager.getInstance().getServiceType() == 0){
                name = "sjd_czc_sctx_update_point";
            }else {
                name = "ckd_service_sfc_driver_sctx_update_end_point";
            }
            MapSdk.getInstance().trackEvent(name, extra);
        }
    }


    /**
     * Maps GD to 2, DD to 0, TX to 3 and BD to 1, and any other constant keeps 0. Switching on a
     * null sdk throws NullPointerException, so sdkType must be set before this is called.
     */
    private int getSdkCode(USE_SDK sdk) {
        int code = 0;
        switch (sdk) {
            case GD:
                code = 2;
                break;
            case DD:
                code = 0;
                break;
            case TX:
                code = 3;
                break;
            case BD:
                code = 1;
                break;
        }
        return code;
    }

    /**
     * Ignores its argument and only cancels the queued tick. Ticks resume only when a touch, or a
     * status change to 1 or 3, queues one again.
     */
    @Override
    public void setVisible(boolean visible) {
        refreshHandler.removeMessages(MSG_REFRESH);
    }

    public void setMapType(int mapType) {
        if (mapView instanceof DiDaMapView) {
            ((DiDaMapView) mapView).getDdMap().setMapType(mapType);
        }
    }

    /**
     * Reads the shared static flag, so the answer is the same for every instance.
     */
    public static boolean isAutoRefresh() {
        return autoRefresh;
    }

    public void setPointProvider(CenterProvider pointProvider) {
        this.pointProvider = pointProvider;
    }

    /**
     * Tears down rather than starts. For TX it destroys the route planner; it then resets the
     * shared route drawer, destroys the map view and drops the start and way marker references.
     */
    @Override
    public void start() {
        if (sdkType != null && sdkType == USE_SDK.TX) {
            if (SctxManager.getInstance().getRoutePlanner() != null) {
                SctxManager.getInstance().getRoutePlanner().destroy();
            }
        }
        if (SctxManager.getInstance().getRideState() != null
                && SctxManager.getInstance().getRideState().routeDrawer != null) {
            SctxManager.getInstance().getRideState().routeDrawer.reset();
        }
        if (mapView instanceof DiDaMapView) {
            ((DiDaMapView) mapView).destroy();
            if (startMarker != null) {
                startMarker = null;
            }
            if (wayMarker != null) {
                wayMarker = null;
            }
        }
    }

    public void onCreate() {
        if (mapView instanceof DiDaMapView) {
            ((DiDaMapView) mapView).onCreate(activity, null);
        }
    }

    /**
     * Resumes the map view and the TX route planner (the body of destroy()).
     */
    public void onResume() {
        destroy();
    }

    /**
     * Destroys the route planner, the drawn route and the map view (the body of start()).
     */
    public void onDestroy() {
        start();
    }

    public void setLastLatLng(LatLng latLng) {
        this.lastLatLng = latLng;
    }

    /**
     * A null padding falls back to the stored padding. lastPadding is replaced only when both top
     * and bottom differ: with stored (0,100,0,200), a padding of (0,150,0,300) is remembered but
     * (0,100,0,300) is not. That comparison reads this.padding outside the try, so a non-null
     * padding needs a stored one as well.
     */
    public void zoomToSpan(Rect padding) {
        if (padding == null && this.padding == null) {
            return;
        }
        if (padding == null) {
            padding = this.padding;
        }
        if (padding.top != this.padding.top
                && padding.bottom != this.padding.bottom) {
            lastPadding = padding;
        }
        try {
            // A DD ride in focus at status 2 fits its route points, and any other DD ride goes to
            // applyPadding. A TX ride refits the camera with animation. Exceptions here are
            // logged, not thrown.
            if (sdkType == USE_SDK.DD) {
                if (rideInfo.isFocus) {
                    if (rideInfo.status == 2) {
                        fitRouteBounds(padding);
                    } else {
                        applyPadding(padding);
                    }
                } else {
                    applyPadding(padding);
                }
            } else if (sdkType == USE_SDK.TX) {
                fitCamera(padding, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
            MapSdk.getInstance()
                      .log(LogSource.SCTX, LogLevel.ERROR,
                              "SCMapManager zoomToSpan error happened:" + e.toString());
        }
    }

    public void fitRouteBounds(Rect padding) {
        // Needs an end point with a latitude, yet it frames the start point, the center provider's
        // point and the current location, adding the latter two only when they are present.
        if (mapView instanceof DiDaMapView) {
            if (rideInfo == null || rideInfo.getSingleEndPoint() == null || rideInfo
                    .getSingleEndPoint().getLatitude() == null) {
                return;
            }
            DiDaMapView diDaMapView = (DiDaMapView) mapView;
            ArrayList<LatLng> ps = new ArrayList<>();
            ps.add(rideInfo.getSingleStartPoint().getLatLng());
            if (pointProvider != null && pointProvider.getCenter() != null) {
                ps.add(pointProvider.getCenter());
            }
            DDLocation xLocation = SctxManager.getInstance().getCurrentLocation();
            if (xLocation != null) {
                ps.add(xLocation.getLatLng());
            }
            diDaMapView.getDdMap().zoomToSpan(ps, true, padding.left, padding.right,padding.top, padding.bottom);
        } else if (sdkType == USE_SDK.DD) {
            List<LatLng> ps = new ArrayList<>();
            List<WayInfo> wayInfoList;
            LatLng startPoint = null;
            LatLng endPoint = null;
            if (rideInfo != null && (wayInfoList = rideInfo.getWayInfos()) != null && wayInfoList.size() > 0) {
                for (int i = 0; i < wayInfoList.size(); i++) {
                    startPoint = wayInfoList.get(i).getStart().getLatLng();
                    endPoint = wayInfoList.get(i).getEnd().getLatLng();
                }
            }
            if (startPoint != null && endPoint != null) {
                ps.add(startPoint);
            }
            if (pointProvider != null && pointProvider.getCenter() != null) {
                ps.add(pointProvider.getCenter());
            }
            DDLocation xLocation = SctxManager.getInstance().getCurrentLocation();
            if (xLocation != null) {
                ps.add(xLocation.getLatLng());
            }
            if (getMapView() == null) {
                return;
            }
        }
    }


    /**
     * Clears everything on the DiDaMapView before adding the start marker and the optional end
     * marker, then zooms to fit those points. rideInfo and its start point must both be set.
     */
    public void drawRoute(Rect padding) {
        if (mapView instanceof DiDaMapView) {
            final DiDaMapView diDaMapView = (DiDaMapView) mapView;
            diDaMapView.getDdMap().clear();
            diDaMapView.getDdMap()
                       .addMarker(new MarkerOptions2().setIcon(diDaMapView.getType(),
                               SctxManager.getInstance().getIconProvider().getStartPointIcon())
                               .setPosition(rideInfo.getSingleStartPoint().getLatLng()));
            if (rideInfo.getSingleEndPoint() != null) {
                diDaMapView.getDdMap()
                           .addMarker(new MarkerOptions2().setIcon(diDaMapView.getType(),
                                   SctxManager.getInstance().getIconProvider().getEndPointIcon())
                                   .setPosition(rideInfo.getSingleEndPoint().getLatLng()));
            }

            ArrayList<LatLng> latLngs = new ArrayList<>();
            latLngs.add(rideInfo.getSingleStartPoint().getLatLng());
            if (rideInfo.getSingleEndPoint() != null) {
                latLngs.add(rideInfo.getSingleEndPoint().getLatLng());
            }
            SctxManager.getInstance().getCurrentLocation();
            diDaMapView.getDdMap()
                       .zoomToSpan(latLngs, true, padding.left, padding.right,padding.top, padding.bottom);
        }
    }

    public void onLocationUpdate(LatLng point) {
    }
    // 适配地图
    public void fitCamera(Rect padding, boolean animate) {
        // A null padding skips framing entirely, unlike zoomToSpan, which falls back to the stored
        // padding.
        if (padding == null) {
            return;
        }
        try {
            ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> ps = new ArrayList<>();
            com.tencent.tencentmap.mapsdk.maps.model.LatLng startPoint = null;
            com.tencent.tencentmap.mapsdk.maps.model.LatLng endPoint = null;
            // The last way info supplies the start and end, because the loop overwrites both; with
            // three way infos, the third one wins. With no way infos, the processed location is
            // the start and the first order point is the end, which needs the order point list to
            // be non-empty.
            if (rideInfo != null) {
                List<WayInfo> wayInfoList;
                if ((wayInfoList = rideInfo.getWayInfos()) != null && wayInfoList.size() > 0) {
                    for (int i = 0; i < wayInfoList.size(); i++) {
                        startPoint = wayInfoList.get(i).getStart().getLatLng().getTX();
                        endPoint = wayInfoList.get(i).getEnd().getLatLng().getTX();
                    }
                } else {
                    List<DiDaWayPointInfo> points = SctxManager.getInstance()
                                                               .getRideState()
                                                               .getOrderPoints();
                    IMapPoint point = points.get(0).getMapPoint();
                    DDLocation location = LocationService.getInstance().getProcessedLocation();
                    if (location != null) {
                        startPoint = location.getLatLng().getTX();
                    }
                    endPoint = point.getLatLng().getTX();
                }
            }

            // A ride not in focus frames both points. A ride in focus frames only the start up to
            // status 2 and only the end above it, so at status 3 the camera centers on the end
            // point alone.
            if (rideInfo != null) {
                if (!rideInfo.isFocus) {
                    if (startPoint != null) {
                        ps.add(startPoint);
                    }
                    if (endPoint != null) {
                        ps.add(endPoint);
                    }
                } else if (rideInfo.status <= 2) {
                    if (startPoint != null) {
                        ps.add(startPoint);
                    }
                } else if (endPoint != null) {
                    ps.add(endPoint);
                }
            } else {
                if (startPoint != null) {
                    ps.add(startPoint);
                }
                if (endPoint != null) {
                    ps.add(endPoint);
                }
            }

            // The points, padding and animate flag go to the shared route planner. With no planner
            // nothing moves, and any exception is printed and swallowed.
            if (SctxManager.getInstance().getRoutePlanner() != null) {
                SctxManager.getInstance().getRoutePlanner().fitCamera(ps, padding, animate);
            }
        } catch (Exception exp) {
            exp.printStackTrace();
        }
    }

    @Override
    public void onStop() {

    }

    @Override
    public void attachTo(ViewGroup container) {
        // Only DD rides are framed here, using the stored padding.
        if (sdkType == USE_SDK.DD) {
            zoomToSpan(padding);
        }
    }

    @Override
    public void attachTo(ViewGroup container, Rect paddingCopy) {

        // A null padding becomes 20 on every side.
        if (paddingCopy == null) {
            paddingCopy = new Rect(20, 20, 20, 20);
        }
        // A GD ride that is not in focus draws its route one second later, on a Handler bound to
        // the calling thread's looper. The GD checks read rideInfo, so it must be set.
        if (sdkType == USE_SDK.GD) {
            if (rideInfo.isFocus) {

            } else {
                final Rect routePadding = paddingCopy;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        drawRoute(routePadding);
                    }
                }, 1000);
            }
        } else if (sdkType == USE_SDK.DD) {

        }
        // A GD ride at status 2 is also framed right away with the same padding.
        if (sdkType == USE_SDK.GD
                && rideInfo.status == 2) {
            zoomToSpan(paddingCopy);
        }
    }
}
