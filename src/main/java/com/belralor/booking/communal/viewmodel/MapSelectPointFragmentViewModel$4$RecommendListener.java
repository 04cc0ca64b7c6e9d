/*
 * Receives recommended-point results for a request started by requestRecommend, carrying the
 * recommended point and reverse-geocode POI captured there. The two-argument onResult ignores the
 * list and falls back to handleGeoResult, so the geocode result is posted as it stands. The
 * three-argument form instead passes the list, the search end type and the parent's casperLatLng
 * to the view model's recommend-list handling.
 */
package com.belralor.booking.communal.viewmodel;

import androidx.annotation.Nullable;

import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.poi.PoiResultCallback;

import java.util.List;

public class MapSelectPointFragmentViewModel$4$RecommendListener implements PoiResultCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final PoiInfoWrapper recommendedPoi;
        public final DDPoiInfo reverseGeoCodeResult;
        public final MapSelectPointFragmentViewModel$4 parent;

        public MapSelectPointFragmentViewModel$4$RecommendListener(MapSelectPointFragmentViewModel$4 parent, PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResult) {
            this.parent = parent;
            this.recommendedPoi = recommendedPoi;
            this.reverseGeoCodeResult = reverseGeoCodeResult;
        }

        @Override
        public void onResult(@Nullable List<DDRecommendPointEntity> result, int searchEndType) {
            if (PatchProxy.proxy(new Object[]{result, new Integer(searchEndType)}, this, changeQuickRedirect, false, 2573, new Class[]{List.class, int.class}, void.class).isSupported) {
                return;
            }
            MapSelectPointFragmentViewModel$4.accessHandleGeoResult(parent, recommendedPoi, reverseGeoCodeResult);
        }

        @Override
        public void onResult(@Nullable List<DDRecommendPointEntity> result, boolean isDidaReq, int searchEndType) {
            // The boolean is boxed as a Byte of 1 or 0 to fit the PatchProxy argument array.
            if (PatchProxy.proxy(new Object[]{result, new Byte(isDidaReq ? (byte) 1 : (byte) 0), new Integer(searchEndType)}, this, changeQuickRedirect, false, 2574, new Class[]{List.class, boolean.class, int.class}, void.class).isSupported) {
                return;
            }
            MapSelectPointFragmentViewModel$4 callback = parent;
            // True and null are passed as fixed arguments, and the recommended point and geocode
            // POI held here are not forwarded on this path.
            MapSelectPointFragmentViewModel.accessHandleRecommendList(callback.viewModel, result, true, searchEndType, callback.val$casperLatLng, null);
        }
    }
