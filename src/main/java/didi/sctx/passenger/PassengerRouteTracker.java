/*
 * Fetches route data for one ride over HTTP and publishes it to LiveData observers, re-requesting
 * after a delay when the server reports no path or a path that does not match the last one.
 * requestRouteDetail and requestTencentRouteDetail send the same obtain-path query built from
 * rideInfo. They parse the JSON reply, post the entity or null to their own LiveData, and report
 * each outcome through trackResult. The SCTX path keeps lastPathId, noPathCount, lastSendTime,
 * retrying and the static retryCount across calls, and isStalePath and scheduleRetry use them to
 * decide whether to publish and when retryHandler re-runs requestRouteDetail.
 * requestDriverLocation instead hands the raw reply body to a listener.
 */
package didi.sctx.passenger;

import android.os.Handler;
import android.os.Message;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.bonree.sdk.agent.engine.external.AsynchronousInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.OkHttp3Instrumentation;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.sctx.entity.GetSCTXRouteEntity;
import com.evterix.didamap.sctx.entity.GetTencentRouteEntity;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;

import app.core.MapSdk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

@Instrumented
public class PassengerRouteTracker extends BaseRequestClient {


    public static final String SCTX_TAG = "sctxtag";

    public static final String OBTAIN_PATH_URL = "im/sctx/v2/obtain/path";

    public static final String PASSENGER_QUERY_URL = "carpool/passengerquery/sctx/lite";

    // MutableLiveData 用于保存最新的路由数据
    public MutableLiveData<GetSCTXRouteEntity> sctxRouteData = new MutableLiveData<>();

    public MutableLiveData<GetTencentRouteEntity> tencentRouteData = new MutableLiveData<>();

    /**
     * Path id of the last parsed SCTX reply; it stays 0 until one is recorded.
     */
    public long lastPathId = 0;

    /**
     * Holds the step count of the last parsed path, not a count of empty replies; isStalePath
     * compares it with the next reply's step count.
     */
    public int noPathCount = 0;

    /**
     * Static, so every tracker instance shares it; scheduleRetry and isStalePath add one per
     * queued retry, and isStalePath uses it both as the limit (below 3) and as the exponent of the
     * back-off delay.
     */
    public static double retryCount = 0;

    /**
     * Send time of the last recorded path; -1 means none has been seen, which makes the next reply
     * publish unconditionally.
     */
    public long lastSendTime = -1;

    public SimpleRideInfo rideInfo;

    public static final int MSG_RETRY = 215;
    public static final int RETRY_DELAY_MS = 2000; // 重试延迟，2秒

    /**
     * Set once a retry message has re-issued the request, and cleared only when a reply with code
     * 1 arrives while it is set; volatile because the OkHttp callback thread reads it.
     */
    public volatile boolean retrying = false;

    /**
     * Built with the no-argument constructor, so it handles messages on the looper of the thread
     * that constructs the tracker; MSG_RETRY messages come from scheduleRetry and isStalePath.
     */
    public Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            AsynchronousInstrumentation.handlerMessageBegin(this, msg);
            if (msg.what == MSG_RETRY) {
                // 重新请求路线
                requestRouteDetail();
                // Set after the retried call is enqueued, so a later code-1 reply posts null
                // instead of scheduling yet another retry.
                retrying = true;
            }
            AsynchronousInstrumentation.handlerMessageEnd();
        }
    };

    public PassengerRouteTracker(SimpleRideInfo rideInfo) {
        this.rideInfo = rideInfo;

    }

    /**
     * Queues one MSG_RETRY after RETRY_DELAY_MS (2000 ms) and counts it in retryCount; any
     * exception from logging or sending is swallowed, so the caller cannot tell whether a retry
     * was queued.
     */
    private void scheduleRetry() {
        try {
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "passenger get no path." + "retry.");
            retryHandler.sendEmptyMessageDelayed(MSG_RETRY, RETRY_DELAY_MS); // 2秒后发送重试消息
            retryCount++;
        } catch (Exception e) {
        }

    }

    /**
     * observeForever keeps the observer registered regardless of any lifecycle, so each observer
     * must be passed to removeSctxObserver to stop receiving values.
     */
    public void observeSctxRoute(Observer<GetSCTXRouteEntity> observer) {
        sctxRouteData.observeForever(observer);
    }

    public void observeTencentRoute(Observer<GetTencentRouteEntity> observer) {
        tencentRouteData.observeForever(observer);
    }


    public void removeSctxObserver(Observer<GetSCTXRouteEntity> observer) {
        sctxRouteData.removeObserver(observer);
    }

    public void removeTencentObserver(Observer<GetTencentRouteEntity> observer) {
        tencentRouteData.removeObserver(observer);
    }

    /**
     * Sends an asynchronous GET for the SCTX path and returns at once; results reach observers
     * only through sctxRouteData, where null stands for a failure or an empty reply. Does nothing
     * when rideInfo is null.
     */
    public void requestRouteDetail() {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "PassengerHttp getRouteDetail ." );
        if (rideInfo == null) {
            return;
        }
        Request.Builder rb = newRequestBuilder();

        Map<String, String> params = new HashMap<>();
        params.put("sctx_id", rideInfo.rideId);
        // Business type 1 always sends status "3"; any other type sends the ride's own status,
        // e.g. type 0 with status 5 sends "5".
        String orderStatus = rideInfo.businessType == 1 ? "3" : String.valueOf(rideInfo.status);
        params.put("order_status", orderStatus);
        params.put("driver_cid", rideInfo.driverCid);
        // Added last, so a common parameter with the same key overwrites sctx_id, order_status or
        // driver_cid.
        params.putAll(commonParams());
        rb.url(buildUrl(baseUrl(OBTAIN_PATH_URL), params));

        OkHttpClient client = this.httpClient;
        Request request = rb.build();
        // The instrumentation wrapper creates the call whenever the client is non-null.
        Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                // postValue may be called from the OkHttp thread; LiveData delivers on the main
                // thread, and if several values are posted before delivery, only the last reaches
                // observers.
                sctxRouteData.postValue(null);
                trackResult(-1, rideInfo.rideId, false, 0, e != null ? e.getMessage() : "net on fail", "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    response.close();
                    sctxRouteData.postValue(null);
                } else {
                    byte[] body = response.body().bytes();
                    if (body != null && body.length != 0) {
                        String bodyStr = decodeBody(body);
                        try {
                            JSONObject bodyObj = new JSONObject(bodyStr);

                            int code = bodyObj.optInt("code");
                            // The first code-1 reply schedules a retry without notifying
                            // observers. A code-1 reply while retrying is set posts null and
                            // clears the retry state.
                            if (code == 1) {
                                if (!retrying) {
                                    scheduleRetry(); // 发送重试消息
                                } else {
                                    // 已经在重试中，再次获取到空路线，直接报告失败
                                    sctxRouteData.postValue(null);
                                    retrying = false;
                                }
                                trackResult(-2, rideInfo.rideId, false, 0, "no path", "");
                                return;
                            }

                            GetSCTXRouteEntity entity = RouteParser.parseSctxRoute(bodyObj.optString("data"));
                            long pathId = entity.getPath_info().getPathId();
                            long sendTime = entity.getPath_send_time();
                            int pathCount = entity.getPath_info().getSteps().size();
                            // True means the reply is published: its send time differs from the
                            // recorded one, or, for the same send time, the path id and step count
                            // match the recorded values or both recorded values are still 0.
                            boolean isValid = isStalePath(pathId, pathCount, sendTime);
                            if (isValid) {
                                sctxRouteData.postValue(entity);
                            }
                            // Tracked with code 0 even when the path was held back; result records
                            // whether it was published.
                            trackResult(0, rideInfo.rideId, isValid, 0, "", String.valueOf(entity.getPath_info().pathId));
                        } catch (Exception e) {
                            // Any exception from parsing or reading the entity, such as invalid
                            // JSON, posts null and is only logged; no tracking event is sent for
                            // it.
                            sctxRouteData.postValue(null);
                            e.printStackTrace();
                            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "PassengerHttp getRouteDetail ,error:" + e.toString());
                        }
                    } else {
                        sctxRouteData.postValue(null);
                        trackResult(-2, rideInfo.rideId, false, 0, "path is empty", "");
                    }

                }
            }
        });
    }

    /**
     * Decides whether a parsed SCTX path should be posted and records its id, step count and send
     * time for the next call. The first reply, or one with a new send time, is accepted. A
     * repeated send time is accepted only if the id and step count also match (or both recorded
     * values are 0), and that resets retryCount. Otherwise the reply is rejected, and while
     * retryCount is below 3 a retry is queued after 2000, 4000, then 8000 ms.
     */
    private boolean isStalePath(long pathId, int pathCount, long sendTime) {
        boolean isStale;
        if (lastSendTime != -1 && sendTime == lastSendTime) {
            // Also accepted when the recorded id and step count are both 0.
            if ((pathId == lastPathId && pathCount == noPathCount) || (lastPathId == 0 && noPathCount == 0)) {
                lastPathId = pathId;
                noPathCount = pathCount;
                // 与上次记录一致，重置重试次数
                retryCount = 0;
                isStale = true;
            } else {
                lastPathId = pathId;
                noPathCount = pathCount;
                lastSendTime = sendTime;
                // At most three back-off retries are queued in a row; when a mismatch arrives with
                // retryCount at 3, the count resets to 0 instead, so the next mismatch starts
                // again at 2000 ms.
                if (retryCount < 3) { // 最多重试3次
                    // 每次重试等待时间逐渐延长
                    try {
                        // Exponential back-off: retryCount 0 gives 2000 ms, 1 gives 4000 ms and 2
                        // gives 8000 ms; the cast truncates the double from Math.pow.
                        long delayTime = (long) (RETRY_DELAY_MS * Math.pow(2, retryCount));
                        retryHandler.sendEmptyMessageDelayed(MSG_RETRY, delayTime);
                        retryCount++;
                    } catch (Exception e) {
                    }
                } else {
                    // 重置重试计数
                    retryCount = 0;
                }
                isStale = false;
            }
        } else {
            // The first reply, or one with a new send time, is always published and becomes the
            // reference.
            lastPathId = pathId;
            noPathCount = pathCount;
            lastSendTime = sendTime;
            isStale = true;
        }
        return isStale;
    }


    /**
     * Sends the same request as requestRouteDetail, parses the reply as a Tencent route and tracks
     * it with type 4. There is no retry or path comparison, so code 1 posts null at once. A parse
     * failure is only logged, and observers get no new value.
     */
    public void requestTencentRouteDetail() {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "PassengerHttp getTencentRouteDetail ." );
        if (rideInfo == null) {
            return;
        }
        Request.Builder rb = newRequestBuilder();

        Map<String, String> params = new HashMap<>();
        params.put("sctx_id", rideInfo.rideId);
        String orderStatus = rideInfo.businessType == 1 ? "3" : String.valueOf(rideInfo.status);
        params.put("order_status", orderStatus);
        params.put("driver_cid", rideInfo.driverCid);
        params.putAll(commonParams());
        rb.url(buildUrl(baseUrl(OBTAIN_PATH_URL), params));

        OkHttpClient client = this.httpClient;
        Request request = rb.build();
        Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                e.printStackTrace();
                tencentRouteData.postValue(null);
                trackResult(-1, rideInfo.rideId, false, 4, e != null ? e.getMessage() : "net  on fail", "");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    response.close();
                    tencentRouteData.postValue(null);
                } else {
                    byte[] body = response.body().bytes();
                    if (body != null && body.length != 0) {
                        String bodyStr = decodeBody(body);
                        try {
                            JSONObject bodyObj = new JSONObject(bodyStr);

                            int code = bodyObj.optInt("code");
                            if (code == 1) {
                                tencentRouteData.postValue(null);
                                trackResult(-2, rideInfo.rideId, false, 4, "no path", "");
                                return;
                            }
                            GetTencentRouteEntity entity = RouteParser.parseTencentRoute(bodyObj.optString("data"));
                            // The event is sent before the entity is posted to observers.
                            trackResult(0, rideInfo.rideId, true, 4, "", String.valueOf(entity.path_info.getRouteID()));
                            tencentRouteData.postValue(entity);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "PassengerHttp getTencentRouteDetail ,error:" + e.toString());
                        }
                    } else {
                        tencentRouteData.postValue(null);
                        trackResult(-2, rideInfo.rideId, false, 4, "path is empty", "");
                    }

                }
            }
        });
    }

    /**
     * Queries the latest driver location for the ride id held by PassengerSession, not rideInfo,
     * so a null rideInfo does not stop it. The decoded body is passed to the listener unparsed.
     * failed gets the exception for a network error, and null for a non-200 code or an empty body.
     * A null listener is allowed.
     */
    public void requestDriverLocation(final BaseRequestClient.DriverLocationListener listener) {
        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "start to  get last driver location.");
        Request.Builder rb = newRequestBuilder();
        Map<String, String> params = new HashMap<>();
        // Common parameters go in first here, so ride_id replaces any common key of the same name.
        params.putAll(commonParams());
        params.put("ride_id", PassengerSession.getInstance().getRideId());
        rb.url(buildUrl(baseUrl(PASSENGER_QUERY_URL), params));
        Request request = rb.build();
        OkHttpClient client = this.httpClient;
        Call call = !(client instanceof OkHttpClient) ? client.newCall(request) : OkHttp3Instrumentation.newCall(client, request);
        call.enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.failed(call, e);
                }
                MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "get driver location failed:" + e.toString());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    response.close();
                    if (listener != null) {
                        listener.failed(call, null);
                    }
                } else {
                    byte[] body = response.body().bytes();
                    if (body != null && body.length != 0) {
                        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "get driver location success.");
                        String bodyStr = decodeBody(body);
                        if (listener != null) {
                            listener.onSuccess(bodyStr);
                        }
                    } else {
                        if (listener != null) {
                            listener.failed(call, null);
                        }
                        MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "get driver location failed,because body is null.");
                    }

                }
            }
        });
    }


    /**
     * Reports one outcome as two events. The first carries the ride id, code and result. The
     * second is a route event whose id depends on the business type and carries the type (0 for
     * SCTX, 4 for Tencent), the message, the route id, and the session's ride and sctx ids. Codes
     * used are 0 for a parsed reply, -1 for a network failure and -2 for no path or an empty body.
     * Any exception is swallowed.
     */
    private void trackResult(int code, String rideId, boolean result, int type, String msg, String id) {
        try {
            HashMap<String, Object> param = new HashMap<>();
            param.put("rideId", rideId);
            param.put("code", code);
            param.put("result", result);
            MapSdk.getInstance().trackEvent("ckd_czc_ddsctx_psg_upload", param);
            MapSdk.getInstance().log(LogSource.SCTX, LogLevel.INFO, "passenger trackerUpload ,code:" + code);

            String eventId = rideInfo.businessType == 1 ? "ckd_service_sfc_passenger_sctx_get_route" : "ckd_czc_sctx_get_route";
            HashMap<String, Object> params = new HashMap<>();
            params.put("order_id", rideId);
            params.put("routeID", id);
            params.put("type", type);
            params.put("code", code);
            params.put("msg", msg);
            params.put("ride_only", PassengerSession.getInstance().getRideId());
            params.put("sctxid", PassengerSession.getInstance().getSctxId());
            MapSdk.getInstance().trackEvent(eventId, params);
        } catch (Exception e) {
        }

    }
}
