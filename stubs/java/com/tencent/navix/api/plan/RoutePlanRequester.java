package com.tencent.navix.api.plan;

import com.tencent.navix.api.model.NavRouteReqParam;
import com.tencent.navix.api.model.NavSearchPoint;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * A route search request: travel mode, start, end, via points and options.
 */
public class RoutePlanRequester {

    public NavRouteReqParam.TravelMode travelMode;

    public NavSearchPoint start;

    public NavSearchPoint end;

    public List<NavSearchPoint> wayPoints = new ArrayList<>();

    public RoutePlanOptions options;

    public NavRouteReqParam.TravelMode getTravelMode() {
        return travelMode;
    }

    public void setTravelMode(NavRouteReqParam.TravelMode travelMode) {
        this.travelMode = travelMode;
    }

    public NavSearchPoint getStart() {
        return start;
    }

    public void setStart(NavSearchPoint start) {
        this.start = start;
    }

    public NavSearchPoint getEnd() {
        return end;
    }

    public void setEnd(NavSearchPoint end) {
        this.end = end;
    }

    public List<NavSearchPoint> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<NavSearchPoint> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public RoutePlanOptions getOptions() {
        return options;
    }

    public void setOptions(RoutePlanOptions options) {
        this.options = options;
    }
    public static final Companion Companion = new Companion();

    /**
     * What Kotlin callers reach as RoutePlanRequester.newBuilder (the SDK's companion function).
     */
    public static Builder newBuilder(NavRouteReqParam.TravelMode travelMode) {
        return new Builder(travelMode);
    }

    public static final class Companion {

        public Builder newBuilder(NavRouteReqParam.TravelMode travelMode) {
            return new Builder(travelMode);
        }
    }

    public static class Builder {

        private final RoutePlanRequester requester = new RoutePlanRequester();

        Builder(NavRouteReqParam.TravelMode travelMode) {
            requester.travelMode = travelMode;
        }

        public Builder start(NavSearchPoint start) {
            requester.start = start;
            return this;
        }

        public Builder end(NavSearchPoint end) {
            requester.end = end;
            return this;
        }

        public Builder wayPoints(List<NavSearchPoint> wayPoints) {
            requester.wayPoints = wayPoints != null ? wayPoints : new ArrayList<NavSearchPoint>();
            return this;
        }

        public Builder options(RoutePlanOptions options) {
            requester.options = options;
            return this;
        }

        public RoutePlanRequester build() {
            return requester;
        }
    }
}
