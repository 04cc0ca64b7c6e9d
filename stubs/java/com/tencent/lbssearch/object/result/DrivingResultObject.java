// Stands in for the newer Tencent lbssearch DrivingResultObject (web-service search API): the only
// served version, com.tencent.map:tencent-map-vector-sdk 4.3.9.9, lacks request_id, Route.routeId,
// Route.trafficSpeeds and Route.traffic_light_count. This class replaces the served one of the same
// name (our classes come first on the class path); the served JSON parser fills the public fields.
package com.tencent.lbssearch.object.result;

import com.tencent.lbssearch.object.deserializer.LatLngDeserializer;
import com.tencent.lbssearch.object.deserializer.PolylineDeserializer;
import com.tencent.map.tools.json.JsonComposer;
import com.tencent.map.tools.json.annotation.Json;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.List;

public class DrivingResultObject extends RoutePlanningObject {

    public String request_id;
    public Result result;

    public static final class Result extends JsonComposer {
        public List<Route> routes;
    }

    public static final class Route extends JsonComposer {
        @Json(name = "route_id")
        public String routeId;
        public float distance;
        public float duration;
        @Json(deserializer = PolylineDeserializer.class)
        public List<LatLng> polyline;
        public List<RoutePlanningObject.Step> steps;
        public List<WayPoint> waypoints;
        public List<String> tags;
        /** The web service's "speed" list (asked for with get_speed). */
        @Json(name = "speed")
        public List<TrafficSpeed> trafficSpeeds;
        public int traffic_light_count;
    }

    public static final class WayPoint extends JsonComposer {
        @Json(name = "location", deserializer = LatLngDeserializer.class)
        public LatLng latLng;
    }

    /**
     * Traffic of one stretch: polyline_idx holds its first and last index in the route's coordinate
     * array (two values a point), level is 0 smooth, 1 slow, 2 jammed, 3 unknown, 4 heavily jammed.
     */
    public static final class TrafficSpeed extends JsonComposer {
        public List<Integer> polyline_idx;
        public int level;
        public float distance;
    }
}
