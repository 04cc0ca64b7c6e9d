/*
 * Schedules wake-up broadcasts through the system AlarmManager: a one-shot broadcast carrying
 * ACTION_UPDATE_IP ten minutes ahead, and an hourly repeating broadcast carrying ACTION_ALARM.
 * startRepeatingAlarm calls cancelAlarm first, so a new hourly alarm replaces any earlier one.
 */
package app.notify;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 闹钟类
 */
public class AlarmHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 更新IP的动作
     */
    public static final String ACTION_UPDATE_IP = "com.tortelix.alarm.action.updateip";

    /**
     * 更新IP的延迟为十分钟
     */
    public static final int UPDATE_IP_DELAY = 10 * 60 * 1000;

    /**
     * 设置闹钟到期的动作
     *
     * @param context
     * @param delay        延迟的毫秒数
     * @param pendingIntent 唤醒后的行为标志
     */
    public static void scheduleAlarm(Context context, int delay, PendingIntent pendingIntent) {
        // When the PatchProxy call reports isSupported, the body is skipped and the method returns
        // at once. The same guard opens every method in these files.
        if (PatchProxy.proxy(new Object[]{context, new Integer(delay), pendingIntent}, null, changeQuickRedirect, true, 29846, new Class[]{Context.class, Integer.TYPE, PendingIntent.class}, Void.TYPE).isSupported) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP uses wall-clock time and wakes the device. The int delay is widened to long
        // in the addition, so a delay of 600000 gives now + 600000 ms. A negative delay gives a
        // time in the past, which fires promptly.
        alarmManager.set(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis() + delay,
                pendingIntent);
    }

    public static final String ACTION_ALARM = "action_alarm";

    /**
     * 设置每小时重复一次的闹钟。
     * 闹钟唤醒的行为标志为ACTION_ALARM。
     *
     * @param context
     */
    public static void startRepeatingAlarm(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29847, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        cancelAlarm(context);               //先取消旧的alarm
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Uses request code 0 and action ACTION_ALARM. cancelAlarm builds an identical intent so
        // that its cancel matches this alarm. FLAG_CANCEL_CURRENT drops any existing PendingIntent
        // with the same identity before creating this one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_ALARM), PendingIntent.FLAG_CANCEL_CURRENT);
        // The first trigger is the current time, so the broadcast fires right away and then every
        // AlarmManager.INTERVAL_HOUR.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
                System.currentTimeMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
    }

    /**
     * 十分钟后更新一次IP
     *
     * @param context
     */
    public static void scheduleUpdateIp(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29845, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        // Also uses request code 0, but the ACTION_UPDATE_IP action keeps this intent distinct
        // from the hourly one, so the two alarms do not replace each other.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_UPDATE_IP), PendingIntent.FLAG_CANCEL_CURRENT);
        // 10 * 60 * 1000 = 600000 ms. Calling again sets a new one-shot with an equal intent, so
        // the ten-minute wait starts over.
        scheduleAlarm(context, UPDATE_IP_DELAY, pendingIntent);
    }

    /**
     * 取消周期性闹钟
     *
     * @param context
     */
    public static void cancelAlarm(Context context) {
        if (PatchProxy.proxy(new Object[]{context}, null, changeQuickRedirect, true, 29848, new Class[]{Context.class}, Void.TYPE).isSupported) {
            return;
        }
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Must match the intent in startRepeatingAlarm (action ACTION_ALARM, request code 0) for
        // cancel to find the alarm. When no such alarm is set, nothing is removed.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, new Intent(ACTION_ALARM), PendingIntent.FLAG_CANCEL_CURRENT);
        alarmManager.cancel(pendingIntent);
    }


}
