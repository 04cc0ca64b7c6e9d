// Stands in for the backend's unified (uniride) order detail that the unified order router reads:
// the orders are StubServer's StubStore's carpool rides (placed by passengers, taken by bids). JDK
// and Gson only; handle returns null for a path not served here.
//
// A ride's uniride status: 100 while it waits for a driver (matching: RideItemNavigator opens the
// radar page at 100), 200 once a driver took it (UnionOrderNavigator's first status for the order
// detail page), 600 once cancelled (past 100..500, the active statuses MainPassengerViewModel counts).
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   GET  uniride/order/detail   rideId, user_cid (UnionOrderNavigator.openOrderDetail: deep link
//        UniOrderRouterPage, RideNavigationHelper.jumpByAcceptedType) -> SimpleUniOrderDetailResp
//        {data: {status}}; a ride not the caller's (as passenger or driver) or unknown: code 300;
//        no user_cid: code 401.
//   GET  carpool/passengerquery/passenger/ride/list/todo   user_cid (GetPassengerTodoListCase: the passenger
//        home's to-do card, MainPassengerViewModel.loadPassengerTodoList) -> GetPassengerTodoListResp {list:
//        NewGeneralRideEntity {business_id, type 1 (carpool), rideStatusType 2 (a ride card: MainPassengerViewModel's live window takes type 2), status,
//        passenger_status, driver_status, plan_start_time, ride_price (fen), start_point, end_point,
//        acceptedType "" while it waits | "CARPOOL" once a driver took it}}: the caller's rides that are not
//        cancelled, oldest first; no user_cid: code 401.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

public class UniOrders {

    /** The rides (StubServer's store). */
    private final StubStore store;

    public UniOrders(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        if (path.equals("carpool/passengerquery/passenger/ride/list/todo")) {
            return todo(method, params.getOrDefault("user_cid", "").trim());
        }
        if (!path.equals("uniride/order/detail")) {
            return null;
        }
        if (!method.equals("GET")) {
            throw new StubServer.MethodNotAllowed();
        }
        String cid = params.getOrDefault("user_cid", "").trim();
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.Ride ride = store.ride(params.getOrDefault("rideId", "").trim());
        if (ride == null || !(cid.equals(ride.passengerCid) || cid.equals(ride.driverCid))) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject data = new JsonObject();
        data.addProperty("status", "cancelled".equals(ride.status) ? 600 : "new".equals(ride.status) ? 100 : 200);
        JsonObject json = ok();
        json.add("data", data);
        return json;
    }

    private JsonObject todo(String method, String cid) {
        if (!method.equals("GET")) {
            throw new StubServer.MethodNotAllowed();
        }
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (StubStore.Ride ride : store.ridesOfPassenger(cid)) {
            Map<String, String> f = ride.fields;
            JsonObject row = new JsonObject();
            row.addProperty("business_id", ride.id);
            row.addProperty("type", 1);
            row.addProperty("rideStatusType", 2);
            row.addProperty("status", ride.status);
            row.addProperty("passenger_status", ride.passengerStatus);
            row.addProperty("driver_status", ride.driverStatus);
            row.addProperty("plan_start_time", f.get("plan_start_time"));
            try {
                row.addProperty("ride_price", new BigDecimal(f.get("price").trim()).movePointRight(2).intValue());
            } catch (RuntimeException e) {
                // no price sent
            }
            row.add("start_point", point(f, "start_"));
            row.add("end_point", point(f, "end_"));
            row.addProperty("acceptedType", ride.driverCid == null ? "" : "CARPOOL");
            list.add(row);
        }
        JsonObject json = ok();
        json.add("list", list);
        return json;
    }

    /** MapPointEntity: the start_ or end_ coordinates and addresses sent with the ride. */
    static JsonObject point(Map<String, String> f, String prefix) {
        JsonObject json = new JsonObject();
        json.addProperty("longitude", f.get(prefix + "longitude"));
        json.addProperty("latitude", f.get(prefix + "latitude"));
        json.addProperty("short_address", f.get(prefix + "address"));
        json.addProperty("long_address", f.get(prefix + "long_address"));
        return json;
    }

    /** {lat, lng} of the start_ or end_ coordinates sent with a ride or trip; null when not sent or not a coordinate. */
    static double[] latLng(Map<String, String> f, String prefix) {
        try {
            double lat = Double.parseDouble(f.getOrDefault(prefix + "latitude", "").trim());
            double lng = Double.parseDouble(f.getOrDefault(prefix + "longitude", "").trim());
            return Math.abs(lat) <= 90 && Math.abs(lng) <= 180 ? new double[]{lat, lng} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
