/*
 * Declares the map operations the app calls on a map implementation: camera moves and zooming,
 * conversion between screen points and coordinates, my-location display and updates, route
 * requests, and drawing routes, markers, circles, arrows, labels and ground overlays. Most drawing
 * methods return a MapMarker handle, while addMarker returns an IMarker, addCircle a Tencent map
 * Circle, addLabel a MapImageOverlay and addGroundOverlay a MapLayer. Listener and adapter
 * setters, and clear, recycle and removeAllOverlays, complete the contract.
 */
package app.map.api;

import android.graphics.Bitmap;
import android.graphics.Point;
import android.view.View;

import androidx.annotation.Nullable;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.ReqWayPoint;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.model.MyLocationStyle;
import com.evterix.didamap.map.model.MyNetworkLocationAccuracyStyle;
import com.evterix.didamap.map.model.RouteRoadNameStyle;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.tencent.tencentmap.mapsdk.maps.model.Circle;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import infowindow.InfoWindowProvider;
import app.listener.LocationCallback;
import app.map4.ArrowOptions;
import app.map4.BrokenLineBuilder;
import app.map4.CircleOptions2;
import app.map4.MapSettingsBuilder;
import map.option.MarkerOptions2;
import app.map4.StrokeBuilder;
import app.map4.StyledLineOptions;
import app.map4.TrafficLineOptions;
import search.source.MapStatus;
import navigation.MarkerClickListener;
import overlay.MapImageOverlay;
import app.map.listener.BitmapCallback;
import app.map.listener.RouteResultCallback;
import app.poi.RecommendStrategy;
import map.geo.TrafficInfo;

import java.util.List;

public interface MapApi2 {
    void setCompassOffset(float x, float y);

    void showInfoWindow(View view, LatLng latLng, int type, int distance);

    MapMarker addRouteWithPadding(List<LatLng> latLngList, int topMarginOfBounds, int topPadding, int bottomPadding);

    MapMarker addPolylineOptions(StyledLineOptions options);

    /**
     * Marked nullable, so callers must handle the case where no style is returned.
     */
    @Nullable
    MyLocationStyle getMyLocationStyle();

    MapMarker addTexturedRoute(List<LatLng> latLngList, int topMarginOfBounds, Bitmap endMarkerAsset, int endMarkerWidth);

    void setOnMapListener(InfoWindowProvider map);

    void setInfoWindowAdapter(MapStatus adapter);

    /**
     * Converts a coordinate to a screen Point; fromScreenLocation takes the converse
     * Point-to-LatLng signature.
     */
    Point toScreenLocation2(LatLng latLng);

    MapMarker addSegmentRoute(BrokenLineBuilder polyline);

    MapImageOverlay addLabel(LatLng position, int width, int height);

    ISuggestionSearch getSuggestionSearch();

    MapMarker addArrow(ArrowOptions arrowOptions);

    /**
     * Takes four separate edge ranges in the order top, bottom, left, right, plus a flag on also
     * including the user location.
     */
    void zoomToSpan(List<LatLng> latLngList, boolean thenIncludeUserLocation, int topRange, int bottomRange, int leftRange, int rightRange);

    /**
     * The widest route variant: all addColoredRoute parameters plus road-name segments and a
     * RouteRoadNameStyle.
     */
    MapMarker addStyledRoute(List<LatLng> latLngList, int topMarginOfBounds, Bitmap endMarkerAsset, int endMarkerWidth, boolean isIntendedWay,
                             List<Integer> routeColorIndexes, boolean isPassedRoute, List<PolylineOptions.SegmentText> roadNames, RouteRoadNameStyle roadNameStyle);

    void setMyLocationStyle(MyLocationStyle myLocationStyle, MyNetworkLocationAccuracyStyle networkStyleOfTencentMode);

    void clear();

    void recycle();

    /**
     * Takes the same provider, location and vpn values as updateLocationWithAccuracy, plus a
     * network accuracy style.
     */
    void updateLocation2(int provider, DDLocation ddLocation, int vpn, MyNetworkLocationAccuracyStyle networkStyleOfTencentMode);

    MapLayer addGroundOverlay(MapLayerParam info);

    boolean isTrafficEnabled();

    void moveCameraTo(LatLng des, MarkerClickListener listener);

    LatLng fromScreenLocation(Point point);

    void setRouteCallback(BitmapCallback callback);

    TYPE getMapType();

    TrafficInfo getMapController();

    /**
     * The seven-parameter route variant that RouteOverlayFactory.createRouteOverlay forwards to.
     */
    MapMarker addColoredRoute(List<LatLng> latLngList, int topMarginOfBounds, Bitmap endMarkerAsset, int endMarkerWidth, boolean isIntendedWay,
                              List<Integer> routeColorIndexes, boolean isPassedRoute);

    boolean isMapLoaded();

    /**
     * Takes the addColoredRoute parameters plus road-name segments;
     * RouteOverlayFactory.createStyledRouteOverlay forwards here.
     */
    MapMarker addColoredRouteWithRoadNames(List<LatLng> latLngList, int topMarginOfBounds, Bitmap endMarkerAsset, int endMarkerWidth, boolean isIntendedWay,
                                           List<Integer> routeColorIndexes, boolean isPassedRoute, List<PolylineOptions.SegmentText> roadNames);

    void setTrafficEnabled(boolean enabled);

    MapStatus getInfoWindowAdapter();

    /**
     * useLocalCache is a boxed Long, so null can be passed; the method is void and takes a
     * RouteResultCallback in place of a return value.
     */
    void requestRoute(boolean isDrag, List<ReqWayPoint> reqWayPoints, String driverId, Long useLocalCache, RouteResultCallback callback);

    void updateLocationWithAccuracy(int provider, DDLocation ddLocation, int vpn);

    /**
     * Returns a boxed Boolean, so using a null result directly in a condition throws
     * NullPointerException on unboxing.
     */
    Boolean isSupported(String adsorbFeature);

    RecommendStrategy getRouteSearch();

    void setLocationDirection(int provider, DDLocation ddLocation);

    /**
     * Takes only the style, unlike setMyLocationStyle, which also takes a network accuracy style.
     */
    void applyMyLocationStyle(MyLocationStyle myLocationStyle);

    void resetRoute();

    /**
     * Same as requestRoute, except that it takes two single ReqWayPoint values in place of a list.
     */
    void requestRouteBetween(boolean isDrag, ReqWayPoint fromWayPoint, ReqWayPoint reqWayPoint, String driverId, Long useLocalCache, RouteResultCallback callback);

    /**
     * Takes an int, while getMapType returns a TYPE value, so the two do not round-trip directly.
     */
    void setMapType(int type);

    Circle addCircle(CircleOptions2 circleOptions);

    void setOnCameraChangeListener(LocationCallback callback);

    void removeAllOverlays();

    MapMarker addPoi(StrokeBuilder polygon);

    void setOnMapClickListener(MapSettingsBuilder builder);

    MapMarker addRoute(RouteEntity routeEntity, TrafficLineOptions info);

    IMarker addMarker(MarkerOptions2 markerOptions);
}
