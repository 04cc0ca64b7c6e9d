/*
 * Supplies a LatLng position and a yes-or-no check for a city name.
 */
package map.callback2;

import com.evterix.didamap.entity.LatLng;

public interface LocationProvider {
    LatLng getLatLng();

    boolean checkCity(String city);
}
