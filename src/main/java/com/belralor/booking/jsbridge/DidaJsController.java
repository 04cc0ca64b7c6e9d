/*
 * Bridges an H5 page in a BridgeWebView to native app features. registerHandlers binds named
 * handlers through registerHandler, which reports each call to analytics, runs the handler, and
 * returns any non-null map to the page as JSON through its JsCallback. Handlers that finish later,
 * such as network requests, permission prompts, payments, image saving and reward videos, keep the
 * JsCallback, answer it themselves and return null. Native-to-page notifications go the other way
 * through callJs and callJsWithMap. The openWebView flow shares several fields: openNextWebView
 * clears them, onOpenWebViewResult stores the child page's result, and onResume or
 * onWindowFocusChanged deliver it once the page is resumed and focused.
 */
package com.belralor.booking.jsbridge;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alipay.sdk.app.PayTask;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapDataFromJs;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.tracker.entity.SessionInfo;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.thresh.ThreshPageRouter;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.fragment.BasicFragmentWebview;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.driver.controller.LocationPermissionHelper;
import com.belralor.booking.driver.event.WebViewEvent;
import com.belralor.booking.entity.QiYuUserPriority;
import app.net.NetClient;
import com.belralor.booking.http.ChannelHelper;
import com.belralor.booking.http.RxNetClient;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.activity.CarManagerActivity;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.me.controller.HollySoftPhoneManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.BaseBridgeEvent;
import com.belralor.booking.notification.event.CashCouponPaySuccessEvent;
import com.belralor.booking.notification.event.DriverVerifySubmitEvent;
import com.belralor.booking.notification.event.H5CallTsEvent;
import com.belralor.booking.notification.event.JuHeRefreshTravelRecordEvent;
import com.belralor.booking.notification.event.JuZiAgreementResultEvent;
import com.belralor.booking.notification.event.MBTITestSuccessEvent;
import com.belralor.booking.notification.event.POrderDetailRecordEvent;
import com.belralor.booking.notification.event.PassengerResearchDataNeedUpdateEvent;
import com.belralor.booking.notification.event.PaymentBankCardChangeEvent;
import com.belralor.booking.notification.event.SelectCouponEvent;
import com.belralor.booking.notification.event.WebRefreshAppEvent;
import com.belralor.booking.pay.PayChannelLauncher;
import com.belralor.booking.record.manager.RecordManager;
import com.belralor.booking.share.ShareHelper;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.douyin.DouYinShareUtils;
import com.belralor.booking.thresh.bridge.tsbridge.FileStorageBridge;
import com.belralor.booking.thresh.bridge.tsbridge.ThreshNetworkApi;
import com.belralor.booking.util.AdTrackUtil;
import com.ishumei.storage.id.DeviceIdManager;
import com.belralor.booking.util.DisplayUtil;
import com.belralor.booking.util.DomainUtils;
import com.belralor.booking.util.FileDownloader;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.MapCoordinateUtil;
import com.belralor.booking.util.NetworkUtils;
import com.belralor.booking.util.NotificationUtils;
import com.belralor.booking.util.PageRefreshUtils;
import com.belralor.booking.util.PermissionHelper;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.videoplayer.view.VideoPlayerActivity;
import com.google.gson.reflect.TypeToken;
import com.quanotor.author.JDPayAuthor;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.qiyukf.unicorn.api.lifecycle.SessionLifeCycleOptions;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.authdialog.PrivacyAuthDialog;
import app.net.upload.AppInfo;
import device.DidaUUDID;
import image.save.ImageFiles;
import storage2.UserPrefs;
import app.report.AppLogger;
import app.reward.RewardVideoAdController;
import tracker.session.SessionTrackerImpl;
import share.ShareImage;
import thirdparty.PermissionChecker;
import thirdparty.WxShareUtil;
import app.util2.StatusBarUtil;
import app.util3.VibratorHelper;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps one Context and one BridgeWebView for its whole life. Many handlers cast mContext to
 * Activity, BaseActivity or WebviewActivity and quietly skip their work when the host is of
 * another type, so the same H5 call can act differently depending on which screen embeds the web
 * view.
 */
public class DidaJsController {

    /**
     * push 模式跳转另一个 H5 页 requestCode
     */
    public static final int REQ_JS_OPEN_NEXT_WEB = 10033;
    /**
     * Intent extra key under which finishWithResult stores a child page's raw result and from
     * which onOpenWebViewResult reads it in the parent, so both sides must keep using this same
     * constant.
     */
    public static final String open_webview_raw_data = "open_webview_raw_data";

    /**
     * 定位信息
     */
    public static final String getLocation = "getLocation";
    /**
     * 腾讯定位信息
     */
    public static final String getTxLocation = "getTxLocation";
    /**
     * Most of these name constants hold the same text as the literal strings passed to
     * registerHandler in registerHandlers, but those calls use literals, not the constants.
     * Changing a constant here does not rename a registered handler; only the callback names
     * passed to callJs and callJsWithMap follow these constants.
     */
    public static final String getNetworkStatus = "getNetworkStatus";
    public static final String startNetworkSetting = "startNetworkSetting";

    public static final String startAuthoritySetting = "startAuthoritySetting";

    public static final String sendMsg = "sendMsg";

    public static final String getDeviceId = "getDeviceId";

    public static final String getSMDeviceId = "getSMDeviceId";

    /**
     * 获取用户信息
     */
    public static final String getUserInfo = "getUserInfo";

    /**
     * url
     */
    public static final String url = "url";

    /** bzRequest 的参数名 */
    public static final String requestUrl = "url";
    public static final String querys = "querys";
    public static final String headers = "headers";
    public static final String code = "code";
    /**
     * These four method names match the switch cases in the bzRequest handler; a method outside
     * them, or a missing one, is sent as GET.
     */
    public static final String GET = "GET";
    public static final String POST = "POST";
    public static final String DELETE = "DELETE";
    public static final String PUT = "PUT";
    /**
     * Name of the JSON field that carries a bzRequest response body back to the page; the handler
     * writes the field with a literal "data" key.
     */
    public static final String data = "data";

    /** 拉起支付宝支付 */
    public static final String openAlipayDepositAuth = "openAlipayDepositAuth";

    /**
     * push 模式打开另一个 H5 页
     */
    public static final String openWebView = "openWebView";

    /**
     * 关闭WebView
     */
    public static final String closeWebView = "closeWebView";

    /**
     * 打电话功能
     */
    public static final String callPhone = "callPhone";

    /**
     * 震动功能
     */
    public static final String vibrate = "vibrate";

    /**
     * 设置顶部导航栏
     */
    public static final String setNavigationBar = "setNavigationBar";

    /**
     * 设置右上角更多图标和刷新图标的显隐。
     */
    public static final String setMoreRefreshVisible = "setMoreRefreshVisible";

    /**
     * 查询定位权限。
     */
    public static final String queryLocationPermission = "queryLocationPermission";

    /**
     * 打开位置服务设置页。
     */
    public static final String openLocationSetting = "openLocationSetting";

    /**
     * 激励视频。
     */
    public static final String showRewardedVideo = "showRewardedVideo";

    public static final String tongchengTravelAuth = "tongchengTravelAuth";

    /**
     * Page-side handler that openWebView results are sent to, once tryDeliverOpenWebviewResult
     * decides the parent page is resumed and focused.
     */
    public static final String openWebViewResultCallback = "openWebViewResultCallback";

    public static final String statusBarShare = "statusBarShare";

    /**
     * WebView 页面的头尾分享
     */
    public static final String shareOnTheWebviewPage = "shareOnTheWebviewPage";

    /**
     * WebView 页面的控件分享
     */
    public static final String clickControlToShare = "clickControlToShare";

    /**
     * 小程序请求分享
     */
    public static final String shareWxMinipg = "shareWxMinipg";
    public static final String shareWxImages = "shareWxImages";
    public static final String saveImage = "saveImage";

    public static final String getStatusBarHeight = "getStatusBarHeight";

    public static final String bzRequest = "bzRequest";
    public static final String clipboard = "clipboard";
    public static final String shareWxText = "shareWxText";
    public static final String copyAdhesiveBoard = "copyAdhesiveBoard";

    /**
     * 刷新定位信息。
     */
    public static final String refreshLocation = "refreshLocation";

    /**
     * 分享回调
     */
    public static final String shareCallBack = "shareCallBack";

    /**
     * 调起 App 内地址选择页
     */
    public static final String goToChooseLocation = "goToChooseLocation";

    public static final String getUDID = "getUDID";

    /**
     * 地址选择结果回调
     */
    public static final String chooseLocationCallback = "chooseLocationCallback";

    /**
     * web关闭
     */
    public static final String webviewClose = "webviewClose";
    /**
     * web回退
     */
    public static final String webviewGoBack = "webviewGoBack";
    /**
     * 检查通知权限。
     */
    public static final String checkNotificationPermission = "checkNotificationPermission";

    /**
     * 请求通知权限。
     */
    public static final String requestNotificationPermission = "requestNotificationPermission";

    public static final String jdPayHandle = "jdPayHandle";

    public static final String goToKF = "goToKF";

    public static final String faceDetect = "faceDetect";
    public static final String faceDetectCallBack = "faceDetectCallBack";
    public static final String nameVerify = "nameVerify";
    public static final String nameVerifyCallBack = "nameVerifyCallBack";
    public static final String getDeviceInfo = "getDeviceInfo";
    /**
     * web 跳转小程序
     */
    public static final String jumpToMiniPro = "jumpToMiniPro";
    /** H5 更新默认邮箱 */
    public static final String uploadTripEmail = "uploadTripEmail";
    /** H5 读取APP缓存中的默认邮箱 */
    public static final String getTripEmail = "getTripEmail";
    /** 支付结果回调 */
    public static final String invokePayCallBack = "invokePayCallBack";
    /** 其他分享回调 */
    public static final String otherAppSharedCallBack = "otherAppSharedCallBack";
    /** 获取设备信息，包括内存信息 */
    public static final String getOtherDeviceInfo = "getOtherDeviceInfo";
    /** 打开扫码界面 */
    public static final String doQRScan = "doQRScan";
    /** 唤起导航软件选择 */
    public static final String callNavigationSelectView = "callNavigationSelectView";
    /** 视频播放 */
    public static final String goToVideoPlayer = "goToVideoPlayer";
    /** 券支付成功，关闭webview */
    public static final String couponPaySuccess = "couponPaySuccess";

    /**
     * 设置关闭web
     */
    public static final String setCloseWebview = "setCloseWebview";

    /** web端命令原生刷新app **/
    public static final String webviewRefreshApp = "webviewRefreshApp";

    /**
     * 设备是否安装支付宝
     */
    public static final String getDeviceAlipay = "getDeviceAlipay";
    /**
     * 隐藏加载框
     */
    public static final String hideLoadingDialog = "hideLoadingDialog";

    /** 获取埋点参数 */
    public static final String getTracker = "getTracker";

    public static final String callPhoneWithHolly = "callPhoneWithHolly";
    public static final String commonNotificationCallBack = "commonNotificationCallBack";
    public static final String selectCouponFromWebCallBack = "selectCouponFromWebCallBack";
    public static final String getAuthSetting = "getAuthSetting";
    public static final String fileStorage = "fileStorage";

    /** MBTI 测试成功，关闭webview */
    public static final String mbtiTestSuccess = "mbtiTestSuccess";
    /** 协议签署结果，关闭webview */
    public static final String juZiAgreementResult = "juZiAgreementResult";
    public static final String juHeRefreshTheTravelRecord = "juHeRefreshTheTravelRecord";

    public static final String openThreshRouter = "openThreshRouter";

    /**
     * 司机认证提交成功后页面通知
     */
    public static final String driverVerifySuccess = "driverVerifySuccess";

    public static final String openPayLater = "openPayLater";

    public static final String callTs = "callTs";

    /** 跳转车辆管理页面 */
    public static final String carManager = "carManager";

    /**
     * Fallback used by the webviewClose and webviewGoBack handlers when the host is not a
     * WebviewActivity, for example a fragment that embeds the web view; if it is null those calls
     * do nothing.
     */
    public WebviewCloseCallback webviewCloseCallback;
    /**
     * openPayLater 的回调
     */
    public JsCallback alipayPayCallback;
    /**
     * Non-null while a reward video is showing. playRewardedVideo refuses a second request while
     * it is set, and onRewardedVideoClosed clears it only when the closing controller is the same
     * instance.
     */
    public RewardVideoAdController rewardVideoController;
    /**
     * Result of the child page started by openNextWebView, waiting for the parent page to be
     * resumed and focused; tryDeliverOpenWebviewResult takes it and sets it back to null.
     */
    public String pendingOpenWebviewRawData;
    /**
     * True when onOpenWebViewResult has stored a result that has not been posted to the page yet;
     * cleared by openNextWebView and by the delivery itself.
     */
    public boolean openWebViewAttached;
    /**
     * Set just before a stored result is posted to the page, so a later focus or resume event
     * cannot post the same result twice; openNextWebView and onOpenWebViewResult reset it.
     */
    public boolean openWebViewInProgress;
    /**
     * Updated only by onResume and onPause; delivery of an openWebView result waits until this and
     * hasWindowFocus are both true.
     */
    public boolean openWebViewResumed;
    /**
     * Updated by onWindowFocusChanged; a result is not delivered while a dialog or another window
     * holds focus.
     */
    public boolean hasWindowFocus;
    /**
     * Builder for the latest shareWxMinipg request. It is a field because the permission callback
     * in that handler reads it later, so a newer shareWxMinipg call can replace the builder before
     * an older grant arrives.
     */
    public ShareInfo.ShareInfoBuilder shareInfoBuilder = null;
    /**
     * openPayLater 的结果码
     */
    public int alipayPayCallbackResult = -1;
    public Context mContext;
    public BridgeWebView mWebView;
    public int state;

    /**
     * Only stores its arguments; no handler exists until registerHandlers is called, and mWebView
     * must be non-null for registering and for every callJs variant.
     */
    public DidaJsController(Context mContext, BridgeWebView mWebView) {
        this.mContext = mContext;
        this.mWebView = mWebView;
        this.state = -1;
    }

    /**
     * Returns null so registerHandler sends nothing right away; the page gets its answer later,
     * either from an input check in playRewardedVideo or when the video closes.
     */
    private Map<String, Object> handleShowRewardedVideo(String arg, JsCallback jsCallback) {
        playRewardedVideo(arg, jsCallback);
        return null;
    }

    /**
     * The one-slot array holds the controller created in playRewardedVideo, so the close lambda
     * can compare against it. The identity check keeps a late close from an older controller from
     * clearing the field while a newer video is playing; the result goes to the page in both
     * cases.
     */
    private void onRewardedVideoClosed(RewardVideoAdController[] controllers, JsCallback jsCallback, int code, String message, boolean rewarded, String reason) {
        if (rewardVideoController == controllers[0]) {
            rewardVideoController = null;
        }
        callbackRewardResult(jsCallback, code, message, rewarded, reason);
    }

    /**
     * Accepts the removeAllWebVC flag in several JSON forms: true, any number whose int value is
     * not 0, or a trimmed string "1" or "true" in any case. For example " TRUE " and 2 give true,
     * while "yes", 0 and 0.5 give false, since 0.5 truncates to 0. A missing key gives false.
     */
    public static boolean shouldRemoveAllWebVC(JSONObject json) {
        if (json != null && json.has("removeAllWebVC")) {
            Object o = json.opt("removeAllWebVC");
            if (o instanceof Boolean) return (Boolean) o;
            if (o instanceof Number) return ((Number) o).intValue() != 0;
            if (o instanceof String) {
                String s = ((String) o).trim();
                return "1".equals(s) || "true".equalsIgnoreCase(s);
            }
            // Reached only for value types not handled above, such as a nested object or array,
            // which optBoolean turns into false.
            return json.optBoolean("removeAllWebVC", false);
        }
        return false;
    }

    /**
     * Returns null instead of throwing, so callers can treat a blank or unparsable color as "leave
     * unchanged". For example "#FF0000" gives an opaque red int, while "#GG0000" hits the catch
     * and gives null.
     */
    public static Integer parseColor(String hex) {
        if (TextUtils.isEmpty(hex)) return null;
        try {
            return Color.parseColor(hex.trim());
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Runs on the web view's message queue after tryDeliverOpenWebviewResult has checked the page
     * state; the extra null check covers a web view cleared in the meantime.
     */
    private void deliverOpenWebViewResult(String rawData) {
        if (mWebView != null) {
            callJs(openWebViewResultCallback, rawData);
        }
    }

    /**
     * Static because it needs no instance state; the page receives {"device_id": value}. This ID
     * comes from DeviceIdManager, while getDeviceId reads AppInfo, so the two handlers can report
     * different values.
     */
    public static Map<String, Object> handleGetSmDeviceId(String arg, JsCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_id", DeviceIdManager.getDeviceId());
        return map;
    }

    /**
     * Sends the access token only when the current page URL passes isInTokenWhiteList; other pages
     * get an empty token but still get cid and phone. A missing cid becomes "", and the phone goes
     * through encodePhone, so a page reading it must Base64-decode it as UTF-8.
     */
    private Map<String, Object> handleGetUserInfo(String arg, JsCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        String cid = UserManager.getUserCid();
        String token;
        if (!isInTokenWhiteList(mWebView != null ? mWebView.getUrl() : null)) {
            token = "";
        } else {
            token = UserManager.getAccessToken("dida_js_controller");
        }
        map.put("cid", TextUtils.isEmpty(cid) ? "" : cid);
        map.put("access_token", !TextUtils.isEmpty(token) ? token : "");
        map.put("phone", encodePhone(UserManager.getPhone()));
        return map;
    }

    /**
     * Does nothing for an empty payload. Otherwise it posts the raw payload string to listeners
     * and then finishes the page, but only when the host is a WebviewActivity.
     */
    private Map<String, Object> handleMbtiTestSuccess(String arg, JsCallback jsCallback) {
        if (!TextUtils.isEmpty(arg)) {
            EventBusHelper.post(new MBTITestSuccessEvent(arg));
            if (mContext instanceof WebviewActivity) {
                ((WebviewActivity) mContext).finish();
            }
        }
        return null;
    }

    /**
     * Posts the event before finishing, so subscribers are told even when the host is not a
     * WebviewActivity and nothing closes.
     */
    private Map<String, Object> handleJuZiAgreementResult(String arg, JsCallback jsCallback) {
        EventBusHelper.post(new JuZiAgreementResultEvent());
        if (mContext instanceof WebviewActivity) {
            ((WebviewActivity) mContext).finish();
        }
        return null;
    }

    /**
     * Only notifies subscribers; the page gets no answer and the current screen stays open.
     */
    public static Map<String, Object> handleJuHeRefreshTravelRecord(String arg, JsCallback jsCallback) {
        EventBusHelper.post(new JuHeRefreshTravelRecordEvent());
        return null;
    }

    /**
     * Posts the event, then closes the page when it is hosted by a WebviewActivity.
     */
    private Map<String, Object> handleCouponPaySuccess(String arg, JsCallback jsCallback) {
        EventBusHelper.post(new CashCouponPaySuccessEvent());
        if (mContext instanceof WebviewActivity) {
            ((WebviewActivity) mContext).finish();
        }
        return null;
    }

    /**
     * Reports the answer as the string "1" or "0", not as a JSON boolean.
     */
    private Map<String, Object> handleGetDeviceAlipay(String arg, JsCallback jsCallback) {
        boolean installed = PackageUtil.isPackageInstalled(mContext, "com.eg.android.AlipayGphone");
        Map<String, Object> map = new HashMap<>();
        map.put("device_alipay", installed ? "1" : "0");
        return map;
    }

    private Map<String, Object> handleHideLoadingDialog(String arg, JsCallback jsCallback) {
        if (mContext instanceof WebviewActivity) {
            ((WebviewActivity) mContext).dismissWaitDialog();
        }
        return null;
    }

    /**
     * Dispatches on the required int "type": 1 deletes the saved verification image and refreshes
     * user info, 2 and 5 post change events, 3 refreshes the hosting WebviewActivity, and 4 posts
     * the ride_id, which may be "". A missing or non-numeric type throws JSONException, which is
     * only printed. Other type values do nothing.
     */
    private Map<String, Object> handleCommonNotification(String arg, JsCallback jsCallback) {
        try {
            JSONObject json = new JSONObject(arg);
            int type = json.getInt("type");
            if (type == 1) {
                VerifyImageSaveUtil.deleteCurrentImage(DiDaApplicationLike.context);
                refreshUserInfo();
            } else if (type == 2) {
                EventBusHelper.post(new PaymentBankCardChangeEvent());
            } else if (type == 3) {
                // Casts mContext directly, so this branch expects the page to be hosted by a
                // WebviewActivity.
                PageRefreshUtils.refresh((WebviewActivity) mContext);
            } else if (type == 4) {
                String rideId = json.optString("ride_id", "");
                EventBusHelper.post(new POrderDetailRecordEvent(rideId));
            } else if (type == 5) {
                EventBusHelper.post(new PassengerResearchDataNeedUpdateEvent());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Needs all three fields: getString and getInt throw when selectCoupon, fromType or couponSize
     * is missing, and then no event is posted. The event carries the values both as constructor
     * arguments and in its map, with selectFromType as the map key for fromType.
     */
    public static Map<String, Object> handleSelectCoupon(String arg, JsCallback jsCallback) {
        try {
            JSONObject json = new JSONObject(arg);
            String selectCoupon = json.getString("selectCoupon");
            String fromType = json.getString("fromType");
            int couponSize = json.getInt("couponSize");
            BaseBridgeEvent event = new SelectCouponEvent(selectCoupon, fromType, couponSize);
            // Key string under which subscribers look up this event; it must match what they
            // check.
            event.setKey("UpdateObteRixInfo");
            HashMap<String, Object> map = new HashMap<>();
            map.put("selectCoupon", selectCoupon == null ? "" : selectCoupon);
            map.put("selectFromType", fromType);
            map.put("couponSize", couponSize);
            event.setMap(map);
            EventBusHelper.post(event);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Maps the page's type to a launcher type: 1 gives 11 and any other number gives 0. For
     * example {"type":2} starts verification with 0, and a missing type throws and starts nothing.
     * The activity starts only when the host is an Activity.
     */
    private Map<String, Object> handleNameVerify(String arg, JsCallback jsCallback) {
        try {
            int type = new JSONObject(arg).getInt("type") == 1 ? 11 : 0;
            if (mContext instanceof Activity) {
                NameVerifyActivity.start((Activity) mContext, UserManager.getUserRole(), type, 5);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Each field falls back to "" so the page always gets the three keys sid, fn and pid.
     */
    public static Map<String, Object> handleGetTracker(String arg, JsCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        SessionInfo info = SessionTrackerImpl.INSTANCE.getSessionInfo(true);
        String sid = TextUtils.isEmpty(info.getSessionId()) ? "" : info.getSessionId();
        String fromPageName = TextUtils.isEmpty(info.getFromPageName()) ? "" : info.getFromPageName();
        String pageActionId = !TextUtils.isEmpty(info.getPageActionId()) ? info.getPageActionId() : "";
        map.put("sid", sid);
        map.put("fn", fromPageName);
        map.put("pid", pageActionId);
        return map;
    }

    /**
     * With a payload, "type" is cast straight to Integer, so the page must send a whole number.
     * Empty input, or JSON that fails to parse, falls back to the plain start without a type.
     */
    private Map<String, Object> handleFaceDetect(String arg, JsCallback jsCallback) {
        try {
            if (!TextUtils.isEmpty(arg)) {
                JSONObject json = new JSONObject(arg);
                FaceDetectionActivity.startForType(mContext, new WebViewEvent(), (Integer) json.get("type"));
            } else {
                FaceDetectionActivity.start(mContext, new WebViewEvent());
            }
        } catch (JSONException e) {
            FaceDetectionActivity.start(mContext, new WebViewEvent());
        }
        return null;
    }

    /**
     * Starts the call service only from a BaseActivity host; from any other host it does nothing
     * and the page gets no answer.
     */
    private Map<String, Object> handleCallPhoneWithHolly(String arg, JsCallback jsCallback) {
        if (mContext instanceof BaseActivity) {
            HollySoftPhoneManager.getInstance().callService((BaseActivity) mContext, null);
        }
        return null;
    }

    private Map<String, Object> handleCarManager(String arg, JsCallback jsCallback) {
        CarManagerActivity.start(mContext);
        return null;
    }

    /**
     * Type 1 reports whether location is usable; type 2 reports the recording state for ride_id,
     * using fixed arguments 1 and "1", plus whether recording was authorized. Any other type, or
     * JSON that cannot be parsed, still returns the empty map, so the page gets "{}".
     */
    private Map<String, Object> handleGetAuthSetting(String arg, JsCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        try {
            JSONObject json = new JSONObject(arg);
            int type = json.optInt("type");
            if (type == 1) {
                map.put("status", new LocationPermissionHelper(mContext).isLocationServiceReady());
            } else if (type == 2) {
                String rideId = json.optString("ride_id", "");
                boolean recordAuthorizationGranted = RecordManager.getInstance().isRecordAuthorizationGranted();
                map.put("isStartRecord", RecordManager.getInstance().isRecord(1, "1", rideId));
                map.put("acceptAgreement", recordAuthorizationGranted);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return map;
    }

    /**
     * The reply is whatever map FileStorageBridge returns; a null map means no answer is sent from
     * here.
     */
    private Map<String, Object> handleFileStorage(String arg, JsCallback jsCallback) {
        return FileStorageBridge.handle(mContext, arg);
    }

    /**
     * Returns only the platform release string under device_version; getOtherDeviceInfo gives the
     * fuller set.
     */
    public static Map<String, Object> handleGetDeviceInfo(String arg, JsCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("device_version", Build.VERSION.RELEASE);
        return map;
    }

    /**
     * Empty or missing emails are ignored, so the stored address is kept; getTripEmail reads the
     * same preference key.
     */
    public static Map<String, Object> handleUploadTripEmail(String arg, JsCallback jsCallback) {
        try {
            String email = new JSONObject(arg).optString("email");
            if (!StringUtils.isEmpty(email)) {
                UserPrefs.getInstance().putString("sp_save_h5_email", email);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns "" when no email was stored under the key that uploadTripEmail writes.
     */
    public static Map<String, Object> handleGetTripEmail(String arg, JsCallback jsCallback) {
        Map<String, Object> map = new HashMap<>();
        map.put("email", UserPrefs.getInstance().getString("sp_save_h5_email", ""));
        return map;
    }

    /**
     * 用于通知H5请求设备信息
     */
    private Map<String, Object> handleGetOtherDeviceInfo(String arg, JsCallback jsCallback) {
        long total_mem = 0;
        try {
            ActivityManager activityManager = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(info);
            total_mem = info.totalMem;//手机系统总RAM
        } catch (Exception e) {

        }
        Map<String, Object> map = new HashMap<>();
        map.put("total_mem", total_mem);
        map.put("ddcinfo", NetworkUtils.buildHeader(null));
        return map;
    }

    /**
     * Passes the JsCallback on, so the scan result is delivered by WebviewActivity later; nothing
     * happens for other hosts.
     */
    private Map<String, Object> handleDoQRScan(String arg, JsCallback jsCallback) {
        try {
            if (mContext instanceof WebviewActivity) {
                ((WebviewActivity) mContext).startQrScan(jsCallback);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Converts the target point so the navigation dialog always gets coordinates in the Baidu
     * system. An empty coordinateSystem counts as "baidu". "gaode" points are converted from
     * GCJ-02 to BD-09, and any other name is passed through unchanged. Missing lat or lng give NaN
     * from optDouble.
     */
    private Map<String, Object> handleCallNavigationSelectView(String arg, JsCallback jsCallback) {
        try {
            JSONObject json = new JSONObject(arg);
            String coordinateSystem = json.optString("coordinateSystem");
            if (TextUtils.isEmpty(coordinateSystem)) {
                coordinateSystem = "baidu";
            }
            double lat = json.optDouble("lat");
            double lng = json.optDouble("lng");
            String address = json.optString("address");
            String subTitle = json.optString("subTitle");
            new StringBuilder().append(lat).append("   ").append(lng).append("   ").append(coordinateSystem);
            if (coordinateSystem.equals("gaode")) {
                LatLng latLng = MapCoordinateUtil.gcj02ToBd09LatLng(new LatLng(lat, lng, TYPE.GAODE));
                lat = latLng.lat;
                lng = latLng.lng;
            }
            if (mContext instanceof WebviewActivity) {
                ((WebviewActivity) mContext).showNavigationDialog(lat, lng, address, subTitle);
            }
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * Starts the player only for a non-empty videoUrl. Missing text-image or cover URLs arrive as
     * "", and a parse failure leaves all three null, so nothing starts.
     */
    private Map<String, Object> handleGoToVideoPlayer(String arg, JsCallback jsCallback) {
        String videoUrl = null;
        String textImgUrl = null;
        String coverUrl = null;
        try {
            JSONObject json = new JSONObject(arg);
            videoUrl = json.optString("videoUrl");
            textImgUrl = json.optString("textImgUrl");
            coverUrl = json.optString("coverUrl");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (videoUrl != null && !videoUrl.isEmpty()) {
            VideoPlayerActivity.launch(mContext, videoUrl, textImgUrl, coverUrl);
        }
        return null;
    }

    /**
     * payV2 blocks until the payment app returns, so this must run off the main thread. The result
     * map is handed back as message what = 1 for the caller's Handler to forward.
     */
    public static void payWithAlipay(Activity act, String orderInfo, Handler mHandler) {
        PayTask alipay = new PayTask(act);
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = 1;
        msg.obj = result;
        mHandler.sendMessage(msg);
    }

    /**
     * Checks run in order: an empty orderInfo, a non-Activity host, or Alipay not being installed
     * each answer code -1 with a message and stop. Otherwise payment runs on a worker thread and
     * the raw result map is sent to the page later. The outer catch covers only failures before
     * the worker starts.
     */
    private Map<String, Object> handleOpenAlipayDepositAuth(String arg, JsCallback jsCallback) {
        try {
            JSONObject json = TextUtils.isEmpty(arg) ? new JSONObject() : new JSONObject(arg);
            String orderInfo = json.optString("orderInfo", "");
            if (TextUtils.isEmpty(orderInfo)) {
                callbackResult(jsCallback, -1, "orderInfo 不能为空");
                return null;
            }
            if (!(mContext instanceof Activity)) {
                callbackResult(jsCallback, -1, "当前页面无法拉起支付宝");
                return null;
            }
            if (!PackageUtil.isPackageInstalled(mContext, "com.eg.android.AlipayGphone")) {
                callbackResult(jsCallback, -1, "未安装支付宝客户端");
                return null;
            }

            Activity activity = (Activity) mContext;
            // Bound to the main looper so the page callback runs on the UI thread; it ignores any
            // message other than what = 1 and any non-map payload.
            Handler mHandler = new Handler(Looper.getMainLooper()) {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what != 1) {
                        return;
                    }
                    if (jsCallback != null && msg.obj instanceof Map) {
                        jsCallback.call(GsonUtil.toJson(msg.obj));
                    }
                }
            };

            ThreadManager.execute(() -> payWithAlipay(activity, orderInfo, mHandler));
        } catch (Exception e) {
            callbackResult(jsCallback, -1, "拉起支付宝失败");
        }
        return null;
    }

    private Map<String, Object> handleOpenWebView(String arg, JsCallback jsCallback) {
        try {
            JSONObject json = TextUtils.isEmpty(arg) ? new JSONObject() : new JSONObject(arg);
            String targetUrl = json.optString("url", "");
            if (TextUtils.isEmpty(targetUrl)) {
                callbackResult(jsCallback, -1, "url 不能为空");
                return null;
            }
            String lower = targetUrl.toLowerCase();
            if (!lower.startsWith("http://") && !lower.startsWith("https://")) {
                callbackResult(jsCallback, -1, "url 必须为 http/https");
                return null;
            }
            if (!(mContext instanceof Activity)) {
                callbackResult(jsCallback, -1, "当前页面无法 push");
                return null;
            }
            // Extra JSON flag decided by shouldRemoveAllWebVC; when true, other web view screens
            // are finished after the new one starts.
            boolean removeAllWebVC = shouldRemoveAllWebVC(json);
            openNextWebView((Activity) mContext, targetUrl, removeAllWebVC);
            callbackResult(jsCallback, 0, "");
        } catch (Exception e) {
            callbackResult(jsCallback, -1, "打开失败");
        }
        return null;
    }

    /**
     * Answers code 0 before finishing, because finishing tears down the page that owns the
     * callback. The raw argument becomes the child result that the parent page receives through
     * openWebViewResultCallback.
     */
    private Map<String, Object> handleCloseWebView(String arg, JsCallback jsCallback) {
        if (!(mContext instanceof Activity)) {
            callbackResult(jsCallback, -1, "当前页面无法 closeWebView");
            return null;
        }
        try {
            Activity activity = (Activity) mContext;
            callbackResult(jsCallback, 0, "");
            finishWithResult(activity, arg);
        } catch (Exception e) {
            callbackResult(jsCallback, -1, "关闭失败");
        }
        return null;
    }

    /**
     * Opens the dialer with the number filled in; ACTION_DIAL does not place the call, so no call
     * permission is needed. An empty or missing phoneNumber answers -1 and starts nothing.
     */
    private Map<String, Object> handleCallPhone(String arg, JsCallback jsCallback) {
        try {
            JSONObject json = TextUtils.isEmpty(arg) ? new JSONObject() : new JSONObject(arg);
            String phone = json.optString("phoneNumber", "");
            // Falls back to the raw value when optString gave an empty string for a key that
            // exists, and treats the text "null" as empty.
            if (TextUtils.isEmpty(phone) && json.has("phoneNumber")) {
                phone = String.valueOf(json.opt("phoneNumber"));
                if ("null".equals(phone)) {
                    phone = "";
                }
            }
            if (TextUtils.isEmpty(phone)) {
                callbackResult(jsCallback, -1, "phoneNumber 不能为空");
                return null;
            }
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
            mContext.startActivity(intent);
            callbackResult(jsCallback, 0, "");
        } catch (Exception e) {
            callbackResult(jsCallback, -1, "拨号失败");
        }
        return null;
    }

    /**
     * Uses style "light" when none is given or the JSON is bad, and answers code 0 whenever a
     * callback is present, so the page cannot tell whether the device vibrated.
     */
    private Map<String, Object> handleVibrate(String arg, JsCallback jsCallback) {
        try {
            JSONObject json = TextUtils.isEmpty(arg) ? new JSONObject() : new JSONObject(arg);
            String style = json.optString("style", "light");
            VibratorHelper.vibrateForStyle(style);
        } catch (Exception ignored) {
            VibratorHelper.vibrateForStyle("light");
        }
        callbackResult(jsCallback, 0, "");
        return null;
    }

    /**
     * Reports code 0 in every case, including non-Activity hosts and swallowed errors. Keys that
     * are absent, and colors that are empty, become null, which applyNavigationBar treats as
     * "leave unchanged".
     */
    private Map<String, Object> handleSetNavigationBar(String arg, JsCallback jsCallback) {
        if (!(mContext instanceof Activity)) {
            callbackResult(jsCallback, 0, "");
            return null;
        }
        try {
            JSONObject json = TextUtils.isEmpty(arg) ? new JSONObject() : new JSONObject(arg);
            // Uses Boolean rather than boolean so a missing key, meaning leave the back button
            // alone, differs from an explicit false, meaning show it.
            Boolean hideBackButton = json.has("hideBackButton") ? Boolean.valueOf(json.optBoolean("hideBackButton")) : null;
            String title = json.has("title") ? json.optString("title") : null;
            String titleColor = json.optString("titleColor", null);
            if (TextUtils.isEmpty(titleColor)) titleColor = null;
            String backgroundColor = json.optString("backgroundColor", null);
            if (TextUtils.isEmpty(backgroundColor)) backgroundColor = null;
            applyNavigationBar((Activity) mContext, hideBackButton, title, titleColor, backgroundColor);
        } catch (Exception ignored) {
        }
        callbackResult(jsCallback, 0, "");
        return null;
    }

    /**
     * Returns UTF-8 Base64 without line breaks, or "" for an empty phone; for example "123"
     * becomes "MTIz".
     */
    public static String encodePhone(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return "";
        }
        return Base64.encodeToString(phone.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /**
     * Both type and visible must be present. "more" controls the more button's visibility,
     * "refresh" goes to setMoreMenuEnabled, and any other type answers -1. Only WebviewActivity
     * hosts are supported.
     */
    private Map<String, Object> handleSetMoreRefreshVisible(String arg, JsCallback jsCallback) {
        if (!(mContext instanceof WebviewActivity)) {
            callbackResult(jsCallback, -1, "当前页面不支持");
            return null;
        }
        try {
            JSONObject json = TextUtils.isEmpty(arg) ? new JSONObject() : new JSONObject(arg);
            if (!json.has("type") || !json.has("visible")) {
                callbackResult(jsCallback, -1, "type 和 visible 不能为空");
                return null;
            }
            String type = json.optString("type", "");
            boolean visible = json.optBoolean("visible", true);
            WebviewActivity activity = (WebviewActivity) mContext;
            if ("more".equals(type)) {
                activity.setMoreButtonVisible(visible);
            } else if ("refresh".equals(type)) {
                activity.setMoreMenuEnabled(visible);
            } else {
                callbackResult(jsCallback, -1, "type 不支持");
                return null;
            }
            callbackResult(jsCallback, 0, "");
        } catch (Exception e) {
            callbackResult(jsCallback, -1, "设置失败");
        }
        return null;
    }

    /**
     * Posts to the main looper because checkLocationPermission may show a permission dialog; the
     * handler returns null and the status is sent to the page later.
     */
    private Map<String, Object> handleQueryLocationPermission(String arg, JsCallback jsCallback) {
        new Handler(Looper.getMainLooper()).post(() -> checkLocationPermission(jsCallback));
        return null;
    }

    /**
     * "permission" opens this app's details page in system settings and "service" opens the
     * location source settings; any other action opens nothing. The page gets "{}" in every case,
     * even if starting settings failed.
     */
    private Map<String, Object> handleOpenLocationSetting(String arg, JsCallback jsCallback) {
        try {
            String action = (TextUtils.isEmpty(arg) ? new JSONObject() : new JSONObject(arg)).optString("action", "");
            if ("permission".equals(action)) {
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                mContext.startActivity(intent);
            } else if ("service".equals(action)) {
                Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        } catch (Exception e) {
        }
        // This answer only means the request was handled; the page should check again, for example
        // with queryLocationPermission, once the user returns.
        if (jsCallback != null) {
            jsCallback.call("{}");
        }
        return null;
    }

    /**
     * Sends the dialog's result string as given, or "{}" when it is empty; userControl is not sent
     * to the page.
     */
    public static void onTravelAuthResult(JsCallback jsCallback, boolean userControl, String authResult) {
        if (jsCallback != null) {
            jsCallback.call(TextUtils.isEmpty(authResult) ? "{}" : authResult);
        }
    }

    /**
     * A non-Activity host passes null as the activity to the dialog helper; the page gets its
     * answer only when the dialog reports back.
     */
    private Map<String, Object> handleTongchengTravelAuth(String arg, JsCallback jsCallback) {
        Activity activity = mContext instanceof Activity ? (Activity) mContext : null;
        PrivacyAuthDialog.showAuthDialog(activity, (userControl, authResult) -> onTravelAuthResult(jsCallback, userControl, authResult), false);
        return null;
    }

    /**
     * Builds the chat source URI from the role's base path, adding "/" plus the page name when one
     * is given; for example role 2 with page name "order" gives the role-2 base followed by
     * "/order". Roles other than 1 to 3 give "".
     */
    public final String getQiYuReferrer(int role, String qiYvPageName) {
        String uri;
        if (role == 1) {
            if (!TextUtils.isEmpty(qiYvPageName)) {
                uri = "https://www.carpool.example/qiyukf_role1/" + qiYvPageName;
            } else {
                uri = "https://www.carpool.example/qiyukf_role1";
            }
        } else if (role == 2) {
            if (!TextUtils.isEmpty(qiYvPageName)) {
                uri = "https://www.carpool.example/qiyukf_role2/" + qiYvPageName;
            } else {
                uri = "https://www.carpool.example/qiyukf_role2";
            }
        } else if (role == 3) {
            if (!TextUtils.isEmpty(qiYvPageName)) {
                uri = "https://www.carpool.example/qiyukf_role3/" + qiYvPageName;
            } else {
                uri = "https://www.carpool.example/qiyukf_role3";
            }
        } else {
            uri = "";
        }
        AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 根据role和 qiYvPageName -> getReferrer：uri = " + uri);
        new StringBuilder().append("========getReferrer -》").append(uri);
        return uri;
    }

    /**
     * Title used both as the chat title and as the suffix of the customer-service user ID, so
     * changing a text here changes the ID that setQiYuUserInfo builds. Roles other than 1 to 3
     * give "".
     */
    public final String getQiYuTitle(int role) {
        String title = "";
        if (role == 1) {
            title = "顺风车乘客";
        } else if (role == 2) {
            title = "顺风车车主";
        } else if (role == 3) {
            title = "出租车乘客";
        }
        AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 根据role->getTitle：role = " + role + "，title = " + title);
        return title;
    }

    /**
     * 获取当前定位（腾讯坐标）
     */
    public final Map<String, Object> buildTxLocation() {
        DDLocation location = LocationManager.getInstance()
                .getLocation();
        Map<String, Object> map = new HashMap<>();
        if (location == null) {
            return map;
        }
        double latitude = location.lat;
        double longitude = location.lng;
        if (location.from != 2) {
            LatLng latLng = new LatLng(latitude, longitude, TYPE.BAIDU).getTXLatLng();
            latitude = latLng.lat;
            longitude = latLng.lng;
        }
        map.put("lat", String.valueOf(latitude));
        map.put("lng", String.valueOf(longitude));
        map.put("address", location.address);
        return map;
    }

    /**
     * Forwards the verification result to the page handler named by nameVerifyCallBack.
     */
    public void onNameVerifyResult(Map<String, Object> result) {
        callJsWithMap(nameVerifyCallBack, result);
    }

    /**
     * Asks the server for the user's priority and opens the chat with it. A null response and
     * onFail both fall back to VIP level 2, group and FAQ group -1, no control tag and an empty
     * token. onNetError only records the event and does not open the chat. Each outcome sends the
     * same analytics event with role, code and msg.
     */
    public final void queryQiYuUserPriority(int role, long faqGroupId, String qiYvPageName) {
        Map<String, String> map = new HashMap<>();
        map.put("user_cid", UserManager.getUserCid());
        map.put("role", "" + role);
        ChannelHelper.getInstance().postAsync("qiyu/user/priority", map, new NetClient.ResultCallback<QiYuUserPriority>() {
            @Override
            public void onResponse(QiYuUserPriority qiYuUserPriority) {
                if (qiYuUserPriority != null) {
                    AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 查询用户级别接口获取到的出参为：vipLevel = " + qiYuUserPriority.getUser_priority() + ",groupId = " + qiYuUserPriority.getGroupId() + "，faqGroupId = " + faqGroupId + "，User_control：" + qiYuUserPriority.isUser_control());
                    openQiYuChat(role, qiYuUserPriority.getUser_priority(), qiYuUserPriority.getGroupId(), faqGroupId, qiYvPageName, qiYuUserPriority.isUser_control(), qiYuUserPriority.getAccess_token());
                } else {
                    AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 查询用户级别接口获取到的出参为null：vipLevel = 2,groupId = -1,faqGroupId = -1");
                    openQiYuChat(role, 2, -1L, -1L, qiYvPageName, false, "");
                }
                // Records the response's code and message under the same event name used by the
                // failure paths below, so analytics can compare outcomes.
                Map<String, Object> map = new HashMap<>();
                map.put("role", role);
                if (qiYuUserPriority != null) {
                    map.put("code", qiYuUserPriority.getCode());
                    map.put("msg", qiYuUserPriority.getMessage());
                    AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 查询用户级别接口获取到的出参的通用信息：code = " + qiYuUserPriority.getCode() + ",msg = " + qiYuUserPriority.getMessage());
                }
                AdTrackUtil.onEvent(mContext, "ckd_get_qiyu_user_vip_level", map);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
                AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 查询用户级别接口onFail：vipLevel = 2,groupId = -1，faqGroupId = -1");
                openQiYuChat(role, 2, -1L, -1L, qiYvPageName, false, "");
                Map<String, Object> map = new HashMap<>();
                map.put("role", role);
                if (baseEntity != null) {
                    map.put("code", baseEntity.getCode());
                    map.put("msg", baseEntity.getMessage());
                    AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 查询用户级别接口onFail：code = " + baseEntity.getCode() + ",msg = " + baseEntity.getMessage());
                }
                AdTrackUtil.onEvent(mContext, "ckd_get_qiyu_user_vip_level", map);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
                AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - onNetError");
                Map<String, Object> map = new HashMap<>();
                map.put("role", role);
                map.put("code", -1);
                map.put("msg", "net error");
                AdTrackUtil.onEvent(mContext, "ckd_get_qiyu_user_vip_level", map);
            }
        });
    }

    /**
     * Stops openWebView results from being posted while the page is paused; onResume sets the flag
     * again.
     */
    public void onPause() {
        openWebViewResumed = false;
    }

    /**
     * Either fine or coarse location counts as granted, although checkLocationPermission requests
     * only fine location.
     */
    public final boolean hasLocationPermission() {
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Must be called from the host's onResume; a result that arrived while paused is delivered
     * here if the window also has focus.
     */
    public void onResume() {
        openWebViewResumed = true;
        tryDeliverOpenWebviewResult();
    }

    /**
     * Opens an SMS composer for the given recipients, which may be "" to open it without any, and
     * shows a toast when no app can handle smsto.
     */
    public void sendSms(String num, String msg) {
        Uri uri = Uri.parse("smsto:" + (num == null ? "" : num));
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        intent.putExtra("sms_body", msg);
        if (intent.resolveActivity(mContext.getPackageManager()) != null) {
            mContext.startActivity(intent);
        } else {
            ToastUtil.showToastText("暂时无法发送短信");
        }
    }

    /**
     * Must be forwarded from the host; a stored result waits until focus returns, for example
     * after a dialog closes.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        hasWindowFocus = hasFocus;
        if (hasFocus) {
            tryDeliverOpenWebviewResult();
        }
    }

    /**
     * Asks the current controller to close; clearing the field is left to the close callback in
     * onRewardedVideoClosed.
     */
    public void releaseRewardVideo() {
        if (rewardVideoController != null) {
            rewardVideoController.onClosed();
        }
    }

    /**
     * The host must call this for request code REQ_JS_OPEN_NEXT_WEB. RESULT_OK with data stores
     * the child's raw string, and any other outcome stores a fixed cancelled JSON with code -1.
     * Android delivers activity results before onResume, so the attempt here usually waits until
     * onResume and focus.
     */
    public void onOpenWebViewResult(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            pendingOpenWebviewRawData = data.getStringExtra(open_webview_raw_data);
        } else {
            pendingOpenWebviewRawData = "{\"code\":-1,\"message\":\"cancelled\"}";
        }
        openWebViewAttached = true;
        openWebViewInProgress = false;
        tryDeliverOpenWebviewResult();
    }

    /**
     * Forwards the other-app share result to the page handler named by otherAppSharedCallBack.
     */
    public void onOtherAppShared(Map<String, Object> result) {
        callJsWithMap(otherAppSharedCallBack, result);
    }

    /**
     * Starts a fresh WebviewActivity for the URL and clears all openWebView state first, so a
     * stale result from an earlier child cannot be delivered for this one. With removeAllWebVC,
     * other web view activities are finished after the new one has been started.
     */
    public final void openNextWebView(Activity parent, String url, boolean removeAllWebVC) {
        if (parent == null || TextUtils.isEmpty(url)) return;

        Intent intent = new Intent(parent, WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("title", "");
        bundle.putBoolean("isShowRightBtn", false);
        bundle.putBoolean("isBackEnable", false);
        bundle.putBoolean("isFowordEnable", false);
        bundle.putBoolean("changeTitle", true);

        intent.putExtras(bundle);

        openWebViewInProgress = false;
        openWebViewAttached = false;
        pendingOpenWebviewRawData = null;
        parent.startActivityForResult(intent, REQ_JS_OPEN_NEXT_WEB);
        parent.overridePendingTransition(com.belralor.booking.R.anim.push_right_in, com.belralor.booking.R.anim.push_left_out);

        if (removeAllWebVC) {
            DiDaApplicationLike.finishAllWebViewActivities();
        }
    }

    public void onInvokePayResult(Map<String, Object> result) {
        callJsWithMap(invokePayCallBack, result);
    }

    /**
     * Needs a non-empty url and a params object; when params is missing, jsonObjectToMap returns
     * null and no route is opened. Errors, including any thrown by the router, are only printed.
     */
    public final void routeToThresh(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String routeUrl = json.optString("url");
            HashMap<String, Object> params = jsonObjectToMap(json.optJSONObject("params"));
            if (TextUtils.isEmpty(routeUrl) || params == null) {
                return;
            }
            ThreshPageRouter.INSTANCE.openPage(mContext, routeUrl, -1, params, 0);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * When the URL has a "url" query parameter, the decision is made on that inner URL alone,
     * recursively. Otherwise the URL is accepted only if its host contains the substring
     * carpoolapp. Non-http(s) input, or a parse failure, gives false.
     */
    public final boolean isTrustedUrl(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            return false;
        }
        boolean trusted = false;
        try {
            Uri uri = Uri.parse(targetUrl);
            String innerUrl = uri.getQueryParameter("url");
            if (!TextUtils.isEmpty(innerUrl)) {
                return isTrustedUrl(innerUrl);
            }
            String host = uri.getHost();
            if (host != null && host.contains("carpoolapp")) {
                trusted = true;
            }
        } catch (Exception e) {
        }
        return trusted;
    }

    /**
     * 判断 url 的域名是否在下发 token 的白名单内
     */
    public boolean isInTokenWhiteList(String originalUrl) {
        if (TextUtils.isEmpty(originalUrl) || !originalUrl.startsWith("http")) {
            return false;
        }
        try {
            String host = Uri.parse(originalUrl).getHost();
            if (!TextUtils.isEmpty(host) && host.indexOf('.') >= 0) {
                // A bare two-part host such as "carpool.com" leaves only ".com", which does not
                // match, so only hosts with at least one subdomain can pass.
                String domain = host.substring(host.indexOf("."));
                // 白名单
                List<String> allowedDomains = parseWhiteList(DynamicConfigManager.getInstance().getConfig().getWebview_Token_WhiteList());
                StringBuilder regex = new StringBuilder();
                // With no configured list, the four built-in names are used. With a list, each
                // entry is copied into the regex as-is, so a config of ["foo","bar"] gives
                // ".*\.(foo|bar)\.com$".
                if (allowedDomains == null || allowedDomains.isEmpty()) {
                    regex.append(".*\\.(carpool|carpoolapp|carpool-app|carpooltaxi)\\.com$");
                } else {
                    regex.append(".*\\.(");
                    for (int i = 0; i < allowedDomains.size(); i++) {
                        String domain1 = allowedDomains.get(i);
                        if (!TextUtils.isEmpty(domain1)) {
                            regex.append(domain1);
                            if (i != allowedDomains.size()-1){
                                regex.append("|");
                            }
                        }
                    }
                    regex.append(")\\.com$");
                }

                return Pattern.matches(regex.toString(), domain);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * web回退
     */
    public void notifyGoBack() {
        // Tells the page the user pressed back, with an empty JSON object as payload.
        callJsWithMap(webviewGoBack, new HashMap<>());
    }

    /**
     * Uses isLocationEnabled on API 28 and above; older versions count location as on when either
     * the GPS or the network provider is enabled. Any error gives false.
     */
    public final boolean isLocationServiceEnabled() {
        try {
            android.location.LocationManager locationManager = (android.location.LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            if (locationManager == null) {
                return false;
            }
            if (Build.VERSION.SDK_INT >= 28) {
                return locationManager.isLocationEnabled();
            }
            return locationManager.isProviderEnabled(android.location.LocationManager.GPS_PROVIDER)
                    || locationManager.isProviderEnabled(android.location.LocationManager.NETWORK_PROVIDER);
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Converts nested arrays and objects recursively into lists and maps; an element whose read
     * fails is skipped, so the list can be shorter than the array.
     */
    public final List<Object> jsonArrayToList(JSONArray array) {
        List<Object> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            try {
                Object item = array.get(i);
                if (item instanceof JSONObject) {
                    list.add(jsonObjectToMap((JSONObject) item));
                } else if (item instanceof JSONArray) {
                    list.add(jsonArrayToList((JSONArray) item));
                } else {
                    list.add(item);
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return list;
    }

    /**
     * Parses a JSON array of strings and drops empty entries; invalid JSON gives an empty list,
     * never null, so callers need only an isEmpty check.
     */
    public final List<String> parseWhiteList(String json) {
        List<String> list = new ArrayList<>();
        if (TextUtils.isEmpty(json)) {
            return list;
        }
        try {
            JSONArray array = new JSONArray(json);
            for (int i = 0; i < array.length(); i++) {
                String item = array.optString(i);
                if (!TextUtils.isEmpty(item)) {
                    list.add(item);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Returns null for null input, which routeToThresh uses to reject a missing params object;
     * nested objects and arrays become maps and lists, and a key whose read fails is left out.
     */
    public final HashMap<String, Object> jsonObjectToMap(JSONObject json) {
        if (json == null) {
            return null;
        }
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> iterator = json.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            try {
                Object value = json.get(key);
                if (value instanceof JSONObject) {
                    map.put(key, jsonObjectToMap((JSONObject) value));
                    continue;
                }
                if (value instanceof JSONArray) {
                    map.put(key, jsonArrayToList((JSONArray) value));
                    continue;
                }
                map.put(key, value);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return map;
    }

    /**
     * 回调 openPayLater 的结果
     */
    public void notifyPayLaterResult() {
        if (alipayPayCallback != null) {
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", alipayPayCallbackResult);
            alipayPayCallback.call(GsonUtil.toJson(map));
            alipayPayCallbackResult = -1;
            alipayPayCallback = null;
        }
    }

    /**
     * web关闭
     */
    public void notifyClose() {
        // Tells the page it is closing; this uses a literal name equal to the webviewClose
        // constant.
        callJsWithMap("webviewClose", new HashMap<>());
    }

    /**
     * Status codes sent to the page: 3 when location services are off, when a prompt cannot be
     * shown from a non-BaseActivity host, or on error; 1 when already granted or granted at the
     * prompt; 0 when denied. Only fine location is requested.
     */
    public final void checkLocationPermission(JsCallback jsCallback) {
        if (jsCallback == null) {
            return;
        }
        try {
            if (!isLocationServiceEnabled()) {
                callbackStatus(jsCallback, 3);
            } else if (hasLocationPermission()) {
                callbackStatus(jsCallback, 1);
            } else {
                if (!(mContext instanceof BaseActivity)) {
                    callbackStatus(jsCallback, 3);
                    return;
                }
                ((BaseActivity) mContext).requestPermissionsWithDialog(
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        "",
                        new BaseActivity.SimplePermissionCallback() {
                            @Override
                            public void onPermissionGranted(String[] permissions) {
                                callbackStatus(jsCallback, 1);
                            }

                            @Override
                            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                                callbackStatus(jsCallback, 0);
                            }

                            @Override
                            public boolean interceptDeniedCusDialog() {
                                return true;
                            }
                        },
                        false
                );
            }
        } catch (Exception ignored) {
            callbackStatus(jsCallback, 3);
        }
    }

    /**
     * Replaces the registered handler for this name with null; what the page sees next depends on
     * how BridgeWebView treats a null handler.
     */
    public final void unregisterHandler(String handlerName) {
        mWebView.registerHandler(handlerName, null);
    }

    /**
     * Wraps a ChatCallbacks so every call is reported first, then handled. A non-null map is
     * returned to the page at once as JSON; a null map means the handler either answers later
     * through jsCallback or never answers.
     */
    public final void registerHandler(final String regName, final ChatCallbacks handler) {
        mWebView.registerHandler(regName, new BridgeHandler() {

            @Override
            public void handle(String data, JsCallback jsCallback) {
                reportJsBridgeCall(regName, data);
                Map<String, Object> map = handler.handle(data, jsCallback);
                if (map != null) {
                    jsCallback.call(GsonUtil.toJson(map));
                }
            }
        });
    }

    /**
     * Must run once after construction. The order mostly does not matter, but registerPageHandlers
     * runs in the middle, so a page-handler name reused later in this method would be replaced by
     * the later one.
     */
    public void registerHandlers() {
        registerHandler("getLocation", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                // Answers with raw coordinates and address, or "{}" when there is no fix.
                return buildLocation();
            }
        });
        registerHandler("getTxLocation", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                return buildTxLocation();
            }
        });
        registerHandler("getNetworkStatus", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                Map<String, Object> map = new HashMap<>();
                // net_connect is 1 or 0 so the page does not need to parse a boolean.
                map.put("net_connect", NetUtil.isConnected(mContext) ? 1 : 0);
                map.put("net_type", NetUtil.getNetType());
                return map;
            }
        });
        registerHandler("startNetworkSetting", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                mContext.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                return null;
            }
        });
        registerHandler("startAuthoritySetting", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                // Opens this app's details page in system settings; the page gets no answer.
                Intent intent = new Intent();
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                intent.setData(Uri.fromParts("package", mContext.getPackageName(), null));
                mContext.startActivity(intent);
                return null;
            }
        });
        registerHandler("getStatusBarHeight", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                Map<String, Object> map = new HashMap<>();
                // statusBarHeight is in pixels and height is the same value converted to dp.
                map.put("statusBarHeight", StatusBarUtil.getStatusBarHeight(mContext));
                map.put("height", DisplayUtil.pxToDp(mContext, StatusBarUtil.getStatusBarHeight(mContext)));
                return map;
            }
        });
        registerHandler("sendMsg", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                // Joins the "num" array with ';' for the smsto URI, so ["10086","10010"] becomes
                // "10086;10010". A missing or empty array gives "", which opens the composer
                // without recipients.
                try {
                    JSONObject object = new JSONObject(data);
                    JSONArray array = object.optJSONArray("num");
                    String num = "";
                    if (array != null && array.length() > 0) {
                        StringBuffer buffer = new StringBuffer();
                        for (int i = 0; i < array.length(); i++) {
                            buffer.append(array.get(i));
                            if (i < array.length() - 1) {
                                buffer.append(';');
                            }
                        }
                        num = buffer.toString();
                    }
                    String msg = object.optString("msg");
                    sendSms(num, msg);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        registerHandler("bzRequest", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                // Gson reads JSON numbers into a Map<String,Object> as Double, which is why
                // normalizeNumber is applied below. A missing url returns null with no answer, and
                // a missing method defaults to GET.
                Map map = (Map) GsonUtil.GSON.fromJson(data, new TypeToken<Map<String, Object>>() {}.getType());
                String method = (String) map.get("method");
                if (method == null) {
                    method = "GET";
                }
                String path = (String) map.get("url");
                if (path == null) {
                    return null;
                }
                HashMap<String, Object> queryMap = new HashMap<>();
                Object queryObj = map.get("querys");
                if (queryObj instanceof Map) {
                    // Entries with null values are dropped, and whole-number doubles are turned
                    // back into longs so a page value of 3 is sent as 3, not 3.0.
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) queryObj).entrySet()) {
                        if (entry.getValue() != null) {
                            queryMap.put((String) entry.getKey(), normalizeNumber(entry.getValue()));
                        }
                    }
                }
                HashMap<String, Object> headerMap = new HashMap<>();
                Object headerObj = map.get("headers");
                if (headerObj instanceof Map) {
                    for (Map.Entry entry : (Set<Map.Entry>) ((Map) headerObj).entrySet()) {
                        if (entry.getValue() != null) {
                            headerMap.put((String) entry.getKey(), normalizeNumber(entry.getValue()));
                        }
                    }
                }
                ThreshNetworkApi api = RxNetClient.getInstance().create(ThreshNetworkApi.class);
                Call<ResponseBody> call;
                // Every method gets the same query map, including POST and PUT; the first argument
                // is passed as "" to each API call.
                switch (method) {
                    case "PUT":
                        call = api.requestByPutByObject("", path, headerMap, queryMap);
                        break;
                    case "POST":
                        call = api.requestByPostByObject("", path, headerMap, queryMap);
                        break;
                    case "DELETE":
                        call = api.requestByDeleteByObject("", path, headerMap, queryMap);
                        break;
                    default:
                        call = api.requestByGetByObject("", path, headerMap, queryMap);
                        break;
                }
                // Answers the page asynchronously with one JSON shape: code 0 with the body text
                // in data and traceId, or code -1 with a message.
                call.enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        Map<String, Object> result = new HashMap<>();
                        result.put("code", -1);
                        result.put("message", "网络错误");
                        function.call(GsonUtil.toJson(result));
                    }

                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        // Skips the answer when the Activity host is already destroyed, so the
                        // page gets no callback in that case.
                        if (mContext != null
                                && (!(mContext instanceof Activity) || !((Activity) mContext).isDestroyed())) {
                            try {
                                if (response.code() == 200) {
                                    ResponseBody body = response.body();
                                    // A 200 response with no body returns without answering the
                                    // page.
                                    if (body == null) {
                                        return;
                                    }
                                    String bodyString = body.string();
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("data", bodyString);
                                    result.put("code", 0);
                                    // traceId comes from the otel-trace-id response header and is
                                    // "" when the header is absent.
                                    String traceId = response.headers().get("otel-trace-id");
                                    result.put("traceId", traceId == null ? "" : traceId);
                                    function.call(GsonUtil.toJson(result));
                                } else {
                                    Map<String, Object> result = new HashMap<>();
                                    result.put("code", -1);
                                    result.put("message", "网络错误");
                                    function.call(GsonUtil.toJson(result));
                                }
                            } catch (Exception e) {
                                Map<String, Object> result = new HashMap<>();
                                result.put("code", -1);
                                result.put("message", "解析错误");
                                function.call(GsonUtil.toJson(result));
                            }
                        }
                    }
                });
                return null;
            }
        });
        registerHandler("getDeviceId", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                Map<String, Object> map = new HashMap<>();
                // Device ID from AppInfo; getSMDeviceId and getUDID use other sources, so the
                // three can differ.
                map.put("device_id", AppInfo.getDeviceId());
                return map;
            }
        });
        registerHandler("getSMDeviceId", (data, function) -> handleGetSmDeviceId(data, function));
        registerHandler("getUserInfo", (data, function) -> handleGetUserInfo(data, function));
        // Builds a share for the status-bar dialog with source 1. A mini-program card is added
        // only when minipgUserName is non-empty, and the dialog opens only in a WebviewActivity.
        registerHandler("statusBarShare", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    JSONObject object = new JSONObject(data);
                    ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                    builder.setUrlImage(object.optString("thumbnail"));
                    builder.setTitle(object.optString("title"));
                    builder.setDescription(object.optString("des"));
                    builder.setLinkUrl(object.optString("link"));
                    builder.setId(object.optString("id"));
                    builder.setShowChannel(object.optString("showChannel"));
                    builder.setSource(1);
                    builder.setSavePath(object.optString("saveImgUrl"));
                    if (!TextUtils.isEmpty(object.optString("minipgUserName"))) {
                        builder.setMiniProgram(new ShareInfo.WXMiniProgramBean(new ShareInfo.UrlImagePath(object.optString("minipgThumbnail")),
                                object.optString("minipgTitle"), object.optString("minipgDes"), "",
                                object.optString("minipgUserName"), object.optBoolean("minipgWithShareTicket"),
                                object.optInt("minipgType"), object.optString("minipgLink")));
                    }
                    if (mContext instanceof WebviewActivity) {
                        ((WebviewActivity) mContext).showShareDialog(builder.build());
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Shares straight to one channel with source 2. The channel "douYin" hands the whole JSON
        // to DouYinShareUtils, and any other channel goes through shareToChannel with the built
        // info.
        registerHandler("shareOnTheWebviewPage", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    JSONObject object = new JSONObject(data);
                    ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                    builder.setUrlImage(object.optString("thumbnail"));
                    builder.setTitle(object.optString("title"));
                    builder.setDescription(object.optString("des"));
                    builder.setLinkUrl(object.optString("link"));
                    builder.setId(object.optString("id"));
                    builder.setSource(2);
                    if (mContext instanceof WebviewActivity) {
                        String channel = object.optString("channel");
                        if (TextUtils.equals(channel, "douYin")) {
                            DouYinShareUtils.shareFromParams((WebviewActivity) mContext, object);
                        } else {
                            builder.setChannel(channel);
                            ((WebviewActivity) mContext).shareToChannel(builder.build(), channel, null);
                        }
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Opens a WeChat mini program after the login-user permission check. The SDK app ID
        // depends on AppConfig.isTestEnv, and "type" becomes miniprogramType. If permission is
        // denied nothing happens, and the page never gets an answer.
        registerHandler("jumpToMiniPro", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                if (mContext == null) {
                    return null;
                }
                try {
                    JSONObject object = new JSONObject(data);
                    String appId = object.optString("appId");
                    String path = object.optString("path");
                    int type = object.optInt("type");
                    PermissionChecker.INSTANCE.check(UserManager.getLoginUser(), new PermissionChecker.Callback() {
                        @Override
                        public void onDenied() {}

                        @Override
                        public void onGranted() {
                            IWXAPI iwxapi;
                            if (AppConfig.isTestEnv()) {
                                iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID_A");
                                iwxapi.registerApp("YOUR_WECHAT_APP_ID_A");
                            } else {
                                iwxapi = WXAPIFactory.createWXAPI(mContext, "YOUR_WECHAT_APP_ID_B");
                                iwxapi.registerApp("YOUR_WECHAT_APP_ID_B");
                            }
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = appId;
                            req.path = path;
                            req.miniprogramType = type;
                            iwxapi.sendReq(req);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // The callback is stored before parsing, so a later notifyPayLaterResult answers even a
        // request with a bad or unknown action, with code -1. "open" launches signing with the
        // protocol URL and sign info, and "requestOpen" starts the free-pay flow; both only store
        // their result in the field.
        registerHandler("openPayLater", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    alipayPayCallback = function;
                    JSONObject object = new JSONObject(data);
                    String action = object.optString("action", "");
                    String channel = object.optString("channel", "");
                    String protocolUrl = object.optString("protocol_url", "");
                    String signInfo = object.optString("sign_info", "");
                    if ("open".equals(action)) {
                        PayChannelLauncher.launch(mContext, channel, protocolUrl, signInfo, result -> alipayPayCallbackResult = result);
                    } else if ("requestOpen".equals(action)) {
                        PayChannelLauncher.startFreepay(mContext, channel, result -> alipayPayCallbackResult = result);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // Same fields as statusBarShare plus a preset channel, with source 3; the dialog opens
        // only in a WebviewActivity.
        registerHandler("clickControlToShare", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    JSONObject object = new JSONObject(data);
                    ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                    builder.setUrlImage(object.optString("thumbnail"));
                    builder.setTitle(object.optString("title"));
                    builder.setDescription(object.optString("des"));
                    builder.setLinkUrl(object.optString("link"));
                    builder.setId(object.optString("id"));
                    builder.setSource(3);
                    builder.setChannel(object.optString("channel"));
                    builder.setShowChannel(object.optString("showChannel"));
                    builder.setSavePath(object.optString("saveImgUrl"));
                    if (!TextUtils.isEmpty(object.optString("minipgUserName"))) {
                        builder.setMiniProgram(new ShareInfo.WXMiniProgramBean(new ShareInfo.UrlImagePath(object.optString("minipgThumbnail")),
                                object.optString("minipgTitle"), object.optString("minipgDes"), "",
                                object.optString("minipgUserName"), object.optBoolean("minipgWithShareTicket"),
                                object.optInt("minipgType"), object.optString("minipgLink")));
                    }
                    if (mContext instanceof WebviewActivity) {
                        ((WebviewActivity) mContext).showShareDialog(builder.build());
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Finishes a WebviewActivity host; for other hosts it calls the registered close callback
        // if there is one.
        registerHandler("webviewClose", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                if (mContext instanceof WebviewActivity) {
                    ((WebviewActivity) mContext).finish();
                } else if (webviewCloseCallback != null) {
                    webviewCloseCallback.onClose();
                }
                return null;
            }
        });
        // Goes back in web history first; only when there is no history does it close the screen,
        // by the same rules as webviewClose.
        registerHandler("webviewGoBack", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else if (mContext instanceof WebviewActivity) {
                    ((WebviewActivity) mContext).finish();
                } else if (webviewCloseCallback != null) {
                    webviewCloseCallback.onClose();
                }
                return null;
            }
        });
        // showDialog 1 opens the share dialog at once; any other value opens it only after the
        // login permission check grants. If parsing fails, showDialog stays 0 and the permission
        // path uses whatever builder the field already holds; failures inside onGranted are caught
        // and printed.
        registerHandler("shareWxMinipg", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                int showDialog = 0;
                try {
                    JSONObject object = new JSONObject(data);
                    showDialog = object.optInt("showDialog", 0);
                    shareInfoBuilder = new ShareInfo.ShareInfoBuilder(0);
                    shareInfoBuilder.setUrlImage(object.optString("minipgThumbnail"));
                    shareInfoBuilder.setTitle(object.optString("minipgTitle"));
                    shareInfoBuilder.setDescription(object.optString("minipgDes"));
                    ShareInfo.WXMiniProgramBean bean = new ShareInfo.WXMiniProgramBean(object.optString("minipgUserName"),
                            object.optBoolean("minipgWithShareTicket"), object.optInt("minipgType"),
                            object.optString("minipgLink"));
                    shareInfoBuilder.setMiniProgram(bean);
                    shareInfoBuilder.setLinkUrl(object.optString("minipgWebpageUrl"));
                    shareInfoBuilder.setId(object.optString("id"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (showDialog == 1 && shareInfoBuilder != null) {
                    new ShareHelper((WebviewActivity) mContext, shareInfoBuilder.build(), null).show();
                } else {
                    PermissionChecker.INSTANCE.check(UserManager.getLoginUser(), new PermissionChecker.Callback() {
                        @Override
                        public void onDenied() {}

                        @Override
                        public void onGranted() {
                            try {
                                new ShareHelper((WebviewActivity) mContext, shareInfoBuilder.build(), null).show();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                return null;
            }
        });
        // Saves an image from a base64 string or from a URL. Async saves return null and answer
        // {"code":0} or {"code":1} later. Paths that fail at once show a toast and return
        // {"code":1}, and a non-Activity host returns null with no answer.
        registerHandler("saveImage", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, final JsCallback callback) {
                HashMap<String, Object> map = new HashMap<>();
                if (mContext != null && mContext instanceof Activity) {
                    // When storage permission is needed and missing, it only asks for it (request
                    // code 300) and reports failure; the page has to call again after the user
                    // grants.
                    if (PermissionHelper.needStoragePermission() && ContextCompat.checkSelfPermission(mContext,
                            "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_DENIED) {
                        ActivityCompat.requestPermissions((Activity) mContext,
                                new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 300);
                        ToastUtil.showToastText("保存失败");
                    } else {
                        String type = "";
                        String base64Image;
                        String imgUrl;
                        try {
                            JSONObject object = new JSONObject(data);
                            type = object.optString("type");
                            // Type "base64" reads the data from "saveImage". Any other type needs
                            // "imgUrl", and getString throws when it is missing, which sets both
                            // sources to null and ends in failure.
                            if ("base64".equals(type)) {
                                base64Image = object.optString("saveImage");
                                imgUrl = null;
                            } else {
                                imgUrl = object.getString("imgUrl");
                                base64Image = null;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            imgUrl = null;
                            base64Image = null;
                        }
                        if ("base64".equals(type)) {
                            if (!TextUtils.isEmpty(base64Image)) {
                                final String imageData = base64Image;
                                ThreadManager.execute(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            String format = "jpeg";
                                            String content = "";
                                            // data:image/png;base64,xxxx
                                            if (imageData.contains(",")) {
                                                String header = imageData.split(",")[0];
                                                if (!TextUtils.isEmpty(header) && header.contains(";")) {
                                                    String mime = header.split(";")[0];
                                                    if (mime != null && !TextUtils.isEmpty(mime) && mime.contains("/")) {
                                                        format = mime.substring(mime.lastIndexOf("/") + 1);
                                                    }
                                                }
                                                content = imageData.split(",")[1];
                                            } else {
                                                content = imageData;
                                            }
                                            Bitmap bitmap;
                                            if (!TextUtils.isEmpty(content)) {
                                                bitmap = BitmapUtils.base64ToBitmap(content);
                                            } else {
                                                bitmap = null;
                                            }
                                            // On API 29 and above ImageFiles saves the bitmap into
                                            // the gallery under "js_" plus the current millis, and
                                            // the parsed format is not used. Older versions use
                                            // the file path below.
                                            if (Build.VERSION.SDK_INT >= 29) {
                                                if (ImageFiles.Companion.saveBitmapToGallery(mContext, bitmap,
                                                        "js_" + System.currentTimeMillis()) != null) {
                                                    // The save runs on a worker thread, so the toast and
                                                    // the page callback are sent back to the UI thread.
                                                    if (mContext instanceof Activity) {
                                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtil.showToastText("保存成功");
                                                                HashMap<String, Object> result = new HashMap<>();
                                                                result.put("code", 0);
                                                                callback.call(GsonUtil.toJson(result));
                                                            }
                                                        });
                                                    }
                                                } else if (mContext instanceof Activity) {
                                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtil.showToastText("保存失败");
                                                            HashMap<String, Object> result = new HashMap<>();
                                                            result.put("code", 1);
                                                            callback.call(GsonUtil.toJson(result));
                                                        }
                                                    });
                                                }
                                            } else {
                                                // Before API 29 the bitmap is written to
                                                // AppConfig.IMAGE_SAVE_DIR at quality 75 and named
                                                // by the current millis plus the parsed format. The
                                                // file is then added to MediaStore through the _data
                                                // column, and a media scan is broadcast so galleries
                                                // list it.
                                                File dir = new File(AppConfig.IMAGE_SAVE_DIR);
                                                if (!dir.exists()) {
                                                    dir.mkdirs();
                                                }
                                                File file = new File(dir, System.currentTimeMillis() + "." + format);
                                                if (BitmapUtils.saveToFile(bitmap, file, 75)) {
                                                    ContentValues values = new ContentValues();
                                                    values.put("_data", file.getAbsolutePath());
                                                    values.put("mime_type", "image/" + format);
                                                    mContext.getContentResolver()
                                                            .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                                    mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                            Uri.parse(file.getAbsolutePath())));
                                                    if (mContext instanceof Activity) {
                                                        ((Activity) mContext).runOnUiThread(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                ToastUtil.showToastText("保存成功");
                                                                HashMap<String, Object> result = new HashMap<>();
                                                                result.put("code", 0);
                                                                callback.call(GsonUtil.toJson(result));
                                                            }
                                                        });
                                                    }
                                                } else if (mContext instanceof Activity) {
                                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtil.showToastText("保存失败");
                                                            HashMap<String, Object> result = new HashMap<>();
                                                            result.put("code", 1);
                                                            callback.call(GsonUtil.toJson(result));
                                                        }
                                                    });
                                                }
                                            }
                                        } catch (Exception e) {
                                            if (mContext instanceof Activity) {
                                                ((Activity) mContext).runOnUiThread(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        ToastUtil.showToastText("保存失败");
                                                        HashMap<String, Object> result = new HashMap<>();
                                                        result.put("code", 1);
                                                        callback.call(GsonUtil.toJson(result));
                                                    }
                                                });
                                            }
                                        }
                                    }
                                });
                                return null;
                            }
                            ToastUtil.showToastText("保存失败");
                        } else {
                            if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
                                // The extension comes from the URL's last path segment, including
                                // the dot; for example ".../photo.png?x=1" gives ".png". A segment
                                // with no dot falls back to ".jpeg", which also drives the MIME
                                // type on older versions.
                                String lastSegment = Uri.parse(imgUrl).getLastPathSegment();
                                final String suffix = lastSegment != null && lastSegment.contains(".")
                                        ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpeg";
                                // The download finishes asynchronously; an empty path from either
                                // downloader means failure, and the page gets code 1.
                                if (Build.VERSION.SDK_INT >= 29) {
                                    ImageFiles.Companion.saveImageFromUrl(mContext, imgUrl, new FileDownloader.DownloadFinishListener() {
                                        @Override
                                        public void onFinished(String stringPath) {
                                            if (TextUtils.isEmpty(stringPath)) {
                                                ToastUtil.showToastText("保存失败");
                                                HashMap<String, Object> result = new HashMap<>();
                                                result.put("code", 1);
                                                callback.call(GsonUtil.toJson(result));
                                            } else {
                                                ToastUtil.showToastText("保存成功");
                                                HashMap<String, Object> result = new HashMap<>();
                                                result.put("code", 0);
                                                callback.call(GsonUtil.toJson(result));
                                            }
                                        }
                                    });
                                } else {
                                    File dir = new File(AppConfig.IMAGE_SAVE_DIR);
                                    if (!dir.exists()) {
                                        dir.mkdirs();
                                    }
                                    final File targetFile = new File(dir, System.currentTimeMillis() + suffix);
                                    FileDownloader.downloadToFile(targetFile.getAbsolutePath(), imgUrl, new FileDownloader.DownloadFinishListener() {
                                        @Override
                                        public void onFinished(String stringPath) {
                                            if (TextUtils.isEmpty(stringPath)) {
                                                ToastUtil.showToastText("保存失败");
                                                HashMap<String, Object> result = new HashMap<>();
                                                result.put("code", 1);
                                                callback.call(GsonUtil.toJson(result));
                                            } else {
                                                ContentValues values = new ContentValues();
                                                values.put("_data", targetFile.getAbsolutePath());
                                                // suffix 以 "." 开头
                                                values.put("mime_type", "image/" + suffix.substring(1));
                                                mContext.getContentResolver()
                                                        .insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                                                mContext.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE",
                                                        Uri.parse(targetFile.getAbsolutePath())));
                                                ToastUtil.showToastText("保存成功");
                                                HashMap<String, Object> result = new HashMap<>();
                                                result.put("code", 0);
                                                callback.call(GsonUtil.toJson(result));
                                            }
                                        }
                                    });
                                }
                                return null;
                            }
                            ToastUtil.showToastText("保存失败");
                        }
                    }
                    // Reached only when no async save was started, so the page is told at once
                    // that saving failed.
                    map.put("code", 1);
                    return map;
                }
                return null;
            }
        });
        // Copies "text" and answers code 0 with a success toast, or code 1 with a failure toast
        // when the JSON is bad or copying throws.
        registerHandler("clipboard", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    String text = new JSONObject(data).optString("text");
                    new ShareHelper().copyToClipboard(text, mContext);
                    ToastUtil.showToastText("复制成功");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", 0);
                    return map;
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToastText("复制失败");
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", 1);
                    return map;
                }
            }
        });
        // Builds a composite share image from "imgdata", where each entry gives a source URL, a
        // position and a size on a canvas of canvasWidth by canvasHeight. A non-object entry makes
        // getJSONObject throw, which aborts the whole share; type is passed on to
        // shareWithProgress.
        registerHandler("shareWxImages", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    JSONObject object = new JSONObject(data);
                    ShareInfo.ShareInfoBuilder builder = new ShareInfo.ShareInfoBuilder(0);
                    builder.setTitle(object.optString("title"));
                    builder.setDescription(object.optString("des"));
                    builder.setId(object.optString("id"));
                    int canvasHeight = object.optInt("canvasHeight");
                    int canvasWidth = object.optInt("canvasWidth");
                    String type = object.optString("type");
                    JSONArray array = object.optJSONArray("imgdata");
                    if (array != null) {
                        List<ShareImage> list = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonObject = array.getJSONObject(i);
                            ShareImage image = new ShareImage();
                            image.setX(jsonObject.optInt("x"));
                            image.setY(jsonObject.optInt("y"));
                            image.setUrl(jsonObject.optString("url"));
                            image.setWidth(jsonObject.optInt("width"));
                            image.setHeight(jsonObject.optInt("height"));
                            list.add(image);
                        }
                        builder.setComposeImage(list, canvasWidth, canvasHeight);
                    }
                    if (mContext instanceof WebviewActivity) {
                        ((WebviewActivity) mContext).shareWithProgress(builder.build(), type);
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // shareMedia 1, which is also the default, shares to a WeChat chat; any other value shares
        // to Moments. Only WebviewActivity hosts share.
        registerHandler("shareWxText", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    JSONObject object = new JSONObject(data);
                    int shareMedia = object.optInt("shareMedia", 1);
                    String shareContent = object.optString("shareContent", "");
                    if (mContext instanceof WebviewActivity) {
                        WxShareUtil.shareText(mContext, shareContent,
                                shareMedia == 1 ? SHARE_MEDIA.WEIXIN : SHARE_MEDIA.WEIXIN_CIRCLE);
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Same as clipboard but reads "shareContent" and shows no toast.
        registerHandler("copyAdhesiveBoard", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    String shareContent = new JSONObject(data).optString("shareContent");
                    new ShareHelper().copyToClipboard(shareContent, mContext);
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", 0);
                    return map;
                } catch (Exception e) {
                    e.printStackTrace();
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("code", 1);
                    return map;
                }
            }
        });
        registerHandler("checkNotificationPermission", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                Map<String, Object> map = new HashMap<>();
                // Answers result 1 when notifications are enabled and 0 otherwise.
                if (!NotificationUtils.areNotificationsEnabled2(mContext)) {
                    map.put("result", 0);
                } else {
                    map.put("result", 1);
                }
                return map;
            }
        });
        registerHandler("requestNotificationPermission", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                // Only opens the system notification settings; the page should call
                // checkNotificationPermission again when it is shown again.
                NotificationUtils.openNotificationSettings(mContext);
                return null;
            }
        });
        registerHandler("jdPayHandle", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    JSONObject object = new JSONObject(data);
                    String signData = object.optString("signData");
                    String orderId = object.optString("orderId");
                    String merchant = object.optString("merchant");
                    String appKey = object.optString("appKey");
                    // merchant and appKey arrive encoded and are passed through decryptPayValue;
                    // authorization starts only when orderId, signData and both decoded values are
                    // all non-empty. mContext is cast to Activity for the SDK call.
                    String decodedMerchant = StringUtils.decryptPayValue(merchant);
                    String decodedAppKey = StringUtils.decryptPayValue(appKey);
                    JDPayAuthor author = new JDPayAuthor();
                    if (!TextUtils.isEmpty(orderId) && !TextUtils.isEmpty(signData) && !TextUtils.isEmpty(decodedMerchant)
                            && !TextUtils.isEmpty(decodedAppKey)) {
                        author.author((Activity) mContext, orderId, decodedMerchant, decodedAppKey, signData, null);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // Step events trace the request: step 1 on entry with role -1, step 2 after parsing with
        // the real role, step 3 when the JSON is bad. A missing role reads as 0, which the chat
        // helpers treat as an unknown role with empty title and URI.
        registerHandler("goToKF", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                Map<String, Object> map = new HashMap<>();
                map.put("step", 1);
                map.put("role", -1);
                AdTrackUtil.onEvent(mContext, "ckd_h5_call_app_method", map);
                try {
                    JSONObject content = new JSONObject(data);
                    int role = content.optInt("role");
                    long faqGroupId = content.optLong("faqGroupId", 0L);
                    String qiYvPageName = content.optString("qiYvPageName");
                    new StringBuilder().append("======role:").append(role).append(",qiYvPageName = ").append(qiYvPageName);
                    AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 从H5链接获取到的参数为：role = " + role + ",qiYvPageName = " + qiYvPageName + "，faqGroupId = " + faqGroupId);
                    Map<String, Object> mapA = new HashMap<>();
                    mapA.put("step", 2);
                    mapA.put("role", role);
                    AdTrackUtil.onEvent(mContext, "ckd_h5_call_app_method", mapA);
                    queryQiYuUserPriority(role, faqGroupId, qiYvPageName);
                } catch (JSONException e) {
                    e.printStackTrace();
                    Map<String, Object> mapB = new HashMap<>();
                    mapB.put("step", 3);
                    mapB.put("role", -1);
                    AdTrackUtil.onEvent(mContext, "ckd_h5_call_app_method", mapB);
                }
                return null;
            }
        });
        registerHandler("faceDetect", (data, function) -> handleFaceDetect(data, function));
        registerHandler("getDeviceInfo", (data, function) -> handleGetDeviceInfo(data, function));
        registerHandler("uploadTripEmail", (data, function) -> handleUploadTripEmail(data, function));
        registerHandler("getTripEmail", (data, function) -> handleGetTripEmail(data, function));
        registerHandler("getOtherDeviceInfo", (data, function) -> handleGetOtherDeviceInfo(data, function));
        registerHandler("doQRScan", (data, function) -> handleDoQRScan(data, function));
        registerHandler("callNavigationSelectView", (data, function) -> handleCallNavigationSelectView(data, function));
        registerHandler("goToVideoPlayer", (data, function) -> handleGoToVideoPlayer(data, function));
        registerHandler("mbtiTestSuccess", (data, function) -> handleMbtiTestSuccess(data, function));
        registerHandler("juZiAgreementResult", (data, function) -> handleJuZiAgreementResult(data, function));
        registerHandler("juHeRefreshTheTravelRecord", (data, function) -> handleJuHeRefreshTravelRecord(data, function));
        registerHandler("couponPaySuccess", (data, function) -> handleCouponPaySuccess(data, function));
        // A missing isClose reads as false; only a WebviewActivity host applies the setting.
        registerHandler("setCloseWebview", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    boolean isClose = new JSONObject(data).optBoolean("isClose");
                    if (mContext instanceof WebviewActivity) {
                        ((WebviewActivity) mContext).setCloseOnStop(isClose);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
        // Only type "multiple" from a WebviewActivity host posts the refresh event; a missing type
        // throws and is printed.
        registerHandler("webviewRefreshApp", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                if (data != null) {
                    try {
                        String type = new JSONObject(data).getString("type");
                        if ("multiple".equals(type) && mContext instanceof WebviewActivity) {
                            EventBusHelper.post(new WebRefreshAppEvent());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        registerHandler("getDeviceAlipay", (data, function) -> handleGetDeviceAlipay(data, function));
        registerHandler("hideLoadingDialog", (data, function) -> handleHideLoadingDialog(data, function));
        // With no data the address picker opens with no preset point. Data with both lat and lng
        // presets that point, while data missing either opens nothing. A parse exception opens the
        // picker without a preset. All paths use request code 10010 for the host's result
        // handling.
        registerHandler("goToChooseLocation", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                if (mContext != null && mContext instanceof Activity) {
                    try {
                        if (TextUtils.isEmpty(data)) {
                            MapEditAddressActivity.launchForResult((Activity) mContext, null, "", 10010);
                        } else {
                            MapDataFromJs js = GsonUtil.fromJson(data, MapDataFromJs.class);
                            if (js != null && !TextUtils.isEmpty(js.getLat()) && !TextUtils.isEmpty(js.getLng())) {
                                MapPointEntity entity = new MapPointEntity();
                                entity.setLongitude(js.getLng());
                                entity.setLatitude(js.getLat());
                                MapEditAddressActivity.launchForResult((Activity) mContext, entity, "", 10010);
                            }
                        }
                    } catch (Exception e) {
                        MapEditAddressActivity.launchForResult((Activity) mContext, null, "", 10010);
                    }
                }
                return null;
            }
        });
        registerHandler("getUDID", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                Map<String, Object> map = new HashMap<>();
                map.put("udid", DidaUUDID.getInstance().getUdid());
                return map;
            }
        });
        registerHandler("commonNotificationCallBack", (data, function) -> handleCommonNotification(data, function));
        registerHandler("selectCouponFromWebCallBack", (data, function) -> handleSelectCoupon(data, function));
        registerHandler("nameVerify", (data, function) -> handleNameVerify(data, function));
        registerHandler("getTracker", (data, function) -> handleGetTracker(data, function));
        registerHandler("callPhoneWithHolly", (data, function) -> handleCallPhoneWithHolly(data, function));
        registerHandler("carManager", (data, function) -> handleCarManager(data, function));
        registerHandler("getAuthSetting", (data, function) -> handleGetAuthSetting(data, function));
        registerHandler("fileStorage", (data, function) -> handleFileStorage(data, function));
        // Registers the page-control handlers in the middle of this list.
        registerPageHandlers();
        registerHandler("callTs", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                // Forwards the payload to postTsEvent, which drops it unless it has a non-empty
                // key.
                postTsEvent(data);
                return null;
            }
        });
        registerHandler("openThreshRouter", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                routeToThresh(data);
                return null;
            }
        });
        // Replaces the cached user's driver info with the page's driverUserInfo, then posts the
        // submit event. A missing driverUserInfo key throws before the post, so no event is sent;
        // a null payload skips the update but still posts.
        registerHandler("driverVerifySuccess", new ChatCallbacks() {
            @Override
            public Map<String, Object> handle(String data, JsCallback function) {
                try {
                    if (data != null) {
                        String driverUserInfo = new JSONObject(data).getString("driverUserInfo");
                        DriverInfoEntity entity = GsonUtil.parseJson(driverUserInfo != null ? driverUserInfo : "",
                                DriverInfoEntity.class);
                        if (entity != null) {
                            V3UserInfoEntity userInfo = UserManager.getV3UserInfo();
                            if (userInfo != null) {
                                userInfo.setDriverInfo(entity);
                                UserManager.saveUserInfo(userInfo);
                            }
                        }
                    }
                    EventBusHelper.post(new DriverVerifySubmitEvent());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        });
    }

    /**
     * Calls a page handler by name with an empty payload and ignores any answer.
     */
    public void invokeHandler(String registerName) {
        callJs(registerName, "");
    }

    /**
     * Handlers that report problems through callbackResult codes and messages instead of ignoring
     * them.
     */
    public final void registerPageHandlers() {
        registerHandler("openAlipayDepositAuth", (data, function) -> handleOpenAlipayDepositAuth(data, function));
        registerHandler("openWebView", (data, function) -> handleOpenWebView(data, function));
        registerHandler("closeWebView", (data, function) -> handleCloseWebView(data, function));
        registerHandler("callPhone", (data, function) -> handleCallPhone(data, function));
        registerHandler("vibrate", (data, function) -> handleVibrate(data, function));
        registerHandler("setNavigationBar", (data, function) -> handleSetNavigationBar(data, function));
        registerHandler("setMoreRefreshVisible", (data, function) -> handleSetMoreRefreshVisible(data, function));
        registerHandler("queryLocationPermission", (data, function) -> handleQueryLocationPermission(data, function));
        registerHandler("openLocationSetting", (data, function) -> handleOpenLocationSetting(data, function));
        registerHandler("tongchengTravelAuth", (data, function) -> handleTongchengTravelAuth(data, function));
        registerHandler("showRewardedVideo", (data, function) -> handleShowRewardedVideo(data, function));
    }

    /**
     * Compares the role and control tag saved after the last successful setUserInfo with this
     * request. If no role is saved (-1), or both match, it sets the user info again and opens the
     * chat. If either differs, it first clears the SDK user with null and sets the new info only
     * when that succeeds.
     */
    public final void openQiYuChat(int role, int vipLevel, long groupId, long faqGroupId, String qiYvPageName, boolean userControl, String accessToken) {
        int qiYuRole = (Integer) MKUtils.INSTANCE.decodeValueOrDefault("qi_yu_role", -1);
        boolean qiYuTag = MKUtils.INSTANCE.getBoolean("qi_yu_tags", false);
        new StringBuilder().append("======本地记录的角色为：").append(qiYuRole).append("，本地记录的标签：").append(qiYuTag).append("======传入的角色为：").append(role)
                .append("，传入的标签：").append(userControl);
        AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-qiyuRoleFromMMKV：" + qiYuRole + "，qiyuTagFromMMKV = " + qiYuTag);

        //本地标记为-1，则进客服，并记录
        if (qiYuRole == -1) {
            AppLogger.instance.info(DidaJsController.class.getName(), "qiyuRoleFromMMKV == -1 初次唤起客服");
            setQiYuUserInfo(role, vipLevel, groupId, faqGroupId, qiYvPageName, userControl, accessToken);
            Map<String, Object> map = new HashMap<>();
            map.put("scene","安装app后第一次访问客服，通过H5页面【在线客服】控件点击跳转访问");
            AdTrackUtil.onEvent(mContext,"ckd_scene_for_call_qiyu",map);
        } else if (qiYuRole == role && qiYuTag == userControl) {
            //本地角色和H5传来的角色一致，也需重新调用setUserInfo，确保传给七鱼的个人信息不为空
            AppLogger.instance.info(DidaJsController.class.getName(), "//本地角色和H5传来的角色一致，也需重新调用setUserInfo，确保传给七鱼的个人信息不回为空");
            new StringBuilder().append("=当前端上角色和H5传来的角色相同，本地存储的标签和传入的标签也相同======role -》").append(role).append("，user_control -》").append(userControl);
            Map<String, Object> map = new HashMap<>();
            map.put("scene","本地角色和H5传来的角色一致访问客服，通过H5页面【在线客服】控件点击跳转访问");
            AdTrackUtil.onEvent(mContext,"ckd_scene_for_call_qiyu",map);
            setQiYuUserInfo(role, vipLevel, groupId, faqGroupId, qiYvPageName, userControl, accessToken);
        } else {
            //角色或标签发生了切换，先注销七鱼用户信息再重新设置
            new StringBuilder().append("= qiyuRoleFromMMKV != role=======role -》").append(role).append("======qiyuRoleFromMMKV - >").append(qiYuRole).append("======或者====").append(" qiyuTagFromMMKV != user_control").append("=======user_control -》").append(userControl).append("======qiyuTagFromMMKV - >").append(qiYuTag);
            AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-MMKV保存角色和H5传入角色不一致，则将用户信息注销，重置用户信息-qiyuRoleFromMMKV：" + qiYuRole + ",role:" + role);
            AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-MMKV本地存储的标签 和  接口返回的标签不一致，则将用户信息注销，重置用户信息-qiyuTagFromMMKV：" + qiYuTag + ",user_control:" + userControl);
            Map<String, Object> map = new HashMap<>();
            map.put("scene","本地角色 和 H5传入角色不一致或者本地存储的标签和接口返回的标签不一致访问客服，通过H5页面【在线客服】控件点击跳转访问");
            AdTrackUtil.onEvent(mContext,"ckd_scene_for_call_qiyu",map);
            Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                @Override
                public void onSuccess(Void param) {
                    AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-注销用户信息onSuccess回调 重置用户信息");
                    setQiYuUserInfo(role, vipLevel, groupId, faqGroupId, qiYvPageName, userControl, accessToken);
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 2);
                    AdTrackUtil.onEvent(mContext, "ckd_set_user_info_to_qiyu", map);
                }

                @Override
                public void onFailed(int errorCode) {
                    AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-注销用户信息onFaileds回调 errorCode：" + errorCode);
                    Map<String, Object> map = new HashMap<>();
                    // The code is built as a string, "6" followed by the SDK error code; for
                    // example error 408 is reported as "6408".
                    map.put("code", "6" + errorCode);
                    AdTrackUtil.onEvent(mContext, "ckd_set_user_info_to_qiyu", map);
                    ToastUtil.showToastText("网络错误");
                }

                @Override
                public void onException(Throwable exception) {
                    AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-注销用户信息 onException ");
                    Map<String, Object> map = new HashMap<>();
                    map.put("code", 4);
                    AdTrackUtil.onEvent(mContext, "ckd_set_user_info_to_qiyu", map);
                    ToastUtil.showToastText("网络错误");
                }
            });
        }
    }

    /**
     * Builds the SDK user as cid plus "@" plus the role title, with the key-value data from
     * buildQiYuUserData and the auth token only when it is non-empty. On success it saves the role
     * and tag, which openQiYuChat compares next time, and then opens the chat.
     */
    public final void setQiYuUserInfo(int role, int vipLevel, long groupId, long faqGroupId, String qiYvPageName, boolean userControl, String accessToken) {
        YSFUserInfo userInfo = new YSFUserInfo();
        userInfo.userId = UserManager.getUserCid() + "@" + getQiYuTitle(role);
        userInfo.data = buildQiYuUserData(role, userControl);
        //七鱼后台 - 用户AuthToken认证
        if (!TextUtils.isEmpty(accessToken)) {
            userInfo.authToken = accessToken;
        }
        new StringBuilder().append("在线客服-setUserInfo 传给七鱼的userinfo，userId：").append(userInfo.userId).append(",data:").append(userInfo.data).append(userInfo.authToken);
        AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-setUserInfo 传给七鱼的userinfo，userId：" + userInfo.userId + ",data:" + userInfo.data);

        Unicorn.setUserInfo(userInfo, new RequestCallback<Void>() {
            @Override
            public void onSuccess(Void param) {
                AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-setUserInfo onSuccess回调唤起会话，userId：" + userInfo.userId + ",data:" + userInfo.data);
                MKUtils store = MKUtils.INSTANCE;
                store.putValue("qi_yu_role", role);
                store.putValue("qi_yu_tags", userControl);
                openQiYuServiceActivity(
                        mContext,
                        getQiYuReferrer(role, qiYvPageName),
                        getQiYuTitle(role),
                        role, vipLevel, groupId, faqGroupId);
                Map<String, Object> map = new HashMap<>();
                map.put("code", 1);
                map.put("qiyuUserId", userInfo.userId);
                AdTrackUtil.onEvent(mContext, "ckd_set_user_info_to_qiyu", map);
            }

            @Override
            public void onFailed(int errorCode) {
                AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-setUserInfo onFailed 回调唤起会话 errorCode=" + errorCode + "，userId：" + userInfo.userId + ",data:" + userInfo.data);
                Map<String, Object> map = new HashMap<>();
                // The failure code is "8" followed by the SDK error code as a string, so error 500
                // is recorded as "8500".
                map.put("code", "8" + errorCode);
                map.put("qiyuUserId", userInfo.userId);
                AdTrackUtil.onEvent(mContext, "ckd_set_user_info_to_qiyu", map);
                ToastUtil.showToastText("网络错误");
            }

            @Override
            public void onException(Throwable exception) {
                AppLogger.instance.info(DidaJsController.class.getName(), "在线客服-setUserInfo onException 回调，userId：" + userInfo.userId + ",data:" + userInfo.data);
                Map<String, Object> map = new HashMap<>();
                map.put("code", 3);
                map.put("qiyuUserId", userInfo.userId);
                AdTrackUtil.onEvent(mContext, "ckd_set_user_info_to_qiyu", map);
                ToastUtil.showToastText("网络错误");
            }
        });
    }

    /**
     * Sets the fallback used by webviewClose and webviewGoBack when the host is not a
     * WebviewActivity.
     */
    public void setWebviewCloseCallback(WebviewCloseCallback callback) {
        webviewCloseCallback = callback;
    }

    /**
     * 分享结果回调
     */
    public void notifyShareResult(String content) {
        callJs(shareCallBack, content);
    }

    /**
     * Requires http or https. The stored integer flag set to 1 allows every such URL; otherwise
     * the decision is left to DomainUtils.isDidaUrl.
     */
    public final boolean isAllowedUrl(String targetUrl) {
        if (TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            return false;
        }
        if (MKUtils.INSTANCE.getInt("sp_h5_no_whitelist_open", 0) == 1) {
            return true;
        }
        return DomainUtils.isDidaUrl(targetUrl);
    }

    /**
     * adSlotId may be a string or a number, so 12345 becomes "12345", while a JSON null, a missing
     * key or bad JSON leave it empty and answer -1. It then refuses while another video is playing
     * or when the host is not an Activity. The array lets the close lambda refer to the controller
     * it is being passed to.
     */
    public final void playRewardedVideo(String data, JsCallback function) {
        String adSlotId = "";
        try {
            JSONObject json = TextUtils.isEmpty(data) ? new JSONObject() : new JSONObject(data);
            if (json.has("adSlotId") && !json.isNull("adSlotId")) {
                Object adSlotValue = json.opt("adSlotId");
                String v = adSlotValue == null ? "" : String.valueOf(adSlotValue);
                if (!"null".equals(v)) {
                    adSlotId = v;
                }
            }
        } catch (Exception ignored) {
        }

        if (TextUtils.isEmpty(adSlotId)) {
            callbackResult(function, -1, "adSlotId 不能为空");
            return;
        }
        if (function == null) {
            return;
        }
        if (rewardVideoController != null) {
            callbackResult(function, -1, "激励视频正在播放中");
            return;
        }
        if (!(mContext instanceof Activity)) {
            callbackResult(function, -1, "当前页面无法展示广告");
            return;
        }
        Activity activity = (Activity) mContext;
        final RewardVideoAdController[] controllers = new RewardVideoAdController[1];
        controllers[0] = RewardVideoAdController.newInstance(activity, adSlotId, (code, message, rewarded, reason) ->
                onRewardedVideoClosed(controllers, function, code, message, rewarded, reason));
        rewardVideoController = controllers[0];
        rewardVideoController.start();
    }

    /**
     * Records each bridge call with the page URL after maskAccessToken, the handler name and the
     * raw parameters; errors are swallowed so reporting never stops the handler from running.
     */
    public final void reportJsBridgeCall(String handlerName, String data) {
        try {
            Map<String, Object> map = new HashMap<>();
            String url;
            if (mContext instanceof WebviewActivity) {
                url = ((WebviewActivity) mContext).getCurrentPageUrl();
            } else if (mWebView != null) {
                url = mWebView.getUrl();
            } else {
                url = "";
            }
            map.put("h5_url", TextUtils.isEmpty(url) ? "" : BasicFragmentWebview.maskAccessToken(url));
            map.put("js_method", TextUtils.isEmpty(handlerName) ? "" : handlerName);
            map.put("js_params", TextUtils.isEmpty(data) ? "" : data);
            AdTrackUtil.onEvent(mContext, "ddcx_user_h5_webview_jsbridge_ck", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the user profile and saves it when present. The submit event is posted on every
     * successful response, even without user info, but not on failure or network error.
     */
    public final void refreshUserInfo() {
        Map<String, String> map = new HashMap<>();
        map.put("usercid", UserManager.getUserCid());
        ChannelHelper.getInstance().getAsync("user/base/info/base", map, new NetClient.ResultCallback<UserInfo>() {
            @Override
            public void onFail(BaseEntity baseEntity) {
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception e) {
                super.onNetError(e);
            }

            @Override
            public void onResponse(UserInfo response) {
                if (response != null && response.getUserinfo() != null) {
                    UserManager.saveUserInfo(response.getUserinfo());
                }
                EventBusHelper.post(new DriverVerifySubmitEvent());
            }
        });
    }

    /**
     * Wraps the same data that setQiYuUserInfo sends under the key "date" and returns it as a JSON
     * string.
     */
    public final String buildQiYuData(int role, boolean user_control) {
        Map<String, Object> mapA = new HashMap<>();
        mapA.put("date", buildQiYuUserData(role, user_control));
        JSONObject json = new JSONObject(mapA);
        return json.toString();
    }

    /**
     * Each argument is applied only when non-null. Hiding the back button uses INVISIBLE, so it
     * keeps its space in the layout. Both the immersive and the non-immersive views are updated,
     * and whichever is missing from the layout is skipped.
     */
    public final void applyNavigationBar(Activity activity, Boolean hideBack, String title, String titleColorHex, String backgroundColorHex) {
        if (hideBack != null) {
            int visibility = hideBack ? View.INVISIBLE : View.VISIBLE;
            View immersiveBack = activity.findViewById(com.belralor.booking.R.id.immersive_iv_back);
            View nonImmersiveBack = activity.findViewById(com.belralor.booking.R.id.non_immersive_iv_back);
            if (immersiveBack != null) immersiveBack.setVisibility(visibility);
            if (nonImmersiveBack != null) nonImmersiveBack.setVisibility(visibility);
        }

        TextView tvTitle = activity.findViewById(com.belralor.booking.R.id.non_immersive_tv_title);
        if (title != null && tvTitle != null) {
            tvTitle.setText(title);
        }

        Integer titleColor = parseColor(titleColorHex);
        if (titleColor != null && tvTitle != null) {
            tvTitle.setTextColor(titleColor);
        }

        Integer bgColor = parseColor(backgroundColorHex);
        if (bgColor != null) {
            View nonImmersiveBar = activity.findViewById(com.belralor.booking.R.id.non_immersive_title_bar);
            if (nonImmersiveBar != null) {
                nonImmersiveBar.setBackgroundColor(bgColor);
            }
            View immersiveContainer = activity.findViewById(com.belralor.booking.R.id.immersive_title_container);
            if (immersiveContainer != null) {
                immersiveContainer.setBackgroundColor(bgColor);
            }
        }
    }

    /**
     * Sends the payload without asking for a reply; used for all native-to-page notifications in
     * this class.
     */
    public final void callJs(String handlerName, String data) {
        mWebView.callHandler(handlerName, data, null);
    }

    public final void callJsWithMap(String handlerName, Map<String, Object> data) {
        callJs(handlerName, GsonUtil.toJson(data));
    }

    /**
     * Same as callJsWithMap but passes the page's reply string to the given callback.
     */
    public final void callJsWithCallback(String handlerName, Map<String, Object> data, final JsResponseCallback callback) {
        mWebView.callHandler(handlerName, GsonUtil.toJson(data), new JsCallback() {
            @Override
            public void call(String data) {
                callback.onResponse(data);
            }
        });
    }

    /**
     * Pushes the current location to the page in the same shape as getLocation, or "{}" with no
     * fix.
     */
    public void notifyRefreshLocation() {
        callJsWithMap(refreshLocation, buildLocation());
    }

    /**
     * Requires a non-empty key; params may be null when the payload has no params object, and
     * subscribers receive it as such.
     */
    public final void postTsEvent(String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        try {
            JSONObject json = new JSONObject(data);
            String key = json.optString("key");
            HashMap<String, Object> params = jsonObjectToMap(json.optJSONObject("params"));
            if (TextUtils.isEmpty(key)) {
                return;
            }
            EventBusHelper.post(new H5CallTsEvent(key, params));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Standard reply shape for the page-control handlers: {"code": code, "message": text}, with
     * null messages sent as "". A null callback is ignored.
     */
    public final void callbackResult(JsCallback function, int code, String message) {
        if (function == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("code", code);
        data.put("message", message == null ? "" : message);
        function.call(GsonUtil.toJson(data));
    }

    /**
     * Sends {"status": n}; for location checks 1 means granted, 0 denied and 3 unavailable.
     */
    public final void callbackStatus(JsCallback function, int status) {
        if (function == null) {
            return;
        }
        Map<String, Object> data = new HashMap<>();
        data.put("status", status);
        function.call(GsonUtil.toJson(data));
    }

    /**
     * Sends the reward outcome with null texts as ""; any exception from the callback is swallowed
     * so closing the ad cannot fail.
     */
    public final void callbackRewardResult(JsCallback function, int code, String message, boolean rewarded, String reason) {
        if (function == null) {
            return;
        }
        try {
            Map<String, Object> data = new HashMap<>();
            data.put("code", code);
            data.put("message", message == null ? "" : message);
            data.put("rewarded", rewarded);
            data.put("reason", reason == null ? "" : reason);
            function.call(GsonUtil.toJson(data));
        } catch (Exception e) {
        }
    }

    /**
     * Forwards the address picker result to the page; the name literal equals
     * chooseLocationCallback.
     */
    public void onChooseLocationResult(Map<String, Object> result) {
        callJsWithMap("chooseLocationCallback", result);
    }

    /**
     * Stores the raw data, with null turned into "", as RESULT_OK, so the parent's
     * onOpenWebViewResult treats even an empty close as success.
     */
    public final void finishWithResult(Activity activity, String rawData) {
        Intent intent = new Intent();
        intent.putExtra(open_webview_raw_data, rawData == null ? "" : rawData);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Records the launch, then configures the chat source with a fixed robot ID and the VIP level.
     * A groupId above 0 also sets robotFirst and the group, and the FAQ group is set only when
     * above 0, so the -1 fallbacks leave both unset. Sessions can be closed, the queue left, and a
     * prompt shown on back.
     */
    public void openQiYuServiceActivity(final Context context, String uri, String title, int role, int vipLevel, long groupId, long faqGroupId) {
        String qiYuUserId = UserManager.getUserCid() + "@" + getQiYuTitle(role);
        Map<String, Object> map = new HashMap<>();
        map.put("code", 5);
        map.put("uri", uri);
        map.put("qiyuUserId", qiYuUserId);
        AdTrackUtil.onEvent(context, "ckd_set_user_info_to_qiyu", map);

        AppLogger.instance.info(DidaJsController.class.getName(), "在线客服 - 启动聊天界面：uri = " + uri + "，qiyuUserId = " + qiYuUserId);
        ConsultSource consultSource = new ConsultSource(uri, title, null);
        consultSource.robotId = 3494647L;
        if (groupId > 0) {
            consultSource.robotFirst = true;
            consultSource.groupId = groupId;
        }
        if (faqGroupId > 0) {
            consultSource.faqGroupId = faqGroupId;
        }
        consultSource.vipLevel = vipLevel;
        final SessionLifeCycleOptions options = new SessionLifeCycleOptions();
        options.setCanCloseSession(true);
        options.setCanQuitQueue(true);
        options.setCanBackPrompt(true);
        consultSource.sessionLifeCycleOptions = options;
        Unicorn.openServiceActivity(context,
                context.getString(com.belralor.booking.R.string.app_name) + "客服-咱们是同路人",
                consultSource);
    }

    /**
     * Forwards the face detection result to the page handler named by faceDetectCallBack.
     */
    public void onFaceDetectResult(Map<String, Object> result) {
        callJsWithMap(faceDetectCallBack, result);
    }

    /**
     * Gson 把整数解析成 Double，这里转回 long
     */
    public final Object normalizeNumber(Object value) {
        if (value instanceof Double) {
            Double temp = (Double) value;
            if (temp % 1.0 == 0.0) {
                return temp.longValue();
            }
        }
        return value;
    }

    /**
     * 页面恢复、获得焦点且有结果时，把 openWebView 的结果回传给 H5
     */
    public final void tryDeliverOpenWebviewResult() {
        if (openWebViewAttached && !openWebViewInProgress) {
            if (mWebView != null && openWebViewResumed && hasWindowFocus) {
                openWebViewInProgress = true;
                openWebViewAttached = false;
                final String rawData = pendingOpenWebviewRawData == null ? "" : pendingOpenWebviewRawData;
                pendingOpenWebviewRawData = null;
                mWebView.post(() -> deliverOpenWebViewResult(rawData));
            }
        }
    }

    /**
     * Builds the SDK's user data as a JSON array of key entries in a fixed order: user_cid, a
     * hidden email entry, the role title, real_name only when the cached profile has a name, and
     * tags, whose value depends on user_control.
     */
    public final String buildQiYuUserData(int role, boolean user_control) {
        List<Map<String, Object>> list = new ArrayList<>();
        Map<String, Object> mapUserCid = new HashMap<>();
        mapUserCid.put("key", "user_cid");
        mapUserCid.put("label", "用户CID");
        mapUserCid.put("value", UserManager.getUserCid());
        Map<String, Object> mapEmail = new HashMap<>();
        mapEmail.put("key", "email");
        mapEmail.put("hidden", 1);
        Map<String, Object> mapRole = new HashMap<>();
        mapRole.put("key", "role");
        mapRole.put("label", "角色");
        mapRole.put("value", getQiYuTitle(role));
        list.add(mapUserCid);
        list.add(mapEmail);
        list.add(mapRole);
        Map<String, Object> mapRealName = new HashMap<>();
        if (UserManager.getV3UserInfo() != null && !StringUtils.isEmpty(UserManager.getV3UserInfo().getName())) {
            mapRealName.put("key", "real_name");
            mapRealName.put("value", UserManager.getV3UserInfo().getName());
            list.add(mapRealName);
        }
        Map<String, Object> mapTags = new HashMap<>();
        mapTags.put("key", "tags");
        if (user_control) {
            mapTags.put("value", "管控中");
        } else {
            mapTags.put("value", "非管控");
        }
        list.add(mapTags);
        return new JSONArray(list).toString();
    }

    /**
     * 获取当前的地理位置
     */
    public final Map<String, Object> buildLocation() {
        DDLocation location = LocationManager.getInstance()
                .getLocation();
        Map<String, Object> map = new HashMap<>();
        if (location != null) {
            map.put("lat", location.getLatitude());
            map.put("lng", location.getLongitude());
            map.put("address", location.address);
        }
        return map;
    }

    /**
     * Lets a host that is not a WebviewActivity close itself when the page asks; register it with
     * setWebviewCloseCallback.
     */
    public interface WebviewCloseCallback {
        void onClose();
    }
}
