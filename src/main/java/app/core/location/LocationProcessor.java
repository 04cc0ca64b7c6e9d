/*
 * Hook that LocationService applies to adjust a location before returning it.
 */
package app.core.location;

import com.evterix.didamap.location.entity.DDLocation;

public interface LocationProcessor {

    /**
     * 修正坐标点
     */
    DDLocation process(DDLocation raw);
}
