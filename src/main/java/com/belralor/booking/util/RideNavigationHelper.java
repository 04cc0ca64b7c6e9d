/*
 * Routes the app to passenger, driver, package-detail and outside pages, plus a few helpers for
 * mini programs, system settings, tracking and experiments. Passenger openers all end in
 * loadPassengerOrderDetail or loadPassengerOrderDetailFromPush. These fetch the order detail and
 * pick a page from the accepted type and the ride's big status. Driver openers mostly pass through
 * checkRideStatus before ThreshRouter.openDOrderDetailOrPreBid, and package openers pull up to
 * three rides out of a PackEntity for ThreshRouter.openDOrderPackageDetail. The static fields
 * showChangeDialogFlag and pendingRunnable carry values from a caller into the asynchronous detail
 * callbacks, so they must be set before the request starts, and a second call made before the
 * first answers replaces them.
 */
package com.belralor.booking.util;

import com.tortelix.imservice.util.GsonUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.Settings;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityOptionsCompat;
import androidx.fragment.app.FragmentActivity;

import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverStatusInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PackEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.tortelix.order.service.data.api.response.carpool.item.RecommendRideEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.tortelix.order.service.data.api.response.carpool.passenger.travel.GetOrderDetailResp;
import com.tortelix.order.service.data.api.response.carpool.passenger.usual.PassengerUsualRouteEntity;
import com.tortelix.order.service.logic.interactor.callback.CaseCallBack;
import com.tortelix.order.service.logic.interactor.carpool.passenger.travel.OrderDetailCase;
import com.tortelix.order.service.logic.modle.DriverOrderListNormalModel;
import com.tortelix.order.service.logic.param.carpool.passenger.travel.OrderDetailParam;
import com.tortelix.order.state.passenger.state.PNewState;
import com.evterix.ab.DDABTest;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.ListUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.activity.ThreshPrePayActivity;
import com.belralor.booking.driver.entity.BidSuccessInfo;
import com.belralor.booking.driver.utils.DCouponSelectCacheUtil;
import com.belralor.booking.entity.PreBidActionParams;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.map.gdmap.IndependentRouteSearchActivity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.HomeUpdateRouterEvent;
import com.belralor.booking.passenger.activity.PassengerDetailUnPaidActivity;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.passenger.activity.ThreshPassengerRadarActivity;
import com.belralor.booking.taxi.activity.TaxiOrderActivity;
import com.belralor.booking.thresh.DidaThreshActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.ui.JumpConfirmDialog;
import app.report.AppLogger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class RideNavigationHelper {
    /**
     * Cached experiment decision for the driver detail page. It stays null until
     * isDriverDetailAbTestEnabled first runs, and after that the experiment service is not asked
     * again for the rest of the process.
     */
    public static Boolean driverDetailAbTest;
    /**
     * Experiment group recorded next to driverDetailAbTest: 1 for the test arm, 2 for the control
     * arm, 0 when neither is active. It is sent with every tracking event from
     * isDriverDetailAbTestEnabled.
     */
    public static int driverDetailAbGroup;

    public static int pendingRequestCode;

    public static boolean pendingFlag = false;

    /**
     * 是否显示切换弹窗的标识
     */
    public static int showChangeDialogFlag = 0;

    public static Bitmap cachedBitmap;

    /**
     * Thin entry point that opens the notice box with the order message tab. It adds nothing to
     * openNoticeBoxOrderMessagePage, which replaces a null pushClass with "0".
     */
    public static void openNoticeBoxPage(Context context, String pushClass){
        openNoticeBoxOrderMessagePage(context, pushClass);
    }

    /**
     * 根据订单的接单类型跳转出租车或聚合订单页，已跳转时返回 true
     */
    public static boolean handleByAcceptedType(Context context, GetOrderDetailResp orderDetail, boolean isBackToHome) {
        // Returns true only when a taxi or aggregated order page has been started. In that case
        // the caller must not open a carpool page as well.
        return jumpByAcceptedType(context, orderDetail, isBackToHome);
    }

    // 推送分类对应的消息标题
    public static String getPushClassName(String pushClass){
        // A switch on a String throws NullPointerException for null, so callers must pass a
        // non-null class. openNoticeBoxOrderMessagePage substitutes "0" for null, which falls to
        // the default title.
        switch (pushClass){
            case "3":
                return "系统通知";
            case "7":
                return "活动消息";
            case "8":
                return "客服消息";
            case "12":
                return "订单推荐";
            case "16":
                return "互动消息";
            default:
                return "消息";
        }
    }

    /**
     * Asks the server for the ride's driver and passenger status and reports through the callback
     * whether the pre-bid flow is needed. The query carries only the current user's cid and the
     * ride id. The callback runs only on a response with code 0; every other outcome shows a toast
     * and never calls back, so the caller's page never opens.
     */
    public static void checkRideStatus(String rideId, long mUsualRouteId, long mTempId, String mCandidateLineId, int mDriverInviteRideRouteType, int mDriverInviteRideSourceKey, String mInviteFromType, String mFromType, int mDriverInviteRideBidType, @NonNull PreBidCallback callback) {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getCid());
        map.put("ride_id", rideId);

        // The request is asynchronous, so this method returns at once and the callback runs later
        // from the network layer.
        ChannelHelper.getInstance().getAsync("carpool/driverquery/ride/status/info", map, new NetClient.ResultCallback<DriverStatusInfoEntity>() {
            @Override
            public void onResponse(DriverStatusInfoEntity response) {
                if (response != null) {
                    if (response.getCode() == 0) {
                        int driverStatus = response.getDriverStatus();
                        int passengerStatus = response.getPassengerStatus();
                        // Pre-bid is skipped only when the further-along of the two statuses has
                        // reached 20 and the current user is the ride's driver. Example: driver
                        // status 10, passenger status 25, driver cid equal to the user's cid gives
                        // max 25, so onResult(false). The same statuses with a different driver
                        // cid give onResult(true).
                        if (Math.max(driverStatus, passengerStatus) >= 20
                                && UserManager.getCid().equals(response.getDriverCid())) {
                            callback.onResult(false);
                        } else {
                            callback.onResult(true);
                        }
                    } else {
                        // A non-zero code shows the server's message when there is one and a fixed
                        // fallback text otherwise. The callback is not called, so the pending
                        // navigation stops here.
                        if (!TextUtils.isEmpty(response.getMessage())) {
                            ToastUtil.showToastText(response.getMessage());
                        } else {
                            ToastUtil.showToastText("服务器开小差了，请稍后重试");
                        }
                    }
                } else {
                    ToastUtil.showToastText("服务器开小差了，请稍后重试");
                }
            }

            @Override
            public void onFail(BaseEntity errorBean) {
                // The super call runs first so the base callback's own failure handling still
                // happens before the toast.
                super.onFail(errorBean);
                if (errorBean != null && !TextUtils.isEmpty(errorBean.getMessage())) {
                    ToastUtil.showToastText(errorBean.getMessage());
                } else {
                    ToastUtil.showToastText("服务器开小差了，请稍后重试");
                }
            }

            @Override
            public void onNetError(Exception e) {
                // Network failures get the fixed fallback toast only; the callback is never
                // invoked.
                super.onNetError(e);
                ToastUtil.showToastText("服务器开小差了，请稍后重试");
            }
        });
    }

    /**
     * Opens the Alipay mini program with a fixed app id; url is appended as raw query text by
     * launchAlipayMiniProgram.
     */
    public static void openAlipayPayMiniProgram(Context context, String url) {
        launchAlipayMiniProgram(context, "YOUR_ALIPAY_MINI_PROGRAM_APP_ID", url);
    }

    public static void launchAlipayMiniProgram(Context context, String appID, String path) {
        try {
            // The incoming path parameter is overwritten with the full URI. From here on path
            // means the whole link, not the caller's fragment.
            path = "alipays://platformapi/startapp?appId=" + appID + "&" + path + "&thirdPartSchema=" + URLEncoder.encode("belralor://sdk/", "UTF-8");
            Uri uri = Uri.parse(path);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            context.startActivity(intent);

        } catch (UnsupportedEncodingException e) {
            AppLogger.INSTANCE.info("支付宝小程序支付失败");
        }
    }

    /**
     * Opens the system app-details screen for this app's own package, for example so the user can
     * grant a denied permission.
     */
    public static void openAppDetailsSettings(Context context) {
        Intent intent = new Intent();
        // NEW_TASK lets this be called with an application or service context as well as an
        // activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        context.startActivity(intent);
    }

    /**
     * Opens the notice box through ThreshPageRouter with the order-message tab selected. It passes
     * the push class, its display title from getPushClassName, source 0 and the current user's
     * cid.
     */
    public static void openNoticeBoxOrderMessagePage(Context context, String pushClass){
        ThreshPageRouter threshPageRouter = ThreshPageRouter.INSTANCE;
        HashMap<String, Object> map = new HashMap<>();
        // A null push class is replaced by "0" both here and for the title, so getPushClassName
        // never sees null from this path and returns the default title.
        map.put("pushClass", pushClass == null ? "0" : pushClass);
        map.put("pushClassName", getPushClassName(pushClass == null ? "0" : pushClass));
        map.put("source", 0);
        map.put("userCid", UserManager.getCid());
        map.put("curTab",1);
        threshPageRouter.openPage(  context, "belralor://NoticeBoxOrderMessagePage",0,map,0);

    }

    /**
     * Launches a WeChat mini program page through the WeChat open SDK. The host app id is chosen
     * by the release-channel check, so debug builds register with a different id. When the WeChat
     * client is missing the user only gets a toast and nothing is sent.
     */
    public static void launchWeChatMiniProgram(Context context, String appID, String path) {
        IWXAPI api;
        if (AuthorityConfig.isReleaseChannel()) {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
        } else {
            api = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_DEBUG_APP_ID", true);
        }
        boolean isInstall = api.isWXAppInstalled();
        if (isInstall) {
            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
            req.userName = appID; // 填小程序原始id
            req.path = path;    //拉起小程序页面的可带参路径，不填默认拉起小程序首页
            // Always opens the release build of the mini program; the development and trial types
            // in the SDK are not used here.
            req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
            api.sendReq(req);
        } else {
            ToastUtil.showToastText("你还未安装微信客户端");
        }
    }

    /**
     * Sends one page_open_time tracking event with type origin, event start_activity and time "0".
     * The token is sent as a string.
     */
    public static void reportPageOpenTime(Context context, long full_link_token) {
        try {
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("type", "origin");
            map.put("full_link_token", String.valueOf(full_link_token));
            map.put("event", "start_activity");
            map.put("time", "0");
            // Any Throwable from tracking is swallowed so a reporting failure can never break the
            // navigation that called this.
            AdTrackUtil.onEvent(context, "page_open_time", map);
        } catch (Throwable throwable) {
        }
    }

    /**
     * Shows the WeChat confirm dialog with type 2 and only after the user agrees launches the
     * follow-account mini program page. The current cid and the given type go in its query string.
     * Refusal does nothing.
     */
    public static void followOfficialAccount(Context context, String type) {
        JumpConfirmDialog.INSTANCE.showWechatDialog(2, new JumpConfirmDialog.ConfirmCallback() {
            @Override
            public void onGranted() {
                // The cid is read when the user taps agree, not when the dialog was shown.
                launchWeChatMiniProgram(context, "YOUR_FOLLOW_MINI_PROGRAM_ID", "pages/followOfficialAccount/followOfficialAccount?app_user_cid=" + UserManager.getCid() + "&type=" + type);
            }

            @Override
            public void onDenied() {
            }
        });
    }

    /**
     * Opens a page of the app's main mini program; url is used as the mini program path, query
     * included.
     */
    public static void openWeChatMiniProgramPage(Context context, String url) {
        launchWeChatMiniProgram(context, "YOUR_MINI_PROGRAM_ID", url);
    }

    /**
     * Like followOfficialAccount, but the dialog type also picks the mini program page. Type 1
     * opens the outer page and type 2 the inner page, both with the given cid. Any other type
     * still shows the dialog but launches nothing on agree.
     */
    public static void followOfficialAccountByType(Context context, int type, String cid) {
        JumpConfirmDialog.INSTANCE.showWechatDialog(type, new JumpConfirmDialog.ConfirmCallback() {
            @Override
            public void onGranted() {
                if (type == 1) {
                    launchWeChatMiniProgram(context, "YOUR_OUTER_FOLLOW_MINI_PROGRAM_ID", "pagesOuter/followOfficialAccount/followOfficialAccount?app_user_cid=" + cid);
                } else if (type == 2) {
                    launchWeChatMiniProgram(context, "YOUR_FOLLOW_MINI_PROGRAM_ID", "pages/followOfficialAccount/followOfficialAccount?app_user_cid=" + cid);
                }
            }

            @Override
            public void onDenied() {

            }
        });
    }

    /**
     * Decides once per process whether the driver detail test arm is active and caches that
     * answer. It still reports the group to tracking on every call. The test experiment is checked
     * before the control experiment, so if both were active the test arm wins.
     */
    public static boolean isDriverDetailAbTestEnabled() {
        if (driverDetailAbTest == null) {
            if (DDABTest.Companion.getInstance().isExperimentActive("Rhea_chezhuxingzhong:_test1")) {
                driverDetailAbTest = true;
                driverDetailAbGroup = 1;
            } else if (DDABTest.Companion.getInstance().isExperimentActive("Rhea_chezhuxingzhong:_control")) {
                driverDetailAbTest = false;
                driverDetailAbGroup = 2;
            } else {
                driverDetailAbTest = false;
                driverDetailAbGroup = 0;
            }
        }

        // This event is sent on every call, not just the first, so calling this in a loop sends
        // repeated events.
        Map<String, Object> map = new HashMap<>();
        map.put("number", driverDetailAbGroup + "");
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "driver_detail_rera", map);

        return driverDetailAbTest;
    }

    /**
     * Sends orders that were not accepted as carpool to their own page and tells the caller
     * whether that happened. It returns false for null input, an empty or CARPOOL type, an unknown
     * type, or a TAXI/UNIRIDE order without a uniride id. For TAXI it opens the taxi order page,
     * and for UNIRIDE the aggregated order detail through UnionOrderNavigator.
     */
    public static boolean jumpByAcceptedType(Context context, GetOrderDetailResp orderDetail, boolean isBackToHome) {
        if (orderDetail == null || context == null) {
            return false;
        }

        String acceptedType = orderDetail.getAcceptedType();
        String unirideId = orderDetail.getUnirideId();

        if (TextUtils.isEmpty(acceptedType) || "CARPOOL".equals(acceptedType)) {
            return false;
        }

        if ("TAXI".equals(acceptedType) || "UNIRIDE".equals(acceptedType)) {
            if (TextUtils.isEmpty(unirideId)) {
                return false;
            }
            // When launched from the passenger radar page, that page is closed before the new one
            // opens so the user does not return to it.
            if (context instanceof ThreshPassengerRadarActivity) {
                ((DidaThreshActivity) context).finish();
            }
            if ("TAXI".equals(acceptedType)) {
                // The uniride id must parse as a long. Example: "12345" opens the taxi page and
                // returns true, while "12a" throws, is logged, and returns false. The radar page
                // has already been finished in that case.
                try {
                    TaxiOrderActivity.launchOrderBackToHome(context, Long.parseLong(unirideId), false, isBackToHome);
                    return true;
                } catch (Exception e) {
                    AppLogger.INSTANCE.error("ActivityRoute", "jumpByAcceptedType TAXI fail, unirideId=" + unirideId);
                    return false;
                }
            } else {
                // The aggregated path passes the id through as a string, so no parse can fail here
                // and the result is always true.
                UnionOrderNavigator.INSTANCE.openOrderDetail(unirideId, isBackToHome, false, 0);
                return true;
            }
        }
        return false;
    }

    /**
     * Opens the passenger order with default options, passing true in the noAlpha slot.
     */
    public static void openPassengerOrderWithoutAlpha(Context from, String rideId) {
        openPassengerOrderDetail(from, rideId, false, null, null, false, null, true, false, null, false, false);
    }

    /**
     * Plain passenger-order entry: all optional arguments are null or false, so the page is chosen
     * only from the fetched order detail.
     */
    public static void openPassengerOrder(Context from, String rideId, boolean isBackToHome) {
        openPassengerOrderDetail(from, rideId, isBackToHome, null, null, false, null, false, false, null, false, false);
    }

    /**
     * Stores the change-dialog flag in the shared static before the request so the asynchronous
     * callback can hand it to the radar page. The flag is reset to 0 once a successful response
     * has been handled.
     */
    public static void openPassengerOrderWithChangeDialog(Context from, String rideId, boolean isBackToHome, int showChangeDialogFlagFlag) {
        showChangeDialogFlag = showChangeDialogFlagFlag;
        openPassengerOrderDetail(from, rideId, isBackToHome, null, null, false, null, false, false, null, false, false);
    }

    /**
     * Same as openPassengerOrderWithMappingId with an empty mapping id.
     */
    public static void openPassengerOrderWithOptions(final Context from, final String rideId, final boolean isBackToHome, final GetOrderDetailResp orderDetail
            , final PNewState pNewState, final boolean isFromTakeOrder, final ActivityOptionsCompat optionsCompat
            , final boolean isNeedCheckLocation) {

        openPassengerOrderWithMappingId(from, rideId, isBackToHome, orderDetail, pNewState, isFromTakeOrder, optionsCompat, isNeedCheckLocation,"");
    }

    /**
     * Delegates with noAlpha false, no remind type and pay flags off. Only the mapping id reaches
     * the radar page and the on-ride map.
     */
    public static void openPassengerOrderWithMappingId(final Context from, final String rideId, final boolean isBackToHome, final GetOrderDetailResp orderDetail
            , final PNewState pNewState, final boolean isFromTakeOrder, final ActivityOptionsCompat optionsCompat
            , final boolean isNeedCheckLocation, String mappingId) {

        loadPassengerOrderDetail(from, rideId, isBackToHome, orderDetail, pNewState, isFromTakeOrder, optionsCompat, false, isNeedCheckLocation, null, false, false,mappingId);
    }

    /**
     * Common delegate for most passenger openers. It forwards everything to
     * loadPassengerOrderDetail with an empty mapping id.
     */
    public static void openPassengerOrderDetail(Context from, String rideId, boolean isBackToHome, GetOrderDetailResp orderDetail
            , PNewState pNewState, boolean isFromTakeOrder, ActivityOptionsCompat optionsCompat, boolean noAlpha, boolean isNeedCheckLocation, String remindType, boolean needPayRights, boolean goodsPayNotify) {
        loadPassengerOrderDetail(from, rideId, isBackToHome, orderDetail, pNewState, isFromTakeOrder, optionsCompat, noAlpha, isNeedCheckLocation, remindType, needPayRights, goodsPayNotify,"");
    }

    /**
     * 请求订单详情后按行程状态跳转乘客页面
     */
    public static void loadPassengerOrderDetail(final Context from, final String rideId, final boolean isBackToHome, GetOrderDetailResp orderDetail
            , final PNewState pNewState, final boolean isFromTakeOrder, final ActivityOptionsCompat optionsCompat, boolean noAlpha, boolean isNeedCheckLocation,String remindType, boolean needPayRights, boolean goodsPayNotify,String mappingId) {

        // Nothing is requested and no shared state is touched when the ride id is empty or the
        // context is null, so a pendingRunnable set by the caller stays in place.
        if (TextUtils.isEmpty(rideId) || from == null) {
            return;
        }

        // A null mapping id becomes "" so the later empty checks and the radar start call always
        // get a string.
        final String finalMappingId = mappingId == null? "":mappingId;

        // Fetches the order detail for the current user and ride, then picks one page. An accepted
        // taxi or aggregated order goes to its own page. Otherwise a big status below 20 opens the
        // radar page, 20 to 29 the unpaid pending page, and 30 or more the on-ride page. A missing
        // or unsuccessful response opens nothing and resets neither shared value.
        new OrderDetailCase().execute(new OrderDetailParam(UserManager.getCid(), rideId), new CaseCallBack<GetOrderDetailResp>() {
            @Override
            public void onSuccess(GetOrderDetailResp orderDetailResp) {

                if (orderDetailResp != null && orderDetailResp.isSuccess()) {
                    // Taxi and aggregated orders leave the carpool flow. The shared flag and
                    // runnable are cleared here too, so a queued runnable is dropped without
                    // running.
                    if (handleByAcceptedType(from, orderDetailResp, isBackToHome)) {
                        showChangeDialogFlag = 0;
                        pendingRunnable = null;
                        return;
                    }

                    RideEntity ride = orderDetailResp.getRide();

                    // Example: big status 15 opens the radar page, 25 opens the unpaid pending
                    // page, and 30 or anything higher falls through to the on-ride page.
                    if (ride.getBigStatus() < 20) {
                        if (from instanceof ThreshPassengerRadarActivity) {
                            ((DidaThreshActivity) from).finish();
                        }
                        // The change-dialog flag is read from the shared static at this moment, so
                        // it reflects whatever was last stored before the response arrived.
                        ThreshPassengerRadarActivity.startWithPau(from, rideId, isFromTakeOrder, isBackToHome, needPayRights ? 1 : 0, showChangeDialogFlag, "0", "", finalMappingId,"");
                    } else if (ride.getBigStatus() >= 20 && ride.getBigStatus() < 30) {
                        if (from instanceof ThreshPassengerRadarActivity) {
                            ((DidaThreshActivity) from).finish();
                        }
                        PassengerDetailUnPaidActivity.startPendingPage(from, ride, isBackToHome);
                    } else {
                        // Every value the on-ride page needs is packed into this map, including
                        // the whole detail response as JSON, so that page can render without
                        // fetching it again.
                        final HashMap<String, Object> map = new HashMap<>();
                        map.put("detailResp", GsonUtil.toJson(orderDetailResp));
                        map.put("rideId", rideId);
                        if(!TextUtils.isEmpty(finalMappingId)){
                            map.put("mapping_id",finalMappingId);
                        }
                        if (!TextUtils.isEmpty(remindType)) {
                            map.put("remindType", remindType);
                        }
                        // The on-ride activity's static pending state selects extra notify data.
                        // 101 adds a warnInfo JSON holding only the ride id, 4011 adds just the
                        // notify type, and any other value adds neither.
                        if (PassengerOnRideActivity.sPendingState == 101) {
                            map.put("notifyType", 101);
                            Map<String, Object> warnInfoMap = new HashMap<>();
                            warnInfoMap.put("rideId", rideId);
                            map.put("warnInfo", GsonUtil.toJson(warnInfoMap));
                        } else if (PassengerOnRideActivity.sPendingState == 4011) {
                            map.put("notifyType", 4011);
                        }
                        // isUnaccepted is "1" only when the remind type is exactly
                        // "passengerRadar", else "0".
                        map.put("isUnaccepted", "passengerRadar".equals(remindType) ? "1" : "0");
                        map.put("isBackToHome", isBackToHome);
                        map.put("needPayRights", needPayRights ? 1 : 0);
                        map.put("goodsPayNotify", goodsPayNotify ? 1 : 0);
                        if (from instanceof Activity) { // a push tapped hands the application context
                            ((Activity) from).overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
                        }
                        // The shared runnable runs after the on-ride page has been started. This
                        // is the only branch that runs it; the radar and unpaid branches clear it
                        // unused.
                        PassengerOnRideActivity.start(from, rideId, map);

                        if (pendingRunnable != null) {
                            pendingRunnable.run();
                        }

                        // Here the radar page is finished after the new page starts, while the
                        // other two branches finish it first.
                        if (from instanceof ThreshPassengerRadarActivity) {
                            ((DidaThreshActivity) from).finish();
                        }
                    }
                    // Reset after every successful branch so the next passenger open starts with
                    // no change dialog and no queued action.
                    showChangeDialogFlag = 0;
                    pendingRunnable = null;
                }
            }

            @Override
            public void onFail(GetOrderDetailResp orderDetailResp) {
                // On failure the queued runnable is dropped but showChangeDialogFlag keeps its
                // value until the next successful response.
                ToastUtil.showToastText("操作失败，请重新尝试");
                pendingRunnable = null;
            }

            @Override
            public void onError(Throwable throwable) {
                ToastUtil.showToastText("操作失败，请重新尝试");
                pendingRunnable = null;
            }
        });
    }

    /**
     * Opens the passenger order and forwards a remind type. That value is added to the on-ride
     * map, and "passengerRadar" also sets isUnaccepted to "1".
     */
    public static void openPassengerOrderWithRemind(Context from, String rideId, boolean isBackToHome, String remindType) {
        openPassengerOrderDetail(from, rideId, isBackToHome, null, null, false, null, false, false, remindType, false, false);
    }

    /**
     * Opens the passenger order with the pay-rights and goods-pay flags, sent as 1 or 0.
     * needPayRights also reaches the radar page.
     */
    public static void openPassengerOrderWithPayRights(Context from, String rideId, boolean isBackToHome, boolean needPayRights, boolean goodsPayNotify) {
        openPassengerOrderDetail(from, rideId, isBackToHome, null, null, false, null, false, false, null, needPayRights, goodsPayNotify);
    }

    /**
     * Push version of loadPassengerOrderDetail with the same status rules. It differs in a few
     * ways: it never touches pendingRunnable, sends no mapping id, sets no 4011 notify type, and
     * on failure opens the notice box for the push class before the toast. It also finishes a
     * calling radar page before any other choice is made.
     */
    public static void loadPassengerOrderDetailFromPush(final Context from, final String rideId, final boolean isBackToHome, GetOrderDetailResp orderDetail
            , final PNewState pNewState,final boolean isFromTakeOrder, final ActivityOptionsCompat optionsCompat, boolean noAlpha, boolean isNeedCheckLocation, String remindType, boolean needPayRights, boolean goodsPayNotify, String pushClass) {

        if (TextUtils.isEmpty(rideId) || from == null) {
            return;
        }

        new OrderDetailCase().execute(new OrderDetailParam(UserManager.getCid(), rideId), new CaseCallBack<GetOrderDetailResp>() {
            @Override
            public void onSuccess(GetOrderDetailResp orderDetailResp) {

                if(orderDetailResp != null && orderDetailResp.isSuccess()){
                    // Finishing the radar page here, before handleByAcceptedType, means it closes
                    // whatever page is opened next.
                    if (from instanceof ThreshPassengerRadarActivity) {
                        ((DidaThreshActivity) from).finish();
                    }

                    // Only the change-dialog flag is reset on this early return. This variant does
                    // not use pendingRunnable at all.
                    if(handleByAcceptedType(from,orderDetailResp,isBackToHome)){
                        showChangeDialogFlag = 0;
                        return;
                    }

                    RideEntity ride = orderDetailResp.getRide();

                    if (ride.getBigStatus() < 20) {
                        // Uses the shorter radar start without mapping id or extra arguments and
                        // passes "0" as the last value, unlike the startWithPau call in the
                        // non-push path.
                        ThreshPassengerRadarActivity.start(from, rideId, isFromTakeOrder, isBackToHome, needPayRights
                                ? 1
                                : 0, showChangeDialogFlag, "0");
                    } else if (ride.getBigStatus() >= 20 && ride.getBigStatus() < 30) {
                        PassengerDetailUnPaidActivity.startPendingPage(from, ride, isBackToHome);
                    } else {
                        final HashMap<String, Object> map = new HashMap<>();
                        map.put("detailResp", GsonUtil.toJson(orderDetailResp));
                        map.put("rideId", rideId);
                        if (!TextUtils.isEmpty(remindType)) {
                            map.put("remindType", remindType);
                        }
                        if (PassengerOnRideActivity.sPendingState == 101) {
                            map.put("notifyType", 101);
                            Map<String, Object> warnInfoMap = new HashMap<>();
                            warnInfoMap.put("rideId", rideId);
                            map.put("warnInfo", GsonUtil.toJson(warnInfoMap));
                        }
                        map.put("isUnaccepted", "passengerRadar".equals(remindType) ? "1" : "0");
                        map.put("isBackToHome", isBackToHome);
                        map.put("needPayRights", needPayRights ? 1 : 0);
                        map.put("goodsPayNotify", goodsPayNotify ? 1 : 0);
                        if (from instanceof Activity) { // a push tapped hands the application context
                            ((Activity) from).overridePendingTransition(R.anim.push_right_in, R.anim.fade_out);
                        }
                        PassengerOnRideActivity.start(from, rideId, map);
                    }
                    showChangeDialogFlag = 0;
                }
            }

            @Override
            public void onFail(GetOrderDetailResp orderDetailResp) {
                openNoticeBoxPage(from, pushClass);
                // A null response gives the fixed failure text; otherwise the server's message is
                // shown.
                String message = orderDetailResp==null?"操作失败，请重新尝试":orderDetailResp.getMessage();
                ToastUtil.showToastText(message);
            }

            @Override
            public void onError(Throwable throwable) {
                // The notice box opens even on a network error, so a tapped push always lands on a
                // page.
                openNoticeBoxPage(from, pushClass);
                ToastUtil.showToastText("操作失败，请重新尝试");
            }
        });
    }

    /**
     * Stores the runnable before the request. It runs only if the fetched ride has reached status
     * 30 or more, right after the on-ride page starts. In every other outcome it is discarded, and
     * nothing runs if the ride id is empty or the context is null.
     */
    public static void openPassengerOrderThenRun(Context from, String rideId, boolean isBackToHome, String remindType, Runnable evRunnable) {
        pendingRunnable = evRunnable;
        openPassengerOrderDetail(from, rideId, isBackToHome, null, null, false, null, false, false, remindType, false, false);
    }

    /**
     * Stores the change-dialog flag, then takes the push path, whose failure fallback is the
     * notice box for pushClass.
     */
    public static void openPassengerOrderFromPush(Context from, String rideId, boolean isBackToHome, int showChangeDialogFlagFlag,String pushClass) {
        showChangeDialogFlag = showChangeDialogFlagFlag;
        loadPassengerOrderDetailFromPush(from, rideId, isBackToHome, null, null, false, null, false, false, null, false, false,pushClass);
    }

    /**
     * Result of checkRideStatus: true means the caller should open the page in its pre-bid form,
     * false means the current user already drives a ride that has reached status 20.
     */
    public static interface PreBidCallback {
        void onResult(boolean needPreBid);
    }

    public static void openPrePay(Activity activity, RideEntity ride, String rideId) {
        // Starts the pre-pay page with a fixed 3 as its final argument.
        ThreshPrePayActivity.launch(activity, ride, rideId, 3);
    }

    /**
     * Action queued by openPassengerOrderThenRun and consumed by loadPassengerOrderDetail's
     * callback. It is cleared on every handled outcome except an empty ride id, a null context or
     * an unsuccessful response body.
     */
    public static Runnable pendingRunnable;

    public static void openUsualRouteList(Context context) {
        if (context == null) return;
        // The home refresh event is posted before the H5 list opens, so the home screen updates
        // even while the web page is shown.
        EventBusHelper.post(new HomeUpdateRouterEvent());
        WebviewActivity.openUrl(context, AppConfig.getH5Url("web-usual-route/"));
    }

    /**
     * Opens the H5 detail for a usual route. Route type 4 sends the id as rideId, any other type
     * as usualRouteId. Example: type 4 with id "123" gives ".../route?rideId=123". A null route or
     * empty id gives an empty value. A click event with the same id is also tracked.
     */
    public static void openUsualRouteDetail(Context context, PassengerUsualRouteEntity route) {
        if (context == null) return;
        String route_id = "";
        if (route != null && !TextUtils.isEmpty(route.getId_str())) {
            route_id = route.getId_str();
        }
        String uriStr = route != null && route.getRoute_type() == 4
                ? AppConfig.getH5Url("web-usual-route/route") + "?rideId=" + route_id
                : AppConfig.getH5Url("web-usual-route/route") + "?usualRouteId=" + route_id;
        WebviewActivity.openUrl(context, uriStr);
        Map<String, Object> ext = new HashMap<>();
        ext.put("item_id", route_id);
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "ckd_psg_cmmonRoutes_click", ext);
    }

    /**
     * Driver order entry used from lists that expect a result. The ride status is checked first,
     * and the detail or pre-bid page opens with flag 0 and the caller's request code. The pre-bid
     * form also passes the list model and station line info, while the plain form blanks both. If
     * the status check fails, nothing opens.
     */
    public static void openDriverOrderDetailForResult(
            final Activity context,
            final String mRideId,
            String mNotificationId,
            String mFrom,
            boolean isBackToHome,
            boolean isFromListenOrder, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint,
            int autoBiddingType, int driverHasSameWayRoute, int mDriverInviteBroadcastPosition, String mDriverInviteBroadcastStatus, boolean isFromRecommendPage, int preJoin2PackageOrderState, int mDriverInviteRideScene, MapPointEntity[] mDriverInviteRideScenePoints, String mStartDis, String mEndDis, int mDriverInviteRideMatchPercent,long mTempId, long mUsualRouteId, String mAiTrack, int requestCode, String mCandidateLineId, BidSuccessInfo mBidSuccessInfo, int mDriverInviteRideRouteType,
            int mDriverInviteRideSourceKey, String mDriverPlanStartTime, int mDriverInviteRideBidType, int mDriverInviteRideType, DriverOrderListNormalModel model, int first_ride_bidtype, int second_ride_bidtype, final String mStationLineInfo, final int mStationMatchPercent,String needDelayMap,final HashMap<String,Object> stringObjectMap, RideEntity... old_rides) {


        if (TextUtils.isEmpty(mRideId)) return;

        checkRideStatus(mRideId, mUsualRouteId, mTempId, mCandidateLineId, mDriverInviteRideRouteType, mDriverInviteRideSourceKey, "", mFrom, mDriverInviteRideBidType, new PreBidCallback() {
            @Override
            public void onResult(boolean needPreBid) {
                if (needPreBid) {
                    // The coupon id is looked up by source key at the moment the callback runs,
                    // not when the caller started the check.
                    ThreshRouter.INSTANCE.openDOrderDetailOrPreBid(context, mRideId, mNotificationId, mFrom, 0, isBackToHome,
                            isFromListenOrder, mStartMapPoint, mEndMapPoint, autoBiddingType, driverHasSameWayRoute, mDriverInviteBroadcastPosition, mDriverInviteBroadcastStatus, isFromRecommendPage, preJoin2PackageOrderState, mDriverInviteRideScene, mDriverInviteRideScenePoints, mStartDis, mEndDis, mDriverInviteRideMatchPercent,mTempId,mUsualRouteId, mAiTrack, requestCode, mCandidateLineId, mBidSuccessInfo, mDriverInviteRideRouteType, mDriverInviteRideSourceKey,  mDriverPlanStartTime, "", mDriverInviteRideBidType, DCouponSelectCacheUtil.Companion.getInstance().getCouponId(mDriverInviteRideSourceKey), mDriverInviteRideType, null, true, model, 0, first_ride_bidtype, second_ride_bidtype, mStationLineInfo, "", 0, "", "", 0L, 0, mStationMatchPercent,needDelayMap,stringObjectMap, old_rides);
                } else {
                    ThreshRouter.INSTANCE.openDOrderDetailOrPreBid(context, mRideId, mNotificationId, mFrom, 0, isBackToHome,
                            isFromListenOrder, mStartMapPoint, mEndMapPoint, autoBiddingType, driverHasSameWayRoute, mDriverInviteBroadcastPosition, mDriverInviteBroadcastStatus, isFromRecommendPage, preJoin2PackageOrderState, mDriverInviteRideScene, mDriverInviteRideScenePoints, mStartDis, mEndDis, mDriverInviteRideMatchPercent,  mTempId, mUsualRouteId,mAiTrack,  requestCode, mCandidateLineId, mBidSuccessInfo, mDriverInviteRideRouteType, mDriverInviteRideSourceKey,  mDriverPlanStartTime, "", mDriverInviteRideBidType, DCouponSelectCacheUtil.Companion.getInstance().getCouponId(mDriverInviteRideSourceKey), mDriverInviteRideType, null, false, null, 0, first_ride_bidtype, second_ride_bidtype, "", "", 0, "", "", 0L, 0, mStationMatchPercent,needDelayMap,stringObjectMap, old_rides);
                }
            }
        });
    }

    /**
     * Like openDriverOrderDetailForResult but with a caller-chosen flag, a fixed request code of
     * -1 and an invite-from type. The pre-bid form also forwards station line info, follow id,
     * start-time window and join id. The plain form sends empty or zero values for those.
     */
    public static void openDriverOrderDetailWithInvite(
            final Context context,
            final String mRideId,
            String mNotificationId,
            String mFrom,
            int flag,
            boolean isBackToHome,
            boolean isFromListenOrder, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint,
            int autoBiddingType, int driverHasSameWayRoute, int mDriverInviteBroadcastPosition, String mDriverInviteBroadcastStatus, boolean isFromRecommendPage, int preJoin2PackageOrderState, int mDriverInviteRideScene, MapPointEntity[] mDriverInviteRideScenePoints, String mStartDis,String mEndDis, int mDriverInviteRideMatchPercent,long mTempId, long mUsualRouteId, String mAiTrack, String mCandidateLineId, BidSuccessInfo mBidSuccessInfo, int mDriverInviteRideRouteType,
            int mDriverInviteRideSourceKey, String mInviteFromType, int mDriverInviteRideBidType, int mDriverInviteRideType, String mStationLineInfo, int mRideFollowId,
            String mAvailableStartTimeFrom,String mAvailableStartTimeTo,long mRideJoinId, int mStationMatchPercent, String needDelayInitMap, final HashMap<String,Object> stringObjectMap, RideEntity... old_rides) {

        if (TextUtils.isEmpty(mRideId)) return;

        checkRideStatus(mRideId, mUsualRouteId, mTempId, mCandidateLineId, mDriverInviteRideRouteType, mDriverInviteRideSourceKey, mInviteFromType, mFrom, mDriverInviteRideBidType, new PreBidCallback() {
            @Override
            public void onResult(boolean needPreBid) {

                if (needPreBid) {
                    ThreshRouter.INSTANCE.openDOrderDetailOrPreBid(context, mRideId, mNotificationId, mFrom, flag, isBackToHome,
                            isFromListenOrder, mStartMapPoint, mEndMapPoint, autoBiddingType, driverHasSameWayRoute, mDriverInviteBroadcastPosition, mDriverInviteBroadcastStatus, isFromRecommendPage, preJoin2PackageOrderState,  mDriverInviteRideScene, mDriverInviteRideScenePoints, mStartDis, mEndDis, mDriverInviteRideMatchPercent ,mTempId, mUsualRouteId,mAiTrack, -1, mCandidateLineId, mBidSuccessInfo, mDriverInviteRideRouteType, mDriverInviteRideSourceKey,  "", mInviteFromType, mDriverInviteRideBidType, DCouponSelectCacheUtil.Companion.getInstance().getCouponId(mDriverInviteRideSourceKey), mDriverInviteRideType, null, true, null, 0, 0,0,  "", mStationLineInfo, mRideFollowId, mAvailableStartTimeFrom, mAvailableStartTimeTo, mRideJoinId, 0, mStationMatchPercent, needDelayInitMap,stringObjectMap, old_rides);
                } else {
                    ThreshRouter.INSTANCE.openDOrderDetailOrPreBid(context, mRideId, mNotificationId, mFrom, flag, isBackToHome,
                            isFromListenOrder, mStartMapPoint, mEndMapPoint, autoBiddingType, driverHasSameWayRoute, mDriverInviteBroadcastPosition, mDriverInviteBroadcastStatus, isFromRecommendPage, preJoin2PackageOrderState,  mDriverInviteRideScene, mDriverInviteRideScenePoints, mStartDis, mEndDis, mDriverInviteRideMatchPercent ,mTempId, mUsualRouteId,mAiTrack, -1, mCandidateLineId, mBidSuccessInfo, mDriverInviteRideRouteType, mDriverInviteRideSourceKey,  "", mInviteFromType, mDriverInviteRideBidType,DCouponSelectCacheUtil.Companion.getInstance().getCouponId(mDriverInviteRideSourceKey), mDriverInviteRideType, null, false, null, 0, 0,0,  "", "", 0, "", "", 0L, 0, mStationMatchPercent, needDelayInitMap,stringObjectMap, old_rides);
                }
            }
        });
    }

    /**
     * Standard driver detail opener. It always asks for the ride status check and never sends
     * goods-pay notify, a cid or an extra map.
     */
    public static void openDriverOrderDetail(
            final Context context,
            final String mRideId,
            String mNotificationId,
            String mFrom,
            int flag,
            boolean isBackToHome,
            boolean isFromListenOrder, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint, int autoBiddingType, int driverHasSameWayRoute, int mDriverInviteBroadcastPosition, String mDriverInviteBroadcastStatus, boolean isFromRecommendPage, int preJoin2PackageOrderState, int mDriverInviteRideScene, MapPointEntity[] mDriverInviteRideScenePoints, String mStartDis,
            String mEndDis, int mDriverInviteRideMatchPercent,long mTempId, long mUsualRouteId, String mAiTrack, String mCandidateLineId,
            BidSuccessInfo mBidSuccessInfo, int mDriverInviteRideRouteType, int mDriverInviteRideSourceKey, String mInviteFromType,
            int mDriverInviteRideType, String needDelayInitMap, String mStationLineInfo, int push_type,int mStationMatchPercent, RideEntity... old_rides) {


        openDriverOrderDetailInternal(context, mRideId, mNotificationId, mFrom, flag, isBackToHome, isFromListenOrder, mStartMapPoint, mEndMapPoint, autoBiddingType, driverHasSameWayRoute, mDriverInviteBroadcastPosition, mDriverInviteBroadcastStatus, isFromRecommendPage, preJoin2PackageOrderState, mDriverInviteRideScene, mDriverInviteRideScenePoints, mStartDis, mEndDis, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId, mAiTrack,mCandidateLineId, mBidSuccessInfo, mDriverInviteRideRouteType, mDriverInviteRideSourceKey, mInviteFromType, mDriverInviteRideType, needDelayInitMap, true, false, mStationLineInfo, push_type,mStationMatchPercent,  null, null, old_rides);
    }

    /**
     * Core driver detail opener. With needDetailRequest it checks the ride status and opens the
     * pre-bid or plain form. Without it the plain form opens at once with no server call. The
     * invite-from type is normalised so that the literal text "null" or an empty value becomes "".
     */
    public static void openDriverOrderDetailInternal(final Context context, final String mRideId, String mNotificationId, String mFrom, int flag, boolean isBackToHome,
                         boolean isFromListenOrder, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint,int autoBiddingType, int driverHasSameWayRoute, int mDriverInviteBroadcastPosition, String mDriverInviteBroadcastStatus, boolean isFromRecommendPage, int preJoin2PackageOrderState, int mDriverInviteRideScene, MapPointEntity[] mDriverInviteRideScenePoints, String mStartDis,String mEndDis, int mDriverInviteRideMatchPercent, long mTempId,long mUsualRouteId, String mAiTrack,
                         String mCandidateLineId, BidSuccessInfo mBidSuccessInfo, int mDriverInviteRideRouteType, int mDriverInviteRideSourceKey, String mInviteFromType,
                         int mDriverInviteRideType, String needDelayInitMap, boolean needDetailRequest, boolean goodPayNotify, String mStationLineInfo, int pushType,int mStationMatchPercent, String cid, HashMap<String,Object> stringObjectMap, RideEntity... old_rides) {


        if (TextUtils.isEmpty(mRideId)) return;


        if (needDetailRequest) {
            // The bid type sent to the status check is always 0 here, whatever the caller had.
            checkRideStatus(mRideId, mUsualRouteId, mTempId, mCandidateLineId, mDriverInviteRideRouteType, mDriverInviteRideSourceKey, mInviteFromType, mFrom, 0,
                    new PreBidCallback() {
                        @Override
                        public void onResult(boolean needPreBid) {
                            if (needPreBid) {
                                // Only the pre-bid form gets station line info. Its goods-pay and
                                // push-type slots are fixed to 0, so those caller values are used
                                // only by the plain form.
                                ThreshRouter.INSTANCE.openDOrderDetailOrPreBid(context, mRideId, mNotificationId, mFrom, flag, isBackToHome,
                                        isFromListenOrder, mStartMapPoint, mEndMapPoint, autoBiddingType, driverHasSameWayRoute, mDriverInviteBroadcastPosition, mDriverInviteBroadcastStatus, isFromRecommendPage, preJoin2PackageOrderState, mDriverInviteRideScene, mDriverInviteRideScenePoints, mStartDis, mEndDis, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId,mAiTrack, -1, mCandidateLineId, mBidSuccessInfo, mDriverInviteRideRouteType, mDriverInviteRideSourceKey, "", "null".equals(mInviteFromType) || StringUtils.isEmpty(mInviteFromType) ? "" : mInviteFromType, 0, DCouponSelectCacheUtil.Companion.getInstance().getCouponId(mDriverInviteRideSourceKey), mDriverInviteRideType, needDelayInitMap, true, null, 0,0,0,  mStationLineInfo, "", 0, "", "", 0L, 0,mStationMatchPercent,cid,stringObjectMap, old_rides);
                            } else {
                                ThreshRouter.INSTANCE.openDOrderDetailOrPreBid(context, mRideId, mNotificationId, mFrom, flag, isBackToHome,
                                        isFromListenOrder, mStartMapPoint, mEndMapPoint, autoBiddingType, driverHasSameWayRoute, mDriverInviteBroadcastPosition, mDriverInviteBroadcastStatus, isFromRecommendPage, preJoin2PackageOrderState,  mDriverInviteRideScene, mDriverInviteRideScenePoints, mStartDis, mEndDis, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId,mAiTrack, -1, mCandidateLineId, mBidSuccessInfo, mDriverInviteRideRouteType, mDriverInviteRideSourceKey, "", "null".equals(mInviteFromType) || StringUtils.isEmpty(mInviteFromType) ? "" : mInviteFromType, 0,DCouponSelectCacheUtil.Companion.getInstance().getCouponId(mDriverInviteRideSourceKey), mDriverInviteRideType, needDelayInitMap, false, null, goodPayNotify ? 1 : 0, 0, 0,  "", "", 0, "", "", 0L,pushType,mStationMatchPercent,cid,stringObjectMap, old_rides);
                            }
                        }
                    });

        } else {

            // Without the status check the page always opens in its plain form, carrying goods-pay
            // notify as 1 or 0 and the push type.
            ThreshRouter.INSTANCE.openDOrderDetailOrPreBid(context, mRideId, mNotificationId, mFrom, flag, isBackToHome,
                    isFromListenOrder, mStartMapPoint, mEndMapPoint, autoBiddingType, driverHasSameWayRoute, mDriverInviteBroadcastPosition, mDriverInviteBroadcastStatus, isFromRecommendPage, preJoin2PackageOrderState, mDriverInviteRideScene, mDriverInviteRideScenePoints, mStartDis, mEndDis, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId,mAiTrack, -1, mCandidateLineId, mBidSuccessInfo, mDriverInviteRideRouteType, mDriverInviteRideSourceKey, "", "null".equals(mInviteFromType) || StringUtils.isEmpty(mInviteFromType) ? "" : mInviteFromType, 0,DCouponSelectCacheUtil.Companion.getInstance().getCouponId(mDriverInviteRideSourceKey), mDriverInviteRideType, needDelayInitMap, false, null, goodPayNotify ? 1 : 0, 0, 0,  "", "" , 0, "", "", 0L,pushType,mStationMatchPercent,cid,stringObjectMap, old_rides);
        }
    }

    /**
     * Opens a driver order from an order list. The station match percent comes from the model's
     * ride and is 0 when either is missing. It always sets back-to-home, puts the list's ride
     * position and sort order into the broadcast position and status slots, and sends the coupon
     * identity key in the source-key slot.
     */
    public static void openDriverOrderDetailFromList(
            final Activity activity,
            final String rideId,
            String from,
            String mStartDis,
            String mEndDis,
            int mMatchPercent,
            MapPointEntity mStartPoint, MapPointEntity mEndPoint,

            int mRidePosition,
            int mRequestCode,

            String mSortOrder,

            long mTempId, long mUsualRouteId, int mAutoBidMatchIndex, int mDriverMatchPassengerType, String mAiTrack, String mCandidateRideLineId, int mDriverInviteRideType, String mDriverPlanStartTime, int bid_type, int mDriverInviteRideSourceKey, DriverOrderListNormalModel model, int first_ride_bidtype, int second_ride_bidtype, String mStationLineInfo) {

        int station_match_percent = 0;
        if(model != null && model.getRide() != null){
            station_match_percent = model.getRide().getStation_match_percent();
        }
        // Arguments are positional against openDriverOrderDetailForResult's long list, so any
        // change there must be checked slot by slot here.
        openDriverOrderDetailForResult(
                activity,
                rideId,
                null,
                from,
                true,
                false,
                mStartPoint, mEndPoint, mAutoBidMatchIndex, mDriverMatchPassengerType, mRidePosition,
                mSortOrder,
                false,
                0,1,
                null,mStartDis,mEndDis, mMatchPercent,mTempId, mUsualRouteId, mAiTrack, mRequestCode, mCandidateRideLineId, null, mDriverInviteRideType, DCouponSelectCacheUtil.Companion.getInstance().getIdentityKey(activity), mDriverPlanStartTime, bid_type, mDriverInviteRideSourceKey, model, first_ride_bidtype, second_ride_bidtype, mStationLineInfo, station_match_percent,null,null);
    }

    /**
     * Simpler list entry with no map points, temp or usual route ids, or plan start time. The
     * station match percent is taken from the model the same way as in
     * openDriverOrderDetailFromList.
     */
    public static void openDriverOrderDetailFromSimpleList(
            Activity activity,
            String rideId,
            boolean isBackToHome,
            String from,
            int mDriverMatchPassengerType,
            int mRequestCode,
            String mSortOrder,
            String mStartDis,
            String mEndDis,
            int mMatchPercent,
            String mAiTrack,
            String mCandidateRideLineId, int mDriverInviteRideRouteType, int bid_type, int mDriverInviteRideSourceKey, DriverOrderListNormalModel model) {


        int station_match_percent = 0;
        if(model != null && model.getRide() != null){
            station_match_percent = model.getRide().getStation_match_percent();
        }

        openDriverOrderDetailForResult(
                activity,
                rideId,
                null,
                from,
                isBackToHome,
                false,
                null,
                null,
                0, 0, mDriverMatchPassengerType,
                mSortOrder,
                false,
                0,1,
                null,mStartDis,mEndDis, mMatchPercent, 0, 0, mAiTrack, mRequestCode, mCandidateRideLineId, null, mDriverInviteRideRouteType, DCouponSelectCacheUtil.Companion.getInstance().getIdentityKey(activity), "", bid_type, mDriverInviteRideSourceKey, model, 0, 0, "", station_match_percent,null,null);
    }

    public static void openDriverOrderDetailFromListenBroadcast(Context context, String rideId,int pushType,HashMap<String,Object> stringObjectHashMap){
        // Broadcast entry: from "138", ride type 101, pre-join state and scene 1, and the status
        // check on. The caller's push type and extra map are forwarded as given.
        openDriverOrderDetailInternal(context, rideId, null, "138", 0, false, false, null, null, 0, 0, 0, null, false, 1, 1, null, null, null, 0, 0, 0, null, "", null, 0,0,"",101,null,true,false,"",pushType,0,null,stringObjectHashMap);
    }

    public static void openDriverOrderDetailWithRoute(Context context, String mRideId, String mNotificationId, String mFrom,
                         boolean isBackToHome, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint, int mDriverInviteBroadcastPosition, String mStartDis, String mEndDis, int mDriverInviteRideMatchPercent, long mTempId, long mUsualRouteId,
                         String mCandidateLineId, int mDriverInviteRideRouteType, int mDriverInviteRideType) {

        // Route-specific opener with flag 0, listen-order off, scene 1, no bid-success info, and
        // push type and station match 0.
        openDriverOrderDetail(context, mRideId, mNotificationId, mFrom, 0, isBackToHome, false, mStartMapPoint, mEndMapPoint,
                0, 0, 0, null, false,
                mDriverInviteBroadcastPosition, 1,
                null, mStartDis, mEndDis, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId, null, mCandidateLineId, null, mDriverInviteRideRouteType,
                0, "", mDriverInviteRideType, null, "", 0, 0);
    }

    public static void openDriverOrderDetailWithFollow(Context context, String mRideId, String mNotificationId, String mFrom,
                         boolean isBackToHome, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint, int mDriverInviteBroadcastPosition, String mStartDis, String mEndDis, int mDriverInviteRideMatchPercent, long mTempId, long mUsualRouteId,
                         String mCandidateLineId, int mDriverInviteRideRouteType, int mDriverInviteRideBidType, int mDriverInviteRideType, int sameTrateType, String mStationLineInfo, int mRideFollowId,int mStationMatchPercent) {


        // Follow opener: the caller's sameTrateType becomes the flag, and the follow id and
        // station data are forwarded. The join window is left empty.
        openDriverOrderDetailWithInvite(context, mRideId, mNotificationId, mFrom, sameTrateType, isBackToHome, false, mStartMapPoint, mEndMapPoint,
                0, 0, 0, null, false,
                mDriverInviteBroadcastPosition, 1,
                null, mStartDis, mEndDis, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId, null, mCandidateLineId, null, mDriverInviteRideRouteType,
                0, "", mDriverInviteRideBidType, mDriverInviteRideType, mStationLineInfo, mRideFollowId, "", "", 0, mStationMatchPercent,null, null);
    }

    public static void openDriverOrderDetailWithJoin(Context context, String mRideId, String mNotificationId, String mFrom,
                         boolean isBackToHome, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint, int mDriverInviteBroadcastPosition, String mStartDis, String mEndDis, int mDriverInviteRideMatchPercent,
                         String mCandidateLineId, int mDriverInviteRideRouteType, String mInviteFromType, long mTempId, long mUsualRouteId,
                         int mDriverInviteRideBidType, int mDriverInviteRideType, String mStationLineInfo, String mAvailableStartTimeFrom,String mAvailableStartTimeTo,long mRideJoinId ) {

        // Join opener: forwards the start-time window and join id, and sets flag and follow id to
        // 0.
        openDriverOrderDetailWithInvite(context, mRideId, mNotificationId, mFrom, 0, isBackToHome, false, mStartMapPoint, mEndMapPoint,
                0, 0, 0, null, false,
                mDriverInviteBroadcastPosition, 1,
                null, mStartDis, mEndDis, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId, null, mCandidateLineId, null, mDriverInviteRideRouteType,
                0, mInviteFromType, mDriverInviteRideBidType, mDriverInviteRideType, mStationLineInfo, 0, mAvailableStartTimeFrom, mAvailableStartTimeTo, mRideJoinId, 0,null,null);
    }

    public static void openDriverOrderDetailWithInviteType(Context context, String mRideId, String mNotificationId, String mFrom,
                         boolean isBackToHome, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint, int mDriverInviteBroadcastPosition, String mStartDis, String mEndDis, int mDriverInviteRideMatchPercent,
                         String mCandidateLineId, int mDriverInviteRideRouteType, String mInviteFromType, long mTempId, long mUsualRouteId, int mDriverInviteRideType, String mStationLineInfo  ) {

        // Forwards the invite-from type; the page then opens through the standard status-checked
        // path.
        openDriverOrderDetail(context, mRideId, mNotificationId, mFrom, 0, isBackToHome, false, mStartMapPoint, mEndMapPoint,
                0, 0, 0, null, false,
                mDriverInviteBroadcastPosition, 1,
                null, mStartDis, mEndDis, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId, null, mCandidateLineId, null, mDriverInviteRideRouteType,
                0, mInviteFromType, mDriverInviteRideType, null, mStationLineInfo, 0, 0);
    }



    public static void openDriverOrderDetailWithPoints(Context context, String mRideId, String mNotificationId, String mFrom,
                         boolean isBackToHome, MapPointEntity mStartMapPoint, MapPointEntity mEndMapPoint, int mDriverInviteBroadcastPosition, String mStartDis, String mEndDis,
                         String mInviteFromType, int mDriverInviteRideType, String mStationLineInfo) {
        // Opens with map points and distances only. Match percent, route ids and candidate line
        // stay empty.
        openDriverOrderDetail(context, mRideId, mNotificationId, mFrom, 0, isBackToHome, false, mStartMapPoint, mEndMapPoint,
                0, 0, 0, null, false,
                mDriverInviteBroadcastPosition, 1,
                null, mStartDis, mEndDis, 0, 0, 0, null, "", null, 0,0, mInviteFromType, mDriverInviteRideType, null, mStationLineInfo,0, 0);
    }

    public static void openDriverOrderDetailSimple(Context context, String mRideId, boolean isBackToHome,
                         String mFrom, int mDriverInviteRideType) {
        // Minimal opener: only ride id, back-to-home, source and ride type are real. Everything
        // else is empty, null or 0.
        openDriverOrderDetail(context, mRideId, null, mFrom, 0, isBackToHome, false, null, null,
                0, 0, 0, null, false,
                0, 1,
                null, null, null, 0, 0,0, null, "", null, 0,0, "", mDriverInviteRideType, null, "",0, 0);
    }

    public static void openDriverOrderDetailDelayMap(Context context, String mRideId, boolean isBackToHome,
                         String mFrom, int mDriverInviteRideType, String needDelayInitMap) {
        // Like openDriverOrderDetailSimple but also forwards the delay-map value.
        openDriverOrderDetail(context, mRideId, null, mFrom, 0, isBackToHome, false, null, null,
                0, 0, 0, null, false,
                0, 1,
                null, null, null, 0, 0, 0, null, "", null, 0, 0,"", mDriverInviteRideType, needDelayInitMap, "", 0, 0);
    }

    public static void openDriverOrderDetailFromRecommend(Context context, String mRideId, boolean isBackToHome, String mFrom, long mTempId, long mUsualRouteId, int mDriverInviteRideRouteType, String mInviteFromType, int mDriverInviteRideMatchPercent, int mDriverInviteRideBidType, int mDriverInviteRideType, String mAvailableStartTimeFrom, String mAvailableStartTimeTo, long mRideJoinId,int mStationMatchPercent) {

        // Recommend-page opener: forwards route ids, match percent, bid type and join data through
        // the invite path, which checks the ride status first.
        openDriverOrderDetailWithInvite(context, mRideId, null, mFrom, 0, isBackToHome, false, null, null,
                0, 0, 0, null, false,
                0, 1,
                null, null, null, mDriverInviteRideMatchPercent, mTempId, mUsualRouteId, null, "", null, mDriverInviteRideRouteType,
                0, mInviteFromType, mDriverInviteRideBidType, mDriverInviteRideType, "", 0, mAvailableStartTimeFrom, mAvailableStartTimeTo, mRideJoinId, mStationMatchPercent,null,null);
    }

    public static void openDriverOrderDetailWithBidSuccess(Context context, String mRideId, boolean isBackToHome,
                         String mFrom, BidSuccessInfo mBidSuccessInfo, int mDriverInviteRideType) {

        // Opens straight away without the status check and carries the given bid-success info.
        openDriverOrderDetailInternal(context, mRideId, null, mFrom, 0, isBackToHome, false, null, null,
                0, 0, 0, null, false,
                0, 1,
                null, null, null, 0, 0,0, null, "", mBidSuccessInfo, 0, 0, "", mDriverInviteRideType,null,false,false,"",0,0,null,null);
    }

    public static void openDriverOrderDetailFromPush(Context context, String mRideId, boolean isBackToHome,
                         String mFrom, String mCandidateLineId, String mInviteFromType, int mDriverInviteRideType, int mPushType) {
        // Push opener: forwards candidate line, invite-from type and push type through the
        // standard status-checked path.
        openDriverOrderDetail(context, mRideId, null, mFrom, 0, isBackToHome, false, null, null,
                0, 0, 0, null, false,
                0, 1,
                null, null, null, 0, 0,0, null, mCandidateLineId, null, 0, 0, mInviteFromType, mDriverInviteRideType, null, "",mPushType, 0);
    }

    public static void openDriverOrderDetailForUser(Context context, String mRideId, boolean isBackToHome,
                         String mFrom, String mCandidateLineId, String mInviteFromType, int mDriverInviteRideType, int mPushType, String cid) {
        // Same as the push opener but calls the core method directly so it can pass a cid.
        openDriverOrderDetailInternal(context, mRideId, null, mFrom, 0, isBackToHome, false, null, null,
                0, 0, 0, null, false,
                0, 1,
                null, null, null, 0, 0,0, null, mCandidateLineId, null, 0, 0, mInviteFromType, mDriverInviteRideType, null,true,false, "",mPushType,0,cid,null);
    }

    public static void openDriverOrderDetailWithGoodsPay(Context context, String mRideId, boolean isBackToHome,
                         String mFrom, boolean goodsPayNotify, int mDriverInviteRideType) {
        // Goods-pay opener: runs the status check, and the notify flag is forwarded only when the
        // ride ends up in the plain form.
        openDriverOrderDetailInternal(context, mRideId, null, mFrom, 0, isBackToHome, false, null, null,
                0, 0, 0, null, false,
                0, 1,
                null, null, null, 0, 0,0, null, "", null, 0, 0, "", mDriverInviteRideType,null,true,goodsPayNotify,"",0,0,null,null);
    }

    public static void openDriverOrderDetailFromOrderList(Context context, String mRideId, boolean isBackToHome,
                         String mFrom, int mDriverInviteRideType,final int ret_from,final MapPointEntity mStartMapPoint, final MapPointEntity mEndMapPoint) {
        // Order-list opener: the caller's ret_from fills the flag slot and the map points are
        // forwarded.
        openDriverOrderDetail(context, mRideId, null, mFrom, ret_from, isBackToHome, false, mStartMapPoint, mEndMapPoint,
                0, 0, 0, null, false,
                0, 1,
                null, null, null, 0, 0,0, null, "", null, 0,0, "", mDriverInviteRideType, null, "",0, 0);
    }

    /**
     * Opens a recommended package for a driver. From the parsed pack it takes id, bid type and
     * station line info of the first two rides when there are at least two, and of the third when
     * there are three or more. Example: rides 11, 12, 13 give first 11, second 12, third 13. A
     * single ride leaves all ids and bid types null and the line infos "".
     */
    public static void openRecommendPackageDetail(@NonNull Context context, @NonNull RecommendRideEntity recommendRideEntity, @NonNull String fromType) {

        Long firstRideId = null;
        Long secondRideId = null;
        Long thirdRideId = null;
        String firstStationLineInfo = "";
        String secondStationLineInfo = "";
        String thirdStationLineInfo = "";
        Integer firstBidType = null;
        Integer secondBidType = null;
        Integer thirdBidType = null;

        // parseToPackEntity is called again for each check and for the argument below, so any cost
        // of parsing is paid several times.
        if (recommendRideEntity != null && recommendRideEntity.parseToPackEntity() != null
                && !ListUtils.isEmpty(recommendRideEntity.parseToPackEntity().getRides())
                && recommendRideEntity.parseToPackEntity().getRides().size() >= 2) {
            PackEntity packEntity = recommendRideEntity.parseToPackEntity();
            firstRideId = packEntity.getRides().get(0).getId();
            secondRideId = packEntity.getRides().get(1).getId();
            firstBidType = packEntity.getRides().get(0).getBid_type();
            secondBidType = packEntity.getRides().get(1).getBid_type();
            firstStationLineInfo = packEntity.getRides().get(0).getStationLineInfo();
            secondStationLineInfo = packEntity.getRides().get(1).getStationLineInfo();

            if (recommendRideEntity.parseToPackEntity().getRides().size() >= 3) {
                thirdRideId = packEntity.getRides().get(2).getId();
                thirdBidType = packEntity.getRides().get(2).getBid_type();
                thirdStationLineInfo = packEntity.getRides().get(2).getStationLineInfo();
            }
        }

        // The second ride's bid type fills the bid_type slot and the first ride's the
        // last_ride_bid_type slot, the same order openPackageDetailForResult names. Page type is 1
        // and request code 0.
        ThreshRouter.INSTANCE.openDOrderPackageDetail(context,
                null,
                null,
                fromType,
                recommendRideEntity.getStart_map_point(),
                recommendRideEntity.getEnd_map_point(),
                recommendRideEntity.parseToPackEntity(),
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                recommendRideEntity.getRecommend_ride() != null ? recommendRideEntity.getRecommend_ride().getEco_route_type() : 0,
                null,
                firstRideId,
                secondRideId,
                null,
                secondBidType,
                firstBidType,
                1,
                0, false, thirdRideId, thirdBidType, firstStationLineInfo, secondStationLineInfo, thirdStationLineInfo, "", "", "", 0L, 0);
    }

    /**
     * Forwards explicit ids, bid types and line infos with no PackEntity. Unlike the other package
     * openers, it passes a request code, mix order, ride id and join data chosen by the caller.
     */
    public static void openPackageDetailForResult(Activity activity, int pageType, long ride_one_id, long ride_two_id, long tempRouteId, long usualRouteId, String fromType, int ecoType, MapPointEntity startPoint, MapPointEntity endPoint, String couponId, int requestCode, int mix_order, int bid_type, int last_ride_bid_type, long ride_three_id, int three_ride_bid_type, String ride_one_station_line_info, String ride_two_station_line_info, String ride_three_station_line_info, String ride_id, String availableStartTimeFrom, String availableStartTimeTo, long rideJoinId, int gather_type) {
        ThreshRouter.INSTANCE.openDOrderPackageDetail(activity,
                tempRouteId,
                usualRouteId,
                fromType,
                startPoint,
                endPoint,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                null,
                ecoType,
                couponId,
                ride_one_id,
                ride_two_id,
                mix_order,
                bid_type,
                last_ride_bid_type, pageType, requestCode, false, ride_three_id, three_ride_bid_type, ride_one_station_line_info, ride_two_station_line_info, ride_three_station_line_info, ride_id, availableStartTimeFrom, availableStartTimeTo, rideJoinId, gather_type);
    }

    /**
     * Package opener for pushes. It pulls ride data and gather type from the pack the same way as
     * the other package openers. Push type 4009 uses scene "103" and drops the start and end
     * points; any other push type uses scene "52" and keeps them.
     */
    public static void openPackageDetailFromPush(@NonNull Context context, long temporaryRouteId, long usualRouteRouteId, @Nullable MapPointEntity startPoint, @Nullable MapPointEntity endPoint, @Nullable PackEntity packEntity, int ecoType, int pushType) {

        Long firstRideId = null;
        Long secondRideId = null;
        Long thirdRideId = null;
        String firstStationLineInfo = "";
        String secondStationLineInfo = "";
        String thirdStationLineInfo = "";
        Integer firstBidType = null;
        Integer secondBidType = null;
        Integer thirdBidType = null;
        int pack_gather_type = 0;


        // The same ride-extraction block appears in every package opener here, so a change to the
        // rule has to be made in each copy.
        if(packEntity != null && !ListUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2){
            firstRideId = packEntity.getRides().get(0).getId();
            secondRideId = packEntity.getRides().get(1).getId();
            firstBidType = packEntity.getRides().get(0).getBid_type();
            secondBidType = packEntity.getRides().get(1).getBid_type();
            firstStationLineInfo = packEntity.getRides().get(0).getStationLineInfo();
            secondStationLineInfo = packEntity.getRides().get(1).getStationLineInfo();

            if(packEntity.getRides().size() >= 3){
                thirdRideId = packEntity.getRides().get(2).getId();
                thirdBidType = packEntity.getRides().get(2).getBid_type();
                thirdStationLineInfo = packEntity.getRides().get(2).getStationLineInfo();
            }

            // Gather type is read only when the pack has at least two rides; otherwise 0 is sent.
            pack_gather_type = packEntity.getPack_gather_type();
        }

        String scene = "52";
        if(pushType == 4009){
            scene = "103";
        }


        if(pushType == 4009){

            // Here the start and end points are sent as null even if the caller supplied them.
            ThreshRouter.INSTANCE.openDOrderPackageDetail(context,
                    temporaryRouteId,
                    usualRouteRouteId,
                    scene,
                    null,
                    null,
                    packEntity,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ecoType,
                    null,
                    firstRideId,
                    secondRideId,
                    null,
                    secondBidType,
                    firstBidType,
                    null,
                    0, false, thirdRideId, thirdBidType, firstStationLineInfo, secondStationLineInfo, thirdStationLineInfo, "", "", "", 0L, pack_gather_type);
        } else {
            ThreshRouter.INSTANCE.openDOrderPackageDetail(context,
                    temporaryRouteId,
                    usualRouteRouteId,
                    scene,
                    startPoint,
                    endPoint,
                    packEntity,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    null,
                    ecoType,
                    null,
                    firstRideId,
                    secondRideId,
                    null,
                    secondBidType,
                    firstBidType,
                    null,
                    0, false, thirdRideId, thirdBidType, firstStationLineInfo, secondStationLineInfo, thirdStationLineInfo, "", "", "", 0L, pack_gather_type);
        }


}

    public static void openRouteSearch(Context context, PointInfo endPoint, MapPointEntity driverStart, String orderId, int sceneType, int fromSource, String planStartTime, boolean canUseFeatureSearch) {
        // Starts independent route search with the given end point, driver start and scene.
        IndependentRouteSearchActivity.startRouteSearch(context, endPoint, driverStart, orderId, sceneType, fromSource, planStartTime, canUseFeatureSearch);
    }

    public static void openRouteSearchWithWayPoints(Context context, PointInfo endPoint, MapPointEntity driverStart, String orderId, int sceneType, int fromSource, ArrayList<LatLng> wayPoints) {
        // Route search variant that also passes a list of way points.
        IndependentRouteSearchActivity.startRouteSearchWithWayPoints(context, endPoint, driverStart, orderId, sceneType, fromSource, wayPoints);
    }

    public static void openRouteSearchForPreBid(Activity context, PointInfo endPoint, MapPointEntity driverStart, String orderId, int sceneType, long routeId, int matchPercent, int fromSource, PreBidActionParams preBidActionParams, String planStartTime, boolean canUseFeatureSearch) {
        // Result-returning route search for the pre-bid flow; it needs an Activity to receive the
        // result.
        IndependentRouteSearchActivity.startRouteSearchForResult(context, endPoint, driverStart, orderId, sceneType, routeId, matchPercent, fromSource, preBidActionParams, planStartTime, canUseFeatureSearch);
    }

    /**
     * Opens a package found for a temporary route. It passes the temporary route id, full route
     * context and call source, with no usual route id and no page type. Ride ids, bid types, line
     * infos and gather type come from the pack as in the other package openers.
     */
    public static void openTemporaryRoutePackageDetail(@NonNull FragmentActivity baseActivity, long temporaryRouteId, int routeType, int destCity, String business, String sourceCid, String aiTracker, String callPageSource, String fromType, MapPointEntity startPoint, MapPointEntity endPoint, int totalPackageOrderCount, PackEntity packEntity, int ecoType) {

        Long firstRideId = null;
        Long secondRideId = null;
        Long thirdRideId = null;
        String firstStationLineInfo = "";
        String secondStationLineInfo = "";
        String thirdStationLineInfo = "";
        Integer firstBidType = null;
        Integer secondBidType = null;
        Integer thirdBidType = null;
        int pack_gather_type = 0;


        if(packEntity != null && !ListUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2){
            firstRideId = packEntity.getRides().get(0).getId();
            secondRideId = packEntity.getRides().get(1).getId();
            firstBidType = packEntity.getRides().get(0).getBid_type();
            secondBidType = packEntity.getRides().get(1).getBid_type();
            firstStationLineInfo = packEntity.getRides().get(0).getStationLineInfo();
            secondStationLineInfo = packEntity.getRides().get(1).getStationLineInfo();

            if(packEntity.getRides().size() >= 3){
                thirdRideId = packEntity.getRides().get(2).getId();
                thirdBidType = packEntity.getRides().get(2).getBid_type();
                thirdStationLineInfo = packEntity.getRides().get(2).getStationLineInfo();
            }

            pack_gather_type = packEntity.getPack_gather_type();
        }

        // The total package count, route type, destination city and business are forwarded so the
        // page can show the route's context.
        ThreshRouter.INSTANCE.openDOrderPackageDetail(baseActivity,
                temporaryRouteId,
                null,
                fromType,
                startPoint,
                endPoint,
                packEntity,
                totalPackageOrderCount,
                routeType,
                destCity,
                business,
                sourceCid,
                aiTracker,
                callPageSource,
                ecoType,
                null,
                firstRideId,
                secondRideId,
                null,
                secondBidType,
                firstBidType,
                null,
                0, false,
                thirdRideId, thirdBidType, firstStationLineInfo, secondStationLineInfo, thirdStationLineInfo, "", "", "", 0L , pack_gather_type);
    }


    /**
     * Usual-route version: sends the usual route id, leaves the temporary id, destination city and
     * business null, and extracts the pack's rides the same way.
     */
    public static void openUsualRoutePackageDetail(@NonNull FragmentActivity baseActivity, long usualRouteId, int routeType, String sourceCid, String aiTracker, String callPageSource, String fromType, MapPointEntity startPoint, MapPointEntity endPoint, int totalPackageOrderCount, PackEntity packEntity, int ecoType) {

        Long firstRideId = null;
        Long secondRideId = null;
        Long thirdRideId = null;
        String firstStationLineInfo = "";
        String secondStationLineInfo = "";
        String thirdStationLineInfo = "";
        Integer firstBidType = null;
        Integer secondBidType = null;
        Integer thirdBidType = null;
        int pack_gather_type = 0;


        if(packEntity != null && !ListUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2){
            firstRideId = packEntity.getRides().get(0).getId();
            secondRideId = packEntity.getRides().get(1).getId();
            firstBidType = packEntity.getRides().get(0).getBid_type();
            secondBidType = packEntity.getRides().get(1).getBid_type();
            firstStationLineInfo = packEntity.getRides().get(0).getStationLineInfo();
            secondStationLineInfo = packEntity.getRides().get(1).getStationLineInfo();

            if(packEntity.getRides().size() >= 3){
                thirdRideId = packEntity.getRides().get(2).getId();
                thirdBidType = packEntity.getRides().get(2).getBid_type();
                thirdStationLineInfo = packEntity.getRides().get(2).getStationLineInfo();
            }

            pack_gather_type = packEntity.getPack_gather_type();
        }

        ThreshRouter.INSTANCE.openDOrderPackageDetail(baseActivity,
                null,
                usualRouteId,
                fromType,
                startPoint,
                endPoint,
                packEntity,
                totalPackageOrderCount,
                routeType,
                null,
                null,
                sourceCid,
                aiTracker,
                callPageSource,
                ecoType,
                null,
                firstRideId,
                secondRideId,
                null,
                secondBidType,
                firstBidType,
                null,
                0, false,
                thirdRideId, thirdBidType, firstStationLineInfo, secondStationLineInfo, thirdStationLineInfo, "", "", "", 0L , pack_gather_type);
    }

    /**
     * General package opener that passes both route ids, the full route context and the list-page
     * flag, with page type fixed to 3.
     */
    public static void openPackageDetail(@NonNull FragmentActivity baseActivity, long temporaryRouteId, long usualRouteId, String fromType, MapPointEntity startPoint, MapPointEntity endPoint, PackEntity packEntity, int totalPackageOrderCount, int routeType, int destCity, String business, String sourceCid, String aiTracker, String callPageSource, int ecoType, boolean isFromPackageOrderListPage) {

        Long firstRideId = null;
        Long secondRideId = null;
        Long thirdRideId = null;
        String firstStationLineInfo = "";
        String secondStationLineInfo = "";
        String thirdStationLineInfo = "";
        Integer firstBidType = null;
        Integer secondBidType = null;
        Integer thirdBidType = null;
        int pack_gather_type = 0;


        if(packEntity != null && !ListUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2){
            firstRideId = packEntity.getRides().get(0).getId();
            secondRideId = packEntity.getRides().get(1).getId();
            firstBidType = packEntity.getRides().get(0).getBid_type();
            secondBidType = packEntity.getRides().get(1).getBid_type();
            firstStationLineInfo = packEntity.getRides().get(0).getStationLineInfo();
            secondStationLineInfo = packEntity.getRides().get(1).getStationLineInfo();

            if(packEntity.getRides().size() >= 3){
                thirdRideId = packEntity.getRides().get(2).getId();
                thirdBidType = packEntity.getRides().get(2).getBid_type();
                thirdStationLineInfo = packEntity.getRides().get(2).getStationLineInfo();
            }

            pack_gather_type = packEntity.getPack_gather_type();
        }

        ThreshRouter.INSTANCE.openDOrderPackageDetail(baseActivity,
                temporaryRouteId,
                usualRouteId,
                fromType,
                startPoint,
                endPoint,
                packEntity,
                totalPackageOrderCount,
                routeType,
                destCity,
                business,
                sourceCid,
                aiTracker,
                callPageSource,
                ecoType,
                null,
                firstRideId,
                secondRideId,
                null,
                secondBidType,
                firstBidType,
                3,
                0, isFromPackageOrderListPage,
                thirdRideId, thirdBidType, firstStationLineInfo, secondStationLineInfo, thirdStationLineInfo, "", "", "", 0L , pack_gather_type);
    }


    /**
     * Opener from a package list: no route ids, points or call source, with only the pack, counts
     * and route context forwarded.
     */
    public static void openPackageDetailFromList(@NonNull FragmentActivity baseActivity, String fromType, PackEntity packEntity, int totalPackageOrderCount, int routeType, int destCity, String business, String sourceCid, String aiTracker, int ecoType, boolean isFromPackageOrderListPage) {

        Long firstRideId = null;
        Long secondRideId = null;
        Long thirdRideId = null;
        String firstStationLineInfo = "";
        String secondStationLineInfo = "";
        String thirdStationLineInfo = "";
        Integer firstBidType = null;
        Integer secondBidType = null;
        Integer thirdBidType = null;
        int pack_gather_type = 0;


        if(packEntity != null && !ListUtils.isEmpty(packEntity.getRides()) && packEntity.getRides().size() >= 2){
            firstRideId = packEntity.getRides().get(0).getId();
            secondRideId = packEntity.getRides().get(1).getId();
            firstBidType = packEntity.getRides().get(0).getBid_type();
            secondBidType = packEntity.getRides().get(1).getBid_type();
            firstStationLineInfo = packEntity.getRides().get(0).getStationLineInfo();
            secondStationLineInfo = packEntity.getRides().get(1).getStationLineInfo();

            if(packEntity.getRides().size() >= 3){
                thirdRideId = packEntity.getRides().get(2).getId();
                thirdBidType = packEntity.getRides().get(2).getBid_type();
                thirdStationLineInfo = packEntity.getRides().get(2).getStationLineInfo();
            }

            pack_gather_type = packEntity.getPack_gather_type();
        }

        ThreshRouter.INSTANCE.openDOrderPackageDetail(baseActivity,
                null,
                null,
                fromType,
                null,
                null,
                packEntity,
                totalPackageOrderCount,
                routeType,
                destCity,
                business,
                sourceCid,
                aiTracker,
                null,
                ecoType,
                null,
                firstRideId,
                secondRideId,
                null,
                secondBidType,
                firstBidType,
                null,
                0, isFromPackageOrderListPage,
                thirdRideId, thirdBidType, firstStationLineInfo, secondStationLineInfo, thirdStationLineInfo, "", "", "", 0L , pack_gather_type);
    }
}
