// Stands in for the chat side of the app's backend that is reached over HTTP and is not the IM
// state (ImMessages): the user's own quick phrases ("常用语") that the chat input offers, and the
// voice-call rooms of the in-app calls. StubServer hands it every path that it does not serve
// itself (handle returns null for a path not served here) and makes it with its store (new
// ChatServices(store): the chat sessions, StubStore.imSession). JDK and Gson only; nothing is seeded.
//
// The rules: each user keeps at most MAX_PHRASES phrases, in the order added; a phrase is text of
// 1 to MAX_PHRASE_LENGTH characters (trimmed). A call gets a room (a number) for its two users; the
// other user joins it by its room_id. The caller is the user_cid the app
// sends; no user_cid: code 401. The room's user signature stands in for the one the real backend
// signs for the TRTC cloud (the audio side is a device and network stand-in here).
//
// Endpoints (paths relative to the REST base URL; answers in the app's flat BaseEntity envelope):
//   GET    carpool/base/message/usual   user_cid (InputPublisherFragment.fetchUsualMessages,
//          MyPhrasesActivity) -> UsualMessage {msg_list: UsualMessageEntity {message_id, message}}.
//   POST   carpool/base/message/usual   form user_cid, message (AddPhrasesActivity.submitPhrase,
//          InputPublisherFragment.sendUsualMessage) -> BaseEntity; the phrase is the user's.
//          Empty or too long: code 300; the user already has MAX_PHRASES: code 300.
//   DELETE carpool/base/message/usual   query user_cid, message_id (InputPublisherFragment.deleteUsual,
//          MyPhrasesActivity.deletePhrase) -> BaseEntity; not one of the user's phrases: code 300.
//   POST   carpool/im/voice/getUserSig  form user_cid, im_session_id (an order chat's session) or
//          another_cid, ride_id, type, business_type, room_id (the callee joining) (VoiceCallHelper
//          .requestUserSig, P2pCallManager's caller and callee) -> CallParamEntity {roomId, userSig,
//          privateMapKey, version 1 (the call is set up by signals over the IM link)}; a new room
//          without room_id. A session not the caller's, no other user, or a room not his: code 300.
//   GET    carpool/im/voice/getVoiceCallSwitch  user_cid, another_cid or im_session_id, ride_id, business_type
//          (VoiceCallHelper.requestCallSwitch: the chats' call button) -> CallSwitchEntity {status: 1 (an in-app call
//          can be set up: another user, as getUserSig's rule), else 0}.
//   POST   carpool/sustain/user/rideChat  form user_cid, another_user_cid, business_id (a ride or route id), business_type
//          1 ride, 2..5 route (FriendChatActivity.reportRideChat, FriendOrderChatActivity: a ride sent in a chat;
//          IMServiceUtil.requestRideChat) -> GetImSidOrRideChatResp {data {sessionId}}: the chat session of the two users
//          and that ride (or route), as user/im/getImSessionId makes it. No other user: code 300.
//   GET    im/group/base  user_cid, cid, groupId (UserInfoApi.getGroupInfo: GroupChatActivity, ChatUserInfoManager) ->
//          code 300: no group chat is kept here (carpool/im/groupChat/entrance is not served, so no chat offers one).
package com.belralor.booking.stubserver;

import static com.belralor.booking.stubserver.StubServer.param;

import static com.belralor.booking.stubserver.StubServer.fail;
import static com.belralor.booking.stubserver.StubServer.notLoggedIn;
import static com.belralor.booking.stubserver.StubServer.ok;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChatServices {

    /** The cap the app's add-phrase entries check (InputPublisherFragment, MyPhrasesActivity). */
    static final int MAX_PHRASES = 10;
    /** The add-phrase dialog's length limit. */
    static final int MAX_PHRASE_LENGTH = 25;
    static final int CODE_BAD_PHRASE = 300;
    static final int CODE_NO_ROOM = 300;
    /** CallParamEntity.version: the call is set up by invite/accept signals over the IM link. */
    static final int CALL_VERSION_SIGNALS = 1;

    /** A user's phrases, each {message_id, message}. */
    private final Map<String, List<JsonObject>> phrases = new HashMap<>();
    private int nextId = 1;
    /** The call rooms, each its two users. */
    private final Map<String, String[]> rooms = new HashMap<>();
    private int nextRoom = 1001;
    private final StubStore store;

    ChatServices(StubStore store) {
        this.store = store;
    }

    /** The answer for a chat path, null for a path not served here. */
    public synchronized JsonObject handle(String path, String method, Map<String, String> params) {
        boolean call = "carpool/im/voice/getUserSig".equals(path);
        if (!"carpool/base/message/usual".equals(path) && !call && !path.equals("carpool/im/voice/getVoiceCallSwitch")
                && !path.equals("carpool/sustain/user/rideChat") && !path.equals("im/group/base")) {
            return null;
        }
        String cid = param(params, "user_cid");
        if (cid.isEmpty()) {
            return notLoggedIn();
        }
        if (path.equals("im/group/base")) {
            return fail(CODE_NO_ROOM, "群聊不存在");
        }
        if (path.equals("carpool/im/voice/getVoiceCallSwitch")) {
            JsonObject answer = ok();
            answer.addProperty("status", otherUser(cid, params).isEmpty() ? 0 : 1);
            return answer;
        }
        if (path.equals("carpool/sustain/user/rideChat")) {
            TaxiOrders.allow(method, "POST");
            String other = param(params, "another_user_cid");
            if (other.isEmpty() || other.equals(cid)) {
                return fail(CODE_NO_ROOM, "创建会话失败");
            }
            boolean ride = param(params, "business_type").equals("1");
            StubStore.ImSession session = store.imSession(cid, other, ride ? param(params, "business_id") : "", ride ? "" : param(params, "business_id"));
            JsonObject data = new JsonObject();
            data.addProperty("sessionId", session.id);
            JsonObject answer = ok();
            answer.add("data", data);
            return answer;
        }
        if (call) {
            if (!"POST".equals(method)) {
                throw new StubServer.MethodNotAllowed();
            }
            return room(cid, params);
        }
        List<JsonObject> own = phrases.computeIfAbsent(cid, c -> new ArrayList<>());
        switch (method) {
            case "GET":
                JsonArray list = new JsonArray();
                own.forEach(list::add);
                JsonObject answer = ok();
                answer.add("msg_list", list);
                return answer;
            case "POST":
                String message = param(params, "message");
                if (message.isEmpty() || message.length() > MAX_PHRASE_LENGTH) {
                    return fail(CODE_BAD_PHRASE, "请输入1-" + MAX_PHRASE_LENGTH + "个字的常用语");
                }
                if (own.size() >= MAX_PHRASES) {
                    return fail(CODE_BAD_PHRASE, "常用语已达上限");
                }
                JsonObject phrase = new JsonObject();
                phrase.addProperty("message_id", nextId++);
                phrase.addProperty("message", message);
                own.add(phrase);
                return ok();
            case "DELETE":
                String id = param(params, "message_id");
                return own.removeIf(p -> p.get("message_id").getAsString().equals(id)) ? ok() : fail(CODE_BAD_PHRASE, "常用语不存在");
            default:
                throw new StubServer.MethodNotAllowed();
        }
    }

    /** The room of a call: a new one for the caller and the other user, or the one room_id names. */
    private JsonObject room(String cid, Map<String, String> params) {
        String roomId = param(params, "room_id");
        if (roomId.isEmpty()) {
            String other = otherUser(cid, params);
            if (other.isEmpty()) {
                return fail(CODE_NO_ROOM, "无法发起通话");
            }
            roomId = String.valueOf(nextRoom++);
            rooms.put(roomId, new String[]{cid, other});
        } else if (!isIn(cid, rooms.get(roomId))) {
            return fail(CODE_NO_ROOM, "通话已结束");
        }
        JsonObject answer = ok();
        answer.addProperty("roomId", roomId);
        answer.addProperty("userSig", "sig-" + cid + "-" + roomId);
        answer.addProperty("privateMapKey", "");
        answer.addProperty("version", CALL_VERSION_SIGNALS);
        return answer;
    }

    /** The other user of a call: the other side of im_session_id, else another_cid; "" for none (or the caller). */
    private String otherUser(String cid, Map<String, String> params) {
        String other = param(params, "another_cid");
        StubStore.ImSession session = store.imSession(param(params, "im_session_id"));
        if (session != null) {
            other = cid.equals(session.cid) ? session.otherCid : cid.equals(session.otherCid) ? session.cid : "";
        }
        return other.equals(cid) ? "" : other;
    }

    private static boolean isIn(String cid, String[] users) {
        return users != null && (cid.equals(users[0]) || cid.equals(users[1]));
    }
}
