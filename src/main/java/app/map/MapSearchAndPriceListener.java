/*
 * Callback interface through which the map search screen reports sheet movement, suggestion and
 * POI results, selections, camera and touch changes, focus changes and route results. Every method
 * except onRecommendCleared must be implemented.
 */
package app.map;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;

import java.util.List;

public interface MapSearchAndPriceListener {

    void onSheetCollapsed();

    void onPoiDetailResult(DdSuggestionResult result);

    void onSuggestionResult(DdSuggestionResult result, String listTag);

    void onPoiResult(DdPoiResult result, String listTag);

    void onSearchCleared();

    void onRecommendPoi(ShowRecommendPoiSelectEntity point);

    void onSheetSlide(View panel, float slideOffset);

    void onPointUpdated(MapPointEntity point);

    void onSearchItemClick(MapPointEntity point, int cameraChange, List<MapPointEntity> list);

    void onMapViewChanged(View view, int touchState);

    void onReset();

    void onViewClicked(View view);

    void onCancel();

    void onPoiListLoaded(int point, List<MapPointEntity> list);

    void onEndFocusChange(boolean isLoading) ;

    void onMapRefresh();

    void onStartFocusChange(boolean checked);

    /**
     * Empty default, so implementers that ignore cleared recommendations need not override it.
     */
    default void onRecommendCleared() {
    }

    /**
     * 路线点变化
     */
    void onRouteResult(List<MapPointEntity> waypoints, List<String> pickPointIds, List<Integer> points);

}
