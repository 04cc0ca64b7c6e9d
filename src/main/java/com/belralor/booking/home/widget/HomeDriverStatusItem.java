/*
 * Shows one driver-status card on the home screen. It picks the most urgent blocking or reminder
 * state from a NewDriverHomeEntity and routes taps on the card to the matching screen. setData
 * hands the entity to updateStatus, which clears statusCode and jumpUrl and resets the views
 * through applyVerifyLayout. computeStatusCode then returns the first matching code in a fixed
 * priority order; hasMultipleRestrictions runs first and leaves blockCount behind. The switch
 * fills the views and, for some codes, stores statusCode and jumpUrl, which the click listener
 * reads later to decide where a tap goes.
 */
package com.belralor.booking.home.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.res.ResourcesCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.item.DriverForcePermissions;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.driver.activity.DriverVehicleVINActivity;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.home.entity.ContentEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;

import app.cydeza.CydeZaHelper;
import app.analytics.events.ApiConfig;
import app.util.TextHelper;
import app.util2.DriverVerifyHelper;
import app.util2.ResourceUtil;
import app.analytics.order.DriverCertifyTracker;
import app.util2.DateUtils2;
import app.util2.AdReporter;
import com.belralor.booking.me.controller.UserManager;
import app.home.index.HomeNavigator;
import app.carpool.driver.ride.LocationPermissionHelper;

import java.util.HashMap;
import java.util.Map;

public final class HomeDriverStatusItem extends RelativeLayout {
    @BindView(R.id.viewLine)
    public View viewLine;
    @BindView(R.id.clVerifyStatusParent)
    public ViewGroup clVerifyStatusParent;
    @BindView(R.id.tvStatusTitle)
    public TextView tvStatusTitle;
    @BindView(R.id.tvStatusSubtitle)
    public TextView tvStatusSubtitle;
    @BindView(R.id.tvStatusCount)
    public TextView tvStatusCount;
    @BindView(R.id.tvStatusCarCount)
    public TextView tvStatusCarCount;
    @BindView(R.id.tvStatusGoVerifyFirst)
    public TextView tvStatusGoVerifyFirst;
    @BindView(R.id.tvCarServiceEntrance)
    public TextView tvCarServiceEntrance;
    @BindView(R.id.vShade)
    public View vShade;
    /**
     * Codes produced by computeStatusCode and consumed by the switch in updateStatus; only some of
     * them are also stored in statusCode for the click listener.
     */
    public static final int STATUS_NONE = 99;//正常状态或者隐藏
    public static final int STATUS_MULTIPLE_BLOCKS = 100;//多项不能接单
    public static final int STATUS_BANNED = 101;//已被封禁
    public static final int STATUS_VERIFY_REVIEWING = 102;//车主资质审核中
    public static final int STATUS_VERIFY_DENIED = 103;// 车主资质审核不通过
    public static final int STATUS_SAFETY_TEST = 104;// 车主安全考核
    public static final int STATUS_LOCATION_OFF = 105;// 定位关闭 不能接单
    public static final int STATUS_SAFETY_CHECK_FAILED = 107;//安全筛查不通过
    public static final int STATUS_SCORE_REDUCED = 108;//扣分将被封禁
    public static final int STATUS_LICENSE_EXPIRED = 109;//驾驶证过期
    public static final int STATUS_LICENSE_EXPIRING = 110;//驾驶证即将过期
    public static final int STATUS_PROBATION = 112;//车主试用期
    public static final int STATUS_LICENSE_CONTENT = 113;// driver_license_content 不为空
    public static final int STATUS_RESERVED_114 = 114;
    public static final int STATUS_UPLOAD_ID_PHOTO = 115;//上传带照片的身份证正页
    public static final int STATUS_UPLOAD_ID_INFO = 116;//上传身份证信息
    public static final int STATUS_UPLOAD_LICENSE_BACK = 117;//上传驾驶证副页
    public static final int STATUS_FILL_VIN = 118; // 必须填的vin
    public static final int STATUS_FILL_VIN_OPTIONAL = 119; // 可选的vin

    /**
     * Never returned by computeStatusCode; while statusCode holds it, a tap on the card falls to
     * the final branch of the listener and opens DriverOrderInfoActivity.
     */
    public static final int STATUS_UNSET = -1001;//默认值
    /**
     * Read once in the constructor, so the safety-test check in computeStatusCode uses this
     * snapshot for the life of the view.
     */
    public CommonConfigsEntity configs;
    public Context ctx;
    /**
     * Set by updateStatus only for the cases that need a specific tap action; multiple blocks,
     * verify denied, location off, safety check failed, score reduced and probation leave it at
     * STATUS_UNSET.
     */
    public int statusCode = STATUS_UNSET;
    /**
     * Read only by the banned/licence-content tap branch; while it is empty, that branch neither
     * navigates nor tracks.
     */
    public String jumpUrl = "";
    /**
     * Blocks a second identity fetch while one is pending; both callbacks clear it, so a tap works
     * again after success or failure.
     */
    public boolean verifying = false;
    /**
     * Written by hasMultipleRestrictions and shown by the STATUS_MULTIPLE_BLOCKS case, so it is
     * only meaningful right after computeStatusCode.
     */
    public int blockCount = 0;

    public HomeDriverStatusItem(Context context) {
        this(context, null);
    }

    public HomeDriverStatusItem(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The layout is inflated into this view and bound before the text and listener setup, because
     * both of those dereference the bound TextViews and ViewGroup.
     */
    public HomeDriverStatusItem(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ctx = context;
        LayoutInflater inflater = LayoutInflater.from(context);
        ButterKnife.bind(this, inflater.inflate(R.layout.layout_driver_home_verify_status, this, true));
        clVerifyStatusParent.setTag(R.id.tag_view_need_count, true);
        configs = UserManager.getCommonConfigs();
        setServiceEntranceText();
        setupClickListeners();
    }

    private void setServiceEntranceText() {
        // The bold orange spans cover the last four characters, the closing call to action; with
        // this 18-character string that is the range 14 to 18.
        SpannableStringBuilder spannableString = new SpannableStringBuilder("前往车生活了解更多车主福利，立即前往");
        StyleSpan boldSpan = new StyleSpan(Typeface.BOLD);
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(getResources().getColor(R.color.color_DF9900));
        spannableString.setSpan(boldSpan, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan, spannableString.length() - 4, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tvCarServiceEntrance.setText(spannableString);
    }

    private void setupClickListeners() {
        clVerifyStatusParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelper.trackClick(v);
                // The branches are chosen by the statusCode saved by the last updateStatus; the
                // tracker numbers 1 to 6 used here match the view-tracking numbers that
                // computeStatusCode reports for the same states.
                if (statusCode == STATUS_VERIFY_REVIEWING) {
                    DriverVerifyHelper.showVerifyResultForUser(ctx, 1004);
                } else if (statusCode == STATUS_LICENSE_EXPIRED || statusCode == STATUS_LICENSE_EXPIRING) {
                    if (HomeDriverStatusItem.this.statusCode == STATUS_LICENSE_EXPIRED) {
                        DriverCertifyTracker.clickDriverHomeUpload(4);
                    } else {
                        DriverCertifyTracker.clickDriverHomeUpload(5);
                    }
                    DriverOrderInfoActivity.start(ctx);
                } else if (statusCode == STATUS_BANNED || statusCode == STATUS_LICENSE_CONTENT) {
                    // If jumpUrl is empty, nothing inside this branch runs, but reportListClick
                    // below still fires.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // Licence-content taps are tracked as 6 and reported as error type 2;
                        // banned taps use -1 for both.
                        DriverCertifyTracker.clickDriverHomeUpload(STATUS_LICENSE_CONTENT == HomeDriverStatusItem.this.statusCode ? 6 : -1);
                        SchemaActivity.start(ctx, jumpUrl);
                        reportErrorClick(HomeDriverStatusItem.this.statusCode == STATUS_LICENSE_CONTENT ? 2 : -1);
                    }
                } else if (statusCode == STATUS_UPLOAD_ID_PHOTO || statusCode == STATUS_UPLOAD_ID_INFO) { //上传身份证信息
                    // Repeated taps during a pending fetch are ignored, so only one
                    // DriverVerifyActivity is opened per fetch.
                    if (!verifying) {
                        verifying = true;
                        if (statusCode == STATUS_UPLOAD_ID_PHOTO) {
                            DriverCertifyTracker.clickDriverHomeUpload(1);
                        } else {
                            DriverCertifyTracker.clickDriverHomeUpload(2);
                        }
                        // Identity info is fetched first, and the verify screen is started only
                        // from the success callback with the loaded info.
                        DriverVerifyHelper.fetchIdentityInfo(ctx, true, new DriverVerifyHelper.IdentityCallback() {
                            @Override
                            public void onIdentityLoaded(Context context, IdentityInfo identityInfo) {
                                verifying = false;
                                // The callback's context, not ctx, launches the screen, and a null
                                // context skips the launch.
                                if (context != null) {
                                    DriverVerifyActivity.start(context,
                                            1004, 11, identityInfo, null, null);
                                }

                            }

                            @Override
                            public void onIdentityFailed(Context context, String errmsg) {
                                verifying = false;
                            }
                        });
                    }
                } else if (statusCode == STATUS_UPLOAD_LICENSE_BACK) {
                    //上传驾驶证副页
                    DriverCertifyTracker.clickDriverHomeUpload(3);
                    DriverOrderInfoActivity.startWithFormType(ctx, 1);
                } else if (statusCode == STATUS_FILL_VIN || statusCode == STATUS_FILL_VIN_OPTIONAL) {
                    // The card_type value is 118 for both the required and the optional VIN card.
                    Map<String, Object> paramsReport = new HashMap<>();
                    paramsReport.put("card_type", "118");
                    paramsReport.put("banner", "去填写");
                    AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_d_mClick_certifyQ", paramsReport);
                    // Started from the current foreground activity rather than from ctx.
                    DriverVehicleVINActivity.start(DiDaApplicationLike.getCurrentActivity(), 1);
                } else {
                    DriverOrderInfoActivity.start(ctx);
                }
                // Runs after every branch, including the ones that did nothing, and shares its
                // event name with the VIN click event above, so a VIN tap sends that event twice
                // with different parameters.
                reportListClick("车主接单资质");

            }
        });

        // This entrance is only made visible by the probation case of updateStatus;
        // applyVerifyLayout hides it otherwise.
        tvCarServiceEntrance.setOnClickListener(v->{
            HomeNavigator.setDriverTab(ctx,1);
        });
    }

    private void reportErrorClick(int type) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("type", type);
        AdReporter.onEvent(getContext(), "ckd_dhome_error_message_click", params);
    }

    /**
     * A null entity is ignored and the previous display stays as it was.
     */
    public void setData(NewDriverHomeEntity m) {
        updateStatus(m);
    }

    private void updateStatus(NewDriverHomeEntity m) {
        if (m == null)
            return;
        // Clearing these first matters because several cases leave statusCode or jumpUrl
        // untouched, and stale values would send taps to the previous state's target.
        statusCode = STATUS_UNSET;
        jumpUrl = "";
        // Every case below changes only some views and relies on this baseline for the rest.
        applyVerifyLayout();
        int firstErrorMsg = computeStatusCode(m);
        switch (firstErrorMsg) {
            case STATUS_MULTIPLE_BLOCKS:
                tvStatusTitle.setText("暂时无法接单");
                // For example, a driver under review with location permission off gives blockCount
                // 2, so this shows "2项异常".
                tvStatusCount.setText(blockCount + "项异常");
                break;
            case STATUS_BANNED:
                // When the answer-question unban route is available, the card becomes a tappable
                // unban entry; otherwise it only shows the recovery date and keeps statusCode
                // unset.
                if (m.isAnswerQuestionAvailable()) {
                    // 解封入口显示
                    statusCode = STATUS_BANNED;
                    jumpUrl = ApiConfig.getWebUrl("web-public-behavescore/");
                    viewLine.setVisibility(View.GONE);
                    tvStatusTitle.setText("当前处于封禁中，无法接单");
                    tvStatusSubtitle.setVisibility(View.VISIBLE);
                    tvStatusSubtitle.setText("在行程中被投诉或系统检测到有违规行为");
                    tvStatusCount.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rect_solid_ffefef_corner_12, null));
                    tvStatusCount.setText("去解封");
                    break;
                }
                tvStatusTitle.setText("暂时无法接单");
                // With no recovery date, the right-hand text is hidden instead of showing an empty
                // date.
                if (TextHelper.isEmpty(m.getRecover_date()))
                    tvStatusCount.setVisibility(View.GONE);
                else
                    tvStatusCount.setText(DateUtils2.reformatDateString(m.getRecover_date(), "yyyy-MM-dd") + "恢复");
                break;
            case STATUS_VERIFY_REVIEWING:
                statusCode = STATUS_VERIFY_REVIEWING;
                tvStatusTitle.setText("车主认证审核中…");
                tvStatusSubtitle.setText("最快15分钟审核通过");
                tvStatusSubtitle.setVisibility(View.VISIBLE);

                tvStatusGoVerifyFirst.setText("申请优先审核");
                tvStatusCount.setVisibility(View.GONE);
                tvStatusGoVerifyFirst.setVisibility(View.VISIBLE);
                // Overrides the red line colour that applyVerifyLayout set, for this case only.
                viewLine.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_FF7700, null));
                break;
            case STATUS_VERIFY_DENIED:
                tvStatusTitle.setText("暂时无法接单");
                tvStatusCount.setText("车主认证未通过");
                break;
            case STATUS_SAFETY_TEST:
                statusCode = STATUS_UPLOAD_LICENSE_BACK;
                tvStatusTitle.setText("请尽快完成安全考核");
                tvStatusCarCount.setText("去考核");
                tvStatusSubtitle.setText("学习安全知识，完成考核提高安全出行意识");
                viewLine.setVisibility(View.GONE);
                tvStatusCarCount.setVisibility(View.VISIBLE);
                tvStatusCount.setVisibility(View.GONE);
                tvStatusSubtitle.setVisibility(View.VISIBLE);
                break;
            case STATUS_LOCATION_OFF:
                tvStatusTitle.setText("暂时无法接单");
                tvStatusCount.setText("定位权限未开启");
                break;
            case STATUS_SAFETY_CHECK_FAILED:
                tvStatusTitle.setText("暂时无法接单");
                tvStatusCount.setText("安全筛查未通过");
                break;
            case STATUS_SCORE_REDUCED:
                tvStatusTitle.setText("行为分降低" + m.getDriver_reduce_action_score() + "分");
                tvStatusCount.setText("扣满12分将被封禁");
                break;
            case STATUS_LICENSE_EXPIRED:
                statusCode = STATUS_LICENSE_EXPIRED;
                tvStatusTitle.setText("请尽快更新驾驶证信息");
                tvStatusCarCount.setText("去上传");
                tvStatusSubtitle.setText("驾驶证已过有效期，请更新驾驶证件信息");
                viewLine.setVisibility(View.GONE);
                tvStatusCarCount.setVisibility(View.VISIBLE);
                tvStatusCount.setVisibility(View.GONE);
                tvStatusSubtitle.setVisibility(View.VISIBLE);
                break;
            case STATUS_LICENSE_EXPIRING:
                statusCode = STATUS_LICENSE_EXPIRING;
                tvStatusTitle.setText("驾驶证即将过期");
                tvStatusCount.setText(DateUtils2.formatIsoDate(m.getDriver_lic_overdue_date()) + "后过期");
                break;
            case STATUS_PROBATION:
                tvCarServiceEntrance.setVisibility(View.VISIBLE);
                tvStatusTitle.setText(m.getDriver_ban_bid_ride_comment());
                // The remaining probation days are inserted as a string into a formatted resource.
                tvStatusCount.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_driver_probation_due_main, String.valueOf(m.getDriver_bid_ride_remain_days())));
                break;
            case STATUS_LICENSE_CONTENT:
                statusCode = STATUS_LICENSE_CONTENT;
                // computeStatusCode only returns this code when the content is non-null, so this
                // check only guards a getter that changes between calls.
                if (m.getDriver_license_content() != null) {
                    ContentEntity license_content = m.getDriver_license_content();
                    viewLine.setVisibility(View.GONE);
                    tvStatusCarCount.setVisibility(VISIBLE);
                    tvStatusCount.setVisibility(View.GONE);
                    tvStatusSubtitle.setVisibility(View.VISIBLE);
                    tvStatusTitle.setText(license_content.getTitle());
                    // The button falls back to the upload label when the server gives no text.
                    if (!TextUtils.isEmpty(license_content.getButton_content())) {
                        tvStatusCarCount.setText(license_content.getButton_content());
                    } else {
                        tvStatusCarCount.setText("去上传");
                    }
                    tvStatusSubtitle.setText(m.getDriver_license_content().getSubtitle());
                    // A null or empty URL here makes the card's tap do nothing beyond the list
                    // report.
                    jumpUrl = m.getDriver_license_content().getButton_jump_url();
                    reportErrorView(2);
                }
                break;
            case STATUS_UPLOAD_ID_PHOTO:
            case STATUS_UPLOAD_ID_INFO:
                //上传身份证信息
                statusCode = firstErrorMsg;
                tvStatusTitle.setText("请尽快补充身份证图片");
                tvStatusCarCount.setText("去上传");
                // The second half of the subtitle depends on which identity code was chosen.
                tvStatusSubtitle.setText("为确保车主认证真实性，" + (firstErrorMsg == STATUS_UPLOAD_ID_PHOTO ? "证件核验后可接单" : "请上传身份证信息"));
                viewLine.setVisibility(View.GONE);
                tvStatusCarCount.setVisibility(VISIBLE);
                tvStatusCount.setVisibility(View.GONE);
                tvStatusSubtitle.setVisibility(View.VISIBLE);
                break;
            case STATUS_UPLOAD_LICENSE_BACK:
                //上传驾驶证副页
                statusCode = firstErrorMsg;
                tvStatusTitle.setText("请尽快补充驾驶证副页图片");
                tvStatusCarCount.setText("去上传");
                tvStatusSubtitle.setText("为确保车主认证真实性，证件核验后可接单");
                viewLine.setVisibility(View.GONE);
                tvStatusCarCount.setVisibility(VISIBLE);
                tvStatusCount.setVisibility(View.GONE);
                tvStatusSubtitle.setVisibility(View.VISIBLE);
                break;
            case STATUS_FILL_VIN: // 必须填的VIN
            case STATUS_FILL_VIN_OPTIONAL: // 可选的VIN
                statusCode = firstErrorMsg;
                tvStatusTitle.setText("填写车架号(车辆识别码VIN)");
                tvStatusSubtitle.setVisibility(View.VISIBLE);
                tvStatusSubtitle.setText("信息验证后可继续接单");
                tvStatusCount.setText("去填写");
                tvStatusCount.setBackground(ResourcesCompat.getDrawable(getResources(), R.drawable.rect_solid_ffefef_corner_12, null));

                Map<String, Object> paramsReport = new HashMap<>();
                paramsReport.put("card_type", "118");
                paramsReport.put("banner", "去填写");
                // A view event is sent on every updateStatus that lands here, so a card shown
                // repeatedly is reported repeatedly.
                AdReporter.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_d_view_certifyQ", paramsReport);
                break;
            default:
                // STATUS_NONE and any other code hide the whole card; statusCode stays
                // STATUS_UNSET.
                clVerifyStatusParent.setVisibility(GONE);
                tvCarServiceEntrance.setVisibility(GONE);
                break;
        }
    }

    /**
     * Restores every view that some case may change, so no visibility, colour or background from
     * the previous status survives: the card is shown, the red line visible, the count plain and
     * visible, and the extra labels hidden.
     */
    private void applyVerifyLayout() {
        clVerifyStatusParent.setVisibility(VISIBLE);
        tvCarServiceEntrance.setVisibility(GONE);
        viewLine.setVisibility(VISIBLE);
        viewLine.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.color_FA3131, null));
        tvStatusSubtitle.setVisibility(GONE);
        tvStatusCount.setBackgroundColor(ResourcesCompat.getColor(getResources(), R.color.transparent, null));
        tvStatusCount.setVisibility(VISIBLE);
        tvStatusCarCount.setVisibility(GONE);
        tvStatusGoVerifyFirst.setVisibility(GONE);
    }

    /**
     * Returns the first matching state in priority order, so later checks are only reached when
     * all earlier ones fail. For example, a driver with allVerified 3, 5 remaining bid days and
     * location granted gets STATUS_PROBATION even if the licence has expired, because the
     * probation check comes before the licence checks.
     */
    private int computeStatusCode(NewDriverHomeEntity m) {
        if (m == null) {
            return STATUS_NONE;
        }

        // Created up front, but only consulted at the location check, after the identity and
        // safety-test checks.
        LocationPermissionHelper locationPermissionHelper = new LocationPermissionHelper(ctx);

        DriverForcePermissions permissions = m.getDriver_force_permissions();

        // Must run first: besides deciding the multiple-block case, it also sets blockCount for
        // the switch in updateStatus.
        if (hasMultipleRestrictions(m)) {
            return STATUS_MULTIPLE_BLOCKS;
        }

        // A forced VIN outranks a ban and every later state.
        if (m.isNeed_vin() && m.isForce_vin()) {
            return STATUS_FILL_VIN;
        }

        if (m.getDriver_account_status() == 3) {
            return STATUS_BANNED;
        }

        if (m.getDriver_allVerified() == 1) {
            return STATUS_VERIFY_REVIEWING;
        }

        if (m.getDriver_allVerified() == 2) {
            return STATUS_VERIFY_DENIED;
        }


        if (m.getDriver_allVerified() == 3 && m.getDriver_bid_ride_remain_days() > 0) {
            return STATUS_PROBATION;
        }

        // The server may omit these permissions; a null object skips both upload checks.
        if (permissions != null) {
            // Value 1 asks for the ID photo and 2 for the ID info; any other value falls through
            // to the later checks.
            if (permissions.getForce_upload_idcard_photo() == 1) {
                DriverCertifyTracker.trackDriverHomeInfoView(1);
                return STATUS_UPLOAD_ID_PHOTO;
            } else if (permissions.getForce_upload_idcard_photo() == 2) {
                DriverCertifyTracker.trackDriverHomeInfoView(2);
                return STATUS_UPLOAD_ID_INFO;
            }
        }

        // The safety test is only demanded when configs loaded, the test is switched on (1) and
        // the driver has not passed (0).
        if (configs != null && configs.getIs_safety_test_open() == 1 && m.getPass_safety_test() == 0) {
            return STATUS_SAFETY_TEST;
        }

        if (!locationPermissionHelper.hasLocationPermission()) {
            return STATUS_LOCATION_OFF;
        }

        if (permissions != null && permissions.getForce_upload_license_back() == 1) {
            DriverCertifyTracker.trackDriverHomeInfoView(3);
            return STATUS_UPLOAD_LICENSE_BACK;
        }

        // Any value other than 1, including 0, counts as a failed security check.
        if (m.getPass_security_check() != 1) {
            return STATUS_SAFETY_CHECK_FAILED;
        }

        if (m.getDriver_account_status() == 4) {
            return STATUS_SCORE_REDUCED;
        }

        // An upload status of 1 skips both licence-expiry states; otherwise licence status 2 means
        // expired and 1 means expiring.
        if (m.getLicence_upload_status() != 1) {
            if (m.getDriver_lic_status() == 2) {
                DriverCertifyTracker.trackDriverHomeInfoView(4);
                return STATUS_LICENSE_EXPIRED;
            } else if (m.getDriver_lic_status() == 1) {
                DriverCertifyTracker.trackDriverHomeInfoView(5);
                return STATUS_LICENSE_EXPIRING;
            }
        }

        if (m.getDriver_license_content() != null) {
            DriverCertifyTracker.trackDriverHomeInfoView(6);
            return STATUS_LICENSE_CONTENT;
        }

        // The optional VIN has the lowest priority, so it only shows when nothing else applies.
        if (m.isNeed_vin() && !m.isForce_vin()) {
            return STATUS_FILL_VIN_OPTIONAL;
        }

        return STATUS_NONE;
    }

    /**
     * The table name goes in as the "list" parameter.
     */
    private void reportListClick(String table) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("list", table);
        AdReporter.onEvent(getContext(), "ckd_service_sfc_d_mClick_certifyQ", params);
    }

    private void reportErrorView(int table) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("type", table);
        AdReporter.onEvent(getContext(), "ckd_dhome_error_message_view", params);
    }

    /**
     * Counts independent blocking conditions and reports whether more than one holds. Probation
     * and forced VIN share one increment, so together they count once. Example: allVerified 2 plus
     * a failed security check gives blockCount 2 and returns true; allVerified 2 alone gives 1 and
     * returns false, so computeStatusCode goes on to its single checks.
     */
    private boolean hasMultipleRestrictions(NewDriverHomeEntity m) {
        // Reset on each call so the count reflects only the current entity.
        blockCount = 0;
        StringBuilder errorMsg = new StringBuilder();
        if (m.getDriver_allVerified() == 1 || m.getDriver_allVerified() == 2) {
            blockCount++;
            if (m.getDriver_allVerified() == 1) {
                errorMsg.append(ResourceUtil.getInstance().getString(R.string.misc_pickable_driverVerifyingMainStr));
                errorMsg.append(";");
            } else {
                errorMsg.append(ResourceUtil.getInstance().getString(R.string.misc_pickable_driverDeniedMainStr));
                errorMsg.append(";");
            }
        }
        if ((m.getDriver_allVerified() == 3 && m.getDriver_bid_ride_remain_days() > 0) || (m.isNeed_vin() && m.isForce_vin())) {
            blockCount++;
        }
        // A fresh helper is used here, so location is checked twice per computeStatusCode call.
        if (!new LocationPermissionHelper(ctx).hasLocationPermission()) {
            blockCount++;
            errorMsg.append(ResourceUtil.getInstance().getString(R.string.misc_pickable_loactionNotMainStr));
            errorMsg.append(";");
        }
        if (m.getDriver_account_status() == 3) {
            blockCount++;
            errorMsg.append("你已被限制接单，点击查看详情");
            errorMsg.append(";");
        }
        if (m.getPass_security_check() != 1) {
            blockCount++;
            errorMsg.append("当前不可接单，安全筛查未通过").append(";");
        }

        return blockCount > 1;
    }

    /**
     * Changes only the shade overlay's alpha, never the alpha of this view itself, so callers
     * fading the card actually fade the shade.
     */
    @Override
    public void setAlpha(float alpha) {
        // vShade stays null until ButterKnife binds it in the constructor, so an earlier call is
        // ignored.
        if (vShade != null) {
            vShade.setAlpha(alpha);
        }
    }
}
