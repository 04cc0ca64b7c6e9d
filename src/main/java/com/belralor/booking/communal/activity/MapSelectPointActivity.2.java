package com.belralor.booking.communal.activity;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import app.ui.CmsConfigCache;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.SearchResult;
import com.evterix.didamap.map.geocoder.entity.SuggestionSearchOption;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.tx.TencentSuggestionSearch;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.taxi.helper.TaxiSelectPointUtils;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.SuggestionSearchHelper;

import app.map.MapSearchAndPriceListener;

import map.selection.PoiChildAdapter;

import app.tracking.RideTrackEvents;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Screen where start and end points are picked by moving the map, from history, or by keyword
 * search. Select type 1 is start selection. The two listeners below hold the callbacks.
 */
public class MapSelectPointActivity extends BaseActivity {
    public static final int END_TYPE = 2;
    public static final int SEARCH_PAGE_SIZE = 4;
    public static final int RECOMMEND_LIMIT = 5;
    public static final String EXTRA_SELECT_START = "select_start";
    public static final int REQUEST_CODE_END = 102;
    public static final int BUSINESS_TYPE_107 = 107;
    public static final int MODE_HOME = 200;
    public static final int MODE_OFFICE = 201;
    public static final int MODE_COMPANY = 202;
    public static final String LOCATING_MESSAGE = "正在获取当前位置...";
    public static final String HOME_DRIVER_KEY = "homeDriver";

    public LinearLayout editLayout;
    public List<String> recommendKeywordList;
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd;
    @BindView(R.id.rl_select_point_on_map)
    LinearLayout rl_select_point_on_map;
    @BindView(R.id.tv_select_start_address)
    TextView tv_select_start_address;
    @BindView(R.id.tv_select_end_address)
    TextView tv_select_end_address;
    @BindView(R.id.et_select_start_address_map)
    CleanEditText et_select_start_address_map;
    @BindView(R.id.search_content_recyclerview)
    RecyclerView searchRecyclerView;
    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    @BindView(R.id.rl_no_address_or_net)
    RelativeLayout rlNoAddressOrNet;
    @BindView(R.id.ll_select_point_info)
    LinearLayout llSelectPointInfo;
    @BindView(R.id.ll_map_edit)
    LinearLayout ll_map_edit;
    public final int ERROR_CODE_GENERAL = 1001;
    public final int ERROR_CODE_NO_NETWORK = 1002;
    public final int ERROR_CODE_EMPTY_RESULT = 1003;
    public int maxHistory = 200;
    public String endCityName;
    public boolean isEndFromMap = false;
    public boolean hasUserChosenPoint = true;
    public boolean isAdShown = false;
    public boolean isPointConfirmed = false;
    public boolean isEndReady = false;
    public boolean isCityChanged = false;
    public boolean isStartReady = false;
    public boolean isSearchPending = false;
    public List<EditText> editTexts = new ArrayList<>();
    public String keyWord = "";
    public String cityName = "";
    public String startCityName = "";
    public String startAddress = "";
    public String endAddress = "";
    public String currentCity = "";
    public String lastKeyword = "";
    public int retryCount = 0;
    public int endSearchIndex = 0;
    public boolean dataLoaded = false;
    public boolean aoiLoaded = false;
    public int sourceType = 1;
    public int alternatePointType = 2;
    public final Runnable delayedRefreshTask = () -> clearMapMoved();
    public final int DEBOUNCE_DELAY_MS = 1000;
    public int maxRetryCount = 5;
    /**
     * Bound to the main looper, so posted tasks run on the UI thread.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    public int startSearchCount = 0;
    public int endSearchCount = 0;
    /**
     * Read once when the activity object is built, so this instance does not see later config
     * changes.
     */
    public final ConfigDynamicConfig.Passenger_PlaceOrder_Point_OptimizeEntity optimizeConfig = DynamicConfigManager.getInstance().getConfig().getPassenger_PlaceOrder_Point_Optimize();

    public MapSearchAndPriceListener pointDataProvider = new MapSearchAndPriceListener() {

        // Both done flags are set before merging, so the merge runs on this suggestion result
        // without waiting for the POI search to report back.
        @Override
        public void onSuggestionResult(DdSuggestionResult suggestionResult, String uniqueCode) {
            setSuggestionResult(MapSelectPointActivity.this, suggestionResult);
            setSuggestionStatus(MapSelectPointActivity.this, 100);
            setSuggestionUniqueCode(MapSelectPointActivity.this, uniqueCode);
            setSuggestionDone(MapSelectPointActivity.this, true);
            setPoiSearchDone(MapSelectPointActivity.this, true);
            mergeSearchResults(MapSelectPointActivity.this);
        }

        @Override
        public void onPoiListLoaded(final int position, final List<MapPointEntity> poiInfoList) {
            showPoiList(MapSelectPointActivity.this, position, poiInfoList);
        }

        // Copies the field being edited into the map edit field: the start text for select type 1,
        // otherwise the end text.
        @Override
        public void onSearchCleared() {
            ll_map_edit.setVisibility(View.VISIBLE);
            llSelectPointInfo.setVisibility(View.GONE);
            history_ll.setVisibility(View.GONE);
            enterMapEditMode(MapSelectPointActivity.this);
            rl_select_point_on_map.setVisibility(View.GONE);
            if (getSelectType(MapSelectPointActivity.this) == 1) {
                et_select_start_address_map.setText(editTextStart.getEditableText());
            } else {
                et_select_start_address_map.setText(editTextEnd.getEditableText());
            }
        }

        // A non-null result with a non-null list counts as success even when the list is empty.
        // Only a null result or list shows the error state.
        @Override
        public void onPoiResult(DdPoiResult poiResult, String uniqueCode) {
            if (poiResult != null && poiResult.getAllPoi() != null) {
                rlNoAddressOrNet.setVisibility(View.GONE);
                setSearchResultMode(true);
                getPoiSearchHelper(MapSelectPointActivity.this);
                List<MapPointEntity> list = TaxiSelectPointUtils.convertPoiResult(poiResult, uniqueCode);
                history_ll.setVisibility(View.GONE);
                searchRecyclerView.setVisibility(View.VISIBLE);
                getEmptyView(MapSelectPointActivity.this).setVisibility(View.GONE);
                // 8 is the value of View.GONE and 0 that of View.VISIBLE. The same numbers drive
                // bottom bar and recommend visibility throughout.
                setBottomBarVisibility(MapSelectPointActivity.this, 8);
                if (getSelectType(MapSelectPointActivity.this) == 1) {
                    setSearchKeyword(MapSelectPointActivity.this, editTextStart.getText().toString());
                } else {
                    // The end keyword is recorded only when the end is selectable. Otherwise the
                    // previous keyword stays.
                    if (isEndSelectable(MapSelectPointActivity.this, getSelectType(MapSelectPointActivity.this))) {
                        setSearchKeyword(MapSelectPointActivity.this, editTextEnd.getText().toString());
                    }
                }
                // Without a search adapter, the views still switch to results, but no data is set
                // and no view event is logged. List mode 201 set here is what onSearchItemClick
                // checks before logging a list click.
                if (getSearchAdapter(MapSelectPointActivity.this) != null) {
                    setListMode(MapSelectPointActivity.this, 201);
                    getSearchAdapter(MapSelectPointActivity.this).setHighlightItem(null);
                    getSearchAdapter(MapSelectPointActivity.this).setCityName(getCityName(MapSelectPointActivity.this));
                    getSearchAdapter(MapSelectPointActivity.this).setSearchData(list, SEARCH_PAGE_SIZE, getSearchKeyword(MapSelectPointActivity.this));
                    // Scrolls to the top so a new keyword's results do not open at the old scroll
                    // position.
                    searchRecyclerView.scrollToPosition(0);
                    Map<String, Object> map = new HashMap<>();
                    map.put("searchlist", GsonUtil.toJson(list));
                    AdTrackUtil.onEvent(getSearchListContext(MapSelectPointActivity.this), "ckd_searchlist_view", map);
                }
            } else {
                setSearchResultMode(true);
                searchRecyclerView.setVisibility(View.GONE);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                setBottomBarVisibility(MapSelectPointActivity.this, 0);
                // Online, the empty-result error is shown only when no keyword ad matched, leaving
                // the space to the ad. Offline, the no-network error is shown regardless.
                if (NetUtil.isNetworkConnected(MapSelectPointActivity.this)) {
                    if (getMatchedAd(MapSelectPointActivity.this) == null) {
                        showErrorView(MapSelectPointActivity.this, ERROR_CODE_EMPTY_RESULT);
                    }
                } else {
                    showErrorView(MapSelectPointActivity.this, ERROR_CODE_NO_NETWORK);
                }
            }
        }

        @Override
        public void onRecommendPoi(ShowRecommendPoiSelectEntity showRecommendPoiSelectEntity) {
            handleRecommendPoi(showRecommendPoiSelectEntity);
        }

        // Map updates are handled by the first matching branch below, and every branch except the
        // last returns early. Their order decides which pending flag consumes an update, so moving
        // a branch changes which update ends up filling the input field.
        @Override
        public void onPointUpdated(MapPointEntity mapPoint) {
            // Tracking values are copied into the order track only when they are positive, so a
            // zero or negative value in an update never overwrites a value already recorded. This
            // applies only to start selection (select type 1), and only when both track objects
            // exist.
            if (getSelectType(MapSelectPointActivity.this) == 1 && mapPoint != null && mapPoint.getOrderCreateTrack() != null && getOrderCreateTrack(MapSelectPointActivity.this) != null) {
                if (mapPoint.getOrderCreateTrack().getStart_page_source() > 0) {
                    getOrderCreateTrack(MapSelectPointActivity.this).setStart_page_source(mapPoint.getOrderCreateTrack().getStart_page_source());
                }
                if (mapPoint.getOrderCreateTrack().getStart_selection_point_type() > 0) {
                    getOrderCreateTrack(MapSelectPointActivity.this).setStart_selection_point_type(mapPoint.getOrderCreateTrack().getStart_selection_point_type());
                }
                if (mapPoint.getOrderCreateTrack().getStart_point_map_action() > 0) {
                    getOrderCreateTrack(MapSelectPointActivity.this).setStart_point_map_action(mapPoint.getOrderCreateTrack().getStart_point_map_action());
                }
                if (mapPoint.getOrderCreateTrack().getStart_source_point_type() > 0) {
                    getOrderCreateTrack(MapSelectPointActivity.this).setStart_source_point_type(mapPoint.getOrderCreateTrack().getStart_source_point_type());
                }
            }
            // With start search disabled, the update only re-enables start and end search. The
            // input text, address and saved point stay as they were, and exactly one update is
            // consumed this way.
            if (!isStartSearchEnabled(MapSelectPointActivity.this) && getSelectType(MapSelectPointActivity.this) == 1) {
                if (null != mapPoint) {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调111：" + mapPoint);
                } else {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调222：");
                }
                setStartSearchEnabled(MapSelectPointActivity.this, true);
                setEndSearchEnabled(MapSelectPointActivity.this, true);
                return;
            }
            // The end-side counterpart also clears the point lock and shows the address. It
            // neither saves the point nor fills the input text.
            if (!isEndSearchEnabled(MapSelectPointActivity.this) && isEndSelectable(MapSelectPointActivity.this, getSelectType(MapSelectPointActivity.this))) {
                setEndSearchEnabled(MapSelectPointActivity.this, true);
                setStartSearchEnabled(MapSelectPointActivity.this, true);
                setPointLocked(MapSelectPointActivity.this, false);
                showPointAddress(MapSelectPointActivity.this, mapPoint);
                if (null != mapPoint) {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调333：" + mapPoint);
                } else {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调444：");
                }

                return;
            }
            // A locked point is shown and saved without touching the input text or the point card.
            // The lock is then released, so only one update takes this path.
            if (isPointLocked(MapSelectPointActivity.this)) {
                showPointAddress(MapSelectPointActivity.this, mapPoint);
                savePoint(MapSelectPointActivity.this, mapPoint);
                if (null != mapPoint) {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调555：" + mapPoint);
                } else {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调666：");
                }
                setPointLocked(MapSelectPointActivity.this, false);
                return;
            }
            setUpdateCount(MapSelectPointActivity.this, 1);
            // The normal path needs a point with a non-null short address. Otherwise nothing is
            // filled or saved, and only a tracking line is sent.
            if (null != mapPoint && mapPoint.getShort_address() != null) {
                fillInputText(MapSelectPointActivity.this, getFocusedInput(MapSelectPointActivity.this), mapPoint);
                fillInputCity(MapSelectPointActivity.this, getFocusedInput(MapSelectPointActivity.this), mapPoint);
                showPointAddress(MapSelectPointActivity.this, mapPoint);
                savePoint(MapSelectPointActivity.this, mapPoint);
                // The skip flag suppresses a single card. When set, it is cleared instead of
                // showing the card, so the next update shows the card again.
                if (getSelectType(MapSelectPointActivity.this) == 1) {
                    if (!isSkipNextCard(MapSelectPointActivity.this)) {
                        showPointCard(true);
                    } else {
                        setSkipNextCard(MapSelectPointActivity.this, false);
                    }
                } else if (isEndSelectable(MapSelectPointActivity.this, getSelectType(MapSelectPointActivity.this))) {
                    if (!isSkipNextCard(MapSelectPointActivity.this)) {
                        showPointCard(true);
                    } else {
                        setSkipNextCard(MapSelectPointActivity.this, false);
                    }
                }
            } else {
                if (null != mapPoint) {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调777：" + mapPoint);
                } else {
                    RideTrackEvents.trackRecommendSearch("updateFinish回调888：");
                }
            }


        }

        // Handles the detail lookup for a tapped search entry. Passengers go on to the point-list
        // request; other roles finish with the point.
        @Override
        public void onPoiDetailResult(DdSuggestionResult poiDetailResult) {
            // The parent-name prefix applies only when the suggestion search is the Tencent one.
            if (getSuggestionSearch(MapSelectPointActivity.this) != null && getSuggestionSearch(MapSelectPointActivity.this) instanceof TencentSuggestionSearch) {
                if (getSelectedPoint(MapSelectPointActivity.this) != null && !TextUtils.isEmpty(getSelectedPoint(MapSelectPointActivity.this).getShort_address()) && getSelectedChild(MapSelectPointActivity.this) != null && poiDetailResult != null && !TextUtils.isEmpty(getSelectedChild(MapSelectPointActivity.this).getName())) {
                    // Results with point_type 1 keep their name. The contains check stops the
                    // prefix being added twice when the same child comes back again; for example,
                    // parent "Mall" and child "Gate B" give "Mall-Gate B".
                    if (poiDetailResult.point_type != 1 && !getSelectedChild(MapSelectPointActivity.this).getName().contains(getSelectedPoint(MapSelectPointActivity.this).getShort_address())) {
                        //把地址拼接在名字前面
                        getSelectedChild(MapSelectPointActivity.this).setName(getSelectedPoint(MapSelectPointActivity.this).getShort_address() + "-" + getSelectedChild(MapSelectPointActivity.this).getName());
                    }
                }
            }
            if (poiDetailResult == null) {
                ToastUtil.showToastText("地点获取失败，请重试");
                return;
            } else if (2 == poiDetailResult.status && SearchResult.ERRORNO.RESULT_NOT_FOUND == poiDetailResult.error) {
                if (getSelectedChild(MapSelectPointActivity.this) != null && !TextUtils.isEmpty(getSelectedChild(MapSelectPointActivity.this).getUid())) {
                    ToastUtil.showToastText("地点获取失败，请重试");
                    reportInvalidPoi(getSelectedChild(MapSelectPointActivity.this).getUid());
                }
                return;
            } else if (poiDetailResult.error != SearchResult.ERRORNO.NO_ERROR) {
                ToastUtil.showToastText("定位失败，请重试");
            } else {
                LatLng latLng = null;
                DDLocation pt = poiDetailResult.pt;
                if (pt != null) {
                    // uid and fromType are replaced only when the result has a position. Station
                    // results built by buildSuggestionResult have none.
                    latLng = pt.getLatLng().getBDLatLng().getBD();
                    getSelectedPoint(MapSelectPointActivity.this).setUid(poiDetailResult.uid);
                    getSelectedPoint(MapSelectPointActivity.this).setFromType(1);
                }

                if (latLng != null) {
                    getSelectedPoint(MapSelectPointActivity.this).setLatitude(latLng.lat + "");
                    getSelectedPoint(MapSelectPointActivity.this).setLongitude(latLng.lng + "");
                }
                // Guide coordinates are copied only when both are positive; zero counts as absent.
                if (poiDetailResult.getGuide_lat() > 0 && poiDetailResult.getGuide_lng() > 0) {
                    getSelectedPoint(MapSelectPointActivity.this).setGuide_lat(poiDetailResult.getGuide_lat());
                    getSelectedPoint(MapSelectPointActivity.this).setGuide_lng(poiDetailResult.getGuide_lng());
                }
                if (getSelectedPoint(MapSelectPointActivity.this) != null) {
                    // point_type 1 gives scene type 6 and point_type 2 gives 10; other values
                    // leave the scene type as it was. An AI-generated first child then forces 6
                    // regardless.
                    switch (poiDetailResult.point_type) {
                        case 1:
                            getSelectedPoint(MapSelectPointActivity.this).setPointSceneType(6);
                            break;
                        case 2:
                            getSelectedPoint(MapSelectPointActivity.this).setPointSceneType(10);
                            break;
                    }

                    if (ListUtils.sizeOrZero(getSelectedPoint(MapSelectPointActivity.this).getPoiChildrenInfos()) > 0 && getSelectedPoint(MapSelectPointActivity.this).getPoiChildrenInfos().get(0) != null && ((MyPoiChildrenInfo) getSelectedPoint(MapSelectPointActivity.this).getPoiChildrenInfos().get(0)).isAiChildren()) {
                        getSelectedPoint(MapSelectPointActivity.this).setPointSceneType(6);
                    }
                }
                // The short address becomes the child's name up to the first space, so "Gate B
                // North" becomes "Gate". A name without a space is used whole.
                if (getSelectedChild(MapSelectPointActivity.this) != null && getSelectedChild(MapSelectPointActivity.this).getName() != null) {
                    String name = getSelectedChild(MapSelectPointActivity.this).getName();
                    if (!StringUtils.isEmpty(name) && name.contains(" ")) {
                        String shortName = name.substring(0, name.indexOf(" "));
                        getSelectedPoint(MapSelectPointActivity.this).setShort_address(shortName);
                    } else {
                        getSelectedPoint(MapSelectPointActivity.this).setShort_address(getSelectedChild(MapSelectPointActivity.this).getName());
                    }
                }
                // Passengers request nearby points. The third argument is 1 for start selection
                // and 0 otherwise; the fourth is 1 in carpool mode and 2 otherwise. Other roles
                // finish with the point directly.
                if (UserManager.getUserRole() == 1) {
                    if (getSelectedPoint(MapSelectPointActivity.this) != null) {
                        setPendingPoint(MapSelectPointActivity.this, getSelectedPoint(MapSelectPointActivity.this));
                        applyPendingPoint(MapSelectPointActivity.this, getPendingPoint(MapSelectPointActivity.this));
                        getPresenter(MapSelectPointActivity.this).requestPointList(
                                getSelectedPoint(MapSelectPointActivity.this).getLongitude(),
                                getSelectedPoint(MapSelectPointActivity.this).getLatitude(),
                                (getSelectType(MapSelectPointActivity.this) == 1) ? 1 : 0,
                                isCarpoolMode() ? 1 : 2,
                                1);
                    }
                } else {
                    finishWithPoint(MapSelectPointActivity.this, getSelectedPoint(MapSelectPointActivity.this));
                }
            }
        }

        // Handles a tap on a history or search entry. Which one it is depends on whether the
        // history panel is visible. History taps send select_type 3 to the point request; keyword
        // taps send 1.
        @Override
        public void onSearchItemClick(MapPointEntity mapPointEntity, int position, List<MapPointEntity> mapPointEntities) {
            setSelectedPosition(MapSelectPointActivity.this, position);
            int select_type;
            if (history_ll.getVisibility() == View.VISIBLE) {
                //选中点继续到地图选点
                selectHistoryPoint(MapSelectPointActivity.this, mapPointEntity, position);
                trackHistoryClick(MapSelectPointActivity.this, 0, mapPointEntity, position);
                // History entries get select type 0 and end type 7. The keyword path below sets 3
                // and, for end selection, 5.
                if (mapPointEntity != null) {
                    mapPointEntity.setSelect_type(0);
                    mapPointEntity.setSelect_end_type(7);
                    mapPointEntity.setSelectSearchPosition(position);
                }
                setFromHistory(MapSelectPointActivity.this, true);
                select_type = 3;
            } else {
                //关键字搜索点给服务器统计
                Map<String, Object> map = new HashMap<>();

                int bussiness = 0;
                if (1 == UserManager.getUserRole()) {//代表乘客
                    // Business code: 107 gives 11, 101 gives 1, and any other business type gives
                    // 2. Every non-passenger role gives 3. childClickListener uses the same
                    // mapping.
                    bussiness = getBusinessType(MapSelectPointActivity.this) == BUSINESS_TYPE_107 ? 11 : (getBusinessType(MapSelectPointActivity.this) == 101 ? 1 : 2);
                } else {
                    bussiness = 3;
                }
                map.put("business", bussiness);
                map.put("keyword", getSearchKeyword(MapSelectPointActivity.this));
                map.put("order", position);
                int point_type = mapPointEntity.getPoint_type();

                map.put("point_type", point_type);
                map.put("uniqueCode", mapPointEntity.getUniqueCode());
                map.put("address", mapPointEntity.getShort_address());
                if (point_type == 2) {
                    map.put("tx_uid", mapPointEntity.getTxUid());
                } else {
                    map.put("uid", mapPointEntity.getUid());
                }
                map.put("select_lat", mapPointEntity.getLatitude());
                map.put("select_lng", mapPointEntity.getLongitude());
                if (!TextUtils.isEmpty(mapPointEntity.getUid())) {
                    map.put("select_uid", mapPointEntity.getUid());
                }
                map.put("s_address", mapPointEntity.getLong_address());
                if (mapPointEntity.getCity() != null) {
                    map.put("city_id", mapPointEntity.getCity().getBaidu_city_id());
                    map.put("city", mapPointEntity.getCity().getCity_name());
                    map.put("district", mapPointEntity.getCity().getArea_name());
                }
                map.put("type", 1);
                map.put("code", -1);
                map.put("msg", "");
                // search_list is logged only when non-empty.
                if (mapPointEntities != null && mapPointEntities.size() > 0) {
                    map.put("search_list", mapPointEntities);
                }
                map.put("factor", getSelectType(MapSelectPointActivity.this));
                map.put("role", UserManager.getUserRole());
                map.put("parentname", mapPointEntity.getShort_address());
                map.put("childname", "");
                if (getDidaPointList(MapSelectPointActivity.this) != null) {
                    map.put("didanub", getDidaPointList(MapSelectPointActivity.this).size());
                } else {
                    map.put("didanub", 0);
                }
                map.put("parent_uid", mapPointEntity.getRealUid());
                // No child is chosen on this path, so child_uid is logged as null and childname as
                // empty.
                map.put("child_uid", null);
                //当关键字搜索点未输入子点时，如果子点为0，则仍为0，如果不为0，则为子点的长度。
                map.put("childnum", ListUtils.sizeOrZero(mapPointEntity.getPoiChildrenInfos()) > 0 ? mapPointEntity.getPoiChildrenInfos().size() : 0);
                String eventName = "";

                if (LocationManager.getInstance().getCurrentLocation() != null) {
                    if (!TextUtils.isEmpty(LocationManager.getInstance().getCurrentLocation().cityName)) {
                        map.put("search_city", LocationManager.getInstance().getCurrentLocation().cityName);
                    }
                    if (!TextUtils.isEmpty(LocationManager.getInstance().getCurrentLocation().address)) {
                        map.put("search_area", LocationManager.getInstance().getCurrentLocation().address);
                    }

                }

                if (getSelectType(MapSelectPointActivity.this) == 1) {
                    //上车点
                    mapPointEntity.setSelect_type(3);
                    eventName = "ckd_base_keyword_choice_start";
                } else {
                    //下车点
                    mapPointEntity.setSelect_type(3);
                    mapPointEntity.setSelect_end_type(5);
                    mapPointEntity.setSearchContent(getSearchKeyword(MapSelectPointActivity.this));
                    mapPointEntity.setSelectSearchPosition(position);
                    eventName = "ckd_keyword_choice_end";
                }

                if (getPoiChildTracker(MapSelectPointActivity.this) != null && getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList() != null) {
                    if (point_type == 2) {
                        map.put("tencent_list", getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList());
                    } else {
                        map.put("baidu_list", getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList());
                    }
                }
                AdTrackUtil.onEvent(getKeywordChoiceContext(MapSelectPointActivity.this), eventName, map);

                // Only lists filled by onPoiResult (list mode 201) get the extra click event.
                if (getListMode(MapSelectPointActivity.this) == 201) {
                    Map<String, Object> map1 = new HashMap<>();
                    map1.put("location", position);
                    AdTrackUtil.onEvent(getListClickContext(MapSelectPointActivity.this), "ckd_searchlist_click", map1);
                }
                select_type = 1;
            }

            // Scene type rules, in order: history entries get 12; the HOTADDRESS tag gives 11; an
            // existing scene type 5 is kept; otherwise point_type 1 gives 11 and point_type 2
            // gives 9, and any other value leaves it unchanged. Apart from HOTADDRESS, the tagged
            // and untagged branches apply the same rules.
            int role = UserManager.getUserRole();
            if (null != mapPointEntity) {
                if (1 == mapPointEntity.getIs_history()) {
                    mapPointEntity.setPointSceneType(12);
                } else {
                    if (!TextUtils.isEmpty(mapPointEntity.getTag())) {
                        if ("HOTADDRESS".equals(mapPointEntity.getTag())) {
                            mapPointEntity.setPointSceneType(11);
                        } else {
                            if (5 == mapPointEntity.getPointSceneType()) {
                            } else {
                                if (1 == mapPointEntity.getPoint_type()) {
                                    mapPointEntity.setPointSceneType(11);
                                } else {
                                    if (2 == mapPointEntity.getPoint_type()) {
                                        mapPointEntity.setPointSceneType(9);
                                    }
                                }
                            }
                        }
                    } else {
                        if (5 == mapPointEntity.getPointSceneType()) {
                        } else {
                            if (1 == mapPointEntity.getPoint_type()) {
                                mapPointEntity.setPointSceneType(11);
                            } else {
                                if (2 == mapPointEntity.getPoint_type()) {
                                    mapPointEntity.setPointSceneType(9);
                                }
                            }
                        }
                    }
                }
            }


            // The AOI config is created if missing and marked as a parent (search item) tap. These
            // flags are the reverse of childClickListener's.
            if (role == 1) {//代表乘客
                setPendingPoint(MapSelectPointActivity.this, mapPointEntity);
                if (getPendingPoint(MapSelectPointActivity.this) != null) {
                    String lat = getPendingPoint(MapSelectPointActivity.this).getLatitude();
                    String lgn = getPendingPoint(MapSelectPointActivity.this).getLongitude();
                    if (getAoiConfig(MapSelectPointActivity.this) == null) {
                        setAoiConfig(MapSelectPointActivity.this, new CommonAoiConfigModel());
                    }
                    if (getAoiConfig(MapSelectPointActivity.this) != null) {
                        getAoiConfig(MapSelectPointActivity.this).setClickChildSearch(false);//搜索项触发点
                        getAoiConfig(MapSelectPointActivity.this).setClickParentSearch(true);
                    }
                    applyPendingPoint(MapSelectPointActivity.this, getPendingPoint(MapSelectPointActivity.this));
                    // requestPointList takes longitude before latitude.
                    getPresenter(MapSelectPointActivity.this).requestPointList(lgn, lat, (getSelectType(MapSelectPointActivity.this) == 1) ? 1 : 0, isCarpoolMode() ? 1 : 2, select_type);
                }
            } else {
                if (null != mapPointEntity) {
                    finishWithPoint(MapSelectPointActivity.this, mapPointEntity);
                }

            }
        }


        // A set keep-once flag swallows exactly one collapse and is then cleared. Otherwise the
        // sheet is made hideable before being moved to state 5. The expand paths switch hideable
        // off again before requesting state 3.
        @Override
        public void onSheetCollapsed() {
            if (isKeepSheetOnce(MapSelectPointActivity.this)) {
                setKeepSheetOnce(MapSelectPointActivity.this, false);
                return;
            }
            if (getSheetBehavior(MapSelectPointActivity.this).getState() != 5) {
                getSheetBehavior(MapSelectPointActivity.this).setHideable(true);
                getSheetBehavior(MapSelectPointActivity.this).setState(5);
            }
        }

        // Thresholds on slideOffset: above 0.99 the bottom bar shows and the first padding value
        // is 12. From 0.01 to 0.99 the bar hides, and the drag hint is shown below 0.2 but hidden
        // again only above 0.99. At 0.01 or below, a cached recommended point is replayed through
        // handleRecommendPoi.
        @Override
        public void onSheetSlide(View bottomSheet, float slideOffset) {
            double value = (double) slideOffset;
            if (value > 0.99) {
                setBottomBarVisibility(MapSelectPointActivity.this, 0);
                setSheetPadding(MapSelectPointActivity.this, 12, 0, 0, 0, 0);
                getDragHintView(MapSelectPointActivity.this).setVisibility(View.GONE);
            } else if (value > 0.01) {
                setBottomBarVisibility(MapSelectPointActivity.this, 8);
                setSheetPadding(MapSelectPointActivity.this, 0, 0, 0, 0, 0);
                if (value < 0.2) {
                    getDragHintView(MapSelectPointActivity.this).setVisibility(View.VISIBLE);
                }
            } else {
                setSheetPadding(MapSelectPointActivity.this, 0, 0, 0, 0, 0);
                setBottomBarVisibility(MapSelectPointActivity.this, 8);
                if (getRecommendPoiEntity(MapSelectPointActivity.this) != null) {
                    handleRecommendPoi(getRecommendPoiEntity(MapSelectPointActivity.this));
                }
            }
            updateHistoryBackground(slideOffset);
        }

        // Only start selection (select type 1) with a history adapter updates anything. The
        // recommend list is stored in recommendKeywordList before being shown.
        @Override
        public void onRouteResult(List<MapPointEntity> list, List<String> recommendList, List<Integer> businessSourceList) {
            if (getHistoryAdapter(MapSelectPointActivity.this) != null) {
                if (getSelectType(MapSelectPointActivity.this) == 1) {
                    setRecommendVisibility(MapSelectPointActivity.this, 8);
                    if (recommendList != null) {
                        getHistoryAdapter(MapSelectPointActivity.this).setHistoryData(list, 2, "", true);
                    } else {
                        getHistoryAdapter(MapSelectPointActivity.this).setHistoryData(list, 2, "", true);
                    }
                    recommendKeywordList = recommendList;
                    showRecommendKeywords(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), recommendList, businessSourceList);
                    refreshHistoryList(MapSelectPointActivity.this);
                }
            }

        }

        // On gaining focus, the start field is shown as text and the end field becomes editable.
        // The waiting-for-end-focus flag is cleared on both gain and loss.
        @Override
        public void onEndFocusChange(boolean hasFocus) {
            if (hasFocus) {
                //切入下车点编辑状态，上车点切换为文本
                editTextStart.setVisibility(View.INVISIBLE);
                tv_select_start_address.setVisibility(View.VISIBLE);
                editTextEnd.setVisibility(View.VISIBLE);
                tv_select_end_address.setVisibility(View.INVISIBLE);

                setSearchResultMode(false);
                // Dragging is disabled only when the end-point-use-map config is exactly 1. Any
                // other value leaves dragging as it was.
                int useMap = DynamicConfigManager.getInstance().getConfig().getLocationChoose_EndPointUseMap() != 1 ? 0 : 1;
                if (getSheetBehavior(MapSelectPointActivity.this) != null && useMap != 0) {
                    getSheetBehavior(MapSelectPointActivity.this).setDraggable(false);
                }
                hideMapHint(MapSelectPointActivity.this);
                showHistoryHeader(MapSelectPointActivity.this);
                // The sheet is expanded and the card hidden only when the sheet is not already in
                // state 3.
                if (getSheetBehavior(MapSelectPointActivity.this).getState() != 3 && hasFocus) {
                    getSheetBehavior(MapSelectPointActivity.this).setHideable(false);
                    getSheetBehavior(MapSelectPointActivity.this).setState(3);
                    showPointCard(false);
                }
                if (history_ll.getVisibility() == View.GONE) {
                    history_ll.setVisibility(View.VISIBLE);
                    if (getMapFragment(MapSelectPointActivity.this) != null) {
                        getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                    }
                }
                searchRecyclerView.setVisibility(View.GONE);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                setBottomBarVisibility(MapSelectPointActivity.this, 0);

                setSearching(MapSelectPointActivity.this, false);
                bindEndInput(MapSelectPointActivity.this, editTextEnd);
                //更换终点图标显示
                getMapFragment(MapSelectPointActivity.this).setCenterIcon(R.drawable.end_point_upper_passenger);
                getMapFragment(MapSelectPointActivity.this).setCircleColor("#8D99A5");

                hideChildPoints(MapSelectPointActivity.this);
                resetChildPoints(MapSelectPointActivity.this);
                if (null != getMapFragment(MapSelectPointActivity.this)) {
                    // Point type 3 marks end selection on the map; onStartFocusChange sets 2.
                    getMapFragment(MapSelectPointActivity.this).setPointType(3);
                }
            }
            setWaitingEndFocus(MapSelectPointActivity.this, false);
        }

        // Start counterpart: the start field becomes editable and the end field becomes text.
        // Dragging is always disabled here, unlike on the end path.
        @Override
        public void onStartFocusChange(boolean hasFocus) {
            if (hasFocus) {
                //上车点获得焦点
                editTextStart.setVisibility(View.VISIBLE);
                tv_select_start_address.setVisibility(View.INVISIBLE);
                editTextEnd.setVisibility(View.INVISIBLE);
                tv_select_end_address.setVisibility(View.VISIBLE);

                setSearchResultMode(false);
                //取消点地图选点的功能
                if (getSheetBehavior(MapSelectPointActivity.this) != null) {
                    getSheetBehavior(MapSelectPointActivity.this).setDraggable(false);
                }
                hideMapHint(MapSelectPointActivity.this);
                List<MapPointEntity> historyData = MapSearchHistoryController.getInstance().setBusinessType(getSelectType(MapSelectPointActivity.this)).loadRecentHistory();
                if (historyData != null && historyData.size() > 0) {
                    setRecommendVisibility(MapSelectPointActivity.this, 8);
                    if (getStartPoint(MapSelectPointActivity.this) != null) {
                        loadHistory(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), null);
                    }
                } else {
                    if (getStartPoint(MapSelectPointActivity.this) != null) {
                        loadHistory(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), null);
                    }
                }
                if (getSheetBehavior(MapSelectPointActivity.this).getState() != 3 && hasFocus) {
                    getSheetBehavior(MapSelectPointActivity.this).setHideable(false);
                    getSheetBehavior(MapSelectPointActivity.this).setState(3);
                    showPointCard(false);
                }
                if (history_ll.getVisibility() == View.GONE) {
                    history_ll.setVisibility(View.VISIBLE);
                    if (getMapFragment(MapSelectPointActivity.this) != null) {
                        getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                    }
                }
                searchRecyclerView.setVisibility(View.GONE);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                setBottomBarVisibility(MapSelectPointActivity.this, 0);

                setSearching(MapSelectPointActivity.this, false);
                bindStartInput(MapSelectPointActivity.this, editTextStart);

                // Center icon: drivers (role 2) get the CMS image URL with a drawable fallback,
                // and the configured circle color with "#78A4B5" as fallback. Other roles get the
                // home tab image and circle color when an image is set, otherwise the default
                // drawable and "#FFA400".
                if (UserManager.getUserRole() == 2) {//司机选择上车点
                    String driverSelectPoint_PotintUrl = CmsConfigCache.instance.getConfigImage().getDriverSelectPoint_PotintUrl().getimageUrl();
                    if (!TextUtils.isEmpty(driverSelectPoint_PotintUrl)) {
                        getMapFragment(MapSelectPointActivity.this).setCenterIconUrl(driverSelectPoint_PotintUrl, R.drawable.starting_point_upper_driver);
                    } else {
                        getMapFragment(MapSelectPointActivity.this).setCenterIcon(R.drawable.starting_point_upper_driver);
                    }
                    String driverSelectPoint_PositionCircleColor = DynamicConfigManager.getInstance().getTextConfig().getDriverSelectPoint_PositionCircleColor();
                    if (!TextUtils.isEmpty(driverSelectPoint_PositionCircleColor)) {
                        getMapFragment(MapSelectPointActivity.this).setCircleColor(driverSelectPoint_PositionCircleColor);
                    } else {
                        getMapFragment(MapSelectPointActivity.this).setCircleColor("#78A4B5");
                    }
                } else if (getHomeDriverTabInfo(MapSelectPointActivity.this) != null && !StringUtils.isEmpty(getHomeDriverTabInfo(MapSelectPointActivity.this).getHome_location_img())) {
                    getMapFragment(MapSelectPointActivity.this).setCenterImage(getHomeDriverTabInfo(MapSelectPointActivity.this).getHome_location_img());
                    getMapFragment(MapSelectPointActivity.this).setCircleColor(getHomeDriverTabInfo(MapSelectPointActivity.this).getStart_position_circle_color());
                } else {
                    getMapFragment(MapSelectPointActivity.this).setCenterIcon(R.drawable.starting_point_upper_passenger);
                    getMapFragment(MapSelectPointActivity.this).setCircleColor("#FFA400");
                }
                if (null != getMapFragment(MapSelectPointActivity.this)) {
                    getMapFragment(MapSelectPointActivity.this).setPointType(2);
                }

            }
        }

        // Runs the end-point keyword search. Everything from the previous search is reset first:
        // loading indicators, cached POI and suggestion results, and the done flags. The in-flight
        // search is disposed so a late response for the old keyword cannot be merged into the new
        // one.
        @Override
        public void onMapRefresh() {
            if (getMapFragment(MapSelectPointActivity.this) != null) {
                getMapFragment(MapSelectPointActivity.this).showStartLoading(false);
                getMapFragment(MapSelectPointActivity.this).showEndLoading(false);
            }
            setPoiResult(MapSelectPointActivity.this, null);
            setSuggestionCache(MapSelectPointActivity.this, null);
            setPoiSearchDone(MapSelectPointActivity.this, false);
            setSuggestionDone(MapSelectPointActivity.this, false);
            if (getSearchDisposable(MapSelectPointActivity.this) != null && !getSearchDisposable(MapSelectPointActivity.this).isDisposed()) {
                getSearchDisposable(MapSelectPointActivity.this).dispose();
            }

            // When end search was disabled and an end point exists, this refresh only re-enables
            // both searches and starts no search.
            if (!isEndSearchEnabled(MapSelectPointActivity.this) && getEndPoint(MapSelectPointActivity.this) != null) {
                setStartSearchEnabled(MapSelectPointActivity.this, true);
                setEndSearchEnabled(MapSelectPointActivity.this, true);
            } else {

                if (editTextEnd.hasFocus()) {
                    String preKeyword = getInputText(MapSelectPointActivity.this);
                    setInputText(MapSelectPointActivity.this, editTextEnd.getText().toString().trim());
                    // If the field holds the LOCATING_MESSAGE placeholder, the previous keyword is
                    // restored and no search starts.
                    if (LOCATING_MESSAGE.equals(getInputText(MapSelectPointActivity.this))) {
                        setInputText(MapSelectPointActivity.this, preKeyword);
                        return;
                    }


                    if (!TextUtils.isEmpty(getInputText(MapSelectPointActivity.this))) {
                        setMatchedAd(MapSelectPointActivity.this, findAdByKeyword(getInputText(MapSelectPointActivity.this)));
                        // The ad is passed to the adapter only when an ad view exists. A matched
                        // ad without that view is still kept, and it later suppresses the
                        // empty-result error in onPoiResult.
                        if (getAdView(MapSelectPointActivity.this) != null && getMatchedAd(MapSelectPointActivity.this) != null) {
                            getSearchAdapter(MapSelectPointActivity.this).setAd(getMatchedAd(MapSelectPointActivity.this));
                            getAdView(MapSelectPointActivity.this).setAdData(getMatchedAd(MapSelectPointActivity.this));
                        }
                        DDLocation ddLocation = LocationManager.getInstance().getLocation();
                        if (null != ddLocation) {
                            setSearchLocation(MapSelectPointActivity.this, ddLocation.getBDLatLng());
                        }

                        if (isPoiSearchEnabled(MapSelectPointActivity.this)) {
                            // Without a known location, the POI search is sent with "0" for both
                            // coordinates. The last argument is 2 here, and onCancel passes 1.
                            // When POI search is disabled, its done flag is set at once so the
                            // merge waits only for suggestions.
                            setSearchDisposable(MapSelectPointActivity.this, getPresenter(MapSelectPointActivity.this).searchPoi(getSearchLocation(MapSelectPointActivity.this) != null ? (getSearchLocation(MapSelectPointActivity.this).lng + "") : "0", getSearchLocation(MapSelectPointActivity.this) != null ? (getSearchLocation(MapSelectPointActivity.this).lat + "") : "0", getInputText(MapSelectPointActivity.this), 2));
                        } else {
                            setPoiSearchDone(MapSelectPointActivity.this, true);
                        }
                        String defaultCityName = getCityName(MapSelectPointActivity.this);
                        // The suggestion city is the start point's city when that has a non-empty
                        // name, otherwise getCityName. So an end search is run in the start
                        // point's city.
                        String searchCity = (getStartPoint(MapSelectPointActivity.this) != null && getStartPoint(MapSelectPointActivity.this).getCity() != null && !TextUtils.isEmpty(getStartPoint(MapSelectPointActivity.this).getCity().getCityName())) ? getStartPoint(MapSelectPointActivity.this).getCity().getCityName() : defaultCityName;
                        SuggestionSearchOption suggestionSearchOption = new SuggestionSearchOption()
                                .keyword(getInputText(MapSelectPointActivity.this))
                                .city(searchCity)
                                .location(getSearchLocation(MapSelectPointActivity.this));
                        SuggestionSearchHelper.searchSuggestionWithLocator(suggestionSearchOption, new SuggestionSearchHelper.SuggestionCallback() {
                            @Override
                            public void onResult(DdSuggestionResult suggestionResult, String uniqueCode) {
                                pointDataProvider.onSuggestionResult(suggestionResult, uniqueCode);
                            }
                        }, getInputText(MapSelectPointActivity.this), searchCity, getBusinessType(MapSelectPointActivity.this), getSelectType(MapSelectPointActivity.this), true, getMapFragment(MapSelectPointActivity.this) != null ? getMapFragment(MapSelectPointActivity.this).getMap() : null);
                        // Only end keywords are saved; onCancel never calls saveKeyword.
                        saveKeyword(MapSelectPointActivity.this, getInputText(MapSelectPointActivity.this));
                    } else {
                        // An empty keyword returns the panel to the history list instead of
                        // searching.
                        setSearchResultMode(false);
                        searchRecyclerView.setVisibility(View.GONE);
                        history_ll.setVisibility(View.VISIBLE);
                        if (getMapFragment(MapSelectPointActivity.this) != null) {
                            getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                        }
                        setBottomBarVisibility(MapSelectPointActivity.this, 0);
                        llSelectPointInfo.setVisibility(View.VISIBLE);
                        showHistoryHeader(MapSelectPointActivity.this);
                        setSearching(MapSelectPointActivity.this, false);
                    }
                }
            }

        }

        @Override
        public void onMapViewChanged(View bottomSheet, int newState) {
            onSheetStateChanged(MapSelectPointActivity.this, newState);
            updateMapPadding(MapSelectPointActivity.this, newState);
        }

        // Runs the start-point keyword search after the same reset as onMapRefresh. It searches
        // only while start search is enabled and the start field has focus. If start search is
        // disabled, it re-enables both searches and stops.
        @Override
        public void onCancel() {
            if (getMapFragment(MapSelectPointActivity.this) != null) {
                getMapFragment(MapSelectPointActivity.this).showStartLoading(false);
                getMapFragment(MapSelectPointActivity.this).showEndLoading(false);
            }
            setPoiResult(MapSelectPointActivity.this, null);
            setSuggestionCache(MapSelectPointActivity.this, null);
            setPoiSearchDone(MapSelectPointActivity.this, false);
            setSuggestionDone(MapSelectPointActivity.this, false);
            if (getSearchDisposable(MapSelectPointActivity.this) != null && !getSearchDisposable(MapSelectPointActivity.this).isDisposed()) {
                getSearchDisposable(MapSelectPointActivity.this).dispose();
            }
            //只有切到上车点时，才允许正常搜关键字
            if (isStartSearchEnabled(MapSelectPointActivity.this)) {
                //如果上车点处于编辑状态
                if (editTextStart.hasFocus()) {
                    // Keyword ads are cleared for the start field first, so an ad matched during
                    // an end search never shows here.
                    setMatchedAd(MapSelectPointActivity.this, null);
                    getSearchAdapter(MapSelectPointActivity.this).setAd(getMatchedAd(MapSelectPointActivity.this));
                    String preKeyword = getInputText(MapSelectPointActivity.this);
                    setInputText(MapSelectPointActivity.this, editTextStart.getText().toString().trim());

                    // onStartInputChanged runs before the placeholder check, so it also sees the
                    // placeholder text.
                    onStartInputChanged(MapSelectPointActivity.this);

                    if (TextUtils.equals(LOCATING_MESSAGE, getInputText(MapSelectPointActivity.this))) {
                        setInputText(MapSelectPointActivity.this, preKeyword);
                        return;
                    }
                    if (!TextUtils.isEmpty(getInputText(MapSelectPointActivity.this))) {
                        DDLocation ddLocation = LocationManager.getInstance().getLocation();
                        if (null != ddLocation) {
                            setSearchLocation(MapSelectPointActivity.this, ddLocation.getBDLatLng());
                        }

                        if (isPoiSearchEnabled(MapSelectPointActivity.this)) {
                            setSearchDisposable(MapSelectPointActivity.this, getPresenter(MapSelectPointActivity.this).searchPoi(getSearchLocation(MapSelectPointActivity.this) != null ? (getSearchLocation(MapSelectPointActivity.this).lng + "") : "0", getSearchLocation(MapSelectPointActivity.this) != null ? (getSearchLocation(MapSelectPointActivity.this).lat + "") : "0", getInputText(MapSelectPointActivity.this), 1));
                        } else {
                            setPoiSearchDone(MapSelectPointActivity.this, true);
                        }

                        // Unlike the end search, the city always comes from getCityName and the
                        // helper's flag is false.
                        SuggestionSearchOption suggestionSearchOption = new SuggestionSearchOption()
                                .keyword(getInputText(MapSelectPointActivity.this))
                                .city(getCityName(MapSelectPointActivity.this))
                                .location(getSearchLocation(MapSelectPointActivity.this));
                        SuggestionSearchHelper.searchSuggestionWithLocator(suggestionSearchOption, new SuggestionSearchHelper.SuggestionCallback() {
                            @Override
                            public void onResult(DdSuggestionResult suggestionResult, String uniqueCode) {
                                pointDataProvider.onSuggestionResult(suggestionResult, uniqueCode);
                            }
                        }, getInputText(MapSelectPointActivity.this), getCityName(MapSelectPointActivity.this), getBusinessType(MapSelectPointActivity.this), getSelectType(MapSelectPointActivity.this), false, getMapFragment(MapSelectPointActivity.this) != null ? getMapFragment(MapSelectPointActivity.this).getMap() : null);
                    } else {
                        setSearchResultMode(false);
                        searchRecyclerView.setVisibility(View.GONE);
                        llSelectPointInfo.setVisibility(View.VISIBLE);
                        setBottomBarVisibility(MapSelectPointActivity.this, 0);
                        // History is loaded with the start point whether or not recent history
                        // exists. Having history only decides whether recommendations are hidden.
                        List<MapPointEntity> historyData = MapSearchHistoryController.getInstance().setBusinessType(getSelectType(MapSelectPointActivity.this)).loadRecentHistory();
                        if (historyData != null && historyData.size() > 0) {
                            setRecommendVisibility(MapSelectPointActivity.this, 8);
                            if (getStartPoint(MapSelectPointActivity.this) != null) {
                                loadHistory(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), null);
                            }
                        } else {
                            if (getStartPoint(MapSelectPointActivity.this) != null) {
                                loadHistory(MapSelectPointActivity.this, getStartPoint(MapSelectPointActivity.this), null);
                            }
                        }
                        history_ll.setVisibility(View.VISIBLE);
                        if (getMapFragment(MapSelectPointActivity.this) != null) {
                            getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                        }
                        setSearching(MapSelectPointActivity.this, false);
                    }
                }
            } else {
                setStartSearchEnabled(MapSelectPointActivity.this, true);
                setEndSearchEnabled(MapSelectPointActivity.this, true);
            }

        }

        @Override
        public void onViewClicked(View v) {
            if (getSheetBehavior(MapSelectPointActivity.this).getState() != 3) {
                getSheetBehavior(MapSelectPointActivity.this).setHideable(false);
                getSheetBehavior(MapSelectPointActivity.this).setState(3);
                if (history_ll.getVisibility() == View.GONE) {
                    history_ll.setVisibility(View.VISIBLE);
                    if (getMapFragment(MapSelectPointActivity.this) != null) {
                        getMapFragment(MapSelectPointActivity.this).setSearchState(false);
                    }
                }
                showPointCard(false);
            }
        }


        // While the sheet is in state 2, the collapse is not done at once. It is deferred to the
        // next time the main message queue goes idle, and runs only once.
        @Override
        public void onReset() {
            if (getSheetBehavior(MapSelectPointActivity.this) != null && 2 == getSheetBehavior(MapSelectPointActivity.this).getState()) {
                Looper.getMainLooper().getQueue().addIdleHandler(new MessageQueue.IdleHandler() {
                    @Override
                    public boolean queueIdle() {
                        collapseSheet(MapSelectPointActivity.this);
                        return false;// FALSE代表执行一次就删除了，true表示后续还会在执行
                    }
                });
            }
        }

        // At 0.9 or more, the history gets the solid background; from 0.1 up to 0.9, the
        // transparent one. Below 0.1 the background is left as it was. A destroyed host activity
        // is skipped, and any exception is swallowed.
        public final void updateHistoryBackground(float slideOffset) {
            try {
                if (getActivityHolder(MapSelectPointActivity.this) != null && !getHostActivity(MapSelectPointActivity.this).isDestroyed() && history_ll != null) {
                    if (0.9f <= slideOffset) {
                        history_ll.setBackground(ContextCompat.getDrawable(getExpandedContext(MapSelectPointActivity.this), R.color.color_F4F4F8));
                    } else if (0.1f <= slideOffset) {
                        history_ll.setBackground(ContextCompat.getDrawable(getCollapsedContext(MapSelectPointActivity.this), R.drawable.transparent));
                    }
                }
            } catch (Exception e) {
            }
        }

        // Returns the first ad whose content equals the keyword exactly; ads without information
        // are skipped. keyword must be non-null, and the caller passes only non-empty input.
        public final AdEntityVO findAdByKeyword(String keyword) {
            if (getKeywordAds(MapSelectPointActivity.this) == null || getKeywordAds(MapSelectPointActivity.this).isEmpty()) {
                return null;
            }
            for (AdEntityVO ad : (List<AdEntityVO>) getKeywordAds(MapSelectPointActivity.this)) {
                if (ad.getInformation() != null &&
                        keyword.equals(ad.getInformation().getContent())) {
                    return ad;
                }
            }
            return null;
        }

        // Empty uids are not reported. The event uses the application context.
        public void reportInvalidPoi(String uid) {
            if (TextUtils.isEmpty(uid)) {
                return;
            }
            Map<String, Object> map = new HashMap<>();
            map.put("uid", uid);
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "qckd_invalid_baidu_poi", map);
        }
    };

    /**
     * Handles a tap on a child entry under a search result. The AOI config is replaced with a
     * fresh one on every tap, so names from an earlier tap cannot carry over.
     */
    public PoiChildAdapter.OnChildClickListener childClickListener = new PoiChildAdapter.OnChildClickListener() {
        @Override
        public void onChildClick(MyPoiChildrenInfo childInfo, MapPointEntity parentInfo, int parentPosition) {
            setSelectedChild(MapSelectPointActivity.this, childInfo);
            if (getSelectedChild(MapSelectPointActivity.this) != null && getSelectedChild(MapSelectPointActivity.this).isStationPoi()) {
                setStationName(MapSelectPointActivity.this, getSelectedChild(MapSelectPointActivity.this).getShowName());
            }
            setAoiConfig(MapSelectPointActivity.this, null);
            setAoiConfig(MapSelectPointActivity.this, new CommonAoiConfigModel());
            // The child and parent names are set only when non-empty.
            if (!TextUtils.isEmpty(getSelectedChild(MapSelectPointActivity.this).getShowName())) {
                getAoiConfig(MapSelectPointActivity.this).setUserChoseChildName(getSelectedChild(MapSelectPointActivity.this).getShowName());
            }
            if (!TextUtils.isEmpty(parentInfo.getShort_address())) {
                getAoiConfig(MapSelectPointActivity.this).setUserChoseParentName(parentInfo.getShort_address());
            }
            if (getAoiConfig(MapSelectPointActivity.this) != null) {
                getAoiConfig(MapSelectPointActivity.this).setClickChildSearch(true);//搜索项触发点
                getAoiConfig(MapSelectPointActivity.this).setClickParentSearch(false);
            }
            setSelectedPoint(MapSelectPointActivity.this, parentInfo);
            String parentUid = parentInfo.getRealUid();
            // The parent is recorded as search position 1 regardless of where it appeared.
            // parentPosition is used only for the logged order.
            getSelectedPoint(MapSelectPointActivity.this).setSelectSearchPosition(1);
            // A station child always triggers the UID listener. Any other child does so only when
            // the helper and its listener exist.
            if ((childInfo != null && childInfo.isStationPoi()) || getPoiSearchHelper(MapSelectPointActivity.this) != null && getPoiSearchHelper(MapSelectPointActivity.this).getUidResultListener() != null) {
                DdSuggestionResult suggestionResult = buildSuggestionResult(childInfo);
                getPoiSearchHelper(MapSelectPointActivity.this).getUidResultListener().onGetUIdResult(suggestionResult);
            }
            if (isEndSelectable(MapSelectPointActivity.this, getSelectType(MapSelectPointActivity.this)) || getSelectType(MapSelectPointActivity.this) == 1) {
                Map<String, Object> map = new HashMap<>();
                int bussiness = 0;
                if (UserManager.getUserRole() == 1) {//代表乘客
                    bussiness = getBusinessType(MapSelectPointActivity.this) == BUSINESS_TYPE_107 ? 11 : (getBusinessType(MapSelectPointActivity.this) == 101 ? 1 : 2);
                } else {
                    bussiness = 3;
                }
                map.put("business", bussiness);
                map.put("keyword", getSearchKeyword(MapSelectPointActivity.this));
                // Order is logged one-based: the first parent (parentPosition 0) logs 1.
                map.put("order", parentPosition + 1);
                //点击的点类型 1：百度 2：腾讯
                int point_type = parentInfo.getPoint_type();
                map.put("uniqueCode", parentInfo.getUniqueCode());
                map.put("address", parentInfo.getShort_address());
                map.put("point_type", point_type);
                if (point_type == 2) {
                    map.put("tx_uid", parentInfo.getTxUid());
                } else {
                    map.put("uid", parentInfo.getUid());
                }
                map.put("select_lat", parentInfo.getLatitude());
                map.put("select_lng", parentInfo.getLongitude());
                if (!TextUtils.isEmpty(parentInfo.getUid())) {
                    map.put("select_uid", parentInfo.getUid());
                }

                map.put("s_address", parentInfo.getLong_address());
                if (parentInfo.getCity() != null) {
                    map.put("city_id", parentInfo.getCity().getBaidu_city_id());
                    map.put("city", parentInfo.getCity().getCity_name());
                    map.put("district", parentInfo.getCity().getArea_name());
                }

                map.put("type", 1);
                map.put("code", -1);
                map.put("msg", "");
                if (getSearchAdapter(MapSelectPointActivity.this).getItems() != null && getSearchAdapter(MapSelectPointActivity.this).getItems().size() > 0) {
                    map.put("search_list", getSearchAdapter(MapSelectPointActivity.this).getItems());
                }

                map.put("factor", getSelectType(MapSelectPointActivity.this));
                map.put("role", UserManager.getUserRole());
                map.put("parent_uid", parentUid);
                if (null != childInfo){
                    map.put("child_uid", childInfo.getUid());
                }
                map.put("parentname", parentInfo.getShort_address());
                if (null != childInfo){
                    map.put("childname", childInfo.getShowName());
                }
                if (getDidaPointList(MapSelectPointActivity.this) != null) {
                    map.put("didanub", getDidaPointList(MapSelectPointActivity.this).size());
                } else {
                    map.put("didanub", 0);
                }
                if (getPoiChildTracker(MapSelectPointActivity.this) != null && getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList() != null) {
                    if (point_type == 2) {
                        map.put("tencent_list", getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList());
                    } else {
                        map.put("baidu_list", getPoiChildTracker(MapSelectPointActivity.this).getTrackerPoiChildList());
                    }
                }
                //当关键字搜索点未输入子点时，如果子点为0，则仍为0，如果不为0，则为子点的长度。
                map.put("childnum", ListUtils.sizeOrZero(parentInfo.getPoiChildrenInfos()) > 0 ? parentInfo.getPoiChildrenInfos().size() : 0);
                String eventName = "";

                if (LocationManager.getInstance().getCurrentLocation() != null) {
                    if (!TextUtils.isEmpty(LocationManager.getInstance().getCurrentLocation().cityName)) {
                        map.put("search_city", LocationManager.getInstance().getCurrentLocation().cityName);
                    }
                    if (!TextUtils.isEmpty(LocationManager.getInstance().getCurrentLocation().address)) {
                        map.put("search_area", LocationManager.getInstance().getCurrentLocation().address);
                    }
                }


                // Here only select type 2 logs the end event and every other type logs the start
                // event. onSearchItemClick, by contrast, treats only type 1 as start.
                if (getSelectType(MapSelectPointActivity.this) == 2) {//下车点
                    eventName = "ckd_keyword_choice_end";
                } else {//上车点
                    eventName = "ckd_base_keyword_choice_start";
                }
                AdTrackUtil.onEvent(getChildClickContext(MapSelectPointActivity.this), eventName, map);
            }


        }

        // Converts a child entry into the same result type the detail lookup produces, so it can
        // be handed to the UID listener. A null entry yields an empty result with no error code
        // set.
        public final DdSuggestionResult buildSuggestionResult(MyPoiChildrenInfo info) {
            DdSuggestionResult result = new DdSuggestionResult();
            if (info == null) {
                return result;
            }
            // Any parse failure is swallowed and the partly filled result is returned. A malformed
            // guide coordinate or latitude throws before setUid and setError run, so such a result
            // carries no uid and no NO_ERROR.
            try {
                if (hasGuidePoint(MapSelectPointActivity.this, info)) {
                    result.setGuide_lng(Double.parseDouble(info.getGuide_lon()));
                    result.setGuide_lat(Double.parseDouble(info.getGuide_lat()));
                }
                if (!TextUtils.isEmpty(info.getLatitude()) && !TextUtils.isEmpty(info.getLongitude())) {
                    // The coordinate type is 2 when the child's fromType is 2, and 1 for every
                    // other value.
                    DDLocation ll = new DDLocation(Double.parseDouble(info.getLatitude()), Double.parseDouble(info.getLongitude()), info.getFromType() != 2 ? 1 : 2);
                    result.setPt(ll);
                }
                // Station entries drop their position. onPoiDetailResult then sees pt as null and
                // keeps the parent's latitude, longitude, uid and fromType.
                if (info.isStationPoi()) {
                    result.setPt(null);
                }
                result.setUid(info.getUid());
                result.setError(SearchResult.ERRORNO.NO_ERROR);
                result.setPoint_type(info.getFromType());
            } catch (Exception e) {
            }
            return result;
        }
    };

}
