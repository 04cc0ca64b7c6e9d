// Stands in for the backend's two answers behind the invite-driver entry of a waiting ride's cancel dialog
// (PassengerCancelDialog on the radar page: QueryUserActiveCase, then GetInviteDriverInfoCase): whether the passenger has
// same-way drivers to invite, and how many a ride has. Same way is PassengerMatching's rule: another user's published trip
// whose start and end are each within PassengerMatching.SAME_WAY_RADIUS_M of the ride's (straight-line metres). The rides
// and trips are StubServer's StubStore's. JDK and Gson only; handle returns null for a path not served here.
//
//   GET user/base/query/user/active  user_cid, role (1 passenger) -> QueryUserActiveResp {hasSameTrade: 1 when one of the
//       caller's rides still waiting for a driver has a same-way trip, else 0}. No user_cid: code 401.
//   GET carpool/passengerquery/invite/driverList  ride_id, type -> GetInviteDriverInfoResp {count: the ride's same-way
//       trips}. An unknown ride: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonObject;

import java.util.Map;

public class RadarInviteDrivers {

    private final StubStore store;

    public RadarInviteDrivers(StubStore store) {
        this.store = store;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!method.equals("GET")) return null;
        if (path.equals("user/base/query/user/active")) {
            String cid = param(params, "user_cid");
            if (cid.isEmpty()) return notLoggedIn();
            boolean any = false;
            for (StubStore.Ride ride : store.ridesOfPassenger(cid)) any |= ride.status.equals("new") && sameWayTrips(ride) > 0;
            JsonObject answer = ok();
            answer.addProperty("hasSameTrade", any ? 1 : 0);
            return answer;
        }
        if (!path.equals("carpool/passengerquery/invite/driverList")) return null;
        StubStore.Ride ride = store.ride(param(params, "ride_id"));
        if (ride == null) return fail(StubServer.CODE_RIDE_UNAVAILABLE, "订单不存在");
        JsonObject answer = ok();
        answer.addProperty("count", sameWayTrips(ride));
        return answer;
    }

    private int sameWayTrips(StubStore.Ride ride) {
        double[] rideStart = UniOrders.latLng(ride.fields, "start_"), rideEnd = UniOrders.latLng(ride.fields, "end_");
        int count = 0;
        for (StubStore.Route route : store.routes()) {
            double[] start = UniOrders.latLng(route.fields, "start_"), end = UniOrders.latLng(route.fields, "end_");
            if (ride.passengerCid.equals(route.driverCid) || rideStart == null || rideEnd == null || start == null || end == null) continue;
            if (MapWebService.distance(rideStart[0], rideStart[1], start[0], start[1]) <= PassengerMatching.SAME_WAY_RADIUS_M
                    && MapWebService.distance(rideEnd[0], rideEnd[1], end[0], end[1]) <= PassengerMatching.SAME_WAY_RADIUS_M) count++;
        }
        return count;
    }
}
