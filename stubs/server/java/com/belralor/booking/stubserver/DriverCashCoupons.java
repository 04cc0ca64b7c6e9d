// Stands in for the backend's driver coupon list: the coupons a user redeemed as a driver (account/coupon/receive with
// owner_role 2, AddCouponActivity from DriverCashCouponActivity), as DriverCashCouponViewModel.loadCoupons pages them
// (DriverCashCouponActivity; a tapped coupon opens DriverCouponDetailActivity with it). JDK and Gson only; handle
// returns null for a path not served here.
//
//   GET account/driver/coupons   user_cid, page (from 1), page_size (20 when not sent), source_cid, coupon_category
//       (not told apart: one kind of driver coupon is kept) -> GetDriverCouponsEntity {list: DriverCouponEntity
//       (StubServer.couponJson: coupon_set_info {id, title, coupon_type, type, discount, general_code}, price,
//       valid_begin_time and expire_time (yyyyMMddHHmmss), valid_time_desc, enable 1), total_count}: the user's
//       owner_role 2 coupons not used or expired, newest first. No user_cid: code 401.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

public class DriverCashCoupons {

    private final StubStore store;

    public DriverCashCoupons(StubStore store) {
        this.store = store;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.equals("account/driver/coupons") || !method.equals("GET")) return null;
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) return notLoggedIn();
        List<StubStore.Coupon> coupons = store.coupons(cid, 2);
        int size = param(params, "page_size").matches("\\d+") ? Math.max(1, Integer.parseInt(param(params, "page_size"))) : 20;
        int page = param(params, "page").matches("\\d+") ? Math.max(1, Integer.parseInt(param(params, "page"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (page - 1) * size; i < Math.min(coupons.size(), page * size); i++) {
            list.add(StubServer.couponJson(coupons.get(i)));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("total_count", coupons.size());
        return answer;
    }
}
