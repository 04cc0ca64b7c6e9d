/*
 * Runs a single countdown held in static fields. initCountdown splits a number of seconds into
 * days, hours, minutes and seconds, and each later tickAndFormat call removes one second and
 * returns the remaining time as text. Because the state is process-wide, any call to reset or
 * initCountdown restarts the one shared countdown.
 */
package com.belralor.booking.util;

import android.text.TextUtils;

public class CountdownUtil {

    public static final String FORMAT_HH_MM_SS = "hh:mm:ss";
    public static final String FORMAT_DD_HH_MM_SS = "dd:hh:mm:ss";
    public static final String ZERO_TIME = "00:00:00";
    public static final String ZERO_TIME_WITH_DAYS = "00:00:00:00";

    /**
     * Cleared by tickAndFormat when the last second runs out; while false, tickAndFormat only
     * reformats the current fields.
     */
    public static boolean isRunning = false;

    public static boolean hasDays = false;
    public static boolean hasHours = false;
    public static boolean hasMinutes = false;
    public static long days = 0;
    public static long hours = 0;
    public static long minutes = 0;
    public static long seconds = 0;

    /**
     * Calls reset first so nothing from a previous countdown survives, and zero or negative input
     * leaves all fields at zero and stopped. Example: 90061 becomes 1501 minutes and 1 second,
     * then 25 hours and 1 minute, then 1 day and 1 hour.
     */
    public static void initCountdown(long leftTimes) {
        reset();
        if (leftTimes > 0) {
            isRunning = true;
            seconds = leftTimes;
            if (leftTimes >= 60) {
                hasMinutes = true;
                minutes = leftTimes / 60;
                seconds = leftTimes % 60;
                if (minutes >= 60) {
                    hasHours = true;
                    hours = minutes / 60;
                    minutes = minutes % 60;
                    if (hours >= 24) {
                        hasDays = true;
                        days = hours / 24;
                        hours = hours % 24;
                    }
                }

            }
        }
        System.out.println("初始格式化后——>" + days + "天" + hours + "小时" + minutes + "分钟" + seconds + "秒");
    }

    /**
     * True for null or empty text and for either all-zero rendering, with or without the day
     * field.
     */
    public static boolean isEmptyTime(String time) {
        return TextUtils.isEmpty(time) || time.equals(ZERO_TIME) || time.equals(ZERO_TIME_WITH_DAYS);
    }

    public static boolean isRunning() {
        return isRunning;
    }

    public static void setRunning(boolean isRunning) {
        CountdownUtil.isRunning = isRunning;
    }

    /**
     * 重置
     */
    public static void reset() {
        days = 0;
        hours = 0;
        minutes = 0;
        seconds = 0;
        hasDays = false;
        hasHours = false;
        hasMinutes = false;
        isRunning = false;
    }

    public static String tickAndFormat(String fomatStyle) {
        // 当前在倒计时
        if (isRunning) {
            if (seconds > 0) {
                seconds--;
                // Stops only when no larger unit remains, so the all-zero time is returned from
                // here.
                if (seconds == 0 && !hasMinutes) {
                    isRunning = false;
                    return formatTime(fomatStyle, days, hours, minutes, seconds);
                }
            } else if (hasMinutes) {
                // 1、有分钟数单位
                if (minutes > 0) {
                    // Borrow step: when seconds are already 0, one minute becomes 59 seconds, and
                    // that borrow counts as the one-second tick. The has flags stay set while a
                    // larger unit still holds value, so later borrows can reach hours and days.
                    minutes--;
                    seconds = 59;
                    if (minutes == 0 && !hasHours) {
                        hasMinutes = false;
                    }
                } else if (hasHours) {
                    if (hours > 0) {
                        hours--;
                        minutes = 59;
                        seconds = 59;
                        if (hours == 0 && !hasDays) {
                            hasHours = false;
                        }
                    } else if (hasDays) {
                        days--;
                        hours = 23;
                        minutes = 59;
                        seconds = 59;
                        if (days == 0) {
                            hasDays = false;
                        }
                    }

                }
            }
        }

        return formatTime(fomatStyle, days, hours, minutes, seconds);
    }

    /**
     * 转变显示格式
     *
     * @return
     */
    public static String formatTime(String fomatStyle, long day, long hou, long min, long sec) {

        StringBuilder strBuilder = new StringBuilder("");

        // Each part below 10 gets one leading zero. For example, 1 day 1 hour 1 minute 1 second
        // renders as 25:01:01 in any other format, or as 01:01:01:01 with FORMAT_DD_HH_MM_SS.
        String dayStr = day <= 9 ? "0" + day : "" + day;
        // 非按天显示时，天数折算进小时
        if (TextUtils.isEmpty(fomatStyle) || !fomatStyle.equals(FORMAT_DD_HH_MM_SS)) {
            hou = hou + day * 24;
        }

        String houStr = hou <= 9 ? "0" + hou : "" + hou;


        String minStr = min <= 9 ? "0" + min : "" + min;


        String secStr = sec <= 9 ? "0" + sec : "" + sec;

        if (!TextUtils.isEmpty(fomatStyle)) {
            if (fomatStyle.equals(FORMAT_DD_HH_MM_SS)) {
                strBuilder.append(dayStr).append(":").append(houStr).append(":").append(minStr).append(":").append(secStr);
            } else {
                strBuilder.append(houStr).append(":").append(minStr).append(":").append(secStr);
            }
        } else {
            strBuilder.append(houStr).append(":").append(minStr).append(":").append(secStr);
        }

        return strBuilder.toString() != null ? strBuilder.toString() : "";
    }
}
