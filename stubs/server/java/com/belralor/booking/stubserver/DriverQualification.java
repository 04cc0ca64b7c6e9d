// Stands in for the backend's "may this driver take orders" answer of the driver info page (Mine -> driver info:
// DriverOrderInfoActivity, route /profile/home/driver_info). StubServer hands it every path that it does not serve
// itself (handle returns null for a path not served here) and makes it with its driver records: new
// DriverQualification(driverOrders). JDK and Gson only. The caller is the user_cid the app sends (none: 401).
//
//   GET  carpool/sustain/qualification/bid  user_cid (DriverOrderInfoActivity.requestQualification) ->
//        DriverBidQualificationEntity {qualification_info {driver_verified: the certification's state (DriverOrders:
//        0 never submitted, 1 under review, 3 passed), pass_security_check, idCard_check_security, car_check_security,
//        pass_safety_test: 1 (nobody reviews here, so no check failed)}, car_plate: the certified car's plate,
//        action_score 12 (no violation is recorded here: the page's "normal" score), driver_lic_status 0 (no licence
//        expiry is kept here), driver_account_status 0 (not banned)}.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonObject;

import java.util.Map;

public class DriverQualification {

    private final DriverOrders driverOrders;

    public DriverQualification(DriverOrders driverOrders) {
        this.driverOrders = driverOrders;
    }

    /** The answer for the qualification path, null for a path not served here. */
    public JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.equals("carpool/sustain/qualification/bid")) {
            return null;
        }
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        JsonObject driver = driverOrders.profileDriverInfo(cid);
        JsonObject checks = new JsonObject();
        checks.addProperty("driver_verified", driver == null ? DriverOrders.VERIFY_INIT : driver.get("allVerified").getAsInt());
        for (String passed : new String[] {"pass_security_check", "idCard_check_security", "car_check_security", "pass_safety_test"}) {
            checks.addProperty(passed, 1);
        }
        JsonObject answer = ok();
        answer.add("qualification_info", checks);
        if (driver != null && driver.has("carplate")) {
            answer.add("car_plate", driver.get("carplate"));
        }
        answer.addProperty("action_score", 12);
        answer.addProperty("driver_lic_status", 0);
        answer.addProperty("driver_account_status", 0);
        return answer;
    }
}
