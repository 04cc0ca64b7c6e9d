package com.belralor.booking.communal.activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.CommonAoiConfigModel;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.evterix.ab.DDABTest;
import com.evterix.config.DynamicConfigManager;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.map.routeplan.CreateOrderLocHelper;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.recommendedpoint.PointParamUtils;
import com.belralor.booking.communal.viewmodel.MapSelectPointViewModel;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.IsAoiEntity;
import com.belralor.booking.home.viewmodel.DriverPlaceAnOrderViewModel;
import com.belralor.booking.map.utils.MapSearchHistoryController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.passenger.entity.ShowRecommendPoiSelectEntity;
import com.belralor.booking.taxi.adapter.TaxiSelectPointAdapter;
import com.belralor.booking.taxi.helper.TaxiSelectPointUtils;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.sidesDeleteView.SidesDeleteLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.tracking.RideTrackEvents;

import sheet.BottomSheetController;

import app.report.AppLogger;

import abtest.flags.AbTestFeatures;

public class MapSelectPointActivity extends BaseActivity {
    public static final int BUSINESS_TYPE_103 = 103;
    public static final int BUSINESS_TYPE_107 = 107;
    public static final int TYPE_START = 1;
    public static final String KEY_EVENT_PARAMS = "eventParams";
    public static final String KEY_ORDER_LOC_ID = "order_loc_id";
    @BindView(R.id.tv_select_start_address)
    TextView tv_select_start_address;
    @BindView(R.id.tv_select_end_address)
    TextView tv_select_end_address;
    @BindView(R.id.ll_select_point_info)
    LinearLayout llSelectPointInfo;
    @BindView(R.id.rl_no_address_or_net)
    RelativeLayout rlNoAddressOrNet;
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd;
    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    @BindView(R.id.search_content_recyclerview)
    RecyclerView searchRecyclerView;
    @BindView(R.id.bottom_sheet_recyclerview)
    RecyclerView historyRecycle;
    public String cityCode;
    public String keyWord, lastKeyword;
    public String keyword;
    public List<MapPointEntity> aiSearchList;
    public TaxiSelectPointAdapter startAdapter;
    public TaxiSelectPointAdapter endAdapter;
    public int listPosition;// 列表返回条数
    public String orderLocId;
    public BottomSheetController bottomSheetBehavior;
    public View emptyView;
    public int maxHistory;
    public TaxiSelectPointUtils selectPointUtils;
    public AdEntityVO adEntity;
    public DdSuggestionResult suggestionResult;
    public int businessType2;
    public MapSelectPointFragment mapFragment;

    public MapSelectPointViewModel viewModel;
    public DriverPlaceAnOrderViewModel placeOrderViewModel;
    public ShowRecommendPoiSelectEntity pendingRecommendEntity;

    public int sourceType;//来源
    public String addressKeyword;
    public MapPointEntity startPoint;
    public MapPointEntity selectedPoint; //选择的地址
    public CommonAoiConfigModel aoiConfig;
    public int animDuration;

    public int jumpTag;
    public MapPointEntity endPoint;
    public String cityName;
    public int focusedField;
    public int requestRetry;
    public OrderCreateTrack orderTrack;
    public boolean talreVex;
    public boolean fromCache;
    public boolean hasUserSelectedPoint;
    public boolean dataLoaded;
    public boolean aoiLoaded;

    public final ConfigDynamicConfig.Passenger_PlaceOrder_Point_OptimizeEntity optimizeConfig;

    /**
     * Runs only when both the suggestion data and the AOI result have arrived. Both flags are
     * cleared before any other check, so a refresh that returns early below still uses up that
     * pair of results.
     */
    public final void refreshSuggestion() {
        try {
            if (!dataLoaded || !aoiLoaded) {
                return;
            }
            dataLoaded = false;
            aoiLoaded = false;
            // Suggestions are drawn only while the bottom sheet is in state 3. In any other state
            // the consumed results are dropped.
            if (bottomSheetBehavior.getState() != 3) {
                return;
            }
            // Only the start field or an end type (2, 4 or 5) can show suggestions. Any other jump
            // tag leaves the list as it is.
            if (jumpTag != TYPE_START && !isEndPointType(jumpTag)) {
                return;
            }
            // An empty end field has no keyword to suggest for, so the current list is kept.
            if (StringUtils.isEmpty(editTextEnd.getText().toString()) && isEndPointType(jumpTag)) {
                return;
            }
            // With no suggestion list and no AI results, there is nothing to list. The empty state
            // depends on whether an ad is present.
            if (suggestionResult == null || suggestionResult.getPoiChildrenInfoList() == null) {
                if (ListUtils.sizeOrZero(aiSearchList) <= 0) {
                    // With an ad present, an empty result list is shown with no empty view
                    // attached instead of the no-address or no-network panel.
                    if (adEntity != null) {
                        rlNoAddressOrNet.setVisibility(View.GONE);
                        setInfoLayoutHeight(true);
                        List<MapPointEntity> list = new ArrayList<>();
                        history_ll.setVisibility(View.GONE);
                        searchRecyclerView.setVisibility(View.VISIBLE);
                        setSelectPointVisibility(View.GONE);
                        llSelectPointInfo.setVisibility(View.VISIBLE);
                        if (jumpTag == TYPE_START) {
                            keyword = editTextStart.getText().toString();
                        } else if (isEndPointType(jumpTag)) {
                            keyword = editTextEnd.getText().toString();
                        }
                        maxHistory = 200;
                        endAdapter.setEmptyView(null);
                        endAdapter.setCityName(cityName);
                        endAdapter.setData(list, 4, keyword);
                    } else {
                        setInfoLayoutHeight(true);
                        searchRecyclerView.setVisibility(View.GONE);
                        setSelectPointVisibility(View.GONE);
                        llSelectPointInfo.setVisibility(View.VISIBLE);
                        // The no-result state is 1003 when the network is up and 1002 when it is
                        // down.
                        if (NetUtil.isNetworkAvailable(this)) {
                            showNullState(1003);
                        } else {
                            showNullState(1002);
                        }
                        if (aiSearchList != null) {
                            aiSearchList = null;
                        }
                        if (suggestionResult != null && suggestionResult.error != null) {
                            cityCode = suggestionResult.error.ordinal() + "";
                        }
                        // The keyword-list exposure is still tracked with a null list when nothing
                        // was found.
                        trackEndKeywordListShow(null);
                    }
                    return;
                }
            }
            rlNoAddressOrNet.setVisibility(View.GONE);
            setInfoLayoutHeight(true);
            //搜索结果,显示联想词
            List<MapPointEntity> adHistoryList = null;
            if (suggestionResult != null) {
                if (suggestionResult.getPoiChildrenInfoList() != null) {
                    adHistoryList = selectPointUtils.convertSuggestionResults(suggestionResult, lastKeyword);
                }
            }
            history_ll.setVisibility(View.GONE);
            searchRecyclerView.setVisibility(View.VISIBLE);
            setSelectPointVisibility(View.GONE);
            llSelectPointInfo.setVisibility(View.VISIBLE);
            if (jumpTag == TYPE_START) {
                keyword = editTextStart.getText().toString();
            } else if (isEndPointType(jumpTag)) {
                keyword = editTextEnd.getText().toString();
            }
            maxHistory = 200;
            endAdapter.setEmptyView(emptyView);
            endAdapter.setCityName(cityName);
            // The list is filtered before it is trimmed, so the trim below counts only points that
            // survived the filter.
            adHistoryList = filterPointsForDisplay(adHistoryList, 300);
            // Trims only when both the list and the configured count are at least 10 and the list
            // is long enough. For example, 15 results with listPosition 10 keep the first 10,
            // while 15 results with listPosition 8 keep all 15.
            if (ListUtils.sizeOrZero(adHistoryList) > 0 && adHistoryList.size() >= 10 && listPosition >= 10 && adHistoryList.size() >= listPosition) {
                try {
                    adHistoryList = adHistoryList.subList(0, listPosition);
                } catch (Exception ignored) {

                }
            }
            // Similar addresses are marked before the data reaches the adapter, so
            // hasSimilarRemind sees the marks from this batch.
            markSimilarAddresses(adHistoryList);
            if (adHistoryList != null) {
                endAdapter.setData(adHistoryList, 4, keyword);
                if (endAdapter.hasSimilarRemind()) {
                    reportSimilarRemindView();
                }
            }
            trackEndKeywordListShow(adHistoryList);
            trackKeywordListShow(adHistoryList);
            /* 增加搜索埋点 */
            Map<String, Object> map = new HashMap<>();
            map.put("keyword", keyword);
            map.put("uniqueCode", lastKeyword);
            // This local shadows the field, so the fallback reads the field through the
            // outer-class reference.
            String cityName;
            if (startPoint != null && startPoint.getCity() != null && startPoint.getCity().getCityName() != null) {
                cityName = startPoint.getCity().getCityName();
            } else {
                cityName = MapSelectPointActivity.this.cityName;
            }
            map.put("city", cityName);
            map.put("type", 1);
            // The code is -1 when no error was reported, otherwise the error's ordinal.
            int errCode = -1;
            if (suggestionResult != null) {
                if (null != suggestionResult.error) {
                    errCode = suggestionResult.error.ordinal();
                }
            }
            map.put("code", errCode);
            Object errMsg = "";
            if (suggestionResult != null) {
                errMsg = suggestionResult.error;
            }
            map.put("msg", errMsg);
            // The search list, point type and uid are reported only when the result carries a
            // tracker list.
            if (suggestionResult == null || (suggestionResult.getTrackerPoiChildList() == null)) {
                //nothing
            } else {
                map.put("search_list", suggestionResult.getTrackerPoiChildList());
                int point_ype = suggestionResult.point_type;
                map.put("point_type", point_ype);
                // Point type 2 reports the tx uid; every other type reports the plain uid.
                if (point_ype == 2) {
                    map.put("tx_uid", startPoint.getTxUid());
                } else {
                    map.put("uid", startPoint.getUid());
                }
            }
            int business = 0;
            // Maps the business type onto a tracking code: 101 gives 1, 102 to 106 give 2, 107
            // gives 11, and anything else gives 0.
            switch (businessType2) {
                case 101:
                    business = 1;
                    break;
                case 102:
                case 103:
                case 104:
                case 105:
                case 106:
                    business = 2;
                    break;
                case 107:
                    business = 11;
                    break;
            }
            map.put("business", business);
            map.put("factor", jumpTag);
            map.put("role", UserManager.getUserRole());
            if (aiSearchList != null) {
                map.put("didanub", aiSearchList.size());
            } else {
                map.put("didanub", 0);
            }
            try {
                if (ListUtils.sizeOrZero(aiSearchList) > 0) {
                    map.put("ai_search_list", aiSearchList);
                } else {
                    map.put("ai_search_list", "");
                }
            } catch (Exception e) {
                // no print
            }
            try {
                // Both counters are summed into one value and reset to 0 only after the event is
                // sent. If sending throws, they carry over into the next report.
                map.put("search_source", (requestRetry + animDuration));
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_suggestion_search", map);
                requestRetry = 0;
                animDuration = 0;
                // AI results are cleared after each report, so a later refresh does not report the
                // same list again.
                if (aiSearchList != null) {
                    aiSearchList = null;
                }
            } catch (Exception e) {
                AppLogger.instance.logMap(e.getMessage());
            }
        } catch (Exception e) {
            AppLogger.instance.logMap(e.getMessage());
        }
    }

    public final void onPointSelected(IsAoiEntity isAoiEntity) {
        hasUserSelectedPoint = true;
        // The list the tap came from sets the source: 4 for the history list and 3 for the search
        // list. Only that list's tracking events fire.
        if (history_ll.getVisibility() == View.VISIBLE) {
            sourceType = 4;
            bottomSheetBehavior.setState(4);
            trackStartListClick(1);
            // The end-list click event fires only for role 1, jump tag 2 and business types 102 to
            // 104.
            if (UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102 ||
                    businessType2 == 103
                                || businessType2 == 104)) {
                trackAddressClick("T_qckd_passenger_sfc_end_list_click",selectedPoint , focusedField, 1, null);
            }
        } else if (searchRecyclerView.getVisibility() == View.VISIBLE) {
            sourceType = 3;
            searchRecyclerView.setVisibility(View.GONE);
            setSelectPointVisibility(View.VISIBLE);
            llSelectPointInfo.setVisibility(View.GONE);
            hideBottomSheet(true);
            trackStartKeywordListClick(1);
            if (UserManager.getUserRole() == 1 && jumpTag == 2 && (businessType2 == 102
                || businessType2 == 103
                || businessType2 == 104)) {
                HashMap<String, Object> eventParams = new HashMap<>();
                eventParams.put("key_word", keyWord);
                trackAddressClick("T_qckd_passenger_sfc_end_list_input_keyword_list_click"
                        ,selectedPoint , focusedField, 1, eventParams);
            }
        }
        if (selectedPoint != null) {
            if (jumpTag == TYPE_START) {
                // For cross-city selection, the city is prefixed as "city · short address" when a
                // city name is known.
                if (talreVex) {
                    String city = selectedPoint.getCityName();
                    if (!TextUtils.isEmpty(city)) {
                        editTextStart.setText(city + " · " + selectedPoint.getShort_address());
                        tv_select_start_address.setText(city + " · " + selectedPoint.getShort_address());
                    } else {
                        editTextStart.setText(selectedPoint.getShort_address());
                        tv_select_start_address.setText(selectedPoint.getShort_address());
                    }
                } else {
                    editTextStart.setText(selectedPoint.getShort_address());
                    tv_select_start_address.setText(selectedPoint.getShort_address());
                }
                // Only the start branch stores the selection as the start point. The end branch
                // updates the text fields alone.
                startPoint = selectedPoint;
                // Moves the cursor to the end of the text that was just set.
                editTextStart.setSelection(editTextStart.getText().length());

            } else {
                if (talreVex) {
                    String city = selectedPoint.getCityName();
                    if (!TextUtils.isEmpty(city)) {
                        editTextEnd.setText(city + " · " + selectedPoint.getShort_address());
                        tv_select_end_address.setText(city + " · " + selectedPoint.getShort_address());
                    } else {
                        editTextEnd.setText(selectedPoint.getShort_address());
                        tv_select_end_address.setText(selectedPoint.getShort_address());
                    }
                } else {
                    editTextEnd.setText(selectedPoint.getShort_address());
                    tv_select_end_address.setText(selectedPoint.getShort_address());
                }
                editTextEnd.setSelection(editTextEnd.getText().length());
            }
            mapFragment.setTimeText("", 14);
            mapFragment.setNeedOnceNoShowStation(false);
            if (isAoiEntity != null) {
                if (aoiConfig != null) {
                    aoiConfig.setFromSearch(isAoiEntity.isFromSearch());
                }
            }
            if (selectedPoint != null && orderTrack != null) {
                orderTrack.setPointUid(selectedPoint.getRealUid());
                if (!hasUserSelectedPoint) {
                    orderTrack.setStart_point_map_action(0);
                }
                selectedPoint.setOrderCreateTrack(orderTrack);
            }
            // A null isAoiEntity is passed on as not-AOI-kind-0, and a missing uid is passed as an
            // empty string.
            mapFragment.requestPoint(selectedPoint != null ? selectedPoint.newGetDDLatLng() : null, true, isAoiEntity != null && isAoiEntity.getAoiKind() == 0, selectedPoint, addressKeyword, "3", fromCache, mapFragment.getDDMap(), aoiConfig, selectedPoint != null ? selectedPoint.getRealUid() : "", orderLocId);
        }
    }

    public final void handleRecommendPoi2(ShowRecommendPoiSelectEntity entity) {
        if (entity == null) {
            return;
        }
        try {
            // When no recommendation is shown, the list is shown and, if requested, the sheet is
            // moved to state 3. Focus and the keyboard action then follow 200 ms later on the
            // active field.
            if (!entity.isRecommendShow) {
                historyRecycle.setVisibility(View.VISIBLE);
                llSelectPointInfo.setVisibility(View.VISIBLE);
                if (entity.isShowSelectList) {
                    if (bottomSheetBehavior != null) {
                        bottomSheetBehavior.setState(3);
                        if (isStartSelecting()) {
                            if (editTextStart != null) {
                                // Posted to the field rather than run inline, so the focus request
                                // and the next action run after the sheet state change has been
                                // issued.
                                editTextStart.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        editTextStart.requestFocus();
                                        onNextClick(MapSelectPointActivity.this, editTextStart);
                                    }
                                }, 200);
                            }
                        } else {
                            if (editTextEnd != null) {
                                editTextEnd.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        editTextEnd.requestFocus();
                                        onDoneClick(MapSelectPointActivity.this, editTextEnd);
                                    }
                                }, 200);
                            }
                        }
                    }
                }
            } else {
                if (editTextStart != null && jumpTag == TYPE_START) {
                    hideSoftInputFrom(editTextStart);
                }
                if (editTextEnd != null && isEndPointType(jumpTag)) {
                    hideSoftInputFrom(editTextEnd);
                }
            }
            // Cleared only when handling completes. If an exception is thrown above, the pending
            // entity is kept.
            pendingRecommendEntity = null;
        } catch (Exception e) {
            // no print
        }
    }

    public final void initOrderTrack() {
        // An existing track is reused, so values set on it earlier survive. Only the start page
        // source is overwritten, to 2.
        if (orderTrack == null) {
            orderTrack = new OrderCreateTrack();
        }
        int requestType = 2;
        orderTrack.setStart_page_source(requestType);
    }

    public final void initViewModels() {
        // Both view models are scoped to this activity, and all observers stop with its lifecycle.
        placeOrderViewModel = new ViewModelProvider(MapSelectPointActivity.this).get(DriverPlaceAnOrderViewModel.class);
        viewModel = new ViewModelProvider(MapSelectPointActivity.this).get(MapSelectPointViewModel.class);
        viewModel.initData();
        viewModel.getAdListData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::updateAdList);
        viewModel.getStartPointsData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::showStartPoints);
        viewModel.getEmptyResponseData().observe(MapSelectPointActivity.this, MapSelectPointActivity::onEmptyResponse);
        viewModel.getSubmitResultData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::onSubmitSuccess);
        viewModel.getHomeWorkData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::applyHomeWorkEntity);
        viewModel.getSearchPoiData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::handlePoiResult);
        viewModel.getIsAoiData().observe(MapSelectPointActivity.this, MapSelectPointActivity.this::handleAoiResult);
        viewModel.getNoDataState().observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean showNoData) {
                resetView(MapSelectPointActivity.this);
            }
        });
        scheduleDelayedRefresh();
        // Reset after the delayed refresh is scheduled. Later point requests pass fromCache as
        // false unless something sets it again.
        fromCache = false;
    }

    public boolean isRecommendPointEnabled() {
        return PointParamUtils.isCarpoolBusiness(businessType2);
    }

    public boolean isStartSelecting() {
        return jumpTag == TYPE_START;
    }

    /**
     * End-side jump tags are 2, 4 and 5. TYPE_START (1) is the only start-side tag.
     */
    public final boolean isEndPointType(int jumpTag) {
        return jumpTag == 2 || jumpTag == 5 || jumpTag == 4;
    }

    /**
     * True only when both guide coordinates are present, parse as numbers and are strictly
     * positive. Zero, negative or unparseable values give false.
     */
    public final boolean hasGuideLocation(MyPoiChildrenInfo item) {
        if (item == null) {
            return false;
        }
        try {
            return !TextUtils.isEmpty(item.getGuide_lat()) && !TextUtils.isEmpty(item.getGuide_lon())
                    && Double.parseDouble(item.getGuide_lat()) > 0 && Double.parseDouble(item.getGuide_lon()) > 0;
        } catch (Exception ignored) {

        }
        return false;
    }

    public final boolean isPassengerRole() {
        return 1 == UserManager.getUserRole();
    }

    public final void removeHistoryItem(int position, List<MapPointEntity> list) {
        // Ignores empty lists, positions past the end, and calls made before the start adapter
        // exists.
        if (list == null || list.size() <= 0 || position >= list.size() || startAdapter == null) {
            return;
        }

        // The item is read before removal so it can still be passed to the history store and the
        // view model.
        MapPointEntity item = list.get(position);
        // The history controller is set to the current jump tag before removal, so the item is
        // removed from that type's history.
        MapSearchHistoryController.getInstance()
                .setBusinessType(jumpTag)
                .removeHistory(item);
        list.remove(position);
        // Closes any swipe-open row so a recycled view does not stay open after the removal.
        SidesDeleteLayout cache = SidesDeleteLayout.getViewCache();
        if (null != cache) {
            cache.close();
        }
        startAdapter.notifyItemRemoved(position);
        startAdapter.refreshData(list, 2, "", true);
        if (list.size() == 0) {
            updateEmptyView(View.VISIBLE);
        }
        if (viewModel != null) {
            // The second argument is 0 for the start field and 1 for every end type.
            viewModel.deleteHistory(1, jumpTag != TYPE_START ? 1 : 0, item);
        }
    }


    /**
     * Role 1 always qualifies. Role 2 qualifies only when the driver AOI search feature is
     * enabled.
     */
    public final boolean isOptimizeEnabled() {
        return (UserManager.getUserRole() == 1) ||
                (UserManager.getUserRole() == 2 && AbTestFeatures.instance
                        .isShareCarDriverAoiSearchEnabled());
    }

    /**
     * Only role 1 with a loaded config can qualify, and only when both points' scene types match
     * the configured source types.
     */
    public boolean checkPlaceOrderOptimize() {
        if (optimizeConfig == null) {
            return false;
        }
        if (1 != UserManager.getUserRole()) return false;
        boolean testFlag = false;

        //判断地址来源类型
        if (isStartPointSourceMatched() && isEndPointSourceMatched()) {
            // When the home config value is anything but 1, the check passes at once and no
            // experiment is read or tracked.
            if (1 != DynamicConfigManager.getInstance().getConfig().getPassengerHome_use_place_order_point()) {
                return true;
            }
            //命中实验，并且上传ab埋点
            if (ListUtils.sizeOrZero(optimizeConfig.getstartPointSourceType()) > 0 || ListUtils.sizeOrZero(optimizeConfig.getendPointSourceType()) > 0) {
                // If neither experiment is active, the flag stays false.
                if (DDABTest.Companion.getInstance().isExperimentActive("Passenger_Place_Order_Point_Optimize:_test1")) {
                    testFlag = true;
                } else if (DDABTest.Companion.getInstance().isExperimentActive("Passenger_Place_Order_Point_Optimize:_control")) {
                    testFlag = false;
                }
            }
            // The A/B result is tracked only when both points exist and both have a short address.
            // Otherwise the flag is returned untracked.
            if (startPoint == null || endPoint == null) {
                return testFlag;
            }
            if (TextUtils.isEmpty(startPoint.getShort_address()) || TextUtils.isEmpty(endPoint.getShort_address())) {
                return testFlag;
            }
            String serviceLocId = CreateOrderLocHelper.INSTANCE.getKey(startPoint.getShort_address(), endPoint.getShort_address());

            RideTrackEvents.trackServicePointAbTestInfo(this, serviceLocId, testFlag, "" + startPoint.getRealPointSceneType(), "" + endPoint.getRealPointSceneType());
        }
        return testFlag;
    }


    /**
     * 判断终点列表中是否含有【地址】操作中地址类型
     */
    public final boolean isEndPointSourceMatched() {
        if (optimizeConfig == null || ListUtils.sizeOrZero(optimizeConfig.getendPointSourceType()) <= 0 || endPoint == null) {
            return false;
        }

        for (String s : optimizeConfig.getendPointSourceType()) {
            // Empty or non-numeric entries in the config list are skipped, not treated as a match.
            if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                continue;
            }
            int sceneId = Integer.valueOf(s);
            if (sceneId == endPoint.getRealPointSceneType()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 判断起点列表中是否含有【地址】操作中地址类型
     */
    public final boolean isStartPointSourceMatched() {
        if (optimizeConfig == null || ListUtils.sizeOrZero(optimizeConfig.getstartPointSourceType()) <= 0 || startPoint == null) {
            return false;
        }

        for (String s : optimizeConfig.getstartPointSourceType()) {
            // Same matching rule as the end point: only numeric entries are compared with the
            // start point's scene type.
            if (TextUtils.isEmpty(s) || !TextUtils.isDigitsOnly(s)) {
                continue;
            }
            int sceneId = Integer.valueOf(s);
            if (sceneId == startPoint.getRealPointSceneType()) {
                return true;
            }
        }

        return false;
    }

    public final void trackStartListInput() {
        // Fires only for role 1 on the start field with business types 102 to 104.
        if (UserManager.getUserRole() == 1 && jumpTag == TYPE_START &&
                (businessType2 == 102
                        || businessType2 == 103
                                || businessType2 == 104)) {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("key_word", keyWord);
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_end_frame_input", eventParams);
        }
    }
}
