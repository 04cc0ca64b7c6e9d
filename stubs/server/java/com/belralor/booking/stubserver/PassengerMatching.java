// Stands in for the backend's passenger matching: the passenger's usual (standing) routes, which the
// backend matches with drivers' trips and may book from (the same-way drivers of a ride are the
// radar page's own script requests, not served here). JDK and Gson only; handle returns null for a
// path not served here. The caller is the user_cid the app sends; no user_cid: code 401.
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
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.number;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class PassengerMatching {

    /** usual route id -> its owner (user_cid), and -> the fields sent. */
    private final Map<Long, String> routeOwners = new LinkedHashMap<>();
    private final Map<Long, Map<String, String>> routes = new LinkedHashMap<>();
    private long nextUsualRouteId = 8000001L;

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

    private static void allow(String method, String... methods) {
        for (String m : methods) {
            if (m.equals(method)) {
                return;
            }
        }
        throw new StubServer.MethodNotAllowed();
    }
}
