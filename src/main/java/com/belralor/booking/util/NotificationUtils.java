/*
 * Helpers for system notifications: cancel one by id, open the app's notification settings, check
 * whether notifications are enabled, and post a notification through one of three builders. They
 * also guess whether default notification text is light. That guess inflates the layout of an
 * empty default notification, takes the title colour or the first non-white TextView colour found
 * breadth-first, and tests its RGB distance from black.
 */
package com.belralor.booking.util;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.LinkedList;

public class NotificationUtils {

    public static void cancelNotification(Context context, final int notifyId) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // The id must be the one passed to notify when posting.
        notificationManager.cancel(notifyId);
    }

    public static int findFirstTextColor(ViewGroup viewGroupSource) {
        // Used as a FIFO queue, so views nearer the root are checked before deeper ones.
        LinkedList<ViewGroup> viewGroups = new LinkedList<>();
        viewGroups.add(viewGroupSource);
        int textColor = 0;
        while (viewGroups.size() > 0) {
            ViewGroup viewGroup = viewGroups.getFirst();
            for (int i = 0; i < viewGroup.getChildCount(); i++) {
                // Nested groups are queued for later, not searched at once, keeping the walk
                // breadth-first.
                if (viewGroup.getChildAt(i) instanceof ViewGroup) {
                    viewGroups.add((ViewGroup) viewGroup.getChildAt(i));
                } else if (viewGroup.getChildAt(i) instanceof TextView) {
                    // -1 is opaque white (0xFFFFFFFF), so white text is skipped and the search
                    // continues.
                    if (((TextView) viewGroup.getChildAt(i)).getCurrentTextColor() != -1) {
                        return ((TextView) viewGroup.getChildAt(i)).getCurrentTextColor();
                    }
                }
            }

            // Removes the group just scanned, which is the head of the queue.
            viewGroups.remove(viewGroup);
        }
        // 0 means no usable colour was found. isColorSimilar forces alpha, so 0 reads as black and
        // isNotificationTextLight returns false.
        return textColor;
    }

    public static int getNotificationTextColor(Context context) {
        // When the built notification carries no contentView, nothing can be inflated and 0 is
        // returned.
        Notification notification = new NotificationCompat.Builder(context).build();
        if (notification.contentView != null) {
            int layoutId = notification.contentView.getLayoutId();
            ViewGroup viewGroup = (ViewGroup) LayoutInflater.from(context).inflate(layoutId, null, false);
            // The platform title view is preferred; the breadth-first search is only the fallback.
            if (viewGroup.findViewById(android.R.id.title) != null) {
                return ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            }
            return findFirstTextColor(viewGroup);
        }
        return 0;
    }

    public static void openNotificationSettings(Context context){
        Intent intent = new Intent();
        // Android O and later read the documented package extra; older releases read app_package
        // and app_uid, and both branches use the same action.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("android.provider.extra.APP_PACKAGE", context.getPackageName());
        } else {
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Any failure to open settings is reported to analytics when the application context
        // exists, and the user gets a toast instead of a crash.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (DiDaApplicationLike.context != null) {
                MobclickAgent.reportError(DiDaApplicationLike.context, e);
            }

            ToastUtil.showToastText("跳转失败");
        }
    }

    public static boolean isColorSimilar(int color1, int color2) {
        int pixR1 = Color.red(color1 | 0xff000000);
        int pixG1 = Color.green(color1 | 0xff000000);
        int pixB1 = Color.blue(color1 | 0xff000000);
        int pixR2 = Color.red(color2 | 0xff000000);
        int pixG2 = Color.green(color2 | 0xff000000);
        int pixB2 = Color.blue(color2 | 0xff000000);
        // Euclidean RGB distance, at most about 441.7 for black against white. Black against
        // 0x666666 gives sqrt(3 × 102²) ≈ 176.7, which is similar; against 0x808080 it gives about
        // 221.7, which is not.
        double distance = Math.sqrt(
                (pixR1 - pixR2) * (pixR1 - pixR2)
                        + (pixG1 - pixG2) * (pixG1 - pixG2)
                        + (pixB1 - pixB2) * (pixB1 - pixB2));
        return distance < 180;
    }

    public static boolean isNotificationTextLight(Context context) {
        // White title text is about 441.7 from black, so it counts as light; dark gray within 180
        // does not.
        return !isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean areNotificationsEnabled2(Context context) {
        NotificationManagerCompat notification = NotificationManagerCompat.from(context);
        return notification.areNotificationsEnabled();
    }

    /* 显示notification */
    public static void showNotification(Context context, String contentTitle,
                                        String contentText, String tickerText,
                                        int iconId, int smallIconId, int notifyId,
                                        Uri ring, PendingIntent pendingItnent) {
        // The arguments are reordered: iconId becomes the large icon and smallIconId the small
        // icon of the JellyBean builder.
        showNotificationJellyBean(context, iconId, smallIconId,
                contentTitle, contentText,
                tickerText, notifyId, ring, pendingItnent);
    }

    public static void showNotificationLegacy(Context context, int iconId,
                                              String contentTitle, String contentText, String tickerText,
                                              int notifyId,
                                              Uri ring, PendingIntent pendingItnent) {
        // 查找通知管理器
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNoti = new Notification();
        myNoti.icon = iconId;
        // FLAG_AUTO_CANCEL removes the notification when the user taps it.
        myNoti.flags |= Notification.FLAG_AUTO_CANCEL;
        myNoti.sound = ring;
        myNoti.when = System.currentTimeMillis();
        myNoti.tickerText = tickerText;

        // 通知栏显示
        notificationManager.notify(notifyId, myNoti);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showNotificationHoneycomb(Context context, int iconId, int propertyIconId,
                                                 String contentTitle, String contentText,
                                                 String tickerText,
                                                 int notifyId,
                                                 Uri ring, PendingIntent pendingItnent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        @SuppressWarnings("deprecation")
        Notification myNoti = new Notification.Builder(context)
                .setTicker(tickerText)
                .setSmallIcon(propertyIconId)
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                iconId)).setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle).setContentText(contentText)
                .setSound(ring).setContentIntent(pendingItnent).getNotification();

        // The flag is ORed into the built notification because the builder chain here does not set
        // it.
        myNoti.flags |= Notification.FLAG_AUTO_CANCEL;

        // 通知栏显示
        notificationManager.notify(notifyId, myNoti);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotificationJellyBean(Context context, int iconId, int propertyIconId,
                                                 String contentTitle, String contentText,
                                                 String tickerText,
                                                 int notifyId,
                                                 Uri ring, PendingIntent pendingItnent) {
        NotificationManager notificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        Notification myNoti = new Notification.Builder(context)
                .setTicker(tickerText)
                .setSmallIcon(propertyIconId)
                .setLargeIcon(
                        BitmapFactory.decodeResource(context.getResources(),
                                iconId)).setWhen(System.currentTimeMillis())
                .setContentTitle(contentTitle).setContentText(contentText)
                .setSound(ring).setContentIntent(pendingItnent).build();

        // Same auto-cancel flag as the other builders, so the notification clears on tap.
        myNoti.flags |= Notification.FLAG_AUTO_CANCEL;

        // 通知栏显示
        notificationManager.notify(notifyId, myNoti);
    }
}
