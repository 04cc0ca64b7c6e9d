/*
 * Wires the map search, suggestion, bottom-sheet, text, focus, click and point-select callbacks to
 * one MapSearchListener given at construction, and turns search results into MapPointEntity lists.
 * Each create method returns a new anonymous adapter that reads the shared listener field when it
 * fires, and some adapters also log tracking events. getPoint and getPointName reload the home and
 * work points on every call, either from per-user prefs JSON or from the current user's profile,
 * and cache them in public fields. convertPoiResults and convertSuggestionResults remove unusable
 * entries from the incoming list in place and attach a city id looked up from an entry's city
 * name.
 */
package com.belralor.booking.taxi.helper;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import androidx.annotation.NonNull;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.widget.BottomSheetBehaviorPro;

import app.map.api.MapApi2;
import app.map.MapPointListener;
import app.map.MapSearchListener;
import storage2.UserPrefs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiSelectHelper {
    /**
     * Adapters read this field at call time, not at creation, so assigning a new listener later
     * also redirects adapters that were already handed out.
     */
    public MapSearchListener listener;          //事件回调接口
    public V3UserInfoEntity userInfo;           //用户信息
    /**
     * Set by getPoint and getPointName on every call. In the profile branch these keep their
     * earlier values when the current user or its profile info is null.
     */
    public MapPointEntity homePoint;            //家的地址点信息
    public MapPointEntity workPoint;            //公司的地址点信息
    public String homeName;                     //家的地址点名称
    public String workName;                     //公司的地址点名称

    public PoiSelectHelper(MapSearchListener mapSelectListener) {
        this.listener = mapSelectListener;
    }

    /**
     * 提示选项事件监听
     * @return IOnGetSuggestionResultListener
     */
    public IOnGetSuggestionResultListener createSuggestionListener() {
        // POI results are forwarded with a tracking id, UId results are forwarded and then logged,
        // and plain suggestion results are ignored.
        return new IOnGetSuggestionResultListener() {

            @Override
            public void onGetPoiResult(DdPoiResult result) {
                if (listener != null) {
                    // A new id is generated for each delivered result, not once per adapter, so
                    // each batch of POI results carries its own code.
                    String uniqueCode = AdTrackUtil.generateUniqueId();
                    listener.onPoiResult(result, uniqueCode);
                }
            }

            @Override
            public void onGetUIdResult(DdSuggestionResult suggestionInfo) {
                if (listener != null) {
                    listener.onSuggestionSelected(suggestionInfo);
                }

                if (suggestionInfo != null) {
                    Map<String, Object> map = new HashMap<>();
                    // The uid is logged as an empty string when point_type is 2 and as the item's
                    // uid otherwise; this event always carries type 1.
                    map.put("uid", 2 == suggestionInfo.point_type ? "" : suggestionInfo.getUid());
                    map.put("type", 1);
                    map.put("name", suggestionInfo.getName());
                    map.put("address", suggestionInfo.getAddress());
                    if (suggestionInfo.getPt() != null) {
                        // Coordinates are logged only when getPt() is non-null, and both come from
                        // the point's BD lat/lng.
                        map.put("lat", suggestionInfo.getPt().getLatLng().getBDLatLng().getBD().lat);
                        map.put("lng", suggestionInfo.getPt().getLatLng().getBDLatLng().getBD().lng);
                    }
                    AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_suggestion_search_poi_result", map);
                }
            }

            @Override
            public void onGetSuggestionResult(DdSuggestionResult ideaInfos) {

            }
        };
    }

    /**
     * 底部弹窗滑动事件监听
     *
     * @return 底部弹窗滑动事件监听
     */
    public BottomSheetBehaviorPro.BottomSheetCallback createSheetCallback() {
        // Only slide offsets are forwarded, with a null check; state and layout changes are
        // ignored.
        return new BottomSheetBehaviorPro.BottomSheetCallback() {
            @Override
            public void onStateChanged(@NonNull View bottomSheet, int newState) {

            }

            @Override
            public void onSlide(@NonNull View bottomSheet, float slideOffset) {
                if (listener != null) {
                    listener.onSheetSlide(bottomSheet, slideOffset);
                }
            }

            @Override
            public void onLayoutChanged(int oldState, int newState) {

            }
        };
    }

    /**
     * 输入框焦点监听
     *
     * @return 输入框焦点监听
     */
    public View.OnFocusChangeListener createFocusListener() {
        return new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus passes true and losing focus passes false. There is no null check
                // here, so listener must be set before any focus change.
                listener.onLoadingChanged(hasFocus);
            }
        };
    }

    /**
     * 输入框输入监听
     *
     * @return 输入框输入监听
     */
    public TextWatcher createTextWatcher() {
        return new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (listener != null) {
                    // Fires after every edit without looking at the text and calls onMapReady.
                    listener.onMapReady();
                }
            }
        };
    }

    /**
     * 点击事件监听
     *
     * @return 点击事件监听
     */
    public View.OnClickListener createClickListener() {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewOnClick(v);
                // The click is reported to CydeZaHelp before onSearchFailed is called, and
                // listener must be non-null here.
                listener.onSearchFailed();
            }
        };
    }

    /**
     * 获取地址名称
     */
    public String getPointName(String type) {
        // When the user role is 1, the "home" and "work" JSON strings in per-user prefs are
        // parsed. Otherwise the living and working points come from the current user's profile.
        // Both fields are refreshed before type is checked.
        if (isLoginUser()) {
            //如果是登录状态获取地址点信息
            homePoint = GsonUtil.fromJson(UserPrefs.getInstance().getStringForUser("home", ""), MapPointEntity.class);
            workPoint = GsonUtil.fromJson(UserPrefs.getInstance().getStringForUser("work", ""), MapPointEntity.class);
        } else {
            userInfo = UserManager.getCurrentUser();
            if (userInfo != null && userInfo.getUserProfileInfo() != null) {
                homePoint = userInfo.getUserProfileInfo().getLiving_point();
                workPoint = userInfo.getUserProfileInfo().getWorking_point();
            }
        }

        //获取地址名称
        if (homePoint != null && homePoint.getPoiInfo() != null && type.equals("home")) {
            homeName = homePoint.getPoiInfo().name;
            return homeName;
        }
        if (workPoint != null && workPoint.getPoiInfo() != null && type.equals("work")) {
            workName = workPoint.getPoiInfo().name;
            return workName;
        }
        return "";
    }

    /**
     * 获取地址点信息
     */
    public MapPointEntity getPoint(String type) {
        // Uses the same reload as getPointName, so each call re-reads storage and overwrites
        // homePoint and workPoint.
        if (isLoginUser()) {
            //如果是登录状态获取地址点信息
            homePoint = GsonUtil.fromJson(UserPrefs.getInstance().getStringForUser("home", ""), MapPointEntity.class);
            workPoint = GsonUtil.fromJson(UserPrefs.getInstance().getStringForUser("work", ""), MapPointEntity.class);
        } else {
            userInfo = UserManager.getCurrentUser();
            if (userInfo != null && userInfo.getUserProfileInfo() != null) {
                homePoint = userInfo.getUserProfileInfo().getLiving_point();
                workPoint = userInfo.getUserProfileInfo().getWorking_point();
            }
        }

        //获取地址点
        if (homePoint != null && type.equals("home")) {
            return homePoint;
        }
        if (workPoint != null && type.equals("work")) {
            return workPoint;
        }

        return null;
    }

    /**
     * 判断是否为登录状态
     */
    public final boolean isLoginUser() {
        // This role check alone picks the storage source for getPoint and getPointName.
        return 1 == UserManager.getUserRole();
    }

    /**
     * 地址点列表监听
     */
    public MapPointListener createPoiListener(){
        return new MapPointListener() {
            @Override
            public void onMapPointsLoaded(int type, List<MapPointEntity> points) {
                // The loaded points and their type go to onHistoryDelete. listener must be
                // non-null.
                listener.onHistoryDelete(type, points);
            }

            @Override
            public void onMapPointChanged(MapPointEntity mapPointEntity, int type, List<MapPointEntity> points) {
                // Only the changed point and its type are forwarded; the points list is dropped.
                listener.onMapPointMarked(mapPointEntity, type);
            }
        };
    }

    /**
     * 地图选点监听
     * @return 选点监听
     */
    public MapSelectPointFragment.PointSelectListener createSelectPointListener() {
        // A RecommendPoiCallback is returned so the recommendation callbacks sit alongside the
        // basic point-select ones; both dismiss callbacks do nothing.
        return new MapSelectPointFragment.RecommendPoiCallback() {

            @Override
            public void onShowRecommend(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity) {
                // A null entity is not forwarded.
                if (listener != null && showRecommendPoiSelectEntity != null) {
                    listener.onRecommendPoiSelected(showRecommendPoiSelectEntity);
                }
            }

            @Override
            public void onPointSelected(MapPointEntity point) {
                listener.onMapPointClicked(point);
            }

            @Override
            public void onMapStatusChanged(int type) {
                // The type argument is ignored, so every map status change asks the listener to
                // hide.
                listener.onHideRequested();
            }

            @Override
            public void onDismiss() {

            }

            @Override
            public void onDismissed() {

            }

            @Override
            public void onRecommendCleared() {
                if (listener != null) {
                    listener.onRecommendCleared();
                }
            }
        };
    }

    /**
     * 转化POI检索结果
     *
     * @param result PoiResult
     * @param uniqueCode 唯一码
     * @return 解析后的数据列表
     */
    public List<MapPointEntity> convertPoiResults(DdPoiResult result, String uniqueCode) {
        // A null result gives null, while a result with no usable POIs gives an empty list, so
        // callers see both.
        if (result == null) {
            return null;
        }

        List<DDPoiInfo> mapPointEntities = result.getAllPoi();

        List<MapPointEntity> mapPointEntitieList = new ArrayList<>();

        if (!ListUtils.isEmpty(mapPointEntities)) {
            // The loop runs backwards so that removing index i does not shift entries that are
            // still to be checked. It drops null entries, entries without a location, and, only
            // when the dynamic config flag equals 1, entries whose tag is "城市". The removals
            // change the list that getAllPoi returned.
            for (int i = mapPointEntities.size() - 1; i >= 0 ; i--) {
                boolean isCity = DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1 ? mapPointEntities.get(i) != null && "城市".equals(mapPointEntities.get(i).tag) : false;
                if (mapPointEntities.get(i) == null
                        || mapPointEntities.get(i).getLocation() == null
                        || isCity) {
                    mapPointEntities.remove(i);
                }
            }
        }
        if (mapPointEntities != null && mapPointEntities.size() > 0) {
            int mCityCode = 0;
            for (int i = 0; i < mapPointEntities.size(); i++ ) {
                // Each entry gets its own city id: its city name minus the last character is
                // looked up, so a four-character city name is looked up by its first three. An
                // empty city or a lookup result of 0 gives 0.
                if (mapPointEntities.get(i) != null
                        && !StringUtils.isEmpty(mapPointEntities.get(i).city)
                        && LocationManager.getBaiduCityIdByExactName(mapPointEntities.get(i).city.substring(0, mapPointEntities.get(i).city.length() - 1)) != 0) {
                    mCityCode = LocationManager.getBaiduCityIdByExactName(mapPointEntities.get(i).city.substring(0, mapPointEntities.get(i).city.length() - 1));
                } else {
                    mCityCode = 0;
                }
                // Every entity built from one result carries the same uniqueCode.
                MapPointEntity mapPointEntity = new MapPointEntity(mapPointEntities.get(i),mCityCode);
                mapPointEntity.setUniqueCode(uniqueCode);
                mapPointEntitieList.add(mapPointEntity);
            }
        }

        return mapPointEntitieList;
    }

    /**
     * 转化suggestion检索结果
     *
     * @param result 结果
     * @return 解析后的数据列表
     */
    public List<MapPointEntity> convertSuggestionResults(DdSuggestionResult result, String mCurrentCityName) {

        // result must be non-null. If its child list is null, an empty list is returned.
        List<DdSuggestionResult> resultList = result.getPoiChildrenInfoList();

        List<MapPointEntity> mapPointEntities = new ArrayList<>();

        if (resultList != null) {
            for (int i = resultList.size() - 1; i >= 0; i--) {
                DdSuggestionResult suggestionResult = resultList.get(i);
                // An empty city is filled with the district before filtering, so the city lookup
                // below still has a name to trim.
                if (suggestionResult != null && TextUtils.isEmpty(suggestionResult.city)) {
                    suggestionResult.setCity(suggestionResult.getDistrict());
                }
                // Same filter as convertPoiResults, keyed on pt instead of location: null items,
                // items without pt, and items tagged "城市" when the config flag is 1.
                boolean isCity = suggestionResult == null ? false : DynamicConfigManager.getInstance().getConfig().getLocationChoose_IsDeleteSuggestionResultCity() == 1 ? "城市".equals(suggestionResult.tag) : false;
                if (suggestionResult == null || suggestionResult.pt == null || isCity) {
                    resultList.remove(i);
                }
            }

            // One city id covers the whole list and is taken from the first remaining item only.
            // If its trimmed city name looks up to 0, mCurrentCityName is looked up instead. If
            // that item's city is empty, the id is 0.
            int mCityCode = 0;
            if (resultList.size() > 0) {
                if (resultList.get(0) != null && !StringUtils.isEmpty(resultList.get(0).city)) {
                    if (LocationManager.getBaiduCityIdByExactName(resultList.get(0).city.substring(0, resultList.get(0).city.length() - 1)) == 0){
                        mCityCode = LocationManager.getBaiduCityIdByExactName(mCurrentCityName);
                    } else {
                        mCityCode = LocationManager.getBaiduCityIdByExactName(resultList.get(0).city.substring(0, resultList.get(0).city.length() - 1));
                    }
                } else {
                    mCityCode = 0;
                }
            } else {
                // With no items left, the current city is still looked up, but the loop below adds
                // nothing.
                mCityCode = LocationManager.getBaiduCityIdByExactName(mCurrentCityName);
            }

            // Unlike convertPoiResults, every item shares the single mCityCode.
            for (DdSuggestionResult item : resultList) {
                mapPointEntities.add(new MapPointEntity(item, mCityCode));
            }
        }

        return mapPointEntities;
    }

    /**
     * Registers an adapter on mapApi's suggestion search that forwards only POI results with a
     * fresh tracking id. UId and suggestion results are ignored here, and a null mapApi does
     * nothing.
     */
    public void bindSuggestionListener(MapApi2 mapApi) {
        if (mapApi == null) {
            return;
        }
        IOnGetSuggestionResultListener suggestionListener = new IOnGetSuggestionResultListener() {
            @Override
            public void onGetPoiResult(DdPoiResult result) {
                if (listener != null) {
                    String uniqueCode = AdTrackUtil.generateUniqueId();
                    listener.onPoiResult(result, uniqueCode);
                }
            }

            @Override
            public void onGetSuggestionResult(DdSuggestionResult ideaInfos) {
            }

            @Override
            public void onGetUIdResult(DdSuggestionResult suggestionInfo) {

            }
        };
        mapApi.getSuggestionSearch().setOnGetSuggestionResultListener(suggestionListener);
    }
}
