// Stands in for the app backend's recommended pickup points near a place: the point screens (MapSelectPointActivity,
// through TaxiSelectPointUtils.requestRecommendPoints after the reverse geocoding of the start) list them first; the
// passenger home's map (AiGetRecommendPoint, when the map settles after a drag) marks them and picks the nearest.
// StubServer hands it every path that it does not serve itself (handle returns null for a path not served here) and
// makes it with no arguments: new RecommendedPickupPoints(). JDK and Gson only.
//
// Endpoint (path relative to the REST base URL; the answer in the app's flat BaseEntity envelope):
//   GET  carpool/base/system/recommend/near/point/search   longitude, latitude (the place, BD-09, as the app's
//        MapPointEntity), user_cid, address, role, fromPage -> RecommendPoints {need_adsorption 0, encrypt_list}: the
//        catalogued pickup points within RADIUS_M of the place, nearest first, as a JSON list of MapPointEntity
//        {uid, short_address, long_address, latitude, longitude, cityName, show_list_type 2 (a recommended point)},
//        encrypted as the app's StringUtils.decryptValue reads it (HomeServices.desEncrypt with ID_KEY: DES/CBC, its key's first
//        8 characters are key and IV). None near: no encrypt_list. No position: code 300.
//   GET  carpool/base/system/recommend/near/point   longitude, latitude (the map's centre, BD-09), is_user_trigger,
//        invocation_type, is_start, role, is_carpool, fromPage -> the same answer, with need_adsorption 1 when a
//        point is near (the home's map picks the first).
//   GET  carpool/poi/reverse/loc   lat, lon (BD-09; DiDaGeoCoder.requestReverseLocation, MapSelectPointFragmentViewModel
//        .requestCustomReverse: the point page names the place its map settles on) -> ReversePoints {reverse_list: the
//        map catalogue's places (MapWebService.PLACES, GCJ-02) within REVERSE_RADIUS_M, nearest first, as MapPointEntity
//        {uid, short_address (the title), long_address, latitude, longitude (BD-09), cityName, city: its open city {id, province_name,
//        city_name, baidu_city_id}}, encrypted as above}; none near: no
//        reverse_list (the app asks the map SDK). No position: code 300.
package com.belralor.booking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class RecommendedPickupPoints {
    private static final String PATH = "carpool/base/system/recommend/near/point/search";
    private static final String HOME_PATH = "carpool/base/system/recommend/near/point";
    static final double RADIUS_M = 1000;
    /** A place counts as the one at a point within this (the app's map reverse geocoding asks 200 m on the point screens). */
    static final double REVERSE_RADIUS_M = 200;
    /** {uid, short name, address, city, lat, lng (BD-09)}. */
    private static final Object[][] POINTS = {
            {"rp-bjn-n", "北京南站北出口", "北京市丰台区永外大街车站路12号北广场", "北京市", 39.8713, 116.3852},
            {"rp-bjn-e", "北京南站东停车场", "北京市丰台区车站路东侧", "北京市", 39.8668, 116.3905},
            {"rp-tam-w", "天安门西地铁站B口", "北京市西城区西长安街", "北京市", 39.9143, 116.3975},
    };

    public JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        boolean reverse = path.equals("carpool/poi/reverse/loc");
        if (!path.equals(PATH) && !path.equals(HOME_PATH) && !reverse) {
            return null;
        }
        if (!method.equals("GET")) {
            throw new StubServer.MethodNotAllowed();
        }
        double lat, lng;
        try {
            lat = Double.parseDouble(StubServer.param(params, reverse ? "lat" : "latitude"));
            lng = Double.parseDouble(StubServer.param(params, reverse ? "lon" : "longitude"));
        } catch (RuntimeException e) {
            return StubServer.fail(300, "缺少位置");
        }
        if (reverse) {
            return reversePoints(lat, lng);
        }
        List<Object[]> near = new ArrayList<>();
        for (Object[] p : POINTS) {
            if (MapWebService.distance(lat, lng, (double) p[4], (double) p[5]) <= RADIUS_M) {
                near.add(p);
            }
        }
        near.sort(Comparator.comparingDouble(p -> MapWebService.distance(lat, lng, (double) p[4], (double) p[5])));
        JsonObject answer = StubServer.ok();
        answer.addProperty("need_adsorption", path.equals(HOME_PATH) && !near.isEmpty() ? 1 : 0);
        if (!near.isEmpty()) {
            JsonArray list = new JsonArray();
            for (Object[] p : near) {
                JsonObject point = new JsonObject();
                point.addProperty("uid", (String) p[0]);
                point.addProperty("short_address", (String) p[1]);
                point.addProperty("long_address", (String) p[2]);
                point.addProperty("cityName", (String) p[3]);
                point.addProperty("latitude", String.valueOf(p[4]));
                point.addProperty("longitude", String.valueOf(p[5]));
                point.addProperty("show_list_type", 2);
                list.add(point);
            }
            answer.addProperty("encrypt_list", HomeServices.desEncrypt(list.toString(), HomeServices.ID_KEY));
        }
        return answer;
    }

    /** The catalogued places at the point (BD-09; the catalogue is in the map's GCJ-02), as carpool/poi/reverse/loc answers them. */
    private static JsonObject reversePoints(double bdLat, double bdLng) throws Exception {
        double[] at = AiRoutes.gcj(bdLng + "," + bdLat);
        List<Object[]> near = new ArrayList<>();
        for (Object[] place : MapWebService.PLACES) {
            if (MapWebService.distance(at[0], at[1], (double) place[7], (double) place[8]) <= REVERSE_RADIUS_M) {
                near.add(place);
            }
        }
        near.sort(Comparator.comparingDouble(p -> MapWebService.distance(at[0], at[1], (double) p[7], (double) p[8])));
        JsonObject answer = StubServer.ok();
        if (!near.isEmpty()) {
            JsonArray list = new JsonArray();
            for (Object[] place : near) {
                JsonObject point = new JsonObject();
                point.addProperty("uid", (String) place[0]);
                point.addProperty("short_address", (String) place[1]);
                point.addProperty("long_address", (String) place[2]);
                double x = (double) place[8], y = (double) place[7]; // GCJ-02 to BD-09, the frame of the app's backend points
                double z = Math.sqrt(x * x + y * y) + 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
                double theta = Math.atan2(y, x) + 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
                point.addProperty("latitude", String.valueOf(z * Math.sin(theta) + 0.006));
                point.addProperty("longitude", String.valueOf(z * Math.cos(theta) + 0.0065));
                for (Object[] city : MapWebService.CITIES) {
                    if (!city[0].equals(place[4])) continue;
                    point.addProperty("cityName", (String) city[2]);
                    for (Object[] open : StubStore.OPEN_CITIES) {
                        if (!open[3].equals(city[2])) continue;
                        JsonObject cityJson = new JsonObject(); // ProvinceCityEntity: the open city's, as carpool/support/base/data/provinces has it
                        cityJson.addProperty("id", (int) open[0]);
                        cityJson.addProperty("province_name", (String) open[1]);
                        cityJson.addProperty("city_name", (String) open[3]);
                        cityJson.addProperty("baidu_city_id", (int) open[5]);
                        point.add("city", cityJson);
                    }
                }
                list.add(point);
            }
            answer.addProperty("reverse_list", HomeServices.desEncrypt(list.toString(), HomeServices.ID_KEY));
        }
        return answer;
    }
}
