/*
 * Wraps a Tencent TextureMapView so it fulfils the AbstractLocationPresenter contract. The
 * constructor builds the view and map, then routes the SDK's camera, tap, gesture, info-window and
 * polyline events to every entry in the inherited listeners list. The other methods turn the app's
 * LatLng-based requests into Tencent polylines, polygons, circles, markers and camera moves,
 * usually converting each point with getTX and wrapping the SDK object in PolylineOverlay,
 * PolygonOverlay or TencentMarker. Route requests try a web-service planner first and switch to
 * the navigation SDK planner when it fails, and both paths deliver RouteEntity lists. The
 * userGesture and gestureActive flags are set on touch-down and read by the camera callbacks, so
 * listeners can tell a move the user caused from one the code caused.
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
import app.poi.RecommendStrategy;
import app.route4.NavSdkRoutePlanner;
import app.route4.WebRoutePlanner;
import app.route4.WebServiceRoutePlannerAlt;
import infowindow.InfoWindowProvider;
import overlay.MapImageOverlay;
import navi.DefaultNaviProvider;
import manager.DidaMapManager;
import map.option.MarkerOptions2;
import map.geo.RouteRenderer;
import navigation.DriveRouteNavigator;
import navigation.MarkerClickListener;
import search.source.MapStatus;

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
import com.tencent.tencentmap.mapsdk.maps.TencentMap;
import com.tencent.tencentmap.mapsdk.maps.TencentMapOptions;
import com.tencent.tencentmap.mapsdk.maps.TextureMapView;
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

public class TencentMapView2 extends AbstractLocationPresenter {
    /**
     * Set once by initMap and never replaced, so every overlay this class draws lives on this
     * single view.
     */
    public TextureMapView mapView = null;
    /**
     * Stays null when getMap returns nothing, in which case initMap registers no callbacks; most
     * methods check it before use.
     */
    public TencentMap map;
    /**
     * Held in a field so onDestroy can unregister the exact instance that initMap registered.
     */
    public TencentMap.OnMapLoadedCallback mapLoadedCallback;
    /**
     * Held for the same reason as mapLoadedCallback: removeTencentMapGestureListener in onDestroy
     * needs the same object.
     */
    public TencentMapGestureListener gestureListener;

    /**
     * Created lazily by the first drawLocation call that has a location, moved on later calls, and
     * removed and nulled by resetRoute.
     */
    public Marker locationMarker = null;
    /**
     * Exists only while drawLocation receives an enabled accuracy style and a location of the
     * matching type; drawLocation removes and nulls it otherwise.
     */
    public Circle locationCircle;
    /**
     * Created on the first getMapController call and then reused, so a later change to
     * SignUtils.enabled does not swap the implementation.
     */
    public RouteRenderer routeRenderer;
    /**
     * Created by the first moveCameraTo call; isSupported returns FALSE until then.
     */
    public DriveRouteNavigator navigator;
    /**
     * Created on the first getRouteSearch call and reused afterwards.
     */
    public RecommendStrategy naviProvider;

    /**
     * Set on touch-down and cleared by the first onCameraChange that reports it, so only the first
     * camera change after a touch counts as gesture-driven.
     */
    public boolean userGesture;
    /**
     * Set on touch-down, passed to listeners when the camera settles, then cleared in
     * onCameraChangeFinished; setInfoWindowAdapter copies it into userGesture.
     */
    public boolean gestureActive;

    //腾讯地图
    public TencentMapView2(Context context, MapStyleType mapStyleType, MyLocationStyle myLocationStyle) {
        // The super call must come first: initMap registers callbacks that read the inherited
        // listeners, centerPoint and context.
        super(context, myLocationStyle);
        initMap(context, mapStyleType);
    }

    @Override
    public MapMarker addRoute(RouteEntity routeEntity, TrafficLineOptions trafficLineOptions) {
        // A null route skips drawing and reaches the failure log below, so the caller gets null.
        if (routeEntity != null) {
            try {
                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> polylineOptions = new ArrayList<>();
                List<com.evterix.didamap.entity.LatLng> points = routeEntity.getPoints();
                for (com.evterix.didamap.entity.LatLng routePoint : points) {
                    // Each point is converted to Tencent coordinates through getTX, and the point
                    // order is kept so traffic indexes still line up with points.
                    polylineOptions.add(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(
                            routePoint.getTX().latitude, routePoint.getTX().longitude));
                }
                // The arrays are sized by the point count but filled only for traffic entries, so
                // slots past the traffic list stay 0. A traffic list longer than the point list
                // writes out of bounds, and the catch below turns that into a null return.
                int[] colors = new int[points.size()];
                int[] segments = new int[points.size()];
                // Declared outside the loop, so without a border palette every border slot stays
                // 0; with one, each slot gets the colour for its own traffic code.
                int borderColor = 0;
                int[] customColors = new int[points.size()];
                for (int i = 0; i < routeEntity.getTraffic().size(); i++) {
                    Integer trafficColor = routeEntity.getTraffic().get(i);
                    // Uses the default traffic colour for the code; a non-empty caller palette
                    // then replaces it via getColorFromPalette.
                    int routeColor = ColorUtils2.getRouteColor(trafficColor, true);
                    if (trafficLineOptions.getTrafficColorList() != null && !trafficLineOptions.getTrafficColorList().isEmpty()) {
                        routeColor = ColorUtils2.getColorFromPalette(trafficColor, trafficLineOptions.getTrafficColorList());
                    }
                    if (trafficLineOptions.getBorderColorList() != null && !trafficLineOptions.getBorderColorList().isEmpty()) {
                        borderColor = ColorUtils2.getColorFromPalette(trafficColor, trafficLineOptions.getBorderColorList());
                    }
                    colors[i] = routeColor;
                    // An index of i means colour i starts at point i, giving one colour per
                    // segment. For example, traffic [1,1,3] colours segments 0 and 1 with code 1's
                    // colour and segment 2 with code 3's.
                    segments[i] = i;
                    customColors[i] = borderColor;
                }
                // Custom border colours are used only when the border palette has exactly five
                // entries; any other size passes null to borderColors.
                boolean isCustom = trafficLineOptions.getBorderColorList() != null
                        && !trafficLineOptions.getBorderColorList().isEmpty()
                        && trafficLineOptions.getBorderColorList().size() == 5;
                PolylineOptions options;
                // The texture style wins only when bitmaps exist and getTxForceUseBitmap is true.
                // Only the first bitmap is used, and the traffic colours computed above are
                // ignored on this branch.
                if (trafficLineOptions.getTrafficBitmapList() != null
                        && !trafficLineOptions.getTrafficBitmapList().isEmpty()
                        && trafficLineOptions.getTxForceUseBitmap()) {
                    BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory
                            .fromBitmap(trafficLineOptions.getTrafficBitmapList().get(0));
                    options = new PolylineOptions()
                            .addAll(polylineOptions)
                            .width(trafficLineOptions.getLineWith())
                            .lineType(1)
                            .colorTexture(bitmapDescriptor)
                            .zIndex(trafficLineOptions.getZIndex());
                } else {
                    // Otherwise the line is coloured per segment from the traffic data, with a
                    // zero-width border.
                    options = new PolylineOptions()
                            .addAll(polylineOptions)
                            .width(trafficLineOptions.getLineWith())
                            .arrow(true)
                            .arrow(trafficLineOptions.getShowArrow())
                            .colors(colors, segments)
                            .borderColors(!isCustom ? null : customColors)
                            .borderWidth(0)
                            .eraseColor(Color.parseColor("#999B9D"))
                            .zIndex(trafficLineOptions.getZIndex());
                }
                // Drawing starts here; the SDK Polyline is wrapped so callers work with the
                // MapMarker abstraction.
                Polyline line = map.addPolyline(options);
                DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                        "绘制 路况 RouteLine 成功.");
                return new PolylineOverlay(line);

            } catch (Exception e) {
                // Any failure while converting or drawing is printed and falls through to the
                // failure log and a null return.
                e.printStackTrace();
            }
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "绘制 路况 RouteLine 失败.");
        return null;
    }

    @Override
    public MapImageOverlay addLabel(com.evterix.didamap.entity.LatLng point, int txt, int style) {
        return null;
    }

    @Override
    public void setCompassOffset(float left, float bottom) {
        // Called before initMap has a map, this does nothing.
        if (null == map) {
            return;
        }
        // The bottom value is used as the camera skew and rotation is reset to 0, but only within
        // 0 to 45 inclusive; other values leave the camera unchanged, and left is ignored.
        if (bottom >= 0 && bottom <= 45) {
            CameraUpdate update = CameraUpdateFactory.rotateTo(0, bottom);
            map.moveCamera(update);
        }
    }

    @Override
    public MapLayer addGroundOverlay(MapLayerParam mapLayerParam) {
        return null;
    }

    @Override
    public Boolean isSupported(String locationMsg) {
        // Forwards the message to the navigator that moveCameraTo creates; before that call this
        // returns FALSE.
        if (navigator != null) {
            return navigator.startNavigation(locationMsg);
        }
        return Boolean.FALSE;
    }

    @Override
    public RouteRenderer getMapController() {
        if (routeRenderer == null) {
            // SignUtils.enabled picks the implementation on the first call only; the cached
            // instance is returned from then on.
            routeRenderer = SignUtils.enabled ?
                    new TencentGeocoder() : new TencentReverseGeocoder();
        }
        return routeRenderer;
    }

    public void initMap(Context context, MapStyleType mapStyleType) {
        // Builds the options with a custom style asset path before creating the view, since the
        // options go to the view's constructor.
        TencentMapOptions tencentMapOptions = new TencentMapOptions();
        tencentMapOptions.setCustomAssetsPath("styleMapView");
        // Goes through createMapView so a subclass can supply its own view.
        mapView = createMapView(context, tencentMapOptions);
        map = mapView.getMap();
        // Without a map no style, gestures or listeners are set, and the map-dependent methods
        // below mostly return early.
        if (map == null) {
            return;
        }
        map.setMapStyle(3);
        // The immersive 3D style sets its own map type; every other style keeps the default type
        // and turns on 3D buildings instead.
        if (mapStyleType == MapStyleType.IMMERSIVE_3D) {
            mapView.getMap().setMapType(1016);
        } else {
            mapView.getMap().setBuilding3dEffectEnable(true);
        }
        if (map.getUiSettings() != null) {
            // Rotate and tilt gestures are turned off, so users can only pan and zoom.
            map.getUiSettings().setRotateGesturesEnabled(false);
            map.getUiSettings().setTiltGesturesEnabled(false);
        }

        mapLoadedCallback = new TencentMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Each load notifies every non-null listener twice, first onMapLoaded and then
                // onMapStatusChanged.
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
        map.setOnCameraChangeListener(new TencentMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            // A new MapStatus per listener keeps one listener's changes out of
                            // what the next one sees.
                            MapStatus value = new MapStatus();
                            // The camera target is converted from TYPE.GAODE to TYPE.BAIDU through
                            // DidaMapManager before it is handed over.
                            LatLng baidu = DidaMapManager.getInstance()
                                    .convertCoordinate(cameraPosition.target.latitude,
                                            cameraPosition.target.longitude, TYPE.GAODE, TYPE.BAIDU);
                            value.latLng = baidu;
                            // The inherited centerPoint is attached only when set, so listeners
                            // otherwise get a null centerPoint.
                            if (centerPoint != null) {
                                value.centerPoint = centerPoint;
                            }
                            // The flag is cleared inside the loop, so with several listeners only
                            // the first non-null one gets onMarkerIconChanged with type 1 for that
                            // change; every listener still gets onMarkerDeselected.
                            if (userGesture) {
                                //手势触发移动
                                listener.onMarkerIconChanged(value, 1);
                                userGesture = false;
                            }
                            listener.onMarkerDeselected(value);
                        }
                    }
                }
            }

            @Override
            public void onCameraChangeFinished(CameraPosition cameraPosition) {
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            MapStatus value = new MapStatus();
                            // The settled position is passed as a Tencent-typed LatLng without
                            // conversion, and the same object fills both latLng and target.
                            LatLng baidu = new LatLng(cameraPosition.target.latitude,
                                    cameraPosition.target.longitude, TYPE.TENCENT);
                            value.latLng = baidu;
                            value.target = baidu;
                            value.zoom = cameraPosition.zoom;
                            listener.onMarkerSelected(value, gestureActive);
                        }

                    }
                }
                // Cleared after the loop so every listener sees the same gestureActive value for
                // this settle.
                gestureActive = false;
            }
        });

        // 设置Marker点击事件监听
        map.setOnMarkerClickListener(new TencentMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker options) {
                if (options == null) {
                    return false;
                }
                // The tag from the marker's options is copied into the wrapper's extra data so
                // listeners can tell which app marker was tapped.
                TencentMarker marker = new TencentMarker(options);
                if (options.getOptions() != null && options.getOptions().getTag() != null) {
                    marker.setExtraData(options.getOptions().getTag());
                }
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            // The first listener that returns true consumes the tap: later
                            // listeners are not called and true goes back to the SDK.
                            if (listener.onMarkerTap(marker)) {
                                return true;
                            }
                        }
                    }
                }
                // When no listener consumes the tap, false goes back to the SDK.
                return false;
            }
        });

        // 设置地图点击事件监听
        map.setOnMapClickListener(new TencentMap.OnMapClickListener() {
            @Override
            public void onMapClick(com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            listener.onMapLongClick(new LatLng(latLng.latitude,
                                    latLng.longitude, TYPE.TENCENT));
                        }
                    }
                }
            }
        });

        gestureListener = new TencentMapGestureListener() {
            @Override
            public boolean onDown(float x, float y) {
                // The SDK gives only coordinates, so a MotionEvent is built with down time and
                // event time both set to now and meta state 0, letting listeners share a touch
                // handler with ordinary views.
                MotionEvent downEvent = MotionEvent.obtain(
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        MotionEvent.ACTION_DOWN,
                        x, y, 0);
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            listener.onMapTouchEvent(downEvent);
                        }
                    }
                }
                // Both flags are set after listeners see the touch; the camera callbacks use them
                // to mark the following camera moves as gesture-driven.
                userGesture = true;
                gestureActive = true;
                // Returning false leaves the gesture unconsumed, so the map still pans and zooms.
                return false;
            }

            @Override
            public boolean onUp(float x, float y) {
                // 当用户手指抬起时调用此方法
                MotionEvent upEvent = MotionEvent.obtain(
                        System.currentTimeMillis(),
                        System.currentTimeMillis(),
                        MotionEvent.ACTION_UP,
                        x, y, 0);
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            listener.onMapTouchEvent(upEvent);
                        }
                    }
                }
                // The up event changes no flags; the camera callbacks clear them.
                return false;
            }

            // The remaining gesture callbacks return false and do nothing, so those gestures are
            // left to the map.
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
            public boolean onLongPress(float x, float y) {
                return false;
            }

            @Override
            public boolean onFling(float x, float y) {
                return false;
            }

            @Override
            public void onMapStable() {

            }

        };
        map.addTencentMapGestureListener(gestureListener);

        map.setOnInfoWindowClickListener(new TencentMap.OnInfoWindowClickListener() {
            @Override
            public void onInfoWindowClick(Marker marker) {
                // An info-window tap is reported through onMarkerTap, but each listener's return
                // value is ignored, so unlike onMarkerClick every listener is called. The marker
                // tag is not copied into extra data here.
                TencentMarker marker1 = new TencentMarker(marker);
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            listener.onMarkerTap(marker1);
                        }
                    }
                }
            }

            @Override
            public void onInfoWindowClickLocation(int pixX, int pixY, int width, int height) {
                if (!listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        if (listener != null) {
                            // The window's pixel position and size are passed through unchanged,
                            // so listeners can hit-test inside the window.
                            listener.onInfoWindowClickLocation(pixX, pixY, width, height);
                        }
                    }
                }
            }
        });

        map.setOnPolylineClickListener(new TencentMap.OnPolylineClickListener() {
            @Override
            public void onPolylineClick(Polyline polyline, com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng) {
                if (polyline != null && !listeners.isEmpty()) {
                    for (MapInteractionListener listener : listeners) {
                        LatLng point = new LatLng(latLng.latitude, latLng.longitude, TYPE.TENCENT);
                        // Listeners receive the polyline id and the tapped point as a
                        // Tencent-typed LatLng, and can match the id against overlays they drew.
                        listener.onPoiSelected(polyline.getId(), point);
                    }
                }
            }
        });

    }

    @Override
    public MapMarker addTexturedRoute(List<LatLng> roadPoints, int roadWidth, Bitmap bitmap, int zIndex) {
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> polylineOptions = new ArrayList<>();
        try {
            // Needs more than two points, so a two-point route is not drawn and is logged as a
            // failure.
            if (roadPoints != null && !roadPoints.isEmpty() && roadPoints.size() > 2) {
                for (LatLng roadPoint : roadPoints) {
                    polylineOptions.add(roadPoint.getTX());
                }
                // A textured line with no arrows; the same zIndex sets both the SDK level and the
                // draw order.
                PolylineOptions options = new PolylineOptions()
                        .addAll(polylineOptions)
                        .width(roadWidth)
                        .arrow(false)
                        .lineType(1)
                        .colorTexture(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .level(zIndex)
                        .zIndex(zIndex);
                Polyline line = map.addPolyline(options);
                return new PolylineOverlay(line);
            }

        } catch (Exception e) {
            // A failure in conversion or drawing is printed, then logged below, and the caller
            // gets null.
            e.printStackTrace();
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "绘制 RouteLine(Bitmap) 失败.");
        return null;
    }

    public TextureMapView createMapView(Context context, TencentMapOptions tencentMapOptions){
        // Public and not final, so a subclass can build the view differently while initMap keeps
        // the rest of the setup.
        return new TextureMapView(context, tencentMapOptions);
    }

    /**
     * 简化的规划: 使用SDK数据做规划.
     *
     * @param startPoint  起点
     * @param endPoint    终点
     * @param midPoints   经过点
     * @param callback 回调
     */
    public final void planRouteWithSdk(LatLng startPoint, LatLng endPoint,
                                  List<LatLng> midPoints, RouteResultCallback callback) {
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "使用 腾讯 SDK 路径规划.");
        NavSdkRoutePlanner tencentRoutePlannerSdk = new NavSdkRoutePlanner();
        // The context comes from the map view, so this needs initMap to have created mapView
        // first.
        tencentRoutePlannerSdk.planRoute(getMapView().getContext(), startPoint,
                endPoint, new BaseRouteSearchManager.RouteCallback<NavDriveRoute>() {
                    @Override
                    public void success(ArrayList<NavDriveRoute> routeList) {
                        ArrayList<RouteEntity> routeEntities = new ArrayList<>();
                        if (routeList != null && routeList.size() >= 0) {
                            for (NavDriveRoute route : routeList) {
                                // Both lists are sized from the point count, since the traffic
                                // list grows by about one entry per point.
                                List<com.evterix.didamap.entity.LatLng> polyline = new ArrayList<>(route.getRoutePoints().size());
                                ArrayList<Integer> stringList5 = new ArrayList<>(route.getRoutePoints().size());
                                List<NavRouteTrafficItem> trafficItems = route.getTrafficItems();
                                List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> points = route.getRoutePoints();

                                for (com.tencent.tencentmap.mapsdk.maps.model.LatLng point : points) {
                                    // Each SDK point is stored as a Tencent-typed app LatLng,
                                    // keeping the raw coordinates.
                                    polyline.add(new com.evterix.didamap.entity.LatLng(point.latitude,
                                            point.longitude, com.evterix.didamap.map.model.TYPE.TENCENT));
                                }

                                // Turns index ranges into one status per point. Example with 6
                                // points, items A (0 to 3) and B (3 to 5): A adds three entries
                                // for indexes 0 to 2; B adds entries at 3 and 4, and at 5 the
                                // end-of-route clause adds one more, giving A,A,A,B,B,B.
                                int latSize = points.size();
                                int lastIndex = 0;
                                for (int i = 0; i < trafficItems.size(); i++) {
                                    int fromIndex = trafficItems.get(i).getFrom();
                                    // The start only moves forward, so an item that begins before
                                    // points already covered does not add entries for them twice.
                                    if (fromIndex >= lastIndex) {
                                        lastIndex = fromIndex;
                                    }
                                    int toIndex = trafficItems.get(i).getTo();
                                    // The second condition pads the last point index, which the
                                    // half-open from-to range would otherwise leave without a
                                    // status.
                                    while (lastIndex < toIndex || lastIndex == latSize -1) {
                                        stringList5.add(trafficItems.get(i).getTrafficStatus().asValue());
                                        lastIndex++;
                                    }
                                    // The next item starts from this item's end whatever lastIndex
                                    // reached, so gaps between items get no entries.
                                    lastIndex = toIndex;
                                }

                                // The SDK time is multiplied by 60 before it is stored, so a value
                                // of 25 becomes 1500.
                                RouteEntity routeEntity = new RouteEntity(route.getRouteId(), route.getDistance(),
                                        route.getTime() * 60,
                                        route.getTag(), route.getFee(), 0.0, startPoint, endPoint,
                                        route.getTrafficLightCount(), polyline, stringList5, "", "",
                                        "");
                                routeEntities.add(routeEntity);
                            }

                            // All routes go out in one success call, with the caller's original
                            // start and end points attached to each entity.
                            callback.success(routeEntities);
                        } else {
                            // A null route list is reported as failed with code 0.
                            callback.failed(0, "no path");
                        }
                    }

                    @Override
                    public void onFailure() {
                        // An SDK planning failure is reported with code -1.
                        callback.failed(-1, "no msg");
                    }
                });
    }


    public final void planRouteWebService(LatLng startPoint, LatLng endPoint,
                                     List<LatLng> midPoints, RouteResultCallback callback) {
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "Tencent  WebService 路径规划.");
        // SignUtils.enabled chooses the web-service planner for this request; a new planner is
        // built on every call.
        BaseRouteSearchManager baseRouteSearchManager = SignUtils.enabled ?
                new WebServiceRoutePlannerAlt() :
                new WebRoutePlanner();
        // With no midpoints the plain start-to-end request is used; otherwise the waypoint variant
        // gets the list in order.
        if (midPoints == null || midPoints.size() <= 0) {
            baseRouteSearchManager.planRoute(mapView.getContext(),
                    startPoint, endPoint,
                    new BaseRouteSearchManager.RouteCallback<RouteEntity>() {
                        @Override
                        public void success(ArrayList<RouteEntity> driveRouteRouteList) {
                            // The web result reaches the caller without changes.
                            callback.success(driveRouteRouteList);
                        }

                        @Override
                        public void onFailure() {
                            /*退回到 SDK 规划*/
                            planRouteWithSdk(startPoint, endPoint, midPoints, callback);
                        }
                    });
        } else {
            baseRouteSearchManager.planRouteWithWaypoints(mapView.getContext(),
                    startPoint,
                    endPoint,
                    midPoints, new BaseRouteSearchManager.RouteCallback<RouteEntity>() {
                        @Override
                        public void success(ArrayList<RouteEntity> routeList) {
                            // The web result with waypoints reaches the caller without changes.
                            callback.success(routeList);
                        }

                        @Override
                        public void onFailure() {
                            /*退回到 SDK 规划*/
                            planRouteWithSdk(startPoint, endPoint, midPoints, callback);
                        }
                    });
        }
    }

    @Override
    public void showInfoWindow(View view, LatLng latLng, int offsetX, int offsetY) {
    }

    @Override
    public void setInfoWindowAdapter(MapStatus mapStatus) {
        // The base class handles the status first; the camera work below then needs both a status
        // and its latLng.
        super.setInfoWindowAdapter(mapStatus);
        if (mapStatus != null && mapStatus.latLng != null) {
            if (map != null) {
                CameraUpdate cameraUpdate;
                com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng = mapStatus.latLng.getTX();
                // With both padding and a second corner, the camera fits the box spanned by latLng
                // and latLngBound inside the padded rectangle; otherwise it only centres on
                // latLng.
                if (mapStatus.padding != null && mapStatus.latLngBound != null) {
                    List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> builder = new ArrayList<>();
                    builder.add(mapStatus.latLng.getTX());
                    builder.add(mapStatus.latLngBound.getTX());
                    LatLngBounds latLngBound = LatLngBounds.builder().include(builder).build();
                    cameraUpdate = CameraUpdateFactory.newLatLngBoundsRect(latLngBound,
                            mapStatus.padding.left,
                            mapStatus.padding.right,
                            mapStatus.padding.top,
                            mapStatus.padding.bottom);
                } else {
                    cameraUpdate = CameraUpdateFactory.newLatLng(latLng);
                }
                if (mapStatus.centerPoint != null) {
                    // The centre x becomes a fraction of screen width, rounded half-up to 3
                    // places; x 540 on a 1080-pixel screen gives 0.500.
                    float bigDecimal1Y = BigDecimal.valueOf(mapStatus.centerPoint.x).divide(BigDecimal.valueOf((ScreenUtils.getScreenWidth(context))), 3, BigDecimal.ROUND_HALF_UP).floatValue();
                    int mapHeight = ScreenUtils.getScreenHeight(context);
                    // Once the view has been laid out, its own height replaces the screen height
                    // as the divisor for y.
                    if (mapView != null && mapView.getHeight() > 0) {
                        int mapHeight2 = mapView.getHeight();
                        int navHeight = ScreenUtils.getNavigationBarHeight(context);
                        mapHeight = ScreenUtils.getScreenHeight(context);
                        mapHeight = mapView.getHeight();
                    }
                    // The centre y becomes a fraction of the map height, rounded to 5 places; y
                    // 800 on a 2000-pixel map gives 0.40000.
                    float bigDecimal2Y = BigDecimal.valueOf(mapStatus.centerPoint.y).divide(BigDecimal.valueOf((mapHeight)), 5, BigDecimal.ROUND_HALF_UP).floatValue();
                    map.setCameraCenterProportion(bigDecimal1Y, bigDecimal2Y, true);
                }
                float zoom = mapStatus.zoom;
                // Zoom changes only above 5, and is lowered by 2 unless keepZoom is set: 16
                // becomes 14, or stays 16 with keepZoom. The bounds update that follows works out
                // its own zoom.
                if (mapStatus.zoom > 5) {
                    CameraUpdate cameraUpdateZoom = CameraUpdateFactory.zoomTo(zoom - (mapStatus.keepZoom ? 0 : 2));
                    map.moveCamera(cameraUpdateZoom);
                }
                if (mapStatus.animate) {
                    // A non-positive animateDuration falls back to 200 ms.
                    map.animateCamera(cameraUpdate, mapStatus.animateDuration > 0 ? mapStatus.animateDuration : 200, null);
                } else {
                    map.moveCamera(cameraUpdate);
                }
                // Copies gestureActive into userGesture, so a move requested during a touch is
                // still reported as gesture-driven and one made after it is not.
                userGesture = gestureActive;
            }
            // Logged whenever status and latLng exist, even if there was no map to move.
            DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "TencentMapView setMapStatus.");
        }
    }

    @Override
    public Point toScreenLocation2(LatLng latLng) {
        // The point is first converted to the Tencent coordinate type; a conversion that yields
        // null gives a null screen point.
        if (latLng == null || latLng.internalConvert(TYPE.TENCENT) == null) {
            return null;
        }
        return map.getProjection().toScreenLocation(latLng.internalConvert(TYPE.TENCENT).getTX());
    }

    @Override
    public MapMarker addPolylineOptions(StyledLineOptions polylinePoint) {
        try {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> polylineOptions = new ArrayList<>();

            for (LatLng point : polylinePoint.getPointList()) {
                polylineOptions.add(point.getTX());
            }
            // Without a view or context the resource cannot be decoded, so nothing is drawn.
            if (mapView == null || mapView.getContext() == null) {
                return null;
            }
            BitmapDescriptor desc = BitmapDescriptorFactory.fromResource(
                    polylinePoint.getResId());
            // The resource is decoded with the view's context, then scaled by
            // BitmapUtils.resizeBitmap; a null result means nothing is drawn.
            Bitmap resizedBitmap = desc.getBitmap(mapView.getContext());
            resizedBitmap = BitmapUtils.resizeBitmap(resizedBitmap, 180f);
            if (resizedBitmap == null) {
                return null;
            }
            PolylineOptions options = new PolylineOptions();
            // The resized bitmap is the line texture, and the line is not clickable, so the
            // polyline click listener never fires for it.
            options
                    .addAll(polylineOptions)
                    .arrowSpacing(35)
                    .clickable(false)
                    .lineType(2)
                    .colorTexture(BitmapDescriptorFactory.fromBitmap(resizedBitmap))
                    .width(polylinePoint.getLineWith())
                    .zIndex(polylinePoint.getZIndex());
            List<Integer> mPatternItemList = new ArrayList<>();
            mPatternItemList.add(35);
            mPatternItemList.add(20);
            options.pattern(mPatternItemList);

            Polyline polyline = map.addPolyline(options);
            // The zIndex is set again on the live polyline after it is added, on top of the value
            // in the options.
            polyline.setZIndex(polylinePoint.getZIndex());
            return new PolylineOverlay(polyline);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public ISuggestionSearch getSuggestionSearch() {
        // A new search object is returned on every call, chosen by SignUtils.enabled at that
        // moment, unlike the cached getMapController result.
        return SignUtils.enabled ?
                new TencentWebServiceSuggestionSearch() : new TencentSuggestionSearch();
    }

    @Override
    public MapMarker addSegmentRoute(BrokenLineBuilder polylineOptions) {
        try {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> polyline = new ArrayList<>();
            for (LatLng roadPoint : polylineOptions.getPointList()) {
                polyline.add(roadPoint.getTX());
            }
            PolylineOptions options = new PolylineOptions();
            options.addAll(polyline)
                    .lineCap(true)
                    .color(polylineOptions.getLineColor())
                    .width(polylineOptions.getLineWith())
                    .borderColor(polylineOptions.getBorderColor() != 0 ?
                            polylineOptions.getBorderColor() :
                            polylineOptions.getLineColor())
                    .borderWidth(polylineOptions.getBorderWith() > 0 ?
                            polylineOptions.getBorderWith() : 0);
            Polyline polyline1 = map.addPolyline(options);
            polyline1.setZIndex(polylineOptions.getZIndex());
            return new PolylineOverlay(polyline1);
        } catch (Exception e) {
            // Failures return null here without printing or logging.
            return null;
        }
    }

    @Override
    public IMarker addMarker(MarkerOptions2 markerInfo) {
        if (map != null) {
            try {

                // The position comes from getGDLatLng, and its raw lat and lng go straight into
                // the Tencent LatLng.
                LatLng latLng = markerInfo.position.getGDLatLng();

                com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions options =
                        new com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions()
                                .position(new com.tencent.tencentmap.mapsdk.maps.model.LatLng(
                                        latLng.lat, latLng.lng))
                                .level(markerInfo.zIndex)
                                .zIndex(markerInfo.zIndex)
                                .alpha(markerInfo.alpha)
                                .flat(false)
                                .anchor(markerInfo.anchorX, markerInfo.anchorY)
                                .title(markerInfo.title)
                                .draggable(markerInfo.draggable)
                                .infoWindowEnable(markerInfo.infoWindowEnabled)
                                .infoWindowOffset(0, 0)
                                .tag(markerInfo.tag)
                                .icon(markerInfo.icon);
                // The tag and zIndex are set both in the options and on the live marker, and the
                // tag is also stored as the wrapper's extra data.
                Marker marker = map.addMarker(options);
                marker.setTag(markerInfo.tag);
                marker.setZIndex(markerInfo.zIndex);
                TencentMarker ddMarker = new TencentMarker(marker);
                ddMarker.setExtraData(markerInfo.tag);
                return ddMarker;
            } catch (Exception e) {
                // Any failure is printed and the caller gets null, just as when there is no map.
                e.printStackTrace();
            }
        }

        return null;
    }

    @Override
    public MapMarker addArrow(ArrowOptions arcPoints) {
        try {
            PolylineOptions arcOptions = new PolylineOptions();
            // Start, anchor and end are converted and passed to ArcPoints.through, whose returned
            // points become the arc's vertices.
            arcOptions.addAll(ArcPoints.through(arcPoints.getStart().getTX(),
                    arcPoints.getAnchor().getTX(), arcPoints.getEnd().getTX()));
            arcOptions.color(arcPoints.getColor());
            arcOptions.width(arcPoints.getWidth());
            Polyline arc = map.addPolyline(arcOptions);
            // The zIndex is set on the live polyline after it is added, not in the options.
            arc.setZIndex(arcPoints.getZIndex());
            return new PolylineOverlay(arc);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void zoomToSpan(List<LatLng> latLngList, boolean resize, int pl, int pr, int pt, int pb) {
        // The base class sees the request before the camera moves.
        super.zoomToSpan(latLngList, resize, pl, pr, pt, pb);
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngBounds = new ArrayList<>();
        for (LatLng latLng : latLngList) {
            latLngBounds.add(latLng.getTX());
        }
        if (map != null) {
            // With resize the camera animates to the padded bounds of all points over 300 ms;
            // otherwise it jumps there at once.
            if (resize) {
                map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(
                        new LatLngBounds.Builder().include(latLngBounds).build(),
                        pl, pr, pt, pb), 300, null);
            } else {
                map.moveCamera(CameraUpdateFactory.newLatLngBoundsRect(
                        new LatLngBounds.Builder().include(latLngBounds).build(),
                        pl, pr, pt, pb));
            }

        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "TencentMapView updateMapStatus.");
    }

    @Override
    public MapMarker addStyledRoute(List<LatLng> poInts, int roadWidth, Bitmap bitmap, int zIndex, boolean highLight, List<Integer> colorSegments, boolean isNavMode, List<PolylineOptions.SegmentText> segmentTexts, RouteRoadNameStyle textStyle) {
        // Two points are enough here, while addTexturedRoute and addRouteWithPadding need more
        // than two; fewer than two returns null without logging.
        if (poInts != null && poInts.size() >= 2) {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> polylineOptions = new ArrayList<>();
            try {
                for (LatLng roadPoint : poInts) {
                    polylineOptions.add(roadPoint.getTX());
                }
                PolylineOptions options = null;


                // The coloured style is used only with highLight and a non-empty code list; every
                // other call draws the bitmap texture.
                if (highLight && colorSegments != null && !colorSegments.isEmpty()) {
                    int size = poInts.size();
                    int[] colors = new int[size];
                    int[] indexes = new int[size];
                    int[] customColors = new int[size];
                    for (int i = 0; i < size; i++) {
                        // Points beyond the code list, or with a null code, use code 3. For 5
                        // points with codes [1,2], the codes are 1,2,3,3,3.
                        int code = 3;

                        if (i < colorSegments.size()) {
                            Integer segmentCode = colorSegments.get(i);
                            code = segmentCode != null ? segmentCode : 3;
                        }
                        int routeColor = ColorUtils2.getRouteColor(code, isNavMode);
                        colors[i] = routeColor;
                        indexes[i] = i;
                        // Border colours come from getTrafficColor and line colours from
                        // getRouteColor, both for the same code and mode.
                        int trafficColor = ColorUtils2.getTrafficColor(code, isNavMode);
                        customColors[i] = trafficColor;
                    }

                    options = new PolylineOptions()
                            .addAll(polylineOptions)
                            .width(roadWidth)
                            .arrow(true)
                            .colors(colors, indexes)
                            .borderColors(customColors)
                            .borderWidth(5)
                            .eraseColor(Color.parseColor("#999B9D"))
                            .zIndex(zIndex);
                } else {
                    options = new PolylineOptions()
                            .addAll(polylineOptions)
                            .width(roadWidth)
                            .arrow(false)
                            .lineType(1)
                            .colorTexture(BitmapDescriptorFactory.fromBitmap(bitmap))
                            .level(zIndex)
                            .zIndex(zIndex);
                }

                // Road-name text can be added to either style; a null textStyle falls back to
                // RouteRoadNameStyle.DEFAULT.
                if (segmentTexts != null && !segmentTexts.isEmpty()) {
                    RouteRoadNameStyle style = textStyle != null ? textStyle :
                            RouteRoadNameStyle.DEFAULT;
                    PolylineOptions.Text text = new PolylineOptions.Text.Builder(segmentTexts)
                            .size(style.textSize)
                            .color(style.textColor)
                            .strokeColor(style.strokeColor)
                            .build();
                    options.text(text);
                }

                Polyline line = map.addPolyline(options);

                return new PolylineOverlay(line);

            } catch (Exception e) {
                // Failures are printed, logged and returned as null.
                e.printStackTrace();
                DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                        "绘制 RouteLine(Bitmap) 失败.");
                return null;
            }
        }

        return null;
    }

    @Override
    public void addListener(MapInteractionListener listener) {
        super.addListener(listener);

    }


    @Override
    public void drawLocation(MyLocationStyle myLocationStyle, float rotation,
                             DDLocation location, MyNetworkLocationAccuracyStyle style) {
        // With no map or no location the marker and circle are left as they are.
        if (null == map || location == null) {
            return;
        }

        // An existing marker is only moved and rotated, so the icon and zIndex from the first call
        // stay even if a later style differs.
        if (locationMarker != null) {
            locationMarker.setPosition(location.getLatLng().getTX());
            locationMarker.setRotation(rotation);
        } else {
            // A non-zero resource id wins; otherwise the icon is loaded from the style's asset
            // path.
            BitmapDescriptor desc = myLocationStyle.getResId() != 0 ?
                    BitmapDescriptorFactory.fromResource(
                            myLocationStyle.getResId())
                    :
                    BitmapDescriptorFactory.fromAsset(myLocationStyle.getAssetPath());
            try {
                MarkerOptions options = new
                        MarkerOptions()
                        .position(location.getLatLng().getTX())
                        .draggable(false)
                        .level(myLocationStyle.getzIndex())
                        .zIndex(myLocationStyle.getzIndex())
                        .flat(false)
                        .anchor(0.5f, 0.5f)
                        .rotation(rotation)
                        .icon(desc);
                // If adding fails, locationMarker stays null and the next call tries to create it
                // again.
                locationMarker = map.addMarker(options);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        try {
            // The accuracy circle is kept only when a style is given, it is enabled and
            // locationType is 9; in every other case an existing circle is removed and nulled.
            if (style == null || !style.isEnable() || location.locationType != 9) {
                if (locationCircle != null) {
                    locationCircle.remove();
                    locationCircle = null;
                }
                return;
            }
            if (locationCircle != null) {
                // An existing circle is reused: only its centre and radius follow the new
                // location, and its colours stay from when it was created.
                locationCircle.setCenter(location.getLatLng().getTX());
                // The location's accuracy is used directly as the circle radius.
                locationCircle.setRadius(location.getAccuracy());
            } else {
                CircleOptions circleOptions = new CircleOptions();
                circleOptions.center(location.getLatLng().getTX())
                        .radius(location.getAccuracy())
                        .fillColor(style.getFillColor())
                        .strokeColor(style.getStrokeColor())
                        .strokeWidth(style.getStrokeWidth())
                        .clickable(false)
                        .visible(true)
                        .zIndex(style.getZIndex());
                locationCircle = map.addCircle(circleOptions);
            }


        } catch (Throwable e) {
            // Throwable is caught, so errors from the circle calls are printed rather than passed
            // to the caller.
            e.printStackTrace();
        }
    }

    @Override
    public void setOnMapListener(InfoWindowProvider infoWindowProvider) {
        if (map != null) {
            // Every marker shows the same provider view, built with two null arguments;
            // getInfoContents returns null.
            map.setInfoWindowAdapter(new TencentMap.InfoWindowAdapter() {
                @Override
                public View getInfoContents(Marker marker) {
                    return null;
                }

                @Override
                public View getInfoWindow(Marker marker) {
                    return infoWindowProvider.getInfoWindowView(null, null);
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
            // Removes every overlay from the map; the log below is written even when there is no
            // map.
            map.clear();
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "TencentMapView clear.");
    }

    @Override
    public void recycle() {
        CameraUpdate cameraUpdateZoom = CameraUpdateFactory.zoomIn();
        map.animateCamera(cameraUpdateZoom);
    }

    @Override
    public void removeListener(MapInteractionListener listener) {
        super.removeListener(listener);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onResume() {
        // The base class runs first, then the resume is passed on to the SDK view.
        super.onResume();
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
    public void onDestroy() {
        super.onDestroy();
        if (map != null) {
            // The same callback and listener instances stored by initMap are unregistered before
            // the view is destroyed.
            map.removeOnMapLoadedCallback(mapLoadedCallback);
            map.removeTencentMapGestureListener(gestureListener);
        }

        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void moveCameraTo(LatLng latLng, MarkerClickListener listener) {
        // The navigator is created once and reused, and each call adds one more callback to it.
        if (navigator == null) {
            navigator = new DriveRouteNavigator();
        }
        navigator.addCallback(listener);
        // Plans from the map view's context to the given point, so initMap must have created
        // mapView first.
        navigator.planRouteToDestination(mapView.getContext(), latLng);
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "TencentMapView startNai.");
    }

    @Override
    public void resetRoute() {
        super.resetRoute();
        // Removing and nulling the marker makes the next drawLocation create a new one with the
        // current style.
        if (locationMarker != null) {
            locationMarker.remove();
        }
        locationMarker = null;
    }

    @Override
    public LatLng fromScreenLocation(Point point) {
        if (point == null) {
            return null;
        }
        // Uses the map's projection; the result is wrapped as a Tencent-typed LatLng.
        com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng = map.getProjection().fromScreenLocation(point);
        return new LatLng(latLng.latitude,
                latLng.longitude, TYPE.TENCENT);
    }

    @Override
    public void setMapType(int type) {
    }

    @Override
    public void setRouteCallback(BitmapCallback callback) {
        if (map == null) {
            return;
        }
        // A null callback returns early, since the snapshot would have nowhere to go.
        if (callback == null) {
            return;
        }
        // The snapshot is taken in ARGB_8888 and delivered later through the SDK callback, not
        // returned.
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
    public MapMarker addColoredRoute(List<LatLng> poInts, int roadWidth, Bitmap bitmap,
                                     int zIndex, boolean highLight, List<Integer> colorSegments, boolean isNavMode) {
        // Goes through addColoredRouteWithRoadNames with no road names, which in turn calls
        // addStyledRoute with the default text style.
        return addColoredRouteWithRoadNames(poInts, roadWidth, bitmap, zIndex, highLight, colorSegments, isNavMode, null);
    }

    @Override
    public boolean isMapLoaded() {
        return map.isTrafficEnabled();
    }

    @Override
    public MapMarker addColoredRouteWithRoadNames(List<LatLng> poInts, int roadWidth, Bitmap bitmap, int zIndex, boolean highLight, List<Integer> colorSegments, boolean isNavMode, List<PolylineOptions.SegmentText> segmentTexts) {
        // Passes DEFAULT as the text style; it only matters when segmentTexts is non-empty.
        return addStyledRoute(poInts, roadWidth, bitmap, zIndex, highLight, colorSegments, isNavMode, segmentTexts, RouteRoadNameStyle.DEFAULT);
    }

    @Override
    public void setTrafficEnabled(boolean value) {
        map.setTrafficEnabled(value);
    }

    @Override
    public RecommendStrategy getRouteSearch() {
        if (naviProvider == null) {
            // Built on the first call and reused, so every caller shares one DefaultNaviProvider.
            naviProvider = new DefaultNaviProvider();
        }
        return naviProvider;
    }

    @Override
    public void requestRoute(boolean isMock, List<ReqWayPoint> waypoints, String travelId, Long routeInterval,
                             final RouteResultCallback routeResultCallback) {
        // Needs a callback and at least two waypoints; otherwise it returns without calling the
        // callback.
        if (waypoints == null || waypoints.isEmpty() || routeResultCallback == null || waypoints.size() < 2) {
            return;
        }
        /* 起始点封装 */
        ReqWayPoint startPoint = waypoints.get(0);
        // The first waypoint is the start, the last is the end, and the rest become midpoints in
        // order; with 4 waypoints, indexes 1 and 2 are the midpoints.
        ReqWayPoint endPoint = waypoints.get(waypoints.size() - 1);
        LatLng start = new LatLng(startPoint.getLat(),
                startPoint.getLng());
        LatLng end = new LatLng(endPoint.getLat(),
                endPoint.getLng());
        List<LatLng> midPoints = new ArrayList<>();
        for (int i = 1; i < waypoints.size() - 1; i++) {
            ReqWayPoint midPoint = waypoints.get(i);
            midPoints.add(new LatLng(midPoint.getLat(),
                    midPoint.getLng()));
        }

        // Web planning comes first, and planRouteWebService switches to SDK planning when it
        // fails.
        planRouteWebService(start, end, midPoints, routeResultCallback);
    }

    @Override
    public void requestRouteBetween(boolean isMock, ReqWayPoint startPoint, ReqWayPoint endPoint, String travelId, Long routeInterval, final RouteResultCallback routeResultCallback) {
        // Missing points or a missing callback end the request silently, with no callback.
        if (startPoint == null || endPoint == null || routeResultCallback == null) {
            return;
        }
        // Without a view or context the request also ends silently, since planRouteWebService
        // needs mapView's context.
        if (mapView == null || mapView.getContext() == null) {
            return;
        }
        /* 起始点封装 */
        LatLng start = new LatLng(startPoint.getLat(),
                startPoint.getLng());
        LatLng end = new LatLng(endPoint.getLat(),
                endPoint.getLng());
        // A null midpoint list sends the plain start-to-end request.
        planRouteWebService(start, end, null, routeResultCallback);
    }


    @Override
    public Circle addCircle(CircleOptions2 circleOptions) {
        // The centre's raw lat and lng go straight into a Tencent LatLng, without getTX.
        com.tencent.tencentmap.mapsdk.maps.model.LatLng latLng =
                new com.tencent.tencentmap.mapsdk.maps.model.LatLng(circleOptions.getCenter().lat,
                        circleOptions.getCenter().lng);
        com.tencent.tencentmap.mapsdk.maps.model.CircleOptions mOptions =
                new com.tencent.tencentmap.mapsdk.maps.model.CircleOptions()
                .center(latLng)
                .radius(circleOptions.getRadius())
                .fillColor(circleOptions.getFillColor())
                .strokeColor(circleOptions.getStrokeColor())
                .strokeWidth(circleOptions.getStrokeWidth())
                .clickable(false)
                .visible(true);
        com.tencent.tencentmap.mapsdk.maps.model.Circle circle = map.addCircle(mOptions);
        // With padding set, the camera jumps to the position the SDK computes to fit this one
        // circle inside the four paddings.
        if (circleOptions.isSetPadding()) {
            List<IOverlay> overlays = new ArrayList<>();
            overlays.add(circle);
            map.moveCamera(CameraUpdateFactory.newCameraPosition(
                    map.calculateZoomToSpanLevel(overlays, null,
                            circleOptions.getPaddingLeft(),
                            circleOptions.getPaddingRight(),
                            circleOptions.getPaddingTop(),
                            circleOptions.getPaddingBottom())));
        }

        // Returns the SDK circle itself, so callers change or remove it through the Tencent API.
        return circle;
    }

    @Override
    public void removeAllOverlays() {
        CameraUpdate cameraUpdateZoom = CameraUpdateFactory.zoomOut();
        map.animateCamera(cameraUpdateZoom);
    }

    @Override
    public MapMarker addPoi(StrokeBuilder strokeBuilder) {

        try {
            List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> latLngList = new ArrayList<>();
            // Each outline point is converted with getTX in order; the polygon closes back to the
            // first point.
            for (LatLng latLng : strokeBuilder.getPointList()) {
                latLngList.add(latLng.getTX());
            }

            PolygonOptions polygonOptions = new PolygonOptions()
                    .add(latLngList)
                    .fillColor(strokeBuilder.getFillColor())
                    .strokeColor(strokeBuilder.getStrokeColor())
                    .strokeWidth(strokeBuilder.getStrokeWidth());
            Polygon polygon = map.addPolygon(polygonOptions);
            // The zIndex is set on the live polygon after it is added, then the polygon is wrapped
            // as a MapMarker.
            polygon.setZIndex(strokeBuilder.getZIndex());
            return new PolygonOverlay(polygon);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void setOnMapClickListener(MapSettingsBuilder mapSettingsBuilder) {
        // Scroll gestures and logo placement are applied only when the map and its UI settings
        // exist.
        if (map != null && map.getUiSettings() != null) {
            map.getUiSettings().setScrollGesturesEnabled(
                    mapSettingsBuilder.scrollGesturesEnabled);
            map.getUiSettings().setLogoPositionWithMargin(
                    mapSettingsBuilder.logoPosition,
                    mapSettingsBuilder.logoMarginLeft,
                    mapSettingsBuilder.logoMarginTop,
                    mapSettingsBuilder.logoMarginRight,
                    mapSettingsBuilder.logoMarginBottom
            );
            // The logo scale is applied only from 0.7 to 1.3 inclusive; values outside that range
            // keep the current scale.
            if (mapSettingsBuilder.logoScale >= 0.7f && mapSettingsBuilder.logoScale <= 1.3f) {
                map.getUiSettings().setLogoScale(mapSettingsBuilder.logoScale);
            }
        }
    }

    @Override
    public MapMarker addRouteWithPadding(List<LatLng> poInts, int roadWidth, int roadColor, int zIndex) {
        List<com.tencent.tencentmap.mapsdk.maps.model.LatLng> polylineOptions = new ArrayList<>();
        try {
            // Needs more than two points; shorter lists reach the failure log and return null.
            if (poInts != null && !poInts.isEmpty() && poInts.size() > 2) {
                for (LatLng roadPoint : poInts) {
                    polylineOptions.add(roadPoint.getTX());
                }
                // A plain solid-colour line with no arrows, drawn with only a zIndex and no
                // separate level.
                PolylineOptions options = new PolylineOptions()
                        .addAll(polylineOptions)
                        .width(roadWidth)
                        .arrow(false)
                        .color(roadColor)
                        .zIndex(zIndex);
                Polyline line = map.addPolyline(options);
                return new PolylineOverlay(line);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        DidaMapManager.getInstance().log(LogSource.MAP, LogLevel.INFO,
                "绘制 RouteLine 失败.");
        return null;
    }
}
