/*
 * Stores two-point segments alongside a separate counter. addSegment appends a segment and
 * increments the counter, consumeSegment decrements it on the first segment that holds both
 * points, and clear resets both.
 */
package com.belralor.booking.driver.utils;

import com.evterix.didamap.entity.LatLng;

import java.util.ArrayList;
import java.util.List;

public class RouteSegmentList {

    public List<List<LatLng>> segments = new ArrayList<>();
    public int segmentCount = 0;

    /**
     * 若已有线段同时包含起点和终点，计数减一并返回 true；线段本身不移除。
     */
    public boolean consumeSegment(LatLng startData, LatLng endData) {
        for (List<LatLng> segment : segments) {
            // Matching uses LatLng equality and ignores point order, so a stored segment (A, B)
            // also matches (B, A).
            if (segment != null && segment.contains(startData) && segment.contains(endData)) {
                segmentCount--;
                return true;
            }
        }
        return false;
    }

    public void clear() {
        segments.clear();
        segmentCount = 0;
    }

    public void addSegment(LatLng start, LatLng end) {
        List<LatLng> segment = new ArrayList<>();
        segment.add(start);
        segment.add(end);
        segments.add(segment);
        segmentCount++;
    }
}
