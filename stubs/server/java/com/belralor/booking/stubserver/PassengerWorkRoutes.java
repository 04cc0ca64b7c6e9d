// Stands in for the backend's passenger home/work commute (one per user: a to-work route and a to-home route, which
// the manage page shows as one row, route_type 5). JDK and Gson only.
// The caller is the user_cid the app sends (none: 401). It holds the usual-route area (PassengerMatching), which it
// asks for every other path.
//
//   POST   carpoolroute/passenger/work/route  user_cid, routeType 3, homePlanStartTime, workPlanStartTime, homeLon,
//          homeLat, homeShortAddress, homeLongAddress, workLon, workLat, workShortAddress, workLongAddress, pushDays,
//          personNumber, ... (PassengerHomeWorkRouteActivity.submitRoute, add) -> PassengerAddRouteEntity {id: the
//          to-work route's id}; the commute is the user's (a second one replaces the first). No home or work
//          coordinate: code 300.
//   DELETE carpoolroute/passenger/work/route  user_cid, workRouteId, homeRouteId (PManagerUsualRouteV2Activity's
//          work row -> DeleteUsualRouteCaseV2; PassengerHomeWorkRouteActivity.deleteRoute) -> BaseEntity; the
//          commute goes. Not the caller's two routes: code 300.
//   GET    carpoolroute/passenger/usual/route/list/v2  user_cid: the usual-route area's answer (PassengerMatching, which
//          keeps no commute), with the caller's commute as workRoute (WorkRouteEntity {route_name, work_route_id_str,
//          home_route_id_str, work_plan_start_time, home_plan_start_time, home_poi, work_poi, push_days,
//          person_number}) when there is one.
//   GET    carpoolroute/info/base  user_cid (MapSelectPointViewModel.loadHomeWork: the point screens' home and company
//          entries) -> HomeWorkResponse {userinfo HomeWorkEntity {living_point, working_point: the commute's home and work
//          as MapPointEntity}}; no commute: userinfo without points.
//   POST   carpoolroute/passenger/work/route/import  user_cid (PGetUsualRouteListViewModel.loadImportRoutes: the carpool
//          tab's first usual-route load) -> BaseEntity; nothing to import: the commute is kept here in its one form only.
//   GET    carpoolroute/passenger/usual/config  userCid (PassengerHomeWorkRouteActivity.loadUsualConfig,
//          PassengerUsualRouteAddActivity.loadAutoOrderConfig) -> PassengerUsualConfigEntity {systemBookModuleSwitch 2 (the
//          auto-booking block is offered; its choices are kept with the route: PassengerMatching), systemBookSwitch 1 (off
//          until the user turns it on: nothing books by itself here),
//          systemBookMaxRouteNum MAX_AUTO_BOOK_ROUTES, leadTimeConfigList LEAD_HOURS, leadTimeDefaultConfig 12}.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;

public class PassengerWorkRoutes {
    static final int CODE_REFUSED = 300;
    /** The auto-booking offer: how many routes may book by themselves, the lead times (hours) to pick from. */
    static final int MAX_AUTO_BOOK_ROUTES = 2;
    static final String LEAD_HOURS = "6,12,24";

    /** The usual-route area: asked for the paths not served here; its route list gets the commute added. */
    private final StubServer.Part usualRoutes;
    /** user_cid -> the commute's fields as sent, with workRouteId and homeRouteId. */
    private final Map<String, Map<String, String>> commutes = new LinkedHashMap<>();
    private long nextRouteId = 9000001L;

    PassengerWorkRoutes(StubServer.Part usualRoutes) {
        this.usualRoutes = usualRoutes;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        if (path.equals("carpoolroute/passenger/usual/config")) {
            TaxiOrders.allow(method, "GET");
            JsonObject config = ok();
            config.addProperty("systemBookModuleSwitch", 2);
            config.addProperty("systemBookSwitch", 1);
            config.addProperty("systemBookMaxRouteNum", MAX_AUTO_BOOK_ROUTES);
            config.addProperty("leadTimeConfigList", LEAD_HOURS);
            config.addProperty("leadTimeDefaultConfig", 12);
            return config;
        }
        if (path.equals("carpoolroute/info/base") || path.equals("carpoolroute/passenger/work/route/import")) {
            TaxiOrders.allow(method, path.endsWith("import") ? "POST" : "GET");
            String cid = param(params, "user_cid");
            if (cid.isEmpty()) return notLoggedIn();
            JsonObject answer = ok();
            if (path.endsWith("import")) return answer;
            JsonObject points = new JsonObject();
            Map<String, String> f = commutes.get(cid);
            if (f != null) {
                points.add("living_point", poi(f, "home"));
                points.add("working_point", poi(f, "work"));
            }
            answer.add("userinfo", points);
            return answer;
        }
        boolean list = "carpoolroute/passenger/usual/route/list/v2".equals(path);
        if (!list && !"carpoolroute/passenger/work/route".equals(path)) return usualRoutes.handle(path, method, params);
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) return notLoggedIn();
        if (list) {
            JsonObject answer = usualRoutes.handle(path, method, params);
            Map<String, String> f = commutes.get(cid);
            if (answer != null && f != null && answer.get("code").getAsInt() == 0) answer.add("workRoute", workRoute(f));
            return answer;
        }
        switch (method) {
            case "POST":
                if (param(params, "homeLon").isEmpty() || param(params, "homeLat").isEmpty()
                        || param(params, "workLon").isEmpty() || param(params, "workLat").isEmpty()) {
                    return fail(CODE_REFUSED, "请完善路程详情");
                }
                Map<String, String> fields = new LinkedHashMap<>(params);
                fields.put("workRouteId", String.valueOf(nextRouteId++));
                fields.put("homeRouteId", String.valueOf(nextRouteId++));
                commutes.put(cid, fields);
                JsonObject added = ok();
                added.addProperty("id", fields.get("workRouteId"));
                return added;
            case "DELETE":
                Map<String, String> own = commutes.get(cid);
                if (own == null || !own.get("workRouteId").equals(param(params, "workRouteId"))
                        || !own.get("homeRouteId").equals(param(params, "homeRouteId"))) {
                    return fail(CODE_REFUSED, "路线不存在");
                }
                commutes.remove(cid);
                return ok();
            default:
                throw new StubServer.MethodNotAllowed();
        }
    }

    private static JsonObject workRoute(Map<String, String> f) {
        JsonObject route = new JsonObject();
        route.addProperty("route_name", f.getOrDefault("routeName", ""));
        route.addProperty("work_route_id_str", f.get("workRouteId"));
        route.addProperty("home_route_id_str", f.get("homeRouteId"));
        route.addProperty("work_plan_start_time", f.getOrDefault("workPlanStartTime", ""));
        route.addProperty("home_plan_start_time", f.getOrDefault("homePlanStartTime", ""));
        route.add("home_poi", poi(f, "home"));
        route.add("work_poi", poi(f, "work"));
        route.addProperty("push_days", number(f.get("pushDays")));
        route.addProperty("person_number", number(f.get("personNumber")));
        return route;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text == null ? "" : text.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject poi(Map<String, String> f, String which) {
        JsonObject poi = new JsonObject();
        poi.addProperty("longitude", f.getOrDefault(which + "Lon", ""));
        poi.addProperty("latitude", f.getOrDefault(which + "Lat", ""));
        poi.addProperty("short_address", f.getOrDefault(which + "ShortAddress", ""));
        poi.addProperty("long_address", f.getOrDefault(which + "LongAddress", ""));
        return poi;
    }
}
