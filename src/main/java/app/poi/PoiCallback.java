/*
 * Receives a list of POI results through onResult and a completion signal through onFinished.
 */
package app.poi;

import com.evterix.didamap.location.entity.DDPoiItem;

import java.util.List;

public interface PoiCallback {
    void onFinished();

    void onResult(List<DDPoiItem> pois);
}
