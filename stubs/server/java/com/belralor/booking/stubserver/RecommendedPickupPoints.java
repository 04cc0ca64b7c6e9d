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
//   GET  carpool/passengerquery/passenger/search/address  user_cid, longitude, latitude (BD-09), search_address, mode, mapType
//        (MapSelectPointViewModel.searchAddress: the point pages' search box) -> SearchPoiEntity {map_point_list: the map
//        catalogue's places whose name, address or category holds search_address, nearest the point first, as the reverse
//        list's MapPointEntity with no child points (poiChildrenInfos, marked_children_poi: [])}; nothing found: an empty list.
//   GET  carpool/poi/correct/naviPoint  uid (MapSelectPointViewModel.handleNaviPoint, DOrderBaseViewModel, SecureViewModel)
//        -> MapNaviPointEntity {naviPoint: RealNaviPointEntity {lat, lon, naviLat, naviLon} (BD-09), encrypted as above}: a
//        catalogued place's or pickup point's own position, which is also where a car stops (no corrections are kept);
//        another uid (the map SDK's): no naviPoint.
//   GET  carpool/passengerquery/map/getHitSiweiAoi  longitude, latitude, kindList, cityId -> SiWeiAoiDataEntity
//        {siweiAoiDataList []}; GET carpool/carcity/city/pointIsAoi  point_lng, point_lat, is_start, is_carpool, select_type,
//        role -> IsAoiEntity refused, CODE_NO_AREA with no message (the point page then takes the picked point with its
//        guide point, saying nothing); POST irisMap/aoi/hitBatch (the config host) form points "lat,lng;..." -> AiAoiEntity
//        {code 200, data [{lat, lng}] a point each, no aoi list}: the map catalogue holds places, not areas (nor station
//        carpool areas), so no point lies in an area.
//   GET  carpool/poi/aoi/guideUrl  point_lat, point_lng, ride_id (NewBaseOrderViewModel.requestStationGuide) ->
//        StationGuideEntity {kind: the category of the catalogued place at the pickup point (REVERSE_RADIUS_M), url []: no
//        station guide pages are kept here}.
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
    /** pointIsAoi's refusal: the point lies in no area. */
    static final int CODE_NO_AREA = 300;
    /** A place counts as the one at a point within this (the app's map reverse geocoding asks 200 m on the point screens). */
    static final double REVERSE_RADIUS_M = 200;
    /** {uid, short name, address, city, lat, lng (BD-09)}. */
    private static final Object[][] POINTS = {
            {"rp-bjn-n", "北京南站北出口", "北京市丰台区永外大街车站路12号北广场", "北京市", 39.8713, 116.3852},
            {"rp-bjn-e", "北京南站东停车场", "北京市丰台区车站路东侧", "北京市", 39.8668, 116.3905},
            {"rp-tam-w", "天安门西地铁站B口", "北京市西城区西长安街", "北京市", 39.9143, 116.3975},
    };

    public JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        JsonObject served = aoiAndSearch(path, params);
        if (served != null) {
            TaxiOrders.allow(method, path.equals("irisMap/aoi/hitBatch") ? "POST" : "GET");
            return served;
        }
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
                list.add(placePoint(place));
            }
            answer.addProperty("reverse_list", HomeServices.desEncrypt(list.toString(), HomeServices.ID_KEY));
        }
        return answer;
    }

    /** A catalogued place (MapWebService.PLACES) as the app's MapPointEntity: BD-09, with its city and open city. */
    private static JsonObject placePoint(Object[] place) {
        JsonObject point = new JsonObject();
        point.addProperty("uid", (String) place[0]);
        point.addProperty("short_address", (String) place[1]);
        point.addProperty("long_address", (String) place[2]);
        double[] bd = bd((double) place[7], (double) place[8]);
        point.addProperty("latitude", String.valueOf(bd[0]));
        point.addProperty("longitude", String.valueOf(bd[1]));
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
        return point;
    }

    /** GCJ-02 to BD-09, the frame of the app's backend points: {lat, lng}. */
    private static double[] bd(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * Math.PI * 3000 / 180);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * Math.PI * 3000 / 180);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    /** The catalogued place nearest the BD-09 point within REVERSE_RADIUS_M, or null. */
    private static Object[] placeAt(double bdLat, double bdLng) throws Exception {
        double[] at = AiRoutes.gcj(bdLng + "," + bdLat);
        Object[] found = null;
        for (Object[] place : MapWebService.PLACES) {
            double d = MapWebService.distance(at[0], at[1], (double) place[7], (double) place[8]);
            if (d <= REVERSE_RADIUS_M && (found == null || d < MapWebService.distance(at[0], at[1], (double) found[7], (double) found[8]))) found = place;
        }
        return found;
    }

    /** The search, navigation point, area and station guide paths; null for another path. */
    private static JsonObject aoiAndSearch(String path, Map<String, String> params) throws Exception {
        JsonObject answer = StubServer.ok();
        switch (path) {
            case "carpool/passengerquery/passenger/search/address": {
                String keyword = StubServer.param(params, "search_address");
                double[] at;
                try {
                    at = AiRoutes.gcj(StubServer.param(params, "longitude") + "," + StubServer.param(params, "latitude"));
                } catch (RuntimeException e) {
                    at = null; // no point sent: in catalogue order
                }
                List<Object[]> found = new ArrayList<>();
                for (Object[] place : MapWebService.PLACES) {
                    if (!keyword.isEmpty() && (((String) place[1]).contains(keyword) || ((String) place[2]).contains(keyword) || ((String) place[3]).contains(keyword))) found.add(place);
                }
                double[] near = at;
                if (near != null) found.sort(Comparator.comparingDouble(p -> MapWebService.distance(near[0], near[1], (double) p[7], (double) p[8])));
                JsonArray list = new JsonArray();
                for (Object[] place : found) {
                    JsonObject point = placePoint(place);
                    point.add("poiChildrenInfos", new JsonArray());
                    point.add("marked_children_poi", new JsonArray());
                    list.add(point);
                }
                answer.add("map_point_list", list);
                return answer;
            }
            case "carpool/poi/correct/naviPoint": {
                String uid = StubServer.param(params, "uid");
                double[] at = null;
                for (Object[] p : POINTS) if (p[0].equals(uid)) at = new double[]{(double) p[4], (double) p[5]};
                for (Object[] place : MapWebService.PLACES) if (place[0].equals(uid)) at = bd((double) place[7], (double) place[8]);
                if (at != null) {
                    JsonObject navi = new JsonObject();
                    navi.addProperty("lat", at[0]);
                    navi.addProperty("lon", at[1]);
                    navi.addProperty("naviLat", at[0]);
                    navi.addProperty("naviLon", at[1]);
                    answer.addProperty("naviPoint", HomeServices.desEncrypt(navi.toString(), HomeServices.ID_KEY));
                }
                return answer;
            }
            case "carpool/passengerquery/map/getHitSiweiAoi":
                answer.add("siweiAoiDataList", new JsonArray());
                return answer;
            case "carpool/carcity/city/pointIsAoi": // no station area holds it: refused without a message (not told to the user)
                return StubServer.fail(CODE_NO_AREA, "");
            case "irisMap/aoi/hitBatch": {
                JsonArray data = new JsonArray();
                for (String pair : StubServer.param(params, "points").split(";")) {
                    String[] latLng = pair.split(",");
                    if (latLng.length != 2) continue;
                    JsonObject point = new JsonObject();
                    StubServer.number(point, "lat", latLng[0]);
                    StubServer.number(point, "lng", latLng[1]);
                    data.add(point);
                }
                answer.addProperty("code", 200); // AoiRepository's success code
                answer.add("data", data);
                return answer;
            }
            case "carpool/poi/aoi/guideUrl": {
                Object[] place;
                try {
                    place = placeAt(Double.parseDouble(StubServer.param(params, "point_lat")), Double.parseDouble(StubServer.param(params, "point_lng")));
                } catch (NumberFormatException e) {
                    return StubServer.fail(300, "缺少位置");
                }
                if (place != null) answer.addProperty("kind", (String) place[3]);
                answer.add("url", new JsonArray());
                return answer;
            }
            default:
                return null;
        }
    }
}
