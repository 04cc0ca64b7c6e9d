/*
 * Sends and resends chat messages for one friend conversation through ChatModule2. The controller
 * is built with the friend's id, and each typed sender fixes the message type before funnelling
 * into sendMessage. For rich content, a typed sender first serializes an object to JSON with
 * GsonUtil. sendMessage adds business metadata and hands everything to the chat module along with
 * the caller's load callback.
 */
package com.belralor.booking.friend;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.belralor.booking.common.util.StringUtils;
import com.tortelix.imservice.util.GsonUtil;

import chat.ChatModule2;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.log2.Logger2;

public class FriendMessageController {

    public static final String TAG = "FriendMsgController";

    public String friendCid;

    /**
     * Held weakly so the controller does not keep the callback's owner, such as a screen, alive.
     */
    public WeakReference<MessageLoadCallback> callbackRef;

    public WeakReference<MessageSendCallback> sendCallbackRef;

    public FriendMessageController(String friendCid, MessageLoadCallback callback, MessageSendCallback sendCallback) {
        this.friendCid = friendCid;
        callbackRef = new WeakReference<>(callback);
        sendCallbackRef = new WeakReference<>(sendCallback);
    }

    /**
     * Generic entry point for callers that choose the message type themselves; the other senders
     * fix it.
     */
    public void sendMessageOfType(int version, int businessType, String content, int msgType, String rideId, String stationRouteId, String destination, MessageLoadCallback callback) {
        sendMessage(this.friendCid, version, businessType, content, msgType, rideId, stationRouteId, destination, callback);
    }

    public void sendTextMessage(int version, int businessType, String content, String rideId, String stationRouteId, String destination, MessageLoadCallback callback) {
        sendMessage(this.friendCid, version, businessType, content, 1, rideId, stationRouteId, destination, callback);
    }

    public void sendPreRideInfo(int version, int businessType, PreRideInfoNewMsg preRideInfoNewMsg, String rideId, String stationRouteId, String destination, MessageLoadCallback callback) {
        String content = GsonUtil.toJson(preRideInfoNewMsg);
        sendMessage(this.friendCid, version, businessType, content, 18, rideId, stationRouteId, destination, callback);
    }

    public void sendCardMessage(int version, int businessType, String content, String rideId, String stationRouteId, String destination, MessageLoadCallback callback) {
        sendMessage(this.friendCid, version, businessType, content, 19, rideId, stationRouteId, destination, callback);
    }

    /**
     * The media info is wrapped in its friend-chat form before serialization, and no callback is
     * passed, so the caller gets no result from this path.
     */
    public void sendMediaMessage(int version, int businessType, MediaInfo mediaInfo, String rideId, String stationRouteId, String destination) {
        MediaInfo.FriendMediaInfo friendMediaInfo = new MediaInfo.FriendMediaInfo(mediaInfo);
        final String content = GsonUtil.toJson(friendMediaInfo);
        sendMessage(this.friendCid, version, businessType, content, 4, rideId, stationRouteId, destination, null);
    }

    public final void sendMessage(final String friendCid, int version, int businessType, final String content, final int msgType, final String rideId, final String stationRouteId, final String destination, final MessageLoadCallback callback) {
        // Example with version 0, business type 3, ride id "0" and station route id "s1": the map
        // ends as business_type 3 and station_route_id s1, with ride_id left out.
        Map<String, String> bizData = new HashMap<>();
        bizData.put("business_type", String.valueOf(businessType));
        // Ride and station route ids are only attached for version 0; any other version sends
        // business_type alone.
        if (version == 0) {
            if (!StringUtils.isEmpty(rideId) && !"0".equals(rideId)) {
                bizData.put("ride_id", rideId);
            }
            if (businessType == 3 && !StringUtils.isEmpty(stationRouteId)) {
                bizData.put("station_route_id", stationRouteId);
            }
        }
        ChatModule2.getInstance().sendMessage(friendCid, version, businessType, content, msgType, bizData, destination, callback);
    }

    public void resendMessage2(ChatMessageEntity chatMessageEntity) {
        if (chatMessageEntity == null) {
            Logger2.withTag(TAG).log("resendMessage() --- chatMessageEntity为null");
        } else {
            // The entity's own package type is passed along with it, so the caller only supplies
            // the stored message.
            ChatModule2.getInstance().resendMessage(friendCid, chatMessageEntity.getPackageType(), chatMessageEntity);
        }
    }

    /**
     * Load results arrive as a list of messages, while MessageSendCallback reports a single sent
     * entity.
     */
    public interface MessageLoadCallback {

        void onSuccess(List<ChatMessageEntity> messageEntities);

        void onFail(String info);
    }

    public interface MessageSendCallback {

        void onSuccess2(ChatMessageEntity messageEntity);

        void onFail(String info);
    }
}
