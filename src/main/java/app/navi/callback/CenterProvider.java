package app.navi.callback;

import com.evterix.didamap.entity.LatLng;

/**
 * Supplies the current center point to callers on demand.
 */
public interface CenterProvider {
    /**
     * 获取当前中心点
     * 
     * @return LatLng 中心点坐标
     */
    LatLng getCenter();
}
