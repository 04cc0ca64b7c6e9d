package app.util;

/**
 * Time formatting and parsing. Durations and clock times go through DateUtils2 in this package;
 * day-and-time labels of yyyyMMddHHmmss texts go through app.util2.DateUtils2.
 */
public class TimeUtils {

    public static long currentMillis() {
        return DateUtils2.currentMillis();
    }

    public static long getCurrentMillis() {
        return DateUtils2.currentMillis();
    }

    public static long truncateToMinute(long millis) {
        return DateUtils2.truncateToMinute(millis);
    }

    public static String formatDate(long millis) {
        return DateUtils2.formatDate(millis);
    }

    /**
     * yyyyMMddHHmmss as yyyy/MM/dd, the same form as formatDate(long).
     */
    public static String formatDate(String compactDateTime) {
        return DateUtils2.formatDateSlash(compactDateTime);
    }

    public static String formatDateTime(long millis) {
        return DateUtils2.formatDateTime(millis);
    }

    public static String formatMillisPattern(long millis, String pattern) {
        return DateUtils2.formatMillisPattern(millis, pattern);
    }

    public static String format(long millis, String pattern) {
        return DateUtils2.formatMillisPattern(millis, pattern);
    }

    /**
     * The day of the instant as yyyyMMdd, used as a per-day key.
     */
    public static String formatDayKey(long millis) {
        return DateUtils2.formatMillisPattern(millis, "yyyyMMdd");
    }

    public static String formatParsed(String dateStr, String pattern) {
        return DateUtils2.formatParsed(dateStr, pattern);
    }

    public static String formatDateSlash(String dateStr) {
        return DateUtils2.formatDateSlash(dateStr);
    }

    public static String formatTimeOfDay(String hms) {
        return DateUtils2.formatTimeOfDay(hms);
    }

    public static long parseMillis(String date, String format) {
        return DateUtils2.parseMillis(date, format);
    }

    public static long parseTime(String date, String format) {
        return DateUtils2.parseMillis(date, format);
    }

    public static long parseMillisEnUs(String date, String format) {
        return DateUtils2.parseMillisEnUs(date, format);
    }

    public static long parseHmsToSeconds(String hms) {
        return DateUtils2.parseHmsToSeconds(hms);
    }

    /**
     * yyyyMMddHHmmss in milliseconds.
     */
    public static long toTimeMillis(String compactDateTime) {
        return DateUtils2.parseMillis(compactDateTime, DateUtils2.DATE_TIME_COMPACT_FORMAT);
    }

    public static String formatSecondsChinese(int seconds) {
        return DateUtils2.formatSecondsChinese(seconds);
    }

    public static String formatMinutesChinese(int seconds) {
        return DateUtils2.formatMinutesChinese(seconds);
    }

    /**
     * A duration in seconds in whole minutes, "X分钟" or "X小时Y分".
     */
    public static String formatSeconds(long seconds) {
        return DateUtils2.formatMinutesChinese((int) seconds);
    }

    public static String formatMinutesCompact(int minutes) {
        return DateUtils2.formatMinutesCompact(minutes);
    }

    public static String formatMinutesClock(long seconds) {
        return DateUtils2.formatMinutesClock(seconds);
    }

    /**
     * A duration in milliseconds as mm:ss.
     */
    public static String formatMinutesSeconds(long millis) {
        return DateUtils2.formatMillisClock(millis);
    }

    public static String formatHoursClock(long seconds) {
        return DateUtils2.formatHoursClock(seconds);
    }

    public static String formatDurationHms(long seconds) {
        return DateUtils2.formatDurationHms(seconds);
    }

    /**
     * Day word and clock time of yyyyMMddHHmmss: "今天08:30", "明天08:30" or "5月6日08:30".
     */
    public static String formatDisplayTime(String compactDateTime) {
        return app.util2.DateUtils2.formatDayRelativeTime(compactDateTime);
    }

    public static String formatCarpoolTime(String compactDateTime) {
        return app.util2.DateUtils2.formatDayRelativeTime(compactDateTime);
    }

    /**
     * Day word and clock time of the time moved by minutes.
     */
    public static String formatShiftedTime(String compactDateTime, int minutes) {
        return app.util2.DateUtils2.formatDayTimeAfterMinutes(compactDateTime, minutes);
    }

    public static String formatRangeStart(String compactDateTime, int minutes) {
        return app.util2.DateUtils2.formatDayTimeAfterMinutes(compactDateTime, minutes);
    }

    /**
     * HH:mm of the time moved by minutes.
     */
    public static String formatPlusMinutes(String compactDateTime, int minutes) {
        return app.util2.DateUtils2.formatTimeWithOffset(compactDateTime, minutes);
    }

    public static String formatRangeEnd(String compactDateTime, int minutes) {
        return app.util2.DateUtils2.formatTimeWithOffset(compactDateTime, minutes);
    }

    public static boolean isTimePassed(String compactDateTime) {
        return app.util2.DateUtils2.isPast(compactDateTime);
    }

    /**
     * Now is within 15 minutes of the time, or past it.
     */
    public static boolean isTimeNear(String compactDateTime) {
        return app.util2.DateUtils2.isAlmostDue(compactDateTime);
    }
}
