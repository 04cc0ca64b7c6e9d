// Stands in for the app backend's AI route service, which the script pages' route searches ask first:
// MapSearch.searchRoute (PassengerPlanRouteBridge) and orderDetailMap.requestDDEtaRoutePath (GetPlanRoutePathBridge);
// without its route they plan on the page's map view. StubServer hands it every path that it does not serve itself
// (handle returns null for a path not served here) and makes it with no arguments: new AiRoutes(). JDK and Gson only.
//
// Endpoint (path relative to the REST base URL; the answer in the app's flat BaseEntity envelope):
//   GET  ai/ai_map/routebyscene/{lng,lat;lng,lat}   the start and the end in BD-09, longitude first; params status,
//        city, reqcds, respcds, cid, scene, timestamp -> DDETAEntity {distance m, duration s at
//        MapWebService.CITY_SPEED_KMH, points [{lat, lng}] (GCJ-02, as the service answers: the two ends),
//        trafficLightCount 0}: a straight route, no road network (great-circle metres, as MapWebService).
//        A path without two points: code 300.
package com.belralor.booking.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;

public class AiRoutes {
    private static final String PATH = "ai/ai_map/routebyscene/";

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.startsWith(PATH)) {
            return null;
        }
        if (!method.equals("GET")) {
            throw new StubServer.MethodNotAllowed();
        }
        String[] ends = path.substring(PATH.length()).split(";");
        double[] from = ends.length == 2 ? gcj(ends[0]) : null;
        double[] to = ends.length == 2 ? gcj(ends[1]) : null;
        if (from == null || to == null) {
            return StubServer.fail(300, "起终点有误");
        }
        double meters = MapWebService.distance(from[0], from[1], to[0], to[1]);
        JsonArray points = new JsonArray();
        for (double[] p : new double[][]{from, to}) {
            JsonObject point = new JsonObject();
            point.addProperty("lat", p[0]);
            point.addProperty("lng", p[1]);
            points.add(point);
        }
        JsonObject answer = StubServer.ok();
        answer.addProperty("distance", Math.round(meters));
        answer.addProperty("duration", Math.round(meters / 1000 / MapWebService.CITY_SPEED_KMH * 3600));
        answer.add("points", points);
        answer.addProperty("trafficLightCount", 0);
        return answer;
    }

    /** "lng,lat" in BD-09 as {lat, lng} in GCJ-02; null when it is not two numbers (also RecommendedPickupPoints). */
    static double[] gcj(String lngLat) {
        String[] parts = lngLat.split(",");
        try {
            double x = Double.parseDouble(parts[0]) - 0.0065;
            double y = Double.parseDouble(parts[1]) - 0.006;
            double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * Math.PI * 3000 / 180);
            double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * Math.PI * 3000 / 180);
            return parts.length == 2 ? new double[]{z * Math.sin(theta), z * Math.cos(theta)} : null;
        } catch (RuntimeException e) {
            return null;
        }
    }
}
