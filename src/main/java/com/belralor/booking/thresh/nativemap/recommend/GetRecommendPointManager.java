/*
 * Answers a map point-picking request with recommended pickup or drop-off points, and falls back
 * to reverse geocoding when no recommendation can be used. getRecommendPoint parses a loosely
 * typed parameter map and passes it to getRecommendPointForRestructure. That method configures an
 * AiGetRecommendPoint whose callbacks write forbidden areas, AOI areas, station data, kind and
 * custom reverse lists back into this singleton's fields. Recommendation lists go through
 * onGetRecommendSuccess, while fallbacks go through reverseLatLng, which tries a server reverse
 * list first and then the geocoder with each configured recall radius in turn. Results reach the
 * caller through sendRecommendResult, which serialises the points, station areas and selected
 * point into one payload for the callback stored by the latest request. Per-request fields are
 * reset when each request starts, while mCacheRecommend, lastAoiInfo and cityId carry over between
 * requests.
 */
package com.belralor.booking.thresh.nativemap.recommend;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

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
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity;
import com.evterix.didamap.map.poi.entity.PointType;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.MapUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.recommendedpoint.AiGetRecommendPoint;
import com.belralor.booking.communal.recommendedpoint.RecommendPointLoader;
import com.belralor.booking.communal.viewmodel.MapSelectPointService;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.entity.SiWeiAoiDataEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.http.ApiThrottle;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.map.entity.AoiDataEntity;
import com.belralor.booking.map.entity.ForbiddenEntity;
import com.belralor.booking.map.entity.ReversePoints;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.AddressDescriptionTypeUtil;
import com.belralor.booking.util.BridgeParamsParseUtils;
import com.belralor.booking.util.DiDaGeoCoder;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MapCoordinateUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import callback.ResultCallback;

import app.map.api.MapApi2;

import manager.DidaMapManager;

import mark.MarkState;

import app.poi.PoiRequestController;
import app.poi.PoiRequestParam;
import app.poi.RecommendListener;
import app.poi.RecommendStrategy;

import app.report.AppLogger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import okhttp3.Request;
import okhttp3.Response;

public class GetRecommendPointManager {
    /**
     * Fallback name and address for a reverse-geocoded point when the geocoder returns no POI, or
     * returns one whose name or address is empty.
     */
    private static final String DEFAULT_ADDRESS = "当前位置";
    private static final String TAG = "GetRecommendPointManager";
    /**
     * Created on the first request and reused afterwards. Its configure callbacks write several
     * fields below, and onGetRecommendSuccess reads its ratio map.
     */
    private AiGetRecommendPoint aiGetRecommendPoint;
    private String aoiCategory;
    private CommonAoiConfigModel commonAoiConfigModel;
    private int commonTest;
    /**
     * Overwritten only when a request carries a non-empty cityId, so the last known value survives
     * requests that omit it. The AOI-kind query sends "0" while it is empty.
     */
    String cityId;
    /**
     * Set through the onCurrentKind callback. It is the default location tag for result points and
     * the key into station data on the common-AOI path.
     */
    String currentKind;
    /**
     * The poiInfo of the first AOI, stored when a result was handled under the common AOI type.
     * isNo compares the next request's AOI against it.
     */
    private String lastAoiInfo;
    private List<ForbiddenEntity> mCacheForBidden;
    /**
     * Ratio map taken from aiGetRecommendPoint on every handled recommendation, and cleared
     * together with the station caches.
     */
    private HashMap<String, String> mPercentMark;
    /**
     * Position of the selected area among the non-empty station areas, sent as currentAreaIndex.
     * It is reset to 0 at the start of each request.
     */
    private int pendingCurrentAreaIndex;
    /**
     * Deduplicated station areas of the station result being sent. While set, sendRecommendResult
     * prefers them over mCacheStationRecommend; handStationData clears them right after sending.
     */
    private Map<String, List<MapPointEntity>> pendingStationMap;
    private MapPointEntity pendingStationSelect;
    /**
     * Custom reverse points, set either by the AI callback or by the server reverse call.
     * isPostCustomReverse consumes the list once and then nulls it.
     */
    private List<MapPointEntity> reverseList;
    /**
     * Created on the first queryAoiThenFinish call and reused afterwards.
     */
    RecommendStrategy mGetTencentRecommendByAoi = null;
    /**
     * Replaced on every getRecommendPoint call and read whenever a result is sent, so each payload
     * goes to whichever callback was stored last. volatile makes the replaced reference visible
     * across threads.
     */
    private volatile ResultCallback currentCallback = null;
    final MapSelectPointService mNetService = RxNetClient.getInstance().create(MapSelectPointService.class);
    private final PoiRequestController mPoiManager = new PoiRequestController();
    /**
     * Last recommendation list with strategy type 1 or 2. Its first element decides
     * isShowCommonAoiType and supplies the comparison point in appendNearbyName.
     */
    final List<MapPointEntity> mCacheRecommend = new ArrayList();
    /**
     * LinkedHashMap keeps areas in insertion order. That order fixes the order of funcAreas in the
     * payload, and therefore what currentAreaIndex points to.
     */
    private final Map<String, List<MapPointEntity>> mCacheStationRecommend = new LinkedHashMap();
    /**
     * AOI areas from the latest AOI callback. Its first entry provides the payload's areaName and
     * the value stored in lastAoiInfo.
     */
    private final List<AoiDataEntity> mCacheAoiData = new ArrayList();
    /**
     * Station start type from onStationType. It is stamped on result points and sent as
     * localStationType.
     */
    private int typeStation = 0;
    /**
     * Set once a station result has been sent, so later onGetRecommendSuccess calls in the same
     * request send no second recommendation payload. It is reset per request. The reverse-geocode
     * and custom-reverse paths do not check it.
     */
    private boolean stationResultSent = false;

    /**
     * INSTANCE is built when InstanceHolder is first initialised, and JVM class initialisation
     * runs once. All callers therefore share one manager and its caches.
     */
    public static class InstanceHolder {
        public static final GetRecommendPointManager INSTANCE = new GetRecommendPointManager();

        public static GetRecommendPointManager getInstance() {
            return INSTANCE;
        }
    }

    private GetRecommendPointManager() {
    }

    /**
     * Returns null for a null or empty input; otherwise it converts each non-null entry. Entries
     * whose point type is not TYPE_RECOMMEND_POINT become null elements of the returned list.
     */
    private List<MapPointEntity> changeRecommendPointToMapEntity(List<DDRecommendPointEntity> list) {
        if (ListUtils.sizeOrZero(list) <= 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        for (DDRecommendPointEntity recommendPointEntity : list) {
            if (recommendPointEntity != null) {
                arrayList.add(ddRecommendToMapPoint(recommendPointEntity));
            }
        }
        return arrayList;
    }

    /**
     * True when no AOI is cached yet, or when latLng lies outside every cached AOI polygon,
     * meaning the position is entering an area rather than moving within one. onStationData uses
     * it to choose a snap distance of 10 instead of 30, and to fall back to the first point.
     */
    private boolean checkFirstEnterAoi(LatLng latLng) {
        AiGetRecommendPoint aiGetRecommendPoint = this.aiGetRecommendPoint;
        if (aiGetRecommendPoint == null || ListUtils.sizeOrZero(aiGetRecommendPoint.getCachedAoiData()) <= 0 || latLng == null) {
            return true;
        }
        return true ^ isMarkInRange(this.aiGetRecommendPoint.getCachedAoiData(), latLng);
    }

    /**
     * True only when the list is non-empty, index is inside it and the entry at index is non-null;
     * a null list gives false.
     */
    final boolean checkItem(List<Integer> list, int index) {
        return ListUtils.sizeOrZero(list) > 0 && index < ListUtils.sizeOrZero(list) && list.get(index) != null;
    }

    private void clearCacheAoiData() {
        this.mCacheAoiData.clear();
    }

    /**
     * Builds the single point sent for a reverse-geocode result. A null poiInfo becomes a
     * placeholder named DEFAULT_ADDRESS, located at the wrapper's request position, or at latLng
     * when the wrapper has none. A non-null POI gets DEFAULT_ADDRESS only in its empty fields.
     */
    private MapPointEntity convertReverseToMapPoint(PoiInfoWrapper poiInfoWrapper, DDPoiInfo poiInfo, @Nullable LatLng latLng) {
        MapPointEntity mapPointEntity = new MapPointEntity();
        if (poiInfo == null) {
            poiInfo = new DDPoiInfo();
            poiInfo.address = DEFAULT_ADDRESS;
            poiInfo.name = DEFAULT_ADDRESS;
            if (poiInfoWrapper != null && poiInfoWrapper.requestLatLng != null) {
                poiInfo.location = poiInfoWrapper.requestLatLng;
            } else {
                poiInfo.location = latLng;
            }
        } else {
            if (TextUtils.isEmpty(poiInfo.address)) {
                poiInfo.address = DEFAULT_ADDRESS;
            }
            if (TextUtils.isEmpty(poiInfo.name)) {
                poiInfo.name = DEFAULT_ADDRESS;
            }
        }
        mapPointEntity.setAddressDescribtionType(AddressDescriptionTypeUtil.INSTANCE.getType(poiInfo.getName()));
        mapPointEntity.setPoiToTargetDistance(poiInfo.getDistance());
        mapPointEntity.setPoiInfo(poiInfo, poiInfo.getCityCode());
        mapPointEntity.setStationStartType(this.typeStation);
        // Point type 2 marks an origin of TYPE.TENCENT and 3 marks any other origin. The wrapper's
        // request position wins over latLng, and with neither the type stays unset.
        if (poiInfoWrapper != null && poiInfoWrapper.requestLatLng != null) {
            mapPointEntity.setPoiType(TYPE.TENCENT != poiInfoWrapper.requestLatLng.origin ? 3 : 2);
        } else if (latLng != null) {
            mapPointEntity.setPoiType(TYPE.TENCENT != latLng.origin ? 3 : 2);
        }
        // Coordinates come from the wrapper's recommended position when there is one. Otherwise
        // latLng's BD coordinates fill them, but only if setPoiInfo left the latitude or longitude
        // empty.
        if (poiInfoWrapper != null && poiInfoWrapper.recommendLatLng != null) {
            mapPointEntity.setLongitude(String.valueOf(poiInfoWrapper.recommendLatLng.lng));
            mapPointEntity.setLatitude(String.valueOf(poiInfoWrapper.recommendLatLng.lat));
        } else if ((TextUtils.isEmpty(mapPointEntity.getLatitude()) || TextUtils.isEmpty(mapPointEntity.getLongitude())) && latLng != null && latLng.getBDLatLng() != null) {
            mapPointEntity.setLongitude(String.valueOf(latLng.getBDLatLng().lng));
            mapPointEntity.setLatitude(String.valueOf(latLng.getBDLatLng().lat));
        }
        // currentKind is applied first. The wrapper's locationTag therefore takes effect only when
        // currentKind is empty and the point carries no tag yet.
        if (!TextUtils.isEmpty(this.currentKind) && TextUtils.isEmpty(mapPointEntity.getLocationTag())) {
            mapPointEntity.setLocationTag(this.currentKind);
        }
        if (poiInfoWrapper != null && !TextUtils.isEmpty(poiInfoWrapper.locationTag) && TextUtils.isEmpty(mapPointEntity.getLocationTag())) {
            mapPointEntity.setLocationTag(poiInfoWrapper.locationTag);
        }
        return mapPointEntity;
    }

    /**
     * Maps only TYPE_RECOMMEND_POINT entries and returns null for any other point type.
     * Coordinates are taken in BD form, and tencentPoi is true exactly when poiType is 2.
     */
    private MapPointEntity ddRecommendToMapPoint(@NonNull DDRecommendPointEntity recommendPointEntity) {
        if (recommendPointEntity.getPointType() == PointType.TYPE_RECOMMEND_POINT) {
            MapPointEntity mapPointEntity = new MapPointEntity();
            mapPointEntity.setLong_address(recommendPointEntity.getLongAddress());
            mapPointEntity.setTencentPoi(2 == recommendPointEntity.getPoiType());
            mapPointEntity.setPoiType(recommendPointEntity.getPoiType());
            mapPointEntity.setLong_address(recommendPointEntity.getLongAddress());
            mapPointEntity.setShort_address(recommendPointEntity.getShortAddress());
            mapPointEntity.setUid(!TextUtils.isEmpty(recommendPointEntity.getUid()) ? recommendPointEntity.getUid() : "");
            if (recommendPointEntity.getLatLng() != null) {
                mapPointEntity.setLatitude(String.valueOf(recommendPointEntity.getLatLng().getBDLatLng().getBD().lat));
                mapPointEntity.setLongitude(String.valueOf(recommendPointEntity.getLatLng().getBDLatLng().getBD().lng));
            }
            ProvinceCityEntity provinceCityEntity = new ProvinceCityEntity();
            String cityName = recommendPointEntity.getCityName();
            provinceCityEntity.setBaidu_city_id(recommendPointEntity.getBdCityId());
            // A trailing 市 is removed from the city name, so "XY市" is stored as "XY". A null or
            // empty name is kept as it is.
            if (!StringUtil.isEmpty(cityName) && cityName.endsWith("市")) {
                cityName = cityName.substring(0, cityName.length() - 1);
            }
            mapPointEntity.setHitNum(recommendPointEntity.getHitNum());
            mapPointEntity.setDistance(recommendPointEntity.getDistance());
            mapPointEntity.setScore(recommendPointEntity.getScore());
            provinceCityEntity.setCityName(cityName);
            mapPointEntity.setCity(provinceCityEntity);
            mapPointEntity.setRecommend_reason(recommendPointEntity.getRecommendReason());
            mapPointEntity.setRecommend_tag(recommendPointEntity.getRecommendTag());
            return mapPointEntity;
        }
        return null;
    }

    /**
     * Returns the point of the list nearest to latLng if it is no farther than nearestDistance,
     * else null. The list is copied before sorting, so the caller's order is kept. Example with
     * nearestDistance 10: a nearest point at 8 is returned, a nearest point at 12 gives null, and
     * a negative distance from GeoUtils also gives null.
     */
    private MapPointEntity getAoiNearestPoint(final LatLng latLng, List<MapPointEntity> list, int nearestDistance) {
        if (latLng == null || ListUtils.sizeOrZero(list) <= 0) {
            return null;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(list);
        Collections.sort(arrayList, new Comparator<MapPointEntity>() {
            @Override
            public int compare(MapPointEntity first, MapPointEntity second) {
                if (first == null || second == null) {
                    return 0;
                }
                double firstDistance = GeoUtils.distanceBetween(first.getLatLng(), latLng.getBDLatLng().getBD());
                double secondDistance = GeoUtils.distanceBetween(second.getLatLng(), latLng.getBDLatLng().getBD());
                // A negative distance on either side makes the pair compare as equal.
                if (firstDistance < 0.0d || secondDistance < 0.0d) {
                    return 0;
                }
                return (firstDistance - secondDistance) > 0.0d ? 1 : -1;
            }
        });
        if (arrayList.get(0) == null) {
            return null;
        }
        double distance = GeoUtils.distanceBetween(((MapPointEntity) arrayList.get(0)).getLatLng(), latLng.getBDLatLng().getBD());
        if (distance < 0.0d || distance > nearestDistance) {
            return null;
        }
        return (MapPointEntity) arrayList.get(0);
    }

    public static GetRecommendPointManager getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Returns the candidate nearest to latLng by sorting a copy with compareByDistance. It returns
     * null when the list is empty, latLng is null or the sorted head is null.
     */
    private MapPointEntity getMapPointEntityByCollectionSort(ArrayList<MapPointEntity> arrayList, final LatLng latLng) {
        MapPointEntity mapPointEntity;
        if (ListUtils.sizeOrZero(arrayList) <= 0 || latLng == null) {
            return null;
        }
        ArrayList<MapPointEntity> sortedList = new ArrayList<>();
        sortedList.addAll(arrayList);
        Collections.sort(sortedList, (first, second) -> compareByDistance(latLng, first, second));
        if (ListUtils.sizeOrZero(sortedList) <= 0 || sortedList.get(0) == null) {
            return null;
        }
        mapPointEntity = sortedList.get(0);
        return mapPointEntity;
    }

    /**
     * Recall radii for successive geocoder attempts, read from dynamic config. Returns null when
     * the config or its radius list is missing or empty, when the map type is TYPE.TENCENT, or on
     * any exception. A null list makes reverseLatLng set no radius and never retry.
     */
    private List<Integer> getRecallRadius() {
        try {
            if (ConfigDynamic.getInstance().getConfigm() == null) {
                return null;
            }
            if (ConfigDynamic.getInstance().getConfigm().getPassengerHome_baiduGeoCodeSearchOption() == null || ListUtils.sizeOrZero(ConfigDynamic.getInstance().getConfigm().getPassengerHome_baiduGeoCodeSearchOption().getraduis()) <= 0) {
                return null;
            }
            return DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? null : ConfigDynamic.getInstance().getConfigm().getPassengerHome_baiduGeoCodeSearchOption().getraduis();
        } catch (Exception unused) {
            return null;
        }
    }

    /**
     * Starts one request. It clears per-request station and reverse state, configures the shared
     * AiGetRecommendPoint with callbacks bound to this request, then asks the PoiRequestController
     * for a recommendation. Both the pre-recommend stage and an empty final result call
     * reverseLatLng, so one request can produce a reverse payload and a recommendation payload,
     * each marked with requestSequence.
     */
    private void getRecommendPointForRestructure(final String requestSequence, final LatLng latLng, int is_user_trigger, boolean firstIsAdsorption, final int fromBusiness, Map<String, String> locationDes, boolean isStart, boolean isCarPool, final StationConfigModel stationConfigModel, MapApi2 mapApi, final int businessType, final int business, final String fromSource, final boolean isIndexPage, CommonAoiConfigModel commonAoiConfigModel, ConfigRecommendPoint configRecommendPoint, String pointUid, int scene, int role) {
        try {
            // The instance is shared between requests, so pending station data or a leftover
            // reverse list from the previous request would otherwise end up in this request's
            // payload.
            this.reverseList = null;
            this.pendingStationMap = null;
            this.pendingStationSelect = null;
            this.pendingCurrentAreaIndex = 0;
            this.stationResultSent = false;
            if (this.aiGetRecommendPoint == null) {
                this.aiGetRecommendPoint = new AiGetRecommendPoint();
            }
            // The lambdas capture this request's station config, latLng and business values. When
            // station data arrives, onStationData runs handStationData with the parameters of the
            // request that configured it.
            this.aiGetRecommendPoint.configure(is_user_trigger, firstIsAdsorption, locationDes, isStart, isCarPool,
                    forbiddenList -> onForbiddenAreas(forbiddenList),
                    aoiList -> onAoiAreas(aoiList),
                    stationData -> onStationData(stationConfigModel, latLng, businessType, business, isStart, mapApi, requestSequence, fromBusiness, stationData),
                    kind -> onCurrentKind(kind),
                    customReverseList -> onReverseList(customReverseList),
                    fromSource, !isStart, isIndexPage, commonAoiConfigModel, configRecommendPoint,
                    stationType -> onStationType(stationType),
                    pointUid,
                    testType -> onCommonTest(testType),
                    category -> onAoiCategory(category),
                    role);
            PoiRequestParam poiRequestParam = new PoiRequestParam(latLng, UserManager.getCid());
            this.mPoiManager.setRecommendPoint(this.aiGetRecommendPoint);
            this.mPoiManager.requestRecommend(poiRequestParam, new RecommendListener() {
                @Override
                public void onPreRecommendReady(@Nullable List<DDRecommendPointEntity> preRecommendPointList, int strategyType) {
                    // The marker state is switched off before either branch sends anything.
                    GetRecommendPointManager.this.setMarkResetOffset();
                    GetRecommendPointManager.this.reverseLatLng(latLng, fromBusiness, mapApi, requestSequence);
                }

                @Override
                public void onRecommendResult(@Nullable List<DDRecommendPointEntity> list, boolean needAdsorption, int strategyType) {
                    GetRecommendPointManager.this.setMarkResetOffset();
                    if (ListUtils.sizeOrZero(list) > 0) {
                        GetRecommendPointManager.this.onGetRecommendDDSuccess(list, needAdsorption, strategyType, latLng, null, requestSequence);
                    } else {
                        GetRecommendPointManager.this.reverseLatLng(latLng, fromBusiness, mapApi, requestSequence);
                    }
                }
            });
        } catch (Exception unused) {
            // Any exception while configuring or requesting falls back to reverse geocoding, so
            // the caller still receives a payload.
            reverseLatLng(latLng, fromBusiness, mapApi, requestSequence);
        }
    }

    /**
     * Turns an area-to-points station map into one recommendation. Points are filtered by
     * direction, deduplicated per area and tagged with their area name, and one point is selected.
     * The selected area's index and the area map are staged in the pending fields for
     * sendRecommendResult. If every area is empty, or on any exception, it falls back to
     * reverseLatLng.
     */
    private void handStationData(Map<String, ? extends List<? extends MapPointEntity>> stationDataList, final StationConfigModel stationConfigModel, LatLng latLng, MapPointEntity selectMapPointEntity, int businessType, int fromBusiness, boolean isStart, MapApi2 mapApi, String requestSequence) {
        MapPointEntity selected;
        try {
            if (stationDataList != null && !stationDataList.isEmpty()) {
                Map<String, List<MapPointEntity>> directionMap = new LinkedHashMap<>();
                for (String areaName : stationDataList.keySet()) {
                    if (!TextUtils.isEmpty(areaName)) {
                        ArrayList startList = new ArrayList();
                        ArrayList endList = new ArrayList();
                        // Each point receives the current station type before its start and end
                        // flags are read. A point flagged both ways lands in both lists.
                        for (int i = 0; i < stationDataList.get(areaName).size(); i++) {
                            MapPointEntity point = (MapPointEntity) stationDataList.get(areaName).get(i);
                            point.setStationStartType(this.typeStation);
                            if (point.isStationStart()) {
                                startList.add(point);
                            }
                            if (point.isStationEnd()) {
                                endList.add(point);
                            }
                        }
                        // For an end-point request the end list replaces the start list, so each
                        // area keeps only points for the requested direction.
                        if (!isStart) {
                            startList = endList;
                        }
                        directionMap.put(areaName, startList);
                    }
                }
                // drop points whose coordinates and uid repeat in a later point of the same area
                Map<String, List<MapPointEntity>> stationMap = new LinkedHashMap<>();
                for (String areaName : directionMap.keySet()) {
                    if (!TextUtils.isEmpty(areaName)) {
                        ArrayList uniqueList = new ArrayList();
                        for (int i = 0; i < ((List) directionMap.get(areaName)).size(); i++) {
                            if (((List) directionMap.get(areaName)).get(i) != null) {
                                // Only later points are scanned, so within a group of duplicates
                                // the last occurrence survives. Example: [A, B, A2], where A2
                                // equals A in longitude, latitude and uid, gives [B, A2]. A point
                                // with an empty coordinate or uid never counts as a duplicate.
                                int j = i + 1;
                                boolean duplicated = false;
                                while (true) {
                                    if (j >= ((List) directionMap.get(areaName)).size()) {
                                        break;
                                    } else if (((List) directionMap.get(areaName)).get(j) != null && !TextUtils.isEmpty(((MapPointEntity) ((List) directionMap.get(areaName)).get(i)).getLongitude()) && !TextUtils.isEmpty(((MapPointEntity) ((List) directionMap.get(areaName)).get(i)).getLatitude()) && !TextUtils.isEmpty(((MapPointEntity) ((List) directionMap.get(areaName)).get(j)).getLongitude()) && !TextUtils.isEmpty(((MapPointEntity) ((List) directionMap.get(areaName)).get(j)).getLatitude()) && TextUtils.equals(((MapPointEntity) ((List) directionMap.get(areaName)).get(i)).getLongitude(), ((MapPointEntity) ((List) directionMap.get(areaName)).get(j)).getLongitude()) && TextUtils.equals(((MapPointEntity) ((List) directionMap.get(areaName)).get(i)).getLatitude(), ((MapPointEntity) ((List) directionMap.get(areaName)).get(j)).getLatitude()) && !TextUtils.isEmpty(((MapPointEntity) ((List) directionMap.get(areaName)).get(i)).getUid()) && !TextUtils.isEmpty(((MapPointEntity) ((List) directionMap.get(areaName)).get(j)).getUid()) && TextUtils.equals(((MapPointEntity) ((List) directionMap.get(areaName)).get(i)).getUid(), ((MapPointEntity) ((List) directionMap.get(areaName)).get(j)).getUid())) {
                                        duplicated = true;
                                        break;
                                    } else {
                                        j++;
                                    }
                                }
                                if (!duplicated) {
                                    uniqueList.add(((List) directionMap.get(areaName)).get(i));
                                }
                            }
                        }
                        stationMap.put(areaName, uniqueList);
                    }
                }
                ArrayList<MapPointEntity> candidates = new ArrayList<>();
                MapPointEntity chosen = null;
                // When the user picked an area, the candidates and the selection come only from
                // the area whose name equals userChoseName. If no area matches, chosen stays null
                // until a caller's selection overrides it further down.
                if (stationConfigModel.choseSecondPart) {
                    for (String areaName : stationMap.keySet()) {
                        if (!TextUtils.isEmpty(areaName) && stationMap.get(areaName) != null && areaName.equals(stationConfigModel.userChoseName)) {
                            candidates.addAll(stationMap.get(areaName));
                            Iterator<MapPointEntity> iterator = stationMap.get(areaName).iterator();
                            while (true) {
                                if (!iterator.hasNext()) {
                                    break;
                                }
                                MapPointEntity point = iterator.next();
                                // chosen is set on the first point examined: to that point when
                                // its coordinates equal selectMapPointEntity's, otherwise to the
                                // area's first point. Later iterations never replace it, so a
                                // coordinate match only stops the scan.
                                if (point != null && selectMapPointEntity != null && !TextUtils.isEmpty(selectMapPointEntity.getLongitude()) && !TextUtils.isEmpty(selectMapPointEntity.getLatitude()) && !TextUtils.isEmpty(point.getLongitude()) && !TextUtils.isEmpty(point.getLatitude()) && selectMapPointEntity.getLongitude().equals(point.getLongitude()) && selectMapPointEntity.getLatitude().equals(point.getLatitude())) {
                                    if (chosen == null) {
                                        chosen = point;
                                    }
                                    break;
                                } else if (chosen == null) {
                                    chosen = stationMap.get(areaName).get(0);
                                }
                            }
                        }
                    }
                    selected = chosen;
                } else {
                    // Otherwise each non-empty area contributes its first point. selected starts
                    // as the first area's point and moves to an area whose name userChoseName
                    // contains. It is finally replaced by the candidate nearest latLng whenever
                    // the sort yields one; for example, first points at distances 40 and 15 select
                    // the one at 15.
                    selected = null;
                    for (String areaName : stationMap.keySet()) {
                        if (stationMap.get(areaName) != null && ListUtils.sizeOrZero(stationMap.get(areaName)) > 0 && stationMap.get(areaName).get(0) != null) {
                            if (!TextUtils.isEmpty(stationConfigModel.userChoseName) && stationConfigModel.userChoseName.contains(areaName)) {
                                selected = stationMap.get(areaName).get(0);
                            }
                            if (selected == null) {
                                selected = stationMap.get(areaName).get(0);
                            }
                            candidates.add(stationMap.get(areaName).get(0));
                        }
                    }
                    MapPointEntity mapPointEntityByCollectionSort = getMapPointEntityByCollectionSort(candidates, latLng);
                    if (mapPointEntityByCollectionSort != null) {
                        selected = mapPointEntityByCollectionSort;
                    }
                }
                // Every point is tagged with its area name, which later locates the selected
                // point's area. allEmpty stays true only if every named area is empty.
                boolean allEmpty = true;
                for (String areaName : stationMap.keySet()) {
                    if (!TextUtils.isEmpty(areaName) && ListUtils.sizeOrZero(stationMap.get(areaName)) > 0) {
                        Iterator<MapPointEntity> iterator = stationMap.get(areaName).iterator();
                        while (iterator.hasNext()) {
                            MapPointEntity point = iterator.next();
                            if (point != null) {
                                point.setStationVirtualAddress(areaName);
                            }
                        }
                        allEmpty = false;
                    }
                }
                // With nothing to offer, a cached common-AOI recommendation is dropped so that
                // isShowCommonAoiType turns false, and reverse geocoding produces the result
                // instead.
                if (allEmpty) {
                    if (isShowCommonAoiType()) {
                        this.mCacheRecommend.clear();
                    }
                    reverseLatLng(latLng, fromBusiness, mapApi, requestSequence);
                    return;
                }
                // A selection passed in by the caller overrides both selection rules above.
                if (selectMapPointEntity != null) {
                    selected = selectMapPointEntity;
                }
                String stationVirtualAddress = selected != null ? selected.getStationVirtualAddress() : null;
                // the area of the selected point, else the first non-empty area
                Iterator<Map.Entry<String, List<MapPointEntity>>> entryIterator = stationMap.entrySet().iterator();
                // areaIndex counts only non-empty areas, matching funcAreas in
                // sendRecommendResult, which skips empty areas too. Example: {A: [], B: [p], C:
                // [q]} with the selection in C gives index 1. With no matching area, the first
                // non-empty area is used, here B with index 0.
                int areaIndex = 0;
                int firstIndex = 0;
                List<MapPointEntity> firstList = null;
                List<MapPointEntity> areaList;
                while (true) {
                    if (!entryIterator.hasNext()) {
                        areaIndex = firstIndex;
                        areaList = firstList;
                        break;
                    }
                    Map.Entry<String, List<MapPointEntity>> entry = entryIterator.next();
                    areaList = entry.getValue();
                    if (areaList == null || areaList.isEmpty()) {
                        continue;
                    }
                    if (firstList == null) {
                        firstIndex = areaIndex;
                        firstList = areaList;
                    }
                    if (!TextUtils.isEmpty(stationVirtualAddress) && TextUtils.equals(stationVirtualAddress, entry.getKey())) {
                        break;
                    }
                    areaIndex++;
                }
                if (ListUtils.sizeOrZero(areaList) <= 0) {
                    reverseLatLng(latLng, fromBusiness, mapApi, requestSequence);
                    return;
                }
                // The pending fields must be set before onGetRecommendSuccess, because
                // sendRecommendResult reads them during that call. Afterwards stationResultSent
                // blocks further recommendation payloads, and clearing the pending map makes later
                // payloads use mCacheStationRecommend, which holds the same areas.
                this.pendingCurrentAreaIndex = areaIndex;
                this.pendingStationMap = stationMap;
                this.pendingStationSelect = selected;
                this.mCacheStationRecommend.clear();
                this.mCacheStationRecommend.putAll(stationMap);
                onGetRecommendSuccess(areaList, true, 1, latLng, selected, requestSequence);
                this.stationResultSent = true;
                this.pendingStationMap = null;
                this.pendingStationSelect = null;
                return;
            }
        } catch (Exception unused) {
            reverseLatLng(latLng, fromBusiness, mapApi, requestSequence);
        }
    }

    /**
     * True under the common AOI type when the point lies within 30 of latLng, as measured by
     * GeoUtils.distanceBetween. onGetRecommendSuccess keeps such a selection even inside an
     * unchanged AOI.
     */
    private boolean isCommonDistance(MapPointEntity mapPointEntity, @Nullable LatLng latLng) {
        return isShowCommonAoiType() && mapPointEntity != null && latLng != null && mapPointEntity.getLatLng() != null && GeoUtils.distanceBetween(latLng, mapPointEntity.getLatLng()) <= 30.0d;
    }

    /**
     * Returns true as soon as one entry's polygon contains latLng in BD coordinates. Entries
     * without a polygon are skipped, and a null or empty list or a null latLng gives false.
     */
    public boolean isMarkInRange(List<? extends ForbiddenEntity> list, LatLng latLng) {
        boolean inRange = false;
        if (list == null || list.size() <= 0 || latLng == null) {
            return false;
        }
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) != null && list.get(i).getAreaPoint() != null) {
                inRange = app.geo.GeoUtils.isPointInPolygon(list.get(i).getAreaPoint(), latLng.getBDLatLng());
            }
            if (inRange) {
                return true;
            }
        }
        return inRange;
    }

    /**
     * True only under the common AOI type when the first AOI's poiInfo equals lastAoiInfo, meaning
     * the request is still inside the AOI of the previous result. Any missing value gives false.
     */
    private boolean isNo(List<AoiDataEntity> list) {
        if (!isShowCommonAoiType() || TextUtils.isEmpty(this.lastAoiInfo) || ListUtils.sizeOrZero(list) <= 0 || list.get(0) == null || TextUtils.isEmpty(list.get(0).getPoiInfo())) {
            return false;
        }
        return this.lastAoiInfo.equals(list.get(0).getPoiInfo());
    }

    /**
     * Sends the first custom reverse point as the selection, with point type 4, adsorption on and
     * currentKind as its tag, and logs a tracking event. It then clears reverseList so the list is
     * used only once. Returns false when there is nothing to send or on an exception, and the
     * caller then falls back to the geocoder.
     */
    private boolean isPostCustomReverse(LatLng latLng, int fromBusiness, String requestSequence) {
        try {
            if (ListUtils.sizeOrZero(this.reverseList) > 0 && this.reverseList.get(0) != null) {
                this.reverseList.get(0).setPoiType(4);
                this.reverseList.get(0).setLocationTag(this.currentKind);
                trackerCustomReverse(latLng, this.reverseList, fromBusiness);
                List<MapPointEntity> list = this.reverseList;
                sendRecommendResult(requestSequence, list, true, 4, list.get(0));
                this.reverseList = null;
                return true;
            }
            return false;
        } catch (Exception unused) {
            return false;
        }
    }

    /**
     * The first cached recommendation decides the mode: true only when it exists and reports
     * isCommonAoiType.
     */
    private boolean isShowCommonAoiType() {
        return ListUtils.sizeOrZero(this.mCacheRecommend) > 0 && this.mCacheRecommend.get(0) != null && this.mCacheRecommend.get(0).isCommonAoiType();
    }

    /**
     * Orders two points by their distance to latLng. Null entries and negative distances compare
     * as equal, while equal distances return -1.
     */
    private static int compareByDistance(LatLng latLng, MapPointEntity first, MapPointEntity second) {
        if (first == null || second == null) {
            return 0;
        }
        double firstDistance = GeoUtils.distanceBetween(first.getLatLng(), latLng.getBDLatLng().getBD());
        double secondDistance = GeoUtils.distanceBetween(second.getLatLng(), latLng.getBDLatLng().getBD());
        if (firstDistance < 0.0d || secondDistance < 0.0d) {
            return 0;
        }
        return (firstDistance - secondDistance) <= 0.0d ? -1 : 1;
    }

    /**
     * Central path for list results. It takes the first point as the default selection, fills
     * missing location tags, caches strategy 1 and 2 lists, and lets a common-AOI child name
     * override the selection. It can also drop the selection when the request stays in the last
     * AOI. Nothing is sent for an empty list, or once a station result has gone out for this
     * request.
     */
    private void onGetRecommendSuccess(List<MapPointEntity> recommendPoint, boolean needAdsorption, int strategyType, @Nullable LatLng latLng, @Nullable MapPointEntity selectMapPointEntity, String requestSequence) {
        if (ListUtils.sizeOrZero(recommendPoint) <= 0) {
            return;
        }
        if (selectMapPointEntity == null && recommendPoint != null && ListUtils.sizeOrZero(recommendPoint) >= 1 && recommendPoint.get(0) != null) {
            selectMapPointEntity = recommendPoint.get(0);
        }
        if (!TextUtils.isEmpty(this.currentKind) && recommendPoint != null && ListUtils.sizeOrZero(recommendPoint) > 0) {
            for (MapPointEntity point : recommendPoint) {
                if (point == null) {
                    continue;
                }
                point.setStationStartType(this.typeStation);
                if (TextUtils.isEmpty(point.getLocationTag())) {
                    point.setLocationTag(this.currentKind);
                }
            }
        }
        if (!TextUtils.isEmpty(this.currentKind) && selectMapPointEntity != null && TextUtils.isEmpty(selectMapPointEntity.getLocationTag())) {
            selectMapPointEntity.setLocationTag(this.currentKind);
        }
        // Only strategy types 1 and 2 replace the cache, so the isShowCommonAoiType checks below
        // and a later appendNearbyName see this list. Other strategy types leave the previous list
        // in place.
        if (recommendPoint != null && ListUtils.sizeOrZero(recommendPoint) > 0 && (2 == strategyType || 1 == strategyType)) {
            this.mCacheRecommend.clear();
            this.mCacheRecommend.addAll(recommendPoint);
        }
        CommonAoiConfigModel commonAoiConfigModel = this.commonAoiConfigModel;
        // When the user chose a child name and the list is common-AOI typed, the last point whose
        // secondPoiName equals that name becomes the selection and turns adsorption on.
        if (commonAoiConfigModel != null && !TextUtils.isEmpty(commonAoiConfigModel.getUserChoseChildName()) && recommendPoint != null && ListUtils.sizeOrZero(recommendPoint) > 0 && recommendPoint.get(0) != null && recommendPoint.get(0).isCommonAoiType() && !TextUtils.isEmpty(recommendPoint.get(0).getSecondPoiName())) {
            for (MapPointEntity point : recommendPoint) {
                if (point != null && !TextUtils.isEmpty(point.getSecondPoiName()) && point.getSecondPoiName().equals(this.commonAoiConfigModel.getUserChoseChildName())) {
                    selectMapPointEntity = point;
                    needAdsorption = true;
                }
            }
        }
        AddressDescriptionTypeUtil.INSTANCE.reset();
        this.mPercentMark = this.aiGetRecommendPoint.getRatioByAddress();
        // A selection farther than 30 from latLng is dropped while the AOI is unchanged, so the
        // payload carries no selectPoint. The order matters: isNo must run before setLastAoiInfo
        // so that it compares against the previous AOI rather than the one being stored.
        if (!isCommonDistance(selectMapPointEntity, latLng) && isNo(this.mCacheAoiData)) {
            selectMapPointEntity = null;
        }
        GsonUtil.toJson(recommendPoint);
        setLastAoiInfo(this.mCacheAoiData);
        if (this.stationResultSent) {
            return;
        }
        sendRecommendResult(requestSequence, recommendPoint, needAdsorption, strategyType, selectMapPointEntity);
    }

    /**
     * Lenient int conversion for bridge values. A Number is truncated (3.7 gives 3), a Boolean
     * gives 1 or 0, and a String is parsed ("12" gives 12). Unparsable text such as "1.0", an
     * empty string, null or any other type yields defaultValue.
     */
    private int parseTsInt(Object value, int defaultValue) {
        if (value == null) {
            return defaultValue;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof Boolean) {
            return ((Boolean) value).booleanValue() ? 1 : 0;
        } else if (value instanceof String) {
            String text = (String) value;
            if (!TextUtils.isEmpty(text)) {
                try {
                    return Integer.parseInt(text);
                } catch (Exception unused) {
                    return defaultValue;
                }
            }
            return defaultValue;
        } else {
            return defaultValue;
        }
    }

    /**
     * Flattens a JSON object into a map of text values. Entries with a null key or value, or whose
     * value renders as "null", are skipped; nested objects and numbers are stored as their
     * String.valueOf text. Empty input, or JSON that parses to null, gives an empty map.
     */
    private Map<String, String> parseTsLocationDes(String configRecommendPointJson) {
        Map<String, Object> parsed;
        HashMap<String, String> hashMap = new HashMap<>();
        if (TextUtils.isEmpty(configRecommendPointJson) || (parsed = (Map<String, Object>) GsonUtil.fromJsonType(configRecommendPointJson, new TypeToken<Map<String, Object>>() {
        }.getType())) == null) {
            return hashMap;
        }
        for (Map.Entry<String, Object> entry : parsed.entrySet()) {
            if (entry.getKey() != null && entry.getValue() != null) {
                String valueOf = String.valueOf(entry.getValue());
                if (!TextUtils.isEmpty(valueOf) && !"null".equals(valueOf)) {
                    hashMap.put(entry.getKey(), valueOf);
                }
            }
        }
        return hashMap;
    }

    /**
     * null becomes an empty string, and values that are not strings become their String.valueOf
     * text.
     */
    private String parseTsString(Object value) {
        if (value == null) {
            return "";
        }
        return value instanceof String ? (String) value : String.valueOf(value);
    }

    /**
     * Accepts either key spelling. A Boolean true maps to 1 and false to 2; any other value goes
     * through parseTsInt with 2 as the default, so a missing flag reads as 2.
     */
    private int parseTsUserTrigger(Map<String, ?> params) {
        Object userTrigger = params.get("isUserTrigger");
        if (userTrigger == null) {
            userTrigger = params.get("is_user_trigger");
        }
        return userTrigger instanceof Boolean ? ((Boolean) userTrigger).booleanValue() ? 1 : 2 : parseTsInt(userTrigger, 2);
    }

    /**
     * Replaces the cached AOI areas with the list; a null or empty list leaves the cache empty.
     */
    private void postAoiAreaRestructure(List<AoiDataEntity> list) {
        clearCacheAoiData();
        if (ListUtils.sizeOrZero(list) > 0) {
            this.mCacheAoiData.addAll(list);
        }
    }

    /**
     * A new forbidden-area list invalidates everything derived from areas. The AOI and station
     * caches and the ratio map are cleared, and a common-AOI recommendation cache is dropped.
     */
    private void postForbiddenAreaRestructure(List<ForbiddenEntity> list) {
        this.mCacheForBidden = list;
        resetStationMap();
        if (isShowCommonAoiType()) {
            this.mCacheRecommend.clear();
        }
    }

    /**
     * Geocoder fallback. It uses radiusList[index] as the recall radius when that entry exists.
     * When the geocoder returns no recommended POI and a next radius exists, onPoiList retries
     * with index + 1, so radii [r0, r1, r2] allow up to three attempts. The onFail and onPoiList
     * outcomes end in sendReverseResult, either directly or through sendResultWithTag.
     */
    final void reverseLatLng(LatLng latLng, int fromBusiness, List<Integer> radiusList, MapApi2 mapApi, int index, String requestSequence) {
        DDGeoCoderParam geoCoderParam = new DDGeoCoderParam(latLng);
        if (checkItem(radiusList, index)) {
            geoCoderParam.setRecallRadius(radiusList.get(index).intValue());
        }
        DiDaGeoCoder.startReverseWithMap(geoCoderParam, new DiDaGeoCoder.PoiListCallback() {
            // Renames the geocoded POI after the cached recommendation when that point is nearer
            // than the POI. It runs only when the compare-distance config is non-zero and the
            // blank-group flag is not 1.
            public final void appendNearbyName(DDPoiInfo poiInfo) {
                MapPointEntity mapPointEntity;
                if (DynamicConfigManager.getInstance().getConfig() == null || DynamicConfigManager.getInstance().getConfig().getPassengerHome_compareGeoCodeAndAIDistance() == 0 || 1 == DynamicConfigManager.getInstance().getConfig().getPassengerHome_open_blank_group()) {
                    return;
                }
                if (poiInfo == null || ListUtils.sizeOrZero(GetRecommendPointManager.this.mCacheRecommend) <= 0 || GetRecommendPointManager.this.mCacheRecommend.get(0) == null || latLng == null || (mapPointEntity = (MapPointEntity) GetRecommendPointManager.this.mCacheRecommend.get(0)) == null) {
                    return;
                }
                // A track distance of 0.1 or less counts as not yet measured, and is computed from
                // latLng's converted BD position.
                if (mapPointEntity.getTrackDistance() <= 0.1d) {
                    mapPointEntity.setTrackDistance(GeoUtils.distanceBetween(latLng.getGDLatLng().getBD(), mapPointEntity.getLatLng()));
                }
                // Continues only when the recommended point is strictly closer than the geocoded
                // POI. For example, track distance 20 against POI distance 35 proceeds, while 40
                // against 35 returns.
                if (mapPointEntity.getLatLng() == null || mapPointEntity.getTrackDistance() >= poiInfo.getDistance()) {
                    return;
                }
                String bearingDescription = MapCoordinateUtil.getBearingDescription(mapPointEntity.getLatLng().lat, mapPointEntity.getLatLng().lng, latLng.getGDLatLng().lat, latLng.getGDLatLng().lng);
                String displayAddress = getDisplayAddress(mapPointEntity);
                // Empty text, or 附近 already present in the bearing or the display address, leaves
                // the POI unchanged.
                if (TextUtils.isEmpty(bearingDescription) || bearingDescription.contains("附近") || TextUtils.isEmpty(displayAddress) || displayAddress.contains("附近")) {
                    return;
                }
                // An address already ending in a side suffix gets 附近 appended instead of a second
                // bearing. Otherwise the bearing and 侧 are appended, so address X with bearing b
                // becomes X + b + 侧. Direction and distance are then copied from the recommended
                // point.
                if (isSideSuffixed(displayAddress)) {
                    poiInfo.setName(displayAddress + "附近");
                } else {
                    poiInfo.setName(displayAddress + bearingDescription + "侧");
                }
                poiInfo.direction = bearingDescription;
                poiInfo.distance = (int) mapPointEntity.getTrackDistance();
                DiDaGeoCoder.logPointEvent(8, poiInfo.getName());
            }

            // Overwrites the POI location with the request position, so the reported point sits
            // where the user asked.
            public final void applyRequestLocation(DDPoiInfo poiInfo) {
                if (poiInfo == null || latLng == null) {
                    return;
                }
                poiInfo.setLocation(latLng);
            }

            // Prefers the short address, then the long address, else an empty string.
            public final String getDisplayAddress(MapPointEntity mapPointEntity) {
                return mapPointEntity == null ? "" : !TextUtils.isEmpty(mapPointEntity.getShort_address()) ? mapPointEntity.getShort_address() : !TextUtils.isEmpty(mapPointEntity.getLong_address()) ? mapPointEntity.getLong_address() : "";
            }

            // True when the name ends with one of the four side suffixes. The length check matters
            // because lastIndexOf returns -1 when a suffix is absent, and -1 + 2 equals the length
            // only for one-character names, which are excluded.
            public final boolean isSideSuffixed(String name) {
                try {
                    if (TextUtils.isEmpty(name) || name.length() < 2) {
                        return false;
                    }
                    int length = name.length();
                    int westIndex = name.lastIndexOf("西侧");
                    if (westIndex < length && westIndex + 2 == length) {
                        return true;
                    }
                    int eastIndex = name.lastIndexOf("东侧");
                    if (eastIndex < length && eastIndex + 2 == length) {
                        return true;
                    }
                    int southIndex = name.lastIndexOf("南侧");
                    if (southIndex < length && southIndex + 2 == length) {
                        return true;
                    }
                    int northIndex = name.lastIndexOf("北侧");
                    return northIndex < length && northIndex + 2 == length;
                } catch (Exception unused) {
                    return false;
                }
            }

            // Without a position, map API, POI or wrapper, the reverse result is sent directly.
            // Otherwise the lazily created RecommendPointLoader is queried at the wrapper's
            // request position. Its pre-ready stage sends the reverse result, and its final list
            // goes through onGetRecommendDDSuccess with adsorption forced on.
            public void queryAoiThenFinish(PoiInfoWrapper poiInfoWrapper, DDPoiInfo poiInfo) {
                if (latLng == null || mapApi == null || poiInfo == null || poiInfoWrapper == null) {
                    sendResultWithTag(poiInfoWrapper, poiInfo);
                    return;
                }
                if (GetRecommendPointManager.this.mGetTencentRecommendByAoi == null) {
                    GetRecommendPointManager.this.mGetTencentRecommendByAoi = new RecommendPointLoader();
                }
                GetRecommendPointManager.this.mGetTencentRecommendByAoi.request(new PoiRequestParam(poiInfoWrapper.requestLatLng), new RecommendListener() {
                    @Override
                    public void onPreRecommendReady(@Nullable List<DDRecommendPointEntity> preRecommendPointList, int strategyType) {
                        sendResultWithTag(poiInfoWrapper, poiInfo);
                    }

                    @Override
                    public void onRecommendResult(@Nullable List<DDRecommendPointEntity> recommendPoint, boolean needAdsorption, int strategyType) {
                        GetRecommendPointManager.this.onGetRecommendDDSuccess(recommendPoint, true, strategyType, latLng, null, requestSequence);
                    }
                });
            }

            // Looks up the AOI kind at latLng for the given kind list and stores the first kind as
            // the wrapper's locationTag. The request runs on the io scheduler and its callbacks on
            // the main thread. Success without data, failure and network error all still call
            // sendResultWithTag, so the geocode result is sent whatever the lookup returns.
            public void requestAoiKind(String kindList, String cityId, final PoiInfoWrapper poiInfoWrapper, final DDPoiInfo poiInfo) {
                if (latLng == null) {
                    sendResultWithTag(poiInfoWrapper, poiInfo);
                } else {
                    GetRecommendPointManager.this.mNetService.getHitSiweiAoi(String.valueOf(latLng.getBDLatLng().getBD().lng), String.valueOf(latLng.getBDLatLng().getBD().lat), kindList, TextUtils.isEmpty(cityId) ? "0" : cityId).subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribeWith(new HttpResponseObserver<SiWeiAoiDataEntity>() {
                        @Override
                        public void onSuccess(SiWeiAoiDataEntity response) {
                            if (response == null || ListUtils.sizeOrZero(response.siweiAoiDataList) <= 0 || response.siweiAoiDataList.get(0) == null) {
                                sendResultWithTag(poiInfoWrapper, poiInfo);
                                return;
                            }
                            if (poiInfoWrapper != null) {
                                poiInfoWrapper.locationTag = String.valueOf(response.siweiAoiDataList.get(0).kind);
                            }
                            sendResultWithTag(poiInfoWrapper, poiInfo);
                        }

                        @Override
                        public void onFail(SiWeiAoiDataEntity response) {
                            super.onFail(response);
                            sendResultWithTag(poiInfoWrapper, poiInfo);
                        }

                        @Override
                        public void onNetError(Throwable throwable) {
                            super.onNetError(throwable);
                            sendResultWithTag(poiInfoWrapper, poiInfo);
                        }
                    });
                }
            }

            // With a null poiInfo, sends a default-address point. Otherwise it adds the nearby
            // name, pins the location to the request position and gives the wrapper currentKind as
            // its tag if it has none, then sends.
            public final void sendResultWithTag(PoiInfoWrapper poiInfoWrapper, DDPoiInfo poiInfo) {
                if (poiInfo == null) {
                    GetRecommendPointManager.this.sendReverseResult(requestSequence, poiInfoWrapper, null, latLng);
                    return;
                }
                appendNearbyName(poiInfo);
                applyRequestLocation(poiInfo);
                if (!TextUtils.isEmpty(GetRecommendPointManager.this.currentKind) && poiInfoWrapper != null && TextUtils.isEmpty(poiInfoWrapper.locationTag)) {
                    poiInfoWrapper.locationTag = GetRecommendPointManager.this.currentKind;
                }
                GetRecommendPointManager.this.sendReverseResult(requestSequence, poiInfoWrapper, poiInfo, latLng);
            }

            // Sends a placeholder point named DEFAULT_ADDRESS; convertReverseToMapPoint places it
            // at latLng, because the wrapper has no usable POI.
            @Override
            public void onFail() {
                GetRecommendPointManager.this.sendReverseResult(requestSequence, new PoiInfoWrapper(null, null, latLng), null, latLng);
            }

            // Results of this geocoder are handled in onPoiList; this callback does nothing.
            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult result) {
            }

            @Override
            public void onPoiList(@Nullable PoiInfoWrapper recommendedPoi, List<DDPoiInfo> result) {
                DDPoiInfo poiInfo = null;
                try {
                    // A missing recommended POI moves on to the next recall radius when one
                    // exists. Otherwise the first POI of the list goes through the AOI-kind
                    // lookup, and with no list a bare reverse result is sent.
                    if (recommendedPoi == null && GetRecommendPointManager.this.checkItem(radiusList, index + 1)) {
                        GetRecommendPointManager.this.reverseLatLng(latLng, fromBusiness, radiusList, mapApi, index + 1, requestSequence);
                    } else if (result != null) {
                        if (ListUtils.sizeOrZero(result) > 0 && result.get(0) != null) {
                            requestAoiKind("11,33,43", GetRecommendPointManager.this.cityId, recommendedPoi, result.get(0));
                        } else {
                            sendResultWithTag(recommendedPoi, result.get(0));
                        }
                    } else {
                        GetRecommendPointManager.this.sendReverseResult(requestSequence, recommendedPoi, null, latLng);
                    }
                } catch (Exception e) {
                    // On an exception, the first POI, if there is one, is still sent so the caller
                    // receives a payload.
                    AppLogger.instance.error("reverseLatLng", "发生错误:\t" + e.getMessage());
                    if (result != null && ListUtils.sizeOrZero(result) > 0 && result.get(0) != null) {
                        poiInfo = result.get(0);
                    }
                    GetRecommendPointManager.this.sendReverseResult(requestSequence, recommendedPoi, poiInfo, latLng);
                }
                // Records the geocoder's distance between the request position and the POI
                // whenever both positions are known, including on attempts that triggered a retry.
                if (recommendedPoi != null && recommendedPoi.poiInfo != null && recommendedPoi.requestLatLng != null && recommendedPoi.poiInfo.location != null) {
                    GetRecommendPointManager.this.trackerReverseGeoData(recommendedPoi.poiInfo.distance, recommendedPoi.requestLatLng.lat, recommendedPoi.requestLatLng.lng, recommendedPoi.poiInfo.location.lat, recommendedPoi.poiInfo.location.lng);
                }
            }
        }, fromBusiness, mapApi);
    }

    /**
     * Clears only area-derived caches; mCacheRecommend is kept.
     */
    private void resetStationMap() {
        this.mCacheAoiData.clear();
        this.mCacheStationRecommend.clear();
        HashMap<String, String> hashMap = this.mPercentMark;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    /**
     * Wraps the converted point in a one-element list and sends it with strategy type 3 and
     * adsorption off. convertReverseToMapPoint always returns a new entity, so the list always
     * holds one point.
     */
    final void sendReverseResult(String requestSequence, PoiInfoWrapper poiInfoWrapper, DDPoiInfo poiInfo, LatLng latLng) {
        MapPointEntity convertReverseToMapPoint = convertReverseToMapPoint(poiInfoWrapper, poiInfo, latLng);
        ArrayList arrayList = new ArrayList();
        if (convertReverseToMapPoint != null) {
            arrayList.add(convertReverseToMapPoint);
        }
        sendRecommendResult(requestSequence, arrayList, false, 3, convertReverseToMapPoint);
    }

    private void setAoiAreaRestructure(List<AoiDataEntity> list) {
        clearCacheAoiData();
        if (ListUtils.sizeOrZero(list) > 0) {
            this.mCacheAoiData.addAll(list);
        }
    }

    /**
     * Remembers the first AOI's poiInfo only under the common AOI type; in every other case the
     * previous value stays.
     */
    private void setLastAoiInfo(List<AoiDataEntity> list) {
        if (isShowCommonAoiType() && ListUtils.sizeOrZero(list) > 0 && list.get(0) != null && !TextUtils.isEmpty(list.get(0).getPoiInfo())) {
            this.lastAoiInfo = list.get(0).getPoiInfo();
        }
    }

    /**
     * Switches MarkState off if it is active before a result is handled.
     */
    private void setMarkResetOffset() {
        MarkState markState = MarkState.INSTANCE;
        if (markState.isActive()) {
            markState.setActive(false);
        }
    }

    /**
     * Tracking event for a custom reverse result. fromType maps fromBusiness 2 to 1, 1 to 2 and
     * anything else to 0, and search_list holds the uid of each non-null point.
     */
    private void trackerCustomReverse(LatLng latLng, List<MapPointEntity> customReverseList, int fromBusiness) {
        if (latLng == null || customReverseList == null || ListUtils.sizeOrZero(customReverseList) <= 0) {
            return;
        }
        HashMap hashMap = new HashMap();
        if (customReverseList.get(0) != null) {
            hashMap.put("lat", Double.valueOf(latLng.getBDLatLng().lat));
            hashMap.put("lng", Double.valueOf(latLng.getBDLatLng().lng));
            if (!TextUtils.isEmpty(customReverseList.get(0).getShowName())) {
                hashMap.put("address", customReverseList.get(0).getShowName());
            }
        }
        hashMap.put("code", "1");
        hashMap.put("type", 0);
        ArrayList arrayList = new ArrayList();
        for (int i = 0; i < customReverseList.size(); i++) {
            if (customReverseList.get(i) != null) {
                arrayList.add(customReverseList.get(i).getUid());
            }
        }
        hashMap.put("search_list", arrayList);
        hashMap.put("fromType", Integer.valueOf(fromBusiness == 2 ? 1 : fromBusiness == 1 ? 2 : 0));
        hashMap.put("geocode_source", "3");
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_reverse_geo_code", hashMap);
    }

    /**
     * Bridge entry point. It reads loosely typed parameters with defaults (fromPage 100, isCarpool
     * 1, firstShowAoi 1, userTrigger 2, role from UserManager) and rejects a missing or zero
     * latitude or longitude. It then stores the callback and AOI config and starts the request.
     * Parse failures, including non-numeric coordinates, are reported through sendFail with code
     * -1; a null params map or callback returns silently.
     */
    public void getRecommendPoint(@Nullable Map<String, ?> params, @Nullable ResultCallback callback) {
        if (params == null || callback == null) {
            return;
        }
        try {
            String lngText = parseTsString(params.get("lng"));
            String latText = parseTsString(params.get("lat"));
            String requestId = parseTsString(params.get("requestId"));
            String commonAoiConfigJson = parseTsString(params.get("commonAoiConfigModel"));
            String configRecommendPointJson = parseTsString(params.get("configRecommendPoint"));
            int fromPage = parseTsInt(params.get("fromPage"), 100);
            boolean isStart = parseTsInt(params.get("isStart"), 0) == 1;
            boolean isCarpool = parseTsInt(params.get("isCarpool"), 1) == 1;
            int role = parseTsInt(params.get("role"), UserManager.getUserRole());
            boolean firstShowAoi = parseTsInt(params.get("firstShowAoi"), 1) == 1;
            int userTrigger = parseTsInt(params.get("userTrigger"), 2);
            String pointUid = parseTsString(params.get("pointUid"));
            boolean isIndexPage = BridgeParamsParseUtils.parseBoolean(params.get("isIndexPage"));
            if (TextUtils.isEmpty(latText) || TextUtils.isEmpty(lngText) || Double.parseDouble(latText) == 0.0d || Double.parseDouble(lngText) == 0.0d) {
                sendFail(callback, "latLng is empty");
                return;
            }
            double lat = Double.parseDouble(latText);
            double lng = Double.parseDouble(lngText);
            CommonAoiConfigModel commonAoiConfigModel = GsonUtil.fromJson(commonAoiConfigJson, CommonAoiConfigModel.class);
            ConfigRecommendPoint configRecommendPoint = GsonUtil.fromJson(configRecommendPointJson, ConfigRecommendPoint.class);
            LatLng latLng = new LatLng(lat, lng, TYPE.BAIDU);
            Map<String, String> locationDes = parseTsLocationDes(configRecommendPointJson);
            // An explicit firstIsAdsorption overrides firstShowAoi and reads as false when present
            // but unparsable. When it is absent, firstShowAoi, which defaults to 1, decides.
            if (params.containsKey("firstIsAdsorption")) {
                firstShowAoi = parseTsInt(params.get("firstIsAdsorption"), 0) == 1;
            }
            boolean firstIsAdsorption = firstShowAoi;
            int fromBusiness = parseTsInt(params.get("fromBusiness"), 0);
            int businessType = parseTsInt(params.get("businessType"), 0);
            // scene defaults to 1 on the index page and 2 elsewhere.
            int scene = parseTsInt(params.get("scene"), !isIndexPage ? 2 : 1);
            String stationConfigJson = parseTsString(params.get("stationConfigModel"));
            // A missing or unparsable station config becomes an empty StationConfigModel, so
            // handStationData can read choseSecondPart without a null check.
            StationConfigModel stationConfigModel = TextUtils.isEmpty(stationConfigJson) ? new StationConfigModel() : GsonUtil.fromJson(stationConfigJson, StationConfigModel.class);
            if (stationConfigModel == null) {
                stationConfigModel = new StationConfigModel();
            }
            StationConfigModel stationConfig = stationConfigModel;
            String fromSourceText = parseTsString(params.get("fromSource"));
            // fromSource falls back to fromPage as text, for example "100" when neither value is
            // given.
            String fromSource = TextUtils.isEmpty(fromSourceText) ? String.valueOf(fromPage) : fromSourceText;
            String cityIdText = parseTsString(params.get("cityId"));
            if (!TextUtils.isEmpty(cityIdText)) {
                this.cityId = cityIdText;
            }
            this.currentCallback = callback;
            this.commonAoiConfigModel = commonAoiConfigModel;
            AddressDescriptionTypeUtil.INSTANCE.reset();
            // fromBusiness is passed both as fromBusiness and as business, and mapApi is null on
            // this path.
            getRecommendPointForRestructure(requestId, latLng, userTrigger, firstIsAdsorption, fromBusiness, locationDes, isStart, isCarpool, stationConfig, null, businessType, fromBusiness, fromSource, isIndexPage, commonAoiConfigModel, configRecommendPoint, pointUid, scene, role);
        } catch (Exception e) {
            sendFail(callback, "exception: " + e.getMessage());
        }
    }

    /**
     * Ignores a null list; otherwise it converts the entries and passes them to
     * onGetRecommendSuccess, where an empty converted list sends nothing.
     */
    final void onGetRecommendDDSuccess(@Nullable List<DDRecommendPointEntity> list, boolean needAdsorption, int strategyType, @Nullable LatLng latLng, @Nullable MapPointEntity selectMapPointEntity, String requestSequence) {
        if (list == null) {
            return;
        }
        onGetRecommendSuccess(changeRecommendPointToMapEntity(list), needAdsorption, strategyType, latLng, selectMapPointEntity, requestSequence);
    }

    /**
     * First reverse step: queries the server reverse endpoint through ApiThrottle. A successful
     * response whose decoded list is non-empty is sent as a custom reverse result. A failure, an
     * empty list or an exception falls through to the geocoder at radius index 0 and reports a
     * geocode failure.
     */
    private void reverseLatLng(final LatLng latLng, final int fromBusiness, final MapApi2 mapApi, final String requestSequence) {
        try {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("lat", String.valueOf(latLng.getBDLatLng().getBD().lat));
            hashMap.put("lon", String.valueOf(latLng.getBDLatLng().getBD().lng));
            ApiThrottle.getInstance().requestWithThrottle("carpool/poi/reverse/loc", hashMap, new NetClient.RawCallback<ReversePoints>() {
                // Decodes and parses the server list; any failure returns null, which the caller
                // treats as an empty list.
                public final List<MapPointEntity> parseReversePoints(String encryptPoiStr) {
                    List<MapPointEntity> list = null;
                    try {
                        if (!TextUtils.isEmpty(encryptPoiStr)) {
                            String decryptValue = StringUtils.decryptValue(encryptPoiStr);
                            Gson gson = new Gson();
                            list = (List) gson.fromJson(decryptValue, new TypeToken<ArrayList<MapPointEntity>>() {
                            }.getType());
                        }
                    } catch (Exception unused) {
                    }
                    return list;
                }

                @Override
                public void onFail(BaseEntity baseEntity) {
                    super.onFail(baseEntity);
                    GetRecommendPointManager.this.reverseLatLng(latLng, fromBusiness, GetRecommendPointManager.this.getRecallRadius(), mapApi, 0, requestSequence);
                    DiDaGeoCoder.reportGeoCodeFailure(latLng, "3");
                }

                @Override
                public void onRawResponse(Request request, Response response) {
                    // Only HTTP 429 registers a demotion strategy under this endpoint's key; other
                    // raw responses are ignored here.
                    if (response == null || response.code() != 429) {
                        return;
                    }
                    DemotionStrategyEntity demotionStrategyEntity = new DemotionStrategyEntity();
                    demotionStrategyEntity.setKey(ApiThrottle.getInstance().getUrlKey("carpool/poi/reverse/loc"));
                    demotionStrategyEntity.setNetCode(response.code());
                    DemotionStrategyManager.Companion.getInstance().putStrategy(demotionStrategyEntity);
                }

                @Override
                public void onResponse(ReversePoints reversePoints) {
                    if (reversePoints != null && reversePoints.isSuccess()) {
                        GetRecommendPointManager.this.reverseList = parseReversePoints(reversePoints.getReverse_list());
                        if (ListUtils.sizeOrZero(GetRecommendPointManager.this.reverseList) > 0 && GetRecommendPointManager.this.isPostCustomReverse(latLng, fromBusiness, requestSequence)) {
                            return;
                        }
                        GetRecommendPointManager.this.reverseLatLng(latLng, fromBusiness, GetRecommendPointManager.this.getRecallRadius(), mapApi, 0, requestSequence);
                        DiDaGeoCoder.reportGeoCodeFailure(latLng, "3");
                        return;
                    }
                    GetRecommendPointManager.this.reverseLatLng(latLng, fromBusiness, GetRecommendPointManager.this.getRecallRadius(), mapApi, 0, requestSequence);
                    DiDaGeoCoder.reportGeoCodeFailure(latLng, "3");
                }
            });
        } catch (Exception unused) {
            reverseLatLng(latLng, fromBusiness, getRecallRadius(), mapApi, 0, requestSequence);
            DiDaGeoCoder.reportGeoCodeFailure(latLng, "3");
        }
    }

    /**
     * Builds the payload for the stored callback. points and recommendList carry the same JSON,
     * and need_adsorption and needAdsorption the same flag. locationTag is the first point's tag
     * as an int, with non-numeric tags giving 0, and areaName is the first cached AOI name.
     * selectPoint is added only when present, and nothing is sent without a callback.
     */
    private void sendRecommendResult(String requestId, List<MapPointEntity> mapEntityList, boolean needAdsorption, int strategyType, @Nullable MapPointEntity selectPoint) {
        if (this.currentCallback == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("points", GsonUtil.toJson(mapEntityList));
        hashMap.put("code", 0);
        hashMap.put("requestId", requestId);
        hashMap.put("need_adsorption", Boolean.valueOf(needAdsorption));
        if (mapEntityList == null || mapEntityList.isEmpty() || mapEntityList.get(0) == null) {
            hashMap.put("locationTag", 0);
        } else {
            hashMap.put("locationTag", Integer.valueOf(parseTsInt(mapEntityList.get(0).getLocationTag(), 0)));
        }
        hashMap.put("originalTag", 0);
        hashMap.put("localStationType", Integer.valueOf(this.typeStation));
        hashMap.put("areaName", (this.mCacheAoiData == null || this.mCacheAoiData.isEmpty() || this.mCacheAoiData.get(0) == null || this.mCacheAoiData.get(0).getName() == null) ? "" : this.mCacheAoiData.get(0).getName());
        ArrayList arrayList = new ArrayList();
        Map<String, List<MapPointEntity>> stationMap = this.pendingStationMap;
        if (stationMap == null) {
            stationMap = this.mCacheStationRecommend;
        }
        // Empty areas are skipped, so positions in funcAreas line up with currentAreaIndex. The
        // pending map is used while a station result is being sent; otherwise the station cache is
        // used.
        if (stationMap != null) {
            for (Map.Entry<String, List<MapPointEntity>> entry : stationMap.entrySet()) {
                List<MapPointEntity> value = entry.getValue();
                if (value != null && !value.isEmpty()) {
                    HashMap areaMap = new HashMap();
                    areaMap.put("name", entry.getKey() != null ? entry.getKey() : "");
                    areaMap.put("points", value);
                    arrayList.add(areaMap);
                }
            }
        }
        String funcAreas = GsonUtil.toJson(arrayList);
        // An empty serialisation is replaced by "[]", so the field is always a JSON array.
        if (TextUtils.isEmpty(funcAreas)) {
            funcAreas = "[]";
        }
        hashMap.put("funcAreas", funcAreas);
        hashMap.put("currentAreaIndex", Integer.valueOf(this.pendingCurrentAreaIndex));
        hashMap.put("recommendList", GsonUtil.toJson(mapEntityList));
        hashMap.put("needAdsorption", Boolean.valueOf(needAdsorption));
        hashMap.put("strategyType", Integer.valueOf(strategyType));
        if (selectPoint != null) {
            hashMap.put("selectPoint", GsonUtil.toJson(selectPoint));
        }
        this.currentCallback.onResult(0, "", hashMap);
    }

    /**
     * Reports failure with code -1, the message and no payload.
     */
    private void sendFail(@Nullable ResultCallback callback, String message) {
        if (callback != null) {
            callback.onResult(-1, message, null);
        }
    }

    /**
     * type is 2 for TYPE.TENCENT maps and 1 otherwise; no event is sent without an application
     * context.
     */
    final void trackerReverseGeoData(float distance, double selectLat, double selectLng, double poiLat, double poiLng) {
        if (DiDaApplicationLike.context == null) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("distance", Float.valueOf(distance));
        hashMap.put("selectLat", Double.valueOf(selectLat));
        hashMap.put("selectLng", Double.valueOf(selectLng));
        hashMap.put("poiLat", Double.valueOf(poiLat));
        hashMap.put("poiLng", Double.valueOf(poiLng));
        hashMap.put("type", Integer.valueOf(DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1));
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_inverse_address_resolution_select_point_position", hashMap);
    }

    /**
     * Callback adapters for AiGetRecommendPoint's function parameters. They return null as the
     * Unit result and only store values or forward them.
     */
    private Unit onForbiddenAreas(List list) {
        postForbiddenAreaRestructure(list);
        return null;
    }

    /**
     * A null list empties the loader's cached AOI data if it holds any. Otherwise the list
     * replaces mCacheAoiData once station or common data has been loaded, and station loading is
     * checked first.
     */
    private Unit onAoiAreas(List list) {
        AiGetRecommendPoint aiGetRecommendPoint = this.aiGetRecommendPoint;
        if (aiGetRecommendPoint == null) {
            return null;
        }
        if (list == null) {
            if (ListUtils.sizeOrZero(aiGetRecommendPoint.getCachedAoiData()) > 0) {
                this.aiGetRecommendPoint.cacheAoiData(new ArrayList());
            }
            return null;
        }
        if (aiGetRecommendPoint.getStationDataLoaded()) {
            postAoiAreaRestructure(list);
        } else if (this.aiGetRecommendPoint.getCommonDataLoaded()) {
            setAoiAreaRestructure(list);
        }
        return null;
    }

    /**
     * Handles station data by mode. After station loading, the data replaces the station cache and
     * goes to handStationData. After common loading, the list under currentKind is used and an
     * empty list falls back to reverse geocoding. Otherwise the nearest point within 10 (when
     * entering the AOI) or 30 is selected, with the first point as a fallback on entry, and
     * adsorption is on only when a point was selected.
     */
    private Unit onStationData(StationConfigModel stationConfigModel, LatLng latLng, int businessType, int business, boolean isStart, MapApi2 mapApi, String requestSequence, int fromBusiness, Map stationData) {
        if (stationData == null) {
            return null;
        }
        AiGetRecommendPoint aiGetRecommendPoint = this.aiGetRecommendPoint;
        if (aiGetRecommendPoint == null) {
            return null;
        }
        if (aiGetRecommendPoint.getStationDataLoaded()) {
            this.mCacheStationRecommend.clear();
            if (MapUtils.isMapEmpty(stationData)) {
                return null;
            }
            this.mCacheStationRecommend.putAll(stationData);
            handStationData(stationData, stationConfigModel, latLng, null, businessType, business, isStart, mapApi, requestSequence);
        }
        if (this.aiGetRecommendPoint.getCommonDataLoaded()) {
            this.mCacheStationRecommend.clear();
            if (MapUtils.isMapEmpty(stationData)) {
                return null;
            }
            List list = (List) stationData.get(this.currentKind);
            if (ListUtils.sizeOrZero(list) <= 0) {
                reverseLatLng(latLng, fromBusiness, mapApi, requestSequence);
                return null;
            }
            int nearestDistance = checkFirstEnterAoi(latLng) ? 10 : 30;
            MapPointEntity aoiNearestPoint = getAoiNearestPoint(latLng, list, nearestDistance);
            if (aoiNearestPoint == null && checkFirstEnterAoi(latLng)) {
                aoiNearestPoint = (MapPointEntity) list.get(0);
            }
            onGetRecommendSuccess(list, aoiNearestPoint != null, 1, latLng, aoiNearestPoint, requestSequence);
            // The current AOI areas are handed to the loader's cache, which checkFirstEnterAoi
            // reads through getCachedAoiData on the next request.
            this.aiGetRecommendPoint.cacheAoiData(this.mCacheAoiData);
        }
        return null;
    }

    private Unit onCurrentKind(String currentKind) {
        this.currentKind = currentKind;
        return null;
    }

    private Unit onReverseList(List reverseList) {
        this.reverseList = reverseList;
        return null;
    }

    private Unit onStationType(Integer stationType) {
        this.typeStation = stationType.intValue();
        return null;
    }

    private Unit onCommonTest(Integer testType) {
        this.commonTest = testType.intValue();
        return null;
    }

    private Unit onAoiCategory(String aoiCategory) {
        this.aoiCategory = aoiCategory;
        return null;
    }

    /**
     * Plain holder pairing a recommendation list with its timestamp, adsorption flag and strategy
     * type.
     */
    public static class CachedRecommend {
        public List<DDRecommendPointEntity> data;
        public boolean needAdsorption;
        public int strategyType;
        public long timestamp;

        public CachedRecommend(List<DDRecommendPointEntity> data, long timestamp, boolean needAdsorption, int strategyType) {
            this.data = data;
            this.timestamp = timestamp;
            this.needAdsorption = needAdsorption;
            this.strategyType = strategyType;
        }
    }

    /**
     * Collects two recommendation results. Each synchronized setter stores its list, increments
     * callCount and wakes threads waiting on this object, and isBothDone is true from the second
     * setter call onward. The count tracks calls, not sources, so two calls to the same setter
     * also count as both done.
     */
    public static class RecommendResultHolder {
        public List<DDRecommendPointEntity> ddRecommendList;
        public List<DDRecommendPointEntity> tencentRecommendList;
        public boolean ddSuccess = false;
        public boolean tencentSuccess = false;
        public volatile int callCount = 0;

        public List<DDRecommendPointEntity> getDdRecommendList() {
            return this.ddRecommendList;
        }

        public List<DDRecommendPointEntity> getTencentRecommendList() {
            return this.tencentRecommendList;
        }

        public boolean isDdSuccess() {
            return this.ddSuccess;
        }

        public synchronized boolean isBothDone() {
            return this.callCount >= 2;
        }

        public boolean isTencentSuccess() {
            return this.tencentSuccess;
        }

        public synchronized void setDdResult(List<DDRecommendPointEntity> recommendList, boolean success) {
            this.ddRecommendList = recommendList;
            this.ddSuccess = success;
            this.callCount++;
            notifyAll();
        }

        public synchronized void setTencentResult(List<DDRecommendPointEntity> recommendList, boolean success) {
            this.tencentRecommendList = recommendList;
            this.tencentSuccess = success;
            this.callCount++;
            notifyAll();
        }
    }
}
