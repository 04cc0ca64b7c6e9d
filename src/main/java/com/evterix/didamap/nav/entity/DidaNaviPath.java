package com.evterix.didamap.nav.entity;

/**
 * One navigation route of the driver: its path id, total length in meters and total time in
 * seconds.
 */
public class DidaNaviPath {

    public long pathId;
    public int allLength;
    public int allTime;

    public long getPathId() {
        return pathId;
    }

    public void setPathId(long pathId) {
        this.pathId = pathId;
    }

    public int getAllLength() {
        return allLength;
    }

    public void setAllLength(int allLength) {
        this.allLength = allLength;
    }

    public int getAllTime() {
        return allTime;
    }

    public void setAllTime(int allTime) {
        this.allTime = allTime;
    }
}
