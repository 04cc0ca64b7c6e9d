/*
 * Gives callers the DDMap and its DiDaMapView.
 */
package app.home.view;

import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;

public interface MapHost {

    DDMap getDdMap();

    DiDaMapView getMapView();
}
