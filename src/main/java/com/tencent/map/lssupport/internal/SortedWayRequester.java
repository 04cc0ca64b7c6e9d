/*
 * Requests an optimal visiting order for ride-share waypoints and maps the reply back onto the
 * caller's TLSDWayPointInfo objects. requestSortedWays groups the waypoints by order id into one
 * JSON entry each, posts the request through delegate.submitJob, and in the Streams callback logs,
 * reports a request event and notifies the listener. parseSortedWayResponse walks the returned
 * sequence and picks out matching input points, so the listener gets back the same instances it
 * passed in, reordered. Error codes: 1001 no reply, 1002 non-zero service status, 1003 bad JSON,
 * 1005 missing start or waypoints, 1006 failure building the request.
 */
package com.tencent.map.lssupport.internal;

import android.text.TextUtils;

import com.tencent.gaya.foundation.api.comps.service.net.NetRequest;
import com.tencent.gaya.foundation.api.comps.service.net.NetResponse;
import com.tencent.gaya.framework.tools.Streams;
import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSDWayPointInfo;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.ConvertUtil;
import com.tencent.map.lssupport.utils.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 途经点排序请求
 */
public final class SortedWayRequester {
    // 有终点的路线
    static final int ROUTE_TYPE_WITH_END = 0;
    // 无终点路线
    static final int ROUTE_TYPE_WITHOUT_END = 1;

    /**
     * 请求最优排序
     */
    public final void requestSortedWays(
            final SyncDelegateImpl delegate, final TLSAccount account, final TLSLatlng start, final TLSLatlng end,
            final List<TLSDWayPointInfo> wayPoints, final SyncProtocol.ISortedWayPointsListener listener
    ) {
        if (start == null || (wayPoints == null)) {
            listener.onSortedWayFail(1005, "参数无效!!");
            return;
        }

        JSONObject tmpRequest = new JSONObject();
        try {
            tmpRequest.put("key", ApiKeys.MAP_KEY);
            UUID uuid = UUID.randomUUID();
            tmpRequest.put("reqid", uuid != null ? uuid.toString() : (System.currentTimeMillis() + ""));
            // reqtime is in whole seconds, truncated: 12345678 ms becomes 12345.
            tmpRequest.put("reqtime", System.currentTimeMillis() / 1000);
            tmpRequest.put("start", ConvertUtil.toLngLatString(start));

            // Whether end is given decides both the type field here and which matrix URL the job
            // posts to.
            if (end != null) {
                tmpRequest.put("end", ConvertUtil.toLngLatString(end));
                tmpRequest.put("type", ROUTE_TYPE_WITH_END);
            } else {
                tmpRequest.put("type", ROUTE_TYPE_WITHOUT_END);
            }

            // Maps each order id to its sub_start/sub_end coordinate strings, so an order yields
            // one request entry however many points it has.
            HashMap<String, HashMap<String, String>> waypointPoiMap =
                    new HashMap<String, HashMap<String, String>>();

            for (TLSDWayPointInfo wayPointInfo : wayPoints) {
                HashMap<String, String> pointMap = waypointPoiMap.get(wayPointInfo.getpOrderId());
                if (pointMap == null) {
                    pointMap = new HashMap<String, String>();
                    waypointPoiMap.put(wayPointInfo.getpOrderId(), pointMap);
                }
                // Type 1 fills sub_start and type 2 fills sub_end; a later point with the same
                // order and type overwrites the earlier one, and any other type still creates the
                // order's entry but adds no coordinates.
                if (wayPointInfo.getWayPointType() == 1) {
                    pointMap.put("sub_start", ConvertUtil.toLngLatString(wayPointInfo));
                } else if (wayPointInfo.getWayPointType() == 2) {
                    pointMap.put("sub_end", ConvertUtil.toLngLatString(wayPointInfo));
                }
            }

            JSONArray waypointArray = new JSONArray();

            // Entries follow HashMap iteration order, not input order; e.g. points
            // (A,1),(A,2),(B,1) give two entries, A with sub_start and sub_end and B with
            // sub_start only, in whichever order the map yields them.
            Set<String> orderIds = waypointPoiMap.keySet();
            for (String orderId : orderIds) {
                HashMap<String, String> pointMap = waypointPoiMap.get(orderId);
                if (pointMap == null) {
                    continue;
                }

                String subStart = pointMap.get("sub_start");
                String subEnd = pointMap.get("sub_end");

                JSONObject orderWayPoiObj = new JSONObject();
                orderWayPoiObj.put("orderid", orderId);

                // Empty coordinate strings are left out rather than sent as empty fields.
                if (!TextUtils.isEmpty(subStart)) {
                    orderWayPoiObj.put("sub_start", subStart);
                }

                if (!TextUtils.isEmpty(subEnd)) {
                    orderWayPoiObj.put("sub_end", subEnd);
                }

                waypointArray.put(orderWayPoiObj);
            }
            tmpRequest.put("waypoint", waypointArray);
        } catch (Exception e) {
            // Any exception while building, JSON or not, ends as 1006 before a request is made.
            listener.onSortedWayFail(1006, e.getMessage());
            return;
        }

        // Copied into a final local so the anonymous job and callback can capture it.
        final JSONObject request = tmpRequest;
        Logger.devLog(account, "[SORTED_WAY][REQ]:" + request);
        final long startTime = System.currentTimeMillis();
        delegate.submitJob(new Callable<SortedWayResult>() {
            @Override
            public SortedWayResult call() throws Exception {
                String url = delegate.resolveUrl(
                        end != null ? ApiUrls.HITCH_RIDE_MATRIX_URL_A : ApiUrls.HITCH_RIDE_MATRIX_URL_B,
                        ApiUrls.API_BEST_SORTED
                );
                Logger.devLog(delegate.account, "url: " + url);
                NetResponse response = delegate.getSDKNetwork().newBuilder()
                        .secretKey(delegate.getSecretKey())
                        .url(url)
                        .postData(request.toString().getBytes())
                        .header("Content-Type", "application/json")
                        .build()
                        .doRequest(NetRequest.NetMethod.POST);
                // The same wayPoints list is read again here when the reply arrives, so its
                // contents at that moment decide which points can be matched.
                return parseSortedWayResponse(account,response, wayPoints);
            }
        }, new Streams.Callback<SortedWayResult>() {
            @Override
            public void callback(SortedWayResult result) {
                Logger.devLog(account, "[SORTED_WAY][RESP]:" + result);
                // The reported URL is resolved again with the same arguments as the request, and
                // the reported body is the full request JSON.
                delegate.reportLsRequestEvent(startTime,
                        delegate.resolveUrl(
                                end != null ? ApiUrls.HITCH_RIDE_MATRIX_URL_A : ApiUrls.HITCH_RIDE_MATRIX_URL_B,
                                ApiUrls.API_BEST_SORTED
                        ),
                        "SORTED_WAY",
                        result.errCode == 0,
                        result.errMsg,
                        request.toString(),
                        result.toString(),
                        "");
                if (listener != null) {
                    // Success is decided by errCode alone; on success sortedWays holds the
                    // reordered input points.
                    if (result.errCode == 0) {
                        listener.onSortedWaysSuc(result.sortedWays);
                    } else {
                        listener.onSortedWayFail(result.errCode, result.errMsg);
                    }
                }
            }
        });
    }

    /**
     * 最优排序接口结果解析
     */
    private static SortedWayResult parseBestWayResponse(TLSAccount account,NetResponse response, List<TLSDWayPointInfo> wayPoints) {
        return parseSortedWayResponse(account,response, wayPoints);
    }

    /**
     * 最优排序接口结果解析
     */
    public static SortedWayResult parseSortedWayResponse(TLSAccount account,NetResponse response, List<TLSDWayPointInfo> wayPoints) {
        SortedWayResult result = new SortedWayResult();
        // The body is read only when response.available() is true; otherwise null goes to the 1001
        // branch.
        String  responseStr=response.available() ? new String(response.getDataBody().rawData()):null;
        if (responseStr == null || TextUtils.isEmpty(responseStr)) {
            result.errCode = 1001;
            result.errMsg = "网络请求失败!!";
            return result;
        }

        try {
            // 成功响应解析
            JSONObject responseObj = new JSONObject(responseStr);

            result.errCode = responseObj.getInt("status");
            if (result.errCode == 0) {
                // The sequence is accepted either inside a data object or at the top level of the
                // reply.
                JSONObject data = responseObj.has("data") ? responseObj.getJSONObject("data") : responseObj;
                JSONArray sequenceArray = data.getJSONArray("sequence");
                List<TLSDWayPointInfo> sortedPoints = new ArrayList<TLSDWayPointInfo>();
                // Each sequence entry is matched against every input point by order id and
                // point_type; e.g. sequence (B,1),(A,1),(A,2) yields the caller's B start, A start
                // and A end in that order. Entries with no match add nothing, and an entry
                // matching two input points adds both.
                for (int i = 0; i < sequenceArray.length(); i++) {
                    JSONObject pInfo = sequenceArray.getJSONObject(i);
                    String orderId = pInfo.getString("orderid");
                    int wpType = pInfo.getInt("point_type");
                    for (TLSDWayPointInfo wayPointInfo : wayPoints) {
                        if (wayPointInfo.getpOrderId().equals(orderId) && wayPointInfo.getWayPointType() == wpType) {
                            sortedPoints.add(wayPointInfo);
                        }
                    }
                }
                result.sortedWays = sortedPoints;
                Logger.usrLog(account, "request best way parse json suc");
            } else {
                // The service status is replaced by 1002, keeping only its message; a missing
                // message key turns the result into 1003 instead.
                result.errCode = 1002;
                result.errMsg = responseObj.getString("message");
            }
        } catch (JSONException e) {
            result.errCode = 1003;
            result.errMsg = e.getMessage();
        }

        return result;
    }

    /**
     * Result of one request; the private constructor limits creation to this class, and on any
     * failure sortedWays stays null.
     */
    public static final class SortedWayResult {
        int errCode;
        String errMsg;
        List<TLSDWayPointInfo> sortedWays;

        private SortedWayResult() {
        }

        @Override
        public String toString() {
            // Used both in the response log and as the reported response body.
            return "Result{" +
                    "errCode=" + errCode +
                    ", errMsg='" + errMsg + '\'' +
                    ", sortedWays=" + sortedWays +
                    '}';
        }
    }
}
