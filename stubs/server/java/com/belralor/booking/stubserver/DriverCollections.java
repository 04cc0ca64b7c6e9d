// Stands in for the driver's collection of marked rides on the app's backend: the rides marked on a route's map that
// the driver picks from and bids on together (DriverCollectionOrderActivity, opened from the radar and usual-route
// pages; DriverCollectionVM). The rides are StubServer's StubStore's (placed by passengers); a bid takes each ride as
// the single bid does (StubStore.bid). A route's collection is keyed by the (usual_route_id, temporary_route_id) pair
// the page sends; a temporary_route_id other than 0 must be a trip the caller published (StubStore's routes); the usual
// routes are DriverOrders' and are not checked here. JDK and Gson only. No user_cid: code 401; a route as above not the
// caller's: code 300.
//
// Endpoints (root paths, query parameters user_cid, usual_route_id, temporary_route_id; answers in the flat BaseEntity envelope):
//   POST   carpooldriver/ride/mark/query     + type (CollectionOrderCase) -> CollectionOrderResp {mapMarkRidesInfo}: the
//          rides still waiting for a driver, not the caller's own and not removed from this collection, each with
//          map_mark_selected 1|0, and the totals of the selected ones.
//   POST   carpooldriver/ride/mark/selected  + ride_id (SelectCollectionOrderCase) -> SelectCollectionOrderResp
//          {mapMarkRidesInfo}: the ride is selected. A ride no longer waiting: CODE_EXPIRED (the page drops it).
//   DELETE carpooldriver/ride/mark/selected  + ride_id (CancelCollectionOrderCase) -> as select: the ride is unselected;
//          a ride not selected: code 300.
//   DELETE carpooldriver/ride/mark          + ride_id, type (DeleteCollectionOrderCase) -> as select: the ride leaves
//          this collection; a ride not in it: code 300.
//   POST   carpooldriver/ride/mark/bid       + ride_id_list (comma-separated), match_percent (BidCollectionOrdersCase)
//          -> BidCollectionOrdersResp {ride_ids: the rides taken, expireRideList: those no longer waiting}; the taken
//          ones leave the selection. No ride taken: code 300.
//   mapMarkRidesInfo: {rideList [RideEntity + map_mark_selected], route {start_point, end_point} (the published trip's,
//   empty for a usual route), selectedRidesCount, selectedRidesPersonNum, selectedRidesPrice (fen), selectedRidesCouponPrice 0}.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class DriverCollections {

    /** DriverCollectionVM.CODE_116020: the ride is no longer there to pick (the page drops it and shows the message). */
    static final int CODE_EXPIRED = 116020;

    /** One route's collection: the rides selected and those removed, by id. */
    static final class Collection {
        final Set<String> selected = new LinkedHashSet<>();
        final Set<String> removed = new LinkedHashSet<>();
    }

    private final StubStore store;
    /** The collections by driver and route pair. */
    private final Map<String, Collection> collections = new HashMap<>();

    public DriverCollections(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.startsWith("carpooldriver/ride/mark")) {
            return null;
        }
        String cid = param(params, "user_cid");
        String temporary = param(params, "temporary_route_id");
        switch (path) {
            case "carpooldriver/ride/mark/query":
            case "carpooldriver/ride/mark/selected":
            case "carpooldriver/ride/mark":
            case "carpooldriver/ride/mark/bid":
                break;
            default:
                return null;
        }
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.Route route = temporary.isEmpty() || "0".equals(temporary) ? null : store.route(temporary);
        if (!temporary.isEmpty() && !"0".equals(temporary) && (route == null || !cid.equals(route.driverCid))) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        Collection collection = collections.computeIfAbsent(cid + "/" + param(params, "usual_route_id") + "/" + temporary, k -> new Collection());
        String rideId = param(params, "ride_id");
        switch (path + " " + method) {
            case "carpooldriver/ride/mark/query POST":
                break;
            case "carpooldriver/ride/mark/selected POST":
                StubStore.Ride ride = store.ride(rideId);
                if (ride == null || !"new".equals(ride.status) || ride.passengerCid.equals(cid) || collection.removed.contains(rideId)) {
                    return fail(CODE_EXPIRED, "订单已失效");
                }
                collection.selected.add(String.valueOf(ride.id));
                break;
            case "carpooldriver/ride/mark/selected DELETE":
                if (!collection.selected.remove(rideId)) {
                    return fail(CODE_RIDE_UNAVAILABLE, "订单未选中");
                }
                break;
            case "carpooldriver/ride/mark DELETE":
                if (store.ride(rideId) == null || !collection.removed.add(rideId)) {
                    return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
                }
                collection.selected.remove(rideId);
                break;
            case "carpooldriver/ride/mark/bid POST":
                return bid(cid, collection, param(params, "ride_id_list"));
            default:
                throw new StubServer.MethodNotAllowed();
        }
        JsonObject answer = ok();
        answer.add("mapMarkRidesInfo", info(cid, collection, route));
        return answer;
    }

    /** Takes each ride of the list still waiting (StubStore.bid); the others are expired. */
    private JsonObject bid(String cid, Collection collection, String list) {
        JsonArray taken = new JsonArray();
        JsonArray expired = new JsonArray();
        for (String id : list.split(",")) {
            if (id.trim().isEmpty()) {
                continue;
            }
            if (store.bid(cid, id.trim()) != null) {
                taken.add(id.trim());
                collection.selected.remove(id.trim());
            } else {
                expired.add(id.trim());
            }
        }
        JsonObject answer = taken.size() == 0 ? fail(CODE_RIDE_UNAVAILABLE, "订单已失效") : ok();
        answer.add("ride_ids", taken);
        answer.add("expireRideList", expired);
        return answer;
    }

    /** MapMarkRidesInfo of the collection: the rides still waiting not removed, and the selected ones' totals. */
    private JsonObject info(String cid, Collection collection, StubStore.Route route) {
        JsonArray rides = new JsonArray();
        int count = 0;
        int persons = 0;
        BigDecimal price = BigDecimal.ZERO;
        collection.selected.removeIf(id -> store.ride(id) == null || !"new".equals(store.ride(id).status));
        for (StubStore.Ride ride : store.newRides(cid)) {
            String id = String.valueOf(ride.id);
            if (collection.removed.contains(id)) {
                continue;
            }
            boolean selected = collection.selected.contains(id);
            JsonObject json = StubServer.rideJson(ride);
            json.addProperty("map_mark_selected", selected ? 1 : 0);
            rides.add(json);
            if (selected) {
                count++;
                persons += Integer.parseInt(ride.fields.getOrDefault("person_num", "1").trim());
                price = price.add(new BigDecimal(ride.fields.getOrDefault("price", "0").trim()));
            }
        }
        JsonObject info = new JsonObject();
        info.add("rideList", rides);
        JsonObject points = new JsonObject();
        if (route != null) {
            points.add("start_point", UniOrders.point(route.fields, "start_"));
            points.add("end_point", UniOrders.point(route.fields, "end_"));
        }
        info.add("route", points);
        info.addProperty("selectedRidesCount", count);
        info.addProperty("selectedRidesPersonNum", persons);
        info.addProperty("selectedRidesPrice", price.movePointRight(2).intValue());
        info.addProperty("selectedRidesCouponPrice", 0);
        return info;
    }
}
