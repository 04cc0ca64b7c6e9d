/*
 * Callback set for map events: load and camera-idle notices, raw touch events, map clicks as
 * LatLng, and marker click, info-window, drag-start, added and removed notices. onMarkerClick
 * returns a boolean to the caller.
 */
package app.map.listener;

import android.view.MotionEvent;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;

import search.source.MapStatus;

public interface MapEventListener {
      /**
     * 地图加载完成回调
     */
    void onMapLoaded();

    void onCameraIdle();

    void onMapTouchEvent(MotionEvent event);

     /**
     * 点击marker回调
     */
    boolean onMarkerClick(IMarker iMarker);

    void onMarkerInfoWindowShown(IMarker iMarker);

    void onMapClick(LatLng latLng);

    void onMarkerDragStart(IMarker iMarker);

    void onMarkerAdded(MapStatus status);

    void onMarkerRemoved(MapStatus status);

}
