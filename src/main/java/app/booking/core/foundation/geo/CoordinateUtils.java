package app.booking.core.foundation.geo;

/**
 * Coordinate helpers for values kept as strings (longitude / latitude of a map point).
 */
public final class CoordinateUtils {

    private CoordinateUtils() {
    }

    /**
     * True when both values parse to the same double ("116.30" and "116.3" match). A null or
     * unparsable value on either side gives false.
     */
    public static boolean isSameCoordinate(String first, String second) {
        if (first == null || second == null) {
            return false;
        }
        try {
            return Double.parseDouble(first.trim()) == Double.parseDouble(second.trim());
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
