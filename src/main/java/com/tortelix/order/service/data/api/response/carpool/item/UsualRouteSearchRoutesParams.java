/*
 * Pairs a user_cid with a routes string, and the static nested SearchRoutes holds the fields of
 * one route: city ids, coordinates, planned start time, route id and type. Both classes implement
 * Serializable but declare no serialVersionUID. Their ids are therefore computed from each class's
 * shape, and adding or changing fields breaks reading previously serialized data.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class UsualRouteSearchRoutesParams implements Serializable {

    public String user_cid;
    public String routesJson;

    /**
     * This is the only constructor, so callers must supply both values. They are stored as given,
     * with no null check and no parsing of routesJson.
     */
    public UsualRouteSearchRoutesParams(String user_cid, String routesJson) {
        this.user_cid = user_cid;
        this.routesJson = routesJson;
    }

    public String getRoutesJson() {
        return routesJson;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setRoutesJson(String routesJson) {
        this.routesJson = routesJson;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }

    /**
     * The class is static, so its instances hold no reference to an outer instance and serialize
     * on their own.
     */
    public static class SearchRoutes implements Serializable {

        public int end_city_id;
        /**
         * The coordinates are kept as strings and no numeric format is enforced here.
         */
        public String end_lat;
        public String end_lon;
        /**
         * This is a plain string, so nothing here checks its time format.
         */
        public String plan_start_time;
        public long route_id;
        public int start_city_id;
        public String start_lat;
        public String start_lon;
        /**
         * The int defaults to 0 when it is not set.
         */
        public int type;

        public int getEnd_city_id() {
            return end_city_id;
        }

        public String getEnd_lat() {
            return end_lat;
        }

        public String getEnd_lon() {
            return end_lon;
        }

        public String getPlan_start_time() {
            return plan_start_time;
        }

        public long getRoute_id() {
            return route_id;
        }

        public int getStart_city_id() {
            return start_city_id;
        }

        public String getStart_lat() {
            return start_lat;
        }

        public String getStart_lon() {
            return start_lon;
        }

        public int getType() {
            return type;
        }

        public void setEnd_city_id(int end_city_id) {
            this.end_city_id = end_city_id;
        }

        public void setEnd_lat(String end_lat) {
            this.end_lat = end_lat;
        }

        public void setEnd_lon(String end_lon) {
            this.end_lon = end_lon;
        }

        public void setPlan_start_time(String plan_start_time) {
            this.plan_start_time = plan_start_time;
        }

        public void setRoute_id(long route_id) {
            this.route_id = route_id;
        }

        public void setStart_city_id(int start_city_id) {
            this.start_city_id = start_city_id;
        }

        public void setStart_lat(String start_lat) {
            this.start_lat = start_lat;
        }

        public void setStart_lon(String start_lon) {
            this.start_lon = start_lon;
        }

        public void setType(int type) {
            this.type = type;
        }
    }

}
