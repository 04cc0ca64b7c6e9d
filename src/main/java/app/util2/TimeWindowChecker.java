/*
 * Checks whether a given hour and minute of today falls inside a time window built from today's
 * date. With splitHour -1 the window is the open interval between holidayStartHour and
 * holidayEndHour. Otherwise the time counts as inside when it falls at or before workingStartTime1
 * or after holidayStartHour.
 */
package app.util2;

import java.util.Calendar;

public class TimeWindowChecker {
    /**
     * 判断时间是否在时间段内
     */
    public static boolean isWithinTimeRange(int hour, int minutes, int splitHour, int holidayStartHour, int holidayEndHour, int workingStartTime1, int workingEndTime1) {
        // Today's date at the given time, with seconds and milliseconds zeroed so that comparisons
        // are made at minute precision.
        Calendar nowTime2 = Calendar.getInstance();
        nowTime2.set(Calendar.HOUR_OF_DAY, hour);
        nowTime2.set(Calendar.MINUTE, minutes);
        nowTime2.set(Calendar.SECOND, 0);
        nowTime2.set(Calendar.MILLISECOND, 0);
        // -1 selects a single daytime window. For example, start 8 and end 20 give true at 12:30,
        // but false at exactly 8:00 because both bounds are exclusive.
        if (splitHour == -1) {
            Calendar beginTime = Calendar.getInstance();
            beginTime.set(Calendar.MINUTE, 0);
            beginTime.set(Calendar.SECOND, 0);
            beginTime.set(Calendar.MILLISECOND, 0);
            beginTime.set(Calendar.HOUR_OF_DAY, holidayStartHour);
            Calendar endTime = Calendar.getInstance();
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.SECOND, 0);
            endTime.set(Calendar.MILLISECOND, 0);
            endTime.set(Calendar.HOUR_OF_DAY, holidayEndHour);
            if (nowTime2.getTimeInMillis() > beginTime.getTimeInMillis() && nowTime2.getTimeInMillis() < endTime.getTimeInMillis()) {
                return true;
            }
        } else {
            // These bounds keep the current seconds and milliseconds, so a time exactly on a bound
            // hour compares as earlier than that bound.
            Calendar beginTime = Calendar.getInstance();
            beginTime.set(Calendar.MINUTE, 0);
            beginTime.set(Calendar.HOUR_OF_DAY, workingStartTime1);
            Calendar middleTime = Calendar.getInstance();
            middleTime.set(Calendar.MINUTE, 0);
            middleTime.set(Calendar.HOUR_OF_DAY, splitHour);
            Calendar endTime = Calendar.getInstance();
            endTime.set(Calendar.MINUTE, 0);
            endTime.set(Calendar.HOUR_OF_DAY, holidayStartHour);
            if (nowTime2.getTimeInMillis() <= endTime.getTimeInMillis()
                    && (nowTime2.getTimeInMillis() < middleTime.getTimeInMillis() || nowTime2.getTimeInMillis() >= beginTime.getTimeInMillis())
                    && nowTime2.getTimeInMillis() > middleTime.getTimeInMillis()) {
                int compareResult = Long.compare(nowTime2.getTimeInMillis(), endTime.getTimeInMillis());
            }
            // Example: workingStartTime1 7 and holidayStartHour 22 give true at 6:30 and at 22:30,
            // and false at 12:00.
            return nowTime2.getTimeInMillis() <= beginTime.getTimeInMillis()
                    || nowTime2.getTimeInMillis() > endTime.getTimeInMillis();
        }

        // Reached only from the -1 branch when the time lies outside the window.
        return false;
    }
}
