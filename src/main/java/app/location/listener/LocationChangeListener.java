/*
 * Receives an int status together with a DDLocation when the location changes.
 */
package app.location.listener;

import com.evterix.didamap.location.entity.DDLocation;

public interface LocationChangeListener {
    void onLocationChanged(int status, DDLocation location);
}
