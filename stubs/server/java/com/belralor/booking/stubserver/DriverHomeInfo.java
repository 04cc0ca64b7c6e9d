// Stands in for the backend's answers behind the V2 driver home (DriverHomePageViewModelV2, DriverCarpoolHomeV2Fragment) and
// the unverified driver's page: the driver's home info, the notice bar, the coupon line, the yellow/red warning state, the
// rides near an unverified driver and the driver's on-time feature. The certification is DriverOrders' (read through its
// profileDriverInfo), the rides and coupons StubServer's StubStore's. JDK and Gson only; handle returns null for a path not
// served here. The caller is the user_cid the app sends (its net layer adds it while a user is logged in); none: code 401.
//
//   GET  carpool/base/driver/home/info/new  user_cid (HomeFixedInfoController, HomeInfoApi: the V2 home, DriverStatusHelper,
//        DriverVerifyDialogHelper) -> NewHomeFixedResult {info NewDriverHomeEntity {driver_allVerified and driver_lic_status:
//        the certification's state (0 none or not submitted, 1 under review, 3 passed), todo_count: the rides he took and still
//        drives (StubStore.ridesOf), passenger_todo_count: his rides as passenger not cancelled, booking_is_open 1,
//        user_credit_score: his credit score (StubStore.credit)}}.
//   GET  carpool/base/driver/home/notice  user_cid, has_location (retrieveDriverHomeNotice) -> DriverHomeNoticeResult {info
//        {type, title, content, btn, jump_url}}: a certification not submitted (or none): NOTICE_CERTIFY, linking to the
//        certification page; under review: NOTICE_REVIEW; passed: no info (the home shows no notice).
//   GET  account/driver/indexDriverCouponInfo  user_cid (getIndexDriverCouponInfo) -> DriverIndexDriverCouponData {coupon_info
//        {whole_toast: how many driver coupons (owner_role 2) he has unused, homepage_discount_redirect_link: the driver coupon
//        page}} when he has one; else no coupon_info.
//   GET  carpool/base/driver/yellow/status  user_cid (retrieveDriverYellowStatus, DYellowWarningDialogTask) ->
//        DriverYellowStatusResult {data {current_state 1 (normal), yellow_coupon 0}}: no breach record is kept here, so no
//        driver is in the yellow or red state.
//   GET  carpool/poi/driver/nearby/merge/list  user_cid, latitude, longitude, source (UnVerifiedDriverVM.loadNearbyOrders) ->
//        GetDriverNearbyMergeList {list [{distance ("1.2km"), startAddress, endAddress, orderAmount (the price placed, yuan),
//        rewardText}]}: the rides still waiting for a driver (not the caller's) that start within MapWebService.CITY_RADIUS_M
//        of the point, nearest first. A point that is not a coordinate: code 300.
//   GET  user/base/bd/features  user_cid, feature_name (IndexViewModel.loadDriverOnTimeRate) -> UserFeaturesEntity {data: a
//        JSON text {driver_ontime_rate}}: of the rides he took whose start time has come, the share he has reached the start
//        of (driver_status 50 or more); 0 when none is due.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class DriverHomeInfo {

    /** The notices: type, title, content, button, link. */
    static final String[] NOTICE_CERTIFY = {"1", "完成车主认证即可接单", "认证通过后可查看并抢接顺路订单", "去认证", "belralor://driverVerifyThresh"};
    static final String[] NOTICE_REVIEW = {"2", "认证审核中", "资料已提交，审核通过后即可接单", "", ""};
    static final String DRIVER_COUPONS_LINK = "belralor://driverCashCoupon";

    private final StubStore store;
    private final DriverOrders driverOrders;

    public DriverHomeInfo(StubStore store, DriverOrders driverOrders) {
        this.store = store;
        this.driverOrders = driverOrders;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!List.of("carpool/base/driver/home/info/new", "carpool/base/driver/home/notice", "account/driver/indexDriverCouponInfo",
                "carpool/base/driver/yellow/status", "carpool/poi/driver/nearby/merge/list", "user/base/bd/features").contains(path)) {
            return null;
        }
        TaxiOrders.allow(method, "GET");
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) return notLoggedIn();
        JsonObject answer = ok();
        switch (path) {
            case "carpool/base/driver/home/info/new": {
                JsonObject info = new JsonObject();
                info.addProperty("driver_allVerified", certification(cid));
                info.addProperty("driver_lic_status", certification(cid));
                info.addProperty("todo_count", store.ridesOf(cid).size());
                info.addProperty("passenger_todo_count", store.ridesOfPassenger(cid).size());
                info.addProperty("booking_is_open", 1);
                info.addProperty("user_credit_score", store.credit(cid).point);
                answer.add("info", info);
                return answer;
            }
            case "carpool/base/driver/home/notice": {
                int state = certification(cid);
                String[] notice = state == DriverOrders.VERIFY_INIT ? NOTICE_CERTIFY : state == DriverOrders.VERIFY_ING ? NOTICE_REVIEW : null;
                if (notice != null) {
                    JsonObject info = new JsonObject();
                    info.addProperty("type", Integer.parseInt(notice[0]));
                    info.addProperty("title", notice[1]);
                    info.addProperty("content", notice[2]);
                    info.addProperty("btn", notice[3]);
                    info.addProperty("jump_url", notice[4]);
                    answer.add("info", info);
                }
                return answer;
            }
            case "account/driver/indexDriverCouponInfo": {
                int coupons = store.coupons(cid, 2).size();
                if (coupons > 0) {
                    JsonObject info = new JsonObject();
                    info.addProperty("whole_toast", "你有" + coupons + "张车主券可用");
                    info.addProperty("homepage_discount_redirect_link", DRIVER_COUPONS_LINK);
                    answer.add("coupon_info", info);
                }
                return answer;
            }
            case "carpool/base/driver/yellow/status": {
                JsonObject data = new JsonObject();
                data.addProperty("current_state", 1);
                data.addProperty("yellow_coupon", 0);
                answer.add("data", data);
                return answer;
            }
            case "carpool/poi/driver/nearby/merge/list":
                return nearby(cid, param(params, "latitude"), param(params, "longitude"));
            default: { // user/base/bd/features
                long now = System.currentTimeMillis();
                int due = 0, reached = 0;
                for (StubStore.Ride ride : store.ridesOf(cid)) {
                    try {
                        if (new SimpleDateFormat("yyyyMMddHHmmss").parse(StubServer.compactTime(ride.fields.get("plan_start_time"))).getTime() > now) continue;
                    } catch (ParseException | NullPointerException e) {
                        continue; // no start time: not due
                    }
                    due++;
                    if (ride.driverStatus >= 50) reached++;
                }
                JsonObject data = new JsonObject();
                data.addProperty("driver_ontime_rate", due == 0 ? 0 : (double) reached / due);
                answer.addProperty("data", data.toString());
                return answer;
            }
        }
    }

    /** The user's certification state (DriverOrders.VERIFY_*): VERIFY_INIT when he has none. */
    private int certification(String cid) {
        JsonObject driver = driverOrders.profileDriverInfo(cid);
        return driver == null ? DriverOrders.VERIFY_INIT : driver.get("allVerified").getAsInt();
    }

    private JsonObject nearby(String cid, String lat, String lng) {
        double[] at;
        try {
            at = new double[]{Double.parseDouble(lat), Double.parseDouble(lng)};
        } catch (NumberFormatException e) {
            return fail(StubServer.CODE_RIDE_UNAVAILABLE, "位置无效");
        }
        List<Object[]> near = new ArrayList<>(); // {ride, metres}
        for (StubStore.Ride ride : store.newRides(cid)) {
            double[] start = UniOrders.latLng(ride.fields, "start_");
            double metres = start == null ? Double.MAX_VALUE : MapWebService.distance(at[0], at[1], start[0], start[1]);
            if (metres <= MapWebService.CITY_RADIUS_M) near.add(new Object[]{ride, metres});
        }
        near.sort(Comparator.comparingDouble(o -> (double) o[1]));
        JsonArray list = new JsonArray();
        for (Object[] o : near) {
            StubStore.Ride ride = (StubStore.Ride) o[0];
            JsonObject order = new JsonObject();
            order.addProperty("distance", String.format("%.1fkm", (double) o[1] / 1000));
            order.addProperty("startAddress", ride.fields.get("start_address"));
            order.addProperty("endAddress", ride.fields.get("end_address"));
            order.addProperty("orderAmount", ride.fields.get("price"));
            order.addProperty("rewardText", "认证后可接此单");
            list.add(order);
        }
        JsonObject answer = ok();
        answer.add("list", list);
        return answer;
    }
}
