/*
 * Draws a straight two-point line on the map and registers it under the caller's line id. Colour,
 * width and coordinate system have defaults. The start and end points are read from nested maps of
 * lat/lng numbers and tagged Tencent or Baidu according to fromType. The segment is built with
 * addSegmentRoute, and the resulting marker is stored, wrapped in a one-element list, in the map's
 * polyline table keyed by the line id. Returns the new marker's id, or null when the params or
 * either point are missing.
 */
package com.belralor.booking.thresh.nativemap.action;

import android.graphics.Color;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.common.util.DisplayUtils;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;

import callback.ResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.map.api.MapMarker;
import app.map4.BrokenLineBuilder;

public class AddDidaMapLineAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy, Map<String, Object> params, ResultCallback callback) {

        if (params != null) {
            String lineId = (String) params.get("id");
            // The default is an eight-digit hex string, and Color.parseColor reads such strings as
            // #AARRGGBB, so the first pair is alpha.
            String color = params.get("color") != null ? (String) params.get("color") : "#F9CCCFDD";
            Object originalWidth = params.get("width");
            Object originalFromType = params.get("fromType");
            // Width is parsed from its string form, so Integer, Double and String values all work;
            // for example 3 becomes 3.0f, which is later converted from dp to pixels.
            float width = originalWidth != null ? Float.parseFloat(String.valueOf(originalWidth)) : 1;
            // 2 = Tencent coordinates, anything else = Baidu coordinates
            int fromType = originalFromType != null ? (int) originalFromType : 2;
            Object originalFromPoint = params.get("startPoint");
            LatLng startPoint = null;
            LatLng endPoint = null;
            // Only a HashMap is accepted here; any other type leaves startPoint null and ends the
            // call below. A missing lat or lng inside the map defaults to 0.
            if (originalFromPoint instanceof HashMap) {
                HashMap originalStartPoint = (HashMap) originalFromPoint;
                Object latObject = originalStartPoint.get("lat");
                double lat = latObject != null ? ((Number) latObject).doubleValue() : 0;
                Object lngObject = originalStartPoint.get("lng");
                double lng = lngObject != null ? ((Number) lngObject).doubleValue() : 0;
                startPoint = new LatLng(lat, lng, fromType == 2 ? TYPE.TENCENT : TYPE.BAIDU);
            }
            Object originalEndPoint = params.get("endPoint");
            if (originalEndPoint instanceof HashMap) {
                HashMap originalEndPointPoint = (HashMap) originalEndPoint;
                Object latObject = originalEndPointPoint.get("lat");
                double lat = latObject != null ? ((Number) latObject).doubleValue() : 0;
                Object lngObject = originalEndPointPoint.get("lng");
                double lng = lngObject != null ? ((Number) lngObject).doubleValue() : 0;
                endPoint = new LatLng(lat, lng, fromType == 2 ? TYPE.TENCENT : TYPE.BAIDU);
            }
            // Both ends are required: if either is absent, no line is drawn and nothing is
            // registered.
            if (startPoint == null || endPoint == null) {
                return null;
            }
            List<LatLng> latLngs = new ArrayList<>();
            latLngs.add(startPoint);
            latLngs.add(endPoint);
            // The width is converted from dp to pixels so the line looks the same thickness on any
            // screen density.
            MapMarker mapMarker = mapViewProxy.getDdMap().addSegmentRoute(new BrokenLineBuilder(latLngs, Color.parseColor(color), DisplayUtils.dpToPx(width), 9));
            ArrayList<MapMarker> mapMarkers = new ArrayList<>(1);
            mapMarkers.add(mapMarker);
            // The list is stored under lineId even when addSegmentRoute returned null.
            mapViewProxy.getDdMap().getPolylines().put(lineId, mapMarkers);
            // Returns the marker id when a marker was created, otherwise null.
            return mapMarker != null ? mapMarker.getId() : null;
        } else {
            return null;
        }

    }
}
