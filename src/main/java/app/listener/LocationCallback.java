/*
 * Single-method callback that delivers a DDLocation to the listener.
 */
package app.listener;

import com.evterix.didamap.location.entity.DDLocation;

public interface LocationCallback {
    void onLocation(DDLocation location);
}
