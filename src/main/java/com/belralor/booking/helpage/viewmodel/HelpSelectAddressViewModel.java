/*
 * Supplies an address picker with two lists, hot points and keyword search results. loadDestList
 * fetches saved destinations, converts them to MapPointEntity and passes them to loadHotPoi.
 * loadHotPoi requests city hot points, decrypts and parses the recommended and regular lists, and
 * posts the saved, recommended and regular points in that order to hotPoiLiveData. searchPoi picks
 * the Tencent or Baidu suggestion search from the current map type and posts the results that
 * toMapPoints keeps to searchResultLiveData. When the hot point request yields nothing usable, it
 * falls back to posting the points it was given.
 */
package com.belralor.booking.helpage.viewmodel;

import androidx.lifecycle.MutableLiveData;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.suggestion.DdPoiCitySearchOption;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.evterix.didamap.map.suggestion.bd.BaiduSuggestionSearch;
import com.evterix.didamap.map.suggestion.tx.TencentSuggestionSearch;
import com.belralor.booking.common.lifecycle.BaseViewModel;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.recommendedpoint.PointParamUtils;
import com.belralor.booking.entity.HotPoiEntity;
import com.belralor.booking.helpage.model.DestListResponse;
import com.belralor.booking.helpage.model.UsualDestination;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.DidaMapManager;

public class HelpSelectAddressViewModel extends BaseViewModel {

    /**
     * Can receive null when no selected points were passed and nothing could be decoded.
     */
    public MutableLiveData<List<MapPointEntity>> hotPoiLiveData = new MutableLiveData<>();
    public MutableLiveData<List<MapPointEntity>> searchResultLiveData = new MutableLiveData<>();

    /**
     * 加载当地热点位置
     */
    public final void loadHotPoi(final List<MapPointEntity> selectedPoints) {
        // selectedPoints may be null, and that same value is what every fallback below posts.
        Map<String, String> params = new HashMap<>();
        params.put("baidu_city_id", LocationManager.getInstance().getCityCodeOrDefault() + "");

        // When the cid is empty the user_cid key is left out entirely.
        if (!StringUtils.isEmpty(UserManager.getCid())) {
            params.put("user_cid", UserManager.getCid());
        }
        MapPointEntity mainPoint = null;
        // The first selected point, if there is one, supplies the location, address and uid
        // parameters. With no points, null goes to each PointParamUtils helper.
        if (!ListUtils.isEmpty(selectedPoints)) {
            mainPoint = selectedPoints.get(0);
        }
        PointParamUtils.fillRequestParams(params,
                PointParamUtils.getPointLatLng(mainPoint), true, 101,
                "100", PointParamUtils.getPointAddress(mainPoint), PointParamUtils.getPointUid(mainPoint, null));
        ChannelHelper.getInstance().getAsync("carpool/support/system/hotpoi/city", params,
                new NetClient.ResultCallback<HotPoiEntity>() {
                    @Override
                    public void onResponse(HotPoiEntity response) {
                        // A null body, or one where both encrypted lists are empty, falls back to
                        // posting selectedPoints unchanged.
                        if (response == null) {
                            hotPoiLiveData.postValue(selectedPoints);
                            return;
                        }
                        if (StringUtils.isEmpty(response.getEncrypt_poi_list()) && StringUtils.isEmpty(response.getEncrypt_recommend_poi_list())) {
                            hotPoiLiveData.postValue(selectedPoints);
                            return;
                        }

                        List<MapPointEntity> recommendPoiList = new ArrayList<>();
                        List<MapPointEntity> poiList = new ArrayList<>();
                        List<MapPointEntity> resultPoiList = new ArrayList<>();

                        Gson gson = new Gson();

                        // Each list is parsed as a JSON array of MapPointEntity only when
                        // decryption yields non-empty text. Otherwise it stays the empty ArrayList
                        // created above.
                        if (!StringUtils.isEmpty(response.getEncrypt_recommend_poi_list())) {
                            String decryptValue = StringUtils.decryptValue(response.getEncrypt_recommend_poi_list());
                            if (!StringUtils.isEmpty(decryptValue)) {
                                recommendPoiList = gson.fromJson(decryptValue, new TypeToken<List<MapPointEntity>>() {
                                }.getType());
                            }
                        }
                        if (!StringUtils.isEmpty(response.getEncrypt_poi_list())) {
                            String decryptValue = StringUtils.decryptValue(response.getEncrypt_poi_list());
                            if (!StringUtils.isEmpty(decryptValue)) {
                                poiList = gson.fromJson(decryptValue, new TypeToken<List<MapPointEntity>>() {
                                }.getType());
                            }
                        }
                        if (ListUtils.isEmpty(recommendPoiList) && ListUtils.isEmpty(poiList)) {
                            hotPoiLiveData.postValue(selectedPoints);
                        } else {
                            //能取到 把数据赋值拼接进去
                            if (!ListUtils.isEmpty(selectedPoints)) {
                                resultPoiList.addAll(selectedPoints);
                            }
                            if (!ListUtils.isEmpty(recommendPoiList)) {
                                resultPoiList.addAll(recommendPoiList);
                            }
                            if (!ListUtils.isEmpty(poiList)) {
                                resultPoiList.addAll(poiList);
                            }
                            // The order is fixed: saved, then recommended, then regular. For
                            // example, 2 saved, 3 recommended and 5 regular points post one list
                            // of 10, with the saved points at indexes 0 and 1.
                            hotPoiLiveData.postValue(resultPoiList);
                        }
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        super.onFail(response);
                        // Failures also post selectedPoints, so each callback path ends in one
                        // post to hotPoiLiveData.
                        hotPoiLiveData.postValue(selectedPoints);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        hotPoiLiveData.postValue(selectedPoints);
                    }
                });

    }

    public MutableLiveData<List<MapPointEntity>> getHotPoiLiveData() {
        return hotPoiLiveData;
    }

    public void searchPoi(String keyword) {
        DDLocation ddLocation = LocationManager.getInstance().getLocation();
        if (ddLocation != null) {
            ddLocation.getBDLatLng();
        }

        String city = LocationManager.getInstance().getCityName();
        ISuggestionSearch mSuggestionSearch;
        // Tencent search is used when the map manager reports TENCENT, and Baidu search for any
        // other type.
        if (TYPE.TENCENT == DidaMapManager.getInstance().getMapType()) {
            mSuggestionSearch = new TencentSuggestionSearch();
        } else {
            mSuggestionSearch = new BaiduSuggestionSearch();
        }

        DdPoiCitySearchOption poiCitySearchParam = new DdPoiCitySearchOption();

        poiCitySearchParam.city(city)
                .keyword(keyword)
                .pageNum(0)
                .pageCapacity(20)
                .cityLimit(false)
                .scope(2);
        mSuggestionSearch.searchInCity(poiCitySearchParam);
        mSuggestionSearch.setOnGetSuggestionResultListener(new IOnGetSuggestionResultListener() {
            @Override
            public void onGetPoiResult(DdPoiResult poiResult) {
                // One code is generated per result batch and set on every point in it, so all
                // points from the same search share it.
                String uniqueCode = AdTrackUtil.generateUniqueId();
                List<MapPointEntity> mapPointEntityList = toMapPoints(poiResult, uniqueCode);

                // When nothing survives conversion, observers get null rather than an empty list.
                if (!ListUtils.isEmpty(mapPointEntityList)) {
                    searchResultLiveData.postValue(mapPointEntityList);
                } else {
                    searchResultLiveData.postValue(null);
                }
            }

            // Only POI results are used here.
            @Override
            public void onGetSuggestionResult(DdSuggestionResult iSuggestionInfoS) {

            }

            @Override
            public void onGetUIdResult(DdSuggestionResult iSuggestionInfo) {

            }
        });
    }

    public MutableLiveData<List<MapPointEntity>> getSearchResultLiveData() {
        return searchResultLiveData;
    }

    /**
     * Works in two passes. The first drops entries that are null, lack a location, or carry the
     * city tag while the config flag is 1. The second maps each remaining entry with a Baidu city
     * id. Returns null for a null result and an empty list when nothing is left.
     */
    public List<MapPointEntity> toMapPoints(DdPoiResult poiResult, String uniqueCode) {
        if (poiResult == null) {
            return null;
        }
        List<DDPoiInfo> pointEntityList = poiResult.getAllPoi();

        List<MapPointEntity> mapPointEntityList = new ArrayList<>();

        if (!ListUtils.isEmpty(pointEntityList)) {
            // Walking backwards lets remove(i) drop an entry without shifting the indexes still to
            // be visited. The removals act on the list that getAllPoi returned.
            for (int i = pointEntityList.size() - 1; i >= 0; i--) {
                DDPoiInfo poiInfo = pointEntityList.get(i);
                boolean isCity = false;
                // The city-tag filter applies only when the config value is exactly 1. Any other
                // value keeps city entries that have a location.
                if (DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1) {
                    isCity = poiInfo != null && "城市".equals(poiInfo.tag);
                }
                if (poiInfo == null || poiInfo.getLocation() == null || isCity) {
                    pointEntityList.remove(i);
                }
            }
        }

        if (pointEntityList != null && pointEntityList.size() > 0) {
            for (int i = 0; i < pointEntityList.size(); i++) {
                // The city id stays 0 when the entry has no city name.
                int lsPointCityId = 0;
                if (pointEntityList.get(i) != null &&
                        !StringUtils.isEmpty(pointEntityList.get(i).city)) {
                    // The last character of the city name is cut before the exact-name lookup. A
                    // three-character name is looked up by its first two characters, and a
                    // one-character name becomes an empty string.
                    lsPointCityId = LocationManager.getBaiduCityIdByExactName(pointEntityList.get(i).city.substring(0, pointEntityList.get(i).city.length() - 1));
                }

                MapPointEntity point = new MapPointEntity(pointEntityList.get(i), lsPointCityId);
                point.setUniqueCode(uniqueCode);
                mapPointEntityList.add(point);
            }
        }
        return mapPointEntityList;
    }

    public void loadDestList() {
        Map<String, String> params = new HashMap<>();
        // user_cid is put even when it is empty, unlike in loadHotPoi.
        params.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("taxiqrcolony/dest/list", params,
                new NetClient.ResultCallback<DestListResponse>() {

                    @Override
                    public void onResponse(DestListResponse response) {
                        // Every outcome ends in loadHotPoi, so hotPoiLiveData carries the result,
                        // with the destinations passed in as the selected points.
                        if (response == null || ListUtils.isEmpty(response.getList())) {
                            loadHotPoi(null);
                        } else {
                            List<MapPointEntity> destList = new ArrayList<>();
                            for (int i = 0; i < response.getList().size(); i++) {
                                UsualDestination destination = response.getList().get(i);
                                MapPointEntity dest = new MapPointEntity();
                                // A null destination is skipped. If every destination is null,
                                // destList is empty and loadHotPoi gets null.
                                if (destination != null) {
                                    dest.setShort_address(destination.getShortAddress());
                                    dest.setLong_address(destination.getLongAddress());
                                    dest.setLatitude(destination.getLat());
                                    dest.setLongitude(destination.getLon());
                                    destList.add(dest);
                                }
                            }
                            if (!ListUtils.isEmpty(destList)) {
                                loadHotPoi(destList);
                            } else {
                                loadHotPoi(null);
                            }
                        }
                    }

                    @Override
                    public void onFail(BaseEntity response) {
                        super.onFail(response);
                        // A failure still loads hot points, just with no saved destinations in
                        // front.
                        loadHotPoi(null);
                    }

                    @Override
                    public void onNetError(Exception e) {
                        super.onNetError(e);
                        loadHotPoi(null);
                    }
                });
    }
}
