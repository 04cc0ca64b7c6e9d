/*
 * Exposes the DiDaMapView that an implementing object holds.
 */
package app.map;

import com.evterix.didamap.map.view.DiDaMapView;

public interface MapViewHolder {
    DiDaMapView getMapView();
}
