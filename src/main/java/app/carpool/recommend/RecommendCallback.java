/*
 * Handles the reply to one network fetch of a city's recommended pickup points. On success it
 * parses the bytes as a JSON list of RecommendPoints and stores it in the passenger or taxi cache
 * under the city key. It then reads that key back from the cache it was given and emits the first
 * point whose area holds the position, or a plain Object when there is none. On failure it emits
 * the plain Object at once. Each unpatched path ends in emitResult, so the emitter gets one value
 * and then completion.
 */
package app.carpool.recommend;

import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.map.entity.RecommendPoints;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.net.NetClient;
import app.util2.JsonUtils;

import io.reactivex.ObservableEmitter;

import java.util.HashMap;
import java.util.List;

public class RecommendCallback implements NetClient.BytesCallback {
    public static ChangeQuickRedirect changeQuickRedirect;
    public final RecommendPointsService service;
    public final String cityKeyName;
    public final ObservableEmitter emitter;
    /**
     * As queryRecommendPoints builds it, this is the map picked by the same searchType test as the
     * put below, so the write and the read that follows meet in one cache.
     */
    public final HashMap searchResultCache;
    public final int searchType;
    public final String stationName;
    public final LatLng latLng;

    public RecommendCallback(RecommendPointsService service, int searchType, String cityKeyName, HashMap hashMap, String stationName, LatLng latLng, ObservableEmitter observableEmitter) {
        this.service = service;
        this.searchType = searchType;
        this.cityKeyName = cityKeyName;
        this.searchResultCache = hashMap;
        this.stationName = stationName;
        this.latLng = latLng;
        this.emitter = observableEmitter;
    }

    @Override
    public void onSuccess(byte[] bytes) {
        if (!PatchProxy.proxy(new Object[]{bytes}, this, changeQuickRedirect, false, 2363, new Class[]{byte[].class}, Void.TYPE).isSupported) {
            // Decodes with the platform default charset. An empty body skips the cache write, so
            // the key stays absent and the lookup below emits the plain Object.
            String result = new String(bytes);
            if (!TextUtils.isEmpty(result)) {
                if (this.searchType == RecommendPointsService.passengerType) {
                    RecommendPointsService.getPassengerCache().put(this.cityKeyName, JsonUtils.fromJsonListRaw(result, new TypeToken<List<RecommendPoints>>() {
                    }.getType()));
                } else {
                    RecommendPointsService.getTaxiCache().put(this.cityKeyName, JsonUtils.fromJsonListRaw(result, new TypeToken<List<RecommendPoints>>() {
                    }.getType()));
                }
            }
            // stationName is the same city key that queryRecommendPoints passes twice, so this
            // reads back the list just stored.
            if (this.searchResultCache.containsKey(this.stationName)) {
                RecommendPoints point = RecommendPointsService.findNearestPointFor(this.service, this.latLng, (List) this.searchResultCache.get(this.stationName));
                if (point != null) {
                    RecommendPointsService.emitResult(this.service, this.emitter, point);
                } else {
                    RecommendPointsService.emitResult(this.service, this.emitter, new Object());
                }
            } else {
                RecommendPointsService.emitResult(this.service, this.emitter, new Object());
            }
        }
    }

    @Override
    public void onFailure(String data) {
        if (!PatchProxy.proxy(new Object[]{data}, this, changeQuickRedirect, false, 2364, new Class[]{String.class}, Void.TYPE).isSupported) {
            // A failed request still completes the stream, with the plain Object as the value for
            // nothing found.
            RecommendPointsService.emitResult(this.service, this.emitter, new Object());
        }
    }
}
