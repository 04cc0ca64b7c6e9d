/*
 * Hosts a map view inside a caller's container and draws carpool stops on it. Stop lists are
 * filtered into map points and drawn as labeled markers, sometimes with a surrounding circle or a
 * searched driving route, and the camera is then fitted to the points' bounding box. The
 * constructor starts a heading tracker, binds map and tracker to the owner's lifecycle, arms a
 * delayed handler message, and only then creates the map, so mapView stays null if the context or
 * container is missing. The routePoints, markers, circle and routeOverlay fields are shared
 * drawing state that each show method clears first. fitEnabled is cleared by every camera fit and
 * set again by the handler after a delay; while it is set, a finished camera move locks scrolling
 * through the touch listener.
 */
package app.carpool.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.itemstation.StationLocationEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MapExtraInfo;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.map.widget.DirectionPoiTextView;
import com.belralor.booking.map.widget.MapRecommendView;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;

import app.map.listener.MapClickListener;
import com.evterix.didamap.util.GeoUtils;
import app.xlog.AppLogger;
import app.util2.ScreenUtil;
import app.util2.MapHelper;
import app.util2.RideMapMarkers;
import app.util.CollectionUtils;
import map.search.source.CameraParams;
import app.geo.OrientationTracker;
import map.callback.RouteCallback;
import map.controller.Overlay;
import map.option.MarkerOptions2;
import app.map4.TrafficLineOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class RouteMapController {
    public final String tag = RouteMapController.class.getSimpleName();
    /**
     * Recreated by scheduleRefresh; it delivers MSG_REFRESH, which sets fitEnabled back to true.
     */
    public MapHandler handler;
    /**
     * Weak reference to the owner whose lifecycle drives map resume, pause and destroy; it is
     * cleared by release.
     */
    public WeakReference<LifecycleOwner> lifecycleOwnerRef = null;
    public DiDaMapView mapView;
    /**
     * Side paddings used when fitting the camera; setRoutePoints and showDrivingRoute write them,
     * and zoomToBounds reads them.
     */
    public int paddingX, paddingY;
    /**
     * False right after a camera fit and true again once MSG_REFRESH arrives; while true, a
     * finished camera change locks scrolling.
     */
    public boolean fitEnabled;
    /**
     * Assigned only inside the route search callback; clearOverlays calls remove on it.
     */
    public Overlay routeOverlay;
    public OrientationTracker locationTracker;
    /**
     * Assigned only when the circle is drawn on a Tencent map view.
     */
    public Circle circle;
    public MapTouchListener touchListener;
    public final RideMapMarkers helper = new RideMapMarkers();
    public final ViewGroup parentView;//客户端地图容器
    /**
     * Replaced as a whole by setRoutePoints and refitted by fitRoutePoints.
     */
    public final List<LatLng> routePoints = new ArrayList<>();//当前途径点
    /**
     * Holds the markers added by the show methods; clearOverlays calls remove on each one and then
     * empties the list.
     */
    public final List<IMarker> markers = new ArrayList<>();
    /**
     * Saved instance state that is handed to the map's onCreate.
     */
    public final Bundle mapBundle;
    public Context context;

    /**
     * Collects the constructor inputs; build() runs the whole setup sequence in the constructor,
     * so a controller is live as soon as it is built.
     */
    public static final class RouteMapBuilder {
        public final Context context;
        public final ViewGroup parentView;
        public final Bundle bundle;
        public final LifecycleOwner owner;

        public RouteMapBuilder(Context context, ViewGroup parentView, Bundle savedInstanceState, LifecycleOwner owner) {
            this.context = context;
            this.owner = owner;
            this.parentView = parentView;
            this.bundle = savedInstanceState;
        }

        public RouteMapController build() {
            return new RouteMapController(this);
        }

    }

    /**
     * Creates the map only when both the context and the container exist; otherwise mapView stays
     * null and nothing is added to the container. The view is built with the custom style info,
     * initialised with the saved state, and then attached.
     */
    private void createMap() {
        if (context == null) {
            AppLogger.INSTANCE.error(tag, "createDiDaMap context==null");
            return;
        }
        if (parentView == null) {
            AppLogger.INSTANCE.error(tag, "createDiDaMap parentView==null");
            return;
        }
        mapView = new DiDaMapView(context, null, buildMapExtraInfo());
        mapView.onCreate(context, mapBundle);
        parentView.addView(mapView);
    }

    /**
     * Turns on custom map styling and names the two style data files passed to the map.
     */
    private MapExtraInfo buildMapExtraInfo() {
        MapExtraInfo mapExtraInfo = new MapExtraInfo();
        mapExtraInfo.isCustomEnable = true;
        mapExtraInfo.stylePath = "style_2022_04.data";//个性化文件名称
        mapExtraInfo.extraPath = "style_extra_2022_04.data";
        return mapExtraInfo;
    }

    /**
     * Holds the controller weakly, so a pending delayed message does not keep it reachable; after
     * clearRef the reference is null and later messages are ignored. The no-argument Handler
     * constructor binds it to the creating thread's Looper.
     */
    public static class MapHandler extends Handler {
        public static final int MSG_REFRESH = 1001;
        public WeakReference<RouteMapController> mapRef;

        public MapHandler(RouteMapController mapView) {
            mapRef = new WeakReference<>(mapView);
        }

        private void clearRef() {
            if (mapRef != null) {
                mapRef.clear();
                mapRef = null;
            }
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg != null && mapRef != null && mapRef.get() != null) {
                switch (msg.what) {
                    case MSG_REFRESH:
                        MapHandler.this.mapRef.get().setFitEnabled(true);
                        break;
                }
            }
        }
    }

    /**
     * Each call makes a fresh handler, drops any queued refresh on it, and posts MSG_REFRESH 1600
     * ms later, so fitEnabled turns true about 1.6 s after construction.
     */
    private void scheduleRefresh() {
        handler = new MapHandler(this);
        handler.removeMessages(MapHandler.MSG_REFRESH);
        handler.sendEmptyMessageDelayed(MapHandler.MSG_REFRESH, 1600);
    }

    /**
     * Order matters: the tracker must exist before the lifecycle observer is registered, because
     * that observer starts and stops it. The map is created last, from the stored context,
     * container and bundle.
     */
    public RouteMapController(RouteMapBuilder builder) {
        context = builder.context;
        parentView = builder.parentView;
        mapBundle = builder.bundle;
        startLocationTracking();
        bindLifecycle(builder.owner);
        scheduleRefresh();
        createMap();
    }

    /**
     * Runs on ON_DESTROY. It detaches the handler from this controller, so queued refreshes become
     * no-ops, and clears the owner reference.
     */
    private void release() {
        if (handler != null)
            handler.clearRef();
        if (lifecycleOwnerRef != null) {
            lifecycleOwnerRef.clear();
        }
    }

    /**
     * Takes off the markers, circle and route line drawn by the show methods and empties
     * routePoints, so the next show starts from a blank map.
     */
    private void clearOverlays() {
        if (CollectionUtils.size(markers) > 0) {
            for (IMarker marker : markers) {
                if (marker != null)
                    marker.remove();
            }
            markers.clear();
        }
        if (circle != null) {
            circle.remove();
        }
        if (routeOverlay != null) {
            routeOverlay.remove();
        }
        if (CollectionUtils.size(routePoints) > 0) {
            routePoints.clear();
        }
    }

    /**
     * 移动到点列表的中心点，并根据范围缩放
     */
    public void fitRoutePoints() {
        // Refits to the points last stored by setRoutePoints, using the stored paddings.
        zoomToBounds(routePoints);
    }

    /**
     * 获取地图的实际View
     */
    public View getRealView() {
        // Returns null until createMap has succeeded.
        return mapView != null ? mapView.getRealMapView() : null;
    }

    /**
     * The heading callback updates the direction of the location marker. It returns early until
     * the map exists, and the lifecycle observer starts and stops the tracker on resume and pause.
     */
    public void startLocationTracking() {
        locationTracker = new OrientationTracker(context);
        locationTracker.setCallback(new OrientationTracker.HeadingCallback() {
            @Override
            public void onHeadingChanged(float value, DDLocation location) {
                if (location == null || mapView == null || mapView.getDdMap() == null)
                    return;
                mapView.getDdMap().setLocationDirection(R.drawable.public_map_my_place_point, location);
            }
        });
    }

    /**
     * 叫车推荐之上客位置变化时的展示，同时会移动到点列表的中心点，并根据范围缩放
     */
    public void showRecommendPoints(boolean isStartPoint, List<StationLocationEntity> stopLists, int paddingX, int paddingY) {
        // Any exception thrown while drawing is caught and ignored; overlays added before the
        // exception stay on the map.
        try {
            if (context == null)
                return;
            // Old overlays are cleared before the input is checked, so an empty or fully filtered
            // list leaves a blank map.
            clearOverlays();
            //数据处理
            List<MapPointEntity> pointLists = toMapPoints(stopLists);
            // Stops with missing or non-positive coordinates have already been filtered out;
            // nothing more is drawn if none remain.
            if (CollectionUtils.size(pointLists) <= 0)
                return;
            //添加到地图中
            ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngList = new ArrayList<>();
            for (MapPointEntity entity : pointLists) {
                if (entity == null)
                    continue;
                MapRecommendView mapRecommendView = new MapRecommendView(context);
                // Pickup and drop-off points get different background drawables.
                mapRecommendView.setRightUi(entity.getShort_address(), isStartPoint ? R.drawable.bg_start_point : R.drawable.bg_quantity_get_off);
                // Anchor (0, 0.5) pins the marker's left-middle edge to the point, so the label
                // extends to the right of it.
                MarkerOptions2 markerOptions = new MarkerOptions2().setAnchor(0F, 0.5F).setZIndex(13).setIconFromView(mapView.getType(), mapRecommendView).setFlat(true).setPosition(entity.getLatLng());
                markers.add(mapView.getDdMap().addMarker(markerOptions));
                // Collects Tencent-typed coordinates, which give the circle its center and radius.
                latLngList.add(entity.getLatLng().getTX());
            }
            setRoutePoints(pointLists, paddingX, paddingY);
            drawCircle(latLngList);
        } catch (Exception e) {
        }
    }

    /**
     * Builds a circle around all the points, with its center from computeCenter and its radius
     * from calculateSpanMeters. At zIndex 2 it sits below the markers at 13. It is added only when
     * the underlying map is a Tencent MapView; otherwise the circle field keeps its earlier value.
     */
    private void drawCircle(ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngList) {
        CircleOptions circleOptions =
                new CircleOptions()
                        .center(computeCenter(latLngList))
                        .radius(calculateSpanMeters(latLngList))
                        .fillColor(0x1A4C5FF4)
                        .strokeColor(0xFF4C5FF4).strokeWidth(2f)
                        .clickable(false).visible(true).zIndex(2);
        if (TYPE.TENCENT == mapView.getDdMap().getMapType() && mapView.getRealMapView() instanceof MapView) {
            circle = ((MapView) mapView.getRealMapView()).getMap().addCircle(circleOptions);
        }
    }

    /**
     * Stores the listener and, if the map exists, registers a camera listener that forwards
     * touches and drives scroll locking. With no map, the listener is stored but no callbacks ever
     * reach it.
     */
    public void setTouchListener(MapTouchListener listener) {
        touchListener = listener;
        if (mapView == null)
            return;
        mapView.getDdMap().addMapStatusListener(new MapClickListener() {
            @Override
            public void onMapChangeFinish(CameraParams params, boolean b) {
                super.onMapChangeFinish(params, b);
                // Locks scrolling only when fitEnabled is set, then restarts the 1600 ms timer, so
                // the next MSG_REFRESH comes 1.6 s after this change.
                if (fitEnabled) {
                    touchListener.setScrollLocked(true);
                }
                if (RouteMapController.this.handler != null) {
                    RouteMapController.this.handler.removeMessages(MapHandler.MSG_REFRESH);
                    RouteMapController.this.handler.sendEmptyMessageDelayed(MapHandler.MSG_REFRESH, 1600);
                }
            }

            @Override
            public void onMapChangeStart(CameraParams params) {
                super.onMapChangeStart(params);
                // Every camera move start locks scrolling, whatever fitEnabled holds.
                touchListener.setScrollLocked(true);
            }

            @Override
            public void onMapTouchEvent(MotionEvent motionEvent) {
                super.onMapTouchEvent(motionEvent);
                // Raw touches are dropped when no listener is set.
                if (touchListener == null)
                    return;
                touchListener.onMapTouchEvent(motionEvent);
            }
        });
    }

    /**
     * Returns null when the map was not created.
     */
    public DDMap getDdMap2() {
        return mapView != null ? mapView.getDdMap() : null;
    }

    /**
     * 上下客位置变化时的展示，同时会移动到点列表的中心点，并根据范围缩放
     *
     * @param isStart     是否是上车点相关
     */
    public void showStopMarkers(boolean isStart, List<StationLocationEntity> stopLists, int paddingX, int paddingY) {
        // Follows the same flow as showRecommendPoints but uses direction labels and draws no
        // circle; exceptions here are not caught.
        if (context == null)
            return;
        clearOverlays();
        //数据处理
        List<MapPointEntity> pointLists = toMapPoints(stopLists);
        if (CollectionUtils.size(pointLists) <= 0)
            return;
        //地图打点
        for (MapPointEntity entity : pointLists) {
            if (entity == null)
                continue;
            DirectionPoiTextView directionPoiTextView = new DirectionPoiTextView(context, null, isStart);
            // The drawable depends on isStart: a passenger-start icon or an end icon.
            directionPoiTextView.setPoiInfo(entity.getShort_address(), isStart ? R.drawable.order_page_map_start_passenger : R.drawable.order_map_page_map_end);
            MarkerOptions2 markerOptions = new MarkerOptions2().setAnchor(0, 0.5F).setZIndex(13).setIconFromView(mapView.getType(), directionPoiTextView).setFlat(true).setPosition(entity.getLatLng());
            markers.add(mapView.getDdMap().addMarker(markerOptions));
        }
        //添加到地图中
        setRoutePoints(pointLists, paddingX, paddingY);
    }

    /**
     * Returns the largest value, starting from -1, so an empty array gives -1. The zeros left by
     * skipped points in computeBounds never beat a positive coordinate.
     */
    private double maxValue(double... numbers) {
        double max = -1;

        for (int i = 0; i < numbers.length; i++) {
            if (max < numbers[i]) {
                max = numbers[i];
            }
        }

        return max;
    }

    /**
     * Returns the smallest value above zero; zeros and negatives are ignored, so empty or all-zero
     * input gives Integer.MAX_VALUE as a double. For example, {0, 31.5, 31.2} gives 31.2.
     */
    private double minPositive(double... numbers) {
        double min = Integer.MAX_VALUE;

        for (int i = 0; i < numbers.length; i++) {
            if (min > numbers[i] && numbers[i] > 0) {
                min = numbers[i];
            }
        }

        return min;
    }

    /**
     * Returns two corners: index 0 holds the largest latitude and longitude, index 1 the smallest
     * positive ones. It returns null for an empty list. Null entries, or entries without Baidu
     * coordinates, leave 0 in both arrays, and the helpers skip those zeros. For example, (31.2,
     * 121.4) and (31.5, 121.3) give [(31.5, 121.4), (31.2, 121.3)].
     */
    public LatLng[] computeBounds(List<LatLng> routePoints) {
        if (CollectionUtils.size(routePoints) <= 0)
            return null;
        LatLng lr[] = new LatLng[2];
        double[] arraysLat = new double[routePoints.size()];
        double[] arraysLng = new double[routePoints.size()];
        for (int i = 0; i < routePoints.size(); i++) {
            if (routePoints.get(i) == null || routePoints.get(i).getBDLatLng() == null)
                continue;
            arraysLat[i] = routePoints.get(i).getBDLatLng().lat;
            arraysLng[i] = routePoints.get(i).getBDLatLng().lng;
        }
        double maxLat = maxValue(arraysLat);
        double minLat = minPositive(arraysLat);
        double maxLng = maxValue(arraysLng);
        double minLng = minPositive(arraysLng);
        LatLng lb = new LatLng(maxLat, maxLng);
        LatLng rt = new LatLng(minLat, minLng);
        lr[0] = lb;
        lr[1] = rt;
        return lr;
    }

    /**
     * Returns null for a null list; otherwise one Baidu-typed LatLng per non-null stop, with no
     * coordinate check. Its size can therefore differ from what toMapPoints returns for the same
     * input.
     */
    private ArrayList<LatLng> toLatLngList(List<StationLocationEntity> stopLists) {
        ArrayList<LatLng> result = null;
        if (stopLists == null) {
            return result;
        }
        result = new ArrayList<>();
        for (StationLocationEntity p : stopLists) {
            if (p == null) continue;
            result.add(new LatLng(p.getLatitude(), p.getLongitude(), TYPE.BAIDU));
        }
        return result;
    }

    /**
     * Returns null when CollectionUtils.size reports no stops. It keeps only stops whose two
     * coordinates are present and greater than zero, so a latitude of -33.9 or 0 is dropped.
     * Coordinates are stored as strings.
     */
    private List<MapPointEntity> toMapPoints(List<StationLocationEntity> stopLists) {
        if (CollectionUtils.size(stopLists) <= 0)
            return null;
        //数据处理
        List<MapPointEntity> pointLists = new ArrayList<>();
        for (StationLocationEntity entity : stopLists) {
            if (entity == null || entity.getLatitude() == null || entity.getLongitude() == null || !(entity.getLatitude() > 0) || !(entity.getLongitude() > 0))
                continue;
            MapPointEntity mapPointEntity = new MapPointEntity();
            mapPointEntity.setLatitude(String.valueOf(entity.getLatitude()));
            mapPointEntity.setLongitude(String.valueOf(entity.getLongitude()));
            mapPointEntity.setShort_address(entity.getShortAddress());
            pointLists.add(mapPointEntity);
        }
        return pointLists;
    }

    /**
     * 添加起点和终点
     */
    private void addStartEndMarkers(List<StationLocationEntity> stopLists) {
        // Uses only the first two stops, as start and end; with fewer than two, or if either is
        // null, nothing is drawn. These markers are centered on their points (anchor 0.5, 0.5),
        // unlike the left-anchored stop markers.
        if (mapView == null || context == null || CollectionUtils.size(stopLists) < 2)
            return;
        //起点
        StationLocationEntity start = stopLists.get(0);
        //终点
        StationLocationEntity end = stopLists.get(1);
        if (start == null || end == null)
            return;
        DirectionPoiTextView directionPoiTextView = new DirectionPoiTextView(context, null, false);
        directionPoiTextView.setPoiInfo(start.getShortAddress(), R.drawable.order_page_map_start_passenger);
        MarkerOptions2 markerOptions = new MarkerOptions2().setAnchor(0.5F, 0.5F).setZIndex(13).setIconFromView(mapView.getType(), directionPoiTextView).setFlat(true).setPosition(new LatLng(start.getLatitude(), start.getLongitude(), TYPE.BAIDU));
        markers.add(mapView.getDdMap().addMarker(markerOptions));
        //加终点
        DirectionPoiTextView directionPoiTextView1 = new DirectionPoiTextView(context, null, false);
        directionPoiTextView1.setPoiInfo(end.getShortAddress(), R.drawable.order_map_page_map_end);
        MarkerOptions2 markerOptions1 = new MarkerOptions2().setAnchor(0.5F, 0.5F).setZIndex(13).setIconFromView(mapView.getType(), directionPoiTextView1).setFlat(true).setPosition(new LatLng(end.getLatitude(), end.getLongitude(), TYPE.BAIDU));
        markers.add(mapView.getDdMap().addMarker(markerOptions1));
    }

    /**
     * 显示规划线路的marker和路径
     */
    public void showDrivingRoute(List<StationLocationEntity> stopLists, int paddingX, int paddingY) {
        // Nothing happens until the map exists.
        if (mapView == null)
            return;
        //转化
        ArrayList<LatLng> newLatLngList = toLatLngList(stopLists);
        // Needs exactly two non-null converted stops; any other list leaves the existing overlays
        // untouched.
        if (newLatLngList == null || CollectionUtils.size(newLatLngList) != 2 || newLatLngList.get(0) == null || newLatLngList.get(1) == null)
            return;
        //开始绘制正式流程
        clearOverlays();
        // The search runs asynchronously. The start and end markers and the camera fit below
        // happen at once, and the route line appears only when success is called.
        mapView.getDdMap().searchRoute(PlanEnum.DRIVINGROUTE, false, newLatLngList.get(0), newLatLngList.get(1), new RouteCallback() {
            @Override
            public void success(ArrayList<RouteEntity> arrayList) {
                // Only the first returned route is drawn. An empty result, or a call to failed,
                // draws no line and reports nothing.
                if (arrayList == null || arrayList.isEmpty()) return;
                // Five identical color strings and five references to one texture bitmap are
                // passed as the color and bitmap lists of TrafficLineOptions.
                List<String> colorList = new ArrayList<>();
                colorList.add(toHexColor(Color.parseColor("#FF90ACED")));
                colorList.add(toHexColor(Color.parseColor("#FF90ACED")));
                colorList.add(toHexColor(Color.parseColor("#FF90ACED")));
                colorList.add(toHexColor(Color.parseColor("#FF90ACED")));
                colorList.add(toHexColor(Color.parseColor("#FF90ACED")));
                List<Bitmap> bitmapList = new ArrayList<>();
                Bitmap textureBitmap = BitmapDescriptorFactory
                        .fromAsset("map_line_light_blue.png").getBitmap(context);
                bitmapList.add(textureBitmap);
                bitmapList.add(textureBitmap);
                bitmapList.add(textureBitmap);
                bitmapList.add(textureBitmap);
                bitmapList.add(textureBitmap);
                // The line is 8 dp wide, converted to pixels.
                int width = (int) ScreenUtil.dpToPx(8);
                RouteMapController.this.routeOverlay = mapView.getDdMap().addRoute(arrayList.get(0), new TrafficLineOptions(width, 6, false, true, true, bitmapList, colorList, null));
            }

            @Override
            public void failed(int i, String s) {
            }
        });
        addStartEndMarkers(stopLists);
        //显示在地图缩放边界途径点
        this.paddingX = paddingX;
        this.paddingY = paddingY;
        // The fit uses toMapPoints, which also drops stops with non-positive coordinates, so it
        // can cover fewer points than the markers do.
        List<MapPointEntity> pointLists = toMapPoints(stopLists);
        setRoutePoints(pointLists, paddingX, paddingY);
    }

    /**
     * 设置途径点，并缩放到其范围
     */
    public void setRoutePoints(List<MapPointEntity> routePoints, int paddingX, int paddingY) {
        // A null or empty list changes nothing, keeping the previous points, paddings and camera.
        if (routePoints != null && routePoints.size() > 0) {
            this.routePoints.clear();
            for (MapPointEntity pointEntity : routePoints) {
                if (pointEntity == null)
                    continue;
                // Each point is converted through newGetDDLatLng; computeBounds later reads the
                // result through getBDLatLng.
                this.routePoints.add(pointEntity.newGetDDLatLng());
            }
            this.paddingX = paddingX;
            this.paddingY = paddingY;
            zoomToBounds(this.routePoints);
        }
    }

    /**
     * 移动到点列表的中心点，并根据范围缩放
     */
    public void zoomToBounds(List<LatLng> routePoints) {
        CameraParams cameraParams = new CameraParams();
        LatLng lr[] = computeBounds(routePoints);
        // Leaves the camera unchanged when computeBounds finds no points.
        if (lr == null) return;
        if (lr.length == 2) {
            cameraParams.northEast = lr[0];
            cameraParams.southWest = lr[1];
        }
        // Passes the two corners, a fixed 70 dp with paddingX, a fixed 70 dp with paddingY, and
        // 400 to MapHelper.zoomToSpan.
        MapHelper.zoomToSpan(mapView.getDdMap(), lr[0], lr[1], (int) ScreenUtil.dpToPx(70), paddingX, (int) ScreenUtil.dpToPx(70), paddingY, 400);
        // Clearing this means finished camera moves do not lock scrolling until MSG_REFRESH sets
        // it again.
        fitEnabled = false;
    }

    private void bindLifecycle(LifecycleOwner owner) {
        // Registration goes ahead only when the context itself is a LifecycleOwner, even though
        // the observer is attached to the passed owner; a null owner is logged and skipped.
        if (!(context instanceof LifecycleOwner)) {
            AppLogger.INSTANCE.error(tag, "registerLifecycleOwner !(context instanceof LifecycleOwner)");
            return;
        }
        if (lifecycleOwnerRef == null) {
            lifecycleOwnerRef = new WeakReference<>(owner);
        }
        if (lifecycleOwnerRef.get() == null) {
            AppLogger.INSTANCE.error(tag, "registerLifecycleOwner weakReference.get() == null");
            return;
        }
        lifecycleOwnerRef.get().getLifecycle()
                .addObserver((LifecycleEventObserver) (owner1, event) -> {
                    // Resume and pause mirror each other for the map and the heading tracker, so
                    // heading updates stop while the owner is paused.
                    if (event == Lifecycle.Event.ON_RESUME) {
                        if (mapView != null) {
                            mapView.resume();
                        }
                        if (locationTracker != null) {
                            locationTracker.start();
                        }
                    } else if (event == Lifecycle.Event.ON_PAUSE) {
                        if (mapView != null) {
                            mapView.pause();
                        }
                        if (locationTracker != null) {
                            locationTracker.stop();
                        }
                    } else if (event == Lifecycle.Event.ON_DESTROY) {
                        // The map is destroyed first, and then release detaches the handler and
                        // the owner reference.
                        if (mapView != null) {
                            mapView.destroy();
                        }
                        release();
                    }
                });
    }

    /**
     * 计算多个点坐标时的中心点
     */
    public com.tencent.tencentmap.mapsdk.maps.model.LatLng computeCenter(ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points) {
        // Returns null when there are no points. Two points closer than 10 by
        // GeoUtils.distanceBetween collapse to the first one; otherwise the result is the
        // arithmetic mean, so (30, 120) and (32, 122) give (31, 121).
        if (CollectionUtils.size(points) <= 0)
            return null;
        if (CollectionUtils.size(points) == 2 && points.get(0) != null && points.get(1) != null && GeoUtils.distanceBetween(new LatLng(points.get(0).latitude, points.get(0).longitude, TYPE.TENCENT), new LatLng(points.get(1).latitude, points.get(1).longitude, TYPE.TENCENT)) < 10) {
            return points.get(0);
        }
        double sumLat = 0;
        double sumLon = 0;
        for (com.tencent.tencentmap.mapsdk.maps.model.LatLng point : points) {
            sumLat = sumLat + point.latitude;
            sumLon = sumLon + point.longitude;
        }
        double centerLat = sumLat / points.size();
        double centerLng = sumLon / points.size();
        com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng = new com.tencent.tencentmap.mapsdk.maps.model.LatLng();
        latLng.latitude = centerLat;
        latLng.longitude = centerLng;
        return latLng;
    }

    /**
     * 计算方式是：算得中心点，算得中心点到各个点之间距离，取其中的最大距离用作圆的半径
     */
    public float calculateSpanMeters(ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> cenPs) {
        // Takes the midpoint of the points' bounding box, measures the haversine distance in
        // kilometres from it to each point using a 6371 km earth radius, and keeps the largest.
        double minLat = Double.MAX_VALUE;
        double maxLat = Double.MIN_VALUE;
        double minLong = Double.MAX_VALUE;
        double maxLong = Double.MIN_VALUE;

        for (com.tencent.tencentmap.mapsdk.maps.model.LatLng stp : cenPs) {
            double lat = stp.latitude;
            double longd = stp.longitude;
            minLat = Math.min(minLat, lat);
            maxLat = Math.max(maxLat, lat);
            minLong = Math.min(minLong, longd);
            maxLong = Math.max(maxLong, longd);
        }
        double fixedLat = (maxLat + minLat) / 2;
        double fixedLon = (maxLong + minLong) / 2;

        fixedLat = Math.toRadians(fixedLat);
        fixedLon = Math.toRadians(fixedLon);

        double distance = 0;

        for (com.tencent.tencentmap.mapsdk.maps.model.LatLng stp : cenPs) {
            double lat = stp.latitude;
            double longd = stp.longitude;

            lat = Math.toRadians(lat);
            longd = Math.toRadians(longd);

            double earthRadius = 6371; //KM

            // The halved differences feed the haversine term a = sin²(dLat/2) +
            // cos(lat1)·cos(lat2)·sin²(dLon/2).
            double dLat = (lat - fixedLat) / 2;
            double dLon = (longd - fixedLon) / 2;

            double a = Math.sin(dLat) * Math.sin(dLat) +
                    Math.cos(fixedLat) * Math.cos(lat) *
                            Math.sin(dLon) * Math.sin(dLon);
            double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
            double d = earthRadius * c;
            distance = Math.max(distance, d);
        }

        // A zero span, from one point or identical points, gives a radius of 15. Otherwise the
        // kilometres are multiplied by 1050, so a farthest point 0.4 km away gives 420.
        if (distance <= 0) return 15;
        return (float) (distance * 1050);//返回以米为单位
    }

    /**
     * Implemented by the host: setScrollLocked receives the lock requests raised by camera
     * changes, and onMapTouchEvent receives every raw map touch.
     */
    public interface MapTouchListener {
        void setScrollLocked(boolean locked);

        void onMapTouchEvent(MotionEvent event);
    }

    /**
     * Called by MapHandler when MSG_REFRESH arrives.
     */
    public void setFitEnabled(boolean fitEnabled) {
        this.fitEnabled = fitEnabled;
    }

    /**
     * Masks the four ARGB bytes and ORs them back into the same int, then prints it in hex without
     * padding. Color.parseColor("#FF90ACED") becomes "#ff90aced", while a color with zero alpha
     * loses its leading zeros.
     */
    public String toHexColor(int color) {
        int c = ((color & 0xff0000) | (color & 0xff00) | (color & 0xff) | (color & 0xff000000));
        return "#" + Integer.toHexString(c);
    }
}
