/*
 * Schedules broadcasts with AlarmManager: an hourly repeating action_alarm broadcast that starts
 * at once, and a one-shot update-IP broadcast ten minutes ahead. Every PendingIntent uses request
 * code 0 and FLAG_CANCEL_CURRENT.
 */
package app.push;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/**
 * 功能描述:
 * 闹铃的设置
 *
 */
public class AlarmHelper {

    public static final String ACTION_UPDATE_IP = "com.tortelix.alarm.action.updateip";

    public static void cancelAlarm(Context context) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_ALARM);
        // Rebuilds an equal intent with the same request code so that AlarmManager.cancel matches
        // the scheduled alarm.
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(sender);
    }

    /**
     * Ten minutes in milliseconds: 10 * 60 * 1000 = 600,000.
     */
    public static final int INTERVAL_10_MIN = 10 * 60 * 1000;
    public static final String ACTION_ALARM = "action_alarm";

    public static void scheduleHourlyAlarm(Context context) {
        // Cancelling first keeps a single repeating alarm; the first trigger is now, the interval
        // is 3,600,000 ms, and RTC_WAKEUP wakes the device.
        cancelAlarm(context);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(ACTION_ALARM);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), 60 * 60 * 1000, sender);
    }

    public static void setAlarm(Context context, int interval, PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Fires once at wall-clock time now plus interval ms, and replaces an alarm with a
        // matching PendingIntent, so each scheduleUpdateIp call resets the ten minutes.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + interval, pendingIntent);
    }

    public static void scheduleUpdateIp(Context context) {
        setAlarm(context, INTERVAL_10_MIN, PendingIntent.getBroadcast(
                context, 0, new Intent(ACTION_UPDATE_IP), PendingIntent.FLAG_CANCEL_CURRENT));
    }
}
