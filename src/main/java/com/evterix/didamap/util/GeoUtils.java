/*
 * Computes the great-circle distance in metres between two points on a sphere. The LatLng wrappers
 * tolerate null and convert both points with getGDLatLng first, so both inputs are measured in the
 * same coordinate form. Any failure is printed and reported as a distance of 0.
 */
package com.evterix.didamap.util;

import com.evterix.didamap.entity.LatLng;

public class GeoUtils {

    public static double distanceMeters(double pLat1, double pLng1, double pLat2, double pLng2) {
        try {
            double diameter = 1.27420015798544E07;
            double rlng1 = pLng1 * 0.01745329251994329;
            double rlat1 = pLat1 * 0.01745329251994329;
            double rlng2 = pLng2 * 0.01745329251994329;
            double rlat2 = 0.01745329251994329 * pLat2;
            double sinLat1 = Math.sin(rlat1);
            double sinLng1 = Math.sin(rlng1);
            double cosLat1 = Math.cos(rlat1);
            double cosLng1 = Math.cos(rlng1);
            double sinLat2 = Math.sin(rlat2);
            double sinLng2 = Math.sin(rlng2);
            double cosLat2 = Math.cos(rlat2);
            double cosLng2 = Math.cos(rlng2);
            double[] ddd = new double[3];
            // Each point becomes a unit vector (cos lat cos lng, cos lat sin lng, sin lat). iii is
            // then the straight chord between the two vectors.
            ddd[0] = cosLat1 * cosLng1;
            ddd[1] = cosLat1 * sinLng1;
            ddd[2] = sinLat1;
            double aaa = cosLat2 * cosLng2;
            double bbb = cosLat2 * sinLng2;
            double ccc = sinLat2;
            double iii = (ddd[0] - aaa) * (ddd[0] - aaa) + (ddd[1] - bbb) * (ddd[1] - bbb)
                    + (ddd[2] - ccc) * (ddd[2] - ccc);
            iii = Math.sqrt(iii);
            // half of the central angle between the two points
            double sub_angle = Math.asin(iii / 2.0);
            // Arc length is the central angle times the radius, which equals the half angle times
            // the diameter. For example, antipodal points give a chord of 2, a half angle of pi/2,
            // and a distance of half the circumference.
            double dis = sub_angle * diameter;

            // The result is narrowed to float precision before being returned as a double.
            return (float) dis;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0f;
    }


    /**
     * @param begin LatLng
     * @param end   LatLng
     * @return meters
     */
    public static double distanceBetween(LatLng begin, LatLng end) {
        if (begin == null || end == null) {
            return 0;
        }
        try {
            LatLng gdLatLng1 = begin.getGDLatLng();
            LatLng gdLatLng2 = end.getGDLatLng();
            return distanceMeters(gdLatLng1.lat, gdLatLng1.lng, gdLatLng2.lat, gdLatLng2.lng);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
        return 0;
    }

    /**
     * distance, getDistance and calculateDistance are the names other callers use for
     * distanceBetween.
     */
    public static double distance(LatLng begin, LatLng end) {
        return distanceBetween(begin, end);
    }

    public static double getDistance(LatLng begin, LatLng end) {
        return distanceBetween(begin, end);
    }

    public static double calculateDistance(LatLng begin, LatLng end) {
        return distanceBetween(begin, end);
    }
}
