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
 * 8. 地图touch事件
 */
public interface MapEventListener {

    void onMapLoaded();

    void onMapClick(LatLng point);

    /**
     * Overloaded by onMarkClick(IMarker); every method here is abstract, so implementers must
     * supply both forms.
     */
    void onMarkClick();

    boolean onMarkClick(IMarker marker);

    void onMarkerDragStart(IMarker marker);

    void onMarkerDragEnd(IMarker marker);

    void onMapStatusUpdate(CameraParams status);

    void onMapChangeStart(CameraParams status);

    void onMapTouchEvent(MotionEvent event);

}
