/*
 * Tracks the route of one ride order for a yaw check, through a single process-wide instance.
 * startTracking stores the order id in a field and in user preferences, keeps the route in memory,
 * and writes the route as JSON to a per-order file in the cache directory on a background task.
 * updateRoute rewrites the route only for that same order. onYawAlert stops tracking, then hands
 * the alert to a registered listener; with no listener it shows a warning dialog over the current
 * activity, or posts a notification when no activity is in front.
 */
package com.belralor.booking.security.geo;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.fragment.app.FragmentActivity;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.YawWarningDialog;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.DetourStopEvent;
import com.belralor.booking.passenger.activity.PassengerOnRideActivity;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.belralor.booking.util.ProviderConfig;
import com.belralor.booking.util.AdTrackUtil;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import manager.DidaMapManager;
import route.RouteTracker;
import storage2.UserPrefs;

public final class GeoSecurityManagerService implements YawListener {

    /**
     * Preferences key that holds the tracked order id; an empty string there means no order is
     * saved.
     */
    public static final String sec_order = "sec_order";
    /**
     * The two values getProviderType can return.
     */
    public static final int PROVIDER_DEFAULT = 0x01;
    public static final int PROVIDER_TENCENT = 0x03;
    /**
     * Static and shared by all callers: onYawAlert sets it, while startTracking, clearRoute and
     * stopTracking (when asked to reset) clear it.
     */
    public static boolean yawActive;

    public static class InstanceHolder {

        /**
         * Built when the holder class is first loaded, so the constructor runs once, on the first
         * getInstance call.
         */
        public static final GeoSecurityManagerService INSTANCE = new GeoSecurityManagerService();

        public static GeoSecurityManagerService getInstance() {
            return INSTANCE;
        }
    }

    public static GeoSecurityManagerService getInstance() {
        return InstanceHolder.getInstance();
    }

    /**
     * Reads preferences rather than the field, and returns "" when no id is saved or after it was
     * cleared.
     */
    public static String getSavedOrderId() {
        return UserPrefs.getInstance().getString(sec_order, "");
    }

    /**
     * Set true by the constructor; volatile so isReady on another thread sees that write.
     */
    public static volatile boolean ready;

    public static boolean isReady() {
        return ready;
    }

    public Context context;
    public String orderId;
    public List<LatLng> routePoints;
    /**
     * Route as passed to startTracking or updateRoute; getRoutePoints prefers it over routePoints
     * when it is a List.
     */
    public Object routeData;
    /**
     * When set, alerts and results go to it instead of the dialog or notification here.
     */
    public YawListener yawListener;

    @Override
    public void onYawAlert() {
        try {
            yawActive = true;
            // Passes the current order id, so the id check in stopTracking always passes; false
            // keeps yawActive set.
            stopTracking(orderId, yawListener == null, false);
            if (yawListener != null) {
                yawListener.onYawAlert();
            } else {
                //前台
                if (DiDaApplicationLike.getActivityCount() > 0 && DiDaApplicationLike.getCurrentActivity() != null) {
                    // 发出绕路停止事件
                    EventBusHelper.post(new DetourStopEvent());
                    // 显示警告弹窗
                    FragmentActivity activity = (BaseActivity) DiDaApplicationLike.getCurrentActivity();
                    // The cast on the line above requires a BaseActivity; any other activity
                    // throws, the catch below logs it, and no dialog appears.
                    YawWarningDialog dialog = new YawWarningDialog();
                    dialog.show(activity.getSupportFragmentManager(), YawWarningDialog.class.getSimpleName());

                    // 埋点
                    Map<String, Object> values = new HashMap<>();
                    // Analytics values for this event; type and userType are both 3.
                    values.put("type", 3);
                    values.put("order_id", orderId);
                    values.put("userType", 3);
                    AdTrackUtil.onEvent(DiDaApplicationLike.getCurrentActivity(), "ckd_service_protectAbnormal", values);
                } else {
                    //后台
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(DiDaApplicationLike.context, "channel_id_common");
                    // Started from the application context, so FLAG_ACTIVITY_NEW_TASK below is
                    // needed to launch the activity.
                    Intent intent = new Intent(DiDaApplicationLike.context, PassengerOnRideActivity.class);
                    // selectedRide must be set; if it is null, the catch below logs the exception
                    // and no notification is shown.
                    intent.putExtra("ride_entity_id", YawSelectRouteActivity.selectedRide.getId());
                    intent.putExtra("back_to_home", true);
                    intent.putExtra("IS_DETOUR", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes a later alert update the
                    // extras of the same pending intent.
                    PendingIntent pendingIntent = PendingIntent.getActivity(DiDaApplicationLike.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentText("你已偏离设定路线，点击查看详情")
                            .setAutoCancel(true)
                            .setSmallIcon(ProviderConfig.getLauncherIconRes())
                            .setContentIntent(pendingIntent);
                    // The fixed id Integer.MAX_VALUE makes each new alert replace the previous
                    // notification instead of adding one.
                    NotificationManagerCompat.from(DiDaApplicationLike.context).notify(Integer.MAX_VALUE, builder.build());
                }
            }
        } catch (Exception e) {
            // Failures are only logged; tracking was already stopped before the branch that
            // failed.
            e.printStackTrace();
        }
    }

    @Override
    public void onYawResult(boolean success) {
        // With no listener, the result is dropped.
        if (yawListener != null) {
            yawListener.onYawResult(success);
        }
    }

    /**
     * Unlike stopTracking, there is no order id check; it clears the saved id, the active flag and
     * yawActive every time.
     */
    public void clearRoute() {
        persistOrderId(orderId, false);
        active = false;
        yawActive = false;
    }

    public boolean active = false;

    public RouteTracker getRouteInfo() {
        return null;
    }

    public List<LatLng> getRoutePoints() {
        // An unchecked cast: the list elements are not checked to be LatLng.
        if (routeData != null && routeData instanceof List) {
            return (List<LatLng>) routeData;
        }
        return routePoints;
    }

    public String resolveOrderId(String id) {
        // The id argument is not read; a non-empty in-memory order id is returned first.
        if (!TextUtils.isEmpty(orderId)) {
            return orderId;
        }
        String orderId = UserPrefs.getInstance().getString(sec_order, "");
        if (!TextUtils.isEmpty(orderId)) {
            File file = new File(context.getCacheDir() + File.separator + "point_data", orderId);
        }

        return " ";
    }

    /**
     * Returns the in-memory route first, then the cached JSON file for the current order; returns
     * null when there is no order id, no file, or a read error. The type argument is not read.
     */
    public Object loadRoutePoints(TYPE type) {
        Object tempData = routeData;
        if (tempData != null) {
            return tempData;
        }
        if (orderId == null) {
            return null;
        }
        File file = new File(context.getCacheDir() + File.separator + "point_data", orderId);
        if (!file.exists()) {
            return null;
        }
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            // The buffer is sized by available(), then filled by a single channel read.
            ByteBuffer buffer = ByteBuffer.allocate(inputStream.available());
            inputStream.getChannel().read(buffer);
            String str = new String(buffer.array(), "UTF-8");
            Gson gson = new Gson();
            // Parsed as a list of LatLng; a JSON parse error is not an IOException, so this catch
            // does not handle it.
            return gson.fromJson(str, new TypeToken<List<LatLng>>() {
            }.getType());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    public int getProviderType() {
        // Any map type other than the one checked gives PROVIDER_DEFAULT.
        return DidaMapManager.getInstance().getMapType() == TYPE.TENCENT ? PROVIDER_TENCENT : PROVIDER_DEFAULT;
    }

    public boolean isActive() {
        return active;
    }

    /**
     * Needs the application context to be set before the first getInstance call.
     */
    public GeoSecurityManagerService() {
        ready = true;
        context = DiDaApplicationLike.context;
        File file = new File(context.getCacheDir(), "point_data");
        // Creates the directory so the files that RouteSaveTask opens there have a parent.
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
    }

    /**
     * The write is asynchronous, so the file may not exist yet; loadRoutePoints reads routeData
     * first anyway.
     */
    public final void saveRouteData(Object routeData, String orderId) {
        File file = new File(context.getCacheDir() + File.separator + "point_data", orderId);
        RouteSaveTask saveTask = new RouteSaveTask(routeData, file.getAbsolutePath());
        saveTask.execute();
    }

    /**
     * Static nested class, so it holds no reference to the service; it overwrites any existing
     * file at filePath.
     */
    public static class RouteSaveTask extends AsyncTask<Void, Void, Void> {

        public Object routeData;
        public String filePath;

        public RouteSaveTask(Object routeData, String filePath) {
            this.routeData = routeData;
            this.filePath = filePath;
        }

        @Override
        public Void doInBackground(Void... voids) {
            FileWriter fileWriter = null;
            try {
                File file = new File(filePath);
                fileWriter = new FileWriter(file);
                Gson gson = new Gson();
                String json = gson.toJson(routeData);
                fileWriter.write(json);
                fileWriter.flush();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (fileWriter != null) {
                    try {
                        fileWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            return null;
        }
    }

    /**
     * Clearing writes "" rather than removing the key, which matches the "" default that readers
     * pass.
     */
    public final void persistOrderId(String orderId, boolean save) {
        UserPrefs.getInstance().putString(sec_order, save ? orderId : "");
    }

    public void setYawListener(YawListener listener) {
        this.yawListener = listener;
    }

    public void startTracking(String id, Object routeData, String orderId) {
        // A null or empty id leaves all state unchanged; the id itself is never stored.
        if (id == null || id.isEmpty()) {
            return;
        }
        // The id is saved first, then the route in memory and on disk; yawActive is reset last, so
        // a new order starts with no pending alert.
        this.orderId = orderId;
        persistOrderId(orderId, true);
        this.active = true;
        this.routeData = routeData;
        saveRouteData(routeData, orderId);
        yawActive = false;
    }

    public void finishOrder(String orderId, boolean isFinish) {
        // isFinish is passed on, but stopTracking never reads it; yawActive is always reset here.
        stopTracking(orderId, isFinish, true);
    }

    public void stopTracking(String orderId, boolean isFinish, boolean isResetYawActive) {
        // Calls for another order id are ignored; TextUtils.equals treats two nulls as equal.
        if (!TextUtils.equals(this.orderId, orderId)) {
            return;
        }
        if (isResetYawActive) {
            yawActive = false;
        }
        // The route file stays in the cache; only the saved id and the flag are cleared.
        persistOrderId(orderId, false);
        active = false;
    }

    public void updateRoute(String id, Object routeata, String orderId) {
        // Same guard as stopTracking; the new route replaces the old one in memory and in its
        // file.
        if (!TextUtils.equals(this.orderId, orderId)) {
            return;
        }
        this.routeData = routeata;
        saveRouteData(routeData, orderId);
    }
}
