package app.util2;

import java.util.Date;

/**
 * Time checks of the passenger order page.
 */
public class DateUtils3 {

    /**
     * Whether now is inside the driver-reminder window of a ride: from remindMinutes before the
     * planned start (yyyyMMddHHmmss) on. An unparsable start time is never inside.
     */
    public static boolean isInRemindWindow(String planStartTime, Date now, int remindMinutes) {
        long start = DateUtils2.parseDateTimeMillis(planStartTime);
        if (start <= 0 || now == null) {
            return false;
        }
        return now.getTime() >= start - remindMinutes * 60_000L;
    }
}
