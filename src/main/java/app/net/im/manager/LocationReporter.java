/*
 * Sends the device location at intervals through the IM message sender while the user is logged
 * in, using a task that reposts itself on mainHandler. When an order ID is set, every tick sends;
 * otherwise a tick sends only once the position has moved by the threshold. The interval comes
 * from reportFreq, which setOrderId, setReportMode and applyOptions change, and the idle interval
 * replaces it when no order existed at the last startTimer call. Incoming location messages are
 * cached per order and forwarded to a single PositionListener. start() cancels the loop, and
 * startTimer begins it again.
 */
package app.net.im.manager;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.LocationModule;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.imlib.entity.IMLocEntity;
import com.belralor.booking.app.DiDaApplicationLike;

import app.cache.LocationHelper;
import com.belralor.booking.me.controller.UserManager;
import app.im.bridge.ImServiceBridge;
import app.im.message.BeanConverter;
import app.im.message.MessageFactory;
import app.util2.GeoUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 定位上报控制
 */
@SuppressWarnings("unused")
public class LocationReporter extends ImCallbackAdapter {

    /**
     * Seconds between reports; reportTask multiplies it by 1000 to get the delay in milliseconds.
     */
    private long reportFreq = 10;
    /**
     * Minimum distance from the last reported point, compared against
     * GeoUtils.approxDistanceMeters, before an order-less report is sent.
     */
    private int posChangeThresh = 10;
    private boolean running = false;
    /**
     * Zero-length array used only as a monitor guarding running together with the posting and
     * removal of reportTask.
     */
    private byte[] lock = new byte[0];
    private PositionListener positionListener;

    /**
     * Created on the first onLocation call, so it stays null until a location message arrives.
     */
    private Map<String, LocationBean> locationCache;

    /**
     * Both start at 0.0, so the first movement check measures the distance from coordinates 0,0.
     */
    private double lastLat;
    private double lastLng;
    private String orderId; //当前订单ID

    /**
     * These are static and shared by all code; applyOptions overwrites normalFreq, and the escort
     * and super values can be changed from outside.
     */
    static long normalFreq = 10;
    public static long escortFreq = 15;
    public static long superFreq = 10;
    static long idleFreq = 30;
    /**
     * Recomputed on every startTimer call, even when the loop is already running and the call
     * returns early.
     */
    private static boolean noOrderMode;

    private static class Holder {
        private static final LocationReporter INSTANCE = new LocationReporter();

        static LocationReporter getInstance() {
            return INSTANCE;
        }
    }

    public static LocationReporter getInstance() {
        return Holder.getInstance();
    }

    private LocationReporter() {
    }

    public long getReportFreq() {
        return reportFreq;
    }

    public boolean isRunning() {
        return running;
    }

    @Override
    public void connectWith(ConnectOptions modifyOptions) {

    }

    public void clearListener() {
        positionListener = null;
    }

    public synchronized void startTimer() {
        if (DiDaApplicationLike.driverHasOrder || DiDaApplicationLike.passengerHasOrder) {
            noOrderMode = false;
        } else {
            noOrderMode = true;
        }
        synchronized (lock) {
            // Without this guard, a second call would start a second chain of self-reposting tasks
            // that report at double rate.
            if (running) {
                return;
            }
            mainHandler.removeCallbacks(reportTask);
            // post runs the first report at once, and each run then schedules the next one itself.
            mainHandler.post(reportTask);
            running = true;
        }
    }

    public void setOrderId(String orderId) {
        // A non-empty ID switches to the escort interval and makes every tick send whatever the
        // movement; null or empty returns to normalFreq. The new interval applies at the next
        // reschedule, because reportTask reads getReportFreq on each tick.
        this.orderId = orderId;
        if (TextUtils.isEmpty(orderId)) {
            reportFreq = normalFreq;
        } else {
            reportFreq = escortFreq;
        }
    }

    @Override
    public void applyOptions(ConnectOptions options) {
        reportFreq = options.getSendLocationFreq();
        posChangeThresh = options.getPosChangeThresh();
        // Updating normalFreq as well means that clearing the order ID or choosing NORMAL later
        // returns to the configured interval.
        normalFreq = reportFreq;
    }

    @Override
    public void onLocation(List<IMLocEntity> entities, String orderID) {
        if (locationCache == null) {
            locationCache = new HashMap<>();
        }

        for (IMLocEntity locEntity : entities) {
            if (locEntity == null)
                continue;
            LocationBean msg = BeanConverter.toLocationBean(locEntity, orderID);
            // The key is the orderID argument, so in a batch the last non-null entity stays
            // cached, while the listener receives every one.
            locationCache.put(orderID, msg);
            if (positionListener != null) {
                positionListener.onPosMsgArrived(msg);
            }
        }
    }

    public void setPositionListener(@NonNull PositionListener listener) {
        positionListener = listener;
    }

    public void stopTimer(boolean force) {
        synchronized (lock) {
            if (!running) {
                return;
            }
            // With force true, the stop is refused while either order flag is set; with force
            // false, the loop stops unconditionally.
            if (force) {
                if (DiDaApplicationLike.driverHasOrder || DiDaApplicationLike.passengerHasOrder) {
                    return;
                }
            }
            running = false;
            mainHandler.removeCallbacks(reportTask);

        }
    }

    public void setReportMode(LocationModule.ReportMode mode) {
        // Any mode outside these three cases leaves reportFreq unchanged. startTimer then starts
        // the loop if it is idle; if it is already running, only the new interval takes effect.
        switch (mode) {
            case NORMAL:
                reportFreq = normalFreq;
                break;
            case ESCORT:
                reportFreq = escortFreq;
                break;
            case SUPER:
                reportFreq = superFreq;
                break;
        }
        startTimer();
    }

    public LocationBean getLocationBean(String orderId) {
        // Returns null for an empty ID or before any location message has been cached.
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }
        if (locationCache == null) {
            return null;
        }
        return locationCache.get(orderId);
    }

    private void reportLocation(DDLocation loc) {
        if (!TextUtils.isEmpty(orderId)) {
            // When no message sender is available, the report for this tick is skipped without
            // retrying.
            if (ImServiceBridge.instance.getMessageSender() != null) {
                ImServiceBridge.instance.getMessageSender().sendLocation(MessageFactory.toLocEntity(loc));
            }

        } else if (isMoved(loc.lat, loc.lng)) {
            if (ImServiceBridge.instance.getMessageSender() != null) {
                ImServiceBridge.instance.getMessageSender().sendLocation(MessageFactory.toLocEntity(loc));
            }
        }
    }

    //位移达到阈值时记录新位置并返回true
    private boolean isMoved(double lat, double lng) {
        // With a threshold of 10, a move of 12 updates the last point and returns true; a move of
        // 8 returns false and keeps the old point, so small steps add up until the total distance
        // reaches 10.
        if (GeoUtils.approxDistanceMeters(lastLng, lng, lastLat, lat) >= posChangeThresh) {
            lastLat = lat;
            lastLng = lng;
            return true;
        }
        return false;
    }

    private Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            // When the user is logged out, the task does not repost and clears running, so a later
            // startTimer can restart the loop.
            if (UserManager.isLoggedIn()) {
                DDLocation loc = LocationHelper.getInstance().getLocation();
                if (loc != null) {
                    reportLocation(loc);
                }
                //无订单时使用空闲上报间隔（秒）
                long freq = noOrderMode ? idleFreq : getReportFreq();
                mainHandler.postDelayed(this, freq * 1000);
            } else {
                running = false;
            }
        }
    };

    @Override
    public void start() {
        // Cancels any pending run and clears running so that the next startTimer posts a fresh
        // loop.
        synchronized (lock) {
            mainHandler.removeCallbacks(reportTask);
            running = false;
        }
    }
}
