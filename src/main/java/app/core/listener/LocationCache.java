/*
 * Contract for saving a location and reading back the cached one.
 */
package app.core.listener;

import com.evterix.didamap.location.entity.DDLocation;

public interface LocationCache {

    /**
     * 保存位置数据
     */
    void saveLocation(DDLocation location);

    /**
     * 获取缓存到的位置
     */
    DDLocation getCacheLocation();
}
