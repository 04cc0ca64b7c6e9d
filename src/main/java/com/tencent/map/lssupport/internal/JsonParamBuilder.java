/*
 * Turns account, order, route and position objects into org.json request bodies for upload.
 * buildOrderParams writes the main route through fillRouteParams with its recalculation type, then
 * adds back routes and active relay routes through the same helper. buildPositionUploadParams
 * first checks that every order has positions, then emits one entry per position built from
 * buildTraceEntity, buildLocationJson and, for driver positions with a route id,
 * buildDriverPositionJson. Each request stamps a fresh random reqid and a reqtime in seconds; the
 * order and position builders shift that time by the caller's ntpOffset in milliseconds. Any
 * exception in those two builders makes them return null instead of a partial object.
 */
package com.tencent.map.lssupport.internal;

import android.os.Build;
import android.text.TextUtils;

import com.tencent.map.lssupport.bean.TLSBDriverPosition;
import com.tencent.map.lssupport.bean.TLSBOrder;
import com.tencent.map.lssupport.bean.TLSBPosition;
import com.tencent.map.lssupport.bean.TLSBRoute;
import com.tencent.map.lssupport.bean.TLSBRouteExplain;
import com.tencent.map.lssupport.bean.TLSBRouteSegment;
import com.tencent.map.lssupport.bean.TLSBWayPoint;
import com.tencent.map.lssupport.utils.ConvertUtil;
import com.tencent.map.lssupport.utils.Logger;

import java.net.URLEncoder;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON request parameter objects for order and position upload requests.
 */
public final class JsonParamBuilder {

    // public params which everyone has
    public static JSONObject buildCommonParams(SyncDelegateImpl sync) {
        // Each of the two try blocks swallows its own exception. A failure, such as a null auth
        // key or device id reaching URLEncoder.encode, leaves the later keys of that block unset,
        // but the partly filled object is still returned and is never null.
        JSONObject param = new JSONObject();
        try {
            // The auth key, device fields and sver are URL-encoded as UTF-8 before they go into
            // the JSON, so reserved characters reach the server percent-escaped.
            param.put("apikey", URLEncoder.encode(sync.getAuthKey(), "UTF-8"));
            param.put("reqid", UUID.randomUUID().toString());
            // Seconds since the epoch from the local clock only; unlike the order and position
            // builders, no ntpOffset is applied here.
            param.put("reqtime", (int) (System.currentTimeMillis() / 1000));
            param.put("account_type", sync.account.getType());
            param.put("account_id", sync.getAccountId());
            param.put("sver", URLEncoder.encode("3.5.1", "UTF-8"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        String configVersion = SyncDelegateImpl.getConfigUrl();
        String positionVersion = SyncDelegateImpl.getPositionUrl();

        try {
            // aver is the plain concatenation of the config and position URLs returned by
            // SyncDelegateImpl, with no separator between them.
            param.put("aver", configVersion + positionVersion);
            // Brand and model are joined with '#' before encoding, so the separator reaches the
            // server as %23.
            param.put("mb", URLEncoder.encode(Build.BRAND + "#" + Build.MODEL, "UTF-8"));
            param.put("osv", URLEncoder.encode(Build.VERSION.RELEASE, "UTF-8"));
            param.put("imei", URLEncoder.encode(sync.getDeviceId(), "UTF-8"));
            param.put("device_type", 1);
            param.put("output", "json"); //固定该参数
        } catch (Exception e) {
            e.printStackTrace();
        }
        return param;
    }

    /**
     * 司机位置所在路线及途经点信息
     */
    private static JSONObject buildDriverPositionJson(TLSBDriverPosition driverPosition) throws JSONException {
        // Mirrors the sub_orders block of fillRouteParams, but reads route id, point index and
        // remaining values from the driver position rather than from a route.
        JSONObject driverJson = new JSONObject();
        driverJson.put("routeid", driverPosition.getRouteId());
        driverJson.put("point_idx", driverPosition.getPointIndex());
        driverJson.put("distance", driverPosition.getRemainingDistance());
        // The remaining time is scaled by 60 before sending, so a value of 5 goes out as 300;
        // waypoint durations below use the same scaling.
        driverJson.put("duration", driverPosition.getRemainingTime() * 60);
        // A null waypoint list leaves out sub_orders, while an empty list sends an empty array.
        // Each waypoint needs a non-null position, or getLatitude throws and the whole position
        // upload returns null.
        if (driverPosition.getWayPoints() != null) {
            JSONArray subOrders = new JSONArray();
            for (TLSBWayPoint wayPoint : driverPosition.getWayPoints()) {
                JSONObject waypointJsonObject = new JSONObject();
                waypointJsonObject.put("orderid", wayPoint.getPassengerOrderId());
                waypointJsonObject.put("point_type", wayPoint.getWayPointType());
                waypointJsonObject.put("distance", wayPoint.getRemainingDistance());
                waypointJsonObject.put("duration", wayPoint.getRemainingTime() * 60);
                waypointJsonObject.put("point_index", wayPoint.getPointIndex());
                waypointJsonObject.put("lat", wayPoint.getPosition().getLatitude());
                waypointJsonObject.put("lng", wayPoint.getPosition().getLongitude());
                subOrders.put(waypointJsonObject);
            }
            driverJson.put("sub_orders", subOrders);
        }
        return driverJson;
    }

    /**
     * 位置信息
     * @param position TLSBPosition object
     * @param driverPosition TLSBDriverPosition object
     */
    private static JSONObject buildLocationJson(TLSBPosition position, TLSBDriverPosition driverPosition) throws JSONException {
        // lng, lat and loctime come straight from the raw position; the bind_* keys carry the
        // road-matched values only when a driver position is supplied.
        JSONObject locJson = new JSONObject();
        locJson.put("lng", position.getLongitude());
        locJson.put("lat", position.getLatitude());
        locJson.put("loctime", position.getTime());
        if (driverPosition != null) {
            locJson.put("bind_lng", driverPosition.getAttachLng());
            locJson.put("bind_lat", driverPosition.getAttachLat());
            locJson.put("bind_bearing", driverPosition.getMatchedCourse());
        } else {
            // Positions that are not TLSBDriverPosition get zero for all matched fields, so the
            // server always sees the same set of keys.
            locJson.put("bind_lng", 0);
            locJson.put("bind_lat", 0);
            locJson.put("bind_bearing", 0);
        }
        locJson.put("radius", position.getAccuracy());
        float bearing = position.getBearing();
        // org.json rejects NaN numbers with a JSONException, so an unknown bearing is sent as -1
        // instead of failing the whole upload.
        if (Double.isNaN(bearing)) {
            bearing = -1f;
        }
        locJson.put("bearing", bearing);
        locJson.put("speed", position.getVelocity());
        locJson.put("altitude", position.getAltitude());
        locJson.put("provider", position.getProvider());
        locJson.put("bind_type", position.getMockGPS());
        return locJson;
    }

    /**
     * 订单、司机、定位状态等信息
     */
    private static JSONObject buildTraceEntity(String accountId, int accountType,
                                                TLSBOrder order, TLSBPosition position) throws JSONException {
        // The order id comes from the order, but both statuses come from each position, so
        // positions of the same order can report different statuses.
        JSONObject traceJson = new JSONObject();
        traceJson.put("orderid", order.getOrderId());
        traceJson.put("order_status", position.getOrderStatus());
        traceJson.put("account_status", position.getDriverStatus());
        traceJson.put("account_id", accountId);
        traceJson.put("account_type", accountType);
        String extraInfo = position.getExtraInfo();
        JSONObject accountArrtJsonObject = new JSONObject();
        // Only non-empty extra info of at most 1024 bytes in the platform default charset is kept.
        // A 1025-byte or empty value is replaced by an empty string rather than dropped, so the
        // key is always present.
        if (!TextUtils.isEmpty(extraInfo) && extraInfo.getBytes().length <= 1024) {
            accountArrtJsonObject.put("extraInfo", position.getExtraInfo());
        } else {
            accountArrtJsonObject.put("extraInfo", "");
        }

        if (!TextUtils.isEmpty(position.getCityCode())) {
            accountArrtJsonObject.put("city", position.getCityCode());
        }
        // account_attr holds the attribute object serialized to text, so the server receives a
        // JSON string value, not a nested object.
        traceJson.put("account_attr", accountArrtJsonObject.toString());
        return traceJson;
    }

    /**
     * Returns true only when sync and the list are non-null, the list is non-empty, and every
     * entry has a non-null order and at least one position. One bad entry rejects the whole batch.
     */
    private static boolean hasValidPositions(SyncDelegateImpl sync,
                                             List<OrderPositions> positionsList) {
        if (sync == null || positionsList == null || positionsList.size() == 0) {
            return false;
        }

        boolean hasPosition = false;
        for (OrderPositions op : positionsList) {
            if (op.order == null || op.positions == null || op.positions.size() <= 0) {
                hasPosition = false;
            } else {
                hasPosition = true;
            }

            if (!hasPosition) {
                return false;
            }
        }

        return true;
    }

    private static JSONObject buildOrderParams(SyncDelegateImpl sync,
                                               OrderRoute route,
                                               List<OrderRoute> relayOrderRoutes,
                                               long ntpOffset) {
       // This four-argument form keeps the encoded polyline fields by passing false.
       return buildOrderParams(sync, route, relayOrderRoutes, ntpOffset, false);
    }

    /**
     * Builds the order and route sync body. route itself must be non-null; a null order or route
     * inside it, or any other exception below, makes the method return null.
     */
    public static JSONObject buildOrderParams(SyncDelegateImpl sync,
                                              OrderRoute route,
                                              List<OrderRoute> relayOrderRoutes,
                                              long ntpOffset,
                                              boolean needRemoveEncryptedField) {
        JSONObject result = new JSONObject();

        TLSBOrder order = route.order;
        TLSBRoute tlsbRoute = route.route;
        try {
            result.put("apikey", URLEncoder.encode(sync.getAuthKey(), "UTF-8"));
            result.put("reqid", UUID.randomUUID().toString());
            // ntpOffset is in milliseconds and is added before dividing; a local time of 1,000,500
            // ms with an offset of 600 gives a reqtime of 1001.
            result.put("reqtime", (int) ((System.currentTimeMillis() + ntpOffset) / 1000));
            result.put("orderid", order.getOrderId());
            // Order types 1 and 2 always report status 3 whatever the order's own status is; every
            // other type sends getOrderStatus unchanged.
            if (order.getOrderType() == 1
                    || order.getOrderType() == 2) {
                result.put("status", 3);
            } else {
                result.put("status", order.getOrderStatus());
            }
            // request_id is omitted when the route has no web service request id.
            if (!TextUtils.isEmpty(tlsbRoute.getWebServiceRequestId())) {
                result.put("request_id", tlsbRoute.getWebServiceRequestId());
            }
            result.put("account_type", sync.account.getType());
            result.put("account_id", sync.getAccountId());
            result.put("account_dev", URLEncoder.encode(sync.getDeviceId(), "UTF-8"));
            // Only the main route passes true, so only it writes route_search_type; back and relay
            // routes go through the three-argument overload, which leaves it out.
            fillRouteParams(result, tlsbRoute, true, needRemoveEncryptedField);

            // 写入回程路线
            List<TLSBRoute> backRouteList = route.backRoutes;
            if (backRouteList != null) {
                JSONArray backRoutes = new JSONArray();
                for (TLSBRoute backRoute : backRouteList) {
                    JSONObject backRouteObject = new JSONObject();
                    fillRouteParams(backRouteObject, backRoute, needRemoveEncryptedField);

                    // 回程路线乘客状态与订单状态保持一致
                    backRouteObject.put("route_status", order.getOrderStatus());
                    backRoutes.put(backRouteObject);
                }
                // An empty back route list leaves back_routes out rather than sending an empty
                // array.
                if (backRoutes.length() > 0) {
                    result.put("back_routes", backRoutes);
                }
            }

            // 写入接力单的路线
            if (relayOrderRoutes != null) {
                JSONArray tmpRelayArray = new JSONArray();
                for (OrderRoute relayOrderRoute : relayOrderRoutes) {
                    TLSBOrder tmpOrder = relayOrderRoute.order;

                    JSONObject relayOrderObject = new JSONObject();
                    // Every relay route is serialized first, including those later skipped because
                    // their order is not an active relay, so a null route on any of them still
                    // makes the whole request null.
                    fillRouteParams(relayOrderObject, relayOrderRoute.route, needRemoveEncryptedField);
                    // 接力单乘客状态固定为接人
                    relayOrderObject.put("route_status", 2);

                    // 只上传主动接力单
                    if (tmpOrder.isRelay()) {
                        // 接力单这里只写入 OrderId
                        relayOrderObject.put("orderid", tmpOrder.getOrderId());
                        // Only orders flagged by isRelay are added, each carrying its own order id
                        // next to the route fields.
                        tmpRelayArray.put(relayOrderObject);
                    }
                }

                if (tmpRelayArray.length() > 0) {
                    // 主动接力列表
                    result.put("relay_routes", tmpRelayArray);
                }
            }
        } catch (Exception e) {
            // Any failure discards the partly built object, so callers get null and must handle
            // it.
            e.printStackTrace();
            result = null;
        }
        return result;
    }

    /**
     * Used for back and relay routes; the output matches the main route except that
     * route_search_type is never written.
     */
    private static void fillRouteParams(JSONObject result, TLSBRoute tlsbRoute, boolean needRemoveEncryptedField) throws JSONException {
        fillRouteParams(result, tlsbRoute, false, needRemoveEncryptedField);
    }

    // 写入路线信息
    private static void fillRouteParams(JSONObject result, TLSBRoute tlsbRoute, boolean needRecalculateType, boolean needRemoveEncryptedField) throws JSONException {

        // routeid, extraInfo, traffic and tag are added only when non-empty, so a missing value
        // leaves out the key instead of sending null or an empty string.
        if (!TextUtils.isEmpty(tlsbRoute.getRouteId())) {
            result.put("routeid", tlsbRoute.getRouteId());
        }

        if (!TextUtils.isEmpty(tlsbRoute.getExtraInfo())) {
            result.put("extraInfo", tlsbRoute.getExtraInfo());
        }
        // When needRemoveEncryptedField is true, the encoded point polyline is left out here and
        // in every route explain below.
        if(!needRemoveEncryptedField) {
            result.put("polyline", RouteCodec.encodePoints(tlsbRoute.getPoints()));
        }
        // distance, duration, leftTrafficCount and toll_fee are always written, even when zero.
        result.put("distance", tlsbRoute.getRemainingDistance());
        result.put("duration", tlsbRoute.getRemainingTime() * 60);
        if (needRecalculateType) {
            result.put("route_search_type", tlsbRoute.getRecalculateType());
        }
        String tlsbTrafficItems = RouteCodec.encodeTrafficItems(tlsbRoute.getTrafficItems());
        if (!TextUtils.isEmpty(tlsbTrafficItems)) {
            result.put("traffic", tlsbTrafficItems);
        }
        String tags = tlsbRoute.getTags();
        if (!TextUtils.isEmpty(tags)){
            result.put("tag",tags) ;
        }
        result.put("leftTrafficCount", tlsbRoute.getRemainingTrafficCount());

        if (tlsbRoute.getDestPosition() != null) {
            // The route status decides where the destination goes: 3 writes getoff_lnglat, 2
            // writes getin_lnglat, and any other status sends no destination even when one is set.
            if (tlsbRoute.getStatus() == 3) {
                result.put("getoff_lnglat", ConvertUtil.toLngLatString(tlsbRoute.getDestPosition()));
            } else if (tlsbRoute.getStatus() == 2) {
                result.put("getin_lnglat", ConvertUtil.toLngLatString(tlsbRoute.getDestPosition()));
            }
        }
        result.put("toll_fee", tlsbRoute.getFee());

        List<TLSBRouteSegment> segmentList = tlsbRoute.getSegments();
        // segments and route_explain are added only for non-empty lists, and their entries keep
        // the list order.
        if (segmentList != null && !segmentList.isEmpty()) {
            JSONArray segments = new JSONArray();
            for (int i = 0; i < segmentList.size(); i++) {
                TLSBRouteSegment segment = segmentList.get(i);
                JSONObject segmentJsonObject = new JSONObject();
                segmentJsonObject.put("roadname", segment.getName());
                segmentJsonObject.put("from", segment.getFrom());
                segmentJsonObject.put("to", segment.getTo());
                segmentJsonObject.put("length",segment.getLength());
                segments.put(segmentJsonObject);
            }
            result.put("segments", segments);
        }


        List<TLSBRouteExplain> explainList = tlsbRoute.getExplains();
        if (explainList != null && !explainList.isEmpty()) {
            JSONArray explains = new JSONArray();
            for (int i = 0; i < explainList.size(); i++) {
                TLSBRouteExplain explain = explainList.get(i);
                JSONObject explainJsonObject = new JSONObject();
                explainJsonObject.put("type", explain.getRouteExplainType());
                explainJsonObject.put("from", explain.getFrom());
                explainJsonObject.put("to", explain.getTo());
                explainJsonObject.put("content", explain.getContent());
                if(!needRemoveEncryptedField) {
                    explainJsonObject.put("polyline", RouteCodec.encodePoints(explain.getPoints()));
                }
                explains.put(explainJsonObject);
            }
            result.put("route_explain", explains);
        }

        List<TLSBWayPoint> wayPoints = tlsbRoute.getWayPoints();
        // Unlike segments, a non-null but empty waypoint list still sends an empty sub_orders
        // array.
        if (wayPoints != null) {
            JSONArray subOrders = new JSONArray();
            for (TLSBWayPoint wayPoint : wayPoints) {
                JSONObject waypointJsonObject = new JSONObject();
                waypointJsonObject.put("orderid", wayPoint.getPassengerOrderId());
                waypointJsonObject.put("point_type", wayPoint.getWayPointType());
                waypointJsonObject.put("distance", wayPoint.getRemainingDistance());
                waypointJsonObject.put("duration", wayPoint.getRemainingTime() * 60);
                waypointJsonObject.put("point_index",wayPoint.getPointIndex());
                waypointJsonObject.put("lat", wayPoint.getPosition().getLatitude());
                waypointJsonObject.put("lng", wayPoint.getPosition().getLongitude());
                subOrders.put(waypointJsonObject);
            }
            result.put("sub_orders", subOrders);
        }

    }

    /**
     * Builds the batched position upload. It returns null when hasValidPositions rejects the input
     * or when any position fails to serialize; otherwise datas holds one object per position
     * across all orders.
     */
    public static JSONObject buildPositionUploadParams(SyncDelegateImpl sync,
                                                       List<OrderPositions> list,
                                                       long ntpOffset) {

        if (!hasValidPositions(sync, list)) {
            return null;
        }

        JSONObject param = new JSONObject();
        try {
            param.put("apikey", URLEncoder.encode(sync.getAuthKey(), "UTF-8"));
            param.put("reqid", UUID.randomUUID().toString());
            param.put("reqtime", (int) ((System.currentTimeMillis() + ntpOffset) / 1000));

            JSONArray datasArray = new JSONArray();
            for (int i = 0; i < list.size(); i++) {

                OrderPositions op = list.get(i);
                TLSBOrder order = op.order;
                Set<TLSBPosition> positions = op.positions;
                // Each position becomes one datas entry with trace_entity and location, so two
                // orders with three positions each give six entries.
                for (TLSBPosition position : positions) {
                    JSONObject jsonObject = new JSONObject();

                    TLSBDriverPosition tmpPos;
                    // Only TLSBDriverPosition instances carry matched coordinates and route
                    // progress; other positions pass null and get zeroed bind fields.
                    if (position instanceof TLSBDriverPosition) {
                        tmpPos = (TLSBDriverPosition) position;
                    } else {
                        tmpPos = null;
                    }

                    String accountId = sync.getAccountId();
                    int accountType = sync.account.getType();
                    JSONObject traceJson = buildTraceEntity(accountId, accountType, order, position);
                    jsonObject.put("trace_entity", traceJson);

                    JSONObject locJson = buildLocationJson(position, tmpPos);
                    jsonObject.put("location", locJson);
                    if (tmpPos != null) {
                        // driver position 里可以为空
                        if (!TextUtils.isEmpty(tmpPos.getRouteId())) {
                            // route is written only for a driver position with a non-empty route
                            // id; otherwise the entry has no route key.
                            JSONObject driverJson = buildDriverPositionJson(tmpPos);
                            jsonObject.put("route", driverJson);
                        }
                    }
                    datasArray.put(jsonObject);
                }
            }

            param.put("datas", datasArray);
        } catch (Exception e) {
            // The error is logged against the account, and the whole batch is dropped by returning
            // null.
            Logger.errLog(sync.account, "updatePosParams Exception : e = " + e.getMessage());
            param = null;
        }
        return param;
    }

}
