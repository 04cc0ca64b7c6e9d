package common.util;

import com.evterix.didamap.util.CoordinateUtil;

/**
 * Moves a point between the system's WGS-84 fixes and the GCJ-02 fixes of the map location SDK.
 * Both take and return longitude first: {lng, lat}.
 */
public final class CoordinateUtils {

    private CoordinateUtils() {
    }

    /**
     * GCJ-02 to WGS-84, by refining the inverse of wgs84ToGcj02 a few times.
     */
    public static double[] convert(double lng, double lat) {
        double wgsLng = lng;
        double wgsLat = lat;
        for (int i = 0; i < 5; i++) {
            double[] gcj = CoordinateUtil.wgs84ToGcj02(wgsLng, wgsLat);
            if (gcj == null) {
                break;
            }
            wgsLng -= gcj[0] - lng;
            wgsLat -= gcj[1] - lat;
        }
        return new double[]{wgsLng, wgsLat};
    }

    /**
     * WGS-84 to GCJ-02.
     */
    public static double[] convertBack(double lng, double lat) {
        double[] gcj = CoordinateUtil.wgs84ToGcj02(lng, lat);
        return gcj != null ? gcj : new double[]{lng, lat};
    }
}
