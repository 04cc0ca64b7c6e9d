package com.tencent.map.lssupport.bean;

/**
 * Stand-in for the Tencent same-screen (lssupport) SDK class of this name, which Maven Central does not serve.
 * Countdown of the next traffic light on the route: where it is, its colour status and when that
 * ends, then the following status and its end.
 */
public class TLSTrafficLightInfo {

    private final RoutePoint routePoint;
    private final int status;
    private final int endTime;
    private final int nextStatus;
    private final int nextEndTime;

    public TLSTrafficLightInfo(RoutePoint routePoint, int status, int endTime, int nextStatus, int nextEndTime) {
        this.routePoint = routePoint;
        this.status = status;
        this.endTime = endTime;
        this.nextStatus = nextStatus;
        this.nextEndTime = nextEndTime;
    }

    public RoutePoint getRoutePoint() {
        return routePoint;
    }

    public int getStatus() {
        return status;
    }

    public int getEndTime() {
        return endTime;
    }

    public int getNextStatus() {
        return nextStatus;
    }

    public int getNextEndTime() {
        return nextEndTime;
    }

    @Override
    public String toString() {
        return "TLSTrafficLightInfo{" + routePoint + ", status=" + status + ", endTime=" + endTime
                + ", nextStatus=" + nextStatus + ", nextEndTime=" + nextEndTime + "}";
    }

    public static class RoutePoint {

        private final int pointIndex;
        private final double latitude;
        private final double longitude;
        private final double offsetDistance;

        public RoutePoint(int pointIndex, double latitude, double longitude, double offsetDistance) {
            this.pointIndex = pointIndex;
            this.latitude = latitude;
            this.longitude = longitude;
            this.offsetDistance = offsetDistance;
        }

        public int getPointIndex() {
            return pointIndex;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }

        public double getOffsetDistance() {
            return offsetDistance;
        }

        @Override
        public String toString() {
            return "RoutePoint{" + pointIndex + ", " + latitude + "," + longitude + ", offset=" + offsetDistance + "}";
        }
    }
}
