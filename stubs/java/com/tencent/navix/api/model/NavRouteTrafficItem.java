package com.tencent.navix.api.model;

/**
 * Stand-in for the Tencent Navigation SDK (navix) class of this name, which Maven Central does not serve.
 * Traffic state of a route stretch between point indexes: 0 unknown, 1 smooth, 2 slow, 3 jammed, 4 very jammed.
 */
public class NavRouteTrafficItem {

    public int from;

    public int to;

    public int distance;

    public int passTime;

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

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getPassTime() {
        return passTime;
    }

    public void setPassTime(int passTime) {
        this.passTime = passTime;
    }
    public int trafficStatus;

    public TrafficStatus getTrafficStatus() {
        return TrafficStatus.fromValue(trafficStatus);
    }

    public enum TrafficStatus {
        Unknown(0), Smooth(1), Slow(2), Jam(3), HeavyJam(4);

        private final int value;

        TrafficStatus(int value) {
            this.value = value;
        }

        public int asValue() {
            return value;
        }

        public static TrafficStatus fromValue(int value) {
            for (TrafficStatus s : values()) {
                if (s.value == value) {
                    return s;
                }
            }
            return Unknown;
        }
    }
}
