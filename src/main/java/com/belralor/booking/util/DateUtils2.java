/*
 * Turns date-time values into display labels, mostly Chinese, and does calendar arithmetic for
 * booking screens. Most inputs are 14-digit yyyyMMddHHmmss strings; some are millis, Date or
 * Calendar values. A typical label method parses the string, asks dayRelativeIndex or
 * dayRelativeIndexOf where that day falls against the device's current day, picks an output
 * pattern from the index, formats, and may pass the text through toChineseDateText to strip
 * leading zeros from month and day. Window methods build a start and end around a time with
 * addToCalendar and compare both with now. Parse failures are mostly swallowed and become "",
 * though some methods return -1, 0, null or the current time instead. The static
 * selectedDayPosition, written by buildDailyInfoList, is the only state kept between calls.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.entity.DidaShareCarDriverFilterItemType;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.passenger.entity.SortDailyInfoEntity;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 时间处理工具类
 */
public class DateUtils2 {

    /**
     * Values returned by dayRelativeIndexOf. Yesterday is 3, outside the 0..2 run of today,
     * tomorrow and the day after, so callers that switch only on 0..2 send yesterday to their
     * default branch.
     */
    public static final int INDEX_TODAY = 0;
    public static final int INDEX_TOMORROW = 1;
    public static final int INDEX_AFTER_TOMORROW = 2;
    public static final int INDEX_YESTERDAY = 3;
    /**
     * Returned for any day outside yesterday to the day after tomorrow, and by dayRelativeIndex
     * when the string cannot be parsed.
     */
    public static final int INDEX_OTHER = -1;
    /**
     * The 14-digit layout that nearly every parser in this class spells out as a literal.
     */
    public static final String PATTERN_TIMESTAMP = "yyyyMMddHHmmss";
    public static final String PATTERN_DATE = "yyyyMMdd";
    /**
     * Plain labels returned by formatCalendarDayLabel and formatDayMonthLabel for the today and
     * tomorrow cases.
     */
    public static final String TEXT_TODAY = "今天";
    public static final String TEXT_TOMORROW = "明天";
    public static final String TEXT_AFTER_TOMORROW = "后天";

    /**
     * Position of the default-selected day in the last list built by buildDailyInfoList. It is
     * static, so every caller shares it. It is reset to 0 when days <= 0 or no default entity is
     * given, but keeps its old value when a default is given and no generated day matches it.
     */
    public static int selectedDayPosition;

    /**
     * 将时间字符串(format=yyyyMMddHHmmss)拼成HH:mm、明天HH:mm或M月dd日HH:mm的形式
     */
    public static String formatTimeLabelShort(String time) {
        // One SimpleDateFormat is used twice: first with the input pattern to parse, then
        // re-patterned for output. A failed parse leaves date null, and the method then returns
        // "".
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(time);
        } catch (Exception e) {
        }

        // dayRelativeIndex parses the string again on its own. Yesterday and the day after
        // tomorrow take the default branch, so only today and tomorrow get short labels.
        int day = dayRelativeIndex(time);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            default:
                // M prints the month without padding and dd keeps its zero, so month 3 day 5 at
                // 08:30 gives 3月05日08:30.
                sdf.applyPattern("M月dd日HH:mm");
                break;
        }

        if (date != null) {
            try {
                return sdf.format(date);
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * 将给定时间字符串转成毫秒数
     *
     * @param strDate format is yyyyMMddHHmmss
     * @return 解析失败时返回-1
     */
    public static long parseMillis(String strDate) {
        // Returns -1 on failure, while parseTimestampMillis returns 0, so callers must check for
        // the sentinel that matches the method they call.
        SimpleDateFormat sdf = new SimpleDateFormat();

        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            // SimpleDateFormat.parse reads from the start of the text and ignores anything after a
            // complete match. Its default lenient mode rolls out-of-range fields over rather than
            // rejecting them.
            date = sdf.parse(strDate);
        } catch (Exception e) {

        }

        if (date != null) {
            return date.getTime();
        } else {
            return -1;
        }
    }

    /**
     * 将时间字符串(format=yyyyMMddHHmmss)拼成(昨天、今天、明天) HH:mm的形式。
     * 其他日期显示:MM月dd日 HH:mm，非今年时显示:yyyy年MM月dd日 HH:mm
     */
    public static String formatDayTimeLabel(String strPath) {
        // Recognizes yesterday, today and tomorrow. Other days show month and day, with leading
        // zeros kept because toChineseDateText is never applied here.
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);

        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天 HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天 HH:mm");
                break;
            case INDEX_YESTERDAY:
                sdf.applyPattern("昨天 HH:mm");
                break;
            default:
                // isSameYearAsNow(null) is false, so a failed parse would choose the year pattern.
                // The null date then returns "" anyway.
                if (isSameYearAsNow(date)) {
                    // 今年不显示年份
                    sdf.applyPattern("MM月dd日 HH:mm");
                } else {
                    sdf.applyPattern("yyyy年MM月dd日 HH:mm");
                }
                break;
        }

        if (date != null) {
            try {
                return sdf.format(date);
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * 将时间字符串(format=yyyyMMddHHmmss)拼成(今天、明天、后天)HH:mm的形式，其他日期显示M月d日HH:mm
     */
    public static String formatDayTimeLabelAlt(String strPath) {
        // Day labels for today, tomorrow and the day after. For any other day isLongLabel sends
        // the formatted text through toChineseDateText, so 08月05日14:30 becomes 8月5日14:30.
        SimpleDateFormat sdf = new SimpleDateFormat();

        boolean isLongLabel = false;
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);

        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日HH:mm");
                isLongLabel = true;
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                if (isLongLabel) {
                    // Applied only to the long form. toChineseDateText returns "" for text without
                    // 月 and 日, so the 今天/明天/后天 labels would be blanked if they went through it.
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * Same parsing, branches and zero stripping as formatDayTimeLabelAlt, so both give the same
     * label for every input.
     */
    public static String formatDayTimeLabelFull(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();

        boolean isLongLabel = false;
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);

        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日HH:mm");
                isLongLabel = true;
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * 给定的服务器时间与当前时间的间隔，单位：minute
     */
    public static long minutesUntilServerTime(String serverTimeStr) {
        // Null or empty input yields 0 minutes, the same value as a server time equal to now.
        if (serverTimeStr == null || "".equals(serverTimeStr)) {
            return 0;
        }

        // Now is formatted to the same 14-digit form and parsed back, so both sides drop
        // milliseconds and go through the same Calendar path. Integer division truncates toward
        // zero: 90 seconds ahead gives 1, 90 seconds behind gives -1.
        return (parseTimestampMillis(serverTimeStr)
                - parseTimestampMillis(new SimpleDateFormat("yyyyMMddHHmmss")
                .format(new Date(System.currentTimeMillis())))) / 1000 / 60;
    }

    /**
     * 将给定的时间(format=yyyyMMddHHmmss)转成时间戳(Millis)
     */
    public static long parseTimestampMillis(String timestampStr) {
        // Starts at 0 so short or empty input returns 0 rather than throwing.
        long millis = 0;

        // Only the first 14 characters are read, and anything after them is ignored. They must all
        // be digits, because Integer.parseInt throws NumberFormatException for anything else and
        // nothing here catches it.
        if (StringUtils.isEmpty(timestampStr) || timestampStr.length() < 14) {
            return millis;
        }

        String strDate = timestampStr.substring(0, 8);
        String strHour = timestampStr.substring(8, 10);
        String strMinute = timestampStr.substring(10, 12);
        String strSecond = timestampStr.substring(12, 14);

        // toMillisAt builds the instant from the 8-digit date plus hour, minute and second in the
        // default time zone.
        millis = DateUtils2.toMillisAt(strDate, Integer.parseInt(strHour),
                Integer.parseInt(strMinute), Integer.parseInt(strSecond));

        return millis;
    }

    /**
     * Time string (format=yyyyMMddHHmmss) to millis; 0 when it cannot be read.
     */
    public static long parseTimeMillis(String timeStr) {
        return parseTimestampMillis(timeStr);
    }

    /**
     * Millis as a clock time, HH:mm.
     */
    public static String formatClockTime(long millis) {
        // Formats in the default locale and time zone; 13:05 in local time prints as 13:05.
        return formatMillis(millis, "HH:mm");
    }

    public static String formatMillis(long millis, String pattern) {
        // applyPattern throws IllegalArgumentException for a malformed pattern. It is not caught,
        // so the caller sees it.
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern(pattern);
        return format.format(new Date(millis));
    }

    /**
     * 获取当前的时间字符串(yyyyMMddHHmmss)
     */
    public static String currentTimestamp() {
        // Gives the current local time in the same 14-digit form that the parsers here accept.
        SimpleDateFormat sdf = new SimpleDateFormat();

        long currentTime = System.currentTimeMillis();

        sdf.applyPattern("yyyyMMddHHmmss");

        return sdf.format(new Date(currentTime));
    }

    /**
     * 以msgTime为参照格式化time：今天、昨天、明天 HH:mm，其他日期MM月dd日 HH:mm，不同年份带年份
     */
    public static String formatChatTime(String time, String msgTime) {
        // Labels time relative to msgTime instead of now, for example a message time against the
        // time of a neighbouring message. Either string being empty yields "".
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        if (StringUtils.isEmpty(msgTime)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

        try {
            Date date = sdf.parse(time);
            Date msgDate = sdf.parse(msgTime);

            Calendar calendar = Calendar.getInstance(Locale.CHINA);
            Calendar msgCalendar = Calendar.getInstance(Locale.CHINA);
            calendar.setTime(date);
            msgCalendar.setTime(msgDate);

            // The day-of-year difference is used only when the years match. Times on the last and
            // first day of consecutive years have different years, so they get the full yyyy年 form
            // rather than 昨天 or 明天.
            int day = calendar.get(Calendar.DAY_OF_YEAR) - msgCalendar.get(Calendar.DAY_OF_YEAR);
            int year = calendar.get(Calendar.YEAR) - msgCalendar.get(Calendar.YEAR);
            if (year == 0) {
                if (day == 0) {
                    sdf.applyPattern("今天 HH:mm");
                } else if (day == -1) {
                    sdf.applyPattern("昨天 HH:mm");
                } else if (day == 1) {
                    sdf.applyPattern("明天 HH:mm");
                } else {
                    // Two or more days apart within the same year keeps the zero-padded month and
                    // day, for example 08月05日 14:30.
                    sdf.applyPattern("MM月dd日 HH:mm");
                }
            } else {
                sdf.applyPattern("yyyy年MM月dd日 HH:mm");
            }

            return sdf.format(date);
        } catch (ParseException e) {
            // parse throws ParseException on bad input instead of returning null, so this catch is
            // the only failure path for a malformed string.
            return "";
        }
    }

    /**
     * 将时间由类型为yyyyMMddHHmmss格式变为自定义格式
     */
    public static String formatTimeWithPattern(String strPath, String formate) {
        // Catches Throwable, so an invalid output pattern (IllegalArgumentException) or a null
        // input both end in "" after printing a stack trace.
        String result = "";
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date;
        try {
            date = sdf.parse(strPath);
            sdf = new SimpleDateFormat(formate);
            result = sdf.format(date);
        } catch (Throwable e) {
            e.printStackTrace();
            result = "";
        }
        return result;
    }

    /**
     * Today's date as 8 digits in local time.
     */
    public static String currentDateCompact() {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMdd");
        return sdf.format(new Date());
    }

    public static String currentHhmm() {
        // No separator: nine minutes past nine prints as 0905.
        return new SimpleDateFormat("HHmm").format(new Date());
    }

    public static String formatLongTimestamp(Long timestamp) {
        // The Long is unboxed by new Date, so a null timestamp throws NullPointerException. The
        // output uses the device's default locale.
        Date date = new Date(timestamp);
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
        return formatter.format(date);
    }

    /**
     * Day word plus weekday in parentheses plus time. Where the locale's weekday text contains 星期
     * it is shortened to 周. Other days become, for example, 8月5日(周一)14:30 after zero stripping.
     */
    public static String formatDayLabelTime(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        boolean isLongLabel = false;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDate);
        } catch (Exception e) {

        }
        int day = dayRelativeIndex(strDate);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天(E)HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天(E)HH:mm");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天(E)HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日(E)HH:mm");
                isLongLabel = true;
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                // Replacing 星期 before zero stripping is harmless, because toChineseDateText keys
                // only on 月 and 日.
                value = value.replace("星期", "周");
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static Calendar parseCalendar(String strDate) {
        // Starts at the current time. If parsing fails or the input is null, the calendar keeps
        // that time, so bad input reads as now and cannot be told apart from it.
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(new SimpleDateFormat("yyyyMMddHHmmss").parse(strDate));
        } catch (Exception e) {

        }

        return calendar;
    }

    public static Calendar parseCalendarWithFormat(String strDate, String pattern) {
        // Same fallback to now as parseCalendar, but with a caller-supplied pattern. An invalid
        // pattern is also swallowed.
        Calendar calendar = Calendar.getInstance();

        try {
            calendar.setTime(new SimpleDateFormat(pattern).parse(strDate));
        } catch (Exception e) {

        }

        return calendar;
    }

    public static String formatCalendarCompact(Calendar calendar) {
        // A null calendar yields "" rather than an exception.
        if (calendar != null) {
            return new SimpleDateFormat("yyyyMMddHHmmss").format(calendar.getTime());
        }

        return "";
    }

    public static String formatCalendarDayLabel(Calendar calendar) {
        // The calendar must be non-null, because dayRelativeIndexOf reads fields from it.
        // Yesterday and the day after tomorrow fall through to the month-day form.
        int day = dayRelativeIndexOf(calendar);
        switch (day) {
            case INDEX_TODAY:
                return TEXT_TODAY;
            case INDEX_TOMORROW:
                return TEXT_TOMORROW;
            default:
                // The month-day text comes from TimeFormatUtils.formatMillis.
                // convertChineseMonthDay then strips its leading zeros and returns "" if 月 or 日 is
                // missing.
                return convertChineseMonthDay(
                        TimeFormatUtils.formatMillis(calendar.getTimeInMillis(), "MM月dd日"));
        }
    }

    public static String formatCalendarDayLabelChinese(Calendar calendar) {
        // Returns the same strings as formatCalendarDayLabel, because TEXT_TODAY and TEXT_TOMORROW
        // hold these same two words.
        int day = dayRelativeIndexOf(calendar);
        switch (day) {
            case INDEX_TODAY:
                return "今天";
            case INDEX_TOMORROW:
                return "明天";
            default:
                return convertChineseMonthDay(
                        TimeFormatUtils.formatMillis(calendar.getTimeInMillis(), "MM月dd日"));
        }
    }

    public static String formatDayLabelNamed(String strPath) {
        // String counterpart of formatCalendarDayLabel. For other days,
        // TimeFormatUtils.convertFormat supplies the MM月dd日 text before zero stripping.
        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                return "今天";
            case INDEX_TOMORROW:
                return "明天";
            default:
                return convertChineseMonthDay(TimeFormatUtils.convertFormat(strPath, "MM月dd日"));
        }
    }

    public static String formatDayLabelSpaced(String strPath) {
        // Other days keep leading zeros, for example 08月05日 14:30, because toChineseDateText is
        // not applied.
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }
        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天 HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天 HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日 HH:mm");
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                value = value.replace("星期", "周");
                return value;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    public static String formatDayOnlyLabel(String strPath) {
        // The formatter is created before the emptiness check, but null or empty input returns ""
        // before any parsing.
        SimpleDateFormat sdf = new SimpleDateFormat();

        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);
        switch (day) {
            // Today and tomorrow return bare words without the weekday. Other days give, for
            // example, 8月5日(周一).
            case INDEX_TODAY:
                return "今天";
            case INDEX_TOMORROW:
                return "明天";
            default:
                sdf.applyPattern("MM月dd日(E)");
                if (date != null) {
                    try {
                        return toChineseDateText(sdf.format(date).replace("星期", "周"));
                    } catch (Exception e) {
                        return "";
                    }
                }
                return "";
        }
    }

    /**
     * Same patterns and post-processing as formatDayLabelTime, so both return identical labels.
     * formatPlanTime and formatTimeWindow build their labels on this method.
     */
    public static String formatDayTimeWeekday(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }
        boolean isLongLabel = false;
        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天(E)HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天(E)HH:mm");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天(E)HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日(E)HH:mm");
                isLongLabel = true;
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                value = value.replace("星期", "周");
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * Two day words only, and other days keep zero-padded month and day, for example 08月05日14:30.
     */
    public static String formatDayTimeCompact(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日HH:mm");
                break;
        }

        if (date != null) {
            try {
                return sdf.format(date);
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * Adds 后天 but keeps zero padding for other days. formatTimeRange, formatDepartureLabel and
     * formatWindowWithPrefix build their start labels with this method.
     */
    public static String formatDayTimeShort(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日HH:mm");
                break;
        }

        if (date != null) {
            try {
                return sdf.format(date);
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * Unlike most siblings it returns "" from the parse catch itself. Yesterday and the day after
     * tomorrow take the stripped long form.
     */
    public static String formatDayTimeUnsafe(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {
            // format error
            return "";
        }

        boolean isLongLabel = false;
        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日HH:mm");
                isLongLabel = true;
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
            }
        }

        return "";
    }

    /**
     * A failed parse substitutes the current time. dayRelativeIndex still sees the unparseable
     * original and returns INDEX_OTHER, so bad input shows the current moment in month-day form,
     * such as 8月5日 14:30, rather than 今天.
     */
    public static String formatDayTimeWithFallback(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {
            date = new Date();
        }

        boolean isLongLabel = false;
        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天 HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天 HH:mm");
                break;
            case INDEX_YESTERDAY:
                sdf.applyPattern("昨天 HH:mm");
                break;
            default:
                isLongLabel = true;
                // Within the current year the year is omitted; otherwise the yyyy年 prefix remains,
                // and toChineseDateText keeps it while stripping the month and day zeros.
                if (isSameYearAsNow(date)) {
                    // 今年不显示年份
                    sdf.applyPattern("MM月dd日 HH:mm");
                } else {
                    sdf.applyPattern("yyyy年MM月dd日 HH:mm");
                }
                break;
        }

        // date cannot be null here because of the fallback above, so a formatted label is always
        // attempted.
        if (date != null) {
            try {
                String value = sdf.format(date);
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * Decides the day word from the deprecated Date getters in local time instead of
     * dayRelativeIndex. A failed parse returns "".
     */
    public static String formatRelativeDayTimeWithFallback(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {
        }

        boolean isLongLabel = false;
        Date currentDate = new Date(System.currentTimeMillis());
        if (date != null) {
            // Each test requires the same year and month as now, so only days inside the current
            // month can get 今天, 明天 or 后天. Any other day, including yesterday, gets the stripped
            // MM月dd日HH:mm form.
            if (isSameMonth(date, currentDate) && date.getDate() == currentDate.getDate()) {
                sdf.applyPattern("今天HH:mm");
            } else if (isSameMonth(date, currentDate) && date.getDate() == currentDate.getDate()
                    + 1) {
                sdf.applyPattern("明天HH:mm");
            } else if (isSameMonth(date, currentDate) && date.getDate() == currentDate.getDate()
                    + 2) {
                sdf.applyPattern("后天HH:mm");
            } else {
                isLongLabel = true;
                sdf.applyPattern("MM月dd日HH:mm");
            }
        } else {
            isLongLabel = true;
            sdf.applyPattern("MM月dd日HH:mm");
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                value = value.replace("星期", "周");
                if (isLongLabel)
                    value = toChineseDateText(value);
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static String formatOffsetDayLabel(int offset) {
        // Calendar.add carries into the next month or year, so an offset of 1 on a month's last
        // day gives the first of the next month. Negative offsets go back.
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, offset);

        return convertChineseMonthDay(
                TimeFormatUtils.formatMillis(calendar.getTimeInMillis(), "MM月dd日"));
    }

    public static String reformatTime(String timeStr, String srcPattern, String expPattern) {
        // Returns null on any failure, including an invalid pattern, while reformatDate returns
        // "". Callers must handle whichever one they use.
        try {
            Date date = new SimpleDateFormat(srcPattern).parse(timeStr);
            return new SimpleDateFormat(expPattern).format(date);
        } catch (Exception e) {
            return null;
        }
    }

    public static String reformatDate(String timeStr, String srcPattern, String expPattern) {
        Date date = null;

        try {
            date = new SimpleDateFormat(srcPattern).parse(timeStr);
        } catch (Exception e) {
        }

        // This constructor sits outside the try, so an invalid expPattern throws
        // IllegalArgumentException to the caller even when the input parsed.
        DateFormat sdf = new SimpleDateFormat(expPattern);

        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    public static String reformatDateString(String timeStr, String expPattern) {
        // Fixes the source layout to the 14-digit form.
        return reformatDate(timeStr, "yyyyMMddHHmmss", expPattern);
    }

    public static String formatChineseDateOnly(String strPath) {
        // Empty input and parse failure both give "". Leading zeros are kept, for example 08月05日
        // after the year.
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
        } catch (Exception e) {

        }

        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    /**
     * Two spaces separate date and time. A parse failure leaves strDateTime "", which
     * toSlashDateText turns into "".
     */
    public static String formatChineseDateTimeSlashed(String strPath) {
        String strDateTime = "";

        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
            strDateTime = new SimpleDateFormat("yyyy年MM月dd日  HH:mm").format(date);
        } catch (Exception e) {
        }

        // toSlashDateText strips the zeros and turns 年 and 月 into slashes, so yyyy年08月05日  14:30
        // becomes yyyy/8/5  14:30.
        return toSlashDateText(strDateTime);
    }

    /**
     * Full year with stripped month and day, for example yyyy年8月5日 14:30.
     */
    public static String formatChineseDateTimeShort(String strPath) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
        } catch (Exception e) {
        }

        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        if (date != null) {
            return toChineseDateText(sdf.format(date));
        } else {
            return "";
        }
    }

    /**
     * sep replaces 年 and 月 and 日 is dropped, so sep "-" gives yyyy-8-5 14:30.
     */
    public static String formatChineseDateTimeWithSplit(String strPath, String sep) {
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
        } catch (Exception e) {
        }

        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");

        if (date != null) {
            return replaceChineseDateWithSeparator(sdf.format(date), sep);
        } else {
            return "";
        }
    }

    public static String formatAsChineseDate(String strPath, String pattern) {
        // reformatDate returns "" on failure, and toChineseDateText maps "" to "". A pattern
        // without both 月 and 日, such as HH:mm, also yields "".
        return toChineseDateText(reformatDate(strPath, "yyyyMMddHHmmss", pattern));
    }

    /**
     * Any failure, including null input, leaves the initial "".
     */
    public static String formatDashedDateFromTimestamp(String strPath) {
        String result = "";

        try {
            Date date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
            result = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception ex) {

        }

        return result;
    }

    /**
     * Same output as formatDashedDateFromTimestamp. The explicit empty check returns "" before
     * parsing is tried.
     */
    public static String formatDashedDate(String strPath) {
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
        } catch (Exception e) {

        }

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    /**
     * Dotted date, for example the year followed by .08.05, with zeros kept. relativeTimeLabel
     * uses it for days other than today.
     */
    public static String formatDottedDate(String strPath) {
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
        } catch (Exception e) {

        }

        DateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");

        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    public static String formatDottedDateFromString(String strTime) {
        if (TextUtils.isEmpty(strTime)) {
            return "";
        }
        try {
            // Parses and formats with Locale.CHINA and goes through millis. Any failure gives "".
            // relativeTimeAgo uses it for days other than today.
            long milliSec = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(strTime).getTime();
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(milliSec));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Date only. sep "." turns yyyy年08月05日 into yyyy.8.5.
     */
    public static String formatChineseDateWithSplit(String strPath, String sep) {
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
        } catch (Exception e) {

        }

        DateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");

        if (date != null) {
            return replaceChineseDateWithSeparator(sdf.format(date), sep);
        } else {
            return "";
        }
    }

    /**
     * The date part goes through replaceChineseDateWithSeparator, then two spaces and zero-padded
     * HH:mm are appended, for example yyyy-8-5  09:05.
     */
    public static String formatDateAndTime(String strPath, String sep) {
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strPath);
        } catch (Exception e) {
        }

        DateFormat dateAndYear = new SimpleDateFormat("yyyy年MM月dd日");
        DateFormat time = new SimpleDateFormat("HH:mm");
        String times = date != null ? time.format(date) : "";

        if (date != null) {
            return replaceChineseDateWithSeparator(dateAndYear.format(date), sep) + "  " + times;
        } else {
            return "";
        }
    }

    /**
     * 去掉月、日的前导0，并用sep替换年、月，去掉日
     */
    public static String replaceChineseDateWithSeparator(String strDate, String sep) {
        // The input needs 月 and 日 with 月 first, at least two characters before 月 (the month
        // digits) and at least one character between 月 and 日. Otherwise substring or charAt
        // throws. Only one leading zero is removed from each number.
        if (!TextUtils.isEmpty(strDate) && strDate.indexOf('月') != -1
                && strDate.indexOf('日') != -1 && strDate.indexOf('月') <= strDate.indexOf('日')) {
            // Everything before the two month digits is kept as the prefix, normally the year and
            // 年.
            String strYear = strDate.substring(0, strDate.indexOf('月') - 2);
            String strM = strDate.substring(strDate.indexOf('月') - 2, strDate.indexOf('月'));
            String strD = strDate.substring(strDate.indexOf('月') + 1, strDate.indexOf('日'));
            String strTail = strDate.substring(strDate.indexOf('日') + 1);

            if (strM.charAt(0) == '0') {
                strM = strM.substring(1, strM.length());
            }

            if (strD.charAt(0) == '0') {
                strD = strD.substring(1, strD.length());
            }

            String value = strYear + strM + "月" + strD + "日" + strTail;
            // The replacements are global, so a 年, 月 or 日 in the trailing text is also replaced or
            // removed.
            value = value.replace("年", sep).replace("月", sep).replace("日", "");

            return value;
        }

        return "";
    }

    /**
     * 去掉MM月dd日中月、日的前导0
     */
    public static String convertChineseMonthDay(String strMMDD) {
        // Only the two characters before 月 and the text between 月 and 日 are used. Any prefix and
        // any tail after 日 are dropped, so 08月05日 becomes 8月5日 and 12月10日 is unchanged.
        if (TextUtils.isEmpty(strMMDD) || strMMDD.indexOf('月') == -1
                || strMMDD.indexOf('日') == -1 || strMMDD.indexOf('月') > strMMDD.indexOf('日')) {
            return "";
        }

        String strM = strMMDD.substring(strMMDD.indexOf('月') - 2, strMMDD.indexOf('月'));
        String strD = strMMDD.substring(strMMDD.indexOf('月') + 1, strMMDD.indexOf('日'));

        if (strM.charAt(0) == '0') {
            strM = strM.substring(1, strM.length());
        }

        if (strD.charAt(0) == '0') {
            strD = strD.substring(1, strD.length());
        }

        return strM + "月" + strD + "日";
    }

    /**
     * 去掉文本中月、日的前导0，其余部分保持不变
     */
    public static String toChineseDateText(String strDateTime) {
        // Unlike convertChineseMonthDay this keeps both prefix and tail. 今天08月05日(周一)14:30 becomes
        // 今天8月5日(周一)14:30, because the prefix slot holds whatever precedes the month digits.
        if (strDateTime == null || strDateTime.equals("")) {
            return "";
        }
        // Text lacking 月 or 日 returns "", not the input. Callers therefore apply this only to
        // labels that contain a month-day.
        if (strDateTime.indexOf('月') == -1 || strDateTime.indexOf('日') == -1
                || strDateTime.indexOf('月') > strDateTime.indexOf('日')) {
            return "";
        }

        String strYear = strDateTime.substring(0, strDateTime.indexOf('月') - 2);
        String strM = strDateTime.substring(strDateTime.indexOf('月') - 2,
                strDateTime.indexOf('月'));
        String strD = strDateTime.substring(strDateTime.indexOf('月') + 1,
                strDateTime.indexOf('日'));
        String strTail = strDateTime.substring(strDateTime.indexOf('日') + 1);

        if (strM.charAt(0) == '0') {
            strM = strM.substring(1, strM.length());
        }

        if (strD.charAt(0) == '0') {
            strD = strD.substring(1, strD.length());
        }

        return strYear + strM + "月" + strD + "日" + strTail;
    }

    /**
     * 去掉月、日的前导0，并把年、月换成"/"，去掉日
     */
    public static String toSlashDateText(String strDateTime) {
        // Same slicing rules as replaceChineseDateWithSeparator with "/" fixed as the separator,
        // so yyyy年08月05日 becomes yyyy/8/5.
        if (!TextUtils.isEmpty(strDateTime) && strDateTime.indexOf('月') != -1
                && strDateTime.indexOf('日') != -1 && strDateTime.indexOf('月') <= strDateTime.indexOf('日')) {
            String strYear = strDateTime.substring(0, strDateTime.indexOf('月') - 2);
            String strM = strDateTime.substring(strDateTime.indexOf('月') - 2, strDateTime.indexOf('月'));
            String strD = strDateTime.substring(strDateTime.indexOf('月') + 1, strDateTime.indexOf('日'));
            String strTail = strDateTime.substring(strDateTime.indexOf('日') + 1);

            if (strM.charAt(0) == '0') {
                strM = strM.substring(1, strM.length());
            }

            if (strD.charAt(0) == '0') {
                strD = strD.substring(1, strD.length());
            }

            String value = strYear + strM + "月" + strD + "日" + strTail;
            return value.replace("年", "/").replace("月", "/").replace("日", "");
        }

        return "";
    }

    public static String formatTimeAfterMinutes(int minutes) {
        // The minutes are added to now and may be negative. Only HH:mm is returned, so crossing
        // midnight leaves no day marker: 23:50 plus 20 gives 00:10.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, minutes);
        Date date = calendar.getTime();
        return formatDate(date, "HH:mm");
    }

    public static String formatDate(Date date, String format) {
        // The date must be non-null. The pattern is interpreted in the default locale and time
        // zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat(format);
        return dateFormat.format(date);
    }

    public static String parseAndFormatDate(String dateStr, String format) {
        // date starts as now, so a parse failure prints the stack trace and returns the current
        // time in the 14-digit form instead of signalling an error.
        DateFormat dateFormat = new SimpleDateFormat(format);
        Date date = new Date();
        try {
            date = dateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate(date, "yyyyMMddHHmmss");
    }

    /**
     * 获取明天日期的字符串格式:yyyyMMdd
     */
    public static String tomorrowCompact() {
        // Calendar.add carries across month and year ends.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    public static String formatTimeOffsetShort(String strDate, int minutes) {
        if (StringUtils.isEmpty(strDate)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDate);
        } catch (Exception e) {

        }

        if (date == null) {
            return "";
        }

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        // Setting MINUTE past 59 or below 0 relies on the lenient Calendar to normalize: 23:50
        // plus 20 sets minute 70, which becomes 00:10 on the next day.
        int later = c2.get(Calendar.MINUTE) + minutes;
        c2.set(Calendar.MINUTE, later);
        Date DateLater = c2.getTime();
        // The day word is chosen for the shifted time, not the original.
        int day = dayRelativeIndexOf(c2);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日HH:mm");
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(DateLater);
                value = value.replace("星期", "周");
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static String formatTimeOffsetWithMinutes(String strDate, int minutes) {
        if (StringUtils.isEmpty(strDate)) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDate);
        } catch (Exception e) {

        }

        if (date == null) {
            return "";
        }

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        // Same shift as formatTimeOffsetShort, but without the 后天 case, so the day after tomorrow
        // shows zero-padded month and day.
        int later = c2.get(Calendar.MINUTE) + minutes;
        c2.set(Calendar.MINUTE, later);
        Date DateLater = c2.getTime();
        int day = dayRelativeIndexOf(c2);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日HH:mm");
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(DateLater);
                value = value.replace("星期", "周");
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static String formatDateOffsetWithDate(String strDate, int minutes) {
        if (StringUtils.isEmpty(strDate)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDate);
        } catch (Exception e) {

        }

        if (date == null) {
            return "";
        }

        Calendar c1 = Calendar.getInstance();
        c1.setTime(date);
        // The window runs from the time minus minutes to the time plus minutes. Only the
        // day-of-month of the two ends is compared.
        int before = c1.get(Calendar.MINUTE) - minutes;
        c1.set(Calendar.MINUTE, before);
        int dayBefore = c1.get(Calendar.DAY_OF_MONTH);

        Calendar c2 = Calendar.getInstance();
        c2.setTime(date);
        int later = c2.get(Calendar.MINUTE) + minutes;
        c2.set(Calendar.MINUTE, later);
        int dayLater = c2.get(Calendar.DAY_OF_MONTH);
        Date DateLater = c2.getTime();

        // The end time's HH:mm is sliced straight from its 14-digit form.
        String subDateStr = timeHhMmOf(new SimpleDateFormat("yyyyMMddHHmmss").format(DateLater));
        // When the two ends fall on different days the end's zero-padded month-day is prefixed:
        // 23:50 with 20 minutes gives the day-after's MM月dd日 followed by 00:10.
        if (dayBefore != dayLater) {
            return new SimpleDateFormat("MM月dd日").format(DateLater) + subDateStr;
        }
        return subDateStr;

    }

    public static String formatTimeRangeLabel(String strDateStart, String strDateEnd) {
        // parseDate returns null on failure, so either bad string yields "".
        Date dateStart = parseDate(strDateStart, "yyyyMMddHHmmss");
        Date dateEnd = parseDate(strDateEnd, "yyyyMMddHHmmss");
        if (dateStart == null || dateEnd == null) {
            return "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        Date nowDate = new Date();

        String label = "";
        // Before the start the label is the start followed by the end relative to the start
        // (HH:mm, or 次日 HH:mm on the next day). From the start onward, including after the end, it
        // reads the end time plus 前.
        if (nowDate.before(dateStart)) {
            label = String.format("%1$s - %2$s", formatSmartDateTime(sdf.format(dateStart)),
                    formatReferenceTime(dateStart, sdf.format(dateEnd)));
        } else {
            label = String.format("%1$s%2$s", formatSmartDateTime(sdf.format(dateEnd)), "前");
        }

        return label;
    }

    public static String formatReferenceTime(Date referTime, String strDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            // A failed parse leaves date null, and formatTimeRelativeToRef then returns "". A null
            // referTime means now.
            date = sdf.parse(strDateTime);
        } catch (Exception e) {
        }

        return formatTimeRelativeToRef(referTime, date);
    }

    public static String formatSmartDateTime(String strDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDateTime);
        } catch (Exception e) {
        }

        Date currentDate = new Date(System.currentTimeMillis());
        boolean isLongLabel = true;
        if (date != null) {
            // Today requires the same year, month and day-of-month. Tomorrow requires the same
            // month and the next day-of-month, so any other day, yesterday included, gets the
            // stripped month-day form.
            if (isSameMonth(date, currentDate) && date.getDate() == currentDate.getDate()) {
                sdf.applyPattern("今天HH:mm");
                isLongLabel = false;
            } else if (!isSameMonth(date, currentDate) || date.getDate() != currentDate.getDate()
                    + 1) {
                sdf.applyPattern("MM月dd日HH:mm");
            } else {
                sdf.applyPattern("明天HH:mm");
                isLongLabel = false;
            }
        } else {
            sdf.applyPattern("MM月dd日HH:mm");
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                value = value.replace("星期", "周");
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    /**
     * Parse failure or null input gives "".
     */
    public static String formatHhMmOf(String strDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat();

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            Date date = sdf.parse(strDateTime);
            sdf.applyPattern("HH:mm");
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only ParseException is caught, so other exceptions, such as one from a null input, reach the
     * caller.
     */
    public static String formatHhMmLogged(String strDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        String value;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            Date date = sdf.parse(strDateTime);
            sdf.applyPattern("HH:mm");
            value = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            value = "";
        }

        return value;
    }

    /**
     * Catches every exception and returns "" when nothing was parsed.
     */
    public static String formatHhMmSafe(String strDateTime) {
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strDateTime);
        } catch (Exception e) {
        }

        DateFormat sdf = new SimpleDateFormat("HH:mm");
        if (date != null) {
            return sdf.format(date);
        }
        return "";
    }

    /**
     * Slices characters 8 to 11 without parsing, so the input must have at least 12 characters:
     * digits 0830 there give 08:30.
     */
    public static String timeHhMmOf(String strDateTime) {
        if (TextUtils.isEmpty(strDateTime)) {
            return "";
        }

        return strDateTime.substring(8, 10) + ":" + strDateTime.substring(10, 12);
    }

    public static String normalizeChineseDate(String strDate) {
        if (TextUtils.isEmpty(strDate)) {
            return "";
        }

        // Splits on 年, 月 and 日 and pads one-character pieces with 0. A four-digit year followed by
        // 8月5日 becomes the year digits plus 0805. The empty piece after the final 日 is discarded
        // by split.
        String[] strValues = strDate.split("年|月|日");
        StringBuilder normalDate = new StringBuilder();
        for (String stripValue : strValues) {
            if (stripValue.length() == 1) {
                normalDate.append("0" + stripValue);
            } else {
                normalDate.append(stripValue);
            }
        }

        return normalDate.toString();
    }

    public static String formatTimeRangeEnd(Date currentTime, int distanceMinute) {
        // The window runs from currentTime minus distanceMinute to currentTime plus
        // distanceMinute. Both ends are normalized by the lenient Calendar when the minute field
        // leaves 0..59.
        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.setTime(currentTime);
        calendarBegin.set(Calendar.MINUTE, calendarBegin.get(Calendar.MINUTE) - distanceMinute);
        int beginDay = calendarBegin.get(Calendar.DAY_OF_MONTH);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(currentTime);
        calendarEnd.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE) + distanceMinute);
        int endDay = calendarEnd.get(Calendar.DAY_OF_MONTH);
        Date endDate = calendarEnd.getTime();

        String endTime = timeHhMmOf(new SimpleDateFormat("yyyyMMddHHmmss").format(endDate));

        // Only the day-of-month of the two ends is compared. 23:40 with 30 minutes gives ends
        // 23:10 and 00:10 next day, so the result is 次日00:10.
        if (beginDay != endDay) {
            return "次日" + endTime;
        }

        return endTime;
    }

    public static String formatTimeWindowEnd(Date currentTime, int distanceMinute) {
        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.setTime(currentTime);
        calendarBegin.set(Calendar.MINUTE, calendarBegin.get(Calendar.MINUTE) - distanceMinute);
        int beginDay = calendarBegin.get(Calendar.DAY_OF_MONTH);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(currentTime);
        calendarEnd.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE) + distanceMinute);
        int endDay = calendarEnd.get(Calendar.DAY_OF_MONTH);
        Date endDate = calendarEnd.getTime();

        // When the ends differ in day-of-month, the unpadded month and day of the end are shown,
        // for example 8月6日00:10. Otherwise only the end's HH:mm is returned.
        if (beginDay != endDay) {
            return new SimpleDateFormat("M月d日HH:mm").format(endDate);
        }

        return timeHhMmOf(new SimpleDateFormat("yyyyMMddHHmmss").format(endDate));
    }

    public static String formatTimeRangeStart(String strDateTime, int distanceMinute) {
        if (StringUtils.isEmpty(strDateTime)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDateTime);
        } catch (Exception e) {

        }

        if (date == null) {
            return "";
        }

        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.setTime(date);
        calendarBegin.set(Calendar.MINUTE, calendarBegin.get(Calendar.MINUTE) - distanceMinute);
        calendarBegin.get(Calendar.DAY_OF_MONTH);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(date);
        calendarEnd.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE) + distanceMinute);
        calendarEnd.get(Calendar.DAY_OF_MONTH);
        Date endDate = calendarEnd.getTime();

        // The result is the HH:mm of the parsed time plus distanceMinute with no day marker: 23:50
        // with 20 gives 00:10.
        return timeHhMmOf(new SimpleDateFormat("yyyyMMddHHmmss").format(endDate));
    }

    /**
     * String overload of formatTimeRangeEnd(Date, int). It parses first and returns "" for empty
     * or unparseable input.
     */
    public static String formatTimeRangeEnd(String strDateTime, int distanceMinute) {
        if (StringUtils.isEmpty(strDateTime)) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDateTime);
        } catch (Exception e) {

        }

        if (date == null) {
            return "";
        }

        Calendar calendarBegin = Calendar.getInstance();
        calendarBegin.setTime(date);
        calendarBegin.set(Calendar.MINUTE, calendarBegin.get(Calendar.MINUTE) - distanceMinute);
        int beginDay = calendarBegin.get(Calendar.DAY_OF_MONTH);

        Calendar calendarEnd = Calendar.getInstance();
        calendarEnd.setTime(date);
        calendarEnd.set(Calendar.MINUTE, calendarEnd.get(Calendar.MINUTE) + distanceMinute);
        int endDay = calendarEnd.get(Calendar.DAY_OF_MONTH);
        Date timeEnd = calendarEnd.getTime();

        String timeWindow = timeHhMmOf(new SimpleDateFormat("yyyyMMddHHmmss").format(timeEnd));

        if (beginDay != endDay) {
            return "次日" + timeWindow;
        }

        return timeWindow;
    }

    public static String formatDateTimeSpace(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天 HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天 HH:mm");
                break;
            default:
                // For days other than today or tomorrow the month and day lose their leading
                // zeros, for example 08月05日 14:30 becomes 8月5日 14:30.
                sdf.applyPattern("MM月dd日 HH:mm");
                break;
        }

        if (date != null) {
            try {
                return toChineseDateText(sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    public static String formatDayTimeParen(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                // Every branch keeps month and day, so zero stripping applies everywhere: 8月5日
                // (今天) 14:30.
                sdf.applyPattern("MM月dd日 (今天) HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("MM月dd日 (明天) HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日 HH:mm");
                break;
        }

        if (date != null) {
            try {
                return toChineseDateText(sdf.format(date));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        } else {
            return "";
        }
    }

    public static String formatDayDateWeekdayTime(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                // The day word goes before the date, and toChineseDateText keeps it as the prefix:
                // 今天8月5日(周一)14:30.
                sdf.applyPattern("今天MM月dd日(E)HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天MM月dd日(E)HH:mm");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天MM月dd日(E)HH:mm");
                break;
            default:
                sdf.applyPattern("MM月dd日(E)HH:mm");
                break;
        }

        if (date != null) {
            try {
                return toChineseDateText(sdf.format(date).replace("星期", "周"));
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static List<OrderFilterModel> buildDayFilterList(int days,
            List<String> selectedStartDateList, List<OrderFilterModel> showSelectedList) {
        // Returns null, not an empty list, for zero or negative days.
        if (days <= 0) {
            return null;
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        List<OrderFilterModel> startDateList = new ArrayList<>();

        // The first pass adds 0 days and each later pass adds 1, so the items run from today
        // through days-1 days ahead. Calendar.add carries across month and year ends.
        for (int i = 0; i < days; i++) {
            int inc = 1;
            if (i == 0) {
                inc = 0;
            }

            calendar.add(Calendar.DATE, inc); //add day

            dateFormat.applyPattern("yyyyMMdd");
            Date date = calendar.getTime();
            String dateStr = dateFormat.format(date);

            OrderFilterModel item = new OrderFilterModel();
            item.setItemType(DidaShareCarDriverFilterItemType.StartDate.getValue());
            item.setSelected(false);
            item.setFormatDataString(dateStr);
            // The yyyyMMdd string has 8 digits and fits in an int, so it doubles as a numeric id
            // that sorts in date order.
            item.setItemId(Integer.parseInt(dateStr));

            //默认选中已选日期列表
            if (selectedStartDateList != null && selectedStartDateList.size() > 0) {
                // When selectedStartDateList is non-empty, showSelectedList must be non-null,
                // because each matched item is appended to it. break ensures an item is added once
                // even if its date appears twice in the list.
                for (int k = 0; k < selectedStartDateList.size(); k++) {
                    if (selectedStartDateList.get(k).equals(dateStr)) {
                        item.setSelected(true);
                        showSelectedList.add(item);
                        break;
                    }
                }
            }

            // Position, not real day comparison, chooses the label: item 0 is 今天, item 1 is 明天 and
            // the rest use MM/dd with weekday.
            if (i == 0) {
                dateFormat.applyPattern("今天(E)");
            } else if (i == 1) {
                dateFormat.applyPattern("明天(E)");
            } else {
                dateFormat.applyPattern("MM/dd(E)");
            }
            try {
                // A formatting failure is swallowed and leaves the item's content unset, but the
                // item is still added.
                item.setContent(dateFormat.format(date).replace("星期", "周"));
            } catch (Exception e) {
            }

            startDateList.add(item);
        }

        return startDateList;
    }

    public static List<SortDailyInfoEntity> buildDailyInfoList(int days,
            SortDailyInfoEntity defSelectDaily) {
        // Returns null for non-positive days after resetting the shared position to 0.
        if (days <= 0) {
            selectedDayPosition = 0;
            return null;
        }
        String defSelectDate;
        // getDate may return null; dateStr.equals(null) is false, so then no item is selected.
        if (defSelectDaily != null) {
            defSelectDate = defSelectDaily.getDate();
        } else {
            selectedDayPosition = 0;
            defSelectDate = "";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date(System.currentTimeMillis()));

        List<SortDailyInfoEntity> startDateList = new ArrayList<>();

        for (int i = 0; i < days; i++) {

            SortDailyInfoEntity item = new SortDailyInfoEntity();

            int inc = 1;
            if (i == 0) {
                inc = 0;
            }

            calendar.add(Calendar.DATE, inc); //add day

            dateFormat.applyPattern("yyyyMMdd");
            Date date = calendar.getTime();
            String dateStr = dateFormat.format(date);

            item.setDate(dateStr);
            // Each day equal to the default's date is marked selected and its index stored in the
            // static selectedDayPosition for later reads through getSelectedDayPosition.
            item.setSelected(dateStr.equals(defSelectDate));
            if (dateStr.equals(defSelectDate)) {
                selectedDayPosition = i;
            }

            if (i == 0) {
                dateFormat.applyPattern("今天(E)");
            } else if (i == 1) {
                dateFormat.applyPattern("明天(E)");
            } else {
                dateFormat.applyPattern("MM/dd(E)");
            }
            try {
                item.setFormated_date(dateFormat.format(date).replace("星期", "周"));
            } catch (Exception e) {
            }

            startDateList.add(item);
        }

        return startDateList;
    }

    public static int getSelectedDayPosition() {
        // Returns the value left by the last buildDailyInfoList call or setter, shared across all
        // callers.
        return selectedDayPosition;
    }

    public static void setSelectedDayPosition(int selectedDayPosition) {
        DateUtils2.selectedDayPosition = selectedDayPosition;
    }

    public static String addSecondsFormatted(String time, int seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");
        Date date;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        if (date != null) {
            // seconds * 1000 is int arithmetic, so seconds must stay within about ±2,147,483
            // (roughly 24.8 days) for the sum to be right. DateFormat.format accepts a Number and
            // reads it as millis.
            return sdf.format(Long.valueOf(date.getTime() + seconds * 1000));
        }
        return "";
    }

    public static String subtractSecondsFormatted(String time, int seconds) {
        try {
            // Parses with Locale.CHINA. Calendar.add with the negated seconds carries across
            // minute, hour and day boundaries. Any failure gives "".
            Date date = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.add(Calendar.SECOND, -seconds);
            Date d = new Date(calendar.getTimeInMillis());
            return new SimpleDateFormat("yyyyMMddHHmmss").format(d);
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatTimePlusMinutes(Date date, int timePlus) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The lenient Calendar normalizes the minute field. Only HH:mm is returned, so 23:50 plus
        // 20 yields 00:10 with no day marker.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + timePlus);
        Date newDate = calendar.getTime();

        sdf.applyPattern("HH:mm");
        if (date != null) {
            try {
                String dateStr = sdf.format(newDate);
                return dateStr.replace("星期", "周");
            } catch (Exception e) {
                return "";
            }
        }

        return "";

    }

    public static boolean isToday(Date date) {
        // The window starts at the current day's 00:00:00 local time and spans 24 hours, so any
        // instant inside the current day returns true.
        Date today = new Date();
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);

        long diff = date.getTime() - today.getTime();
        return diff >= 0 && diff < 24 * 60 * 60 * 1000;
    }

    public static boolean isTomorrow(Date date) {
        // True for an instant 24 to under 48 hours after the current day's 00:00:00.
        Date today = new Date();
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);

        long diff = date.getTime() - today.getTime();
        return diff >= 24 * 60 * 60 * 1000 && diff < 48 * 60 * 60 * 1000;
    }

    public static String formatMonthDayLabel(Date date) {
        // getMonth is zero-based, hence the +1. Month and day are padded to two digits, so other
        // days read like 08月05日, unlike the stripped labels elsewhere.
        return isToday(date) ? "今天" : isTomorrow(date) ? "明天"
                : padTwoDigits("" + (date.getMonth() + 1)) + "月" + padTwoDigits("" + date.getDate()) + "日";
    }

    public static String formatHourMinute(Date date) {
        return padTwoDigits("" + date.getHours()) + ":" + padTwoDigits("" + date.getMinutes());
    }

    /**
     * Pads a single character only. "" and longer strings are returned unchanged.
     */
    public static String padTwoDigits(String str) {
        return str.length() == 1 ? "0" + str : str;
    }

    public static int yearDifference(String strTime) {

        int result = 0;
        Date date = null;

        SimpleDateFormat sdf = new SimpleDateFormat();
        try {
            sdf.applyPattern("yyyy-MM-dd");
            // Expects yyyy-MM-dd, and a parse failure returns 0.
            date = sdf.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        if (date == null) {
            return result;
        }

        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int nowYear = now.get(Calendar.YEAR);
        int calenderYear = calendar.get(Calendar.YEAR);

        int nowMouth = now.get(Calendar.MONTH);
        int calenderMouth = calendar.get(Calendar.MONTH);

        // 整数部分的年份差
        result = nowYear - calenderYear;
        // A year difference of 0 or 1 is reported as 1. Larger differences drop by one when the
        // parsed month lies later in the year than the current month; the day is not considered.
        // Current month index 2 and an input five years back with month index 5 give 4.
        if (result == 0 || result == 1) {
            result = 1;
        } else {
            if (calenderMouth > nowMouth) {
                result -= 1;
            }
        }
        return result;
    }

    public static int monthDifference(String strTime) {
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat();
        try {
            // Parsing yyyyMM sets the day to 1, so calenderDay is always 1 and the nowDay <
            // calenderDay tests never hold.
            sdf.applyPattern("yyyyMM");
            date = sdf.parse(strTime);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        if (date == null) {
            return 0;
        }

        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int nowYear = now.get(Calendar.YEAR);
        int calenderYear = calendar.get(Calendar.YEAR);

        int nowMouth = now.get(Calendar.MONTH);
        int calenderMouth = calendar.get(Calendar.MONTH);

        int nowDay = now.get(Calendar.DATE);
        int calenderDay = calendar.get(Calendar.DATE);

        // 整数部分的年份差
        int yearOffset = nowYear - calenderYear;
        // Whole years, less one when the parsed month has not yet been reached this year.
        int years = nowMouth < calenderMouth || (nowMouth == calenderMouth && nowDay < calenderDay)
                ? yearOffset - 1 : yearOffset;
        // 以月份计算的差值
        int monthOffset = nowMouth + 12 - calenderMouth;
        // Counts both end months: the same month as now gives 0*12 + 12%12 + 1 = 1. An input of
        // month index 5 one year back with current month index 2 gives years 0 and (2+12-5)%12+1 =
        // 10.
        return years * 12 + (nowDay < calenderDay ? monthOffset - 1 : monthOffset) % 12 + 1;
    }

    public static String formatTimeSmartChina(String timeStr) {
        if (TextUtils.isEmpty(timeStr)) {
            // Empty input is returned as is, so null stays null.
            return timeStr;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA);

        try {
            Date date = sdf.parse(timeStr);
            Calendar srcCal = Calendar.getInstance(Locale.CHINA);
            srcCal.setTime(date);

            Calendar curCal = Calendar.getInstance();
            // The day difference counts only within the same year. Tomorrow and later days in the
            // year get MM月dd日 HH:mm, and any other year gets the full form.
            int dayDiff = srcCal.get(Calendar.DAY_OF_YEAR) - curCal.get(Calendar.DAY_OF_YEAR);
            int yearDiff = srcCal.get(Calendar.YEAR) - curCal.get(Calendar.YEAR);

            if (yearDiff == 0) {
                if (dayDiff == 0) {
                    sdf.applyPattern("今天 HH:mm");
                } else if (dayDiff == -1) {
                    sdf.applyPattern("昨天 HH:mm");
                } else {
                    sdf.applyPattern("MM月dd日 HH:mm");
                }
            } else {
                sdf.applyPattern("yyyy年MM月dd日 HH:mm");
            }

            return sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Day word with weekday, no time. Other days are stripped, for example 8月5日(周一).
     */
    public static String formatTimeLabelWithSuffix(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }
        boolean isLongLabel = false;
        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天(E)");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天(E)");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天(E)");
                break;
            default:
                isLongLabel = true;
                sdf.applyPattern("MM月dd日(E)");
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                value = value.replace("星期", "周");
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static String formatDepartureLabel(String strDate, int timeWindow) {
        Date date = parseDate(strDate, "yyyyMMddHHmmss");
        if (date == null) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // The shared calendar is moved back by timeWindow for the start and then forward by twice
        // timeWindow (the shift left by one) for the end. The window is date ± timeWindow minutes.
        addToCalendar(calendar, Calendar.MINUTE, -timeWindow);
        Date dateStart = new Date(calendar.getTimeInMillis());

        addToCalendar(calendar, Calendar.MINUTE, timeWindow << 1);
        Date dateEnd = new Date(calendar.getTimeInMillis());

        Date currentDate = new Date();

        String label = "";

        // With window 15 around 14:00 the ends are 13:45 and 14:15. At 13:00 the label is 今天13:45
        // - 14:15, at 14:00 it is 14:15前 随时可走, and at 15:00 it is 今天14:00 出发, including the
        // trailing comma.
        if (currentDate.before(dateStart)) {
            label = String.format("%1$s - %2$s", formatDayTimeShort(sdf.format(dateStart)),
                    formatReferenceTime(dateStart, sdf.format(dateEnd)));
        } else if (currentDate.after(dateStart) && currentDate.before(dateEnd)) {
            label = String.format("%1$s%2$s", formatReferenceTime(null, sdf.format(dateEnd)),
                    "前 随时可走");
        } else {
            label = String.format("%1$s%2$s,", formatDayTimeShort(sdf.format(date)), " 出发");
        }

        return label;

    }

    public static String formatDepartureRange(String strDate, int timeWindow) {
        Date date = parseDate(strDate, "yyyyMMddHHmmss");
        if (date == null) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        addToCalendar(calendar, Calendar.MINUTE, -timeWindow);
        Date dateStart = new Date(calendar.getTimeInMillis());

        addToCalendar(calendar, Calendar.MINUTE, timeWindow << 1);
        Date dateEnd = new Date(calendar.getTimeInMillis());

        Date currentDate = new Date();

        String label = "";

        if (currentDate.before(dateStart)) {
            // The start uses formatSmartDateTime. The end is shown as bare HH:mm when it falls on
            // the start's day and as a full smart label otherwise.
            label = String.format("%1$s - %2$s", formatSmartDateTime(sdf.format(dateStart)),
                    isSameDay(sdf.format(dateStart), sdf.format(dateEnd)) ? formatHhMmOf(sdf.format(dateEnd))
                            : formatSmartDateTime(sdf.format(dateEnd)));
        } else if (currentDate.after(dateStart) && currentDate.before(dateEnd)) {
            label = String.format("%1$s%2$s", formatSmartDateTime(sdf.format(dateEnd)), "前");
        } else {
            // The suffix is empty, so the result is the smart label of the time followed only by a
            // comma.
            label = String.format("%1$s%2$s,", formatSmartDateTime(sdf.format(date)), "");
        }

        return label;

    }

    /**
     * Same window and range form as formatDepartureRange, with 随时可走 inside the window and 出发 plus
     * a comma after it.
     */
    public static String formatDepartureWindow(String strDate, int timeWindow) {
        Date date = parseDate(strDate, "yyyyMMddHHmmss");
        if (date == null) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        addToCalendar(calendar, Calendar.MINUTE, -timeWindow);
        Date dateStart = new Date(calendar.getTimeInMillis());

        addToCalendar(calendar, Calendar.MINUTE, timeWindow << 1);
        Date dateEnd = new Date(calendar.getTimeInMillis());

        Date currentDate = new Date();

        String label = "";

        if (currentDate.before(dateStart)) {
            label = String.format("%1$s - %2$s", formatSmartDateTime(sdf.format(dateStart)),
                    isSameDay(sdf.format(dateStart), sdf.format(dateEnd)) ? formatHhMmOf(sdf.format(dateEnd))
                            : formatSmartDateTime(sdf.format(dateEnd)));
        } else if (currentDate.after(dateStart) && currentDate.before(dateEnd)) {
            label = String.format("%1$s%2$s", formatSmartDateTime(sdf.format(dateEnd)), "前 随时可走");
        } else {
            label = String.format("%1$s%2$s,", formatSmartDateTime(sdf.format(date)), " 出发");
        }

        return label;
    }

    public static String formatDepartureRangeLabel(String strDate, int timeWindow) {
        Date date = parseDate(strDate, "yyyyMMddHHmmss");
        if (date == null) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        addToCalendar(calendar, Calendar.MINUTE, -timeWindow);
        Date dateStart = new Date(calendar.getTimeInMillis());

        addToCalendar(calendar, Calendar.MINUTE, timeWindow << 1);
        Date dateEnd = new Date(calendar.getTimeInMillis());

        Date currentDate = new Date();

        String label = "";

        // A zero window makes start and end equal, which skips the range form entirely and gives
        // the departure time plus 出发.
        if (dateStart.equals(dateEnd)) {
            label = String.format("%1$s%2$s", formatSmartDateTime(sdf.format(date)), " 出发");
        } else if (currentDate.before(dateStart)) {
            // 出发 is appended after the formatted range, and none of these branches adds a trailing
            // comma.
            label = String.format("%1$s - %2$s", formatSmartDateTime(sdf.format(dateStart)),
                    isSameDay(sdf.format(dateStart), sdf.format(dateEnd)) ? formatHhMmOf(sdf.format(dateEnd))
                            : formatSmartDateTime(sdf.format(dateEnd))) + " 出发";
        } else if (currentDate.after(dateStart) && currentDate.before(dateEnd)) {
            label = String.format("%1$s%2$s", formatSmartDateTime(sdf.format(dateEnd)), "前 随时可走");
        } else {
            label = String.format("%1$s%2$s", formatSmartDateTime(sdf.format(date)), " 出发");
        }

        return label;
    }

    public static Date addMinutes(Date date, int minutes) {

        long time = date.getTime();

        // minutes * 60 * 1000 is int arithmetic, so minutes must stay within about ±35,791
        // (roughly 24.8 days) before it is widened to long.
        return new Date(time + minutes * 60 * 1000);

    }

    public static String formatTomorrowOrTime(@NonNull String bestSameRoadTime) {

        // Needs 12 characters. HH:mm is sliced from positions 8 to 11 without parsing.
        if (bestSameRoadTime.length() < 12) {
            return "";
        }

        // Any first eight characters other than today's local date get the 明天 prefix.
        if (isTodayPrefix(bestSameRoadTime)) {
            return bestSameRoadTime.substring(8, 10) + ":" + bestSameRoadTime.substring(10, 12);
        } else {
            return "明天" +
                    bestSameRoadTime.substring(8, 10) + ":" + bestSameRoadTime.substring(10, 12);
        }

    }

    public static String formatTodayOrTomorrowTime(@NonNull String bestSameRoadTime) {

        if (bestSameRoadTime.length() < 12) {
            return "";
        }

        // Same slicing as formatTomorrowOrTime, with 今天 added for today.
        if (isTodayPrefix(bestSameRoadTime)) {
            return "今天" +
                    bestSameRoadTime.substring(8, 10) + ":" + bestSameRoadTime.substring(10, 12);
        } else {
            return "明天" +
                    bestSameRoadTime.substring(8, 10) + ":" + bestSameRoadTime.substring(10, 12);
        }

    }

    public static String formatNowOrNextDayTime(@NonNull String bestSameRoadTime) {

        if (bestSameRoadTime.length() < 12) {
            return "";
        }

        // Builds a range from now: 现在 - 18:30 for today, and 现在 - 次日18:30 for any other day
        // prefix.
        if (isTodayPrefix(bestSameRoadTime)) {
            return "现在 - " +
                    bestSameRoadTime.substring(8, 10) + ":" + bestSameRoadTime.substring(10, 12);
        } else {
            return "现在 - 次日" +
                    bestSameRoadTime.substring(8, 10) + ":" + bestSameRoadTime.substring(10, 12);
        }

    }

    public static boolean isTodayPrefix(String bestSameRoadTime) {

        // Compares the first eight characters with today's yyyyMMdd, so the input needs at least 8
        // characters or substring throws.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        String today = dateFormat.format(new Date());
        String prefix = bestSameRoadTime.substring(0, 8);

        return today.equals(prefix);

    }

    public static String formatWindowFromString(String strDate, int timeWindow) {
        Date date = parseDate(strDate, "yyyyMMddHHmmss");
        if (date == null) {
            return "";
        }

        // Parses and hands off to formatTimeWindow; unparseable input gives "".
        return formatTimeWindow(date, timeWindow);
    }

    public static String formatWindowWithPrefix(String strDate, int timeWindow) {
        Date date = parseDate(strDate, "yyyyMMddHHmmss");
        if (date == null) {
            return "";
        }

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        addToCalendar(calendar, Calendar.MINUTE, -timeWindow);
        Date dateStart = new Date(calendar.getTimeInMillis());

        addToCalendar(calendar, Calendar.MINUTE, timeWindow << 1);
        Date dateEnd = new Date(calendar.getTimeInMillis());

        Date currentDate = new Date();

        String label = "";

        // Like formatDepartureLabel, but 出发 is appended to the range without a space, for example
        // 今天13:45 - 14:15出发.
        if (currentDate.before(dateStart)) {
            label = String.format("%1$s - %2$s%3$s", formatDayTimeShort(sdf.format(dateStart)),
                    formatReferenceTime(dateStart, sdf.format(dateEnd)), "出发");
        } else if (currentDate.after(dateStart) && currentDate.before(dateEnd)) {
            label = String.format("%1$s%2$s", formatReferenceTime(null, sdf.format(dateEnd)),
                    "前 随时可走");
        } else {
            label = String.format("%1$s%2$s,", formatDayTimeShort(sdf.format(date)), " 出发");
        }

        return label;

    }

    public static String formatPlanTime(String planStartTime, int pubType) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date planStartDate = null;
        sdf.applyPattern("yyyyMMddHHmmss");

        // A failed parse hands the raw string to formatDayTimeWeekday, which returns "" for
        // unparseable input.
        try {
            planStartDate = sdf.parse(planStartTime);
        } catch (Exception e) {
        }

        if (planStartDate == null) {
            return formatDayTimeWeekday(planStartTime);
        }

        String planTime = "";

        Date now = new Date();

        // Type 1 shows 现在 - start while the start is ahead and the plain weekday label afterwards.
        // Type 2 applies a fixed ±15 minute window, and other types show the weekday label.
        switch (pubType) {
            case 1:
                if (now.before(planStartDate)) {
                    planTime = String.format("%1$s - %2$s", "现在",
                            formatReferenceTime(null, sdf.format(planStartDate)));
                } else {
                    planTime = formatDayTimeWeekday(planStartTime);
                }
                break;
            case 2:
                planTime = formatTimeWindow(planStartDate, 15);
                break;
            default:
                planTime = formatDayTimeWeekday(planStartTime);
                break;
        }

        return planTime;

    }

    public static String formatPlanStartWindow(String planStartTime, int timeRange) {
        String label = "";
        // A zero range shows the single weekday label. Otherwise formatTimeWindow uses timeRange
        // as the half-width in minutes, and only ParseException is caught.
        if (timeRange == 0) {
            label = formatDayTimeWeekday(planStartTime);
        } else {
            try {
                Date dateStart = new SimpleDateFormat("yyyyMMddHHmmss").parse(planStartTime);
                label = formatTimeWindow(dateStart, timeRange);
            } catch (ParseException e) {
                e.printStackTrace();
                label = "";
            }
        }

        return label;
    }

    public static String formatTimeWindow(Date date, int timeWindow) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        addToCalendar(calendar, Calendar.MINUTE, -timeWindow);
        Date dateStart = new Date(calendar.getTimeInMillis());

        addToCalendar(calendar, Calendar.MINUTE, timeWindow << 1);
        Date dateEnd = new Date(calendar.getTimeInMillis());

        Date currentDate = new Date();

        String label = "";

        // Before the window the label is the start's weekday label then the end relative to the
        // start. Inside the window it is 现在 - end, and afterwards it is the weekday label of the
        // centre time.
        if (currentDate.before(dateStart)) {
            label = String.format("%1$s - %2$s", formatDayTimeWeekday(sdf.format(dateStart)),
                    formatReferenceTime(dateStart, sdf.format(dateEnd)));
        } else if (currentDate.after(dateStart) && currentDate.before(dateEnd)) {
            label = String.format("%1$s - %2$s", "现在",
                    formatReferenceTime(null, sdf.format(dateEnd)));
        } else {
            label = formatDayTimeWeekday(sdf.format(date));
        }

        return label;

    }

    public static String formatTimeRange(String strDateStart, String strDateEnd) {
        Date dateStart = parseDate(strDateStart, "yyyyMMddHHmmss");
        Date dateEnd = parseDate(strDateEnd, "yyyyMMddHHmmss");
        if (dateStart == null || dateEnd == null) {
            return "";
        }
        // Identical strings skip the range and give one formatDayTimeShort label.
        if (TextUtils.equals(strDateStart, strDateEnd)) {
            return formatDayTimeShort(strDateStart);
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        Date nowDate = new Date();

        String label = "";
        // Before the start the label reads start - end, with the end relative to the start. At or
        // after the start, past the end included, it is the end label plus 前.
        if (nowDate.before(dateStart)) {
            label = String.format("%1$s - %2$s", formatDayTimeShort(strDateStart),
                    formatDifferTime(strDateStart, strDateEnd));
        } else {
            label = String.format("%1$s%2$s", formatDayTimeShort(strDateEnd), "前");
        }

        return label;
    }

    public static String formatDifferTime(String strDateTime1, String strDateTime2) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date1 = null;
        Date date2 = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date1 = sdf.parse(strDateTime1);
            date2 = sdf.parse(strDateTime2);
        } catch (ParseException e) {
            return "";
        }

        Calendar calendarDate1 = Calendar.getInstance();
        calendarDate1.setTime(date1);

        Calendar calendarDate2 = Calendar.getInstance();
        calendarDate2.setTime(date2);
        boolean isLongLabel = false;

        // The end is labelled relative to the start. The same calendar day gives HH:mm, the next
        // day within the same month gives 次日HH:mm, and otherwise the stripped month-day with time
        // is used.
        if (isSameCalendarDay(calendarDate1, calendarDate2)) {
            sdf.applyPattern("HH:mm");
        } else {
            //不在同一个月，或结束时间不是开始时间的下一天
            if (!isSameMonth(date1, date2) || date1.getDate() != date2.getDate() - 1) {
                isLongLabel = true;
                sdf.applyPattern("MM月dd日HH:mm");
            } else {
                sdf.applyPattern("次日HH:mm");
            }
        }

        if (date2 != null) {
            try {
                String value = sdf.format(date2);
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static int compareDateMinutes(String strDate1, String strDate2) {
        // Same comparison with a 12-digit pattern, yyyyMMddHHmm, so the strings must match that
        // layout.
        return compareDates(strDate1, strDate2, "yyyyMMddHHmm");
    }

    public static int compareDateSeconds(String strDate1, String strDate2) {
        return compareDates(strDate1, strDate2, "yyyyMMddHHmmss");
    }

    public static int compareDates(String strDate1, String strDate2, String format) {
        long ts1;
        long ts2;
        try {
            Date date1 = new SimpleDateFormat(format).parse(strDate1);
            Date date2 = new SimpleDateFormat(format).parse(strDate2);
            ts1 = date1.getTime();
            ts2 = date2.getTime();
        } catch (Exception e) {
            // Any failure returns 0, the same value as equal times, so callers cannot tell a parse
            // error from equality.
            return 0;
        }

        if (ts1 < ts2) {
            return -1;
        } else if (ts1 == ts2) {
            return 0;
        } else {
            return 1;
        }
    }

    public static String formatMillisDayTime(long milis) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");
        // Converts millis to the 14-digit form and reuses formatDayTimeLabel's
        // yesterday/today/tomorrow logic.
        return formatDayTimeLabel(sdf.format(new Date(milis)));
    }

    public static String formatMillisDayLabel(long milis) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = new Date(milis);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milis);
        int day = dayRelativeIndexOf(calendar);

        boolean isLongLabel = false;

        // Only today gets a day word. Tomorrow and every other day get the stripped month-day
        // form, for example 8月5日14:30.
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天HH:mm");
                break;
            default:
                isLongLabel = true;
                sdf.applyPattern("MM月dd日HH:mm");
                break;
        }

        try {
            String timeLabel = sdf.format(date);

            if (isLongLabel) {
                timeLabel = toChineseDateText(timeLabel);
            }

            return timeLabel;
        } catch (Exception e) {
            return "";
        }
    }

    /** 毫秒到分秒 */
    public static String formatMillisAsMinutesSeconds(long millis) {
        // Minutes are not capped at 60: 3,725,000 ms is 3725 seconds, which gives 62:05.
        long duration = millis / 1000;
        int minute = (int) (duration / 60);
        int second = (int) (duration % 60);
        String min = minute < 10 ? "0" + minute : String.valueOf(minute);
        String sec = second < 10 ? "0" + second : String.valueOf(second);
        return min + ":" + sec;
    }

    /** 有天数时显示天、小时；否则有小时时显示小时、分钟；否则显示分钟、秒 */
    public static String formatDurationDhms(long ts) {
        // Breaks millis into days, hours, minutes and seconds. 90,061,000 ms gives day 1, hour 1,
        // minute 1 and second 1.
        long second = ts / 1000;
        long minute = second / 60;
        second = second % 60;
        long hour = minute / 60;
        long day = hour / 24;
        hour = hour - day * 24;
        minute = minute - (day * 24 + hour) * 60;
        StringBuilder sb = new StringBuilder();
        // Only two units are shown: day and hour when a day is present, hour and minute when an
        // hour is present, otherwise minute and second. The strings come from resources through
        // ResourceUtil.
        if (day > 0) {
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_day, String.valueOf(day)));
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_hour2, NumberUtils.padInt((int) hour, 2)));
        } else if (hour > 0) {
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_hour, NumberUtils.padInt((int) hour, 2)));
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_minute, NumberUtils.padInt((int) minute, 2)));
        } else {
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_minute, NumberUtils.padInt((int) minute, 2)));
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_second, NumberUtils.padInt((int) second, 2)));
        }
        return sb.toString();
    }

    /**
     * 毫秒转天时分秒
     *
     * @param ts 毫秒时间
     */
    public static String formatCountdownWithDays(long ts) {
        long totalSeconds = ts / 1000;
        long totalMinutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        long totalHours = totalMinutes / 60;
        long totalDays = totalHours / 24;
        long hours = totalHours - totalDays * 24;
        long minutes = totalMinutes - (totalDays * 24 + hours) * 60;

        StringBuilder sb = new StringBuilder();
        if (totalDays > 0) {
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_day, String.valueOf(totalDays)));
        }
        // Hours appear when non-zero or when days are shown. Minutes and seconds appear every
        // time, so 3,661,000 ms gives hour 1, minute 1 and second 1.
        if (hours > 0 || totalDays > 0) {
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_hour, NumberUtils.padInt((int) hours, 2)));
        }
        sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_minute, NumberUtils.padInt((int) minutes, 2)));
        sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_second, NumberUtils.padInt((int) seconds, 2)));
        return sb.toString();
    }

    public static String formatCountdownColon(long ts) {
        long totalSeconds = ts / 1000;
        long totalMinutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        long totalHours = totalMinutes / 60;
        long totalDays = totalHours / 24;
        long hours = totalHours - totalDays * 24;
        long minutes = totalMinutes - (totalDays * 24 + hours) * 60;

        StringBuilder sb = new StringBuilder();
        // Same breakdown, joined with colons. Days appear only when positive and hours when
        // positive or after days. 90,061,000 ms gives the parts 1, 1, 1 and 1.
        if (totalDays > 0) {
            sb.append(String.valueOf(totalDays));
            sb.append(":");
        }
        if (hours > 0 || totalDays > 0) {
            sb.append(NumberUtils.padInt((int) hours, 2));
            sb.append(":");
        }
        sb.append(NumberUtils.padInt((int) minutes, 2));
        sb.append(":");
        sb.append(NumberUtils.padInt((int) seconds, 2));
        return sb.toString();
    }

    /**
     * 毫秒转时分秒
     *
     * @param ts 毫秒时间
     */
    public static String formatCountdownMillisWithHours(long ts) {
        // Hours are not split into days, so 90,061,000 ms gives 25 hours, 1 minute and 1 second.
        long totalSeconds = ts / 1000;
        long totalMinutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        long totalHours = totalMinutes / 60;
        long minutes = totalMinutes - totalHours * 60;

        StringBuilder sb = new StringBuilder();
        if (totalHours > 0) {
            sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_hour, NumberUtils.padInt((int) totalHours, 2)));
        }
        sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_minute, NumberUtils.padInt((int) minutes, 2)));
        sb.append(ResourceUtil.getInstance().getFormattedString(R.string.common_second, NumberUtils.padInt((int) seconds, 2)));
        return sb.toString();
    }

    /** 当前时间早于给出的时间返回true，否则false */
    public static boolean isFutureTime(String strDateTime) {
        // Null, empty or unparseable input returns false.
        Date date = parseDateTime(strDateTime);
        if (date == null) {
            return false;
        }
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        date = calendarDate.getTime();
        Date nowDate = new Date();
        return nowDate.before(date);
    }

    public static boolean isPastTime(String strDateTime) {
        // False for unparseable input, and also when now equals the time exactly.
        Date date = parseDateTime(strDateTime);
        if (date == null) {
            return false;
        }
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        date = calendarDate.getTime();
        Date nowDate = new Date();
        return nowDate.after(date);
    }

    /** 为空、长度不是14或时间部分不晚于12:00:00时返回true */
    public static boolean isEmptyOrShortTime(String secs) {
        // substring(8) is the HHmmss part read as a number, so 120000 (12:00:00) and earlier count
        // as true. A 14-character non-numeric tail throws NumberFormatException.
        return TextUtils.isEmpty(secs) || secs.length() != 14
                || Integer.parseInt(secs.substring(8, secs.length())) <= 120000;
    }

    public static Date parseDateTime(String strDateTime) {
        // Returns null for empty input or a parse failure; the failure's stack trace is printed.
        if (StringUtils.isEmpty(strDateTime)) {
            return null;
        }
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Date parseDate(String strDate, String format) {
        Date date = null;
        try {
            // Any failure, including an invalid pattern or null input, returns null.
            date = new SimpleDateFormat(format).parse(strDate);
        } catch (Exception e) {
        }

        return date;
    }

    /**
     * 将时间字符串(format=yyyyMMddHHmmss)拼成今天(周x)、明天(周x)或x月x日(周x)的形式
     */
    public static String formatDayLabelWithWeekday(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();

        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        Date date = null;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        boolean isLongLabel = false;

        // Today and tomorrow keep bare day words with weekday. Other days, the day after tomorrow
        // included, become the stripped month-day with weekday, for example 8月5日(周一).
        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天(E)");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天(E)");
                break;
            default:
                isLongLabel = true;
                sdf.applyPattern("MM月dd日(E)");
                break;
        }

        if (date != null) {
            try {
                String dateStr = sdf.format(date).replace("星期", "周");
                if (isLongLabel) {
                    dateStr = toChineseDateText(dateStr);
                }
                return dateStr;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static String formatWeekdayInBrackets(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        String dateStr;
        if (TextUtils.isEmpty(strPath)) {
            return "";
        }

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            Date date = sdf.parse(strPath);
            // Only the weekday in parentheses is kept, for example (周一) where the locale's weekday
            // text contains 星期.
            sdf.applyPattern("(E)");
            if (date != null) {
                dateStr = sdf.format(date);
                dateStr = dateStr.replace("星期", "周");
                return dateStr;
            }
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * 将时间字符串(format=yyyyMMddHHmmss)拼成今天、明天或MM/dd的形式
     */
    public static String formatDayMonthLabel(String strPath) {
        int day = dayRelativeIndex(strPath);
        switch (day) {
            case INDEX_TODAY:
                return TEXT_TODAY;
            case INDEX_TOMORROW:
                return TEXT_TOMORROW;
            default:
                // For days other than today or tomorrow, TimeFormatUtils.convertFormat supplies
                // the MM/dd text.
                return TimeFormatUtils.convertFormat(strPath, "MM/dd");
        }
    }

    /**
     * 将时间字符串(format=yyyyMMddHHmmss)拼成今天、明天、后天(可选)或x月x日的形式
     */
    public static String formatDateLabelOptional(String time, boolean isShowAfterTomorrow) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        boolean isLongLabel = false;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(time);
        } catch (Exception e) {

        }
        int day = dayRelativeIndex(time);
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天");
                break;
            case INDEX_AFTER_TOMORROW:
                // The flag decides whether the day after tomorrow gets 后天 or the stripped
                // month-day form. Yesterday always gets the month-day form.
                if (isShowAfterTomorrow) {
                    sdf.applyPattern("后天");
                } else {
                    sdf.applyPattern("MM月dd日");
                    isLongLabel = true;
                }
                break;
            default:
                sdf.applyPattern("MM月dd日");
                isLongLabel = true;
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static String formatDateCompact(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMdd");

        // A null date yields "" instead of an exception.
        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    public static String formatDateCompactOf(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date;
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            // Returns "" for a ParseException. Other failures, such as null input, propagate.
            date = sdf.parse(strPath);
        } catch (ParseException e) {
            return "";
        }
        return formatDateCompact(date);
    }

    public static String formatSecondsMinutes(long seconds) {
        // Rounds down, and anything under 60 seconds, including negatives, reads 约1. 119 seconds
        // gives 1.
        long minutes = seconds / 60;
        if (minutes <= 0) {
            return "约1";
        }
        return String.valueOf(minutes);
    }

    /**
     * 秒转分钟，向上取整，不足时显示约1
     *
     * @param s 秒
     */
    public static String secondsToMinuteStringRoundUp(long s) {
        if (s <= 0) {
            return "约1";
        }
        // Rounds up by adding 59 first: 60 gives 1 and 61 gives 2. Zero or negative reads 约1.
        return String.valueOf((s + 59) / 60);
    }

    /**
     * 秒转分钟，向上取整
     *
     * @param s 秒
     */
    public static String secondsToMinuteStringDefault(long s) {
        if (s <= 0) {
            return "1";
        }
        // Same rounding as secondsToMinuteStringRoundUp, but zero or negative returns 1 without
        // the 约 prefix.
        return String.valueOf((s + 59) / 60);
    }

    /**
     * 秒转分钟，向上取整
     *
     * @param s 秒
     */
    public static String secondsToMinuteStringD(Double s) {
        if (s == null || s <= 0) {
            return "1";
        }
        // The cast applies to s + 59 before the long division, so 61.0 gives 120/60 = 2 while 60.5
        // gives 119/60 = 1. Null or non-positive gives 1.
        return String.valueOf((long) (s + 59) / 60);
    }

    public static String formatSecondsTimestamp(long secondTimestamp) {
        if (secondTimestamp == 0) {
            return "";
        }
        try {
            // The input is in seconds, so it is multiplied by 1000 in long arithmetic. Zero is
            // treated as no value and yields "".
            Date date = new Date(secondTimestamp * 1000);
            int day = dayRelativeIndex(new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(date));
            switch (day) {
                case INDEX_TODAY:
                    return new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
                case INDEX_TOMORROW:
                    return "明天" + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
                default:
                    // Days other than today and tomorrow use hour and minute characters, for
                    // example 08月05日 14时30分.
                    return new SimpleDateFormat("MM月dd日 HH时mm分", Locale.CHINA).format(date);
            }
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatYearIfNotCurrent(String time) {
        DateFormat yearFormat = new SimpleDateFormat("yyyy");
        Date date = null;
        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(time);
        } catch (Exception e) {
        }
        Date now = new Date();
        // The year is compared as text with the current year. A year different from now returns
        // that year with 年; the current year returns "".
        String year = date != null ? yearFormat.format(date) : "";
        return !TextUtils.equals(year, yearFormat.format(now)) ? year + "年" : "";
    }

    public static String formatMonthDayWithPattern(String time, String pattern) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        try {
            // Parses with the caller's pattern and reformats as zero-padded MM月dd日. Any failure
            // gives "".
            sdf.applyPattern(pattern);
            Date date = sdf.parse(time);
            sdf.applyPattern("MM月dd日");
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 当日且一小时内显示x分钟前，当日超过一小时显示x小时前，其他日期显示yyyy.MM.dd
     *
     * @param strPath 给定的时间字符串：format=yyyyMMddHHmmss
     */
    public static String relativeTimeLabel(String strPath) {
        String timeStr;

        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        if (date == null) {
            return "";
        }

        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Only times on the current calendar day get relative text; any other day gets the dotted
        // date.
        if (isSameCalendarDay(now, calendar)) {
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int calenderHour = calendar.get(Calendar.HOUR_OF_DAY);

            int nowMinute = now.get(Calendar.MINUTE);
            int calenderMinute = calendar.get(Calendar.MINUTE);

            if (nowHour == calenderHour) {
                // The same hour gives the absolute minute gap, so 0分钟前 is possible.
                timeStr = Math.abs(nowMinute - calenderMinute) + "分钟前";
            } else {
                int hourOffset = nowHour - calenderHour;
                // With a 1-hour offset and a later source minute, the gap is under an hour: a time
                // of 14:50 seen at 15:10 gives 60 - 50 + 10 = 20分钟前. Otherwise whole hour offsets
                // are shown.
                if (hourOffset == 1 && calenderMinute > nowMinute) {
                    timeStr = Math.abs(60 - calenderMinute + nowMinute) + "分钟前";
                } else {
                    timeStr = Math.abs(hourOffset) + "小时前";
                }
            }

        } else {
            timeStr = formatDottedDate(strPath);
        }

        return timeStr;
    }

    public static String relativeTimeAgo(String strDate) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        String timeStr = "";
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strDate);
        } catch (ParseException e) {
        }

        if (date == null) {
            return "";
        }

        Calendar now = Calendar.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Same-day times get finer text than relativeTimeLabel. Times on other days use
        // formatDottedDateFromString.
        if (isSameCalendarDay(now, calendar)) {
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int calenderHour = calendar.get(Calendar.HOUR_OF_DAY);

            int nowMinute = now.get(Calendar.MINUTE);
            int calenderMinute = calendar.get(Calendar.MINUTE);

            // The same hour and minute reads 刚刚; otherwise it is the absolute minute gap.
            if (nowHour == calenderHour) {
                if (nowMinute == calenderMinute) {
                    timeStr = "刚刚";
                } else {
                    timeStr = Math.abs(nowMinute - calenderMinute) + "分钟前";
                }
            } else {
                int hourOffset = nowHour - calenderHour;
                // At a 1-hour offset there are three cases: a later source minute gives a sub-hour
                // count (14:50 at 15:10 is 20分钟前), an earlier one gives 1小时 plus minutes, and an
                // equal one gives 1小时前.
                if (hourOffset == 1) {
                    if (calenderMinute > nowMinute) {
                        int offset = 60 - calenderMinute + nowMinute;
                        timeStr = Math.abs(offset) + "分钟前";
                    } else if (nowMinute > calenderMinute) {
                        int offset = Math.abs(nowMinute - calenderMinute);
                        timeStr = "1小时" + offset + "分钟前";
                    } else {
                        timeStr = "1小时前";
                    }
                } else if (calenderMinute == nowMinute) {
                    timeStr = hourOffset + "小时前";
                } else if (calenderMinute > nowMinute) {
                    int hourAbs = Math.abs(hourOffset - 1);
                    int offset = 60 - calenderMinute + nowMinute;
                    timeStr = hourAbs + "小时" + Math.abs(offset) + "分钟前";
                } else {
                    timeStr = Math.abs(hourOffset) + "小时" + Math.abs(nowMinute - calenderMinute) + "分钟前";
                }
            }

        } else {
            timeStr = formatDottedDateFromString(strDate);
        }

        return timeStr;
    }

    public static String formatMonthDayTime(String strDateTime) {
        Date date = null;

        try {
            date = new SimpleDateFormat("yyyyMMddHHmmss").parse(strDateTime);
        } catch (Exception e) {

        }

        // Three spaces separate date and time, and month and day are stripped, for example 8月5日
        // 14:30.
        DateFormat sdf = new SimpleDateFormat("MM月dd日   HH:mm");

        if (date != null) {
            return toChineseDateText(sdf.format(date));
        } else {
            return "";
        }
    }

    public static String formatMillisRelativeTime(long milis) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = new Date(milis);

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(milis);
        int day = dayRelativeIndexOf(calendar);

        // Today shows HH:mm only and tomorrow is prefixed 明天. Other days use unpadded M with
        // padded dd, as formatTimeLabelShort does.
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天HH:mm");
                break;
            default:
                sdf.applyPattern("M月dd日HH:mm");
                break;
        }

        try {
            return sdf.format(date);
        } catch (Exception ignored) {
            return "";
        }
    }

    public static String formatTimeHhMmSmart(String strDateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            Date date = null;
            try {
                sdf.applyPattern("yyyyMMddHHmmss");
                date = sdf.parse(strDateTime);
            } catch (Exception e) {
            }

            boolean isLongLabel = false;
            Date currentDate = new Date(System.currentTimeMillis());
            // Every branch applies HH:mm, so a parsed input returns its clock time regardless of
            // day; a failed parse gives "".
            if (date != null) {
                if (isSameMonth(date, currentDate) && date.getDate() == currentDate.getDate()) {
                    sdf.applyPattern("HH:mm");
                } else if (isSameMonth(date, currentDate) && date.getDate() == currentDate.getDate()
                        + 1) {
                    sdf.applyPattern("HH:mm");
                } else {
                    sdf.applyPattern("HH:mm");
                }
            } else {
                isLongLabel = true;
                sdf.applyPattern("HH:mm");
            }

            if (date != null) {
                String value = sdf.format(date);
                value = value.replace("星期", "周");
                if (isLongLabel)
                    value = toChineseDateText(value);
                return value;
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    public static String formatSmartDayShort(String strDateTime) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            Date date = null;
            try {
                sdf.applyPattern("yyyyMMddHHmmss");
                date = sdf.parse(strDateTime);
            } catch (Exception e) {
            }

            boolean isLongLabel = false;
            Date currentDate = new Date(System.currentTimeMillis());
            if (date != null) {
                // Day words apply only within the current month, and yesterday gets the month-day
                // form. Other days are stripped, for example 8月5日.
                if (isSameMonth(date, currentDate) && date.getDate() == currentDate.getDate()) {
                    sdf.applyPattern("今天");
                } else if (isSameMonth(date, currentDate) && date.getDate() == currentDate.getDate()
                        + 1) {
                    sdf.applyPattern("明天");
                } else {
                    isLongLabel = true;
                    sdf.applyPattern("MM月dd日");
                }
            } else {
                isLongLabel = true;
                sdf.applyPattern("MM月dd日");
            }

            if (date != null) {
                String value = sdf.format(date);
                value = value.replace("星期", "周");
                if (isLongLabel)
                    value = toChineseDateText(value);
                return value;
            }
        } catch (Exception ignored) {

        }
        return "";
    }

    public static String formatTimeRelativeDay(long dateMilis, long refTimeMilis) {
        SimpleDateFormat sdf = new SimpleDateFormat();

        Calendar cDate = Calendar.getInstance();
        cDate.setTime(new Date(dateMilis));

        Calendar cRefTime = Calendar.getInstance();
        cRefTime.setTime(new Date(refTimeMilis));

        // Compared with the reference day, not now. The next day is found with Calendar.add, so
        // month and year ends are handled. Days beyond the next get MM月dd日 without a time.
        if (isSameCalendarDay(cDate, cRefTime)) {
            sdf.applyPattern("HH:mm");
        } else {
            cRefTime.add(Calendar.DATE, 1);

            if (isSameCalendarDay(cRefTime, cDate)) {
                sdf.applyPattern("明天HH:mm");
            } else {
                sdf.applyPattern("MM月dd日");
            }
        }

        return sdf.format(new Date(dateMilis));
    }

    public static String formatTimeRelativeToRef(Date referTime, Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat();

        // A null reference means now. 次日 applies to the day after the reference, also across a
        // month or year end. Other days in the same year show MM月dd日 HH:mm.
        if (referTime == null) {
            referTime = new Date();
        }

        if (date != null) {
            // nextDay is built with Calendar.add, so for a reference of 23:00 on a month's last
            // day a date of 00:30 on the first gives 次日 00:30.
            Calendar nextDay = Calendar.getInstance();
            nextDay.setTime(referTime);
            nextDay.add(Calendar.DATE, 1);
            if (isSameMonth(date, referTime) && date.getDate() == referTime.getDate()) {
                sdf.applyPattern("HH:mm");
            } else if (isSameMonth(date, nextDay.getTime()) && date.getDate() == nextDay.get(Calendar.DAY_OF_MONTH)) {
                sdf.applyPattern("次日 HH:mm");
            } else if (isSameYear(date, referTime)) {
                sdf.applyPattern("MM月dd日 HH:mm");
            } else {
                sdf.applyPattern("yyyy年MM月dd日 HH:mm");
            }
        } else {
            sdf.applyPattern("MM月dd日 HH:mm");
        }

        if (date != null) {
            try {
                return sdf.format(date);
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static boolean isSameDay(String date1, String date2) {
        boolean isSameDay = false;
        SimpleDateFormat sdf = new SimpleDateFormat();
        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            Date d1 = sdf.parse(date1);
            Date d2 = sdf.parse(date2);
            // Compares year, month and day-of-month in local time. Any parse failure returns
            // false.
            if (d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth()
                    && d1.getDate() == d2.getDate()) {
                isSameDay = true;
            }
        } catch (Exception e) {
        }

        return isSameDay;
    }

    public static String formatMillisCompactFull(long milis) {
        // Zero is treated as no value and yields "".
        if (milis == 0) {
            return "";
        }

        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(milis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Gives the same output as formatMillisCompactFull.
     */
    public static String formatMillisCompact(long milis) {
        if (milis == 0) {
            return "";
        }

        try {
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(milis));
        } catch (Exception e) {
            return "";
        }
    }

    public static String formatMillisChina(long milis, String pattern) {
        // Zero gives "", and an invalid pattern is caught and also yields "".
        if (milis == 0) {
            return "";
        }

        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(milis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String formatMillisStringFull(String strMilis) {
        try {
            // The string must hold decimal millis; a NumberFormatException is caught and gives "".
            long milis = Long.parseLong(strMilis);
            return new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date(milis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Overload of formatMillis(long, String) with a different result: it labels the millis through
     * formatSmartDateTime.
     */
    public static String formatMillis(long ts) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyyMMddHHmmss");

        return formatSmartDateTime(sdf.format(new Date(ts)));
    }

    public static String formatDayTimeNoSeconds(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            // Reads a 12-digit yyyyMMddHHmm string. Both the parse and the day index use that
            // layout.
            sdf.applyPattern("yyyyMMddHHmm");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }
        boolean isLongLabel = false;
        int day = dayRelativeIndexWithPattern(strPath, "yyyyMMddHHmm");
        switch (day) {
            case INDEX_TODAY:
                sdf.applyPattern("今天(E)HH:mm");
                break;
            case INDEX_TOMORROW:
                sdf.applyPattern("明天(E)HH:mm");
                break;
            case INDEX_AFTER_TOMORROW:
                sdf.applyPattern("后天(E)HH:mm");
                break;
            // The long form leaves out the weekday, unlike the three day-word branches.
            default:
                sdf.applyPattern("MM月dd日HH:mm");
                isLongLabel = true;
                break;
        }

        if (date != null) {
            try {
                String value = sdf.format(date);
                value = value.replace("星期", "周");
                if (isLongLabel) {
                    value = toChineseDateText(value);
                }
                return value;
            } catch (Exception e) {
                return "";
            }
        }

        return "";
    }

    public static boolean isBeforeFifteenMinutesBefore(String strDateTime) {
        // The input must parse; a null result reaches Calendar.setTime. The check is true while
        // now is still earlier than 15 minutes before the time.
        Date date = parseDateTime(strDateTime);
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        calendarDate.set(Calendar.MINUTE, calendarDate.get(Calendar.MINUTE) - 15);
        date = calendarDate.getTime();
        Date nowDate = new Date();
        return nowDate.before(date);
    }

    public static boolean isWithinFifteenMinutesAfter(String strDateTime) {
        Date date = parseDateTime(strDateTime);
        Calendar calendarDate = Calendar.getInstance();
        calendarDate.setTime(date);
        // True once now has passed the point 15 minutes before the time, with no upper limit: for
        // 14:00 any moment after 13:45 qualifies.
        calendarDate.set(Calendar.MINUTE, calendarDate.get(Calendar.MINUTE) - 15);
        date = calendarDate.getTime();
        Date nowDate = new Date();
        return nowDate.after(date);
    }

    public static long secondsBetween(String strSmallerDateTime, String strBiggerDateTime) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date beginDate = null;
        Date endDate = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            beginDate = sdf.parse(strSmallerDateTime);
            endDate = sdf.parse(strBiggerDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (beginDate == null || endDate == null) {
            return 0;
        }

        // The absolute difference is taken, so argument order does not matter. A parse failure
        // returns 0, and the division truncates partial seconds.
        return Math.abs(beginDate.getTime() - endDate.getTime()) / 1000;
    }

    public static long minutesBetween(String strSmallerDateTime, String strBiggerDateTime) {
        try {
            Date beginDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(strSmallerDateTime);
            Date endDate = new SimpleDateFormat("yyyyMMddHHmmss").parse(strBiggerDateTime);
            // Truncates to whole minutes: 119 seconds apart gives 1. Any failure returns 0.
            return Math.abs(beginDate.getTime() - endDate.getTime()) / 60000;
        } catch (Exception e) {
            return 0;
        }
    }

    public static int daysBetween(final Date smallerDate, final Date biggerDate) {
        Calendar calendarSmaller = Calendar.getInstance();
        calendarSmaller.setTime(smallerDate);

        Calendar calendarBigger = Calendar.getInstance();
        calendarBigger.setTime(biggerDate);

        long time = calendarSmaller.getTime().getTime();
        long time2 = calendarBigger.getTime().getTime();

        // Whole 24-hour periods between the instants, rounded down.
        int diffDays = (int) ((time2 - time) / (24 * 60 * 60 * 1000));

        // The later calendar is moved back by those periods plus one day, and its day-of-month is
        // compared with the earlier one to count calendar days inclusively. Times on one day give
        // 1. Day D at 10:00 to day D+1 at 09:00 gives 0 periods, lands on day D and returns 2.
        calendarBigger.add(Calendar.DATE, -diffDays);
        calendarBigger.add(Calendar.DATE, -1);

        int smallerDay = calendarSmaller.get(Calendar.DAY_OF_MONTH);
        int biggerDay = calendarBigger.get(Calendar.DAY_OF_MONTH);

        if (smallerDay == biggerDay) {
            diffDays += 2;
        } else {
            diffDays += 1;
        }

        return diffDays;
    }

    public static boolean isTimeInRange(String targetTime, String beginTime, String endTime) {

        // Parsing HHmmss puts all three times on the same epoch day, so only time of day matters.
        SimpleDateFormat df = new SimpleDateFormat("HHmmss", Locale.CHINA);
        boolean isInRange = false;
        try {
            Date timeN = df.parse(targetTime);
            Date timeS = df.parse(beginTime);
            Date timeE = df.parse(endTime);

            Calendar calendarTarget = Calendar.getInstance();
            Calendar calendarBegin = Calendar.getInstance();
            Calendar calendarEnd = Calendar.getInstance();

            calendarTarget.setTime(timeN);
            calendarBegin.setTime(timeS);
            calendarEnd.setTime(timeE);

            // A begin later than the end marks an overnight range: begin 220000 and end 060000
            // accept 230000 and 050000. Either way the begin is included and the end excluded.
            if (calendarBegin.after(calendarEnd)) {
                return calendarTarget.after(calendarBegin) || calendarTarget.equals(calendarBegin)
                        || calendarTarget.before(calendarEnd);
            }
            if ((calendarTarget.after(calendarBegin) || calendarTarget.equals(calendarBegin))
                    && calendarTarget.before(calendarEnd)) {
                isInRange = true;
            }
            return isInRange;
        } catch (ParseException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 根据给定的时间字符串计算和当前的相关位置，format=yyyyMMddHHmmss
     *
     * @param strPath 给定的时间字符串
     * @return 与当前时间的相对位置
     */
    public static int dayRelativeIndex(String strPath) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern("yyyyMMddHHmmss");
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        // A failed parse cannot be told apart from a day outside the four-day range.
        if (date == null) {
            return INDEX_OTHER;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return dayRelativeIndexOf(calendar);
    }

    /**
     * 两个时间是否同年同月
     */
    public static boolean isSameMonth(Date date1, Date date2) {
        // Deprecated Date getters in local time. Both dates must be non-null.
        return date1.getYear() == date2.getYear()
                && date1.getMonth() == date2.getMonth();
    }

    /**
     * 两个时间是否同年
     */
    public static boolean isSameYear(Date date1, Date date2) {
        return date1.getYear() == date2.getYear();
    }

    /**
     * 给定时间是否在今年
     */
    public static boolean isSameYearAsNow(Date date) {
        // Null yields false, so callers needing the year-free form treat a missing date as another
        // year.
        if (date == null) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar now = Calendar.getInstance();
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR);
    }

    public static boolean isTodayTimestamp(long timestamp) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timestamp);
        Calendar now = Calendar.getInstance();
        // Compares calendar fields in local time, so any millisecond inside the current day
        // returns true.
        return calendar.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && calendar.get(Calendar.MONTH) == now.get(Calendar.MONTH)
                && calendar.get(Calendar.DAY_OF_MONTH) == now.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 根据给定的时间字符串及其格式计算和当前的相关位置
     *
     * @param strPath 给定的时间字符串
     * @param format  时间字符串的格式
     * @return 与当前时间的相对位置
     */
    public static int dayRelativeIndexWithPattern(String strPath, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;

        try {
            sdf.applyPattern(format);
            date = sdf.parse(strPath);
        } catch (Exception e) {

        }

        if (date == null) {
            return INDEX_OTHER;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return dayRelativeIndexOf(calendar);
    }

    /**
     * 根据给定的Calendar计算和当前的相对位置
     *
     * @return 昨天：INDEX_YESTERDAY；今天：INDEX_TODAY；明天：INDEX_TOMORROW；
     * 后天：INDEX_AFTER_TOMORROW；其他：INDEX_OTHER
     */
    public static int dayRelativeIndexOf(Calendar calendar) {
        // One calendar is stepped forward a day at a time from yesterday with Calendar.add, which
        // carries across month and year ends. Only the date fields are compared, so the time of
        // day plays no part.
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        today.add(Calendar.DATE, -1);
        if (isSameCalendarDay(calendar, today)) {
            return INDEX_YESTERDAY;
        }

        today.add(Calendar.DATE, 1);
        if (isSameCalendarDay(calendar, today)) {
            return INDEX_TODAY;
        }

        today.add(Calendar.DATE, 1);
        if (isSameCalendarDay(calendar, today)) {
            return INDEX_TOMORROW;
        }

        today.add(Calendar.DATE, 1);
        if (isSameCalendarDay(calendar, today)) {
            return INDEX_AFTER_TOMORROW;
        }

        return INDEX_OTHER;
    }

    public static String dateStringOffset(int offset) {
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, offset);

        // Local date offset days from today, as 8 digits; negative offsets go back.
        return new SimpleDateFormat("yyyyMMdd").format(calendar.getTime());
    }

    public static String extractHhMm(String strTime) {
        // Shorter or empty strings give "" instead of throwing.
        if (!StringUtils.isEmpty(strTime) && strTime.length() >= 12) {
            return strTime.substring(8, 10) + ":" + strTime.substring(10, 12);
        }
        return "";
    }

    public static String extractDay(String str) {
        // Characters 8 and 9, which in a yyyyMMddHHmmss string are the hour digits. There is no
        // length check.
        return str.substring(8, 10);
    }

    public static String extractMinute(String str) {
        // Characters 10 and 11, the minute digits of a 14-digit string.
        return str.substring(10, 12);
    }

    public static String formatHhmmToTime(String strTime) {
        Date date;
        try {
            date = new SimpleDateFormat("HHmm").parse(strTime);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        DateFormat sdfs = new SimpleDateFormat("HH:mm");
        String value;
        if (date != null) {
            value = sdfs.format(date);
        } else {
            value = "";
        }
        // Removes a single leading zero: 0905 becomes 9:05 and 0005 becomes 0:05. A failed parse
        // gives "".
        return value.length() > 0 && value.startsWith("0") ? value.substring(1) : value;
    }

    /**
     * 将今天HH:mm、明天HH:mm、后天HH:mm或MM月dd日HH:mm转为yyyyMMddHHmmss
     */
    public static String parseRelativeDateString(String dateValue) {
        Calendar calendar = Calendar.getInstance();

        // Checks use contains, so the day word may appear anywhere. The rest must hold a colon, or
        // values[1] throws ArrayIndexOutOfBoundsException.
        if (dateValue.contains("今天")) {
            String timeStr = dateValue.replace("今天", "");
            String[] values = timeStr.split(":");

            String hourStr = values[0];
            String minuteStr = values[1];

            if (!StringUtils.isEmpty(hourStr)) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourStr));
            }
            if (!StringUtils.isEmpty(minuteStr)) {
                calendar.set(Calendar.MINUTE, Integer.parseInt(minuteStr));
            }
            // Seconds are zeroed. Milliseconds are not, but they are dropped by the 14-digit
            // output.
            calendar.set(Calendar.SECOND, 0);

            return formatTimestamp(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
        } else if (dateValue.contains("明天")) {
            String timeStr = dateValue.replace("明天", "");
            String[] values = timeStr.split(":");

            String hourStr = values[0];
            String minuteStr = values[1];

            // Adding to DAY_OF_MONTH through set relies on the lenient Calendar to roll into the
            // next month or year.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 1);

            if (!StringUtils.isEmpty(hourStr)) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourStr));
            }
            if (!StringUtils.isEmpty(minuteStr)) {
                calendar.set(Calendar.MINUTE, Integer.parseInt(minuteStr));
            }
            calendar.set(Calendar.SECOND, 0);

            return formatTimestamp(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
        } else if (dateValue.contains("后天")) {
            String timeStr = dateValue.replace("后天", "");
            String[] values = timeStr.split(":");

            String hourStr = values[0];
            String minuteStr = values[1];

            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) + 2);

            if (!StringUtils.isEmpty(hourStr)) {
                calendar.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourStr));
            }
            if (!StringUtils.isEmpty(minuteStr)) {
                calendar.set(Calendar.MINUTE, Integer.parseInt(minuteStr));
            }
            calendar.set(Calendar.SECOND, 0);

            return formatTimestamp(calendar.getTimeInMillis(), "yyyyMMddHHmmss");
        } else {
            int currentYear = calendar.get(Calendar.YEAR);
            // The input is assumed to be MM月dd日HH:mm without a year, so the current year is
            // prepended. parseAndFormatDate returns the current time if that still fails to parse.
            String dateStr = currentYear + "年" + dateValue;

            return parseAndFormatDate(dateStr, "yyyy年MM月dd日HH:mm");
        }
    }

    public static String formatTimestamp(long time, String formate) {
        return formatDate(new Date(time), formate);
    }

    public static boolean isSameCalendarDay(Calendar dateStart, Calendar dateEnd) {
        // Local calendar fields of both arguments. Both must be non-null.
        return dateStart.get(Calendar.YEAR) == dateEnd.get(Calendar.YEAR)
                && dateStart.get(Calendar.MONTH) == dateEnd.get(Calendar.MONTH)
                && dateStart.get(Calendar.DAY_OF_MONTH) == dateEnd.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatYearMonth(String strPath) {

        // Null or empty input is returned as is. Other unparseable input leaves date null, which
        // reaches Calendar.setTime.
        if (StringUtils.isEmpty(strPath)) {
            return strPath;
        }

        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyyMM");
            date = sdf.parse(strPath);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        date = calendar.getTime();

        return new SimpleDateFormat("yyyy年MM月").format(date);
    }

    public static String formatPreviousYearMonth(String strPath) {

        if (StringUtils.isEmpty(strPath)) {
            return strPath;
        }

        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyyMM");
            date = sdf.parse(strPath);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        // Lenient set rolls the month back across the year: an input of month 01 gives month 12 of
        // the previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);

        date = calendar.getTime();

        return new SimpleDateFormat("yyyyMM").format(date);
    }

    public static String sixMonthsAgoCompact() {

        Calendar calendar = Calendar.getInstance();
        // Moves the current month back six with year borrowing and returns yyyyMM.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 6);

        Date date = calendar.getTime();

        return new SimpleDateFormat("yyyyMM").format(date);
    }

    public static String formatMonthLabel(String strPath) {

        if (StringUtils.isEmpty(strPath)) {
            return strPath;
        }

        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyyMM");
            date = sdf.parse(strPath);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        Calendar srcCalendar = Calendar.getInstance();
        // The current year is read before setTime replaces the calendar's time.
        int currentYear = srcCalendar.get(Calendar.YEAR);

        srcCalendar.setTime(date);

        // The label is for the month before the input. January of this year becomes December of
        // last year and therefore shows the year.
        srcCalendar.set(Calendar.MONTH, srcCalendar.get(Calendar.MONTH) - 1);

        int srcYear = srcCalendar.get(Calendar.YEAR);

        date = srcCalendar.getTime();

        if (currentYear == srcYear) {
            // Strips leading zeros from the month, so 08月 becomes 8月.
            return new SimpleDateFormat("MM月").format(date).replaceFirst("^0*", "");
        } else {
            return new SimpleDateFormat("yyyy年MM月").format(date);
        }
    }

    /**
     * Same as formatMonthLabel but without the one-month shift.
     */
    public static String formatYearMonthSmart(String strPath) {

        if (StringUtils.isEmpty(strPath)) {
            return strPath;
        }

        Date date;
        try {
            SimpleDateFormat sdf = new SimpleDateFormat();
            sdf.applyPattern("yyyyMM");
            date = sdf.parse(strPath);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        Calendar srcCalendar = Calendar.getInstance();
        int currentYear = srcCalendar.get(Calendar.YEAR);

        srcCalendar.setTime(date);

        int srcYear = srcCalendar.get(Calendar.YEAR);

        date = srcCalendar.getTime();

        if (currentYear == srcYear) {
            return new SimpleDateFormat("MM月").format(date).replaceFirst("^0*", "");
        } else {
            return new SimpleDateFormat("yyyy年MM月").format(date);
        }
    }

    public static String formatMonthBefore(int skipMonths) {

        Calendar calendar = Calendar.getInstance();
        // Year borrowing happens through the lenient set, for example skipMonths 3 from month
        // index 1 lands in the previous year.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - skipMonths);

        Date date = calendar.getTime();

        return new SimpleDateFormat("yyyyMM").format(date);
    }

    public static String formatConversationTime(String time, String inputTimePattern) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(inputTimePattern);
            Date date = sdf.parse(time);
            Calendar calendar = Calendar.getInstance(Locale.ENGLISH);
            calendar.setTime(date);
            Calendar now = Calendar.getInstance();
            // The day difference counts only within the same year. Any other year, or a date later
            // than today, is shown as yy/MM/dd.
            int day = calendar.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
            if (calendar.get(Calendar.YEAR) - now.get(Calendar.YEAR) == 0) {
                if (day == 0) {
                    sdf.applyPattern("HH:mm");
                    return sdf.format(date);
                }
                if (day == -1) {
                    return "昨天";
                }
                // Two to six days back shows the full weekday name in the formatter's locale. The
                // calendar's English locale affects only week rules, not this text.
                if (day <= -2 && day > -7) {
                    // 一周内显示星期
                    sdf.applyPattern("EEEE");
                    return sdf.format(date);
                }
                sdf.applyPattern("yy/MM/dd");
                return sdf.format(date);
            }
            sdf.applyPattern("yy/MM/dd");
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    public static String weekdayNameOf(String time) {
        Date date;
        try {
            // Parsing must succeed, because a null date reaches Calendar.setTime.
            date = new SimpleDateFormat("yyyyMMddhhmmss").parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        String[] weekdays = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // DAY_OF_WEEK runs 1 (Sunday) to 7, so subtracting 1 indexes the array starting at 周日.
        int index = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        return weekdays[index < 0 ? 0 : index];
    }

    /**
     * 分钟数转为x天、x天x小时、x小时、x小时x分钟或x分钟
     */
    public static String formatEtaMinutes(Long eta) {
        // The argument must be non-null because it is unboxed. 1440 is minutes per day.
        long days = eta / 1440;
        long hours = eta % 1440 / 60;
        long minutes = eta % 60;
        // With whole days present, minutes are dropped and one hour or less is hidden: 1500 gives
        // 1天, and 1620 gives 1天3小时.
        if (days >= 1 && hours <= 1) {
            return days + "天";
        }
        if (days >= 1 && hours > 1) {
            return days + "天" + hours + "小时";
        }
        // Under a day: 120 gives 2小时 and 90 gives 1小时30分钟. Under an hour, 45 gives 45分钟. Zero or
        // negative input gives "".
        if (days == 0 && hours >= 1 && hours < 24 && minutes == 0) {
            return hours + "小时";
        }
        if (days == 0 && hours >= 1 && hours < 24 && minutes > 0) {
            return hours + "小时" + minutes + "分钟";
        }
        if (days <= 0 && hours <= 0 && minutes <= 60 && minutes > 0) {
            return minutes + "分钟";
        }
        return "";
    }

    public static long parseMillisOrNow(String time) {
        DateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        // Starts as now, so a failed parse prints the stack trace and returns the current millis.
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    public static Calendar addCalendar(String time, String pattern, int field, int offset) {

        if (TextUtils.isEmpty(time)) {
            // Empty time returns now without applying the offset.
            return Calendar.getInstance(Locale.getDefault());
        }

        // An empty pattern falls back to the 14-digit layout. Unparseable time leaves the calendar
        // at now, and the offset is then applied to it.
        Date date = DateUtils2.parseDate(time, TextUtils.isEmpty(pattern) ? "yyyyMMddHHmmss" : pattern);

        Calendar calendar = Calendar.getInstance();

        if (date != null) {
            calendar.setTime(date);
        }

        return addToCalendar(calendar, field, offset);
    }

    public static boolean isNowAtOrAfter(String time, String pattern, int field, int deltaField) {
        Calendar calendar = addCalendar(time, pattern, field, deltaField);

        // True when now is at or after time plus the offset in the given field.
        return Calendar.getInstance(Locale.getDefault()).compareTo(calendar) >= 0;
    }

    /**
     * 按年、月、周、日、小时累加，其他字段按分钟累加
     */
    public static Calendar addToCalendar(Calendar dateValue, int calendarField, int timeWindow) {
        if (dateValue == null) {
            // A null calendar returns now without applying the offset.
            return Calendar.getInstance();
        }

        switch (calendarField) {
            case Calendar.YEAR:
                dateValue.add(Calendar.YEAR, timeWindow);
                break;
            case Calendar.MONTH:
                dateValue.add(Calendar.MONTH, timeWindow);
                break;
            case Calendar.WEEK_OF_MONTH:
                dateValue.add(Calendar.WEEK_OF_MONTH, timeWindow);
                break;
            case Calendar.DATE:
                dateValue.add(Calendar.DATE, timeWindow);
                break;
            case Calendar.HOUR_OF_DAY:
                dateValue.add(Calendar.HOUR_OF_DAY, timeWindow);
                break;
            case Calendar.MINUTE:
            default:
                dateValue.add(Calendar.MINUTE, timeWindow);
                break;
        }

        // The passed calendar is changed in place and returned, so callers such as the window
        // methods step one instance backward and then forward.
        return dateValue;
    }

    public static String formatSimpleDateTime(Calendar calendar) {
        // The calendar must be non-null. getTime never returns null, so the else branch is not
        // reached.
        Date date = calendar.getTime();

        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");

        if (date != null) {
            return sdf.format(date);
        } else {
            return "";
        }
    }

    public static String currentYearMonth() {
        Date nowDate = new Date();
        // Current local year and month as six digits.
        return new SimpleDateFormat("yyyyMM").format(nowDate);
    }

    public static int daysInMonth(int year, int month) {
        // Month is 1-based here. Any value not listed, including 0 or 13, returns 30.
        switch (month) {
            case 1:
            case 3:
            case 5:
            case 7:
            case 8:
            case 10:
            case 12:
                return 31;
            case 2:
                if (isLeapYear(year)) {
                    return 29;
                } else {
                    return 28;
                }
            default:
                return 30;
        }
    }

    public static String formatDateParts(int year, int month, int day) {
        // Checks each field's range but not the day against the month, so day 31 in month 2 still
        // formats.
        if (year < 1000 || year > 9999 || month < 1 || month > 12 || day < 1 || day > 31) {
            return "";
        }

        StringBuilder sbDate = new StringBuilder();

        sbDate.append(year + "-");

        if (month < 10) {
            sbDate.append("0" + month + "-");
        } else {
            sbDate.append(month + "-");
        }

        if (day < 10) {
            sbDate.append("0" + day);
        } else {
            sbDate.append(day);
        }

        return sbDate.toString();
    }

    public static boolean isLeapYear(int year) {
        // && binds tighter than ||: years divisible by 4 but not by 100, or divisible by 400. 1900
        // is not leap; 2000 is.
        return (year % 4) == 0 && ((year % 100) != 0) || (year % 400) == 0;
    }

    public static int minutesDifference(String strCurrentHours, String strCurrentMinutes,
            String strSelectHours, String strSelectMinutes) {
        int currentHours = 0;
        int currentMinutes = 0;
        int selectHours = 0;
        int selectMinutes = 0;

        // Empty parts count as 0. Non-numeric text throws NumberFormatException.
        if (!TextUtils.isEmpty(strCurrentHours)) {
            currentHours = Integer.parseInt(strCurrentHours);
        }

        if (!TextUtils.isEmpty(strCurrentMinutes)) {
            currentMinutes = Integer.parseInt(strCurrentMinutes);
        }

        if (!TextUtils.isEmpty(strSelectHours)) {
            selectHours = Integer.parseInt(strSelectHours);
        }

        if (!TextUtils.isEmpty(strSelectMinutes)) {
            selectMinutes = Integer.parseInt(strSelectMinutes);
        }

        int totalSelectMinutes = selectHours * 60 + selectMinutes;
        int totalCurrentMinutes = currentHours * 60 + currentMinutes;

        // Selected minus current, in minutes: current 08:30 and selected 09:15 give 45. A selected
        // time earlier in the day gives a negative value.
        return totalSelectMinutes - totalCurrentMinutes;
    }

    /** 获取指定日期(yyyyMMdd)及时分秒对应的 timestamp */
    public static long toMillisAt(String date, int hourOfDay, int minute, int second) {
        // The date string must hold at least eight digits in yyyyMMdd order.
        int year = Integer.parseInt(date.substring(0, 4));
        int month = Integer.parseInt(date.substring(4, 6));
        int day = Integer.parseInt(date.substring(6, 8));

        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, hence month - 1. Out-of-range hour, minute or second
        // values roll over under the lenient Calendar.
        calendar.set(year, month - 1, day, hourOfDay, minute, second);

        return calendar.getTimeInMillis();
    }
}
