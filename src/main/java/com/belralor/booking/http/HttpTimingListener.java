/*
 * Measures the phases of each OkHttp call and reports them as analytics events. Each call gets a
 * RequestTimingEntry.EntryBuilder in callEntries at callStart. Later event callbacks stamp phase
 * times into that builder. callEnd or callFailed then removes it, runs build() to derive
 * durations, and sends the result one of three ways: an immediate error event for failures and
 * non-200 responses, an immediate slow event for 200 responses over slowThresholdMs, or an entry
 * in the shared pendingRequests map for everything else. A HandlerThread started by init drains
 * pendingRequests into one batched event every minute. pendingLock guards that map between the two
 * threads.
 */
package com.belralor.booking.http;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.evterix.tracker.core.TrackerManager;
import com.belralor.booking.util.NetworkUtils;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import okhttp3.Call;
import okhttp3.Connection;
import okhttp3.EventListener;
import okhttp3.Handshake;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;

import okhttp.ext.OkHttpUtils;
import app.report.AppLogger;
import report.AdEventReporter;
import netmonitor.CallMonitor;
import app.net.interceptor.HttpDnsHelper;

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

/**
 * Stamps every phase time as System.nanoTime() / 1000000, a monotonic millisecond count that has
 * nothing to do with wall-clock time, so only differences between stamps carry meaning; phases
 * that never fire stay at 0, which build() uses as "not recorded".
 */
public class HttpTimingListener extends EventListener {

    public static Context appContext; //context

    /**
     * Names of events that must not be sent; init only adds to it, so an event closed by one init
     * call stays closed after later calls.
     */
    public static HashSet<String> closedEvents = new HashSet<>();
    /**
     * A successful call whose derived totalTime is strictly greater than this many milliseconds is
     * reported as slow and is not batched.
     */
    public static int slowThresholdMs; //慢的标准
    public static boolean enabled;
    /**
     * Equals 60000 ms; the reporter handler waits this long between drains of pendingRequests.
     */
    public static final int REPORT_INTERVAL_MS = 1 * 60 * 1000; //1分钟上报一次api请求
    public static final String EVENT_SLOW = "ckd_sla_request_slow";
    public static final String EVENT_ERROR = "ckd_sla_request_error";
    public static final String EVENT_NORMAL = "ckd_sla_request_normal";

    /**
     * Volatile so a check from another thread sees the flag set by init; init itself runs
     * synchronized.
     */
    public volatile static boolean reporterStarted = false;

    /**
     * Maps a key of method + host + encoded path to a HashMap with "method", "url" and a
     * "timeInfo" ArrayList of per-call reports. It is appended to in callEnd and drained and
     * cleared by reporterCallback, both under pendingLock.
     */
    public static ConcurrentHashMap<String, Object> pendingRequests = new ConcurrentHashMap<>();
    /**
     * Runs on reporterThread's looper. Each message drains the batch if any, then schedules the
     * next message, so a single message keeps the loop alive indefinitely.
     */
    private static Handler.Callback reporterCallback = new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // An empty map skips the lock and the event entirely but still falls through to
            // reschedule.
            if (pendingRequests.size() > 0) {
                // The lock keeps callEnd from appending to a timeInfo list, or adding a key,
                // between the copy below and clear(); without it such an entry could be lost by
                // the clear.
                pendingLock.lock();

                List<HashMap<String, Object>> data = new ArrayList<>();
                try {
                    Set<String> keys = pendingRequests.keySet();
                    for (String key : keys) {
                        HashMap<String, Object> map = (HashMap<String, Object>) pendingRequests.get(key);
                        data.add(map);
                    }
                    // "size" is the total number of individual call reports across all keys. For
                    // example, two keys holding 3 and 2 timeInfo entries give size 5.
                    int count = 0;
                    for (HashMap<String, Object> reportMap : data) {
                        ArrayList<HashMap<String, Object>> timeInfoList = (ArrayList<HashMap<String, Object>>) reportMap.get("timeInfo");
                        count += timeInfoList.size();
                    }
                    Map<String, Object> dataList = new HashMap<>();
                    dataList.put("data", data);
                    dataList.put("size", count);
                    // Sends the whole batch as a single EVENT_NORMAL event, with the list of
                    // per-key maps under "data".
                    AdEventReporter.onEvent(getAppContext(), EVENT_NORMAL, dataList, false);
                    // Clearing inside the same locked section as the copy means each call report
                    // is sent at most once by this loop.
                    pendingRequests.clear();
                } finally {
                    pendingLock.unlock();
                }
            }
            // Rescheduling happens outside the if, so the one-minute cycle continues whether or
            // not there was data. It would also continue if onEvent threw, because the finally
            // block only releases the lock and the exception would leave before this line.
            reporterHandler.sendEmptyMessageDelayed(0, REPORT_INTERVAL_MS);
            // Returning false lets the Handler's own handleMessage run as well, per the Android
            // Handler.Callback contract.
            return false;
        }
    };
    /**
     * Created at class load but started only once, by the first init call; a HandlerThread cannot
     * be started twice.
     */
    public static HandlerThread reporterThread = new HandlerThread("acme-normal-request-reporter");
    public static Handler reporterHandler;
    /**
     * Shared by callEnd and reporterCallback; the inner timeInfo ArrayLists are not thread-safe
     * themselves, so every access to them must hold this lock.
     */
    public static ReentrantLock pendingLock = new ReentrantLock();

    /**
     * Exposes the shared batch map; any outside code that touches its inner lists should hold
     * getPendingLock() as callEnd does.
     */
    public static ConcurrentHashMap getPendingRequests() {
        return pendingRequests;
    }

    public static ReentrantLock getPendingLock() {
        return pendingLock;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * 初始化【包括监听】
     */
    public synchronized static void init(Context context, int requestSlowStandard, List<String> disabledEvents) {
        // Synchronized so two concurrent inits cannot both pass the reporterStarted check and
        // start the thread twice. Each call overwrites the context and threshold and re-enables
        // measurement.
        appContext = context;
        slowThresholdMs = requestSlowStandard;
        enabled = true;
        if (disabledEvents != null) {
            // A null list leaves closedEvents as it is; entries are added and never removed.
            closedEvents.addAll(disabledEvents);
        }
        // The first message is sent immediately, so the first drain happens at once and later ones
        // follow at REPORT_INTERVAL_MS intervals.
        if (!reporterStarted) {
            reporterThread.start();
            reporterHandler = new Handler(reporterThread.getLooper(), reporterCallback);
            reporterHandler.sendEmptyMessage(0);
            reporterStarted = true;
        }
    }

    /**
     * Only callStart reads this flag, so turning it off stops new calls from being tracked while
     * calls already in callEntries still finish and report.
     */
    public static void setEnabled(boolean value) {
        enabled = value;
    }

    public final String TAG = "HttpEventListener";

    /**
     * Final step for a call that got a response. Removing the builder here means later callbacks
     * for the same Call find nothing. A missing builder means callStart ran while disabled, or
     * callFailed already took it.
     */
    @Override
    public void callEnd(Call call) {
        RequestTimingEntry.EntryBuilder builder = callEntries.remove(call);
        if (builder != null) {
            // Setting callEndTime before build() lets build() derive totalTime as callEndTime
            // minus the rebased callStartTime.
            builder.setCallEndTime(System.nanoTime() / 1000000);
            RequestTimingEntry entry = builder.build();
            if (debugEnabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("callEnd protocol-->").append(builder.entry.protocol).append(" --->url---->").append(describeCall(call))
                        .append("---->waitTime---->").append(builder.entry.waitTime).append("---->totalTime---->").append(builder.entry.totalTime).append("-->priority --->")
                        .append(OkHttpUtils.classifyRequest(call.request()));
            }
            // responseCode comes from responseHeadersEnd or responseBodyContent; if neither ran it
            // is still 0 and the call goes down the error path.
            int code = entry.responseCode;

            // Any status other than exactly 200 is an error, including other 2xx codes; the HTTP
            // status itself is passed as error_code, so a 404 is reported with error_code 404.
            if (code != 200) {
                reportError(entry, code);
            } else {
                // The DNS resolver is told of the success before the slow check, so slow calls
                // still count as successful there.
                recordSuccess(entry);
                // Example: with slowThresholdMs 500, a totalTime of 620 goes to reportSlow and is
                // not batched, while 480 falls through to batching.
                if (entry.totalTime > slowThresholdMs) {
                    reportSlow(entry);
                } else {
                    // Returning here skips only the batching; success and slow handling above have
                    // already run.
                    if (closedEvents.contains(EVENT_NORMAL)) {
                        return;
                    }
                    Request request = call.request();
                    // The key has no separators; for method GET, host h and path /p it is
                    // "GETh/p". Calls differing only in query string share a key and so a timeInfo
                    // list.
                    String key = request.method() + request.url().host() + request.url().encodedPath();
                    // Both the class monitor and pendingLock are taken. reporterCallback takes
                    // only pendingLock, so pendingLock is what keeps this append and the drain
                    // apart.
                    synchronized (HttpTimingListener.class) {
                        pendingLock.lock();
                        try {
                            // The first call for a key creates the per-key map with a one-element
                            // timeInfo list; later calls within the same minute append to it.
                            if (pendingRequests.get(key) == null) {
                                HashMap<String, Object> value = new HashMap<>();
                                value.put("method", request.method());
                                value.put("url", request.url().scheme() + "://" + request.url().host() + request.url().encodedPath());
                                ArrayList<HashMap<String, Object>> timeInfoList = new ArrayList<>();
                                timeInfoList.add(buildNormalReport(entry));
                                value.put("timeInfo", timeInfoList);
                                pendingRequests.put(key, value);
                            } else {
                                // The casts rely on every value having been built by the branch
                                // above with a "timeInfo" ArrayList.
                                ArrayList<HashMap<String, Object>> timeInfoList = (ArrayList<HashMap<String, Object>>) ((HashMap)pendingRequests.get(key)).get("timeInfo");
                                timeInfoList.add(buildNormalReport(entry));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        } finally {
                            pendingLock.unlock();
                        }
                    }
                }
            }
        } else {
            // Reached only when no builder exists for this call.
            if (enabled) {
                StringBuilder sb = new StringBuilder();
                sb.append("callEnd builder is NULL ").append(call.request().url()).append("hashCode:").append(call.hashCode());
            }

        }
    }

    /**
     * Terminal path for calls that threw. Any builder is removed here, so a later callEnd for the
     * same Call would find nothing.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("callFailed ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder builder = callEntries.remove(call);
        if (builder != null) {
            // The failure text is appended after any earlier error text and ends up in the
            // "error_msg" field of the report.
            builder.appendError("callFailed " + (ioe == null ? "" : ioe.getMessage()));
            // With callFailedTime set, build() derives totalTime from it instead of callEndTime.
            builder.setCallFailedTime(System.nanoTime() / 1000000);
            RequestTimingEntry entry = builder.build();
            // A null exception gives an empty exception name and message; parseErrorCode then
            // returns DEFAULT_ERROR_CODE for the empty message.
            String exception = ioe == null ? "" : ioe.getClass().getSimpleName();
            String errorMsg = ioe != null ? ioe.getLocalizedMessage() : "";
            int code = parseErrorCode(errorMsg);
            // Only the event is suppressed when closed; the resolver below is still told of the
            // failure.
            if (!closedEvents.contains(EVENT_ERROR)) {
                AdEventReporter.onEvent(appContext, EVENT_ERROR, buildErrorReport(entry, code, exception), false, true);
            }
            // Uses the Call stored by setCall in callStart.
            OkHttpDnsResolver.getInstance().recordFailedRequest(entry.call);
        }
    }

    @Override
    public void callStart(Call call) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("callStart ").append(describeCall(call)).append("hashCode ").append(call.hashCode());
        }
        // When disabled no builder is stored, and every later callback for this call finds null
        // and does nothing.
        if (!enabled) {
            return;
        }
        // Registers the call with CallMonitor before the enabled-gated builder is stored.
        CallMonitor.INSTANCE.register(call);
        // callStartTime is replaced later by build(); the value set here survives only as the base
        // for waitTime.
        callEntries.put(call, new RequestTimingEntry.EntryBuilder()
                .setCall(call)
                .setCallStartTime(System.nanoTime() / 1000000)//只获取毫秒
        );
    }

    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy, Protocol protocol) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("connectEnd ").append(describeCall(call));
        }
        // connectEndTime is also the fourth candidate build() uses to rebase callStartTime when no
        // DNS times exist.
        RequestTimingEntry.EntryBuilder builder = callEntries.get(call);
        if (builder != null) {
            builder.setConnectEndTime(System.nanoTime() / 1000000);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              Protocol protocol, IOException ioe) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("connectFailed ").append(describeCall(call));
        }
        // A connect failure overrides connectTime in build(), even if a later route attempt sets
        // connectEndTime.
        RequestTimingEntry.EntryBuilder builder = callEntries.get(call);
        if (builder != null) {
            builder.setConnectFailedTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("connectStart ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder builder = callEntries.get(call);
        if (builder != null) {
            builder.setConnectStartTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("connectionAcquired ").append(describeCall(call));
        }
        // On a pooled connection with no DNS or connect phase, this stamp becomes the rebased
        // callStartTime in build().
        RequestTimingEntry.EntryBuilder builder = callEntries.get(call);
        if (builder != null) {
            builder.setConnectionAcquiredTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("connectionReleased ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder builder = callEntries.get(call);
        if (builder != null) {
            builder.setConnectionReleasedTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("dnsEnd ").append(describeCall(call));
        }
        // build() needs both DNS stamps above 0 before it computes dnsTime.
        RequestTimingEntry.EntryBuilder builder = callEntries.get(call);
        if (builder != null) {
            builder.setDnsEndTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void dnsStart(Call call, String s) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("dnsStart ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder builder = callEntries.get(call);
        if (builder != null) {
            // Keeps the callStart value. build() computes waitTime from these two fields.
            builder.setDnsStartTime(System.nanoTime() / 1000000);
        }

    }

    /**
     * 将时间转换成字符串
     */
    public final String formatTimes(RequestTimingEntry entry) {
        long[] times = new long[]{
                entry.callStartTime,
                entry.dnsEndTime,
                entry.connectEndTime,
                entry.connectionAcquiredTime,
                entry.requestHeadersEndTime,
                entry.requestBodyEndTime,
                entry.responseHeadersStartTime,
                entry.responseHeadersEndTime,
                entry.responseBodyStartTime,
                entry.responseBodyEndTime
        };
        return Arrays.toString(times);
    }

    /**
     * 解析错误码【哪种错误】
     */
    public int parseErrorCode(String error) {
        // 9999 is returned for null or empty messages and for text matching none of the checks.
        int errorCode = DEFAULT_ERROR_CODE;
        if (error != null && !TextUtils.isEmpty(error)) {
            // The helper's code is used only when positive, and any substring match below still
            // replaces it.
            int code = HttpDnsHelper.parseErrorCode(error);
            if (code > 0) {
                errorCode = code;
            }
            if (error.toLowerCase().contains("no address associated with hostname")) {
                // With no context, the online NO_ADDRESS_CODE is chosen.
                errorCode = appContext != null && !NetworkUtils.isNetworkConnected(appContext) ? NO_ADDRESS_OFFLINE_CODE : NO_ADDRESS_CODE;
            }
            if (error.toLowerCase().contains("ssl handshake timed out")) {
                errorCode = SSL_TIMEOUT_CODE;
            }
            // Example: "failed to connect to h after 10000ms" sets CONNECT_TIMEOUT_CODE here. The
            // branch below keeps it, because its else-if skips CONNECT_FAILED_CODE when the
            // timeout code is already set.
            if (error.toLowerCase().contains("failed to connect") && error.toLowerCase().contains("after")) {
                errorCode = CONNECT_TIMEOUT_CODE;
            }
            // Inside this branch, refused and network-unreachable checks come last and override
            // the host-unreachable or connect-failed code.
            if (error.toLowerCase().contains("failed to connect to")) {
                if (error.toLowerCase().contains("no route to host") || error.toLowerCase().contains("ehostunreach")) {
                    errorCode = UNREACHABLE_HOST_CODE;
                } else if (errorCode != CONNECT_TIMEOUT_CODE) {
                    errorCode = CONNECT_FAILED_CODE;
                }
                if (error.toLowerCase().contains("connection refused") || error.toLowerCase().contains("econnrefused")) {
                    errorCode = CONNECTION_REFUSED_CODE;
                }
                if (error.toLowerCase().contains("network is unreachable") || error.toLowerCase().contains("enetunreach")) {
                    errorCode = NETWORK_UNREACHABLE_CODE;
                }
            }
            if (error.toLowerCase().contains("read timed out")) {
                errorCode = READ_TIMEOUT_CODE;
            }
            // Matches only the literal "timeout". "read timed out" and "ssl handshake timed out"
            // do not contain it, so they keep their own codes.
            if (error.toLowerCase().contains("timeout")) {
                errorCode = TIMEOUT_CODE;
            }
            if (error.toLowerCase().contains("stream was reset")) {
                errorCode = STREAM_RESET_CODE;
            }
            if (error.toLowerCase().contains("software caused connection abort")) {
                errorCode = CONNECTION_ABORT_CODE;
            }
            // Cancel and socket-closed checks run last, so they win over every earlier match; for
            // example, "Socket closed" yields SOCKET_CLOSED_CODE.
            if (error.toLowerCase().contains("canceled")) {
                errorCode = CANCELED_CODE;
            }
            if (error.toLowerCase().contains("socket closed")) {
                errorCode = SOCKET_CLOSED_CODE;
            }
        }
        return errorCode;
    }

    /**
     * 构造正常请求的耗时数据
     */
    public final HashMap<String, Object> buildNormalReport(RequestTimingEntry entry) {
        HashMap<String, Object> map = new HashMap<>();
        // This is the monotonic-ms rebased callStartTime, not an epoch time.
        map.put("start_time", entry.callStartTime);
        map.put("dns_time", entry.dnsTime);
        map.put("connect_time", entry.connectTime);
        map.put("secure_time", entry.secureTime);
        map.put("http_time", entry.httpTime);
        map.put("total_time", entry.totalTime);
        // Sizes add header and body bytes. responseBodySize is set by responseBodyContent from
        // contentLength(), which OkHttp returns as -1 when unknown, and again by responseBodyEnd,
        // so whichever of the two runs later decides the value.
        map.put("httpbody_size", entry.requestHeadSize + entry.requestBodySize);
        map.put("response_size", entry.responseHeadSize + entry.responseBodySize);
        map.put("biz_code", entry.bizCode);
        map.put("biz_msg", entry.bizMsg);
        // Unlike the error and slow reports, where response_start is an offset from call start,
        // this is the wall-clock time at which the report is built.
        map.put("response_start", System.currentTimeMillis());
        // The extra hook parameter is added only when the tracker config and its event hook both
        // exist and the hook is enabled.
        if (TrackerManager.getInstance().getConfig() != null && TrackerManager.getInstance().getConfig().getEventHook() != null) {
            if (TrackerManager.getInstance().getConfig().getEventHook().isEnabled())
                map.put(TrackerManager.getInstance().getConfig().getEventHook().getParamKey(),
                        TrackerManager.getInstance().getConfig().getEventHook().getParamValue(appContext));
        }
        return map;
    }

    /**
     * call描述
     */
    public final String describeCall(Call call) {
        Request request = call.request();
        String method = request.method();
        String host = request.url().host();
        String url = request.url().encodedPath();
        String schema = request.isHttps() ? "https://" : "http://";
        return method + " " + schema + host + " " + url;
    }

    /**
     * 构造失败数据
     */
    public final HashMap<String, Object> buildErrorReport(RequestTimingEntry entry, int error_code, String exception) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dns_time", entry.dnsTime);
        map.put("connect_time", entry.connectTime);
        map.put("secure_time", entry.secureTime);
        map.put("http_time", entry.httpTime);
        map.put("total_time", entry.totalTime);
        map.put("request_time", entry.requestTime);
        map.put("response_start", entry.responseStartTime);
        map.put("response_time", entry.responseTime);
        map.put("httpbody_size", entry.requestHeadSize + entry.requestBodySize);
        map.put("response_size", entry.responseHeadSize + entry.responseBodySize);
        map.put("status_code", entry.responseCode);
        map.put("biz_code", entry.bizCode);
        map.put("biz_msg", entry.bizMsg);
        // Method and URLs come from the Call's request rather than the entry's url and method
        // fields, which only responseBodyContent fills and which may be unset on a failure.
        map.put("method", entry.call.request().method());
        map.put("url", entry.call.request().url().toString());
        map.put("url_path", entry.call.request().url().encodedPath());
        map.put("error_code", error_code);
        map.put("protocol", entry.protocol);
        // error_msg joins the literal "p0", the ten phase stamps from formatTimes and any text
        // collected by appendError.
        map.put("error_msg", "p0" + formatTimes(entry) + entry.errorMessages.toString());
        if (TrackerManager.getInstance().getConfig() != null && TrackerManager.getInstance().getConfig().getEventHook() != null) {
            if (TrackerManager.getInstance().getConfig().getEventHook().isEnabled())
                map.put(TrackerManager.getInstance().getConfig().getEventHook().getParamKey(),
                        TrackerManager.getInstance().getConfig().getEventHook().getParamValue(appContext));
        }
        map.put("exception", exception);
        return map;
    }

    /**
     * 构造慢请求的上报数据
     */
    public final HashMap<String, Object> buildSlowReport(RequestTimingEntry entry, int error_code) {
        HashMap<String, Object> map = new HashMap<>();
        map.put("dns_time", entry.dnsTime);
        map.put("connect_time", entry.connectTime);
        map.put("secure_time", entry.secureTime);
        map.put("http_time", entry.httpTime);
        map.put("total_time", entry.totalTime);
        map.put("request_time", entry.requestTime);
        map.put("response_start", entry.responseStartTime);
        map.put("response_time", entry.responseTime);
        map.put("httpbody_size", entry.requestHeadSize + entry.requestBodySize);
        map.put("response_size", entry.responseHeadSize + entry.responseBodySize);
        map.put("status_code", entry.responseCode);
        map.put("biz_code", entry.bizCode);
        map.put("biz_msg", entry.bizMsg);
        // method and url are the fields set by responseBodyContent, so they are null for calls
        // where that method did not run; url_path below always comes from the request.
        map.put("method", entry.method);
        map.put("url", entry.url);
        map.put("url_path", entry.call.request().url().encodedPath());
        map.put("protocol", entry.protocol);
        map.put("error_code", error_code);
        map.put("error_msg", "p0" + formatTimes(entry) + entry.errorMessages.toString());
        return map;
    }

    /**
     * 记录错误的请求
     */
    public final void reportError(RequestTimingEntry entry, int error_code) {
        OkHttpDnsResolver.getInstance().recordFailedRequest(entry.call);
        if (closedEvents.contains(EVENT_ERROR)) {
            return;
        }
        AdEventReporter.onEvent(appContext, EVENT_ERROR, buildErrorReport(entry, error_code, "responseBodyEndError"), false, true);
    }

    /**
     * 记录慢的请求
     */
    public final void reportSlow(RequestTimingEntry entry) {
        if (closedEvents.contains(EVENT_SLOW)) {
            return;
        }
        AdEventReporter.onEvent(appContext, EVENT_SLOW, buildSlowReport(entry, entry.bizCode), false, true);
    }

    public final void recordSuccess(RequestTimingEntry entry) {
        OkHttpDnsResolver.getInstance().recordSuccessfulRequest(entry.call);
    }

    /**
     * Mutable record of one call's stamps, sizes and derived durations. Its fields are public and
     * are read directly by the report builders.
     */
    public static class RequestTimingEntry {
        /**
         * Wraps a single entry created in the constructor. Every setter writes straight into it
         * and returns this so calls can chain.
         */
        public static class EntryBuilder {

            public RequestTimingEntry entry;

            public EntryBuilder() {
                entry = new RequestTimingEntry();
            }

            public EntryBuilder setResponseBodySize(long responseBodySize) {
                entry.responseBodySize = responseBodySize;
                return this;
            }

            public EntryBuilder setResponseBodyStartTime(long responseBodyStartTime) {
                entry.responseBodyStartTime = responseBodyStartTime;
                return this;
            }

            public EntryBuilder setResponseCode(int responseCode) {
                entry.responseCode = responseCode;
                return this;
            }

            public EntryBuilder setResponseHeadSize(long responseHeadSize) {
                entry.responseHeadSize = responseHeadSize;
                return this;
            }

            public EntryBuilder setResponseHeader(String responseHeader) {
                entry.responseHeader = responseHeader;
                return this;
            }

            public EntryBuilder setResponseHeadersEndTime(long responseHeadersEndTime) {
                entry.responseHeadersEndTime = responseHeadersEndTime;
                return this;
            }

            public EntryBuilder setResponseHeadersStartTime(long requestHeadersStartTime) {
                entry.responseHeadersStartTime = requestHeadersStartTime;
                return this;
            }

            public EntryBuilder setSecureConnectEndTime(long secureConnectEndTime) {
                entry.secureConnectEndTime = secureConnectEndTime;
                return this;
            }

            public EntryBuilder setSecureConnectStartTime(long secureConnectStartTime) {
                entry.secureConnectStartTime = secureConnectStartTime;
                return this;
            }

            public EntryBuilder setUrl(String url) {
                entry.url = url;
                return this;
            }

            public EntryBuilder setMethod(String method) {
                entry.method = method;
                return this;
            }

            public EntryBuilder setUrlPath(String urlPath) {
                entry.urlPath = urlPath;
                return this;
            }

            /**
             * Appends without a separator, so successive errors run together in errorMessages.
             */
            public EntryBuilder appendError(String error) {
                entry.errorMessages.append(error);
                return this;
            }

            public EntryBuilder setBizCode(int code) {
                entry.bizCode = code;
                return this;
            }

            public EntryBuilder setBizMsg(String msg) {
                entry.bizMsg = msg;
                return this;
            }

            /**
             * Fills the derived durations in place and returns the same entry instance. Because it
             * rewrites callStartTime, calling it a second time would measure from the rebased
             * value.
             */
            public RequestTimingEntry build() {


                //****compute time****
                if (entry.dnsStartTime > 0) {
                    entry.waitTime = entry.dnsStartTime - entry.callStartTime;
                }
                // Rebases the start to the first recorded of dnsStart, dnsEnd, connectStart,
                // connectEnd and connectionAcquired; the original callStart is kept only if none
                // fired. Example: callStart 1000, dnsStart 1030, dnsEnd 1050, callEnd 1400 gives
                // waitTime 30, a new callStartTime of 1030, dnsTime 20 and totalTime 370.
                if (entry.dnsStartTime != 0) {
                    entry.callStartTime = entry.dnsStartTime;
                } else if (entry.dnsEndTime != 0) {
                    entry.callStartTime = entry.dnsEndTime;
                } else if (entry.connectStartTime != 0) {
                    entry.callStartTime = entry.connectStartTime;
                } else if (entry.connectEndTime != 0) {
                    entry.callStartTime = entry.connectEndTime;
                } else if (entry.connectionAcquiredTime != 0) {
                    entry.callStartTime = entry.connectionAcquiredTime;
                }
                // The guard needs dnsStartTime above 0, so callStartTime here already equals
                // dnsStartTime and the result is the DNS duration.
                if (entry.dnsEndTime > 0 && entry.dnsStartTime > 0) {
                    entry.dnsTime = entry.dnsEndTime - entry.callStartTime;
                }
                if (entry.connectEndTime > 0 && entry.connectStartTime > 0) {
                    entry.connectTime = entry.connectEndTime - entry.connectStartTime;
                }
                // A connect failure replaces the normal connectTime and measures up to the failure
                // from connectStart, or from connectionAcquired when connectStart is missing.
                if (entry.connectFailedTime > 0) {
                    if (entry.connectStartTime > 0) {
                        entry.connectTime = entry.connectFailedTime - entry.connectStartTime;
                    } else if (entry.connectionAcquiredTime > 0) {
                        entry.connectTime = entry.connectFailedTime - entry.connectionAcquiredTime;
                    }
                }
                if (entry.secureConnectEndTime > 0 && entry.secureConnectStartTime > 0) {
                    entry.secureTime = entry.secureConnectEndTime - entry.secureConnectStartTime;
                }
                // httpTime runs from the first request header byte being written to the first
                // response header byte arriving.
                if (entry.responseHeadersStartTime > 0 && entry.requestHeadersStartTime > 0) {
                    entry.httpTime = entry.responseHeadersStartTime - entry.requestHeadersStartTime;
                }
                // totalTime excludes waitTime because callStartTime was rebased above.
                if (entry.callEndTime > 0) {
                    entry.totalTime = entry.callEndTime - entry.callStartTime;//【总耗时】
                }
                if (entry.responseHeadersStartTime > 0) {
                    entry.responseStartTime = entry.responseHeadersStartTime - entry.callStartTime;//【响应开始】
                }
                // Set only when a TLS handshake finished in this call, since secureConnectEndTime
                // is otherwise 0.
                if (entry.requestHeadersStartTime > 0 && entry.secureConnectEndTime > 0) {
                    entry.requestTime = entry.requestHeadersStartTime - entry.secureConnectEndTime;
                }
                if (entry.responseBodyEndTime > 0 && entry.responseHeadersStartTime > 0) {
                    entry.responseTime = entry.responseBodyEndTime - entry.responseHeadersStartTime;
                }
                // Runs after the callEnd branch, so a failure time takes precedence in totalTime.
                if (entry.callFailedTime > 0) {
                    entry.totalTime = entry.callFailedTime - entry.callStartTime;
                }


                // Offsets are measured from the rebased callStartTime and are left at 0 for phases
                // that never fired.
                if (entry.connectStartTime > 0) {
                    entry.connectStartOffset = entry.connectStartTime - entry.callStartTime;
                }
                if (entry.connectEndTime > 0) {
                    entry.connectEndOffset = entry.connectEndTime - entry.callStartTime;
                }
                if (entry.connectFailedTime > 0) {
                    entry.connectFailedOffset = entry.connectFailedTime - entry.callStartTime;
                }

                if (entry.dnsStartTime > 0) {
                    entry.dnsStartOffset = entry.dnsStartTime - entry.callStartTime;
                }
                if (entry.dnsEndTime > 0) {
                    entry.dnsEndOffset = entry.dnsEndTime - entry.callStartTime;
                }
                if (entry.requestHeadersStartTime > 0) {
                    entry.requestHeadersStartOffset = entry.requestHeadersStartTime - entry.callStartTime;
                }
                if (entry.responseHeadersStartTime > 0) {
                    entry.responseHeadersStartOffset = entry.responseHeadersStartTime - entry.callStartTime;
                }
                if (entry.responseBodyEndTime > 0) {
                    entry.responseBodyEndOffset = entry.responseBodyEndTime - entry.callStartTime;
                }

                return entry;
            }

            public EntryBuilder setCall(Call call) {
                entry.call = call;
                return this;
            }

            public EntryBuilder setCallEndTime(long callEndTime) {
                entry.callEndTime = callEndTime;
                return this;
            }

            public EntryBuilder setCallFailedTime(long callFailedTime) {
                entry.callFailedTime = callFailedTime;
                return this;
            }

            public EntryBuilder setCallStartTime(long callStartTime) {
                entry.callStartTime = callStartTime;
                return this;
            }
            //【connect】
            public EntryBuilder setConnectEndTime(long connectEndTime) {
                entry.connectEndTime = connectEndTime;
                return this;
            }

            public EntryBuilder setConnectFailedTime(long connectFailedTime) {
                entry.connectFailedTime = connectFailedTime;
                return this;
            }

            public EntryBuilder setConnectStartTime(long connectStartTime) {
                entry.connectStartTime = connectStartTime;
                return this;
            }
            //connectionAcquired
            public EntryBuilder setConnectionAcquiredTime(long connectionAcquiredTime) {
                entry.connectionAcquiredTime = connectionAcquiredTime;
                return this;
            }
            public EntryBuilder setConnectionReleasedTime(long connectionReleasedTime) {
                entry.connectionReleasedTime = connectionReleasedTime;
                return this;
            }
            public EntryBuilder setErrorCode(int error) {
                entry.errorCode = error;

                return this;
            }

            public EntryBuilder setInternalErrorCode(int error) {
                entry.internalErrorCode = error;
                return this;
            }

            public EntryBuilder setDnsEndTime(long time) {
                entry.dnsEndTime = time;
                return this;
            }

            public EntryBuilder setDnsStartTime(long time) {
                entry.dnsStartTime = time;
                return this;
            }

            public EntryBuilder setProtocol(String protocol) {
                entry.protocol = protocol;
                return this;
            }

            public EntryBuilder setRequestBodyEndTime(long time) {
                entry.requestBodyEndTime = time;
                return this;
            }

            public EntryBuilder setRequestBodySize(long bodySize) {
                entry.requestBodySize = bodySize;
                return this;
            }

            public EntryBuilder setRequestBodyStartTime(long time) {
                entry.requestBodyStartTime = time;
                return this;
            }

            public EntryBuilder setRequestHeadSize(long headSize) {
                entry.requestHeadSize = headSize;
                return this;
            }

            public EntryBuilder setRequestHeader(String requestHeader) {
                entry.requestHeader = requestHeader;
                return this;
            }

            public EntryBuilder setRequestHeadersEndTime(long time) {
                entry.requestHeadersEndTime = time;
                return this;
            }

            public EntryBuilder setRequestHeadersStartTime(long time) {
                entry.requestHeadersStartTime = time;
                return this;
            }

            public EntryBuilder setResponseBodyEndTime(long time) {
                entry.responseBodyEndTime = time;
                return this;
            }

        }

        /**
         * Set only by responseBodyContent, from Response.protocol().
         */
        public volatile String protocol;

        public volatile String url;
        public volatile String method;
        public volatile String urlPath;
        /**
         * Business code from the JSON "code" field; it stays 0 when the body was not JSON or was
         * not parsed.
         */
        public int bizCode;
        public String bizMsg;
        //各阶段相对开始时间的偏移
        public volatile long connectStartOffset;
        public volatile long connectEndOffset;
        public volatile long connectFailedOffset;
        public volatile long dnsStartOffset;
        public volatile long dnsEndOffset;
        public volatile long requestHeadersStartOffset;
        public volatile long responseHeadersStartOffset;
        public volatile long responseBodyEndOffset;
        public volatile long responseBodySize;
        public int responseCode;


        /**
         * errorCode and internalErrorCode are filled only by their setters; no shown code reads
         * them.
         */
        public volatile int errorCode = 0; //错误代码
        public volatile int internalErrorCode = 0;

        /**
         * StringBuffer is synchronized, so appends from different callback threads do not corrupt
         * it.
         */
        public StringBuffer errorMessages = new StringBuffer(); //错误信息

        public String requestHeader;
        public volatile long requestHeadSize;
        public volatile long requestBodySize;
        public String responseHeader;
        public volatile long responseHeadSize;

        //***Call time measurement
        public volatile long callStartTime; // 总开始时间
        public volatile long dnsStartTime;
        public volatile long dnsEndTime;

        public volatile long secureConnectStartTime;
        public volatile long secureConnectEndTime;

        public volatile long connectStartTime;
        public volatile long connectEndTime;
        public volatile long connectFailedTime;

        public volatile long connectionAcquiredTime;//获取到连接的时间
        public volatile long connectionReleasedTime;

        public volatile long requestHeadersStartTime;
        public volatile long requestHeadersEndTime;

        public volatile long requestBodyStartTime;
        public volatile long requestBodyEndTime;

        public volatile long responseHeadersStartTime;//响应头开始接收【服务器】
        public volatile long responseHeadersEndTime;

        public volatile long responseBodyStartTime;
        public volatile long responseBodyEndTime;

        public volatile long callEndTime;
        public volatile long callFailedTime;

        /**
         * Derived durations filled only by build(). Each stays 0 when the stamps it needs were
         * missing.
         */
        public volatile long secureTime;
        public volatile long requestTime;
        public volatile long waitTime; //等待时间
        public volatile long dnsTime;
        public volatile long connectTime;
        public volatile long httpTime;
        public volatile long responseStartTime;
        public volatile long responseTime;
        public volatile long totalTime;
        //http call
        public Call call;

    }

    /********************
     *
     * Variable Declare
     *
     ********************/

    public boolean debugEnabled = true;



    /**
     * Per listener instance, keyed by Call identity. An entry lives from callStart until callEnd
     * or callFailed removes it, and every other callback ignores calls that are not in the map.
     */
    public ConcurrentHashMap<Call, RequestTimingEntry.EntryBuilder> callEntries = new ConcurrentHashMap<>();

    //常量
    public static final int DEFAULT_ERROR_CODE = 9999;
    /**
     * The 1000s cover name-lookup failures, the 2000s connection-level failures and the 3000s
     * failures on an open stream; parseErrorCode picks among them.
     */
    public static final int NO_ADDRESS_OFFLINE_CODE = 1000;
    public static final int NO_ADDRESS_CODE = 1001;
    public static final int SSL_TIMEOUT_CODE = 2001;
    public static final int CONNECT_TIMEOUT_CODE = 2002;
    public static final int CONNECT_FAILED_CODE = 2003;
    public static final int TIMEOUT_CODE = 2004;
    public static final int UNREACHABLE_HOST_CODE = 2005;
    public static final int CONNECTION_REFUSED_CODE = 2006;
    public static final int NETWORK_UNREACHABLE_CODE = 2007;

    public static final int READ_TIMEOUT_CODE = 3001;
    public static final int STREAM_RESET_CODE = 3002;
    public static final int CONNECTION_ABORT_CODE = 3003;
    public static final int CANCELED_CODE = 3004;
    public static final int SOCKET_CLOSED_CODE = 3005;
    public static final int UNKNOWN_ERROR_CODE = 3006;

    /**
     * Not an OkHttp event callback. It fills response details into the builder only while the call
     * is still in callEntries, that is, before callEnd or callFailed removes it.
     */
    public void responseBodyContent(Call call, Response response) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("responseBodyContent ").append(describeCall(call)).append(call.hashCode());
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            try {
                // Overwrites the code and header size already set in responseHeadersEnd with
                // values from the final response.
                entry.setResponseCode(response.code());
                entry.setRequestHeadSize(response.request().headers().byteCount());
                entry.setResponseHeadSize(response.headers().byteCount());
                // contentLength() is -1 when the length is unknown; a null body throws here and is
                // swallowed by the catch below.
                entry.setResponseBodySize(response.body().contentLength());
                entry.setProtocol(response.protocol().toString());

                entry.setUrl(response.request().url().toString());
                entry.setUrlPath(response.request().url().encodedPath());
                entry.setMethod(response.request().method());
                // The business code is parsed only when Content-Type mentions json; otherwise
                // bizCode and bizMsg keep their defaults.
                String contentType = response.header("Content-Type");
                if (contentType != null && contentType.toLowerCase().contains("json")) {
                    BufferedSource source = response.body().source();
                    // Pulls the whole body into okio's buffer so it can be read without consuming
                    // it.
                    source.request(Long.MAX_VALUE); // Buffer the entire body.
                    Buffer buffer = source.buffer();
                    // Reading a clone leaves the original buffer intact for whoever reads the body
                    // later. Invalid JSON throws and lands in the catch.
                    JSONObject bodyJson = new JSONObject(buffer.clone().readString(Charset.forName("UTF-8")));
                    // A missing "code" gives -1, which is non-zero and so also records an empty
                    // message and writes a log line.
                    int code = bodyJson.optInt("code", -1);
                    entry.setBizCode(code); //业务code 【重要】
                    if (code != 0) {
                        String msg = bodyJson.optString("message", "");
                        entry.setBizMsg(msg);
                        AppLogger.INSTANCE.logNet("\ncode : " + code + " \nmsg :" + msg + " \nurl : " + call.request().url() + "\n");
                    }
                } else {
                    StringBuilder sb = new StringBuilder();
                    sb.append("skip decode bizCode for url : \n").append(call.request().url());
                }
            } catch (Exception e) {
                StringBuilder sb = new StringBuilder();
                sb.append("HttpEventListener responseBodyContent decode biz code error\n")
                        .append("+ url :").append(call.request().url()).append("\n")
                        .append(e.getMessage());
            }
        }
    }

    // **************************** Event ****************************

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("requestBodyEnd ").append(describeCall(call));
        }
        // The byteCount from OkHttp replaces any earlier requestBodySize.
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            entry.setRequestBodyEndTime(System.nanoTime() / 1000000);
            entry.setRequestBodySize(byteCount);
        }

    }

    @Override
    public void requestBodyStart(Call call) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("requestBodyStart ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            entry.setRequestBodyStartTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("requestHeadersEnd ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            entry.setRequestHeadersEndTime(System.nanoTime() / 1000000);
            // The header byte count from this event replaces the one responseBodyContent may set
            // from the final request.
            entry.setRequestHeadSize(request.headers().byteCount());
        }

    }

    @Override
    public void requestHeadersStart(Call call) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("requestHeadersStart ").append(describeCall(call))
                    .append("-->priority --->")
                    .append(OkHttpUtils.classifyRequest(call.request()));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            // Start of httpTime in build(), and also the end of requestTime when a TLS handshake
            // happened.
            entry.setRequestHeadersStartTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("responseBodyEnd ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            // Becomes the end point of responseTime in build(). The byte count here can also
            // replace the contentLength value set by responseBodyContent.
            entry.setResponseBodyEndTime(System.nanoTime() / 1000000);
            entry.setResponseBodySize(byteCount);
        }

    }

    @Override
    public void responseBodyStart(Call call) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("responseBodyStart ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            entry.setResponseBodyStartTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("responseHeadersStart ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            entry.setResponseHeadersEndTime(System.nanoTime() / 1000000);
            // First source of responseCode, which callEnd tests against 200; responseBodyContent
            // may overwrite it later.
            entry.setResponseCode(response.code());
            entry.setResponseHeadSize(response.headers().byteCount());//返回体的数据
        }

    }

    @Override
    public void responseHeadersStart(Call call) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("responseHeadersStart ").append(describeCall(call)).append("priority ")
                    .append(OkHttpUtils.classifyRequest(call.request()));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            // Used by build() for httpTime, responseStartTime and responseTime.
            entry.setResponseHeadersStartTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("secureConnectEnd ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            // Paired with secureConnectStartTime for secureTime, and the start of requestTime in
            // build().
            entry.setSecureConnectEndTime(System.nanoTime() / 1000000);
        }

    }

    @Override
    public void secureConnectStart(Call call) {
        if (debugEnabled) {
            StringBuilder sb = new StringBuilder();
            sb.append("secureConnectStart ").append(describeCall(call));
        }
        RequestTimingEntry.EntryBuilder entry = callEntries.get(call);
        if (entry != null) {
            entry.setSecureConnectStartTime(System.nanoTime() / 1000000);
        }

    }
}
