/*
 * Renders one driver-status card on the driver home screen and routes taps on it to the matching
 * follow-up page. The host calls updateStatus with a raw status code plus the home and inspection
 * entities. That call fills the title, content and button texts, and stores in statusCode and
 * jumpUrl which action a tap should take. handleClick is bound to the whole card in the
 * constructor; it switches on the stored statusCode rather than the raw status, then sends two
 * click tracking events on every tap. adjustLayout moves the button according to how many content
 * cards the host reports.
 */
package com.belralor.booking.newdriverhome.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.tortelix.order.service.data.api.response.carpool.common.InspecInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import app.analytics.events.ApiConfig;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.driver.activity.DriverVehicleVINActivity;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.home.entity.ContentEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.VerifyUtil;
import com.belralor.booking.util.WeChatUtil;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.ToastHelper;
import com.belralor.booking.util.DensityUtil;
import com.belralor.booking.util.trackUtils.HomePageTrackUtil;
import com.belralor.booking.util.DateUtil;

import java.util.HashMap;
import java.util.Map;

import driverhome.DriverStatusHelper;

import navigation.DriverNavigator;

import tracking.DriverVerifyTracker;

/**
 * The view inflates its own layout into itself, so it can be built in code or from XML. The card
 * texts stay empty until updateStatus runs.
 */
public final class HomeDriverStatusItemNewv10 extends ConstraintLayout {

    /**
     * Sentinel meaning no specific tap action; handleClick sends it to the default branch, which
     * opens the driver order info page.
     */
    public static final int STATUS_NONE = -1001;

    /**
     * Status values for a restriction on city orders and on cross-city orders, handled alongside
     * the server-sent numeric codes in both switches.
     */
    public static final int STATUS_NO_CITY_ORDER = 120;
    public static final int STATUS_NO_CROSS_CITY_ORDER = 121;

    public TextView titleView;
    public TextView contentView;
    public TextView buttonView;
    public ConstraintLayout rootView;

    /**
     * Raw status last passed to updateStatus, kept for the click tracking call. It can differ from
     * statusCode: for example, status 104 stores statusCode 117.
     */
    public int driverStatus;
    public Context hostContext;
    /**
     * Key that handleClick switches on. updateStatus resets it to STATUS_NONE on every call, and
     * only some statuses assign it.
     */
    public int statusCode = STATUS_NONE;
    /**
     * Deep link used by the schema branch of handleClick. It is reset to empty on every update, so
     * a tap there opens nothing unless the current status supplied a URL.
     */
    public String jumpUrl = "";
    public NewDriverHomeEntity homeEntity;
    public InspecInfoEntity inspecInfo;
    /**
     * True while an identity info request for statuses 115 or 116 is in flight. Both callbacks
     * clear it, so repeated taps during the request start no second request.
     */
    public boolean verifying = false;

    public HomeDriverStatusItemNewv10(Context context) {
        this(context, null);
    }

    public HomeDriverStatusItemNewv10(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Forces full width and wrap-content height, then inflates the layout with attachToRoot true
     * so its views become children of this view. findViews must come after the inflate or every
     * lookup would return null.
     */
    public HomeDriverStatusItemNewv10(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        hostContext = context;
        setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        LayoutInflater.from(context).inflate(R.layout.item_recommend_driver_status_v10, this, true);
        findViews();
        bindClickListener();
    }

    public final void findViews() {
        titleView = findViewById(R.id.tvTitle);
        contentView = findViewById(R.id.tvContent);
        buttonView = findViewById(R.id.btnGo);
        rootView = findViewById(R.id.clRoot);
    }

    public final void bindClickListener() {
        // The listener sits on the whole card, not only on buttonView, so a tap anywhere on the
        // card runs handleClick.
        setOnClickListener(this::handleClick);
    }

    private void handleClick(View view) {
        // Switches on the statusCode chosen by updateStatus, not on the raw status, so several raw
        // statuses can share one action.
        switch (statusCode) {
            case 113:
            case 101:
            case STATUS_NO_CITY_ORDER:
            case STATUS_NO_CROSS_CITY_ORDER:
                // An empty jumpUrl makes the tap do nothing here apart from the shared tracking at
                // the end. For 113 the verify tracker gets 6 and the error click type is 2; any
                // other code gets -1 for both.
                if (!TextUtils.isEmpty(jumpUrl)) {
                    DriverVerifyTracker.track(statusCode == 113 ? 6 : -1);
                    SchemaActivity.start(hostContext, jumpUrl);
                    trackErrorClick(statusCode == 113 ? 2 : -1);
                }
                break;
            case 102:
                V3UserInfoEntity entity = UserManager.getCurrentUser();
                // Same check as updateStatus makes for status 102. Push disabled (0) means the
                // card asked the user to follow the account, so the tap opens that app page;
                // otherwise it starts priority review with code 1004.
                if (entity != null && entity.getWx_push_enable() == 0) {
                    WeChatUtil.openWeChat(getContext(), UserManager.getWxPushAppId(), UserManager.getWxPushPath());
                } else {
                    VerifyUtil.toPriorityReview(hostContext, 1004);
                }
                break;
            // 109 (expired licence) tracks 4 and 110 (licence about to expire) tracks 5; both open
            // the same driver order info page.
            case 109:
            case 110:
                if(statusCode == 109){
                    DriverVerifyTracker.track(4);
                } else {
                    DriverVerifyTracker.track(5);
                }
                DriverOrderInfoActivity.start(hostContext);
                break;
            case 112:
                DriverNavigator.openPage(hostContext, 1);
                break;
            case 115:
            case 116:
                // 防止重复点击
                if (!verifying) {
                    verifying = true;
                    if (statusCode == 115) {
                        DriverVerifyTracker.track(1);
                    } else {
                        DriverVerifyTracker.track(2);
                    }
                    // The activity is started from the callback's context only when it is
                    // non-null, because the request completes some time after the tap. On failure
                    // the flag is only cleared, and nothing is shown from here.
                    VerifyUtil.fetchIdentityInfo(this.hostContext, true, new VerifyUtil.IdentityCallback() {
                        @Override
                        public void onSuccess(Context context, IdentityInfo response) {
                            verifying = false;
                            if (context != null) {
                                DriverVerifyActivity.start(context, 1004, 11, response, null, null);
                            }
                        }

                        @Override
                        public void onFailure(Context context, String msg) {
                            verifying = false;
                        }
                    });
                }
                break;
            // Reached both by status 117 and by status 104, whose safety assessment card stores
            // 117; it opens the order info page with form type 1.
            case 117:
                //驾驶证副页
                DriverVerifyTracker.track(3);
                DriverOrderInfoActivity.startWithFormType(hostContext, 1);
                break;
            // Both VIN statuses report card_type 118. They start the VIN page from the
            // application's current activity rather than from hostContext.
            case 118:
            case 119:
                Map<String, Object> map = new HashMap<>();
                map.put("card_type", "118");
                map.put("banner", "去填写");
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_d_mClick_certifyQ", map);
                DriverVehicleVINActivity.start( DiDaApplicationLike.getCurrentActivity(), 1 );
                break;
            case 122:
                // The car photo page is opened through the router with an empty rideId parameter.
                Map<String ,Object> paramMap = new HashMap<>();
                paramMap.put("rideId", "");
                ThreshPageRouter.INSTANCE.openPage(hostContext, "belralor://DriverCarPhotoOcrPage",0,paramMap,0);
                break;
            case 123:
                // Opens the vehicle inspection web page with the given flags, then sends the
                // inspection click event with no parameters.
                WebviewActivity.start(hostContext, ApiConfig.getWebUrl("web-vehicle-inspection/"), "", false, false, false);
                AdTrackUtil.onEvent(hostContext, "qckd_sfc_driver_confirm_car_annual_inspect_info_click", null);
                break;
            // Covers STATUS_NONE and any code without a branch. For example, statuses 100 and 103
            // leave statusCode unset and land here.
            default:
                DriverOrderInfoActivity.start(hostContext);
                break;
        }
        // Runs after every branch, including branches where nothing opened, so each tap yields
        // both tracking events.
        trackClick("车主接单资质");
        HomePageTrackUtil.track(driverStatus,homeEntity,inspecInfo, HomePageTrackUtil.TrackType.CLICK);
    }

    /**
     * Sends the certify click event with the given label under the key list; handleClick passes
     * the card's fixed label.
     */
    public final void trackClick(String list) {
        Map<String, Object> map = new HashMap<>();
        map.put("list", list);
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_d_mClick_certifyQ", map);
    }

    /**
     * type is stored as a boxed Integer. handleClick passes 2 for status 113 and -1 for the other
     * schema codes.
     */
    public final void trackErrorClick(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(getContext(), "ckd_dhome_error_message_click", map);
    }

    /**
     * Called from updateStatus with type 2 each time the server-driven 113 card is shown.
     */
    public final void trackErrorView(int type) {
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(getContext(), "ckd_dhome_error_message_view", map);
    }

    public void updateStatus(int status, NewDriverHomeEntity rideHomeEntity,
                             InspecInfoEntity inspecInfo, int validContentSize) {
        // If both entities are null, the previous content, statusCode and jumpUrl are kept. One
        // non-null entity is enough to continue, so each branch null-checks the entity it reads.
        if (rideHomeEntity == null && inspecInfo == null) return;
        driverStatus = status;
        this.homeEntity = rideHomeEntity;
        this.inspecInfo = inspecInfo;
        // Reset before the switch so that a code or URL from the previous status never carries
        // into a status that sets none.
        statusCode = STATUS_NONE;
        jumpUrl = "";
        // Visibility is restored first because branches such as 101, 113 and the restriction codes
        // hide contentView. Without this, a content line hidden by an earlier update would stay
        // hidden.
        showViews();
        // The layout is adjusted before the switch, so it depends only on validContentSize and not
        // on which status is shown.
        adjustLayout(validContentSize);
        switch (status) {
            case 100:
                titleView.setText("暂时无法接单");
                // Fills the string resource's format placeholder with the count that
                // DriverStatusHelper derives from the entity.
                contentView.setText(String.format(ToastHelper.getInstance().getString(R.string.driver_status_count),
                        DriverStatusHelper.getStatusCount(rideHomeEntity)));
                buttonView.setText("去看看");
                break;
            case 101:
                // Only when question answering is available does 101 become a ban card with a jump
                // URL and statusCode 101. Otherwise it falls through to a plain unavailable card,
                // and statusCode stays STATUS_NONE.
                if (rideHomeEntity != null && rideHomeEntity.isAnswerQuestionAvailable()) {
                    statusCode = 101;
                    jumpUrl = ApiConfig.getWebUrl("web-public-behavescore/");
                    titleView.setText("当前处于封禁中，无法接单");
                    contentView.setText("在行程中被投诉或系统检测到有违规行为");
                    buttonView.setText("去解封");
                    break;
                }
                titleView.setText("暂时无法接单");
                if (rideHomeEntity != null && !StringUtils.isEmpty(rideHomeEntity.getRecover_date())) {
                    // The recovery date is reformatted with the pattern yyyy-MM-dd and followed by
                    // the word for recovery. A missing or empty date hides the content line
                    // instead.
                    contentView.setText(DateUtil.formatDate(rideHomeEntity.getRecover_date(), "yyyy-MM-dd") + "恢复");
                } else {
                    contentView.setVisibility(GONE);
                }
                buttonView.setText("去看看");
                break;
            case 102: // 审核中
                statusCode = 102;
                V3UserInfoEntity entity = UserManager.getCurrentUser();
                // Same condition handleClick checks, so the label shown here (follow or priority
                // review) matches what a tap will do.
                if (entity != null && entity.getWx_push_enable() == 0) {
                    titleView.setText("车主认证审核中…");
                    contentView.setText("关注畅行顺风车车主公众号，及时获取审核结果");
                    buttonView.setText("去关注");
                } else {
                    titleView.setText("车主认证审核中…");
                    contentView.setText("最快15分钟审核通过");
                    buttonView.setText("去优先审核");
                }
                break;
            case 103: // 审核未通过
                titleView.setText("暂时无法接单");
                contentView.setText("车主认证未通过");
                buttonView.setText("去看看");
                break;
            case 104:
                // The safety assessment card stores 117, so a tap leads to the licence secondary
                // page form rather than to a separate assessment action.
                statusCode = 117;
                titleView.setText("请尽快完成安全考核");
                contentView.setText("学习安全知识，完成考核提高安全出行意识");
                buttonView.setText("去考核");
                break;
            case 105:
                titleView.setText("暂时无法接单");
                contentView.setText("定位权限未开启");
                buttonView.setText("去看看");
                break;
            case 107:
                titleView.setText("暂时无法接单");
                contentView.setText("安全筛查未通过");
                buttonView.setText("去看看");
                break;
            case 108:
                if (rideHomeEntity != null) {
                    // Title is the format resource filled with the deducted behaviour score; the
                    // content warns that reaching 12 points leads to a ban.
                    titleView.setText(String.format(ToastHelper.getInstance().getString(R.string.driver_status_behavior_num),
                            rideHomeEntity.getDriver_reduce_action_score()));
                    contentView.setText("扣满12分将被封禁");
                    buttonView.setText("去看看");
                }
                break;
            case 109: // 驾驶证过期
                statusCode = 109;
                titleView.setText("请尽快更新驾驶证信息");
                contentView.setText("驾驶证已过有效期，请更新驾驶证件信息");
                buttonView.setText("去上传");
                break;
            case 110: // 驾驶证即将过期
                statusCode = 110;
                if (rideHomeEntity != null) {
                    titleView.setText("驾驶证即将过期");
                    // The overdue date is converted for display and followed by the words for
                    // expires after.
                    contentView.setText(DateUtil.toDisplayDate(rideHomeEntity.getDriver_lic_overdue_date()) + "后过期");
                    buttonView.setText("去看看");
                }
                break;
            case 112:
                statusCode = 112;
                if (rideHomeEntity != null) {
                    // Title is the server-supplied comment. Content is a resource string filled
                    // with the remaining days, converted to a string first.
                    titleView.setText(rideHomeEntity.getDriver_ban_bid_ride_comment());
                    contentView.setText(ToastHelper.getInstance().getString(
                            R.string.carpool_driver_probation_due_main,
                            String.valueOf(rideHomeEntity.getDriver_bid_ride_remain_days())));
                    buttonView.setText("去看看");
                }
                break;
            case 113:
                statusCode = 113;
                // Server-driven card: the title, the optional button label (falling back to the
                // upload text) and the optional subtitle come from the licence content. The jump
                // URL used on tap comes from there too, and the view event is tracked with type 2.
                if (rideHomeEntity != null && rideHomeEntity.getDriver_license_content() != null) {
                    ContentEntity licenseContent = rideHomeEntity.getDriver_license_content();
                    if (licenseContent != null) {
                        titleView.setText(licenseContent.getTitle());
                        if (!TextUtils.isEmpty(licenseContent.getButton_content())) {
                            buttonView.setText(licenseContent.getButton_content());
                        } else {
                            buttonView.setText("去上传");
                        }
                        if (!TextUtils.isEmpty(licenseContent.getSubtitle())) {
                            contentView.setText(licenseContent.getSubtitle());
                            contentView.setVisibility(VISIBLE);
                        } else {
                            contentView.setVisibility(GONE);
                        }
                    }
                    jumpUrl = rideHomeEntity.getDriver_license_content().getButton_jump_url();
                    trackErrorView(2);
                }
                break;
            case 115:
                statusCode = 115;
                titleView.setText("请尽快补充身份证图片");
                contentView.setText("为确保车主认证真实性，证件核验后可接单");
                buttonView.setText("去上传");
                break;
            case 116:
                statusCode = 116;
                titleView.setText("请尽快补充身份证图片");
                contentView.setText("为确保车主认证真实性，请上传身份证信息");
                buttonView.setText("去上传");
                break;
            case 117://驾照副页
                statusCode = 117;
                titleView.setText("请尽快补充驾驶证副页图片");
                contentView.setText("为确保车主认证真实性，证件核验后可接单");
                buttonView.setText("去上传");
                break;
            case 118:
                statusCode = 118;
                titleView.setText("填写车架号(车辆识别码VIN)");
                contentView.setVisibility(VISIBLE);
                contentView.setText("信息验证后可继续接单");
                buttonView.setText("去填写");
                // View event for the VIN card, the counterpart of the click event that handleClick
                // sends for 118 and 119.
                Map<String, Object> map = new HashMap<>();
                map.put("card_type", "118");
                map.put("banner", "去填写");
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_d_view_certifyQ", map);
                break;
            case 119:
                statusCode = 119;
                titleView.setText("填写车架号(车辆识别码VIN)");
                contentView.setVisibility(VISIBLE);
                contentView.setText("信息验证后可继续接单");
                buttonView.setText("去填写");
                Map<String, Object> map1 = new HashMap<>();
                map1.put("card_type", "118");
                map1.put("banner", "去填写");
                AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_d_view_certifyQ", map1);
                break;
            case STATUS_NO_CITY_ORDER:
                titleView.setText("暂时无法接市内订单");
                if (rideHomeEntity != null && !StringUtils.isEmpty(rideHomeEntity.getRecover_date())) {
                    contentView.setText(DateUtil.formatDate(rideHomeEntity.getRecover_date(), "yyyy-MM-dd") + "恢复");
                } else {
                    contentView.setVisibility(GONE);
                }
                buttonView.setText("去看看");
                break;
            case STATUS_NO_CROSS_CITY_ORDER:
                titleView.setText("暂时无法接跨城订单");
                if (rideHomeEntity != null && !StringUtils.isEmpty(rideHomeEntity.getRecover_date())) {
                    contentView.setText(DateUtil.formatDate(rideHomeEntity.getRecover_date(), "yyyy-MM-dd") + "恢复");
                } else {
                    contentView.setVisibility(GONE);
                }
                buttonView.setText("去看看");
                break;
            case 122:
                statusCode = 122;
                titleView.setText("车辆图片未上传");
                contentView.setVisibility(VISIBLE);
                contentView.setText("请在出发前上传，否则将影响行程");
                buttonView.setText("去上传");
                break;
            case 123:
                statusCode = 123;
                // Texts come from the inspection entity, which may be present even when
                // rideHomeEntity is null.
                if (inspecInfo != null) {
                    titleView.setText(inspecInfo.getTitle());
                    contentView.setText(inspecInfo.getContent());
                    buttonView.setText("去确认");
                }
                break;
            default:
                // Unknown statuses hide the whole card, not only its child views.
                setVisibility(GONE);
                break;
        }
    }

    /**
     * With one content card or fewer, the button is centred vertically (top and bottom tied to the
     * parent, top margin zero) and bottom padding is 12dp. With more cards, the button is pinned
     * to the top only and bottom padding grows to 22dp. The cast requires buttonView to sit
     * directly inside a ConstraintLayout.
     */
    public final void adjustLayout(int validContentSize) {
        LayoutParams layoutParams = (LayoutParams) buttonView.getLayoutParams();
        if (validContentSize <= 1) {
            rootView.setPadding(rootView.getPaddingLeft(),
                    rootView.getPaddingTop(),
                    rootView.getPaddingRight(),
                    DensityUtil.dp2px(hostContext, 12));

            layoutParams.topMargin = 0;
            layoutParams.topToTop = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.PARENT_ID;
        } else {
            rootView.setPadding(rootView.getPaddingLeft(),
                    rootView.getPaddingTop(),
                    rootView.getPaddingRight(),
                    DensityUtil.dp2px(hostContext, 22));

            layoutParams.topToTop = LayoutParams.PARENT_ID;
            layoutParams.bottomToBottom = LayoutParams.UNSET;
        }
        // Setting the params back requests a new layout pass; changing the fields alone would not
        // trigger one.
        buttonView.setLayoutParams(layoutParams);
    }

    /**
     * Makes all three child views visible; updateStatus calls it before each branch decides what
     * to hide.
     */
    public final void showViews() {
        titleView.setVisibility(View.VISIBLE);
        buttonView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.VISIBLE);
    }

}
