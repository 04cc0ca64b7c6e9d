/*
 * Declares the map operations a caller uses without touching a specific map SDK: camera and zoom,
 * map type and traffic, markers, info windows and overlays, screen and coordinate conversion,
 * location updates, and route planning and drawing. Drawing methods return an Overlay handle,
 * while planning methods report through a RouteCallback instead of a return value. Listeners and
 * adapters are installed through setter methods.
 */
package map.controller;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.model.PlanEnum;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;

import app.poi.PoiResultHandler;
import map.callback.AnimationCallback;
import map.callback.BitmapCallback;
import map.callback.RouteCallback;
import map.callback.MapEventListener;
import infowindow.InfoWindowProvider;
import map.option.BrokenLineOptions;
import map.option.ImageLayerOptions;
import map.option.MarkerDecoration;
import map.option.MarkerOptions2;
import map.option.PolylineData;
import map.option.StrokeOptions;
import overlay.MapImageOverlay;
import map.geo.TrafficInfo;
import map.search.source.CameraParams;

import java.util.List;
import java.util.Map;

public interface MapController {

    /**
     * The return type is a boxed Boolean, so a null result is possible by type and would throw if
     * auto-unboxed.
     */
    Boolean checkFeature(String featureTag);

    void clear();

    void recycle();

    @Nullable
    MyLocationStyle getLocationStyle();

    TrafficInfo getMapConfig();

    CameraParams getMapStatus();

    TYPE getMapType();

    boolean isTrafficEnabled();

    boolean isReady();

    PoiResultHandler getProjection();

    IMarker addMarker(MarkerOptions2 options);

    /**
     * Converts a coordinate to a screen Point; fromScreenLocation below is the reverse conversion.
     */
    Point toScreenLocation(LatLng croodinate);

    LatLng fromScreenLocation(Point point);

    void addInfoWindow(View view, LatLng latLng, int position, int zIndex);

    void refresh();

    void updateMap();

    void setZoom(float zoom);

    void setMapType(int type);

    void setCameraParams(CameraParams params);

    void setLocationStyle(MyLocationStyle locationStyle);

    /**
     * Takes the points to frame plus pixel insets for each edge, in left, top, right, bottom
     * order.
     */
    void setPadding(List<LatLng> latLngList, boolean isCenterAdd, int left, int top, int right, int bottom);

    void setRouteListener(RouteCallback routeListener);

    void setInteractionEnabled(boolean enabled);

    void setInfoWindowAdapter(InfoWindowProvider infoWindowAdapter);

    void setMapCallback(MapEventListener listener);

    void updateLocation(int markerId, DDLocation location);

    void updateLocationWithHeading(int markerId, DDLocation location, int heading);

    void requestCameraFit(boolean includeLastLatLng, LatLng focusTarget, LatLng origins, AnimationCallback callback);

    MapImageOverlay addOverlay(LatLng latLng, int type, int width);

    Overlay requestRoute(MarkerDecoration markerDecoration);

    Overlay requestRouteByTrack(BrokenLineOptions param);

    /**
     * MapConfig and MapMarkerTag have no members, so this call carries no data through its types
     * alone.
     */
    MapMarkerTag addMapStatusListener(MapConfig param);

    void addTileLayer(BitmapCallback callback);

    void animateTo(LatLng latLng, AnimationCallback callback);

    Overlay addPolyline(PolylineData polylineData);

    Overlay searchRoute(RouteEntity routeEntity, ImageLayerOptions image);

    Overlay planRouteWithIcon(List<LatLng> points, int color, Bitmap icon, int markerWidth);

    Overlay planWalkRoute(List<LatLng> points, int pathId, int askingType, int carpoolType);

    ISuggestionSearch getSuggestionSearch();

    /**
     * The three requestPlan variants share the plan type, oversea flag, start, end and callback;
     * they differ only by adding waypoints or a string map of parameters.
     */
    void requestPlan(PlanEnum planEnum, boolean isOversea, LatLng start, LatLng end, RouteCallback callback);

    void requestPlanWithWaypoints(PlanEnum planEnum, boolean isOversea, LatLng start, LatLng end, List<LatLng> waypoints, RouteCallback callback);

    void requestPlanWithParams(PlanEnum planEnum, boolean isOversea, LatLng start, LatLng end, Map<String, String> params, RouteCallback callback);

    Overlay requestTaxiRoute(StrokeOptions strokeOptions);

}
