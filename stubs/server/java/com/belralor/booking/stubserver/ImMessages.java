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
//       user of the caller's session about the ride that he asked for last (the chat he opened), or the ride's other side (FriendOrderChatActivity
//       sends business_id and, for a one-to-one chat, im_session_id "null"); business_type,
//       business_id (the ride), source_type, current_role
//       -> IMEnableStateResult {im_state IM_OPEN|IM_CLOSED, imEnableText (why closed),
//       another_user_cid, role (1 passenger, 2 driver; current_role as sent when no ride),
//       can_negotiate (the ride is still new), business_type as sent, ride_info RideInfoEntity
//       (ride_id, status, statusDesc, current_role, plan_start_time, topDate, topStartAddress,
//       topEndAddress, from_poi and to_poi {longitude, latitude, short_address}) for a ride of the store, common_message_list: the caller's role's PHRASES}.
//       No user_cid: 401.
//   GET im/userState   user_cid, cids (comma-separated), role, type (the order chat's and friend chat's header,
//       ImViewModel.loadImUserState) -> IMUserStateResp {data: IMUserStateEntity per cid {cid, state 1 while his
//       app is on the IM relay, else 0; lastLoginTime: when he was last on it (s; his last link closed), 0 if never; displayText
//       "N分钟前在线" when that was within RECENT_MINUTES, else ""}}. No user_cid: 401.
//   GET carpool/book/ride/time/config   rideId (the order chat's "协商出发时间" time picker, FriendOrderChatActivity
//       .loadTimeConfig), or startLongitude, startLatitude (the driver home's publish card, HomeDriverAddressItemV2
//       .requestTimeConfig, and the place-order pages) -> InterTimeConfigEntity: the service hours the picker offers
//       (HOURS: Inner/Inter Start/End One/Two Hour; -1 one window). Not a ride of the store, or no ride and no start
//       coordinates: code 300.
//   POST carpool/support/base/IM/temp   form user_cid, im_session_id (the order chat's session), content
//       TempMessageRequestContent {msg_type, id, wish_start_time, multi_option (an answer), im_service_message_id},
//       ride_id, insert_ride_id, from_type (FriendOrderChatActivity.sendPreRideTempMsg over the IM service's
//       HttpExecutor, and sendPreRideAnswerByHttp) -> TempMessageResult {sync_key, timestamp, im_version 1}; the
//       backend writes the chat card and sends it on over the IM relay (ImRelay.relay) to the session's other user:
//       msg_type 1 (a wish to start at wish_start_time): the driver's template (id 0) as msg 12 PreRideInfoMsg, any
//       other as msg 18 PreRideInfoNewMsg with the answers ANSWERS; with multi_option, the answer to such a card
//       (agree 1 for the answer of value 1). {ride_id, insert_ride_id, driver_cid, passenger_cid, start_/end_poi_name,
//       plan_start_time, wish_start_time, send_message_str, id, msgType, content_key, form_bdc 1}. No user_cid: 401;
//       a session not the caller's, another msg_type, no wish time: code 300.
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.evterix.imlib.impl.impacket.Chat;
import com.evterix.imlib.impl.impacket.ChatSendBody;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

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

    /** InterTimeConfigEntity: the hours rides may start (inner city: 0-1 and 5-24; intercity: 5-23). */
    static final String[][] HOURS = {{"InnerStartOneHour", "0"}, {"InnerEndOneHour", "1"}, {"InnerStartTwoHour", "5"},
            {"InnerEndTwoHour", "24"}, {"InterStartOneHour", "-1"}, {"InterEndOneHour", "-1"}, {"InterStartTwoHour", "5"}, {"InterEndTwoHour", "23"}};
    /** The answers a passenger's wish card offers, in the card's button order (refuse, confirm) (PreRideInfoMsg.Answer {text, buttonText, value}); value 1 agrees. */
    static final String[][] ANSWERS = {{"不行，时间不合适", "不可以", "2"}, {"可以，就这个时间", "可以", "1"}};
    static final int MSG_WISH_TIME = 1;
    static final int CARD_DRIVER_WISH = 12;
    static final int CARD_WISH = 18;
    static final int CODE_REFUSED = 300;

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
        if ("carpool/book/ride/time/config".equals(path)) {
            return timeConfig(param(params, "rideId"), params);
        }
        if ("carpool/support/base/IM/temp".equals(path)) {
            return param(params, "user_cid").isEmpty() ? notLoggedIn() : tempMessage(param(params, "user_cid"), params);
        }
        if (!"taxi/base/im/state".equals(path) && !"im/userState".equals(path)) {
            return null;
        }
        if (!"GET".equals(method)) {
            throw new StubServer.MethodNotAllowed();
        }
        String cid = param(params, "user_cid");
        return cid.isEmpty() ? notLoggedIn() : "im/userState".equals(path) ? userStates(param(params, "cids")) : imState(cid, params);
    }

    private JsonObject timeConfig(String rideId, Map<String, String> params) {
        if (rideId.isEmpty() ? UniOrders.latLng(Map.of("latitude", param(params, "startLatitude"), "longitude", param(params, "startLongitude")), "") == null
                : store.ride(rideId) == null) {
            return fail(CODE_REFUSED, rideId.isEmpty() ? "起点不对" : "行程不存在");
        }
        JsonObject answer = ok();
        for (String[] hour : HOURS) {
            answer.addProperty(hour[0], Integer.parseInt(hour[1]));
        }
        return answer;
    }

    /** The backend's chat card for a pre-ride message sent over HTTP, sent on to the session's other user. */
    private JsonObject tempMessage(String cid, Map<String, String> params) {
        StubStore.ImSession session = store.imSession(param(params, "im_session_id"));
        JsonObject content;
        try {
            content = JsonParser.parseString(param(params, "content")).getAsJsonObject();
        } catch (RuntimeException e) {
            content = new JsonObject();
        }
        String wish = content.has("wish_start_time") ? content.get("wish_start_time").getAsString() : "";
        int id = content.has("id") ? content.get("id").getAsInt() : 0;
        int option = content.has("multi_option") ? content.get("multi_option").getAsInt() : 0;
        if (session == null || !(cid.equals(session.cid) || cid.equals(session.otherCid))
                || !content.has("msg_type") || content.get("msg_type").getAsInt() != MSG_WISH_TIME || wish.length() < 12) {
            return fail(CODE_REFUSED, "消息发送失败");
        }
        StubStore.Ride ride = store.ride(session.rideId);
        JsonObject card = new JsonObject();
        card.addProperty("id", id);
        card.addProperty("msgType", MSG_WISH_TIME);
        card.addProperty("content_key", MSG_WISH_TIME);
        card.addProperty("ride_id", ride != null ? ride.id : 0);
        card.addProperty("insert_ride_id", param(params, "insert_ride_id").matches("\\d+") ? Long.parseLong(param(params, "insert_ride_id")) : 0);
        card.addProperty("passenger_cid", ride != null ? ride.passengerCid : "");
        card.addProperty("driver_cid", ride == null ? "" : ride.passengerCid.equals(session.cid) ? session.otherCid : session.cid);
        card.addProperty("form_bdc", 1);
        if (ride != null) {
            card.addProperty("plan_start_time", ride.fields.get("plan_start_time"));
            card.addProperty("start_poi_name", ride.fields.get("start_address"));
            card.addProperty("end_poi_name", ride.fields.get("end_address"));
        }
        card.addProperty("wish_start_time", wish);
        String when = Integer.parseInt(wish.substring(4, 6)) + "月" + Integer.parseInt(wish.substring(6, 8)) + "日" + wish.substring(8, 10) + ":" + wish.substring(10, 12);
        if (option > 0) {
            card.addProperty("multi_option", option);
            card.addProperty("agree", option == 1 ? 1 : 0);
            card.addProperty("send_message_str", ANSWERS[option == 1 ? 1 : 0][0]);
        } else {
            card.addProperty("send_message_str", "你好，可以调整" + when + "出发吗？");
            if (id != 0) {
                JsonArray answers = new JsonArray();
                for (String[] a : ANSWERS) {
                    JsonObject item = new JsonObject();
                    item.addProperty("text", a[0]);
                    item.addProperty("buttonText", a[1]);
                    item.addProperty("value", Integer.parseInt(a[2]));
                    answers.add(item);
                }
                card.add("answerList", answers);
            }
        }
        long now = System.currentTimeMillis();
        Chat line = new Chat.Builder().msgType(id == 0 && option == 0 ? CARD_DRIVER_WISH : CARD_WISH).message(card.toString()).timestamp(now).build();
        long syncKey;
        try {
            syncKey = relay.get().relay(cid, new ChatSendBody(11, session.id, 0, line));
        } catch (java.io.IOException e) {
            syncKey = -1; // kept; his link is gone, he reads it at his next login
        }
        JsonObject answer = ok();
        answer.addProperty("sync_key", syncKey);
        answer.addProperty("timestamp", now);
        answer.addProperty("im_version", 1);
        return answer;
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
        for (String end : new String[]{"start", "end"}) {
            JsonObject poi = new JsonObject();
            poi.addProperty("longitude", ride.fields.get(end + "_longitude"));
            poi.addProperty("latitude", ride.fields.get(end + "_latitude"));
            poi.addProperty("short_address", ride.fields.get(end + "_address"));
            json.add("start".equals(end) ? "from_poi" : "to_poi", poi);
        }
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
