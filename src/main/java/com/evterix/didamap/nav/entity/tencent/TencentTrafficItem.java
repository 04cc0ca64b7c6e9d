package com.evterix.didamap.nav.entity.tencent;

/**
 * Traffic state of one route segment: the status value, its length in meters, its pass time and
 * the index range of the route points it covers.
 */
public class TencentTrafficItem {

    private int traffic;
    private int distance;
    private int fromIndex;
    private int toIndex;
    private int time;

    public int getTraffic() {
        return traffic;
    }

    public void setTraffic(int traffic) {
        this.traffic = traffic;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public int getFromIndex() {
        return fromIndex;
    }

    public void setFromIndex(int fromIndex) {
        this.fromIndex = fromIndex;
    }

    public int getToIndex() {
        return toIndex;
    }

    public void setToIndex(int toIndex) {
        this.toIndex = toIndex;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }
}
