// Stands in for the elderly-care ("help age") side of the app's backend: the family accounts
// (emergency contacts) and the auto-share switches, the common addresses, and the elderly taxi
// order (placed, read back, destination set, cancelled, payment state) and the free taxis near a
// point, on its own in-memory store. StubServer hands it every path that it does not serve itself
// (handle returns null for a path not served here). JDK and Gson only. Seed data: FREE_TAXIS.
//
// The caller is the user_cid the app (or its net layer) sends; no user_cid: code 401.
//
// Family accounts (FamilyNumViewModel, AddFamilyNumViewModel, EmergencyContactApi):
//   GET    user/profile/emergency  user_cid -> EmergencyListResponse {contact_info: [EmergencyContactEntity
//          {id, contact_relation, contact_phone, is_auto_share, is_instead_pay}]}, in the order added.
//   POST   user/profile/emergency  form user_cid, contact_relation, contact_phone, is_auto_share?,
//          is_instead_pay? -> AddEmergencyContactEnty {contact_id}. Not an 11-digit mobile number:
//          StubServer.CODE_BAD_PHONE; no name, a number the user already has, or MAX_CONTACTS
//          reached: 300.
//   PUT    user/profile/emergency  form user_cid, contact_id, contact_relation, contact_phone, flags
//          -> BaseEntity: the contact takes the values sent (a flag not sent stays); unknown id: 300.
//   DELETE user/profile/emergency  user_cid, contact_id -> BaseEntity; unknown id: 300.
//   GET    user/profile/autoshare  user_cid -> AutoShareEntity {carpool_*, carpool_intercity_*, taxi_*:
//          _enable 0|1, _start, _end "HH:mm"}; off, 00:00-23:59 until set.
//   POST   user/profile/autoshare  form user_cid, share_type 1 (carpool) | 2 (intercity) | 3 (taxi),
//          auto_share_ride 0|1, share_start_time?, share_end_time? (FamilyNumViewModel,
//          AutoShareActivity) -> BaseEntity; another share_type or switch value: 300.
// Common addresses (CommonAddressViewModel, HelpSelectAddressViewModel, HelpAgeRideDetailViewModel):
//   GET    taxiqrcolony/dest/list    user_cid -> DestListResponse {list: [UsualDestination {id, name,
//          lon, lat, shortAddress, LongAddress, cityId}]}, in the order saved.
//   POST   taxiqrcolony/dest/save    form user_cid, address_id?, name, lon, lat, short_address,
//          long_address -> BaseEntity: a new address (no address_id) or the one named changed. No
//          name, not a coordinate, MAX_ADDRESSES reached, or an unknown address_id: 300.
//   POST   taxiqrcolony/dest/delete  form user_cid, address_id -> BaseEntity; unknown id: 300.
// The elderly taxi order (CreateHelpAgeOrderUtils, HelpAgeHomeViewModel, HelpAgeRideDetailViewModel):
//   POST   taxi/ride/passenger/ride        query source_cid "app_aged_help" (other orders are
//          TaxiOrders'), start_lon, start_lat, start_short_addr, start_long_addr, baidu_start_uid,
//          end_* (same), plan_start_time, single_price -> CreateOrderResp {taxi_ride_id}.
//   POST   taxi/ride/passenger/alertnearby the same without an end point: the nearby alert, an
//          order that any nearby taxi may take (with source_cid "app_aged_help"; the taxi home's are TaxiOrders'). Either: a start that is not a coordinate: 300;
//          the passenger has an elderly order not yet over (1-4): 2008 with conflict_ride_id.
//   GET    taxiqr/ride/detail    user_cid, taxi_ride_id -> HelpAgeTaxiRideResp {taxi_ride {taxi_ride_id,
//          status, create_time, from_poi, to_poi, driver_info, price, single_price, pkg_state 0,
//          extra_fee 0, tolls_price "0", system_closed 0}}. The taxi takes the order as TaxiOrders'
//          does, one step on each read after the first: new (1) -> replied (2) -> driver arrived (3)
//          -> aboard (4) -> arrived (5, waits for payment, which the stand-in does not take).
//   GET    taxi/passenger/taxiqr/carlist  user_cid, pointId, lon, lat (HelpAgeHomeViewModel.loadPredictCar)
//          -> CardListResponse {carInfo: [PredictCarInfoEntity {carno, distance (m), eta (seconds;
//          getEta gives minutes), emptyStatus 1}]}: the nearest free taxi of the catalogue
//          FREE_TAXIS within NEARBY_METERS of the point, at TAXI_METERS_PER_MINUTE; none: an empty list.
//          Not a coordinate: 300.
//   GET    taxiqr/ride/driverLoc  user_cid, ride_id (HelpAgeRideRepliedFragment.fetchDriverLocation: the driver's ETA) ->
//          DriverLocationResp {point {lat, lon, timestamp}}: the taxi at the order's start, as TaxiOrders' same-screen path
//          places it, while it is on the order (2-4); else no point. An elderly order not the caller's: 300.
//   GET    taxiqr/ride/todo      user_cid -> RideToDoResponse {todo_num "1", taxi_ride_id}: the
//          passenger's latest elderly order not yet paid or cancelled (1-5); {todo_num "0"} else.
//   PUT    taxiqr/ride/endpoint  form user_cid, ride_id, end_lon, end_lat, end_short_addr,
//          end_long_addr, baidu_end_uid -> BaseEntity: the order's destination; over or cancelled: 300.
//   DELETE taxi/ride/base/ride   user_cid, taxi_ride_id (HelpAgeRideDetailViewModel.loadRideBase) for an
//          elderly order (others are TaxiOrders'): cancelled (8, cancel_type "1"); aboard or later: 300.
//   GET    payment/taxi/query/status  taxi_ride_id, request_type (HelpAgeRideArrivedFragment,
//          HelpPayFailActivity) for an elderly order -> PayResultEntity {ride_id, order_state 0,
//          pay_state 0 paid | -1 no result yet (as TaxiOrders)}: never paid here (pay is unpaid);
//          cancelled: order_state -1.
// Elderly ride ids start at FIRST_RIDE_ID, far from TaxiOrders' ids; an id not of this store is
// left to TaxiOrders (handle returns null), so StubServer must ask this part before TaxiOrders.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.CODE_BAD_PHONE;
import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.TaxiOrders.ABOARD;
import static com.belralor.booking.stubserver.TaxiOrders.ARRIVED;
import static com.belralor.booking.stubserver.TaxiOrders.CANCELLED;
import static com.belralor.booking.stubserver.TaxiOrders.CODE_RIDE_IN_PROGRESS;
import static com.belralor.booking.stubserver.TaxiOrders.DRIVER_ARRIVED;
import static com.belralor.booking.stubserver.TaxiOrders.NEW;
import static com.belralor.booking.stubserver.TaxiOrders.point;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class HelpAgeOrders {

    /** The family account slots FamilyNumberActivity shows. */
    static final int MAX_CONTACTS = 3;
    /** CommonAddressActivity hides its add form at this many addresses. */
    static final int MAX_ADDRESSES = 5;
    static final long FIRST_RIDE_ID = 900001;
    static final String SOURCE = "app_aged_help";
    /** Catalogue: the free taxis cruising in the stand-in's city, {plate, lon, lat}. */
    static final String[][] FREE_TAXIS = {{"京B·T1024", "116.4030", "39.9020"}, {"京B·T2048", "116.4600", "39.9300"}};
    static final int NEARBY_METERS = 3000;
    static final int TAXI_METERS_PER_MINUTE = 500;

    static final class Ride {
        long id;
        String cid;
        int status = NEW;
        boolean seen;
        Map<String, String> fields;
        String createTime;
    }

    private final Map<String, List<Map<String, String>>> contacts = new HashMap<>();
    private final Map<String, Map<String, String>> autoShare = new HashMap<>();
    private final Map<String, List<Map<String, String>>> addresses = new HashMap<>();
    private final Map<Long, Ride> rides = new LinkedHashMap<>();
    private long nextId = 1;
    private long nextRideId = FIRST_RIDE_ID;

    /** The answer for an elderly-care path, null for a path (or another part's order) not served here. */
    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        String cid = param(params, "user_cid");
        boolean mine;
        switch (path) {
            case "user/profile/emergency":
            case "user/profile/autoshare":
            case "taxiqrcolony/dest/list":
            case "taxiqrcolony/dest/save":
            case "taxiqrcolony/dest/delete":
            case "taxi/passenger/taxiqr/carlist":
            case "taxiqr/ride/detail":
            case "taxiqr/ride/todo":
            case "taxiqr/ride/endpoint":
                mine = true;
                break;
            case "taxi/ride/passenger/ride":
            case "taxi/ride/passenger/alertnearby":
                mine = SOURCE.equals(param(params, "source_cid"));
                break;
            case "taxi/ride/base/ride":
            case "payment/taxi/query/status":
                mine = rides.containsKey(id(param(params, "taxi_ride_id")));
                break;
            case "taxiqr/ride/driverLoc":
                mine = rides.containsKey(id(param(params, "ride_id")));
                break;
            default:
                mine = false;
        }
        if (!mine) {
            return null;
        }
        if (cid.isEmpty() && !path.startsWith("payment/")) {
            return notLoggedIn();
        }
        switch (path + " " + method) {
            case "user/profile/emergency GET":
                return contactList(cid);
            case "user/profile/emergency POST":
            case "user/profile/emergency PUT":
                return saveContact(cid, params, "PUT".equals(method));
            case "user/profile/emergency DELETE":
                return remove(contacts, cid, param(params, "contact_id"));
            case "user/profile/autoshare GET":
                return autoShare(cid);
            case "user/profile/autoshare POST":
                return setAutoShare(cid, params);
            case "taxiqrcolony/dest/list GET":
                return addressList(cid);
            case "taxiqrcolony/dest/save POST":
                return saveAddress(cid, params);
            case "taxiqrcolony/dest/delete POST":
                return remove(addresses, cid, param(params, "address_id"));
            case "taxi/ride/passenger/ride POST":
            case "taxi/ride/passenger/alertnearby POST":
                return place(cid, params, path.endsWith("alertnearby"));
            case "taxi/passenger/taxiqr/carlist GET":
                return nearestTaxi(params);
            case "taxiqr/ride/detail GET":
                return detail(ride(cid, param(params, "taxi_ride_id")));
            case "taxiqr/ride/todo GET":
                return todo(cid);
            case "taxiqr/ride/endpoint PUT":
                return setEnd(ride(cid, param(params, "ride_id")), params);
            case "taxi/ride/base/ride DELETE":
                return cancel(ride(cid, param(params, "taxi_ride_id")));
            case "payment/taxi/query/status GET":
                return payStatus(rides.get(id(param(params, "taxi_ride_id"))));
            case "taxiqr/ride/driverLoc GET":
                return driverLocation(ride(cid, param(params, "ride_id")));
            default:
                throw new StubServer.MethodNotAllowed();
        }
    }

    // ---- family accounts ----

    private JsonObject contactList(String cid) {
        JsonObject answer = ok();
        answer.add("contact_info", json(contacts.getOrDefault(cid, new ArrayList<>())));
        return answer;
    }

    private JsonObject saveContact(String cid, Map<String, String> params, boolean update) {
        List<Map<String, String>> list = contacts.computeIfAbsent(cid, k -> new ArrayList<>());
        String phone = param(params, "contact_phone");
        String name = param(params, "contact_relation");
        Map<String, String> contact = update ? find(list, param(params, "contact_id")) : new LinkedHashMap<>();
        if (contact == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "亲情账号不存在");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail(CODE_BAD_PHONE, "手机号格式有误");
        }
        if (name.isEmpty()) {
            return fail(CODE_RIDE_UNAVAILABLE, "请输入亲友姓名");
        }
        for (Map<String, String> other : list) {
            if (other != contact && phone.equals(other.get("contact_phone"))) {
                return fail(CODE_RIDE_UNAVAILABLE, "该手机号已添加");
            }
        }
        if (!update && list.size() >= MAX_CONTACTS) {
            return fail(CODE_RIDE_UNAVAILABLE, "最多添加" + MAX_CONTACTS + "个亲情账号");
        }
        if (!update) {
            contact.put("id", String.valueOf(nextId++));
            contact.put("is_auto_share", "0");
            contact.put("is_instead_pay", "0");
            list.add(contact);
        }
        contact.put("contact_relation", name);
        contact.put("contact_phone", phone);
        for (String flag : new String[]{"is_auto_share", "is_instead_pay"}) {
            if (!param(params, flag).isEmpty()) {
                contact.put(flag, param(params, flag));
            }
        }
        JsonObject answer = ok();
        answer.addProperty("contact_id", contact.get("id"));
        return answer;
    }

    private Map<String, String> shareOf(String cid) {
        return autoShare.computeIfAbsent(cid, k -> {
            Map<String, String> share = new LinkedHashMap<>();
            for (String type : new String[]{"carpool", "carpool_intercity", "taxi"}) {
                share.put(type + "_enable", "0");
                share.put(type + "_start", "00:00");
                share.put(type + "_end", "23:59");
            }
            return share;
        });
    }

    private JsonObject autoShare(String cid) {
        JsonObject answer = ok();
        for (Map.Entry<String, String> e : shareOf(cid).entrySet()) {
            if (e.getKey().endsWith("_enable")) {
                answer.addProperty(e.getKey(), Integer.parseInt(e.getValue()));
            } else {
                answer.addProperty(e.getKey(), e.getValue());
            }
        }
        return answer;
    }

    private JsonObject setAutoShare(String cid, Map<String, String> params) {
        String[] types = {"carpool", "carpool_intercity", "taxi"};
        String type = param(params, "share_type");
        String enable = param(params, "auto_share_ride");
        if (!type.matches("[123]") || !enable.matches("[01]")) {
            return fail(CODE_RIDE_UNAVAILABLE, "参数错误");
        }
        Map<String, String> share = shareOf(cid);
        String name = types[Integer.parseInt(type) - 1];
        share.put(name + "_enable", enable);
        if (!param(params, "share_start_time").isEmpty()) {
            share.put(name + "_start", param(params, "share_start_time"));
        }
        if (!param(params, "share_end_time").isEmpty()) {
            share.put(name + "_end", param(params, "share_end_time"));
        }
        return ok();
    }

    // ---- common addresses ----

    private JsonObject addressList(String cid) {
        JsonObject answer = ok();
        answer.add("list", json(addresses.getOrDefault(cid, new ArrayList<>())));
        return answer;
    }

    private JsonObject saveAddress(String cid, Map<String, String> params) {
        List<Map<String, String>> list = addresses.computeIfAbsent(cid, k -> new ArrayList<>());
        String id = param(params, "address_id");
        Map<String, String> address = id.isEmpty() ? new LinkedHashMap<>() : find(list, id);
        if (address == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "常用地址不存在");
        }
        if (param(params, "name").isEmpty() || point(params, "") == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "请选择地址并填写备注");
        }
        if (id.isEmpty()) {
            if (list.size() >= MAX_ADDRESSES) {
                return fail(CODE_RIDE_UNAVAILABLE, "最多添加" + MAX_ADDRESSES + "个常用地址");
            }
            address.put("id", String.valueOf(nextId++));
            list.add(address);
        }
        address.put("name", param(params, "name"));
        address.put("lon", param(params, "lon"));
        address.put("lat", param(params, "lat"));
        address.put("shortAddress", param(params, "short_address"));
        address.put("LongAddress", param(params, "long_address"));
        return ok();
    }

    /** Removes the caller's contact or address by id. */
    private static JsonObject remove(Map<String, List<Map<String, String>>> store, String cid, String id) {
        List<Map<String, String>> list = store.getOrDefault(cid, new ArrayList<>());
        Map<String, String> item = find(list, id);
        if (item == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "记录不存在");
        }
        list.remove(item);
        return ok();
    }

    // ---- the elderly taxi order ----

    private JsonObject place(String cid, Map<String, String> params, boolean nearby) {
        if (point(params, "start_") == null || (!nearby && point(params, "end_") == null)) {
            return fail(CODE_RIDE_UNAVAILABLE, "起点无效");
        }
        for (Ride going : rides.values()) {
            if (going.cid.equals(cid) && going.status < ARRIVED) {
                JsonObject answer = fail(CODE_RIDE_IN_PROGRESS, "当前时段已有订单");
                answer.addProperty("conflict_ride_id", String.valueOf(going.id));
                return answer;
            }
        }
        Ride ride = new Ride();
        ride.id = nextRideId++;
        ride.cid = cid;
        ride.fields = new LinkedHashMap<>(params);
        if (nearby) {
            ride.fields.keySet().removeIf(k -> k.startsWith("end_") || k.equals("baidu_end_uid"));
        }
        ride.createTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        rides.put(ride.id, ride);
        JsonObject answer = ok();
        answer.addProperty("taxi_ride_id", ride.id);
        return answer;
    }

    private static JsonObject nearestTaxi(Map<String, String> params) {
        double[] point = point(params, "");
        if (point == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "位置无效");
        }
        JsonArray cars = new JsonArray();
        long best = NEARBY_METERS + 1;
        for (String[] taxi : FREE_TAXIS) {
            double[] at = {Double.parseDouble(taxi[1]), Double.parseDouble(taxi[2])};
            long meters = Math.round(MapWebService.distance(point[1], point[0], at[1], at[0]));
            if (meters < best) {
                best = meters;
                JsonObject car = new JsonObject();
                car.addProperty("carno", taxi[0]);
                car.addProperty("distance", meters);
                car.addProperty("eta", Math.round(meters * 60.0 / TAXI_METERS_PER_MINUTE));
                car.addProperty("emptyStatus", 1);
                cars = new JsonArray();
                cars.add(car);
            }
        }
        JsonObject answer = ok();
        answer.add("carInfo", cars);
        return answer;
    }

    private static JsonObject detail(Ride ride) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        if (ride.seen && ride.status < ARRIVED) {
            ride.status++;
        }
        ride.seen = true;
        Map<String, String> f = ride.fields;
        JsonObject json = new JsonObject();
        json.addProperty("taxi_ride_id", ride.id);
        json.addProperty("status", ride.status);
        json.addProperty("create_time", ride.createTime);
        json.add("from_poi", poi(f, "start_"));
        if (!param(f, "end_lon").isEmpty()) {
            json.add("to_poi", poi(f, "end_"));
        }
        json.addProperty("single_price", f.get("single_price"));
        json.addProperty("price", f.get("single_price"));
        json.addProperty("pkg_state", 0);
        json.addProperty("extra_fee", 0);
        json.addProperty("tolls_price", "0");
        json.addProperty("system_closed", 0);
        if (ride.status >= 2 && ride.status != CANCELLED) {
            JsonObject driver = new JsonObject();
            driver.addProperty("cid", "taxi-driver-1");
            driver.addProperty("nick_name", "王师傅");
            driver.addProperty("car_no", "京BT0001"); // the plate as registered: the ride pages put in the dot themselves
            driver.addProperty("company_name", "出租汽车公司");
            json.add("driver_info", driver);
        }
        if (ride.status == CANCELLED) {
            json.addProperty("cancel_type", "1");
        }
        JsonObject answer = ok();
        answer.add("taxi_ride", json);
        return answer;
    }

    private JsonObject todo(String cid) {
        Ride latest = null;
        for (Ride ride : rides.values()) {
            if (ride.cid.equals(cid) && ride.status <= ARRIVED) {
                latest = ride;
            }
        }
        JsonObject answer = ok();
        answer.addProperty("todo_num", latest == null ? "0" : "1");
        if (latest != null) {
            answer.addProperty("taxi_ride_id", String.valueOf(latest.id));
        }
        return answer;
    }

    private static JsonObject setEnd(Ride ride, Map<String, String> params) {
        if (ride == null || ride.status >= ARRIVED || point(params, "end_") == null) {
            return fail(CODE_RIDE_UNAVAILABLE, ride == null ? "订单不存在" : "无法修改目的地");
        }
        for (String key : new String[]{"end_lon", "end_lat", "end_short_addr", "end_long_addr", "baidu_end_uid"}) {
            ride.fields.put(key, param(params, key));
        }
        return ok();
    }

    private static JsonObject cancel(Ride ride) {
        if (ride == null || ride.status >= ABOARD) {
            return fail(CODE_RIDE_UNAVAILABLE, ride == null ? "订单不存在"
                    : ride.status == CANCELLED ? "订单已取消" : "行程已开始，无法取消");
        }
        ride.status = CANCELLED;
        return ok();
    }

    private static JsonObject payStatus(Ride ride) {
        JsonObject answer = ok();
        answer.addProperty("ride_id", ride.id);
        answer.addProperty("order_state", ride.status == CANCELLED ? -1 : 0);
        answer.addProperty("pay_state", -1);
        return answer;
    }

    /** The caller's elderly order by id; null when unknown or someone else's. */
    private Ride ride(String cid, String rideId) {
        Ride ride = rides.get(id(rideId));
        return ride != null && ride.cid.equals(cid) ? ride : null;
    }

    /** Where the order's taxi is: at the order's start (as TaxiOrders' same-screen path places it) while it is on the order. */
    private static JsonObject driverLocation(Ride ride) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
        }
        JsonObject answer = ok();
        double[] start = point(ride.fields, "start_");
        if (start != null && ride.status >= TaxiOrders.REPLIED && ride.status <= ABOARD) {
            JsonObject at = new JsonObject();
            at.addProperty("lat", start[1]);
            at.addProperty("lon", start[0]);
            at.addProperty("timestamp", System.currentTimeMillis());
            answer.add("point", at);
        }
        return answer;
    }

    private static long id(String text) {
        return text.matches("\\d{1,18}") ? Long.parseLong(text) : -1;
    }

    /** MapPointEntity: the start_ or end_ coordinates and addresses sent with the order. */
    private static JsonObject poi(Map<String, String> fields, String prefix) {
        JsonObject json = new JsonObject();
        json.addProperty("longitude", fields.get(prefix + "lon"));
        json.addProperty("latitude", fields.get(prefix + "lat"));
        json.addProperty("short_address", fields.get(prefix + "short_addr"));
        json.addProperty("long_address", fields.get(prefix + "long_addr"));
        json.addProperty("uid", fields.get(prefix.equals("start_") ? "baidu_start_uid" : "baidu_end_uid"));
        return json;
    }

    private static Map<String, String> find(List<Map<String, String>> list, String id) {
        for (Map<String, String> item : list) {
            if (item.get("id").equals(id)) {
                return item;
            }
        }
        return null;
    }

    private static JsonArray json(List<Map<String, String>> list) {
        JsonArray array = new JsonArray();
        for (Map<String, String> item : list) {
            JsonObject json = new JsonObject();
            item.forEach(json::addProperty);
            array.add(json);
        }
        return array;
    }
}
