/*
 * Finds recommended pick-up points for a location by querying a fence web service and handing the
 * points to a RecommendListener. The points of the hit sub-fences are flattened, de-duplicated by
 * coordinates, sorted by line distance and checked against ADSORPTION_DISTANCE. When the query
 * fails, returns nothing usable, or its points are rejected, the points held in recommendPoints
 * are delivered instead, or dispatch is called when there are none. Network outcomes are posted
 * through UiHandler and checked against requestToken, so a response whose token has been replaced
 * by a newer request is dropped. Outcomes are reported through trackAdsorption.
 */
package com.belralor.booking.communal.recommendedpoint;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.item.TXLocation;
import com.tortelix.order.service.data.api.response.carpool.item.TXMapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TXRecommendPalingResp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.http.HttpClientManager2;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.StringIntCache;

import app.poi.PoiRequestParam;
import app.poi.RecommendStrategy;
import app.poi.RecommendListener;

import java.io.IOException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Response;

import app.geo.GeoUtils;

import app.core.MapSdk;

public class RecommendPointLoader extends RecommendStrategy {
    /**
     * Compared with getLine_distance in deliverTXPoints with an inclusive bound: a point at 40
     * counts as within range, one at 41 does not.
     */
    public static final int ADSORPTION_DISTANCE = 40;
    /**
     * Identity of the newest request; posted callbacks compare their own token to it with != and
     * drop themselves when a later request has replaced it.
     */
    public Object requestToken;
    /**
     * Fallback points, read when the response arrives rather than when the request starts; whether
     * the list is non-empty also decides whether fresh points must be within ADSORPTION_DISTANCE.
     */
    public List<DDRecommendPointEntity> recommendPoints;

    @Override
    public void request(@NonNull final PoiRequestParam poiRequestParam, @Nullable final RecommendListener recommendListener) {
        // Without a listener there is nobody to deliver to, so no request is made and nothing is
        // tracked.
        if (recommendListener == null) {
            return;
        }
        if (poiRequestParam == null || poiRequestParam.getLatLng() == null) {
            // A missing location is reported at once through onPreRecommendReady, with no network
            // call and no tracking.
            recommendListener.onPreRecommendReady(null, 2);
            return;
        }
        try {
            requestFencePoints(poiRequestParam.getLatLng(), new ResultCallback<List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData>>() {
                @Override
                public void onSuccess(List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData> resp) {
                    // Converting once to check the size and again to deliver gives deliverTXPoints
                    // its own fresh list, which it sorts in place.
                    if (resp != null && ListUtils.sizeOrZero(toMapPointEntities(resp)) > 0) {
                        // A false result means the fresh points were rejected; deliverTXPoints has
                        // already tracked, so only the fallback runs here.
                        if (!deliverTXPoints(toMapPointEntities(resp), !ListUtils.isEmpty(getRecommendPoints()), recommendListener)) {
                            deliverCachedPoints(poiRequestParam, recommendListener);
                        }
                    } else {
                        deliverCachedPoints(poiRequestParam, recommendListener);
                        trackAdsorption(false, false, !ListUtils.isEmpty(getRecommendPoints()));
                    }
                }

                @Override
                public void onFail() {
                    deliverCachedPoints(poiRequestParam, recommendListener);
                    trackAdsorption(false, false, !ListUtils.isEmpty(getRecommendPoints()));
                }
            });
        } catch (Exception e) {
            deliverCachedPoints(poiRequestParam, recommendListener);
            trackAdsorption(false, false, !ListUtils.isEmpty(getRecommendPoints()));
        }
    }

    @Override
    public int getStrategyType() {
        // The same literal that request passes to onPreRecommendReady; it is also the type
        // argument of every onRecommendResult call here.
        return 2;
    }

    /**
     * One entity per input, in input order; an entry without a location leaves the entity's
     * location unset. Input with no elements yields an empty list.
     */
    public final List<TXMapPointEntity> toMapPointEntities(List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData> list) {
        ArrayList<TXMapPointEntity> arrayList = new ArrayList<>();
        if (ListUtils.sizeOrZero(list) > 0) {
            for (int i = 0; i < list.size(); i++) {
                TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData secondFenceData = list.get(i);
                TXMapPointEntity tXMapPointEntity = new TXMapPointEntity();
                tXMapPointEntity.setTitle(secondFenceData.title);
                tXMapPointEntity.setDistance(secondFenceData.distance);
                tXMapPointEntity.setId(secondFenceData.id);
                TXLocation tXLocation = new TXLocation();
                if (secondFenceData.location != null) {
                    tXLocation.setLat(secondFenceData.location.lat);
                    tXLocation.setLng(secondFenceData.location.lng);
                    tXMapPointEntity.setLocation(tXLocation);
                }
                arrayList.add(tXMapPointEntity);
            }
        }
        return arrayList;
    }

    public void setRecommendPoints(List<DDRecommendPointEntity> list) {
        this.recommendPoints = list;
    }

    public final String getMapKey() {
        return !TextUtils.isEmpty(MapSdk.getInstance().getMapKey()) ? MapSdk.getInstance().getMapKey() : "TENCENT_MAP_KEY_PLACEHOLDER";
    }

    public final List<DDRecommendPointEntity> getRecommendPoints() {
        return this.recommendPoints;
    }

    /**
     * Returns true only when points were delivered to the listener; false tells the caller to fall
     * back.
     */
    public final boolean deliverTXPoints(List<TXMapPointEntity> list, boolean isHasAIRecommendPoi, @Nullable RecommendListener recommendListener) {
        ArrayList<DDRecommendPointEntity> arrayList = new ArrayList<>();
        // Ascending by line distance, so the nearest point comes first; any comparison involving a
        // null entity is treated as equal.
        Collections.sort(list, new Comparator<TXMapPointEntity>() {
            @Override
            public int compare(TXMapPointEntity tXMapPointEntity, TXMapPointEntity tXMapPointEntity2) {
                if (tXMapPointEntity == null || tXMapPointEntity2 == null) {
                    return 0;
                }
                return tXMapPointEntity.getLine_distance() - tXMapPointEntity2.getLine_distance();
            }
        });
        boolean isAdsorption = false;
        for (TXMapPointEntity tXMapPointEntity : list) {
            if (tXMapPointEntity != null && tXMapPointEntity.getMapPoint() != null) {
                // The flag is set if any point with a map point lies within ADSORPTION_DISTANCE.
                if (tXMapPointEntity.getLine_distance() <= ADSORPTION_DISTANCE && !isAdsorption) {
                    isAdsorption = true;
                }
                arrayList.add(tXMapPointEntity.getMapPoint().toDDRecommendPointEntity());
            }
        }
        // Tracking happens before the accept decision, so the event is recorded even when false is
        // returned.
        trackAdsorption(isAdsorption, !ListUtils.isEmpty(arrayList), isHasAIRecommendPoi);
        // Rejects when nothing was converted, or when cached points exist and no fresh point lies
        // within range. Example: with cached points and the nearest at 55, false; without cached
        // points the same list is delivered.
        if (ListUtils.isEmpty(arrayList) || !(isAdsorption || !isHasAIRecommendPoi)) {
            return false;
        }
        // The shared cache is cleared before either kind of delivery, here and in
        // deliverCachedPoints.
        StringIntCache.INSTANCE.clear();
        if (recommendListener != null) {
            // The false flag marks fresh points; deliverCachedPoints passes true for cached ones.
            recommendListener.onRecommendResult(arrayList, false, getStrategyType());
        }
        return true;
    }

    /**
     * Cached points win when present; otherwise the inherited dispatch receives the null or empty
     * cached list.
     */
    public final void deliverCachedPoints(PoiRequestParam poiRequestParam, @Nullable RecommendListener recommendListener) {
        if (!ListUtils.isEmpty(getRecommendPoints())) {
            StringIntCache.INSTANCE.clear();
            if (recommendListener != null) {
                recommendListener.onRecommendResult(getRecommendPoints(), true, getStrategyType());
            }
            return;
        }
        dispatch(poiRequestParam, recommendListener, getRecommendPoints());
    }

    /**
     * True as soon as any polygon contains latLng; null entries are skipped, and a null or empty
     * list gives false.
     */
    public boolean isInForbiddenArea(List<? extends ForbiddenEntity> list, LatLng latLng) {
        boolean inArea = false;
        if (list == null || list.size() <= 0) {
            return false;
        }
        boolean inPolygon = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null) {
                inPolygon = GeoUtils.isPointInPolygon(list.get(i).getAreaPoint(), latLng);
            }
            if (inPolygon) {
                inArea = inPolygon;
                break;
            }
            inArea = inPolygon;
        }
        return inArea;
    }

    /**
     * Input failures call onFail synchronously on the caller's thread, while network outcomes
     * arrive later through UiHandler.
     */
    public final void requestFencePoints(LatLng latLng, final ResultCallback<List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData>> resultCallback) {
        if (resultCallback == null) {
            return;
        }
        if (latLng == null) {
            resultCallback.onFail();
            return;
        }
        com.tencent.tencentmap.mapsdk.maps.model.LatLng tx = latLng.getTX();
        if (tx == null) {
            resultCallback.onFail();
            return;
        }
        String encodedLocation = null;
        try {
            // The pair is sent as one encoded value, e.g. "12.5,34.25" becomes "12.5%2C34.25". An
            // encoding failure leaves encodedLocation null and is reported as a failure.
            encodedLocation = URLEncoder.encode(tx.latitude + "," + tx.longitude, "utf-8");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(encodedLocation)) {
            resultCallback.onFail();
            return;
        }
        UUID randomUUID = UUID.randomUUID();
        // A fresh random id per call serves as reqid, with "default" used only if none can be
        // produced.
        String uuid = (randomUUID == null || TextUtils.isEmpty(randomUUID.toString())) ? "default" : randomUUID.toString();
        // reqtime is whole seconds: 12345678 ms becomes 12345.
        String url = "https://apis.map.qq.com/ws/tls/v1/tpp/fences?key=" + getMapKey() + "&location=" + encodedLocation + "&reqid=" + uuid + "&reqtime=" + (System.currentTimeMillis() / 1000) + "&output=json&callback=cb";
        // Each request gets a fresh token so that responses of superseded requests are ignored
        final Object token = new Object();
        // Set before sending, so any response still in flight from an earlier call now fails the
        // token check.
        this.requestToken = token;
        HttpClientManager2.getInstance().getWithSign(url, "", new HttpClientManager2.HttpCallback() {
            // Both this and onResultEmpty map to onFail; a stale token suppresses the call
            // entirely.
            private void onRequestFailed(Object callToken, ResultCallback callback) {
                if (callToken != requestToken) {
                    return;
                }
                callback.onFail();
            }

            private void onResultReady(Object callToken, ResultCallback callback, List list) {
                if (callToken != requestToken) {
                    return;
                }
                callback.onSuccess(list);
            }

            private void onResultEmpty(Object callToken, ResultCallback callback) {
                if (callToken != requestToken) {
                    return;
                }
                callback.onFail();
            }

            @Override
            public void failed(Call call, IOException iOException) {
                UiHandler.post(() -> onRequestFailed(token, resultCallback));
            }

            @Override
            public void success(Call call, Response response) throws IOException {
                TXRecommendPalingResp tXRecommendPalingResp = null;
                // A non-successful response, a missing body or a parse exception leaves the
                // response null, which takes the empty path below.
                if (!(response == null || !response.isSuccessful() || response.body() == null)) {
                    try {
                        tXRecommendPalingResp = GsonUtil.fromJson(response.body().string(), TXRecommendPalingResp.class);
                    } catch (Exception e) {
                    }
                }
                // Only a response whose hit_hub_of_traffic equals 1 and whose hit_sub_fence list
                // is non-empty goes on to extraction.
                if (tXRecommendPalingResp == null || tXRecommendPalingResp.data == null || tXRecommendPalingResp.data.detail == null || 1 != tXRecommendPalingResp.data.detail.hit_hub_of_traffic || tXRecommendPalingResp.data.detail.data == null || ListUtils.sizeOrZero(tXRecommendPalingResp.data.detail.data.hit_sub_fence) <= 0) {
                    UiHandler.post(() -> onResultEmpty(token, resultCallback));
                    return;
                }
                ArrayList<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData> arrayList = new ArrayList<>();
                // Points from all sub-fences are merged in order, and the first occurrence of a
                // coordinate pair is kept.
                for (int i = 0; i < tXRecommendPalingResp.data.detail.data.hit_sub_fence.size(); i++) {
                    if (!(tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i) == null || ListUtils.sizeOrZero(tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i).data) <= 0)) {
                        for (int pointIndex = 0; pointIndex < tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i).data.size(); pointIndex++) {
                            if (tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i).data.get(pointIndex) != null) {
                                // Skip points whose coordinates are already in the list
                                Iterator<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData> it = arrayList.iterator();
                                boolean duplicate = false;
                                while (it.hasNext()) {
                                    TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData secondFenceData = it.next();
                                    // Comparisons where either side lacks a location are skipped,
                                    // so a point without a location is never treated as a
                                    // duplicate and is always added.
                                    if (secondFenceData == null || secondFenceData.location == null || tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i).data.get(pointIndex) == null || tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i).data.get(pointIndex).location == null) {
                                        continue;
                                    }
                                    // BigDecimal built from a double keeps its exact value, and
                                    // compareTo ignores scale, so a match means exactly equal
                                    // latitude and longitude.
                                    BigDecimal bigDecimal = new BigDecimal(secondFenceData.location.lat);
                                    BigDecimal bigDecimal2 = new BigDecimal(secondFenceData.location.lng);
                                    BigDecimal bigDecimal3 = new BigDecimal(tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i).data.get(pointIndex).location.lat);
                                    BigDecimal bigDecimal4 = new BigDecimal(tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i).data.get(pointIndex).location.lng);
                                    if (bigDecimal.compareTo(bigDecimal3) == 0 && bigDecimal2.compareTo(bigDecimal4) == 0) {
                                        duplicate = true;
                                        break;
                                    }
                                }
                                if (!duplicate) {
                                    arrayList.add(tXRecommendPalingResp.data.detail.data.hit_sub_fence.get(i).data.get(pointIndex));
                                }
                            }
                        }
                    }
                }
                // The list can still be empty if every sub-fence had only null points; request
                // then treats it like a failure through its size check.
                UiHandler.post(() -> onResultReady(token, resultCallback, arrayList));
            }
        });
    }

    public final void trackAdsorption(boolean isAdsorption, boolean isHasTXPoint, boolean isHasAiPoint) {
        HashMap<String, Object> hashMap = new HashMap<>();
        // Each flag is sent as 1 or 0 under its own key.
        hashMap.put("need_adsorption", Integer.valueOf(isAdsorption ? 1 : 0));
        hashMap.put("has_recommend_point", Integer.valueOf(isHasTXPoint ? 1 : 0));
        AdTrackUtil.onEvent(DiDaApplicationContext.application, "ckd_recommend_near_point_adsorption", hashMap);
    }

    /**
     * At most one of the two methods is called per request, and stale network results call
     * neither.
     */
    public interface ResultCallback<T> {
        void onFail();

        void onSuccess(T t);
    }
}
