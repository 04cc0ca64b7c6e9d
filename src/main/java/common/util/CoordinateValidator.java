package common.util;

/**
 * Tells a usable coordinate or accuracy value from one a location source reports when it has no
 * real fix: zero, NaN or infinite.
 */
public final class CoordinateValidator {

    private CoordinateValidator() {
    }

    public static boolean isInvalid(double value) {
        return value == 0 || Double.isNaN(value) || Double.isInfinite(value);
    }

    public static boolean isInvalid(float value) {
        return isInvalid((double) value);
    }
}
