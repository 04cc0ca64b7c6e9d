/*
 * Shows a driver-status card and decides what a tap on it does. updateStatus turns a numeric
 * status and the home entity into title, content and button text. It also stores in actionType and
 * jumpUrl what a later tap should do. The one click listener set up in the constructor reads those
 * two fields when the tap happens, then opens a screen or web page, switches a tab or starts an
 * identity fetch. The requesting flag keeps that fetch from starting twice. Analytics events are
 * sent when some cards are shown and on every tap.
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

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.driver.activity.DriverVehicleVINActivity;
import com.belralor.booking.home.entity.ContentEntity;
import com.belralor.booking.home.entity.NewDriverHomeEntity;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import app.analytics.events.ApiConfig;
import app.driver.status.DriverStatusCodes;
import app.driver.verify.DriverVerifyCallback;
import app.util.TextHelper;
import app.home.index.HomeNavigator;
import com.belralor.booking.util.AdTrackUtil;
import app.util2.DateUtils2;
import app.util2.DriverVerifyHelper;
import app.util2.ResourceUtil;
import app.analytics.order.DriverCertifyTracker;

import java.util.HashMap;
import java.util.Map;

@Instrumented
public final class HomeDriverStatusItemNew extends ConstraintLayout {
    /**
     * Each method below first calls PatchProxy.proxy with this redirect and a fixed numeric id. If
     * the result isSupported, the method returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Marks "no dedicated tap action": a tap with this value falls to the listener's default
     * branch, which opens DriverOrderInfoActivity.
     */
    public static final int DEFAULT_STATUS = -1001;
    public Context context;
    /**
     * Written by updateStatus and read only by the click listener. It is reset to DEFAULT_STATUS
     * on every update, so only statuses that set it get their own tap action.
     */
    public int actionType;
    /**
     * Target page for the 101 and 113 tap actions. When it is empty, those taps only send the
     * certify click report.
     */
    public String jumpUrl;
    /**
     * True once a 115 or 116 tap has started an identity fetch, and further taps on those cards
     * then skip the fetch. Apart from the constructor, only setRequesting can set it back.
     */
    public boolean requesting;
    public TextView titleView;
    public TextView contentView;
    public TextView buttonView;

    public HomeDriverStatusItemNew(Context context) {
        this(context, null);
    }

    public HomeDriverStatusItemNew(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The item fills the parent's width and wraps its height. The layout is inflated with this
     * view as parent and attached, so bindViews can then find tvTitle, tvContent and btnGo among
     * its children. bindViews must run before any updateStatus call, which uses the three views
     * directly.
     */
    public HomeDriverStatusItemNew(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        actionType = DEFAULT_STATUS;
        jumpUrl = "";
        requesting = false;
        this.context = context;
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(layoutParams);
        LayoutInflater inflater = LayoutInflater.from(context);
        if (!(inflater instanceof LayoutInflater)) {
            inflater.inflate(R.layout.item_recommend_driver_status, this, true);
        } else {
            XMLParseInstrumentation.inflate(inflater, R.layout.item_recommend_driver_status, this, true);
        }
        bindViews();
        setupClickListener();
    }

    /**
     * Static setter that returns the value it stored, so a caller can set and test the flag in one
     * expression.
     */
    public static boolean setRequesting(HomeDriverStatusItemNew item, boolean requesting) {
        item.requesting = requesting;
        return requesting;
    }

    public void updateStatus(int status, NewDriverHomeEntity newDriverHomeEntity) {
        // A null entity returns before the reset below, so the card keeps its earlier texts,
        // action and URL.
        if (PatchProxy.proxy(new Object[]{new Integer(status), newDriverHomeEntity}, this, changeQuickRedirect, false, 22551, new Class[]{Integer.TYPE, NewDriverHomeEntity.class}, Void.TYPE).isSupported || newDriverHomeEntity == null) {
            return;
        }

        // Resetting first stops a tap from using the action or URL of the status shown before. For
        // example, after a 101 card with a URL, an update to 103 leaves actionType at
        // DEFAULT_STATUS and jumpUrl empty, so a tap opens DriverOrderInfoActivity.
        actionType = DEFAULT_STATUS;
        jumpUrl = "";
        // The 101, 113 and default branches can hide views, so every update first makes the three
        // child views visible again.
        showTextViews();

        switch (status){
            case 100:
                titleView.setText("暂时无法接单");
                // Fills the driver_status_count format with the number of blockers that
                // DriverStatusCodes counts in the entity.
                contentView.setText(String.format(ResourceUtil.getInstance().getString(R.string.driver_status_count), DriverStatusCodes.countBlockers(newDriverHomeEntity)));
                buttonView.setText("去看看");
                 break;
            case 101:
                // If the answer-question option is available, the card gets action 101 and a web
                // URL built by ApiConfig. Otherwise actionType stays DEFAULT_STATUS and the card
                // shows a recovery date when one is given.
                if (newDriverHomeEntity.isAnswerQuestionAvailable()) {
                    actionType = 101;
                    jumpUrl = ApiConfig.buildWebUrl("web-public-behavescore/");
                    titleView.setText("当前处于封禁中，无法接单");
                    contentView.setText("在行程中被投诉或系统检测到有违规行为");
                    buttonView.setText("去解封");
                } else {
                    titleView.setText("暂时无法接单");
                    if (!TextHelper.isEmpty(newDriverHomeEntity.getRecover_date())) {
                        // The recover date is passed to DateUtils2 with the yyyy-MM-dd pattern and
                        // the recovery text follows it. With an empty date the content line is
                        // hidden instead.
                        contentView.setText(DateUtils2.reformatDateString(newDriverHomeEntity.getRecover_date(), "yyyy-MM-dd") + "恢复");
                    } else {
                        contentView.setVisibility(View.GONE);
                    }
                    buttonView.setText("去看看");
                }
                break;
            case 102:
                actionType = 102;
                titleView.setText("车主认证审核中…");
                contentView.setText("最快15分钟审核通过");
                buttonView.setText("去优先审核");
                break;
            case 103:
                titleView.setText("暂时无法接单");
                contentView.setText("车主认证未通过");
                buttonView.setText("去看看");
                break;
            case 104:
                actionType = 117;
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
                // Fills the driver_status_behavior_num format with the deducted behaviour score
                // from the entity.
                titleView.setText(String.format(ResourceUtil.getInstance().getString(R.string.driver_status_behavior_num), newDriverHomeEntity.getDriver_reduce_action_score()));
                contentView.setText("扣满12分将被封禁");
                buttonView.setText("去看看");
                break;
            case 109:
                actionType = 109;
                titleView.setText("请尽快更新驾驶证信息");
                contentView.setText("驾驶证已过有效期，请更新驾驶证件信息");
                buttonView.setText("去上传");
                break;
            case 110:
                actionType = 110;
                titleView.setText("驾驶证即将过期");
                // Shows the licence overdue date as formatted by DateUtils2.formatIsoDate,
                // followed by the expiry text.
                contentView.setText(DateUtils2.formatIsoDate(newDriverHomeEntity.getDriver_lic_overdue_date()) + "后过期");
                buttonView.setText("去看看");
                break;
            case 112:
                actionType = 112;
                titleView.setText(newDriverHomeEntity.getDriver_ban_bid_ride_comment());
                // The remaining days are turned into a string before formatting, so 3 is passed as
                // "3".
                contentView.setText(ResourceUtil.getInstance().getFormattedString(R.string.carpool_driver_probation_due_main, String.valueOf(newDriverHomeEntity.getDriver_bid_ride_remain_days())));
                buttonView.setText("去看看");
                break;
            case 113:
                actionType = 113;
                // Title, button text, subtitle and URL all come from the licence content. The
                // button falls back to the upload text, and the content line hides when the
                // subtitle is empty.
                if (newDriverHomeEntity.getDriver_license_content() != null) {
                    ContentEntity contentEntity = newDriverHomeEntity.getDriver_license_content();
                    titleView.setText(contentEntity.getTitle());
                    if (!TextUtils.isEmpty(contentEntity.getButton_content())) {
                        buttonView.setText(contentEntity.getButton_content());
                    } else {
                        buttonView.setText("去上传");
                    }
                    if (!TextUtils.isEmpty(contentEntity.getSubtitle())) {
                        contentView.setText(contentEntity.getSubtitle());
                        contentView.setVisibility(View.VISIBLE);
                    } else
                        contentView.setVisibility(View.GONE);
                    // This URL is what a 113 tap opens. The view event uses type 2, the same type
                    // the 113 tap reports.
                    jumpUrl = newDriverHomeEntity.getDriver_license_content().getButton_jump_url();
                    reportErrorMessageView(2);
                }
                break;
            case 115:
                actionType = 115;
                titleView.setText("请尽快补充身份证图片");
                contentView.setText("为确保车主认证真实性，证件核验后可接单");
                buttonView.setText("去上传");
                break;
            case 116:
                actionType = 116;
                titleView.setText("请尽快补充身份证图片");
                contentView.setText("为确保车主认证真实性，请上传身份证信息");
                buttonView.setText("去上传");
                break;
            case 117:
                actionType = 117;
                titleView.setText("请尽快补充驾驶证副页图片");
                contentView.setText("为确保车主认证真实性，证件核验后可接单");
                buttonView.setText("去上传");
                break;
                case 118:
                    actionType = 118;
                    titleView.setText("填写车架号(车辆识别码VIN)");
                    contentView.setVisibility(VISIBLE);
                   contentView.setText("信息验证后可继续接单");
                    buttonView.setText("去填写");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("card_type", "118");
                    map.put("banner", "去填写");
                    // Logged on every updateStatus call that shows a 118 card, not once per
                    // screen.
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_d_view_certifyQ", map);
                    break;
                case 119:
                    actionType = 119;
                    titleView.setText("填写车架号(车辆识别码VIN)");
                    contentView.setVisibility(VISIBLE);
                    contentView.setText("信息验证后可继续接单");
                    buttonView.setText("去填写");
                    HashMap<String, Object> map7 = new HashMap<>();
                    map7.put("card_type", "118");
                    map7.put("banner", "去填写");
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_d_view_certifyQ", map7);
                    break;
            default:
                // Any status without a case, such as 106 or 111, hides the whole item.
                // showTextViews only changes the three child views, not this item's own
                // visibility.
                setVisibility(View.GONE);
                break;
        }
    }

    private void setupClickListener() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22550, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // One listener covers the whole card, so a tap anywhere on it acts, not only on the
        // button. The action is chosen at tap time from the current actionType and jumpUrl.
        setOnClickListener(v -> {
            if (PatchProxy.proxy(new Object[]{v}, this, changeQuickRedirect, false, 22556, new Class[]{View.class}, Void.TYPE).isSupported) {
                return;
            }
            // Example: status 109 sets actionType 109, so a tap tracks upload type 4 and opens
            // DriverOrderInfoActivity. Status 105 leaves DEFAULT_STATUS and opens the same
            // activity through default, without upload tracking.
            switch (actionType) {
                case 102:
                    DriverVerifyHelper.showVerifyResultForUser(context, 1004);
                    break;
                case 109:
                case 110:
                    if (actionType == 109) {
                        DriverCertifyTracker.clickDriverHomeUpload(4);
                    } else {
                        DriverCertifyTracker.clickDriverHomeUpload(5);
                    }
                    DriverOrderInfoActivity.start(context);
                    break;
                case 117:
                    DriverCertifyTracker.clickDriverHomeUpload(3);
                    // Opens the order info screen with form type 1 instead of the plain start used
                    // elsewhere.
                    DriverOrderInfoActivity.startWithFormType(context, 1);
                    break;
                case 101:
                case 113:
                    // An empty jumpUrl makes the tap skip tracking, navigation and the error-click
                    // report. Only the certify click after the switch is still sent.
                    if (!TextUtils.isEmpty(jumpUrl)) {
                        // 113 reports upload type 6 and error-click type 2, and 101 reports -1 for
                        // both.
                        DriverCertifyTracker.clickDriverHomeUpload(actionType == 113 ? 6 : -1);
                        SchemaActivity.start(context, jumpUrl);
                        reportErrorMessageClick(actionType == 113 ? 2 : -1);
                    }
                    break;
                case 115:
                case 116:
                    // Setting the flag before the fetch means a quick double tap starts only one
                    // fetch. The callback is given this item.
                    if (!requesting) {
                        requesting = true;
                        if (actionType == 115) {
                            DriverCertifyTracker.clickDriverHomeUpload(1);
                        } else {
                            DriverCertifyTracker.clickDriverHomeUpload(2);
                        }
                        DriverVerifyHelper.fetchIdentityInfo(context, true, new DriverVerifyCallback(this));
                    }
                    break;
                case 112:
                    // Switches the driver home tab with index 1 instead of opening a new screen.
                    HomeNavigator.setDriverTab(context, 1);
                    break;
                case 118:
                case 119:
                    // This event has the same name as the one reportCertifyClick sends after the
                    // switch. A 118 or 119 tap therefore logs it twice: once with card_type and
                    // banner, once with list.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("card_type", "118");
                    map.put("banner", "去填写");
                    AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_service_sfc_d_mClick_certifyQ", map);
                    // Starts the VIN screen from the application's current activity rather than
                    // from this view's context.
                    DriverVehicleVINActivity.start(DiDaApplicationLike.getCurrentActivity(),1);
                    break;
                default:
                    DriverOrderInfoActivity.start(context);
                    break;
            }
            // Runs after every branch, including taps that did nothing because jumpUrl was empty
            // or a fetch had already started.
            reportCertifyClick("车主接单资质");
        });
    }
    /**
     * 显示标题、内容和按钮
     */
    private void showTextViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22552, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        titleView.setVisibility(VISIBLE);
        buttonView.setVisibility(VISIBLE);
        contentView.setVisibility(VISIBLE);
    }

    private void bindViews() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 22549, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // findViewById returns null for an id missing from item_recommend_driver_status, and
        // updateStatus would then fail on its first use of that view.
        titleView = this.findViewById(R.id.tvTitle);
        contentView = this.findViewById(R.id.tvContent);
        buttonView = this.findViewById(R.id.btnGo);
    }

    /**
     * Sends the view event with the card type. The only call comes from the 113 branch, with type
     * 2.
     */
    private void reportErrorMessageView(int type){
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22554, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(getContext(), "ckd_dhome_error_message_view",  map);
    }

    /**
     * The tap counterpart of reportErrorMessageView: type is 2 for 113 and -1 for 101.
     */
    private void reportErrorMessageClick(int type){
        if (PatchProxy.proxy(new Object[]{new Integer(type)}, this, changeQuickRedirect, false, 22555, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("type", type);
        AdTrackUtil.onEvent(getContext(), "ckd_dhome_error_message_click",  map);
    }

    /**
     * The argument is sent under the key list. The only call passes the certification label.
     */
    private void reportCertifyClick(String list) {
        if (PatchProxy.proxy(new Object[]{list}, this, changeQuickRedirect, false, 22553, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        Map<String, Object> map = new HashMap<>();
        map.put("list", list);
        AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_d_mClick_certifyQ",  map);
    }
}
