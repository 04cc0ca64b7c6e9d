/*
 * Models one chat message as an ORMLite row: fields marked with DatabaseField map to columns, and
 * the others (the show-time, voice-text and voice-playing flags, currentRideInfo, and the sender
 * and receiver contacts) live only in memory. sendState holds one of the SEND_STATE codes 0 to 5,
 * and isReceivedMsg reads it to tell incoming messages from outgoing ones. equals uses the
 * database id alone, while hashCode mixes id with most content fields.
 */
package com.tortelix.imservice.logic.entity;

import com.j256.ormlite.field.DatabaseField;

public class ChatMessageEntity {

    /**
     * 接收到的消息
     */
    public final static int SEND_STATE_RECEIVE = 0;

    /**
     * 发送成功已读
     */
    public final static int SEND_STATE_SUCCESS_READ = 1;

    /**
     * 发送失败
     */
    public final static int SEND_STATE_FAIL = 2;

    /**
     * 发送中
     */
    public final static int SEND_STATE_SENDING = 3;

    /**
     * 发送成功未读
     */
    public final static int SEND_STATE_SUCCESS_UNREAD = 4;

    /**
     * 敏感词失败状态
     */
    public final static int SEND_STATE_FAIL_SENSITIVE = 5;

    /**
     * ORMLite assigns this on insert; an entity that was never saved keeps the Java default 0
     * unless setId is called.
     */
    @DatabaseField(generatedId = true)
    private int id;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 服务器端消息ID
     */
    @DatabaseField(defaultValue = "0")
    private long syncKey;

    @DatabaseField
    private String message;

    @DatabaseField
    private String voiceText;

    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public String getVoiceText() {
        return voiceText;
    }

    public void setVoiceText(String voiceText) {
        this.voiceText = voiceText;
    }

    /**
     * Stored as a plain int; nothing here checks it against the ChatMsgType codes.
     */
    @DatabaseField
    private int msg_type;

    /**
     * 消息时间
     */
    @DatabaseField
    private String timestamp;

    /**
     * 是否必需显示时间
     */
    private boolean isNeedShowTime = false;

    /**
     * 消息转为语音文字
     */
    private boolean isShowVoiceText = false;

    /**
     * Memory-only like the two flags above it, so a message read back from the database starts
     * with false.
     */
    private boolean isPlayingVoice = false;

    public boolean isPlayingVoice() {
        return isPlayingVoice;
    }

    public void setPlayingVoice(boolean playingVoice) {
        isPlayingVoice = playingVoice;
    }

    public boolean isShowVoiceText() {
        return isShowVoiceText;
    }

    public void setShowVoiceText(boolean showVoiceText) {
        isShowVoiceText = showVoiceText;
    }

    /**
     * The "1" default is part of the column definition ORMLite builds, whereas a newly constructed
     * object holds 0 until setStatus is called.
     */
    @DatabaseField(defaultValue = "1")
    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * 发送的状态
     */
    @DatabaseField
    private int sendState;

    /**
     * 发送者id
     */
    @DatabaseField
    private String senderCid;

    /**
     * 接收者id
     */
    @DatabaseField
    private String receiverCid;

    /**
     * 消息拥有者的id
     */
    @DatabaseField
    private String ownerCid;

    /**
     * 订单发送方
     */
    @DatabaseField
    private String OrderSenderCid;

    /**
     * Read through getGroupSenderCid, which turns null into an empty string.
     */
    @DatabaseField
    private String groupSenderCid;

    /**
     * Column default 1, the same as status; chatType, isCardButtonClick and isCardGray are ints
     * whose setters do no range check.
     */
    @DatabaseField(defaultValue = "1")
    private int chatType;

    @DatabaseField(defaultValue = "0")
    private int isCardButtonClick;

    /**
     * The Java initializer and the column default are both 0, so an unsaved object and a defaulted
     * column give the same value.
     */
    @DatabaseField(defaultValue = "0")
    private int isCardGray = 0;

    /**
     * 包类型
     */
    @DatabaseField(defaultValue = "0")
    private int packageType;

    /**
     * 路线id
     */
    @DatabaseField
    private String candidateRideLineId;

    @DatabaseField
    private String imServiceMessageId;

    @DatabaseField
    private String routeId;

    /**
     * The explicit column name equals the field name, so renaming the field keeps this column as
     * rideId, while the other columns would follow their field names.
     */
    @DatabaseField(columnName = "rideId")
    private String rideId;

    @DatabaseField
    private String cardMsgId;

    /**
     * 当前最新顺路单信息
     */
    private String currentRideInfo;

    /**
     * currentRideInfo has no DatabaseField annotation, so an entity read back from the database
     * returns null here until it is set.
     */
    public String getCurrentRideInfo() {
        return currentRideInfo;
    }

    public void setCurrentRideInfo(String currentRideInfo) {
        this.currentRideInfo = currentRideInfo;
    }

    public String getCardMsgId() {
        return cardMsgId;
    }

    public void setCardMsgId(String cardMsgId) {
        this.cardMsgId = cardMsgId;
    }

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    public String getImServiceMessageId() {
        return imServiceMessageId;
    }

    public void setImServiceMessageId(String imServiceMessageId) {
        this.imServiceMessageId = imServiceMessageId;
    }

    /**
     * 业务类型
     */
    @DatabaseField(defaultValue = "0")
    private int businessType;

    /**
     * 发送方
     */
    private ContactEntity sender;
    /**
     * 接收方
     */
    private ContactEntity receiver;

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public boolean isNeedShowTime() {
        return isNeedShowTime;
    }

    public void setNeedShowTime(boolean needShowTime) {
        isNeedShowTime = needShowTime;
    }

    /**
     * sender and receiver are not columns: a loaded entity has them null until the caller fills
     * them, and both feed into hashCode.
     */
    public ContactEntity getSender() {
        return sender;
    }

    public void setSender(ContactEntity sender) {
        this.sender = sender;
    }

    public ContactEntity getReceiver() {
        return receiver;
    }

    public void setReceiver(ContactEntity receiver) {
        this.receiver = receiver;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMsg_type() {
        return msg_type;
    }

    public void setMsg_type(int msg_type) {
        this.msg_type = msg_type;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }

    public String getSenderCid() {
        return senderCid;
    }

    public void setSenderCid(String senderCid) {
        this.senderCid = senderCid;
    }

    public String getReceiverCid() {
        return receiverCid;
    }

    public void setReceiverCid(String receiverCid) {
        this.receiverCid = receiverCid;
    }

    public String getOwnerCid() {
        return ownerCid;
    }

    public void setOwnerCid(String ownerCid) {
        this.ownerCid = ownerCid;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getCandidateRideLineId() {
        return candidateRideLineId;
    }

    public void setCandidateRideLineId(String candidateRideLineId) {
        this.candidateRideLineId = candidateRideLineId;
    }

    /**
     * Treats any state other than the five outgoing codes 1 to 5 as received: SEND_STATE_RECEIVE
     * (0) gives true, and so would an unexpected value such as 6 or -1, while SEND_STATE_SENDING
     * (3) gives false.
     */
    public boolean isReceivedMsg(){
        return sendState != SEND_STATE_SUCCESS_READ && sendState != SEND_STATE_FAIL && sendState != SEND_STATE_SENDING
                && sendState != SEND_STATE_SUCCESS_UNREAD && sendState != SEND_STATE_FAIL_SENSITIVE;
    }

    /**
     * Never returns null: a missing group sender comes back as an empty string, unlike the other
     * getters, which return the raw field.
     */
    public String getGroupSenderCid() {
        return groupSenderCid==null?"":groupSenderCid;
    }

    public void setGroupSenderCid(String groupSenderCid) {
        this.groupSenderCid = groupSenderCid;
    }

    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    /**
     * The field name is capitalised, and ORMLite takes the column name from the field name by
     * default, so the column is OrderSenderCid.
     */
    public String getOrderSenderCid() {
        return OrderSenderCid;
    }

    public void setOrderSenderCid(String OrderSenderCid) {
        this.OrderSenderCid = OrderSenderCid;
    }

    public int getIsCardButtonClick() {
        return isCardButtonClick;
    }

    public void setIsCardButtonClick(int isCardButtonClick) {
        this.isCardButtonClick = isCardButtonClick;
    }

    public int getIsCardGray() {
        return isCardGray;
    }

    public void setIsCardGray(int isCardGray) {
        this.isCardGray = isCardGray;
    }

    /**
     * Prints only some of the fields: voiceText, status, chatType, groupSenderCid, OrderSenderCid
     * and the card flags are left out, and imServiceMessageId appears under the label
     * im_service_message_id.
     */
    @Override
    public String toString() {
        return "ChatMessageEntity{" +
                "id=" + id +
                ", syncKey=" + syncKey +
                ", message='" + message + '\'' +
                ", msg_type=" + msg_type +
                ", timestamp='" + timestamp + '\'' +
                ", sendState=" + sendState +
                ", senderCid='" + senderCid + '\'' +
                ", receiverCid='" + receiverCid + '\'' +
                ", ownerCid='" + ownerCid + '\'' +
                ", packageType=" + packageType +
                ", candidateRideLineId='" + candidateRideLineId + '\'' +
                ", im_service_message_id='" + imServiceMessageId + '\'' +
                ", routeId='" + routeId + '\'' +
                ", businessType=" + businessType +
                ", sender=" + sender +
                ", receiver=" + receiver +
                ", isNeedShowTime=" + isNeedShowTime +
                ", currentRideInfo='" + currentRideInfo + '\'' +
                ", rideId='" + rideId + '\'' +
                ", cardMsgId='" + cardMsgId + '\'' +
                '}';
    }

    /**
     * Two messages are equal when they are of the same class and share an id. Content is ignored,
     * so two unsaved messages, both with id 0, compare equal.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj==null){
            return false;
        }
        // Requires an exact class match, so a subclass instance never equals a ChatMessageEntity
        // even when the ids match.
        if(getClass() != obj.getClass()){
            return false;
        }
        final ChatMessageEntity  other = (ChatMessageEntity) obj;
        return other.id == id;
    }

    /**
     * Folds id and most content fields into an int, starting from seed 17 with multiplier 31, and
     * counts null fields as 0. Because those fields are mutable, the value changes whenever one of
     * them is set.
     */
    @Override
    public int hashCode() {
        final int prime=31;
        int result=17;
        result=prime*result+id;
        // Folds the long into an int by XORing its high and low 32 bits; for syncKey
        // 0x0000000100000005 this gives 1 ^ 5 = 4.
        result=prime*result+(int)(syncKey^(syncKey>>>32));
        result=prime*result+((message==null)?0:message.hashCode());
        result=prime*result+msg_type;
        result=prime*result+((timestamp==null)?0:timestamp.hashCode());
        result=prime*result+sendState;
        result=prime*result+((senderCid==null)?0:senderCid.hashCode());
        result=prime*result+((receiverCid==null)?0:receiverCid.hashCode());
        result=prime*result+((ownerCid==null)?0:ownerCid.hashCode());
        result=prime*result+packageType;
        result=prime*result+((sender==null)?0:sender.hashCode());
        result=prime*result+((receiver==null)?0:receiver.hashCode());
        // Adds 1 when the flag is true and 0 when it is false; isShowVoiceText and isPlayingVoice
        // are not included in the hash.
        result=prime*result+((isNeedShowTime==true)?1:0);
        result=prime*result+((currentRideInfo==null)?0:currentRideInfo.hashCode());
        result=prime*result+((cardMsgId==null) ? 0 : cardMsgId.hashCode());
        result=prime*result+((imServiceMessageId==null) ? 0 : imServiceMessageId.hashCode());
        result=prime*result+((routeId==null) ? 0 : routeId.hashCode());
        result=prime*result+businessType;
        return result;
    }

}
