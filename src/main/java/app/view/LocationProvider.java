/*
 * Single-method source that returns a DDLocation when asked.
 */
package app.view;

import com.evterix.didamap.location.entity.DDLocation;

/**
 * 用于传递定位信息
 */
public interface LocationProvider {
    DDLocation getLocation();
}
