package com.evterix.didamap.entity;

import java.util.List;

/**
 * Response of the ElveRia route service. The route list answer carries code and res; the distance
 * answer carries distance, duration, points, features (green wave, traffic, lane count) and the
 * model versions. Absent values stay null.
 */
public class ElveRiaEntity {

    public Integer code;
    public List<Res> res;
    public Integer distance;
    public Integer duration;
    public List<Point> points;
    public List<Integer> features;
    public String version;
    public String modelversion;

    /**
     * One route: traffic light count, toll, distance in meters, duration in seconds, its points,
     * extra info and label.
     */
    public static class Res {
        public int lightcnt;
        public int tollfee;
        public int distance;
        public int duration;
        public List<Point> points;
        public String extroinfo;
        public String label;
    }

    public static class Point {
        public double lat;
        public double lng;
    }
}
