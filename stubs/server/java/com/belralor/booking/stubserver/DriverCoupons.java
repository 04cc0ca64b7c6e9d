// Stands in for the backend's driver cash coupons on a ride (DriverCouponListActivity, opened from the driver's
// order page DOrderOnRideFragment, the pre-bid pages and their mixed-order dialog; DriverBuyWeekCardActivity, the
// coupons a week card gives). The coupons are StubServer's StubStore's that a driver redeemed (account/coupon/receive,
// owner_role 2); a coupon bound to a ride is kept in the ride's fields ("driver_coupon_id"). JDK and Gson only;
// handle returns null for a path not served here.
//
//   GET  carpoolpay/driver/coupon/list  user_cid, ride_id, eco_route_type, mix_type, ride_join_id ->
//        DriverCouponListEntity {available_list, unavailable_list: DriverCouponEntity (id, cid, code, price,
//        available_price: the yuan the coupon adds to the driver's pay, coupon_set_info {id, title, coupon_type,
//        type, unit_price, order_value_min 0, order_desc}, valid_time_desc, expire_time, unable_reason)}: the
//        driver's unused, unexpired coupons; a carpool (type 1) cash (coupon_type 1) coupon not bound to another
//        ride is available, the others are not. No user_cid: code 401.
//        With coupon_set_ids (DriverBuyWeekCardActivity: the sets a week card gives, from its preview): those sets
//        as the ride's available coupons (id and available_price of the set) and best_coupon_set_id, the one adding most.
//   POST carpoolpay/driver/coupon/bind  user_cid, ride_id, coupon_id, bind_type (1 bind, 2 replace, 3 remove) ->
//        ok; code 300 when the ride is not the caller's, or (1, 2) the coupon is not one it may bind. No user_cid: 401.
//   GET  activity-platform/shop/goods/preview  userCid, goodsCode, goodsSign, rideId, transExtra (DriverBuyWeekCardActivity)
//        -> ShopOrders' goods preview (its catalogue's price), couponSetIds: the card's coupon sets (CARD_SETS), comma-joined.
//   describe(ride JSON, ride, caller) (StubServer's ride detail): for the ride's driver holding an available
//        coupon or with one bound: coupon_bind_type 2, coupon_id (the bound one, "" for none) and coupon_text.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;

public class DriverCoupons {

    private static final String BOUND = "driver_coupon_id";

    private final StubStore store;

    public DriverCoupons(StubStore store) {
        this.store = store;
    }

    /** The coupon sets a week card (ShopOrders.GOODS) gives: goodsCode -> {set id, title, yuan added to a ride}. */
    static final Map<String, Object[][]> CARD_SETS = Map.of(
            "WK7", new Object[][]{{"201", "周卡3元现金券", 3}, {"202", "周卡5元现金券", 5}},
            "WK30", new Object[][]{{"301", "月卡5元现金券", 5}});

    public JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        if (path.equals("activity-platform/shop/goods/preview") && method.equals("GET")) return cardPreview(params);
        boolean list = path.equals("carpoolpay/driver/coupon/list") && method.equals("GET");
        if (!list && !(path.equals("carpoolpay/driver/coupon/bind") && method.equals("POST"))) return null;
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) return notLoggedIn();
        StubStore.Ride ride = store.ride(param(params, "ride_id"));
        if (list && !param(params, "coupon_set_ids").isEmpty()) return cardList(param(params, "coupon_set_ids"));
        return list ? list(cid, ride) : bind(cid, ride, param(params, "coupon_id"), param(params, "bind_type"));
    }

    private JsonObject list(String cid, StubStore.Ride ride) {
        JsonArray available = new JsonArray();
        JsonArray unavailable = new JsonArray();
        for (StubStore.Coupon c : store.coupons(cid, 2)) {
            JsonObject json = StubServer.couponJson(c);
            json.addProperty("id", c.id);
            JsonObject set = json.getAsJsonObject("coupon_set_info");
            set.addProperty("unit_price", String.valueOf(c.set.discount));
            set.addProperty("order_value_min", 0);
            set.addProperty("order_desc", "无门槛");
            String reason = reason(c, ride);
            if (reason == null) {
                json.addProperty("available_price", String.valueOf(c.set.discount));
                available.add(json);
            } else {
                json.addProperty("unable_reason", reason);
                unavailable.add(json);
            }
        }
        JsonObject answer = ok();
        answer.add("available_list", available);
        answer.add("unavailable_list", unavailable);
        return answer;
    }

    private JsonObject cardPreview(Map<String, String> params) throws Exception {
        JsonObject answer = new ShopOrders().handle("activity-platform/shop/goods/preview/right", "GET", params);
        Object[][] sets = CARD_SETS.get(param(params, "goodsCode"));
        if (sets != null && answer.has("data")) {
            StringBuilder ids = new StringBuilder();
            for (Object[] set : sets) ids.append(ids.length() == 0 ? "" : ",").append(set[0]);
            answer.getAsJsonObject("data").getAsJsonObject("goodsInfo").addProperty("couponSetIds", ids.toString());
        }
        return answer;
    }

    private JsonObject cardList(String setIds) {
        JsonArray available = new JsonArray();
        String best = "";
        int most = 0;
        for (Object[][] sets : CARD_SETS.values()) {
            for (Object[] set : sets) {
                if (!("," + setIds + ",").contains("," + set[0] + ",")) continue;
                JsonObject info = new JsonObject();
                info.addProperty("id", (String) set[0]);
                info.addProperty("title", (String) set[1]);
                info.addProperty("coupon_type", "1");
                info.addProperty("type", 1);
                info.addProperty("unit_price", String.valueOf(set[2]));
                info.addProperty("order_value_min", 0);
                info.addProperty("order_desc", "无门槛");
                JsonObject coupon = new JsonObject();
                coupon.addProperty("id", Long.parseLong((String) set[0]));
                coupon.addProperty("available_price", String.valueOf(set[2]));
                coupon.add("coupon_set_info", info);
                available.add(coupon);
                if ((Integer) set[2] > most) {
                    most = (Integer) set[2];
                    best = (String) set[0];
                }
            }
        }
        JsonObject answer = ok();
        answer.add("available_list", available);
        answer.add("unavailable_list", new JsonArray());
        answer.addProperty("best_coupon_set_id", best);
        return answer;
    }

    /** Why the coupon cannot go on the ride; null when it can. */
    private String reason(StubStore.Coupon c, StubStore.Ride ride) {
        if (c.set.type != 1 || c.set.couponType != 1) return "仅限顺风车现金券";
        for (StubStore.Ride other : store.rides()) {
            if (other != ride && String.valueOf(c.id).equals(other.fields.get(BOUND))) return "已用于其他订单";
        }
        return null;
    }

    private JsonObject bind(String cid, StubStore.Ride ride, String couponId, String bindType) {
        if (ride == null || !cid.equals(ride.driverCid)) return fail(StubServer.CODE_RIDE_UNAVAILABLE, "订单不存在");
        if (bindType.equals("3")) {
            ride.fields.remove(BOUND);
            return ok();
        }
        for (StubStore.Coupon c : store.coupons(cid, 2)) {
            if (String.valueOf(c.id).equals(couponId) && (bindType.equals("1") || bindType.equals("2")) && reason(c, ride) == null) {
                ride.fields.put(BOUND, couponId);
                return ok();
            }
        }
        return fail(StubServer.CODE_BAD_COUPON_CODE, "该券不可用");
    }

    /** The ride's coupon fields for its driver (StubServer's ride detail); nothing for another caller. */
    void describe(JsonObject json, StubStore.Ride ride, String caller) {
        if (!caller.equals(ride.driverCid)) return;
        String bound = ride.fields.getOrDefault(BOUND, "");
        BigDecimal extra = null;
        int usable = 0;
        for (StubStore.Coupon c : store.coupons(caller, 2)) {
            if (reason(c, ride) != null) continue;
            usable++;
            if (String.valueOf(c.id).equals(bound)) extra = new BigDecimal(String.valueOf(c.set.discount));
        }
        if (usable == 0) return;
        json.addProperty("coupon_bind_type", 2);
        json.addProperty("coupon_id", extra == null ? "" : bound);
        json.addProperty("coupon_text", extra == null ? usable + "张现金券可用" : "已用券，本单多赚" + extra.stripTrailingZeros().toPlainString() + "元");
    }
}
