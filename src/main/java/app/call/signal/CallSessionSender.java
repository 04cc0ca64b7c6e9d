/*
 * Builds and stores the local record of a voice call. sendCallSessionMessage wraps the call
 * details in a CallSessionEntity, serialises it to JSON as the body of a type 23 ChatMessageEntity
 * and saves it through ChatMessageDao. getCallStatusText maps a status code to the text that
 * VoiceChatSignalManager puts in that record's message. Both methods are static and first let a
 * PatchProxy redirect take over the call.
 */
package app.call.signal;

import app.chat.db.ChatMessageDao;
import app.util.TimeUtils;
import app.util2.JsonUtils;
import com.tortelix.imservice.logic.entity.ChatMessageEntity;
import com.belralor.booking.friend.entity.CallSessionEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 语音聊天通话记录发送器
 * 负责发送和格式化通话记录消息
 */
public class CallSessionSender {
    /**
     * Redirect hook read by both PatchProxy.proxy checks below; when a patch claims a method, its
     * result is used and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * 发送通话记录消息
     * @param syncKey 通话会话ID
     * @param fromCid 发送方用户ID
     * @param toCid 接收方用户ID
     * @param rideId 订单ID
     * @param message 消息内容
     * @param packageType 包类型
     * @param duration 通话时长
     */
    public static void sendCallSessionMessage(long syncKey, String fromCid, String toCid, String rideId,
                                                     String message, int packageType, long duration) {
        // The method is static, so null is passed as the target and true as the static flag; the
        // argument array and the Class array follow the parameter list in order, with primitives
        // given as their TYPE classes.
        if (PatchProxy.proxy(new Object[]{syncKey, fromCid, toCid, rideId, message, packageType, duration}, null,
                changeQuickRedirect, true, 12384,
                new Class[]{Long.TYPE, String.class, String.class, String.class, String.class, Integer.TYPE, Long.TYPE},
                Void.TYPE).isSupported) {
            return;
        }
        // 检查是否已经存在相同的syncKey消息
        if (ChatMessageDao.hasKeyedMsg(toCid, fromCid, packageType, syncKey)) {
            // Nothing is saved when hasKeyedMsg reports a stored message for this receiver,
            // sender, package type and syncKey, so one syncKey is not recorded twice.
            return;
        }
        
        // 创建通话记录实体
        CallSessionEntity callSessionMessage = new CallSessionEntity();
        // syncKey becomes the record key, the same value the duplicate check above is given.
        callSessionMessage.setKey(syncKey);
        callSessionMessage.setDuration(duration);
        callSessionMessage.setPackageType(packageType);
        callSessionMessage.setRideId(rideId);
        callSessionMessage.setMsg(message);
        
        // 创建聊天消息实体
        ChatMessageEntity chatMessageEntity = new ChatMessageEntity();
        chatMessageEntity.setMessage(JsonUtils.toJson(callSessionMessage));
        // Type 23 is also the type VoiceChatSignalManager sends signals with and filters incoming
        // messages on.
        chatMessageEntity.setMsg_type(23);
        // For incoming signals, VoiceChatSignalManager passes the remote user as fromCid and the
        // local user as toCid.
        chatMessageEntity.setSenderCid(fromCid);
        chatMessageEntity.setReceiverCid(toCid);
        chatMessageEntity.setTimestamp(new SimpleDateFormat("").format(new Date()));
        chatMessageEntity.setPackageType(packageType);
        chatMessageEntity.setRideId(rideId);
        
        // 保存消息
        ChatMessageDao.saveMsg(chatMessageEntity);
    }
    
    /**
     * 获取通话状态文本
     * @param signalType 状态码
     * @param duration 通话时长
     * @return 状态文本
     */
    public static String getCallStatusText(int signalType, long duration) {
        // Same redirect check as above, but when the patch handles the call its result supplies
        // the returned text.
        PatchProxyResult result = PatchProxy.proxy(new Object[]{signalType, duration}, null, changeQuickRedirect,
                true, 12385, new Class[]{Integer.TYPE, Long.TYPE}, String.class);
        if (result.isSupported) {
            return (String) result.result;
        }
        String text = "";
        
        // VoiceChatSignalManager only sets 1101, 1103 and 1109, for a remote CANCEL, REJECT and
        // BUSY respectively; 1101 yields the text saying the other party cancelled the call.
        switch (signalType) {
            case 1101:
                text = "对方已取消通话";
                break;
            case 1100:
                text = "";
                break;
            case 1103:
                text = "";
                break;
            case 1102:
                text = "";
                break;
            case 1109:
                text = "";
                break;
            // 1105 and 1106 share the only branch that reads duration, which is formatted by
            // TimeUtils.formatMinutesSeconds.
            case 1105:
            case 1106:
                text = "" + TimeUtils.formatMinutesSeconds(duration);
                break;
            case 1107:
                text = "";
                break;
            case 1108:
                text = "";
                break;
            // Any code not listed above falls through to this branch.
            default:
                text = "";
                break;
        }
        return text;
    }
    
}
