package com.tencent.map.lsdriver.internal;

import com.qq.taf.jce.JceInputStream;
import com.qq.taf.jce.JceStruct;

/**
 * Stand-in for the Tencent driver same-screen (lsdriver) SDK class of this name, which Maven Central
 * does not serve. A traffic light countdown pushed by the navigator as a JCE structure: the light's
 * status and end time, the next status and its end time, and the light's position on the route.
 */
public class TrafficLightInfo extends JceStruct {

    public int status;
    public long endTime;
    public int nextStatus;
    public long nextEndTime;
    public RoutePos routePos = new RoutePos();

    @Override
    public void readFrom(JceInputStream is) {
        status = is.read(status, 0, false);
        endTime = is.read(endTime, 1, false);
        nextStatus = is.read(nextStatus, 2, false);
        nextEndTime = is.read(nextEndTime, 3, false);
        RoutePos pos = (RoutePos) is.read(new RoutePos(), 4, false);
        if (pos != null) {
            routePos = pos;
        }
    }

    /**
     * A point on the route: its coordinate, the index of the route point before it and the
     * distance from that point.
     */
    public static class RoutePos extends JceStruct {

        public LatLng latLng_ = new LatLng();
        public int point_index_;
        public double offset_distance_;

        @Override
        public void readFrom(JceInputStream is) {
            LatLng latLng = (LatLng) is.read(new LatLng(), 0, false);
            if (latLng != null) {
                latLng_ = latLng;
            }
            point_index_ = is.read(point_index_, 1, false);
            offset_distance_ = is.read(offset_distance_, 2, false);
        }
    }

    public static class LatLng extends JceStruct {

        public double lat_;
        public double lon_;

        @Override
        public void readFrom(JceInputStream is) {
            lat_ = is.read(lat_, 0, false);
            lon_ = is.read(lon_, 1, false);
        }
    }
}
