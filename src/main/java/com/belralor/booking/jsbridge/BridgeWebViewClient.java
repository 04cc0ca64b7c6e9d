/*
 * Serves a bridged WebView: it routes the bridge's own URLs to message handling and loads selected
 * pages' GET requests itself, resolving the host through HttpDNS and connecting to the returned
 * IP. On pages with an http or https URL, onPageStarted installs an empty startup list of bridge
 * messages, and onPageFinished injects the bridge script and then dispatches that list from the
 * script's callback. shouldInterceptRequest first tries preloaded or locally held resources, then
 * applies config switches and host, media and method filters before calling
 * openRecursiveConnection, whose Object result tells it to serve, redirect or fall back to the
 * default loader. Load errors, SSL errors and HttpDNS failures are reported as analytics events,
 * gated by a JSON switch in the dynamic config.
 */
package com.belralor.booking.jsbridge;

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

import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.app.httpdns.DnsManager;
import com.belralor.booking.app.httpdns.HttpDnsConfig;
import com.alibaba.sdk.android.httpdns.NetType;
import com.belralor.booking.common.activity.ResourcePreloader;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.AdTrackUtil;

import app.net.webview.HttpDnsMonitor;
import app.report.AppLogger;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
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
 * Subclasses can override shouldBlockUrl to veto navigations and onPageLoadedHook to run code
 * after every page finish.
 */
public class BridgeWebViewClient extends WebViewClient {

    public static final String logTag = "BridgeWebViewClient";

    /**
     * Bridge view that owns the startup message list and the message queue; shared by the page
     * callbacks and the URL handlers below.
     */
    public BridgeWebView webView;

    /**
     * Event ids handed to AdTrackUtil.onEvent: this one by reportHttpDnsException, the next by
     * reportReceivedError, and the third by reportErrorDialog.
     */
    public static final String httpDnsExceptionEvent = "ckd_webview_httpdns_exception";

    public static final String receivedErrorEvent = "ckd_webview_received_error";

    public static final String errorDialogEvent = "ckd_webview_received_error_dialog";

    /**
     * Lowercase extensions with their leading dot, so they compare directly against
     * getFileExtension output; a URL whose path ends in one of them is never fetched through
     * HttpDNS.
     */
    public static final Set<String> mediaExtensions = new HashSet<>(Arrays.asList(
            ".mp4", ".avi", ".mkv", ".mov", ".mpg", ".mpeg",
            ".wmv", ".flv", ".webm",
            ".ogg", ".mp3", ".wav", ".aac", ".m4a", ".m3u8"
    ));

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    /**
     * Runs as the callback of the bridge script injection started in onPageFinished, with the list
     * captured at that time.
     */
    private void flushStartupMessages(List<BridgeMessage> startupMessage, String s) {
        // A page started after the injection began has already installed a new list, so this stale
        // callback must do nothing rather than dispatch or clear the newer page's messages.
        if (webView.getStartupMessage() != startupMessage) {
            return;
        } else {
            // Clears the view's list before dispatching, then sends each captured message in the
            // order it was queued; a null list just clears.
            webView.setStartupMessage(null);
            if (startupMessage != null) {
                for (BridgeMessage m : startupMessage) {
                    webView.dispatchMessage(m);
                }
            }
        }
    }

    /**
     * Hook for subclasses; in this class it always returns false, so no navigation is blocked.
     */
    public boolean shouldBlockUrl(String url) {
        return false;
    }

    /**
     * Returning true tells the WebView not to load the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        logInfo("load callback shouldOverrideUrlLoading2: " + request.getUrl().toString());
        // Below API N every URL goes straight to the default handling; the String overload further
        // down covers the bridge schemes there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            String url = request.getUrl().toString();
            if (url.startsWith("yy://return/")) {
                webView.handleReturnData(decodeUrl(url));
                return true;
            } else if (url.startsWith("yy://")) {
                webView.flushMessageQueue();
                return true;
            } else if (url.startsWith("hap://app/com.bitauto.car")) {
                return true;
            } else if (url.startsWith("openapp.jdmobile://")) {
                return request.hasGesture() && !shouldBlockUrl(url) ? super.shouldOverrideUrlLoading(view, request) : true;
            } else {
                return shouldBlockUrl(url) ? true : super.shouldOverrideUrlLoading(view, request);
            }
        }
        return super.shouldOverrideUrlLoading(view, request);
    }

    /**
     * Returns a response only when a preloaded resource, a local resource or a direct HttpDNS
     * fetch produced one; every other path returns super's result, so the WebView loads the
     * request normally.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        WebResourceResponse res = null;
        // Only URLs listed in ResourcePreloader.PRELOAD_ASSETS are looked up, and only while the
        // preload switch is 1.
        if (DynamicConfigManager.getInstance().getConfig().getWebViewPreLoadSwitch() == 1
            && !StringUtils.isEmpty(ResourcePreloader.PRELOAD_ASSETS.get(url))) {
            // Check if the preloaded resource is available
            res = ResourcePreloader.getInstance(DiDaApplicationLike.getCurrentActivity()).loadPreloadedResponse(url);
        }
        // The two local-resource checks run after the preload check and each overwrites res when
        // its suffix matches, so the last matching lookup decides the result, even a null one.
        if (DynamicConfigManager.getInstance().getConfig().getloadDynamicH5Resource() == 1
                && !StringUtils.isEmpty(url)
                && (url.endsWith("general_local_.js") || url.endsWith("general_local_.css"))) {
            // Check if the preloaded resource is available
            res = ResourcePreloader.getInstance(DiDaApplicationLike.getCurrentActivity()).loadGeneralResponse(url);
        }
        if (DynamicConfigManager.getInstance().getConfig().getloadDynamicH5Resource() == 1
                && !StringUtils.isEmpty(url)
                && (url.endsWith("dynamics_local_.js") || url.endsWith("dynamics_local_.css"))) {
            // Check if the preloaded resource is available
            res = ResourcePreloader.getInstance(DiDaApplicationLike.getCurrentActivity()).loadDynamicResponse(url);
        }

        // Any non-null local response is served as is, with no HttpDNS handling.
        if (res != null) {
            return res;
        }
        // HttpDNS needs both the remote config flag and the local HttpDnsMonitor flag; if either
        // is off the request falls back.
        if (!HttpDnsConfig.isHttpDnsEnabled()) {
            logInfo("shouldInterceptRequest config httpDns close");
            return super.shouldInterceptRequest(view, request);
        }

        if (!HttpDnsMonitor.httpDnsEnabled) {
            logInfo("shouldInterceptRequest local httpDns close");
            return super.shouldInterceptRequest(view, request);
        }
        String scheme = request.getUrl().getScheme().trim();
        String method = request.getMethod();
        Map<String, String> headers = request.getRequestHeaders();
        String path = request.getUrl().toString();

        String host = request.getUrl().getHost();
        // A null host counts as in scope here; hosts containing neither of the two fixed
        // substrings are left to the WebView.
        boolean isDomestic = host == null || host.contains("belralor") || host.contains("evterix");
        if (!isDomestic) {
            logInfo("shouldInterceptRequest host not contains dida, url:" + path);
            return super.shouldInterceptRequest(view, request);
        }
        // Hosts beginning with this prefix are excluded even when they are otherwise in scope.
        if (host != null && host.startsWith("capis")) {
            return super.shouldInterceptRequest(view, request);
        }
        // Media URLs, judged by the extension of the URL path, always go to the default loader.
        if (isMediaUrl(path)) {
            return super.shouldInterceptRequest(view, request);
        }
        // Only GET over http or https is fetched directly, since no request body is forwarded;
        // other methods and schemes fall through to the final super call.
        if ((scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) && method.equalsIgnoreCase("get")) {
            try {
                // The result is one of four kinds: null for failure, the marker String after a
                // hostname check failure, a synthetic WebResourceRequest for a redirect, or an
                // open HttpURLConnection.
                Object response = openRecursiveConnection(view, path, headers, null);
                if (response == null) {
                    logDebug("shouldInterceptRequest recursive connection null, url: " + path);
                    return super.shouldInterceptRequest(view, request);
                }
                // Any String result is the SSLPeerUnverifiedException marker; that exception has
                // already been reported inside openRecursiveConnection.
                if (response instanceof String) {
                    logDebug("shouldInterceptRequest recursive SSLPeerUnverifiedException, url: " + path);
                    return super.shouldInterceptRequest(view, request);
                }
                // The redirect target is handed to the default handling rather than fetched again
                // here.
                if (response instanceof WebResourceRequest) {
                    logDebug("shouldInterceptRequest redirect request, url: " + ((WebResourceRequest) response).getUrl().toString());
                    return super.shouldInterceptRequest(view, (WebResourceRequest) response);
                }
                // The Content-Type header is split into MIME type and charset, e.g. "text/html;
                // charset=utf-8" gives "text/html" and "utf-8".
                if (response instanceof HttpURLConnection) {
                    HttpURLConnection httpURLConnection = (HttpURLConnection) response;
                    String finalUrl = httpURLConnection.getURL().toString();
                    String mimeTypeFromUrl = httpURLConnection.getContentType();
                    String mime = extractMimeType(mimeTypeFromUrl);
                    String charset = extractCharset(mimeTypeFromUrl);
                    int responseCode = httpURLConnection.getResponseCode();
                    String responseMessage = httpURLConnection.getResponseMessage();
                    Set<String> headerKeys = httpURLConnection.getHeaderFields().keySet();
                    logDebug("shouldInterceptRequest response, code:" + responseCode + ", mime:" + mime + ",charset:" + charset + ", url: " + finalUrl + ", path:" + path);
                    // A WebResourceResponse needs a MIME type, so a response without one is
                    // dropped and the request reloaded by the WebView; the connection is closed
                    // first.
                    if (TextUtils.isEmpty(mime)) {
                        logDebug("shouldInterceptRequest no MIME, url: " + finalUrl);
                        httpURLConnection.disconnect();
                        reportDnsEvent(view.getContext().getApplicationContext(), null, null, null);
                        return super.shouldInterceptRequest(view, request);
                    }
                    // Text responses must carry a charset; image, audio and video responses may
                    // omit it.
                    if (TextUtils.isEmpty(charset) && !isMediaMime(mime)) {
                        logDebug("shouldInterceptRequest no charset, url: " + finalUrl);
                        httpURLConnection.disconnect();
                        reportDnsEvent(view.getContext().getApplicationContext(), null, null, null);
                        return super.shouldInterceptRequest(view, request);
                    }
                    // An empty reason phrase also causes fallback, because the phrase is later
                    // passed to setStatusCodeAndReasonPhrase.
                    if (TextUtils.isEmpty(responseMessage)) {
                        logDebug("shouldInterceptRequest no response, url: " + finalUrl);
                        httpURLConnection.disconnect();
                        reportDnsEvent(view.getContext().getApplicationContext(), null, null, null);
                        return super.shouldInterceptRequest(view, request);
                    }
                    // The connection stays open after this point because the WebView reads the
                    // body from its stream; it is only disconnected when opening the stream fails.
                    InputStream body;
                    try {
                        body = httpURLConnection.getInputStream();
                    } catch (IOException e) {
                        httpURLConnection.disconnect();
                        throw e;
                    }
                    WebResourceResponse resultResponse = new WebResourceResponse(mime, charset, body);
                    resultResponse.setStatusCodeAndReasonPhrase(responseCode, responseMessage);
                    Map<String, String> responseHeadMap = new HashMap<>();
                    // Each response header is copied with getHeaderField, which yields one value
                    // per name; the status-line entry, if present under a null key, is copied as
                    // well.
                    for (String headerKey : headerKeys) {
                        responseHeadMap.put(headerKey, httpURLConnection.getHeaderField(headerKey));
                    }
                    resultResponse.setResponseHeaders(responseHeadMap);
                    reportDnsEvent(view.getContext().getApplicationContext(), null, null, null);
                    return resultResponse;
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                logDebug("shouldInterceptRequest exception: " + ex.getMessage());
                reportHttpDnsException(view.getContext().getApplicationContext(), "InterceptRequest", host, path, ex.getClass().getSimpleName(), ex.getMessage(), "");
                reportDnsEvent(view.getContext().getApplicationContext(), ex.getMessage(), "InterceptRequest", null);
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    /**
     * Any 3xx code counts, e.g. 301, 302 and 304 return true, while 299 and 400 return false.
     */
    public final boolean isRedirectCode(int responseCode) {
        return responseCode >= HttpURLConnection.HTTP_MULT_CHOICE && responseCode < HttpURLConnection.HTTP_BAD_REQUEST;
    }

    /**
     * Matches any header name containing "Cookie" case-sensitively, so a lowercase "cookie" key
     * does not count.
     */
    public final boolean hasCookieHeader(Map<String, String> headers) {
        for (Map.Entry<String, String> entry : headers.entrySet()) {
            if (entry.getKey().contains("Cookie")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resolves the host through HttpDNS and connects to the IP directly. Returns the open connection,
     * a redirect request, the marker string "SSLPeerUnverifiedException", or null on failure.
     */
    public Object openRecursiveConnection(View webView, String path, Map<String, String> headers, String reffer) {
        // Declared before the try so the catch blocks can report the host and IP reached so far;
        // both stay null if URL parsing fails.
        String host = null;
        String ip = null;
        try {
            URL url = new URL(path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            host = url.getHost();
            ip = resolveHostIp(host);
            // A resolver result that is empty or equal to the host means no IP was obtained; that
            // case logs and returns null.
            if (!TextUtils.isEmpty(ip) && !ip.equals(host)) {
                if (!TextUtils.isEmpty(ip)) {
                    logDebug("recursiveRequest obtain ip success, host: " + url.getHost() + ", ip: " + ip);

                    boolean isIpv6 = isIpv6Address(ip);

                    String ipPath = path.replaceFirst(url.getHost(), isIpv6 ? "[" + ip + "]" : ip);
                    connection = (HttpURLConnection) new URL(ipPath).openConnection();
                    if (headers != null) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            connection.setRequestProperty(entry.getKey(), entry.getValue());
                        }
                    }
                    // The original host goes in the Host header so the server sees the right
                    // virtual host; the SNI socket factory and hostname verifier below read this
                    // same property.
                    connection.setRequestProperty("Host", url.getHost());
                }
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
                // Redirects are not followed automatically, so that a Location pointing back to
                // the host is not fetched by IP without this handling and so that cookies from the
                // 3xx response are stored first.
                connection.setInstanceFollowRedirects(false);
                // The URL now names an IP, so TLS needs the original host both for SNI and for
                // certificate checking.
                if (connection instanceof HttpsURLConnection) {
                    final HttpsURLConnection httpsURLConnection = ((HttpsURLConnection) connection);
                    httpsURLConnection.setSSLSocketFactory(new SniSocketFactory((HttpsURLConnection) connection));
                    // Verifies the certificate against the Host property instead of the IP in the
                    // URL; the URL host is used only when no Host property is set.
                    httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            String originHost = httpsURLConnection.getRequestProperty("Host");
                            if (originHost == null) {
                                originHost = httpsURLConnection.getURL().getHost();
                            }
                            HostnameVerifier hv = HttpsURLConnection.getDefaultHostnameVerifier();
                            return hv.verify(originHost, session);
                        }
                    });
                }
                // Cookies are only added when the caller passed headers without any cookie entry,
                // using the WebView cookie store for the original URL.
                if (headers != null && !hasCookieHeader(headers)) {
                    String cookie = CookieManager.getInstance().getCookie(path);
                    if (!TextUtils.isEmpty(cookie)) {
                        connection.setRequestProperty("Cookie", cookie);
                        logInfo("recursiveRequest request set cookie,path: " + path);
                    }
                }
                // getResponseCode sends the request; with HTTPS the SNI socket factory and the
                // verifier run during this call.
                int responseCode = connection.getResponseCode();
                logDebug("recursiveRequest response code:" + responseCode + ", url:" + connection.getURL().toString());
                // Set-Cookie values are stored under the original URL, not the IP URL, so the
                // WebView cookie store keeps them under the real host.
                List<String> cookieList = connection.getHeaderFields().get("Set-Cookie");
                if (cookieList != null && !cookieList.isEmpty()) {
                    for (String cookie : cookieList) {
                        if (!TextUtils.isEmpty(cookie)) {
                            CookieManager.getInstance().setCookie(path, cookie);
                            logInfo("recursiveRequest response obtain cookie, path:" + path);
                        }
                    }
                }
                // A redirect without a Location header yields null, so the caller falls back to a
                // normal load.
                if (isRedirectCode(responseCode)) {
                    String location = connection.getHeaderField("Location");
                    if (location == null) {
                        location = connection.getHeaderField("location");
                    }
                    connection.disconnect();
                    if (location != null) {
                        if (!location.startsWith("http://") && !location.startsWith("https://")) {
                            URL originUrl = new URL(path);
                            location = new URL(originUrl, location).toString();
                        }
                        logDebug("recursiveRequest location:" + location + ", path:" + path);
                        // Redirects whose target contains one of these asset suffixes anywhere in
                        // the string return null, so the caller reloads the original request
                        // normally.
                        if (location.contains(".png") || location.contains(".webp") || location.contains(".js") || location.contains(".css")) {
                            return null;
                        }
                        return buildRedirectRequest(headers, location);
                    }
                    return null;
                }
                logInfo("recursiveRequest redirect finish");
                return connection;
            } else {
                logDebug("recursiveRequest obtain ip fail, host: " + url.getHost());
            }
        } catch (SSLPeerUnverifiedException ex) {
            logDebug("recursiveRequest SSLPeerUnverifiedException: " + ex.getMessage());
            reportHttpDnsException(webView.getContext().getApplicationContext(), "RecursiveRequest", host, path, ex.getClass().getSimpleName(), ex.getMessage(), ip);
            reportDnsEvent(webView.getContext().getApplicationContext(), ex.getMessage(), "RecursiveRequest", ip);
            return "SSLPeerUnverifiedException";
        } catch (Exception ex) {
            logDebug("recursiveRequest exception: " + ex.getMessage());
            reportHttpDnsException(webView.getContext().getApplicationContext(), "RecursiveRequest", host, path, ex.getClass().getSimpleName(), ex.getMessage(), ip);
            reportDnsEvent(webView.getContext().getApplicationContext(), ex.getMessage(), "RecursiveRequest", ip);
        }
        return null;
    }

    /**
     * Returns false for empty input and for any string that cannot be parsed as an address.
     */
    public boolean isIpv6Address(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return false;
        }

        try {
            // 尝试用InetAddress解析，判断是否为IPv6地址
            InetAddress address = InetAddress.getByName(ip);
            // Only IPv6 addresses produce an Inet6Address, so IPv4 results, including IPv4-mapped
            // forms that Java converts to Inet4Address, give false.
            return address instanceof Inet6Address;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns whatever DnsManager yields, which may be null or empty; callers must check before
     * use.
     */
    public final String resolveHostIp(String host) {
        String ip;
        // The config value 1 selects IPv6 resolution, and any other value selects IPv4.
        NetType netType = DynamicConfigManager.getInstance().getConfig().geth5_dns_ipv6() == 1 ? NetType.v6 : NetType.v4;
        ip = DnsManager.Companion.getInstance().resolveHost(host, netType);

        return ip;
    }

    /**
     * Builds the synthetic request for a redirect: a main-frame GET flagged as a redirect without
     * gesture, carrying the original request headers unchanged.
     */
    @NonNull
    public static WebResourceRequest buildRedirectRequest(Map<String, String> headers, String location) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(location);
            }

            @Override
            public boolean isForMainFrame() {
                return true;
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
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return headers;
            }
        };
    }

    /**
     * Returns null when there is no parameter after the first ';' or when that parameter has no
     * '='.
     */
    public final String extractCharset(String contentType) {
        if (contentType == null) {
            return null;
        }
        // Only the first parameter is examined, so "text/html; q=1; charset=utf-8" yields "1", not
        // "utf-8".
        String[] parts = contentType.split(";");
        if (parts.length <= 1) {
            return null;
        }
        String subtype = parts[1];
        if (!subtype.contains("=")) {
            return null;
        }
        // Everything after the first '=' is returned untrimmed, so quotes around the value stay in
        // place.
        return subtype.substring(subtype.indexOf("=") + 1);
    }

    /**
     * The part before the first ';', untrimmed; a header without parameters is returned whole.
     */
    public final String extractMimeType(String contentType) {
        if (contentType == null) {
            return null;
        }
        return contentType.split(";")[0];
    }

    /**
     * Forwards to HttpDnsMonitor; callers pass null error, type and IP after a completed fetch and
     * the exception details after a failure.
     */
    public final void reportDnsEvent(Context applicationContext, String ex, String type, String ip) {
        HttpDnsMonitor.reportHttpDnsClose(applicationContext, ex, type, ip);
    }

    public final void reportReceivedError(Context context, Map<String, Object> params) {
        AdTrackUtil.onEvent(context, receivedErrorEvent, params);
    }

    /**
     * Sends nothing unless error collection is enabled, and swallows any failure so reporting
     * never disturbs the caller.
     */
    public void reportErrorDialog(Context context, String url, int errorCode, boolean next) {
        try {
            if (!isErrorCollectEnabled())
                return;
            Map<String, Object> params = new HashMap<>();
            params.put("url", url);
            params.put("errorCode", errorCode);
            params.put("next", next);
            AdTrackUtil.onEvent(context, errorDialogEvent, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reports one HttpDNS failure with its stage ("InterceptRequest" or "RecursiveRequest"), URL,
     * host, exception class, message and resolved IP; errors while reporting are swallowed.
     */
    public final void reportHttpDnsException(Context context, String type, String host, String urlPath, String exception, String msg, String ip) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("type", type);
            params.put("url", urlPath);
            params.put("host", host);
            params.put("exception", exception);
            params.put("msg", msg);
            params.put("ip", ip);
            logDebug("httpdns exception onEvent: " + params.toString());
            AdTrackUtil.onEvent(context, httpDnsExceptionEvent, params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only the URL path is examined, so a query string such as "?f=a.mp4" does not make a URL
     * count as media.
     */
    public final boolean isMediaUrl(String url) {
        if (TextUtils.isEmpty(url)) return false;
        Uri uri = Uri.parse(url);
        String path = uri.getPath();
        if (!TextUtils.isEmpty(path)) {
            String ext = getFileExtension(path);
            return mediaExtensions.contains(ext);
        }

        return false;
    }

    /**
     * Matches by prefix, so "image/png", "audio/mpeg" and "video/mp4" all count; the argument must
     * be non-null.
     */
    public final boolean isMediaMime(String mime) {
        return mime.startsWith("image") || mime.startsWith("audio") || mime.startsWith("video");
    }

    /**
     * Returns the lowercase text from the last dot, e.g. "/v/Clip.MP4" gives ".mp4"; a path with
     * no dot or a dot only at index 0 gives "".
     */
    public final String getFileExtension(String path) {
        int lastDot = path.lastIndexOf('.');
        // A dot only in a directory name still counts, e.g. "/a.b/file" gives ".b/file", which
        // matches no media extension.
        if (lastDot > 0) {
            return path.substring(lastDot).toLowerCase();
        }
        return "";
    }

    /**
     * Socket factory bound to one HttpsURLConnection so it can read that connection's Host
     * property and use it as the TLS peer name.
     */
    public static class SniSocketFactory extends SSLSocketFactory {
        public HttpsURLConnection connection;

        /**
         * Platform default verifier, used to check the session against the original host after
         * each handshake.
         */
        public HostnameVerifier hostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier();

        public SniSocketFactory(HttpsURLConnection connection) {
            this.connection = connection;
        }

        /**
         * The unconnected and address-based overloads all return null and the cipher suite lists
         * are empty; only the layered overload below creates a socket.
         */
        @Override
        public Socket createSocket(String host, int port) throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException, UnknownHostException {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) throws IOException {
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

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        @Override
        public Socket createSocket(Socket plainSocket, String host, int port, boolean autoClose) throws IOException {
            // The connection targets an IP, so SNI and verification use the original host from the Host header
            String peerHost = this.connection.getRequestProperty("Host");
            if (peerHost == null)
                peerHost = host;
            // Only the plain socket's address is kept; when autoClose is set the socket is closed
            // and a new TLS socket is opened to the same address and port.
            InetAddress address = plainSocket.getInetAddress();
            if (autoClose)
                plainSocket.close();
            // The factory is taken with handshake timeout 0 because its setHostname method is
            // needed to set SNI.
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory.getDefault(0);
            SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(address, port);
            // Enables every protocol the socket supports rather than the platform's default
            // subset.
            ssl.setEnabledProtocols(ssl.getSupportedProtocols());
            // Sets SNI to the original host so the server picks the certificate for that name and
            // not for the IP.
            sslSocketFactory.setHostname(ssl, peerHost);
            // getSession runs the handshake if it has not happened yet, so the session is complete
            // before the check.
            SSLSession session = ssl.getSession();
            // A failed check throws SSLPeerUnverifiedException, which openRecursiveConnection
            // turns into its marker string and the caller into a normal load.
            if (!hostnameVerifier.verify(peerHost, session)) {
                throw new SSLPeerUnverifiedException("Cannot verify hostname: " + peerHost + HttpDnsMonitor.describeSession(session));
            }
            AppLogger.instance.info(logTag, "TTSSniSocketFactory Established " + session.getProtocol() + " connection with " +
                    session.getPeerHost() + " using " + session.getCipherSuite());
            System.out.println(logTag + " TTSSniSocketFactory Established " + session.getProtocol() + " connection with " +
                    session.getPeerHost() + " using " + session.getCipherSuite());
            return ssl;
        }
    }

    /**
     * Writes to AppLogger and also to standard output.
     */
    public final void logDebug(String msg) {
        AppLogger.instance.info(logTag, msg);
        System.out.println(logTag + " " + msg);
    }

    /**
     * Writes to AppLogger only.
     */
    public final void logInfo(String msg) {
        AppLogger.instance.info(logTag, msg);
    }

    /**
     * A fresh startup list is installed only for http and https pages, so bridge messages sent
     * before the script is injected are collected for that page.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        logInfo("load callback onPageStarted: " + url);
        if (webView != null && isHttpUrl(url)) {
            webView.setStartupMessage(new ArrayList<BridgeMessage>());
        }
        super.onPageStarted(view, url, favicon);
    }

    /**
     * super runs first, then the bridge script is injected for http and https pages, and
     * onPageLoadedHook runs for every URL, including non-http ones.
     */
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        logInfo("load callback onPageFinished: " + url);
        if (webView != null && isHttpUrl(url)) {
            // Captured now so the injection callback can tell whether a newer page replaced the
            // list in the meantime.
            List<BridgeMessage> startupMessage = webView.getStartupMessage();
            // Injects the bridge script from assets; the callback then dispatches the collected
            // startup messages.
            BridgeScriptInjector.injectAssetScript(view, "WebViewJavascriptBridge.js", (s) -> {
                flushStartupMessages(startupMessage, s);
            });
        }

        onPageLoadedHook(view, url);

    }

    public final boolean isHttpUrl(String url) {
        return !TextUtils.isEmpty(url) && (url.startsWith("http://") || url.startsWith("https://"));
    }

    /**
     * No-op here; subclasses may override it to act after every page finish.
     */
    public void onPageLoadedHook(WebView view, String url) {

    }

    /**
     * super runs first; the report is sent only when error collection is on, and any failure
     * building it is swallowed.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        try {
            if (!isErrorCollectEnabled()) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("errorType", "ReceivedError");
            params.put("errorCode", error.getErrorCode());
            params.put("errorReason", error.getDescription().toString());
            params.put("url", request.getUrl().toString());
            params.put("host", request.getUrl().getHost());
            // The path is reported without its last segment, e.g. "/a/b/page.html" becomes "/a/b",
            // so errors group by directory.
            params.put("path", stripLastSegment(request.getUrl().getPath()));
            reportReceivedError(view.getContext().getApplicationContext(), params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same report as onReceivedError plus the response MIME type, tagged "HttpError" and carrying
     * the HTTP status and reason phrase.
     */
    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        super.onReceivedHttpError(view, request, errorResponse);
        try {
            if (!isErrorCollectEnabled()) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("errorType", "HttpError");
            params.put("errorCode", errorResponse.getStatusCode());
            params.put("errorReason", errorResponse.getReasonPhrase());
            params.put("url", request.getUrl().toString());
            params.put("host", request.getUrl().getHost());
            params.put("path", stripLastSegment(request.getUrl().getPath()));
            params.put("mime", errorResponse.getMimeType());
            reportReceivedError(view.getContext().getApplicationContext(), params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * Reports the primary SSL error code, the certificate text and the URL; host and path come
     * from putHostAndPath because SslError gives only a URL string.
     */
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        try {
            if (!isErrorCollectEnabled()) {
                return;
            }
            Map<String, Object> params = new HashMap<>();
            params.put("errorType", "SslError");
            params.put("errorCode", error.getPrimaryError());
            params.put("certificate", error.getCertificate().toString());
            params.put("url", error.getUrl());
            putHostAndPath(params, error.getUrl());
            reportReceivedError(view.getContext().getApplicationContext(), params);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * A URL that cannot be parsed leaves host and path unset and the report is still sent.
     */
    public final void putHostAndPath(Map<String, Object> params, String url) {
        try {
            URL uri = new URL(url);
            params.put("host", uri.getHost());
            params.put("path", stripLastSegment(uri.getPath()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads "sslCancelSwitch" from the JSON config; a missing key reads as 0 through optInt, so it
     * and malformed JSON both give false.
     */
    public boolean isSslCancelErrorEnabled() {
        try {
            String webViewConfig = DynamicConfigManager.getInstance().getConfig().getwebview_error_handler();
            if (!TextUtils.isEmpty(webViewConfig)) {
                AppLogger.instance.log("webViewConfig isSSLCancelError: " + webViewConfig.toString());
                JSONObject jsonObject = new JSONObject(webViewConfig);
                int isSSLCancelErrorOpen = jsonObject.optInt("sslCancelSwitch");
                if (isSSLCancelErrorOpen == 1) {
                    return true;
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Parses the JSON config on every call; only "collectErrorSwitch" equal to 1 enables
     * reporting, and empty config, missing key or bad JSON give false.
     */
    public final boolean isErrorCollectEnabled() {
        try {
            String webViewConfig = DynamicConfigManager.getInstance().getConfig().getwebview_error_handler();
            if (!TextUtils.isEmpty(webViewConfig)) {
                AppLogger.instance.log(" webViewConfig isCollectError: " + webViewConfig.toString());
                JSONObject jsonObject = new JSONObject(webViewConfig);
                int isCollectErrorOpen = jsonObject.optInt("collectErrorSwitch");
                if (isCollectErrorOpen == 1) {
                    return true;
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * Older String overload; it only delegates, so no preloading or HttpDNS applies on this path.
     */
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        return super.shouldInterceptRequest(view, url);
    }

    /**
     * Handles the two bridge prefixes like the request overload on every API level, then defers to
     * shouldBlockUrl and super.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        logInfo("load callback shouldOverrideUrlLoading1: " + url);
        if (url.startsWith("yy://return/")) {
            webView.handleReturnData(decodeUrl(url));
            return true;
        } else if (url.startsWith("yy://")) {
            webView.flushMessageQueue();
            return true;
        }
        return shouldBlockUrl(url) ? true : super.shouldOverrideUrlLoading(view, url);
    }

    /**
     * URL-decodes with UTF-8, so "%7B" becomes "{" and "+" becomes a space; on an encoding error
     * the input is returned unchanged.
     */
    public final String decodeUrl(String result) {
        try {
            return URLDecoder.decode(result, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Drops the text from the last '/', e.g. "/a/b/c.html" gives "/a/b"; "/page" would give "", so
     * the input is returned instead.
     */
    public static String stripLastSegment(String urlPath) {
        String result = null;
        try {
            // 找到最后一个'/'的位置
            int lastSlashIndex = urlPath.lastIndexOf("/");

            // 如果找到了'/'，则截取到最后一个'/'之前的字符串
            if (lastSlashIndex != -1) {
                result = urlPath.substring(0, lastSlashIndex);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // An empty or null result falls back to the input; a null input throws inside the try, is
        // caught, and null is returned.
        if (!TextUtils.isEmpty(result)) {
            return result;
        }
        return urlPath;
    }
}
