package com.evterix.didamap.map.poi.entity;

/**
 * Congestion report state of the current ride, cached between sessions: the first ETA (seconds)
 * of the ride and the remaining distance (metres) at the last report.
 */
public class JamInfoData {

    public String rideOnly = "";
    public int firstEta;
    public int remainingDist;
}
