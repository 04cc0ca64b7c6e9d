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
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonObject;

import java.util.Map;

public class UniOrders {

    /** The rides (StubServer's store). */
    private final StubStore store;

    public UniOrders(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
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
}
