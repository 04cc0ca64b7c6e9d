// Stands in for the backend's passenger matching: the passenger's usual (standing) routes, which the
// backend matches with drivers' trips and may book from, and the same-way drivers of a ride waiting for
// a match, whom the passenger may invite (the companion-driver page's script asks both through
// base.caseRequest). The rides and drivers' trips are StubServer's StubStore's (carpool/book/passenger/new,
// carpool/support/driver/route). JDK and Gson only; handle returns null for a path not served here.
// The caller is the user_cid the app sends; no user_cid: code 401.
//
// Same way: a driver's trip whose start is within SAME_WAY_RADIUS_M of the ride's start and whose end
// is within it of the ride's end (straight-line metres, MapWebService.distance); the match is 100 less
// the share of the radius that the two distances take up on average, in percent.
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   POST   carpoolroute/passenger/usual/route  form user_cid, routeType, routeName, planStartTime (HHmm),
//          startLon, startLat, startShortAddress, startLongAddress, startCityId, end* (same), pushState,
//          pushDays (weekday mask), personNumber, rideType, chargeMode, bookRightNow, bookPeriodic,
//          bookLeadTime (PassengerUsualRouteAddActivity, add) -> PassengerAddRouteEntity {id}; the route is
//          the user's. No start or end coordinate, or pushDays 0: code 300.
//   PUT    carpoolroute/passenger/usual/route  the same with id (PassengerUsualRouteAddActivity, edit) ->
//          BaseEntity; the fields sent replace the route's. Not the caller's route: code 300.
//   DELETE carpoolroute/passenger/usual/route  user_cid, id -> BaseEntity. Not the caller's route: code 300.
//   GET    carpoolroute/passenger/usual/route/list/v2  user_cid (PGetUsualRouteListViewModel.loadRouteList2)
//          -> PsgUsualRouteListRespV2 {usualRoutes: PassengerUsualRouteEntity (usual_route_id, id_str,
//          route_type, usual_route_name, plan_start_time, start_poi, end_poi, push_state, push_days,
//          person_number, ride_type, charge_mode, bookRightNow, bookPeriodic, bookLeadTime)}: the
//          user's routes in the order added; no workRoute (home/work routes are not kept here).
//   PUT    carpoolroute/passenger/usual/route/sort  user_cid, routeIdList (comma-separated; PManagerUsualRouteV2Activity's
//          drag -> PGetUsualRouteListViewModel.sortRoutes) -> BaseEntity; the list/v2 order becomes the ids' order, the
//          caller's routes not named following in their order. An id not the caller's route, or none: code 300.
//   GET    carpoolroute/passenger/usual/route/driverSameWayInfo  user_cid, usual_route_ids (comma-separated;
//          PGetUsualRouteListViewModel.loadDriverSameWay, the passenger home's usual-route strip) ->
//          PsgUsualRouteDriverSameWayInfoResp {driver_count_list: per id of the caller's routes, in the order asked
//          (usual_route_id, id_str, driver_count: the published trips of other users that are same-way with the
//          route, high_match_driver_count: those of them matching 80 % or more)}; ids not the caller's are left out.
//   GET    carpool/list/passenger/sameway/drivers  user_cid, ride_id, page, page_size, sort_type,
//          center_* (GetSameWayDriversCase) -> SameWayDriversResp {list: SameWayItemEntity per same-way trip
//          of another user, in the order published (type "route", item_id, start_point, end_point,
//          from_distance, to_distance (m), match_percent, driver_info {cid})}; page from 1. Not the
//          caller's ride, or not one still waiting for a driver: code 300. sort_type and center_* are not used.
//   POST   carpool/sustain/passenger/invite  query user_cid, ride_id, target_business_id (the trip),
//          target_business_type 2, temporary_route_id, usual_route_id, match_percent, from_distance,
//          to_distance (SendInviteDriverCase; PRouteDetailActivity.sendInvite and FriendOrderChatActivity
//          .sendPassengerInvite post the same form) -> TempMessageResult
//          {im_version 1, content}: the invite is kept for the ride and trip; its content is the message
//          the app sends the driver, an order card (IM msg type 8, OderInfo JSON: ride_id, passengerCid,
//          driverCid, start_/end_address, start_/end_lat/lon, plan_start_time, person_num, match_percent,
//          temporary_route_id, usual_route_id). A ride as for the list, a trip that is not a same-way trip of
//          another user, or one invited for the ride already: code 300.
//   GET    carpool/passengerquery/invite/hisRide/list  user_cid, driver_cid, type (FriendOrderChatActivity.loadInviteHistory,
//          FriendChatActivity: the chat's "邀请同行" entry) -> IMPeerInviteHisListEntity {count, rideList: per ride of the
//          caller for which she invited one of driver_cid's trips (rideId, planStartTime, personNum)}; type is not used.
//   GET    carpool/driverquery/invite/hisRide/list  user_cid, passenger_cid, type (FriendOrderChatActivity.queryDriverInviteHistory,
//          the driver's chat) -> IMDriverPeerInviteHisListEntity {count, rideList: the same list seen from the driver: per ride of
//          passenger_cid for which she invited one of the caller's trips (rideId, planStartTime, number, start/endAddress {address})}.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.number;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.TaxiOrders.allow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

public class PassengerMatching {

    /** How far a driver's trip may start from the ride's start, and end from its end, to be same-way (m). */
    static final double SAME_WAY_RADIUS_M = 5000;

    private final StubStore store;
    /** "ride id/trip id" of each invite sent. */
    private final Set<String> invites = new LinkedHashSet<>();

    /** usual route id -> its owner (user_cid), and -> the fields sent. */
    private final Map<Long, String> routeOwners = new LinkedHashMap<>();
    private final Map<Long, Map<String, String>> routes = new LinkedHashMap<>();
    private long nextUsualRouteId = 8000001L;

    public PassengerMatching(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        String cid = params.getOrDefault("user_cid", "").trim();
        switch (path) {
            case "carpoolroute/passenger/usual/route":
                allow(method, "POST", "PUT", "DELETE");
                return cid.isEmpty() ? notLoggedIn() : "DELETE".equals(method) ? deleteRoute(cid, params)
                        : saveRoute(cid, params, "PUT".equals(method));
            case "carpoolroute/passenger/usual/route/list/v2":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : routeList(cid);
            case "carpoolroute/passenger/usual/route/sort":
                allow(method, "PUT");
                return cid.isEmpty() ? notLoggedIn() : sortRoutes(cid, params.getOrDefault("routeIdList", ""));
            case "carpoolroute/passenger/usual/route/driverSameWayInfo":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : routeDrivers(cid, params);
            case "carpool/list/passenger/sameway/drivers":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : sameWay(cid, params);
            case "carpool/sustain/passenger/invite":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : invite(cid, params);
            case "carpool/passengerquery/invite/hisRide/list":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : invitedRides(cid, params.getOrDefault("driver_cid", "").trim());
            case "carpool/driverquery/invite/hisRide/list": // the driver's side: that passenger's rides that invited his trips
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : invitedRides(params.getOrDefault("passenger_cid", "").trim(), cid);
            default:
                return null;
        }
    }

    private JsonObject saveRoute(String cid, Map<String, String> params, boolean edit) {
        long id = edit ? parse(params.get("id")) : nextUsualRouteId;
        if (edit && !cid.equals(owner(id))) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        Map<String, String> fields = new LinkedHashMap<>(edit ? routes.get(id) : Map.of());
        fields.putAll(params);
        if (parse(fields.get("pushDays")) <= 0 || !coordinate(fields, "start") || !coordinate(fields, "end")) {
            return fail(CODE_RIDE_UNAVAILABLE, "请完善路程详情");
        }
        routes.put(id, fields);
        routeOwners.put(id, cid);
        JsonObject answer = ok();
        if (!edit) {
            nextUsualRouteId++;
            answer.addProperty("id", String.valueOf(id));
        }
        return answer;
    }

    private JsonObject deleteRoute(String cid, Map<String, String> params) {
        long id = parse(params.get("id"));
        if (!cid.equals(owner(id))) {
            return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
        }
        routes.remove(id);
        routeOwners.remove(id);
        return ok();
    }

    private JsonObject sortRoutes(String cid, String idList) {
        Map<Long, Map<String, String>> sorted = new LinkedHashMap<>();
        for (String idText : idList.split(",")) {
            long id = parse(idText.trim());
            if (!cid.equals(owner(id))) {
                return fail(CODE_RIDE_UNAVAILABLE, "路线不存在");
            }
            sorted.put(id, routes.get(id));
        }
        routes.forEach(sorted::putIfAbsent);
        routes.clear();
        routes.putAll(sorted);
        return ok();
    }

    private JsonObject routeList(String cid) {
        JsonArray list = new JsonArray();
        for (Map.Entry<Long, Map<String, String>> e : routes.entrySet()) {
            if (!cid.equals(owner(e.getKey()))) {
                continue;
            }
            Map<String, String> f = e.getValue();
            JsonObject route = new JsonObject();
            route.addProperty("usual_route_id", e.getKey());
            route.addProperty("id_str", String.valueOf(e.getKey()));
            number(route, "route_type", f.get("routeType"));
            route.addProperty("usual_route_name", f.get("routeName"));
            route.addProperty("plan_start_time", f.get("planStartTime"));
            route.add("start_poi", poi(f, "start"));
            route.add("end_poi", poi(f, "end"));
            for (String[] name : new String[][]{{"push_state", "pushState"}, {"push_days", "pushDays"},
                    {"person_number", "personNumber"}, {"ride_type", "rideType"}, {"charge_mode", "chargeMode"},
                    {"bookRightNow", "bookRightNow"}, {"bookPeriodic", "bookPeriodic"}, {"bookLeadTime", "bookLeadTime"}}) {
                number(route, name[0], f.get(name[1]));
            }
            list.add(route);
        }
        JsonObject answer = ok();
        answer.add("usualRoutes", list);
        return answer;
    }

    private JsonObject routeDrivers(String cid, Map<String, String> params) {
        JsonArray list = new JsonArray();
        for (String idText : params.getOrDefault("usual_route_ids", "").split(",")) {
            long id = parse(idText.trim());
            if (!cid.equals(owner(id))) {
                continue;
            }
            Map<String, String> f = routes.get(id);
            double[] routeStart = {Double.parseDouble(f.get("startLat").trim()), Double.parseDouble(f.get("startLon").trim())};
            double[] routeEnd = {Double.parseDouble(f.get("endLat").trim()), Double.parseDouble(f.get("endLon").trim())};
            int drivers = 0, high = 0;
            for (StubStore.Route trip : store.routes()) {
                double[] start = UniOrders.latLng(trip.fields, "start_"), end = UniOrders.latLng(trip.fields, "end_");
                if (cid.equals(trip.driverCid) || start == null || end == null) {
                    continue;
                }
                double from = MapWebService.distance(routeStart[0], routeStart[1], start[0], start[1]);
                double to = MapWebService.distance(routeEnd[0], routeEnd[1], end[0], end[1]);
                if (from <= SAME_WAY_RADIUS_M && to <= SAME_WAY_RADIUS_M) {
                    drivers++;
                    high += 100 - (from + to) * 50 / SAME_WAY_RADIUS_M >= 80 ? 1 : 0;
                }
            }
            JsonObject count = new JsonObject();
            count.addProperty("usual_route_id", id);
            count.addProperty("id_str", String.valueOf(id));
            count.addProperty("driver_count", drivers);
            count.addProperty("high_match_driver_count", high);
            list.add(count);
        }
        JsonObject answer = ok();
        answer.add("driver_count_list", list);
        return answer;
    }

    /** The caller's ride still waiting for a driver, or null. */
    private StubStore.Ride waitingRide(String cid, Map<String, String> params) {
        StubStore.Ride ride = store.ride(params.getOrDefault("ride_id", ""));
        return ride != null && cid.equals(ride.passengerCid) && "new".equals(ride.status) ? ride : null;
    }

    /** {from_distance, to_distance} of a trip of another user that is same-way with the ride, or null. */
    private static double[] sameWay(StubStore.Ride ride, StubStore.Route route) {
        double[] rideStart = UniOrders.latLng(ride.fields, "start_"), rideEnd = UniOrders.latLng(ride.fields, "end_");
        double[] start = UniOrders.latLng(route.fields, "start_"), end = UniOrders.latLng(route.fields, "end_");
        if (ride.passengerCid.equals(route.driverCid) || rideStart == null || rideEnd == null || start == null || end == null) {
            return null;
        }
        double from = MapWebService.distance(rideStart[0], rideStart[1], start[0], start[1]);
        double to = MapWebService.distance(rideEnd[0], rideEnd[1], end[0], end[1]);
        return from <= SAME_WAY_RADIUS_M && to <= SAME_WAY_RADIUS_M ? new double[]{from, to} : null;
    }

    private JsonObject sameWay(String cid, Map<String, String> params) {
        StubStore.Ride ride = waitingRide(cid, params);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "行程已失效");
        }
        long page = Math.max(1, parse(params.getOrDefault("page", "1")));
        long size = Math.max(1, parse(params.getOrDefault("page_size", "20")));
        long skip = (page - 1) * size;
        JsonArray list = new JsonArray();
        for (StubStore.Route route : store.routes()) {
            double[] d = sameWay(ride, route);
            if (d == null || skip-- > 0 || list.size() >= size) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("type", "route");
            item.addProperty("item_id", route.id);
            item.add("start_point", UniOrders.point(route.fields, "start_"));
            item.add("end_point", UniOrders.point(route.fields, "end_"));
            item.addProperty("from_distance", Math.round(d[0]));
            item.addProperty("to_distance", Math.round(d[1]));
            item.addProperty("match_percent", String.valueOf(Math.round(100 - (d[0] + d[1]) * 50 / SAME_WAY_RADIUS_M)));
            JsonObject driver = new JsonObject();
            driver.addProperty("cid", route.driverCid);
            item.add("driver_info", driver);
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    private JsonObject invite(String cid, Map<String, String> params) {
        StubStore.Ride ride = waitingRide(cid, params);
        StubStore.Route route = store.route(params.getOrDefault("target_business_id", ""));
        if (ride == null || route == null || sameWay(ride, route) == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "行程已失效");
        }
        if (!invites.add(ride.id + "/" + route.id)) {
            return fail(CODE_RIDE_UNAVAILABLE, "已邀请过该车主");
        }
        JsonObject card = new JsonObject(); // OderInfo: the app sends content as an order card (IM msg type 8)
        card.addProperty("ride_id", String.valueOf(ride.id));
        card.addProperty("passengerCid", ride.passengerCid);
        card.addProperty("driverCid", route.driverCid);
        for (String f : new String[]{"start_address", "end_address", "plan_start_time"}) {
            card.addProperty(f, ride.fields.get(f));
        }
        card.addProperty("start_lat", ride.fields.get("start_latitude"));
        card.addProperty("start_lon", ride.fields.get("start_longitude"));
        card.addProperty("end_lat", ride.fields.get("end_latitude"));
        card.addProperty("end_lon", ride.fields.get("end_longitude"));
        card.addProperty("person_num", parse(ride.fields.getOrDefault("person_num", "1")));
        card.addProperty("match_percent", params.getOrDefault("match_percent", ""));
        card.addProperty("temporary_route_id", params.getOrDefault("temporary_route_id", ""));
        card.addProperty("usual_route_id", params.getOrDefault("usual_route_id", ""));
        JsonObject answer = ok();
        answer.addProperty("im_version", 1);
        answer.addProperty("content", card.toString());
        return answer;
    }

    /** The caller's rides for which she invited one of the driver's trips, each once, in the order invited. */
    private JsonObject invitedRides(String cid, String driverCid) {
        JsonArray list = new JsonArray();
        Set<Long> listed = new LinkedHashSet<>();
        for (String invite : invites) {
            StubStore.Ride ride = store.ride(invite.substring(0, invite.indexOf('/')));
            StubStore.Route route = store.route(invite.substring(invite.indexOf('/') + 1));
            if (ride != null && route != null && cid.equals(ride.passengerCid) && driverCid.equals(route.driverCid) && listed.add(ride.id)) {
                JsonObject item = new JsonObject();
                item.addProperty("rideId", ride.id);
                item.addProperty("planStartTime", ride.fields.get("plan_start_time"));
                item.addProperty("personNum", parse(ride.fields.getOrDefault("person_num", "1")));
                item.addProperty("number", parse(ride.fields.getOrDefault("person_num", "1"))); // IMDriverPeerInviteHisListEntity
                for (String end : new String[]{"start", "end"}) {
                    JsonObject address = new JsonObject();
                    address.addProperty("address", ride.fields.get(end + "_address"));
                    item.add(end + "Address", address);
                }
                list.add(item);
            }
        }
        JsonObject answer = ok();
        answer.addProperty("count", list.size());
        answer.add("rideList", list);
        return answer;
    }

    /** MapPointEntity of a usual route's start or end (fields startLon, startLat, startShortAddress, startLongAddress). */
    private static JsonObject poi(Map<String, String> f, String prefix) {
        JsonObject json = new JsonObject();
        json.addProperty("longitude", f.get(prefix + "Lon"));
        json.addProperty("latitude", f.get(prefix + "Lat"));
        json.addProperty("short_address", f.get(prefix + "ShortAddress"));
        json.addProperty("long_address", f.get(prefix + "LongAddress"));
        return json;
    }

    private static boolean coordinate(Map<String, String> f, String prefix) {
        try {
            Double.parseDouble(f.get(prefix + "Lon"));
            Double.parseDouble(f.get(prefix + "Lat"));
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }

    private String owner(long id) {
        return routeOwners.get(id);
    }

    private static long parse(String text) {
        try {
            return Long.parseLong(text.trim());
        } catch (RuntimeException e) {
            return -1;
        }
    }
}
