/*
 * Waits for the AOI lookup that queryPoiRecommendations starts and then hands the saved
 * recommended POI and reverse-geocode result back to publishReverseResult on the outer callback,
 * which emits them. On success for a request that is still current, the kind of the first AOI
 * becomes the recommended POI's locationTag before publishing. A failure or network error
 * publishes the pair unchanged.
 */
package com.belralor.booking.communal.viewmodel;

import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.entity.SiWeiAoiDataEntity;
import com.belralor.booking.http.HttpResponseObserver;

class MapSelectPointFragmentViewModel$5$1 extends HttpResponseObserver<SiWeiAoiDataEntity> {
    final MapSelectPointFragmentViewModel$5 this$1;
    /**
     * Wrapper and geocode result captured when the lookup started; they are published as they are,
     * apart from the tag.
     */
    final PoiInfoWrapper val$recommendedPoi;
    final DDPoiInfo val$reverseGeoCodeResult;

    public MapSelectPointFragmentViewModel$5$1(MapSelectPointFragmentViewModel$5 this$1, PoiInfoWrapper poiInfoWrapper, DDPoiInfo iGeoCoderResult) {
        super();
        this.this$1 = this$1;
        this.val$recommendedPoi = poiInfoWrapper;
        this.val$reverseGeoCodeResult = iGeoCoderResult;
    }

    @Override
    public void onSuccess(SiWeiAoiDataEntity listAoiEntity) {
        // A request that is no longer current publishes nothing here; publishReverseResult would
        // drop it anyway.
        if (this.this$1.this$0.requestTracker.isCurrent(this.this$1.val$request)) {
            if (listAoiEntity != null && ListUtils.sizeOrZero(listAoiEntity.siweiAoiDataList) > 0 && listAoiEntity.siweiAoiDataList.get(0) != null) {
                if (this.val$recommendedPoi != null) {
                    // The numeric kind is stored as text, so kind 3 becomes "3".
                    // publishReverseResult later copies the view model's tag only into a wrapper
                    // whose tag is still empty, so this value wins.
                    this.val$recommendedPoi.locationTag = String.valueOf(listAoiEntity.siweiAoiDataList.get(0).kind);
                }
                this.this$1.publishReverseResult(this.val$recommendedPoi, this.val$reverseGeoCodeResult);
                return;
            }
            // A null or empty AOI list still publishes, so the page gets its reverse result
            // without an AOI tag.
            this.this$1.publishReverseResult(this.val$recommendedPoi, this.val$reverseGeoCodeResult);

        }
    }

    @Override
    public void onFail(SiWeiAoiDataEntity entity) {
        super.onFail(entity);
        // There is no current-request check here; publishReverseResult performs it before posting.
        this.this$1.publishReverseResult(this.val$recommendedPoi, this.val$reverseGeoCodeResult);
    }

    @Override
    public void onNetError(Throwable throwable) {
        super.onNetError(throwable);
        this.this$1.publishReverseResult(this.val$recommendedPoi, this.val$reverseGeoCodeResult);
    }
}
