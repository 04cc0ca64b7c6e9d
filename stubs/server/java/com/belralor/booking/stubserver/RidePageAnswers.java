// Stands in for the backend's answers that the order pages ask beside the ride itself: the safety-centre tips of a carpool
// ride or a taxi order, the passenger's safety guard tips, the ride survey, the self-service list, a taxi driver's
// positions and a carpool driver's last one (the lite same-screen view). The carpool rides are
// StubServer's StubStore's (driver_status 60 on is aboard: DriverOrders.TRIP_STATUSES), the taxi orders TaxiOrders' (read
// with statusOf, which moves no taxi), the driver's positions the IM relay's. JDK and Gson only; handle returns null for a
// path not served here. No user cid: 401.
//
//   GET  base/safetyCenter/icon/message  user_cid, business_type (1 carpool, 2 taxi), business_id (the ride; NewBaseOrderViewModel,
//        DOrderBaseViewModel, TaxiOrderVM.loadSafetyCenterMessage) -> GetSafetyCenterMessage {contents [CarpoolSafetyEntity
//        {title, type, url ""}], voice_on_time 0}: TIP_BEFORE until the passenger is aboard (carpool driver_status below 60,
//        taxi 2-3), then TIP_ABOARD; TIP_NIGHT (type 3, a warning) for a carpool ride starting in StubServer.NIGHT_HOURS;
//        TIP_DRIVER (type 1) for the ride's driver. A carpool ride not the caller's (either side) or cancelled, or a taxi
//        order not the caller's: code 300.
//   GET  carpool/sustain/safety/tips  user_cid, ride_id, in_test_group (SecureViewModel.fetchSafeTips: the passenger's safety
//        guard dialog) -> SafeTipsResponse {title, sub_title, items [{tip, icon ""}]: the ride's tips as above, button_text}.
//   GET  carpool/sustain/user/research/ride  user_cid, ride_id (the order pages' survey rows) -> ResearchEntityList
//        {research_list [ResearchEntity {tag_id, title, positive_choose_content, negative_choose_content, is_submit,
//        choose_result}]}: the questions of the caller's side (PASSENGER_SURVEY, DRIVER_SURVEY) once a driver has taken the
//        ride; before that none.
//   POST carpool/sustain/user/research/ride  form user_cid, ride_id, tag_id, result (1 positive, 2 negative: CarpoolResearchView)
//        -> CarpoolResearchPost {is_submit 1, is_all_submit 1 once every question of his side is answered}: kept once a
//        question; an unknown question, another result, or one answered already: code 300.
//   GET  carpool/ugc/user/self/list  userCid, rideId (SecureViewModel's self-service list) -> SelfServiceResq {total "0", data
//        []}: each entry opens a help page of the backend's web line, and this stand-in keeps no help pages.
//   GET  taxi/passenger/ride/driverLoc  user_cid, ride_id, point_num (PositionManager.requestDriverLoc: the passenger's view of
//        the driver) -> GetRideDriverLoc {points [{lat, lon, timestamp}]}: the last point_num positions (2 when not a number)
//        that the taxi's driver (TaxiOrders.DRIVER_CID) reported over the IM relay for the caller (ImRelay.locations), oldest
//        first, while he is on the caller's order (2-4); else none. A taxi order not the caller's: code 300.
//   GET  carpool/passengerquery/ride/cancel/tip  user_cid, ride_id (RideCancelReasonViewModel.loadCancelTip: the passenger's
//        cancel reason pages, RideCancelReasonActivityNew for a carpool ride, RideCancelReasonActivity also for a taxi order,
//        whose id it sends) -> GetCancelReasonTipResponse {data {}}: no tip (the page keeps its own subtitle), as no cancel
//        rule is kept here. Neither the caller's carpool ride (as passenger) nor his taxi order: code 300.
//   POST carpoolpassenger/sctx/lite/urge  form user_cid, ride_id (NewBaseOrderViewModel.requestUrgeStatus: the pick-up page's
//        hurry button) -> LiteUrgeEntity {toast URGED}: the ride's driver is urged. Not the caller's
//        carpool ride as passenger, cancelled, no driver yet or the passenger aboard (driver_status 60 on): code 300.
//   GET  carpool/passengerquery/sctx/lite  user_cid, ride_id ("CARPOOL" + env + ride id; DriverPositionRequest: the pick-up
//        page's same-screen view in lite mode, no route shared) -> LiteDriverEntity {driver_poi {latitude, longitude}}: the
//        last position the ride's driver reported over the IM relay for the caller (ImRelay.locations), or the ride's start
//        when he reported none. Not the caller's carpool ride as passenger, or no driver yet: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.NIGHT_HOURS;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Supplier;

public class RidePageAnswers {

    /** The tips: title, type (1 the driver's drink-or-tired tip, 2 a reminder, 3 a warning). */
    static final String[] TIP_BEFORE = {"上车前请核对车牌号与司机信息", "2"};
    static final String[] TIP_ABOARD = {"行程中请系好安全带，可随时分享行程", "2"};
    static final String[] TIP_NIGHT = {"夜间出行，建议开启行程分享", "3"};
    static final String[] TIP_DRIVER = {"酒后或疲劳时请勿驾驶", "1"};
    /** The survey questions of each side: tag id, question, positive answer, negative answer. */
    static final String[][] PASSENGER_SURVEY = {{"301", "司机是否准时到达上车点？", "准时", "迟到"}, {"302", "车辆是否与登记信息一致？", "一致", "不一致"}};
    static final String[][] DRIVER_SURVEY = {{"311", "乘客是否准时上车？", "准时", "迟到"}};
    /** The urge's toast. */
    static final String URGED = "已催促车主，请耐心等待";

    private final StubStore store;
    private final TaxiOrders taxiOrders;
    /** The IM relay, which keeps the drivers' position reports (made after the parts: asked at the call). */
    private final Supplier<ImRelay> relay;
    /** "ride/cid/tag" -> the answer given (1 or 2). */
    private final Map<String, Integer> answers = new ConcurrentHashMap<>();

    public RidePageAnswers(StubStore store, TaxiOrders taxiOrders, Supplier<ImRelay> relay) {
        this.store = store;
        this.taxiOrders = taxiOrders;
        this.relay = relay;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        switch (path) {
            case "base/safetyCenter/icon/message":
            case "carpool/sustain/safety/tips":
            case "carpool/sustain/user/research/ride":
                break;
            case "taxi/passenger/ride/driverLoc": {
                TaxiOrders.allow(method, "GET");
                String cid = param(params, "user_cid");
                if (cid.isEmpty()) return notLoggedIn();
                int status = taxiOrders.statusOf(cid, param(params, "ride_id"));
                if (status < 0) return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
                JsonArray points = new JsonArray();
                if (status >= TaxiOrders.REPLIED && status <= TaxiOrders.ABOARD) {
                    int n = param(params, "point_num").matches("\\d{1,3}") ? Integer.parseInt(param(params, "point_num")) : 2;
                    for (double[] p : relay.get().locations(TaxiOrders.DRIVER_CID, cid, n)) {
                        JsonObject point = new JsonObject();
                        point.addProperty("lat", p[0]);
                        point.addProperty("lon", p[1]);
                        point.addProperty("timestamp", (long) p[2]);
                        points.add(point);
                    }
                }
                JsonObject answer = ok();
                answer.add("points", points);
                return answer;
            }
            case "carpool/passengerquery/ride/cancel/tip": {
                TaxiOrders.allow(method, "GET");
                String cid = param(params, "user_cid");
                if (cid.isEmpty()) return notLoggedIn();
                StubStore.Ride ride = store.ride(param(params, "ride_id"));
                if ((ride == null || !cid.equals(ride.passengerCid)) && taxiOrders.statusOf(cid, param(params, "ride_id")) < 0) {
                    return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
                }
                JsonObject answer = ok();
                answer.add("data", new JsonObject());
                return answer;
            }
            case "carpoolpassenger/sctx/lite/urge": {
                TaxiOrders.allow(method, "POST");
                String cid = param(params, "user_cid");
                if (cid.isEmpty()) return notLoggedIn();
                StubStore.Ride ride = carpoolRide(cid, param(params, "ride_id"));
                if (ride == null || !cid.equals(ride.passengerCid) || ride.driverCid == null || ride.driverStatus >= 60) {
                    return fail(CODE_RIDE_UNAVAILABLE, "当前行程不能催促车主");
                }
                JsonObject answer = ok();
                answer.addProperty("toast", URGED);
                return answer;
            }
            case "carpool/passengerquery/sctx/lite": {
                TaxiOrders.allow(method, "GET");
                String cid = param(params, "user_cid");
                if (cid.isEmpty()) return notLoggedIn();
                StubStore.Ride ride = carpoolRide(cid, param(params, "ride_id").replaceAll("^\\D*", ""));
                if (ride == null || !cid.equals(ride.passengerCid) || ride.driverCid == null) {
                    return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
                }
                List<double[]> last = relay.get().locations(ride.driverCid, cid, 1);
                JsonObject poi = new JsonObject();
                poi.addProperty("latitude", last.isEmpty() ? ride.fields.getOrDefault("start_latitude", "") : String.valueOf(last.get(0)[0]));
                poi.addProperty("longitude", last.isEmpty() ? ride.fields.getOrDefault("start_longitude", "") : String.valueOf(last.get(0)[1]));
                JsonObject answer = ok();
                answer.add("driver_poi", poi);
                return answer;
            }
            case "carpool/ugc/user/self/list": {
                TaxiOrders.allow(method, "GET");
                if (param(params, "userCid").isEmpty()) return notLoggedIn();
                JsonObject answer = ok();
                answer.addProperty("total", "0");
                answer.add("data", new JsonArray());
                return answer;
            }
            default:
                return null;
        }
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) return notLoggedIn();
        if (path.equals("carpool/sustain/user/research/ride")) {
            TaxiOrders.allow(method, "GET", "POST");
            StubStore.Ride ride = carpoolRide(cid, param(params, "ride_id"));
            if (ride == null) return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
            return method.equals("POST") ? answer(ride, cid, param(params, "tag_id"), param(params, "result")) : survey(ride, cid);
        }
        TaxiOrders.allow(method, "GET");
        List<String[]> tips;
        if (path.equals("base/safetyCenter/icon/message") && "2".equals(param(params, "business_type"))) {
            int status = taxiOrders.statusOf(cid, param(params, "business_id"));
            if (status < 0) return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
            tips = new ArrayList<>();
            tips.add(status >= TaxiOrders.ABOARD ? TIP_ABOARD : TIP_BEFORE);
        } else {
            StubStore.Ride ride = carpoolRide(cid, param(params, path.startsWith("base/") ? "business_id" : "ride_id"));
            if (ride == null) return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
            tips = tips(ride, cid);
        }
        JsonObject answer = ok();
        JsonArray list = new JsonArray();
        for (String[] tip : tips) {
            JsonObject item = new JsonObject();
            if (path.startsWith("base/")) {
                item.addProperty("title", tip[0]);
                item.addProperty("type", Integer.parseInt(tip[1]));
                item.addProperty("url", "");
            } else {
                item.addProperty("tip", tip[0]);
                item.addProperty("icon", "");
            }
            list.add(item);
        }
        if (path.startsWith("base/")) {
            answer.add("contents", list);
            answer.addProperty("voice_on_time", 0);
        } else {
            answer.addProperty("title", "安全出行提示");
            answer.addProperty("sub_title", "为了你的出行安全，请留意以下事项");
            answer.add("items", list);
            answer.addProperty("button_text", "我知道了");
        }
        return answer;
    }

    /** The caller's carpool ride (either side), not cancelled; null otherwise. */
    private StubStore.Ride carpoolRide(String cid, String rideId) {
        StubStore.Ride ride = store.ride(rideId);
        return ride == null || "cancelled".equals(ride.status) || !(cid.equals(ride.passengerCid) || cid.equals(ride.driverCid)) ? null : ride;
    }

    private static List<String[]> tips(StubStore.Ride ride, String cid) {
        List<String[]> tips = new ArrayList<>();
        tips.add(ride.driverStatus >= 60 ? TIP_ABOARD : TIP_BEFORE);
        String time = String.valueOf(ride.fields.get("plan_start_time")).replaceAll("\\D", "");
        int hour = time.length() >= 10 ? Integer.parseInt(time.substring(8, 10)) : 12;
        if (hour >= NIGHT_HOURS[0] || hour < NIGHT_HOURS[1]) tips.add(TIP_NIGHT);
        if (cid.equals(ride.driverCid)) tips.add(TIP_DRIVER);
        return tips;
    }

    private String[][] questions(StubStore.Ride ride, String cid) {
        return ride.driverCid == null ? new String[0][] : cid.equals(ride.driverCid) ? DRIVER_SURVEY : PASSENGER_SURVEY;
    }

    private JsonObject survey(StubStore.Ride ride, String cid) {
        JsonArray list = new JsonArray();
        for (String[] q : questions(ride, cid)) {
            Integer given = answers.get(ride.id + "/" + cid + "/" + q[0]);
            JsonObject item = new JsonObject();
            item.addProperty("tag_id", q[0]);
            item.addProperty("title", q[1]);
            item.addProperty("positive_choose_content", q[2]);
            item.addProperty("negative_choose_content", q[3]);
            item.addProperty("is_submit", given == null ? 0 : 1);
            if (given != null) item.addProperty("choose_result", String.valueOf(given));
            list.add(item);
        }
        JsonObject answer = ok();
        answer.add("research_list", list);
        return answer;
    }

    private JsonObject answer(StubStore.Ride ride, String cid, String tagId, String result) {
        String[][] questions = questions(ride, cid);
        boolean known = false;
        for (String[] q : questions) known |= q[0].equals(tagId);
        if (!known || !(result.equals("1") || result.equals("2"))
                || answers.putIfAbsent(ride.id + "/" + cid + "/" + tagId, Integer.parseInt(result)) != null) {
            return fail(CODE_RIDE_UNAVAILABLE, "调研无效或已回答");
        }
        int answered = 0;
        for (String[] q : questions) if (answers.containsKey(ride.id + "/" + cid + "/" + q[0])) answered++;
        JsonObject answer = ok();
        answer.addProperty("is_submit", 1);
        answer.addProperty("is_all_submit", answered == questions.length ? 1 : 0);
        return answer;
    }
}
