// Stands in for the IM side of the app's backend that is reached over HTTP: whether two users may
// chat (the chat screens' input bar or their "chat closed" notice, and the push banner's quick
// replies), and whether a user is online (the chat header). It reads the chat sessions and carpool
// rides of StubServer's store and who is on StubServer's IM relay (so StubServer makes it with both:
// new ImMessages(store, () -> imRelay)::handle; it needs StubStore.imSessionOfRide, ImRelay.online and
// lastSeen); handle returns null for a path not served here. JDK and Gson only. The chat lines
// themselves go over the IM long connection (DidaIMService), not over HTTP, and are not served here.
//
// The rule: two users may chat while nothing ties their chat to a ride, or while the ride is
// theirs (its passenger and its driver, or a driver asking about a ride still new) and not
// cancelled. A chat session that is not the caller's is closed.
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   GET taxi/base/im/state   user_cid, and the other user as another_user_cid (FriendChatActivity,
//       QuickReplyHelper), or a known im_session_id (its other user and ride), or else the other
//       user of the caller's session about the ride, or the ride's other side (FriendOrderChatActivity
//       sends business_id and, for a one-to-one chat, im_session_id "null"); business_type,
//       business_id (the ride), source_type, current_role
//       -> IMEnableStateResult {im_state IM_OPEN|IM_CLOSED, imEnableText (why closed),
//       another_user_cid, role (1 passenger, 2 driver; current_role as sent when no ride),
//       can_negotiate (the ride is still new), business_type as sent, ride_info RideInfoEntity
//       (ride_id, status, statusDesc, current_role, plan_start_time, topDate, topStartAddress,
//       topEndAddress) for a ride of the store, common_message_list: the caller's role's PHRASES}.
//       No user_cid: 401.
//   GET im/userState   user_cid, cids (comma-separated), role, type (the order chat's and friend chat's header,
//       ImViewModel.loadImUserState) -> IMUserStateResp {data: IMUserStateEntity per cid {cid, state 1 while his
//       app is on the IM relay, else 0; lastLoginTime: when he was last on it (s; his last link closed), 0 if never; displayText
//       "N分钟前在线" when that was within RECENT_MINUTES, else ""}}. No user_cid: 401.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.function.Supplier;

public class ImMessages {

    /** IMEnableStateResult.im_state: the input bar shows (1), or the closed notice (0). */
    static final int IM_OPEN = 1;
    static final int IM_CLOSED = 0;
    static final int ROLE_PASSENGER = 1;
    static final int ROLE_DRIVER = 2;
    /** The quick replies offered to a passenger and to a driver (BaseStringEntity type 2: quick reply). */
    static final String[][] PHRASES = {
            {"我已到上车点", "请问大概几点到？"},
            {"我已到上车点，请尽快上车", "路上有点堵，稍等几分钟"},
    };

    /** How long after his app left the IM link a user still counts as recently online. */
    static final int RECENT_MINUTES = 30;

    private final StubStore store;
    private final Supplier<ImRelay> relay;

    ImMessages(StubStore store, Supplier<ImRelay> relay) {
        this.store = store;
        this.relay = relay;
    }

    /** The answer for an IM path, null for a path not served here. */
    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        if (!"taxi/base/im/state".equals(path) && !"im/userState".equals(path)) {
            return null;
        }
        if (!"GET".equals(method)) {
            throw new StubServer.MethodNotAllowed();
        }
        String cid = param(params, "user_cid");
        return cid.isEmpty() ? notLoggedIn() : "im/userState".equals(path) ? userStates(param(params, "cids")) : imState(cid, params);
    }

    private JsonObject userStates(String cids) {
        JsonArray data = new JsonArray();
        for (String cid : cids.split(",")) {
            if (cid.trim().isEmpty()) {
                continue;
            }
            boolean online = relay.get().online(cid.trim());
            long seen = relay.get().lastSeen(cid.trim());
            long minutes = (System.currentTimeMillis() - seen) / 60_000;
            JsonObject state = new JsonObject();
            state.addProperty("cid", cid.trim());
            state.addProperty("state", online ? 1 : 0);
            state.addProperty("lastLoginTime", seen / 1000);
            state.addProperty("displayText", !online && seen > 0 && minutes < RECENT_MINUTES ? Math.max(1, minutes) + "分钟前在线" : "");
            data.add(state);
        }
        JsonObject answer = ok();
        answer.add("data", data);
        return answer;
    }

    private JsonObject imState(String cid, Map<String, String> params) {
        String other = param(params, "another_user_cid");
        String rideId = param(params, "business_id");
        String closed = null;
        StubStore.ImSession session = store.imSession(param(params, "im_session_id"));
        if (session != null) {
            if (!(cid.equals(session.cid) || cid.equals(session.otherCid))) {
                closed = "会话已失效，无法发送消息";
            } else {
                other = cid.equals(session.cid) ? session.otherCid : session.cid;
                rideId = rideId.isEmpty() ? session.rideId : rideId;
            }
        }
        StubStore.ImSession ofRide = other.isEmpty() && !rideId.isEmpty() ? store.imSessionOfRide(cid, rideId) : null;
        if (ofRide != null) {
            other = cid.equals(ofRide.cid) ? ofRide.otherCid : ofRide.cid;
        }
        int role = number(param(params, "current_role"));
        StubStore.Ride ride = closed == null && !rideId.isEmpty() ? store.ride(rideId) : null;
        if (ride != null) {
            role = cid.equals(ride.passengerCid) ? ROLE_PASSENGER : ROLE_DRIVER;
            if (other.isEmpty()) {
                other = role == ROLE_PASSENGER ? (ride.driverCid == null ? "" : ride.driverCid) : ride.passengerCid;
            }
            boolean theirs = role == ROLE_PASSENGER ? other.equals(ride.driverCid) || ride.driverCid == null
                    : cid.equals(ride.driverCid) ? other.equals(ride.passengerCid)
                    : ride.driverCid == null && other.equals(ride.passengerCid);
            if (!theirs) {
                closed = "该行程不是你们的行程，无法聊天";
            } else if ("cancelled".equals(ride.status)) {
                closed = "行程已取消，聊天已关闭";
            }
        }
        JsonObject answer = ok();
        answer.addProperty("im_state", closed == null ? IM_OPEN : IM_CLOSED);
        if (closed != null) {
            answer.addProperty("imEnableText", closed);
        }
        answer.addProperty("another_user_cid", other);
        answer.addProperty("role", role);
        answer.addProperty("can_negotiate", ride != null && "new".equals(ride.status));
        answer.addProperty("business_type", number(param(params, "business_type")));
        if (ride != null) {
            answer.add("ride_info", rideInfo(ride, role));
        }
        JsonArray phrases = new JsonArray();
        if (role == ROLE_PASSENGER || role == ROLE_DRIVER) {
            for (String text : PHRASES[role - 1]) {
                JsonObject phrase = new JsonObject();
                phrase.addProperty("string", text);
                phrase.addProperty("type", 2);
                phrases.add(phrase);
            }
        }
        answer.add("common_message_list", phrases);
        return answer;
    }

    /** RideInfoEntity: the ride as the chat's header shows it. */
    private static JsonObject rideInfo(StubStore.Ride ride, int role) {
        JsonObject json = new JsonObject();
        json.addProperty("ride_id", ride.id);
        json.addProperty("status", ride.status);
        json.addProperty("statusDesc", "new".equals(ride.status) ? "待接单" : "replied".equals(ride.status) ? "已接单" : "已取消");
        json.addProperty("current_role", role);
        String start = ride.fields.get("plan_start_time");
        json.addProperty("plan_start_time", start);
        json.addProperty("topDate", start);
        json.addProperty("topStartAddress", ride.fields.get("start_address"));
        json.addProperty("topEndAddress", ride.fields.get("end_address"));
        return json;
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
