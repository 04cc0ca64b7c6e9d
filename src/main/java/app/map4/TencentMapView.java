/*
 * Wraps a Tencent MapView behind the presenter interface inherited from AbstractLocationPresenter:
 * it draws routes, markers, polygons, circles and the user's location as Tencent overlays and
 * moves the camera. initMap, called from the constructor, registers SDK callbacks that turn
 * camera, touch, click and load events into calls on every registered MapInteractionListener. The
 * userTouching and inherited scheduled flags are set by the gesture listener and read or cleared
 * by the camera callbacks, so listeners can tell whether a camera move began with a touch. Route
 * planning tries a web-service planner first and falls back to the navigation SDK planner, which
 * converts its results into RouteEntity objects. Helpers for geocoding, suggestion search,
 * navigation and recommendation are created lazily, or per call, depending on SignUtils.enabled.
 */
package app.map4;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import app.geo.SignUtils;
import app.geocode.TencentGeocoder;
import app.geocode.TencentReverseGeocoder;
import app.map.api.MapLayer;
import app.map.api.MapLayerParam;
import app.map.api.MapMarker;
import app.map.listener.BitmapCallback;
import app.map.listener.MapInteractionListener;
import app.map.listener.RouteResultCallback;
import app.map2.AbstractLocationPresenter;
import app.route4.NavSdkRoutePlanner;
import app.route4.WebRoutePlanner;
import app.route4.WebServiceRoutePlannerAlt;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MapStyleType;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.model.MyNetworkLocationAccuracyStyle;
import com.evterix.didamap.map.model.RouteRoadNameStyle;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.model.txmarker.TencentMarker;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.evterix.didamap.map.suggestion.tx.TencentSuggestionSearch;
import com.evterix.didamap.map.suggestion.tx.TencentWebServiceSuggestionSearch;
import com.belralor.booking.common.util.BitmapUtils;
import com.evterix.didamap.util.ColorUtils2;
import app.device2.ScreenUtils;
import com.tencent.navix.api.model.NavDriveRoute;
import com.tencent.navix.api.model.NavRouteTrafficItem;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdate;
import com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.CameraPosition;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.CircleOptions;
import com.tencent.tencentmap.mapsdk.maps.model.IOverlay;
import com.tencent.tencentmap.mapsdk.maps.model.LatLngBounds;
import com.tencent.tencentmap.mapsdk.maps.model.Marker;
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polygon;
import com.tencent.tencentmap.mapsdk.maps.model.PolygonOptions;
import com.tencent.tencentmap.mapsdk.maps.model.Polyline;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;
import com.tencent.tencentmap.mapsdk.maps.model.TencentMapGestureListener;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import map.geo.TrafficInfo;
import manager.DidaMapManager;
import map.option.MarkerOptions2;
import infowindow.InfoWindowProvider;
import navi.DefaultNaviProvider;
import navigation.DriveRouteNavigator;
import navigation.MarkerClickListener;
import overlay.MapImageOverlay;
import app.poi.RecommendStrategy;
import search.source.MapStatus;

/**
 * 腾讯图商 地图 base
 */

public class TencentMapView extends AbstractLocationPresenter {
    /**
     * The Tencent view created in initMap through createMapView; getMapView returns it, and
     * several methods take their Context from it.
     */
    public MapView mapView = null;
    /**
     * Map obtained from mapView in initMap; when it is null, initMap registers no listeners, and
     * only the methods that check for null return quietly.
     */
    public TencentMap map;
    /**
     * Set by onDown and by setInfoWindowAdapter, then read and cleared by onCameraChange, so only
     * the first camera change after a touch reports onMarkerIconChanged.
     */
    public boolean userTouching;
    /**
     * Kept in a field so onDestroy can unregister the same instance that initMap registered.
     */
    public TencentMap.OnMapLoadedCallback mapLoadedCallback;
    /**
     * Kept for the same reason as mapLoadedCallback: onDestroy removes this exact listener from
     * the map.
     */
    public TencentMapGestureListener gestureListener;

    /**
     * The single marker for the user's position, created on the first drawLocation call and moved
     * on later calls; resetRoute removes it and sets it to null so the next call creates it again.
     */
    public Marker locationMarker = null;
    /**
     * Accuracy ring drawn by drawLocation; it exists only while the accuracy style is enabled and
     * the location type matches, and is removed otherwise.
     */
    public Circle accuracyCircle = null;
    /**
     * Created lazily by getRouteSearch and reused afterwards.
     */
    public RecommendStrategy naiEngine;
    /**
     * Created lazily by moveCameraTo; until then isSupported answers false without asking it.
     */
    public DriveRouteNavigator naiManager;
    /**
     * Cached by getMapController; the implementation is chosen from SignUtils.enabled on the first
     * call only.
     */
    public TrafficInfo routeRenderer;

    /**
     * The superclass is set up before initMap runs, so the listener list that initMap's callbacks
     * iterate already exists; if the SDK returns no map, the instance is still built but no events
     * are dispatched.
     */
    public TencentMapView(Context context, MapStyleType styleType, MyLocationStyle locStyle) {
        super(context, locStyle);
        initMap(context, styleType);
    }

    /**
     * 绘制路况
     */

    @Override
    public MapMarker addRoute(RouteEntity dida, TrafficLineOptions lineOptions) {
        // Any exception while building the line is caught and printed, after which the failure is
        // logged and null is returned, so callers must handle a null overlay.
        try {
            if (dida != null) {
                //路况线路
                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> route_point_list = new ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng>();

                for (LatLng pt :
                        dida.getPoints()) {
                    route_point_list.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(pt.getTX().latitude,
                            pt.getTX().longitude));
                }

                // The three arrays are sized by point count but filled by traffic index, so
                // traffic entry i colours the segment starting at point i; a traffic list longer
                // than the point list throws inside the try and ends in the null result.
                int[] color_index_list = new int[dida.getPoints().size()];
                int[] color_list = new int[dida.getPoints().size()];
                int[] border_color_list = new int[dida.getPoints().size()];

                int borderColor = 0;
                // For each traffic status the default colour comes from getRouteColor with the
                // night flag true; a non-empty traffic palette replaces it, and a non-empty border
                // palette sets borderColor, which otherwise stays 0.
                for (int i = 0; i < dida.getTraffic().size(); i++) {
                    Integer trafficStatus = (Integer) dida.getTraffic().get(i);
                    int color = ColorUtils2.getRouteColor(trafficStatus, true);

                    if (lineOptions.getTrafficColorList() != null && !lineOptions.getTrafficColorList().isEmpty()) {
                        color = ColorUtils2.getColorFromPalette(trafficStatus, lineOptions.getTrafficColorList());
                    }
                    if (lineOptions.getBorderColorList() != null && !lineOptions.getBorderColorList().isEmpty()) {
                        borderColor = ColorUtils2.getColorFromPalette(trafficStatus, lineOptions.getBorderColorList());
                    }

                    color_list[i] = color;
                    color_index_list[i] = i;
                    border_color_list[i] = borderColor;
                }
                // Border colours are applied only when the border palette has exactly five
                // entries; with any other size the line is drawn without per-segment borders.
                boolean isNightMode = false;
                if (lineOptions.getBorderColorList() != null && !lineOptions.getBorderColorList().isEmpty()) {
                    if (lineOptions.getBorderColorList().size() == 5) {
                        isNightMode = true;
                    }
                }
                PolylineOptions routeLineOpts;
                // The textured branch is used only when bitmaps are supplied and
                // getTxForceUseBitmap is true, and only the first bitmap of the list is used;
                // traffic colours are ignored there.
                if (lineOptions.getTrafficBitmapList() != null && !lineOptions.getTrafficBitmapList().isEmpty() && lineOptions.getTxForceUseBitmap()) {
                    BitmapDescriptor b = BitmapDescriptorFactory
                            .fromBitmap((Bitmap) lineOptions.getTrafficBitmapList().get(0));
                    routeLineOpts = new PolylineOptions().addAll(route_point_list)
                            .width(lineOptions.getLineWith())
                            .lineType(1)
                            .colorTexture(b)
                            .zIndex(lineOptions.getZIndex());
                } else {
                    // The colour array pairs with color_index_list so that point i starts colour
                    // i; for example traffic [1, 3] gives indices [0, 1] and two colour runs.
                    routeLineOpts = new com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions()
                            .addAll(route_point_list)
                            .width(lineOptions.getLineWith())
                            .arrow(true)
                            .arrow(lineOptions.getShowArrow())
                            .colors(color_list, color_index_list)
                            .borderColors(isNightMode ? border_color_list : null)
                            .borderWidth(0f)
                            .eraseColor(Color.parseColor("#999B9D"))
                            .zIndex(lineOptions.getZIndex());
                }
                // The returned PolylineOverlay wraps this SDK polyline, so later changes to the
                // overlay act on the line drawn here.
                final Polyline route_line = map.addPolyline(routeLineOpts);
                DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "绘制 路况 RouteLine 成功.");
                return new PolylineOverlay(route_line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached both for a null route and after a caught exception.
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "绘制 路况 RouteLine 失败.");
        return null;
    }

    @Override
    public MapImageOverlay addLabel(LatLng pos, int drawResId, int size) {
        return null;
    }

    @Override
    public void setCompassOffset(float xOffset, float yOffset) {
        if (map == null) {
            return;
        }
        // Offsets outside 0 to 45 are ignored; an accepted yOffset is passed as the second
        // argument to rotateTo with a rotation of 0, and xOffset is not read.
        if (yOffset >= 0 && yOffset <= 45) {
            CameraUpdate cameraUpdate = com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory
                    .rotateTo(0, yOffset);
            map.moveCamera(cameraUpdate);
        }
    }

    @Override
    public MapLayer addGroundOverlay(MapLayerParam param) {
        return null;
    }

    @Override
    public Boolean isSupported(String extra) {
        // Answers false until moveCameraTo has created the navigator.
        if (naiManager != null) {
            return naiManager.startNavigation(extra);
        } else {
            return Boolean.FALSE;
        }
    }

    @Override
    public TrafficInfo getMapController() {
        // The geocoder class is chosen once, on the first call, from SignUtils.enabled; later
        // changes to that flag do not swap the cached instance.
        if (routeRenderer == null) {
            if (SignUtils.enabled) {
                routeRenderer = new TencentGeocoder();
            } else {
                routeRenderer = new TencentReverseGeocoder();
            }

        }
        return routeRenderer;
    }


    public void initMap(Context context, MapStyleType styleType) {
        // Custom styles are loaded from the "styleMapView" assets path, which has to be set on the
        // options before the MapView is created from them.
        TencentMapOptions mapOptions = new TencentMapOptions();
        mapOptions.setCustomAssetsPath("styleMapView");
        mapView = createMapView(context, mapOptions);
        map = mapView.getMap();
        // With no map, none of the callbacks below are registered, so listeners receive no load,
        // camera or click events.
        if (map == null) {
            return;
        }

        // The IMMERSIVE_3D style replaces the map type, while every other style keeps the default
        // type and only turns on 3D buildings.
        map.setMapStyle(3);
        if (styleType == MapStyleType.IMMERSIVE_3D) {
            mapView.getMap().setMapType(1016);
        } else {
            mapView.getMap().setBuilding3dEffectEnable(true);
        }

        // Rotation and tilt gestures are disabled so the user can only pan and zoom by touch;
        // setCompassOffset can still set the camera angles from code.
        if (map.getUiSettings() != null) {
            map.getUiSettings().setRotateGesturesEnabled(false);
            map.getUiSettings().setTiltGesturesEnabled(false);
        }

        //地图加载完成回调
        mapLoadedCallback = new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Each non-null listener receives onMapLoaded followed at once by
                // onMapStatusChanged, so listeners can read their first status without waiting for
                // a camera move.
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            listener.onMapLoaded();
                            listener.onMapStatusChanged();
                        }
                    }
                }
            }
        };
        map.setOnMapLoadedCallback(mapLoadedCallback);
        /* 设置 地图组件 监听 */
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {


                // A fresh MapStatus is built for each listener, so no listener sees changes
                // another listener made to its copy.
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            MapStatus mapStatus = new MapStatus();
                            /* 地图状态变化 */

                            mapStatus.target = DidaMapManager.getInstance().convertLatLng(cameraPosition.target.latitude, cameraPosition.target.longitude
                                    , TYPE.GAODE, TYPE.BAIDU);
                            // The centre point comes from the inherited centerPoint, which
                            // setInfoWindowAdapter updates through the superclass, so listeners
                            // see the proportion last requested.
                            if (centerPoint != null) {
                                mapStatus.centerPoint = centerPoint;
                            }
                            // The flag is cleared after the loop, so every non-null
                            // listener gets onMarkerIconChanged for a touch-started move.
                            if (userTouching) {
                                listener.onMarkerIconChanged(mapStatus, 1);

                            }

                            // Called on every camera change, whether or not a touch started it.
                            listener.onMarkerDeselected(mapStatus);

                        }
                    }
                    userTouching = false;
                }

            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {

                // Unlike onCameraChange, the target is wrapped as a TENCENT coordinate without
                // conversion, and the zoom is included.
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            MapStatus mapStatus = new MapStatus();
                            /* 地图状态停止 Stop */
                            mapStatus.target = new LatLng(cameraPosition.target.latitude, cameraPosition.target.longitude, TYPE.TENCENT);
                            mapStatus.zoom = cameraPosition.zoom;
                            // scheduled is true when the move followed a touch (set in onDown) or
                            // a setInfoWindowAdapter call made during one, so listeners can tell a
                            // user pan from a programmatic move.
                            listener.onMarkerSelected(mapStatus, scheduled);

                        }
                    }
                }
                // Cleared once per finished move, even when no listeners are registered.
                scheduled = false;

            }
        });
        map.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {

                // Returning false lets the SDK apply its own default handling for the click.
                if (null == marker) {
                    return false;
                }
                // A new wrapper is built on each click; the tag stored by addMarker in the marker
                // options is copied into its extra data so listeners can identify the marker.
                TencentMarker overlay = new TencentMarker(marker);
                if (marker.getOptions() != null && marker.getOptions().getTag() != null) {
                    overlay.setExtraData(marker.getOptions().getTag());
                }
                if (!listeners.isEmpty()) {
                    /* 点击Marker 覆盖物 */
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            // The first listener that returns true consumes the click, and later
                            // listeners are not asked.
                            if (listener.onMarkerTap(overlay)) {
                                return true;
                            }
                        }
                    }
                }
                return false;

            }
        });

        map.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            // A plain map tap is forwarded to listeners as onMapLongClick, with
                            // the tap position wrapped as a TENCENT coordinate.
                            listener.onMapLongClick(new LatLng(latLng.latitude, latLng.longitude, TYPE.TENCENT));
                        }
                    }
                }
            }
        });

        // Only onDown and onUp do work; every handler returns false so the SDK still performs its
        // own gesture handling.
        gestureListener = new TencentMapGestureListener() {
            @Override
            public void onMapStable() {

            }

            @Override
            public boolean onDown(float x, float y) {

                // A MotionEvent is synthesised from the SDK's x/y with the current time as both
                // down and event time, because the SDK passes only coordinates.
                MotionEvent event = MotionEvent
                        .obtain(System.currentTimeMillis(), System.currentTimeMillis(),
                                MotionEvent.ACTION_DOWN, x, y,
                                0);
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            listener.onMapTouchEvent(event);
                        }
                    }
                }
                // Set after listeners are notified, so the camera callbacks triggered by this
                // gesture report it as user-driven.
                userTouching = true;
                scheduled = true;
                return false;
            }

            @Override
            public boolean onUp(float x, float y) {
                // Mirrors onDown with ACTION_UP, but leaves both flags alone; onCameraChange and
                // onCameraChangeFinished clear them.
                MotionEvent event = MotionEvent
                        .obtain(System.currentTimeMillis(), System.currentTimeMillis(),
                                MotionEvent.ACTION_UP, x, y,
                                0);
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            listener.onMapTouchEvent(event);
                        }
                    }
                }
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
            public boolean onLongPress(float x, float y) {
                return false;
            }

        };

        map.addTencentMapGestureListener(gestureListener);

        map.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // An info-window click is reported as a marker tap on a new wrapper; unlike
                // onMarkerClick, the marker's tag is not copied and every listener is notified
                // whatever it returns.
                TencentMarker overlay = new TencentMarker(marker);
                // Marker 点击事件
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            listener.onMarkerTap(overlay);

                        }
                    }
                }
            }

            @Override
            public void onInfoWindowClickLocation(int x, int y, int w, int h) {
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            // Forwards the clicked window's rectangle unchanged, so listeners can
                            // place their own UI over it.
                            listener.onInfoWindowClickLocation(x, y, w, h);
                        }
                    }
                }
            }
        });
        map.setOnPolylineClickListener(new TencentMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline, com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                // Each listener receives the polyline's SDK id and the click position as a TENCENT
                // coordinate, so the id must be matched against the overlays the listener created.
                if (polyline != null && !listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        listener.onPoiSelected(polyline.getId(), new LatLng(latLng.latitude, latLng.longitude, TYPE.TENCENT));
                    }
                }
            }
        });

    }


    /**
     * 绘制路线
     */

    @Override
    public MapMarker addTexturedRoute(List<LatLng> points, int lineWidth, Bitmap mTextureRoute, int zIndex) {
        // The list is filled only after the size check, so nothing is drawn for fewer than three
        // points.
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> route_point_list = new ArrayList<>();

        try {
            // At least three points are needed; with two or fewer points, or after an exception,
            // the failure is logged and null returned.
            if (points != null && !points.isEmpty() && points.size() > 2) {
                for (LatLng pt :
                        points) {
                    route_point_list.add(pt.getTX());
                }

                PolylineOptions options = new PolylineOptions()
                        .addAll(route_point_list)
                        .width(lineWidth)
                        .arrow(false)
                        .lineType(1)
                        .colorTexture(BitmapDescriptorFactory.fromBitmap(mTextureRoute))
                        .level(zIndex)
                        .zIndex(zIndex);
                Polyline polyline = map.addPolyline(options);

                return new PolylineOverlay(polyline);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "绘制 RouteLine(Bitmap) 失败.");
        return null;
    }


    /**
     * Creation goes through this public method, so a subclass can override it to supply a
     * differently built MapView.
     */
    public MapView createMapView(Context context, TencentMapOptions options) {
        return new MapView(context, options);
    }


    /**
     * 腾讯导航 SDK 路径规划
     */

    public final void planDriveRoute(
            final LatLng startPoint,
            final LatLng endPoint,
            List<LatLng> throughPointList,
            final RouteResultCallback callback) {
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "使用 腾讯 SDK 路径规划.");
        // A new planner is created per call; only start and end reach it, so throughPointList is
        // not used by this planner.
        NavSdkRoutePlanner routeSearchManager2 = new NavSdkRoutePlanner();
        routeSearchManager2.planRoute(getMapView().getContext(), startPoint, endPoint, new BaseRouteSearchManager.RouteCallback<NavDriveRoute>() {
            @Override
            public void success(ArrayList<NavDriveRoute> entityList) {
                ArrayList<RouteEntity> dida = new ArrayList<>();
                // A null result fails with code 0; an empty list goes on to success with an empty
                // route list.
                if (entityList == null || entityList.size() < 0) {
                    callback.failed(0, "no path");
                    return;
                }
                // Each SDK route becomes one RouteEntity whose traffic list holds one status per
                // point, expanded from the SDK's point ranges.
                for (NavDriveRoute entity : entityList) {
                    List<LatLng> pot_list = new ArrayList<>(entity.getRoutePoints().size());
                    ArrayList<Integer> trafficStatusList = new ArrayList<>(entity.getRoutePoints().size());
                    List<NavRouteTrafficItem> trafficInfo = entity.getTrafficItems();
                    List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> pointList = entity.getRoutePoints();

                    for (com.tencent.tencentmap.mapsdk.maps.model.LatLng pt : pointList) {
                        pot_list.add(new LatLng(pt.latitude, pt.longitude, TYPE.TENCENT));
                    }

                    // arrayIndex remembers where the previous traffic item ended, so an item whose
                    // from is lower than that is clipped and no point gets two statuses from
                    // overlapping items.
                    int arrayIndex = 0;
                    int listSize = pointList.size();
                    int trafficInfoSize = trafficInfo.size() - 1;
                    int tempvalue;
                    int nextTempvalue;
                    // Worked example with 5 points and items [0,2) status 1 and [2,4) status 2:
                    // the first item adds 1,1; the second adds 2 at index 2 and 3, and once more
                    // at index 4 because that is the last point, giving five statuses.
                    for (int p = 0; p <= trafficInfoSize; p++) {
                        tempvalue = trafficInfo.get(p).getFrom();
                        tempvalue = tempvalue >= arrayIndex ? tempvalue : arrayIndex;

                        nextTempvalue = trafficInfo.get(p).getTo();
                        // The extra condition on listSize - 1 makes the last point receive the
                        // status of the item that reaches it, since the SDK ranges end before the
                        // last index.
                        while (tempvalue < nextTempvalue || tempvalue == listSize - 1) {
                            trafficStatusList.add(trafficInfo.get(p).getTrafficStatus().asValue()
                            );
                            tempvalue++;
                        }

                        // The next item starts from this item's end even when it was shorter than
                        // the previous end.
                        arrayIndex = nextTempvalue;
                    }
                    // The SDK time is multiplied by 60 before it is stored; the next argument, 0D,
                    // and the three empty strings are fixed values for fields this planner does
                    // not supply.
                    RouteEntity route = new RouteEntity(entity.getRouteId(),
                            entity.getDistance(), entity.getTime() * 60, entity.getTag()
                            , entity.getFee(), 0D, startPoint, endPoint, entity.getTrafficLightCount(), pot_list,
                            trafficStatusList, "", "", "");
                    dida.add(route);

                }


                // Routes are delivered together, in SDK order, after all have been converted.
                callback.success(dida);

            }

            @Override
            public void onFailure() {
                // Navigation-SDK failures carry code -1 with a fixed message; no error detail is
                // passed through.
                callback.failed(-1, "no msg");
            }
        });
    }

    public final void planWebServiceRoute(
            final LatLng startPoint,
            final LatLng endPoint,
            List<LatLng> throughPointList,
            final RouteResultCallback callback,
            String carPlateNumber) {
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "Tencent  WebService 路径规划.");
        // carPlateNumber comes from the scheme string of requestRoute or requestRouteBetween.
        BaseRouteSearchManager manager;
        // The planner class is picked on every call from SignUtils.enabled, and both receive
        // carPlateNumber.
        if (SignUtils.enabled) {
            manager = new WebServiceRoutePlannerAlt(carPlateNumber);
        } else {
            manager = new WebRoutePlanner(carPlateNumber);
        }
        // With at least one waypoint the waypoint variant is used; a null or empty list plans a
        // direct route.
        if (throughPointList != null && throughPointList.size() > 0) {
            manager.planRouteWithWaypoints(mapView.getContext(), startPoint, endPoint, throughPointList,
                    new BaseRouteSearchManager.RouteCallback() {
                        @Override
                        public void success(ArrayList entityList) {
                            callback.success(entityList);
                        }

                        @Override
                        public void onFailure() {
                            // The fallback is the navigation SDK planner, which plans only between
                            // start and end, so a route found this way ignores the waypoints.
                            planDriveRoute(startPoint, endPoint, throughPointList, callback);
                        }
                    });
        } else {

            manager.planRoute(mapView.getContext(), startPoint, endPoint, new BaseRouteSearchManager.RouteCallback() {
                @Override
                public void success(ArrayList entityList) {
                    callback.success(entityList);
                }

                @Override
                public void onFailure() {
                    planDriveRoute(startPoint, endPoint, throughPointList, callback);

                }
            });
        }


    }

    @Override
    public void showInfoWindow(View v, LatLng latLng, int width, int height) {

    }


    /**
     * 设置地图中心/缩放
     */
    @Override
    public void setInfoWindowAdapter(MapStatus status) {

        // The superclass receives the status first, before the null checks, so it records even a
        // status that this class then ignores.
        super.setInfoWindowAdapter(status);
        // Without a target no camera work is done, though the log line below still runs.
        if (status == null || status.target == null) {
            return;
        }
        if (map != null) {
            CameraUpdate cameraUpdate;
            com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng = status.target.getTX();
            // With both a padding rectangle and a second point, the camera fits both points inside
            // the padding; otherwise it only recentres on the target.
            if (status.boundsPadding != null && status.boundsPoint != null) {
                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngList = new ArrayList<>();
                latLngList.add(status.target.getTX());
                latLngList.add(status.boundsPoint.getTX());
                LatLngBounds bounds = LatLngBounds.builder().include(latLngList).build();
                cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(bounds, status.boundsPadding.left, status.boundsPadding.right, status.boundsPadding.top, status.boundsPadding.bottom);
            } else {

                cameraUpdate = com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.newLatLng(latLng);
            }

            if (status.centerPoint != null) {
                // The centre is turned into screen proportions: x over screen width to 3 decimals,
                // y over map height to 5 decimals; for example x=540 on a 1080-wide screen gives
                // 0.5, and y=600 on a 2000-high map gives 0.3.
                float xRatio = BigDecimal.valueOf(status.centerPoint.x).divide((BigDecimal.valueOf(ScreenUtils.getScreenWidth(context))), 3, BigDecimal.ROUND_HALF_UP).floatValue();

                // falls back to the screen height until the map view has been laid out
                int dialogHeight = ScreenUtils.getScreenHeight(context);
                if (mapView != null && mapView.getHeight() > 0) {
                    mapView.getHeight();
                    ScreenUtils.getStatusBarHeight(context);
                    ScreenUtils.getScreenHeight(context);
                    dialogHeight = mapView.getHeight();
                }
                // dialogHeight must be greater than zero here; it falls back to the screen height
                // when the view has not been measured yet.
                float yRatio = BigDecimal.valueOf(status.centerPoint.y).divide(BigDecimal.valueOf(dialogHeight), 5, BigDecimal.ROUND_HALF_UP).floatValue();
                map.setCameraCenterProportion(xRatio, yRatio, true);
            }
            // Zooms above 5 are applied before the main update, two levels lower unless exactZoom
            // is set, so 16 becomes 14; a zoom of 5 or less is ignored.
            if (status.zoom > 5) {
                CameraUpdate cameraUpdateZoom = com.tencent.tencentmap.mapsdk.maps.CameraUpdateFactory.zoomTo(status.zoom - (status.exactZoom ? 0 : 2));
                map.moveCamera(cameraUpdateZoom);
            }
            if (status.animate) {
                // Animated moves default to 200 ms when no positive duration is given.
                map.animateCamera(cameraUpdate, status.animateDuration > 0 ? status.animateDuration : 200L, null);
            } else {
                map.moveCamera(cameraUpdate);
            }

            // Copying scheduled here makes the camera callbacks triggered by this move count as
            // touch-driven only when a touch is still pending.
            userTouching = scheduled;
        }

        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "TencentMapView setMapStatus.");

    }

    /**
     * 经纬度转屏幕坐标
     */
    @Override
    public Point toScreenLocation2(LatLng latLng) {
        // The point is converted to TENCENT first; a failed conversion or a null input returns
        // null instead of throwing.
        if (latLng != null && latLng.internalConvert(TYPE.TENCENT) != null) {
            return map.getProjection().toScreenLocation(latLng.internalConvert(TYPE.TENCENT).getTX());
        }
        return null;
    }

    @Override
    public MapMarker addPolylineOptions(StyledLineOptions option) {
        try {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points = new ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng>();
            for (LatLng item : option.getPointList()) {
                points.add(item.getTX());
            }

            // The check comes after the point conversion, so an exception from a bad point list is
            // still caught and gives null.
            if (mapView == null || mapView.getContext() == null) {
                return null;
            }
            com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptor bitmap =
                    BitmapDescriptorFactory.fromResource(option.getResId());
            Bitmap bitmap2 = bitmap.getBitmap(mapView.getContext());
            // The resource bitmap is turned 180 degrees before being used as the texture, and a
            // null rotation result returns null with nothing drawn.
            Bitmap mutableBitmap = BitmapUtils.rotateBitmap(bitmap2, 180f);
            if (mutableBitmap == null) {
                return null;
            }
            PolylineOptions mapOption = new PolylineOptions()
                    .addAll(points)
                    .arrowSpacing(35)
                    .clickable(false)
                    .lineType(2)
                    .colorTexture(BitmapDescriptorFactory.fromBitmap(mutableBitmap))
                    .width(option.getLineWith()).zIndex(option.getZIndex());
            // The pattern alternates 35 and 20 units, matching the 35 unit arrow spacing set
            // above.
            List<Integer> list = new ArrayList<Integer>();
            list.add(35);
            list.add(20);
            mapOption.pattern(list);
            Polyline mTextureLine = map.addPolyline(mapOption);
            mTextureLine.setZIndex(option.getZIndex());
            return new PolylineOverlay(mTextureLine);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    @Override
    public ISuggestionSearch getSuggestionSearch() {
        // A new search object is created on every call, with no caching, chosen from
        // SignUtils.enabled.
        if (SignUtils.enabled)
            return new TencentWebServiceSuggestionSearch();
        else
            return new TencentSuggestionSearch();
    }

    @Override
    public MapMarker addSegmentRoute(BrokenLineBuilder option) {
        try {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points = new ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng>();
            for (LatLng item : option.getPointList()) {
                points.add(item.getTX());
            }
            // The border color falls back to the line color when it is 0. A
            // zero or negative border width becomes 0.
            PolylineOptions op = new PolylineOptions()
                    .addAll(points)
                    .lineCap(true)
                    .color(option.getLineColor())
                    .width(option.getLineWith())
                    .borderColor(option.getBorderColor() != 0 ? option.getBorderColor() : option.getLineColor())
                    .borderWidth(option.getBorderWith() > 0 ? option.getBorderWith() : 0);
            Polyline polyline = map.addPolyline(op);
            polyline.setZIndex(option.getZIndex());
            return new PolylineOverlay(polyline);
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public IMarker addMarker(MarkerOptions2 markerOptions) {
        if (map == null) {
            return null;
        }
        try {
            // The position is read through getGDLatLng and its lat/lng are passed straight into a
            // Tencent LatLng without further conversion.
            LatLng target = markerOptions.position.getGDLatLng();
            MarkerOptions options = new MarkerOptions()
                    .position(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(target.lat, target.lng))
                    .level(markerOptions.zIndex)
                    .zIndex(markerOptions.zIndex)
                    .alpha(markerOptions.alpha)
                    .flat(false)
                    .anchor(markerOptions.anchorX, markerOptions.anchorY)
                    .title(markerOptions.title)
                    .draggable(markerOptions.draggable)
                    .infoWindowEnable(markerOptions.infoWindowEnabled)
                    .infoWindowOffset(0, 0)
                    .tag(markerOptions.tag)
                    .icon(markerOptions.icon);

            Marker marker = map.addMarker(options);
            // The tag is set on both the options and the marker; onMarkerClick reads it back from
            // the options to fill the wrapper's extra data.
            marker.setTag(markerOptions.tag);
            marker.setZIndex(markerOptions.zIndex);

            TencentMarker tooltip = new TencentMarker(marker);
            tooltip.setExtraData(markerOptions.tag);

            return tooltip;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public MapMarker addArrow(ArrowOptions option) {

        try {
            PolylineOptions options = new PolylineOptions();

            // The arc points come from ArcPoints.through with start, anchor and end in that order;
            // any exception, such as a null end point, is printed and null is returned.
            options.addAll(ArcPoints.through(option.getStart().getTX(), option.getAnchor().getTX(), option.getEnd().getTX()));
            options.color(option.getColor());
            options.width(option.getWidth());

            Polyline arc = map.addPolyline(options);
            arc.setZIndex(option.getZIndex());

            return new PolylineOverlay(arc);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    @Override
    public void zoomToSpan(List<LatLng> latLngList, boolean isAnim, int left, int right, int top, int bottom) {
        super.zoomToSpan(latLngList, isAnim, left, right, top, bottom);
        // latLngList must not be null: it is iterated before the map check, and this method
        // catches no exception.
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> pts = new ArrayList<>();
        for (LatLng p : latLngList) {
            pts.add(p.getTX());
        }
        if (map != null) {
            // The same padded bounds are used in both branches; only the animated move is given a
            // fixed duration, of 300 ms.
            if (isAnim) {
                map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(new LatLngBounds.Builder().include(pts).build(),
                        left, right, top, bottom), 300L, null);
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(new LatLngBounds.Builder().include(pts).build(),
                        left, right, top, bottom));
            }
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "TencentMapView updateMapStatus.");
    }

    @Override
    public MapMarker addStyledRoute(List<LatLng> points, int lineWidth, Bitmap mTextureRoute, int zIndex, boolean trafficEnable, List<Integer> trafficLight, boolean isNight, List<PolylineOptions.SegmentText> segmentRoadNames, com.evterix.didamap.map.model.RouteRoadNameStyle roadNameStyle) {
        // Two points are enough here, unlike addTexturedRoute and addRouteWithPadding, which need
        // at least three.
        if (points == null || points.size() < 2) return null;

        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> route_point_list = new ArrayList<>();

        try {
            for (LatLng pt : points) {
                route_point_list.add(pt.getTX());
            }

            PolylineOptions options;
            // The traffic-coloured branch runs only when traffic is enabled and statuses are
            // given; otherwise the route is drawn with the bitmap texture.
            if (trafficEnable && trafficLight != null && !trafficLight.isEmpty()) {
                int[] color_index_list = new int[points.size()];
                int[] color_list = new int[points.size()];
                int[] border_color_list = new int[points.size()];

                for (int i = 0; i < color_index_list.length; i++) {
                    // missing traffic entries fall back to status 3
                    int light = (i < trafficLight.size() && trafficLight.get(i) != null) ? trafficLight.get(i).intValue() : 3;
                    color_index_list[i] = i;
                    color_list[i] = ColorUtils2.getRouteColor(light, isNight);
                    border_color_list[i] = ColorUtils2.getTrafficColor(light, isNight);
                }

                // Every point gets both a fill colour and a border colour for its status, with a
                // fixed border width of 5 and the same erase colour as addRoute.
                options = new com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions()
                        .addAll(route_point_list)
                        .width(lineWidth)
                        .arrow(true)
                        .colors(color_list, color_index_list)
                        .borderColors(border_color_list)
                        .borderWidth(5)
                        .eraseColor(Color.parseColor("#999B9D"))
                        .zIndex(zIndex);
            } else {
                // mTextureRoute must be a usable bitmap here; a failure while building the
                // descriptor is caught and the method returns null.
                options = new PolylineOptions()
                        .addAll(route_point_list)
                        .width(lineWidth)
                        .arrow(false)
                        .lineType(1)
                        .colorTexture(BitmapDescriptorFactory.fromBitmap(mTextureRoute))
                        .level(zIndex)
                        .zIndex(zIndex);
            }

            // Road-name labels are attached in either branch, with DEFAULT styling when
            // roadNameStyle is null.
            if (segmentRoadNames != null && !segmentRoadNames.isEmpty()) {
                com.evterix.didamap.map.model.RouteRoadNameStyle safeStyle = roadNameStyle != null ? roadNameStyle : com.evterix.didamap.map.model.RouteRoadNameStyle.DEFAULT;
                options.text(new com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions.Text.Builder(segmentRoadNames)
                        .size(safeStyle.textSize)
                        .color(safeStyle.textColor)
                        .strokeColor(safeStyle.strokeColor)
                        .build());
            }

            Polyline mTextureLine = map.addPolyline(options);
            return new PolylineOverlay(mTextureLine);
        } catch (Exception e) {
            e.printStackTrace();
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "绘制 RouteLine(Bitmap) 失败.");
        return null;
    }

    @Override
    public void addListener(MapInteractionListener listener) {
        super.addListener(listener);
    }

    @Override
    public void drawLocation(MyLocationStyle style, float speedStatus, DDLocation location, MyNetworkLocationAccuracyStyle
            networkLocationAccuracyStyle) {
        if (map != null && location != null) {

            // The marker is built once; later calls only move and rotate it, so style changes
            // after the first call do not apply until resetRoute clears it.
            if (locationMarker == null) {

                // A non-zero resource id wins; otherwise the icon is loaded from the style's asset
                // path.
                BitmapDescriptor icon =
                        style.getResId() != 0 ? BitmapDescriptorFactory.fromResource(style.getResId())
                                : BitmapDescriptorFactory.fromAsset(style.getAssetPath());
                try {


                    MarkerOptions markerOptions = new MarkerOptions().position(location.getLatLng().getTX())
                            .draggable(false)
                            .level(style.getzIndex())
                            .zIndex(style.getzIndex())
                            .flat(false)
                            .anchor(0.5f, 0.5f)
                            .rotation(speedStatus)
                            .icon(icon);
                    // If creation throws, locationMarker stays null and the next call tries again.
                    locationMarker = map.addMarker(markerOptions);


                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else {

                // speedStatus is used as the marker rotation both when creating and when updating.
                locationMarker.setPosition(location.getLatLng().getTX());
                locationMarker.setRotation(speedStatus);

            }
            try {
                // The circle is shown only when the style is enabled and locationType is 9; its
                // radius follows getAccuracy on every update.
                if (networkLocationAccuracyStyle != null && networkLocationAccuracyStyle.isEnable()
                        && location.locationType == 9) {

                    if (accuracyCircle == null) {

                        CircleOptions options = new CircleOptions()
                                .center(location.getLatLng().getTX())
                                .radius(location.getAccuracy())
                                .fillColor(networkLocationAccuracyStyle.getFillColor())
                                .strokeColor(networkLocationAccuracyStyle.getStrokeColor())
                                .strokeWidth(networkLocationAccuracyStyle.getStrokeWidth())
                                .clickable(false)
                                .visible(true)
                                .zIndex(networkLocationAccuracyStyle.getZIndex());

                        accuracyCircle = map.addCircle(options);
                    } else {
                        accuracyCircle.setCenter(location.getLatLng().getTX());
                        accuracyCircle.setRadius(location.getAccuracy());

                    }
                } else {
                    // In every other case an existing circle is removed and the field reset, so
                    // re-enabling draws a new one.
                    if (accuracyCircle != null) {
                        accuracyCircle.remove();
                        accuracyCircle = null;

                    }

                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

    }

    @Override
    public void setOnMapListener(final InfoWindowProvider provider) {
        if (map != null) {
            map.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    // Every marker gets the same provider view, built with null arguments;
                    // returning null from getInfoContents leaves the content to this whole-window
                    // view.
                    return provider.getInfoWindowView(null, null);
                }
            });
        }
    }

    @Override
    public View getMapView() {
        return mapView;
    }

    @Override
    public void clear() {
        if (map != null) {
            // Clears every overlay on the map, including the location marker and accuracy circle,
            // while the fields that refer to them keep their values.
            map.clear();
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "TencentMapView clear.");
    }

    @Override
    public void recycle() {
        CameraUpdate cameraUpdate = CameraUpdateFactory.zoomIn();
        map.animateCamera(cameraUpdate);
    }


    @Override
    public MapMarker addPoi(StrokeBuilder option) {

        try {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latlngs = new ArrayList<>();
            for (LatLng item : option.getPointList()) {
                latlngs.add(item.getTX());
            }
            Polygon mTexturePolygon = map.addPolygon(new PolygonOptions()
                    .add(latlngs)
                    .fillColor(option.getFillColor())
                    .strokeColor(option.getStrokeColor())
                    .strokeWidth(option.getStrokeWidth())
            );
            mTexturePolygon.setZIndex(option.getZIndex());

            return new PolygonOverlay(mTexturePolygon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void removeListener(MapInteractionListener listener) {
        super.removeListener(listener);
    }

    @Override
    public void moveCameraTo(LatLng desPoint, final MarkerClickListener listener) {
        // The navigator is created once and reused, and each call adds another callback to it, so
        // repeated calls accumulate listeners.
        if (naiManager == null) {
            naiManager = new DriveRouteNavigator();
        }
        // mapView must be non-null here, since its context is read without a check.
        naiManager.addCallback(listener);
        naiManager.planRouteToDestination(mapView.getContext(), desPoint);


        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "TencentMapView startNai.");
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        // The projection result is wrapped as a TENCENT coordinate without conversion.
        if (point == null) return null;
        com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng =
                map.getProjection().fromScreenLocation(point);
        return new LatLng(latLng.latitude, latLng.longitude, TYPE.TENCENT);
    }

    @Override
    public void setRouteCallback(final BitmapCallback callback) {
        if (map == null)
            return;
        if (callback == null)
            return;

        // The snapshot is delivered asynchronously in ARGB_8888; both guards above return without
        // invoking the callback, so a caller waiting on it gets no reply.
        map.snapshot(new TencentMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                if (callback != null) {
                    callback.onBitmapLoaded(bitmap);
                }
            }
        }, Bitmap.Config.ARGB_8888);
    }

    @Override
    public TYPE getMapType() {
        return TYPE.TENCENT;
    }

    @Override
    public MapMarker addColoredRoute(List<LatLng> points, int lineWidth, Bitmap mRout, int zIndex, boolean handColorEnable, List<Integer> hand_color, boolean isNight) {
        // Delegates with no road names, which in turn uses addStyledRoute with the DEFAULT
        // road-name style.
        return addColoredRouteWithRoadNames(points, lineWidth, mRout, zIndex, handColorEnable, hand_color, isNight, null);
    }

    @Override
    public boolean isMapLoaded() {
        return map.isTrafficEnabled();
    }

    @Override
    public MapMarker addColoredRouteWithRoadNames(List<LatLng> points, int lineWidth, Bitmap mRout, int zIndex, boolean handColorEnable, List<Integer> hand_color, boolean isNight, List<PolylineOptions.SegmentText> segmentRoadNames) {

        // Always passes DEFAULT, so callers of this path cannot choose the road-name style.
        return addStyledRoute(points, lineWidth, mRout, zIndex, handColorEnable, hand_color, isNight, segmentRoadNames, com.evterix.didamap.map.model.RouteRoadNameStyle.DEFAULT);
    }

    @Override
    public void setTrafficEnabled(boolean trafficEnabled) {
        map.setTrafficEnabled(trafficEnabled);
    }

    @Override
    public void setMapType(int type) {

    }

    @Override
    public Circle addCircle(CircleOptions2 options) {
        com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng =
                new com.tencent.tencentmap.mapsdk.maps.model.LatLng(
                        options.getCenter().lat, options.getCenter().lng);
        // The centre's lat/lng go into the Tencent LatLng without conversion, and the circle is
        // neither clickable nor hidden.
        CircleOptions circleOptions = new CircleOptions()
                .center(latLng)
                .radius(options.getRadius())
                .fillColor(options.getFillColor())
                .strokeColor(options.getStrokeColor())
                .strokeWidth(options.getStrokeWidth())
                .clickable(false)
                .visible(true);

        Circle circle = map.addCircle(circleOptions);
        // With padding set, the camera jumps without animation to the SDK's computed position that
        // fits the new circle inside the padding.
        if (options.isSetPadding()) {
            List<IOverlay> overlays = new ArrayList<>();
            overlays.add(circle);

            CameraPosition position = map.calculateZoomToSpanLevel(overlays,
                    null, options.getPaddingLeft(), options.getPaddingRight(), options.getPaddingTop(), options.getPaddingBottom());

            map.moveCamera(CameraUpdateFactory.newCameraPosition(position));

        }

        return circle;
    }

    @Override
    public void removeAllOverlays() {
        CameraUpdate cameraUpdate =
                CameraUpdateFactory.zoomOut();
        map.animateCamera(cameraUpdate);
    }

    @Override
    public RecommendStrategy getRouteSearch() {

        // The provider is created on first use and the same instance is returned afterwards.
        if (naiEngine == null) {
            naiEngine = new DefaultNaviProvider();
        }
        return naiEngine;
    }

    @Override
    public void requestRoute(boolean isInLocationBox,final List<ReqWayPoint> waypoints, String schemes, Long offset, final RouteResultCallback callback) {
        // Fewer than two waypoints, or a null callback, return without any callback invocation.
        if (waypoints == null || waypoints.isEmpty() || callback == null || waypoints.size() < 2) {
            return;
        }
        ReqWayPoint start = waypoints.get(0);
        ReqWayPoint end = waypoints.get(waypoints.size() - 1);
        LatLng startLoc = new LatLng(start.getLat(), start.getLng());
        LatLng endLoc = new LatLng(end.getLat(), end.getLng());
        List<LatLng> passwayList = new ArrayList<>();
        // The first and last waypoints become start and end; the ones between become via points,
        // with nulls skipped, so four waypoints give two via points.
        for (int i = 1; i < waypoints.size() - 1; i++) {
            ReqWayPoint wayPoint = waypoints.get(i);
            if (wayPoint == null) {
                continue;
            }
            LatLng passway = new LatLng(wayPoint.getLat(), wayPoint.getLng());
            passwayList.add(passway);
        }

        // schemes is passed as the planner's car plate argument.
        planWebServiceRoute(startLoc, endLoc, passwayList, callback, schemes);
    }

    @Override
    public MapMarker addRouteWithPadding(List<LatLng> points, int lineWidth, int color, int zIndex) {
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> route_point_list = new ArrayList<>();

        try {
            // Requires at least three points, like addTexturedRoute; otherwise failure is logged
            // and null returned.
            if (points != null && !points.isEmpty() && points.size() > 2) {
                for (LatLng pt :
                        points) {
                    route_point_list.add(pt.getTX());
                }

                PolylineOptions options = (new PolylineOptions())
                        .addAll(route_point_list)
                        .width((float) lineWidth)
                        .arrow(false)
                        .color(color)
                        .zIndex(zIndex);
                Polyline mTextureLine = map.addPolyline(options);
                return new PolylineOverlay(mTextureLine);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO, "绘制 RouteLine 失败.");
        return null;
    }

    @Override
    public void setOnMapClickListener(MapSettingsBuilder builder) {
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScrollGesturesEnabled(builder.scrollGesturesEnabled);
            map.getUiSettings().setLogoPositionWithMargin(builder.logoPosition, builder.logoMarginTop, builder.logoMarginBottom, builder.logoMarginLeft, builder.logoMarginRight);
            // The logo scale is applied only within 0.7 to 1.3; values outside that range leave
            // the current scale unchanged.
            if (builder.logoScale >= 0.7f && builder.logoScale <= 1.3f) {
                map.getUiSettings().setLogoScale(builder.logoScale);
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The SDK MapView needs its host's lifecycle calls forwarded; onResume below mirrors this.
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (map != null) {
            // The stored callback and gesture listener are removed before the view is destroyed so
            // the SDK holds no references to this presenter.
            map.removeOnMapLoadedCallback(mapLoadedCallback);
            map.removeTencentMapGestureListener(gestureListener);
        }
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void resetRoute() {
        super.resetRoute();
        // Setting the field to null makes the next drawLocation create a fresh marker with the
        // current style.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = null;
    }

    @Override
    public void requestRouteBetween(boolean isInLocationBox,
                                    ReqWayPoint start, ReqWayPoint end, String schemes, Long offset, final RouteResultCallback callback) {
        // Returns without a callback when any input is missing or the view has no context, since
        // the planners need that context.
        if (start == null || end == null || callback == null || mapView == null || (mapView != null && mapView.getContext() == null)) {
            return;
        }
        LatLng startLoc = new LatLng(start.getLat(), start.getLng());
        LatLng endLoc = new LatLng(end.getLat(), end.getLng());

        // Passing null for waypoints routes through the direct planRoute branch of
        // planWebServiceRoute.
        planWebServiceRoute(startLoc, endLoc, null, callback, schemes);

    }
}
