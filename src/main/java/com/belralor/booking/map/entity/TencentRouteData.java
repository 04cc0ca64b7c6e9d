package com.belralor.booking.map.entity;

import java.util.List;

/**
 * Answer of the Tencent route planning web service: status 0 is success; result holds the routes
 * with distance (meters), duration (minutes), the flat lat/lng polyline (differential coded),
 * tags, traffic lights and the per-section traffic speed. isFirstSearch is set by the app, not
 * the service.
 */
public class TencentRouteData {
    public Integer status;
    public String message;
    public Result result;
    public boolean isFirstSearch;

    public Integer getStatus() {
        return status;
    }

    public static class Result {
        public List<Routes> routes;

        public static class Routes {
            public int distance;
            public int duration;
            public List<Double> polyline;
            public List<String> tags;
            public int traffic_light_count;
            public List<Speed> speed;

            public static class Speed {
                public int level;
                public List<Integer> polyline_idx;
            }
        }
    }
}
