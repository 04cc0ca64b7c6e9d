/*
 * Static helpers that draw a route by forwarding to a MapApi2 and returning its MapMarker handle;
 * each helper picks one of the interface's route methods.
 */
package app.map.api;

import android.graphics.Bitmap;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.RouteRoadNameStyle;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import java.util.List;

public final class RouteOverlayFactory {

    /**
     * Passes the seven shared route arguments unchanged to addColoredRoute and returns its handle.
     */
    public static MapMarker createRouteOverlay(MapApi2 mapApi, List<LatLng> latLngList, int topMarginOfBounds, Bitmap endMarkerAsset, int endMarkerWidth, boolean isIntendedWay,
                                               List<Integer> routeColorIndexes, boolean isPassedRoute, List roadNames) {
        return mapApi.addColoredRoute(latLngList, topMarginOfBounds, endMarkerAsset, endMarkerWidth, isIntendedWay, routeColorIndexes, isPassedRoute);
    }

    /**
     * Passes the shared arguments and the road-name segments to addColoredRouteWithRoadNames and
     * returns its handle.
     */
    public static MapMarker createStyledRouteOverlay(MapApi2 mapApi, List<LatLng> latLngList, int topMarginOfBounds, Bitmap endMarkerAsset, int endMarkerWidth, boolean isIntendedWay,
                                                     List<Integer> routeColorIndexes, boolean isPassedRoute, List<PolylineOptions.SegmentText> roadNames, RouteRoadNameStyle roadNameStyle) {
        return mapApi.addColoredRouteWithRoadNames(latLngList, topMarginOfBounds, endMarkerAsset, endMarkerWidth, isIntendedWay, routeColorIndexes, isPassedRoute, roadNames);
    }
}
