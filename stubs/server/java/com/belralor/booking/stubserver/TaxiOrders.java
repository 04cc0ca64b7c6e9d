// Stands in for the taxi side of the app's backend: the price quote, a passenger's taxi order, the
// status that the order screen polls, and its cancel, on its own in-memory store. StubServer hands it
// every path that it does not serve itself (handle returns null for a path not served here). JDK and
// Gson only.
//
// A taxi takes the order as a real one would, one step on each of the app's status polls after the
// first (the first read shows the order as placed): new (1) -> replied (2, a driver took it) ->
// driver arrived (3) -> aboard (4) -> arrived at the destination (5, the ride is over and waits for
// payment). Paid (6, 7) comes only from a payment, which this stand-in does not take (pay is
// unpaid), so a ride stays at 5. A cancel ends the order for the passenger and for the taxi: the
// status is cancelled (8, cancel_type "1", by the passenger) and the taxi moves it no further.
// Cancelling is free until the driver has arrived; from then on it is at fault and costs
// COMPENSATION_FEN (the ride's compensation_amount_fen). Once aboard it can no longer be cancelled.
// The caller is the user_cid the app sends; an order that is not the caller's is refused (300).
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   POST   taxi/ride/passenger/ride      query user_cid, start_lon, start_lat, start_long_addr,
//          start_short_addr, end_*, plan_start_time, single_price, pkg_price, coordinate_fee, type,
//          extra_fee, pay_channel, pick_by_meter, baidu_start_uid, baidu_end_uid, force, mapType, ...
//          (TaxiSubmitRideCase, RideSubmitter) -> TaxiSubmitRideResp {taxi_ride_id}. While the
//          passenger has an order not yet over (1-4) and force is not 1: code 2008 (the app's
//          order-limit dialog) with conflict_ride_id, conflict_role "1" and message_type 1.
//   GET    taxi/base/ride                user_cid, taxi_ride_id (TaxiOrderVM.loadRideDetail,
//          TaxiCancelActivity.fetchRideDetail) -> GetTaxiOrderDetailEntity {taxi_ride: TaxiRideEntity
//          (taxi_ride_id, status, from_poi, to_poi, plan_start_time, prices, driver_info, passenger_info,
//          create_time, driver_arrival_time, cancel_time, cancel_type, cancel_blame,
//          compensation_amount_fen), review_beike_amount}; the poll that moves the order on.
//   GET    taxi/base/cancel/verification user_cid, taxi_ride_id, eta (TaxiCancelActivity,
//          TaxiOrderBaseFragment) -> CancelVerificationResp {responsible 0|1, responsible_message(_rich),
//          head_title, sub_title, foot_title, taxi_ride_status}; aboard or later, or cancelled: 300.
//   DELETE taxi/ride/base/ride            query user_cid, taxi_ride_id, responsible (TaxiCancelActivity,
//          TaxiOrderVM.setResponsible) -> BaseEntity: cancelled; aboard or later, cancelled already,
//          or a responsible other than the one now in force ("行程状态已改变"): 300.
//   PUT    taxi/ride/base/cancelReason   form user_cid, taxi_ride_id, reason (SubmitTaxiCancelReasonCase,
//          RideCancelReasonViewModel) -> BaseEntity: the reason is kept on the cancelled order; 300 else.
//   GET    taxi/passenger/priceinfo      user_cid, start_lon, start_lat, end_lon, end_lat, extra_fee, ...
//          (GetTaxiPassengerPriceCase, PriceFetcher, FarePriceRequester) -> TaxiPassengerPriceResp: the
//          straight-line distance between the two points (distance_meters) priced at START_FARE_FEN
//          plus PER_KM_FEN a km: price = single_price = single_total_price in yuan, single_fee_detail,
//          max_price (fen) MAX_PRICE_PERCENT of it, extra_fee as sent. No end point: hide_price 1
//          (the meter prices the ride). A start that is not a coordinate: 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.number;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class TaxiOrders {

    /** TaxiRideEntity's order statuses. */
    static final int NEW = 1;
    static final int REPLIED = 2;
    static final int DRIVER_ARRIVED = 3;
    static final int ABOARD = 4;
    static final int ARRIVED = 5;
    static final int CANCELLED = 8;

    /** An order of the passenger's is still going: TaxiSubmitController's order-limit dialog. */
    static final int CODE_RIDE_IN_PROGRESS = 2008;
    /** The fee of an at-fault cancel (after the driver arrived), in fen. */
    static final int COMPENSATION_FEN = 500;
    /** The stand-in's own taxi tariff: the start fare and the rate per km of straight-line distance, in fen. */
    static final int START_FARE_FEN = 1300;
    static final int PER_KM_FEN = 230;
    /** The top of the quoted range (max_price), as a percentage of the estimate. */
    static final int MAX_PRICE_PERCENT = 120;
    static final double EARTH_RADIUS_METERS = 6371000;

    /** One taxi order. */
    static final class Ride {
        long id;
        String passengerCid;
        int status = NEW;
        boolean seen;
        Map<String, String> fields;
        String createTime;
        String arrivalTime;
        String cancelTime;
        int cancelBlame;
        String cancelReason;
    }

    private final Map<Long, Ride> rides = new LinkedHashMap<>();
    private long nextId = 7001;

    /** The answer for a taxi path, null for a path not served here. */
    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        String cid = param(params, "user_cid");
        switch (path) {
            case "taxi/ride/passenger/ride":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : submit(cid, params);
            case "taxi/base/ride":
                allow(method, "GET");
                return detail(cid, param(params, "taxi_ride_id"));
            case "taxi/base/cancel/verification":
                allow(method, "GET");
                return cancelVerification(cid, param(params, "taxi_ride_id"));
            case "taxi/ride/base/ride":
                allow(method, "DELETE");
                return cancel(cid, param(params, "taxi_ride_id"), param(params, "responsible"));
            case "taxi/ride/base/cancelReason":
                allow(method, "PUT");
                return cancelReason(cid, param(params, "taxi_ride_id"), param(params, "reason"));
            case "taxi/passenger/priceinfo":
                allow(method, "GET");
                return price(params);
            default:
                return null;
        }
    }

    private JsonObject submit(String cid, Map<String, String> params) {
        if (!"1".equals(param(params, "force"))) {
            for (Ride going : rides.values()) {
                if (going.passengerCid.equals(cid) && going.status < ARRIVED) {
                    JsonObject answer = fail(CODE_RIDE_IN_PROGRESS, "你有进行中的行程");
                    answer.addProperty("message_type", 1);
                    answer.addProperty("rich_message", "你有进行中的行程，是否继续呼叫？");
                    answer.addProperty("conflict_ride_id", String.valueOf(going.id));
                    answer.addProperty("conflict_role", "1");
                    return answer;
                }
            }
        }
        Ride ride = new Ride();
        ride.id = nextId++;
        ride.passengerCid = cid;
        ride.fields = new LinkedHashMap<>(params);
        ride.createTime = now();
        rides.put(ride.id, ride);
        JsonObject answer = ok();
        answer.addProperty("taxi_ride_id", String.valueOf(ride.id));
        return answer;
    }

    /** The quote for the ride between the start and end coordinates the app sends. */
    private static JsonObject price(Map<String, String> params) {
        double[] start = point(params, "start_");
        double[] end = point(params, "end_");
        if (start == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "起点无效");
        }
        JsonObject answer = ok();
        String extraFee = param(params, "extra_fee");
        answer.addProperty("extra_fee", extraFee.isEmpty() ? "0" : extraFee);
        if (end == null) {
            answer.addProperty("hide_price", 1);
            return answer;
        }
        long meters = Math.round(distanceMeters(start, end));
        long distanceFen = Math.round(meters * PER_KM_FEN / 1000.0);
        long totalFen = START_FARE_FEN + distanceFen;
        String total = yuan(totalFen);
        answer.addProperty("distance_meters", String.valueOf(meters));
        answer.addProperty("price", total);
        answer.addProperty("single_price", total);
        answer.addProperty("single_coupon_price", "0");
        answer.addProperty("single_total_price", total);
        answer.addProperty("max_price", totalFen * MAX_PRICE_PERCENT / 100);
        JsonArray detail = new JsonArray();
        detail.add(fee("start", "起步价", yuan(START_FARE_FEN)));
        String km = BigDecimal.valueOf(meters, 3).setScale(1, RoundingMode.HALF_UP) + "公里";
        detail.add(fee("distance", "里程费 " + km, yuan(distanceFen)));
        answer.add("single_fee_detail", detail);
        answer.add("list", detail);
        return answer;
    }

    /** {lon, lat} from the prefix's _lon and _lat; null when not sent or not a coordinate. */
    private static double[] point(Map<String, String> params, String prefix) {
        try {
            double lon = Double.parseDouble(param(params, prefix + "lon"));
            double lat = Double.parseDouble(param(params, prefix + "lat"));
            return Math.abs(lon) <= 180 && Math.abs(lat) <= 90 ? new double[]{lon, lat} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** The great-circle (haversine) distance between two {lon, lat} points. */
    private static double distanceMeters(double[] a, double[] b) {
        double dLat = Math.toRadians(b[1] - a[1]);
        double dLon = Math.toRadians(b[0] - a[0]);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(a[1])) * Math.cos(Math.toRadians(b[1])) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * EARTH_RADIUS_METERS * Math.asin(Math.sqrt(h));
    }

    /** FeeDetailEntity: one line of the fare breakdown. */
    private static JsonObject fee(String id, String desc, String money) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("desc", desc);
        json.addProperty("money", money);
        return json;
    }

    private static String yuan(long fen) {
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** The status poll: after the first read, each read moves an order not yet over one step on. */
    private JsonObject detail(String cid, String rideId) {
        Ride ride = ride(cid, rideId);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        if (ride.seen && ride.status < ARRIVED) {
            ride.status++;
            if (ride.status == DRIVER_ARRIVED) {
                ride.arrivalTime = now();
            }
        }
        ride.seen = true;
        JsonObject answer = ok();
        answer.add("taxi_ride", rideJson(ride));
        answer.addProperty("review_beike_amount", 0);
        return answer;
    }

    private JsonObject cancelVerification(String cid, String rideId) {
        Ride ride = ride(cid, rideId);
        if (ride == null || ride.status >= ABOARD) {
            return fail(CODE_RIDE_UNAVAILABLE, notCancellable(ride));
        }
        int responsible = responsible(ride);
        String text = responsible == 1 ? "司机已到达上车点，本次取消有责" : "当前取消不收取费用";
        JsonObject answer = ok();
        answer.addProperty("responsible", responsible);
        answer.addProperty("responsible_message", text);
        answer.addProperty("responsible_message_rich", text);
        answer.addProperty("head_title", "确定要取消行程吗？");
        answer.addProperty("sub_title", text);
        answer.addProperty("foot_title", "");
        answer.addProperty("taxi_ride_status", String.valueOf(ride.status));
        return answer;
    }

    private JsonObject cancel(String cid, String rideId, String responsible) {
        Ride ride = ride(cid, rideId);
        if (ride == null || ride.status >= ABOARD) {
            return fail(CODE_RIDE_UNAVAILABLE, notCancellable(ride));
        }
        if (!responsible.isEmpty() && !responsible.equals(String.valueOf(responsible(ride)))) {
            return fail(CODE_RIDE_UNAVAILABLE, "行程状态已改变");
        }
        ride.cancelBlame = responsible(ride);
        ride.status = CANCELLED;
        ride.cancelTime = now();
        return ok();
    }

    private JsonObject cancelReason(String cid, String rideId, String reason) {
        Ride ride = ride(cid, rideId);
        if (ride == null || ride.status != CANCELLED) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        ride.cancelReason = reason;
        return ok();
    }

    private static String notCancellable(Ride ride) {
        return ride == null ? "订单不存在" : ride.status == CANCELLED ? "订单已取消" : "行程已开始，无法取消";
    }

    /** 1 (at fault) once the driver has arrived at the pick-up point, 0 before. */
    private static int responsible(Ride ride) {
        return ride.status == DRIVER_ARRIVED ? 1 : 0;
    }

    /** The caller's order by id; null when unknown or someone else's. */
    private Ride ride(String cid, String rideId) {
        Ride ride = rideId.matches("\\d{1,18}") ? rides.get(Long.parseLong(rideId)) : null;
        return ride != null && ride.passengerCid.equals(cid) ? ride : null;
    }

    /** TaxiRideEntity's fields, under their JSON names. */
    private static JsonObject rideJson(Ride ride) {
        Map<String, String> f = ride.fields;
        JsonObject json = new JsonObject();
        json.addProperty("taxi_ride_id", ride.id);
        json.addProperty("status", ride.status);
        json.addProperty("create_time", ride.createTime);
        json.addProperty("plan_start_time", f.get("plan_start_time"));
        json.add("from_poi", poi(f, "start_"));
        if (!param(f, "end_lon").isEmpty()) {
            json.add("to_poi", poi(f, "end_"));
        }
        json.addProperty("baidu_from_poi_uid", f.get("baidu_start_uid"));
        json.addProperty("baidu_to_poi_uid", f.get("baidu_end_uid"));
        json.addProperty("single_price", f.get("single_price"));
        json.addProperty("price", f.get("single_price"));
        json.addProperty("packaged_price", f.get("pkg_price"));
        json.addProperty("extra_fee", f.get("extra_fee"));
        number(json, "ride_type", f.get("type"));
        number(json, "pick_by_meter", f.get("pick_by_meter"));
        number(json, "pay_channel", f.get("pay_channel"));
        JsonObject passenger = new JsonObject();
        passenger.addProperty("user_cid", ride.passengerCid);
        json.add("passenger_info", passenger);
        if (ride.status >= REPLIED) {
            JsonObject driver = new JsonObject();
            driver.addProperty("cid", "taxi-driver-1");
            driver.addProperty("nick_name", "王师傅");
            driver.addProperty("car_no", "京B·T0001");
            driver.addProperty("company_name", "出租汽车公司");
            driver.addProperty("company_short_name", "出租");
            json.add("driver_info", driver);
        }
        json.addProperty("driver_arrival_time", ride.arrivalTime);
        json.addProperty("compensation_amount_fen", ride.status == DRIVER_ARRIVED
                || (ride.status == CANCELLED && ride.cancelBlame == 1) ? COMPENSATION_FEN : 0);
        if (ride.status == CANCELLED) {
            json.addProperty("cancel_type", "1");
            json.addProperty("cancel_time", ride.cancelTime);
            json.addProperty("cancel_blame", ride.cancelBlame);
        }
        return json;
    }

    /** MapPointEntity: the start_ or end_ coordinates and addresses sent with the order. */
    private static JsonObject poi(Map<String, String> fields, String prefix) {
        JsonObject json = new JsonObject();
        json.addProperty("longitude", fields.get(prefix + "lon"));
        json.addProperty("latitude", fields.get(prefix + "lat"));
        json.addProperty("short_address", fields.get(prefix + "short_addr"));
        json.addProperty("long_address", fields.get(prefix + "long_addr"));
        return json;
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String param(Map<String, String> params, String name) {
        String value = params.get(name);
        return value == null ? "" : value.trim();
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
