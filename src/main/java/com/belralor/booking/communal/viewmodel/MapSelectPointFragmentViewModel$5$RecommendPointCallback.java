/*
 * Receives the outcome of the recommend-point request that handleReverseGeocode starts for one
 * reverse-geocode result. A recommend result for a request that is still current is converted and
 * dispatched through the view model. A pre-recommend notification instead publishes the
 * recommended POI and geocode result this callback holds.
 */
package com.belralor.booking.communal.viewmodel;

import androidx.annotation.Nullable;

import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity;
import com.belralor.booking.entity.PoiInfoWrapper;

import app.poi.RecommendListener;

import java.util.List;

public class MapSelectPointFragmentViewModel$5$RecommendPointCallback implements RecommendListener {
    public final MapSelectPointFragmentViewModel$5 this$1;
    /**
     * Held only so the pre-recommend path can publish them; the recommend-result path does not use
     * them.
     */
    public final PoiInfoWrapper recommendedPoi;
    public final DDPoiInfo reverseGeoCodeResult;

    public MapSelectPointFragmentViewModel$5$RecommendPointCallback(MapSelectPointFragmentViewModel$5 this$1, PoiInfoWrapper poiInfoWrapper, DDPoiInfo iGeoCoderResult) {
        this.this$1 = this$1;
        this.recommendedPoi = poiInfoWrapper;
        this.reverseGeoCodeResult = iGeoCoderResult;
    }

    @Override
    public void onRecommendResult(@Nullable List<DDRecommendPointEntity> ddRecommendPointEntities, boolean needAdsorption, int strategyType) {
        if (this.this$1.this$0.requestTracker.isCurrent(this.this$1.val$request)) {
            // The incoming needAdsorption flag is not used and true is passed instead. No selected
            // point is given, so publishRecommendResult selects the first converted point.
            this.this$1.this$0.dispatchRecommendPoints(ddRecommendPointEntities, true, strategyType, this.this$1.val$latLng, null, this.this$1.val$request);
        }
    }

    @Override
    public void onPreRecommendReady(@Nullable List<DDRecommendPointEntity> preRecommendDDPoiInfoList, int strategyType) {
        // This path has no current-request check; publishReverseResult does the check itself.
        this.this$1.publishReverseResult(this.recommendedPoi, this.reverseGeoCodeResult);
    }
}
