// Stands in for the map web service that the app's map layer asks (the Tencent map WebService at
// https://apis.map.qq.com): district search, place suggestion and search, reverse geocoding and driving
// routes, on the small place catalogue below. JDK and Gson only. StubServer hands it every path that it
// does not serve itself (handle returns null for a path not served here).
//
// The app calls these hosts over HTTPS at fixed addresses, so they reach this server through its HTTPS
// door (httpsProxy): a proxy that answers CONNECT, ends the TLS with its own certificate (made with the
// JDK's keytool for *.map.qq.com and *.carpool.example, the hosts of app/uni/v2 and the app config,
// JupiterConfig.UNI_URL / CAPIS_URL) and hands the request on to the server, as a phone's debugging proxy
// does once its certificate is installed. A run points the JVM at it with -Dhttps.proxyHost /
// -Dhttps.proxyPort and trusts the certificate with -Djavax.net.ssl.trustStore (httpsProxy sets that).
//
// Answers are the web service's own envelope: {"status":0,"message":"query ok", ...}; a request it
// cannot read gets status STATUS_BAD_PARAMS, a point far from every catalogued city STATUS_NO_RESULT.
// Distances are great-circle (haversine) metres between the points; no road network.
//
// Endpoints (paths as the app sends them; the key, sig, output and callback parameters are not checked):
//   GET ws/district/v1/search     keyword (TXDistrictSearch, TXWebServiceDistrictSearch via
//       DistrictSearchManager: SelectOpenCityActivity) -> TencentDistrictResponse {result [[{id, name,
//       fullname, location {lat, lng}}]]}: the cities whose name holds the keyword or is held in it.
//   GET ws/place/v1/suggestion    keyword, region, location "lat,lng" (TencentSuggestionSearch,
//       TencentWebServiceSuggestionSearch: the point screens' search) -> TXSuggestionResp {count, data
//       [{id, title, address, category, type, province, city, district, adcode, location}]}: the places
//       whose title, address or category holds the keyword, in the region's city first, nearest first.
//   GET ws/place/v1/search        keyword, boundary "region(city,0)", page_index from 1, page_size
//       (TencentSuggestionSearch.searchInCity) -> TXSearchCityResp {count, data [{id, title, address,
//       category, type, location, ad_info {adcode, province, city, district}}]}: one page of the matches.
//   GET ws/geocoder/v1            location "lat,lng", poi_options "...;radius=R" (TencentGeocoder,
//       TencentReverseGeocoder*) -> TxGenCoderEntity {result {location, address, formatted_addresses
//       {recommend}, address_component {nation, province, city, district}, ad_info {adcode, city_code,
//       name}, pois [{id, title, address, location, _distance, _dir_desc}]}}: the nearest city within
//       CITY_RADIUS_M and its places within R metres (default 1000), nearest first.
//   GET ws/direction/v1/driving   from, to "lat,lng", waypoints "lat,lng;..." (WebRoutePlanner,
//       TencentRouteFetcher, TencentRouteRequest, QqDrivingDirection) -> TencentWebRouteData {result
//       {routes [{mode DRIVING, distance m, duration min at CITY_SPEED_KMH, traffic_light_count, toll,
//       polyline (first point, then deltas x 1e6), speed [{polyline_idx, level, distance}], steps}]}}.
//   PUT im/sctx/v2/store/path     form sctx_id (the ride id), driver_cid, user_cid, path_info (gzip, then Base64: the
//       driver's route, TencentRouteEntity as JSON), sctx_type, sctx_status, remaining_distance, remaining_time, and
//       lat, lng, loc_time, step_index when sent (RouteUploader through InfoReporter: the driver's app while he
//       navigates) -> BaseEntity; the ride keeps it, the last one stored. Code 1 for a ride that is not the caller's
//       as driver, or a path_info that does not read.
//   GET im/sctx/v2/obtain/path     sctx_id ("CARPOOL" + env + ride id), order_status, driver_cid, user_cid
//       (PassengerRouteTracker.requestTencentRouteDetail: DidaTXSyncHelper on POrderDetailActivity, the
//       passenger's same-screen view) -> the REST envelope {code 0, data GetTencentRouteEntity {sctx_id, sctx_type,
//       sctx_status, lat, lng (the car: where the driver sent it, else the route's first point), loc_time,
//       eta_send_time (when stored), remaining_distance, remaining_time, stepIndex, path_info: the route}}: what the
//       ride's driver stored last. Code 1 (the app's "no path") while he stored none, or for a ride that is not the
//       caller's as passenger or driver.
//   POST carpool/support/driver/sctx  ride_id, sctx_sdk, user_cid (DOrderDetailActivity.requestSctxSupport: the
//       driver turns the same-screen view on for the ride) -> BaseEntity; the ride keeps sctx_sdk, which its
//       RideEntity then carries (StubServer.rideJson). Code 1 for a ride that is not the caller's as driver, or
//       without sctx_sdk.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

public class MapWebService {

    /** The rides (StubServer's store), for the same-screen route. */
    private final StubStore store;
    /** Ride id -> the same-screen route answer made of what the ride's driver stored last. */
    private final Map<Long, JsonObject> paths = new HashMap<>();

    public MapWebService(StubStore store) {
        this.store = store;
    }

    /** The cities: adcode, name, full name, province, centre latitude, longitude (the map's own frame). */
    static final Object[][] CITIES = {
            {"110000", "北京", "北京市", "北京市", 39.904989, 116.405285},
            {"310000", "上海", "上海市", "上海市", 31.230416, 121.473701},
            {"440100", "广州", "广州市", "广东省", 23.129110, 113.264385},
            {"330100", "杭州", "杭州市", "浙江省", 30.274084, 120.155070}};

    /** The places: id, title, address, category, city adcode, district, district adcode, latitude, longitude. */
    static final Object[][] PLACES = {
            {"p-bjn", "北京南站", "北京市丰台区永外大街车站路12号", "交通设施:火车站", "110000", "丰台区", "110106", 39.865195, 116.378545},
            {"p-tam", "天安门", "北京市东城区长安街", "旅游景点:风景名胜", "110000", "东城区", "110101", 39.908823, 116.397470},
            {"p-bjw", "北京西站", "北京市丰台区莲花池东路118号", "交通设施:火车站", "110000", "丰台区", "110106", 39.894910, 116.322056},
            {"p-hqz", "上海虹桥站", "上海市闵行区申贵路1500号", "交通设施:火车站", "310000", "闵行区", "310112", 31.194062, 121.320205},
            {"p-wtn", "外滩", "上海市黄浦区中山东一路", "旅游景点:风景名胜", "310000", "黄浦区", "310101", 31.240018, 121.490540},
            {"p-gzn", "广州南站", "广州市番禺区石壁街道南站北路", "交通设施:火车站", "440100", "番禺区", "440113", 22.988954, 113.269151},
            {"p-hzd", "杭州东站", "杭州市上城区天城路1号", "交通设施:火车站", "330100", "上城区", "330102", 30.290851, 120.212614}};

    /** A point farther than this from every city centre is outside the catalogue. */
    static final double CITY_RADIUS_M = 80_000;
    /** The speed that a route's duration is worked out at. */
    static final double CITY_SPEED_KMH = 30;
    static final int STATUS_BAD_PARAMS = 310;
    static final int STATUS_NO_RESULT = 347;
    private static final double EARTH_RADIUS_M = 6_371_000;

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        switch (path) {
            case "ws/district/v1/search":
                return districts(param(params, "keyword"));
            case "ws/place/v1/suggestion":
                return suggestion(params);
            case "ws/place/v1/search":
                return search(params);
            case "ws/geocoder/v1":
                return reverseGeocode(params);
            case "ws/direction/v1/driving":
                return driving(params);
            case "im/sctx/v2/obtain/path":
                return sctxPath(params);
            case "im/sctx/v2/store/path":
                return "PUT".equals(method) ? storePath(params) : null;
            case "carpool/support/driver/sctx":
                return "POST".equals(method) ? sctxSupport(params) : null;
            default:
                return null;
        }
    }

    // ---- endpoints ----

    private JsonObject sctxSupport(Map<String, String> params) {
        String caller = param(params, "user_cid");
        StubStore.Ride ride = store.ride(param(params, "ride_id"));
        if (caller.isEmpty()) {
            return StubServer.notLoggedIn();
        }
        if (ride == null || !caller.equals(ride.driverCid) || param(params, "sctx_sdk").isEmpty()) {
            return StubServer.fail(1, "no same-screen ride");
        }
        ride.fields.put("sctx_sdk", param(params, "sctx_sdk"));
        return StubServer.ok();
    }

    private JsonObject sctxPath(Map<String, String> params) {
        String caller = param(params, "user_cid");
        StubStore.Ride ride = store.ride(param(params, "sctx_id").replaceAll("^\\D*", ""));
        if (caller.isEmpty()) {
            return StubServer.notLoggedIn();
        }
        JsonObject stored = ride == null ? null : paths.get(ride.id);
        if (stored == null || ride.driverCid == null || !(caller.equals(ride.passengerCid) || caller.equals(ride.driverCid))) {
            return StubServer.fail(1, "no path");
        }
        JsonObject data = stored.deepCopy();
        data.addProperty("sctx_id", param(params, "sctx_id"));
        JsonObject answer = StubServer.ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject storePath(Map<String, String> params) {
        String caller = param(params, "user_cid");
        StubStore.Ride ride = store.ride(param(params, "sctx_id").replaceAll("^\\D*", ""));
        if (caller.isEmpty()) {
            return StubServer.notLoggedIn();
        }
        if (ride == null || !caller.equals(ride.driverCid) || !caller.equals(param(params, "driver_cid"))) {
            return StubServer.fail(1, "no same-screen ride");
        }
        JsonObject path;
        try (InputStream in = new GZIPInputStream(new ByteArrayInputStream(Base64.getDecoder().decode(param(params, "path_info"))))) {
            path = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException | RuntimeException e) {
            return StubServer.fail(1, "no path_info");
        }
        JsonArray points = path.has("routePoints") ? path.getAsJsonArray("routePoints") : new JsonArray();
        JsonObject first = points.size() > 0 ? points.get(0).getAsJsonObject() : new JsonObject();
        long now = System.currentTimeMillis();
        JsonObject data = new JsonObject();
        data.addProperty("sctx_type", (long) number(param(params, "sctx_type"), 0));
        data.addProperty("sctx_status", param(params, "sctx_status"));
        data.addProperty("lat", number(param(params, "lat"), first.has("lat") ? first.get("lat").getAsDouble() : 0));
        data.addProperty("lng", number(param(params, "lng"), first.has("lng") ? first.get("lng").getAsDouble() : 0));
        data.addProperty("loc_time", (long) number(param(params, "loc_time"), now));
        data.addProperty("eta_send_time", now);
        data.addProperty("remaining_distance", (long) number(param(params, "remaining_distance"), 0));
        data.addProperty("remaining_time", (long) number(param(params, "remaining_time"), 0));
        data.addProperty("stepIndex", (long) number(param(params, "step_index"), 0));
        data.add("path_info", path);
        paths.put(ride.id, data);
        return StubServer.ok();
    }

    private static JsonObject districts(String keyword) {
        if (keyword.isEmpty()) {
            return status(STATUS_BAD_PARAMS, "keyword");
        }
        JsonArray level = new JsonArray();
        for (Object[] city : CITIES) {
            if (((String) city[2]).contains(keyword) || keyword.contains((String) city[1])) {
                JsonObject district = new JsonObject();
                district.addProperty("id", (String) city[0]);
                district.addProperty("name", (String) city[1]);
                district.addProperty("fullname", (String) city[2]);
                district.add("location", location((double) city[4], (double) city[5]));
                level.add(district);
            }
        }
        JsonArray result = new JsonArray();
        if (level.size() > 0) {
            result.add(level);
        }
        JsonObject answer = status(0, "query ok");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject suggestion(Map<String, String> params) {
        String keyword = param(params, "keyword");
        if (keyword.isEmpty()) {
            return status(STATUS_BAD_PARAMS, "keyword");
        }
        double[] near = point(param(params, "location"));
        List<Object[]> places = matches(keyword, param(params, "region"), near);
        JsonArray data = new JsonArray();
        for (Object[] place : places) {
            JsonObject json = placeJson(place);
            Object[] city = cityOf(place);
            json.addProperty("province", (String) city[3]);
            json.addProperty("city", (String) city[2]);
            json.addProperty("district", (String) place[5]);
            json.addProperty("adcode", (String) place[6]);
            data.add(json);
        }
        JsonObject answer = status(0, "query ok");
        answer.addProperty("count", data.size());
        answer.add("data", data);
        return answer;
    }

    private static JsonObject search(Map<String, String> params) {
        String keyword = param(params, "keyword");
        String boundary = param(params, "boundary");
        if (keyword.isEmpty()) {
            return status(STATUS_BAD_PARAMS, "keyword");
        }
        String region = boundary.startsWith("region(") ? boundary.substring(7).split("[,)]")[0] : "";
        List<Object[]> places = matches(keyword, region, null);
        int page = Math.max(1, (int) number(param(params, "page_index"), 1));
        int size = Math.max(1, (int) number(param(params, "page_size"), 10));
        JsonArray data = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(places.size(), page * size); i++) {
            Object[] place = places.get(i);
            Object[] city = cityOf(place);
            JsonObject json = placeJson(place);
            JsonObject adInfo = new JsonObject();
            adInfo.addProperty("adcode", (String) place[6]);
            adInfo.addProperty("province", (String) city[3]);
            adInfo.addProperty("city", (String) city[2]);
            adInfo.addProperty("district", (String) place[5]);
            json.add("ad_info", adInfo);
            data.add(json);
        }
        JsonObject answer = status(0, "query ok");
        answer.addProperty("count", places.size());
        answer.add("data", data);
        return answer;
    }

    private static JsonObject reverseGeocode(Map<String, String> params) {
        double[] at = point(param(params, "location"));
        if (at == null) {
            return status(STATUS_BAD_PARAMS, "location");
        }
        Object[] city = null;
        for (Object[] c : CITIES) {
            if (distance(at[0], at[1], (double) c[4], (double) c[5]) <= CITY_RADIUS_M
                    && (city == null || distance(at[0], at[1], (double) c[4], (double) c[5])
                    < distance(at[0], at[1], (double) city[4], (double) city[5]))) {
                city = c;
            }
        }
        if (city == null) {
            return status(STATUS_NO_RESULT, "查询无结果");
        }
        String options = param(params, "poi_options");
        double radius = options.matches(".*radius=\\d+.*") ? Double.parseDouble(options.replaceAll(".*radius=(\\d+).*", "$1")) : 1000;
        JsonArray pois = new JsonArray();
        for (Object[] place : byDistance(placesOf(city), at)) {
            double metres = distance(at[0], at[1], (double) place[7], (double) place[8]);
            if (metres <= radius) {
                JsonObject poi = placeJson(place);
                poi.addProperty("_distance", String.valueOf(Math.round(metres)));
                poi.addProperty("_dir_desc", "");
                pois.add(poi);
            }
        }
        String recommend = pois.size() > 0 ? pois.get(0).getAsJsonObject().get("title").getAsString() : (String) city[2];
        JsonObject result = new JsonObject();
        result.add("location", location(at[0], at[1]));
        result.addProperty("address", city[3].equals(city[2]) ? (String) city[2] : city[3] + "" + city[2]);
        JsonObject formatted = new JsonObject();
        formatted.addProperty("recommend", recommend);
        result.add("formatted_addresses", formatted);
        JsonObject component = new JsonObject();
        component.addProperty("nation", "中国");
        component.addProperty("province", (String) city[3]);
        component.addProperty("city", (String) city[2]);
        component.addProperty("district", pois.size() > 0 ? pois.get(0).getAsJsonObject().get("district").getAsString() : "");
        result.add("address_component", component);
        JsonObject adInfo = new JsonObject();
        adInfo.addProperty("adcode", (String) city[0]);
        adInfo.addProperty("city_code", "156" + city[0]);
        adInfo.addProperty("name", "中国," + city[3] + "," + city[2]);
        result.add("ad_info", adInfo);
        result.add("pois", pois);
        JsonObject answer = status(0, "query ok");
        answer.add("result", result);
        return answer;
    }

    private static JsonObject driving(Map<String, String> params) {
        List<double[]> points = new ArrayList<>();
        points.add(point(param(params, "from")));
        for (String waypoint : param(params, "waypoints").split(";")) {
            if (!waypoint.isEmpty()) {
                points.add(point(waypoint));
            }
        }
        points.add(point(param(params, "to")));
        if (points.contains(null)) {
            return status(STATUS_BAD_PARAMS, "from/to");
        }
        JsonArray polyline = new JsonArray();
        JsonArray steps = new JsonArray();
        double total = 0;
        for (int i = 0; i < points.size(); i++) {
            double[] p = points.get(i);
            if (i == 0) {
                polyline.add(p[0]);
                polyline.add(p[1]);
                continue;
            }
            double[] last = points.get(i - 1);
            polyline.add(Math.round((p[0] - last[0]) * 1e6));
            polyline.add(Math.round((p[1] - last[1]) * 1e6));
            double leg = distance(last[0], last[1], p[0], p[1]);
            total += leg;
            JsonObject step = new JsonObject();
            step.addProperty("instruction", "沿直线行驶" + Math.round(leg) + "米");
            step.addProperty("distance", Math.round(leg));
            JsonArray idx = new JsonArray();
            idx.add(2 * i - 2);
            idx.add(2 * i);
            step.add("polyline_idx", idx);
            steps.add(step);
        }
        JsonObject speed = new JsonObject();
        JsonArray idx = new JsonArray();
        idx.add(0);
        idx.add(polyline.size());
        speed.add("polyline_idx", idx);
        speed.addProperty("level", 1);
        speed.addProperty("distance", Math.round(total));
        speed.addProperty("speed", CITY_SPEED_KMH);
        JsonArray speeds = new JsonArray();
        speeds.add(speed);
        JsonObject route = new JsonObject();
        route.addProperty("route_id", "r-" + Math.round(total));
        route.addProperty("mode", "DRIVING");
        route.addProperty("distance", Math.round(total));
        route.addProperty("duration", (long) Math.ceil(total / 1000 / CITY_SPEED_KMH * 60));
        route.addProperty("traffic_light_count", 0);
        route.addProperty("toll", 0);
        route.add("polyline", polyline);
        route.add("speed", speeds);
        route.add("steps", steps);
        route.add("tags", new JsonArray());
        JsonArray routes = new JsonArray();
        routes.add(route);
        JsonObject result = new JsonObject();
        result.add("routes", routes);
        JsonObject answer = status(0, "query ok");
        answer.add("result", result);
        return answer;
    }

    // ---- the catalogue ----

    /** The places matching the keyword: those in the region's city first, then by distance from near (if given). */
    private static List<Object[]> matches(String keyword, String region, double[] near) {
        List<Object[]> found = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (((String) place[1]).contains(keyword) || ((String) place[2]).contains(keyword) || ((String) place[3]).contains(keyword)) {
                found.add(place);
            }
        }
        Comparator<Object[]> order = Comparator.comparing(place -> !inRegion(place, region));
        if (near != null) {
            order = order.thenComparingDouble(place -> distance(near[0], near[1], (double) place[7], (double) place[8]));
        }
        found.sort(order);
        return found;
    }

    private static boolean inRegion(Object[] place, String region) {
        Object[] city = cityOf(place);
        return !region.isEmpty() && (((String) city[2]).contains(region) || region.contains((String) city[1]));
    }

    private static List<Object[]> byDistance(List<Object[]> places, double[] at) {
        places.sort(Comparator.comparingDouble(place -> distance(at[0], at[1], (double) place[7], (double) place[8])));
        return places;
    }

    private static List<Object[]> placesOf(Object[] city) {
        List<Object[]> places = new ArrayList<>();
        for (Object[] place : PLACES) {
            if (place[4].equals(city[0])) {
                places.add(place);
            }
        }
        return places;
    }

    private static Object[] cityOf(Object[] place) {
        for (Object[] city : CITIES) {
            if (city[0].equals(place[4])) {
                return city;
            }
        }
        throw new IllegalStateException("no city " + place[4]);
    }

    private static JsonObject placeJson(Object[] place) {
        JsonObject json = new JsonObject();
        json.addProperty("id", (String) place[0]);
        json.addProperty("title", (String) place[1]);
        json.addProperty("address", (String) place[2]);
        json.addProperty("category", (String) place[3]);
        json.addProperty("type", 0);
        json.addProperty("district", (String) place[5]);
        json.add("location", location((double) place[7], (double) place[8]));
        return json;
    }

    /** Great-circle distance in metres (haversine). */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(a)));
    }

    // ---- helpers ----

    /** "lat,lng" as two numbers; null when it is not that. */
    private static double[] point(String text) {
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static double number(String text, double otherwise) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    private static JsonObject location(double lat, double lng) {
        JsonObject json = new JsonObject();
        json.addProperty("lat", lat);
        json.addProperty("lng", lng);
        return json;
    }

    private static JsonObject status(int status, String message) {
        JsonObject json = new JsonObject();
        json.addProperty("status", status);
        json.addProperty("message", message);
        return json;
    }

    // ---- the HTTPS door ----

    static final String STORE_PASSWORD = "stub-server";
    private static ServerSocket door;
    private static volatile int backendPort;

    /**
     * Starts (once a JVM) the HTTPS door in front of the server at baseUrl and returns its port, for
     * -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=<port>. The door's certificate is made here and set
     * as the JVM's trust store (javax.net.ssl.trustStore*), as a phone trusts its proxy's installed
     * certificate. A later call moves the door to the new server.
     */
    public static synchronized int httpsProxy(String baseUrl) throws IOException {
        backendPort = URI.create(baseUrl).getPort();
        if (door != null) {
            return door.getLocalPort();
        }
        try {
            File store = new File(Files.createTempDirectory("stub-server-tls").toFile(), "door.p12");
            Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                    "-alias", "door", "-keyalg", "EC", "-dname", "CN=stub-server", "-validity", "3650",
                    "-ext", "SAN=dns:apis.map.qq.com,dns:*.map.qq.com,dns:*.carpool.example,dns:ads.adsdk.example", "-storetype", "PKCS12",
                    "-keystore", store.getPath(), "-storepass", STORE_PASSWORD).redirectErrorStream(true).start();
            keytool.getInputStream().readAllBytes();
            if (keytool.waitFor() != 0) {
                throw new IOException("keytool failed");
            }
            store.deleteOnExit();
            store.getParentFile().deleteOnExit();
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(store)) {
                keys.load(in, STORE_PASSWORD.toCharArray());
            }
            KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            managers.init(keys, STORE_PASSWORD.toCharArray());
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(managers.getKeyManagers(), null, null);
            System.setProperty("javax.net.ssl.trustStore", store.getPath());
            System.setProperty("javax.net.ssl.trustStorePassword", STORE_PASSWORD);
            System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
            door = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
            daemon(() -> {
                while (true) {
                    Socket client = door.accept();
                    daemon(() -> tunnel(client, tls));
                }
            });
            return door.getLocalPort();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException(e);
        }
    }

    /** One CONNECT: "200", then the TLS ended here and the plain request piped to the server and back. */
    private static void tunnel(Socket client, SSLContext tls) throws IOException {
        try (Socket in = client) {
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            InputStream raw = in.getInputStream();
            while (!head.toString(StandardCharsets.ISO_8859_1).endsWith("\r\n\r\n")) {
                int b = raw.read();
                if (b < 0) {
                    return;
                }
                head.write(b);
            }
            OutputStream out = in.getOutputStream();
            if (!head.toString(StandardCharsets.ISO_8859_1).startsWith("CONNECT ")) {
                out.write("HTTP/1.1 405 Method Not Allowed\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
            out.flush();
            SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(in, null, in.getPort(), true);
            secure.setUseClientMode(false);
            try (Socket server = new Socket(InetAddress.getByName("127.0.0.1"), backendPort)) {
                daemon(() -> pipe(secure.getInputStream(), server.getOutputStream()));
                pipe(server.getInputStream(), secure.getOutputStream());
            }
        }
    }

    private static void pipe(InputStream from, OutputStream to) throws IOException {
        byte[] buffer = new byte[8192];
        try {
            for (int n; (n = from.read(buffer)) >= 0; ) {
                to.write(buffer, 0, n);
                to.flush();
            }
        } finally {
            to.close();
        }
    }

    private interface Job {
        void run() throws Exception;
    }

    private static void daemon(Job job) {
        Thread thread = new Thread(() -> {
            try {
                job.run();
            } catch (Exception e) {
                // the connection ended
            }
        }, "stub-server-https");
        thread.setDaemon(true);
        thread.start();
    }
}
