// Stands in for checks of the app's backend that order-part pages ask: the forced trip recording of a driver's ride
// (the recording page, RecordSettingActivity, link `recordSetting` with businessType 3: SecureViewModel
// .fetchForceOpenRecord -> GetDForceOpenRecordInfoCase), and the order chat's "voice notice" of messages the other side
// has not read (InputPublisherFragment's unread panel: ImViewModel.postChatUnread -> IMChatUnreadCase), and the V2 driver
// home's annual-inspection notice (DriverHomePageViewModelV2.getVehicleInspecQueryInfo; shown when the splash ends, its
// close reported: saveVehicleInspecQueryInfo -> SaveVehicleInspecCase). The rides are StubServer's StubStore's; the cars
// DriverOrders' (read through its GET user/driver/carinfo). JDK and Gson only; handle returns null for a path not served here.
//
//   GET  carpool/safety/driver/open_voice/force/check   user_cid, ride_id -> DForceOpenRecordResp {forceOpen, forceOpenText}:
//        forceOpen 1 (recording may not be closed) for a ride the caller drives that starts in StubServer.NIGHT_HOURS,
//        else 0 and no text. No user_cid: code 401; a ride the caller does not drive (or unknown): code 300.
//   POST im/voicecall/unread   form rideId, role, sender, receiver (ChatUnReadRole JSON {cid, role}) -> BaseEntity: the
//        platform will call the receiver about the sender's unread messages (one call per ride and receiver). A ride
//        unknown or cancelled, or sender or receiver not its passenger: code 300; a call already asked for: code 300.
//   GET  user/driver/query/inspect   user_cid -> VehicleInspecResp {data: [InspecInfoEntity {type "toast", title, content}]}
//        for a driver with a car who has not reported the notice seen; else an empty data. No user_cid: code 401.
//   POST user/driver/submit/inspect  form user_cid -> BaseEntity: the notice counts as seen. No user_cid: code 401.
//   GET  carpool/safety/scene/night  userCid, rideId (GetSceneNightCase: the driver's order page, the recording page, the
//        driver home's NightSafetyTask with no rideId) -> SceneNightResp {isSceneNight 1 when the ride (none sent: the first
//        ride he still drives) starts in StubServer.NIGHT_HOURS, else 0; noticeType 0 and no noticeRideId: the phone's state
//        on a past trip (app, location, recording) never reaches this backend, so there is no warning to give}. No userCid:
//        code 401; a ride that is not the caller's (either side) or is cancelled: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.CODE_RIDE_UNAVAILABLE;
import static com.belralor.booking.stubserver.StubServer.NIGHT_HOURS;
import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public class OrderPageChecks {

    public static final String FORCE_OPEN_TEXT = "夜间行程平台要求全程录音，不可关闭";
    public static final String INSPECTION_TITLE = "车辆年检提醒";

    private final StubStore store;
    /** DriverOrders' handler: the driver's cars, as GET user/driver/carinfo answers them. */
    private final StubServer.Part cars;
    /** The drivers who reported the inspection notice seen. */
    private final Set<String> inspectionSeen = ConcurrentHashMap.newKeySet();
    /** "ride/receiver" of each voice call asked for. */
    private final Set<String> calls = ConcurrentHashMap.newKeySet();

    public OrderPageChecks(StubStore store, StubServer.Part cars) {
        this.store = store;
        this.cars = cars;
    }

    public JsonObject handle(String path, String method, Map<String, String> params) throws Exception {
        String cid = param(params, "user_cid");
        if (path.equals("user/driver/submit/inspect") && method.equals("POST")) {
            if (cid.isEmpty()) return notLoggedIn();
            inspectionSeen.add(cid);
            return ok();
        }
        if (path.equals("user/driver/query/inspect") && method.equals("GET")) return cid.isEmpty() ? notLoggedIn() : inspection(cid);
        if (path.equals("im/voicecall/unread") && method.equals("POST")) return voiceCall(params);
        if (path.equals("carpool/safety/scene/night") && method.equals("GET")) return sceneNight(param(params, "userCid"), param(params, "rideId"));
        if (!path.equals("carpool/safety/driver/open_voice/force/check")) return null;
        if (cid.isEmpty()) return notLoggedIn();
        StubStore.Ride ride = store.ride(param(params, "ride_id"));
        if (ride == null || !cid.equals(ride.driverCid) || "cancelled".equals(ride.status)) return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
        boolean night = atNight(ride);
        JsonObject answer = ok();
        answer.addProperty("forceOpen", night ? 1 : 0);
        if (night) answer.addProperty("forceOpenText", FORCE_OPEN_TEXT);
        return answer;
    }

    /** Whether the ride starts in NIGHT_HOURS (a ride without a start time: not). */
    private static boolean atNight(StubStore.Ride ride) {
        String time = String.valueOf(ride.fields.get("plan_start_time")).replaceAll("\\D", "");
        int hour = time.length() >= 10 ? Integer.parseInt(time.substring(8, 10)) : 12;
        return hour >= NIGHT_HOURS[0] || hour < NIGHT_HOURS[1];
    }

    private JsonObject sceneNight(String cid, String rideId) {
        if (cid.isEmpty()) return notLoggedIn();
        List<StubStore.Ride> driving = store.ridesOf(cid);
        StubStore.Ride ride = !rideId.isEmpty() ? store.ride(rideId) : driving.isEmpty() ? null : driving.get(0);
        if (!rideId.isEmpty() && (ride == null || "cancelled".equals(ride.status) || !(cid.equals(ride.driverCid) || cid.equals(ride.passengerCid)))) {
            return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
        }
        JsonObject answer = ok();
        answer.addProperty("isSceneNight", ride != null && atNight(ride) ? 1 : 0);
        answer.addProperty("noticeType", 0);
        return answer;
    }

    private JsonObject inspection(String cid) throws Exception {
        JsonArray list = cars.handle("user/driver/carinfo", "GET", Map.of("user_cid", cid)).getAsJsonArray("car_info_list");
        JsonArray data = new JsonArray();
        if (list != null && !list.isEmpty() && !inspectionSeen.contains(cid)) {
            JsonObject notice = new JsonObject();
            notice.addProperty("type", "toast");
            notice.addProperty("title", INSPECTION_TITLE);
            notice.addProperty("content", "请确认车辆年检信息，年检过期将影响接单");
            data.add(notice);
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject voiceCall(Map<String, String> params) {
        StubStore.Ride ride = store.ride(param(params, "rideId"));
        String sender = cid(param(params, "sender")), receiver = cid(param(params, "receiver"));
        if (ride == null || "cancelled".equals(ride.status) || sender.equals(receiver)
                || !(ride.passengerCid.equals(sender) || ride.passengerCid.equals(receiver))) return fail(CODE_RIDE_UNAVAILABLE, "行程不存在");
        if (!calls.add(ride.id + "/" + receiver)) return fail(CODE_RIDE_UNAVAILABLE, "已通知过对方");
        return ok();
    }

    /** The cid of a ChatUnReadRole's JSON; "" when none. */
    private static String cid(String role) {
        try {
            JsonObject json = com.google.gson.JsonParser.parseString(role).getAsJsonObject();
            return json.has("cid") ? json.get("cid").getAsString() : "";
        } catch (RuntimeException e) {
            return "";
        }
    }
}
