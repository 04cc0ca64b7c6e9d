/*
 * Collects a passenger's ride-order inputs, sends them as a create action through the shared
 * passenger order store, and reacts to the states the store reports back. submitRideRequest checks
 * login first. initOrderService then resets the store and subscribes orderStateObserver. The
 * PCreateAction is dispatched either at once or after an asynchronous reverse-geocode lookup has
 * filled in POI ids and code types. The observer records the result, calls the SubmitListener and
 * reports a tracking event. On the follow-up states it unsubscribes and opens the order, home or
 * prepay screen. buildRequestParams mirrors the action as a sorted key map for error callbacks.
 */
package com.belralor.booking.passenger.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ReverseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.RequestRideResp;
import com.tortelix.order.service.logic.interactor.carpool.passenger.palceorder.PassengerPlaceOrderCase;
import com.tortelix.order.state.OrderService;
import com.tortelix.order.state.core.StateDispatcher;
import com.tortelix.order.state.passenger.action.PCreateAction;
import com.tortelix.order.state.passenger.state.PCreateState;
import com.tortelix.order.state.passenger.state.PNewState;
import com.tortelix.order.state.passenger.state.POrderState;
import com.tortelix.order.state.passenger.state.PRefreshFailState;
import com.evterix.ab.ConfigWrapperManager;
import com.evterix.didamap.map.geocoder.ReGeoManager;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.RegeoParams;
import com.evterix.didamap.map.poi.entity.RidePoiInfo;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.im.liveWindow.LiveWindowNotificationManager;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.activity.ThreshPassengerGroupOrderDetailActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.event.FaceRecognitionEvent;
import com.belralor.booking.passenger.helper.ZhimaStatusStore;
import com.belralor.booking.passenger.widget.IPassengerSubmitInfoView;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateUtils2;
import com.tortelix.imservice.util.GsonUtil;

import home.HomeView;

import manager.DidaMapManager;

import app.ui.SpannableTextBuilder;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TreeMap;

import storage2.UserPrefs;

import app.tracking.OrderEventTracker2;

import org.json.JSONObject;

import passenger.order.PassengerOrderStore;

/**
 * 乘客下单类
 * 下单结果通过 {@link SubmitListener} 回调通知调用方
 */
public class FreeRideSubmitController {

    /**
     * 芝麻付授权状态
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ZhiMaPayStatus {
        /**
         * Plain string flags for the authorization state; with source retention the annotation
         * only marks values at compile time and leaves nothing at runtime.
         */
        String CLOSED = "0";
        String OPEN = "1";
    }

    /**
     * In this class onSuccess fires for result code 0, onError for other codes not handled
     * separately and for a login redirect, and onFinish after a PNewState has been routed.
     */
    public interface SubmitListener {
        void onPrepare();

        /**
         * 提交顺风车成功
         */
        void onSuccess(RequestRideResp requestRideResp);

        void onPriceConfirm(RequestRideResp requestRideResp, MapPointEntity start, MapPointEntity end, int status);

        /**
         * Both arguments are null when the user is sent to login before any request is built.
         */
        void onError(RequestRideResp requestRideResp, TreeMap<String ,String> request);

        /**
         * 下单完成
         */
        void onFinish();
    }

    /**
     * 打开预付费页面
     */
    public void openPrePay(RideEntity rideEntity, String rideId){
        // Launches from whatever activity is current rather than the stored activity field, with
        // the same trailing argument 3 used by the direct prepay launch in the observer.
        ThreshPrePayActivity.launch(DiDaApplicationLike.getCurrentActivity(), rideEntity, rideId, 3);
        
    }

    public Activity activity;
    /**
     * Stays empty until a PCreateState with code 0 supplies the id; reportSubmitEvent sends
     * whatever value it holds.
     */
    public String rideId = "";
    /**
     * Null until initOrderService runs, so the observer and dispatch calls depend on
     * submitRideRequest having reached that step.
     */
    public PassengerOrderStore<POrderState> orderService;
    public MapPointEntity startEntity;// 起点
    public MapPointEntity endEntity;// 终点
    public String planStartTime;// 拟乘车时间
    public String thanksFee;// 愿付金额
    /**
     * Sent as multi_ride; for non-1 talreVexType its inverse is also sent as single_ride.
     */
    public int rideCategory;//1为拼车，0为独享
    public String peopleNumber;
    public String price;//建议价格
    public int timeType;//选择时间的类型：1是出发时间，2代表到达时间，3代表出发时间段
    public SubmitListener listener;

    public String planEndTime;// 拟乘车结束时间
    /**
     * Overwritten from every PCreateState just before reportSubmitEvent reads it.
     */
    public String message = "";              // 下单返回信息

    /**
     * Filled from the constructor's cityType. The value 1 selects ride type "3", a fixed start
     * time and time_scale_mins; any other value selects "7" and a start-time window.
     */
    public int talreVexType;

    /**
     * Sent one higher than stored, so 0 goes out as "1".
     */
    public int highwayPayType;

    public String remarks;
    public boolean containsHighway;

    /**
     * 0 until the first PCreateState arrives, then 1 for code 0 and 2 for every other code.
     */
    public int submitStatus;
    public int applyPlaceMode;
    public PriceRangeResp priceRange;
    public int passengerType;
    /**
     * Forced to 0 in the constructor whenever passengerPhone is empty.
     */
    public final int helpRide;


    public boolean fromAfterCancelPush = false;
    public int adultNum; // 成人数
    public int juniorNum; // 儿童数
    public int babyNum; // 婴幼儿

    public boolean isComfort; // 是否选择了品质好车

    //价格相关记录的参数
    public double distanceMeters;
    public float bonusPrice, couponTotal, cosyPrice, finalPrice, multiPrice;
    /**
     * unitCost is added after each coupon subtraction, so it is never discounted.
     */
    public float unitCost, couponCosy, couponMulti, couponSingle;

    public int ecoRideType = 0; //绿色出行标志

    public String ecoPrice = ""; //绿色出行单价

    public final String passengerPhone;  //被代叫乘客电话

    /**
     * Created only on the first bindLifecycle call; later calls reuse that owner even when given a
     * different context.
     */
    public WeakReference<LifecycleOwner> lifecycleOwnerRef = null;

    /**
     * Disposed when the bound lifecycle reaches ON_DESTROY.
     */
    public final PassengerPlaceOrderCase placeOrderCase = new PassengerPlaceOrderCase();

    public boolean isV950 = false;

    /**
     * Passed straight through to the confirm tracking event as its last argument.
     */
    public final int addTimeRec;

    /**
     * Its loading state is cleared on PNewState and PRefreshFailState but not on PCreateState.
     */
    public IPassengerSubmitInfoView submitInfoView;

    public boolean isGroupBooking;

    public int highwayFee;//预估高速费

    /**
     * Passed unchanged into PCreateAction; nothing in this class changes it from "0".
     */
    public String obteRixMode= "0";

    /**
     * Copies the inputs into fields and stores cityType as talreVexType. helpRide is kept only
     * when passengerPhone is non-empty, so phone "" with helpRide 1 yields 0. bindLifecycle runs
     * last, after every field is set.
     */
    public FreeRideSubmitController(Activity activity, MapPointEntity startEntity, MapPointEntity endEntity, String planStartTime, String thanksFee, int rideCategory
            , String peopleNumber, String price, int timeType,int cityType, SubmitListener listener, String planEndTime, String remarks, boolean containsHighway, int highwayPayType, int adultNum, int juniorNum,
                                   int babyNum, boolean isComfort, int applyPlaceMode, PriceRangeResp priceRangeResp, int passengerType, int helpRide, String passengerPhone, boolean fromAfterCancelPush, int ecoRideType
            , String ecoPrice, int addRecTime, IPassengerSubmitInfoView passengerSubmitInfoView, boolean isGroupBooking,int highwayFee, boolean isV950){
        this.activity = activity;
        this.startEntity = startEntity;
        this.endEntity = endEntity;
        this.planStartTime = planStartTime;
        this.thanksFee = thanksFee;
        this.rideCategory = rideCategory;
        this.peopleNumber = peopleNumber;
        this.price = price;
        this.timeType = timeType;
        this.talreVexType = cityType;
        this.listener = listener;
        this.planEndTime = planEndTime;
        this.remarks = remarks;
        this.containsHighway = containsHighway;
        this.highwayPayType = highwayPayType;
        this.adultNum = adultNum;
        this.juniorNum = juniorNum;
        this.babyNum = babyNum;
        this.isComfort = isComfort;
        this.applyPlaceMode = applyPlaceMode;
        this.priceRange = priceRangeResp;
        this.passengerType = passengerType;
        this.passengerPhone = passengerPhone;
        this.fromAfterCancelPush = fromAfterCancelPush;

        this.ecoRideType = ecoRideType;
        this.ecoPrice = ecoPrice;

        this.isGroupBooking = isGroupBooking;
        this.highwayFee = highwayFee;

        if (TextUtils.isEmpty(passengerPhone)) {
            this.helpRide = 0;
        } else {
            this.helpRide = helpRide;
        }

        this.submitInfoView = passengerSubmitInfoView;
        this.addTimeRec = addRecTime;
        this.isV950 = isV950;
        // Registers a destroy observer only when the activity implements LifecycleOwner.
        bindLifecycle(activity);
    }

    //下单状态回调
    public StateDispatcher<POrderState> orderStateObserver = new StateDispatcher<POrderState>() {
        @Override
        public void onStateChanged(POrderState pOrderState) {
            // The store reports three state kinds: PCreateState for the create result, PNewState
            // once the new order is loaded, and PRefreshFailState when that load fails.
            if (pOrderState instanceof PCreateState) {
                // Rebuilt on every create result but passed on only through onError in the default
                // branch.
                TreeMap<String, String> request = buildRequestParams();

                FaceRecognitionEvent event = new FaceRecognitionEvent();
                PCreateState newState = (PCreateState) pOrderState;
                // Codes 113005 and 605 mark the submit as failed without calling the listener.
                // 113005 logs a tracking event and 605 opens face detection with an empty event.
                // Code 0 is success, and any other code fails through onError.
                switch (newState.getCode()) {
                    case 113005:
                        submitStatus = 2;
                        AdTrackUtil.onEvent(activity, "ckd_service_sfc_passenger_ban_order", null);
                        break;
                    case 605:
                        submitStatus = 2;
                        FaceDetectionActivity.start(DiDaApplicationContext.application, event);
                        break;
                    case 0:
                        // Stores the current day as a yyyyMMdd string, using the device's default
                        // time zone and locale.
                        String publishTime = new SimpleDateFormat("yyyyMMdd").format(Calendar.getInstance().getTime());
                        UserPrefs.getInstance().putString("sp_credit_active_publish_time", publishTime);
                        UserPrefs.getInstance().putInt("sp_phome_business_to_show_based_last_order", 1);
                        // intValue truncates the distance; reportSubmitEvent replaces it with the
                        // price range's distance when priceRange is present.
                        distanceMeters = newState.getDistance().intValue();
                        rideId = newState.getRideId();
                        submitStatus = 1;
                        OrderEventTracker2.tracePassengerReGeoPoi(newState.getStartCodeType(), newState.getEndCodeType(),
                                rideId, 1, newState.getStartPoiFromType(), newState.getEndPoiFromType(),
                                newState.getStartUid(), newState.getEndUid());
                        if (listener != null) {
                            listener.onSuccess(newState.getRequestRideResp());
                        }
                        break;
                    default:
                        submitStatus = 2;
                        if (listener != null) {
                            listener.onError(newState.getRequestRideResp(), request);
                        }
                        break;
                }

                // Must run after the switch and before reportSubmitEvent, which sends message,
                // submitStatus and rideId together.
                message = newState.getMessage();
                reportSubmitEvent();
            } else if (pOrderState instanceof PNewState) {
                // Unsubscribing here ends this controller's listening, so later states from the
                // shared store no longer reach it; the refresh-fail branch does the same.
                orderService.unsubscribe(this);
                if (submitInfoView != null) {
                    submitInfoView.setLoadingFalse();
                }

                PNewState newState = (PNewState) pOrderState;
                // The pay setting is stored per ride id, and only when the state carries a
                // non-empty id.
                if (!TextUtils.isEmpty(newState.getRideId())) {
                    ZhimaStatusStore.INSTANCE.setZhimaOpened(newState.getRideId(), newState.getPayModel().isOpenZhiMa());
                }

                // The over-limit toast is skipped once the activity is null or destroyed.
                if (activity != null && !activity.isDestroyed() && newState.getPayModel().isOverLimit()) {
                    ToastUtil.showToastText(activity.getString(com.belralor.booking.R.string.excess_amount_hint));
                }

                //未开通芝麻付且非快捷支付时，跳转至预付费页面
                if (newState.getPayModel().isOpenZhiMa() || newState.getPayModel().isQuickPass()) {
                    // Group rides open the group order detail screen. Other rides go to the
                    // activity cast to HomeView, so that path needs the activity to implement
                    // HomeView or the cast throws.
                    if("group".equals(newState.getGetOrderDetailResp().getRide().getRide_sub_type())){
                        ThreshPassengerGroupOrderDetailActivity.launch(activity, newState.getRideId(), true, true);
                    }else{
                        HomeView homeView = (HomeView) activity;
                        homeView.updateOrderState(newState, newState.getGetOrderDetailResp(), newState.getRideId());
                    }

                } else {
                    // Group rides open prepay through openPrePay, which uses the current activity;
                    // other rides launch from the stored activity.
                    if("group".equals(newState.getGetOrderDetailResp().getRide().getRide_sub_type())){
                        openPrePay(newState.getGetOrderDetailResp().getRide(), newState.getRideId());
                    }else{
                        ThreshPrePayActivity.launch(activity, newState.getGetOrderDetailResp().getRide(), newState.getRideId(), 3);
                    }

                    // The live-window notice is attempted only on the prepay path, not when the
                    // pay setting is open or quick pass.
                    notifyRideNotice(newState.getRideId(), newState.getGetOrderDetailResp().getRide());
                }

                // onFinish is called only after a PNewState, never after a refresh failure.
                if (listener != null) {
                    listener.onFinish();
                }
            }else if(pOrderState instanceof PRefreshFailState){
                orderService.unsubscribe(this);
                if (submitInfoView != null) {
                    submitInfoView.setLoadingFalse();
                }

                PRefreshFailState newState = (PRefreshFailState) pOrderState;
                HomeView homeView = (HomeView) activity;
                // Passes null state and detail so the home view receives only the ride id.
                homeView.updateOrderState(null, null, newState.getRideId());
            }
        }
    };


    /**
     * 顺风车下单
     */
    public void submitRideRequest() {
        // Returns before initOrderService, so no subscription is made and nothing is dispatched
        // when login is required.
        if (ActivityJumpUtil.redirectIfNotLoggedIn(activity)) {
            if (listener != null) {
                listener.onError(null, null);
            }
            return;
        }

        // Must precede any dispatch so that orderStateObserver is subscribed before results can
        // arrive.
        initOrderService();

        // From-type is -1 when the point has no TxUid, 2 when its poiType is 2, and 1 otherwise; a
        // TxUid with poiType 5 gives 1.
        int startPoiFromType = -1;
        if (startEntity != null && !TextUtils.isEmpty(startEntity.getTxUid())) {
            startPoiFromType = startEntity.getPoiType() == 2 ? 2 : 1;
        }

        int endPoiFromType = -1;
        if (endEntity != null && !TextUtils.isEmpty(endEntity.getTxUid())) {
            endPoiFromType = endEntity.getPoiType() == 2 ? 2 : 1;
        }

        // The argument order mirrors the keys in buildRequestParams and must stay in step with
        // them. For example, ride type is "3" when talreVexType is 1 and "7" otherwise.
        // planStartTime fills the fixed start time slot only for type 1 and the available-from
        // slot otherwise. single_ride is the inverse of rideCategory. highwayPayType is sent one
        // higher, so 0 becomes "1".
        PCreateAction action = new PCreateAction(
                UserManager.getCid(),
                startEntity != null ? startEntity.getLongitude() : null,
                startEntity != null ? startEntity.getLatitude() : null,
                startEntity != null ? startEntity.getShort_address() : null,
                startEntity != null ? (StringUtils.isEmpty(startEntity.getLong_address())?startEntity.getShort_address():startEntity.getLong_address()) : null,
                endEntity != null ? endEntity.getLongitude() : null,
                endEntity != null ? endEntity.getLatitude() : null,
                endEntity != null ? endEntity.getShort_address() : null,
                endEntity != null ? (StringUtils.isEmpty(endEntity.getLong_address())?endEntity.getShort_address():endEntity.getLong_address()) : null,
                price,
                String.valueOf(thanksFee),
                talreVexType == 1 ? "3" : "7",
                String.valueOf(rideCategory),
                peopleNumber,
                String.valueOf(timeType),
                startEntity != null ? startEntity.getUid() : null,
                endEntity != null ? endEntity.getUid() : null,
                (1 == talreVexType) ? planStartTime : null,
                (1 != talreVexType) ? planStartTime : null,
                (1 != talreVexType) ? planEndTime : null,
                (1 != talreVexType) ? String.valueOf(rideCategory == 0 ? 1 : 0) : null,
                startEntity != null && startEntity.getCity() != null && !StringUtils.isEmpty(startEntity.getCity().getArea_name()) ? startEntity.getCity().getArea_name() : null,
                endEntity != null && endEntity.getCity() != null && !StringUtils.isEmpty(endEntity.getCity().getArea_name()) ? endEntity.getCity().getArea_name() : null,
                getStartBaiduCityId(),
                getEndBaiduCityId(),
                getTimeScaleMins(),
                String.valueOf(highwayPayType + 1),
                remarks,
                buildPersonNumDetail(),
                getSubType(),
                obteRixMode,
                helpRide,
                passengerPhone,
                ecoRideType,
                ecoPrice,
                null,
                null,
                null,
                -1,
                -1,
                String.valueOf(highwayFee),
                buildReverseEntityJson(),
                startPoiFromType,
                endPoiFromType);


        // Sets map type 3 for a Baidu map when the config flag is 1; later branches may overwrite
        // it with 2 or the geocode result's type.
        boolean isBaiDu = DidaMapManager.getInstance().getMapType() == TYPE.BAIDU;
        if (isBaiDu && ((ConfigDynamic.getInstance().getConfigm().getPassengerBook_BaiduMap_OpenGdSctx() == 1))) {
            action.setMpMapType(3);
        }

        // POI resolution needs both points and both coordinates; otherwise the action is
        // dispatched with the fields set so far.
        if(startEntity != null && endEntity != null && startEntity.newGetDDLatLng() != null && endEntity.newGetDDLatLng() != null){
            // When both points already carry a TxUid with poiType 2, their ids are used directly
            // with code type 5 and map type 2, and no lookup is made.
            if (!TextUtils.isEmpty(startEntity.getTxUid()) && startEntity.getPoiType() == 2
                    && !TextUtils.isEmpty(endEntity.getTxUid()) && endEntity.getPoiType() == 2) {
                action.setStartPoiId(startEntity.getTxUid());
                action.setEndPoiId(endEntity.getTxUid());
                action.setStartCodeType(5);
                action.setEndCodeType(5);
                action.setMpMapType(2);
                orderService.dispatch(action);
            }else if(ConfigDynamic.getInstance().getConfigm().getPassengerBook_PoiAnalysis_Limitation().getisOpenTest() == 1){
                ReGeoManager manager = new ReGeoManager();
                RegeoParams params = new RegeoParams();
                // With the navi flag on, both TxUids are sent regardless of poiType; otherwise
                // only points with poiType 2 pass their id.
                if(ConfigWrapperManager.Companion.getInstance().isPassengerOrderSearchUidNavi()){
                    params.startPoiId = startEntity.getTxUid();
                    params.endPoiId = endEntity.getTxUid();
                }else{
                    if(startEntity.getPoiType() == 2){
                        params.startPoiId = startEntity.getTxUid();
                    }
                    if(endEntity.getPoiType() == 2){
                        params.endPoiId = endEntity.getTxUid();
                    }
                }
                params.start = startEntity.newGetDDLatLng();
                params.end = endEntity.newGetDDLatLng();
                // Tencent maps use type 2 and the Tencent server; every other map type uses 3 and
                // the GaoDe server.
                params.type = DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 3;
                params.distance = ConfigDynamic.getInstance().getConfigm().getPassengerBook_PoiAnalysis_Limitation().getdistance();
                manager.getReGeoPoi(DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? ReGeoManager.ServerType.Tencent : ReGeoManager.ServerType.GaoDe
                        , params
                        , new ReGeoManager.OnRidePoiListener() {
                            @Override
                            public void onRidePoiResult(@Nullable RidePoiInfo ridePoiInfo) {
                                // A null result still dispatches the action, with both code types
                                // set to -1.
                                if(ridePoiInfo != null){
                                    int startCodeType = ridePoiInfo.startCode;
                                    int endCodeType = ridePoiInfo.endCode;
                                    action.setStartPoiId(ridePoiInfo.startPoiId);
                                    action.setEndPoiId(ridePoiInfo.endPoiId);
                                    // Map type is replaced only when the lookup returned at least
                                    // one POI id.
                                    if(!TextUtils.isEmpty(ridePoiInfo.startPoiId) || !TextUtils.isEmpty(ridePoiInfo.endPoiId)){
                                        action.setMpMapType(ridePoiInfo.type);
                                    }

                                    // A start code of 0 is re-derived: 2 without a returned id, 1
                                    // with one, and 5 whenever the start point has its own TxUid.
                                    // For example, a returned id and an empty TxUid give code 1
                                    // and reset the from-type to -1.
                                    if(ridePoiInfo.startCode == 0){
                                        startCodeType = TextUtils.isEmpty(ridePoiInfo.startPoiId) ? 2 : 1;

                                        if(startEntity != null  && TextUtils.isEmpty(startEntity.getTxUid())){
                                            action.setStartPoiFromType(-1);
                                        }

                                        if(startEntity != null && !TextUtils.isEmpty(startEntity.getTxUid())){
                                            startCodeType = 5;
                                        }
                                    }

                                    // The same derivation as for the start code, applied to the
                                    // end point.
                                    if(ridePoiInfo.endCode == 0){
                                        endCodeType = TextUtils.isEmpty(ridePoiInfo.endPoiId) ? 2 : 1;

                                        if(endEntity != null  && TextUtils.isEmpty(endEntity.getTxUid())){
                                            action.setEndPoiFromType(-1);
                                        }

                                        if(endEntity != null && !TextUtils.isEmpty(endEntity.getTxUid())){
                                            endCodeType = 5;
                                        }
                                    }

                                    action.setStartCodeType(startCodeType);
                                    action.setEndCodeType(endCodeType);
                                    orderService.dispatch(action);
                                }else{
                                    action.setStartCodeType(-1);
                                    action.setEndCodeType(-1);
                                    orderService.dispatch(action);
                                }
                            }
                        });
            }else{
                // With the test config off, dispatch uses whatever POI ids and code types were
                // already set.
                orderService.dispatch(action);
            }
        }else{
            orderService.dispatch(action);
        }
    }


    /**
     * Holds the same values as the PCreateAction arguments as a key-sorted TreeMap, used only for
     * error callbacks. It calls getUid on both entities without a null check, so both points must
     * be set by the time it runs.
     */
    public final TreeMap<String, String> buildRequestParams() {
        TreeMap<String, String> requestParams = new TreeMap<>();
        requestParams.put("user_cid", UserManager.getCid());
        if (startEntity != null) {
            requestParams.put("start_longitude", startEntity.getLongitude());
            requestParams.put("start_latitude", startEntity.getLatitude());
            requestParams.put("start_address", startEntity.getShort_address());
            requestParams.put("start_long_address", StringUtils.isEmpty(startEntity.getLong_address())?startEntity.getShort_address():startEntity.getLong_address());
        }

        if (endEntity != null) {
            requestParams.put("end_longitude", endEntity.getLongitude());
            requestParams.put("end_latitude", endEntity.getLatitude());
            requestParams.put("end_address", endEntity.getShort_address());
            requestParams.put("end_long_address", StringUtils.isEmpty(endEntity.getLong_address())?endEntity.getShort_address():endEntity.getLong_address());
        }

        requestParams.put("price", price);
        requestParams.put("tip_price", String.valueOf(thanksFee));
        requestParams.put("ride_type", talreVexType == 1 ? "3" : "7");
        requestParams.put("multi_ride", String.valueOf(rideCategory));
        requestParams.put("person_num", peopleNumber);
        requestParams.put("time_type", String.valueOf(timeType));
        requestParams.put("baidu_start_uid", startEntity.getUid());
        requestParams.put("baidu_end_uid", endEntity.getUid());
        // Fixed start time for talreVexType 1; otherwise a from–to window plus the inverse of
        // rideCategory as single_ride.
        if (talreVexType == 1) {
            requestParams.put("plan_start_time", planStartTime);
        } else {
            requestParams.put("available_start_time_from", planStartTime);
            requestParams.put("available_start_time_to", planEndTime);
            requestParams.put("single_ride", String.valueOf(rideCategory == 0 ? 1 : 0));
        }

        if (startEntity != null && startEntity.getCity() != null && !StringUtils.isEmpty(startEntity.getCity().getArea_name())) {
            requestParams.put("start_baidu_area_name", startEntity.getCity().getArea_name());
        }

        if (endEntity != null && endEntity.getCity() != null && !StringUtils.isEmpty(endEntity.getCity().getArea_name())) {
            requestParams.put("end_baidu_area_name", endEntity.getCity().getArea_name());
        }

        // City id falls back from the stored Baidu id to an exact-name lookup. The end point has a
        // further LocationManager lookup defaulting to 0; the start point has none.
        // getStartBaiduCityId and getEndBaiduCityId follow the same chain.
        if (startEntity != null && startEntity.getCity() != null) {
            int id = startEntity.getCity().getBaidu_city_id();
            if (id == 0) {
                id = getBaiduCityId(startEntity);
            }
            requestParams.put("start_baidu_city_id", String.valueOf(id));
        }

        if (endEntity != null && endEntity.getCity() != null) {
            int id = endEntity.getCity().getBaidu_city_id();
            if (id == 0) {
                id = getBaiduCityId(endEntity);
                if (id == 0) {
                    id = LocationManager.getInstance().getCityIdOrDefault(endEntity.getCity().getCityName(), 0);
                }
            }
            requestParams.put("end_baidu_city_id", String.valueOf(id));
        }

        // time_scale_mins is only sent for talreVexType 1. Time type 3 uses the configured
        // window, or 15 when configs are absent; other time types send 0.
        if (talreVexType == 1) {
            if (timeType == 3) {
                if (UserManager.getCommonConfigs() != null) {
                    requestParams.put("time_scale_mins", UserManager.getCommonConfigs().ride_time_scale_mins + "");
                } else {
                    requestParams.put("time_scale_mins", "15");
                }
            } else {
                requestParams.put("time_scale_mins", "0");
            }
        }

        // Stored value 0 is sent as "1", matching the action argument.
        requestParams.put("pay_highway_fee", String.valueOf(highwayPayType + 1));
        requestParams.put("estimate_highway_fee", String.valueOf(highwayFee));
        requestParams.put("initiator_comment", remarks);
        // Omitted when the JSON could not be built and buildPersonNumDetail returned null.
        String jsonStr = buildPersonNumDetail();
        if (!TextUtils.isEmpty(jsonStr)) {
            requestParams.put("person_num_detail", jsonStr);
        }
        //品质好车
        if (isComfort) {
            // Only the comfort sub-type is added here; getSubType can also return "group" for the
            // action.
            requestParams.put("ride_sub_type", "comfort");
        }

        return requestParams;
    }

    /**
     * Sums juniors and babies into child. For adult 2, junior 1 and baby 1 it gives adult 2, child
     * 2, junior 1 and baby 1. Any exception leaves the result null.
     */
    public final String buildPersonNumDetail() {
        String jsonStr = null;
        try {
            JSONObject json = new JSONObject();
            json.put("adult", adultNum);
            json.put("child", juniorNum + babyNum);
            json.put("junior", juniorNum);
            json.put("baby", babyNum);
            jsonStr = json.toString();
            if (TextUtils.isEmpty(jsonStr)) {
                jsonStr = null;
            }
        } catch (Exception e) {
        }
        return jsonStr;
    }

    /**
     * Returns null when the end point or its city is missing. Otherwise it returns the first
     * non-zero id from the stored id, the exact-name lookup and the LocationManager lookup, or
     * "0".
     */
    public final String getEndBaiduCityId() {
        if (endEntity != null && endEntity.getCity() != null) {
            int id = endEntity.getCity().getBaidu_city_id();
            if (id == 0) {
                id = getBaiduCityId(endEntity);
                if (id == 0) {
                    id = LocationManager.getInstance().getCityIdOrDefault(endEntity.getCity().getCityName(), 0);
                }
            }
            return String.valueOf(id);
        }
        return null;
    }

    /**
     * Returns null without a start city. Otherwise it returns the stored id or the exact-name
     * lookup result, which may be "0".
     */
    public final String getStartBaiduCityId() {
        if (startEntity != null && startEntity.getCity() != null) {
            int id = startEntity.getCity().getBaidu_city_id();
            if (id == 0) {
                id = getBaiduCityId(startEntity);
            }
            return String.valueOf(id);
        }
        return null;
    }

    public final String getTimeScaleMins() {
        if (1 == talreVexType) {
            if (3 == timeType) {
                if (UserManager.getCommonConfigs() != null) {
                    return String.valueOf(UserManager.getCommonConfigs().ride_time_scale_mins);
                } else {
                    return "15";
                }
            } else {
                return "0";
            }
        }
        // Null for any talreVexType other than 1, matching the missing key in buildRequestParams.
        return null;
    }

    /**
     * Returns 0 when the point, its city or the city name is missing, and callers treat 0 as
     * unknown and try the next fallback.
     */
    public final int getBaiduCityId(MapPointEntity pointEntity) {
        if (pointEntity != null && pointEntity.getCity() != null ) {
            String cityName = pointEntity.getCity().getCityName();
            if (!StringUtils.isEmpty(cityName)) {
                return LocationManager.getBaiduCityIdByExactName(cityName);
            }
        }
        return 0;
    }


    /**
     * Runs after every create result. The local timeType shadows the field: field 1 gives 1 and
     * anything else gives 2. startTime is 1 only for field value 2, and ifTestBamboo is 1 only
     * when rideCategory is 1.
     */
    public final void reportSubmitEvent() {
        // Ride kind code: 1 for exclusive, 2 for carpool, and 3 for a comfort ride, which is only
        // reported when talreVexType is not 1.
        int what = 0;
        if (talreVexType == 1) {
            if (rideCategory != 0) {
                what = 2;
            } else {
                what = 1;
            }
        } else {
            what = isComfort ? 3 : (rideCategory != 0 ? 2 : 1);
        }

        int timeType = this.timeType == 1 ? 1 : 2;
        int startTime = this.timeType == 2 ? 1 : 2;
        int ifTestBamboo = this.rideCategory == 1 ? 1 : 2;

        String planStartTimeYyMmDd = DateUtils2.reformatDateString(planStartTime, "yyyy-MM-dd");

        String startCity = "";
        if (startEntity != null && startEntity.getCity() != null) {
            startCity = startEntity.getCity().getCityName();
        }
        String endCity = "";
        if (endEntity != null && endEntity.getCity() != null) {
            endCity = endEntity.getCity().getCityName();
        }

        //costs
        boolean isDiscountsUsed = false;
        // Bonus counts only when its usable flag is 1. For talreVexType 1, a suggested price of 50
        // with coupon 8, bonus 2 and unit cost 1 gives couponTotal 10 and finalPrice 41. Otherwise
        // the comfort price is converted from fen, so 6000 fen with couponCosy 5 and unit cost 1
        // gives cosyPrice 56.
        if (priceRange != null) {
            bonusPrice = priceRange.getIs_bonus_usable() != 1 ? 0 : priceRange.getBonus_price();
            isDiscountsUsed = priceRange.getCode() == 115014;
            unitCost = priceRange.getUnit_cost();
            distanceMeters = priceRange.getDistance_meters();
            if (talreVexType == 1) {
                couponTotal = priceRange.getCoupon_price() + bonusPrice;
                finalPrice = Math.max(priceRange.getSuggest_price() - couponTotal, 0) + unitCost;
                if (!StringUtils.isEmpty(priceRange.getMulti_save_price_info())) {
                    // multiPrice is updated only when multi save info is present, so otherwise it
                    // keeps its earlier value.
                    multiPrice = Math.max(priceRange.getMulti_price() - couponTotal, 0) + unitCost;
                }
            } else {
                couponSingle = priceRange.getCoupon_price_single() + bonusPrice;
                couponMulti = priceRange.getCoupon_price_multi() + bonusPrice;
                couponCosy = priceRange.getCoupon_price_cosy() + bonusPrice;

                finalPrice = Math.max(priceRange.getSingle_price() - couponSingle, 0) + unitCost;
                multiPrice = Math.max(priceRange.getSuggest_price() - couponMulti, 0) + unitCost;
                cosyPrice = Math.max(priceRange.getCosy_fen() / 100.f - couponCosy, 0) + unitCost;
            }
        }

        // Passenger count bucket. For talreVexType 2, an empty count or "0" to "2" gives 5 when
        // code 115014 applied and 1 otherwise, "3" gives 2, and any other count keeps 3. For any
        // other type, "4" gives 4 and anything else gives 0.
        int peopleNum = 3;
        if (talreVexType == 2 && (TextUtils.isEmpty(peopleNumber) || "0".equals(peopleNumber) || "1".equals(peopleNumber) || "2".equals(peopleNumber))) {
            peopleNum = isDiscountsUsed ? 5 : 1;
        } else if (talreVexType == 2 && "3".equals(peopleNumber)) {
            peopleNum = 2;
        } else if (talreVexType != 2) {
            peopleNum = "4".equals(peopleNumber) ? 4 : 0;
        }

        // Each amount is formatted with two decimals using the default locale.
        OrderEventTracker2.traceSetOrderAfterConfirm(talreVexType == 1, what, DateUtils2.reformatDateString(planStartTime, "yyyy-MM-dd HH:mm"),
                DateUtils2.reformatDateString(planEndTime, "yyyy-MM-dd HH:mm"), planStartTimeYyMmDd, adultNum, juniorNum, babyNum, timeType,
                startTime, ifTestBamboo, startEntity == null ? "" : startEntity.getShort_address(),
                startCity, endEntity == null ? "" : endEntity.getShort_address(), endCity, applyPlaceMode, distanceMeters,
                String.format("%.2f", couponTotal),
                String.format("%.2f", cosyPrice), String.format("%.2f", couponCosy),
                String.format("%.2f", finalPrice), String.format("%.2f",couponSingle),
                String.format("%.2f", multiPrice), String.format("%.2f",couponMulti),
                peopleNum, message, submitStatus, rideId, passengerType, fromAfterCancelPush, addTimeRec);
    }

    /**
     * 下单完成，实时窗口提醒
     */
    public final void notifyRideNotice(String rideId, RideEntity ride) {
        // Nothing is built when the live window is disabled or already holds a ride id.
        if (!LiveWindowNotificationManager.getInstance().isLiveWindowEnabled()) return;
        if (!LiveWindowNotificationManager.getRideId().isEmpty()) return;
        // Builds the text as the formatted start time, then " 前往「", the destination short address
        // and "」", with ride extras on a new Intent.
        String rStartTime = DateUtils2.formatSmartDateTime(ride.getPlan_start_time());
        SpannableTextBuilder builder = new SpannableTextBuilder(DiDaApplicationLike.context);
        builder.appendText(rStartTime);
        builder.appendText(" 前往「");
        builder.appendText(ride.getTo_poi().getShort_address() + "」");
        Intent extra = new Intent();
        extra.putExtra("fromChannel", "1");
        extra.putExtra("rideId", rideId);
        extra.putExtra("ToPage", 1);
    }


    /**
     * Each call adds one more observer to the first recorded owner; non-LifecycleOwner contexts
     * are ignored.
     */
    public void bindLifecycle(Context context) {
        if (!(context instanceof LifecycleOwner)) return;

        if (lifecycleOwnerRef == null) {
            lifecycleOwnerRef = new WeakReference<>((LifecycleOwner) context);
        }

        if (lifecycleOwnerRef.get() == null) return;

        lifecycleOwnerRef.get().getLifecycle().addObserver((LifecycleEventObserver) (lifecycleOwner, event)
                -> onLifecycleChanged(lifecycleOwner, event));
    }


    /**
     * Returns "" when there is no start point, or when the start has a TxUid and the navi flag is
     * on. Otherwise it serializes scene types and uids, preferring uid over TxUid. A location tag
     * such as "12" becomes kindType 12, and "a1" is skipped. Any exception, including a digit
     * string too large for int, returns "".
     */
    public final String buildReverseEntityJson() {
        try {
            if(startEntity == null) return "";

            boolean isSearchUidNavi = ConfigWrapperManager.Companion.getInstance().isPassengerOrderSearchUidNavi();
            if(!TextUtils.isEmpty(startEntity.getTxUid())
                    && isSearchUidNavi){
                return "";
            }

            ReverseEntity endReverseEntity = new ReverseEntity();
            endReverseEntity.poiType = startEntity.getPointSceneType();
            endReverseEntity.startPoiUid = TextUtils.isEmpty(startEntity.getUid()) ? startEntity.getTxUid() : startEntity.getUid();
            if(!TextUtils.isEmpty(startEntity.getLocationTag()) && TextUtils.isDigitsOnly(startEntity.getLocationTag())){
                endReverseEntity.kindType = Integer.parseInt(startEntity.getLocationTag());
            }

            if(endEntity != null){
                endReverseEntity.endPoiType = endEntity.getPointSceneType();
                endReverseEntity.endPoiUid = TextUtils.isEmpty(endEntity.getUid()) ? endEntity.getTxUid() : endEntity.getUid();
            }

            return GsonUtil.toJson(endReverseEntity);
        }catch (Exception e){}

        return "";
    }

    /**
     * Runs on every submit: it fetches the shared store, calls dispose on it, then subscribes the
     * observer, which unsubscribes itself on PNewState or PRefreshFailState.
     */
    public final void initOrderService() {
        orderService = OrderService.INSTANCE.getOrCreatePOrder(null);
        orderService.dispose();
        orderService.subscribe(orderStateObserver);
    }

    private void onLifecycleChanged(LifecycleOwner owner, Lifecycle.Event event) {
        // Only ON_DESTROY is acted on; other lifecycle events are ignored.
        if (Lifecycle.Event.ON_DESTROY == event) {
            disposeCase();
        }
    }

    public final void disposeCase() {
        placeOrderCase.dispose();
    }

    /**
     * Comfort takes precedence over group booking, and the result is null when neither is set.
     */
    public final String getSubType() {
        if (isComfort) {
            return "comfort";
        } else if (isGroupBooking) {
            return "group";
        }
        return null;
    }
}
