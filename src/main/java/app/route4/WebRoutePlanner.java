/*
 * Requests driving routes from the web directions service over HTTP and turns the JSON reply into
 * RouteEntity objects. Both request methods check their inputs, URL-encode "lat,lng" strings taken
 * from getTX(), assemble the query and hand it to OverviewPathClient.fetchUrl. Gson parses the
 * reply into TencentWebRouteData. Each route's delta-coded polyline is expanded into LatLng points
 * and its speed segments into per-point traffic levels, and its tag, toll, distance and duration
 * are copied into a RouteEntity. Once the request has been sent, every outcome reaches the
 * callback through ThreadUtils2.runOnUiThread, and the constructor's policy only affects
 * requestRoute.
 */
package app.route4;

import android.content.Context;
import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.entity.RouteEntity;
import com.evterix.didamap.map.model.TYPE;
import com.evterix.didamap.map.poi.entity.TencentWebRouteData;
import com.evterix.didamap.map.routeplan.BaseRouteSearchManager;
import com.evterix.didamap.util.ThreadUtils2;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import app.geo.SignUtils;
import app.sctx.upload.OverviewPathClient;
import okhttp3.Call;
import okhttp3.Response;

public class WebRoutePlanner extends BaseRouteSearchManager {

    public static final String BASE_URL = "https://apis.map.qq.com/ws/direction/v1/driving/";

    /**
     * Only the exact values juHePickUpPlanRoute and juHeTripPlanRoute add a policy parameter; any
     * other value, including empty or null, sends none.
     */
    public String policy;

    public WebRoutePlanner() {
        this.policy = "";
    }

    public WebRoutePlanner(String policy) {
        this.policy = policy;
    }

    @Override
    public void requestRoute(Context context, final LatLng from, LatLng to, final RouteCallback callback) {

        // Any null input returns without calling the callback at all, so the caller gets neither
        // success nor failure.
        if (callback == null || context == null || from == null || to == null) return;

        String fromStr = null;
        String toStr = null;

        try {
            // Encoding turns the comma into %2C, e.g. 39.9,116.3 becomes 39.9%2C116.3. If anything
            // in this try throws, fromStr stays null and the empty check below reports failure
            // synchronously, before any network call.
            fromStr = URLEncoder.encode(from.getTX().latitude + "," + from.getTX().longitude, "utf-8");
        } catch (Exception ignored) {

        }
        if (TextUtils.isEmpty(fromStr)) {
            callback.failed();
            return;
        }

        try {
            toStr = URLEncoder.encode(to.getTX().latitude + "," + to.getTX().longitude, "utf-8");
        } catch (Exception ignored) {

        }
        if (TextUtils.isEmpty(toStr)) {
            callback.failed();
            return;
        }

        StringBuilder sb = new StringBuilder();
        String baseUrl = "https://apis.map.qq.com/ws/direction/v1/driving/";
        sb.append(baseUrl);
        sb.append("?key=").append(SignUtils.secretKey);
        sb.append("&from=").append(fromStr);
        sb.append("&to=").append(toStr);
        sb.append("&").append("get_mp").append("=").append("1");
        sb.append("&").append("get_speed").append("=").append("1");
        sb.append("&").append("output").append("=").append("json");

        // The pickup and trip modes each add a two-value policy such as
        // policy=PICKUP,REAL_TRAFFIC, with the comma left unencoded. At most one of the two
        // branches can match.
        if (policy != null && policy.length() != 0 && "juHePickUpPlanRoute".equals(policy)) {
            sb.append("&policy=").append("PICKUP").append(",").append("REAL_TRAFFIC");
        }

        if (policy != null && policy.length() != 0 && "juHeTripPlanRoute".equals(policy)) {
            sb.append("&policy=").append("TRIP").append(",").append("REAL_TRAFFIC");
        }


        // A new client is created per request. Both failed and success move to
        // ThreadUtils2.runOnUiThread before touching the callback.
        new OverviewPathClient().fetchUrl(sb.toString(), new OverviewPathClient.OverviewCallback() {
            @Override
            public void failed(Call call, IOException e) {
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed();
                    }
                });
            }

            @Override
            public void success(Call call, Response response) throws IOException {

                TencentWebRouteData webRouteData = null;

                // Any exception while reading or parsing the body is swallowed, which leaves
                // webRouteData null so the check below reports failure.
                if (response != null && response.isSuccessful() && response.body() != null) {
                    try {
                        webRouteData = new Gson().fromJson(response.body().string(), TencentWebRouteData.class);
                    } catch (Exception ignored) {
                    }
                }

                // A reply is usable only with status 0, a result and a non-null route list. An
                // empty route list still succeeds, with no entities.
                if (webRouteData == null || webRouteData.getStatus() != 0 || webRouteData.getResult() == null || webRouteData.getResult().getRoutes() == null) {
                    ThreadUtils2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed();
                        }
                    });
                } else {

                    //数据处理
                    try {
                        ArrayList<RouteEntity> routeEntities = new ArrayList<>();

                        // All routes are converted inside one try, so a null field such as speed,
                        // distance or duration in any route fails the whole reply rather than
                        // skipping that route.
                        for (TencentWebRouteData.ResultDTO.RoutesDTO routesDTO : webRouteData.getResult().getRoutes()) {

                            // 折线坐标为差分压缩，逐项还原
                            List<Double> points = new ArrayList<>();
                            // Restoring values in a new list leaves the DTO's own polyline list
                            // unchanged.
                            points.addAll(routesDTO.getPolyline());
                            // From index 2 on, each value is an offset in millionths added to the
                            // already-restored value two places earlier, so latitudes and
                            // longitudes are restored separately. Example: [39.9, 116.3, 1000,
                            // -500] becomes [39.9, 116.3, 39.901, 116.2995].
                            for (int i = 2; i < points.size(); i++) {
                                Double iDouble = points.get(i - 2);
                                Double point = points.get(i);
                                Double add = iDouble + point / 1000000.0;
                                points.set(i, add);
                            }

                            List<LatLng> polylinePoints = new ArrayList<>();

                            // Pairs consecutive values as latitude and longitude; an odd trailing
                            // value is dropped by the size() - 1 bound.
                            for (int i = 0; i < points.size() - 1; i += 2) {
                                LatLng latLng = new LatLng(points.get(i), points.get(i + 1), TYPE.TENCENT);
                                polylinePoints.add(latLng);
                            }
                            // The capacity is only a sizing hint: the list starts empty and grows
                            // as the speed entries are read.
                            ArrayList<Integer> trafficCodeList = new ArrayList<>(routesDTO.getPolyline().size());

                            // A null entry adds a single 0, an entry without polylineIdx adds its
                            // level once, and an entry with a range repeats its level across that
                            // range.
                            for (int i = 0; i < routesDTO.getSpeed().size(); i++) {

                                TencentWebRouteData.ResultDTO.RoutesDTO.SpeedDTO speedDTO = routesDTO.getSpeed().get(i);
                                if (speedDTO == null) {
                                    trafficCodeList.add(0);
                                } else if (speedDTO.getPolylineIdx() != null) {

                                    // Indices count raw polyline values, so halving them gives
                                    // point positions. Example: polylineIdx [4, 10] gives a=2 and
                                    // b=5 and adds the level three times, for points 2 to 4. When
                                    // b <= a nothing is added.
                                    int a = speedDTO.getPolylineIdx().get(0) / 2;
                                    int b = speedDTO.getPolylineIdx().get(1) / 2;

                                    for (int g = a; g < b; g++) {
                                        trafficCodeList.add(speedDTO.getLevel());
                                    }
                                } else {

                                    trafficCodeList.add(speedDTO.getLevel());
                                }

                            }

                            // The last tag is used only when it is a String; otherwise the tag
                            // stays empty.
                            String tag = "";

                            List<?> tags = routesDTO.getTags();
                            if (tags != null && !tags.isEmpty()) {
                                Object s = tags.get(tags.size() - 1);
                                if (s instanceof String) {
                                    tag = (String) s;
                                }
                            }


                            // A missing toll is recorded as 0, and intValue() truncates any
                            // fraction.
                            int toll = 0;
                            if (routesDTO.getToll() != null) {
                                toll = routesDTO.getToll().intValue();
                            }
                            // Distance is truncated to int and duration is multiplied by 60, e.g.
                            // 25 becomes 1500. The request's from and to are passed through
                            // unchanged, and the remaining text and numeric slots get fixed empty
                            // or zero values.
                            RouteEntity routeEntity = new RouteEntity("", routesDTO.getDistance().intValue(), routesDTO.getDuration().intValue() * 60, tag, toll, 0.0, from, to, routesDTO.getTrafficLightCount(), polylinePoints, trafficCodeList, "", "", "");
                            routeEntities.add(routeEntity);
                        }

                        // Success is posted once, after every route has converted, with the full
                        // list.
                        ThreadUtils2.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.success(routeEntities);
                            }
                        });
                    } catch (Exception e) {
                        // A conversion error discards the routes already built and reports one
                        // failure.
                        e.printStackTrace();
                        ThreadUtils2.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.failed();
                            }
                        });
                    }
                }
            }
        });

    }

    /**
     * Same input checks, flow and reply parsing as requestRoute, plus a waypoints parameter and
     * never a policy parameter.
     */
    @Override
    public void requestRouteWithWaypoints(Context context, final LatLng from, LatLng to, List<LatLng> waypoints, final RouteCallback callback) {
        if (callback == null || context == null || from == null || to == null) return;

        String fromStr = null;
        String toStr = null;

        try {
            fromStr = URLEncoder.encode(from.getTX().latitude + "," + from.getTX().longitude, "utf-8");
        } catch (Exception ignored) {

        }
        if (TextUtils.isEmpty(fromStr)) {
            callback.failed();
            return;
        }

        try {
            toStr = URLEncoder.encode(to.getTX().latitude + "," + to.getTX().longitude, "utf-8");
        } catch (Exception ignored) {

        }
        if (TextUtils.isEmpty(toStr)) {
            callback.failed();
            return;
        }

        String waypointsStr = "";
        try {
            StringBuilder waypointSb = new StringBuilder();
            // Waypoints use the getTX() values, like from and
            // to. Each point ends with ';', the last one included, e.g. "1.0,2.0;3.0,4.0;". A null
            // list throws here and leaves waypointsStr empty, so the request still goes out.
            for (LatLng st : waypoints) {
                waypointSb.append(st.getTX().latitude).append(",").append(st.getTX().longitude).append(";");
            }

            // The whole joined string is encoded at once, so each ';' becomes %3B and each ','
            // becomes %2C.
            waypointsStr = URLEncoder.encode(waypointSb.toString(), "utf-8");
        } catch (Exception e) {
            e.printStackTrace();
        }


        String baseUrl = "https://apis.map.qq.com/ws/direction/v1/driving/";

        StringBuilder sb = new StringBuilder(baseUrl);

        sb.append("?key=").append(SignUtils.secretKey);
        sb.append("&from=").append(fromStr);
        sb.append("&to=").append(toStr);
        sb.append("&get_mp=1");
        // With an empty or null list the parameter is still sent, with an empty value.
        sb.append("&waypoints=").append(waypointsStr);
        sb.append("&get_speed").append("=").append("1");
        sb.append("&output=").append("json");


        // Reply handling matches requestRoute: the same failure checks, polyline restoration,
        // traffic levels, tag and toll handling, all delivered through runOnUiThread.
        new OverviewPathClient().fetchUrl(sb.toString(), new OverviewPathClient.OverviewCallback() {
            @Override
            public void failed(Call call, IOException e) {
                ThreadUtils2.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.failed();
                    }
                });
            }

            @Override
            public void success(Call call, Response response) throws IOException {
                TencentWebRouteData webRouteData = null;
                if (response != null && response.isSuccessful() && response.body() != null) {
                    try {
                        webRouteData = new Gson().fromJson(response.body().string(), TencentWebRouteData.class);
                    } catch (Exception ignored) {
                    }
                }

                if (webRouteData == null || webRouteData.getStatus() != 0 || webRouteData.getResult() == null || webRouteData.getResult().getRoutes() == null) {
                    ThreadUtils2.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            callback.failed();
                        }
                    });
                } else {
                    //数据处理
                    try {
                        ArrayList<RouteEntity> routeEntities = new ArrayList<>();

                        for (TencentWebRouteData.ResultDTO.RoutesDTO routesDTO : webRouteData.getResult().getRoutes()) {

                            // 折线坐标为差分压缩，逐项还原
                            List<Double> points = new ArrayList<>();
                            points.addAll(routesDTO.getPolyline());
                            // Same restoration as in requestRoute: offsets in millionths are added
                            // to the restored value two slots earlier.
                            for (int i = 2; i < points.size(); i++) {
                                Double iDouble = points.get(i - 2);
                                Double point = points.get(i);
                                Double add = iDouble + point / 1000000.0;
                                points.set(i, add);
                            }

                            List<LatLng> polylinePoints = new ArrayList<>();

                            for (int i = 0; i < points.size() - 1; i += 2) {
                                LatLng latLng = new LatLng(points.get(i), points.get(i + 1), TYPE.TENCENT);
                                polylinePoints.add(latLng);
                            }
                            ArrayList<Integer> trafficCodeList = new ArrayList<>(routesDTO.getPolyline().size());

                            for (int i = 0; i < routesDTO.getSpeed().size(); i++) {

                                TencentWebRouteData.ResultDTO.RoutesDTO.SpeedDTO speedDTO = routesDTO.getSpeed().get(i);
                                if (speedDTO == null) {
                                    trafficCodeList.add(0);
                                } else if (speedDTO.getPolylineIdx() != null) {

                                    // Range indices are halved into point positions, e.g. [0, 6]
                                    // fills points 0 to 2.
                                    int a = speedDTO.getPolylineIdx().get(0) / 2;
                                    int b = speedDTO.getPolylineIdx().get(1) / 2;

                                    for (int g = a; g < b; g++) {
                                        trafficCodeList.add(speedDTO.getLevel());
                                    }
                                } else {

                                    trafficCodeList.add(speedDTO.getLevel());

                                }

                            }

                            String tag = "";
                            List<?> tags = routesDTO.getTags();
                            if (tags != null && !tags.isEmpty()) {
                                Object s = tags.get(tags.size() - 1);
                                if (s instanceof String) {
                                    tag = (String) s;
                                }
                            }

                            int toll = 0;
                            if (routesDTO.getToll() != null) {
                                toll = routesDTO.getToll().intValue();
                            }

                            // A null distance or duration throws here and turns the whole reply
                            // into a failure.
                            RouteEntity routeEntity = new RouteEntity("", routesDTO.getDistance().intValue(), routesDTO.getDuration() * 60, tag, toll, 0.0, from, to, routesDTO.getTrafficLightCount(), polylinePoints, trafficCodeList, "", "", "");

                            routeEntities.add(routeEntity);
                        }

                        ThreadUtils2.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.success(routeEntities);
                            }
                        });
                    } catch (Exception e) {
                        // One failing route fails the whole reply; no partial list is delivered.
                        e.printStackTrace();

                        ThreadUtils2.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                callback.failed();
                            }
                        });
                    }

                }
            }
        });
    }

}
