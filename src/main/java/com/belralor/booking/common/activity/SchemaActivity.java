/*
 * Receives the app's own deep links and web links as an Android activity, opens the matching
 * screen, and then closes itself. The static launch helpers set the shared innerLaunch flag before
 * starting this activity, and onCreate and onNewIntent both run handleIntent. handleIntent records
 * how the app was opened, may divert to the start page while the user agreement is still pending,
 * and then branches on the URI scheme. Links with the app's own scheme go to routeDeepLink, which
 * switches on the host, reads query parameters and, in many cases, checks login state before
 * opening a page. http and https links open in a web view only when isTrustedHost accepts them,
 * and that check is skipped once for internally started links.
 */
package com.belralor.booking.common.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.FragmentActivity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.common.user.IdentityInfo;
import com.tortelix.order.service.data.api.response.carpool.driver.CarInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.DriverInfoData;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import app.analytics.events.IntentFlagHelper;
import com.belralor.booking.app.thresh.ThreshRouter;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.controller.UsedCarDetailHelper;
import com.belralor.booking.common.util.ActivityJumpUtil;
import com.belralor.booking.common.util.Base64Util;
import com.belralor.booking.common.util.HomeTabUtil;
import com.belralor.booking.common.util.LoadingDialogUtil;
import com.belralor.booking.common.util.OneKeyLoginUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapSelectPointActivity;
import com.belralor.booking.driver.activity.DInnerCityOrderListActivity;
import com.belralor.booking.driver.activity.DriverUsualRouteAddActivity;
import com.belralor.booking.driver.activity.DriverVehicleVINActivity;
import com.belralor.booking.driver.activity.DriverVerifyActivity;
import com.belralor.booking.driver.activity.InnerCitySelectActivity;
import com.belralor.booking.driver.activity.ThreshDRadarActivity;
import com.belralor.booking.driver.controller.RideDetailRequest;
import com.belralor.booking.entity.CheckOrderStatusInfo;
import com.belralor.booking.entity.LoanInstitutionEntity;
import com.belralor.booking.entity.PosterBuildResultResp;
import com.belralor.booking.entity.dynamic_config.ConfigDynamic;
import com.belralor.booking.entity.jsonentity.GetRideOrderDetail;
import com.belralor.booking.evaluate.activity.ThreshMyEvaluationActivity;
import com.belralor.booking.friend.activity.CallPhoneActivity;
import com.belralor.booking.friend.activity.GroupChatActivity;
import com.belralor.booking.helpage.view.activity.FamilyNumberActivity;
import com.belralor.booking.helpage.view.activity.HelpAgeHomeActivity;
import com.belralor.booking.home.activity.HomeDriverCarServiceActivity;
import com.belralor.booking.home.activity.RecordSettingActivity;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.home.activity.StartLoginRoleActivity;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.login.activity.SelectLoginTypeActivity;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.AccountActivity;
import com.belralor.booking.me.activity.CarManagerActivity;
import com.belralor.booking.me.activity.DriverOrderInfoActivity;
import com.belralor.booking.me.activity.FreePayActivity;
import com.belralor.booking.me.activity.ModifyPhoneNoActivity;
import com.belralor.booking.me.activity.NPSSurveyActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.me.activity.NameVerifyResultActivity;
import com.belralor.booking.me.activity.PaymentPsdActivity;
import com.belralor.booking.me.activity.SecurityCenterActivity;
import com.belralor.booking.me.activity.ThreshHalfDialogActivity;
import com.belralor.booking.me.activity.ThreshMyHomePageActivity;
import com.belralor.booking.me.activity.ThreshUserMedalActivity;
import com.belralor.booking.me.activity.UserinfoCreditScoreActivity;
import com.belralor.booking.me.controller.HollySoftPhoneManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.me.entity.FreepayAddEvent;
import com.belralor.booking.msg.activity.ThreshMessageBoxActivity;
import com.belralor.booking.newdriverhome.v2.DriverCarpoolHomeV2Fragment;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.PushNotificationManager;
import com.belralor.booking.notification.event.UxinCarModelResultEvent;
import com.belralor.booking.passenger.activity.DailyWelfareActivity;
import com.belralor.booking.passenger.activity.PassengerPayHighwayActivity;
import com.belralor.booking.passenger.activity.ThreshPUsualRouteDetailActivity;
import com.belralor.booking.passenger.dialog.PassengerOrderDialog;
import com.belralor.booking.passenger.event.ZhiMaClickBackEvent;
import com.belralor.booking.setting.activity.AccountAndSecurityActivity;
import com.belralor.booking.setting.activity.BlackListActivity;
import com.belralor.booking.setting.activity.EmergencyContactPersonalActivity;
import com.belralor.booking.setting.activity.TravelPreferenceActivity;
import com.belralor.booking.setting.activity.UserAddressSetActivity;
import com.belralor.booking.setting.develop.NewDeveloperActivity;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.WeChatShareUtil;
import com.belralor.booking.tab.model.TabNameEnum;
import com.belralor.booking.taxi.activity.OrderAlterPhoneActivity;
import com.belralor.booking.thresh.load.BusinessType;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.trip.ThreshDTripRecordActivity;
import com.belralor.booking.trip.ThreshPTripRecordActivity;
import com.belralor.booking.util.AdTrackUtil;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.RideNavigationHelper;
import com.belralor.booking.util.RideSafetyStatusHelper;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.TaxiOrderLauncher;
import com.belralor.booking.util.UnionOrderNavigator;
import com.belralor.booking.util.UserAgreementManager;
import com.belralor.booking.util.VerifyUtil;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import report.AdEventReporter;

import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Pattern;

import org.json.JSONObject;

import app.log2.Logger2;
import app.report.AppLogger;
import app.route.RouterManager;
import app.tracking.PushTracker;
import app.ui.CashCouponRouter;
import app.ui.JumpConfirmDialog;
import app.ui.SafetyEducationNavigator;
import app.voicecall.P2pCallManager;
import homepage.HomePageState;
import im.bridge2.IMServiceUtil;
import storage2.UserPrefs;

public class SchemaActivity
        extends BaseActivity {

    public static final String SCHEME_BELRALOR = "belralor";

    /**
     * The "u" query parameter of this host carries a full web address. routeDeepLink opens that
     * address in a web view only when isTrustedHost returns true for its host.
     */
    public static final String HOST_URL = "url";

    /**
     * This is the FROM_WX_TAG value for a launch from WeChat. The order case compares the extra
     * against the same literal "1" and, for such launches, sends logged-out users to login with a
     * jump marker instead of opening the order.
     */
    public static final String FROM_WX_VALUE = "1";

    /**
     * Opens the emergency contact page without any login check. The route reuses the shared intent
     * that routeDeepLink builds.
     */
    public static final String HOST_EMERGENCY_CONTACT = "emergencyContact";

    /**
     * 钱包明细页面
     * role=2 为车主，否则为乘客
     */
    public static final String HOST_WALLET_INFO = "walletInfo";

    /**
     * With role=2 the safety centre starts with (false, false, "3"); any other role, including a
     * missing one, uses (true, false, "1").
     */
    public static final String HOST_SAFETY_CENTER = "safetyCenter";

    /**
     * Opens the driver car service page with the flag false and type 0, with no login or role
     * check.
     */
    public static final String HOST_HOME_DRIVER_CAR_SERVICE = "HomeDriverCarService";
    /**
     * Runs the same follow-official-account flow as wxBind, but sends logged-out users to the
     * default login redirect rather than the not-logged-in redirect.
     */
    public static final String HOST_WX_PUSH_ENABLE = "wxpushenable";

    /**
     * Builds a DriverInfoData with first_verify and the current driver info, serializes it to
     * JSON, and opens the driver licence approval page at tab index 1.
     */
    public static final String HOST_DRIVER_VERIFY_THRESH = "driverVerifyThresh";

    public static final String HOST_MY_REVIEW = "MyReviewPage";

    // 首页车主tab 常用路线页面
    public static final String HOST_DRIVER_USUAL_ROUTE = "driverUsualRoute";

    /**
     * Shares one case with freepay: it posts a FreepayAddEvent and then launches FreePayActivity
     * with no extra data.
     */
    public static final String HOST_PAY_SETTING = "paySetting";

    public static final String HOST_ACCOUNT_SECURITY = "accountSecurity";

    public static final String HOST_TRAVEL = "travel";

    /**
     * Asks the server for a loan institution route and opens the returned address either as a
     * finance page or as a web page, depending on its jump type.
     */
    public static final String HOST_KINGKONG_DISTRIBUTE = "kingkongDistribute";

    public static final String HOST_DRIVER_LICENSE = "driverLicense";

    /**
     * Shares the free-pay case with paySetting, so both hosts post the same event and open the
     * same page.
     */
    public static final String HOST_FREE_PAY = "freepay";

    public static final String HOST_VEHICLE_LICENSE = "vehicleLicense";

    /**
     * Opens the usual-route editor only when the user is logged in and routeId is non-empty.
     * Logged-out users are sent to login with the "jump_to_edit_route" marker.
     */
    public static final String HOST_EDIT_DRIVER_USUAL_ROUTE = "editDriverUsualRoute";

    /**
     * Opens the developer settings page directly, with no login or build-type check in this class.
     */
    public static final String HOST_DEV_TOOL_PAGE = "devtoolpage";

    /**
     * Requires a non-empty rideId. goBackHome, showPayView and the numeric flag become the three
     * further arguments of the unified order detail call.
     */
    public static final String HOST_UNI_ORDER_ROUTER = "UniOrderRouterPage";

    /**
     * Intent extra key read by the order case. launchFromUrlWithWxTag is the helper here that
     * writes it.
     */
    public static final String EXTRA_FROM_WX_TAG = "FROM_WX_TAG";
    /**
     * Opens the passenger usual-route detail from the raw routeEntity query value, which is passed
     * along unparsed.
     */
    public static final String HOST_P_USUAL_ROUTE_DETAIL = "PUsualRouteDetail";

    /**
     * Opens the passenger order for the "id" parameter with the flag true and finishes this
     * activity inside the case as well.
     */
    public static final String HOST_GO_REPLIED = "goReplied";

    /**
     * Opens a friend chat when targetCid is present and the message box otherwise. Logged-out
     * users get nothing at all.
     */
    public static final String HOST_IM_CHAT_PAGE = "imChatPage";

    /**
     * Opens the highway payment page only when rideId is non-empty.
     */
    public static final String HOST_PASSENGER_PAY_HIGHWAY = "PassengerPayHighway";
    public static final String HOST_USER_AVATAR_EDIT = "UserAvatarEditPage";
    public static final String HOST_LIGHT_UP_INTEREST_TAGS = "LightUpTheInterestTagsPage";
    /**
     * The four push-vendor hosts (pushOPPO, pushhwnew, pushVIVO, pushHONOR) share one case. It
     * selects the message tab and reads the push payload from the intent extras through
     * handlePushIntent.
     */
    public static final String HOST_PUSH_OPPO = "pushOPPO";
    public static final String HOST_PUSH_HUAWEI = "pushhwnew";
    /**
     * Starts the call page only while P2pCallManager reports an active session; otherwise the link
     * only selects the profile tab.
     */
    public static final String HOST_CALL_ACTION = "CallAction";

    public static final String HOST_MY_PERSONAL_CENTER = "MyPersonalCenterPage";
    /**
     * The page parameter plus moduleName, or a fixed prefix for two special pages, forms the URI
     * handed to ThreshPageRouter. All query parameters are forwarded as page arguments.
     */
    public static final String HOST_OPEN_THRESH_PAGE = "openThreshPage";
    public static final String HOST_IDENTITY = "identity";
    /**
     * Opens the travel preference page with the shared intent, without a tab switch or login
     * check.
     */
    public static final String HOST_TRAVEL_SETTING = "travelSetting";
    public static final String HOST_PASSENGER_CASH_COUPON = "passengerCashCoupon";
    /**
     * Needs user_cid, ride_id and path. It fetches poster data from the server and shares a
     * mini-program card built from the response.
     */
    public static final String HOST_SHARE_TO_WECHAT = "shareToWechat";

    /**
     * Shared across all instances. The launch helpers set it to true before starting this
     * activity; isTrustedHost, and handleIntent after routing an app-scheme link, reset it to
     * false. While it is true, handleIntent skips recording an external open and isTrustedHost
     * accepts any host.
     */
    public static boolean innerLaunch = false;

    /**
     * Created on the first confirmed mini-program launch and then reused by every later launch,
     * since it is only created while null.
     */
    public static IWXAPI wxApi;
    public static final String HOST_WELFARE_CENTER = "welfareCenter";
    public static final String HOST_GROUP_CHAT = "groupChat";

    public static final String HOST_DRIVER_ORDER_DETAIL = "DriverOrderDetail";

    /**
     * Opens the help-age home page for logged-in users and otherwise redirects to login.
     */
    public static final String HOST_HELP_AGE = "helpAge";
    public static final String HOST_CREDIT_POINT = "creditPoint";

    public static final String HOST_PUSH_VIVO = "pushVIVO";

    public static final String HOST_DRIVER_LICENSE_BACK_SIDE_UPLOAD = "driverLicenseBackSideUpload";

    public static final String HOST_NPS_SURVEY = "NPSSurvey";

    public static final String HOST_ADDRESS_SETTING = "addressSetting";

    public static final String HOST_CALL_PHONE_WITH_HOLLY = "callPhoneWithHolly";

    public static final String HOST_NAME_VERIFY_PHOTO_UPLOAD = "nameVerifyPhotoUpload";

    public static final String HOST_ADDRESS_SELECT = "addressSelect";

    public static final String HOST_BANK_CARD = "bankcard";

    public static final String HOST_CAR_PHOTO_UPLOAD = "carPhotoUpload";

    public static final String HOST_CAR_INFO = "carinfo";

    /**
     * Reads minipg_appId and minipg_path plus two Base64-encoded dialog strings, then calls
     * launchMiniProgram. Nothing happens when either id or path is empty.
     */
    public static final String HOST_JUMP_TO_MINI = "jumpToMini";

    public static final String HOST_SET_PASSWORD = "setPassword";
    public static final String HOST_MANAGER_PSG_USUAL_ROUTE = "managerPsgUsualRoute";

    public static final String HOST_WX_BIND = "wxBind";

    /**
     * Opens the user medal page for logged-in users and otherwise redirects to login.
     */
    public static final String HOST_MEDAL = "medal";
    public static final String HOST_FAMILY_ACCOUNT = "familyAccount";
    public static final String HOST_VIN_PAGE = "vinpage";

    public static final String HOST_PUSH_HONOR = "pushHONOR";
    public static final String HOST_BLACKLIST = "blacklist";
    public static final String HOST_BIND_PAYMENT_BANK_CARD = "bindPaymentBankCard";
    public static final String HOST_CHOOSE_INTEREST_TAGS = "ChooseTheInterestTagsPage";

    public static final String HOST_RECORD_SETTING = "recordSetting";
    public static final String HOST_TAXI_ORDER = "taxiorder";
    public static final String HOST_DRIVER_IDENTIFICATION = "driverIdentification";

    public static final String HOST_SYSTEM_SETTING = "systemSetting";
    public static final String HOST_ZHIMA_BACK = "zhimaback";
    public static final String HOST_HOME_PAGE_MINE_TAB = "HomePageMineTab";

    /**
     * Hands the current foreground activity to UsedCarDetailHelper, but only when it is a
     * FragmentActivity; otherwise nothing opens.
     */
    public static final String HOST_USED_CAR_C1_ROUTE = "usedCarC1Route";

    public static final String HOST_OPEN_HALF_THRESH_PAGE = "openHalfThreshPage";

    public static final String HOST_USER_AI_AVATAR = "UserAiAvatarPage";

    /**
     * Has no case in routeDeepLink, so a link with this host falls to default and only finishes
     * the activity.
     */
    public static final String HOST_FREE_FORM_FLASH_PAY = "FreeFormFlashPay";

    public static final String HOST_DRIVER_ORDER_HISTORY = "driverOrderHistory";
    public static final String HOST_PASSENGER_ORDER_HISTORY = "passengerOrderHistory";
    public static final String HOST_PLACE_ORDER = "placeOrder";
    public static final String HOST_DRIVER_ODT_COUPON_LIST = "driverOdtCouponList";
    public static final String HOST_MODIFY_PHONE = "modifyPhone";

    /**
     * Opens the car photo OCR page with an empty rideId argument.
     */
    public static final String HOST_DRIVER_CAR_PHOTO_OCR = "DriverCarPhotoOcrPage";

    /**
     * Log tag used when the url host logs the web address it is about to open.
     */
    public static final String TAG = "SchemaActivity";

    // 带此 page_tag 的跳转不经过用户协议检查
    public static final int PAGE_TAG_PUSH_WEB = 101;

    public static final String HOST_UPDATE_PHONE = "updatePhone";

    /**
     * Key for the page tag extra. launchWithPageTag and handleIntent use the same literal
     * "page_tag" directly.
     */
    public static final String EXTRA_PAGE_TAG = "page_tag";

    public static final String HOST_DRIVER_INFO = "driverInfo";

    public static final String HOST_DRIVER_ROUTE = "driverRoute";

    public static final String HOST_UXIN = "uxin";

    public static final String HOST_DRIVER_CASH_COUPON = "driverCashCoupon";

    /**
     * These instance fields are final and initialized with string constants, so Java treats them
     * as constant variables; that is why routeDeepLink can use them as switch case labels.
     */
    public final String schemeHttp = "http";

    public final String schemeHttps = "https";

    public final String hostHome = "home";

    public final String hostCoupon = "coupon";

    public final String hostLicense = "license";

    public final String hostOrder = "order";

    public final String hostLogin = "login";

    public final String hostOrderList = "orderlist";

    public final String hostSearch = "search";

    public final String hostUserInfoEdit = "userinfoedit";

    /**
     * Set in handleIntent from the page_tag extra, defaulting to 0, before routeDeepLink reads it.
     * Only PAGE_TAG_PUSH_WEB changes behaviour: it skips the agreement gate in routeDeepLink.
     */
    public int pageTag;


    /**
     * Returns the shared WeChat API instance, which is null until launchMiniProgram has created
     * it.
     */
    public static IWXAPI getWxApi() {
        return wxApi;
    }

    /**
     * Stores the instance in the static field and returns it, so launchMiniProgram can create and
     * then register it through the same accessor.
     */
    public static IWXAPI setWxApi(IWXAPI api) {
        wxApi = api;
        return wxApi;
    }

    /**
     * 解析URL中的所有查询参数
     *
     * @param uri Uri对象
     * @return 包含所有查询参数的HashMap
     */
    public static HashMap<String, Object> parseQueryParams(Uri uri) {
        HashMap<String, Object> params = new HashMap<>();
        // A null URI or a URI without a query string yields an empty, mutable map rather than
        // null.
        if (uri == null || uri.getQuery() == null) {
            return params;
        }
        // 使用Uri.getQueryParameterNames()获取所有参数名
        for (String key : uri.getQueryParameterNames()) {
            // For repeated keys, getQueryParameter returns the first value, so a=1&a=2 maps a to
            // "1". All values are decoded Strings, even though the map is typed to Object.
            String value = uri.getQueryParameter(key);
            if (value != null) {
                params.put(key, value);
            }
        }

        return params;
    }


    /**
     * Shows a confirm dialog first; only after the user grants it does the method create the
     * WeChat API if needed, append the user's cid to the path, and start the mini program.
     * userName is the mini-program id taken from the link.
     */
    public static void launchMiniProgram(Context context, String userName, String path, String subStr, String highlightStr) {
        if (context == null) {
            return;
        }
        // The dialog text depends on the current user role plus subStr and highlightStr. Denial
        // does nothing, so no API is created and no request is sent.
        JumpConfirmDialog.INSTANCE.showWechatHighlightDialog(UserManager.getUserRole(), new JumpConfirmDialog.ConfirmCallback() {
            @Override
            public void onGranted() {
                // The API is created lazily, with the app id chosen by
                // ProviderConfig.isReleaseChannel, and registered right away. It is created only
                // once per process because the field is static.
                if (getWxApi() == null) {
                    if (ProviderConfig.isReleaseChannel()) {
                        setWxApi(WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID"));
                        getWxApi().registerApp("YOUR_WX_APP_ID");
                    } else {
                        setWxApi(WXAPIFactory.createWXAPI(context, "YOUR_WX_DEBUG_APP_ID"));
                        getWxApi().registerApp("YOUR_WX_DEBUG_APP_ID");
                    }
                }
                // path 中已有参数时用 & 拼接，以 ? 结尾或过短时直接拼接用户 cid
                String pathJoinSymbol = "?";
                // Worked cases for the joiner: "pages/a" has no "?" and gets "?"; "pages/a?x=1"
                // has "?" at 7, before the last index 10, so it gets "&". "pages/a?" ends with "?"
                // and "?x" starts with it, so both get "", and a path of length 0 or 1 also gets
                // "".
                int pathParamsIndex = path.indexOf("?");
                if (path.length() > 1) {
                    int pathLastIndex = path.length() - 1;
                    if (pathParamsIndex < 0) {
                        pathJoinSymbol = "?";
                    } else if (pathParamsIndex > 0 && pathParamsIndex < pathLastIndex) {
                        pathJoinSymbol = "&";
                    } else {
                        pathJoinSymbol = "";
                    }
                } else {
                    pathJoinSymbol = "";
                }
                // For example, "pages/a?x=1" with cid 42 becomes "pages/a?x=1&app_user_cid=42",
                // while "pages/a?" becomes "pages/a?app_user_cid=42".
                String fullPath = path + pathJoinSymbol + "app_user_cid=" + UserManager.getCid();

                // When WeChat is not installed, a toast is shown and no request is sent; the API
                // object stays cached either way.
                if (getWxApi().isWXAppInstalled()) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = userName;
                    req.path = fullPath;
                    req.miniprogramType = 0;
                    getWxApi().sendReq(req);
                } else {
                    ToastUtil.showToastText("你还未安装微信客户端");
                }
            }

            @Override
            public void onDenied() {
            }
        }, subStr, highlightStr);
    }

    /**
     * Reads the business-to-show value stored by saveBusinessToShowBasedUrl, returning
     * defaultValue when nothing is stored. The home case writes 1, 2 or -1 here.
     */
    public static int readBusinessToShowBasedUrl(int defaultValue) {
        return UserPrefs.getInstance().getInt2("sp_phome_business_to_show_based_url", defaultValue);
    }

    /**
     * Unlike the URL helpers, this one checks neither the activity nor the URI for null. It sets
     * innerLaunch before starting, so the link is treated as internal.
     */
    public static void launchFromUri(Activity activity, Uri uri) {
        SchemaActivity.innerLaunch = true;
        Intent intent = new Intent(activity, SchemaActivity.class);
        intent.setData(uri);
        activity.startActivity(intent);
        // Marks the app start time as unusable because this launch is a jump inside the app, not a
        // cold start. onCreate sets the same flag again.
        DiDaApplicationLike.appStartTimeNotValid = true;
    }

    /**
     * Returns quietly for a null activity or an empty URL; otherwise it starts this activity as an
     * internal launch with the parsed URI.
     */
    public static void launchFromUrl(Activity activity, String url) {
        if (activity == null || StringUtils.isEmpty(url)) {
            return;
        }

        SchemaActivity.innerLaunch = true;
        Intent intent = new Intent(activity, SchemaActivity.class);
        intent.setData(Uri.parse(url));
        activity.startActivity(intent);
        DiDaApplicationLike.appStartTimeNotValid = true;
    }

    /**
     * Same as launchFromUrl, but also stores fromWXTag under EXTRA_FROM_WX_TAG; a value of "1"
     * makes the order case demand login first.
     */
    public static void launchFromUrlWithWxTag(Activity activity, String url, String fromWXTag) {
        if (activity == null || StringUtils.isEmpty(url)) {
            return;
        }
        SchemaActivity.innerLaunch = true;
        Intent intent = new Intent(activity, SchemaActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra(SchemaActivity.EXTRA_FROM_WX_TAG, fromWXTag);
        activity.startActivity(intent);
        DiDaApplicationLike.appStartTimeNotValid = true;
    }

    /** The same as launchFromContext, the name most callers use. */
    public static void start(Context context, String url) {
        launchFromContext(context, url);
    }

    /**
     * Parses the URL and starts this activity from any Context. IntentFlagHelper decides whether
     * the new-task flag is added, since a non-activity context needs it to start an activity.
     */
    public static void launchFromContext(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        SchemaActivity.innerLaunch = true;
        Intent intent = new Intent(context, SchemaActivity.class);
        intent.setData(Uri.parse(url));
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
        DiDaApplicationLike.appStartTimeNotValid = true;
    }

    /**
     * Like launchFromContext, but also stores pageTag; passing PAGE_TAG_PUSH_WEB lets
     * routeDeepLink skip its agreement gate.
     */
    public static void launchWithPageTag(Context context, String url, int pageTag) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        SchemaActivity.innerLaunch = true;
        Intent intent = new Intent(context, SchemaActivity.class);
        intent.setData(Uri.parse(url));
        intent.putExtra("page_tag", pageTag);
        IntentFlagHelper.addNewTaskFlag(intent, context);
        context.startActivity(intent);
        DiDaApplicationLike.appStartTimeNotValid = true;
    }

    /**
     * Unlike launchFromContext, this always replaces the intent flags with FLAG_ACTIVITY_NEW_TASK,
     * whatever the context type.
     */
    public static void launchInNewTask(Context context, String url) {
        if (context == null || StringUtils.isEmpty(url)) {
            return;
        }
        SchemaActivity.innerLaunch = true;
        Intent intent = new Intent(context, SchemaActivity.class);
        intent.setData(Uri.parse(url));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        DiDaApplicationLike.appStartTimeNotValid = true;
    }

    /**
     * Persists which business the home page should show; the home case stores 1 or 2 for tab 1, 1
     * for tab 2, and -1 when no tab matches.
     */
    public static void saveBusinessToShowBasedUrl(int businessToShow) {
        UserPrefs.getInstance().cacheInt("sp_phome_business_to_show_based_url", businessToShow);
    }

    /**
     * Fetches the ride detail and, on a successful response with a ride, opens the passenger view
     * when the current cid equals the ride's passenger cid and the driver view otherwise.
     */
    public final void queryRideOrderAndJump(Context context, String rideId, String clientCandidateId) {
        new RideDetailRequest(new NetClient.ResultCallback<GetRideOrderDetail>() {
            @Override
            public void onResponse(GetRideOrderDetail response) {
                // A null response, a non-zero code or a missing ride ends the callback without any
                // navigation.
                if (response == null || response.getCode() != 0) {
                    return;
                }

                RideEntity rideEntity = response.getRide();
                if (rideEntity == null) {
                    return;
                }

                String currentCid = UserManager.getCid();
                String cidForPassenger = rideEntity.getCidForPassenger();
                // Both "new"/"cancelled" and every other status open the passenger order with the
                // flag false.
                if (StringUtils.equalsText(currentCid, cidForPassenger)) {
                    String status = rideEntity.getStatus();
                    switch (status) {
                        case "new":
                        case "cancelled":
                            RideNavigationHelper.openPassengerOrder(context, rideId, false);
                            break;
                        default:
                            RideNavigationHelper.openPassengerOrder(context, rideId, false);
                            break;
                    }
                } else {
                    // 当前用户不是该订单的乘客
                    boolean hasCandidate = !StringUtils.isEmpty(clientCandidateId);
                    String candidateId = hasCandidate ? clientCandidateId : null;
                    // A non-empty candidate id selects type "10" and is passed through; without
                    // one the type is "11" and the candidate id passed is null.
                    String type = hasCandidate ? "10" : "11";
                    RideNavigationHelper.openDriverOrderDetailWithPoints(context, rideId, candidateId, type, false,
                            null, null, 0, "", "", "",
                            0, rideEntity.getStationLineInfo());
                }
            }

            // Both failure paths defer to the default handling first and then dismiss the loading
            // dialog; the success path leaves the dialog alone.
            @Override
            public void onFail(BaseEntity response) {
                super.onFail(response);
                LoadingDialogUtil.dismissLoadingDialog();
            }

            @Override
            public void onNetError(Exception exception) {
                super.onNetError(exception);
                LoadingDialogUtil.dismissLoadingDialog();
            }
        }).requestRideDetail(rideId, clientCandidateId);
    }

    /**
     * For a link from outside the app, returns true only when the host matches the fixed domain
     * list. When a push reboot is visible or innerLaunch is set, it returns true without checking
     * the host and clears both flags, so the bypass applies once.
     */
    public final boolean isTrustedHost(String host) {
        boolean isRebootByPush = PushNotificationManager.getInstance().isVisible();
        if (!isRebootByPush && !SchemaActivity.innerLaunch) {
            try {
                // A null, empty or dot-free host is refused at once, which also keeps the
                // substring call below in range.
                if (TextUtils.isEmpty(host) || !host.contains(".")) {
                    return false;
                }
                // The suffix starts at the first dot, so for a host "m.<listed>.com" it is
                // ".<listed>.com" and matches. A bare "<listed>.com" leaves only ".com", which
                // fails the pattern because the listed label needs its own leading dot.
                String suffix = host.substring(host.indexOf("."), host.length());
                return Pattern.matches(".*\\.(belralor|evterix|dida-pinche|didataxi)\\.com$", suffix);
            } catch (Exception e) {
                return false;
            }
        }
        // The flags are cleared only on this bypass path, so a later link from outside is checked
        // again.
        PushNotificationManager.getInstance().setVisible(false);
        SchemaActivity.innerLaunch = false;
        return true;
    }

    /**
     * Runs for every delivery from onCreate and onNewIntent. It records the open source, updates
     * the deep-link preference, applies the agreement gate, and dispatches by scheme; every branch
     * either finishes here or reaches routeDeepLink, which finishes at its end.
     */
    public void handleIntent() {
        // A link not started through the helpers counts as an outside open: type 2, empty push
        // request id, and the full URI string stored as the UTM value.
        if (!innerLaunch) {
            DiDaApplicationLike.OPEN_APP_TYPE = 2;
            DiDaApplicationLike.OPEN_UTM = "";
            DiDaApplicationLike.OPEN_PUSH_REQ_ID = "";
            DiDaApplicationLike.OUT_CLICK_TAG = true;
            if (getIntent() != null && getIntent().getData() != null) {
                Uri launchUri = getIntent().getData();
                if (launchUri != null) {
                    DiDaApplicationLike.OPEN_UTM = !TextUtils.isEmpty(launchUri.toString()) ? launchUri.toString() : "";
                }
            }
        }

        // Runs before the data check, so the preference is updated even for an intent without
        // data.
        updateDeepLinkFlag();
        if (getIntent() != null && getIntent().getData() != null) {
            Uri uri = getIntent().getData();
            // Read before routing because routeDeepLink consults pageTag in its own agreement
            // gate.
            pageTag = getIntent().getIntExtra("page_tag", 0);
            Logger2.log(uri.toString());
            // While the agreement is pending, the link is handed to the start page as
            // "activity_url" instead of being routed, and this activity finishes.
            if (UserAgreementManager.shouldShowAgreement()) {
                try {
                    Intent startIntent = new Intent(this, StartActivity.class);
                    startIntent.putExtra("activity_url", uri.toString());
                    startActivity(startIntent);
                } catch (Exception ignored) {
                    // If the start page cannot be started, a component in this package with the
                    // name suffix ".home.dynamicicon.dynamic01" is started instead.
                    Intent icon = new Intent();
                    String pn = getPackageName();
                    ComponentName cn = new ComponentName(pn, pn + ".home.dynamicicon.dynamic01");
                    icon.setComponent(cn);
                    startActivity(icon);
                }
                finish();
                return;
            }
            HashMap<String, Object> paramsMap = new HashMap<>();
            paramsMap.put("activity_url", uri.toString());
            // Each routed link, of any scheme, is reported once with its full URI before dispatch.
            AdTrackUtil.onEvent(context, "T_ckd_wakeup_deeplink", paramsMap);
            String scheme = uri.getScheme();
            if (StringUtils.equalsText(scheme, SCHEME_BELRALOR)) {
                routeDeepLink(uri);
                // Cleared after routing so the next link from outside is not mistaken for an
                // internal one. Hosts that call isTrustedHost during routing may already have
                // cleared it.
                SchemaActivity.innerLaunch = false;
            } else if (StringUtils.equalsText(scheme, schemeHttp) || StringUtils.equalsText(scheme, schemeHttps)) {
                // An unaccepted host does not open the page; the user lands on the start page
                // instead.
                if (isTrustedHost(uri.getHost())) {
                    WebviewActivity.openWebview(this, uri.toString(), "", false, false, false);
                } else {
                    Intent intent = new Intent(this, StartActivity.class);
                    startActivity(intent);
                }
                finish();
            } else {
                // Schemes other than the app's own, http or https are dropped silently.
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Stores true only for an ACTION_VIEW intent that carries data; a null intent gives an empty
     * action and so stores false.
     */
    public final void updateDeepLinkFlag() {
        Intent activityStartIntent = getIntent();
        String action = activityStartIntent != null ? activityStartIntent.getAction() : "";
        Uri uri = activityStartIntent != null ? activityStartIntent.getData() : null;
        AppLogger.INSTANCE.debug("fate", "=========intent:" + activityStartIntent);
        if ("android.intent.action.VIEW".equals(action) && uri != null) {
            UserPrefs.getInstance().cacheBoolean("sp_open_app_by_deep_link", true);
        } else {
            UserPrefs.getInstance().cacheBoolean("sp_open_app_by_deep_link", false);
        }
    }

    /**
     * Converts every intent extra with a non-empty key into a JSONObject, marks the app as opened
     * from a push, and forwards the payload to push tracking and the IM service.
     */
    public final void handlePushIntent() {
        Intent intent = getIntent();
        if (intent == null) {
            return;
        }
        JSONObject json = null;
        try {
            // Any failure while copying extras or building the JSON is swallowed, which leaves
            // json null and skips all tracking.
            HashMap<String, Object> map = new HashMap();
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                for (String key : bundle.keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        map.put(key, bundle.get(key));
                    }
                }
            }
            json = new JSONObject(map);
        } catch (Exception ignored) {
        }
        if (json != null) {
            try {
                // The opt readers fall back to "" or 0 for missing fields, so a partial payload is
                // still tracked.
                String pushReqId = json.optString("pushReqId");
                String title = json.optString("title");
                long pushId = json.optLong("pushId");
                int pushInfoType = json.optInt("pushInfoType");
                String pushClass = json.optString("pushClass");
                String layoutTemplate = json.optString("layoutTemplate");
                String content = json.optString("content");
                String level = json.optString("pushLevel");
                // Type 1 marks a push open, in contrast to type 2 set in handleIntent for other
                // outside opens; the push request id replaces the UTM value.
                DiDaApplicationLike.OPEN_APP_TYPE = 1;
                DiDaApplicationLike.OPEN_UTM = "";
                DiDaApplicationLike.OPEN_PUSH_REQ_ID = pushReqId;
                DiDaApplicationLike.OUT_CLICK_TAG = true;
                // 记录点击位置
                json.put("click_position", 3);
                // The map is built after click_position is added, so both the map's source JSON
                // and the raw string passed to trackNoticeReceived include it.
                Map<String, Object> pushInfoParams = PushNotificationManager.buildPushInfoMap(title, pushId, pushInfoType, pushClass, layoutTemplate, content, json);
                PushTracker.INSTANCE.trackNoticeReceived(pushInfoParams, json.toString(), level);
                // Hands the same JSON to the IM service using the application context, with 2 as
                // the outer-push source value.
                IMServiceUtil.INSTANCE.onOuterPushClicked(DiDaApplicationContext.application, json, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Dispatches an app-scheme URI by host. Most cases select a home tab through HomeTabUtil,
     * check login, and start a page; the activity then finishes at the end, except for the
     * soft-phone host, which returns and finishes from a callback.
     */
    public final void routeDeepLink(final Uri uri) {

        String host = uri.getHost();
        String scheme = uri.getScheme();
        // The agreement gate is skipped for the login host and for launches tagged
        // PAGE_TAG_PUSH_WEB; otherwise a pending agreement sends the user to the start page and
        // stops routing.
        if (pageTag != PAGE_TAG_PUSH_WEB && !hostLogin.equals(host) && UserAgreementManager.shouldShowAgreement()) {
            try {
                Intent startIntent = new Intent(this, StartActivity.class);
                startActivity(startIntent);
            } catch (Exception ignored) {
                Intent icon = new Intent();
                String pn = getPackageName();
                ComponentName cn = new ComponentName(pn, pn + ".home.dynamicicon.dynamic01");
                icon.setComponent(cn);
                startActivity(icon);
            }
            finish();
            return;
        }

        // Shared intent that some cases fill in: the emergency contact and travel setting hosts
        // set its class, and home tab 3 adds business_type before the main activity starts.
        Intent intent = new Intent();

        // Runs for every routed link; when "sf" or "tf" is absent, getQueryParameter returns null
        // and the stored values are overwritten with null.
        AppConfig.deviceToken = uri.getQueryParameter("sf");
        AppConfig.sessionKey = uri.getQueryParameter("tf");
        AdEventReporter.setDeviceToken(AppConfig.deviceToken);
        AdEventReporter.setSessionKey(AppConfig.sessionKey);

        // A URI without a host is mapped to "" so the switch never sees null, and it falls to
        // default.
        switch (host == null ? "" : host) {
            case hostCoupon:
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                CashCouponRouter.openPassengerCoupons(this);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case hostLicense: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String entranceType = uri.getQueryParameter("entranceType");
                // fromType stays 3 when entranceType is missing or not numeric, because parseInt
                // throws NumberFormatException for both null and text.
                int fromType = 3;
                try {
                    fromType = Integer.parseInt(entranceType);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                if (UserManager.isLoggedIn()) {
                    VerifyUtil.startVerifyForCurrentUser(this, fromType);
                } else {
                    ActivityJumpUtil.redirectToLoginDefault(this);
                }
            }
            break;
            case hostOrder: {
                // The WeChat-origin check comes first, so a logged-out WeChat user never reaches
                // the role or payment branches.
                if ("1".equals(getIntent().getStringExtra(EXTRA_FROM_WX_TAG)) && !UserManager.isLoggedIn()) {
                    ActivityJumpUtil.redirectIfNotLoggedInWithJump(this, "jump_to_order_detail");
                    break;
                }
                String rideId = uri.getQueryParameter("rid");
                String role = uri.getQueryParameter("role");
                String candidateRideID = uri.getQueryParameter("candidateRideID");
                String type = uri.getQueryParameter("type");
                String invite_from_type = uri.getQueryParameter("invite_from_type");
                String remindType = uri.getQueryParameter("remindType");
                String parameter7 = uri.getQueryParameter("needPayRights");
                // Both payment flags default to "" so the equality checks below treat a missing
                // parameter as false.
                String needPayRights = (parameter7 == null) ? "" : parameter7;
                String goodsPayNotify = uri.getQueryParameter("goodsPayNotify");
                String goodsPayType = (goodsPayNotify == null) ? "" : goodsPayNotify;
                // Only role "1" selects the passenger tab; any other role, or none, selects the
                // driver tab.
                HomeTabUtil.handleHomeTab(StringUtils.equalsText(role, "1") ? TabNameEnum.PASSENGER : TabNameEnum.DRIVER);

                // Branch order matters: goodsPayNotify=true wins over every other flag, then
                // needPayRights (passenger only), then remindType. For role=2 with
                // goodsPayNotify=true and no type, the driver view opens with order type "0".
                if ("true".equals(goodsPayType)) {
                    if (StringUtils.equalsText(role, "1")) {
                        RideNavigationHelper.openPassengerOrderWithPayRights(context, rideId, false, false, true);
                    } else {
                        String orderType = StringUtils.isEmpty(type) ? "0" : type;
                        RideNavigationHelper.openDriverOrderDetailWithGoodsPay(this, rideId, false, orderType, true, 0);
                    }
                } else if ("true".equals(needPayRights) && StringUtils.equalsText(role, "1")) {
                    RideNavigationHelper.openPassengerOrderWithPayRights(context, rideId, false, true, false);
                } else if (remindType == null) {
                    if (StringUtils.equalsText(role, "1")) {
                        // 乘客视角
                        RideNavigationHelper.openPassengerOrderWithPayRights(context, rideId, false, false, false);
                    } else {
                        // 司机视角
                        if (!UserManager.isDriverCertified()) {
                            VerifyUtil.startVerifyForCurrentUser(this, 3);
                            break;
                        }

                        // A missing type becomes "0" and a missing candidate id becomes "" before
                        // the driver detail opens from the push path.
                        type = StringUtils.isEmpty(type) ? "0" : type;
                        candidateRideID = StringUtils.isEmpty(candidateRideID) ? "" : candidateRideID;
                        RideNavigationHelper.openDriverOrderDetailFromPush(this, rideId, false, type, candidateRideID, invite_from_type, 0, 0);
                    }
                } else if ("1".equals(remindType)) {
                    // remindType "1" first asks for the ride safety status; status 0 opens the
                    // order with the reminder, and any other status opens record settings. Values
                    // of remindType other than "1" and "2" open nothing.
                    RideSafetyStatusHelper.fetchRideSafetyStatus(this, true, rideId, new RideSafetyStatusHelper.RideSafetyStatusCallback() {
                        @Override
                        public void onSuccess(Context context, CheckOrderStatusInfo response) {
                            if (response.getStatus() == 0) {
                                RideNavigationHelper.openPassengerOrderWithRemind(context, rideId, false, remindType);
                            } else {
                                String businessId = uri.getQueryParameter("businessId");
                                String role = uri.getQueryParameter("role");
                                String businessType = uri.getQueryParameter("businessType");
                                try {
                                    // A missing or non-numeric role makes parseInt throw, which is
                                    // caught, so the record setting page does not open.
                                    RecordSettingActivity.start(context, Integer.parseInt(role), businessType, businessId, 60);
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onError(Context context, String msg) {
                            ToastUtil.showToastText("未找到对应订单～");
                        }
                    });
                } else if ("2".equals(remindType)) {
                    RideNavigationHelper.openPassengerOrderWithRemind(context, rideId, false, remindType);
                }
            }
            break;
            case hostLogin: {
                // 打开登录页
                String from = uri.getQueryParameter("isBack");
                if (!UserManager.isLoggedIn()) {
                    if ("1".equals(from)) {
                        SelectLoginTypeActivity.startWithJumpType(this, "jump_to_refresh_web_view", "");
                    } else {
                        ActivityJumpUtil.redirectIfNotLoggedIn(this);
                    }
                }
            }
            break;
            case hostHome: {
                String tab = uri.getQueryParameter("tab");
                String business = uri.getQueryParameter("business");
                String carNo = uri.getQueryParameter("carNo");
                Logger2.tag("SchemaActivity.switchActivity() - HOST_HOME - tab = " + tab + ", business = " + business);
                // tab=1 switches to passenger; business=1 also stores the penetration value, or ""
                // when absent, and saves business 1, while business=2 saves 2 and other values
                // save nothing.
                if ("1".equals(tab)) {
                    UserManager.saveRole(1);
                    if ("1".equals(business)) {
                        String penetration = uri.getQueryParameter("penetration");
                        if (!StringUtils.isEmpty(penetration)) {
                            PassengerOrderDialog.penetration = penetration;
                        } else {
                            PassengerOrderDialog.penetration = "";
                        }
                        saveBusinessToShowBasedUrl(1);
                    } else if ("2".equals(business)) {
                        saveBusinessToShowBasedUrl(2);
                    }
                } else if ("2".equals(tab)) {
                    // tab=2 requires a current user; otherwise it redirects to login, finishes and
                    // skips launching the main activity.
                    if (UserManager.getCurrentUser() == null) {
                        ActivityJumpUtil.redirectIfNotLoggedIn(this);
                        finish();
                        break;
                    }
                    // business=3 flags driver service with tag 99 and caches carNo, which may be
                    // null. Any other business saves 1 before the role switches to 2.
                    if ("3".equals(business)) {
                        UserPrefs.getInstance().cacheInt("SP_DRIVER_SERVICE_TAG", 99);
                        UserPrefs.getInstance().cacheString("sp_driver_service_cae_num", carNo);
                    } else {
                        saveBusinessToShowBasedUrl(1);
                    }
                    UserManager.saveRole(2);
                } else if ("3".equals(tab)) {
                    // tab=3 does nothing at all for logged-out users, not even the main activity
                    // launch. Otherwise it switches to passenger and asks the home page to switch
                    // business, using business_type 5.
                    if (!UserManager.isLoggedIn()) {
                        break;
                    }
                    UserManager.saveRole(1);
                    HomePageState.setPendingBusinessSwitch(true);
                    intent.putExtra("business_type", 5);
                } else {
                    // Any other tab value, or none, clears the stored business choice to -1.
                    saveBusinessToShowBasedUrl(-1);
                }
                // Every branch that does not break early ends here, starting the main activity
                // with the shared intent and mode 4.
                ActivityJumpUtil.launchMainActivity(this, intent, 4);
            }
            break;
            case HOST_UXIN: {
                // Closes the current foreground activity before posting the car model result, so
                // whoever listens for the event receives the selection after that screen has
                // closed.
                Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                if (currentActivity != null) {
                    currentActivity.finish();
                }
                String brandId = uri.getQueryParameter("brandid");
                String brandName = uri.getQueryParameter("brandname");
                String seriesId = uri.getQueryParameter("seriesid");
                String seriesName = uri.getQueryParameter("seriesname");
                String modelId = uri.getQueryParameter("modelid");
                String modelName = uri.getQueryParameter("modelname");
                // cbkey is passed through so the receiver of UxinCarModelResultEvent can match the
                // result to its request.
                String callbackKey = uri.getQueryParameter("cbkey");
                EventBusHelper.post(new UxinCarModelResultEvent(brandId, brandName, seriesId, seriesName,
                        modelId, modelName, callbackKey));
            }
            break;
            case hostSearch:
                // The search host only triggers the default login redirect; it opens no search
                // page.
                ActivityJumpUtil.redirectToLoginDefault(this);
                break;
            case hostUserInfoEdit:
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    ThreshMyHomePageActivity.startMyHomePage(this.context);
                } else {
                    ActivityJumpUtil.redirectToLoginDefault(this);
                }
                break;
            case HOST_CALL_ACTION: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                boolean isSessionActive = P2pCallManager.getInstance().isSessionActive();
                if (isSessionActive) {
                    CallPhoneActivity.startCallPhone();
                }
                break;
            }
            case HOST_WALLET_INFO: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String role = uri.getQueryParameter("role");
                // role=2 opens the driver wallet only when the current user has driver info, and
                // does nothing otherwise. Every other role opens the passenger wallet.
                if ("2".equals(role)) {
                    V3UserInfoEntity mUser = UserManager.getCurrentUser();
                    if (mUser != null && mUser.getDriverInfo() != null) {
                        AccountActivity.start(this, 2);
                    }
                } else {
                    AccountActivity.start(this, 1);
                }
            }
            break;
            case HOST_FAMILY_ACCOUNT:
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    startActivity(new Intent(this, FamilyNumberActivity.class));
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
                break;
            case HOST_ACCOUNT_SECURITY:
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    startActivity(new Intent(this, AccountAndSecurityActivity.class));
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
                break;
            case HOST_EMERGENCY_CONTACT:
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                intent.setClass(this, EmergencyContactPersonalActivity.class);
                startActivity(intent);
                break;
            case HOST_SAFETY_CENTER: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String role = uri.getQueryParameter("role");
                if (TextUtils.equals("2", role)) {
                    SecurityCenterActivity.start(this, false, false, "3", null, -1);
                } else {
                    SecurityCenterActivity.start(this, true, false, "1", null, -1);
                }
            }
            break;
            case HOST_ADDRESS_SETTING: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    String entranceTypeStr = uri.getQueryParameter("entranceType");
                    int entranceTypeInt = 0;
                    try {
                        // entranceType 1 maps to from-type 3; any other number maps to 0, and
                        // missing or non-numeric text leaves 0.
                        entranceTypeInt = Integer.parseInt(entranceTypeStr) == 1 ? 3 : 0;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    UserAddressSetActivity.startWithFromType(this, entranceTypeInt, "finish_web_view");
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_BANK_CARD: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    String tab = null;
                    try {
                        tab = uri.getQueryParameter("tab");
                    } catch (Exception ignore) {
                    }
                    // A missing or empty tab falls back to "-1".
                    if (StringUtils.isEmpty(tab)) {
                        tab = "-1";
                    }
                    SafetyEducationNavigator.openBankCard(this, tab);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_BLACKLIST:
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    BlackListActivity.openBlacklistHelp(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
                break;
            case HOST_DRIVER_VERIFY_THRESH: {
                HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER);
                int firstVerify;
                try {
                    // A missing or non-numeric first_verify falls back to 0.
                    firstVerify = Integer.parseInt(uri.getQueryParameter("first_verify"));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    firstVerify = 0;
                }
                DriverInfoData driverInfoData = new DriverInfoData();
                driverInfoData.setFirst_verify(firstVerify);
                // Driver info is attached only when a current user with driver info exists;
                // otherwise the page gets only first_verify.
                if (UserManager.getCurrentUser() != null && UserManager.getCurrentUser().getDriverInfo() != null) {
                    driverInfoData.setDriver_info(UserManager.getCurrentUser().getDriverInfo());
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("driverInfo", GsonUtil.toJson(driverInfoData));
                params.put("tabIndex", 1);
                ThreshPageRouter.INSTANCE.openPage(this.context, "belralor://DDriverApproveSteerLicensePage", 0, params, 0);
            }
            break;
            case HOST_GO_REPLIED:
                HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER);
                // This case finishes the activity itself and then again through the common finish
                // call after the switch.
                RideNavigationHelper.openPassengerOrder(this, uri.getQueryParameter("id"), true);
                finish();
                break;
            case HOST_WX_BIND: {
                if (UserManager.isLoggedIn()) {
                    String jumpCid = UserManager.getCid();
                    AppLogger.INSTANCE.info("get cid for wechat:" + jumpCid);
                    RideNavigationHelper.followOfficialAccountByType(this, UserManager.getUserRole(), jumpCid);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_WX_PUSH_ENABLE: {
                if (UserManager.isLoggedIn()) {
                    String jumpCid = UserManager.getCid();
                    AppLogger.INSTANCE.info("get cid for wechat:" + jumpCid);
                    RideNavigationHelper.followOfficialAccountByType(this, UserManager.getUserRole(), jumpCid);
                } else {
                    ActivityJumpUtil.redirectToLoginDefault(this);
                }
            }
            break;
            case HOST_FREE_PAY: // the return from Alipay's free-pay signing (StartActivity forwards it)
            case HOST_PAY_SETTING:
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                // The event is posted before the page opens, so existing listeners are notified
                // even though FreePayActivity receives no data.
                EventBusHelper.post(new FreepayAddEvent("alipay"));
                FreePayActivity.launch(this, null);
                break;
            case HOST_PLACE_ORDER: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER);
                // When no activity is alive, the home activity starts first so the place-order
                // page has a screen beneath it.
                if (DiDaApplicationLike.getActivityCount() == 0) {
                    ActivityJumpUtil.startHomeActivity(this, new Intent());
                }

                // The posted task runs only after the current message, which includes the finish
                // at the end of routeDeepLink. The login check is therefore made at run time, and
                // SchemaActivity.this is used as the context.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (UserManager.isLoggedIn()) {
                            String startPoint = uri.getQueryParameter("startPoint");
                            String endPoint = uri.getQueryParameter("endPoint");
                            // startPoint and endPoint are forwarded as raw strings and may be null
                            // when absent.
                            HashMap<String, Object> paramsMap = new HashMap<>(3);
                            paramsMap.put("startLocation", startPoint);
                            paramsMap.put("endLocation", endPoint);
                            paramsMap.put("userCid", UserManager.getCid());
                            ThreshRouter.INSTANCE.openPassengerPlaceOrder(SchemaActivity.this, paramsMap);
                        } else {
                            ActivityJumpUtil.redirectIfNotLoggedIn(SchemaActivity.this);
                        }
                    }
                });
            }
            break;
            case HOST_RECORD_SETTING: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String bId = uri.getQueryParameter("businessId");
                String role = uri.getQueryParameter("role");
                String businessType = uri.getQueryParameter("businessType");
                try {
                    // A missing or non-numeric role makes parseInt throw, which is caught, so no
                    // page opens. The value 60 is passed unchanged.
                    RecordSettingActivity.start(this, Integer.parseInt(role), businessType, bId, 60);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }
            break;
            case HOST_NPS_SURVEY: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    String sourceType = uri.getQueryParameter("sourceType");
                    int sourceTypeInt = 0;
                    try {
                        // sourceType falls back to 0 when missing or not numeric.
                        sourceTypeInt = Integer.parseInt(sourceType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    NPSSurveyActivity.start(this, sourceTypeInt);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_PASSENGER_CASH_COUPON:
                // Unlike the coupon host, this one opens passenger coupons without selecting the
                // profile tab.
                CashCouponRouter.openPassengerCoupons(this);
                overridePendingTransition(R.anim.push_right_in, R.anim.push_left_out);
                break;
            case HOST_DRIVER_ODT_COUPON_LIST: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String tabParamString = uri.getQueryParameter("tab");
                String tabParam = "0";
                // Only a missing tab becomes "0"; an empty value is passed through as it is.
                if (tabParamString != null) {
                    tabParam = tabParamString;
                }
                CashCouponRouter.openDriverCoupons(this, tabParam);
            }
            break;
            case HOST_HOME_DRIVER_CAR_SERVICE:
                HomeDriverCarServiceActivity.start(this.context, false, 0);
                break;
            case HOST_CREDIT_POINT:
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    UserinfoCreditScoreActivity.start(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
                break;
            case HOST_SHARE_TO_WECHAT: {
                String cid = uri.getQueryParameter("user_cid");
                String template_type = uri.getQueryParameter("template_type");
                String ride_id = uri.getQueryParameter("ride_id");
                String source_page = uri.getQueryParameter("source_page");
                String path = uri.getQueryParameter("path");
                // All three of user_cid, ride_id and path are required; template_type and
                // source_page may be null and are sent as they are.
                if (StringUtils.isEmpty(cid) || StringUtils.isEmpty(ride_id) || StringUtils.isEmpty(path)) {
                    break;
                }
                ShareInfo.ShareInfoBuilder shareInfoBuilder = new ShareInfo.ShareInfoBuilder(0);
                // The test mini-program flag selects type 2; otherwise the type is 0.
                shareInfoBuilder.setMiniProgram(new ShareInfo.WXMiniProgramBean(
                        "YOUR_MINI_PROGRAM_ID",
                        true,
                        AppConfig.isTestMiniProgram() ? 2 : 0,
                        path));
                Map<String, String> params = new HashMap<>();
                params.put("user_cid", cid);
                params.put("template_type", template_type);
                params.put("ride_id", ride_id);
                params.put("source_page", source_page);
                // The share happens only on a response with code 0. Failures have no override
                // here, so nothing is shared and the builder is dropped.
                ChannelHelper.getInstance().getAsync("poster/build", params, new NetClient.ResultCallback<PosterBuildResultResp>() {
                    @Override
                    public void onResponse(PosterBuildResultResp response) {
                        if (response == null || response.getCode() != 0) {
                            return;
                        }
                        shareInfoBuilder.setTitle(response.getShare_title());
                        shareInfoBuilder.setUrlImage(response.getImage_url());
                        WeChatShareUtil.shareMiniProgram(SchemaActivity.this.context, shareInfoBuilder.build());
                    }
                });
            }
            break;
            case HOST_DRIVER_USUAL_ROUTE: {
                String routeId = uri.getQueryParameter("routeId");
                // The route request is recorded before the home activity starts, and the driver
                // tab event is posted after it.
                UserManager.saveRole(2);
                DriverCarpoolHomeV2Fragment.requestOpenUsualRoute(routeId);
                ActivityJumpUtil.startHomeActivity(this, new Intent());
                HomeTabUtil.postTabChangeEvent(TabNameEnum.DRIVER);
            }
            break;
            case HOST_EDIT_DRIVER_USUAL_ROUTE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER);
                if (UserManager.isLoggedIn()) {
                    String routeId = uri.getQueryParameter("routeId");
                    if (!StringUtils.isEmpty(routeId)) {
                        DriverUsualRouteAddActivity.openEditRoute(this, routeId);
                    }
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedInWithJump(this, "jump_to_edit_route");
                }

            }
            break;
            case HOST_DRIVER_ROUTE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER);
                String usualRouteId = uri.getQueryParameter("routeId");
                String routeType = uri.getQueryParameter("routeType");
                try {
                    // Both routeId and routeType must parse as long; a missing or non-numeric
                    // value throws, which is caught, so the radar page does not open.
                    ThreshDRadarActivity.start(this, Long.parseLong(usualRouteId), Long.parseLong(routeType), 0, "finish_web_view");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case HOST_DEV_TOOL_PAGE: {
                //开发者模式
                Intent devIntent = new Intent(this.context, NewDeveloperActivity.class);
                startActivity(devIntent);
            }
            break;
            case HOST_IDENTITY: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    // A non-null identity opens the verification result page; a null identity or a
                    // failed request opens name verification with type 4.
                    VerifyUtil.fetchIdentityInfo(this, true, new VerifyUtil.IdentityCallback() {
                        @Override
                        public void onSuccess(Context context, IdentityInfo response) {
                            if (response != null) {
                                NameVerifyResultActivity.launch(context);
                            } else {
                                NameVerifyActivity.start(context, 4);
                            }
                        }

                        @Override
                        public void onFailure(Context context, String msg) {
                            NameVerifyActivity.start(context, 4);
                        }
                    });
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
                break;
            }
            case HOST_TRAVEL_SETTING: {
                intent.setClass(this, TravelPreferenceActivity.class);
                startActivity(intent);
            }
            break;
            case HOST_ADDRESS_SELECT: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                MapPointEntity currentLocation = LocationManager.getInstance().getLocationMapPoint();
                // Nothing opens when no current location is known. Otherwise the city id is looked
                // up from the city name and attached before the map picker starts.
                if (currentLocation != null) {
                    int cityId = LocationManager.getBaiduCityIdByName(currentLocation.getCityName());
                    ProvinceCityEntity provinceCityEntity = new ProvinceCityEntity();
                    provinceCityEntity.setBaidu_city_id(cityId);
                    currentLocation.setCity(provinceCityEntity);
                    MapSelectPointActivity.start(this, currentLocation, null, 2, 0, 202, 3);
                }
            }
            break;
            case HOST_MANAGER_PSG_USUAL_ROUTE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER);
                if (UserManager.isLoggedIn()) {
                    ThreshRouter.INSTANCE.openPassengerUsualRouteManager(this, 0);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_DRIVER_CAR_PHOTO_OCR: {
                HashMap<String, Object> params = new HashMap<>();
                params.put("rideId", "");
                ThreshPageRouter.INSTANCE.openPage(this.context, "belralor://DriverCarPhotoOcrPage", 0, params, 0);
            }
            break;
            case HOST_CALL_PHONE_WITH_HOLLY: {
                String sourceID = uri.getQueryParameter("sourceID");
                // Returns instead of breaking, so this activity skips the common finish and closes
                // only when the callback passed to callWithPermission runs.
                HollySoftPhoneManager.getInstance().callWithPermission(sourceID, this, () -> finish());
                return;
            }
            case HOST_UNI_ORDER_ROUTER: {
                String rideId1 = uri.getQueryParameter("rideId");
                if (rideId1 == null || rideId1.isEmpty()) {
                    break;
                }
                // Only the exact string "true" enables either flag; any other value, or none,
                // leaves it false.
                boolean isFinishIfunboard = TextUtils.equals(uri.getQueryParameter("goBackHome"), "true");
                boolean isShowEvaluatePay = TextUtils.equals(uri.getQueryParameter("showPayView"), "true");
                int entranceType1 = 0;
                try {
                    String entranceTypeStr1 = uri.getQueryParameter("flag");
                    // requireNonNull turns a missing flag into an exception, which the broad catch
                    // handles like a non-numeric value, leaving entranceType1 at 0.
                    entranceType1 = Integer.parseInt(Objects.requireNonNull(entranceTypeStr1));
                } catch (Exception e) {
                    e.printStackTrace();
                }

                UnionOrderNavigator.INSTANCE.openOrderDetail(rideId1, isFinishIfunboard, isShowEvaluatePay, entranceType1);
            }
            break;
            case HOST_BIND_PAYMENT_BANK_CARD: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    SafetyEducationNavigator.openBindBankCard(this, "");
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_HOME_PAGE_MINE_TAB: {
                if (!UserManager.isLoggedIn()) {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                    break;
                }
                // Posts a tab change to the profile tab without starting any activity, so it acts
                // only on a home screen that is already running.
                HomeTabUtil.postTabChangeEvent(TabNameEnum.PROFILE);
            }
            break;
            case HOST_MY_REVIEW:
                // Opens the evaluation page for ride_id with no login check; a missing id is
                // passed on as null.
                ThreshMyEvaluationActivity.launchForRide(this, uri.getQueryParameter("ride_id"));
                break;
            case HOST_MEDAL: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    ThreshUserMedalActivity.launch(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_ZHIMA_BACK: {
                // Only posts ZhiMaClickBackEvent; listeners decide what to do, and this activity
                // then finishes.
                EventBusHelper.post(new ZhiMaClickBackEvent());
            }
            break;
            case HOST_PUSH_HONOR:
            case HOST_PUSH_HUAWEI:
            case HOST_PUSH_OPPO:
            case HOST_PUSH_VIVO: {
                HomeTabUtil.handleHomeTab(TabNameEnum.MESSAGE);
                // Reads extras from getIntent, which is the intent this activity was created with.
                handlePushIntent();
            }
            break;
            case HOST_HELP_AGE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    HelpAgeHomeActivity.start(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_WELFARE_CENTER: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    String role = uri.getQueryParameter("role");
                    // A non-empty role of "2" opens the driver welfare page and any other value
                    // opens the passenger one; without a role, the current user role decides.
                    if (!TextUtils.isEmpty(role)) {
                        if (TextUtils.equals("2", role)) {
                            DailyWelfareActivity.launch(this, 2);
                        } else {
                            DailyWelfareActivity.launch(this, 1);
                        }
                    } else {
                        DailyWelfareActivity.launch(this, UserManager.getUserRole());
                    }
                } else {
                    // One-click login is used only when IS_ONE_LOGIN_ENABLE is stored as 1 (its
                    // default of 2 disables it) and sp_is_one_key_login is true or unset. Either
                    // login path carries the "jump_to_daily_welfare" marker.
                    if (UserPrefs.getInstance().getInt2("IS_ONE_LOGIN_ENABLE", 2) == 1
                            && UserPrefs.getInstance().getBoolean2("sp_is_one_key_login", true)) {
                        OneKeyLoginUtil oneKeyLoginUtil = OneKeyLoginUtil.obtainInstance();
                        oneKeyLoginUtil.initAliyunSdk(this);
                        oneKeyLoginUtil.setLoginTag("");
                        oneKeyLoginUtil.startOneClickLogin(this, 2, "3", "jump_to_daily_welfare");
                    } else {
                        ActivityJumpUtil.redirectIfNotLoggedInWithJump(this, "jump_to_daily_welfare");
                    }
                    // The login-entry event with source 3 is recorded on both login paths for
                    // logged-out users.
                    HashMap<String, Object> paramsMap = new HashMap<>();
                    paramsMap.put("source", 3);
                    AdTrackUtil.onEvent(this, "ckd_basic_app_enterlogin", paramsMap);
                }
            }
            break;
            case HOST_GROUP_CHAT: {
                HomeTabUtil.handleHomeTab(TabNameEnum.MESSAGE);
                // Logged-out users get no redirect here; only the message tab is selected.
                if (UserManager.isLoggedIn()) {
                    String groupId = uri.getQueryParameter("groupId");
                    if (!StringUtils.isEmpty(groupId)) {
                        GroupChatActivity.start(this.context, groupId);
                    } else {
                        ThreshMessageBoxActivity.start(this.context, 0);
                    }
                }
            }
            break;
            case HOST_DRIVER_ORDER_DETAIL: {
                String rideId = uri.getQueryParameter("rideId");
                String otherUserCid = uri.getQueryParameter("otherUserCid");
                String clientCandidateId = uri.getQueryParameter("candidateRideID");
                String orderType = uri.getQueryParameter("type");
                String invite_from_type = uri.getQueryParameter("invite_from_type");
                // The certification check runs after the parameters are read; an uncertified user
                // is sent to verification with type 3 and no order opens.
                if (!UserManager.isDriverCertified()) {
                    VerifyUtil.startVerifyForCurrentUser(this, 3);
                    break;
                }
                // Defaults match the order host: type "0" and an empty candidate id, with
                // otherUserCid passed as the extra argument.
                orderType = StringUtils.isEmpty(orderType) ? "0" : orderType;
                clientCandidateId = StringUtils.isEmpty(clientCandidateId) ? "" : clientCandidateId;
                RideNavigationHelper.openDriverOrderDetailForUser(this, rideId, false, orderType, clientCandidateId, invite_from_type, 0, 0, otherUserCid);
            }
            break;
            case HOST_IM_CHAT_PAGE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.MESSAGE);
                if (UserManager.isLoggedIn()) {
                    String targetCid = uri.getQueryParameter("targetCid");
                    if (!StringUtils.isEmpty(targetCid)) {
                        // targetCid is passed twice, as the chat target and again in a later
                        // argument slot; the remaining arguments are fixed values.
                        IMServiceUtil.INSTANCE.openFriendChat(this.context, targetCid, 2, 0L, null, null, "0", 0, 0, "", "", targetCid, "", "");
                    } else {
                        ThreshMessageBoxActivity.start(this.context, 0);
                    }
                }
            }
            break;
            case HOST_PASSENGER_PAY_HIGHWAY: {
                String rideId = uri.getQueryParameter("rideId");
                if (TextUtils.isEmpty(rideId)) {
                    break;
                }
                PassengerPayHighwayActivity.start(this, rideId);
            }
            break;
            case HOST_USER_AVATAR_EDIT: {
                // Uses the current user's logo URL as the preselected avatar, so it requires a
                // current user and otherwise redirects to login.
                if (UserManager.getCurrentUser() == null) {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                    break;
                }
                HashMap<String, Object> params = new HashMap<>();
                params.put("currentSelectUrl", UserManager.getCurrentUser().getLogoUrl());
                ThreshPageRouter.INSTANCE.openPage(this.context, "belralor://UserAvatarEditPage", 0, params, 0);
            }
            break;
            case HOST_LIGHT_UP_INTEREST_TAGS: {
                HashMap<String, Object> params = new HashMap<>();
                // Opens the light-up interest tags page with source 1, while the
                // choose-interest-tags host below uses source 2.
                params.put("source", 1);
                ThreshPageRouter.INSTANCE.openPage(this.context, "belralor://LightUpTheInterestTagsPage", 0, params, 0);
            }
            break;
            case HOST_MY_PERSONAL_CENTER: {
                if (!UserManager.isLoggedIn()) {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                    break;
                }

                ThreshMyHomePageActivity.startMyHomePage(this);
            }
            break;
            case HOST_OPEN_THRESH_PAGE: {
                // All query parameters, including page, moduleName and closeWeb, are passed on to
                // the opened page as arguments.
                HashMap<String, Object> paramsMap = parseQueryParams(uri);
                String page = uri.getQueryParameter("page");
                String moduleName = uri.getQueryParameter("moduleName");
                boolean closeWeb = TextUtils.equals(uri.getQueryParameter("closeWeb"), "true");
                // A missing moduleName falls back to the CARPOOL business value, so page=Foo opens
                // "<carpool value>://Foo".
                if (TextUtils.isEmpty(moduleName)) {
                    moduleName = BusinessType.CARPOOL.getValue();
                }

                // Without a page parameter nothing opens and the activity just finishes.
                if (page == null) {
                    break;
                }

                // Pages whose names contain DDJuziHomePage always use the finance scheme with mode
                // 2 and ignore moduleName and closeWeb.
                if (page.contains("DDJuziHomePage")) {
                    //金融首页的host特殊处理
                    ThreshPageRouter.INSTANCE.openPage(this.context, "finance://" + page, 0, paramsMap, 2);
                    break;
                }

                // Pages containing JuhePassengerPlaceOrderPage always use the uni scheme; closeWeb
                // is ignored here as well.
                if (page.contains("JuhePassengerPlaceOrderPage")) {
                    //特殊处理聚合发单页
                    ThreshPageRouter.INSTANCE.openPage(this.context, "uni://" + page, 0, paramsMap, 0);
                    break;
                }

                ThreshPageRouter.INSTANCE.openPage(this.context, moduleName + "://" + page, 0, paramsMap, 0);
                // Web view activities are closed only on this general path, after the page has
                // been opened.
                if (closeWeb) {
                    DiDaApplicationLike.finishAllWebViewActivities();
                }
            }
            break;
            case HOST_OPEN_HALF_THRESH_PAGE: {
                HashMap<String, Object> stringStringHashMap = parseQueryParams(uri);
                String page = uri.getQueryParameter("page");
                // page may be null; the half dialog receives it together with all query
                // parameters.
                ThreshHalfDialogActivity.startFromContext(this, page, stringStringHashMap, true);
            }
            break;
            case HOST_CHOOSE_INTEREST_TAGS: {
                HashMap<String, Object> params = new HashMap<>();
                params.put("source", 2);
                ThreshPageRouter.INSTANCE.openPage(this.context, "belralor://ChooseTheInterestTagsPage", 0, params, 0);
            }
            break;
            case HOST_KINGKONG_DISTRIBUTE: {
                // An empty cid sends the user to the login route through RouterManager instead of
                // calling the server.
                if (StringUtils.isEmpty(UserManager.getCid())) {
                    RouterManager.getInstance().navigate("/profile/home/login", null);
                } else {
                    Map<String, String> map = new HashMap<>();
                    map.put("userCid", UserManager.getCid());
                    // 获取跳转地址
                    ChannelHelper.getInstance().postAsync("weimobpayment/loan/institution/route", map, new NetClient.ResultCallback<LoanInstitutionEntity>() {
                        @Override
                        public void onResponse(LoanInstitutionEntity response) {
                            // 已返回跳转地址
                            if (response != null && !StringUtils.isEmpty(response.getJumpUrl()) && SchemaActivity.this.context != null) {
                                // Jump type 2 opens a finance-scheme page with the link's query
                                // parameters plus the whole response serialized as "data"; type 1
                                // opens the URL as a web page, and any other type does nothing.
                                if (response.getJumpType() == 2) {
                                    HashMap<String, Object> stringStringHashMap = parseQueryParams(uri);
                                    stringStringHashMap.put("data", new Gson().toJson(response));
                                    ThreshPageRouter.INSTANCE.openPage(
                                            SchemaActivity.this.context,
                                            BusinessType.FINANCE.getValue() + "://" + response.getJumpUrl(),
                                            0,
                                            stringStringHashMap,
                                            2);
                                } else if (response.getJumpType() == 1) {
                                    //h5页面
                                    WebviewActivity.openUrl(SchemaActivity.this.context, response.getJumpUrl());
                                }
                            }
                        }
                    });
                }
            }
            break;
            case HOST_SYSTEM_SETTING: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                // 跳转个人中心-设置
                gotoSettings();
            }
            break;
            case hostOrderList: {
                HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER);
                String type = uri.getQueryParameter("type");
                int orderListType = 0;
                try {
                    orderListType = Integer.parseInt(type);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                // Only order list type 3 opens anything; the dynamic config flag value 1 chooses
                // the destination picker over the inner-city list.
                if (orderListType == 3) {
                    if (ConfigDynamic.getInstance().getConfigm().getDriverNearbySearch_ForcedDestinationSelectEnable() == 1) {
                        InnerCitySelectActivity.startFromContext(this);
                    } else {
                        DInnerCityOrderListActivity.start(this);
                    }
                }
            }
            break;
            case HOST_VIN_PAGE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    String fromType = uri.getQueryParameter("fromType");
                    // A missing fromType becomes "1", and non-numeric text also ends as 1 because
                    // the parse fallback is 1.
                    fromType = !TextUtils.isEmpty(fromType) ? fromType : "1";
                    Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                    int fromTypeInt = 1;
                    try {
                        fromTypeInt = Integer.parseInt(fromType);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    // Starts from the current foreground activity, not from this one, which is
                    // about to finish.
                    DriverVehicleVINActivity.start(currentActivity, fromTypeInt);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_DRIVER_LICENSE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String entranceTypeStr = uri.getQueryParameter("fromType");
                int entranceTypeInt = 0;
                try {
                    entranceTypeInt = Integer.parseInt(entranceTypeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // fromType 1 maps to entry code 2001; any other value, or none, maps to 0.
                VerifyUtil.checkDriverInfoAndStart(this, entranceTypeInt == 1 ? 2001 : 0);
            }
            break;
            case HOST_VEHICLE_LICENSE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String entranceTypeStr = uri.getQueryParameter("fromType");
                int entranceTypeInt = 0;
                try {
                    entranceTypeInt = Integer.parseInt(entranceTypeStr);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                // Uses the same mapping as the driver licence host: fromType 1 gives 2001 and
                // anything else gives 0.
                VerifyUtil.checkCarInfoAndStart(this, entranceTypeInt == 1 ? 2001 : 0);
            }
            break;
            case HOST_NAME_VERIFY_PHOTO_UPLOAD: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                // Driver verification opens with step 11 and the identity info only on success; a
                // failed request opens nothing.
                VerifyUtil.fetchIdentityInfo(this, true, new VerifyUtil.IdentityCallback() {
                    @Override
                    public void onSuccess(Context context, IdentityInfo response) {
                        DriverVerifyActivity.start(context, 0, 11, response, null, null);
                    }

                    @Override
                    public void onFailure(Context context, String msg) {

                    }
                });
            }
            break;
            case HOST_DRIVER_LICENSE_BACK_SIDE_UPLOAD: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                // Opens driver verification directly at step 25 with no identity data and no login
                // check.
                DriverVerifyActivity.start(this, 0, 25, null, null, null);
            }
            break;
            case HOST_CAR_PHOTO_UPLOAD: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    String carInfoId = uri.getQueryParameter("carInfoId");
                    String entranceType2 = uri.getQueryParameter("entranceType");
                    CarInfoEntity entity = new CarInfoEntity();
                    try {
                        // A missing or non-numeric carInfoId leaves the entity's car id at its
                        // default.
                        entity.setCar_id(Integer.parseInt(carInfoId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    int from_id;
                    try {
                        // entranceType 1 selects source 502; any other number, or missing or
                        // non-numeric text, selects 501.
                        if (Integer.parseInt(entranceType2) == 1) {
                            from_id = 502;
                        } else {
                            from_id = 501;
                        }
                    } catch (NumberFormatException e) {
                        from_id = 501;
                    }

                    VerifyUtil.startDriverVerify(this, from_id, entity);
                } else {
                    ActivityJumpUtil.redirectToLoginDefault(this);
                }
            }
            break;
            case HOST_CAR_INFO: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    CarManagerActivity.start(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_DRIVER_INFO: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    DriverOrderInfoActivity.start(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_URL: {
                // When this activity came from a launch helper, innerLaunch is still true here, so
                // isTrustedHost returns true without checking the host and clears the flag; for
                // outside launches the host must match the domain list.
                String h5Url = uri.getQueryParameter("u");
                if (!StringUtils.isEmpty(h5Url)) {
                    Logger2.tag(TAG).debug("h5Url = " + h5Url);
                    Uri.encode(h5Url);
                    // A page whose host is refused is not opened and no fallback page is started.
                    if (isTrustedHost(Uri.parse(h5Url).getHost())) {
                        WebviewActivity.openWebview(this, h5Url, "", false, false, false);
                    }
                }
            }
            break;
            case HOST_TRAVEL: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                StartLoginRoleActivity.start(this);
            }
            break;
            case HOST_MODIFY_PHONE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String rideId = uri.getQueryParameter("rideId");
                String phone = uri.getQueryParameter("phone");
                // Phone and rideId are passed as they are, possibly null, along with the current
                // user role.
                OrderAlterPhoneActivity.launch(this, UserManager.getUserRole(), rideId, phone);
            }
            break;
            case HOST_UPDATE_PHONE: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                // The from value is forwarded unparsed to the phone change page.
                String from = uri.getQueryParameter("from");
                ModifyPhoneNoActivity.launch(this, from);
            }
            break;
            case HOST_DRIVER_IDENTIFICATION: {
                HomeTabUtil.handleHomeTab(TabNameEnum.DRIVER);
                // Starts driver verification for the current user with entry type 6 and no login
                // check here.
                VerifyUtil.startVerifyForCurrentUser(this, 6);
            }
            break;
            case HOST_DRIVER_CASH_COUPON: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                String jumpPage = uri.getQueryParameter("jumpPage");
                // Only a missing jumpPage becomes "1"; an empty value is passed through.
                jumpPage = jumpPage != null ? jumpPage : "1";
                CashCouponRouter.openDriverCoupons(this, jumpPage);
            }
            break;
            case HOST_SET_PASSWORD: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    PaymentPsdActivity.start(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_USED_CAR_C1_ROUTE: {
                Activity currentActivity = DiDaApplicationLike.getCurrentActivity();
                if (currentActivity instanceof FragmentActivity) {
                    UsedCarDetailHelper.Companion.handleSchema((FragmentActivity) currentActivity);
                }
            }
            break;
            case HOST_DRIVER_ORDER_HISTORY: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    ThreshDTripRecordActivity.start(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_PASSENGER_ORDER_HISTORY: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PROFILE);
                if (UserManager.isLoggedIn()) {
                    ThreshPTripRecordActivity.start(this);
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            case HOST_TAXI_ORDER: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER);
                String id = uri.getQueryParameter("id");
                // Only a non-empty, all-digit id opens the taxi order, so ids such as "12a" or
                // "-5" are ignored.
                if (!StringUtils.isEmpty(id) && TextUtils.isDigitsOnly(id)) {
                    TaxiOrderLauncher.openTaxiOrder(this, Long.parseLong(id));
                }
            }
            break;
            case HOST_USER_AI_AVATAR: {
                if (UserManager.isLoggedIn()) {
                    // Logged-out users get nothing; logged-in users open the AI avatar page with
                    // "2" and an empty second value.
                    ThreshRouter.INSTANCE.openUserAiAvatar(this.context, "2", "");
                }
            }
            break;
            case HOST_JUMP_TO_MINI: {
                String miniAppId = uri.getQueryParameter("minipg_appId");
                String miniPath = uri.getQueryParameter("minipg_path");
                String highlightStr = uri.getQueryParameter("highlightStr");
                String subStr = uri.getQueryParameter("subStr");
                // Both dialog texts arrive Base64-encoded and are decoded through decodeBase64Safe
                // before being shown in the confirm dialog.
                subStr = Base64Util.decodeBase64Safe(subStr);
                highlightStr = Base64Util.decodeBase64Safe(highlightStr);
                if (!StringUtils.isEmpty(miniAppId) && !StringUtils.isEmpty(miniPath)) {
                    launchMiniProgram(this, miniAppId, miniPath, subStr, highlightStr);
                }
            }
            break;
            case HOST_P_USUAL_ROUTE_DETAIL: {
                HomeTabUtil.handleHomeTab(TabNameEnum.PASSENGER);
                if (UserManager.isLoggedIn()) {
                    ThreshPUsualRouteDetailActivity.startDetailFromJson(this, uri.getQueryParameter("routeEntity"));
                } else {
                    ActivityJumpUtil.redirectIfNotLoggedIn(this);
                }
            }
            break;
            default:
                break;
        }

        // Every case that breaks, and the default, ends here, so this activity never stays on
        // screen after routing; only the soft-phone host returns earlier.
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag is set again because outside launches reach onCreate without going through the
        // static helpers.
        DiDaApplicationLike.appStartTimeNotValid = true;
        // Routing runs before the layout is set; most paths have already called finish by the time
        // setContentView runs.
        handleIntent();
        setContentView(R.layout.activity_schema);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Runs the full dispatch again for a re-delivered intent. super.onNewIntent does not
        // replace getIntent, so the routing code keeps reading the intent this activity was
        // created with.
        handleIntent();
    }
}
