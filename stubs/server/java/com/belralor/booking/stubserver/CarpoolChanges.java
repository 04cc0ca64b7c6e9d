// Stands in for the passenger's changes to a carpool ride on the app's backend: a thanks fee, a
// changed order, the passenger confirming arrival and refusing the driver who took the ride. The
// rides are StubServer's StubStore's (placed by carpool/book/passenger/new, taken by a driver's bid);
// what is sent here is what the ride detail (carpool/book/passenger/ride/detail) reads back.
// StubServer hands it every path that it does not serve itself (handle returns null for a path not
// served here). JDK and Gson only. The caller is the user_cid the app sends; no user_cid: code 401;
// a ride that is not the caller's (as passenger), unknown, or not in the state the call needs: code 300.
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   PUT  carpool/book/passenger/ride          form user_cid, ride_id, and what changes: tip_price
//        (AddThanksFeeActivity), initiator_comment, highway_pre_pay_select, pay_highway_fee, ...
//        (UpdateCommentCase) -> BaseEntity: the fields sent replace the ride's; tip_price is the ride's
//        whole thanks fee (what was added before and now), and the ride's price becomes its
//        suggest_price (the price placed) plus tip_price. Only a ride still waiting for a driver; a
//        tip_price that is not a number >= 0: code 300. (DELETE on this path, the cancel, is StubServer's.)
//   GET  carpool/book/passenger/ride/change   user_cid, ride_id, start_* / end_* (longitude, latitude,
//        address, long_address), person_num, plan_start_time, time_type, initiator_comment, ...
//        (AlterOrderViewModel.submitAlterOrder via PStateRepository.updateRide) -> ChangeRideInfoResp
//        {ride_id, zhima_pay_status 0}: the fields sent replace the ride's; a field sent empty (AlterOrderActivity sends
//        the remark it does not show as "") leaves the ride's. Only a ride still waiting.
//   PUT  carpoolpassenger/ride/status        form user_cid, role 1, status 60, ride_id, etaLeftSecond, center_*
//        (PStateRepository.confirmOn: the pick-up page's "确认上车") -> BaseEntity: the passenger is aboard,
//        passenger_status 60, and the ride's free insurance starts (the button's "开启免费保险"): the ride keeps its
//        policy number, so each later ride detail carries insurance_no and insurance_order_list [InsuranceOrderEntity
//        {order_id: the ride, user_cid and policy_holder: the passenger, title "行程保险", status "保障中", "已完成"
//        once the passenger arrived}] (StubServer.rideJson). Only a ride a driver took, the passenger not aboard yet,
//        and status 60.
//   PUT  carpool/book/passenger/ride/geton    user_cid, ride_id (SecureViewModel.confirmArrived,
//        PStateRepository.confirmOff) -> PutConfirmArrivedResp: the passenger is at the end and the ride
//        finished, passenger_status 80 (the order pages' finish: PRefreshMiddleware, getNextStatus).
//        Only a ride a driver took and the passenger has not confirmed yet.
//   POST carpool/book/passenger/ride/declined form user_cid, ride_id, cancel_reason (POrderUnpaidViewModel
//        .refuseOrder, PStateRepository.decline) -> RefuseOrderResp {new_ride_id}: the passenger refuses
//        the driver who took the ride; it is cancelled for both sides and the same trip is placed again
//        as a new ride waiting for a driver (its id is new_ride_id). Only a ride a driver took.
//   GET  carpool/risk/cancel/window           user_cid, ride_id, role (PStateRepository.escape: asked before
//        refusing the driver or cancelling) -> OrderCancleBlameResp without cancel_blame_info (no
//        penalty rule is kept here); a ride that is cancelled already: code 300.
//   GET  carpool/ugc/flower                   user_cid, ride_id (PassengerOnRideActivity.loadRedFlower after
//        rating the driver, BaseOrderDetailActivity.requestRedFlower) -> GetRedFlowerEntity {show_flower 1 for
//        a ride a driver took, status 0 (a flower may be sent) | 3 (sent), flower_info {driver_info {cid,
//        logourl}, content (the one sent), time}}; show_flower 0 for a ride no driver took. Not the caller's
//        ride (as passenger or driver): code 300.
//   POST carpool/ugc/flower                   form user_cid, ride_id, content, anonymity 0|1, user_role 1 (the
//        passenger, to the driver) | 2 (the driver, to the passenger) (PRedFlowerActivity.sendFlower) ->
//        BaseEntity; kept once per ride and side. A ride no driver took, a side the caller is not, a content
//        not of FLOWER_MIN..FLOWER_MAX characters, or a flower that side sent already: code 300.
//   GET  carpool/support/comment/list         ride_type, lon, lat (CommentListLoader: the remark picker
//        AddRemarkActivity opened from PassengerHomeWorkRouteActivity; CommentListCase) -> BaseCommentListResp
//        {list: [{id, content}], extra_text}: REMARKS, the remarks a ride's initiator_comment is picked from,
//        and NO_EXTRA_COST, the remark of a ride whose passenger bears no extra cost. No user_cid needed.
//   GET  carpool/sustain/cancel/reason       user_cid, role, ride_id, center_* (RideCancelReasonViewModel.loadCancelReasons:
//        GetCancelReasonListCase, the reason page CancelTripActivity opens after the cancel) -> GetCancelReasonListResponse
//        {list [{name, value [CancelReasonEntity {id, content}]}]}: the groups of CANCEL_REASONS, ids from 1 in order.
//        Not the caller's ride, or not cancelled: code 300.
//   PUT  carpoolpassenger/base/ride/cancelReason  form user_id (the caller), ride_id, reason_id, cancel_reason,
//        reason_content, center_* (SubmitCarpoolCancelReasonCase for the passenger) -> BaseEntity: the ride keeps the
//        reason (fields cancel_reason_id, cancel_reason, reason_content). A ride as for the list, a reason_id not of the
//        catalogue, or OTHER_REASON with no reason_content: code 300.
//   GET  carpoolpay/query/payInfo             user_cid, ride_id, pay_status (the prepay page of a ride a driver took,
//        ThreshPrePayActivity.fetchPayInfo via PayManager's CarpoolPayRequest) -> NewGetObteRixInfo {payInfo
//        {ride_id, ride_money: the ride's price}, payment_info [PaymentEntity {id, name}]: PAY_CHANNELS, ride_sub_type: the
//        one the ride was placed with ("group": a group ride), else ""}. Not the
//        caller's ride, or not one a driver took: code 300. The same answer at payment/carpool/query/payInfo (the
//        native prepay page PrepayFeeActivity, POrderUnpaidViewModel.fetchPayInfo, while the script prepay page is off).
//   Paying the ride (ThreshPrePayActivity's pay button: PayManager.calculateMoney, then payWithStrategy's BasePay.pay3 and
//   queryPayResult with CarpoolPayRequest). The charge is the ride's price less the coupon named (coupon_id, one of the
//   caller's passenger carpool coupons: a cash coupon takes its yuan off, a discount one leaves that fraction to pay;
//   "0" or none: no coupon). The pay SDKs are stand-ins that pay nothing, so a pay order stays unpaid until the pay
//   provider's notice (payment/carpool/notify, no app caller: only a test's own call); then the ride is prepaid:
//   passenger_status PASSENGER_PREPAID (the driver's pages wait for the prepay below it), and the coupon named is used
//   (StubStore.use: off the user's coupons, in their coupon history).
//   GET|POST payment/carpool/calculateOrderCharge user_cid, ride_id, ride_type, coupon_id, new_goods_flag, ...
//        (PayViewModel.requestCalculateOrderCharge: GET; POrderUnpaidViewModel.calculatePrice: POST form) -> OrderChangeEntity {ride_money, coupon_credit, need_pay, selected_balance 0,
//        selected_bonus 0} in fen. Not the caller's ride, not one waiting for its prepay, or a coupon not the caller's
//        carpool one: code 300.
//   POST payment/carpool/order/pay/new       form user_cid, ride_id, coupon_id, money (yuan), payment_channel_id, ...
//        (CarpoolPayRequest.getPayParams) -> CommonPayOrderResult {order_id, trade_order_id, ride_id, paid,
//        payment_signed_order_info_string (what the channel's SDK is handed), weixin_payload for weixin (WeChat's PayReq,
//        prepayid the pay order)}: the pay order is made (money 0: paid at
//        once). As calculateOrderCharge refuses, and money other than the charge or money left with no channel: 300.
//   GET  payment/carpool/query/status        user_cid, ride_id, request_type (CarpoolPayRequest.getStatusParams)
//        -> PayResultEntity {order_state 0 | -1 cancelled, pay_state 0 paid | -1 no result yet, ride_id}; not the
//        caller's ride: code 300.
//   POST payment/carpool/notify              trade_order_id, money (the pay provider's notice) -> BaseEntity: the pay
//        order is paid and its ride prepaid; an unknown or settled pay order, or money other than its own: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.TaxiOrders.allow;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

public class CarpoolChanges {

    /** The passenger_status of a ride whose passenger confirmed arriving: finished (the order pages' 80). */
    static final int PASSENGER_ARRIVED = 80;
    /** The passenger_status of a ride whose passenger confirmed boarding (the order pages' 60). */
    static final int PASSENGER_ABOARD = 60;

    /** The remark catalogue (id, content) that carpool/support/comment/list offers. */
    static final String[][] REMARKS = {{"1", "有大件行李"}, {"2", "携带宠物，我会看管好"}, {"3", "有小孩同行"}, {"4", "可提前出发"}};
    static final String NO_EXTRA_COST = "不承担额外费用";
    /** The length a flower's words may have (PRedFlowerActivity's own bounds). */
    static final int FLOWER_MIN = 5, FLOWER_MAX = 200;
    /** The pay channels offered (PaymentEntity id, name): ThreshPrePayActivity.getPayChannelId's weixin, alipay and the
     *  bank card (10, "tonglian"), which carries no mask_bank_card_no as no payment card is bound here (WalletAccounts'
     *  account/queryPayBankCard), so the pay lists send its row to the card binding instead of paying. */
    static final String[][] PAY_CHANNELS = {{"1", "微信支付"}, {"2", "支付宝支付"}, {"10", "银行卡支付"}};
    /** The WeChat app id the app registers for pay (WXPay, release channel: ProviderConfig), and the merchant its pay requests name. */
    static final String WECHAT_APP_ID = "wx_release_app_id", WECHAT_PARTNER_ID = "1900000001";
    /** The reasons a passenger may give for a cancelled ride, by group (name, then the reasons); OTHER_REASON needs words. */
    static final String OTHER_REASON = "其他原因";
    static final String[][] CANCEL_REASONS = {
            {"我的原因", "行程有变，暂时不需要用车", "地址填错了", OTHER_REASON},
            {"司机原因", "长时间无人接单", "司机要求我取消", "联系不上司机"}};
    /** The passenger_status of a ride whose fare is prepaid (the driver's pages wait below it). */
    static final int PASSENGER_PREPAID = 30;

    private final StubStore store;
    /** ride id + "/" + user_role -> {content, anonymity, time in ms} of the flower that side sent. */
    private final Map<String, String[]> flowers = new LinkedHashMap<>();
    /** ride id -> {trade_order_id, money in yuan, coupon_id} of the pay order made last for it. */
    private final Map<Long, String[]> payOrders = new LinkedHashMap<>();
    private long nextPayOrder = 1;

    public CarpoolChanges(StubStore store) {
        this.store = store;
    }

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        String cid = params.getOrDefault("user_cid", "").trim();
        String rideId = params.getOrDefault("ride_id", "").trim();
        switch (path) {
            case "carpool/book/passenger/ride":
                allow(method, "PUT");
                return cid.isEmpty() ? notLoggedIn() : update(cid, rideId, params);
            case "carpool/book/passenger/ride/change":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : change(cid, rideId, params);
            case "carpoolpassenger/ride/status":
                allow(method, "PUT");
                return cid.isEmpty() ? notLoggedIn() : confirmAboard(cid, rideId, params.getOrDefault("status", ""));
            case "carpool/book/passenger/ride/geton":
                allow(method, "PUT");
                return cid.isEmpty() ? notLoggedIn() : confirmArrived(cid, rideId);
            case "carpool/book/passenger/ride/declined":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : refuse(cid, rideId);
            case "carpool/risk/cancel/window":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : cancelWindow(cid, rideId);
            case "carpool/support/comment/list":
                allow(method, "GET");
                return remarks();
            case "carpool/ugc/flower":
                allow(method, "GET", "POST");
                return cid.isEmpty() ? notLoggedIn() : "GET".equals(method) ? flower(cid, rideId) : sendFlower(cid, rideId, params);
            case "carpool/sustain/cancel/reason":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : cancelReasons(cid, rideId);
            case "carpoolpassenger/base/ride/cancelReason":
                allow(method, "PUT");
                cid = params.getOrDefault("user_id", "").trim();
                return cid.isEmpty() ? notLoggedIn() : cancelReason(cid, rideId, params);
            case "carpoolpay/query/payInfo":
            case "payment/carpool/query/payInfo":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : payInfo(cid, rideId);
            case "payment/carpool/calculateOrderCharge":
                allow(method, "GET", "POST");
                return cid.isEmpty() ? notLoggedIn() : charge(cid, rideId, params);
            case "payment/carpool/order/pay/new":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : payOrder(cid, rideId, params);
            case "payment/carpool/query/status":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : payStatus(cid, rideId);
            case "payment/carpool/notify":
                allow(method, "POST");
                return payNotice(params.getOrDefault("trade_order_id", ""), params.getOrDefault("money", ""));
            default:
                return null;
        }
    }

    private JsonObject payInfo(String cid, String rideId) {
        StubStore.Ride ride = own(cid, rideId);
        if (ride == null || !"replied".equals(ride.status) || ride.passengerStatus >= PASSENGER_PREPAID) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无需支付");
        }
        JsonObject info = new JsonObject();
        info.addProperty("ride_id", String.valueOf(ride.id));
        info.addProperty("ride_money", new BigDecimal(ride.fields.getOrDefault("price", "0").trim()));
        JsonObject answer = ok();
        answer.add("payInfo", info);
        answer.add("payment_info", payChannels());
        answer.addProperty("ride_sub_type", ride.fields.getOrDefault("ride_sub_type", "")); // "group": the prepay page's group ride
        return answer;
    }

    /** PaymentEntity {id, name} of each of PAY_CHANNELS; also TaxiOrders'. */
    static JsonArray payChannels() {
        JsonArray channels = new JsonArray();
        for (String[] channel : PAY_CHANNELS) {
            JsonObject entity = new JsonObject();
            entity.addProperty("id", Integer.parseInt(channel[0]));
            entity.addProperty("name", channel[1]);
            channels.add(entity);
        }
        return channels;
    }

    /** {fare, coupon credit} in fen of the caller's ride waiting for its prepay with the coupon named; null when refused. */
    private long[] fare(String cid, String rideId, String couponId) {
        StubStore.Ride ride = own(cid, rideId);
        if (ride == null || !"replied".equals(ride.status) || ride.passengerStatus >= PASSENGER_PREPAID) {
            return null;
        }
        long fare = new BigDecimal(ride.fields.getOrDefault("price", "0").trim()).movePointRight(2).longValue();
        if (couponId.isEmpty() || "0".equals(couponId)) {
            return new long[]{fare, 0};
        }
        for (StubStore.Coupon coupon : store.coupons(cid, 1)) {
            if (couponId.equals(String.valueOf(coupon.id)) && coupon.set.type == 1) {
                long off = coupon.set.couponType == 1 ? Math.round(coupon.set.discount * 100)
                        : fare - Math.round(fare * (double) coupon.set.discount);
                return new long[]{fare, Math.min(fare, off)};
            }
        }
        return null;
    }

    private JsonObject charge(String cid, String rideId, Map<String, String> params) {
        long[] fare = fare(cid, rideId, params.getOrDefault("coupon_id", "").trim());
        if (fare == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无需支付");
        }
        JsonObject answer = ok();
        answer.addProperty("ride_money", fare[0]);
        answer.addProperty("coupon_credit", fare[1]);
        answer.addProperty("selected_balance", 0);
        answer.addProperty("selected_bonus", 0);
        answer.addProperty("need_pay", fare[0] - fare[1]);
        return answer;
    }

    private JsonObject payOrder(String cid, String rideId, Map<String, String> params) {
        long[] fare = fare(cid, rideId, params.getOrDefault("coupon_id", "").trim());
        if (fare == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无需支付");
        }
        BigDecimal money;
        try {
            money = new BigDecimal(params.getOrDefault("money", "").trim());
        } catch (NumberFormatException e) {
            money = BigDecimal.ONE.negate();
        }
        String channel = params.getOrDefault("payment_channel_id", "").trim();
        if (money.compareTo(BigDecimal.valueOf(fare[0] - fare[1], 2)) != 0 || (money.signum() > 0 && channel.isEmpty())) {
            return fail(CODE_RIDE_UNAVAILABLE, "支付金额不符");
        }
        StubStore.Ride ride = store.ride(rideId);
        String[] order = {"CP" + ride.id + "-" + nextPayOrder++, money.toPlainString(), params.getOrDefault("coupon_id", "").trim()};
        payOrders.put(ride.id, order);
        if (money.signum() == 0) {
            ride.passengerStatus = PASSENGER_PREPAID; // nothing left for a channel to pay
            store.use(cid, order[2], ride.id);
        }
        JsonObject answer = ok();
        answer.addProperty("order_id", order[0]);
        answer.addProperty("trade_order_id", order[0]);
        answer.addProperty("ride_id", ride.id);
        answer.addProperty("paid", money.signum() == 0);
        if (money.signum() > 0) {
            answer.addProperty("payment_signed_order_info_string", "trade_order_id=" + order[0] + "&total_amount=" + order[1] + "&channel=" + channel);
        }
        if (money.signum() > 0 && "weixin".equals(channel)) {
            answer.add("weixin_payload", weChatPayload(WECHAT_APP_ID, order[0])); // what WXPay hands WeChat's SDK (PayReq)
        }
        return answer;
    }

    /** WeChat's pay request for a pay order (WeixinPayloadEntity) to the app id the pay screen registers: the pay order as
     *  its prepay id, signed with an MD5 digest of its fields (also TaxiOrders'). */
    static JsonObject weChatPayload(String appId, String payOrderId) {
        JsonObject payload = new JsonObject();
        payload.addProperty("appid", appId);
        payload.addProperty("partnerid", WECHAT_PARTNER_ID);
        payload.addProperty("prepayid", payOrderId);
        payload.addProperty("noncestr", Long.toHexString(payOrderId.hashCode() & 0xffffffffL));
        payload.addProperty("timestamp", System.currentTimeMillis() / 1000);
        payload.addProperty("wxpackage", "Sign=WXPay");
        StringBuilder fields = new StringBuilder();
        for (String key : new String[]{"appid", "noncestr", "partnerid", "prepayid", "timestamp", "wxpackage"}) {
            fields.append(key).append('=').append(payload.get(key).getAsString()).append('&');
        }
        try {
            payload.addProperty("sign", String.format("%032X", new java.math.BigInteger(1,
                    java.security.MessageDigest.getInstance("MD5").digest(fields.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8)))));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        return payload;
    }

    private JsonObject payStatus(String cid, String rideId) {
        StubStore.Ride ride = own(cid, rideId);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        answer.addProperty("order_state", "cancelled".equals(ride.status) ? -1 : 0);
        answer.addProperty("pay_state", ride.passengerStatus >= PASSENGER_PREPAID && !"cancelled".equals(ride.status) ? 0 : -1);
        answer.addProperty("ride_id", ride.id);
        return answer;
    }

    /** The pay provider's notice that a pay order was paid with the given money. */
    private JsonObject payNotice(String payOrderId, String money) {
        for (Map.Entry<Long, String[]> e : payOrders.entrySet()) {
            StubStore.Ride ride = store.ride(String.valueOf(e.getKey()));
            if (e.getValue()[0].equals(payOrderId) && "replied".equals(ride.status) && ride.passengerStatus < PASSENGER_PREPAID) {
                try {
                    if (new BigDecimal(money.trim()).compareTo(new BigDecimal(e.getValue()[1])) == 0) {
                        ride.passengerStatus = PASSENGER_PREPAID;
                        store.use(ride.passengerCid, e.getValue()[2], ride.id);
                        return ok();
                    }
                } catch (NumberFormatException ignored) {
                    // not a number: not the order's money
                }
                return fail(CODE_RIDE_UNAVAILABLE, "支付金额不符");
            }
        }
        return fail(CODE_RIDE_UNAVAILABLE, "支付单不存在");
    }

    private static JsonObject remarks() {
        JsonArray list = new JsonArray();
        for (String[] remark : REMARKS) {
            JsonObject item = new JsonObject();
            item.addProperty("id", remark[0]);
            item.addProperty("content", remark[1]);
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("extra_text", NO_EXTRA_COST);
        return answer;
    }

    private JsonObject flower(String cid, String rideId) {
        StubStore.Ride ride = store.ride(rideId);
        if (ride == null || !(cid.equals(ride.passengerCid) || cid.equals(ride.driverCid))) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        answer.addProperty("show_flower", ride.driverCid == null ? 0 : 1);
        String[] sent = flowers.get(ride.id + "/" + (cid.equals(ride.passengerCid) ? 1 : 2));
        answer.addProperty("status", sent == null ? 0 : 3);
        JsonObject info = new JsonObject();
        JsonObject driver = new JsonObject();
        driver.addProperty("cid", ride.driverCid);
        driver.addProperty("logourl", "");
        info.add("driver_info", driver);
        if (sent != null) {
            info.addProperty("content", sent[0]);
            info.addProperty("time", Long.parseLong(sent[2]));
        }
        answer.add("flower_info", info);
        return answer;
    }

    private JsonObject sendFlower(String cid, String rideId, Map<String, String> params) {
        StubStore.Ride ride = store.ride(rideId);
        String role = params.getOrDefault("user_role", "").trim();
        String content = params.getOrDefault("content", "");
        String key = ride == null ? "" : ride.id + "/" + role;
        if (ride == null || ride.driverCid == null || !cid.equals("1".equals(role) ? ride.passengerCid : "2".equals(role) ? ride.driverCid : null)
                || content.length() < FLOWER_MIN || content.length() > FLOWER_MAX || flowers.containsKey(key)) {
            return fail(CODE_RIDE_UNAVAILABLE, "无法送出小红花");
        }
        flowers.put(key, new String[]{content, params.getOrDefault("anonymity", "0"), String.valueOf(System.currentTimeMillis())});
        return ok();
    }

    private JsonObject update(String cid, String rideId, Map<String, String> params) {
        StubStore.Ride ride = own(cid, rideId);
        BigDecimal tip = BigDecimal.ZERO;
        try {
            tip = params.containsKey("tip_price") ? new BigDecimal(params.get("tip_price").trim()) : tip;
        } catch (NumberFormatException e) {
            tip = null;
        }
        if (ride == null || !"new".equals(ride.status) || tip == null || tip.signum() < 0) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无法修改");
        }
        String base = ride.fields.computeIfAbsent("suggest_price", k -> ride.fields.getOrDefault("price", "0"));
        changeFields(ride, params);
        if (params.containsKey("tip_price")) {
            ride.fields.put("price", new BigDecimal(base.trim()).add(tip).toPlainString());
        }
        return ok();
    }

    private JsonObject change(String cid, String rideId, Map<String, String> params) {
        StubStore.Ride ride = own(cid, rideId);
        if (ride == null || !"new".equals(ride.status)) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无法修改");
        }
        Map<String, String> sent = new LinkedHashMap<>(params);
        sent.values().removeIf(value -> value.trim().isEmpty()); // the change page sends what it does not change empty
        changeFields(ride, sent);
        JsonObject answer = ok();
        answer.addProperty("ride_id", String.valueOf(ride.id));
        answer.addProperty("zhima_pay_status", 0);
        return answer;
    }

    private JsonObject confirmAboard(String cid, String rideId, String status) {
        StubStore.Ride ride = own(cid, rideId);
        if (ride == null || !"replied".equals(ride.status) || ride.passengerStatus >= PASSENGER_ABOARD
                || !String.valueOf(PASSENGER_ABOARD).equals(status.trim())) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无法确认上车");
        }
        ride.passengerStatus = PASSENGER_ABOARD;
        ride.insuranceNo = "BX" + ride.id;
        return ok();
    }

    private JsonObject confirmArrived(String cid, String rideId) {
        StubStore.Ride ride = own(cid, rideId);
        if (ride == null || !"replied".equals(ride.status) || ride.passengerStatus >= PASSENGER_ARRIVED) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无法确认到达");
        }
        ride.passengerStatus = PASSENGER_ARRIVED;
        return ok();
    }

    private JsonObject refuse(String cid, String rideId) {
        StubStore.Ride ride = own(cid, rideId);
        if (ride == null || !"replied".equals(ride.status) || ride.passengerStatus >= PASSENGER_ARRIVED) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无法拒绝");
        }
        store.cancel(cid, rideId);
        StubStore.Ride again = store.placeRide(cid, new LinkedHashMap<>(ride.fields));
        JsonObject answer = ok();
        answer.addProperty("new_ride_id", String.valueOf(again.id));
        return answer;
    }

    private JsonObject cancelWindow(String cid, String rideId) {
        StubStore.Ride ride = store.ride(rideId);
        if (ride == null || "cancelled".equals(ride.status) || !(cid.equals(ride.passengerCid) || cid.equals(ride.driverCid))) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        return ok();
    }

    /** The fields sent (but the caller and the ride id) replace the ride's. */
    private static void changeFields(StubStore.Ride ride, Map<String, String> params) {
        for (Map.Entry<String, String> e : params.entrySet()) {
            if (!"user_cid".equals(e.getKey()) && !"ride_id".equals(e.getKey())) {
                ride.fields.put(e.getKey(), e.getValue());
            }
        }
    }

    private JsonObject cancelReasons(String cid, String rideId) {
        StubStore.Ride ride = own(cid, rideId);
        if (ride == null || !"cancelled".equals(ride.status)) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        answer.add("list", TaxiOrders.reasonGroups(CANCEL_REASONS));
        return answer;
    }

    private JsonObject cancelReason(String cid, String rideId, Map<String, String> params) {
        StubStore.Ride ride = own(cid, rideId);
        String reason = reason(params.getOrDefault("reason_id", ""));
        String words = params.getOrDefault("reason_content", "").trim();
        if (ride == null || !"cancelled".equals(ride.status) || reason == null || OTHER_REASON.equals(reason) && words.isEmpty()) {
            return fail(CODE_RIDE_UNAVAILABLE, "请选择取消原因");
        }
        ride.fields.put("cancel_reason_id", params.get("reason_id").trim());
        ride.fields.put("cancel_reason", reason);
        ride.fields.put("reason_content", words);
        return ok();
    }

    /** The catalogue's reason with the id (as the list numbers them), or null. */
    private static String reason(String id) {
        int n;
        try {
            n = Integer.parseInt(id.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        for (String[] group : CANCEL_REASONS) {
            if (n >= 1 && n < group.length) {
                return group[n];
            }
            n -= group.length - 1;
        }
        return null;
    }

    /** The caller's ride (as its passenger); null when unknown or not the caller's. */
    private StubStore.Ride own(String cid, String rideId) {
        StubStore.Ride ride = store.ride(rideId);
        return ride != null && cid.equals(ride.passengerCid) ? ride : null;
    }
}
