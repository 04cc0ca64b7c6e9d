/*
 * Carries one route estimate: start and end points, distance, duration, fee, traffic light count
 * and two sources of route geometry. The getters for the boxed distance and duration read a
 * missing value as 0. getPoints picks between the service's point list and the map SDK's route,
 * and converts service points to LatLng on every call. The many boxed fields stay null until set,
 * and the constructor does no setup.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.evterix.didamap.entity.ElveRiaEntity;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;

import java.util.ArrayList;
import java.util.List;

public class DDETAEntity extends BaseEntity {

    public LatLng endPoint;

    public LatLng startPoint;

    public List<LatLng> sdkRouteList;

    public List<LatLng> optPointList;

    public double sdkPassTime;

    public double sdkPassLength;

    public double fee;

    public int currentIndex;

    public String feats;

    public boolean isStart;

    public boolean isHighLight;
    public Long request_time;
    public Integer distance;
    public Integer duration;
    public List<Integer> distances;
    public Integer distancesSize;
    public List<Integer> distancesIterator;
    public List<Integer> durations;
    public Integer durationsSize;
    public List<Integer> durationsIterator;
    public List<Points> points;
    public Integer pointsSize;
    public List<PointsIterator> pointsIterator;
    public String modelversion;
    public String version;
    public Integer weight;
    public Boolean setDistance;
    public Boolean setDuration;
    public Boolean setModelversion;
    public Boolean setVersion;
    public Boolean setWeight;
    public Boolean setDistances;
    public Boolean setDurations;
    public Boolean setPoints;
    public List<Integer> features;
    public Integer featuresSize;
    public List<?> featuresIterator;
    public Boolean setFeatures;
    public Boolean setFeats;
    public Boolean setCode;

    /**
     * 0: the route came from the AI route service, 1: from the map SDK.
     */
    public int routeStatus;
    /**
     * Label of the first candidate route (res).
     */
    public String label;
    public List<ElveRiaEntity.Res> res;
    public int trafficLightCount;

    public DDETAEntity() {

    }

    public int getDistance() {
        // A null distance is reported as 0, so callers cannot tell a missing value from a real
        // zero. getDuration does the same.
        return distance == null ? 0 : distance;
    }

    public int getDuration() {
        return duration == null ? 0 : duration;
    }

    public int getRouteStatus() {
        return routeStatus;
    }

    /**
     * Returns trafficLightCount; the method name differs from the field name, so look for both
     * when renaming.
     */
    public int getTrafficLight() {
        return trafficLightCount;
    }

    /**
     * The route's points: the service's points (Tencent coordinates) when there are any, else the
     * map SDK's route (sdkRouteList); null when there is neither.
     */
    public List<LatLng> getPoints() {
        // A null or empty service list falls through to sdkRouteList. A non-empty one is used even
        // if none of its entries convert.
        if (points != null && !points.isEmpty()) {
            List<LatLng> list = new ArrayList<>();
            for (Points point : points) {
                // Entries missing lat or lng are skipped rather than causing a failure. Example:
                // three entries where one has a null lng give a list of two. If every entry is
                // skipped, the result is an empty list, not sdkRouteList.
                if (point != null && point.lat != null && point.lng != null) {
                    list.add(new LatLng(point.lat, point.lng, TYPE.TENCENT));
                }
            }
            // A new list is built on every call, so changing it does not alter points.
            return list;
        }
        return sdkRouteList;
    }

    /**
     * One route point from the service. Its boxed fields may be null, and getPoints reads only lat
     * and lng.
     */
    public static class Points {
        public Double lat;
        public Double lng;
        public Boolean setLat;
        public Boolean setLng;
        public Double direction;
        public Boolean setDirection;
        public Double velocity;
        public Boolean setVelocity;
        public Integer province;
        public Boolean setProvince;
        public Integer city;
        public Boolean setCity;
    }

    public static class PointsIterator {
        public String $ref;
    }
}
