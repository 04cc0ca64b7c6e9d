package com.evterix.didamap.util;

import com.evterix.didamap.entity.LatLng;

/**
 * Map geometry helpers.
 */
public class MapMathUtils {

    /**
     * Direction from p1 to p2 in degrees clockwise from north, [0, 360), worked on raw degree
     * differences with no projection (as BaseRouteFragment.computeBearing). Identical points give 0.
     */
    public static float computeBearing(LatLng p1, LatLng p2) {
        double rotate = Math.atan2(Math.abs(p1.lng - p2.lng), Math.abs(p1.lat - p2.lat));
        if (p2.lng >= p1.lng) {
            if (p2.lat < p1.lat) {
                rotate = Math.PI - rotate;
            }
        } else {
            if (p2.lat >= p1.lat) {
                rotate = Math.PI * 2 - rotate;
            } else {
                rotate = Math.PI + rotate;
            }
        }
        return (float) (rotate * 180 / Math.PI);
    }
}
