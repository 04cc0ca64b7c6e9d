package com.belralor.booking.communal.activity;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MyPoiChildrenInfo;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.entity.ConfigDynamicConfig;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.routeplan.CalculatePointManager2;
import com.evterix.didamap.map.routeplan.CreateOrderLocHelper;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.evterix.didamap.map.suggestion.bd.BaiduSuggestionSearch;
import com.evterix.didamap.map.suggestion.tx.TencentSuggestionSearch;
import com.evterix.didamap.map.suggestion.tx.TencentWebServiceSuggestionSearch;
import com.evterix.didamap.nav.entity.CalculatePointEntity;
import com.evterix.didamap.nav.entity.NavigationPoints;
import com.evterix.didamap.util.DateUtils2;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.communal.viewmodel.MapSelectPointViewModel;
import com.belralor.booking.home.viewmodel.DriverPlaceAnOrderViewModel;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.taxi.adapter.TaxiSelectPointAdapter;
import com.belralor.booking.taxi.helper.TaxiSelectPointUtils;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

import app.feed.fn.Function1;

import sheet.BottomSheetController;

import abtest.flags.AbTestFeatures;
import app.route4.NavSdkRoutePlanner;
import app.ui.CmsConfigCache;
import com.belralor.booking.utils.LiveDataBus;
import manager.DidaMapManager;

/**
 * 地图选点
 */
public class MapSelectPointActivity extends BaseActivity {
    public static final int REQUEST_CODE_END_LIST = 106;
    public static final String KEY_SELECT_END = "select_end";
    public static final int REQUEST_CODE_END_POINT = 6;
    public static final int REQUEST_SEARCH = 105;
    public static final int RECOMMEND_LIMIT = 5;

    @BindView(R.id.rl_select_point_on_map)
    LinearLayout rl_select_point_on_map;
    @BindView(R.id.tv_select_start_address)
    TextView tv_select_start_address;
    @BindView(R.id.tv_select_end_address)
    TextView tv_select_end_address;
    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.rl_no_address_or_net)
    RelativeLayout rlNoAddressOrNet;//搜索失败，空
    public TaxiSelectPointAdapter startAdapter;
    public TaxiSelectPointAdapter endAdapter;
    public MapSelectPointViewModel viewModel;
    public LinearLayout listLayout;
    public TextView confirmView;
    public ISuggestionSearch suggestionSearch;

    public String lastKeyword;
    public List<String> historyKeywords;
    public BottomSheetController bottomSheetBehavior;

    public TaxiSelectPointUtils selectPointUtils;

    /**
     * 添加到列表顶部的地址
     */
    public List<MapPointEntity> aiSearchList;


    public DriverPlaceAnOrderViewModel placeOrderViewModel;
    public CalculatePointManager2 routePlanManager;
    public int cityId;
    public int businessType2;
    public MapPointEntity startPoint;
    public boolean isStartSelected;
    public MapPointEntity endPoint2;
    public boolean isPointConfirmed;
    public boolean isEndReady;
    public int retryCount;
    public int jumpTag;
    public int alternatePointType;
    public int source;
    public final ConfigDynamicConfig.Passenger_PlaceOrder_Point_OptimizeEntity optimizeConfig;

    @Override
    public void onStop() {
        super.onStop();
        final Activity taskTopActivity = DiDaApplicationLike.getCurrentActivity();
        // For business type 202, leaving to a page that is neither this one nor a WebviewActivity
        // posts true on the "finish_web_view" channel.
        if (businessType2 == 202
                && !(taskTopActivity instanceof MapSelectPointActivity) && !(taskTopActivity instanceof WebviewActivity)) {
            LiveDataBus.get().with("finish_web_view").postValue(true);
        }
    }

    /**
     * 补全地址
     * 使用浅拷贝
     */
    public final List<MapPointEntity> mergeWithHistoryPoints(List<MapPointEntity> mapPointEntityList) {
        // With no pinned addresses the incoming list is returned as the same instance, which may
        // be null. Otherwise a new list is built.
        if (aiSearchList == null || aiSearchList.size() <= 0) {
            return mapPointEntityList;
        }
        // Collects the uid of every pinned address and of each of its child POIs. For example,
        // pinned A with children B and C gives [A, B, C], and any result whose real uid is A, B or
        // C is skipped.
        List<String> uidList = new ArrayList<>();
        List<MapPointEntity> result = new ArrayList<>();
        // Pinned addresses always come first, in their own order.
        for (MapPointEntity mapPointEntity : aiSearchList) {
            result.add(mapPointEntity);
            uidList.add(mapPointEntity.getUid());
            List<MyPoiChildrenInfo> poiChildrenInfos = mapPointEntity.getPoiChildrenInfos();
            if (poiChildrenInfos != null && poiChildrenInfos.size() > 0) {
                for (int i = 0; i < poiChildrenInfos.size(); i++) {
                    uidList.add(poiChildrenInfos.get(i).getUid());
                }
            }
        }
        // A null input yields only the pinned addresses. Null entries are skipped, and the
        // remaining results keep their order after the pinned ones.
        if (mapPointEntityList != null) {
            for (MapPointEntity mapPointEntity : mapPointEntityList) {
                if (mapPointEntity == null) {
                    continue;
                }
                // The result's getRealUid is matched against uids collected with getUid, so a
                // search hit is dropped when its real uid equals a pinned address or any of its
                // child POIs.
                if (uidList.contains(mapPointEntity.getRealUid())) {
                    continue;
                }
                result.add(mapPointEntity);
            }
        }
        return result;
    }

    public final void reportSimilarRemindView() {
        Map<String, Object> params = new HashMap<>();
        // jumpTag 1 reports scene "1"; every other value reports "2".
        params.put("scene_type", jumpTag == 1 ? "1" : "2");
        AdTrackUtil.onEvent(this, "qckd_search_result_similar_remind_view", params);
    }

    /**
     * 展示搜索列表过滤结果
     */
    public final List<MapPointEntity> filterPointsForDisplay(List<MapPointEntity> mapPointEntityList, int place) {
        //没有命中优化
        if (!isOptimizeEnabled()) {
            return mapPointEntityList;
        }
        //向列表前面补全地址
        List<MapPointEntity> display = mergeWithHistoryPoints(mapPointEntityList);
        return display;
    }

    /**
     * 列表顶部返回按钮点击事件
     */
    public final void reportListReturnClick() {
        Map<String, Object> params = new HashMap<>();
        // The event key depends on whether jumpTag counts as an end-point type.
        String key = isEndPointType(jumpTag) ? "ckd_end_list_click_return" : "ckd_start_list_click_return";
        // 101 maps to role 2, 105 to 0, 107 to 11, and anything else to 1.
        int role = businessType2 == 101 ? 2
                : businessType2 == 105 ? 0
                : businessType2 == 107 ? 11 : 1;
        params.put("role", role);
        AdTrackUtil.onEvent(DiDaApplicationContext.context, key, params);
    }

    public final void reportEndPoiPageView() {
        // Sends nothing unless both isPointConfirmed and isEndReady are true.
        if (!isPointConfirmed || !isEndReady) return;

        Map<String, Object> params = new HashMap<>();
        // 101 maps to 1, 102 and 103 to 2, 105 to 3, and others to 0. The value is sent as a
        // string.
        int business = businessType2 == 101 ? 1
                : (businessType2 == 102
                || businessType2 == 103) ? 2
                : businessType2 == 105 ? 3 : 0;
        params.put("business", business + "");
        params.put("business_line", mapBusinessType(businessType2));
        params.put("source ", source);
        AdTrackUtil.onEvent(this, "ckd_mainPage_endPoi_page_view", params);
    }

    public final void reportBottomTjdEnd(MapPointEntity mapPointEntity, int order) {
        // The null check has to come first because the comparison below unboxes the predicable
        // value.
        if (mapPointEntity == null || mapPointEntity.getPredicable() == null) {
            return;
        }

        // 检查推荐性和顺序条件
        if (mapPointEntity.getPredicable() != 1 || order != 1) {
            // Only entries with predicable 1 at order 1 go on to be reported.
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("from", 1);

        int type;
        if (mapPointEntity.getPredicable() == 1
                && order == 0) {
            type = 3;
        } else {
            type = 4;
        }
        params.put("type", type);
        params.put("business", 3);
        params.put("is_guess", mapPointEntity.getIs_guess());

        AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_bottom_tjd_end", params);
    }

    public final void calculateRoute() {
        try {
            // The order location is created only when both short addresses are non-empty. This is
            // independent of which branch follows.
            if (startPoint != null && !TextUtils.isEmpty(startPoint.getShort_address()) &&
                    endPoint2 != null && !TextUtils.isEmpty(endPoint2.getShort_address())
            ) {
                CreateOrderLocHelper.INSTANCE.createOrderLoc(startPoint.getShort_address(), endPoint2.getShort_address(), getAddressText());
            }

            // In the optimize path the page does not finish here; the callback updates the points.
            // In the other path the page finishes at once.
            if (checkPlaceOrderOptimize()) {
                if (startPoint != null && startPoint.getLatLng() != null
                        && endPoint2 != null && endPoint2.getLatLng() != null && optimizeConfig != null) {
                    // The dialog opened here is dismissed in the callback on both the empty and
                    // the success path.
                    showWaitDialog("");
                    CalculatePointEntity pointEntity = new CalculatePointEntity(this,
                            startPoint.getLatLng(),
                            endPoint2.getLatLng(),
                            new NavSdkRoutePlanner(),
                            optimizeConfig.getwalkMetersDistance(), optimizeConfig.getlimitDistance(),
                            !TextUtils.isEmpty(startPoint.getShort_address()) ? startPoint.getShort_address() : "",
                            !TextUtils.isEmpty(endPoint2.getShort_address()) ? endPoint2.getShort_address() : "",
                            isStartPointSourceMatched(), isEndPointSourceMatched(), true);

                    // The manager is created lazily and reused on later calls.
                    if (routePlanManager == null) {
                        routePlanManager = new CalculatePointManager2();
                    }
                    routePlanManager.startCalculate(this, pointEntity, new Function1<NavigationPoints, Unit>() {
                        @Override
                        public Unit invoke(NavigationPoints navigationPoints) {
                            // If the result or either end is missing, the chosen points stay as
                            // they were, but AOI state is still refreshed and the wait dialog
                            // still closes.
                            if (navigationPoints == null || navigationPoints.getStartPoint() == null || navigationPoints.getEndPoint() == null) {
                                refreshAoiState(MapSelectPointActivity.this);
                            } else {
                                // Coordinates are overwritten, with from type 2, only when the
                                // adjusted point came from Tencent. The optimize key is written to
                                // both points whatever the origin.
                                if (TYPE.TENCENT == navigationPoints.getStartPoint().origin) {
                                    getOriginPoint(MapSelectPointActivity.this).setLatitude(String.valueOf(navigationPoints.getStartPoint().lat));
                                    getOriginPoint(MapSelectPointActivity.this).setLongitude(String.valueOf(navigationPoints.getStartPoint().lng));
                                    getOriginPoint(MapSelectPointActivity.this).setFromType(2);
                                }
                                getOriginPoint(MapSelectPointActivity.this).setPointOptimizeKey(navigationPoints.getKey());
                                if (TYPE.TENCENT == navigationPoints.getEndPoint().origin) {
                                    getDestinationPoint(MapSelectPointActivity.this).setLatitude(String.valueOf(navigationPoints.getEndPoint().lat));
                                    getDestinationPoint(MapSelectPointActivity.this).setLongitude(String.valueOf(navigationPoints.getEndPoint().lng));
                                    getDestinationPoint(MapSelectPointActivity.this).setFromType(2);
                                }
                                getDestinationPoint(MapSelectPointActivity.this).setPointOptimizeKey(navigationPoints.getKey());
                                refreshAoiState(MapSelectPointActivity.this);
                            }
                            dismissWaitDialog();
                            return null;
                        }

                    });
                }
            } else {
                // Only for user role 1 the calculation is handed to DateUtils2.execute. Its
                // callback discards the result, and finishWithResult runs without waiting for it.
                if (1 == UserManager.getUserRole()) {
                    DateUtils2.getInstance().execute(new Runnable() {
                        @Override
                        public void run() {
                            if (getPointCalculator(MapSelectPointActivity.this) == null) {
                                setPointCalculator(MapSelectPointActivity.this, new CalculatePointManager2());
                            }
                            // Returns silently when either point or its LatLng is missing. The
                            // next line does the same when the optimize config is null.
                            if (getOriginPoint(MapSelectPointActivity.this) == null || getOriginPoint(MapSelectPointActivity.this).getLatLng() == null ||
                                    getDestinationPoint(MapSelectPointActivity.this) == null || getDestinationPoint(MapSelectPointActivity.this).getLatLng() == null)
                                return;
                            if (getOptimizeConfig(MapSelectPointActivity.this) == null) return;

                            getPointCalculator(MapSelectPointActivity.this).startCalculate(MapSelectPointActivity.this,
                                    new CalculatePointEntity(MapSelectPointActivity.this, getOriginPoint(MapSelectPointActivity.this).getLatLng(),
                                            getDestinationPoint(MapSelectPointActivity.this).getLatLng(),
                                            new NavSdkRoutePlanner(),
                                            getOptimizeConfig(MapSelectPointActivity.this).getwalkMetersDistance(), getOptimizeConfig(MapSelectPointActivity.this).getlimitDistance(),
                                            !TextUtils.isEmpty(getOriginPoint(MapSelectPointActivity.this).getShort_address()) ? getOriginPoint(MapSelectPointActivity.this).getShort_address() : "",
                                            !TextUtils.isEmpty(getDestinationPoint(MapSelectPointActivity.this).getShort_address()) ? getDestinationPoint(MapSelectPointActivity.this).getShort_address() : "",
                                            isStartEndSame(MapSelectPointActivity.this), isWorkPointValid(MapSelectPointActivity.this), false),
                                    new Function1<NavigationPoints, Unit>() {
                                        @Override
                                        public Unit invoke(NavigationPoints navigationPoints) {
                                            return null;
                                        }
                                    });
                        }
                    });
                }
                finishWithResult();
            }
        } catch (Exception e) {
            e.printStackTrace();
            finishWithResult();
        }

    }

    public Handler mainHandler3;
    public final Runnable delayedRefreshTask;
    public final int DEBOUNCE_DELAY_MS;

    /**
     * Debounce: the pending task is removed before posting, so repeated calls within 1000 ms leave
     * one run, 1000 ms after the last call. mainHandler3 must be non-null here.
     */
    public final void scheduleDelayedRefresh() {
        isStartSelected = true;
        // 移除之前的延迟任务
        mainHandler3.removeCallbacks(delayedRefreshTask);
        // 发表新的延迟任务，1000ms后执行
        mainHandler3.postDelayed(delayedRefreshTask, 1000L);
    }


    public final void reportPointSelect(int itemType, MapPointEntity mapPointEntity, int order) {
        Map<String, Object> params = new HashMap<>();
        // Recommended takes priority: 1 for recommended, 2 for history, 0 otherwise or for a null
        // entity.
        int uid_type_order = 0;
        // 101 maps to 1, 105 to 3, 107 to 11, and every other type to 2.
        int business = (businessType2 == 101) ? 1
                : (businessType2 == 105) ? 3
                : (businessType2 == 107) ? 11 : 2;
        params.put("business", business);
        params.put("type", itemType);
        params.put("order", order);

        if (mapPointEntity != null) {
            params.put("select_uid", mapPointEntity.getUid());
            params.put("select_lat", mapPointEntity.getLatitude());
            params.put("select_lng", mapPointEntity.getLongitude());
            params.put("select_addr", mapPointEntity.getShort_address());
            params.put("uid_type", mapPointEntity.getShow_list_type());
            if (mapPointEntity.isRecommend()) {
                uid_type_order = 1;
            } else if (mapPointEntity.getIs_history() == 1) {
                uid_type_order = 2;
            }
        }
        String key;
        // jumpTag 1 sends the start event with history keywords. Any other value sends the end
        // event with the start adapter's displayed list.
        if (jumpTag == 1) {
            params.put("is_recommend", uid_type_order);
            params.put("list", GsonUtil.toJson(historyKeywords));
            key = "ckd_base_list_tjd_start";
        } else {
            key = "ckd_list_tjd_end";
            if (startAdapter != null) {
                params.put("tjd_list", GsonUtil.toJson(startAdapter.getDisplayList()));
            }
            // A null entity reports 0.
            params.put("is_history", mapPointEntity != null && mapPointEntity.getIs_history() == 1 ? 1 : 0);
            if (2 == UserManager.getUserRole()) {
                params.put("page_type", 2);
            }
        }
        AdTrackUtil.onEvent(DiDaApplicationContext.context, key, params);
    }

    @Override
    public void setListener() {
        // Needs selectPointUtils, bottomSheetBehavior, both adapters and confirmView assigned
        // before this runs.
        editTextStart.setOnClickListener(selectPointUtils.createClickListener());
        editTextStart.addTextChangedListener(selectPointUtils.createInputTextWatcher());
        editTextEnd.addTextChangedListener(selectPointUtils.createSearchTextWatcher());
        editTextEnd.setOnClickListener(selectPointUtils.createClickListener());
        // Tencent maps use the web-service or the SDK suggestion search, depending on the A/B
        // flag. Any other map type uses Baidu.
        suggestionSearch = TYPE.TENCENT == DidaMapManager.getInstance().getMapType()
                ? (AbTestFeatures.instance.isPassengerHomeTxWebServiceEnabled()
                ? new TencentWebServiceSuggestionSearch()
                : new TencentSuggestionSearch())
                : new BaiduSuggestionSearch();
        suggestionSearch.setOnGetSuggestionResultListener(selectPointUtils.createSuggestionListener());
        bottomSheetBehavior.addCallback(selectPointUtils.createBottomSheetCallback());
        editTextStart.setOnFocusChangeListener(selectPointUtils.createInputFocusListener());
        editTextEnd.setOnFocusChangeListener(selectPointUtils.createFocusListener());
        startAdapter.setOnPoiClickListener(selectPointUtils.createPoiListener());
        endAdapter.setOnPoiClickListener(selectPointUtils.createPoiListener());
        ivBack.setOnClickListener(this);
        root.setOnClickListener(this);
        rlNoAddressOrNet.setOnClickListener(this);
        confirmView.setOnClickListener(this);
        // Shows the start input and the end label together, so only one edit field is visible at a
        // time.
        tv_select_start_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackClick(v);
                editTextStart.setVisibility(View.VISIBLE);
                tv_select_start_address.setVisibility(View.INVISIBLE);
                editTextEnd.setVisibility(View.INVISIBLE);
                tv_select_end_address.setVisibility(View.VISIBLE);
                editTextStart.requestFocus();
            }
        });
        tv_select_end_address.setOnClickListener(v -> switchToEndInput(v));
        editTextEnd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // On the search key, a selected ad opens route planning and the ad; otherwise
                // onLoadFinished runs. True consumes the action, and other actions return false so
                // default handling applies.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (getSelectedAd(MapSelectPointActivity.this) != null) {
                        onRoutePlanClick(MapSelectPointActivity.this, editTextEnd);
                        AdTrackUtil.openAd(MapSelectPointActivity.this, getSelectedAd(MapSelectPointActivity.this));
                    } else {
                        onLoadFinished(MapSelectPointActivity.this);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    public final void updateStartButtonStyle(boolean isClickStartBtn) {
        if (isClickStartBtn) {
            UserManager.getUserRole();
            GradientDrawable drawable = (GradientDrawable) topActivity.getDrawable(R.drawable.bg_fffe8b00_ff7700_r30);
            String buttonColor;
            if (1 == UserManager.getUserRole()) {
                buttonColor = CmsConfigCache.instance.getConfigText().getPassengerSelectStartPointConfirmButtonColors();
            } else {
                buttonColor = CmsConfigCache.instance.getConfigText().getPassengerSelectStartPointConfirmButtonColors();
            }
            // 默认颜色值
            String defaultStartColor = 1 == UserManager.getUserRole() ? "#fe5101" : "#026A94";
            String defaultEndColor = 1 == UserManager.getUserRole() ? "#fe8b00" : "#549EBC";
            String startColor = defaultStartColor;
            String endColor = defaultEndColor;
            // The config is read as "start_end". Without "_" the role defaults apply, for example
            // "#fe5101" and "#fe8b00" for role 1.
            if (!TextUtils.isEmpty(buttonColor) && buttonColor.contains("_")) {
                String[] arr = buttonColor.split("_");
                startColor = arr[0];
                endColor = arr[1];
            }
            // If either color is invalid, the drawable is left unchanged.
            if (!isValidColor(startColor) || !isValidColor(endColor)) {
                return;
            }

            int sColor = Color.parseColor(endColor);
            int eColor = Color.parseColor(startColor);
            drawable.setColors(new int[]{sColor, eColor});
            // 30 dp is converted to pixels for the corner radius.
            drawable.setCornerRadius(ScreenUtil.dpToPxInt(topActivity, 30));

        }
    }

    public final void refreshPointPanel() {
        // jumpTag 1 or 2 shows the list, refreshes its data and hides the map panel.
        if (jumpTag == 1 || jumpTag == 2) {
            listLayout.setVisibility(View.VISIBLE);
            viewModel.refreshData();
            rl_select_point_on_map.setVisibility(View.GONE);
            return;
        }
        // With no end point, cityId is looked up from the current location's city name. Otherwise
        // it keeps its value.
        if (endPoint2 == null) {
            MapPointEntity pointEntity = LocationManager.getInstance().buildMapPointEntity();
            if (pointEntity != null) {
                cityId = LocationManager.getBaiduCityIdByName(pointEntity.getCityName());
            }
        }
        listLayout.setVisibility(View.GONE);
        rl_select_point_on_map.setVisibility(View.VISIBLE);
    }

    public final void reportShowListStart(MapPointEntity startIntEntity, List<String> typeList, List<Integer> sourceList) {
        try {
            Map<String, Object> params = new HashMap<>();
            if (startIntEntity != null) {
                params.put("start_uid", startIntEntity.getUid());
                params.put("start_lat", startIntEntity.getLatitude());
                params.put("start_lng", startIntEntity.getLongitude());
            }
            // 101 maps to 1, 102 to 104 to 2, 105 to 3 and 107 to 11. Any other type omits the
            // business key.
            if (businessType2 == 101) {
                params.put("business", 1);
            } else if (businessType2 == 102
                    || businessType2 == 103
                    || businessType2 == 104) {
                params.put("business", 2);
            } else if (businessType2 == 105) {
                params.put("business", 3);
            } else if (businessType2 == 107) {
                params.put("business", 11);
            }
            params.put("list", typeList);
            params.put("list_type", sourceList);
            params.put("source", source);
            // Any exception is swallowed, so reporting never interrupts the caller.
            AdTrackUtil.onEvent(DiDaApplicationContext.context, "ckd_base_showList_tjd_start", params);
        } catch (Exception ignored) {
        }
    }

}
