/*
 * Supplies the DiDaMapView through a single getter.
 */
package app.map.callback;

import com.evterix.didamap.map.view.DiDaMapView;

public interface MapViewProvider {

    DiDaMapView getMapView();
}
