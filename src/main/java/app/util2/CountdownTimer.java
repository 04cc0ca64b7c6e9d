/*
 * Keeps one process-wide countdown in static fields. initFromSeconds splits a total of seconds
 * into days, hours, minutes and seconds, and each tickAndFormat call removes one second by
 * borrowing from the next larger unit. formatTime renders the parts as zero-padded text, and
 * isEmptyTime recognises that text when the countdown has finished. Because all state is static, a
 * new initFromSeconds call replaces any countdown already in progress.
 */
package app.util2;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

public class CountdownTimer {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String FORMAT_DD_HH_MM_SS = "dd:hh:mm:ss";

    /**
     * Remaining parts of the countdown. After initFromSeconds, seconds and minutes stay below 60
     * and hours below 24, while days has no upper bound.
     */
    public static long days;
    public static long hours;
    public static long minutes;
    public static long seconds;
    /**
     * Each flag is set while its unit can still be borrowed from; tickAndFormat clears a flag once
     * that unit runs out, so it never borrows from an exhausted unit.
     */
    public static boolean hasDays;
    public static boolean hasHours;
    public static boolean hasMinutes;
    public static boolean running;
    public static final String ZERO_TIME = "00:00:00";
    public static final String ZERO_DAY_TIME = "00:00:00:00";

    public static boolean isRunning() {
        return running;
    }

    public static void reset() {
        days = 0;
        hours = 0;
        minutes = 0;
        seconds = 0;
        hasDays = false;
        hasHours = false;
        hasMinutes = false;
        running = false;
    }

    public static void setRunning(boolean state) {
        running = state;
    }

    /**
     * With a positive total, carries upward only as far as needed and sets the flag of each unit
     * reached. For example, 90061 gives 1501 minutes and 1 second, then 25 hours and 1 minute,
     * then 1 day and 1 hour. Zero or a negative total leaves everything zero and not running.
     */
    public static void initFromSeconds(long countdownTime) {
        // When the PatchProxy call reports isSupported, the method returns here and skips the body
        // below; the same guard, each with its own number, recurs in the methods below.
        if (PatchProxy.proxy(new Object[]{new Long(countdownTime)}, null, changeQuickRedirect, true, 33539, new Class[]{long.class}, Void.TYPE).isSupported) {
            return;
        }
        // Clearing first keeps leftover parts or flags of an earlier countdown out of the new one.
        reset();

        if (countdownTime > 0) {
            running = true;
            seconds = countdownTime;

            if (seconds >= 60) {
                hasMinutes = true;
                minutes = seconds / 60;
                seconds = seconds % 60;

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

        System.out.println("初始格式化后——>" + days + "天" + hours + "小时" + minutes
                + "分钟" + seconds + "秒");
    }

    public static final String FORMAT_HH_MM_SS = "hh:mm:ss";

    /**
     * Example: a start of 61 seconds is 1 minute and 1 second. The first call leaves 0 seconds.
     * The second borrows the minute, giving 59 seconds and clearing hasMinutes because no hours
     * remain. After 59 more calls seconds reach 0, so running turns false after 61 calls in all.
     */
    public static String tickAndFormat(String format) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{format}, null, changeQuickRedirect, true, 33540, new Class[]{String.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        if (running) {
            if (seconds > 0) {
                seconds--;
                // Ends the countdown only when no larger unit is left to borrow from; otherwise
                // the next call does the borrowing.
                if (seconds == 0 && !hasMinutes) {
                    running = false;
                }
            } else if (hasMinutes) {
                if (minutes > 0) {
                    minutes--;
                    seconds = 59;
                    // Clearing the flag once the last minute is taken means the final 59 seconds
                    // end the countdown instead of borrowing again.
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
                        // Borrowing a day refills the smaller units to their maxima; hasHours
                        // stays set because hours is now 23.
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

        // Formats whether or not a tick happened, so a stopped countdown keeps returning its last
        // values, for example 00:00:00.
        return formatTime(format, days, hours, minutes, seconds);
    }


    public static String formatTime(String format, long days, long hours, long minutes, long seconds) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{format, new Long(days), new Long(hours), new Long(minutes), new Long(seconds)}, null, changeQuickRedirect, true, 33541, new Class[]{String.class, long.class, long.class, long.class, long.class}, String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String formatTime = "";
        StringBuilder sb = new StringBuilder(formatTime);
        String stDays = days <= 9 ? "0" + days : days + "";
        // 非"dd:hh:mm:ss"格式时，天数折算进小时
        if (TextUtils.isEmpty(format) || !format.equals(FORMAT_DD_HH_MM_SS)) {
            // Days are folded into hours so they are not lost; for example, 1 day and 2 hours in
            // hh:mm:ss prints as 26:00:00.
            hours = days * 24 + hours;
        }
        String stHours = hours <= 9 ? "0" + hours : hours + "";
        String stMinutes = minutes <= 9 ? "0" + minutes : minutes + "";
        String stSeconds = seconds <= 9 ? "0" + seconds : seconds + "";
        // Only the exact dd:hh:mm:ss format gets a day field; null, empty or any other format
        // gives three fields.
        if (!TextUtils.isEmpty(format) && format.equals(FORMAT_DD_HH_MM_SS)) {
            sb = sb.append(stDays).append(":").append(stHours).append(":").append(stMinutes).append(":").append(stSeconds);
        } else {
            sb = sb.append(stHours).append(":").append(stMinutes).append(":").append(stSeconds);
        }
        return (sb.toString() != null) ? sb.toString() : formatTime;
    }

    public static boolean isEmptyTime(String dispTime) {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[]{dispTime}, null, changeQuickRedirect, true, 33542, new Class[]{String.class}, Boolean.TYPE);
        if (proxyResult.isSupported) {
            return ((Boolean) proxyResult.result).booleanValue();
        }
        // Accepts both zero strings so it works with either output shape of formatTime.
        return TextUtils.isEmpty(dispTime) || (dispTime).equals(ZERO_TIME) || (dispTime).equals(ZERO_DAY_TIME);
    }
}
