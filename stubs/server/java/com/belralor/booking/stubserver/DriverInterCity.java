// Stands in for the inter-city destination picker's hot cities on the app's backend (DInterCitySelectActivityPro, opened
// by a script page's "DriverAlterOrder" route, jumpType 6 or 7; DInterCitySelectVM.loadHotCities). The rides are
// StubServer's StubStore's (placed by passengers); the cities are MapWebService.CITIES. JDK and Gson only.
//
// Endpoint (root path, query parameters; the answer in the flat BaseEntity envelope):
//   GET carpool/support/base/data/intercity/hotList  user_cid, longitude, latitude (the phone's location; both empty
//       when it has no fix) -> ProvinceCityListResultEntity {hot_city: CityStatEntity per city of MapWebService.CITIES
//       that rides still new (not the caller's) go to from another city, from the point's city when a point is given,
//       from any city when both are empty; most rides first {city_id (adcode), city_name, ride_count}, total_count
//       (the number of such rides)}. No user_cid: code 401; a point that is not a coordinate: code 300.
// The V2 driver home's intercity ride list (its order header's "intercity" tab: DriverHomePageViewModelV2
// .retrieveTemporaryRouteRideList, category 1 -> DInterNearRidesCaseV2, then DInterNearRidesFuzzyCaseV2 for the loose matches):
//   GET carpool/list/v2/driver/nearby/inter  user_cid, page (from 1), page_size (20 when not sent), dest_end_city_list
//       (adcodes, comma-separated; empty or 0, no city picked: every city), sort_type, center_* (not used), ... -> InterNearByRideListResp
//       {list: StubServer.rideJson per ride still new, not the caller's, from a known city to another known city (one of
//       dest_end_city_list when sent), oldest placed first; total_count}. No user_cid: code 401.
//   GET carpool/list/v2/driver/route/fuzzy   the same query -> the same answer for the rides still new, not the caller's,
//       whose start or end lies in no known city (the exact list cannot place them). No user_cid: code 401.
//   GET carpool/list/v2/driver/route  user_cid, page, page_size, usual_route_id, start_lat, start_lon, end_lat, end_lon (the
//       usual route's points; the order header's "usual" tab on a driver's usual route, type 3: V2UsualRouteRideListCase) ->
//       GetUsualRouteRideListRespV2 {list: StubServer.rideJson per ride still new, not the caller's, whose start lies within
//       PassengerMatching.SAME_WAY_RADIUS_M of the route's start and whose end within it of the route's end, oldest placed
//       first; total_count}. No user_cid: code 401; a route point that is not a coordinate: code 300.
//   GET carpool/list/v2/driver/nearby/fuzzy  the inner-city list's loose matches (DInnerNearRidesFuzzyCaseV2, asked when the
//       exact list, StubServer's carpool/list/v2/driver/nearby, fills less than a page) -> the same answer: that list holds
//       every ride still new, so no ride is left to match loosely (an empty list, total_count 0). No user_cid: code 401.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;
import static com.belralor.booking.stubserver.TaxiOrders.allow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class DriverInterCity {

    private final StubStore store;

    public DriverInterCity(StubStore store) {
        this.store = store;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        boolean fuzzy = path.equals("carpool/list/v2/driver/route/fuzzy");
        if (method.equals("GET") && path.equals("carpool/list/v2/driver/nearby/fuzzy")) {
            if (param(params, "user_cid").isEmpty()) return notLoggedIn();
            JsonObject answer = ok();
            answer.add("list", new JsonArray());
            answer.addProperty("total_count", 0);
            return answer;
        }
        if (method.equals("GET") && path.equals("carpool/list/v2/driver/route")) {
            return param(params, "user_cid").isEmpty() ? notLoggedIn() : routeRides(param(params, "user_cid"), params);
        }
        if (method.equals("GET") && (fuzzy || path.equals("carpool/list/v2/driver/nearby/inter"))) {
            return param(params, "user_cid").isEmpty() ? notLoggedIn() : rides(param(params, "user_cid"), fuzzy, params);
        }
        if (!"carpool/support/base/data/intercity/hotList".equals(path)) {
            return null;
        }
        allow(method, "GET");
        String cid = param(params, "user_cid");
        return cid.isEmpty() ? notLoggedIn() : hotCities(cid, param(params, "latitude"), param(params, "longitude"));
    }

    /** The adcode of the city of MapWebService.CITIES a point lies in, or null. */
    private static String cityAt(String lat, String lng) {
        for (Object[] city : MapWebService.CITIES) {
            if (MapWebService.distance(Double.parseDouble(lat), Double.parseDouble(lng), (double) city[4], (double) city[5]) <= MapWebService.CITY_RADIUS_M) {
                return (String) city[0];
            }
        }
        return null;
    }

    private JsonObject rides(String cid, boolean fuzzy, Map<String, String> params) {
        List<String> wanted = Arrays.asList(param(params, "dest_end_city_list").split(","));
        List<StubStore.Ride> rides = new ArrayList<>();
        for (StubStore.Ride ride : store.newRides(cid)) {
            String from = rideCity(ride.fields, "start_"), to = rideCity(ride.fields, "end_");
            boolean placed = from != null && to != null;
            if (fuzzy ? !placed : placed && !from.equals(to) && (wanted.contains("") || wanted.contains("0") || wanted.contains(to))) rides.add(ride);
        }
        return page(rides, params);
    }

    /** The rides still new, not the caller's, same way with the usual route whose points the query carries. */
    private JsonObject routeRides(String cid, Map<String, String> params) {
        double[] start, end;
        try {
            start = new double[]{Double.parseDouble(param(params, "start_lat")), Double.parseDouble(param(params, "start_lon"))};
            end = new double[]{Double.parseDouble(param(params, "end_lat")), Double.parseDouble(param(params, "end_lon"))};
        } catch (NumberFormatException e) {
            return fail(CODE_RIDE_UNAVAILABLE, "请选择起终点");
        }
        List<StubStore.Ride> rides = new ArrayList<>();
        for (StubStore.Ride ride : store.newRides(cid)) {
            double[] from = UniOrders.latLng(ride.fields, "start_"), to = UniOrders.latLng(ride.fields, "end_");
            if (from != null && to != null && MapWebService.distance(start[0], start[1], from[0], from[1]) <= PassengerMatching.SAME_WAY_RADIUS_M
                    && MapWebService.distance(end[0], end[1], to[0], to[1]) <= PassengerMatching.SAME_WAY_RADIUS_M) rides.add(ride);
        }
        return page(rides, params);
    }

    /** The page asked (page from 1, page_size 20 when not sent) of the rides: {list, total_count}. */
    private static JsonObject page(List<StubStore.Ride> rides, Map<String, String> params) {
        int size = param(params, "page_size").matches("\\d+") ? Math.max(1, Integer.parseInt(param(params, "page_size"))) : 20;
        int page = param(params, "page").matches("\\d+") ? Math.max(1, Integer.parseInt(param(params, "page"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(rides.size(), page * size); i++) list.add(StubServer.rideJson(rides.get(i)));
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("total_count", rides.size());
        return answer;
    }

    /** The adcode of the known city the ride's point (prefix start_ or end_) lies in; null when none or no point. */
    private static String rideCity(Map<String, String> fields, String prefix) {
        try {
            return cityAt(fields.get(prefix + "latitude"), fields.get(prefix + "longitude"));
        } catch (NullPointerException | NumberFormatException e) {
            return null; // no point: no city
        }
    }

    private JsonObject hotCities(String cid, String lat, String lng) {
        boolean anywhere = lat.isEmpty() && lng.isEmpty();
        if (!anywhere && (!lat.matches("-?\\d+(\\.\\d+)?") || !lng.matches("-?\\d+(\\.\\d+)?"))) {
            return fail(CODE_RIDE_UNAVAILABLE, "请选择起点");
        }
        String here = anywhere ? null : cityAt(lat, lng);
        Map<String, Integer> counts = new LinkedHashMap<>();
        int total = 0;
        for (StubStore.Ride ride : store.newRides(cid)) {
            String from = rideCity(ride.fields, "start_"), to = rideCity(ride.fields, "end_");
            if (to != null && !to.equals(from) && (anywhere || (here != null && here.equals(from)))) {
                counts.merge(to, 1, Integer::sum);
                total++;
            }
        }
        List<String> ids = new ArrayList<>(counts.keySet());
        ids.sort((a, b) -> counts.get(b) - counts.get(a)); // stable: first placed first on a tie
        JsonArray cities = new JsonArray();
        for (String id : ids) {
            for (Object[] c : MapWebService.CITIES) {
                if (c[0].equals(id)) {
                    JsonObject city = new JsonObject();
                    city.addProperty("city_id", Integer.parseInt(id));
                    city.addProperty("city_name", (String) c[1]);
                    city.addProperty("ride_count", counts.get(id));
                    cities.add(city);
                }
            }
        }
        JsonObject json = ok();
        json.add("hot_city", cities);
        json.addProperty("total_count", total);
        return json;
    }
}
