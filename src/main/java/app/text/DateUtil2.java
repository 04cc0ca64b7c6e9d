/*
 * Static helpers that parse date-time strings with SimpleDateFormat, place them relative to the
 * current day, and format them again for display. Many formatters take the same route: parse the
 * input, ask getDayOffset or calendarDayOffset which day it falls on compared with now, apply the
 * pattern chosen for that case, and in some cases pass the text through removeLeadingZeroMonthDay.
 * Range helpers build a window of plus and minus a number of minutes around a time and describe it
 * against the current moment. Each method creates its own SimpleDateFormat and Calendar, so the
 * static offset field is the only shared state. Results depend on the device clock, the default
 * time zone and the default locale.
 */
package app.text;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelix.order.service.util.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtil2 {
    /**
     * Return codes of calendarDayOffset. YESTERDAY is 3, not -1, so switches elsewhere test case 3
     * for yesterday. OTHER_DAY is -1, which is also what getDayOffset returns when parsing fails,
     * so callers cannot tell an unparsable string from a date outside the four-day window.
     */
    public static final int TODAY = 0;
    public static final int TOMORROW = 1;
    public static final int DAY_AFTER_TOMORROW = 2;
    public static final int YESTERDAY = 3;
    public static final int OTHER_DAY = -1;
    public static final String DEFAULT_PATTERN = "";
    public static final String DATE_PATTERN = "";
    public static final String TIME_PATTERN = "";
    public static final String MONTH_DAY_PATTERN = "";
    public static final String YEAR_MONTH_PATTERN = "";

    /**
     * One static value shared by every caller in the process. It is public and is also read and
     * written through getOffset and setOffset, with no locking. Locals named offset in
     * formatDayOffsetDate2 and formatDayOffsetDateSimple shadow it.
     */
    public static int offset;

    /**
     * Returns the yyyyMM key for the month before the given yyyyMM key. Empty input is returned
     * unchanged. The parsed date is always day 1 of its month, so stepping back one month never
     * spills over at a month's end. The input must parse: on ParseException only the stack trace
     * is printed, and the null date then reaches Calendar.setTime.
     */
    public static String getPreviousMonthKey(String yearMonth) {
        if (StringUtil.isEmpty(yearMonth)) {
            return yearMonth;
        }
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat();
        try {
            format.applyPattern("yyyyMM");
            date = format.parse(yearMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar is lenient, so month index 0 minus 1 becomes December of the previous year. For
        // example, a key in January yields the December key one year earlier.
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        Date time = calendar.getTime();
        return new SimpleDateFormat("yyyyMM").format(time);
    }

    /**
     * Shifts a yyyyMM key back one month like getPreviousMonthKey, then formats it. Which pattern
     * is used depends on whether the shifted month lies in the current year.
     */
    public static String formatPreviousMonth(String yearMonth) {
        if (StringUtil.isEmpty(yearMonth)) {
            return yearMonth;
        }
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat();
        try {
            format.applyPattern("yyyyMM");
            date = format.parse(yearMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        // The current year is read before setTime replaces the calendar's time with the parsed
        // month. After setTime the same calendar no longer holds now.
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        calendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH) - 1);
        int year = calendar.get(Calendar.YEAR);
        Date time = calendar.getTime();
        // In the current-year case, replaceFirst("^0*", "") removes every leading zero character
        // of the formatted text, so "05" becomes "5" and "000" becomes "".
        return currentYear == year ? new SimpleDateFormat("").format(time).replaceFirst("^0*", "")
                : new SimpleDateFormat("").format(time);
    }

    /**
     * Formats a timestamp using one of three patterns, chosen by getDayOffset: today, tomorrow, or
     * anything else (including yesterday, the day after tomorrow and unparsable input). Parse
     * errors are swallowed. If the first parse failed, createDate stays null and the method
     * returns "".
     */
    public static String formatRelativeDay(String s) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(s);
        } catch (Exception e) {
        }
        // getDayOffset parses the string a second time with its own formatter. Its result decides
        // the pattern; the date parsed here is only what gets formatted.
        int dayDuration = getDayOffset(s);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                break;
        }
        if (null != createDate) {
            try {
                return gmtfSdf.format(createDate);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Reads a compact yyyyMMddHHmm-style string by position: characters 8–9 are the hour and 10–11
     * the minute. For example, if those four characters are "0930", the time part is "09:30".
     * Strings shorter than 12 characters return the fallback literal. The length check also keeps
     * isToday's substring(0, 8) in range.
     */
    public static String extractHourMinute(@NonNull String ymdhm) {
        if (ymdhm.length() >= 12) {
            if (isToday(ymdhm)) {
                return "" + ymdhm.substring(8, 10) + ":" + ymdhm.substring(10, 12);
            }
            return "" + ymdhm.substring(8, 10) + ":" + ymdhm.substring(10, 12);
        }
        return "";
    }

    /**
     * Same positional extraction as extractHourMinute: hour from characters 8–9 and minute from
     * 10–11. It needs at least 12 characters and returns the fallback literal otherwise.
     */
    public static String extractHourMinuteCompact(@NonNull String ymdhm) {
        if (ymdhm.length() >= 12) {
            if (isToday(ymdhm)) {
                return "" + ymdhm.substring(8, 10) + ":" + ymdhm.substring(10, 12);
            }
            return "" + ymdhm.substring(8, 10) + ":" + ymdhm.substring(10, 12);
        }
        return "";
    }

    /**
     * True once the current moment is later than 15 minutes before the given time. For example,
     * with a time of 10:00 it returns true from 9:45 onward, including after 10:00. The string
     * must parse, because the result of parseDateOrNull goes straight to Calendar.setTime.
     */
    public static boolean isBeyondFifteenMinutes(String ymdhm) {
        Date date = parseDateOrNull(ymdhm);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Lenient Calendar borrows from the hour when the minute goes negative: 10:05 minus 15
        // becomes minute -10, which normalizes to 9:50.
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) - 15);
        date = calendar.getTime();
        if (new Date().after(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * The complement of isBeyondFifteenMinutes: true only while now is still earlier than 15
     * minutes before the given time. At the exact millisecond of that point both methods return
     * false.
     */
    public static boolean isWithinFifteenMinutes(String ymdhm) {
        Date date = parseDateOrNull(ymdhm);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) - 15);
        date = calendar.getTime();
        if (new Date().before(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True when the current moment is after the parsed time. The Calendar round trip does not
     * change the date. The input must parse, as in the two methods above.
     */
    public static boolean isPastDate(String ymdhm) {
        Date date = parseDateOrNull(ymdhm);
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        date = calendar.getTime();
        if (new Date().after(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps getDayOffset to a label by testing 0, then 1, then 2. Any other value, including
     * YESTERDAY (3) and the parse-failure value -1, reaches the innermost return.
     */
    public static String getDayOffsetLabel(String s) {
        int dayDuration = getDayOffset(s);
        if (dayDuration != 0) {
            if (dayDuration != 1) {
                if (dayDuration != 2) {
                    return "";
                }
                return "";
            }
            return "";
        }
        return "";
    }

    /**
     * Parses timeStr and classifies it with calendarDayOffset. Every exception is swallowed,
     * including the one from a null string, and a failed parse returns -1, the same value as
     * OTHER_DAY.
     */
    public static int getDayOffset(String timeStr) {
        SimpleDateFormat fmtSdf = new SimpleDateFormat();
        Date sourcedate = null;
        try {
            fmtSdf.applyPattern("");
            sourcedate = fmtSdf.parse(timeStr);
        } catch (Exception e) {
        }
        if (sourcedate == null) {
            return -1;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(sourcedate);
        return calendarDayOffset(calendar);
    }

    /**
     * Formats a timestamp by day: today, tomorrow and yesterday (case 3) each have their own
     * pattern. Any other day uses a same-year pattern or a full pattern with year, month and day
     * markers, and only that default branch trims leading zeros. If parsing fails, createDate
     * falls back to the current time and getDayOffset returns -1, so bad input formats the current
     * moment through the default branch.
     */
    public static String formatSmartDate(String ymds) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date createDate;
        try {
            sdf.applyPattern("");
            createDate = sdf.parse(ymds);
        } catch (Exception e) {
            createDate = new Date();
        }
        int dayDuration = getDayOffset(ymds);
        boolean isLiquidation = false;
        switch (dayDuration) {
            case 0:
                sdf.applyPattern("");
                break;
            case 1:
                sdf.applyPattern("");
                break;
            case 3:
                sdf.applyPattern("");
                break;
            default:
                if (isSameYearAsNow(createDate)) {
                    sdf.applyPattern("");
                } else {
                    // The full pattern contains the month and day markers that
                    // removeLeadingZeroMonthDay looks for. For example, month 03 and day 07 come
                    // out as 3 and 7 after trimming.
                    sdf.applyPattern("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
                }
                isLiquidation = true;
                break;
        }

        // createDate is never null here, because the catch above substitutes the current time. The
        // "" returns are reached only if format throws.
        if (null != createDate) {
            try {
                String orderCreateTimeStr = sdf.format(createDate);
                return isLiquidation ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Parses and reformats the string, then strips leading zeros from the month and day. The
     * result is "" if parsing fails or if the formatted text lacks the month marker before the day
     * marker.
     */
    public static String formatDefaultTrimmed(String s) {
        Date date = null;
        try {
            date = new SimpleDateFormat("").parse(s);
        } catch (Exception e) {
        }
        SimpleDateFormat format = new SimpleDateFormat("");
        if (date != null) {
            return removeLeadingZeroMonthDay(format.format(date));
        }
        return "";
    }

    /**
     * Classifies the time against now using Date's day-of-month getters rather than getDayOffset.
     * It picks a pattern for today, one for tomorrow, and a trimmed default for everything else.
     */
    public static String formatRelativeDayTime(String ymdhms) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(ymdhms);
        } catch (Exception e) {
        }
        Date dateCurrnt = new Date(System.currentTimeMillis());
        boolean isLiquidation = false;

        if (null != createDate) {
            // Same day means same year, same month and same day of month. The tomorrow test only
            // matches inside the same month, so when today is the last day of a month, the 1st of
            // the next month takes the default branch.
            if (isSameMonth(createDate, dateCurrnt) && createDate.getDate() == dateCurrnt.getDate()) {
                gmtfSdf.applyPattern("");
            } else if (isSameMonth(createDate, dateCurrnt) && createDate.getDate() == dateCurrnt.getDate() + 1) {
                gmtfSdf.applyPattern("");
            } else {
                gmtfSdf.applyPattern("");
                isLiquidation = true;
            }
        } else {
            gmtfSdf.applyPattern("");
            isLiquidation = true;
        }

        if (null != createDate) {
            try {
                String orderCreateTimeStr = gmtfSdf.format(createDate).replace("", "");
                return isLiquidation ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Parses with one pattern and formats with another, reusing one formatter. Any failure,
     * including null input, returns "".
     */
    public static String reformatDate(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        try {
            sdf.applyPattern("");
            Date date = sdf.parse(s);
            sdf.applyPattern("");
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Picks a pattern by getDayOffset for today (0), tomorrow (1) and the day after tomorrow (2).
     * Yesterday (3), other days and unparsable input use the default pattern, whose output is
     * trimmed with removeLeadingZeroMonthDay.
     */
    public static String formatDayOffsetTrimmed(String s) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(s);
        } catch (Exception e) {
        }
        boolean isLiquidation = false;
        int dayDuration = getDayOffset(s);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            case 2:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                isLiquidation = true;
                break;
        }
        if (null != createDate) {
            try {
                String orderCreateTimeStr = gmtfSdf.format(createDate);
                return isLiquidation ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Same day classification and trimming as formatDayOffsetTrimmed, plus a replace on the
     * formatted text before trimming.
     */
    public static String formatDayOffsetTime(String s) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(s);
        } catch (Exception e) {
        }
        boolean isLiquidation = false;
        int dayDuration = getDayOffset(s);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            case 2:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                isLiquidation = true;
                break;
        }

        if (null != createDate) {
            try {
                String orderCreateTimeStr = gmtfSdf.format(createDate).replace("", "");
                return isLiquidation ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Unlike its siblings, this returns "" as soon as parsing fails, so getDayOffset is reached
     * only with a parsable string. Today and tomorrow have their own patterns. Other days,
     * including yesterday and the day after tomorrow, are trimmed.
     */
    public static String formatDayOffsetDate(String dateStr) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(dateStr);
        } catch (Exception e) {
            return "";
        }
        boolean pointDate = false;
        int dayDuration = getDayOffset(dateStr);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                pointDate = true;
                break;
        }
        if (null != createDate) {
            try {
                String orderCreateTimeStr = gmtfSdf.format(createDate);
                return pointDate ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Same day-by-day pattern selection as formatDayOffsetTime (0, 1 and 2 each get their own
     * pattern; the default is trimmed).
     */
    public static String formatDayOffsetTime2(String s) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(s);
        } catch (Exception e) {
        }
        boolean isLiquidation = false;
        int dayDuration = getDayOffset(s);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            case 2:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                isLiquidation = true;
                break;
        }
        if (null != createDate) {
            try {
                String orderCreateTimeStr = gmtfSdf.format(createDate).replace("", "");
                return isLiquidation ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Parses the string and passes the Date to the one-argument formatDate. Only ParseException is
     * caught, so a null string throws NullPointerException out of this method instead of returning
     * "".
     */
    public static String formatParsedDate(String s) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date;
        try {
            sdf.applyPattern("");
            date = sdf.parse(s);
        } catch (ParseException e) {
            return "";
        }
        return formatDate(date);
    }

    /**
     * Parse-then-format with two fixed patterns. A failed parse leaves date null and returns "".
     */
    public static String reformatDateNoPattern(String ymd) {
        Date date = null;
        try {
            date = new SimpleDateFormat("").parse(ymd);
        } catch (Exception e) {
        }
        SimpleDateFormat toSdf = new SimpleDateFormat("");
        if (date != null) {
            return toSdf.format(date);
        }
        return "";
    }

    /**
     * Like formatSmartDate but without trimming, and a failed parse keeps createDate null. Callers
     * must pass a parsable string: getDayOffset then returns -1, and the default branch hands the
     * null date to isSameYearAsNow, which calls Calendar.setTime.
     */
    public static String formatSmartDateTime(String ymdhm) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(ymdhm);
        } catch (Exception e2) {
        }
        int dayDuration = getDayOffset(ymdhm);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            case 3:
                gmtfSdf.applyPattern("");
                break;
            default:
                if (isSameYearAsNow(createDate)) {
                    gmtfSdf.applyPattern("");
                } else {
                    gmtfSdf.applyPattern("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
                }
                break;
        }

        if (null != createDate) {
            try {
                return gmtfSdf.format(createDate);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the minutes from now until createDate; the value is negative when createDate is in
     * the past. Both sides go through parseTimestampCompact, so the input must be the compact form
     * of at least 14 characters, and a shorter string counts as 0 millis. Integer division
     * truncates toward zero, so 90 seconds gives 1 and -90 seconds gives -1. Null or empty input
     * returns 0.
     */
    public static long getMinutesFromNow(String createDate) {
        if (createDate != null && !"".equals(createDate)) {
            long longCreateDate = parseTimestampCompact(createDate);
            // The current time is formatted to text and converted back by the same routine as the
            // input, so both values are derived the same way.
            String currentDate = new SimpleDateFormat("").format(new Date(System.currentTimeMillis()));
            long longCurrentDate = parseTimestampCompact(currentDate);
            return (longCreateDate - longCurrentDate) / 1000L / 60L;
        }
        return 0L;
    }

    /**
     * Parse-then-format like reformatDate. A ParseException prints its stack trace and yields "".
     * A null string throws NullPointerException, which is not caught.
     */
    public static String reformatDateWithPattern(String ymd) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        String ymdFinal;
        try {
            sdf.applyPattern("");
            Date date = sdf.parse(ymd);
            sdf.applyPattern("");
            ymdFinal = sdf.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
            ymdFinal = "";
        }
        return ymdFinal;
    }

    /**
     * Three-way pattern choice by getDayOffset: today, tomorrow, otherwise. A replace is then
     * applied to the formatted text. Unparsable input returns "".
     */
    public static String formatDayLabelNoDash(String s) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(s);
        } catch (Exception e) {
        }
        int dayDuration = getDayOffset(s);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                break;
        }
        if (null != createDate) {
            try {
                return gmtfSdf.format(createDate).replace("", "");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Same structure as formatDayLabelNoDash: a pattern for today, one for tomorrow and one for
     * all other offsets, with a replace applied to the result.
     */
    public static String formatRelativeDayNoSpace(String s) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(s);
        } catch (Exception e) {
        }
        int dayDuration = getDayOffset(s);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                break;
        }
        if (null != createDate) {
            try {
                return gmtfSdf.format(createDate).replace("", "");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns "" for null or empty input before any parsing. Otherwise it behaves like
     * formatDayOffsetTime: patterns for offsets 0, 1 and 2, and a trimmed default.
     */
    public static String formatDayOffsetTimeOrEmpty(String s) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(s);
        } catch (Exception e) {
        }
        boolean isLiquidation = false;
        int dayDuration = getDayOffset(s);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            case 2:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                isLiquidation = true;
                break;
        }
        if (null != createDate) {
            try {
                String orderCreateTimeStr = gmtfSdf.format(createDate).replace("", "");
                return isLiquidation ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Builds a zero-padded year-month-day string, for example (1234, 3, 5) gives "1234-03-05".
     * Only the ranges are checked, not the calendar: day 31 is accepted for any month, including
     * month 2. Years outside 1000–9999 return "".
     */
    public static String formatYmd(int year, int month, int day) {
        if (year >= 1000 && year <= 9999 && month >= 1 && month <= 12 && day >= 1 && day <= 31) {
            StringBuilder sb = new StringBuilder();
            sb.append(year + "-");
            if (month < 10) {
                sb.append("0" + month + "-");
            } else {
                sb.append(month + "-");
            }
            if (day < 10) {
                sb.append("0" + day);
            } else {
                sb.append(day);
            }
            return sb.toString();
        }
        return "";
    }

    /**
     * Compares today, formatted in the CHINA locale, with the first 8 characters of the input. The
     * input needs at least 8 characters, or substring throws StringIndexOutOfBoundsException.
     */
    public static boolean isToday(String ymdhm) {
        return new SimpleDateFormat("", Locale.CHINA).format(new Date()).equals(ymdhm.substring(0, 8));
    }

    /** Prefixes every single-character part of the split text with "0". */
    public static String padSingleDigits(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (String part : s.split("")) {
            if (part.length() == 1) {
                builder.append("0" + part);
            } else {
                builder.append(part);
            }
        }
        return builder.toString();
    }

    /**
     * Parses the time, then formats it as yyyy.MM.dd. Empty input and any failure, parse or
     * otherwise, return "".
     */
    public static String formatDotDate(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        try {
            long millis = new SimpleDateFormat("", Locale.CHINA).parse(time).getTime();
            return new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA).format(new Date(millis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reformats the input into a year-month-day pattern that contains the month and day markers,
     * then hands it to toSlashDate. A parse failure leaves result as "", which toSlashDate turns
     * back into "".
     */
    public static String formatSlashDate(String s) {
        String result = "";
        try {
            Date date = new SimpleDateFormat("").parse(s);
            result = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5  HH:mm").format(date);
        } catch (Exception e) {
        }
        return toSlashDate(result);
    }

    // 26376 and 26085 are the code points of the month (\u6708) and day (\u65e5) markers.
    public static String formatMonthDayText(String s) {
        // Needs both markers with the month marker first, and at least two characters before the
        // month marker. Otherwise substring(indexOf - 2) throws. The month is the two characters
        // before its marker and the day is everything between the markers. Only one leading '0' is
        // removed from each, so "00" becomes "0". The text around the markers is dropped.
        if (!TextUtils.isEmpty(s) && s.indexOf(26376) != -1 && s.indexOf(26085) != -1
                && s.indexOf(26376) <= s.indexOf(26085)) {
            String month = s.substring(s.indexOf(26376) - 2, s.indexOf(26376));
            String day = s.substring(s.indexOf(26376) + 1, s.indexOf(26085));
            return (month.charAt(0) == '0' ? month.substring(1, month.length()) : month) + ""
                    + (day.charAt(0) == '0' ? day.substring(1, day.length()) : day) + "";
        }
        return "";
    }

    /**
     * Date.getYear counts from 1900, but only equality is tested, so the offset does not matter.
     */
    public static boolean isSameYear(Date createDate, Date other) {
        return createDate.getYear() == other.getYear();
    }

    /** Strips the leading zero of the month and day around the month (\u6708) and day (\u65e5) markers. */
    public static String removeLeadingZeroMonthDay(String s) {
        // Returns "" rather than the input when the markers are missing or in the wrong order.
        // Callers that trim formatted text therefore get "" whenever their pattern produced no
        // markers. The month must have two characters before its marker or substring throws, and
        // the day text between the markers must not be empty, because charAt(0) is read.
        if (s != null && !s.equals("") && s.indexOf(26376) != -1 && s.indexOf(26085) != -1
                && s.indexOf(26376) <= s.indexOf(26085)) {
            String beforeMonth = s.substring(0, s.indexOf(26376) - 2);
            String month = s.substring(s.indexOf(26376) - 2, s.indexOf(26376));
            String day = s.substring(s.indexOf(26376) + 1, s.indexOf(26085));
            String afterDay = s.substring(s.indexOf(26085) + 1);
            return beforeMonth + (month.charAt(0) == '0' ? month.substring(1, month.length()) : month) + ""
                    + (day.charAt(0) == '0' ? day.substring(1, day.length()) : day) + "" + afterDay;
        }
        return "";
    }

    /**
     * Parses ymds with a fixed source pattern and formats it with targetPattern through
     * formatWithPatternsAndInput.
     */
    public static String formatFromDefault(String ymds, String targetPattern) {
        return formatWithPatternsAndInput(ymds, "", targetPattern);
    }

    /**
     * Trims month and day like removeLeadingZeroMonthDay, keeping the text before the month and
     * after the day. The joined string then goes through a chain of replace calls, some of which
     * substitute "/". Missing or out-of-order markers return "".
     */
    public static String toSlashDate(String ymds) {
        if (!TextUtils.isEmpty(ymds) && ymds.indexOf(26376) != -1 && ymds.indexOf(26085) != -1
                && ymds.indexOf(26376) <= ymds.indexOf(26085)) {
            String beforeMonth = ymds.substring(0, ymds.indexOf(26376) - 2);
            String month = ymds.substring(ymds.indexOf(26376) - 2, ymds.indexOf(26376));
            String day = ymds.substring(ymds.indexOf(26376) + 1, ymds.indexOf(26085));
            String afterDay = ymds.substring(ymds.indexOf(26085) + 1);
            return (beforeMonth + (month.charAt(0) == '0' ? month.substring(1, month.length()) : month) + ""
                    + (day.charAt(0) == '0' ? day.substring(1, day.length()) : day) + "" + afterDay).replace("", "/")
                    .replace("", "/").replace("", "");
        }
        return "";
    }

    /**
     * formatFromDefault followed by removeLeadingZeroMonthDay. The result is "" if parsing fails
     * or the target pattern yields no month and day markers.
     */
    public static String formatFromDefaultTrimmed(String ymds, String targetPattern) {
        return removeLeadingZeroMonthDay(formatWithPatternsAndInput(ymds, "", targetPattern));
    }

    /**
     * Returns the four-digit year with a suffix only when it differs from the current year, and
     * the empty label otherwise. On a failed parse, year is the fallback literal, which is
     * compared with the current year in the same way.
     */
    public static String getYearLabel(String s) {
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        Date date = null;
        try {
            date = new SimpleDateFormat("").parse(s);
        } catch (Exception e) {
        }
        Date now = new Date();
        String empty = "";
        String year;
        if (date != null) {
            year = yearFormat.format(date);
        } else {
            year = "";
        }
        return !TextUtils.equals(year, yearFormat.format(now)) ? year + "" : empty;
    }

    /**
     * Reformats the string, then removes at most one leading '0': "07" becomes "7" and "007"
     * becomes "07". A ParseException prints its stack trace and yields "".
     */
    public static String formatWithoutLeadingZero(String s) {
        Date date;
        try {
            date = new SimpleDateFormat("").parse(s);
        } catch (Exception e) {
            e.printStackTrace();
            date = null;
        }
        SimpleDateFormat format = new SimpleDateFormat("");
        String result;
        if (date != null) {
            result = format.format(date);
        } else {
            result = "";
        }
        return result.length() > 0 && result.startsWith("0") ? result.substring(1) : result;
    }

    /**
     * Formats into the year-month-day-time pattern with markers, then trims the month and day. For
     * example, month 03 and day 07 show as 3 and 7. Unparsable input returns "".
     */
    public static String formatChineseDateTimeFromString(String ymdhm) {
        Date date = null;
        try {
            date = new SimpleDateFormat("").parse(ymdhm);
        } catch (Exception e) {
        }
        SimpleDateFormat chin = new SimpleDateFormat("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
        if (date != null) {
            return removeLeadingZeroMonthDay(chin.format(date));
        }
        return "";
    }

    /**
     * Unparsable input always falls back to formatDayOffsetTime. Mode 1 shows a future time
     * through formatDateWithString with a null reference date (meaning now) and a past time
     * through formatDayOffsetTime. Mode 2 describes a window of 15 minutes on each side with
     * formatRelativeTimeRange. Every other mode uses formatDayOffsetTime.
     */
    public static String formatByMode(String s, int mode) {
        SimpleDateFormat format = new SimpleDateFormat();
        format.applyPattern("");
        Date date = null;
        try {
            date = format.parse(s);
        } catch (Exception e) {
        }
        if (date == null) {
            return formatDayOffsetTime(s);
        }
        Date now = new Date();
        return mode != 1 ? mode != 2 ? formatDayOffsetTime(s) : formatRelativeTimeRange(date, 15)
                : now.before(date) ? String.format("", "", formatDateWithString((Date) null, format.format(date)))
                : formatDayOffsetTime(s);
    }

    /**
     * On any failure, including a bad pattern or null input, the Calendar keeps the current time.
     * Callers cannot tell a failure from an input equal to now.
     */
    public static Calendar parseCalendar(String ymdhm, String pattern) {
        Calendar cl = Calendar.getInstance();
        try {
            cl.setTime(new SimpleDateFormat(pattern).parse(ymdhm));
        } catch (Exception e) {
        }
        return cl;
    }

    /**
     * Returns "" for empty input or a failed parse; otherwise the date as yyyy-MM-dd.
     */
    public static String formatDashDate(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat("").parse(s);
        } catch (Exception e) {
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        if (date != null) {
            return format.format(date);
        }
        return "";
    }

    /**
     * Compares days of the year only within the same calendar year. A day just across the new-year
     * boundary takes the different-year branch, so it is never shown as yesterday. Future dates in
     * the same year and dates a week or more back use the same fallback pattern. The weekday name
     * comes from a formatter in the default locale; the ENGLISH locale only applies to the
     * Calendar, where it does not change DAY_OF_YEAR.
     */
    public static String formatRelativeDate(String times, String format) {
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(format);
            Date olderDate = formatter.parse(times);
            Calendar olderCalendar = Calendar.getInstance(Locale.ENGLISH);
            olderCalendar.setTime(olderDate);
            Calendar nowCalendar = Calendar.getInstance();
            int afterDays = olderCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR);
            if (olderCalendar.get(Calendar.YEAR) - nowCalendar.get(Calendar.YEAR) == 0) {
                if (afterDays == 0) {// today
                    formatter.applyPattern("");
                    return formatter.format(olderDate);
                }
                if (afterDays == -1) {// yesterday
                    return "";
                }
                // Covers afterDays -2 through -6, for example -3 for three days ago.
                if (afterDays <= -2 && afterDays > -7) {// within the last week: weekday name
                    formatter.applyPattern("EEEE");
                    return formatter.format(olderDate);
                }
                formatter.applyPattern("");
                return formatter.format(olderDate);
            }
            formatter.applyPattern("");
            return formatter.format(olderDate);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Same as parseCalendar with a fixed pattern. A failed parse leaves the Calendar at the
     * current time.
     */
    public static Calendar parseCalendarDefault(String ymdhm) {
        Calendar cl = Calendar.getInstance();
        try {
            cl.setTime(new SimpleDateFormat("").parse(ymdhm));
        } catch (Exception e) {
        }
        return cl;
    }

    /**
     * Four patterns, chosen by getDayOffset: today, tomorrow, the day after tomorrow, and any
     * other offset (including yesterday and unparsable input). No trimming is applied.
     */
    public static String formatDayOffsetFull(String s) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(s);
        } catch (Exception e) {
        }
        int dayDuration = getDayOffset(s);
        switch (dayDuration) {
            case 0:
                gmtfSdf.applyPattern("");
                break;
            case 1:
                gmtfSdf.applyPattern("");
                break;
            case 2:
                gmtfSdf.applyPattern("");
                break;
            default:
                gmtfSdf.applyPattern("");
                break;
        }
        if (null != createDate) {
            try {
                return gmtfSdf.format(createDate);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Both ends must parse, otherwise the result is "". Before the start, it shows the start
     * relative to now and the end relative to the start's day through formatDateWithString. From
     * the start onward, only the end is described, relative to now.
     */
    public static String formatDateRange(String startTime, String endTime) {
        Date startdate = parseDate(startTime, "");
        Date enddate = parseDate(endTime, "");
        if (startdate != null && enddate != null) {
            SimpleDateFormat gmtfSdf = new SimpleDateFormat();
            gmtfSdf.applyPattern("");
            return new Date().before(startdate)
                    ? String.format("", formatRelativeDayTime(gmtfSdf.format(startdate)),
                    formatDateWithString(startdate, gmtfSdf.format(enddate)))
                    : String.format("", formatRelativeDayTime(gmtfSdf.format(enddate)), "");
        }
        return "";
    }

    /**
     * Describes endTime relative to startTime, not to now: a pattern for the same day, one for the
     * day after within the same month, and a trimmed default. Only ParseException is caught, so
     * null arguments throw.
     */
    public static String formatDateRangeEnd(String startTime, String endTime) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate;
        Date dateCurrnt;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(startTime);
            dateCurrnt = gmtfSdf.parse(endTime);
        } catch (ParseException e) {
            return "";
        }
        Calendar createCalendar = Calendar.getInstance();
        createCalendar.setTime(createDate);
        Calendar nowCalendar = Calendar.getInstance();
        nowCalendar.setTime(dateCurrnt);
        boolean isLiquidation = false;
        if (isSameDayCalendar(createCalendar, nowCalendar)) {
            gmtfSdf.applyPattern("");
        } else if (isSameMonth(createDate, dateCurrnt) && createDate.getDate() == dateCurrnt.getDate() - 1) {
            gmtfSdf.applyPattern("");
        } else {
            gmtfSdf.applyPattern("");
            isLiquidation = true;
        }

        // dateCurrnt cannot be null here, because parse throws instead of returning null.
        if (null != dateCurrnt) {
            try {
                String orderCreateTimeStr = gmtfSdf.format(dateCurrnt);
                return isLiquidation ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * True when both strings parse to the same year, month and day of month, ignoring the time.
     * Any exception, including a parse failure of either string, gives false.
     */
    public static boolean isSameDay(String orderTakeTime, String orderRevertTime) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        boolean isSame = false;
        try {
            gmtfSdf.applyPattern("");
            Date createDate = gmtfSdf.parse(orderTakeTime);
            Date takeDate = gmtfSdf.parse(orderRevertTime);
            if (createDate.getYear() == takeDate.getYear() && createDate.getMonth() == takeDate.getMonth()
                    && createDate.getDate() == takeDate.getDate()) {
                isSame = true;
            }
        } catch (Exception e) {
        }
        return isSame;
    }

    /**
     * Same trimming as toSlashDate, but the chained replace calls substitute the caller's replace0
     * instead of "/".
     */
    public static String formatChineseDateReplace(String ymds, String replace0) {
        if (!TextUtils.isEmpty(ymds) && ymds.indexOf(26376) != -1 && ymds.indexOf(26085) != -1
                && ymds.indexOf(26376) <= ymds.indexOf(26085)) {
            String date0 = ymds.substring(0, ymds.indexOf(26376) - 2);
            String month = ymds.substring(ymds.indexOf(26376) - 2, ymds.indexOf(26376));
            String day = ymds.substring(ymds.indexOf(26376) + 1, ymds.indexOf(26085));
            String date3 = ymds.substring(ymds.indexOf(26085) + 1);
            return (date0 + (month.charAt(0) == '0' ? month.substring(1, month.length()) : month) + ""
                    + (day.charAt(0) == '0' ? day.substring(1, day.length()) : day) + "" + date3).replace("", replace0)
                    .replace("", replace0).replace("", "");
        }
        return "";
    }

    /**
     * Returns null on any exception. This covers a bad pattern (the constructor is inside the
     * try), a null source and unparsable text.
     */
    public static Date parseDate(String source, String format) {
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(source);
        } catch (Exception e) {
        }
        return date;
    }

    /**
     * Counts the months from the target month to the current month, inclusive of both. Example:
     * sYear = eYear + 1, sMonth = 1, eMonth = 10 gives year 0 and month (1 + 12 - 10) % 12 = 3, so
     * the result is 0 * 12 + 3 + 1 = 4. The target is parsed as yyyyMM, so eDay is always 1 and
     * the sDay < eDay tests are never true. A failed parse passes null to setTime.
     */
    public static int getMonthDifference(String objPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Date targetDateTmp;
        try {
            simpleDateFormat.applyPattern("yyyyMM");
            targetDateTmp = simpleDateFormat.parse(objPattern);
        } catch (ParseException e) {
            e.printStackTrace();
            targetDateTmp = null;
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(targetDateTmp);

        int sYear = startDate.get(Calendar.YEAR);
        int eYear = endDate.get(Calendar.YEAR);
        int sMonth = startDate.get(Calendar.MONTH);
        int eMonth = endDate.get(Calendar.MONTH);
        int sDay = startDate.get(Calendar.DATE);
        int eDay = endDate.get(Calendar.DATE);

        int year = sYear - eYear;
        // The year is reduced by one when the current month index is below the target's, because
        // that year is not yet complete.
        year = sMonth < eMonth || (sMonth == eMonth && sDay < eDay) ? year - 1 : year;

        int month = sMonth + 12 - eMonth;
        month = sDay < eDay ? month - 1 : month;
        month = month % 12;
        return year * 12 + month + 1;
    }

    /**
     * Whole years from the target yyyy-MM-dd date to now, comparing months but not days. A
     * difference of 0 or 1 always returns 1. Otherwise one is subtracted when the target's month
     * is later in the year than the current month: a difference of 5 with eMonth 8 and sMonth 3
     * gives 4. A failed parse passes null to setTime.
     */
    public static int getYearDifference(String objPattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Date targetDateTmp;
        try {
            simpleDateFormat.applyPattern("yyyy-MM-dd");
            targetDateTmp = simpleDateFormat.parse(objPattern);
        } catch (ParseException e) {
            e.printStackTrace();
            targetDateTmp = null;
        }
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        endDate.setTime(targetDateTmp);

        int sYear = startDate.get(Calendar.YEAR);
        int eYear = endDate.get(Calendar.YEAR);
        int sMonth = startDate.get(Calendar.MONTH);
        int eMonth = endDate.get(Calendar.MONTH);
        int year = sYear - eYear;
        return year != 0 && year != 1 ? eMonth > sMonth ? year - 1 : year : 1;
    }

    /**
     * Characters 8–9, the day in a yyyyMMdd-prefixed string. The input needs at least 10
     * characters, or substring throws.
     */
    public static String extractDay(String ymdd) {
        return ymdd.substring(8, 10);
    }

    /**
     * Returns "HH:mm" from characters 8–11 of a compact string. Empty input returns "". Non-empty
     * input shorter than 12 characters throws StringIndexOutOfBoundsException.
     */
    public static String extractTimeSubstring(String ymdd) {
        if (TextUtils.isEmpty(ymdd)) {
            return "";
        }
        return ymdd.substring(8, 10) + ":" + ymdd.substring(10, 12);
    }

    /**
     * On the same calendar day it builds an elapsed-time label from hours and minutes; otherwise
     * it returns formatDotDate(timeStr). The string must parse, because a null date reaches
     * targetCalendar.setTime.
     */
    public static String formatElapsedTime(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = null;
        try {
            sdf.applyPattern("");
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
        }
        Calendar nowCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        String result;
        if (isSameDayCalendar(nowCalendar, targetCalendar)) {
            int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
            int targetHour = targetCalendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = nowCalendar.get(Calendar.MINUTE);
            int targetMinute = targetCalendar.get(Calendar.MINUTE);
            if (nowHour == targetHour) {
                // The same hour and minute give the fixed literal. Otherwise it gives the absolute
                // minute difference, so a time later today within the same hour gives a positive
                // count as well.
                result = nowMinute == targetMinute ? "\u521a\u521a" : Math.abs(nowMinute - targetMinute) + "";
            } else {
                int hours = nowHour - targetHour;
                // With one hour between them and the target minute after the current one, the gap
                // is less than an hour. For example, a target at 9:50 and now 10:10 give 60 - 50 +
                // 10 = 20. For larger gaps with the target minute after the current one, one hour
                // is borrowed: 8:50 to 11:10 gives 2 and 20.
                result = hours == 1
                        ? targetMinute > nowMinute ? Math.abs(60 - targetMinute + nowMinute) + ""
                        : nowMinute > targetMinute ? "" + Math.abs(nowMinute - targetMinute) + ""
                        : ""
                        : targetMinute == nowMinute ? hours + ""
                        : targetMinute > nowMinute
                        ? Math.abs(hours - 1) + "" + Math.abs(60 - targetMinute + nowMinute) + ""
                        : Math.abs(hours) + "" + Math.abs(nowMinute - targetMinute) + "";
            }
        } else {
            result = formatDotDate(timeStr);
        }
        return result;
    }

    /**
     * Characters 10–11, the minute in a compact string. The input needs at least 12 characters.
     */
    public static String extractMinute(String ymdd) {
        return ymdd.substring(10, 12);
    }

    /**
     * Like formatPreviousMonth without the one-month shift: it formats the given yyyyMM month,
     * with leading zeros removed when it is in the current year.
     */
    public static String formatMonth(String yearMonth) {
        if (StringUtil.isEmpty(yearMonth)) {
            return yearMonth;
        }
        Date date = null;
        SimpleDateFormat format = new SimpleDateFormat();
        try {
            format.applyPattern("yyyyMM");
            date = format.parse(yearMonth);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar calendar = Calendar.getInstance();
        int currentYear = calendar.get(Calendar.YEAR);
        calendar.setTime(date);
        int year = calendar.get(Calendar.YEAR);
        Date time = calendar.getTime();
        return currentYear == year ? new SimpleDateFormat("").format(time).replaceFirst("^0*", "")
                : new SimpleDateFormat("").format(time);
    }

    /**
     * Builds the window from minutes before to minutes after the parsed time; for example, 10:00
     * with minutes = 15 gives 9:45 to 10:15. Before the window it describes both ends, and the end
     * is shortened with reformatDate when it falls on the start's day. Strictly inside the window
     * only the end is described. Otherwise, including at exactly the start instant, it describes
     * the centre time.
     */
    public static String formatMinuteRangeRelative(String s, int minutes) {
        Date nowDate = parseDate(s, "");
        if (nowDate == null) {
            return "";
        }
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        gmtfSdf.applyPattern("");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        // The calendar is moved back by minutes and then forward by minutes << 1 (twice minutes)
        // from that point, so end equals the centre plus minutes.
        addToCalendar(calendar, Calendar.MINUTE, -minutes);
        Date startDate = new Date(calendar.getTimeInMillis());
        addToCalendar(calendar, Calendar.MINUTE, minutes << 1);
        Date endDate = new Date(calendar.getTimeInMillis());
        Date nowDateTmp = new Date();
        return nowDateTmp.before(startDate)
                ? String.format("", formatRelativeDayTime(gmtfSdf.format(startDate)),
                isSameDay(gmtfSdf.format(startDate), gmtfSdf.format(endDate))
                        ? reformatDate(gmtfSdf.format(endDate)) : formatRelativeDayTime(gmtfSdf.format(endDate)))
                : nowDateTmp.after(startDate) && nowDateTmp.before(endDate)
                ? String.format("", formatRelativeDayTime(gmtfSdf.format(endDate)), "")
                : String.format("", formatRelativeDayTime(gmtfSdf.format(nowDate)), "");
    }

    public static int getOffset() {
        return offset;
    }

    /**
     * Turns millis into text with a fixed pattern and passes that text to formatSmartDateTime,
     * which parses it again.
     */
    public static String formatTimestampSmart(long timestamp) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern("");
        return formatSmartDateTime(simpleDateFormat.format(new Date(timestamp)));
    }

    /**
     * On the same day it returns a minute count when the target is less than an hour behind across
     * an hour boundary; otherwise a plain hour count with the minutes dropped. For example, 9:50
     * to 10:10 gives 20, and 9:10 to 10:50 gives 1. Other days use formatDotDateSimple. The string
     * must parse, because a null date reaches setTime.
     */
    public static String formatElapsedMinutes(String timeStr) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date;
        try {
            sdf.applyPattern("");
            date = sdf.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        Calendar nowCalendar = Calendar.getInstance();
        Calendar targetCalendar = Calendar.getInstance();
        targetCalendar.setTime(date);
        String result;
        if (isSameDayCalendar(nowCalendar, targetCalendar)) {
            int nowHour = nowCalendar.get(Calendar.HOUR_OF_DAY);
            int targetHour = targetCalendar.get(Calendar.HOUR_OF_DAY);
            int nowMinute = nowCalendar.get(Calendar.MINUTE);
            int targetMinute = targetCalendar.get(Calendar.MINUTE);
            if (nowHour == targetHour) {
                result = Math.abs(nowMinute - targetMinute) + "";
            } else {
                int hours = nowHour - targetHour;
                result = hours == 1 && targetMinute > nowMinute ? Math.abs(60 - targetMinute + nowMinute) + ""
                        : Math.abs(hours) + "";
            }
        } else {
            result = formatDotDateSimple(timeStr);
        }
        return result;
    }

    public static void setOffset(int off) {
        offset = off;
    }

    /**
     * Unlike most helpers here, any failure returns null, not "". This includes a bad pattern or
     * target pattern, a null input and a parse error.
     */
    public static String convertDateOrNull(String ymds, String pattern, String targetPattern) {
        try {
            Date date = new SimpleDateFormat(pattern).parse(ymds);
            return new SimpleDateFormat(targetPattern).format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Pattern selection by calendarDayOffset for a millisecond timestamp: one pattern for today,
     * one for tomorrow, and one for every other offset.
     */
    public static String formatTimestampByDayOffset(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = new Date(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        int dayDuration = calendarDayOffset(calendar);
        if (dayDuration != 0) {
            if (dayDuration != 1) {
                sdf.applyPattern("");
            } else {
                sdf.applyPattern("");
            }
        } else {
            sdf.applyPattern("");
        }
        try {
            return sdf.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses with the caller's pattern and formats with a fixed one. Any exception, including a
     * bad pattern, returns "".
     */
    public static String reformatWithPattern(String timeStr, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(pattern);
            Date date = simpleDateFormat.parse(timeStr);
            simpleDateFormat.applyPattern("");
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * An offset of 0 formats the single time. Any other value describes a window of that many
     * minutes on each side through formatRelativeTimeRange.
     */
    public static String formatWithOffset(String dateStr, int offsetMinutes) {
        String result;
        if (offsetMinutes == 0) {
            result = formatDayOffsetTime(dateStr);
        } else {
            try {
                result = formatRelativeTimeRange(new SimpleDateFormat("").parse(dateStr), offsetMinutes);
            } catch (ParseException e) {
                e.printStackTrace();
                result = "";
            }
        }
        return result;
    }

    /**
     * On a ParseException, date keeps its initial value, so the current time is formatted instead
     * of the input. A bad pattern in the constructor throws IllegalArgumentException out of the
     * method.
     */
    public static String parseAndFormatDate(String source, String pattern) {
        SimpleDateFormat format = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = format.parse(source);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatDate(date, "");
    }

    /**
     * Absolute difference in whole seconds, truncated. If either string fails to parse the result
     * is 0. When time1 fails, time2 is not parsed at all, because both parses share one try.
     */
    public static long secondsBetween(String time1, String time2) {
        SimpleDateFormat backSdf = new SimpleDateFormat();
        Date date1 = null;
        Date date2 = null;
        try {
            backSdf.applyPattern("");
            date1 = backSdf.parse(time1);
            date2 = backSdf.parse(time2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date1 != null && date2 != null) {
            return Math.abs(date1.getTime() - date2.getTime()) / 1000L;
        }
        return 0L;
    }

    /**
     * Returns the input itself (null or "") when it is empty. Within the current year the patterns
     * are for today, yesterday and other days, by day of the year. Any other year uses the full
     * pattern with markers, without trimming. New-year adjacency takes the other-year branch.
     */
    public static String formatRelativeDayYear(String ymdhm) {
        if (TextUtils.isEmpty(ymdhm)) {
            return ymdhm;
        }
        SimpleDateFormat gmtfSdf = new SimpleDateFormat("", Locale.CHINA);
        try {
            Date createDate = gmtfSdf.parse(ymdhm);
            Calendar createCalendar = Calendar.getInstance(Locale.CHINA);
            createCalendar.setTime(createDate);
            Calendar nowCalendar = Calendar.getInstance();
            int dayDiff = createCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR);
            if (createCalendar.get(Calendar.YEAR) - nowCalendar.get(Calendar.YEAR) == 0) {
                if (dayDiff == 0) {
                    gmtfSdf.applyPattern("");
                } else if (dayDiff == -1) {
                    gmtfSdf.applyPattern("");
                } else {
                    gmtfSdf.applyPattern("");
                }
            } else {
                gmtfSdf.applyPattern("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
            }
            return gmtfSdf.format(createDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Builds a time from text. The first branch uses today at the given hour and minute, and the
     * second uses tomorrow. The last branch prefixes the current year and parses with a
     * year-month-day-time pattern. The split needs a ':' so that arr[1] exists, and the hour and
     * minute must be digits for Integer.parseInt. Seconds are zeroed but milliseconds keep the
     * current value.
     */
    public static String formatTimeSpec(String str) {
        Calendar cl = Calendar.getInstance();
        if (str.contains("")) {
            String[] arr = str.replace("", "").split(":");
            String hour = arr[0];
            String minute = arr[1];
            if (!StringUtil.isEmpty(hour)) {
                cl.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            }
            if (!StringUtil.isEmpty(minute)) {
                cl.set(Calendar.MINUTE, Integer.parseInt(minute));
            }
            cl.set(Calendar.SECOND, 0);
            return formatTimestampWithPattern(cl.getTimeInMillis(), "");
        }
        if (str.contains("")) {
            String[] arr = str.replace("", "").split(":");
            String hour = arr[0];
            String minute = arr[1];
            // set(DATE, day + 1) relies on lenient rollover, so the last day of a month moves to
            // the 1st of the next.
            cl.set(Calendar.DATE, cl.get(Calendar.DATE) + 1);
            if (!StringUtil.isEmpty(hour)) {
                cl.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            }
            if (!StringUtil.isEmpty(minute)) {
                cl.set(Calendar.MINUTE, Integer.parseInt(minute));
            }
            cl.set(Calendar.SECOND, 0);
            return formatTimestampWithPattern(cl.getTimeInMillis(), "");
        }
        return parseAndFormatDate(cl.get(Calendar.YEAR) + "" + str, "yyyy\u5e74MM\u6708dd\u65e5HH:mm");
    }

    /**
     * Today's timestamps use an untrimmed pattern. Every other day is formatted and trimmed, which
     * yields "" if that pattern produces no month and day markers.
     */
    public static String formatTimestampTrimmed(long millis) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Date date = new Date(millis);
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(millis);
        boolean isLiquidation;
        if (calendarDayOffset(calendar) != 0) {
            sdf.applyPattern("");
            isLiquidation = true;
        } else {
            sdf.applyPattern("");
            isLiquidation = false;
        }
        try {
            String result = sdf.format(date);
            return isLiquidation ? removeLeadingZeroMonthDay(result) : result;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Reformats the string to yyyy-MM-dd, returning "" on any failure.
     */
    public static String formatYmdDash(String ymdd) {
        String result = "";
        try {
            Date date = new SimpleDateFormat("").parse(ymdd);
            result = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (Exception e) {
        }
        return result;
    }

    /**
     * Same year and same month, through Date's deprecated getters, ignoring the day.
     */
    public static boolean isSameMonth(Date createDate, Date nowDate) {
        return createDate.getYear() == nowDate.getYear() && createDate.getMonth() == nowDate.getMonth();
    }

    /**
     * Empty input or a failed parse returns ""; otherwise the string is reformatted between two
     * fixed patterns.
     */
    public static String formatDefaultPattern(String dateStr) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat("").parse(dateStr);
        } catch (Exception e) {
        }
        SimpleDateFormat sdf = new SimpleDateFormat("");
        if (null != date) {
            return sdf.format(date);
        }
        return "";
    }

    /**
     * A bad source pattern is caught together with parse errors and yields "". targetPattern is
     * compiled outside the try, so an invalid target pattern throws IllegalArgumentException even
     * when the input is empty.
     */
    public static String formatWithPatternsAndInput(String ymds, String pattern, String targetPattern) {
        Date date = null;
        try {
            date = new SimpleDateFormat(pattern).parse(ymds);
        } catch (Exception e) {
        }
        SimpleDateFormat chin = new SimpleDateFormat(targetPattern);
        if (date != null) {
            return chin.format(date);
        }
        return "";
    }

    /**
     * Same window as formatMinuteRangeRelative. Before the window, the start is described with
     * formatDayOffsetFull and the end relative to the start's day. Inside the window the end is
     * described relative to now, through formatDateWithString with a null date. Otherwise the
     * centre time is described.
     */
    public static String formatMinuteRange(String s, int minutes) {
        Date nowDate = parseDate(s, "");
        if (nowDate == null) {
            return "";
        }
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        gmtfSdf.applyPattern("");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        addToCalendar(calendar, Calendar.MINUTE, -minutes);
        Date startDate = new Date(calendar.getTimeInMillis());
        addToCalendar(calendar, Calendar.MINUTE, minutes << 1);
        Date endDate = new Date(calendar.getTimeInMillis());
        Date nowDateTmp = new Date();
        return nowDateTmp.before(startDate)
                ? String.format("", formatDayOffsetFull(gmtfSdf.format(startDate)),
                formatDateWithString(startDate, gmtfSdf.format(endDate)))
                : nowDateTmp.after(startDate) && nowDateTmp.before(endDate)
                ? String.format("", formatDateWithString((Date) null, gmtfSdf.format(endDate)), "")
                : String.format("", formatDayOffsetFull(gmtfSdf.format(nowDate)), "");
    }

    /**
     * Shifts the parsed time by minutes and formats the shifted time with a pattern chosen by that
     * time's own calendarDayOffset: today, tomorrow, or otherwise. Empty input and parse failures
     * return "". A negative minutes value moves the time backward.
     */
    public static String addMinutesFormatted(String localTime, int minutes) {
        if (StringUtil.isEmpty(localTime)) {
            return "";
        }
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat();
        try {
            sdf.applyPattern("");
            date = sdf.parse(localTime);
        } catch (Exception e) {
            return "";
        }
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        // Lenient set carries the overflow: 23:50 plus 20 becomes minute 70, which normalizes to
        // 00:10 of the next day. The day offset is then taken from that new day.
        cl.set(Calendar.MINUTE, cl.get(Calendar.MINUTE) + minutes);
        Date minDate = cl.getTime();
        int dayDuration = calendarDayOffset(cl);
        switch (dayDuration) {
            case 0:
                sdf.applyPattern("");
                break;
            case 1:
                sdf.applyPattern("");
                break;
            default:
                sdf.applyPattern("");
                break;
        }
        if (null != date) {
            try {
                return sdf.format(minDate).replace("", "");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns null for empty input and for a ParseException, after printing its stack trace.
     */
    public static Date parseDateOrNull(String ymd) {
        if (StringUtil.isEmpty(ymd)) {
            return null;
        }
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat();
        try {
            sdf.applyPattern("");
            date = sdf.parse(ymd);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Returns -1, 0 or 1 like a comparator. Any failure, including a bad pattern or null strings,
     * also returns 0, which is indistinguishable from equal times.
     */
    public static int compareDates(String date1Str, String date2Str, String pattern) {
        long time1;
        long time2;
        try {
            Date date1 = new SimpleDateFormat(pattern).parse(date1Str);
            Date date2 = new SimpleDateFormat(pattern).parse(date2Str);
            time1 = date1.getTime();
            time2 = date2.getTime();
        } catch (Exception e) {
            return 0;
        }
        if (time1 < time2) {
            return -1;
        }
        if (time1 == time2) {
            return 0;
        }
        return 1;
    }

    /**
     * Parses in the US locale. Empty arguments and ParseException return 0, the same as the epoch
     * instant. An invalid pattern throws IllegalArgumentException, which is not caught.
     */
    public static long parseMillis(String date, String pattern) {
        if (!StringUtil.isEmpty(date) && !StringUtil.isEmpty(pattern)) {
            try {
                return new SimpleDateFormat(pattern, Locale.US).parse(date).getTime();
            } catch (ParseException e) {
                return 0L;
            }
        }
        return 0L;
    }

    /**
     * Reformats the string, then trims month and day and substitutes replacement through
     * formatChineseDateReplace. Empty input or a failed parse returns "".
     */
    public static String formatWithPattern(String ymds, String replacement) {
        if (TextUtils.isEmpty(ymds)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat("").parse(ymds);
        } catch (Exception e) {
        }
        SimpleDateFormat sdf = new SimpleDateFormat("");
        if (date != null) {
            return formatChineseDateReplace(sdf.format(date), replacement);
        }
        return "";
    }

    /**
     * Chooses a pattern for createDate relative to the reference date: same day, next day in the
     * same month, same year, or the full pattern with markers. A null reference date means now. A
     * null createDate returns "" regardless of the pattern.
     */
    public static String formatChineseDay(Date date, Date createDate) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        if (date == null) {
            date = new Date();
        }
        if (null != createDate) {
            if (isSameMonth(createDate, date) && createDate.getDate() == date.getDate()) {
                gmtfSdf.applyPattern("");
            } else if (isSameMonth(createDate, date) && createDate.getDate() == date.getDate() + 1) {
                gmtfSdf.applyPattern("");
            } else if (isSameYear(createDate, date)) {
                gmtfSdf.applyPattern("");
            } else {
                gmtfSdf.applyPattern("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
            }
        } else {
            gmtfSdf.applyPattern("");
        }
        if (null != createDate) {
            try {
                return gmtfSdf.format(createDate);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /** Parses a yyyyMMddHHmmss string into epoch millis. */
    public static long parseTimestampCompact(String ymdhms) {
        // Returns 0 for empty input or input shorter than 14 characters. Characters beyond 14 are
        // ignored, and non-digit characters throw NumberFormatException.
        if (!StringUtil.isEmpty(ymdhms) && ymdhms.length() >= 14) {
            return toMillis(ymdhms.substring(0, 8), Integer.parseInt(ymdhms.substring(8, 10)),
                    Integer.parseInt(ymdhms.substring(10, 12)), Integer.parseInt(ymdhms.substring(12, 14)));
        }
        return 0L;
    }

    /**
     * Classifies by getDayOffset into today, tomorrow or other, and always trims the result.
     * Unparsable input returns "". The local offset shadows the static field, so the switch uses
     * the day offset, not the shared value.
     */
    public static String formatDayOffsetDate2(String dateStr) {
        SimpleDateFormat inFmt = new SimpleDateFormat();
        Date d = null;
        try {
            inFmt.applyPattern("");
            d = inFmt.parse(dateStr);
        } catch (Exception ignore) {
        }
        int offset = getDayOffset(dateStr);
        switch (offset) {
            case 0:
                inFmt.applyPattern("");
                break;
            case 1:
                inFmt.applyPattern("");
                break;
            default:
                inFmt.applyPattern("");
                break;
        }
        if (d != null) {
            try {
                return removeLeadingZeroMonthDay(inFmt.format(d));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /** Returns TODAY, TOMORROW, DAY_AFTER_TOMORROW, YESTERDAY or OTHER_DAY for the calendar's day. */
    public static int calendarDayOffset(Calendar calendar) {
        // Walks a calendar for now from yesterday forward one day at a time, comparing only year,
        // month and day. For example, if now is on the 10th, an input on the 9th is YESTERDAY, the
        // 10th TODAY, the 11th TOMORROW and the 12th DAY_AFTER_TOMORROW, whatever the time of day.
        // Anything else is OTHER_DAY.
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        cal.add(Calendar.DATE, -1);
        if (isSameDayCalendar(calendar, cal)) {
            return YESTERDAY;
        }
        cal.add(Calendar.DATE, 1);
        if (isSameDayCalendar(calendar, cal)) {
            return TODAY;
        }
        cal.add(Calendar.DATE, 1);
        if (isSameDayCalendar(calendar, cal)) {
            return TOMORROW;
        }
        cal.add(Calendar.DATE, 1);
        if (isSameDayCalendar(calendar, cal)) {
            return DAY_AFTER_TOMORROW;
        }
        return OTHER_DAY;
    }

    /**
     * Treats the string as epoch millis. A non-numeric or null value returns "".
     */
    public static String formatMillisString(String mil) {
        try {
            long mil0 = Long.parseLong(mil);
            return new SimpleDateFormat("", Locale.CHINA).format(new Date(mil0));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Describes ymdhm relative to referenceTime instead of now. Within the same year, day-of-year
     * differences of 0, -1 and 1 get their own patterns, and other differences share one. A
     * different year uses the full pattern with markers. Either empty argument, or a
     * ParseException, returns "".
     */
    public static String formatRelativeDayChinese(String ymdhm, String referenceTime) {
        if (TextUtils.isEmpty(ymdhm)) {
            return "";
        }
        if (StringUtil.isEmpty(referenceTime)) {
            return "";
        }
        SimpleDateFormat gmtfSdf = new SimpleDateFormat("", Locale.CHINA);
        try {
            Date createDate = gmtfSdf.parse(ymdhm);
            Date referenceDate = gmtfSdf.parse(referenceTime);
            Calendar createCalendar = Calendar.getInstance(Locale.CHINA);
            Calendar nowCalendar = Calendar.getInstance(Locale.CHINA);
            createCalendar.setTime(createDate);
            nowCalendar.setTime(referenceDate);
            int dayDiff = createCalendar.get(Calendar.DAY_OF_YEAR) - nowCalendar.get(Calendar.DAY_OF_YEAR);
            if (createCalendar.get(Calendar.YEAR) - nowCalendar.get(Calendar.YEAR) == 0) {
                if (dayDiff == 0) {
                    gmtfSdf.applyPattern("");
                } else if (dayDiff == -1) {
                    gmtfSdf.applyPattern("");
                } else if (dayDiff == 1) {
                    gmtfSdf.applyPattern("");
                } else {
                    gmtfSdf.applyPattern("");
                }
            } else {
                gmtfSdf.applyPattern("yyyy\u5e74MM\u6708dd\u65e5 HH:mm");
            }
            return gmtfSdf.format(createDate);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Reformats the string to yyyy.MM.dd, returning "" for empty input or a failed parse.
     */
    public static String formatDotDateSimple(String time) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat("").parse(time);
        } catch (Exception e) {
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd");
        if (null != date) {
            return sdf.format(date);
        }
        return "";
    }

    /**
     * One-argument overload with the same logic as formatRelativeDayTime: today and tomorrow are
     * tested only within the same month, and everything else is trimmed.
     */
    public static String formatRelativeDayChinese(String ymdhm) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(ymdhm);
        } catch (Exception e) {
        }
        Date dateCurrnt = new Date(System.currentTimeMillis());
        boolean isLiquidation = false;

        if (null != createDate) {
            if (isSameMonth(createDate, dateCurrnt) && createDate.getDate() == dateCurrnt.getDate()) {
                gmtfSdf.applyPattern("");
            } else if (isSameMonth(createDate, dateCurrnt) && createDate.getDate() == dateCurrnt.getDate() + 1) {
                gmtfSdf.applyPattern("");
            } else {
                gmtfSdf.applyPattern("");
                isLiquidation = true;
            }
        } else {
            gmtfSdf.applyPattern("");
            isLiquidation = true;
        }
        if (null != createDate) {
            try {
                String orderCreateTimeStr = gmtfSdf.format(createDate).replace("", "");
                return isLiquidation ? removeLeadingZeroMonthDay(orderCreateTimeStr) : orderCreateTimeStr;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the end of the window (the time plus minutes) as an hour:minute string. When the
     * start and end fall on different days of the month, the formatted end date is prefixed. The
     * input must parse, because a null nowDate reaches setTime. Only DAY_OF_MONTH is compared, so
     * a window exactly one month wide would look like the same day.
     */
    public static String getTimeRange(String info, int minutes) {
        if (StringUtil.isEmpty(info)) {
            return "";
        }
        Date nowDate = null;
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        try {
            gmtfSdf.applyPattern("");
            nowDate = gmtfSdf.parse(info);
        } catch (Exception e2) {
        }

        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTime(nowDate);
        startTimeCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE) - minutes);
        int startTimeDay = startTimeCal.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
        int endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
        Date date = calendar.getTime();
        // extractTimeSubstring reads characters 8–11 of this formatted text as hour and minute, so
        // the pattern's output must be at least 12 characters with those fields at those
        // positions.
        String datetime = extractTimeSubstring(new SimpleDateFormat("").format(date));
        // Example: 23:50 with minutes = 15 starts at 23:35 on day N and ends at 00:05 on day N +
        // 1, so the end date is prefixed.
        if (startTimeDay != endTimeDay) {
            return new SimpleDateFormat("").format(date) + datetime;
        }
        return datetime;
    }

    /**
     * compareDates with a fixed pattern, so it shares the 0 result for failures.
     */
    public static int compareDatesDefault(String date1, String date2) {
        return compareDates(date1, date2, "");
    }

    /**
     * Gregorian rule: 1900 is not a leap year, 2000 and 2024 are.
     */
    public static boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * Same window calculation as getTimeRange, but the day-change case adds a fixed prefix literal
     * instead of the end date.
     */
    public static String getTimeRangeAlt(String info, int minutes) {
        if (StringUtil.isEmpty(info)) {
            return "";
        }
        Date nowDate = null;
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        try {
            gmtfSdf.applyPattern("");
            nowDate = gmtfSdf.parse(info);
        } catch (Exception e2) {
        }

        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTime(nowDate);
        startTimeCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE) - minutes);
        int startTimeDay = startTimeCal.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
        int endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
        Date date = calendar.getTime();
        String datetime = extractTimeSubstring(new SimpleDateFormat("").format(date));
        if (startTimeDay != endTimeDay) {
            return "" + datetime;
        }
        return datetime;
    }

    /**
     * Parses defdate and describes it through formatChineseDay relative to date (null meaning
     * now). A failed parse gives a null createDate, so the result is "".
     */
    public static String formatDateWithString(Date date, String defdate) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        Date createDate = null;
        try {
            gmtfSdf.applyPattern("");
            createDate = gmtfSdf.parse(defdate);
        } catch (Exception e) {
        }
        return formatChineseDay(date, createDate);
    }

    /**
     * Same as formatDayOffsetDate2: a pattern for today, tomorrow or other, always trimmed. Its
     * local offset also shadows the static field.
     */
    public static String formatDayOffsetDateSimple(String dateStr) {
        SimpleDateFormat inFmt = new SimpleDateFormat();
        Date d = null;
        try {
            inFmt.applyPattern("");
            d = inFmt.parse(dateStr);
        } catch (Exception ignore) {
        }
        int offset = getDayOffset(dateStr);
        switch (offset) {
            case 0:
                inFmt.applyPattern("");
                break;
            case 1:
                inFmt.applyPattern("");
                break;
            default:
                inFmt.applyPattern("");
                break;
        }
        if (d != null) {
            try {
                return removeLeadingZeroMonthDay(inFmt.format(d));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Compares fields only, so the time of day is ignored. Each calendar's fields are read in its
     * own time zone.
     */
    public static boolean isSameDayCalendar(Calendar createCalendar, Calendar nowCalendar) {
        return createCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR) &&
                createCalendar.get(Calendar.MONTH) == nowCalendar.get(Calendar.MONTH) &&
                createCalendar.get(Calendar.DAY_OF_MONTH) == nowCalendar.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Same shape as compareDatesDefault, with its own fixed pattern.
     */
    public static int compareDateTimes(String date1, String date2) {
        return compareDates(date1, date2, "");
    }

    /**
     * month is 1-based, 1 to 12. Any other value that is not 2 or one of the listed long months,
     * such as 0 or 13, returns 30.
     */
    public static int getDaysInMonth(int year, int month) {
        if (month == 2) {
            return isLeapYear(year) ? 29 : 28;
        } else if (month == 1 || month == 3 || month == 5 || month == 7 || month == 8 || month == 10 || month == 12) {
            return 31;
        } else {
            return 30;
        }
    }

    /**
     * The current time plus minutes, formatted. A negative value gives a past time.
     */
    public static String getFutureTimeString(int minutes) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.MINUTE, minutes);
        return formatDate(calendar.getTime(), "");
    }

    /** Converts yyyyMMdd plus hour, minute and second to epoch millis in the default time zone. */
    public static long toMillis(String ymd, int hour, int minute, int second) {
        // Month is converted to Calendar's 0-based index below. Lenient set rolls out-of-range
        // values forward, so day 32 becomes a day in the next month. set leaves MILLISECOND
        // untouched, so the result carries the current millisecond within the second.
        int year = Integer.parseInt(ymd.substring(0, 4));
        int month = Integer.parseInt(ymd.substring(4, 6));
        int day = Integer.parseInt(ymd.substring(6, 8));
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day, hour, minute, second);
        return cal.getTimeInMillis();
    }

    /**
     * Same window logic as formatMinuteRange, passing an extra argument to the first String.format
     * call.
     */
    public static String formatMinuteRangeString(String s, int minutes) {
        Date nowDate = parseDate(s, "");
        if (nowDate == null) {
            return "";
        }
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        gmtfSdf.applyPattern("");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        addToCalendar(calendar, Calendar.MINUTE, -minutes);
        Date startDate = new Date(calendar.getTimeInMillis());
        addToCalendar(calendar, Calendar.MINUTE, minutes << 1);
        Date endDate = new Date(calendar.getTimeInMillis());
        Date nowDateTmp = new Date();
        return nowDateTmp.before(startDate)
                ? String.format("", formatDayOffsetFull(gmtfSdf.format(startDate)),
                formatDateWithString(startDate, gmtfSdf.format(endDate)), "")
                : nowDateTmp.after(startDate) && nowDateTmp.before(endDate)
                ? String.format("", formatDateWithString((Date) null, gmtfSdf.format(endDate)), "")
                : String.format("", formatDayOffsetFull(gmtfSdf.format(nowDate)), "");
    }

    /**
     * A value of 0 returns "" instead of formatting the epoch.
     */
    public static String formatChineseDateTime(long timestampMillis) {
        if (timestampMillis == 0L) {
            return "";
        }
        try {
            return new SimpleDateFormat("", Locale.CHINA).format(new Date(timestampMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Date-based form of getTimeRangeAlt: a prefix literal is added only when the window crosses a
     * day-of-month change.
     */
    public static String getTimeRangeDate(Date nowDate, int minutes) {
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTime(nowDate);
        startTimeCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE) - minutes);
        int startTimeDay = startTimeCal.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
        int endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
        Date date = calendar.getTime();
        String datetime = extractTimeSubstring(new SimpleDateFormat("").format(date));
        if (startTimeDay != endTimeDay) {
            return "" + datetime;
        }
        return datetime;
    }

    public static String formatTimestampWithPattern(long millis, String pattern) {
        return formatDate(new Date(millis), pattern);
    }

    /**
     * Returns the end of the window formatted in full when the window crosses a day-of-month
     * change, otherwise only its hour and minute through extractTimeSubstring.
     */
    public static String getTimeRangeAlt2(Date nowDate, int minutes) {
        Calendar startTimeCal = Calendar.getInstance();
        startTimeCal.setTime(nowDate);
        startTimeCal.set(Calendar.MINUTE, startTimeCal.get(Calendar.MINUTE) - minutes);
        int startTimeDay = startTimeCal.get(Calendar.DAY_OF_MONTH);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        calendar.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE) + minutes);
        int endTimeDay = calendar.get(Calendar.DAY_OF_MONTH);
        Date date = calendar.getTime();
        return startTimeDay != endTimeDay ? new SimpleDateFormat("").format(date)
                : extractTimeSubstring(new SimpleDateFormat("").format(date));
    }

    /**
     * Compiles pattern on every call. An invalid pattern throws IllegalArgumentException.
     */
    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * Like addMinutesFormatted(String, int) but with a separate pattern for the day after
     * tomorrow. The offset comes from the shifted time, so adding 30 minutes at 23:45 classifies
     * the result as tomorrow.
     */
    public static String addMinutesDayLabel(String ymdhm, int minutes) {
        if (StringUtil.isEmpty(ymdhm)) {
            return "";
        }
        Date date = null;
        SimpleDateFormat sdf = new SimpleDateFormat();
        try {
            sdf.applyPattern("");
            date = sdf.parse(ymdhm);
        } catch (Exception e) {
            return "";
        }
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.set(Calendar.MINUTE, cl.get(Calendar.MINUTE) + minutes);
        Date minDate = cl.getTime();
        int dayDuration = calendarDayOffset(cl);
        switch (dayDuration) {
            case 0:
                sdf.applyPattern("");
                break;
            case 1:
                sdf.applyPattern("");
                break;
            case 2:
                sdf.applyPattern("");
                break;
            default:
                sdf.applyPattern("");
                break;
        }
        if (null != date) {
            try {
                return sdf.format(minDate).replace("", "");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Overload of reformatDate(String) with a fixed source pattern and the caller's target
     * pattern. A ParseException prints its stack trace and yields "".
     */
    public static String reformatDate(String date, String pattern) {
        SimpleDateFormat sdfSource = new SimpleDateFormat("");
        String callback;
        try {
            Date date0 = sdfSource.parse(date);
            callback = new SimpleDateFormat(pattern).format(date0);
        } catch (ParseException e) {
            e.printStackTrace();
            callback = "";
        }
        return callback;
    }

    public static String formatNow() {
        SimpleDateFormat after = new SimpleDateFormat();
        after.applyPattern("");
        return after.format(new Date());
    }

    public static Calendar getCalendar(String ymd, String format, int amountUnit, int amount) {
        if (TextUtils.isEmpty(ymd)) {
            return Calendar.getInstance(Locale.getDefault());
        }
        Date date = parseDate(ymd, TextUtils.isEmpty(format) ? "" : format);
        Calendar cl = Calendar.getInstance();
        if (date != null) {
            cl.setTime(date);
        }
        return addToCalendar(cl, amountUnit, amount);
    }

    public static String getTomorrowDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, 1);
        return new SimpleDateFormat("").format(calendar.getTime());
    }

    /**
     * Compares only the year of createDate with the current year. createDate must not be null,
     * because it goes to Calendar.setTime.
     */
    public static boolean isSameYearAsNow(Date createDate) {
        Calendar createCalendar = Calendar.getInstance();
        createCalendar.setTime(createDate);
        Calendar nowCalendar = Calendar.getInstance();
        return createCalendar.get(Calendar.YEAR) == nowCalendar.get(Calendar.YEAR);
    }

    /**
     * Starts from today's full date, so lenient normalization can shift the month. For example,
     * from day 31, landing in a 30-day month rolls to the 1st of the month after, and the key then
     * names that later month.
     */
    public static String getSixMonthsAgoKey() {
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.MONTH, cl.get(Calendar.MONTH) - 6);
        Date date = cl.getTime();
        return new SimpleDateFormat("yyyyMM").format(date);
    }

    /**
     * Builds the window of minutes before and after nowDate. Before the start it describes the
     * start with formatDayOffsetTime and the end relative to the start's day. Strictly inside the
     * window it describes the end relative to now. Otherwise, including exactly at the start
     * instant, it describes the centre time with formatDayOffsetTime.
     */
    public static String formatRelativeTimeRange(Date nowDate, int minutes) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        gmtfSdf.applyPattern("");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(nowDate);
        addToCalendar(calendar, Calendar.MINUTE, -minutes);
        Date startDate = new Date(calendar.getTimeInMillis());
        addToCalendar(calendar, Calendar.MINUTE, minutes << 1);
        Date endDate = new Date(calendar.getTimeInMillis());
        Date nowDateTmp = new Date();
        return nowDateTmp.before(startDate)
                ? String.format("", formatDayOffsetTime(gmtfSdf.format(startDate)),
                formatDateWithString(startDate, gmtfSdf.format(endDate)))
                : nowDateTmp.after(startDate) && nowDateTmp.before(endDate)
                ? String.format("", "", formatDateWithString((Date) null, gmtfSdf.format(endDate)))
                : formatDayOffsetTime(gmtfSdf.format(nowDate));
    }

    /**
     * Formats in the CHINA locale with the caller's pattern. A value of 0 returns "", and any
     * exception, such as a bad pattern, prints its stack trace and returns "".
     */
    public static String formatTimestampPattern(long timestampMillis, String pattern) {
        if (timestampMillis == 0L) {
            return "";
        }
        try {
            return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(timestampMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Absolute difference in whole minutes, truncated: 119 seconds gives 1. Any failure returns 0.
     */
    public static long minutesBetween(String startDate, String endDate) {
        try {
            Date start = new SimpleDateFormat("").parse(startDate);
            Date end = new SimpleDateFormat("").parse(endDate);
            return Math.abs(start.getTime() - end.getTime()) / 60000L;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * A value of 0 returns ""; otherwise the timestamp is formatted with a fixed pattern in the
     * CHINA locale.
     */
    public static String formatDateChina(long timestampMillis) {
        if (timestampMillis == 0L) {
            return "";
        }
        try {
            return new SimpleDateFormat("", Locale.CHINA).format(new Date(timestampMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compiles the caller's pattern on each call. An invalid pattern throws
     * IllegalArgumentException.
     */
    public static String formatTimestamp(long mill, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(pattern);
        return simpleDateFormat.format(new Date(mill));
    }

    /**
     * Converts millis to a minutes:seconds clock, padding each side to two digits. For example,
     * 125000 gives 125 seconds, 2 minutes and 5 seconds, shown as "02:05". Minutes are not capped,
     * so 6000 seconds gives "100:00". Sub-second remainders are truncated.
     */
    public static String formatDuration(long durationMills) {
        long durationSeconds = durationMills / 1000L;
        int minutes = (int) (durationSeconds / 60L);
        int seconds = (int) (durationSeconds % 60L);
        if (minutes < 10) {
            if (seconds < 10) {
                return "0" + minutes + ":0" + seconds;
            }
            return "0" + minutes + ":" + seconds;
        }
        if (seconds < 10) {
            return minutes + ":0" + seconds;
        }
        return minutes + ":" + seconds;
    }

    /**
     * Mutates and returns the same calendar. A null calendar returns a new current-time instance
     * instead. Any unit not listed, such as Calendar.SECOND, is added as minutes.
     */
    public static Calendar addToCalendar(Calendar calendar, int unit, int amount) {
        if (calendar == null) {
            return Calendar.getInstance();
        }
        switch (unit) {
            case Calendar.YEAR:
                calendar.add(Calendar.YEAR, amount);
                break;
            case Calendar.MONTH:
                calendar.add(Calendar.MONTH, amount);
                break;
            case Calendar.WEEK_OF_MONTH:
                calendar.add(Calendar.WEEK_OF_MONTH, amount);
                break;
            case Calendar.DATE:
                calendar.add(Calendar.DATE, amount);
                break;
            case Calendar.HOUR_OF_DAY:
                calendar.add(Calendar.HOUR_OF_DAY, amount);
                break;
            case Calendar.MINUTE:
                calendar.add(Calendar.MINUTE, amount);
                break;
            default:
                calendar.add(Calendar.MINUTE, amount);
                break;
        }
        return calendar;
    }

    /**
     * Date overload: shifts by minutes with lenient set and formats with a single pattern. date is
     * passed to setTime before the null check, so that check never sees a null date.
     */
    public static String addMinutesFormatted(Date date, int minutes) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        Calendar cl = Calendar.getInstance();
        cl.setTime(date);
        cl.set(Calendar.MINUTE, cl.get(Calendar.MINUTE) + minutes);
        Date minDate = cl.getTime();
        sdf.applyPattern("");
        if (null != date) {
            try {
                return sdf.format(minDate).replace("", "");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * The current time formatted with a fixed pattern.
     */
    public static String getNowString() {
        SimpleDateFormat format = new SimpleDateFormat();
        long currentTimeMillis = System.currentTimeMillis();
        format.applyPattern("");
        return format.format(new Date(currentTimeMillis));
    }

    /**
     * The current month as a yyyyMM key.
     */
    public static String getCurrentMonthKey() {
        Date date = new Date();
        return new SimpleDateFormat("yyyyMM").format(date);
    }

    /**
     * Minutes from the first hour and minute to the second, with empty parts counting as 0. For
     * example, 9:30 to 11:15 gives 675 - 570 = 105, and reversing them gives -105. Non-numeric
     * parts throw NumberFormatException.
     */
    public static int minutesBetweenTimes(String h1, String m1, String h2, String m2) {
        int h1v = !TextUtils.isEmpty(h1) ? Integer.parseInt(h1) : 0;
        int min1 = !TextUtils.isEmpty(m1) ? Integer.parseInt(m1) : 0;
        return (!TextUtils.isEmpty(h2) ? Integer.parseInt(h2) : 0) * 60
                + (!TextUtils.isEmpty(m2) ? Integer.parseInt(m2) : 0) - (h1v * 60 + min1);
    }

    /**
     * Formats the calendar's instant as yyyy-MM-dd HH:mm:ss. getTime never returns null, so the ""
     * branch is not reached for a non-null calendar.
     */
    public static String formatCalendar(Calendar cl) {
        Date date = cl.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("yyyy-MM-dd HH:mm:ss");
        return date != null ? sdf.format(date) : "";
    }

    /**
     * Today plus days, formatted. A negative value gives a past day.
     */
    public static String getDateAfterDays(int days) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        calendar.add(Calendar.DATE, days);
        return new SimpleDateFormat("").format(calendar.getTime());
    }

    /**
     * Counts calendar days from date1 to date2, inclusive of both. For example, the 10th at 08:00
     * to the 12th at 20:00 gives diffDays 2; d2 then moves back 3 days to the 9th, which does not
     * match the 10th, so the result is 3. From the 10th at 20:00 to the 12th at 08:00, diffDays is
     * 1; d2 moves back 2 days to the 10th, which matches, so the result is again 3.
     */
    public static int getDaysBetween(Date date1, Date date2) {
        Calendar d1 = Calendar.getInstance();
        d1.setTime(date1);
        Calendar d2 = Calendar.getInstance();
        d2.setTime(date2);
        long d1L = d1.getTime().getTime();
        int diffDays = (int) ((d2.getTime().getTime() - d1L) / 86400000L);
        // d2 is moved back by diffDays + 1 days in total. Its day of month then matches date1 only
        // when the truncated division dropped a partial day, which needs one more day in the
        // count.
        d2.add(Calendar.DATE, -diffDays);
        d2.add(Calendar.DATE, -1);
        if (d1.get(Calendar.DAY_OF_MONTH) == d2.get(Calendar.DAY_OF_MONTH)) {
            return diffDays + 2;
        }
        return diffDays + 1;
    }

    /**
     * Splits minutes into days, hours within the day, and minutes within the hour, then picks a
     * branch. For example, 1500 gives 1 day and 1 hour, which takes the days-only branch (hour ≤
     * 1). 3000 gives 2 days and 2 hours, which shows both. 0 falls through to the final literal. A
     * null argument throws NullPointerException when unboxed.
     */
    public static String formatMinutesDuration(Long minutes) {
        long day = minutes / 1440L;
        long hour = minutes % 1440L / 60L;
        long min = minutes % 60L;
        return day >= 1L && hour <= 1L ? day + ""
                : day >= 1L && hour > 1L ? day + "" + hour + ""
                : day == 0L && hour >= 1L && hour < 24L && min == 0L ? hour + ""
                : day == 0L && hour >= 1L && hour < 24L && min > 0L ? hour + "" + min + ""
                : day <= 0L && hour <= 0L && min <= 60L && min > 0L ? min + "" : "";
    }

    /**
     * The yyyyMM key for a number of months before now. Like getSixMonthsAgoKey, it starts from
     * today's day of month, so lenient normalization near a month's end can move the key one month
     * later.
     */
    public static String getMonthKeyOffset(int before) {
        Calendar cl = Calendar.getInstance();
        cl.set(Calendar.MONTH, cl.get(Calendar.MONTH) - before);
        Date date = cl.getTime();
        return new SimpleDateFormat("yyyyMM").format(date);
    }

    /**
     * Returns "" for a null date; otherwise it formats the date with a fixed pattern.
     */
    public static String formatDate(Date date) {
        SimpleDateFormat gmtfSdf = new SimpleDateFormat();
        gmtfSdf.applyPattern("");
        return date != null ? gmtfSdf.format(date) : "";
    }

    /**
     * Parses, adds the seconds, and formats the result with the same pattern.
     * SimpleDateFormat.format accepts the Long as epoch millis. seconds * 1000 is int arithmetic,
     * so values beyond about 2,147,483 seconds wrap before being widened. A parse failure returns
     * "".
     */
    public static String addSecondsFormatted(String s, int seconds) {
        SimpleDateFormat sdf = new SimpleDateFormat();
        sdf.applyPattern("");
        Date date;
        try {
            date = sdf.parse(s);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        if (date != null) {
            return sdf.format(Long.valueOf(date.getTime() + seconds * 1000));
        }
        return "";
    }

    /**
     * Whole minutes, truncated. Values under 60 seconds, including negative ones, return the
     * fallback literal; for example, 125 gives "2".
     */
    public static String formatSecondsToMinutes(long seconds) {
        long minutes = seconds / 60L;
        if (minutes <= 0L) {
            return "";
        }
        return String.valueOf(minutes);
    }
}
