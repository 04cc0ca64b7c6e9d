package com.belralor.booking.communal.activity;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.DDGeoCoderParam;
import com.evterix.didamap.map.geocoder.entity.DDPoiInfo;
import com.evterix.didamap.map.geocoder.entity.DDReverseGeoCodeResult;
import com.evterix.didamap.map.routeplan.CalculatePointManager2;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.recommendedpoint.StationHelper;
import com.belralor.booking.communal.view.SearchPointHeaderView;
import com.belralor.booking.dialog.LoadingDialog2;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.IsAoiEntity;
import com.belralor.booking.home.viewmodel.DriverPlaceAnOrderViewModel;
import com.belralor.booking.map.entity.RecommendPoints;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.taxi.adapter.TaxiSelectPointAdapter;
import com.belralor.booking.util.DiDaGeoCoder;

import abtest.flags.AbTestFeatures;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import observer.BaseObserver;

import sheet.BottomSheetController;

public class MapSelectPointActivity extends BaseActivity {
    /**
     * Request codes run 0x65 to 0x68, which is 101 to 104 in decimal.
     */
    public static final int REQUEST_CODE_START = 0x65;
    public static final int REQUEST_CODE_END = 0x66;
    /**
     * 0x67 is 103, so this constant is the middle value of the set 102, 103, 104 that the click
     * tracking checks against businessType2.
     */
    public static final int BUSINESS_TYPE_103 = 0x67;
    public static final int REQUEST_CODE_WORK = 0x68;
    public static final int MODE_HOME = 200;
    public static final int MODE_OFFICE = 201;
    public static final int MODE_COMPANY = 202;
    /**
     * Placeholder shown in an input while the location resolves; ad matching treats it as no
     * input.
     */
    public static final String LOCATING_MESSAGE = "正在获取当前位置...";
    public static final String HOME_DRIVER_KEY = "homeDriver";

    public LatLng currentLatLng;
    public String cityCode;
    public boolean dataLoaded;

    @BindView(R.id.tv_select_start_address)
    TextView tv_select_start_address;
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart;
    @BindView(R.id.tv_select_end_address)
    TextView tv_select_end_address;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd;
    @BindView(R.id.search_content_recyclerview)
    RecyclerView searchRecyclerView;
    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    public MapSelectPointFragment mapFragment;
    public BottomSheetController bottomSheetBehavior;

    public int jumpTag;
    public List<MapPointEntity> historyPoints, aiSearchList;
    public int animDuration;

    public int businessType2;

    public String orderLocId;
    public String keyWord;
    public TaxiSelectPointAdapter startAdapter;

    public String lastKeyword;
    public Runnable delayedDialogRunnable;
    public Handler handler;
    public TextView companyAddressView;

    /**
     * 记录搜索结果 Poi
     */
    public DdSuggestionResult suggestionResult;
    public DriverPlaceAnOrderViewModel placeOrderViewModel;
    public Disposable disposable;
    public ISuggestionSearch suggestionSearch;
    public boolean isStartSelected;
    public MyPoiChildrenInfo myPoiChildrenInfo;
    public TaxiSelectPointAdapter endAdapter;
    public ImageView clearImage;
    public SearchPointHeaderView searchHeaderView;
    public List<AdEntityVO> adList;
    public boolean adShowBlocked;
    public AdEntityVO adEntity;

    public boolean isEndFromMap;

    public MapPointEntity commonPoint;
    public boolean aoiLoaded;

    public MapPointEntity startPoint;
    public CalculatePointManager2 routePlanManager;

    public DriverIndexDriverCouponData couponData;
    public MapPointEntity selectedPoint;

    public boolean carPool;

    public String addressKeyword;
    public ShowRecommendPoiSelectEntity pendingRecommendEntity = null;
    public MapPointEntity endPoint;
    public final ConfigDynamicConfig.Passenger_PlaceOrder_Point_OptimizeEntity optimizeConfig;

    public int editingState;
    public int focusedField;

    /**
     * The static setters return the value they store, so a call can sit inside an expression.
     */
    public static DdSuggestionResult setSuggestionResult(MapSelectPointActivity activity, DdSuggestionResult result) {
        activity.suggestionResult = result;
        return result;
    }

    public static Context getContextOf(MapSelectPointActivity activity) {
        return activity.context;
    }

    /**
     * Handles the AOI check for selectedPoint. A null or unsuccessful result ends in
     * applyGuidePoint, and so does an AOI-free point with no city name. An AOI-free point with a
     * city first asks for recommended station points. Any other successful result goes to
     * onAoiPointSelected. addressKeyword is cleared on every return.
     */
    private void handleAoiResult(IsAoiEntity data) {
        if (data != null) {
            if (data.isSuccess()) {
                // 0 means the point is not in an AOI; any other value goes straight to
                // onAoiPointSelected.
                if (data.getIs_aoi() == 0) {
                    addressKeyword = "";
                    // Only one list is tracked per click, and the history list wins when both
                    // lists are visible.
                    if (history_ll.getVisibility() == View.VISIBLE) {
                        trackStartListClick(2);
                        // Extra end-list tracking runs only for role 1 with jumpTag 2 and
                        // businessType2 of 102, 103 or 104. The same test repeats in the failure
                        // branches below.
                        if(UserManager.getUserRole() == 1 && jumpTag == 2 &&  (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)){
                            trackAddressClick("T_qckd_passenger_sfc_end_list_click", selectedPoint, this.focusedField, 2, null);
                        }
                    } else if (searchRecyclerView.getVisibility() == View.VISIBLE) {
                        trackStartKeywordListClick(2);
                        if(UserManager.getUserRole() == 1 && jumpTag == 2 &&  (businessType2 == 102 || businessType2 == BUSINESS_TYPE_103 || businessType2 == 104)){
                            HashMap<String, Object> map = new HashMap();
                            map.put("key_word", keyWord);
                            trackAddressClick("T_qckd_passenger_sfc_end_list_input_keyword_list_click", selectedPoint, this.focusedField, 2, map);
                        }
                    }
                    // The point's own city name wins, and the nested city entity is the fallback.
                    // If both are empty, or selectedPoint is null, no station lookup is made.
                    String cityName = "";
                    if (selectedPoint != null && !TextUtils.isEmpty(selectedPoint.getCityName())) {
                        cityName = selectedPoint.getCityName();
                    } else if (selectedPoint != null && selectedPoint.getCity() != null
                            && !TextUtils.isEmpty(selectedPoint.getCity().getCity_name())) {
                        cityName = selectedPoint.getCity().getCity_name();
                    }
                    if (!TextUtils.isEmpty(cityName)) {
                        // Role 1 picks start or end by the map fragment's side, and a null
                        // fragment counts as end. Other roles keep endType. carPool then forces
                        // startType whatever the role.
                        int stationPointType = StationHelper.endType;
                        if (UserManager.getUserRole() == 1) {
                            if (mapFragment != null && mapFragment.isStartPoint()) {
                                stationPointType = StationHelper.startType;
                            } else {
                                stationPointType = StationHelper.endType;
                            }
                        }
                        if (carPool) {
                            stationPointType = StationHelper.startType;
                        }
                        boolean isStartPoint = isStartSelecting();
                        // Effectively final copies for the anonymous observer. selectedPoint is a
                        // field, so its value is read only when the result arrives.
                        int finalStationPointType = stationPointType;
                        String finalCityName = cityName;
                        // selectedPoint is non-null here, since a city name was found on it.
                        StationHelper.getInstance().requestRecommendPoints(isStartPoint, cityName, selectedPoint.getLatLng(), stationPointType).subscribe(new BaseObserver<Object>() {
                            @Override
                            public void onComplete() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed lookup just closes the edit panel; no guide point is
                                // applied.
                                MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                            }

                            @Override
                            public void onNext(Object data1) {
                                // Any other emission type also closes the edit panel.
                                if (data1 instanceof RecommendPoints) {
                                    boolean isOn = false;
                                    if (finalStationPointType == StationHelper.startType) {
                                        // For start stations the AB flag alone decides. The point
                                        // gets stationStartType 1 on the enabled path and 2
                                        // otherwise.
                                        if (AbTestFeatures.instance.isPassengerHomeCarpoolStation()) {
                                            selectedPoint.setStationStartType(1);
                                            MapSelectPointActivity.onMapReady(MapSelectPointActivity.this);
                                            if (StationHelper.startType == finalStationPointType) {
                                                isOn = true;
                                            }
                                            // isOn is true only when the compared type is
                                            // startType. When isCarPoolMode returns false, the
                                            // panel closes and the AOI is not applied.
                                            if (!MapSelectPointActivity.isCarPoolMode(MapSelectPointActivity.this, isOn)) {
                                                MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                                return;
                                            }
                                            // The point gets a city entity before applyAoi. One is
                                            // built from the name when missing; otherwise its
                                            // Baidu city id is refreshed from the normalized name.
                                            if (selectedPoint.getCity() == null) {
                                                selectedPoint.setCity(StationHelper.getInstance().toProvinceCityEntity(finalCityName));
                                            } else {
                                                selectedPoint.getCity().setBaidu_city_id(LocationManager.getBaiduCityIdByName(StationHelper.getInstance().normalizeCityName(finalCityName)));
                                            }
                                            // The result is rewritten as an AOI hit from search
                                            // before applyAoi, so applyAoi treats the station
                                            // point as an AOI.
                                            data.setIs_aoi(1);
                                            data.setFromSearch(true);
                                            MapSelectPointActivity.applyAoi(MapSelectPointActivity.this, data);
                                        } else {
                                            selectedPoint.setStationStartType(2);
                                            MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                        }
                                    } else if (finalStationPointType == StationHelper.endType) {
                                        // End stations need both the AB flag and the
                                        // taxi_station_search_enable dynamic config. Unlike the
                                        // start branch, this path leaves the city entity
                                        // untouched.
                                        if (AbTestFeatures.instance.isTaxiDetailCarpoolStation() && DynamicConfigManager.getInstance().getConfig().getTaxi_station_search_enable()) {
                                            selectedPoint.setStationStartType(1);
                                            MapSelectPointActivity.onMapReady(MapSelectPointActivity.this);
                                            if (StationHelper.startType == finalStationPointType) {
                                                isOn = true;
                                            }
                                            if (!MapSelectPointActivity.isCarPoolMode(MapSelectPointActivity.this, isOn)) {
                                                MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                                return;
                                            }
                                            data.setIs_aoi(1);
                                            data.setFromSearch(true);
                                            MapSelectPointActivity.applyAoi(MapSelectPointActivity.this, data);
                                        } else {
                                            selectedPoint.setStationStartType(2);
                                            MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                        }
                                    }

                                } else {
                                    MapSelectPointActivity.dismissEditPanel(MapSelectPointActivity.this);
                                }
                            }

                            @Override
                            public void onSubscribe(Disposable d) {

                            }
                        });
                    } else {
                        applyGuidePoint();
                    }

                } else {
                    // Successful result with a nonzero is_aoi.
                    onAoiPointSelected(data);
                }
            } else {
                // Unsuccessful result: tracking follows the same rules, then the guide point is
                // used.
                if (history_ll.getVisibility() == View.VISIBLE) {
                    trackStartListClick(2);
                    if(UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                            || businessType2 == BUSINESS_TYPE_103
                            || businessType2 == 104)){
                        trackAddressClick("T_qckd_passenger_sfc_end_list_click",
                                selectedPoint,
                                this.focusedField, 2, null);
                    }
                } else if (searchRecyclerView.getVisibility() == View.VISIBLE) {
                    trackStartKeywordListClick(2);
                    if(UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                            || businessType2 == BUSINESS_TYPE_103
                            || businessType2 == 104)){
                        HashMap<String,Object> map = new HashMap();
                        map.put("key_word",keyWord);
                        trackAddressClick("T_qckd_passenger_sfc_end_list_input_keyword_list_click",
                                selectedPoint,
                                this.focusedField, 2, map);
                    }
                }
                applyGuidePoint();
            }
        } else {
            // No result at all: same tracking and fallback as an unsuccessful one.
            if (history_ll.getVisibility() == View.VISIBLE) {
                trackStartListClick(2);
                if(UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                        || businessType2 == BUSINESS_TYPE_103
                        || businessType2 == 104)){
                    trackAddressClick("T_qckd_passenger_sfc_end_list_click",
                            selectedPoint,
                            this.focusedField, 2, null);
                }
            } else if (searchRecyclerView.getVisibility() == View.VISIBLE) {
                trackStartKeywordListClick(2);
                if(UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                        || businessType2 == BUSINESS_TYPE_103
                        || businessType2 == 104)){
                    HashMap<String,Object> map = new HashMap();
                    map.put("key_word",keyWord);
                    trackAddressClick("T_qckd_passenger_sfc_end_list_input_keyword_list_click",
                            selectedPoint,
                            this.focusedField, 2, map);
                }
            }
            applyGuidePoint();
        }
        // Cleared on every path, even while the async station lookup may still be running.
        addressKeyword = "";
    }

    public static void callHideSoftInput(MapSelectPointActivity activity) {
        activity.hideSoftInput();
    }

    public static int setAnimDuration(MapSelectPointActivity activity, int value) {
        activity.animDuration = value;
        return value;
    }

    public static Runnable getDelayedDialogRunnable(MapSelectPointActivity activity) {
        return activity.delayedDialogRunnable;
    }

    /**
     * Keeps the ad list and shows the ad whose content matches the end address input.
     */
    private void onAdListLoaded(List list) {
        // A null or empty list leaves the previous adList in place.
        if (list != null && !list.isEmpty()) {
            adList = list;
            if (editTextEnd != null && editTextEnd.hasFocus() && searchHeaderView != null && endAdapter != null) {
                String input = editTextEnd.getText().toString().trim();
                // Only a real typed value is matched, so the locating placeholder and blank input
                // show no ad.
                if (!TextUtils.isEmpty(input) && !LOCATING_MESSAGE.equals(input)) {
                    // Reset so an earlier match is not reused. The first ad whose content equals
                    // the trimmed input exactly wins: input "Airport" matches content "Airport"
                    // but not "Airport T2".
                    adEntity = null;
                    for (AdEntityVO vo : adList) {
                        if (vo.getInformation() != null && input.equals(vo.getInformation().getContent())) {
                            adEntity = vo;
                            break;
                        }
                    }
                    if (adEntity != null) {
                        endAdapter.setAdEntity(adEntity);
                        searchHeaderView.setAdData(adEntity);
                        // The ad header is shown only while the search results list is visible.
                        if (searchRecyclerView != null && searchRecyclerView.getVisibility() == View.VISIBLE) {
                            searchHeaderView.setAdShowOrGone(View.VISIBLE);
                        }
                    }
                }
            }
        }
    }

    public static List setHistoryPoints(MapSelectPointActivity activity, List points) {
        activity.historyPoints = points;
        return points;
    }

    public static String setLastKeyword(MapSelectPointActivity activity, String keyword) {
        activity.lastKeyword = keyword;
        return keyword;
    }

    public static Handler getHandler(MapSelectPointActivity activity) {
        return activity.handler;
    }

    /**
     * Fills the start list with the loaded addresses, or shows the no-data view for a null or
     * empty list.
     */
    private void onAddressListLoaded(List list) {
        if (!ListUtils.isNull(list) && !list.isEmpty()) {
            setNoDataVisibility(View.GONE);
            startAdapter.setPointList(list, 2, "", true);
            updateAddressList(list);
        } else {
            setNoDataVisibility(View.VISIBLE);
        }
    }

    public static List getAiSearchList(MapSelectPointActivity activity) {
        return activity.aiSearchList;
    }

    public static void callRefreshContent(MapSelectPointActivity activity) {
        activity.refreshContent();
    }

    public static String setAddressKeyword(MapSelectPointActivity activity, String keyword) {
        activity.addressKeyword = keyword;
        return keyword;
    }

    public static void ignoreResponse(BaseEntity entity) {}

    public static List setAiSearchList(MapSelectPointActivity activity, List list) {
        activity.aiSearchList = list;
        return list;
    }

    public static ISuggestionSearch getSuggestionSearch(MapSelectPointActivity activity) {
        return activity.suggestionSearch;
    }

    public static AppCompatActivity getTopActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    private void clearMapMoved() {
        isStartSelected = false;

    }

    public static boolean setAoiLoaded(MapSelectPointActivity activity, boolean loaded) {
        activity.aoiLoaded = loaded;
        return loaded;
    }

    public static MapPointEntity getCommonPoint(MapSelectPointActivity activity) {
        return activity.commonPoint;
    }

    public static boolean checkGuideLocation(MapSelectPointActivity activity, MyPoiChildrenInfo info) {
        return activity.hasGuideLocation(info);
    }

    /**
     * Swaps to editing the end address: the start field gives way to its text label and the end
     * field takes focus. INVISIBLE keeps each row's layout space. editingState is set to 4 after
     * the swap.
     */
    private void switchToEndInput(View v) {
        editTextStart.setVisibility(View.INVISIBLE);
        tv_select_start_address.setVisibility(View.VISIBLE);
        editTextEnd.setVisibility(View.VISIBLE);
        tv_select_end_address.setVisibility(View.INVISIBLE);
        editTextEnd.requestFocus();
        editingState = 4;
    }

    public static boolean setAdShowBlocked(MapSelectPointActivity activity, boolean blocked) {
        activity.adShowBlocked = blocked;
        return blocked;
    }

    public static MapPointEntity setCommonPoint(MapSelectPointActivity activity, MapPointEntity point) {
        activity.commonPoint = point;
        return point;
    }

    public static void callInitContent(MapSelectPointActivity activity) {
        activity.initContent();
    }

    private void refreshSuggestion() {
        hideSoftInput();
    }

    public static Disposable getDisposable(MapSelectPointActivity activity) {
        return activity.disposable;
    }

    public static MyPoiChildrenInfo getMyPoiChildrenInfo(MapSelectPointActivity activity) {
        return activity.myPoiChildrenInfo;
    }

    public static CalculatePointManager2 getRoutePlanManager(MapSelectPointActivity activity) {
        return activity.routePlanManager;
    }

    public static Disposable setDisposable(MapSelectPointActivity activity, Disposable disposable) {
        activity.disposable = disposable;
        return disposable;
    }

    public static MyPoiChildrenInfo setMyPoiChildrenInfo(MapSelectPointActivity activity, MyPoiChildrenInfo info) {
        activity.myPoiChildrenInfo = info;
        return info;
    }

    public static CalculatePointManager2 setRoutePlanManager(MapSelectPointActivity activity, CalculatePointManager2 manager) {
        activity.routePlanManager = manager;
        return manager;
    }

    public static MapPointEntity getStartPoint(MapSelectPointActivity activity) {
        return activity.startPoint;
    }

    public static MapPointEntity getSelectedPoint(MapSelectPointActivity activity) {
        return activity.selectedPoint;
    }

    public static ConfigDynamicConfig.Passenger_PlaceOrder_Point_OptimizeEntity getOptimizeConfig(MapSelectPointActivity activity) {
        return activity.optimizeConfig;
    }

    public static boolean isDataLoaded(MapSelectPointActivity activity) {
        return activity.dataLoaded;
    }

    public static MapPointEntity setSelectedPoint(MapSelectPointActivity activity, MapPointEntity point) {
        activity.selectedPoint = point;
        return point;
    }

    public static boolean setDataLoaded(MapSelectPointActivity activity, boolean loaded) {
        activity.dataLoaded = loaded;
        return loaded;
    }

    public static void callSelectEndPoint(MapSelectPointActivity activity, MapPointEntity entity) {
        activity.selectEndPoint(entity);
    }

    public static TaxiSelectPointAdapter getEndAdapter(MapSelectPointActivity activity) {
        return activity.endAdapter;
    }

    public static boolean setEndFromMap(MapSelectPointActivity activity, boolean fromMap) {
        activity.isEndFromMap = fromMap;
        return fromMap;
    }

    public static String getKeyWord(MapSelectPointActivity activity) {
        return activity.keyWord;
    }

    public static void callOnPointSelected(MapSelectPointActivity activity, MapPointEntity entity) {
        activity.onPointSelected(entity);
    }

    public static String setKeyWord(MapSelectPointActivity activity, String keyWord) {
        activity.keyWord = keyWord;
        return keyWord;
    }

    public static ImageView getClearImage(MapSelectPointActivity activity) {
        return activity.clearImage;
    }

    public static void callRefreshSearchView(MapSelectPointActivity activity) {
        activity.refreshSearchView();
    }

    public static ShowRecommendPoiSelectEntity getPendingRecommendEntity(MapSelectPointActivity activity) {
        return activity.pendingRecommendEntity;
    }

    public static LatLng getCurrentLatLng(MapSelectPointActivity activity) {
        return activity.currentLatLng;
    }

    public static AppCompatActivity getHostActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    /**
     * Maps a business type to a code: 107 gives 11, 101 gives 1, and anything else, such as 102 or
     * 103, gives 2.
     */
    public static int mapBusinessType(int businessType) {
        return businessType == 107 ? 11 : businessType == 101 ? 1 : 2;
    }

    public static LatLng setCurrentLatLng(MapSelectPointActivity activity, LatLng latLng) {
        activity.currentLatLng = latLng;
        return latLng;
    }

    public static AppCompatActivity getOwnerActivity(MapSelectPointActivity activity) {
        return activity.topActivity;
    }

    /**
     * Reverse-geocodes the center point and shows its nearby points; a loading dialog appears if it takes over a second.
     */
    public final void fetchNearbyPoints(MapPointEntity center, List<MapPointEntity> recentPoints) {
        // A null center returns before the delayed dialog is posted, so no dialog can appear.
        if (center == null) return;
        delayedDialogRunnable = new Runnable() {
            @Override
            public void run() {
                setLoadingDialog(MapSelectPointActivity.this, new LoadingDialog2(getContextOf(MapSelectPointActivity.this)));
                getLoadingDialog(MapSelectPointActivity.this).show();
            }
        };
        // The dialog appears only if the reverse geocode has not answered within 1000 ms. Both
        // callbacks remove the runnable first.
        handler.postDelayed(delayedDialogRunnable, 1000L);
        DiDaGeoCoder.requestReverseLocation(new DDGeoCoderParam(center.getLatLng()), new DiDaGeoCoder.ReverseCallback() {
            @Override
            public void onGetReverseGeoCodeResult(@Nullable DDPoiInfo poiInfo, DDReverseGeoCodeResult result) {
                handler.removeCallbacks(delayedDialogRunnable);
                // The dialog was never created when the answer came within the second, hence the
                // null check.
                if (getLoadingDialog(MapSelectPointActivity.this) != null && !isDestroyed()) {
                    getLoadingDialog(MapSelectPointActivity.this).dismiss();
                }
                // A null result or POI list dismisses the dialog but shows nothing.
                if (result != null && result.getPoiList() != null) {
                    List<DDPoiInfo> resultPoints = result.getPoiList();
                    List<MapPointEntity> rawPoints = new ArrayList<>();
                    for (DDPoiInfo point : resultPoints) {
                        // Each POI gets the result's city code and the HOTADDRESS tag.
                        MapPointEntity mapPointEntity = new MapPointEntity(point, result.getCityCode());
                        mapPointEntity.setTag("HOTADDRESS");
                        rawPoints.add(mapPointEntity);
                    }
                    getSelectPointUtils(MapSelectPointActivity.this).showRecommendedPoints(center, rawPoints, recentPoints, isRecommendPointEnabled(), isStartSelecting());
                }
            }

            @Override
            public void onFail() {
                // The failure path closes through dismissProgressDialog, not through the loading
                // dialog field.
                handler.removeCallbacks(delayedDialogRunnable);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Does nothing when isVisible is false or the sheet is already in state 5.
     */
    public void hideBottomSheet(boolean isVisible) {
        // 5: hidden state
        if (isVisible && bottomSheetBehavior.getState() != 5) {
            // Hideable is switched on before the move to state 5 and stays on afterwards.
            bottomSheetBehavior.setHideable(true);
            bottomSheetBehavior.setState(5);
        }
    }

    /**
     * A work point counts as set only with a non-empty POI name, and only that path fires the
     * tracking. Anything else clears endPoint and shows the set-up prompt.
     */
    public final void updateWorkPoint(MapPointEntity workPoint) {
        if (workPoint != null && workPoint.getPoiInfo() != null && !TextUtils.isEmpty(workPoint.getPoiInfo().name)) {
            companyAddressView.setText(workPoint.getPoiInfo().name);
            endPoint = workPoint;
            trackCompanySetClick(this);
        } else {
            endPoint = null;
            companyAddressView.setText("去设置");
        }
    }

    public String getAddressText() {
        // String.valueOf turns a null orderLocId into the text "null", so the result is never
        // null.
        return String.valueOf(orderLocId);
    }
}
