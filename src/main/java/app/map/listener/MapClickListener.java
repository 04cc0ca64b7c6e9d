package app.map.listener;

import android.view.MotionEvent;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;

import map.callback.MapStatusListener;
import map.search.source.CameraParams;

/**
 * A map listener that ignores every event; callers override only the events they handle. A
 * marker click is not consumed.
 */
public class MapClickListener implements MapStatusListener {

    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onMapClick(LatLng point) {
    }

    @Override
    public void onMarkClick() {
    }

    @Override
    public boolean onMarkClick(IMarker marker) {
        return false;
    }

    @Override
    public void onMarkerDragStart(IMarker marker) {
    }

    @Override
    public void onMarkerDragEnd(IMarker marker) {
    }

    @Override
    public void onInfoWindowClickLocation(int width, int offsetHeight, int x, int y) {
    }

    @Override
    public void onMapStatusChange(CameraParams status) {
    }

    @Override
    public void onMapChangeStart(CameraParams status) {
    }

    @Override
    public void onMapChangeStart(CameraParams cameraParams, int type) {
    }

    @Override
    public void onMapChangeFinish(CameraParams status, boolean flag) {
    }

    @Override
    public void onMapRenderFinished() {
    }

    @Override
    public void onOverlayClick(String overlayID, LatLng latLng) {
    }

    @Override
    public void onMapTouchEvent(MotionEvent event) {
    }
}
