/*
 * Renders a driver's certification results screen and routes taps on each section to the matching
 * verification flow. Seven LiveData streams from VerifyResultVM drive the UI: each driver-info
 * emission fans out to the title, bank guide, safety-study, accelerate-button, driver-licence and
 * top-right-button updaters, while identity and car data each redraw their own sections. Click
 * handling re-reads the current driver, identity and car objects from the view model and
 * dispatches on their integer status codes; the status-based sections report a click event only
 * when a verification page was actually opened. The view model is refreshed on every resume, and
 * user preferences hold the state of a one-time car-manager guide bubble and a car-manager red
 * dot.
 */
package com.belralor.booking.me.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.core.widget.NestedScrollView;
import androidx.lifecycle.ViewModelProvider;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoGet;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData;
import com.tortelix.order.service.data.api.response.carpool.item.DriverForcePermissions;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivityWithVM;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.QiYuServiceHelper;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.me.viewmodel.VerifyResultVM;
import com.belralor.booking.me.widget.LoadingButton;
import com.belralor.booking.me.widget.PlainTypefaceSpan;
import com.belralor.booking.util.CarColorHelper;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.util.ResourceUtil;
import app.util2.ScreenUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.PublicPageGradientColorBackground;

import app.tracking.CertifyEventReporter;
import app.ui.CmsConfigCache;
import abtest.flags.AbTestFeatures;
import home.MainShareHelper;
import storage2.UserPrefs;

import java.util.HashMap;
import java.util.List;

import pl.droidsonroids.gif.GifDrawable;

/***
 * 司机认证结果页面
 */
@SuppressLint("NonConstantResourceId")
public class VerifyResultNewActivity extends BaseActivityWithVM<VerifyResultVM> {

    /**
     * Intent extra key under which both openPage helpers store the caller's entrance value.
     */
    public static final String EXTRA_ENTRANCE_TYPE = "extra_entrance_type";
    /**
     * Gradient header background; updateTitleAndTips sets style 2 on every render and switches to
     * style 6 only for a rejected result.
     */
    @BindView(R.id.iv_bg)
    PublicPageGradientColorBackground iv_bg;
    /**
     * Title bar whose title text, right-hand action text and background alpha change with the
     * verification status and with scrolling.
     */
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    /**
     * Scroll container whose offset drives the title bar's background alpha, set up in initView.
     */
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;

    //认证信息
    @BindView(R.id.tv_driver_name)
    TextView tv_driver_name;
    /**
     * Shown only when the name is verified; set to the bold typeface in initView.
     */
    @BindView(R.id.tv_driver_id_no)
    TextView tv_driver_id_no;
    @BindView(R.id.tv_driver_id_verify_status)
    TextView tv_driver_id_verify_status;
    @BindView(R.id.tv_driver_id_desc)
    TextView tv_driver_id_desc;
    @BindView(R.id.tv_driver_id_verify_fail_reason)
    TextView tv_driver_id_verify_fail_reason;

    //行驶证 / 本车管理
    @BindView(R.id.cl_vehicle_license_verify)
    ViewGroup cl_vehicle_license_verify;
    @BindView(R.id.tv_vehicle_license_plate_no)
    TextView tv_vehicle_license_plate_no;
    @BindView(R.id.tv_vehicle_license_info)
    TextView tv_vehicle_license_info;
    @BindView(R.id.tv_vehicle_license_verify_status)
    TextView tv_vehicle_license_verify_status;
    @BindView(R.id.tv_vehicle_license_verify_fail_reason)
    TextView tv_vehicle_license_verify_fail_reason;
    /**
     * Car-manager row shown instead of the two single-vehicle rows whenever updateCarInfo finds no
     * cars, two or more cars, a null single car, or a single car with both statuses passed.
     */
    @BindView(R.id.cl_car_manager)
    ViewGroup cl_car_manager;
    @BindView(R.id.tv_car_manager_plate_no)
    TextView tv_car_manager_plate_no;
    @BindView(R.id.tv_car_manager_info)
    TextView tv_car_manager_info;
    @BindView(R.id.tv_car_manager_fail_reason)
    TextView tv_car_manager_fail_reason;
    @BindView(R.id.tv_car_manager_desc)
    TextView tv_car_manager_desc;

    /**
     * Only its visibility is read here; the red-dot and guide-bubble logic in
     * updateCarManagerSection runs only while it is visible.
     */
    @BindView(R.id.tv_car_manager_entrance)
    TextView tv_car_manager_entrance;

    //照片
    @BindView(R.id.cl_vehicle_photo_verify)
    ViewGroup cl_vehicle_photo_verify;
    @BindView(R.id.tv_vehicle_photo_verify_status)
    TextView tv_vehicle_photo_verify_status;
    @BindView(R.id.tv_vehicle_photo_verify_fail_reason)
    TextView tv_vehicle_photo_verify_fail_reason;
    @BindView(R.id.tv_vehicle_photo_desc)
    TextView tv_vehicle_photo_desc;

    //驾照
    @BindView(R.id.tv_driver_license_expire_date)
    TextView tv_driver_license_expire_date;
    @BindView(R.id.tv_driver_license_expire_date_hint)
    TextView tv_driver_license_expire_date_hint;
    @BindView(R.id.cl_driver_verify_guide)
    ViewGroup cl_driver_verify_guide;
    @BindView(R.id.btn_driver_verify_guide)
    TextView btn_driver_verify_guide;
    @BindView(R.id.tv_driver_verify_guide)
    TextView tv_driver_verify_guide;
    @BindView(R.id.tv_driver_license_expire_date_prefix)
    TextView tv_driver_license_expire_date_prefix;
    /**
     * Visibility follows the stored red-dot preference: shown for value 1, hidden after a tap
     * stores -1.
     */
    @BindView(R.id.red_dot_car_manager)
    View red_dot_car_manager;//本车管理红点
    /**
     * One-time guide bubble; shown once per the global preference and hidden on a tap on itself or
     * on the car-manager row.
     */
    @BindView(R.id.tv_car_manager_guide)
    TextView tv_car_manager_guide;

    @BindView(R.id.tv_driver_license_verify_status)
    TextView tv_driver_license_verify_status;
    @BindView(R.id.tv_driver_license_verify_fail_reason)
    TextView tv_driver_license_verify_fail_reason;

    @BindView(R.id.tv_driver_license_desc)
    TextView tv_driver_license_desc;

    @BindView(R.id.ll_bank_verify_guide)
    ViewGroup ll_bank_verify_guide;
    @BindView(R.id.iv_bank_verify_guide)
    ImageView iv_bank_verify_guide;
    @BindView(R.id.tv_bank_verify_guide)
    TextView tv_bank_verify_guide;

    /**
     * Its loading spinner follows the submit LiveData, and its text and style follow the driver's
     * speed-up flags.
     */
    @BindView(R.id.btn_accelerate)
    LoadingButton btn_accelerate;

    /**
     * Subtitle under the title, filled by updateTitleAndTips according to the overall status.
     */
    @BindView(R.id.tvStatusTips)
    TextView tvStatusTips;

    @BindView(R.id.rl_security_study)
    ViewGroup rlSecurityStudy;

    /**
     * Empty/retry container shown while the needs-verify LiveData is true; its retry view triggers
     * a refresh.
     */
    @BindView(R.id.cl_empty)
    ViewGroup cl_empty;

    /**
     * Released and cleared in onDestroy.
     */
    public GifDrawable gifDrawable = null;
    /**
     * Assigned by updateBankVerifyGuide only when this is a first verification, and read by the
     * bank-guide click, which ignores empty values.
     */
    public String bankVerifyGuideUrl;

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK for non-Activity contexts because Android requires it when
     * starting an activity outside an activity task.
     */
    public static void openPage(Context context, int entrance) {
        Intent intent = new Intent(context, VerifyResultNewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ENTRANCE_TYPE, entrance);
        context.startActivity(intent);
    }

    /**
     * Same launch as openPage, plus a bottom-in transition when MainShareHelper reports a home
     * view; that path casts the context to Activity, so isHomeView must only be true for Activity
     * contexts.
     */
    public static void openPageWithTransition(Context context, int entrance) {
        Intent intent = new Intent(context, VerifyResultNewActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        intent.putExtra(EXTRA_ENTRANCE_TYPE, entrance);
        context.startActivity(intent);
        if (MainShareHelper.isHomeView(context)) {
            ((Activity)context).overridePendingTransition(R.anim.push_bottom_in, R.anim.index_alpha_out);
        }
    }

    /**
     * Wires each view-model stream to one renderer. Driver info fans out to six section updaters,
     * while the fast-verify flag re-renders only the title and subtitle using the view model's
     * current driver info.
     */
    @Override
    public void onViewModelObserved() {
        viewModel.getIdentityLiveDataValue().observe(this, this::updateIdentityInfo);
        viewModel.getDriverInfoLiveDataValue().observe(this, this::bindDriverInfo);
        viewModel.getCarInfoLiveDataValue().observe(this, this::updateCarInfo);
        viewModel.getFastVerifyLiveDataValue().observe(this, this::onQuickVerifyChanged);
        viewModel.getNeedsVerifyLiveData().observe(this, this::updateEmptyState);
        viewModel.getLoadingLiveData().observe(this, this::toggleProgressDialog);
        viewModel.getSubmitLiveData().observe(this, this::setAccelerateLoading);
    }

    /**
     * Returns false because initView makes the status bar full screen itself and pads the title
     * bar by the status bar height.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    @Override
    public VerifyResultVM createViewModel() {
        // Scoped to this activity through ViewModelProvider, so the same VerifyResultVM instance
        // survives configuration changes.
        return new ViewModelProvider(this).get(VerifyResultVM.class);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_verify_result_new;
    }

    @Override
    public void initView() {
        // Binding must come first: every @BindView field is null until this call, and the lines
        // below use them.
        ButterKnife.bind(this);
        ScreenUtil.setFullScreenStatusBar(this);
        // The same bold typeface is reused for plate numbers, the ID number, the expiry date and
        // the probation-day count elsewhere.
        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        tv_driver_id_no.setTypeface(typeface);
        tv_driver_license_expire_date.setTypeface(typeface);
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonTopTitle.setTitleText("认证信息");
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                finish();
            }
        });
        // Mirrors updateTopRightButton: when the driver is pending (allVerified 1), the common
        // config exists and the quick-certify entry text is non-empty, it opens the quick-certify
        // URL; when allVerified is 2 it creates a QiYuServiceHelper, requests user priority and
        // logs the tap. Other states do nothing.
        commonTopTitle.setOnRightTextViewClickListener(new CommonTopTitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                DriverInfoEntity driverInfo = viewModel.getDriverInfo();
                CommonConfigsEntity commonConfigs = DynamicConfigManager.getInstance().getCommonConfig();
                if(commonConfigs != null
                        && !StringUtils.isEmpty(CmsConfigCache.INSTANCE.getConfigText().getquick_certify_entry())
                        && driverInfo != null
                        && driverInfo.getAllVerified() == 1){
                    String quickCertifyUrl = commonConfigs.getQuick_certify_url();
                    WebviewActivity.openWebview(context, quickCertifyUrl,
                            "", false, false, false);
                } else if(driverInfo != null && driverInfo.getAllVerified() == 2){
                    QiYuServiceHelper serviceHelper = new QiYuServiceHelper(context);
                    serviceHelper.fetchUserPriority(2, 4492024L, "");
                    reportAuthFailureKfClick();
                }
            }
        });
        // Fades the title bar background in over the first 25dp of scroll.
        nestedScrollView.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            // The ratio is capped at 1. Example at density 3: 25dp is 75px, so scrollY 30 gives
            // 0.4 and any scrollY of 75 or more gives 1.
            float translationY = Math.min(1, scrollY / (float)(ScreenUtil.dpToPxInt(this,25)));
            commonTopTitle.setBgTitleViewAlpha(translationY);
        });
    }

    /**
     * Loads data only if the view model is idle, then reports that the result page was viewed.
     */
    @Override
    public void onPostInitView() {
        viewModel.loadAllIfIdle();
        CertifyEventReporter.reportCertifyResultView();
    }

    /**
     * One handler for every tappable section. driverInfo and its force permissions are read once
     * up front; directFromEntry records whether a status-dependent verify page was opened so that
     * the section's click event (2 driver licence, 3 vehicle licence, 4 photo) is reported only in
     * that case.
     */
    @OnClick({R.id.cl_driver_id_verify, R.id.cl_vehicle_photo_verify, R.id.cl_vehicle_license_verify, R.id.cl_driver_license_verify, R.id.btn_accelerate, R.id.ll_bank_verify_guide, R.id.tv_empty_retry,
    R.id.tv_car_manager_guide, R.id.cl_car_manager, R.id.rl_security_study, R.id.btn_driver_verify_guide})
    public void onViewClicked(View view) {
        DriverInfoEntity driverInfo = viewModel.getDriverInfo();
        DriverForcePermissions driverForcePermissions =  null;
        if(driverInfo != null){
            driverForcePermissions = driverInfo.getDriver_force_permissions();
        }

        boolean directFromEntry = false;
        switch (view.getId()) {
            case R.id.rl_security_study: {
                // The role value is appended after the H5 path resolved by AppConfig.
                String url = AppConfig.getH5Url("web-safetyeducation/?roletype=") + "2";
                WebviewActivity.startFromActivity(this, url,
                        "", false,
                        false, false);
                break;
            }
            case R.id.btn_driver_verify_guide: {
                String url = AppConfig.getH5Url("web/baseh5/go/code/CyqGE");
                WebviewActivity.openWebview(context, url,
                        "", false,
                        false, false);
                break;
            }
            // Retry from the empty state simply re-runs the view model refresh.
            case R.id.tv_empty_retry:
                viewModel.refresh();
                break;
            case R.id.tv_car_manager_guide:
                if (tv_car_manager_guide.getVisibility() == View.VISIBLE) {
                    tv_car_manager_guide.setVisibility(View.GONE);
                }
                break;
            // Tapping the car-manager row hides the guide bubble and, if the red dot is in its
            // shown state (1), stores -1 so updateCarManagerSection keeps it hidden afterwards;
            // the manager page opens and event 5 is reported on every tap.
            case R.id.cl_car_manager:
                if (tv_car_manager_guide.getVisibility() == View.VISIBLE) {
                    tv_car_manager_guide.setVisibility(View.GONE);
                }
                int carCustodyRedDot = UserPrefs.getInstance().getIntRawForUser("sp_user_car_info_red_dot", 0);
                if (carCustodyRedDot == 1) {
                    UserPrefs.getInstance().putIntForUser("sp_user_car_info_red_dot", -1);
                    red_dot_car_manager.setVisibility(View.GONE);
                }
                CarManagerActivity.start(this);
                CertifyEventReporter.reportCertifyResultClick(5);
                break;
            // An already verified name opens the result page, otherwise the name-verify page, both
            // with from-type 3; event 1 is reported either way.
            case R.id.cl_driver_id_verify:
                if(viewModel.getIdentityInfo() != null && viewModel.getIdentityInfo().isIs_name_verify()){
                    NameVerifyResultActivity.launchWithFromType(this, 3);
                } else{
                    NameVerifyActivity.start(this, 3);
                }
                CertifyEventReporter.reportCertifyResultClick(1);
                break;
            case R.id.cl_vehicle_photo_verify:
                // Without car info there is nothing to dispatch on, so no page opens and no event
                // is reported.
                if(viewModel.getCarInfo() == null){
                    break;
                }
                int carPhotoStatus = viewModel.getCarInfo().getCar_photo_status();
                switch (carPhotoStatus) {
                    //(状态 0-未填写，1- Pending，2-拒绝，3-通过)
                    case 1:
                        DriverVerifyActivity.start(this, 1003,
                                41, null, null, viewModel.getCarInfo());
                        directFromEntry = true;
                        break;
                    case 2:
                    case 0:
                        // Unfilled (0) and rejected (2) photos both go through VerifyUtil rather
                        // than opening DriverVerifyActivity directly.
                        VerifyUtil.startDriverVerify(this, 1003, viewModel.getCarInfo());
                        directFromEntry = true;
                        break;
                    // A passed or unknown photo status opens nothing, so directFromEntry stays
                    // false and no event is sent.
                    case 3:
                    default:
                }
                if(directFromEntry){
                    CertifyEventReporter.reportCertifyResultClick(4);
                }
                break;
            case R.id.cl_vehicle_license_verify:
                if(viewModel.getCarInfo() == null){
                    break;
                }
                int carLicStatus = viewModel.getCarInfo().getCar_lic_status();
                switch (carLicStatus) {
                    //状态（行驶证状态 0-未填写，1- Pending，2-拒绝，3-通过）
                    case 1:
                        DriverVerifyActivity.start(this, 1003,
                                32, null, null, viewModel.getCarInfo());
                        directFromEntry = true;
                        break;
                    case 2:
                        // For a rejected vehicle licence, the default A/B feature chooses between
                        // the routed travel-licence page and DriverVerifyActivity.
                        if (AbTestFeatures.INSTANCE.isDefaultFeatureEnabled()) {
                            openTravelLicenseVerify();
                        } else {
                            DriverVerifyActivity.start(this, 1003,
                                    33, null, null, viewModel.getCarInfo());
                        }
                        directFromEntry = true;
                        break;
                    // Passed or unknown licence status falls through without opening a page.
                    case 3:
                    default:
                }
                if(directFromEntry){
                    CertifyEventReporter.reportCertifyResultClick(3);
                }
                break;
            case R.id.cl_driver_license_verify:
                // Dispatches on havedriverlicensephoto; a null driver leaves the tap without
                // effect.
                if(driverInfo == null){
                    break;
                }
                int havedriverlicensephoto = driverInfo.getHavedriverlicensephoto();
                switch (havedriverlicensephoto) {
                    case 1: // 审核中-直接打开
                        DriverVerifyActivity.start(this, 1003,
                                22, null, driverInfo, null);
                        directFromEntry = true;
                        break;
                    case 2:// 失败-补充信息
                        if (AbTestFeatures.INSTANCE.isDefaultFeatureEnabled()) {
                            openSteerLicenseVerify();
                        } else {
                            // The mode argument becomes 26 instead of 23 only when the force
                            // permissions demand a licence back-side upload.
                            DriverVerifyActivity.start(this, 1003,
                                    driverForcePermissions != null && driverForcePermissions.getForce_upload_license_back() == 1 ? 26 : 23, null, driverInfo, null);
                        }
                        directFromEntry = true;
                        break;
                    // For a passed licence, a forced back-side upload takes priority; otherwise a
                    // page opens only for licence status 1 or 2, and for any other status the tap
                    // does nothing. The case has no break and falls into the empty default.
                    case 3: // 成功-强制打开补充信息
                        if(driverForcePermissions != null && driverForcePermissions.getForce_upload_license_back() == 1){
                            DriverVerifyActivity.start(this, 1003,
                                    25, null, driverInfo, null);
                            directFromEntry = true;
                        } else {
                            if(driverInfo.getDriver_lic_status() == 1 || driverInfo.getDriver_lic_status() == 2){//过期/待补充
                                DriverVerifyActivity.start(this, 1003,
                                        24, null, driverInfo, null);
                                directFromEntry = true;
                            }
                        }
                    default:
                }
                if(directFromEntry){
                    CertifyEventReporter.reportCertifyResultClick(2);
                }
                break;
            case R.id.btn_accelerate:
                // The null check must precede the == 1 comparison on getSpeed_up_button_enable,
                // which unboxes the value. Taps are ignored when driver info is missing, the
                // button flag is absent, or speed-up is already active.
                if (driverInfo == null
                        || driverInfo.getSpeed_up_button_enable() == null
                        || viewModel.getDriverInfo().getSpeed_up_enable() == 1) {
                    return;
                }
                // Button flag 1 submits the request and the loading state comes back through the
                // submit LiveData; any other flag value shows the disabled toast instead.
                if (viewModel.getDriverInfo().getSpeed_up_button_enable() == 1) {
                    viewModel.submitVerify();
                    return;
                }
                ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_btn_accelerate_disable_toast));
                break;
            case R.id.ll_bank_verify_guide:
                // The URL comes from updateBankVerifyGuide; the must-read click is reported only
                // when a page actually opens.
                if (!StringUtils.isEmpty(bankVerifyGuideUrl)) {
                    WebviewActivity.openWebview(context, bankVerifyGuideUrl,
                            "", false,
                            false, false);
                    reportMustReadClick();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Builds a DriverInfoData from the view model (first-verify flag as 1 or 0, last bid number,
     * current driver info) and passes it as JSON, with the car info as JSON or an empty string
     * when none is loaded, to the routed travel-licence page.
     */
    public final void openTravelLicenseVerify() {
        HashMap<String, Object> extra = new HashMap<>();
        DriverInfoData driverInfoData = new DriverInfoData();
        driverInfoData.setFirst_verify(viewModel.isFirstVerify() ? 1 : 0);
        driverInfoData.setLast_bid_num(viewModel.getLastBidNum());
        driverInfoData.setDriver_info(viewModel.getDriverInfo());

        extra.put("driverInfo", GsonUtil.toJson(driverInfoData));
        extra.put("carInfo", viewModel.getCarInfo() != null ? GsonUtil.toJson(viewModel.getCarInfo()) : "");
        ThreshPageRouter.INSTANCE.openPage(this, "belralor://DDriverApproveTravelSecondLicensePage",
                0, extra, 0);
    }

    /**
     * Same payload as openTravelLicenseVerify but without car info, opened on the steer-licence
     * route.
     */
    public final void openSteerLicenseVerify() {
        HashMap<String, Object> extra = new HashMap<>();
        DriverInfoData driverInfoData = new DriverInfoData();
        driverInfoData.setFirst_verify(viewModel.isFirstVerify() ? 1 : 0);
        driverInfoData.setLast_bid_num(viewModel.getLastBidNum());
        driverInfoData.setDriver_info(viewModel.getDriverInfo());

        extra.put("driverInfo", GsonUtil.toJson(driverInfoData));
        ThreshPageRouter.INSTANCE.openPage(this, "belralor://DDriverApproveSteerSecondLicensePage",
                0, extra, 0);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The field is cleared after recycle() so the call runs at most once.
        if (gifDrawable != null) {
            gifDrawable.recycle();
            gifDrawable = null;
        }
    }

    /**
     * Refreshes on each return to the foreground, so sections are redrawn from fresh data after a
     * verify page opened from here is closed.
     */
    @Override
    public void onResume() {
        super.onResume();
        viewModel.refresh();
    }

    /**
     * Each updater returns early on a null driver except updateBankVerifyGuide, which depends only
     * on the view model's first-verify flag.
     */
    private void bindDriverInfo(DriverInfoEntity driverInfo){
        updateTitleAndTips(driverInfo, viewModel.isFastVerifiedFlag());
        updateBankVerifyGuide(viewModel.isFirstVerify());
        updateSecurityStudy(driverInfo);
        updateAccelerateButton(driverInfo);
        updateDriverLicense(driverInfo);
        updateTopRightButton(driverInfo);
    }

    /**
     * The value is unboxed, so the loading LiveData must never post null.
     */
    private void toggleProgressDialog(Boolean aBoolean){
        if (aBoolean) {
            showProgressDialog("");
        } else {
            dismissProgressDialog();
        }
    }
    /**
     * Re-renders the title and subtitle with the latest fast-verify flag against the view model's
     * current driver info.
     */
    private void onQuickVerifyChanged(Boolean quickVerify){
        updateTitleAndTips(viewModel.getDriverInfo(), quickVerify);
    }
    private void setAccelerateLoading(Boolean loading){
        // Guards against an unbound button, since the submit observer may fire before or after
        // binding.
        if (btn_accelerate != null) {
            btn_accelerate.setLoading(loading);
        }
    }

    public final void reportMustReadClick(){
        AdTrackUtil.onEvent(topActivity, "ckd_service_sfc_driver_click_must_read");
    }

    public final void reportMustReadView(){
        AdTrackUtil.onEvent(topActivity, "ckd_service_sfc_driver_must_read_view");
    }

    public final void reportAuthFailureKfClick(){
        AdTrackUtil.onEvent(context, "ckd_authentication_failure_kf_click");
    }
    /**
     * 更新顶部title和副标题
     *
     * @param driverInfo 司机信息
     */
    public final void updateTitleAndTips(DriverInfoEntity driverInfo, boolean isFastVerifiedFlag) {
        // The style is reset to 2 on every non-null call so that a previous rejected style (6)
        // does not stick after the status changes. allVerified values other than 1, 2 and 3 leave
        // the title and subtitle as they were.
        if (driverInfo == null)
            return;
        DriverForcePermissions driverForcePermissions = driverInfo.getDriver_force_permissions();
        iv_bg.setBackgroundStyle(2);
        int allVerified = driverInfo.getAllVerified();

        switch (allVerified) {
            case 1:
                // While pending, the fast-verify flag takes precedence over the safety-test check
                // when choosing the title.
                if(isFastVerifiedFlag){
                    commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_title_quick_verify));
                    tvStatusTips.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_subtitle_quick_verify));
                } else{
                    if(driverInfo.getPass_safety_test() == 0){
                        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_title_pending__without_multi_condition));
                        tvStatusTips.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_subtitle_pending));
                    } else{
                        commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_title_pending));
                        tvStatusTips.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_subtitle_pending));
                    }
                }
                break;
            case 2:// 拒绝
                iv_bg.setBackgroundStyle(6);
                commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_title_fail));
                if(driverInfo.getPass_safety_test() == 0){
                    tvStatusTips.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_subtitle_fail_without_multi_condition));
                } else {
                    tvStatusTips.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_subtitle_fail));
                }
                break;
            case 3:
                // The title asks for an update when a back-side or car-photo upload is forced or
                // the licence status is 1 or 2.
                if ((driverForcePermissions != null && (driverForcePermissions.getForce_upload_license_back() == 1 || driverForcePermissions.getForce_upload_car_photo() == 1))
                        || driverInfo.getDriver_lic_status() == 1 || driverInfo.getDriver_lic_status() == 2) {
                    //强制更新
                    commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_title_need_update));
                } else {
                    commonTopTitle.setTitleText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_title_success));
                }
                // The subtitle adds one more trigger, an unpassed safety test. Example: no forced
                // uploads, licence status 0, safety test passed and 5 probation days left gives
                // the success title with the server's internship subhead as subtitle.
                if ((driverForcePermissions != null && (driverForcePermissions.getForce_upload_license_back() == 1 || driverForcePermissions.getForce_upload_car_photo() == 1))
                        || (driverInfo.getDriver_lic_status() == 1 || driverInfo.getDriver_lic_status() == 2)
                || driverInfo.getPass_safety_test() == 0) {
                    tvStatusTips.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_subtitle_success_without_multi_condition));
                } else if(driverInfo.getIntern_usable_surplus_day() > 0){
                        tvStatusTips.setText(driverInfo.getInternship_subhead());
                } else {
                        tvStatusTips.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_subtitle_success));
                }
                break;
        }
    }

    /**
     * Toggles two mutually exclusive view sets: name and ID number with the success badge, or a
     * description and default failure reason with the failed badge. A null identity leaves the
     * section untouched.
     */
    public final void updateIdentityInfo(IdentityInfo identityInfo){
        if(identityInfo == null){
            return;
        }
        if (identityInfo.isIs_name_verify()) {
            tv_driver_name.setText(identityInfo.getName());
            tv_driver_id_no.setText(identityInfo.getIdcard_no());
            tv_driver_id_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_success));
            applyVerifyStatusStyle(tv_driver_id_verify_status, 3);
            tv_driver_id_desc.setVisibility(View.GONE);
            tv_driver_name.setVisibility(View.VISIBLE);
            tv_driver_id_no.setVisibility(View.VISIBLE);
            tv_driver_id_verify_fail_reason.setVisibility(View.GONE);
        } else {
            tv_driver_id_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_id_fail));
            applyVerifyStatusStyle(tv_driver_id_verify_status, 2);
            tv_driver_id_verify_fail_reason.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_name_verify_default_fail_reason));
            tv_driver_id_desc.setVisibility(View.VISIBLE);
            tv_driver_name.setVisibility(View.GONE);
            tv_driver_id_no.setVisibility(View.GONE);
            tv_driver_id_verify_fail_reason.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Forced car-photo upload swaps the plate and info lines for the description. With a non-empty
     * list, the default car's plate, type and colour are shown, a failure reason appears when
     * every car was rejected, and the red dot and guide bubble are evaluated if the entrance is
     * visible.
     */
    public final void updateCarManagerSection(List<CarInfoEntity> carInfoList, boolean forceUploadCarPhoto) {
        if (forceUploadCarPhoto) {
            tv_car_manager_desc.setVisibility(View.VISIBLE);
            tv_car_manager_plate_no.setVisibility(View.GONE);
            tv_car_manager_info.setVisibility(View.GONE);
        } else {
            tv_car_manager_desc.setVisibility(View.GONE);
            tv_car_manager_plate_no.setVisibility(View.VISIBLE);
            tv_car_manager_info.setVisibility(View.VISIBLE);
        }
        if (!ListUtils.isEmpty(carInfoList)) {
            // Starts as a blank entity so a list without any is_default car renders empty type and
            // colour; if several cars are marked default, the last one wins.
            CarInfoEntity defaultCar = new CarInfoEntity();
            boolean anyCheckPass = false;//车辆信息或车身照其中一项未审核通过
            boolean anyCheckFail = true;//车辆信息和车身照都审核失败了
            // Null entries are skipped by both flags. Example statuses [3, 2]: anyCheckPass is
            // true because 2 is not 3, and anyCheckFail is false because 3 is not 2. [2, 2] sets
            // both true, and [3, 3] sets both false.
            for (CarInfoEntity carInfoEntity : carInfoList) {
                if (carInfoEntity != null && (carInfoEntity.getCar_certify_status() != 3)) {
                    anyCheckPass = true;
                }
                if (carInfoEntity != null && (carInfoEntity.getCar_certify_status() != 2)) {
                    anyCheckFail = false;
                }
                if (carInfoEntity != null) {
                    if (carInfoEntity.getIs_default() == 1) {
                        defaultCar = carInfoEntity;
                    }
                }
            }
            // The plate text is only replaced when the default car has a plate number, so an empty
            // one leaves the previous text in place.
            if(!StringUtils.isEmpty(defaultCar.getCar_no())){
                SpannableStringBuilder carPlateSpanStr = new SpannableStringBuilder(defaultCar.getCar_no());
                // The span starts at index 1, so the first character keeps the view's own typeface
                // and the rest of the plate uses the bold one.
                carPlateSpanStr.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), 1, carPlateSpanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                tv_car_manager_plate_no.setText(carPlateSpanStr);
            }
            StringBuilder builder = new StringBuilder();
            if (!StringUtils.isEmpty(defaultCar.getCar_type_name())) {
                builder.append(defaultCar.getCar_type_name());
            }
            // The colour is appended with a separator only when the colour code is non-zero and
            // its name is not the one fixed name excluded here.
            if (defaultCar.getCar_color() != 0 && !StringUtils.equalsText(CarColorHelper.getColorName(defaultCar.getCar_color()), "其他")) {
                builder.append("·").append(CarColorHelper.getColorName(defaultCar.getCar_color()));
            }
            tv_car_manager_info.setText(builder.toString());

            if (anyCheckFail) {
                tv_car_manager_fail_reason.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_tip_car_fail));
                tv_car_manager_fail_reason.setVisibility(View.VISIBLE);
            } else {
                tv_car_manager_fail_reason.setVisibility(View.GONE);
            }
            if (tv_car_manager_entrance.getVisibility() == View.VISIBLE) {//本车管理入口展示
                // Red-dot preference states: 0 (the default) means not yet decided, 1 means shown,
                // and any other value (the click handler stores -1) means hidden. From 0, the dot
                // is shown and persisted as 1 only when anyCheckPass is true.
                int hasShowRedDot = UserPrefs.getInstance().getIntRawForUser("sp_user_car_info_red_dot", 0);
                if (hasShowRedDot == 0) {//未展示过，增加展示红点
                    if (anyCheckPass) {
                        UserPrefs.getInstance().putIntForUser("sp_user_car_info_red_dot", 1);
                        red_dot_car_manager.setVisibility(View.VISIBLE);
                    } else {
                        red_dot_car_manager.setVisibility(View.GONE);
                    }
                } else if (hasShowRedDot == 1) {
                    red_dot_car_manager.setVisibility(View.VISIBLE);
                } else {
                    red_dot_car_manager.setVisibility(View.GONE);
                }

                // The guide bubble defaults to shown and is immediately marked as seen, so it
                // appears on only the first render that reaches this line.
                boolean carManagerGuide = UserPrefs.getInstance().getBoolean2("sp_global_car_manager_guide", true);
                if (carManagerGuide) {
                    tv_car_manager_guide.setVisibility(View.VISIBLE);
                    UserPrefs.getInstance().cacheBoolean("sp_global_car_manager_guide", false);
                } else {
                    tv_car_manager_guide.setVisibility(View.GONE);
                }
            }
        } else {
            // With no cars, only the failure reason, red dot and guide bubble are hidden; plate
            // and info text keep whatever they held before.
            tv_car_manager_fail_reason.setVisibility(View.GONE);
            red_dot_car_manager.setVisibility(View.GONE);
            tv_car_manager_guide.setVisibility(View.GONE);
        }
    }

    /**
     * Chooses between the combined car-manager row and the two single-vehicle rows. Example: one
     * car with licence status 3 and photo status 1 shows the licence and photo rows; the same car
     * with both statuses 3, or any list of two or more cars, shows the car-manager row.
     */
    public final void updateCarInfo(CarInfoGet carInfoGet){
        if (carInfoGet == null || ListUtils.isEmpty(carInfoGet.getCar_info_list())) {
            cl_vehicle_license_verify.setVisibility(View.GONE);
            cl_vehicle_photo_verify.setVisibility(View.GONE);
            cl_car_manager.setVisibility(View.VISIBLE);
            // A null list makes updateCarManagerSection take its empty branch, hiding the failure
            // reason, red dot and guide bubble.
            updateCarManagerSection(null, false);
            return;
        }
        List<CarInfoEntity> carInfoList = carInfoGet.getCar_info_list();
        if (carInfoList.size() >= 2) {
            cl_vehicle_license_verify.setVisibility(View.GONE);
            cl_vehicle_photo_verify.setVisibility(View.GONE);
            cl_car_manager.setVisibility(View.VISIBLE);
            updateCarManagerSection(carInfoList, carInfoGet.isForce_upload_car_photo());
        } else {
            CarInfoEntity carInfoEntity = carInfoList.get(0);
            if (carInfoEntity != null) {
                if (carInfoEntity.getCar_lic_status() == 3 &&
                        carInfoEntity.getCar_photo_status() == 3) {
                    cl_vehicle_license_verify.setVisibility(View.GONE);
                    cl_vehicle_photo_verify.setVisibility(View.GONE);
                    cl_car_manager.setVisibility(View.VISIBLE);
                    updateCarManagerSection(carInfoList, carInfoGet.isForce_upload_car_photo());
                } else {
                    cl_vehicle_license_verify.setVisibility(View.VISIBLE);
                    cl_vehicle_photo_verify.setVisibility(View.VISIBLE);
                    cl_car_manager.setVisibility(View.GONE);
                    // The guide bubble belongs to the car-manager row, so it is hidden together
                    // with that row.
                    tv_car_manager_guide.setVisibility(View.GONE);
                    updateVehicleLicense(carInfoEntity);
                    updateVehiclePhoto(carInfoEntity, carInfoGet.isForce_upload_car_photo());
                }
            } else {
                cl_vehicle_license_verify.setVisibility(View.GONE);
                cl_vehicle_photo_verify.setVisibility(View.GONE);
                cl_car_manager.setVisibility(View.VISIBLE);
                updateCarManagerSection(carInfoList, carInfoGet.isForce_upload_car_photo());
            }
        }
    }

    /**
     * 更新行驶证信息
     * @param carInfoEntity 车辆信息
     */
    public final void updateVehicleLicense(CarInfoEntity carInfoEntity) {
        // The badge style is applied from the raw licence status first. Status 0 has no case
        // below, so the status text and failure-reason visibility stay as they were.
        if (carInfoEntity == null)
            return;
        if(!StringUtils.isEmpty(carInfoEntity.getCar_no())) {
            SpannableStringBuilder carPlateSpanStr = new SpannableStringBuilder(carInfoEntity.getCar_no());
            carPlateSpanStr.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), 1, carPlateSpanStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tv_vehicle_license_plate_no.setText(carPlateSpanStr);
        }

        StringBuilder builder = new StringBuilder();
        if (!StringUtils.isEmpty(carInfoEntity.getCar_type_name())) {
            builder.append(carInfoEntity.getCar_type_name());
        }
        if (carInfoEntity.getCar_color() != 0 &&
                !StringUtils.equalsText(CarColorHelper.getColorName(carInfoEntity.getCar_color()), "其他")) {
            builder.append("·").append(CarColorHelper.getColorName(carInfoEntity.getCar_color()));
        }
        tv_vehicle_license_info.setText(builder);
        applyVerifyStatusStyle(tv_vehicle_license_verify_status, carInfoEntity.getCar_lic_status());

        switch (carInfoEntity.getCar_lic_status()) {
            case 1://审核中
                tv_vehicle_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_pending));
                tv_vehicle_license_verify_fail_reason.setVisibility(View.GONE);
                break;
            case 2://不通过
                tv_vehicle_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_fail));
                // A rejection shows the reason line only when the server sent a reason, formatted
                // through the shared failure-reason string.
                if (!TextUtils.isEmpty(carInfoEntity.getCar_lic_auth_reason())) {
                    tv_vehicle_license_verify_fail_reason.setVisibility(View.VISIBLE);
                    tv_vehicle_license_verify_fail_reason.setText(ResourceUtil.getInstance().getFormattedString(R.string.verify_failed_reason, carInfoEntity.getCar_lic_auth_reason()));
                } else {
                    tv_vehicle_license_verify_fail_reason.setVisibility(View.GONE);
                }
                break;
            case 3:
                tv_vehicle_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_success));
                tv_vehicle_license_verify_fail_reason.setVisibility(View.GONE);
        }
    }

    /**
     * 更新行驶车身照信息
     * @param carInfoEntity 车身照片
     */
    public final void updateVehiclePhoto(CarInfoEntity carInfoEntity, boolean forceUpdate) {
        // The description's text, colour and typeface are reset to their defaults before the
        // switch, so the forced-upload styling from an earlier render does not remain once the
        // force flag is gone.
        if (carInfoEntity == null)
            return;
        applyVerifyStatusStyle(tv_vehicle_photo_verify_status, carInfoEntity.getCar_photo_status());
        tv_vehicle_photo_desc.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_main_item_vehicle_photo_desc));
        tv_vehicle_photo_desc.setTextColor(ContextCompat.getColor(this, R.color.color_4d535a));
        tv_vehicle_photo_desc.setTypeface(Typeface.DEFAULT);

        switch (carInfoEntity.getCar_photo_status()) {
            case 0://未填写
                tv_vehicle_photo_verify_status.setText("去上传");
                tv_vehicle_photo_verify_fail_reason.setVisibility(View.GONE);
                // Forced-upload styling is applied only for unfilled (0) and passed (3) photos;
                // pending and rejected photos keep the defaults.
                if (forceUpdate) {//强制更新车身照
                    tv_vehicle_photo_desc.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_vehicle_photo_desc_force_upload));
                    tv_vehicle_photo_desc.setTextColor(ContextCompat.getColor(this, R.color.color_DF9900));
                    tv_vehicle_photo_desc.setTypeface(Typeface.DEFAULT_BOLD);
                }
                break;
            case 1://审核中
                tv_vehicle_photo_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_pending));
                tv_vehicle_photo_verify_fail_reason.setVisibility(View.GONE);
                break;
            case 2://不通过
                tv_vehicle_photo_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_fail));
                if (!TextUtils.isEmpty(carInfoEntity.getCar_auth_reason())) {
                    tv_vehicle_photo_verify_fail_reason.setVisibility(View.VISIBLE);
                    tv_vehicle_photo_verify_fail_reason.setText(ResourceUtil.getInstance().getFormattedString(R.string.verify_failed_reason, carInfoEntity.getCar_auth_reason()));
                } else {
                    tv_vehicle_photo_verify_fail_reason.setVisibility(View.GONE);
                }
                break;
            case 3:
                tv_vehicle_photo_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_success));
                tv_vehicle_photo_verify_fail_reason.setVisibility(View.GONE);
                if (forceUpdate) {
                    tv_vehicle_photo_desc.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_vehicle_photo_desc_force_upload));
                    tv_vehicle_photo_desc.setTextColor(ContextCompat.getColor(this, R.color.color_DF9900));
                    tv_vehicle_photo_desc.setTypeface(Typeface.DEFAULT_BOLD);
                }
                break;
        }
    }

    /**
     * 更新驾照信息
     * @param driverInfo 司机信息
     */
    public final void updateDriverLicense(DriverInfoEntity driverInfo) {
        // First fills the expiry line, then sets the status badge and the description, prefix,
        // hint and failure-reason views according to havedriverlicensephoto; statuses other than
        // 1, 2 and 3 leave those views unchanged.
        if (driverInfo == null)
            return;

        SpannableStringBuilder builder = new SpannableStringBuilder();
        if (!TextUtils.isEmpty(driverInfo.getLicense_expire_date())) {
            builder.append(driverInfo.getLicense_expire_date());
        } else {
            // An empty expiry date falls back to a fixed literal, which is then shown after the
            // prefix like a real date.
            builder.append("未填写");
        }

        // When the date equals this fixed literal, it moves into the prefix view and the date view
        // is hidden.
        if(StringUtils.equalsText(builder.toString(), "长期有效")){
            tv_driver_license_expire_date_prefix.setText("长期有效");
            tv_driver_license_expire_date.setVisibility(View.GONE);
        } else{
            tv_driver_license_expire_date_prefix.setText("有效期至");
            tv_driver_license_expire_date.setText(builder);
            tv_driver_license_expire_date.setVisibility(View.VISIBLE);
        }
        // This badge style can be overridden below: the passed case restyles it as 0 or 2 in some
        // sub-branches.
        applyVerifyStatusStyle(tv_driver_license_verify_status, driverInfo.getHavedriverlicensephoto());

        switch (driverInfo.getHavedriverlicensephoto()) {
            case 1://审核中
                tv_driver_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_pending));
                tv_driver_license_desc.setVisibility(View.GONE);
                tv_driver_license_expire_date_prefix.setVisibility(View.VISIBLE);
                tv_driver_license_expire_date_hint.setVisibility(View.GONE);
                tv_driver_license_verify_fail_reason.setVisibility(View.GONE);
                break;
            case 2: // 认证失败
                tv_driver_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_fail));
                tv_driver_license_desc.setVisibility(View.GONE);
                tv_driver_license_expire_date_prefix.setVisibility(View.VISIBLE);
                tv_driver_license_expire_date_hint.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(driverInfo.getDri_lic_auth_reason())) {
                    tv_driver_license_verify_fail_reason.setVisibility(View.VISIBLE);
                    tv_driver_license_verify_fail_reason.setText(ResourceUtil.getInstance().getFormattedString(R.string.verify_failed_reason, driverInfo.getDri_lic_auth_reason()));
                } else {
                    tv_driver_license_verify_fail_reason.setVisibility(View.GONE);
                }
                break;
            case 3: // 认证通过
                DriverForcePermissions driverForcePermissions = driverInfo.getDriver_force_permissions();
                tv_driver_license_verify_fail_reason.setVisibility(View.GONE);
                // Sub-branch priority for a passed licence: forced back-side upload, then expired
                // (licence status 2), then remaining probation days, then licence status 1, and
                // only then plain success.
                if (driverForcePermissions != null &&
                        driverForcePermissions.getForce_upload_license_back() == 1) {//强制更新副页
                    tv_driver_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_init));
                    applyVerifyStatusStyle(tv_driver_license_verify_status, 0);
                    tv_driver_license_desc.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_driver_license_desc_force_upload_back_side));
                    tv_driver_license_desc.setTextColor(ContextCompat.getColor(this, R.color.color_DF9900));
                    tv_driver_license_desc.setVisibility(View.VISIBLE);
                    tv_driver_license_expire_date_prefix.setVisibility(View.GONE);
                    tv_driver_license_expire_date.setVisibility(View.GONE);
                    tv_driver_license_expire_date_hint.setVisibility(View.GONE);
                } else if(driverInfo.getDriver_lic_status() == 2){// 过期
                    tv_driver_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_expire));
                    applyVerifyStatusStyle(tv_driver_license_verify_status, 0);
                    tv_driver_license_desc.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_driver_license_desc_expire));
                    tv_driver_license_desc.setTextColor(ContextCompat.getColor(this, R.color.color_DF9900));
                    tv_driver_license_desc.setVisibility(View.VISIBLE);
                    tv_driver_license_expire_date_prefix.setVisibility(View.GONE);
                    tv_driver_license_expire_date.setVisibility(View.GONE);
                    tv_driver_license_expire_date_hint.setVisibility(View.GONE);
                } else if(driverInfo.getIntern_usable_surplus_day() > 0){// 试用中
                    tv_driver_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_success));

                    SpannableStringBuilder ss = new SpannableStringBuilder(ResourceUtil.getInstance().getFormattedString(R.string.carpool_driver_probation_able_due, driverInfo.getIntern_usable_surplus_day()));
                    // The bold span covers the digit count of the day number ending one character
                    // before the end, which lines up with the number only when the formatted
                    // string ends with the number followed by exactly one character. Example: 12
                    // days in a 10-character string spans indices 7 to 9.
                    ss.setSpan(new PlainTypefaceSpan(ResourceUtil.getInstance().getBarlowBoldTypeface()), ss.length() - 1 - String.valueOf(driverInfo.getIntern_usable_surplus_day()).length(), ss.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    tv_driver_license_desc.setText(ss);
                    tv_driver_license_desc.setTextColor(ContextCompat.getColor(this, R.color.color_FA3131));
                    tv_driver_license_desc.setVisibility(View.VISIBLE);
                    tv_driver_license_expire_date_prefix.setVisibility(View.GONE);
                    tv_driver_license_expire_date.setVisibility(View.GONE);
                    tv_driver_license_expire_date_hint.setVisibility(View.GONE);
                } else if(driverInfo.getDriver_lic_status() == 1){//待补充
                    tv_driver_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_fail));
                    applyVerifyStatusStyle(tv_driver_license_verify_status, 2);
                    tv_driver_license_desc.setVisibility(View.GONE);
                    tv_driver_license_expire_date_prefix.setVisibility(View.VISIBLE);
                    tv_driver_license_expire_date_hint.setVisibility(View.VISIBLE);
                }else {// 认证成功
                    tv_driver_license_verify_status.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_status_success));
                    tv_driver_license_desc.setVisibility(View.GONE);
                    tv_driver_license_expire_date_prefix.setVisibility(View.VISIBLE);
                    tv_driver_license_expire_date_hint.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 底部的加速按钮
     */
    public final void updateAccelerateButton(DriverInfoEntity driverInfo) {
        // The button is shown whenever the speed-up button flag is present, whatever its value;
        // speed_up_enable 1 selects the already-accelerated look and any other value the active
        // look.
        if (driverInfo == null) return;

        if (driverInfo.getSpeed_up_button_enable() != null) {
            if (driverInfo.getSpeed_up_enable() == 1) {
                btn_accelerate.setBackgroundResource(R.drawable.shape_4dced5dc_radius_30);
                btn_accelerate.setTextColor(ContextCompat.getColor(this, R.color.color_4D535A));
                btn_accelerate.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_btn_accelerated));
            } else {
                //可以加速
                btn_accelerate.setBackgroundResource(R.drawable.public_button_morandi_grey_normal_bg);
                btn_accelerate.setTextColor(ContextCompat.getColor(this, R.color.white));
                btn_accelerate.setText(ResourceUtil.getInstance().getStringById(R.string.carpool_verify_result_btn_accelerate_able));
            }
            btn_accelerate.setVisibility(View.VISIBLE);
        } else {
            btn_accelerate.setVisibility(View.GONE);
        }
    }

    /**
     * The guide is shown only on a first verification with both a configured URL and a CMS text;
     * the must-read view event fires on each driver-info emission that shows it.
     */
    public final void updateBankVerifyGuide(boolean isFirstVerify) {
        if (isFirstVerify) {
            bankVerifyGuideUrl = DynamicConfigManager.getInstance().getUrlConfig().getDriverVerify_BankCardVerifyGuideUrl();
            String bankVerifyGuideText = CmsConfigCache.INSTANCE.getConfigText().getDriverVerify_BankCardVerifyGuideText();
            if (StringUtils.isEmpty(bankVerifyGuideUrl) || StringUtils.isEmpty(bankVerifyGuideText)) {
                ll_bank_verify_guide.setVisibility(View.GONE);
            } else {
                tv_bank_verify_guide.setText(bankVerifyGuideText);
                ll_bank_verify_guide.setVisibility(View.VISIBLE);
                reportMustReadView();
            }
        } else {
            ll_bank_verify_guide.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a status code to a badge look: 0 and 2 are filled pills padded 16dp by 10dp, 1 has no
     * background and a trailing arrow icon, and 3 has no background or icon. Status 1 and 3 use
     * zero right padding. Any other value leaves the view untouched.
     */
    public final void applyVerifyStatusStyle(TextView textView, int status) {
        if (textView == null)
            return;
        switch (status) {
            case 0://审核初始化
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_incomplete);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                textView.setPadding((int) ScreenUtil.dpToPxDefault(16), (int) ScreenUtil.dpToPxDefault(10), (int) ScreenUtil.dpToPxDefault(16), (int) ScreenUtil.dpToPxDefault(10));
                break;
            case 2://审核失败
                textView.setTextColor(ContextCompat.getColor(this, R.color.white));
                textView.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_fail);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                textView.setPadding((int) ScreenUtil.dpToPxDefault(16), (int) ScreenUtil.dpToPxDefault(10), (int) ScreenUtil.dpToPxDefault(16), (int) ScreenUtil.dpToPxDefault(10));
                break;
            case 1://待审核
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                textView.setBackground(null);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null,
                        ResourcesCompat.getDrawable(getResources(), R.drawable.icon_homepage_starting_next_black, null),
                        null);
                textView.setPadding((int) ScreenUtil.dpToPxDefault(10), (int) ScreenUtil.dpToPxDefault(10), (int) ScreenUtil.dpToPxDefault(0), (int) ScreenUtil.dpToPxDefault(10));
                break;
            case 3://审核成功
                textView.setTextColor(ContextCompat.getColor(this, R.color.color_1C1F21));
                textView.setBackground(null);
                textView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                textView.setPadding((int) ScreenUtil.dpToPxDefault(10), (int) ScreenUtil.dpToPxDefault(10), (int) ScreenUtil.dpToPxDefault(0), (int) ScreenUtil.dpToPxDefault(10));
                break;
        }
    }


    /**
     * The safety-study entry appears only when the common config enables the safety test, the
     * driver is not in the rejected state (allVerified 2) and has not passed the test; a missing
     * config hides it.
     */
    public final void updateSecurityStudy(DriverInfoEntity driverInfo) {
        if (driverInfo == null) return;
        CommonConfigsEntity commonConfigs = DynamicConfigManager.getInstance().getCommonConfig();

        if (null != commonConfigs
                && commonConfigs.getIs_safety_test_open() == 1) {
            if (driverInfo.getAllVerified() != 2 && driverInfo.getPass_safety_test() == 0) {
                rlSecurityStudy.setVisibility(View.VISIBLE);
            } else {
                rlSecurityStudy.setVisibility(View.GONE);
            }
        } else {
            rlSecurityStudy.setVisibility(View.GONE);
        }
    }

    /**
     * The empty state hides the accelerate button, so leaving it recomputes the button from the
     * view model's current driver info rather than simply showing it again.
     */
    public final void updateEmptyState(boolean needsVerify){
        if(needsVerify){
            cl_empty.setVisibility(View.VISIBLE);
            btn_accelerate.setVisibility(View.GONE);
        } else{
            cl_empty.setVisibility(View.GONE);
            updateAccelerateButton(viewModel.getDriverInfo());
        }
    }

    /**
     * Right-hand title action: the CMS quick-certify entry text while pending (allVerified 1) and
     * that text is non-empty, a fixed label when allVerified is 2, otherwise hidden. The
     * right-text click handler in initView dispatches on the same conditions.
     */
    public final void updateTopRightButton(DriverInfoEntity driverInfo){
        if(driverInfo == null){
            return;
        }
        CmsConfigCache cmsCache = CmsConfigCache.INSTANCE;
        if (!StringUtils.isEmpty(cmsCache.getConfigText().getquick_certify_entry())
                && driverInfo.getAllVerified() == 1){
            commonTopTitle.setRightTextVisible(View.VISIBLE);
            commonTopTitle.setRightText(cmsCache.getConfigText().getquick_certify_entry());
        }else if(driverInfo.getAllVerified() == 2){
            commonTopTitle.setRightText("联系客服");
            commonTopTitle.setRightTextVisible(View.VISIBLE);
        }else{
            commonTopTitle.setRightTextVisible(View.GONE);
        }
    }
}
