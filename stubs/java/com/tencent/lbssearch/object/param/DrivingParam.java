// Stands in for the newer Tencent lbssearch DrivingParam (web-service search API): the only served
// version, com.tencent.map:tencent-map-vector-sdk 4.3.9.9, lacks trafficSpeed/setMultRoute/cache/
// setExtraFields. This class replaces the served one of the same name (our classes come first on the
// class path). Request names of the newer flags are our own plain choice: get_speed, get_mp, cache,
// added_fields.
package com.tencent.lbssearch.object.param;

import android.text.TextUtils;

import com.tencent.lbssearch.object.RequestParams;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.tencentmap.mapsdk.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class DrivingParam extends RoutePlanningParam {

    public enum Policy {
        LEAST_TIME, PICKUP, TRIP
    }

    public enum Preference {
        REAL_TRAFFIC, LEAST_FEE, AVOID_HIGHWAY, NAV_POINT_FIRST
    }

    private final List<LatLng> waypoints = new ArrayList<>();
    private String policy;
    private String fromPOI;
    private String toPOI;
    private boolean trafficSpeed;
    private int multRoute;
    private boolean cache;
    private String extraFields;

    public DrivingParam() {
    }

    @Override
    public DrivingParam from(LatLng from) {
        super.from(from);
        return this;
    }

    @Override
    public DrivingParam to(LatLng to) {
        super.to(to);
        return this;
    }

    public DrivingParam fromPOI(String poiId) {
        this.fromPOI = poiId;
        return this;
    }

    public DrivingParam toPOI(String poiId) {
        this.toPOI = poiId;
        return this;
    }

    /** The policy name followed by the preference names, comma separated (policy=PICKUP,REAL_TRAFFIC). */
    public DrivingParam policy(Policy policy, Preference... preferences) {
        if (policy == null) {
            this.policy = null;
            return this;
        }
        StringBuilder sb = new StringBuilder(policy.name());
        if (preferences != null) {
            for (Preference preference : preferences) {
                if (preference != null) {
                    sb.append(',').append(preference.name());
                }
            }
        }
        this.policy = sb.toString();
        return this;
    }

    public DrivingParam addWayPoints(Iterable<LatLng> points) {
        if (points != null) {
            for (LatLng point : points) {
                if (point != null) {
                    waypoints.add(point);
                }
            }
        }
        return this;
    }

    public DrivingParam trafficSpeed(boolean trafficSpeed) {
        this.trafficSpeed = trafficSpeed;
        return this;
    }

    public DrivingParam setMultRoute(int multRoute) {
        this.multRoute = multRoute;
        return this;
    }

    public DrivingParam cache(boolean cache) {
        this.cache = cache;
        return this;
    }

    public DrivingParam setExtraFields(String extraFields) {
        this.extraFields = extraFields;
        return this;
    }

    @Override
    public RequestParams buildParameters() {
        RequestParams params = super.buildParameters();
        if (!TextUtils.isEmpty(fromPOI)) {
            params.put("from_poi", fromPOI);
        }
        if (!TextUtils.isEmpty(toPOI)) {
            params.put("to_poi", toPOI);
        }
        if (!waypoints.isEmpty()) {
            StringBuilder sb = new StringBuilder();
            for (LatLng point : waypoints) {
                if (sb.length() > 0) {
                    sb.append(';');
                }
                sb.append(locationToParamsString(point));
            }
            params.put("waypoints", sb.toString());
        }
        if (!TextUtils.isEmpty(policy)) {
            params.put("policy", policy);
        }
        if (trafficSpeed) {
            params.put("get_speed", 1);
        }
        if (multRoute > 0) {
            params.put("get_mp", multRoute);
        }
        if (cache) {
            params.put("cache", 1);
        }
        if (!TextUtils.isEmpty(extraFields)) {
            params.put("added_fields", extraFields);
        }
        return params;
    }

    @Override
    public String getUrl() {
        return "https://apis.map.qq.com/ws/direction/v1/driving";
    }

    @Override
    public Class<DrivingResultObject> getResultClass() {
        return DrivingResultObject.class;
    }
}
