package com.tortelix.order.service.util;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date texts of the order module. Server times are strings in yyyyMMddHHmmss; a time that does not
 * parse gives "" (or 0, false, null).
 */
public class DateUtil {

    public static final String PATTERN = "yyyyMMddHHmmss";

    public static Date stringToDate(String time, String pattern) {
        if (TextUtils.isEmpty(time) || TextUtils.isEmpty(pattern)) {
            return null;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (Exception e) {
            return null;
        }
    }

    public static String date2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    public static String date2String(Date date, String pattern) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String dateFormateByRegex(String time, String pattern) {
        return date2String(stringToDate(time, PATTERN), pattern);
    }

    public static String formatTimeLong(long millis) {
        return date2String(millis, PATTERN);
    }

    public static long getMsecTimeFromYMHMS(String time) {
        Date date = stringToDate(time, PATTERN);
        return date == null ? 0 : date.getTime();
    }

    public static long getDateTimeMillis(String time) {
        return getMsecTimeFromYMHMS(time);
    }

    /**
     * Days from today to the day of date: 0 today, 1 tomorrow, -1 yesterday.
     */
    private static int dayOffset(Date date) {
        Calendar day = Calendar.getInstance();
        day.setTime(date);
        clearTime(day);
        Calendar today = Calendar.getInstance();
        clearTime(today);
        return (int) Math.round((day.getTimeInMillis() - today.getTimeInMillis()) / (24 * 60 * 60 * 1000d));
    }

    private static void clearTime(Calendar calendar) {
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
    }

    private static boolean isSameDay(Date a, Date b) {
        Calendar ca = Calendar.getInstance();
        ca.setTime(a);
        Calendar cb = Calendar.getInstance();
        cb.setTime(b);
        return ca.get(Calendar.YEAR) == cb.get(Calendar.YEAR)
                && ca.get(Calendar.DAY_OF_YEAR) == cb.get(Calendar.DAY_OF_YEAR);
    }

    public static boolean isSameDay(String time1, String time2) {
        Date a = stringToDate(time1, PATTERN);
        Date b = stringToDate(time2, PATTERN);
        return a != null && b != null && isSameDay(a, b);
    }

    /**
     * Positive when time1 is later than time2, negative when earlier, 0 when equal or either
     * does not parse.
     */
    public static int compareTime(String time1, String time2) {
        Date a = stringToDate(time1, PATTERN);
        Date b = stringToDate(time2, PATTERN);
        if (a == null || b == null) {
            return 0;
        }
        return a.compareTo(b);
    }

    public static boolean isToday(String time) {
        Date date = stringToDate(time, PATTERN);
        return date != null && isSameDay(date, new Date());
    }

    /**
     * 今天/明天/后天/昨天, else M月d日 (yyyy年M月d日 in another year).
     */
    private static String dayText(Date date) {
        switch (dayOffset(date)) {
            case 0:
                return "今天";
            case 1:
                return "明天";
            case 2:
                return "后天";
            case -1:
                return "昨天";
            default:
                Calendar calendar = Calendar.getInstance();
                int year = calendar.get(Calendar.YEAR);
                calendar.setTime(date);
                return calendar.get(Calendar.YEAR) == year
                        ? date2String(date, "M月d日") : date2String(date, "yyyy年M月d日");
        }
    }

    /**
     * 今天18:30, 明天08:00, 5月7日08:00.
     */
    public static String getTimeFormatedForCarpool(String time) {
        Date date = stringToDate(time, PATTERN);
        if (date == null) {
            return "";
        }
        return dayText(date) + date2String(date, "HH:mm");
    }

    public static String getTimeFormatedForCarpoolWithOutDate(String time) {
        Date date = stringToDate(time, PATTERN);
        return date == null ? "" : date2String(date, "HH:mm");
    }

    /**
     * The latest start of a ride that can leave any time before it.
     */
    public static String getStartTimeWithAnyTime(String time) {
        return getTimeFormatedForCarpool(time);
    }

    /**
     * The window of scaleMins before and after the planned time: 今天08:00-08:30; the end keeps its
     * day when it falls on another day.
     */
    public static String getCarpoolTimeFormatWithIntervalTime(String planTime, int scaleMins) {
        Date date = stringToDate(planTime, PATTERN);
        if (date == null) {
            return "";
        }
        if (scaleMins <= 0) {
            return getTimeFormatedForCarpool(planTime);
        }
        Date from = new Date(date.getTime() - scaleMins * 60 * 1000L);
        Date to = new Date(date.getTime() + scaleMins * 60 * 1000L);
        return getTimeFormatedForCarpool(date2String(from, PATTERN)) + "-"
                + (isSameDay(from, to) ? date2String(to, "HH:mm") : getTimeFormatedForCarpool(date2String(to, PATTERN)));
    }

    /**
     * As getCarpoolTimeFormatWithIntervalTime, but once the window has begun only its end is
     * shown.
     */
    public static String getNewCarpoolTimeFormatWithIntervalTime(String planTime, int scaleMins) {
        Date date = stringToDate(planTime, PATTERN);
        if (date == null) {
            return "";
        }
        if (scaleMins > 0 && date.getTime() - scaleMins * 60 * 1000L < System.currentTimeMillis()) {
            return getTimeFormatedForCarpool(date2String(new Date(date.getTime() + scaleMins * 60 * 1000L), PATTERN));
        }
        return getCarpoolTimeFormatWithIntervalTime(planTime, scaleMins);
    }

    /**
     * The time a window is shown by: its start, or its end when there is no start.
     */
    public static String getCorrectTime(String from, String to) {
        return TextUtils.isEmpty(from) ? to : from;
    }

    public static String getPsgTodoDate(String time) {
        Date date = stringToDate(time, PATTERN);
        return date == null ? "" : dayText(date);
    }

    public static String getPsgTodoTime(String time) {
        return getTimeFormatedForCarpoolWithOutDate(time);
    }

    public static String getPsgTodoTimeRange(String from, String to) {
        Date fromDate = stringToDate(from, PATTERN);
        Date toDate = stringToDate(to, PATTERN);
        if (fromDate == null || toDate == null) {
            return fromDate == null ? getPsgTodoTime(to) : getPsgTodoTime(from);
        }
        return date2String(fromDate, "HH:mm") + "-"
                + (isSameDay(fromDate, toDate) ? date2String(toDate, "HH:mm") : getTimeFormatedForCarpool(to));
    }

    /**
     * 以msgTime为参照格式化time：今天、昨天、明天 HH:mm，其他日期MM月dd日 HH:mm，不同年份带年份
     */
    public static String formatChatTime(String time, String msgTime) {
        Date date = stringToDate(time, PATTERN);
        Date msgDate = stringToDate(msgTime, PATTERN);
        if (date == null || msgDate == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance(Locale.CHINA);
        Calendar msgCalendar = Calendar.getInstance(Locale.CHINA);
        calendar.setTime(date);
        msgCalendar.setTime(msgDate);
        int day = calendar.get(Calendar.DAY_OF_YEAR) - msgCalendar.get(Calendar.DAY_OF_YEAR);
        String pattern;
        if (calendar.get(Calendar.YEAR) != msgCalendar.get(Calendar.YEAR)) {
            pattern = "yyyy年MM月dd日 HH:mm";
        } else if (day == 0) {
            pattern = "今天 HH:mm";
        } else if (day == -1) {
            pattern = "昨天 HH:mm";
        } else if (day == 1) {
            pattern = "明天 HH:mm";
        } else {
            pattern = "MM月dd日 HH:mm";
        }
        return date2String(date, pattern);
    }

    /**
     * 2024年05月07日08:30 -> 2024年5月7日08:30
     */
    public static String removeMMDDZeroPaddingChn2Chn(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        return text.replaceAll("(^|年)0(\\d月)", "$1$2").replaceAll("月0(\\d日)", "月$1");
    }
}
