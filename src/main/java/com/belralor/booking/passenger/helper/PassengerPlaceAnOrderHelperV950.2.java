package com.belralor.booking.passenger.helper;

import android.app.Activity;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BaseCommentEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.callback.CustomCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.placeorder.CarpoolPhoneCheckParam;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.IMarker;
import com.evterix.didamap.map.view.DDMap;
import com.evterix.didamap.map.view.DiDaMapView;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.RideVicariousCallDialog;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.passenger.entity.TalreVexTypeEntity;
import com.belralor.booking.passenger.entity.InterTimeConfigEntity;
import com.belralor.booking.passenger.utils.CarpoolTakeOrderHelperV950;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.CryptoUtils;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MoneyFormatter;
import app.ui.CmsConfigCache;
import home.MainShareHelper;
import passenger.view.MapHost;
import carpool.order.CarpoolPricePresenter;
import order.quick.QuickOrderManager;
import app.report.AppLogger;
import storage2.UserPrefs;
import app.passenger.submit.PassengerSubmitCallback;
import app.passenger.submit.PassengerSubmitInfoView;
import app.tracking.OrderEventTracker2;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PassengerPlaceAnOrderHelperV950
{
    public Activity activity;
    public Handler handler;

    public MapPointEntity startPoint;
    public MapPointEntity endPoint;
    public LatLng startLatLng;
    public LatLng endLatLng;

    public String markerClickEvent = "marker_click";
    public IMarker endMarker;

    public String cityName2 = "";
    public int businessTypeA = 3;
    public int businessTypeB = 4;
    public CarpoolTakeOrderHelperV950 takeOrderHelper;

    public String ecoPriceText = "";
    public String planStartTime = "";
    public String interPlanStartTime = "";
    public String endDistrict = "";
    public String departureTimeText = "";
    public String peopleNum = "";
    public int adultNum = 0;
    public int endTimeCount = 0;
    public boolean acceptMore = true;
    public int orderType2 = 0;
    public int highWaySelect = -1;
    public boolean highwayNotifyEnabled = false;
    public String remarks = "";
    public String endAddr2 = "";
    public String endHint = "";
    public String highwayPayText = "";

    public String vicariousPhone;
    public String encryptedPhone;
    public DiDaMapView mapView;
    public DDMap ddMap;
    public MapHost carpoolService2;

    public boolean talreVexFlag = false;
    public int priceDiffFen = 0;
    public CarpoolPricePresenter priceCalcView;
    public int couponCount = 0;
    public int discountCount = 0;

    public final OrderDetailCase orderDetailCase = new OrderDetailCase();

    public List<Map<String, Object>> extraItems = new ArrayList<>();

    public int orderType;
    public int businessType;

    public List<View> viewList;
    public List<BaseCommentEntity> commentList;
    public InterTimeConfigEntity interTimeConfig;
    public PriceRangeResp priceRange;

    public PassengerSubmitInfoView submitInfoView;

    public PassengerSubmitCallback placeOrderListener = new PassengerSubmitCallback()
    {
        private void refreshOrderInfo()
        {
            if (getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).showTimePickerWithConfig(
                        isUsePlanTime(PassengerPlaceAnOrderHelperV950.this),
                        getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
            }
        }
        @Override
        public void onRequestRideResult(RequestRideResp requestRideEntity)
        {
            if (getWaitDialog(PassengerPlaceAnOrderHelperV950.this) != null) {
                getWaitDialog(PassengerPlaceAnOrderHelperV950.this).dismiss();
                setWaitDialog(PassengerPlaceAnOrderHelperV950.this, null);
            }
            if (requestRideEntity!=null){
                handleRideResponse(PassengerPlaceAnOrderHelperV950.this, requestRideEntity);
            }
        }

        @Override
        public void onInsuranceClick(int mApplyPlaceMode)
        {
            OrderEventTracker2.traceSetOrderInsuranceClick(isFromPlanPage(PassengerPlaceAnOrderHelperV950.this), mApplyPlaceMode,
                    isTalreVex()?1:2, getUnsetValue());
        }

        @Override
        public void onVicariousCallClick(View rootview)
        {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_other_person_click", eventParams);
            }

            RideVicariousCallDialog rideVicariousCallDialog = new RideVicariousCallDialog(rootview);
            rideVicariousCallDialog.setFromTakeOrder(true);
            rideVicariousCallDialog.setOnBtClickListener(new RideVicariousCallDialog.OnBtClickListener() {
                @Override
                public void onCancel(@NonNull View view, @NonNull RideVicariousCallDialog dialog) {

                }

                @Override
                public void onPhoneConfirmed(@NonNull String phone) {
                    getPhoneCheckCase(PassengerPlaceAnOrderHelperV950.this).execute(new CarpoolPhoneCheckParam(UserManager.getCid(), CryptoUtils.desEncrypt(phone, "bShORr6y6EQ=")), new CustomCallBack<BaseEntity>() {
                        @Override
                        public void onSuccess(BaseEntity baseEntity) {
                            RideVicariousCallDialog.savePhones(phone);
                            setPhoneNumber(PassengerPlaceAnOrderHelperV950.this, phone);
                            setEncryptedPhone(PassengerPlaceAnOrderHelperV950.this,
                                    CryptoUtils.desEncrypt(getPhoneNumber(PassengerPlaceAnOrderHelperV950.this), "bShORr6y6EQ="));
                            getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setVicariousPhone(getPhoneNumber(PassengerPlaceAnOrderHelperV950.this));
                            getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setHelpRide(true);

                            long ms = 0;
                            long time;
                            if (isTalreVex()) {
                                time = DateTimeUtils.parseTimestampMillis(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this));
                                if (getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this) != null) {
                                    ms = getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this).getHelp_ride_inner_time_interval();
                                }
                            } else {
                                time = DateTimeUtils.parseTimestampMillis(getInterPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this));
                                if (getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this) != null) {
                                    ms = getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this).getHelp_ride_inter_time_interval();
                                }
                            }
                            long sec = (time - System.currentTimeMillis()) / 1000;
                            long min = sec / 60;

                            // 间隔以天为单位，换算成分钟比较
                            if (min > (ms * 24 * 60)) {
                                ToastUtil.showToastText("请重新选择出发时间，代人叫车仅支持预约48小时内的行程");
                                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).resetPlanTimes();
                                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).showTimePickerWithConfig(
                                        isUsePlanTime(PassengerPlaceAnOrderHelperV950.this),
                                        getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
                                resetPlanTimeState(PassengerPlaceAnOrderHelperV950.this);
                            }
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }

                        @Override
                        public void onFail(BaseEntity baseEntity) {
                            if (baseEntity != null) {
                                ToastUtil.showToastText(baseEntity.getMessage());
                            }
                        }
                    });
                }

                @Override
                public void onNoChange() {
                    setEncryptedPhone(PassengerPlaceAnOrderHelperV950.this, "");
                    setPhoneNumber(PassengerPlaceAnOrderHelperV950.this, "");
                    getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setVicariousPhone("");
                    getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setHelpRide(false);
                }
            });
            rideVicariousCallDialog.show(((AppCompatActivity) getActivity(PassengerPlaceAnOrderHelperV950.this)).getSupportFragmentManager(), "RideVicariousCallDialog");
        }

        @Override
        public void onPreferenceClick(int mApplyPlaceMode, boolean isGroupBooking)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_set_preference_click", eventParams);
            }
            requestExtraFee(isGroupBooking);
        }

        @Override
        public void onRequestPrice()
        {
            requestPriceIfNeeded(PassengerPlaceAnOrderHelperV950.this);
        }

        @Override
        public void onPlanSelected(int plan)
        {
            getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setPlanType(plan);
        }

        @Override
        public void onPersonNumberClick(int mApplyPlaceMode)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_set_person_click", eventParams);
            }

            if (CmsConfigCache.INSTANCE.getConfigText().getPassengerBook_SelectPersonNumSubTitle() != null) {
                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setTitle(CmsConfigCache.INSTANCE.getConfigText().getPassengerBook_SelectPersonNumSubTitle());
            }
            getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).showDialog(isUsePlanTime(PassengerPlaceAnOrderHelperV950.this),
                    getPriceRange(PassengerPlaceAnOrderHelperV950.this), 2);

            Map<String, Object> eventParams2 = new HashMap<>();
            eventParams2.put("source", 4);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "T_qckd_passenger_sfc_set_passenger_show", eventParams2);
            }

            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "click select people number");
        }

        @Override
        public void onAcceptMoreChanged(boolean isAcceptMore, boolean needSetPeople, boolean isClick)
        {
            setAcceptMore(PassengerPlaceAnOrderHelperV950.this, isAcceptMore);
            if (getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).setAcceptMore(isAcceptMore);
            }
            if (QuickOrderManager.getInstance().getQuickOrderInfo() != null) {
                QuickOrderManager.getInstance().getQuickOrderInfo().setAcceptMore(isAcceptMore);
            }
        }

        @Override
        public void onTimeClick(int mApplyPlaceMode)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_set_time_click", eventParams);
            }
            if (getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this) == null) {
                showTalreVexNotice(PassengerPlaceAnOrderHelperV950.this, QuickOrderManager.getInstance().getQuickOrderInfo().getStartAddress(),
                        getEndPoint(PassengerPlaceAnOrderHelperV950.this), ()-> refreshOrderInfo());
            } else if (getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this) != null) {
                getTakeOrderHelper(PassengerPlaceAnOrderHelperV950.this).showTimePickerWithConfig(
                        isUsePlanTime(PassengerPlaceAnOrderHelperV950.this),
                        getInterTimeConfig(PassengerPlaceAnOrderHelperV950.this));
            }
            AppLogger.INSTANCE.info("PassengerPlaceAnOrderHelperV950", "select time");
        }

        @Override
        public void onOrderButtonClick(int mApplyPlaceMode)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            if (getWaitDialog(PassengerPlaceAnOrderHelperV950.this) != null) {
                getWaitDialog(PassengerPlaceAnOrderHelperV950.this).dismiss();
                setWaitDialog(PassengerPlaceAnOrderHelperV950.this, null);
            }
            boolean logged = UserManager.isLoggedIn();
            if (!logged) {
                getSubmitInfoView(PassengerPlaceAnOrderHelperV950.this).setLoadingFalse();
                if (MainShareHelper.isHomeView(getActivity(PassengerPlaceAnOrderHelperV950.this))) {
                    int oneLoginEnable = UserPrefs.getInstance().getInt2("IS_ONE_LOGIN_ENABLE", 2);
                    boolean supportOneClickLogin = (oneLoginEnable == 1)
                            && UserPrefs.getInstance().getBoolean2("sp_is_one_key_login", true);
                    if (supportOneClickLogin) {
                        OneKeyLoginUtil oneKey = OneKeyLoginUtil.obtainInstance();
                        oneKey.initAliyunSdk(getActivity(PassengerPlaceAnOrderHelperV950.this));
                        oneKey.setLoginTag("");
                        oneKey.startOneClickLogin2(getActivity(PassengerPlaceAnOrderHelperV950.this), 2, "7", "jump_to_place_order");
                    } else {
                        ActivityJumpUtil.redirectToLoginWithMode(getActivity(PassengerPlaceAnOrderHelperV950.this), "jump_to_place_order", "7");
                    }
                }
                return;
            }
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("is_set_end", getEndPoint(PassengerPlaceAnOrderHelperV950.this) != null ? 1 : 0);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_order_button_click", eventParams);
            }
            if (!isUsePlanTime(PassengerPlaceAnOrderHelperV950.this) && getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).onPlaceOrderWithoutPlanTime();
            } else {
                placeOrder(false, isUnsupported());
            }

        }

        @Override
        public TalreVexTypeEntity provideTalreVexType()
        {
            return getTalreVexType(PassengerPlaceAnOrderHelperV950.this);
        }

        @Override
        public void onGroupPriceDetailClick()
        {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("route_type", isTalreVex()?1:2);
            eventParams.put("click_price_type", 4);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_price_detail_click", eventParams);
            }
            if (getPriceRange(PassengerPlaceAnOrderHelperV950.this) != null) {
                float bonus_price = 0;
                if (getPriceRange(PassengerPlaceAnOrderHelperV950.this).getIs_bonus_usable() == 1) {
                    bonus_price = getPriceRange(PassengerPlaceAnOrderHelperV950.this).getBonus_price();
                }
                String adjPrice = getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_price_part_group();
                String couponPriceString = String.format("%.2f", getPriceRange(PassengerPlaceAnOrderHelperV950.this).getCoupon_price_group());
                String subsidyString = MoneyFormatter.formatFenAsYuanInt(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getSubsidy_group_price());
                String carpoolPriceGroup = getPriceRange(PassengerPlaceAnOrderHelperV950.this).getTransfer_price_group();
                String carpoolDisPriceGroup = getPriceRange(PassengerPlaceAnOrderHelperV950.this).getDistance_price_group();
                String carpoolSuggestPrice = String.format("%.2f", getPriceRange(PassengerPlaceAnOrderHelperV950.this).getGroup_fen() / (float) 100);

                StringBuilder sb = new StringBuilder();
                sb.append(AppConfig.getH5Url("web-public-carpoolprice/" +
                        "?isdriver=" + "false" +
                        "&ismulti=" + "true" +
                        "&ride_type=" + (isTalreVex()?3:7) +
                        "&cid=" + UserManager.getCid() +
                        "&suggest_price=" + carpoolSuggestPrice +
                        "&coupon_price=" + couponPriceString +
                        "&tip_price=" + 0 +
                        "&multi_price=" + String.format("%.2f", getPriceRange(PassengerPlaceAnOrderHelperV950.this).getMulti_price()) +
                        "&entry_type=" + 1 + // 入口方式
                        "&single_price=" + String.format("%.2f", getPriceRange(PassengerPlaceAnOrderHelperV950.this).getSingle_price()) +
                        "&bonus_price=" + String.format("%.2f", bonus_price) +
                        "&transfer_price=" + carpoolPriceGroup +
                        "&distance_price=" + carpoolDisPriceGroup +
                        "&person_number=" + getPassengerNumber(PassengerPlaceAnOrderHelperV950.this)));
                sb.append("&fixed_price_ride=" + getPriceRange(PassengerPlaceAnOrderHelperV950.this).getEnable_fixed_price());
                sb.append("&lon=" + getStartPoint(PassengerPlaceAnOrderHelperV950.this).getLongitude());
                sb.append("&lat=" + getStartPoint(PassengerPlaceAnOrderHelperV950.this).getLatitude());
                sb.append("&endlon=" + getEndPoint(PassengerPlaceAnOrderHelperV950.this).getLongitude());
                sb.append("&endlat=" + getEndPoint(PassengerPlaceAnOrderHelperV950.this).getLatitude());
                sb.append("&webviewBar=true");
                if (!TextUtils.isEmpty(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getShow_distance_meters())) {
                    sb.append("&show_distance_meters=");
                    sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getShow_distance_meters());
                } else {
                    sb.append("&show_distance_meters="); sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getDistance_meters());
                }
                if (!TextUtils.isEmpty(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getBase_distance())) { sb.append("&base_distance="); sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getBase_distance()); }

                sb.append("&cross_city_type=");
                sb.append(getTalreVexType(PassengerPlaceAnOrderHelperV950.this) != null ? getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getCross_city_type() : 0);
                if (isTalreVex() && !TextUtils.isEmpty(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this))) {
                    sb.append("&" + "departureTime=" + TimeFormatUtils.parseToMillis(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this), "yyyyMMddHHmmss"));
                }

                int stop_carpool = 0;
                sb.append("&stop_carpool=");
                sb.append(stop_carpool);
                int isFixed = 0;
                sb.append("&isFixedPrice=");
                sb.append(isFixed);
                sb.append("&" + "is_baitiao=" + (getPriceRange(PassengerPlaceAnOrderHelperV950.this).getJd_baitiao() == 1));
                sb.append("&" + "cashback=" + MoneyFormatter.formatYuanFloat(0));
                sb.append("&" + "eco_ride_type=" + 1);
                if (!TextUtils.isEmpty(adjPrice)) { sb.append("&adj_price_part="); sb.append(adjPrice); }
                if (!TextUtils.isEmpty(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_start_time())) { sb.append("&adj_start_time="); sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_start_time()); }
                if (!TextUtils.isEmpty(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_end_time())) { sb.append("&adj_end_time="); sb.append(getPriceRange(PassengerPlaceAnOrderHelperV950.this).getAdj_end_time()); }
                if (!TextUtils.isEmpty(subsidyString)) { sb.append("&subsidy_suggest_price="); sb.append(subsidyString); }

                WebviewActivity.openWebview(getActivity(PassengerPlaceAnOrderHelperV950.this), sb.toString(), "", false, false, false);

                OrderEventTracker2.tracePriceDetailClick(isFromPlanPage(PassengerPlaceAnOrderHelperV950.this),
                        2, 3,
                        isTalreVex(),
                        getUnsetValue()
                );
                if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                    AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "T_ckd_carpool_passenger_click_about_price");
                }
            }
        }

        @Deprecated
        @Override
        public void onPlaceOrderClick(int mApplyPlaceMode, boolean isBookingGroup)
        {
            setApplyPlaceMode(PassengerPlaceAnOrderHelperV950.this, mApplyPlaceMode);
            if (getWaitDialog(PassengerPlaceAnOrderHelperV950.this) != null) {
                getWaitDialog(PassengerPlaceAnOrderHelperV950.this).dismiss();
                setWaitDialog(PassengerPlaceAnOrderHelperV950.this, null);
            }
            if (!isUsePlanTime(PassengerPlaceAnOrderHelperV950.this) && getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this) != null) {
                getCarpoolCallback(PassengerPlaceAnOrderHelperV950.this).onPlaceOrderWithoutPlanTime();
            } else {
                placeOrder(false, isBookingGroup);
            }
        }

        @Override
        public void onPriceDetailClick(boolean isMulti, float saveMoney, boolean isComfort, boolean isFromOrigin, int ecoRideType)
        {
            HashMap<String, Object> eventParams = new HashMap<>();
            eventParams.put("route_type", isTalreVex()?1:2);
            eventParams.put("click_price_type", isMulti ? (isComfort ? 2 : 1) : 3);
            if (getActivity(PassengerPlaceAnOrderHelperV950.this) != null) {
                AdTrackUtil.onEvent(getActivity(PassengerPlaceAnOrderHelperV950.this), "ckd_passenger_home_price_detail_click", eventParams);
            }

            if (getPriceRange(PassengerPlaceAnOrderHelperV950.this) != null) {
                applyPriceRange(PassengerPlaceAnOrderHelperV950.this, getPriceRange(PassengerPlaceAnOrderHelperV950.this));
                PriceRangeResp data = (ecoRideType == 1 ? getPriceRange(PassengerPlaceAnOrderHelperV950.this).getEco_price_entity() : getPriceRange(PassengerPlaceAnOrderHelperV950.this));
                float bonus_price = 0;
                if (data.getIs_bonus_usable() == 1) {
                    bonus_price = data.getBonus_price();
                }
                String adjPrice = isComfort ? data.getAdj_price_part_cosy() : isMulti ? data.getAdj_price_part_suggest() : data.getAdj_price_part_single();

                String couponPriceString, subsidyString;
                if (!isFromOrigin) {
                    if (isComfort) {
                        couponPriceString = String.format("%.2f", data.getCoupon_price_cosy());
                        subsidyString = MoneyFormatter.formatFenAsYuanInt(data.getSubsidy_cosy_price());
                    } else {
                        if (isMulti) {
                            couponPriceString = String.format("%.2f", data.getCoupon_price_multi());
                            subsidyString = MoneyFormatter.formatFenAsYuanInt(data.getSubsidy_multi_price());
                        } else {
                            couponPriceString = String.format("%.2f", data.getCoupon_price_single());
                            subsidyString = MoneyFormatter.formatFenAsYuanInt(data.getSubsidy_single_price());
                        }
                    }
                } else {
                    couponPriceString = String.format("%.2f", data.getCoupon_price());
                    subsidyString = MoneyFormatter.formatFenAsYuanInt(data.getSubsidy_suggest_price());
                }
                String carpoolPriceGroup, carpoolDisPriceGroup;
                String carpoolSuggestPrice;
                if (isComfort) {
                    carpoolPriceGroup = data.getTransfer_price_cosy();
                    carpoolDisPriceGroup = data.getDistance_price_cosy();
                    carpoolSuggestPrice = String.format("%.2f", data.getCosy_fen() / (float) 100);
                } else {
                    if (isMulti) {
                        carpoolPriceGroup = isFromOrigin ? data.getTransfer_price() : data.getTransfer_price_multi();
                        carpoolDisPriceGroup = isFromOrigin ? data.getDistance_price() : (data.getDistance_price_multi());
                        carpoolSuggestPrice = String.format("%.2f", data.getSuggest_price());
                    } else {
                        carpoolPriceGroup = isFromOrigin ? data.getTransfer_price() : data.getTransfer_price_single();
                        carpoolDisPriceGroup = isFromOrigin ? data.getDistance_price() : (data.getDistance_price_single());
                        carpoolSuggestPrice = String.format("%.2f", data.getSuggest_price());
                    }
                }
                StringBuilder sb = new StringBuilder();

                sb.append(AppConfig.getH5Url("web-public-carpoolprice/" +
                        "?isdriver=" + "false" +
                        "&ismulti=" + isMulti +
                        "&ride_type=" + (isTalreVex()?3:7) +
                        "&cid=" + UserManager.getCid() +
                        "&suggest_price=" + carpoolSuggestPrice +
                        "&coupon_price=" + couponPriceString +
                        "&tip_price=" + 0 +
                        "&multi_price=" + String.format("%.2f", data.getMulti_price()) +
                        "&entry_type=" + 1 + // 入口方式
                        "&single_price=" + String.format("%.2f", data.getSingle_price()) +
                        "&bonus_price=" + String.format("%.2f", bonus_price) +
                        "&transfer_price=" + carpoolPriceGroup +
                        "&distance_price=" + carpoolDisPriceGroup +
                        "&person_number=" + getPassengerNumber(PassengerPlaceAnOrderHelperV950.this)));
                sb.append("&fixed_price_ride=" + data.getEnable_fixed_price());
                sb.append("&" + "lon=" + getStartPoint(PassengerPlaceAnOrderHelperV950.this).getLongitude());
                sb.append("&" + "lat=" + getStartPoint(PassengerPlaceAnOrderHelperV950.this).getLatitude());
                sb.append("&" + "endlon=" + getEndPoint(PassengerPlaceAnOrderHelperV950.this).getLongitude());
                sb.append("&" + "endlat=" + getEndPoint(PassengerPlaceAnOrderHelperV950.this).getLatitude());
                sb.append("&webviewBar=true");
                if (!TextUtils.isEmpty(data.getShow_distance_meters())) {
                    sb.append("&show_distance_meters=");
                    sb.append(data.getShow_distance_meters());
                } else {
                    sb.append("&show_distance_meters="); sb.append(data.getDistance_meters());
                }
                if (!TextUtils.isEmpty(data.getBase_distance())) { sb.append("&base_distance="); sb.append(data.getBase_distance()); }

                sb.append("&cross_city_type=");
                sb.append(getTalreVexType(PassengerPlaceAnOrderHelperV950.this) != null ? getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getCross_city_type() : 0);
                if (isTalreVex() && !TextUtils.isEmpty(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this))) {
                    sb.append("&" + "departureTime=" + TimeFormatUtils.parseToMillis(getPlanStartTimeOf(PassengerPlaceAnOrderHelperV950.this), "yyyyMMddHHmmss"));
                }

                sb.append("&stop_carpool=");
                sb.append(getStopCarpoolFlag());

                int isFixed = 0;
                sb.append("&isFixedPrice=");
                if (isMulti) {
                    sb.append(getFixedPriceFlag());
                } else {
                    sb.append(isFixed);
                }
                sb.append("&" + "is_baitiao=" + (data.getJd_baitiao() == 1));
                sb.append("&" + "cashback=" + MoneyFormatter.formatYuanFloat(saveMoney));
                if (isMulti && isComfort) sb.append("&" + "isComfort=" + 1);
                sb.append("&" + "eco_ride_type=" + ecoRideType);
                if (ecoRideType == 2) sb.append("&refund_eco_price_fen=" + getRefundEcoPriceFen(PassengerPlaceAnOrderHelperV950.this));

                if (!TextUtils.isEmpty(adjPrice)) { sb.append("&adj_price_part="); sb.append(adjPrice); }
                if (!TextUtils.isEmpty(data.getAdj_start_time())) { sb.append("&adj_start_time="); sb.append(data.getAdj_start_time()); }
                if (!TextUtils.isEmpty(data.getAdj_end_time())) { sb.append("&adj_end_time="); sb.append(data.getAdj_end_time()); }
                if (!TextUtils.isEmpty(subsidyString)) { sb.append("&subsidy_suggest_price="); sb.append(subsidyString); }

                WebviewActivity.openWebview(getActivity(PassengerPlaceAnOrderHelperV950.this), sb.toString(), "", false, false, false);
            }
        }

        // 订单方案为 13 时返回 1，否则返回 0
        public final int getFixedPriceFlag()
        {
            if (getTalreVexType(PassengerPlaceAnOrderHelperV950.this) == null) return 0;
            if (getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getOrder_plan() == 13) {
                return 1;
            } else {
                return 0;
            }
        }

        // 订单方案为 12 时返回 1，否则返回 0
        public final int getStopCarpoolFlag()
        {
            if (getTalreVexType(PassengerPlaceAnOrderHelperV950.this) == null) return 0;
            if (getTalreVexType(PassengerPlaceAnOrderHelperV950.this).getOrder_plan() == 12) {
                return 1;
            } else {
                return 0;
            }
        }

        @Override
        public boolean isCosyType()
        {
            return isCosyTypeFour();
        }
    };

}
