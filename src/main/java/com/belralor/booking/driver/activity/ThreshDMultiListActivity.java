/*
 * Hosts the driver's multi-order list page and connects it to native screens. The static launchers
 * build a MultiOrderListPageEntity from the rides given, with the first ride supplying most of it.
 * They pass the string that GsonUtil.g returns for that entity to startWithJson, which starts this
 * activity for a result. Once running, onCreate routes events sent by the page into handleEvent
 * and registers the activity on the EventBus. Results from child screens come back through
 * onActivityResult: auto-bidding outcomes are relayed to the page as EVENT_AUTO_BIDDING_BACK, and
 * bid-detail results that carry a ride id are passed on to this activity's own caller. onDestroy
 * undoes the EventBus registration and drops coupon cache entries whose source is this activity.
 */
package com.belralor.booking.driver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UsualRouteEntity;
import com.tortelix.order.service.data.api.response.carpool.item.V3UserSimpleInfoEntity;
import com.tortelix.order.service.logic.param.carpool.driver.PostAutoBiddingParams;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.driver.R;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.entity.MultiOrderListPageEntity;
import com.belralor.booking.driver.event.TakeAutoOrderEvent;
import com.belralor.booking.driver.event.UpdateEvent;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driver.utils.DriverStatusHelper;
import com.belralor.booking.driver.viewmodel.FaceCheckVM;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.NotifyEvent;
import com.belralor.booking.thresh.DidaThreshActivity;
import app.util2.ScreenUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;

import java.util.HashMap;
import java.util.Map;

import app.util3.RideTimeFormatter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @Description: 司机连单列表页面
 */
public class ThreshDMultiListActivity extends DidaThreshActivity {

    /**
     * Sent as the "page" extra by startWithJson and startWithParameters, which are the only two
     * methods here that build an Intent; the other launchers all go through startWithJson.
     */
    public static final String PAGE_NAME = "DriverMultiRideOrderListPage";
    //startActivityForResult 对应的request_code
    public static final int REQUEST_CODE_MULTI_LIST = 10567;
    /**
     * Read from a bid-detail result and copied into this activity's own result; only a non-empty
     * value under this key makes the page finish.
     */
    public static final String EXTRA_REFRESH_RIDE_ID = "refresh_ride_id";

    /**
     * 抢单成功后的数据
     */
    public static final String EXTRA_BID_SUCCESS_INFO = "bid_success_info";

    /**
     * 抢单成功数据的Json形式
     */
    public static final String EXTRA_BID_SUCCESS_INFO_FOR_TS = "bid_success_info_for_ts";


    /**
     * 页面类型
     */
    public static final String EXTRA_NATIVE_TYPE = "native_type";

    //自动抢单返回事件
    public static final String EVENT_AUTO_BIDDING_BACK = "AutoBiddingBackForDMultiList";

    //返回结果中带有需刷新订单的请求码
    public static final int REQUEST_CODE_BID_DETAIL = 201;

    //人脸识别
    public FaceCheckVM faceCheckVM;

    /**
     * Posted from onCreate through a Handler bound to the main looper, so it runs on a later loop
     * turn after onCreate has returned; all it does is set the status bar style.
     */
    private void launchPage() {
        ScreenUtil.setStatusBarBlack(this, null);
    }


    /**
     * Dispatches page events by name, with params as the map the page supplies. A name that
     * matches no case falls through with no effect, and every path returns null, so the page never
     * receives a reply value.
     */
    private String handleEvent(String name, Map params) {

        switch (name) {
            //去详情
            case "gotoPriceDetail":

                // The values must have exactly these types. status and mixType are unboxed below,
                // so a missing currentStatus or mix_type throws NullPointerException, and a value
                // of another type throws ClassCastException.
                Integer status = (Integer) params.get("currentStatus");
                Integer mixType = (Integer) params.get("mix_type");
                String couponId = (String) params.get("couponId");

                //根据订单状态确定 entry_type
                String entryType = "2";
                // Worked example of the status split: 10 gives entry_type 2 and reads ecoType; 25
                // gives 2 with no ecoType; 50 gives 3; 80 gives 4; 90 falls through every branch
                // and keeps 2.
                Integer eEcotype = null;
                if (status < 30) {
                    if (status < 20) {
                        eEcotype = (Integer) params.get("ecoType");
                    }
                } else {
                    if (status < 70) {
                        entryType = "3";
                    } else if (status <= 80) {
                        entryType = "4";
                    }
                }
                //去web端获取价格详情
                String lastPassengerRideID = (String) params.get("lastPassengerRideID");
                String candidateRideLineId = (String) params.get("candidate_ride_line_id");
                // Builds a relative path that AppConfig.getH5Url turns into the final address. For
                // example, status 10, mix_type 0, no ecoType and empty ids gives
                // "web-public-carpoolprice/?cid=<cid>&ride_id=<id>&isdriver=true&entry_type=2".
                StringBuilder url = new StringBuilder();
                url.append("web-public-carpoolprice/?");
                url.append("cid=");
                url.append(UserManager.getCid());
                url.append("&ride_id=");
                url.append(lastPassengerRideID);
                url.append("&isdriver=" + true);
                url.append("&entry_type=");
                url.append(entryType);
                // mix_type is appended only when it is positive, so a value of 0 or below leaves
                // the parameter out.
                if (mixType > 0) {
                    url.append("&mix_type=");
                    url.append(mixType);
                }
                // Candidate line ids and the coupon are added only while status is below 20, and
                // only when non-empty; TextUtils.isEmpty treats null as empty.
                if (status < 20) {
                    if (!TextUtils.isEmpty(candidateRideLineId)) {
                        url.append("&candidate_ride_line_ids=");
                        url.append(candidateRideLineId);
                    }
                    if (!TextUtils.isEmpty(couponId)) {
                        url.append("&coupon_id=");
                        url.append(couponId);
                    }
                }
                if (eEcotype != null) {
                    url.append("&ecoType=");
                    url.append(eEcotype);
                }
                WebviewActivity.openWebview(this,
                        AppConfig.getH5Url(url.toString()),
                        "",
                        false,
                        false,
                        false);
                break;
            // Sets RESULT_OK without a data Intent, so the caller's onActivityResult receives null
            // data for this case.
            case "bidOnePassenger":
                //finish当前页，将结果告诉之前的页面
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case "DriverQualificationCheck":
                // Creates a DriverStatusHelper and binds it to this activity; nothing else happens
                // in this branch.
                DriverStatusHelper driverStatusHelper = new DriverStatusHelper();
                driverStatusHelper.setActivity(this);
                break;
            case "FaceDetection"://去识别
                // The TakeAutoOrderEvent passed here is the type that
                // onEventMainThread(TakeAutoOrderEvent) below listens for on the EventBus.
                FaceDetectionActivity.start(this, new TakeAutoOrderEvent());
                break;
            // Cancelling and posting auto bidding share one branch, and both post an UpdateEvent
            // for other EventBus subscribers.
            case "CancelAutoBiddingSuccess"://取消自动抢单
            case "PostAutoBiddingSuccess"://发起自动抢单
                EventBusHelper.post(new UpdateEvent());
                break;
        }
        return null;
    }

    /**
     * 新的入口刷单使用json数据
     *
     * @param context
     * @param jsonInfo    页面数据
     * @param requestCode onActivityResult请求码
     */
    public static void startWithJson(Activity context, String jsonInfo, int requestCode) {

        // The page data goes into the map as its single "params" entry. HashMap is Serializable,
        // so it can travel in the "parameter" extra. This launcher always starts for a result with
        // the given requestCode.
        HashMap<String, Object> params_map = new HashMap<>();
        params_map.put("params", jsonInfo);

        Intent intent = new Intent(context, ThreshDMultiListActivity.class);

        intent.putExtra("parameter", params_map)
                .putExtra("page", PAGE_NAME)
                .putExtra("destroy_engine_with_activity", true);
        context.startActivityForResult(intent, requestCode);
    }

    /**
     * 新的入口刷单使用parameters数据
     *
     * @param context
     * @param parameters 完整参数
     * @param requestCode
     */
    public static void startWithParameters(Activity context, HashMap<String, Object> parameters, int requestCode) {

        Intent intent = new Intent(context, ThreshDMultiListActivity.class);

        intent.putExtra("parameter", parameters)
                .putExtra("page", PAGE_NAME)
                .putExtra("destroy_engine_with_activity", true);
        // A requestCode of 0 or below uses plain startActivity, so the caller gets no
        // onActivityResult callback.
        if (requestCode > 0) {
            context.startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent);
        }
    }

    /**
     * 自己写一个刷单入口,使用条件:需要自己组装入口类型和数据
     */
    public static void startWithRouteAndRides(Activity activity, long tempRouteId,
                                              long usualRouteId,
                                              MapPointEntity driverFromPoint,
                                              MapPointEntity driverToPoint,
                                              int route_plus,
                                              RideEntity... rideEntities) {

        // The first ride fills both mainRide and the card model, and the second ride only affects
        // lastRide. Rules for callers: rideEntities[0] is dereferenced without a null check
        // whenever the array is non-empty, and its from_poi and to_poi must also be non-null.
        MultiOrderListPageEntity pageEntity = new MultiOrderListPageEntity();
        pageEntity.setUserCid(UserManager.getCid());
        if (rideEntities != null) {
            // fisrtOrder becomes true only for exactly one ride whose big status is below 20. For
            // example, one ride at 10 gives true; two rides leave the default.
            if (rideEntities.length == 1) {
                if (rideEntities[0].getBigStatus() < 20) {
                    pageEntity.setFisrtOrder(true);
                }
            }
            // Example: [rideWithMultiRide, other] gives lastRide true; [rideWithoutMultiRide,
            // other] gives false; a single ride leaves lastRide unset.
            if (rideEntities.length > 1) {
                if (rideEntities[0] != null && rideEntities[0].getMulti_ride() != null
                        && rideEntities[1] != null) {
                    pageEntity.setLastRide(true);
                } else {
                    pageEntity.setLastRide(false);
                }
            }
            if (rideEntities.length >= 1) {
                pageEntity.setMainRide(rideEntities[0]);
            }
            if (rideEntities.length >= 1 && rideEntities[0] != null) {
                pageEntity.setTimeType(rideEntities[0].getTime_type());
            }
        }
        pageEntity.setExtra_close_if_bid(false);
        // A zero id means no route of that kind. Both ids can be non-zero, in which case both
        // route entities are attached and share the same driver start and end points.
        if (usualRouteId != 0) {//常驾单
            UsualRouteEntity usualRouteEntity = new UsualRouteEntity();
            usualRouteEntity.setUsual_route_id(usualRouteId);
            usualRouteEntity.setStart_poi(driverFromPoint);
            usualRouteEntity.setEnd_poi(driverToPoint);
            usualRouteEntity.setRoute_plus(route_plus);
            pageEntity.setUsualRouteEntity(usualRouteEntity);
        }
        if (tempRouteId != 0) {//临驾单
            BasicRouteEntity basicRouteEntity = new BasicRouteEntity();
            basicRouteEntity.setId(tempRouteId);
            basicRouteEntity.setStart_point(driverFromPoint);
            basicRouteEntity.setEnd_point(driverToPoint);
            pageEntity.setBasicRouteEntity(basicRouteEntity);
        }


        MultiOrderListPageEntity.DidaDriverMultiRideOrderCurrentUserInfoModel currentUserInfoModel = new
                MultiOrderListPageEntity.DidaDriverMultiRideOrderCurrentUserInfoModel();
        currentUserInfoModel.setUserCid(UserManager.getCid());
        if (rideEntities != null && rideEntities.length >= 1) {
            RideEntity rideEntity = rideEntities[0];

            V3UserSimpleInfoEntity userCardInfo = rideEntity.getPassenger_user_info();
            if (userCardInfo != null) {
                currentUserInfoModel.setUserInfo_logoUrl(userCardInfo.getLogourl());
                currentUserInfoModel.setUserInfo_title(userCardInfo.getNameForShow());
            }

            // Subtitle example: 3 paid plus 2 served gives "出行5次", and 0 gives "新用户". A negative
            // total adds nothing. When stat_info is null but user info exists, the subtitle starts
            // directly with " | ".
            StringBuilder user_sub_title = new StringBuilder();
            if (rideEntity.getPassenger_user_info() != null && rideEntity.getPassenger_user_info().getStat_info() != null) {
                UserStatEntity userStatEntity = rideEntity.getPassenger_user_info().getStat_info();
                int total_num = userStatEntity.getBooking_pay_num() + userStatEntity.getBooking_serve_num();
                if (total_num == 0) {
                    user_sub_title.append("新用户");
                } else {
                    if (total_num > 0) {
                        user_sub_title.append("出行").append(total_num).append("次");
                    }
                }
            }

            if (rideEntity.getPassenger_user_info() != null) {
                // Appends " | ", the R.string.fv resource text, the favorable rate, and "%"; this
                // happens whenever passenger info exists, even without stat_info.
                user_sub_title.append(" | ").append(ResourceUtil.getInstance().getStringById(R.string.fv)).append(rideEntity.getPassenger_user_info().getFavorableRate()).append("%");
            }
            currentUserInfoModel.setUserInfo_subTitle(user_sub_title.toString());

            //设置RideInfo的dia_time
            String rideTimeFormatResult = "1".equals(rideEntity.getTime_periods_show()) ? RideTimeFormatter.formatRideTimeWithPeriods(rideEntity) : RideTimeFormatter.formatRideTime(rideEntity);
            currentUserInfoModel.setGet_Plane_Time(rideTimeFormatResult);

            currentUserInfoModel.setAvailable_start_time_from(rideEntity.getAvailable_start_time_from());
            currentUserInfoModel.setAvailable_start_time_to(rideEntity.getAvailable_start_time_to());

            String startPoint = rideEntity.getFrom_poi().getShort_address();
            String endPoint = rideEntity.getTo_poi().getShort_address();
            currentUserInfoModel.setStart_point(startPoint);
            currentUserInfoModel.setEnd_point(endPoint);
            currentUserInfoModel.setPrice(rideEntity.getDriver_received_price() + "");
            currentUserInfoModel.setRoute_type(rideEntity.getType());
            // Only this launcher sets joined to false; startWithBidRoute and startWithRides set it
            // to true.
            currentUserInfoModel.setJoined(false);
            currentUserInfoModel.setHas_sameway_friends(rideEntity.getHas_sameway_friends());
            currentUserInfoModel.setHas_body_discomfort(rideEntity.getHas_body_discomfort());
            currentUserInfoModel.setLastPassengerRideID(rideEntity.getId());
            currentUserInfoModel.setCurrentStatus(rideEntity.getBigStatus());
            currentUserInfoModel.setTime_type(rideEntity.getTime_type());
        }
        pageEntity.setCardVM(currentUserInfoModel);

        String json = GsonUtil.g(pageEntity);
        // The page opens only when GsonUtil.g returns a non-null, non-empty string; otherwise the
        // method returns without starting anything.
        if (json != null && json.length() > 0) {
            startWithJson(activity, json, REQUEST_CODE_MULTI_LIST);
        }
    }

    /**
     * 原生抢单列表进入连单抢单详情
     *
     * @param activity
     * @param routeId           抢单所在的路线
     * @param routeType         抢单路线的类型
     * @param isThirdOrderMulti 是否为末单
     * @param shouldCloseIfBid  抢单后是否关闭页面
     * @param rideEntities
     */
    public static void startWithBidRoute(Activity activity, String routeId, int routeType, boolean isThirdOrderMulti, boolean shouldCloseIfBid, RideEntity... rideEntities) {

        // Compared with startWithRouteAndRides, this sets the bid route id and type, takes
        // lastRide and close-if-bid from the arguments, attaches no usual or temporary route,
        // marks the card as joined, and picks the start time by ride type.
        MultiOrderListPageEntity pageEntity = new MultiOrderListPageEntity();
        pageEntity.setBidRouteId(routeId);
        pageEntity.setBidRouteType(routeType);
        pageEntity.setUserCid(UserManager.getCid());
        if (rideEntities != null) {
            if (rideEntities.length == 1) {
                if (rideEntities[0].getBigStatus() < 20) {
                    pageEntity.setFisrtOrder(true);
                }
            }
            // Set whenever the array is non-null, including when it is empty.
            pageEntity.setLastRide(isThirdOrderMulti);
            if (rideEntities.length >= 1) {
                pageEntity.setMainRide(rideEntities[0]);
            }
            if (rideEntities.length >= 1 && rideEntities[0] != null) {
                pageEntity.setTimeType(rideEntities[0].getTime_type());
            }
        }
        pageEntity.setExtra_close_if_bid(shouldCloseIfBid);

        MultiOrderListPageEntity.DidaDriverMultiRideOrderCurrentUserInfoModel currentUserInfoModel = new
                MultiOrderListPageEntity.DidaDriverMultiRideOrderCurrentUserInfoModel();
        currentUserInfoModel.setUserCid(UserManager.getCid());
        if (rideEntities != null && rideEntities.length >= 1) {
            RideEntity rideEntity = rideEntities[0];

            V3UserSimpleInfoEntity userCardInfo = rideEntity.getPassenger_user_info();
            if (userCardInfo != null) {
                currentUserInfoModel.setUserInfo_logoUrl(userCardInfo.getLogourl());
                currentUserInfoModel.setUserInfo_title(userCardInfo.getNameForShow());
            }

            StringBuilder user_sub_title = new StringBuilder();
            if (rideEntity.getPassenger_user_info() != null && rideEntity.getPassenger_user_info().getStat_info() != null) {
                UserStatEntity userStatEntity = rideEntity.getPassenger_user_info().getStat_info();
                int total_num = userStatEntity.getBooking_pay_num() + userStatEntity.getBooking_serve_num();
                if (total_num == 0) {
                    user_sub_title.append("新用户");
                } else {
                    if (total_num > 0) {
                        user_sub_title.append("出行").append(total_num).append("次");
                    }
                }
            }

            if (rideEntity.getPassenger_user_info() != null) {
                user_sub_title.append(" | ").append(ResourceUtil.getInstance().getStringById(R.string.fv)).append(rideEntity.getPassenger_user_info().getFavorableRate()).append("%");
            }
            currentUserInfoModel.setUserInfo_subTitle(user_sub_title.toString());

            //设置RideInfo的dia_time
            String rideTimeFormatResult = "1".equals(rideEntity.getTime_periods_show()) ? RideTimeFormatter.formatRideTimeWithPeriods(rideEntity) : RideTimeFormatter.formatRideTime(rideEntity);
            currentUserInfoModel.setGet_Plane_Time(rideTimeFormatResult);

            // Type 7 uses available_start_time_from, and any other type uses plan_start_time;
            // available_start_time_to is always taken as is.
            String availableStartTimeFrom = rideEntity.getType() == 7 ? rideEntity.getAvailable_start_time_from() : rideEntity.getPlan_start_time();
            currentUserInfoModel.setAvailable_start_time_from(availableStartTimeFrom);
            currentUserInfoModel.setAvailable_start_time_to(rideEntity.getAvailable_start_time_to());

            String startPoint = rideEntity.getFrom_poi().getShort_address();
            String endPoint = rideEntity.getTo_poi().getShort_address();
            currentUserInfoModel.setStart_point(startPoint);
            currentUserInfoModel.setEnd_point(endPoint);
            currentUserInfoModel.setPrice(rideEntity.getDriver_received_price() + "");
            currentUserInfoModel.setRoute_type(rideEntity.getType());
            currentUserInfoModel.setJoined(true);
            currentUserInfoModel.setHas_sameway_friends(rideEntity.getHas_sameway_friends());
            currentUserInfoModel.setHas_body_discomfort(rideEntity.getHas_body_discomfort());
            currentUserInfoModel.setLastPassengerRideID(rideEntity.getId());
            currentUserInfoModel.setCurrentStatus(rideEntity.getBigStatus());
            currentUserInfoModel.setTime_type(rideEntity.getTime_type());
        }
        pageEntity.setCardVM(currentUserInfoModel);

        String json = GsonUtil.g(pageEntity);
        if (json != null && json.length() > 0) {
            startWithJson(activity, json, REQUEST_CODE_MULTI_LIST);
        }
    }


    /**
     * Builds the same entity as startWithBidRoute, except that no bid route id or type is set.
     */
    public static void startWithRides(Activity activity, boolean isThirdOrderMulti, boolean shouldCloseIfBid, RideEntity... rideEntities) {

        MultiOrderListPageEntity pageEntity = new MultiOrderListPageEntity();
        pageEntity.setUserCid(UserManager.getCid());
        if (rideEntities != null) {
            // The length check runs first, so an empty array never reaches index 0; a null first
            // element in a one-element array still throws here.
            if (rideEntities.length == 1 && rideEntities[0].getBigStatus() < 20) {
                pageEntity.setFisrtOrder(true);
            }
            pageEntity.setLastRide(isThirdOrderMulti);
            if (rideEntities.length >= 1) {
                pageEntity.setMainRide(rideEntities[0]);
            }
            if (rideEntities.length >= 1 && rideEntities[0] != null) {
                pageEntity.setTimeType(rideEntities[0].getTime_type());
            }
        }
        pageEntity.setExtra_close_if_bid(shouldCloseIfBid);

        MultiOrderListPageEntity.DidaDriverMultiRideOrderCurrentUserInfoModel currentUserInfoModel = new
                MultiOrderListPageEntity.DidaDriverMultiRideOrderCurrentUserInfoModel();
        currentUserInfoModel.setUserCid(UserManager.getCid());
        if (rideEntities != null && rideEntities.length >= 1) {
            RideEntity rideEntity = rideEntities[0];

            V3UserSimpleInfoEntity userCardInfo = rideEntity.getPassenger_user_info();
            if (userCardInfo != null) {
                currentUserInfoModel.setUserInfo_logoUrl(userCardInfo.getLogourl());
                currentUserInfoModel.setUserInfo_title(userCardInfo.getNameForShow());
            }

            StringBuilder user_sub_title = new StringBuilder();
            if (rideEntity.getPassenger_user_info() != null && rideEntity.getPassenger_user_info().getStat_info() != null) {
                UserStatEntity userStatEntity = rideEntity.getPassenger_user_info().getStat_info();
                int total_num = userStatEntity.getBooking_pay_num() + userStatEntity.getBooking_serve_num();
                if (total_num == 0) {
                    user_sub_title.append("新用户");
                } else {
                    if (total_num > 0) {
                        user_sub_title.append("出行").append(total_num).append("次");
                    }
                }
            }

            if (rideEntity.getPassenger_user_info() != null) {
                user_sub_title.append(" | ").append(ResourceUtil.getInstance().getStringById(R.string.fv)).append(rideEntity.getPassenger_user_info().getFavorableRate()).append("%");
            }
            currentUserInfoModel.setUserInfo_subTitle(user_sub_title.toString());

            //设置RideInfo的dia_time
            String rideTimeFormatResult = "1".equals(rideEntity.getTime_periods_show()) ? RideTimeFormatter.formatRideTimeWithPeriods(rideEntity) : RideTimeFormatter.formatRideTime(rideEntity);
            currentUserInfoModel.setGet_Plane_Time(rideTimeFormatResult);

            String availableStartTimeFrom = rideEntity.getType() == 7 ? rideEntity.getAvailable_start_time_from() : rideEntity.getPlan_start_time();
            currentUserInfoModel.setAvailable_start_time_from(availableStartTimeFrom);
            currentUserInfoModel.setAvailable_start_time_to(rideEntity.getAvailable_start_time_to());

            String startPoint = rideEntity.getFrom_poi().getShort_address();
            String endPoint = rideEntity.getTo_poi().getShort_address();
            currentUserInfoModel.setStart_point(startPoint);
            currentUserInfoModel.setEnd_point(endPoint);
            currentUserInfoModel.setPrice(rideEntity.getDriver_received_price() + "");
            currentUserInfoModel.setRoute_type(rideEntity.getType());
            currentUserInfoModel.setJoined(true);
            currentUserInfoModel.setHas_sameway_friends(rideEntity.getHas_sameway_friends());
            currentUserInfoModel.setHas_body_discomfort(rideEntity.getHas_body_discomfort());
            currentUserInfoModel.setLastPassengerRideID(rideEntity.getId());
            currentUserInfoModel.setCurrentStatus(rideEntity.getBigStatus());
            currentUserInfoModel.setTime_type(rideEntity.getTime_type());
        }
        pageEntity.setCardVM(currentUserInfoModel);

        String json = GsonUtil.g(pageEntity);
        if (json != null && json.length() > 0) {
            startWithJson(activity, json, REQUEST_CODE_MULTI_LIST);
        }
    }

    /**
     * ViewModelProvider(this) scopes the model to this activity, so repeat calls return the same
     * instance. faceCheckVM stays null until onCreate calls this method, which is why
     * onActivityResult checks it for null.
     */
    public final void initFaceCheckVM() {
        faceCheckVM = new ViewModelProvider(this).get(FaceCheckVM.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class handles the result first. After that, only REQUEST_CODE_BID_DETAIL and
        // 204 are acted on here, and any other request code is ignored.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode != REQUEST_CODE_BID_DETAIL) {
            if (requestCode == 204 && data != null) {
                Bundle bundle = data.getExtras();
                // A 204 result is relayed only when its extras hold threshAuto set to true. Beyond
                // that, only jumpFrom 0 or 1 with RESULT_CANCELED or RESULT_OK is handled.
                if (bundle == null || !bundle.getBoolean("threshAuto", false)) {
                    return;
                }
                int sourceType = data.getIntExtra("result_source_type", 0);
                int jumpFrom = data.getIntExtra("result_from", 0);
                if (jumpFrom == 0) {
                    if (resultCode == RESULT_CANCELED) {//取消
                        // On cancel, autoBiddingId is sent as a String (42 becomes "42"). The
                        // jumpFrom 0 success path below sends it as a long, so the page has to
                        // accept both forms.
                        long autoBiddingId = bundle.getLong("result_auto_bidding_id", 0);
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("autoBiddingId", String.valueOf(autoBiddingId));
                        map.put("result", 0);
                        map.put("jumpFrom", jumpFrom);
                        map.put("sourceType", sourceType);
                        sendEvent(EVENT_AUTO_BIDDING_BACK, map);
                    } else if (resultCode == RESULT_OK) {//保存成功
                        // Nothing is sent unless the PostAutoBiddingParams string is non-empty and
                        // GsonUtil.b returns non-null for it. A null auto-bidding id is sent as 0.
                        String postParams = bundle.getString("PostAutoBiddingParams");
                        if (TextUtils.isEmpty(postParams)) {
                            return;
                        }
                        PostAutoBiddingParams params = GsonUtil.b(postParams, PostAutoBiddingParams.class);
                        if (params == null) {
                            return;
                        }
                        long autoBiddingId = 0;
                        if (params.getAutoBiddingId() != null) {
                            autoBiddingId = params.getAutoBiddingId();
                        }
                        HashMap<String, Object> map = new HashMap<>();
                        map.put("autoBiddingId", autoBiddingId);
                        map.put("result", 1);
                        map.put("jumpFrom", jumpFrom);
                        map.put("sourceType", sourceType);
                        map.put("postParams", postParams);
                        sendEvent(EVENT_AUTO_BIDDING_BACK, map);
                        //去人脸识别
                        if (faceCheckVM != null) {
                            // Face checking starts only after the success event has been sent, and
                            // only if initFaceCheckVM has already run.
                            faceCheckVM.checkFace(ThreshDMultiListActivity.this, 0);
                        }
                    }
                } else if (jumpFrom == 1) {
                    if (resultCode == RESULT_CANCELED) {//取消
                        long autoBiddingId = bundle.getLong("result_auto_bidding_id", 0);
                        // The 3 is only an initial-capacity hint; the map still holds all four
                        // entries.
                        HashMap<String, Object> map = new HashMap<>(3);
                        map.put("autoBiddingId", String.valueOf(autoBiddingId));
                        map.put("result", 0);
                        map.put("jumpFrom", jumpFrom);
                        map.put("sourceType", sourceType);
                        sendEvent(EVENT_AUTO_BIDDING_BACK, map);
                    } else if (resultCode == RESULT_OK) {//保存成功
                        String postParams = bundle.getString("PostAutoBiddingParams");
                        if (TextUtils.isEmpty(postParams)) {
                            return;
                        }
                        PostAutoBiddingParams params = GsonUtil.b(postParams, PostAutoBiddingParams.class);
                        if (params == null) {
                            return;
                        }
                        // Unlike jumpFrom 0, this success path leaves out autoBiddingId and does
                        // not start a face check.
                        HashMap<String, Object> map = new HashMap<>(3);
                        map.put("result", 1);
                        map.put("jumpFrom", jumpFrom);
                        map.put("sourceType", sourceType);
                        map.put("postParams", postParams);
                        sendEvent(EVENT_AUTO_BIDDING_BACK, map);

                    }
                }
            }
        } else if (resultCode == RESULT_OK && data != null) {
            //刷新列表
            String nextRideId = data.getStringExtra(EXTRA_REFRESH_RIDE_ID);
            // nativeType defaults to 0 and is forwarded below as a String, so the caller must read
            // EXTRA_NATIVE_TYPE with getStringExtra, not getIntExtra.
            int nativeType = data.getIntExtra(EXTRA_NATIVE_TYPE, 0);
            // May be null when the child did not set it; it is forwarded either way.
            BidSuccessInfo bidSuccessInfo = (BidSuccessInfo) data.getSerializableExtra(EXTRA_BID_SUCCESS_INFO);
            // Only a non-empty ride id makes this page pass the result on and close; otherwise it
            // stays open.
            if (!TextUtils.isEmpty(nextRideId)) {
                Intent nextIntent = new Intent();
                nextIntent.putExtra(EXTRA_REFRESH_RIDE_ID, nextRideId);
                nextIntent.putExtra(EXTRA_BID_SUCCESS_INFO, bidSuccessInfo);

                //另存一份json
                String json = GsonUtil.g(bidSuccessInfo);
                if (!TextUtils.isEmpty(json)) {
                    // The JSON copy is added only when GsonUtil.g returns a non-empty string.
                    nextIntent.putExtra(EXTRA_BID_SUCCESS_INFO_FOR_TS, json);
                }
                nextIntent.putExtra(EXTRA_NATIVE_TYPE, String.valueOf(nativeType));
                // setResult must come before finish, or the caller would not receive this data.
                setResult(RESULT_OK, nextIntent);
                finish();
            }
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Deferred with a Handler post so that launchPage runs after the rest of onCreate,
        // including the registrations below.
        new Handler().post(this::launchPage);

        //register eventbus for event handler
        EventBusHelper.register(this);

        // Created before the page handler is registered, so faceCheckVM is available to later
        // onActivityResult calls.
        initFaceCheckVM();
        //注册事件处理器；第一个参数是业务事件名称；第二个参数是业务参数
        registerEvent((name, params) -> {
            // Every event the page raises is forwarded unchanged to handleEvent, and its null
            // result is returned as the reply.
            String ret = handleEvent(name, params);
            return ret;
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate; without it, the EventBus would keep a
        // reference to the destroyed activity and keep delivering events to it.
        EventBusHelper.unregister(this);
        // Removes coupon selection cache entries whose source is this activity.
        DCouponSelectCacheUtil.Companion.getInstance().removeBySource(this);
    }

    //人脸识别成功
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(TakeAutoOrderEvent event) {
        // Every TakeAutoOrderEvent posted while this activity is registered triggers the report,
        // not only the one handed to FaceDetectionActivity. The page receives
        // "FaceDetectionSuccess" with an empty string payload.
        if (event == null) {
            return;
        }
        //校验成功上报
        sendEvent("FaceDetectionSuccess", "");
    }
    //关闭页面
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(NotifyEvent e) {
        // getAction() must be non-null, or this line throws; any action other than
        // "action_bid_second_multiride_order" is ignored.
        if (e.getAction().equals("action_bid_second_multiride_order")) {
            finish();
        }
    }

}
