// Stands in for three answers of the "me" pages that join other areas' records: the credit page's profile summary, the
// coupon page's tabs and the face check's sign info. Made with the records it reads: new ProfilePages(store, wallets,
// driverOrders, profiles, helpAge::handle) (the rides, the real names, the driver certifications, the ratings, the
// emergency contacts). JDK and Gson only; handle returns null for a path not served here.
//
//   GET  user/profile/getUserProfileDetail  user_cid (UserinfoCreditScoreActivity.loadProfileDetail) -> UserProfileDetail
//        {profile_detail {order_completion_his: the caller's rides (as passenger or driver) a driver took, not cancelled;
//        order_volume_his: those finished (the passenger at the end, passenger_status 60, or the driver, 70);
//        order_completion, order_volume: the same of the rides placed in the last RECENT_DAYS days; real_name_verification
//        1 with a real-name record (WalletAccounts); driver_verify 1 once the certification passed (DriverOrders);
//        good_comment_number, bad_comment_number: the good and bad ratings received (ProfileServices);
//        safety_contacts_enable 1 with an emergency contact (HelpAgeOrders); pass_safety_exam 0 (no exam here)}}.
//        No user_cid: code 401.
//   GET  active/coupon/tab  user_cid (CouponNewViewModel.loadCouponTabs: CouponActivity) -> GetUserCouponTabEntity {list []}:
//        no partner's coupons (jd, oil) are kept here, so the page has its ride coupons' tab only.
//   GET  recognition/common/query/verify/info  user_cid or phone, center_* (FaceDetectionActivity.querySignInfo) ->
//        QuerySignInfoEntity {channel 1 (the Tencent face SDK), tencent_info {face_id, order_no (one per ask), appid,
//        api_version, nonce, fv_userid (the user asked for), sign}}: what the SDK needs to start (its stand-in has no
//        camera, so it reports no face). Neither user_cid nor phone: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public class ProfilePages {

    static final int RECENT_DAYS = 30;
    static final String FACE_APP_ID = "stand-in-face";

    private final StubStore store;
    private final WalletAccounts wallets;
    private final DriverOrders driverOrders;
    private final ProfileServices profiles;
    /** HelpAgeOrders' answers: the emergency contacts (user/profile/emergency). */
    private final StubServer.Part contacts;
    private final AtomicInteger faceOrders = new AtomicInteger();

    ProfilePages(StubStore store, WalletAccounts wallets, DriverOrders driverOrders, ProfileServices profiles, StubServer.Part contacts) {
        this.store = store;
        this.wallets = wallets;
        this.driverOrders = driverOrders;
        this.profiles = profiles;
        this.contacts = contacts;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        String cid = param(params, "user_cid");
        switch (path) {
            case "user/profile/getUserProfileDetail":
                TaxiOrders.allow(method, "GET");
                return cid.isEmpty() ? notLoggedIn() : profileDetail(cid);
            case "active/coupon/tab": {
                TaxiOrders.allow(method, "GET");
                JsonObject answer = ok();
                answer.add("list", new JsonArray());
                return answer;
            }
            case "recognition/common/query/verify/info": {
                TaxiOrders.allow(method, "GET");
                String user = cid.isEmpty() ? param(params, "phone") : cid;
                if (user.isEmpty()) return fail(300, "缺少用户");
                String orderNo = "face-" + faceOrders.incrementAndGet();
                JsonObject tencent = new JsonObject();
                tencent.addProperty("face_id", "fid-" + orderNo);
                tencent.addProperty("order_no", orderNo);
                tencent.addProperty("appid", FACE_APP_ID);
                tencent.addProperty("api_version", "1.0.0");
                tencent.addProperty("nonce", Long.toHexString(System.nanoTime()));
                tencent.addProperty("fv_userid", user);
                tencent.addProperty("sign", "sign-" + orderNo);
                JsonObject answer = ok();
                answer.addProperty("channel", 1);
                answer.add("tencent_info", tencent);
                return answer;
            }
            default:
                return null;
        }
    }

    private JsonObject profileDetail(String cid) throws Exception {
        String since = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(System.currentTimeMillis() - RECENT_DAYS * 24 * 3600 * 1000L));
        int[] all = new int[2], recent = new int[2];
        for (StubStore.Ride ride : store.rides()) {
            if (ride.driverCid == null || !cid.equals(ride.passengerCid) && !cid.equals(ride.driverCid)) continue;
            int finished = ride.passengerStatus >= 60 || ride.driverStatus >= 70 ? 1 : 0;
            all[0] += finished;
            all[1]++;
            if (ride.createTime.compareTo(since) >= 0) {
                recent[0] += finished;
                recent[1]++;
            }
        }
        JsonObject driver = driverOrders.profileDriverInfo(cid);
        int[] ratings = profiles.ratingsReceived(cid);
        Map<String, String> ask = new HashMap<>();
        ask.put("user_cid", cid);
        JsonObject emergency = contacts.handle("user/profile/emergency", "GET", ask);
        JsonObject detail = new JsonObject();
        detail.addProperty("order_volume", recent[0]);
        detail.addProperty("order_completion", recent[1]);
        detail.addProperty("order_volume_his", all[0]);
        detail.addProperty("order_completion_his", all[1]);
        detail.addProperty("real_name_verification", wallets.identity(cid) != null ? 1 : 0);
        detail.addProperty("driver_verify", driver != null && driver.get("allVerified").getAsInt() == DriverOrders.VERIFY_YES ? 1 : 0);
        detail.addProperty("good_comment_number", ratings[0]);
        detail.addProperty("bad_comment_number", ratings[1]);
        detail.addProperty("safety_contacts_enable", emergency != null && emergency.getAsJsonArray("contact_info").size() > 0 ? 1 : 0);
        detail.addProperty("pass_safety_exam", 0);
        JsonObject answer = ok();
        answer.add("profile_detail", detail);
        return answer;
    }
}
