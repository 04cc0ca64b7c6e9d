package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelperV950;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.TalreVexTypeRequester;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.widget.RideArrowSpan;
import app.tracking.RideTrackEvents;
import passenger.view.MapHost;
import app.passenger.MapController;
import app.report.AppLogger;
import home.HomeView;
import home.MainShareHelper;
import order.quick.QuickOrderManager;
import storage2.UserPrefs;
import app.passenger.submit.PassengerSubmitInfoView;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds the state of the passenger order form (start time, passenger count, highway choice,
 * remarks, prices) and turns it into a ride submission. Fields are public and are set from outside
 * before the methods here read them.
 */
public class PassengerPlaceAnOrderHelperV950 {

    public static final int CODE_1512 = 1512;
    public static final int CODE_1557 = 1557;
    public static final int CODE_1523 = 1523;
    public static final int CODE_1527 = 1527;
    public static final int CODE_6 = 6;
    public boolean isFirstLoad = true;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public MapPointEntity startPoint, endPoint;
    public TalreVexTypeEntity talreVexType;

    public MapController helper;
    public MapHost carpoolService;
    public CarpoolTakeOrderHelperV950 takeOrderHelper;
    public TalreVexTypeRequester.DelegatingTalreVexCallback commonUtil;
    public Activity activity;
    public InterTimeConfigEntity interTimeConfig;

    public int departureType;
    public int extraFlag = 0;
    public int orderType;    //订单类型

    public String cityName2 = "";
    public PassengerSubmitInfoView submitInfoView;
    public String ecoPriceText = "";
    public PriceRangeResp priceRange;
    public boolean fromAfterCancelPush = false;
    public int priceMode;
    /**
     * 经济型供应价格(分)与普通车供应价格差(分)
     */
    public int priceDiffFen = 0;
    public String remarks = "";
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String endDistrict = "";
    public String departureTimeText = "";
    // 乘车人数
    public String peopleNum = "";
    public int adultNum = 0;
    public int endTimeCount = 0;
    public int babyNum = 0;
    public boolean acceptMore = true;
    public String bottomString = "";
    public int orderType2 = 0;
    // 是否走高速 -1：未选择 1：走
    public int highWaySelect = -1;
    // 是否途径高速
    public boolean highSpeedRoute = false;
    // 高速费提示开关
    public boolean highwayNotifyEnabled = false;
    public CouponRidePriceEntity couponPrice;
    public String endPoiName = "";

    /**
     * Runs the same checks, in the same order, as the start of placeOrder: a start time, then a
     * passenger count. A count of "0" counts as missing. Which time field is checked depends on
     * isTalreVex().
     */
    public final boolean canSubmitOrder() {
        if (isTalreVex()) {
            return !(StringUtils.isEmpty(planStartTime) || StringUtils.isEmpty(peopleNum) || "0".equals(peopleNum));
        } else {
            return !(StringUtils.isEmpty(interPlanStartTime) || StringUtils.isEmpty(peopleNum) || "0".equals(peopleNum));
        }
    }

    /**
     * The remarks are saved to QuickOrderManager first, so they are kept even when no submit view
     * is attached.
     */
    public final void syncRemarksToView() {
        QuickOrderManager.getInstance().saveRemarks(remarks, highWaySelect, endPoiName);
        IPassengerSubmitInfoView view = submitInfoView;
        if (view == null) {
            return;
        }
        view.setRemarks(highWaySelect, remarks);
    }

    /**
     * This is the same -1 that highWaySelect holds while no choice has been made. It is passed
     * as-is to FreeRideSubmitController.
     */
    public int getUnsetValue() {
        return -1;
    }

    /**
     * submitInfoView must be non-null here; it is used before any check. The highway preference is
     * reloaded only when isTalreVex() is true and orderType is 2017 or 2018.
     */
    public final void updateStartTime(String result) {
        submitInfoView.setStartTime(result);
        // 出发时间更改时是否走高速的备注更新
        if (isTalreVex()) {
            if (orderType == 2017) {
                int remarks_select_new = UserPrefs.getInstance().getIntForUser("sp_goto_work_remarks_select", -2);
                boolean remarks_new = UserPrefs.getInstance().getBooleanForUser("sp_goto_work_remarks", false);
                // -2 is the read default, so any stored selection wins, including -1. Only when
                // nothing is stored does the boolean flag decide: true gives 1, false gives -1.
                if (remarks_select_new != -2) {
                    highWaySelect = remarks_select_new;
                } else {
                    highWaySelect = remarks_new ? 1 : -1;
                }
                // With the notify switch on, remarks are always replaced by the fee text. With it
                // off, they are replaced only when highWaySelect is 1; otherwise the earlier
                // remarks stay.
                if (highwayNotifyEnabled) {
                    remarks = PassengerHintText.getHighwayFeeText(highWaySelect);
                } else {
                    String extra_text = UserPrefs.getInstance().getStringForUser("sp_extra_text", "");
                    if (highWaySelect == 1) {
                        remarks = !TextUtils.isEmpty(extra_text) ? extra_text : "";
                    }
                }
            } else if (orderType == 2018) {
                // Same logic as the 2017 branch, but it reads the preference keys for 2018.
                int remarks_select_new = UserPrefs.getInstance().getIntForUser("sp_go_off_work_remarks_select", -2);
                boolean remarks_new = UserPrefs.getInstance().getBooleanForUser("sp_go_off_work_remarks", false);
                if (remarks_select_new != -2) {
                    highWaySelect = remarks_select_new;
                } else {
                    highWaySelect = remarks_new ? 1 : -1;
                }
                if (highwayNotifyEnabled) {
                    remarks = PassengerHintText.getHighwayFeeText(highWaySelect);
                } else {
                    String extra_text = UserPrefs.getInstance().getStringForUser("sp_extra_text", "");
                    if (highWaySelect == 1) {
                        remarks = !TextUtils.isEmpty(extra_text) ? extra_text : "";
                    }
                }
            }
        }
        // Runs for every order type, so the view and QuickOrderManager get the remarks even when
        // the branch above changed nothing.
        syncRemarksToView();
        saveVicariousPhone();
    }

    public String getRemarks2() {
        return remarks;
    }

    /**
     * The order matters. The highway choice is reset before refreshSubmitView so the old selection
     * is not redrawn. The cross-city type is recorded before initTakeOrderHelper, which passes it
     * on.
     */
    public void showSubmitInfoView(QuickOrderInfo passengerQuickOrderInfo, TalreVexTypeEntity talreVexTypeEntity) {
        // 初始化下单布局
        logMessage("初始化下单布局->showSubmitInfoView");
        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "初始化下单布局->showSubmitInfoView");
        orderType2 = QuickOrderManager.getInstance().getQuickOrderInfo().getOrderTypeV950();
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("订单信息：\n")
                .append(GsonUtil.toJson(passengerQuickOrderInfo));
        // 每次刷新重置高速费
        highWaySelect = -1;
        refreshSubmitView();
        // Detaches the listener so an earlier cross-city request cannot call back into this form.
        if (commonUtil != null) {
            commonUtil.setListener(null);
        }
        // 记录跨城订单类型和信息
        setTalreVexType(talreVexTypeEntity);
        mapView = carpoolService.getMapView();
        ddMap = carpoolService.getMap();
        isFirstLoad = DynamicConfigManager.getInstance().getConfig().getSCPassengerRouteStyleStrategy() == 1;
        CommonConfigsEntity config = UserManager.getCommonConfigs();
        // A missing common config counts as the switch being off.
        highwayNotifyEnabled = config != null && config.getHighway_book_notify_enable() == 1;
        initTakeOrderHelper(passengerQuickOrderInfo);
        // 存在出发地或目的地时，判断是否切换地址
        if (startPoint != null || endPoint != null) {
            addressChange(passengerQuickOrderInfo);
            checkAddressChange(passengerQuickOrderInfo, talreVexTypeEntity);
            // The map is cleared only when the map fragment exists and its state is not 1.
            if (activity != null && ((HomeView) activity).getMapFragment() != null && 1 != ((HomeView) activity).getMapFragment().getMapState()) {
                logMessage("addressChange->clearMark");
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "showSubmitInfoView clearMark");
                clearMap();
                cleanUpOnDestroy();
            }
        }
    }

    /**
     * 给推荐金额等添加右箭头
     */
    public final SpannableString buildTextWithArrow(String text) {
        // Returns null when there is no application context, so callers must handle null.
        if (DiDaApplicationLike.context == null) {
            return null;
        }
        // Two spaces are appended, and the span covers only the last one. For "¥25" the text
        // becomes "¥25  " (length 5): the arrow replaces the character at index 4 and index 3
        // stays as a gap.
        text = text + "  ";
        SpannableString spannableString = new SpannableString(text);
        RideArrowSpan span = new RideArrowSpan(DiDaApplicationLike.context, R.drawable.order_page_right_next_12);
        spannableString.setSpan(span, text.length() - 1, text.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public final void refreshOrderInfo() {
        boolean isTalreVex = isTalreVex();
        // Cross-city uses departureTimeText, otherwise bottomString. The same choice goes to
        // setCarpoolTip, and its last argument is true only when not cross-city.
        if (isTalreVex) {
            updateStartTime(departureTimeText);
        } else {
            updateStartTime(bottomString);
        }
        submitInfoView.setCarpoolTip(isTalreVex ? departureTimeText : bottomString, peopleNum, !isTalreVex);
    }

    /**
     * 将优惠券测算后的价格写入价格区间
     */
    public final void applyCouponPrice() {
        // For eco ride types 1 and 2, coupon figures are copied into the top level, the eco entity
        // and the "other" entity. For all other types only the oil figures go into the top level.
        if (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
            if (priceRange != null) {
                if (couponPrice != null) {
                    if (couponPrice.getOil_price_entity() != null) {
                        priceRange.setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                        priceRange.setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                        priceRange.setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                        priceRange.setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                        priceRange.setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                        priceRange.setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                        priceRange.setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                        priceRange.setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                        // The group subsidy is copied only at the top level; the eco and "other"
                        // entities have no group field set here.
                        priceRange.setSubsidy_group_price(couponPrice.getOil_price_entity().getSubsidy_group_price());
                    }
                    // Copied only when both sides carry an eco entity; otherwise the eco prices in
                    // priceRange keep their old values.
                    if (couponPrice.getEco_price_entity() != null && priceRange.getEco_price_entity() != null) {
                        priceRange.getEco_price_entity().setCoupon_price(couponPrice.getEco_price_entity().getCoupon_price());
                        priceRange.getEco_price_entity()
                                .setCoupon_price_multi(couponPrice.getEco_price_entity().getCoupon_price_multi());
                        priceRange.getEco_price_entity()
                                .setCoupon_price_cosy(couponPrice.getEco_price_entity().getCoupon_price_cosy());
                        priceRange.getEco_price_entity()
                                .setCoupon_price_single(couponPrice.getEco_price_entity().getCoupon_price_single());
                        priceRange.getEco_price_entity()
                                .setSubsidy_suggest_price(couponPrice.getEco_price_entity().getSubsidy_suggest_price());
                        priceRange.getEco_price_entity()
                                .setSubsidy_multi_price(couponPrice.getEco_price_entity().getSubsidy_multi_price());
                        priceRange.getEco_price_entity()
                                .setSubsidy_cosy_price(couponPrice.getEco_price_entity().getSubsidy_cosy_price());
                        priceRange.getEco_price_entity()
                                .setSubsidy_single_price(couponPrice.getEco_price_entity().getSubsidy_single_price());
                    }
                    if (priceRange.getOther() != null) {
                        priceRange.getOther().setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                        priceRange.getOther().setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                        priceRange.getOther().setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                        priceRange.getOther().setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                        priceRange.getOther().setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                        priceRange.getOther().setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                        priceRange.getOther().setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                        priceRange.getOther().setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                        if (priceRange.getOther().getEco_price_entity() != null) {
                            priceRange.getOther().getEco_price_entity()
                                    .setCoupon_price(couponPrice.getEco_price_entity().getCoupon_price());
                            priceRange.getOther().getEco_price_entity()
                                    .setCoupon_price_multi(couponPrice.getEco_price_entity().getCoupon_price_multi());
                            priceRange.getOther().getEco_price_entity()
                                    .setCoupon_price_cosy(couponPrice.getEco_price_entity().getCoupon_price_cosy());
                            priceRange.getOther().getEco_price_entity()
                                    .setCoupon_price_single(couponPrice.getEco_price_entity().getCoupon_price_single());
                            priceRange.getOther().getEco_price_entity()
                                    .setSubsidy_suggest_price(couponPrice.getEco_price_entity().getSubsidy_suggest_price());
                            priceRange.getOther().getEco_price_entity()
                                    .setSubsidy_multi_price(couponPrice.getEco_price_entity().getSubsidy_multi_price());
                            priceRange.getOther().getEco_price_entity()
                                    .setSubsidy_cosy_price(couponPrice.getEco_price_entity().getSubsidy_cosy_price());
                            priceRange.getOther().getEco_price_entity()
                                    .setSubsidy_single_price(couponPrice.getEco_price_entity().getSubsidy_single_price());
                        }
                    }
                }
            }
        } else if (priceRange != null) {
            if (couponPrice != null && couponPrice.getOil_price_entity() != null) {
                priceRange.setCoupon_price(couponPrice.getOil_price_entity().getCoupon_price());
                priceRange.setCoupon_price_multi(couponPrice.getOil_price_entity().getCoupon_price_multi());
                priceRange.setCoupon_price_cosy(couponPrice.getOil_price_entity().getCoupon_price_cosy());
                priceRange.setCoupon_price_single(couponPrice.getOil_price_entity().getCoupon_price_single());
                priceRange.setSubsidy_suggest_price(couponPrice.getOil_price_entity().getSubsidy_suggest_price());
                priceRange.setSubsidy_multi_price(couponPrice.getOil_price_entity().getSubsidy_multi_price());
                priceRange.setSubsidy_cosy_price(couponPrice.getOil_price_entity().getSubsidy_cosy_price());
                priceRange.setSubsidy_single_price(couponPrice.getOil_price_entity().getSubsidy_single_price());
                priceRange.setSubsidy_group_price(couponPrice.getOil_price_entity().getSubsidy_group_price());
            }
        }
    }

    public final void saveVicariousPhone() {
        // ecoPriceText is saved first and then shown only if a view is attached, like
        // syncRemarksToView.
        QuickOrderManager.getInstance().saveVicariousPhone(ecoPriceText);
        IPassengerSubmitInfoView view = submitInfoView;
        if (view == null) {
            return;
        }
        view.setVicariousPhone(ecoPriceText);
    }

    public final void trackRouteThroughHighSpeed(int value) {
        Map<String, Object> data = new HashMap<>();
        // high_speed is sent as 1 or 0 from highSpeedRoute; type is whatever the caller passes.
        data.put("high_speed", highSpeedRoute ? 1 : 0);
        data.put("type", value);
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_route_through_high_speed", data);
    }

    /**
     * 下单
     */
    public void placeOrder(boolean isFromStatement, boolean isGroupBooking) {
        // The checks run in a fixed order, and each one stops at the first gap: time, then
        // passenger count, then highway choice, then price. Each opens the matching picker instead
        // of submitting.
        if (isTalreVex()) {
            if (StringUtils.isEmpty(planStartTime)) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "place an order select time");
                takeOrderHelper.showTimePickerWithConfig(hasStartAndEnd(), interTimeConfig);
                return;
            }
        } else {
            if (StringUtils.isEmpty(interPlanStartTime)) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "place an order select time");
                takeOrderHelper.showTimePickerWithConfig(hasStartAndEnd(), interTimeConfig);
                return;
            }
        }
        if (StringUtils.isEmpty(peopleNum) || "0".equals(peopleNum)) {
            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "place an order select people number");
            takeOrderHelper.showDialog(hasStartAndEnd(), priceRange, 3);
            return;
        }
        // Stops when the route uses a highway and nothing is chosen yet, or when a group booking
        // has the highway option set to 1. The group case also shows a toast that the fee is
        // shared.
        if ((highSpeedRoute && highWaySelect == -1) || (isGroupBooking && highWaySelect == 1)) {
            // 途径高速且没有选择时弹框
            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "place an order select high way");
            showHighwayPayDialog(isGroupBooking);
            if (isGroupBooking) {
                ToastUtil.showToastText("拼团订单需均摊高速费");
            }
            return;
        }
        if (priceRange != null) {
            String price = "";
            String ecoCarPrice = "";
            // Once loading is shown, every early return below must call setLoadingFalse.
            submitInfoView.setLoadingTrue();
            if (isGroupBooking) {
                // group_fen is in fen and becomes yuan as a float string: 2550 gives "25.5", 3000
                // gives "30.0". acceptMore is reset to true after a group booking.
                price = String.valueOf(acceptMore ? priceRange.getGroup_fen() / 100f : priceRange.getGroup_fen() / 100f);
                acceptMore = true;
            } else if (talreVexType != null && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
                if ((submitInfoView.getOrderType() == 0 || submitInfoView.getOrderType() == 0)) {
                    acceptMore = true;
                    price = String.valueOf(priceRange.getSuggest_price());
                    ecoCarPrice = priceRange.getEco_price_entity() != null ? String.valueOf(priceRange.getEco_price_entity().getSuggest_price()) : "";
                }
                // Cosy prices are in fen and are divided by 100, like the group price.
                if (submitInfoView.getOrderType() == 4) {
                    acceptMore = true;
                    price = String.valueOf(priceRange.getCosy_fen() / 100f);
                    if (priceRange.getEco_price_entity() != null) {
                        ecoCarPrice = String.valueOf(priceRange.getEco_price_entity().getCosy_fen() / 100f);
                    }
                }
                // Type 1 reads from the "other" entity. If that entity is missing, price stays "".
                if (submitInfoView.getOrderType() == 1) {
                    acceptMore = false;
                    if (priceRange.getOther() != null) {
                        price = String.valueOf(priceRange.getOther().getSingle_price());
                        if (priceRange.getOther().getEco_price_entity() != null) {
                            ecoCarPrice = String.valueOf(priceRange.getOther().getEco_price_entity().getSingle_price());
                        }
                    }
                } else if (submitInfoView.getOrderType() == 2) {
                    acceptMore = false;
                    price = String.valueOf(priceRange.getSingle_price());
                    if (priceRange.getEco_price_entity() != null) {
                        ecoCarPrice = String.valueOf(priceRange.getEco_price_entity().getSingle_price());
                    }
                }
                // For eco ride type 1 the eco price is submitted as the main price. This leaves ""
                // when no eco entity was present, and it makes the difference computed below 0.
                if (talreVexType != null && talreVexType.getEco_ride_type() == 1) {
                    price = ecoCarPrice;
                }
            } else {
                // The suggested price is the default. A showing ad switches to the cosy price. Not
                // cross-city without acceptMore uses the single price. Cross-city with the
                // fixed-price flag set to 1 and acceptMore uses the fixed price.
                price = String.valueOf(priceRange.getSuggest_price());
                if (submitInfoView.isAdsShowing()) {
                    price = String.valueOf(priceRange.getCosy_fen() / 100f);
                } else if (!isTalreVex()) {
                    // priceMode is reset to 0 only on this branch. Other branches submit whatever
                    // value it already held.
                    priceMode = 0;
                    if (!acceptMore) {
                        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "price type !isAcceptMore = getSingle_price");
                        price = String.valueOf(priceRange.getSingle_price());
                    }
                } else if (isTalreVex() && priceRange.getEnable_fixed_price() == 1 && acceptMore) {
                    price = String.valueOf(priceRange.getFixed_price());
                }
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "price type  = " + price);
            }
            // Login is checked only after the price is picked. The user is sent to login only from
            // the home view; elsewhere the call just ends with loading cleared.
            if (!UserManager.isLoggedIn()) {
                submitInfoView.setLoadingFalse();
                if (MainShareHelper.isHomeView(activity)) {
                    //是否开启一键登录功能
                    if (UserPrefs.getInstance().getInt2("IS_ONE_LOGIN_ENABLE", 2) == 1 &&
                            UserPrefs.getInstance().getBoolean2("sp_is_one_key_login", true)) {
                        OneKeyLoginUtil mOneKeyLoginUtil = OneKeyLoginUtil.obtainInstance();
                        mOneKeyLoginUtil.initAliyunSdk(activity);
                        mOneKeyLoginUtil.setLoginTag("");
                        mOneKeyLoginUtil.startOneClickLogin2(activity, 2, "7", "jump_to_place_order");
                    } else {
                        ActivityJumpUtil.redirectToLoginWithMode(activity, "jump_to_place_order", "7");
                    }
                }
                return;
            }
            if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ecoCarPrice)) {
                // Both strings must be numeric for BigDecimal. The difference is truncated to
                // whole yuan before scaling: "25.5" minus "20.0" is 5.5, which becomes 5 and then
                // 500. If either string is empty, the previous value stays.
                priceDiffFen = (new BigDecimal(price).subtract(new BigDecimal(ecoCarPrice))).intValue() * 100;
            }
            // When called from the statement flow, the epidemic declaration check is skipped and
            // the ride is submitted directly.
            if (isFromStatement) {
                startFreeRideSubmit(price, ecoCarPrice, isGroupBooking);
            } else {
                checkEpidemicDeclaration(price, ecoCarPrice, isGroupBooking);
            }
        } else {
            // With no price range yet, the method only requests prices. Nothing is submitted on
            // this call.
            requestFreeRidePrice(true, peopleNum);
        }
    }

    /**
     * 刷新下单布局中的信息
     */
    public final void refreshPriceInfo(CouponRidePriceEntity ecoRidePriceEntity) {
        // A null entity leaves the view unchanged. The view shows planStartTime when cross-city
        // and interPlanStartTime otherwise.
        if (ecoRidePriceEntity != null) {
            submitInfoView.showCarpoolInfo(isCosyTypeFour(), !isTalreVex(), peopleNum, isPlanOrder());
            submitInfoView.setAnimationStop();
            submitInfoView.setVicariousPhone(ecoPriceText);
            submitInfoView.setPriceInfo(priceRange, ecoRidePriceEntity, "0", acceptMore, isTalreVex(), isTalreVex() ? planStartTime : interPlanStartTime, peopleNum, isPlanOrder());
            helper.hide();
        }
    }

    public final void startFreeRideSubmit(String price, String ecoCarPrice, boolean isGroupBooking) {
        // When the config flag is 1 and helper.isValid() is true, submission stops here and only
        // the loading state is cleared.
        if (DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission() == 1 && helper.isValid()) {
            if (submitInfoView != null) {
                submitInfoView.setLoadingFalse();
            }
            return;
        }
        // Point tracking runs only when both ends are known. Submission below goes ahead with
        // either one null.
        if (startPoint != null && endPoint != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startPoint.getLongitude(), startPoint.getLatitude(), startPoint.getPoint_type(), startPoint.getRealUid(), "submitOrder_下单_mapStartEntity--->");
            RideTrackEvents.trackPoiQuestionSearch(activity, endPoint.getLongitude(), endPoint.getLatitude(), endPoint.getPoint_type(), endPoint.getRealUid(), "submitOrder_下单_mapEndEntity--->");
        }
        // The time is chosen by cross_city_type == 1, not by isTalreVex(). A showing ad forces
        // the highway pay flag to 1. cityName2 is sent only when help_ride_gray is 1. A missing
        // addTimeRec is sent as 0.
        new FreeRideSubmitController(activity, startPoint, endPoint, (talreVexType != null && talreVexType.getCross_city_type() == 1 ? planStartTime : interPlanStartTime), "0", submitInfoView.isAdsShowing() ? 1 : getHighwayPayFlag(), peopleNum, price, priceMode, talreVexType != null ? talreVexType.getCross_city_type() : 0, submitCallback, endDistrict, remarks, highSpeedRoute, highWaySelect, adultNum, endTimeCount, babyNum, submitInfoView.isAdsShowing(), departureType, priceRange, getUnsetValue(),
                (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? 1 : 0), (talreVexType != null && talreVexType.getHelp_ride_gray() == 1 ? cityName2 : ""), fromAfterCancelPush, talreVexType == null ? 0 : talreVexType.getEco_ride_type(), ecoCarPrice,
                interTimeConfig != null && interTimeConfig.getAddTimeRec() != null ? interTimeConfig.getAddTimeRec() : 0, submitInfoView, isGroupBooking, extraFlag, true).submitRideRequest();
    }

    public final void initTakeOrderHelper(QuickOrderInfo orderInfo) {
        // Does nothing without a helper. Otherwise the ride type is always 1, and the cross-city
        // type must already be set.
        if (takeOrderHelper == null) {
            return;
        }
        takeOrderHelper.setRideType(1);
        takeOrderHelper.setTalreVexType(talreVexType);
        takeOrderHelper.setOrderInfo(orderInfo);
    }
}
