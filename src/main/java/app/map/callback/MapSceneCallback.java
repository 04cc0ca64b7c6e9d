/*
 * Receives events from a map scene: resets, POI and suggestion search results, route updates,
 * single and grouped point selections, recommended-POI choices, panel click, slide and height
 * changes, toggling, map point updates, clearing, loading changes, refresh, map moves and input
 * text changes.
 */
package app.map.callback;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;

import java.util.List;

public interface MapSceneCallback {

    void onSceneReset();

    void onPoiResult(DdPoiResult result, String keyword);

    void onSuggestionResult(DdSuggestionResult result);

    void onSuggestionSelected(DdSuggestionResult result, String action);

    /**
     * The points and the keywords arrive as two separate lists.
     */
    void onRouteUpdated(List<MapPointEntity> points, List<String> keywords);

    void onPointSelected(MapPointEntity point);

    /**
     * A grouped selection passes the chosen point with its int type and the whole list it came
     * from.
     */
    void onPointGroupSelected(MapPointEntity point, int type, List<MapPointEntity> points);

    void onRecommendPoiSelected(ShowRecommendPoiSelectEntity entity);

    void onViewClick(View panel);

    void onViewSlide(View panel, float offset);

    /**
     * px is the panel's height in pixels.
     */
    void onViewHeight(View panel, int px);

    void onToggle(boolean expanded);

    void onMapPointsUpdated(int type, List<MapPointEntity> points);

    void onClear();

    void onLoadingChanged(boolean loading);

    void onRefresh();

    void onMapMoved();

    /**
     * The search input's text changed.
     */
    void onInputTextChanged();
}
