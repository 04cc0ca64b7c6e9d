/*
 * Keeps at most one current ride in rideInfo and moves it through numeric statuses. startRide or
 * startRideWithPoints create the ride. setPlanStartTime, markRideBoarding and markRideWaiting set
 * statuses 1 to 3 through updateRideStatus, and finishRide or forceFinishRide set 4 and drop the
 * ride. Each status change on a TX ride is also pushed to the route planner with putInt. Start,
 * setPassengerEndPoint and finish steps send a tracking event through MapSdk whose key depends on
 * the service type. The point lists are replaced wholesale, and lastOrderPoints feeds drawRoute,
 * which plans a route on the overlay's map view.
 */
package app.ride.order;

import android.text.TextUtils;
import android.view.View;

import androidx.core.util.ObjectsCompat;

import com.evterix.didamap.entity.IMapPoint;
import com.evterix.didamap.entity.LogLevel;
import com.evterix.didamap.map.view.DiDaMapView;
import com.evterix.didamap.sctx.entity.DiDaWayPointInfo;
import com.evterix.didamap.sctx.entity.SimpleRideInfo;
import com.evterix.didamap.sctx.entity.USE_SDK;
import com.evterix.didamap.sctx.entity.WayInfo;
import com.tencent.tencentmap.mapsdk.maps.MapView;

import app.core.MapSdk;
import app.navi.route.BaseMultiRouteManager;
import app.navi.route.TencentRouteManager;
import app.navi.route.TencentSctxManager;
import didi.sctx.passenger.PassengerSession;
import common.util.GsonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * OrderManager的作用就是维持一个状态，代表当前是否有订单处于进行中
 * 当rideId和driverId都不为空的时候，会开始数据上报
 */
public class OrderManager {
    public static final String TAG = "ddTag";

    //当前进行中的订单
    public volatile SimpleRideInfo rideInfo = null;

    /**
     * Full point list of the ride; startRideWithPoints and the reset methods clear it and copy the
     * given list's elements in, so the caller's list object is not kept.
     */
    public volatile List<DiDaWayPointInfo> orderPoints = new ArrayList<>();

    /**
     * Points used for route drawing; setLastOrderPoints fills it for pool rides only, and
     * finishRide and forceFinishRide clear it.
     */
    public volatile List<DiDaWayPointInfo> lastOrderPoints = new ArrayList<>();

    /**
     * Drawer created by the latest drawRoute call; clearText resets it.
     */
    public BaseMultiRouteManager routeDrawer;

    /**
     * Route planner taken from the given SctxManager at construction; setPassengerEndPoint and
     * forceSetEndPoint push 3 to it for TX rides.
     */
    public TencentSctxManager txListener;

    public OrderManager(SctxManager sctxManager){
        txListener = sctxManager.getRoutePlanner();
    }

    public boolean createSingleWayOrder(String rideId, String driverId, String passengerId,
                                     IMapPoint start, IMapPoint end, int sdkStatus, int status, USE_SDK sdkType){
        // sdkStatus becomes the ride's stored status, because startRide writes its carpoolType
        // argument to rideInfo.status; status only goes into the start event.
        return startRide(rideId, driverId, sdkStatus, status, sdkType, false, new WayInfo(passengerId, start, end));
    }

    /**
     * Returns false for an empty id or when there is no ride; otherwise removes the passenger's
     * way info and returns true in every other case.
     */
    public boolean removeWayInfo(String passengerId){
        if(TextUtils.isEmpty(passengerId)){
            SctxManager.getInstance().logToSctx(LogLevel.ERROR, "remove error passengerId is empty");
            return false;
        }
        if(rideInfo == null){
            SctxManager.getInstance().logToSctx(LogLevel.ERROR, "remove error rideInfo is null");
            return false;
        }
        rideInfo.removeWayInfo4Id(passengerId);
        if(rideInfo.use_sdk == USE_SDK.GD){

        }
        SctxManager.getInstance().logToSctx(LogLevel.ERROR, "remove error not find target passengerId info");
        return true;
    }

    public List<DiDaWayPointInfo> getOrderPoints(){
        return  this.orderPoints;
    }

    public List<DiDaWayPointInfo> getLastOrderPoints(){
        return  this.lastOrderPoints;
    }

    public SimpleRideInfo getRideInfo(){
        return rideInfo;
    }

    /**
     * Only statuses 1 to 3 count as in progress; status 4, set on finishing, and 0 or any other
     * value do not.
     */
    public boolean isRideInProgress(){
        return (rideInfo != null && rideInfo.status < 4 && rideInfo.status > 0);
    }

    /**
     * False when there is no ride or either single-way point is missing; otherwise the two points
     * are compared with equals.
     */
    public boolean isStartEqualEnd(){
        if(rideInfo == null){
            return false;
        }
        IMapPoint start = rideInfo.getSingleStartPoint();
        IMapPoint end = rideInfo.getSingleEndPoint();
        if(start == null || end == null){
            return false;
        }
        return ObjectsCompat.equals(start, end);
    }

    public void checkRideSdk(){
        if(rideInfo != null){
            if(rideInfo.use_sdk != USE_SDK.BD){
                if(rideInfo.use_sdk != USE_SDK.GD){

                }
            }
        }
    }

    /**
     * Status 1 or 3 asks the caller to plan the route again and is logged at INFO; any other
     * status or no ride gives false.
     */
    public boolean isPlanRetryNeeded(){
        if(rideInfo != null && (rideInfo.status == 1
                || rideInfo.status == 3)){
            SctxManager.getInstance().logToSctx(LogLevel.INFO, "try to plan route again");
            return true;
        }
        return false;
    }

    /**
     * Only a current ride with the same rideId is rejected; a different id replaces the current
     * rideInfo without finishing it. carpoolType is stored as rideInfo.status, while status is
     * only reported.
     */
    public boolean startRide(String rideId, String driverId, int carpoolType, int status, USE_SDK use_sdk,
                             boolean isPoolAssess, WayInfo... wayInfos){

        //检查rideId和driverId是否为空
        if(TextUtils.isEmpty(rideId) || TextUtils.isEmpty(driverId)){
            SctxManager.getInstance().logToSctx(LogLevel.ERROR, "rideId or driverId is empty");
            return false;
        }

        //检查是否是已经添加过的rideId
        if(this.rideInfo != null && rideId.equals(this.rideInfo.rideId)){
            SctxManager.getInstance().logToSctx(LogLevel.WARN, "rideId is already add");
            return false;
        }

        this.rideInfo = new SimpleRideInfo(rideId);
        this.rideInfo.driverCid = driverId;
        for(WayInfo way : wayInfos){
            this.rideInfo.addWayInfo(way);
        }
        this.rideInfo.status = carpoolType;
        this.rideInfo.isCarSharing = isPoolAssess;
        this.rideInfo.use_sdk = use_sdk;
        this.rideInfo.businessType = SctxManager.getInstance().getServiceType();
        //司机信息上报
        try {
            // Any exception while building or sending the report is caught and printed, so the
            // ride stays added and true is still returned.
            String DD_Device_Id = SctxManager.getInstance().getPlateInfo().getDeviceId();
            HashMap<String,Object> start_para = new HashMap<>();
            start_para.put("order_id", rideId);
            start_para.put("type", 4);
            start_para.put("cuid", "");
            start_para.put("status", status);
            start_para.put("ride_only", PassengerSession.getInstance().getRideId());
            start_para.put("sctxid", PassengerSession.getInstance().getSctxId());
            start_para.put("device_id", DD_Device_Id);
            // Coordinates are reported only for points that exist, so the event may lack the start
            // or the end pair.
            if(this.rideInfo.getSingleStartPoint() != null){
                start_para.put("start_lat", this.rideInfo.getSingleStartPoint().getLatitude());
                start_para.put("start_lng", this.rideInfo.getSingleStartPoint().getLongitude());
            }
            if(rideInfo.getSingleEndPoint() != null){
                start_para.put("end_lat", this.rideInfo.getSingleEndPoint().getLatitude());
                start_para.put("end_lng", this.rideInfo.getSingleEndPoint().getLongitude());
            }
            start_para.put("isStation", this.rideInfo.isStation);
            // Service type 0 selects the sjd_czc key and any other value the ckd_service_sfc key;
            // the other reports pick their keys by the same rule.
            String eventKey = SctxManager.getInstance().getServiceType() == 0 ? "sjd_czc_sctx_start" : "ckd_service_sfc_driver_sctx_start";
            MapSdk.getInstance().trackEvent(eventKey,start_para);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SctxManager.getInstance().logToSctx(LogLevel.INFO, this.rideInfo.rideId + " add success");
        return true;
    }

    /**
     * Does not check that orderId is the current ride: the report, the list clear and the timer
     * reset always run and rideInfo is nulled at the end, while the status update applies only
     * when the id matches.
     */
    public void finishRide(String orderId){
        //司机信息上报
        try {
            HashMap<String,Object> start_para = new HashMap<>();
            start_para.put("order_id", orderId);
            // With no current ride, reading use_sdk throws here; the exception is caught and the
            // rest of the method still runs.
            start_para.put("type", sdkToType(rideInfo.use_sdk));
            start_para.put("isStation", rideInfo.isStation);
            String eventKey = SctxManager.getInstance().getServiceType() == 0 ? "sjd_czc_sctx_finish" : "ckd_service_sfc_driver_sctx_finish";

            MapSdk.getInstance().trackEvent(eventKey,start_para);
        } catch (Exception e) {
            e.printStackTrace();
        }

        lastOrderPoints.clear();

        SctxManager.getInstance().resetEtaTimer();

        // Must run before rideInfo is nulled, because updateRideStatus needs the current ride to
        // store status 4 and push 4 to the TX planner.
        updateRideStatus(orderId, 5, 4, 4);
        rideInfo = null;
    }

    public void markRideWaiting(String orderId){
        // Sets status 3, and pushes 3 for TX rides; nothing changes when orderId is not the
        // current ride.
        updateRideStatus(orderId, 4, 3, 3);
    }

    public void markRideBoarding(String orderId){
        // The ETA timer is reset even when orderId does not match; the status update then sets 2
        // and pushes 2 for TX.
        SctxManager.getInstance().resetEtaTimer();
        updateRideStatus(orderId, 3, 2, 2);
    }

    public boolean setPassengerEndPoint(String orderId, String passengerId, IMapPoint end){
        // Requires the exact current ride id, a non-empty passengerId and a known passenger;
        // otherwise returns false with nothing changed.
        if(rideInfo == null || !TextUtils.equals(orderId, rideInfo.rideId) || TextUtils.isEmpty(passengerId)){
            return false;
        }

        WayInfo wayInfo = rideInfo.find4PassengerId(passengerId);
        if(wayInfo == null){
            return false;
        }
        wayInfo.setEnd(end);

        if(rideInfo.use_sdk == USE_SDK.TX && txListener != null){
            txListener.putInt(rideInfo.rideId, 3);
        }

        //司机信息上报
        {
            // This report is not wrapped in try, so an exception from tracking reaches the caller
            // after the end point has already been set. It reports businessStatus rather than
            // status.
            HashMap<String,Object> para = new HashMap<>();
            para.put("order_id", orderId);
            para.put("type", sdkToType(rideInfo.use_sdk));
            para.put("status", rideInfo.businessStatus);
            para.put("isStation", rideInfo.isStation);

            String eventKey = SctxManager.getInstance().getServiceType() == 0 ? "sjd_czc_sctx_update_end" : "ckd_service_sfc_driver_sctx_update_end";
            MapSdk.getInstance().trackEvent(eventKey, para);
        }

        SctxManager.getInstance().logToSctx(LogLevel.INFO, "SCOrderManager update end point ,sdk :" + sdkToType(rideInfo.use_sdk));
        return true;
    }

    public void forceFinishRide(){
        // Finishes whatever ride is current without an id check, setting status 4 directly instead
        // of through updateRideStatus; with no ride it only nulls rideInfo.
        if(rideInfo != null){

            rideInfo.status = 4;
            if(rideInfo.use_sdk == USE_SDK.TX){
                SctxManager.getInstance().getRoutePlanner().putInt(rideInfo.rideId, 4);
            }
            //司机信息上报
            try {
                HashMap<String,Object> start_para = new HashMap<>();
                start_para.put("order_id", rideInfo.rideId);
                start_para.put("type", sdkToType(rideInfo.use_sdk));
                // This finish event carries no isStation field.
                String eventKey = SctxManager.getInstance().getServiceType() == 0 ? "sjd_czc_sctx_finish" : "ckd_service_sfc_driver_sctx_finish";
                MapSdk.getInstance().trackEvent(eventKey,start_para);
            } catch (Exception e) {
                e.printStackTrace();
            }

            lastOrderPoints.clear();
            SctxManager.getInstance().resetEtaTimer();
            SctxManager.getInstance().logToSctx(LogLevel.INFO, "force finish cur sctx order");
        }
        rideInfo = null;
    }

    public boolean startRideWithPoints(String orderId, String driverCid, int status, int businessStatus,
                                       USE_SDK use_sdk, boolean isPoolAssess, List<DiDaWayPointInfo> orderPointList){
        // Same empty-id and duplicate rules as startRide, but the way infos come from the point
        // list: two points make one way, four make two, and any other size adds none.
        if(TextUtils.isEmpty(orderId) || TextUtils.isEmpty(driverCid)){
            SctxManager.getInstance().logToSctx(LogLevel.ERROR, "rideId or driverId is empty");
            return false;
        }

        if(this.rideInfo != null && orderId.equals(this.rideInfo.rideId)){
            SctxManager.getInstance().logToSctx(LogLevel.WARN, "rideId is already add");
            return false;
        }

        this.rideInfo = new SimpleRideInfo(orderId);
        this.rideInfo.driverCid = driverCid;

        this.orderPoints.clear();
        this.orderPoints.addAll(orderPointList);

        if(orderPointList.size() == 2){
            // Two points give one way from point 0 to point 1 for point 0's passenger.
            IMapPoint start = orderPointList.get(0).getMapPoint();
            IMapPoint end = orderPointList.get(1).getMapPoint();
            WayInfo way = new WayInfo(orderPointList.get(0).getPassengerId(), start, end);
            this.rideInfo.addWayInfo(way);
        }else if(orderPointList.size() == 4){
            // For four points, A is point 0's passenger. The ways built are WayInfo(A, p0, A's
            // type-1 point) and WayInfo(other passenger, its non-type-1 point, its type-1 point),
            // and a later match overwrites an earlier one. Example: for [A, B type 0, A type 1, B
            // type 1] this gives A from p0 to p2 and B from p1 to p3.
            IMapPoint startA = orderPointList.get(0).getMapPoint();
            String PID_A = orderPointList.get(0).getPassengerId();
            IMapPoint startB = null;
            IMapPoint endA = null;
            String PID_B = null;
            IMapPoint endB = null;
            for (int i=1;i<orderPointList.size();i++){
                DiDaWayPointInfo point = orderPointList.get(i);
                if(point.getType() == 1){
                    if(point.getPassengerId().equals(PID_A)){
                        startB = point.getMapPoint();
                    }else {
                        endB = point.getMapPoint();
                    }
                }else {
                    if(!point.getPassengerId().equals(PID_A)){
                        endA = point.getMapPoint();
                        PID_B = point.getPassengerId();
                    }
                }
            }
            // Points not found stay null and are passed as they are; any exception while building
            // or adding the ways is swallowed, so the ride may keep only the first way or none.
            try {
                WayInfo way = new WayInfo(PID_A, startA, startB);
                this.rideInfo.addWayInfo(way);
                way = new WayInfo(PID_B, endA, endB);
                this.rideInfo.addWayInfo(way);
            }catch (Exception e){

            }
        }

        this.rideInfo.status = status;
        this.rideInfo.isCarSharing = isPoolAssess;
        this.rideInfo.use_sdk = use_sdk;
        //司机信息上报
        int type = use_sdk == USE_SDK.TX ? 4 : 0;
        // The event type is 4 for TX and 0 otherwise, so GD and BD report 0 here, whereas
        // sdkToType gives them 2.
        try {
            HashMap<String,Object> start_para = new HashMap<>();
            start_para.put("order_id", orderId);
            start_para.put("type", type);
            start_para.put("cuid", "");
            start_para.put("status", businessStatus);
            start_para.put("ride_only", PassengerSession.getInstance().getRideId());
            start_para.put("sctxid", PassengerSession.getInstance().getSctxId());
            start_para.put("device_id", SctxManager.getInstance().getPlateInfo().getDeviceId());
            // The whole point list is serialized to JSON with the shared Gson instance for the
            // report.
            start_para.put("point_list", GsonUtils.INSTANCE.getGson().toJson(orderPointList));
            start_para.put("isStation", this.rideInfo.isStation);
            String eventKey = SctxManager.getInstance().getServiceType() == 0 ? "sjd_czc_sctx_start" : "ckd_service_sfc_driver_sctx_start";
            MapSdk.getInstance().trackEvent(eventKey,start_para);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SctxManager.getInstance().logToSctx(LogLevel.INFO, this.rideInfo.toString() + " add success by createSCOrderByList");
        return true;
    }

    @Deprecated
    public void resetOrderList(String orderId, List<DiDaWayPointInfo> orderPointList){
        // Replaces orderPoints only; rideInfo and the drawn route are left untouched.
        if(TextUtils.isEmpty(orderId)){
            SctxManager.getInstance().logToSctx(LogLevel.ERROR, "rideId or driverId is empty");
            return;
        }
        this.orderPoints.clear();
        this.orderPoints.addAll(orderPointList);

        SctxManager.getInstance().logToSctx(LogLevel.INFO, "SCOrderManager resetOrderList");
    }

    public void resetSharedOrderList(String orderId, boolean isPoolAssess, List<DiDaWayPointInfo> orderPointList){
        // Works like resetOrderList; isPoolAssess is only written to the log.
        if(TextUtils.isEmpty(orderId)){
            SctxManager.getInstance().logToSctx(LogLevel.ERROR, "rideId or driverId is empty");
            return;
        }
        this.orderPoints.clear();
        this.orderPoints.addAll(orderPointList);

        SctxManager.getInstance().logToSctx(LogLevel.INFO, "SCOrderManager resetOrderList,isShare :" + isPoolAssess );
    }

    public void setLastOrderPoints(String orderId, List<DiDaWayPointInfo> orderPointList, boolean isPoolAssess) {
        // Ignored unless orderId is non-empty and the ride is pooled. Then lastOrderPoints is
        // replaced, and the route is redrawn from it only for a current DD or TX ride.
        if(TextUtils.isEmpty(orderId) || !isPoolAssess){
            SctxManager.getInstance().logToSctx(LogLevel.ERROR, "rideId or driverId is empty");
            return;
        }
        this.lastOrderPoints.clear();
        this.lastOrderPoints.addAll(orderPointList);

        //重绘路线
        if(rideInfo != null && (rideInfo.use_sdk == USE_SDK.DD || rideInfo.use_sdk == USE_SDK.TX)){
            if(isPoolAssess){
                drawRoute();
            }
        }
    }

    /**
     * Removes the drawn route of the current order.
     */
    public void clearText() {
        if (routeDrawer != null) {
            routeDrawer.reset();
        }
    }

    /**
     * Draws the route again for the order session given by sctxId.
     */
    public void showText(String sctxId) {
        // sctxId is not read; the route is always drawn from lastOrderPoints.
        drawRoute();
    }

    public void drawRoute(){
        try {
            // Drawing needs the overlay's map view to be a DiDaMapView with a real map view;
            // otherwise nothing is drawn, and any exception, such as a failed cast, is printed.
            DiDaMapView diDaMapView = (DiDaMapView)SctxManager.getInstance().getOverlay().getMapView();
            if (diDaMapView != null && diDaMapView.getRealMapView() != null) {
                List<DiDaWayPointInfo> orderPoints = getLastOrderPoints();
                if (routeDrawer != null){
                    // The previous drawer is reset before its reference is replaced by the new
                    // TencentRouteManager.
                    routeDrawer.reset();
                }
                routeDrawer =
                    new TencentRouteManager(diDaMapView);
                routeDrawer.planRoute(orderPoints);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        // This check runs after the attempt, so an empty list still reaches planRoute before the
        // error is logged.
        if(getLastOrderPoints().isEmpty()){
            SctxManager.getInstance().logToSctx(LogLevel.ERROR, "prepare to calculateAndDrawRoute,but ordermager or lastOrderPoint is null!");
        }
    }

    public boolean addWayInfo(WayInfo wayInfo){
        // Adds to the current ride; returns false when wayInfo or the ride is null.
        if(wayInfo == null){
            return false;
        }
        if(rideInfo == null){
            return false;
        }
        rideInfo.addWayInfo(wayInfo);

        if(rideInfo.use_sdk == USE_SDK.GD){

        }

        return true;
    }

    public boolean forceSetEndPoint(String orderId, String passengerId, IMapPoint end) {
        // Like setPassengerEndPoint, but orderId is matched against the lower-cased ride id, so a
        // rideId of "AB12" only matches "ab12"; no tracking event is sent.
        if(rideInfo == null || !TextUtils.equals(orderId, rideInfo.rideId.toLowerCase()) || TextUtils.isEmpty(passengerId)){
            return false;
        }

        WayInfo wayInfo = rideInfo.find4PassengerId(passengerId);
        if(wayInfo == null){
            return false;
        }
        wayInfo.setEnd(end);

        if(rideInfo.use_sdk == USE_SDK.TX && txListener != null){
            txListener.putInt(rideInfo.rideId, 3);
        }

        SctxManager.getInstance().logToSctx(LogLevel.INFO, "SCOrderManager force update end point ,sdk:" + sdkToType(rideInfo.use_sdk));

        return true;
    }

    public void checkMapView(View view) {
        if(view instanceof DiDaMapView){
            DiDaMapView diDaMapView = (DiDaMapView)view;
            if(diDaMapView.getRealMapView() instanceof MapView){

            }
        }
    }

    public void setPlanStartTime(String rideId, String startTime){
        // Status 1 is set only when rideId matches, but the start time is stored on whatever ride
        // is current, whether or not it matches.
        updateRideStatus(rideId, 2, 1, 1);
        try{
            if(rideInfo != null ){
                rideInfo.currentPassengerPlanStartTime = startTime;
            }
        }catch (Exception e){

        }
    }
    
    private int sdkToType(USE_SDK use_sdk){
        // GD and BD map to 2, TX to 4, and any other value to 0; a null use_sdk throws in the
        // switch.
        switch(use_sdk){
            case GD:
            case BD:
                return 2;
            case TX:
                return 4;
            default:
                return 0;
        }
    }

    public boolean isCurrentRide(String orderId) {
        // False for an empty id or no ride; otherwise an exact, case-sensitive match.
        if(rideInfo != null && !TextUtils.isEmpty(orderId)){
            return TextUtils.equals(rideInfo.rideId, orderId);
        }
        return false;
    }


    private boolean updateRideStatus(String orderId, int rideStatusDD, int rideStatusTX, int returnStatus){
        // Shared by the status setters: on an exact id match it stores returnStatus and, for TX
        // rides, pushes rideStatusTX to the route planner.
        if(TextUtils.isEmpty(orderId) || rideInfo == null || !orderId.equals(rideInfo.rideId)){
            return false;
        }
        rideInfo.status = returnStatus;
        if(rideInfo.use_sdk == USE_SDK.TX){
            SctxManager.getInstance().getRoutePlanner().putInt(orderId, rideStatusTX);
        }

        SctxManager.getInstance().logToSctx(LogLevel.INFO, orderId + "  update order status to " + rideInfo.status );
        return true;
    }
}
