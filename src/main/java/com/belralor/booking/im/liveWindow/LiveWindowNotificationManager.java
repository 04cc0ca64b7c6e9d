/*
 * Keeps one shared ride notification on its own channel, whose extras under "notification.live.*"
 * keys describe an event, a capsule and, on updates, a feature panel. initForRide must run first
 * on an instance: it sets the ride id, picks and caches the notification id, creates the
 * NotificationManager and channel, and prepares the tap intent. showLiveNotification posts only
 * when the remote config flag is 1, the API level is 26 or higher and nothing on the channel is
 * active. It also stores a boolean that updateLiveNotification and showTripCancelled check later.
 * Text updates, cancel and trip-cancelled run through ThreadManager and re-post the stored
 * Notification under the same id.
 */
package com.belralor.booking.im.liveWindow;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;
import android.os.Bundle;
import android.service.notification.StatusBarNotification;
import android.text.TextUtils;

import com.tortelix.imservice.util.ThreadManager;
import com.evterix.config.DynamicConfigManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.home.activity.StartActivity;
import com.belralor.booking.im.module.LiveNotificationVM;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.ProviderConfig;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Calendar;

import app.push.PushManager;
import app.report.AppLogger;
import storage2.UserPrefs;

public class LiveWindowNotificationManager {
    public static final String CHANNEL_ID = "com.belralor.liveWindow";
    public NotificationManager notificationManager;
    /**
     * Static and loaded from UserPrefs at class load, so it outlives a reset of instance. -1 means
     * no id has been chosen yet.
     */
    public static int notificationId = UserPrefs.getInstance().getInt2("sp_today_notification_id", -1);
    public PendingIntent liveIntent;
    public PendingIntent defaultIntent;
    /**
     * Compared with the next content text in updateLiveNotification to decide whether to post an
     * extra text-only update.
     */
    public String lastContentText = "";
    public Notification notification = null;
    /**
     * Fallback capsule colour, used when a caller passes 0.
     */
    public int capsuleBgColor = Color.parseColor("#FFFF7700");
    public int accentColor = Color.parseColor("#FFFF7700");
    public String rideId = "";

    /**
     * Volatile so the unlocked read in getInstance sees a fully built object.
     * cancelLiveNotification sets it back to null.
     */
    public static volatile LiveWindowNotificationManager instance;

    /**
     * Double-checked locking: the unlocked read skips the lock once an instance exists, and the
     * locked re-read stops two threads from both creating one. After a cancel this returns a fresh
     * instance whose notificationManager is null until initForRide runs again.
     */
    public static LiveWindowNotificationManager getInstance() {
        LiveWindowNotificationManager result = instance;
        if (result == null) {
            synchronized (LiveWindowNotificationManager.class) {
                result = instance;
                if (result == null) {
                    result = new LiveWindowNotificationManager();
                    instance = result;
                }
            }
        }
        return result;
    }

    public static String getRideId() {
        return getInstance().rideId;
    }

    /**
     * A non-empty rideId that differs from the current one replaces it. The id is regenerated only
     * when none is stored or force is true. For example, a call at 14:05:30 stores 50730.
     * Registration below uses the rideId parameter, not the field, and runs on every call on API
     * 26+, even when the ride is unchanged.
     */
    public LiveWindowNotificationManager initForRide(Intent liveIntent, String rideId, boolean force) {
        AppLogger.INSTANCE.info("LiveNotificationVM init : rideId ==" + rideId + " mCurRideId ==" + this.rideId);
        if (!TextUtils.isEmpty(rideId)) {
            if (!rideId.equals(this.rideId)) {
                this.rideId = rideId;
                if (notificationId == -1 || force) {
                    notificationId = secondsSinceDayStart();
                    UserPrefs.getInstance().cacheInt("sp_today_notification_id", notificationId);
                }
            }
        }
        if (isOreoOrLater()) {
            String userId = UserManager.getCid();
            String regId = PushManager.getInstance().getCurrentRegisterId();
            new LiveNotificationVM().registerLiveNotification(notificationId + "", userId, regId, "1", rideId);
            Context appContext = DiDaApplicationLike.context;
            // The manager and channel are created once per instance. showLiveNotification,
            // updateLiveNotification and the threaded methods return early until this has run.
            if (notificationManager == null) {
                notificationManager = (NotificationManager) appContext.getSystemService(Context.NOTIFICATION_SERVICE);
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, "Front Service", NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }

            // The caller's intent is redirected to LiveExcessiveActivity, so its "ToPage" and
            // "bundle" extras reach handleToPage. FLAG_UPDATE_CURRENT refreshes those extras on an
            // existing matching PendingIntent. When null is passed, the liveIntent field keeps any
            // earlier value, and the show and update paths prefer it over defaultIntent.
            if (null != liveIntent) {
                this.liveIntent = null;
                liveIntent.setClass(appContext, LiveExcessiveActivity.class);
                liveIntent.setAction("android.intent.action.Live");
                this.liveIntent = PendingIntent.getActivity(appContext, 2, liveIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            } else {
                Intent defaultLaunchIntent = new Intent(appContext, StartActivity.class);
                defaultLaunchIntent.setAction("android.intent.action.MAIN");
                defaultIntent = PendingIntent.getActivity(appContext, 2, defaultLaunchIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        return this;
    }

    /**
     * Enabled only when the remote config value is exactly 1.
     */
    public boolean isLiveWindowEnabled() {
        return DynamicConfigManager.getInstance().getConfig().getAndroidUseLiveWindow() == 1;
    }

    public final boolean isOreoOrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /**
     * Returns whole seconds elapsed since local midnight, in the range 0 to 86399 on an ordinary
     * day. Both branches give the same value; the older-API branch truncates a Calendar to
     * midnight and divides the millisecond difference by 1000.
     */
    public final int secondsSinceDayStart() {
        if (isOreoOrLater()) {
            LocalDateTime localDateTime = LocalDateTime.now(ZoneId.systemDefault());
            return (int) Duration.between(localDateTime.toLocalDate().atStartOfDay(), localDateTime).getSeconds();
        } else {
            Calendar c = Calendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 0);
            c.set(Calendar.MINUTE, 0);
            c.set(Calendar.SECOND, 0);
            c.set(Calendar.MILLISECOND, 0);
            return (int) ((System.currentTimeMillis() - c.getTimeInMillis()) / 1000);
        }
    }


    /**
     * @param capsuleTitle   胶囊显示文字
     * @param capsuleIcon    胶囊左侧图标资源ID
     * @param capsuleBgColor 胶囊背景颜色
     */
    public void showLiveNotification(String titleText, String contentText, String capsuleTitle, int capsuleIcon, Integer capsuleBgColor) {
        // Without a manager, initForRide has not run on this instance, so nothing is posted and
        // the stored boolean is left unchanged.
        if (isLiveWindowEnabled() && isOreoOrLater()) {
            if (notificationManager == null) {
                return;
            }
            // Stores true so that later updates and showTripCancelled are allowed to post.
            MKUtils.INSTANCE.putValue("sp_is_android_live_window", true);
            lastContentText = contentText;
            Bundle bundle = new Bundle();
            //类型：进行中
            bundle.putInt("notification.live.operation", 0);
            bundle.putString("notification.live.event", "TAXI");
            bundle.putInt("notification.live.type", 1);
            //外部开关：关
            bundle.putBoolean("notification.live.externalEnable", false);

            //拼接Bundle对象
            bundle.putBundle("notification.live.capsule", buildCapsuleBundle(capsuleTitle, capsuleIcon, capsuleBgColor));
            // Both the tap target and the full-screen target use liveIntent when it is set,
            // otherwise defaultIntent.
            Notification.Builder builder = new Notification.Builder(DiDaApplicationLike.context, CHANNEL_ID)
                    .setContentTitle(titleText).setContentText(contentText).addExtras(bundle).setSmallIcon(ProviderConfig.getLauncherIconRes())
                    .setContentIntent(null != liveIntent ? liveIntent : defaultIntent);
            notification = builder.setFullScreenIntent(null != liveIntent ? liveIntent : defaultIntent, true).build();

            // While any notification on the channel is active, nothing is posted here. The field
            // still holds the new build, which later text updates mutate.
            if (!hasActiveLiveNotification()) {
                notificationManager.notify(notificationId, notification);
            }

        } else {
            // Stores false when the feature is off or the API is below 26, which blocks later
            // updates.
            MKUtils.INSTANCE.encodeForUser("sp_is_android_live_window", false);
        }

    }

    /**
     * Matches on channel id only, so any active notification of this app on the channel counts,
     * whatever its id. It needs notificationManager to be non-null, which every caller checks
     * first.
     */
    public final boolean hasActiveLiveNotification() {
        if (isOreoOrLater()) {
            StatusBarNotification[] activeNotifications = notificationManager.getActiveNotifications();
            for (int i = 0; i < activeNotifications.length; i++) {
                if (activeNotifications[i].getNotification().getChannelId().equals(CHANNEL_ID)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * Used only as a holder for int constants. LiveExcessiveActivity switches on these values, and
     * -1 is its default when the extra is missing.
     */
    public @interface ToWhichPage {
        int UNSPECIFIED = -1;
        int RIDE_DETAIL = 0;
        int ORDER_DETAIL = 1;

    }

    /**
     * capsuleStatus is 1 when the config value isShowCapsule is 1, and -1 otherwise. The Integer
     * colour is unboxed for the comparison, and 0 selects the capsuleBgColor field.
     */
    public final Bundle buildCapsuleBundle(String capsuleTitle, int capsuleIcon, Integer capsuleBgColor) {
        Bundle capsuleB = new Bundle();
        if (DynamicConfigManager.getInstance().getConfig().getisShowCapsule() == 1) {
            capsuleB.putInt("notification.live.capsuleStatus", 1);
        } else {
            capsuleB.putInt("notification.live.capsuleStatus", -1);
        }
        //胶囊形状：类型一
        capsuleB.putInt("notification.live.capsuleType", 1);
        //胶囊左侧图标
        capsuleB.putParcelable("notification.live.capsuleIcon", Icon.createWithResource(DiDaApplicationLike.context, capsuleIcon));
        //胶囊背景颜色
        capsuleB.putInt("notification.live.capsuleBgColor", capsuleBgColor != 0 ? capsuleBgColor : this.capsuleBgColor);
        //胶囊展示的内容
        capsuleB.putString("notification.live.capsuleTitle", capsuleTitle);
        return capsuleB;
    }

    /**
     * Fallbacks: a descPic of 0 selects img_harmony_car, and an underline colour of 0 selects a
     * fixed orange-red. The Integer is unboxed as in buildCapsuleBundle.
     */
    public final Bundle buildFeatureBundle(String titleText, String contentText, int descPic, Integer underlineColor) {
        Bundle featureB = new Bundle();
        //主标题
        featureB.putString("notification.live.feature.titleText", titleText);
        //副标题
        featureB.putString("notification.live.feature.contentText", contentText);
        //形象图
        featureB.putParcelable("notification.live.feature.descPic", Icon.createWithResource(DiDaApplicationLike.context, descPic == 0 ? R.drawable.img_harmony_car : descPic));
        //下划线颜色
        featureB.putInt("notification.live.feature.underlineColor", underlineColor != 0 ? underlineColor : Color.parseColor("#FFFE5101"));
        return featureB;
    }

    /**
     * Unlike show, this posts whether or not a notification is active, and it always adds the
     * feature bundle. notification.live.type tells whether that bundle is meant to show.
     */
    public void updateLiveNotification(boolean showChain, String titleText, String contentText, String capsuleTitle, int capsuleIcon, Integer capsuleBgColor,
                                       String featureTitleText, String featureContentText, int imgHarmonyCar, Integer underlineColor) {
        if (isLiveWindowEnabled()
                && isOreoOrLater()
                && MKUtils.INSTANCE.getBoolean("sp_is_android_live_window", false)) {
            if (notificationManager == null) {
                return;
            }
            Bundle bundle = new Bundle();
            //事件类型
            bundle.putString("notification.live.event", "TAXI");
            //类型：展示feature时为4，否则为1
            bundle.putInt("notification.live.type", showChain ? 4 : 1);
            //外部开关：关
            bundle.putBoolean("notification.live.externalEnable", false);


            bundle.putBundle("notification.live.feature", buildFeatureBundle(featureTitleText, featureContentText, imgHarmonyCar, underlineColor));

            //拼接Bundle对象
            bundle.putBundle("notification.live.capsule", buildCapsuleBundle(capsuleTitle, capsuleIcon, capsuleBgColor));
            Notification.Builder builder = new Notification.Builder(DiDaApplicationLike.context, CHANNEL_ID)
                    .setContentTitle(titleText).setContentText(contentText).addExtras(bundle).setSmallIcon(ProviderConfig.getLauncherIconRes())
                    .setContentIntent(null != liveIntent ? liveIntent : defaultIntent);
            notification = builder.setFullScreenIntent(null != liveIntent ? liveIntent : defaultIntent, true).build();
            //已有活动通知时为1，否则为0
            notification.extras.putInt("notification.live.operation", hasActiveLiveNotification() ? 1 : 0);
            //更新notification
            notificationManager.notify(notificationId, notification);
            // No extra update follows the first post after a cancel, because lastContentText is
            // empty then. For example, a change from "A" to "B" queues updateContentText, which
            // re-posts the same text with operation 1.
            if (!contentText.equals(lastContentText) && !lastContentText.isEmpty()) {
                updateContentText(contentText);
            }
            lastContentText = contentText;
        }
    }

    public LiveWindowNotificationManager() {
    }

    /**
     * The type codes for updateNotificationText are 1 for the title, 2 for the content and 3 for
     * both.
     */
    public void updateContentText(String text) {
        updateNotificationText("", text, 2);
    }

    public void updateTitle(String text) {
        updateNotificationText(text, "", 1);

    }

    public void updateTitleAndContent(String title, String content) {
        updateNotificationText(title, content, 3);
    }

    /**
     * The manager is checked again inside the task, because the task runs later on ThreadManager.
     */
    public void showTripCancelled() {
        if (null == notificationManager) {
            return;
        }
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (null == notificationManager) {
                    return;
                }
                // Requires the boolean stored by showLiveNotification, so nothing is posted if
                // show never posted or the feature was off.
                if (!isLiveWindowEnabled() || !isOreoOrLater() || !MKUtils.INSTANCE.getBoolean("sp_is_android_live_window", false)) {
                    return;
                }
                lastContentText = "行程已取消";
                Bundle bundle = new Bundle();
                bundle.putInt("notification.live.operation", 2);
                //事件类型
                bundle.putString("notification.live.event", "TAXI");
                bundle.putInt("notification.live.type", 1);

                bundle.putLong("notification.live.keepTime", 60);
                //外部开关：关
                bundle.putBoolean("notification.live.externalEnable", false);
                Intent intent = new Intent(DiDaApplicationLike.context, StartActivity.class);
                intent.setAction("android.intent.action.MAIN");
                // Replaces defaultIntent with a launch of StartActivity, which is then the only
                // tap target of this final notification.
                defaultIntent = PendingIntent.getActivity(DiDaApplicationLike.context, 2, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                bundle.putBundle("notification.live.capsule", buildCapsuleBundle("取消行程", R.drawable.capsule_icon, capsuleBgColor));
                notification = new Notification.Builder(DiDaApplicationLike.context, CHANNEL_ID)
                        .setContentTitle("行程已取消").setContentText("很抱歉，车主可能改变了出行计划，给你的出行造成不便，如有疑问请前往查看订单详情。").addExtras(bundle).setSmallIcon(ProviderConfig.getLauncherIconRes())
                        .setContentIntent(defaultIntent).build();
                notificationManager.notify(notificationId, notification);
                // Resetting the id and removing the cached value makes the next initForRide pick a
                // fresh id. Unlike cancelLiveNotification, this keeps the instance and the built
                // notification.
                notificationId = -1;
                UserPrefs.getInstance().remove2("sp_today_notification_id");
                rideId = "";

            }
        });
    }

    /**
     * Acts only if a notification has been built, and it skips the early return when
     * notificationManager is null.
     */
    public void cancelLiveNotification() {
        if (null == notificationManager) {
            return;
        }
        //执行线程任务
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                // Re-posting with operation 2 comes before the cancel of the same id, so the final
                // state is sent before the notification is removed.
                if (null != notification && null != notificationManager) {
                    notification.extras.putInt("notification.live.operation", 2);
                    notificationManager.notify(notificationId, notification);
                    notificationManager.cancel(notificationId);
                    notificationId = -1;
                    UserPrefs.getInstance().remove2("sp_today_notification_id");
                    // Dropping the singleton makes the next getInstance build a new instance,
                    // which needs initForRide again. The clears that follow apply to the old
                    // object.
                    instance = null;
                    lastContentText = "";
                    rideId = "";
                }
            }
        });
    }

    /**
     * Edits the extras of the stored notification instead of rebuilding it, so intents, capsule
     * and feature extras stay as they were. A null or empty title or content becomes an empty
     * string. An unknown type changes no text but still marks operation 1 and re-posts.
     */
    public final void updateNotificationText(String title, String content, int type) {
        if (null == notificationManager) {
            return;
        }
        //执行线程任务
        ThreadManager.execute(new Runnable() {
            @Override
            public void run() {
                if (null != notification) {
                    // Matches the codes used by updateTitle (1), updateContentText (2) and
                    // updateTitleAndContent (3).
                    switch (type) {
                        case 1:
                            notification.extras.putCharSequence(Notification.EXTRA_TITLE, TextUtils.isEmpty(title) ? "" : title);
                            break;
                        case 2:
                            notification.extras.putCharSequence(Notification.EXTRA_TEXT, TextUtils.isEmpty(content) ? "" : content);
                            break;
                        case 3:
                            notification.extras.putCharSequence(Notification.EXTRA_TITLE, TextUtils.isEmpty(title) ? "" : title);
                            notification.extras.putCharSequence(Notification.EXTRA_TEXT, TextUtils.isEmpty(content) ? "" : content);
                            break;
                    }
                    //状态更新
                    notification.extras.putInt("notification.live.operation", 1);
                    //更新notification
                    notificationManager.notify(notificationId, notification);
                }
            }
        });
    }

}
