package com.evterix.didamap.util;

/**
 * Coordinate conversions the same-screen code needs, as {lng, lat} pairs: BD-09 to WGS-84 and
 * WGS-84 (GPS) to GCJ-02. Points outside China are returned unchanged.
 */
public final class ContactManager {

    private ContactManager() {
    }

    public static double[] gpsToGcj(double lng, double lat) {
        return CoordinateUtil.wgs84ToGcj02(lng, lat);
    }

    /**
     * BD-09 to GCJ-02, then GCJ-02 to WGS-84 by taking off the offset GCJ-02 would add at that
     * point (accurate to a few metres).
     */
    public static double[] baiduToWgs(double lng, double lat) {
        double[] gcj = CoordinateUtil.bd09ToGcj02(lng, lat);
        double[] shifted = CoordinateUtil.wgs84ToGcj02(gcj[0], gcj[1]);
        return new double[]{gcj[0] * 2 - shifted[0], gcj[1] * 2 - shifted[1]};
    }
}
