/*
 * Plans a driving route by turning start, end and waypoint entities into converted coordinate
 * strings, building a signed query for the driving-direction web service, and fetching it through
 * OverviewPathClient with a reused OkHttpClient. Gson parses the JSON reply into
 * TencentWebRouteData, and each returned route is rebuilt into a RouteEntity with a decoded point
 * list, per-point traffic levels, toll and a tag description. Every outcome reaches the
 * RouteResultCallback through ThreadUtils2.post: -1 when an endpoint can't be converted, -2 when
 * the reply is unusable or its status is non-zero, and -3 on network failure or a parsing
 * exception. Tracking events are sent before the request and after a successful result.
 */
package app.navigation;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.TencentWebRouteData;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.evterix.didamap.util.ThreadUtils2;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.geo.SignUtils;
import app.map.listener.RouteResultCallback;
import app.sctx.upload.OverviewPathClient;

import manager.DidaMapManager;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

import route.plan.RouteStrategy;

/**
 * 腾讯路径规划服务
 */
public class TencentRouteFetcher implements RouteStrategy {
    public static final String BASE_URL = "https://apis.map.qq.com";
    /**
     * The path ends with "?", and this same prefix is hashed into the signature, so the query
     * string is appended directly with no further separator.
     */
    public static final String PATH_DRIVING = "/ws/direction/v1/driving?";

    /**
     * Created on the first planRoute call and then reused by later requests; a client assigned
     * here beforehand is used instead.
     */
    public OkHttpClient httpClient;

    /**
     * Returns as soon as the request is issued, and results arrive asynchronously. The start is
     * checked before the end, so when both are bad only the start error is reported.
     */
    @Override
    public void planRoute(Context context, MapPointEntity start, MapPointEntity end,
                          List<MapPointEntity> waypoints, String vehicleType, String plateNo, int strategy, RouteResultCallback callback) {
        String org = null;
        String dest = null;
        LatLng startPoint = null;
        LatLng endPoint = null;

        try {
            if (start != null && start.newGetDDLatLng() != null) {
                startPoint = start.newGetDDLatLng().getTXLatLng();
            }
            // Any exception during conversion is swallowed and leaves org null, so the empty check
            // below reports failure -1.
            org = startPoint != null ? startPoint.lat + "," + startPoint.lng : null;
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(org)) {
            callback.failed(-1, "webservice parse start point error");
            return;
        }
        try {
            if (end != null && end.newGetDDLatLng() != null) {
                endPoint = end.newGetDDLatLng().getTXLatLng();
            }
            dest = endPoint != null ? endPoint.lat + "," + endPoint.lng : null;
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(dest)) {
            callback.failed(-1, "webservice parse end point error");
            return;
        }

        String wypo = "";
        try {
            // Each waypoint becomes "lat,lng;" and keeps its trailing semicolon; points whose
            // conversion yields null are skipped silently.
            StringBuilder builder = new StringBuilder();
            if (waypoints != null) {
                for (MapPointEntity entity : waypoints) {
                    LatLng latLng = entity.newGetDDLatLng();
                    if (latLng != null) {
                        latLng = latLng.getTXLatLng();
                        if (latLng != null) {
                            builder.append(latLng.lat).append(",").append(latLng.lng).append(";");
                        }
                    }
                }
            }
            wypo = builder.toString();
        } catch (Exception exp) {
            exp.printStackTrace();
            // If any entry throws, for example a null entity in the list, the whole string is
            // reset, so the route is planned with no waypoints rather than a partial list.
            wypo = "";
        }

        //1.组合参数
        Map<String, String> params = new HashMap<>();
        StringBuilder targetUrl = new StringBuilder(PATH_DRIVING);

        params.put("key", SignUtils.secretKey);
        params.put("from", org);
        params.put("to", dest);
        params.put("get_mp", "1"); // 是否补点
        // Sent even when empty.
        params.put("waypoints", wypo);//途经点
        params.put("get_speed", "1"); //返回拥堵信息
        params.put("added_fields", "route_id"); //返回路线id
        params.put("is_cache", "1"); //是否缓存
        params.put("output", "json");  // 返回参数类型
        if (!TextUtils.isEmpty(plateNo)) {
            params.put("plate_number", plateNo);  // 车牌号
        }

        // Each case adds comma-terminated tokens and NAV_POINT_FIRST always comes last, so
        // strategy 15 gives "REAL_TRAFFIC,AVOID_HIGHWAY,NAV_POINT_FIRST". Strategy 10, strategy 19
        // and any unlisted value give "HIGHWAY_FIRST,NAV_POINT_FIRST".
        StringBuffer policy = new StringBuffer();
        switch (strategy) {
            case 10://高速优先
                policy.append("HIGHWAY_FIRST" + ",");
                break;
            case 12://实时路况
                policy.append("REAL_TRAFFIC" + ",");
                break;
            case 13://实时路况+费用最少+避开高速
                policy.append("REAL_TRAFFIC" + ",");
                policy.append("LEAST_FEE" + ",");
                policy.append("AVOID_HIGHWAY" + ",");
                break;
            case 14://实时路况+费用最少
                policy.append("REAL_TRAFFIC" + ",");
                policy.append("LEAST_FEE" + ",");
                break;
            case 15://实时路况+避开高速
                policy.append("REAL_TRAFFIC" + ",");
                policy.append("AVOID_HIGHWAY" + ",");
                break;
            case 16://费用最少+避开高速
                policy.append("LEAST_FEE" + ",");
                policy.append("AVOID_HIGHWAY" + ",");
                break;
            case 17://实时路况+费用最少
                policy.append("REAL_TRAFFIC" + ",");
                policy.append("LEAST_FEE" + ",");
                break;
            case 18://实时路况+费用最少+避开高速
                policy.append("REAL_TRAFFIC" + ",");
                policy.append("LEAST_FEE" + ",");
                policy.append("AVOID_HIGHWAY" + ",");
                break;
            case 19://高速优先
                policy.append("HIGHWAY_FIRST" + ",");
                break;
            case 20://实时路况+高速优先
                policy.append("REAL_TRAFFIC" + ",");
                policy.append("HIGHWAY_FIRST" + ",");
                break;
            default:
                //其余：高速优先
                policy.append("HIGHWAY_FIRST" + ",");
        }
        policy.append("NAV_POINT_FIRST");
        params.put("policy", policy.toString());

        //2.对参数进行签名
        String queryString = SignUtils.buildSignString(params, true);
        // Hashed while targetUrl still holds only PATH_DRIVING, so the input is path, then query,
        // then access key. Appending the query first would put it into the hash twice. The hash is
        // computed either way, but sig is attached only when SignUtils.enabled is set.
        String sig = SignUtils.md5(targetUrl + queryString + SignUtils.accessKey);
        targetUrl.append(queryString);
        if (SignUtils.enabled) {
            targetUrl.append("&sig=");
            targetUrl.append(sig);
        }

        //3.发起请求
        OverviewPathClient client = new OverviewPathClient();
        if (httpClient == null) {
            httpClient = new OkHttpClient();
        }

        client.setClient(httpClient);

        // Sent before the request, so it counts every attempt that passed validation, including
        // ones that later fail.
        reportRouteQuery();
        // startPoint and endPoint are reassigned above, so the anonymous callback can't capture
        // them; these final copies carry them into each RouteEntity.
        final LatLng startLatLng = startPoint;
        final LatLng endLatLng = endPoint;
        client.fetchUrl(BASE_URL + targetUrl, new OverviewPathClient.OverviewCallback() {

            @Override
            public void failed(Call call, IOException e) {
                ThreadUtils2.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed(-3, e.getMessage());
                    }
                });

            }

            @Override
            public void success(Call call, Response response) throws IOException {
                TencentWebRouteData webRouteData = null;
                // A non-2xx status, a missing body or a Gson exception all leave webRouteData
                // null, which the check below turns into failure -2.
                if (response == null || !response.isSuccessful() || response.body() == null) {
                //failed
                } else {
                    try {
                        webRouteData = new Gson().fromJson(response.body().string(), TencentWebRouteData.class);
                    } catch (Exception exp) {
                        //failed
                    }
                }

                // A route list that is present but empty passes this check and yields success with
                // an empty list.
                if (webRouteData == null || webRouteData.getStatus() != 0
                        || webRouteData.getResult() == null || webRouteData.getResult().getRoutes() == null) {
                    ThreadUtils2.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed(-2, "webservice no path");
                        }
                    });

                    return;
                }


                try {
                    //成功的回调
                    ArrayList<RouteEntity> routes = new ArrayList<>();
                    List<TencentWebRouteData.ResultDTO.RoutesDTO> routesDTOS = webRouteData.getResult().getRoutes();
                    for(TencentWebRouteData.ResultDTO.RoutesDTO dto : routesDTOS) {

                        List<Double> polyline = new ArrayList<>();
                        // Decoding works on this copy, so dto.getPolyline() keeps its original
                        // values and size.
                        polyline.addAll(dto.getPolyline());
                        //坐标还原
                        for (int j = 2; j < polyline.size(); j++) {
                            // The first two values are an absolute latitude and longitude. Each
                            // later value is a delta in millionths added to the already-decoded
                            // value two places back, so the loop must run forward. For example,
                            // [39.9, 116.3, 1000, -2000] becomes [39.9, 116.3, 39.901, 116.298].
                            polyline.set(j, polyline.get(j - 2) + polyline.get(j) / 1000000.0);
                        }

                        //地标点
                        List<LatLng> bdlatLngs = new ArrayList<>();
                        // Consecutive pairs are read as a TYPE.TENCENT latitude and longitude and
                        // converted with getBDLatLng. An odd trailing value is ignored because of
                        // the size() - 1 bound.
                        for (int j = 0; j < polyline.size() - 1; j += 2) {
                            bdlatLngs.add(new LatLng(polyline.get(j), polyline.get(j + 1), TYPE.TENCENT).getBDLatLng());
                        }

                        //当前路线点拥堵指数列表
                        ArrayList<Integer> trafficeStatus = new ArrayList<>(dto.getPolyline().size());
                        // A null speed entry adds one 0 and an entry without indices adds one
                        // level. A null speed list throws here and is reported as -3 by the catch
                        // below.
                        for (int i = 0; i < dto.getSpeed().size(); i++) {
                            TencentWebRouteData.ResultDTO.RoutesDTO.SpeedDTO speed = dto.getSpeed().get(i);
                            if (speed == null) {
                                //无路况数据时记为 0
                                trafficeStatus.add(0);
                                continue;
                            }
                            //每个路线点的路况等级值都是由拥堵指数索引确定的
                            if (speed.getPolylineIdx() != null) {
                                // polylineIdx indexes the flat value array, so halving turns it
                                // into point indices over a half-open range. For example, [0, 10]
                                // covers points 0 to 4 and appends the level five times.
                                int start = speed.getPolylineIdx().get(0) / 2;
                                int end = speed.getPolylineIdx().get(1) / 2;
                                for (int index = start; index < end; index++) {
                                    trafficeStatus.add(speed.getLevel());
                                }
                            } else {
                                trafficeStatus.add(speed.getLevel());
                            }
                        }

                        String desc = "";
                        List<?> descs = dto.getTags();
                        if(descs != null && !descs.isEmpty()){
                            // Only the last tag is used, and only when it is a String; otherwise
                            // the description stays empty.
                            Object lastTag = descs.get(descs.size() - 1);
                            if(lastTag instanceof String){
                                desc = (String) lastTag;
                            }
                        }
                        // The duration is multiplied by 60 and a null toll becomes 0. Start and
                        // end are the converted request points, not points from the reply, and the
                        // trailing fields are fixed at 0.0 and empty strings.
                        RouteEntity route = new RouteEntity(dto.getRoute_id(), dto.getDistance(),
                                dto.getDuration()*60, desc, dto.getToll()==null?0:dto.getToll(), 0.0,
                                startLatLng, endLatLng, dto.getTrafficLightCount(), bdlatLngs, trafficeStatus,"","","");

                        routes.add(route);
                    }

                    ThreadUtils2.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.success(routes);
                        }
                    });

                    // Runs on the response thread once the success callback has been posted, not
                    // once it has run.
                    reportRouteSuccess();
                }catch (Exception e) {
                    // Routes are posted only after the loop completes, so any exception here
                    // reports -3 and the callback never sees a partial list.
                    e.printStackTrace();
                    ThreadUtils2.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed(-3, e.getMessage());
                        }
                    });
                }

            }
        });


    }

    /**
     * Sends plan_route_query with type "web" through DidaMapManager's trackEvent, once for each
     * request that passes endpoint validation.
     */
    public final void reportRouteQuery() {
        Map<String, Object> extraMap = new HashMap();
        extraMap.put("type", "web");

        DidaMapManager.getInstance().trackEvent("plan_route_query", extraMap);
    }
    /**
     * The matching success event, sent only when every route in a reply was built without an
     * exception.
     */
    public final void reportRouteSuccess() {
        Map<String, Object> extraMap = new HashMap();
        extraMap.put("type", "web");

        DidaMapManager.getInstance().trackEvent("plan_route_success", extraMap);
    }
}
