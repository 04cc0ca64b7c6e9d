/*
 * Receives events from a map screen: map readiness, status changes, loaded point lists, point
 * clicks and selections, POI and suggestion search results, recommended-POI choices, panel sliding
 * and toggling, and clear and refresh requests. Point lists and point selections carry an int type
 * with the points.
 */
package app.map.callback;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;

import java.util.List;

public interface MapEventCallback {

    void onMapReady();

    /**
     * The map's point-selection status changed (recommended-point listener).
     */
    void onStatusChanged();

    void onPointsLoaded(int type, List<MapPointEntity> points);

    void onViewSlide(View panel, float offset);

    void onPointClick(MapPointEntity point);

    void onPointSelected(MapPointEntity point, int type);

    void onPoiResult(DdPoiResult result, String keyword);

    void onSuggestionResult(DdSuggestionResult result);

    /**
     * action is a String passed with the chosen suggestion.
     */
    void onSuggestionSelected(DdSuggestionResult result, String action);

    void onRecommendPoiSelected(ShowRecommendPoiSelectEntity entity);

    void onToggle(boolean expanded);

    void onClear();

    void onRefresh();
}
