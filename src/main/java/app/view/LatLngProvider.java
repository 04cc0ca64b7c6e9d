/*
 * Supplies a LatLng on demand to whoever holds this provider.
 */
package app.view;

import com.evterix.didamap.entity.LatLng;

public interface LatLngProvider {
    LatLng getLatLng();
}
