/*
 * Maps one row of the recent-conversation table through ORMLite: each @DatabaseField becomes a
 * column, holding the two peers' cids, the last message's business payload, time, server message
 * id, sync key and status, plus an unread counter. The int status constants are the values stored
 * in readStatus, and isReceivedMsg reads them back to tell an incoming last message from the
 * user's own. The contact field lives in memory only, so a caller that loads rows and wants
 * contact data must set it separately.
 */
package com.tortelix.imservice.logic.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * 最近会话表实体类
 */

public class RecentMsg {

    /**
     * 接收的消息状态
     * */
    public static final int STATUS_RECEIVE = 0 ;

    /**
     * 已读消息状态码
     * */
    public static final int STATUS_SUCCESS_READ = 1 ;

    /**
     * 失败状态码
     * */
    public static final int STATUS_FAIL = 2 ;

    /**
     * 发送中 状态码
     * */
    public static final int STATUS_SENDING = 3 ;

    /**
     * 未读 状态码
     * */
    public static final int STATUS_SUCCESS_UNREAD = 4 ;

    /**
     * generatedId makes ORMLite assign the key when the row is created and write it back to this
     * field, so a new object keeps id 0 until it is inserted.
     */
    @DatabaseField(generatedId = true)
    public int id;

    @DatabaseField
    public String senderCid;

    @DatabaseField
    public String receiverCid;

    /**
     * defaultValue sets the column default to 0 in the table definition, as it does for the other
     * int columns that declare it; unreadCount declares none.
     */
    @DatabaseField(defaultValue = "0")
    public int packageType;


    /**
     * 业务类型
     * */
    @DatabaseField(defaultValue = "0")
    public int businessType;

    /**
     * 业务类型有关数据
     *  */
    @DatabaseField
    public String msg;

    @DatabaseField
    public String ownerCid;

    /**
     * 消息状态
     */
    @DatabaseField(defaultValue = "0")
    public int readStatus;

    /**
     * 时间戳
     * */
    @DatabaseField
    public String msgTime;

    /**
     * im 发的 MessageId
     */
    @DatabaseField
    public String imServiceMessageId;

    /**
     * 消息的syncKey
     * */
    @DatabaseField(defaultValue = "0")
    public long syncKey;

    /**
     * 未读条数
     * */
    @DatabaseField
    public int unreadCount;

    public ContactEntity contact;

    public void setContact(ContactEntity contact) {
        this.contact = contact;
    }

    public ContactEntity getContact() {
        return contact;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getUnreadCount() {
        return unreadCount;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public long getSyncKey() {
        return syncKey;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public int getBusinessType() {
        return businessType;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getOwnerCid() {
        return ownerCid;
    }

    public void setOwnerCid(String ownerCid) {
        this.ownerCid = ownerCid;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public String getImServiceMessageId() {
        return imServiceMessageId;
    }

    public void setImServiceMessageId(String imServiceMessageId) {
        this.imServiceMessageId = imServiceMessageId;
    }


    public String getRouteId() {
        return routeId;
    }

    public void setRouteId(String routeId) {
        this.routeId = routeId;
    }

    @DatabaseField
    public String routeId;

    public String getRideId() {
        return rideId;
    }

    public void setRideId(String rideId) {
        this.rideId = rideId;
    }

    @DatabaseField
    public String rideId;

    /**
     * Last message of a ride invite from fellow passengers (1) or not (0).
     */
    @DatabaseField(defaultValue = "0")
    public int companionsInvite;

    /**
     * msg_type of the last message, so the list can render cards and voice messages.
     */
    @DatabaseField(defaultValue = "0")
    public int chatMsgType;

    /**
     * 1 for a one-to-one chat, other values for group chats.
     */
    @DatabaseField(defaultValue = "1")
    public int chatType = 1;

    /**
     * In a group chat, who sent the last message.
     */
    @DatabaseField
    public String groupSenderCid;

    /**
     * Server session of a chat that has one (group and ride chats); unread state is kept per
     * session when it is set.
     */
    @DatabaseField
    public String sessionId;

    public String getSessionId() {
        return sessionId;
    }

    /**
     * Starts at 1 both as the Java initializer and as the column default, so a new object or a row
     * without a value counts as a one-to-one chat under the field's documented meaning.
     */
    public int getChatType() {
        return chatType;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }


    /**判断此消息是否为接收的消息*/
    public boolean isReceivedMsg()
    {
        // True for STATUS_RECEIVE and for any value other than the four codes listed: readStatus 0
        // or 7 gives true, while 1, 2, 3 or 4 gives false. Because the test only excludes codes, a
        // status code not listed here is treated as received.
        return STATUS_SENDING != readStatus && STATUS_FAIL != readStatus
                && STATUS_SUCCESS_READ != readStatus && STATUS_SUCCESS_UNREAD != readStatus ;
    }
}
