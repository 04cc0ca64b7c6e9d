/*
 * View model for picking a point on the map. For a target coordinate it loads recommended points,
 * station groups, forbidden areas and AOI polygons. It falls back first to a custom reverse
 * service and then to the map SDK's reverse geocoder, and publishes each outcome through LiveData.
 * requestRecommendInternal is the main entry: it resets pending work, opens a request id from
 * requestTracker, tries the cached points, and then starts an AOI lookup and fetchRecommendPoints.
 * The loader reports back through lambdas that update shared state and through a listener that
 * dispatches points or falls back to requestCustomReverse. Each async step carries its request id
 * and returns early unless requestTracker still reports that id as current.
 */
package com.belralor.booking.communal.viewmodel;

import static com.belralor.booking.common.util.ListUtils.sizeOrZero;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.ConfigRecommendPoint;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.StationConfigModel;
import com.tortelix.order.service.util.StringUtil;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity;
import com.evterix.didamap.map.poi.entity.PointType;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.MapUtils;
import com.belralor.booking.common.util.Md5Utils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.recommendedpoint.AiGetRecommendPoint;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.http.ApiThrottle;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.http.Tuple6;
import com.belralor.booking.map.entity.AiAoiEntity;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.map.entity.ReversePoints;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DiDaGeoCoder;
import com.tortelix.imservice.util.GsonUtil;
import app.util2.StringIntCache;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;

import app.aoi.AoiCallback;
import app.aoi.AoiRepository;
import app.map.api.MapApi2;
import app.map3.MapFeatureFlags;
import app.map3.MapTrace;
import app.map3.PolygonArea;
import app.map3.RequestGate;
import manager.DidaMapManager;
import app.poi.PoiRequestController;
import app.poi.PoiRequestParam;
import app.poi.RecommendListener;
import app.poi.RecommendStrategy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.validation.constraints.NotNull;

import kotlin.Unit;

import okhttp3.Request;
import okhttp3.Response;

public class MapSelectPointFragmentViewModel extends BaseViewModel {
    /**
     * Distance within which a cached recommend point counts as near enough to reuse. It is
     * compared with values from GeoUtils.distanceBetween and is also used as an int radius for
     * findNearestPoint.
     */
    private static final double RECOMMEND_SECOND_ADSORB_RADIUS = 30;

    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The tracker is given mainHandler::post as its executor and logEvent as its logger. The tasks
     * posted through it call setValue, which LiveData allows only on the main thread.
     */
    public final RequestGate requestTracker = new RequestGate(mainHandler::post,
            (tag, message) -> logEvent(tag, message));
    /**
     * Mirrors the tracker's enabled flag. While it is true, fetchRecommendPoints builds a new
     * AiGetRecommendPoint for each request and resetRequests clears the reverse and custom-point
     * LiveData.
     */
    public boolean recommendEnabled = false;
    public final MapSelectPointService pointService;
    public final MutableLiveData<ResultGatherTpl<MapPointEntity, LatLng>> customPointLiveData;
    public final MutableLiveData<Boolean> loadingLiveData;
    public final MutableLiveData<ResultGatherTpl<PoiInfoWrapper, DDPoiInfo>> reverseResultLiveData;
    public final MutableLiveData<ResultGatherTpl<Map<String, List<MapPointEntity>>, MapPointEntity>> stationResultLiveData;
    public final MutableLiveData<Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>>> recommendResultLiveData;
    public final MutableLiveData<List<ForbiddenEntity>> forbiddenLiveData;
    public final MutableLiveData<Boolean> aoiLoadingLiveData;
    public final MutableLiveData<List<AoiDataEntity>> aoiListLiveData;
    public final MutableLiveData<AoiDataEntity> aoiLiveData;
    /**
     * Points from the last strategy 1 or 2 result. They feed the cache shortcut, the common AOI
     * mode test, the selection helpers and adjustNearbyName in the geocode callback.
     */
    public final List<MapPointEntity> recommendPoints = new ArrayList<>();
    /**
     * Forbidden polygons from the loader; null after clearForbiddenAreas. They are sent along with
     * every recommend tuple.
     */
    public List<ForbiddenEntity> forbiddenAreas;
    public boolean showEntity = false;
    /**
     * Station points keyed by station name. They are refilled from loader station data and reused
     * by requestStationRecommend.
     */
    public final Map<String, List<MapPointEntity>> stationPointMap = new HashMap<>();
    /**
     * AOI polygons of the current result. They are cleared on every forbidden-area update and
     * passed as the sixth element of each recommend tuple.
     */
    public final List<AoiDataEntity> aoiDataList = new ArrayList<>();
    /**
     * Last point sent to the AOI lookup. Its callback ignores a response once this has moved 10 or
     * more away from the point the lookup was made for.
     */
    public LatLng targetLatLng;
    public final PoiRequestController recommendManager = new PoiRequestController();
    public RecommendStrategy recommendFetcher;
    /**
     * Points from the custom reverse service or the loader. emitCustomReverseResult consumes the
     * first one and resets this to null; fetchRecommendPoints also resets it at the start of each
     * load.
     */
    public List<MapPointEntity> customReversePoints;
    public final AoiRepository aoiSearcher;
    public StationConfigModel stationConfig;
    public int stationStartType;
    public int stationEndType;
    public String cityId;
    /**
     * Tag reported by the loader. It is copied onto recommend points, custom points and reverse
     * results that have no tag of their own.
     */
    public String locationTag;
    public String locationSource;
    /**
     * Poi info of the first AOI from the last common-AOI publish; isSamePoiAsLast compares against
     * it.
     */
    public String lastPoiInfo;
    /**
     * Replaced with the AI point's ratio map on each publish and cleared by resetRecommendState.
     */
    public HashMap<String, String> requestParams;
    public AiGetRecommendPoint aiRecommendPoint;
    public CommonAoiConfigModel commonAoiConfig;
    /**
     * Set when an AOI is pushed to aoiLiveData, and cleared when a new AOI lookup starts or the
     * selection is cleared.
     */
    public boolean aoiSelected;

    public MapSelectPointFragmentViewModel() {
        this.pointService = RxNetClient.getInstance().create(MapSelectPointService.class);
        this.customPointLiveData = new MutableLiveData<>();
        this.loadingLiveData = new MutableLiveData<>();
        this.reverseResultLiveData = new MutableLiveData<>();
        this.stationResultLiveData = new MutableLiveData<>();
        this.recommendResultLiveData = new MutableLiveData<>();
        this.forbiddenLiveData = new MutableLiveData<>();
        this.aoiLoadingLiveData = new MutableLiveData<>();
        this.aoiListLiveData = new MutableLiveData<>();
        this.aoiLiveData = new MutableLiveData<>();
        this.aoiSearcher = new AoiRepository();
    }

    public boolean isCommonAoiFirst() {
        return sizeOrZero(recommendPoints) > 0
                && recommendPoints.get(0) != null
                && recommendPoints.get(0).isCommonAoiType();
    }

    /**
     * True when the first cached recommend point is of common AOI type; an empty list or a null
     * first entry gives false. Several branches use this to choose between keeping the list order
     * and sorting by distance.
     */
    public boolean isCommonAoiMode() {
        return sizeOrZero(recommendPoints) > 0
                && recommendPoints.get(0) != null
                && recommendPoints.get(0).isCommonAoiType();
    }

    public boolean isShowEntity() {
        return showEntity;
    }

    /**
     * Builds the AOI to show from an AI AOI response that has exactly one data entry with a
     * non-empty AOI list; any other shape, or any exception, gives null. When orderLocId is given,
     * its MD5 is matched against each AOI uid and the last match wins. Without a match, the AOI
     * with the smallest polygon area is used.
     */
    public final AoiDataEntity buildAoiDataEntity(AiAoiEntity aiAoiResponse, String orderLocId) {
        try {
            String wkt = "";
            if (!TextUtils.isEmpty(orderLocId)) {
                wkt = encodePointUid(orderLocId);
            }
            if (aiAoiResponse != null
                    && sizeOrZero(aiAoiResponse.data) > 0
                    && aiAoiResponse.data.size() == 1
                    && aiAoiResponse.data.get(0) != null
                    && aiAoiResponse.data.get(0).aoi != null
                    && sizeOrZero(aiAoiResponse.data.get(0).aoi) > 0) {
                AoiDataEntity aoiDataEntity = null;
                if (!TextUtils.isEmpty(wkt)) {
                    for (AiAoiEntity.Data.Aoi aoi : aiAoiResponse.data.get(0).aoi) {
                        if (aoi != null && wkt.equals(aoi.uid)) {
                            aoiDataEntity = new AoiDataEntity();
                            aoiDataEntity.setBoundary(aoi.wkt);
                            aoiDataEntity.setKind(aoi.kind);
                        }
                    }
                }
                if (aoiDataEntity != null) {
                    return aoiDataEntity;
                }
                AoiDataEntity maxAoiDataEntity = new AoiDataEntity();
                List<AoiDataEntity> aoiDataEntities = aiAoiResponse.data.get(0).getAoiDataEntityList();
                // The index found in the entity list is used to read the raw AOI list, so the code
                // relies on both lists being in the same order.
                int maxAoiIndex = PolygonArea.indexOfSmallestArea(aoiDataEntities);
                AiAoiEntity.Data.Aoi finalAoi = aiAoiResponse.data.get(0).aoi.get(maxAoiIndex);
                maxAoiDataEntity.setBoundary(finalAoi.wkt);
                maxAoiDataEntity.setKind(finalAoi.kind);
                return maxAoiDataEntity;
            }
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * Converts each non-null loader entity with convertRecommendPoint and returns null for a null
     * or empty input. Entities of another point type come back as null entries, so the result can
     * contain nulls.
     */
    public final List<MapPointEntity> convertRecommendPoints(List<DDRecommendPointEntity> ddRecommendPointEntities) {
        if (sizeOrZero(ddRecommendPointEntities) <= 0) return null;
        List<MapPointEntity> mapPointEntities = new ArrayList<>();
        for (DDRecommendPointEntity ddRecommendPointEntity : ddRecommendPointEntities) {
            if (ddRecommendPointEntity == null) continue;
            mapPointEntities.add(convertRecommendPoint(ddRecommendPointEntity));
        }
        return mapPointEntities;
    }

    /**
     * Tries to answer a new recommend request from the cached points without any network call, and
     * returns true when a result was emitted. It goes further only when the cache-adsorption
     * config value is 1, or the point lies in a forbidden area or in a current AOI.
     */
    public final boolean tryUseCachedAdsorption(LatLng latLng, int business, boolean isStart, long request) {
        if (ListUtils.isEmpty(recommendPoints) || latLng == null) return false;
        boolean findNearPoint = false;
        boolean isHitForbidden = this.forbiddenAreas != null
                && isInForbiddenArea(this.forbiddenAreas, latLng);
        boolean isHitAoiData = this.aoiDataList != null
                && isInForbiddenArea(this.aoiDataList, latLng);
        boolean isDeal = DynamicConfigManager.getInstance().getConfig().getPoiAdsorptionInCache() == 1;
        if (!isDeal && !isHitForbidden && !isHitAoiData) {
            return false;
        }
        for (int i = 0; i < recommendPoints.size(); i++) {
            if (recommendPoints.get(i) == null) {
                continue;
            }
            // Example: a cached point 25 from the target is within the radius of 30, so
            // findNearPoint is set and the scan stops at that point.
            double distance = GeoUtils.distanceBetween(recommendPoints.get(i).getLatLng(), latLng.getBDLatLng().getBD());
            if (distance >= 0 && distance <= RECOMMEND_SECOND_ADSORB_RADIUS) {
                findNearPoint = true;
                break;
            }
        }
        // For an end point in common AOI mode, nearness alone does not reuse the cache; only a
        // forbidden-area hit still does.
        if (!isStart && isCommonAoiMode() && findNearPoint) {
            findNearPoint = false;
        }
        if (findNearPoint || isHitForbidden) {
            List<MapPointEntity> cahchePoints = new ArrayList<>();
            cahchePoints.addAll(recommendPoints);
            if (!isCommonAoiMode()) {
                // Outside common AOI mode, a copy is sorted by distance to the target so the
                // nearest point comes first. That point is selected with adsorption on, and
                // recommendPoints keeps its own order.
                Collections.sort(cahchePoints, new Comparator<MapPointEntity>() {
                    @Override
                    public int compare(MapPointEntity paramT1, MapPointEntity paramT2) {
                        if (paramT1 == null || paramT2 == null) return 0;
                        double p1 = GeoUtils
                                .distanceBetween(paramT1.getLatLng(), latLng.getBDLatLng().getBD());
                        double p2 = GeoUtils
                                .distanceBetween(paramT2.getLatLng(), latLng.getBDLatLng().getBD());
                        if (p1 < 0 || p2 < 0) return 0;
                        return p1 - p2 <= 0 ? -1 : 1;
                    }
                });
                Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>> tuple6 = new Tuple6<>(cahchePoints
                        , latLng
                        , true
                        , forbiddenAreas
                        , cahchePoints.get(0), aoiDataList);
                emitRecommendResult(request, tuple6);
            } else {
                // In common AOI mode the list order is kept. The nearest point within 30 is
                // selected with adsorption on; with no such point, the first point is selected
                // with adsorption off.
                MapPointEntity mapPointEntity = findNearestPoint(latLng, recommendPoints, (int) RECOMMEND_SECOND_ADSORB_RADIUS);
                Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>> tuple6 = new Tuple6<>(cahchePoints
                        , latLng
                        , mapPointEntity != null
                        , forbiddenAreas
                        , mapPointEntity == null ? cahchePoints.get(0) : mapPointEntity,
                        aoiDataList);
                emitRecommendResult(request, tuple6);
            }
        }
        // The caller ends its request when this is true, including when the only reason was a
        // forbidden-area hit.
        return findNearPoint || isHitForbidden;
    }

    /**
     * True unless the AI point's cached AOI polygons contain the point. No loader, an empty cache
     * or a null point all count as outside.
     */
    public final boolean isOutsideRecommendArea(LatLng selectLatlng) {
        if (aiRecommendPoint != null
                && sizeOrZero(aiRecommendPoint.getCachedAoiData()) > 0
                && selectLatlng != null) {
            return !isInForbiddenArea(aiRecommendPoint.getCachedAoiData(), selectLatlng);
        }
        return true;
    }

    /**
     * Checks that index addresses a non-null entry. A null or empty list, or an index at or past
     * the size, gives false.
     */
    public final boolean isRadiusValid(List<Integer> radiusList, int index) {
        return sizeOrZero(radiusList) > 0
                && index < sizeOrZero(radiusList)
                && radiusList.get(index) != null;
    }

    /**
     * Entry from the recommend listeners. It drops stale requests and null lists, converts the
     * entities and forwards them without station groups.
     */
    public final void dispatchRecommendPoints(@Nullable List<DDRecommendPointEntity> ddRecommendPointEntities,
                                              final boolean needAdsorption, final int strategyType,
                                              LatLng origLatLng, MapPointEntity selectMapPointEntity,
                                              long request) {
        if (!requestTracker.isCurrent(request)) return;
        if (ddRecommendPointEntities == null) return;
        List<MapPointEntity> mapPointEntities = convertRecommendPoints(ddRecommendPointEntities);
        dispatchMapPoints(mapPointEntities, needAdsorption, strategyType, origLatLng,
                selectMapPointEntity, request);
    }

    public void clearAoiData() {
        aoiDataList.clear();
    }

    public final void dispatchMapPoints(List<MapPointEntity> mapPointEntities, final boolean needAdsorption, final int strategyType, LatLng origLatLng,
                                        MapPointEntity selectMapPointEntity, long request) {
        publishRecommendResult(mapPointEntities, needAdsorption, strategyType, origLatLng,
                selectMapPointEntity, null, request);
    }

    public void clearForbiddenAreas() {
        forbiddenAreas = null;
    }

    /**
     * Publishes a recommend result. It chooses the selected point, applies tags and the station
     * start type, caches the list as recommendPoints for strategy 1 or 2, and emits either a
     * station result or a plain tuple. Stale requests and empty lists are dropped first.
     */
    public final void publishRecommendResult(List<MapPointEntity> mapPointEntities, boolean needAdsorption,
                                             final int strategyType, LatLng origLatLng,
                                             MapPointEntity selectMapPointEntity, Map<String, List<MapPointEntity>> hashMapStation, long request) {
        if (!requestTracker.isCurrent(request)) return;
        if (sizeOrZero(mapPointEntities) <= 0) return;
        MapPointEntity selectMapPoint = selectMapPointEntity;
        // Without an explicit selection, the first point is selected.
        if (selectMapPointEntity == null &&
                mapPointEntities != null && sizeOrZero(mapPointEntities) >= 1
                && mapPointEntities.get(0) != null) {
            selectMapPoint = mapPointEntities.get(0);
        }
        // Only a non-empty view-model tag causes the points to be stamped with stationStartType
        // and given the tag where theirs is empty.
        if (!TextUtils.isEmpty(locationTag) && mapPointEntities != null && sizeOrZero(mapPointEntities) > 0) {
            for (MapPointEntity mapPointEntity : mapPointEntities) {
                if (mapPointEntity == null) continue;
                mapPointEntity.setStationStartType(this.stationStartType);

                if (TextUtils.isEmpty(mapPointEntity.getLocationTag())) {
                    mapPointEntity.setLocationTag(locationTag);
                }
            }
        }
        if (selectMapPoint != null && !TextUtils.isEmpty(locationTag) && TextUtils.isEmpty(selectMapPoint.getLocationTag())) {

            selectMapPoint.setLocationTag(locationTag);
        }
        // Other strategy types are published without replacing the cached points.
        if (mapPointEntities != null && sizeOrZero(mapPointEntities) > 0
                && (2 == strategyType || 1 == strategyType)) {
            recommendPoints.clear();
            recommendPoints.addAll(mapPointEntities);
        }

        // When the user had chosen a child AOI by name and the first point is a common AOI with a
        // second-level name, the point with that name is selected and adsorption is forced on.
        // With several matches the last one wins.
        if (commonAoiConfig != null && !TextUtils.isEmpty(commonAoiConfig.getUserChoseChildName())
                && mapPointEntities != null && sizeOrZero(mapPointEntities) > 0
                && mapPointEntities.get(0) != null
                && mapPointEntities.get(0).isCommonAoiType()
                && !TextUtils.isEmpty(mapPointEntities.get(0).getSecondPoiName())) {
            for (MapPointEntity mapPointEntity : mapPointEntities) {
                if (mapPointEntity == null || TextUtils.isEmpty(mapPointEntity.getSecondPoiName()))
                    continue;
                if (mapPointEntity.getSecondPoiName().equals(commonAoiConfig.getUserChoseChildName())) {
                    selectMapPoint = mapPointEntity;
                    needAdsorption = true;
                }
            }
        }
        StringIntCache.INSTANCE.clear();
        requestParams = aiRecommendPoint.getRatioByAddress();
        // In common AOI mode, a selection within 30 of the request point is kept. Otherwise, when
        // the first AOI's poi info equals the one published last time, the selection is cleared
        // and the tuple carries null.
        boolean isSelfSelected = this.isSelectedPointNear(selectMapPoint, origLatLng);
        if (!isSelfSelected && isSamePoiAsLast(aoiDataList)) {
            selectMapPoint = null;
        }
        GsonUtil.logObject(mapPointEntities);
        // A station map makes the result a StationRecommendResult, which also carries the station
        // groups and the caller's original selection before any defaulting.
        emitRecommendResult(request, hashMapStation != null ? new StationRecommendResult(mapPointEntities, origLatLng, needAdsorption,
                forbiddenAreas, selectMapPoint, aoiDataList, hashMapStation, selectMapPointEntity) : new Tuple6<>(mapPointEntities, origLatLng, needAdsorption,
                forbiddenAreas, selectMapPoint, aoiDataList));
        // Runs after emitting, so the next publish compares against this result's AOI.
        updateLastPoiInfo(aoiDataList);
    }

    /**
     * Maps only entities of recommend-point type; any other type returns null. Coordinates are
     * stored as BD latitude and longitude strings, and a missing uid becomes an empty string.
     */
    public final MapPointEntity convertRecommendPoint(@NotNull DDRecommendPointEntity ddRecommendPointEntity) {
        MapPointEntity newPoint = null;

        if (ddRecommendPointEntity.getPointType() == PointType.TYPE_RECOMMEND_POINT) {
            newPoint = new MapPointEntity();
            newPoint.setLong_address(ddRecommendPointEntity.getLongAddress());
            newPoint.setTencentPoi(2 == ddRecommendPointEntity.getPoiType());
            newPoint.setPoiType(ddRecommendPointEntity.getPoiType());
            newPoint.setLong_address(ddRecommendPointEntity.getLongAddress());
            newPoint.setShort_address(ddRecommendPointEntity.getShortAddress());
            String wkt = "";
            if (!TextUtils.isEmpty(ddRecommendPointEntity.getUid())) {
                wkt = ddRecommendPointEntity.getUid();
            }

            newPoint.setUid(wkt);
            if (ddRecommendPointEntity.getLatLng() != null) {
                newPoint.setLatitude(String.valueOf(ddRecommendPointEntity.getLatLng().getBDLatLng().getBD().lat));
                newPoint.setLongitude(String.valueOf(ddRecommendPointEntity.getLatLng().getBDLatLng().getBD().lng));
            }
            ProvinceCityEntity provinceCityEntity = new ProvinceCityEntity();
            String cityName = ddRecommendPointEntity.getCityName();
            provinceCityEntity.setBaidu_city_id(ddRecommendPointEntity.getBdCityId());
            // A city name ending in "市" loses that last character; any other name is kept as it
            // is.
            if (!StringUtil.isEmpty(cityName) && cityName.endsWith("市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            newPoint.setHitNum(ddRecommendPointEntity.getHitNum());
            newPoint.setDistance(ddRecommendPointEntity.getDistance());
            newPoint.setScore(ddRecommendPointEntity.getScore());
            provinceCityEntity.setCityName(cityName);
            newPoint.setCity(provinceCityEntity);
            newPoint.setRecommend_reason(ddRecommendPointEntity.getRecommendReason());
            newPoint.setRecommend_tag(ddRecommendPointEntity.getRecommendTag());
        }

        return newPoint;
    }

    /**
     * Replaces aoiDataList with the given list and posts the argument itself, which may be null,
     * to aoiListLiveData.
     */
    public final void updateAoiList(List<AoiDataEntity> aoiDataList) {
        clearAoiData();
        if (sizeOrZero(aoiDataList) > 0) {
            this.aoiDataList.addAll(aoiDataList);
        }
        aoiListLiveData.postValue(aoiDataList);
    }

    public String getLocationSource() {
        return locationSource;
    }

    /**
     * Stores the forbidden areas and clears the AOI, station and request-param state. In common
     * AOI mode it also drops the cached points, then posts the areas.
     */
    public final void applyForbiddenEntities(List<ForbiddenEntity> forbiddenEntityList) {
        forbiddenAreas = forbiddenEntityList;
        resetRecommendState();
        if (isCommonAoiMode()) {
            recommendPoints.clear();
        }
        forbiddenLiveData.postValue(forbiddenEntityList);
    }

    /**
     * Starts an AOI lookup at the point in BD coordinates and records it as targetLatLng. A null
     * selectLatlng is not accepted here.
     */
    public void requestAoiLookup(boolean isIndexPage, LatLng selectLatlng, String orderLocId,
                                 String aoiScene, boolean isTouch, boolean isStart, boolean singleChoose) {
        if (!isRequestAllowed()) {
            return;
        }
        if (aoiSearcher != null) {
            aoiSelected = false;
            ArrayList<LatLng> latLngList = new ArrayList<>();
            LatLng bdLatLng = selectLatlng.getBDLatLng();
            latLngList.add(bdLatLng);
            targetLatLng = bdLatLng;
            aoiLoadingLiveData.postValue(true);
            aoiSearcher.queryAoi(new HashMap<>(), latLngList, new AoiCallback() {
                @Override
                public void onSuccess(AiAoiEntity aiAoiEntity) {
                    try {
                        // A response is ignored once a newer lookup moved targetLatLng 10 or more
                        // away. It is also ignored when AOI or forbidden data already arrived from
                        // the recommend loader.
                        if (targetLatLng == null || !(GeoUtils
                                .distanceBetween(targetLatLng, bdLatLng) < 10)) {
                            return;
                        }
                        if (!aoiDataList.isEmpty()) return;

                        if (forbiddenAreas != null && !forbiddenAreas.isEmpty()) return;
                        AoiDataEntity aoiDataEntity = buildAoiDataEntity(aiAoiEntity, orderLocId);
                        // AOIs are not shown when their polygonAreaMeters value is 5,000,000 or
                        // more, when they have no kind, or when their kind equals the excluded
                        // kind string.
                        if (aoiDataEntity == null || !(PolygonArea.polygonAreaMeters(aoiDataEntity.getAreaPoint())
                                < 5000000)
                                || TextUtils.isEmpty(aoiDataEntity.getKind())
                                || aoiDataEntity.getKind().equals("地名地址:行政地名")
                                ) {
                            return;
                        }
                        pushSelectedAoi(buildAoiDataEntity(aiAoiEntity, orderLocId));
                        reportAoi(aiAoiEntity);
                    } catch (Exception ignore) {

                    }
                }

                // Reports the AOI response with its context: the scene from isIndexPage, an
                // order_loc_id taken from aoiScene when present, and touch and single-choice flags
                // only away from the index page. The start flag and one aoi_area entry per AOI are
                // always added.
                public final void reportAoi(AiAoiEntity aoiDataEntity) {
                    HashMap<String, String> contextParams = new HashMap<>();
                    contextParams.put("aoi_scene", isIndexPage ? "homepage_drag_scene" : "location_choose_scene");
                    if (!TextUtils.isEmpty(aoiScene)) {
                        contextParams.put("order_loc_id", aoiScene);
                    }
                    if (!isIndexPage) {
                        contextParams.put("type", isTouch ? "1" : "2");
                        contextParams.put("single_choose", singleChoose ? "1" : "2");
                    }
                    contextParams.put("is_start", isStart ? "1" : "2");
                    ArrayList<LatLng> latLngList = new ArrayList<>();
                    latLngList.add(bdLatLng);
                    aoiSearcher.reportAoiInfo(appendAoiAreas(contextParams, aoiDataEntity), latLngList, aoiDataEntity);
                }

                @Override
                public void onFailure() {
                }
            });
        }
    }

    /**
     * A null AOI changes nothing and posts nothing.
     */
    public final void pushSelectedAoi(AoiDataEntity aoiDataEntity) {
        if (aoiDataEntity != null) {
            aoiSelected = true;
            aoiLiveData.postValue(aoiDataEntity);
        }
    }

    /**
     * Returns the point closest to origLatLng if it lies within distance, otherwise null. A sorted
     * copy is used, so the caller's list keeps its order. Example: with distance 10, a closest
     * point at 8 is returned and one at 12 gives null.
     */
    public final MapPointEntity findNearestPoint(LatLng origLatLng, List<MapPointEntity> mapPointEntityList, int distance) {
        MapPointEntity selectMapPoint = null;
        if (origLatLng == null || sizeOrZero(mapPointEntityList) <= 0) return null;
        List<MapPointEntity> cahchePoints = new ArrayList<>();
        cahchePoints.addAll(mapPointEntityList);
        Collections.sort(cahchePoints, new Comparator<MapPointEntity>() {
            @Override
            public int compare(MapPointEntity paramT1, MapPointEntity paramT2) {
                if (paramT1 == null || paramT2 == null) return 0;
                double p1 = GeoUtils
                        .distanceBetween(paramT1.getLatLng(),
                                origLatLng.getBDLatLng().getBD());
                double p2 = GeoUtils
                        .distanceBetween(paramT2.getLatLng(),
                                origLatLng.getBDLatLng().getBD());
                if (p1 < 0 || p2 < 0) return 0;
                return p1 - p2 <= 0 ? -1 : 1;
            }
        });
        if (cahchePoints.get(0) != null) {
            double distanceToOriPoint = GeoUtils
                    .distanceBetween(cahchePoints.get(0)
                                    .getLatLng(),
                            origLatLng.getBDLatLng().getBD());
            if (distanceToOriPoint >= 0 && distanceToOriPoint <= distance) {
                selectMapPoint = cahchePoints.get(0);
            }
        }
        return selectMapPoint;
    }

    /**
     * Recommend tuple that also carries the station groups and the caller's original selection.
     * emitRecommendResult tells it apart from a plain tuple with instanceof.
     */
    public static final class StationRecommendResult extends
            Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>> {

        public final Map<String, List<MapPointEntity>> stationPoints;

        public final MapPointEntity selectedStationPoint;

        public StationRecommendResult(List<MapPointEntity> first, LatLng second,
                                      boolean third, List<ForbiddenEntity> fourth,
                                      MapPointEntity fifth, List<AoiDataEntity> sixthAoiDataList,
                                      Map<String, List<MapPointEntity>> stationPoints,
                                      MapPointEntity selectedStationPoint) {
            super(first, second, third, fourth, fifth, sixthAoiDataList);
            this.stationPoints = stationPoints;
            this.selectedStationPoint = selectedStationPoint;
        }
    }

    /**
     * Request 0 skips the tracker and posts directly. Any other id is handed to requestTracker,
     * whose task sets the value through postRecommendResult.
     */
    public final void emitRecommendResult(long request,
                                          Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>,
                                                  MapPointEntity, List<AoiDataEntity>> result) {
        MapTrace.log(this, "recommend.result", "request=" + request
                + " point=" + MapTrace.describeMapPoint(result.fifth)
                + " requestPoint=" + MapTrace.describeLatLng(result.second)
                + " adsorb=" + result.third
                + " station=" + (result instanceof StationRecommendResult));
        if (request == 0) {
            recommendResultLiveData.postValue(result);
        } else {
            requestTracker.post(request, () -> postRecommendResult(result));
        }
    }

    /**
     * Adds aoi_area1, aoi_area2 and so on across all data entries. The counter also advances for
     * null AOIs: entries [a, null] and [b] give aoi_area1 and aoi_area3.
     */
    public final HashMap<String, String> appendAoiAreas(HashMap<String, String> contextParams, AiAoiEntity aiAoiEntity) {
        if (contextParams == null || aiAoiEntity == null) return contextParams;
        int index = 1;
        for (AiAoiEntity.Data data : aiAoiEntity.data) {
            if (data == null || data.aoi == null) continue;
            for (AiAoiEntity.Data.Aoi aoi : data.aoi) {
                if (aoi != null) {
                    contextParams.put("aoi_area" + index,
                            String.valueOf(PolygonArea.polygonAreaMeters(aoi.getAoiDataEntity().getAreaPoint())));
                }
                index++;
            }
        }
        return contextParams;
    }

    /**
     * Logs and emits the reverse pair; request 0 posts directly, and any other id goes through
     * requestTracker to postReverseResult.
     */
    public final void postReverseGeocodeResult(long request, PoiInfoWrapper recommendedPoi,
                                               DDPoiInfo reverseGeoCodeResult) {
        MapTrace.log(this, "reverse.result", "request=" + request
                + " name=" + (reverseGeoCodeResult == null ? null : reverseGeoCodeResult.getName())
                + " requestPoint=" + MapTrace.describeLatLng(recommendedPoi == null ? null : recommendedPoi.requestLatLng)
                + " recommended=" + MapTrace.describeLatLng(recommendedPoi == null ? null : recommendedPoi.recommendLatLng));
        ResultGatherTpl<PoiInfoWrapper, DDPoiInfo> gatherTpl = new ResultGatherTpl<>(recommendedPoi, reverseGeoCodeResult);
        if (request == 0) {
            reverseResultLiveData.postValue(gatherTpl);
        } else {
            requestTracker.post(request, () -> postReverseResult(gatherTpl));
        }
    }

    public MutableLiveData<Boolean> getAoiLoadingLiveData() {
        return aoiLoadingLiveData;
    }

    /**
     * Copies only the seven known address keys, and only their non-empty values, so an empty
     * source value leaves any destination entry in place. A null source copies nothing.
     */
    public void copyAddressParams(@NotNull Map<String, String> destination, Map<String, String> addressParam) {
        if (addressParam != null) {
            if (!TextUtils.isEmpty(addressParam.get("short_address"))) {
                destination.put("short_address", addressParam.get("short_address"));
            }
            if (!TextUtils.isEmpty(addressParam.get("long_address"))) {
                destination.put("long_address", addressParam.get("long_address"));
            }
            if (!TextUtils.isEmpty(addressParam.get("uid"))) {
                destination.put("uid", addressParam.get("uid"));
            }
            if (!TextUtils.isEmpty(addressParam.get("tag"))) {
                destination.put("tag", addressParam.get("tag"));
            }
            if (!TextUtils.isEmpty(addressParam.get("province"))) {
                destination.put("province", addressParam.get("province"));
            }
            if (!TextUtils.isEmpty(addressParam.get("city"))) {
                destination.put("city", addressParam.get("city"));
            }
            if (!TextUtils.isEmpty(addressParam.get("area"))) {
                destination.put("area", addressParam.get("area"));
            }
        }
    }

    public int getStationEndType() {
        return stationEndType;
    }

    /**
     * Empties the AI point's cached AOI data, which makes isOutsideRecommendArea return true until
     * new data is cached.
     */
    public void resetRecommendPoints() {
        if (aiRecommendPoint != null) {
            aiRecommendPoint.setCachedAoiData(new ArrayList<>());
        }
    }

    public String getCurrentLocationTag() {
        return locationTag;
    }

    public void clearCommonAoiConfig() {
        commonAoiConfig = null;
    }

    public MutableLiveData<ResultGatherTpl<MapPointEntity, LatLng>> getCustomPointLiveData() {
        return customPointLiveData;
    }

    /**
     * Emits the cached points again under a new request id, with the given point selected and
     * adsorption on. Unlike selectContainedPoint, the point does not have to be in the list.
     */
    public void selectRecommendPoint(MapPointEntity mapPointEntity, LatLng selfLatlng) {
        if (ListUtils.isEmpty(recommendPoints)) {
            return;
        }
        long request = requestTracker.beginRequest();
        List<MapPointEntity> cahchePoints = new ArrayList<>();
        cahchePoints.addAll(recommendPoints);
        Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>> tuple6 = new Tuple6<>(cahchePoints
                , selfLatlng
                , true
                , forbiddenAreas
                , mapPointEntity,
                aoiDataList);
        emitRecommendResult(request, tuple6);
    }

    public MutableLiveData<List<ForbiddenEntity>> getForbiddenLiveData() {
        return forbiddenLiveData;
    }

    /**
     * Only a point contained in the cached list is selected; anything else is ignored without
     * opening a request.
     */
    public void selectContainedPoint(MapPointEntity mapPointEntity, LatLng selfLatlng) {
        if (!ListUtils.isEmpty(recommendPoints) && recommendPoints.contains(mapPointEntity)) {
            long request = requestTracker.beginRequest();
            List<MapPointEntity> cahchePoints = new ArrayList<>();
            cahchePoints.addAll(recommendPoints);
            Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>> tuple6 = new Tuple6<>(cahchePoints, selfLatlng, true,
                    forbiddenAreas, mapPointEntity, aoiDataList);
            emitRecommendResult(request, tuple6);
        }
    }

    public MutableLiveData<AoiDataEntity> getAoiLiveData() {
        return aoiLiveData;
    }

    /**
     * Rebuilds the station groups from stationPointMap for a newly chosen config or point, under a
     * new request id. Nothing happens while the map is empty.
     */
    public void requestStationRecommend(LatLng currentPoint, StationConfigModel stationConfig, MapPointEntity recommendPoint, int business, int businessType, boolean isStart, MapApi2 nSdkClient) {
        if (MapUtils.isMapEmpty(stationPointMap)) {
            return;
        }
        this.stationConfig = stationConfig;
        buildStationGroups(stationPointMap, stationConfig, currentPoint, recommendPoint, businessType, business, isStart, nSdkClient, requestTracker.beginRequest());
    }

    public MutableLiveData<Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>>> getRecommendResultLiveData() {
        return recommendResultLiveData;
    }

    /**
     * Clears the AOIs, station groups and request params; forbiddenAreas and recommendPoints are
     * left as they are.
     */
    public void resetRecommendState() {
        aoiDataList.clear();
        stationPointMap.clear();
        if (requestParams != null) {
            requestParams.clear();
        }
    }

    public MutableLiveData<ResultGatherTpl<PoiInfoWrapper, DDPoiInfo>> getReverseResultLiveData() {
        return reverseResultLiveData;
    }

    /**
     * Opens a new request and geocodes with the radius at radiusIndex.
     */
    public void reverseGeocodeWithRadius(LatLng latLng, int business, List<Integer> radius, MapApi2 nSdkClient, int radiusIndex) {
        reverseGeocodeSdk(latLng, business, radius, nSdkClient, radiusIndex,
                requestTracker.beginRequest());
    }

    public MutableLiveData<Boolean> getLoadingLiveData() {
        return loadingLiveData;
    }

    /**
     * Runs the SDK reverse geocoder. A radius is set only for a valid index, and the result is
     * handled by MapSelectPointFragmentViewModel$5 under the same request id.
     */
    public final void reverseGeocodeSdk(LatLng latLng, int business, List<Integer> radiusList, MapApi2 map, int index, long request) {
        MapTrace.log(this, "reverse.sdk.start", "request=" + request
                + " index=" + index
                + " target=" + MapTrace.describeLatLng(latLng));
        if (!requestTracker.isCurrent(request)) return;
        DDGeoCoderParam param = new DDGeoCoderParam(latLng);

        if (isRadiusValid(radiusList, index)) {
            param.setRecallRadius(radiusList.get(index));
        }
        DiDaGeoCoder.startReverseWithMap(param,
                new MapSelectPointFragmentViewModel$5(this, request, radiusList, index, latLng, business, map),
                business, map);
    }

    /**
     * Returns the station point nearest to origLatLng using compareByDistance on a sorted copy, or
     * null for an empty list, a null origin or a null first entry.
     */
    public final MapPointEntity findNearestStationPoint(ArrayList<MapPointEntity> mapPoints, LatLng origLatLng) {
        if (sizeOrZero(mapPoints) <= 0 || origLatLng == null) return null;
        List<MapPointEntity> cahchePoints = new ArrayList<>();
        cahchePoints.addAll(mapPoints);
        Collections.sort(cahchePoints, (paramT1, paramT2) -> compareByDistance(origLatLng, paramT1, paramT2));
        if (sizeOrZero(cahchePoints) > 0 && cahchePoints.get(0) != null) {
            return cahchePoints.get(0);
        }
        return null;
    }

    /**
     * Orders points by distance to origLatLng; a null point or a negative distance compares as
     * equal.
     */
    public static int compareByDistance(LatLng origLatLng,
                                        MapPointEntity paramT1, MapPointEntity paramT2) {
        if (paramT1 == null || paramT2 == null) return 0;
        double p1 = GeoUtils
                .distanceBetween(paramT1.getLatLng(),
                        origLatLng.getBDLatLng().getBD());
        double p2 = GeoUtils
                .distanceBetween(paramT2.getLatLng(),
                        origLatLng.getBDLatLng().getBD());
        if (p1 < 0 || p2 < 0) return 0;
        return p1 - p2 <= 0 ? -1 : 1;
    }

    public void requestCustomReverseLatest(LatLng locationLatLng, int business,
                                           MapApi2 nSdkClient) {
        requestCustomReverse(locationLatLng, business, nSdkClient, requestTracker.beginRequest());
    }

    /**
     * MD5 of the point uid; buildAoiDataEntity compares AOI uids against this value.
     */
    public final String encodePointUid(String pointUid) {
        return Md5Utils.md5String(pointUid);
    }

    /**
     * Asks the throttled custom reverse endpoint for points at the BD coordinates. A failed
     * response, an empty list or an exception falls back to reverseGeocodeSdk from radius index 0
     * and reports a geocode failure with source "3".
     */
    public final void requestCustomReverse(LatLng locationLatLng, int business,
                                           MapApi2 nSdkClient, long request) {
        MapTrace.log(this, "reverse.custom.start", "request=" + request
                + " target=" + MapTrace.describeLatLng(locationLatLng));
        if (!requestTracker.isCurrent(request)) return;
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put("lat", locationLatLng.getBDLatLng().getBD().lat + "");
            params.put("lon", locationLatLng.getBDLatLng().getBD().lng + "");
            ApiThrottle.getInstance().requestWithThrottle("carpool/poi/reverse/loc", params, new NetClient.RawCallback<ReversePoints>() {
                @Override
                public void onRawResponse(Request request, Response rawResponse) {
                    // A 429 response registers a demotion strategy under the endpoint's URL key
                    // with DemotionStrategyManager; the normal response callbacks still run.
                    if (rawResponse != null && rawResponse.code() == 429) {
                        DemotionStrategyEntity demotionStrategyEntity = new DemotionStrategyEntity();
                        String key = ApiThrottle.getInstance().getUrlKey("carpool/poi/reverse/loc");
                        demotionStrategyEntity.setKey(key);
                        demotionStrategyEntity
                                .setNetCode(rawResponse.code());
                        DemotionStrategyManager.Companion.getInstance()
                                .putStrategy(demotionStrategyEntity);
                    }
                }

                // Decrypts the reverse list and parses it as a JSON list of MapPointEntity. Empty
                // input or any decrypt or parse error gives null.
                public final List<MapPointEntity> decryptPoiList(String decryptValue) {
                    ArrayList<MapPointEntity> points = null;
                    try {
                        if (!TextUtils.isEmpty(decryptValue)) {
                            Gson gson = new Gson();
                            points = gson.fromJson(StringUtils.decryptValue(decryptValue),
                                    new TypeToken<ArrayList<MapPointEntity>>() {
                                    }.getType());
                        } else {
                            return points;
                        }
                    } catch (Exception e) {
                        return points;
                    }
                    return points;
                }

                @Override
                public void onResponse(ReversePoints response) {
                    // 通过请求生命周期控制是否处理回调
                    if (!requestTracker.isCurrent(request)) {
                        return;
                    }
                    if (response != null && response.isSuccess()) {
                        // A non-empty decrypted list is emitted as the custom point. Only when
                        // that fails does the SDK fallback run.
                        customReversePoints = decryptPoiList(response.getReverse_list());
                        if (sizeOrZero(customReversePoints) > 0 &&
                                emitCustomReverseResult(locationLatLng, business, request)) {
                            return;
                        }
                        reverseGeocodeSdk(locationLatLng, business, getRadiusList(), nSdkClient, 0,
                                request);
                        DiDaGeoCoder.reportGeoCodeFailure(locationLatLng, "3");
                    } else {
                        reverseGeocodeSdk(locationLatLng, business, getRadiusList(), nSdkClient, 0,
                                request);
                        DiDaGeoCoder.reportGeoCodeFailure(locationLatLng, "3");
                    }
                }

                @Override
                public void onFail(BaseEntity errorEntity) {
                    if (!requestTracker.isCurrent(request)) {
                        return;
                    }
                    super.onFail(errorEntity);
                    reverseGeocodeSdk(locationLatLng, business, getRadiusList(), nSdkClient, 0,
                            request);
                    DiDaGeoCoder.reportGeoCodeFailure(locationLatLng, "3");
                }
            });
        } catch (Exception ignored) {
            reverseGeocodeSdk(locationLatLng, business, getRadiusList(), nSdkClient, 0,
                    request);
            DiDaGeoCoder.reportGeoCodeFailure(locationLatLng, "3");
        }
    }

    /**
     * Reads the radius list from dynamic config. It returns null when the config or the list is
     * missing or empty, on TYPE.TENCENT maps, or on any exception. A null list makes
     * reverseGeocodeSdk use no radius and makes the callback skip retries.
     */
    public final List<Integer> getRadiusList() {
        try {
            if (ConfigDynamic.getInstance().getConfigm() == null) return null;
            if (ConfigDynamic.getInstance().getConfigm()
                    .getPassengerHome_baiduGeoCodeSearchOption() == null)
                return null;
            if (ListUtils.sizeOrZero(ConfigDynamic.getInstance().getConfigm()
                    .getPassengerHome_baiduGeoCodeSearchOption().getraduis()) <= 0)
                return null;
            if (DidaMapManager.getInstance().getMapType() == TYPE.TENCENT) return null;
            return ConfigDynamic.getInstance().getConfigm()
                    .getPassengerHome_baiduGeoCodeSearchOption().getraduis();
        } catch (Exception ignore) {

        }
        return null;
    }

    /**
     * Like updateAoiList, but nothing is posted to aoiListLiveData.
     */
    public final void applyAoiDataList(List<AoiDataEntity> aoiDataList) {
        clearAoiData();
        if (sizeOrZero(aoiDataList) > 0) {
            this.aoiDataList.addAll(aoiDataList);
        }
    }

    /**
     * Public entry: the same as requestRecommendInternal with the cache shortcut allowed.
     */
    public void requestRecommendPoints(LatLng latLng, int loadMoreStatus
            , boolean shouldAdsorb, int business
            , Map<String, String> bundle, boolean isStart, boolean isCarPool
            , StationConfigModel stationConfig, int backStartOrEnd, String pickTimeDate, MapApi2 nSdkClient
            , boolean isIndexPage, CommonAoiConfigModel commonAoiConfig, ConfigRecommendPoint configRecommendPoint, String orderLocId,
                                       String aoiScene, boolean isTouch, boolean singleChoose) {
        requestRecommendInternal(latLng, loadMoreStatus, shouldAdsorb, business, bundle, isStart, isCarPool,
                stationConfig, backStartOrEnd, pickTimeDate, nSdkClient, isIndexPage, commonAoiConfig, configRecommendPoint, orderLocId, aoiScene
                , isTouch, singleChoose, true);
    }

    public void setCityId(int cityId) {
        // Stored as text; queryPoiRecommendations sends "0" while it is empty.
        this.cityId = String.valueOf(cityId);
    }

    public void requestRecommendInternal(LatLng latLng, int loadMoreStatus
            , boolean shouldAdsorb, int business
            , Map<String, String> bundle, boolean isStart, boolean isCarPool
            , StationConfigModel stationConfig, int backStartOrEnd, String pickTimeDate, MapApi2 nSdkClient
            , boolean isIndexPage, CommonAoiConfigModel commonAoiConfig, ConfigRecommendPoint configRecommendPoint, String orderLocId,
                                         String aoiScene, boolean isTouch, boolean singleChoose, boolean allowCacheHit) {
        // A null point returns before anything is reset, so earlier requests stay current.
        if (latLng == null) return;
        resetRequests();
        // Opened after resetRequests, so this is the id that later callbacks are checked against.
        long request = requestTracker.beginRequest();
        MapTrace.log(this, "recommend.start", "request=" + request
                + " target=" + MapTrace.describeLatLng(latLng)
                + " userTrigger=" + loadMoreStatus
                + " firstAdsorption=" + shouldAdsorb
                + " business=" + business
                + " touched=" + isTouch
                + " page=" + pickTimeDate
                + " allowCache=" + allowCacheHit);
        // A cache hit has already emitted a result, so no AOI lookup or network request starts.
        if (allowCacheHit
                && tryUseCachedAdsorption(latLng, business, isStart, request)) {
            return;
        }
        // Cached points are kept in common AOI mode or while showEntity is set; otherwise they are
        // dropped before the new load.
        if (!isCommonAoiMode() && !showEntity) {
            recommendPoints.clear();
        }
        this.commonAoiConfig = commonAoiConfig;
        StringIntCache.INSTANCE.clear();
        this.stationConfig = stationConfig;
        requestAoiLookup(isIndexPage, latLng, orderLocId, aoiScene, isTouch, isStart, singleChoose);
        // backStartOrEnd becomes the businessType that decides, in buildStationGroups, whether
        // groups are published as a StationRecommendResult (value 1). business is passed twice,
        // and its second copy is the fallback business for common data in handleStationRecommend.
        fetchRecommendPoints(latLng, loadMoreStatus, shouldAdsorb, business, bundle, isStart, isCarPool
                , stationConfig, nSdkClient, backStartOrEnd, business, pickTimeDate, isIndexPage,
                commonAoiConfig, configRecommendPoint, orderLocId, request);
    }

    public void updateLastPoiInfo(List<AoiDataEntity> aoiDataList) {
        if (isCommonAoiMode() && sizeOrZero(aoiDataList) > 0
                && aoiDataList.get(0) != null
                && !TextUtils.isEmpty(aoiDataList.get(0).getPoiInfo())) {
            lastPoiInfo = aoiDataList.get(0).getPoiInfo();
        }
    }

    /**
     * Prepares the AI recommend loader, wires its callbacks to this request id and asks the
     * controller for points. Any setup error falls back to custom reverse.
     */
    public final void fetchRecommendPoints(LatLng latLng, int loadMoreStatus
            , boolean shouldAdsorb, int business
            , Map<String, String> bundle, boolean isStart, boolean isCarPool
            , StationConfigModel stationConfig, MapApi2 nSdkClient, int backStartOrEnd, int from, String pickTimeDate,
                                           boolean isIndexPage, CommonAoiConfigModel commonAoiConfig, ConfigRecommendPoint configRecommendPoint, String orderLocId, long request) {
        if (!requestTracker.isCurrent(request)) return;
        try {
            customReversePoints = null;
            // A new loader is built for each request when recommendEnabled is set or none exists
            // yet, carrying over the previous loader's cached AOI data; otherwise the existing
            // loader is reconfigured.
            if (recommendEnabled || this.aiRecommendPoint == null) {
                AiGetRecommendPoint previous = this.aiRecommendPoint;
                this.aiRecommendPoint = new AiGetRecommendPoint();
                if (previous != null) {
                    this.aiRecommendPoint.cacheAoiData(new ArrayList<>(previous.getCachedAoiData()));
                }
            }
            // Each lambda carries the request id, so the apply and handle methods can drop data
            // that arrives for an older request.
            aiRecommendPoint.configure(loadMoreStatus
                    , shouldAdsorb
                    , bundle
                    , isStart
                    , isCarPool
                    , aoiDataList -> updateAoiListFor(request, aoiDataList)
                    , aiAoiDataEntities -> handleRecommendResponse(request, aiAoiDataEntities)
                    , stationDataList -> handleStationRecommend(request, stationConfig, latLng, backStartOrEnd, from, isStart, nSdkClient, business, stationDataList)
                    , tag -> applyLocationTag(request, tag)
                    , customReversePoints -> applyCustomReversePoints(request, customReversePoints)
                    , pickTimeDate
                    , !isStart
                    , isIndexPage
                    , commonAoiConfig
                    , configRecommendPoint
                    , type -> applyStationStartType(request, type), orderLocId, type -> applyStationEndType(request, type)
                    , source -> applyLocationSource(request, source)
                    , UserManager.getUserRole()
            );
            PoiRequestParam poiRequestParam = new PoiRequestParam(latLng, UserManager.getCid());
            recommendManager.setRecommendPoint(aiRecommendPoint);
            recommendManager.requestRecommend(poiRequestParam, new RecommendListener() {
                @Override
                public void onRecommendResult(@Nullable List<DDRecommendPointEntity> entities, boolean shouldAdsorb, int strategecy) {
                    MapTrace.log(MapSelectPointFragmentViewModel.this, "recommend.response", "request="
                            + request + " strategy=" + strategecy);
                    if (!requestTracker.isCurrent(request)) return;
                    notifyLoading();
                    // A non-empty list is dispatched with the listener's adsorption flag and
                    // strategy. An empty or null list falls back to the custom reverse service.
                    if (sizeOrZero(entities) > 0) {
                        dispatchRecommendPoints(entities, shouldAdsorb, strategecy, latLng, null, request);
                    } else {
                        requestCustomReverse(latLng, business, nSdkClient, request);
                    }
                }

                @Override
                public void onPreRecommendReady(@Nullable List<DDRecommendPointEntity> entities, int strategecy) {
                    MapTrace.log(MapSelectPointFragmentViewModel.this, "recommend.failure", "request="
                            + request + " strategy=" + strategecy);
                    if (!requestTracker.isCurrent(request)) return;
                    notifyLoading();
                    requestCustomReverse(latLng, business, nSdkClient, request);
                }

            });
        } catch (Exception e) {
            requestCustomReverse(latLng, business, nSdkClient, request);
        }
    }

    public boolean isRecommendMode() {
        return recommendEnabled;
    }

    /**
     * Keeps the tracker's enabled state equal to this flag.
     */
    public void setRecommendEnabled(boolean enabled) {
        recommendEnabled = enabled;
        requestTracker.setEnabled(enabled);
    }

    public MutableLiveData<ResultGatherTpl<Map<String, List<MapPointEntity>>, MapPointEntity>> getStationResultLiveData() {
        return stationResultLiveData;
    }

    public final void notifyLoading() {
        // Loading is signalled only while the map feature flag is enabled.
        if (MapFeatureFlags.INSTANCE.isEnabled()) {
            loadingLiveData.postValue(true);
        }
    }

    public MutableLiveData<List<AoiDataEntity>> getAoiListLiveData() {
        return aoiListLiveData;
    }

    public void setShowEntity(boolean showEntity) {
        this.showEntity = showEntity;
    }

    public int getStationStartType() {
        return stationStartType;
    }

    public void setStationStartType(int typeStation) {
        this.stationStartType = typeStation;
    }


    /**
     * Splits each station's points into start or end candidates according to isStart, removes
     * duplicates, chooses a selection and publishes. When no station has any point left, it falls
     * back to custom reverse.
     */
    public final void buildStationGroups(Map<String, ? extends List<? extends MapPointEntity>> stationDataList,
                                         StationConfigModel stationConfig,
                                         LatLng latLng,
                                         MapPointEntity recommendPoint,
                                         int businessType, int business, boolean isStart, MapApi2 nSdkClient, long request) {
        if (!requestTracker.isCurrent(request)) return;
        try {
            if (stationDataList == null || stationDataList.isEmpty())
                return;
            Map<String, List<MapPointEntity>> startPointMap = new HashMap<>();
            for (String station : stationDataList.keySet()) {
                if (TextUtils.isEmpty(station)) continue;
                List<MapPointEntity> mapStartPoint = new ArrayList<>();
                List<MapPointEntity> mapEndPoint = new ArrayList<>();
                for (int i = 0; i < stationDataList.get(station).size(); i++) {
                    MapPointEntity tempStationPoint = stationDataList.get(station).get(i);
                    // Every point is stamped with the current start type before the start and end
                    // checks are made, including points that end up in neither list.
                    tempStationPoint.setStationStartType(this.stationStartType);
                    if (tempStationPoint.isStationStart()) {
                        mapStartPoint.add(tempStationPoint);
                    }
                    if (tempStationPoint.isStationEnd()) {
                        mapEndPoint.add(tempStationPoint);
                    }
                }
                startPointMap.put(station, isStart ? mapStartPoint : mapEndPoint);
            }
            Map<String, List<MapPointEntity>> mapStartPointNew = new HashMap<>();
            for (String mapStationKey : startPointMap
                    .keySet()) {
                if (TextUtils.isEmpty(mapStationKey)) continue;
                // 去掉后面还有相同经纬度和uid的重复点
                List<MapPointEntity> mapStartPointRepeat = new ArrayList<>();
                for (int i = 0; i < startPointMap.get(
                                mapStationKey)
                        .size(); i++) {
                    // A point is dropped when a later point has the same non-empty longitude,
                    // latitude and uid strings, so the last of each duplicate group survives.
                    // Example: [A, B, A'] with A' matching A gives [B, A'].
                    if (startPointMap.get(mapStationKey).get(i) == null) continue;
                    boolean isRepeat = false;
                    for (int j = i + 1; j < startPointMap.get(mapStationKey).size(); j++) {
                        if (startPointMap.get(mapStationKey).get(j) != null
                                && !TextUtils.isEmpty(startPointMap.get(mapStationKey).get(i).getLongitude())
                                && !TextUtils.isEmpty(startPointMap.get(mapStationKey).get(i).getLatitude())
                                && !TextUtils.isEmpty(startPointMap.get(mapStationKey).get(j).getLongitude())
                                && !TextUtils.isEmpty(startPointMap.get(mapStationKey).get(j).getLatitude())
                                && TextUtils.equals(startPointMap.get(mapStationKey).get(i).getLongitude(),
                                startPointMap.get(mapStationKey).get(j).getLongitude())
                                && TextUtils.equals(startPointMap.get(mapStationKey).get(i).getLatitude(),
                                startPointMap.get(mapStationKey).get(j).getLatitude())
                                && !TextUtils.isEmpty(startPointMap.get(mapStationKey).get(i).getUid())
                                && !TextUtils.isEmpty(startPointMap.get(mapStationKey).get(j).getUid())
                                && TextUtils.equals(
                                startPointMap.get(mapStationKey).get(i).getUid(),
                                startPointMap.get(mapStationKey).get(j).getUid())
                        ) {
                            isRepeat = true;
                            break;
                        }
                    }
                    if (!isRepeat) {
                        mapStartPointRepeat.add(startPointMap.get(mapStationKey).get(i));
                    }


                }
                mapStartPointNew.put(mapStationKey, mapStartPointRepeat);
            }

            ArrayList<MapPointEntity> mapPointEntities = new ArrayList<>();
            MapPointEntity selectMapPoint = null;
            // With choseSecondPart, only the station whose name equals userChoseName contributes,
            // with all its points. The selection is taken from that station's points and is
            // replaced below when recommendPoint is given.
            if (stationConfig.choseSecondPart) {
                for (String station : mapStartPointNew.keySet()) {
                    if (TextUtils.isEmpty(station)) continue;
                    if (mapStartPointNew.get(
                            station) != null &&
                            station.equals(stationConfig.userChoseName)) {
                        mapPointEntities.addAll(mapStartPointNew.get(station));
                        for (MapPointEntity mapPointEntity : mapStartPointNew.get(station)) {
                            if (mapPointEntity == null) continue;
                            if (recommendPoint != null
                                    && !TextUtils.isEmpty(recommendPoint
                                    .getLongitude())
                                    && !TextUtils.isEmpty(recommendPoint
                                    .getLatitude())
                                    &&
                                    !TextUtils
                                            .isEmpty(mapPointEntity.getLongitude())
                                    && !TextUtils.isEmpty(mapPointEntity.getLatitude())
                                    &&
                                    recommendPoint.getLongitude()
                                            .equals(mapPointEntity.getLongitude())
                                    && recommendPoint.getLatitude()
                                    .equals(mapPointEntity.getLatitude())) {
                                if (selectMapPoint == null) {
                                    selectMapPoint = mapPointEntity;
                                }
                                break;
                            }
                            if (selectMapPoint == null) {
                                selectMapPoint = mapStartPointNew.get(station).get(0);
                            }
                        }
                    }
                }
            } else {
                // Otherwise each station contributes its first point. The selection starts from
                // the station named in userChoseName, and then the station point nearest to latLng
                // replaces it.
                for (String station : mapStartPointNew.keySet()) {
                    if (mapStartPointNew.get(
                            station)
                            != null && sizeOrZero(mapStartPointNew.get(
                            station))
                            > 0 && mapStartPointNew.get(
                            station).get(0)
                            != null) {
                        if (!TextUtils
                                .isEmpty(stationConfig.userChoseName) && stationConfig
                                .userChoseName
                                .contains(station)) {
                            selectMapPoint = mapStartPointNew.get(
                                    station).get(0);
                        }
                        if (selectMapPoint == null) {
                            selectMapPoint = mapStartPointNew.get(station).get(0);
                        }
                        mapPointEntities.add(mapStartPointNew.get(station).get(0));
                    }
                }
                MapPointEntity mapPointEntity = findNearestStationPoint(mapPointEntities, latLng);
                if (mapPointEntity != null) selectMapPoint = mapPointEntity;
            }
            boolean isNeedRequest = true;
            // Each non-empty station stamps its name on its points as the virtual address; a
            // fallback request is needed only when no station has any point.
            for (String station : mapStartPointNew.keySet()) {
                if (!TextUtils.isEmpty(station)
                        && sizeOrZero(mapStartPointNew.get(station)) > 0) {
                    for (MapPointEntity entity : mapStartPointNew.get(station)) {
                        if (entity == null) continue;
                        entity.setStationVirtualAddress(station);
                    }
                    isNeedRequest = false;
                }
            }

            if (isNeedRequest) {
                // In common AOI mode the cached points are dropped before the fallback.
                if (isCommonAoiMode()) {
                    recommendPoints.clear();
                }
                requestCustomReverse(latLng, business, nSdkClient, request);
                return;
            }
            if (recommendPoint != null) {
                // A given recommendPoint replaces the selection computed above.
                selectMapPoint = recommendPoint;
            }

            // businessType 1 publishes a StationRecommendResult carrying the groups. Any other
            // type publishes a plain tuple and also posts the groups with the selection to
            // stationResultLiveData.
            if (businessType == 1 && !ListUtils.isEmpty(mapPointEntities)) {
                publishRecommendResult(mapPointEntities, true, 1, latLng, selectMapPoint, mapStartPointNew, request);
            } else {
                dispatchMapPoints(mapPointEntities, true, 1, latLng, selectMapPoint, request);
                if (request == 0) {
                    stationResultLiveData.postValue(new ResultGatherTpl<>(mapStartPointNew, selectMapPoint));
                } else {
                    MapPointEntity finalPoint = selectMapPoint;
                    requestTracker.post(request,
                            () -> postStationResult(mapStartPointNew, finalPoint));
                }
            }
        } catch (Exception e) {
            // Any exception while grouping falls back to custom reverse for the same request.
            requestCustomReverse(latLng, business, nSdkClient, request);
        }
    }

    /**
     * Loader callbacks store their value only while the request is current; the null return serves
     * as the Unit result.
     */
    private Unit applyCustomReversePoints(long request, List customReversePoints) {
        if (!requestTracker.isCurrent(request)) {
            return null;
        }
        this.customReversePoints = customReversePoints;
        return null;
    }

    private Unit applyStationStartType(long request, Integer type) {
        if (!requestTracker.isCurrent(request)) {
            return null;
        }
        stationStartType = type;
        return null;
    }

    private Unit applyStationEndType(long request, Integer type) {
        if (!requestTracker.isCurrent(request)) {
            return null;
        }
        stationEndType = type;
        return null;
    }

    private Unit applyLocationSource(long request, String source) {
        if (!requestTracker.isCurrent(request)) {
            return null;
        }
        locationSource = source;
        return null;
    }

    /**
     * Forbidden areas from the loader; applyForbiddenEntities also clears the AOI and station
     * state.
     */
    private Unit updateAoiListFor(long request, List forbiddenEntities) {
        if (!requestTracker.isCurrent(request)) {
            return null;
        }
        applyForbiddenEntities(forbiddenEntities);
        return null;
    }

    /**
     * AOI polygons from the loader. A null list empties the loader's cached AOI data. Otherwise
     * the list goes to updateAoiList, which also posts it, when station data was loaded, or to
     * applyAoiDataList when common data was loaded.
     */
    private Unit handleRecommendResponse(long request, List aiAoiDataEntities) {
        if (!requestTracker.isCurrent(request)) {
            return null;
        }
        AiGetRecommendPoint point = this.aiRecommendPoint;
        if (point == null) {
            return null;
        }
        if (aiAoiDataEntities == null) {
            if (sizeOrZero(point.getCachedAoiData()) > 0) {
                this.aiRecommendPoint.cacheAoiData(new ArrayList<>());
            }
            return null;
        }
        if (point.getStationDataLoaded()) {
            updateAoiList(aiAoiDataEntities);
        } else if (this.aiRecommendPoint.getCommonDataLoaded()) {
            applyAoiDataList(aiAoiDataEntities);
        }
        return null;
    }

    /**
     * Station data from the loader. For station data it replaces stationPointMap and builds groups
     * with no preselected point. For common data it takes the list under locationTag and
     * dispatches its nearest point. Both branches run when both flags are set.
     */
    private Unit handleStationRecommend(long request, StationConfigModel stationConfig, LatLng latLng, int businessType,
                                        int business, boolean isStart, MapApi2 nSdkClient, int fromBusiness,
                                        Map stationDataList) {
        if (!requestTracker.isCurrent(request)) {
            return null;
        }
        if (stationDataList == null) {
            return null;
        }
        AiGetRecommendPoint point = this.aiRecommendPoint;
        if (point == null) {
            return null;
        }
        if (point.getStationDataLoaded()) {
            if (this.stationPointMap != null) {
                this.stationPointMap.clear();
            }
            if (MapUtils.isMapEmpty(stationDataList)) {
                return null;
            }
            this.stationPointMap.putAll(stationDataList);
            buildStationGroups(stationDataList, stationConfig, latLng, null, businessType, business, isStart, nSdkClient, request);
        }
        if (this.aiRecommendPoint.getCommonDataLoaded()) {
            if (this.stationPointMap != null) {
                this.stationPointMap.clear();
            }
            if (MapUtils.isMapEmpty(stationDataList)) {
                return null;
            }
            List<MapPointEntity> taggedPoints = (List<MapPointEntity>) stationDataList.get(locationTag);
            if (sizeOrZero(taggedPoints) <= 0) {
                // No points under the current tag falls back to custom reverse with the fallback
                // business.
                requestCustomReverse(latLng, fromBusiness, nSdkClient, request);
                return null;
            }
            // Example: outside the cached recommend area the radius is 10, and with no point that
            // close the first tagged point is selected. Inside the area the radius is 30, and no
            // match leaves no selection, so adsorption is off.
            MapPointEntity nearestPoint = findNearestPoint(latLng, taggedPoints, isOutsideRecommendArea(latLng) ? 10 : 30);
            MapPointEntity selectPoint = nearestPoint == null && isOutsideRecommendArea(latLng) ? taggedPoints.get(0) : nearestPoint;
            dispatchMapPoints(taggedPoints, selectPoint != null, 1, latLng, selectPoint, request);
            // Stored with cacheAoiData after the dispatch; isOutsideRecommendArea reads it back
            // through getCachedAoiData.
            this.aiRecommendPoint.cacheAoiData(aoiDataList);
        }
        return null;
    }

    private Unit applyLocationTag(long request, String tag) {
        if (!requestTracker.isCurrent(request)) {
            return null;
        }
        this.locationTag = tag;
        return null;
    }

    private void postStationResult(Map start, MapPointEntity selectPoint) {
        // The setters below use setValue, so they must run on the main thread; they are reached
        // through tracker-posted tasks.
        stationResultLiveData.setValue(new ResultGatherTpl<>(start, selectPoint));
    }

    private void postCustomPointResult(ResultGatherTpl point) {
        this.customPointLiveData.setValue(point);
    }

    private void logEvent(String event, String parameter) {
        MapTrace.log(this, event, parameter);
    }

    private void postRecommendResult(Tuple6<List<MapPointEntity>, LatLng, Boolean, List<ForbiddenEntity>, MapPointEntity, List<AoiDataEntity>> result) {
        recommendResultLiveData.setValue(result);
    }

    private void postReverseResult(ResultGatherTpl<PoiInfoWrapper, DDPoiInfo> result) {
        reverseResultLiveData.setValue(result);
    }


    /**
     * Reports a custom reverse hit: the request point, the first point's show name, every uid, and
     * a fromType mapped from business (2 gives 1, 1 gives 2, anything else 0).
     */
    public final void trackCustomReverseEvent(LatLng origLatLng, List<MapPointEntity> customPointList, int business) {
        if (origLatLng == null || customPointList == null || sizeOrZero(customPointList) <= 0)
            return;


        Map<String, Object> map = new HashMap<>();
        if (customPointList.get(0) != null) {
            map.put("lat", origLatLng.getBDLatLng().lat);
            map.put("lng", origLatLng.getBDLatLng().lng);
            if (!TextUtils
                    .isEmpty(customPointList.get(0).getShowName())) {
                map.put("address", customPointList.get(0).getShowName());
            }
        }
        map.put("code", "1");
        map.put("type", 0);
        List<String> idList = new ArrayList<>();
        for (int i = 0; i < customPointList.size(); i++) {
            if (customPointList.get(i) != null) {
                idList.add(customPointList.get(i).getUid());
            }
        }

        map.put("search_list", idList);
        int fromType = 0;
        if (business == 2) {
            fromType = 1;
        } else if (business == 1) {
            fromType = 2;
        }
        map.put("fromType", fromType);
        map.put("geocode_source", "3");
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_reverse_geo_code", map);
    }

    /**
     * Resets the tracker. In recommend mode it also clears the reverse and custom-point results
     * with setValue, so callers must be on the main thread.
     */
    public void resetRequests() {
        requestTracker.invalidate();
        if (recommendEnabled) {
            reverseResultLiveData.setValue(null);
            customPointLiveData.setValue(null);
        }
    }

    /**
     * Reports the distance between the request point and the chosen POI; type is 2 for
     * TYPE.TENCENT maps and 1 otherwise. Nothing is sent without an application context.
     */
    public final void trackSelectPointPosition(float distance, double selectLat
            , double selectLng, double locationLat, double locationLng) {
        if (DiDaApplicationLike.context == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("distance", distance);
        map.put("selectLat", selectLat);
        map.put("selectLng", selectLng);
        map.put("poiLat", locationLat);
        map.put("poiLng", locationLng);
        map.put("type", DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2
                : 1);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_inverse_address_resolution_select_point_position", map);
    }

    /**
     * Only in common AOI mode: true when the selected point lies within 30 of the given point.
     */
    public boolean isSelectedPointNear(MapPointEntity selectPoint, LatLng selfLatlng) {
        return isCommonAoiMode()
                && selectPoint != null
                && selfLatlng != null
                && selectPoint.getLatLng() != null
                && GeoUtils
                .distanceBetween(selfLatlng, selectPoint.getLatLng())
                <= 30;
    }

    public boolean isAoiSelected() {
        return aoiSelected;
    }

    /**
     * Runs a point-in-polygon test against each area that has a polygon, using BD coordinates, and
     * stops at the first hit. Null or empty areas, or a null point, give false.
     */
    public boolean isInForbiddenArea(List<? extends ForbiddenEntity> forbiddenEntities, LatLng latLng) {
        boolean isInForbiddenArea = false;
        if (forbiddenEntities != null && forbiddenEntities.size() > 0 && latLng != null) {
            for (int i = 0; i < forbiddenEntities.size(); i++) {
                if (forbiddenEntities.get(i) != null && forbiddenEntities.get(i).getAreaPoint() != null) {
                    isInForbiddenArea = app.geo.GeoUtils.isPointInPolygon(forbiddenEntities.get(i).getAreaPoint(), latLng.getBDLatLng());
                }
                if (isInForbiddenArea) {
                    break;
                }
            }
            return isInForbiddenArea;
        }
        return false;

    }

    /**
     * Checks each non-null point against every area with a polygon and returns false as soon as a
     * point lies in none. A null or empty point list, or any exception, gives false.
     */
    public boolean areAllPointsForbidden(List<? extends ForbiddenEntity> blackEntities, List<? extends MapPointEntity> points) {
        if (points == null || points.size() <= 0) return false;
        boolean isInForbiddenArea = false;
        try {
            for (int i = 0; i < points.size(); i++) {
                if (points.get(i) != null) {
                    for (int j = 0; j < blackEntities.size(); j++) {
                        LatLng latLng = points.get(i).getDDLatLng();
                        if (blackEntities.get(j) != null && blackEntities.get(j).getAreaPoint() != null && latLng != null) {
                            isInForbiddenArea = app.geo.GeoUtils.isPointInPolygon(blackEntities.get(j).getAreaPoint(), latLng);
                            if (isInForbiddenArea) break;
                        }
                    }
                }
                if (!isInForbiddenArea) {
                    return false;

                }
            }
            return true;
        } catch (Exception e) {

        }
        return false;

    }

    /**
     * True in common AOI mode when the first AOI's poi info equals the one recorded by
     * updateLastPoiInfo.
     */
    public boolean isSamePoiAsLast(List<AoiDataEntity> aoiDataList) {
        return isCommonAoiMode() && !TextUtils.isEmpty(lastPoiInfo)
                && sizeOrZero(aoiDataList) > 0
                && aoiDataList.get(0) != null
                &&
                !TextUtils.isEmpty(aoiDataList.get(0).getPoiInfo())
                && lastPoiInfo.equals(aoiDataList.get(0).getPoiInfo());
    }

    public boolean isRequestAllowed() {
        return true;
    }

    /**
     * Emits the first custom reverse point as poi type 4 with the current tag and reports it.
     * customReversePoints is then cleared so the point is not emitted twice. Returns false when
     * there is no point or on an exception.
     */
    public final boolean emitCustomReverseResult(LatLng locationLatLng, int business, long request) {
        try {
            if (ListUtils.sizeOrZero(customReversePoints) > 0 && customReversePoints.get(0) != null) {
                customReversePoints.get(0).setPoiType(4);
                customReversePoints.get(0).setLocationTag(locationTag);
                MapTrace.log(this, "reverse.custom.result", "request=" + request
                        + " point=" + MapTrace.describeMapPoint(customReversePoints.get(0))
                        + " target=" + MapTrace.describeLatLng(locationLatLng));
                ResultGatherTpl<MapPointEntity, LatLng> result = new ResultGatherTpl<>(customReversePoints.get(0), locationLatLng);
                if (request == 0) {
                    customPointLiveData.postValue(result);
                } else {
                    requestTracker.post(request, () -> postCustomPointResult(result));
                }
                trackCustomReverseEvent(locationLatLng, customReversePoints, business);
                customReversePoints = null;
                return true;
            }
        } catch (Exception ignore) {

        }
        return false;
    }

    public final MutableLiveData<Boolean> showSearchListData = new MutableLiveData<>();

    /**
     * Emits when the page should show the search list card.
     */
    public MutableLiveData<Boolean> getShowSearchListData() {
        return showSearchListData;
    }

    /**
     * Tracking type: 2 in common AOI mode, 1 otherwise.
     */
    public int getTrackType() {
        return isCommonAoiMode() ? 2 : 1;
    }

    /**
     * Category of the first AOI of the current result, "" without one.
     */
    public String getAoiCategory() {
        return aoiDataList.isEmpty() || aoiDataList.get(0) == null ? "" : aoiDataList.get(0).getCategory();
    }

    public void clearRecommendSelection() {
        aoiSelected = false;
    }

    public void submitSelection() {
        aoiSelected = true;
    }

    /**
     * An AOI is a ForbiddenEntity with an area, so the same polygon test applies.
     */
    public boolean isInArea(List<? extends ForbiddenEntity> areas, LatLng latLng) {
        return isInForbiddenArea(areas, latLng);
    }

    /**
     * True when at least one of the points lies inside one of the AOIs.
     */
    public boolean hasAoiPoints(List<AoiDataEntity> aoiList, List<MapPointEntity> points) {
        if (points == null) {
            return false;
        }
        for (MapPointEntity point : points) {
            if (point != null && point.getLatLng() != null && isInForbiddenArea(aoiList, point.getLatLng())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Recommend request for a point chosen by the host page (no adsorption, no cache).
     */
    public void requestPoiSelect(boolean isIndexPage, LatLng latLng, String pointUid, String orderLocId, boolean trackDoTouch,
            boolean isStart, boolean singleChoose) {
        // Uses business 1, an empty station config and no map client, with backStartOrEnd 2 for a
        // start point and 3 for an end point.
        requestRecommendInternal(latLng, 0, false, 1, new HashMap<>(), isStart, false, new StationConfigModel(),
                isStart ? 2 : 3, "", null, isIndexPage, commonAoiConfig, null, orderLocId, "", trackDoTouch, singleChoose, false);
    }

    /**
     * Recommend request around a map position that was not adsorbed; a cached adsorption may be used.
     */
    public void requestNearbyPoints(LatLng latLng, int business, MapApi2 map) {
        // Always treated as a start point, with backStartOrEnd 1 and the current commonAoiConfig.
        requestRecommendInternal(latLng, 0, true, business, new HashMap<>(), true, false, new StationConfigModel(),
                1, "", map, false, commonAoiConfig, null, "", "", false, false, true);
    }
}
