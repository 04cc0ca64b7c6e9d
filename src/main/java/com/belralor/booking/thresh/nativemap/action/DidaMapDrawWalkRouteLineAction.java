/*
 * Draws a dashed walking route directly on the underlying Tencent map, without going through the
 * proxy's own map wrapper. The route points arrive as a JSON string and are deserialised into
 * Tencent LatLng objects. They are then added as one polyline with a direction texture and the
 * dash pattern from the patterns field. Nothing is stored or returned, and any exception during
 * parsing or drawing is caught, so the call just returns null.
 */
package com.belralor.booking.thresh.nativemap.action;

import com.belralor.booking.R;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.reflect.TypeToken;
import com.tencent.tencentmap.mapsdk.maps.MapView;
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DidaMapDrawWalkRouteLineAction implements IDidaMapBaseAction {

    /**
     * These are the pattern values fed to PolylineOptions.pattern, in this order.
     */
    private int[] patterns = {35, 20};

    /**
     * Copies the int array into a boxed List<Integer> for pattern(); a null array gives an empty
     * list.
     */
    private List<Integer> patternLine(int[] strokes) {
        List<Integer> patternList = new ArrayList<>();
        if (strokes == null) {
            return patternList;
        }
        for (int i = 0; i < strokes.length; i++) {
            patternList.add(strokes[i]);
        }
        return patternList;
    }

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy, Map<String, Object> params, ResultCallback callback) {
        try {
            // params has no null check, so a null map throws inside the try and is caught. A
            // points value that is not a String fails the cast and is caught too.
            if (params.get("points") != null) {
                List<LatLng> points = GsonUtil.fromJsonType((String) params.get("points"), new TypeToken<List<LatLng>>() {
                }.getType());
                // A null or empty list draws nothing.
                if (points == null || points.size() == 0) {
                    return null;
                }
                PolylineOptions polylineOptions = new PolylineOptions().
                        addAll(points).
                        arrowSpacing(35).
                        clickable(false).
                        lineType(2).
                        color(1).
                        colorTexture(BitmapDescriptorFactory.fromResource(R.drawable.dida_map_dotted_line_direction)).
                        width(35f).
                        zIndex(20);
                // The proxy's real view is cast to a Tencent MapView before the polyline is added.
                // Any other view type throws ClassCastException, which the catch absorbs.
                polylineOptions.pattern(patternLine(patterns));
                ((MapView) mapViewProxy.getRealMapView()).getMap().addPolyline(polylineOptions);
            }
        } catch (Exception e) {
            // The failure is not logged or rethrown, so the caller sees the same null result as on
            // success.
            e.getMessage();
        }
        return null;
    }
}
