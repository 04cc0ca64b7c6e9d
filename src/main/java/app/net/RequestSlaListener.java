/*
 * Collects per-request network timings from OkHttp's call events and reports each finished request
 * as an error, slow or normal event. callStart puts a RequestRecord.RecordBuilder into
 * pendingBuilders, the phase callbacks and readBizCode fill it with millisecond timestamps, sizes
 * and codes, and callEnd or callFailed removes it, calls build() to derive durations, and picks
 * the report path. Error and slow requests are sent at once, while normal requests are grouped in
 * the static pendingNormal map under pendingLock. A handler thread that initialize starts flushes
 * that map as one event every minute. Nothing is recorded until initialize or setEnabled has
 * turned enabled on.
 */
package app.net;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.text.TextUtils;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.evterix.tracker.core.TrackerManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.okhttp.facade.OkHttpHelper;
import app.net.interceptor.HttpDnsHelper;
import app.net.interceptor.PriorityAssigner;
import app.tracker.core.EventReporter;
import com.belralor.booking.util.NetworkUtils;
import app.xlog.AppLogger;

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

import okio.Buffer;
import okio.BufferedSource;

import org.json.JSONObject;

@Instrumented
public class RequestSlaListener extends EventListener {
    /**
     * Passed to every PatchProxy.proxy guard in this class. When the guard's result isSupported,
     * the method returns that result (or simply returns) and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read only by callStart and by the logging branch of callEnd. Once it is false, new calls get
     * no builder, so every later callback for those calls finds nothing and does nothing.
     */
    public static boolean enabled = false;
    public static Context appContext;
    /**
     * A 200 response is reported as slow only when its totalTime is strictly greater than this
     * value. It stays 0 until initialize runs, so any 200 response lasting more than 0 ms would
     * count as slow.
     */
    public static int slowThresholdMs;
    // ***** Keys
    public static final String SLOW_EVENT = "ckd_sla_request_slow";
    public static final String ERROR_EVENT = "ckd_sla_request_error";
    public static final String NORMAL_EVENT = "ckd_sla_request_normal";
    /**
     * Names of events to suppress. initialize only adds to this set and never removes anything. It
     * is checked against SLOW_EVENT, ERROR_EVENT and NORMAL_EVENT right before each report.
     */
    public static HashSet<String> disabledEvents = new HashSet<String>();
    /**
     * parseErrorCode returns one of the constants below for callFailed. callEnd does not use them
     * and passes the raw HTTP status as the error code instead.
     */
    public static final int DEFAULT_ERROR_CODE = 9999;       //  未知错误
    public static final int NO_NETWORK_CODE = 1000;       //  无网络
    public static final int NO_NETWORK_ALT_CODE = 1001;    //  无网络(替代)
    public static final int SSL_TIMEOUT_CODE = 2001;        //  证书耗时
    public static final int CONNECT_RETRY_FAILED_CODE = 2002;  // 连接重试失败
    public static final int CONNECT_FAILED_CODE = 2003;        // 连接失败
    public static final int TIMEOUT_CODE = 2004;        // 超时
    public static final int NO_ROUTE_CODE = 2005;           // 找不到主机
    public static final int CONNECTION_REFUSED_CODE = 2006; // 主机拒绝请求
    public static final int NETWORK_UNREACHABLE_CODE = 2007; // 网络不可达
    public static final int READ_TIMEOUT_CODE = 3001; // 读超时
    public static final int STREAM_RESET_CODE = 3002;  // 读异常
    public static final int CONNECTION_ABORT_CODE = 3003; // 连接 被释放
    public static final int CANCELED_CODE = 3004; // 请求被取消
    public static final int SOCKET_CLOSED_CODE = 3005; // 连接 被释放
    public static final int OTHER_CODE = 3006; // 其他异常

    /**
     * Set only inside the synchronized initialize, after reportHandler exists. It keeps the
     * reporter thread from being started twice, which Thread.start would reject with an
     * IllegalThreadStateException.
     */
    public static volatile boolean started = false;
    /**
     * Delay in milliseconds between normal-request flushes, so 60000 ms or one minute.
     */
    public static final int NORMAL_REPORT_INTERVAL = 60 * 1000;
    /**
     * Holds one entry per method+host+path key. Each value is a HashMap with "method", "url" and a
     * "timeInfo" list, which gets one buildNormalInfo map per request. Entries are added by
     * callEnd and cleared by the flush handler, and both sides do this while holding pendingLock.
     */
    public static ConcurrentHashMap<String, Object> pendingNormal = new ConcurrentHashMap<String, Object>();
    /**
     * Created when the class loads but only started by the first initialize. Its looper runs the
     * periodic flush.
     */
    public static HandlerThread reporterThread = new HandlerThread(
            "acme-normal-request-reporter");
    public static Handler reportHandler;
    /**
     * Shared by every listener instance and by the flush handler. It makes adding a normal record
     * and snapshotting plus clearing the map happen one at a time.
     */
    public static ReentrantLock pendingLock = new ReentrantLock();

    /**
     * Stores the context and threshold, turns reporting on, and merges disabledActions into
     * disabledEvents. On the first call only, it also starts the flush loop. Later calls replace
     * the context and threshold and add more disabled names, but they do not create a second
     * handler.
     */
    public static synchronized void initialize(Context context, int slowThresholdMs, List<String> disabledActions) {
        if (PatchProxy.proxy(new Object[]{context, new Integer(slowThresholdMs), disabledActions}, null, changeQuickRedirect, true, 16989, new Class[]{Context.class, Integer.TYPE, List.class}, Void.TYPE).isSupported) {
            return;
        }
        appContext = context;
        RequestSlaListener.slowThresholdMs = slowThresholdMs;
        RequestSlaListener.enabled = true;

        // A null list leaves disabledEvents unchanged. Names from earlier calls are kept either
        // way.
        if (disabledActions != null) {
            disabledEvents.addAll(disabledActions);
        }

        if (!started) {
            // getLooper below waits until this thread has prepared its looper, so the thread must
            // be started before the Handler is built.
            reporterThread.start();
            // flushes the collected normal requests every NORMAL_REPORT_INTERVAL ms
            reportHandler = new Handler(reporterThread.getLooper()) {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void handleMessage(Message msg) {
                    Handler handler = this;
                    // Every exit from handleMessage, including the early return and the rethrow
                    // path, calls handlerMessageEnd to match this begin.
                    AsynchronousInstrumentation.handlerMessageBegin(handler, msg);
                    if (PatchProxy.proxy(new Object[]{msg}, this, changeQuickRedirect, false, 17020, new Class[]{Message.class}, Void.TYPE).isSupported) {
                        AsynchronousInstrumentation.handlerMessageEnd();
                        return;
                    }
                    // This emptiness check runs without the lock, so an empty map skips straight
                    // to rescheduling.
                    if (getPendingNormal().size() > 0) {
                        getPendingLock().lock();
                        try {
                            // The keys are iterated while pendingLock is held. This stops callEnd
                            // from adding or extending an entry between taking the snapshot and
                            // the clear below.
                            Set<String> set = getPendingNormal().keySet();
                            ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
                            for (String key : set) {
                                list.add((HashMap<String, Object>) getPendingNormal().get(key));
                            }
                            // Counts the individual requests across all groups. For example, two
                            // keys holding 3 and 2 timeInfo entries give size 5.
                            int size = 0;
                            for (HashMap<String, Object> tmp : list) {
                                ArrayList timeList = (ArrayList) tmp.get("timeInfo");
                                size = size + timeList.size();
                            }
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("data", list);
                            params.put("size", size);
                            // All collected groups go out as a single NORMAL_EVENT whose params
                            // hold "data" (the list of group maps) and "size".
                            EventReporter.onEvent(getAppContext(), NORMAL_EVENT, params, false);
                            // The map is cleared only after the report call returns, while still
                            // under the lock. A request finishing during the flush therefore waits
                            // and lands in the next batch.
                            getPendingNormal().clear();
                        } catch (Throwable e) {
                            getPendingLock().unlock();
                            AsynchronousInstrumentation.handlerMessageEnd();
                            throw e;
                        }
                        getPendingLock().unlock();
                    }
                    // Each run schedules the next one, which turns this single message into a
                    // repeating timer that fires every NORMAL_REPORT_INTERVAL ms.
                    reportHandler.sendEmptyMessageDelayed(0, NORMAL_REPORT_INTERVAL);
                    AsynchronousInstrumentation.handlerMessageEnd();
                }
            };

            // Both branches post an empty message with what = 0. That first message starts the
            // flush cycle right away.
            if (!(reportHandler instanceof Handler)) {
                reportHandler.sendEmptyMessage(0);
            } else {
                AsynchronousInstrumentation.sendEmptyMessage(reportHandler, 0);
            }
            started = true;
        }
    }

    public final String tag = "HttpEventListener";
    /**
     * Holds one in-progress builder per call for this listener instance. callStart puts it, the
     * phase callbacks read it with get, and callEnd or callFailed removes it, which ends tracking
     * for that call.
     */
    public ConcurrentHashMap<Call, RequestRecord.RecordBuilder> pendingBuilders = new ConcurrentHashMap<Call, RequestRecord.RecordBuilder>();
    /**
     * When true, each callback builds a descriptive string from describeCall. The strings are not
     * passed anywhere in this class.
     */
    public boolean debug = true;

    /**
     * Final step for a call that got a response. It builds the record and sends it to exactly one
     * of three paths: a non-200 status goes to the error path, a 200 slower than slowThresholdMs
     * goes to the slow path, and any other 200 is queued into pendingNormal.
     */
    @Override
    public void callEnd(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 17009, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        // remove rather than get: after this point, any late callback for the same call finds no
        // builder and does nothing.
        RequestRecord.RecordBuilder builder = pendingBuilders.remove(call);
        if (builder != null) {
            builder.setCallEndTime(System.nanoTime() / 1000000L);
            // build() moves startTime and computes totalTime from callEndTime, so the threshold
            // check below compares against the duration after the pre-DNS wait has been removed.
            RequestRecord record = builder.build();
            if (debug) {
                String str = "callEnd protocol-->" + builder.record.protocol + " --->url---->" + describeCall(call) + "---->waitTime---->" + builder.record.waitTime + "---->totalTime---->" + builder.record.totalTime
                        + "-->priority --->" + OkHttpHelper.getRequestPriority(call.request());
            }
            // 检测响应码是否异常
            if (record.statusCode != 200) {
                // Every status other than 200 takes this path, including 0 when no response
                // headers were recorded. The status itself becomes error_code, so a 404 is
                // reported with error_code 404. Such calls skip releaseCall and the slow and
                // normal reporting.
                reportBodyEndError(record, record.statusCode);
                return;
            }
            // Runs for every 200 response before the slow or normal split, and even when those
            // events are disabled.
            releaseCall(record);


            // 上报慢请求
            if (record.totalTime > slowThresholdMs) {
                reportSlowRequest(record);
            } else {
                // If NORMAL_EVENT is disabled, the record is dropped here and pendingNormal is
                // never touched.
                if (disabledEvents.contains(NORMAL_EVENT)) {
                    return;
                }
                Request request = call.request();
                // Groups requests by method, host and encoded path with no separators and no
                // query. For example, method "GET", host "h" and path "/p" give the key "GETh/p",
                // so the query string does not split groups.
                String key = request.method() + request.url().host()
                        + request.url().encodedPath();
                // The class monitor serializes callEnd across all instances, and pendingLock
                // excludes the flush handler. Checking for a missing key and then putting it is
                // only consistent because both are held.
                synchronized (RequestSlaListener.class) {
                    pendingLock.lock();
                    try {
                        if (pendingNormal.get(key) == null) {
                            HashMap<String, Object> params = new HashMap<String, Object>();
                            params.put("method", request.method());
                            params.put("url", request.url().scheme() + "://"
                                    + request.url().host() + request.url().encodedPath());
                            ArrayList<HashMap<String, Object>> timeInfo = new ArrayList<HashMap<String, Object>>();
                            timeInfo.add(buildNormalInfo(record));
                            params.put("timeInfo", timeInfo);
                            pendingNormal.put(key, params);
                        } else {
                            // Later requests with the same key only append to the existing
                            // timeInfo list. The "method" and "url" saved by the first request are
                            // kept.
                            HashMap<String, Object> tmp = (HashMap<String, Object>) pendingNormal.get(key);
                            ArrayList<Object> timeInfo = ((ArrayList<Object>) tmp.get("timeInfo"));
                            timeInfo.add(buildNormalInfo(record));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        pendingLock.unlock();
                    }
                }
            }
        } else {
            // Reached when callStart was skipped because enabled was false, or when the builder
            // was already removed.
            if (enabled) {
                String str = "callEnd builder is NULL " + call.request().url() + "hashCode:" + call.hashCode();
            }
        }
    }

    /**
     * Ends a call that failed with an IOException. It records the failure time, derives an error
     * code from the exception message, and sends ERROR_EVENT twice, with no status check and no
     * slow or normal path.
     */
    @Override
    public void callFailed(Call call, IOException ioe) {
        if (PatchProxy.proxy(new Object[]{call, ioe}, this, changeQuickRedirect, false, 17010, new Class[]{Call.class, IOException.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "callFailed " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.remove(call);
        if (builder != null) {
            // The "callFailed <message>" text ends up at the end of error_msg, after the timing
            // array that describeTimings adds.
            builder.appendErrorMessage("callFailed " + (ioe == null ? "" : ioe.getMessage()));
            // altEndTime rather than callEndTime. build() lets altEndTime override totalTime, so
            // the duration runs up to the failure.
            builder.setAltEndTime(System.nanoTime() / 1000000L);
            RequestRecord record = builder.build();
            // The builder has already been removed, so a disabled ERROR_EVENT just drops the
            // record.
            if (disabledEvents.contains(ERROR_EVENT)) {
                return;
            }
            // The error code comes from the localized message and "exception" gets the exception's
            // simple class name. For example, a message containing "Read timed out" gives
            // error_code 3001.
            EventReporter.onEvent(appContext, ERROR_EVENT,
                    buildErrorInfoWithException(record, parseErrorCode(ioe == null ? "" : ioe.getLocalizedMessage()),
                            ioe == null ? "" : ioe.getClass().getSimpleName()), false, true);
            // 回传网络请求的错误日志
            EventReporter.onNetErrorEvent(appContext, ERROR_EVENT, buildErrorInfoWithException(record, parseErrorCode(ioe.getLocalizedMessage()), ioe == null ? "" : ioe.getClass().getSimpleName()));
        }
    }

    /**
     * Starts tracking a call, but only while enabled is true. The start time stored here is in
     * milliseconds from System.nanoTime, so it is monotonic and not wall-clock time, like every
     * other timestamp in the record.
     */
    @Override
    public void callStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 16990, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "callStart " + describeCall(call) + "hashCode " + call.hashCode();
        }
        if (!enabled) {
            return;
        }
        // Priority is assigned only for calls that are tracked, because the enabled check above
        // returns first.
        PriorityAssigner.INSTANCE.assignPriority(call);
        // This start time is provisional. build() may move it.
        pendingBuilders.put(call, new RequestRecord.RecordBuilder().setCall(call)
                .setStartTime(System.nanoTime() / 1000000L));
    }

    /**
     * The phase callbacks below all follow one pattern. Each looks up the builder without removing
     * it, and if the call is tracked, stores System.nanoTime()/1000000 in the matching field;
     * calls that are not tracked are ignored.
     */
    @Override
    public void connectEnd(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                           Protocol protocol) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy, protocol}, this, changeQuickRedirect, false, 16996, new Class[]{Call.class, InetSocketAddress.class, Proxy.class, Protocol.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "connectEnd " + describeCall(call);
        }
        // This uses get and not remove because the builder has to stay in pendingBuilders until
        // callEnd or callFailed.
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setConnectEndTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void connectFailed(Call call, InetSocketAddress inetSocketAddress, Proxy proxy,
                              Protocol protocol, IOException ioe) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy, protocol, ioe}, this, changeQuickRedirect, false, 16997, new Class[]{Call.class, InetSocketAddress.class, Proxy.class, Protocol.class, IOException.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "connectFailed " + describeCall(call);
        }
        // The setter assigns rather than keeps the first value. If a connect attempt fails and
        // another starts, each later connectStart or connectFailed replaces the stored time, and
        // build() uses connectFailTime to override connectTime.
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setConnectFailTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void connectStart(Call call, InetSocketAddress inetSocketAddress, Proxy proxy) {
        if (PatchProxy.proxy(new Object[]{call, inetSocketAddress, proxy}, this, changeQuickRedirect, false, 16993, new Class[]{Call.class, InetSocketAddress.class, Proxy.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "connectStart " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setConnectStartTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void connectionAcquired(Call call, Connection connection) {
        if (PatchProxy.proxy(new Object[]{call, connection}, this, changeQuickRedirect, false, 16998, new Class[]{Call.class, Connection.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "connectionAcquired " + describeCall(call);
        }
        // When a pooled connection is reused and no DNS or connect event fires, build() falls back
        // to this time as the record's start.
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setConnectionAcquiredTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void connectionReleased(Call call, Connection connection) {
        if (PatchProxy.proxy(new Object[]{call, connection}, this, changeQuickRedirect, false, 17003, new Class[]{Call.class, Connection.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "connectionReleased " + describeCall(call);
        }
        // Stored on the record but not read by build() or by any report builder in this class.
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setConnectionReleasedTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void dnsEnd(Call call, String s, List<InetAddress> list) {
        if (PatchProxy.proxy(new Object[]{call, s, list}, this, changeQuickRedirect, false, 16992, new Class[]{Call.class, String.class, List.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "dnsEnd " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        // build() computes dnsTime only when both the DNS start and end times are non-zero.
        if (builder != null) {
            builder.setDnsEndTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void dnsStart(Call call, String s) {
        if (PatchProxy.proxy(new Object[]{call, s}, this, changeQuickRedirect, false, 16991, new Class[]{Call.class, String.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "dnsStart " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            // startTime is kept here. build() moves it to the DNS start, so for calls that
            // resolve DNS, the time before DNS is excluded from the phase timings.
            builder.setDnsStartTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void requestBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, new Long(byteCount)}, this, changeQuickRedirect, false, 17002, new Class[]{Call.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "requestBodyEnd " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        // byteCount is the number of request body bytes that were sent. buildNormalInfo and the
        // error builders add it to the header size to form "httpbody_size".
        if (builder != null) {
            builder.setRequestBodyEndTime(System.nanoTime() / 1000000L);
            builder.setRequestBodySize(byteCount);
        }
    }

    @Override
    public void requestBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 17001, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "requestBodyStart " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setRequestBodyStartTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void requestHeadersEnd(Call call, Request request) {
        if (PatchProxy.proxy(new Object[]{call, request}, this, changeQuickRedirect, false, 17000, new Class[]{Call.class, Request.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "requestHeadersEnd " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        // The request header byte count taken here may later be replaced by readBizCode, which
        // reads the headers from response.request().
        if (builder != null) {
            builder.setRequestHeadersEndTime(System.nanoTime() / 1000000L);
            builder.setRequestHeaderSize(request.headers().byteCount());
        }
    }

    @Override
    public void requestHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 16999, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "requestHeadersStart " + describeCall(call) + "-->priority --->" + OkHttpHelper.getRequestPriority(call.request());
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setRequestHeadersStartTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void responseBodyEnd(Call call, long byteCount) {
        if (PatchProxy.proxy(new Object[]{call, new Long(byteCount)}, this, changeQuickRedirect, false, 17008, new Class[]{Call.class, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "responseBodyEnd " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        // The byte count OkHttp reports here replaces any contentLength that readBizCode stored
        // earlier, because whichever call runs last wins.
        if (builder != null) {
            builder.setResponseBodyEndTime(System.nanoTime() / 1000000L);
            builder.setResponseBodySize(byteCount);
        }
    }

    @Override
    public void responseBodyStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 17006, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "responseBodyStart " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setResponseBodyStartTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void responseHeadersEnd(Call call, Response response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 17005, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "responseHeadersStart " + describeCall(call);
        }
        // The status recorded here is the value that callEnd compares against 200 to choose the
        // error path.
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setResponseHeadersEndTime(System.nanoTime() / 1000000L);
            builder.setStatusCode(response.code());
            builder.setResponseHeaderSize(response.headers().byteCount());
        }
    }

    @Override
    public void responseHeadersStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 17004, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "responseHeadersStart " + describeCall(call) + "priority " + OkHttpHelper.getRequestPriority(call.request());
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setResponseHeadersStartTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void secureConnectEnd(Call call, Handshake handshake) {
        if (PatchProxy.proxy(new Object[]{call, handshake}, this, changeQuickRedirect, false, 16995, new Class[]{Call.class, Handshake.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "secureConnectEnd " + describeCall(call);
        }
        // The secure connect end time is used twice: build() uses it as the end of secureTime and
        // as the start of requestTime.
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setSecureConnectEndTime(System.nanoTime() / 1000000L);
        }
    }

    @Override
    public void secureConnectStart(Call call) {
        if (PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 16994, new Class[]{Call.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "secureConnectStart " + describeCall(call);
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            builder.setSecureConnectStartTime(System.nanoTime() / 1000000L);
        }
    }

    /**
     * Sends SLOW_EVENT through both reporting channels, each with its own map from buildErrorInfo.
     * error_code is set to bizCode, which is 0 unless readBizCode parsed a JSON "code".
     */
    private void reportSlowRequest(RequestRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 17011, new Class[]{RequestRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        if (disabledEvents.contains(SLOW_EVENT)) {
            return;
        }
        EventReporter.onEvent(appContext, SLOW_EVENT, buildErrorInfo(record, record.bizCode), false, true);
        EventReporter.onNetSlowEvent(appContext, SLOW_EVENT, buildErrorInfo(record, record.bizCode));

    }

    /**
     * Handles callEnd's non-200 case. errorCode is the HTTP status, and "exception" is fixed to
     * "responseBodyEndError".
     */
    private void reportBodyEndError(RequestRecord record, int errorCode) {
        if (PatchProxy.proxy(new Object[]{record, new Integer(errorCode)}, this, changeQuickRedirect, false, 17012, new Class[]{RequestRecord.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // This runs before the disabled check, so HttpDnsResolver is told about the error even
        // when ERROR_EVENT reports are suppressed.
        HttpDnsResolver.getInstance().recordErrorRequest(record.call);
        if (disabledEvents.contains(ERROR_EVENT)) {
            return;
        }
        EventReporter.onEvent(appContext, ERROR_EVENT,
                buildErrorInfoWithException(record, errorCode, "responseBodyEndError"), false, true);
        // 回传网络请求的错误日志
        EventReporter.onNetErrorEvent(appContext, ERROR_EVENT, buildErrorInfoWithException(record, errorCode, "responseBodyEndError"));
    }

    /**
     * Passes the call to HttpDnsResolver.recordSuccessRequest. callEnd reaches this only for a 200
     * status.
     */
    private void releaseCall(RequestRecord record) {
        if (PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 17013, new Class[]{RequestRecord.class}, Void.TYPE).isSupported) {
            return;
        }
        HttpDnsResolver.getInstance().recordSuccessRequest(record.call);
    }

    /**
     * Builds one timeInfo entry for a normal request from the durations computed by build(). The
     * two sizes combine header and body bytes, for example 300 header bytes plus 1200 body bytes
     * give a "response_size" of 1500.
     */
    private HashMap<String, Object> buildNormalInfo(RequestRecord record) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 17017, new Class[]{RequestRecord.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("start_time", record.startTime);
        ret.put("dns_time", record.dnsTime);
        ret.put("connect_time", record.connectTime);
        ret.put("secure_time", record.secureTime);
        ret.put("http_time", record.httpTime);
        ret.put("total_time", record.totalTime);
        ret.put("httpbody_size", record.requestHeaderSize + record.requestBodySize);
        ret.put("response_size", record.responseHeaderSize + record.responseBodySize);
        ret.put("biz_code", record.bizCode);
        ret.put("biz_msg", record.bizMsg);
        // Unlike the error builders, where "response_start" is an offset in ms from startTime,
        // this entry stores the wall-clock time at which the entry was built.
        ret.put("response_start", System.currentTimeMillis());
        // The extra key and value come from the tracker's event hook, and are added only when a
        // config and hook exist and the hook is enabled.
        if (TrackerManager.getInstance().getConfig() != null && TrackerManager.getInstance().getConfig().getEventHook() != null
                && TrackerManager.getInstance().getConfig().getEventHook().isEnabled()) {
            ret.put(TrackerManager.getInstance().getConfig().getEventHook().getParamKey(), TrackerManager.getInstance().getConfig().getEventHook().getParamValue(appContext));
        }

        return ret;
    }

    /**
     * These static accessors are what the anonymous flush handler in initialize uses to reach the
     * shared map, lock and context.
     */
    public static ConcurrentHashMap getPendingNormal() {
        return pendingNormal;
    }

    public static ReentrantLock getPendingLock() {
        return pendingLock;
    }

    public static Context getAppContext() {
        return appContext;
    }

    /**
     * Builds the payload for slow reports. "method" and "url" come from fields that only
     * readBizCode sets, so they are null if readBizCode never ran for the call. "url_path" is
     * always read from the request itself.
     */
    private HashMap<String, Object> buildErrorInfo(RequestRecord record, int errorCode) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record, new Integer(errorCode)}, this, changeQuickRedirect, false, 17014, new Class[]{RequestRecord.class, Integer.TYPE}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }
        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("dns_time", record.dnsTime);
        ret.put("connect_time", record.connectTime);
        ret.put("secure_time", record.secureTime);
        ret.put("http_time", record.httpTime);
        ret.put("total_time", record.totalTime);
        ret.put("request_time", record.requestTime);
        ret.put("response_start", record.responseStart);
        ret.put("response_time", record.responseTime);
        ret.put("httpbody_size", record.requestHeaderSize + record.requestBodySize);
        ret.put("response_size", record.responseHeaderSize + record.responseBodySize);
        ret.put("status_code", record.statusCode);
        ret.put("biz_code", record.bizCode);
        ret.put("biz_msg", record.bizMsg);
        ret.put("method", record.method);
        ret.put("url", record.url);
        ret.put("url_path", record.call.request().url().encodedPath());
        ret.put("protocol", record.protocol);
        ret.put("error_code", errorCode);
        // error_msg is "p0", then describeTimings' bracketed array, then any accumulated error
        // text. An example is "p0[1050, 1080, ...]callFailed <message>".
        ret.put("error_msg", "p0" + describeTimings(record) + record.errorMessage.toString());

        return ret;
    }

    /**
     * Builds the payload for error reports. It differs from buildErrorInfo in three ways: method
     * and url are read from the call's request, so they are always present; the event-hook entry
     * is added when enabled; and an "exception" label is included.
     */
    private HashMap<String, Object> buildErrorInfoWithException(RequestRecord record, int errorCode, String exception) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record, new Integer(errorCode), exception}, this, changeQuickRedirect, false, 17015, new Class[]{RequestRecord.class, Integer.TYPE, String.class}, HashMap.class);
        if (result.isSupported) {
            return (HashMap) result.result;
        }

        HashMap<String, Object> ret = new HashMap<String, Object>();
        ret.put("dns_time", record.dnsTime);
        ret.put("connect_time", record.connectTime);
        ret.put("secure_time", record.secureTime);
        ret.put("http_time", record.httpTime);
        ret.put("total_time", record.totalTime);
        ret.put("request_time", record.requestTime);
        ret.put("response_start", record.responseStart);
        ret.put("response_time", record.responseTime);
        ret.put("httpbody_size", record.requestHeaderSize + record.requestBodySize);
        ret.put("response_size", record.responseHeaderSize + record.responseBodySize);
        ret.put("status_code", record.statusCode);
        ret.put("biz_code", record.bizCode);
        ret.put("biz_msg", record.bizMsg);
        ret.put("method", record.call.request().method());
        ret.put("url", record.call.request().url().toString());
        ret.put("url_path", record.call.request().url().encodedPath());
        ret.put("error_code", errorCode);
        ret.put("protocol", record.protocol);
        ret.put("error_msg", "p0" + describeTimings(record) + record.errorMessage.toString());
        if (TrackerManager.getInstance().getConfig() != null && TrackerManager.getInstance().getConfig().getEventHook() != null
                && TrackerManager.getInstance().getConfig().getEventHook().isEnabled()) {
            ret.put(TrackerManager.getInstance().getConfig().getEventHook().getParamKey(), TrackerManager.getInstance().getConfig().getEventHook().getParamValue(appContext));
        }
        ret.put("exception", exception);
        return ret;
    }

    private String describeCall(Call call) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{call}, this, changeQuickRedirect, false, 17018, new Class[]{Call.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        Request request = call.request();
        String method = request.method();
        String host = request.url().host();
        String path = request.url().encodedPath();
        String protcol = request.isHttps() ? "https://" : "http://";
        return method + " " + protcol + host + " " + path;
    }


    /**
     * Mutable record of one call. Raw event timestamps are in ms from System.nanoTime, and 0 means
     * the event was not seen. The duration and relative* fields are 0 until RecordBuilder.build()
     * fills them in.
     */
    public static class RequestRecord {
        public volatile long startTime;
        public volatile long dnsStartTime;
        public volatile long dnsEndTime;
        public volatile long secureConnectStartTime;
        public volatile long secureConnectEndTime;
        public volatile long connectStartTime;
        public volatile long connectEndTime;
        public volatile long connectFailTime;
        public volatile long connectionAcquiredTime;
        public volatile long connectionReleasedTime;
        public volatile long requestHeadersStartTime;
        public volatile long requestHeadersEndTime;
        public volatile long requestBodyStartTime;
        public volatile long requestBodyEndTime;
        public volatile long responseHeadersStartTime;
        public volatile long responseHeadersEndTime;
        public volatile long responseBodyStartTime;
        public volatile long responseBodyEndTime;
        public volatile long callEndTime;
        public volatile long altEndTime;
        public volatile long waitTime; // pending time before dns
        public volatile long dnsTime;
        public volatile long connectTime;
        public volatile long secureTime;
        public volatile long httpTime; // request headers start to response headers start
        public volatile long totalTime;
        /**
         * Set only for calls with a TLS handshake. It is the time from secure connect end to
         * request headers start.
         */
        public volatile long requestTime;
        /**
         * Offset of response headers start from the adjusted startTime.
         */
        public volatile long responseStart;
        public volatile long responseTime; // response headers start to response body end
        public volatile long requestHeaderSize;
        public volatile long responseHeaderSize;
        public volatile long requestBodySize;
        public volatile long responseBodySize;
        /**
         * The relative* fields are offsets of each phase from startTime after build() has moved
         * it. They are left at 0 when their phase was never recorded.
         */
        public volatile long relativeConnectStart;
        public volatile long relativeConnectEnd;
        public volatile long relativeConnectFail;
        public volatile long relativeDnsStart;
        public volatile long relativeDnsEnd;
        public volatile long relativeRequestHeadersStart;
        public volatile long relativeResponseHeadersStart;
        public volatile long relativeResponseBodyEnd;
        public volatile String url;
        public volatile String host;
        /**
         * Accumulates text through appendErrorMessage. The error builders append its contents to
         * error_msg.
         */
        public StringBuffer errorMessage = new StringBuffer();
        public volatile int flags = 0;
        public volatile int extraFlags = 0;
        public volatile String protocol;
        public String detailOne;
        public String detailTwo;
        /**
         * Stays 0 when no response headers were seen. callEnd treats 0 like any other non-200
         * status.
         */
        public int statusCode;
        public volatile String method;
        /**
         * Set by readBizCode from the JSON "code" field, or -1 when that field is missing. It
         * stays 0 when the body is not JSON or readBizCode never ran.
         */
        public int bizCode;
        public String bizMsg;
        public Call call;

        public RequestRecord() {
        }

        /**
         * Wraps one RequestRecord that is created in the constructor. The setters change that same
         * record and return the builder for chaining, and build() fills in derived values and
         * returns the same instance instead of a copy.
         */
        public static class RecordBuilder {
            public static ChangeQuickRedirect changeQuickRedirect;
            public RequestRecord record;

            public RecordBuilder() {
                this.record = new RequestRecord();
            }

            public RecordBuilder setCallEndTime(long time) {
                this.record.callEndTime = time;
                return this;
            }

            public RecordBuilder setAltEndTime(long time) {
                this.record.altEndTime = time;
                return this;
            }

            public RecordBuilder setStartTime(long time) {
                this.record.startTime = time;
                return this;
            }

            public RecordBuilder setConnectEndTime(long time) {
                this.record.connectEndTime = time;
                return this;
            }

            public RecordBuilder setConnectFailTime(long time) {
                this.record.connectFailTime = time;
                return this;
            }

            public RecordBuilder setConnectStartTime(long time) {
                this.record.connectStartTime = time;
                return this;
            }

            public RecordBuilder setConnectionAcquiredTime(long time) {
                this.record.connectionAcquiredTime = time;
                return this;
            }

            public RecordBuilder setConnectionReleasedTime(long time) {
                this.record.connectionReleasedTime = time;
                return this;
            }

            public RecordBuilder setDnsEndTime(long time) {
                this.record.dnsEndTime = time;
                return this;
            }

            public RecordBuilder setDnsStartTime(long time) {
                this.record.dnsStartTime = time;
                return this;
            }

            public RecordBuilder setRequestBodyEndTime(long time) {
                this.record.requestBodyEndTime = time;
                return this;
            }

            public RecordBuilder setRequestBodySize(long size) {
                this.record.requestBodySize = size;
                return this;
            }

            public RecordBuilder setRequestBodyStartTime(long time) {
                this.record.requestBodyStartTime = time;
                return this;
            }

            public RecordBuilder setRequestHeaderSize(long size) {
                this.record.requestHeaderSize = size;
                return this;
            }

            public RecordBuilder setRequestHeadersEndTime(long time) {
                this.record.requestHeadersEndTime = time;
                return this;
            }

            public RecordBuilder setRequestHeadersStartTime(long time) {
                this.record.requestHeadersStartTime = time;
                return this;
            }

            public RecordBuilder setResponseBodyEndTime(long time) {
                this.record.responseBodyEndTime = time;
                return this;
            }

            public RecordBuilder setResponseBodySize(long size) {
                this.record.responseBodySize = size;
                return this;
            }

            public RecordBuilder setResponseBodyStartTime(long time) {
                this.record.responseBodyStartTime = time;
                return this;
            }

            public RecordBuilder setResponseHeaderSize(long size) {
                this.record.responseHeaderSize = size;
                return this;
            }

            public RecordBuilder setResponseHeadersEndTime(long time) {
                this.record.responseHeadersEndTime = time;
                return this;
            }

            public RecordBuilder setResponseHeadersStartTime(long time) {
                this.record.responseHeadersStartTime = time;
                return this;
            }

            public RecordBuilder setSecureConnectEndTime(long time) {
                this.record.secureConnectEndTime = time;
                return this;
            }

            public RecordBuilder setSecureConnectStartTime(long time) {
                this.record.secureConnectStartTime = time;
                return this;
            }

            public RecordBuilder setBizCode(int bizCode) {
                this.record.bizCode = bizCode;
                return this;
            }

            public RecordBuilder setFlags(int flags) {
                this.record.flags = flags;
                return this;
            }

            public RecordBuilder setProtocol(String protocol) {
                this.record.protocol = protocol;
                return this;
            }

            public RecordBuilder setDetailOne(String detailOne) {
                this.record.detailOne = detailOne;
                return this;
            }

            public RecordBuilder setDetailTwo(String detailTwo) {
                this.record.detailTwo = detailTwo;
                return this;
            }

            public RecordBuilder setUrl(String url) {
                this.record.url = url;
                return this;
            }

            public RecordBuilder setMethod(String method) {
                this.record.method = method;
                return this;
            }

            public RecordBuilder setHost(String host) {
                this.record.host = host;
                return this;
            }

            /**
             * Appends to the record's StringBuffer, so repeated calls concatenate with no
             * separator.
             */
            public RecordBuilder appendErrorMessage(String message) {
                PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 17021, new Class[]{String.class}, RecordBuilder.class);
                if (result.isSupported) {
                    return (RecordBuilder) result.result;
                }
                this.record.errorMessage.append(message);
                return this;
            }

            public RecordBuilder setBizMsg(String bizMsg) {
                this.record.bizMsg = bizMsg;
                return this;
            }

            public RecordBuilder setExtraFlags(int extraFlags) {
                this.record.extraFlags = extraFlags;
                return this;
            }

            public RecordBuilder setStatusCode(int statusCode) {
                this.record.statusCode = statusCode;
                return this;
            }

            public RecordBuilder setCall(Call call) {
                this.record.call = call;
                return this;
            }

            /**
             * Fills the derived fields, and the order matters. waitTime is taken from the original
             * callStart time, then startTime is moved, then every duration measured from startTime
             * uses the moved value. Example: callStart 1000, dns 1050-1080, connect 1080-1120,
             * secure 1090-1115, request headers 1125, response headers 1300, body end 1400,
             * callEnd 1410. This gives wait 50, start 1050, dns 30, connect 40, secure 25, http
             * 175, total 360, responseStart 250, request 10, response 100. If none of the five
             * phase times is set, startTime keeps the callStart value.
             */
            public RequestRecord build() {
                if (this.record.dnsStartTime > 0) {
                    // waitTime is only set when DNS ran. This must happen before startTime is
                    // moved to dnsStartTime, or the difference would always be 0.
                    this.record.waitTime = this.record.dnsStartTime - this.record.startTime;
                }

                // the start time moves to the first recorded network phase
                if (this.record.dnsStartTime != 0) {
                    this.record.startTime = this.record.dnsStartTime;
                } else if (this.record.dnsEndTime != 0) {
                    this.record.startTime = this.record.dnsEndTime;
                } else if (this.record.connectStartTime != 0) {
                    this.record.startTime = this.record.connectStartTime;
                } else if (this.record.connectEndTime != 0) {
                    this.record.startTime = this.record.connectEndTime;
                } else if (this.record.connectionAcquiredTime != 0) {
                    this.record.startTime = this.record.connectionAcquiredTime;
                }

                if (this.record.dnsEndTime > 0 && this.record.dnsStartTime > 0) {
                    // Because startTime was just set to dnsStartTime, this equals dnsEndTime minus
                    // dnsStartTime.
                    this.record.dnsTime = this.record.dnsEndTime - this.record.startTime;
                }

                if (this.record.connectEndTime > 0 && this.record.connectStartTime > 0) {
                    this.record.connectTime = this.record.connectEndTime
                            - this.record.connectStartTime;
                }

                // A recorded connect failure replaces the successful connectTime. It is measured
                // from connect start, or from connection acquired when no connect start was seen.
                if (this.record.connectFailTime > 0 && this.record.connectStartTime > 0) {
                    this.record.connectTime = this.record.connectFailTime
                            - this.record.connectStartTime;
                } else if (this.record.connectFailTime > 0
                        && this.record.connectionAcquiredTime > 0) {
                    this.record.connectTime = this.record.connectFailTime
                            - this.record.connectionAcquiredTime;
                }

                if (this.record.secureConnectEndTime > 0 && this.record.secureConnectStartTime > 0) {
                    this.record.secureTime = this.record.secureConnectEndTime
                            - this.record.secureConnectStartTime;
                }

                if (this.record.responseHeadersStartTime > 0 && this.record.requestHeadersStartTime > 0) {
                    this.record.httpTime = this.record.responseHeadersStartTime
                            - this.record.requestHeadersStartTime;
                }

                // totalTime is measured from the moved startTime, so the pre-DNS waitTime is left
                // out. In the example above it is 360, not 410.
                if (this.record.callEndTime > 0) {
                    this.record.totalTime = this.record.callEndTime - this.record.startTime;
                }
                // response start
                if (this.record.responseHeadersStartTime > 0) {
                    this.record.responseStart = this.record.responseHeadersStartTime - this.record.startTime;
                }


                if (this.record.requestHeadersStartTime > 0 && this.record.secureConnectEndTime > 0) {
                    this.record.requestTime = this.record.requestHeadersStartTime
                            - this.record.secureConnectEndTime;
                }

                if (this.record.responseBodyEndTime > 0 && this.record.responseHeadersStartTime > 0) {
                    this.record.responseTime = this.record.responseBodyEndTime
                            - this.record.responseHeadersStartTime;
                }

                // Applied after the callEndTime branch, so a failure time set by callFailed
                // decides totalTime.
                if (this.record.altEndTime > 0) {
                    this.record.totalTime = this.record.altEndTime - this.record.startTime;
                }


                if (this.record.connectStartTime > 0) {
                    this.record.relativeConnectStart = this.record.connectStartTime - this.record.startTime;
                }
                if (this.record.connectEndTime > 0) {
                    this.record.relativeConnectEnd = this.record.connectEndTime - this.record.startTime;
                }
                if (this.record.connectFailTime > 0) {
                    this.record.relativeConnectFail = this.record.connectFailTime - this.record.startTime;
                }
                if (this.record.dnsStartTime > 0) {
                    this.record.relativeDnsStart = this.record.dnsStartTime - this.record.startTime;
                }
                if (this.record.dnsEndTime > 0) {
                    this.record.relativeDnsEnd = this.record.dnsEndTime - this.record.startTime;
                }
                if (this.record.requestHeadersStartTime > 0) {
                    this.record.relativeRequestHeadersStart = this.record.requestHeadersStartTime - this.record.startTime;
                }
                if (this.record.responseHeadersStartTime > 0) {
                    this.record.relativeResponseHeadersStart = this.record.responseHeadersStartTime - this.record.startTime;
                }
                if (this.record.responseBodyEndTime > 0) {
                    this.record.relativeResponseBodyEnd = this.record.responseBodyEndTime - this.record.startTime;
                }

                return this.record;
            }
        }
    }


    /**
     * Only affects calls that start later. Calls that already have a builder keep being recorded
     * and reported.
     */
    public static void setEnabled(boolean enabled) {
        RequestSlaListener.enabled = enabled;
    }


    /**
     * Fills in response metadata and, for JSON bodies, the business code and message. It writes
     * into the live builder, so it only has an effect before callEnd or callFailed removes that
     * builder.
     */
    public void readBizCode(Call call, Response response) {
        if (PatchProxy.proxy(new Object[]{call, response}, this, changeQuickRedirect, false, 17007, new Class[]{Call.class, Response.class}, Void.TYPE).isSupported) {
            return;
        }
        if (debug) {
            String str = "responseBodyContent " + describeCall(call) + call.hashCode();
        }
        RequestRecord.RecordBuilder builder = pendingBuilders.get(call);
        if (builder != null) {
            try {

                builder.setStatusCode(response.code());
                builder.setRequestHeaderSize(response.request().headers().byteCount());
                builder.setResponseHeaderSize(response.headers().byteCount());
                // OkHttp's ResponseBody.contentLength returns -1 when the length is unknown, and
                // that value is stored as is unless responseBodyEnd overwrites it later.
                builder.setResponseBodySize(response.body().contentLength());
                builder.setProtocol(response.protocol().toString());
                builder.setUrl(response.request().url().toString());
                builder.setHost(response.request().url().host());
                builder.setMethod(response.request().method());

                String contentType = response.header("Content-Type");
                // Only a Content-Type containing "json" in any case is parsed. Otherwise bizCode
                // and bizMsg keep their defaults.
                if (contentType == null || !contentType.toLowerCase().contains("json")) {
                    String str = "skip decode bizCode for url : \n" + call.request().url();
                } else {
                    BufferedSource source = response.body().source();
                    // This pulls the whole body into the source's buffer, which means the entire
                    // response is held in memory at this point.
                    source.request(Long.MAX_VALUE);
                    Buffer buffer = source.buffer();
                    // Reading a clone leaves the source's own buffer untouched, so whoever
                    // consumes the body later still gets all of it.
                    JSONObject result = new JSONObject(buffer.clone().readString(Charset.forName("UTF-8")));

                    // A missing or non-numeric "code" gives -1. For example, {"code":0} stores 0
                    // and skips the message, while {"code":5,"message":"m"} stores 5 and the
                    // message "m".
                    int code = result.optInt("code", -1);
                    builder.setBizCode(code);
                    if (code != 0) {
                        String errorMsg = result.optString("message", "");
                        builder.setBizMsg(errorMsg);
                        AppLogger.INSTANCE.infoMsg("\ncode : " + code + " \nmsg :" + errorMsg + " \nurl : " + call.request().url() + "\n");
                    }
                }
            } catch (Exception e) {
                String str = "HttpEventListener responseBodyContent decode biz code error\n+ url :" + call.request().url() + "\n" + e.getMessage();
            }
        }

    }


    /**
     * Maps an exception message to an error code. The checks run in order and none of them returns
     * early, so the last match wins. Example: "failed to connect to h after 10000ms" first matches
     * "failed to connect" plus "after", giving 2002, and the "failed to connect to" block keeps
     * 2002 because it only sets 2003 when the code is not already 2002.
     */
    public int parseErrorCode(String message) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{message}, this, changeQuickRedirect, false, 17019, new Class[]{String.class}, Integer.TYPE);
        if (result.isSupported) {
            return (Integer) result.result;
        }
        int errorCode = DEFAULT_ERROR_CODE;
        // A null or empty message returns DEFAULT_ERROR_CODE before HttpDnsHelper is consulted.
        if (message == null || TextUtils.isEmpty(message)) {
            // 未知错误
            return errorCode;
        }
        // A positive result from the helper becomes the starting code, and any substring match
        // below replaces it. Zero or a negative result leaves 9999.
        int code = HttpDnsHelper.parseErrorCode(message);
        if (code > 0) {
            errorCode = code;
        }

        // The code chosen here depends on the network state. It is 1000 when a context exists and
        // NetworkUtils says there is no connection, and 1001 otherwise, which includes a null
        // context.
        if (message.toLowerCase().contains("no address associated with hostname")) {
            errorCode = (appContext != null && !NetworkUtils.isConnected(appContext)) ? NO_NETWORK_CODE : NO_NETWORK_ALT_CODE;
            // 无网络
        }

        if (message.toLowerCase().contains("ssl handshake timed out")) {
            errorCode = SSL_TIMEOUT_CODE;
            // 具体耗时错误： ssl 超时
        }

        if (message.toLowerCase().contains("failed to connect") && message.toLowerCase().contains("after")) {
            errorCode = CONNECT_RETRY_FAILED_CODE;
            // 具体耗时错误：连接重试失败
        }

        // Within a connect failure, a more specific socket cause overrides both 2002 and 2003. For
        // example, "failed to connect to h: connection refused" gives 2006.
        if (message.toLowerCase().contains("failed to connect to")) {
            if (errorCode != CONNECT_RETRY_FAILED_CODE) {
                errorCode = CONNECT_FAILED_CODE;
            }
            if (message.toLowerCase().contains("no route to host") || message.toLowerCase().contains("ehostunreach")) {
                errorCode = NO_ROUTE_CODE;
            }
            if (message.toLowerCase().contains("connection refused") || message.toLowerCase().contains("econnrefused")) {
                errorCode = CONNECTION_REFUSED_CODE;
            }
            if (message.toLowerCase().contains("network is unreachable") || message.toLowerCase().contains("enetunreach")) {
                errorCode = NETWORK_UNREACHABLE_CODE;
            }
        }

        // "read timed out" does not contain "timeout", so a plain read timeout stays 3001. A
        // message that has both phrases ends at 2004 because of the next check.
        if (message.toLowerCase().contains("read timed out")) {
            errorCode = READ_TIMEOUT_CODE;
            // 具体耗时错误：读超时
        }

        // This is a plain substring match, so any later check that also matches, such as
        // "canceled" or "socket closed", still replaces 2004.
        if (message.toLowerCase().contains("timeout")) {
            errorCode = TIMEOUT_CODE;
            // 具体耗时错误：超时
        }

        if (message.toLowerCase().contains("stream was reset")) {
            errorCode = STREAM_RESET_CODE;
            // 具体错误 连接 被释放
        }


        if (message.toLowerCase().contains("software caused connection abort")) {
            errorCode = CONNECTION_ABORT_CODE;
            // 具体错误 连接 被释放
        }
        // "canceled" is checked near the end, so only a later "socket closed" match can replace
        // 3004.
        if (message.toLowerCase().contains("canceled")) {
            errorCode = CANCELED_CODE;
            // 具体错误 请求被取消
        }
        if (message.toLowerCase().contains("socket closed")) {
            errorCode = SOCKET_CLOSED_CODE;
            // 具体错误 连接 被释放
        }
        return errorCode;
    }

    /**
     * Formats ten absolute ms timestamps with Arrays.toString, for example "[1050, 1080, 1120, 0,
     * ...]". The first entry is the startTime as moved by build(), and phases that never happened
     * show as 0.
     */
    private String describeTimings(RequestRecord record) {
        PatchProxyResult result = PatchProxy.proxy(new Object[]{record}, this, changeQuickRedirect, false, 17016, new Class[]{RequestRecord.class}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        long[] timings = new long[]{
                record.startTime,
                record.dnsEndTime,
                record.connectEndTime,
                record.connectionAcquiredTime,
                record.requestHeadersEndTime,
                record.requestBodyEndTime,
                record.responseHeadersStartTime,
                record.responseHeadersEndTime,
                record.responseBodyStartTime,
                record.responseBodyEndTime
        };
        return Arrays.toString(timings);
    }

}
