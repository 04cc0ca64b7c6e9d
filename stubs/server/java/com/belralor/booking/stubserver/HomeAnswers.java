// Stands in for the backend's answers behind the home screen and its passenger tab: the tabs' red dots, the home's base
// config, the passenger home's info (to-do counts and the taxi coupon line), the destinations a passenger is supposed
// to go to (the carpool tab's end suggestion), whether carpooling is served at a place, the driver home publish card's
// route check, the taps on suggested places and the incremental upgrade report. The rides and coupons are StubServer's StubStore's. JDK and Gson only; handle returns null for a path not
// served here. user_cid is what the app's net layer adds while a user is logged in; without it the answers hold no
// user's counts.
//
//   GET  user/base/reddots/info  user_cid (RedDotService.fetchRedDots) -> TabHomeRedEntity {reddotsinfo
//        {passengerTodoCount: the caller's rides not cancelled (UniOrders' to-do list), driverTodoCount: the rides he
//        took and drives (StubStore.ridesOf), fulfillmentDynamicCount 0 (no dynamics are kept here)}}.
//   GET  carpool/base/system/homebase  user_cid? (DiDaTabMainActivity.requestHomeBaseInfo) -> HomeBaseInfoNewResult {info
//        HomeBaseNewEntity {taxi_enable 1, config_version 0 (so the app takes taxi_enable), default_tab 0, push_sdks
//        StubServer.PUSH_SDKS; no icon URLs: this server has no images}}.
//   GET  carpool/base/passenger/home/info/new  user_cid?, longitude, latitude (PassengerHomeFragment.loadPassengerHome) ->
//        PsgHomeInfoEntity {info NewPassengerHomeEntity {todo_count, driver_todo_count (as the red dots), booking_is_open
//        1, carpool_coupon_count, taxi_coupon_count: the caller's unused coupons of each kind (StubStore.coupons,
//        owner_role 1), taxi_single_coupon_price: the largest cash taxi coupon in yuan, "" when none}}.
//   GET  carpool/sustain/passenger/data/supposePoint  user_cid, role (IndexViewModel.loadLocalHistoryPoints) -> SupposePoint
//        {encrypt_suppose_points: the ends of the caller's rides not cancelled, newest first, one a place, as a JSON list
//        of MapPointEntity (UniOrders.point) encrypted as RecommendedPickupPoints' list}; no rides: none (the app then
//        offers its own last search). Role 2 (the driver home's destination chips, DriverHomePageViewModelV2.getGuessWhereGo):
//        the ends of the trips the caller published, then of the rides he took.
//   GET  carpool/support/passenger/near  user_cid?, lon, lat (PassengerHomeFragment.loadNearbyCarpool) ->
//        CarpoolNearbyInfoEntity {is_booking_enable, is_ride_enable, innercity_booking_enable, intercity_booking_enable:
//        the open city's is_booking_open, is_taxi_enable its is_taxi_open, is_city_enable 1} for a place within
//        MapWebService.CITY_RADIUS_M of a catalogued city that StubStore.OPEN_CITIES holds; elsewhere all 0.
//   GET  taxi/passenger/near/drivers  lon, lat (PassengerHomeFragment.loadNearbyTaxi: the taxi tab's map) -> TaxiNearDriverEntity
//        {the flags of carpool/support/passenger/near above, is_nearby_enable 0 (no beckoning list here), driver_poi_list
//        [{driver_id (the plate), poi_list [{lat, lon, timestamp}]}]: the free taxis of HelpAgeOrders.FREE_TAXIS within
//        HelpAgeOrders.NEARBY_METERS of the place, where they cruise}.
//   POST active/sudden/start/coupon  user_cid (DiDaTabMainActivity.requestUnloginCoupon: after each login, the coupon the
//        logged-out home offered) -> BaseEntity: the user gets START_COUPON (StubStore.redeem, as passenger) the first time;
//        he had it already: code CODE_HAD_START_COUPON with its message (the home shows it). No user_cid: code 401.
//   GET  carpool/support/driver/route/check  user_cid, plan_start_time, start_/end_ longitude and latitude (the driver home's
//        publish card once both ends are set: PublishRouteCheckCase) -> PublishRouteCheckResp: passed (code 0, no
//        window_entity: no place is limited here, as the catalogue has places, no areas). No user_cid: 401; an end that
//        is no coordinate: code 300.
//   POST carpool/sustain/user/action  user_cid?, action_type, scene, role, baidu_poi_uid, longitude, latitude, name, address
//        (a tap on a suggested place: the driver home's destination chip, the point pages' recommended point) -> BaseEntity;
//        nothing here reads the actions back, so none is kept.
//   POST publish/api/upgrade_inc  commit, device_id, app (DiDaTabMainActivity.onNetworkChanged: the patch commit a device
//        runs) -> BaseEntity; the report is kept per device. No device_id or commit: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class HomeAnswers {

    /** The redeem code of the coupon the logged-out home offers (StubStore.COUPON_SETS). */
    static final String START_COUPON = "SFC5";
    /** The home's answer code for a start coupon had already (DiDaTabMainActivity shows its message). */
    static final int CODE_HAD_START_COUPON = 1110;

    private final StubStore store;
    /** device_id -> the patch commit it reported last (publish/api/upgrade_inc). */
    private final Map<String, String> patchReports = new ConcurrentHashMap<>();

    public HomeAnswers(StubStore store) {
        this.store = store;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        String cid = param(params, "user_cid");
        switch (path) {
            case "user/base/reddots/info": {
                TaxiOrders.allow(method, "GET");
                JsonObject dots = new JsonObject();
                dots.addProperty("passengerTodoCount", cid.isEmpty() ? 0 : store.ridesOfPassenger(cid).size());
                dots.addProperty("driverTodoCount", cid.isEmpty() ? 0 : store.ridesOf(cid).size());
                dots.addProperty("fulfillmentDynamicCount", 0);
                JsonObject answer = ok();
                answer.add("reddotsinfo", dots);
                return answer;
            }
            case "carpool/base/system/homebase": {
                TaxiOrders.allow(method, "GET");
                JsonObject info = new JsonObject();
                info.addProperty("taxi_enable", 1);
                info.addProperty("config_version", 0);
                info.addProperty("default_tab", 0);
                info.addProperty("push_sdks", StubServer.PUSH_SDKS);
                JsonObject answer = ok();
                answer.add("info", info);
                return answer;
            }
            case "carpool/base/passenger/home/info/new":
                TaxiOrders.allow(method, "GET");
                return passengerHome(cid);
            case "carpool/sustain/passenger/data/supposePoint":
                TaxiOrders.allow(method, "GET");
                return supposePoints(cid, param(params, "role"));
            case "carpool/support/passenger/near":
                TaxiOrders.allow(method, "GET");
                return near(param(params, "lat"), param(params, "lon"));
            case "taxi/passenger/near/drivers": {
                TaxiOrders.allow(method, "GET");
                JsonObject answer = near(param(params, "lat"), param(params, "lon"));
                answer.addProperty("is_nearby_enable", 0);
                JsonArray taxis = new JsonArray();
                try {
                    double lat = Double.parseDouble(param(params, "lat")), lon = Double.parseDouble(param(params, "lon"));
                    for (String[] taxi : HelpAgeOrders.FREE_TAXIS) {
                        double taxiLat = Double.parseDouble(taxi[2]), taxiLon = Double.parseDouble(taxi[1]);
                        if (MapWebService.distance(lat, lon, taxiLat, taxiLon) > HelpAgeOrders.NEARBY_METERS) continue;
                        JsonObject loc = new JsonObject();
                        loc.addProperty("lat", taxiLat);
                        loc.addProperty("lon", taxiLon);
                        loc.addProperty("timestamp", System.currentTimeMillis());
                        JsonArray poi = new JsonArray();
                        poi.add(loc);
                        JsonObject driver = new JsonObject();
                        driver.addProperty("driver_id", taxi[0]);
                        driver.add("poi_list", poi);
                        taxis.add(driver);
                    }
                } catch (NumberFormatException e) {
                    // no place sent: no taxis near it
                }
                answer.add("driver_poi_list", taxis);
                return answer;
            }
            case "active/sudden/start/coupon":
                TaxiOrders.allow(method, "POST");
                if (cid.isEmpty()) return StubServer.notLoggedIn();
                return store.redeem(cid, START_COUPON, 1) != null ? ok() : fail(CODE_HAD_START_COUPON, "新人优惠券已领取，可在优惠券中查看");
            case "carpool/support/driver/route/check":
                TaxiOrders.allow(method, "GET");
                if (cid.isEmpty()) return StubServer.notLoggedIn();
                return UniOrders.latLng(params, "start_") == null || UniOrders.latLng(params, "end_") == null ? fail(300, "请选择起点和终点") : ok();
            case "carpool/sustain/user/action":
                TaxiOrders.allow(method, "POST");
                return ok();
            case "publish/api/upgrade_inc":
                TaxiOrders.allow(method, "POST");
                if (param(params, "device_id").isEmpty() || param(params, "commit").isEmpty()) return fail(300, "缺少设备或版本");
                patchReports.put(param(params, "device_id"), param(params, "commit"));
                return ok();
            default:
                return null;
        }
    }

    private JsonObject passengerHome(String cid) {
        JsonObject info = new JsonObject();
        int carpoolCoupons = 0, taxiCoupons = 0;
        BigDecimal largestTaxi = null;
        if (!cid.isEmpty()) {
            info.addProperty("todo_count", store.ridesOfPassenger(cid).size());
            info.addProperty("driver_todo_count", store.ridesOf(cid).size());
            for (StubStore.Coupon c : store.coupons(cid, 1)) {
                if (c.set.type == 1) carpoolCoupons++;
                if (c.set.type != 2) continue;
                taxiCoupons++;
                BigDecimal off = new BigDecimal(String.valueOf(c.set.discount));
                if (c.set.couponType == 1 && (largestTaxi == null || off.compareTo(largestTaxi) > 0)) largestTaxi = off;
            }
        }
        info.addProperty("booking_is_open", 1);
        info.addProperty("carpool_coupon_count", carpoolCoupons);
        info.addProperty("taxi_coupon_count", taxiCoupons);
        info.addProperty("taxi_single_coupon_price", largestTaxi == null ? "" : largestTaxi.stripTrailingZeros().toPlainString());
        JsonObject answer = ok();
        answer.add("info", info);
        return answer;
    }

    private JsonObject supposePoints(String cid, String role) throws Exception {
        JsonObject answer = ok();
        if (cid.isEmpty()) return answer;
        List<Map<String, String>> ends = new ArrayList<>(); // oldest first
        if ("2".equals(role)) {
            for (StubStore.Ride ride : store.ridesOf(cid)) ends.add(ride.fields);
            for (StubStore.Route route : store.routes()) if (cid.equals(route.driverCid)) ends.add(route.fields);
        } else {
            for (StubStore.Ride ride : store.ridesOfPassenger(cid)) ends.add(ride.fields);
        }
        JsonArray points = new JsonArray();
        Set<String> places = new HashSet<>();
        for (int i = ends.size() - 1; i >= 0; i--) {
            JsonObject end = UniOrders.point(ends.get(i), "end_");
            if (UniOrders.latLng(ends.get(i), "end_") != null && places.add(String.valueOf(end.get("short_address")))) points.add(end);
        }
        if (points.size() > 0) answer.addProperty("encrypt_suppose_points", HomeServices.desEncrypt(points.toString(), HomeServices.ID_KEY));
        return answer;
    }

    private static JsonObject near(String lat, String lon) {
        Object[] open = null;
        try {
            double at0 = Double.parseDouble(lat), at1 = Double.parseDouble(lon);
            for (Object[] city : MapWebService.CITIES) {
                if (MapWebService.distance(at0, at1, (double) city[4], (double) city[5]) > MapWebService.CITY_RADIUS_M) continue;
                for (Object[] o : StubStore.OPEN_CITIES) if (o[3].equals(city[2])) open = o;
            }
        } catch (NumberFormatException e) {
            // no place sent: nothing is served there
        }
        JsonObject answer = ok();
        for (String flag : new String[]{"is_booking_enable", "is_ride_enable", "innercity_booking_enable", "intercity_booking_enable"}) {
            answer.addProperty(flag, open == null ? 0 : (int) open[7]);
        }
        answer.addProperty("is_taxi_enable", open == null ? 0 : (int) open[8]);
        answer.addProperty("is_city_enable", open == null ? 0 : 1);
        return answer;
    }
}
