/*
 * Gives access to a DiDaMapView and the DDMap it shows.
 */
package passenger.view;

import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;

public interface MapHost {
    DiDaMapView getMapView();
    DDMap getMap();
}
