package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.common.GetPassengerTodoListResp;
import com.tortelix.order.service.data.api.response.carpool.common.NewGeneralRideEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.GetDriverTodoRideListResp;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.didamap.location.entity.DDLocation;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.AdRequest;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.entity.AdEntityVO;
import com.belralor.booking.entity.AdNewEntity;
import com.belralor.booking.entity.SafeSwitchEntity;
import com.belralor.booking.entity.SecurityCenterItemEntity;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.home.fragment.MainPassengerViewModel;
import com.belralor.booking.home.viewmodel.DriverHomePageViewModel;
import com.belralor.booking.home.widget.FixedLeftAndRightMarginItemDecoration;
import com.belralor.booking.home.widget.SafetyRideTodoListDialog;
import com.belralor.booking.home.widget.ride.GridSpacingItemDecoration;
import app.net.NetClient;
import com.belralor.booking.http.ResultGatherTpl;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.adapter.SecurityCenterAdapter;
import com.belralor.booking.me.adapter.SecurityCenterFixAdapter;
import com.belralor.booking.me.controller.SecureModuleController;
import com.belralor.booking.me.controller.SecureViewModel;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.SecurityCenterPsgStatus;
import com.belralor.booking.me.widget.SecurityCenterBanner;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity;
import com.belralor.booking.util.AdTrackUtil;
import app.util.ScreenUtil;
import com.belralor.booking.widget.CommonTopTitleBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import storage2.UserPrefs;
import app.ui.CmsConfigCache;

public class SecurityCenterActivity extends BaseActivity {

    /**
     * Intent extra keys. start fills every key except KEY_IS_FROM_ODT_ORDER, so screens opened
     * through start read the default 0 for it and show the share and record items.
     */
    public static final String KEY_IS_FROM_PSG = "PARAM_IS_FROM_PSG";
    public static final String KEY_IS_FROM_TAXI = "PARAM_IS_FROM_TAXI";
    public static final String KEY_BUSINESS_TYPE = "BUSINESS_TYPE";
    public static final String KEY_BUSINESS_ID = "BUSINESS_ID";
    public static final String KEY_BUSINESS_STATUS = "BUSINESS_STATUS";
    public static final String KEY_IS_FROM_ODT_ORDER = "IS_FROM_ODT_ORDER";

    @BindView(R.id.root_view)
    ConstraintLayout root_view;

    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;

    @BindView(R.id.ivSecurityLine)
    ImageView ivSecurityLine;

    @BindView(R.id.icon_shield)
    ImageView icon_shield;

    @BindView(R.id.tvSecurityCenterDesc)
    TextView tvSecurityCenterDesc;

    @BindView(R.id.rvSecurityCenter)
    RecyclerView rvSecurityCenter;

    @BindView(R.id.tvLocationLimitTips)
    TextView tvLocationLimitTips;

    @BindView(R.id.svSecurityCenter)
    NestedScrollView svSecurityCenter;

    @BindView(R.id.tv_to_do_sub_title)
    TextView tvToDoSubTitle;

    @BindView(R.id.ct_to_do)
    ConstraintLayout ctToDo;

    @BindView(R.id.space_to_do)
    Space space_to_do;

    @BindView(R.id.clBannerAndFixCenter)
    ConstraintLayout clBannerAndFixCenter;

    @BindView(R.id.securityCenterBanner)
    SecurityCenterBanner securityCenterBanner;

    @BindView(R.id.rvFixPosition)
    RecyclerView rvFixPosition;

    /**
     * Each index holds that item's position in itemList and in the adapter, with -1 meaning the
     * item is absent. Every real position is 0 or more, so a check against an absent item never
     * matches.
     */
    public int nameVerifyIndex = -1;
    public int safetyTestIndex = -1;
    public int contactIndex = -1;
    public int locationIndex = -1;
    public int shareIndex = -1;
    public int phoneProtectIndex = -1;
    public int recordIndex = -1;
    public int insuranceIndex = -1;
    public int medicalIndex = -1;
    /**
     * Stays true until the first MOVE of a gesture, so the slide-out animation starts only once
     * per gesture.
     */
    public boolean isTouchDown = true; // 标记是否是按下事件
    /**
     * Distance in pixels from the shield icon's x position to the right edge of the screen. It is
     * set by updateSlideDistance after layout and stays 0 before that.
     */
    public float slideDistance; // 动画移动距离
    public boolean isFromTaxi = false; // 是否从出租车页面点击进入
    public String businessType = null;
    public String businessIdExtra = null;
    public int businessStatusExtra = -1;
    /**
     * Keeps -1 until the safe-switch live data delivers a value. It is forwarded unchanged to
     * RecordSettingActivity.
     */
    public int voiceSwitch = -1; // 保存接口返回值
    public boolean isFromPsg = true; // 是否乘客端点击进入
    public SecurityCenterAdapter adapter;
    public SecurityCenterFixAdapter fixAdapter;
    public List<SecurityCenterItemEntity> itemList;
    public MainPassengerViewModel passengerViewModel;
    public DriverHomePageViewModel driverViewModel;
    public SecureViewModel secureViewModel;
    /**
     * These three fields stay null until showTodoRide sees a non-empty ride list. Clicking the
     * shield passes them to SecurityLineActivity.
     */
    public String businessId;
    public String businessStatus;
    public String rideType;
    public boolean isLoading = false;
    public boolean hasOngoingRide = false;
    public int isFromOdtOrder = 0; // 是否从ODT订单进入
    public List<AdEntityVO> bannerAds;
    public List<AdEntityVO> fixAds;
    /**
     * Copied from the last status response and passed to NameVerifyActivity when the name item is
     * not yet selected.
     */
    public int govCertificationState = 0;

    public static void start(Context context, boolean isFromPsg, boolean isFromTaxi,String businessType,
                             String businessId, int businessStatus) {
        // Role and business context go in as extras and are read back in onPostInitView.
        Intent intent = new Intent(context, SecurityCenterActivity.class);
        intent.putExtra(KEY_IS_FROM_PSG, isFromPsg);
        intent.putExtra(KEY_IS_FROM_TAXI, isFromTaxi);
        intent.putExtra(KEY_BUSINESS_TYPE, businessType);
        intent.putExtra(KEY_BUSINESS_ID, businessId);
        intent.putExtra(KEY_BUSINESS_STATUS, businessStatus);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_security_center;
    }

    @Override
    public void initView() {
        super.initView();
        ButterKnife.bind(this);

        // Lets content draw under a transparent status bar. The second setSystemUiVisibility call
        // replaces the whole flag set, so the final flags are layout-fullscreen plus light status
        // bar, and LAYOUT_STABLE is dropped.
        Window window = topActivity.getWindow();
        // 表示全屏显示
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        int screenWidth = getScreenWidth();
        ViewGroup.LayoutParams layoutParams = clBannerAndFixCenter.getLayoutParams();
        // The banner container is 74% of the screen width. For a 1080 px screen, 1080 * 0.74 =
        // 799.2, which truncates to 799 px.
        layoutParams.height = (int) (screenWidth * 0.74f);
        clBannerAndFixCenter.setLayoutParams(layoutParams);

        ViewGroup.LayoutParams layoutParams1 = securityCenterBanner.getLayoutParams();
        // The banner is 56% of the unrounded container height. For 1080 px, 799.2 * 0.56 = 447.55,
        // which truncates to 447 px.
        layoutParams1.height = (int) ((screenWidth * 0.74f) * 0.56f);
        securityCenterBanner.setLayoutParams(layoutParams1);

        // The title bar is padded by the status bar height because the window draws under the
        // status bar.
        commonTopTitle.setStatusBarHeight(app.util2.ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });

        // 盾标距底部为屏幕高度的12%
        ConstraintLayout.LayoutParams marginLayoutParams = (ConstraintLayout.LayoutParams) this.ivSecurityLine.getLayoutParams();
        marginLayoutParams.rightToRight = ConstraintLayout.LayoutParams.PARENT_ID;
        marginLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.PARENT_ID;
        // The bottom margin is 12% of screen height. A 2340 px screen gives 2340 * 0.12 = 280.8,
        // which truncates to 280 px.
        marginLayoutParams.bottomMargin = (int) (ScreenUtil.getScreenHeightPixels(this) * 0.12);
        this.ivSecurityLine.setLayoutParams(marginLayoutParams);

        fixAdapter = new SecurityCenterFixAdapter(this);
        // onPostInitView fills this adapter, so it must exist before that call.
        adapter = new SecurityCenterAdapter(this, isFromPsg);
        // 设置布局管理器，状态布局使用 2 列
        rvSecurityCenter.setLayoutManager(new GridLayoutManager(this, 2));
        rvSecurityCenter.addItemDecoration(new GridSpacingItemDecoration(2,
                (int) app.util2.ScreenUtil.dpToPxDefault(16), (int) app.util2.ScreenUtil.dpToPxDefault(16), false));
        rvSecurityCenter.setAdapter(adapter);
        // Grid clicks arrive as adapter positions and are matched against the index fields in
        // handleItemClick.
        adapter.setOnItemClickListener(this::onFixItemClick);
        secureViewModel = ViewModelProviders.of(this).get(SecureViewModel.class);
        // Each safe-switch update stores voiceSwitch and sets the record item's state.
        secureViewModel.getSafeSwitchLiveData().observe(this, this::onVoiceSwitchChanged);

        // 布局完成后计算盾标的移动距离
        Looper.myQueue().addIdleHandler(this::updateSlideDistance);

        // The cast picks the NestedScrollView listener type for the method reference.
        svSecurityCenter.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) this::onContentScrolled);
    }

    /**
     * With a 1080 px display and the icon at x = 900, slideDistance becomes 180. Returning false
     * removes the idle handler, so this runs only once.
     */
    private boolean updateSlideDistance() {
        slideDistance = getResources().getDisplayMetrics().widthPixels - ivSecurityLine.getX();
        return false;
    }

    /**
     * 根据滚动距离设置顶部状态栏的显示
     */
    private void onContentScrolled(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Alpha rises linearly over the first 25 dp of scroll and is then clamped at 1. At density
        // 3, 25 dp is 75 px, so scrollY 30 gives 0.4 and scrollY 100 gives 1.
        float alpha = Math.min(1f, (float) scrollY / app.util2.ScreenUtil.dpToPxInt(this, 25));
        commonTopTitle.setBgTitleViewAlpha(alpha);
    }

    public final int getScreenWidth() {
        // Reads the default display's metrics into a new object on each call, so the result
        // follows the display's current width.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    @Override
    public boolean shouldApplyStatusBar() {
        // Applies the status bar styling directly on root_view and reports false to the base
        // class.
        app.util2.ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    private void onFixItemClick(int position) {
        handleItemClick(position);
    }

    /**
     * 处理检测项点击
     *
     * @param position 点击的检测项位置
     */
    public final void handleItemClick(int position) {
        // Compares position with each index field in turn. Every present item has its own index,
        // so at most one branch runs. Positions of items without a branch here, such as the safety
        // test and insurance items, do nothing in this method.
        if (position == nameVerifyIndex) {
            // Uses the selected flag that loadSecurityStatus set. A verified user sees the result
            // page; otherwise the verify flow opens with the stored certification state.
            if (itemList.get(position).isSelect()) {
                NameVerifyResultActivity.launchWithFromType(SecurityCenterActivity.this, 1);
            } else {
                NameVerifyActivity.start(SecurityCenterActivity.this, 1, govCertificationState);
            }
        } else if (position == shareIndex) {
            AutoShareActivity.launch(SecurityCenterActivity.this, isFromPsg);
        } else if (position == contactIndex) {
            EmergencyContactPersonalActivity.start(SecurityCenterActivity.this, true);
        } else if (position == locationIndex) {
            LocationProtectActivity.launch(SecurityCenterActivity.this);
        } else if (position == phoneProtectIndex) {
            PhoneProtectActivity.start(SecurityCenterActivity.this);
        } else if (position == recordIndex) {
            RecordSettingActivity.startWithHashTodoOrders(this, isFromPsg ? 1 : 2,
                    businessType, businessIdExtra, businessStatusExtra, voiceSwitch,
                    -1, hasOngoingRide);
        } else if (position == medicalIndex) {
            MedicalActivity.start(SecurityCenterActivity.this);
        }
    }

    private void onVoiceSwitchChanged(SafeSwitchEntity safeSwitchEntity) {
        // A null entity changes nothing. Otherwise voiceSwitch is always stored, and the record
        // item is updated only when it exists: voice_switch 1 marks it selected and any other
        // value marks it unselected.
        if (safeSwitchEntity != null) {
            voiceSwitch = safeSwitchEntity.getVoice_switch();
            if (recordIndex != -1) {
                if (safeSwitchEntity.getVoice_switch() == 1) {
                    adapter.setItemSelected(recordIndex, true);
                } else {
                    adapter.setItemSelected(recordIndex, false);
                }
            }
        }
    }

    private void onPassengerTodoChanged(GetPassengerTodoListResp response) {
        if (response != null && response.getList() != null && response.getList().size() > 0) {
            showTodoRide(response);
        } else {
            showTodoRide(null);
        }
    }

    private void onDriverTodoChanged(ResultGatherTpl entity) {
        if (entity != null && entity.t1 != null &&
                ((GetDriverTodoRideListResp) entity.t1).getList() != null &&
                ((GetDriverTodoRideListResp) entity.t1).getList().size() > 0) {
            List<NewGeneralRideEntity> list = ((GetDriverTodoRideListResp) entity.t1).getList();
            GetPassengerTodoListResp resp = new GetPassengerTodoListResp();
            resp.setList(list);
            showTodoRide(resp);
        } else {
            showTodoRide(null);
        }
    }

    @Override
    public void onPostInitView() {
        // Missing extras default to passenger entry, non-taxi entry, status -1 and non-ODT entry.
        isFromPsg = getIntent().getBooleanExtra(KEY_IS_FROM_PSG, true);
        isFromTaxi = getIntent().getBooleanExtra(KEY_IS_FROM_TAXI, false);
        businessType = getIntent().getStringExtra(KEY_BUSINESS_TYPE);
        businessStatusExtra = getIntent().getIntExtra(KEY_BUSINESS_STATUS, -1);
        businessIdExtra = getIntent().getStringExtra(KEY_BUSINESS_ID);
        isFromOdtOrder = getIntent().getIntExtra(KEY_IS_FROM_ODT_ORDER, 0);

        // The list is built only after the extras are read, because the role, taxi and ODT flags
        // decide which items it contains and at which positions.
        adapter.setItems(buildItemList());
        // 加载轮播图
        loadBannerAds();
        // 固定廣告
        loadFixAds();
        initTodoObservers();
    }

    public final void initTodoObservers() {
        // Both ViewModels are scoped to this activity. onResume calls their load methods, so this
        // setup must run before the first onResume.
        passengerViewModel = ViewModelProviders.of(this).get(MainPassengerViewModel.class);
        driverViewModel = ViewModelProviders.of(this).get(DriverHomePageViewModel.class);
        passengerViewModel.getTodoListResp().observe(this, this::onPassengerTodoChanged);
        driverViewModel.todoAndRecommendRides.observe(this, this::onDriverTodoChanged);
    }

    /**
     * Builds items from top to bottom and records each index. Example for a non-taxi, non-ODT
     * entry with the safety test open and insurance enabled: name 0, safety 1, contact 2, location
     * 3, share 4, phone 5, record 6, insurance 7. Example for a taxi ODT entry with the test
     * closed and insurance enabled: contact 0, insurance 1.
     */
    public final List<SecurityCenterItemEntity> buildItemList() {
        itemList = new ArrayList<>();
        // Each item takes a title, a description, an initial selected flag and three state
        // strings. Some items also take a web path.
        SecurityCenterItemEntity nameVerifyItem = new SecurityCenterItemEntity(
                getString(R.string.security_center_name_verify_title),
                getString(R.string.security_center_name_verify_desc), false,
                getString(R.string.common_certified), getString(R.string.common_not_certified),
                getString(R.string.common_go_certified));

        // The title depends on the role. The web path carries roletype 1 for passenger or 2 for
        // driver, together with safeSource=3.
        SecurityCenterItemEntity safetyTestItem = new SecurityCenterItemEntity(
                getString(isFromPsg ? R.string.security_center_carpool_class_title : R.string.security_center_assessment_title),
                getString(R.string.security_center_carpool_class_desc), false,
                getString(R.string.common_pass), getString(R.string.common_not_pass),
                getString(R.string.common_go_pass), "web-safetyeducation/?roletype=" + (isFromPsg ? "1" : "2") + "&safeSource=3");

        SecurityCenterItemEntity contactItem = new SecurityCenterItemEntity(getString(R.string.security_center_contact_title),
                getString(R.string.security_center_contact_desc), false,
                getString(R.string.common_add), getString(R.string.common_not_add),
                getString(R.string.common_go_add));

        SecurityCenterItemEntity locationItem = new SecurityCenterItemEntity(getString(R.string.security_center_location_title),
                getString(R.string.security_center_location_desc), false,
                getString(R.string.common_open), getString(R.string.common_not_open),
                getString(R.string.common_go_open));

        SecurityCenterItemEntity shareItem = new SecurityCenterItemEntity(getString(R.string.security_center_share_title),
                getString(R.string.security_center_share_desc), false,
                getString(R.string.common_open), getString(R.string.common_not_open),
                getString(R.string.common_go_open));

        SecurityCenterItemEntity phoneItem = new SecurityCenterItemEntity(getString(R.string.security_center_phone_protect_title),
                getString(R.string.security_center_phone_protect_desc), false,
                getString(R.string.common_open), getString(R.string.common_not_open),
                getString(R.string.common_go_open));

        SecurityCenterItemEntity recordItem = new SecurityCenterItemEntity(getString(R.string.security_center_record_title),
                getString(R.string.security_center_record_desc), false,
                getString(R.string.record_activated), getString(R.string.record_not_active),
                getString(R.string.common_go_active));

        // The insurance item starts selected, unlike every other item, and loadSecurityStatus does
        // not change its state.
        SecurityCenterItemEntity insuranceItem = new SecurityCenterItemEntity(getString(R.string.security_center_insurance_title),
                getString(R.string.security_center_insurance_desc), true,
                getString(R.string.common_in_insurance), getString(R.string.common_not_open),
                getString(R.string.common_go_open), "web-10d73eh");

        int index;
        // 角标从顶部开始往下判断
        if (isFromTaxi) {
            index = 0;
            if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getIs_safety_test_open() == 1) {
                safetyTestIndex = index;
                itemList.add(safetyTestItem);
                index++;
            }
            contactIndex = index;
            itemList.add(contactItem);
            index++;
            // Share is left out for ODT-order entries in both branches.
            if (isFromOdtOrder == 0) {
                shareIndex = index;
                itemList.add(shareItem);
                index++;
            }
        } else {
            nameVerifyIndex = 0;
            itemList.add(nameVerifyItem);
            index = 1;
            if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().getIs_safety_test_open() == 1) {
                safetyTestIndex = index;
                itemList.add(safetyTestItem);
                index++;
            }
            contactIndex = index;
            itemList.add(contactItem);
            index++;
            locationIndex = index;
            itemList.add(locationItem);
            index++;
            if (isFromOdtOrder == 0) {
                shareIndex = index;
                itemList.add(shareItem);
                index++;
            }
            phoneProtectIndex = index;
            itemList.add(phoneItem);
            index++;
        }
        // Record is also left out for ODT entries, so recordIndex stays -1 and refreshRecordStatus
        // and onVoiceSwitchChanged skip it.
        if (isFromOdtOrder == 0) {
            recordIndex = index;
            itemList.add(recordItem);
            index++;
        }

        // When configs are present, insurance appears only if insurance_list_enable is 1, and a
        // non-empty CMS subtitle replaces its description. When configs are null, the item is
        // always added. It is last, so index is not advanced afterward.
        if (UserManager.getCommonConfigs() != null) {
            if (UserManager.getCommonConfigs().insurance_list_enable == 1) {
                CmsConfigCache cmsConfigCache = CmsConfigCache.INSTANCE;
                if (!TextUtils.isEmpty(cmsConfigCache.getConfigText().getinsurance_list_subtitle())) {
                    insuranceItem.setDesc(cmsConfigCache.getConfigText().getinsurance_list_subtitle());
                }
                insuranceIndex = index;
                itemList.add(insuranceItem);
            }
        } else {
            insuranceIndex = index;
            itemList.add(insuranceItem);
        }
        return itemList;
    }

    @OnClick({R.id.ivSecurityLine, R.id.tvLocationLimitTips, R.id.llServiceProtocol, R.id.viewSecurityColumn})
    @Override
    public void onClick(View v) {
        // Every bound click is reported through CydeZaHelp.trackClick before it is routed by view
        // id.
        CydeZaHelp.trackClick(v);
        switch (v.getId()) {
            case R.id.ivSecurityLine:
                // 上报一鍵通知警察
                reportCallPolice();
                // rideType, businessId and businessStatus come from the last showTodoRide call and
                // may still be null.
                SecurityLineActivity.launch(context, isFromPsg, rideType, businessId, businessStatus);
                break;
            case R.id.tvLocationLimitTips:
                // The location protection pref defaults to true. No permission sends the user to
                // settings, permission with protection off opens the protection page, and when
                // both hold the click does nothing.
                boolean isPositioning = UserPrefs.getInstance().getBoolean2("location_protect_is_open", true);
                boolean locationPermission = SecureModuleController.hasLocationPermission(SecurityCenterActivity.this);
                // 没有定位权限就去设置开启；有权限但定位保护未开启，跳到定位保护页面
                if (!locationPermission) {
                    gotoSettings();
                } else if (!isPositioning) {
                    LocationProtectActivity.launch(this);
                }
                break;

            case R.id.llServiceProtocol:
                // Opens the H5 page built from this path by AppConfig.getH5Url.
                WebviewActivity.startFromActivity(SecurityCenterActivity.this,
                        AppConfig.getH5Url("web-10d615z/"), "", false, false, false);
                break;
            case R.id.viewSecurityColumn:
                WebviewActivity.startFromActivity(SecurityCenterActivity.this,
                        AppConfig.getH5Url("web-safetopic/?roletype=" + (isFromPsg ? "1" : "2")), "", false, false, false);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so changes made on the sub-pages opened from here
        // show up.
        loadSecurityStatus();
        refreshRecordStatus();
        // Passing null makes the location label fall back to the location-protect text until the
        // status response calls this again.
        updateLocationTips(null);
        hasOngoingRide = false;
        // Only one role's request runs. Either response reaches showTodoRide through the observers
        // set in initTodoObservers.
        if (UserManager.isDriver()) {
            driverViewModel.retrieveDriverProcessingRide();
        } else {
            passengerViewModel.loadPassengerTodoList();
        }
    }


    @Override
    public void onStart() {
        super.onStart();
        // The banner scrolls automatically only between onStart and onStop.
        if (securityCenterBanner != null) {
            securityCenterBanner.startAutoScroll();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (securityCenterBanner != null) {
            securityCenterBanner.stopAutoScroll();
        }
    }

    public final void showTodoRide(GetPassengerTodoListResp respR) {
        List<NewGeneralRideEntity> todoList = new ArrayList<>();
        if (respR != null) {
            for (NewGeneralRideEntity ride : respR.getList()) {
                if (UserManager.getUserRole() == 1) {
                    if (ride != null &&
                            ride.getRideStatusType() == 2 &&
                            ride.getState() >= 1 &&
                            ride.getState() <= 5) {
                        todoList.add(ride);
                    }
                } else {
                    if (ride != null &&
                            ride.getState() >= 1 &&
                            ride.getState() <= 5) {
                        todoList.add(ride);
                    }
                }
            }

            if (!ListUtils.isEmpty(respR.getList())) {
                // The first ride is the default choice. It may be null, which the check below
                // handles.
                NewGeneralRideEntity orderEntity = respR.getList().get(0);
                for (NewGeneralRideEntity entity : respR.getList()) {
                    // Picks the first ride with bigStatus from 60 to 80 inclusive, or with status
                    // "4". Otherwise the first ride is kept.
                    if (entity != null
                            && ((entity.getBigStatus() >= 60
                            && entity.getBigStatus() <= 80)
                            || "4".equals(entity.getStatus()))) {
                        orderEntity = entity;
                        break;
                    }
                }

                if (orderEntity != null) {
                    businessId = "" + orderEntity.getBusiness_id();
                    // Type 2 gives rideType "2" and the raw status string. Any other type gives
                    // rideType "1" and this user's side status: passenger_status for role 1,
                    // driver_status otherwise.
                    if (orderEntity.getType() == 2) {
                        rideType = "2";
                        businessStatus = orderEntity.getStatus();
                    } else {
                        rideType = "1";
                        if (UserManager.getUserRole() == 1) {
                            businessStatus = "" + orderEntity.getPassenger_status();
                        } else {
                            businessStatus = "" + orderEntity.getDriver_status();
                        }
                    }
                }
            }

            for (NewGeneralRideEntity ride : respR.getList()) {
                if (ride == null) {
                    continue;
                }
                // A driver checks the passenger's status in [60, 80), and a passenger checks the
                // driver's status in [50, 70]. For example, passenger_status 70 marks an ongoing
                // ride, while 80 does not.
                if (UserManager.isDriver()) {
                    if (ride.getPassenger_status() >= 60 && ride.getPassenger_status() < 80) {
                        hasOngoingRide = true;
                        break;
                    }
                } else {
                    if (ride.getDriver_status() >= 50 && ride.getDriver_status() <= 70) {
                        hasOngoingRide = true;
                        break;
                    }
                }
            }
        }


        // The card depends on the count. Zero hides the card and its spacer, one opens the check
        // page directly, and more opens a picker dialog. ODT entries keep the card hidden but
        // still get the text and listener.
        if (todoList.size() <= 0) {
            ctToDo.setVisibility(View.GONE);
            space_to_do.setVisibility(View.GONE);
        } else if (todoList.size() == 1) {
            if (isFromOdtOrder == 0) {
                ctToDo.setVisibility(View.VISIBLE);
            } else {
                ctToDo.setVisibility(View.GONE);
            }
            tvToDoSubTitle.setText("1个行程进行中");
            ctToDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    if (todoList.get(0) != null ) {
                        SecurityCenterCheckActivity.Companion.start(SecurityCenterActivity.this, businessType
                                , "" + todoList.get(0).getBusiness_id(),todoList.get(0).getBigStatus(), isFromPsg);

                    }
                }
            });


        } else {
            if (isFromOdtOrder == 0) {
                ctToDo.setVisibility(View.VISIBLE);
            } else {
                ctToDo.setVisibility(View.GONE);
            }
            tvToDoSubTitle.setText(todoList.size() + "个行程进行中");
            ctToDo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CydeZaHelp.trackClick(v);
                    GetPassengerTodoListResp resp = new GetPassengerTodoListResp();
                    resp.setList(todoList);
                    SafetyRideTodoListDialog safetyRideTodoListDialog = SafetyRideTodoListDialog.newInstance(resp);
                    safetyRideTodoListDialog.setListener(new SafetyRideTodoListDialog.OnRideItemSelectedListener() {
                        @Override
                        public void onItemClick(int position) {
                            if (todoList.get(position) == null) {
                                return;
                            }
                            NewGeneralRideEntity ride = todoList.get(position);
                            if (ride != null) {
                                String businessId = "" + ride.getBusiness_id();
                                SecurityCenterCheckActivity.Companion.start(SecurityCenterActivity.this, businessType
                                        , businessId,ride.getBigStatus(), isFromPsg);
                            }

                        }
                    });
                    safetyRideTodoListDialog.show(getSupportFragmentManager(), "SafetyRideTodoListDialog");
                }
            });
        }

    }

    public void refreshRecordStatus() {
        // Does nothing when the record item is absent. Without both record authorization and
        // permission, the item is shown unselected.
        if (recordIndex != -1) {
            if (RecordManager.getInstance().isRecordAuthorizationGranted()
                    && RecordManager.getInstance().isRecordPermissionGranted(topActivity)) {
                // With no business id, the switch value 1 is sent to the server and the item's
                // state is left for the safe-switch observer.
                if (TextUtils.isEmpty(businessIdExtra)) { // 没有待办行程，更新功能开关状态
                    // 开关状态同步给服务端
                    if (secureViewModel != null) {
                        secureViewModel.setSafeSwitch(isFromPsg ? 1 : 2, businessIdExtra, businessType, 1);
                    }
                    return;
                }
                // Because && binds tighter than ||, this condition has three alternatives:
                // business type "2", a passenger with status in [60, 80), or a driver with status
                // in [60, 70). For example, a driver at status 65 reads the per-ride state from
                // RecordManager, while a driver at status 75 syncs the switch instead.
                if ("2".equals(businessType) || isFromPsg && businessStatusExtra >= 60 && businessStatusExtra < 80 || !isFromPsg && businessStatusExtra >= 60 && businessStatusExtra < 70) {
                    if (RecordManager.getInstance().isRecord(isFromPsg ? 1 : 2, businessType, businessIdExtra)) {
                        adapter.setItemSelected(recordIndex, true);
                    } else {
                        adapter.setItemSelected(recordIndex, false);
                    }
                } else {
                    if (secureViewModel != null) {
                        secureViewModel.setSafeSwitch(isFromPsg ? 1 : 2, businessIdExtra, businessType, 1);
                    }
                }
            } else {
                adapter.setItemSelected(recordIndex, false);
            }
        }
    }

    /**
     * 获取快捷功能开关状态
     */
    public final void loadSecurityStatus() {
        Map<String, String> params = new HashMap<>();
        // entry_type 1 marks a request from the safety centre. Coordinates are added only when a
        // last location is known.
        params.put("user_cid", UserManager.getCid());
        params.put("entry_type", "1"); // 安全中心入口：1
        // 安全中心入口定位传参数
        DDLocation location = LocationManager.getInstance().getLocation();
        if (location != null) {
            params.put("longitude", location.getLongitude());
            params.put("latitude", location.getLatitude());
        }

        // The endpoint depends on the role.
        ChannelHelper.getInstance().getAsync(isFromPsg ? "user/profile/passenger/safetyCenter/status" : "user/profile/driver/safetyCenter/status", params, new NetClient.ResultCallback<SecurityCenterPsgStatus>() {
            @Override
            public void onResponse(SecurityCenterPsgStatus response) {
                // A null response or empty item list is ignored. Each present item's selected flag
                // is set from its 1/0 field, the adapter is refreshed once, and the location tips
                // are then recomputed with this response.
                if (response != null && !ListUtils.isEmpty(itemList)) {
                    govCertificationState = response.getGov_certification_state_open();
                    if (nameVerifyIndex != -1) {
                        itemList.get(nameVerifyIndex).setSelect(response.getReal_name_verification() == 1);
                    }
                    if (safetyTestIndex != -1) {
                        itemList.get(safetyTestIndex).setSelect(response.getPass_safety_exam() == 1);
                    }
                    if (phoneProtectIndex != -1) {
                        itemList.get(phoneProtectIndex).setSelect(response.getPhone_protect_enable() == 1);
                    }
                    if (contactIndex != -1) {
                        itemList.get(contactIndex).setSelect(response.getSafety_contacts_enable() == 1);
                    }
                    if (shareIndex != -1) {
                        itemList.get(shareIndex).setSelect(response.getAuto_share_enable() == 1);
                    }
                    if (medicalIndex != -1) {
                        itemList.get(medicalIndex).setSelect(response.getEmergency_card_enable() == 1);
                    }
                    adapter.notifyDataSetChanged();
                    updateLocationTips(response);
                }
            }
        });
    }

    /**
     * 手指滑动时盾标向右移出，手指抬起时移回原位
     *
     * @param isMove true 向右移出，false 移回原位
     */
    public final void animateSecurityLine(boolean isMove) {
        // isMove true slides the icon from 0 to slideDistance, and false slides it back. These are
        // x offsets in absolute pixels, and y stays 0.
        Animation animation = new TranslateAnimation(Animation.ABSOLUTE, isMove ? 0.0f : slideDistance,
                Animation.ABSOLUTE, isMove ? slideDistance : 0.0f,
                Animation.ABSOLUTE, 0.0f,
                Animation.ABSOLUTE, 0.0f);
        animation.setDuration(500);
        animation.setRepeatCount(0);
        animation.setRepeatMode(Animation.RESTART);
        // fillAfter keeps the icon drawn at the end offset. A TranslateAnimation changes only
        // where the view is drawn, not its layout position.
        animation.setFillAfter(true); // 动画结束后保持动画后的状态
        if (ivSecurityLine != null) {
            ivSecurityLine.startAnimation(animation);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This sees every touch before child views do. The first MOVE after a DOWN slides the icon
        // out once, and UP slides it back only if it slid out, so a plain tap never animates.
        // Every event is still passed on to super, so scrolling and clicks work as usual.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchDown = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (isTouchDown) {
                    isTouchDown = false;
                    animateSecurityLine(true);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!isTouchDown) {
                    animateSecurityLine(false);
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 更新定位权限和开启状态
     */
    public void updateLocationTips(SecurityCenterPsgStatus psgStatus) {
        boolean isPositioning = UserPrefs.getInstance().getBoolean2("location_protect_is_open", true);
        boolean locationPermission = SecureModuleController.hasLocationPermission(this);

        // The tip text shows only when location permission is missing.
        if (!locationPermission) {
            tvLocationLimitTips.setVisibility(View.VISIBLE);
        } else {
            tvLocationLimitTips.setVisibility(View.GONE);
        }

        // The location item is selected only when permission is granted and the pref is on. Its
        // label is the "open" string when has_ride_status is 1 or 2; otherwise it is the
        // location-protect string, which also applies whenever psgStatus is null.
        if (locationIndex != -1) {
            // 定位保护
            if (locationPermission && isPositioning) {
                if (psgStatus != null && (psgStatus.getHas_ride_status() == 1 || psgStatus.getHas_ride_status() == 2)) {
                    itemList.get(locationIndex).setSelectLabel(getString(R.string.common_open));
                } else {
                    itemList.get(locationIndex).setSelectLabel(getString(R.string.common_in_location_protect));
                }

                adapter.setItemSelected(locationIndex, true);
            } else {
                adapter.setItemSelected(locationIndex, false);
            }
        }
    }

    /**
     * 加载轮播图
     */
    public final void loadBannerAds() {
        // Requests ads of type cx_safe at position center. A finishing activity skips the result,
        // and an empty list leaves the current banner unchanged.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(UserManager.getUserRole())
                .setAdType("cx_safe")
                .setAdPosition("center")
                .build();
        request.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    bannerAds = response.getList();
                    // 设置数据
                    if (!isDestroyed() && securityCenterBanner != null) {
                        securityCenterBanner.setData(bannerAds);
                    }

                }
            }
        });
    }

    /**
     * 加载固定廣告
     */
    public final void loadFixAds() {
        // Requests ads of type cx_safe at position direction. A non-empty result shows the strip
        // and an empty result hides it.
        AdRequest request = new AdRequest.AdRequestBuilder()
                .setUserCid(UserManager.getCid())
                .setRole(UserManager.getUserRole())
                .setAdType("cx_safe")
                .setAdPosition("direction")
                .build();
        request.send(new NetClient.ResultCallback<AdNewEntity>() {
            @Override
            public void onResponse(AdNewEntity response) {
                if (isFinishing()) {
                    return;
                }
                if (response != null && !ListUtils.isEmpty(response.getList())) {
                    fixAds = response.getList();
                    // 設置數據時候
                    int marginLeft = getScreenWidth() - (int) app.util2.ScreenUtil.dpToPxDefault(68);
                    rvFixPosition.setVisibility(View.VISIBLE);
                    int marginRight = (int) app.util2.ScreenUtil.dpToPxDefault(54);
                    // The column count is the ad count when there are more than 4 ads, and 4
                    // otherwise. Six ads fill six columns, while three ads leave one of four
                    // columns empty.
                    if (response.getList().size() > 4) {
                        rvFixPosition.setLayoutManager(new GridLayoutManager(SecurityCenterActivity.this, response.getList().size()));
                        rvFixPosition.addItemDecoration(new FixedLeftAndRightMarginItemDecoration(marginLeft, marginRight, 0, response.getList().size()));
                    } else {
                        rvFixPosition.setLayoutManager(new GridLayoutManager(SecurityCenterActivity.this, 4));
                        rvFixPosition.addItemDecoration(new FixedLeftAndRightMarginItemDecoration(marginLeft, marginRight, 0, 4));
                    }
                    rvFixPosition.setAdapter(fixAdapter);
                    fixAdapter.setItems(fixAds);
                } else {
                    rvFixPosition.setVisibility(View.GONE);
                }

            }
        });
    }

    /**
     * 上报一鍵通知警察
     */
    public final void reportCallPolice() {
        Map<String, Object> params = new HashMap<>();
        // Type 1 marks passenger entry and 2 marks driver entry in the tracking event.
        params.put("type", isFromPsg ? 1 : 2);
        AdTrackUtil.onEvent(this, "ckd_base_app_safeCenter_click_callPolice", params);
    }
}
