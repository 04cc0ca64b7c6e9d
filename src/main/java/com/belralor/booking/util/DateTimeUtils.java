package com.belralor.booking.util;

import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.entity.OrderFilterModel;

import java.util.Date;
import java.util.List;

/**
 * 时间处理工具类. The date helpers live in {@link DateUtils2} and are called through this class;
 * the members below are the names some callers use for them. Time strings are
 * yyyyMMddHHmmss unless said otherwise.
 */
public class DateTimeUtils extends DateUtils2 {

    /** yyyyMMddHHmmss of the given time plus the seconds. */
    public static String addSeconds(String time, int seconds) {
        return addSecondsFormatted(time, seconds);
    }

    public static List<OrderFilterModel> buildStartDateFilters(int days, List<String> selectedStartDateList,
            List<OrderFilterModel> showSelectedList) {
        return buildDayFilterList(days, selectedStartDateList, showSelectedList);
    }

    /** Compares two yyyyMMddHHmmss strings: 1 when the first is later, -1 when earlier, else 0. */
    public static int compare(String strDate1, String strDate2) {
        return compareDateSeconds(strDate1, strDate2);
    }

    public static String format(long millis, String pattern) {
        return formatTimestamp(millis, pattern);
    }

    public static String format(Date date, String pattern) {
        return formatDate(date, pattern);
    }

    /** yyyyMMdd of a yyyyMMddHHmmss string. */
    public static String formatDateCompactFromString(String strPath) {
        return formatDateCompactOf(strPath);
    }

    /** yyyy-MM-dd HH:mm:ss */
    public static String formatDateTime(long millis) {
        return TimeFormatUtils.formatDateTime(millis);
    }

    /** 今天HH:mm、明天HH:mm、后天HH:mm或MM月dd日HH:mm to yyyyMMddHHmmss. */
    public static String formatDateTime(String dayTime) {
        return parseRelativeDateString(dayTime);
    }

    public static String formatDayTimeSafe(String strPath) {
        return formatDayTimeWithFallback(strPath);
    }

    /** The remaining seconds of an ETA as whole minutes, rounded up. */
    public static String formatETADate(long seconds) {
        return secondsToMinuteStringRoundUp(seconds);
    }

    /** Minutes as x天、x小时x分钟 or x分钟. */
    public static String formatEtaDuration(Long etaMinutes) {
        return formatEtaMinutes(etaMinutes);
    }

    public static String formatHhMmSmart(String strDateTime) {
        return formatTimeHhMmSmart(strDateTime);
    }

    /** time relative to msgTime: 今天、昨天、明天 HH:mm, else MM月dd日 HH:mm. */
    public static String formatMessageTime(String time, String msgTime) {
        return formatChatTime(time, msgTime);
    }

    /** yyyyMMddHHmmss of the millis. */
    public static String formatMillisFull(long millis) {
        return formatMillisCompactFull(millis);
    }

    public static String formatMillisWithLocale(long millis, String pattern) {
        return formatMillisChina(millis, pattern);
    }

    public static String formatPlanStartTime(String planStartTime) {
        return formatDayTimeLabel(planStartTime);
    }

    /** The month (yyyyMM) before the given one. */
    public static String formatPreviousMonthSmart(String yearMonth) {
        return formatPreviousYearMonth(yearMonth);
    }

    /** (今天、明天、后天)HH:mm, else M月d日HH:mm. */
    public static String formatStartTime(String startTime) {
        return formatDayTimeLabelAlt(startTime);
    }

    public static String formatTime(long millis, String pattern) {
        return formatTimestamp(millis, pattern);
    }

    /** HH:mm, 明天HH:mm or M月dd日HH:mm. */
    public static String formatTime(String time) {
        return formatTimeLabelShort(time);
    }

    /** The end of a time span, as the day label relative to its start and HH:mm. */
    public static String formatTimeDifferenceLabel(String start, String end) {
        return formatDifferTime(start, end);
    }

    /** HH:mm of the time plus the minutes, with 次日 when that is the next day. */
    public static String formatTimeOffsetLabel(String strDateTime, int minutes) {
        return formatTimeRangeEnd(strDateTime, minutes);
    }

    public static String formatTimestampSmart(long millis) {
        return formatMillis(millis);
    }

    /** 今天(周x)、明天(周x) or x月x日(周x). */
    public static String getWeekAndDayForIM(String strPath) {
        return formatDayLabelWithWeekday(strPath);
    }

    /** Minutes from now until the given server time. */
    public static long minutesUntil(String serverTime) {
        return minutesUntilServerTime(serverTime);
    }

    public static long parseMillisFromTimeString(String time) {
        return parseTimestampMillis(time);
    }

    /** Millis of a yyyyMMddHHmmss string. */
    public static long toTimestamp(String time) {
        return parseTimestampMillis(time);
    }

    /** 周日..周六 */
    public static String weekdayOf(String time) {
        return weekdayNameOf(time);
    }
}
