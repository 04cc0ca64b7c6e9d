/*
 * Receives a location coordinate together with its time value.
 */
package app.location.strategy.target;

import com.evterix.didamap.entity.LatLng;

public interface LocationSink {
    void onLocation(LatLng location, long time);
}
