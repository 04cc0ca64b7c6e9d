package com.evterix.didamap.map.poi.entity;

import java.io.Serializable;
import java.util.List;

/**
 * Top of the response tree. Every scalar is boxed, so a value that was never set reads as null
 * rather than zero.
 */
public class TencentWebRouteData implements Serializable {

    private String message;
    private String requestId;
    private ResultDTO result;
    /**
     * Unboxing a missing status throws NullPointerException, so check it for null before comparing
     * it as an int.
     */
    private Integer status;

    public String getMessage() {
        return message;
    }

    public String getRequestId() {
        return requestId;
    }

    /**
     * Null until setResult runs, so check it before calling getRoutes.
     */
    public ResultDTO getResult() {
        return result;
    }

    public Integer getStatus() {
        return status;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setResult(ResultDTO result) {
        this.result = result;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    /**
     * Holds only the route list. routes is null, not an empty list, when it was never set.
     */
    public static class ResultDTO implements Serializable {
        private List<RoutesDTO> routes;

        public List<RoutesDTO> getRoutes() {
            return routes;
        }

        public void setRoutes(List<RoutesDTO> routes) {
            this.routes = routes;
        }

        /**
         * One candidate route: scalar totals, a fare, a restriction, a flat polyline and
         * per-segment lists. No getter or setter validates or derives anything.
         */
        public static class RoutesDTO implements Serializable {

            private String route_id;
            /**
             * Boxed like every numeric field here: null means absent and is distinct from zero.
             */
            private Integer distance;
            private Integer duration;
            /**
             * Reached by two accessor pairs, getTrafficLightCount/setTrafficLightCount and
             * getTraffic_light_count/setTraffic_light_count, which all act on this one field.
             */
            private Integer traffic_light_count;
            private Integer toll;
            private String mode;
            private TaxiFareDTO taxiFare;
            /**
             * Its status is separate from the top-level status of TencentWebRouteData.
             */
            private RestrictionDTO restriction;
            /**
             * Flat list of doubles. Nothing in these classes groups them into points or checks
             * them against the integer indexes held by SpeedDTO, StepsDTO or WaypointsDTO.
             */
            private List<Double> polyline;
            private List<SpeedDTO> speed;
            private List<StepsDTO> steps;
            /**
             * Wildcard element type, so elements can be read only as Object and setTags accepts a
             * list of any type.
             */
            private List<?> tags;
            private List<WaypointsDTO> waypoints;

            /**
             * Accessor names follow the snake_case field names as declared.
             */
            public String getRoute_id() {
                return route_id;
            }

            public Integer getDistance() {
                return distance;
            }

            public Integer getDuration() {
                return duration;
            }

            public Integer getTrafficLightCount() {
                return traffic_light_count;
            }

            public Integer getToll() {
                return toll;
            }

            public String getMode() {
                return mode;
            }

            public TaxiFareDTO getTaxiFare() {
                return taxiFare;
            }

            public RestrictionDTO getRestriction() {
                return restriction;
            }

            public List<Double> getPolyline() {
                return polyline;
            }

            public List<SpeedDTO> getSpeed() {
                return speed;
            }

            public List<StepsDTO> getSteps() {
                return steps;
            }

            public List<?> getTags() {
                return tags;
            }

            public List<WaypointsDTO> getWaypoints() {
                return waypoints;
            }

            /**
             * Returns the same field as getTrafficLightCount, so the two getters always agree.
             */
            public Integer getTraffic_light_count() {
                return traffic_light_count;
            }

            public void setRoute_id(String route_id) {
                this.route_id = route_id;
            }

            public void setDistance(Integer distance) {
                this.distance = distance;
            }

            public void setDuration(Integer duration) {
                this.duration = duration;
            }

            public void setTrafficLightCount(Integer traffic_light_count) {
                this.traffic_light_count = traffic_light_count;
            }

            public void setToll(Integer toll) {
                this.toll = toll;
            }

            public void setMode(String mode) {
                this.mode = mode;
            }

            public void setTaxiFare(TaxiFareDTO taxiFare) {
                this.taxiFare = taxiFare;
            }

            public void setRestriction(RestrictionDTO restriction) {
                this.restriction = restriction;
            }

            public void setPolyline(List<Double> polyline) {
                this.polyline = polyline;
            }

            public void setSpeed(List<SpeedDTO> speed) {
                this.speed = speed;
            }

            public void setSteps(List<StepsDTO> steps) {
                this.steps = steps;
            }

            public void setTags(List<?> tags) {
                this.tags = tags;
            }

            public void setWaypoints(List<WaypointsDTO> waypoints) {
                this.waypoints = waypoints;
            }

            /**
             * Same effect as setTrafficLightCount; whichever setter runs last wins.
             */
            public void setTraffic_light_count(Integer traffic_light_count) {
                this.traffic_light_count = traffic_light_count;
            }

            /**
             * Wraps a single boxed fare, which is null when absent.
             */
            public static class TaxiFareDTO implements Serializable {

                private Integer fare;

                public Integer getFare() {
                    return fare;
                }

                public void setFare(Integer fare) {
                    this.fare = fare;
                }
            }

            /**
             * Wraps a single boxed status, which is null when absent.
             */
            public static class RestrictionDTO implements Serializable {

                private Integer status;

                public Integer getStatus() {
                    return status;
                }

                public void setStatus(Integer status) {
                    this.status = status;
                }
            }

            /**
             * One speed segment of the route: a distance, a speed, a level and a list of integer
             * polyline indexes.
             */
            public static class SpeedDTO implements Serializable {

                private Integer distance;
                private Integer speed;
                private Integer level;
                /**
                 * Spelled polyline_idx here but polylineIdx in StepsDTO and WaypointsDTO. Anything
                 * that looks fields up by name must use each spelling.
                 */
                private List<Integer> polyline_idx;

                public Integer getDistance() {
                    return distance;
                }

                public Integer getSpeed() {
                    return speed;
                }

                public Integer getLevel() {
                    return level;
                }

                /**
                 * A camelCase accessor over the snake_case polyline_idx field.
                 */
                public List<Integer> getPolylineIdx() {
                    return polyline_idx;
                }

                public void setDistance(Integer distance) {
                    this.distance = distance;
                }

                public void setSpeed(Integer speed) {
                    this.speed = speed;
                }

                public void setLevel(Integer level) {
                    this.level = level;
                }

                public void setPolylineIdx(List<Integer> polyline_idx) {
                    this.polyline_idx = polyline_idx;
                }
            }

            /**
             * One step of the route: a distance, a road name, direction, action and accessorial
             * descriptions, an instruction text and a list of polyline indexes.
             */
            public static class StepsDTO implements Serializable {

                private Integer distance;
                private String roadName;
                private String dirDesc;
                private String actDesc;
                private String instruction;
                private String accessorialDesc;
                /**
                 * A list of indexes here, whereas WaypointsDTO holds a single Integer under the
                 * same name.
                 */
                private List<Integer> polylineIdx;

                public Integer getDistance() {
                    return distance;
                }

                public String getRoadName() {
                    return roadName;
                }

                public String getDirDesc() {
                    return dirDesc;
                }

                public String getActDesc() {
                    return actDesc;
                }

                public String getInstruction() {
                    return instruction;
                }

                public String getAccessorialDesc() {
                    return accessorialDesc;
                }

                public List<Integer> getPolylineIdx() {
                    return polylineIdx;
                }

                public void setDistance(Integer distance) {
                    this.distance = distance;
                }

                public void setRoadName(String roadName) {
                    this.roadName = roadName;
                }

                public void setDirDesc(String dirDesc) {
                    this.dirDesc = dirDesc;
                }

                public void setActDesc(String actDesc) {
                    this.actDesc = actDesc;
                }

                public void setInstruction(String instruction) {
                    this.instruction = instruction;
                }

                public void setAccessorialDesc(String accessorialDesc) {
                    this.accessorialDesc = accessorialDesc;
                }

                public void setPolylineIdx(List<Integer> polylineIdx) {
                    this.polylineIdx = polylineIdx;
                }
            }

            /**
             * One waypoint on the route, with a location, title, id, distance, duration and one
             * polyline index.
             */
            public static class WaypointsDTO implements Serializable {

                private LocationDTO location;
                private String title;
                private String id;
                private Integer distance;
                private Integer duration;
                /**
                 * A single index, unlike the lists kept by SpeedDTO and StepsDTO.
                 */
                private Integer polylineIdx;

                public LocationDTO getLocation() {
                    return location;
                }

                public String getTitle() {
                    return title;
                }

                public String getId() {
                    return id;
                }

                public Integer getDistance() {
                    return distance;
                }

                public Integer getDuration() {
                    return duration;
                }

                public Integer getPolylineIdx() {
                    return polylineIdx;
                }

                public void setLocation(LocationDTO location) {
                    this.location = location;
                }

                public void setTitle(String title) {
                    this.title = title;
                }

                public void setId(String id) {
                    this.id = id;
                }

                public void setDistance(Integer distance) {
                    this.distance = distance;
                }

                public void setDuration(Integer duration) {
                    this.duration = duration;
                }

                public void setPolylineIdx(Integer polylineIdx) {
                    this.polylineIdx = polylineIdx;
                }

                /**
                 * A plain pair of boxed coordinates. Unlike the app's LatLng, it carries no
                 * coordinate-system tag.
                 */
                public static class LocationDTO implements Serializable {

                    /**
                     * Unboxing a missing lat or lng throws NullPointerException, so check both
                     * before converting them to a point.
                     */
                    private Double lat;
                    private Double lng;

                    public Double getLat() {
                        return lat;
                    }

                    public Double getLng() {
                        return lng;
                    }

                    /**
                     * Stores the value as given, with no range check on latitude or longitude.
                     */
                    public void setLat(Double lat) {
                        this.lat = lat;
                    }

                    public void setLng(Double lng) {
                        this.lng = lng;
                    }
                }
            }
        }
    }
}
