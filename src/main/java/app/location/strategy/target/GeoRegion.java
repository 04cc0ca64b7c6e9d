/*
 * Area on the map with spans and a point containment test.
 */
package app.location.strategy.target;

import com.evterix.didamap.entity.LatLng;

public interface GeoRegion {
    double getLatSpan();
    double getLngSpan();
    boolean contains(LatLng latLng);
}
