/*
 * Converts between epoch milliseconds, date strings and readable durations. Apart from the
 * overloads that take a caller's formatter, each call builds its own SimpleDateFormat: the CHINA
 * locale for most output, the US locale in getTime(String, String), and the default locale in
 * getWeek and getDefTime. Date parse failures return marker values instead of throwing: 0, -1,
 * null or "". The duration formatters take seconds, except timeParse, which takes milliseconds.
 * The device's default time zone applies throughout.
 */
package com.tortelix.order.service.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final String TIME_FORMAT_STRING = "HH:mm";
    public static final String DATE_FORMAT_STRING = "yyyy/MM/dd";
    public static final String DATE_TIME_SPACE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss";
    /**
     * Same pattern as the booking time in the taxi params; getDateAndTime parses with it.
     */
    public static final String DATE_TIME_FORMAT_STRING = "yyyyMMddHHmmss";


    /**
     * 得到当前时间（毫秒）
     *
     * @return long
     */

    public static long getCurrentTimeInLong() {
        return System.currentTimeMillis();
    }

    /**
     * The caller's formatter is used as it is, so its own locale and time zone decide the output.
     */
    public static String getCurrentTimeInString(SimpleDateFormat formatter) {
        return getTime(getCurrentTimeInLong(), formatter);
    }

    public static String getDate(long date) {
        return getTime(date, DATE_FORMAT_STRING);
    }

    public static String timeParse(long duration) {
        String time = "";
        long minute = Math.round(duration / 1000d) / 60;
        // duration is in milliseconds and is rounded to whole seconds first. 125400 ms gives
        // 125 s, so "02:05". Minutes are never wrapped into hours.
        long seconds = Math.round(duration / 1000d) % 60;

        if (minute < 10) {
            time += "0";
        }
        time += minute + ":";

        if (seconds < 10) {
            time += "0";
        }
        time += seconds;
        return time;
    }

    /**
     * The formatter is not copied or reconfigured; its pattern, locale and zone apply.
     */
    public static String getTime(long time, SimpleDateFormat format) {
        SimpleDateFormat formatter = format;
        Date curDate = new Date(time);
        return formatter.format(curDate);
    }

    public static long timeToSeconds(String time) {
        // Example: "01:02:03" gives 3600 + 120 + 3 = 3723. Input with fewer than three parts, such
        // as "02:03", returns -1, parts after the third are ignored, and a non-numeric part throws
        // NumberFormatException.
        String[] times = time.split(":");

        if (times != null && times.length >= 3) {
            long hour = Long.parseLong(times[0]);
            long minute = Long.parseLong(times[1]);
            long seconds = Long.parseLong(times[2]);

            return 3600 * hour + 60 * minute + seconds;
        }

        return -1;
    }

    public static long getWeek(String time, String format) {
        long week = -1;
        Date date;
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        final Calendar cal = Calendar.getInstance();

        try {
            date = sdf.parse(time);
            cal.setTime(date);
            // 周一为1，周日为7
            int w = cal.get(Calendar.DAY_OF_WEEK) - 1;
            // Calendar numbers the days from Sunday = 1 to Saturday = 7, so subtracting 1 leaves
            // Sunday at 0, which is moved to 7. An unparseable time leaves week at -1.
            if (w <= 0)
                w = 7;
            week = w;

        } catch (ParseException e) {
        }

        return week;
    }

    public static String getTime(long time, String format) {
        return getTime(time, new SimpleDateFormat(format, Locale.CHINA));
    }

    public static String getTime(long time) {
        return getTime(time, new SimpleDateFormat(DATE_TIME_SPACE_FORMAT_STRING, Locale.CHINA));
    }

    public static String getTime(Date date, String format) {
        SimpleDateFormat formatter = new SimpleDateFormat(format, Locale.CHINA);
        return formatter.format(date);
    }

    /**
     * Returns 0 when StringUtil.isEmpty reports either argument empty or the parse fails. It
     * parses in the default locale, while getTime(String, String) uses Locale.US.
     */
    public static long getDefTime(String time, String format) {
        if (StringUtil.isEmpty(time) || StringUtil.isEmpty(format)) {
            return 0;
        }
        SimpleDateFormat format_1 = new SimpleDateFormat(format);
        Date date = null;
        try {
            date = format_1.parse(time);
        } catch (ParseException e) {
            return 0;
        }

        return date.getTime();
    }


    /*
     * 将时间字符串转换为时间戳
     */
    public static long getTime(String time, String format) {
        // A result of 0 cannot be told apart from a parse that really yields epoch zero.
        if (StringUtil.isEmpty(time) || StringUtil.isEmpty(format)) {
            return 0;
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.US);
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            return 0;
        }
        return date.getTime();

    }

    /**
     * 秒数向上取整为分钟，格式化为小时和分钟
     */
    public static String HHMMTime(int options) {
        StringBuilder timeStr = new StringBuilder();
        // Seconds are rounded up to whole minutes. For example, 61 s gives 2 minutes, and 3661 s
        // gives 62 minutes, printed as "1小时2分". When hours are present the minute suffix is "分";
        // otherwise it is "分钟".
        int minute = (int) Math.ceil(options / 60F);
        int hour = minute / 60;
        minute = (hour > 0) ? (minute % 60) : minute;
        if (hour > 0) {
            timeStr.append(hour);
            timeStr.append("小时");
        }
        if (minute > 0) {
            timeStr.append(minute);
            timeStr.append((hour > 0) ? "分" : "分钟");
        } else if (hour == 0) {
            // Reached only when both parts are zero, such as an input of 0, so the output is never
            // empty.
            timeStr.append("1分钟");
        }
        return timeStr.toString();
    }

    public static Date getDateAndTime(String planStartTime) {
        Date date = null;
        try {
            SimpleDateFormat formatter = new SimpleDateFormat(TimeUtil.DATE_TIME_FORMAT_STRING, Locale.CHINA);
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. A parse failure returns null.
            date = formatter.parse(planStartTime);
        } catch (ParseException e) {
        }
        return date;
    }

    public static String getTimeByFormat(String time, String format) {
        // Reformats a yyyyMMddHHmmss string. For example, a value ending in 143000 gives "14:30"
        // through getTimeByHHmm; unparseable input gives "".
        Date date = getDateAndTime(time);
        if (date != null) {
            SimpleDateFormat formatTime = new SimpleDateFormat(format, Locale.CHINA);
            return formatTime.format(date);
        } else {
            return "";
        }
    }

    public static String getTimeByString(String planStartTime) {
        return getTimeByFormat(planStartTime, TimeUtil.DATE_FORMAT_STRING);
    }

    public static String getTimeByHHmm(String planStartTime) {
        return getTimeByFormat(planStartTime, TimeUtil.TIME_FORMAT_STRING);
    }


    public static String formatTime(long length) {

        String time = "";
        // 获取小时
        long Hours = length / 3600;
        if (Hours < 10) {
            time += "0" + Hours + ":";
        } else {
            time += Hours + ":";
        }

        // 获取分钟
        long Minutes = (length % 3600) / 60;
        if (Minutes < 10) {
            time += "0" + Minutes + ":";
        } else {
            time += Minutes + ":";
        }
        //获取秒
        long Seconds = length % 60;
        if (Seconds < 10) {
            time += "0" + Seconds;
        } else {
            time += Seconds;
        }
        return time;
    }

    public static String formatTime2(long length) {

        String time = "";

        // 获取分钟
        long Minutes = length / 60;
        if (Minutes < 10) {
            time += "0" + Minutes + ":";
        } else {
            time += Minutes + ":";
        }
        //获取秒
        long Seconds = length % 60;
        if (Seconds < 10) {
            time += "0" + Seconds;
        } else {
            time += Seconds;
        }
        return time;
    }

    /**
     * 将秒数格式化为天、小时、分钟和秒
     */
    public static String HMSTime(int second) {
        StringBuilder timeStr = new StringBuilder();
        int seconds = second % 60;//秒
        int minute = second / 60;//分
        int hour = minute / 60;//时
        int day = hour / 24;//天数
        // Example: 90061 gives 1 day, 1 hour, 1 minute and 1 second, printed as "1天1小时1分钟1秒".
        // Units that are zero are left out, so 3600 prints as "1小时".
        minute = (hour > 0) ? (minute - hour * 60) : minute;
        hour = (day > 0) ? (hour - day * 24) : hour;

        if (day > 0) {
            timeStr.append(day + "天");
        }
        if (hour > 0) {
            timeStr.append(hour + "小时");
        }
        if (minute > 0) {
            timeStr.append(minute + "分钟");
        }
        // Seconds are printed when they are nonzero or when every larger unit is zero, so 0 prints
        // as "0秒" while 60 prints only "1分钟".
        if (seconds > 0 || (day == 0 && hour == 0 && minute == 0)) {
            timeStr.append(seconds + "秒");
        }

        return timeStr.toString();
    }


}
