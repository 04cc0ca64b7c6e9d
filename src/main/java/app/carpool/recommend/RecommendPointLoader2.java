/*
 * Looks up recommended points near a location through the Tencent map fence service, and either
 * snaps to those points or falls back to a cached list. request() checks its input and starts
 * requestFences(), which builds the query and flattens the hit sub-fences into a de-duplicated
 * list on the UI thread. The anonymous FenceCallback then runs adsorbNearestPoints(), which hands
 * the fence points to the caller only when one lies within NEAR_DISTANCE or no cached points
 * exist; otherwise deliverResult() serves the cached recommendPoints or defers to the inherited
 * handle(). The shared requestToken lets only the most recent fence request report back, and each
 * fence outcome that is delivered is logged through reportAdsorption().
 */
package app.carpool.recommend;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.data.api.response.carpool.item.TXLocation;
import com.tortelix.order.service.data.api.response.carpool.item.TXMapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.TXRecommendPalingResp;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.core.MapSdk;
import app.geo.GeoUtils;
import app.net.HttpClientWrapper;
import app.poi.PoiRequestParam;
import app.poi.PoiResultCallback;
import app.poi.PoiResultHandler;
import app.util.CollectionUtils;
import app.tracker.core.EventReporter;
import app.util2.JsonUtils;
import app.util2.StringIntCache;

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

/**
 * Loads recommended points from the Tencent fence service and snaps to a nearby one when possible.
 */
public class RecommendPointLoader2 extends PoiResultHandler {
    /**
     * Robust patch hook: most methods first ask PatchProxy whether a loaded patch handles the
     * call, and if the result says isSupported they return the patch's result instead of running
     * their own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Threshold compared against each fence point's line distance in adsorbNearestPoints(); a
     * point at 40 or less counts as near, so 40 qualifies and 41 does not.
     */
    public static final int NEAR_DISTANCE = 40;

    /**
     * Identity token of the latest requestFences() call; each response captures its own token and
     * is dropped on the UI thread if a newer request has replaced this field.
     */
    public Object requestToken;
    /**
     * Cached points set from outside; when non-empty they are the fallback result, and their
     * presence decides whether fence points that are all far away may still replace them.
     */
    public List<DDRecommendPointEntity> recommendPoints;

    @Override
    public int getMode() {
        // Passed as the mode argument in each onResult call this class makes with a point list.
        return 2;
    }

    private String getMapKey() {
        PatchProxyResult result = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2369, new Class[0], String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        // An empty or null SDK key falls through to the built-in constant below.
        if (!TextUtils.isEmpty(MapSdk.getInstance().getMapKey())) {
            return MapSdk.getInstance().getMapKey();
        }
        // Fallback key when the SDK has none configured
        return "YOUR_TENCENT_MAP_KEY";
    }

    private List<DDRecommendPointEntity> getRecommendPoints() {
        return recommendPoints;
    }

    /**
     * Stores the caller's list by reference, so later changes the caller makes to that list are
     * seen by deliverResult() and the adsorption checks.
     */
    public void setRecommendPoints(List<DDRecommendPointEntity> recommendPoints) {
        this.recommendPoints = recommendPoints;
    }

    /**
     * Fallback path used whenever fence points are not delivered: a non-empty cached list goes to
     * the callback with true as the second argument, whereas adsorbNearestPoints() passes false
     * for fence points.
     */
    private void deliverResult(PoiRequestParam poiRequestParam, @Nullable PoiResultCallback poiResultCallback) {
        if (PatchProxy.proxy(new Object[]{poiRequestParam, poiResultCallback}, this, changeQuickRedirect, false, 2366, new Class[]{PoiRequestParam.class, PoiResultCallback.class}, void.class).isSupported) {
            return;
        }
        if (!CollectionUtils.isEmpty(getRecommendPoints())) {
            // StringIntCache is cleared before any point list is handed to the callback, here and
            // in adsorbNearestPoints().
            StringIntCache.INSTANCE.clear();
            if (poiResultCallback != null) {
                poiResultCallback.onResult(getRecommendPoints(), true, getMode());
            }
        } else {
            // With no cached points the inherited handle() receives the request, the callback and
            // the empty or null list.
            handle(poiRequestParam, poiResultCallback, getRecommendPoints());
        }
    }

    /**
     * Result channel for requestFences(); at most one method is called per request, either
     * directly for bad input or posted to the UI thread once the HTTP call ends, and none if a
     * newer request has superseded it.
     */
    public interface FenceCallback<T> {
        void onSuccess(T data);

        void onFail();
    }

    /**
     * A null callback ends the call silently, a missing request or location reports null with 2 at
     * once, and otherwise the fence lookup runs asynchronously and its outcome is resolved in the
     * anonymous FenceCallback.
     */
    @Override
    public void request(@NonNull final PoiRequestParam poiRequestParam, @Nullable PoiResultCallback callback) {
        if (PatchProxy.proxy(new Object[]{poiRequestParam, callback}, this, changeQuickRedirect, false, 2365, new Class[]{PoiRequestParam.class, PoiResultCallback.class}, void.class).isSupported) {
            return;
        }
        if (callback == null) {
            return;
        }
        final PoiResultCallback finalCallback = callback;
        if (poiRequestParam == null || poiRequestParam.getLatLng() == null) {
            callback.onResult(null, 2);
            return;
        }
        try {
            final PoiResultCallback poiResultCallback = callback;
            // poiResultCallback and finalCallback both refer to the same callback object, so
            // either may be used inside the anonymous class.
            requestFences(poiRequestParam.getLatLng(), new FenceCallback<java.util.List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData>>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onSuccess(java.util.List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData> fenceList) {
                    if (PatchProxy.proxy(new Object[]{fenceList}, this, changeQuickRedirect, false, 2373, new Class[]{java.util.List.class}, void.class).isSupported) {
                        return;
                    }
                    // An empty converted list sends the caller to the cached or inherited result
                    // and records a non-adsorbed outcome.
                    if (fenceList == null || CollectionUtils.size(convertToMapPoints(fenceList)) <= 0) {
                        deliverResult(poiRequestParam, finalCallback);
                        reportAdsorption(false, false, !CollectionUtils.isEmpty(getRecommendPoints()));
                        return;
                    }
                    // adsorbNearestPoints() returns true once it has delivered fence points
                    // itself; on false it has already reported the event, so only the fallback
                    // result is delivered here, without a second report.
                    if (adsorbNearestPoints(convertToMapPoints(fenceList), !CollectionUtils.isEmpty(getRecommendPoints()), poiResultCallback)) {
                        return;
                    }
                    deliverResult(poiRequestParam, poiResultCallback);
                }

                public void onFail() {
                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 2374, new Class[0], void.class).isSupported) {
                        return;
                    }
                    deliverResult(poiRequestParam, finalCallback);
                    reportAdsorption(false, false, !CollectionUtils.isEmpty(getRecommendPoints()));
                }
            });
        } catch (Exception e) {
            // Any exception thrown while starting the lookup is treated like a failed fence
            // request, so the caller still receives a result.
            deliverResult(poiRequestParam, finalCallback);
            reportAdsorption(false, false, !CollectionUtils.isEmpty(getRecommendPoints()));
        }
    }

    /**
     * Copies title, distance and id from each fence entry; a location is set only when the entry
     * has one. A null or empty input yields an empty list rather than null.
     */
    private List<TXMapPointEntity> convertToMapPoints(List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData> fenceList) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{fenceList}, this, changeQuickRedirect, false, 2367, new Class[]{List.class}, List.class);
        if (result.isSupported) {
            return (java.util.List<TXMapPointEntity>) result.result;
        }
        final List<TXMapPointEntity> mapPoints = new ArrayList<>();
        if (CollectionUtils.size(fenceList) > 0) {
            for (TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData fenceData : fenceList) {
                TXMapPointEntity txPoint = new TXMapPointEntity();
                txPoint.setTitle(fenceData.title);
                txPoint.setDistance(fenceData.distance);
                txPoint.setId(fenceData.id);
                TXLocation txLocation = new TXLocation();
                if (fenceData.location != null) {
                    txLocation.setLat(fenceData.location.lat);
                    txLocation.setLng(fenceData.location.lng);
                    txPoint.setLocation(txLocation);
                }
                mapPoints.add(txPoint);
            }
        }
        return mapPoints;
    }

    /**
     * Builds the fence query from the Tencent coordinate of latLng, and fails synchronously on the
     * calling thread when the point, its Tencent form or the encoded text is missing.
     */
    private void requestFences(LatLng latLng, final FenceCallback<java.util.List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData>> fencesCallback) {
        if (PatchProxy.proxy(new Object[]{latLng, fencesCallback}, this, changeQuickRedirect, false, 2368, new Class[]{LatLng.class, FenceCallback.class}, void.class).isSupported) {
            return;
        }
        if (fencesCallback == null) {
            return;
        }
        if (latLng == null) {
            fencesCallback.onFail();
            return;
        }
        com.tencent.tencentmap.mapsdk.maps.model.LatLng tCoordinate = latLng.getTX();
        if (tCoordinate == null) {
            fencesCallback.onFail();
            return;
        }
        String encodedLatLng = null;
        try {
            // Latitude and longitude are joined as "lat,lng" and URL-encoded, so the comma is sent
            // as %2C; an encoding error leaves the value null and triggers onFail below.
            encodedLatLng = URLEncoder.encode(tCoordinate.latitude + "," + tCoordinate.longitude, "utf-8");
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(encodedLatLng)) {
            fencesCallback.onFail();
            return;
        }
        // Each request carries a fresh random UUID as its reqid.
        UUID uuid = UUID.randomUUID();
        String randomId = uuid == null ? null : uuid.toString();
        if (TextUtils.isEmpty(randomId)) {
            randomId = "default";
        }
        // reqtime is Unix time in whole seconds: 1700000000123 ms becomes 1700000000.
        String url = "https://apis.map.qq.com/ws/tls/v1/tpp/fences?key=" + getMapKey() + "&location=" + encodedLatLng + "&reqid=" + randomId + "&reqtime=" + (System.currentTimeMillis() / 1000L) + "&output=json" + "&callback=cb";
        // Only the latest request may deliver its result
        requestToken = new Object();
        // The callbacks compare this captured object with requestToken by identity: if request A
        // is followed by request B before A answers, A's token no longer matches and A's result is
        // dropped.
        final Object token = requestToken;
        HttpClientWrapper.getInstance().getAsync(url, "", new HttpClientWrapper.ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void failed(Call call, IOException e) {
                if (PatchProxy.proxy(new Object[]{call, e}, this, changeQuickRedirect, false, 2376, new Class[]{Call.class, IOException.class}, void.class).isSupported) {
                    return;
                }
                // Network failures are reported on the UI thread, and only if this request is
                // still the latest.
                UiHandler.post(() -> {
                    if (PatchProxy.proxy(new Object[]{token, fencesCallback}, this, changeQuickRedirect, false, 2377, new Class[]{Object.class, FenceCallback.class}, void.class).isSupported) {
                        return;
                    }
                    if (token != requestToken) {
                        return;
                    }
                    fencesCallback.onFail();
                });
            }

            public void success(Call call, okhttp3.Response response) throws IOException {
                if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 2375, new Class[]{Call.class, okhttp3.Response.class}, void.class).isSupported) {
                    return;
                }
                TXRecommendPalingResp fencesResp = null;
                // A non-2xx response or a body that fails to parse leaves fencesResp null and
                // takes the failure branch.
                if (response != null && response.isSuccessful()) {
                    try {
                        fencesResp = JsonUtils.fromJson(response.body().string(), TXRecommendPalingResp.class);
                    } catch (Exception e) {
                    }
                }
                // The response counts only when hit_hub_of_traffic equals 1 and at least one hit
                // sub-fence is present; any other shape is a failure.
                if (fencesResp == null || fencesResp.data == null || fencesResp.data.detail == null || 1 != fencesResp.data.detail.hit_hub_of_traffic || fencesResp.data.detail.data == null || CollectionUtils.size(fencesResp.data.detail.data.hit_sub_fence) <= 0) {
                    UiHandler.post(() -> {
                        if (PatchProxy.proxy(new Object[]{token, fencesCallback}, this, changeQuickRedirect, false, 2378, new Class[]{Object.class, FenceCallback.class}, void.class).isSupported) {
                            return;
                        }
                        if (token != requestToken) {
                            return;
                        }
                        fencesCallback.onFail();
                    });
                } else {
                    final java.util.List<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData> dataList = new ArrayList<>();
                    // Flattens the data lists of all sub-fences into one list in response order,
                    // skipping null sub-fences, sub-fences whose data size is not positive, and
                    // null entries.
                    for (int i = 0; i < fencesResp.data.detail.data.hit_sub_fence.size(); i++) {
                        if (fencesResp.data.detail.data.hit_sub_fence.get(i) == null || CollectionUtils.size(fencesResp.data.detail.data.hit_sub_fence.get(i).data) <= 0) {
                            continue;
                        }
                        for (int j = 0; j < fencesResp.data.detail.data.hit_sub_fence.get(i).data.size(); j++) {
                            if (fencesResp.data.detail.data.hit_sub_fence.get(i).data.get(j) == null) {
                                continue;
                            }
                            // Skip points whose location is already in the list
                            boolean isDuplicate = false;
                            // Linear scan against points already kept: if two sub-fences both list
                            // a point at the same latitude and longitude, only the first is added.
                            // Entries without a location never match, so each of them is kept.
                            Iterator<TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData> it = dataList.iterator();
                            while (it.hasNext()) {
                                TXRecommendPalingResp.FenceData.Detail.PrimaryFenceData.HitSubFence.SecondFenceData existing = it.next();
                                if (existing == null || existing.location == null || fencesResp.data.detail.data.hit_sub_fence.get(i).data.get(j) == null || fencesResp.data.detail.data.hit_sub_fence.get(i).data.get(j).location == null) {
                                    continue;
                                }
                                // BigDecimal compareTo ignores scale, so two coordinates match
                                // only when their numeric values are equal.
                                BigDecimal lat1 = new BigDecimal(existing.location.lat);
                                BigDecimal lng1 = new BigDecimal(existing.location.lng);
                                BigDecimal lat2 = new BigDecimal(fencesResp.data.detail.data.hit_sub_fence.get(i).data.get(j).location.lat);
                                BigDecimal lng2 = new BigDecimal(fencesResp.data.detail.data.hit_sub_fence.get(i).data.get(j).location.lng);
                                if (lat1.compareTo(lat2) == 0 && lng1.compareTo(lng2) == 0) {
                                    isDuplicate = true;
                                }
                                if (isDuplicate) {
                                    break;
                                }
                            }
                            if (!isDuplicate) {
                                dataList.add(fencesResp.data.detail.data.hit_sub_fence.get(i).data.get(j));
                            }
                        }
                    }
                    // The flattened list is handed over on the UI thread, again only if no newer
                    // request has started.
                    UiHandler.post(() -> {
                        if (PatchProxy.proxy(new Object[]{token, fencesCallback, dataList}, this, changeQuickRedirect, false, 2379, new Class[]{Object.class, FenceCallback.class, List.class}, void.class).isSupported) {
                            return;
                        }
                        if (token != requestToken) {
                            return;
                        }
                        fencesCallback.onSuccess(dataList);
                    });
                }
            }
        });
    }

    /**
     * Sorts txPoints in place by line distance, turns each point that has a map point into a
     * recommended point, and decides whether these replace the cache. Returns true only after it
     * has sent the fence points to the callback itself; the event is reported either way.
     */
    private boolean adsorbNearestPoints(List<TXMapPointEntity> txPoints, boolean hasCachedPoints, @Nullable PoiResultCallback callback) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{txPoints, new Byte(hasCachedPoints ? (byte) 1 : (byte) 0), callback}, this, changeQuickRedirect, false, 2370, new Class[]{List.class, boolean.class, PoiResultCallback.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        List<DDRecommendPointEntity> recommendPoints = new ArrayList<>();
        Collections.sort(txPoints, new Comparator<TXMapPointEntity>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int compare(TXMapPointEntity txMapPoint, TXMapPointEntity t1) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{txMapPoint, t1}, this, changeQuickRedirect, false, 2380, new Class[]{TXMapPointEntity.class, TXMapPointEntity.class}, int.class);
                if (result.isSupported) {
                    return (Integer) result.result;
                }
                if (txMapPoint == null || t1 == null) {
                    return 0;
                }
                // Ascending order by line distance; if either side is null the pair counts as
                // equal.
                return txMapPoint.getLine_distance() - t1.getLine_distance();
            }
        });
        boolean needAdsorption = false;
        for (TXMapPointEntity txPoint : txPoints) {
            if (txPoint == null || txPoint.getMapPoint() == null) {
                continue;
            }
            // One point at or below NEAR_DISTANCE is enough to enable adsorption, but all valid
            // points are still collected, nearest first.
            if (txPoint.getLine_distance() <= NEAR_DISTANCE) {
                if (!needAdsorption) {
                    needAdsorption = true;
                }
            }
            recommendPoints.add(txPoint.getMapPoint().toDDRecommendPointEntity());
        }
        // Reported before the decision, so the event reflects the fence result even when the cache
        // is used afterwards.
        reportAdsorption(needAdsorption, !CollectionUtils.isEmpty(recommendPoints), hasCachedPoints);
        // Fence points are used when at least one was converted and either one is near or there is
        // no cache. Nearest at 55 with cached points returns false, so the cache wins; nearest at
        // 55 without cache, or nearest at 30 with cache, delivers the fence list.
        if (CollectionUtils.isEmpty(recommendPoints) || !(needAdsorption || !hasCachedPoints)) {
            return false;
        }
        StringIntCache.INSTANCE.clear();
        if (callback != null) {
            callback.onResult(recommendPoints, false, getMode());
        }
        return true;
    }

    /**
     * Returns true as soon as latLng lies inside a non-null area polygon; a null or empty list, or
     * no containing polygon, gives false.
     */
    public boolean isInForbiddenArea(List<? extends ForbiddenEntity> list, LatLng latLng) {
        boolean inside;
        PatchProxyResult result = PatchProxy.proxy(new Object[]{list, latLng}, this, changeQuickRedirect, false, 2371, new Class[]{List.class, LatLng.class}, boolean.class);
        if (result.isSupported) {
            return (Boolean) result.result;
        }
        if (list != null && list.size() > 0) {
            inside = false;
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i) != null) {
                    // A null entry leaves inside unchanged, which is false at that point because a
                    // true result has already ended the loop.
                    inside = GeoUtils.isPointInPolygon(list.get(i).getAreaPoint(), latLng);
                }
                if (inside) {
                    break;
                }
            }
        } else {
            inside = false;
        }
        return inside;
    }

    private void reportAdsorption(boolean needAdsorption, boolean hasRecommendPoint, boolean hasCachedPoints) {
        if (PatchProxy.proxy(new Object[]{new Byte(needAdsorption ? (byte) 1 : (byte) 0), new Byte(hasRecommendPoint ? (byte) 1 : (byte) 0), new Byte(hasCachedPoints ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2372, new Class[]{boolean.class, boolean.class, boolean.class}, void.class).isSupported) {
            return;
        }
        // Both flags are sent as 1 or 0: needAdsorption true with no recommended point gives
        // need_adsorption 1 and has_recommend_point 0.
        HashMap<String, Object> map = new HashMap<>();
        map.put("need_adsorption", Integer.valueOf(needAdsorption ? 1 : 0));
        map.put("has_recommend_point", Integer.valueOf(hasRecommendPoint ? 1 : 0));
        EventReporter.onEvent(DiDaApplicationContext.application, "ckd_recommend_near_point_adsorption", map);
    }
}
