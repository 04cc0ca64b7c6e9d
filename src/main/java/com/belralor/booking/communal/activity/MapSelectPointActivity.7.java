package com.belralor.booking.communal.activity;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.map.routeplan.CalculatePointManager2;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.communal.view.SearchPointHeaderView;
import com.belralor.booking.entity.SelectListEntity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.home.widget.SpaceItemMapSelectPoint;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.taxi.adapter.TaxiSelectPointAdapter;
import com.belralor.booking.taxi.helper.TaxiSelectPointUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.WindowUtil;

import app.map.MapSearchAndPriceListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import map.selection.PoiChildAdapter;

import sheet.BottomSheetController;
import sheet.BottomSheetControllerImpl;

/**
 * Address selection page. It switches between start and end editing by jumpTag, shows search
 * suggestions and history in a bottom sheet, and reports passenger analytics for business types
 * 102–104.
 */
public class MapSelectPointActivity extends BaseActivity {

    public static final int BUSINESS_TYPE_107 = 107;

    @BindView(R.id.root)
    CoordinatorLayout root;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd;
    @BindView(R.id.iv_end_point)
    ImageView iv_end_point;
    @BindView(R.id.iv_back_map)
    ImageView iv_back_map;
    @BindView(R.id.iv_map_start_point)
    ImageView iv_map_start_point;
    @BindView(R.id.et_select_start_address_map)
    CleanEditText et_select_start_address_map;
    @BindView(R.id.rl_end_edit_address)
    RelativeLayout rl_end_edit_address;
    @BindView(R.id.rl_start_edit_address)
    RelativeLayout rl_start_edit_address;
    @BindView(R.id.search_content_recyclerview)
    RecyclerView searchRecyclerView;
    @BindView(R.id.bottom_sheet_recyclerview)
    RecyclerView historyRecycle;
    @BindView(R.id.history_ll)
    LinearLayout history_ll;
    @BindView(R.id.rl_select_point_on_map)
    LinearLayout rl_select_point_on_map;
    @BindView(R.id.ll_select_point_info)
    LinearLayout llSelectPointInfo;
    @BindView(R.id.ll_map_edit)
    LinearLayout ll_map_edit;

    public List<EditText> editTexts;

    public DdSuggestionResult suggestionResult;

    public int jumpTag;
    public int businessType2;
    public CalculatePointManager2 routePlanManager;
    public String lastKeyword;
    public MapSearchAndPriceListener pointDataProvider;
    public RecyclerView.LayoutManager endLayoutManager;
    public RecyclerView.LayoutManager historyLayoutManager;
    public TaxiSelectPointAdapter endAdapter;
    public TaxiSelectPointAdapter startAdapter;
    public SearchPointHeaderView searchHeaderView;
    public MapPointEntity startPoint;
    public int sourceType;
    public String cityCode;
    public String keyWord;
    public LinearLayout homeLayout;
    public LinearLayout companyLayout;
    public TextView homeAddressView;
    public TextView companyAddressView;
    public MapPointEntity selectedPoint;
    public int editingState;
    public BottomSheetController bottomSheetBehavior;
    public View emptyView;
    public TextView confirmView;
    public CoordinatorLayout.LayoutParams historyLayoutParams;
    public ImageView clearImage;
    public View emptyView2;

    public MapPointEntity lastStartPoint;
    public int initialJumpTag;
    public int containerHeight;
    public int alternatePointType;
    public LinearLayout llHomeAndCompany;
    public LinearLayout llSearchContainer;
    public LinearLayout llMapContainer;
    public int pageSource;
    public TaxiSelectPointUtils selectPointUtils;

    @Override
    public void initView() {

        // This must run before any @BindView field is touched; until then those fields are null.
        ButterKnife.bind(this);

        homeAddressView = findViewById(R.id.tv_home_address);
        companyAddressView = findViewById(R.id.tv_company_address);
        companyLayout = findViewById(R.id.rl_company);
        homeLayout = findViewById(R.id.rl_home);

        llSearchContainer = findViewById(R.id.rl_map_drag);
        llMapContainer = findViewById(R.id.ll_more);
        llHomeAndCompany = findViewById(R.id.ll_home_and_company);

        companyLayout.setOnClickListener(this::onStartPointClick);
        homeLayout.setOnClickListener(this::onEndPointClick);

        rl_select_point_on_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                MapSelectPointActivity.refreshLayout(MapSelectPointActivity.this);
            }
        });

        llSearchContainer.setOnClickListener(this::onRefreshClick);
        llMapContainer.setOnClickListener(this::onAddressEditClick);

        iv_back_map.setOnClickListener(this::onEditDismiss);

        et_select_start_address_map.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                ll_map_edit.setVisibility(View.GONE);
                if (MapSelectPointActivity.getMapFragment(MapSelectPointActivity.this) != null) {
                    MapSelectPointActivity.getMapFragment(MapSelectPointActivity.this).startAddressEdit();
                }
            }
        });

        emptyView = LayoutInflater.from(this).inflate(R.layout.foot_search_address, root, false);
        confirmView = (TextView) emptyView.findViewById(R.id.tv_search_more);
        // The helper gets pointDataProvider and businessType2 as they are at this moment; later
        // assignments to those fields do not reach it.
        selectPointUtils = new TaxiSelectPointUtils(pointDataProvider, businessType2);

        containerHeight = WindowUtil.getScreenHeight(this);

        // The sheet is attached to history_ll and starts in state 3. setHideable(false) keeps it
        // from being dragged out of view.
        bottomSheetBehavior = new BottomSheetControllerImpl();
        bottomSheetBehavior.attach(history_ll);
        bottomSheetBehavior.setState(3);
        bottomSheetBehavior.setHideable(false);
        historyLayoutParams = (CoordinatorLayout.LayoutParams) history_ll.getLayoutParams();
        // The 20 ms delay lets llSelectPointInfo finish layout first; read synchronously in
        // initView its height would still be 0. The sheet's peek height is set here to 110 dp,
        // converted to px.
        llSelectPointInfo.postDelayed(new Runnable() {
            @Override
            public void run() {
                MapSelectPointActivity.setPointInfoHeight(MapSelectPointActivity.this, llSelectPointInfo.getHeight());
                MapSelectPointActivity.setNavigationBarShown(MapSelectPointActivity.this,
                        WindowUtil.hasNavigationBar(MapSelectPointActivity.this, getWindow()));
                MapSelectPointActivity.applyMargins(MapSelectPointActivity.this, 12, 0, 0, 0, 0);
                MapSelectPointActivity.getRouteHelper(MapSelectPointActivity.this).setPeekHeight((int) ScreenUtil.dpToPxDefault(110.0F));
            }
        }, 20);

        historyLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        historyRecycle.setLayoutManager(historyLayoutManager);
        // Both lists use the same 126 dp spacing decoration, converted to px.
        historyRecycle.addItemDecoration(new SpaceItemMapSelectPoint(RecyclerView.VERTICAL, ScreenUtil.dpToPxDefault(126.0F)));

        startAdapter = new TaxiSelectPointAdapter(this);
        startAdapter.setListType(1);
        emptyView2 = LayoutInflater.from(this).inflate(R.layout.head_search_top, root, false);
        clearImage = (ImageView) emptyView2.findViewById(R.id.iv_history_view);
        startAdapter.addHeaderView(emptyView2);
        historyRecycle.setAdapter(startAdapter);
        endLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        searchRecyclerView.setLayoutManager(endLayoutManager);
        searchRecyclerView.addItemDecoration(new SpaceItemMapSelectPoint(RecyclerView.VERTICAL, ScreenUtil.dpToPxDefault(126.0F)));

        endAdapter = new TaxiSelectPointAdapter(this);
        endAdapter.setListType(2);

        searchHeaderView = new SearchPointHeaderView(getSafeContext());
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        searchHeaderView.setLayoutParams(layoutParams);
        endAdapter.addHeaderView(searchHeaderView);
        endAdapter.addFooterView(emptyView);
        endAdapter.setOnChildClickListener(childClickListener);
        searchRecyclerView.setAdapter(endAdapter);


        // dispatchTouchEvent checks only the EditTexts in this list. A tap on any input not added
        // here counts as outside and hides the keyboard.
        editTexts.add(editTextEnd);
        editTexts.add(editTextStart);

        editTextStart.setHint(getHintText());
        editTextEnd.setHint(getHintText());
        et_select_start_address_map.setHint(getHintText());
        // If jumpTag is 1 and isEndPointType also accepts it, the later block wins and the end
        // field is shown.
        if (jumpTag == 1) {
            // 显示地址编辑起点，输入起点
            rl_start_edit_address.setVisibility(View.VISIBLE);
            rl_end_edit_address.setVisibility(View.GONE);
        }
        if (isEndPointType(jumpTag)) {
            // 显示地址编辑终点，输入终点
            rl_start_edit_address.setVisibility(View.GONE);
            rl_end_edit_address.setVisibility(View.VISIBLE);

        }
        // Tags 4 and 5 switch both point markers to the orange dot, whichever edit field is
        // visible.
        if (jumpTag == 4 || jumpTag == 5) {
            iv_end_point.setBackgroundResource(R.drawable.home_orange_color_dot);
            iv_map_start_point.setBackgroundResource(R.drawable.home_orange_color_dot);
        }

    }
    public PoiChildAdapter.OnChildClickListener childClickListener;

    /**
     * 判断车站是否可以被选择
     */
    public final boolean isStationEnabled(boolean isCarPool) {
        // With no selectedPoint, stations are never selectable. Scene type 12 reads the history
        // flags, 11 reads the recommend flags, and every other value reads the search flags.
        // isCarPool picks the carpool flag or the taxi flag.
        if (selectedPoint != null) {
            if (12 == selectedPoint.getPointSceneType()) {
                return isCarPool ? ConfigDynamic.getInstance().getConfigm().getCarpool_station_history_enable() : ConfigDynamic.getInstance().getConfigm().getTaxi_station_history_enable();
            } else if (11 == selectedPoint.getPointSceneType()) {
                return isCarPool ? ConfigDynamic.getInstance().getConfigm().getCarpool_station_recommend_enable() : ConfigDynamic.getInstance().getConfigm().getTaxiOrderDetail_taxi_station_enable();
            } else {
                return isCarPool ? ConfigDynamic.getInstance().getConfigm().getCarpool_station_search_enable() : ConfigDynamic.getInstance().getConfigm().getTaxi_station_search_enable();
            }
        }
        return false;
    }

    /**
     * 判断颜色是否有效的
     */
    public final boolean isValidColor(String colors) {
        // The string must be non-empty, exactly 7 characters and contain '#'. For example
        // "#FF8800" passes and "#FF88" fails on length.
        return !TextUtils.isEmpty(colors) && colors.length() == 7 && colors.contains("#");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // super runs first so views still receive the touch; its result is returned unchanged. The
        // keyboard is hidden only on ACTION_DOWN while some view has focus, and only when the tap
        // is outside every EditText in editTexts and outside the back button.
        boolean isHandler = super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN && getCurrentFocus() != null) {
            int x = (int) ev.getX();
            int y = (int) ev.getY();
            boolean isInEdittext = false;
            Rect mTouchFrame = new Rect();
            // Touch coordinates are compared with global visible rects. The loop stops at the
            // first EditText that contains the tap.
            for (EditText editText : editTexts) {
                editText.getGlobalVisibleRect(mTouchFrame);
                isInEdittext = mTouchFrame.contains(x, y);
                if (isInEdittext) {
                    break;
                }
            }

            Rect rect = new Rect();
            Rect inputMethodRect = new Rect();
            ivBack.getGlobalVisibleRect(inputMethodRect);
            if (!isInEdittext && !rect.contains(x, y) && !inputMethodRect.contains(x, y)) {
                hideSoftInput();
            }
        }
        return isHandler;
    }

    /**
     * A null context sends nothing. The business value comes from mapBusinessType(businessType2).
     */
    public void trackCompanySetClick(Activity context) {
        if (context == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("business", mapBusinessType(businessType2));
        AdTrackUtil.onEvent(context, "ddcx_sfc_set_address_page_company_sw", params);
    }

    public void trackHomeSetClick(Activity context) {
        if (context == null) return;
        Map<String, Object> params = new HashMap<>();
        params.put("business", mapBusinessType(businessType2));
        AdTrackUtil.onEvent(context, "ddcx_sfc_set_address_page_home_sw", params);
    }

    /**
     * The route manager is released after super.finish(); the null check covers pages where it was
     * never created.
     */
    @Override
    public void finish() {
        super.finish();
        if(routePlanManager != null){
            routePlanManager.release();
        }
    }

    public final void trackKeywordListShow(List<MapPointEntity> entityList) {
        // 起点关键字联想列表展示打点
        if (UserManager.getUserRole() != 1) {
            return;
        }
        if (jumpTag == 1 && (businessType2 == 102 || businessType2 == 103 || businessType2 == 104)) {
            Map<String, Object> params = new HashMap<>();
            params.put("key_word", keyWord);
            // Only a null list gives is_list_null 1; an empty list still gives 2. msg is the error
            // enum's ordinal as a string, e.g. "0" for the first constant.
            if (entityList == null) {
                params.put("is_list_null", 1);
                if (suggestionResult != null && suggestionResult.error != null) {
                    params.put("msg", suggestionResult.error.ordinal() + "");
                }
            } else {
                params.put("is_list_null", 2);
            }
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_input_keyword_list_show", params);
        }
    }

    public final void trackEndListShow(List<MapPointEntity> entityList) {
        // 终点列表展示打点
        if (jumpTag == 2 && UserManager.getUserRole() == 1 && (businessType2 == 102 || businessType2 == 103 || businessType2 == 104)) {
            Map<String, Object> params = new HashMap<>();
            if (startPoint != null) {
                params.put("default_start_address", startPoint.getShort_address());
            }
            // editingState maps 1→source 2, 2→3 and 4→1. Any other state sends no source.
            // address_list is added only for a non-empty list, with each entry paired with its
            // index.
            if (editingState == 1) {
                params.put("source", 2);
            }
            if (editingState == 2) {
                params.put("source", 3);
            }
            if (editingState == 4) {
                params.put("source", 1);
            }
            params.put("page_source", pageSource);
            List<SelectListEntity> addressList = new ArrayList<>();
            if (!ListUtils.isEmpty(entityList)) {
                for (int i = 0; i < entityList.size(); i++) {
                    addressList.add(new SelectListEntity(entityList.get(i), i));
                }
                params.put("address_list", GsonUtil.toJson(addressList));
            }
            // The same params map goes to both channels, so both receive identical fields.
            ChannelHelper.getInstance().trackEvent("T_qckd_passenger_sfc_end_list_show", params);
            AdTrackUtil.onEvent(MapSelectPointActivity.this, "T_qckd_passenger_sfc_end_list_show", params);
        }
    }

    public final void trackStartKeywordListClick(int is_ai_map) {
        // 打点I乘客-地图选址页-起点地址联想词(+位置词)-点击
        if (UserManager.getUserRole() != 1) {
            return;
        }
        if (jumpTag == 1 && (businessType2 == 102 || businessType2 == 103 || businessType2 == 104)) {
            Map<String, Object> params = new HashMap<>();
            if (selectedPoint != null) {
                params.put("click_address", selectedPoint.getShort_address());
            }
            params.put("key_word", keyWord);
            params.put("is_ai_map", is_ai_map);
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_input_keyword_list_click", params);
        }

    }

    public final void trackStartMapShow(int state) {
        // 起点地图展示打点
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            // Only sheet states 4 and 5 count as the map being shown.
            if (state == 4 || state == 5) {
                if (businessType2 == 102 || businessType2 == 103 || businessType2 == 104) {
                    Map<String, Object> params = new HashMap<>();
                    if (startPoint != null) {
                        params.put("default_start_address", startPoint.getShort_address());
                    }
                    params.put("source", sourceType);
                    AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_map_show", params);
                }
            }
        }
    }

    public final void trackEndKeywordInput(String key_word) {
        // 终点输入框输入打点
        if (UserManager.getUserRole() != 1) {
            return;
        }
        if (jumpTag == 2 && (businessType2 == 102 || businessType2 == 103 || businessType2 == 104)) {
            Map<String, Object> params = new HashMap<>();
            params.put("key_word", key_word);
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_list_end_frame_input", params);
        }
    }

    // 地图按钮点击，起点和终点页面都需要打点
    public final void trackMapButtonClick() {
        if (jumpTag == 2 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 || businessType2 == 103 || businessType2 == 104) {
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_list_map_button_click");
            }
        }
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 || businessType2 == 103 || businessType2 == 104) {
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_map_button_click");
            }
        }
    }

    // 地图打点上报
    public final void trackAddressClick(String eventName, MapPointEntity entity, int index, int isAiMap, HashMap<String, Object> params) {
        // The caller's map is filled in place, so keys from an earlier call remain if the map is
        // reused. end_* and click_address are added only for a non-null entity, and start_* only
        // when startPoint is set.
        if (params == null) {
            params = new HashMap<>();
        }
        params.put("is_ai_map", isAiMap);
        if (entity != null) {
            params.put("end_longitude", entity.getLongitude());
            params.put("end_latitude", entity.getLatitude());
            HashMap<String, Object> clickMaps = new HashMap<>();
            clickMaps.put("type", entity.getSearchContent());
            clickMaps.put("number", index);
            clickMaps.put("address", entity.getShort_address());
            clickMaps.put("address_detail", entity.getLong_address());
            params.put("click_address", GsonUtil.toJson(clickMaps));
        }

        if (startPoint != null) {
            params.put("start_longitude", startPoint.getLongitude());
            params.put("start_latitude", startPoint.getLatitude());
        }
        AdTrackUtil.onEvent(this, eventName, params);
    }


    // 地图滑动交互时
    public final void trackMapEndClick() {
        // This checks initialJumpTag rather than jumpTag, so it follows the mode the page opened
        // in even after jumpTag changes. It fires only while the bottom sheet is in state 4 or 5.
        if (initialJumpTag == 1 && UserManager.getUserRole() == 1) {
            if ((businessType2 == 102 || businessType2 == 103 || businessType2 == 104) &&
                    (bottomSheetBehavior.getState() == 4 || bottomSheetBehavior.getState() == 5)) {
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_map_end_click");
            }
        }
    }

    // 终点地图上确认位置时打点
    public final void trackEndMapConfirm(MapPointEntity entity) {
        if (jumpTag == 2 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 || businessType2 == 103 || businessType2 == 104) {
                Map<String, Object> params = new HashMap<>();
                if (entity != null && startPoint != null) {
                    params.put("start_longitude", startPoint.getLongitude());
                    params.put("start_latitude", startPoint.getLatitude());
                    params.put("end_longitude", entity.getLongitude());
                    params.put("end_latitude", entity.getLatitude());
                    params.put("start_addr", editTextStart.getText());
                    params.put("end_addr", editTextEnd.getText());
                    if (sourceType == 4) {
                        sourceType = 3;
                    }
                    params.put("source_type", sourceType);
                    if (lastStartPoint != null && lastStartPoint.isRecommend()) {
                        params.put("selected_uid", lastStartPoint.getUid());
                    }
                    params.put("is_moved", alternatePointType);
                    alternatePointType = 2;
                    AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_map_confirm_location_click", params);
                }
            }
        }
    }

    // 起点选中时 打点
    public final void trackStartListClick(int isAiMap) {
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 || businessType2 == 103 || businessType2 == 104) {
                HashMap<String, Object> params = new HashMap<>();
                if (selectedPoint != null) {
                    params.put("click_address", selectedPoint.getShort_address());
                }
                params.put("is_ai_map", isAiMap);
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_click", params);
            }
        }
    }

    // 终点-关键字列表展示
    public final void trackEndKeywordListShow(List<MapPointEntity> entityList) {
        if (UserManager.getUserRole() != 1) {
            return;
        }
        if (jumpTag == 2 && (businessType2 == 102 || businessType2 == 103 || businessType2 == 104)) {
            //打点J-乘客-地图选址页-手动搜索终点列表展示
            HashMap<String, Object> params = new HashMap<>();
            if (!TextUtils.isEmpty(keyWord)) {
                params.put("key_word", keyWord);
            }
            // Here an empty list is reported the same as null: is_list_null 1, with cityCode as
            // msg. trackKeywordListShow reports an empty list as 2.
            if (entityList != null && entityList.size() > 0) {
                params.put("is_list_null", 2);
                List<HashMap<String, Object>> showList = new ArrayList<>();
                // Null entries are skipped, but each entry keeps its original index i as "number",
                // sent as a string. If every entry is null, address_list is left out.
                for (int i = 0; i < entityList.size(); i++) {
                    MapPointEntity pointEntity = entityList.get(i);
                    if (pointEntity != null) {
                        HashMap<String, Object> clickMaps = new HashMap<>();
                        clickMaps.put("type", pointEntity.getTag());
                        clickMaps.put("number", i + "");
                        clickMaps.put("address", pointEntity.getShort_address());
                        clickMaps.put("address_detail", pointEntity.getLong_address());
                        showList.add(clickMaps);
                    }
                }
                if (showList.size() > 0) {
                    params.put("address_list", GsonUtil.toJson(showList));
                }
            } else {
                params.put("is_list_null", 1);
                params.put("msg", cityCode);
            }
            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_list_input_keyword_list_show", params);
        }
    }

}
