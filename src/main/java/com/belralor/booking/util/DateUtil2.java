package com.belralor.booking.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Date helpers used by the map screens and the update dialog; times are "yyyyMMddHHmmss" like DateUtils2. */
public class DateUtil2 {

    public static String format(String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date());
    }

    public static boolean isSameDay(String dateTime, Date date) {
        Date d = DateUtils2.parseDateTime(dateTime);
        if (d == null || date == null) {
            return false;
        }
        Calendar c1 = Calendar.getInstance();
        c1.setTime(d);
        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.DAY_OF_YEAR) == c2.get(Calendar.DAY_OF_YEAR);
    }

    /** True when now is later than the time minus the given minutes. */
    public static boolean isWithinMinutes(String dateTime, Date now, int minutes) {
        Date d = DateUtils2.parseDateTime(dateTime);
        if (d == null || now == null) {
            return false;
        }
        return now.getTime() > d.getTime() - minutes * 60_000L;
    }

    /** The plan time lies on the current day. */
    public static boolean isPlanTimeInRange(String planStartTime, Date now) {
        return isSameDay(planStartTime, now);
    }
}
