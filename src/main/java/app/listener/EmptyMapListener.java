/*
 * No-op MapInteractionListener: every callback has an empty body and onMarkerTap returns false, so
 * a subclass overrides only the map, marker, touch and info-window events it handles and inherits
 * silent defaults for the rest.
 */
package app.listener;

import android.view.MotionEvent;

import app.map.listener.MapInteractionListener;
import search.source.MapStatus;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;

public class EmptyMapListener implements MapInteractionListener {

    /**
     * A tap on the map or a marker has started.
     */
    public void onTapStart() {
    }

    @Override
    public void onMapStatusChanged() {

    }

    @Override
    public void onMapLoaded() {

    }

    @Override
    public void onCameraChanged() {

    }

    @Override
    public boolean onMarkerTap(IMarker marker) {
        // Gives false for every marker; a subclass that overrides this supplies its own result.
        return false;
    }

    @Override
    public void onMapLongClick(LatLng latLng) {

    }

    @Override
    public void onMarkerDragEnd(IMarker marker) {

    }

    @Override
    public void onPoiSelected(String poiId, LatLng latLng) {

    }

    @Override
    public void onMapTouchEvent(MotionEvent event) {

    }

    @Override
    public void onMarkerSelected(MapStatus tag, boolean userAction) {

    }

    @Override
    public void onMarkerDeselected(MapStatus tag) {

    }

    @Override
    public void onMarkerInfoWindowHidden(IMarker marker) {

    }

    @Override
    public void onInfoWindowClickLocation(int x, int y, int xOffset, int yOffset) {

    }

    @Override
    public void onMarkerUpdated(MapStatus marker) {

    }

    @Override
    public void onMarkerIconChanged(MapStatus tag, int transitionDrawableDuration) {

    }
}
