/*
 * Holds at most one active ride for the driver, plus two point lists: orderList for the ride's way
 * points and routeList for route planning. The create methods reject a blank id or a repeat of the
 * current ride id, build a SimpleRideInfo and report a start tracking event. The status methods
 * change the ride only when the given id matches; for TX rides they also forward the change to the
 * sctx manager. The finish paths report a finish event, clear routeList, stop tracking and drop
 * the ride. setRoutePoints fills routeList and can trigger calculateAndDrawRoute, which replaces
 * the route manager unless navigation is running.
 */
package app.sctx.order;

import android.text.TextUtils;

import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.map.view.DiDaMapView;
import app.navi.route.BaseMultiRouteManager;
import app.navi.route.TencentRouteManager;
import com.evterix.didamap.sctx.driver.dida.TencentSctxManager;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.evterix.didamap.sctx.tencent.TencentSctxTracker;
import com.evterix.didamap.util.JsonUtils;

import manager.DidaMapManager;
import app.sctx.eta.EtaListener;
import app.sctx.upload.SctxState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SCOrderManager {
    public static final String TAG = "ddTag";
    /**
     * The single active ride. It is null before a create call succeeds and after finishOrder or
     * forceFinish. Its rideId is the sctxId given at creation, and every id-checked method
     * compares against it.
     */
    public volatile SimpleRideInfo currentRide = null;
    /**
     * Replaced as a whole by createSCOrderByList and the two reset methods. The route planning
     * path never reads it; it reads routeList instead.
     */
    public volatile List<DiDaWayPointInfo> orderList = new ArrayList<>();

    /**
     * for route plan
     */
    public volatile List<DiDaWayPointInfo> routeList = new ArrayList<>();
    /**
     * Created fresh by each calculateAndDrawRoute call after the old one is reset. clearRoute
     * clears its routes but keeps the reference.
     */
    public BaseMultiRouteManager routeManager;
    /**
     * Handed as the callback to each new route manager. clearRoute sets it to null, so a later
     * plan gets a null callback unless setListener is called again.
     */
    public EtaListener listener;
    public TencentSctxManager routeController;

    /**
     * Only the sctx manager is taken from the given sdk. The other SDK services used below come
     * from DriverSdk.getInstance(), including the manager used in updateOrderStatus.
     */
    public SCOrderManager(DriverSdk sdk) {
        routeController = sdk.getSctxManager();
    }

    /**
     * Does nothing while navigation is running. Otherwise, if both the map view and its real map
     * view exist, it resets the old route manager, builds a new TencentRouteManager on that view,
     * passes it the listener and plans over routeList. Any exception here is printed and
     * swallowed.
     */
    public void calculateAndDrawRoute() {

        if (routeController != null && routeController.isNavigating()) {
            return;
        }

        try {
            DiDaMapView mapView = (DiDaMapView) DriverSdk.getInstance().getMapController().getMapView();
            if (mapView != null && mapView.getRealMapView() != null) {
                List<DiDaWayPointInfo> points = getRouteList();
                if (routeManager != null) {
                    // The old manager is reset before its reference is overwritten, because after
                    // that it can no longer be reached to reset.
                    routeManager.reset();
                }
                routeManager = new TencentRouteManager(mapView);
                routeManager.setCallback(listener);
                routeManager.planRoute(points);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // This check runs after the planning attempt, so an empty routeList has already been
        // passed to planRoute by the time the error is logged.
        if (getRouteList().isEmpty() ) {
            DriverSdk.getInstance().log(LogLevel.ERROR, "prepare to calculateAndDrawRoute,but ordermager or lastOrderPoint is null!");
        }
    }

    /**
     * Starts a ride from the given WayInfos, added in argument order; passing none leaves the ride
     * with no way info. It returns true even when building or sending the tracking event fails.
     */
    public boolean createSCOrderByWayInfos(String rideOid, String sctxId, String driverAccount, int originStatus,
                                           int status, USE_SDK use_sdk, boolean isCarSharing, WayInfo... wayInfo) {
        if (TextUtils.isEmpty(sctxId) || TextUtils.isEmpty(driverAccount)) {
            DriverSdk.getInstance().log(LogLevel.ERROR, "sctxId or driverId is empty");
            return false;
        }

        // Only a repeat of the same id is rejected. A different id replaces the existing ride
        // without finishing it, stopping tracking or sending a finish event.
        if (currentRide != null && sctxId.equals(currentRide.rideId)) {
            DriverSdk.getInstance().log(LogLevel.WARN, "sctxId is already add");
            return false;
        }

        currentRide = new SimpleRideInfo(sctxId);
        currentRide.orderId = rideOid;
        TencentSctxTracker.applyRideInfo(currentRide, "driver", rideOid);
        currentRide.driverCid = driverAccount;
        for (WayInfo w : wayInfo) {
            currentRide.addWayInfo(w);
        }
        // originStatus is stored on the ride, while status only goes into the tracking event.
        currentRide.status = originStatus;
        currentRide.isCarSharing = isCarSharing;
        currentRide.use_sdk = use_sdk;
        currentRide.businessType = DriverSdk.getInstance().getBusinessType();

        try {
            String udid = DriverSdk.getInstance().getDeviceInfo().getDeviceId();
            HashMap<String, Object> map = new HashMap<>();
            map.put("order_id", sctxId);
            // In this path the type is fixed at 4, whatever use_sdk is.
            map.put("type", 4);
            map.put("cuid", "");
            map.put("status", status);
            map.put("ride_only", SctxState.getInstance().getRideOnly());
            map.put("sctxid", SctxState.getInstance().getSctxId());
            map.put("device_id", udid);
            // Coordinates are added only when the ride has a single start or end point; otherwise
            // those keys are left out of the event.
            if (currentRide.getSingleStartPoint() != null) {
                map.put("start_lat", currentRide.getSingleStartPoint().getLatitude());
                map.put("start_lng", currentRide.getSingleStartPoint().getLongitude());
            }
            if (currentRide.getSingleEndPoint() != null) {
                map.put("end_lat", currentRide.getSingleEndPoint().getLatitude());
                map.put("end_lng", currentRide.getSingleEndPoint().getLongitude());
            }
            map.put("isStation", currentRide.isStation);
            // A business type of 0 picks the first key; any other value picks the second.
            String key = DriverSdk.getInstance().getBusinessType() == 0 ? "sjd_czc_sctx_start" : "ckd_service_sfc_driver_sctx_start";
            DidaMapManager.getInstance().trackEvent(key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DriverSdk.getInstance().log(LogLevel.INFO, currentRide.rideId + " add success");
        return true;
    }

    public boolean createSCOrderByPoints(String rideOid, String sctxId, String driverId, String passengerId,
                                         IMapPoint start, IMapPoint end, int originStatus, int status, USE_SDK use_sdk) {
        // Wraps a single passenger's start and end into one WayInfo, with isCarSharing set to
        // false.
        return createSCOrderByWayInfos(rideOid, sctxId, driverId, originStatus, status, use_sdk, false, new WayInfo(passengerId, start, end));
    }

    /**
     * Works like createSCOrderByWayInfos, but takes an ordered point list. WayInfos are derived
     * only when the list has exactly 2 or 4 points; any other size gives a ride with no way info.
     */
    public boolean createSCOrderByList(String rideOid, String sctxId, String driverAccount, int originStatus, int status,
                                       USE_SDK use_sdk, boolean isCarSharing, List<DiDaWayPointInfo> wayPointInfoList) {
        if (TextUtils.isEmpty(sctxId) || TextUtils.isEmpty(driverAccount)) {
            DriverSdk.getInstance().log(LogLevel.ERROR, "sctxId or driverId is empty");
            return false;
        }

        if (currentRide != null && sctxId.equals(currentRide.rideId)) {
            DriverSdk.getInstance().log(LogLevel.WARN, "sctxId is already add");
            return false;
        }

        currentRide = new SimpleRideInfo(sctxId);
        currentRide.orderId = rideOid;
        TencentSctxTracker.applyRideInfo(currentRide, "driver", rideOid);
        currentRide.driverCid = driverAccount;

        // orderList is replaced only after validation passes, so a rejected call leaves it
        // unchanged.
        orderList.clear();
        orderList.addAll(wayPointInfoList);

        //add two point
        if (wayPointInfoList.size() == 2) {
            IMapPoint start = wayPointInfoList.get(0).getMapPoint();
            IMapPoint end = wayPointInfoList.get(1).getMapPoint();
            WayInfo w = new WayInfo(wayPointInfoList.get(0).getPassengerId(), start, end);
            currentRide.addWayInfo(w);
        } else if (wayPointInfoList.size() == 4) {
            // add four point
            IMapPoint firstStart = wayPointInfoList.get(0).getMapPoint();
            String firstPassengerId = wayPointInfoList.get(0).getPassengerId();

            IMapPoint firstEnd = null;
            IMapPoint secondStart = null;
            IMapPoint secondEnd = null;
            String secondPassengerId = null;
            // Scans from index 1. Type 1 marks an end, which goes to firstEnd if its passenger
            // matches the first point's and to secondEnd otherwise. A non-end point from another
            // passenger becomes secondStart. Example: [A start, B start, A end, B end] gives A:
            // 0→2 and B: 1→3.
            for (int i = 1; i < wayPointInfoList.size(); i++) {
                DiDaWayPointInfo pi = wayPointInfoList.get(i);
                if (pi.getType() == 1) {// end
                    if (pi.getPassengerId().equals(firstPassengerId)) {
                        firstEnd = pi.getMapPoint();
                    } else {
                        secondEnd = pi.getMapPoint();
                    }
                } else { // start
                    if (!pi.getPassengerId().equals(firstPassengerId)) {
                        secondStart = pi.getMapPoint();
                        secondPassengerId = pi.getPassengerId();
                    }
                }
            }
            // Exceptions are swallowed. If the second WayInfo fails after the first was added, the
            // ride keeps only one.
            try {
                WayInfo w = new WayInfo(firstPassengerId, firstStart, firstEnd);
                currentRide.addWayInfo(w);
                WayInfo j = new WayInfo(secondPassengerId, secondStart, secondEnd);
                currentRide.addWayInfo(j);
            } catch (Exception ignored) {

            }
        }
        currentRide.status = originStatus;
        currentRide.isCarSharing = isCarSharing;
        currentRide.use_sdk = use_sdk;

        // TX maps to 4 and every other SDK maps to 0 here, unlike getSdkTypeCode, which gives 2
        // for BD and GD.
        int sdkType = USE_SDK.TX == use_sdk ? 4 : 0;
        try {
            HashMap<String, Object> map = new HashMap<>();
            map.put("order_id", sctxId);
            map.put("type", sdkType);
            map.put("cuid", "");
            map.put("status", status);
            map.put("ride_only", SctxState.getInstance().getRideOnly());
            map.put("sctxid", SctxState.getInstance().getSctxId());
            map.put("device_id", DriverSdk.getInstance().getDeviceInfo().getDeviceId());
            // The whole input list goes into the event as a JSON string.
            map.put("point_list", JsonUtils.instance.getGson().toJson(wayPointInfoList));
            map.put("isStation", currentRide.isStation);
            String key = DriverSdk.getInstance().getBusinessType() == 0 ? "sjd_czc_sctx_start" : "ckd_service_sfc_driver_sctx_start";
            DidaMapManager.getInstance().trackEvent(key, map);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DriverSdk.getInstance().log(LogLevel.INFO, currentRide.toString() + " add success by createSCOrderByList");
        return true;
    }

    /**
     * Ends the current ride without any id check and sets its status to 4. Only TX rides are
     * forwarded to the sctx manager. It reports a finish event, clears routeList and stops
     * tracking, but leaves orderList as it is. currentRide is set to null even when no ride
     * existed.
     */
    public void forceFinish() {
        if (currentRide != null) {
            currentRide.status = 4;
            // notify to tx engine to finish sctx
            if (USE_SDK.TX == currentRide.use_sdk) {
                DriverSdk.getInstance().getSctxManager().updateOrderStatus(currentRide.rideId, 4, false);
            }

            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("order_id", currentRide.rideId);
                map.put("type", getSdkTypeCode(currentRide.use_sdk));
                String key = DriverSdk.getInstance().getBusinessType() == 0 ? "sjd_czc_sctx_finish" : "ckd_service_sfc_driver_sctx_finish";
                DidaMapManager.getInstance().trackEvent(key, map);
            } catch (Exception e) {
                e.printStackTrace();
            }

            routeList.clear();
            DriverSdk.getInstance().stopTracking();
            DriverSdk.getInstance().log(LogLevel.INFO, "force finish cur sctx order");
        }

        currentRide = null;
    }

    public List<DiDaWayPointInfo> getOrderList() {
        return orderList;
    }

    public List<DiDaWayPointInfo> getRouteList() {
        return routeList;
    }

    /**
     * Maps BD and GD to 2, TX to 4 and every other value to 0; for example DD gives 0. A null
     * use_sdk makes the switch throw NullPointerException, which both shown callers catch inside
     * their try blocks.
     */
    public final int getSdkTypeCode(USE_SDK use_sdk) {
        int sdkType = 0;
        switch (use_sdk) {
            case BD:
            case GD:
                sdkType = 2;
                break;
            case TX:
                sdkType = 4;
                break;
        }
        return sdkType;
    }

    public SimpleRideInfo getCurrentRide() {
        return currentRide;
    }

    /**
     * Returns false, changing nothing, when the id is blank, no ride exists or the id differs from
     * rideId. isStation is only forwarded to the sctx manager for TX rides; it is never stored on
     * the ride.
     */
    public final boolean updateOrderStatus(String orderId, int status, boolean isStation) {
        if (TextUtils.isEmpty(orderId)
                || currentRide == null
                || !orderId.equals(currentRide.rideId)) {
            return false;
        }

        currentRide.status = status;
        // notify to tx engine to update order status
        if (USE_SDK.TX == currentRide.use_sdk) {
            DriverSdk.getInstance().getSctxManager().updateOrderStatus(orderId, status, isStation);
        }
        DriverSdk.getInstance().log(LogLevel.INFO, orderId + "  update order status to " + currentRide.status);
        return true;
    }

    /**
     * Removes the drawn routes but keeps routeManager. It also drops the listener.
     */
    public void clearRoute() {
        if (routeManager != null) {
            routeManager.clearRoutes();
        }
        listener = null;
    }

    /**
     * Returns early, with the same log message, when orderId is blank or needDrawRoute is false.
     * orderId is never matched against the current ride. routeList is replaced before the draw
     * checks, so the new points are kept even when nothing is drawn: no ride, a use_sdk other than
     * DD or TX, or navigation running.
     */
    public void setRoutePoints(String orderId, List<DiDaWayPointInfo> routePoints, boolean needDrawRoute) {
        if (TextUtils.isEmpty(orderId) || !needDrawRoute) {
            DriverSdk.getInstance().log(LogLevel.ERROR, "rideId or driverId is empty");
            return;
        }
        routeList.clear();
        routeList.addAll(routePoints);

        if (currentRide != null
                && (USE_SDK.DD == currentRide.use_sdk || USE_SDK.TX == currentRide.use_sdk)
                && needDrawRoute) {
            if (routeController != null && routeController.isNavigating()) {
                return;
            }
            this.calculateAndDrawRoute();
        }
    }

    @Deprecated
    public void resetOrderList(String orderId, List<DiDaWayPointInfo> orderDataV2List) {
        if (TextUtils.isEmpty(orderId)) {
            DriverSdk.getInstance().log(LogLevel.ERROR, "rideId or driverId is empty");
            return;
        }

        orderList.clear();
        orderList.addAll(orderDataV2List);
        DriverSdk.getInstance().log(LogLevel.INFO, "SCOrderManager resetOrderList");
    }

    /**
     * Same as resetOrderList; isMainOrder is only written to the log.
     */
    public void resetShareOrderList(String orderId, boolean isMainOrder, List<DiDaWayPointInfo> orderDataV2List) {
        if (TextUtils.isEmpty(orderId)) {
            DriverSdk.getInstance().log(LogLevel.ERROR, "rideId or driverId is empty");
            return;
        }

        orderList.clear();
        orderList.addAll(orderDataV2List);
        DriverSdk.getInstance().log(LogLevel.INFO, "SCOrderManager resetOrderList,isShare :" + isMainOrder);
    }
    /**
     * Acts only when orderId matches the current ride; otherwise it does nothing.
     */
    public void finishOrder(String orderId) {
        if (currentRide != null
                && !TextUtils.isEmpty(orderId)
                && orderId.equals(currentRide.rideId)) {
            try {
                HashMap<String, Object> map = new HashMap<>();
                map.put("order_id", orderId);
                map.put("type", getSdkTypeCode(currentRide.use_sdk));
                map.put("isStation", currentRide.isStation);
                String key = DriverSdk.getInstance().getBusinessType() == 0 ? "sjd_czc_sctx_finish" : "ckd_service_sfc_driver_sctx_finish";
                DidaMapManager.getInstance().trackEvent(key, map);
            } catch (Exception e) {
                e.printStackTrace();
            }

            routeList.clear();
            DriverSdk.getInstance().stopTracking();
            // Must run before currentRide is cleared, because updateOrderStatus needs a matching
            // current ride. The finish event above also reads use_sdk and isStation from the ride.
            updateOrderStatus(orderId, 4, false);
            currentRide = null;
        }

    }

    /**
     * Sets status 3; the result of updateOrderStatus is ignored.
     */
    public void markArrived(String orderId, boolean isStation) {
        updateOrderStatus(orderId, 3, isStation);
    }

    /**
     * Sets status 1. The start time is stored whenever a ride exists, even if the id did not match
     * and the status update returned false.
     */
    public void startPassengerPlan(String orderId, String currentPassengerPlanStartTime, boolean isStation) {
        updateOrderStatus(orderId, 1, isStation);
        try {
            if (currentRide != null)
                currentRide.currentPassengerPlanStartTime = currentPassengerPlanStartTime;
        } catch (Exception e) {
        }
    }

    public void setListener(EtaListener listener) {
        this.listener = listener;
    }

    /**
     * Stops tracking whatever the id, but sets status 2 only on a matching id. The ride stays
     * current and routeList is not cleared.
     */
    public void cancelOrder(String orderId) {
        DriverSdk.getInstance().stopTracking();
        updateOrderStatus(orderId, 2, false);
    }

    /**
     * Returns true only for status 1 or 3, the values set by startPassengerPlan and markArrived.
     * It returns false when there is no ride, and after cancelOrder, since status 2 gives false.
     */
    public boolean shouldPlanRouteAgain() {
        if (currentRide == null) {
            return false;
        }
        int status = this.currentRide.status;
        if (status == 1
                || status == 3) {
            DriverSdk.getInstance().log(LogLevel.INFO, "try to plan route again");
            return true;
        } else {
            return false;
        }
    }
}
