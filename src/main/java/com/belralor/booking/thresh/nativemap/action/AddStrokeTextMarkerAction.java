/*
 * Shows a text label as a map marker by drawing the text in a StrokeTextView and using that view
 * as the marker icon. Markers are kept in the map's marker table, keyed by the caller's id. An
 * existing marker under that id is removed first and the new one is stored in its place, so
 * repeated calls with the same id update a single label. Position, anchor and z-index come from
 * the params, while text colour and size are fixed.
 */
package com.belralor.booking.thresh.nativemap.action;

import android.graphics.Color;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.belralor.booking.map.widget.StrokeTextView;
import com.belralor.booking.thresh.DidaThreshContainer;
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy;
import com.belralor.booking.util.BridgeParamsParseUtils;

import callback.ResultCallback;

import java.util.Map;

import map.option.MarkerOptions2;

/**
 * 添加可描边marker
 */
public class AddStrokeTextMarkerAction implements IDidaMapBaseAction {

    @Override
    public Object executeWithMapView(DidaThreshContainer didaThreshContainer, DiDaMapViewProxy mapViewProxy,
                                     Map<String, Object> params, ResultCallback callback) {
        if (null != params) {
            String id = BridgeParamsParseUtils.parseString(params.get("id"));
            double lat = BridgeParamsParseUtils.parseDouble(params.get("lat"));
            double lng = BridgeParamsParseUtils.parseDouble(params.get("lng"));
            float anchorU = (float) BridgeParamsParseUtils.parseDouble(params.get("anchorU"));
            float anchorV = (float) BridgeParamsParseUtils.parseDouble(params.get("anchorV"));
            String content = BridgeParamsParseUtils.parseString(params.get("content"));
            int zIndex = BridgeParamsParseUtils.parseInt(params.get("zIndex"));
            // A new view is built on every call, with dark text at size 13. It is only rendered
            // through iconView and is not added to any layout here.
            StrokeTextView strokeTextView = new StrokeTextView(mapViewProxy.getContext());
            strokeTextView.setText(content);
            strokeTextView.setTextColor(Color.parseColor("#292D39"));
            strokeTextView.setTextSize(13);
            // Looks up the previous marker for this id, so that removing it before the add leaves
            // only one label per id on the map.
            IMarker iMarker = (IMarker) mapViewProxy.getDdMap().getMarkers().get(id);
            if (iMarker != null) {
                iMarker.remove();
            }
            IMarker marker = mapViewProxy.getDdMap().addMarker(
                    new MarkerOptions2()
                            .anchor(anchorU, anchorV)
                            .draggable(false)
                            .zIndex(zIndex)
                            .iconView(mapViewProxy.getType(), strokeTextView)
                            .position(new LatLng(lat, lng))
            );
            // The put comes after the add, so the table points at the marker now shown and
            // replaces the removed one.
            mapViewProxy.getDdMap().getMarkers().put(id,marker);
        }
        // Always returns null, so callers get no marker id from this action.
        return null;
    }
}
