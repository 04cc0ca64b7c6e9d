package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.CouponRidePriceEntity;
import com.belralor.booking.home.entity.QuickOrderInfo;
import com.belralor.booking.home.widget.SubmitInfoView;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.newpassengerhome.hepler.GuidePointRouter;
import com.belralor.booking.passenger.controller.FreeRideSubmitController;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelper;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DataPickerHelper;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import passenger.view.MapHost;
import mapview.MapLayoutHelper;
import app.report.AppLogger;
import storage2.UserPrefs;
import tracking.OrderEventTracker;
import app.tracking.RideTrackEvents;
import ui.ActivityUtil;

/**
 * 乘客用户端下单模块 封装
 */

public class PassengerPlaceAnOrderHelper {

    public static final int CODE_PRICE_WARNING = 1759;
    public static final int CODE_RESELECT_TIME = 1557;
    public static final String TAG = "PassengerPlaceAnOrderHelper";

    public int applyPlaceMode;
    public boolean isBookingGroup;
    public boolean isPriceReady;
    public TalreVexTypeEntity talreVexType;
    public DataPickerHelper.DataPicker dataPicker;
    public List<BaseCommentEntity> remarksList;
    public InterTimeConfigEntity interTimeConfig;
    public LatLng startLatLng;
    public MapPointEntity startEntity;
    public LatLng endLatLng;
    public MapPointEntity endEntity;
    public DiDaMapView mapView;
    public String extraInfo;
    public DDMap ddMap;
    public int lastSelectedType;
    public List<View> viewList;
    public int passengerCount;
    public PriceRangeResp priceRange;
    public String cityCode;
    public int endMarkerType = 4;
    public String lastBottomText = "";
    public String endPlaceName = "";
    public String talreVexStartTime = "";
    public String ecoPrice = "";
    public String departureType = "";
    public String carpoolText = "";
    public String passengerNumber = "";
    public int adultCount = 0;
    public int childCount = 0;
    public int infantCount = 0;
    public boolean isPlaceOrderEnabled = true;
    public String interTimeText = "";
    public boolean isInterCityOrder = false;
    public boolean isFirstShow = true;
    /**
     * -1 means no choice made yet. 1 comes from a saved opt-out, and -2 is used only as the "not
     * stored" default when reading preferences.
     */
    public int orderMode = -1;
    public boolean cityPriceFlag = false;
    public boolean highwayBookNotify = false;
    public Object monitor = null;
    public String departureCity = "";
    public String departureDistrict = "";
    public String arrivalDistrict = "";
    public String arrivalCity = "";
    public boolean carpoolAllowed = false;
    public boolean isAfterCancelPush = false;
    public boolean isMultiSelected = false;
    /**
     * Set only when both price strings are present; it holds the whole-number difference times
     * 100.
     */
    public int priceDiff = 0;
    public boolean routeStyleEnabled = true;
    public int highwayPayType = 0;
    public final GuidePointRouter guidePointRouter = new GuidePointRouter();
    public MapLayoutHelper mapLayoutHelper;
    public MapHost mapCallBack;
    public Activity activity;
    public IPassengerSubmitInfoView submitInfoView;
    public SubmitInfoView passengerSubmitInfoView;
    public Handler handler;
    public CarpoolTakeOrderHelper takeOrderHelper;

    public final void trackHighSpeedEvent(int type) {
        Map<String, Object> map = new HashMap<>();
        // high_speed is 1 when cityPriceFlag is set, else 0.
        map.put("high_speed", cityPriceFlag ? 1 : 0);
        map.put("type", type);
        AdTrackUtil.onEvent(activity, "ckd_service_sfc_route_through_high_speed", map);
    }

    public final void updateStartTime(String bottomText) {
        // Empty text is written as "" so the view never keeps an earlier time.
        if (isTalreVex()) {
            if (!StringUtils.isEmpty(bottomText)) {
                submitInfoView.setInnerStartTime(bottomText);
            } else {
                submitInfoView.setInnerStartTime("");
            }
        } else {
            if (!StringUtils.isEmpty(bottomText)) {
                submitInfoView.setInterStartTime(bottomText);
            } else {
                submitInfoView.setInterStartTime("");
            }
        }
        if (isTalreVex()) {
            int sceneType = applyPlaceMode;
            boolean savedOptOut = false;
            // Scenes 2017 and 2018 keep separate preference keys. -2 means nothing was stored; the
            // saved boolean then maps true to 1 and false to -1.
            if (sceneType == 2017) {
                orderMode = UserPrefs.getInstance().getIntForUser("sp_goto_work_remarks_select", -2);
                savedOptOut = UserPrefs.getInstance().getBooleanForUser("sp_goto_work_remarks", false);
                if (orderMode == -2) {
                    orderMode = savedOptOut ? 1 : -1;
                }
                if (highwayBookNotify) {
                    departureCity = HighwayRemarkHelper.getRemark(orderMode);
                } else {
                    // Without highway notifications, the saved extra text becomes departureCity
                    // only in mode 1. In any other mode departureCity keeps its current value.
                    String savedRemarks = UserPrefs.getInstance().getStringForUser("sp_extra_text", "");
                    if (orderMode == 1) {
                        departureCity = !TextUtils.isEmpty(savedRemarks) ? savedRemarks : "";
                    }
                }
                refreshRemarks();
            } else if (sceneType == 2018) {
                orderMode = UserPrefs.getInstance().getIntForUser("sp_go_off_work_remarks_select", -2);
                savedOptOut = UserPrefs.getInstance().getBooleanForUser("sp_go_off_work_remarks", false);
                if (orderMode == -2) {
                    orderMode = savedOptOut ? 1 : -1;
                }
                if (highwayBookNotify) {
                    departureCity = HighwayRemarkHelper.getRemark(orderMode);
                } else {
                    String savedRemarks = UserPrefs.getInstance().getStringForUser("sp_extra_text", "");
                    if (orderMode == 1) {
                        departureCity = !TextUtils.isEmpty(savedRemarks) ? savedRemarks : "";
                    }
                }
                refreshRemarks();
            }
        }
        refreshRemarks();
        setAdsToSubmitView();
        syncVicariousPhone();
    }

    public final void showPriceInfo(CouponRidePriceEntity couponRidePrice) {
        submitInfoView.showCarpoolInfo(isCosyOpen(), !isTalreVex(), passengerNumber, isPriceEstimate());
        submitInfoView.setAnimationStop();
        submitInfoView.setVicariousPhone(endPlaceName);
        submitInfoView.setPriceInfo(priceRange, couponRidePrice, "0",
                isPlaceOrderEnabled, isTalreVex(), isTalreVex() ? talreVexStartTime : ecoPrice, passengerNumber, isPriceEstimate());
        mapLayoutHelper.setMapLocked(false);
        // Inter-city orders go straight into the order checks on the confirm path.
        if (isInterCityOrder) {
            placeOrderWithChecks(false, false);
        }
        // The time dialog opens at most once per shown order, only for plan four or five, and
        // never for group orders.
        if (!isGroupOrder() && isFirstShow) {
            if (isOrderPlanFive() || isOrderPlanFour()) {
                takeOrderHelper.showTimeDialogPreStep(true, false, false, 1);
                isFirstShow = false;
            }
        }
    }

    public void showSubmitInfoView(QuickOrderInfo passengerQuickOrderInfo, TalreVexTypeEntity talreVexTypeEntity, boolean isReSetStartPoint) {
        // Every per-order value is cleared first so nothing from a previously shown order carries
        // into this one. The picker listener is detached for the same reason.
        orderMode = -1;
        cityPriceFlag = false;
        monitor = null;
        departureCity = "";
        arrivalCity = "";
        departureDistrict = "";
        arrivalDistrict = "";
        remarksList = null;
        lastBottomText = "";
        endPlaceName = "";
        isBookingGroup = false;
        if (dataPicker != null) {
            dataPicker.setListener(null);
        }
        isPlaceOrderEnabled = true;
        isPriceReady = false;
        // isFirstShow goes back to true so showPriceInfo can open the time dialog once for this
        // order.
        isFirstShow = true;
        this.talreVexType = talreVexTypeEntity;
        takeOrderHelper.setTalreVexType(talreVexTypeEntity);
        takeOrderHelper.setForceShowNext(false);
        takeOrderHelper.setHelpRide(false);
        applyTalreVexType(talreVexTypeEntity);
        mapView = mapCallBack.getMapView();
        ddMap = mapCallBack.getMap();
        startEntity = passengerQuickOrderInfo.getStartAddress();
        if (startEntity != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startEntity.getLongitude(), startEntity.getLatitude(), startEntity.getPoint_type(), startEntity.getRealUid(),
                    "showSubmitInfoView mapStartEntity--->转换百度坐标前");
        }
        endEntity = passengerQuickOrderInfo.getEndAddress();
        if (endEntity != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, endEntity.getLongitude(), endEntity.getLatitude(), endEntity.getPoint_type(), endEntity.getRealUid(),
                    "showSubmitInfoView mapEndEntity--->转换百度坐标前");
        }
        // fromType 2 的点位需转换为百度坐标
        if ((startEntity = passengerQuickOrderInfo.getStartAddress()).getFromType() == 2) {
            startEntity.setLatitude(String.valueOf(startEntity.newGetDDLatLng().getBDLatLng().lat));
            startEntity.setLongitude(String.valueOf(startEntity.newGetDDLatLng().getBDLatLng().lng));
            startEntity.setFromType(1);
            if (startEntity != null) {
                RideTrackEvents.trackPoiQuestionSearch(activity, startEntity.getLongitude(), startEntity.getLatitude(), startEntity.getPoint_type(), startEntity.getRealUid(),
                        "showSubmitInfoView mapStartEntity--->转换百度坐标后");
            }
        }
        if (endEntity.getFromType() == 2) {
            endEntity.setLatitude(String.valueOf(endEntity.newGetDDLatLng().getBDLatLng().lat));
            endEntity.setLongitude(String.valueOf(endEntity.newGetDDLatLng().getBDLatLng().lng));
            endEntity.setFromType(1);
            if (endEntity != null) {
                RideTrackEvents.trackPoiQuestionSearch(activity, endEntity.getLongitude(), endEntity.getLatitude(), endEntity.getPoint_type(), endEntity.getRealUid(),
                        "showSubmitInfoView mapEndEntity--->转换百度坐标后");
            }
        }
        setAddressInfo(passengerQuickOrderInfo);
        routeStyleEnabled = DynamicConfigManager.getInstance().getConfig().getSCPassengerRouteStyleStrategy() == 1;
        CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();
        // highwayBookNotify must be set before refreshStartTimeView, because updateStartTime reads
        // it when choosing the remark.
        highwayBookNotify = commonConfigs != null && commonConfigs.getHighway_book_notify_enable() == 1;
        refreshStartTimeView();
        showRouteOnMap();
        resetDriverCount();
        setEcoType(talreVexTypeEntity != null ? talreVexTypeEntity.getEco_ride_type() : 0);
        submitInfoView.setAnimationStart();
        submitInfoView.refresh();

        takeOrderHelper.setDialogType(getPartOrderType());
        takeOrderHelper.setFromReBook(isMultiSelected);
        updateQuickOrderInfo(passengerQuickOrderInfo);
        initTakeOrderHelper(passengerQuickOrderInfo);
        // The place-order view appears only when the route callback fires. clearLoadingState below
        // runs right away without waiting for it.
        requestRouteAndShow(startEntity, endEntity, () -> {
            showPlaceAnOrderView(passengerQuickOrderInfo, isReSetStartPoint);
        });
        clearLoadingState();
    }

    public final void initTakeOrderHelper(QuickOrderInfo passengerQuickOrderInfo) {
        if (takeOrderHelper == null) {
            return;
        }
        takeOrderHelper.setShowType(1);
        takeOrderHelper.setTalreVexType(talreVexType);
        boolean isAutoSelect = false;
        // With a non-null view this branch is always entered. Tab 1 checks the time for
        // auto-selection and tab 2 the passenger count; when accepted, the view is pre-filled.
        if ((talreVexType != null && talreVexType.getAuto_selection() == 2) || submitInfoView != null) {
            int selectedTab = submitInfoView.getSelectedTab();
            if (selectedTab == 1) {
                isAutoSelect = shouldAutoSelectTime(passengerQuickOrderInfo);
                if (isAutoSelect && passengerQuickOrderInfo != null) {
                    submitInfoView.setTimeAndPassengerNumber(passengerQuickOrderInfo.getPlanStartTimeStr(), passengerQuickOrderInfo.getPassengerNumber());
                }
            } else if (selectedTab == 2) {
                isAutoSelect = shouldAutoSelectPassenger(passengerQuickOrderInfo);
                if (isAutoSelect && passengerQuickOrderInfo != null) {
                    submitInfoView.setTimeAndPassengerNumber(passengerQuickOrderInfo.getPlanStartTimeStr(), passengerQuickOrderInfo.getPassengerNumber());
                }
            }
        }
        takeOrderHelper.setQuickOrderInfo(passengerQuickOrderInfo);
        takeOrderHelper.setChangeListener(new CarpoolTakeOrderHelper.OrderChangeListener() {
            @Override
            public void onOrderConfirmed(QuickOrderInfo orderInfo) {
                {
                    showQuickOrder(PassengerPlaceAnOrderHelper.this, orderInfo);
                    resetTakeOrder(PassengerPlaceAnOrderHelper.this);
                    // When auto place order is on, the order is placed at once and the price view
                    // is not refreshed.
                    if (getTakeOrderHelper(PassengerPlaceAnOrderHelper.this).isAutoPlaceOrder()) {
                        PassengerPlaceAnOrderHelper helper = PassengerPlaceAnOrderHelper.this;
                        helper.placeOrder(isRequestPending(helper), String.valueOf(orderInfo.getPassengerNumber()));
                        return;
                    }
                    refreshPriceView(PassengerPlaceAnOrderHelper.this);
                }
            }

            @Override
            public void onOrderUpdated(QuickOrderInfo orderInfo) {
                showQuickOrder(PassengerPlaceAnOrderHelper.this, orderInfo);
                resetTakeOrder(PassengerPlaceAnOrderHelper.this);
                refreshPriceView(PassengerPlaceAnOrderHelper.this);
            }

            @Override
            public void onOrderDismissed(QuickOrderInfo orderInfo) {
                showQuickOrder(PassengerPlaceAnOrderHelper.this, orderInfo);
                resetTakeOrder(PassengerPlaceAnOrderHelper.this);
                refreshPriceView(PassengerPlaceAnOrderHelper.this);
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_set_people_nums");
            }

            @Override
            public void onOrderTimeChanged(QuickOrderInfo orderInfo) {
                AdTrackUtil.onEvent(DiDaApplicationContext.context, "T_ckd_carpool_passenger_set_start_time");
                // The estimate uses the plan start time, while the eco price uses the inter plan
                // start time.
                setEstimatePrice(PassengerPlaceAnOrderHelper.this, orderInfo.getPlanStartTime());
                setEcoPrice(PassengerPlaceAnOrderHelper.this, orderInfo.getInterPlanStartTime());
                refreshTimeView(PassengerPlaceAnOrderHelper.this);
                refreshOrderTime(PassengerPlaceAnOrderHelper.this);
            }
        });
        if (isAutoSelect && (submitInfoView == null || submitInfoView.getSelectedTab() == 0)) {
            takeOrderHelper.showNextStep();
        }
        // Group orders take precedence. auto_selection 1 always forces the next step;
        // auto_selection 2 does so only when isTalreVex() is false.
        if (isGroupOrder()) {
            takeOrderHelper.setGroupOrder(true);
            takeOrderHelper.setForceShowNext(true);
        } else if (talreVexType != null && talreVexType.getAuto_selection() == 1) {
            takeOrderHelper.setForceShowNext(true);
        } else if (talreVexType != null && talreVexType.getAuto_selection() == 2 && !isTalreVex()) {
            takeOrderHelper.setForceShowNext(true);
        }
    }

    public final void refreshStartTimeView() {
        boolean inCity = isTalreVex();
        if (inCity) {
            updateStartTime(carpoolText);
        } else {
            updateStartTime(interTimeText);
        }
        // The tip text follows the same choice as the start time; the last argument is the inverse
        // of isTalreVex().
        submitInfoView.setCarpoolTip(inCity ? carpoolText : interTimeText, passengerNumber, !inCity);
    }

    /**
     * Needs non-null priceRange and submitInfoView; true for ride type 3 with order type 4.
     */
    public final boolean isAloneAskClickAlone() {
        return priceRange.getRide_type() == 3 && submitInfoView.getOrderType() == 4;
    }

    public final void syncVicariousPhone() {
        if (submitInfoView == null) {
            return;
        }
        submitInfoView.setVicariousPhone(endPlaceName);
    }

    /**
     * Also requires getOther(), which the price code reads right after this check passes.
     */
    public final boolean isAloneAskClickMulti() {
        return priceRange.getRide_type() == 3 && submitInfoView.getOrderType() == 5 && priceRange.getOther() != null;
    }

    public void placeOrderWithChecks(boolean isFromStatement, boolean isGroupBooking) {
        // The checks run in a fixed order: start time, then passenger count, then highway choice,
        // then price and login. Each one returns after opening its dialog. Cross-city orders use
        // talreVexStartTime as the chosen time; otherwise ecoPrice holds it.
        if (isTalreVex()) {
            if (StringUtils.isEmpty(talreVexStartTime)) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order select time");
                takeOrderHelper.showTimeDialog(true, true, passengerNumber, interTimeConfig);
                return;
            }
        } else if (StringUtils.isEmpty(ecoPrice)) {
            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order select time");
            takeOrderHelper.showTimeDialog(true, true, passengerNumber, interTimeConfig);
            return;
        }
        // A missing or "0" passenger number skips everything below and opens the people dialog
        // instead.
        if (!StringUtils.isEmpty(passengerNumber) && !"0".equals(passengerNumber)) {
            // This reads as (cityPriceFlag && orderMode == -1) || (isGroupBooking && orderMode ==
            // 1). The highway dialog interrupts the order when cityPriceFlag is set and no mode is
            // chosen yet, or for a group booking in mode 1.
            if (cityPriceFlag && orderMode == -1 || isGroupBooking && orderMode == 1) {
                AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order select high way");
                showHighwaySelectDialog(isGroupBooking);
                return;
            }
            if (priceRange != null) {
                // Loading is switched on before the login check, so the login exit below has to
                // switch it off again.
                submitInfoView.setLoadingTrue();
                String price;
                String ecoPriceText;
                if (isGroupBooking) {
                    isPlaceOrderEnabled = true;
                    // The group value is divided by 100 as a float, so 2550 becomes "25.5" and
                    // 2500 becomes "25.0".
                    price = String.valueOf(priceRange.getGroup_fen() / 100.0F);
                    ecoPriceText = "";
                } else if (talreVexType != null
                        && (talreVexType.getEco_ride_type() == 1 || talreVexType.getEco_ride_type() == 2)) {
                    String normalPrice;
                    // Order types 2, 1 and 3 each overwrite the pair. Any other order type leaves
                    // both price strings empty, which skips priceDiff and passes empty prices on.
                    if (submitInfoView.getOrderType() == 2) {
                        isPlaceOrderEnabled = true;
                        normalPrice = String.valueOf(priceRange.getSuggest_price());
                        price = priceRange.getEco_price_entity() != null
                                ? String.valueOf(priceRange.getEco_price_entity().getSuggest_price()) : "";
                    } else {
                        normalPrice = "";
                        price = "";
                    }
                    if (submitInfoView.getOrderType() == 1) {
                        isPlaceOrderEnabled = true;
                        normalPrice = String.valueOf(priceRange.getCosy_fen() / 100.0F);
                        if (priceRange.getEco_price_entity() != null) {
                            price = String.valueOf(priceRange.getEco_price_entity().getCosy_fen() / 100.0F);
                        }
                    }
                    if (submitInfoView.getOrderType() == 3) {
                        // Type 3 turns isPlaceOrderEnabled off. Cross-city orders take their
                        // prices from getOther() when it is present.
                        isPlaceOrderEnabled = false;
                        if (isTalreVex() && priceRange.getOther() != null) {
                            normalPrice = String.valueOf(priceRange.getOther().getSingle_price());
                            if (priceRange.getOther().getEco_price_entity() != null) {
                                price = String.valueOf(priceRange.getOther().getEco_price_entity().getSingle_price());
                            }
                        } else {
                            normalPrice = String.valueOf(priceRange.getSingle_price());
                            if (priceRange.getEco_price_entity() != null) {
                                price = String.valueOf(priceRange.getEco_price_entity().getSingle_price());
                            }
                        }
                    }
                    // For eco type 1 both values end up as the eco price, so priceDiff comes out
                    // 0. For type 2, price becomes the normal price and the eco price travels
                    // separately.
                    if (talreVexType != null && talreVexType.getEco_ride_type() == 1) {
                        ecoPriceText = price;
                    } else {
                        ecoPriceText = price;
                        price = normalPrice;
                    }
                } else {
                    if (isAloneAskClickMulti()) {
                        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "price type  isAloneAskClickMulit");
                        price = String.valueOf(priceRange.getOther().getSuggest_price());
                    } else if (isMultiAskClickAlone()) {
                        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "price type isMulitAskClickAlone");
                        price = String.valueOf(priceRange.getOther().getSuggest_price());
                    } else {
                        price = String.valueOf(priceRange.getSuggest_price());
                    }
                    if (submitInfoView.isCosySelected()) {
                        price = String.valueOf(priceRange.getCosy_fen() / 100.0F);
                    } else if (!isTalreVex()) {
                        // Non-cross-city orders that are not cosy reset passengerCount to 0. A
                        // disabled place-order flag switches them to the single price.
                        passengerCount = 0;
                        if (!isPlaceOrderEnabled) {
                            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "price type !isAcceptMore = getSingle_price");
                            price = String.valueOf(priceRange.getSingle_price());
                        }
                    } else if (isTalreVex() && priceRange.getEnable_fixed_price() == 1 && isPlaceOrderEnabled) {
                        price = String.valueOf(priceRange.getFixed_price());
                    }
                    AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "price type  = " + price);
                    ecoPriceText = "";
                }
                if (!UserManager.isLogin()) {
                    submitInfoView.setLoadingFalse();
                    if (ActivityUtil.isActivityAlive(activity)) {
                        // One-key login is used only when the stored switch is exactly 1 (default
                        // 2) and the user flag is still true (default true).
                        if (UserPrefs.getInstance().getInt("IS_ONE_LOGIN_ENABLE", 2) == 1
                                && UserPrefs.getInstance().getBoolean("sp_is_one_key_login", true)) {
                            OneKeyLoginUtil loginUtil = OneKeyLoginUtil.getInstance();
                            loginUtil.setActivity(activity);
                            loginUtil.setPhone("");
                            loginUtil.login(activity, 2, "7", "jump_to_place_order");
                        } else {
                            ActivityJumpUtil.jumpToLogin(activity, "jump_to_place_order", "7");
                        }
                    }
                    return;
                }
                if (!TextUtils.isEmpty(price) && !TextUtils.isEmpty(ecoPriceText)) {
                    // The difference is cut to a whole number by intValue() before the multiply,
                    // so "35.5" minus "30.2" gives 5.3, then 5, then 500. This runs only when both
                    // strings are non-empty, and then both must parse as decimals or the
                    // BigDecimal constructor throws.
                    priceDiff = new BigDecimal(price).subtract(new BigDecimal(ecoPriceText)).intValue() * 100;
                }
                // isFromStatement sends the order straight to submitOrder; otherwise it goes to
                // confirmOrder.
                if (isFromStatement) {
                    submitOrder(price, ecoPriceText, isGroupBooking);
                } else {
                    confirmOrder(price, ecoPriceText, isGroupBooking);
                }
            } else {
                // Without a price range the order goes through placeOrder with the request flag
                // set to true.
                placeOrder(true, passengerNumber);
            }
            return;
        }
        AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelper", "place an order select people number");
        takeOrderHelper.showPeopleDialog(true, priceRange, 3);
        OrderEventTracker.trackDialogShow(3, !isTalreVex() ? 2 : 1, getPartOrderType());
    }

    public final boolean isHighwayFeeGray() {
        return talreVexType != null && talreVexType.getHighwayFeeGrayscale() == 1;
    }

    public final void submitOrder(String price, String ecoPrice, boolean isGroupBooking) {
        // With this switch at 1 and isAcceptingOrders() true, submission stops here and the
        // loading state set in placeOrderWithChecks is cleared.
        if (DynamicConfigManager.getInstance().getConfig().getBlockProcessWhenNoLocationPermission() == 1) {
            if (mapLayoutHelper.isAcceptingOrders()) {
                if (submitInfoView != null) {
                    submitInfoView.setLoadingFalse();
                }
                return;
            }
        }
        if (startEntity != null && endEntity != null) {
            RideTrackEvents.trackPoiQuestionSearch(activity, startEntity.getLongitude(), startEntity.getLatitude(), startEntity.getPoint_type(), startEntity.getRealUid(),
                    "submitOrder_下单_mapStartEntity--->");
            RideTrackEvents.trackPoiQuestionSearch(activity, endEntity.getLongitude(), endEntity.getLatitude(), endEntity.getPoint_type(), endEntity.getRealUid(),
                    "submitOrder_下单_mapEndEntity--->");
        }
        // this.ecoPrice is the field, used here as the non-cross-city start time; the bare
        // ecoPrice further down is the parameter. The order type code is forced to 1 when cosy is
        // selected, and the help-ride text is sent only when its gray flag is 1.
        FreeRideSubmitController freeRideSubmitController = new FreeRideSubmitController(activity, startEntity, endEntity,
                (talreVexType != null && talreVexType.getCross_city_type() == 1) ? talreVexStartTime : this.ecoPrice, "0",
                submitInfoView.isCosySelected() ? 1 : getOrderTypeCode(), passengerNumber, price, passengerCount,
                talreVexType == null ? 0 : talreVexType.getCross_city_type(), freeRideCallback, departureType,
                departureCity, cityPriceFlag, orderMode, adultCount, childCount, infantCount, submitInfoView.isCosySelected(),
                lastSelectedType, priceRange, getPartOrderType(), (talreVexType != null && talreVexType.getHelp_ride_gray() == 1) ? 1 : 0, (talreVexType != null && talreVexType.getHelp_ride_gray() == 1) ? lastBottomText : "",
                isAfterCancelPush, talreVexType == null ? 0 : talreVexType.getEco_ride_type(), ecoPrice,
                interTimeConfig != null && interTimeConfig.getAddTimeRec() != null ? interTimeConfig.getAddTimeRec().intValue() : 0, submitInfoView,
                isGroupBooking, highwayPayType, false);
        freeRideSubmitController.submitRideRequest();
    }

    /**
     * Cosy is offered only when isTalreVex() is false and cosy_open is 1.
     */
    public boolean isCosyOpen() {
        return !isTalreVex() && talreVexType != null && talreVexType.getCosy_open() == 1;
    }

    public final void trackOnTheWayDriversView() {
        // Tracking is skipped while the application context is not yet available.
        if (DiDaApplicationLike.context == null) {
            return;
        }
        HashMap<String, Object> map = new HashMap<>();
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_sfc_createOrderPage_onTheWayDrvs_view", map);
    }

}
