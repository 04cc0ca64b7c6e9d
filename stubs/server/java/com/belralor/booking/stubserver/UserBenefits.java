// Stands in for the backend's benefit query: what the passenger home's card above the carpool and taxi tabs
// shows of the coupons a user holds (MainPassengerViewModel.loadUserBenefit / loadUserBenefitSecond ->
// PassengerHomeFragment -> NewPassengerCardTopView). The coupons are StubServer's StubStore's (redeemed with
// account/coupon/receive). JDK and Gson only; handle returns null for a path not served here.
//
//   GET marketing-benefits/benefit/queryUserBenefit   userCid, querySource, needBenefitDetail, userRole (1 passenger,
//       2 driver: the coupons' owner_role), bizType (1 carpool: coupon type 1; 4 the aggregate taxi tab: type 2;
//       0 all) (QueryUserBenefitCase) -> QueryUserBenefitResp {data: QueryUserBenefitEntity {benefitText,
//       totalAmount (yuan of the cash coupons, plain), carpoolCouponDealsContent (the newest coupon as
//       UserCouponEntity JSON, to_expire 1 when it expires within a day)}}: the user's unused, unexpired coupons of
//       that kind; none (or another bizType): data null. No userCid: code 401.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserBenefits {

    private static final long DAY = 24 * 3600 * 1000L;

    private final StubStore store;

    public UserBenefits(StubStore store) {
        this.store = store;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.equals("marketing-benefits/benefit/queryUserBenefit") || !method.equals("GET")) return null;
        String cid = param(params, "userCid");
        if (cid.isEmpty()) return notLoggedIn();
        String biz = param(params, "bizType");
        int type = biz.equals("1") ? 1 : biz.equals("4") ? 2 : biz.equals("0") || biz.isEmpty() ? 0 : -1;
        List<StubStore.Coupon> held = new ArrayList<>();
        for (StubStore.Coupon c : store.coupons(cid, param(params, "userRole").equals("2") ? 2 : 1)) {
            if (type == 0 || c.set.type == type) held.add(c);
        }
        JsonObject answer = ok();
        if (type < 0 || held.isEmpty()) return answer;
        BigDecimal total = BigDecimal.ZERO;
        for (StubStore.Coupon c : held) {
            if (c.set.couponType == 1) total = total.add(new BigDecimal(String.valueOf(c.set.discount)));
        }
        String amount = total.stripTrailingZeros().toPlainString();
        JsonObject newest = StubServer.couponJson(held.get(0));
        newest.addProperty("to_expire", held.get(0).expire.getTime() - System.currentTimeMillis() < DAY ? 1 : 0);
        JsonObject data = new JsonObject();
        data.addProperty("benefitText", held.size() + "张券共" + amount + "元待使用");
        data.addProperty("totalAmount", amount);
        data.addProperty("carpoolCouponDealsContent", newest.toString());
        answer.add("data", data);
        return answer;
    }
}
