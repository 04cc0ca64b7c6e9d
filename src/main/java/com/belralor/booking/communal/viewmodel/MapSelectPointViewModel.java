/*
 * Backs a map point-picking screen. It loads city hot and recommended points merged with local
 * search history, reverse-geocodes the current location, and searches addresses by keyword. It
 * also checks whether a point is an AOI, resolves a navigation point for a chosen place, saves
 * living or working addresses, loads a keyword ad list and reports user actions. Results reach the
 * UI only through the MutableLiveData fields exposed by getters, mostly via postValue, so
 * callbacks may arrive on any thread. Requests go through either the Rx service below or
 * ChannelHelper callbacks. Several methods change the passed-in or located MapPointEntity in place
 * rather than posting a copy.
 */
package com.belralor.booking.communal.viewmodel;

import android.app.Activity;
import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;
import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity;
import com.tortelix.order.service.data.api.response.common.RealNaviPointEntity;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.model.HomeWorkEntity;
import com.belralor.booking.communal.model.HomeWorkResponse;
import com.belralor.booking.communal.recommendedpoint.PointParamUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.HotPoiEntity;
import com.belralor.booking.entity.IsAoiEntity;
import com.belralor.booking.entity.PoiInfoWrapper;
import com.belralor.booking.entity.SearchPoiEntity;
import com.belralor.booking.http.ApiThrottle;
import com.belralor.booking.http.HttpResponseObserver;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DiDaGeoCoder;
import com.tortelix.imservice.util.GsonUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.rx.Schedulers;
import app.tracking.LatLngCache;
import app.tracking.RideTrackEvents;
import common.util.DebugLog;

import manager.DidaMapManager;

import retrofit2.HttpException;

import io.reactivex.ObservableEmitter;
import io.reactivex.Observable;
import io.reactivex.Observer;

import io.reactivex.android.schedulers.AndroidSchedulers;

public class MapSelectPointViewModel extends BaseViewModel {

    /**
     * Rx endpoints used by loadHomeWork, queryIsAoi, searchAddress, saveHomeWorkAddress and the
     * navigation-point lookup. createNaviObservable checks it for null before use.
     */
    private MapSelectPointService service = RxNetClient.getInstance().create(MapSelectPointService.class);

    /**
     * Holds the list shown in the picker. loadHotPoi, refreshData, savePoint and deleteHistory all
     * overwrite it, so whichever posts last wins.
     */
    private MutableLiveData<List<MapPointEntity>> pointListLiveData = new MutableLiveData<>();
    private MutableLiveData<SearchPoiEntity> searchPoiLiveData = new MutableLiveData<>();
    private MutableLiveData<IsAoiEntity> isAoiLiveData = new MutableLiveData<>();
    /**
     * Only a completion signal; it is posted true on both success and error of fetchNaviPoint and
     * carries no result.
     */
    private MutableLiveData<Boolean> navFinishedLiveData = new MutableLiveData<>();
    private MutableLiveData<BaseEntity> baseEntityLiveData = new MutableLiveData<>();
    /**
     * Receives the reverse-geocoded current location, or null when there is no fix or geocoding
     * fails.
     */
    private MutableLiveData<MapPointEntity> currentPointLiveData = new MutableLiveData<>();
    
    private MutableLiveData<List<AdEntityVO>> adListLiveData = new MutableLiveData<>();

    private MutableLiveData<HomeWorkEntity> homeWorkLiveData = new MutableLiveData<>();

    private MutableLiveData<BaseEntity> addressSaveLiveData = new MutableLiveData<>();

    /**
     * Written by queryIsAoi before its request is sent, so getSelectType returns the type of the
     * latest query even while that query is still pending.
     */
    private int selectType;


    /**
     * Joins the point list and the current point into one Pair, with Pair::new as the combiner, so
     * an observer can read both values together.
     */
    private CombinedLiveData<List<MapPointEntity>,MapPointEntity,Pair<List<MapPointEntity>, MapPointEntity>> combinedLiveData = new CombinedLiveData<>(pointListLiveData,currentPointLiveData,Pair::new);

    public MutableLiveData<BaseEntity> getAddressSaveLiveData() {
        return addressSaveLiveData;
    }


    public MutableLiveData<HomeWorkEntity> getHomeWorkLiveData() {
        return homeWorkLiveData;
    }

    public MutableLiveData<List<AdEntityVO>> getAdListLiveData() {
        return adListLiveData;
    }

    public MutableLiveData<BaseEntity> getBaseEntityLiveData() {
        return baseEntityLiveData;
    }

    public CombinedLiveData<List<MapPointEntity>, MapPointEntity, Pair<List<MapPointEntity>, MapPointEntity>> getCombinedLiveData() {
        return combinedLiveData;
    }

    public MutableLiveData<List<MapPointEntity>> getPointListLiveData() {
        return pointListLiveData;
    }

    public MutableLiveData<SearchPoiEntity> getSearchPoiLiveData() {
        return searchPoiLiveData;
    }

    public MutableLiveData<IsAoiEntity> getIsAoiLiveData() {
        return isAoiLiveData;
    }

    public MutableLiveData<Boolean> getNavFinishedLiveData() {
        return navFinishedLiveData;
    }

    public int getSelectType() {
        return selectType;
    }

    /**
     * Starts two independent requests, hot points and reverse geocoding, that post to different
     * LiveData in whatever order they finish. fromPage "100" skips the extra location parameters,
     * so the null arguments are fine.
     */
    public void loadHotPoisAndCurrentAddress(String baiduCid) {
        loadHotPoi(baiduCid, true, 101, "100", null, null);
        reverseGeocodeCurrentLocation();
    }

    public void loadHotPois(String baiduCid) {
        loadHotPoi(baiduCid, true, 101, "100", null, null);
    }

    /**
     * 拉取城市热门点，与本地搜索历史合并后发布（历史点在前，总数不超过15个）
     */
    public void loadHotPoi(String baiduCid, boolean isStart, int businessType, String fromPage,
            @Nullable MapPointEntity locationEntity, @Nullable String pointUid) {
        // user_cid is added only when the current cid is non-empty, so anonymous users send just
        // the city id.
        HashMap<String, String> params = new HashMap<>();
        params.put("baidu_city_id", baiduCid);
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        // fromPage must not be null here. Only "107" adds point coordinates, address and uid
        // through PointParamUtils, and only that path reads locationEntity and pointUid.
        if (fromPage.equals("107")) {
            PointParamUtils.fillRequestParams(params,
                    PointParamUtils.getPointLatLng(locationEntity), isStart, businessType,
                    fromPage, PointParamUtils.getPointAddress(locationEntity),
                    PointParamUtils.getPointUid(locationEntity, pointUid));
        }
        ChannelHelper.getInstance().requestAsync("carpool/support/system/hotpoi/city", params, new NetClient.ResultCallback<HotPoiEntity>() {
            @Override
            public void onResponse(HotPoiEntity response) {
                try {
                    MapSearchHistoryController controller = MapSearchHistoryController.getInstance();
                    // The history window in hours comes from the response's his_hours; it falls
                    // back to 1 when the response or the field is null. History is loaded before
                    // the null check so it is also the fallback result.
                    List<MapPointEntity> historyList = controller.loadHistoryWithinHours(response != null && response.getHis_hours() != null
                            ? response.getHis_hours().intValue() : 1);
                    if (response == null) {
                        pointListLiveData.postValue(historyList);
                        return;
                    }
                    // When both encoded lists are empty, the server has nothing to merge and the
                    // picker shows history alone.
                    if (StringUtils.isEmpty(response.getEncrypt_poi_list()) && StringUtils.isEmpty(response.getEncrypt_recommend_poi_list())) {
                        pointListLiveData.postValue(historyList);
                        return;
                    }
                    int maxHistoryCount;
                    // Caps how many history entries appear in front; it defaults to 3 when the
                    // server omits his_points.
                    if (response.getHis_points() != null) {
                        maxHistoryCount = response.getHis_points();
                    } else {
                        maxHistoryCount = 3;
                    }
                    List<MapPointEntity> recommendList = new ArrayList<>();
                    List<MapPointEntity> hotList = new ArrayList<>();
                    List<MapPointEntity> resultList = new ArrayList<>();
                    Gson gson = new Gson();
                    // Each list is run through StringUtils.decryptValue and then parsed as a JSON
                    // array. A blank result leaves the empty list in place, and a parse error
                    // falls through to the catch below.
                    if (!StringUtils.isEmpty(response.getEncrypt_recommend_poi_list())) {
                        String json = StringUtils.decryptValue(response.getEncrypt_recommend_poi_list());
                        if (!StringUtils.isEmpty(json)) {
                            recommendList = gson.fromJson(json, new TypeToken<List<MapPointEntity>>() {}.getType());
                        }
                    }
                    if (!StringUtils.isEmpty(response.getEncrypt_poi_list())) {
                        String json = StringUtils.decryptValue(response.getEncrypt_poi_list());
                        if (!StringUtils.isEmpty(json)) {
                            hotList = gson.fromJson(json, new TypeToken<List<MapPointEntity>>() {}.getType());
                        }
                    }
                    // Both lists parsed to nothing, so the behaviour matches the empty-response
                    // case.
                    if (ListUtils.isEmpty(recommendList) && ListUtils.isEmpty(hotList)) {
                        pointListLiveData.postValue(historyList);
                        return;
                    }
                    // 15 is the total cap for the merged list. For example, 5 history points with
                    // his_points 3 keep 3 and leave 12 slots for server points.
                    int remainingCount = 15;
                    if (!ListUtils.isEmpty(historyList)) {
                        if (historyList.size() > maxHistoryCount) {
                            historyList = historyList.subList(0, maxHistoryCount);
                        }
                        remainingCount = 15 - historyList.size();
                    }
                    // Tagging here decides how the row is labelled downstream.
                    if (!ListUtils.isEmpty(recommendList)) {
                        for (int i = 0; i < recommendList.size(); i++) {
                            MapPointEntity pointEntity = recommendList.get(i);
                            if (pointEntity != null) {
                                // Only the item at index 0 can receive the guess tag, and only
                                // when it is predicable. Later predicable items become HOTADDRESS;
                                // non-predicable ones are marked as history.
                                if (pointEntity.getPredicable() != null && pointEntity.getPredicable().intValue() == 1 && i == 0) {
                                    pointEntity.setTag("tag_guess_to_where");
                                    pointEntity.setSearchContent("下单历史点");
                                } else if (pointEntity.getPredicable() != null && pointEntity.getPredicable().intValue() == 1) {
                                    pointEntity.setTag("HOTADDRESS");
                                    pointEntity.setSearchContent("下单历史点");
                                } else {
                                    pointEntity.setIs_history(1);
                                    pointEntity.setSearchContent("搜索历史点");
                                }
                            }
                        }
                        // Recommended points go first, then hot points, so truncation below drops
                        // hot points before recommended ones.
                        resultList.addAll(recommendList);
                    }
                    if (!ListUtils.isEmpty(hotList)) {
                        for (int i = 0; i < hotList.size(); i++) {
                            MapPointEntity pointEntity = hotList.get(i);
                            if (pointEntity != null) {
                                pointEntity.setHotPoi(true);
                                pointEntity.setTag("HOTADDRESS");
                                pointEntity.setSearchContent("城市热门点");
                            }
                        }
                        resultList.addAll(hotList);
                    }
                    // drop server points that are already in the local history
                    if (!ListUtils.isEmpty(historyList) && historyList.size() > 0) {
                        for (int i = 0; i < historyList.size(); i++) {
                            MapPointEntity pointEntity = historyList.get(i);
                            if (pointEntity != null) {
                                int index = controller.indexOfSamePoint(resultList, pointEntity);
                                if (index != -1) {
                                    resultList.remove(index);
                                }
                            }
                        }
                    }
                    // Continuing the example, 4 recommended plus 10 hot points with one duplicate
                    // leave 13, which is cut to 12. If history fills 15 or more slots,
                    // remainingCount is zero or negative and no cut is made.
                    if (resultList.size() > remainingCount && remainingCount > 0) {
                        resultList = resultList.subList(0, remainingCount);
                    }
                    // History is inserted at the front last, giving 3 + 12 = 15 items in the
                    // example.
                    if (!ListUtils.isEmpty(historyList)) {
                        resultList.addAll(0, historyList);
                    }
                    // Posts the merged list. The history entries were not tagged above, so they
                    // keep whatever fields MapSearchHistoryController stored.
                    pointListLiveData.postValue(resultList);
                } catch (Exception e) {
                    // Any exception while merging, including a JSON parse error, posts null rather
                    // than a partial list, so observers must handle null.
                    pointListLiveData.postValue(null);
                }
            }

            @Override
            public void onFail(BaseEntity errorInfo) {
                super.onFail(errorInfo);
                // On a business failure the server's his_hours is unknown, so a 1-hour history
                // window is used.
                List<MapPointEntity> historyList = MapSearchHistoryController.getInstance().loadHistoryWithinHours(1);
                pointListLiveData.postValue(historyList);
            }

            @Override
            public void onNetError(Exception ex) {
                super.onNetError(ex);
                // A network error uses the same 1-hour history fallback as onFail.
                List<MapPointEntity> historyList = MapSearchHistoryController.getInstance().loadHistoryWithinHours(1);
                pointListLiveData.postValue(historyList);
            }
        });
    }

    /**
     * Only success changes homeWorkLiveData. Failures and network errors fall through to the base
     * observer and leave the previous value in place. The subscription is added to the ViewModel's
     * composite disposable.
     */
    public void loadHomeWork(){
        getCompositeDisposable().add(
                service.getBaseInfo(UserManager.getCid())
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpResponseObserver<HomeWorkResponse>() {
                            @Override
                            public void onNetError(Throwable e) {
                                super.onNetError(e);
                            }

                            @Override
                            public void onFail(HomeWorkResponse baseEntity) {
                                super.onFail(baseEntity);
                            }

                            @Override
                            public void onSuccess(HomeWorkResponse baseEntity) {
                                // Posts the userinfo part of the response, which may be null.
                                homeWorkLiveData.postValue(baseEntity.getUserinfo());
                            }
                        })
        );

    }

    /**
     * load ad for keyword popup list
     */
    public void loadSearchKeywordAd() {
        // Ads for the keyword list are requested for the current user role. Every outcome is
        // tracked through trackAdRequestResult.
        new AdRequest.AdRequestBuilder()
                .setRole(UserManager.getUserRole())
                .setAdType("search_result")
                .setAdPosition("cx_keyword_list")
                .build()
                .send(new NetClient.ResultCallback<AdNewEntity>() {
                    @Override
                    public void onFail(BaseEntity errorInfo) {
                        super.onFail(errorInfo);
                        // Failure is recorded as success 0 with count 0, and the error entity is
                        // serialized as the response.
                        trackAdRequestResult(0, 0, errorInfo);
                    }

                    @Override
                    public void onNetError(Exception ex) {
                        super.onNetError(ex);
                        // Only the exception message is logged. A null exception becomes an empty
                        // response string.
                        trackAdRequestResult(0, 0, ex != null ? ex.getMessage() : null);
                    }

                    @Override
                    public void onResponse(AdNewEntity response) {
                        // A response that is present but not successful is tracked as a failure
                        // and does not touch adListLiveData.
                        if (response != null && response.isSuccess()) {
                            List<AdEntityVO> adContent = response.getList();
                            adListLiveData.postValue(adContent);
                            // The count is 0 for a null or empty list. For example, 3 ads give
                            // success 1 and count 3.
                            trackAdRequestResult(1, ListUtils.isEmpty(adContent) ? 0 : adContent.size(), response);
                        } else {
                            trackAdRequestResult(0, 0, response);
                        }

                    }

                });
    }

    /**
     * Builds one analytics event with success as 1 or 0, the ad count, and the response as
     * GsonUtil JSON. A null response is sent as an empty string.
     */
    private void trackAdRequestResult(int success, int count, Object response) {
        Map<String, Object> map = new HashMap<>();
        map.put("success", success);
        map.put("count", count);
        map.put("response", response == null ? "" : GsonUtil.toJson(response));
        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_search_keyword_ad_request_result", map);
    }


    /**
     * 查询点是否是AOI
     */
    public Disposable queryIsAoi(String longitude,String latitude,int isStart,int isCarpool,int type){
        // Stored before the call so getSelectType reflects this request. The same value is sent as
        // the select-type argument.
        selectType = type;
        DebugLog.log("请求isAOI,参数:isStart="+isStart+"isCarpool="+isCarpool+"selectType="+type);
        // The Disposable is returned to the caller and not added to the composite disposable, so
        // the caller decides when to cancel.
        return service.checkPointIsAoi(UserManager.getCid(), longitude,latitude,isStart,isCarpool,selectType,UserManager.getUserRole())
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<IsAoiEntity>() {
                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        // A network error posts null, while a business failure below posts the
                        // error entity. Observers can therefore tell the two apart.
                        isAoiLiveData.postValue(null);
                    }

                    @Override
                    public void onFail(IsAoiEntity baseEntity) {
                        super.onFail(baseEntity);
                        isAoiLiveData.postValue(baseEntity);
                    }

                    @Override
                    public void onSuccess(IsAoiEntity baseEntity) {
                        isAoiLiveData.postValue(baseEntity);
                        if(baseEntity != null){
                            DebugLog.log("isAOI返回结果="+baseEntity.getIs_aoi());
                        }
                    }
                });
    }

    public void reverseGeocodeCurrentLocation() {
        // No location fix gives null at once, with no geocoding request.
        MapPointEntity pointEntity = LocationManager.getInstance().getLocationMapPoint();
        if (pointEntity == null) {
            currentPointLiveData.postValue(null);
            return;
        }
        // This callback interface has two result paths. Only onGetReverseGeoCodeResult posts; the
        // POI-list path is left empty and posts nothing.
        DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(pointEntity.getLatLng()), new DiDaGeoCoder.PoiListCallback() {
            @Override
            public void onPoiList(@Nullable PoiInfoWrapper recommendedPoi, List<DDPoiInfo> result) {
            }

            @Override
            public void onFail() {
                currentPointLiveData.postValue(null);
            }

            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo recommendedPoi, DDReverseGeoCodeResult result) {
                // A recommended POI without a name counts as no result.
                if (recommendedPoi == null || recommendedPoi.name == null) {
                    currentPointLiveData.postValue(null);
                    return;
                }
                // Fills the located point in place with the POI name and address and tags it for
                // the use-current-address entry.
                pointEntity.setShort_address(recommendedPoi.name);
                pointEntity.setLong_address(recommendedPoi.address);
                pointEntity.setTag("tag_use_current_address");
                // A city entity is attached only when the located point has a city name. Its ids
                // are looked up by that name through LocationManager.
                if (!TextUtils.isEmpty(pointEntity.getCityName())) {
                    ProvinceCityEntity cityEntity = new ProvinceCityEntity();
                    cityEntity.setCityName(pointEntity.getCityName());
                    cityEntity.setId(LocationManager.getCityIdByName(pointEntity.getCityName()));
                    cityEntity.setBaidu_city_id(LocationManager.getBaiduCityIdByName(pointEntity.getCityName()));
                    pointEntity.setCity(cityEntity);
                }
                currentPointLiveData.postValue(pointEntity);
            }
        });
    }

    /**
     * Returns null without a network call when ApiThrottle reports this path as downgraded. In
     * that case an empty SearchPoiEntity with code 0 is posted, so callers must accept a null
     * Disposable.
     */
    public @Nullable Disposable searchAddress(String longitude,String latitude,String searchAddress,int isStart){
        if(ApiThrottle.getInstance().isDowngraded("carpool/passengerquery/passenger/search/address")){
            SearchPoiEntity baseResponse = new SearchPoiEntity();
            baseResponse.setCode(0);
            searchPoiLiveData.postValue(baseResponse);
            return null;
        }
        TYPE type = DidaMapManager.getInstance().getMapType();
        boolean isTencent = type==TYPE.TENCENT;
        // The source code depends on the current map type. Role 2 then overrides it to "4"
        // whatever the map type is.
        String source = isTencent ? "2" : "1";
        if (UserManager.getUserRole() == 2) {
            source="4";
        }
        return service.searchAddress(UserManager.getCid(), longitude,latitude,searchAddress, String.valueOf(isStart),source)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new HttpResponseObserver<SearchPoiEntity>() {

                    // Marks every returned point with scene type 5. Each child in both the POI
                    // children and the marked children gets fromType 1 and the AI-children flag.
                    private void markAiChildren(SearchPoiEntity response) {
                        if(response!=null && ListUtils.sizeOrZero(response.getMap_point_list())>0){
                            for(MapPointEntity pointEntity : response.getMap_point_list()){
                                if(pointEntity!=null){
                                    pointEntity.setPointSceneType(5);
                                    for(MyPoiChildrenInfo childrenInfo : pointEntity.getPoiChildrenInfos()){
                                        if(childrenInfo!=null){
                                            childrenInfo.setFromType(1);
                                            childrenInfo.setAiChildren(true);
                                        }
                                    }
                                    for(MyPoiChildrenInfo childrenInfo : pointEntity.getMarkedChildrenPoi()){
                                        if(childrenInfo!=null){
                                            childrenInfo.setFromType(1);
                                            childrenInfo.setAiChildren(true);
                                        }
                                    }

                                }
                            }
                        }
                    }

                    @Override
                    public void onNetError(Throwable e) {
                        super.onNetError(e);
                        searchPoiLiveData.postValue(null);
                    }

                    @Override
                    public void onFailIgnoreCase(Throwable baseEntity) {
                        super.onFailIgnoreCase(baseEntity);
                        if(baseEntity instanceof HttpException){
                            HttpException httpException = (HttpException)baseEntity;
                            if(429==httpException.code()){
                                DemotionStrategyEntity demotionStrategyEntity = new DemotionStrategyEntity();
                                demotionStrategyEntity.setKey(ApiThrottle.getInstance().getUrlKey("carpool/passengerquery/passenger/search/address"));
                                demotionStrategyEntity.setNetCode(httpException.code());
                                DemotionStrategyManager.Companion.getInstance().putStrategy(demotionStrategyEntity);
                            }
                        }
                    }

                    @Override
                    public void onFail(SearchPoiEntity baseEntity) {
                        super.onFail(baseEntity);
                        searchPoiLiveData.postValue(baseEntity);
                    }

                    @Override
                    public void onSuccess(SearchPoiEntity baseEntity) {
                        // The order is fixed: the points are marked first, the empty uid is
                        // reported next, and only then is the result posted, so observers see
                        // marked points.
                        markAiChildren(baseEntity);
                        reportEmptyUid(baseEntity);
                        searchPoiLiveData.postValue(baseEntity);
                    }
                });

    }

    /**
     * At most one event is sent per response, for the first point with an empty uid, because the
     * loop breaks after it.
     */
    private void reportEmptyUid(SearchPoiEntity baseEntity) {
        // AdTrackUtil errors are swallowed here. This method runs inside onSuccess before postValue,
        // and an exception would otherwise stop the result from being posted.
        try {
            if(baseEntity!=null && ListUtils.sizeOrZero(baseEntity.getMap_point_list())>0) {
                for (MapPointEntity pointEntity : baseEntity.getMap_point_list()) {
                    if (pointEntity != null && TextUtils.isEmpty(pointEntity.getUid())) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("uid", UserManager.getCid());
                        params.put("short_address", pointEntity.getShort_address());
                        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_map_search_uid_emtpy", params);
                        break;
                    }
                }
            }
        }catch (Exception e){

        }
    }

    /**
     * Type 4 sends the living_* fields and type 5 the working_* fields. point must be non-null for
     * those types. Any other type sends only user_cid.
     */
    public void saveHomeWorkAddress(int type, MapPointEntity point) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        //居住地
        if(type == 4){
            params.put("living_lon", point.getLongitude());
            params.put("living_lat", point.getLatitude());
            params.put("living_long_address", point.getLong_address());
            params.put("living_short_address", point.getShort_address());
        }
        //工作地点
        if(type == 5){
            params.put("working_lon", point.getLongitude());
            params.put("working_lat", point.getLatitude());
            params.put("working_long_address", point.getLong_address());
            params.put("working_short_address", point.getShort_address());
        }
        // Only success posts to addressSaveLiveData, so observers hear nothing on failure or
        // network error.
        getCompositeDisposable().add(
                service.updateUserInfo(params)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeWith(new HttpResponseObserver<BaseEntity>() {
                            @Override
                            public void onNetError(Throwable e) {
                                super.onNetError(e);
                            }

                            @Override
                            public void onFail(BaseEntity baseEntity) {
                                super.onFail(baseEntity);
                            }

                            @Override
                            public void onSuccess(BaseEntity baseEntity) {
                                addressSaveLiveData.postValue(baseEntity);
                            }
                        })
        );
    }


    /**
     * The resolved coordinates are written into mapPointEntity in place. navFinishedLiveData only
     * says that processing ended, successfully or not, so observers should read the entity after
     * it fires. The subscription is not kept anywhere.
     */
    public void fetchNaviPoint(String uid, MapPointEntity mapPointEntity, boolean isUseNavPoint, Activity activity) {
        Observable<MapNaviPointEntity> observable = createNaviObservable(uid, mapPointEntity, isUseNavPoint, activity);
        observable.subscribeOn(Schedulers.computation())
                .subscribeWith(new Observer<MapNaviPointEntity>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(MapNaviPointEntity mapNaviPointEntity) {
                        if (navFinishedLiveData != null) {
                            navFinishedLiveData.postValue(true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (navFinishedLiveData != null) {
                            navFinishedLiveData.postValue(true);
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * Runs inside Observable.create. It subscribes to the uid lookup and turns its single result
     * or error into the emitter's onNext plus onComplete, or onError.
     */
    private void handleNaviPoint(String uid,boolean isUseNavPoint,MapPointEntity mapPointEntity, Activity activity, String oriLon, String oriLat, ObservableEmitter<MapNaviPointEntity> emitter) throws Exception {
        service.getNaviPoint(uid).subscribe(new Observer<MapNaviPointEntity>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(MapNaviPointEntity mapNaviPointEntity) {
                // The navi point field goes through StringUtils.decryptValue and is parsed into
                // RealNaviPointEntity. A null parse result leaves the coordinates unchanged.
                RealNaviPointEntity virtualPoint = GsonUtil.fromJson(StringUtils.decryptValue(mapNaviPointEntity.getNaviPoint()), RealNaviPointEntity.class);
                if (isUseNavPoint) {
                    //使用导航点
                    if (virtualPoint!=null && virtualPoint.naviLat > 0 && virtualPoint.naviLon > 0) {
                        mapPointEntity.setLongitude(String.valueOf(virtualPoint.naviLon));
                        mapPointEntity.setLatitude(String.valueOf(virtualPoint.naviLat));
                        mapPointEntity.setIsUseNavPoint(1);
                        RideTrackEvents.trackRequestGuidancePoint(activity, "2", oriLon, oriLat, String.valueOf(virtualPoint.naviLon), String.valueOf(virtualPoint.naviLat), String.valueOf(virtualPoint.naviLon), String.valueOf(virtualPoint.naviLat), String.valueOf(virtualPoint.lon), String.valueOf(virtualPoint.lat), uid);
                        mapPointEntity.setFromType(1);
                    }
                } else {
                    // Without isUseNavPoint the plain lat/lon pair is applied instead of the navi
                    // pair, again only when both are positive.
                    if (virtualPoint !=null && virtualPoint.lat > 0 && virtualPoint.lon > 0) {
                        mapPointEntity.setLongitude(String.valueOf(virtualPoint.lon));
                        mapPointEntity.setLatitude(String.valueOf(virtualPoint.lat));
                        mapPointEntity.setFromType(1);
                        RideTrackEvents.trackRequestGuidancePoint(activity, "1", oriLon, oriLat, String.valueOf(virtualPoint.lon), String.valueOf(virtualPoint.lat), String.valueOf(virtualPoint.naviLon), String.valueOf(virtualPoint.naviLat), String.valueOf(virtualPoint.lon), String.valueOf(virtualPoint.lat), uid);
                    }
                }

                // Scene type 12 is checked after the branch above and can overwrite its result. It
                // prefers the navi pair and falls back to lat/lon. For example, naviLat 0 with lat
                // 30.5 and lon 120.1 gives 30.5 and 120.1.
                if (12 == mapPointEntity.getPointSceneType()) {
                    if (virtualPoint != null && virtualPoint.naviLat > 0 && virtualPoint.naviLon > 0) {
                        mapPointEntity.setLongitude(String.valueOf(virtualPoint.naviLon));
                        mapPointEntity.setLatitude(String.valueOf(virtualPoint.naviLat));
                        mapPointEntity.setFromType(1);
                        RideTrackEvents.trackRequestGuidancePoint(activity, "3", oriLon, oriLat, String.valueOf(virtualPoint.naviLon), String.valueOf(virtualPoint.naviLat), String.valueOf(virtualPoint.naviLon), String.valueOf(virtualPoint.naviLat), String.valueOf(virtualPoint.lon), String.valueOf(virtualPoint.lat), uid);
                    } else if (virtualPoint!=null && virtualPoint.lat > 0 && virtualPoint.lon > 0) {
                        mapPointEntity.setLongitude(String.valueOf(virtualPoint.lon));
                        mapPointEntity.setLatitude(String.valueOf(virtualPoint.lat));
                        mapPointEntity.setFromType(1);
                        RideTrackEvents.trackRequestGuidancePoint(activity, "3", oriLon, oriLat, String.valueOf(virtualPoint.lon), String.valueOf(virtualPoint.lat), String.valueOf(virtualPoint.naviLon), String.valueOf(virtualPoint.naviLat), String.valueOf(virtualPoint.lon), String.valueOf(virtualPoint.lat), uid);
                    }
                }

                // Emits even when no coordinate was applied, so fetchNaviPoint still signals
                // completion.
                emitter.onNext(mapNaviPointEntity);
                emitter.onComplete();
            }

            @Override
            public void onError(Throwable e) {
                emitter.onError(e);
            }

            @Override
            public void onComplete() {
            }
        });

    }


    /**
     * Returns an Observable that emits one empty MapNaviPointEntity when uid is empty, the point
     * is null, the service is missing or setup throws. No request is made then, yet fetchNaviPoint
     * still posts true.
     */
    public Observable<MapNaviPointEntity> createNaviObservable(String uid, MapPointEntity mapPointEntity,boolean isUseNavPoint,Activity activity) {
        try {
            if (TextUtils.isEmpty(uid) || mapPointEntity == null || service == null) {
                return Observable.just(new MapNaviPointEntity());
            }
            // The original coordinates are captured before the request so the tracking calls can
            // report them next to the replaced values.
            String oriLon = mapPointEntity.getLongitude();
            String oriLat = mapPointEntity.getLatitude();
            // The point's LatLng is cached under uid before any lookup, so the cache holds the
            // pre-adjustment position.
            LatLngCache.INSTANCE.putLatLng(uid,mapPointEntity.getLatLng());
            // Nothing runs until the Observable is subscribed; each subscription starts its own
            // lookup.
            return Observable.create(emitter -> handleNaviPoint(uid,isUseNavPoint,mapPointEntity, activity, oriLon, oriLat, emitter));
        }catch(Exception e){
            return Observable.just(new MapNaviPointEntity());
        }
    }


    /**
     * Stores the chosen point in the search history (type 0; isEnd 0 start, 1 end) and republishes
     * the history list.
     */
    public void savePoint(int type, int isEnd, MapPointEntity point) {
        if (point == null) {
            return;
        }
        // isEnd 0 selects business type 1 and any other value selects 2 before saving. The list is
        // then replaced with recent history.
        MapSearchHistoryController.getInstance().setBusinessType(isEnd == 0 ? 1 : 2).saveHistory(point);
        refreshData();
    }

    /**
     * Removes the point from the start (isEnd 0) or end (1) search history and republishes the list.
     */
    public void deleteHistory(int type, int isEnd, MapPointEntity point) {
        if (point == null) {
            return;
        }
        // Uses the same isEnd mapping as savePoint, so a point must be deleted with the isEnd it
        // was saved with.
        MapSearchHistoryController.getInstance().setBusinessType(isEnd == 0 ? 1 : 2).removeHistory(point);
        refreshData();
    }

    /**
     * Republishes the recent search history as the point list.
     */
    public void refreshData() {
        // Replaces any merged hot-point list with history only, as loaded by loadRecentHistory.
        pointListLiveData.postValue(MapSearchHistoryController.getInstance().loadRecentHistory());
    }

    public MutableLiveData<MapPointEntity> getCurrentPointLiveData() {
        return currentPointLiveData;
    }

    /**
     * Sends action_type, scene and role as strings. The point's uid, coordinates and addresses are
     * added only when recommendedPoi is non-null.
     */
    public void reportUserAction(int action_type, int scene, MapPointEntity recommendedPoi) {
        Map<String, String> params = new HashMap<>();
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        params.put("action_type", action_type+ "");
        params.put("scene", scene + "");
        params.put("role", UserManager.getUserRole() + "");
        if (recommendedPoi!=null) {
            params.put("baidu_poi_uid", recommendedPoi.getRealUid());
            params.put("longitude", recommendedPoi.getLongitude());
            params.put("latitude", recommendedPoi.getLatitude());
            params.put("name", recommendedPoi.getShort_address());
            params.put("address", recommendedPoi.getLong_address());
        }
        // The response is ignored and only onResponse is overridden, so failures are left to the
        // default callback handling.
        ChannelHelper.getInstance().postAsync("carpool/sustain/user/action", params, new NetClient.ResultCallback<BaseEntity>() {

            @Override
            public void onResponse(BaseEntity response) {

            }

        });

    }


}
