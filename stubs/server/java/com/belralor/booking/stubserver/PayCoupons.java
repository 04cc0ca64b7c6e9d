// Stands in for the backend's list of the coupons a passenger may pick while paying a carpool ride (the cashier's coupon
// dialog, pay/PayCouponDialog, as the prepay page opens it), and while paying a taxi ride (the same dialog from
// the taxi pay page's coupon row, TaxiOrderPayItem). StubServer hands it every path that it does not serve
// itself (handle returns null for a path not served here) and makes it with its store: new PayCoupons(store).
// JDK and Gson only. The caller is the user_cid the app sends (none: 401).
//
//   GET  carpool/support/user/coupons  user_cid, ride_id, goods_selected, page, page_size (PayCouponDialog.requestCoupons)
//        -> TripCouponInfoResult {total_count, list: UserCouponEntity (StubServer.couponJson, enable 1)}: the caller's
//        passenger coupons (owner_role 1) for carpool (coupon type 1), unused and not expired, newest first; the taxi
//        ones are not offered for a carpool ride.
//   GET  taxi/passenger/list/coupon    user_cid, taxi_ride_id, taxi_ride_money, goods_selected, page, page_size
//        (PayCouponDialog.requestCoupons with a taxi ride) -> TripCouponInfoResult as above with the caller's taxi
//        coupons (coupon type 2), each with what TaxiOrderPayItem prices it from: real_unit_price, the yuan it takes
//        off this ride (a cash coupon its discount, a discount coupon the part of taxi_ride_money it does not
//        pay, to the fen), and in its coupon_set_info unit_cost 0 (a redeemed coupon costs the user nothing).
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

public class PayCoupons {

    private final StubStore store;

    public PayCoupons(StubStore store) {
        this.store = store;
    }

    /** The answer for the pay coupon path, null for a path not served here. */
    public JsonObject handle(String path, String method, Map<String, String> params) {
        boolean taxi = path.equals("taxi/passenger/list/coupon");
        if (!taxi && !path.equals("carpool/support/user/coupons")) {
            return null;
        }
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        JsonArray list = new JsonArray();
        for (StubStore.Coupon coupon : store.coupons(cid, 1)) {
            if (coupon.set.type == (taxi ? 2 : 1)) {
                list.add(taxi ? taxiCouponJson(coupon, param(params, "taxi_ride_money")) : StubServer.couponJson(coupon));
            }
        }
        JsonObject answer = ok();
        answer.addProperty("total_count", list.size());
        answer.add("list", list);
        return answer;
    }

    /** A taxi coupon as the list gives it, priced for a ride of this money (yuan). */
    private static JsonObject taxiCouponJson(StubStore.Coupon coupon, String rideMoney) {
        JsonObject json = StubServer.couponJson(coupon);
        BigDecimal off = new BigDecimal(String.valueOf(coupon.set.discount));
        if (coupon.set.couponType == 2) {
            BigDecimal money = rideMoney.matches("\\d+(\\.\\d+)?") ? new BigDecimal(rideMoney) : BigDecimal.ZERO;
            off = money.subtract(money.multiply(off)).setScale(2, RoundingMode.HALF_UP);
        }
        json.addProperty("real_unit_price", off);
        json.getAsJsonObject("coupon_set_info").addProperty("unit_cost", 0);
        return json;
    }
}
