/*
 * Hosts an H5 page in a BridgeWebView and routes everything the page does back into native
 * screens, sharing, payment apps, permissions and file pickers. onCreate reads the intent extras
 * and normalises the start URL. It adds extraData parameters for trusted hosts, and cid,
 * access_token, a ticket header and a lane for own hosts. It then picks the immersive or
 * non-immersive layout from URL flags and loads the page. configureWebView must run before any
 * load, because it installs PageWebViewClient, the androidClient JS interface and jsController.
 * PageWebViewClient and the chrome client report navigation, progress, titles and permission
 * requests through shared fields such as currentPageUrl, cachedTitle, shareInfo, shareUrls and
 * redirecting. onActivityResult hands picked, captured or scanned results back to the pending
 * filePathCallback, uploadMessage, qrScanCallback or jsController.
 */
package com.belralor.booking.common.activity;

import image.save.ImageFiles;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import kotlin.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.PermissionRequest;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.H5PayActivity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PointInfo;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.evterix.didamap.entity.LatLng;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.controller.UsedCarDetailHelper;
import com.belralor.booking.common.dialog.SelectPhotoForWebDialog;
import com.belralor.booking.common.dialog.WebViewMoreDialog;
import com.belralor.booking.common.fragment.BasicFragmentWebview;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.WebLinearLayout;
import com.belralor.booking.common.util.DriverNavigationHelper;
import com.belralor.booking.common.util.PackageUtil;
import com.belralor.booking.common.util.BitmapUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.dialog.SelectNavigationAppDialog;
import com.belralor.booking.driver.event.WebViewEvent;
import com.belralor.booking.jsbridge.BridgeWebView;
import com.belralor.booking.jsbridge.BridgeWebViewClient;
import com.belralor.booking.jsbridge.DidaJsController;
import com.belralor.booking.jsbridge.JsCallback;
import com.belralor.booking.jsbridge.UrlParamUtil;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.QuickReplyHelper;
import com.belralor.booking.passenger.event.JumpTypeAfterLoginEvent;
import com.belralor.booking.passenger.widget.SaveImageDialog;
import com.belralor.booking.pay.PayFragment;
import com.belralor.booking.qrcode.QRCodeScannerActivity;
import com.belralor.booking.setting.develop.LaneConfig;
import com.belralor.booking.share.ShareDialogFragment;
import com.belralor.booking.share.ShareHelper;
import com.belralor.booking.share.ShareImageUtil;
import com.belralor.booking.share.ShareInfo;
import com.belralor.booking.share.SharePostEvent;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.DomainUtils;
import com.belralor.booking.util.UrlUtils;
import app.util2.ScreenUtil;
import com.belralor.booking.util.ClickUtils;
import com.belralor.booking.util.FileDownloader;
import com.belralor.booking.util.WebUrlUtils;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.PermissionEventUtils;
import com.belralor.booking.util.PermissionHelper;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtils;

import com.sollazo.ad.utils.ContextUtils;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotNull;

import app.authdialog.PrivacyAuthDialog;
import com.belralor.booking.utils.LiveDataBus;

import app.report.AppLogger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.log2.Logger2;

import app.util2.StatusBarUtil;

import storage2.UserPrefs;

import device.DidaUUDID;

/**
 * The Route annotation registers this screen under a path string for the routing library.
 * Whichever entry point opens it, all configuration arrives as intent extras that onCreate reads:
 * url, title, isBackEnable, needVerticalAnimation and extra_data.
 */
@Route(path = "/common/WebView")
public class WebviewActivity extends BaseActivity {

    // 分享网页URL的前缀
    public static String sharePrefix = "http://n/";
    /**
     * Links beginning with this prefix carry Base64 text holding a JSON object with title, desc,
     * img, url and type keys. shouldBlockUrl decodes it and shares straight to the channel picked
     * by type, without opening the share dialog that sharePrefix links open.
     */
    public static String shareDataPrefix = "http://m/";

    public final static int RESULT_FLAG_CAPTURE = 0x01;//拍照
    public final static int RESULT_FLAG_PICK = 0x02;//相册
    public final static int RESULT_FLAG_CHOOSER = 0x03;//选图
    public final static int RESULT_FLAG_VIDEO = 0x04;
    public final static int RESULT_FLAG_JS = 0x05;
    /**
     * Serves as the request code both for the QR scanner started by startQrScan and for the
     * startFromFragment and startForResultFromActivity launches. onActivityResult only acts on it
     * when the result carries a non-empty QR_RESULT extra.
     */
    public final static int RESULT_QR_SCAN = 10001;
    /**
     * Names both the intent extra holding the start URL and the query parameter that
     * appendUrlParams looks into, so a trusted page that wraps another address under url gets its
     * parameters added to that inner address as well.
     */
    public final static String KEY_URL = "url";
    public final static String KEY_SHARE = "sharekey";
    public final static String menuHideValue = "0";

    public final static String EXTRA_DATA = "extra_data";

    /**
     * Name of the page-side function that onStop calls through jsController, but only while
     * closeWebviewOnStop has been switched on through setCloseOnStop.
     */
    public static final String JS_CLOSE_CALLBACK_NAME = "closeWebviewCallBack";

    /**
     * onRequestPermissionsResult sends results for this code to permissionCallback. Only
     * requestCameraPermission asks with it; every other code goes to the base class.
     */
    public static final int CAMERA_PERMISSION_REQUEST_CODE = 2022;


    //为webview添加自定义类，方便本地代码调用
    public class JsInterface {
        // 持有activity的引用
        public FragmentActivity mActivity;

        public JsInterface(FragmentActivity activity) {
            this.mActivity = activity;
        }

        @JavascriptInterface
        public void appGetImg(String fileName) {

        }

        @JavascriptInterface
        public void getShareLink(String url) {

        }

        /**
         * Lets page script hide the loading view before progress reaches 100 or before the
         * three-second fallback that onCreate posts on mainHandler.
         */
        @JavascriptInterface
        public void hideLoadingDialog() {
            dismissWaitDialog();
        }

        @JavascriptInterface
        public void getShareObj(String str) {

        }

        /**
         * Receives the first image's source from JS_GET_FIRST_IMG. onShareClicked uses it as the
         * share image when no shareInfo was supplied, and falls back to the default share picture
         * when it is empty.
         */
        @JavascriptInterface
        public void getFirstImg(String url) {
            firstImageUrl = url;
        }
    }

    /**
     * A URL waiting to be loaded when the activity resumes. Every pass through the string overload
     * of shouldOverrideUrlLoading resets it to empty. onResume loads it only when it is non-empty
     * and pendingUrlLoaded is false, then clears it.
     */
    public String pendingUrl = "";
    public boolean pendingUrlLoaded = false;
    /**
     * Re-entry guard for handleRedirect. It is set just before an own-host URL is reloaded with
     * user parameters, so the reload is not rewritten a second time. onPageFinished clears it,
     * which means a page that never finishes keeps later own-host redirects from being rewritten.
     */
    public boolean redirecting = false;
    /**
     * configureWebView seeds it with the WebView's default user agent. setUserAgentForUrl then
     * asks it for a per-URL agent string before each load that goes through this class.
     */
    public final WebUrlUtils.UserAgentTracker userAgentHelper = new WebUrlUtils.UserAgentTracker();

    /**
     * Central navigation handler. Both shouldOverrideUrlLoading overloads first deal with the
     * wx.tenpay.com payment page and own-host redirects, then defer to the bridge client.
     * shouldBlockUrl, the bridge client's hook overridden below, dispatches custom schemes, share
     * links, phone links and external apps. The page lifecycle callbacks keep the progress bars,
     * currentPageUrl, the title and the SSL prompt in step.
     */
    public class PageWebViewClient extends BridgeWebViewClient {
        public boolean weixinLaunchAllowed = true;
        /**
         * Prepended to a weimob.com redirect_url when the payment URL is rewritten. When the
         * payment page later navigates to an address starting with this scheme, shouldBlockUrl
         * catches it and loads the URI's authority as a web page.
         */
        public String weimobScheme = "wmsdk.n.weimob.com://";
        public Activity act;

        /**
         * Hands the outer webView to the bridge client at construction time, so the outer field
         * must already hold the instance. configureWebView only creates this client after onCreate
         * has assigned webView.
         */
        public PageWebViewClient(Activity activity) {
            super(WebviewActivity.this.webView);
            act = activity;
        }

        /*
         *打开网页时不调用系统浏览器， 而是在本WebView中显示
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Any deferred URL is dropped as soon as the page navigates somewhere else through
            // this overload.
            pendingUrl = "";
            String paramStr = "";
            boolean wx_intercept = false;
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            // A payment URL that already carries wmReqModify=1 is the copy produced by the rewrite
            // below. If it arrives here again, the WebView steps back one history entry and the
            // navigation is consumed, so it is not rewritten twice.
            if (url.startsWith("https://wx.tenpay.com/") && url.contains("wmReqModify=1")) {
                if (view.canGoBack()) {
                    view.goBack();
                }
                return true;
            }
            // Payment URL not yet rewritten. The part before the first question mark is kept as
            // the base. redirect_url is prefixed with weimobScheme and URL-encoded, and
            // wmReqModify=1 is added as the marker that the check above looks for. The rebuilt
            // base plus query is then loaded directly with a Referer header.
            if (url.startsWith("https://wx.tenpay.com/") && !url.contains("wmReqModify=1")) {
                String[] urls = url.split("\\?");
                if (urls != null && urls.length > 0) {
                    paramStr = urls[0];
                }
                Map<String, String> map = UrlParamUtil.parseParams(url, false);
                String wmUrl = map.get("redirect_url");
                if (!TextUtils.isEmpty(wmUrl) && wmUrl.contains("weimob.com")) {
                    try {
                        map.put("redirect_url", URLEncoder.encode(weimobScheme + wmUrl, "utf-8"));
                        map.put("wmReqModify", "1");
                        String paramsStr = UrlParamUtil.buildQuery(map);
                        if (!TextUtils.isEmpty(paramsStr)) {
                            url = paramStr + "?" + paramsStr;
                        }
                        Map<String, String> headers = new HashMap<>();
                        // The Referer header is the decoded original redirect_url, not the page
                        // that issued the navigation.
                        headers.put("Referer", URLDecoder.decode(wmUrl, "utf-8"));
                        setUserAgentForUrl(view, url);
                        view.loadUrl(url, headers);
                        weixinLaunchAllowed = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The original navigation is consumed whenever redirect_url pointed at
                    // weimob.com, whether or not the rewrite inside the try completed.
                    wx_intercept = true;
                } else {
                    weixinLaunchAllowed = true;
                }
            }
            if (wx_intercept) {
                return wx_intercept;
            }
            // Gives own-host URLs the chance to be reloaded with cid, access_token and the ticket
            // header before the bridge client decides what to do with them.
            if (handleRedirect(view, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(view, url);
        }


        /**
         * 对微商进行处理
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // Only API 24 and newer run the payment and redirect handling of this overload. On
            // older releases it goes straight to the bridge client.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String url = null;
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                }
                if(!TextUtils.isEmpty(url)&&
                        (url.startsWith("https://wx.tenpay.com/") || url.startsWith("weixin://wap/pay"))
                        && !url.contains("wmReqModify=1")){
                    if(jsController!=null&&
                            !jsController.isAllowedUrl(currentUrl)){
                        weixinLaunchAllowed = true;
                    }
                }
                // Only server redirects are rewritten here. User clicks fall through to the bridge
                // client, which leads to shouldBlockUrl and the own-host handling there.
                if (handleRedirectRequest(view, request)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(view, request);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean handleRedirectRequest(WebView view, WebResourceRequest request) {
            // Non-redirect requests and a null request both return false, so the caller continues
            // with normal handling.
            if (request == null || !request.isRedirect()) {
                return false;
            }

            String url = request.getUrl() != null ? request.getUrl().toString() : null;
            return handleRedirect(view, url);
        }

        /**
         * Records the page address, if it is http or https, as the reference URL for title checks,
         * and shows the progress bar that matches the active layout.
         */
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            setBaseUrl(url);
            showProgressBars();
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);

            // When the base class's isSslCancelErrorEnabled switch is on, certificate errors are
            // refused immediately and the user is never prompted.
            if (isSslCancelErrorEnabled()) {
                handler.cancel();
                return;
            }
            // 收集等待用户确认的 SSL 错误，共用一个对话框
            if (sslErrorHandlers == null) {
                sslErrorHandlers = new ArrayList<>();
            }
            // Every error that arrives while the prompt is open joins the queue, so one answer
            // settles all of them together.
            sslErrorHandlers.add(handler);
            // The dialog is built once and then reused. Its buttons therefore report the URL and
            // primary error of the SSL error that first created it.
            if (sslDialog == null) {
                sslDialog = new AlertDialog.Builder(context)
                        .setMessage(R.string.you_connection_not_safe)
                        .setPositiveButton(R.string.connect_go_ahead,
                                (dialog, which) -> onSslProceed(view, error, dialog, which))
                        .setNegativeButton(R.string.cancel,
                                (dialog, which) -> onSslCancel(view, error, dialog, which))
                        .create();
            }
            // Keeps a second error from stacking another copy of the same dialog on screen.
            if (!sslDialog.isShowing()) {
                sslDialog.show();
            }
        }

        /**
         * Lets every queued request continue, then empties the queue so the next error starts a
         * new batch, and reports the choice with proceed set to true.
         */
        private void onSslProceed(WebView view, SslError error, DialogInterface unused, int unused1) {
            for (SslErrorHandler handler : sslErrorHandlers) {
                handler.proceed();
            }
            sslErrorHandlers.clear();
            reportErrorDialog(view.getContext().getApplicationContext(), error.getUrl(), error.getPrimaryError(), true);
        }

        /**
         * Refuses every queued request, empties the queue and reports the choice with proceed set
         * to false.
         */
        private void onSslCancel(WebView view, SslError error, DialogInterface unused, int unused1) {
            for (SslErrorHandler handler : sslErrorHandlers) {
                handler.cancel();
            }
            sslErrorHandlers.clear();
            reportErrorDialog(view.getContext().getApplicationContext(), error.getUrl(), error.getPrimaryError(), false);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            // Clearing the redirect guard here allows the next own-host redirect to be rewritten
            // by handleRedirect.
            redirecting = false;
            super.onPageFinished(view, url);
            // 记录当前页面地址
            setBaseUrl(url);
            // Reads document.title asynchronously. updateTitleIfMatch drops the answer if the
            // WebView has moved to an unrelated URL before the answer arrives.
            fetchPageTitle(view, url);
            // 隐藏进度条
            hideProgressBars();
            //获取前端提供的分享信息
            view.evaluateJavascript(JS_GET_SHARE_LINK, null);

            // Long-press image saving is switched on only for pages that a menu link or
            // enableShare added to shareUrls, and off for every other page.
            setLongClickEnabled(shareUrls.contains(url));
            //排重
            if (!loadingFinishedOnce) {
                loadingFinishedOnce = true;
                //延迟刷新第三方banner信息
                messageHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshThirdPartyBanner();
                    }
                }, 1500);
            }

        }


        @Override
        public boolean shouldBlockUrl(String url) {
            Logger2.debug("url : " + url);
            // In the test environment, any scheme other than the app's own and http is written to
            // the network log, which makes unexpected app links visible.
            if(AppConfig.isTestEnv()&&!url.startsWith("belralor")&&!url.startsWith("evterix")&&!url.startsWith("http")){
                AppLogger.instance.logNet("h5 url = " + url);
            }
            // An empty URL is consumed, so nothing loads.
            if(StringUtils.isEmpty(url)){
                return true;
            }
            else if (url.startsWith("belralor://close")) {
                WebviewActivity.this.finish();
                return true;
            }
            else if (url.startsWith("belralor://menu")) {
                Uri uri = Uri.parse(url);
                String menuShow = uri.getQueryParameter("hide");
                // Only hide=0 (menuHideValue) stores share info. Other menu links are still
                // consumed with no effect.
                if (StringUtils.equalsText(menuShow,menuHideValue)){
                    String shareKey = uri.getQueryParameter(KEY_SHARE);
                    shareUseDefaultImage = true;
                    shareInfo = parseShareInfo(shareKey);
                    // A share payload without a link falls back to the address of the page
                    // currently shown.
                    if (shareInfo != null && TextUtils.isEmpty(shareInfo.getLinkUrl())) {
                        shareInfo.setLinkUrl(webView.getUrl());
                    }

                    setLongClickEnabled(true);
                    shareUrls.add(webView.getUrl());
                }

                return true;
            }else if (url.startsWith("belralor://")) {
                SchemaActivity.launchFromUrl(act, url);

                // 登录页面
                if (url.startsWith("belralor://login")) {
                    // With isBack=1 the WebView stays open under the login screen, and any other
                    // value closes it. The flag is stored under finish_web_view for later use.
                    String isBack = Uri.parse(url).getQueryParameter("isBack");
                    if (!"1".equals(isBack)) {
                        WebviewActivity.this.finish();
                    }
                    MKUtils.INSTANCE.putValue("finish_web_view", "1".equals(isBack));
                } else if (url.startsWith("belralor://postlist") || url.startsWith("belralor://post") || url.startsWith("belralor://trip")) {
                    // 关闭WebView页面
                    WebviewActivity.this.finish();
                }
                return true;

            } else if (url.startsWith("tel")) {
                // 跳转至拨号界面同时传递电话号码
                String telUrl = url.substring(0, url.indexOf("#") == -1 ? url.length() : url.indexOf("#"));
                if (!TextUtils.isEmpty(telUrl)) {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(telUrl));
                    try {
                        WebviewActivity.this.startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToastText("暂时无法拨打电话");
                    }
                }
                return true;
            } else if (url.startsWith(getSharePrefix())) {
                // The rest of the link after sharePrefix is the Base64 share payload.
                // shareUseDefaultImage is set to false first because parseShareInfo reads it to
                // choose the image fallback.
                String shareKey = url.substring(getSharePrefix().length());
                shareUseDefaultImage = false;
                ShareInfo info = parseShareInfo(shareKey);
                showShareDialog(info);
                return true;
            } else if (url.startsWith(getShareDataPrefix())) {
                // JSONObject.getString throws when a key is missing, so a payload lacking any of
                // title, desc, img, url or type is dropped silently by the catch below. type
                // selects the channel through shareByType.
                String data = decodeShareData(url.substring(getShareDataPrefix().length()));
                if (!TextUtils.isEmpty(data)) {
                    ShareInfo.ShareInfoBuilder shareInfoBuilder = new ShareInfo.ShareInfoBuilder(0);
                    try {
                        JSONObject json = new JSONObject(data);
                        String title = json.getString("title");
                        String desc = json.getString("desc");
                        String img = json.getString("img");
                        String sharUrl = json.getString("url");
                        int shareType = json.getInt("type");

                        shareInfoBuilder.setTitle(TextUtils.isEmpty(title) ? "默认标题" : title);
                        shareInfoBuilder.setDescription(TextUtils.isEmpty(desc) ? "默认描述" : desc);
                        if (TextUtils.isEmpty(img)) {
                            shareInfoBuilder.setFilePathImage(
                                    ImageFiles.Companion.getSharePicturePath(getApplicationContext())
                            );
                        } else {
                            shareInfoBuilder.setUrlImage(img);
                        }
                        shareInfoBuilder.setLinkUrl(TextUtils.isEmpty(sharUrl) ?
                                "https://www.carpool.example/" : sharUrl);
                        shareByType(shareInfoBuilder.build(), shareType);
                    } catch (Exception e) {
                        // do nothing
                    }
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                if (handleUserAgentUrl(webView, url)) {
                    return true;
                }
                return false;
            } else {
                // 支付宝
                if (url.startsWith("alipays:")) {
                    try {
                        WebviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (ActivityNotFoundException e) {
                        WebviewActivity.this.startActivity(new Intent(WebviewActivity.this, H5PayActivity.class));
                    }
                } else if (url.startsWith("openapp.jdmobile:")) {
                    // 处理京东跳转url
                    try {
                        Intent intent2 = new Intent();
                        intent2.setAction(Intent.ACTION_VIEW);
                        intent2.setData(Uri.parse(url));
                        // NEW_TASK makes the target app open in its own task rather than on top of
                        // this one.
                        intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        WebviewActivity.this.startActivity(intent2);
                    } catch (Exception e) {
                        ToastUtil.showToastText("未安装京东客户端");
                    }
                } else if (url.startsWith(weimobScheme)) {
                    Uri weimobUri = Uri.parse(url);
                    String webUrl = weimobUri.getAuthority();
                    setUserAgentForUrl(webView, webUrl);
                    webView.loadUrl(webUrl);
                } else if (url.startsWith("weixin://")) {
                    if (weixinLaunchAllowed) {
                        pendingUrlLoaded = false;
                        weixinLaunchAllowed = false;
                        try {
                            // Parses an intent: style URI. Clearing the component and selector
                            // leaves only the action and data to pick the receiving app, and
                            // BROWSABLE limits that choice to activities that accept links.
                            Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            intent.addCategory(Intent.CATEGORY_BROWSABLE);
                            intent.setComponent(null);
                            intent.setSelector(null);
                            WebviewActivity.this.startActivity(intent);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // With the gate closed, stepping back leaves the page that issued the
                        // repeated app link.
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                    return true;
                } else {
                    // Any other scheme goes to whatever app handles it through ACTION_VIEW. A
                    // missing handler is ignored, and the link is still consumed so the WebView
                    // never tries to load it.
                    try {
                        WebviewActivity.this.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                    } catch (Exception e) {
                        // do nothing
                    }
                }

                return true;
            }
        }
    }

    /**
     * Reacts only when the press hit an image or an image inside a link. It returns false, so the
     * WebView's own long-press handling still runs afterwards.
     */
    public View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
        @Override
        public boolean onLongClick(View v) {
            WebView.HitTestResult result = webView.getHitTestResult();
            if (result.getType() == WebView.HitTestResult.IMAGE_TYPE
                    || result.getType() == WebView.HitTestResult.SRC_IMAGE_ANCHOR_TYPE) {

                // For these hit types, getExtra holds the image source URL.
                longPressImageUrl = result.getExtra();

                if (!longPressImageUrl.startsWith("http")
                        && !longPressImageUrl.startsWith("https")) {

                    ToastUtil.showToastText("图片地址不正确");
                } else {
                    actionDialog = new SaveImageDialog(context, new SaveImageDialog.OnSaveImageListener() {
                        @Override
                        public void onSaveImage() {
                            actionDialog.dismiss();
                            // From Android 10, ImageFiles saves the image straight to the gallery.
                            // Older releases download into the WebView cache first, then pass the
                            // file path to messageHandler, which inserts it into MediaStore.
                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                                ImageFiles.Companion.saveImageFromUrl(
                                        getApplicationContext(),
                                        longPressImageUrl,
                                        new FileDownloader.DownloadFinishListener() {
                                            @Override
                                            public void onFinished(String path) {
                                                if (!path.isEmpty()) {
                                                    ToastUtil.showToastText("已保存到系统相册");
                                                } else {
                                                    ToastUtil.showToastText("保存图片失败");
                                                }
                                            }
                                        });
                            } else {
                                FileDownloader.downloadToWebViewCache(longPressImageUrl, new FileDownloader.DownloadFinishListener() {
                                    @Override
                                    public void onFinished(String stringPath) {
                                        if (!stringPath.isEmpty()) {
                                            // The downloaded path travels in message.obj, which
                                            // handleMessage reads back as a String.
                                            Message message = Message.obtain();
                                            message.obj = stringPath;
                                            messageHandler.sendMessage(message);
                                        } else {
                                            ToastUtil.showToastText("保存图片失败");
                                        }
                                    }
                                });
                            }
                        }
                    });

                    actionDialog.show();
                }
            }

            return false;
        }
    };

    /**
     * Handles messages that carry a local image path. A message without obj ends here with no
     * toast. Failures inside saveImageToAlbum are swallowed before the success toast is shown.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String picFile = (String) msg.obj;
            if (picFile == null) {
                return;
            }
            try {
                saveImageToAlbum(picFile);
            } catch (Exception e) {
                // do nothing
            }
            ToastUtil.showToastText("已保存到系统相册");
        }
    };

    /**
     * Bound explicitly to the main looper. onCreate uses it for the three-second fallback that
     * hides the loading view.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Every download the page starts is sent to an external app with ACTION_VIEW on the download
     * URL. The user agent, MIME type and length are not used.
     */
    public class DownloadStartListener implements DownloadListener {

        public DownloadStartListener() {
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            WebviewActivity.this.startActivity(intent);
        }
    }

    /**
     * Must run after webView is assigned and before the first loadUrl. It registers androidClient,
     * the name every JS_* constant calls, installs the clients and download and long-press
     * listeners, and creates jsController so it can register its bridge handlers.
     */
    public final void configureWebView() {

        WebSettings webSettings = webView.getSettings();

        // Enable geolocation
        webSettings.setGeolocationEnabled(true);
        webSettings.setSupportZoom(true);
        webSettings.setDomStorageEnabled(true);
        // The default agent string is recorded first, so buildUserAgent can derive new strings
        // from it. A null URL asks for the base string, and a null result keeps the default.
        userAgentHelper.setLocation(webSettings.getUserAgentString());
        String userAgentString = userAgentHelper.buildUserAgent(
                null,
                AppConfig.buildUserAgentWithLocation());
        if (userAgentString != null) {
            webSettings.setUserAgentString(userAgentString);
        }
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // Fixing text zoom at 100 percent keeps pages from scaling with the system font size
        // setting.
        webSettings.setTextZoom(100);

        //本地调用
        webView.addJavascriptInterface(new JsInterface(this), "androidClient");


        webView.setWebViewClient(new PageWebViewClient(this));
        webView.setWebChromeClient(new WebviewActivityChromeClient(this));

        webView.setDownloadListener(new DownloadStartListener());

        // chromium, enable HTML5 Remote debugging
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        // Pages served over https may not load http subresources.
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);

        webView.setOnLongClickListener(longClickListener);

        // jsController needs the configured webView, so it is created last and its handlers are
        // registered right away.
        jsController = new DidaJsController(context, webView);
        jsController.registerHandlers();
    }

    /**
     * 统一显示和隐藏进度条
     */
    public ProgressBar immersiveProgress;
    /**
     * Only the bar in the active layout is made visible. showProgressBars, hideProgressBars and
     * updateProgress always pick it by useImmersive.
     */
    public ProgressBar nonImmersiveProgress;

    /**
     * WebView 容器
     */
    public FrameLayout immersiveWebContainer;
    /**
     * onCreate adds webView to exactly one of these two containers, and onDestroy removes it from
     * whichever one holds it.
     */
    public FrameLayout nonImmersiveWebContainer;

    /**
     * webView
     */
    public BridgeWebView webView;

    /**
     * topbar 的 vg
     */
    public LinearLayout immersiveTitleContainer;

    /**
     * activity 最底层的 vg
     */
    public WebLinearLayout containerLayout;

    /**
     * 无网络提示
     */
    public LinearLayout networkErrorLayout;

    /*
     * 当前页的URL
     */
    public String currentPageUrl;
    /**
     * The last title that did not look like a URL. setTitleText puts it back when the page later
     * reports an empty or address-like title.
     */
    public String cachedTitle;

    /**
     * Recreated on every showThirdPartyBanner call. onDestroy releases whichever instance was
     * created last.
     */
    public CountdownBanner thirdPartyBannerHelper;

    public LinearLayout immersiveThirdPartyBanner;
    public TextView immersiveThirdName;
    public TextView immersiveCountdown;

    public LinearLayout nonImmersiveThirdPartyBanner;
    public TextView nonImmersiveThirdName;
    public TextView nonImmersiveCountdown;

    public ViewGroup immersiveContainer;
    public ImageView immersiveBackButton;
    public ViewGroup nonImmersiveContainer;
    public ImageView nonImmersiveBackButton;
    public TextView nonImmersiveTitle;
    public ImageView nonImmersiveMoreButton;


    public TextView reloadButton;
    public ViewGroup loadingContainer;

    public ObjectAnimator progressAnimator;
    /**
     * When set, it receives every activity result after the switch in onActivityResult has run.
     */
    public PayFragment payFragment;

    /**
     * SSL handlers waiting for the user's answer to the shared dialog. They are created lazily and
     * emptied after each answer.
     */
    public List<SslErrorHandler> sslErrorHandlers;
    public AlertDialog sslDialog;

    public UsedCarDetailHelper usedCarHelper;

    /**
     * UsedCarDetailHelper.parseBottomParams returns ((id, source), platform). The helper is built
     * only when source is non-empty. The container it receives depends on useImmersive, so this
     * has to run after onCreate has read the webviewBar flag.
     */
    public final void initUsedCarHelper(String url) {
        Pair<Pair<String,String>, String> extras = UsedCarDetailHelper.Companion.parseBottomParams(url);
        String id = null;
        if(extras!=null&&extras.getFirst()!=null){
            id = extras.getFirst().getFirst();
        }
        String source = null;
        if(extras!=null&&extras.getFirst()!=null){
            source = extras.getFirst().getSecond();
        }
        String platform = extras != null ? extras.getSecond() : null;
        if (source != null && !source.isEmpty()) {
            ViewGroup viewGroup;
            if (useImmersive) {
                viewGroup = findViewById(R.id.clUsedCarContainer1);
            } else {
                viewGroup = findViewById(R.id.clUsedCarContainer2);
            }
            usedCarHelper = new UsedCarDetailHelper(this, id, source, platform, viewGroup);
        }
    }

    /**
     * Legacy single-file callback. A non-null value makes startFileChooser ignore further
     * requests. The REQUEST_PICK_IMAGE and REQUEST_CAPTURE_PHOTO results answer it and then clear
     * it.
     */
    public ValueCallback<Uri> uploadMessage;
    /**
     * Pending callback from onShowFileChooser. Each exit path answers it, with null for cancel or
     * denial, and then sets it to null, because the WebView waits for one answer before a file
     * input can open again.
     */
    public ValueCallback<Uri[]> filePathCallback;
    public Uri cameraImageUri;
    /**
     * Holds "file:" plus the absolute path of the capture file. onActivityResult removes those
     * five characters before decoding the bitmap.
     */
    public String cameraImagePath;

    /**
     * Option 1 takes a photo, checking the camera permission first; option 2 picks from the
     * gallery; option 3 answers filePathCallback with null. Camera and gallery results both come
     * back under REQUEST_PHOTO_CHOOSER.
     */
    public final void showPhotoChooserDialog() {
        SelectPhotoForWebDialog dialog = new SelectPhotoForWebDialog();
        dialog.setListener(new SelectPhotoForWebDialog.SelectListener() {
            @Override
            public void onSelect(int index) {
                switch (index) {
                    case 1:                             // 相机
                        // 检查相机权限
                        if (!PermissionHelper.isCameraPermissionGranted(context)) {
                            if (PermissionEventUtils.isStoragePermissionGranted()) {
                                showCameraRationale(new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE});
                            } else {
                                baseNewPermissions(new String[]{Manifest.permission.CAMERA},
                                        getResources().getString(R.string.permission_description_camera_refuse),
                                        getResources().getString(R.string.permission_description_camera_sub), new SimplePermissionCallback() {
                                            @Override
                                            public boolean interceptDeniedCusDialog() {
                                                return true;
                                            }

                                            @Override
                                            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                                                super.onPermissionDenied(permissions, isFromDialog);
                                                if (filePathCallback != null) {
                                                    filePathCallback.onReceiveValue(null);
                                                    filePathCallback = null;
                                                }
                                            }

                                            @Override
                                            public void onPermissionGranted(String[] permissions) {
                                                super.onPermissionGranted(permissions);
                                                launchCamera();
                                            }

                                            @Override
                                            public void onInterrupted() {
                                                if (filePathCallback != null) {
                                                    filePathCallback.onReceiveValue(null);
                                                    filePathCallback = null;
                                                }
                                            }
                                        });
                            }
                        } else {
                            launchCamera();
                        }
                        break;
                    case 2:  // 照片
                        Intent pickIntent = new Intent(Intent.ACTION_GET_CONTENT);
                        pickIntent.addCategory(Intent.CATEGORY_OPENABLE);
                        pickIntent.setType("image/*");
                        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
                        chooserIntent.putExtra(Intent.EXTRA_INTENT, pickIntent);
                        startActivityForResult(chooserIntent, REQUEST_PHOTO_CHOOSER);
                        break;
                    case 3:     //取消
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(null);
                            filePathCallback = null;
                        }
                        break;
                    default:
                        break;
                }
            }
        });
        // Not cancelable, so the sheet can only be left through one of its options. Each of them
        // eventually answers filePathCallback.
        dialog.setCancelable(false);
        dialog.isShowBottomClose();
        dialog.show(getSupportFragmentManager(), SelectPhotoForWebDialog.class.getName());
    }

    /**
     * The negative button answers the pending file request with null. The positive button starts
     * the system permission request through requestCameraPermission.
     */
    public void showCameraRationale(String[] permissions) {
        com.belralor.booking.dialog.AlertDialog dialog = new com.belralor.booking.dialog.AlertDialog();
        com.belralor.booking.dialog.AlertDialog.Builder builder = new com.belralor.booking.dialog.AlertDialog.Builder();
        builder.setStyle(1);
        builder.setTitle(getResources().getString(R.string.camera_permission_title));
        builder.setMessage(getResources().getString(R.string.permission_description_camera_sub));
        builder.setNegativeText("稍后再说");
        builder.setPositiveText("立即授权");
        builder.setShowBottomClose(true);
        builder.setNegativeClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                if (filePathCallback != null) {
                    filePathCallback.onReceiveValue(null);
                    filePathCallback = null;
                }
            }
        }).setPositiveClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                requestCameraPermission();
            }
        });
        dialog.setBuilder(builder);
        dialog.setCancelable(false);
        dialog.show(getSupportFragmentManager(), "showRationaleDialog");
    }

    public final void launchCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", cameraImagePath);
            } catch (IOException ex) {
            }
            if (photoFile != null) {
                cameraImagePath = "file:" + photoFile.getAbsolutePath();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    cameraImageUri = FileProvider.getUriForFile(topActivity,
                            ProviderConfig.getProviderPackage(),
                            photoFile);
                } else {
                    cameraImageUri = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraImageUri);
            } else {
                takePictureIntent = null;
            }
        }
        // Uses the same request code as the gallery picker, so onActivityResult handles both. A
        // camera result usually has null data because the image goes to EXTRA_OUTPUT.
        startActivityForResult(takePictureIntent, REQUEST_PHOTO_CHOOSER);
    }

    public final File createImageFile() throws IOException {
        // Builds a prefix of the form JPEG_yyyyMMdd_HHmmss_. createTempFile appends its own unique
        // digits and .jpg, so two captures in the same second still get separate files.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    /**
     * These request codes have the same values as RESULT_FLAG_CHOOSER, RESULT_FLAG_PICK,
     * RESULT_FLAG_CAPTURE, RESULT_FLAG_VIDEO and RESULT_FLAG_JS, so either set matches the same
     * onActivityResult branch.
     */
    public final static int REQUEST_PHOTO_CHOOSER = 3;
    public final static int REQUEST_PICK_IMAGE = 2;
    public final static int REQUEST_CAPTURE_PHOTO = 1;
    public final static int REQUEST_VIDEO_CAPTURE = 4;
    public final static int REQUEST_JS_RESULT = 5;

    public SaveImageDialog actionDialog;

    /**
     * webview里长按的图片地址
     */
    public String longPressImageUrl;
    public String firstImageUrl;

    /**
     * Finds the first anchor whose hostname is n, the host of sharePrefix, and passes its pathname
     * to androidClient.getShareLink. herf stays undefined when no such anchor exists.
     */
    public final static String JS_GET_SHARE_LINK = "var alllink=document.getElementsByTagName('a');var herf;for(var i=0;i < alllink.length;i ++){ var lk = alllink[i];if(lk.hostname=='n'){herf = lk.pathname;break;}}androidClient.getShareLink(herf);";
    /**
     * Refers to a page-side variable named img, so it only has an effect on pages that define it.
     * parseShareInfo and onShareClicked run it.
     */
    public final static String JS_APP_GET_IMG = "androidClient.appGetImg(img);";
    /**
     * Reads the first img element's source. On a page with no images the script throws inside the
     * page and getFirstImg is not called.
     */
    public static final String JS_GET_FIRST_IMG = "var img = document.getElementsByTagName('img')[0];androidClient.getFirstImg(img.src);";


    /**
     * 分享Url,点击分享按钮或者长按事件时会保存URL到集合中，并显示分享按钮，保存图像
     */
    public Set<String> shareUrls;

    /**
     * true for share info coming from menu links and false for sharePrefix links. parseShareInfo
     * picks the default share picture in the first case and the H5 share picture, if that file
     * exists, in the second.
     */
    public boolean shareUseDefaultImage = true;

    /**
     * 是否启用长按事件
     */
    public boolean longClickEnabled = false;

    public String thirdPartyName;
    public String serviceName = "";
    public boolean serviceNameHidden = false;
    // 是否进行过页面完成的回调
    public boolean loadingFinishedOnce = false;
    public ShareInfo shareInfo;

    /**
     * finish plays the fade-in and push-bottom-out transition when this is set from the
     * needVerticalAnimation extra.
     */
    public boolean verticalAnimation = false;//true为上下滑出动画

    /**
     * Set through setCloseOnStop. While true, onStop notifies the page through
     * JS_CLOSE_CALLBACK_NAME.
     */
    public boolean closeWebviewOnStop = false;

    /**
     * Read from the webviewBar URL flag through getBoolParam, which returns true when the flag is
     * absent. It decides which container, progress bar, title bar and banner views are used.
     */
    public boolean useImmersive = true;
    public boolean hideBackButton = false;
    /**
     * When true, the hardware back key is swallowed completely: the page neither goes back nor
     * closes.
     */
    public boolean hideSideslip = false;
    public DidaJsController jsController;
    public PermissionCallback permissionCallback;
    /**
     * The start URL from the intent after onCreate has normalised it and added parameters.
     * getCurrentPageUrl falls back to it before the WebView has loaded anything.
     */
    public String currentUrl;//当前的url

    public boolean backEnabled = true;
    //更多菜单是否可用
    public boolean moreMenuEnabled = true;

    //WEBVIEW 预加载开关
    public int webViewPreloadSwitch = 0;

    public String pageTitle;//传入的标题

    /**
     * extend params.
     */
    public String extraData;


    /**
     * Fixed setup order: views and listeners, then the WebView instance, then an offline early
     * exit, then the extras, configureWebView, URL normalisation, user and lane parameters, then
     * layout flags, and finally the first load. The later steps read fields that the earlier ones
     * set.
     */
    @Override
    @SuppressLint("SetJavaScriptEnabled")
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // shareUrls must exist before any page finishes loading, because onPageFinished reads it.
        if (shareUrls == null) {
            shareUrls = new HashSet<>();
        }

        // Draws a white status bar with dark icons. shouldApplyStatusBar returns false so the base
        // class does not override this.
        Window window = topActivity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

        // Sets the color for the status bar to color.
        window.setStatusBarColor(Color.WHITE);
        topActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        // Subscribes the @Subscribe handlers for share results, face detection and login refresh.
        // onDestroy unsubscribes them.
        EventBusHelper.register(this);
        containerLayout = findViewById(R.id.container);
        containerLayout.setFitsSystemWindows(true);


        setLongClickEnabled(false);

        immersiveWebContainer = findViewById(R.id.immersive_webview_container);
        nonImmersiveWebContainer = findViewById(R.id.non_immersive_webview_container);
        immersiveTitleContainer = findViewById(R.id.immersive_title_container);
        immersiveProgress = findViewById(R.id.immersive_progress);
        immersiveContainer = findViewById(R.id.immersive_container);
        immersiveBackButton = findViewById(R.id.immersive_iv_back);
        immersiveThirdPartyBanner = findViewById(R.id.immersive_third_party_banner);
        immersiveThirdName = findViewById(R.id.immersive_tv_third_name);
        immersiveCountdown = findViewById(R.id.immersive_tv_countdown);

        nonImmersiveProgress = findViewById(R.id.non_immersive_progress);
        nonImmersiveContainer = findViewById(R.id.non_immersive_container);
        nonImmersiveBackButton = findViewById(R.id.non_immersive_iv_back);
        nonImmersiveTitle = findViewById(R.id.non_immersive_tv_title);
        nonImmersiveMoreButton = findViewById(R.id.non_immersive_iv_more);
        nonImmersiveThirdPartyBanner = findViewById(R.id.non_immersive_third_party_banner);
        nonImmersiveThirdName = findViewById(R.id.non_immersive_tv_third_name);
        nonImmersiveCountdown = findViewById(R.id.non_immersive_tv_countdown);

        networkErrorLayout = findViewById(R.id.no_network_layout);
        reloadButton = findViewById(R.id.tv_not_net_reload);
        loadingContainer = findViewById(R.id.gif_loading_container);

        // Both back buttons go back through the page history first and close the activity only
        // when there is nothing left to go back to.
        immersiveBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        nonImmersiveBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        nonImmersiveMoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                showMoreMenu();
            }
        });
        reloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CydeZaHelp.trackViewClick(v);
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        // With the switch set to 1, a cached WebView is reused if one exists, otherwise a new one
        // is created.
        webViewPreloadSwitch = DynamicConfigManager.getInstance().getConfig().getWebViewPreLoadSwitch();
        if (webViewPreloadSwitch == 1) {
            //有缓存用缓存、没有从新创建
            this.webView = WebViewPreloader.getInstance(this).obtain(this);
        } else {
            this.webView = new BridgeWebView(this);
        }

        // When offline, onCreate stops below: the error layout stays visible, and nothing is
        // configured or loaded until the user retries through reloadButton.
        if (NetUtil.isNetworkAvailable(WebviewActivity.this)) {
            networkErrorLayout.setVisibility(View.GONE);
        } else {
            networkErrorLayout.setVisibility(View.VISIBLE);
        }

        if (!NetUtil.isNetworkAvailable(WebviewActivity.this)) {
            return;
        }


        Bundle bundle = this.getIntent().getExtras();

        currentUrl = bundle.getString(KEY_URL);
        pageTitle = bundle.getString("title");
        backEnabled = bundle.getBoolean("isBackEnable");
        verticalAnimation = bundle.getBoolean("needVerticalAnimation", false);
        extraData = bundle.getString(EXTRA_DATA);
        // Must run before the first banner refresh, since it sets serviceName and
        // serviceNameHidden from the serviceName query parameter.
        readH5Param("serviceName");
        // The dutyDeclare parameter, when present, becomes the exact banner text and overrides
        // serviceName.
        thirdPartyName = UrlUtils.getQueryParameter(currentUrl, "dutyDeclare");

        // Runs before the scheme checks, so even a start URL that is immediately handed to
        // SchemaActivity has a configured WebView.
        configureWebView();

        if (TextUtils.isEmpty(currentUrl)) {
            finish();
            return;
        } else if (currentUrl.startsWith("belralor")) {
            SchemaActivity.launchFromUrl(this, currentUrl);
            trackH5Page();
            finish();
            return;
        } else if (!currentUrl.startsWith("http")) {
            currentUrl = ("http://" + currentUrl);
        }

        try {
            // Trusted hosts receive extraData or inner-url parameters here. On failure the URL is
            // kept as it was.
            currentUrl = appendUrlParams(currentUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Map<String, String> headers = null;

        try {
            URL url = new URL(currentUrl);
            // Own hosts with a signed-in user get cid, access_token and the ticket header. Without
            // a user they only get the lane. Other hosts get no header and no page-view record.
            if (isOwnHost(currentUrl)) {
                V3UserInfoEntity user = UserManager.getCurrentUser();
                String lane = UserPrefs.getInstance().getStringRaw("sp_current_lane", "");
                if (user != null) {
                    currentUrl = appendUserParams(currentUrl, user);
                    headers = buildHeaders(currentUrl);

                    // A lane set in LaneConfig wins over the one saved in preferences, and a lane
                    // equal to the fixed sentinel label adds nothing. The value is form-encoded,
                    // so a lane called a b is appended as &lane=a+b.
                    if (!TextUtils.isEmpty(LaneConfig.getInstance().getLane())) {
                        if (!LaneConfig.getInstance().getLane().equals("不设置泳道")) {
                            String encode = URLEncoder.encode(LaneConfig.getInstance().getLane(), "utf-8");
                            currentUrl = currentUrl + "&lane=" + encode;
                        }
                    } else if (!TextUtils.isEmpty(lane) && !lane.equals("不设置泳道")) {
                        String encode = URLEncoder.encode(lane, "utf-8");
                        currentUrl = currentUrl + "&lane=" + encode;
                    }
                } else {
                    String query = url.getQuery();
                    if (query != null && query.length() <= 0 && currentUrl.lastIndexOf("?") == -1) {
                        currentUrl = currentUrl + "?";
                    }

                    if (!TextUtils.isEmpty(LaneConfig.getInstance().getLane())) {
                        if (!LaneConfig.getInstance().getLane().equals("不设置泳道")) {
                            String encode = URLEncoder.encode(LaneConfig.getInstance().getLane(), "utf-8");
                            currentUrl = currentUrl + "&lane=" + encode;
                        }
                    } else if (!TextUtils.isEmpty(lane) && !lane.equals("不设置泳道")) {
                        String encode = URLEncoder.encode(lane, "utf-8");
                        currentUrl = currentUrl + "&lane=" + encode;
                    }
                    headers = null;
                }
                // Page views are recorded only for own-host pages, and through maskAccessToken.
                trackH5Page();
            } else {
                headers = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // 不记录查询参数，其中可能带有 access_token
        Logger2.debug("webViewActivity url=" + stripQuery(currentUrl));

        // getBoolParam returns true unless webviewBar=false appears in the URL or in its encoded
        // url parameter, so pages are immersive by default.
        useImmersive = getBoolParam("webviewBar");
        if (useImmersive) {
            immersiveWebContainer.addView(webView);
            ScreenUtil.setFullScreenStatusBar(this);
            // In immersive mode the page fills the screen behind the status bar, and the title bar
            // is pushed down by the status bar height instead.
            setImmersiveTopMargin(StatusBarUtil.getStatusBarHeight(this));
            immersiveContainer.setVisibility(View.VISIBLE);
            nonImmersiveContainer.setVisibility(View.GONE);

        } else {
            nonImmersiveWebContainer.addView(webView);
            immersiveContainer.setVisibility(View.GONE);
            nonImmersiveContainer.setVisibility(View.VISIBLE);
            // In non-immersive mode, a title passed in from the caller is shown right away unless
            // it looks like a URL, and it becomes the cached title to restore later.
            if (!TextUtils.isEmpty(pageTitle)) {
                if (!isUrlLikeTitle(null, pageTitle)) {
                    cachedTitle = pageTitle;//非沉浸式webview，初始直接显示title
                    nonImmersiveTitle.setText(cachedTitle);
                }
            }
        }
        // getFlagParam returns false unless the value contains true, so the back button and back
        // key stay enabled by default.
        hideBackButton = getFlagParam("hideBackButton");

        hideSideslip = getFlagParam("hideSideslip");

        if (hideBackButton) {
            immersiveBackButton.setVisibility(View.GONE);
            nonImmersiveBackButton.setVisibility(View.GONE);
        } else {
            immersiveBackButton.setVisibility(View.VISIBLE);
            nonImmersiveBackButton.setVisibility(View.VISIBLE);
        }

        // Runs after useImmersive is known, so the helper gets the container that belongs to the
        // visible layout.
        initUsedCarHelper(currentUrl);
        showLoadingView();
        // Fallback that hides the loading view after three seconds, even if the page never reaches
        // 100 or calls hideLoadingDialog.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissWaitDialog();
            }
        }, 3000);
        // Sets currentPageUrl and the agent for the first load directly, because loadUrl calls
        // made here do not go through shouldOverrideUrlLoading.
        setBaseUrl(currentUrl);
        setUserAgentForUrl(webView, currentUrl);
        if (headers == null) {
            webView.loadUrl(currentUrl);
        } else {
            webView.loadUrl(currentUrl, headers);
        }

        // Any true posted on the finish_web_view LiveDataBus channel closes this page while it is
        // at least started.
        LiveDataBus.get().with("finish_web_view", Boolean.class).observe(this, new Observer<Boolean>() {
            @Override
            public void onChanged(Boolean aBoolean) {
                if (aBoolean) {
                    finish();
                }
            }
        });

    }



    /**
     * On back, an open quick-reply panel is closed first. hideSideslip then swallows the key. Next
     * the page history is used, and only then does the activity finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (QuickReplyHelper.dismissCurrent(true)) {
                return true;
            }
            if (hideSideslip) {
                return true;
            }
        }
        if ((keyCode == KeyEvent.KEYCODE_BACK) && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        // Only the first key-down of a held back key finishes the activity. The base class still
        // receives the event afterwards.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The refresh entry follows moreMenuEnabled. close finishes the activity and refresh reloads
     * the current page.
     */
    public final void showMoreMenu() {
        WebViewMoreDialog moreDialog = WebViewMoreDialog.newInstance();
        moreDialog.setRefreshVisible(moreMenuEnabled);
        moreDialog.setListener(new WebViewMoreDialog.WebViewMoreListener() {
            @Override
            public void close() {
                finish();
            }

            @Override
            public void refresh() {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        moreDialog.show(getSupportFragmentManager(), "WebViewMoreDialog");
    }


    /**
     * The reload posted by handleUserAgentUrl. A new request removes the previous one first, so at
     * most one reload is ever waiting.
     */
    public Runnable reloadTask;

    /**
     * Only http and https addresses change the agent. A null result from buildUserAgent keeps
     * whatever agent is set now.
     */
    public final void setUserAgentForUrl(WebView view, String url) {
        if (view == null || url == null) {
            return;
        }
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            return;
        }

        String userAgentString = userAgentHelper.buildUserAgent(
                url,
                AppConfig.buildUserAgentWithLocation());
        if (userAgentString != null) {
            view.getSettings().setUserAgentString(userAgentString);
        }
    }

    /**
     * Applies only to tenpay URLs whose agent string would change. If the agent is the same, it
     * returns false and the WebView loads the link normally. Otherwise the link is reloaded with
     * the new agent after the current callback returns, with the previous page's address, minus
     * query and fragment, as the Referer.
     */
    public final boolean handleUserAgentUrl(final WebView view, final String url) {
        if (view == null || !WebUrlUtils.isTenpayUrl(url)) {
            return false;
        }

        String oldUserAgentString = view.getSettings().getUserAgentString();
        setUserAgentForUrl(view, url);
        String newUserAgentString = view.getSettings().getUserAgentString();
        if (TextUtils.equals(oldUserAgentString, newUserAgentString)) {
            return false;
        }

        // Reuse the previous page as referer when it is available.
        final String referer = WebUrlUtils.stripQueryAndFragment(view.getUrl());

        if (reloadTask != null) {
            view.removeCallbacks(reloadTask);
        }
        reloadTask = new Runnable() {
            @Override
            public void run() {
                reloadTask = null;
                // The posted reload is skipped once the activity is finishing or destroyed.
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                if (TextUtils.isEmpty(referer)) {
                    view.loadUrl(url);
                } else {
                    Map<String, String> referrer = new HashMap<>();
                    referrer.put("Referer", referer);
                    view.loadUrl(url, referrer);
                }
            }
        };
        view.post(reloadTask);
        return true;
    }

    /**
     * 对本站地址补充用户参数后重新加载
     */
    public final boolean handleRedirect(WebView view, String targetUrl) {
        if (redirecting || view == null || TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            return false;
        }
        if (!isOwnHost(targetUrl)) {
            return false;
        }
        try {
            String newUrl = appendUserParams(targetUrl, UserManager.getCurrentUser());
            if (TextUtils.equals(newUrl, targetUrl)) {
                return false;
            }
            // Set before loadUrl so the resulting navigation is not rewritten again before the
            // page finishes.
            redirecting = true;
            setUserAgentForUrl(view, newUrl);
            Map<String, String> headers = buildHeaders(newUrl);
            if (headers != null) {
                view.loadUrl(newUrl, headers);
            } else {
                view.loadUrl(newUrl);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns null for foreign hosts or when no user is signed in, and callers then load without
     * headers. An empty token is reported as an ad event, and the header is built anyway with
     * whatever getAccessToken returns.
     */
    @Nullable
    public final Map<String, String> buildHeaders(String targetUrl) {
        if (!isOwnHost(targetUrl)) {
            return null;
        }
        if (UserManager.getCurrentUser() == null) {
            return null;
        }
        if (StringUtils.isEmpty(UserManager.getAccessToken(targetUrl))) {
            HashMap<String, Object> event = new HashMap<>();
            event.put("reason", "WebviewActivity buildDidaHostRequestHeaders UserManager.getUserAccessToken() is empty");
            AdTrackUtil.onAdEvent("ckd_authToke_android", event);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("ticket", UserManager.getAccessToken(targetUrl));
        return headers;
    }


    /**
     * Looks at the top-level query first, then at the query of the decoded url parameter. Only the
     * exact texts true and false decide. Anything else, a missing parameter or a parse error gives
     * true. For example, webviewBar=no gives true.
     */
    public final boolean getBoolParam(String paramName) {
        try {
            String fragment1 = UrlUtils.parseQueryParams(currentUrl).get(paramName);
            if (fragment1 == null) {
                String fragment = UrlUtils
                        .parseQueryParams(currentUrl).get("url");
                if (fragment != null) {

                    Map<String, String> paramMap = UrlUtils
                            .parseQueryParams(URLDecoder.decode(fragment, "utf-8"));
                    String p = "";
                    if (paramMap != null) {
                        p = paramMap.get(paramName);
                    }
                    if (p != null && p.equals("true")) {
                        return true;
                    } else if (p != null && p.equals("false")) {
                        return false;
                    }
                }
            } else if (fragment1.equals("true")) {
                return true;
            } else if (fragment1.equals("false")) {
                return false;
            }
        } catch (Exception e) {
            AppLogger.instance.info(e.toString());
        }
        return true;
    }

    /**
     * Works like getBoolParam but tests with contains and defaults to false. hideBackButton=isTrue
     * therefore gives true, while hideBackButton=1 or an absent flag gives false.
     */
    public final boolean getFlagParam(String paramName) {
        try {
            String fragment1 = UrlUtils.parseQueryParams(currentUrl).get(paramName);
            if (fragment1 != null) {
                if (fragment1.contains("true")) {
                    return true;
                } else if (fragment1.contains("false")) {
                    return false;
                }
            } else {
                String fragment = UrlUtils
                        .parseQueryParams(currentUrl).get("url");
                if (fragment != null) {

                    Map<String, String> paramMap = UrlUtils
                            .parseQueryParams(URLDecoder.decode(fragment, "utf-8"));
                    String p = "";
                    if (paramMap != null) {
                        p = paramMap.get(paramName);
                    }
                    if (p != null && p.contains("true")) {
                        return true;
                    } else if (p != null && p.contains("false")) {
                        return false;
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.instance.info(e.toString());
        }
        return false;
    }

    /**
     * The dynamic config value is a JSON array of domains. The host is exempt when DomainUtils
     * places it inside any of them. An empty value, the literal null, a config failure or
     * malformed JSON all give false.
     */
    public final boolean isThirdPartyExempt(@Nullable URL url) {
        if (url == null || TextUtils.isEmpty(url.getHost())) {
            return false;
        }
        String host;
        try {
            host = DynamicConfigManager.getInstance().getConfig().getWebview_Third_Exemption();
        } catch (Exception e) {
            return false;
        }

        if (!TextUtils.isEmpty(host) &&
                !"null".equals(host)) {
            try {
                JSONArray jsonArray = new JSONArray(host);
                String domain = url.getHost();
                for (int i = 0; i < jsonArray.length(); i++) {
                    if (DomainUtils.isHostInDomain(domain, jsonArray.optString(i))) {
                        return true;
                    }
                }
            } catch (Exception e) {
                AppLogger.instance.info("\u89e3\u6790 Webview_Third_Exemption \u5931\u8d25\uff1a" + e);
            }
        }
        return false;
    }

    public final boolean isOwnHost(String url) {
        return DomainUtils.isDidaUrl(url);
    }

    /**
     * Substring checks at positions after the first character. For example, m.carpool.example
     * matches at index 2. The last check asks whether the host appears inside AppConfig.baseUrl
     * past its first character.
     */
    public final boolean isTrustedHost(String host) {
        return host.indexOf("carpool.example") > 0 || host.indexOf("travel.example") > 0
                || host.indexOf("taxi.example") > 0 || AppConfig.baseUrl.indexOf(host) > 0;
    }

    /**
     * Banner rules: hidden when serviceName=false and there is no dutyDeclare. Without either
     * name, the generic banner appears only for hosts that are neither own domains nor exempt.
     * With a service name or dutyDeclare, it always appears. A malformed currentUrl is rethrown
     * unchecked.
     */
    public final void refreshThirdPartyBanner() {
        if (serviceNameHidden && TextUtils.isEmpty(thirdPartyName)) {
            return;
        }
        if (StringUtils.isEmpty(serviceName) && TextUtils.isEmpty(thirdPartyName)) {
            try {
                URL url = new URL(currentUrl);
                if (!DomainUtils.isDidaDomain(url) && !isThirdPartyExempt(url)) {
                    if (useImmersive) {
                        showThirdPartyBanner(null, immersiveThirdName, immersiveThirdPartyBanner, immersiveCountdown);
                    } else {
                        showThirdPartyBanner(null, nonImmersiveThirdName, nonImmersiveThirdPartyBanner, nonImmersiveCountdown);
                    }
                }
            } catch (MalformedURLException e) {
                throw new RuntimeException(e);
            }
        } else if (useImmersive) {
            showThirdPartyBanner(serviceName, immersiveThirdName, immersiveThirdPartyBanner, immersiveCountdown);
        } else {
            showThirdPartyBanner(serviceName, nonImmersiveThirdName, nonImmersiveThirdPartyBanner, nonImmersiveCountdown);
        }
    }

    /**
     * Text priority is dutyDeclare first, then a sentence naming serviceName when bannerName is
     * non-empty, then the generic sentence. A new CountdownBanner is created on every call.
     */
    public final void showThirdPartyBanner(String bannerName, TextView tv_third_name, LinearLayout third_party_banner, TextView tv_countdown) {
        if (!TextUtils.isEmpty(thirdPartyName)) {
            tv_third_name.setText(thirdPartyName);
        } else if (!TextUtils.isEmpty(bannerName)) {
            tv_third_name.setText("本页面及服务由第三方" + serviceName + "提供");
        } else {
            tv_third_name.setText("本页面及服务由第三方提供");
        }
        thirdPartyBannerHelper = new CountdownBanner(this, third_party_banner, tv_countdown);
        thirdPartyBannerHelper.show(5);
    }

    /**
     * 添加cid和access_token
     */
    public final String appendUserParams(String targetUrl, V3UserInfoEntity user) throws Exception {
        if (user != null && !(TextUtils.isEmpty(user.getCid()))) {
            Uri.parse(targetUrl);
            //添加cid参数
            URL url = new URL(targetUrl);
            String query = url.getQuery();
            if (query != null && query.length() > 0) {
                targetUrl = String.format("%s&cid=%s", targetUrl, user.getCid());
            } else {
                int index = targetUrl.lastIndexOf("?");
                if (index == -1) {
                    targetUrl = targetUrl + "?";
                }
                targetUrl = String.format("%s&cid=%s", targetUrl, user.getCid());
            }

            // access_token is added only when the user manager has a token for this URL and the
            // URL does not carry one already. The token is appended as it is, without encoding.
            if (!TextUtils.isEmpty(UserManager.getAccessToken(targetUrl))
                    && TextUtils.isEmpty(Uri.parse(targetUrl).getQueryParameter("access_token"))) {
                targetUrl = targetUrl + "&access_token=" + UserManager.getAccessToken(targetUrl);
            }
        }

        return targetUrl;
    }

    /**
     * 为托管地址添加必要的请求参数
     */
    public final String appendUrlParams(String url) throws Exception {
        Uri uri = Uri.parse(url);
        if (!isTrustedHost(uri.getHost())) {
            return url;
        }
        String extra = uri.getQueryParameter(KEY_URL);//extra 这个链接中的url地址可能需要附加参数，添加进去
        if (!TextUtils.isEmpty(extra)) {
            extra = appendUrlParams(extra);
            uri = replaceQueryParam(uri, KEY_URL, extra);//如果已经存在key url了 直接替换  没有就拼上
        } else {
            //添加extra参数
            HashMap<String, Object> extraParamMap = GsonUtil.fromJson(extraData, HashMap.class);
            if (extraParamMap != null && !extraParamMap.isEmpty()) {
                for (Map.Entry<String, Object> entry : extraParamMap.entrySet()) {
                    // Each value is turned into text with String.valueOf, and an existing key has
                    // its value replaced rather than repeated.
                    uri = replaceQueryParam(uri, entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        return uri.toString();
    }

    /**
     * If the key exists, the query is rebuilt with every name once, in the original order, using
     * its first value, and the key set to v. For example, a=1&k=2&a=3 with k set to 9 gives
     * a=1&k=9. If the key is absent, it is simply appended.
     */
    public final Uri replaceQueryParam(Uri uri, String k, String v) {
        Set<String> names = uri.getQueryParameterNames();
        Uri.Builder builder = uri.buildUpon();
        if (names.contains(k)) {
            builder.clearQuery();
            for (String n : names) {
                if (TextUtils.isEmpty(n)) {
                    continue;
                }
                if (n.equals(k)) {
                    builder.appendQueryParameter(n, v);
                } else {
                    builder.appendQueryParameter(n, uri.getQueryParameter(n));
                }
            }
        } else {
            builder.appendQueryParameter(k, v);

        }
        return builder.build();
    }

    /**
     * The vertical exit animation must be set right after super.finish to apply to this
     * transition.
     */
    @Override
    public void finish() {
        super.finish();
        if (verticalAnimation) {
            overridePendingTransition(R.anim.fade_in, R.anim.push_bottom_out_600);
        }
    }

    /**
     * webview加载等待窗口显示等待信息
     */
    public void showLoadingView() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        loadingContainer.setVisibility(View.VISIBLE);
    }

    @Override
    public void dismissWaitDialog() {
        if (isDestroyed() || isFinishing()) {
            return;
        }
        loadingContainer.setVisibility(View.GONE);
    }

    public final void showProgressBars() {
        if (useImmersive) {
            immersiveProgress.setVisibility(View.VISIBLE);
            nonImmersiveProgress.setVisibility(View.GONE);
        } else {
            immersiveProgress.setVisibility(View.GONE);
            nonImmersiveProgress.setVisibility(View.VISIBLE);
        }
    }

    public final void hideProgressBars() {
        immersiveProgress.setVisibility(View.GONE);
        nonImmersiveProgress.setVisibility(View.GONE);
    }

    /**
     * Updates only the bar that is visible, so progress events arriving after hideProgressBars do
     * not show it again.
     */
    public final void updateProgress(int progress) {
        if (useImmersive && immersiveProgress.getVisibility() == View.VISIBLE) {
            immersiveProgress.setProgress(progress);
        } else if (nonImmersiveProgress.getVisibility() == View.VISIBLE) {
            nonImmersiveProgress.setProgress(progress);
        }
    }



    /**
     * Chrome client for progress, titles, geolocation, camera access and file choosers. Each file
     * chooser path ends by answering the stored callback.
     */
    public class PageChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            updateProgress(newProgress);
            // At 100 percent the progress bar and the loading view are both hidden, whichever
            // comes first relative to onPageFinished.
            if (newProgress == 100) {
                hideProgressBars();
                dismissWaitDialog();
            }
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            setTitleText(view, title);
        }

        /**
         * Location is granted only to http or https origins that isOwnHost accepts, and every
         * other origin is refused. The third argument is false, so the choice is not remembered
         * and the prompt repeats for each request.
         */
        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            if (callback == null) {
                return;
            }
            if (WebUrlUtils.isHttpUrl(origin) && isOwnHost(origin)) {
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                callback.invoke(origin, false, false);
            }
        }

        /**
         * Non-web origins are denied. Of the requested resources only video capture is kept, and
         * it maps to the camera permission. Audio and other resources are never granted.
         */
        @Override
        public void onPermissionRequest(final PermissionRequest request) {
            if (request == null) {
                return;
            }

            String origin = request.getOrigin() != null ? request.getOrigin().toString() : null;
            if (!WebUrlUtils.isHttpUrl(origin)) {
                request.deny();
                return;
            }

            String[] resources = request.getResources();
            List<String> grantedResources = new ArrayList<>();
            List<String> permissions = new ArrayList<>();
            for (String resource : resources) {
                if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                    grantedResources.add(resource);
                    permissions.add(Manifest.permission.CAMERA);
                }
            }
            final String[] permissionsArray = permissions.toArray(new String[permissions.size()]);
            final String[] grantedResourcesArray = grantedResources.toArray(new String[grantedResources.size()]);

            if (checkPermissions(permissionsArray)) {
                request.grant(grantedResourcesArray);
            } else {
                baseNewPermissions(permissionsArray, getResources().getString(R.string.permission_description_camera_refuse),
                        getResources().getString(R.string.permission_description_camera_sub), new BaseActivity.SimplePermissionCallback() {
                            @Override
                            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                                super.onPermissionDenied(permissions, isFromDialog);
                                request.deny();
                            }

                            @Override
                            public void onPermissionGranted(String[] permissions) {
                                super.onPermissionGranted(permissions);
                                request.grant(grantedResourcesArray);
                            }
                        });
            }
        }

        /**
         * Entry point with the old single-Uri callback. It forwards with an empty accept type.
         */
        public void openLegacyChooser(ValueCallback<Uri> uploadMsg) {
            startFileChooser(uploadMsg, "");
        }

        /**
         * Ignored while an earlier legacy request is still pending. Otherwise the callback is
         * stored, the camera permission is requested, and showImageSourceDialog opens once it is
         * granted.
         */
        public void startFileChooser(ValueCallback uploadMsg, String acceptType) {
            if (uploadMessage != null) {
                return;
            }
            uploadMessage = uploadMsg;
            baseNewPermissions(new String[]{Manifest.permission.CAMERA},
                    getResources().getString(R.string.permission_description_camera_refuse),
                    getResources().getString(R.string.permission_description_camera_sub), new BaseActivity.SimplePermissionCallback() {
                        @Override
                        public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                            super.onPermissionDenied(permissions, isFromDialog);
                            ToastUtil.showToastText("星途需要访问你的相机权限");
                        }

                        @Override
                        public void onPermissionGranted(String[] permissions) {
                            super.onPermissionGranted(permissions);
                            showImageSourceDialog();
                        }
                    });
        }


        public void startCaptureChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            this.startFileChooser(uploadMsg, acceptType);
        }

        /**
         * Any callback still pending is answered with null before the new one replaces it. The new
         * callback is stored before returning true, which tells the WebView that the request is
         * being handled.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            if (WebviewActivity.this.filePathCallback != null) {
                WebviewActivity.this.filePathCallback.onReceiveValue(null);
            }
            // Only the first accepted type counts, and image is the default. image/png opens the
            // photo sheet and video/mp4 starts video capture after the camera permission.
            String acceptType = "image";
            String[] mimeTypes = fileChooserParams.getAcceptTypes();
            if (mimeTypes != null && mimeTypes.length > 0) {
                acceptType = mimeTypes[0];
            }
            if (acceptType.contains("image")) {
                showPhotoChooserDialog();
            } else if (acceptType.contains("video")) {
                baseNewPermissions(new String[]{Manifest.permission.CAMERA},
                        getResources().getString(R.string.permission_description_camera_refuse),
                        getResources().getString(R.string.permission_description_camera_sub), new BaseActivity.SimplePermissionCallback() {
                            @Override
                            public void onPermissionDenied(String[] permissions, boolean isFromDialog) {
                                super.onPermissionDenied(permissions, isFromDialog);
                                ToastUtil.showToastText("星途需要访问你的相机权限");
                                if (WebviewActivity.this.filePathCallback != null) {
                                    WebviewActivity.this.filePathCallback.onReceiveValue(null);
                                    WebviewActivity.this.filePathCallback = null;
                                }
                            }

                            @Override
                            public void onPermissionGranted(String[] permissions) {
                                super.onPermissionGranted(permissions);
                                Intent takeVideoIntent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                                // For EXTRA_VIDEO_QUALITY, 1 asks the camera app for high quality
                                // and 0 for low.
                                takeVideoIntent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                                startActivityForResult(takeVideoIntent, REQUEST_VIDEO_CAPTURE);
                            }
                        });
            }

            WebviewActivity.this.filePathCallback = filePathCallback;
            return true;
        }
    }


    /**
     * Launched with RESULT_QR_SCAN as the request code, so the caller's result handling receives
     * this page's result under that code.
     */
    static public void startFromFragment(Fragment fragment, String url, String title, boolean isShowRightBtn, boolean isFowordEnable, boolean isBackEnable) {
        Intent intent = new Intent();
        intent.setClass(fragment.getActivity(), WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString("title", title);
        bundle.putBoolean("isShowRightBtn", isShowRightBtn);
        bundle.putBoolean("isFowordEnable", isFowordEnable);
        bundle.putBoolean("isBackEnable", isBackEnable);
        intent.putExtras(bundle);
        fragment.startActivityForResult(intent, RESULT_QR_SCAN);
        fragment.getActivity().overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    static public void startForResultFromActivity(Activity activity, String url, String title, boolean isShowRightBtn, boolean isFowordEnable, boolean isBackEnable) {
        Intent intent = new Intent();
        intent.setClass(activity, WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString("title", title);
        bundle.putBoolean("isShowRightBtn", isShowRightBtn);
        bundle.putBoolean("isFowordEnable", isFowordEnable);
        bundle.putBoolean("isBackEnable", isBackEnable);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, RESULT_QR_SCAN);
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    static public void startFromActivity(Activity activity, String url, String title, boolean isShowRightBtn, boolean isFowordEnable, boolean isBackEnable) {
        Intent intent = new Intent();
        intent.setClass(activity, WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString("title", title);
        bundle.putBoolean("isShowRightBtn", isShowRightBtn);
        bundle.putBoolean("isFowordEnable", isFowordEnable);
        bundle.putBoolean("isBackEnable", isBackEnable);
        intent.putExtras(bundle);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_right_in,
                R.anim.push_left_out);
    }

    /**
     * Opens a page with an empty title, all flags off and no vertical animation.
     */
    public static void openUrl(Context context, String url) {
        openWebview(context, url, "", false, false, false);
    }

    public static void openWebview(Context context, String url, String title, boolean isShowRightBtn,
                                   boolean isBackEnable, boolean isFowordEnable) {
        openWebviewWithAnimation(context, url, title, isShowRightBtn, isBackEnable, isFowordEnable, false);
    }


    /** The same as openWebview, the name most callers use. */
    public static void start(Context context, String url, String title, boolean isShowRightBtn,
                             boolean isBackEnable, boolean isFowordEnable) {
        openWebview(context, url, title, isShowRightBtn, isBackEnable, isFowordEnable);
    }

    public static void startWithExtra(Context context, String url, String title, boolean isShowRightBtn,
                                      boolean isBackEnable, boolean isFowordEnable, String extra) {
        openWebviewWithExtra(context, url, title, isShowRightBtn, isBackEnable, isFowordEnable, extra);
    }

    public static void openWebviewWithExtra(Context context, String url, String title, boolean isShowRightBtn,
                                            boolean isBackEnable, boolean isFowordEnable,
                                            String extra) {
        openWebviewFull(context, url, title, isShowRightBtn, isBackEnable, isFowordEnable, false, extra);
    }


    public static void openWebviewWithAnimation(Context context, String url, String title, boolean isShowRightBtn,
                                                boolean isBackEnable, boolean isFowordEnable, boolean verticalAnimation) {
        openWebviewFull(context, url, title, isShowRightBtn, isBackEnable, isFowordEnable, verticalAnimation, null);
    }

    /**
     * All public openers end here. A non-Activity context needs NEW_TASK, since starting an
     * activity from outside one without it throws on Android.
     */
    public static void openWebviewFull(Context context, String url, String title, boolean isShowRightBtn,
                                       boolean isBackEnable, boolean isFowordEnable, boolean verticalAnimation, String extra) {
        Intent intent = new Intent(context, WebviewActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(KEY_URL, url);
        bundle.putString("title", title);
        bundle.putBoolean("isShowRightBtn", isShowRightBtn);
        bundle.putBoolean("isBackEnable", isBackEnable);
        bundle.putBoolean("isFowordEnable", isFowordEnable);
        bundle.putBoolean("changeTitle", true);
        bundle.putBoolean("needVerticalAnimation", verticalAnimation);
        bundle.putString(EXTRA_DATA, extra);
        intent.putExtras(bundle);
        if (context instanceof Activity) {
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * 打开webview，有过渡动画
     */
    public static void openWebviewWithTransition(Context context, String url, String title, boolean isShowRightBtn,
                                                 boolean isBackEnable, boolean isFowordEnable) {
        // The slide-in transition is set after the start call and only when the context is an
        // Activity.
        openWebviewWithAnimation(context, url, title, isShowRightBtn, isBackEnable, isFowordEnable, false);
        if (ContextUtils.INSTANCE.isActivityContext(context)) {
            ((Activity) (context)).overridePendingTransition(R.anim.push_right_in,
                    R.anim.index_alpha_out);
        }
    }

    /**
     * Passes window focus changes on to the bridge controller.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (jsController != null) {
            jsController.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * The privacy dialog gets the first chance at every result. After the switch, payFragment, if
     * present, sees every result as well, including those already handled above.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (PrivacyAuthDialog.handleActivityResult(requestCode, resultCode, data)) {
            return;
        }
        switch (requestCode) {
            case REQUEST_PHOTO_CHOOSER:
                // Without a pending chooser callback the result goes to the base class instead.
                if (filePathCallback == null) {
                    super.onActivityResult(requestCode, resultCode, data);
                    return;
                }

                Uri[] uris = null;
                if (resultCode == Activity.RESULT_OK) {
                    // Null data means a camera capture. cameraImagePath minus its five-character
                    // file: prefix is decoded and recompressed at quality 75 into
                    // cacheDir/temp.jpg, which each capture overwrites. If decoding fails, the
                    // original file URI is used.
                    if (data == null) {
                        if (cameraImagePath != null) {
                            if (cameraImagePath.length() > 5) {
                                Bitmap bitmap = BitmapFactory.decodeFile(cameraImagePath.substring(5));
                                if (bitmap != null) {
                                    File outFile = new File(getCacheDir(), "temp.jpg");
                                    BitmapUtils.compressToFile(bitmap, outFile, 75);
                                    if (!bitmap.isRecycled()) {
                                        bitmap.recycle();
                                    }
                                    uris = new Uri[]{Uri.fromFile(outFile)};
                                } else {
                                    uris = new Uri[]{Uri.parse(cameraImagePath)};
                                }
                            } else {
                                uris = new Uri[]{Uri.parse(cameraImagePath)};
                            }
                        }
                    } else {
                        // A gallery result arrives as a content URI in the data string.
                        String resultPath = data.getDataString();
                        if (resultPath != null) {
                            uris = new Uri[]{Uri.parse(resultPath)};
                        }
                    }
                }
                // uris stays null on cancel or an empty result, so the page receives no file.
                filePathCallback.onReceiveValue(uris);
                filePathCallback = null;
                break;

            case REQUEST_VIDEO_CAPTURE:
                if (filePathCallback != null) {
                    // Video capture returns the recorded URI in data. A missing URI answers with
                    // null.
                    Uri result = data != null ? data.getData() : null;
                    if (result != null) {
                        filePathCallback.onReceiveValue(new Uri[]{result});
                    } else {
                        filePathCallback.onReceiveValue(null);
                    }
                    filePathCallback = null;
                }
                break;
            case REQUEST_PICK_IMAGE:
                // Resolves the picked content URI to a file path through MediaStore and answers
                // the legacy callback with a file URI.
                uploadMessage.onReceiveValue(getPathFromUri(data));
                uploadMessage = null;
                break;
            case REQUEST_CAPTURE_PHOTO:
                // The captured file is registered in the gallery before tempImageUri goes back to
                // the legacy callback.
                saveCapturedImage();
                try {
                    uploadMessage.onReceiveValue(tempImageUri);
                } catch (Exception e) {
                    // do nothing
                }
                uploadMessage = null;
                break;
            case RESULT_QR_SCAN:
                // The scanned text is sent to the page as JSON with a scan_content key through the
                // callback saved by startQrScan.
                if (data != null && !TextUtils.isEmpty(data.getStringExtra("QR_RESULT"))) {
                    String result = data.getStringExtra("QR_RESULT");
                    HashMap<String, Object> reqData = new HashMap<>();
                    reqData.put("scan_content", result);
                    qrScanCallback.call(GsonUtil.toJson(reqData));
                }
                break;
            case REQUEST_JS_RESULT:
                if (jsController != null) {
                    Map<String, Object> data2 = new HashMap<>();
                    // The page receives result 1 when the called screen ended with RESULT_OK, and
                    // 0 otherwise.
                    data2.put("result", resultCode == RESULT_OK ? 1 : 0);
                    jsController.onNameVerifyResult(data2);
                }
                break;
            case 10010:
                // Reads the select_point extra as a MapPointEntity and sends its addresses,
                // coordinates and the device udid to the page.
                if (jsController != null && data != null && data.getSerializableExtra("select_point")!=null) {
                    MapPointEntity point = (MapPointEntity) data.getSerializableExtra("select_point");
                    Map<String, Object> result = new HashMap<>();
                    result.put("short_address", point.getShort_address());
                    result.put("long_address", point.getLong_address());
                    result.put("lat", point.getLatitude());
                    result.put("lng", point.getLongitude());
                    result.put("udid", DidaUUDID.getInstance().getUdid());
                    jsController.onChooseLocationResult(result);
                }
                break;
            case 10033:
                if (jsController != null) {
                    // The result code and intent are passed on to jsController unchanged.
                    jsController.onOpenWebViewResult(resultCode, data);
                }
                break;
            default:
                break;
        }

        if (payFragment != null) {
            payFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Depends on tempImagePath, which launchCameraIntent set. The file is registered in MediaStore
     * and created empty if the camera wrote nothing.
     */
    public final void saveCapturedImage() {
        File takenFile = new File(tempImagePath);
        addImageToGallery(takenFile);
        ensureFileExists(takenFile.getPath());
    }

    public final void addImageToGallery(File file) {
        ContentValues values = new ContentValues();
        // Registers the file by its path in the DATA column with a JPEG MIME type.
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Queries the DATA column for the picked URI on the calling thread. An empty cursor makes
     * getString throw, which the catch turns into null. A null path also gives null.
     */
    @TargetApi(11)
    public final Uri getPathFromUri(Intent data) {
        String filePath;
        String[] filePathColumn = {MediaStore.Images.Media.DATA};
        CursorLoader mCursorLoader = new CursorLoader(
                getApplicationContext(), data.getData(),
                filePathColumn, null, null, null);
        Cursor cursor = mCursorLoader.loadInBackground();
        if (cursor == null) {
            return null;
        }
        try {
            int columnIndex = cursor.getColumnIndexOrThrow(filePathColumn[0]);
            cursor.moveToFirst();
            filePath = cursor.getString(columnIndex);
            if (filePath == null) {
                return null;
            }
            return Uri.fromFile(ensureFileExists(filePath));
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
    }


    public static boolean isExternalStorageMounted() {
        String sdCardStatus = Environment.getExternalStorageState();
        return sdCardStatus.equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * Computed once when the class loads, as the external storage root followed by a dida folder.
     */
    public final static String LOCAL_CACHE_DIR = Environment.getExternalStorageDirectory() + "/dida/";

    /**
     * Without mounted external storage, the method returns and no dialog appears. Item 0 takes a
     * photo and item 1 picks from the gallery, both answering through uploadMessage.
     */
    public final void showImageSourceDialog() {

        if (!isExternalStorageMounted()) {

            return;

        }

        String[] items = {"camera", "photo"};
        AlertDialog.Builder builder = new AlertDialog.Builder(WebviewActivity.this);

        builder.setItems(items, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        launchCameraIntent();
                        break;

                    case 1:
                        launchImagePicker();
                        break;
                }
            }
        });

        builder.show();
    }


    public final void launchCameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Path of the form LOCAL_CACHE_DIR/temp/<current millis>.jpg. Parent folders are created
        // for a new file, and an existing file with the same name is deleted first.
        tempImagePath = LOCAL_CACHE_DIR + "/temp/" + System.currentTimeMillis() + ".jpg";
        File file = new File(tempImagePath);
        if (!file.exists()) {
            file.getParentFile().mkdirs();
        } else if (file.exists()) {
            file.delete();
        }
        tempImageUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, tempImageUri);
        startActivityForResult(intent, REQUEST_CAPTURE_PHOTO);
    }

    /**
     * Returns the File in every case. Creation errors are only printed, so the file may still be
     * missing afterwards.
     */
    public static java.io.File ensureFileExists(String path) {
        java.io.File file = new java.io.File(path);
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (java.io.IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }

    public String tempImagePath;
    public Uri tempImageUri;

    public final void launchImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * The display name is the last path segment, so /cache/x/1.png is saved as 1.png. The bitmap
     * is written as PNG, for which the quality of 100 has no effect. SIZE is then updated to the
     * source file's length.
     */
    public final void saveImageToAlbum(String picFile) throws IOException {
        String[] parts = picFile.split("/");
        String fileName = parts[parts.length - 1];
        ContentValues values = new ContentValues();
        ContentResolver contentResolver = context.getContentResolver();
        values.put(MediaStore.Images.Media.DATE_TAKEN, Long.valueOf(System.currentTimeMillis()));
        values.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        Uri uri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        try (OutputStream stream = contentResolver.openOutputStream(uri)) {
            BitmapFactory.decodeFile(picFile).compress(Bitmap.CompressFormat.PNG, 100, stream);
        } catch (Exception e) {
            // do nothing
        }
        values.clear();
        values.put(MediaStore.Images.Media.SIZE, Long.valueOf(new File(picFile).length()));
        contentResolver.update(uri, values, null, null);
    }

    /**
     * 解析 base64 编码的分享信息
     */
    public final ShareInfo parseShareInfo(String base64String) {
        String json = new String(Base64.decode(base64String, Base64.DEFAULT));
        if (StringUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject object = new JSONObject(json);
            String title = object.getString("t");
            String desc = object.getString("d");
            String img = object.getString("i");
            String shareUrl = object.getString("u");
            ShareInfo.ShareInfoBuilder shareInfoBuilder = new ShareInfo.ShareInfoBuilder(0);
            shareInfoBuilder.setTitle(TextUtils.isEmpty(title) ? "默认标题" : title);
            shareInfoBuilder.setDescription(TextUtils.isEmpty(desc) ? "默认描述" : desc);
            // Menu links use the given image URL or else the default share picture. sharePrefix
            // links use the given URL or else the H5 share picture, but only if that file exists.
            if (shareUseDefaultImage) {
                if (TextUtils.isEmpty(img)) {
                    shareInfoBuilder.setFilePathImage(ImageFiles.Companion.getSharePicturePath(getApplicationContext()));
                } else {
                    shareInfoBuilder.setUrlImage(img);
                }
            } else if (TextUtils.isEmpty(img)) {
                ImageFiles.Companion imageFiles = ImageFiles.Companion;
                if (new File(imageFiles.getH5SharePicturePath(getApplicationContext())).exists()) {
                    shareInfoBuilder.setFilePathImage(imageFiles.getH5SharePicturePath(getApplicationContext()));
                }
            } else {
                shareInfoBuilder.setUrlImage(img);
            }
            shareInfoBuilder.setLinkUrl(TextUtils.isEmpty(shareUrl) ? "https://www.carpool.example/" : shareUrl);
            webView.loadUrl("javascript:" + JS_APP_GET_IMG);
            return shareInfoBuilder.build();
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Returns null when the text is not valid Base64, and shouldBlockUrl then shares nothing.
     */
    public final String decodeShareData(String base64String) {
        try {
            return new String(Base64.decode(base64String, Base64.DEFAULT));
        } catch (Exception e) {
            return null;
        }
    }


    public void showNavigationDialog(final double lat, final double lng, final String address, String subTitle) {
        // Requires at least one of the two map apps that PackageUtil checks. Otherwise a toast
        // explains and no dialog opens.
        if (!(PackageUtil.isBaiduMapInstalled(context) || PackageUtil.isAmapInstalled(context))) {
            ToastUtil.showToastText("抱歉未发现安装的地图软件，请安装高德地图或百度地图");
            return;
        }

        SelectNavigationAppDialog dialog = SelectNavigationAppDialog.newInstanceByType(3);
        dialog.setSubTitle(subTitle);
        final DriverNavigationHelper navigationHelper = new DriverNavigationHelper(this);
        dialog.setListener(new SelectNavigationAppDialog.NavigationAppListener() {
            @Override
            public void onAppSelected(SelectNavigationAppDialog dlg, int navigationType) {
                PointInfo destinationPoint = new PointInfo();
                destinationPoint.setOriginLatLng(new LatLng(lat, lng));
                destinationPoint.setShortAddress(address);
                // The selected app navigates to the given coordinates and address, and the dialog
                // closes itself.
                navigationHelper.navigateByTypeDefault(destinationPoint, navigationType);
                dlg.dismiss();
            }
        });
        dialog.show(getSupportFragmentManager(), SelectNavigationAppDialog.class.getSimpleName());
        dialog.setBuiltInNavHidden(true);
    }

    /**
     * The callback is kept until onActivityResult receives RESULT_QR_SCAN with a non-empty
     * QR_RESULT.
     */
    public void startQrScan(JsCallback callback) {
        Intent intent = new Intent();
        intent.setClass(this, QRCodeScannerActivity.class);
        startActivityForResult(intent, RESULT_QR_SCAN);
        qrScanCallback = callback;
    }

    public void showShareDialog(ShareInfo shareInfo) {
        ShareDialogFragment shareDialog = ShareDialogFragment.newInstance(shareInfo);
        shareDialog.show(getSupportFragmentManager(), ShareDialogFragment.class.getSimpleName());
    }

    public void shareWithProgress(ShareInfo shareInfo, String type) {
        // A non-cancelable progress dialog stays up until the composed-image share reports success
        // or failure.
        showProgressDialogUnCancel("");
        new ShareHelper(this, shareInfo, null).shareComposedImage(new ShareImageUtil.ComposeCallback() {
            @Override
            public void onFail(Object e) {
                dismissProgressDialog();
            }

            @Override
            public void onSuccess(Object result) {
                dismissProgressDialog();

            }
        }, type);
    }


    public void shareToChannel(ShareInfo shareInfo, String type, JsCallback callback) {
        // Maps channel names to the codes shareByType expects: wxmsg gives 1, dingtalk 2,
        // wxtimeline 3, message 4, and anything else 0.
        int weixin = "wxmsg".equals(type) ? 1 :
                "wxtimeline".equals(type) ? 3 :
                        "dingtalk".equals(type) ? 2 :
                                "message".equals(type) ? 4 :
                                        0;
        shareByType(shareInfo, weixin);
    }

    public final void shareByType(ShareInfo shareInfo, int type) {
        // Code 0 and any other unlisted value share nothing.
        switch (type) {
            case 1:
                new ShareHelper(this, shareInfo, null).shareToWeixin();
                break;
            case 3:
                new ShareHelper(this, shareInfo, null).shareToWeixinCircle();
                break;
            case 2:
                new ShareHelper(this, shareInfo, null).shareToDingTalk();
                break;
            case 4:
                new ShareHelper(this, shareInfo, null).sendSmsWithResult();
                break;
        }
    }

    public JsCallback qrScanCallback;


    public String getCurrentPageUrl() {
        // Prefers the WebView's live address, so redirects and in-page navigation are reflected,
        // and falls back to the start URL.
        if (webView != null && !TextUtils.isEmpty(webView.getUrl())) {
            return webView.getUrl();
        }
        return currentUrl;
    }

    @Override
    public int getLayoutId() {
        return R.layout.v_webview;
    }

    @Override
    public void initView() {

    }

    @Override
    public boolean shouldApplyStatusBar() {
        return false;
    }

    public final boolean titleMatchesUrl(String title, String url) {
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(url)) {
            return false;
        }
        String titleValue = normalizeUrl(title);
        String urlValue = normalizeUrl(url);
        if (titleValue.equalsIgnoreCase(urlValue)) {
            return true;
        }
        String titlePath = stripQuery(titleValue);
        String urlPath = stripQuery(urlValue);
        if (!TextUtils.isEmpty(titlePath) && titlePath.equalsIgnoreCase(urlPath)) {
            if (titlePath.indexOf('/') > 0) {
                return true;
            }
        }
        String host = extractHost(url);
        if (TextUtils.isEmpty(host)) {
            return false;
        }
        if (titleValue.length() >= host.length() && titleValue.regionMatches(true, 0, host, 0, host.length())) {
            if (titleValue.length() == host.length()) {
                return true;
            }
            char next = titleValue.charAt(host.length());
            if (next == '/' || next == '?' || next == '#') {
                return true;
            }
        }
        return false;
    }

    /**
     * true for host/path text whose host has only letters, digits, dots and hyphens, an inner dot
     * and a letter in its last label. a.com/x gives true, localhost/x gives false (no dot) and
     * 1.2/x gives false (numeric suffix).
     */
    public final boolean looksLikeDomain(String value) {
        if (TextUtils.isEmpty(value)) {
            return false;
        }
        if (value.indexOf(' ') >= 0 || value.indexOf('/') <= 0) {
            return false;
        }
        String host = value.substring(0, value.indexOf('/'));
        int dot = host.lastIndexOf('.');
        if (dot <= 0 || dot >= host.length() - 1) {
            return false;
        }
        for (int i = 0; i < host.length(); i++) {
            char c = host.charAt(i);
            boolean ok = (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z')
                    || (c >= '0' && c <= '9') || c == '.' || c == '-';
            if (!ok) {
                return false;
            }
        }
        String suffix = host.substring(dot + 1);
        for (int i = 0; i < suffix.length(); i++) {
            if (Character.isLetter(suffix.charAt(i))) {
                return true;
            }
        }
        return false;
    }

    /**
     * evaluateJavascript returns the title as a JSON string literal. The expected URL goes along
     * so a late answer can be checked against the current page.
     */
    public final void fetchPageTitle(final WebView view, final String expectedUrl) {
        if (view == null) {
            return;
        }
        view.evaluateJavascript("document.title", value -> {
            updateTitleIfMatch(view, expectedUrl, value);
        });
    }

    /**
     * 标题为空或看起来像网址时返回 true
     */
    public final boolean isUrlLikeTitle(WebView view, String candidate) {
        if (TextUtils.isEmpty(candidate)) {
            return true;
        }
        String value = candidate.trim();
        if (value.regionMatches(true, 0, "http://", 0, 7)
                || value.regionMatches(true, 0, "https://", 0, 8)) {
            return true;
        }
        if (looksLikeDomain(value)) {
            return true;
        }
        if (titleMatchesUrl(value, currentPageUrl)) {
            return true;
        }
        if (view == null) {
            return false;
        }
        return titleMatchesUrl(value, view.getUrl()) || titleMatchesUrl(value, view.getOriginalUrl());
    }

    /**
     * Only the non-immersive title bar is updated. For a URL-like title the order is: keep a real
     * title already on screen, restore cachedTitle, use the caller's pageTitle, else clear the
     * bar. A real title is trimmed, cached and shown.
     */
    public final void setTitleText(WebView view, String title) {
        if (useImmersive || nonImmersiveTitle == null) {
            return;
        }
        if (isUrlLikeTitle(view, title)) {
            String currentTitle = nonImmersiveTitle.getText() == null
                    ? "" : nonImmersiveTitle.getText().toString();
            if (!TextUtils.isEmpty(currentTitle) && !isUrlLikeTitle(view, currentTitle)) {
                cachedTitle = currentTitle;
                return;
            }
            if (!TextUtils.isEmpty(cachedTitle)) {
                nonImmersiveTitle.setText(cachedTitle);
                return;
            }
            if (!TextUtils.isEmpty(pageTitle) && !isUrlLikeTitle(null, pageTitle)) {
                cachedTitle = pageTitle;
                nonImmersiveTitle.setText(cachedTitle);
                return;
            }
            nonImmersiveTitle.setText("");
            return;
        }
        String normalized = title.trim();
        cachedTitle = normalized;
        nonImmersiveTitle.setText(normalized);
    }

    /**
     * Ignores answers that arrive after the activity is closing or from a WebView that has been
     * replaced. If the view has moved to an address that does not match the one the title was
     * requested for, the answer is dropped.
     */
    private void updateTitleIfMatch(WebView view, String expectedUrl, String titleJson) {
        if (isFinishing() || isDestroyed() || view != webView) {
            return;
        }
        String currentUrl = view.getUrl();
        if (!TextUtils.isEmpty(expectedUrl) && !TextUtils.isEmpty(currentUrl)) {
            if (!titleMatchesUrl(expectedUrl, currentUrl)) {
                return;
            }
        }
        setTitleText(view, extractJsonString(titleJson));
    }

    /**
     * 解析 evaluateJavascript 返回的 JSON 字符串
     */
    public final String extractJsonString(String value) {
        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
            try {
                // Wrapping the value in brackets lets JSONArray unescape the string literal, so
                // "\"Hi\"" becomes Hi. A value that fails to parse is returned as it is, and an
                // empty value or null gives an empty string.
                value = new JSONArray("[" + value + "]").getString(0);
            } catch (Exception e) {
                // do nothing
            }
            return value;
        }
        return "";
    }

    public final void setBaseUrl(String url) {
        // Non-web addresses such as about:blank leave the last web address in place.
        if (!TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"))) {
            currentPageUrl = url;
        }
    }

    public final String normalizeUrl(String value) {
        String normalized = value.trim();
        int schemeIndex = normalized.indexOf("://");
        if (schemeIndex >= 0) {
            normalized = normalized.substring(schemeIndex + 3);
        }
        int hashIndex = normalized.indexOf('#');
        if (hashIndex >= 0) {
            normalized = normalized.substring(0, hashIndex);
        }
        if (normalized.endsWith("/")) {
            normalized = normalized.substring(0, normalized.length() - 1);
        }
        return normalized;
    }

    public final String extractHost(String url) {
        String value = url.trim();
        if (!value.contains("://")) {
            value = "https://" + value;
        }
        try {
            return Uri.parse(value).getHost();
        } catch (Exception e) {
            return null;
        }
    }

    public final String stripQuery(String value) {
        int index = value.indexOf('?');
        if (index < 0) {
            return value;
        }
        return value.substring(0, index);
    }



    /**
     * Only the first query parameter with a non-empty value for paramName counts. The value false
     * hides the service name, and any other value is stored as serviceName. For example,
     * serviceName=Car sets serviceName to Car.
     */
    public void readH5Param(String paramName) {
        if (StringUtils.isEmpty(currentUrl)) {
            return;
        }
        try {
            Uri uri = Uri.parse(currentUrl);
            for (String pn : uri.getQueryParameterNames()) {
                String pv = uri.getQueryParameter(pn);
                if (paramName.equals(pn) && !TextUtils.isEmpty(pv)) {
                    if (pv.equals("false")) {
                        serviceNameHidden = true;
                        return;
                    }
                    serviceNameHidden = false;
                    serviceName = pv;
                    return;
                }
            }
        } catch(Exception e){
            AppLogger.instance.info("解析H5参数错误：" + e.toString());
        }
    }


    /**
     * H5页面曝光埋点
     */
    public final void trackH5Page() {
        Map<String, Object> extras = new HashMap<>();
        // The access token is masked before the URL is reported with the page-view event.
        extras.put("h5_url", BasicFragmentWebview.maskAccessToken(currentUrl));
        AdTrackUtil.onEvent(this, "ddcx_user_h5_webview_page_sw", extras);
    }

    /*
     *申请CAMERA权限的回调方法
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NotNull @NonNull String[] permissions, @NotNull @NonNull int[] grantResults) {
        // For the camera code, a grant requires at least one granted and no denied entries. A
        // cancelled request with empty arrays therefore reaches onPermissionDenied with an empty
        // list.
        switch (requestCode) {
            case CAMERA_PERMISSION_REQUEST_CODE:
                List<String> grantPermissions = new ArrayList<>();
                List<String> deniedPermissions = new ArrayList<>();

                for (int i = 0; i < permissions.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        grantPermissions.add(permissions[i]);
                    } else {
                        deniedPermissions.add(permissions[i]);
                    }
                }

                if (grantPermissions.size() != 0 && deniedPermissions.size() == 0) {
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionGranted(grantPermissions.toArray(new String[grantPermissions.size()]));
                    }
                } else {
                    // 权限不通过
                    if (permissionCallback != null) {
                        permissionCallback.onPermissionDenied(deniedPermissions.toArray(new String[deniedPermissions.size()]), false);
                    }
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * The callback is created on first use and reused afterwards. sp_camera_permission records
     * that a denial happened. A later denial without a rationale opens system settings. A grant
     * clears the flag and starts the camera.
     */
    public final void requestCameraPermission(){
        // 权限回调
        if (permissionCallback == null) {
            permissionCallback = new SimplePermissionCallback() {
                @Override
                public void onPermissionDenied(String[] permissions, boolean dontShowAgain) {
                    super.onPermissionDenied(permissions, dontShowAgain);
                    if (!shouldShowRationaleDialog(permissions)) {
                        boolean cameraPermission = UserPrefs.getInstance().getBoolean2("sp_camera_permission", false);
                        if (cameraPermission) {
                            gotoSettings();
                        }
                    }
                    if(filePathCallback!=null){
                        filePathCallback.onReceiveValue(null);
                        filePathCallback = null;
                    }

                    UserPrefs.getInstance().cacheBoolean("sp_camera_permission", true);
                }

                @Override
                public void onPermissionGranted(String[] permissions) {
                    super.onPermissionGranted(permissions);
                    UserPrefs.getInstance().cacheBoolean("sp_camera_permission", false);
                    launchCamera();
                }

            };
        }

        ActivityCompat.requestPermissions(topActivity, new String[]{Manifest.permission.CAMERA}, CAMERA_PERMISSION_REQUEST_CODE);

    }

    //要分享网页URL的前缀
    public static String getSharePrefix() {
        return sharePrefix;
    }

    public static String getShareDataPrefix() {
        return shareDataPrefix;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharePostEvent event) {
        if (jsController != null) {
            // Passes the share result content to the page through jsController.
            jsController.notifyShareResult(event.getContent());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewEvent webViewEvent) {
        if (jsController != null && webViewEvent != null) {
            HashMap<String, Object> data = new HashMap<>();
            // The page receives result 0 when face detection was cancelled and 1 otherwise.
            data.put("result", webViewEvent.isCancelFaceDetection() ? 0 : 1);
            jsController.onFaceDetectResult(data);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWebView(JumpTypeAfterLoginEvent event) {
        // Only the jump_to_refresh_web_view jump type reloads the page, for example after a login
        // finishes.
        if (event.getJump_type().equals("jump_to_refresh_web_view")) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        try {
            // Notifies the page only when closeWebviewOnStop is set and the DeviceUtils device
            // check returns false. Any exception thrown by the call is ignored.
            if (webView != null && jsController != null && closeWebviewOnStop && ! DeviceUtils.isHonor()) {
                jsController.callJsWithMap(JS_CLOSE_CALLBACK_NAME, new HashMap<>());
            }
        }catch (Exception ignore){

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A deferred URL loads at most once. Its agent is set first because this load does not
        // pass through shouldOverrideUrlLoading.
        if (!pendingUrlLoaded && !TextUtils.isEmpty(pendingUrl)) {
            if (webView != null) {
                setUserAgentForUrl(webView, pendingUrl);
                webView.loadUrl(pendingUrl);
                pendingUrl = "";
                pendingUrlLoaded = true;
            }
        }
        if (usedCarHelper != null) {
            usedCarHelper.loadClueDetails();
        }
        if (jsController != null) {
            jsController.notifyPayLaterResult();
            jsController.onResume();
        }
    }



    @Override
    public void onDestroy() {
        // The reward video is released before super.onDestroy, while the controller is still fully
        // usable.
        if (jsController != null) {
            jsController.releaseRewardVideo();
        }
        super.onDestroy();
        EventBusHelper.unregister(this);
        containerLayout.setFitsSystemWindows(false);
        shareUrls.clear();
        if (webView != null) {
            // webView is detached from whichever container holds it before WebViewPreloader
            // destroys it. The field is then set to null so later callbacks find no WebView.
            if (useImmersive && immersiveWebContainer.getChildAt(0) == webView) {
                immersiveWebContainer.removeView(webView);
            } else if (nonImmersiveWebContainer.getChildAt(0) == webView) {
                nonImmersiveWebContainer.removeView(webView);
            }
            WebViewPreloader.getInstance(this).destroyWebView(webView);
            webView = null;
        }
        if (thirdPartyBannerHelper != null) {
            thirdPartyBannerHelper.release();
        }
        if (usedCarHelper != null) {
            usedCarHelper.release();
            usedCarHelper = null;
        }
    }

    @Override
    public void onPause() {
        if (jsController != null) {
            jsController.onPause();
        }
        super.onPause();
    }


    /**
     * 设置沉浸式顶部高度
     */
    public final void setImmersiveTopMargin(int marginTop) {
        // rotate holds the title container's margin parameters. The container is moved down by the
        // given height, normally the status bar height.
        ViewGroup.MarginLayoutParams rotate = (ViewGroup.MarginLayoutParams) immersiveTitleContainer.getLayoutParams();
        rotate.topMargin = marginTop;
        immersiveTitleContainer.setLayoutParams(rotate);
    }

    /**
     * 设置 onStop 时是否通知 H5 关闭回调
     */
    public void setCloseOnStop(boolean close) {
        this.closeWebviewOnStop = close;
    }

    public void setMoreButtonVisible(boolean visible) {
        if (nonImmersiveMoreButton != null) {
            // INVISIBLE rather than GONE keeps the button's space, so the title does not shift
            // position.
            nonImmersiveMoreButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    public void setMoreMenuEnabled(boolean enabled) {
        this.moreMenuEnabled = enabled;

        // Also updates a more menu that is already open, found by the tag that showMoreMenu uses.
        Fragment fragment = getSupportFragmentManager().findFragmentByTag("WebViewMoreDialog");
        if (fragment instanceof WebViewMoreDialog) {
            ((WebViewMoreDialog) fragment).setRefreshVisible(enabled);
        }
    }

    /**
     * 是否可以长按
     *
     * @param longClick
     */
    public final void setLongClickEnabled(boolean longClick) {
        this.longClickEnabled = longClick;
    }

    public void enableShare(ShareInfo shareInfoBean, JsCallback callback) {
        this.shareInfo = shareInfoBean;
        if (shareUrls == null) {
            shareUrls = new HashSet<>();
        }
        // The current page is added to shareUrls so long-press saving stays on after its next load
        // finishes, and long-press is switched on immediately.
        shareUrls.add(webView.getUrl());
        setLongClickEnabled(true);
    }

    public void onShareClicked() {
        // Continues only when ClickUtils.isFastClick returns true. With page share info set, it
        // runs JS_APP_GET_IMG. Otherwise it builds share info from pageTitle, the first image or
        // the default picture, and the current URL, and opens the share dialog.
        if (ClickUtils.isFastClick(this)) {
            //判断shareinfo是否是null，null就显示本地分享，非null就显示h5分享
            if (shareInfo != null) {
                webView.loadUrl("javascript:" + JS_APP_GET_IMG);
            } else {
                ShareInfo.ShareInfoBuilder shareInfoBuilder = new ShareInfo.ShareInfoBuilder(0);
                shareInfoBuilder.setTitle(pageTitle);
                if (TextUtils.isEmpty(firstImageUrl)) {
                    shareInfoBuilder.setFilePathImage(ImageFiles.Companion.getSharePicturePath(getApplicationContext()));
                } else {
                    shareInfoBuilder.setUrlImage(firstImageUrl);
                }
                shareInfoBuilder.setLinkUrl(webView.getUrl());
                showShareDialog(shareInfoBuilder.build());
            }
        }
    }


}
