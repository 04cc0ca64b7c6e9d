/*
 * Turns a coordinate into a named pickup point by reverse geocoding, either through a map geocoder
 * or through a server endpoint that falls back to that geocoder. Map requests go from
 * startReverseWithMap or startReverseGeoCode into a GeoCodeCallback listener, may pass through a
 * recommendation strategy, and end in notifyReverseResult; startReverseFromNetwork goes through
 * requestReverseLocation and, on any failure, reverseGeoCodeWithRetry. POI selection looks at the
 * first two results, takes the nearer one and may rewrite its name with a suffix chosen by 10 m
 * and 100 m thresholds. The static fields retryCount, fromType, lastReverseResult and
 * recommendStrategy are class-wide, so every lookup in flight shares them. Point-name events go to
 * JsCallback and analytics events go to AdTrackUtil.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.map.geocoder.entity.SearchResult;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.GeoCoderRequestParam;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.http.ApiThrottle;
import app.net.NetClient;
import com.belralor.booking.map.entity.ReversePoints;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import abtest.flags.AbTestFeatures;
import defaultgeocode.DefaultReverseGeocoder;
import geocode.GeoCodeListener;
import map.geo.ResultProvider;
import map.geo.TrafficInfo;
import location.LocationProvider;
import app.report.AppLogger;
import app.map.api.MapApi2;
import manager.DidaMapManager;
import okhttp3.Request;
import okhttp3.Response;
import app.route5.BaseReverseStrategy;
import app.route5.ReverseGeocodeStrategy;
import app.route5.ReverseGeocodeStrategy.OnReverseListener;
import app.geocode.TencentGeocoder;
import app.geocode.TencentReverseGeocoder;

public class DiDaGeoCoder {

    /**
     * Class-wide count of results for the current geocode. Each start method and each usable
     * result reset it to 0, and an empty result is retried while the count is 3 or less: four
     * empty answers in a row (counts 1, 2, 3, 4) end in failure.
     */
    public static int retryCount;
    /**
     * Source type set by startReverseWithMap and startReverseFromNetwork; in this class it is only
     * read by the log line in startReverseWithMap.
     */
    public static int fromType;
    public static ArrayList<MapPointEntity> mapPoints;
    /**
     * Last ResultProvider handled by notifyReverseResult, compared by reference so the same result
     * object is not delivered twice, even across different requests.
     */
    public static ResultProvider lastReverseResult;
    /**
     * Created lazily as a BaseReverseStrategy bound to the iMap of the first call that needs it;
     * later calls reuse that instance whatever iMap they pass.
     */
    public static ReverseGeocodeStrategy recommendStrategy;

    public interface GeoCodeTag {

    }

    /**
     * Final-result contract: onGetReverseGeoCodeResult can receive a null POI, and from
     * GeoCodeCallback.onFail a null result as well, while onFail is used when retries run out.
     */
    public interface ReverseCallback {

        /**
         * 返回逆地址解析信息
         *
         * @param poiInfo
         * @param result
         */
        void onGetReverseGeoCodeResult(@Nullable DDPoiInfo poiInfo, DDReverseGeoCodeResult result);

        /**
         * 请求逆地址解析信息失败
         */
        void onFail();
    }

    /**
     * 额外返回全量地址列表的回调
     */
    public interface PoiListCallback extends ReverseCallback {

        /**
         * 返回address和PoiInfo列表
         *
         * @param poiData  解析完成的Poi
         * @param poiInfos 返回全量地址列表
         */
        void onPoiList(@Nullable PoiInfoWrapper poiData, List<DDPoiInfo> poiInfos);
    }

    /**
     * 通过地图进行反地址解析
     *
     * @param reverseGeoCodeOption
     * @param listener
     */
    public static void startReverseWithMap(DDGeoCoderParam reverseGeoCodeOption, ReverseCallback listener, int type, MapApi2 iMap) {
        // Stored before the lookup and not cleared afterwards, so the next request's type
        // overwrites it.
        DiDaGeoCoder.fromType = type;
        AppLogger.instance.info("BASE_REVERSE_STRATEGY_TAG", "\u5f53\u524d\u7684\u6765\u6e90:\t" + fromType);

        // Passing iMap makes startReverseGeoCode use the map's own controller as the geocoder;
        // with no recommendation list and no request param this is a first-pass lookup.
        startReverseGeoCode(null, reverseGeoCodeOption, listener, null, iMap);
    }

    /**
     * Server first: map geocoding happens only when the server call fails, throws, or returns an
     * unusable list.
     */
    public static void startReverseFromNetwork(DDGeoCoderParam reverseGeoCodeOption, ReverseCallback listener, int type) {
        DiDaGeoCoder.fromType = type;
        requestReverseLocation(reverseGeoCodeOption, listener);
    }

    /**
     * 反地理编码 (出发地)
     *
     * @param recommendList 后台下发推荐地理列表
     * @param option
     * @param listener
     * @param geoCoderRequestParam 二次反地址请求的参数
     */
    public static void startReverseGeoCode(List<MapPointEntity> recommendList,final DDGeoCoderParam option, final ReverseCallback listener, @Nullable GeoCoderRequestParam geoCoderRequestParam,MapApi2 iMap) {
        // Geocoder choice: without a map, TYPE.TENCENT gives a TencentReverseGeocoder and any
        // other map type a DefaultReverseGeocoder; with a map, its controller does the geocoding.
        final TrafficInfo geocoder;
        if (iMap == null) {
            if (TYPE.TENCENT == DidaMapManager.getInstance().getMapType()) {
                geocoder = new TencentReverseGeocoder();
            } else {
                geocoder = new DefaultReverseGeocoder();
            }
        } else {
            geocoder = iMap.getMapController();
        }
        // Reset before the listener is attached so GeoCodeCallback starts with a full retry
        // budget; because the counter is static, this also resets the count of any other lookup
        // still running.
        retryCount = 0;
        // The listener gets the same geocoder so it can retry on it and destroy it, plus
        // recommendList and geoCoderRequestParam so the result is routed through
        // handleRecommendResult.
        geocoder.setListener(new GeoCodeCallback(geocoder, option, listener, recommendList, iMap, geoCoderRequestParam));
        if (retryCount <= 3) {
            geocoder.geocode(option);
        }
    }
    /**
     * 解析返回的最近录单点
     *
     * @param option
     * @param reverseGeoCodeResult
     */
    public static DDPoiInfo resolvePoi(DDGeoCoderParam option, ResultProvider reverseGeoCodeResult) {
        // A null provider, a null result or an empty POI list yields null, so callers must handle
        // a missing POI.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getResult() == null || reverseGeoCodeResult.getResult().list == null || reverseGeoCodeResult.getResult().list.isEmpty()) {
            return null;
        }
        // The remote config flag chooses between the area-aware picker and the nearest-POI picker;
        // with no config loaded, the area picker is used.
        if (useNewPoiPicker()) {
            final DDPoiInfo ddPoiInfo = pickPoiWithArea(option, reverseGeoCodeResult);
            //记录点名打点
            if (ddPoiInfo != null && !TextUtils.isEmpty(ddPoiInfo.getName())) {
                // Event type 9 marks a name chosen by the area picker.
                logPointEvent(9, ddPoiInfo.getName());
            }
            return ddPoiInfo;
        } else {
            // The older picker measures distances against the request's LatLng rather than its
            // location.
            return pickNearestPoi(reverseGeoCodeResult, option != null ? option.getLatLng() : null);
        }
    }

    /**
     * 选取最近逆地址点
     *
     * @param reverseGeoCodeResult
     */
    public static DDPoiInfo pickNearestPoi(ResultProvider reverseGeoCodeResult, LatLng location) {
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getResult() == null || reverseGeoCodeResult.getResult().list == null || reverseGeoCodeResult.getResult().list.isEmpty()) {
            return null;
        }
        // Only the first two POIs are considered. With one POI its distance becomes min; with two
        // the closer wins and ties go to the first. Example: distances 12 m and 30 m pick poi1
        // with min 12.
        DDPoiInfo poiInfo;
        double min;
        if (reverseGeoCodeResult.getResult().getPoiList().size() == 1) {
            poiInfo = (DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(0);
            if (poiInfo != null && poiInfo.location != null) {
                min = GeoUtils.distanceBetween(poiInfo.location.getBDLatLng().getBD(), location.getBDLatLng().getBD());
            } else {
                // A POI without a location counts as distance 0, which sends adjustPoiName into
                // its within-10 m branch and leaves the name unchanged.
                min = 0.0d;
            }
        } else {
            DDPoiInfo poi1 = (DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(0);
            DDPoiInfo poi2 = (DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(1);
            if (poi1 != null && poi2 != null && poi1.location != null && poi2.location != null) {

                double distance1 = GeoUtils.distanceBetween(poi1.location.getBDLatLng().getBD(), location.getBDLatLng().getBD());
                double distance2 = GeoUtils.distanceBetween(poi2.location.getBDLatLng().getBD(), location.getBDLatLng().getBD());

                poiInfo = distance1 <= distance2 ? poi1 : poi2;
                min = Math.min(distance1, distance2);
            } else {
                // If either of the first two POIs or its location is null, nothing is picked and
                // the method returns null.
                min = 0.0d;
                poiInfo = null;
            }
        }

        if (poiInfo != null) {
            // adjustPoiName can rename poiInfo in place and still return null (its beyond-100 m
            // branch), in which case the return below hands back the already renamed object.
            DDPoiInfo adjustedPoi = adjustPoiName(reverseGeoCodeResult, location, poiInfo, min);
            if (adjustedPoi != null) {
                return adjustedPoi;
            }
            return poiInfo;
        }
        return null;
    }

    /**
     * 选取最近距离POI (盲区推荐多个Poi)
     *
     * @param geoCoderRequestParam
     * @param reverseGeoCodeOption
     * @param reverseGeoCodeResult
     */
    public static void parseRecommendResult(List<MapPointEntity> recommendList,final DDGeoCoderParam reverseGeoCodeOption, final ResultProvider reverseGeoCodeResult,
                                             @NotNull final OnReverseListener onReverseListener, @Nullable GeoCoderRequestParam geoCoderRequestParam,MapApi2 iMap) {
        // An empty geocoder result is reported to the strategy listener as onFail(false).
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getResult() == null || reverseGeoCodeResult.getResult().getPoiList() == null || reverseGeoCodeResult.getResult().getPoiList().isEmpty()) {
            onReverseListener.onFail(false);
            return;
        }

        // A second request comes from RecommendCallback.onLocationResolved after the strategy
        // moved the point. It skips the strategy, so no further relocation can start, and passes
        // geoCoderRequestParam.latLng on as the recommended location.
        if (geoCoderRequestParam != null && geoCoderRequestParam.isSecondRequest) {//二次请求直接通知结果
            AppLogger.instance.info("BASE_REVERSE_STRATEGY_TAG", "\u5f53\u524d\u6ca1\u6709\u63a8\u8350\u70b9\t\u6216\u8005poi");
            notifyReverseResult(reverseGeoCodeOption, reverseGeoCodeResult, onReverseListener, geoCoderRequestParam.latLng);
            return;
        }
        // sizeOrZero treats a null recommendation list as size 0.
        int reverseListSize = ListUtils.sizeOrZero(recommendList);
        // The strategy runs only when the server sent recommended points and the geocoder returned
        // POIs.
        if (reverseListSize > 0 && ListUtils.sizeOrZero(reverseGeoCodeResult.getResult().getPoiList()) > 0) {
            if (recommendStrategy == null) {
                recommendStrategy = new BaseReverseStrategy(iMap);
            }
            // The strategy gets the request location, the recommended points and the geocoder
            // POIs, and answers through exactly one of the three callbacks below.
            recommendStrategy.reverseGeocode(reverseGeoCodeOption != null ? reverseGeoCodeOption.getLocation() : null, recommendList, reverseGeoCodeResult.getResult().getPoiList(), new OnReverseListener() {
                @Override
                public void onLocationResolved(@Nullable final LatLng location) {//重新反地址
                    // In the GeoCodeCallback flow, the listener receiving this is a
                    // RecommendCallback, which starts the second reverse geocode for the new
                    // location.
                    AppLogger.instance.info("BASE_REVERSE_STRATEGY_TAG", "\u6267\u884c\u4e8c\u6b21\u89e3\u6790");
                    if (onReverseListener != null) {
                        onReverseListener.onLocationResolved(location);
                    }

                }

                @Override
                public void onFail(boolean isAllowExecute) {//推荐策略失败
                    // If the strategy fails, selection falls back to the plain geocoder result
                    // with no recommended location.
                    dispatchReverseResult(reverseGeoCodeOption, reverseGeoCodeResult, onReverseListener, null);
                }

                @Override
                public void onPoiResolved(PoiInfoWrapper poiData) {//poi解析完成
                    // A null poiData is handled like a strategy failure.
                    if (poiData == null) {
                        dispatchReverseResult(reverseGeoCodeOption, reverseGeoCodeResult, onReverseListener, null);
                    } else {
                        if (onReverseListener != null) {
                            onReverseListener.onPoiResolved(poiData);
                        }
                    }
                }
            });
        } else {
            AppLogger.instance.info("BASE_REVERSE_STRATEGY_TAG", "\u5f53\u524d\u6ca1\u6709\u63a8\u8350\u70b9\t\u6216\u8005poi");//只执行一次解析
            // With no recommended points, a single selection pass over the geocoder POIs is made.
            notifyReverseResult(reverseGeoCodeOption, reverseGeoCodeResult, onReverseListener, null);
        }
    }

    /**
     * 添加附近到详细录单点
     *
     * @param poiInfo
     */
    public static void appendNearbySuffix(LatLng location, DDPoiInfo poiInfo) {
        // Renames poiInfo in place; a null POI or a null reference location leaves it untouched.
        if (poiInfo != null && location != null) {
            // A bearing is computed only when the POI has a location and the config field
            // baiduGeoCodeCustomDirection is non-zero; otherwise the fixed suffix is appended and
            // event type 3 is logged.
            if (poiInfo.getLocation() != null && DynamicConfigManager.getInstance().getConfig() != null && 0 != DynamicConfigManager.getInstance().getConfig().getPassengerHome_baiduGeoCodeCustomDirection()) {
                //计算相对方位
                String direction = MapCoordinateUtil.getBearingDescription(poiInfo.getLocation().lat, poiInfo.getLocation().lng,
                        location.lat, location.lng);
                //判断计算方位有效性 有效追加点名+计算方位 无效追加点名+附近
                if (!TextUtils.isEmpty(direction) && !"\u9644\u8fd1".equals(direction)) {
                    // A usable bearing (non-empty and not equal to the fixed suffix constant) is
                    // appended with the side suffix and logged as type 7.
                    poiInfo.setName(poiInfo.name + direction + "\u4fa7");
                    logPointEvent(7, poiInfo.getName());
                } else {
                    poiInfo.setName(poiInfo.name + "\u9644\u8fd1");
                    logPointEvent(3, poiInfo.getName());
                }
            } else {
                poiInfo.setName(poiInfo.name + "\u9644\u8fd1");
                logPointEvent(3, poiInfo.getName());
            }
        }
    }

    /**
     * 新盲区优化算法
     *
     * @param option
     * @param reverseGeoCodeResult
     * @return
     */
    public static DDPoiInfo pickPoiWithArea(DDGeoCoderParam option, ResultProvider reverseGeoCodeResult) {
        // A null provider or result, or an empty list, yields null.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getResult() == null || ListUtils.isEmpty(reverseGeoCodeResult.getResult().list)) {
            return null;
        }
        // Any exception in this block, for example from a null option or a POI without a location,
        // is swallowed and the method returns null.
        try {
            if (reverseGeoCodeResult.getResult().list.size() == 1) {
                DDPoiInfo poiInfo1 = reverseGeoCodeResult.getResult().list.get(0);
                // The result's district, when present, becomes the POI's area.
                if (!StringUtils.isEmpty(reverseGeoCodeResult.getResult().district)) {
                    poiInfo1.setArea(reverseGeoCodeResult.getResult().district);
                }

                // The suffix is added when the POI's direction differs from the escaped direction
                // constant and the POI lies more than 10 m from the request location. Example: 25
                // m away gets the suffix; 8 m away keeps its name.
                if (!"\u5185".equals(poiInfo1.direction) && GeoUtils.distanceBetween(option.getLocation().getBDLatLng().getBD(), poiInfo1.location.getBDLatLng().getBD()) > 10) {
                    poiInfo1.setName(poiInfo1.name + "\u9644\u8fd1");
                }

                return poiInfo1;
            } else {
                // The list holds at least two entries here (it is non-empty and its size is not
                // 1), and only the first two are compared.
                DDPoiInfo poiInfo1 = (DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(0);
                DDPoiInfo poiInfo2 = (DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(1);

                if (!StringUtils.isEmpty(reverseGeoCodeResult.getResult().district)) {
                    poiInfo1.setArea(reverseGeoCodeResult.getResult().district);
                }
                if (reverseGeoCodeResult.getResult() != null && !StringUtils.isEmpty(reverseGeoCodeResult.getResult().district)) {
                    poiInfo2.setArea(reverseGeoCodeResult.getResult().district);
                }

                double distance1 = GeoUtils.distanceBetween(poiInfo1.location.getBDLatLng().getBD(), option.getLocation().getBDLatLng().getBD());
                double distance2 = GeoUtils.distanceBetween(poiInfo2.location.getBDLatLng().getBD(), option.getLocation().getBDLatLng().getBD());
                // The closer POI wins and ties go to the first. Example: distances 40 m and 15 m
                // pick poiInfo2, which gets the suffix because 15 is over 10.
                if (distance1 <= distance2) {
                    if (!"\u5185".equals(poiInfo1.direction)) {
                        // Within 10 m the name stays unchanged; beyond 10 m the suffix is
                        // appended. Either way the same POI is returned.
                        if (distance1 <= 10) {
                            return poiInfo1;
                        } else if (distance1 > 10) {
                            poiInfo1.setName(poiInfo1.name + "\u9644\u8fd1");
                        }
                    }
                    return poiInfo1;
                } else {
                    if (!"\u5185".equals(poiInfo2.direction)) {
                        if (distance2 <= 10) {
                            return poiInfo2;
                        } else if (distance2 > 10) {
                            poiInfo2.setName(poiInfo2.name + "\u9644\u8fd1");
                        }
                    }

                    return poiInfo2;
                }
            }

        } catch (Exception e) {

        }

        return null;
    }
    /**
     * 发送反地址编码请求
     *
     * @param reverseGeoCodeOption
     * @param reverseGeoCodeCallback
     */
    public static void requestReverseLocation(final DDGeoCoderParam reverseGeoCodeOption, final ReverseCallback reverseGeoCodeCallback) {
        // Any exception while building or sending the request, such as from a null option, falls
        // back to map geocoding without a map.
        try {
            HashMap<String, String> nMap = new HashMap<>();
            // The coordinates are sent as BD-converted lat/lon strings.
            nMap.put("lat", String.valueOf(reverseGeoCodeOption.getLatLng().getBDLatLng().getBD().lat));
            nMap.put("lon", String.valueOf(reverseGeoCodeOption.getLatLng().getBDLatLng().getBD().lng));
            // The endpoint path here is the same one used to build the demotion key below.
            ApiThrottle.getInstance().requestWithThrottle("carpool/poi/reverse/loc", nMap, new NetClient.RawCallback<ReversePoints>() {
                @Override
                public void onRawResponse(Request request, Response response) {
                    //降级处理
                    if (response != null && response.code() == 429) {
                        // An HTTP 429 registers a DemotionStrategyEntity, keyed by ApiThrottle's
                        // url key for this path, with DemotionStrategyManager; this hook starts no
                        // fallback itself.
                        DemotionStrategyEntity strategy = new DemotionStrategyEntity();
                        strategy.setKey(ApiThrottle.getInstance().getUrlKey("carpool/poi/reverse/loc"));
                        strategy.setNetCode(response.code());
                        DemotionStrategyManager.Companion.getInstance().putStrategy(strategy);
                    }
                }

                @Override
                public void onResponse(ReversePoints response) {
                    try {
                        // A null or unsuccessful response falls back to map geocoding without a
                        // map.
                        if (response == null || !response.isSuccess()) {
                            reverseGeoCodeWithRetry(reverseGeoCodeOption, reverseGeoCodeCallback, null);
                        } else {
                            // parsePoints returns null for a blank or unparseable list, and
                            // handleReverseList then falls back to map geocoding.
                            List<MapPointEntity> customRouteReverse = parsePoints(response.getReverse_list());
                            dispatchReverseList(reverseGeoCodeOption, reverseGeoCodeCallback, customRouteReverse);
                        }
                    } catch (Exception e) {
                        // An exception anywhere in this block, including one thrown by the
                        // caller's callback, also starts map geocoding.
                        reverseGeoCodeWithRetry(reverseGeoCodeOption, reverseGeoCodeCallback, null);
                    }

                }

                public final List<MapPointEntity> parsePoints(String reverse_list) {
                    try {
                        if (TextUtils.isEmpty(reverse_list)) {
                            return null;
                        }
                        // reverse_list arrives encoded: it is passed through
                        // StringUtils.decryptValue and then parsed as a JSON array of
                        // MapPointEntity.
                        Gson gson = new Gson();
                        return gson.fromJson(StringUtils.decryptValue(reverse_list), new TypeToken<ArrayList<MapPointEntity>>() {
                        }.getType());
                    } catch (Exception e) {

                    }
                    return null;
                }

                @Override
                public void onFail(BaseEntity rawError) {
                    super.onFail(rawError);
                    // The base handler runs first, then the map fallback.
                    reverseGeoCodeWithRetry(reverseGeoCodeOption, reverseGeoCodeCallback, null);
                }
            });
        } catch (Exception e) {
            reverseGeoCodeWithRetry(reverseGeoCodeOption, reverseGeoCodeCallback, null);
        }
    }

    /**
     * 反地址编码，结果为空时重试
     */
    public static void reverseGeoCodeWithRetry(final DDGeoCoderParam reverseGeoCodeOption, final ReverseCallback reverseGeoCodeCallback,MapApi2 iMap) {
        // Geocoder choice: unlike startReverseGeoCode, TYPE.TENCENT gives a TencentGeocoder when
        // the AB flag isPassengerHomeTxWebServiceEnabled is on; the rest matches.
        final TrafficInfo geocoder;
        if (iMap == null) {
            if (TYPE.TENCENT == DidaMapManager.getInstance().getMapType()) {
                if (AbTestFeatures.INSTANCE.isPassengerHomeTxWebServiceEnabled()) {
                    geocoder = new TencentGeocoder();
                } else {
                    geocoder = new TencentReverseGeocoder();
                }
            } else {
                geocoder = new DefaultReverseGeocoder();
            }
        } else {
            geocoder = iMap.getMapController();
        }
        // Resets the shared counter for this lookup.
        retryCount = 0;
        // This listener delivers results straight to the callback, with no recommendation
        // strategy.
        geocoder.setListener(new GeoCodeListener() {
            @Override
            public void onResult(ResultProvider reverseGeoCodeResult) {
                // Only a null provider counts as empty here; a provider whose getResult() is null
                // goes down the success path.
                retryCount++;
                DDPoiInfo poiInfo = null;
                if (reverseGeoCodeResult == null) {
                    if (retryCount <= 3) {
                        // Retrying reuses the same geocoder and listener, so the counter keeps
                        // climbing until a result arrives or it passes 3.
                        geocoder.geocode(reverseGeoCodeOption);
                        return;
                    } else {
                        LatLng latLng = reverseGeoCodeOption != null ? reverseGeoCodeOption.getLatLng() : null;
                        // Source code "2" is reported only for TencentReverseGeocoder;
                        // TencentGeocoder and DefaultReverseGeocoder report "1".
                        String geoCodeSource = geocoder != null && geocoder instanceof TencentReverseGeocoder ? "2" : "1";
                        reportGeoCodeFailure(latLng, geoCodeSource);
                        reverseGeoCodeCallback.onFail();
                        geocoder.destroy();
                    }
                } else {
                    // A usable result clears the counter for the next lookup.
                    retryCount = 0;
                    if (reverseGeoCodeCallback != null) {
                        // resolvePoi may return null; the callback still receives the raw result.
                        poiInfo = resolvePoi(reverseGeoCodeOption, reverseGeoCodeResult);
                        if (poiInfo != null && !TextUtils.isEmpty(poiInfo.name)) {
                            // saveRecentPoint logs event type 6 only when JsCallback reports no
                            // positive type for that name.
                            saveRecentPoint(poiInfo.name);
                        }
                        reverseGeoCodeCallback.onGetReverseGeoCodeResult(poiInfo, reverseGeoCodeResult.getResult() != null ? reverseGeoCodeResult.getResult() : null);
                    }
                }

                /** 埋点 */
                if (reverseGeoCodeResult != null && reverseGeoCodeResult.getResult() != null) {
                    // A timeout sends ckd_position_fail_rcode with the location source, GPS and
                    // permission state. Any other code sends ckd_reverse_geo_code with the error
                    // ordinal, the picked name and the uids of all POIs.
                    if (reverseGeoCodeResult.getResult().error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                        Map<String, Object> params = new HashMap<>();
                        if (reverseGeoCodeOption != null && reverseGeoCodeOption.getLocation() != null) {
                            params.put("lat", reverseGeoCodeOption.getLocation().getBDLatLng().getBD().lat);
                            params.put("lng", reverseGeoCodeOption.getLocation().getBDLatLng().getBD().lng);
                        }
                        DDLocation location = LocationManager.getInstance().getLocation();
                        if (location != null) {
                            params.put("type", location.getFrom());
                        }
                        params.put("pmsGps", LocationProvider.getInstance().isGpsOpen() ? 1 : 0);
                        params.put("pmsApp", LocationProvider.getInstance().getPermissionState());
                        params.put("role", UserManager.getUserRole());
                        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_position_fail_rcode", params);
                    } else {
                        Map<String, Object> event = new HashMap<>();
                        if (reverseGeoCodeOption != null && reverseGeoCodeOption.getLocation() != null) {
                            event.put("lat", reverseGeoCodeOption.getLocation().getBDLatLng().getBD().lat);
                            event.put("lng", reverseGeoCodeOption.getLocation().getBDLatLng().getBD().lng);
                        }
                        event.put("code", reverseGeoCodeResult.getResult().error.ordinal());
                        event.put("type", 1);
                        if (poiInfo != null) {
                            event.put("address", "" + poiInfo.getName());
                        }
                        if (reverseGeoCodeResult.getResult().getPoiList() != null) {
                            ArrayList<String> uids = new ArrayList<>();
                            for (int i = 0; i < reverseGeoCodeResult.getResult().getPoiList().size(); i++) {
                                if (reverseGeoCodeResult.getResult().getPoiList().get(i) != null) {
                                    uids.add(((DDPoiInfo) reverseGeoCodeResult.getResult().getPoiList().get(i)).getUid());
                                }
                            }
                            event.put("search_list", uids);
                        } else {
                            event.put("search_list", "");
                        }
                        // fromType in the event is 2 for user role 1 and 3 otherwise; it is
                        // unrelated to the static fromType field.
                        event.put("fromType", UserManager.getUserRole() == 1 ? 2 : 3);
                        if (geocoder != null) {
                            event.put("geocode_source", !(geocoder instanceof TencentReverseGeocoder) ? "1" : "2");
                        } else {
                            event.put("geocode_source", "1");
                        }
                        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_reverse_geo_code", event);
                    }
                }

                // Reached after any outcome except a retry, which returns early so the same
                // geocoder stays alive for the next attempt.
                geocoder.destroy();
            }

            @Override
            public void onFail() {
                // Failures are reported to analytics only when the request has a LatLng; the
                // callback is notified either way.
                if (reverseGeoCodeOption != null && reverseGeoCodeOption.getLatLng() != null) {
                    LatLng latLng = reverseGeoCodeOption.getLatLng();
                    String geoCodeSource = geocoder != null && geocoder instanceof TencentReverseGeocoder ? "2" : "1";
                    reportGeoCodeFailure(latLng, geoCodeSource);
                }
                if (reverseGeoCodeCallback != null) {
                    reverseGeoCodeCallback.onFail();
                }
            }
        });
        if (retryCount <= 3) {
            geocoder.geocode(reverseGeoCodeOption);
        }
    }

    /**
     * 拼最相关地址返回
     *
     * @param reverseGeoCodeResult
     * @return
     */
    @Nullable
    public static DDPoiInfo adjustPoiName(ResultProvider reverseGeoCodeResult, LatLng location, DDPoiInfo poiInfo, double min) {
        // A null or empty result yields null without touching poiInfo.
        if (reverseGeoCodeResult == null || reverseGeoCodeResult.getResult() == null || reverseGeoCodeResult.getResult().list == null || reverseGeoCodeResult.getResult().list.isEmpty()) {
            return null;
        }
        if (!StringUtils.isEmpty(reverseGeoCodeResult.getResult().district)) {
            poiInfo.setArea(reverseGeoCodeResult.getResult().district);
        }
        // Three distance bands by min: within 10 m, or a direction equal to the escaped constant,
        // keeps the name; up to 100 m appends direction and side suffix; beyond 100 m appends
        // direction, distance and unit.
        if ("\u5185".equals(poiInfo.direction) || min <= 10) {
            // Type 2 marks the escaped direction. Type 1 needs min strictly under 10, so a POI
            // exactly 10 m away with another direction logs nothing.
            if ("\u5185".equals(poiInfo.direction)) {
                logPointEvent(2, poiInfo.getName());
            }
            if (!"\u5185".equals(poiInfo.direction) && min < 10d) {
                logPointEvent(1, poiInfo.getName());
            }
            return poiInfo;
        } else if (min > 10 && min <= 100) {
            // Example: min 55 with a non-empty direction other than the fixed suffix gives name +
            // direction + side suffix, event type 4. Otherwise appendNearbySuffix decides.
            if (!TextUtils.isEmpty(poiInfo.getDirection()) && !"\u9644\u8fd1".equals(poiInfo.getDirection())) {
                poiInfo.setName(poiInfo.name + poiInfo.getDirection() + "\u4fa7");
                logPointEvent(4, poiInfo.getName());
            } else {//仅计算有效方位信息
                appendNearbySuffix(location, poiInfo);
            }
            // The middle band returns the renamed POI.
            return poiInfo;
        } else {
            //有方位和距离时 兴趣点+方位+距离米，否则 兴趣点+方位侧
            if (!TextUtils.isEmpty(poiInfo.getDirection()) && poiInfo.getDistance() > 0) {
                // Uses the POI's own distance field, not min. Example: min 150 with distance 150
                // gives name + direction + "150" + unit, event type 5.
                poiInfo.setName(poiInfo.name + poiInfo.getDirection() + poiInfo.getDistance() + "\u7c73");
                logPointEvent(5, poiInfo.getName());
            } else {//仅计算有效方位信息
                if (!TextUtils.isEmpty(poiInfo.getDirection()) && !"\u9644\u8fd1".equals(poiInfo.getDirection())) {
                    poiInfo.setName(poiInfo.name + poiInfo.getDirection() + "\u4fa7");
                    logPointEvent(4, poiInfo.getName());
                } else {
                    appendNearbySuffix(location, poiInfo);
                }
            }
        }
        // Only the beyond-100 m branch reaches here; poiInfo has already been renamed in place.
        return null;
    }

    /**
     * 匹配最相关的点位
     *
     * @param reverseGeoCodeResult
     * @return
     */
    public static DDPoiInfo pickPoi(DDGeoCoderParam option, ResultProvider reverseGeoCodeResult) {
        // Same result as resolvePoi.
        return resolvePoi(option, reverseGeoCodeResult);
    }

    /**
     * 是否使用新的盲区选点逻辑
     */
    public static boolean useNewPoiPicker() {
        // With no config loaded the new picker is on; with a config it is on only when the flag
        // equals 1.
        if (DynamicConfigManager.getInstance().getConfig() == null) {
            return true;
        }
        if (1 == DynamicConfigManager.getInstance().getConfig().getPassengerHome_open_blank_group()) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isSmartGeoCodeEnabled() {
        // The default is the reverse of useNewPoiPicker: with no config loaded, smart geocoding
        // counts as off.
        if (null != DynamicConfigManager.getInstance().getConfig() && 1 == DynamicConfigManager.getInstance().getConfig().getPassengerHome_open_geo_code_smart()) {
            return true;
        }
        return false;
    }

    /**
     * Entry point RecommendCallback uses to record a resolved name.
     */
    public static void recordPoint(String poi) {
        saveRecentPoint(poi);
    }

    public static void handleRecommendResult(List<MapPointEntity> response, DDGeoCoderParam option, ResultProvider responseResult, OnReverseListener onReverseListener, GeoCoderRequestParam geoCoderRequestParam,MapApi2 iMap) {
        // Forwards unchanged to parseRecommendResult.
        parseRecommendResult(response, option, responseResult, onReverseListener, geoCoderRequestParam,iMap);
    }
    public static void dispatchReverseResult(DDGeoCoderParam option, ResultProvider result, OnReverseListener listener, LatLng latLng) {
        // Forwards unchanged to notifyReverseResult.
        notifyReverseResult(option, result, listener, latLng);
    }

    public static void dispatchReverseList(DDGeoCoderParam option, ReverseCallback listener, List<MapPointEntity> response) {
        // Forwards unchanged to handleReverseList.
        handleReverseList(option, listener, response);
    }

    /**
     * 通知 逆地址请求回调
     *
     * @param option
     * @param reverseGeoCodeResult
     * @param onReverseListener
     */
    public static void notifyReverseResult(DDGeoCoderParam option, ResultProvider reverseGeoCodeResult, @NotNull OnReverseListener onReverseListener, LatLng recommendLoation) {
        // Reference comparison: if the same provider object arrives twice, the second delivery is
        // dropped. A null result never matches, so null passes through to the picker.
        if (reverseGeoCodeResult != null && lastReverseResult != null && reverseGeoCodeResult == lastReverseResult) {
            AppLogger.instance.debug("BASE_REVERSE_STRATEGY_TAG", "\u56de\u8c03\u7ed3\u679c\u76f8\u540c");
            return;
        }
        // Stored before picking, so even a result that yields no POI counts for de-duplication.
        lastReverseResult = reverseGeoCodeResult;
        if (useNewPoiPicker()) {
            DDPoiInfo ddPoiInfo = pickPoiWithArea(option, reverseGeoCodeResult);
            //记录点名打点
            if (ddPoiInfo != null && !TextUtils.isEmpty(ddPoiInfo.getName())) {
                logPointEvent(9, ddPoiInfo.getName());
            }
            if (onReverseListener != null) {

                // The wrapper carries the picked POI (possibly null), the recommended location
                // (null on a first pass) and the request location.
                onReverseListener.onPoiResolved(new PoiInfoWrapper(ddPoiInfo, recommendLoation, option != null ? option.getLocation() : null));
            }
        } else {
            if (onReverseListener != null) {
                // The older picker measures against the request location here, not its LatLng as
                // resolvePoi does.
                onReverseListener.onPoiResolved(new PoiInfoWrapper(pickNearestPoi(reverseGeoCodeResult, option != null ? option.getLocation() : null), recommendLoation, option != null ? option.getLocation() : null));
            }
        }
    }

    /**
     * 使用服务端返回的反地址列表，列表不可用时走地图反地址解析
     */
    public static void handleReverseList(final DDGeoCoderParam reverseGeoCodeOption,
                                          final ReverseCallback reverseGeoCodeCallback, List<MapPointEntity> customRouteReverse) {
        // Falls back to map geocoding when there is no callback, the list is empty, its first
        // element is null, or there is no option.
        if (reverseGeoCodeCallback == null || ListUtils.sizeOrZero(customRouteReverse) <= 0 || customRouteReverse.get(0) == null || reverseGeoCodeOption == null) {
            reverseGeoCodeWithRetry(reverseGeoCodeOption, reverseGeoCodeCallback, null);
            return;
        }
        // The first server point becomes the chosen POI, and the whole list becomes the result.
        reverseGeoCodeCallback.onGetReverseGeoCodeResult(toPoiInfo(customRouteReverse.get(0)), toReverseResult(customRouteReverse));

        /** 打点 */
        reportCustomReverse(reverseGeoCodeOption.getLatLng(), customRouteReverse);

    }

    /**
     * Maps server point fields onto a new DDPoiInfo; latLngType is fixed at 1.
     */
    public static DDPoiInfo toPoiInfo(MapPointEntity point) {
        DDPoiInfo poiInfo = new DDPoiInfo();
        poiInfo.setName(point.getShort_address());
        poiInfo.setUid(point.getUid());
        poiInfo.setAddress(point.getLong_address());
        if(point.getCity()!=null) {
            poiInfo.setProvince(point.getCity().getProvinceName());
            poiInfo.setCity(point.getCity().getCityName());
            poiInfo.setArea(point.getCity().getArea_name());
            poiInfo.setProvince(point.getCity().getProvinceName());
        }
        poiInfo.setLocation(point.newGetDDLatLng());
        poiInfo.setLatLngType(1);
        poiInfo.setTag(point.getTag());
        // The track distance is cast to int, truncating: 37.8 becomes 37.
        poiInfo.setDistance((int) point.getTrackDistance());
        return poiInfo;
    }

    /**
     * Every server point is converted in order; the result is marked NO_ERROR so it looks like a
     * successful geocode.
     */
    public static DDReverseGeoCodeResult toReverseResult(List<MapPointEntity> customRouteReverse) {
        List<DDPoiInfo> list = new ArrayList<>();
        for (MapPointEntity p : customRouteReverse) {
            list.add(toPoiInfo(p));
        }
        DDReverseGeoCodeResult result = new DDReverseGeoCodeResult();
        result.setError(SearchResult.ERRORNO.NO_ERROR);
        // The city code comes from the first point's city when present.
        if(customRouteReverse.get(0) != null && customRouteReverse.get(0).getCity()!=null) {
            result.cityCode = customRouteReverse.get(0).getCity().getBaidu_city_id();
        }
        result.list = list;
        return result;
    }

    /**
     * Sends only when a LatLng is given and the list is non-empty.
     */
    public static void reportCustomReverse(LatLng latLng, List<MapPointEntity> customRouteReverse) {
        if (latLng != null && customRouteReverse != null && ListUtils.sizeOrZero(customRouteReverse) > 0) {
            Map<String, Object> event = new HashMap<>();
            if (customRouteReverse.get(0) != null) {
                // Coordinates come from getBDLatLng() directly, without the getBD() step used
                // elsewhere.
                event.put("lat", latLng.getBDLatLng().lat);
                event.put("lng", latLng.getBDLatLng().lng);
                if (!TextUtils.isEmpty(customRouteReverse.get(0).getShowName())) {
                    event.put("address", customRouteReverse.get(0).getShowName());
                }
            }
            // Code is the string "1" here, whereas the map path sends the error ordinal as a
            // number.
            event.put("code", "1");
            event.put("type", 0);
            ArrayList<String> uids = new ArrayList<>();
            for (int i = 0; i < customRouteReverse.size(); i++) {
                if (customRouteReverse.get(i) != null) {
                    uids.add(customRouteReverse.get(i).getUid());
                }
            }
            event.put("search_list", uids);
            event.put("fromType", UserManager.getUserRole() == 1 ? 2 : 3);
            // Source "3" marks the server list, as opposed to "1" and "2" for the map geocoders.
            event.put("geocode_source", "3");
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_reverse_geo_code", event);
        }
    }

    public static void reportGeoCodeFailure(LatLng latLng, final String geoCodeSource) {
        try {
            // Only strictly positive latitude and longitude are reported, so a point at 0,0 or
            // with a negative coordinate sends nothing.
            if (latLng != null && latLng.lat > 0 && latLng.lng > 0) {
                Map<String, Object> event = new HashMap<>();
                event.put("lat", latLng.getBDLatLng().getBD().lat);
                event.put("lng", latLng.getBDLatLng().getBD().lng);
                // The fixed code -10010 marks failure events in ckd_reverse_geo_code.
                event.put("code", -10010);
                event.put("type", 1);
                event.put("search_list", "");
                event.put("fromType", UserManager.getUserRole() == 1 ? 2 : 3);
                // An empty source defaults to "1"; any exception while building or sending is
                // swallowed.
                event.put("geocode_source", TextUtils.isEmpty(geoCodeSource) ? "1" : geoCodeSource);
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_reverse_geo_code", event);
            }
        } catch (Exception e) {
        }
    }

    /**
     * 记录尚未出现过的录单点名
     *
     * @param poiName
     */
    public static void saveRecentPoint(String poiName) {
        // Event type 6 is written only for a non-empty name that JsCallback reports with a type of
        // zero or less.
        if (!TextUtils.isEmpty(poiName) && JsCallback.INSTANCE.getType(poiName) <= 0) {
            logPointEvent(6, poiName);
        }

    }

    /**
     * 打点
     *
     * @param type
     * @param poiName
     */
    public static void logPointEvent(int type, String poiName) {
        // Types at or below 0 and empty names are ignored. Types used here: 1 within 10 m, 2
        // escaped direction, 3 fixed suffix, 4 direction and side, 5 direction and distance, 6 new
        // name, 7 computed bearing, 9 area picker.
        if (type > 0 && !TextUtils.isEmpty(poiName)) {
            JsCallback.INSTANCE.setType(type, poiName);
        }
    }
}
