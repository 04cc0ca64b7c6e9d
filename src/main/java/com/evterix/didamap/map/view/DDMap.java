/*
 * Wraps an AbstractLocationPresenter behind the MapApi2 interface, forwarding nearly every call to
 * that delegate and answering with a no-op, null or false when there is none. Camera moves are
 * built as MapStatus objects and handed to setInfoWindowAdapter, and fitting a route falls back to
 * a single-point camera move. Route requests go to RoutePlanner first when MapManager enables
 * custom planning and the caller did not ask for the server. If the planner fails, they drop back
 * to the delegate's SDK planning, and GlobalMapDataTracker counts planner successes and failures.
 * MapStatusBridge adapts a MapStatusListener to the presenter's MapInteractionListener events.
 */
package com.evterix.didamap.map.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.model.MyNetworkLocationAccuracyStyle;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.model.RouteRoadNameStyle;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.routeplan.RoutePlanner;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.evterix.didamap.util.GlobalMapDataTracker;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import infowindow.InfoWindowProvider;
import app.listener.LocationCallback;
import app.map.api.MapApi2;
import app.map.api.MapLayer;
import app.map.api.MapLayerParam;
import app.map.api.MapMarker;
import app.map.listener.BitmapCallback;
import app.map.listener.MapInteractionListener;
import app.map.listener.RouteResultCallback;
import app.map2.AbstractLocationPresenter;
import app.map4.ArrowOptions;
import app.map4.BrokenLineBuilder;
import app.map4.CircleOptions2;
import app.map4.MapSettingsBuilder;
import map.option.MarkerOptions2;
import app.map4.StrokeBuilder;
import app.map4.StyledLineOptions;
import app.map4.TrafficLineOptions;
import app.poi.RecommendStrategy;
import app.route.MapLatLng;
import overlay.MapImageOverlay;
import map.geo.TrafficInfo;
import manager.MapManager;
import map.callback.AnimationCallback;
import map.callback.MapStatusListener;
import map.search.source.CameraParams;
import navigation.MarkerClickListener;
import search.source.MapStatus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * DiDaMapView builds one of these around the same presenter it shows; delegate and type are public
 * and not final, so callers can read or swap them directly.
 */
public class DDMap implements MapApi2 {
    /**
     * 主地图
     */
    public static final int MODE_PRIMARY = 1;
    /**
     * 辅助小地图
     */

    public static final int MODE_SECONDARY = 2;
    /**
     * 还需要保存画的多折线
     */
    public Map<String, List<MapMarker>> polylines = new ConcurrentHashMap<>();
    /**
     * 还需要保存添加的Marker
     */
    public Map<String, IMarker> markers = new ConcurrentHashMap<>();
    /**
     * The forwarding methods check this for null, so a DDMap without a presenter does nothing and
     * returns null, false or Boolean.FALSE instead of throwing.
     */
    public AbstractLocationPresenter delegate;
    /**
     * The map implementation kind, fed to computeScale when a camera move is built; DiDaMapView
     * passes the type it actually resolved, which may be MapManager's default rather than the one
     * requested.
     */
    public TYPE type;

    public DDMap(AbstractLocationPresenter delegate, TYPE type) {
        this.delegate = delegate;
        this.type = type;
    }

    public TYPE getType() {
        return type;
    }

    /**
     * This only asks the presenter to clear its listeners and does not destroy the presenter;
     * DiDaMapView.onDestroy calls this first and then destroys the presenter.
     */
    public void recycle2() {
        if (delegate != null) {
            delegate.clearListeners();
        }
    }

    /**
     * Detaches the listeners, as recycle2 does, before the view is destroyed.
     */
    public void release() {
        recycle2();
    }

    /**
     * The presenter's recycle animates the camera one zoom level in.
     */
    public void zoomIn() {
        recycle();
    }

    /**
     * Reads the presenter's context field, or returns null when there is no delegate.
     */
    public Context getContext() {
        return delegate != null ? delegate.context : null;
    }

    @Override
    public void clear() {
        if (delegate != null) {
            delegate.clear();
        }
    }

    @Override
    public void recycle() {
        if (delegate != null) {
            delegate.recycle();
        }
    }

    @Override
    public void setOnMapListener(InfoWindowProvider infoWindowProvider) {
        if (delegate != null) {
            delegate.setOnMapListener(infoWindowProvider);
        }
    }


    @Override
    public boolean isMapLoaded() {
        if (delegate != null) {
            return delegate.isMapLoaded();
        }
        return false;
    }


    @Override
    public void setOnMapClickListener(MapSettingsBuilder settings) {
        if (delegate != null) {
            delegate.setOnMapClickListener(settings);
        }
    }

    /**
     * Applies the logo position, scale and margins and the scroll-gesture switch of the builder.
     */
    public void applySettings(MapSettingsBuilder settings) {
        setOnMapClickListener(settings);
    }

    /**
     * 定位移动地图中心点
     *
     * @param latLng
     */
    public void moveToLocation(LatLng latLng) {
        // Passes zoom level 0, and moveToLocationWithZoom always animates.
        moveToLocationWithZoom(latLng, 0);
    }

    /**
     * 定位移动地图中心点 并缩放
     *
     * @param latLng
     */
    public void moveToLocationWithZoom(LatLng latLng, int zoomLevel) {
        // Always animated; call animateToLocation directly for an instant jump.
        animateToLocation(latLng, zoomLevel, true);
    }

    /**
     * Builds a MapStatus carrying only location, scale and the animate flag and sends it down the
     * same camera path as setMapStatus; the scale comes from computeScale for this map's type and
     * the requested zoom level.
     */
    public void animateToLocation(LatLng latLng, int zoomLevel, boolean animation) {

        float scale = computeScale(type, zoomLevel);
        MapStatus info = new MapStatus();
        info.location = latLng;
        info.scale = scale;
        info.animate = animation;
        setInfoWindowAdapter(info);
    }

    /**
     * 展示自身位置信息
     *
     * @param locationType
     * @param location
     */
    @Override
    public void setLocationDirection(int locationType, DDLocation location) {
        // The accuracy is fixed at 10 here; updateLocationWithAccuracy lets a caller pass another
        // value.
        if (delegate != null) {
            delegate.updateLocationWithAccuracy(locationType, location, 10);
        }
    }

    @Override
    public void setInfoWindowAdapter(MapStatus info) {
        // Despite the name, this receives the camera status built by animateToLocation and
        // moveCamera.
        if (delegate != null) {
            delegate.setInfoWindowAdapter(info);
        }
    }


    @Override
    public MapStatus getInfoWindowAdapter() {
        // Returns null without a delegate; getMapStatus returns exactly this value.
        return delegate != null ? delegate.getInfoWindowAdapter() : null;
    }

    /**
     * Moves the camera to the given status; the same call as setInfoWindowAdapter.
     */
    public void setMapStatus(MapStatus status) {
        setInfoWindowAdapter(status);
    }

    /**
     * Moves the camera to the target and zoom, with the target placed at the screen point when
     * one is given.
     */
    public void moveCamera(CameraParams params) {
        // A null params is ignored rather than moving to some default position.
        if (params == null) {
            return;
        }
        MapStatus status = new MapStatus();
        // Only target, zoom and centerPoint are set; location, scale and animate keep MapStatus's
        // defaults, unlike the status built in animateToLocation.
        status.target = params.target;
        status.zoom = params.zoom;
        status.centerPoint = params.screenPoint;
        setMapStatus(status);
    }

    /**
     * The current camera status, or null without a delegate.
     */
    public MapStatus getMapStatus() {
        return getInfoWindowAdapter();
    }

    @Override
    @Deprecated
    public void showInfoWindow(View imageView, LatLng latLng, int offsetX, int offsetY) {
        if (delegate != null) {
            delegate.showInfoWindow(imageView, latLng, offsetX, offsetY);
        }
    }

    @Override
    public MapMarker addStyledRoute(List<LatLng> mapLatlngList, int type, Bitmap bitmap, int width,
            boolean fillType, List<Integer> colors, boolean smooth,
            List<PolylineOptions.SegmentText> texts, RouteRoadNameStyle style) {
        return delegate != null ? delegate.addStyledRoute(mapLatlngList, type, bitmap, width,
                fillType, colors, smooth, texts, style) : null;
    }


    @Override
    public MapMarker addTexturedRoute(final List<LatLng> mapLatlngList, int resArrowId, Bitmap bitmap, int width) {
        return delegate != null ? delegate.addTexturedRoute(mapLatlngList, resArrowId, bitmap, width) : null;
    }

    @Override
    public MapMarker addRoute(RouteEntity route, TrafficLineOptions options) {
        return delegate != null ? delegate.addRoute(route, options) : null;
    }

    @Override
    public ISuggestionSearch getSuggestionSearch() {
        return delegate != null ? delegate.getSuggestionSearch() : null;
    }

    @Override
    public RecommendStrategy getRouteSearch() {
        return delegate != null ? delegate.getRouteSearch() : null;
    }


    @Override
    public void requestRoute(boolean fromServer, List<ReqWayPoint> orderLocations, String jarvisToken
            , Long departureTime, final RouteResultCallback callback) {
        // The custom planner is used only when MapManager enables it and fromServer is false;
        // fromServer true always goes straight to the presenter's planning.
        if (MapManager.getInstance().isCustomRoutePlanEnabled() && !fromServer) {

            RoutePlanner.INSTANCE.requestRouteByPoints(orderLocations, jarvisToken, departureTime,
                    new RouteResultCallback() {
                        @Override
                        public void success(final ArrayList<RouteEntity> arrayList) {
                            // Results pass through to the caller unchanged, and then the planner
                            // success counter is incremented.
                            callback.success(arrayList);
                            GlobalMapDataTracker tracker = GlobalMapDataTracker.Companion.getInstance();
                            tracker.incrementAi();
                        }

                        @Override
                        public void failed(final int retCode, final String msg) {
                            // On planner failure the same request is retried through the presenter
                            // with the original callback, so the caller gets the SDK result; the
                            // planner's retCode and msg are not passed on.
                            if (delegate != null) {
                                delegate.requestRoute(fromServer, orderLocations, jarvisToken, departureTime, callback);
                                GlobalMapDataTracker tracker = GlobalMapDataTracker.Companion.getInstance();
                                tracker.incrementAiFail();
                            }
                        }
                    });
        } else {
            if (delegate != null) {
                delegate.requestRoute(fromServer, orderLocations, jarvisToken, departureTime, callback);
            }
        }
    }

    @Override
    public void requestRouteBetween(boolean fromServer, ReqWayPoint fromPoint, ReqWayPoint toPoint,
            String jarvisToken, Long departureTime, final RouteResultCallback callback) {
        // Follows the same planner-first rule as requestRoute, but the two end points are
        // validated before any planning.
        if (MapManager.getInstance().isCustomRoutePlanEnabled() && ! fromServer) {
            // Both points must exist and have strictly positive latitude and longitude; for
            // example, a toPoint with lat 0 fails at once with code -1 and "params error", without
            // falling back to the presenter. The callback must be non-null here.
            if (fromPoint == null || toPoint == null || fromPoint.getLat() <= 0 || fromPoint.getLng() <= 0 ||
                    toPoint.getLat() <= 0 || toPoint.getLng() <= 0) {
                callback.failed(-1, "params error");

                return;
            }
            RoutePlanner.INSTANCE.requestRoute(fromPoint, toPoint, jarvisToken, departureTime,
                    new RouteResultCallback() {

                        @Override
                        public void success(final ArrayList<RouteEntity> arrayList) {
                            callback.success(arrayList);
                            GlobalMapDataTracker tracker = GlobalMapDataTracker.Companion.getInstance();
                            tracker.incrementAi();
                        }

                        @Override
                        public void failed(int retCode, String msg) {
                            // A planner failure retries the same pair through the presenter and
                            // counts a planner failure; the planner's code and message are
                            // dropped.
                            if (delegate != null) {
                                delegate.requestRouteBetween(fromServer, fromPoint, toPoint,
                                        jarvisToken, departureTime, callback);
                                GlobalMapDataTracker.Companion.getInstance().incrementAiFail();
                            }

                        }
                    });
        } else {
            if (delegate != null) {
                // Only this direct SDK branch logs; the fallback inside the planner's failed
                // callback does not.
                MapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "使用 SDK 路径规划.");
                delegate.requestRouteBetween(fromServer, fromPoint, toPoint,
                        jarvisToken, departureTime, callback);
            }
        }
    }

    @Override
    public void resetRoute() {
        if (delegate != null) {
            delegate.resetRoute();
        }
    }


    @Override
    public void setCompassOffset(float xOffset, float yOffset) {
        if (delegate != null) {
            delegate.setCompassOffset(xOffset, yOffset);
        }
    }

    /**
     * 缩放地图以显示全部坐标点
     *
     * @param mapLatlngList
     * @param animate
     */
    public void showRoute(List<LatLng> mapLatlngList, boolean animate, int padding) {
        // The same padding is applied to all four sides.
        zoomToSpan(mapLatlngList, animate, padding, padding, padding, padding);
    }

    /**
     * horizontal goes to the left and right sides and vertical to the top and bottom; for example,
     * (list, true, 20, 40) pads 20 left and right and 40 top and bottom.
     */
    public void showRouteWithPadding(List<LatLng> mapLatlngList, boolean animate, int horizontal, int vertical) {
        zoomToSpan(mapLatlngList, animate, horizontal, horizontal, vertical, vertical);
    }


    @Override
    public void zoomToSpan(List<LatLng> mapLatlngList, boolean animate, int paddingLeft, int paddingRight,
                           int paddingTop, int paddingBottom) {
        // A null or empty list leaves the camera unchanged.
        if (mapLatlngList == null || mapLatlngList.isEmpty()) {
            return;
        }
        // A single point cannot define a span, so the camera centres on it through
        // animateToLocation with zoom level 0, and all paddings are ignored.
        if (mapLatlngList.size() == 1) {
            animateToLocation(mapLatlngList.get(0), 0, animate);
        } else {
            if (delegate != null) {
                delegate.zoomToSpan(mapLatlngList, animate, paddingLeft, paddingRight, paddingTop, paddingBottom);
            }
        }
    }

    /**
     * add overlay
     */
    public void addOverlay(MapInteractionListener overlay) {
        // The overlay is registered as a presenter listener; removeOverlay hands the object back
        // to removeListener, so keep the reference in order to remove it.
        if (delegate != null) {
            delegate.addListener(overlay);
        }
    }

    public void removeOverlay(MapInteractionListener overlay) {
        if (delegate != null) {
            delegate.removeListener(overlay);
        }
    }

    /**
     * The presenter only dispatches MapInteractionListener events, so the listener is wrapped in a
     * bridge that forwards each event under the MapStatusListener name.
     */
    public void addMapStatusListener(MapStatusListener listener) {
        // A null listener is ignored, so bridges created here never hold null and their forwarding
        // needs no null checks.
        if (delegate != null && listener != null) {
            delegate.addListener(new MapStatusBridge(listener));
        }
    }

    /**
     * The built-in location layer: enabling starts the heading tracker (it runs once a location
     * style is set), disabling hides the layer as hideMyLocation does.
     */
    public void setMyLocationEnabled(boolean enabled) {
        if (enabled) {
            if (delegate != null) {
                delegate.startLocating();
            }
        } else {
            hideMyLocation();
        }
    }

    /**
     * Called by map pages once the map has loaded: starts the location layer, as
     * setMyLocationEnabled(true) does (it only runs once a location style is set).
     */
    public void prepareMap() {
        setMyLocationEnabled(true);
    }

    /**
     * Removes the location marker and drops the location style; resetRoute does this.
     */
    public void hideMyLocation() {
        resetRoute();
    }

    /**
     * The location layer is shown while a location style is set.
     */
    public boolean isShowMyLocation() {
        return delegate != null && delegate.getMyLocationStyle() != null;
    }

    /**
     * Holds the id last passed to setSelectedRoute; it is null until that is called.
     */
    public String selectedRouteId;

    public void setSelectedRoute(String routeId) {
        selectedRouteId = routeId;
    }

    /**
     * Passes no extra params, so the departure time becomes 0.
     */
    public void searchRoute(PlanEnum planEnum, boolean isOversea, LatLng start, LatLng end,
                            RouteResultCallback callback) {
        searchRoute(planEnum, isOversea, start, end, null, callback);
    }

    /**
     * Plans between two points through requestRouteBetween. isOversea is not used.
     */
    public void searchRoute(PlanEnum planEnum, boolean isOversea, LatLng start, LatLng end,
                            Map<String, String> params, RouteResultCallback callback) {
        // callback must be non-null, because a missing point is reported through it at once with
        // -1 and "params error".
        if (start == null || end == null) {
            callback.failed(-1, "params error");
            return;
        }
        // The plan key goes in as the request's scene; a "timestamp" param, when given, as the
        // departure time.
        long departureTime = 0L;
        // The value must parse as a decimal long; for example, "1700000000" becomes 1700000000L,
        // while "abc" is swallowed and leaves 0.
        if (params != null && params.get("timestamp") != null) {
            try {
                departureTime = Long.parseLong(params.get("timestamp"));
            } catch (NumberFormatException ignored) {
            }
        }
        // fromServer is false, so the custom planner is tried first when enabled; the other two
        // ReqWayPoint constructor arguments are 0 for both points.
        requestRouteBetween(false, new ReqWayPoint(start.lat, start.lng, 0, 0), new ReqWayPoint(end.lat, end.lng, 0, 0),
                toPlanKey(planEnum), departureTime, callback);
    }

    /**
     * Plans a driving route and reports its distance in meters and its time in seconds through
     * onAnimationUpdate, with the end point as the position. A failed or empty result calls
     * onAnimationEnd.
     */
    public void calculateRoute(boolean isOversea, final LatLng start, final LatLng end, final AnimationCallback callback) {
        // Uses searchRoute without params, so the departure time is 0; a null start or end reaches
        // failed and therefore onAnimationEnd.
        searchRoute(PlanEnum.DRIVINGROUTE, isOversea, start, end, new RouteResultCallback() {
            @Override
            public void success(ArrayList<RouteEntity> routeSources) {
                // Only the first route counts; any further alternatives in the list are ignored.
                if (routeSources == null || routeSources.isEmpty() || routeSources.get(0) == null) {
                    callback.onAnimationEnd();
                    return;
                }
                RouteEntity route = routeSources.get(0);
                // Distance and duration are narrowed to float, and the reported position is the
                // requested end rather than a point taken from the route.
                callback.onAnimationUpdate(new MapLatLng(end.lat, end.lng), (float) route.getDistance(),
                        (float) route.getDuration());
            }

            @Override
            public void failed(int resultCode, String msg) {
                callback.onAnimationEnd();
            }
        });
    }

    /**
     * Same as requestRouteBetween.
     */
    public void searchRoute(boolean fromServer, ReqWayPoint fromPoint, ReqWayPoint toPoint, String jarvisToken,
                            Long departureTime, RouteResultCallback callback) {
        requestRouteBetween(fromServer, fromPoint, toPoint, jarvisToken, departureTime, callback);
    }

    /**
     * A null status yields a CameraParams with default fields instead of null, so bridge listeners
     * always receive an object.
     */
    public static CameraParams toCameraParams(MapStatus status) {
        CameraParams params = new CameraParams();
        if (status != null) {
            params.target = status.target;
            params.zoom = status.zoom;
            params.screenPoint = status.centerPoint;
        }
        return params;
    }

    /**
     * Forwards presenter events to a MapStatusListener, following TencentMapView's dispatch: a map
     * tap arrives as onMapLongClick, a polyline tap as onPoiSelected, a camera move as
     * onMarkerDeselected / onMarkerIconChanged and its end as onMarkerSelected.
     */
    public static class MapStatusBridge implements MapInteractionListener {
        public final MapStatusListener listener;

        public MapStatusBridge(MapStatusListener listener) {
            this.listener = listener;
        }

        /**
         * Two bridges of one listener are equal, so the presenter adds a listener only once.
         */
        @Override
        public boolean equals(Object o) {
            return o instanceof MapStatusBridge && ((MapStatusBridge) o).listener == listener;
        }

        /**
         * The hash uses the listener's identity so that it stays consistent with equals, which
         * compares listeners with == rather than with their own equals.
         */
        @Override
        public int hashCode() {
            return System.identityHashCode(listener);
        }

        @Override
        public void onMapLoaded() {
            listener.onMapLoaded();
        }

        @Override
        public void onMapTouchEvent(MotionEvent event) {
            listener.onMapTouchEvent(event);
        }

        /**
         * No MapStatusListener callback is made for this event.
         */
        @Override
        public void onCameraChanged() {
        }

        @Override
        public void onMapStatusChanged() {
            // The presenter's status-changed event is reported to the listener as render finished.
            listener.onMapRenderFinished();
        }

        @Override
        public void onMarkerSelected(MapStatus status, boolean isSelected) {
            // isSelected passes through as the second argument of onMapChangeFinish.
            listener.onMapChangeFinish(toCameraParams(status), isSelected);
        }

        @Override
        public boolean onMarkerTap(IMarker iMarker) {
            return listener.onMarkClick(iMarker);
        }

        /**
         * This event and onMarkerUpdated below produce no listener callback.
         */
        @Override
        public void onMarkerInfoWindowHidden(IMarker iMarker) {
        }

        @Override
        public void onMarkerUpdated(MapStatus status) {
        }

        @Override
        public void onMarkerIconChanged(MapStatus status, int i) {
            // One converted params object goes to both onMapChangeStart overloads, the
            // single-argument one first, so a listener implementing both sees the start twice.
            CameraParams params = toCameraParams(status);
            listener.onMapChangeStart(params);
            listener.onMapChangeStart(params, i);
        }

        @Override
        public void onMarkerDeselected(MapStatus status) {
            listener.onMapStatusChange(toCameraParams(status));
        }

        @Override
        public void onMarkerDragEnd(IMarker iMarker) {
            listener.onMarkerDragEnd(iMarker);
        }

        @Override
        public void onInfoWindowClickLocation(int x, int y, int size, int height) {
            listener.onInfoWindowClickLocation(x, y, size, height);
        }

        @Override
        public void onPoiSelected(String name, LatLng latLng) {
            listener.onOverlayClick(name, latLng);
        }

        @Override
        public void onMapLongClick(LatLng latLng) {
            listener.onMapClick(latLng);
        }
    }

    /**
     * 添加点
     *
     * @param options
     * @return
     */
    @Override
    public IMarker addMarker(MarkerOptions2 options) {
        // Returns null without a delegate, so callers must check before using the marker.
        if (delegate != null) {
            return delegate.addMarker(options);
        }
        return null;
    }

    @Override
    public Circle addCircle(CircleOptions2 options) {
        if (delegate != null) {
            return delegate.addCircle(options);
        }
        return null;
    }

    @Override
    public MapMarker addPoi(StrokeBuilder poiOverlay) {
        if (delegate != null) {
            return delegate.addPoi(poiOverlay);
        }
        return null;
    }

    @Override
    public Point toScreenLocation2(LatLng coord) {
        if (delegate != null) {
            return delegate.toScreenLocation2(coord);
        }
        return null;
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        if (delegate != null) {
            return delegate.fromScreenLocation(point);
        }
        return null;
    }


    @Override
    public void setRouteCallback(BitmapCallback callback) {
        if (delegate != null) {
            delegate.setRouteCallback(callback);
        }
    }

    @Override
    public void setMapType(int tencentMapNaviNoraml) {
        if (delegate != null) {
            delegate.setMapType(tencentMapNaviNoraml);
        }
    }

    @Override
    public TYPE getMapType() {
        return delegate != null ? delegate.getMapType() : null;
    }

    @Override
    public boolean isTrafficEnabled() {
        return delegate != null ? delegate.isTrafficEnabled() : false;
    }

    @Override
    public void setTrafficEnabled(boolean visible) {
        if (delegate != null) {
            delegate.setTrafficEnabled(visible);
        }
    }

    @Override
    public MapMarker addArrow(ArrowOptions mParams) {
        return delegate != null ? delegate.addArrow(mParams) : null;
    }

    @Override
    public void moveCameraTo(LatLng location, MarkerClickListener l) {
        if (delegate != null) {
            delegate.moveCameraTo(location, l);
        }
    }

    @Override
    public MapMarker addRouteWithPadding(final List<LatLng> mapLatlngList, int leftRightPadding,
                                         int topBottomPadding, int colorBorder) {
        return delegate != null ? delegate.addRouteWithPadding(mapLatlngList, leftRightPadding,
        topBottomPadding, colorBorder) : null;
    }

    @Override
    public MapMarker addPolylineOptions(StyledLineOptions options) {
        return delegate != null ? delegate.addPolylineOptions(options) : null;
    }

    @Override
    public TrafficInfo getMapController() {
        return delegate != null ? delegate.getMapController() : null;
    }

    @Override
    public void applyMyLocationStyle(MyLocationStyle style) {
        if (delegate != null) {
            delegate.applyMyLocationStyle(style);
        }
    }

    @Override
    public void setOnCameraChangeListener(LocationCallback listener) {
        if (delegate != null) {
            delegate.setOnCameraChangeListener(listener);
        }
    }

    @Override
    public void removeAllOverlays() {
        if (delegate != null) {
            delegate.removeAllOverlays();
        }
    }

    @Override
    public void updateLocation2(int operation, DDLocation location, int accuracy, MyNetworkLocationAccuracyStyle style) {
        if (delegate != null) {
            delegate.updateLocation2(operation, location, accuracy, style);
        }
    }

    @Override
    public MapMarker addSegmentRoute(BrokenLineBuilder builder) {
        if (delegate != null) {
            return delegate.addSegmentRoute(builder);
        }
        return null;
    }

    @Override
    public MapMarker addColoredRoute(List<LatLng> mapLatlngList, int width, Bitmap bitmap,
                                     int borderWidth, boolean fillWithArrow, List<Integer> textColors, boolean dashed) {
        if (delegate != null) {
            return delegate.addColoredRoute(mapLatlngList, width, bitmap, borderWidth, fillWithArrow, textColors, dashed);
        }
        return null;
    }

    @Override
    public MapMarker addColoredRouteWithRoadNames(List<LatLng> mapLatlngList, int width, Bitmap bitmap, int borderWidth,
                                                  boolean fillWithArrow, List<Integer> textColors, boolean dashed,
                                                  List<PolylineOptions.SegmentText> texts) {
        if (delegate != null) {
            return delegate.addColoredRouteWithRoadNames(mapLatlngList, width, bitmap, borderWidth, fillWithArrow,
                    textColors, dashed, texts);
        }
        return null;
    }

    @Override
    public MapLayer addGroundOverlay(MapLayerParam mapLayerParam) {
        return null;
    }


    @Override
    public MapImageOverlay addLabel(LatLng latlng, int type, int width) {
        return delegate != null ? delegate.addLabel(latlng, type, width) : null;
    }

    @Override
    public Boolean isSupported(String method) {
        // The result is boxed; without a delegate it is Boolean.FALSE, not null.
        if (delegate != null) {
            return delegate.isSupported(method);
        }
        return Boolean.FALSE;
    }


    /**
     * Returns the live concurrent map, not a copy, so a caller's changes are seen by every other
     * holder; like any ConcurrentHashMap it rejects null keys and values.
     */
    public Map<String, List<MapMarker>> getPolylines() {
        return polylines;
    }

    /**
     * Returns the live concurrent marker map, with the same sharing and null rules as
     * getPolylines.
     */
    public Map<String, IMarker> getMarkers() {
        return markers;
    }


    @Override
    public MyLocationStyle getMyLocationStyle() {
        return delegate != null ? delegate.getMyLocationStyle() : null;
    }

    /**
     * Sets the location style without an accuracy style; the same as applyMyLocationStyle.
     */
    public void setMyLocationStyle(MyLocationStyle myLocationStyle) {
        applyMyLocationStyle(myLocationStyle);
    }

    @Override
    public void setMyLocationStyle(MyLocationStyle myLocationStyle,
                                   MyNetworkLocationAccuracyStyle accuracyStyle) {
        if (delegate != null) {
            delegate.setMyLocationStyle(myLocationStyle, accuracyStyle);
        }
    }

    @Override
    public void updateLocationWithAccuracy(int operation, DDLocation location, int accuracy) {
        if (delegate != null) {
            delegate.updateLocationWithAccuracy(operation, location, accuracy);
        }
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MapType {

    }

    public static float computeScale(TYPE type, int zoomLevel) {
        return 0.0F;
    }

    /**
     * Maps a plan to the scene string sent with the route request: DRIVINGROUTE becomes "price",
     * ROUTEMLD becomes "route-mld", and any other constant becomes its enum name in lower case. A
     * null plan throws NullPointerException at the switch.
     */
    public final String toPlanKey(PlanEnum planEnum) {
        String planKey = null;
        switch (planEnum) {
            case DRIVINGROUTE:
                planKey = "price";
                break;
            case ROUTEMLD:
                planKey = "route-mld";
                break;
            default:
                planKey = planEnum.name().toLowerCase();
                break;
        }
        return planKey;
    }
}
