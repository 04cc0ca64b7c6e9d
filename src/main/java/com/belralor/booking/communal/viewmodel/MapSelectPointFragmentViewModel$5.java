/*
 * Turns the geocoder's POI-list callback for one reverse-geocode attempt into the reverse result
 * the page observes. Each instance captures the request id, the target point, the radius list and
 * the radius index, so a missing recommended POI retries reverseGeocodeSdk with the next radius
 * until the list runs out. A usable first POI then goes through an AOI lookup, whose observer
 * calls publishReverseResult. That method may rename the POI from the nearest cached recommend
 * point, pins its location to the target and posts it through postReverseGeocodeResult. The
 * callbacks and publish steps first check that requestTracker still reports the captured request
 * as current.
 */
package com.belralor.booking.communal.viewmodel;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.recommendedpoint.RecommendPointLoader;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.util.DiDaGeoCoder;
import com.belralor.booking.util.MapCoordinateUtil;

import app.map.api.MapApi2;
import app.poi.PoiRequestParam;
import app.report.AppLogger;

import java.util.List;

public class MapSelectPointFragmentViewModel$5 implements DiDaGeoCoder.PoiListCallback {
    public final MapSelectPointFragmentViewModel this$0;
    public final LatLng val$latLng;
    public final int val$fromType;
    public final MapApi2 val$nSdkClient;
    /**
     * Comes from getRadiusList and may be null; onPoiList retries with the entry after
     * val$radiusListIndex.
     */
    public final List val$radiusList;
    public final int val$radiusListIndex;
    /**
     * Id from requestTracker.beginRequest; it is passed to isCurrent before anything is posted and
     * is carried into any retry.
     */
    public final long val$request;

    public MapSelectPointFragmentViewModel$5(MapSelectPointFragmentViewModel this$0, long request, List radiusList, int radiusListIndex, LatLng latLng, int fromType, MapApi2 nSdkClient) {
        this.this$0 = this$0;
        this.val$request = request;
        this.val$radiusList = radiusList;
        this.val$radiusListIndex = radiusListIndex;
        this.val$latLng = latLng;
        this.val$fromType = fromType;
        this.val$nSdkClient = nSdkClient;
    }

    @Override
    public void onPoiList(@Nullable PoiInfoWrapper recommendedPoi, List<DDPoiInfo> poiInfoList) {
        if (this.this$0.requestTracker.isCurrent(this.val$request)) {
            try {
                // This is the retry case. With radii [50, 100] at index 0, index 1 is valid, so a
                // second geocode runs with radius 100 under the same request id. At index 1, index
                // 2 is out of range, so the code falls through to the publish branches.
                if (recommendedPoi == null && this.this$0.isRadiusValid(this.val$radiusList, this.val$radiusListIndex + 1)) {
                    this.this$0.reverseGeocodeSdk(this.val$latLng, this.val$fromType, this.val$radiusList, this.val$nSdkClient, this.val$radiusListIndex + 1, this.val$request);
                } else if (poiInfoList != null) {
                    if (ListUtils.sizeOrZero(poiInfoList) > 0 && poiInfoList.get(0) != null) {
                        // The first POI goes to the AOI lookup with the fixed kinds list and the
                        // view model's cityId; publishing then happens in that lookup's observer.
                        queryPoiRecommendations("11,33,43", this.this$0.cityId, recommendedPoi, poiInfoList.get(0));
                    } else {
                        publishReverseResult(recommendedPoi, poiInfoList.get(0));
                    }
                } else {
                    // A null POI list posts the recommended POI without a geocode result, which
                    // skips renaming, the location override and tag defaulting.
                    this.this$0.postReverseGeocodeResult(this.val$request, recommendedPoi, null);
                }
            } catch (Exception e) {
                AppLogger.INSTANCE.error("reverseLatLng", "发生错误:\t" + e.getMessage());
                // An exception still posts a result, using the first POI when the list has one, so
                // the page is not left without an answer for this request.
                this.this$0.postReverseGeocodeResult(this.val$request, recommendedPoi, (poiInfoList == null || poiInfoList.isEmpty()) ? null : poiInfoList.get(0));
            }
            // Tracking runs after every branch, including a retry, whenever the wrapper carries
            // both the request point and a located POI.
            if (recommendedPoi != null && recommendedPoi.poiInfo != null && recommendedPoi.requestLatLng != null && recommendedPoi.poiInfo.location != null) {
                this.this$0.trackSelectPointPosition(recommendedPoi.poiInfo.distance, recommendedPoi.requestLatLng.lat, recommendedPoi.requestLatLng.lng, recommendedPoi.poiInfo.location.lat, recommendedPoi.poiInfo.location.lng);
            }
        }
    }

    /**
     * Moves the published POI onto the captured target point, so it sits where the user pointed
     * rather than at the geocoded location. A null POI or target leaves it unchanged.
     */
    public final void applyLocationOverride(DDPoiInfo poiInfo) {
        if (poiInfo != null && this.val$latLng != null) {
            poiInfo.setLocation(this.val$latLng);
        }
    }

    /**
     * Prefers the short address, then the long one; returns an empty string for a null entity or
     * when both addresses are empty.
     */
    public final String getStationAddress(MapPointEntity mapPointEntity) {
        if (mapPointEntity == null) {
            return "";
        }
        if (!TextUtils.isEmpty(mapPointEntity.getShort_address())) {
            return mapPointEntity.getShort_address();
        }
        if (!TextUtils.isEmpty(mapPointEntity.getLong_address())) {
            return mapPointEntity.getLong_address();
        }
        return "";
    }

    /**
     * True only when the address ends with one of the four two-character side suffixes.
     * lastIndexOf(s) + 2 == length means the last occurrence fills the final two characters: for a
     * 3-character address ending in the first suffix, lastIndexOf is 1 and 1 + 2 = 3. A missing
     * suffix gives -1 + 2 = 1, which cannot equal a length of 2 or more, so the length check
     * ensures no false match.
     */
    public final boolean isOnRoadSide(String originResultAddress) {
        try {
            if (TextUtils.isEmpty(originResultAddress) || originResultAddress.length() < 2) {
                return false;
            }
            boolean endsWithSide;
            int lenght = originResultAddress.length();
            if (originResultAddress.lastIndexOf("西侧") >= lenght || originResultAddress.lastIndexOf("西侧") + 2 != lenght) {
                endsWithSide = false;
            } else {
                endsWithSide = true;
            }
            if (endsWithSide) {
                return true;
            }
            if (originResultAddress.lastIndexOf("东侧") >= lenght || originResultAddress.lastIndexOf("东侧") + 2 != lenght) {
                endsWithSide = false;
            } else {
                endsWithSide = true;
            }
            if (endsWithSide) {
                return true;
            }
            if (originResultAddress.lastIndexOf("南侧") >= lenght || originResultAddress.lastIndexOf("南侧") + 2 != lenght) {
                endsWithSide = false;
            } else {
                endsWithSide = true;
            }
            if (endsWithSide) {
                return true;
            }
            if (originResultAddress.lastIndexOf("北侧") >= lenght || originResultAddress.lastIndexOf("北侧") + 2 != lenght) {
                endsWithSide = false;
            } else {
                endsWithSide = true;
            }
            if (endsWithSide) {
                return true;
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Starts a recommend-point request at the wrapper's request point and creates the view model's
     * shared loader on first use; the callback publishes later. A missing target, map client,
     * geocode result or wrapper skips the request and publishes at once.
     */
    public void handleReverseGeocode(PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResult) {
        if (this.this$0.requestTracker.isCurrent(this.val$request)) {
            if (this.val$latLng == null || this.val$nSdkClient == null || reverseGeoCodeResult == null || recommendedPoi == null) {
                publishReverseResult(recommendedPoi, reverseGeoCodeResult);
                return;
            }
            if (this.this$0.recommendFetcher == null) {
                this.this$0.recommendFetcher = new RecommendPointLoader();
            }
            this.this$0.recommendFetcher.request(new PoiRequestParam(recommendedPoi.requestLatLng), new MapSelectPointFragmentViewModel$5$RecommendPointCallback(this, recommendedPoi, reverseGeoCodeResult));
        }
    }

    /**
     * Renames the geocoded POI from the first cached recommend point. This happens only when
     * dynamic config enables the comparison (a non-zero distance setting and a blank-group flag
     * other than 1) and that point is closer to the target than the POI.
     */
    public final void adjustNearbyName(DDPoiInfo recommendedPoi) {
        if (DynamicConfigManager.getInstance().getConfig() != null && DynamicConfigManager.getInstance().getConfig().getPassengerHome_compareGeoCodeAndAIDistance() != 0 && 1 != DynamicConfigManager.getInstance().getConfig().getPassengerHome_open_blank_group() && recommendedPoi != null && ListUtils.sizeOrZero(this.this$0.recommendPoints) > 0 && this.this$0.recommendPoints.get(0) != null && this.val$latLng != null) {
            MapPointEntity recomendPoi = this.this$0.recommendPoints.get(0);
            // A track distance of 0.1 or less counts as unset. It is recomputed from the target to
            // the point and written back onto the shared cached entity.
            if (recomendPoi.getTrackDistance() <= 0.1d) {
                recomendPoi.setTrackDistance(GeoUtils.distanceBetween(this.val$latLng.getGDLatLng().getBD(), recomendPoi.getLatLng()));
            }
            // Example: a recommend point at track distance 12.7 against a POI distance of 40
            // triggers the rename, and the POI's distance becomes 12 after the int cast.
            if (recomendPoi.getLatLng() != null && recomendPoi.getTrackDistance() < recommendedPoi.getDistance()) {
                String bearingDescription = MapCoordinateUtil.getBearingDescription(recomendPoi.getLatLng().lat, recomendPoi.getLatLng().lng, this.val$latLng.getGDLatLng().lat, this.val$latLng.getGDLatLng().lng);
                String originResultAddress = getStationAddress(recomendPoi);
                // The rename is skipped when the bearing or the station address is empty or
                // already contains the "附近" marker, so the marker is not doubled.
                if (!TextUtils.isEmpty(bearingDescription) && !bearingDescription.contains("附近") && !TextUtils.isEmpty(originResultAddress) && !originResultAddress.contains("附近")) {
                    // An address that already ends in a side suffix only gets the "附近" marker; any
                    // other address gets the bearing plus "侧".
                    if (isOnRoadSide(originResultAddress)) {
                        recommendedPoi.setName(originResultAddress + "附近");
                    } else {
                        recommendedPoi.setName(originResultAddress + bearingDescription + "侧");
                    }
                    recommendedPoi.direction = bearingDescription;
                    recommendedPoi.distance = (int) recomendPoi.getTrackDistance();
                    DiDaGeoCoder.logPointEvent(8, recommendedPoi.getName());
                }
            }
        }
    }

    /**
     * Queries the point service for AOI data at the target's BD coordinates, subscribing on the IO
     * scheduler and observing on the main thread through MapSelectPointFragmentViewModel$5$1.
     * Without a target it publishes directly.
     */
    public void queryPoiRecommendations(String kinds, String cityId, PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResult) {
        if (this.this$0.requestTracker.isCurrent(this.val$request)) {
            if (this.val$latLng == null) {
                publishReverseResult(recommendedPoi, reverseGeoCodeResult);
                return;
            }
            if (TextUtils.isEmpty(cityId)) {
                // An empty cityId is sent as "0".
                cityId = "0";
            }
            this.this$0.pointService.getHitSiweiAoi(String.valueOf(this.val$latLng.getBDLatLng().getBD().lng), String.valueOf(this.val$latLng.getBDLatLng().getBD().lat), kinds, cityId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new MapSelectPointFragmentViewModel$5$1(this, recommendedPoi, reverseGeoCodeResult));
        }
    }

    /**
     * Final step of every publishing path here. A null geocode result is posted as it is;
     * otherwise renaming, the location override and tag defaulting run in that order before
     * posting.
     */
    public final void publishReverseResult(PoiInfoWrapper recommendedPoi, DDPoiInfo reverseGeoCodeResult) {
        if (this.this$0.requestTracker.isCurrent(this.val$request)) {
            if (reverseGeoCodeResult == null) {
                this.this$0.postReverseGeocodeResult(this.val$request, recommendedPoi, null);
                return;
            }
            adjustNearbyName(reverseGeoCodeResult);
            applyLocationOverride(reverseGeoCodeResult);
            // Fills an empty wrapper tag from the view model's locationTag; a tag already set, for
            // example from the AOI kind, is kept.
            if (!(TextUtils.isEmpty(this.this$0.locationTag) || recommendedPoi == null || !TextUtils.isEmpty(recommendedPoi.locationTag))) {
                recommendedPoi.locationTag = this.this$0.locationTag;
            }
            this.this$0.postReverseGeocodeResult(this.val$request, recommendedPoi, reverseGeoCodeResult);
        }
    }

    @Override
    public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult reverseGeoCodeResult) {
    }

    @Override
    public void onFail() {
        if (this.this$0.requestTracker.isCurrent(this.val$request)) {
            // A geocoder failure posts a wrapper built from only the target point, with no geocode
            // result.
            this.this$0.postReverseGeocodeResult(this.val$request, new PoiInfoWrapper(null, null, this.val$latLng), null);
        }
    }
}
