package com.tencent.navix.api.model;

import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A stretch of a route between point indexes, with its road name(s).
 */
public class NavRouteSegment {

    public int from;

    public int to;

    public String roadName;

    public List<NavRouteSegmentRoadName> roadNames;

    public int distance;

    public int getDistance() {
        return distance;
    }

    public List<NavRouteSegmentRoadName> getRoadnames() {
        return roadNames;
    }

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public String getRoadName() {
        return roadName;
    }

    public void setRoadName(String roadName) {
        this.roadName = roadName;
    }

    public List<NavRouteSegmentRoadName> getRoadNames() {
        return roadNames;
    }

    public void setRoadNames(List<NavRouteSegmentRoadName> roadNames) {
        this.roadNames = roadNames;
    }
}
