/*
 * Connects a map point-picking screen to one MapSearchAndPriceListener. Factory methods wrap
 * click, focus, text, bottom-sheet, suggestion and point-list events so that each is forwarded to
 * that callback, and a few add event tracking first. The class also reads the saved home and work
 * points, fetches server-recommended pickup points and merges them with local and nearby
 * candidates before handing the list to callback.onRouteResult, and turns map search results into
 * MapPointEntity lists. homePoint, workPoint, the two names and userInfo are overwritten on every
 * lookup, so they hold whatever was read last. Several listeners call callback without a null
 * check, so it must be set.
 */
package com.belralor.booking.taxi.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.DemotionStrategyEntity;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.evterix.didamap.util.DemotionStrategyManager;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.http.ApiThrottle;
import app.net.NetClient;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import abtest.flags.AbTestFeatures;
import app.map.MapPointListener;
import app.map.MapSearchAndPriceListener;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;

import okhttp3.Request;
import okhttp3.Response;

public class TaxiSelectPointUtils {
    public MapSearchAndPriceListener callback;
    /**
     * Used only for tracking, where it is mapped through MapSelectPointActivity.mapBusinessType
     * before being sent with suggestion events.
     */
    public final int businessType;
    //常用起点
    public MapPointEntity homePoint ,workPoint;
    //常用地址名 家，公司    家，公司地址可以任意编辑，已经可以输入地址进行存储；这里获取家，公司的地址名记录在此，作为解决一些特殊case
    public String homeName,workName;
    public V3UserInfoEntity userInfo;

    public TaxiSelectPointUtils(MapSearchAndPriceListener callback, int businessType) {
        this.callback = callback;
        this.businessType = businessType;
    }

    /**
     * The click is tracked before it is forwarded, so tracking sees it even if the callback
     * throws.
     */
    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CydeZaHelp.trackClick(view);
                callback.onViewClicked(view);
            }
        };
    }

    /**
     * Forwards focus changes as the end-field event; createInputFocusListener does the same for
     * the start field.
     */
    public View.OnFocusChangeListener createFocusListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                callback.onEndFocusChange(b);
            }
        };
    }

    public IOnGetSuggestionResultListener createSuggestionListener() {
        return new IOnGetSuggestionResultListener() {
            @Override
            public void onGetUIdResult(DdSuggestionResult result) {
                // The callback gets the result even when it is null; only the tracking below needs
                // a non-null result.
                if (callback != null) {
                    callback.onPoiDetailResult(result);
                }

                if (result != null) {
                    Map<String, Object> map = new HashMap<>();
                    // Results with point_type 2 are sent with an empty uid; every other type sends
                    // the real uid.
                    boolean isTriggerChoose = 2 == result.point_type;
                    map.put("uid", isTriggerChoose ? "" : result.getUid());
                    map.put("type", 1);
                    map.put("name", result.getName());
                    map.put("address", result.getAddress());
                    // Coordinates are tracked only when a point exists, and they are taken in the
                    // BD form of the lat/lng.
                    if (result.getPt() != null) {
                        map.put("lat", result.getPt().getLatLng().getBDLatLng().getBD().lat);
                        map.put("lng", result.getPt().getLatLng().getBDLatLng().getBD().lng);
                    }
                    map.put("business", MapSelectPointActivity.mapBusinessType(businessType));
                    AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_suggestion_search_poi_result", map);
                }
            }

            @Override
            public void onGetSuggestionResult(DdSuggestionResult result) {

            }

            @Override
            public void onGetPoiResult(DdPoiResult result) {
                if (callback != null) {
                    // A fresh id is made for each POI result, so entities built from one result
                    // (see convertPoiResult) can be told apart from those of another.
                    String uniqueId = AdTrackUtil.generateUniqueId();
                    callback.onPoiResult(result, uniqueId);
                }
            }
        };
    }

    public View.OnFocusChangeListener createInputFocusListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                callback.onStartFocusChange(b);
            }
        };
    }

    /**
     * Any edit to the input, including clearing it, sends onCancel.
     */
    public TextWatcher createInputTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (callback != null) {
                    callback.onCancel();
                }
            }
        };
    }

    public BottomSheetBehaviorPro.BottomSheetCallback createBottomSheetCallback() {
        return new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {
                if (callback != null) {
                    callback.onMapViewChanged(bottomSheet, newState);
                }
            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (callback != null) {
                    callback.onSheetSlide(bottomSheet, slideOffset);
                }
            }

            @Override
            public void onLayoutChanged(int parentHeight, int childHeight) {
            }
        };
    }

    /**
     * Every completed edit of the search text asks the callback to refresh the map.
     */
    public TextWatcher createSearchTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (callback != null) {
                    callback.onMapRefresh();
                }
            }
        };
    }

    public MapPointListener createPoiListener() {
        return new MapPointListener() {
            @Override
            public void onMapPointsLoaded(int cityCode, List<MapPointEntity> poiInfoList) {
                callback.onPoiListLoaded(cityCode, poiInfoList);
            }

            @Override
            public void onMapPointChanged(MapPointEntity point, int userHandMoveType, List<MapPointEntity> pois) {
                callback.onSearchItemClick(point, userHandMoveType, pois);
            }
        };
    }

    public MapSelectPointFragment.PointSelectListener createPoiFragmentListener() {
        // Returns the RecommendPoiCallback subtype, so recommend-related events are forwarded as
        // well as point selection.
        return new MapSelectPointFragment.RecommendPoiCallback() {
            @Override
            public void onPointSelected(MapPointEntity entity) {
                callback.onPointUpdated(entity);
            }

            @Override
            public void onMapStatusChanged(int callStatus) {
                // The status value is not passed on; every status change collapses the sheet.
                callback.onSheetCollapsed();
            }

            @Override
            public void onShowRecommend(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity) {
                if (callback != null && showRecommendPoiSelectEntity != null) {
                    callback.onRecommendPoi(showRecommendPoiSelectEntity);
                }
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onRecommendCleared() {
                if (callback != null) {
                    callback.onRecommendCleared();
                }
            }

            @Override
            public void onDismissed() {
                if (callback != null) {
                    // Dismissal is forwarded as a reset of the picking state.
                    callback.onReset();
                }
            }

        };
    }

    /**
     * Returns the POI name of the saved "home" or "work" point, or an empty string when that point
     * or its POI info is missing. type must not be null. Passengers (role 1) read JSON stored
     * under the user's "home"/"work" preference keys; other roles read the current user's profile,
     * and if that profile is absent the fields keep their previous values.
     */
    public String getAddressName(String type){
        if(isPassengerRole()) {
            homePoint = GsonUtil.fromJson(UserPrefs.getInstance().getStringForUser("home", ""), MapPointEntity.class);
            workPoint = GsonUtil.fromJson(UserPrefs.getInstance().getStringForUser("work", ""), MapPointEntity.class);
        }else{
            userInfo = UserManager.getCurrentUser();
            if (userInfo != null && userInfo.getUserProfileInfo() != null) {
                homePoint = userInfo.getUserProfileInfo().getLiving_point();
                workPoint = userInfo.getUserProfileInfo().getWorking_point();
            }
        }
        // The home branch is tried first, but it matches only when type is "home", so a missing
        // home point never blocks the work lookup.
        if(homePoint != null && homePoint.getPoiInfo() != null && type.equals("home")){
            homeName = homePoint.getPoiInfo().name;
            return homeName;
        } else if(workPoint != null && workPoint.getPoiInfo() != null && type.equals("work")){
            workName = workPoint.getPoiInfo().name;
            return workName;
        } else {
            return "";
        }
    }

    /**
     * Reads the same sources as getAddressName but returns the whole point, without requiring POI
     * info; it returns null for any other type or when no point is found.
     */
    public MapPointEntity getSavedPoint(String type){
        if(isPassengerRole()) {
            homePoint = GsonUtil.fromJson(UserPrefs.getInstance().getStringForUser("home", ""), MapPointEntity.class);
            workPoint = GsonUtil.fromJson(UserPrefs.getInstance().getStringForUser("work", ""), MapPointEntity.class);
        }else{
            userInfo = UserManager.getCurrentUser();
            if (userInfo != null && userInfo.getUserProfileInfo() != null) {
                homePoint = userInfo.getUserProfileInfo().getLiving_point();
                workPoint = userInfo.getUserProfileInfo().getWorking_point();
            }
        }
        if(homePoint != null && type.equals("home")){
            return homePoint;
        } else if(workPoint != null && type.equals("work")){
            return workPoint;
        } else {
            return null;
        }
    }

    /**
     * Asks the server for recommended points near startPoint, then hands a merged list to
     * callback.onRouteResult. The request is skipped when there are no local points or no start
     * point. A failed, empty or undecryptable response falls back to the local points. With no
     * nearby points the server and local lists go through buildRecommendList; otherwise the server
     * points followed by nearby points sorted by distance are sent.
     */
    public void requestRecommendPoints(final MapPointEntity startPoint, final List<MapPointEntity> localPoints, List<MapPointEntity> nearbyList, boolean isCarpool, boolean isStart) {
        if (ListUtils.isEmpty(localPoints)) {
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        if (startPoint != null) {
            map.put("longitude", startPoint.getLongitude());
            map.put("latitude", startPoint.getLatitude());
            // The caller and trigger flags are sent only when this feature flag is on; the
            // start-list flag also changes buildRecommendList.
            if (AbTestFeatures.INSTANCE.isAndroidStartListEnabled()) {
                map.put("invocation_type", "0");
                map.put("is_carpool", isCarpool?"1":"0");
                map.put("is_start", isStart?"1":"0");
                map.put("is_user_trigger", "1");
            }
        } else {
            return;
        }
        map.put("address",startPoint.getShort_address());
        map.put("role", String.valueOf(UserManager.getUserRole()));
        map.put("fromPage", "100");
        // The request goes through ApiThrottle; onRawResponse and onResponse are separate hooks,
        // so the 429 check below is made independently of parsing.
        ApiThrottle.getInstance().requestWithThrottle("carpool/base/system/recommend/near/point/search", map, new NetClient.RawCallback<RecommendPoints>() {
            @Override
            public void onRawResponse(Request request, Response response) {
                if (response != null) {
                    int code = response.code();
                    // A 429 status is recorded as a demotion strategy under this URL's throttle
                    // key, so later calls can use it.
                    if (code == 429) {
                        DemotionStrategyEntity demotionStrategyEntity = new DemotionStrategyEntity();
                        demotionStrategyEntity.setKey(ApiThrottle.getInstance().getUrlKey("carpool/base/system/recommend/near/point/search"));
                        demotionStrategyEntity.setNetCode(code);
                        DemotionStrategyManager.Companion.getInstance().putStrategy(demotionStrategyEntity);
                    }
                }
            }

            @Override
            public void onResponse(RecommendPoints response) {
                // Nothing from the server means the local points are sent as they are, with no uid
                // or type lists.
                if (response == null || StringUtils.isEmpty(response.getEncrypt_list())) {
                    //1> 如果拉取不到后台推荐点，则用原来的规则
                    if (callback != null) {
                        callback.onRouteResult(localPoints, null, null);
                    }
                    return;
                }

                String encrypt_list = response.getEncrypt_list();
                // The list comes back encrypted; an empty decrypt result is treated the same as no
                // data.
                String rdecode_word = StringUtils.decryptValue(encrypt_list);
                //2> 解密 如果后台返回关键字的时候解密失败，则用原来的规则
                if (StringUtils.isEmpty(rdecode_word)) {
                    if (callback != null) {
                        callback.onRouteResult(localPoints, null, null);
                    }
                    return;
                }

                Gson gson = new Gson();
                Type typeString = new TypeToken<List<MapPointEntity>>() {
                }.getType();
                // Gson may yield null or an empty list here; both branches below accept that.
                List<MapPointEntity> pointList = (List<MapPointEntity>) gson.fromJson(rdecode_word, typeString);

                //3> 如果附近接驾点是空的，则按原来逻辑处理
                if (ListUtils.isEmpty(nearbyList)) {
                    buildRecommendList(localPoints, pointList);
                } else {
                    List<MapPointEntity> tempAllPoints = new ArrayList<>();

                    if (!ListUtils.isEmpty(pointList)) {
                        for (int i = 0; i < pointList.size(); i++) {
                            if (pointList.get(i) != null) {
                                // In this path server points are tagged as hot addresses and
                                // marked recommended, so they can be told apart from the nearby
                                // points that follow.
                                pointList.get(i).setTag("HOTADDRESS");
                                pointList.get(i).setHotPoi(true);
                                pointList.get(i).setRecommend(true);
                            }
                        }
                        tempAllPoints.addAll(pointList);
                    }

                    for (int i = 0; i < nearbyList.size(); i++) {
                        if (nearbyList.get(i) != null) {
                            // Each nearby point's distance is computed and stored on it so the
                            // sort below can read it.
                            double distance = MapCoordinateUtil.getDistanceFromLocation(nearbyList.get(i));
                            nearbyList.get(i).setTrackDistance(distance);
                        }
                    }

                    // Sorts nearest first, with nulls last: for p1 null and p2 set the result is
                    // 1, so p1 goes after p2. The caller's nearbyList is sorted in place.
                    Collections.sort(nearbyList, new Comparator<MapPointEntity>() {
                        @Override
                        public int compare(MapPointEntity p1, MapPointEntity p2) {
                            if (p1 == null || p2 == null) {
                                return p1 == null ? (p2 == null ? 0 : 1) : -1;
                            }
                            return Double.compare(p1.getTrackDistance(), p2.getTrackDistance());
                        }
                    });

                    tempAllPoints.addAll(nearbyList);
                    // Unlike buildRecommendList, this list is not capped or de-duplicated and
                    // carries no uid or type lists.
                    callback.onRouteResult(tempAllPoints, null, null);
                }
            }

            @Override
            public void onFail(BaseEntity tag) {
                super.onFail(tag);
                // Errors and network failures fall back to the local points through the normal
                // merge, with no server list.
                buildRecommendList(localPoints, null);
            }

            @Override
            public void onNetError(Exception x) {
                super.onNetError(x);
                buildRecommendList(localPoints, null);
            }
        });
    }

    /**
     * Builds up to 10 points: server points first, each marked hot and recommended and tagged by
     * show_list_type, then local points not already present. Every point gets the server uid list,
     * and the list, uids and types go to callback.onRouteResult. tempList is changed in place.
     */
    public final void buildRecommendList(List<MapPointEntity> tempList, List<MapPointEntity> serverList) {
        List<MapPointEntity> localList = new ArrayList<>();
        List<String> uids = new ArrayList<>();
        List<Integer> listTypes = new ArrayList<>();

        if (!ListUtils.isEmpty(serverList)) {
            for (MapPointEntity t : serverList) {
                t.setHotPoi(true);
                t.setRecommend(true);
                uids.add(t.getUid());
                listTypes.add(t.getShow_list_type());
                // An empty or "None" long address is replaced by the short address.
                if (TextUtils.isEmpty(t.getLong_address()) || t.getLong_address().equals("None")) {
                    t.setLong_address(t.getShort_address());
                }
                // show_list_type 1, 2 and 3 map to guess-start, recommend and history tags; any
                // other value leaves the tag unchanged.
                if (t.getShow_list_type() == 1) {
                    t.setTag("tag_guess_to_start");
                } else if (t.getShow_list_type() == 2) {
                    t.setTag("tag_recommend");
                } else if (t.getShow_list_type() == 3) {
                    t.setTag("history");
                }
            }
            localList.addAll(serverList);
        }

        //移除配置的推荐点
        if(!AbTestFeatures.INSTANCE.isAndroidStartListEnabled()){
            // With the flag off and a server list present (even an empty one), the first local
            // point is dropped when there are at least two.
            if(tempList != null && serverList != null && tempList.size() > 1){
                tempList.remove(0);
            }
        }
        //移除非法点
        for (int i = 0; i < tempList.size(); i++) {
            MapPointEntity entity = tempList.get(i);
            if (entity == null) {
                continue;
            }
            // A POI whose address is empty or "None" shows its name as the address.
            if(entity.getPoiInfo() != null &&(TextUtils.isEmpty(entity.getPoiInfo().address) || entity.getPoiInfo().address.equals("None"))){
                entity.getPoiInfo().address = entity.getPoiInfo().name;
            }

            // De-duplicates with MapPointEntity's equals, so a local point equal to a server point
            // keeps the server copy and its tags.
            if (!localList.contains(entity)) {
                localList.add(entity);
            }
        }
        // For example, 4 server and 9 new local points give 13 entries, and the first 10 are kept:
        // all 4 server points plus 6 local ones. subList returns a view of the larger list.
        if (localList.size() > 10) {
            localList = localList.subList(0, 10);
        }
        for (MapPointEntity t : localList) {
            // Every point gets a reference to the same uids list.
            t.setRecommendUidList(uids);
        }

        callback.onRouteResult(localList, uids, listTypes);
    }

    /**
     * Role 1 is treated as passenger; getAddressName and getSavedPoint use it to choose the
     * preference or profile source.
     */
    public final boolean isPassengerRole() {
        return 1 == UserManager.getUserRole();
    }

    /**
     * Converts a POI search result into MapPointEntity entries tagged with uniqueId, returning
     * null for a null result. Entries with no location are removed, and so are city-tagged entries
     * when that remote config value is 1. Entries are removed from the list returned by getAllPoi.
     */
    public static List<MapPointEntity> convertPoiResult(DdPoiResult result, String uniqueId) {
        if (result == null) {
            return null;
        }
        List<DDPoiInfo> poiChildrenInfoList = result.getAllPoi();
        List<MapPointEntity> poiInfos = new ArrayList<>();

        if(!ListUtils.isEmpty(poiChildrenInfoList)){
            // Walks backwards so that removing index i does not shift entries still to be checked.
            for (int i = poiChildrenInfoList.size() - 1; i >= 0; i--) {
                DDPoiInfo poiInfo = poiChildrenInfoList.get(i);
                boolean isCityLevel = false;
                if(DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1){
                    // Entries are dropped as city-level only when their tag equals the fixed city
                    // label and the config switch is 1.
                    isCityLevel = poiInfo != null && "城市".equals(poiInfo.tag);
                }
                //过滤掉城市类型的搜索结果
                if (poiInfo == null || poiInfo.getLocation() == null || isCityLevel) {
                    poiChildrenInfoList.remove(i);
                }
            }
        }

        if (poiChildrenInfoList != null && poiChildrenInfoList.size() > 0) {

            for (int i = 0; i < poiChildrenInfoList.size(); i++) {
                int cityId = 0;
                // The last character of the city name is dropped before the exact-name lookup; for
                // a three-character name the first two are looked up. A lookup result of 0 leaves
                // the city id at 0.
                if (poiChildrenInfoList.get(i) != null && !StringUtils.isEmpty(poiChildrenInfoList.get(i).city) && LocationManager.getBaiduCityIdByExactName(poiChildrenInfoList.get(i).city.substring(0, poiChildrenInfoList.get(i).city.length() - 1)) != 0) {
                    cityId = LocationManager.getBaiduCityIdByExactName(poiChildrenInfoList.get(i).city.substring(0, poiChildrenInfoList.get(i).city.length() - 1));
                }
                MapPointEntity mapPointEntity = new MapPointEntity(poiChildrenInfoList.get(i), cityId);
                mapPointEntity.setUniqueCode(uniqueId);
                poiInfos.add(mapPointEntity);
            }
        }
        return poiInfos;
    }


    public List<MapPointEntity> convertSuggestionResults(DdSuggestionResult result, String uniqueId) {
        // result must not be null. Entries whose city is empty take their district as the city
        // before filtering.
        List<DdSuggestionResult> poiChildrenInfoList = result.getPoiChildrenInfoList();
        List<MapPointEntity> poiInfos = new ArrayList<>();

        if (poiChildrenInfoList != null) {
            for (int i = poiChildrenInfoList.size() - 1; i >= 0; i--) {
                DdSuggestionResult info = poiChildrenInfoList.get(i);
                if (info != null && TextUtils.isEmpty(info.city)) {
                    info.setCity(info.getDistrict());
                }

                boolean isCityLevel = false;
                if (DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1 && info != null) {
                    isCityLevel = "城市".equals(info.tag);
                }
                boolean hasNullPostion = info == null || info.pt == null;
                boolean isBlank = info != null && isCityLevel;
                // An entry is removed when it has no position, or when it is city-tagged and that
                // config switch is 1.
                if (hasNullPostion || isBlank) {
                    poiChildrenInfoList.remove(i);
                }
            }
            if(poiChildrenInfoList.size() > 0){
                for (int i = 0; i < poiChildrenInfoList.size(); i++) {
                    int code = 0;
                    if (poiChildrenInfoList.get(i) != null && !StringUtils.isEmpty(poiChildrenInfoList.get(i).city) && LocationManager.getBaiduCityIdByExactName(poiChildrenInfoList.get(i).city.substring(0, poiChildrenInfoList.get(i).city.length() - 1)) != 0) {
                        code = LocationManager.getBaiduCityIdByExactName(poiChildrenInfoList.get(i).city.substring(0, poiChildrenInfoList.get(i).city.length() - 1));
                    }
                    MapPointEntity mapPointEntity = new MapPointEntity(poiChildrenInfoList.get(i), code);
                    mapPointEntity.setUniqueCode(uniqueId);
                    poiInfos.add(mapPointEntity);

                    // The first remaining entry's point_type decides: when it is 2, every entity
                    // built in this loop is marked with POI type 2.
                    if(poiChildrenInfoList.get(0).point_type == 2){
                        mapPointEntity.setPoiType(2);
                    }
                }
            } else {
                int currentCityCode = LocationManager.getInstance().getCityCodeOrDefault();
                //如果suggestion没有返回结果
                for (DdSuggestionResult data : poiChildrenInfoList) {
                    MapPointEntity entity = new MapPointEntity(data, currentCityCode);
                    entity.setUniqueCode(uniqueId);
                    poiInfos.add(entity);

                    if(poiChildrenInfoList.get(0).point_type == 2){
                        entity.setPoiType(2);
                    }
                }
            }

        }
        return poiInfos;
    }
}
