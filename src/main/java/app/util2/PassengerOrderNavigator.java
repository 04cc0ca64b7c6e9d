/*
 * Launches order-related screens: passenger and driver order detail pages, the station order
 * detail page, route search, the driver pack list, prepayment, the app's system settings page and
 * WeChat mini programs. Most public methods are convenience overloads that fill in default values
 * and funnel into a few full-argument methods. Every driver-detail path ends in
 * buildDriverOrderDetailIntent, so its extra keys are written in one place. Passenger detail
 * requests pass through the ten-argument startPassengerOrderDetail; when the radar switch is on,
 * it queries the order first and then opens either the radar page or openPassengerOrderDetail. The
 * only static field this class itself reads or writes is cachedBitmap, which is released when the
 * reminder fade replaces a shared-element transition.
 */
package app.util2;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.logic.interactor.callback.CaseCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.tortelix.order.state.passenger.state.PNewState;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.DOrderDetailActivity;
import com.belralor.booking.driver.activity.DriverPackActivity;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.driverstation.activity.DStationOrderDetailActivity;
import com.belralor.booking.driverstation.entity.DPassengerAddInfo;
import com.belralor.booking.entity.PreBidActionParams;
import com.belralor.booking.map.gdmap.IndependentRouteSearchActivity;
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.passenger.activity.PrepayFeeActivity;
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.abtest2.ConfigGrayChecker;
import app.analytics.events.ApiConfig;
import app.config.dynamic2.DynamicCmsConfig;
import app.config.dynamic2.ThirdPartyJumpDialogs;
import com.belralor.booking.me.controller.UserManager;
import app.passenger.home.navigation.PassengerRadarConfig;
import app.util.ArrayUtil;

import java.util.ArrayList;

/**
 * 订单详情、司机接单列表、路线搜索等页面的跳转工具类
 */
public class PassengerOrderNavigator {

    /**
     * Static and shared across calls. openPassengerOrderDetail recycles this bitmap and sets the
     * field to null whenever it launches with the fade reminder transition instead of the caller's
     * options. Any code that holds it must expect it to become null, and any reference it kept to
     * be recycled.
     */
    public static Bitmap cachedBitmap;
    public static int cachedValue;
    public static boolean naviWarnEnabled;

    /**
     * 跳转到乘客订单详情页
     */
    public static void startPassengerOrderDetail(Context context, String rideEntityId, boolean backToHome) {
        // Defaults: no preloaded response or state, not from take-order, no transition options,
        // fade exit, no location check and no remind type. The call still goes through the radar
        // check in the full overload, so it may end on the radar page instead of the detail page.
        startPassengerOrderDetail(context, rideEntityId, backToHome, null, null, false, null, false, false, null);
    }

    /**
     * Same behaviour as startPassengerOrderDetail with these three arguments, including the radar
     * check.
     */
    public static void openOrderDetail(Context context, String rideEntityId, boolean backToHome) {
        startPassengerOrderDetail(context, rideEntityId, backToHome);
    }

    /**
     * Forwards to the two-argument overload. When no transition options are given, the detail page
     * is entered with the left-slide exit animation rather than the fade.
     */
    public static void openOrderDetail(Context context, String rideEntityId) {
        startPassengerOrderDetail(context, rideEntityId);
    }

    /**
     * Forwards to the overload that carries the remind type, which ends up in the REMIND_TYPE
     * extra of the detail intent.
     */
    public static void openOrderDetailWithRemind(Context context, String rideEntityId, boolean backToHome, String remindInfoType) {
        startPassengerOrderDetail(context, rideEntityId, backToHome, remindInfoType);
    }

    /**
     * 跳转到乘客订单详情页，radar 开关开启时先查询订单状态决定进入 radar 页面还是详情页
     */
    public static void startPassengerOrderDetail(final Context context, final String rideEntityId, final boolean backToHome,
                           final GetOrderDetailResp rideDetailResp, final PNewState data, final boolean isFromTakeOrder,
                           ActivityOptionsCompat options, boolean slideOutLeft, boolean isNeedCheckLocation, String remindInfoType) {
        // A blank ride id or a null context ends the call silently, before any order query is sent
        // or any screen is opened.
        if (TextUtils.isEmpty(rideEntityId) || context == null) {
            return;
        }
        // With the radar switch off, the detail page opens directly with every argument unchanged,
        // and no order query is made.
        if (!PassengerRadarConfig.INSTANCE.isPassengerRadarEnabled()) {
            // radar 开关未开启
            openPassengerOrderDetail(context, rideEntityId, backToHome, rideDetailResp, data, isFromTakeOrder, options, slideOutLeft, isNeedCheckLocation, remindInfoType);
            return;
        }
        // A fresh use case object is built for each call. The query is keyed by the current user's
        // cid and the ride id, and navigation happens only inside the callbacks below, not at the
        // end of this method.
        OrderDetailCase orderDetailCase = new OrderDetailCase();
        orderDetailCase.execute(new OrderDetailParam(UserManager.getCid(), rideEntityId), new CaseCallBack<GetOrderDetailResp>() {
            @Override
            public void onSuccess(GetOrderDetailResp result) {
                if (result != null && result.isSuccess()) {
                    // Dispatch by big status: a value below 20, for example 10, opens the radar
                    // page, while 20 or more, for example 30, opens the detail page with all of
                    // the caller's arguments. The radar page receives only the context, the id and
                    // isFromTakeOrder. On that branch backToHome, options, slideOutLeft, the
                    // remind type and any preloaded response or state are not used.
                    if (result.getRide().getBigStatus() < 20) {
                        // 订单状态值小于 20 时跳转 radar 页面
                        ThreshPassengerRadarActivity.start(context, rideEntityId, isFromTakeOrder, false, 0, 0, "");
                    } else {
                        openPassengerOrderDetail(context, rideEntityId, backToHome, rideDetailResp, data, isFromTakeOrder, options, slideOutLeft, isNeedCheckLocation, remindInfoType);
                    }
                }
            }

            @Override
            public void onFail(GetOrderDetailResp result) {
                // A failed response still falls back to the detail page with the original
                // arguments, so the request ends on a screen even when the status could not be
                // read.
                openPassengerOrderDetail(context, rideEntityId, backToHome, rideDetailResp, data, isFromTakeOrder, options, slideOutLeft, isNeedCheckLocation, remindInfoType);
            }

            @Override
            public void onError(Throwable e) {
                // A thrown error gets the same fallback as a failed response.
                openPassengerOrderDetail(context, rideEntityId, backToHome, rideDetailResp, data, isFromTakeOrder, options, slideOutLeft, isNeedCheckLocation, remindInfoType);
            }
        });
    }

    /**
     * 跳转到乘客订单详情页，带提醒类型
     */
    public static void startPassengerOrderDetail(Context context, String rideEntityId, boolean backToHome, String remindInfoType) {
        // Same defaults as the three-argument overload, plus the remind type, which is written to
        // the REMIND_TYPE extra.
        startPassengerOrderDetail(context, rideEntityId, backToHome, null, null, false, null, false, false, remindInfoType);
    }

    /**
     * 跳转到乘客订单详情页，退出动画使用左滑
     */
    public static void startPassengerOrderDetail(Context context, String rideEntityId) {
        // Unlike the other short overloads, this one sets slideOutLeft and leaves backToHome
        // false. Without options, the exit animation is therefore push_left_out rather than
        // fade_out.
        startPassengerOrderDetail(context, rideEntityId, false, null, null, false, null, true, false, null);
    }

    /**
     * 跳转到乘客订单详情页（带转场动画选项）
     */
    public static void startPassengerOrderDetail(Context context, String rideEntityId, boolean backToHome,
                           GetOrderDetailResp rideDetailResp, PNewState data, boolean isFromTakeOrder,
                           ActivityOptionsCompat options, boolean isNeedCheckLocation) {
        // Fills in slideOutLeft false and no remind type. A non-null options value is used as the
        // launch bundle unless the reminder check below decides on a plain fade.
        startPassengerOrderDetail(context, rideEntityId, backToHome, rideDetailResp, data, isFromTakeOrder, options, false, isNeedCheckLocation, null);
    }

    /**
     * 直接打开乘客订单详情页
     */
    public static void openPassengerOrderDetail(Context context, String rideEntityId, boolean backToHome,
                           GetOrderDetailResp rideDetailResp, PNewState data, boolean isFromTakeOrder,
                           ActivityOptionsCompat options, boolean slideOutLeft, boolean isNeedCheckLocation, String remindInfoType) {
        // The guard is repeated because this public method can be called directly, without going
        // through the radar dispatcher's own check.
        if (TextUtils.isEmpty(rideEntityId) || context == null) {
            return;
        }
        // The extra keys below are the only way POrderDetailActivity can receive these values; a
        // key changed here must match the key the page reads.
        Intent intent = new Intent(context, POrderDetailActivity.class);
        // A context that is not an Activity has no task of its own, and Android requires
        // FLAG_ACTIVITY_NEW_TASK to start an activity from it. setFlags replaces the intent's
        // flags, but at this point there are none to lose.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Null response or state values are still written; the page then reads null for them and
        // has to load the data itself.
        intent.putExtra("RIDE_DETAIL", rideDetailResp);
        intent.putExtra("P_NEW_STATE", data);
        intent.putExtra("back_to_home", backToHome);
        intent.putExtra("ride_entity_id", rideEntityId);
        intent.putExtra("IS_FROM_TAKE_ORDER", isFromTakeOrder);
        intent.putExtra("IS_NEED_CHECK_LOCATION", isNeedCheckLocation);
        intent.putExtra("REMIND_TYPE", remindInfoType);

        // 备注中缺少赶飞机/火车或行李说明时需要提醒
        boolean showFlightTrainBaggageRemind = false;
        // The reminder check runs only when a preloaded response with a ride and a non-zero
        // comment_remind_type was passed. Type 1 looks for the flight/train remark and type 2 for
        // the baggage remark. The result changes only which transition is used below, not the
        // intent's contents.
        if (rideDetailResp != null && rideDetailResp.getRide() != null && rideDetailResp.getComment_remind_type() != 0) {
            // The baggage text comes from dynamic CMS config and can be empty. When it is empty,
            // type 2 never triggers the reminder, because the check at the end also requires
            // non-empty text.
            String baggageRemarks = DynamicCmsConfig.INSTANCE.getConfigText().getPassengerBook_BaggageRemarks();
            RideEntity rideEntity =  rideDetailResp.getRide();
            boolean hasFlightTrainRemark = false;
            boolean hasBaggageRemark = false;
            if (rideEntity != null && !TextUtils.isEmpty(rideEntity.getOrigin_initiator_comment())) {
                // The initiator comment is split on the full-width semicolon, so each segment is
                // checked as one remark on its own. A comment without that separator is a single
                // segment.
                String[] commentArr = rideEntity.getOrigin_initiator_comment().split("；");
                for (String comment : commentArr) {
                    // A segment counts as the flight/train remark when it starts with the fixed
                    // prefix and ends with the fixed suffix, whatever text lies between them. One
                    // matching segment is enough.
                    if (comment.startsWith("赶飞机/火车，需在") && comment.endsWith("到达")) {
                        hasFlightTrainRemark = true;
                    }
                    // A segment counts as the baggage remark when the configured baggage text
                    // contains it as a substring. This is a containment test on the config text,
                    // not an equality test, so a short segment that appears inside the config text
                    // also matches.
                    if (!TextUtils.isEmpty(baggageRemarks) && baggageRemarks.contains(comment)) {
                        hasBaggageRemark = true;
                    }
                }
            }
            // Worked cases: type 1 with no matching flight segment shows the reminder, and type 1
            // with one matching segment does not. Type 2 shows it only when the config text is
            // non-empty and no segment was found in it. A type other than 1 or 2 never shows it.
            if ((rideDetailResp.getComment_remind_type() == 1 && !hasFlightTrainRemark) || (rideDetailResp.getComment_remind_type() == 2 && !hasBaggageRemark && !TextUtils.isEmpty(baggageRemarks))) {
                showFlightTrainBaggageRemind = true;
            }
        }
        // With transition options, the reminder decides between a plain fade and the caller's
        // bundle. Without options, the reminder result is ignored and a slide-in is always used.
        if (options != null) {
            if (showFlightTrainBaggageRemind) {
                // 提醒区域模式：淡入淡出转场（不使用共享元素）
                if (cachedBitmap != null) {
                    // Recycling releases the bitmap's pixel memory before the reference is
                    // dropped. Setting the field to null afterwards lets later readers see it as
                    // absent instead of holding a recycled bitmap.
                    cachedBitmap.recycle();
                    cachedBitmap = null;
                }
                // overridePendingTransition has to follow startActivity to apply to this launch,
                // and only an Activity context can call it. A non-Activity context gets the
                // default system animation.
                context.startActivity(intent);
                if (context instanceof Activity) {
                    ((Activity) context).overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
                }
            } else {
                // The caller's options bundle carries its transition, for example shared elements,
                // to the started page. No override is applied here, so that transition is not
                // replaced.
                context.startActivity(intent, options.toBundle());
            }
        } else {
            context.startActivity(intent);
            if (context instanceof Activity) {
                // The enter animation is always push_right_in. The exit animation is push_left_out
                // when slideOutLeft is set, as by the two-argument overload, and fade_out
                // otherwise.
                int exitAnim = slideOutLeft ? R.anim.push_left_out : R.anim.fade_out;
                ((Activity) context).overridePendingTransition(R.anim.push_right_in, exitAnim);
            }
        }
    }

    /* ---------- 司机订单详情页跳转 ---------- */

    public static void startDriverOrderDetail(Context context, String rideEntityId, boolean backToHome, String fromType) {
        // Shortest driver overload: pickIndex is 1, the candidate line and invite type are empty,
        // and every other optional value is zero, false or null. It reaches the overload without
        // bidType, so BID_TYPE is written as 0 and DRIVER_INVITE_FROM_TYPE is left out.
        startDriverOrderDetail(context, rideEntityId, null, fromType, backToHome, false, null, null, 0,
                0, 0, null, false, 0, 1,
                null, null, null, 0, 0L, 0L,
                null, "", null, 0, 0, "");
    }

    /**
     * 跳转到乘客低价拼车订单页
     */
    public static void startCheapCarpoolOrder(Context context, String rideEntityId) {
        // Forwards straight to the cheap carpool page's own starter; this method does no id check
        // of its own.
        POrderCheapCarpoolActivity.start(context, rideEntityId);
    }

    /* ---------- 车站订单详情页跳转 ---------- */

    public static void startStationOrderDetail(Context context, String routeId, DPassengerAddInfo passengerAddRoute) {
        // Only a blank route id stops the launch. The add-route info may be null and is then
        // written as a null extra.
        if (TextUtils.isEmpty(routeId)) {
            return;
        }
        Intent intent = new Intent(context, DStationOrderDetailActivity.class);
        intent.putExtra("DRIVER_STATION_ROUTE_ID", routeId);
        intent.putExtra("passenger_add_route", passengerAddRoute);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // A transition of (0, 0) turns off both the enter and exit animations, so the station page
        // appears with no slide or fade. Only an Activity context can apply it.
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * 跳转到车站订单详情页（带分享弹窗参数）
     */
    public static void startStationOrderDetail(Context context, String routeId, DPassengerAddInfo passengerAddRoute, int showShareDialog) {
        // Same launch as the three-argument overload, with the same blank-id guard and flag rule.
        if (TextUtils.isEmpty(routeId)) {
            return;
        }
        Intent intent = new Intent(context, DStationOrderDetailActivity.class);
        intent.putExtra("DRIVER_STATION_ROUTE_ID", routeId);
        intent.putExtra("passenger_add_route", passengerAddRoute);
        // The share-dialog value is passed through unchecked. This extra is the only difference
        // from the overload above.
        intent.putExtra("show_share_dialog", showShareDialog);
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startDriverOrderDetail(Context context, String rideEntityId, boolean backToHome, String fromType,
                           BidSuccessInfo bidSuccessInfo) {
        // Same defaults as the four-argument overload, with the bid success info carried into the
        // BID_SUCCESS_INFO extra.
        startDriverOrderDetail(context, rideEntityId, null, fromType, backToHome, false, null, null, 0, 0,
                0, null, false, 0, 1,
                null, null, null, 0, 0L, 0L,
                null, "", bidSuccessInfo, 0, 0, "");
    }

    public static void startDriverOrderDetail(Context context, String rideEntityId, boolean backToHome, String fromType,
                           long driverTempRouteId, long driverUsualRouteId, int ecoRouteType, String inviteFromType,
                           int matchPercent) {
        // Places the route ids, eco route type, invite type and match percent into their slots in
        // the full overload. In the full signature, match percent comes before the two route ids,
        // which is a different order from this method's parameters.
        startDriverOrderDetail(context, rideEntityId, null, fromType, backToHome, false, null, null, 0, 0,
                0, null, false, 0, 1,
                null, null, null, matchPercent, driverTempRouteId, driverUsualRouteId,
                null, "", null, ecoRouteType, 0, inviteFromType);
    }

    public static void startDriverOrderDetail(Context context, String rideEntityId, boolean backToHome, String fromType,
                           String candidateLineId, String inviteFromType) {
        // Only the candidate line id and invite type differ from the shortest overload's defaults.
        startDriverOrderDetail(context, rideEntityId, null, fromType, backToHome, false, null, null, 0, 0,
                0, null, false, 0, 1,
                null, null, null, 0, 0L, 0L,
                null, candidateLineId, null, 0, 0, inviteFromType);
    }

    public static void startDriverOrderDetail(Context context, String rideEntityId, String lastRideId, String fromType,
                           boolean backToHome, MapPointEntity fromPoint, MapPointEntity toPoint, int hideMultiRideSnap,
                           String startDis, String endDis, String inviteFromType) {
        // For entries that follow a previous ride: the last ride id, both points, the hide-snap
        // flag and the start and end distance texts are passed on, and everything else is
        // defaulted. pickIndex stays 1.
        startDriverOrderDetail(context, rideEntityId, lastRideId, fromType, backToHome, false, fromPoint, toPoint, 0, 0,
                0, null, false, hideMultiRideSnap, 1,
                null, startDis, endDis, 0, 0L, 0L,
                null, "", null, 0, 0, inviteFromType);
    }

    public static void startDriverOrderDetail(Context context, String rideEntityId, String lastRideId, String fromType,
                           boolean backToHome, MapPointEntity fromPoint, MapPointEntity toPoint, int hideMultiRideSnap,
                           String startDis, String endDis, int matchPercent, String candidateLineId, int ecoRouteType,
                           String inviteFromType, long driverTempRouteId, long driverUsualRouteId) {
        // Extends the previous overload with match percent, candidate line, eco route type and the
        // two route ids. bidType stays 0 because the call reaches the overload without bidType.
        startDriverOrderDetail(context, rideEntityId, lastRideId, fromType, backToHome, false, fromPoint, toPoint, 0, 0,
                0, null, false, hideMultiRideSnap, 1,
                null, startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId,
                null, candidateLineId, null, ecoRouteType, 0, inviteFromType);
    }

    public static void startDriverOrderDetail(Context context, String rideEntityId, String lastRideId, String fromType,
                           boolean backToHome, MapPointEntity fromPoint, MapPointEntity toPoint, int hideMultiRideSnap,
                           String startDis, String endDis, int matchPercent, String candidateLineId, int ecoRouteType,
                           String inviteFromType, long driverTempRouteId, long driverUsualRouteId, int bidType) {
        // Passes bidType to the full overload that carries it. The empty ride array means no last
        // ride entities are sent in the last_ride_entities extra.
        startDriverOrderDetail(context, rideEntityId, lastRideId, fromType, backToHome, false, fromPoint, toPoint, 0, 0,
                0, null, false, hideMultiRideSnap, 1,
                null, startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId,
                null, candidateLineId, null, ecoRouteType, 0, inviteFromType, bidType, new RideEntity[0]);
    }

    /**
     * Same values as the earlier positional overload, but here the route ids come before the
     * candidate line and eco type in the parameter list. The invite type is passed as empty, so
     * DRIVER_INVITE_FROM_TYPE is not written.
     */
    public static void startDriverOrderDetail(Context context, String rideEntityId, String lastRideId, String fromType,
                           boolean backToHome, MapPointEntity fromPoint, MapPointEntity toPoint, int hideMultiRideSnap,
                           String startDis, String endDis, int matchPercent, long driverTempRouteId,
                           long driverUsualRouteId, String candidateLineId, int ecoRouteType) {
        startDriverOrderDetail(context, rideEntityId, lastRideId, fromType, backToHome, false, fromPoint, toPoint, 0, 0,
                0, null, false, hideMultiRideSnap, 1,
                null, startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId,
                null, candidateLineId, null, ecoRouteType, 0, "");
    }

    /**
     * Variant of the previous overload that also forwards bidType, with no last ride entities.
     */
    public static void startDriverOrderDetail(Context context, String rideEntityId, String lastRideId, String fromType,
                           boolean backToHome, MapPointEntity fromPoint, MapPointEntity toPoint, int hideMultiRideSnap,
                           String startDis, String endDis, int matchPercent, long driverTempRouteId,
                           long driverUsualRouteId, String candidateLineId, int ecoRouteType, int bidType) {
        startDriverOrderDetail(context, rideEntityId, lastRideId, fromType, backToHome, false, fromPoint, toPoint, 0, 0,
                0, null, false, hideMultiRideSnap, 1,
                null, startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId,
                null, candidateLineId, null, ecoRouteType, 0, "", bidType, new RideEntity[0]);
    }

    /**
     * Result-returning launch from a list. It sends the list position, sort order, track info and
     * the activity's coupon identity key, and the detail page reports back to the activity with
     * requestCode. backToHome comes from the caller here, unlike the other list variants.
     */
    public static void startDriverOrderDetailForResult(Activity activity, String rideEntityId, boolean backToHome,
                           String fromType, int positionInList, int requestCode, String listSortOrder, String startDis,
                           String endDis, int matchPercent, String aiTrackInfo, String candidateLineId, int ecoRouteType) {
        // getIdentityKey is called on each launch, so the coupon source value always comes from
        // the activity doing the launch. The trailing empty string is the planned start time.
        startDriverOrderDetailForResult(activity, rideEntityId, null, fromType, backToHome, false, null, null, 0, 0,
                positionInList, listSortOrder, false, 0, 1, null,
                startDis, endDis, matchPercent, 0L, 0L, aiTrackInfo,
                requestCode, candidateLineId, null, ecoRouteType,
                DCouponSelectCacheUtil.Companion.getInstance().getIdentityKey(activity), "");
    }

    /**
     * Result-returning launch for flows that carry previous rides. It derives lastRideId and the
     * flat lastPoints array from those rides, forces backToHome to true, and also forwards the
     * rides themselves.
     */
    public static void startDriverOrderDetailForResult(Activity activity, String rideEntityId,
                           long driverTempRouteId, long driverUsualRouteId,
                           String fromType, String startDis, String endDis,
                           int matchPercent, int hideMultiRideSnap, int positionInList,
                           boolean isMultiBidCloseThis, int pickIndex,
                           int requestCode, String aiTrackInfo, String candidateLineId,
                           int ecoRouteType, int bidType, RideEntity... lastRideEntities) {
        // Stays null unless the first ride entry is non-null; later entries never set it.
        String lastRideId = null;
        MapPointEntity[] lastPoints;
        // When ArrayUtil.isEmpty reports the rides as empty, lastPoints stays null and LAST_POINTS
        // is written as null.
        if (!ArrayUtil.isEmpty(lastRideEntities)) {
            // 每个行程依次放入起点和终点
            lastPoints = new MapPointEntity[lastRideEntities.length * 2];
            // Each ride takes two fixed slots: ride i fills index 2i with its from point and 2i+1
            // with its to point. With rides A and B the array becomes [A.from, A.to, B.from,
            // B.to].
            for (int index = 0; index < lastRideEntities.length; index++) {
                RideEntity rideEntity = lastRideEntities[index];
                // A null ride leaves its two slots null, so later rides keep their positions in
                // the array.
                if (rideEntity != null) {
                    // Only the first ride supplies lastRideId; the others contribute points only.
                    if (index == 0) {
                        lastRideId = rideEntity.getId();
                    }
                    int pointIndex = index * 2;
                    lastPoints[pointIndex] = rideEntity.getFrom_poi();
                    lastPoints[pointIndex + 1] = rideEntity.getTo_poi();
                }
            }
        } else {
            lastPoints = null;
        }
        // Goes to the result overload that carries bidType. fromPoint and toPoint are null on this
        // path; the previous rides' points travel only in lastPoints.
        startDriverOrderDetailForResult(activity, rideEntityId, lastRideId, fromType, true, false, null, null, 0, 0,
                positionInList, null, isMultiBidCloseThis, hideMultiRideSnap, pickIndex, lastPoints,
                startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId, aiTrackInfo,
                requestCode, candidateLineId, null, ecoRouteType,
                DCouponSelectCacheUtil.Companion.getInstance().getIdentityKey(activity), "", bidType, lastRideEntities);
    }

    /**
     * Fragment variant: the result goes back to the fragment. The previous points are passed as
     * given, with no track info. Eco route type, coupon source and bidType all end up as 0.
     */
    public static void startDriverOrderDetailForResult(Fragment fragment, String rideEntityId, String fromType,
                           String startDis, String endDis, MapPointEntity fromPoint, MapPointEntity toPoint,
                           int matchPercent, String lastRideId, long driverTempRouteId, long driverUsualRouteId,
                           int hideMultiRideSnap, int positionInList, int requestCode, String candidateLineId,
                           MapPointEntity... lastPoints) {
        startDriverOrderDetailForResult(fragment, rideEntityId, lastRideId, fromType, true, false, fromPoint, toPoint, 0, 0,
                positionInList, null, false, hideMultiRideSnap, 1, lastPoints,
                startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId, null,
                requestCode, candidateLineId, null, 0);
    }

    /**
     * Adds the auto-bidding type, the same-way-friends value and the planned start time to the
     * usual list-launch fields. backToHome is always true on this path.
     */
    public static void startDriverOrderDetailForResult(Activity activity, String rideEntityId, String fromType,
                           String startDis, String endDis, int matchPercent, MapPointEntity fromPoint,
                           MapPointEntity toPoint, int positionInList, int requestCode, String listSortOrder,
                           long driverTempRouteId, long driverUsualRouteId, int autoBiddingType, int hasSameWayFriends,
                           String aiTrackInfo, String candidateLineId, int ecoRouteType, String driverPlanStartTime) {
        // The coupon identity key for the launching activity is read here on each launch, as in
        // the other Activity result variants.
        startDriverOrderDetailForResult(activity, rideEntityId, null, fromType, true, false, fromPoint, toPoint,
                autoBiddingType, hasSameWayFriends, positionInList, listSortOrder, false, 0, 1, null,
                startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId, aiTrackInfo,
                requestCode, candidateLineId, null, ecoRouteType,
                DCouponSelectCacheUtil.Companion.getInstance().getIdentityKey(activity), driverPlanStartTime);
    }

    /**
     * Builds the driver detail intent but does not start it; every driver launch method in this
     * class uses it. It sets no flags, applies no transition and does not check the ride id, so
     * callers must do all three.
     */
    public static Intent buildDriverOrderDetailIntent(Context context,
                            String rideEntityId,
                            String lastRideId,
                            String fromType,
                            boolean backToHome,
                            boolean isFromTakeOrder,
                            MapPointEntity fromPoint,
                            MapPointEntity toPoint,
                            int autoBiddingType,
                            int hasSameWayFriends,
                            int positionInList,
                            String listSortOrder,
                            boolean isMultiBidCloseThis,
                            int hideMultiRideSnap,
                            int pickIndex,
                            MapPointEntity[] lastPoints,
                            String startDis,
                            String endDis,
                            int matchPercent,
                            long driverTempRouteId,
                            long driverUsualRouteId,
                            String aiTrackInfo,
                            String candidateLineId,
                            BidSuccessInfo bidSuccessInfo,
                            int ecoRouteType,
                            int couponSource,
                            String driverPlanStartTime,
                            String inviteFromType,
                            int bidType,
                            RideEntity... lastRideEntities) {

        // The target class comes from getDriverOrderDetailClass, which is where the driver detail
        // page is named.
        Intent intent = new Intent(context, getDriverOrderDetailClass());
        intent.putExtra("ride_entity_id", rideEntityId);
        intent.putExtra("last_ride_id", lastRideId);
        intent.putExtra("from_type", fromType);
        intent.putExtra("back_to_home", backToHome);
        intent.putExtra("fromPoint", fromPoint);
        intent.putExtra("toPoint", toPoint);
        intent.putExtra("auto_bidding_type", autoBiddingType);
        intent.putExtra("driver_has_sameway_friends", hasSameWayFriends);
        // A varargs call with no rides produces an empty array, not null, so the extra holds null
        // only if a caller passes null explicitly.
        intent.putExtra("last_ride_entities", lastRideEntities);
        intent.putExtra("position_order_list", positionInList);
        intent.putExtra("LIST_SORT_ORDER", listSortOrder);
        intent.putExtra("_is_multi_bid_close_this", isMultiBidCloseThis);
        intent.putExtra("hide_multi_ride_snap", hideMultiRideSnap);
        intent.putExtra("PICK_INDEX", pickIndex);
        // Null on paths that have no previous rides. When filled, the array holds two entries per
        // previous ride, in the same order as the rides.
        intent.putExtra("LAST_POINTS", lastPoints);
        intent.putExtra("START_DIS", startDis);
        intent.putExtra("END_DIS", endDis);
        intent.putExtra("MATCH_PERCENT", matchPercent);
        intent.putExtra("DRIVER_TEMP_ROUTE_ID", driverTempRouteId);
        intent.putExtra("DRIVER_USUAL_ROUTE_ID", driverUsualRouteId);
        intent.putExtra("AI_TRACK_INFO", aiTrackInfo);
        intent.putExtra("ECO_ROUTE_TYPE", ecoRouteType);
        // Callers pass either the coupon cache identity key of the launching activity or 0 when no
        // coupon source applies.
        intent.putExtra("CACHE_COUPON_SOURCE_KEY", couponSource);
        intent.putExtra("CANDIDATE_LINE_ID", candidateLineId);
        intent.putExtra("BID_SUCCESS_INFO", bidSuccessInfo);
        intent.putExtra("DRIVER_PLAN_START_TIME", driverPlanStartTime);
        intent.putExtra("BID_TYPE", bidType);
        // The invite type is sent as an int only when it is not blank: "1" maps to 1, "2" maps to
        // 2, and any other text maps to 0. Null or empty leaves the extra out, so the page falls
        // back to whatever default it reads with.
        if (!TextUtils.isEmpty(inviteFromType)) {
            intent.putExtra("DRIVER_INVITE_FROM_TYPE",
                    "1".equals(inviteFromType) ? 1 : ("2".equals(inviteFromType) ? 2 : 0));
        }
        return intent;
    }

    /**
     * Non-result launch without bidType: BID_TYPE is written as 0 and the planned start time as
     * empty.
     */
    public static void startDriverOrderDetail(Context context,
                           String rideEntityId,
                           String lastRideId,
                           String fromType,
                           boolean backToHome,
                           boolean isFromTakeOrder,
                           MapPointEntity fromPoint,
                           MapPointEntity toPoint,
                           int autoBiddingType,
                           int hasSameWayFriends,
                           int positionInList,
                           String listSortOrder,
                           boolean isMultiBidCloseThis,
                           int hideMultiRideSnap,
                           int pickIndex,
                           MapPointEntity[] lastPoints,
                           String startDis,
                           String endDis,
                           int matchPercent,
                           long driverTempRouteId,
                           long driverUsualRouteId,
                           String aiTrackInfo,
                           String candidateLineId,
                           BidSuccessInfo bidSuccessInfo,
                           int ecoRouteType,
                           int couponSource,
                           String inviteFromType,
                           RideEntity... lastRideEntities) {

        // A blank id stops the launch before any intent is built.
        if (TextUtils.isEmpty(rideEntityId)) {
            return;
        }
        Intent intent = buildDriverOrderDetailIntent(context, rideEntityId, lastRideId, fromType, backToHome, isFromTakeOrder,
                fromPoint, toPoint, autoBiddingType, hasSameWayFriends, positionInList,
                listSortOrder, isMultiBidCloseThis, hideMultiRideSnap, pickIndex, lastPoints, startDis, endDis,
                matchPercent, driverTempRouteId, driverUsualRouteId, aiTrackInfo, candidateLineId, bidSuccessInfo, ecoRouteType,
                couponSource, "", inviteFromType, 0, lastRideEntities);

        // Same non-Activity rule as for the passenger page. The flag is set here because the
        // builder leaves flags unset.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        // Driver detail launches turn off both animations whenever the context can apply an
        // override.
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * Same as the overload above, but forwards the caller's bidType to BID_TYPE.
     */
    public static void startDriverOrderDetail(Context context,
                           String rideEntityId,
                           String lastRideId,
                           String fromType,
                           boolean backToHome,
                           boolean isFromTakeOrder,
                           MapPointEntity fromPoint,
                           MapPointEntity toPoint,
                           int autoBiddingType,
                           int hasSameWayFriends,
                           int positionInList,
                           String listSortOrder,
                           boolean isMultiBidCloseThis,
                           int hideMultiRideSnap,
                           int pickIndex,
                           MapPointEntity[] lastPoints,
                           String startDis,
                           String endDis,
                           int matchPercent,
                           long driverTempRouteId,
                           long driverUsualRouteId,
                           String aiTrackInfo,
                           String candidateLineId,
                           BidSuccessInfo bidSuccessInfo,
                           int ecoRouteType,
                           int couponSource,
                           String inviteFromType,
                           int bidType,
                           RideEntity... lastRideEntities) {

        if (TextUtils.isEmpty(rideEntityId)) {
            return;
        }
        // Like the overload without bidType, the planned start time is empty on this path.
        Intent intent = buildDriverOrderDetailIntent(context, rideEntityId, lastRideId, fromType, backToHome, isFromTakeOrder,
                fromPoint, toPoint, autoBiddingType, hasSameWayFriends, positionInList,
                listSortOrder, isMultiBidCloseThis, hideMultiRideSnap, pickIndex, lastPoints, startDis, endDis,
                matchPercent, driverTempRouteId, driverUsualRouteId, aiTrackInfo, candidateLineId, bidSuccessInfo,
                ecoRouteType, couponSource, "", inviteFromType, bidType, lastRideEntities);


        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    public static void startDriverOrderDetailForResult(Activity activity, String rideEntityId,
                           String lastRideId,
                           String fromType,
                           boolean backToHome,
                           boolean isFromTakeOrder,
                           MapPointEntity fromPoint,
                           MapPointEntity toPoint,
                           int autoBiddingType,
                           int hasSameWayFriends,
                           int positionInList,
                           String listSortOrder,
                           boolean isMultiBidCloseThis,
                           int hideMultiRideSnap,
                           int pickIndex,
                           MapPointEntity[] lastPoints,
                           String startDis,
                           String endDis,
                           int matchPercent,
                           long driverTempRouteId,
                           long driverUsualRouteId,
                           String aiTrackInfo,
                           int requestCode,
                           String candidateLineId,
                           BidSuccessInfo bidSuccessInfo,
                           int ecoRouteType,
                           int couponSource,
                           String driverPlanStartTime,
                           RideEntity... lastRideEntities) {
        // A result launch already has an Activity, so no NEW_TASK flag or transition override is
        // applied. A blank id returns without starting anything.
        if (TextUtils.isEmpty(rideEntityId)) {
            return;
        }
        // On this overload bidType is 0 and the invite type is empty, so DRIVER_INVITE_FROM_TYPE
        // is left out. The result arrives in the activity under requestCode.
        activity.startActivityForResult(buildDriverOrderDetailIntent(activity, rideEntityId, lastRideId, fromType, backToHome, isFromTakeOrder,
                fromPoint, toPoint, autoBiddingType, hasSameWayFriends, positionInList, listSortOrder,
                isMultiBidCloseThis, hideMultiRideSnap, pickIndex, lastPoints, startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId,
                aiTrackInfo, candidateLineId, bidSuccessInfo, ecoRouteType, couponSource, driverPlanStartTime, "", 0, lastRideEntities),
                requestCode);
    }

    /**
     * Result overload that also carries bidType; otherwise it matches the one above.
     */
    public static void startDriverOrderDetailForResult(Activity activity, String rideEntityId,
                           String lastRideId,
                           String fromType,
                           boolean backToHome,
                           boolean isFromTakeOrder,
                           MapPointEntity fromPoint,
                           MapPointEntity toPoint,
                           int autoBiddingType,
                           int hasSameWayFriends,
                           int positionInList,
                           String listSortOrder,
                           boolean isMultiBidCloseThis,
                           int hideMultiRideSnap,
                           int pickIndex,
                           MapPointEntity[] lastPoints,
                           String startDis,
                           String endDis,
                           int matchPercent,
                           long driverTempRouteId,
                           long driverUsualRouteId,
                           String aiTrackInfo,
                           int requestCode,
                           String candidateLineId,
                           BidSuccessInfo bidSuccessInfo,
                           int ecoRouteType,
                           int couponSource,
                           String driverPlanStartTime,
                           int bidType,
                           RideEntity... lastRideEntities) {
        if (TextUtils.isEmpty(rideEntityId)) {
            return;
        }
        Intent intent = buildDriverOrderDetailIntent(activity, rideEntityId, lastRideId, fromType, backToHome, isFromTakeOrder,
                fromPoint, toPoint, autoBiddingType, hasSameWayFriends, positionInList, listSortOrder,
                isMultiBidCloseThis, hideMultiRideSnap, pickIndex, lastPoints, startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId,
                aiTrackInfo, candidateLineId, bidSuccessInfo, ecoRouteType, couponSource, driverPlanStartTime,
                "", bidType, lastRideEntities);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Fragment result launch: the fragment supplies the context for the intent and receives the
     * result.
     */
    public static void startDriverOrderDetailForResult(Fragment fragment, String rideEntityId, String lastRideId,
                           String fromType,
                           boolean backToHome,
                           boolean isFromTakeOrder,
                           MapPointEntity fromPoint,
                           MapPointEntity toPoint,
                           int autoBiddingType,
                           int hasSameWayFriends,
                           int positionInList,
                           String listSortOrder,
                           boolean isMultiBidCloseThis,
                           int hideMultiRideSnap,
                           int pickIndex,
                           MapPointEntity[] lastPoints,
                           String startDis,
                           String endDis,
                           int matchPercent,
                           long driverTempRouteId,
                           long driverUsualRouteId,
                           String aiTrackInfo,
                           int requestCode,
                           String candidateLineId,
                           BidSuccessInfo bidSuccessInfo,
                           int couponSource,
                           RideEntity... lastRideEntities) {
        // A fragment whose getContext returns null, as when it is not attached, or a blank id
        // means nothing is launched.
        if (!TextUtils.isEmpty(rideEntityId) && fragment.getContext() != null) {
            // This overload has no eco route type, planned start time, invite type or bidType
            // parameters. They are sent as 0, empty, not written, and 0 respectively.
            Intent intent = buildDriverOrderDetailIntent(fragment.getContext(), rideEntityId, lastRideId, fromType, backToHome, isFromTakeOrder,
                    fromPoint, toPoint, autoBiddingType, hasSameWayFriends, positionInList, listSortOrder,
                    isMultiBidCloseThis, hideMultiRideSnap, pickIndex, lastPoints, startDis, endDis, matchPercent, driverTempRouteId, driverUsualRouteId,
                    aiTrackInfo, candidateLineId, bidSuccessInfo, 0, couponSource, "", "", 0, lastRideEntities);
            fragment.startActivityForResult(intent, requestCode);
        }
    }

    /**
     * The builder uses this as the intent target, so changing the returned class moves every
     * driver detail launch at once.
     */
    public static Class getDriverOrderDetailClass() {
        return DOrderDetailActivity.class;
    }

    /**
     * Forwards all arguments unchanged to IndependentRouteSearchActivity.startRouteSearch.
     */
    public static void startRouteSearch(Context context, PointInfo fromAddress,
                           MapPointEntity address, String originType, int headerType, int tagPickIndex, String originLastRideId, boolean needCheckPassengerHasOtherRide) {
        IndependentRouteSearchActivity.startRouteSearch(context, fromAddress,
                address, originType, headerType, tagPickIndex, originLastRideId, needCheckPassengerHasOtherRide);
    }

    /**
     * The same forward for searches that carry intermediate way points as a list of LatLng, using
     * the way-points starter.
     */
    public static void startRouteSearch(Context context, PointInfo fromAddress,
                           MapPointEntity address, String originType, int headerType, int tagPickIndex, ArrayList<LatLng> tempWayPointList) {
        IndependentRouteSearchActivity.startRouteSearchWithWayPoints(context, fromAddress, address, originType, headerType, tagPickIndex, tempWayPointList);
    }

    /**
     * Result-returning route search. It needs an Activity to receive the result and forwards every
     * argument unchanged.
     */
    public static void startRouteSearch(Activity activity, PointInfo fromAddress,
                           MapPointEntity address, String originType, int headerType, long tmpRouteId, int tripMode, int tagPickIndex, PreBidActionParams preBidActionParams, String tempRouteInfo, boolean carpoolDirect) {
        IndependentRouteSearchActivity.startRouteSearchForResult(activity, fromAddress, address, originType, headerType, tmpRouteId, tripMode, tagPickIndex, preBidActionParams, tempRouteInfo, carpoolDirect);
    }

    /**
     * Opens the pack page for a time window, with optional points and an optional pack, on the
     * given tab. The gray switch is read on every call.
     */
    public static void startDriverPack(@NonNull Context context, long fromTime, long toTime,
                           @Nullable MapPointEntity fromPoi, @Nullable MapPointEntity toPoi,
                           @Nullable PackEntity pkRideEntity, int packTabType) {
        if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            DriverPackActivity.start(context, fromTime, toTime, fromPoi, toPoi, pkRideEntity, packTabType);
        } else {
            DriverPackActivity.start(context, fromTime, toTime, fromPoi, toPoi, pkRideEntity, packTabType);
        }
    }

    /**
     * Minimal pack launch that needs only a BaseActivity.
     */
    public static void startDriverPack(@NonNull BaseActivity activity) {
        if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            DriverPackActivity.start(activity);
        } else {
            DriverPackActivity.start(activity);
        }
    }

    /**
     * Defaults fromTimeFilter to false, so the plain start is used.
     */
    public static void startDriverPack(@NonNull FragmentActivity activity, Intent intent) {
        startDriverPack(activity, intent, false);
    }

    public static void startDriverPack(@NonNull FragmentActivity activity, Intent intent, boolean fromTimeFilter) {
        if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            // fromTimeFilter selects DriverPackActivity.startFromTimeFilter instead of start. The
            // caller's intent is passed through in both cases.
            if (fromTimeFilter) {
                DriverPackActivity.startFromTimeFilter(activity, intent);
            } else {
                DriverPackActivity.start(activity, intent);
            }
        } else {
            if (fromTimeFilter) {
                DriverPackActivity.startFromTimeFilter(activity, intent);
            } else {
                DriverPackActivity.start(activity, intent);
            }
        }
    }

    /**
     * Pack launch for a given ride and pack entity. The category, status, channel, scene, entrance
     * and commute values are forwarded unchanged.
     */
    public static void startDriverPack(@NonNull FragmentActivity activity, String rideId, PackEntity entity, int packTabType,
                           int productCategory, int epcvStatus, String rideCreateChannel, String scene,
                           String entrance, int commuteCategory) {
        if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            DriverPackActivity.start(activity, rideId, entity, packTabType, productCategory, epcvStatus, rideCreateChannel, scene, entrance, commuteCategory);
        } else {
            DriverPackActivity.start(activity, rideId, entity, packTabType, productCategory, epcvStatus, rideCreateChannel, scene, entrance, commuteCategory);
        }
    }

    /**
     * Pack launch from a plan, with the passenger count and entrance type included.
     */
    public static void startDriverPack(@NonNull FragmentActivity activity, long fromTime, int accurate, int passengerCount,
                           String planId, String subPlanId, String remark, String selectedFromType, String entranceType, MapPointEntity fromPoi,
                           MapPointEntity toPoi, int packTabType, PackEntity packEntity, int productCategory) {
        if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            DriverPackActivity.start(activity, fromTime, accurate, passengerCount, planId, subPlanId, remark, selectedFromType,
                    entranceType, fromPoi, toPoi, packTabType, packEntity, productCategory);
        } else {
            DriverPackActivity.start(activity, fromTime, accurate, passengerCount, planId, subPlanId, remark, selectedFromType,
                    entranceType, fromPoi, toPoi, packTabType, packEntity, productCategory);
        }

    }

    /**
     * Same as the overload above, but without the passenger count and entrance type.
     */
    public static void startDriverPack(@NonNull FragmentActivity activity, long fromTime, int accurate, String planId, String subPlanId,
                           String remark, String selectedFromType, MapPointEntity fromPoi,
                           MapPointEntity toPoi, int packTabType, PackEntity packEntity, int productCategory) {
        if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            DriverPackActivity.start(activity, fromTime, accurate, planId, subPlanId, remark, selectedFromType, fromPoi, toPoi,
                    packTabType, packEntity, productCategory);
        } else {
            DriverPackActivity.start(activity, fromTime, accurate, planId, subPlanId, remark, selectedFromType, fromPoi, toPoi,
                    packTabType, packEntity, productCategory);
        }
    }

    /**
     * Pack launch built from a recommended ride and the page it was shown on.
     */
    public static void startDriverPack(@NonNull Context context, @NonNull RecommendRideEntity recommendRideEntity, @NonNull String locationPages) {
        if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            DriverPackActivity.start(context, recommendRideEntity, locationPages);
        } else {
            DriverPackActivity.start(context, recommendRideEntity, locationPages);
        }
    }

    /**
     * Pack launch with a full filter state: time range, route ids, the caller ride, from-point
     * labels, pick index, page and enter types, the home filter state and the invite scene.
     */
    public static void startDriverPack(Activity activity, int tabType, long startTime, long endTime, long routeId, long callerRideId, String fromPoiName, String fromPoiDistance, String fromPoiShortName, int pickIndex, MapPointEntity fromPoi, MapPointEntity toPoi, String tempRouteIds, int pageType, int enterType, int filterHomepageState, int inviteScene) {
        if (ConfigGrayChecker.INSTANCE.isNewDriverHomePageEnabled()) {
            DriverPackActivity.start(activity, tabType, startTime, endTime, routeId, callerRideId, fromPoiName, fromPoiDistance, fromPoiShortName, pickIndex, fromPoi, toPoi, tempRouteIds, pageType, enterType, filterHomepageState, inviteScene);
        } else {
            DriverPackActivity.start(activity, tabType, startTime, endTime, routeId, callerRideId, fromPoiName, fromPoiDistance, fromPoiShortName, pickIndex, fromPoi, toPoi, tempRouteIds, pageType, enterType, filterHomepageState, inviteScene);
        }

    }

    /**
     * When ThreshPrePayActivity reports it should be used, that page opens with the ride and its
     * id; otherwise PrepayFeeActivity opens with the caller's entrance. The ride's id is read on
     * the first branch, so the ride must be non-null there.
     */
    public static void startPrepay(Activity activity, RideEntity rideEntity, String entrance) {
        if (ThreshPrePayActivity.shouldUseThreshPrePay()) {
            ThreshPrePayActivity.launch(activity, rideEntity, rideEntity.getId(), 3);
        } else {
            PrepayFeeActivity.start(activity, rideEntity, entrance, 0);
        }

    }

    /**
     * 打开系统中本应用的详情设置页
     */
    public static void openAppDetailsSettings(Context context) {
        // Builds the standard Android app-details settings intent for this app.
        Intent intent = new Intent();
        // NEW_TASK is always added, so the call works from any context, Activity or not.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data URI has the form package:<this app's package name>, which tells the settings
        // screen which app to show.
        Uri uri = Uri.fromParts("package", context.getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);
    }

    /**
     * 拉起微信小程序
     */
    public static void launchMiniProgram(Context context, String originId, String path) {
        // A WeChat API client is created on each call. The app id depends on
        // FeatureSupport.isSupported(), and the third argument asks the SDK to check the app
        // signature.
        IWXAPI mWxApi;
        if (FeatureSupport.isSupported()) {
            mWxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER_A", true);
        } else {
            mWxApi = WXAPIFactory.createWXAPI(context, "WX_APP_ID_PLACEHOLDER_B", true);
        }
        // Without the WeChat client installed, no request is sent and a toast tells the user
        // instead.
        boolean wxInstall = mWxApi.isWXAppInstalled();
        if (wxInstall) {
            // The request needs the mini program's original id in userName and the page path,
            // which can include query parameters, in path.
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = originId; // 小程序原始id
            req.path = path;                  // 拉起小程序页面的可带参路径
            req.miniprogramType = ApiConfig.isTestEnv() ? WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW : WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 测试环境打开体验版，否则打开正式版
            // sendReq hands the request to the installed WeChat client, which opens the mini
            // program.
            mWxApi.sendReq(req);
        } else {
            ToastUtil.showToast("你还未安装微信客户端");

        }
    }

    /**
     * 用户同意后拉起对应的关注公众号小程序页面
     */
    public static void launchOfficialAccountMiniProgram(Context context, final int type, final String cid) {

        // Nothing is launched until the user accepts the jump dialog for this type; onDenied does
        // nothing.
        ThirdPartyJumpDialogs.instance.showWeChatJumpDialog(type, new ThirdPartyJumpDialogs.JumpCallback() {
            @Override
            public void onGranted() {
                // Type 1 and type 2 open different mini programs whose paths start from different
                // page roots; for any other type, onGranted launches nothing. For type 2 and cid
                // "123", the path is
                // pages/followOfficialAccount/followOfficialAccount?app_user_cid=123.
                if (type == 1) {
                    // The cid is appended to the query string as it is, with no encoding.
                    launchMiniProgram(context, "MINI_PROGRAM_ID_PLACEHOLDER_1", "pagesOuter/followOfficialAccount/followOfficialAccount?" + "app_user_cid=" + cid);
                } else if (type == 2) {
                    launchMiniProgram(context, "MINI_PROGRAM_ID_PLACEHOLDER_2", "pages/followOfficialAccount/followOfficialAccount?" + "app_user_cid=" + cid);
                }
            }
            // Denial is a deliberate no-op, so the current screen stays as it is.
            @Override
            public void onDenied() {
            }
        });
    }
}
