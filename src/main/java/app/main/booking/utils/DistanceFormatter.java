package app.main.booking.utils;

import java.util.Locale;

/**
 * Distance texts of the order pages.
 */
public class DistanceFormatter {

    /** One decimal place, e.g. 2.35 gives "2.4". */
    public static String formatFloatOneDecimal(float value) {
        return String.format(Locale.CHINA, "%.1f", value);
    }
}
