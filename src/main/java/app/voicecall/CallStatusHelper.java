/*
 * Builds and saves the chat-log entry for a finished call. stateText turns an end-state code into
 * display text. saveCallRecord stores that text with the call's key, duration and ride as a
 * message of type 23, saves it at most once per sync key, gives the new row id to
 * CallSignalHandler and posts the message on the event bus.
 */
package app.voicecall;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.tortelix.imservice.logic.entity.ChatMsgModel;
import com.belralor.booking.common.util.TimeFormatUtils;
import com.belralor.booking.friend.entity.CallSessionEntity;
import com.belralor.booking.notification.EventBusHelper;
import com.belralor.booking.notification.event.SignalerUpdateEvent;
import com.tortelix.imservice.util.GsonUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

import app.chat2.ChatMessageTable;

public class CallStatusHelper {

    /**
     * Each listed code gets a fixed text. Only 1105 and 1106 use connectDuration, formatted as
     * minutes and seconds. Any other code, such as 1104, 1110 or 1111 from P2pCallManager, falls
     * through to the last text.
     */
    public static String stateText(int endState, long connectDuration) {
        if (endState == 1101) return "对方已取消通话";
        else if (endState == 1100) return "已取消通话";
        else if (endState == 1103) return "对方已拒绝";
        else if (endState == 1102) return "已拒绝 <u>点击回拨</u>";
        else if (endState == 1109) return "忙线未接听";
        else if (endState == 1105 || endState == 1106)
            return "通话时长 " + TimeFormatUtils.formatMinuteSeconds(connectDuration);
        else if (endState == 1107) return "对方无应答";
        else if (endState == 1108) return "未接听";
        else return "连接失败";
    }

    public static void saveCallRecord(long key, String senderCid,
                                      String receiverCid,
                                      String orderId,
                                      String reason,
                                      int packageChatType,
                                      long connectTime,
                                      Integer chatType, // may be null
                                      Long serverTime,
                                      String orderSenderCid) {
        // A second end transition for the same key, pair and package type returns here, so no
        // duplicate row is written.
        if (ChatMessageTable.hasMessageWithSyncKey(receiverCid,
                senderCid, packageChatType, key)) return;
        CallSessionEntity msg = new CallSessionEntity();
        msg.setKey(key);
        msg.setDuration(connectTime);
        msg.setPackageType(packageChatType);
        msg.setRideId(orderId);
        msg.setMsg(reason);
        ChatMessageEntity messageEntity = new ChatMessageEntity();
        messageEntity.setMessage(GsonUtil.toJson(msg));
        messageEntity.setMsg_type(23);
        messageEntity.setSenderCid(senderCid);
        messageEntity.setReceiverCid(receiverCid);
        // The timestamp is local device time, not serverTime.
        messageEntity.setTimestamp(new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()));
        messageEntity.setPackageType(packageChatType);
        // Use passed chatType if not null, otherwise fallback to VoiceCallHelper
        int finalChatType = chatType != null ? chatType :
                VoiceCallHelper.getChatType();
        messageEntity.setChatType(finalChatType);
        messageEntity.setRideId(orderId);
        messageEntity.setOrderSenderCid(orderSenderCid);
        // The handler's own sync key wins and serverTime is only the fallback. transitionTo passes
        // 0L, so its record holds 0 only when the handler has no key.
        if (CallSignalHandler.getInstance().getSyncKey() == null) {
            messageEntity.setSyncKey(serverTime);
        } else {
            messageEntity.setSyncKey(CallSignalHandler.getInstance().getSyncKey());
        }
        // The row id reaches CallSignalHandler before the update event is posted.
        int id = ChatMessageTable.saveMessage(messageEntity);
        CallSignalHandler.getInstance().setDbId(id);
        ChatMsgModel mChatMsgModel = ChatMsgModel.Companion.constructChatMsgModel(messageEntity);
        EventBusHelper.post(new SignalerUpdateEvent(mChatMsgModel));
    }
}
