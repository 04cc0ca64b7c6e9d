/*
 * Callback set for map interaction: load, touch, camera and status changes, long clicks, and POI
 * picks with a name and LatLng. It also covers marker tap, selection, deselection, update, icon
 * change, drag-end and info-window notices. onMarkerTap returns a boolean.
 */
package app.map.listener;

import android.view.MotionEvent;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;

import search.source.MapStatus;

public interface MapInteractionListener {

    void onMapLoaded();

    void onMapTouchEvent(MotionEvent event);

    void onCameraChanged();

    void onMapStatusChanged();

    void onMarkerSelected(MapStatus status, boolean isSelected);

    boolean onMarkerTap(IMarker iMarker);

    void onMarkerInfoWindowHidden(IMarker iMarker);

    void onMarkerUpdated(MapStatus status);

    void onMarkerIconChanged(MapStatus status, int i);

    void onMarkerDeselected(MapStatus status);

    void onMarkerDragEnd(IMarker iMarker);

    void onInfoWindowClickLocation(int x,int y,int size,int height);

    void onPoiSelected(String name, LatLng latLng);

    void onMapLongClick(LatLng latLng);
}
