package com.belralor.booking.communal.activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import com.tortelix.order.service.data.api.response.carpool.item.DataRecommend;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.OrderCreateTrack;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.geocoder.entity.SuggestionSearchOption;
import com.evterix.didamap.map.routeplan.CreateOrderLocHelper;
import com.evterix.didamap.map.suggestion.DdPoiCitySearchOption;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.communal.fragment.MapSelectPointFragment;
import com.belralor.booking.communal.helper.MapSelectPointHelper;
import com.belralor.booking.driver.entity.DriverIndexDriverCouponData;
import com.belralor.booking.entity.HomeConfig;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.widget.CleanEditText;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.UpdatePersonalDataEvent;
import com.belralor.booking.taxi.helper.TaxiSelectPointUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DrawableUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.KeyboardStatusWatcher;
import com.belralor.booking.util.SuggestionSearchHelper;
import app.util2.ScreenUtil;

import app.map.MapSearchAndPriceListener;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import storage2.UserPrefs;
import app.ui.CmsConfigCache;

public class MapSelectPointActivity extends BaseActivity {

    public static final int END_TYPE = 2;
    @BindView(R.id.et_select_start_address)
    CleanEditText editTextStart;
    @BindView(R.id.et_select_end_address)
    CleanEditText editTextEnd;
    @BindView(R.id.iv_map_start_point)
    ImageView iv_map_start_point;
    @BindView(R.id.iv_start_point)
    ImageView iv_start_point;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    public int jumpTag;

    public int adIndex;
    @BindView(R.id.root)
    CoordinatorLayout root;

    /**
     * 页面是否经过onRestart
     */
    public boolean isCityChanged;

    /**
     * 初始进入页面的跳转类型
     */
    public int initialJumpTag;

    public MapPointEntity startPoint, endPoint2;
    public MapPointEntity lastStartPoint;
    public MapPointEntity lastEndPoint;
    public MapPointEntity selectedPoint;

    public String cityCode2, cityName, startCityName, endCityName;

    public boolean talreVex;

    public int businessType2;
    public ProvinceCityEntity provinceCity;

    public static final int SEARCH_PAGE_SIZE = 4;


    /**
     * 监听软键盘状态
     */
    public KeyboardStatusWatcher keyboardWatcher;
    public MapSelectPointFragment mapFragment;

    /**
     * 搜索关键字
     */
    public String keyword;

    /**
     * 下单定位ID
     */
    public String orderLocId;

    /**
     * 打点埋点
     */
    public OrderCreateTrack orderTrack;

    public int source;
    public int editingState;
    public TaxiSelectPointUtils selectPointUtils;

    public DriverIndexDriverCouponData couponData;

    public Handler handler;
    public Runnable delayedDialogRunnable;
    public Handler delayHandler;
    public String keyWord;

    public LatLng currentLatLng;
    public ISuggestionSearch suggestionSearch;
    public String cityCode;

    public int endSearchIndex;
    public int selectedIndex;

    public int sourceType;
    public int alternatePointType;

    public int pageSource;

    /**
     * 是否已搜索到结果
     */
    public boolean hasSearchResult;

    public MapSearchAndPriceListener pointDataProvider;

    public boolean carPool;
    public LinearLayout containerLayout;

    @Override
    public void onPostInitView() {
        refreshPointPanel();
        handler = new Handler();
        delayHandler = new Handler();
        // The city from the passed province/city entity wins. Without it, the current location's
        // city is used.
        if (provinceCity != null) {
            cityName = provinceCity.getCityName();
        } else {
            cityName = LocationManager.getInstance().getCityName();
        }
        if (startPoint != null && endPoint2 != null) {
            if (startPoint.getCity() != null) {
                startCityName = startPoint.getCity().getCityName();
            }
            if (endPoint2.getCity() != null) {
                endCityName = endPoint2.getCity().getCityName();
            }
            // talreVex is set only when both points exist and the start city name is known and
            // differs from the end's. A missing end city with a known start city also counts as
            // cross-city. The flag is never cleared here.
            if (startCityName != null && !startCityName.equals(endCityName)) {
                talreVex = true;
            }
        }

        // jumpTag 1 edits the start point and centres the map on startPoint. Every other value
        // edits the end point and centres on endPoint2.
        if (jumpTag == 1) {
            mapFragment = MapSelectPointFragment.newInstance(2, true,
                    true, 18f, startPoint, false);
            editTextStart.requestFocus();
        } else {
            mapFragment = MapSelectPointFragment.newInstance(3, true,
                    true, 18f, endPoint2, false);
            editTextEnd.requestFocus();
        }
        mapFragment.setCallback(selectPointUtils.createPoiFragmentListener());
        mapFragment.setFirstIntoSelectPoint(true);

        replaceFragment(R.id.fl_map_container, mapFragment);
        // Business types 105 and 106 take their colours and icons from the cached driver config.
        // All other types use the passenger config.
        if (businessType2 == 105 ||
                businessType2 == 106) {
            String driverConfig = UserPrefs.getInstance().getString2("sp_driver_index_config", "");
            //司机端基础配置
            if (!StringUtils.isEmpty(driverConfig)) {
                backupSystemConfig = GsonUtil.fromJson(driverConfig, HomeConfig.SystemConfig.class);
            }
            if (backupSystemConfig != null && !StringUtils.isEmpty(backupSystemConfig.getCircle_point_color())) {
                // Color.parseColor throws IllegalArgumentException for a malformed colour string,
                // so a bad cached config value fails here.
                iv_start_point.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(backupSystemConfig.getCircle_point_color()), 0,
                        0, (int) ScreenUtil.dpToPxDefault(6), (int) ScreenUtil.dpToPxDefault(6)));
                if (jumpTag == 1) {
                    iv_map_start_point.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(backupSystemConfig.getCircle_point_color()), 0,
                            0, (int) ScreenUtil.dpToPxDefault(6), (int) ScreenUtil.dpToPxDefault(6)));
                }
            } else {
                iv_start_point.setBackgroundResource(R.drawable.home_primary_color_dot);
                if (jumpTag == 1) {
                    iv_map_start_point.setBackgroundResource(R.drawable.home_primary_color_dot);
                }
            }
            if (jumpTag == 1) {
                String imgUrl = CmsConfigCache.instance.getConfigImage().getDriverSelectPoint_PotintUrl().getimageUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    mapFragment.setMapPickViewIcon(imgUrl, R.drawable.starting_point_upper_driver);
                } else {
                    mapFragment.setPickerImage(R.drawable.starting_point_upper_driver);
                }

                String circleColor = DynamicConfigManager.getInstance().getTextConfig().getDriverSelectPoint_PositionCircleColor();
                if (!TextUtils.isEmpty(circleColor)) {
                    mapFragment.setWaveColor(circleColor);
                } else {
                    // Fallback wave colour when no dynamic config value is present. The same
                    // fallback is repeated in onResume.
                    mapFragment.setWaveColor("#78A4B5");
                }
            } else {
                mapFragment.setPickerImage(R.drawable.end_point_upper_passenger);
                mapFragment.setWaveColor("#8D99A5");
            }
            mapFragment.setBusinessType(3);
        } else {
            String config = UserPrefs.getInstance().getString2("sp_passenger_index_config", "");
            //乘客端基础配置
            if (!StringUtils.isEmpty(config)) {
                systemConfig = GsonUtil.fromJson(config, HomeConfig.SystemConfig.class);
            }

            if (systemConfig != null && !StringUtils.isEmpty(systemConfig.getStart_position_circle_color())) {
                iv_start_point.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(systemConfig.getStart_position_circle_color()), 0,
                        0, (int) ScreenUtil.dpToPxDefault(6), (int) ScreenUtil.dpToPxDefault(6)));
                if (jumpTag == 1) {
                    iv_map_start_point.setImageDrawable(DrawableUtils.sizedDrawable(Color.parseColor(systemConfig.getStart_position_circle_color()), 0,
                            0, (int) ScreenUtil.dpToPxDefault(6), (int) ScreenUtil.dpToPxDefault(6)));
                }
            } else {
                iv_start_point.setBackgroundResource(R.drawable.taxi_circle_yellow);
                if (jumpTag == 1) {
                    iv_map_start_point.setBackgroundResource(R.drawable.taxi_circle_yellow);
                }
            }

            if (jumpTag == 1) {
                if (systemConfig != null && !StringUtils.isEmpty(systemConfig.getHome_location_img())) {
                    mapFragment.setMapPickIconUrl(systemConfig.getHome_location_img());
                    mapFragment.setWaveColor(systemConfig.getStart_position_circle_color());
                }
            }
        }

        showCouponReward(couponData);
    }
    public static final String HOME_DRIVER_KEY = "homeDriver";
    public HomeConfig.SystemConfig systemConfig, backupSystemConfig;

    @Override
    public void onClick(View v) {
        CydeZaHelp.trackClick(v);
        switch (v.getId()) {
            case R.id.iv_back:
                // 返回
                hideSoftInput();
                Intent intent = new Intent();
                intent.putExtra("select_start", startPoint);
                setResult(RESULT_CANCELED, intent);
                // Tracking only fires for user role 1 and business types 102 to 104. jumpTag 2
                // reports the end list and jumpTag 1 reports the start list.
                if (UserManager.getUserRole() == 1 && jumpTag == 2) {
                    if (businessType2 == 102 ||
                            businessType2 == 103 ||
                            businessType2 == 104) {
                        if (v.getId() == R.id.iv_back) {
                            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_list_return_click");
                        }
                    }
                }
                if (UserManager.getUserRole() == 1 && jumpTag == 1) {
                    if (businessType2 == 102 ||
                            businessType2 == 103 ||
                            businessType2 == 104) {
                        if (v.getId() == R.id.iv_back) {
                            AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_return_click");
                        }
                    }
                }
                reportListReturnClick();
                finish();
                break;

            case R.id.rl_no_address_or_net:
                if (!TextUtils.isEmpty(keyWord)) {
                    DDLocation location = LocationManager.getInstance().getLocation();
                    if (location == null) {
                        return;
                    }
                    // The search is skipped when there is no current location. The callback marks
                    // that a result arrived before handing it to the point data provider.
                    currentLatLng = location.getBDLatLng();
                    SuggestionSearchOption option = new SuggestionSearchOption()
                            .keyword(keyWord)
                            .city(cityName)
                            .location(currentLatLng);
                    SuggestionSearchHelper.SuggestionCallback callback = new SuggestionSearchHelper.SuggestionCallback() {
                        @Override
                        public void onResult(DdSuggestionResult suggestionResult, String callbackKeyword) {
                            MapSelectPointActivity.setHasSearchResult(MapSelectPointActivity.this, true);
                            pointDataProvider.onSuggestionResult(suggestionResult, callbackKeyword);
                        }
                    };

                    SuggestionSearchHelper.searchSuggestionWithLocator(
                            option,
                            callback,
                            keyword,
                            cityName,
                            businessType2,
                            jumpTag,
                            false,
                            mapFragment != null ? mapFragment.getDDMap() : null
                    );
                }
                break;


            case R.id.tv_null_text:
            case R.id.tv_search_more: {
                if (!TextUtils.isEmpty(keyword) && suggestionSearch != null) {
                    DdPoiCitySearchOption option = new DdPoiCitySearchOption();
                    // Searches the first page with 20 results. cityLimit(false) lets results come
                    // from outside cityName.
                    option.city(cityName).
                            keyword(keyword).
                            pageNum(0).
                            pageCapacity(20).
                            cityLimit(false).scope(2);
                    suggestionSearch.searchInCity(option);
                    AdTrackUtil.onEvent(topActivity, "ckd_suglist_click");
                }

            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taxi_select_point);
        ButterKnife.bind(this);
        EventBusHelper.register(this);
        // 生成下单定位ID
        orderLocId = CreateOrderLocHelper.INSTANCE.createOrderLocId(UserManager.getCid());
        startPoint = (MapPointEntity) getIntent().getSerializableExtra("start_address");
        endPoint2 = (MapPointEntity) getIntent().getSerializableExtra("end_address");
        jumpTag = getIntent().getIntExtra("jump_tag", 0);
        cityCode2 = getIntent().getStringExtra("fromPage");
        // Defaults used when the caller omits the extras: page_source 5, source 3, jump_tag 0,
        // business_type 0.
        pageSource = getIntent().getIntExtra("page_source", 5);
        // Snapshot of the jump tag at entry. jumpTag itself may change later, while this keeps the
        // original value.
        initialJumpTag = jumpTag;
        businessType2 = getIntent().getIntExtra("business_type", 0);
        carPool = getIntent().getBooleanExtra("is_car_pool", false);
        provinceCity = (ProvinceCityEntity) getIntent().getSerializableExtra("provinceCityEntity");
        source = getIntent().getIntExtra("source", 3);
        couponData = (DriverIndexDriverCouponData) getIntent().getSerializableExtra(
                "extra_index_driver_coupon_data");
        // editingState starts as the entry source and is what the start-list tracking reports.
        editingState = source;
        // When editing the end (jumpTag 2) or the start (jumpTag 1), both "last" points begin as
        // the point being edited. Any other jumpTag leaves them null.
        if (END_TYPE == jumpTag) {
            lastStartPoint = lastEndPoint = endPoint2;
        }
        if (1 == jumpTag) {
            lastStartPoint = lastEndPoint = startPoint;
        }
        // Order matters here. The intent extras above must be read before onPostInitView, because
        // it picks the edited field, the map fragment and the icons from jumpTag, the points and
        // businessType2.
        initViewModels();
        initView();
        setListener();
        onPostInitView();
        updateFragmentState();
        DataRecommend.INSTANCE.setData(999);
        // The order track comes from the start point when it carries one. With no start point,
        // orderTrack stays null.
        if (startPoint != null) {
            orderTrack = startPoint.getOrderCreateTrack();
            if (orderTrack == null) {
                initOrderTrack();
            }
        }

        keyboardWatcher = new KeyboardStatusWatcher(topActivity, root);
        keyboardWatcher.setStatusListener(new KeyboardStatusWatcher.KeyboardStatusListener() {
            @Override
            public void onKeyboardChanged(boolean visible, int height) {
                // Bottom padding equals the keyboard height, so content stays above the keyboard.
                // It is reset to 0 when the keyboard hides.
                if (visible) {
                    // 键盘弹出
                    root.setPadding(root.getPaddingLeft(),
                            root.getPaddingTop(),
                            root.getPaddingRight(),
                            height
                    );

                    if (MapSelectPointActivity.getSourceType(MapSelectPointActivity.this) == 1) {
                        editTextStart.setCursorVisible(true);
                        if (!TextUtils.isEmpty(editTextStart.getText())) {
                            editTextStart.setClearIconVisible(true);
                        }
                    }

                    if (MapSelectPointActivity.isJumpTagValid(MapSelectPointActivity.this,
                            MapSelectPointActivity.getSourceType(MapSelectPointActivity.this))) {
                        if (MapSelectPointActivity.getOriginPoint(MapSelectPointActivity.this) != null) {
                            MapSelectPointHelper.INSTANCE.setFirstUpdateLocation(true);
                        }
                        editTextEnd.setCursorVisible(true);
                        if (!TextUtils.isEmpty(editTextEnd.getText())) {
                            editTextEnd.setClearIconVisible(true);
                        }
                    }
                } else {
                    // 键盘隐藏
                    root.setPadding(root.getPaddingLeft(),
                            root.getPaddingTop(),
                            root.getPaddingRight(),
                            0);
                    if (MapSelectPointActivity.getSourceType(MapSelectPointActivity.this) == 1) {
                        editTextStart.setCursorVisible(false);
                        editTextStart.setClearIconVisible(false);
                    }

                    if (MapSelectPointActivity.isJumpTagValid(MapSelectPointActivity.this,
                            MapSelectPointActivity.getSourceType(MapSelectPointActivity.this))) {
                        editTextEnd.setCursorVisible(false);
                        editTextEnd.setClearIconVisible(false);
                    }
                }
            }
        });
        keyboardWatcher.addLayoutListener();
        restoreSheetState();
    }


    @Override
    public void onDestroy() {
        // Unregister from the event bus and cancel the pending dialog runnable before
        // super.onDestroy, so no event or delayed callback reaches a destroyed activity. The
        // handler is created in onPostInitView, which onCreate always calls.
        EventBusHelper.unregister(this);
        handler.removeCallbacks(delayedDialogRunnable);
        if (keyboardWatcher != null) {
            keyboardWatcher.removeLayoutListener();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(UpdatePersonalDataEvent event) {
        isPassengerRole();
    }


    @Override
    public void onRestart() {
        super.onRestart();
        // onRestart runs only when the activity comes back from being stopped. This flag tells the
        // next onResume to keep the keyboard hidden instead of opening it.
        isCityChanged = true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Picker icon, wave colour and hint text are re-applied on every resume. jumpTag 1 with
        // role 2 uses the driver config, and any other role uses the passenger config.
        requestRefreshOnce();
        // After a restart the soft input starts hidden. On a fresh start it opens for the focused
        // field. The flag is cleared so that only this one resume is affected.
        if (isCityChanged) {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            isCityChanged = false;
        } else {
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }

        int userRole = UserManager.getUserRole();
        if (jumpTag == 1) {
            mapFragment.setTimeText("从这里出发", 13);
            if(userRole == 2){
                String imgUrl = CmsConfigCache.instance.getConfigImage().getDriverSelectPoint_PotintUrl().getimageUrl();
                if (!TextUtils.isEmpty(imgUrl)) {
                    mapFragment.setMapPickViewIcon(imgUrl, R.drawable.starting_point_upper_driver);
                } else {
                    mapFragment.setPickerImage(R.drawable.starting_point_upper_driver);
                }
                String circleColor = DynamicConfigManager.getInstance().getTextConfig().getDriverSelectPoint_PositionCircleColor();
                if (!TextUtils.isEmpty(circleColor)) {
                    mapFragment.setWaveColor(circleColor);
                } else {
                    mapFragment.setWaveColor("#78A4B5");
                }
            }else{
                if (systemConfig != null && !StringUtils.isEmpty(systemConfig.getHome_location_img())) {
                    mapFragment.setEffectIcon(systemConfig.getHome_location_img());
                    mapFragment.setWaveColor(systemConfig.getStart_position_circle_color());
                } else {
                    mapFragment.setPickerImage(R.drawable.starting_point_upper_passenger);
                    mapFragment.setWaveColor("#FFA400");
                }
            }

        } else {
            mapFragment.setTimeText("前往这里", 13);
            mapFragment.setWaveColor("#8D99A5");

        }
    }

    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.applyStatusBarStyle(this, root, true);
        return false;
    }

    public final void trackStartMapMove(MapPointEntity preMapMoveEntity, MapPointEntity address) {
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == 103 ||
                    businessType2 == 104) {
                Map<String, Object> map = new HashMap<>();
                if (preMapMoveEntity != null) {
                    map.put("before_move_address", preMapMoveEntity.getShort_address());
                }
                if (address != null) {
                    map.put("after_move_address", address.getShort_address());
                    // is_poi is 1 for a recommended point and 2 otherwise, matching the end-map
                    // move event.
                    map.put("is_poi", !address.isRecommend() ? 2 : 1);
                }
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_map_move", map);
            }
        }
    }

    public final void trackStartMapConfirm(MapPointEntity address) {
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == 103 ||
                    businessType2 == 104) {
                Map<String, Object> map = new HashMap<>();
                // Fires only when both address and selectedPoint are set, and it reports
                // selectedPoint's address rather than address.
                if (address != null && selectedPoint != null) {
                    map.put("start_addr", selectedPoint.getShort_address());
                    // sourceType 4 is reported as 3, and the field keeps that value afterwards.
                    if (sourceType == 4) {
                        sourceType = 3;
                    }
                    map.put("source_type", sourceType);
                    if (lastStartPoint != null && lastStartPoint.isRecommend()) {
                        map.put("selected_uid", lastStartPoint.getUid());
                    }
                    map.put("is_moved", alternatePointType);
                    // After each report, is_moved falls back to 2 until something sets
                    // alternatePointType again.
                    alternatePointType = 2;
                    AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_map_confirm_location_click", map);
                }
            }
        }
    }

    public final void trackStartListShow() {
        if (jumpTag == 1 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == 103 ||
                    businessType2 == 104) {
                Map<String, Object> map = new HashMap<>();
                if (startPoint != null) {
                    map.put("default_start_address", startPoint.getShort_address());
                }
                // Maps editingState to the reported source: 1 to 2, 2 to 3, 4 to 1. Any other
                // state omits the source key. With the default source extra of 3, no source is
                // sent.
                if (editingState == 1) {
                    map.put("source", 2);
                }
                if (editingState == 2) {
                    map.put("source", 3);
                }
                if (editingState == 4) {
                    map.put("source", 1);
                }
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_start_list_show", map);
            }
        }
    }

    public final void trackEndMapShow(int currentState) {
        if (jumpTag == 2 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == 103 ||
                    businessType2 == 104) {
                // Reports only for state 4. source is 2 when adIndex is 2, otherwise 1. adIndex is
                // reset to 0, so a 2 is reported at most once.
                if (currentState == 4) {
                    Map<String, Object> map = new HashMap<>();
                    if (startPoint != null) {
                        map.put("default_start_address", startPoint.getShort_address());
                    }
                    map.put("source", adIndex != 2 ? 1 : 2);
                    adIndex = 0;
                    AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_map_show", map);
                }
            }
        }
    }

    public final void trackEndMapMove(MapPointEntity preMapMoveEntity, MapPointEntity address) {
        if (jumpTag == 2 && UserManager.getUserRole() == 1) {
            if (businessType2 == 102 ||
                    businessType2 == 103 ||
                    businessType2 == 104) {
                Map<String, Object> map = new HashMap<>();
                if (preMapMoveEntity != null) {
                    map.put("before_move_address", preMapMoveEntity.getShort_address());
                }
                if (address != null) {
                    map.put("after_move_address", address.getShort_address());
                    map.put("is_poi", address.isRecommend() ? 1 : 2);
                }
                AdTrackUtil.onEvent(this, "T_qckd_passenger_sfc_end_map_move", map);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK refreshes for request codes 4, 5 and 6. For any other result, request 6
        // still refreshes. Otherwise, result code 101 re-requests point selection, but only when
        // jumpTag is the end-point type.
        switch (resultCode) {
            case RESULT_OK:
                switch (requestCode) {
                    case 4:
                    case 5:
                    case 6:
                        refreshPointPanel();
                        break;
                }
                break;

            default:
                if (requestCode == 6) {
                    refreshPointPanel();
                } else if (resultCode == 101) {
                    if (isEndPointType(jumpTag)) {
                        requestSelectPoints();
                    }

                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        if (ivBack != null) {
            ivBack.performClick();
        }
    }
}
