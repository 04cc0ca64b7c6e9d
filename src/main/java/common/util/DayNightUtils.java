package common.util;

import androidx.core.util.Pair;

import java.util.Calendar;

/**
 * Sunrise and sunset for a day and a place (the NOAA sunrise equation), used to tell day from
 * night.
 */
public final class DayNightUtils {

    private static final double ZENITH = 90.833;

    private DayNightUtils() {
    }

    /**
     * Returns {sunrise, sunset} in epoch milliseconds on the calendar's day, or null when the sun
     * does not rise or set there that day (polar day or night).
     */
    public static Pair<Long, Long> calculate(Calendar calendar, double longitude, double latitude) {
        Long sunrise = eventTime(calendar, longitude, latitude, true);
        Long sunset = eventTime(calendar, longitude, latitude, false);
        if (sunrise == null || sunset == null) {
            return null;
        }
        return new Pair<>(sunrise, sunset);
    }

    private static Long eventTime(Calendar calendar, double longitude, double latitude, boolean rise) {
        int dayOfYear = calendar.get(Calendar.DAY_OF_YEAR);
        double lngHour = longitude / 15.0;
        double t = dayOfYear + ((rise ? 6.0 : 18.0) - lngHour) / 24.0;
        double meanAnomaly = 0.9856 * t - 3.289;
        double trueLng = normalize(meanAnomaly + 1.916 * Math.sin(Math.toRadians(meanAnomaly))
                + 0.020 * Math.sin(Math.toRadians(2 * meanAnomaly)) + 282.634, 360);
        double ra = normalize(Math.toDegrees(Math.atan(0.91764 * Math.tan(Math.toRadians(trueLng)))), 360);
        ra += Math.floor(trueLng / 90.0) * 90.0 - Math.floor(ra / 90.0) * 90.0;
        ra /= 15.0;
        double sinDec = 0.39782 * Math.sin(Math.toRadians(trueLng));
        double cosDec = Math.cos(Math.asin(sinDec));
        double cosH = (Math.cos(Math.toRadians(ZENITH)) - sinDec * Math.sin(Math.toRadians(latitude)))
                / (cosDec * Math.cos(Math.toRadians(latitude)));
        if (cosH > 1 || cosH < -1) {
            return null;
        }
        double hourAngle = rise ? 360 - Math.toDegrees(Math.acos(cosH)) : Math.toDegrees(Math.acos(cosH));
        hourAngle /= 15.0;
        double localMean = hourAngle + ra - 0.06571 * t - 6.622;
        double utcHours = normalize(localMean, 24) - lngHour;

        Calendar utc = Calendar.getInstance(java.util.TimeZone.getTimeZone("UTC"));
        utc.clear();
        utc.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        utc.set(Calendar.HOUR_OF_DAY, 0);
        utc.set(Calendar.MINUTE, 0);
        utc.set(Calendar.SECOND, 0);
        utc.set(Calendar.MILLISECOND, 0);
        return utc.getTimeInMillis() + (long) (utcHours * 3600_000L);
    }

    private static double normalize(double value, double range) {
        double v = value % range;
        return v < 0 ? v + range : v;
    }
}
