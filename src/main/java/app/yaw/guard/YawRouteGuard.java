/*
 * Keeps one process-wide route-deviation guard that tracks a single order at a time, holding its
 * point data in memory and in a per-order JSON file under the app cache directory. startTracking
 * sets the current order id, saves it in user preferences, caches and writes the initial data.
 * onDataUpdate, onRouteUpdated and stopTracking then act only when their id matches the tracked
 * one. Each save runs on an AsyncTask that writes Gson JSON to point_data/<orderId>, and
 * loadCachedData reads that file back as a LatLng list when nothing is held in memory. On a
 * deviation, showWarning stops tracking and then passes the warning to a registered listener, or
 * else shows a dialog in the current activity or posts a notification.
 */
package app.yaw.guard;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bonree.sdk.agent.engine.external.GsonInstrumentation;
import com.bonree.sdk.agent.engine.external.Instrumented;
import com.tortelix.track.R;
import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.model.TYPE;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.activity.BaseActivity;
import com.belralor.booking.dialog.YawWarningDialog;
import com.belralor.booking.passenger.activity.POrderDetailActivity;
import com.belralor.booking.security.YawSelectRouteActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import app.push.BusDispatcher;
import app.chat.model.PlaceholderModel;
import app.prefs.AppPreferences;
import app.util2.AdReporter;
import app.core.MapSdk;
import app.route.track.RouteTracking;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Instrumented
public final class YawRouteGuard implements YawStateListener {
    
    /**
     * getMapType returns 3 when the map SDK reports TENCENT and 1 for any other map type.
     */
    public static final int TYPE_OTHER_MAP = 1;
    public static final int TYPE_TENCENT_MAP = 3;
    /**
     * Set only by startTracking, and compared with the id argument of every update and stop call
     * so that calls for other orders are ignored.
     */
    public String orderId;
    public List<LatLng> routePoints;
    public YawStateListener listener;
    public Context context;
    /**
     * Holds the last data from startTracking or onDataUpdate, and getRoutePoints and
     * loadCachedData prefer it over routePoints and the file.
     */
    public Object cachedData;
    /**
     * Volatile so that a check on another thread sees the constructor's write.
     */
    public volatile static boolean initialized = false;
    /**
     * Static flag that showWarning sets; startTracking and clearState reset it, and stopTracking
     * resets it only when isCancel is true.
     */
    public static boolean warningShown = false;
    


    
    public static boolean isInitialized() {
        return initialized;
    }
    
    // 静态内部类实现单例模式
    public static class InstanceHolder {
        /**
         * The JVM initialises this holder class on the first getInstance call, so the guard is
         * built lazily and only once, under class-initialisation locking.
         */
        public static final YawRouteGuard INSTANCE = new YawRouteGuard();

        public static YawRouteGuard getInstance() {
            return INSTANCE;
        }
    }
    
    public static YawRouteGuard getInstance() {

            return InstanceHolder.getInstance();

    }
    
    /**
     * DiDaApplicationLike.context must already be set when the first getInstance runs, since
     * getCacheDir is called on it here; the point_data directory is created up front so later
     * per-order files have a parent.
     */
    public YawRouteGuard() {
        initialized = true;
        context = DiDaApplicationLike.context;
        // 创建缓存目录
        File cacheDir = new File(context.getCacheDir(), POINT_DATA);
        if (!cacheDir.exists() || !cacheDir.isDirectory()) {
            cacheDir.mkdirs();
        }
    }
    

    // SEC_ORDER 的本地存取方法
    public static final String SEC_ORDER_KEY = "sec_order";

    /**
     * Returns the id saved by startTracking, or an empty string after stopTracking or clearState
     * has overwritten it.
     */
    public static String getSavedOrderId() {
        return AppPreferences.getInstance().readUserString(SEC_ORDER_KEY, "");
    }
    
    /**
     * 数据更新
     */
    public void onDataUpdate(String type, Object data, String orderId) {
        // TextUtils.equals treats two nulls as equal, so a null id passes while no order has been
        // started.
        if (!TextUtils.equals(this.orderId,orderId)) {
            return;
        }
        this.cachedData = data;
        saveDataToFile(data,orderId);
    }
    
    public List<LatLng> getRoutePoints() {
        if (cachedData != null && cachedData instanceof List) {
            // The cast is unchecked, so a List of other element types passes here and fails only
            // when an element is used as a LatLng.
            return (List<LatLng>) cachedData;
        }
        return routePoints;
    }
    
    public int getMapType() {
        return MapSdk.getInstance().getMapType() == TYPE.TENCENT ? 
            TYPE_TENCENT_MAP : TYPE_OTHER_MAP;
    }
    
    // 绕路状态跟踪
    public boolean isActive = false;
    
    public boolean isActive() {
        return isActive;
    }
    
    public void setListener(YawStateListener listener) {
        this.listener = listener;
    }
    
    @Override
    public void onWarningChanged(boolean isShow) {
        if (listener != null) {
            listener.onWarningChanged(isShow);
        }
    }
    
    @Override
    public void showWarning() {
        try {
            warningShown=true;
            // The guard's own orderId is passed, so the id check in stopTracking always passes and
            // tracking stops; isCancel false leaves warningShown true.
            stopTracking(orderId,listener==null,false);
            // A registered listener takes over the warning completely, and the dialog and
            // notification paths below run only without one.
            if (listener != null) {
                listener.showWarning();
            } else {
                // An app in the foreground gets an in-app dialog and an analytics event; otherwise
                // the user is warned through a system notification.
                if (DiDaApplicationLike.getActivityCount() > 0 && DiDaApplicationLike.getCurrentActivity() != null) {
                    BusDispatcher.postToBus(new PlaceholderModel());
                    // If the current activity is not a BaseActivity, the cast throws. The catch
                    // then logs it and ends the method.
                    final BaseActivity activity = (BaseActivity) DiDaApplicationLike.getCurrentActivity();
                    YawWarningDialog warningDialog = new YawWarningDialog();
                    warningDialog.show(activity.getSupportFragmentManager(), YawWarningDialog.class.getSimpleName());

                    Map<String, Object> map = new HashMap<>();
                    map.put("type", 3);
                    map.put("order_id", orderId);
                    map.put("userType", 3);
                    AdReporter.onEvent(DiDaApplicationLike.getCurrentActivity(), "ckd_service_protectAbnormal", map);
                } else {
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(DiDaApplicationLike.context, "channel_id_common");
                    Intent intent;
                    intent = new Intent(DiDaApplicationLike.context, POrderDetailActivity.class);
                    // A null selectedRide throws here, and the catch below swallows it, so no
                    // notification is posted.
                    intent.putExtra("ride_entity_id", YawSelectRouteActivity.selectedRide.getId());
                    intent.putExtra("back_to_home", true);
                    intent.putExtra("IS_DETOUR", true);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    // Request code 0 with FLAG_UPDATE_CURRENT makes later warnings reuse the same
                    // PendingIntent and replace its extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(DiDaApplicationLike.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.setContentText("你已偏离设定路线，点击查看详情")
                            .setAutoCancel(true)
                            .setSmallIcon(R.drawable.dida_ic_launcher)
                            .setContentIntent(pendingIntent);
                    // The fixed notification id means a repeated warning replaces the earlier
                    // notification rather than adding another.
                    NotificationManagerCompat.from(DiDaApplicationLike.context).notify(Integer.MAX_VALUE, builder.build());

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    public void clearState() {
        // Unlike stopTracking, this clears the saved id without comparing order ids.
        persistOrderId(orderId,false);
        isActive = false;
        warningShown =false;
    }
    /**
     * Writing an empty string counts as "no saved order" for readers that check with
     * TextUtils.isEmpty.
     */
    private void persistOrderId(String orderId, boolean isSave) {
        //存储orderId，不保存时写入空串
        AppPreferences.getInstance().cacheUserString(SEC_ORDER_KEY,isSave?orderId:"");
    }
    public String getOrderId(String tag){
        if (!TextUtils.isEmpty(orderId)){
            return orderId;
        }
        String order_id = AppPreferences.getInstance().readUserString(SEC_ORDER_KEY, "");
        if (!TextUtils.isEmpty(order_id)){
            File cacheDir = new File(context.getCacheDir()+File.separator+POINT_DATA, order_id);
        }
        return " ";
    }

    /**
     * 开始跟踪
     */
    public void startTracking( String type,Object data,String orderId) {
        // A null or empty type returns before any state changes, leaving the previous order
        // tracked.
        if (type == null || type.isEmpty()) {
            return;
        }
        this.orderId = orderId;
        // The id is persisted before the data write is queued, so getSavedOrderId reports the new
        // order at once.
        persistOrderId(orderId,true);
        isActive = true;
        // 保存初始点数据到缓存
        this.cachedData = data;
        saveDataToFile(data,orderId);
        // Each new trip starts with no warning recorded.
        warningShown=false;
    }



    /**
     * 路线更新
     */
    public void onRouteUpdated(int mapType, List<LatLng> points, String orderId) {
        if (!TextUtils.equals(this.orderId,orderId)) {
            return;
        }
        // getRoutePoints returns these points only while cachedData is not a List.
        this.routePoints = points;
        saveDataToFile(points,orderId);
    }

    /**
     * 停止绕路检测
     */
    public void stopTracking(String orderId,boolean dismiss,boolean isCancel) {
        // A mismatched id leaves the active flag, the warning flag and the saved preference all
        // unchanged.
        if (!TextUtils.equals(this.orderId,orderId)) {
            return;
        }
        if (isCancel){
            warningShown=false;
        }
        persistOrderId(orderId,false);
        isActive = false;
    }

    public void dismissTracking(String orderId, boolean dismiss) {
        // Always passes isCancel true, so a dismissal also resets warningShown, unlike the stop
        // inside showWarning.
        stopTracking(orderId, dismiss,true);
    }

    private static final String POINT_DATA = "point_data";

    // 保存到文件
    private void saveDataToFile(Object data,String orderId) {
        // For order "123" the path is <cacheDir>/point_data/123, a file with no extension that is
        // overwritten on each save for that order.
        File cacheDir = new File(context.getCacheDir()+File.separator+POINT_DATA, orderId);
        // execute() returns at once and the file is written later, so the file can still hold
        // older data right after this call.
        new PointDataSaver(data, cacheDir.getAbsolutePath()).execute();
    }

    public Object loadCachedData(TYPE type) {
        // The memory cache wins, so the file is read only when nothing has been cached in this
        // process, for example after a restart.
        if (cachedData != null) {
            return cachedData;
        }
        if (orderId == null) {
            return null;
        }
        File dataFile = new File(context.getCacheDir()+File.separator+POINT_DATA, orderId);
        if (!dataFile.exists()) {
            return null;
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(dataFile);
            // The whole file is taken in a single channel read into a buffer sized from
            // available().
            ByteBuffer buffer = ByteBuffer.allocate(fis.available());
            fis.getChannel().read(buffer);
            Gson gson = new Gson();
            String json = new String(buffer.array(), "UTF-8");
            // Malformed JSON raises Gson's unchecked JsonSyntaxException, which the IOException
            // catch does not handle, so it reaches the caller.
            return GsonInstrumentation.fromJson(gson, json, new TypeToken<List<LatLng>>(){}.getType());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Reached only after an IOException while opening or reading the file.
        return null;
    }

    public RouteTracking getRouteState() {
        return null;
    }

    /**
     * 异步任务用于将数据保存到文件
     */
    @Instrumented
    public static class PointDataSaver extends AsyncTask<Void, Void, Void> {
        /**
         * The object serialised as-is, which is either a LatLng list or whatever data
         * startTracking or onDataUpdate received.
         */
        public Object data;
        public String filePath;

        public PointDataSaver(Object data, String filePath) {
            this.data = data;
            this.filePath = filePath;
        }

        @Override
        public Void doInBackground(Void... voids) {
            FileWriter fileWriter = null;
            try {
                File file = new File(filePath);
                fileWriter = new FileWriter(file);
                Gson gson = new Gson();
                String json = GsonInstrumentation.toJson(gson,data);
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
}
