/*
 * Sits between the IM session layer and the local chat and recent-conversation stores. Outgoing
 * messages are written locally first, handed to the session manager under a generated request id,
 * and parked in pendingMessages and pendingCallbacks until onSendAck or onSendResult removes them
 * and settles their send state. Incoming batches arrive through onChat, which routes some payload
 * types elsewhere, persists the rest into ChatMessageTable, then builds one RecentMsg summary from
 * the last message that counts as unread. Read receipts come in through onReadable or type-100
 * payloads and go out through sendReadReceipt, and callers normally reach the shared instance
 * through getInstance.
 */
package chat;

import android.text.TextUtils;

import androidx.core.util.Pair;

import com.tortelix.imservice.core.data.entity.ConnectOptions;
import com.tortelix.imservice.logic.entity.CardInfo;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatPremiumEntity;
import com.tortelix.imservice.logic.entity.ExtraEntity;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.imservice.logic.entity.MsgEntity;
import com.tortelix.imservice.logic.entity.PreRideInfoMsg;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.tortelix.imservice.logic.entity.RecentMsg;
import com.tortelix.imservice.util.UiHandler;
import com.tortelix.order.service.logic.entity.ChatUnReadEntity;
import com.evterix.imlib.entity.IMChatEntity;
import com.evterix.tracker.core.TrackerManager;
import com.belralor.booking.R;
import com.belralor.booking.app.DiDaApplicationLike;
import com.belralor.booking.common.util.MapUtils;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.friend.FriendMessageController;
import com.belralor.booking.me.controller.UserManager;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.MsgUnReadEvent;
import com.belralor.booking.notification.event.PreRideTimeAgreeEvent;
import com.belralor.booking.util.AdTrackUtil;
import com.belralor.booking.util.DateTimeUtils;
import com.tortelix.imservice.util.GsonUtil;
import com.belralor.booking.util.ResourceUtil;

import java.lang.ref.SoftReference;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import org.json.JSONException;
import org.json.JSONObject;

import app.chat2.ChatMessageTable;
import app.chat2.RecentChatMsgManager;
import app.report.AppLogger;
import app.voicecall.CallSignalHandler;
import im.bridge2.IMServiceUtil;
import imservice.ImMessageFactory;
import app.log2.Logger2;
import message.text.MessageTextBuilder;

public class ChatModule2 extends BaseImListener {
    public static final String TAG = "ChatModule";

    /**
     * Static, so every instance draws from one counter; each generated id takes the next value,
     * which keeps ids distinct even when two are made in the same millisecond.
     */
    public static AtomicLong sequence = new AtomicLong();

    /**
     * Builds the request id that keys both pending maps. For example, if the clock reads T and the
     * counter was at 6, the result is "T|7".
     */
    public final String generateLocalId() {
        return System.currentTimeMillis() + "|" + sequence.incrementAndGet();
    }

    /**
     * The JVM initializes this nested class once, on first access, so INSTANCE is created lazily
     * by the first getInstance call.
     */
    public static class Holder {
        public static final ChatModule2 INSTANCE = new ChatModule2();
    }

    /**
     * The constructor is public, so extra instances can exist; they keep their own pending maps
     * but share the static sequence.
     */
    public ChatModule2() {
    }

    /**
     * Maps a request id to the stored entity and its recent-list summary. Entries are added only
     * after sendChat returns 0 and are removed by onSendAck or onSendResult; as a concurrent map
     * it takes puts and removes from different threads without an external lock.
     */
    public ConcurrentHashMap<String, Pair<ChatMessageEntity, RecentMsg>> pendingMessages = new ConcurrentHashMap<>();
    /**
     * Callbacks are held softly, so they can be collected under memory pressure; notifySuccess and
     * notifyFailure check get() for null before calling. Resends through sendChatMessage register
     * no entry here.
     */
    public ConcurrentHashMap<String, SoftReference<FriendMessageController.MessageLoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    @Override
    public void applyOptions(ConnectOptions options) {
    }

    @Override
    public void release() {
        // After clearing, any ack or result still to come finds no pair and returns early, so rows
        // that were mid-send keep send state 3.
        if (pendingMessages != null) {
            pendingMessages.clear();
        }
        if (pendingCallbacks != null) {
            pendingCallbacks.clear();
        }
    }

    @Override
    public void onConnect(ConnectOptions connectOptions) {
        super.onConnect(connectOptions);
    }

    /**
     * Failure path for a send: settles the stored row and recent summary as failed, may store the
     * error text as a local message, then notifies the waiting callback.
     */
    public void onSendResult(String requestId, int result, boolean fromServer, String errorInfo) {
        // Removing rather than reading means a duplicate result, or a later ack for the same id,
        // finds nothing and stops at the null check.
        Pair<ChatMessageEntity, RecentMsg> msgPair = this.pendingMessages.remove(requestId);

        if (msgPair == null) {
            return;
        }

        ChatMessageEntity chatMessageEntity = msgPair.first;
        // Reporting runs before any state change and does nothing for a null entity.
        reportSendError(chatMessageEntity, result, errorInfo);
        // Type 23 entities never get their table row updated here.
        if (chatMessageEntity != null && chatMessageEntity.getMsg_type() != 23) {
            // Only a server-side result of 3 gives state 5. A result of 3 reported locally, or any
            // other code, gives state 2.
            if (fromServer && result == 3) {
                chatMessageEntity.setSendState(5);
            } else {
                chatMessageEntity.setSendState(2);
            }

            ChatMessageTable.updateMessageAndNotify(chatMessageEntity, false);
        }

        // The recent summary is updated when the entity is null or not type 23, matching the skip
        // rule above.
        if (chatMessageEntity == null || chatMessageEntity.getMsg_type() != 23) {
            RecentMsg recentMsg = msgPair.second;
            if (recentMsg != null) {
                recentMsg.setReadStatus(2);
                RecentChatMsgManager.updateMsgState2(recentMsg);
            }

            // For result 0 or 3 with non-empty errorInfo, the text is saved as a type-2 row whose
            // sender is the original receiver, so it shows in the same conversation. For example,
            // result 0 with errorInfo "x" calls saveLocalMessage(receiverCid, packageType, "x", 2,
            // rideId, candidateRideLineId).
            if ((result == 0 || result == 3) && !StringUtils.isEmpty(errorInfo) && chatMessageEntity != null) {
                saveLocalMessage(chatMessageEntity.getReceiverCid(), chatMessageEntity.getPackageType(), errorInfo, 2, chatMessageEntity.getRideId(), chatMessageEntity.getCandidateRideLineId());
            }
        }

        // The callback is removed and notified even for type 23 entities, whose rows were left
        // untouched.
        SoftReference<FriendMessageController.MessageLoadCallback> callbackRef = this.pendingCallbacks.remove(requestId);
        if (callbackRef != null) {
            // Posted through UiHandler rather than called on the current thread; the lambda
            // captures the soft reference, not the callback itself.
            UiHandler.post(() -> notifyFailure(callbackRef, errorInfo));
        }

    }

    /**
     * Success path: marks the row delivered (state 4), stores the server syncKey and time on both
     * records, then notifies the callback.
     */
    public void onSendAck(String requestId, long syncKey, long timestamp) {
        Pair<ChatMessageEntity, RecentMsg> msgPair = this.pendingMessages.remove(requestId);
        if (msgPair == null) {
            return;
        }

        ChatMessageEntity chatMessageEntity = msgPair.first;
        if (chatMessageEntity != null && chatMessageEntity.getMsg_type() != 23) {
            chatMessageEntity.setSendState(4);
            // A zero timestamp falls back to the local clock so the row never gets a zero time.
            if (timestamp == 0) {
                timestamp = System.currentTimeMillis();
            }
            // Uses the same yyyyMMddHHmmss pattern that the send paths use for their local
            // timestamps.
            String time = DateTimeUtils.formatMillis(timestamp, "yyyyMMddHHmmss");
            chatMessageEntity.setTimestamp(time);
            chatMessageEntity.setSyncKey(syncKey);
            ChatMessageTable.updateMessageAndNotify(chatMessageEntity, false);
        }

        if (chatMessageEntity == null || chatMessageEntity.getMsg_type() != 23) {
            RecentMsg recentMsg = msgPair.second;
            if (recentMsg != null) {
                recentMsg.setSyncKey(syncKey);
                // Read status 4 replaces the sending status 3 that was set when the summary was
                // created.
                recentMsg.setReadStatus(4);
                RecentChatMsgManager.updateMsgState2(recentMsg);
            }
        }

        SoftReference<FriendMessageController.MessageLoadCallback> callbackRef = this.pendingCallbacks.remove(requestId);
        if (callbackRef != null) {
            UiHandler.post(() -> notifySuccess(callbackRef));
        }
    }


    /**
     * Marks both the message table and the recent list as read up to readSyncKey for this
     * conversation; the type-100 branch of onChat repeats the same two calls.
     */
    @Override
    public void onReadable(String sourceId, long readSyncKey, int packageType) {
        Logger2.withTag(TAG).info("已读消息处理：sid = " + sourceId + ", packageType = " + packageType + ", readMsgSyncKey = " + readSyncKey);
        ChatMessageTable.markMessagesRead(sourceId, packageType, readSyncKey);
        RecentChatMsgManager.markReadUpTo(sourceId, packageType, readSyncKey);
        AppLogger.instance.info(TAG, "收到已读回执：friendCid = " + sourceId + ", readMsgSyncKey = " + readSyncKey);
    }

    @Override
    public void onChat(int syncPackageType, List<IMChatEntity> chatEntities, String sourceId, int packageType) {
        AppLogger.instance.log("IMLogic message arrived enter");
        // chatEntities is dereferenced here, so the list itself must be non-null; null items
        // inside it are skipped.
        int entitiesLength = chatEntities.size();

        // Stays null when no stored item counts, which makes the method return before touching the
        // recent list.
        IMChatEntity recentSaveEntity = null;
        int unreadCount = 0;

        for (int i = 0; i < entitiesLength; i++) {
            AppLogger.instance.log("IMLogic message index = " + i);

            IMChatEntity item = chatEntities.get(i);
            if (item != null) {
                // Reporting happens before routing, so signalling and unread-count items are
                // reported too.
                reportMessageReceived(item, sourceId, packageType);

                // Type 23 items go to CallSignalHandler with a trailing 0 and are neither stored
                // nor counted.
                if (item.getMessageType() == 23) {
                    CallSignalHandler.getInstance().handleSignalMessage(item, sourceId, packageType, syncPackageType, 0l);
                    continue;
                }

                // Type 32 carries JSON that is turned into a ChatUnReadEntity and posted on the
                // event bus; nothing is stored and an empty payload is dropped.
                if (item.getMessageType() == 32) {
                    String unReadStr = item.getMessage();
                    if (!TextUtils.isEmpty(unReadStr)) {
                        ChatUnReadEntity chatUnReadEntity = GsonUtil.fromJson(unReadStr, ChatUnReadEntity.class);
                        EventBusHelper.post(new MsgUnReadEvent(chatUnReadEntity));
                    }
                    continue;
                }

                long syncKey = item.getSyncKey();

                // Only type 100 has a case. When its JSON parses, the item is consumed by
                // continue; when parsing throws, the trace is printed and the item falls through
                // into the ordinary storage path below.
                switch (item.getMessageType()) {
                    case 100:
                        try {
                            JSONObject msgJsonObj = new JSONObject(item.getMessage());
                            // A missing sync_key yields -1, and then nothing is marked read.
                            long readMsgSyncKey = msgJsonObj.optLong("sync_key", -1);
                            Logger2.withTag(TAG).info("行前沟通已读消息处理：sid = " + sourceId + ", packageType = " + packageType + ", readMsgSyncKey = " + readMsgSyncKey);
                            if (readMsgSyncKey != -1) {
                                ChatMessageTable.markMessagesRead(sourceId, packageType, readMsgSyncKey);
                                RecentChatMsgManager.markReadUpTo(sourceId, packageType, readMsgSyncKey);
                            }
                            continue;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                }

                int messageType = item.getMessageType();

                String time = DateTimeUtils.formatMillis(item.getTimeStamp(), "yyyyMMddHHmmss");
                ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
                chatMessageEntity.setSyncKey(syncKey);

                // Stays 0 except for type 31, where it takes the MsgEntity status; a nonzero value
                // makes the row an update instead of an insert.
                int isCurrentSend = 0;

                if (messageType != 31) {
                    chatMessageEntity.setMessage(item.getMessage());
                } else {
                    // Type 31 is repacked: the message JSON and selected extras become one
                    // ChatPremiumEntity, which is stored as JSON instead of the raw text.
                    ChatPremiumEntity chatPremiumEntity = new ChatPremiumEntity();

                    String msgEntityString = item.getMessage();
                    if (!TextUtils.isEmpty(msgEntityString)) {
                        MsgEntity msgEntity = GsonUtil.fromJson(msgEntityString, MsgEntity.class);
                        chatPremiumEntity.setMsgEntity(msgEntity);
                        if (msgEntity != null) {
                            isCurrentSend = msgEntity.getStatus();
                        }
                    }

                    if (item.getExtras() != null) {
                        // Extras values are cast to String; a missing key gives null, and blank
                        // card strings leave that card unset.
                        chatMessageEntity.setCardMsgId((String) item.getExtras().get("cardMsgId"));
                        ExtraEntity extraEntity = new ExtraEntity();
                        String pCardString = (String) item.getExtras().get("pCard");
                        String dCardString = (String) item.getExtras().get("dCard");
                        if (!TextUtils.isEmpty(pCardString)) {
                            extraEntity.setpCard(GsonUtil.fromJson(pCardString, CardInfo.class));
                        }
                        if (!TextUtils.isEmpty(dCardString)) {
                            extraEntity.setdCard(GsonUtil.fromJson(dCardString, CardInfo.class));
                        }
                        extraEntity.setPrice((String) item.getExtras().get("price"));
                        extraEntity.setPaymentStatus((String) item.getExtras().get("paymentStatus"));
                        extraEntity.setPaidTime((String) item.getExtras().get("paidTime"));
                        extraEntity.setType((String) item.getExtras().get("type"));
                        extraEntity.setCanceled((String) item.getExtras().get("canceled"));
                        extraEntity.setOutdated((String) item.getExtras().get("outdated"));
                        extraEntity.setRide_id((String) item.getExtras().get("ride_id"));
                        chatPremiumEntity.setExtraEntity(extraEntity);
                    }

                    chatMessageEntity.setMessage(GsonUtil.toJson(chatPremiumEntity));
                }

                // Without an extras map these fields become empty strings; with a map but no key
                // they get null.
                chatMessageEntity.setRideId(item.getExtras() != null ? (String) item.getExtras().get("ride_id") : "");
                chatMessageEntity.setCandidateRideLineId(item.getExtras() != null ? (String) item.getExtras().get("candidate_ride_line_id") : "");

                chatMessageEntity.setMsg_type(messageType);
                chatMessageEntity.setTimestamp(time);
                chatMessageEntity.setGroupSenderCid(item.getExtras() != null ? (String) item.getExtras().get("senderCid") : "");
                chatMessageEntity.setSenderCid(sourceId);
                chatMessageEntity.setReceiverCid(UserManager.getCid());
                // State 0 marks a received row, unlike the 2 to 5 used on the send side.
                chatMessageEntity.setSendState(0);
                chatMessageEntity.setPackageType(packageType);

                int businessType = resolveBusinessType(item.getExtras(), packageType);
                chatMessageEntity.setBusinessType(businessType);

                // Route id is filled only for business type 3, as on the send paths.
                if (businessType == 3) {
                    chatMessageEntity.setRouteId(item.getExtras() != null ? (String) item.getExtras().get("station_route_id") : "");
                }

                chatMessageEntity.setImServiceMessageId(item.getExtras() != null ? (String) item.getExtras().get("im_service_message_id") : "");
                Logger2.withTag(TAG).info("接收消息成功, syncKey = " + syncKey);
                AppLogger.instance.log("IMLogic message success  syncKey = " + syncKey);

                // Insert for ordinary items; update for type 31 items whose MsgEntity status is
                // nonzero.
                if (isCurrentSend == 0) {
                    ChatMessageTable.saveMessage(chatMessageEntity);
                } else {
                    ChatMessageTable.updateMessage(chatMessageEntity);
                }

                if (messageType == 15) {
                    // Called after every stored type-15 item, with the sender and package type
                    // that identify the conversation.
                    ChatMessageTable.trimTypeFifteenMessages(sourceId, packageType);
                }

                Logger2.withTag(TAG).info("IM content = " + item.getMessage());
                AppLogger.instance.log("IMLogic after add or upDate message table");

                // these message types do not count as unread or update the recent list
                if (messageType != 2
                        && messageType != 9
                        && messageType != 16
                        && messageType != 15
                        && messageType != 34) {
                    // Only items outside these five types are counted. For a batch of types [1, 2,
                    // 1], unreadCount ends at 2 and recentSaveEntity is the third item.
                    unreadCount++;
                    recentSaveEntity = item;
                }
            }
        }
        AppLogger.instance.log("IMLogic after message list traversal");


        if (recentSaveEntity == null) {
            return;
        }

        // An empty message on the last counted item also skips the recent update, so the counted
        // unread total is discarded.
        if (StringUtils.isEmpty(recentSaveEntity.getMessage())) {
            return;
        }

        int type = recentSaveEntity.getMessageType();

        RecentMsg recentMsg = new RecentMsg();

        // Picks the recent-list preview text by message type; unlisted types use the raw message.
        switch (type) {
            case 1:
                recentMsg.setMsg(recentSaveEntity.getMessage());
                break;
            case 3:
                String html = MessageTextBuilder.buildActivityText(recentSaveEntity.getMessage());
                recentMsg.setMsg(html);
                break;
            case 4:
                String address = MessageTextBuilder.buildShareLocationText(recentSaveEntity.getMessage());
                recentMsg.setMsg(address);
                break;
            case 13:
            case 33:
                recentMsg.setMsg(MessageTextBuilder.buildOrderReplyText(recentSaveEntity.getMessage()));
                break;
            case 9:
            case 15:
            case 16:
                recentMsg.setMsg(MessageTextBuilder.extractContent(recentSaveEntity.getMessage()));
                break;
            case 12:
                // Besides the preview, a type-12 payload is parsed. When agree and
                // passenger_version_type are both 1, the candidate ride line id is copied onto it
                // before PreRideTimeAgreeEvent is posted.
                recentMsg.setMsg(MessageTextBuilder.buildRideReplyText(recentSaveEntity.getMessage(), recentSaveEntity.getTimeStamp(), syncPackageType));
                PreRideInfoMsg preRideInfoMsg = GsonUtil.fromJson(recentSaveEntity.getMessage(), PreRideInfoMsg.class);
                if (preRideInfoMsg != null && preRideInfoMsg.getAgree() == 1 && preRideInfoMsg.getPassenger_version_type() == 1) {
                    attachCandidateRideLineId(recentSaveEntity, preRideInfoMsg);
                    EventBusHelper.post(new PreRideTimeAgreeEvent(preRideInfoMsg));
                }
                break;
            case 8:
            case 11:
            case 35:
            case 36:
                recentMsg.setMsg("[邀请接单]可以与你同行吗？");
                break;
            case 20:
                recentMsg.setMsg(MessageTextBuilder.extractMessage(recentSaveEntity.getMessage()));
                break;
            case 18:
                recentMsg.setMsg(MessageTextBuilder.extractMessageText(recentSaveEntity.getMessage(), recentSaveEntity.getTimeStamp()));
                break;
            case 14:
                recentMsg.setMsg(MessageTextBuilder.extractTitle(recentSaveEntity.getMessage()));
                break;
            case 22:
                recentMsg.setMsg("传递顺风正能量，送朵「嘎嘎小红花」吧");
                break;
            case 31:
                recentMsg.setMsg("[额外费用]");
                break;
            default:
                recentMsg.setMsg(recentSaveEntity.getMessage());
                break;
        }


        recentMsg.setSyncKey(recentSaveEntity.getSyncKey());
        recentMsg.setSenderCid(sourceId);
        recentMsg.setReceiverCid(UserManager.getCid());
        // The time comes from the last counted item, not from the moment of processing.
        recentMsg.setMsgTime(new SimpleDateFormat("yyyyMMddHHmmss").format(recentSaveEntity.getTimeStamp()));
        recentMsg.setPackageType(packageType);
        int businessType = resolveBusinessType(recentSaveEntity.getExtras(), packageType);
        recentMsg.setBusinessType(businessType);
        recentMsg.setRideId(recentSaveEntity.getExtras() != null ? (String) recentSaveEntity.getExtras().get("ride_id") : "");
        if (businessType == 3) {
            recentMsg.setRouteId(recentSaveEntity.getExtras() != null ? (String) recentSaveEntity.getExtras().get("station_route_id") : "");
        }
        // Read status 0 marks an incoming summary, as opposed to 2, 3 or 4 on sent ones.
        recentMsg.setReadStatus(0);

        AppLogger.instance.log("IMLogic before update recent table");
        // Saves the summary together with the batch's unread count.
        RecentChatMsgManager.saveMsg(recentMsg, unreadCount);
        AppLogger.instance.log("IMLogic after update recent table");

    }

    /**
     * Parses business_type from extras. A missing, blank, unparseable or zero value falls back to
     * 2 when packageType is 1 and to 1 otherwise. For example, "3" gives 3, while "abc" with
     * packageType 5 gives 1.
     */
    public final int resolveBusinessType(Map<String, String> extras, int packageType) {
        String businessStr = extras != null ? extras.get("business_type") : "";
        int businessType = 0;
        if (!StringUtils.isEmpty(businessStr)) {
            try {
                businessType = Integer.parseInt(businessStr);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (businessType == 0) {
            businessType = (packageType == 1 ? 2 : 1);
        }
        return businessType;
    }

    /**
     * 本地消息入库
     *
     * @param message         消息
     * @param msgType         消息类型
     */
    public final void saveLocalMessage(String friend_cid, int receiverPackage, String message,
                             final int msgType, String rideId, String candidateRideLineId) {
        // Stamps the current local time in the same yyyyMMddHHmmss pattern used for other rows.
        String nowTime = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        ChatMessageEntity dbEntity = new ChatMessageEntity();
        dbEntity.setMessage(message);
        dbEntity.setMsg_type(msgType);
        dbEntity.setTimestamp(nowTime);
        // The friend is stored as the sender and the current user as the receiver, so the row
        // reads as incoming.
        dbEntity.setSenderCid(friend_cid);
        dbEntity.setReceiverCid(UserManager.getCid());
        // State 4 matches an acknowledged row, so the entry is never treated as pending.
        dbEntity.setSendState(4);
        dbEntity.setPackageType(receiverPackage);
        dbEntity.setRideId(rideId);

        // An empty candidate id is left unset instead of being written.
        if(!TextUtils.isEmpty(candidateRideLineId)){
            dbEntity.setCandidateRideLineId(candidateRideLineId);
        }

        ChatMessageTable.saveMessage(dbEntity);
    }

    /**
     * 将行前沟通时间同意信息，以相对应的意向线路id记录到消息上
     */
    public final void attachCandidateRideLineId(IMChatEntity recentSaveEntity, PreRideInfoMsg preRideInfoMsg) {
        // Mutates preRideInfoMsg in place; onChat calls it before posting the event, so the event
        // carries the id. The object is left unchanged when extras are empty, lack the key, or
        // hold an empty id.
        if(preRideInfoMsg == null || recentSaveEntity == null){
            return;
        }

        Map<String, String> extras = recentSaveEntity.getExtras();

        if(MapUtils.isMapEmpty(extras)){
           return;
        }

        if(extras.containsKey("candidate_ride_line_id")){
            String candidateRideLineId = extras.get("candidate_ride_line_id");

            if(TextUtils.isEmpty(candidateRideLineId)){
                return;
            }

            preRideInfoMsg.setCandidate_ride_line_id(candidateRideLineId);
        }
    }

    /**
     * Order matters: strip URL schemes, insert the row at state 3, save the recent summary at
     * status 3, then send. On a 0 code the pair and callback are parked for the ack; otherwise
     * both records are marked failed and the callback is told directly, not through UiHandler.
     */
    public void sendMessage(final String friend_cid, final int packageType, int business_type, final String message, final int msgType, Map<String, String> extras, final String timestamp, final FriendMessageController.MessageLoadCallback callback) {
        String sendMsg = message;
        String time = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());

        final ChatMessageEntity dbEntity = new ChatMessageEntity();

        if (!StringUtils.isEmpty(message) && message.contains("http://")) {
            sendMsg = message.replace("http://", "");
        }
        if (!StringUtils.isEmpty(message) && message.contains("https://")) {
            sendMsg = sendMsg.replace("https://", "");
        }
        dbEntity.setMessage(sendMsg);
        dbEntity.setMsg_type(msgType);
        // A caller-supplied timestamp applies only to the row; the recent summary always uses the
        // current time.
        if (timestamp != null) {
            dbEntity.setTimestamp(timestamp);
        } else {
            dbEntity.setTimestamp(time);
        }
        dbEntity.setSenderCid(UserManager.getCid());
        dbEntity.setReceiverCid(friend_cid);
        dbEntity.setSendState(3);
        dbEntity.setPackageType(packageType);
        dbEntity.setRideId(extras != null ? extras.get("ride_id") : "");

        dbEntity.setBusinessType(business_type);
        if (business_type == 3) {
            dbEntity.setRouteId(extras != null ? extras.get("station_route_id") : "");
        }

        // saveMessage returns the local row id, which is set on the entity so later
        // updateMessageAndNotify calls carry it.
        int localId = ChatMessageTable.saveMessage(dbEntity);
        dbEntity.setId(localId);

        final RecentMsg recentMsg = new RecentMsg();

        // Preview text by type. For type 18 the preview stays unset when send_message_str is
        // missing or empty.
        if (msgType == 4) {
            MediaInfo.FriendMediaInfo mediaInfo = GsonUtil.fromJson(sendMsg, MediaInfo.FriendMediaInfo.class);
            recentMsg.setMsg(ResourceUtil.getInstance().getFormattedString(R.string.share_location_tips, mediaInfo != null ? mediaInfo.short_address : ""));
        } else if (msgType == 8 || msgType == 11 || msgType == 35 || msgType == 36) {
            recentMsg.setMsg("[邀请接单]可以与你同行吗？");
        } else if (msgType == 18) {
            PreRideInfoNewMsg preRideInfoNewMsg = GsonUtil.fromJson(sendMsg, PreRideInfoNewMsg.class);
            if (preRideInfoNewMsg != null) {
                String send_message_str = preRideInfoNewMsg.getSend_message_str();
                if (!StringUtils.isEmpty(send_message_str)) {
                    recentMsg.setMsg(send_message_str);
                }
            }
        } else {
            recentMsg.setMsg(sendMsg);
        }

        recentMsg.setMsgTime(time);
        recentMsg.setReceiverCid(friend_cid);
        recentMsg.setSenderCid(UserManager.getCid());
        recentMsg.setPackageType(packageType);
        recentMsg.setReadStatus(3);

        recentMsg.setBusinessType(business_type);
        recentMsg.setRideId(extras != null ? extras.get("ride_id") : "");
        if (business_type == 3) {
            recentMsg.setRouteId(extras != null ? extras.get("station_route_id") : "");
        }
        RecentChatMsgManager.saveAndCountUnread(recentMsg);

        // A null session manager and a nonzero send code both fall through to the failure handling
        // below.
        if (IMServiceUtil.INSTANCE.getSessionManager() != null) {
            String requestId = generateLocalId();
            int code = IMServiceUtil.INSTANCE.getSessionManager().sendChat(ImMessageFactory.buildChatEntity(requestId, msgType, sendMsg, extras), friend_cid, packageType);
            if (code == 0) {
                this.pendingMessages.put(requestId, new Pair<>(dbEntity, recentMsg));
                this.pendingCallbacks.put(requestId, new SoftReference<>(callback));
                return;
            }
        }

        Logger2.withTag(TAG).error("client is null, program may occur some exception.");
        AppLogger.instance.error(TAG, "client is null, program may occur some exception.");
        dbEntity.setSendState(2);
        ChatMessageTable.updateMessageAndNotify(dbEntity, false);
        recentMsg.setReadStatus(2);
        RecentChatMsgManager.updateMsgState2(recentMsg);
        if (callback != null) {
            callback.onFail("im progress occur error and restarting");
        }
    }

    /**
     * Unlike sendMessage, nothing is written locally before sending. The entity holds only type
     * and message, and the only extra sent is ride_id.
     */
    public void sendRideMessage(final String friend_cid, final int packageType, String rideId, final String message, final int msgType, final FriendMessageController.MessageLoadCallback callback) {
        final ChatMessageEntity dbEntity = new ChatMessageEntity();
        dbEntity.setMsg_type(msgType);
        dbEntity.setMessage(message);

        final RecentMsg recentMsg = new RecentMsg();

        if (IMServiceUtil.INSTANCE.getSessionManager() != null) {
            String requestId = generateLocalId();
            Map<String, String> extras = new HashMap<>();
            extras.put("ride_id", rideId);
            int code = IMServiceUtil.INSTANCE.getSessionManager().sendChat(ImMessageFactory.buildChatEntity(requestId, msgType, message, extras), friend_cid, packageType);
            if (code == 0) {
                this.pendingMessages.put(requestId, new Pair<>(dbEntity, recentMsg));
                this.pendingCallbacks.put(requestId, new SoftReference<>(callback));
                return;
            }
        }

        // Failure handling updates the bare entity and sets the summary's status in memory, then
        // tells the callback directly.
        dbEntity.setSendState(2);

        ChatMessageTable.updateMessageAndNotify(dbEntity, false);

        recentMsg.setReadStatus(2);

        if (callback != null) {
            callback.onFail("im progress occur error and restarting");
        }
    }

    /**
     * Marks the existing row as sending again, then reuses sendChatMessage with isResend true so
     * no second recent entry is written.
     */
    public void resendMessage(String friend_cid, final int receiverPackage, final ChatMessageEntity chatMessageEntity) {
        chatMessageEntity.setSendState(3);
        ChatMessageTable.updateMessageAndNotify(chatMessageEntity, false);

        sendChatMessage(friend_cid, receiverPackage, chatMessageEntity, true);
    }

    /**
     * Rebuilds the recent summary from a stored entity and sends it with null extras. Only
     * pendingMessages gets an entry, so an ack or result updates state but has no callback to
     * call. A null entity makes the call do nothing.
     */
    public final void sendChatMessage(final String friend_cid,final int receiverPackage, final ChatMessageEntity chatMessageEntity, boolean isResend) {
        if (chatMessageEntity != null) {
            RecentMsg recentMsg = new RecentMsg();
            if (chatMessageEntity.getMsg_type() == 4) {
                MediaInfo.FriendMediaInfo mediaLocationInfo = GsonUtil.fromJson(chatMessageEntity.getMessage(), MediaInfo.FriendMediaInfo.class);
                // Uses the send_location_tips string, while sendMessage uses share_location_tips
                // for the same type.
                recentMsg.setMsg(ResourceUtil.getInstance().getFormattedString(R.string.send_location_tips, mediaLocationInfo != null ? mediaLocationInfo.short_address : ""));
            } else if (chatMessageEntity.getMsg_type() == 8 || chatMessageEntity.getMsg_type() == 11 || chatMessageEntity.getMsg_type() == 35 || chatMessageEntity.getMsg_type() == 36) {
                recentMsg.setMsg(ResourceUtil.getInstance().getStringById(R.string.send_order_tips));
            } else if (chatMessageEntity.getMsg_type() == 18) {
                PreRideInfoNewMsg preRideInfoNewMsg = GsonUtil.fromJson(chatMessageEntity.getMessage(), PreRideInfoNewMsg.class);
                String send_message_str = "";
                if (preRideInfoNewMsg != null) {
                    send_message_str = preRideInfoNewMsg.getSend_message_str();
                }
                recentMsg.setMsg(send_message_str);
            } else {
                recentMsg.setMsg(chatMessageEntity.getMessage());
            }
            recentMsg.setMsgTime(chatMessageEntity.getTimestamp());
            recentMsg.setReceiverCid(friend_cid);
            recentMsg.setSenderCid(UserManager.getCid());
            recentMsg.setPackageType(receiverPackage);
            recentMsg.setReadStatus(3);
            recentMsg.setBusinessType(chatMessageEntity.getBusinessType());
            recentMsg.setRideId(chatMessageEntity.getRideId());
            recentMsg.setRouteId(chatMessageEntity.getRouteId());
            // A resend keeps the conversation's existing recent entry; only the first send saves a
            // new one.
            if (!isResend) {
                RecentChatMsgManager.saveAndCountUnread(recentMsg);
            }

            if (IMServiceUtil.INSTANCE.getSessionManager() != null) {
                String requestId = generateLocalId();
                int code = IMServiceUtil.INSTANCE.getSessionManager().sendChat(ImMessageFactory.buildChatEntity(requestId, chatMessageEntity.getMsg_type(),
                        chatMessageEntity.getMessage(), null), friend_cid, receiverPackage);
                if (code == 0) {
                    this.pendingMessages.put(requestId, new Pair<>(chatMessageEntity, recentMsg));
                    return;
                }
            }

            chatMessageEntity.setSendState(2);
            ChatMessageTable.updateMessageAndNotify(chatMessageEntity, false);
            recentMsg.setReadStatus(2);
            RecentChatMsgManager.updateMsgState2(recentMsg);
        }
    }

    /**
     * Reports failure only while the softly held callback is still reachable.
     */
    public static void notifyFailure(SoftReference<FriendMessageController.MessageLoadCallback> callbackRef, String errorInfo) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onFail(errorInfo);
        }
    }

    /**
     * Emits one tracking event per received item with sender, current user, package type, message
     * type and raw extras.
     */
    public final void reportMessageReceived(IMChatEntity message, String senderId, int packageType) {
        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("sender_cid", senderId);
        eventValues.put("receiver_cid", UserManager.getCid());
        eventValues.put("pkgType", packageType);
        eventValues.put("message_type", message.getMessageType());
        eventValues.put("extras", message.getExtras());
        AdTrackUtil.onEvent(DiDaApplicationLike.context, "hckd_all_chat_syncret", eventValues);
    }

    /**
     * Tracking event for a failed send: result code, error text, current millis, the entity
     * serialized to JSON, and a quality level from the tracker config.
     */
    public final void reportSendError(ChatMessageEntity message, int result, String errorInfo) {
        if (message == null) {
            return;
        }

        Map<String, Object> eventValues = new HashMap<>();
        eventValues.put("type", "2");
        eventValues.put("code", result);
        eventValues.put("errorMsg", errorInfo);
        eventValues.put("timeInterval", System.currentTimeMillis());
        eventValues.put("messageModel", GsonUtil.toJson(message));
        eventValues.put("solmeVan", TrackerManager.getInstance().getConfig().getSolmeVanMonitor().getQualityLevel(DiDaApplicationLike.context));

        AdTrackUtil.onEvent(DiDaApplicationLike.context, "LocalMessageServiceError", eventValues);
    }

    public static ChatModule2 getInstance() {
        return Holder.INSTANCE;
    }

    /**
     * Success carries no payload; the callback receives null.
     */
    public static void notifySuccess(SoftReference<FriendMessageController.MessageLoadCallback> callbackRef) {
        if (callbackRef != null && callbackRef.get() != null) {
            callbackRef.get().onSuccess(null);
        }
    }

    /**
     * 发送已读回执协议
     *
     * @param friendCid   好友cid
     * @param packageType 包类型
     * @param maxSyncKey  已读消息的最大syncKey
     * @param timestamp   时间戳
     */
    public void sendReadReceipt(String friendCid, int packageType, long maxSyncKey, String timestamp) {
        // With no session manager nothing is sent, but the receipt is still logged; timestamp is
        // used only in the log lines.
        if (IMServiceUtil.INSTANCE.getSessionManager() != null) {
            IMServiceUtil.INSTANCE.getSessionManager().sendReadAck(friendCid, packageType, maxSyncKey);
        }
        Logger2.withTag(TAG).info("发送已读回执：friendCid = " + friendCid + ", timestamp = " + timestamp + ", maxSyncKey = " + maxSyncKey);
        AppLogger.instance.info(TAG, "发送已读回执：friendCid = " + friendCid + ", timestamp = " + timestamp + ", maxSyncKey = " + maxSyncKey);
    }
}
