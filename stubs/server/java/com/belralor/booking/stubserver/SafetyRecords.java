// Stands in for the backend's safety records: the 110 calls a user reports from the call-police screens (each one an
// open help request until the user's home sees it and closes it) and the trip-recording switch of the safety centre.
// JDK and Gson only; handle returns null for a path not served here. The caller is the user_cid the app sends (its net
// layer adds it; none: code 401).
//
//   POST active/security/help/record  form user_cid, ride_id?, type?, longitude, latitude, user_status?, current_addr
//        (CallPoliceActivity.uploadHelpRecord, TaxiCallPoliceDialog.uploadHelpRecord: the call to 110) -> BaseEntity; the
//        record is kept and the user's help request is open.
//   GET  carpool/support/user/helpStatus  user_cid (DiDaTabMainActivity.checkHelpStatus, on the home's start) ->
//        UserHelpStatusEntity {status: 1 while the user's help request is open, else 0}.
//   POST carpool/support/user/helpStatus  form user_cid, status 0 (cancelUserHelpStatus) -> BaseEntity; the request is
//        closed (its records stay). Another status: code 300.
//   GET  carpool/sustain/safe/switch  user_cid, role (1 passenger, 2 driver), business_id, business_type,
//        require_user_choice (SecureViewModel.setSafeSwitch: the safety centre's recording item) -> SafeSwitchEntity
//        {voice_switch: 1 on, 2 off, as last set for the user and role; never set: 1 when require_user_choice is 1 (the
//        centre asks once the user allowed recording), else 2}.
//   POST carpool/sustain/safe/switch  form user_cid, role, business_id, business_type, voice_switch 1 | 2, openType?,
//        from? (SecureViewModel.updateVoiceSwitch) -> BaseEntity; the switch is kept. Another voice_switch: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;
import static com.belralor.booking.stubserver.StubServer.param;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class SafetyRecords {

    /** The help records as sent, oldest first. */
    private final List<Map<String, String>> helpRecords = new ArrayList<>();
    /** The users whose help request is open. */
    private final Set<String> openHelp = new HashSet<>();
    /** "cid/role" -> the recording switch (1 on, 2 off). */
    private final Map<String, String> voiceSwitches = new HashMap<>();

    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        if (!path.equals("active/security/help/record") && !path.equals("carpool/support/user/helpStatus")
                && !path.equals("carpool/sustain/safe/switch")) {
            return null;
        }
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) return notLoggedIn();
        JsonObject answer = ok();
        switch (path) {
            case "active/security/help/record":
                TaxiOrders.allow(method, "POST");
                helpRecords.add(new HashMap<>(params));
                openHelp.add(cid);
                return answer;
            case "carpool/support/user/helpStatus":
                TaxiOrders.allow(method, "GET", "POST");
                if (method.equals("GET")) {
                    answer.addProperty("status", openHelp.contains(cid) ? 1 : 0);
                    return answer;
                }
                if (!param(params, "status").equals("0")) return fail(300, "求助状态不对");
                openHelp.remove(cid);
                return answer;
            default:
                TaxiOrders.allow(method, "GET", "POST");
                String key = cid + "/" + param(params, "role");
                if (method.equals("GET")) {
                    String kept = voiceSwitches.get(key);
                    answer.addProperty("voice_switch", Integer.parseInt(kept != null ? kept : param(params, "require_user_choice").equals("1") ? "1" : "2"));
                    return answer;
                }
                String voiceSwitch = param(params, "voice_switch");
                if (!voiceSwitch.equals("1") && !voiceSwitch.equals("2")) return fail(300, "录音开关状态不对");
                voiceSwitches.put(key, voiceSwitch);
                return answer;
        }
    }
}
