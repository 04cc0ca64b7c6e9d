/*
 * Handles the reply to the AOI-kind query that requestSiweiAoi starts. It holds the recommended
 * point and the first reverse-geocode POI so that it can hand them back to the parent callback. On
 * a usable reply it copies the first entry's kind into the recommended point's locationTag. It
 * then either asks the parent for recommended points or finishes through handleGeoResult,
 * depending on an A/B experiment and a dynamic config flag. Failures and network errors skip the
 * tag and finish through handleGeoResult with the same two values.
 */
package com.belralor.booking.communal.viewmodel;

import com.evterix.ab.DDABTest;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.entity.SiWeiAoiDataEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.http.HttpResponseObserver;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.util.CollectionUtils;

public class MapSelectPointFragmentViewModel$4$1 extends HttpResponseObserver<SiWeiAoiDataEntity> {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final PoiInfoWrapper recommendedPoi;
        public final DDPoiInfo reverseGeoCodeResult;
        public final MapSelectPointFragmentViewModel$4 parent;

        public MapSelectPointFragmentViewModel$4$1(MapSelectPointFragmentViewModel$4 parent, PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResult) {
            super();
            this.parent = parent;
            this.recommendedPoi = recommendedPoi;
            this.reverseGeoCodeResult = reverseGeoCodeResult;
        }

        @Override
        public void onSuccess(SiWeiAoiDataEntity response) {
            // When PatchProxy reports the call as supported, a patch has handled it and the body
            // is skipped.
            if (PatchProxy.proxy(new Object[]{response}, this, changeQuickRedirect, false, 2570, new Class[]{SiWeiAoiDataEntity.class}, void.class).isSupported) {
                return;
            }
            // A null reply, an empty list or a null first entry leaves locationTag untouched and
            // finishes with the unchanged inputs.
            if (response == null || CollectionUtils.size(response.siweiAoiDataList) <= 0 || response.siweiAoiDataList.get(0) == null) {
                MapSelectPointFragmentViewModel$4.accessHandleGeoResult(parent, recommendedPoi, reverseGeoCodeResult);
                return;
            }
            if (recommendedPoi != null) {
                // Only the first entry's kind is used, stored as its decimal string; a null
                // recommended point simply gets no tag.
                recommendedPoi.locationTag = String.valueOf(response.siweiAoiDataList.get(0).kind);
            }
            // The recommend request runs only when the named experiment is not active and the
            // config value is exactly 1; any other value finishes directly.
            if (!DDABTest.Companion.getInstance().isExperimentActive("Rhea_MapLongControl:__control") && 1 == ConfigDynamic.getInstance().getConfigm().getPassengerHome_tx_aoi_optimize()) {
                // 请求推荐点
                parent.requestRecommend(recommendedPoi, reverseGeoCodeResult);
            } else {
                MapSelectPointFragmentViewModel$4.accessHandleGeoResult(parent, recommendedPoi, reverseGeoCodeResult);
            }
        }

        @Override
        public void onFail(SiWeiAoiDataEntity customErrorEntity) {
            if (PatchProxy.proxy(new Object[]{customErrorEntity}, this, changeQuickRedirect, false, 2571, new Class[]{SiWeiAoiDataEntity.class}, void.class).isSupported) {
                return;
            }
            // The base handling runs first, then the pick still completes with the geocode result
            // alone.
            super.onFail(customErrorEntity);
            MapSelectPointFragmentViewModel$4.accessHandleGeoResult(parent, recommendedPoi, reverseGeoCodeResult);
        }

        @Override
        public void onNetError(Throwable e) {
            if (PatchProxy.proxy(new Object[]{e}, this, changeQuickRedirect, false, 2572, new Class[]{Throwable.class}, void.class).isSupported) {
                return;
            }
            super.onNetError(e);
            MapSelectPointFragmentViewModel$4.accessHandleGeoResult(parent, recommendedPoi, reverseGeoCodeResult);
        }
    }
