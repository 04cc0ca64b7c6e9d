// Stands in for the backend's pay-channel list of a business that is paid outside a ride (legacy mall goods,
// arrears recharge): CommonPayFragment asks it before its cashier shows (DidaThirdPaymentInfoCase). JDK and Gson
// only; handle returns null for a path not served here. The caller is the user_cid the app sends (none: 401).
//
//   GET  payment/trade/query/common/paymentInfo  user_cid, source, business_type (mall: a week card sold as legacy
//        goods, "Common_Advertisement" without goodsCode; carpool_arrears_recharge: the wallet's debt) ->
//        CommonPayResp {payment_info: PaymentInfoEntity {id, name} (the shop's channels, ShopOrders.PAY_METHODS),
//        title}. Another business type: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import java.util.Map;

public class CommonPayChannels {
    static final int CODE_REFUSED = 300;
    /** The business types served, with the cashier's title. */
    static final Map<String, String> TITLES = Map.of("mall", "购买周卡", "carpool_arrears_recharge", "欠款充值");

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!"payment/trade/query/common/paymentInfo".equals(path)) return null;
        TaxiOrders.allow(method, "GET");
        if (param(params, "user_cid").isEmpty()) return notLoggedIn();
        String title = TITLES.get(param(params, "business_type"));
        if (title == null) return fail(CODE_REFUSED, "不支持的业务");
        JsonArray channels = new JsonArray();
        for (Object[] m : ShopOrders.PAY_METHODS) {
            JsonObject entity = new JsonObject();
            entity.addProperty("id", (Integer) m[0]);
            entity.addProperty("name", (String) m[1]);
            channels.add(entity);
        }
        JsonObject answer = ok();
        answer.add("payment_info", channels);
        answer.addProperty("title", title);
        return answer;
    }
}
