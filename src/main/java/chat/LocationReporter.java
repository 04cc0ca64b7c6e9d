/*
 * Caches the latest location for each sender from incoming location pushes, and runs a task on
 * mainHandler that reschedules itself and sends this device's position through the IM session
 * manager. startReporting posts the task and sets running. Each run reschedules itself while the
 * user is logged in; otherwise it clears running and stops. Without an order id, a position is
 * sent only after moving at least distanceThreshold meters from the last sent point. With an order
 * id, every tick sends when a session manager exists.
 */
package chat;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.logic.business.location.LocationBean;
import com.tortelix.imservice.logic.business.location.LocationModule;
import com.tortelix.imservice.logic.business.location.PositionListener;
import com.evterix.didamap.location.entity.DDLocation;
import com.evterix.imlib.entity.IMLocEntity;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.map.utils.LocationManager;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.util.MapCoordinateUtil;
import imservice.BiddingConverter;
import imservice.ImMessageFactory;
import im.bridge2.IMServiceUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationReporter extends BaseImListener {

    /**
     * 上报坐标频率，单位为秒
     */
    public static long NORMAL_INTERVAL = 10;
    /**
     * setReportMode and setOrderId copy one of these values into reportFrequency, which the task
     * multiplies by 1000 for postDelayed.
     */
    public static long ESCORT_INTERVAL = 15;
    public static long SUPER_INTERVAL = 10;
    public static long IDLE_INTERVAL = 30;


    /**
     * 上报频率
     */
    public long reportFrequency = 10;


    /**
     * Set by startReporting from the order flags. When it is true, the task waits IDLE_INTERVAL
     * instead of reportFrequency; for example, 30 gives a delay of 30000 ms.
     */
    public static boolean noOrder = false;

    public static LocationReporter getInstance() {
        return LocationReporter.Holder.getInstance();
    }


    /**
     * 坐标move阈值,单位为米
     */
    public int distanceThreshold = 10;

    /**
     * pos listeners, getLocation4() or by listeners
     */
    public PositionListener listener;
    public Map<String, LocationBean> locationCache;

    // 坐标自动上报
    public boolean running = false;
    public byte[] lock = new byte[0];

    @Override
    public void onLocation(List<IMLocEntity> locList, String from) {

        if (locationCache == null) {
            locationCache = new HashMap<>();
        }

        for (IMLocEntity loc : locList) {
            if (null == loc) {
                continue;
            }
            LocationBean locationBean = BiddingConverter.toLocationBean(loc,from);
            // The cache is keyed by from, so within one batch each non-null entry replaces the
            // previous one and the sender's last entry wins. The listener still hears every entry.
            locationCache.put(from, locationBean);

            if (listener != null) {
                listener.onPosMsgArrived(locationBean);
            }
        }
    }

    @Override
    public void onConnect(ConnectOptions connectOptions) {
        // Also overwrites NORMAL_INTERVAL, so a later switch to NORMAL mode or to an empty order
        // id uses the frequency from the options rather than the starting value of 10.
        this.reportFrequency = connectOptions.getSendLocationFreq();
        this.distanceThreshold = connectOptions.getPosChangeThresh();
        NORMAL_INTERVAL = reportFrequency;
    }

    @Override
    public void applyOptions(ConnectOptions connectOptions) {
    }

    @Override
    public void release() {
        // Removes pending reports and clears running, so startReporting can start again.
        synchronized (lock) {
            running = false;
            mainHandler.removeCallbacks(reportTask);
        }
    }



    public double lastLng;
    public double lastLat;

    public final boolean isMovedEnough(double lat, double lng) {
        // Measures from the last point that passed the check, not from the last sample, because
        // lastLat and lastLng change only on success; both start at 0.0. Example with a threshold
        // of 10: two 6 m steps in one direction give false, then true at about 12 m.
        double movedDist = MapCoordinateUtil.distanceMeters(lastLng, lng, lastLat, lat);
        if (movedDist >= distanceThreshold) {
            lastLat = lat;
            lastLng = lng;
            return true;
        }
        return false;
    }

    public LocationBean getLocation4(String cid) {

        if (TextUtils.isEmpty(cid)) {
            return null;
        }
        if (locationCache == null) {
            return null;
        }
        return locationCache.get(cid);
    }

    public long getReportFrequency() {
        return reportFrequency;
    }

    public boolean isRunning() {
        return running;
    }

    public Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (UserManager.isLoggedIn()) {
                DDLocation bdLocation = LocationManager.getInstance().getLocation();
                if (bdLocation != null) {
                    reportIfNeeded(bdLocation);
                }
                // executed every interval milliseconds
                long delay = (noOrder ? IDLE_INTERVAL : reportFrequency) * 1000;
                mainHandler.postDelayed(this, delay); // 循环调度
            } else {
                // Logging out ends the loop. There is no reschedule, and running goes false so a
                // later startReporting can post the task again.
                running = false;
            }

        }
    };


    public String psgReportOrderId;
    public final void reportIfNeeded(DDLocation bdLocation) {
        // An order id set through setOrderId skips the movement check, so every tick sends. Both
        // paths skip sending when there is no session manager.
        if (!TextUtils.isEmpty(psgReportOrderId)) {

            if (IMServiceUtil.INSTANCE.getSessionManager() != null) {
                IMServiceUtil.INSTANCE.getSessionManager().sendLocation(ImMessageFactory.toImLocEntity(bdLocation));
            }

        } else {
            // 坐标位移检查
            boolean isMovedEnough = isMovedEnough(bdLocation.lat, bdLocation.lng);
            if (isMovedEnough) {

                if (IMServiceUtil.INSTANCE.getSessionManager() != null) {
                    IMServiceUtil.INSTANCE.getSessionManager().sendLocation(ImMessageFactory.toImLocEntity(bdLocation));
                }

            }
        }
    }

    public LocationReporter() {
    }

    public static class Holder {

        public static final LocationReporter INSTANCE = new LocationReporter();

        public static LocationReporter getInstance() {
            return INSTANCE;
        }
    }

    public void setPositionListener(@NonNull PositionListener positionListener) {
        this.listener = positionListener;
    }

    public void setReportMode(LocationModule.ReportMode reportMode) {
        switch (reportMode) {
            case NORMAL:
                reportFrequency = NORMAL_INTERVAL;
                break;
            case ESCORT:
                reportFrequency = ESCORT_INTERVAL;
                break;
            case SUPER:
                reportFrequency = SUPER_INTERVAL;
                break;
            default:
                break;
        }
        // startReporting returns early if reporting is already running. The new reportFrequency
        // still takes effect at the next reschedule, because the task reads it each time.
        startReporting();
    }

    public void setOrderId(String orderId) {
        psgReportOrderId = orderId;
        if (TextUtils.isEmpty(orderId)) {
            reportFrequency = NORMAL_INTERVAL;
        } else {
            reportFrequency = ESCORT_INTERVAL;
        }
    }

    public synchronized void startReporting() {
        // noOrder is refreshed even when reporting is already running, so this call can switch the
        // running loop between the idle delay and the normal delay.
        if (DiDaApplicationLike.driverHasOrder || DiDaApplicationLike.passengerHasOrder) {
            noOrder = false;
        } else {
            noOrder = true;
        }
        synchronized (lock) {
            if (running) { // 已经处于启动上报状态
                return;
            }
            // 先移除队列，再重新开启上报
            mainHandler.removeCallbacks(reportTask);
            mainHandler.post(reportTask); // 立即执行上报坐标任务
            running = true; // 标记上报已经启动
            return;

        }
    }

    public void stopReporting(boolean check) {
       synchronized(lock) {
            if (!running) {
                return;
            }
            // With check set to true, an order in progress keeps reporting alive; with false, the
            // stop is forced.
            if (check && (DiDaApplicationLike.driverHasOrder || DiDaApplicationLike.passengerHasOrder)) {
                return;
            }
            running = false; // 标记上报已经停止
            mainHandler.removeCallbacks(reportTask); // 从消息队列移除坐标上报任务

        }
    }

    public void clearPositionListener() {
        listener = null;
    }

}
