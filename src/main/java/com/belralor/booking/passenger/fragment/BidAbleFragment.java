/*
 * Drives a driver's bid on a carpool ride, from the tap on the bid button to the handling of the
 * server's answer. onDriverBidClick settles the ride's start time and shows one of three
 * confirmation dialogs: a fixed-time confirm, a time-window picker or a time-scale confirm. On
 * confirm it hands off to bidRide or, for mixed bid types, to submitBidTypesFrom, which end in the
 * abstract doBidRequest and doBidWithTypes. onBidResult reads the returned DBidState, runs success
 * handling or maps error codes to dialogs, toasts and callbacks, and may resend the same parameter
 * objects after a merge or continue choice. sameWayFriendCount and bodyHealth are written by each
 * dialog confirm and read when DriverBidParams is built, so a request carries the values of the
 * latest confirm.
 */
package com.belralor.booking.passenger.fragment;

import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.MixRuleEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverBidResp;
import com.tortelix.order.service.data.api.response.carpool.item.DriverBidOtherParams;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideTrackInfoEntity;
import com.tortelix.order.service.logic.entity.RecommendPointEntity;
import com.tortelix.order.service.logic.param.carpool.driver.DriverBidParams;
import com.tortelix.order.state.driver.state.DBidState;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.util.GeoUtils;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.CircularArrayUtil;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.AlertDialog;
import com.belralor.booking.dialog.BidConfirmDialog;
import com.belralor.booking.dialog.OrderConflictDialogHelper;
import com.belralor.booking.dialog.SimpleConfirmPlanStartTimeDialog;
import com.belralor.booking.dialog.SimpleToastDialog;
import com.belralor.booking.dialog.TimeDriverSelectDialog;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.DriverRouteEntity;
import com.belralor.booking.driver.event.TakeOrderEvent;
import com.belralor.booking.driver.utils.DriverStatusHelper;
import com.belralor.booking.entity.CommonConfigsEntity;
import com.belralor.booking.entity.PackageInfoEntity;
import com.belralor.booking.map.gdmap.IndependentRouteSearchActivity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.EmptyEvent;
import com.belralor.booking.taxi.widget.LimitDialog;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.Base64Utils;
import com.belralor.booking.util.DateUtils2;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;
import com.belralor.booking.util.WishStorage;
import com.belralor.booking.widget.HideTextView;

import app.report.AppLogger;
import manager.DidaMapManager;
import carpool.ride.BidResultListener;
import carpool.ride.DriverBidCallback;
import app.chat2.DriverRouteDbUtil;
import im.bridge2.IMServiceUtil;
import app.tracking.DriverOrderEvents;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 可揪单
 */
public abstract class BidAbleFragment extends BaseOrderDetailFragment {

    /**
     * First filled from the ride's has_sameway_friends value when the bid button is tapped, then
     * passed into whichever confirmation dialog opens and overwritten with the friends_together
     * value that dialog returns; sendBidRequest copies it into DriverBidParams.
     */
    public int sameWayFriendCount;

    /**
     * 体检结果
     */
    public int bodyHealth;

    /**
     * Only read by trackBidClick, which sends it as route_tag divided by 1000 as a float and only
     * when it is above zero; for example 2500 is sent as 2.5.
     */
    public int routeTag = 0;
    /**
     * Only read by trackBidClick, which sends it unchanged as time_tag and only when it is above
     * zero; the default of 0 leaves the key out.
     */
    public int timeTag = 0;
    
    public static final int CODE_SHOW_MESSAGE = 114058;//弹出 message
    
    /**
     * onBidResult treats this code as a success: it shows the server message or a fallback toast,
     * then runs onBidSuccess, and it skips the loading reset that other failure codes get.
     */
    public static final int CODE_AUTO_MERGED = 114071;//后台自动合单成功

    /**
     * Only produces a toast in onBidResult, using the server message when it is not empty and a
     * fixed fallback text otherwise; no dialog or callback follows.
     */
    public static final int CODE_SEATS_EXCEEDED = 114072; // 乘客人数超过剩余座位数

    /**
     * These three conflict codes fall through to one case in onBidResult, which builds an
     * OrderConflictDialogHelper from the response with its last business id, business type and
     * conflict role.
     */
    public static final int CODE_BUSINESS_CONFLICT = 1637; // 业务冲突
    public static final int CODE_BUSINESS_CONFLICT_ALT = 1603; // 业务冲突（备用错误码）
    public static final int CODE_BUSINESS_CONFLICT_THIRD = 114073; // 业务冲突（第三个补充错误码）
    /**
     * In onBidResult this code attaches a new DriverStatusHelper to this fragment, unless the
     * response carries message type 3 with a non-empty rich message.
     */
    public static final int CODE_DUTY_CHECK = 114006;

    /**
     * The four limit codes share one case in onBidResult: a LimitDialog with the server message is
     * shown unless the response carries message type 3 with a non-empty rich message.
     */
    public static final int CODE_LIMIT_DIALOG_A = 1841;
    public static final int CODE_LIMIT_DIALOG_B = 1842;
    public static final int CODE_LIMIT_DIALOG_C = 1843;
    public static final int CODE_LIMIT_DIALOG_D = 1844;

    /**
     * 弹框选择合拼接单或单独接单
     */
    public static final int CODE_MERGE_CHOICE = 114074;

    /**
     * 弹框二次确认是否继续接单
     */
    public static final int CODE_SINGLE_CHOICE = 114076;

    /**
     * Both reserved codes are handled in the second switch of onBidResult, which passes the ride
     * id to the host activity's onBidError when the host implements BidResultListener.
     */
    public static final int CODE_ORDER_RESERVED_A = 116001;
    public static final int CODE_ORDER_RESERVED_B = 116002;

    /**
     * Shares its case with CODE_ORDER_TIMEOUT_B in the second switch of onBidResult; the first
     * switch has no case for either code, so only the loading reset and onBidCancelled run.
     */
    public static final int CODE_ORDER_TIMEOUT_A = 5069;

    public static final int CODE_ORDER_TIMEOUT_B = 5070;

    /**
     * Kept so that showInvalidOrderDialog can dismiss a dialog that is still showing before it
     * builds a new one; it is cleared to null on that dismissal.
     */
    public AlertDialog invalidOrderDialog;

    /**
     * Sends one bid. Besides sendBidRequest, the continue, merge and single-bid dialog handlers
     * call it again with the same parameter objects after changing aiCheck, lastRideId,
     * extraFromType or rideIndex on them.
     */
    public abstract void doBidRequest(DriverBidParams bidParams, DriverBidOtherParams localParams);

    /**
     * Receives the JSON list of MixRuleEntity that submitBidTypesFrom builds from the ride's bid
     * type list, plus the chosen start time and the ETA values from the confirming dialog.
     */
    public abstract void doBidWithTypes(String typeList, String startTime, int etaDistance, int etaDuration, int lateRisk);

    /**
     * 接单按钮加载状态及接单结果回调
     */
    public void onBidLoadingChanged(boolean isBidButtonLoading, boolean isBidSucceed, BidSuccessInfo bidSuccessInfo) {
    }

    /**
     * 错误码 5069/5070 时回调
     */
    public void onBidCancelled() {
    }

    /**
     * 接单被拦截时回调
     */
    public void onBidRejected() {
    }

    /**
     * Entry point for a tap on the bid button. It applies any stored start-time wish to the ride,
     * works out a scene value for the dialogs, then chooses a path in this order: type-7 rides
     * with an availability window, rides flagged with time_periods_show "1", rides with a valid
     * time scale, and the plain confirm dialog otherwise. Expired start times stop the flow with a
     * toast and onBidRejected. A null ride does nothing, not even tracking.
     */
    public void onDriverBidClick(@Nullable RideEntity rideEntity,
                                 @Nullable RideEntity[] lastRideEntities,
                                 boolean isFromMultiList,
                                 @Nullable String lastRideId,
                                 int matchPercent,
                                 @Nullable String from,
                                 int fromChild,
                                 @Nullable String pushType,
                                 @Nullable String sortOrder,
                                 long temporaryRouteId,
                                 long usualRouteId,
                                 int autoBiddingType,
                                 @Nullable String price,
                                 int rideIndex,
                                 @Nullable MapPointEntity driverFromPoi,
                                 @Nullable MapPointEntity driverToPoi,
                                 String aiTracker,
                                 @Nullable MotionEvent down,
                                 @Nullable MotionEvent up,
                                 boolean isFromPackRide,
                                 RecommendPointEntity recommendPoint,
                                 String matchPercentText,
                                 String orderTotalTime) {

        if (rideEntity != null) {
            sameWayFriendCount = rideEntity.getHas_sameway_friends();

            // A wish stored under the current cid joined with "_" and the ride id overrides the
            // ride's plan start time and zeroes its time scale, so the later branches see a fixed
            // time and never take the time-scale path for it. The ride object itself is changed.
            String startTime =
                    WishStorage.getWish(UserManager.getCid() + "_" + rideEntity.getId());

            if (!StringUtils.isEmpty(startTime)) {
                rideEntity.setPlan_start_time(startTime);
                rideEntity.setTime_scale_mins(0);
            }

            String planStartTime = rideEntity.getPlan_start_time();
            int timeMins = rideEntity.getTime_scale_mins();
            // The ride's from_poi is read without a null check; it becomes the target point handed
            // to the time dialogs.
            LatLng targetPoi = rideEntity.getFrom_poi().getDDLatLng();
            LatLng multiLastRidePoi = null;
            // scene stays 0 unless the dynamic config flag below equals 1; only scene 1 passes
            // orderTotalTime on to the dialogs, any other value passes "".
            int scene = 0;

            if (DynamicConfigManager.getInstance().getConfig().getDriverCarpoolGrab_MultiRideTimeSelectTipsShow() == 1) {
                // True when there are no last rides, or when there is exactly one and its driver
                // cid differs from the current user. For example one last ride whose cid is not
                // the logged-in cid counts as empty and leads to scene 1.
                boolean lastRideEntityNull = CircularArrayUtil.isEmpty(lastRideEntities) || lastRideEntities.length == 0 || (lastRideEntities.length == 1 && lastRideEntities[0] != null && !StringUtils.equalsText(lastRideEntities[0].getCidForDriver(), UserManager.getCid()));

                // Only a call from the multi list with last rides owned by this driver reaches the
                // detailed scene choice; every other case becomes scene 1.
                if (isFromMultiList && !lastRideEntityNull) {
                    if (!isFromMultiList || CircularArrayUtil.isEmpty(lastRideEntities)) {
                        scene = 0;
                    } else if (lastRideEntities.length == 1 && (lastRideEntities[0] == null || lastRideEntities[0].getFrom_poi() == null)) {
                        scene = 2;
                    } else if (lastRideEntities.length == 1) {
                        scene = 2;
                        multiLastRidePoi = lastRideEntities[0].getFrom_poi().getDDLatLng();
                    } else if (lastRideEntities.length == 2) {
                        scene = 3;
                        RideEntity lastRideEntityTemp = lastRideEntities[0];
                        if (lastRideEntityTemp != null) {
                            final List<RideTrackInfoEntity> multi_track_info = lastRideEntityTemp.getMulti_track_info();
                            if (multi_track_info != null && multi_track_info.size() >= 2 && multi_track_info.get(1) != null) {
                                String lastRideId1 = multi_track_info.get(1).getRide_id() + "";
                                for (int i = 0; i < lastRideEntities.length; i++) {
                                    RideEntity rideEntity1 = lastRideEntities[i];
                                    if (rideEntity1 != null && StringUtils.equalsText(lastRideId1, rideEntity1.getId())) {
                                        if (lastRideEntities[i].getFrom_poi() != null) {
                                            multiLastRidePoi = lastRideEntities[i].getFrom_poi().getDDLatLng();
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    } else if (lastRideEntities.length == 0) {
                        scene = 1;
                    } else {
                        scene = 0;
                    }
                } else {
                    scene = 1;
                }
            }

            // Type-7 rides with a non-empty availability start are handled by the window logic; a
            // stored wish collapses the window to that single time so the fixed-time branch below
            // is taken.
            if (rideEntity.getType() == 7 && !TextUtils.isEmpty(rideEntity.getAvailable_start_time_from())) {
                if (!StringUtils.isEmpty(startTime)) {
                    rideEntity.setAvailable_start_time_from(startTime);
                    rideEntity.setAvailable_start_time_to(startTime);
                }

                // A window of equal from and to values is a fixed time. It is expired as soon as
                // that instant is past, since the check adds no minutes.
                if (rideEntity.getAvailable_start_time_from().equals(rideEntity.getAvailable_start_time_to())) { // 已经竞出同一个时间
                    if (isStartTimeExpired(rideEntity.getAvailable_start_time_from(), 0)) {
                        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.carpool_driver_order_invalid_time_out_toast));
                        AppLogger.INSTANCE.info(TAG, "DriverBidClick block:ride start time timeout");
                        onBidRejected();
                        trackDetailConfirmSwitch(rideEntity, from, 0, fromChild);
                        return;
                    }

                    // Fixed-time case: the confirm dialog gets the window start as its time and
                    // timeMins as the range used when that time has already passed.
                    showBidConfirmDialog(rideEntity, from, fromChild,
                            driverFromPoi,
                            driverToPoi,
                            lastRideId,
                            rideIndex,
                            temporaryRouteId,
                            usualRouteId,
                            price,
                            aiTracker,
                            rideEntity.getAvailable_start_time_from(),
                            timeMins,
                            isFromPackRide, recommendPoint, matchPercentText, (scene == 1 ? orderTotalTime : "")); // 进入二次确认弹框
                    // The pop_type passed to the tracking helpers names the dialog: 2 for the
                    // confirm dialog, 3 for the time-scale dialog, 4 for the window picker and 0
                    // when the bid was blocked before any dialog.
                    trackDetailConfirmSwitch(rideEntity, from, 2, fromChild);
                } else if (rideEntity.getAvailable_start_time_from() != null && rideEntity.getAvailable_start_time_to() != null) { // 竞出时间区间
                    // For a real window only the end time decides expiry, so a bid can still go
                    // ahead while the window start is already past.
                    if (isStartTimeExpired(rideEntity.getAvailable_start_time_to(), 0)) {
                        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.carpool_driver_order_invalid_time_out_toast));
                        AppLogger.INSTANCE.info(TAG, "DriverBidClick block:ride start time timeout");
                        onBidRejected();
                        trackDetailConfirmSwitch(rideEntity, from, 0, fromChild);
                        return;
                    }

                    // True when no previous ride id was given; the time dialogs receive it as
                    // their carpool prepay flag.
                    boolean isCarpoolPrepay = TextUtils.isEmpty(lastRideId);

                    TimeDriverSelectDialog dialog =
                            TimeDriverSelectDialog.newInstance(rideEntity.getAvailable_start_time_from(),
                                    rideEntity.getAvailable_start_time_to(),
                                    rideEntity.getOrigin_initiator_comment(),
                                    isCarpoolPrepay,
                                    sameWayFriendCount,
                                    scene,
                                    multiLastRidePoi,
                                    targetPoi, "SOURCE_ONE_BID", null, scene == 1 ? orderTotalTime : "", rideEntity.getStation_order_latest_time());
                    dialog.setListener(new TimeDriverSelectDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(String time, int friends_together, int body_health, int etaDistance, int etaDuration, int isLate) {
                            trackDetailConfirmClick(rideEntity, from, 4, fromChild);

                            sameWayFriendCount = friends_together;
                            bodyHealth = body_health;
                            // With mixed bid types the request goes through doBidWithTypes and
                            // leaves out the route, price and recommend point arguments; otherwise
                            // bidRide sends a normal bid with aiCheck true.
                            if (isMixOrderBidAllowed()) {
                                String bidTypes = rideEntity.getBid_type_list();
                                submitBidTypesFrom(bidTypes, time, etaDistance, etaDuration, isLate);
                            } else {
                                bidRide(rideEntity, from, fromChild,
                                        driverFromPoi,
                                        driverToPoi,
                                        lastRideId,
                                        rideIndex,
                                        temporaryRouteId,
                                        usualRouteId,
                                        price,
                                        aiTracker,
                                        time,
                                        etaDistance,
                                        etaDuration,
                                        isLate,
                                        true,
                                        recommendPoint,
                                        matchPercentText);
                            }

                        }

                    });
                    // mActivity is cast to BaseActivity to reach its support fragment manager; the
                    // plain confirm and time-scale dialogs below use getFragmentManager instead.
                    dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "TimePickerDialog");
                    trackDetailConfirmSwitch(rideEntity, from, 4, fromChild);
                }

            } else {
                // A ride flagged with time_periods_show "1" also opens the window picker, with the
                // same dialog arguments and confirm handling as the type-7 window case; no expiry
                // check runs first on this path.
                if ("1".equals(rideEntity.getTime_periods_show())) {

                    boolean isCarpoolPrepay = TextUtils.isEmpty(lastRideId);

                    TimeDriverSelectDialog dialog =
                            TimeDriverSelectDialog.newInstance(rideEntity.getAvailable_start_time_from(),
                                    rideEntity.getAvailable_start_time_to(),
                                    rideEntity.getOrigin_initiator_comment(),
                                    isCarpoolPrepay,
                                    sameWayFriendCount,
                                    scene,
                                    multiLastRidePoi,
                                    targetPoi, "SOURCE_ONE_BID", null, scene == 1 ? orderTotalTime : "", rideEntity.getStation_order_latest_time()
                            );

                    dialog.setListener(new TimeDriverSelectDialog.ConfirmListener() {
                        @Override
                        public void onConfirm(String time, int friends_together, int body_health, int etaDistance, int etaDuration, int isLate) {
                            trackDetailConfirmClick(rideEntity, from, 4, fromChild);

                            sameWayFriendCount = friends_together;
                            bodyHealth = body_health;
                            if (isMixOrderBidAllowed()) {
                                String bidTypes = rideEntity.getBid_type_list();
                                submitBidTypesFrom(bidTypes, time, etaDistance, etaDuration, isLate);
                            } else {
                                bidRide(rideEntity, from, fromChild,
                                        driverFromPoi,
                                        driverToPoi,
                                        lastRideId,
                                        rideIndex,
                                        temporaryRouteId,
                                        usualRouteId,
                                        price,
                                        aiTracker,
                                        time,
                                        etaDistance,
                                        etaDuration,
                                        isLate,
                                        true,
                                        recommendPoint,
                                        matchPercentText
                                );
                            }
                        }
                    });
                    dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "TimePickerDialog");
                    trackDetailConfirmSwitch(rideEntity, from, 4, fromChild);
                } else if (timeMins > 0 && isStartTimeValid(planStartTime, timeMins)) {
                    // Rechecks with the same offset and blocks the bid if plan time plus timeMins
                    // has become past since the validity check.
                    if (isStartTimeExpired(planStartTime, timeMins)) {
                        ToastUtil.showToastText(ResourceUtil.getInstance().getStringById(R.string.carpool_driver_order_invalid_time_out_toast));
                        AppLogger.INSTANCE.info(TAG, "DriverBidClick block:ride start time timeout");
                        onBidRejected();
                        trackDetailConfirmSwitch(rideEntity, from, 0, fromChild);
                        return;
                    }

                    boolean isCarpoolPrepay = TextUtils.isEmpty(lastRideId);

                    // The time-scale dialog is created without ETA; its confirm callback returns
                    // the confirmed start time, which becomes the bid time.
                    SimpleConfirmPlanStartTimeDialog dialog =
                            SimpleConfirmPlanStartTimeDialog.newInstanceWithoutEta(planStartTime,
                                    timeMins,
                                    rideEntity.getOrigin_initiator_comment(),
                                    isCarpoolPrepay,
                                    sameWayFriendCount,
                                    scene,
                                    multiLastRidePoi,
                                    targetPoi, scene == 1 ? orderTotalTime : "", rideEntity.getStation_order_latest_time());
                    dialog.setListener(new SimpleConfirmPlanStartTimeDialog.OnPlanConfirmListener() {
                        @Override
                        public void onConfirm(String confirmedStartTime, int friends_together, int body_health, int etaDistance, int etaDuration, int lateRisk) {
                            trackDetailConfirmClick(rideEntity, from, 3, fromChild);

                            sameWayFriendCount = friends_together;
                            bodyHealth = body_health;
                            if (isMixOrderBidAllowed()) {
                                String bidTypes = rideEntity.getBid_type_list();
                                submitBidTypesFrom(bidTypes, confirmedStartTime, etaDistance, etaDuration, lateRisk);
                            } else {
                                bidRide(rideEntity, from, fromChild,
                                        driverFromPoi,
                                        driverToPoi,
                                        lastRideId,
                                        rideIndex,
                                        temporaryRouteId,
                                        usualRouteId,
                                        price,
                                        aiTracker,
                                        confirmedStartTime,
                                        etaDistance,
                                        etaDuration,
                                        lateRisk,
                                        true,
                                        recommendPoint,
                                        matchPercentText);
                            }
                        }
                    });
                    dialog.show(getFragmentManager(), SimpleConfirmPlanStartTimeDialog.class.getSimpleName());
                    trackDetailConfirmSwitch(rideEntity, from, 3, fromChild);
                } else {
                    // Fallback for every other ride: the plain confirm dialog with the plan start
                    // time, which may be a stored wish, and timeMins as range.
                    showBidConfirmDialog(rideEntity, from, fromChild,
                            driverFromPoi,
                            driverToPoi,
                            lastRideId,
                            rideIndex,
                            temporaryRouteId,
                            usualRouteId,
                            price,
                            aiTracker,
                            rideEntity.getPlan_start_time(),
                            timeMins,
                            isFromPackRide, recommendPoint, matchPercentText, scene == 1 ? orderTotalTime : ""); // 进入二次确认弹框
                    trackDetailConfirmSwitch(rideEntity, from, 2, fromChild);
                }
            }

            // Reached after every branch that did not return early, so a click is tracked only
            // when a dialog was actually shown.
            trackBidClick(rideEntity, matchPercent, from, pushType, sortOrder, temporaryRouteId, usualRouteId, autoBiddingType,
                    price,
                    rideIndex,
                    driverFromPoi,
                    driverToPoi,
                    down,
                    up);
        }
    }

    /**
     * Handles the outcome of a bid held in DBidState. A full state is tracked, then a success runs
     * onBidSuccess, while a failure goes through two independent switches: the first shows dialogs
     * or toasts by code, the second calls onBidRejected, onBidCancelled or the host's onBidError.
     * Code -1 skips the first switch and only logs.
     */
    public void onBidResult(@NonNull DBidState state) {

        DriverBidParams bidParams = state.getBidParam();
        DriverBidOtherParams localParams = state.getBidLocalParam();
        DriverBidResp response = state.getBidResp();
        // All four pieces must be present; otherwise only the loading reset and a log line run.
        if (bidParams != null && localParams != null && response != null && localParams.getRideEntity() != null) {
            RideEntity localEntity = localParams.getRideEntity();
            // The duty url is carried only when the response asks for the duty popup; otherwise
            // the info gets an empty string.
            BidSuccessInfo bidSuccessInfo = new BidSuccessInfo(localEntity.getId(), response.is_need_duty_popup() ? response.getDuty_url() : "");

            // Tracking runs before the success check, so it records every complete result,
            // including failures.
            trackBidConfirm(localEntity, bidParams, localParams, response);
            if (response.isSuccess()) {
                ToastUtil.showToastText("顺路请求已发送");
                onBidSuccess(bidSuccessInfo, localEntity, bidParams, localParams, response);
            } else {
                if (response.getCode() == -1) {
                    AppLogger.INSTANCE.info(TAG, "DriverRideBid onNetError:" + response.getMessage());
                } else {
                    String resp = GsonUtil.toJson(response);
                    AppLogger.INSTANCE.info(TAG, "DriverRideBid onFail:" + resp);

                    switch (response.getCode()) {
                        case 605:
                            // Code 605 opens FaceDetectionActivity with a TakeOrderEvent that
                            // carries the start time, ETA values, ride index, last ride id,
                            // recommend point, bid type, coupon id and mix flag from both
                            // parameter objects.
                            TakeOrderEvent event = new TakeOrderEvent(bidParams.getPlanStartTime(), localParams.getEtaDistance(), localParams.getEtaDuration(), localParams.getLateRisk(),
                                    localParams.getRideIndex(), bidParams.getLastRideId(), bidParams.isAiCheck(),
                                    localParams.getFromTypeChild(), bidParams.getRecommendPointEntity(), bidParams.getMatch_percent(), bidParams.getBid_type(),
                                    bidParams.getCouponId(), bidParams.isFromMixOrderDialog(), bidParams.getRideId());
                            FaceDetectionActivity.start(
                                    mActivity,
                                    event);
                            break;
                        case CODE_BUSINESS_CONFLICT_THIRD:
                        case CODE_BUSINESS_CONFLICT_ALT: // 业务冲突
                        case CODE_BUSINESS_CONFLICT: // 业务冲突
                            OrderConflictDialogHelper conflictDialogHelper = new OrderConflictDialogHelper(((BaseActivity) mActivity), response);
                            conflictDialogHelper.setOrderInfo(response.getLast_business_id(), response.getBusiness_type(), response.getConflict_role());
                            conflictDialogHelper.showConflictDialog();
                            break;
                        case CODE_LIMIT_DIALOG_A:
                        case CODE_LIMIT_DIALOG_B:
                        case CODE_LIMIT_DIALOG_C:
                        case CODE_LIMIT_DIALOG_D:
                            // With message type 3 and a non-empty rich message no LimitDialog is
                            // shown from this switch.
                            if (response.getMessage_type() == 3 && response.getRich_message() != null && !TextUtils.isEmpty(response.getRich_message())) {
                                break;
                            } else {
                                LimitDialog dialog = LimitDialog.newInstance(response.getMessage(), null, true);
                                dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), TAG);
                            }
                            break;
                        case CODE_DUTY_CHECK:
                            if (response.getMessage_type() == 3 && response.getRich_message() != null && !TextUtils.isEmpty(response.getRich_message())) {
                                break;
                            } else {
                                new DriverStatusHelper().setFragment(this);
                            }
                            break;
                        case 114042:
                        case 114043:
                            // These two codes show a conflict dialog only when the response
                            // carries message type 3 with a non-empty rich message; otherwise this
                            // switch does nothing for them.
                            if (response.getMessage_type() == 3 && response.getRich_message() != null && !TextUtils.isEmpty(response.getRich_message())) {
                                OrderConflictDialogHelper conflictDialogHelperDaiGou;
                                conflictDialogHelperDaiGou = new OrderConflictDialogHelper(((BaseActivity) mActivity), response);
                                conflictDialogHelperDaiGou.setOrderInfo(response.getLast_business_id(), response.getBusiness_type(), response.getConflict_role());
                                conflictDialogHelperDaiGou.showConflictDialog();
                                break;
                            } else {
                                break;
                            }
                        case CODE_SINGLE_CHOICE:
                            // Asks whether to keep bidding, with source 2 for tracking; the dialog
                            // is built from the response itself.
                            showContinueBidDialog(response, bidParams, localParams, 2, response.getRide_id_list());
                            break;
                        case CODE_AUTO_MERGED:
                            ToastUtil.showToastText(TextUtils.isEmpty(response.getMessage()) ? "已接一位乘客，平台为你自动完成合拼" : response.getMessage());
                            // Auto-merge runs the full success path; onBidSuccess already reports
                            // loading finished, which is why the reset below skips this code.
                            onBidSuccess(bidSuccessInfo, localEntity, bidParams, localParams, response);
                            break;
                        case CODE_SHOW_MESSAGE:
                            ToastUtil.showToastText(response.getMessage());
                            break;
                        case CODE_SEATS_EXCEEDED:
                            ToastUtil.showToastText(TextUtils.isEmpty(response.getMessage()) ? "乘客人数超过你的剩余座位数，请返回重新选择" : response.getMessage());
                            break;
                        case CODE_MERGE_CHOICE:
                            // Offers a merge bid or a single bid; each button resends the original
                            // parameter objects through doBidRequest after changing them.
                            showMergeBidDialog(response, bidParams, localParams);
                            break;
                    }
                }

                // Every failure except auto-merge, including network errors with code -1, ends the
                // button's loading state with a failed result.
                if (response.getCode() != CODE_AUTO_MERGED) {
                    onBidLoadingChanged(false, false, null);
                }

                // Runs for every failure, independent of the first switch, so one code can get
                // both a dialog and a callback.
                switch (response.getCode()) {
                    case 1601:
                    case 1602:
                    case 1605:
                    case 1608:
                    case 1618:
                        onBidRejected();
                        break;
                    case CODE_ORDER_TIMEOUT_A:
                    case CODE_ORDER_TIMEOUT_B:
                        onBidCancelled();
                        break;
                    case CODE_ORDER_RESERVED_A:
                    case CODE_ORDER_RESERVED_B:
                        if (mActivity instanceof BidResultListener) {
                            ((BidResultListener) mActivity).onBidError(localEntity.getId());
                        }
                        break;
                }
            }
        } else {
            // Reached only when the state lacks params, local params, response or ride. Overrides
            // of onBidLoadingChanged then see (false, false, null) as the last call.
            onBidLoadingChanged(false, false, null);
            AppLogger.INSTANCE.info(TAG, "DriverRideBid error: params = "
                    + (bidParams == null ? "null" : GsonUtil.toJson(bidParams))
                    + "; otherParams = "
                    + (localParams == null ? "null" : GsonUtil.toJson(localParams))
                    + "; response = "
                    + (response == null ? "null" : GsonUtil.toJson(response)));
        }
    }

    /**
     * Runs after a successful or auto-merged bid. It broadcasts an empty event, reports loading
     * done with success, sets the global driverHasOrder flag and starts location through the IM
     * service before letting the host act. The host type decides what happens next, and a route
     * search host ends the flow.
     */
    public final void onBidSuccess(BidSuccessInfo bidSuccessInfo, RideEntity rideEntity, DriverBidParams params, DriverBidOtherParams otherParams, DriverBidResp response) {
        EventBusHelper.post(new EmptyEvent());
        onBidLoadingChanged(false, true, bidSuccessInfo);
        DiDaApplicationLike.driverHasOrder = true;
        IMServiceUtil.INSTANCE.startLocation();
        // A route search host receives the full request and response and finishes; no route is
        // stored and no other host callback runs.
        if (mActivity instanceof IndependentRouteSearchActivity) {
            ((IndependentRouteSearchActivity) mActivity).finishWithBidResult(params, otherParams, response);
            return;
        }
        if (mActivity instanceof BidResultListener) {
            // When the host's isBidAllowed returns true the method returns at once, so no route is
            // saved and neither onBidFinished, onBidSuccess nor submitBid runs.
            if (((BidResultListener) mActivity).isBidAllowed(rideEntity.getId(), bidSuccessInfo)) {
                AppLogger.INSTANCE.info(TAG, "DriverRideBid needFinish:rideId = " + otherParams.getRideEntity().getId() + " lastRideId = " + params.getLastRideId());
                return;
            }
            AppLogger.INSTANCE.info(TAG, "DriverRideBid notNeedFinish:rideId = " + rideEntity.getId() + " lastRideId = " + params.getLastRideId());

            // 记录下起点
            if (otherParams.getDriverFromPoi() != null && otherParams.getDriverToPoi() != null) {
                // The route is written only when both driver points were given, keyed by the ride
                // id.
                DriverRouteEntity routeEntity = new DriverRouteEntity(rideEntity.getId());
                routeEntity.setFromPoint(otherParams.getDriverFromPoi());
                routeEntity.setToPoint(otherParams.getDriverToPoi());
                DriverRouteDbUtil.addRoute(routeEntity);
            }

            CommonConfigsEntity commonConfigs = UserManager.getCommonConfigs();

            // The common config decides which host callback runs: intercity_contact_notify equal
            // to 1 calls onBidFinished with true, any other value or a missing config calls
            // onBidSuccess with the ride id.
            if (commonConfigs != null && commonConfigs.getIntercity_contact_notify() == 1) {
                ((BidResultListener) mActivity).onBidFinished(true, bidSuccessInfo);
            } else {
                ((BidResultListener) mActivity).onBidSuccess(rideEntity.getId(), bidSuccessInfo);
            }
        }

        // Also reached when the host is not a BidResultListener, as long as it implements
        // DriverBidCallback.
        if (mActivity instanceof DriverBidCallback) {
            ((DriverBidCallback) mActivity).submitBid(otherParams, params);
        }

    }

    /**
     * Sends the confirm-click event only for non-child sources, that is when fromTypeChild is 0; a
     * null ride sends nothing.
     */
    public final void trackDetailConfirmClick(RideEntity mRideEntity, String fromType, int pop_type, int fromTypeChild) {
        if (mRideEntity == null || fromTypeChild != 0) {
            return;
        }
        Map<String, Object> mapAtt = new HashMap<>();
        mapAtt.put("ride_id", mRideEntity.getId());
        mapAtt.put("source", fromType);
        mapAtt.put("pop_type", pop_type);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_order_detail_page_reply_confirm_click_ck", mapAtt);
    }

    /**
     * Same gate as trackDetailConfirmClick; records which dialog was shown, or pop_type 0 when the
     * bid was blocked as expired.
     */
    public final void trackDetailConfirmSwitch(RideEntity mRideEntity, String fromType, int pop_type, int fromTypeChild) {
        if (mRideEntity == null || fromTypeChild != 0) {
            return;
        }
        Map<String, Object> mapAtt = new HashMap<>();
        mapAtt.put("ride_id", mRideEntity.getId());
        mapAtt.put("source", fromType);
        mapAtt.put("pop_type", pop_type);
        AdTrackUtil.onEvent(getContext(), "ddcx_sfc_driver_order_detail_page_reply_confirm_sw", mapAtt);
    }

    /**
     * 顺风车推荐上车点项目
     */
    public final void trackRecommendWalkDistance(RecommendPointEntity recommendPointEntity) {
        // AdTrackUtil errors are swallowed so the bid is never interrupted. Coordinates are
        // converted with getBD before they are sent.
        try {
            if (recommendPointEntity == null || mActivity == null) {
                return;
            }
            // isEnterTest in this map is the value filterRecommendLatLng set while sendBidRequest
            // built its parameters, which is why this event is sent after the request.
            final Map<String, Object> map = new HashMap<>();
            map.put("ride_id", recommendPointEntity.rideId);
            // Each point pair is added only when its LatLng exists, so missing points leave out
            // their keys instead of sending nulls.
            if (recommendPointEntity.recommendLatLng != null) {
                map.put("nav_lat", recommendPointEntity.recommendLatLng.getBD().lat);
                map.put("nav_lng", recommendPointEntity.recommendLatLng.getBD().lng);
            }
            if (recommendPointEntity.fromLatLng != null) {
                map.put("order_lat", recommendPointEntity.fromLatLng.getBD().lat);
                map.put("order_lng", recommendPointEntity.fromLatLng.getBD().lng);
            }
            map.put("poi_type", recommendPointEntity.poiType);
            map.put("kind_type", recommendPointEntity.kindType);
            map.put("manhattan_distance", recommendPointEntity.manhattanDistance);
            map.put("nav_distance", recommendPointEntity.navDistance);
            map.put("config_distance", recommendPointEntity.configDistance);
            map.put("is_enter_test", recommendPointEntity.isEnterTest);
            map.put("test_type", recommendPointEntity.testType);
            map.put("nav_type", recommendPointEntity.navType);
            map.put("start_point_id", recommendPointEntity.startPointId);
            map.put("start_point_name", recommendPointEntity.startPointName);
            map.put("end_point_id", recommendPointEntity.endPointId);
            map.put("end_point_name", recommendPointEntity.endPointName);
            if (recommendPointEntity.endLatLng != null) {
                map.put("end_lat", recommendPointEntity.endLatLng.getBD().lat);
                map.put("end_lng", recommendPointEntity.endLatLng.getBD().lng);
            }
            if (recommendPointEntity.endRecommendLatLng != null) {
                map.put("end_nav_lat", recommendPointEntity.endRecommendLatLng.getBD().lat);
                map.put("end_nav_lng", recommendPointEntity.endRecommendLatLng.getBD().lng);
            }
            map.put("end_manhattan_distance", recommendPointEntity.endManhattanDistance);
            map.put("end_poi_type", recommendPointEntity.endPoiType);
            AdTrackUtil.onEvent(mActivity, "qckd_sfc_driver_passenger_walk_distance", map);
        } catch (Exception e) {

        }
    }

    /**
     * 接单请求
     */
    public void bidRide(RideEntity mRideEntity,
                        @Nullable String fromType,
                        int fromTypeChild,
                        @Nullable MapPointEntity driverFromPoint,
                        @Nullable MapPointEntity driverToPoint,
                        @Nullable String lastRideId,
                        int rideIndex,
                        long tempRouteId,
                        long usualRouteId,
                        @Nullable String priceText,
                        @Nullable String aiTracker,
                        @Nullable String time,
                        int etaDistance,
                        int etaDuration,
                        int lateRisk,
                        boolean aiCheck,
                        RecommendPointEntity recommendPointEntity, @Nullable String match_percent) {
        // Takes the bid type and coupon id from the ride, with 0 and "0" when it is null, and
        // always sends isFromMixOrderDialog as false, so sendBidRequest uses the ride's own coupon
        // id.
        int bidType = mRideEntity != null ? mRideEntity.getBid_type() : 0;
        String couponId = mRideEntity != null ? mRideEntity.getCoupon_id() : "0";
        sendBidRequest(mRideEntity, fromType, fromTypeChild, driverFromPoint, driverToPoint,
                lastRideId, rideIndex,
                tempRouteId, usualRouteId, priceText,
                aiTracker, time,
                etaDistance, etaDuration, lateRisk,
                aiCheck, recommendPointEntity, match_percent, bidType, couponId, false);
    }

    /**
     * 接单请求
     */
    public void sendBidRequest(RideEntity mRideEntity,
                               @Nullable String fromType,
                               int fromTypeChild,
                               @Nullable MapPointEntity driverFromPoint,
                               @Nullable MapPointEntity driverToPoint,
                               @Nullable String lastRideId,
                               int rideIndex,
                               long tempRouteId,
                               long usualRouteId,
                               @Nullable String priceText,
                               @Nullable String aiTracker,
                               @Nullable String time,
                               int etaDistance,
                               int etaDuration,
                               int lateRisk,
                               boolean aiCheck,
                               RecommendPointEntity recommendPointEntity, @Nullable String match_percent, int bidType, String coupon_id, boolean isFromMixOrderDialog) {
        // Reports loading before the request is built; completion is reported later through
        // onBidLoadingChanged by onBidResult or onBidSuccess.
        onBidLoadingChanged(true, false, null);

        // A stored wish wins over the caller: the source becomes "37" and the time becomes the
        // wished start time.
        String startTimeWish = WishStorage.getWish(UserManager.getCid() + "_" + mRideEntity.getId());
        if (!StringUtils.isEmpty(startTimeWish)) {
            fromType = "37";
            time = startTimeWish;
        }

        // The recommend point is kept only if it belongs to this ride and lies close to its start;
        // otherwise null goes into the parameters.
        recommendPointEntity = matchRecommendPoint(mRideEntity, recommendPointEntity);
        // The map type is 2 when the map manager reports the TENCENT type and 1 for any other
        // provider.
        int mapType = DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? 2 : 1;

        // Rules applied to the request: the last ride id is dropped when rideIndex is 1; the
        // pre-bid eco type is sent only when it is 0 or more and there is no last ride id or
        // rideIndex is 1; the mix dialog's coupon replaces the ride's; a match percent of "0" is
        // sent as null; the recommend point is serialized only after filterRecommendLatLng accepts
        // it.
        DriverBidParams params = new DriverBidParams(UserManager.getCid(),
                mRideEntity.getId(),
                mRideEntity.getType(),
                fromType,
                rideIndex == 1 ? null : lastRideId,
                time,
                usualRouteId,
                tempRouteId,
                sameWayFriendCount,
                bodyHealth,
                mRideEntity.getCandidate_ride_line_id(),
                mapType,
                aiCheck,
                mRideEntity.getPre_bid_eco_type() >= 0 && (StringUtils.isEmpty(lastRideId) || rideIndex == 1) ?
                        mRideEntity.getPre_bid_eco_type() : null,
                isFromMixOrderDialog ? coupon_id : mRideEntity.getCoupon_id(),
                recommendPointEntity,
                serializeLatLng(filterRecommendLatLng(recommendPointEntity)),
                "0".equals(match_percent) ? null : match_percent,
                bidType, isFromMixOrderDialog,
                mRideEntity.getRide_plus(),
                mRideEntity.getStationLineInfo()
        );

        // Values kept on the client beside the request, such as the ride, driver points, price
        // text and ETA; onBidResult reads them back for tracking, route saving and resends.
        DriverBidOtherParams localParams = new DriverBidOtherParams(mRideEntity,
                driverFromPoint,
                driverToPoint,
                rideIndex,
                priceText,
                aiTracker,
                etaDistance,
                etaDuration,
                lateRisk, fromTypeChild);

        // The request must be made before tracking, since tracking reads the isEnterTest value set
        // while the parameters were built.
        doBidRequest(params, localParams);
        trackRecommendWalkDistance(recommendPointEntity);
    }

    /**
     * Returns the given point only when it names this ride and its recommended LatLng lies less
     * than 200.0 from the ride's start by GeoUtils.distanceBetween. For example a point for
     * another ride id, or 250 away from the start, yields null. A null ride, empty ride id or null
     * point also yields null.
     */
    @Nullable
    public static RecommendPointEntity matchRecommendPoint(RideEntity mRideEntity,
                                                           RecommendPointEntity recommendPointEntity) {
        if (recommendPointEntity == null || mRideEntity == null || TextUtils.isEmpty(mRideEntity.getId())) {
            return null;
        }
        if (TextUtils.isEmpty(recommendPointEntity.rideId)
                || mRideEntity.getFrom_poi() == null
                || recommendPointEntity.recommendLatLng == null
                || !mRideEntity.getId().equals(recommendPointEntity.rideId)
                || !(GeoUtils.distanceBetween(recommendPointEntity.recommendLatLng, mRideEntity.getFrom_poi().newGetDDLatLng()) < 200.0)) {
            return null;
        }
        return recommendPointEntity;
    }

    /**
     * Returns the Gson JSON of the point, or an empty string when the point is null or serializing
     * throws, so the request field is never null.
     */
    public final String serializeLatLng(LatLng recommendLatLng) {
        if (recommendLatLng == null) {
            return "";
        }
        try {
            return GsonUtil.toJson(recommendLatLng);
        } catch (Exception e) {
            return "";
        }

    }

    /**
     * Decides whether the recommended point is uploaded and records the decision on the entity:
     * isEnterTest becomes 2 when poiType is 0 or 1 or when either distance exceeds configDistance,
     * and 1 otherwise. For example manhattan 150, nav 180 and config 200 return the point, while
     * nav 250 returns null. A null entity or point returns null and changes nothing.
     */
    public final LatLng filterRecommendLatLng(RecommendPointEntity recommendPointEntity) {
        if (recommendPointEntity == null || recommendPointEntity.recommendLatLng == null) {
            return null;
        }
        if (1 == recommendPointEntity.poiType || 0 == recommendPointEntity.poiType) {
            recommendPointEntity.isEnterTest = 2;
            return null;
        }
        // 曼哈顿距离超过配置值，则不上传
        if (recommendPointEntity.manhattanDistance > recommendPointEntity.configDistance) {
            recommendPointEntity.isEnterTest = 2;
            return null;
        }
        // 导航距离超过配置值，则不上传
        if (recommendPointEntity.navDistance > recommendPointEntity.configDistance) {
            recommendPointEntity.isEnterTest = 2;
            return null;
        }
        recommendPointEntity.isEnterTest = 1;
        return recommendPointEntity.recommendLatLng;
    }

    /**
     * Continue resends the same request objects with the AI check off and no last ride id, then
     * tracks the click as choice 1.
     */
    private void onContinueBidClick(DriverBidParams bidParams, DriverBidOtherParams localParams, List<Long> rideIds, int type, View v) {
        bidParams.setAiCheck(false);
        bidParams.setLastRideId(null);
        doBidRequest(bidParams, localParams);
        DriverOrderEvents.INSTANCE.trackViolationClick(getActivity(), bidParams.getRideId(), rideIds, type, 1);
    }

    /**
     * Choosing later sends no request; it only tracks the click as choice 2.
     */
    private void onLaterBidClick(DriverBidParams bidParams, List<Long> rideIds, int type, View v) {
        DriverOrderEvents.INSTANCE.trackViolationClick(getActivity(), bidParams.getRideId(), rideIds, type, 2);
    }

    /**
     * Builds a two-button dialog from a response or popup entity; nothing is shown when the entity
     * is null or no builder can be made from it. The source value, 2 from onBidResult and 1 from
     * the single-bid path, is passed on to tracking.
     */
    public final void showContinueBidDialog(BaseEntity dialogEntity, DriverBidParams params, DriverBidOtherParams otherParams, int source, List<Long> ride_id_list) {
        if (dialogEntity == null)
            return;

        SimpleToastDialog.Builder builder = SimpleToastDialog.builderFromEntity(dialogEntity);

        if (builder == null) {
            return;
        }

        SimpleToastDialog dialog = new SimpleToastDialog();
        builder.setButtonText("继续接单");
        builder.setLeftButtonText("稍后再说");
        builder.setConfirmListener(v -> onContinueBidClick(params, otherParams, ride_id_list, source, v));
        builder.setCancelListener(v -> onLaterBidClick(params, ride_id_list, source, v));
        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "showChooseBidTypeDialog");
        DriverOrderEvents.INSTANCE.trackViolationView(getActivity(), params.getRideId(), ride_id_list, source);
    }

    /**
     * Merge resends with the AI check off, the last ride id taken from the response, extra source
     * 1 and ride index 2.
     */
    private void onMergeBidClick(DriverBidParams bidParams, DriverBidResp response, DriverBidOtherParams localParams, View v) {
        bidParams.setAiCheck(false);
        bidParams.setLastRideId(response.getLast_ride_id());
        bidParams.setExtraFromType(1);
        localParams.setRideIndex(2);
        doBidRequest(bidParams, localParams);
        DriverOrderEvents.INSTANCE.trackHavingOrder60MinClick(getActivity(), bidParams.getRideId(), response.getRide_id_list(), 2);
    }

    /**
     * A violation response leads to a continue dialog built from its popup instead of a request;
     * otherwise the bid is resent alone with extra source 3 and ride index 1. The click is tracked
     * as choice 1 in both cases.
     */
    private void onSingleBidClick(DriverBidResp response, DriverBidParams bidParams, DriverBidOtherParams localParams, View v) {
        if (response.isIs_violation()) {
            showContinueBidDialog(response.getPopup(), bidParams, localParams, 1, response.getRide_id_list());
        } else {
            bidParams.setAiCheck(false);
            bidParams.setLastRideId(null);
            bidParams.setExtraFromType(3);
            localParams.setRideIndex(1);
            doBidRequest(bidParams, localParams);
        }
        DriverOrderEvents.INSTANCE.trackHavingOrder60MinClick(getActivity(), bidParams.getRideId(), response.getRide_id_list(), 1);
    }

    /**
     * Same builder flow as showContinueBidDialog, with merge on the confirm button and single bid
     * on the left button; a null entity or builder shows nothing.
     */
    public final void showMergeBidDialog(DriverBidResp dialogEntity, DriverBidParams params, DriverBidOtherParams otherParams) {
        if (dialogEntity == null) return;
        SimpleToastDialog.Builder builder = SimpleToastDialog.builderFromEntity(dialogEntity);

        if (builder == null) {
            return;
        }

        SimpleToastDialog dialog = new SimpleToastDialog();
        builder.setButtonText("合拼接单");
        builder.setLeftButtonText("单独接单");
        builder.setConfirmListener((v) -> onMergeBidClick(params, dialogEntity, otherParams, v));
        builder.setCancelListener(v -> onSingleBidClick(dialogEntity, params, otherParams, v));
        dialog.setCancelable(true);
        dialog.setBuilder(builder);
        dialog.show(((BaseActivity) mActivity).getSupportFragmentManager(), "showChooseBidTypeDialog");
        DriverOrderEvents.INSTANCE.trackOrderList(getActivity(), params.getRideId(), dialogEntity.getRide_id_list());
    }

    /**
     * Shifts a yyyyMMddHHmmss time by range minutes and formats it back the same way; for example
     * a time of 08:00:00 with range 30 gives 08:30:00 on the same day. A string that cannot be
     * parsed is returned unchanged.
     */
    public final String addMinutesToTime(String startTme, int range) {
        try {
            // 定义时间格式
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // 将时间字符串解析为 Date 对象
            Date startDate = dateFormat.parse(startTme);
            startDate.setTime(startDate.getTime() + range * 60 * 1000);
            // 返回新的时间字符串
            return DateUtils2.formatDate(startDate, "yyyyMMddHHmmss");
        } catch (ParseException e) {
            e.printStackTrace();
            // 如果解析失败，返回原始的时间字符串
            return startTme;
        }
    }

    /**
     * Shows the plain confirm dialog. On confirm it stores the friend and health answers, then
     * bids with ETA distance and duration 0 and late risk -1, so trackBidConfirm leaves out
     * route_tag, time_tag and timeType for these bids.
     */
    public final void showBidConfirmDialog(
            RideEntity ride,
            String from,
            int fromChild,
            @Nullable MapPointEntity driverFromPoint,
            @Nullable MapPointEntity driverToPoint,
            @Nullable String lastRideId,
            int rideIndex,
            long tmpRouteId,
            long usualRouteId,
            @Nullable String price, String aiTracker, String startTime, int range, boolean isFromPackRide, RecommendPointEntity recommendPointEntity, String percent, String orderTotalTime) {

        if (ride == null) {
            return;
        }

        BidConfirmDialog dialog = BidConfirmDialog.newInstance(sameWayFriendCount, ride, driverFromPoint, orderTotalTime);
        dialog.setOnConfirmListener(new BidConfirmDialog.OnConfirmListener() {
            @Override
            public void onConfirm(int friends_together, int body_health) {
                trackDetailConfirmClick(ride, from, 2, fromChild);

                sameWayFriendCount = friends_together;
                bodyHealth = body_health;
                if (isMixOrderBidAllowed()) {
                    String bidTypes = ride.getBid_type_list();
                    submitBidTypesFrom(bidTypes, startTime, 0, 0, -1);
                } else {
                    bidRide(ride, from, fromChild,
                            driverFromPoint,
                            driverToPoint,
                            lastRideId,
                            rideIndex,
                            tmpRouteId,
                            usualRouteId,
                            price,
                            aiTracker,
                            startTime,
                            0,
                            0,
                            -1,
                            true, recommendPointEntity, percent);
                }
            }
        });

        // When the start time has already passed, the label shows start plus range instead; for
        // example a start 10 minutes ago with range 30 shows a time 20 minutes from now.
        if (isStartTimeExpired(startTime, 0)) {
            dialog.setEtaPrefix(DateUtils2.formatSmartDateTime(addMinutesToTime(startTime, range)));
        } else {
            dialog.setEtaPrefix(DateUtils2.formatSmartDateTime(startTime));
        }
        // The remark area is shown only for a bid without a previous ride id.
        if (!TextUtils.isEmpty(lastRideId)) {
            dialog.setShowRemark(false);
        } else {
            dialog.setShowRemark(true);
        }
        dialog.show(getFragmentManager(), BidConfirmDialog.class.getName());
    }

    /**
     * 显示失效弹窗
     */
    public void showInvalidOrderDialog() {
        // Only a dialog that is still showing is dismissed and cleared; a hidden one stays
        // referenced until it is replaced below.
        if (invalidOrderDialog != null && invalidOrderDialog.isShowing()) {
            invalidOrderDialog.dismiss();
            invalidOrderDialog = null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder();
        builder.setTitle("该订单已失效")
                .setMessage("去看看其他订单吧。")
                .setHide(true)
                .setConfirmText("我知道了")
                .setStyle(10)
                .setConfirmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Tracks the click first, then finishes the host if it is still attached.
                        CydeZaHelp.trackViewOnClick(v);
                        if (mActivity != null) {
                            mActivity.finish();
                        }
                    }
                });
        invalidOrderDialog = builder.create();
        // Not cancelable, so the confirm button is the only way to close it, and it finishes the
        // activity.
        invalidOrderDialog.setCancelable(false);
        invalidOrderDialog.show(getParentFragmentManager(), TAG);
    }

    /**
     * 是否按多种接单类型混合接单
     */
    public final boolean isMixOrderBidAllowed() {
        return ride != null && ride.getMix_order() == 1 && ride.getBid_type() == 0 && !StringUtils.isEmpty(ride.getBid_type_list()) &&
                !StringUtils.isEmpty(ride.getBid_type_list().trim()) && (ride.getBid_type_list().trim().equals("1,2") || ride.getBid_type_list().trim().equals("1,3") || ride.getBid_type_list().trim().equals("2,3") || ride.getBid_type_list().trim().equals("1,2,3"));
    }

    /**
     * Turns a list such as "1,3" into two MixRuleEntity values with 0L each, serialized to JSON
     * for doBidWithTypes; items that are not integers are skipped, so a list with none left sends
     * an empty JSON list.
     */
    public final void submitBidTypesFrom(String bidTypeList, String time, int etaDistance, int etaDuration, int isLate) {
        List<MixRuleEntity> mixRules = new ArrayList<>();
        String[] array = bidTypeList.trim().split(",");
        for (String item: array) {
            try {
                mixRules.add(new MixRuleEntity(Integer.parseInt(item), 0L));
            } catch (Exception ignored) {

            }
        }
        String mixRuleStr = GsonUtil.toJsonString(mixRules);
        doBidWithTypes(mixRuleStr, time, etaDistance, etaDuration, isLate);
    }

    /**
     * Sends two events for a bid tap: a click report with ride, route and price details, and a
     * touch report with the down and up events plus the enabled accessibility services. Both share
     * one try block, so any exception, including a failed number parse, stops the remaining event
     * and is only printed.
     */
    public final void trackBidClick(@NonNull RideEntity mRideEntity, int matchPercent, @Nullable String fromType, @Nullable String pushType,
                                    @Nullable String sortOrder,
                                    long tempRouteId, long usualRouteId, int autoBiddingType,
                                    @Nullable String priceText,
                                    int rideIndex,
                                    @Nullable MapPointEntity driverFromPoint,
                                    @Nullable MapPointEntity driverToPoint, @Nullable MotionEvent down, @Nullable MotionEvent up) {
        try {
            Map<String, Object> map = new HashMap<>();
            // The ride id and source must parse as numbers; if either fails, neither event is
            // sent.
            map.put("order_id", Long.parseLong(mRideEntity.getId()));
            map.put("similar_degree", matchPercent);
            map.put("source", Integer.valueOf(fromType));
            if (!TextUtils.isEmpty(pushType)) {
                map.put("push_type", Integer.valueOf(pushType));
            }
            if (!TextUtils.isEmpty(sortOrder)) {
                map.put("sort", sortOrder);
            }
            // The temporary route id is preferred when it is above zero; otherwise the usual route
            // id is sent, even if it is 0.
            map.put("route_id", tempRouteId > 0 ? tempRouteId : usualRouteId);
            if (autoBiddingType != -1) {
                map.put("autoBid_type", autoBiddingType);
            }
            map.put("start_time", getRideStartTimeText(mRideEntity));
            map.put("cast", priceText);
            if (routeTag > 0) {
                map.put("route_tag", routeTag * 1f / 1000);
            }
            if (timeTag > 0) {
                map.put("time_tag", timeTag);
            }
            map.put("nub", rideIndex);
            if (driverFromPoint != null && driverToPoint != null) {
                map.put("start_lng", driverFromPoint.getLongitude());
                map.put("start_lat", driverFromPoint.getLatitude());
                map.put("end_lng", driverToPoint.getLongitude());
                map.put("end_lat", driverToPoint.getLatitude());
            }
            map.put("order_type", mRideEntity.getOrderTypeForTrack());
            map.put("is_pk", 0);
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_driver_click_reply", map);
            Map<String, Object> antiMap = new HashMap<>();
            antiMap.put("rid", String.valueOf(mRideEntity.getId()));
            // The down time is read from the up event, which holds the time of its gesture's first
            // press.
            antiMap.put("downPoint", down.getX() + "," + down.getY());
            antiMap.put("downTime", up.getDownTime());
            antiMap.put("downType", HideTextView.findToolType(down));
            antiMap.put("upPoint", up.getX() + "," + up.getY());
            antiMap.put("upTime", up.getEventTime());
            antiMap.put("upType", HideTextView.findToolType(up));
            // The service field is Base64 of the JSON list of enabled accessibility services, or
            // an empty string when the list is empty.
            final List<PackageInfoEntity> packageList = PackageUtil.getEnabledAccessibilityServices(getContext());
            if (!packageList.isEmpty()) {
                String packageJson = GsonUtil.toJson(packageList);
                if (!TextUtils.isEmpty(packageJson)) {
                    antiMap.put("service", Base64Utils.encodeBase64(packageJson.getBytes()));
                }
            } else {
                antiMap.put("service", "");
            }
            AdTrackUtil.onEvent(getContext(), "anti_carpool_driver_bid_order", antiMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the start time text used for tracking with the same rules as onDriverBidClick: a
     * stored wish is written into the ride, a type-7 window gives one time or "from-to", a valid
     * time scale gives a "min-max" range, and anything else gives the plan start time. A null ride
     * gives "".
     */
    public String getRideStartTimeText(RideEntity rideEntity) {
        if (rideEntity == null) {
            return "";
        }
        String startTimeWish =
                WishStorage.getWish(UserManager.getCid() + "_" + rideEntity.getId());
        if (!StringUtils.isEmpty(startTimeWish)) {
            rideEntity.setPlan_start_time(startTimeWish);
            rideEntity.setTime_scale_mins(0);
        }
        String planStartTime = rideEntity.getPlan_start_time();
        int timeMins = rideEntity.getTime_scale_mins();
        if (rideEntity.getType() == 7 &&
                !TextUtils.isEmpty(rideEntity.getAvailable_start_time_from())) {

            if (!StringUtils.isEmpty(startTimeWish)) {
                rideEntity.setAvailable_start_time_from(startTimeWish);
                rideEntity.setAvailable_start_time_to(startTimeWish);
            }

            String startTimeFrom = rideEntity.getAvailable_start_time_from();
            String startTimeTo = rideEntity.getAvailable_start_time_to();
            // Equal window ends give the single time, as in the fixed-time branch of
            // onDriverBidClick; different ends are joined with "-".
            if (rideEntity.getAvailable_start_time_from().equals(rideEntity.getAvailable_start_time_to())) {
                return startTimeFrom;
            } else if (rideEntity.getAvailable_start_time_from() != null && rideEntity.getAvailable_start_time_to() != null) {
                return startTimeFrom + "-" + startTimeTo;
            } else {
                return "";
            }
        } else if (timeMins > 0 && isStartTimeValid(planStartTime, timeMins)) {
            Calendar calDate1 = Calendar.getInstance();//基准时间
            Calendar calDate2 = Calendar.getInstance();//基准时间，不早于当前时间
            Calendar calDate3 = Calendar.getInstance();//最小时间
            Calendar calDate4 = Calendar.getInstance();//最大时间
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = sdf.parse(planStartTime);
                calDate1.setTime(date);
                if (date.getTime() > System.currentTimeMillis()) {
                    calDate2.setTime(date);
                } else {
                    calDate2.setTime(new Date(System.currentTimeMillis()));
                }
                calDate3.setTime(date);
                calDate3.add(Calendar.MINUTE, -timeMins);
                if (calDate3.getTimeInMillis() < Calendar.getInstance().getTimeInMillis()) {
                    calDate3 = Calendar.getInstance();
                }
                calDate4.setTime(date);
                calDate4.add(Calendar.MINUTE, timeMins);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            return DateUtils2.formatMillis(calDate3.getTimeInMillis(),
                    "yyyyMMddHHmmss") + "-" + DateUtils2.formatMillis(calDate4.getTimeInMillis(),
                    "yyyyMMddHHmmss");
        }
        return rideEntity.getPlan_start_time();
    }

    /**
     * Sends two events for a bid result: a detailed confirm event, whose failures are only
     * printed, and a short event with source and route id.
     */
    public final void trackBidConfirm(@NonNull RideEntity mRideEntity,
                                      DriverBidParams params,
                                      DriverBidOtherParams otherParams,
                                      DriverBidResp response) {
        try {
            Map<String, Object> map = new HashMap<>();
            map.put("order_id", mRideEntity.getId());
            map.put("start_time", params.getPlanStartTime());
            map.put("code", response.getCode());
            map.put("source", Integer.valueOf(params.getFromType()));
            map.put("msg", response.getMessage());
            map.put("driver_id", UserManager.getCid());
            map.put("nub", otherParams.getRideIndex());
            map.put("cast", otherParams.getPriceText());
            if (otherParams.getEtaDistance() > 0) {
                map.put("route_tag", otherParams.getEtaDistance() * 1f / 1000);
            }
            if (otherParams.getEtaDuration() > 0) {
                map.put("time_tag", otherParams.getEtaDuration());
            }
            // A late risk of -1, as sent by the plain confirm dialog, leaves out timeType; 0 and
            // above are sent.
            if (otherParams.getLateRisk() >= 0) {
                map.put("timeType", otherParams.getLateRisk());
            }
            if (!StringUtils.isEmpty(otherParams.getAiTracker())){
                map.put("ai_tracker", otherParams.getAiTracker());
            }
            // This event prefers the usual route id, while the event below and trackBidClick
            // prefer the temporary one.
            if (params.getUsualRouteId() > 0) {
                map.put("route_id", params.getUsualRouteId());
            } else if (params.getTemporaryRouteId() > 0) {
                map.put("route_id", params.getTemporaryRouteId());
            }
            map.put("order_type", mRideEntity.getOrderTypeForTrack());

            AdTrackUtil.onEvent(mActivity, "ckd_service_sfc_driver_click_reply_confirm", map);
        } catch (Exception e){
            e.printStackTrace();
        }

        if (params == null) {
            return;
        }
        // The second event sends the source as trip and one route id, temporary first, and leaves
        // out route_id when both are 0.
        HashMap<String, Object> map1 = new HashMap<>();
        map1.put("trip", params.getFromType());
        if (params.getTemporaryRouteId() != 0) {
            map1.put("route_id", params.getTemporaryRouteId());
        } else if (params.getUsualRouteId() != 0) {
            map1.put("route_id", params.getUsualRouteId());
        }
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "T_qckd_driver_Pdetail_click_right", map1);
    }

    /**
     * True only when the yyyyMMddHHmmss start plus range minutes is before now; a string that
     * cannot be parsed counts as not expired, so the bid flow goes on.
     */
    public final boolean isStartTimeExpired(String startTime, int range) {
        try {
            // 定义时间格式
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // 将时间字符串解析为 Date 对象
            Date startDate = dateFormat.parse(startTime);
            startDate.setTime(startDate.getTime() + range * 60 * 1000);
            if (startDate.getTime() < System.currentTimeMillis()) {
                return true;
            } else {
                return false;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * True when start plus range minutes is now or later; unlike isStartTimeExpired, a string that
     * cannot be parsed gives false here, which keeps onDriverBidClick off the time-scale path.
     */
    public final boolean isStartTimeValid(String startTime, int range) {
        try {
            // 定义时间格式
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            // 将时间字符串解析为 Date 对象
            Date startDate = dateFormat.parse(startTime);
            startDate.setTime(startDate.getTime() + range * 60 * 1000);
            return startDate.getTime() >= System.currentTimeMillis();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Animator listener that does nothing; the card animations of the pack pages override only the
     * callbacks they need.
     */
    public class EmptyAnimatorListener implements android.animation.Animator.AnimatorListener {
        @Override
        public void onAnimationStart(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationEnd(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationCancel(android.animation.Animator animation) {
        }

        @Override
        public void onAnimationRepeat(android.animation.Animator animation) {
        }
    }
}
