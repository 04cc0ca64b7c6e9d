/*
 * Sends and loads one-to-one chat messages for a single peer user. The send methods build a
 * content string (plain text or JSON), choose a message type code, and hand off to ChatModule2
 * through sendMessage, which adds business fields. The two load methods read stored messages on a
 * background task, sort them by timestamp, and post results to the UI thread. Results go through
 * weak references to the callbacks given at construction, so the controller never keeps a screen
 * alive; once a callback is collected, its results are dropped.
 */
package app.chat.adapter;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.MediaInfo;
import com.tortelix.imservice.logic.entity.PreRideInfoNewMsg;
import com.tortelix.imservice.util.UiHandler;
import com.belralor.booking.app.DiDaApplicationLike;

import app.chat.db.ChatMessageDao;
import app.net.im.manager.ChatModule2;
import app.util.CollectionUtils;
import app.util.TextHelper;
import app.util2.JsonUtils;
import app.xlog.AppLogger;
import app.log2.Logger2;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FriendMsgController {
    public static final String TAG = "FriendMsgController";
    /**
     * Weak references let the caller be collected; every delivery checks get() for null and skips
     * it silently.
     */
    public WeakReference<MessageLoadCallback> loadCallbackRef;
    public WeakReference<ResendCallback> resendCallbackRef;
    /**
     * Peer user id; all sends and database queries are keyed by it.
     */
    public String userId;   //用户ID

    public FriendMsgController(String userId, FriendMsgController.MessageLoadCallback messageLoadCallback,
                               FriendMsgController.ResendCallback resendCallback) {
        this.userId = userId;

        loadCallbackRef = new WeakReference<>(messageLoadCallback);

        resendCallbackRef = new WeakReference<>(resendCallback);
    }

    public interface MessageLoadCallback {
        void onMessagesLoaded(List<ChatMessageEntity> messages);
        void onFail(String errorInfo);
    }

    public interface ResendCallback {
        void onMessageResent(ChatMessageEntity chatMessageEntity);
        void onFail(String errorInfo);
    }

    /**
     * 发送消息
     *
     * @param toId       用户ID
     * @param packetType 消息包类型
     * @param type       业务类型
     * @param content    发送内容
     * @param msgType    消息类型
     * @param rideId     拼车ID
     * @param callback   消息发送回调
     */
    private void sendMessage(String toId, int packetType, int type, String content,
                             int msgType, String rideId, String lineNo, String taxiOrderId, MessageLoadCallback callback) {
        // business_type is always sent; ride and route fields are only added for packet type 0.
        Map<String, String> fields = new HashMap<String, String>();
        fields.put("business_type", String.valueOf(type));
        if (packetType == 0) {
            // A ride id of "0" counts as no ride, the same as null or empty.
            if (!TextHelper.isEmpty(rideId) && !("0".equals(rideId))) {
                fields.put("ride_id", rideId);
            }
            // station_route_id is only sent for business type 3 with a non-empty lineNo.
            if (type == 3 && !TextHelper.isEmpty(lineNo)) {
                fields.put("station_route_id", lineNo);
            }
        }

        ChatModule2.getInstance().sendShareMessage(toId, packetType, type, content, msgType, fields, taxiOrderId, callback);
    }

    /**
     * 发送文本信息
     *
     * @param type         消息包类型
     * @param businessType 业务类型
     * @param content      消息
     * @param rideId       行程信息
     */
    public void sendTextMessage(int type, int businessType, String content,
                                String rideId, String lineNo, String extra, MessageLoadCallback callback) {
        // Text messages use message type 1; extra is passed as taxiOrderId.
        sendMessage(userId, type, businessType, content, 1, rideId, lineNo, extra, callback);
    }

    public void sendCustomMessage(int type, int businessType, String content,
                                  String rideId, String lineNo, String extra, MessageLoadCallback callback) {
        // Custom messages use message type 19; otherwise identical to sendTextMessage.
        sendMessage(userId, type, businessType, content, 19, rideId, lineNo, extra, callback);
    }

    /**
     * 发送媒体消息
     *
     * @param type         类型
     * @param businessType 业务类型
     * @param mediaInfo    媒体信息
     * @param rideId       行程ID
     */
    public void sendMediaMessage(int type, int businessType, MediaInfo mediaInfo,
                                 String rideId, String lineNo, String extra) {
        // The media info is wrapped and serialized to JSON and sent as message type 4 with no
        // callback, so the caller gets no load result for this send.
        String content = JsonUtils.toJson(new MediaInfo.FriendMediaInfo(mediaInfo));
        sendMessage(userId, type, businessType, content, 4, rideId, lineNo, extra, null);
    }

    /**
     * 发送行程信息消息
     */
    public void sendPreRideMessage(int type, int businessType, PreRideInfoNewMsg preRideInfoNewMsg,
                                 String rideId, String lineNo, String extra, MessageLoadCallback callback) {
        String content = JsonUtils.toJson(preRideInfoNewMsg);
        // The pre-ride info object is serialized to JSON and sent as message type 18.
        sendMessage(userId, type, businessType, content, 18, rideId, lineNo, extra, callback);
    }

    /**
     * 重发消息
     */
    public void resendMessage2(ChatMessageEntity chatMessageEntity) {
        if (chatMessageEntity != null) {
            // The packet type is taken from the stored entity, so a resend keeps its original
            // packet type.
            ChatModule2.getInstance().resendMessage(userId, chatMessageEntity.getPackageType(), chatMessageEntity);
        } else {
            Logger2.tag(TAG).log("resendMessage() --- chatMessageEntity为null");
        }
    }

    /**
     * 查询数据库消息
     */
    public void loadLocalMessages(int type, boolean isClear) {
        // Database work runs off the UI thread; only the callback delivery is posted back to it.
        DiDaApplicationLike.runTask(new Runnable() {
            @Override
            public void run() {
                // The field is set to a non-null reference in the constructor, so this only
                // returns early if the public field was cleared later.
                if (loadCallbackRef == null) {
                      return;
                }

                // With isClear, old messages are trimmed and cleared before the read, so the
                // result reflects what remains after pruning.
                if (isClear) {
                    ChatMessageDao.trimExcessMsgs(userId, type);
                    ChatMessageDao.clearMsgs(userId, type);
                }

                // 从数据库读取
                List<ChatMessageEntity> messages = ChatMessageDao.getMsgs(userId, type);

                // Sorts ascending by numeric timestamp, and messages with an empty timestamp go
                // last. Example: stamps "200", "", "100" sort to "100", "200", "". Timestamps must
                // be numeric strings, or Long.valueOf throws inside the task.
                if (!CollectionUtils.isEmpty(messages)) {
                    Collections.sort(messages, new Comparator<ChatMessageEntity>() {
                        @Override
                        public int compare(ChatMessageEntity lhs, ChatMessageEntity rhs) {
                            if (TextHelper.isEmpty(lhs.getTimestamp()) && TextHelper.isEmpty(rhs.getTimestamp())) {
                                return 0;
                            } else if (TextHelper.isEmpty(lhs.getTimestamp())) {
                                return 1;
                            } else if (TextHelper.isEmpty(rhs.getTimestamp())) {
                                return -1;
                            } else {
                                long lhSend = Long.valueOf(lhs.getTimestamp());
                                long rhSend = Long.valueOf(rhs.getTimestamp());
                                if (lhSend > rhSend) {
                                    return 1;
                                } else if (lhSend < rhSend) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        }
                    });
                }

                // messages may be null or empty here; it is passed to the callback unchanged in
                // that case.
                final List<ChatMessageEntity> finalMessages = messages;

                // Delivery happens on the UI thread, and the weak reference is checked again
                // because the callback may have been collected while the query ran.
                UiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (loadCallbackRef != null) {
                            AppLogger.Companion.verbose("IMLogic  load Local Friend Messages mLoadMsgCallbackRef not null");
                            MessageLoadCallback cb = loadCallbackRef.get();
                            if (cb != null) {
                                AppLogger.Companion.verbose("IMLogic  load Local Friend Messages cb not null");
                                cb.onMessagesLoaded(finalMessages);
                            }
                        }
                    }
                });

            }
        });
    }

    /**
     * 查询数据库中最新一条消息
     */
    public void loadLastMessage(int type) {
        // Finds the newest message for the peer and reports it through the ResendCallback, or
        // reports onFail when none is stored.
        DiDaApplicationLike.runTask(new Runnable() {
            @Override
            public void run() {
                if (resendCallbackRef == null) {
                    return;
                }

                // Unlike loadLocalMessages, trimming and clearing always run here before the read.
                ChatMessageDao.trimExcessMsgs(userId, type);
                ChatMessageDao.clearMsgs(userId, type);

                // 从数据库读取
                List<ChatMessageEntity> messages = ChatMessageDao.getMsgs(userId, type);

                // Same ascending sort as loadLocalMessages, so the newest timestamped message is
                // at the end unless some messages lack a timestamp.
                if (!CollectionUtils.isEmpty(messages)) {
                    Collections.sort(messages, new Comparator<ChatMessageEntity>() {
                        @Override
                        public int compare(ChatMessageEntity lhs, ChatMessageEntity rhs) {
                            if (TextHelper.isEmpty(lhs.getTimestamp()) && TextHelper.isEmpty(rhs.getTimestamp())) {
                                return 0;
                            } else if (TextHelper.isEmpty(lhs.getTimestamp())) {
                                return 1;
                            } else if (TextHelper.isEmpty(rhs.getTimestamp())) {
                                return -1;
                            } else {
                                long lhSend = Long.valueOf(lhs.getTimestamp());
                                long rhSend = Long.valueOf(rhs.getTimestamp());
                                if (lhSend > rhSend) {
                                    return 1;
                                } else if (lhSend < rhSend) {
                                    return -1;
                                } else {
                                    return 0;
                                }
                            }
                        }
                    });
                }

                /**获取最后一条消息*/
                if (messages != null && messages.size() > 0) {

                    /**如果最后一条是类型17的消息，则获取其前一条消息*/
                    final ChatMessageEntity entity = (messages.get(messages.size() - 1).getMsg_type() == 17)
                                                      && (messages.size() >= 2)
                                                      ? messages.get(messages.size() - 2)
                                                      : messages.get(messages.size() - 1);

                    // The chosen entity is the last message, or the one before it when the last
                    // has type 17. Example: sorted [A, B, C] with C of type 17 gives B; a single
                    // type-17 message is still returned, since it needs at least two messages to
                    // step back.
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resendCallbackRef != null) {
                                FriendMsgController.ResendCallback cb = resendCallbackRef.get();
                                if (cb != null) {
                                    cb.onMessageResent(entity);
                                }
                            }
                        }
                    });
                } else {
                    // An empty or null list reports onFail with an empty string.
                    UiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (resendCallbackRef != null) {
                                FriendMsgController.ResendCallback cb = resendCallbackRef.get();
                                if (cb != null) {
                                    cb.onFail("");
                                }
                            }
                        }
                    });
                }
            }
        });
    }
}
