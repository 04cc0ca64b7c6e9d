/*
 * Receives reverse-geocode POI lists for a chosen map point and turns them into a ResultGatherTpl
 * posted on the view model's poi live data. When no recommended point came back and another radius
 * is listed, it retries the geocode at the next radius index. Otherwise the first POI goes through
 * an AOI-kind request, an optional recommended-point request and then handleGeoResult.
 * handleGeoResult may rename the POI relative to the view model's first selected point, replaces
 * its location with casperLatLng and fills a missing locationTag on the recommended point. The
 * radius list, index, coordinates and map controller are fixed for the life of one callback
 * object.
 */
package com.belralor.booking.communal.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.util.DiDaGeoCoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.evterix.config.DynamicConfigManager;
import app.xlog.AppLogger;
import app.poi.PoiRequestParam;
import map.controller.MapController;
import com.evterix.didamap.util.GeoUtils;
import app.util.CollectionUtils;
import app.carpool.recommend.RecommendPointLoader2;
import com.belralor.booking.util.MapCoordinateUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class MapSelectPointFragmentViewModel$4 implements DiDaGeoCoder.PoiListCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final MapSelectPointFragmentViewModel viewModel;

        /**
         * Gives the AOI-reply observer and the recommend listener a way to reach handleGeoResult,
         * which is private.
         */
        public static void accessHandleGeoResult(MapSelectPointFragmentViewModel$4 callback, PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResult) {
            callback.handleGeoResult(recommendedPoi, reverseGeoCodeResult);
        }

        /**
         * Final step of a pick. With a null geocode POI, only the recommended point is posted.
         * Otherwise the POI may first be renamed from the nearest selected point, then gets
         * casperLatLng as its location before posting.
         */
        private void handleGeoResult(PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResult) {
            if (PatchProxy.proxy(new Object[]{recommendedPoi, reverseGeoCodeResult}, this, changeQuickRedirect, false, 2565, new Class[]{PoiInfoWrapper.class, DDPoiInfo.class}, void.class).isSupported) {
                return;
            }
            if (reverseGeoCodeResult == null) {
                viewModel.getPoiLiveData().postValue(new ResultGatherTpl<>(recommendedPoi, null));
                return;
            }
            applyTrackDistance(reverseGeoCodeResult);
            applyLatLng(reverseGeoCodeResult);
            // The view model's tag is used only when the recommended point exists and has no tag
            // of its own, so a tag already set from the AOI kind is kept.
            if (!TextUtils.isEmpty(viewModel.getLocationTag()) && recommendedPoi != null && TextUtils.isEmpty(recommendedPoi.locationTag)) {
                recommendedPoi.locationTag = viewModel.getLocationTag();
            }
            viewModel.getPoiLiveData().postValue(new ResultGatherTpl<>(recommendedPoi, reverseGeoCodeResult));
        }
        /**
         * The radius list and the current index drive the widening retry in onPoiList.
         * casperLatLng is the tapped point, used for distances, bearings, the AOI query and the
         * final location.
         */
        public final List val$radiusList;
        public final int val$radiusIndex;
        public final LatLng val$casperLatLng;
        public final int val$fromType;
        public final MapController val$mapController;

        public MapSelectPointFragmentViewModel$4(MapSelectPointFragmentViewModel this$0, List val$radiusList, int val$radiusIndex, LatLng val$casperLatLng, int val$fromType, MapController val$mapController) {
            this.viewModel = this$0;
            this.val$radiusList = val$radiusList;
            this.val$radiusIndex = val$radiusIndex;
            this.val$casperLatLng = val$casperLatLng;
            this.val$fromType = val$fromType;
            this.val$mapController = val$mapController;
        }

        @Override
        public void onPoiList(@Nullable PoiInfoWrapper recommendedPoi, List<DDPoiInfo> resultList) {
            if (PatchProxy.proxy(new Object[]{recommendedPoi, resultList}, this, changeQuickRedirect, false, 2561, new Class[]{PoiInfoWrapper.class, List.class}, void.class).isSupported) {
                return;
            }
            DDPoiInfo nearestPoi = null;
            try {
                // Example: with index 0, a null recommended point retries at index 1 while
                // accessHasRadiusAt reports an entry there. Once it reports none, the else branch
                // runs even with a null recommended point.
                if (recommendedPoi == null && MapSelectPointFragmentViewModel.accessHasRadiusAt(viewModel, val$radiusList, val$radiusIndex + 1)) {
                    viewModel.geoCodeWithRadius(val$casperLatLng, val$fromType, val$radiusList, val$mapController, val$radiusIndex + 1);
                } else {
                    if (resultList != null) {
                        // A non-null list that is empty or starts with null finishes with no POI,
                        // so only the recommended point is posted.
                        if (CollectionUtils.size(resultList) <= 0 || resultList.get(0) == null) {
                            handleGeoResult(recommendedPoi, null);
                        } else {
                            // 请求四维类型
                            requestSiweiAoi("11,33,43", viewModel.sourceType, recommendedPoi, resultList.get(0));
                        }
                    } else {
                        // A null list posts the recommended point with a null POI, because
                        // nearestPoi is never assigned before this point.
                        viewModel.getPoiLiveData().postValue(new ResultGatherTpl<>(recommendedPoi, nearestPoi));
                    }
                }
            } catch (Exception e) {
                // On any exception the first POI, if present, is posted directly. This skips
                // renaming, the location overwrite and the tag fill.
                AppLogger.Companion.error("reverseLatLng", "发生错误:\t" + e.getMessage());
                viewModel.getPoiLiveData().postValue(new ResultGatherTpl<>(recommendedPoi, resultList != null && CollectionUtils.size(resultList) > 0 && resultList.get(0) != null ? resultList.get(0) : nearestPoi));
            }

            // Tracking runs after every branch, including a radius retry, but needs the POI, its
            // location and the request coordinate all non-null.
            if (recommendedPoi != null && recommendedPoi.poiInfo != null && recommendedPoi.requestLatLng != null && recommendedPoi.poiInfo.location != null) {
                MapSelectPointFragmentViewModel.accessTrackSelectPosition(viewModel, recommendedPoi.poiInfo.distance, recommendedPoi.requestLatLng.lat, recommendedPoi.requestLatLng.lng, recommendedPoi.poiInfo.location.lat, recommendedPoi.poiInfo.location.lng);
            }
        }

        @Override
        public void onFail() {
            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2562, new Class[0], void.class).isSupported) {
                return;
            }

            // On failure a wrapper built around casperLatLng is still posted with a null POI, so
            // observers receive the tapped point.
            viewModel.getPoiLiveData().postValue(new ResultGatherTpl<>(new PoiInfoWrapper(null, null, val$casperLatLng), null));
        }

        @Override
        public void onPoiResult(@Nullable DDPoiInfo result, DDReverseGeoCodeResult origin) {
        }

        /**
         * 应用轨迹距离
         *
         * @param reverseGeoCodeResult
         */
        private void applyTrackDistance(DDPoiInfo reverseGeoCodeResult) {
            if (PatchProxy.proxy(new Object[]{reverseGeoCodeResult}, this, changeQuickRedirect, false, 2567, new Class[]{DDPoiInfo.class}, void.class).isSupported) {
                return;
            }
            // Renaming is off when there is no config, when the compare flag is 0, or when the
            // blank-group flag is 1.
            if (DynamicConfigManager.getInstance().getConfig() == null || DynamicConfigManager.getInstance().getConfig().getPassengerHome_compareGeoCodeAndAIDistance() == 0 ||
					1 == DynamicConfigManager.getInstance().getConfig().getPassengerHome_open_blank_group()) {
                return;
            }
            // The first entry of selectedPoints is used as the nearest selected point, named
            // smallest.
            if (reverseGeoCodeResult != null
                    && CollectionUtils.size(viewModel.selectedPoints) > 0 && viewModel.selectedPoints.get(0) != null && val$casperLatLng != null) {
                MapPointEntity smallest = viewModel.selectedPoints.get(0);
                // A track distance at or below 0.1 counts as unset and is filled with the
                // straight-line distance from casperLatLng, converted with getGDLatLng().getBD(),
                // to the selected point.
                if (smallest.getTrackDistance() <= 0.1) {
                    smallest.setTrackDistance(GeoUtils.distance(val$casperLatLng.getGDLatLng().getBD(), smallest.getLatLng()
                    ));
                }
                // The name changes only when the selected point is closer than the geocode POI.
                // For example, a 30 m track distance against an 80 m POI renames it, while 120 m
                // keeps the POI's own name.
                if (smallest.getLatLng() != null && smallest.getTrackDistance() < reverseGeoCodeResult.getDistance()) {
                    // The bearing is taken from the selected point to the tapped point, so the
                    // text describes where the tap lies relative to that point.
                    String direction = MapCoordinateUtil.getBearingDescription(smallest.getLatLng().lat,
                            smallest.getLatLng().lng
                            , val$casperLatLng.getGDLatLng().lat, val$casperLatLng.getGDLatLng().lng);
                    String showName = getPointName(smallest);
                    // Texts already containing 附近 ("nearby") are left alone so the suffix is never
                    // doubled. A name already ending in a side, such as "A西侧", only gains 附近; any
                    // other name gets the direction text plus 侧.
                    if (!TextUtils.isEmpty(direction) && !direction.contains("附近") && !TextUtils.isEmpty(showName) && !showName.contains("附近")) {
                        if (endsWithDirection(showName)) {
                            reverseGeoCodeResult.setName(showName + "附近");
                        } else {
                            reverseGeoCodeResult.setName(showName + direction + "侧");
                        }
                        reverseGeoCodeResult.direction = direction;
                        // The track distance is truncated to whole units when stored on the POI.
                        reverseGeoCodeResult.distance = (int) smallest.getTrackDistance();
                        DiDaGeoCoder.trackNameSource(8, reverseGeoCodeResult.getName());
                    }
                }
            }
        }

        /**
         * 请求四维类型
         *
         * @param recommendedPoi
         * @param reverseGeoCodeResult
         */
        public void requestSiweiAoi(String poiInfoType, String sourceType, PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResult) {
            if (PatchProxy.proxy(new Object[]{poiInfoType, sourceType, recommendedPoi, reverseGeoCodeResult}, this, changeQuickRedirect, false, 2563, new Class[]{String.class, String.class, PoiInfoWrapper.class, DDPoiInfo.class}, void.class).isSupported) {
                return;
            }
            // Without casperLatLng no query coordinates exist, so the pick finishes with the
            // inputs unchanged.
            if (val$casperLatLng == null) {
                handleGeoResult(recommendedPoi, reverseGeoCodeResult);
                return;
            }
            // An empty or null source type is sent as "0".
            if (TextUtils.isEmpty(sourceType)) {
                sourceType = "0";
            }
            // Longitude goes before latitude. The query runs on the io scheduler and is observed
            // on the main thread, so the reply observer and the postValue calls it triggers run on
            // the main thread.
            viewModel.service.getHitSiweiAoi(String.valueOf(val$casperLatLng.getBDLatLng().getBD().lng), String.valueOf(val$casperLatLng.getBDLatLng().getBD().lat), poiInfoType, sourceType).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribeWith(new MapSelectPointFragmentViewModel$4$1(this, recommendedPoi, reverseGeoCodeResult));
        }

        /**
         * 请求推荐点
         *
         * @param recommendedPoi
         * @param reverseGeoCodeResults
         */
        public void requestRecommend(PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResults) {
            if (PatchProxy.proxy(new Object[]{recommendedPoi, reverseGeoCodeResults}, this, changeQuickRedirect, false, 2564, new Class[]{PoiInfoWrapper.class, DDPoiInfo.class}, void.class).isSupported) {
                return;
            }
            // Any missing input ends the pick directly. The recommended point is required because
            // its requestLatLng seeds the request.
            if (val$casperLatLng == null || val$mapController == null || reverseGeoCodeResults == null || recommendedPoi == null) {
                handleGeoResult(recommendedPoi, reverseGeoCodeResults);
                return;
            }
            // The loader is created lazily and stored on the view model, so later callbacks reuse
            // the same instance.
            if (viewModel.poiHandler == null) {
                viewModel.poiHandler = new RecommendPointLoader2();
            }

            viewModel.poiHandler.request(new PoiRequestParam(recommendedPoi.requestLatLng), new MapSelectPointFragmentViewModel$4$RecommendListener(this, recommendedPoi, reverseGeoCodeResults));
        }

        /**
         * 应用经纬度
         *
         * @param reverseGeoCodeResult
         */
        private void applyLatLng(DDPoiInfo reverseGeoCodeResult) {
            if (PatchProxy.proxy(new Object[]{reverseGeoCodeResult}, this, changeQuickRedirect, false, 2566, new Class[]{DDPoiInfo.class}, void.class).isSupported) {
                return;
            }
            // The location is overwritten only when both the POI and casperLatLng exist; otherwise
            // the POI keeps its geocoded location.
            if (reverseGeoCodeResult != null) {
                if (val$casperLatLng != null) {
                    reverseGeoCodeResult.setLocation(val$casperLatLng);
                }
            }
        }

        /**
         * 是否以东南西北结尾
         *
         * @param showName
         * @return
         */
        private boolean endsWithDirection(String showName) {
            // A patched result comes back boxed and is unboxed here.
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{showName}, this, changeQuickRedirect, false, 2568, new Class[]{String.class}, boolean.class);
            if (proxyResult.isSupported) {
                return (Boolean) proxyResult.result;
            }
            try {
                if (TextUtils.isEmpty(showName)) {
                    return false;
                }
                // Each check tests whether the last occurrence of a two-character side sits at the
                // very end. For example, "公园西侧" has length 4, the match is at index 2, and 2 + 2 =
                // 4 gives true.
                int end = showName.length();
                if (showName.lastIndexOf("西侧") >= 0) {
                    if (showName.lastIndexOf("西侧") + 2 == end) {
                        return true;
                    }
                }

                if (showName.lastIndexOf("东侧") >= 0) {
                    if (showName.lastIndexOf("东侧") + 2 == end) {
                        return true;
                    }
                }

                if (showName.lastIndexOf("南侧") >= 0) {
                    if (showName.lastIndexOf("南侧") + 2 == end) {
                        return true;
                    }
                }

                if (showName.lastIndexOf("北侧") >= 0) {
                    if (showName.lastIndexOf("北侧") + 2 == end) {
                        return true;
                    }
                }

            } catch (Exception e) {

            }

            return false;
        }

        /**
         * 获取名称
         *
         * @param smallest
         * @return
         */
        private String getPointName(MapPointEntity smallest) {
            PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{smallest}, this, changeQuickRedirect, false, 2569, new Class[]{MapPointEntity.class}, String.class);
            if (proxyResult.isSupported) {
                return (String) proxyResult.result;
            }
            // The short address is preferred, then the long address. An empty result blocks
            // renaming because applyTrackDistance requires a non-empty name.
            if (smallest == null) {
                return "";
            }
            if (!TextUtils.isEmpty(smallest.getShort_address())) {
                return smallest.getShort_address();
            }

            if (!TextUtils.isEmpty(smallest.getLong_address())) {
                return smallest.getLong_address();
            }

            return "";
        }

    }
