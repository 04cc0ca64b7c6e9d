/*
 * Bridges the IM service and local chat storage. onChat turns each incoming batch into stored
 * ChatMessageEntity rows plus one RecentMsg conversation preview with an unread count, and
 * onReadable and type-100 messages move read state forward. The outgoing paths (sendMessage,
 * sendShareMessage, and resendMessage through saveSendingMessage) build or store the message and
 * its preview, then call the sender from ImServiceBridge. When sendChat returns zero, both objects
 * are parked in pendingMessages under a generated localId. onSendAck or onSendFail later removes
 * that entry, writes the final send state and posts any parked callback to the UI thread, while
 * start clears both pending maps.
 */
package app.net.im.manager;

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
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import app.log2.Logger2;
import app.chat.adapter.FriendMsgController;
import app.call.signal.VoiceChatSignalManager;
import app.net.core.common.util.CollectionHelper;
import app.util.TextHelper;
import app.im.bridge.ImServiceBridge;
import app.chat.db.ChatMessageDao;
import app.chat2.RecentChatMsgManager;
import app.push.BusDispatcher;
import app.net.core.event.model.PreRideInfoEvent;
import app.chat.model.UnreadHolder;
import app.util2.AdReporter;
import app.util2.DateUtils2;
import app.util2.JsonUtils;
import app.util2.ResourceUtil;
import app.im.message.MessageFactory;
import app.ride.message.RideMessageText;
import com.belralor.booking.me.controller.UserManager;
import app.xlog.AppLogger;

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

/**
 * 对接 ImServiceBridge，负责消息发送、接收、持久化。
 */
public class ChatModule2 extends ImCallbackAdapter {

    /**
     * Handed to every PatchProxy.proxy call below. Whenever such a call reports isSupported, the
     * method returns at once, or returns the proxied result, without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String                TAG            = "ChatModule";
    /**
     * Static, so every instance shares this counter. generateLocalId increments it atomically, so
     * two ids made in the same millisecond still differ.
     */
    public static       AtomicLong            idCounter      = new AtomicLong();
    // 等待 ACK 的消息 (localId -> (ChatMessageEntity, RecentMsg))
    public ConcurrentHashMap<String, Pair<ChatMessageEntity, RecentMsg>> pendingMessages = new ConcurrentHashMap<>();
    // localId -> 消息发送回调
    public ConcurrentHashMap<String, SoftReference<FriendMsgController.MessageLoadCallback>> pendingCallbacks = new ConcurrentHashMap<>();

    /**
     * Instances start with empty pending maps. Entries are added only after sendChat returns 0,
     * and they leave only through onSendAck, onSendFail or start.
     */
    public ChatModule2() {
    }

    /**
     * Builds the key that links a sent message to its later ack or failure. It joins the current
     * millis and the next counter value with "|". For example, at millis 1000 with the counter at
     * 4, the result is "1000|5". Uniqueness within one process run rests on the counter, which
     * only grows.
     */
    private String generateLocalId() {
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17369, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        return System.currentTimeMillis() + "|" + idCounter.incrementAndGet();
    }

    /**
     * Always returns the holder's single static instance. Other send and receive code reaches this
     * module through here.
     */
    public static ChatModule2 getInstance() {
        return ChatModuleHolder.INSTANCE;
    }

    /**
     * Only forwards the options to the ImCallbackAdapter implementation.
     */
    @Override
    public void applyOptions(ConnectOptions connectOptions) {
        if (PatchProxy.proxy(new Object[]{connectOptions}, this, changeQuickRedirect, false, 17368, new Class[]{ConnectOptions.class}, Void.TYPE).isSupported) {
            return;
        }
        super.applyOptions(connectOptions);
    }

    /**
     * The body is empty, so connect requests that reach this class do nothing here.
     */
    @Override
    public void connectWith(ConnectOptions connectOptions) {
    }

    /**
     * Handles one batch from senderCid with packageType. Types 23 and 32 go to other handlers,
     * type 100 updates read state, and everything else is stored and may update the conversation
     * preview.
     */
    @Override
    public void onChat(List<IMChatEntity> list, String senderCid, int packageType) {
        if (PatchProxy.proxy(new Object[]{list, senderCid, new Integer(packageType)}, this, changeQuickRedirect, false, 17370, new Class[]{List.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        AppLogger.instance.infoLogTag("IMLogic message arrived enter");
        // Both values build up over the whole loop and are used only after it, when a single
        // RecentMsg is written for the entire batch.
        int unreadCount = 0;
        IMChatEntity previewEntity = null;
        for (int index = 0; index < list.size(); index++) {
            AppLogger.instance.infoLogTag("IMLogic message index = " + index);
            IMChatEntity entity = list.get(index);
            // Null entries are skipped completely: they are not reported, stored or counted.
            if (entity != null) {
                // The sync report goes out for every non-null entity before type dispatch, so
                // signal, unread-holder and read-marker messages are reported too.
                reportSyncResult(entity, senderCid, packageType);
                if (entity.getMessageType() == 23) {
                    // Type 23 is handed over as a whole. It is neither stored nor counted here.
                    VoiceChatSignalManager.getInstance().handleSignalMessage(entity, senderCid, packageType);
                } else if (entity.getMessageType() == 32) {
                    String message = entity.getMessage();
                    // An empty body posts nothing. Otherwise the JSON is parsed to
                    // ChatUnReadEntity and wrapped in an UnreadHolder for bus subscribers, and
                    // nothing is stored here.
                    if (!TextUtils.isEmpty(message)) {
                        BusDispatcher.postToBus(new UnreadHolder(JsonUtils.fromJson(message, ChatUnReadEntity.class)));
                    }
                } else {
                    long syncKey = entity.getSyncKey();
                    int messageType = entity.getMessageType();
                    // Type 100 carries a read marker rather than content. The "sync_key" in its
                    // JSON body is applied to both tables, as onReadable does, and continue then
                    // skips storage and counting.
                    if (messageType == 100) {
                        try {
                            // optLong returns -1 when the key is missing or not numeric. The check
                            // below then applies nothing, but the message is still skipped rather
                            // than stored.
                            long readSyncKey = new JSONObject(entity.getMessage()).optLong("sync_key", -1);
                            Logger2.tag(TAG).i("行前沟通已读消息处理：sid = " + senderCid + ", packageType = " + packageType + ", readMsgSyncKey = " + readSyncKey);
                            if (readSyncKey != -1) {
                                ChatMessageDao.syncReadState(senderCid, packageType, readSyncKey);
                                RecentChatMsgManager.markReadUpTo(senderCid, packageType, readSyncKey);
                            }
                            continue;
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // 解析失败时按普通消息保存
                    }
                    // Each entity that reaches this point becomes exactly one row, saved through
                    // either saveMsg or saveCardMsg below.
                    ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
                    // Converts the server millis into the yyyyMMddHHmmss text form used for stored
                    // timestamps.
                    String timestamp = DateUtils2.formatMillisWithPattern2(entity.getTimeStamp(), "yyyyMMddHHmmss");
                    chatMessageEntity.setSyncKey(syncKey);
                    int cardStatus = 0;
                    // Type 31 is rewrapped. The body becomes a MsgEntity and selected extras
                    // become an ExtraEntity, and the stored message text is the JSON of the
                    // combined ChatPremiumEntity rather than the raw body.
                    if (messageType == 31) {
                        ChatPremiumEntity chatPremiumEntity = new ChatPremiumEntity();
                        String msgJson = entity.getMessage();
                        if (!TextUtils.isEmpty(msgJson)) {
                            MsgEntity msgEntity = JsonUtils.fromJson(msgJson, MsgEntity.class);
                            chatPremiumEntity.setMsgEntity(msgEntity);
                            if (msgEntity != null) {
                                cardStatus = msgEntity.getStatus();
                            }
                        }
                        // Extras values are cast straight to String, so keys absent from the map
                        // become null fields on ExtraEntity. pCard and dCard are parsed only when
                        // their JSON is non-empty.
                        if (entity.getExtras() != null) {
                            chatMessageEntity.setCardMsgId((String) entity.getExtras().get("cardMsgId"));
                            ExtraEntity extraEntity = new ExtraEntity();
                            String pCardJson = (String) entity.getExtras().get("pCard");
                            String dCardJson = (String) entity.getExtras().get("dCard");
                            if (!TextUtils.isEmpty(pCardJson)) {
                                extraEntity.setpCard(JsonUtils.fromJson(pCardJson, CardInfo.class));
                            }
                            if (!TextUtils.isEmpty(dCardJson)) {
                                extraEntity.setdCard(JsonUtils.fromJson(dCardJson, CardInfo.class));
                            }
                            extraEntity.setPrice((String) entity.getExtras().get("price"));
                            extraEntity.setPaymentStatus((String) entity.getExtras().get("paymentStatus"));
                            extraEntity.setPaidTime((String) entity.getExtras().get("paidTime"));
                            extraEntity.setType((String) entity.getExtras().get("type"));
                            extraEntity.setCanceled((String) entity.getExtras().get("canceled"));
                            extraEntity.setOutdated((String) entity.getExtras().get("outdated"));
                            extraEntity.setRide_id((String) entity.getExtras().get("ride_id"));
                            chatPremiumEntity.setExtraEntity(extraEntity);
                        }
                        chatMessageEntity.setMessage(JsonUtils.toJson(chatPremiumEntity));
                    } else {
                        chatMessageEntity.setMessage(entity.getMessage());
                    }
                    // With no extras map at all these fields become "", whereas a map that lacks
                    // the key yields null.
                    chatMessageEntity.setRideId(entity.getExtras() != null ? (String) entity.getExtras().get("ride_id") : "");
                    chatMessageEntity.setCandidateRideLineId(entity.getExtras() != null ? (String) entity.getExtras().get("candidate_ride_line_id") : "");
                    chatMessageEntity.setMsg_type(messageType);
                    chatMessageEntity.setTimestamp(timestamp);
                    chatMessageEntity.setSenderCid(senderCid);
                    // Inbound rows always name the signed-in user as receiver and are stored with
                    // send state 0.
                    chatMessageEntity.setReceiverCid(UserManager.getCid());
                    chatMessageEntity.setSendState(0);
                    chatMessageEntity.setPackageType(packageType);
                    // Falls back to 2 or 1, depending on packageType, when the extras give no
                    // usable business_type. getBusinessType shows the rule.
                    int businessType = getBusinessType(entity.getExtras(), packageType);
                    chatMessageEntity.setBusinessType(businessType);
                    // Only business type 3 records a route id, taken from station_route_id.
                    if (businessType == 3) {
                        chatMessageEntity.setRouteId(entity.getExtras() != null ? (String) entity.getExtras().get("station_route_id") : "");
                    }
                    // Copies the IM service's own message id from extras. A null extras map gives
                    // "".
                    chatMessageEntity.setImServiceMessageId(entity.getExtras() != null ? (String) entity.getExtras().get("im_service_message_id") : "");
                    Logger2.tag(TAG).i("接收消息成功, syncKey = " + syncKey);
                    AppLogger.instance.infoLogTag("IMLogic message success  syncKey = " + syncKey);
                    // cardStatus stays 0 unless a type-31 message carries a MsgEntity with a non-zero
                    // status. Those messages go through saveCardMsg instead of saveMsg.
                    if (cardStatus == 0) {
                        ChatMessageDao.saveMsg(chatMessageEntity);
                    } else {
                        ChatMessageDao.saveCardMsg(chatMessageEntity);
                    }
                    // After a type-15 row is stored, the DAO trims excess messages for this sender
                    // and package type. The trimming rule lives in the DAO.
                    if (messageType == 15) {
                        ChatMessageDao.trimExcessMsgs(senderCid, packageType);
                    }
                    Logger2.tag(TAG).i("IM content = " + entity.getMessage());
                    AppLogger.instance.infoLogTag("IMLogic after add or upDate message table");
                    // Types 2, 9, 15, 16 and 34 are stored but do not raise the unread count and
                    // never become the conversation preview. Every other stored type increments unreadCount
                    // and replaces the preview candidate, so the last counted message in the batch
                    // wins.
                    if (!(messageType == 2 || messageType == 9 || messageType == 16 || messageType == 15 || messageType == 34)) {
                        unreadCount++;
                        // 只有计入未读数的消息才作为会话列表的最新消息
                        previewEntity = entity;
                    }
                }
            }
        }
        AppLogger.instance.infoLogTag("IMLogic after message list traversal");
        // One preview per batch, built from the last counted message. Nothing is written to the
        // recent table when no message was counted or when that message's body is empty, even if
        // unreadCount is above zero.
        if (previewEntity != null && !TextHelper.isEmpty(previewEntity.getMessage())) {
            int previewType = previewEntity.getMessageType();
            RecentMsg recentMsg = new RecentMsg();
            // The nested checks choose the preview text by type. Type 1 and any unlisted type show
            // the raw body; 8 and 11 show a fixed invite line; 22 and 31 show fixed text; the
            // remaining listed types format the body through RideMessageText.
            if (previewType == 1) {
                recentMsg.setMsg(previewEntity.getMessage());
            } else if (previewType != 18) {
                if (previewType != 20) {
                    if (previewType != 22) {
                        if (previewType != 31) {
                            if (previewType != 33) {
                                if (previewType != 3) {
                                    if (previewType != 4) {
                                        if (previewType != 8) {
                                            if (previewType != 9) {
                                                switch (previewType) {
                                                    case 11:
                                                        recentMsg.setMsg("[邀请接单]可以与你同行吗？");
                                                        break;
                                                    case 12:
                                                        recentMsg.setMsg(RideMessageText.buildTimeWishText(previewEntity.getMessage(), previewEntity.getTimeStamp()));
                                                        // Besides setting the preview text, a type-12 body
                                                        // is parsed as PreRideInfoMsg. Only when agree and
                                                        // passenger_version_type are both 1 does it get the
                                                        // candidate line id and go out as a
                                                        // PreRideInfoEvent. Because this runs only for the
                                                        // preview message, a type-12 message earlier in the
                                                        // same batch posts no event.
                                                        PreRideInfoMsg preRideInfoMsg = JsonUtils.fromJson(previewEntity.getMessage(), PreRideInfoMsg.class);
                                                        if (!(preRideInfoMsg == null || preRideInfoMsg.getAgree() != 1 || preRideInfoMsg.getPassenger_version_type() != 1)) {
                                                            attachCandidateRideLineId(previewEntity, preRideInfoMsg);
                                                            BusDispatcher.postToBus(new PreRideInfoEvent(preRideInfoMsg));
                                                        }
                                                        break;
                                                    case 13:
                                                        recentMsg.setMsg(RideMessageText.buildQuestionText(previewEntity.getMessage()));
                                                        break;
                                                    case 14:
                                                        recentMsg.setMsg(RideMessageText.parseMessage(previewEntity.getMessage()));
                                                        break;
                                                    case 15:
                                                    case 16:
                                                        recentMsg.setMsg(RideMessageText.parseContent(previewEntity.getMessage()));
                                                        break;
                                                    default:
                                                        recentMsg.setMsg(previewEntity.getMessage());
                                                        break;
                                                }
                                            } else {
                                                recentMsg.setMsg(RideMessageText.parseContent(previewEntity.getMessage()));
                                            }
                                        } else {
                                            recentMsg.setMsg("[邀请接单]可以与你同行吗？");
                                        }
                                    } else {
                                        recentMsg.setMsg(RideMessageText.buildShareLocation(previewEntity.getMessage()));
                                    }
                                } else {
                                    recentMsg.setMsg(RideMessageText.buildActivityText(previewEntity.getMessage()));
                                }
                            } else {
                                recentMsg.setMsg(RideMessageText.buildQuestionText(previewEntity.getMessage()));
                            }
                        } else {
                            recentMsg.setMsg("[额外费用]");
                        }
                    } else {
                        recentMsg.setMsg("传递顺风正能量，送朵「星途小红花」吧");
                    }
                } else {
                    recentMsg.setMsg(RideMessageText.parseTitle(previewEntity.getMessage()));
                }
            } else {
                recentMsg.setMsg(RideMessageText.parseDisplayText(previewEntity.getMessage(), previewEntity.getTimeStamp()));
            }
            recentMsg.setSyncKey(previewEntity.getSyncKey());
            recentMsg.setSenderCid(senderCid);
            recentMsg.setReceiverCid(UserManager.getCid());
            // Formats the preview message's millis directly with SimpleDateFormat, which uses the
            // device's default time zone.
            recentMsg.setMsgTime(new SimpleDateFormat("yyyyMMddHHmmss").format(Long.valueOf(previewEntity.getTimeStamp())));
            recentMsg.setPackageType(packageType);
            // Recomputed from the preview message's own extras, so it can differ from values
            // stored for earlier messages in the batch.
            int previewBusinessType = getBusinessType(previewEntity.getExtras(), packageType);
            recentMsg.setBusinessType(previewBusinessType);
            recentMsg.setRideId(previewEntity.getExtras() != null ? (String) previewEntity.getExtras().get("ride_id") : "");
            if (previewBusinessType == 3) {
                recentMsg.setRouteId(previewEntity.getExtras() != null ? (String) previewEntity.getExtras().get("station_route_id") : "");
            }
            // Incoming previews get read status 0. The outgoing paths instead use 3 while sending,
            // 4 after an ack and 2 on failure.
            recentMsg.setReadStatus(0);
            AppLogger.instance.infoLogTag("IMLogic before update recent table");
            // unreadCount is the number of counted messages in this batch. For example, three type-1
            // messages plus one type-2 message give unreadCount = 3, and the preview comes from the third
            // type-1 message.
            RecentChatMsgManager.saveMsg(recentMsg, unreadCount);
            AppLogger.instance.infoLogTag("IMLogic after update recent table");
        }
    }

    /**
     * Copies candidate_ride_line_id from the message extras into the PreRideInfoMsg before it is
     * posted. A null argument, an empty or key-less extras map, or an empty value leaves the
     * message unchanged.
     */
    private void attachCandidateRideLineId(IMChatEntity iMChatEntity, PreRideInfoMsg preRideInfoMsg) {
        if (!PatchProxy.proxy(new Object[]{iMChatEntity, preRideInfoMsg}, this, changeQuickRedirect, false, 17371, new Class[]{IMChatEntity.class, PreRideInfoMsg.class}, Void.TYPE).isSupported && preRideInfoMsg != null && iMChatEntity != null) {
            Map<String, String> extras = iMChatEntity.getExtras();
            if (!CollectionHelper.isEmpty(extras) && extras.containsKey("candidate_ride_line_id")) {
                String candidateRideLineId = extras.get("candidate_ride_line_id");
                if (!TextUtils.isEmpty(candidateRideLineId)) {
                    preRideInfoMsg.setCandidate_ride_line_id(candidateRideLineId);
                }
            }
        }
    }

    /**
     * Marks this conversation's messages and its recent entry as read up to sync key readSyncKey.
     */
    @Override
    public void onReadable(String friendCid, long readSyncKey, int packageType) {
        // Updates the message table first and the recent table second, the same order onChat uses
        // for type-100 markers.
        if (!PatchProxy.proxy(new Object[]{friendCid, new Long(readSyncKey), new Integer(packageType)}, this, changeQuickRedirect, false, 17372, new Class[]{String.class, Long.TYPE, Integer.TYPE}, Void.TYPE).isSupported) {
            Logger2.tag(TAG).i("已读消息处理：sid = " + friendCid + ", packageType = " + packageType + ", readMsgSyncKey = " + readSyncKey);
            ChatMessageDao.syncReadState(friendCid, packageType, readSyncKey);
            RecentChatMsgManager.markReadUpTo(friendCid, packageType, readSyncKey);
            AppLogger.instance.infoTagged("ChatModule", "收到已读回执：friendCid = " + friendCid + ", readMsgSyncKey = " + readSyncKey);
        }
    }

    /**
     * Stores a message that is never sent: state 4, timestamp now, with senderCid as sender and the
     * current user as receiver. onSendFail uses it to keep the error text in the conversation.
     */
    private void saveLocalMessage(String senderCid, int packageType, String message, int msgType, String rideId, String candidateRideLineId) {
        if (!PatchProxy.proxy(new Object[]{senderCid, new Integer(packageType), message, new Integer(msgType), rideId, candidateRideLineId}, this, changeQuickRedirect, false, 17373, new Class[]{String.class, Integer.TYPE, String.class, Integer.TYPE, String.class, String.class}, Void.TYPE).isSupported) {
            // The time is always now, and no sync key is set on this row.
            String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
            chatMessageEntity.setMessage(message);
            chatMessageEntity.setMsg_type(msgType);
            chatMessageEntity.setTimestamp(format);
            chatMessageEntity.setSenderCid(senderCid);
            chatMessageEntity.setReceiverCid(UserManager.getCid());
            chatMessageEntity.setSendState(4);
            chatMessageEntity.setPackageType(packageType);
            chatMessageEntity.setRideId(rideId);
            // An empty candidate id is left unset instead of being stored as "". rideId is stored
            // exactly as passed.
            if (!TextUtils.isEmpty(candidateRideLineId)) {
                chatMessageEntity.setCandidateRideLineId(candidateRideLineId);
            }
            ChatMessageDao.saveMsg(chatMessageEntity);
        }
    }

    /**
     * Sends a plain message without writing a row first. The entity carries only its type and
     * body, and its only DAO writes come from updateMsg, either in the failure branch below or
     * later in onSendAck or onSendFail. The ride id travels only in the outgoing extras map.
     */
    public void sendMessage(String receiverCid, int packageType, String rideId, String message, int msgType, FriendMsgController.MessageLoadCallback messageLoadCallback) {
        if (!PatchProxy.proxy(new Object[]{receiverCid, new Integer(packageType), rideId, message, new Integer(msgType), messageLoadCallback}, this, changeQuickRedirect, false, 17374, new Class[]{String.class, Integer.TYPE, String.class, String.class, Integer.TYPE, FriendMsgController.MessageLoadCallback.class}, Void.TYPE).isSupported) {
            ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
            chatMessageEntity.setMsg_type(msgType);
            chatMessageEntity.setMessage(message);
            RecentMsg recentMsg = new RecentMsg();
            // Stays true when there is no sender or sendChat returns non-zero, and either case
            // takes the failure branch.
            boolean failed = true;
            if (ImServiceBridge.INSTANCE.getMessageSender() != null) {
                String generateLocalId = generateLocalId();
                HashMap hashMap = new HashMap();
                hashMap.put("ride_id", rideId);
                // Only a zero return from sendChat parks the entity, its preview and the callback
                // under the new localId. Any other code is handled as an immediate failure.
                if (ImServiceBridge.INSTANCE.getMessageSender().sendChat(MessageFactory.buildChatEntity(generateLocalId, msgType, message, hashMap), receiverCid, packageType) == 0) {
                    pendingMessages.put(generateLocalId, new Pair<>(chatMessageEntity, recentMsg));
                    this.pendingCallbacks.put(generateLocalId, new SoftReference<>(messageLoadCallback));
                    failed = false;
                }
            }
            if (failed) {
                // On failure the entity is updated with state 2. The callback's onFail runs
                // directly on the calling thread, not through UiHandler.
                chatMessageEntity.setSendState(2);
                ChatMessageDao.updateMsg(chatMessageEntity, false);
                recentMsg.setReadStatus(2);
                if (messageLoadCallback != null) {
                    messageLoadCallback.onFail("im progress occur error and restarting");
                }
            }
        }
    }

    /**
     * Stores the row and the preview before sending, so the conversation shows the message in
     * state 3 at once. The outcome later moves both entries to 4 through onSendAck, or to 2
     * through onSendFail or the fallback below.
     */
    public void sendShareMessage(String receiverCid, int packageType, int businessType, String message, int msgType, Map<String, String> map, String timestamp, FriendMsgController.MessageLoadCallback messageLoadCallback) {
        Object[] objArr = {receiverCid, new Integer(packageType), new Integer(businessType), message, new Integer(msgType), map, timestamp, messageLoadCallback};
        String content = message;
        if (!PatchProxy.proxy(objArr, this, changeQuickRedirect, false, 17375, new Class[]{String.class, Integer.TYPE, Integer.TYPE, String.class, Integer.TYPE, Map.class, String.class, FriendMsgController.MessageLoadCallback.class}, Void.TYPE).isSupported) {
            String format = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
            ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
            if (!TextHelper.isEmpty(message) && content.contains("http://")) {
                content = content.replace("http://", "");
            }
            if (!TextHelper.isEmpty(message) && content.contains("https://")) {
                content = content.replace("https://", "");
            }
            chatMessageEntity.setMessage(content);
            chatMessageEntity.setMsg_type(msgType);
            // A caller-supplied timestamp is kept for the row, but the recent entry below always
            // uses the current time held in format.
            if (timestamp != null) {
                chatMessageEntity.setTimestamp(timestamp);
            } else {
                chatMessageEntity.setTimestamp(format);
            }
            chatMessageEntity.setSenderCid(UserManager.getCid());
            chatMessageEntity.setReceiverCid(receiverCid);
            chatMessageEntity.setSendState(3);
            chatMessageEntity.setPackageType(packageType);
            // ride_id and station_route_id come from the caller's map. A null map stores "", while
            // a map without the key stores null.
            chatMessageEntity.setRideId(map != null ? map.get("ride_id") : "");
            chatMessageEntity.setBusinessType(businessType);
            if (businessType == 3) {
                chatMessageEntity.setRouteId(map != null ? map.get("station_route_id") : "");
            }
            // The value returned by saveMsg is set as the entity id before the entity is parked
            // for the ack.
            chatMessageEntity.setId(ChatMessageDao.saveMsg(chatMessageEntity));
            RecentMsg recentMsg = new RecentMsg();
            // The preview depends on the type. Type 4 shows the share-location string with the
            // parsed short_address, or "" if parsing fails. Types 8 and 11 show a fixed invite
            // line. Type 18 shows send_message_str when present and otherwise sets no text. Other
            // types show the stripped body.
            if (msgType == 4) {
                MediaInfo.FriendMediaInfo friendMediaInfo = JsonUtils.fromJson(content, MediaInfo.FriendMediaInfo.class);
                recentMsg.setMsg(ResourceUtil.getInstance().getFormattedString(R.string.share_location_tips, friendMediaInfo != null ? friendMediaInfo.short_address : ""));
            } else if (msgType == 8 || msgType == 11) {
                recentMsg.setMsg("[邀请接单]可以与你同行吗？");
            } else if (msgType == 18) {
                PreRideInfoNewMsg preRideInfoNewMsg = JsonUtils.fromJson(content, PreRideInfoNewMsg.class);
                if (preRideInfoNewMsg != null) {
                    String send_message_str = preRideInfoNewMsg.getSend_message_str();
                    if (!TextHelper.isEmpty(send_message_str)) {
                        recentMsg.setMsg(send_message_str);
                    }
                }
            } else {
                recentMsg.setMsg(content);
            }
            recentMsg.setMsgTime(format);
            recentMsg.setReceiverCid(receiverCid);
            recentMsg.setSenderCid(UserManager.getCid());
            recentMsg.setPackageType(packageType);
            recentMsg.setReadStatus(3);
            recentMsg.setBusinessType(businessType);
            recentMsg.setRideId(map != null ? map.get("ride_id") : "");
            if (businessType == 3) {
                recentMsg.setRouteId(map != null ? map.get("station_route_id") : "");
            }
            // Saved with read status 3 before any send is tried.
            RecentChatMsgManager.saveAndCountUnread(recentMsg);
            if (ImServiceBridge.INSTANCE.getMessageSender() != null) {
                String generateLocalId = generateLocalId();
                // The caller's map is passed as the outgoing extras exactly as given.
                if (ImServiceBridge.INSTANCE.getMessageSender().sendChat(MessageFactory.buildChatEntity(generateLocalId, msgType, content, map), receiverCid, packageType) == 0) {
                    pendingMessages.put(generateLocalId, new Pair<>(chatMessageEntity, recentMsg));
                    this.pendingCallbacks.put(generateLocalId, new SoftReference<>(messageLoadCallback));
                    return;
                }
            }
            // Reached when there is no sender or when sendChat returns non-zero. The row and the
            // recent entry both move to state 2, and the callback fails on the calling thread.
            Logger2.tag(TAG).e("client is null, program may occur some exception.");
            AppLogger.instance.error(TAG, "client is null, program may occur some exception.");
            chatMessageEntity.setSendState(2);
            ChatMessageDao.updateMsg(chatMessageEntity, false);
            recentMsg.setReadStatus(2);
            RecentChatMsgManager.updateMsgState2(recentMsg);
            if (messageLoadCallback != null) {
                messageLoadCallback.onFail("im progress occur error and restarting");
            }
        }
    }

    public void onSendAck(String localId, long syncKey, long serverTime) {
        if (PatchProxy.proxy(new Object[]{localId, new Long(syncKey), new Long(serverTime)}, this, changeQuickRedirect, false, 17376, new Class[]{String.class, Long.TYPE, Long.TYPE}, Void.TYPE).isSupported) {
            return;
        }
        // remove makes this one-shot. A repeated ack, an ack after onSendFail, or an ack for an id
        // cleared by start finds nothing and returns.
        Pair pending = pendingMessages.remove(localId);
        if (pending == null) {
            return;
        }
        ChatMessageEntity chatMessageEntity = (ChatMessageEntity) pending.first;
        // Type 23 entities are left untouched. All others get state 4, the server time and the
        // sync key.
        if (!(chatMessageEntity == null || chatMessageEntity.getMsg_type() == 23)) {
            chatMessageEntity.setSendState(4);
            // A zero serverTime falls back to the local clock, so the row never gets a zero time.
            if (serverTime == 0) {
                serverTime = System.currentTimeMillis();
            }
            chatMessageEntity.setTimestamp(DateUtils2.formatMillisWithPattern2(serverTime, "yyyyMMddHHmmss"));
            chatMessageEntity.setSyncKey(syncKey);
            ChatMessageDao.updateMsg(chatMessageEntity, false);
        }
        // The preview is updated even when the entity is null. Only type 23 skips this step.
        if (chatMessageEntity == null || chatMessageEntity.getMsg_type() != 23) {
            RecentMsg recentMsg = (RecentMsg) pending.second;
            if (recentMsg != null) {
                recentMsg.setSyncKey(syncKey);
                recentMsg.setReadStatus(4);
                RecentChatMsgManager.updateMsgState2(recentMsg);
            }
        }
        // The callback map is cleared separately from the message map. A localId from
        // saveSendingMessage, which parks no callback, simply finds nothing here.
        SoftReference callbackRef = pendingCallbacks.remove(localId);
        if (callbackRef != null) {
            // The callback runs later through UiHandler.post. If the SoftReference has been
            // cleared by then, nobody is notified.
            UiHandler.post(() -> {
                if (!PatchProxy.proxy(new Object[]{callbackRef}, null, changeQuickRedirect, true, 17386, new Class[]{SoftReference.class}, Void.TYPE).isSupported && callbackRef != null && callbackRef.get() != null) {
                    ((FriendMsgController.MessageLoadCallback) callbackRef.get()).onMessagesLoaded(null);
                }
            });
        }
    }

    /**
     * Handles a failed send in the same one-shot way as onSendAck: an unknown or already handled
     * localId returns immediately.
     */
    public void onSendFail(String localId, int code, boolean isJavaFailure, String errorMsg) {
        if (PatchProxy.proxy(new Object[]{localId, new Integer(code), new Byte(isJavaFailure ? (byte) 1 : 0), errorMsg}, this, changeQuickRedirect, false, 17377, new Class[]{String.class, Integer.TYPE, Boolean.TYPE, String.class}, Void.TYPE).isSupported) {
            return;
        }
        Pair pending = pendingMessages.remove(localId);
        if (pending == null) {
            return;
        }
        ChatMessageEntity chatMessageEntity = (ChatMessageEntity) pending.first;
        // The failure is reported before the entity is null-checked, and reportSendError itself
        // ignores a null entity.
        reportSendError(chatMessageEntity, code, errorMsg);
        if (chatMessageEntity != null && chatMessageEntity.getMsg_type() != 23) {
            // State 5 is used only when isJavaFailure is true and code is 3, and every other
            // combination gives 2. For example, code 3 with isJavaFailure false stores 2.
            if (!isJavaFailure || code != 3) {
                chatMessageEntity.setSendState(2);
            } else {
                chatMessageEntity.setSendState(5);
            }
            ChatMessageDao.updateMsg(chatMessageEntity, false);
        }
        if (chatMessageEntity == null || chatMessageEntity.getMsg_type() != 23) {
            RecentMsg recentMsg = (RecentMsg) pending.second;
            if (recentMsg != null) {
                recentMsg.setReadStatus(2);
                RecentChatMsgManager.updateMsgState2(recentMsg);
            }
            // For codes 0 and 3 with a non-empty errorMsg, the error text is stored as a type-2
            // message. Its sender is the failed message's receiver, so the text appears in the
            // same conversation.
            if ((code == 0 || code == 3) && !TextHelper.isEmpty(errorMsg) && chatMessageEntity != null) {
                saveLocalMessage(chatMessageEntity.getReceiverCid(), chatMessageEntity.getPackageType(), errorMsg, 2, chatMessageEntity.getRideId(), chatMessageEntity.getCandidateRideLineId());
            }
        }
        SoftReference callbackRef = pendingCallbacks.remove(localId);
        if (callbackRef != null) {
            // Posted in the same way as the ack callback. onFail receives the raw errorMsg, which
            // may be null or empty.
            UiHandler.post(() -> {
                if (!PatchProxy.proxy(new Object[]{callbackRef, errorMsg}, null, changeQuickRedirect, true, 17385, new Class[]{SoftReference.class, String.class}, Void.TYPE).isSupported && callbackRef != null && callbackRef.get() != null) {
                    ((FriendMsgController.MessageLoadCallback) callbackRef.get()).onFail(errorMsg);
                }
            });
        }
    }

    /**
     * Puts the existing row back to state 3 and sends it again under a new localId, without
     * creating a new row. chatMessageEntity must not be null, because setSendState runs before any
     * check.
     */
    public void resendMessage(String receiverCid, int packageType, ChatMessageEntity chatMessageEntity) {
        if (!PatchProxy.proxy(new Object[]{receiverCid, new Integer(packageType), chatMessageEntity}, this, changeQuickRedirect, false, 17378, new Class[]{String.class, Integer.TYPE, ChatMessageEntity.class}, Void.TYPE).isSupported) {
            chatMessageEntity.setSendState(3);
            ChatMessageDao.updateMsg(chatMessageEntity, false);
            // Passing isResend as true stops saveSendingMessage from calling saveAndCountUnread
            // again for a message already in the conversation.
            saveSendingMessage(receiverCid, packageType, chatMessageEntity, true);
        }
    }

    /**
     * Builds the outgoing preview from the stored entity, sends the message, and parks it for
     * onSendAck or onSendFail. Unlike the other send paths, it sends no extras map and parks no
     * callback, so the outcome shows only through the stored states.
     */
    private void saveSendingMessage(String receiverCid, int packageType, ChatMessageEntity chatMessageEntity, boolean isResend) {
        if (!PatchProxy.proxy(new Object[]{receiverCid, new Integer(packageType), chatMessageEntity, new Byte(isResend ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 17379, new Class[]{String.class, Integer.TYPE, ChatMessageEntity.class, Boolean.TYPE}, Void.TYPE).isSupported && chatMessageEntity != null) {
            RecentMsg recentMsg = new RecentMsg();
            // Preview text follows the same type split as sendShareMessage, but uses the
            // send_location_tips and send_order_tips resources. Type 18 with an unparsable body
            // yields "".
            if (chatMessageEntity.getMsg_type() == 4) {
                MediaInfo.FriendMediaInfo friendMediaInfo = JsonUtils.fromJson(chatMessageEntity.getMessage(), MediaInfo.FriendMediaInfo.class);
                recentMsg.setMsg(ResourceUtil.getInstance().getFormattedString(R.string.send_location_tips, friendMediaInfo != null ? friendMediaInfo.short_address : ""));
            } else if (chatMessageEntity.getMsg_type() == 8 || chatMessageEntity.getMsg_type() == 11) {
                recentMsg.setMsg(ResourceUtil.getInstance().getString(R.string.send_order_tips));
            } else if (chatMessageEntity.getMsg_type() == 18) {
                PreRideInfoNewMsg preRideInfoNewMsg = JsonUtils.fromJson(chatMessageEntity.getMessage(), PreRideInfoNewMsg.class);
                recentMsg.setMsg(preRideInfoNewMsg != null ? preRideInfoNewMsg.getSend_message_str() : "");
            } else {
                recentMsg.setMsg(chatMessageEntity.getMessage());
            }
            recentMsg.setMsgTime(chatMessageEntity.getTimestamp());
            recentMsg.setReceiverCid(receiverCid);
            recentMsg.setSenderCid(UserManager.getCid());
            recentMsg.setPackageType(packageType);
            recentMsg.setReadStatus(3);
            recentMsg.setBusinessType(chatMessageEntity.getBusinessType());
            recentMsg.setRideId(chatMessageEntity.getRideId());
            // The route id is copied whatever the business type, while the other paths set it only
            // for type 3.
            recentMsg.setRouteId(chatMessageEntity.getRouteId());
            if (!isResend) {
                RecentChatMsgManager.saveAndCountUnread(recentMsg);
            }
            if (ImServiceBridge.INSTANCE.getMessageSender() != null) {
                String generateLocalId = generateLocalId();
                if (ImServiceBridge.INSTANCE.getMessageSender().sendChat(MessageFactory.buildChatEntity(generateLocalId, chatMessageEntity.getMsg_type(), chatMessageEntity.getMessage(), null), receiverCid, packageType) == 0) {
                    pendingMessages.put(generateLocalId, new Pair<>(chatMessageEntity, recentMsg));
                    return;
                }
            }
            // Failure path for a missing sender or a non-zero sendChat result. The row and the
            // preview both go to state 2, and the preview is updated through updateMsgState2 even
            // on a resend.
            chatMessageEntity.setSendState(2);
            ChatMessageDao.updateMsg(chatMessageEntity, false);
            recentMsg.setReadStatus(2);
            RecentChatMsgManager.updateMsgState2(recentMsg);
        }
    }

    /**
     * maxSyncKey is the highest sync key read. timestamp appears only in the logs. Without a client nothing is
     * sent, but the receipt is still logged.
     */
    public void sendReadReceipt(String friendCid, int packageType, long maxSyncKey, String timestamp) {
        if (!PatchProxy.proxy(new Object[]{friendCid, new Integer(packageType), new Long(maxSyncKey), timestamp}, this, changeQuickRedirect, false, 17380, new Class[]{String.class, Integer.TYPE, Long.TYPE, String.class}, Void.TYPE).isSupported) {
            // sendReadAck is the only action besides logging. No table is touched here, unlike
            // onReadable, which updates both tables for incoming receipts.
            if (ImServiceBridge.INSTANCE.getMessageSender() != null) {
                ImServiceBridge.INSTANCE.getMessageSender().sendReadAck(friendCid, packageType, maxSyncKey);
            }
            Logger2.tag(TAG).i("发送已读回执：friendCid = " + friendCid + ", timestamp = " + timestamp + ", maxSyncKey = " + maxSyncKey);
            AppLogger.instance.infoTagged("ChatModule", "发送已读回执：friendCid = " + friendCid + ", timestamp = " + timestamp + ", maxSyncKey = " + maxSyncKey);
        }
    }

    /**
     * Reads business_type from the extras. A null map, an empty value, unparsable text or an
     * explicit 0 all leave 0, which then becomes 2 when packageType is 1 and 1 otherwise. For
     * example, "3" gives 3, while a null map with packageType 1 gives 2.
     */
    private int getBusinessType(Map<String, String> map, int packageType) {
        int businessType = 0;
        PatchProxyResult proxy = PatchProxy.proxy(new Object[]{map, new Integer(packageType)}, this, changeQuickRedirect, false, 17381, new Class[]{Map.class, Integer.TYPE}, Integer.TYPE);
        if (proxy.isSupported) {
            return ((Integer) proxy.result).intValue();
        }
        String value = map != null ? map.get("business_type") : "";
        if (!TextHelper.isEmpty(value)) {
            try {
                businessType = Integer.parseInt(value);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }
        if (businessType == 0) {
            businessType = packageType == 1 ? 2 : 1;
        }
        return businessType;
    }

    /**
     * Sends one analytics event per received entity with the sender, the receiver (the current
     * user), the package type, the message type and the raw extras map.
     */
    private void reportSyncResult(IMChatEntity iMChatEntity, String senderCid, int packageType) {
        if (!PatchProxy.proxy(new Object[]{iMChatEntity, senderCid, new Integer(packageType)}, this, changeQuickRedirect, false, 17382, new Class[]{IMChatEntity.class, String.class, Integer.TYPE}, Void.TYPE).isSupported) {
            HashMap hashMap = new HashMap();
            hashMap.put("sender_cid", senderCid);
            hashMap.put("receiver_cid", UserManager.getCid());
            hashMap.put("pkgType", Integer.valueOf(packageType));
            hashMap.put("message_type", Integer.valueOf(iMChatEntity.getMessageType()));
            hashMap.put("extras", iMChatEntity.getExtras());
            AdReporter.onEvent(DiDaApplicationLike.context, "hckd_all_chat_syncret", hashMap);
        }
    }

    /**
     * Reports a failed send with its code and message, the current millis as timeInterval, the
     * whole entity as JSON, and a quality level from TrackerManager's monitor. A null entity sends
     * nothing.
     */
    private void reportSendError(ChatMessageEntity chatMessageEntity, int code, String errorMsg) {
        if (!PatchProxy.proxy(new Object[]{chatMessageEntity, new Integer(code), errorMsg}, this, changeQuickRedirect, false, 17383, new Class[]{ChatMessageEntity.class, Integer.TYPE, String.class}, Void.TYPE).isSupported && chatMessageEntity != null) {
            HashMap hashMap = new HashMap();
            hashMap.put("type", "2");
            hashMap.put("code", Integer.valueOf(code));
            hashMap.put("errorMsg", errorMsg);
            hashMap.put("timeInterval", Long.valueOf(System.currentTimeMillis()));
            hashMap.put("messageModel", JsonUtils.toJson(chatMessageEntity));
            hashMap.put("solmeVan", TrackerManager.getInstance().getConfig().getSolmeVanMonitor().getQualityLevel(DiDaApplicationLike.context));
            AdReporter.onEvent(DiDaApplicationLike.context, "LocalMessageServiceError", hashMap);
        }
    }

    /**
     * Drops every pending message and callback. Stored rows keep their last written state, and any
     * later ack or failure for a dropped localId returns early.
     */
    @Override
    public void start() {
        if (!PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 17384, new Class[0], Void.TYPE).isSupported) {
            ConcurrentHashMap<String, Pair<ChatMessageEntity, RecentMsg>> concurrentHashMap = this.pendingMessages;
            if (concurrentHashMap != null) {
                concurrentHashMap.clear();
            }
            ConcurrentHashMap<String, SoftReference<FriendMsgController.MessageLoadCallback>> concurrentHashMap2 = this.pendingCallbacks;
            if (concurrentHashMap2 != null) {
                concurrentHashMap2.clear();
            }
        }
    }

    /**
     * INSTANCE is created when this holder class is first initialized, normally by getInstance.
     * The JVM performs that initialization once, even with concurrent first calls.
     */
    public static class ChatModuleHolder {
        public static final ChatModule2 INSTANCE = new ChatModule2();
    }
}
