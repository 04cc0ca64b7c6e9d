// Stands in for the backend's goods shop: the driver's week cards (cash-coupon packs) that a script page's
// "Common_Advertisement" router call sells through CommonPayFragment (pay type 1, shop goods). Goods come
// from its own catalogue (GOODS); an order is made per purchase and stays unpaid until the pay provider's
// notice (shop/order/notify, no app caller: only a test's own call), as CarpoolChanges and TaxiOrders do
// for ride payments: the pay SDKs are stand-ins that pay nothing. JDK and Gson only; handle returns null
// for a path not served here. The caller is the userCid the app sends (none: 401).
//
//   GET  activity-platform/shop/goods/preview/right  userCid, goodsCode, goodsSign, rideId, transExtra
//        (CommonPayFragment.loadGoodsPreview, once the cashier shows) -> DriverGoodsEntity {data {bizType 1,
//        goodsInfo {goodsCode, goodsName, salePrice, originPrice (fen), buyNotice, couponSetIds, goodsSign,
//        isNewGoods true}}}; unknown goods: CODE_REFUSED.
//   POST activity-platform/shop/order/submit  form userCid, goodsCode, goodsSign, needPayMethod, orderChannel,
//        rideId, couponSetId, payLaterType, transExtra (CommonPayFragment.submitShopOrder) -> CommonShopOrderSubmitResp
//        {data {orderCode, payMethods (a JSON list of PaymentInfoEntity {id, name, selected}: PAY_METHODS),
//        payMethodTitle, guidePaymentType "", payLaterOpenStatus 0}}: an unpaid order at the catalogue's price.
//        Unknown goods: CODE_REFUSED.
//   POST activity-platform/shop/order/pay  form userCid, orderCode, payChannel, appType, payLaterType
//        (CommonPayFragment.pay) -> CommonShopOrderResp {data {payLoad: CommonPayOrderResult JSON {order_id,
//        trade_order_id, payment_signed_order_info_string: a JSON object of strings, what the channel's SDK
//        is handed}}}: a pay order for the order's price. Not the caller's order, one settled already, or a
//        channel not among PAY_METHODS: CODE_REFUSED.
//   GET  activity-platform/shop/order/status  userCid, orderCode (CommonPayFragment.queryPayResult) ->
//        CommonShopOrderResp {data {payStatus 10 unpaid | 30 paid | 40 failed (refunded), payPrice (fen),
//        orderStatus (the same)}}; not the caller's order: CODE_REFUSED.
//   POST activity-platform/shop/order/notify  form trade_order_id, money (yuan), trade_status (SUCCESS |
//        FAILED): the pay provider's notice; SUCCESS with the pay order's money pays the order, FAILED fails
//        it. An unknown or settled pay order, other money, or another status: CODE_REFUSED.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;
import static com.belralor.booking.stubserver.TaxiOrders.yuan;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.LinkedHashMap;
import java.util.Map;

public class ShopOrders {

    /** The goods sold: goodsCode, name, sale price and origin price in fen, buy notice. */
    static final Object[][] GOODS = {{"WK7", "7天接单周卡", 1990, 2990, "购买后7天内接单可用"},
            {"WK30", "30天接单月卡", 6800, 9900, "购买后30天内接单可用"}};
    /** The pay channels a shop order offers (PaymentInfoEntity id, name): weixin, alipay, douyinpay. */
    static final Object[][] PAY_METHODS = {{1, "微信支付"}, {2, "支付宝"}, {11, "抖音支付"}};
    static final int CODE_REFUSED = 300;
    static final int UNPAID = 10, PAID = 30, FAILED = 40;

    /** One shop order. */
    static final class Order {
        String code;
        String cid;
        Object[] goods;
        int payStatus = UNPAID;
        String tradeOrderId;
    }

    private final Map<String, Order> orders = new LinkedHashMap<>();
    private long nextOrder = 1;
    private long nextPayOrder = 1;

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.startsWith("activity-platform/shop/")) return null;
        switch (path) {
            case "activity-platform/shop/order/notify":
                return notice(param(params, "trade_order_id"), param(params, "money"), param(params, "trade_status"));
            case "activity-platform/shop/goods/preview/right":
            case "activity-platform/shop/order/submit":
            case "activity-platform/shop/order/pay":
            case "activity-platform/shop/order/status":
                break;
            default:
                return null;
        }
        String cid = param(params, "userCid");
        if (cid.isEmpty()) return notLoggedIn();
        switch (path) {
            case "activity-platform/shop/goods/preview/right":
                return preview(param(params, "goodsCode"));
            case "activity-platform/shop/order/submit":
                return submit(cid, param(params, "goodsCode"));
            case "activity-platform/shop/order/pay":
                return pay(cid, param(params, "orderCode"), param(params, "payChannel"));
            default:
                return status(cid, param(params, "orderCode"));
        }
    }

    private static Object[] goods(String code) {
        for (Object[] g : GOODS) {
            if (g[0].equals(code)) return g;
        }
        return null;
    }

    private JsonObject preview(String goodsCode) {
        Object[] g = goods(goodsCode);
        if (g == null) return fail(CODE_REFUSED, "商品不存在");
        JsonObject info = new JsonObject();
        info.addProperty("goodsCode", (String) g[0]);
        info.addProperty("goodsName", (String) g[1]);
        info.addProperty("salePrice", (Integer) g[2]);
        info.addProperty("originPrice", (Integer) g[3]);
        info.addProperty("buyNotice", (String) g[4]);
        info.addProperty("couponSetIds", "");
        info.addProperty("goodsSign", "");
        info.addProperty("isNewGoods", true);
        JsonObject data = new JsonObject();
        data.addProperty("bizType", 1);
        data.add("goodsInfo", info);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject submit(String cid, String goodsCode) {
        Object[] g = goods(goodsCode);
        if (g == null) return fail(CODE_REFUSED, "商品不存在");
        Order order = new Order();
        order.code = "SO" + nextOrder++;
        order.cid = cid;
        order.goods = g;
        orders.put(order.code, order);
        JsonArray methods = new JsonArray();
        for (Object[] m : PAY_METHODS) {
            JsonObject entity = new JsonObject();
            entity.addProperty("id", (Integer) m[0]);
            entity.addProperty("name", (String) m[1]);
            methods.add(entity);
        }
        JsonObject data = new JsonObject();
        data.addProperty("orderCode", order.code);
        data.addProperty("payMethods", methods.toString());
        data.addProperty("payMethodTitle", (String) g[1]);
        data.addProperty("guidePaymentType", "");
        data.addProperty("payLaterOpenStatus", 0);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private Order own(String cid, String orderCode) {
        Order order = orders.get(orderCode);
        return order != null && order.cid.equals(cid) ? order : null;
    }

    private JsonObject pay(String cid, String orderCode, String channel) {
        Order order = own(cid, orderCode);
        if (order == null || order.payStatus != UNPAID) return fail(CODE_REFUSED, "订单不可支付");
        if (!channel.equals("weixin") && !channel.equals("alipay_sdk") && !channel.equals("douyinpay")) {
            return fail(CODE_REFUSED, "不支持的支付方式");
        }
        order.tradeOrderId = order.code + "-" + nextPayOrder++;
        JsonObject signed = new JsonObject();
        signed.addProperty("trade_order_id", order.tradeOrderId);
        signed.addProperty("total_amount", yuan((Integer) order.goods[2]));
        signed.addProperty("channel", channel);
        JsonObject result = new JsonObject();
        result.addProperty("order_id", order.code);
        result.addProperty("trade_order_id", order.tradeOrderId);
        result.addProperty("payment_signed_order_info_string", signed.toString());
        JsonObject data = new JsonObject();
        data.addProperty("payLoad", result.toString());
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject status(String cid, String orderCode) {
        Order order = own(cid, orderCode);
        if (order == null) return fail(CODE_REFUSED, "订单不存在");
        JsonObject data = new JsonObject();
        data.addProperty("payStatus", order.payStatus);
        data.addProperty("payPrice", (Integer) order.goods[2]);
        data.addProperty("orderStatus", order.payStatus);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** The pay provider's notice on a pay order. */
    private JsonObject notice(String tradeOrderId, String money, String tradeStatus) {
        for (Order order : orders.values()) {
            if (tradeOrderId.equals(order.tradeOrderId) && order.payStatus == UNPAID) {
                if ("FAILED".equals(tradeStatus)) {
                    order.payStatus = FAILED;
                    return ok();
                }
                if (!"SUCCESS".equals(tradeStatus) || !yuan((Integer) order.goods[2]).equals(money)) break;
                order.payStatus = PAID;
                return ok();
            }
        }
        return fail(CODE_REFUSED, "unknown or settled pay order");
    }
}
