/*
 * Renders a driver's order-taking qualification page, reached through a router path or the start
 * methods, and refreshes it from the server on every resume. onResume samples location permission
 * and GPS state, then requestQualification fetches the qualification entity and its callback
 * copies values into fields, counts lock reasons with countLockReasons and sets the title, the
 * reason banner and each qualification card. The callback also writes appealUrl and, through
 * updateRightButton, showAppeal; the title bar's right text listener reads both. The click handler
 * reads the screening fields the callback stored, so it depends on a successful response having
 * arrived. ButterKnife binding in onCreate must come before any view access, including
 * initTitleListeners.
 */
package com.belralor.booking.me.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.TypefaceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverForcePermissions;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.entity.CommonConfigsEntity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.DriverBidQualificationEntity;
import com.belralor.booking.me.entity.QualificationInfoEntity;
import app.util2.ScreenUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.PermissionHelper;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.widget.BaselineShiftSpan;
import com.belralor.booking.widget.CommonTopTitleBar;
import com.belralor.booking.widget.PublicPageGradientColorBackground;
import storage2.UserPrefs;

import java.util.HashMap;
import java.util.Map;

/**
 * Registers this activity under a router path so it can be opened by path as well as through the
 * static start methods, which is why onCreate falls back to a form type of 2 when the extra is
 * absent.
 */
@Route(path = "/profile/home/driver_info")
public class DriverOrderInfoActivity extends BaseActivity {
    /**
     * Title bar whose title text, right text and background alpha are all driven by this activity:
     * the response sets the text, updateRightButton sets the right text and the scroll listener
     * sets the alpha.
     */
    @BindView(R.id.commonTopTitle)
    CommonTopTitleBar commonTopTitle;
    @BindView(R.id.nestedScrollView)
    NestedScrollView nestedScrollView;
    @BindView(R.id.layout_empty)
    LinearLayout layout_empty;
    @BindView(R.id.tv_error_message)
    TextView tv_error_message;
    /**
     * Container for all qualification cards; showError hides it and shows layout_empty in its
     * place.
     */
    @BindView(R.id.ll_allOfKindQualification)
    LinearLayout ll_allOfKindQualification;
    @BindView(R.id.iv_title_bg)
    PublicPageGradientColorBackground iv_title_bg;
    @BindView(R.id.root_view)
    ConstraintLayout root_view;
    /**
     * Reason banner under the title; the response callback decides its visibility, text and red or
     * orange color.
     */
    @BindView(R.id.ll_not_order_reason)
    LinearLayout ll_not_order_reason;
    @BindView(R.id.tv_not_order_reason)
    TextView tv_not_order_reason;
    @BindView(R.id.iv_not_order_reason)
    View iv_not_order_reason;
    @BindView(R.id.rl_driver_authentication)
    ViewGroup rl_driver_authentication;
    @BindView(R.id.tv_driver_authentication_desc)
    TextView tv_driver_authentication_desc;
    @BindView(R.id.tv_driver_authentication_sub)
    TextView tv_driver_authentication_sub;
    @BindView(R.id.tv_driver_authentication_button)
    TextView tv_driver_authentication_button;
    @BindView(R.id.cl_behavior_number)
    ConstraintLayout cl_behavior_number;
    @BindView(R.id.tv_behaviorScore)
    TextView tv_behaviorScore;
    @BindView(R.id.tv_behavior_number_sub)
    TextView tv_behavior_number_sub;
    @BindView(R.id.cl_car_num)
    ConstraintLayout cl_car_num;
    @BindView(R.id.tv_driver_car_number)
    TextView tv_driver_car_number;
    @BindView(R.id.tv_carNum_manage)
    TextView tv_carNum_manage;
    @BindView(R.id.cl_security_pass)
    ConstraintLayout cl_security_pass;
    @BindView(R.id.tv_security_pass_score)
    TextView tv_security_pass_score;
    @BindView(R.id.tv_securityPassScoreText)
    TextView tv_securityPassScoreText;
    @BindView(R.id.tv_security_assessment_sub)
    TextView tv_security_assessment_sub;
    @BindView(R.id.rl_security_check)
    RelativeLayout rl_security_check;
    @BindView(R.id.tv_security_check_desc)
    TextView tv_security_check_desc;
    @BindView(R.id.tv_security_check_sub)
    TextView tv_security_check_sub;
    /**
     * One-time tip about adding a car, shown at most once per user through a stored preference
     * flag and also hidden by the car and tip clicks.
     */
    @BindView(R.id.rl_add_Car)
    RelativeLayout rl_add_Car;
    /**
     * Shown instead of the permission row only when fine location permission is granted but
     * location service is off.
     */
    @BindView(R.id.rl_location_service_open)
    RelativeLayout rl_location_service_open;
    @BindView(R.id.rl_fine_location_permission_open)
    RelativeLayout rl_fine_location_permission_open;
    @BindView(R.id.tv_location_jurisdiction_desc)
    TextView tv_location_jurisdiction_desc;
    @BindView(R.id.tv_location_jurisdiction_button)
    TextView tv_location_jurisdiction_button;
    @BindView(R.id.tv_location_jurisdiction_sub)
    TextView tv_location_jurisdiction_sub;
    @BindView(R.id.tv_location_service_button)
    TextView tv_location_service_button;

    @BindView(R.id.tv_order_rule)
    TextView tv_order_rule;
    /**
     * Appeal page address copied from each successful response; it must be assigned before
     * updateRightButton runs, because that method only offers the appeal action when this is
     * non-empty.
     */
    public String appealUrl;
    /**
     * Set only by updateRightButton; true means the right title text reads as an appeal action and
     * opens appealUrl, false means it opens the help center.
     */
    public boolean showAppeal = false;

    /**
     * Verification state copied from qualification_info; the branches treat 1 as under review and
     * 3 as passed, any other value falls into the failure rendering, and 0 also hides the car
     * plate section. It keeps its previous value, 0 on first load, when a response has no
     * qualification_info.
     */
    public int driverStatus;
    public int safetyState;//1 已通过安全考核
    public int passSecurityCheck;//0 不合格
    public int driverLicStatus;//1 即将过期，2 已过期
    /**
     * A value of 1 marks the identity screening as failed; it takes precedence over
     * carSecurityCheck both in the screening card and in the appeal page opened on click.
     */
    public int idCardSecurityCheck;
    /**
     * A value of 1 marks the vehicle screening as failed; it is only consulted when
     * idCardSecurityCheck is not 1.
     */
    public int carSecurityCheck;
    /**
     * Server text shown as the authentication card's subtitle when driverStatus is neither 1 nor
     * 3.
     */
    public String verifyFailedComment;
    /**
     * Server text shown in the safety test card; when it is empty and the test is passed, the
     * score label is made invisible.
     */
    public String safetyTestComment;
    /**
     * Expiry date already reformatted to dashed form, used in the "license expiring" message; it
     * is only overwritten when the response carries a non-empty date.
     */
    public String driverLicOverdueDate;

    /**
     * Behavior score; for verified drivers 12 or more renders as normal, 0 to 11 renders in red.
     */
    public int actionScore;

    /**
     * Source type taken from the launch intent (default 2) and forwarded as the safeSource query
     * parameter of the safety education page.
     */
    public int formType = 2;

    /**
     * 1 when location permission was granted at the last resume, otherwise 0; sampled before each
     * request so the location rows match the current system state.
     */
    public int finePermissionState;
    /**
     * 1 when GPS was enabled at the last resume, otherwise 0; only consulted once
     * finePermissionState is 1.
     */
    public int locationServiceState;

    /**
     * Both config fields are read from UserManager in onCreate; commonConfigs decides whether the
     * safety test can turn a lock-free state into an orange reminder.
     */
    public CommonConfigsEntity initialConfigs;
    public CommonConfigsEntity commonConfigs;

    /**
     * Launches the page with form type 2, the same value the field and the intent fallback default
     * to; flag handling is delegated to IntentFlagHelper with the caller's context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, DriverOrderInfoActivity.class);
        intent.putExtra("form_type", 2);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }

    /**
     * Same launch path as start but with a caller-chosen form type, which ends up in the safety
     * education page address.
     */
    public static void startWithFormType(Context context, int formType) {
        Intent intent = new Intent(context, DriverOrderInfoActivity.class);
        intent.putExtra("form_type", formType);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
    }



    /**
     * Applies dark status bar styling against root_view itself and returns false.
     */
    @Override
    public boolean shouldApplyStatusBar() {
        ScreenUtil.setStatusBarBlack(this, root_view);
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set and bound before any field annotated with BindView is touched;
        // every later step in this method reads bound views.
        setContentView(R.layout.activity_driver_order);
        ButterKnife.bind(this);
        Typeface typeface = ResourceUtil.getInstance().getBarlowBoldTypeface();
        initialConfigs = UserManager.getCommonConfigs();
        // Routed launches may carry no extra, so 2 is used as the fallback to match the start
        // method.
        formType = getIntent().getIntExtra("form_type", 2);
        Window window = this.getWindow();
        // Lets content draw under a transparent status bar so the gradient header extends to the
        // top of the screen.
        window.getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
        // setSystemUiVisibility replaces the whole flag set, so after this call the decor view
        // carries light status bar icons and layout-fullscreen, without the stable flag set two
        // lines above.
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        // Because content is laid out under the status bar, the title bar is told the status bar
        // height so its own content sits below it.
        commonTopTitle.setStatusBarHeight(ScreenUtil.getStatusBarHeightRes(this));
        commonConfigs = UserManager.getCommonConfigs();
        // The plate view gets the bold display font once here; the response later only replaces
        // its text, background and colors.
        tv_driver_car_number.setTypeface(typeface);
        initTitleListeners();
        // Page view event, sent once per creation rather than on every resume.
        AdTrackUtil.onEvent(this, "T_qckd_acceptQualification_view");
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fresh helper is built on each resume so that returning from the system settings pages
        // opened by the location buttons re-reads the permission and GPS state.
        LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper(this);
        finePermissionState = locationPermissionHelper.hasLocationPermission() ? 1 : 0;
        locationServiceState = locationPermissionHelper.isGpsEnabled() ? 1 : 0;
        // Runs after the two states are sampled, because the response handler reads them to choose
        // which location row to show; each resume therefore re-renders the whole page.
        requestQualification();
    }

    /**
     * Swaps the qualification list for the empty layout with the given message and hides the rules
     * link and right title text; a later successful response re-shows the rules link and right
     * text.
     */
    public final void showError(String errorString) {
        ll_allOfKindQualification.setVisibility(View.GONE);
        layout_empty.setVisibility(View.VISIBLE);
        tv_error_message.setText(errorString);
        tv_order_rule.setVisibility(View.GONE);
        commonTopTitle.setTitleText("");
        commonTopTitle.setRightTextVisible(View.GONE);
    }

    /**
     * Single handler for all bound clickable views; most branches open a page and send two
     * tracking events, with the type numbers 1 for authentication, 2 for behavior score, 3 for
     * safety test, 4 for security screening and 5 for location permission.
     */
    @OnClick({R.id.cl_behavior_number, R.id.cl_car_num, R.id.cl_security_pass, R.id.rl_add_Car, R.id.rl_driver_authentication, R.id.rl_security_check, R.id.tv_location_jurisdiction_button, R.id.tv_location_service_button, R.id.tv_order_rule, R.id.tv_carNum_manage, R.id.tv_driver_authentication_button})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cl_behavior_number:
                WebviewActivity.startFromActivity(this, AppConfig.getH5Url("web-public-behavescore/"),
                        "", false, false, false);
                trackCertifyItem("行为分");
                trackAcceptQualification(2);
                break;
            case R.id.tv_carNum_manage:
            case R.id.cl_car_num:
                // Opening car management also dismisses the add-car tip on screen.
                CarManagerActivity.start(this);
                rl_add_Car.setVisibility(View.GONE);
                break;
            case R.id.cl_security_pass:
                // The address is the H5 base plus a path ending in roletype=, then 2 and the form
                // type are appended; with formType 2 the query becomes roletype=2&safeSource=2.
                WebviewActivity.startFromActivity(this, AppConfig.getH5Url("web-safetyeducation/?roletype=") + "2&safeSource=" + formType,
                        "", false, false, false);
                trackCertifyItem("安全考核");
                trackAcceptQualification(3);
                break;
            case R.id.tv_driver_authentication_button:
            case R.id.rl_driver_authentication:
                VerifyUtil.startVerifyIfAllowed(this, 0);
                trackCertifyItem("车主认证");
                trackAcceptQualification(1);
                break;
            case R.id.rl_security_check:
                // Chooses the appeal page from the stored screening results: identity failure
                // gives pageType 1, otherwise vehicle failure gives pageType 2, and with neither a
                // fixed page is opened. These fields come from the last response, so before one
                // arrives both are 0 and the fixed page opens.
                if (idCardSecurityCheck == 1) {
                    WebviewActivity.openUrl(this,
                            AppConfig.getH5Url("web-helpcenter/backdropAppeal?page=backdropAppeal&pageType=1"));
                } else if (carSecurityCheck == 1) {
                    WebviewActivity.openUrl(this,
                            AppConfig.getH5Url("web-helpcenter/backdropAppeal?page=backdropAppeal&pageType=2"));
                } else {
                    WebviewActivity.startFromActivity(this, AppConfig.getH5Url("web/baseh5/go/code/qqd1Z"),
                            "", false, false, false);
                }
                trackCertifyItem("安全筛查");
                trackAcceptQualification(4);

                break;
            case R.id.rl_add_Car:
                // Hides the tip and stores false for the current user so the response handler will
                // not show it again.
                rl_add_Car.setVisibility(View.GONE);
                UserPrefs.getInstance().cacheBooleanForUser("sp_driver_info_add_car", false);
                break;
            case R.id.tv_location_jurisdiction_button:
                trackCertifyItem("定位权限");
                trackAcceptQualification(5);
                // Tracking is sent before leaving for the system settings screen.
                gotoSettings();
                break;
            case R.id.tv_location_service_button:
                // The location service button opens the system location settings without any
                // tracking event.
                PermissionHelper.openLocationSettings(this);
                break;
            case R.id.tv_order_rule:
                WebviewActivity.startFromActivity(this, AppConfig.getH5Url("/web/baseh5/go/code/qBkWh?pid=dida_5000_11111_22222"),
                        "", false, false, false);
                AdTrackUtil.onEvent(this, "ckd_base_app_driver_click_reply_rules");
                break;
        }
    }

    public final void initTitleListeners() {

        // Back in the title bar simply finishes this activity.
        commonTopTitle.setOnBackImageViewClickListener(new CommonTopTitleBar.OnBackClickListener() {
            @Override
            public void onBackClick() {
                DriverOrderInfoActivity.this.finish();
            }
        });
        commonTopTitle.setOnRightTextViewClickListener(new CommonTopTitleBar.OnRightTextClickListener() {
            @Override
            public void onRightTextClick() {
                // showAppeal was set from the last response; appealUrl is checked again at click
                // time so an empty address opens nothing.
                if (showAppeal) {
                    AdTrackUtil.onEvent(DriverOrderInfoActivity.this, "ckd_basic_app_d_click_account_appeal");
                    if (!StringUtils.isEmpty(appealUrl)) {
                        WebviewActivity.openWebview(DriverOrderInfoActivity.this, appealUrl, "", false, false, false);
                    }
                } else {
                    // Builds the help center path with the user's cid; for a cid of abc the path
                    // is web-helpcenter/?from=helpcenter&type=2&cid=abc&qiYvPageName=12, which
                    // getH5Url turns into a full address.
                    StringBuffer sb = new StringBuffer();
                    sb.append("web-helpcenter/?from=helpcenter&type=2");
                    sb.append("&cid=").append(UserManager.getCid());
                    sb.append("&qiYvPageName=12");
                    WebviewActivity.openWebview(DriverOrderInfoActivity.this, AppConfig.getH5Url(sb.toString()),
                            "", false, false, false);
                }
            }
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(
                    NestedScrollView nestedScrollView, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Fades the title background in over the first 25dp of scrolling: on a screen
                // where 25dp is 50px, scrollY 25 gives alpha 0.5 and scrollY 80 gives 1.6, which
                // Math.min caps at 1.
                float alpha = (float) scrollY / ScreenUtil.dpToPxInt(DriverOrderInfoActivity.this, 25);
                float show = Math.min(1, alpha);
                commonTopTitle.setBgTitleViewAlpha(show);
            }
        });

    }

    // 统计当前不可接单的原因数量
    public final int countLockReasons(DriverBidQualificationEntity entity) {
        // A null entity leaves qualification_info null, so only the location check can add a
        // reason and the result is 0 or 1.
        QualificationInfoEntity qualification_info = null;
        if (entity != null) {
            qualification_info = entity.getQualification_info();
        }
        DriverForcePermissions driver_force_permissions = null;
        int reasonCount = 0;
        // An account status of 3 counts as one reason on its own, independent of the qualification
        // checks.
        if (entity != null && entity.getDriver_account_status() == 3) {
            reasonCount = 1;
        }
        if (qualification_info != null) {
            // A verified driver adds exactly one reason if any of these holds: remaining
            // internship days above 0, license status 2, or any of the three force-upload flags
            // equal to 1; several of them together still count once.
            if (qualification_info.getDriver_verified() == 3) {
                driver_force_permissions = entity.getDriver_force_permissions();
                if (entity.getDriver_bid_ride_remain_days() > 0
                        || entity.getDriver_lic_status() == 2
                        || (driver_force_permissions != null &&
                        (driver_force_permissions.getForce_upload_idcard_photo() == 1 ||
                                driver_force_permissions.getForce_upload_license_back() == 1
                                || driver_force_permissions.getForce_upload_car_photo() == 1))) {
                    reasonCount += 1;
                }

            } else {
                // Any verification state other than 3 counts as one reason.
                reasonCount++;
            }
            // A security check value of 0 adds one more reason.
            if (qualification_info.getPass_security_check() == 0) {
                reasonCount++;
            }
        }
        // Missing fine location permission adds a reason; this check uses isFineLocationGranted,
        // while onResume uses hasLocationPermission for the rows.
        if (!new LocationPermissionHelper(this).isFineLocationGranted()) {
            reasonCount++;
        }
        // At most 4: for example account status 3, driver_verified 1, pass_security_check 0 and no
        // fine location permission give 1+1+1+1 = 4. The caller only distinguishes 0, 1 and more
        // than 1.
        return reasonCount;
    }

    public final void requestQualification() {
        // The request carries only the current user's cid; the response type is
        // DriverBidQualificationEntity and exactly one of the three callbacks below renders the
        // result.
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        ChannelHelper.getInstance().getAsync("carpool/sustain/qualification/bid", map, new NetClient.ResultCallback<DriverBidQualificationEntity>() {

            @Override
            public void onResponse(DriverBidQualificationEntity driverBidQualificationEntity) {
                // The response can arrive after the user has left the page, so view updates are
                // skipped once the activity is destroyed.
                if (isDestroyed()) {
                    return;
                }
                if (driverBidQualificationEntity != null) {
                    // The fields are only refreshed when qualification_info is present; otherwise
                    // they keep their previous values.
                    if (driverBidQualificationEntity.getQualification_info() != null) {
                        safetyState = driverBidQualificationEntity.getQualification_info().getPass_safety_test();
                        driverStatus = driverBidQualificationEntity.getQualification_info().getDriver_verified();
                        passSecurityCheck = driverBidQualificationEntity.getQualification_info().getPass_security_check();
                        idCardSecurityCheck = driverBidQualificationEntity.getQualification_info().getIdCard_check_security();
                        carSecurityCheck = driverBidQualificationEntity.getQualification_info().getCar_check_security();
                        verifyFailedComment = driverBidQualificationEntity.getQualification_info().getVerify_failed_comment();
                        safetyTestComment = driverBidQualificationEntity.getQualification_info().getSafety_test_comment();
                    }
                    actionScore = driverBidQualificationEntity.getAction_score();
                    driverLicStatus = driverBidQualificationEntity.getDriver_lic_status();
                    // An empty overdue date leaves the previously formatted date in place.
                    if (!StringUtils.isEmpty(driverBidQualificationEntity.getDriver_lic_overdue_date())) {
                        driverLicOverdueDate = DateTimeUtils.formatDashedDateFromTimestamp(driverBidQualificationEntity.getDriver_lic_overdue_date());
                    }
                    // A successful response restores the rules link and right text that showError
                    // hides.
                    tv_order_rule.setVisibility(View.VISIBLE);
                    commonTopTitle.setRightTextVisible(View.VISIBLE);
                    // The lock count must be taken before the banner branches below, and appealUrl
                    // must be stored on the next line before any updateRightButton call reads it.
                    int lockReasonCount = countLockReasons(driverBidQualificationEntity);
                    appealUrl = driverBidQualificationEntity.getAppeal_url();
                    // Defaults for the single-reason case: title "cannot take orders now", comment
                    // "one qualification is not met", orange; the branches below overwrite them.
                    String title = "当前不可接单";
                    String comment = "有一项资质不合格";
                    int bgResId = R.color.color_FF7700;
                    // Exactly one reason: the banner is shown with header style 6. A non-empty
                    // server comment wins and is shown in red; otherwise the comment and color
                    // come from driverStatus.
                    if (lockReasonCount == 1) {
                        ll_not_order_reason.setVisibility(View.VISIBLE);
                        iv_title_bg.setBackgroundStyle(6);
                        if (StringUtils.isEmpty(driverBidQualificationEntity.getDriver_status_comment())) {
                            // The default label is written between the cases but Java matches by
                            // value, so 1 and 3 still reach their own cases; 1 shows the
                            // review-in-progress text in orange and any other status keeps the
                            // default comment in red.
                            switch (driverStatus) {
                                case 1:
                                    comment = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_processing);
                                    bgResId = R.color.color_FF7700;
                                    break;
                                default:
                                    bgResId = R.color.color_FA3131;
                                    break;
                                case 3:
                                    DriverForcePermissions driver_force_permissions = driverBidQualificationEntity.getDriver_force_permissions();
                                    // For a verified driver the single reason is either a document
                                    // update (expired license or a force-upload flag, orange) or
                                    // an account restriction; the learning text is only used when
                                    // the account status is 3 and answering questions is
                                    // available, otherwise the default comment stays, in red.
                                    if (driverBidQualificationEntity.getDriver_lic_status() == 2 || (driver_force_permissions != null &&
                                            (driver_force_permissions.getForce_upload_idcard_photo() == 1 ||
                                                    driver_force_permissions.getForce_upload_license_back() == 1 ||
                                                    driver_force_permissions.getForce_upload_car_photo() == 1))) {
                                        comment = "车主证件信息待更新，更新通过后即可接单";
                                        bgResId = R.color.color_FF7700;
                                    } else {
                                        if (driverBidQualificationEntity.getDriver_account_status() == 3
                                                && driverBidQualificationEntity.isAnswerQuestionAvailable()) {
                                            comment = "因违反平台规则暂时无法接单，可点击下方「行为分」页面进行学习解封";
                                        }
                                        bgResId = R.color.color_FA3131;
                                    }
                                    break;
                            }

                        } else {

                            comment = driverBidQualificationEntity.getDriver_status_comment();
                            bgResId = R.color.color_FA3131;
                        }
                        // The internship title replaces the default whatever comment was chosen
                        // above.
                        if (driverBidQualificationEntity.getDriver_bid_ride_remain_days() > 0) {
                            title = "实习期无法接单";
                        }
                        // Passing true lets the right title text become the appeal action when an
                        // appeal address exists.
                        updateRightButton(true);
                    } else if (lockReasonCount > 1) {
                        ll_not_order_reason.setVisibility(View.VISIBLE);
                        iv_title_bg.setBackgroundStyle(6);
                        updateRightButton(true);
                        comment = "有多项资质不合格";
                        bgResId = R.color.color_FA3131;
                    } else {
                        iv_title_bg.setBackgroundStyle(2);
                        comment = "";
                        bgResId = R.color.color_FA3131;
                        ll_not_order_reason.setVisibility(View.GONE);
                        if (!StringUtils.isEmpty(driverBidQualificationEntity.getDriver_status_comment())) {
                            ll_not_order_reason.setVisibility(View.VISIBLE);
                            comment = driverBidQualificationEntity.getDriver_status_comment();
                        }
                        // The safety test reminder needs qualification_info, loaded configs and
                        // the test switch equal to 1; for example with the switch 1 and
                        // pass_safety_test 0 the comment becomes the safety test text, the banner
                        // is shown and the color is orange even if a server comment was set.
                        if (driverBidQualificationEntity.getQualification_info() != null && commonConfigs != null
                                && commonConfigs.getIs_safety_test_open() == 1) {
                            if (driverBidQualificationEntity.getQualification_info().getPass_safety_test() == 0) {
                                comment = ResourceUtil.getInstance().getStringById(R.string.carpool_driver_verify_pass_safety_test);
                                ll_not_order_reason.setVisibility(View.VISIBLE);
                                bgResId = R.color.color_FF7700;
                            }
                        }
                        // With no lock reasons the right text always offers customer service,
                        // never an appeal.
                        updateRightButton(false);
                        title = "当前可接单";
                    }
                    commonTopTitle.setTitleText(title);
                    // The comment goes through Html.fromHtml so server comments can carry simple
                    // markup; an empty comment yields an empty banner text.
                    tv_not_order_reason.setText(Html.fromHtml(comment));
                    // Only two banner colors exist: any choice other than orange renders in red
                    // for both the marker view and the text.
                    if (bgResId != R.color.color_FF7700) {
                        iv_not_order_reason.setBackgroundResource(R.color.color_FA3131);
                        tv_not_order_reason.setTextColor(getResources().getColor(R.color.color_FA3131));
                    } else {
                        iv_not_order_reason.setBackgroundResource(R.color.color_FF7700);
                        tv_not_order_reason.setTextColor(ContextCompat.getColor(context, R.color.color_FF7700));
                    }


                    // Before verification the score is shown in grey with the note that it takes
                    // effect once verified.
                    if (driverStatus != 3) {
                        tv_behavior_number_sub.setText("认证通过后生效");
                        tv_behavior_number_sub.setTextColor(getResources().getColor(R.color.color_6C757E));
                        tv_behaviorScore.setText("" + actionScore);
                        tv_behaviorScore.setTextColor(getResources().getColor(R.color.color_6C757E));
                        tv_behaviorScore.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    } else {
                        tv_behaviorScore.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                        tv_behaviorScore.setText("" + actionScore);
                        // For a verified driver 12 or more shows "normal" in green with dark
                        // digits; 0 to 11 shows red, and with a recovery date like a score of 8
                        // the note reads that date in yyyy.MM.dd form followed by "recover".
                        // Scores below 0 match neither branch, so the note and colors stay as
                        // previously set.
                        if (actionScore >= 12) {
                            tv_behavior_number_sub.setText("正常");
                            tv_behavior_number_sub.setTextColor(getResources().getColor(R.color.color_45A96C));
                            tv_behaviorScore.setTextColor(getResources().getColor(R.color.color_1C1F21));

                        } else if (actionScore >= 0 && actionScore < 12) {
                            if (!TextUtils.isEmpty(driverBidQualificationEntity.getAction_score_recover_date())) {
                                String restoreDate = DateTimeUtils.reformatDateString(driverBidQualificationEntity.getAction_score_recover_date(),
                                        "yyyy.MM.dd");
                                tv_behavior_number_sub.setText(restoreDate + "恢复");
                            }
                            tv_behavior_number_sub.setTextColor(getResources().getColor(R.color.color_FA3131));
                            tv_behaviorScore.setTextColor(getResources().getColor(R.color.color_FA3131));
                        }
                    }

                    // Authentication card: any status other than 1 and 3 shows the failure comment
                    // with an upload button, 1 shows the review text with a view button, and 3
                    // goes through the ordered checks below.
                    switch (driverStatus) {
                        default:
                            tv_driver_authentication_desc.setVisibility(View.GONE);
                            tv_driver_authentication_sub.setText(verifyFailedComment);
                            tv_driver_authentication_sub.setTextColor(ContextCompat.getColor(context, R.color.color_FA3131));
                            tv_driver_authentication_button.setText("去上传");
                            tv_driver_authentication_button.setTextColor(ContextCompat.getColor(context, R.color.white));
                            tv_driver_authentication_button.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_fail);
                            tv_driver_authentication_button.setVisibility(View.VISIBLE);
                            break;
                        case 1:
                            tv_driver_authentication_desc.setVisibility(View.GONE);
                            tv_driver_authentication_sub.setText("审核中，请及时关注平台的审核结果。");
                            tv_driver_authentication_sub.setTextColor(ContextCompat.getColor(context, R.color.color_DF9900));
                            tv_driver_authentication_button.setText("去查看");
                            tv_driver_authentication_button.setTextColor(ContextCompat.getColor(context, R.color.white));
                            tv_driver_authentication_button.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_incomplete);
                            tv_driver_authentication_button.setVisibility(View.VISIBLE);
                            break;
                        case 3:
                            // The checks run in a fixed order: internship, forced uploads, expired
                            // license, expiring license, then fully passed, so a driver in
                            // internship who also has a force-upload flag only sees the internship
                            // text.
                            DriverForcePermissions driver_force_permissions = driverBidQualificationEntity.getDriver_force_permissions();
                            tv_driver_authentication_desc.setVisibility(View.VISIBLE);
                            if (driverBidQualificationEntity.getDriver_bid_ride_remain_days() > 0) {
                                tv_driver_authentication_desc.setBackgroundResource(R.drawable.bg_shape_6ec895_radius_4);
                                tv_driver_authentication_desc.setTextColor(getResources().getColor(R.color.color_45A96C));
                                tv_driver_authentication_desc.setText("已通过");
                                tv_driver_authentication_sub.setTextColor(ContextCompat.getColor(context, R.color.color_FA3131));
                                // During internship the card shows "passed" with the server's ban
                                // comment in red and no button.
                                tv_driver_authentication_sub.setText(driverBidQualificationEntity.getDriver_ban_bid_ride_comment());
                                tv_driver_authentication_button.setVisibility(View.GONE);
                            } else if (driver_force_permissions != null &&
                                    (driver_force_permissions.getForce_upload_idcard_photo() == 1 ||
                                            driver_force_permissions.getForce_upload_license_back() == 1 ||
                                            driver_force_permissions.getForce_upload_car_photo() == 1)) {
                                tv_driver_authentication_desc.setVisibility(View.GONE);
                                tv_driver_authentication_sub.setTextColor(ContextCompat.getColor(context, R.color.color_DF9900));
                                tv_driver_authentication_sub.setText("证件信息待更新，更新通过后即可正常使用车主侧功能");
                                tv_driver_authentication_button.setText("去查看");
                                tv_driver_authentication_button.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tv_driver_authentication_button.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_incomplete);
                                tv_driver_authentication_button.setVisibility(View.VISIBLE);
                            } else if (driverBidQualificationEntity.getDriver_lic_status() == 2) {
                                tv_driver_authentication_desc.setVisibility(View.GONE);
                                tv_driver_authentication_sub.setTextColor(ContextCompat.getColor(context, R.color.color_DF9900));
                                tv_driver_authentication_sub.setText("车主认证证件信息已过期，更新通过后即可正常使用车主侧功能");
                                tv_driver_authentication_button.setText("去查看");
                                tv_driver_authentication_button.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tv_driver_authentication_button.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_incomplete);
                                tv_driver_authentication_button.setVisibility(View.VISIBLE);
                            } else if (driverBidQualificationEntity.getDriver_lic_status() == 1) {
                                tv_driver_authentication_desc.setBackgroundResource(R.drawable.bg_shape_6ec895_radius_4);
                                tv_driver_authentication_desc.setTextColor(getResources().getColor(R.color.color_45A96C));
                                tv_driver_authentication_desc.setText("已通过");
                                tv_driver_authentication_sub.setTextColor(ContextCompat.getColor(context, R.color.color_FA3131));
                                // The message embeds driverLicOverdueDate, which is only set when
                                // a response supplied a non-empty date.
                                tv_driver_authentication_sub.setText("驾驶证" + driverLicOverdueDate + "即将过期。");
                                tv_driver_authentication_button.setText("去上传");
                                tv_driver_authentication_button.setTextColor(ContextCompat.getColor(context, R.color.white));
                                tv_driver_authentication_button.setBackgroundResource(R.drawable.bg_btn_driver_verify_main_fail);
                                tv_driver_authentication_button.setVisibility(View.VISIBLE);
                            } else {
                                tv_driver_authentication_desc.setBackgroundResource(R.drawable.bg_shape_6ec895_radius_4);
                                tv_driver_authentication_desc.setTextColor(getResources().getColor(R.color.color_45A96C));
                                tv_driver_authentication_desc.setText("已通过");
                                tv_driver_authentication_sub.setTextColor(Color.parseColor("#868DA3"));
                                tv_driver_authentication_sub.setText("实名认证、驾驶证、车辆信息均通过审核。");
                                tv_driver_authentication_button.setVisibility(View.GONE);
                            }
                            break;
                    }
                    // The car plate section and add-car tip are skipped entirely when driverStatus
                    // is 0.
                    if (driverStatus != 0) {
                        if (!StringUtils.isEmpty(driverBidQualificationEntity.getCar_plate())) {
                            tv_driver_car_number.setText(driverBidQualificationEntity.getCar_plate());
                            tv_driver_car_number.setVisibility(View.VISIBLE);
                            // A newEnergy value of 2 selects the new-energy plate drawable with
                            // dark text; any other value uses the regular plate drawable with
                            // white text.
                            if (driverBidQualificationEntity.getNewEnergy() == 2) {
                                tv_driver_car_number.setBackgroundResource(R.drawable.personal_new_car);
                                tv_driver_car_number.setTextColor(Color.parseColor("#1C1F21"));
                            } else {
                                tv_driver_car_number.setBackgroundResource(R.drawable.personal_old_car);
                                tv_driver_car_number.setTextColor(Color.WHITE);
                            }
                            // The first character is drawn at 23dp, bold and shifted 3dp by the
                            // baseline span, and the rest at 28dp; for a plate X12345, X gets the
                            // smaller bold style and 12345 the larger size. A one-character plate
                            // makes the second span cover an empty range.
                            SpannableString spannableString = new SpannableString(driverBidQualificationEntity.getCar_plate());
                            spannableString.setSpan(new AbsoluteSizeSpan(23, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableString.setSpan(new TypefaceSpan("default-bold"), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                            spannableString.setSpan(new BaselineShiftSpan(-(int) ScreenUtil.dpToPxDefault(3.0F)), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            spannableString.setSpan(new AbsoluteSizeSpan(28, true), 1, driverBidQualificationEntity.getCar_plate().length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                            tv_driver_car_number.setText(spannableString);
                            // Padding is set after the text so the plate drawable frames the
                            // mixed-size text: 20dp left and right, 9dp top and 16dp bottom.
                            tv_driver_car_number.setPadding(ScreenUtil.dpToPxInt(context, 20), ScreenUtil.dpToPxInt(context, 9),
                                    ScreenUtil.dpToPxInt(context, 20), ScreenUtil.dpToPxInt(context, 16));

                        } else {
                            // INVISIBLE rather than GONE keeps the plate's space in the card
                            // layout when there is no plate.
                            tv_driver_car_number.setVisibility(View.INVISIBLE);
                        }
                        // The preference defaults to true, so the tip shows on the first
                        // qualifying load and the flag is cleared at once; from the next response
                        // on it stays hidden.
                        if (UserPrefs.getInstance().getBooleanForUser("sp_driver_info_add_car", true)) {
                            rl_add_Car.setVisibility(View.VISIBLE);
                            UserPrefs.getInstance().cacheBooleanForUser("sp_driver_info_add_car", false);
                        } else {
                            rl_add_Car.setVisibility(View.GONE);
                        }
                    }

                    // The comment is written before the branch so it is shown in both states; only
                    // its color, font and the score label differ.
                    tv_security_pass_score.setText(safetyTestComment);
                    if (safetyState == 1) {
                        tv_security_assessment_sub.setText("已通过");
                        tv_security_assessment_sub.setTextColor(getResources().getColor(R.color.color_45A96C));
                        tv_securityPassScoreText.setVisibility(TextUtils.isEmpty(safetyTestComment) ? View.INVISIBLE : View.VISIBLE);
                        tv_security_pass_score.setTextColor(getResources().getColor(R.color.color_1C1F21));
                        tv_security_pass_score.setTypeface(ResourceUtil.getInstance().getBarlowBoldTypeface());
                    } else {
                        tv_security_assessment_sub.setText("继续学习完成考试");
                        tv_security_assessment_sub.setTextColor(getResources().getColor(R.color.color_FA3131));
                        tv_securityPassScoreText.setVisibility(View.GONE);
                        tv_security_pass_score.setTextColor(getResources().getColor(R.color.color_FA3131));
                        tv_security_pass_score.setTypeface(Typeface.DEFAULT_BOLD);
                    }
                    // Identity screening failure is checked first, matching the order in the click
                    // handler, so the card and the appeal page agree when both checks failed.
                    if (idCardSecurityCheck == 1) {
                        tv_security_check_sub.setText("车主身份安全筛查未通过，点击去申诉>");
                        tv_security_check_sub.setTextColor(Color.parseColor("#D6372F"));
                        tv_security_check_desc.setBackgroundResource(R.drawable.bg_driver_info_desc);
                        tv_security_check_desc.setTextColor(Color.parseColor("#D6372F"));
                        tv_security_check_desc.setText("未通过");
                    } else if (carSecurityCheck == 1) {
                        tv_security_check_sub.setText("车辆安全筛查未通过，点击去申诉>");
                        tv_security_check_sub.setTextColor(Color.parseColor("#D6372F"));
                        tv_security_check_desc.setBackgroundResource(R.drawable.bg_driver_info_desc);
                        tv_security_check_desc.setTextColor(Color.parseColor("#D6372F"));
                        tv_security_check_desc.setText("未通过");
                    } else {
                        tv_security_check_sub.setText("定期校验，严防风险。");
                        tv_security_check_sub.setTextColor(Color.parseColor("#6C757E"));
                        tv_security_check_desc.setBackgroundResource(R.drawable.bg_shape_6ec895_radius_4);
                        tv_security_check_desc.setTextColor(getResources().getColor(R.color.color_45A96C));
                        tv_security_check_desc.setText("已通过");
                    }
                    // Location rows: without fine permission the permission row shows its button
                    // and a red prompt; with permission but GPS off only the service row shows;
                    // with both on the permission row shows its granted label and no button.
                    if (finePermissionState != 1) {
                        rl_fine_location_permission_open.setVisibility(View.VISIBLE);
                        rl_location_service_open.setVisibility(View.GONE);
                        tv_location_jurisdiction_desc.setVisibility(View.GONE);
                        tv_location_jurisdiction_button.setVisibility(View.VISIBLE);
                        tv_location_jurisdiction_sub.setText("开启后才可匹配顺路订单。");
                        tv_location_jurisdiction_sub.setTextColor(Color.parseColor("#D6372F"));
                    } else {
                        if (locationServiceState != 1) {
                            rl_fine_location_permission_open.setVisibility(View.GONE);
                            rl_location_service_open.setVisibility(View.VISIBLE);
                        } else {
                            rl_fine_location_permission_open.setVisibility(View.VISIBLE);
                            rl_location_service_open.setVisibility(View.GONE);
                            tv_location_jurisdiction_desc.setVisibility(View.VISIBLE);
                            tv_location_jurisdiction_button.setVisibility(View.GONE);
                            tv_location_jurisdiction_sub.setText("行程中可全面保障行车安全。");
                            tv_location_jurisdiction_sub.setTextColor(Color.parseColor("#6C757E"));
                        }
                    }
                } else {
                    // A null body is treated as a server error and replaces the page with the
                    // empty layout.
                    showError(ResourceUtil.getInstance().getStringById(R.string.net_server_error_message));
                }
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                // Server-side failures and network errors call the base handling first and then
                // show different messages in the empty layout.
                super.onFail(baseEntity);
                showError(ResourceUtil.getInstance().getStringById(R.string.net_server_error_message));
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                showError(ResourceUtil.getInstance().getStringById(R.string.net_error_message));
            }
        });
    }

    /**
     * The appeal label needs both a locked state and a non-empty appealUrl; for example true with
     * an empty address still yields "contact customer service" and showAppeal false.
     */
    public final void updateRightButton(boolean isShowState) {
        if (isShowState && !StringUtils.isEmpty(appealUrl)) {
            showAppeal = true;
            commonTopTitle.setRightText("申诉");
        } else {
            showAppeal = false;
            commonTopTitle.setRightText("联系客服");
        }
    }

    /**
     * Sends the click event for a qualification item with its display label under the key item.
     */
    public final void trackCertifyItem(String items) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("item", items);
        AdTrackUtil.onEvent(this, "ckd_base_app_driver_click_certifyQ_items", map);
    }

    /**
     * Sends the qualification click event with the numeric type chosen in onViewClicked under the
     * key type.
     */
    public final void trackAcceptQualification(int type) {
        Map<String, Object> eventPrammer = new HashMap<>();
        eventPrammer.put("type", type);
        AdTrackUtil.onEvent(this, "T_qckd_acceptQualification_click", eventPrammer);
    }


}
