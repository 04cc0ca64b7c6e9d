/*
 * Static coordinate arithmetic: an offset-and-rotate transform, and a distance estimate in metres
 * together with a wrapper that parses its inputs from strings.
 */
package app.geo;

public class GeoMath {

    /**
     * Multiplier for the sine and cosine perturbation angles in transform; public and non-final,
     * so it can be reassigned.
     */
    public static double xPi = 52.35987755982988;

    /**
     * Subtracts fixed offsets, converts to polar form with small angle-dependent corrections, and
     * returns the rotated point as {lat, lng}; note the (y, x) parameter order.
     */
    public static double[]
    transform(double y, double x) {
        x = x - 0.0065;
        y = y - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * xPi);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * xPi);
        double bd_lng = z * Math.cos(theta);
        double bd_lat = z * Math.sin(theta);
        return new double[]{bd_lat, bd_lng};
    }

    public static double distance(double startLat, double startLng, double endLat, double endLng) {

        // Sums the absolute longitude and latitude differences instead of combining them
        // geometrically, each turned into radians and scaled; e.g. a lat-only difference of 0.01
        // gives 0.01·π/180·6378.138 ≈ 1.113, then ×1000 ≈ 1113.
        double dislat = Math.abs(startLng - endLng) * Math.PI / 180 * 6378.138
                + Math.abs(startLat - endLat) * Math.PI / 180 * 6378.138;
        dislat *= 1000;
        return Math.abs(dislat);
    }

    public static double distanceFromStrings(String fLat, String fLng, String eLat, String eLng) {
        // Double.valueOf throws NumberFormatException on unparsable text and NullPointerException
        // on null, and neither is caught here.
        return distance(Double.valueOf(fLat), Double.valueOf(fLng), Double.valueOf(eLat), Double.valueOf(eLng));
    }

}
