/*
 * Converts between epoch milliseconds, date strings and second counts for display, mostly with
 * Chinese labels. Compact yyyyMMddHHmmss strings go through parseTime, and convertFormat reformats
 * them, returning "" when parsing fails. Millisecond values go through formatMillis into
 * formatTimeMillis. Most methods create a fresh SimpleDateFormat: some use Locale.CHINA, some
 * Locale.US and some the default locale, and each is in the default time zone. The duration
 * formatters split a second count into days, hours, minutes and seconds with integer division;
 * pickup and day-keyword labels delegate to DateTimeUtils.
 */
package com.belralor.booking.common.util;

import android.text.TextUtils;

import com.belralor.booking.util.DateTimeUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期时间格式化工具。
 * 提供时间戳转换、分钟秒格式、持续时间格式、日期字符串解析与格式化的工具方法。
 */
public class TimeFormatUtils {
    public static final String DATETIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String DATE_SLASH_FORMAT = "yyyy/MM/dd";
    public static final String TIME_HM_FORMAT = "HH:mm";
    public static final String DATETIME_COMPACT_FORMAT = "yyyyMMddHHmmss";

    /**
     * Uses the caller's formatter, so its pattern, locale and time zone apply.
     */
    public static String formatTimeMillis(long timeMillis, SimpleDateFormat sdf) {
        return sdf.format(new Date(timeMillis));
    }

    /**
     * Accepts only the fourteen-digit compact form; a parse failure gives null.
     */
    public static Date parseTime(String strTime) {
        try {
            return new SimpleDateFormat(DATETIME_COMPACT_FORMAT, Locale.CHINA).parse(strTime);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * Reformats a compact timestamp string into newPattern; unparseable input gives "" rather than
     * null.
     */
    public static String convertFormat(String originTime, String newPattern) {
        Date date = parseTime(originTime);
        return date != null ? new SimpleDateFormat(newPattern, Locale.CHINA).format(date) : "";
    }

    public static String toHourMinute(String originTime) {
        return convertFormat(originTime, TIME_HM_FORMAT);
    }

    /**
     * Departure time of a usual route: the latest start time alone, or "start - end" when the
     * route has a time window (a non-zero timeType and an end time), e.g. "07:30 - 08:30".
     */
    public static String formatTimeRange(int timeType, String startTime, String endTime) {
        String start = startTime != null ? startTime : "";
        // An end time equal to the start also shows the start alone, so identical times never
        // print as a range.
        if (timeType == 0 || endTime == null || endTime.isEmpty() || endTime.equals(start)) {
            return start;
        }
        return start + " - " + endTime;
    }

    /**
     * The result is only HH:mm in the default locale, so adding enough minutes to pass midnight
     * shows no change of day.
     */
    public static String addMinutesFromNow(int minutes) {
        Calendar cal = Calendar.getInstance();
        // 1.当前时间
        cal.setTime(new Date(System.currentTimeMillis()));
        //2.加minutes分钟
        cal.add(Calendar.MINUTE, minutes);
        //3.获取新的时间
        return new SimpleDateFormat(TIME_HM_FORMAT).format(cal.getTime());
    }

    public static String toDateSlash(String originTime) {
        return convertFormat(originTime, DATE_SLASH_FORMAT);
    }

    public static String formatDateSlash(long currentTimeMillis) {
        return formatMillis(currentTimeMillis, DATE_SLASH_FORMAT);
    }

    public static String formatDateTime(long currentTimeMillis) {
        return formatMillis(currentTimeMillis, DATETIME_FORMAT);
    }

    public static String formatNow(SimpleDateFormat simpleDateFormat) {
        return formatTimeMillis(currentTimeMillis(), simpleDateFormat);
    }

    /**
     * Drops seconds and milliseconds by formatting to minute precision and parsing back, so
     * 08:30:59.999 becomes 08:30:00.000 in epoch millis.
     */
    public static long toMinuteCompact(long currentTimeMillis) {
        return parseToMillis(formatTimeMillis(currentTimeMillis, new SimpleDateFormat("yyyyMMddHHmm", Locale.CHINA)), "yyyyMMddHHmm");
    }

    // 获取星期，周一到周日对应1-7，解析失败返回-1
    public static long getWeek(String time, String pattern) {
        DateFormat dateFormat = new SimpleDateFormat(pattern);
        Calendar cal = Calendar.getInstance();
        int dayOfWeek;
        try {
            cal.setTime(dateFormat.parse(time));
            dayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
        } catch (ParseException e) {
            return -1;
        }
        // Calendar numbers Sunday 1 through Saturday 7; Sunday is mapped to 7 and the rest shift
        // down, so Monday 2 becomes 1.
        if (dayOfWeek == Calendar.SUNDAY) {
            return 7;
        }
        return dayOfWeek - 1;
    }

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    /**
     * Null or empty inputs and unparseable dates all return 0, so 0 also means failure; parsing
     * uses the default locale.
     */
    public static long parseToMillis(String date, String pattern) {
        if (StringUtils.isEmpty(date) || StringUtils.isEmpty(pattern)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Same as parseToMillis but parses with Locale.US, which matters when the pattern has month or
     * weekday names in text form.
     */
    public static long parseToMillisUs(String date, String pattern) {
        if (StringUtils.isEmpty(date) || StringUtils.isEmpty(pattern)) {
            return 0;
        }
        try {
            return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * With no end time, preference 3 gives a range built by DateTimeUtils from startTime with
     * offsets -15 and 15, 0 gives startTime alone as HH:mm, and any other value gives "". With an
     * end time, "次日" goes before the end when the two fall on different days.
     */
    public static String formatWithRightArrow(
            int pickupPreference, String startTime, String endTime) {
        String ret;
        if (TextUtils.isEmpty(endTime)) {
            if (pickupPreference == 3) {
                ret = DateTimeUtils.formatTimeRangeStart(startTime, -15) + " - " +
                        DateTimeUtils.formatTimeOffsetLabel(startTime, 15);
            } else if (pickupPreference == 0) {
                ret = DateTimeUtils.formatTimeWithPattern(startTime, TIME_HM_FORMAT);
            } else {
                ret = "";
            }
        } else {
            if (DateTimeUtils.isSameDay(startTime, endTime)) {
                ret = DateTimeUtils.formatTimeWithPattern(startTime, TIME_HM_FORMAT) + " - " +
                        DateTimeUtils.formatTimeWithPattern(endTime,TIME_HM_FORMAT);
            } else {
                ret = DateTimeUtils.formatTimeWithPattern(startTime, TIME_HM_FORMAT) +
                        " - 次日" + DateTimeUtils.formatTimeWithPattern(endTime, TIME_HM_FORMAT);
            }
        }
        return ret;
    }

    //转换时间中的今天明天等关键字
    public static String normalizeDayTime(String time) {
        // Strings already holding 今天, 明天 or 后天 are passed through. Other strings are read as
        // "MM月dd日HH:mm" by prefixing the current year and "年".
        if (time.contains("今天")
                || time.contains("明天")
                || time.contains("后天")) {
            return time;
        }

        String nowYear = "" + Calendar.getInstance().get(Calendar.YEAR);
        return DateTimeUtils.formatDayTimeLabelAlt(
                DateTimeUtils.parseAndFormatDate(nowYear + "年" + time, "yyyy年MM月dd日HH:mm"));
    }

    public static String getDurationCategory(int durationInSecs) {
        // Durations up to and including one hour map to "3", and anything longer to "4".
        if (durationInSecs <= 3600) {
            return "3";
        }
        return "4";
    }

    /**
     * Hours are unpadded and left out when 0; minutes and seconds are padded to two digits. 3725
     * gives "1时02分05秒" and 125 gives "02分05秒".
     */
    public static String formatChineseDuration(long timeInSecs) {
        long h = timeInSecs / 3600;
        String day = "";
        if (h < 10 && h > 0) {
            day = h + "时";
        } else if (h >= 10) {
            day = h + "时";
        }
        long m = timeInSecs % 3600 / 60;
        if (m < 10) {
            day += "0" + m + "分";
        } else {
            day += m + "分";
        }
        long s = timeInSecs % 60;
        if (s < 10) {
            day += "0" + s + "秒";
        } else {
            day += s + "秒";
        }
        return day;
    }

    // 格式化时间，将毫秒转换为分:秒格式
    public static String formatMinuteSeconds(long timeMillis) {
        // Rounds to whole seconds first, so 125499 ms gives 125 s and "02:05"; minutes are not
        // capped at 59.
        long m = Math.round(timeMillis / 1000d) / 60;
        long s = Math.round(timeMillis / 1000d) % 60;
        String day = "";
        if (m < 10) {
            day += "0";
        }
        day += m + ":";
        if (s < 10) {
            day += "0";
        }
        day += s;

        return day;
    }

    /**
     * Needs at least three colon-separated parts, and extra parts are ignored: "01:02:03" gives
     * 3723. Fewer parts give -1, and a non-numeric part throws NumberFormatException.
     */
    public static long parseHmsToSeconds(String timeValue) {
        String[] segs = timeValue.split(":");
        if (segs != null && segs.length >= 3) {
            return
                    (Long.parseLong(segs[0]) * 3600)
                            + (Long.parseLong(segs[1]) * 60)
                            + (Long.parseLong(segs[2]));
        }
        return -1;
    }

    /**
     * 90061 gives "1天 01:01:01"; the day part appears only when non-zero, while hours, minutes and
     * seconds are always two digits.
     */
    public static String formatDurationSeconds(int iSeconds) {
        StringBuilder strButhe = new StringBuilder();
        int ss = iSeconds % 60;
        int mm = (iSeconds / 60);
        int hh = mm / 60;
        int dd = hh / 24;
        // mm and hh start as totals and are reduced to remainders here; the > 0 checks only skip
        // subtracting zero.
        if (hh > 0) {
            mm = mm - (hh * 60);
        }
        if (dd > 0) {
            hh = hh - (dd * 24);
        }

        if (dd > 0) {
            strButhe.append(dd + "天 ");
        }

        if (hh < 10) {
            strButhe.append("0" + hh + ":");
        } else {
            strButhe.append(hh + ":");
        }
        if (mm < 10) {
            strButhe.append("0" + mm + ":");
        } else {
            strButhe.append(mm + ":");
        }
        if (ss < 10) {
            strButhe.append("0" + ss);
        } else {
            strButhe.append(ss);
        }
        return strButhe.toString();
    }

    /**
     * Same as formatDurationSeconds but with a space before 天: 90061 gives "1 天 01:01:01".
     */
    public static String formatDurationWithSpace(int seconds) {
        StringBuilder sb = new StringBuilder();
        int ss = seconds % 60;
        int mm = (seconds / 60);
        int hh = mm / 60;
        int dd = hh / 24;
        if (hh > 0) {
            mm = mm - (hh * 60);
        }
        if (dd > 0) {
            hh = hh - (dd * 24);
        }

        if (dd > 0) {
            sb.append(dd + " 天 ");
        }

        if (hh < 10) {
            sb.append("0" + hh + ":");
        } else {
            sb.append(hh + ":");
        }
        if (mm < 10) {
            sb.append("0" + mm + ":");
        } else {
            sb.append(mm + ":");
        }
        if (ss < 10) {
            sb.append("0" + ss);
        } else {
            sb.append(ss);
        }

        return sb.toString();
    }

    /**
     * Hours are not wrapped into days: 3723 gives "01:02:03" and 90000 gives "25:00:00".
     */
    public static String formatHms(long seconds) {
        String ret = "";
        long hh = seconds / 3600;
        if (hh < 10) {
            ret += "0" + hh + ":";
        } else {
            ret += hh + ":";
        }
        long mm = seconds % 3600 / 60;
        if (mm < 10) {
            ret += "0" + mm + ":";
        } else {
            ret += mm + ":";
        }
        long ss = seconds % 60;
        if (ss < 10) {
            ret += "0" + ss;
        } else {
            ret += ss + "";
        }
        return ret;
    }

    /**
     * Minutes are not wrapped into hours: 125 gives "02:05" and 3725 gives "62:05".
     */
    public static String formatMs(long seconds) {
        String ret = "";
        long mm = seconds / 60;
        if (mm < 10) {
            ret += "0" + mm + ":";
        } else {
            ret += mm + ":";
        }
        long ss = seconds % 60;
        if (ss < 10) {
            ret += "0" + ss;
        } else {
            ret += ss + "";
        }
        return ret;
    }

    /**
     * Formats with Locale.CHINA in the default time zone.
     */
    public static String formatMillis(long timeMillis, String pattern) {
        return formatTimeMillis(timeMillis, new SimpleDateFormat(pattern, Locale.CHINA));
    }

    // 格式化分钟数(向上取整)
    public static String formatMinutesCeil(int seconds) {
        StringBuilder builder = new StringBuilder();
        // 90 s rounds up to "2分钟", 3601 s to 61 minutes, giving "1小时1分", and 3600 s to "1小时". Zero
        // or negative input falls through to "1分钟".
        int time = (int) Math.ceil(seconds / 60.0f);
        int hour = time / 60;
        if (hour > 0) {
            time = time % 60;
        }
        if (hour > 0) {
            builder.append(hour);
            builder.append("小时");
        }
        if (time > 0) {
            builder.append(time);
            builder.append(hour > 0 ? "分" : "分钟");
        } else if (hour == 0) {
            builder.append("1分钟");
        }
        return builder.toString();
    }

    public static String formatAtLeastOneMinute(int seconds) {
        // Anything under 60 seconds, negatives included, shows one minute.
        if (seconds < 60) {
            return "1分钟";
        } else {
            return formatMinutesCeil(seconds);
        }
    }

    // 格式化时分秒
    public static String formatDurationFull(int iSeconds) {
        // Lists only the non-zero units, unpadded: 90061 gives "1天1小时1分钟1秒" and 3600 gives "1小时".
        // Seconds still show when every unit is zero, so 0 gives "0秒".
        StringBuilder strButhe = new StringBuilder();

        int ss = iSeconds % 60;
        int mm = (iSeconds / 60);
        int hh = mm / 60;
        int dd = hh / 24;
        if (hh > 0) {
            mm = mm - (hh * 60);
        }
        if (dd > 0) {
            hh = hh - (dd * 24);
        }
        if (dd > 0) {
            strButhe.append(dd + "天");
        }

        if (hh > 0) {
            strButhe.append(hh + "小时");
        }
        if (mm > 0) {
            strButhe.append(mm + "分钟");
        }
        if (ss > 0 || (dd == 0 && hh == 0 && mm == 0)) {
            strButhe.append(ss + "秒");
        }

        return strButhe.toString();
    }

    /**
     * 两个时间间隔是否在 maxIntervalHour 小时之内且超过 leastDelayMin 分钟
     * @param maxIntervalHour 最大间隔小时数
     * @param beginTimestamp 时间戳1
     * @param endTimestamp 时间戳2
     * @param leastDelayMin 最小间隔分钟数
     * @return 是否满足
     */
    public static boolean isWithinHours(
            int maxIntervalHour, long beginTimestamp, long endTimestamp, int leastDelayMin) {
        Date d1 = new Date(beginTimestamp);
        Date d2 = new Date(endTimestamp);
        // abs makes the argument order irrelevant; both bounds are strict, so with 2 hours and 30
        // minutes an interval of exactly 30 minutes or exactly 2 hours returns false.
        long diff = Math.abs(d1.getTime() - d2.getTime());
        // 单位毫秒
        if (diff < maxIntervalHour * 60 * 60 * 1000L && diff > leastDelayMin * 60 * 1000L) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 是否超过 {maxIntervalMinute} 分钟
     * @param timestamp1 时间戳1
     * @param timestamp2 时间戳2
     * @param maxIntervalMinute 分钟数
     * @return 是否超过
     */
    public static boolean isExceedMinutes(long timestamp1, long timestamp2, int maxIntervalMinute) {
        Date d1 = new Date(timestamp1);
        Date d2 = new Date(timestamp2);
        // Strictly greater, so an interval of exactly maxIntervalMinute minutes returns false.
        long diff = Math.abs(d1.getTime() - d2.getTime());
        // 单位毫秒
        if (diff > maxIntervalMinute * 60 * 1000L) {
            return true;
        }
        return false;
    }

    /**
     * The clock that formatNow reads.
     */
    public static long currentTimeMillis() {
        return System.currentTimeMillis();
    }
}
