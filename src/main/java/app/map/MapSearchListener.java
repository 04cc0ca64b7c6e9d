/*
 * Callback interface for search events: start and failure, suggestion and POI results, selections,
 * loading state, sheet slides, map point clicks and marks, and history deletion.
 */
package app.map;

import android.view.View;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;

import java.util.List;

public interface MapSearchListener {
    void onSearchStart();

    void onSuggestionSelected(DdSuggestionResult result);

    void onSuggestionResult(DdSuggestionResult result, String listTag);

    void onPoiResult(DdPoiResult result, String listTag);

    void onHideRequested();

    void onSearchFailed();

    void onRecommendPoiSelected(ShowRecommendPoiSelectEntity point);

    void onSheetSlide(View panel, float slideOffset);

    void onLoadingChanged(boolean isLoading);

    /**
     * 地图数据变化，通知UI刷新
     */
    void onMapReady();

    void onMapPointClicked(MapPointEntity point);

    void onMapPointMarked(MapPointEntity point, int cameraChange);

    void onHistoryDelete(int point, List<MapPointEntity> list);

    /**
     * The only member with a default body, which does nothing, so implementers may leave it out.
     */
    default void onRecommendCleared() {
    }

}
