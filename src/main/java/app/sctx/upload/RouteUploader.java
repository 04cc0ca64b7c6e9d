/*
 * Uploads the driver's current route to the store path as a form PUT, in two flows:
 * uploadDriverRoute with a location and numeric remaining values, and uploadTencentRoadInfo with
 * text remaining values and sctx_type 4. Each call caches its arguments in fields so retryHandler
 * can replay it. On a network failure, a non-200 code or an empty body, the same upload is
 * rescheduled with growing delays, counted by one static retryAttempts. Every outcome is posted to
 * uploadResult and reported through trackUploadResult with params from buildCommonParams. Only the
 * Tencent flow keeps its Call for cancelPending and notifies the UploadCallback.
 */
package app.sctx.upload;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.entity.LogSource;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.tencent.TencentSctxTracker;
import com.evterix.didamap.util.CompressUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import manager.MapManager;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class RouteUploader extends BaseHttpClient{
    public static final String STORE_PATH = "im/sctx/v2/store/path";
    /**
     * Message codes for retryHandler, each selecting which upload method is replayed from the
     * cached fields.
     */
    public static final int MSG_UPLOAD_RETRY = 215;
    public static final int MSG_TENCENT_RETRY = 216;
    /**
     * The retry delay is 2 to the power retryAttempts times this value, read before the counter is
     * incremented: 2000 ms for the first retry, then 4000 ms, then 8000 ms.
     */
    public final static int RETRY_BASE_DELAY_MS = 2000;
    /**
     * Receives -1 for a network failure and -2 for a non-200 code or an empty body. Otherwise it
     * receives the JSON code field, which optInt turns into 0 when it is absent.
     */
    public MutableLiveData<Integer> uploadResult = new MutableLiveData<>();
    /**
     * The fields from here to sctxStatus hold the last upload's arguments, so a retry message can
     * resend them without the caller.
     */
    public NaviLocation location;
    public String pathInfo;
    public SimpleRideInfo rideInfo;
    public int remainingDistance = 0;
    public int remainingTime = 0;
    public String remainingDistanceText;
    public String remainingTimeText;
    public String routeId = "";
    public String tencentRouteId;
    /**
     * Set only by uploadTencentRoadInfo. uploadDriverRoute does not store its call, so
     * cancelPending cannot cancel a driver upload in flight.
     */
    public Call call;
    /**
     * Static, so one counter is shared by every instance and by both upload flows. A failure in
     * one flow raises the delay of the next retry in the other.
     */
    public static double retryAttempts;
    public UploadCallback listener;
    /**
     * When non-empty, it replaces the status that the Tencent upload would otherwise compute from
     * the ride status.
     */
    public String sctxStatus;

    public interface UploadCallback {
        void onRouteUploaded(String rideId, String pathInfo, int code);
    }


    /**
     * observeForever keeps the observer until removeUploadObserver is called with the same
     * instance, and LiveData requires both calls on the main thread.
     */
    public void observeUploadResult(Observer<Integer> observer) {
        uploadResult.observeForever(observer);
    }
    public void removeUploadObserver(Observer<Integer> observer) {
        uploadResult.removeObserver(observer);
    }

    public void setListener(UploadCallback listener) {
        this.listener = listener;
    }

    /**
     * 取消当前的上报
     */
    public void cancelPending() {
        retryHandler.removeMessages(MSG_TENCENT_RETRY);
        retryHandler.removeMessages(MSG_UPLOAD_RETRY);
        if (call != null) {
            call.cancel();
        }
        call = null;
        pathInfo = null;
        rideInfo = null;
    }

    /**
     * The no-argument Handler constructor binds to the Looper of the thread that creates the
     * uploader. That thread therefore needs a Looper, and retries and listener calls run on it.
     */
    public Handler retryHandler = new Handler() {
        @Override
        public void handleMessage(@NonNull Message msg) {
            switch (msg.what) {
                case MSG_UPLOAD_RETRY:
                    // Replays the driver upload with the cached arguments, including the location,
                    // which may be null.
                    if (pathInfo != null && rideInfo != null) {
                        uploadDriverRoute(location, pathInfo, rideInfo, remainingDistance, remainingTime, routeId);
                    }
                    break;
                case MSG_TENCENT_RETRY:
                    // The Tencent replay also requires a non-empty path.
                    if (pathInfo != null && !pathInfo.isEmpty() && rideInfo != null) {
                        uploadTencentRoadInfo(pathInfo, rideInfo, remainingDistanceText, remainingTimeText, tencentRouteId,sctxStatus);
                    }
                    break;
            }
        }
    };


    /**
     * Caches every argument before building the request so a retry can replay the same upload.
     * Unlike the Tencent flow, it neither cancels pending work first nor keeps the Call.
     */
    public void uploadDriverRoute(NaviLocation location, String pathInfo, SimpleRideInfo rideInfo, int remainingDistance, int remainingTime, String routeId) {
        MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DriverHttp start uploadInfo .");
        this.location = location;
        this.pathInfo = pathInfo;
        this.rideInfo = rideInfo;
        this.remainingDistance = remainingDistance;
        this.remainingTime = remainingTime;
        this.routeId = routeId;

        Request.Builder builder = newRequestBuilder();
        Map<String, String> map = new HashMap<>();
        map.put("sctx_id", rideInfo.rideId);
        String orderStatus;
        // For businessType 0 the numeric ride status is sent, so status 2 becomes "2". Any other
        // business type always sends "3".
        orderStatus = rideInfo.businessType == 0 ? String.valueOf(rideInfo.status) : "3";
        map.put("order_status", orderStatus);
        map.put("driver_cid", rideInfo.driverCid);
        // Without a location, no position, speed, time or index fields are sent.
        if (location != null) {
            map.put("lng", String.valueOf(location.getLatLng().lng));
            map.put("lat", String.valueOf(location.getLatLng().lat));
            map.put("dir", String.valueOf(location.getBearing()));
            map.put("speed", String.valueOf(location.getSpeed()));
            map.put("loc_time", String.valueOf(location.getTime()));
            // Negative indices are clamped, so a step index of -1 is sent as "0".
            map.put("step_index", String.valueOf(location.getCurStepIndex() >= 0 ? location.getCurStepIndex() : 0));
            map.put("link_index", String.valueOf(location.getCurLinkIndex() >= 0 ? location.getCurLinkIndex() : 0));
            map.put("point_index", String.valueOf(location.getCurPointIndex() >= 0 ? location.getCurPointIndex() : 0));
        }
        // 2 for the GD SDK and 1 for any other; the Tencent flow sends 4 instead.
        map.put("sctx_type", String.valueOf(rideInfo.use_sdk == USE_SDK.GD ? 2 : 1));
        try {
            // If compression throws, path_info is left out and the upload still goes ahead.
            map.put("path_info", CompressUtil.compress(pathInfo));
        } catch (Exception e) {
            e.printStackTrace();
            MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DriverHttp compress error :" + e.toString());
        }
        map.put("remaining_time", String.valueOf(this.remainingTime));
        map.put("remaining_distance", String.valueOf(this.remainingDistance));
        // A status up to 2 gives prefix 1 and anything higher gives prefix 3, followed by the
        // shared rideOnly. With status 1 and rideOnly "r7" the value is "1_r7".
        if (rideInfo.status <= 2) {
            map.put("sctx_status", "1_" + SctxState.getInstance().getRideOnly());
        }else {
            map.put("sctx_status", "3_" + SctxState.getInstance().getRideOnly());
        }
        // Added last, so a base param overwrites any ride field with the same key.
        map.putAll(getBaseParams());
        // Built before enqueue and captured by the callback, so tracking uses the session entries
        // present when the request was made.
        final Map<String, Object> commonParams = buildCommonParams(rideInfo);

        builder.url(buildUrl(STORE_PATH));
        builder.put(formBodyBuilder(map).build());
        httpClient.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // postValue is used because OkHttp callbacks run off the main thread.
                uploadResult.postValue(-1);
                trackUploadResult(-1, rideInfo.rideId, routeId, "net on fail", commonParams, null);
                if (getRetryAttempts() < 3) {
                    try {
                        long delay = (long) Math.pow(2, getRetryAttempts()) * RETRY_BASE_DELAY_MS;
                        getRetryHandler().sendEmptyMessageDelayed(MSG_UPLOAD_RETRY, delay);
                        incrementRetryAttempts();
                    } catch (Exception ignored) {

                    }
                } else {
                    // After the third retry the counter returns to 0 and nothing is scheduled, so
                    // the next failure starts again at 2000 ms.
                    setRetryAttempts(0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.code() != 200) {
                    // The body is never read on this path, so the response is closed here to
                    // release it.
                    response.close();
                    uploadResult.postValue(-2);
                    trackUploadResult(-2, rideInfo.rideId, routeId, "code not 200", commonParams, null);
                    if (getRetryAttempts() < 3) {
                        try {
                            long delay = (long) Math.pow(2, getRetryAttempts()) * RETRY_BASE_DELAY_MS;
                            getRetryHandler().sendEmptyMessageDelayed(MSG_UPLOAD_RETRY, delay);
                            incrementRetryAttempts();
                        } catch (Exception e) {

                        }
                    } else {
                        setRetryAttempts(0);
                    }
                } else {
                    // bytes reads and closes the body on the success path.
                    byte[] bodys = response.body().bytes();
                    if (bodys == null || bodys.length == 0) {
                        uploadResult.postValue(-2);
                        trackUploadResult(-2, rideInfo.rideId, routeId, "body is empty", commonParams, null);
                        if (getRetryAttempts() < 3) {
                            try {
                                long delay = (long) Math.pow(2, getRetryAttempts()) * RETRY_BASE_DELAY_MS;
                                getRetryHandler().sendEmptyMessageDelayed(MSG_UPLOAD_RETRY, delay);
                                incrementRetryAttempts();
                            } catch (Exception e) {

                            }
                        } else {
                            setRetryAttempts(0);
                        }
                        return;
                    }
                    String data = decodeBody(bodys);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // A missing code posts 0 but reports null as response_code to tracking.
                        uploadResult.postValue(jsonObject.optInt("code"));
                        trackUploadResult(0, rideInfo.rideId, routeId, "", commonParams, jsonObject.has("code") && !jsonObject.isNull("code") ? jsonObject.getInt("code") : null);
                        // The counter resets only after the JSON parses. If parsing throws,
                        // nothing is posted and no retry is scheduled.
                        setRetryAttempts(0);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }


    /**
     * Passes a null sctxStatus, so the status is computed from the ride status.
     */
    public void uploadTencentRoute(String pathInfo, SimpleRideInfo rideInfo, String remainingDistanceText, String remainingTimeText, String tencentRouteId) {
        uploadTencentRoadInfo(pathInfo, rideInfo, remainingDistanceText, remainingTimeText, tencentRouteId,null);
    }
    /**
     * 上报腾讯的路线
     */
    public void uploadTencentRoadInfo(String pathInfo, SimpleRideInfo rideInfo, String remainingDistanceText, String remainingTimeText, String tencentRouteId, String sctxStatus) {
        MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DriverHttp start uploadTencentRoadInfo .");
        cancelPending();
        // Captured as a local so the listener gets this upload's ride id even if the fields change
        // later.
        String rideId = rideInfo.rideId;
        this.pathInfo = pathInfo;
        this.rideInfo = rideInfo;
        this.remainingDistanceText = remainingDistanceText;
        this.remainingTimeText = remainingTimeText;
        this.tencentRouteId = tencentRouteId;
        this.sctxStatus = sctxStatus;
        Request.Builder builder = newRequestBuilder();

        Map<String, String> map = new HashMap<>();
        map.put("sctx_id",rideInfo.rideId );
        String orderStatus;
        orderStatus = rideInfo.businessType == 0 ? String.valueOf(rideInfo.status) : "3";
        map.put("order_status", orderStatus);
        map.put("driver_cid", rideInfo.driverCid);
        map.put("sctx_type",  "4");

        try {
            map.put("path_info", CompressUtil.compress(pathInfo));
        } catch (Exception e) {
            e.printStackTrace();
            MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "DriverHttp start uploadTencentRoadInfo error:" + e.toString());
        }
        // Empty or null texts are sent as "0".
        map.put("remaining_time", TextUtils.isEmpty(remainingTimeText) ? String.valueOf(0) : remainingTimeText);
        map.put("remaining_distance", TextUtils.isEmpty(remainingDistanceText) ? String.valueOf(0) : remainingDistanceText);
        // A caller-supplied status wins; otherwise the same 1_/3_ rule as the driver upload
        // applies.
        if(!TextUtils.isEmpty(sctxStatus)){
            map.put("sctx_status", sctxStatus);
        }else {
            if (rideInfo.status <= 2) {
                map.put("sctx_status", "1_" + SctxState.getInstance().getRideOnly());
            }else {
                map.put("sctx_status", "3_" + SctxState.getInstance().getRideOnly());
            }
        }
        map.putAll(getBaseParams());

        final Map<String, Object> commonParams = buildCommonParams(rideInfo);
        // The status actually sent is copied into the tracking params, so every event of this
        // upload carries it.
        commonParams.put("sctx_status", map.get("sctx_status"));
        // The session is looked up by role and order id. A submission record is sent before the
        // request is enqueued and is skipped when no session exists.
        TencentSctxTracker.RideSession routeSession = TencentSctxTracker.findSession("driver", rideInfo.orderId);
        if (routeSession != null) {
            routeSession.reportResult("legacy_route_request", "submitted", null, null, tencentRouteId, commonParams);
        }
        new StringBuilder("legacy_route_request routeId=").append(tencentRouteId).append(" sctx_status=").append(map.get("sctx_status"));

        builder.url(buildUrl(STORE_PATH));
        builder.put(formBodyBuilder(map).build());
        // Stored so cancelPending can cancel exactly this request.
        call = httpClient.newCall(builder.build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // A call cancelled by cancelPending still reaches onFailure. Returning here avoids
                // posting -1 or scheduling a retry for work the caller dropped.
                if (call.isCanceled()){
                    return;
                }

                uploadResult.postValue(-1);
                trackUploadResult(-1, rideInfo.rideId,tencentRouteId, "net on fail", commonParams, null);

                if (getRetryAttempts() < 3) {
                    try {
                        long delay = (long) Math.pow(2, getRetryAttempts()) * RETRY_BASE_DELAY_MS;
                        getRetryHandler().sendEmptyMessageDelayed(MSG_TENCENT_RETRY, delay);
                        incrementRetryAttempts();
                    } catch (Exception ignored) {

                    }
                } else {
                    setRetryAttempts(0);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // The response of a cancelled call is closed and ignored.
                if (call.isCanceled()){
                    response.close();
                    return;
                }
                if (response.code() != 200) {
                    response.close();
                    uploadResult.postValue(-2);
                    trackUploadResult(-2, rideInfo.rideId,tencentRouteId, "code not 200", commonParams, null);
                    if (getRetryAttempts() < 3) {
                        try {
                            long delay = (long) Math.pow(2, getRetryAttempts()) * RETRY_BASE_DELAY_MS;
                            getRetryHandler().sendEmptyMessageDelayed(MSG_TENCENT_RETRY, delay);
                            incrementRetryAttempts();
                        } catch (Exception e) {
                            // A failure while scheduling the retry is reported as another -2 event
                            // carrying the exception message.
                            trackUploadResult(-2, rideInfo.rideId,tencentRouteId, e.getMessage(), commonParams, null);
                        }
                    } else {
                        setRetryAttempts(0);
                    }
                } else {
                    byte[] bodys = response.body().bytes();
                    if (bodys == null || bodys.length == 0) {
                        uploadResult.postValue(-2);
                        trackUploadResult(-2, rideInfo.rideId,tencentRouteId, "body is empty", commonParams, null);
                        if (getRetryAttempts() < 3) {
                            try {
                                long delay = (long) Math.pow(2, getRetryAttempts()) * RETRY_BASE_DELAY_MS;
                                getRetryHandler().sendEmptyMessageDelayed(MSG_TENCENT_RETRY, delay);
                                incrementRetryAttempts();
                            } catch (Exception e) {

                            }
                        } else {
                            setRetryAttempts(0);
                        }
                        return;
                    }
                    String data = decodeBody(bodys);
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        int code = jsonObject.optInt("code");
                        uploadResult.postValue(code);
                        // The listener runs on retryHandler's thread, after uploadResult has been
                        // posted.
                        getRetryHandler().post(() -> notifyListener(rideId,pathInfo,code));
                        trackUploadResult(0, rideInfo.rideId, tencentRouteId, "", commonParams, jsonObject.has("code") && !jsonObject.isNull("code") ? jsonObject.getInt("code") : null);
                        setRetryAttempts(0);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
            private void notifyListener(String rideId, String pathInfo, int code) {
                if (listener != null) {
                    listener.onRouteUploaded(rideId, pathInfo, code);
                }
            }
        });
    }

    /**
     * The three accessors synchronize on the class because both flows and all instances update the
     * same static counter from OkHttp threads.
     */
    private static synchronized double getRetryAttempts() {
        return retryAttempts;
    }

    private static synchronized double setRetryAttempts(double num) {
        return retryAttempts = num;
    }

    private static synchronized double incrementRetryAttempts() {
        // Post-increment, so the old count is returned.
        return retryAttempts++;
    }

    private Handler getRetryHandler() {
        return retryHandler;
    }

    /**
     * Sends two events: a short one with the ride id and code, then a detailed one. commonParams
     * is merged after sctxid and ride_only, so its ride values replace those read from SctxState.
     * response_code is added only when the server returned a non-null code. An exception here is
     * printed and does not reach the upload flow.
     */
    public final void trackUploadResult(int code, String rideId, String routeId, String msg,Map<String, Object> commonParams, Integer code2) {
        try {
            HashMap<String, Object> ridMap = new HashMap<>();
            ridMap.put("rideId", rideId);
            ridMap.put("code", code);
            MapManager.getInstance().trackEvent("sjd_czc_ddsctx_driver_upload", ridMap);
            MapManager.getInstance().log(LogSource.SCTX, LogLevel.INFO, "driverhttp trackerUpload ,code:" + code);
            HashMap<String, Object> map = new HashMap<>();
            map.put("code", code);
            map.put("routeID", routeId);
            map.put("time", System.currentTimeMillis());
            map.put("message", msg);
            map.put("sctxid", SctxState.getInstance().getSctxId());
            map.put("ride_only", SctxState.getInstance().getRideOnly());
            map.putAll(commonParams);
            if (code2 != null) {
                map.put("response_code", code2);
            }
            MapManager.getInstance().trackEvent("ckd_service_sfc_driver_sctx_put_route", map);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * 构建上报埋点共用的公共参数。
     */
    public final Map<String, Object> buildCommonParams(SimpleRideInfo rideInfo) {
        Map<String, Object> commonParams = new HashMap<>();
        com.evterix.didamap.sctx.tencent.TencentSctxTracker.RideSession routeSession =
                com.evterix.didamap.sctx.tencent.TencentSctxTracker.findSession("driver", rideInfo.orderId);
        if (routeSession != null) {
            commonParams.putAll(routeSession.buildEventParams());
        }
        commonParams.put("ride_only", rideInfo.orderId);
        commonParams.put("sctxid", rideInfo.rideId);
        commonParams.put("isStation", rideInfo.isStation);
        return commonParams;
    }

}
