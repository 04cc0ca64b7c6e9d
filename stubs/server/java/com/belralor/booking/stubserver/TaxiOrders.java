// Stands in for the taxi side of the app's backend: the price quote, a passenger's taxi order, the
// status that the order screen polls, its contact phone, and its cancel, on its own in-memory store.
// StubServer hands it every path that it does not serve itself (handle returns null for a path not
// served here), and makes it with the store's SMS code check (new TaxiOrders((phone, code) ->
// store.checkCode(phone, code))). JDK and Gson only.
//
// A taxi takes the order as a real one would, one step on each of the app's status polls after the
// first (the first read shows the order as placed), except while the passenger is cancelling: from
// a cancel verification on, for CANCEL_HOLD_MS, the order stays where the verification found it, so
// the cancel screen's own reads and the cancel are answered on the state the passenger was told: new (1) -> replied (2, a driver took it) ->
// driver arrived (3) -> aboard (4) -> arrived at the destination (5, the ride is over and waits for
// payment). Paid (6) comes only from a payment: the app makes a pay order, but the pay SDKs are
// stand-ins that pay nothing (pay is unpaid), so a ride stays at 5 until the pay provider's notice
// (payment/taxi/notify, which no app code sends: only a test's own call, for the provider) settles
// the pay order; a pay order with nothing left to pay (money 0) is settled at once. A cancel ends
// the order for the passenger and for the taxi: the status is cancelled (8, cancel_type "1", by the
// passenger) and the taxi moves it no further. An order placed with no price (a nearby call) is priced
// by the taxi's meter on arrival (is_taximeter_price 1): the tariff below over the straight line from the
// start to the destination, or the start fare when none was set; the passenger confirms that fare, with
// the tolls, on the order screen.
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
//   POST   taxi/ride/passenger/alertnearby  query user_cid, start_lon, start_lat, start_short_addr,
//          start_long_addr, baidu_start_uid, force (TaxiViewModel.loadNearbyAlert: the taxi home's one-tap
//          call of a nearby taxi; the elderly mode's, with source_cid, are HelpAgeOrders') -> TaxiHelperEntity
//          {taxi_ride_id}: an order as above with no end point (the meter prices it); the same 2008 while
//          one is going; a start that is not a coordinate: 300.
//   GET    taxi/base/ride                user_cid, taxi_ride_id (TaxiOrderVM.loadRideDetail,
//          TaxiCancelActivity.fetchRideDetail) -> GetTaxiOrderDetailEntity {taxi_ride: TaxiRideEntity
//          (taxi_ride_id, status, from_poi, to_poi (no end set: short_address "目的地" at the start's coordinates,
//          which the screens read as no destination; their unguarded readers need the point), plan_start_time, prices, driver_info, passenger_info,
//          create_time, driver_arrival_time, cancel_time, cancel_type, cancel_blame,
//          compensation_amount_fen, share_ride_id: the order's own random id for the trip share link, which
//          TaxiOrderBaseFragment.createShareInfo puts in the shared page's URL instead of the order id), review_beike_amount}; the poll that moves the order on; driver_info
//          has contact_enable 1 while the ride goes (2-5: the driver can be called), 0 after.
//   GET    taxi/base/cancel/verification user_cid, taxi_ride_id, eta (TaxiCancelActivity,
//          TaxiOrderBaseFragment) -> CancelVerificationResp {responsible 0|1, responsible_message(_rich),
//          head_title, sub_title, foot_title, taxi_ride_status}; aboard or later, or cancelled: 300. Holds
//          the order where it is for CANCEL_HOLD_MS (see above).
//   GET    taxi/base/virtualNum          user_cid, taxi_ride_id (TaxiOrderVM.loadVirtualNum from the order screen's
//          driver call; TaxiOrderDriverInfoItem.callDriverPhone dials phone_num) -> TaxiVirtualNumResp
//          {phone_num: the virtual number bound to the ride, VIRTUAL_PREFIX and the ride id, the same on each
//          call; phone_real: the order's contact phone the number is bound to, null while none was set;
//          isShowPhone 0}; an order with no driver to call (not 2-5): 300.
//   DELETE taxi/ride/base/ride            query user_cid, taxi_ride_id, responsible, type (TaxiCancelActivity,
//          TaxiOrderVM.setResponsible, TaxiComplainActivity.cancelRide) -> BaseEntity: cancelled; aboard or
//          later, cancelled already, or a responsible other than the one now in force ("行程状态已改变"):
//          300. type 3 (a cancel that goes with a complaint about the ride) is never at fault.
//   PUT    taxi/ride/base/cancelReason   form user_cid, taxi_ride_id, reason (SubmitTaxiCancelReasonCase,
//          RideCancelReasonViewModel) -> BaseEntity: the reason is kept on the cancelled order; 300 else.
//   GET    taxi/passenger/priceinfo      user_cid, start_lon, start_lat, end_lon, end_lat, extra_fee, ...
//          (GetTaxiPassengerPriceCase, PriceFetcher, FarePriceRequester) -> TaxiPassengerPriceResp: the
//          straight-line distance between the two points (distance_meters) priced at START_FARE_FEN
//          plus PER_KM_FEN a km: price = single_price = single_total_price in yuan, single_fee_detail,
//          max_price (fen) MAX_PRICE_PERCENT of it, extra_fee as sent. No end point: hide_price 1
//          (the meter prices the ride). A start that is not a coordinate: 300.
//   PUT    taxi/ride/passenger/endpoint  query user_cid, taxi_ride_id, end_lon, end_lat, end_long_addr,
//          end_short_addr, baidu_end_uid (TaxiOrderVM.cancelRide: the order screen's destination set or changed,
//          e.g. the radar's "add destination" row) -> BaseEntity: the order's to_poi from then on; an end
//          that is not a coordinate, or not the caller's order, or one over (5 on) or cancelled: 300.
//   PUT    taxi/ride/passenger/ride/phone form user_cid, taxi_ride_id, phone, code (OrderAlterPhoneActivity, type 3)
//          -> BaseEntity: the order's contact phone (its detail's passenger_info.phone_no) is the phone the
//          SMS code was sent to (user/sendCode, type 10; StubStore.checkCode); a wrong code: 203; not a phone:
//          102; not the caller's order, or one over or cancelled: 300.
//   GET    taxi/base/cancel/reason       user_cid, role, ride_id (GetCancelReasonListCase with mType 1,
//          RideCancelReasonActivity) -> GetCancelReasonListResponse {list [{name, value [CancelReasonEntity
//          {id, content}]}]}: the catalogue CANCEL_REASONS, for the caller's cancelled order; else 300.
// Pay (the ride's fare: the order's single_price plus tolls, as the pay screen sends them):
//   POST   payment/taxi/check/passenger/money  query user_cid, taxi_ride_id, single_price, tolls_fee (both fen;
//          TaxiOrderActivity.checkPaymentAmount, the meter fare dialog's confirm) -> BaseEntity: the fare is the
//          meter's; a fare other than the order's, tolls not a whole number of fen >= 0, or an order not
//          waiting for payment: 300.
//   GET    taxi/base/fee/detail          user_cid, taxi_ride_id (TaxiOrderPayItem.loadFeeDetail: the pay page's fare
//          lines) -> FeeDetailResult {list [FeeDetailEntity {id, desc, money}], total_price}: the order's fare
//          (single_price) as the start fare (START_FARE_FEN, at most the fare) and the distance part (the rest,
//          with the start-to-destination km), then its extra fee when there is one; not the caller's order: 300.
//   GET    payment/taxi/query/payInfo    user_cid, taxi_ride_id, single_price, tolls_fee (TaxiOrderPayItem)
//          -> GetObteRixInfo {payInfo {ride_id, ride_money, availableCoupons_count 0}, payment_info
//          [PaymentEntity {id, name}]: the channels of CarpoolChanges.PAY_CHANNELS}; an order not waiting for payment: 300.
//   POST   payment/taxi/order/pay/new    form user_cid, taxi_ride_id, price, tolls_fee, extra_fee, coupon_id,
//          money, payment_channel_id, ... (TaxiOrderPayItem.submitPayOrder) -> CommonPayOrderResult
//          {order_id, trade_order_id, ride_id, payment_signed_order_info_string (what the channel's SDK
//          is handed; for weixin instead weixin_payload: WeChat's PayReq, prepayid the pay order), paid};
//          money left with no channel, or an order not waiting for payment: 300.
//   GET    payment/taxi/query/status     user_cid, taxi_ride_id, request_type (TaxiOrderPayItem.queryPayStatus,
//          PayResultNewActivity) -> PayResultEntity / QueryBookingRideOrderPayInfo {order_state 0 (-1
//          cancelled), pay_state 0 paid | -1 no result yet, ride_id}; not the caller's order: 300.
//   POST   payment/taxi/notify           trade_order_id, money (the pay provider's notice; no app caller)
//          -> BaseEntity: the pay order is paid and its ride moves to paid (6), or, a cancel fee's pay order,
//          the fee is paid; an unknown or settled pay order, or money other than the order's: 300.
// The cancel fee (an at-fault cancel's COMPENSATION_FEN; the detail's compensation_status 1 to pay, 2 paid;
// PayFragment type 4 from the cancelled order's "去支付"):
//   GET    payment/taxi/compensation/payinfo  user_cid, taxi_ride_id, compensation_account -> NewGetObteRixInfo
//          {paymentMoney (fen), payInfo {ride_id, ride_money}, payment_info: CarpoolChanges.PAY_CHANNELS}; POST
//          payment/taxi/compensation/pay  form user_cid, taxi_ride_id, price, money (yuan), payment_channel_id ->
//          CommonPayOrderResult as above (money other than the fee, or no channel: 300); GET
//          payment/taxi/compensation/status  user_cid, taxi_ride_id -> PayResultEntity {order_state 0, pay_state 0
//          paid | -1 not yet}. An order with no cancel fee due (or, for payinfo and pay, one paid already): 300.
// Complaints:
//   GET    feedback/taxi/complaint/list  user_cid, complaint_type, complaint_title (TaxiComplainActivity)
//          -> GetComplaintEntity {list [ComplaintEntity {id, item, feedback_type}]}: the catalogue COMPLAINTS.
//   POST   feedback/taxi/addPassFeedBack form user_cid, taxi_ride_id, title_content, feedback_type,
//          detail_content, role (TaxiComplainActivity.submitFeedback) -> BaseEntity; kept on the order,
//          whose detail then reads feedback_state 1 and feedback_tags (the complaints, TaxiOrderComplaintItem).
//          Not the caller's order, or a title and feedback_type not of the catalogue: 300.
//   GET    feedback/taxi/complained      user_cid, taxi_ride_id, create_time, feedback_type, need_ride_info (TaxiOrderVM
//          .loadFeedbackComplained: the order screen on the complaint guide push 1027, TaxiComplainEvent) ->
//          TaxiComplaintedEntity {has_complained 1 once the order has a complaint, else 0}; not the caller's order: 300.
//   GET    taxi/passenger/feedback/guide user_cid, taxi_ride_id (TaxiOrderVM.loadFeedbackComplain, asked when not complained
//          yet) -> TaxiComplaintEntity: while the driver is on his way (2) the backend's case is his being late (case_type 0):
//          head_title, sub_title, positive_btn (wait on), negative_btn (complain: TaxiComplainActivity with complaint_type 1,
//          complaint_title LATE_GUIDE's, need_cancel 1: complain and cancel, need_resubmit 1: call a taxi again); in any
//          other state no case (no head_title: no dialog). Not the caller's order: 300.
// Rating (after the ride is over, 5 or 6):
//   GET    taxi/passenger/orangestar/tags/positive, .../negative   user_cid, taxi_ride_id
//          (TaxiEvaluateActivity) -> {positive_tags | negative_tags: JSON strings {"id","tag"}}: the
//          catalogues GOOD_TAGS, BAD_TAGS (ids from 1 and 101).
//   PUT    taxi/ride/base/review         form user_cid, taxi_ride_id, tags, tag_json {id: status}, content,
//          status 3 good | 2 bad (TaxiEvaluateActivity.submitReview) -> BaseEntity; the order's detail then
//          reads review_closed 2 and review_as_author {evaluate, content, tags} (TaxiOrderEvaluateItem,
//          TaxiEvaluatedDialog). Not the caller's or not over, rated already, no tag, or a tag id not of
//          the status' side: 300.
// The ride survey (one question on the aboard page, TaxiOrderAboardFragment / TaxiOrderResearchItem):
//   GET    taxi/passenger/orangestar/research  user_cid, taxi_ride_id -> GetOrangeStarResearch {tag_id, tag_title,
//          positive_choose_content, negative_choose_content}: RESEARCH, while the caller's order is aboard (4) and
//          the question not yet answered; else no question (code 0, no fields). Not the caller's order: 300.
//   PUT    taxi/ride/base/review with tag_json {RESEARCH id: 3 | 2} and no status: the answer (3 yes, 2 no), kept
//          on the order; not aboard, answered already, or a value other than 3 or 2: 300.
// Refusal to carry (XianComplaintActivity, from the waiting order's refuse-complaint row):
//   GET    taxiqrcolony/cartrace/passingCars  user_cid -> XianComplaintEntity {carList [{carno, company,
//          feedbackState 1 once complained about}]}: the free taxis (HelpAgeOrders.FREE_TAXIS, companies
//          TAXI_COMPANIES) within HelpAgeOrders.NEARBY_METERS of the start of the caller's order still
//          waiting for a taxi (1, the latest); no such order: an empty list.
//   GET    taxiqrcolony/refuseCarryFeedback    user_cid, car_no, company -> BaseEntity: the complaint is kept
//          on that order; a car not passing it now, or complained about already: 300.
// Same-screen map (TaxiPassengerSCTXFragment's DidaTXSyncHelper, while the order is on the road):
//   GET    im/sctx/v2/obtain/path       sctx_id (the env prefix and the taxi_ride_id; "CARPOOL" ids are
//          MapWebService's), order_status, driver_cid, user_cid (PassengerRouteTracker.requestTencentRouteDetail)
//          -> {code 0, data GetTencentRouteEntity {sctx_id, lat, lng (the car: at the order's start), loc_time,
//          eta_send_time, remaining_distance m, remaining_time s at MapWebService.CITY_SPEED_KMH, stepIndex 0,
//          path_info {routeID, distance, time, routePoints [start, end], trafficItems [], isForeground "1"}}};
//          the caller's order without a driver yet, or over (5 on) or cancelled: code 1 (the app's "no path").
//          An id that is no taxi order of the caller's is left to MapWebService.
// The driver (DRIVER_CID) reports his position over the IM relay: passengersOf names the passengers of
// the orders he drives to or with them (2-4), to whom ImRelay hands his reports.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.CODE_BAD_PHONE;
import static com.belralor.booking.stubserver.StubServer.CODE_BAD_SMS_CODE;
import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.number;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.BiPredicate;

public class TaxiOrders {

    /** TaxiRideEntity's order statuses. */
    static final int NEW = 1;
    static final int REPLIED = 2;
    static final int DRIVER_ARRIVED = 3;
    static final int ABOARD = 4;
    static final int ARRIVED = 5;
    static final int PAID = 6;
    static final int CANCELLED = 8;

    /** An order of the passenger's is still going: TaxiSubmitController's order-limit dialog. */
    static final int CODE_RIDE_IN_PROGRESS = 2008;
    /** The fee of an at-fault cancel (after the driver arrived), in fen. */
    static final int COMPENSATION_FEN = 500;
    /** How long a cancel verification holds the order where it is: the passenger's time to decide, in ms. */
    static final long CANCEL_HOLD_MS = 60_000;
    /** The cid of the taxi driver who takes every order (driver_info.cid; his app reports his position over the IM relay). */
    static final String DRIVER_CID = "taxi-driver-1";
    /** The virtual numbers' prefix (a ride's number: the prefix and its id, 11 digits in all). */
    static final String VIRTUAL_PREFIX = "171";
    /** The stand-in's own taxi tariff: the start fare and the rate per km of straight-line distance, in fen. */
    static final int START_FARE_FEN = 1300;
    static final int PER_KM_FEN = 230;
    /** The top of the quoted range (max_price), as a percentage of the estimate. */
    static final int MAX_PRICE_PERCENT = 120;
    /** TaxiEvaluateActivity's sides: EVALUATE_BAD, EVALUATE_GOOD. */
    static final int EVALUATE_BAD = 2;
    static final int EVALUATE_GOOD = 3;
    /** TaxiOrderEvaluateItem's review_closed: the order has been rated. */
    static final int REVIEW_DONE = 2;

    /** Catalogues: the cancel reasons (group name, reasons from id 1), the rating tags, the pay channels. */
    static final String[][] CANCEL_REASONS = {
            {"我的原因", "行程有变，暂时不需要用车", "地址填错了", "改坐其他交通工具"},
            {"司机原因", "司机迟迟不来", "司机要求我取消", "联系不上司机"}};
    static final String[] GOOD_TAGS = {"车内整洁", "准时到达", "驾驶平稳", "服务热情"};
    static final String[] BAD_TAGS = {"绕路", "态度差", "车内有异味", "危险驾驶"};
    /** The ride survey's question: tag id, question, yes and no answers. */
    static final String[] RESEARCH = {"201", "司机是否规范驾驶？", "是", "否"};
    /** The complaint guide of a driver late (case 0): head_title, sub_title, positive_btn, negative_btn, complaint_title. */
    static final String[] LATE_GUIDE = {"司机迟到了吗？", "司机接单后迟迟未到，可以投诉司机并取消行程，我们会为你重新叫车", "再等等", "投诉司机", "司机迟到"};
    static final String[][] COMPLAINTS = {{"1", "司机绕路"}, {"2", "司机态度差"}, {"3", "车辆与登记不符"}, {"4", "危险驾驶"}};
    static final String[][] TAXI_COMPANIES = {{"京B·T1024", "首汽出租"}, {"京B·T2048", "银建出租"}};

    /** One taxi order. */
    static final class Ride {
        long id;
        /** The id the trip share link names the order by (share_ride_id): random, so no link leads to another order. */
        String shareId;
        String passengerCid;
        int status = NEW;
        boolean seen;
        /** Until when (System.currentTimeMillis) a cancel verification holds the order where it is. */
        long heldUntil;
        Map<String, String> fields;
        String createTime;
        String arrivalTime;
        String cancelTime;
        int cancelBlame;
        String cancelReason;
        /** The contact phone set on the order (OrderAlterPhoneActivity); null while none was set. */
        String contactPhone;
        /** The pay order the app made last (trade_order_id), its money, and whether it was paid. */
        String payOrderId;
        String payMoney;
        boolean paid;
        /** The cancel fee's pay order (trade_order_id) and whether the fee was paid. */
        String feeOrderId;
        boolean feePaid;
        /** Whether the fare is the taxi meter's (an order placed with no price). */
        boolean metered;
        int reviewEvaluate;
        /** The ride survey's answer (3 yes, 2 no); 0 while none. */
        int researchAnswer;
        String reviewContent;
        JsonArray reviewTags;
        final JsonArray complaints = new JsonArray();
        /** The plates of the taxis complained about as refusing to carry the passenger. */
        final Set<String> refusedBy = new HashSet<>();
    }

    private final Map<Long, Ride> rides = new LinkedHashMap<>();
    /** Whether a code is the last SMS code sent to a phone (StubStore.checkCode). */
    private final BiPredicate<String, String> codeCheck;
    private long nextId = 7001;
    private long nextPayOrder = 1;

    public TaxiOrders(BiPredicate<String, String> codeCheck) {
        this.codeCheck = codeCheck;
    }

    /** The answer for a taxi path, null for a path not served here. */
    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        String cid = param(params, "user_cid");
        switch (path) {
            case "taxi/ride/passenger/ride":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : submit(cid, params);
            case "taxi/ride/passenger/alertnearby":
                allow(method, "POST");
                return cid.isEmpty() ? notLoggedIn() : point(params, "start_") == null ? fail(CODE_RIDE_UNAVAILABLE, "起点无效") : submit(cid, params);
            case "taxi/base/ride":
                allow(method, "GET");
                return detail(cid, param(params, "taxi_ride_id"));
            case "taxi/base/cancel/verification":
                allow(method, "GET");
                return cancelVerification(cid, param(params, "taxi_ride_id"));
            case "taxi/base/virtualNum":
                allow(method, "GET");
                return virtualNumber(cid, param(params, "taxi_ride_id"));
            case "taxi/ride/base/ride":
                allow(method, "DELETE");
                return cancel(cid, param(params, "taxi_ride_id"), param(params, "responsible"), "3".equals(param(params, "type")));
            case "taxi/ride/base/cancelReason":
                allow(method, "PUT");
                return cancelReason(cid, param(params, "taxi_ride_id"), param(params, "reason"));
            case "taxi/ride/passenger/endpoint":
                allow(method, "PUT");
                return setEnd(ride(cid, param(params, "taxi_ride_id")), params);
            case "taxi/ride/passenger/ride/phone":
                allow(method, "PUT");
                return changePhone(cid, param(params, "taxi_ride_id"), param(params, "phone"), param(params, "code"));
            case "taxi/passenger/priceinfo":
                allow(method, "GET");
                return price(params);
            case "taxi/base/cancel/reason":
                allow(method, "GET");
                return cancelReasons(cid, param(params, "ride_id"));
            case "taxi/base/fee/detail":
                allow(method, "GET");
                return feeDetail(ride(cid, param(params, "taxi_ride_id")));
            case "payment/taxi/query/payInfo":
                allow(method, "GET");
                return payInfo(cid, param(params, "taxi_ride_id"), params);
            case "payment/taxi/order/pay/new":
                allow(method, "POST");
                return payOrder(cid, param(params, "taxi_ride_id"), params);
            case "payment/taxi/query/status":
                allow(method, "GET");
                return payStatus(cid, param(params, "taxi_ride_id"));
            case "payment/taxi/check/passenger/money":
                allow(method, "POST");
                return checkMoney(cid, param(params, "taxi_ride_id"), params);
            case "payment/taxi/compensation/payinfo":
                allow(method, "GET");
                return feePayInfo(feeDue(cid, param(params, "taxi_ride_id"), false));
            case "payment/taxi/compensation/pay":
                allow(method, "POST");
                return feePayOrder(feeDue(cid, param(params, "taxi_ride_id"), false), param(params, "money"), param(params, "payment_channel_id"));
            case "payment/taxi/compensation/status":
                allow(method, "GET");
                return feePayStatus(feeDue(cid, param(params, "taxi_ride_id"), true));
            case "payment/taxi/notify":
                allow(method, "POST");
                return payNotice(param(params, "trade_order_id"), param(params, "money"));
            case "feedback/taxi/complaint/list":
                allow(method, "GET");
                return complaintList();
            case "feedback/taxi/addPassFeedBack":
                allow(method, "POST");
                return complain(cid, param(params, "taxi_ride_id"), param(params, "title_content"), param(params, "feedback_type"));
            case "feedback/taxi/complained":
                allow(method, "GET");
                return complained(ride(cid, param(params, "taxi_ride_id")));
            case "taxi/passenger/feedback/guide":
                allow(method, "GET");
                return complaintGuide(ride(cid, param(params, "taxi_ride_id")));
            case "taxi/passenger/orangestar/tags/positive":
            case "taxi/passenger/orangestar/tags/negative":
                allow(method, "GET");
                return reviewTags(path.endsWith("positive"));
            case "taxi/passenger/orangestar/research":
                allow(method, "GET");
                return research(ride(cid, param(params, "taxi_ride_id")));
            case "taxi/ride/base/review":
                allow(method, "PUT");
                return review(cid, param(params, "taxi_ride_id"), params);
            case "taxiqrcolony/cartrace/passingCars":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : passingCars(waiting(cid));
            case "taxiqrcolony/refuseCarryFeedback":
                allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : refuseCarry(waiting(cid), param(params, "car_no"));
            case "im/sctx/v2/obtain/path":
                Ride onRoad = param(params, "sctx_id").startsWith("CARPOOL") ? null : ride(cid, param(params, "sctx_id").replaceAll("^\\D*", ""));
                if (onRoad == null) {
                    return null;
                }
                allow(method, "GET");
                return sameScreenPath(onRoad, param(params, "sctx_id"));
            default:
                return null;
        }
    }

    /** The order's route for the same-screen map, start to end, the car at the start; code 1 while no driver has it or once over. */
    private static JsonObject sameScreenPath(Ride ride, String sctxId) {
        if (ride.status < REPLIED || ride.status > ABOARD) {
            return fail(1, "no path");
        }
        double[] from = point(ride.fields, "start_");
        double[] to = param(ride.fields, "end_lon").isEmpty() ? from : point(ride.fields, "end_");
        long meters = Math.round(MapWebService.distance(from[1], from[0], to[1], to[0]));
        long seconds = Math.round(meters / (MapWebService.CITY_SPEED_KMH / 3.6));
        JsonArray points = new JsonArray();
        for (double[] p : new double[][]{from, to}) {
            JsonObject point = new JsonObject();
            point.addProperty("lat", p[1]);
            point.addProperty("lng", p[0]);
            points.add(point);
        }
        JsonObject path = new JsonObject();
        path.addProperty("routeID", String.valueOf(ride.id));
        path.addProperty("distance", meters);
        path.addProperty("time", seconds);
        path.add("routePoints", points);
        path.add("trafficItems", new JsonArray());
        path.addProperty("isForeground", "1");
        JsonObject data = new JsonObject();
        data.addProperty("sctx_id", sctxId);
        data.addProperty("lat", from[1]);
        data.addProperty("lng", from[0]);
        data.addProperty("loc_time", System.currentTimeMillis());
        data.addProperty("eta_send_time", System.currentTimeMillis());
        data.addProperty("remaining_distance", meters);
        data.addProperty("remaining_time", seconds);
        data.addProperty("stepIndex", 0);
        data.add("path_info", path);
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    /** The caller's latest order still waiting for a taxi; null if none. */
    private Ride waiting(String cid) {
        Ride found = null;
        for (Ride ride : rides.values()) {
            if (ride.passengerCid.equals(cid) && ride.status == NEW) {
                found = ride;
            }
        }
        return found;
    }

    /** The free taxis near the waiting order's start, each with its company and whether it was complained about. */
    private static JsonObject passingCars(Ride ride) {
        JsonArray cars = new JsonArray();
        double[] start = ride == null ? null : point(ride.fields, "start_");
        for (int i = 0; start != null && i < HelpAgeOrders.FREE_TAXIS.length; i++) {
            String[] taxi = HelpAgeOrders.FREE_TAXIS[i];
            if (MapWebService.distance(start[1], start[0], Double.parseDouble(taxi[2]), Double.parseDouble(taxi[1])) <= HelpAgeOrders.NEARBY_METERS) {
                JsonObject car = new JsonObject();
                car.addProperty("carno", taxi[0]);
                car.addProperty("company", TAXI_COMPANIES[i][1]);
                car.addProperty("feedbackState", ride.refusedBy.contains(taxi[0]) ? 1 : 0);
                cars.add(car);
            }
        }
        JsonObject answer = ok();
        answer.add("carList", cars);
        return answer;
    }

    private static JsonObject refuseCarry(Ride ride, String carNo) {
        boolean passing = false;
        for (JsonElement car : passingCars(ride).getAsJsonArray("carList")) {
            passing |= car.getAsJsonObject().get("carno").getAsString().equals(carNo);
        }
        if (!passing || !ride.refusedBy.add(carNo)) {
            return fail(CODE_RIDE_UNAVAILABLE, passing ? "已投诉过该车辆" : "该车辆未经过你的上车点");
        }
        return ok();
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
        ride.shareId = java.util.UUID.randomUUID().toString().replace("-", "");
        ride.passengerCid = cid;
        ride.fields = new LinkedHashMap<>(params);
        ride.createTime = now();
        rides.put(ride.id, ride);
        JsonObject answer = ok();
        answer.addProperty("taxi_ride_id", String.valueOf(ride.id));
        return answer;
    }

    /** The order's destination set or changed while it goes (1-4); its price stays the one sent with the order. */
    private static JsonObject setEnd(Ride ride, Map<String, String> params) {
        if (ride == null || ride.status > ABOARD) {
            return fail(CODE_RIDE_UNAVAILABLE, "行程状态已改变");
        }
        if (point(params, "end_") == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "终点无效");
        }
        for (String name : new String[]{"end_lon", "end_lat", "end_long_addr", "end_short_addr", "baidu_end_uid"}) {
            ride.fields.put(name, param(params, name));
        }
        return ok();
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
        long meters = Math.round(MapWebService.distance(start[1], start[0], end[1], end[0]));
        long distanceFen = Math.round(meters * PER_KM_FEN / 1000.0);
        long totalFen = fareFen(start, end);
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

    /** The tariff's fare between two points, in fen: the start fare alone without an end. */
    private static long fareFen(double[] start, double[] end) {
        return start == null || end == null ? START_FARE_FEN
                : START_FARE_FEN + Math.round(Math.round(MapWebService.distance(start[1], start[0], end[1], end[0])) * PER_KM_FEN / 1000.0);
    }

    /** {lon, lat} from the prefix's _lon and _lat; null when not sent or not a coordinate. */
    static double[] point(Map<String, String> params, String prefix) { // also HelpAgeOrders
        try {
            double lon = Double.parseDouble(param(params, prefix + "lon"));
            double lat = Double.parseDouble(param(params, prefix + "lat"));
            return Math.abs(lon) <= 180 && Math.abs(lat) <= 90 ? new double[]{lon, lat} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** FeeDetailEntity: one line of the fare breakdown. */
    private static JsonObject fee(String id, String desc, String money) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("desc", desc);
        json.addProperty("money", money);
        return json;
    }

    static String yuan(long fen) { // also ShopOrders
        return BigDecimal.valueOf(fen, 2).toPlainString();
    }

    /** The status poll: after the first read, each read moves an order not yet over one step on. */
    private JsonObject detail(String cid, String rideId) {
        Ride ride = ride(cid, rideId);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        if (ride.seen && ride.status < ARRIVED && System.currentTimeMillis() >= ride.heldUntil) {
            ride.status++;
            if (ride.status == DRIVER_ARRIVED) {
                ride.arrivalTime = now();
            }
            if (ride.status == ARRIVED && amount(param(ride.fields, "single_price"), "0").signum() <= 0) {
                ride.metered = true; // no price with the order: the meter's fare
                ride.fields.put("single_price", yuan(fareFen(point(ride.fields, "start_"), point(ride.fields, "end_"))));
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
        ride.heldUntil = System.currentTimeMillis() + CANCEL_HOLD_MS;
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

    /** The ride's virtual number, through which the passenger's call reaches the driver. */
    private JsonObject virtualNumber(String cid, String rideId) {
        Ride ride = ride(cid, rideId);
        if (ride == null || ride.status < REPLIED || ride.status > ARRIVED) {
            return fail(CODE_RIDE_UNAVAILABLE, ride == null ? "订单不存在" : "当前无法联系司机");
        }
        JsonObject answer = ok();
        answer.addProperty("phone_num", VIRTUAL_PREFIX + String.format("%08d", ride.id));
        answer.addProperty("phone_real", ride.contactPhone);
        answer.addProperty("isShowPhone", 0);
        return answer;
    }

    private JsonObject cancel(String cid, String rideId, String responsible, boolean withComplaint) {
        Ride ride = ride(cid, rideId);
        if (ride == null || ride.status >= ABOARD) {
            return fail(CODE_RIDE_UNAVAILABLE, notCancellable(ride));
        }
        if (!withComplaint && !responsible.isEmpty() && !responsible.equals(String.valueOf(responsible(ride)))) {
            return fail(CODE_RIDE_UNAVAILABLE, "行程状态已改变");
        }
        ride.cancelBlame = withComplaint ? 0 : responsible(ride);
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

    private JsonObject changePhone(String cid, String rideId, String phone, String code) {
        Ride ride = ride(cid, rideId);
        if (ride == null || ride.status >= ARRIVED) {
            return fail(CODE_RIDE_UNAVAILABLE, ride == null ? "订单不存在" : "行程已结束");
        }
        if (!phone.matches("1\\d{10}")) {
            return fail(CODE_BAD_PHONE, "请输入正确的手机号");
        }
        if (!codeCheck.test(phone, code)) {
            return fail(CODE_BAD_SMS_CODE, "验证码错误，请重新输入");
        }
        ride.contactPhone = phone;
        return ok();
    }

    private JsonObject cancelReasons(String cid, String rideId) {
        Ride ride = ride(cid, rideId);
        if (ride == null || ride.status != CANCELLED) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        answer.add("list", reasonGroups(CANCEL_REASONS));
        return answer;
    }

    /** Cancel-reason groups ({name, reasons...}) as the reason pages read them: [{name, value [{id, content}]}], ids counted on through the groups. */
    static JsonArray reasonGroups(String[][] groups) {
        JsonArray list = new JsonArray();
        int id = 1;
        for (String[] group : groups) {
            JsonArray reasons = new JsonArray();
            for (int i = 1; i < group.length; i++) {
                JsonObject reason = new JsonObject();
                reason.addProperty("id", id++);
                reason.addProperty("content", group[i]);
                reasons.add(reason);
            }
            JsonObject json = new JsonObject();
            json.addProperty("name", group[0]);
            json.add("value", reasons);
            list.add(json);
        }
        return list;
    }

    /** The caller's order waiting for payment: over (5) and not paid; null else. */
    private Ride unpaid(String cid, String rideId) {
        Ride ride = ride(cid, rideId);
        return ride != null && ride.status == ARRIVED ? ride : null;
    }

    private JsonObject payInfo(String cid, String rideId, Map<String, String> params) {
        Ride ride = unpaid(cid, rideId);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无需支付");
        }
        BigDecimal fare = amount(param(params, "single_price"), param(ride.fields, "single_price"))
                .add(amount(param(params, "tolls_fee"), "0"));
        JsonObject info = new JsonObject();
        info.addProperty("ride_id", ride.id);
        info.addProperty("ride_money", fare);
        info.addProperty("availableCoupons_count", 0);
        JsonObject answer = ok();
        answer.add("payInfo", info);
        answer.add("payment_info", CarpoolChanges.payChannels());
        return answer;
    }

    private JsonObject payOrder(String cid, String rideId, Map<String, String> params) {
        Ride ride = unpaid(cid, rideId);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无需支付");
        }
        BigDecimal money = amount(param(params, "money"), "-1");
        String channel = param(params, "payment_channel_id");
        if (money.signum() < 0 || (money.signum() > 0 && channel.isEmpty())) {
            return fail(CODE_RIDE_UNAVAILABLE, "请选择支付方式");
        }
        ride.payOrderId = "TP" + ride.id + "-" + nextPayOrder++;
        ride.payMoney = money.toPlainString();
        if (money.signum() == 0) {
            settle(ride); // nothing left for a channel to pay
        }
        JsonObject answer = ok();
        answer.addProperty("order_id", ride.payOrderId);
        answer.addProperty("trade_order_id", ride.payOrderId);
        answer.addProperty("ride_id", ride.id);
        answer.addProperty("paid", ride.paid);
        if (!ride.paid && "weixin".equals(channel)) {
            answer.add("weixin_payload", CarpoolChanges.weChatPayload("WX_APP_ID_PLACEHOLDER_B", ride.payOrderId)); // TaxiOrderPayItem hands it to WeChat (PayReq)
        } else if (!ride.paid) {
            answer.addProperty("payment_signed_order_info_string",
                    "trade_order_id=" + ride.payOrderId + "&total_amount=" + ride.payMoney + "&channel=" + channel);
        }
        return answer;
    }

    private JsonObject payStatus(String cid, String rideId) {
        Ride ride = ride(cid, rideId);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        answer.addProperty("order_state", ride.status == CANCELLED ? -1 : 0);
        answer.addProperty("pay_state", ride.paid ? 0 : -1);
        answer.addProperty("ride_id", ride.id);
        return answer;
    }

    /** The order's fare in lines: the start fare, the distance part (the rest), the extra fee; they sum to total_price. */
    private static JsonObject feeDetail(Ride ride) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        long fareFen = amount(param(ride.fields, "single_price"), "0").movePointRight(2).longValue();
        long extraFen = amount(param(ride.fields, "extra_fee"), "0").movePointRight(2).longValue();
        long startFen = Math.min(START_FARE_FEN, fareFen);
        double[] start = point(ride.fields, "start_");
        double[] end = point(ride.fields, "end_");
        String km = start == null || end == null ? ""
                : " " + BigDecimal.valueOf(Math.round(MapWebService.distance(start[1], start[0], end[1], end[0])), 3).setScale(1, RoundingMode.HALF_UP) + "公里";
        JsonArray list = new JsonArray();
        list.add(fee("start", "起步价", yuan(startFen)));
        list.add(fee("distance", "里程费" + km, yuan(fareFen - startFen)));
        if (extraFen > 0) {
            list.add(fee("extra", "附加费", yuan(extraFen)));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        answer.addProperty("total_price", yuan(fareFen + extraFen));
        return answer;
    }

    /** The meter fare dialog's amounts (fen) checked against the order's fare before the pay screen opens. */
    private JsonObject checkMoney(String cid, String rideId, Map<String, String> params) {
        Ride ride = unpaid(cid, rideId);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单无需支付");
        }
        if (amount(param(params, "single_price"), "-1").compareTo(amount(param(ride.fields, "single_price"), "0").movePointRight(2)) != 0) {
            return fail(CODE_RIDE_UNAVAILABLE, "车费与计价器不符");
        }
        if (!param(params, "tolls_fee").matches("\\d{1,7}")) {
            return fail(CODE_RIDE_UNAVAILABLE, "额外费用有误");
        }
        return ok();
    }

    /** The caller's order cancelled at fault, its fee not yet paid (or paid too, with paidToo); null else. */
    private Ride feeDue(String cid, String rideId, boolean paidToo) {
        Ride ride = ride(cid, rideId);
        return ride != null && ride.status == CANCELLED && ride.cancelBlame == 1 && (paidToo || !ride.feePaid) ? ride : null;
    }

    private static JsonObject feePayInfo(Ride ride) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "无需支付取消费");
        }
        JsonObject info = new JsonObject();
        info.addProperty("ride_id", ride.id);
        info.addProperty("ride_money", yuan(COMPENSATION_FEN));
        JsonObject answer = ok();
        answer.addProperty("paymentMoney", COMPENSATION_FEN);
        answer.add("payInfo", info);
        answer.add("payment_info", CarpoolChanges.payChannels());
        return answer;
    }

    private JsonObject feePayOrder(Ride ride, String money, String channel) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "无需支付取消费");
        }
        if (amount(money, "-1").compareTo(BigDecimal.valueOf(COMPENSATION_FEN, 2)) != 0 || channel.isEmpty()) {
            return fail(CODE_RIDE_UNAVAILABLE, channel.isEmpty() ? "请选择支付方式" : "取消费金额有误");
        }
        ride.feeOrderId = "TC" + ride.id + "-" + nextPayOrder++;
        JsonObject answer = ok();
        answer.addProperty("order_id", ride.feeOrderId);
        answer.addProperty("trade_order_id", ride.feeOrderId);
        answer.addProperty("ride_id", ride.id);
        answer.addProperty("payment_signed_order_info_string",
                "trade_order_id=" + ride.feeOrderId + "&total_amount=" + yuan(COMPENSATION_FEN) + "&channel=" + channel);
        return answer;
    }

    private static JsonObject feePayStatus(Ride ride) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "无需支付取消费");
        }
        JsonObject answer = ok();
        answer.addProperty("order_state", 0);
        answer.addProperty("pay_state", ride.feePaid ? 0 : -1);
        answer.addProperty("ride_id", ride.id);
        return answer;
    }

    /** The pay provider's notice that a pay order was paid with the given money. */
    private JsonObject payNotice(String payOrderId, String money) {
        for (Ride ride : rides.values()) {
            if (payOrderId.equals(ride.feeOrderId) && !ride.feePaid) {
                if (amount(money, "-1").compareTo(BigDecimal.valueOf(COMPENSATION_FEN, 2)) != 0) {
                    return fail(CODE_RIDE_UNAVAILABLE, "支付金额不符");
                }
                ride.feePaid = true;
                return ok();
            }
            if (payOrderId.equals(ride.payOrderId) && !ride.paid && ride.status == ARRIVED) {
                if (amount(money, "-1").compareTo(new BigDecimal(ride.payMoney)) != 0) {
                    return fail(CODE_RIDE_UNAVAILABLE, "支付金额不符");
                }
                settle(ride);
                return ok();
            }
        }
        return fail(CODE_RIDE_UNAVAILABLE, "支付单不存在");
    }

    private static void settle(Ride ride) {
        ride.paid = true;
        ride.status = PAID;
    }

    /** A money amount in yuan; the fallback when empty or not a number. */
    private static BigDecimal amount(String value, String fallback) {
        try {
            return new BigDecimal(value);
        } catch (NumberFormatException e) {
            return new BigDecimal(fallback);
        }
    }

    private static JsonObject complaintList() {
        JsonArray list = new JsonArray();
        for (String[] complaint : COMPLAINTS) {
            list.add(complaintJson(complaint));
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }

    /** ComplaintEntity: the id and feedback_type are the catalogue's number. */
    private static JsonObject complaintJson(String[] complaint) {
        JsonObject json = new JsonObject();
        json.addProperty("id", Integer.parseInt(complaint[0]));
        json.addProperty("item", complaint[1]);
        json.addProperty("feedback_type", complaint[0]);
        return json;
    }

    private JsonObject complain(String cid, String rideId, String title, String feedbackType) {
        Ride ride = ride(cid, rideId);
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        for (String[] complaint : COMPLAINTS) {
            if (complaint[0].equals(feedbackType) && complaint[1].equals(title)) {
                ride.complaints.add(complaintJson(complaint));
                return ok();
            }
        }
        return fail(CODE_RIDE_UNAVAILABLE, "投诉类型无效");
    }

    private static JsonObject complained(Ride ride) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        answer.addProperty("has_complained", ride.complaints.size() > 0 ? 1 : 0);
        return answer;
    }

    private static JsonObject complaintGuide(Ride ride) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        if (ride.status == REPLIED) {
            answer.addProperty("head_title", LATE_GUIDE[0]);
            answer.addProperty("sub_title", LATE_GUIDE[1]);
            answer.addProperty("positive_btn", LATE_GUIDE[2]);
            answer.addProperty("negative_btn", LATE_GUIDE[3]);
            answer.addProperty("complaint_title", LATE_GUIDE[4]);
            answer.addProperty("complaint_type", 1);
            answer.addProperty("need_cancel", 1);
            answer.addProperty("need_resubmit", 1);
            answer.addProperty("case_type", 0);
        }
        return answer;
    }

    private static JsonObject reviewTags(boolean good) {
        String[] tags = good ? GOOD_TAGS : BAD_TAGS;
        int firstId = good ? 1 : 101;
        JsonArray list = new JsonArray();
        for (int i = 0; i < tags.length; i++) {
            JsonObject tag = new JsonObject();
            tag.addProperty("id", firstId + i);
            tag.addProperty("tag", tags[i]);
            list.add(tag.toString());
        }
        JsonObject answer = ok();
        answer.add(good ? "positive_tags" : "negative_tags", list);
        return answer;
    }

    /** The survey question while the order is aboard and it is not yet answered; an answer with no question else. */
    private static JsonObject research(Ride ride) {
        if (ride == null) {
            return fail(CODE_RIDE_UNAVAILABLE, "订单不存在");
        }
        JsonObject answer = ok();
        if (ride.status == ABOARD && ride.researchAnswer == 0) {
            answer.addProperty("tag_id", RESEARCH[0]);
            answer.addProperty("tag_title", RESEARCH[1]);
            answer.addProperty("positive_choose_content", RESEARCH[2]);
            answer.addProperty("negative_choose_content", RESEARCH[3]);
        }
        return answer;
    }

    /** The survey answer: tag_json {RESEARCH id: 3 | 2}, while aboard, once. */
    private static JsonObject researchAnswer(Ride ride, JsonObject tagJson) {
        JsonElement value = tagJson.get(RESEARCH[0]);
        int score = value != null && value.isJsonPrimitive() && value.getAsJsonPrimitive().isNumber() ? value.getAsInt() : 0;
        if (ride.status != ABOARD || ride.researchAnswer != 0 || (score != EVALUATE_GOOD && score != EVALUATE_BAD)) {
            return fail(CODE_RIDE_UNAVAILABLE, ride.researchAnswer != 0 ? "已回答" : "调研无效");
        }
        ride.researchAnswer = score;
        return ok();
    }

    private JsonObject review(String cid, String rideId, Map<String, String> params) {
        Ride ride = ride(cid, rideId);
        if (ride != null && param(params, "status").isEmpty() && param(params, "tag_json").contains("\"" + RESEARCH[0] + "\"")) {
            try {
                return researchAnswer(ride, JsonParser.parseString(param(params, "tag_json")).getAsJsonObject());
            } catch (RuntimeException e) {
                return fail(CODE_RIDE_UNAVAILABLE, "调研无效");
            }
        }
        if (ride == null || (ride.status != ARRIVED && ride.status != PAID) || ride.reviewEvaluate != 0) {
            return fail(CODE_RIDE_UNAVAILABLE, ride != null && ride.reviewEvaluate != 0 ? "已评价" : "订单不可评价");
        }
        String status = param(params, "status");
        boolean good = String.valueOf(EVALUATE_GOOD).equals(status);
        if (!good && !String.valueOf(EVALUATE_BAD).equals(status)) {
            return fail(CODE_RIDE_UNAVAILABLE, "评价无效");
        }
        String[] side = good ? GOOD_TAGS : BAD_TAGS;
        int firstId = good ? 1 : 101;
        JsonArray tags = new JsonArray();
        try {
            for (String id : JsonParser.parseString(param(params, "tag_json")).getAsJsonObject().keySet()) {
                int index = Integer.parseInt(id) - firstId;
                if (index < 0 || index >= side.length) {
                    return fail(CODE_RIDE_UNAVAILABLE, "评价标签无效");
                }
                tags.add(side[index]);
            }
        } catch (RuntimeException e) {
            return fail(CODE_RIDE_UNAVAILABLE, "评价标签无效");
        }
        if (tags.size() == 0) {
            return fail(CODE_RIDE_UNAVAILABLE, "请选择评价标签");
        }
        ride.reviewEvaluate = good ? EVALUATE_GOOD : EVALUATE_BAD;
        ride.reviewContent = param(params, "content");
        ride.reviewTags = tags;
        return ok();
    }

    private static String notCancellable(Ride ride) {
        return ride == null ? "订单不存在" : ride.status == CANCELLED ? "订单已取消" : "行程已开始，无法取消";
    }

    /** 1 (at fault) once the driver has arrived at the pick-up point, 0 before. */
    private static int responsible(Ride ride) {
        return ride.status == DRIVER_ARRIVED ? 1 : 0;
    }

    /** The passengers of the orders driverCid is driving to or with them (replied to aboard): ImRelay hands them his position reports. */
    public synchronized List<String> passengersOf(String driverCid) {
        List<String> passengers = new ArrayList<>();
        for (Ride ride : rides.values()) {
            if (DRIVER_CID.equals(driverCid) && ride.status >= REPLIED && ride.status <= ABOARD) {
                passengers.add(ride.passengerCid);
            }
        }
        return passengers;
    }

    /** The status of the caller's order, as it stands (no step taken); -1 when unknown or someone else's (RidePageAnswers). */
    public synchronized int statusOf(String cid, String rideId) {
        Ride ride = ride(cid, rideId);
        return ride == null ? -1 : ride.status;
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
        json.addProperty("share_ride_id", ride.shareId);
        json.addProperty("status", ride.status);
        json.addProperty("create_time", ride.createTime);
        json.addProperty("plan_start_time", f.get("plan_start_time"));
        json.add("from_poi", poi(f, "start_"));
        boolean noEnd = param(f, "end_lon").isEmpty();
        JsonObject to = poi(f, noEnd ? "start_" : "end_");
        if (noEnd) { // a one-tap call: the placeholder end "目的地" (TaxiRideEntity.isWithOutDest), at the start as the screens draw it
            to.addProperty("short_address", "目的地");
            to.remove("long_address");
        }
        json.add("to_poi", to);
        json.addProperty("baidu_from_poi_uid", f.get("baidu_start_uid"));
        json.addProperty("baidu_to_poi_uid", f.get("baidu_end_uid"));
        json.addProperty("single_price", f.get("single_price"));
        json.addProperty("price", f.get("single_price"));
        json.addProperty("packaged_price", f.get("pkg_price"));
        json.addProperty("extra_fee", param(f, "extra_fee").isEmpty() ? "0" : f.get("extra_fee")); // as the quote: none sent, 0
        number(json, "ride_type", f.get("type"));
        number(json, "pick_by_meter", f.get("pick_by_meter"));
        json.addProperty("is_taximeter_price", ride.metered ? 1 : 0);
        number(json, "pay_channel", f.get("pay_channel"));
        JsonObject passenger = new JsonObject();
        passenger.addProperty("user_cid", ride.passengerCid);
        passenger.addProperty("phone_no", ride.contactPhone);
        json.add("passenger_info", passenger);
        if (ride.status >= REPLIED) {
            JsonObject driver = new JsonObject();
            driver.addProperty("cid", DRIVER_CID);
            driver.addProperty("nick_name", "王师傅");
            driver.addProperty("car_no", "京B·T0001");
            driver.addProperty("company_name", "出租汽车公司");
            driver.addProperty("company_short_name", "出租");
            driver.addProperty("contact_enable", ride.status <= ARRIVED ? 1 : 0);
            json.add("driver_info", driver);
        }
        json.addProperty("driver_arrival_time", ride.arrivalTime);
        json.addProperty("compensation_amount_fen", ride.status == DRIVER_ARRIVED
                || (ride.status == CANCELLED && ride.cancelBlame == 1) ? COMPENSATION_FEN : 0);
        if (ride.status == CANCELLED) {
            json.addProperty("cancel_type", "1");
            json.addProperty("cancel_time", ride.cancelTime);
            json.addProperty("cancel_blame", ride.cancelBlame);
            if (ride.cancelBlame == 1) {
                json.addProperty("compensation_status", ride.feePaid ? 2 : 1);
            }
        }
        if (ride.complaints.size() > 0) {
            json.addProperty("feedback_state", 1);
            json.add("feedback_tags", ride.complaints.deepCopy());
        }
        if (ride.reviewEvaluate != 0) {
            JsonObject review = new JsonObject();
            review.addProperty("evaluate", ride.reviewEvaluate);
            review.addProperty("content", ride.reviewContent);
            review.add("tags", ride.reviewTags);
            json.add("review_as_author", review);
            json.addProperty("review_closed", REVIEW_DONE);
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

    static void allow(String method, String... methods) { // also the other area classes
        for (String m : methods) {
            if (m.equals(method)) {
                return;
            }
        }
        throw new StubServer.MethodNotAllowed();
    }
}
