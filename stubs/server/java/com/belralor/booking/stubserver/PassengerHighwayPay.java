// Stands in for the backend's side of a passenger paying a carpool ride's highway fee: the range of what the passenger
// may pay, the pay information for the fee picked, its pay order and status (PassengerPayHighwayActivity, opened by the
// link belralor://PassengerPayHighway?rideId=, then its PayFragment of pay type 2). The rides are StubServer's StubStore's.
// StubServer hands it every path that it does not serve itself (handle returns null for a path not served here). JDK and
// Gson only. The caller is the user_cid the app sends; no user_cid: code 401; a ride that is not the caller's (as
// passenger), unknown, or not taken by a driver: code 300. The pay SDKs are stand-ins that pay nothing, so a pay order
// stays unpaid until the pay provider's notice (carpoolpay/highway/notify, no app caller: only a test's own call); then
// the ride keeps the fee paid as high_way_price (fen) with pay_highway_status 2 (paid), RideEntity's fields.
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   GET  carpool/highway/getPassengerPayInfo  user_cid, ride_id (PassengerPayThanksFeeModel.loadHighway) ->
//        PassengerHighwayResp {data {highwayMoneyMinFen, highwayMoneyMaxFen: DriverOrders.HIGHWAY_FEN, the range a
//        driver may ask in; passenger_status: the ride's}}.
//   GET  carpoolpay/highway/payinfo           user_cid, ride_id, highway_price (fen) (PayFragment.requestPayInfo, pay
//        type 2) -> NewGetObteRixInfo {paymentMoney, initialMoney: highway_price; payInfo {ride_id, ride_money: in yuan};
//        payment_info: CarpoolChanges.PAY_CHANNELS}. A price that is not a whole number of fen in the range, or a ride
//        whose fee is paid already: code 300.
//   POST carpoolpay/highway/pay               form user_cid, ride_id, price (fen: the payinfo's paymentMoney),
//        payment_channel_id, no_password, initial_price (PayFragment.pay2, pay type 2) -> CommonPayOrderResult {order_id,
//        trade_order_id, ride_id, paid false, payment_signed_order_info_string (what the channel's SDK is handed)}: the
//        pay order is made. As payinfo refuses, or no channel: code 300.
//   GET  carpoolpay/highway/status            user_cid, ride_id, request_type (PayFragment.queryPayResult, pay type 2) ->
//        PayResultEntity {order_state 0, pay_state 0 paid | -1 no result yet, ride_id}.
//   POST carpoolpay/highway/notify            trade_order_id, money (yuan; the pay provider's notice) -> BaseEntity: the
//        pay order is paid; an unknown or settled pay order, or money other than its own: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.TaxiOrders.allow;

import com.google.gson.JsonObject;
import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class PassengerHighwayPay {
    private final StubStore store;
    /** trade_order_id -> {ride id, fee in fen} of the pay orders not paid yet. */
    private final Map<String, String[]> payOrders = new LinkedHashMap<>();
    private long nextPayOrder = 1;

    public PassengerHighwayPay(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.startsWith("carpoolpay/highway/") && !path.equals("carpool/highway/getPassengerPayInfo")) {
            return null;
        }
        if (path.equals("carpoolpay/highway/notify")) {
            allow(method, "POST");
            return payNotice(params.getOrDefault("trade_order_id", ""), params.getOrDefault("money", ""));
        }
        if (!path.equals("carpool/highway/getPassengerPayInfo") && !path.equals("carpoolpay/highway/payinfo")
                && !path.equals("carpoolpay/highway/pay") && !path.equals("carpoolpay/highway/status")) {
            return null;
        }
        allow(method, path.equals("carpoolpay/highway/pay") ? "POST" : "GET");
        String cid = params.getOrDefault("user_cid", "").trim();
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        StubStore.Ride ride = store.ride(params.getOrDefault("ride_id", "").trim());
        if (ride == null || !cid.equals(ride.passengerCid) || !"replied".equals(ride.status)) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        boolean paid = "2".equals(ride.fields.get("pay_highway_status"));
        if (path.equals("carpoolpay/highway/status")) {
            JsonObject answer = ok();
            answer.addProperty("order_state", 0);
            answer.addProperty("pay_state", paid ? 0 : -1);
            answer.addProperty("ride_id", ride.id);
            return answer;
        }
        if (path.equals("carpool/highway/getPassengerPayInfo")) {
            JsonObject range = new JsonObject();
            range.addProperty("highwayMoneyMinFen", DriverOrders.HIGHWAY_FEN[0]);
            range.addProperty("highwayMoneyMaxFen", DriverOrders.HIGHWAY_FEN[1]);
            range.addProperty("passenger_status", ride.passengerStatus);
            JsonObject answer = ok();
            answer.add("data", range);
            return answer;
        }
        boolean pay = path.equals("carpoolpay/highway/pay");
        int fen;
        try {
            fen = Integer.parseInt(params.getOrDefault(pay ? "price" : "highway_price", "").trim());
        } catch (NumberFormatException e) {
            fen = -1;
        }
        String channel = params.getOrDefault("payment_channel_id", "").trim();
        if (paid || fen < DriverOrders.HIGHWAY_FEN[0] || fen > DriverOrders.HIGHWAY_FEN[1] || (pay && channel.isEmpty())) {
            return fail(CODE_RIDE_UNAVAILABLE, "高速费金额有误");
        }
        if (pay) {
            String order = "HW" + ride.id + "-" + nextPayOrder++;
            payOrders.put(order, new String[]{String.valueOf(ride.id), String.valueOf(fen)});
            JsonObject answer = ok();
            answer.addProperty("order_id", order);
            answer.addProperty("trade_order_id", order);
            answer.addProperty("ride_id", ride.id);
            answer.addProperty("paid", false);
            answer.addProperty("payment_signed_order_info_string", "trade_order_id=" + order + "&total_amount="
                    + BigDecimal.valueOf(fen, 2).toPlainString() + "&channel=" + channel);
            return answer;
        }
        JsonObject info = new JsonObject();
        info.addProperty("ride_id", String.valueOf(ride.id));
        info.addProperty("ride_money", BigDecimal.valueOf(fen).movePointLeft(2));
        JsonObject answer = ok();
        answer.addProperty("paymentMoney", fen);
        answer.addProperty("initialMoney", fen);
        answer.add("payInfo", info);
        answer.add("payment_info", CarpoolChanges.payChannels());
        return answer;
    }

    /** The pay provider's notice that a pay order was paid with the given money (yuan). */
    private JsonObject payNotice(String payOrderId, String money) {
        String[] order = payOrders.get(payOrderId.trim());
        StubStore.Ride ride = order == null ? null : store.ride(order[0]);
        if (ride == null || !"replied".equals(ride.status) || "2".equals(ride.fields.get("pay_highway_status"))) {
            return fail(CODE_RIDE_UNAVAILABLE, "支付单不存在");
        }
        try {
            if (new BigDecimal(money.trim()).compareTo(BigDecimal.valueOf(Long.parseLong(order[1]), 2)) != 0) {
                return fail(CODE_RIDE_UNAVAILABLE, "支付金额不符");
            }
        } catch (NumberFormatException e) {
            return fail(CODE_RIDE_UNAVAILABLE, "支付金额不符");
        }
        payOrders.remove(payOrderId.trim());
        ride.fields.put("high_way_price", order[1]);
        ride.fields.put("pay_highway_status", "2");
        return ok();
    }
}
