/*
 * Runs network requests over HttpURLConnection and returns a NetResponse that carries either the
 * status, headers and an unread body stream, or the error. doConnect hands off to execute, which
 * runs the request's RequestProcessors and parses the URL. It then loops over attempts governed by
 * a RetryPolicy until a 2xx arrives, attempts run out or the request is canceled. Each attempt
 * registers a ConnectionHandle in activeConnections under the request id, so cancel can disconnect
 * it and stop the policy. ResponseProcessors are notified after every attempt, and the debuggable
 * flag is static, shared by all adapter instances.
 */
package com.tencent.gaya.foundation.internal;

import com.bonree.sdk.agent.engine.external.HttpInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tencent.gaya.foundation.api.comps.service.net.NetAdapter;
import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.foundation.api.comps.service.net.exception.NetErrorException;
import com.tencent.gaya.foundation.api.comps.service.net.processor.HttpProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.RequestProcessor;
import com.tencent.gaya.foundation.api.comps.service.net.processor.ResponseProcessor;
import com.tencent.gaya.foundation.api.comps.tools.logger.CommonLogTags;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.gaya.framework.tools.StringUtils;
import com.tencent.gaya.framework.tools.TextUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.Proxy;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * {@link UrlConnectorAdapter} 是底层基于 {@link HttpURLConnection} 实现的网络请求执行适配器。
 */
@Instrumented
public final class UrlConnectorAdapter implements NetAdapter {

    public static final String logTag = CommonLogTags.NET_URL_CONNECTOR.name();

    /**
     * 表示当前适配器是否是可调试的。
     */
    public static boolean debuggable = false;

    /**
     * 按请求 ID 保存进行中的连接句柄，用于取消请求
     */
    public final Map<Long, ConnectionHandle> activeConnections = new ConcurrentHashMap<>();

    /**
     * 说明：重试策略逻辑，用于控制请求的重试行为。
     * <p>
     * 功能模块：
     * 1. 控制请求是否继续；
     * 2. 管理重试次数；
     * 3. 标识是否可以重试；
     * 4. 用于跟踪当前请求状态。
     */
    public static final class RetryPolicy {

        /**
         * 说明：最大重试次数 3。
         * <p>
         * 用于限制请求的最大重试尝试次数。
         * 当重试次数达到该值时，不再尝试重试。
         */
        public static final int MAX_RETRIES = 3;

        /**
         * 说明：剩余重试次数。
         * <p>
         * 用于跟踪当前请求的剩余重试尝试次数。
         * 当次数为 0 时，表示已达到最大重试次数，不再尝试重试。
         */
        public int retriesLeft;

        /**
         * 说明：是否处于活动状态。
         * <p>
         * 用于标识当前请求是否可以重试。
         * 在请求成功、被取消或不需要重试时，将状态设置为 false。
         */
        public boolean active = true;

        /**
         * 说明：构造函数，根据请求中的 retryTimes 设置最大重试次数。
         * <p>
         * 参数:
         * @param retryTimes 从请求中获取的重试次数，最多为 {@link #MAX_RETRIES} 次，不大于 0 时为 1 次
         */
        public RetryPolicy(int retryTimes) {
            // Clamps the count to 1..3 total attempts: 5 becomes 3, 2 stays 2, and 0 or -1 becomes
            // 1. The loop in execute runs once per remaining count, so the first try is included.
            this.retriesLeft = retryTimes;
            if (retryTimes > MAX_RETRIES) {
                this.retriesLeft = MAX_RETRIES;
            }
            if (this.retriesLeft <= 0) {
                this.retriesLeft = 1;
            }
        }

        /**
         * 说明：获取指定重试策略的剩余重试次数。
         */
        public static int getRetriesLeft(RetryPolicy policy) {
            // Static read of retriesLeft, used by execute only in its debug trace after the loop.
            return policy.retriesLeft;
        }

        /**
         * 说明：检查请求是否可以重试。
         * <p>
         * 判断条件：
         * - 请求处于活动状态；
         * - 剩余重试次数大于 0；
         * <p>
         * 返回:
         * @return 如果可以重试，返回 true，否则返回 false
         */
        private boolean canRetry() {
            // Checked at the top of each loop pass in execute. stop() from cancel, or active set
            // false on success, ends the loop even with attempts left.
            return active && retriesLeft > 0;
        }

        /**
         * 说明：消耗一次重试机会，将剩余重试次数减 1。
         * <p>
         * 用于减少重试次数，减少一次后需要重新检查 {@link #canRetry()} 状态。
         */
        public final void consumeRetry() {
            // Called once per failed attempt (non-2xx status, timeout or other IOException); at
            // zero the next canRetry check ends the loop.
            retriesLeft--;
        }

        /**
         * 说明：停止重试策略，将活动状态设置为 false。
         * <p>
         * 用于停止后续的重试操作，表示请求处理已结束。
         */
        private void stop() {
            // Called only from cancel(long); the attempt already running finishes its pass before
            // the loop sees this.
            active = false;
        }
    }

    /**
     * 用于管理请求取消时所需资源的封装类。
     */
    public static final class ConnectionHandle {
        /**
         * 说明：HTTP 连接引用，以弱引用保存。
         */
        public final WeakReference<HttpURLConnection> connectionRef;

        /**
         * 说明：重试策略引用。
         * <p>
         * 被设计为弱引用。
         */
        public final WeakReference<RetryPolicy> policyRef;

        /**
         * 说明：标记请求是否已被取消。
         */
        public final AtomicBoolean canceled = new AtomicBoolean(false);

        /**
         * 说明：构造 ConnectionHandle。
         * <p>
         * - 将 connection 存储为弱引用；
         * - 将 policy 存储为弱引用。
         *
         * @param connection 用于管理网络请求的 HttpURLConnection 实例
         * @param policy     重试策略实例，用于决定是否继续请求
         */
        public ConnectionHandle(HttpURLConnection connection, RetryPolicy policy) {
            // With weak references, the handle kept in the map does not itself keep the connection
            // or policy alive. The getters return null once either is collected, which cancel
            // treats as nothing to cancel.
            this.connectionRef = new WeakReference<>(connection);
            this.policyRef = new WeakReference<>(policy);
        }

        /**
         * 说明：取消请求。
         * <p>
         * 将请求标记为已取消，适用于请求取消逻辑。
         */
        private void cancel() {
            // Read in execute just before connecting and again after the loop, where it sets the
            // response network status to CANCEL.
            this.canceled.set(true);
        }

        /**
         * 说明：判断请求是否已被取消。
         * <p>
         * 通过检查取消标志位来确定请求的取消状态。
         *
         * @return 如果请求已被取消，返回 true；否则返回 false。
         */
        private boolean isCanceled() {
            return canceled.get();
        }

        /**
         * 说明：获取弱引用中的 HttpURLConnection 实例。
         * <p>
         * 如果弱引用对象已被回收，则返回 null。
         *
         * @return HttpURLConnection 实例，或 null（如果连接已被回收）。
         */
        private HttpURLConnection getConnection() {
            return connectionRef.get();
        }

        /**
         * 说明：获取弱引用中的 RetryPolicy 实例。
         * <p>
         * 如果弱引用对象已被回收，则返回 null。
         *
         * @return RetryPolicy 实例，或 null（如果策略已被回收）。
         */
        private RetryPolicy getPolicy() {
            return policyRef.get();
        }

        /**
         * These static helpers mirror the private accessors for callers outside this class;
         * markCanceled sets the flag without disconnecting or stopping the policy.
         */
        public static boolean checkCanceled(ConnectionHandle handle) {
            return handle.canceled.get();
        }

        public static HttpURLConnection connectionOf(ConnectionHandle handle) {
            return handle.connectionRef.get();
        }

        public static RetryPolicy policyOf(ConnectionHandle handle) {
            return handle.policyRef.get();
        }

        public static void markCanceled(ConnectionHandle handle) {
            handle.canceled.set(true);
        }
    }

    @Override
    public final boolean cancel(long requestId) {
        // Finds the handle of the attempt registered for this id. Returns false when none is
        // registered, e.g. before the first attempt opens its connection or after execute has
        // removed it.
        ConnectionHandle connectionHandle = activeConnections.get(requestId);
        if (connectionHandle == null) {
            if (debuggable) {
                "cancel not contains: ".concat(String.valueOf(requestId));
            }
            return false;
        }
        HttpURLConnection httpsUrlConnection = connectionHandle.getConnection();
        RetryPolicy policy = connectionHandle.getPolicy();
        // If either weak reference was cleared, nothing is marked and false is returned.
        if ((httpsUrlConnection) == null || (policy) == null) {
            return false;
        }
        // Disconnecting first aborts the connection in use. Stopping the policy keeps the loop
        // from starting another attempt, and the flag lets execute report CANCEL.
        httpsUrlConnection.disconnect();
        policy.stop();
        connectionHandle.cancel();
        return true;
    }

    @Override
    public final NetResponse doConnect(NetRequest request) {
        // Runs synchronously on the calling thread; the whole retry loop completes before this
        // returns.
        return execute(request);
    }

    public static void applyRequestProcessors(NetRequest request) {
        List<HttpProcessor> processors;
        // A ProcessedNetRequest supplies its own list of request processors, and any other request
        // uses its general processor list. From either list only RequestProcessor entries run, in
        // list order.
        if (request instanceof ProcessedNetRequest) {
            processors = ((ProcessedNetRequest) request).requestProcessors;
        } else {
            processors = request.getProcessors();
        }
        for (HttpProcessor processor : processors) {
            if (processor instanceof RequestProcessor) {
                ((RequestProcessor) processor).onRequest(request);
            }
        }
    }

    public static void notifyResponseProcessors(NetResponse response) {
        List<HttpProcessor> processors;
        // Same list selection as applyRequestProcessors, but for ResponseProcessor entries.
        // execute calls this after every attempt, so a processor may see one response several
        // times during retries.
        if (response.getRequest() instanceof ProcessedNetRequest) {
            processors = ((ProcessedNetRequest) response.getRequest()).responseProcessors;
        } else {
            processors = response.getRequest().getProcessors();
        }
        for (HttpProcessor processor : processors) {
            if (processor instanceof ResponseProcessor) {
                ((ResponseProcessor) processor).onResponse(response);
            }
        }
    }

    /**
     * 执行网络请求并处理相关回调。
     * <p>
     * 该方法负责处理网络请求的整体流程，包括请求准备、重试逻辑、响应处理等。
     *
     * @param request 输入的网络请求对象
     * @return NetResponse 对象，包含请求的响应结果
     */
    @SuppressWarnings("ConstantConditions")
    private NetResponse execute(final NetRequest request) {
        // Processors run before anything is read from the request, so a rewritten URL or header is
        // what gets sent. An exception from one processor is swallowed and skips the processors
        // after it, but the request still proceeds.
        try {
            applyRequestProcessors(request);
        } catch (Exception ignore) { }
        // 构建初始化的响应对象
        final NetResponse response = new NetResponses.ResponseBuilder(request).build();
        // Replaced on each attempt. After the loop it holds the last attempt's handle, whose
        // canceled flag decides the CANCEL status.
        ConnectionHandle connectionHandle = null; // 连接句柄

        // 从请求中提取参数
        final String urlStr = request.getUrl();
        final int tryTimes = request.getRetryNum();
        final int connectTimeout = request.getTimeOut();
        final byte[] postData = request.getPostData();
        final Map<String, String> headers = request.getHeaders();
        Proxy proxy = request.getProxy();
        final Set<String> respHeaders = request.getRespHeaders();

        // Static, so this overwrites the flag for every thread using any adapter; it gates only
        // the building of debug messages.
        debuggable = request.isDebuggable();

        // 解析URL
        URL u = null;
        try {
            // A MalformedURLException leaves u null and records the error with code 0. The loop is
            // then skipped, so no attempt is made and response processors are not notified.
            u = new URL(urlStr);
            if (debuggable) {
                StringBuilder builder = new StringBuilder();
                builder.append("[")
                        .append(request.getMethod().name())
                        .append("]")
                        .append("Url:")
                        .append(u)
                        .append(" <= ")
                        .append(request.getOriginalUrl()).append(" ");
                // headers and respHeaders are dereferenced without null checks here and in the
                // loop, so the request must supply non-null collections.
                if (!headers.isEmpty()) {
                    builder.append(headers);
                }
                if (!respHeaders.isEmpty()) {
                    builder.append(respHeaders);
                }
                if (postData != null) {
                    builder.append("Post#").append(TextUtils.humanSize(postData.length));
                }
                builder.append(" | ").append("TimeOut:")
                        .append(connectTimeout).append("|")
                        .append("RetryN:").append(tryTimes)
                        .toString();
            }
        } catch (MalformedURLException e) { // 如果URL格式不正确，标记为错误
            response.getBuilder().exception(new NetErrorException(0, e));
            if (debuggable) {
                String.valueOf("The url is not a http/https! " + urlStr);
            }
        }

        // URL解析正确，开始建立连接并处理请求
        if ((u) != null) {
            // Example: a retry number of 2 allows two attempts, and a 500 followed by a timeout
            // uses both up and ends the loop.
            RetryPolicy retryPolicy = new RetryPolicy(tryTimes);
            // 说明：网络请求失败后的重试
            while (retryPolicy.canRetry()) {
                OutputStream outputStream = null;
                HttpURLConnection connection = null;
                // 已获取到的响应码，未获取时为 0
                int statusCode = 0;
                try {
                    // 1. 配置网络连接
                    if (proxy == null) {
                        // Proxy.NO_PROXY makes openConnection connect directly, bypassing the
                        // system proxy selector; the replaced value is kept for later attempts.
                        proxy = Proxy.NO_PROXY;
                    }
                    // The connection from openConnection passes through the instrumentation
                    // wrapper and is cast back to HttpURLConnection before use.
                    connection = (HttpURLConnection) HttpInstrumentation.openConnectionWithProxy(u.openConnection(proxy));
                    // 注册连接句柄，用于取消请求
                    connectionHandle = new ConnectionHandle(connection, retryPolicy);
                    // Registered before any network activity so cancel can reach this attempt; put
                    // replaces the previous attempt's handle for the same id.
                    activeConnections.put(request.getRequestId(), connectionHandle);
                    connection.setRequestMethod(request.getMethod().name());
                    connection.setUseCaches(false);
                    // 设置连接超时
                    if (connectTimeout > 0) {
                        // One value serves as both connect and read timeout, in milliseconds; zero
                        // or negative leaves the connection's defaults.
                        connection.setConnectTimeout(connectTimeout);
                        connection.setReadTimeout(connectTimeout);
                    }
                    // 2. 设置请求头
                    String host = u.getHost();
                    if (!TextUtils.isEmpty(host)) {
                        connection.addRequestProperty("HOST", host);
                    }
                    if (!headers.isEmpty()) {
                        for (Map.Entry<String, String> entry : headers.entrySet()) {
                            String key = entry.getKey();
                            String value = entry.getValue();
                            // Entries with an empty key or value are dropped rather than sent as
                            // empty headers.
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                connection.addRequestProperty(key, value);
                            }
                        }
                    }

                    // 3. 如果有请求体，写入请求体
                    if (postData != null && postData.length > 0) {
                        // doOutput must be set before getOutputStream, which also opens the
                        // connection, so the body is written before the cancel check below.
                        connection.setDoOutput(true);
                        outputStream = connection.getOutputStream();
                        Streams.pipe(postData, outputStream);
                    }
                    // A cancel that arrives after registration but before this point ends the loop
                    // without connecting and records a code-0 exception. The finally block still
                    // notifies response processors.
                    boolean isCanceled = connectionHandle.isCanceled();
                    if (isCanceled) {
                        if (debuggable) {
                            new StringBuilder("cancel and exception: ")
                                    .append(request.getRequestId())
                                    .toString();
                        }
                        response.getBuilder().exception(new NetErrorException(0, "current request has been canceled!"));
                        break;
                    } else {
                        if (debuggable) {
                            String.valueOf("do connect: " + request.getRequestId());
                        }
                        // 4. 连接并获取响应
                        connection.connect();
                        // getResponseCode sends the request and reads the status; from here on, an
                        // IOException carries the real status code instead of 0.
                        statusCode = connection.getResponseCode();
                        // 5. 对响应进行处理
                        response.getBuilder()
                                .status(statusCode)
                                .charset(parseCharset(connection.getContentType()))
                        ;
                        // 添加响应头
                        Map<String, List<String>> headerFields = connection.getHeaderFields();
                        // Each header's list of values is joined into one string by flatToString
                        // before being stored on the response.
                        if (!headerFields.isEmpty()) {
                            for (String headerKey : headerFields.keySet()) {
                                List<String> headerValues = headerFields.get(headerKey);
                                String headerValue = StringUtils.flatToString(headerValues);
                                response.getBuilder().header(headerKey, headerValue);
                            }
                        }
                        // 处理请求有效，结束，并且进行响应读取
                        if (statusCode >= HttpURLConnection.HTTP_OK && statusCode < HttpURLConnection.HTTP_MULT_CHOICE) {
                            response.getBuilder()
                                    .errorCode(0)
                                    .content(connection.getContentLength(), connection.getContentEncoding())
                                    .dataStream(connection.getInputStream());
                            // 完成
                            retryPolicy.active = false;
                            if (debuggable) {
                                String.valueOf("[" + statusCode + "]service success..." + urlStr);
                            }
                        } else {
                            // 服务器异常
                            response.getBuilder()
                                    .errorCode(0)
                                    .exception(new NetErrorException(statusCode, connection.getErrorStream()));
                            if (debuggable) {
                                String.valueOf("[" + statusCode + "]service error to retry..." + urlStr);
                            }
                            // The error body stream goes into the exception, and the attempt
                            // counts as failed even for 4xx codes.
                            retryPolicy.consumeRetry();
                        }
                    }
                } catch (SocketTimeoutException e) {
                    // SocketTimeoutException is an IOException, so it must be caught before the
                    // general handler. Both paths record the error with whatever status was read
                    // and use up an attempt.
                    response.getBuilder().exception(new NetErrorException(statusCode, e));
                    if (debuggable) {
                        String.valueOf("timeout to retry..." + urlStr);
                    }
                    retryPolicy.consumeRetry();
                } catch (IOException e) {
                    response.getBuilder().exception(new NetErrorException(statusCode, e));
                    if (debuggable) {
                        String.valueOf("[t=" + Thread.currentThread().getName() + "]connect error to retry..." + urlStr);
                    }
                    retryPolicy.consumeRetry();
                } finally {
                    try {
                        // Runs after every attempt, including the cancel break, with the response
                        // as it stands. Processor exceptions are ignored so they cannot end the
                        // loop.
                        notifyResponseProcessors(response);
                    } catch (Exception ignore) {
                    }
                    // Closes this attempt's request body stream if one was opened.
                    Streams.safeClose(outputStream);
                }
            }
            // Unregisters the request once the loop ends, so a later cancel for this id returns
            // false.
            activeConnections.remove(request.getRequestId());
            if (connectionHandle != null) {
                // The flag is set only by cancel or markCanceled, and the CANCEL status is added
                // on top of whatever status or exception the last attempt left.
                if (connectionHandle.isCanceled()) {
                    response.getBuilder().networkStatus(NetResponse.NetworkStatus.CANCEL.getStatus());
                }
                if (debuggable) {
                    String.valueOf("request retry : " + request.getRequestId() + " times:" + RetryPolicy.getRetriesLeft(retryPolicy));
                }
            }
        }
        return response;
    }

    /**
     * Returns the trimmed value after '=' in the first ';'-separated parameter containing charset,
     * e.g. text/html; charset=GBK gives GBK. The match is case-sensitive. A null type, no such
     * parameter, or one without '=' all give UTF-8.
     */
    public static String parseCharset(String contentType) {
        if (contentType != null) {
            String[] params = contentType.split(";");
            for (String param : params) {
                if (param.contains("charset")) {
                    String[] kv = param.split("=");
                    if (kv.length > 1) {
                        String charset = kv[1].trim();
                        return charset;
                    }
                    break;
                }
            }
        }
        return "UTF-8";
    }
}
