/*
 * Keeps the passenger's current order, routes, way points and latest driver positions in step with
 * the sync service and reports changes to passenger listeners held by the SyncDelegate. onCreate
 * stores the delegate and onStart registers PullInfoHandler on it. Each pulled snapshot then flows
 * through that handler, which updates the order and route managers, works out passed way points,
 * dispatches typed messages once per timestamp and hands a TLSDFetchedData to listeners. Route
 * selection and pick-up point changes check local state first and report failures straight to
 * listeners; otherwise they send a request whose result is fanned out to the listeners read at
 * call time. onStop unregisters the handler and forgets seen message timestamps.
 */
package com.tencent.map.lspassenger;

import android.content.Context;
import android.text.TextUtils;

import com.tencent.lbssearch.httpresponse.HttpResponseListener;
import com.tencent.lbssearch.object.param.DrivingParam;
import com.tencent.lbssearch.object.param.RoutePlanningParam;
import com.tencent.lbssearch.object.result.DrivingResultObject;
import com.tencent.map.lspassenger.lsp.listener.PsgDataListener;
import com.tencent.map.lspassenger.protocol.PassengerProtocol;
import com.tencent.map.lssupport.bean.MessageModel;
import com.tencent.map.lssupport.bean.TLSAccount;
import com.tencent.map.lssupport.bean.TLSBDriverPosition;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.bean.TLSDFetchedData;
import com.tencent.map.lssupport.bean.TLSLatlng;
import com.tencent.map.lssupport.bean.TLSTrafficLightInfo;
import com.tencent.map.lssupport.constant.ErrorCode;
import com.tencent.map.lssupport.protocol.BaseSyncProtocol;
import com.tencent.map.lssupport.protocol.OrderManager;
import com.tencent.map.lssupport.protocol.RouteManager;
import com.tencent.map.lssupport.protocol.SyncDelegate;
import com.tencent.map.lssupport.protocol.SyncProtocol;
import com.tencent.map.lssupport.utils.ConvertUtil;
import com.tencent.map.lssupport.utils.Logger;
import com.tencent.map.lssupport.utils.Util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TSLPassengerManager extends BaseSyncProtocol implements PassengerProtocol {
    /**
     * Only stored and returned by the setter and getter pair below; nothing else in this class
     * reads it.
     */
    private boolean driverAllSyncEnabled;
    /**
     * Set in onCreate; while it is null, adding or removing listeners does nothing and onStart
     * registers no pull handler.
     */
    private SyncDelegate delegate;
    private final SyncDelegate.Listener pullInfoListener;
    /**
     * Way points from the previous pull, used to detect which ones the driver has passed; null
     * until the first pull, so the first snapshot never reports passed way points.
     */
    private List<TLSBWayPoint> wayPoints;
    /**
     * Last timestamp seen per message type, so a message re-sent in several pulls is dispatched
     * only once.
     */
    private final Map<String, Integer> messageTimestamps;

    /**
     * Handles each pulled snapshot in a fixed order: passed way points are computed against the
     * old wayPoints field before copyFrom and the reassignment replace it, and positions are
     * filtered by time before TLSDFetchedData is built.
     */
    public final class PullInfoHandler implements SyncProtocol.PullInfoListener {

        @Override
        public void onPullInfoWith(TLSBOrder order, RouteManager routeManager, List<TLSBPosition> positions, List<MessageModel> messages) {
            getOrderManager().getUsingOrder().copy(order);
            List<TLSBDriverPosition> filterPositions = filterDriverPositions(positions);
            // May empty filterPositions, in which case listeners get a null latest position and an
            // empty list.
            updateLastPosition(filterPositions);
            // Read once; the same list serves way points, messages and the final fetched data.
            List<PsgDataListener.ITLSPassengerListener> listeners = delegate.getListeners(PsgDataListener.ITLSPassengerListener.class);
            // Must run before wayPoints is replaced below, since it compares the previous list
            // with the new one.
            notifyWayPointsPassed(routeManager, listeners);
            dispatchMessages(messages, listeners);
            getRouteManager().copyFrom(routeManager, true);
            wayPoints = getRouteManager().getWayPoints();
            for (TLSBDriverPosition p : filterPositions) {
                // A position recorded on a route other than the one now in use gets point index
                // -1, so its index is not taken as a point on the current route; null positions
                // and positions without a route id are left as they are.
                if (!(p == null || p.getRouteId() == null || p.getRouteId().equals(getRouteManager().getRouteId()))) {
                    p.setPointIndex(-1);
                    Logger.usrLog(TLSAccount.PASSENGER, "position route id unequals using route id.");
                }
            }
            // With no listeners the snapshot object is not built; the first filtered position is
            // passed as the latest one alongside the full list.
            if (!listeners.isEmpty()) {
                TLSDFetchedData data = new TLSDFetchedData(getOrderManager().getUsingOrder(), getRouteManager().getUsingRoute(), getRouteManager().getRoutes(), getRouteManager().getRelayRoutes(), getRouteManager().getWayPoints(), filterPositions.isEmpty() ? null : filterPositions.get(0), filterPositions);
                for (PsgDataListener.ITLSPassengerListener l : listeners) {
                    l.onPullLsInfoSuc(data);
                }
            }
        }

        /**
         * Keeps only driver positions, in their original order; other TLSBPosition kinds are
         * dropped.
         */
        private static List<TLSBDriverPosition> filterDriverPositions(List<TLSBPosition> positions) {
            List<TLSBDriverPosition> filteredPositions = new ArrayList<>(positions.size());
            for (TLSBPosition p : positions) {
                if (p instanceof TLSBDriverPosition) {
                    filteredPositions.add((TLSBDriverPosition) p);
                }
            }
            return filteredPositions;
        }

        /**
         * The passed way points are the leading entries of the old list that the new list no
         * longer has. For example, an old list of 3 and a new list of 1 gives subList(0, 2), the
         * first two old way points. Nothing is reported when either list is null or the new list
         * is not shorter.
         */
        private void notifyWayPointsPassed(RouteManager routeManager, List<PsgDataListener.ITLSPassengerListener> listeners) {
            List<TLSBWayPoint> newWayPoints = routeManager.getWayPoints();
            Logger.devLog(TLSAccount.PASSENGER, "old wayPoints size: " + (wayPoints == null ? 0 : wayPoints.size()) + ", new wayPoints size: " + (newWayPoints == null ? 0 : newWayPoints.size()));
            // Way points dropped from the head of the list have been passed.
            if (!(newWayPoints == null || wayPoints == null || wayPoints.size() <= newWayPoints.size())) {
                // Copied out of the subList view so the reported list does not depend on the old
                // list afterwards.
                List<TLSBWayPoint> passedWayPoints = new ArrayList<>(wayPoints.subList(0, wayPoints.size() - newWayPoints.size()));
                if (!passedWayPoints.isEmpty() && !listeners.isEmpty()) {
                    Logger.usrLog(TLSAccount.PASSENGER, "passedWayPoints: " + passedWayPoints.size());
                    for (PsgDataListener.ITLSPassengerListener l : listeners) {
                        l.onWayPointPassed(passedWayPoints);
                    }
                }
            }
        }

        /**
         * Only messages with a non-empty type are handled. A message is processed when its
         * timestamp differs from the last one stored for that type, even if it is older; an equal
         * timestamp means an earlier pull already handled it. Only select_route_result and
         * traffic_light_result are dispatched; other types just update the stored timestamp.
         */
        private void dispatchMessages(List<MessageModel> messages, List<PsgDataListener.ITLSPassengerListener> listeners) {
            if (messages != null && messages.size() > 0) {
                for (MessageModel messageModel : messages) {
                    String type = messageModel.getType();
                    if (!TextUtils.isEmpty(type)) {
                        String value = messageModel.getValue();
                        int timestamp = messageModel.getTs();
                        // Skip messages whose timestamp has already been handled.
                        if (!messageTimestamps.containsKey(type) || timestamp != messageTimestamps.get(type).intValue()) {
                            Logger.devLog(TLSAccount.PASSENGER, "message model timestamp: " + timestamp + ", latest: " + messageTimestamps.get(type));
                            // Stored before parsing, so a message whose value fails to parse is
                            // not retried on the next pull.
                            messageTimestamps.put(type, timestamp);
                            if ("select_route_result".equals(type)) {
                                String selectRouteId = "";
                                int selectTime = 0;
                                int successResult = 0;
                                // Each field keeps its default when its key is missing or the
                                // value is not valid JSON; parse errors are only printed.
                                try {
                                    JSONObject jsonObject = new JSONObject(value);
                                    JSONArray keys = jsonObject.names();
                                    if (keys != null) {
                                        for (int i = 0; i < keys.length(); i++) {
                                            String key = (String) keys.get(i);
                                            if ("selected_route".equals(key)) {
                                                selectRouteId = jsonObject.optString("selected_route");
                                            } else if ("selected_time".equals(key)) {
                                                selectTime = jsonObject.optInt("selected_time");
                                            } else if ("success".equals(key)) {
                                                successResult = jsonObject.optInt("success");
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                Logger.devLog(TLSAccount.PASSENGER, "realSelectRouteResult, selectRouteId: " + selectRouteId + ", selectTime: " + selectTime + ", success: " + successResult);
                                // A result without a route id is dropped, including one whose JSON
                                // failed to parse.
                                if (!TextUtils.isEmpty(selectRouteId)) {
                                    for (PsgDataListener.ITLSPassengerListener l : listeners) {
                                        l.onRealSelectRouteResult(selectRouteId, selectTime, successResult);
                                    }
                                }
                            } else if ("traffic_light_result".equals(type)) {
                                // The -1 and 0 defaults stand for values the message did not
                                // carry.
                                int pointIndex = -1;
                                double lat = 0.0d;
                                double lng = 0.0d;
                                int status = -1;
                                int nextStatus = -1;
                                double offsetDist = -1.0d;
                                int endTime = 0;
                                int nextEndTime = 0;
                                try {
                                    JSONObject jsonObject = new JSONObject(value);
                                    JSONArray keys = jsonObject.names();
                                    if (keys != null) {
                                        for (int i = 0; i < keys.length(); i++) {
                                            String key = (String) keys.get(i);
                                            if ("status".equals(key)) {
                                                status = jsonObject.optInt("status");
                                            } else if ("end_time".equals(key)) {
                                                endTime = jsonObject.optInt("end_time");
                                            } else if ("next_status".equals(key)) {
                                                nextStatus = jsonObject.optInt("next_status");
                                            } else if ("next_end_time".equals(key)) {
                                                nextEndTime = jsonObject.optInt("next_end_time");
                                            } else if ("point_index".equals(key)) {
                                                pointIndex = jsonObject.optInt("point_index");
                                            } else if ("lat".equals(key)) {
                                                lat = jsonObject.optDouble("lat");
                                            } else if ("lng".equals(key)) {
                                                lng = jsonObject.optDouble("lng");
                                            } else if ("offset_dist".equals(key)) {
                                                // Read with optInt, so a fractional distance loses
                                                // its fraction before being stored as a double.
                                                offsetDist = (double) jsonObject.optInt("offset_dist");
                                            }
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                                // Unlike the route result, the countdown is dispatched even when
                                // parsing failed and every field still holds its default.
                                TLSTrafficLightInfo info = new TLSTrafficLightInfo(new TLSTrafficLightInfo.RoutePoint(pointIndex, lat, lng, offsetDist), status, endTime, nextStatus, nextEndTime);
                                Logger.devLog(TLSAccount.PASSENGER, "traffic light result: " + info);
                                for (PsgDataListener.ITLSPassengerListener l : listeners) {
                                    l.onReceiveTrafficLightCountdown(info);
                                }
                            }
                        }
                    }
                }
            }
        }

        /**
         * Keeps a batch only when its last position is newer than the last recorded time. For
         * example, with lastPositionTime 1000, a batch ending at 1200 moves it to 1200, while one
         * ending at 1000 or earlier is cleared so stale positions are not reported again. A null
         * last entry leaves both the list and the time unchanged.
         */
        private void updateLastPosition(List<TLSBDriverPosition> filterPositions) {
            if (filterPositions != null && filterPositions.size() > 0 && filterPositions.get(filterPositions.size() - 1) != null) {
                long ts = filterPositions.get(filterPositions.size() - 1).getTime();
                if (getLastPositionTime() < ts) {
                    setLastPositionTime(ts);
                } else {
                    filterPositions.clear();
                }
            }
        }
    }

    /**
     * Turns a web-service driving result into TLSBRoute objects for the caller's search listener;
     * from and to are kept so each built route gets the requested endpoints.
     */
    private class RoutePlanResponseListener implements HttpResponseListener<DrivingResultObject> {
        final TLSLatlng val$from;
        final SyncProtocol.OnSearchResultListener val$listener;
        final TLSLatlng val$to;

        RoutePlanResponseListener(TLSLatlng from, TLSLatlng to, SyncProtocol.OnSearchResultListener listener) {
            this.val$from = from;
            this.val$to = to;
            this.val$listener = listener;
        }

        @Override
        public void onFailure(int status, String message, Throwable error) {
            // Failures pass straight through with the service's status and message.
            this.val$listener.onFail(status, message);
        }

        @Override
        public void onSuccess(int status, DrivingResultObject drivingResult) {
            // A fresh manager, so search results do not replace the routes held by
            // getRouteManager().
            RouteManager manager = new RouteManager(TLSAccount.PASSENGER);
            // A missing result or route list adds no routes, and onSuccess is still called.
            if (!(drivingResult == null || drivingResult.result == null || drivingResult.result.routes == null)) {
                Logger.usrLog(TLSAccount.PASSENGER, "request id: " + drivingResult.request_id);
                for (DrivingResultObject.Route route : drivingResult.result.routes) {
                    // Each route is tagged with the current order id and the requested endpoints;
                    // distance and duration are cast to int, dropping any fraction.
                    manager.addNewRoute().setRouteId(route.routeId).setOrderId(TSLPassengerManager.this.getOrderManager().getOrderId()).setStartPosition(this.val$from).setDestPosition(this.val$to).setPoints(ConvertUtil.convertLatLngToTLS(route.polyline)).setSegments(ConvertUtil.convertStepsToSegments(route.steps)).setTrafficItems(ConvertUtil.convertTrafficSpeedToTrafficItem(route.trafficSpeeds)).setRemainingDistance((int) route.distance).setSourceFrom(TLSAccount.PASSENGER).setTags(ConvertUtil.convertTagsToString(route.tags)).setRemainingTime((int) route.duration).setWebServiceRequestId(drivingResult.request_id).setRemainingTrafficCount(route.traffic_light_count);
                }
            }
            this.val$listener.onSuccess(manager.getRoutes());
        }
    }

    /**
     * The shared instance is created when InstanceHolder is first loaded; newInstance instead
     * gives an independent manager with its own way points and message timestamps.
     */
    public static TSLPassengerManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public static TSLPassengerManager newInstance() {
        return new TSLPassengerManager();
    }

    private TSLPassengerManager() {
        super(TLSAccount.PASSENGER);
        this.pullInfoListener = new PullInfoHandler();
        this.wayPoints = null;
        this.messageTimestamps = new HashMap<>();
    }

    @Override
    public void onCreate(Context context, SyncDelegate syncDelegate) {
        this.delegate = syncDelegate;
    }

    @Override
    public void onStart() {
        super.onStart();
        if (this.delegate != null) {
            // From here on, pulled snapshots reach PullInfoHandler.
            this.delegate.addListener(this.pullInfoListener);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.delegate != null) {
            this.delegate.removeListener(this.pullInfoListener);
        }
        // Because this is cleared, messages seen before the stop are dispatched again after a
        // restart.
        this.messageTimestamps.clear();
    }

    @Override
    public OrderManager.Editor getTLSPOrder() {
        return getOrderManager().editCurrent();
    }

    @Override
    public void addTLSPassengerListener(PsgDataListener.ITLSPassengerListener listener) {
        if (this.delegate != null) {
            this.delegate.addListener(listener);
        }
    }

    @Override
    public void removeTLSPassengerListener(PsgDataListener.ITLSPassengerListener listener) {
        if (this.delegate != null) {
            this.delegate.removeListener(listener);
        }
    }

    @Override
    public void uploadPassengerPositionsEnabled(boolean enable) {
        enablePushPosition(enable);
    }

    @Override
    public void changeOriginPoint(TLSLatlng destPosition) {
        List<SyncProtocol.IChangeOriginPointListener> listeners = this.delegate.getListeners(SyncProtocol.IChangeOriginPointListener.class);
        // Equal references, both null included, or coordinates equal by exact double comparison
        // count as the same point.
        TLSLatlng current = getRouteManager().getDestPosition();
        // TLSLatlng has no equals, so the coordinates are compared.
        if (destPosition == current || (destPosition != null && current != null
                && destPosition.getLatitude() == current.getLatitude()
                && destPosition.getLongitude() == current.getLongitude())) {
            Logger.devLog(TLSAccount.PASSENGER, "与当前上车点一致");
            for (SyncProtocol.IChangeOriginPointListener l : listeners) {
                l.onRequestChangeOriginPointResult(ErrorCode.REQUEST_PARAMS_VALUE_BAD.getCode(), ErrorCode.REQUEST_PARAMS_VALUE_BAD.getMessage());
            }
            return;
        }
        TLSBOrder order = getOrderManager().getUsingOrder();
        if (!order.available()) {
            Logger.devLog(TLSAccount.PASSENGER, "订单信息异常时修改上车点");
            for (SyncProtocol.IChangeOriginPointListener l : listeners) {
                l.onRequestChangeOriginPointResult(ErrorCode.REQUEST_ORDER_STATUS_BAD.getCode(), ErrorCode.REQUEST_ORDER_STATUS_BAD.getMessage());
            }
        } else if (order.getOrderStatus() != 2) {
            Logger.devLog(TLSAccount.PASSENGER, "非送驾态修改目的地");
            for (SyncProtocol.IChangeOriginPointListener l : listeners) {
                l.onRequestChangeOriginPointResult(ErrorCode.REQUEST_ORDER_STATUS_BAD.getCode(), ErrorCode.REQUEST_ORDER_STATUS_BAD.getMessage());
            }
        } else {
            Logger.devLog(TLSAccount.PASSENGER, "请求修改上车点");
            requestChangeOriginPoint(order, destPosition, new SyncProtocol.IChangeOriginPointListener() {

                @Override
                public void onRequestChangeOriginPointResult(int code, String msg) {
                    for (SyncProtocol.IChangeOriginPointListener it : listeners) {
                        it.onRequestChangeOriginPointResult(code, msg);
                    }
                }
            });
        }
    }

    @Override
    public void setDriverAllSyncDataEnabled(boolean enable) {
        this.driverAllSyncEnabled = enable;
    }

    @Override
    public boolean getDriverAllSyncDataEnabled() {
        return this.driverAllSyncEnabled;
    }

    @Override
    public void routeSelectByIndex(int index) {
        List<SyncProtocol.OnRouteSelectResultListener> listeners = this.delegate.getListeners(SyncProtocol.OnRouteSelectResultListener.class);
        if (getRouteManager().getMainRouteIndex() == index) {
            for (SyncProtocol.OnRouteSelectResultListener l : listeners) {
                l.onRouteSelectFail(ErrorCode.REQUEST_PARAMS_KEY_BAD.getCode(), ErrorCode.REQUEST_PARAMS_KEY_BAD.getMessage() + "所选路线与当前使用路线一致");
            }
        } else if (getRouteManager().useRouteAndSelectedByIndex(index)) {
            TLSBRoute targetRoute = getRouteManager().getUsingRoute();
            if (TextUtils.isEmpty(targetRoute.getRouteId())) {
                for (SyncProtocol.OnRouteSelectResultListener l : listeners) {
                    l.onRouteSelectSuccess();
                }
                return;
            }
            requestChangeRoute(targetRoute, new RouteSelectResultForwarder(this, listeners));
        } else {
            for (SyncProtocol.OnRouteSelectResultListener l : listeners) {
                l.onRouteSelectFail(ErrorCode.REQUEST_PARAMS_KEY_BAD.getCode(), ErrorCode.REQUEST_PARAMS_KEY_BAD.getMessage() + "未找到index[" + index + "]的路线");
            }
        }
    }

    @Override
    public void routeSelectByRouteId(String routeId) {
        List<SyncProtocol.OnRouteSelectResultListener> listeners = this.delegate.getListeners(SyncProtocol.OnRouteSelectResultListener.class);
        int routeIndex = getRouteManager().getRouteIndexByRouteId(routeId);
        if (routeIndex == -1) {
            for (SyncProtocol.OnRouteSelectResultListener l : listeners) {
                l.onRouteSelectFail(ErrorCode.REQUEST_PARAMS_KEY_BAD.getCode(), ErrorCode.REQUEST_PARAMS_KEY_BAD.getMessage() + "未找到routeId[" + routeId + "]的路线");
            }
            return;
        }
        routeSelectByIndex(routeIndex);
    }

    private void changeRouteAndNotify(TLSBRoute targetRoute, List<SyncProtocol.OnRouteSelectResultListener> listeners) {
        requestChangeRoute(targetRoute, new RouteSelectResultForwarder(this, listeners));
    }

    @Override
    public void searchRoutes(TLSLatlng from, TLSLatlng to, DrivingParam.Policy policy, DrivingParam.Preference[] preferences, SyncProtocol.OnSearchResultListener listener) {
        Logger.usrLog(TLSAccount.PASSENGER, "search routes, from: " + from + ", to: " + to + ", policy: " + policy.name() + ", order: " + getOrderManager().getUsingOrder());
        if (preferences != null && preferences.length > 0) {
            for (DrivingParam.Preference pf : preferences) {
                Logger.usrLog(TLSAccount.PASSENGER, "search routes, preferences: " + pf.name());
            }
        }
        if (getOrderManager().getUsingOrder().isInitStatus() || getOrderManager().getUsingOrder().isPickUpStatus()) {
            RoutePlanningParam drivingParam = new DrivingParam().policy(policy, preferences).trafficSpeed(true).setMultRoute(1).cache(true).setExtraFields("route_id").fromPOI(from.getPoiId()).from(ConvertUtil.toLatLng(from)).to(ConvertUtil.toLatLng(to)).toPOI(to.getPoiId());
            if (!(getTencentSearch() == null || listener == null)) {
                getTencentSearch().getRoutePlan(drivingParam, new RoutePlanResponseListener(from, to, listener));
                return;
            }
            return;
        }
        // Outside the init and pick-up states the routes come from the sync service.
        List<TLSBRoute> routes = getRouteManager().getRoutes();
        if (routes == null || routes.isEmpty()) {
            requestPositionInfo(true, false, new SyncProtocol.IPullLsInfoListener() {

                @Override
                public void onPullLsInfoFail(int code, String msg) {
                    listener.onFail(code, msg);
                }

                @Override
                public void onPullLsInfoSuc(String result) {
                    TLSAccount tLSAccount = TLSAccount.PASSENGER;
                    // The pulled JSON is parsed into an order and a route manager and copied into
                    // this manager's route state; the merged routes are returned, not the parsed
                    // ones.
                    RouteManager manager = Util.getRouteFromJson(tLSAccount, Util.getOrderFromJson(tLSAccount, result), result);
                    TSLPassengerManager.this.getRouteManager().copyFrom(manager, true);
                    listener.onSuccess(TSLPassengerManager.this.getRouteManager().getRoutes());
                }
            });
        } else {
            listener.onSuccess(routes);
        }
    }

    /**
     * Holder-class idiom: INSTANCE is created once, when InstanceHolder is first used, and the
     * JVM's class initialisation makes explicit locking unnecessary.
     */
    public static final class InstanceHolder {
        private static final TSLPassengerManager INSTANCE = new TSLPassengerManager();

        private InstanceHolder() {
        }

        public static TSLPassengerManager getInstance() {
            return INSTANCE;
        }
    }
}
