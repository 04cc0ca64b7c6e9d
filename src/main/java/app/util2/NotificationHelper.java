/*
 * Posts, cancels and checks the app's notifications, opens the system notification settings for
 * the app, and estimates the text color of notification titles. showNotification picks one of
 * three builders by SDK level; each posts under the caller's id with auto-cancel set.
 * getNotificationTextColor inflates the layout of an empty notification and reads a TextView
 * color, falling back to the breadth-first search in findTextColor. isTextColorMismatched feeds
 * that color into isColorSimilar against black. No state is kept; every method is static.
 */
package app.util2;

import android.annotation.TargetApi;
import android.app.AppOpsManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bonree.sdk.agent.engine.external.BitmapFactoryInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.ToastUtil;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.LinkedList;

@Instrumented
public class NotificationHelper {

    public static void showNotification(Context context, String title, String message, String ringtone,
                                        int iconLargeResOrg, int iconSmallResOrg, int notificationId, Uri ringtoneUri, PendingIntent intent) {
        // API 16 and up uses Builder.build(), 11 to 15 uses Builder.getNotification(), and older
        // levels set fields directly, passing only the large icon id and no title, message or
        // content intent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            showNotificationApi16(context, iconLargeResOrg, iconSmallResOrg, title, message, ringtone, notificationId, ringtoneUri, intent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            showNotificationApi11(context, iconLargeResOrg, iconSmallResOrg, title, message, ringtone, notificationId, ringtoneUri, intent);
        } else {
            showNotificationLegacy(context, iconLargeResOrg, title, message, ringtone, notificationId, ringtoneUri, intent);
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void showNotificationApi16(Context context, int iconLargeResOrg, int iconSmallResOrg, String title, String message, String ringtone,
                                              int notificationId, Uri ringtoneUri, PendingIntent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // The ringtone string becomes the ticker text, and the large icon resource is decoded into
        // a bitmap before it is set.
        Notification notification = new Notification.Builder(context)
                .setTicker(ringtone)
                .setSmallIcon(iconSmallResOrg)
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), iconLargeResOrg))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setSound(ringtoneUri)
                .setContentIntent(intent)
                .build();

        // Auto-cancel removes the notification once the user taps it.
        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        // Posting again with the same id replaces the notification already shown under that id.
        notificationManager.notify(notificationId, notification);
    }
    /**
     * Returns false when the color lookup yields 0, because isColorSimilar forces full alpha and 0
     * then equals black.
     */
    public static boolean isTextColorMismatched(Context context) {
        // 通知栏标题文字颜色与黑色差异明显时返回 true
        return !isColorSimilar(Color.BLACK, getNotificationTextColor(context));
    }
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean areNotificationsEnabled3(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // On KitKat and above the compat library answers directly.
            return NotificationManagerCompat.from(context).areNotificationsEnabled();
        } else {
            AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            ApplicationInfo appInfo = context.getApplicationInfo();
            String pkg = context.getApplicationContext().getPackageName();
            int uid = appInfo.uid;

            Class appOpsClass = null;
            // Looks up checkOpNoThrow and OP_POST_NOTIFICATION by reflection; the result is true
            // only when the mode equals MODE_ALLOWED, and any reflection or invocation failure is
            // printed and yields false.
            try {
                appOpsClass = Class.forName(AppOpsManager.class.getName());
                Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE,
                        String.class);
                Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

                int value = (int) opPostNotificationValue.get(Integer.class);
                return ((int) checkOpNoThrowMethod.invoke(mAppOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

            } catch (Exception e) {
                e.printStackTrace();
            }
            return false;
        }
    }

    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    public static void showNotificationLegacy(Context context, int iconLargeResOrg, String title, String message, String ringtone,
                                               int notificationId, Uri ringtoneUri, PendingIntent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Fields are set directly; the large icon id doubles as the status bar icon.
        Notification notification = new Notification();
        notification.icon = iconLargeResOrg;
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        notification.sound = ringtoneUri;
        notification.when = System.currentTimeMillis();
        notification.tickerText = ringtone;

        notificationManager.notify(notificationId, notification);
    }

    /**
     * Chooses among three intents by SDK level, then starts the chosen intent as a new task.
     */
    public static void openNotificationSettings(Context context) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //这种方案适用于 API 26, 即8.0（含8.0）以上可以用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //这种方案适用于 API21——25，即 5.0——7.1 之间的版本可以使用
            intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            // On API 21 to 25 the package and uid go under these plain string keys rather than
            // EXTRA_APP_PACKAGE.
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        } else {
            //其他低版本
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        }
        // Required because the context may not be an Activity, and starting an activity from a
        // non-Activity context needs a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // If no activity can handle the intent, the exception is reported when the application
        // context exists, and a failure toast is shown.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            if (DiDaApplicationLike.context != null) {
                MobclickAgent.reportError(DiDaApplicationLike.context, e);
            }
            ToastUtil.showToast("跳转失败");
        }
    }

    /**
     * 判断两个颜色是否相近（忽略透明度，RGB 距离小于阈值）
     */
    public static boolean isColorSimilar(int colorA, int colorB) {
        // Compares against the Euclidean RGB distance, whose maximum is about 441.7, reached
        // between black and white.
        int threshold = 180;
        // OR-ing in 0xFF000000 forces full alpha, so only the RGB channels affect the result.
        int alphaA = colorA | 0xFF000000;
        int alphaB = colorB | 0xFF000000;
        int diffDouble = Color.red(alphaA) - Color.red(alphaB);
        int diffA = Color.green(alphaA) - Color.green(alphaB);
        int diffB = Color.blue(alphaA) - Color.blue(alphaB);
        // Example: 0x404040 against black gives diffs of 64 each, sqrt(12288) ≈ 110.9, which is
        // under 180, so similar; 0x808080 gives ≈ 221.7, so not similar.
        double distanceDoubleBlue = Math.sqrt(diffDouble * diffDouble + diffA * diffA + diffB * diffB);
        return distanceDoubleBlue < threshold;
    }

    /**
     * 获取通知栏标题文字颜色
     *
     * @see #isColorSimilar(int, int)
     */
    public static int getNotificationTextColor(Context context) {
        // Builds an empty notification and reads the title color from its inflated content layout.
        // If the title view is missing, it scans all TextViews. Returns 0 when contentView is
        // null.
        ViewGroup viewGroup = null;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        Notification notification = builder.build();
        int color = 0;
        if (notification.contentView != null) {
            int layId = notification.contentView.getLayoutId();
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflated without a parent and left unattached, so only the layout's own views are
            // searched.
            viewGroup = (ViewGroup) XMLParseInstrumentation.inflate(inflater, layId, null, false);
            if (viewGroup.findViewById(android.R.id.title) != null) {
                color = ((TextView) viewGroup.findViewById(android.R.id.title)).getCurrentTextColor();
            } else {
                return findTextColor(viewGroup);
            }
        }
        return color;
    }

    /**
     * 逐层查找文字颜色
     */
    public static int findTextColor(ViewGroup viewGroup) {
        // Searches breadth first, queueing each child ViewGroup; any TextView whose color is not
        // -1 (opaque white) overwrites the result, so the last such TextView in breadth-first
        // order wins, and the result is 0 if there is none.
        int color = 0;
        LinkedList<ViewGroup> viewLinkedList = new LinkedList<>();
        viewLinkedList.add(viewGroup);
        while (viewLinkedList.size() > 0) {
            ViewGroup group = viewLinkedList.getFirst();
            int count = group.getChildCount();
            for (int i = 0; i < count; i++) {
                if (group.getChildAt(i) instanceof ViewGroup) {
                    viewLinkedList.add((ViewGroup) group.getChildAt(i));
                } else if (group.getChildAt(i) instanceof TextView
                        && ((TextView) group.getChildAt(i)).getCurrentTextColor() != -1) {
                    color = ((TextView) group.getChildAt(i)).getCurrentTextColor();
                }
            }
            // Removes the head of the queue, because remove deletes the first occurrence and
            // children are appended at the tail.
            viewLinkedList.remove(group);
        }
        return color;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void showNotificationApi11(Context context, int iconLargeResOrg, int iconSmallResOrg, String title, String message, String ringtone,
                                              int notificationId, Uri ringtoneUri, PendingIntent intent) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Same as the API 16 path, but it finishes with getNotification(), the builder call
        // available before build().
        Notification notification = new Notification.Builder(context)
                .setTicker(ringtone)
                .setSmallIcon(iconSmallResOrg)
                .setLargeIcon(BitmapFactoryInstrumentation.decodeResource(context.getResources(), iconLargeResOrg))
                .setWhen(System.currentTimeMillis())
                .setContentTitle(title)
                .setContentText(message)
                .setSound(ringtoneUri)
                .setContentIntent(intent)
                .getNotification();

        notification.flags |= Notification.FLAG_AUTO_CANCEL;

        notificationManager.notify(notificationId, notification);
    }

}
