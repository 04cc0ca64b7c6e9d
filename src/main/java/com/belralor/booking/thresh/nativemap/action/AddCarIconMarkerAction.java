/*
 * Places one driver icon marker on the map at the lat/lng read from the bridge params. The marker
 * is centred on the point, drawn at z-index 15 and never rotated. It is not stored in any id
 * table, so no other action in this package can look it up or remove it by id.
 */
package com.belralor.booking.thresh.nativemap.action;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;

import callback.ResultCallback;

import java.util.Map;

import map.option.MarkerOptions2;

/**
 * 添加自身坐标
 */
public class AddCarIconMarkerAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {
        // With null params no marker is added, and the call still returns null.
        if (null != params) {
            double lat = BridgeParamsParseUtils.parseDouble(params.get("lat"));
            double lng = BridgeParamsParseUtils.parseDouble(params.get("lng"));
            // Anchor 0.5,0.5 puts the centre of the icon image on the coordinate, so the icon does
            // not sit above or beside the point.
            mapViewProxy.getDdMap().addMarker(
                    new MarkerOptions2()
                            .anchor(0.5f,0.5f)
                            .draggable(false)
                            .zIndex(15)
                            .iconResource(mapViewProxy.getType(),R.drawable.origin_driver_map_ligature)
                            .rotate(0)
                            .position(new LatLng(lat,lng))
            );
        }
        // Always returns null, so callers get no marker id from this action.
        return null;
    }
}
