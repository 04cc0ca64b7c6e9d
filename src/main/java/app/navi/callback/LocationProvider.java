package app.navi.callback;

import com.evterix.didamap.location.entity.DDLocation;

/**
 * 定位信息提供者
 */
public interface LocationProvider {
    
    /**
     * 获取定位信息
     * @return 定位信息
     */
    DDLocation getLocation();
}
