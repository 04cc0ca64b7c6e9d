/*
 * Holds the driver's ride slots (current, pending, next, last) and a list of extra cids in static
 * fields, and uses them to forward navigation data over the IM channel. The first getInstance call
 * registers etaListener with SctxManager, and ETA and route updates then arrive in that listener.
 * The setters on the instance write the same static fields the listener reads, so changing a slot
 * changes who receives the next route refresh. Each send is dropped silently when the IM service
 * or its writer is unavailable.
 */
package app.carpool.driver.ride;

import android.text.TextUtils;

import com.tortelix.imservice.logic.business.sctx.DriverETARecordInstance;
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity;
import com.evterix.didamap.entity.NaviLocation;
import com.evterix.didamap.nav.entity.DidaNaviPath;

import app.ride.order.SctxManager;
import app.im.bridge.ImServiceBridge;
import app.net.im.manager.ImMessageSender;
import app.im.message.IMServiceManager;
import app.xlog.AppLogger;
import com.belralor.booking.me.controller.UserManager;
import app.sctx.eta.EtaListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 司机订单状态管理器
 * 
 * 单例模式，统一管理司机的当前行程、待接行程和上一单行程
 */
public class DriverRideManager {
    
    /**
     * Created lazily by getInstance; reading this field directly may give null before the first
     * getInstance call.
     */
    public static DriverRideManager instance;
    //当前行程
    public static RideEntity currentRide;
    public static RideEntity pendingRide;
    //下一单的行程
    public static RideEntity nextRide;
    public static RideEntity lastRide;

    /**
     * Shared mutable list: setCidList and clearCidList change it in place, getCidList returns this
     * same list, and each entry gets a route refresh on every uploadRouteInfo.
     */
    public static List<String> cidList = new ArrayList<>();

    public static final EtaListener etaListener = new EtaListener() {


        @Override
        public void uploadETA(String orderId, int etaLengthEta, int etaLength, int etaTime, int driveStatus,
                              NaviLocation location, long diffMils) {
            IMServiceManager service = ImServiceBridge.INSTANCE.getLegacyService();
            if (service == null) {
                return;
            }
            ImMessageSender writer = service.getWriter();
            if (writer == null) {
                return;
            }
            // The ETA counter goes up only when a writer exists, just before the report is sent
            // with 2 as its last argument.
            DriverETARecordInstance.INSTANCE.addEtaCnt();
            writer.sendEtaReport(orderId, etaLengthEta, etaLength, etaTime, location, diffMils, 2);
        }

        @Override
        public void uploadRouteInfo(String routeId, int coordType, int routeId1, List<DidaNaviPath> points) {
            IMServiceManager service = ImServiceBridge.INSTANCE.getLegacyService();
            if (service == null) {
                return;
            }
            AppLogger.d("SCTXTag","收到了 eta im orderId current cid :" + UserManager.getCid());
            ImMessageSender writer = service.getWriter();
            if (writer == null) {
                return;
            }
            // 当前行程和待接行程都存在时，把路线发给这几段行程的乘客
            boolean switchStatus = !(getCurrentRide() == null || getPendingRide() == null);
            if (switchStatus) {
                if (getCurrentRide() != null && getCurrentRide().getPassenger_user_info() != null && !TextUtils.isEmpty(getCurrentRide().getPassenger_user_info().getCid())) {
                    writer.sendOrderRefresh(routeId, coordType, points, getCurrentRide().getPassenger_user_info().getCid(), routeId1);
                }
                if (getPendingRide() != null && getPendingRide().getPassenger_user_info() != null && !TextUtils.isEmpty(getPendingRide().getPassenger_user_info().getCid())) {
                    writer.sendOrderRefresh(routeId, coordType, points, getPendingRide().getPassenger_user_info().getCid(), routeId1);
                }
                if (getNextRide() != null && getNextRide().getPassenger_user_info() != null && !TextUtils.isEmpty(getNextRide().getPassenger_user_info().getCid())) {
                    writer.sendOrderRefresh(routeId, coordType, points, getNextRide().getPassenger_user_info().getCid(), routeId1);
                }
            } else {
                if (getLastRide() != null && getLastRide().getPassenger_user_info() != null && !TextUtils.isEmpty(getLastRide().getPassenger_user_info().getCid())) {
                    int cmdStatus = 1;
                    writer.sendOrderRefresh(routeId, coordType, points, getLastRide().getPassenger_user_info().getCid(), cmdStatus);
                    HashMap injectParams = new HashMap();
                    injectParams.put("hasPsgCid", 1);
                }
            }
            // Runs after either branch, so every cid in the list also gets the refresh with 1 as
            // the last argument, even if a passenger above already got one.
            if (!getCidList().isEmpty()) {
                for (String dCid : (List<String>)getCidList()) {
                    writer.sendOrderRefresh(routeId, coordType, points, dCid, 1);
                }
            }
        }
    };

    public static RideEntity getCurrentRide(){
        return currentRide;
    }

    public static RideEntity getPendingRide(){
        return pendingRide;
    }

    public static RideEntity getNextRide(){
        return nextRide;
    }

    public static RideEntity getLastRide(){
        return lastRide;
    }

    public static List getCidList(){
        return cidList;
    }

    /**
     * The fast path reads the field once into a local; the null check inside the lock keeps two
     * racing callers from both registering etaListener and creating an instance.
     */
    public static DriverRideManager getInstance(){
        DriverRideManager driverRideManager = instance;
        if (driverRideManager != null) {
            return driverRideManager;
        }
        synchronized (DriverRideManager.class) {
            if (instance == null) {
                SctxManager.getInstance().addReport(etaListener);
                instance = new DriverRideManager();
            }
        }
        return instance;
    }

    /**
     * 设置当前行程信息
     * @param rideEntity 当前行程实体，如果为null则清空当前行程
     */
    public void setCurrentRide(RideEntity rideEntity) {
         currentRide = rideEntity;
    }

    /**
     * Clears the shared list and then copies the given ids into it, so later changes to the
     * caller's list are not seen; a null argument makes addAll throw.
     */
    public void setCidList(List<String> cids){
        cidList.clear();
        cidList.addAll(cids);
    }

    public void setPendingRide(RideEntity pendingRide) {
        DriverRideManager.pendingRide = pendingRide;
    }

    public void setNextRide(RideEntity nextRide) {
        DriverRideManager.nextRide = nextRide;
    }

    public void setLastRide(RideEntity lastRide) {
        DriverRideManager.lastRide = lastRide;
    }

    public void clearCidList(){
        cidList.clear();
    }

    /**
     * Uses the same checks that drop the send when the service or writer is missing, as uploadETA
     * does. It passes a constant 1 as the second argument, status in fourth position and meters
     * last, and does not raise the ETA counter.
     */
    public void reportEta(String orderId, int status, int seconds, int meters, NaviLocation location, long timestamp) {
        IMServiceManager service = ImServiceBridge.INSTANCE.getLegacyService();
        if (service == null) {
            return;
        }
        ImMessageSender writer = service.getWriter();
        if (writer == null) {
            return;
        }
        writer.sendEtaReport(orderId, 1, seconds, status, location, timestamp, meters);
    }
}
