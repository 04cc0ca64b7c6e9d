/*
 * Runs a bound Android service that fills one ongoing notification slot, NOTIFICATION_ID, with a
 * custom passenger or driver trip layout built from RemoteViews. On API 26 and up, onCreate
 * creates the notification channel and obtains notificationManager. Clients bind to get
 * NotificationBinder and pass order models to handleNotificationData, which builds the matching
 * view and notification once and then rewrites the view for the model's order status. Each status
 * handler re-posts the cached notification and records in displayState which role owns the slot,
 * and ETA updates are applied only while that role is shown. Both roles post under the same ID, so
 * posting one replaces the other.
 */
package com.belralor.booking.im;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.view.View;
import android.widget.RemoteViews;

import androidx.annotation.Nullable;

import com.tortelix.order.service.logic.modle.BaseNotificationModel;
import com.tortelix.order.service.logic.modle.PsgNotificationModel;
import com.belralor.booking.R;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.util.DateTimeUtils;
import com.belralor.booking.util.MKUtils;
import com.belralor.booking.util.ProviderConfig;

import home.MainShareHelper;

import app.report.AppLogger;

import imservice.EtaInfo;

import imservice.OrderCardInfo;

public class NotificationService extends Service {
    /**
     * Log tag used by every AppLogger call in this service.
     */
    public static final String TAG = NotificationService.class.getSimpleName();
    //通知渠道
    public static final String CHANNEL_ID = "com.belralor.booking.driver";
    //App 的通知 ID
    public static final int NOTIFICATION_ID = 0xA8;
    /**
     * Set to this service in onCreate; every binder init method returns early while it is still
     * null.
     */
    public Context context;

    /**
     * Custom content view for the passenger layout. It is created by initPassengerNotification and
     * rewritten in place by handlePassengerNotification and updatePassengerEtaInfo before each
     * re-post.
     */
    public RemoteViews passengerView;
    /**
     * Built only on API 26 and up, and reused for every passenger post under NOTIFICATION_ID.
     */
    public Notification passengerNotification;

    /**
     * Driver counterpart of passengerView, using the driver layout, rewritten by
     * handleDriverNotification and updateDriverEtaInfo.
     */
    public RemoteViews driverView;
    public Notification driverNotification;
    /**
     * Last passenger model handed to handlePassengerNotification; updatePassengerEtaInfo reads its
     * order status to decide whether to switch the ETA block back on.
     */
    public PsgNotificationModel psgNotificationModel;
    /**
     * Stays null below API 26 and after releaseNotificationManager; every notify and cancel in the
     * binder is guarded by a null check on it, so while it is null the views still change but
     * nothing is posted.
     */
    public NotificationManager notificationManager;

    //1: passenger  2: driver
    public int displayState = 0;
    /**
     * Latest ETA accepted by updatePassengerEtaInfo. Status 40 in handlePassengerNotification
     * reads it to choose between the ETA block and the optional title block.
     */
    public EtaInfo etaInfo;

    /**
     * Public no-argument constructor, which the system needs to instantiate a declared service.
     */
    public NotificationService() {
    }

    /**
     * Only delegates to the superclass; kept as an override with unchanged behaviour.
     */
    @Override
    public boolean bindService(Intent service, ServiceConnection conn, int flags) {
        return super.bindService(service, conn, flags);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Every client gets the same NotificationBinder instance, so all of them share this
        // service's fields.
        return binder;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must be assigned before the binder is used, because the init methods refuse to build
        // anything while context is null.
        context = this;
        // A failure here is only logged. The service keeps running, but on API 26 and up
        // notificationManager may then stay null, which silently disables every later post.
        try {
            startForegroundNotification();
        } catch (Exception e) {
            e.printStackTrace();
            AppLogger.INSTANCE.error(TAG, "startFrg: error = " + e.getMessage());
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Returns START_NOT_STICKY, so the system does not recreate the service on its own after
        // killing it. The service is driven by binding, not by start intents.
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        // No cleanup is done here, so cached views, models and displayState die with the instance.
        super.onDestroy();
    }

    /**
     * Created with the service and returned from onBind. Its methods read and write the outer
     * service's fields directly.
     */
    public final NotificationBinder binder = new NotificationBinder();

    /**
     * Called once from onCreate. On API 26 and up it only prepares the channel and the manager;
     * posting happens later through the binder.
     */
    public void startForegroundNotification() {
        // Only from O on does this create the channel and set notificationManager, and that branch
        // does not call startForeground. Below O the manager stays null, so every notify
        // and cancel in the binder is skipped and the init methods build no Notification.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // IMPORTANCE_LOW makes posts on this channel appear without sound.
            NotificationChannel notificationChannel = new NotificationChannel(
                    CHANNEL_ID,
                    "Front Service",
                    NotificationManager.IMPORTANCE_LOW
            );
            notificationChannel.setLightColor(Color.BLUE);// 灯光颜色
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            // Creating a channel whose ID already exists does not add a second channel, so
            // repeated service creation reuses the same one.
            notificationManager.createNotificationChannel(notificationChannel);
        } else {
            // Tapping the pre-O foreground notification opens the activity class returned by
            // MainShareHelper.getMainActivityClass().
            Intent nfIntent = new Intent(this, MainShareHelper.getMainActivityClass());
            // Uses the same NOTIFICATION_ID as the binder's posts, so on these versions the
            // foreground notification occupies the same slot.
            startForeground(NOTIFICATION_ID, new Notification.Builder(this)
                    // the Intent to launch default Activity
                    .setContentIntent(
                            PendingIntent.getActivity(this, 0, nfIntent, 0))
                    .setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.app_name) + "正在运行")
                    .setSmallIcon(ProviderConfig.getLauncherIconRes())
                    .setOngoing(true)                // keep it
                    .setLargeIcon(BitmapFactory.decodeResource(this.getResources(), ProviderConfig.getLauncherIconRes()))
                    .build());
        }
    }


    /**
     * Binder API for clients. A typical call path is handleNotificationData first, then the
     * update...EtaInfo methods while displayState matches that role.
     */
    public class NotificationBinder extends Binder {
        /**
         * Gives bound clients direct access to the service instance and its public fields.
         */
        public NotificationService getService() {
            return NotificationService.this;
        }

        /**
         * Builds the passenger view and notification lazily. handleNotificationData calls it
         * before every passenger update so that the handler has a view to write into.
         */
        public final void initPassengerNotification() {
            if (context == null) {
                return;
            }
            // Builds at most once; later calls reuse the view and notification and only change
            // their contents. Below O the notification stays null, so the view is recreated
            // on every call.
            if (passengerView == null || passengerNotification == null) {
                // Any failure while building is logged and leaves the null field or fields in
                // place, so the next call tries again.
                try {
                    Intent mainIntent = new Intent(context, MainShareHelper.getMainActivityClass());
                    // The launched activity receives this value under the extra key
                    // "Notification".
                    mainIntent.putExtra("Notification", OrderNotificationManager.releaseYear);
                    Intent notifitionIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    // Request code 50 with an intent to NotificationBroadcastReceiver; the
                    // broadcast is sent when the notification is removed. FLAG_ONE_SHOT lets the
                    // PendingIntent be used only once.
                    PendingIntent deleteIntent = PendingIntent
                            .getBroadcast(context, 50, notifitionIntent, PendingIntent.FLAG_ONE_SHOT);
                    // The passenger layout holds the start, on-ride and ride-end sections that
                    // handlePassengerNotification switches between.
                    passengerView = new RemoteViews(context.getPackageName(), R.layout.layout_notifition_item);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // The content intent uses request code 0 with the same activity component
                        // as the driver notification. The system therefore treats the two as one
                        // PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extra.
                        passengerNotification = new Notification.Builder(context, CHANNEL_ID)
                                .setContentIntent(PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                                .setCustomContentView(passengerView)
                                .setChannelId(CHANNEL_ID)
                                .setSmallIcon(ProviderConfig.getLauncherIconRes())
                                .setCategory(Notification.CATEGORY_SERVICE)
                                .setOngoing(true)
                                .setDeleteIntent(deleteIntent)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ProviderConfig.getLauncherIconRes()))
                                .build();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.INSTANCE.error(TAG, "initPassengerNotification: error = " + e.getMessage());
                }
            }
        }

        /**
         * Driver counterpart of initPassengerNotification, with the same build-once rule and the
         * same below-O behaviour.
         */
        public final void initDriverNotification() {
            if (context == null) {
                return;
            }
            // Rebuilds when either field is missing. A view left without a notification after an
            // earlier failure is therefore replaced.
            if (driverView == null || driverNotification == null) {
                try {
                    Intent mainIntent = new Intent(context, MainShareHelper.getMainActivityClass());
                    mainIntent.putExtra("Notification", OrderNotificationManager.releaseYear);
                    Intent notifitionIntent = new Intent(context, NotificationBroadcastReceiver.class);
                    PendingIntent deleteIntent = PendingIntent
                            .getBroadcast(context, 50, notifitionIntent, PendingIntent.FLAG_ONE_SHOT);
                    // The driver layout provides the header image, the spacers, the title and five
                    // subtitle slots.
                    driverView = new RemoteViews(context.getPackageName(), R.layout.layout_dvr_notifition_item);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        driverNotification = new Notification.Builder(context, CHANNEL_ID)
                                .setContentIntent(PendingIntent.getActivity(context, 0, mainIntent, PendingIntent.FLAG_UPDATE_CURRENT))
                                .setCustomContentView(driverView)
                                .setChannelId(CHANNEL_ID)
                                .setSmallIcon(ProviderConfig.getLauncherIconRes())
                                .setCategory(Notification.CATEGORY_SERVICE)
                                .setOngoing(true)
                                .setDeleteIntent(deleteIntent)
                                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), ProviderConfig.getLauncherIconRes()))
                                .build();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.INSTANCE.error(TAG, "initDriverNotification: error = " + e.getMessage());
                }
            }
        }

        /**
         * After this call every notify and cancel is skipped until startForegroundNotification
         * runs again. The notification already on screen is not cancelled, and displayState keeps
         * its value.
         */
        public void releaseNotificationManager() {
            if (notificationManager != null) {
                notificationManager = null;
            }
        }

        /**
         * Dispatches on the runtime type. Null and any other model type fall through both checks
         * and are ignored.
         */
        public void handleNotificationData(BaseNotificationModel notificationModel) {
            if (notificationModel instanceof PsgNotificationModel) {
                initPassengerNotification();
                handlePassengerNotification((PsgNotificationModel) notificationModel);
            } else if (notificationModel instanceof DvrNotificationData) {
                initDriverNotification();
                handleDriverNotification((DvrNotificationData) notificationModel);
            }
        }

        /**
         * Applies to the passenger view only while the passenger layout owns the slot
         * (displayState 1). Calls made while the driver layout or nothing is shown are dropped,
         * and etaInfo is not updated.
         */
        public void updatePassengerEtaInfo(EtaInfo info) {
            if (displayState != 1) {
                return;
            }
            // Any exception from the ETA getters or from notify is logged and swallowed.
            try {
                if (info == null || passengerView == null) {
                    return;
                }
                // Cached before the view is changed, so a later status-40 update from
                // handlePassengerNotification keeps the same choice between the ETA block and the
                // optional title block.
                etaInfo = info;
                // With an optional title, the ETA block becomes INVISIBLE and keeps its space,
                // whereas status 40 in handlePassengerNotification uses GONE for the same case.
                if (info.isOptTitle()) {
                    passengerView.setTextViewText(R.id.tv_opt_tile, info.getOptTile());
                    passengerView.setViewVisibility(R.id.ll_eta, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.ll_wait_driver_time_opt_tile, View.VISIBLE);
                } else {
                    // The ETA block is switched back on only when the cached model's status is 40.
                    // For any other status, only the time and distance text change, and the
                    // visibility set by the status handler is kept.
                    if (psgNotificationModel != null && psgNotificationModel.getOrderStatus() == 40) {
                        passengerView.setViewVisibility(R.id.ll_eta, View.VISIBLE);
                        passengerView.setViewVisibility(R.id.ll_wait_driver_time_opt_tile, View.INVISIBLE);
                    }
                    passengerView.setTextViewText(R.id.tv_eta_time, info.getRetainTime());
                    passengerView.setTextViewText(R.id.tv_eta_distance, info.getRetainDistance());
                }
                // Shows exactly one of five progress markers. The ranges share their ends and the
                // first matching branch wins: 20 shows rl_eta_one, 35 and 40 show rl_eta_two, and
                // 100 shows rl_eta_five. Values below 0 or above 100 leave the markers as they
                // were.
                int etaProgress = info.getEtaProgress();
                if (etaProgress >= 0 && etaProgress <= 20) {
                    passengerView.setViewVisibility(R.id.rl_eta_one, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_eta_two, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_three, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_four, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_five, View.GONE);
                } else if (etaProgress >= 20 && etaProgress <= 40) {
                    passengerView.setViewVisibility(R.id.rl_eta_one, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_two, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_eta_three, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_four, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_five, View.GONE);
                } else if (etaProgress >= 40 && etaProgress <= 60) {
                    passengerView.setViewVisibility(R.id.rl_eta_one, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_two, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_three, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_eta_four, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_five, View.GONE);
                } else if (etaProgress >= 60 && etaProgress <= 80) {
                    passengerView.setViewVisibility(R.id.rl_eta_one, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_two, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_three, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_four, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_eta_five, View.GONE);
                } else if (etaProgress >= 80 && etaProgress <= 100) {
                    passengerView.setViewVisibility(R.id.rl_eta_one, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_two, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_three, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_four, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_eta_five, View.VISIBLE);
                }
                // Re-posts the cached passenger notification without changing displayState.
                if (notificationManager != null) {
                    notificationManager.notify(NOTIFICATION_ID, passengerNotification);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppLogger.INSTANCE.error(TAG, "setEtaInfo: error = " + e.getMessage());
            }
        }

        /**
         * Driver ETA refresh, applied only while the driver layout owns the slot (displayState 2).
         * A null item, or a view that was never built, leaves the notification untouched.
         */
        public void updateDriverEtaInfo(OrderCardInfo item) {
            if (displayState != 2) {
                return;
            }
            boolean isOpenDriverCpRate = (boolean) MKUtils.INSTANCE.getUserValueOrDefault("driver_ontime_rate", false);
            if (item != null) {
                try {
                    // Switches to the spacer-based header (spacers shown, image hidden) whatever
                    // layout the last order-status update chose.
                    if (driverView != null) {
                        driverView.setViewVisibility(R.id.spaceTop, View.VISIBLE);
                        driverView.setViewVisibility(R.id.ivHeader, View.GONE);
                        driverView.setViewVisibility(R.id.spaceMiddle, View.VISIBLE);
                        driverView.setTextViewText(R.id.tvTitle, item.getTitle());
                        // With late risk only three subtitle slots are used. Slots 4 and 5 are
                        // hidden so that a suggested start time left over from an earlier call
                        // does not show.
                        if (item.getLateRisk()) {
                            driverView.setTextViewText(R.id.tvSubTitle1, "预估用时");
                            driverView.setTextViewText(R.id.tvSubTitle2, item.getDurationStr());
                            driverView.setTextViewText(R.id.tvSubTitle3, "，有迟到风险");
                            setDriverSubtitleVisibility(driverView, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        } else {
                            driverView.setTextViewText(R.id.tvSubTitle1, "预估用时");
                            driverView.setTextViewText(R.id.tvSubTitle2, item.getDurationStr());
                            driverView.setTextViewText(R.id.tvSubTitle3, "，建议在");
                            driverView.setTextViewText(R.id.tvSubTitle4, item.getSuggestStartTime());
                            driverView.setTextViewText(R.id.tvSubTitle5, "前出发");
                            setDriverSubtitleVisibility(driverView, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.VISIBLE);
                        }
                        if (notificationManager != null) {
                            // Re-posts under the shared ID and leaves displayState at 2.
                            notificationManager.notify(NOTIFICATION_ID, driverNotification);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.INSTANCE.error(TAG, "setDriverETAInfo: error = " + e.getMessage());
                }
            }
        }

        /**
         * Sets tvSubTitle1 to tvSubTitle5 in argument order; each state is a View visibility
         * constant. Does nothing for a null view.
         */
        public final void setDriverSubtitleVisibility(RemoteViews remoteViews, int state1, int state2, int state3, int state4, int state5) {
            if (remoteViews == null) {
                return;
            }
            remoteViews.setViewVisibility(R.id.tvSubTitle1, state1);
            remoteViews.setViewVisibility(R.id.tvSubTitle2, state2);
            remoteViews.setViewVisibility(R.id.tvSubTitle3, state3);
            remoteViews.setViewVisibility(R.id.tvSubTitle4, state4);
            remoteViews.setViewVisibility(R.id.tvSubTitle5, state5);
        }

        /**
         * Rewrites the driver view for order statuses 20, 30, 40 and 50 and posts it. Any other
         * status instead removes the driver notification, but only if the driver layout currently
         * owns the slot.
         */
        public final void handleDriverNotification(DvrNotificationData driverData) {
            if (driverData == null || driverView == null) {
                return;
            }
            // Becomes true only in the default branch. When true, the method cancels the
            // notification instead of posting it.
            boolean showNotification = false;
            switch (driverData.getOrderStatus()) {
                // Header image layout with a three-part sentence around the plan start time, which
                // is formatted by DateTimeUtils.formatSmartDateTime.
                case 20:
                    driverView.setViewVisibility(R.id.spaceTop, View.GONE);
                    driverView.setViewVisibility(R.id.ivHeader, View.VISIBLE);
                    driverView.setViewVisibility(R.id.spaceMiddle, View.GONE);
                    setDriverSubtitleVisibility(driverView, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                    driverView.setTextViewText(R.id.tvTitle, driverData.getTitle());
                    driverView.setTextViewText(R.id.tvSubTitle1, "请在");
                    driverView.setTextViewText(R.id.tvSubTitle2, DateTimeUtils.formatSmartDateTime(driverData.getPlanStartTime()));
                    driverView.setTextViewText(R.id.tvSubTitle3, "到达起点，尽快提醒乘客付款");
                    break;
                case 30:
                    // The late flag chooses between the header-image layout and the spacer layout.
                    // In both cases only the title and one subtitle taken from the model are
                    // shown.
                    if (driverData.getDriverLate()) {
                        driverView.setViewVisibility(R.id.spaceTop, View.GONE);
                        driverView.setViewVisibility(R.id.ivHeader, View.VISIBLE);
                        driverView.setViewVisibility(R.id.spaceMiddle, View.GONE);
                    } else {
                        driverView.setViewVisibility(R.id.spaceTop, View.VISIBLE);
                        driverView.setViewVisibility(R.id.ivHeader, View.GONE);
                        driverView.setViewVisibility(R.id.spaceMiddle, View.VISIBLE);
                    }
                    setDriverSubtitleVisibility(driverView, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
                    driverView.setTextViewText(R.id.tvTitle, driverData.getTitle());
                    driverView.setTextViewText(R.id.tvSubTitle1, driverData.getSubTitle());
                    break;
                // When the driver is late, the model's own subtitle is shown. Otherwise the
                // three-part sentence around the formatted plan start time is shown. The header
                // image is used in both cases.
                case 40:
                    if (driverData.getDriverLate()) {
                        driverView.setViewVisibility(R.id.spaceTop, View.GONE);
                        driverView.setViewVisibility(R.id.ivHeader, View.VISIBLE);
                        driverView.setViewVisibility(R.id.spaceMiddle, View.GONE);
                        setDriverSubtitleVisibility(driverView, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
                        driverView.setTextViewText(R.id.tvTitle, driverData.getTitle());
                        driverView.setTextViewText(R.id.tvSubTitle1, driverData.getSubTitle());
                    } else {
                        driverView.setViewVisibility(R.id.spaceTop, View.GONE);
                        driverView.setViewVisibility(R.id.ivHeader, View.VISIBLE);
                        driverView.setViewVisibility(R.id.spaceMiddle, View.GONE);
                        setDriverSubtitleVisibility(driverView, View.VISIBLE, View.VISIBLE, View.VISIBLE, View.GONE, View.GONE);
                        driverView.setTextViewText(R.id.tvTitle, driverData.getTitle());
                        driverView.setTextViewText(R.id.tvSubTitle1, "请在");
                        driverView.setTextViewText(R.id.tvSubTitle2, DateTimeUtils.formatSmartDateTime(driverData.getPlanStartTime()));
                        driverView.setTextViewText(R.id.tvSubTitle3, "前到达起点");
                    }
                    break;
                // Same layout as the late branch of status 40: header image, title and one
                // subtitle from the model.
                case 50:
                    driverView.setViewVisibility(R.id.spaceTop, View.GONE);
                    driverView.setViewVisibility(R.id.ivHeader, View.VISIBLE);
                    driverView.setViewVisibility(R.id.spaceMiddle, View.GONE);
                    setDriverSubtitleVisibility(driverView, View.VISIBLE, View.GONE, View.GONE, View.GONE, View.GONE);
                    driverView.setTextViewText(R.id.tvTitle, driverData.getTitle());
                    driverView.setTextViewText(R.id.tvSubTitle1, driverData.getSubTitle());
                    break;
                default:
                    showNotification = true;
                    break;
            }

            // Nothing is posted or cancelled while the manager is null, and in that case
            // displayState also stays unchanged.
            if (notificationManager != null) {
                if (showNotification) {
                    // Cancels only when the driver layout owns the slot, so an unknown driver
                    // status cannot remove a passenger notification posted under the same ID.
                    if (displayState == 2) {
                        notificationManager.cancel(NOTIFICATION_ID);
                        displayState = 0;
                    }
                } else {
                    // Posting under the shared ID replaces any passenger notification, and
                    // displayState records the driver as owner.
                    notificationManager.notify(NOTIFICATION_ID, driverNotification);
                    displayState = 2;
                }
            }

        }

        /**
         * Rewrites the passenger view for order statuses 20, 30, 40, 50, 60 and 70 and posts it,
         * setting displayState to 1. Any other status removes the notification, but only if the
         * passenger layout owns the slot.
         */
        public final void handlePassengerNotification(PsgNotificationModel notificationData) {
            if (notificationData == null || passengerView == null) {
                return;
            }
            // Cached before the status switch, so a status that leads to cancellation is also
            // remembered and seen by updatePassengerEtaInfo.
            psgNotificationModel = notificationData;
            // Resets the title area on every call because only status 70 switches it to the
            // ride-end variant.
            passengerView.setViewVisibility(R.id.tv_title_notice_default, View.VISIBLE);
            passengerView.setViewVisibility(R.id.ll_title_notice_ride_end, View.GONE);
            switch (notificationData.getOrderStatus()) {
                // Shows only the start section, with the payment notice and the model's title and
                // subtitle.
                case 20:
                    passengerView.setViewVisibility(R.id.rl_start_ride_layout, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_on_ride_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_ride_end_layout, View.GONE);
                    passengerView.setTextViewText(R.id.tv_start_ride_title, notificationData.getTitle());
                    passengerView.setTextViewText(R.id.tv_start_ride_sub_title, notificationData.getSubTitle());
                    passengerView.setTextViewText(R.id.tv_pay_info, "超过预计出发时间未支付，订单将自动取消");
                    passengerView.setTextViewText(R.id.tv_title, notificationData.getTitle());
                    if (notificationManager != null) {
                        notificationManager.notify(NOTIFICATION_ID, passengerNotification);
                        displayState = 1;
                    }
                    break;
                // On-ride section with the progress bar. Both car number views are hidden, and the
                // middle and end subtitles are emptied so that text left from status 40 does not
                // stay.
                case 60:
                    passengerView.setViewVisibility(R.id.rl_start_ride_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_on_ride_layout, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_ride_end_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_progress, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_arrive_start_eta, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.tv_car_number, View.GONE);
                    passengerView.setViewVisibility(R.id.tv_green_car_number, View.GONE);
                    passengerView.setTextViewText(R.id.tv_on_ride_title, notificationData.getTitle());
                    passengerView.setTextViewText(R.id.tv_sub_title_start, "行驶过程中，请系好安全带");
                    passengerView.setTextViewText(R.id.tv_sub_title_middle, "");
                    passengerView.setTextViewText(R.id.tv_sub_title_end, "");
                    passengerView.setViewVisibility(R.id.ll_eta, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.ll_wait_driver_time_opt_tile, View.GONE);
                    passengerView.setViewVisibility(R.id.ll_wait_driver_time, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.iv_arrive_start_point, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.iv_progress_point, View.VISIBLE);
                    passengerView.setImageViewResource(R.id.iv_progress_point, R.drawable.icon_liveactivity_end);
                    passengerView.setTextViewText(R.id.tv_eta_description, "剩余");
                    passengerView.setTextViewText(R.id.tv_title, notificationData.getTitle());
                    if (notificationManager != null) {
                        notificationManager.notify(NOTIFICATION_ID, passengerNotification);
                        displayState = 1;
                    }
                    break;
                // On-ride section with the pickup sentence built around getStartTime(). A
                // getNewEnergy() value of 2 puts the car number in the green view instead of the
                // normal one.
                case 40:
                    passengerView.setViewVisibility(R.id.rl_start_ride_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_on_ride_layout, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_ride_end_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_progress, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_arrive_start_eta, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.tv_car_number, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.iv_progress_point, View.VISIBLE);
                    passengerView.setImageViewResource(R.id.iv_progress_point, R.drawable.icon_liveactivity_startingpoint);
                    passengerView.setTextViewText(R.id.tv_on_ride_title, notificationData.getTitle());
                    passengerView.setTextViewText(R.id.tv_sub_title_start, "请在");
                    passengerView.setTextViewText(R.id.tv_sub_title_middle, notificationData.getStartTime());
                    passengerView.setTextViewText(R.id.tv_sub_title_end, "前，到达起点等候上车");
                    //若为新能源车，则特殊处理
                    if (notificationData.getNewEnergy() == 2) {
                        passengerView.setViewVisibility(R.id.tv_car_number, View.GONE);
                        passengerView.setViewVisibility(R.id.tv_green_car_number, View.VISIBLE);
                        passengerView.setTextViewText(R.id.tv_green_car_number, notificationData.getCarNumber());
                    } else {
                        passengerView.setViewVisibility(R.id.tv_car_number, View.VISIBLE);
                        passengerView.setViewVisibility(R.id.tv_green_car_number, View.GONE);
                        passengerView.setTextViewText(R.id.tv_car_number, notificationData.getCarNumber());
                    }
                    passengerView.setViewVisibility(R.id.iv_arrive_start_point, View.GONE);
                    passengerView.setTextViewText(R.id.tv_eta_description, "剩余");
                    // Reads the ETA cached by updatePassengerEtaInfo; with no cached ETA the ETA
                    // block is shown.
                    if (etaInfo != null && etaInfo.isOptTitle()) {
                        passengerView.setViewVisibility(R.id.ll_eta, View.GONE);
                        passengerView.setViewVisibility(R.id.ll_wait_driver_time_opt_tile, View.VISIBLE);
                    } else {
                        passengerView.setViewVisibility(R.id.ll_eta, View.VISIBLE);
                        passengerView.setViewVisibility(R.id.ll_wait_driver_time_opt_tile, View.GONE);
                    }
                    passengerView.setViewVisibility(R.id.ll_wait_driver_time, View.INVISIBLE);
                    passengerView.setTextViewText(R.id.tv_title, notificationData.getTitle());
                    if (notificationManager != null) {
                        notificationManager.notify(NOTIFICATION_ID, passengerNotification);
                        displayState = 1;
                    }
                    break;
                // Hides the progress bar and the ETA block and shows the arrive-at-start block.
                // The subtitle comes from the model, with the same car number rule as status 40.
                case 50:
                    passengerView.setViewVisibility(R.id.rl_start_ride_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_on_ride_layout, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_ride_end_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_progress, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.tv_car_number, View.VISIBLE);
                    passengerView.setTextViewText(R.id.tv_on_ride_title, notificationData.getTitle());
                    passengerView.setTextViewText(R.id.tv_sub_title_start, notificationData.getSubTitle());
                    passengerView.setTextViewText(R.id.tv_sub_title_middle, "");
                    passengerView.setTextViewText(R.id.tv_sub_title_end, "");
                    //若为新能源车，则特殊处理
                    if (notificationData.getNewEnergy() == 2) {
                        passengerView.setViewVisibility(R.id.tv_car_number, View.GONE);
                        passengerView.setViewVisibility(R.id.tv_green_car_number, View.VISIBLE);
                        passengerView.setTextViewText(R.id.tv_green_car_number, notificationData.getCarNumber());
                    } else {
                        passengerView.setViewVisibility(R.id.tv_car_number, View.VISIBLE);
                        passengerView.setViewVisibility(R.id.tv_green_car_number, View.GONE);
                        passengerView.setTextViewText(R.id.tv_car_number, notificationData.getCarNumber());
                    }
                    passengerView.setViewVisibility(R.id.ll_eta, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.ll_wait_driver_time, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.ll_wait_driver_time_opt_tile, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_arrive_start_eta, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.iv_arrive_start_point, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.iv_progress_point, View.INVISIBLE);
                    passengerView.setTextViewText(R.id.tv_title, notificationData.getTitle());
                    if (notificationManager != null) {
                        notificationManager.notify(NOTIFICATION_ID, passengerNotification);
                        displayState = 1;
                    }
                    break;
                // Shows the waiting-time block filled from getStartTime(), with no progress bar.
                case 30:
                    passengerView.setViewVisibility(R.id.rl_start_ride_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_on_ride_layout, View.VISIBLE);
                    passengerView.setViewVisibility(R.id.rl_ride_end_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_progress, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.iv_progress_point, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.tv_car_number, View.VISIBLE);
                    passengerView.setTextViewText(R.id.tv_on_ride_title, notificationData.getTitle());
                    // Builds the route line only when both addresses are non-empty, for example
                    // start A and end B give 从「A」到「B」. If either address is empty, the line is
                    // blank.
                    if (StringUtils.isEmpty(notificationData.getStartAddress()) || StringUtils.isEmpty(notificationData.getEndAddress())) {
                        passengerView.setTextViewText(R.id.tv_sub_title_start, "");
                    } else {
                        passengerView.setTextViewText(R.id.tv_sub_title_start, "从「" + notificationData.getStartAddress() + "」到「" + notificationData.getEndAddress() + "」");
                    }
                    passengerView.setTextViewText(R.id.tv_sub_title_middle, "");
                    passengerView.setTextViewText(R.id.tv_sub_title_end, "");
                    //若为新能源车，则特殊处理
                    if (notificationData.getNewEnergy() == 2) {
                        passengerView.setViewVisibility(R.id.tv_car_number, View.GONE);
                        passengerView.setViewVisibility(R.id.tv_green_car_number, View.VISIBLE);
                        passengerView.setTextViewText(R.id.tv_green_car_number, notificationData.getCarNumber());
                    } else {
                        passengerView.setViewVisibility(R.id.tv_car_number, View.VISIBLE);
                        passengerView.setViewVisibility(R.id.tv_green_car_number, View.GONE);
                        passengerView.setTextViewText(R.id.tv_car_number, notificationData.getCarNumber());
                    }
                    passengerView.setViewVisibility(R.id.ll_eta, View.INVISIBLE);
                    passengerView.setViewVisibility(R.id.ll_wait_driver_time, View.VISIBLE);
                    passengerView.setTextViewText(R.id.tv_wait_driver_time, notificationData.getStartTime());
                    passengerView.setViewVisibility(R.id.rl_arrive_start_eta, View.INVISIBLE);
                    passengerView.setTextViewText(R.id.tv_title, notificationData.getTitle());
                    if (notificationManager != null) {
                        notificationManager.notify(NOTIFICATION_ID, passengerNotification);
                        displayState = 1;
                    }
                    break;
                // Shows only the ride-end section and switches the title area to its ride-end
                // variant.
                case 70:
                    passengerView.setViewVisibility(R.id.rl_start_ride_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_on_ride_layout, View.GONE);
                    passengerView.setViewVisibility(R.id.rl_ride_end_layout, View.VISIBLE);
                    passengerView.setTextViewText(R.id.tv_end_title, notificationData.getTitle());
                    passengerView.setTextViewText(R.id.tv_end_sub_title, notificationData.getSubTitle());
                    passengerView.setViewVisibility(R.id.tv_title_notice_default, View.GONE);
                    passengerView.setViewVisibility(R.id.ll_title_notice_ride_end, View.VISIBLE);
                    passengerView.setTextViewText(R.id.tv_title, notificationData.getTitle());
                    if (notificationManager != null) {
                        notificationManager.notify(NOTIFICATION_ID, passengerNotification);
                        displayState = 1;
                    }
                    break;
                    // Unknown statuses cancel the slot only when the passenger layout owns it, so
                    // a driver notification is left alone.
                    default:
                        if (notificationManager != null){
                            if(displayState == 1){
                                notificationManager.cancel(NOTIFICATION_ID);
                                displayState = 0;
                            }
                        }
                    break;
            }

        }
    }
}
