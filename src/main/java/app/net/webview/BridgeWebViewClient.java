package app.net.webview;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.SSLCertificateSocketFactory;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

import com.bonree.sdk.agent.engine.external.HttpInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.WebViewInstrumentation;
import com.belralor.booking.app.httpdns.DnsManager;
import com.belralor.booking.jsbridge.BridgeMessage;
import com.belralor.booking.jsbridge.BridgeScriptInjector;
import com.belralor.booking.jsbridge.BridgeWebView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.evterix.config.DynamicConfigManager;
import app.config2.HttpDnsSwitch;
import app.util2.AdReporter;
import app.xlog.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONObject;

/**
 * Subclasses can override shouldHandleUrl to claim non-bridge navigations and onPageFinishedHook
 * to run work after the bridge is ready; both defaults do nothing.
 */
@Instrumented
public class BridgeWebViewClient extends WebViewClient {

    /**
     * Used as the tag for the app logger and as the standard-output prefix, including from the
     * nested socket factory.
     */
    public static final String TAG = "BridgeWebViewClient";

    // WebView错误监控埋点事件
    public static final String EVENT_RECEIVED_ERROR = "ckd_webview_received_error";
    /**
     * Sent by reportErrorDialog, separately from EVENT_RECEIVED_ERROR, which carries the maps
     * built by onReceivedError, onReceivedHttpError and onReceivedSslError.
     */
    public static final String EVENT_ERROR_DIALOG = "ckd_webview_received_error_dialog";
    /**
     * Sent by reportDnsException whenever the IP-based fetch path throws in shouldInterceptRequest
     * or recursiveRequest.
     */
    public static final String EVENT_HTTPDNS_EXCEPTION = "ckd_webview_httpdns_exception";

    /**
     * The bridge view whose message queue, return data and startup messages this client drives;
     * the constructor sets it once, and the navigation and page-finished callbacks use it without
     * null checks.
     */
    public BridgeWebView bridgeWebView;

    public BridgeWebViewClient(BridgeWebView webView) {
        bridgeWebView = webView;
    }

    // 视频/音频文件扩展名集合
    public static final Set<String> MEDIA_EXTENSIONS = new HashSet<>(Arrays.asList(
            ".mp4", ".avi", ".mkv", ".mov", ".mpg", ".mpeg", ".wmv", ".flv", ".webm",
            ".ogg", ".mp3", ".wav", ".aac", ".m4a", ".m3u8"
    ));
    /**
     * Decodes percent escapes and turns '+' into a space, so a bridge return URL reaches
     * handleReturnData in readable form. UTF-8 is a required charset, so the catch that returns
     * the input unchanged is only a fallback.
     */
    private String urlDecode(String value) {
        // When PatchProxy.isSupport accepts the call for changeQuickRedirect, the result of
        // PatchProxy.accessDispatch replaces the body below. Every guarded method in this class
        // repeats this pattern with its own arguments and return type.
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, 17488, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, 17488, new Class[]{String.class}, String.class);
        }
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return value;
    }

    /**
     * Returns the text after the first '=' of the second ';'-separated segment. For example,
     * "text/html; charset=utf-8" splits into "text/html" and " charset=utf-8" and yields "utf-8".
     * A null header, a single segment, or a second segment with no '=' gives null. Later segments
     * are never examined.
     */
    private String getCharset(String header) {
        if (PatchProxy.isSupport(new Object[]{header}, this, changeQuickRedirect, false, 17505, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{header}, this, changeQuickRedirect, false, 17505, new Class[]{String.class}, String.class);
        }
        if (header == null) {
            return null;
        }
        String[] headerParts = header.split(";");
        if (headerParts.length <= 1) {
            return null;
        }
        String charsetPart = headerParts[1];
        if (!charsetPart.contains("=")) {
            return null;
        }
        int charsetIndex = charsetPart.indexOf("=");
        return charsetPart.substring(charsetIndex + 1);
    }

    /**
     * Returns the lowercased suffix from the last dot, dot included, so "/v/clip.MP4" gives
     * ".mp4", the form stored in MEDIA_EXTENSIONS. A dot only at index 0, or no dot at all, gives
     * an empty string. The path must not be null.
     */
    private String getFileExtension(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, this, changeQuickRedirect, false, 17508, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, this, changeQuickRedirect, false, 17508, new Class[]{String.class}, String.class);
        }
        int lastDotIndex = path.lastIndexOf('.');
        if (lastDotIndex > 0) {
            return path.substring(lastDotIndex).toLowerCase();
        }
        return "";
    }

    /**
     * Returns everything before the first ';', so "text/html; charset=utf-8" gives "text/html"; a
     * value with no ';' is returned whole. A null header gives null, which shouldInterceptRequest
     * treats as a missing MIME type.
     */
    private String getMimeType(String header) {
        if (PatchProxy.isSupport(new Object[]{header}, this, changeQuickRedirect, false, 17504, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{header}, this, changeQuickRedirect, false, 17504, new Class[]{String.class}, String.class);
        }
        if (header == null) {
            return null;
        }
        String[] headerParts = header.split(";");
        return headerParts[0];
    }

    // 辅助方法:判断MIME是否为媒体类型
    private boolean isMediaMime(String mimeType) {
        if (PatchProxy.isSupport(new Object[]{mimeType}, this, changeQuickRedirect, false, 17506, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{mimeType}, this, changeQuickRedirect, false, 17506, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        // The test is a prefix match, so "image/png", "audio/mpeg" and "video/mp4" all count.
        // shouldInterceptRequest uses it to accept such responses even when no charset was sent.
        return mimeType.startsWith("image") ||
                mimeType.startsWith("audio") ||
                mimeType.startsWith("video");
    }

    // 辅助方法:判断URL是否为媒体文件
    private boolean isMediaUrl(String urlString) {
        if (PatchProxy.isSupport(new Object[]{urlString}, this, changeQuickRedirect, false, 17507, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{urlString}, this, changeQuickRedirect, false, 17507, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        if (TextUtils.isEmpty(urlString)) return false;

        Uri uri = Uri.parse(urlString);
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            String extension = getFileExtension(path);
            return MEDIA_EXTENSIONS.contains(extension);
        }
        return false;
    }

    /**
     * Writes to the app logger and also to standard output, unlike logMessage, which uses only the
     * app logger. The interception path mostly uses this variant.
     */
    private void logToConsole(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17498, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17498, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogger.instance.infoTagged(TAG, message);
            System.out.println(TAG + " " + message);
        }
    }

    private void logMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 17499, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 17499, new Class[]{String.class}, Void.TYPE);
        } else {
            AppLogger.instance.infoTagged(TAG, message);
        }
    }

    /**
     * Only logs the start URL before deferring to the base implementation.
     */
    @Override
    public void onPageStarted(WebView webView, String url, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, 17486, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url, bitmap}, this, changeQuickRedirect, false, 17486, new Class[]{WebView.class, String.class, Bitmap.class}, Void.TYPE);
            return;
        }
        logMessage("load callback onPageStarted: " + url);
        super.onPageStarted(webView, url, bitmap);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // The instrumentation call comes before the PatchProxy check, so it runs even when a
        // dispatched replacement skips the rest of the method.
        WebViewInstrumentation.webViewPageFinished(webView, url);
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 17487, new Class[]{WebView.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 17487, new Class[]{WebView.class, String.class}, Void.TYPE);
            return;
        }
        super.onPageFinished(webView, url);
        logMessage("load callback onPageFinished: " + url);
        // The bridge script from assets is injected on every finished page, and this happens
        // before any queued startup messages are dispatched.
        BridgeScriptInjector.injectAssetScript(webView, "WebViewJavascriptBridge.js", null);
        // Messages queued while the page was loading are sent once, in list order. Setting the
        // list to null afterwards keeps a later onPageFinished from sending them again.
        if (this.bridgeWebView.getStartupMessage() != null) {
            for (BridgeMessage sendMSG : this.bridgeWebView.getStartupMessage()) {
                this.bridgeWebView.dispatchMessage(sendMSG);
            }
            this.bridgeWebView.setStartupMessage(null);
        }
        // Runs last, after script injection and startup dispatch, so an overriding subclass sees a
        // page that already has the bridge script loaded.
        onPageFinishedHook(webView, url);
    }


    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest}, this, changeQuickRedirect, false, 17485, new Class[]{WebView.class, WebResourceRequest.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest}, this, changeQuickRedirect, false, 17485, new Class[]{WebView.class, WebResourceRequest.class}, Boolean.TYPE)).booleanValue();
        }
        logMessage("load callback shouldOverrideUrlLoading2: " + webResourceRequest.getUrl().toString());
        // Below API 24 this request-based callback defers entirely to the base class, and the
        // bridge routing is left to the String overload below.
        if (Build.VERSION.SDK_INT < 24) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        }
        String uri = webResourceRequest.getUrl().toString();
        if (uri.startsWith("yy://return/")) {
            this.bridgeWebView.handleReturnData(urlDecode(uri));
            return true;
        } else if (uri.startsWith("yy://")) {
            this.bridgeWebView.flushMessageQueue();
            return true;
        } else if (!shouldHandleUrl(uri)) {
            return super.shouldOverrideUrlLoading(webView, webResourceRequest);
        } else {
            return true;
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 17484, new Class[]{WebView.class, String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 17484, new Class[]{WebView.class, String.class}, Boolean.TYPE)).booleanValue();
        }
        logMessage("load callback shouldOverrideUrlLoading1: " + url);
        // Applies the same routing as the request overload to the raw URL string, with no
        // API-level check.
        if (url.startsWith("yy://return/")) {
            this.bridgeWebView.handleReturnData(urlDecode(url));
            return true;
        } else if (url.startsWith("yy://")) {
            this.bridgeWebView.flushMessageQueue();
            return true;
        } else if (!shouldHandleUrl(url)) {
            return super.shouldOverrideUrlLoading(webView, url);
        } else {
            return true;
        }
    }

    /**
     * The default claims nothing, so every non-bridge navigation is left to the base
     * WebViewClient.
     */
    public boolean shouldHandleUrl(String url) {
        return false;
    }

    public void onPageFinishedHook(WebView webView, String url) {
    }

    /**
     * Reads the JSON string from the dynamic config and returns true only when its
     * collectErrorSwitch is 1, as in {"collectErrorSwitch":1}. An empty config, a missing key
     * (read as 0), or any parse or lookup exception gives false. The config is read and parsed
     * again on every call.
     */
    private boolean isErrorCollectEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17495, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17495, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            String webViewConfig = DynamicConfigManager.getInstance().getConfig().getwebview_error_handler();
            if (!TextUtils.isEmpty(webViewConfig)) {
                AppLogger.instance.infoLogTag(" webViewConfig isCollectError: " + webViewConfig.toString());
                String log = "isCollectError: " + webViewConfig.toString();
                JSONObject isCollectErrorJson = new JSONObject(webViewConfig);
                return isCollectErrorJson.optInt("collectErrorSwitch", 0) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the same config string as isErrorCollectEnabled but reads sslCancelSwitch instead. It
     * is public, so callers outside this class can consult it.
     */
    public boolean isSslCancelEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17496, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17496, new Class[0], Boolean.TYPE)).booleanValue();
        }
        try {
            String webViewConfig = DynamicConfigManager.getInstance().getConfig().getwebview_error_handler();
            if (!TextUtils.isEmpty(webViewConfig)) {
                AppLogger.instance.infoLogTag("webViewConfig isSSLCancelError: " + webViewConfig.toString());
                String log = "isSSLCancelError: " + webViewConfig.toString();
                JSONObject isCollectErrorJson = new JSONObject(webViewConfig);
                return isCollectErrorJson.optInt("sslCancelSwitch", 0) == 1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        WebViewInstrumentation.onReceivedError(webView, webResourceRequest, webResourceError);
        if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 17493, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest, webResourceError}, this, changeQuickRedirect, false, 17493, new Class[]{WebView.class, WebResourceRequest.class, WebResourceError.class}, Void.TYPE);
            return;
        }
        // The error map is built inside a try, so a null description, URL or context cannot throw
        // out of the WebView callback; any failure only prints the stack trace.
        super.onReceivedError(webView, webResourceRequest, webResourceError);
        try {
            if (isErrorCollectEnabled()) {
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("errorType", "ReceivedError");
                errorMap.put("errorCode", webResourceError.getErrorCode());
                errorMap.put("errorReason", webResourceError.getDescription().toString());
                errorMap.put("url", webResourceRequest.getUrl().toString());
                errorMap.put("host", webResourceRequest.getUrl().getHost());
                // Only the parent directory is recorded, so "/a/b/page.html" becomes "/a/b" and
                // errors are grouped by directory rather than by file.
                errorMap.put("path", getParentPath(webResourceRequest.getUrl().getPath()));
                reportReceivedError(webView.getContext().getApplicationContext(), errorMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This legacy overload has no PatchProxy check and no error reporting. It calls the base class
     * and then the instrumentation hook.
     */
    @Override
    public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
        super.onReceivedError(webView, errorCode, description, failingUrl);
        WebViewInstrumentation.onReceivedError(webView, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        WebViewInstrumentation.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 17494, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest, webResourceResponse}, this, changeQuickRedirect, false, 17494, new Class[]{WebView.class, WebResourceRequest.class, WebResourceResponse.class}, Void.TYPE);
            return;
        }
        super.onReceivedHttpError(webView, webResourceRequest, webResourceResponse);
        try {
            if (isErrorCollectEnabled()) {
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("errorType", "HttpError");
                // The HTTP status and reason phrase fill the slots that the network error code and
                // description fill in onReceivedError, and the response MIME type is added.
                errorMap.put("errorCode", webResourceResponse.getStatusCode());
                errorMap.put("errorReason", webResourceResponse.getReasonPhrase());
                errorMap.put("url", webResourceRequest.getUrl().toString());
                errorMap.put("host", webResourceRequest.getUrl().getHost());
                errorMap.put("path", getParentPath(webResourceRequest.getUrl().getPath()));
                errorMap.put("mime", webResourceResponse.getMimeType());
                reportReceivedError(webView.getContext().getApplicationContext(), errorMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReceivedSslError(WebView webView, SslErrorHandler sslErrorHandler, SslError sslError) {
        WebViewInstrumentation.onReceivedSslError(webView, sslErrorHandler, sslError);
        if (PatchProxy.isSupport(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 17489, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{webView, sslErrorHandler, sslError}, this, changeQuickRedirect, false, 17489, new Class[]{WebView.class, SslErrorHandler.class, SslError.class}, Void.TYPE);
            return;
        }
        // Reporting is wrapped in a try so that a null certificate or a malformed URL cannot skip
        // the cancel below.
        try {
            if (isErrorCollectEnabled()) {
                Map<String, Object> errorMap = new HashMap<>();
                errorMap.put("errorType", "SslError");
                errorMap.put("errorCode", sslError.getPrimaryError());
                errorMap.put("certificate", sslError.getCertificate().toString());
                errorMap.put("url", sslError.getUrl());
                putUrlParts(errorMap, sslError.getUrl());
                reportReceivedError(webView.getContext().getApplicationContext(), errorMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Cancel runs whether or not reporting succeeded, so every SSL error aborts the load
        // instead of proceeding.
        sslErrorHandler.cancel();
    }

    /**
     * Adds the host and parent path parsed with java.net.URL. A malformed or null URL leaves both
     * keys absent and only prints the exception.
     */
    private void putUrlParts(Map<String, Object> errorMap, String urlText) {
        if (PatchProxy.isSupport(new Object[]{errorMap, urlText}, this, changeQuickRedirect, false, 17491, new Class[]{Map.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{errorMap, urlText}, this, changeQuickRedirect, false, 17491, new Class[]{Map.class, String.class}, Void.TYPE);
            return;
        }
        try {
            URL url = new URL(urlText);
            errorMap.put("host", url.getHost());
            errorMap.put("path", getParentPath(url.getPath()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Static and shared by all instances, the anonymous classes and the static methods. PatchProxy
     * checks it at the top of each guarded method to decide whether to dispatch the call
     * elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Cuts at the last '/', so "/a/b/c.js" gives "/a/b". When that leaves nothing, as for "/x"
     * (slash at index 0) or a path without '/', the input is returned unchanged. A null path gives
     * null after the caught exception.
     */
    public static String getParentPath(String path) {
        if (PatchProxy.isSupport(new Object[]{path}, null, changeQuickRedirect, true, 17492, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{path}, null, changeQuickRedirect, true, 17492, new Class[]{String.class}, String.class);
        }
        String parentPath = null;
        try {
            int lastSlashIndex = path.lastIndexOf("/");
            if (lastSlashIndex != -1) {
                parentPath = path.substring(0, lastSlashIndex); // Retrieve the parent path
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!TextUtils.isEmpty(parentPath)) {
            return parentPath;
        }
        return path;
    }


    /**
     * 上报WebView错误埋点
     */
    private void reportReceivedError(Context context, Map<String, Object> errorMap) {
        if (PatchProxy.isSupport(new Object[]{context, errorMap}, this, changeQuickRedirect, false, 17497, new Class[]{Context.class, Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, errorMap}, this, changeQuickRedirect, false, 17497, new Class[]{Context.class, Map.class}, Void.TYPE);
            return;
        }
        String log = "Error onEvent: " + errorMap.toString();
        // Callers have already checked isErrorCollectEnabled, so this sends the map under
        // EVENT_RECEIVED_ERROR without checking again.
        AdReporter.onEvent(context, EVENT_RECEIVED_ERROR, errorMap);
    }

    /**
     * 上报错误对话框埋点
     */
    public void reportErrorDialog(Context context, String url, int errorCode, boolean useJavaWebView) {
        if (PatchProxy.isSupport(new Object[]{context, url, Integer.valueOf(errorCode), Byte.valueOf(useJavaWebView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17490, new Class[]{Context.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, url, Integer.valueOf(errorCode), Byte.valueOf(useJavaWebView ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17490, new Class[]{Context.class, String.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Unlike reportReceivedError, this public entry point checks the collect switch itself;
        // "next" records the useJavaWebView flag passed by the caller.
        try {
            if (isErrorCollectEnabled()) {
                Map<String, Object> dialogErrorMap = new HashMap<>();
                dialogErrorMap.put("url", url);
                dialogErrorMap.put("errorCode", errorCode);
                dialogErrorMap.put("next", useJavaWebView);
                AdReporter.onEvent(context, EVENT_ERROR_DIALOG, dialogErrorMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards the error type, host and IP to HttpDnsMonitor.reportHttpDnsClose.
     * shouldInterceptRequest calls it with all-null arguments after each response check and with
     * exception messages after failures.
     */
    private void reportDnsFailure(Context context, String errorType, String host, String ip) {
        if (PatchProxy.isSupport(new Object[]{context, errorType, host, ip}, this, changeQuickRedirect, false, 17500, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, errorType, host, ip}, this, changeQuickRedirect, false, 17500, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            HttpDnsMonitor.reportHttpDnsClose(context, errorType, host, ip);
        }
    }

    /**
     * Builds a flat map of the failing stage, URL, host, exception class name, message and
     * resolved IP. It logs the map to both outputs and sends it as EVENT_HTTPDNS_EXCEPTION;
     * failures while reporting are swallowed.
     */
    private void reportDnsException(Context context, String type, String host, String url, String exception, String msg, String ip) {
        if (PatchProxy.isSupport(new Object[]{context, type, host, url, exception, msg, ip}, this, changeQuickRedirect, false, 17501, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, type, host, url, exception, msg, ip}, this, changeQuickRedirect, false, 17501, new Class[]{Context.class, String.class, String.class, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        try {
            Map<String, Object> errorMap = new HashMap<>();
            errorMap.put("type", type);
            errorMap.put("url", url);
            errorMap.put("host", host);
            errorMap.put("exception", exception);
            errorMap.put("msg", msg);
            errorMap.put("ip", ip);
            logToConsole("httpdns exception onEvent: " + errorMap.toString());
            AdReporter.onEvent(context, EVENT_HTTPDNS_EXCEPTION, errorMap);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each early exit returns the base class result, normally null, so the WebView performs its
     * own load. Only same-app http or https GET requests that are not media files, and whose host
     * does not start with "capis", reach the IP-based fetch.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView webView, WebResourceRequest webResourceRequest) {
        if (PatchProxy.isSupport(new Object[]{webView, webResourceRequest}, this, changeQuickRedirect, false, 17502, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{webView, webResourceRequest}, this, changeQuickRedirect, false, 17502, new Class[]{WebView.class, WebResourceRequest.class}, WebResourceResponse.class);
        }
        // 是否开启httpdns
        if (!HttpDnsSwitch.isHttpDnsEnabled()) {
            // Both switches must be on: the remote config switch is checked first and the
            // HttpDnsMonitor.httpDnsEnabled flag second. If either is off, every request is left
            // to the WebView.
            logMessage("shouldInterceptRequest config httpDns close");
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        if (!HttpDnsMonitor.httpDnsEnabled) {
            logMessage("shouldInterceptRequest local httpDns close");
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        // 以http/https开头，而且是get请求
        String scheme = webResourceRequest.getUrl().getScheme().trim();
        String method = webResourceRequest.getMethod();
        Map<String, String> headersMap = webResourceRequest.getRequestHeaders();
        String url = webResourceRequest.getUrl().toString();
        // A null host passes both host filters below, because each filter requires a non-null host
        // before rejecting.
        String host = webResourceRequest.getUrl().getHost();
        // 只拦截本应用域名
        if (host != null && !host.contains("examplecarpool") && !host.contains("exampletravel")) {
            logMessage("shouldInterceptRequest host not contains example, url:" + url);
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        // 不拦截capis开头的域名
        if (host != null && host.startsWith("capis")) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        // Media files, judged by URL extension, are left to the WebView, as are non-http(s)
        // schemes and non-GET methods in the next check.
        if (isMediaUrl(url)) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        // && binds tighter than ||, so the request falls back when the scheme is neither http nor
        // https, or when the method is not GET; an https POST, for example, is rejected.
        if (!scheme.equalsIgnoreCase("http") && !scheme.equalsIgnoreCase("https") || !method.equalsIgnoreCase("get")) {
            return super.shouldInterceptRequest(webView, webResourceRequest);
        }
        try {
            // recursiveRequest returns one of four shapes, handled in turn: null for a failed or
            // refused fetch, a marker String after a hostname verification failure, a
            // WebResourceRequest for a redirect, or an open HttpURLConnection for a final
            // response.
            Object connectionObj = recursiveRequest(webView, url, headersMap, null);
            if (connectionObj == null) {
                logToConsole("shouldInterceptRequest recursive connection null, url: " + url);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            } else if (connectionObj instanceof String) {
                logToConsole("shouldInterceptRequest recursive SSLPeerUnverifiedException, url: " + url);
                return super.shouldInterceptRequest(webView, webResourceRequest);
            } else if (connectionObj instanceof WebResourceRequest) {
                logToConsole("shouldInterceptRequest redirect request, url: " + ((WebResourceRequest) connectionObj).getUrl().toString());
                // A redirect is passed to the base class as a synthetic request, whose result is
                // normally null, so the WebView loads the redirect target with its own networking.
                return super.shouldInterceptRequest(webView, (WebResourceRequest) connectionObj);
            } else if (connectionObj instanceof HttpURLConnection) {
                HttpURLConnection connection = (HttpURLConnection) connectionObj;
                String orgUrl = connection.getURL().toString();
                // The MIME type and charset both come from the single Content-Type header, so a
                // header such as "text/html" with no parameter gives a MIME type but a null
                // charset.
                String contentTypeHeader = connection.getContentType();
                String mime = getMimeType(contentTypeHeader);
                String charset = getCharset(contentTypeHeader);
                int statusCode = connection.getResponseCode();
                // The HTTP reason phrase is kept in encoding and later passed to
                // setStatusCodeAndReasonPhrase, which requires a non-empty phrase; an empty one
                // makes the request fall back.
                String encoding = connection.getResponseMessage();
                Set<String> keys = connection.getHeaderFields().keySet();
                logToConsole("shouldInterceptRequest response, code:" + statusCode + ", mime:" + mime + ",charset:" + charset + ", url: " + orgUrl + ", path:" + url);
                // Each rejected response is disconnected before falling back, so its socket is not
                // left open while the WebView fetches the same URL again.
                if (TextUtils.isEmpty(mime)) {
                    logToConsole("shouldInterceptRequest no MIME, url: " + orgUrl);
                    connection.disconnect();
                    reportDnsFailure(webView.getContext().getApplicationContext(), null, null, null);
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                } else if (TextUtils.isEmpty(charset) && !isMediaMime(mime)) {
                    logToConsole("shouldInterceptRequest no charset, url: " + orgUrl);
                    connection.disconnect();
                    reportDnsFailure(webView.getContext().getApplicationContext(), null, null, null);
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                } else if (TextUtils.isEmpty(encoding)) {
                    logToConsole("shouldInterceptRequest no response, url: " + orgUrl);
                    connection.disconnect();
                    reportDnsFailure(webView.getContext().getApplicationContext(), null, null, null);
                    return super.shouldInterceptRequest(webView, webResourceRequest);
                } else {
                    InputStream body;
                    try {
                        // An IOException from the body stream, such as for an error status,
                        // disconnects and rethrows to the outer catch, which reports it and falls
                        // back.
                        body = connection.getInputStream();
                    } catch (IOException e) {
                        connection.disconnect();
                        throw e;
                    }
                    // The connection stays open because the WebView reads body after this method
                    // returns. Headers are copied one value per name via getHeaderField, so for a
                    // repeated name only the value that call returns is kept.
                    WebResourceResponse response = new WebResourceResponse(mime, charset, body);
                    response.setStatusCodeAndReasonPhrase(statusCode, encoding);
                    Map<String, String> headers = new HashMap<>();
                    for (String key : keys) {
                        headers.put(key, connection.getHeaderField(key));
                    }
                    response.setResponseHeaders(headers);
                    reportDnsFailure(webView.getContext().getApplicationContext(), null, null, null);
                    return response;
                }
            } else {
                return super.shouldInterceptRequest(webView, webResourceRequest);
            }
        } catch (Exception exception) {
            // Any exception from the fetch, including those from getResponseCode, is reported
            // twice, as an exception event and through reportDnsFailure, and the request then
            // falls back below.
            exception.printStackTrace();
            logToConsole("shouldInterceptRequest exception: " + exception.getMessage());
            reportDnsException(webView.getContext().getApplicationContext(), "InterceptRequest", host, url, exception.getClass().getSimpleName(), exception.getMessage(), "");
            reportDnsFailure(webView.getContext().getApplicationContext(), exception.getMessage(), "InterceptRequest", null);
        }
        return super.shouldInterceptRequest(webView, webResourceRequest);
    }

    @Override // android.webkit.WebViewClient
    public WebResourceResponse shouldInterceptRequest(WebView webView, String url) {
        if (PatchProxy.isSupport(new Object[]{webView, url}, this, changeQuickRedirect, false, 17503, new Class[]{WebView.class, String.class}, WebResourceResponse.class)) {
            return (WebResourceResponse) PatchProxy.accessDispatch(new Object[]{webView, url}, this, changeQuickRedirect, false, 17503, new Class[]{WebView.class, String.class}, WebResourceResponse.class);
        }
        // The String overload performs no interception and returns the base result.
        return super.shouldInterceptRequest(webView, url);
    }

    /**
     * Builds a GET request for the redirect target that reports itself as a main-frame redirect
     * with no user gesture and carries the original request headers. getUrl parses redirectUrl
     * again on each call.
     */
    @NonNull
    public static WebResourceRequest createRedirectRequest(final Map<String, String> headers, final String redirectUrl) {
        if (PatchProxy.isSupport(new Object[]{headers, redirectUrl}, null, changeQuickRedirect, true, 17512, new Class[]{Map.class, String.class}, WebResourceRequest.class)) {
            return (WebResourceRequest) PatchProxy.accessDispatch(new Object[]{headers, redirectUrl}, null, changeQuickRedirect, true, 17512, new Class[]{Map.class, String.class}, WebResourceRequest.class);
        }
        return new WebResourceRequest() {
            @Override
            public android.net.Uri getUrl() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17514, new Class[0], android.net.Uri.class)) {
                    return (android.net.Uri) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17514, new Class[0], android.net.Uri.class);
                }
                return android.net.Uri.parse(redirectUrl);
            }

            @Override
            public boolean isRedirect() {
                return true;
            }

            @Override
            public boolean hasGesture() {
                return false;
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return headers;
            }

            @Override
            public boolean isForMainFrame() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }
        };
    }

    /**
     * Despite its name, it makes one request and never follows redirects itself. It resolves the
     * host, connects to the resolved IP with the original name in the Host header, syncs cookies
     * with CookieManager, and returns a connection, a redirect request, a marker String or null.
     * webView is used only to get a context for reporting.
     */
    public Object recursiveRequest(View webView, String url, Map<String, String> headers, String ip) {
        if (PatchProxy.isSupport(new Object[]{webView, url, headers, ip}, this, changeQuickRedirect, false, 17511, new Class[]{View.class, String.class, Map.class, String.class}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{webView, url, headers, ip}, this, changeQuickRedirect, false, 17511, new Class[]{View.class, String.class, Map.class, String.class}, Object.class);
        }

        String orgUrl = url;
        String host = null;
        String resolvedIp = null;
        try {
            URL req = new URL(url);

            // This connection to the original URL is replaced when an IP is found; when resolution
            // fails, the method returns before using it.
            HttpURLConnection connection = (HttpURLConnection) HttpInstrumentation.openConnection(req.openConnection());
            host = req.getHost();
            resolvedIp = resolveHost(host);
            // An empty result, or one equal to the host, means no separate IP is available, so
            // null is returned and the WebView loads the URL itself.
            if (TextUtils.isEmpty(resolvedIp) || resolvedIp.equals(host)) {
                logToConsole("recursiveRequest obtain ip fail, host: " + req.getHost());
                return null;
            } else {
                if (!TextUtils.isEmpty(resolvedIp)) {
                    logToConsole("recursiveRequest obtain ip success, host: " + req.getHost() + ", ip: " + resolvedIp);
                    String ipUrl = url.replaceFirst(req.getHost(), resolvedIp);
                    connection = (HttpURLConnection) HttpInstrumentation.openConnection(new URL(ipUrl).openConnection());
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            connection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // Set after the copied headers so it overwrites any Host value they carried.
                    // SniSocketFactory and the hostname verifier both read this property.
                    connection.setRequestProperty("Host", req.getHost());
                }
                // Connect and read timeouts are ten seconds each. Automatic redirects are off, so
                // a 3xx response is seen here, its Set-Cookie headers are stored, and its Location
                // is returned to the caller.
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                connection.setInstanceFollowRedirects(false);
                // For HTTPS the URL host is an IP, so SNI and the certificate check must both use
                // the Host property. The socket factory sends it as SNI, and the verifier below
                // checks the certificate against it, falling back to the URL host when the
                // property is absent.
                if (connection instanceof HttpsURLConnection) {
                    final HttpsURLConnection finalConnection = (HttpsURLConnection) connection;
                    finalConnection.setSSLSocketFactory(new SniSocketFactory((HttpsURLConnection) connection));
                    finalConnection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            String host;
                            if (PatchProxy.isSupport(new Object[]{hostname, session}, this, changeQuickRedirect, false, 17513, new Class[]{String.class, SSLSession.class}, Boolean.TYPE)) {
                                return ((Boolean) PatchProxy.accessDispatch(new Object[]{hostname, session}, this, changeQuickRedirect, false, 17513, new Class[]{String.class, SSLSession.class}, Boolean.TYPE)).booleanValue();
                            }
                            host = finalConnection.getRequestProperty("Host");
                            if (host == null) {
                                host = finalConnection.getURL().getHost();
                            }
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(host, session);
                        }
                    });
                }

                // Cookies from CookieManager for the original URL are attached only when the
                // WebView's headers have no key containing "Cookie"; with null headers, none are
                // added.
                if (headers != null && !hasCookieHeader(headers)) {
                    String value = CookieManager.getInstance().getCookie(orgUrl);
                    if (!TextUtils.isEmpty(value)) {
                        connection.setRequestProperty("Cookie", value);
                        logMessage("recursiveRequest request set cookie,path: " + orgUrl);
                    }
                }

                // getResponseCode sends the request, which opens the connection and runs the TLS
                // handshake, so socket factory and verifier failures surface here as exceptions.
                int statusCode = connection.getResponseCode();
                logToConsole("recursiveRequest response code:" + statusCode + ", url:" + connection.getURL().toString());

                // Each non-empty Set-Cookie value is stored in CookieManager under the original
                // URL rather than the IP URL, so later WebView requests to that host see it.
                List<String> setCookies = connection.getHeaderFields().get("Set-Cookie");
                String cookie;
                if (setCookies != null && !setCookies.isEmpty()) {
                    for (String setCookie : setCookies) {
                        if (!TextUtils.isEmpty(setCookie)) {
                            cookie = setCookie;
                            CookieManager.getInstance().setCookie(orgUrl, cookie);
                            logMessage("recursiveRequest response obtain cookie, path:" + orgUrl);
                        }
                    }
                }

                // Codes 300 to 399 count as redirects. The Location header is looked up under two
                // spellings, and the connection is closed before the target is built.
                if (isRedirectCode(statusCode)) {
                    String location = connection.getHeaderField("Location");
                    if (location == null) {
                        location = connection.getHeaderField("location");
                    }
                    connection.disconnect();
                    if (location != null) {
                        if (!location.startsWith("http://") && !location.startsWith("https://")) {
                            URL origin = new URL(orgUrl);
                            location = new URL(origin, location).toString();
                        }
                        logToConsole("recursiveRequest location:" + location + ", path:" + orgUrl);
                        // Targets containing ".png", ".webp", ".js" or ".css" anywhere in the
                        // string return null, leaving those loads to the WebView; any other target
                        // becomes a synthetic request.
                        if (location.contains(".png") || location.contains(".webp") ||
                                location.contains(".js") || location.contains(".css")) {
                            return null;
                        }
                        return createRedirectRequest(headers, location);
                    } else {
                        return null;
                    }
                } else {
                    logMessage("recursiveRequest redirect finish");
                    return connection;
                }
            }
        } catch (SSLPeerUnverifiedException  sslPeerUnverifiedException) {
            // Thrown by SniSocketFactory when the certificate does not match the Host name. The
            // marker String lets shouldInterceptRequest tell this case apart from other failures,
            // which return null.
            logToConsole("recursiveRequest SSLPeerUnverifiedException: " + sslPeerUnverifiedException.getMessage());
            reportDnsException(webView.getContext().getApplicationContext(), "RecursiveRequest", host, url, sslPeerUnverifiedException.getClass().getSimpleName(), sslPeerUnverifiedException.getMessage(), resolvedIp);
            reportDnsFailure(webView.getContext().getApplicationContext(), sslPeerUnverifiedException.getMessage(), "RecursiveRequest", resolvedIp);
            return "SSLPeerUnverifiedException";
        } catch (Exception exception) {
            logToConsole("recursiveRequest exception: " + exception.getMessage());
            reportDnsException(webView.getContext().getApplicationContext(), "RecursiveRequest", host, url, exception.getClass().getSimpleName(), exception.getMessage(), resolvedIp);
            reportDnsFailure(webView.getContext().getApplicationContext(), exception.getMessage(), "RecursiveRequest", resolvedIp);
            return null;
        }
    }

    /**
     * 301 and 302 are redirects; 200 and 400 are not, since the range stops before 400.
     */
    private boolean isRedirectCode(int statusCode) {
        return statusCode >= 300 && statusCode < 400;
    }

    /**
     * Key matching is by substring and case-sensitive, so "Cookie" and "X-Cookie" count but
     * "cookie" does not.
     */
    private boolean hasCookieHeader(Map<String, String> headers) {
        if (PatchProxy.isSupport(new Object[]{headers}, this, changeQuickRedirect, false, 17509, new Class[]{Map.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{headers}, this, changeQuickRedirect, false, 17509, new Class[]{Map.class}, Boolean.TYPE)).booleanValue();
        }
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().contains("Cookie")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Delegates to the DnsManager singleton; recursiveRequest treats an empty result, or the host
     * itself, as failure.
     */
    private String resolveHost(String host) {
        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, 17510, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, 17510, new Class[]{String.class}, String.class);
        }
        return DnsManager.Companion.getInstance().resolveIp(host);
    }

    // 按Host请求头设置SNI并校验主机名的SSL套接字工厂
    public static class SniSocketFactory extends SSLSocketFactory {
        /**
         * Its Host request property replaces the host name passed to createSocket, because the
         * connection targets an IP.
         */
        public HttpsURLConnection connection;
        /**
         * The platform's default verifier, applied to the session after the handshake and checked
         * against the Host name.
         */
        public HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        public static ChangeQuickRedirect changeQuickRedirect;

        public SniSocketFactory(HttpsURLConnection connection) {
            this.connection = connection;
        }

        /**
         * Takes the peer address from s and closes s when autoClose is set. It then opens a new
         * SSL socket to the same address and port, with every supported protocol enabled and the
         * Host name sent as SNI.
         */
        @Override
        public Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
            if (PatchProxy.isSupport(new Object[]{s, host, Integer.valueOf(port), Byte.valueOf(autoClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17515, new Class[]{Socket.class, String.class, Integer.TYPE, Boolean.TYPE}, Socket.class)) {
                return (Socket) PatchProxy.accessDispatch(new Object[]{s, host, Integer.valueOf(port), Byte.valueOf(autoClose ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 17515, new Class[]{Socket.class, String.class, Integer.TYPE, Boolean.TYPE}, Socket.class);
            }
            String hostHeader = connection.getRequestProperty("Host");
            if (hostHeader != null) {
                host = hostHeader;
            }
            InetAddress address = s.getInetAddress();
            if (autoClose) {
                s.close();
            }
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
            SSLSocket sslSocket = (SSLSocket) sslSocketFactory.createSocket(address, port);
            sslSocket.setEnabledProtocols(sslSocket.getSupportedProtocols());
            // On API 17 and later, SNI is set through SSLCertificateSocketFactory.setHostname.
            // Older versions try a reflective setHostname on the socket and carry on without SNI
            // if that fails.
            if (Build.VERSION.SDK_INT >= 17) {
                String log = "TTSSniSocketFactory Setting SNI hostname, host: " + host;
                sslSocketFactory.setHostname(sslSocket, host);
            } else {
                try {
                    sslSocket.getClass().getMethod("setHostname", String.class).invoke(sslSocket, host);
                } catch (Exception e) {
                    String log = "TTSSniSocketFactory SNI not useable" + e.getMessage();
                }
            }
            // getSession runs the handshake. A certificate that does not match the Host name
            // raises SSLPeerUnverifiedException, with text from HttpDnsMonitor.describeSession
            // appended to the message.
            SSLSession session = sslSocket.getSession();
            if (!hostnameVerifier.verify(host, session)) {
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + host + HttpDnsMonitor.describeSession(session));
            }
            AppLogger.instance.infoTagged(TAG, "TTSSniSocketFactory Established " + session.getProtocol() + " connection with " + session.getPeerHost() + " using " + session.getCipherSuite());
            System.out.println(TAG + " TTSSniSocketFactory Established " + session.getProtocol() + " connection with " + session.getPeerHost() + " using " + session.getCipherSuite());
            return sslSocket;
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[]{};
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[]{};
        }

        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localAddress, int localPort) throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
            return null;
        }

        @Override
        public Socket createSocket() throws IOException {
            return null;
        }
    }

}
