/*
 * Saves a location and hands back the cached one on request.
 */
package app.log3;

import com.evterix.didamap.location.entity.DDLocation;

public interface LocationCache {

  void saveLocation(DDLocation location);

  DDLocation getCacheLocation();
}
