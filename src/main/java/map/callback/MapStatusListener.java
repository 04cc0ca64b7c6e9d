/*
 * Callback set for map loading, clicks, marker drags, camera changes, rendering, overlay clicks
 * and touch events.
 */
package map.callback;

import android.view.MotionEvent;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;

import map.search.source.CameraParams;

/**
 * Callback interfaces for map status changes:
 * <p>
 * 1. 地图加载完成
 * 2. 点击地图
 * 3. 点击marker
 * 4. 拖动marker开始
 * 5. 拖动marker终止
 * 6. 地图状态更新
 * 7. 地图状态改变开始
 * 8. 地图状态改变完成
 * 9. 地图touch事件
 */
public interface MapStatusListener {

    void onMapLoaded();

    void onMapClick(LatLng point);

    void onMarkClick();

    /**
     * Overload of onMarkClick that gets the marker and returns a boolean, unlike the no-argument
     * form.
     */
    boolean onMarkClick(IMarker marker);

    void onMarkerDragStart(IMarker marker);

    void onMarkerDragEnd(IMarker marker);

    void onInfoWindowClickLocation(int width, int offsetHeight, int x, int y);

    void onMapStatusChange(CameraParams status);

    void onMapChangeStart(CameraParams status);

    /**
     * This second onMapChangeStart overload adds an int type alongside the camera parameters, and
     * implementers must provide both.
     */
    void onMapChangeStart(CameraParams cameraParams, int type);

    void onMapChangeFinish(CameraParams status, boolean flag);

    void onMapRenderFinished();

    void onOverlayClick(String overlayID, LatLng latLng);

    void onMapTouchEvent(MotionEvent event);
}
