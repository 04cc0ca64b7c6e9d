/*
 * Hosts a WebView inside a fragment and loads the URL held in its arguments. For hosts accepted by
 * DomainUtils.isDidaUrl, it adds cid, access_token and lane query parameters plus a ticket header.
 * onCreate reads the arguments and registers for EventBus; onViewCreated binds the views, creates
 * or obtains the WebView in initWebView, then calls loadCurrentUrl. PageWebViewClient sends
 * non-http schemes to external intents, rewrites cashier redirects, and re-injects auth parameters
 * on redirects; suppressRedirectAuthAdjust, weixinOpenAllowed, isLoadPayRedirectUrl and
 * lastRedirectUrl tie these callbacks to the lifecycle methods. onDestroyView cancels the loading
 * timeout and releases the WebView; onDestroy unregisters from EventBus.
 */
package com.belralor.booking.common.fragment;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.DownloadListener;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alipay.sdk.app.H5PayActivity;
import com.evterix.cydeza.CydeZaHelp;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.AppConfig;
import com.belralor.booking.common.activity.SchemaActivity;
import com.belralor.booking.common.activity.WebViewPreloader;
import com.belralor.booking.common.util.NetUtil;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.JsResultCallback;
import com.belralor.booking.common.util.ToastUtil;
import com.belralor.booking.driver.event.WebViewEvent;
import com.belralor.booking.jsbridge.BridgeWebView;
import com.belralor.booking.jsbridge.DidaJsController;
import com.belralor.booking.jsbridge.UrlParamUtil;
import com.belralor.booking.login.entity.V3UserInfoEntity;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.passenger.event.JumpTypeAfterLoginEvent;
import com.belralor.booking.setting.develop.LaneConfig;
import com.belralor.booking.share.SharePostEvent;
import com.belralor.booking.util.DomainUtils;
import com.belralor.booking.util.WebUrlUtils;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DeviceUtils;
import com.belralor.booking.jsbridge.BridgeWebViewClient;
import storage2.UserPrefs;
import app.log2.Logger2;

import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Fragment 版通用 WebView 页面。
 * <p>
 * 该类用于承载 H5 能力，提供页面加载、JS Bridge 注入、URL 重定向、登录态注入等基础能力。
 * </p>
 */
public class BasicFragmentWebview extends BaseFragment {

    /**
     * 需要加载的 H5 地址参数 key。
     */
    public static final String ARG_URL = "arg_url";

    /**
     * 是否透明背景参数 key。
     */
    public static final String ARG_TRANSPARENT = "arg_transparent";

    /**
     * 关闭 WebView 的 JS 回调方法名。
     */
    private static final String JS_CLOSE_WEB_VIEW_CALLBACK = "closeWebviewCallBack";

    /**
     * URL 参数读取使用的 query key。
     */
    private static final String QUERY_KEY = "url";

    /**
     * 待加载的页面 URL。
     */
    private String url;

    /**
     * 页面是否透明背景。
     */
    private boolean transparent;

    /**
     * H5 与原生通信控制器。
     */
    private DidaJsController jsController;

    /**
     * 根容器，用于统一处理背景透明效果。
     */
    private View rootView;

    /**
     * WebView 承载容器。
     */
    private FrameLayout webViewContainer;

    /**
     * 网页顶部进度条。
     */
    private ProgressBar progressBar;

    /**
     * 无网络提示区域。
     */
    private LinearLayout noNetworkLayout;

    /**
     * WebView 核心组件。
     * <p>
     * 开启预加载开关时复用 {@link WebViewPreloader} 中的预热实例。
     * </p>
     */
    private BridgeWebView webView;

    /**
     * 是否注册了关闭 WebView 的回调。
     */
    private boolean isRegisterCloseWebView;

    /**
     * SSL 错误弹窗，避免重复创建。
     */
    private AlertDialog sslErrorAlertDialog;

    /**
     * 记录待处理的 SslErrorHandler，弹窗确认/取消后统一处理。
     */
    private List<SslErrorHandler> sslErrorHandlerList;
    /**
     * initWebSetting gives this tracker the WebView's base User-Agent once; applyPageUserAgent
     * then asks it for a User-Agent per target URL, so every per-page value derives from that
     * captured base.
     */
    private final WebUrlUtils.UserAgentTracker userAgentSwitch = new WebUrlUtils.UserAgentTracker();

    /**
     * 最近一次重定向链接。
     */
    private String lastRedirectUrl = "";

    /**
     * 微信收银台页面的延后加载任务，UA 变化后投递到 WebView 的下一轮消息中执行。
     */
    private Runnable pendingWechatCashierLoad;

    /**
     * 主线程 Handler，用于统一处理 UI 收尾逻辑。
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 是否处于当前重定向链的鉴权注入阶段。
     * <p>
     * 页面加载完成前不再重复注入鉴权参数，避免循环重定向。
     * </p>
     */
    private boolean suppressRedirectAuthAdjust;

    /**
     * 超时关闭 loading 的延迟任务。
     */
    private final Runnable hideLoadingRunnable = new Runnable() {
        // Fallback that hides the loading view. loadCurrentUrl reposts it 3000 ms after each load;
        // onDestroyView removes it.
        @Override
        public void run() {
            // dismissLoadingDialog checks isAdded itself, so a late run after detach does nothing.
            dismissLoadingDialog();
        }
    };

    /**
     * 是否已加载支付后的回跳 URL。
     */
    private boolean isLoadPayRedirectUrl;

    /**
     * 当前页面统一 loading 容器。
     */
    private ViewGroup loadingContainer;

    /**
     * 创建页面参数。
     * <p>
     * 该方法用于构造 Fragment 实例并写入 URL 与透明标记。
     * </p>
     *
     * @param url         目标地址
     * @param transparent 是否透明背景
     * @return BasicFragmentWebview 实例
     */
    public static BasicFragmentWebview newInstance(String url, boolean transparent) {
        // The values go into the arguments Bundle rather than fields so they survive recreation;
        // onCreate reads them back into url and transparent.
        BasicFragmentWebview fragment = new BasicFragmentWebview();

        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        args.putBoolean(ARG_TRANSPARENT, transparent);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 获取确保存在的 arguments。
     * <p>
     * 该方法确保调用时 Fragment 一定能成功读写上层传入参数。
     * </p>
     *
     * @return Bundle Fragment 参数包
     */
    private Bundle ensureArgs() {
        // setWebUrl and setTransparent may run before arguments exist, so an empty Bundle is
        // created and attached on demand.
        Bundle args = getArguments();
        if (args == null) {
            args = new Bundle();
            setArguments(args);
        }
        return args;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, url stays null and loadCurrentUrl returns early on the empty URL.
        Bundle args = getArguments();
        if (args != null) {
            url = args.getString(ARG_URL);
            transparent = args.getBoolean(ARG_TRANSPARENT, false);
        }
        // Registration lasts from onCreate to onDestroy, longer than the view, so each event
        // handler checks webView or jsController for null.
        EventBusHelper.register(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        return inflater.inflate(R.layout.fragment_basic_webview, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // All views are bound before applyTransparent and initWebView run, because both only act
        // on views that are non-null.
        rootView = view.findViewById(R.id.fl_basic_webview_root);
        webViewContainer = view.findViewById(R.id.fl_basic_webview_container);
        progressBar = view.findViewById(R.id.pb_basic_webview);
        noNetworkLayout = view.findViewById(R.id.ll_basic_webview_no_network);
        loadingContainer = view.findViewById(R.id.fl_basic_webview_loading);
        TextView reloadText = view.findViewById(R.id.tv_basic_webview_reload);
        // 无网络页点击后重新加载 WebView
        reloadText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click is tracked before the null check, so it is recorded even when no
                // WebView exists to reload.
                CydeZaHelp.trackClick(v);
                if (null == webView) {
                    return;
                }
                loadCurrentUrl();
            }
        });
        // This first pass colours only the root and container; initWebView calls applyTransparent
        // again once the WebView exists.
        applyTransparent();
        initWebView();
        // Loading runs last, after initWebView has set up the clients and the jsController that
        // the page's callbacks rely on.
        loadCurrentUrl();
    }

    @Override
    public void onDestroyView() {
        // The timeout is cancelled before the WebView is torn down, so the 3000 ms fallback does
        // not fire for a view that is gone.
        mainHandler.removeCallbacks(hideLoadingRunnable);
        destroyWebView();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Mirrors the registration in onCreate.
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, so it is
        // active only while the fragment is resumed.
        if (null != webView) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (null != webView) {
            webView.onResume();
        }
        if (!isLoadPayRedirectUrl && !TextUtils.isEmpty(lastRedirectUrl)) {
            if (null != webView) {
                // The User-Agent is set before loadUrl because settings apply to the next request,
                // not the page already shown.
                applyPageUserAgent(webView, lastRedirectUrl);
                webView.loadUrl(lastRedirectUrl);
                // Clearing the URL and setting the flag stops later resumes from reloading the
                // same page.
                lastRedirectUrl = "";
                isLoadPayRedirectUrl = true;
            }
        }
        if (null != jsController) {
            jsController.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // The page is told through closeWebviewCallBack only when isRegisterCloseWebView is true
        // and DeviceUtils.isHonor() returns false; any exception from the bridge is swallowed so
        // onStop always completes.
        try {
            if (null != webView && null != jsController) {
                if (isRegisterCloseWebView && !DeviceUtils.isHonor()) {
                    jsController.invokeHandler(JS_CLOSE_WEB_VIEW_CALLBACK);
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * 将人脸检测结果通知 H5。
     * <p>
     * 未取消人脸检测时 result 为 1，否则为 0。
     * </p>
     *
     * @param event 人脸检测事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WebViewEvent event) {
        // The event is dropped when no controller exists, which is the case before initWebSetting
        // has run with an activity or after destroyWebView.
        if (null == jsController || null == event) {
            return;
        }
        HashMap<String, Object> data = new HashMap<>();

        data.put("result", !event.isCancelFaceDetection() ? 1 : 0);
        jsController.onFaceDetectResult(data);
    }

    /**
     * 登录后跳转类型为刷新 webview 时重新加载页面
     *
     * @param e 消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshWebView(JumpTypeAfterLoginEvent e) {
        // Only the jump_to_refresh_web_view jump type triggers a reload; reload repeats the page
        // currently shown, including any parameters injected into its URL.
        if (null != e && "jump_to_refresh_web_view".equals(e.getJump_type())) {
            if (null != webView) {
                webView.reload();
            }
        }
    }

    /**
     * 分享完成后通知 H5
     *
     * @param event 分享结果
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SharePostEvent event) {
        // Without a controller the share result is not passed on.
        if (null == jsController) {
            return;
        }
        jsController.notifyShareResult(event.getContent());
    }

    public boolean onBackPressed() {
        if (webView == null) {
            return false;
        }
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 刷新透明背景效果。
     * <p>
     * 透明时各容器背景置为透明，否则为白色。
     * </p>
     */
    private void applyTransparent() {
        // A hardware layer is requested only in transparent mode; the opaque path changes the
        // colour alone and leaves the layer type as it was.
        boolean isTransparent = isWebTransparent();
        int color = isTransparent ? Color.TRANSPARENT : Color.WHITE;
        if (rootView != null) {
            rootView.setBackgroundColor(color);
        }
        if (webViewContainer != null) {
            webViewContainer.setBackgroundColor(color);
        }
        if (webView != null) {
            webView.setBackgroundColor(color);
            if (isTransparent) {
                webView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        }
    }

    /**
     * 初始化或复用 WebView，并挂载 WebView 到根容器。
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        // The host activity is preferred as context. When the fragment is detached, webView stays
        // null and every later step skips it.
        Context context = getActivity() != null ? getActivity() : getContext();
        if (context == null) {
            return;
        }

        // A switch value of exactly 1 takes a warmed instance from WebViewPreloader; any other
        // value builds a fresh BridgeWebView. Either path may leave webView null, hence the check
        // below.
        if (DynamicConfigManager.getInstance().getConfig().getWebViewPreLoadSwitch() == 1) {
            webView = WebViewPreloader.getInstance(context).obtain(context);
        } else {
            webView = new BridgeWebView(context);
        }
        if (webView == null) {
            return;
        }
        // MATCH_PARENT in both directions makes the WebView fill webViewContainer.
        webView.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (webViewContainer != null) {
            webViewContainer.addView(webView);
        }
        applyTransparent();
        initWebSetting(webView);
    }

    /**
     * 初始化 WebView 基础设置与回调。
     * <p>
     * 包括 UA 适配、支持缩放、开启 JS、注入 Bridge、下载拦截等逻辑。
     * </p>
     *
     * @param webView 目标 WebView
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebSetting(BridgeWebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setGeolocationEnabled(true);
        settings.setSupportZoom(true);
        settings.setDomStorageEnabled(true);

        // The base User-Agent is captured before any override, so later per-URL values are built
        // from the platform default. A null target asks the tracker for the User-Agent used when
        // no page is known; a null result keeps the default.
        userAgentSwitch.setLocation(settings.getUserAgentString());
        String ua = userAgentSwitch.buildUserAgent(null, AppConfig.getAppVersion());
        if (null != ua) {
            settings.setUserAgentString(ua);
        }
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
        settings.setJavaScriptEnabled(true);
        // A text zoom of 100 keeps the page's font sizes independent of the system font scale.
        settings.setTextZoom(100);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From API 21 an HTTPS page may not load HTTP sub-resources; older devices keep the
            // platform default.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging is enabled only when FLAG_DEBUGGABLE is set in the app's
            // ApplicationInfo flags.
            WebView.setWebContentsDebuggingEnabled((webView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        // Pages reach WebJsInterface as window.androidClient; it exposes only hideLoadingDialog.
        webView.addJavascriptInterface(new WebJsInterface(), "androidClient");
        webView.setWebViewClient(new PageWebViewClient(webView));
        webView.setWebChromeClient(new ProgressChromeClient());
        // Downloads are handed to whichever app handles ACTION_VIEW for the URL; when none exists,
        // the exception is swallowed and nothing happens.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                }
            }
        });

        // The bridge controller needs mActivity. Without it, no handlers are registered and every
        // event handler returns early.
        if (mActivity == null) {
            return;
        }
        jsController = new DidaJsController(mActivity, webView);
        jsController.registerHandlers();
        // A close request from the page becomes one history step back, through onBackPressed.
        jsController.setWebviewCloseCallback(new DidaJsController.WebviewCloseCallback() {
            @Override
            public void onClose() {
                onBackPressed();
            }
        });
    }

    /**
     * 检查网络并加载当前页面 URL。
     * <p>
     * 顺风车域名的地址会注入 cid、token、lane 参数，并附带鉴权请求头。
     * </p>
     */
    private void loadCurrentUrl() {
        // Flow: a network check toggles the no-network view; an empty URL is skipped; a belralor
        // prefix goes to SchemaActivity; anything else is normalised, given auth parameters if its
        // host qualifies, and loaded.
        Context context = getContext();
        if (context == null) {
            return;
        }
        boolean hasNetwork = NetUtil.isNetworkAvailable(context);
        if (noNetworkLayout != null) {
            noNetworkLayout.setVisibility(hasNetwork ? View.GONE : View.VISIBLE);
        }
        if (!hasNetwork) {
            return;
        }
        String rawUrl = getWebUrl();
        if (TextUtils.isEmpty(rawUrl)) {
            return;
        }
        if (rawUrl.startsWith("belralor")) {
            SchemaActivity.start(context, rawUrl);
            return;
        }
        if (!rawUrl.startsWith("http")) {
            rawUrl = "http://" + rawUrl;
        }
        // The field keeps the normalised URL without cid, token or lane; trackUrl reports this
        // value.
        url = rawUrl;
        Map<String, String> headers = null;
        try {
            if (shouldAppendAuthParams(rawUrl)) {
                V3UserInfoEntity userinfo = UserManager.getUserInfo();
                String lane = UserPrefs.getInstance().getString("sp_current_lane", "");
                if (userinfo != null) {
                    rawUrl = appendCidAndTokenIfNeeded(rawUrl, userinfo);
                    headers = buildDidaHostRequestHeaders(rawUrl);
                    rawUrl = appendLaneIfNeeded(rawUrl, lane);
                } else {
                    rawUrl = appendLaneIfNeeded(rawUrl, lane);
                }
                trackUrl(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The token value is masked before the URL reaches the log.
        Logger2.log("BasicFragmentWebview url=" + maskAccessToken(rawUrl));
        // Loading shows at once. Progress 100 or the page's hideLoadingDialog hides it early;
        // otherwise the 3000 ms fallback does. The old timer is removed first so only one is
        // pending.
        showLoadingDialog();
        mainHandler.removeCallbacks(hideLoadingRunnable);
        mainHandler.postDelayed(hideLoadingRunnable, 3000);
        // With no WebView the loading view is still shown, and only the timeout hides it.
        if (null == webView) {
            return;
        }
        // The User-Agent for the final URL is set before the request is sent; headers are passed
        // only when they were built.
        applyPageUserAgent(webView, rawUrl);
        if (headers == null) {
            webView.loadUrl(rawUrl);
        } else {
            webView.loadUrl(rawUrl, headers);
        }
    }

    /**
     * 日志输出及打点上报前隐藏 URL 中的 access_token。
     *
     * @param targetUrl url 地址
     * @return 隐藏 token 后的地址
     */
    public static String maskAccessToken(String targetUrl) {
        // The pattern replaces everything after access_token= up to the next & or #. Example:
        // "a?access_token=abc&x=1#f" becomes "a?access_token=***&x=1#f". Null returns null.
        if (targetUrl == null) {
            return null;
        }
        return targetUrl.replaceAll("access_token=[^&#]*", "access_token=***");
    }

    /**
     * 目标地址是否符合指定规则，是的话将注入 cid、lane 和 token 参数。
     *
     * @param targetUrl url 地址
     */
    private boolean shouldAppendAuthParams(String targetUrl) {
        // This one check gates query injection, the ticket header, redirect re-injection and the
        // geolocation grant.
        return DomainUtils.isDidaUrl(targetUrl);
    }

    /**
     * 针对不同 URL 切换 WebView 的 User-Agent。
     *
     * @param view          webview
     * @param targetUrl     最终 url 地址
     */
    private void applyPageUserAgent(WebView view, String targetUrl) {
        // Only absolute http(s) URLs change the User-Agent. Other schemes, and a null result from
        // the tracker, leave the current value in place.
        if (view == null || targetUrl == null) {
            return;
        }
        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            return;
        }
        String ua = userAgentSwitch.buildUserAgent(targetUrl, AppConfig.getAppVersion());
        if (null != ua) {
            view.getSettings().setUserAgentString(ua);
        }
    }

    /**
     * lane 不为空则将 lane 拼接到 url 中，开发设置中的 lane 优先
     *
     * @param targetUrl    需要注入参数的目标的地址
     * @param defaultValue 默认值
     */
    private String appendLaneIfNeeded(String targetUrl, String defaultValue) {
        // Precedence: the LaneConfig value wins unless it is empty or equals the sentinel string
        // compared here. Then defaultValue, read from the "sp_current_lane" preference, is used
        // under the same test. If both fail, the URL is returned unchanged.
        String currentLane = LaneConfig.getInstance().getLane();
        if (TextUtils.isEmpty(currentLane) || "\u4e0d\u8bbe\u7f6e\u6cf3\u9053".equals(currentLane)) {
            if (TextUtils.isEmpty(defaultValue) || "\u4e0d\u8bbe\u7f6e\u6cf3\u9053".equals(defaultValue)) {
                currentLane = null;
            } else {
                currentLane = defaultValue;
            }
        }
        if (null == currentLane) {
            return targetUrl;
        }
        try {
            // The lane is UTF-8 encoded and joined with & if any ? exists, else ?. An encoding
            // exception returns the URL unchanged.
            targetUrl += (targetUrl.contains("?") ? "&" : "?") + "lane=" + URLEncoder.encode(currentLane, "utf-8");
        } catch (Exception e) {
        }
        return targetUrl;
    }

    /**
     * 针对需要请求顺风车域名的 URL 注入 cid 和 token，以便完成 WebView 的鉴权操作。
     *
     * @param originalUrl 原始 URL
     * @param userinfo    用户信息
     * @return 注入 cid、token 参数后的 URL
     */
    private String appendCidAndTokenIfNeeded(String originalUrl, V3UserInfoEntity userinfo) throws Exception {
        // The URL is returned unchanged when there is no user, no cid, or a non-empty cid already
        // in the query. handleRedirectAuthIfNeeded relies on this equality to decide whether to
        // take over.
        if (userinfo == null || TextUtils.isEmpty(userinfo.getCid())) {
            return originalUrl;
        }
        String cid = Uri.parse(originalUrl).getQueryParameter("cid");
        if (!TextUtils.isEmpty(cid)) {
            // 已存在 cid 参数时不再重复注入，原地返回
            return originalUrl;
        }
        URL urlObject = new URL(originalUrl);
        String urlQuery = urlObject.getQuery();
        if (urlQuery != null && urlQuery.length() > 0) {
            originalUrl = String.format("%s&cid=%s", originalUrl, userinfo.getCid());
        } else {
            int index = originalUrl.lastIndexOf("?");
            if (index == -1) {
                originalUrl += "?";
            }
            originalUrl = String.format("%s&cid=%s", originalUrl, userinfo.getCid());
        }
        // The token is looked up for the URL that now carries cid. It is added unencoded, and only
        // when no access_token parameter is present yet.
        if (!TextUtils.isEmpty(UserManager.getToken(originalUrl))) {
            String accessToken = Uri.parse(originalUrl).getQueryParameter("access_token");
            if (TextUtils.isEmpty(accessToken)) {
                originalUrl += "&access_token=" + UserManager.getToken(originalUrl);
            }
        }
        return originalUrl;
    }

    /**
     * 如果要加载的 URL 是顺风车的域名，则注入 token 作为请求头部，用于处理 WebView 请求的鉴权操作。
     *
     * @param targetUrl 待加载的 URL
     * @return 请求头部参数表，非顺风车域名或未登录时返回 null。
     */
    @Nullable
    private Map<String, String> buildDidaHostRequestHeaders(String targetUrl) {
        // Returns null for hosts that fail the domain check or when no user is logged in.
        if (!shouldAppendAuthParams(targetUrl)) {
            return null;
        }
        V3UserInfoEntity userinfo = UserManager.getUserInfo();
        if (userinfo == null) {
            return null;
        }
        // An empty token is reported as an event, but the ticket header is still added with
        // whatever getToken returned.
        if (StringUtils.isEmpty(UserManager.getToken(targetUrl))) {
            HashMap<String, Object> param = new HashMap<>();
            param.put("reason", "BasicFragmentWebview buildDidaHostRequestHeaders token is empty");
            AdTrackUtil.onAdEvent("ckd_authToke_android", param);
        }
        Map<String, String> headers = new HashMap<>();
        headers.put("ticket", UserManager.getToken(targetUrl));
        return headers;
    }

    /**
     * 处理重定向过程中需要补充鉴权信息的 URL，例如注入 cid 和 token 参数。
     *
     * @param view      当前 WebView
     * @param targetUrl 目标地址
     * @return 已处理并接管跳转时返回 true，否则返回 false
     */
    private boolean handleRedirectAuthIfNeeded(WebView view, String targetUrl) {
        // 当前链路已注入过鉴权参数时交给 WebView 默认逻辑继续跟随，避免重复注入引发循环。
        if (suppressRedirectAuthAdjust || view == null || TextUtils.isEmpty(targetUrl)) {
            return false;
        }
        // Only absolute http(s) targets are considered.
        if (!targetUrl.startsWith("http://") && !targetUrl.startsWith("https://")) {
            return false;
        }
        if (!shouldAppendAuthParams(targetUrl)) {
            return false;
        }
        try {
            // An unchanged result means nothing needs adding, so the WebView follows the original
            // URL itself.
            String adjustedUrl = appendCidAndTokenIfNeeded(targetUrl, UserManager.getUserInfo());
            if (TextUtils.equals(adjustedUrl, targetUrl)) {
                return false;
            }
            // 需要补鉴权参数，接管本次链接加载
            suppressRedirectAuthAdjust = true;
            // The flag set just above stays true until onPageFinished resets it, so further
            // redirects in this chain go through untouched. The User-Agent is applied before
            // loading, and the ticket header is sent only when it can be built.
            applyPageUserAgent(view, adjustedUrl);
            Map<String, String> headers = buildDidaHostRequestHeaders(adjustedUrl);
            if (headers != null) {
                view.loadUrl(adjustedUrl, headers);
            } else {
                view.loadUrl(adjustedUrl);
            }
            return true;
        } catch (Exception e) {
            // On any failure the original navigation continues without injected parameters.
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 微信收银台地址在 UA 变化后重新加载，并向 Referer 注入来源 URL。
     *
     * @param view     当前 WebView，用于执行 loadUrl。
     * @param targetUrl 当前跳转目标 URL。
     * @return 已接管当前微信支付跳转时返回 true，否则返回 false。
     */
    private boolean reloadWechatCashierIfUserAgentChanged(WebView view, String targetUrl) {
        // Only targets accepted by WebUrlUtils.isTenpayUrl are considered, and only when the
        // User-Agent actually changes. applyPageUserAgent has already updated the settings when
        // equality returns false, so the normal load then uses the new value.
        if (view == null || !WebUrlUtils.isTenpayUrl(targetUrl)) {
            return false;
        }
        String currentUa = view.getSettings().getUserAgentString();
        applyPageUserAgent(view, targetUrl);
        String targetUa = view.getSettings().getUserAgentString();
        if (TextUtils.equals(currentUa, targetUa)) {
            return false;
        }
        // The current page's URL, without query and fragment, becomes the Referer; it is captured
        // now, before the WebView navigates away.
        final String referer = WebUrlUtils.stripQueryAndFragment(view.getUrl());
        final String wechatCashierUrl = targetUrl;
        // Only the most recent cashier target stays pending; an earlier posted load is cancelled.
        if (pendingWechatCashierLoad != null) {
            view.removeCallbacks(pendingWechatCashierLoad);
        }
        pendingWechatCashierLoad = new Runnable() {
            @Override
            public void run() {
                pendingWechatCashierLoad = null;
                // The deferred load is skipped if the fragment was detached in the meantime; an
                // empty referer loads without headers.
                if (!isAdded()) {
                    return;
                }
                if (TextUtils.isEmpty(referer)) {
                    view.loadUrl(wechatCashierUrl);
                    return;
                }
                Map<String, String> headers = new HashMap<>();
                headers.put("Referer", referer);
                view.loadUrl(wechatCashierUrl, headers);
            }
        };
        // Posting defers the load to a later message, after this override returns true.
        view.post(pendingWechatCashierLoad);
        return true;
    }

    /**
     * 记录页面访问打点事件。
     * <p>
     * 上报 H5 页面访问 URL，用于埋点统计。
     * </p>
     *
     * @param url 目标地址
     */
    private void trackUrl(String url) {
        HashMap<String, Object> map = new HashMap<>();
        // A null URL is reported as an empty string.
        map.put("h5_url", url == null ? "" : url);
        AdTrackUtil.onEvent(getContext(), "ddcx_user_h5_webview_page_sw", map);
    }

    /**
     * 显示页面内部 loading。
     */
    private void showLoadingDialog() {
        // Both show and dismiss do nothing once the fragment is detached.
        if (!isAdded()) {
            return;
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 隐藏页面内部 loading。
     */
    @Override
    public void dismissLoadingDialog() {
        // Called from the timeout, from progress reaching 100, and from the page through
        // WebJsInterface.
        if (!isAdded()) {
            return;
        }
        if (loadingContainer != null) {
            loadingContainer.setVisibility(View.GONE);
        }
    }

    /**
     * 显示 WebView 顶部进度条。
     */
    private void showProgressBar() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏 WebView 顶部进度条。
     */
    private void hideProgressBar() {
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
    }

    /**
     * 销毁 WebView，避免 Fragment 销毁后仍持有 WebView 引用导致泄漏。
     */
    private void destroyWebView() {
        // Order matters: reward video resources are released while jsController is still set. Next
        // the WebView is detached from its parent and handed to WebViewPreloader whichever way it
        // was created; with no context it is only detached. Finally both fields are cleared so
        // later callbacks skip them.
        if (jsController != null) {
            jsController.releaseRewardVideo();
        }
        if (webView == null) {
            return;
        }
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        Context context = getContext();
        if (context != null) {
            WebViewPreloader.getInstance(context).destroyWebView(webView);
        }
        webView = null;
        jsController = null;
    }

    /**
     * The new URL is stored in the arguments for recreation. It loads at once when a view exists;
     * otherwise onViewCreated loads it.
     */
    public void setWebUrl(String url) {
        Bundle args = ensureArgs();
        args.putString(ARG_URL, url);
        this.url = url;
        if (getView() != null) {
            loadCurrentUrl();
        }
    }

    /**
     * After loadCurrentUrl this is the normalised URL, without injected parameters.
     */
    public String getWebUrl() {
        return url;
    }

    /**
     * The transparency flag is kept in the arguments; when a view already exists the colours are
     * reapplied immediately.
     */
    public void setTransparent(boolean transparent) {
        Bundle args = ensureArgs();
        args.putBoolean(ARG_TRANSPARENT, transparent);
        this.transparent = transparent;
        if (getView() != null) {
            applyTransparent();
        }
    }

    public boolean isWebTransparent() {
        return transparent;
    }

    /**
     * Declares the same two getters that the fragment exposes.
     */
    public interface WebPageInfo {
        String getWebUrl();

        boolean isWebTransparent();
    }

    /**
     * 以 androidClient 名称注入页面的 JS 接口。
     */
    public class WebJsInterface {

        /**
         * H5 通知原生收起页面内 loading。
         */
        @JavascriptInterface
        public void hideLoadingDialog() {
            // Methods annotated with JavascriptInterface run on a WebView background thread, so
            // the view change is posted to the main thread.
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    dismissLoadingDialog();
                }
            });
        }
    }

    /**
     * 负责 WebView 进度更新与定位权限的处理。
     */
    public class ProgressChromeClient extends WebChromeClient {

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // At 100 both the bar and the loading view are hidden; the pending fallback then only
            // hides an already hidden view.
            super.onProgressChanged(view, newProgress);
            if (progressBar != null) {
                progressBar.setProgress(newProgress);
            }
            if (newProgress == 100) {
                hideProgressBar();
                dismissLoadingDialog();
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // A null callback returns without answering the prompt.
            if (callback == null) {
                return;
            }
            // Location is granted for http(s) origins that pass the domain check, with retain
            // false so the grant is not remembered; all other origins are denied.
            if (WebUrlUtils.isHttpUrl(origin) && shouldAppendAuthParams(origin)) {
                callback.invoke(origin, true, false);
                super.onGeolocationPermissionsShowPrompt(origin, callback);
            } else {
                callback.invoke(origin, false, false);
            }
        }
    }

    /**
     * 目标地址注入参数加载、SSL 错误处理、ua 定制、scheme 跳转等功能入口。
     */
    public class PageWebViewClient extends BridgeWebViewClient {

        public boolean weixinOpenAllowed = true;
        public final String weimobScheme = "wmsdk.n.weimob.com://";

        public PageWebViewClient(BridgeWebView bridgeWebView) {
            super(bridgeWebView);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // The bar appears on every page start and is hidden in onPageFinished.
            showProgressBar();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Each finished page ends the current redirect chain, so the next chain may inject
            // auth parameters again.
            suppressRedirectAuthAdjust = false;
            super.onPageFinished(view, url);
            hideProgressBar();
        }

        @Override
        public void onReceivedSslError(final WebView view, final SslErrorHandler handler, final SslError error) {
            super.onReceivedSslError(view, handler, error);
            // When isSslCancelErrorEnabled returns true, every SSL error is refused without asking
            // the user.
            if (isSslCancelErrorEnabled()) {
                handler.cancel();
            } else {
                // Handlers queue up while one reused dialog is shown, so a single choice resolves
                // every queued request. The buttons report the SslError and context captured when
                // the dialog was first built. With no context, the handler stays queued until a
                // later dialog choice.
                if (sslErrorHandlerList == null) {
                    sslErrorHandlerList = new ArrayList<SslErrorHandler>();
                }
                sslErrorHandlerList.add(handler);
                final Context context = BasicFragmentWebview.this.getContext();
                if (context == null) {
                    return;
                }
                if (sslErrorAlertDialog == null) {
                    sslErrorAlertDialog = new AlertDialog.Builder(context)
                            .setMessage(R.string.you_connection_not_safe)
                            .setPositiveButton(R.string.connect_go_ahead, (dialog, which) -> onSslProceed(context, error, dialog, which))
                            .setNegativeButton(R.string.cancel, (dialog, which) -> onSslCancel(context, error, dialog, which))
                            .create();
                }
                if (!sslErrorAlertDialog.isShowing()) {
                    sslErrorAlertDialog.show();
                }
            }
        }

        /**
         * 处理 SSL 证书确认后继续访问的逻辑。
         * <p>
         * 点击“继续访问”后先放行所有待处理的请求，再上报 SSL 错误信息。
         * </p>
         *
         * @param context 上下文环境
         * @param error   SSL 错误详情
         * @param dialog  弹窗实例
         * @param which   按钮点击类型
         */
        private void onSslProceed(Context context, SslError error, DialogInterface dialog, int which) {
            // Every queued handler proceeds, then the list is cleared so the next error starts a
            // new batch; the report marks the choice as proceed.
            for (SslErrorHandler handler : sslErrorHandlerList) {
                handler.proceed();
            }
            sslErrorHandlerList.clear();
            reportErrorDialog(context.getApplicationContext(), error.getUrl(), error.getPrimaryError(), true);
        }

        /**
         * 处理 SSL 证书错误后取消访问的逻辑。
         * <p>
         * 点击“取消”时同样统一处理所有待处理的请求，并上报 SSL 错误信息。
         * </p>
         *
         * @param context 上下文环境
         * @param error   SSL 错误详情
         * @param dialog  弹窗实例
         * @param which   按钮点击类型
         */
        private void onSslCancel(Context context, SslError error, DialogInterface dialog, int which) {
            // Same batch handling as onSslProceed, but every queued request is cancelled and the
            // report marks the choice as cancel.
            for (SslErrorHandler handler : sslErrorHandlerList) {
                handler.cancel();
            }
            sslErrorHandlerList.clear();
            reportErrorDialog(context.getApplicationContext(), error.getUrl(), error.getPrimaryError(), false);
        }

        @Override
        public boolean shouldBlockUrl(String url) {
            Logger2.log("url : " + maskAccessToken(url));
            if (StringUtils.isEmpty(url)) {
                return true;
            }

            if (url.startsWith("belralor://close")) {
                onBackPressed();
                return true;
            } else if (url.startsWith("belralor://")) {
                if (mActivity != null) {
                    SchemaActivity.launchFromUrl(mActivity, url);
                }
                return true;
            } else if (url.startsWith("tel")) {
                // Everything from # on is dropped: "tel:123#x" dials "tel:123". ACTION_DIAL opens
                // the dialer without placing the call.
                int j = url.indexOf("#");
                String phone = url.substring(0, j == -1 ? url.length() : j);
                if (!TextUtils.isEmpty(phone)) {
                    try {
                        startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse(phone)));
                    } catch (ActivityNotFoundException e) {
                        ToastUtil.showToast("暂时无法拨打电话");
                    }
                }
                return true;
            } else if (url.startsWith("http:") || url.startsWith("https:")) {
                // The fragment's webView field is used here, since this callback receives only the
                // URL.
                if (reloadWechatCashierIfUserAgentChanged(webView, url)) {
                    return true;
                }
                return false;
            } else if (url.startsWith("alipays:")) {
                // If no installed app handles the alipays: link, the SDK's H5PayActivity is opened
                // instead, with no extras.
                try {
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (ActivityNotFoundException e) {
                    if (mActivity != null) {
                        Intent intent = new Intent(mActivity, H5PayActivity.class);
                        startActivity(intent);
                    }
                }
                return true;
            } else if (url.startsWith("openapp.jdmobile:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    // NEW_TASK is added; any failure to start the activity shows a not-installed
                    // toast.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    JsResultCallback.showToast("未安装京东客户端");
                }
                return true;
            } else if (url.startsWith("wmsdk.n.weimob.com://")) {   // link format wmsdk.n.weimob.com://url
                // The URI authority, decoded by Uri, becomes the next page. applyPageUserAgent
                // leaves the User-Agent alone if that value is null or not http(s).
                Uri uri = Uri.parse(url);
                String newUrl = uri.getAuthority();
                if (null != webView) {
                    applyPageUserAgent(webView, newUrl);
                    webView.loadUrl(newUrl);
                }
                return true;
            } else if (url.startsWith("weixin://")) {
                if (!weixinOpenAllowed) {
                    if (null != webView) {
                        if (webView.canGoBack()) {
                            webView.goBack();
                        }
                    }
                    return true;
                }
                // Resetting isLoadPayRedirectUrl lets onResume reload lastRedirectUrl once after
                // returning from the external app.
                isLoadPayRedirectUrl = false;
                weixinOpenAllowed = false;
                try {
                    // Component and selector are cleared and BROWSABLE is added, so the intent
                    // resolves like a link tap instead of naming a target component.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addCategory("android.intent.category.BROWSABLE");
                    intent.setComponent(null);
                    intent.setSelector(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            } else {
                try {
                    // Any other scheme goes to an external VIEW intent; failures are ignored and
                    // the load is always blocked.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                }
                return true;
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String url) {
            // Each navigation clears lastRedirectUrl, so onResume acts only on a value set after
            // the latest override.
            lastRedirectUrl = "";
            if (TextUtils.isEmpty(url)) {
                return false;
            }
            boolean needHandleRedirectYet = false;
            // A cashier URL carrying the wmReqModify=1 marker added below is not loaded again: the
            // WebView steps back and the load is blocked.
            if (url.startsWith("https://wx.tenpay.com/") && url.contains("wmReqModify=1")) {
                if (webView.canGoBack()) {
                    webView.goBack();
                }
                return true;
            }
            // Without the marker, the base is taken up to the first ?, and the parameters are
            // parsed without decoding. If redirect_url contains "weimob.com", it is wrapped as
            // weimobScheme plus its value, encoded, and the marker is added. The rebuilt URL is
            // then loaded with the decoded redirect as Referer, and the original load is blocked.
            if (url.startsWith("https://wx.tenpay.com/") && !url.contains("wmReqModify=1")) {
                String baseUrl = "";
                String[] urlArr = url.split("\\?");
                if (urlArr.length > 0) {
                    baseUrl = urlArr[0];
                }
                Map<String, String> paramMap = UrlParamUtil.parseParams(url, false);
                String redirectUrl = paramMap == null ? null : paramMap.get("redirect_url");
                if (!TextUtils.isEmpty(redirectUrl) && redirectUrl.contains("weimob.com")) {
                    try {
                        String encodeRedirectUrl = URLEncoder.encode(weimobScheme + redirectUrl, "utf-8");
                        paramMap.put("redirect_url", encodeRedirectUrl);
                        paramMap.put("wmReqModify", "1");
                        String param = UrlParamUtil.buildQuery(paramMap);
                        String reloadUrl = url;
                        if (!TextUtils.isEmpty(param)) {
                            reloadUrl = baseUrl + "?" + param;
                        }
                        Map<String, String> headers = new HashMap<String, String>();
                        headers.put("Referer", URLDecoder.decode(redirectUrl, "utf-8"));
                        applyPageUserAgent(webView, reloadUrl);
                        webView.loadUrl(reloadUrl, headers);
                        weixinOpenAllowed = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    needHandleRedirectYet = true;
                } else {
                    // For any other cashier URL the gate reopens and normal handling continues
                    // below.
                    weixinOpenAllowed = true;
                }
                if (needHandleRedirectYet) {
                    return true;
                }
            }
            // Redirect auth injection is tried before falling back to the bridge client's default
            // handling.
            if (handleRedirectAuthIfNeeded(webView, url)) {
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, url);
        }

        @TargetApi(Build.VERSION_CODES.N)
        public final boolean handleRedirectRequest(WebView view, WebResourceRequest request) {
            // Only server redirects reach auth injection; user-initiated navigations return false
            // here.
            if (request == null || !request.isRedirect()) {
                return false;
            }
            String targetUrl = request.getUrl() == null ? null : request.getUrl().toString();
            return handleRedirectAuthIfNeeded(view, targetUrl);
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest request) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String url = null;
                if (request != null && request.getUrl() != null) {
                    url = request.getUrl().toString();
                }
                if (!TextUtils.isEmpty(url) && (url.startsWith("https://wx.tenpay.com/") || url.startsWith("weixin://wap/pay"))) {
                    if (!url.contains("wmReqModify=1")) {
                        weixinOpenAllowed = true;
                    }
                }
                // 对需要补充鉴权信息的重定向请求直接接管跳转
                if (handleRedirectRequest(webView, request)) {
                    return true;
                }
            }
            return super.shouldOverrideUrlLoading(webView, request);
        }
    }
}
