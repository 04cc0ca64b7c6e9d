/*
 * Converts between compact yyyyMMddHHmmss strings, Date and Calendar values, and epoch
 * milliseconds, and renders them as Chinese display text: day words, weekday tags, elapsed-time
 * phrases, countdowns and departure windows. Many formatters parse the compact string with a
 * SimpleDateFormat and ask getDayOffsetFromString or getDayOffset whether it falls on yesterday,
 * today, tomorrow or the day after. They then reapply a new pattern on the same formatter and pass
 * month-day text through trimMonthDayZeros only when that text contains 月 and 日. Window formatters
 * build a start and end around a base time with addField and pick their wording by where the
 * current clock lies. Every method is static and makes its own formatter; the one mutable shared
 * value is selectedDayIndex, which buildSortDailyInfoList writes. Parse failures are mostly
 * swallowed and turned into an empty string, -1, 0, null or the current time, depending on the
 * method.
 */
package app.util2;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import app.util.TextHelper;
import app.util.TimeUtils;

import com.belralor.booking.R;
import com.belralor.booking.entity.DidaShareCarDriverFilterItemType;
import com.belralor.booking.entity.OrderFilterModel;
import com.belralor.booking.passenger.entity.SortDailyInfoEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class DateUtils2 {

    /**
     * Compact timestamp layout used for nearly every string input and output here: a four-digit
     * year, then month, day, hour, minute and second, two digits each. A valid value is therefore
     * exactly 14 characters. isBeforeNoon checks input length against this pattern, and the
     * substring helpers read the hour at characters 8–10 and the minute at 10–12.
     */
    static public final String DATE_TIME_PATTERN = "yyyyMMddHHmmss";

    /**
     * Date-only prefix of DATE_TIME_PATTERN. Its 8-character output equals the first 8 characters
     * of a compact timestamp, which isToday relies on when it compares substrings.
     */
    static public final String DATE_PATTERN = "yyyyMMdd";


    /**
     * Codes returned by getDayOffset and getDayOffsetFromString. They are labels, not distances:
     * YESTERDAY is 3 and INVALID_DAY is -1, so callers switch on them and must not add or subtract
     * them. A day farther than the day after tomorrow, or an unparseable input, comes back as
     * INVALID_DAY and lands in the switch defaults.
     */
    public static final int INVALID_DAY = -1;

    public static final int TODAY = 0;

    public static final int TOMORROW = 1;
    /**
     * 后天
     */
    public static final int DAY_AFTER_TOMORROW = 2;
    /**
     * 昨天
     */
    public static final int YESTERDAY = 3;

    /**
     * Day words that some methods reference by name; many patterns below write the same characters
     * as literals, so changing these constants only affects the methods that use the constants.
     */
    public static final String TODAY_TEXT = "今天";

    public static final String TOMORROW_TEXT = "明天";

    public static final String DAY_AFTER_TEXT = "后天";

    /**
     * 日期列表中被选中项的下标
     */
    public static int selectedDayIndex;


    /**
     * Reads the static index that buildSortDailyInfoList writes while building a day list. The
     * value is global to the process, so building a second list overwrites the index left by the
     * first.
     */
    public static int getSelectedDayIndex() {
        return selectedDayIndex;
    }

    /**
     * Overrides the index without checking it against any list length.
     */
    public static void setSelectedDayIndex(int index) {
        DateUtils2.selectedDayIndex = index;
    }

    /**
     * Parses the compact string with DATE_TIME_PATTERN and hands the result to
     * formatRelativeDateTimeTo, with date as the reference day. A parse failure leaves target
     * null, which that method turns into an empty string. A null date means the current time is
     * the reference.
     */
    public static String formatRelativeDateTimeToCompact(Date date, String compactDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Date target = null;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            target = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }
        return formatRelativeDateTimeTo(date, target);
    }

    /**
     * 以 baseDate（为空时取当前时间）为参照格式化 date
     */
    public static String formatRelativeDateTimeTo(Date baseDate, Date date) {
        // Picks the pattern by comparing fields through the deprecated Date getters in the default
        // time zone. The same year, month and day-of-month as the base gives HH:mm, the day after
        // the base gives 次日 HH:mm, the same year gives month-day-time, and anything else adds the
        // year. The next-day test compares against nextDay's own month, so a base on a month's
        // last day still recognises the 1st of the following month.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        if (baseDate == null) {
            baseDate = new Date();
        }
        if (date != null) {
            // nextDay is the base moved forward one day with Calendar.add, which carries over
            // month and year ends.
            Calendar nextDay = Calendar.getInstance();
            nextDay.setTime(baseDate);
            nextDay.add(Calendar.DAY_OF_MONTH, 1);
            if (isSameMonth(date, baseDate) && date.getDate() == baseDate.getDate()) {
                simpleDateFormat.applyPattern("HH:mm");
            } else if (isSameMonth(date, nextDay.getTime()) && date.getDate() == nextDay.get(Calendar.DAY_OF_MONTH)) {
                simpleDateFormat.applyPattern("次日 HH:mm");
            } else if (isSameYear(date, baseDate)) {
                simpleDateFormat.applyPattern("MM月dd日 HH:mm");
            } else {
                simpleDateFormat.applyPattern("yyyy年MM月dd日 HH:mm");
            }
        } else {
            // Reached only when date is null; a pattern is set, but the null check below returns
            // an empty string anyway.
            simpleDateFormat.applyPattern("MM月dd日 HH:mm");
        }
        if (date != null) {
            try {
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Whole minutes from now until the given time: positive when the time is ahead, negative once
     * it has passed. The division truncates toward zero, so 90 seconds ahead gives 1 and 90
     * seconds behind gives -1. Null or empty input gives 0.
     */
    public static long minutesUntilNow(String compactDateTime) {
        if (compactDateTime == null || "".equals(compactDateTime)) {
            return 0;
        }
        long startTime = parseCompactDateTimeMillis(compactDateTime);
        // The current instant is written as a compact string and re-read through
        // parseCompactDateTimeMillis, so both endpoints are built the same way from whole seconds
        // before the subtraction.
        long endTime = parseCompactDateTimeMillis(new SimpleDateFormat(DATE_TIME_PATTERN).format(new Date(System.currentTimeMillis())));
        return (startTime - endTime) / 1000 / 60;
    }

    /**
     * 输入格式：yyyyMMddHHmmss
     */
    public static String formatDepartureTime(String compactDepartureTime) {
        // Only TODAY and TOMORROW get special wording. Yesterday, the day after tomorrow and
        // anything farther use a month-day form whose single M allows a one-digit month, with no
        // zero trimming of the day. An unparseable input leaves date null and returns an empty
        // string.
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDepartureTime);
        } catch (Exception e) {
            //
        }

        // The offset comes from a second parse of the original string, independent of the date
        // variable above.
        int dayOffset = getDayOffsetFromString(compactDepartureTime);
        switch (dayOffset) {
            case TODAY:
                simpleDateFormat.applyPattern("HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("M月dd日" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                return "";
            }
        } else
            return "";
    }

    /**
     * Reads hour and minute straight from characters 8–12 without parsing, so the first 12
     * characters must be digits in yyyyMMddHHmm order; shorter input returns an empty string. Any
     * date other than today gets the 次日 wording, whatever its real offset.
     */
    public static String formatNowTime(@NonNull String str) {
        if (str.length() >= 12) {
            if (isToday(str)) {
                str = "现在 - " + str.substring(8, 10) + ":" + str.substring(10, 12);
            } else {
                str = "现在 - 次日" + str.substring(8, 10) + ":" + str.substring(10, 12);
            }
            return str;
        }
        return "";
    }

    /**
     * Same slicing as formatNowTime. Any date that is not today is labelled with TOMORROW_TEXT,
     * past dates included.
     */
    public static String formatTodayOrTomorrowTime(@NonNull String str) {
        if (str.length() >= 12) {
            if (isToday(str)) {
                str = TODAY_TEXT + str.substring(8, 10) + ":" + str.substring(10, 12);
            } else {
                str = TOMORROW_TEXT + str.substring(8, 10) + ":" + str.substring(10, 12);
            }
            return str;
        }
        return "";
    }

    /**
     * Today shows the bare clock time and any other date gets the TOMORROW_TEXT prefix. When
     * characters 8–12 are 0930, the result is 09:30 or 明天09:30.
     */
    public static String formatTimeWithDay(@NonNull String str) {
        if (str.length() >= 12) {
            if (isToday(str)) {
                str = str.substring(8, 10) + ":" + str.substring(10, 12);
            } else {
                str = TOMORROW_TEXT + str.substring(8, 10) + ":" + str.substring(10, 12);
            }
            return str;
        }
        return "";
    }

    /**
     * Compares the first 8 characters of the input with today's date formatted as yyyyMMdd;
     * nothing is parsed, so the input must have at least 8 characters.
     */
    public static boolean isToday(String dateTime) {
        return new SimpleDateFormat(DATE_PATTERN, Locale.CHINA).format(new Date()).equals(dateTime.substring(0, 8));
    }

    /**
     * 当前时间是否已晚于 dateTime 前 15 分钟
     */
    public static boolean isAlmostDue(String dateTime) {
        // True once now is later than 15 minutes before the given time, which includes every
        // moment after the time itself. The input must parse, because the Date from parseDateTime
        // goes straight into Calendar.setTime.
        Date date = parseDateTime(dateTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        // Setting MINUTE below zero relies on the lenient Calendar to borrow from the hour. 08:05
        // becomes minute -10, which normalises to 07:50, and 00:05 rolls back into the previous
        // day.
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) - 15);
        date = c.getTime();
        if ((new Date()).after(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前时间是否早于 dateTime 前 15 分钟
     */
    public static boolean isNotDueSoon(String dateTime) {
        // The reverse test of isAlmostDue, except at the boundary instant itself: there both after
        // and before are false, so this method also returns false.
        Date date = parseDateTime(dateTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.set(Calendar.MINUTE, c.get(Calendar.MINUTE) - 15);
        date = c.getTime();
        if ((new Date()).before(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 当前时间是否超过 dateTime 时间
     */
    public static boolean isPast(String dateTime) {
        // The Calendar round trip leaves the instant unchanged, so the result is simply whether
        // now is strictly after the parsed time. The input must parse, as in isAlmostDue.
        Date date = parseDateTime(dateTime);
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        date = c.getTime();
        if ((new Date()).after(date)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 将 yyyyMMddHHmmss 格式的时间转换为毫秒数
     */
    public static long parseDateTimeMillis(String yyyyMMddHHmmss) {
        // Epoch milliseconds of a compact timestamp, or -1 when parsing throws. Callers must treat
        // -1 as a failure flag, not as an instant just before the epoch.
        SimpleDateFormat simple = new SimpleDateFormat();
        Date date = null;

        try {
            simple.applyPattern(DATE_TIME_PATTERN);
            date = simple.parse(yyyyMMddHHmmss);
        } catch (Exception e) {
        }

        if (date != null) {
            return date.getTime();
        } else
            return -1;
    }

    /**
     * @param dateTime 格式为 yyyyMMddHHmmss
     */
    public static String getDayLabel(String dateTime) {
        // Maps the offset to 今天, 明天 or a month-day label. Any other offset, yesterday and the day
        // after tomorrow included, takes the text from TimeUtils.formatParsed and reduces it with
        // toMonthDayShort. That call strips leading zeros and returns an empty string when 月 and 日
        // are not both present.
        int day = getDayOffsetFromString(dateTime);
        switch (day) {
            case TODAY:
                return TODAY_TEXT;
            case TOMORROW:
                return "明天";
            default:
                return toMonthDayShort(TimeUtils.formatParsed(dateTime, "MM月dd日"));
        }
    }

    public static String getDayLabelSlash(String dateTime) {
        // Same choice as getDayLabel, but the fallback is whatever TimeUtils.formatParsed yields
        // for MM/dd, with no zero trimming.
        int day = getDayOffsetFromString(dateTime);
        switch (day) {
            case TODAY:
                return "今天";
            case TOMORROW:
                return "明天";
            default:
                return TimeUtils.formatParsed(dateTime, "MM/dd");
        }
    }

    /**
     * dateTime 格式为 yyyyMMddHHmmss
     */
    public static int getDayOffsetFromString(String dateTime) {
        // Parses the compact string and classifies its calendar day against today. A parse failure
        // yields INVALID_DAY, the same code as a far-off date, so the result alone cannot tell the
        // two apart.
        Date date = null;
        SimpleDateFormat simple = new SimpleDateFormat();
        try {
            simple.applyPattern(DATE_TIME_PATTERN);
            date = simple.parse(dateTime);
        } catch (Exception e) {
        }

        if (date == null) {
            return INVALID_DAY;
        } else {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);

            return getDayOffset(calendar);
        }
    }

    /**
     * Same as getDayOffsetFromString with a caller-chosen input pattern; formatWeekdayNoSeconds
     * uses it for twelve-digit strings.
     */
    public static int getDayOffsetWithPattern(String dateTime, String pattern) {
        Date date = null;
        SimpleDateFormat simple = new SimpleDateFormat();
        try {
            simple.applyPattern(pattern);
            date = simple.parse(dateTime);
        } catch (Exception e) {
        }

        if (date == null) {
            return INVALID_DAY;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return getDayOffset(calendar);
    }

    /**
     * Walks a copy of the current time across four consecutive days, starting with yesterday and
     * adding one day between checks. It returns the code of the first day whose year, month and
     * day fields match. Calendar.add keeps month and year rollovers right, so the 1st after a 31st
     * still counts as tomorrow. Only date fields are compared, so 00:01 and 23:59 on one day get
     * the same code.
     */
    public static int getDayOffset(Calendar date) {
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());

        now.add(Calendar.DAY_OF_MONTH, -1);
        if (isSameDayCalendar(date, now)) {
            return YESTERDAY;
        } else {
            now.add(Calendar.DAY_OF_MONTH, 1);
            if (isSameDayCalendar(date, now)) {
                return TODAY;
            } else {
                now.add(Calendar.DAY_OF_MONTH, 1);
                if (isSameDayCalendar(date, now)) {
                    return TOMORROW;
                } else {
                    now.add(Calendar.DAY_OF_MONTH, 1);
                    if (isSameDayCalendar(date, now)) {
                        return DAY_AFTER_TOMORROW;
                    } else {
                        return INVALID_DAY;
                    }
                }
            }
        }
    }

    /**
     * Compares year, month and day-of-month as each Calendar reports them in its own time zone;
     * hours and smaller fields are ignored.
     */
    public static boolean isSameDayCalendar(Calendar c1, Calendar c2) {
        return c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR)
                && c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH)
                && c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
    }

    public static String formatRelativeDateTime(String input) {
        // A parse failure here substitutes the current instant, so an unparseable input is shown
        // as the current month, day and time rather than as an empty string.
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        boolean isTrim = true;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(input);
        } catch (Exception e) {
            date = new Date();
        }

        // The offset is taken from the string, so an unparseable input gets INVALID_DAY and runs
        // the default branch. isCurrentYear on the substituted current date is then true, and the
        // month-day form is used.
        int day = getDayOffsetFromString(input);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天 HH:mm");
                // The flag is cleared for day-word patterns because trimMonthDayZeros returns an
                // empty string when the text lacks 月 and 日.
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天 HH:mm");
                isTrim = false;
                break;
            case YESTERDAY:
                simpleDateFormat.applyPattern("昨天 HH:mm");
                isTrim = false;
                break;
            default:
                if (isCurrentYear(date)) {
                    simpleDateFormat.applyPattern("MM月dd日 HH:mm");

                } else {
                    simpleDateFormat.applyPattern("yyyy年MM月dd日 HH:mm");
                }
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date);
                if (isTrim) {
                    // Strips one leading zero from the month and one from the day, so 05月06日 08:30
                    // becomes 5月6日 08:30. The year form keeps its four-digit year in front.
                    return trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Month, day and time separated by three spaces, with month and day zeros stripped; an
     * unparseable input gives an empty string.
     */
    public static String formatMonthDayTime(String compactDateTime) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM月dd日" + "   " + "HH:mm");
        if (date != null) {
            return trimMonthDayZeros(simpleDateFormat.format(date));
        } else
            return "";
    }

    public static String formatDayRelativeTime(String compactDateTime) {
        // Today is detected with the deprecated Date getters against the current time, and
        // tomorrow through getDayOffsetFromString. Everything else, yesterday and the day after
        // tomorrow included, becomes trimmed month-day and time. A value two or more days ahead on
        // 05-06 at 08:30 yields 5月6日08:30.
        boolean isTrim = true;
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        Date now = new Date(System.currentTimeMillis());

        if (date != null) {
            if (isSameMonth(date, now) && date.getDate() == now.getDate()) {
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                isTrim = false;
            } else if (getDayOffsetFromString(compactDateTime) == TOMORROW) {
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                isTrim = false;
            } else {
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
            }
        } else {
            simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
        }

        if (date != null) {
            try {
                // The 星期 replacement has no effect here, since none of these patterns contain a
                // weekday field.
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Only the HH:mm part of a compact timestamp; any exception while parsing or formatting gives
     * an empty string.
     */
    public static String formatTimeOnly(String compactDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            Date date = simpleDateFormat.parse(compactDateTime);
            simpleDateFormat.applyPattern("HH:mm");
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns just the day word 今天 or 明天, or the trimmed month-day such as 5月6日, with no time. The
     * day-word patterns hold only literal characters, so the formatter echoes them unchanged.
     */
    public static String formatRelativeTimeOnly(String compactDateTime) {
        boolean isTrim = true;
        try {
            Date date = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            try {
                simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
                date = simpleDateFormat.parse(compactDateTime);
            } catch (Exception e) {
            }

            Date now = new Date(System.currentTimeMillis());

            if (date != null) {
                if (isSameMonth(date, now) && date.getDate() == now.getDate()) {
                    simpleDateFormat.applyPattern("今天");
                    isTrim = false;
                } else if (getDayOffsetFromString(compactDateTime) == TOMORROW) {
                    simpleDateFormat.applyPattern("明天");
                    isTrim = false;
                } else {
                    simpleDateFormat.applyPattern("MM月dd日");
                }
            } else {
                simpleDateFormat.applyPattern("MM月dd日");
            }

            if (date != null) {
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Every branch applies HH:mm and, for a parsed date, clears the trim flag. A parsed input
     * therefore always yields its clock time, and an unparseable one yields an empty string.
     */
    public static String formatTimeOnlyRelative(String compactDateTime) {
        boolean isTrim = true;
        try {
            Date date = null;
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            try {
                simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
                date = simpleDateFormat.parse(compactDateTime);
            } catch (Exception e) {
            }

            Date now = new Date(System.currentTimeMillis());

            if (date != null) {
                if (isSameMonth(date, now) && date.getDate() == now.getDate()) {
                    simpleDateFormat.applyPattern("HH:mm");
                    isTrim = false;
                } else if (isSameMonth(date, now) && date.getDate() == now.getDate() + 1) {
                    simpleDateFormat.applyPattern("HH:mm");
                    isTrim = false;
                } else {
                    simpleDateFormat.applyPattern("HH:mm");
                    isTrim = false;
                }
            } else {
                simpleDateFormat.applyPattern("HH:mm");
            }

            if (date != null) {
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            }
        } catch (Exception e) {
        }
        return "";
    }

    /**
     * Adds 后天 to the today and tomorrow words. Yesterday and farther days use the trimmed
     * month-day form, such as 5月6日08:30.
     */
    public static String formatDayWithTimeRange(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        boolean isTrim = true;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                isTrim = false;
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天" + "HH:mm");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date);
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Like formatDayWithTimeRange, but with the weekday in parentheses after the day word or date,
     * e.g. 明天(周二)08:30. The 星期 replacement shortens weekday names that the locale writes with that
     * prefix.
     */
    public static String formatDayWeekTime(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        boolean isTrim = true;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天(E)" + "HH:mm");
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天(E)" + "HH:mm");
                isTrim = false;
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天(E)" + "HH:mm");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日(E)" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Keeps the full month-day even for day words and always trims. trimMonthDayZeros treats
     * everything before the month digits as a prefix and keeps it, so 今天05月06日(周一)08:30 becomes
     * 今天5月6日(周一)08:30.
     */
    public static String formatDayWeekLongTime(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "MM月dd日" + "(E)" + "HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "MM月dd日" + "(E)" + "HH:mm");
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天" + "MM月dd日" + "(E)" + "HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日(E)" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                return trimMonthDayZeros(simpleDateFormat.format(date).replace("星期", "周"));
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Three-day variant of formatDayRelativeTime. Today is found with the deprecated Date getters;
     * tomorrow and the day after are found through getDayOffsetFromString, which parses the string
     * again for each check.
     */
    public static String formatDayAfterTomorrowTime(String compactDateTime) {
        boolean isTrim = true;
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        Date now = new Date(System.currentTimeMillis());

        if (date != null) {
            if (isSameMonth(date, now) && date.getDate() == now.getDate()) {
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                isTrim = false;
            } else if (getDayOffsetFromString(compactDateTime) == TOMORROW) {
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                isTrim = false;
            } else if (getDayOffsetFromString(compactDateTime) == DAY_AFTER_TOMORROW) {
                simpleDateFormat.applyPattern("后天" + "HH:mm");
                isTrim = false;
            } else {
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
            }
        } else {
            simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Returns an empty string as soon as parsing throws, before any offset work. Otherwise today
     * and tomorrow get day words, and other days get the trimmed month-day with time.
     */
    public static String formatDayTimeOrDate(String compactDateTime) {
        Date date;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        boolean isTrim = true;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
            return "";
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date);
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Produces the same text as formatDayWithTimeRange: day words through the day after tomorrow,
     * otherwise trimmed month-day and time.
     */
    public static String formatDayTimeUpToDayAfter(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        boolean isTrim = true;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                isTrim = false;
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天" + "HH:mm");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date);
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Produces the same text as formatDayWeekTime: day word or trimmed month-day, then the weekday
     * in parentheses and the clock time.
     */
    public static String formatDayWeekTimeUpToDayAfter(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        boolean isTrim = true;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "(E)" + "HH:mm");
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "(E)" + "HH:mm");
                isTrim = false;
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天" + "(E)" + "HH:mm");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日(E)" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * 输入格式为 yyyyMMddHHmm
     */
    public static String formatWeekdayNoSeconds(String compactDateTime) {
        // Parses twelve-digit yyyyMMddHHmm input, so there are no seconds. The default branch,
        // used for yesterday and farther days, drops the weekday and shows only the trimmed
        // month-day and time.
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        boolean isTrim = true;
        try {
            simpleDateFormat.applyPattern("yyyyMMddHHmm");
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetWithPattern(compactDateTime, "yyyyMMddHHmm");
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "(E)" + "HH:mm");
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "(E)" + "HH:mm");
                isTrim = false;
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天" + "(E)" + "HH:mm");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Builds yyyy-MM-dd by hand with zero padding after rejecting years outside four digits,
     * months outside 1–12 and days outside 1–31. The day is not checked against the month, so
     * month 2 with day 31 is written as -02-31 after the year.
     */
    public static String formatDate(int year, int month, int date) {
        if (year < 1000 || year > 9999 || month < 1 || month > 12 || date < 1 || date > 31) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();

        stringBuilder.append(year + "-");
        if (month < 10) {
            stringBuilder.append("0" + month + "-");
        } else {
            stringBuilder.append(month + "-");
        }

        if (date < 10) {
            stringBuilder.append("0" + date);
        } else {
            stringBuilder.append(date);
        }

        return stringBuilder.toString();
    }


    /**
     * Parses the compact timestamp and returns its yyyyMMdd part via formatCompactDate; only
     * ParseException is caught here.
     */
    public static String toDateOnlyString(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (ParseException e) {
            return "";
        }
        return formatCompactDate(date);
    }

    /**
     * Splits on every 年, 月 and 日, pads each one-character piece with a leading zero, and joins the
     * pieces with no separator. So 5月6日 gives 0506, while a four-digit year in front is kept as it
     * is. Empty or null input gives an empty string.
     */
    public static String toCompactDateFromChinese(String chineseDateTime) {
        if (TextUtils.isEmpty(chineseDateTime)) {
            return "";
        }

        StringBuilder result = new StringBuilder();
        String[] datetimes = chineseDateTime.split("年|月|日");

        for (String string : datetimes) {
            if (string.length() == 1) {
                result.append("0" + string);
            } else {
                result.append(string);
            }
        }

        return result.toString();
    }

    /**
     * @param compactDateTime 输入格式为 yyyyMMddHHmmss
     * @return HH:mm
     */
    public static String formatHourMinute(String compactDateTime) {
        // HH:mm of a compact timestamp, or an empty string when it does not parse.
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
            //ignore
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        if (date != null) {
            return simpleDateFormat.format(date);
        } else
            return "";
    }

    /**
     * Parses four digits as HHmm, formats them as HH:mm, then removes one leading zero. So 0825
     * becomes 08:25 and then 8:25, while 1205 stays 12:05. A parse failure prints the stack trace
     * and returns an empty string.
     */
    public static String formatHourMinuteCompact(String hhmm) {
        //输入格式 HHmm
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmm");
            date = simpleDateFormat.parse(hhmm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH:mm");
        String res = "";
        if (date != null) {
            res = simpleDateFormat.format(date);
            if (res.length() > 0 && res.startsWith("0")) {
                res = res.substring(1);
            }
        }

        return res;
    }

    /**
     * @param input 输入格式 yyyyMMddHHmmss
     * @return 形如 "yyyy/M/d  HH:mm"
     */
    public static String formatChineseDateTime(String input) {
        // Formats as 年月日 text with two spaces before the time, then formatChineseDateSlash turns
        // it into year/month/day with month and day zeros removed and the time kept. A parse
        // failure leaves res empty, which formatChineseDateSlash maps to an empty string.
        String res = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
            Date date = simpleDateFormat.parse(input);
            simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日" + "  " + "HH:mm");
            res = simpleDateFormat.format(date);
        } catch (Exception e) {
            //
        }

        return formatChineseDateSlash(res);
    }

    /**
     * Same day-word rules as formatRelativeDateTime, yesterday included, but with no zero trimming
     * and no current-time fallback. An unparseable input returns an empty string:
     * isCurrentYear(null) is false, and the final null check fails.
     */
    public static String formatDayDateTime(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天 HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天 HH:mm");
                break;
            case YESTERDAY:
                simpleDateFormat.applyPattern("昨天 HH:mm");
                break;
            default:
                if (isCurrentYear(date)) {
                    simpleDateFormat.applyPattern("MM月dd日 HH:mm");
                } else {
                    simpleDateFormat.applyPattern("yyyy年MM月dd日 HH:mm");
                }
                break;
        }

        if (date != null) {
            try {
                return simpleDateFormat.format(date);
            } catch (Exception e) {
                return "";
            }
        } else
            return "";
    }

    /**
     * Converts the instant to a compact string, dropping milliseconds, then hands it to
     * formatDayDateTime.
     */
    public static String formatDayDateTimeMillis(long timeInMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
        return formatDayDateTime(simpleDateFormat.format(new Date(timeInMillis)));
    }

    /**
     * Parses with one pattern and formats with another. Any failure, including a bad pattern,
     * returns null, whereas reformatDateOrEmpty returns an empty string.
     */
    public static String reformatDate(String dateStr, String inputDateFormat, String outputDateFormat) {
        try {
            SimpleDateFormat inputFormat = new SimpleDateFormat(inputDateFormat);
            Date date = inputFormat.parse(dateStr);
            SimpleDateFormat output = new SimpleDateFormat(outputDateFormat);

            return output.format(date);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * 解析失败时返回空字符串
     */
    public static String reformatDateOrEmpty(String dateStr, String inputDateFormat, String outputDateFormat) {
        // Only the parse is guarded; an invalid outputDateFormat makes the SimpleDateFormat
        // constructor throw out of this method.
        Date date = null;
        try {
            date = new SimpleDateFormat(inputDateFormat).parse(dateStr);
        } catch (Exception e) {
        }

        SimpleDateFormat output = new SimpleDateFormat(outputDateFormat);
        if (date != null) {
            return output.format(date);
        }
        return "";
    }

    /**
     * Returns a Calendar set to the parsed time, or to the current time when parsing fails, so the
     * result cannot show whether parsing succeeded.
     */
    public static Calendar parseCalendar(String dateStr, String format) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = new SimpleDateFormat(format).parse(dateStr);
            calendar.setTime(date);
        } catch (Exception e) {
            // Ignore
        }

        return calendar;
    }

    public static Calendar parseCalendarDefault(String compactDateTime) {
        return parseCalendar(compactDateTime, DATE_TIME_PATTERN);
    }

    /**
     * Reformats a compact timestamp into any pattern; an unparseable input gives an empty string.
     */
    public static String formatDateTimePattern(String compactDateTime, String pattern) {
        return reformatDateOrEmpty(compactDateTime, DATE_TIME_PATTERN, pattern);
    }

    /**
     * HH:mm of a compact timestamp; a ParseException is printed and leaves the result empty.
     */
    public static String formatTime(String compactDateTime) {
        String timeStr = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            Date date = simpleDateFormat.parse(compactDateTime);
            simpleDateFormat.applyPattern("HH:mm");
            timeStr = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return timeStr;
    }

    /**
     * Reformats, then strips month and day zeros. The pattern must put 月 before 日, since
     * trimMonthDayZeros returns an empty string otherwise.
     */
    public static String formatChineseDateTimePattern(String dateStr, String pattern) {
        return trimMonthDayZeros(reformatDateOrEmpty(dateStr, DATE_TIME_PATTERN, pattern));
    }

    /**
     * Only the weekday in parentheses, with 星期 replaced by 周 where present; empty or unparseable
     * input gives an empty string.
     */
    public static String formatWeekday(String compactDateTime) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        if (TextUtils.isEmpty(compactDateTime)) {
            return "";
        }

        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            Date date = simpleDateFormat.parse(compactDateTime);
            simpleDateFormat.applyPattern("(E)");
            if (date != null) {
                return simpleDateFormat.format(date).replace("星期", "周");
            }
        } catch (Exception e) {
            //
        }
        return "";
    }

    /**
     * Formats as 年月日 and hands the text to replaceDateSeparator. With separator - the output is
     * the year, then month and day without leading zeros, all joined by -, ending for example in
     * -5-6.
     */
    public static String formatChineseDateWithSeparator(String compactDateTime, String separator) {
        if (TextUtils.isEmpty(compactDateTime)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat(DATE_TIME_PATTERN).parse(compactDateTime);
        } catch (Exception e) {
            //
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        if (date != null) {
            return replaceDateSeparator(simpleDateFormat.format(date), separator);
        } else
            return "";
    }

    /**
     * Same as formatChineseDateWithSeparator with the time kept: the text after 日 passes through
     * replaceDateSeparator unchanged, giving for example …-5-6 08:30.
     */
    public static String formatChineseDateTimeWithSeparator(String compactDateTime, String separator) {
        if (TextUtils.isEmpty(compactDateTime)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat(DATE_TIME_PATTERN).parse(compactDateTime);
        } catch (Exception e) {
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        if (date != null) {
            return replaceDateSeparator(simpleDateFormat.format(date), separator);
        }
        return "";
    }

    /**
     * The separator form of the date, then two spaces and HH:mm; the time is appended only when
     * parsing succeeded.
     */
    public static String formatChineseDateWithSeparatorAndTime(String compactDateTime, String separator) {
        if (TextUtils.isEmpty(compactDateTime)) {
            return "";
        }
        Date date = null;
        try {
            date = new SimpleDateFormat(DATE_TIME_PATTERN).parse(compactDateTime);
        } catch (Exception e) {
        }

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
        String timeStr = date != null ? timeFormat.format(date) : "";
        if (date != null) {
            return replaceDateSeparator(dateFormat.format(date), separator) + "  " + timeStr;
        }
        return "";
    }

    /**
     * Day word with weekday for today through the day after tomorrow, otherwise the trimmed
     * month-day with weekday, such as 5月6日(周三); no time is shown.
     */
    public static String formatDayWeekday(String compactDateTime) {
        Date date = null;
        boolean isTrim = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        if (TextUtils.isEmpty(compactDateTime))
            return "";
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "(E)");
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "(E)");
                isTrim = false;
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天" + "(E)");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日(E)");
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Same as formatDayWeekday, except that the day after tomorrow uses the month-day form instead
     * of 后天.
     */
    public static String formatDayWeekdayShort(String compactDateTime) {
        Date date = null;
        boolean isTrim = true;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        if (TextUtils.isEmpty(compactDateTime))
            return "";
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "(E)");
                isTrim = false;
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "(E)");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日(E)");
                break;

        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date).replace("星期", "周");
                if (isTrim) {
                    res = trimMonthDayZeros(res);
                }
                return res;
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Reads HHmmss as one integer and compares it with 120000, so 12:00:00 counts as before noon
     * and 12:00:01 does not. Empty input, or any length other than 14, returns true without
     * parsing. Non-digit characters in the time part make Integer.parseInt throw.
     */
    public static boolean isBeforeNoon(String compactDateTime) {
        if (TextUtils.isEmpty(compactDateTime))
            return true;
        if (compactDateTime.length() != DATE_TIME_PATTERN.length())
            return true;

        return Integer.parseInt(compactDateTime.substring(8, compactDateTime.length())) <= 120000;
    }

    /**
     * @param compactDateTime yyyyMMddHHmmss
     * @param delta           minutes
     */
    public static String formatDateWithOffset(String compactDateTime, int delta) {
        // A zero offset shows the single time with formatDayWeekTime. Any other offset is the
        // half-width of a window around the time, rendered by formatWithOffsetMinutes. A
        // ParseException is printed and yields an empty string.
        if (delta == 0)
            return formatDayWeekTime(compactDateTime);
        else {
            try {
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
                Date date = simpleDateFormat.parse(compactDateTime);
                return formatWithOffsetMinutes(date, delta);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Window form of a compact timestamp; an unparseable input returns an empty string instead of
     * reaching formatWithOffsetMinutes.
     */
    public static String formatCompactWithOffsetMinutes(String compactDateTime, int delta) {
        Date date = parseDate(compactDateTime, DATE_TIME_PATTERN);
        if (date == null) {
            return "";
        }
        return formatWithOffsetMinutes(date, delta);
    }

    /**
     * yyyyMMdd of a Date, or an empty string for null.
     */
    public static String formatCompactDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_PATTERN);
        return (date != null) ? simpleDateFormat.format(date) : "";
    }

    /**
     * Millisecond entry point to formatDayRelativeTime through a compact string, so precision
     * below one second is dropped.
     */
    public static String formatDayRelativeTimeMillis(long timeInMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
        return formatDayRelativeTime(simpleDateFormat.format(new Date(timeInMillis)));
    }

    /**
     * Labels compactDateTime against the oldestDate day instead of today, parsing both in the
     * Chinese locale. When the two share a year, the difference of their day-of-year values picks
     * 今天, 昨天 or 明天 with the time, or else the month-day and time. Any year mismatch gives the full
     * year form, even when the two are one day apart across the year boundary.
     */
    public static String formatRelativeDayDateTime(String compactDateTime, String oldestDate) {
        if (TextUtils.isEmpty(compactDateTime)) {
            return "";
        }
        if (TextHelper.isEmpty(oldestDate)) {
            return "";
        }

        final String DAY_DATE_TIME_PATTERN = "MM月dd日 HH:mm";
        final String DAY_TIME_PATTERN = " HH:mm";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);

        try {
            Date cuurentDate = simpleDateFormat.parse(compactDateTime);
            Date oldestTime = simpleDateFormat.parse(oldestDate);
            Calendar currentCal = Calendar.getInstance(Locale.CHINA);
            Calendar oldesCal = Calendar.getInstance(Locale.CHINA);
            currentCal.setTime(cuurentDate);
            oldesCal.setTime(oldestTime);
            // diffDay is only meaningful within one year, which the check below enforces. For
            // example, day 40 minus day 39 gives 1 and the 明天 wording.
            int diffDay = currentCal.get(Calendar.DAY_OF_YEAR) - oldesCal.get(Calendar.DAY_OF_YEAR);
            if (currentCal.get(Calendar.YEAR) - oldesCal.get(Calendar.YEAR) == 0) {
                if (diffDay == 0) {
                    simpleDateFormat.applyPattern("今天" + DAY_TIME_PATTERN);
                } else if (diffDay == -1) {
                    simpleDateFormat.applyPattern("昨天" + DAY_TIME_PATTERN);
                } else if (diffDay == 1) {
                    simpleDateFormat.applyPattern("明天" + DAY_TIME_PATTERN);
                } else {
                    simpleDateFormat.applyPattern(DAY_DATE_TIME_PATTERN);
                }
            } else {
                simpleDateFormat.applyPattern("yyyy年MM月dd日" + DAY_TIME_PATTERN);
            }
            return simpleDateFormat.format(cuurentDate);
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * Only today gets a day word. Every other day, tomorrow included, becomes the trimmed
     * month-day with time, such as 5月6日08:30.
     */
    public static String formatDayTimeFromMillis(long timeInMillis) {
        boolean isTrim = true;
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        date = new Date(timeInMillis);
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);

        int dayOffset = getDayOffset(cal);
        switch (dayOffset) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                isTrim = false;
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
        }

        try {
            String res = simpleDateFormat.format(date);
            if (isTrim) {
                return trimMonthDayZeros(res);
            }
            return res;
        } catch (Exception e) {

        }

        return "";
    }

    /**
     * Today shows bare HH:mm and tomorrow 明天HH:mm. Anything else shows a month with no forced
     * leading zero and a two-digit day, untrimmed, as in 5月06日08:30.
     */
    public static String formatRelativeDateTimeMillis(long timeInMillis) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Date date = null;
        date = new Date(timeInMillis);

        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(timeInMillis);

        int dayOffset = getDayOffset(cal);
        switch (dayOffset) {
            case TODAY:
                simpleDateFormat.applyPattern("HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("M月dd日" + "HH:mm");
                break;
        }

        try {
            return simpleDateFormat.format(date);
        } catch (Exception e) {

        }
        return "";
    }

    /**
     * Zero is treated as no value and returns an empty string; otherwise the instant is written as
     * a compact timestamp. formatDateTimeMillis performs the same steps.
     */
    public static String formatChineseDateTimeMillis(long timeInMillis) {
        if (timeInMillis == 0)
            return "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);
        try {
            return simpleDateFormat.format(new Date(timeInMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Compact timestamp for a non-zero instant, built the same way as formatChineseDateTimeMillis.
     */
    public static String formatDateTimeMillis(long timeInMillis) {
        if (timeInMillis == 0)
            return "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);
        try {
            return simpleDateFormat.format(new Date(timeInMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * No zero check and no exception handling: a bad pattern makes applyPattern throw to the
     * caller.
     */
    public static String formatMillisPattern(long timeInMillis, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(pattern);
        return simpleDateFormat.format(new Date(timeInMillis));
    }

    /**
     * Zero returns an empty string. A bad pattern is caught, printed, and also returns an empty
     * string, because the formatter is built inside the try.
     */
    public static String formatMillisWithPattern(long timeInMillis, String pattern) {
        if (timeInMillis == 0)
            return "";

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.CHINA);
        try {
            return simpleDateFormat.format(new Date(timeInMillis));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * yyyy-MM-dd of a compact timestamp, returning an empty string early for empty input.
     */
    public static String formatIsoDateChecked(String compactDateTime) {
        Date date = null;
        if (TextUtils.isEmpty(compactDateTime)) {
            return "";
        }

        try {
            date = new SimpleDateFormat(DATE_TIME_PATTERN).parse(compactDateTime);
        } catch (Exception e) {
            //ignore
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        if (date != null) {
            return simpleDateFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * Same result as formatIsoDateChecked for non-empty input; an empty input simply fails to
     * parse and leaves the result empty.
     */
    public static String formatIsoDate(String compactDateTime) {
        String isoDate = "";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
            Date date = simpleDateFormat.parse(compactDateTime);
            simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            isoDate = simpleDateFormat.format(date);
        } catch (Exception e) {
        }

        return isoDate;
    }

    /**
     * Full year form with month and day zeros stripped; the year stays as the prefix, giving the
     * year followed by 5月6日 08:30.
     */
    public static String formatChineseDateTimeMinutes(String compactDateTime) {
        Date date = null;
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        if (date != null) {
            return trimMonthDayZeros(simpleDateFormat.format(date));
        } else
            return "";
    }

    /**
     * Labels against today by day-of-year within the current year. A difference of 0 gives 今天 and
     * -1 gives 昨天; every other day of the same year gets the month-day form, and other years get
     * the full year form. Empty input is returned unchanged rather than as an empty string.
     */
    public static String formatChineseDateTimePatternPlain(String input) {
        if (TextUtils.isEmpty(input)) {
            return input;
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);

        try {
            Date cuurentDate = simpleDateFormat.parse(input);
            Calendar currentCal = Calendar.getInstance(Locale.CHINA);
            currentCal.setTime(cuurentDate);
            Calendar oldesCal = Calendar.getInstance();
            int diffDay = currentCal.get(Calendar.DAY_OF_YEAR) - oldesCal.get(Calendar.DAY_OF_YEAR);
            if (currentCal.get(Calendar.YEAR) - oldesCal.get(Calendar.YEAR) == 0) {
                if (diffDay == 0) {
                    simpleDateFormat.applyPattern("今天 HH:mm");
                } else if (diffDay == -1) {
                    simpleDateFormat.applyPattern("昨天 HH:mm");
                } else {
                    simpleDateFormat.applyPattern("MM月dd日 HH:mm");
                }
            } else {
                simpleDateFormat.applyPattern("yyyy年MM月dd日 HH:mm");
            }
            return simpleDateFormat.format(cuurentDate);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Day word or month-day, a space, then the time. The month-day form is not trimmed, so it
     * keeps a two-digit month and day.
     */
    public static String formatDayTimeShort(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + " " + "HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + " " + "HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + " " + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                return simpleDateFormat.format(date).replace("星期", "周");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Same choices as formatDayTimeShort, without the space and without the weekday replacement.
     */
    public static String formatDayTimePlain(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                return simpleDateFormat.format(date);
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * Always shows the month-day, adds (今天) or (明天) after it for those days, then trims month and
     * day zeros. So 05月06日 (明天) 08:30 becomes 5月6日 (明天) 08:30.
     */
    public static String formatDateWithDayHint(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("MM月dd日 (今天) HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("MM月dd日 (明天) HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日 HH:mm");
                break;
        }

        if (date != null) {
            try {
                return trimMonthDayZeros(simpleDateFormat.format(date));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * Day word or month-day with a space before the time; the formatted text is passed through
     * trimMonthDayZeros.
     */
    public static String formatDayDateTimeTrimmed(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天 HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天 HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日 HH:mm");
                break;
        }

        if (date != null) {
            try {
                return trimMonthDayZeros(simpleDateFormat.format(date));
            } catch (Exception e) {
                e.printStackTrace();
                return "";
            }
        }
        return "";
    }

    /**
     * True only when both strings parse and share year, month and day-of-month as the deprecated
     * Date getters report them; any parse failure gives false.
     */
    public static boolean isSameDay(String dateTimeStr01, String dateTimeStr02) {
        boolean res = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            Date date01 = simpleDateFormat.parse(dateTimeStr01);
            Date date02 = simpleDateFormat.parse(dateTimeStr02);
            res = (date01.getYear() == date02.getYear()
                    && date01.getMonth() == date02.getMonth()
                    && date01.getDate() == date02.getDate());
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * 检测 time 是否在 period内
     */
    public static boolean isInTimeRange(String time, String periodFrom, String periodTo) {
        // Parses all three values as HHmmss only, so they share one base day and compare purely by
        // clock time. Start is inclusive, end exclusive. When start is after end the range wraps
        // past midnight: from 220000 to 060000, both 230000 and 050000 are inside and 120000 is
        // not. Equal start and end require the time to be both at or after and before the same
        // value, which is false.
        boolean res = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HHmmss", Locale.CHINA);
        try {
            Date d01 = simpleDateFormat.parse(time);
            Date d02 = simpleDateFormat.parse(periodFrom);
            Date d03 = simpleDateFormat.parse(periodTo);
            Calendar time_c = Calendar.getInstance();
            Calendar period1_c = Calendar.getInstance();
            Calendar period2_c = Calendar.getInstance();
            time_c.setTime(d01);
            period1_c.setTime(d02);
            period2_c.setTime(d03);
            if (period1_c.after(period2_c)) {
                res = time_c.after(period1_c) ||
                        time_c.equals(period1_c) ||
                        time_c.before(period2_c);
            } else {
                res = (time_c.after(period1_c) || time_c.equals(period1_c))
                        && time_c.before(period2_c);
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return res;
    }

    /**
     * 返回 "yyyyMMddHHmmss" 格式的时间字符串
     */
    public static String getCurrentTimestamp() {
        // Current instant as a compact timestamp in the default time zone.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        long timeInMillis = System.currentTimeMillis();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
        return simpleDateFormat.format(new Date(timeInMillis));
    }

    /**
     * 返回 hh2:mm2 减去 hh1:mm1 的分钟值
     */
    public static int diffMinutesFour(String hh1, String mm1, String hh2, String mm2) {

        // Converts each hour and minute pair to minutes since midnight, treating empty parts as 0,
        // and returns the second total minus the first. 08:30 to 10:15 gives 615 - 510 = 105, and
        // the reverse gives -105. Non-numeric parts make Integer.parseInt throw.
        int time1 = 0, time2 = 0;

        time1 += !TextUtils.isEmpty(hh1) ? Integer.parseInt(hh1) : 0;
        time1 *= 60;
        time1 += !TextUtils.isEmpty(mm1) ? Integer.parseInt(mm1) : 0;

        time2 += !TextUtils.isEmpty(hh2) ? Integer.parseInt(hh2) : 0;
        time2 *= 60;
        time2 += !TextUtils.isEmpty(mm2) ? Integer.parseInt(mm2) : 0;


        return time2 - time1;
    }

    /**
     * 相差天数
     *
     * @param date
     * @param specifiedDate
     * @return
     */
    public static int diffDays(Date date, Date specifiedDate) {
        // Counts calendar days from date to specifiedDate with both ends included. outDays is the
        // whole-day count of the millisecond gap. The spec calendar is then moved back outDays + 1
        // days, and its day-of-month is compared with date's to see whether the leftover hours
        // crossed midnight. From 08:00 to 20:00 on one day: outDays 0, moved back one day, no
        // match, result 1. From 10:00 to 09:00 the next day: 23 hours, outDays 0, moved back to
        // the first day, match, result 2.
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        Calendar specCalendar = Calendar.getInstance();
        specCalendar.setTime(specifiedDate);
        long time = calendar.getTime().getTime();
        long specTime = specCalendar.getTime().getTime();
        int outDays;
        outDays = (int) ((specTime - time) / (1000 * 60 * 60L * 24));

        specCalendar.add(Calendar.DATE, -outDays);
        specCalendar.add(Calendar.DATE, -1);
        int rulDays = 0;
        int date1 = calendar.get(Calendar.DATE);
        int date2 = specCalendar.get(Calendar.DATE);
        if (date1 == date2) {
            rulDays = outDays + 2;
        } else {
            rulDays = outDays + 1;
        }
        return rulDays;
    }


    /**
     * 将分钟数转换为天、小时、分钟的文字。
     *
     * @param timeLeft
     * @return
     */
    public static String formatMinutesLabel(Long timeLeft) {
        // Splits a minute count into days, the hours left in the last day, and the minutes past
        // the hour, then picks one wording. 1500 gives days 1 and hours 1, which the hours <= 1
        // branch shows as 1天. 3000 gives 2天2小时, 90 gives 1小时30分钟 and 45 gives 45分钟. Zero or
        // negative input matches no branch and returns an empty string.
        String label = "";
        long days = (timeLeft / (1440L));
        long hours = (timeLeft % 1440L) / 60;
        long minutes = timeLeft % 60;
        if (days >= 1L && hours <= 1L) {
            label = days + "" + "天";
        } else if (days >= 1L && hours > 1L) {
            label = days + "" + "天" + hours + "" + "小时";
        } else if (days == 0L && hours >= 1L && hours < 24L && minutes == 0) {
            label = hours + "" + "小时";
        } else if (days == 0L && hours >= 1L && hours < 24L && minutes > 0) {
            label = hours + "" + "小时" + minutes + "" + "分钟";
        } else if (days <= 0L && hours <= 0L && minutes <= 60 && minutes > 0) {
            label = minutes + "" + "分钟";
        }
        return label;
    }

    /**
     * 转天、时、分、秒
     */
    public static String formatDuration(long ms) {
        // Breaks milliseconds into days, hours of the day, minutes and seconds, then shows only
        // the two largest units: days and hours, hours and minutes, or minutes and seconds.
        // 90061000 ms is 90061 s, 1501 min and 25 h, so days 1 and hours 1 are shown and the
        // minute and second are dropped. The texts come from the common_* string resources, with
        // two-digit parts from NumberUtils.padInt.
        long totalSeconds = ms / 1000;
        long totalMinutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        long totalHours = totalMinutes / 60;
        long days = totalHours / 24;
        long dayHours = 24 * days;
        long hours = totalHours - dayHours;
        // Total minutes minus the minutes already counted in whole hours, which leaves the minute
        // within the hour.
        long minutes = totalMinutes - (dayHours + hours) * 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (days > 0) {
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_day, String.valueOf(days)));
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_hour2, NumberUtils.padInt((int) hours, 2)));
        } else if (hours > 0) {
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_hour, NumberUtils.padInt((int) hours, 2)));
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_minute, NumberUtils.padInt((int) minutes, 2)));
        } else {
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_minute, NumberUtils.padInt((int) minutes, 2)));
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_second, NumberUtils.padInt((int) seconds, 2)));
        }
        return stringBuilder.toString();
    }

    /**
     * 转时分秒，形如 "d:HH:mm:ss"
     *
     * @param ms
     * @return
     */
    public static String formatElapsedClock(long ms) {
        // Clock-style text whose leading parts appear only when needed: days and a colon when
        // there is at least one day, hours whenever hours or days are present, and minutes and
        // seconds always. 3725000 ms gives 1 hour, 2 minutes and 5 seconds, so three fields are
        // written; 65000 ms gives only minutes and seconds.
        long totalSeconds = ms / 1000;
        long totalMinutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        long totalHours = totalMinutes / 60;
        long days = totalHours / 24;
        long dayHours = 24 * days;
        long hours = totalHours - dayHours;
        long minutes = totalMinutes - (dayHours + hours) * 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (days > 0) {
            stringBuilder.append(String.valueOf(days));
            stringBuilder.append(":");
        }
        if (hours > 0 || days > 0) {
            stringBuilder.append(NumberUtils.padInt((int) hours, 2));
            stringBuilder.append(":");
        }
        stringBuilder.append(NumberUtils.padInt((int) minutes, 2));
        stringBuilder.append(":");
        stringBuilder.append(NumberUtils.padInt((int) seconds, 2));
        return stringBuilder.toString();
    }

    /**
     * 转时分秒
     *
     * @param ms
     * @return
     */
    public static String formatDurationHms(long ms) {
        // Hours are not folded into days, so 90061000 ms gives 25 hours, 1 minute and 1 second.
        // The hour text is added only once at least one hour has passed.
        long totalSeconds = ms / 1000;
        long totalMinutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        long totalHours = totalMinutes / 60;
        long minutes = totalMinutes - 60 * totalHours;

        StringBuilder stringBuilder = new StringBuilder();
        if (totalHours > 0) {
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_hour, NumberUtils.padInt((int) totalHours, 2)));
        }
        stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_minute, NumberUtils.padInt((int) minutes, 2)));
        stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_second, NumberUtils.padInt((int) seconds, 2)));
        return stringBuilder.toString();
    }

    /**
     * 转天时分秒
     *
     * @param ms
     * @return
     */
    public static String formatDurationWithDays(long ms) {
        // Writes each unit from days downward, skipping days when zero and skipping hours when
        // hours and days are both zero. Unlike formatDuration, all lower units are kept.
        long totalSeconds = ms / 1000;
        long totalMinutes = totalSeconds / 60;
        long seconds = totalSeconds % 60;
        long totalHours = totalMinutes / 60;
        long days = totalHours / 24;
        long dayHours = 24 * days;
        long hours = totalHours - dayHours;
        long minutes = totalMinutes - (dayHours + hours) * 60;
        StringBuilder stringBuilder = new StringBuilder();
        if (days > 0) {
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_day, String.valueOf(days)));
        }
        if (hours > 0 || days > 0) {
            stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_hour, NumberUtils.padInt((int) hours, 2)));
        }
        stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_minute, NumberUtils.padInt((int) minutes, 2)));
        stringBuilder.append(ResourceUtil.getInstance().getFormattedString(R.string.common_second, NumberUtils.padInt((int) seconds, 2)));
        return stringBuilder.toString();
    }

    /**
     * Reformats a compact timestamp with the given pattern. A ParseException is printed and yields
     * an empty string, while an invalid pattern throws out of the method.
     */
    public static String reformatDateString(String input, String format) {
        String res = "";
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        try {
            Date date = simpleDateFormat.parse(input);
            simpleDateFormat = new SimpleDateFormat(format);
            res = simpleDateFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return res;
    }

    /**
     * 以 input 为中心、前后各 minute 分钟的时间窗
     */
    public static String formatTripWindow(String input, int minute) {
        // Builds a window from minute minutes before to minute minutes after the input; with
        // minute 15 and 08:30, start is 08:15 and end 08:45. Before the start it shows start -
        // end, with the end as bare HH:mm when both fall on one day. Inside the window it shows
        // the end followed by 前 随时可走. Exactly at the start, or from the end on, it shows the input
        // time with 出发 and a trailing comma.
        Date arriveTime = parseDate(input, DATE_TIME_PATTERN);
        if (arriveTime == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);

        Calendar cal = Calendar.getInstance();
        cal.setTime(arriveTime);
        addField(cal, Calendar.MINUTE, -minute);
        Date startTime = new Date(cal.getTimeInMillis());

        // The calendar already sits at the start, so shifting by minute << 1, which is twice
        // minute, lands on the base plus minute.
        addField(cal, Calendar.MINUTE, minute << 1);
        Date endTime = new Date(cal.getTimeInMillis());
        Date now = new Date();

        String result = "";
        if (now.before(startTime)) {
            result = String.format("%1$s - %2$s",
                    formatDayRelativeTime(simpleDateFormat.format(startTime)),
                    isSameDay(simpleDateFormat.format(startTime), simpleDateFormat.format(endTime)) ? formatTimeOnly(simpleDateFormat.format(endTime)) : formatDayRelativeTime(simpleDateFormat.format(endTime)));
        } else if (now.after(startTime) && now.before(endTime)) {
            result = String.format("%1$s%2$s", formatDayRelativeTime(simpleDateFormat.format(endTime)), "前 随时可走");
        } else {
            result = String.format("%1$s%2$s,", formatDayRelativeTime(simpleDateFormat.format(arriveTime)), " 出发");
        }

        return result;

    }

    /**
     * Same window logic as formatTripWindow with two changes: a zero minute makes start equal end
     * and goes straight to the departure wording, and the before-start range gets 出发 appended.
     */
    public static String formatTripWindowWithDeparture(String input, int minute) {
        Date baseTime = parseDate(input, DATE_TIME_PATTERN);
        if (baseTime == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);

        Calendar cal = Calendar.getInstance();
        cal.setTime(baseTime);
        addField(cal, Calendar.MINUTE, -minute);
        Date startTime = new Date(cal.getTimeInMillis());

        addField(cal, Calendar.MINUTE, minute << 1);
        Date endTime = new Date(cal.getTimeInMillis());
        Date now = new Date();

        String result = "";
        if (startTime.equals(endTime)) {
            result = String.format("%1$s%2$s,", formatDayRelativeTime(simpleDateFormat.format(baseTime)), " 出发");
        } else if (now.before(startTime)) {
            result = String.format("%1$s - %2$s",
                    formatDayRelativeTime(simpleDateFormat.format(startTime)),
                    isSameDay(simpleDateFormat.format(startTime), simpleDateFormat.format(endTime)) ? formatTimeOnly(simpleDateFormat.format(endTime)) : formatDayRelativeTime(simpleDateFormat.format(endTime)))
                    + " 出发";
        } else if (now.after(startTime) && now.before(endTime)) {
            result = String.format("%1$s%2$s", formatDayRelativeTime(simpleDateFormat.format(endTime)), "前 随时可走");
        } else {
            result = String.format("%1$s%2$s,", formatDayRelativeTime(simpleDateFormat.format(baseTime)), " 出发");
        }

        return result;
    }

    /**
     * @param mode 1：出发前显示“现在 - 结束时间”；2：按前后 15 分钟的时间窗显示；其它：显示日期时间
     */
    public static String formatByMode(String input, int mode) {
        // Mode 1 shows 现在 - the time while the time is still ahead, and the weekday form once it
        // has passed. Mode 2 renders a fixed 15-minute window through formatWithOffsetMinutes. Any
        // other mode, and any unparseable input, uses formatDayWeekTime.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
        Date date = null;
        try {
            date = simpleDateFormat.parse(input);
        } catch (Exception e) {
        }

        if (date == null) {
            return formatDayWeekTime(input);
        }
        Date now = new Date();
        if (mode == 1) {
            return now.before(date)
                    ? String.format("%1$s - %2$s", "现在", formatRelativeDateTimeToCompact(null, simpleDateFormat.format(date)))
                    : formatDayWeekTime(input);
        } else if (mode == 2) {
            return formatWithOffsetMinutes(date, 15);
        }
        return formatDayWeekTime(input);
    }

    /**
     * Before the start, shows start - end, with the end worded relative to the start day as HH:mm,
     * 次日 HH:mm or month-day. From the start on, shows the end followed by 前. If either string
     * fails to parse, the result is an empty string.
     */
    public static String formatTimeRange(String startDateTime, String endDateTime) {
        Date startDate = parseDate(startDateTime, DATE_TIME_PATTERN);
        Date endDate = parseDate(endDateTime, DATE_TIME_PATTERN);
        if (startDate != null && endDate != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            return new Date().before(startDate)
                    ? String.format("%1$s - %2$s", formatDayRelativeTime(simpleDateFormat.format(startDate)), formatRelativeDateTimeToCompact(startDate, simpleDateFormat.format(endDate)))
                    : String.format("%1$s%2$s", formatDayRelativeTime(simpleDateFormat.format(endDate)), "前");
        }
        return "";
    }

    /**
     * Returns only the window's end time, prefixed with 次日 when start and end have different
     * day-of-month values. A base of 23:50 with minute 15 gives start 23:35 and end 00:05 the next
     * day, so the result is 次日00:05. The input must parse, since baseTime goes straight into
     * setTime.
     */
    public static String formatTripWindowAlt(String input, int minute) {
        if (TextHelper.isEmpty(input)) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Date baseTime = null;
        Calendar startTime = null;
        Calendar endTime = null;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            baseTime = simpleDateFormat.parse(input);
        } catch (Exception e) {
        }

        startTime = Calendar.getInstance();
        startTime.setTime(baseTime);
        // Setting an out-of-range minute relies on lenient Calendar normalisation to carry into
        // the hour and the day, just as add would.
        startTime.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE) - minute);
        int startDay = startTime.get(Calendar.DATE);

        endTime = Calendar.getInstance();
        endTime.setTime(baseTime);
        endTime.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE) + minute);
        int endDay = endTime.get(Calendar.DATE);

        // The end is written back to a compact string so that getHourMinute can cut HH:mm from
        // characters 8–12.
        return startDay != endDay ? "次日" + getHourMinute(new SimpleDateFormat(DATE_TIME_PATTERN)
                .format(endTime.getTime())) : getHourMinute(new SimpleDateFormat(DATE_TIME_PATTERN)
                .format(endTime.getTime()));
    }

    /**
     * 跨天时在结束时间前加上 "MM月dd日"
     */
    public static String formatWindowEndWithDate(String input, int minute) {
        // Same window end as formatTripWindowAlt, but a day change puts the untrimmed month-day of
        // the end in front instead of 次日, for example 05月07日00:05.
        if (TextHelper.isEmpty(input)) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Date baseTime = null;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            baseTime = simpleDateFormat.parse(input);
        } catch (Exception e) {
        }

        Calendar startTime = Calendar.getInstance();
        startTime.setTime(baseTime);
        startTime.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE) - minute);
        int startDay = startTime.get(Calendar.DATE);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(baseTime);
        endTime.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE) + minute);
        int endDay = endTime.get(Calendar.DATE);

        Date tmpDate = endTime.getTime();
        String text = getHourMinute(new SimpleDateFormat(DATE_TIME_PATTERN)
                .format(tmpDate));
        if (startDay != endDay) {
            return new SimpleDateFormat("MM月dd日").format(tmpDate) + text;
        }
        return text;
    }

    /**
     * Raw characters 8–10 of a compact timestamp; there is no length check, so a shorter string
     * makes substring throw.
     */
    public static String getHour(String compactDateTime) {
        return compactDateTime.substring(8, 10);
    }

    /**
     * Raw characters 10–12 of a compact timestamp, with the same length requirement as getHour.
     */
    public static String getMinute(String compactDateTime) {
        return compactDateTime.substring(10, 12);
    }

    /**
     * Cuts HH:mm out of a compact string without parsing. Empty or null input gives an empty
     * string, and a non-empty string shorter than 12 characters makes substring throw.
     */
    public static String getHourMinute(String input) {
        if (TextUtils.isEmpty(input))
            return "";

        return input.substring(8, 10) + ":" +
                input.substring(10, 12);
    }

    /**
     * 不包含详细日期
     *
     * @param minute 窗口的半程
     * @see #formatTripWindowAlt(String, int)
     */
    public static String formatOverMidnightWindow(Date baseTime, int minute) {
        // Date-based twin of formatTripWindowAlt: the end of the window as HH:mm, with 次日 when the
        // window crosses a day boundary.
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(baseTime);
        startTime.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE) - minute);
        int startDay = startTime.get(Calendar.DATE);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(baseTime);
        endTime.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE) + minute);
        int endDay = endTime.get(Calendar.DATE);

        Date tmpDate = endTime.getTime();
        String text = getHourMinute(new SimpleDateFormat(DATE_TIME_PATTERN)
                .format(tmpDate));
        if (startDay == endDay) {
            return text;
        } else {
            return "次日" + text;
        }
    }

    /**
     * The window end as bare HH:mm when start and end share a day-of-month; otherwise
     * month-day-time with no forced zeros, for example 5月7日00:05.
     */
    public static String formatModeAwareWindow(Date baseTime, int minute) {
        Calendar startTime = Calendar.getInstance();
        startTime.setTime(baseTime);
        startTime.set(Calendar.MINUTE, startTime.get(Calendar.MINUTE) - minute);
        int startDay = startTime.get(Calendar.DATE);

        Calendar endTime = Calendar.getInstance();
        endTime.setTime(baseTime);
        endTime.set(Calendar.MINUTE, endTime.get(Calendar.MINUTE) + minute);
        int endDay = endTime.get(Calendar.DATE);

        Date tmpDate = endTime.getTime();
        if (startDay != endDay) {
            return new SimpleDateFormat("M月d日HH:mm").format(tmpDate);
        }
        return getHourMinute(new SimpleDateFormat(DATE_TIME_PATTERN)
                .format(tmpDate));
    }

    /**
     * Window text like formatTripWindow, but the start is worded by formatRelativeDayTimeWithAfter
     * and the end relative to the start day. A same-day end is therefore just HH:mm, and a
     * next-day end reads 次日 HH:mm.
     */
    public static String formatTripWindowShort(String input, int minute) {
        Date baseTime = parseDate(input, DATE_TIME_PATTERN);
        if (baseTime == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);

        Calendar cal = Calendar.getInstance();
        cal.setTime(baseTime);
        addField(cal, Calendar.MINUTE, -minute);
        Date startTime = new Date(cal.getTimeInMillis());

        addField(cal, Calendar.MINUTE, minute << 1);
        Date endTime = new Date(cal.getTimeInMillis());

        Date now = new Date();

        String result = "";
        if (now.before(startTime)) {
            result = String.format("%1$s - %2$s",
                    formatRelativeDayTimeWithAfter(simpleDateFormat.format(startTime)),
                    formatRelativeDateTimeToCompact(startTime, simpleDateFormat.format(endTime)));
        } else if (now.after(startTime) && now.before(endTime)) {
            result = String.format("%1$s%2$s", formatRelativeDateTimeToCompact(null, simpleDateFormat.format(endTime)), "前 随时可走");
        } else {
            result = String.format("%1$s%2$s,", formatRelativeDayTimeWithAfter(simpleDateFormat.format(baseTime)), " 出发");
        }

        return result;
    }

    /**
     * Same as formatTripWindowShort, with 出发 appended directly after the end in the before-start
     * case.
     */
    public static String formatTripWindowFull(String input, int minute) {
        Date baseTime = parseDate(input, DATE_TIME_PATTERN);
        if (baseTime == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);

        Calendar cal = Calendar.getInstance();
        cal.setTime(baseTime);
        addField(cal, Calendar.MINUTE, -minute);
        Date startTime = new Date(cal.getTimeInMillis());

        addField(cal, Calendar.MINUTE, minute << 1);
        Date endTime = new Date(cal.getTimeInMillis());

        Date now = new Date();

        String result = "";
        if (now.before(startTime)) {
            result = String.format("%1$s - %2$s%3$s",
                    formatRelativeDayTimeWithAfter(simpleDateFormat.format(startTime)),
                    formatRelativeDateTimeToCompact(startTime, simpleDateFormat.format(endTime)),
                    "出发");
        } else if (now.after(startTime) && now.before(endTime)) {
            result = String.format("%1$s%2$s", formatRelativeDateTimeToCompact(null, simpleDateFormat.format(endTime)), "前 随时可走");
        } else {
            result = String.format("%1$s%2$s,", formatRelativeDayTimeWithAfter(simpleDateFormat.format(baseTime)), " 出发");
        }

        return result;
    }

    /**
     * formatTripWindow without the departure words: the inside case ends in 前, and the final case
     * is the base time with an empty suffix and a comma.
     */
    public static String formatTripWindowPlain(String input, int minute) {
        Date baseTime = parseDate(input, DATE_TIME_PATTERN);
        if (baseTime == null) {
            return "";
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);

        Calendar cal = Calendar.getInstance();
        cal.setTime(baseTime);
        addField(cal, Calendar.MINUTE, -minute);
        Date startTime = new Date(cal.getTimeInMillis());

        addField(cal, Calendar.MINUTE, minute << 1);
        Date endTime = new Date(cal.getTimeInMillis());

        Date now = new Date();

        String result = "";
        if (now.before(startTime)) {
            result = String.format("%1$s - %2$s",
                    formatDayRelativeTime(simpleDateFormat.format(startTime)),
                    isSameDay(simpleDateFormat.format(startTime), simpleDateFormat.format(endTime)) ? formatTimeOnly(simpleDateFormat.format(endTime)) : formatDayRelativeTime(simpleDateFormat.format(endTime)));
        } else if (now.after(startTime) && now.before(endTime)) {
            result = String.format("%1$s%2$s", formatDayRelativeTime(simpleDateFormat.format(endTime)), "前");
        } else {
            result = String.format("%1$s%2$s,", formatDayRelativeTime(simpleDateFormat.format(baseTime)), "");
        }

        return result;
    }

    /**
     * Before the window, shows the start with its weekday and the end relative to the start.
     * Inside, shows 现在 - end. Exactly at the start, or from the end on, shows the base time with
     * its weekday. With minute 15 and base 10:00 viewed at 09:50, the inside branch gives 现在 -
     * 10:15.
     */
    public static String formatWithOffsetMinutes(Date baseTime, int minute) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);

        Calendar cal = Calendar.getInstance();
        cal.setTime(baseTime);
        addField(cal, Calendar.MINUTE, -minute);
        Date startTime = new Date(cal.getTimeInMillis());

        addField(cal, Calendar.MINUTE, minute << 1);
        Date endTime = new Date(cal.getTimeInMillis());

        Date now = new Date();

        if (now.before(startTime)) {
            return String.format("%1$s - %2$s",
                    formatDayWeekTime(simpleDateFormat.format(startTime)),
                    formatRelativeDateTimeToCompact(startTime, simpleDateFormat.format(endTime)));
        } else if (now.after(startTime) && now.before(endTime)) {
            return String.format("%1$s - %2$s", "现在", formatRelativeDateTimeToCompact(null, simpleDateFormat.format(endTime)));
        }
        return formatDayWeekTime(simpleDateFormat.format(baseTime));
    }

    /**
     * @param addMinute 相对于当前时间，addMinute 分钟后的时间；
     * @return "HH:mm"
     */
    public static String formatTimeAfterMinutes(int addMinute) {
        // Clock time addMinute minutes from now; add carries across hours and days, and negative
        // values look back.
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        cal.add(Calendar.MINUTE, addMinute);
        return formatWithPattern(cal.getTime(), "HH:mm");
    }

    /**
     * Moves the date by addMinute minutes and returns HH:mm. date must be non-null, because
     * setTime uses it before the null check below.
     */
    public static String formatHourMinuteAfterMinutes(Date date, int addMinute) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + addMinute);
        Date time = cal.getTime();
        simpleDateFormat.applyPattern("HH:mm");
        if (date != null) {
            try {
                return simpleDateFormat.format(time).replace("星期", "周");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Shifts the parsed time by addMinute minutes and chooses the day word from the shifted
     * calendar, so 23:50 today plus 20 minutes shows as 明天00:10. The input must parse, because the
     * parsed value goes straight into setTime. Month-day output is not trimmed.
     */
    public static String formatDayTimeAfterMinutes(String compactDateTime, int addMinute) {
        if (TextHelper.isEmpty(compactDateTime)) {
            return "";
        }

        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + addMinute);
        Date time = cal.getTime();
        switch (getDayOffset(cal)) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                return simpleDateFormat.format(time).replace("星期", "周");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Same as formatDayTimeAfterMinutes, plus 后天 when the shifted time lands on the day after
     * tomorrow.
     */
    public static String formatDayTimeAfterMinutesUpToDayAfter(String compactDateTime, int addMinute) {
        if (TextHelper.isEmpty(compactDateTime)) {
            return "";
        }

        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.set(Calendar.MINUTE, cal.get(Calendar.MINUTE) + addMinute);
        Date time = cal.getTime();
        switch (getDayOffset(cal)) {
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天" + "HH:mm");
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                return simpleDateFormat.format(time).replace("星期", "周");
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Month and day plusDays from today, with leading zeros removed by toMonthDayShort, for
     * example 5月6日.
     */
    public static String formatMonthDayAfterDays(int plusDays) {
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        cal.setTime(now);
        cal.add(Calendar.DATE, plusDays);
        return toMonthDayShort(TimeUtils.formatMillisPattern(cal.getTimeInMillis(), "MM月dd日"));
    }

    /**
     * The same mapping as getDayLabelFromCalendar, written as a nested conditional: 今天, 明天, or the
     * trimmed month-day for any other offset, yesterday included.
     */
    public static String getCalendarDayLabel(Calendar calendar) {
        int dayOffset = getDayOffset(calendar);
        return dayOffset != TODAY ? dayOffset != TOMORROW
                ? toMonthDayShort(TimeUtils.formatMillisPattern(calendar.getTimeInMillis(), "MM月dd日")) : "明天"
                : "今天";
    }

    /**
     * Day word for today or tomorrow; otherwise the trimmed month-day built from
     * TimeUtils.formatMillisPattern.
     */
    public static String getDayLabelFromCalendar(Calendar calendar) {
        int dayOffset = getDayOffset(calendar);
        switch (dayOffset) {
            case TODAY:
                return "今天";
            case TOMORROW:
                return "明天";
            default:
                return toMonthDayShort(TimeUtils.formatMillisPattern(calendar.getTimeInMillis(), "MM月dd日"));
        }
    }

    /**
     * Today's date as yyyyMMdd.
     */
    public static String getDefaultDayCompact() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern("yyyyMMdd");
        return simpleDateFormat.format(new Date());
    }

    /**
     * Tomorrow's date as yyyyMMdd; add rolls over month and year ends.
     */
    public static String getTomorrowCompact() {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        cal.add(Calendar.DATE, 1);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    /**
     * The date plusDate days from today as yyyyMMdd; negative values go back.
     */
    public static String formatDateOffsetCompact(int plusDate) {
        Calendar cal = Calendar.getInstance();
        Date date = new Date();
        cal.setTime(date);
        cal.add(Calendar.DATE, plusDate);
        return new SimpleDateFormat("yyyyMMdd").format(cal.getTime());
    }

    /**
     * Day words through the day after tomorrow, otherwise the untrimmed month-day and time. Every
     * case breaks, so the order of the cases does not change the result.
     */
    public static String formatRelativeDayTimeWithAfter(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            default:
                simpleDateFormat.applyPattern("MM月dd日" + "HH:mm");
                break;
            case DAY_AFTER_TOMORROW:
                simpleDateFormat.applyPattern("后天" + "HH:mm");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天" + "HH:mm");
                break;
            case TODAY:
                simpleDateFormat.applyPattern("今天" + "HH:mm");
                break;
        }

        if (date != null) {
            try {
                return simpleDateFormat.format(date);
            } catch (Exception e) {
            }
        }
        return "";
    }

    /**
     * @param showDayAfterTomorrow 为 true 时后天显示为“后天”，否则显示日期
     */
    public static String formatDayName(String compactDateTime, boolean showDayAfterTomorrow) {
        // Returns only the day name: 今天, 明天, 后天 when showDayAfterTomorrow is true, or the trimmed
        // month-day such as 5月8日. The trim flag starts false and is set only for month-day
        // patterns, because trimMonthDayZeros returns an empty string for text without 月 and 日.
        boolean isTrim = false;
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (Exception e) {
        }

        int day = getDayOffsetFromString(compactDateTime);
        switch (day) {
            case TODAY:
                simpleDateFormat.applyPattern("今天");
                break;
            case TOMORROW:
                simpleDateFormat.applyPattern("明天");
                break;
            case DAY_AFTER_TOMORROW:
                if (showDayAfterTomorrow) {
                    simpleDateFormat.applyPattern("后天");
                } else {
                    simpleDateFormat.applyPattern("MM月dd日");
                    isTrim = true;
                }
                break;
            default:
                simpleDateFormat.applyPattern("MM月dd日");
                isTrim = true;
                break;
        }

        if (date != null) {
            try {
                String res = simpleDateFormat.format(date);
                return isTrim ? trimMonthDayZeros(res) : res;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Full 年月日 date of a compact timestamp with zeros kept; empty or unparseable input gives an
     * empty string.
     */
    public static String formatChineseDate(String compactDate) {
        if (TextUtils.isEmpty(compactDate)) {
            return "";
        }

        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);

        try {
            date = simpleDateFormat.parse(compactDate);
        } catch (Exception e) {
            //ignore
        }

        simpleDateFormat = new SimpleDateFormat("yyyy年MM月dd日");
        if (date != null) {
            return simpleDateFormat.format(date);
        } else {
            return "";
        }
    }

    /**
     * yyyy.MM.dd of a compact timestamp parsed in the Chinese locale; any exception gives an empty
     * string.
     */
    public static String formatDotDate(String compactDate) {
        if (TextUtils.isEmpty(compactDate)) {
            return "";
        }

        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA);
            Date date = simpleDateFormat.parse(compactDate);
            long timeInMillis = date.getTime();
            simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd", Locale.CHINA);
            return simpleDateFormat.format(new Date(timeInMillis));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * For a parseable input, the same output as formatDotDate, but without forcing the Chinese
     * locale.
     */
    public static String formatDotDateSimple(String compactDate) {
        if (TextUtils.isEmpty(compactDate)) {
            return "";
        }

        Date date = null;
        try {
            date = new SimpleDateFormat(DATE_TIME_PATTERN).parse(compactDate);
        } catch (Exception e) {
        }

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy.MM.dd");
        if (date != null) {
            return simpleDateFormat.format(date);
        }
        return "";
    }

    /**
     * 当天显示“刚刚”“X分钟前”“X小时X分钟前”，否则显示 yyyy.MM.dd
     */
    public static String formatTimeAgo(String compactDateTime) {
        // For a time on today's date, compares hour and minute fields with now and ignores
        // seconds. Within the same hour it gives 刚刚 or the minute gap. At 10:20, a time of 09:50
        // gives 30分钟前 and 08:50 gives 1小时30分钟前, borrowing an hour when the minute is later than
        // now's. Other days show yyyy.MM.dd through formatDotDate. The input must parse, because
        // the Date goes straight into setTime.
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (ParseException e) {
        }

        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String res;
        if (isSameDayCalendar(now, cal)) {
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int nowMinute = now.get(Calendar.MINUTE);
            int minute = cal.get(Calendar.MINUTE);
            if (nowHour == hour) {
                res = nowMinute == minute ? "刚刚" : Math.abs(nowMinute - minute) + "分钟前";
            } else {
                int hours = nowHour - hour;
                if (hours == 1) {
                    if (minute > nowMinute) {
                        res = Math.abs(60 - minute + nowMinute) + "分钟前";
                    } else if (nowMinute > minute) {
                        res = "1小时" + Math.abs(nowMinute - minute) + "分钟前";
                    } else {
                        res = "1小时前";
                    }
                } else if (minute == nowMinute) {
                    res = hours + "小时前";
                } else if (minute > nowMinute) {
                    // Borrows an hour: with hours 2, minute 50 and now's minute 20, the gap is 1
                    // hour and 60 - 50 + 20 = 30 minutes.
                    res = Math.abs(hours - 1) + "小时" + Math.abs(60 - minute + nowMinute) + "分钟前";
                } else {
                    res = Math.abs(hours) + "小时" + Math.abs(nowMinute - minute) + "分钟前";
                }
            }
        } else {
            res = formatDotDate(compactDateTime);
        }
        return res;
    }

    /**
     * A coarser form of formatTimeAgo. Within the same hour only minutes are shown, 0分钟前 when they
     * are equal. A one-hour difference with a later minute is converted to minutes. Otherwise the
     * difference of the hour fields is shown as hours, whatever the minutes.
     */
    public static String formatTimeAgoShort(String compactDateTime) {
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(compactDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        Calendar now = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        String res;
        if (isSameDayCalendar(now, cal)) {
            int nowHour = now.get(Calendar.HOUR_OF_DAY);
            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int nowMinute = now.get(Calendar.MINUTE);
            int minute = cal.get(Calendar.MINUTE);
            if (nowHour == hour) {
                res = Math.abs(nowMinute - minute) + "分钟前";
            } else {
                int hours = nowHour - hour;
                res = hours == 1 && minute > nowMinute ? Math.abs(60 - minute + nowMinute) + "分钟前"
                        : Math.abs(hours) + "小时前";
            }
        } else {
            res = formatDotDateSimple(compactDateTime);
        }
        return res;
    }

    /**
     * 格式为 yyyy/M/d
     */
    public static String formatChineseDateSlash(String dateStr) {
        // Expects a year, a two-digit month, 月, a day, 日 and optional trailing text, as the 年月日
        // patterns produce. The month is the two characters before 月 and the day is everything
        // between 月 and 日. After one leading zero is dropped from each, 年 and 月 become / and 日 is
        // removed, so a year followed by 年05月06日  08:30 becomes year/5/6  08:30. Text without 月
        // before 日 returns an empty string.
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }

        if (dateStr.indexOf('月') != -1 && dateStr.indexOf('日') != -1 && dateStr.indexOf('月') <= dateStr.indexOf('日')) {
            String yearStr = dateStr.substring(0, dateStr.indexOf('月') - 2);
            String monthStr = dateStr.substring(dateStr.indexOf('月') - 2, dateStr.indexOf('月'));
            String dayStr = dateStr.substring(dateStr.indexOf('月') + 1, dateStr.indexOf('日'));
            String timeStr = dateStr.substring(dateStr.indexOf('日') + 1);

            if (monthStr.charAt(0) == '0') {
                monthStr = monthStr.substring(1, monthStr.length());
            }
            if (dayStr.charAt(0) == '0') {
                dayStr = dayStr.substring(1, dayStr.length());
            }

            String result = yearStr + monthStr + "月" + dayStr + "日" + timeStr;
            return result.replace("年", "/").replace("月", "/").replace("日", "");
        }
        return "";
    }

    /**
     * Same parsing as formatChineseDateSlash, with a caller-chosen separator in place of the
     * slash.
     */
    public static String replaceDateSeparator(String dateStr, String accSeparator) {
        if (TextUtils.isEmpty(dateStr)) {
            return "";
        }

        if (dateStr.indexOf('月') != -1 && dateStr.indexOf('日') != -1 && dateStr.indexOf('月') <= dateStr.indexOf('日')) {
            String yearStr = dateStr.substring(0, dateStr.indexOf('月') - 2);
            String monthStr = dateStr.substring(dateStr.indexOf('月') - 2, dateStr.indexOf('月'));
            String dayStr = dateStr.substring(dateStr.indexOf('月') + 1, dateStr.indexOf('日'));
            String timeStr = dateStr.substring(dateStr.indexOf('日') + 1);

            if (monthStr.charAt(0) == '0') {
                monthStr = monthStr.substring(1, monthStr.length());
            }
            if (dayStr.charAt(0) == '0') {
                dayStr = dayStr.substring(1, dayStr.length());
            }

            String result = yearStr + monthStr + "月" + dayStr + "日" + timeStr;
            return result.replace("年", accSeparator).replace("月", accSeparator).replace("日", "");
        }
        return "";
    }

    /**
     * True only for a non-null date whose calendar year equals the current year in the default
     * time zone.
     */
    public static boolean isCurrentYear(Date date) {
        if (date == null) {
            return false;
        }

        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        Calendar now = Calendar.getInstance();
        if (cal.get(Calendar.YEAR) != now.get(Calendar.YEAR)) {
            return false;
        }

        return true;
    }

    /**
     * Compares years through the deprecated Date getter; both dates must be non-null.
     */
    public static boolean isSameYear(Date d1, Date d2) {
        return d1.getYear() == d2.getYear();

    }

    /**
     * Same year and same month by the deprecated Date getters; callers add a getDate comparison to
     * test for the same day.
     */
    public static boolean isSameMonth(Date d1, Date d2) {
        return d1.getYear() == d2.getYear() && d1.getMonth() == d2.getMonth();
    }

    /**
     * Returns just the month and day without leading zeros, dropping any prefix before the month
     * digits and anything after 日, so 今天05月06日08:30 becomes 5月6日. The month must be exactly the
     * two characters right before 月, as the MM patterns produce.
     */
    public static String toMonthDayShort(String chineseDateTime) {
        if (TextUtils.isEmpty(chineseDateTime)
                || chineseDateTime.indexOf('月') == -1
                || chineseDateTime.indexOf('日') == -1
                || chineseDateTime.indexOf('月') > chineseDateTime.indexOf('日')) {
            return "";
        }

        String byMonth = chineseDateTime.substring(chineseDateTime.indexOf('月') - 2, chineseDateTime.indexOf('月'));
        String byDay = chineseDateTime.substring(chineseDateTime.indexOf('月') + 1, chineseDateTime.indexOf('日'));

        if (byMonth.charAt(0) == '0') {
            byMonth = byMonth.substring(1, byMonth.length());
        }
        if (byDay.charAt(0) == '0') {
            byDay = byDay.substring(1, byDay.length());
        }

        return byMonth + "月" + byDay + "日";
    }

    /**
     * 去掉月、日的前导 0，如 "01月01日" 转成 "1月1日"
     */
    public static String trimMonthDayZeros(String chineseDateTime) {
        // Keeps everything before the month digits and after 日, removing only one leading zero
        // from the month and one from the day. So 05月06日08:30 becomes 5月6日08:30, and 今天05月06日
        // keeps its 今天 prefix. Null, empty, or text without 月 followed by 日 returns an empty
        // string, which is why callers skip this step for pure day-word text.
        if (chineseDateTime == null || chineseDateTime.equals("")
                || chineseDateTime.indexOf('月') == -1
                || chineseDateTime.indexOf('日') == -1
                || chineseDateTime.indexOf('月') > chineseDateTime.indexOf('日')) {
            return "";
        }

        String byYear = chineseDateTime.substring(0, chineseDateTime.indexOf('月') - 2);
        String byMonth = chineseDateTime.substring(chineseDateTime.indexOf('月') - 2, chineseDateTime.indexOf('月'));
        String byDay = chineseDateTime.substring(chineseDateTime.indexOf('月') + 1, chineseDateTime.indexOf('日'));
        String byTime = chineseDateTime.substring(chineseDateTime.indexOf('日') + 1);

        if (byMonth.charAt(0) == '0') {
            byMonth = byMonth.substring(1, byMonth.length());
        }
        if (byDay.charAt(0) == '0') {
            byDay = byDay.substring(1, byDay.length());
        }

        return byYear + byMonth + "月" + byDay + "日" + byTime;
    }

    /**
     * Parses with any pattern; any failure returns null.
     */
    public static Date parseDate(String dateStr, String format) {
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(dateStr);
        } catch (Exception e) {
        }

        return date;
    }

    /**
     * Compares at second precision through compareWithPattern.
     */
    public static int compareSeconds(String dateStr1, String dateStr2) {
        return compareWithPattern(dateStr1, dateStr2, DATE_TIME_PATTERN);
    }

    /**
     * Compares at minute precision, with inputs in yyyyMMddHHmm form.
     */
    public static int compareMinutes(String dateStr1, String dateStr2) {
        return compareWithPattern(dateStr1, dateStr2, "yyyyMMddHHmm");
    }

    /**
     * @return dateTime1 早于 dateTime2 返回 -1，相等或解析失败返回 0，晚于返回 1
     */
    public static int compareWithPattern(String dateTime1, String dateTime2, String pattern) {
        // A parse failure of either string is swallowed and gives 0, the same value as equal
        // times, so 0 alone does not prove equality.
        int res = 0;
        try {
            long time1 = 0;
            long time2 = 0;
            time1 = new SimpleDateFormat(pattern).parse(dateTime1).getTime();
            time2 = new SimpleDateFormat(pattern).parse(dateTime2).getTime();

            if (time1 < time2) {
                res = -1;
            } else if (time1 == time2) {
                res = 0;
            } else {
                res = 1;
            }
        } catch (Exception e) {
        }
        return res;
    }

    /**
     * @return dateTime2 距离 dateTime1 的分钟数，解析失败返回 0
     */
    public static long diffMinutes(String dateTime1, String dateTime2) {
        // Absolute gap in whole minutes, truncated, so 119 seconds apart gives 1. The order of the
        // arguments does not matter, and a parse failure gives 0.
        try {
            Date date1 = new SimpleDateFormat(DATE_TIME_PATTERN).parse(dateTime1);
            Date date2 = new SimpleDateFormat(DATE_TIME_PATTERN).parse(dateTime2);
            return Math.abs(date1.getTime() - date2.getTime()) / 60000L;
        } catch (Exception e) {
            return 0L;
        }
    }

    /**
     * @return dateTime2 距离 dateTime1 的秒数, 若未能成功解析，则返回 0
     */
    public static long diffSeconds(String dateTime1, String dateTime2) {
        // Absolute gap in whole seconds. If either string fails to parse, the stack trace is
        // printed and 0 is returned.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Date minutesDate = null;
        Date secondDate = null;

        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            minutesDate = simpleDateFormat.parse(dateTime1);
            secondDate = simpleDateFormat.parse(dateTime2);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (minutesDate != null && secondDate != null) {
            return Math.abs(minutesDate.getTime() - secondDate.getTime()) / 1000;
        } else
            return 0;
    }

    /**
     * Returns null for input that TextHelper.isEmpty reports as empty, or when a ParseException
     * occurs, which is printed.
     */
    public static Date parseDateTime(String dateStr) {
        if (TextHelper.isEmpty(dateStr)) {
            return null;
        }

        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * 解析失败时返回当前时间的毫秒数
     */
    public static long parseDateTimeOrNow(String compactDateTime) {
        // Epoch milliseconds of the input, or of the moment this method began, when parsing throws
        // ParseException.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_TIME_PATTERN);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(compactDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime();
    }

    /**
     * Builds the instant from the digits themselves rather than through SimpleDateFormat: the date
     * part, hour, minute and second are cut at 0–8, 8–10, 10–12 and 12–14. Empty input, or fewer
     * than 14 characters, returns 0.
     */
    public static long parseCompactDateTimeMillis(String compactDateTime) {
        if (!TextHelper.isEmpty(compactDateTime) && compactDateTime.length() >= 14) {
            return toTimeInMillis(compactDateTime.substring(0, 8),
                    Integer.parseInt(compactDateTime.substring(8, 10)),
                    Integer.parseInt(compactDateTime.substring(10, 12)),
                    Integer.parseInt(compactDateTime.substring(12, 14)));
        }
        return 0L;
    }

    /**
     * @param compactDate yyyyMMdd
     */
    public static long toTimeInMillis(String compactDate, int hour, int minute, int second) {
        // Reads year, month and day from fixed positions of an 8-digit date and sets them, with
        // the hour, minute and second, on a current-time Calendar. Calendar months are zero-based,
        // hence month - 1.
        int year = Integer.parseInt(compactDate.substring(0, 4));
        int month = Integer.parseInt(compactDate.substring(4, 6));
        int day = Integer.parseInt(compactDate.substring(6, 8));
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, day, hour, minute, second);
        return cal.getTimeInMillis();
    }

    /**
     * 与当前年份不同时返回 "yyyy年"，否则返回空字符串
     */
    public static String getYearPrefix(String compactDateTime) {
        // Returns the four-digit year followed by 年 when it differs from the current year, so past
        // and future years both get the prefix and the current year gets an empty string.
        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
        Date date = null;
        try {
            date = new SimpleDateFormat(DATE_TIME_PATTERN).parse(compactDateTime);
        } catch (Exception e) {
        }
        Date now = new Date();
        String year = date != null ? yearFormat.format(date) : "";
        return !TextUtils.equals(year, yearFormat.format(now)) ? year + "年" : "";
    }

    /**
     * startDateTime、endDateTime 格式为 yyyyMMddHHmmss，按相对 startDateTime 的日期格式化 endDateTime
     */
    public static String formatEndTime(String startDateTime, String endDateTime) {
        // Formats the end relative to the start. The same calendar day gives HH:mm. The next day
        // gives 次日HH:mm, a case recognised only when both share a month, so an end on the 1st
        // after a start on a month's last day takes the month-day branch. Anything else is the
        // trimmed month-day and time. If either string fails to parse, the result is an empty
        // string.
        boolean isTrim = false;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Date startDate;
        Date endDate;
        try {
            simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
            startDate = simpleDateFormat.parse(startDateTime);
            endDate = simpleDateFormat.parse(endDateTime);
        } catch (ParseException e) {
            return "";
        }

        Calendar startCal = Calendar.getInstance();
        startCal.setTime(startDate);
        Calendar endCal = Calendar.getInstance();
        endCal.setTime(endDate);
        if (isSameDayCalendar(startCal, endCal)) {
            simpleDateFormat.applyPattern("HH:mm");
        } else if (isSameMonth(startDate, endDate) && startDate.getDate() == endDate.getDate() - 1) {
            simpleDateFormat.applyPattern("次日HH:mm");
        } else {
            simpleDateFormat.applyPattern("MM月dd日HH:mm");
            isTrim = true;
        }

        if (endDate != null) {
            try {
                String res = simpleDateFormat.format(endDate);
                return isTrim ? trimMonthDayZeros(res) : res;
            } catch (Exception e) {
                return "";
            }
        }
        return "";
    }

    /**
     * Parses with the given pattern and returns the untrimmed month-day, such as 05月06日, or an
     * empty string on failure.
     */
    public static String formatMonthDay(String dateStr, String pattern) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        try {
            simpleDateFormat.applyPattern(pattern);
            Date date = simpleDateFormat.parse(dateStr);
            simpleDateFormat.applyPattern("MM月dd日");
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 今天显示时间，昨天显示“昨天”，一周内显示星期，其余显示 yy/MM/dd
     */
    public static String formatMessageTime(String dateStr, String pattern) {
        // Message-list label relative to today by day-of-year within the same year. A difference
        // of 0 gives HH:mm, -1 gives 昨天, and -2 to -6 give the full weekday name. Every other day
        // of the same year, future days included, and every other year give yy/MM/dd. The ENGLISH
        // locale on the Calendar does not affect the year and day-of-year fields compared here.
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
            Date date = simpleDateFormat.parse(dateStr);
            Calendar cal = Calendar.getInstance(Locale.ENGLISH);
            cal.setTime(date);
            Calendar now = Calendar.getInstance();
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
            if (cal.get(Calendar.YEAR) - now.get(Calendar.YEAR) == 0) {
                if (diffDay == 0) {
                    simpleDateFormat.applyPattern("HH:mm");
                    return simpleDateFormat.format(date);
                }
                if (diffDay == -1) {
                    return "昨天";
                }
                if (diffDay <= -2 && diffDay > -7) {
                    simpleDateFormat.applyPattern("EEEE");
                    return simpleDateFormat.format(date);
                }
                simpleDateFormat.applyPattern("yy/MM/dd");
                return simpleDateFormat.format(date);
            }
            simpleDateFormat.applyPattern("yy/MM/dd");
            return simpleDateFormat.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Parses a decimal millisecond string and writes it as a compact timestamp; non-numeric input
     * gives an empty string.
     */
    public static String formatCompactFromMillis(String millis) {
        try {
            long startTimeLong = Long.parseLong(millis);
            return new SimpleDateFormat(DATE_TIME_PATTERN, Locale.CHINA).format(new Date(startTimeLong));
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 将“今天HH:mm”“明天HH:mm”“后天HH:mm”或“MM月dd日HH:mm”转换为 yyyyMMddHHmmss
     */
    public static String parseDayLabelToCompact(String dayLabel) {
        // Reverses the day-word labels. 今天, 明天 or 后天 followed by HH:mm sets that hour and minute
        // on today, tomorrow or the day after, with seconds 0, so 明天08:30 becomes tomorrow's date
        // followed by 083000. The day-word forms need a colon, since parts[1] is read directly.
        // Any other text is treated as month-day-time: the current year is put in front and
        // toCompactDateTime parses it, falling back to now on failure.
        Calendar cal = Calendar.getInstance();
        if (dayLabel.contains("今天")) {
            String[] parts = dayLabel.replace("今天", "").split(":");
            String hour = parts[0];
            String minute = parts[1];
            if (!TextHelper.isEmpty(hour)) {
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            }
            if (!TextHelper.isEmpty(minute)) {
                cal.set(Calendar.MINUTE, Integer.parseInt(minute));
            }
            cal.set(Calendar.SECOND, 0);
            return formatTimestamp(cal.getTimeInMillis(), DATE_TIME_PATTERN);
        }
        if (dayLabel.contains("明天")) {
            String[] parts = dayLabel.replace("明天", "").split(":");
            String hour = parts[0];
            String minute = parts[1];
            // Setting day-of-month plus one relies on lenient normalisation, so the 31st rolls
            // into the next month's 1st.
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 1);
            if (!TextHelper.isEmpty(hour)) {
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            }
            if (!TextHelper.isEmpty(minute)) {
                cal.set(Calendar.MINUTE, Integer.parseInt(minute));
            }
            cal.set(Calendar.SECOND, 0);
            return formatTimestamp(cal.getTimeInMillis(), DATE_TIME_PATTERN);
        }
        if (dayLabel.contains("后天")) {
            String[] parts = dayLabel.replace("后天", "").split(":");
            String hour = parts[0];
            String minute = parts[1];
            cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) + 2);
            if (!TextHelper.isEmpty(hour)) {
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hour));
            }
            if (!TextHelper.isEmpty(minute)) {
                cal.set(Calendar.MINUTE, Integer.parseInt(minute));
            }
            cal.set(Calendar.SECOND, 0);
            return formatTimestamp(cal.getTimeInMillis(), DATE_TIME_PATTERN);
        }
        return toCompactDateTime(cal.get(Calendar.YEAR) + "年" + dayLabel, "yyyy年MM月dd日HH:mm");
    }

    /**
     * 解析失败时使用当前时间
     */
    public static String toCompactDateTime(String dateStr, String pattern) {
        // Parses with the given pattern and rewrites the result as a compact timestamp; on a
        // ParseException the current time is used instead.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        Date date = new Date();
        try {
            date = simpleDateFormat.parse(dateStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formatWithPattern(date, DATE_TIME_PATTERN);
    }

    /**
     * 从今天起生成 count 天的日期列表，并记录 selected 对应的下标
     */
    public static List<SortDailyInfoEntity> buildSortDailyInfoList(int count, SortDailyInfoEntity selected) {
        // Builds count consecutive days starting today. Each entry holds its yyyyMMdd date, a
        // selected flag when that equals the selected entity's date, and a display text 今天(E),
        // 明天(E) or MM/dd(E) with 星期 shortened to 周. A zero or negative count returns null.
        // selectedDayIndex is reset to 0 for a null selection and set to the matching index; a
        // selection that matches no day leaves the previous index in place.
        if (count <= 0) {
            selectedDayIndex = 0;
            return null;
        }
        String selectedDate;
        if (selected != null) {
            selectedDate = selected.getDate();
        } else {
            selectedDayIndex = 0;
            selectedDate = "";
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        List<SortDailyInfoEntity> list = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            SortDailyInfoEntity entity = new SortDailyInfoEntity();
            // The first pass adds nothing, so the list starts with today; each later pass moves
            // one day forward.
            cal.add(Calendar.DAY_OF_MONTH, index == 0 ? 0 : 1);
            simpleDateFormat.applyPattern(DATE_PATTERN);
            Date time = cal.getTime();
            String day = simpleDateFormat.format(time);
            entity.setDate(day);
            entity.setSelected(day.equals(selectedDate));
            if (day.equals(selectedDate)) {
                selectedDayIndex = index;
            }
            if (index == 0) {
                simpleDateFormat.applyPattern("今天(E)");
            } else if (index == 1) {
                simpleDateFormat.applyPattern("明天(E)");
            } else {
                simpleDateFormat.applyPattern("MM/dd(E)");
            }
            try {
                entity.setFormated_date(simpleDateFormat.format(time).replace("星期", "周"));
            } catch (Exception e) {
            }
            list.add(entity);
        }
        return list;
    }

    /**
     * 从今天起生成 count 天的出发日期筛选项，已选中的同时加入 selectedModels
     */
    public static List<OrderFilterModel> buildDateFilterList(int count, List<String> selectedDates, List<OrderFilterModel> selectedModels) {
        // Builds count start-date filter models from today onward; each model's id is its yyyyMMdd
        // date read as an int, which eight digits fit. A day found in selectedDates is marked
        // selected and appended to selectedModels, which must then be non-null. A zero or negative
        // count returns null.
        if (count <= 0) {
            return null;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(System.currentTimeMillis()));
        List<OrderFilterModel> list = new ArrayList<>();
        for (int index = 0; index < count; index++) {
            cal.add(Calendar.DAY_OF_MONTH, index == 0 ? 0 : 1);
            simpleDateFormat.applyPattern(DATE_PATTERN);
            Date time = cal.getTime();
            String day = simpleDateFormat.format(time);
            OrderFilterModel model = new OrderFilterModel();
            model.setItemType(DidaShareCarDriverFilterItemType.StartDate.getValue());
            model.setSelected(false);
            model.setFormatDataString(day);
            model.setItemId(Integer.parseInt(day));
            if (selectedDates != null && selectedDates.size() > 0) {
                for (int i = 0; i < selectedDates.size(); i++) {
                    // Stops at the first matching date, so duplicates in selectedDates add the
                    // model to selectedModels only once.
                    if (selectedDates.get(i).equals(day)) {
                        model.setSelected(true);
                        selectedModels.add(model);
                        break;
                    }
                }
            }
            if (index == 0) {
                simpleDateFormat.applyPattern("今天(E)");
            } else if (index == 1) {
                simpleDateFormat.applyPattern("明天(E)");
            } else {
                simpleDateFormat.applyPattern("MM/dd(E)");
            }
            try {
                model.setContent(simpleDateFormat.format(time).replace("星期", "周"));
            } catch (Exception e) {
            }
            list.add(model);
        }
        return list;
    }

    /**
     * Gregorian leap rule: divisible by 4 but not by 100, or divisible by 400. So 1900 is not a
     * leap year and 2000 is.
     */
    public static boolean isLeapYear(int year) {
        return (year % 4 == 0 && year % 100 != 0)
                || year % 400 == 0;
    }

    /**
     * @param month 1 ~ 12
     */
    public static int getDaysInMonth(int year, int month) {
        // month is 1-based. February gives 28 or 29 and the seven 31-day months give 31; every
        // other value, including ones outside 1–12, gives 30.
        if (month == 2) {
            if (isLeapYear(year)) {
                return 29;
            }
            return 28;
        }
        if (month != 1 && month != 3 && month != 5 && month != 7 && month != 8 && month != 10 && month != 12) {
            return 30;
        }
        return 31;
    }

    /**
     * 时间转成两位量时间
     *
     * @param millis
     * @return mm:ss
     */
    public static String formatTimeForClock(long millis) {
        // mm:ss with minutes not capped at 59: 3725000 ms is 3725 s, giving 62:05. Each part gets
        // a zero in front when it is below 10.
        long totalSeconds = millis / 1000;
        int min = (int) (totalSeconds / 60);
        int second = (int) (totalSeconds % 60);

        if (min < 10) {
            if (second < 10) {
                return "0" + min + ":" + "0" + second;
            }
            return "0" + min + ":" + second;
        } else {
            if (second < 10) {
                return min + ":" + "0" + second;
            }
            return min + ":" + second;
        }
    }

    /**
     * @param pattern 为空时按 yyyyMMddHHmmss 解析
     */
    public static Calendar parseCalendarWithOffset(String dateStr, String pattern, int field, int amount) {
        // Empty input returns the current time with no offset. Otherwise the parsed time, or the
        // current time if parsing fails, is moved by amount of field through addField.
        if (TextUtils.isEmpty(dateStr)) {
            return Calendar.getInstance(Locale.getDefault());
        }
        Date date = parseDate(dateStr, TextUtils.isEmpty(pattern) ? DATE_TIME_PATTERN : pattern);
        Calendar cal = Calendar.getInstance();
        if (date != null) {
            cal.setTime(date);
        }
        return addField(cal, field, amount);
    }

    /**
     * True when now is at or after the shifted time; compareTo uses the instants of both
     * calendars.
     */
    public static boolean isNowAfterOffset(String dateStr, String pattern, int field, int amount) {
        Calendar calendar = parseCalendarWithOffset(dateStr, pattern, field, amount);
        return Calendar.getInstance(Locale.getDefault()).compareTo(calendar) >= 0;
    }

    /**
     * Applies Calendar.add for hour, week of month, month, date, minute and year; any other field
     * code is treated as minutes. A null calendar returns a new current-time Calendar without the
     * offset.
     */
    public static Calendar addField(Calendar cal, int field, int amount) {
        if (cal == null) {
            return Calendar.getInstance();
        }

        switch (field) {
            case Calendar.HOUR_OF_DAY:
                cal.add(Calendar.HOUR_OF_DAY, amount);
                break;
            case Calendar.WEEK_OF_MONTH:
                cal.add(Calendar.WEEK_OF_MONTH, amount);
                break;
            case Calendar.MONTH:
                cal.add(Calendar.MONTH, amount);
                break;
            case Calendar.DATE:
                cal.add(Calendar.DATE, amount);
                break;
            case Calendar.MINUTE:
                cal.add(Calendar.MINUTE, amount);
                break;
            case Calendar.YEAR:
                cal.add(Calendar.YEAR, amount);
                break;
            default:
                cal.add(Calendar.MINUTE, amount);
        }
        return cal;
    }

    /**
     * 以 baseTime 为参照格式化 time：同一天为 HH:mm，次日为“明天HH:mm”，否则为 MM月dd日
     */
    public static String formatRelativeToBase(long time, long baseTime) {
        // Shows time as HH:mm when it falls on the same day as baseTime, as 明天HH:mm when it falls
        // on the following day, and otherwise only as the month-day, with no time.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date(time));
        Calendar baseCal = Calendar.getInstance();
        baseCal.setTime(new Date(baseTime));
        if (isSameDayCalendar(cal, baseCal)) {
            simpleDateFormat.applyPattern("HH:mm");
        } else {
            baseCal.add(Calendar.DAY_OF_MONTH, 1);
            if (isSameDayCalendar(baseCal, cal)) {
                simpleDateFormat.applyPattern("明天HH:mm");
            } else {
                simpleDateFormat.applyPattern("MM月dd日");
            }
        }
        return simpleDateFormat.format(new Date(time));
    }

    /**
     * Formats an epoch instant with any pattern in the default locale and time zone.
     */
    public static String formatTimestamp(long timeInMillis, String pattern) {
        return formatWithPattern(new Date(timeInMillis), pattern);
    }

    public static String formatWithPattern(Date date, String pattern) {
        return new SimpleDateFormat(pattern).format(date);
    }

    /**
     * @param seconds 要加上的秒数
     */
    public static String addSecondsToCompact(String compactDateTime, int seconds) {
        // Adds seconds to a compact timestamp and formats it again. The sum is passed as a Long,
        // which DateFormat.format treats as epoch milliseconds. A ParseException is printed and
        // gives an empty string.
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern(DATE_TIME_PATTERN);
        try {
            date = simpleDateFormat.parse(compactDateTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (date != null) {
            return simpleDateFormat.format(Long.valueOf(date.getTime() + seconds * 1000));
        }
        return "";
    }

    /**
     * @param seconds 秒数，不足 1 分钟时返回 "约1"
     */
    public static String formatApproxMinutes(long seconds) {
        // Whole minutes, truncated from seconds; anything under 60 seconds, and any negative
        // input, gives 约1.
        long minutes = seconds / 60L;
        if (minutes <= 0L) {
            return "约1";
        }
        return String.valueOf(minutes);
    }

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String formatCalendarFull(Calendar calendar) {
        // The calendar's instant as a full timestamp with dashes and colons.
        Date d = calendar.getTime();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();
        simpleDateFormat.applyPattern("yyyy-MM-dd HH:mm:ss");
        return (d != null) ? simpleDateFormat.format(d) : "";
    }

    /**
     * 功能描述：当前月份，format:yyyyMM
     */
    public static String getCurrentMonth() {
        // Current year and month as yyyyMM.
        Date date = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        return simpleDateFormat.format(date);
    }

    /**
     * 功能描述：过去6个月时间
     */
    public static String getSixMonthsAgo() {
        // Sets MONTH six lower and lets the lenient Calendar borrow from the year. From month
        // index 2 the raw value is -4, which becomes the ninth month of the previous year.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 6);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(date);
    }

    /**
     * 功能描述：往前推算 num 个月，format:yyyyMM
     */
    public static String getMonthsAgo(int num) {
        // Same borrowing as getSixMonthsAgo, with num months; a negative num moves forward.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - num);
        Date date = cal.getTime();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMM");
        return sdf.format(date);
    }

    /**
     * 功能描述：格式化输出，当年只显示月份
     */
    public static String formatMonthTitle(String text) {
        // Parses yyyyMM and returns only the month without leading zeros, such as 5月, when the
        // year is the current one; otherwise the year and two-digit month. Empty input is returned
        // unchanged. Other input must parse, because myDate goes straight into setTime.
        if (TextHelper.isEmpty(text)) {
            return text;
        }
        //第一步：解析字符串成时间 yyyyMM
        SimpleDateFormat simpleFormat = new SimpleDateFormat();
        Date myDate = null;
        try {
            simpleFormat.applyPattern("yyyyMM");
            myDate = simpleFormat.parse(text);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 第二步：获取年份
        Calendar todayCal = Calendar.getInstance();
        int today = todayCal.get(Calendar.YEAR);

        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        int optionYear = cal.get(Calendar.YEAR);
        String reference = "";

        // 第三步：格式化字符串
        SimpleDateFormat sdf = null;
        Date date = cal.getTime();
        if (today == optionYear) {
            sdf = new SimpleDateFormat("MM月");
            // replaceFirst with ^0* strips every leading zero of the month text, so 05月 becomes 5月
            // and 12月 is untouched.
            reference = sdf.format(date).replaceFirst("^0*", "");
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月");
            reference = sdf.format(date);
        }
        return reference;
    }

    /**
     * 功能描述：yyyy-MM-dd 格式的时间与当前时间相差的年数，相差 0 或 1 年时返回 1
     */
    public static int getYearDiff(String inputDate) {
        //第一步：解析字符串成时间 yyyy-MM-dd
        SimpleDateFormat simpleFormat = new SimpleDateFormat();
        // Whole-year difference between now and the input date. A difference of 0 or 1 returns 1.
        // Larger differences drop one year when the input's month comes later in the year than the
        // current month, so with current month index 2, an input three years back in month index 6
        // gives 2. Days within the month are not considered.
        Date myDate = null;
        try {
            simpleFormat.applyPattern("yyyy-MM-dd");
            myDate = simpleFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 第二步：获取现在开始的时间
        Calendar todayCal = Calendar.getInstance();
        // 第三步：获取传参的inputDate
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        //获取现在时间和传入时间的年/月份
        int todayYear = todayCal.get(Calendar.YEAR);
        int optionYear = cal.get(Calendar.YEAR);
        int todayMonth = todayCal.get(Calendar.MONTH);
        int optionMonth = cal.get(Calendar.MONTH);

        int yearsDifference = todayYear - optionYear;
        if (yearsDifference == 0 || yearsDifference == 1) {
            yearsDifference = 1;
        } else if (optionMonth > todayMonth) {//传入的月份晚于当前月份时少算一年
            yearsDifference = yearsDifference - 1;
        }
        return yearsDifference;
    }

    /**
     * 功能描述：yyyyMM 格式的时间与当前时间相差的月数
     */
    public static int getMonthDiff(String inputDate) {
        //第一步：解析字符串成时间 yyyyMM
        SimpleDateFormat simpleFormat = new SimpleDateFormat();
        // Counts months from the input month up to the current month, both included: the same
        // month gives 1, and two months back gives 3. The parsed date is the 1st, so optionDay is
        // 1 and the todayDay < optionDay adjustments never apply. Example: current month index 4,
        // input in the previous year at index 6. Years start at 1 and drop to 0 because 4 < 6;
        // months are (4 + 12 - 6) % 12 + 1 = 11.
        Date myDate = null;
        try {
            simpleFormat.applyPattern("yyyyMM");
            myDate = simpleFormat.parse(inputDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        // 第二步：获取现在开始的时间
        Calendar todayCal = Calendar.getInstance();
        // 第三步：获取传参的inputDate
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        //获取现在时间和传入时间的年/月/日份
        int todayYear = todayCal.get(Calendar.YEAR);
        int optionYear = cal.get(Calendar.YEAR);
        int todayMonth = todayCal.get(Calendar.MONTH);
        int optionMonth = cal.get(Calendar.MONTH);
        int todayDay = todayCal.get(Calendar.DATE);
        int optionDay = cal.get(Calendar.DATE);

        int yearsDifference = todayYear - optionYear;
        if (todayMonth < optionMonth || (todayMonth == optionMonth && todayDay < optionDay)) {
            yearsDifference = yearsDifference - 1;
        }
        // Adding 12 keeps the subtraction positive when the input's month index is larger than the
        // current one; the % 12 below then removes that extra year, which the year term accounts
        // for.
        int monthsDifference = todayMonth + 12 - optionMonth; // 考虑到跨年
        if (todayDay < optionDay) {
            monthsDifference = monthsDifference - 1;
        }
        monthsDifference = monthsDifference % 12 + 1; // 修正结果在 1 到 12 之间
        return yearsDifference * 12 + monthsDifference;
    }

    /**
     * 功能描述：格式化输出 yyyy年MM月
     */
    public static String formatYearMonth(String timeStr) {
        // Parses yyyyMM and returns the year and two-digit month with 年 and 月. Empty input is
        // returned unchanged; other input must parse, as in formatMonthTitle.
        if (TextHelper.isEmpty(timeStr)) {
            return timeStr;
        }
        //第一步：解析字符串成时间 yyyyMM
        SimpleDateFormat simpleFormat = new SimpleDateFormat();
        Date myDate = null;
        try {
            simpleFormat.applyPattern("yyyyMM");
            myDate = simpleFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        String reference = "";

        // 第二步：格式化字符串
        SimpleDateFormat sdf = null;
        Date date = cal.getTime();
        sdf = new SimpleDateFormat("yyyy年MM月");
        reference = sdf.format(date);
        return reference;
    }

    /**
     * 功能描述：上一个月的标题，当年只显示月份
     */
    public static String formatPreviousMonthTitle(String timeStr) {
        // Title for the month before the input. One month is subtracted with lenient borrowing, so
        // the first month rolls back to the twelfth month of the previous year. Only the month is
        // shown when that year is the current one.
        if (TextHelper.isEmpty(timeStr)) {
            return timeStr;
        }
        //第一步：解析字符串成时间 yyyyMM
        SimpleDateFormat simpleFormat = new SimpleDateFormat();
        Date myDate = null;
        try {
            simpleFormat.applyPattern("yyyyMM");
            myDate = simpleFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 第二步：获取年份
        Calendar todayCal = Calendar.getInstance();
        int today = todayCal.get(Calendar.YEAR);

        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);//减一个月

        int optionYear = cal.get(Calendar.YEAR);
        String reference = "";

        // 第三步：格式化字符串
        SimpleDateFormat sdf = null;
        Date date = cal.getTime();
        if (today == optionYear) {
            sdf = new SimpleDateFormat("MM月");
            reference = sdf.format(date).replaceFirst("^0*", "");
        } else {
            sdf = new SimpleDateFormat("yyyy年MM月");
            reference = sdf.format(date);
        }
        return reference;
    }

    /**
     * 功能描述：获取前一个月 format:yyyyMM
     */
    public static String getPreviousMonth(String timeStr) {
        // yyyyMM of the month before the input, so an input ending in 01 gives the previous year
        // followed by 12. Empty input is returned unchanged.
        if (TextHelper.isEmpty(timeStr)) {
            return timeStr;
        }
        //第一步：解析字符串成时间 yyyyMM
        SimpleDateFormat simpleFormat = new SimpleDateFormat();
        Date myDate = null;
        try {
            simpleFormat.applyPattern("yyyyMM");
            myDate = simpleFormat.parse(timeStr);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // 第二步：获取上一个月
        Calendar cal = Calendar.getInstance();
        cal.setTime(myDate);
        cal.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);//减一个月
        Date date = cal.getTime();
        // 第三步格式化字符串
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyyMM");
        return simpleDateFormat.format(date);
    }

    /**
     * Current time as four digits, HHmm.
     */
    public static String getCurrentHourMinute() {
        SimpleDateFormat simpleFormat = new SimpleDateFormat("HHmm");
        return simpleFormat.format(new Date());
    }

    /*
     * Names other callers use for the helpers above.
     */

    public static int getSelectedIndex() {
        // Reads the same shared index as getSelectedDayIndex.
        return getSelectedDayIndex();
    }

    /**
     * Writes the shared index through setSelectedDayIndex.
     */
    public static void setSelectedIndex(int index) {
        setSelectedDayIndex(index);
    }

    public static List<SortDailyInfoEntity> buildDateList(int count, SortDailyInfoEntity selected) {
        // Delegates to buildSortDailyInfoList, including its update of selectedDayIndex.
        return buildSortDailyInfoList(count, selected);
    }

    public static List<OrderFilterModel> buildOrderFilterDays(int count, List<String> selectedDates, List<OrderFilterModel> selectedModels) {
        // Delegates to buildDateFilterList; selectedModels receives the models that match.
        return buildDateFilterList(count, selectedDates, selectedModels);
    }

    public static int compareDate(String dateTime1, String dateTime2, String pattern) {
        // Delegates to compareWithPattern, so a result of 0 also covers parse failures.
        return compareWithPattern(dateTime1, dateTime2, pattern);
    }

    /**
     * Months from yyyyMM up to this month, both counted.
     */
    public static int countMonthsSince(String yyyyMM) {
        // The result of getMonthDiff; for the current month this is 1.
        return getMonthDiff(yyyyMM);
    }

    public static String getMonthBefore(int num) {
        // Delegates to getMonthsAgo, with the same lenient month borrowing.
        return getMonthsAgo(num);
    }

    public static String formatMonth(String yyyyMM) {
        return formatMonthTitle(yyyyMM);
    }

    public static String formatPreviousMonth(String yyyyMM) {
        return formatPreviousMonthTitle(yyyyMM);
    }

    public static String formatChineseDateTimeFromMillis(long timeInMillis) {
        // Delegates to formatChineseDateTimeMillis, which writes a compact timestamp and maps 0 to
        // an empty string.
        return formatChineseDateTimeMillis(timeInMillis);
    }

    public static String formatMillisWithPattern2(long timeInMillis, String pattern) {
        // Delegates to formatMillisWithPattern, with its zero check and caught pattern errors.
        return formatMillisWithPattern(timeInMillis, pattern);
    }

    /**
     * The instant as yyyyMMddHHmmss.
     */
    public static String formatMillisTime(long timeInMillis) {
        // Zero becomes an empty string through formatDateTimeMillis.
        return formatDateTimeMillis(timeInMillis);
    }

    public static String formatRelativeDayTimeMillis(long timeInMillis) {
        // Goes through a compact string, so milliseconds are dropped before the day word is
        // chosen.
        return formatDayRelativeTimeMillis(timeInMillis);
    }

    public static String formatRelativeTimeAgo(String compactDateTime) {
        return formatTimeAgo(compactDateTime);
    }

    public static String formatDayLabelSlash(String compactDateTime) {
        return getDayLabelSlash(compactDateTime);
    }

    /**
     * HHmm as HH:mm, e.g. "0825" gives "08:25".
     */
    public static String formatClockTime(String hhmm) {
        // Delegates to formatHourMinuteCompact, which also removes one leading zero of the hour,
        // so 0825 comes back as 8:25.
        return formatHourMinuteCompact(hhmm);
    }

    /**
     * yyyyMMddHHmmss as yyyy.MM.dd.
     */
    public static String formatDate(String compactDateTime) {
        // Delegates to formatDotDate, which parses in the Chinese locale.
        return formatDotDate(compactDateTime);
    }

    public static String formatDate(String compactDateTime, String separator) {
        // Delegates to formatChineseDateWithSeparator, so month and day lose their leading zeros.
        return formatChineseDateWithSeparator(compactDateTime, separator);
    }

    /**
     * Day word and clock time: "今天08:30", "明天08:30" or "5月6日08:30".
     */
    public static String formatDateTime(String compactDateTime) {
        // Delegates to formatDayRelativeTime: today and tomorrow get day words, and any other day
        // is the trimmed month-day.
        return formatDayRelativeTime(compactDateTime);
    }

    public static String formatDayTime(String compactDateTime) {
        return formatDayRelativeTime(compactDateTime);
    }

    public static String formatStartTime(String compactDateTime) {
        return formatDayRelativeTime(compactDateTime);
    }

    public static String formatLatestTime(String compactDateTime) {
        return formatDayRelativeTime(compactDateTime);
    }

    public static String formatPlanTime(String compactDateTime) {
        // Delegates to formatDayWeekTime, which shows the weekday for every day.
        return formatDayWeekTime(compactDateTime);
    }

    /**
     * Day word of the time: 今天, 明天, 后天 (when showDayAfterTomorrow) or the month and day.
     */
    public static String formatWithTomorrowFlag(String compactDateTime, boolean showDayAfterTomorrow) {
        // Delegates to formatDayName.
        return formatDayName(compactDateTime, showDayAfterTomorrow);
    }

    /**
     * Day word and clock time of the time moved by minute minutes.
     */
    public static String formatDateTimeWithOffset(String compactDateTime, int minute) {
        // Delegates to formatDayTimeAfterMinutes, where the day word follows the shifted time.
        return formatDayTimeAfterMinutes(compactDateTime, minute);
    }

    /**
     * HH:mm of the time moved by minute minutes; "" when the time does not parse.
     */
    public static String formatTimeWithOffset(String compactDateTime, int minute) {
        // The parse is checked first, so formatHourMinuteAfterMinutes never receives null.
        Date date = parseDateTime(compactDateTime);
        return date == null ? "" : formatHourMinuteAfterMinutes(date, minute);
    }

    /**
     * A duration in seconds as "X分钟", "X小时Y分钟" or "X天Y小时"; part of a minute counts as one.
     */
    public static String formatDurationLabel(Long seconds) {
        // Rounds seconds up to whole minutes with (seconds + 59) / 60 and never goes below 1. 61 s
        // gives 2 and 2分钟, 3600 s gives 60 and 1小时, and 0 s gives 1 and 1分钟. A null Long fails
        // when it is unboxed.
        return formatMinutesLabel(Math.max(1L, (seconds + 59L) / 60L));
    }

    public static String getTodayCompact() {
        // Today as yyyyMMdd, through getDefaultDayCompact.
        return getDefaultDayCompact();
    }

    public static String getCurrentDay() {
        return getDefaultDayCompact();
    }

    /**
     * Now is within 15 minutes of the time, or past it.
     */
    public static boolean isNearNow(String compactDateTime) {
        // Delegates to isAlmostDue, which needs a parseable input.
        return isAlmostDue(compactDateTime);
    }

    public static boolean isTimePassed(String compactDateTime) {
        // Delegates to isPast, which needs a parseable input.
        return isPast(compactDateTime);
    }

    /**
     * HHmmss times; a range whose start is after its end wraps midnight.
     */
    public static boolean isTimeBetween(String time, String periodFrom, String periodTo) {
        // Delegates to isInTimeRange: start inclusive, end exclusive.
        return isInTimeRange(time, periodFrom, periodTo);
    }

    /**
     * Now is at or after dateStr moved by amount of the Calendar field.
     */
    public static boolean isTimeReached(String dateStr, String pattern, int field, int amount) {
        // Delegates to isNowAfterOffset; an empty dateStr compares now with the current time,
        // without an offset.
        return isNowAfterOffset(dateStr, pattern, field, amount);
    }

    public static long parseDateTimeMillisOrNow(String compactDateTime) {
        // Delegates to parseDateTimeOrNow, which falls back to the current time.
        return parseDateTimeOrNow(compactDateTime);
    }

    /**
     * yyyyMMddHHmmss in milliseconds, -1 when it does not parse.
     */
    public static long parseTime(String compactDateTime) {
        // -1 on failure, as in parseDateTimeMillis.
        return parseDateTimeMillis(compactDateTime);
    }

    public static long toMillis(String compactDateTime) {
        // Same result as parseTime.
        return parseDateTimeMillis(compactDateTime);
    }

}
