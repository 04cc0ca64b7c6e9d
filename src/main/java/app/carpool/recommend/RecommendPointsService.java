/*
 * Finds a recommended pickup point for a position and hands it out as an RxJava Observable.
 * fetchRecommendPoints screens the request on city name, a boolean switch, user role, position and
 * per-type gray checks. It then calls queryRecommendPoints with the suffixed city name and the
 * passenger or taxi cache. A cached city is answered at once; otherwise a station from dynamic
 * config gives a URL, and RecommendCallback downloads, caches and emits that city's points. A
 * plain new Object() stands for no point.
 */
package app.carpool.recommend;

import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.communal.model.StationEntity;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.RecommendPoints;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import com.belralor.booking.me.controller.UserManager;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.cache.LocationHelper;
import app.net.NetClient;
import app.util2.JsonUtils;
import app.abtest2.ConfigGrayChecker;
import com.evterix.config.DynamicConfigManager;
import app.geo.GeoUtils;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * description ：建议上车点服务
 */
@Instrumented
public class RecommendPointsService {
    /**
     * Robust patch hook: when a patch is registered for a method id, PatchProxy runs it and the
     * method returns the patched result instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final RecommendPointsService instance = new RecommendPointsService();
    /**
     * Static and shared by every caller, keyed by the suffixed city name. Entries are added by
     * RecommendCallback and never removed here, so a city already present is answered from memory
     * without a download.
     */
    public static final HashMap<String, List<RecommendPoints>> passengerCache = new HashMap();
    public static final HashMap<String, List<RecommendPoints>> taxiCache = new HashMap();
    /**
     * Plain static ints, not final. Value 1 selects the passenger cache, gate and config; any
     * other value selects the taxi cache and config.
     */
    public static int passengerType = 1;
    public static int taxiType = 2;

    public static HashMap getPassengerCache() {
        return passengerCache;
    }

    public static HashMap getTaxiCache() {
        return taxiCache;
    }

    public static RecommendPointsService getInstance() {
        return instance;
    }

    /**
     * Static bridges that let RecommendCallback reach the private findNearestPoint and emit.
     */
    public static RecommendPoints findNearestPointFor(RecommendPointsService service, LatLng latLng, List list) {
        return service.findNearestPoint(latLng, list);
    }

    public static void emitResult(RecommendPointsService service, ObservableEmitter emitter, Object result) {
        service.emit(emitter, result);
    }

    /**
     * 获取推荐上车点
     * @param isAbTestItem1 是否启用
     * @param cityName 城市名称
     * @param position 坐标
     * @param searchType searchType==1 乘客首页，searchType==2 打车详情
     * @return 订阅回调结果
     */
    public Observable<Object> fetchRecommendPoints(boolean isAbTestItem1, String cityName, LatLng position, int searchType) {
        Object[] objArr = new Object[]{Byte.valueOf(isAbTestItem1 ? (byte) 1 : 0), cityName, position, Integer.valueOf(searchType)};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2353, new Class[]{Boolean.TYPE, String.class, LatLng.class, Integer.TYPE}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        // A rejected request and any exception thrown here give a one-item stream holding a plain
        // Object, not an error.
        try {
            if (TextUtils.isEmpty(cityName)) {
                return Observable.just(new Object());
            } else if (!isAbTestItem1 || UserManager.getCurrentRole() != 1 || position == null) {
                return Observable.just(new Object());
            } else {
                if (passengerType == searchType) {
                    if (!ConfigGrayChecker.INSTANCE.isPassengerHomeStationEnabled()) {
                        return Observable.just(new Object());
                    }
                }
                // A searchType other than 1 or 2 passes both gates and is served from the taxi
                // cache.
                if (taxiType == searchType) {
                    if (!ConfigGrayChecker.INSTANCE.isTaxiOrderDetailTaxiStationEnabled()) {
                        return Observable.just(new Object());
                    }
                }
                // The suffix is added before lookup, so "X" and "X市" share one cache key.
                return queryRecommendPoints(withCitySuffix(cityName), position, passengerType == searchType ? getPassengerCache() : getTaxiCache(), searchType);
            }
        } catch (Exception e) {
            return Observable.just(new Object());
        }
    }

    /**
     * 查询建议上车点
     * @param cityKeyName 城市名称
     * @param latLng 坐标
     * @param searchResultCache 缓存结果
     * @param searchType searchType==1 乘客首页，searchType==2 打车详情
     * @return 订阅返回结果
     */
    private Observable<Object> queryRecommendPoints(final String cityKeyName, final LatLng latLng, final HashMap<String, List<RecommendPoints>> searchResultCache, final int searchType) {
        Object[] objArr = new Object[]{cityKeyName, latLng, searchResultCache, Integer.valueOf(searchType)};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2354, new Class[]{String.class, LatLng.class, HashMap.class, Integer.TYPE}, Observable.class);
        if (proxyResult.isSupported) {
            return (Observable) proxyResult.result;
        }
        // A cache hit answers synchronously on the caller's thread, with no timeout and no
        // scheduler switch.
        if (searchResultCache.containsKey(cityKeyName)) {
            RecommendPoints candidate = findNearestPoint(latLng, searchResultCache.get(cityKeyName));
            if (candidate != null) {
                return Observable.just(candidate);
            } else {
                return Observable.just(new Object());
            }
        } else {
            // The config text is parsed as a JSON array of StationEntity when the Observable is
            // built, not on subscription. A null list makes the stream emit the plain Object.
            final List<StationEntity> details = (List<StationEntity>) JsonUtils.fromJsonListRaw(passengerType == searchType ? DynamicConfigManager.getInstance().getTextConfig().getPassengerHome_station_config_url() : DynamicConfigManager.getInstance().getTextConfig().getTaxiDetail_taxi_station_config_url(), new TypeToken<ArrayList<StationEntity>>() {
            }.getType());
            // The created stream must emit within one second or it fails with a TimeoutException.
            // Work runs on the io scheduler, and results are delivered on the Android main thread.
            return Observable.create(emitter -> {
                Object[] lambdaArgs = {details, cityKeyName, Integer.valueOf(searchType), searchResultCache, cityKeyName, latLng, emitter};
                if (PatchProxy.proxy(lambdaArgs, this, changeQuickRedirect, false, 2362, new Class[]{List.class, String.class, Integer.TYPE, HashMap.class, String.class, LatLng.class, ObservableEmitter.class}, Void.TYPE).isSupported) {
                    return;
                }
                boolean isNot = true;
                if (details == null) {
                    emitter.onNext(new Object());
                    emitter.onComplete();
                    return;
                }
                // Every entry whose name equals the suffixed city key starts its own download; the
                // loop does not stop at the first match.
                Iterator<StationEntity> it = details.iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    final StationEntity stationEntity = it.next();
                    if (stationEntity != null && !TextUtils.isEmpty(stationEntity.getName()) && stationEntity.getName().equals(cityKeyName)) {
                        try {
                            // The reply arrives later in RecommendCallback, which caches the
                            // points and emits; on this path the lambda returns without emitting.
                            NetClient.getInstance().getBytesAsync(stationEntity.getUrl(), new RecommendCallback(this, searchType, cityKeyName, searchResultCache, cityKeyName, latLng, emitter));
                        } catch (Exception e) {
                            // If starting the request throws, the plain Object is emitted here.
                            // isNot is still cleared below, so no second emit comes after the
                            // loop.
                            emit(emitter, new Object());
                        }
                        isNot = false;
                    }
                }
                // Reached only when no station matched, which yields the plain Object instead of
                // waiting for the timeout.
                if (isNot) {
                    emit(emitter, new Object());
                }
            }).timeout(1, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
        }
    }

    private void emit(ObservableEmitter<Object> observer, Object result) {
        Object[] objArr = {observer, result};
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2355, new Class[]{ObservableEmitter.class, Object.class}, Void.TYPE).isSupported) {
            return;
        }
        // In RxJava 2 an emitter reports disposed after onComplete. So only the first emit of a
        // subscription reaches the subscriber, and later ones, such as a second matching station,
        // do nothing.
        if (observer != null && !observer.isDisposed()) {
            observer.onNext(result);
            observer.onComplete();
        }
    }

    /**
     * No distances are compared. Returns the first point in list order whose area polygons contain
     * latLng, or null when latLng is null, the list is empty or nothing matches.
     */
    private RecommendPoints findNearestPoint(LatLng latLng, List<RecommendPoints> list) {
        Object[] objArr = {latLng, list};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2356, new Class[]{LatLng.class, List.class}, RecommendPoints.class);
        if (proxyResult.isSupported) {
            return (RecommendPoints) proxyResult.result;
        } else if (latLng == null || CollectionUtils.size(list) <= 0) {
            return null;
        } else {
            for (RecommendPoints recommendPoints : list) {
                if (isInAnyArea(getAoiList(recommendPoints), latLng)) {
                    return recommendPoints;
                }
            }
            return null;
        }
    }

    private List<AoiDataEntity> getAoiList(RecommendPoints recommendPoints) {
        Object[] objArr = {recommendPoints};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2357, new Class[]{RecommendPoints.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        }
        try {
            // The area list is stored encrypted, so it is decrypted and then parsed as JSON. An
            // empty field, an empty decrypted text or any exception gives null, which isInAnyArea
            // treats as outside.
            if (recommendPoints != null && !TextHelper.isEmpty(recommendPoints.getEncryptAoiList())) {
                String encrypt = recommendPoints.getEncryptAoiList();
                String aiolist = TextHelper.decryptParam(encrypt);
                if (TextUtils.isEmpty(aiolist)) {
                    return null;
                }
                return parseAoiJson(aiolist);
            }
        } catch (Exception e) {
            // 解密或解析失败时返回 null
        }
        return null;

    }

    private boolean isInAnyArea(List<AoiDataEntity> aoiList, LatLng latLng) {
        Object[] objArr = {aoiList, latLng};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2359, new Class[]{List.class, LatLng.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        } else if (aoiList == null || latLng == null) {
            return false;
        } else {
            boolean isIn = false;
            // Stops at the first polygon that contains the point. Null entries and entries without
            // area points are skipped, and isIn stays false because a true value would already
            // have broken the loop. The test uses latLng.getBDLatLng().
            for (int i = 0; i < aoiList.size(); i++) {
                if (!(aoiList.get(i) == null || aoiList.get(i).getAreaPoint() == null)) {
                    isIn = GeoUtils.isPointInPolygon(aoiList.get(i).getAreaPoint(), latLng.getBDLatLng());
                }
                if (isIn) {
                    break;
                }
            }
            return isIn;
        }
    }

    private List<AoiDataEntity> parseAoiJson(String json) {
        Object[] objArr = {json};
        PatchProxyResult proxyResult = PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 2358, new Class[]{String.class}, List.class);
        if (proxyResult.isSupported) {
            return (List) proxyResult.result;
        } else if (TextUtils.isEmpty(json)) {
            return null;
        } else {
            // Uses a new Gson on each call. Malformed JSON throws, and getAoiList catches it.
            return (List) GsonInstrumentation.fromJson(new Gson(), json, new TypeToken<List<AoiDataEntity>>() {
            }.getType());
        }
    }

    public String withCitySuffix(String city) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{city}, this, changeQuickRedirect, false, 2360, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        } else if (TextUtils.isEmpty(city)) {
            return "";
        } else {
            // The check is contains, not endsWith, so a name with the suffix anywhere is returned
            // as is: "X" becomes "X市" and "X市" is unchanged. Null or empty input gives an empty
            // string.
            if (!city.contains("市")) {
                city = city + "市";
            }
            return city;
        }
    }

    public ProvinceCityEntity buildCityEntity(String cityName) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{cityName}, this, changeQuickRedirect, false, 2361, new Class[]{String.class}, ProvinceCityEntity.class);
        if (proxyResult.isSupported) {
            return (ProvinceCityEntity) proxyResult.result;
        }
        ProvinceCityEntity item = new ProvinceCityEntity();
        // The Baidu city id is looked up by the suffixed name, and both name fields receive the
        // same suffixed text.
        item.setBaidu_city_id(LocationHelper.getBaiduCityIdByContainedName(withCitySuffix(cityName)));
        item.setCity_name(withCitySuffix(cityName));
        item.setCityName(withCitySuffix(cityName));
        return item;
    }
}
