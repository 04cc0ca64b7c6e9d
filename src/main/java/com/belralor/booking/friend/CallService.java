/*
 * Keeps a voice call running as a foreground service, with an ongoing notification whose title
 * follows the call session state. Callers use the static startService and stopService, and both
 * send intents into onStartCommand. On Android 8+ a start goes through startForegroundService, so
 * onCreate and onStartCommand each promote the service with startForegroundSafely. The volatile
 * foreground and pendingStop flags are shared between these paths, so a stop that arrives before
 * promotion is recorded instead of acted on. While running, the service listens on EventBus for
 * ChatStateChangedEvent and reposts the same notification id with a fresh title.
 */
package com.belralor.booking.friend;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;

import app.report.AppLogger;
import app.voicecall.P2pCallManager;
import com.evterix.imlib.CallResources;
import com.belralor.booking.R;
import com.belralor.booking.app.AppForegroundMonitor;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.friend.voice.ChatStateChangedEvent;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.tinker.app.DiDaApplicationContext;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.RomUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CallService extends Service {

    public static final String TAG = "CallService";

    public static final String ACTION_START = "com.belralor.booking.friend.CallService.ACTION_START";
    public static final String ACTION_STOP = "com.belralor.booking.friend.CallService.ACTION_STOP";

    /**
     * startForeground, notify and cancel all use this one id, so every update replaces the single
     * call notification and cancel removes it.
     */
    public int notificationId = 274;
    /**
     * Set only after startForeground succeeds; onStartCommand reads it to decide whether an
     * ACTION_STOP can be honoured at once.
     */
    public volatile boolean foreground = false;
    /**
     * Marks an ACTION_STOP that arrived while the service was not yet foreground; performStop,
     * onStartCommand and onDestroy reset it.
     */
    public volatile boolean pendingStop = false;

    //通话通知渠道的id,name
    public static String CHANNEL_ID = "p2p_chat";
    public static String CHANNEL_NAME = "语音通话";

    /**
     * Creates the call channel if needed, then asks the system to start the service with
     * ACTION_START; a failure to start is only logged, so callers get no signal.
     */
    public static void startService() {

        Context context = null;

        // The current activity is the context only while the app is in the foreground; otherwise,
        // or if no activity is available, the application context is used.
        if (AppForegroundMonitor.getInstance().isForeground()) {
            context = DiDaApplicationLike.getCurrentActivity();
        }

        if (context == null) {
            context = DiDaApplicationContext.application;
        }

        // 先创建语音通知渠道
        if (Build.VERSION.SDK_INT >= 26) {
            NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            // Checked first so an existing channel is left untouched; once a device has the
            // channel, changes to its importance, sound or vibration here do not take effect.
            if (notificationManager.getNotificationChannel(CHANNEL_ID) == null) {
                // The channel has high importance, but its sound and vibration pattern are empty,
                // so it shows the notification without ringing.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME, NotificationManager.IMPORTANCE_HIGH);
                channel.setVibrationPattern(new long[]{});
                channel.setSound(null, null);
                notificationManager.createNotificationChannel(channel);
            }
        }

        Intent intent = new Intent(context, CallService.class);
        intent.setAction(ACTION_START);
        intent.putExtra("start_time", System.currentTimeMillis());
        try {
            // On Android 8+, startForegroundService obliges the service to call startForeground
            // shortly after starting, and onCreate does this through startForegroundSafely.
            if (Build.VERSION.SDK_INT >= 26) {
                context.startForegroundService(intent);
            } else {
                context.startService(intent);
            }
        } catch (Exception e) {
            AppLogger.INSTANCE.info(TAG, "start service failed");
        }
    }

    /**
     * Sends ACTION_STOP through startService so the running instance can stop itself or defer the
     * stop; if that call throws, it falls back to stopping the service directly.
     */
    public static void stopService() {
        Context context = null;
        if (AppForegroundMonitor.getInstance().isForeground()) {
            context = DiDaApplicationLike.getCurrentActivity();
        }
        if (context == null) {
            context = DiDaApplicationContext.application;
        }

        Intent intent = new Intent(context, CallService.class);
        intent.setAction(ACTION_STOP);
        try {
            // startService can throw on Android 8+ when the app is in the background; the catch
            // then stops the service with stopService instead.
            context.startService(intent);
        } catch (Exception e) {
            AppLogger.INSTANCE.error(TAG, "request stop failed, fallback stopService" + e);
            try {
                context.stopService(new Intent(context, CallService.class));
            } catch (Exception ex) {
                AppLogger.INSTANCE.error(TAG, "stopService fallback failed" + ex);
            }
        }
    }

    /**
     * Exceptions from the notification manager are printed and ignored, so teardown callers keep
     * going.
     */
    public final void cancelNotification() {
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        try {
            notificationManager.cancel(this.notificationId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 构建通话通知栏
     */
    public Notification buildNotification() {

        // 创建通知栏
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this, CHANNEL_ID);
        // Sound and vibration are also cleared on the builder, because channel settings do not
        // apply before Android 8.
        mBuilder.setSound(null);
        mBuilder.setVibrate(new long[]{});

        // When RomUtils.supportsLargeIcon is true, a large icon is added beside the small one; in
        // both branches the small icon depends only on whether this is the release channel.
        if (RomUtils.supportsLargeIcon()) {
            {
                if (ProviderConfig.isReleaseChannel()) {
                    mBuilder.setSmallIcon(R.drawable.dida_driver_launcher);
                } else {
                    mBuilder.setSmallIcon(R.drawable.dida_ic_launcher);
                }
            }

            Bitmap btmp = null;
            try {
                // Decoding failures, including errors, are swallowed and leave the notification
                // without a large icon.
                btmp = BitmapFactory.decodeResource(getResources(), CallResources.notificationLargeIcon);
            } catch (Throwable e) {
            }

            if (btmp != null) {
                mBuilder.setLargeIcon(btmp);
            }
        } else {
            if (ProviderConfig.isReleaseChannel()) {
                mBuilder.setSmallIcon(R.drawable.dida_driver_launcher);
            } else {
                mBuilder.setSmallIcon(R.drawable.dida_ic_launcher);
            }
        }

        // Tapping the notification launches an activity matching the app's call-action URI;
        // NEW_TASK is needed because the launch comes from outside an activity.
        Intent intent = new Intent();
        Uri data = Uri.parse("belralor://CallAction");
        intent.setData(data);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        //FLAG_UPDATE_CURRENT: 复用PendingIntent
        PendingIntent pi = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        mBuilder.setContentIntent(pi);

        // The title is computed at build time, so each state change needs a full rebuild to show
        // the new session state.
        mBuilder.setContentTitle(getStatusText());
        return mBuilder.build();
    }

    /**
     * Promotes the service with the call notification. If startForeground throws, foreground is
     * cleared and the service stops itself rather than run without a notification. The from
     * argument only labels the log line.
     */
    public final void startForegroundSafely(String from) {
        try {
            startForeground(notificationId, buildNotification());
            foreground = true;
        } catch (Throwable t) {
            AppLogger.INSTANCE.error(TAG, "startForeground failed from " + from + t);
            foreground = false;
            stopSelf();
        }
    }

    public final String getStatusText() {
        // Reads the session state from P2pCallManager: states 1, 2 and 3 share the calling title,
        // 4 gives the in-call title, and any other value, such as 0, gives the ended title.
        int state = P2pCallManager.getInstance().getSessionState();

        String text;
        switch (state) {
            case 1:
            case 2:
            case 3:
                text = "语音通话呼叫中";
                break;
            case 4:
                text = "语音通话中";
                break;
            default:
                text = "通话结束";
                break;
        }
        return text;
    }

    /**
     * Tears down in order: clear pendingStop, drop foreground status with its notification, cancel
     * the id explicitly, then stopSelf. A stopForeground failure is logged and does not block the
     * later steps.
     */
    public final void performStop(String reason) {
        AppLogger.INSTANCE.info(TAG, "performStop reason=" + reason);
        pendingStop = false;
        try {
            stopForeground(true);
        } catch (Throwable t) {
            AppLogger.INSTANCE.error(TAG, "stopForeground failed" + t);
        }
        cancelNotification();
        stopSelf();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Promotion happens here, before any onStartCommand, so a service started with
        // startForegroundService calls startForeground even if its first command is a stop.
        startForegroundSafely("onCreate");
        // Registered after promotion; onDestroy unregisters, which keeps register and unregister
        // paired.
        EventBusHelper.register(this);
    }

    public final void updateNotification() {
        NotificationManager notificationManager = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        try {
            // Rebuilding and notifying with the same id replaces the foreground notification in
            // place; any failure is ignored, and the old notification stays.
            Notification notification = buildNotification();
            notificationManager.notify(this.notificationId, notification);
        } catch (Exception e) {}
    }

    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        // The service is started, not bound; returning null means no client can bind to it.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, as when the system restarts the service, falls through and is treated
        // like a start request.
        String action = (intent != null) ? intent.getAction() : null;

        if (ACTION_STOP.equals(action)) {
            // A stop that arrives before promotion is only recorded, so the service is not stopped
            // before startForeground has run.
            if (!foreground) {
                pendingStop = true;
                AppLogger.INSTANCE.info(TAG, "receive stop before foreground; mark pending");
                return START_NOT_STICKY;
            }
            performStop("action_stop");
            return START_NOT_STICKY;
        }

        pendingStop = false;
        // Any action other than stop, including ACTION_START and null, promotes the service again,
        // which also refreshes the notification.
        startForegroundSafely("onStartCommand");

        if (foreground && pendingStop) {
            performStop("pending_stop_after_start");
        }

        // With START_NOT_STICKY, the system does not recreate the service after its process is
        // killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {


        // Unregistering first keeps ChatStateChangedEvent handlers from reposting the notification
        // after it is cancelled below.
        EventBusHelper.unregister(this);

        try {
            stopForeground(true);
            cancelNotification();
        } catch (Exception e) {
            // ignore
        }
        foreground = false;
        pendingStop = false;

        super.onDestroy();
    }

    /**
     * Delivered on the main thread, where the lifecycle callbacks also run; the event's content is
     * ignored, and the title is re-read from P2pCallManager.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ChatStateChangedEvent event) {

        updateNotification();
    }

}
