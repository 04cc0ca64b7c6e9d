/*
 * Connects H5 pages shown in a BridgeWebView to native features. registerHandlers installs one
 * handler per name constant, and the send methods push events back to the page under those same
 * names. Each page call arrives as a JSON string, and the private registerHandler wrapper turns a
 * resolver's non-null map into the immediate reply; a null result means no reply, or a later reply
 * through the ResponseCallback the resolver was given. Handlers act through the shared context and
 * bridgeWebView fields, and most screen actions run only when context is a WebviewActivity or an
 * Activity. The customer-service path chains queryUserPriority, checkAndSetQiyuUserInfo,
 * setQiYuUserInfo and openQiyuChat, keeping the last registered role and tag in MKUtils. Apart
 * from the constructor and the empty onDenied callbacks, each method first offers the call to
 * PatchProxy and returns the patch's result when it reports isSupported.
 */
package app.net.webview;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.JSONArrayInstrumentation;
import com.bonree.sdk.agent.engine.external.JSONObjectInstrumentation;
import com.tortelix.imservice.util.ThreadManager;
import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapDataFromJs;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.WebviewActivity;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.communal.activity.MapEditAddressActivity;
import com.belralor.booking.driver.event.WebViewEvent;
import com.belralor.booking.entity.QiYuUserPriority;
import com.belralor.booking.jsbridge.BridgeWebView;
import com.belralor.booking.login.entity.UserInfo;
import com.belralor.booking.me.activity.FaceDetectionActivity;
import com.belralor.booking.me.activity.NameVerifyActivity;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.douyin.DouYinShareUtils;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.VerifyImageSaveUtil;
import com.belralor.booking.videoplayer.view.VideoPlayerActivity;
import com.quanotor.author.JDPayAuthor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;
import com.qiyukf.nimlib.sdk.RequestCallback;
import com.qiyukf.unicorn.api.ConsultSource;
import com.qiyukf.unicorn.api.Unicorn;
import com.qiyukf.unicorn.api.YSFUserInfo;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.net.upload.AppInfo;
import com.ishumei.storage.id.DeviceIdManager;
import app.xlog.AppLogger;
import app.push.BusDispatcher;
import app.chat.model.CouponPaySuccessEvent;
import app.chat.model.EmptyPushOptionJ;
import app.chat.model.OrderRefreshEvent;
import app.chat.model.UserInfoUpdatedEvent;
import app.prefs.AppPreferences;
import com.belralor.booking.common.util.BitmapUtils;
import app.util.PackageUtil;
import app.util.TextHelper;
import app.analytics.events.ApiConfig;
import app.image.ImageUtils;
import app.cache.LocationHelper;
import app.net.NetClient;
import app.net.RestNetClient;
import app.bitmap.ComposeParams;
import app.bitmap.ShareHelper;
import com.belralor.booking.me.controller.UserManager;
import app.config.dynamic2.ThirdPartyJumpDialogs;
import app.util2.AdReporter;
import app.util2.AntiFraudHelper;
import app.util2.FeatureSupport;
import app.util2.GeoUtils;
import app.util2.JsonUtils;
import com.belralor.booking.util.NetworkUtils;
import app.util2.NotificationHelper;
import app.util2.PermissionTracker;
import app.util2.WebCacheUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers the native handlers that H5 pages call through the {@link BridgeWebView}
 * and sends events back to those pages.
 */
@Instrumented
public class WebJsBridge {
    /**
     * Bridge handler names shared with the page. Each string is used as the registerHandler key
     * for page-to-native calls, or as the callHandler name for native-to-page events.
     * REFRESH_LOCATION, SHARE_CALL_BACK, CHOOSE_LOCATION_CALLBACK, FACE_DETECT_CALL_BACK,
     * NAME_VERIFY_CALL_BACK and INVOKE_PAY_CALL_BACK are only sent outward. WEBVIEW_CLOSE and
     * WEBVIEW_GO_BACK are both registered and sent. The rest are only registered as incoming
     * handlers. Changing a value changes the name the page must call or listen for.
     */
    public static final String GET_LOCATION = "getLocation";
    public static final String GET_NETWORK_STATUS = "getNetworkStatus";
    public static final String START_NETWORK_SETTING = "startNetworkSetting";
    public static final String START_AUTHORITY_SETTING = "startAuthoritySetting";
    public static final String SEND_MSG = "sendMsg";
    public static final String GET_DEVICE_ID = "getDeviceId";
    public static final String GET_SM_DEVICE_ID = "getSMDeviceId";
    public static final String GET_USER_INFO = "getUserInfo";
    public static final String STATUS_BAR_SHARE = "statusBarShare";
    public static final String SHARE_ON_THE_WEBVIEW_PAGE = "shareOnTheWebviewPage";
    public static final String CLICK_CONTROL_TO_SHARE = "clickControlToShare";
    public static final String SHARE_WX_MINIPG = "shareWxMinipg";
    public static final String SHARE_WX_IMAGES = "shareWxImages";
    public static final String SAVE_IMAGE = "saveImage";
    public static final String CLIPBOARD = "clipboard";
    public static final String REFRESH_LOCATION = "refreshLocation";
    public static final String SHARE_CALL_BACK = "shareCallBack";
    public static final String GO_TO_CHOOSE_LOCATION = "goToChooseLocation";
    public static final String GET_UDID = "getUDID";
    public static final String CHOOSE_LOCATION_CALLBACK = "chooseLocationCallback";
    public static final String WEBVIEW_CLOSE = "webviewClose";
    public static final String WEBVIEW_GO_BACK = "webviewGoBack";
    public static final String CHECK_NOTIFICATION_PERMISSION = "checkNotificationPermission";
    public static final String REQUEST_NOTIFICATION_PERMISSION = "requestNotificationPermission";
    public static final String JD_PAY_HANDLE = "jdPayHandle";
    public static final String GO_TO_KF = "goToKF";
    public static final String FACE_DETECT = "faceDetect";
    public static final String FACE_DETECT_CALL_BACK = "faceDetectCallBack";
    public static final String NAME_VERIFY = "nameVerify";
    public static final String NAME_VERIFY_CALL_BACK = "nameVerifyCallBack";
    public static final String GET_DEVICE_INFO = "getDeviceInfo";
    public static final String JUMP_TO_MINI_PRO = "jumpToMiniPro";
    public static final String UPLOAD_TRIP_EMAIL = "uploadTripEmail";
    public static final String GET_TRIP_EMAIL = "getTripEmail";
    public static final String INVOKE_PAY_CALL_BACK = "invokePayCallBack";
    public static final String GET_OTHER_DEVICE_INFO = "getOtherDeviceInfo";
    public static final String DO_QR_SCAN = "doQRScan";
    public static final String CALL_NAVIGATION_SELECT_VIEW = "callNavigationSelectView";
    public static final String GO_TO_VIDEO_PLAYER = "goToVideoPlayer";
    public static final String COUPON_PAY_SUCCESS = "couponPaySuccess";
    public static final String SET_CLOSE_WEBVIEW = "setCloseWebview";
    public static final String WEBVIEW_REFRESH_APP = "webviewRefreshApp";
    public static final String GET_DEVICE_ALIPAY = "getDeviceAlipay";
    public static final String HIDE_LOADING_DIALOG = "hideLoadingDialog";
    public static final String COMMON_NOTIFICATION_CALL_BACK = "commonNotificationCallBack";
    /**
     * Patch hook passed to every PatchProxy.proxy call in the class; when a patch supports a
     * method, that method returns the patch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all handlers and callbacks. Its runtime type decides which actions run, since many
     * handlers act only when it is a WebviewActivity or an Activity and silently do nothing
     * otherwise.
     */
    public Context context;
    /**
     * Target of every registration and every outgoing callHandler, so it must be set before
     * registerHandlers or any send method runs.
     */
    public BridgeWebView bridgeWebView;
    public int state = -1;

    /**
     * Only stores the two references. No handler exists on the WebView until registerHandlers is
     * called.
     */
    public WebJsBridge(Context context, BridgeWebView bridgeWebView) {
        this.context = context;
        this.bridgeWebView = bridgeWebView;
        this.state = -1;
    }

    /**
     * Installs every incoming handler on bridgeWebView. Each resolver receives the page's argument
     * string and the bridge's ResponseCallback, and returns a map for an immediate reply or null
     * for none. Handlers that parse JSON treat a malformed string as a no-op: they log the
     * exception and return null, so the page gets no answer.
     */
    public void registerHandlers() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17517, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        // Replies with the cached location from buildLocationMap. With no cached location the map
        // is empty but still non-null, so the page gets a reply with no lat, lng or address keys
        // rather than no reply.
        registerHandler(GET_LOCATION, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17558, new Class[]{String.class, ResponseCallback.class}, Map.class);
                return proxy.isSupported ? (Map) proxy.result : WebJsBridge.this.buildLocationMap();
            }
        });
        // Builds the reply for the page's network query from NetUtil.
        registerHandler(GET_NETWORK_STATUS, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17578, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                HashMap hashMap = new HashMap();
                // Stored as 1 or 0 so the page receives a number, not a boolean.
                hashMap.put("net_connect", NetUtil.isNetworkConnected(WebJsBridge.this.context) ? 1 : 0);
                hashMap.put("net_type", NetUtil.getNetworkTypeName());
                return hashMap;
            }
        });
        // Opens the system wireless settings screen. Returns null, so the page is never told
        // whether the user changed anything.
        registerHandler(START_NETWORK_SETTING, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17597, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                // The intent has no FLAG_ACTIVITY_NEW_TASK, unlike the app-settings handler below.
                WebJsBridge.this.context.startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                return null;
            }
        });
        // Opens the system details page for this app so the user can change its permissions. No
        // reply is sent.
        registerHandler(START_AUTHORITY_SETTING, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17599, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                Intent intent = new Intent();
                // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which lets startActivity work even
                // when context is not an Activity.
                intent.addFlags(268435456);
                intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                // A package URI with this app's own package name makes the settings screen open on
                // this app rather than the app list.
                intent.setData(Uri.fromParts("package", WebJsBridge.this.context.getPackageName(), null));
                WebJsBridge.this.context.startActivity(intent);
                return null;
            }
        });
        // Opens an SMS composer with the message text from the page. No reply is sent on success
        // or on malformed input.
        registerHandler(SEND_MSG, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17600, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                try {
                    // new JSONObject throws on malformed input, which skips the composer and goes
                    // to the catch.
                    JSONObject jSONObject = new JSONObject(str);
                    JSONArray optJSONArray = jSONObject.optJSONArray("num");
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            stringBuffer.append(optJSONArray.get(i));
                            if (i < optJSONArray.length() - 1) {
                                stringBuffer.append(';');
                            }
                        }
                    }
                    // openSmsApp checks that some app can take the intent and shows a toast
                    // instead when none can; optString gives "" when msg is absent.
                    WebJsBridge.this.openSmsApp("", jSONObject.optString("msg"));
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Replies with device_id taken from AppInfo. GET_SM_DEVICE_ID replies under the same
        // device_id key but from AntiFraudHelper, so the page tells the two apart only by which
        // name it called.
        registerHandler(GET_DEVICE_ID, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17601, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("device_id", AppInfo.getDeviceId());
                return hashMap;
            }
        });
        // Same reply shape as GET_DEVICE_ID, but the value comes from AntiFraudHelper.getDeviceId.
        registerHandler(GET_SM_DEVICE_ID, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, null, changeQuickRedirect, true, 17557, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            HashMap hashMap = new HashMap();
            hashMap.put("device_id", AntiFraudHelper.getDeviceId());
            return hashMap;
        });
        // Replies with the current cid and an access token obtained from UserManager with a fixed
        // caller tag.
        registerHandler(GET_USER_INFO, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, null, changeQuickRedirect, true, 17556, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            HashMap hashMap = new HashMap();
            String cid = UserManager.getCid();
            String accessToken = UserManager.getAccessToken("dida_js_controller");
            // Empty or null values become "", so both keys are always present even when no user is
            // logged in.
            hashMap.put("cid", TextUtils.isEmpty(cid) ? "" : cid);
            hashMap.put("access_token", TextUtils.isEmpty(accessToken) ? "" : accessToken);
            return hashMap;
        });
        // Builds a ShareInfo tagged type 1 from the page fields and shares through the
        // WebviewActivity with a null callback. optString turns any missing field into "", so only
        // malformed JSON stops the share. No reply is sent.
        registerHandler(STATUS_BAR_SHARE, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17602, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // The builder's constructor argument 0 and the withType values 1, 2 and 3 used
                    // by the share handlers are passed through unchanged to ShareInfo.
                    ShareInfo.Builder builder = new ShareInfo.Builder(0);
                    builder.withUrlImagePath(jSONObject.optString("thumbnail"));
                    builder.withTitle(jSONObject.optString("title"));
                    builder.withContent(jSONObject.optString("des"));
                    builder.withUrl(jSONObject.optString("link"));
                    builder.withId(jSONObject.optString("id"));
                    builder.withExtraInfo(jSONObject.optString("showChannel"));
                    builder.withType(1);
                    builder.setExtraData(jSONObject.optString("saveImgUrl"));
                    // The mini-program card is attached only when minipgUserName is non-empty;
                    // other minipg fields alone have no effect.
                    if (!TextUtils.isEmpty(jSONObject.optString("minipgUserName"))) {
                        builder.withMiniProgram(new ShareInfo.WXMiniProgramBean(new ShareInfo.UrlImagePath(jSONObject.optString("minipgThumbnail")), jSONObject.optString("minipgTitle"), jSONObject.optString("minipgDes"), "", jSONObject.optString("minipgUserName"), jSONObject.optBoolean("minipgWithShareTicket"), jSONObject.optInt("minipgType"), jSONObject.optString("minipgLink")));
                    }
                    // Outside a WebviewActivity the built ShareInfo is discarded.
                    if (WebJsBridge.this.context instanceof WebviewActivity) {
                        ((WebviewActivity) WebJsBridge.this.context).shareWithCallback(builder.build(), (ResponseCallback) null);
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Shares straight to one channel named by the page, tagging the ShareInfo type 2. Nothing
        // happens outside a WebviewActivity, and no reply is sent.
        registerHandler(SHARE_ON_THE_WEBVIEW_PAGE, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17603, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    ShareInfo.Builder builder = new ShareInfo.Builder(0);
                    builder.withUrlImagePath(jSONObject.optString("thumbnail"));
                    builder.withTitle(jSONObject.optString("title"));
                    builder.withContent(jSONObject.optString("des"));
                    builder.withUrl(jSONObject.optString("link"));
                    builder.withId(jSONObject.optString("id"));
                    builder.withType(2);
                    // The channel is read only inside this branch, so a non-WebviewActivity host
                    // ignores it entirely.
                    if (WebJsBridge.this.context instanceof WebviewActivity) {
                        String optString = jSONObject.optString("channel");
                        // One special channel value is handed to DouYinShareUtils together with
                        // the raw JSON object, bypassing the built ShareInfo. Every other value,
                        // including "", is set on the builder and passed to shareToChannel.
                        if (TextUtils.equals(optString, "douYin")) {
                            DouYinShareUtils.shareFromParams((WebviewActivity) WebJsBridge.this.context, jSONObject);
                        } else {
                            builder.withChannel(optString);
                            ((WebviewActivity) WebJsBridge.this.context).shareToChannel(builder.build(), optString, null);
                        }
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Launches a mini program named by appId at path with the given type, after the user
        // confirms ThirdPartyJumpDialogs. The launch happens only in onGranted; denial does
        // nothing. The handler returns null right after showing the dialog, so the page never
        // learns the outcome.
        registerHandler(JUMP_TO_MINI_PRO, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17604, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                // Without a context there is nothing to build the SDK client from, so the call is
                // dropped with no reply.
                if (WebJsBridge.this.context == null) {
                    return null;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    final String optString = jSONObject.optString("appId");
                    final String optString2 = jSONObject.optString("path");
                    final int optInt = jSONObject.optInt("type");
                    // The dialog is chosen by the current user role; the three parsed values are
                    // final so the callback can read them later.
                    ThirdPartyJumpDialogs.instance.showWeChatJumpDialog(UserManager.getCurrentRole(), new ThirdPartyJumpDialogs.JumpCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onGranted() {
                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17605, new Class[0], Void.TYPE).isSupported) {
                                return;
                            }
                            IWXAPI createWXAPI;
                            // FeatureSupport decides which of two app ids the SDK client is
                            // created with; each branch uses the same id for createWXAPI and
                            // registerApp.
                            if (FeatureSupport.isSupported()) {
                                createWXAPI = WXAPIFactory.createWXAPI(WebJsBridge.this.context, "YOUR_WECHAT_APP_ID_1");
                                createWXAPI.registerApp("YOUR_WECHAT_APP_ID_1");
                            } else {
                                createWXAPI = WXAPIFactory.createWXAPI(WebJsBridge.this.context, "YOUR_WECHAT_APP_ID_2");
                                createWXAPI.registerApp("YOUR_WECHAT_APP_ID_2");
                            }
                            // appId becomes the request's userName; a missing type gives optInt's
                            // default 0 as miniprogramType.
                            WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                            req.userName = optString;
                            req.path = optString2;
                            req.miniprogramType = optInt;
                            createWXAPI.sendReq(req);
                        }

                        @Override
                        public void onDenied() {
                        }
                    });
                    // Exceptions from parsing or from showing the dialog are caught here and
                    // logged, with no reply.
                    return null;
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Same field mapping as the status-bar share, but tagged type 3, with channel set, and
        // shown through showShareDialog so the user picks the target.
        registerHandler(CLICK_CONTROL_TO_SHARE, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17559, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    ShareInfo.Builder builder = new ShareInfo.Builder(0);
                    builder.withUrlImagePath(jSONObject.optString("thumbnail"));
                    builder.withTitle(jSONObject.optString("title"));
                    builder.withContent(jSONObject.optString("des"));
                    builder.withUrl(jSONObject.optString("link"));
                    builder.withId(jSONObject.optString("id"));
                    builder.withType(3);
                    // channel and showChannel are separate fields: channel goes to withChannel and
                    // showChannel to withExtraInfo.
                    builder.withChannel(jSONObject.optString("channel"));
                    builder.withExtraInfo(jSONObject.optString("showChannel"));
                    builder.setExtraData(jSONObject.optString("saveImgUrl"));
                    if (!TextUtils.isEmpty(jSONObject.optString("minipgUserName"))) {
                        builder.withMiniProgram(new ShareInfo.WXMiniProgramBean(new ShareInfo.UrlImagePath(jSONObject.optString("minipgThumbnail")), jSONObject.optString("minipgTitle"), jSONObject.optString("minipgDes"), "", jSONObject.optString("minipgUserName"), jSONObject.optBoolean("minipgWithShareTicket"), jSONObject.optInt("minipgType"), jSONObject.optString("minipgLink")));
                    }
                    // Outside a WebviewActivity the dialog is not shown and the page gets no
                    // reply.
                    if (WebJsBridge.this.context instanceof WebviewActivity) {
                        ((WebviewActivity) WebJsBridge.this.context).showShareDialog(builder.build());
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Finishes the hosting WebviewActivity; any other context ignores the call. No reply is
        // sent.
        registerHandler(WEBVIEW_CLOSE, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17560, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                if (WebJsBridge.this.context instanceof WebviewActivity) {
                    ((WebviewActivity) WebJsBridge.this.context).finish();
                }
                return null;
            }
        });
        // Moves back through the WebView's own history first, so the activity is finished only
        // when there is no earlier page.
        registerHandler(WEBVIEW_GO_BACK, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17561, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                // canGoBack is checked before goBack so the first page of the history closes the
                // screen instead of doing nothing.
                if (WebJsBridge.this.bridgeWebView.canGoBack()) {
                    WebJsBridge.this.bridgeWebView.goBack();
                } else if (WebJsBridge.this.context instanceof WebviewActivity) {
                    ((WebviewActivity) WebJsBridge.this.context).finish();
                }
                return null;
            }
        });
        // Shares a mini-program card after the user confirms the jump dialog.
        registerHandler(SHARE_WX_MINIPG, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(final String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17562, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                // Parsing is deferred into onGranted, so a malformed argument is noticed only
                // after the user confirms, and the page gets no reply either way.
                ThirdPartyJumpDialogs.instance.showWeChatJumpDialog(UserManager.getCurrentRole(), new ThirdPartyJumpDialogs.JumpCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onGranted() {
                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17563, new Class[0], Void.TYPE).isSupported) {
                            return;
                        }
                        try {
                            // Thumbnail, title and description come from the minipg* fields here,
                            // and minipgWebpageUrl becomes the share URL.
                            JSONObject jSONObject = new JSONObject(str);
                            ShareInfo.Builder builder = new ShareInfo.Builder(0);
                            builder.withUrlImagePath(jSONObject.optString("minipgThumbnail"));
                            builder.withTitle(jSONObject.optString("minipgTitle"));
                            builder.withContent(jSONObject.optString("minipgDes"));
                            builder.withMiniProgram(new ShareInfo.WXMiniProgramBean(jSONObject.optString("minipgUserName"), jSONObject.optBoolean("minipgWithShareTicket"), jSONObject.optInt("minipgType"), jSONObject.optString("minipgLink")));
                            builder.withUrl(jSONObject.optString("minipgWebpageUrl"));
                            builder.withId(jSONObject.optString("id"));
                            // The cast assumes the bridge was built with a WebviewActivity
                            // context.
                            new ShareHelper((WebviewActivity) WebJsBridge.this.context, builder.build(), null).openShareDialog();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onDenied() {
                    }
                });
                return null;
            }
        });
        // Saves an image from the page to the gallery, either from base64 data when type is
        // "base64" (field saveImage) or from imgUrl. Replies use code 0 for saved and 1 for
        // failed. Empty input or missing permission replies at once through the returned map,
        // while real saves return null and reply later through responseCallback.
        registerHandler(SAVE_IMAGE, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(final String str, final ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17564, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                // Used only for the immediate failure replies at the end of the method.
                HashMap hashMap = new HashMap();
                // An Activity is required, because the context is cast for requestPermissions and
                // runOnUiThread. Any other context gets no reply at all.
                if (WebJsBridge.this.context == null || !(WebJsBridge.this.context instanceof Activity)) {
                    return null;
                }
                // -1 is PackageManager.PERMISSION_DENIED. The save goes ahead when
                // PermissionTracker reports false or when the write permission is not denied; only
                // a true tracker result together with a denied permission reaches the permission
                // request at the bottom.
                if (!PermissionTracker.hasExternalStoragePermission() || ContextCompat.checkSelfPermission(WebJsBridge.this.context, "android.permission.WRITE_EXTERNAL_STORAGE") != -1) {
                    String str2 = "";
                    String str3 = null;
                    String str4 = null;
                    try {
                        // If the JSON is malformed, str2 stays "" and the request is handled as a
                        // URL save with str4 null, ending in the failure reply. getString also
                        // throws when imgUrl is missing, with the same result.
                        JSONObject jSONObject = new JSONObject(str);
                        str2 = jSONObject.optString("type");
                        if ("base64".equals(str2)) {
                            str3 = jSONObject.optString("saveImage");
                        } else {
                            str4 = jSONObject.getString("imgUrl");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Base64 branch: an empty payload fails at once, otherwise decoding and
                    // writing are handed to ThreadManager.
                    if ("base64".equals(str2)) {
                        if (TextUtils.isEmpty(str3)) {
                            ToastUtil.showToast("保存失败");
                        } else {
                            final String str5 = str3;
                            // Decoding and writing the image happen off the UI thread
                            ThreadManager.execute(new Runnable() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void run() {
                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17565, new Class[0], Void.TYPE).isSupported) {
                                        return;
                                    }
                                    try {
                                        // Defaults for a string with no data-URL header: extension
                                        // jpeg, and the whole string as the payload.
                                        String str6 = "jpeg";
                                        String str7 = "";
                                        // Data URL form: "data:image/<ext>;base64,<payload>"
                                        if (str5.contains(",")) {
                                            // Example: "data:image/png;base64,AAAA" gives the
                                            // header "data:image/png;base64", then
                                            // "data:image/png", then the extension "png", and the
                                            // payload "AAAA". A header without ";" or "/" keeps
                                            // the jpeg default.
                                            String str8 = str5.split(",")[0];
                                            if (!TextUtils.isEmpty(str8) && str8.contains(";")) {
                                                String str9 = str8.split(";")[0];
                                                if (str9 != null && !TextUtils.isEmpty(str9) && str9.contains("/")) {
                                                    str6 = str9.substring(str9.lastIndexOf("/") + 1);
                                                }
                                            }
                                            // Takes the text after the first comma; base64 text
                                            // itself contains no comma, so this is the whole
                                            // payload.
                                            str7 = str5.split(",")[1];
                                        } else {
                                            str7 = str5;
                                        }
                                        Bitmap bitmap = null;
                                        // An empty payload skips decoding and passes a null bitmap
                                        // on to the save step.
                                        if (!TextUtils.isEmpty(str7)) {
                                            bitmap = BitmapUtils.base64ToBitmap(str7);
                                        }
                                        // From API 29 the bitmap is saved through ImageUtils into
                                        // the gallery under "js_" plus the current milliseconds,
                                        // and a non-null return counts as success. Older versions
                                        // write a file directly and register it with MediaStore.
                                        if (Build.VERSION.SDK_INT >= 29) {
                                            if (ImageUtils.companion.saveBitmapToGallery(WebJsBridge.this.context, bitmap, "js_" + System.currentTimeMillis()) != null) {
                                                // The toast and the reply to the page are posted
                                                // back to the UI thread because this code runs on
                                                // the ThreadManager worker.
                                                if (WebJsBridge.this.context instanceof Activity) {
                                                    ((Activity) WebJsBridge.this.context).runOnUiThread(new Runnable() {
                                                        public static ChangeQuickRedirect changeQuickRedirect;

                                                        @Override
                                                        public void run() {
                                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17566, new Class[0], Void.TYPE).isSupported) {
                                                                return;
                                                            }
                                                            // Success reply: code 0 serialized by JsonUtils and
                                                            // sent through the callback kept from the original
                                                            // call.
                                                            ToastUtil.showToast("保存成功");
                                                            HashMap hashMap2 = new HashMap();
                                                            hashMap2.put("code", 0);
                                                            responseCallback.onResult(JsonUtils.toJson(hashMap2));
                                                        }
                                                    });
                                                }
                                            } else if (WebJsBridge.this.context instanceof Activity) {
                                                ((Activity) WebJsBridge.this.context).runOnUiThread(new Runnable() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void run() {
                                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17567, new Class[0], Void.TYPE).isSupported) {
                                                            return;
                                                        }
                                                        ToastUtil.showToast("保存失败");
                                                        HashMap hashMap2 = new HashMap();
                                                        hashMap2.put("code", 1);
                                                        responseCallback.onResult(JsonUtils.toJson(hashMap2));
                                                    }
                                                });
                                            }
                                        } else {
                                            // ApiConfig.IMAGE_SAVE_DIR is created on demand, since
                                            // mkdirs also creates any missing parent directories.
                                            File file = new File(ApiConfig.IMAGE_SAVE_DIR);
                                            if (!file.exists()) {
                                                file.mkdirs();
                                            }
                                            // The file name is the current milliseconds, a dot and
                                            // the parsed extension, for example a png header gives
                                            // "<millis>.png".
                                            File file2 = new File(file, System.currentTimeMillis() + "." + str6);
                                            final String absolutePath = file2.getAbsolutePath();
                                            // saveAsJpeg writes at quality 75. On success the file
                                            // path and an image/<ext> MIME type are inserted into
                                            // MediaStore, and a media-scanner broadcast is sent so
                                            // the gallery lists the file.
                                            if (BitmapUtils.saveAsJpeg(bitmap, file2, 75)) {
                                                ContentValues contentValues = new ContentValues();
                                                contentValues.put("_data", absolutePath);
                                                contentValues.put("mime_type", "image/" + str6);
                                                WebJsBridge.this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                                // The scan broadcast uses a file URI for file2.
                                                WebJsBridge.this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file2)));
                                                if (WebJsBridge.this.context instanceof Activity) {
                                                    ((Activity) WebJsBridge.this.context).runOnUiThread(new Runnable() {
                                                        public static ChangeQuickRedirect changeQuickRedirect;

                                                        @Override
                                                        public void run() {
                                                            if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17568, new Class[0], Void.TYPE).isSupported) {
                                                                return;
                                                            }
                                                            ToastUtil.showToast("保存成功");
                                                            HashMap hashMap2 = new HashMap();
                                                            hashMap2.put("code", 0);
                                                            responseCallback.onResult(JsonUtils.toJson(hashMap2));
                                                        }
                                                    });
                                                }
                                            } else if (WebJsBridge.this.context instanceof Activity) {
                                                ((Activity) WebJsBridge.this.context).runOnUiThread(new Runnable() {
                                                    public static ChangeQuickRedirect changeQuickRedirect;

                                                    @Override
                                                    public void run() {
                                                        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17569, new Class[0], Void.TYPE).isSupported) {
                                                            return;
                                                        }
                                                        ToastUtil.showToast("保存失败");
                                                        HashMap hashMap2 = new HashMap();
                                                        hashMap2.put("code", 1);
                                                        responseCallback.onResult(JsonUtils.toJson(hashMap2));
                                                    }
                                                });
                                            }
                                        }
                                    } catch (Exception e2) {
                                        // Any exception while decoding or writing, including a bad
                                        // payload, ends in the code 1 reply when the context is an
                                        // Activity.
                                        if (WebJsBridge.this.context instanceof Activity) {
                                            ((Activity) WebJsBridge.this.context).runOnUiThread(new Runnable() {
                                                public static ChangeQuickRedirect changeQuickRedirect;

                                                @Override
                                                public void run() {
                                                    if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17570, new Class[0], Void.TYPE).isSupported) {
                                                        return;
                                                    }
                                                    ToastUtil.showToast("保存失败");
                                                    HashMap hashMap2 = new HashMap();
                                                    hashMap2.put("code", 1);
                                                    responseCallback.onResult(JsonUtils.toJson(hashMap2));
                                                }
                                            });
                                        }
                                    }
                                }
                            });
                            // Null here means no immediate reply; the worker sends the result
                            // later.
                            return null;
                        }
                    } else if (str4 == null || TextUtils.isEmpty(str4)) {
                        ToastUtil.showToast("保存失败");
                    } else {
                        // File extension including the leading dot, e.g. ".png"
                        String lastSegment = Uri.parse(str4).getLastPathSegment();
                        // Example: a URL whose last path segment is "pic.png" gives ".png". A
                        // segment with no dot, or no segment at all, gives ".jpeg". The query
                        // string is not part of the segment.
                        final String substring = lastSegment != null && lastSegment.contains(".")
                                ? lastSegment.substring(lastSegment.lastIndexOf(".")) : ".jpeg";
                        // From API 29 ImageUtils downloads the image into the gallery itself; the
                        // callback's result string is empty on failure.
                        if (Build.VERSION.SDK_INT >= 29) {
                            ImageUtils.companion.saveUrlImageToGallery(WebJsBridge.this.context, str4, new WebCacheUtils.PhotoPickCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResult(String str5) {
                                    if (PatchProxy.proxy(new Object[]{str5}, this, changeQuickRedirect, false, 17571, new Class[]{String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // An empty result means the download or gallery insert did not
                                    // produce an item.
                                    if (TextUtils.isEmpty(str5)) {
                                        ToastUtil.showToast("保存失败");
                                        HashMap hashMap2 = new HashMap();
                                        hashMap2.put("code", 1);
                                        responseCallback.onResult(JsonUtils.toJson(hashMap2));
                                        return;
                                    }
                                    ToastUtil.showToast("保存成功");
                                    HashMap hashMap3 = new HashMap();
                                    hashMap3.put("code", 0);
                                    responseCallback.onResult(JsonUtils.toJson(hashMap3));
                                }
                            });
                        } else {
                            // Before API 29 the image is downloaded into ApiConfig.IMAGE_SAVE_DIR
                            // as the current milliseconds plus the extension.
                            File file = new File(ApiConfig.IMAGE_SAVE_DIR);
                            if (!file.exists()) {
                                file.mkdirs();
                            }
                            // file2 is final so the download callback can register that same path
                            // with MediaStore.
                            final File file2 = new File(file, System.currentTimeMillis() + substring);
                            WebCacheUtils.downloadToFile(file2.getAbsolutePath(), str4, new WebCacheUtils.PhotoPickCallback() {
                                public static ChangeQuickRedirect changeQuickRedirect;

                                @Override
                                public void onResult(String str5) {
                                    if (PatchProxy.proxy(new Object[]{str5}, this, changeQuickRedirect, false, 17572, new Class[]{String.class}, Void.TYPE).isSupported) {
                                        return;
                                    }
                                    // An empty result string from downloadToFile marks a failed
                                    // download; nothing is registered then.
                                    if (TextUtils.isEmpty(str5)) {
                                        ToastUtil.showToast("保存失败");
                                        HashMap hashMap2 = new HashMap();
                                        hashMap2.put("code", 1);
                                        responseCallback.onResult(JsonUtils.toJson(hashMap2));
                                        return;
                                    }
                                    // On success the downloaded file is registered with MediaStore
                                    // and announced to the media scanner before the success toast
                                    // and reply.
                                    ContentValues contentValues = new ContentValues();
                                    contentValues.put("_data", file2.getAbsolutePath());
                                    // substring(1) drops the leading dot, so ".png" becomes the
                                    // MIME type image/png.
                                    contentValues.put("mime_type", "image/" + substring.substring(1));
                                    WebJsBridge.this.context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                                    WebJsBridge.this.context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.parse(file2.getAbsolutePath())));
                                    ToastUtil.showToast("保存成功");
                                    HashMap hashMap3 = new HashMap();
                                    hashMap3.put("code", 0);
                                    responseCallback.onResult(JsonUtils.toJson(hashMap3));
                                }
                            });
                        }
                        // The download callback sends the reply, so no immediate reply is
                        // returned.
                        return null;
                    }
                    // Reached only for the two empty-input cases above, whose failure toast has
                    // already been shown.
                    hashMap.put("code", 1);
                    return hashMap;
                }
                // Permission branch: asks for write access with request code 300 and reports
                // failure immediately; this handler does not retry the save itself.
                ActivityCompat.requestPermissions((Activity) WebJsBridge.this.context, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 300);
                ToastUtil.showToast("保存失败");
                hashMap.put("code", 1);
                return hashMap;
            }
        });
        // Copies the text field to the clipboard through ShareHelper and replies code 0 with a
        // success toast. A missing field copies "".
        registerHandler(CLIPBOARD, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17573, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                try {
                    // Parsing and copying share one try block.
                    String optString = new JSONObject(str).optString("text");
                    new ShareHelper().copyToClipboard(optString, WebJsBridge.this.context);
                    ToastUtil.showToast("复制成功");
                    HashMap hashMap = new HashMap();
                    hashMap.put("code", 0);
                    return hashMap;
                } catch (Exception e) {
                    // Any exception, including malformed JSON, produces a failure toast and code
                    // 1.
                    e.printStackTrace();
                    ToastUtil.showToast("复制失败");
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("code", 1);
                    return hashMap2;
                }
            }
        });
        // Shares a composed image built from several pictures to the platform named by type, and
        // replies nothing. Nothing is shared outside a WebviewActivity.
        registerHandler(SHARE_WX_IMAGES, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17574, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    ShareInfo.Builder builder = new ShareInfo.Builder(0);
                    builder.withTitle(jSONObject.optString("title"));
                    builder.withContent(jSONObject.optString("des"));
                    builder.withId(jSONObject.optString("id"));
                    // Canvas size comes from canvasHeight and canvasWidth; missing values become
                    // 0.
                    int optInt = jSONObject.optInt("canvasHeight");
                    int optInt2 = jSONObject.optInt("canvasWidth");
                    String optString = jSONObject.optString("type");
                    JSONArray optJSONArray = jSONObject.optJSONArray("imgdata");
                    // Without imgdata the share carries no composed image, only title, description
                    // and id.
                    if (optJSONArray != null) {
                        ArrayList arrayList = new ArrayList();
                        // Each entry becomes a ComposeParams placing one picture at x, y with its
                        // own width and height. An entry that is not a JSON object makes
                        // getJSONObject throw, which abandons the whole share.
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject jSONObject2 = optJSONArray.getJSONObject(i);
                            ComposeParams composeParams = new ComposeParams();
                            composeParams.setX(jSONObject2.optInt("x"));
                            composeParams.setY(jSONObject2.optInt("y"));
                            composeParams.setUrl(jSONObject2.optString("url"));
                            composeParams.setWidth(jSONObject2.optInt("width"));
                            composeParams.setHeight(jSONObject2.optInt("height"));
                            arrayList.add(composeParams);
                        }
                        // withComposeImage takes the canvas width before the height, so the two
                        // values are passed in the reverse of the order they were read.
                        builder.withComposeImage(arrayList, optInt2, optInt);
                    }
                    // type is passed as the platform argument of shareToPlatform.
                    if (WebJsBridge.this.context instanceof WebviewActivity) {
                        ((WebviewActivity) WebJsBridge.this.context).shareToPlatform(builder.build(), optString);
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Replies result 1 when notifications are enabled and 0 when they are not.
        registerHandler(CHECK_NOTIFICATION_PERMISSION, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17575, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                HashMap hashMap = new HashMap();
                // Below API 19 the helper is not asked and the reply is always 1.
                if (Build.VERSION.SDK_INT < 19 || NotificationHelper.areNotificationsEnabled3(WebJsBridge.this.context)) {
                    hashMap.put("result", 1);
                } else {
                    hashMap.put("result", 0);
                }
                return hashMap;
            }
        });
        // Opens the system notification settings. No reply is sent; the page can query the new
        // state through checkNotificationPermission.
        registerHandler(REQUEST_NOTIFICATION_PERMISSION, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17576, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                NotificationHelper.openNotificationSettings(WebJsBridge.this.context);
                return null;
            }
        });
        // Starts a payment with orderId, signData and the merchant and appKey values from the
        // page. No reply is sent in any case.
        registerHandler(JD_PAY_HANDLE, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17577, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    String optString = jSONObject.optString("signData");
                    String optString2 = jSONObject.optString("orderId");
                    // merchant and appKey arrive encoded and are turned into plain values by
                    // TextHelper.decryptPayParam before use.
                    String decryptPayParam = TextHelper.decryptPayParam(jSONObject.optString("merchant"));
                    String decryptPayParam2 = TextHelper.decryptPayParam(jSONObject.optString("appKey"));
                    JDPayAuthor jDPayAuthor = new JDPayAuthor();
                    // The payment starts only when all four values are non-empty; otherwise the
                    // call does nothing. The context is cast to Activity for the payment call.
                    if (!TextUtils.isEmpty(optString2) && !TextUtils.isEmpty(optString) && !TextUtils.isEmpty(decryptPayParam) && !TextUtils.isEmpty(decryptPayParam2)) {
                        jDPayAuthor.author((Activity) WebJsBridge.this.context, optString2, decryptPayParam, decryptPayParam2, optString, null);
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Opens the customer-service chat for the role sent by the page. Analytics report step 1
        // on entry, step 2 with the parsed role after parsing, and step 3 with role -1 when the
        // JSON is malformed.
        registerHandler(GO_TO_KF, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17579, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                // Role -1 is used before parsing because the page's role is not known yet.
                HashMap hashMap = new HashMap();
                hashMap.put("step", 1);
                hashMap.put("role", -1);
                AdReporter.onEvent(WebJsBridge.this.context, "ckd_h5_call_app_method", hashMap);
                try {
                    JSONObject jSONObject = new JSONObject(str);
                    // optInt gives 0 for a missing role, which getRoleTitle and getReferrer map to
                    // "".
                    int optInt = jSONObject.optInt("role");
                    // faqGroupId defaults to 0; openQiyuChat applies it only when positive.
                    long optLong = jSONObject.optLong("faqGroupId", 0L);
                    String optString = jSONObject.optString("qiYvPageName");
                    String str2 = "======role:" + optInt + ",qiYvPageName = " + optString;
                    AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 从H5链接获取到的参数为：role = " + optInt + ",qiYvPageName = " + optString + "，faqGroupId = " + optLong);
                    HashMap hashMap2 = new HashMap();
                    hashMap2.put("step", 2);
                    hashMap2.put("role", Integer.valueOf(optInt));
                    AdReporter.onEvent(WebJsBridge.this.context, "ckd_h5_call_app_method", hashMap2);
                    // Only a parsed request continues to the priority lookup; the chat opens later
                    // from the network and SDK callbacks.
                    WebJsBridge.this.queryUserPriority(optInt, optLong, optString);
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a parse failure the step 3 event is reported and the chat is not opened.
                    HashMap hashMap3 = new HashMap();
                    hashMap3.put("step", 3);
                    hashMap3.put("role", -1);
                    AdReporter.onEvent(WebJsBridge.this.context, "ckd_h5_call_app_method", hashMap3);
                    return null;
                }
            }
        });
        // Starts FaceDetectionActivity with a fresh WebViewEvent and sends no immediate reply.
        registerHandler(FACE_DETECT, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17555, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            // this.context is used without a type check, so any context is passed through to
            // FaceDetectionActivity.start.
            FaceDetectionActivity.start(this.context, new WebViewEvent());
            return null;
        });
        // Replies with device_version set to the Android release string, such as "13".
        registerHandler(GET_DEVICE_INFO, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, null, changeQuickRedirect, true, 17554, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            HashMap hashMap = new HashMap();
            hashMap.put("device_version", Build.VERSION.RELEASE);
            return hashMap;
        });
        // Stores a non-empty email from the page in AppPreferences under sp_save_h5_email. An
        // empty value leaves the stored one unchanged, and no reply is sent.
        registerHandler(UPLOAD_TRIP_EMAIL, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, null, changeQuickRedirect, true, 17553, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            try {
                String optString = new JSONObject(str).optString("email");
                // The empty check keeps an empty email from overwriting the stored one.
                if (!TextHelper.isEmpty((CharSequence) optString)) {
                    AppPreferences.getInstance().cacheStringPlain("sp_save_h5_email", optString);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        });
        // Reads back the value stored by UPLOAD_TRIP_EMAIL, replying with "" when nothing was
        // stored.
        registerHandler(GET_TRIP_EMAIL, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, null, changeQuickRedirect, true, 17552, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            HashMap hashMap = new HashMap();
            hashMap.put("email", AppPreferences.getInstance().readCachedString("sp_save_h5_email", ""));
            return hashMap;
        });
        // Replies with the device's total memory and the header text from
        // NetworkUtils.buildRequestHeader.
        registerHandler(GET_OTHER_DEVICE_INFO, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17551, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            // total_mem stays 0 if the ActivityManager lookup throws.
            long j = 0;
            try {
                ActivityManager activityManager = (ActivityManager) this.context.getSystemService("activity");
                ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
                activityManager.getMemoryInfo(memoryInfo);
                j = memoryInfo.totalMem;
            } catch (Exception e) {
            }
            HashMap hashMap = new HashMap();
            hashMap.put("total_mem", Long.valueOf(j));
            // ddcinfo carries whatever NetworkUtils.buildRequestHeader returns.
            hashMap.put("ddcinfo", NetworkUtils.buildRequestHeader());
            return hashMap;
        });
        // Passes responseCallback to startQrScan so the activity can reply when scanning finishes.
        // Returning null keeps the wrapper from sending an empty reply first.
        registerHandler(DO_QR_SCAN, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17550, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            // Errors here are swallowed, and the page gets no reply.
            try {
                if (this.context instanceof WebviewActivity) {
                    ((WebviewActivity) this.context).startQrScan(responseCallback);
                }
            } catch (Exception e) {
            }
            return null;
        });
        // Opens a navigation app at the page's lat and lng with an address label.
        registerHandler(CALL_NAVIGATION_SELECT_VIEW, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17549, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            try {
                JSONObject jSONObject = new JSONObject(str);
                // An empty coordinateSystem falls back to the default label, which needs no
                // conversion.
                String optString = jSONObject.optString("coordinateSystem");
                if (TextUtils.isEmpty(optString)) {
                    optString = "baidu";
                }
                // optDouble yields NaN for a missing lat or lng, and NaN is passed on unchanged.
                double optDouble = jSONObject.optDouble("lat");
                double optDouble2 = jSONObject.optDouble("lng");
                String optString2 = jSONObject.optString("address");
                String str2 = optDouble + "   " + optDouble2 + "   " + optString;
                double d = optDouble2;
                double d2 = optDouble;
                // Only this system value triggers conversion from GCJ-02 to BD-09 through
                // GeoUtils.gcjToBd09; any other label passes the coordinates through as given.
                if (optString.equals("gaode")) {
                    LatLng gcjToBd09 = GeoUtils.gcjToBd09(new LatLng(optDouble, optDouble2, TYPE.GAODE));
                    d2 = gcjToBd09.lat;
                    d = gcjToBd09.lng;
                }
                if (this.context instanceof WebviewActivity) {
                    ((WebviewActivity) this.context).openNavigationApp(d2, d, optString2);
                }
            } catch (Exception e) {
            }
            return null;
        });
        // Launches VideoPlayerActivity with a video URL and optional text-image and cover URLs. No
        // reply is sent.
        registerHandler(GO_TO_VIDEO_PLAYER, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17548, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            String str2 = null;
            String str3 = null;
            String str4 = null;
            try {
                JSONObject jSONObject = new JSONObject(str);
                str2 = jSONObject.optString("videoUrl");
                str3 = jSONObject.optString("textImgUrl");
                str4 = jSONObject.optString("coverUrl");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // A missing videoUrl (optString gives "") or malformed JSON leaves nothing to play, so
            // no activity is started.
            if (str2 == null || str2.isEmpty()) {
                return null;
            }
            VideoPlayerActivity.launch(this.context, str2, str3, str4);
            return null;
        });
        // Reports a coupon payment to the rest of the app and closes the page.
        registerHandler(COUPON_PAY_SUCCESS, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17547, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            // The event is posted before finish so listeners hear it even though the page closes;
            // outside a WebviewActivity only the event is posted.
            BusDispatcher.postToBus(new CouponPaySuccessEvent());
            if (this.context instanceof WebviewActivity) {
                ((WebviewActivity) this.context).finish();
            }
            return null;
        });
        // Stores whether the WebviewActivity should report closing back to the page.
        registerHandler(SET_CLOSE_WEBVIEW, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17580, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                try {
                    // optBoolean makes a missing isClose false.
                    boolean optBoolean = new JSONObject(str).optBoolean("isClose");
                    if (WebJsBridge.this.context instanceof WebviewActivity) {
                        ((WebviewActivity) WebJsBridge.this.context).setNeedCloseCallback(optBoolean);
                    }
                    return null;
                } catch (JSONException e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // Posts OrderRefreshEvent on the bus.
        registerHandler(WEBVIEW_REFRESH_APP, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17581, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                // A null argument skips parsing entirely.
                if (str != null) {
                    try {
                        // getString throws when type is missing, which is caught and logged.
                        String type = new JSONObject(str).getString("type");
                        if ("multiple".equals(type) && WebJsBridge.this.context instanceof WebviewActivity) {
                            BusDispatcher.postToBus(new OrderRefreshEvent());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        });
        // Replies whether a specific payment app package is installed.
        registerHandler(GET_DEVICE_ALIPAY, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17546, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            // The reply value is the string "1" or "0", not a number.
            boolean isAppInstalled = PackageUtil.isAppInstalled(this.context, "com.eg.android.AlipayGphone");
            HashMap hashMap = new HashMap();
            hashMap.put("device_alipay", isAppInstalled ? "1" : "0");
            return hashMap;
        });
        // Dismisses the WebviewActivity's progress dialog; no reply is sent either way.
        registerHandler(HIDE_LOADING_DIALOG, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17545, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            // Any other context ignores the call.
            if (!(this.context instanceof WebviewActivity)) {
                return null;
            }
            ((WebviewActivity) this.context).dismissCustomProgressDialog();
            return null;
        });
        // Opens MapEditAddressActivity for a result with request code 10010 so the user can pick a
        // place. No reply is sent here.
        registerHandler(GO_TO_CHOOSE_LOCATION, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17582, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                // An Activity is needed to start the picker for a result.
                if (WebJsBridge.this.context == null || !(WebJsBridge.this.context instanceof Activity)) {
                    return null;
                }
                try {
                    // An empty argument opens the picker with no preset point.
                    if (TextUtils.isEmpty(str)) {
                        MapEditAddressActivity.startFromActivity((Activity) WebJsBridge.this.context, null, "", 10010);
                    } else {
                        // The argument is parsed by JsonUtils into MapDataFromJs; a null result
                        // opens nothing.
                        MapDataFromJs mapDataFromJs = (MapDataFromJs) JsonUtils.fromJsonLogged(str, MapDataFromJs.class);
                        // A preset point is built only when both lat and lng are non-empty;
                        // otherwise nothing opens. The values are copied as strings into
                        // MapPointEntity.
                        if (mapDataFromJs != null && !TextUtils.isEmpty(mapDataFromJs.getLat()) && !TextUtils.isEmpty(mapDataFromJs.getLng())) {
                            MapPointEntity mapPointEntity = new MapPointEntity();
                            mapPointEntity.setLongitude(mapDataFromJs.getLng());
                            mapPointEntity.setLatitude(mapDataFromJs.getLat());
                            MapEditAddressActivity.startFromActivity((Activity) WebJsBridge.this.context, mapPointEntity, "", 10010);
                        }
                    }
                } catch (Exception e) {
                    // Any exception still opens the picker, with no preset point.
                    MapEditAddressActivity.startFromActivity((Activity) WebJsBridge.this.context, null, "", 10010);
                }
                return null;
            }
        });
        // Replies with udid from DeviceIdManager, a third identifier source alongside the two
        // device_id handlers.
        registerHandler(GET_UDID, new RequestResolver() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Map<String, Object> resolve(String str, ResponseCallback responseCallback) {
                PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17583, new Class[]{String.class, ResponseCallback.class}, Map.class);
                if (proxy.isSupported) {
                    return (Map) proxy.result;
                }
                HashMap hashMap = new HashMap();
                hashMap.put("udid", DeviceIdManager.getDeviceId());
                return hashMap;
            }
        });
        // Handles notifications sent from the page by type.
        registerHandler(COMMON_NOTIFICATION_CALL_BACK, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17544, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            try {
                // getInt throws when type is missing or not numeric, which is caught and logged.
                int i = new JSONObject(str).getInt("type");
                // Type 1 deletes the stored verification images and refetches the user's base
                // info; type 2 posts EmptyPushOptionJ; any other type does nothing.
                if (i == 1) {
                    VerifyImageSaveUtil.deleteUserImages(DiDaApplicationLike.context);
                    fetchUserBaseInfo();
                } else if (i == 2) {
                    BusDispatcher.postToBus(new EmptyPushOptionJ());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        });
        // Starts NameVerifyActivity for a result with request code 5 for the current role.
        registerHandler(NAME_VERIFY, (str, responseCallback) -> {
            PatchProxyResult proxy = PatchProxy.proxy(new Object[]{str, responseCallback}, this, changeQuickRedirect, false, 17543, new Class[]{String.class, ResponseCallback.class}, Map.class);
            if (proxy.isSupported) {
                return (Map) proxy.result;
            }
            try {
                int i = new JSONObject(str).getInt("type");
                if (this.context instanceof Activity) {
                    // Page type 1 is passed as 11 and every other type as 0. A non-Activity
                    // context does nothing.
                    NameVerifyActivity.startActivityForResult2((Activity) this.context, UserManager.getCurrentRole(), i == 1 ? 11 : 0, 5);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        });
    }

    /**
     * Looks up the user's service priority for the role before registering with the chat SDK.
     */
    private void queryUserPriority(final int i, final long j, final String str) {
        if (PatchProxy.proxy(new Object[]{Integer.valueOf(i), Long.valueOf(j), str}, this, changeQuickRedirect, false, 17518, new Class[]{Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The role is sent as a string, for example role 2 becomes "2".
        HashMap hashMap = new HashMap();
        hashMap.put("user_cid", UserManager.getCid());
        hashMap.put("role", i + "");
        // A non-null response passes its priority, group id and control flag on. A null response
        // or onFail falls back to vip level 2, group -1, FAQ group -1 and no control, so
        // openQiyuChat leaves group and FAQ unset. onNetError only reports and never opens the
        // chat.
        RestNetClient.getInstance().postRequest("qiyu/user/priority", hashMap, new NetClient.ApiCallback<QiYuUserPriority>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(QiYuUserPriority qiYuUserPriority) {
                if (PatchProxy.proxy(new Object[]{qiYuUserPriority}, this, changeQuickRedirect, false, 17584, new Class[]{QiYuUserPriority.class}, Void.TYPE).isSupported) {
                    return;
                }
                // This path forwards the page's faqGroupId j unchanged.
                if (qiYuUserPriority != null) {
                    AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 查询用户级别接口获取到的出参为：vipLevel = " + qiYuUserPriority.getUser_priority() + ",groupId = " + qiYuUserPriority.getGroupId() + "，faqGroupId = " + j + "，User_control：" + qiYuUserPriority.isUser_control());
                    WebJsBridge.this.checkAndSetQiyuUserInfo(i, qiYuUserPriority.getUser_priority(), qiYuUserPriority.getGroupId(), j, str, qiYuUserPriority.isUser_control());
                } else {
                    AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 查询用户级别接口获取到的出参为null：vipLevel = 2,groupId = -1,faqGroupId = -1");
                    // The fallback replaces the page's faqGroupId with -1 as well.
                    WebJsBridge.this.checkAndSetQiyuUserInfo(i, 2, -1L, -1L, str, false);
                }
                // Analytics carry the role plus code and msg whenever the response is non-null.
                HashMap hashMap2 = new HashMap();
                hashMap2.put("role", Integer.valueOf(i));
                if (qiYuUserPriority != null) {
                    hashMap2.put("code", qiYuUserPriority.getCode());
                    hashMap2.put("msg", qiYuUserPriority.getMessage());
                    AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 查询用户级别接口获取到的出参的通用信息：code = " + qiYuUserPriority.getCode() + ",msg = " + qiYuUserPriority.getMessage());
                }
                // Reported as ckd_get_qiyu_user_vip_level after the chat flow has been started.
                AdReporter.onEvent(WebJsBridge.this.context, "ckd_get_qiyu_user_vip_level", hashMap2);
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 17585, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // super.onFail runs first for the default failure handling before the fallback
                // registration.
                super.onFail(baseEntity);
                AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 查询用户级别接口onFail：vipLevel = 2,groupId = -1，faqGroupId = -1");
                // Same fallback values as a null response, so a failed lookup still opens the
                // chat.
                WebJsBridge.this.checkAndSetQiyuUserInfo(i, 2, -1L, -1L, str, false);
                HashMap hashMap2 = new HashMap();
                hashMap2.put("role", Integer.valueOf(i));
                if (baseEntity != null) {
                    hashMap2.put("code", baseEntity.getCode());
                    hashMap2.put("msg", baseEntity.getMessage());
                    AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 查询用户级别接口onFail：code = " + baseEntity.getCode() + ",msg = " + baseEntity.getMessage());
                }
                AdReporter.onEvent(WebJsBridge.this.context, "ckd_get_qiyu_user_vip_level", hashMap2);
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 17586, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only the default network-error handling and the report run here; the chat is not
                // opened on this path.
                super.onNetError(exc);
                AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - onNetError");
                HashMap hashMap2 = new HashMap();
                hashMap2.put("role", Integer.valueOf(i));
                // Network errors are reported with code -1 and the fixed message "net error".
                hashMap2.put("code", -1);
                hashMap2.put("msg", "net error");
                AdReporter.onEvent(WebJsBridge.this.context, "ckd_get_qiyu_user_vip_level", hashMap2);
            }
        });
    }

    /**
     * Wraps the buildUserInfoFields array string as the value of key "date" in a JSON object,
     * returned as text.
     */
    private String buildUserInfoJson(int i, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 17522, new Class[]{Integer.TYPE, Boolean.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        HashMap hashMap = new HashMap();
        // The array is passed as a String, so it appears quoted inside the result rather than as a
        // nested array.
        hashMap.put("date", buildUserInfoFields(i, z));
        return JSONObjectInstrumentation.toString(new JSONObject(hashMap));
    }

    /**
     * Re-registers the user with the customer service SDK; a stored role or tag that differs
     * from the requested one is cleared first.
     */
    private void checkAndSetQiyuUserInfo(final int i, final int i2, final long j, final long j2, final String str, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Long.valueOf(j), Long.valueOf(j2), str, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[6];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        clsArr[2] = Long.TYPE;
        clsArr[3] = Long.TYPE;
        clsArr[4] = String.class;
        clsArr[5] = Boolean.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 17519, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // -1 means no role has been stored yet. Both stored values are written only after a
        // successful registration in setQiYuUserInfo.
        int intValue = ((Integer) MKUtils.INSTANCE.decodeValueOrDefault("qi_yu_role", Integer.valueOf(-1))).intValue();
        // The stored control tag defaults to false when absent.
        boolean z2 = MKUtils.INSTANCE.getBoolean("qi_yu_tags", false);
        String str2 = "======本地记录的角色为：" + intValue + "，本地记录的标签：" + z2 + "======传入的角色为：" + i + "，传入的标签：" + z;
        AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-qiyuRoleFromMMKV：" + intValue + "，qiyuTagFromMMKV = " + z2);
        // First launch: nothing to compare, so register directly.
        if (intValue == -1) {
            AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "qiyuRoleFromMMKV == -1 初次唤起客服");
            setQiYuUserInfo(i, i2, j, j2, str, z);
        } else if (intValue == i && z2 == z) {
            // Unchanged role and tag still re-register, so the SDK always receives the current
            // user fields before the chat opens.
            AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "//本地角色和H5传来的角色一致，也需重新调用setUserInfo，确保传给七鱼的个人信息不回为空");
            String str3 = "=当前端上角色和H5传来的角色相同，本地存储的标签和传入的标签也相同======role -》" + i + "，user_control -》" + z;
            // Registration and the chat opening happen in setQiYuUserInfo's success callback.
            setQiYuUserInfo(i, i2, j, j2, str, z);
        } else {
            String str4 = "= qiyuRoleFromMMKV != role=======role -》" + i + "======qiyuRoleFromMMKV - >" + intValue + "======或者==== qiyuTagFromMMKV != user_control=======user_control -》" + z + "======qiyuTagFromMMKV - >" + z2;
            AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-MMKV保存角色和H5传入角色不一致，则将用户信息注销，重置用户信息-qiyuRoleFromMMKV：" + intValue + ",role:" + i);
            AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-MMKV本地存储的标签 和  接口返回的标签不一致，则将用户信息注销，重置用户信息-qiyuTagFromMMKV：" + z2 + ",user_control:" + z);
            // A changed role or control tag first clears the SDK user with setUserInfo(null). Only
            // onSuccess re-registers and can open the chat; onFailed and onException just report
            // codes, so the chat does not open on those paths.
            Unicorn.setUserInfo(null, new RequestCallback<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onException(Throwable th) {
                    if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 17589, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-注销用户信息 onException ");
                    HashMap hashMap = new HashMap();
                    hashMap.put("code", 4);
                    // Code 4 marks an exception while clearing the SDK user.
                    AdReporter.onEvent(WebJsBridge.this.context, "ckd_set_user_info_to_qiyu", hashMap);
                }

                @Override
                public void onFailed(int i3) {
                    if (PatchProxy.proxy(new Object[]{Integer.valueOf(i3)}, this, changeQuickRedirect, false, 17588, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                        return;
                    }
                    AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-注销用户信息onFaileds回调 errorCode：" + i3);
                    HashMap hashMap = new HashMap();
                    // The failure code is "6" followed by the SDK error code as a string, for
                    // example 408 becomes "6408", unlike the integer codes used elsewhere.
                    hashMap.put("code", "6" + i3);
                    AdReporter.onEvent(WebJsBridge.this.context, "ckd_set_user_info_to_qiyu", hashMap);
                }

                @Override
                public void onSuccess(Void r2) {
                    if (PatchProxy.proxy(new Object[]{r2}, this, changeQuickRedirect, false, 17587, new Class[]{Void.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-注销用户信息onSuccess回调 重置用户信息");
                    // Re-registers with the original arguments, captured as finals, once the old
                    // user is cleared.
                    WebJsBridge.this.setQiYuUserInfo(i, i2, j, j2, str, z);
                    HashMap hashMap = new HashMap();
                    hashMap.put("code", 2);
                    AdReporter.onEvent(WebJsBridge.this.context, "ckd_set_user_info_to_qiyu", hashMap);
                }
            });
        }
    }

    /**
     * Registers the current user with the chat SDK and, on success, opens the chat. Reported codes
     * are 1 for success, 3 for an exception, and "8" followed by the error code on failure. A
     * failed registration leaves the previously stored role and tag in place for the next
     * comparison.
     */
    private void setQiYuUserInfo(final int i, final int i2, final long j, final long j2, final String str, boolean z) {
        Object[] objArr = {Integer.valueOf(i), Integer.valueOf(i2), Long.valueOf(j), Long.valueOf(j2), str, Byte.valueOf(z ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[6];
        clsArr[0] = Integer.TYPE;
        clsArr[1] = Integer.TYPE;
        clsArr[2] = Long.TYPE;
        clsArr[3] = Long.TYPE;
        clsArr[4] = String.class;
        clsArr[5] = Boolean.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 17520, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // The YSFUserInfo is final so the callbacks can log and report its userId.
        final YSFUserInfo ySFUserInfo = new YSFUserInfo();
        // userId is the cid, "@" and the role title; a role outside 1 to 3 gives an id ending in
        // "@".
        ySFUserInfo.userId = UserManager.getCid() + "@" + getRoleTitle(i);
        // data is the JSON array text from buildUserInfoFields, so the tag label follows z.
        ySFUserInfo.data = buildUserInfoFields(i, z);
        String str2 = "在线客服-setUserInfo 传给七鱼的userinfo，userId：" + ySFUserInfo.userId + ",data:" + ySFUserInfo.data;
        AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-setUserInfo 传给七鱼的userinfo，userId：" + ySFUserInfo.userId + ",data:" + ySFUserInfo.data);
        // The SDK answers asynchronously; nothing after this call depends on the result.
        Unicorn.setUserInfo(ySFUserInfo, new RequestCallback<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onException(Throwable th) {
                if (PatchProxy.proxy(new Object[]{th}, this, changeQuickRedirect, false, 17592, new Class[]{Throwable.class}, Void.TYPE).isSupported) {
                    return;
                }
                AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-setUserInfo onException 回调，userId：" + ySFUserInfo.userId + ",data:" + ySFUserInfo.data);
                HashMap hashMap = new HashMap();
                // Code 3 marks an exception while setting the user info.
                hashMap.put("code", 3);
                hashMap.put("qiyuUserId", ySFUserInfo.userId);
                AdReporter.onEvent(WebJsBridge.this.context, "ckd_set_user_info_to_qiyu", hashMap);
            }

            @Override
            public void onFailed(int i3) {
                if (PatchProxy.proxy(new Object[]{Integer.valueOf(i3)}, this, changeQuickRedirect, false, 17591, new Class[]{Integer.TYPE}, Void.TYPE).isSupported) {
                    return;
                }
                AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-setUserInfo onFailed 回调启动会话 errorCode=" + i3 + "，userId：" + ySFUserInfo.userId + ",data:" + ySFUserInfo.data);
                HashMap hashMap = new HashMap();
                // Failure codes are "8" plus the SDK error code, for example 408 gives "8408".
                hashMap.put("code", "8" + i3);
                hashMap.put("qiyuUserId", ySFUserInfo.userId);
                AdReporter.onEvent(WebJsBridge.this.context, "ckd_set_user_info_to_qiyu", hashMap);
            }

            @Override
            public void onSuccess(Void r8) {
                if (PatchProxy.proxy(new Object[]{r8}, this, changeQuickRedirect, false, 17590, new Class[]{Void.class}, Void.TYPE).isSupported) {
                    return;
                }
                AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服-setUserInfo onSuccess回调启动会话，userId：" + ySFUserInfo.userId + ",data:" + ySFUserInfo.data);
                // Storing role and tag before opening the chat lets the next
                // checkAndSetQiyuUserInfo call compare against this registration.
                MKUtils.INSTANCE.putValue("qi_yu_role", Integer.valueOf(i));
                MKUtils.INSTANCE.putValue("qi_yu_tags", Boolean.valueOf(z));
                // The referrer is built from the role and the page name; the role title doubles as
                // the chat source title.
                WebJsBridge.this.openQiyuChat(WebJsBridge.this.context, WebJsBridge.this.getReferrer(i, str), WebJsBridge.this.getRoleTitle(i), i, i2, j, j2);
                HashMap hashMap = new HashMap();
                hashMap.put("code", 1);
                hashMap.put("qiyuUserId", ySFUserInfo.userId);
                AdReporter.onEvent(WebJsBridge.this.context, "ckd_set_user_info_to_qiyu", hashMap);
            }
        });
    }

    /**
     * Opens the customer-service screen with a ConsultSource built from the referrer str, the
     * title str2, vip level i2, group id j and FAQ group id j2. It reports code 5 with the
     * referrer and user id before opening.
     */
    public void openQiyuChat(Context context, String str, String str2, int i, int i2, long j, long j2) {
        Object[] objArr = {context, str, str2, Integer.valueOf(i), Integer.valueOf(i2), Long.valueOf(j), Long.valueOf(j2)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        Class[] clsArr = new Class[7];
        clsArr[0] = Context.class;
        clsArr[1] = String.class;
        clsArr[2] = String.class;
        clsArr[3] = Integer.TYPE;
        clsArr[4] = Integer.TYPE;
        clsArr[5] = Long.TYPE;
        clsArr[6] = Long.TYPE;
        if (PatchProxy.proxy(objArr, this, changeQuickRedirect2, false, 17521, clsArr, Void.TYPE).isSupported) {
            return;
        }
        // Rebuilt the same way as in setQiYuUserInfo so the report matches the registered user id.
        String str3 = UserManager.getCid() + "@" + getRoleTitle(i);
        HashMap hashMap = new HashMap();
        hashMap.put("code", 5);
        hashMap.put("uri", str);
        hashMap.put("qiyuUserId", str3);
        AdReporter.onEvent(context, "ckd_set_user_info_to_qiyu", hashMap);
        AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 启动聊天界面：uri = " + str + "，qiyuUserId = " + str3);
        // The third ConsultSource argument is left null.
        ConsultSource consultSource = new ConsultSource(str, str2, null);
        consultSource.robotId = 3494647L;
        // groupId and robotFirst are set only for a positive group id, so the -1 fallback and 0
        // leave the SDK defaults.
        if (j > 0) {
            consultSource.robotFirst = true;
            consultSource.groupId = j;
        }
        // faqGroupId is set only when positive, so the -1 fallback and the page's default 0 are
        // ignored.
        if (j2 > 0) {
            consultSource.faqGroupId = j2;
        }
        // vipLevel is always set, including the fallback value 2.
        consultSource.vipLevel = i2;
        // The second argument is the fixed screen title shown by the SDK.
        Unicorn.openServiceActivity(context, "示例出行客服-咱们是同路人", consultSource);
    }

    /**
     * Maps roles 1, 2 and 3 to fixed display titles. Any other role, including -1 and 0, gives "".
     */
    private String getRoleTitle(int i) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i)}, this, changeQuickRedirect, false, 17523, new Class[]{Integer.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String str = "";
        // The title feeds the SDK user id, the user field list and the chat title, so changing it
        // changes all three.
        if (i == 1) {
            str = "顺风车乘客";
        } else if (i == 2) {
            str = "顺风车车主";
        } else if (i == 3) {
            str = "出租车乘客";
        }
        AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 根据role->getTitle：role = " + i + "，title = " + str);
        return str;
    }

    /**
     * Builds the chat referrer for the role, optionally extended by the page name str.
     */
    private String getReferrer(int i, String str) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), str}, this, changeQuickRedirect, false, 17524, new Class[]{Integer.TYPE, String.class}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        String str2 = "";
        if (i == 1) {
            // Example: role 1 with page name "faq" gives the role-1 base address followed by
            // "/faq". An empty name gives the base alone. Roles outside 1 to 3 give "".
            str2 = !TextUtils.isEmpty(str) ? "https://www.carpool.example/qiyukf_role1/" + str : "https://www.carpool.example/qiyukf_role1";
        } else if (i == 2) {
            str2 = !TextUtils.isEmpty(str) ? "https://www.carpool.example/qiyukf_role2/" + str : "https://www.carpool.example/qiyukf_role2";
        } else if (i == 3) {
            str2 = !TextUtils.isEmpty(str) ? "https://www.carpool.example/qiyukf_role3/" + str : "https://www.carpool.example/qiyukf_role3";
        }
        AppLogger.instance.infoTagged(WebJsBridge.class.getName(), "在线客服 - 根据role和 qiYvPageName -> getReferrer：uri = " + str2);
        String str3 = "========getReferrer -》" + str2;
        return str2;
    }

    /**
     * Builds the SDK user field list as a JSON array string in a fixed order: user_cid, a hidden
     * email entry with no value, the role title, real_name only when present, and tags.
     */
    private String buildUserInfoFields(int i, boolean z) {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{Integer.valueOf(i), Byte.valueOf(z ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 17525, new Class[]{Integer.TYPE, Boolean.TYPE}, String.class);
        if (proxy.isSupported) {
            return (String) proxy.result;
        }
        // Array order is fixed by the add calls, but key order inside each object follows HashMap
        // and is not guaranteed.
        ArrayList arrayList = new ArrayList();
        HashMap hashMap = new HashMap();
        hashMap.put("key", "user_cid");
        hashMap.put("label", "用户CID");
        hashMap.put("value", UserManager.getCid());
        HashMap hashMap2 = new HashMap();
        hashMap2.put("key", "email");
        // The email entry carries only key and hidden, with no label or value.
        hashMap2.put("hidden", 1);
        HashMap hashMap3 = new HashMap();
        hashMap3.put("key", "role");
        hashMap3.put("label", "角色");
        hashMap3.put("value", getRoleTitle(i));
        arrayList.add(hashMap);
        arrayList.add(hashMap2);
        arrayList.add(hashMap3);
        HashMap hashMap4 = new HashMap();
        // real_name is added only when a stored user exists and has a non-empty name, so the list
        // has four or five entries.
        if (UserManager.getUserInfo() != null && !TextHelper.isEmpty((CharSequence) UserManager.getUserInfo().getName())) {
            hashMap4.put("key", "real_name");
            hashMap4.put("value", UserManager.getUserInfo().getName());
            arrayList.add(hashMap4);
        }
        HashMap hashMap5 = new HashMap();
        hashMap5.put("key", "tags");
        // z chooses between the two fixed tag labels, controlled or not controlled.
        if (z) {
            hashMap5.put("value", "管控中");
        } else {
            hashMap5.put("value", "非管控");
        }
        arrayList.add(hashMap5);
        // The list of maps is converted to JSON through JSONArray and returned as text.
        return JSONArrayInstrumentation.toString(new JSONArray(arrayList));
    }

    /**
     * Pushes the cached location to the page under refreshLocation; with no cached location an
     * empty JSON object is sent.
     */
    public void sendLocationRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17527, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendJson(REFRESH_LOCATION, buildLocationMap());
    }

    /**
     * Sends an empty JSON object under webviewGoBack, the same name the page uses to ask native to
     * go back.
     */
    public void sendCallbackRefresh() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17529, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendJson(WEBVIEW_GO_BACK, new HashMap());
    }

    /**
     * Sends an empty JSON object under webviewClose.
     */
    public void sendWebviewClose() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17528, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        sendJson(WEBVIEW_CLOSE, new HashMap());
    }

    /**
     * Forwards the picked-location map to the page as JSON under chooseLocationCallback.
     */
    public void sendChooseLocationCallBack(Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 17531, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        sendJson(CHOOSE_LOCATION_CALLBACK, map);
    }

    /**
     * Sends str as-is, without JSON encoding, so the caller supplies text in the form the page
     * expects.
     */
    public void sendShareCallBack(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 17530, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatchCallback(SHARE_CALL_BACK, str);
    }

    /**
     * Forwards the face-detection result map to the page as JSON.
     */
    public void sendFaceDetectCallBack(Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 17532, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        sendJson(FACE_DETECT_CALL_BACK, map);
    }

    /**
     * Forwards the name-verification result map to the page as JSON.
     */
    public void sendNameVerifyCallBack(Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 17533, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        sendJson(NAME_VERIFY_CALL_BACK, map);
    }

    /**
     * Forwards the payment result map to the page as JSON.
     */
    public void sendPayCallBack(Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{map}, this, changeQuickRedirect, false, 17534, new Class[]{Map.class}, Void.TYPE).isSupported) {
            return;
        }
        sendJson(INVOKE_PAY_CALL_BACK, map);
    }

    /**
     * Calls the page handler named str with an empty string as data, for events that carry no
     * payload.
     */
    public void sendCallback(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 17535, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatchCallback(str, "");
    }

    /**
     * Builds the location reply from LocationHelper's current location.
     */
    private Map<String, Object> buildLocationMap() {
        PatchProxyResult proxy = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17536, new Class[0], Map.class);
        if (proxy.isSupported) {
            return (Map) proxy.result;
        }
        DDLocation location = LocationHelper.getInstance().getLocation();
        HashMap hashMap = new HashMap();
        // A null location leaves the map empty; address is put even when it is null.
        if (location != null) {
            hashMap.put("lat", Double.valueOf(location.getLatitude()));
            hashMap.put("lng", Double.valueOf(location.getLongitude()));
            hashMap.put("address", location.address);
        }
        return hashMap;
    }

    /**
     * Opens the default SMS composer for number str with body str2.
     */
    public void openSmsApp(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 17537, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // Example: a null number gives "smsto:" with no recipient; "123" gives "smsto:123".
        Uri parse = Uri.parse("smsto:" + (str == null ? "" : str));
        Intent intent = new Intent("android.intent.action.VIEW", parse);
        intent.putExtra("sms_body", str2);
        // resolveActivity is checked first so a device without an SMS app gets a toast instead of
        // an ActivityNotFoundException.
        if (intent.resolveActivity(this.context.getPackageManager()) != null) {
            this.context.startActivity(intent);
        } else {
            ToastUtil.showToast("暂时无法发送短信");
        }
    }

    /**
     * Fetches the base user info for the current cid and merges it into UserManager.
     */
    private void fetchUserBaseInfo() {
        if (PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17526, new Class[0], Void.TYPE).isSupported) {
            return;
        }
        HashMap hashMap = new HashMap();
        hashMap.put("usercid", UserManager.getCid());
        // The request runs asynchronously; the caller returns before the response arrives.
        RestNetClient.getInstance().getAsync("user/base/info/base", hashMap, new NetClient.ApiCallback<UserInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResponse(UserInfo userInfo) {
                if (PatchProxy.proxy(new Object[]{userInfo}, this, changeQuickRedirect, false, 17593, new Class[]{UserInfo.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Only a response with nested userinfo is merged; otherwise stored data stays
                // unchanged.
                if (userInfo != null && userInfo.getUserinfo() != null) {
                    UserManager.mergeAndSaveUserInfo(userInfo.getUserinfo());
                }
                // UserInfoUpdatedEvent is posted after every successful response, even an empty
                // one.
                BusDispatcher.postToBus(new UserInfoUpdatedEvent());
            }

            @Override
            public void onFail(BaseEntity baseEntity) {
                if (PatchProxy.proxy(new Object[]{baseEntity}, this, changeQuickRedirect, false, 17594, new Class[]{BaseEntity.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Failures run only the default handling and post no event.
                super.onFail(baseEntity);
            }

            @Override
            public void onNetError(Exception exc) {
                if (PatchProxy.proxy(new Object[]{exc}, this, changeQuickRedirect, false, 17595, new Class[]{Exception.class}, Void.TYPE).isSupported) {
                    return;
                }
                super.onNetError(exc);
            }
        });
    }

    private void sendRaw(String str) {
        if (PatchProxy.proxy(new Object[]{str}, this, changeQuickRedirect, false, 17538, new Class[]{String.class}, Void.TYPE).isSupported) {
            return;
        }
        this.bridgeWebView.registerHandler(str, (MessageHandler) null);
    }

    /**
     * Adapts a RequestResolver to the bridge's MessageHandler and registers it under str.
     */
    private void registerHandler(String str, final RequestResolver requestResolver) {
        if (PatchProxy.proxy(new Object[]{str, requestResolver}, this, changeQuickRedirect, false, 17539, new Class[]{String.class, RequestResolver.class}, Void.TYPE).isSupported) {
            return;
        }
        this.bridgeWebView.registerHandler(str, new MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void handle(String str2, ResponseCallback responseCallback) {
                Map<String, Object> resolve;
                // When the handler is patched, resolve is not called. A null result sends nothing,
                // leaving the resolver free to answer later through the same ResponseCallback.
                if (PatchProxy.proxy(new Object[]{str2, responseCallback}, this, changeQuickRedirect, false, 17596, new Class[]{String.class, ResponseCallback.class}, Void.TYPE).isSupported || (resolve = requestResolver.resolve(str2, responseCallback)) == null) {
                    return;
                }
                // A non-null map is serialized with JsonUtils and sent as the immediate reply.
                responseCallback.onResult(JsonUtils.toJson(resolve));
            }
        });
    }

    /**
     * Serializes the map with JsonUtils and hands it to dispatchCallback.
     */
    private void sendJson(String str, Map<String, Object> map) {
        if (PatchProxy.proxy(new Object[]{str, map}, this, changeQuickRedirect, false, 17540, new Class[]{String.class, Map.class}, Void.TYPE).isSupported) {
            return;
        }
        dispatchCallback(str, JsonUtils.toJson(map));
    }

    /**
     * Calls the page handler named str with the string data str2.
     */
    private void dispatchCallback(String str, String str2) {
        if (PatchProxy.proxy(new Object[]{str, str2}, this, changeQuickRedirect, false, 17541, new Class[]{String.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        // The null callback means any value the page returns is discarded.
        this.bridgeWebView.callHandler(str, str2, null);
    }

    /**
     * Like sendJson, but keeps the page's answer.
     */
    private void sendWithErrorCallback(String str, Map<String, Object> map, final ErrorCallback errorCallback) {
        if (PatchProxy.proxy(new Object[]{str, map, errorCallback}, this, changeQuickRedirect, false, 17542, new Class[]{String.class, Map.class, ErrorCallback.class}, Void.TYPE).isSupported) {
            return;
        }
        // The map is serialized with JsonUtils before the call.
        this.bridgeWebView.callHandler(str, JsonUtils.toJson(map), new ResponseCallback() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onResult(String str2) {
                if (PatchProxy.proxy(new Object[]{str2}, this, changeQuickRedirect, false, 17598, new Class[]{String.class}, Void.TYPE).isSupported) {
                    return;
                }
                // Whatever string the page returns is handed to errorCallback.onError unchanged.
                errorCallback.onError(str2);
            }
        });
    }
}
