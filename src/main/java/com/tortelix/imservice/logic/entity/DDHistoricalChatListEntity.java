/*
 * Models one row of the historical conversation list: ORMLite maps each DatabaseField to a column
 * holding session, ride and message fields, along with the owner's and the other party's ids, the
 * unread count and flags. groupInfo, typed as DDLiveChatListEntity.GroupInfo, has no annotation
 * and so is kept in memory only. equals and hashCode both rest on the database id alone, so they
 * agree with each other.
 */
package com.tortelix.imservice.logic.entity;

import com.j256.ormlite.field.DatabaseField;

/**
 * 会话列表中的历史数据
 */
public class DDHistoricalChatListEntity {

    /**
     * Filled by ORMLite on insert and 0 until then; this value is both the equality key and the
     * hash code.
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

    /**
     * 发车的时间
     */
    @DatabaseField
    private String ridePlantTime;

    /**
     * 起始地址
     */
    @DatabaseField
    private String rideStartAddress;

    /**
     * 状态
     */
    @DatabaseField
    private String rideStatus;

    /**
     * 会话名称
     */
    @DatabaseField
    private String sessionName;

    /**
     * 兴趣标签
     */
    @DatabaseField
    private String interestTags;

    /**
     * 终点
     */
    @DatabaseField
    private String rideEndAddress;

    /**
     * 会话id
     */
    @DatabaseField
    private String sessionId;

    @DatabaseField
    private String profileUrl;

    /**
     * 消息
     */
    @DatabaseField
    private String msg;

    /**
     * 未读消息数量
     */
    @DatabaseField
    private int unreadCount;

    /**
     * Column default 0; the setter stores any int as given.
     */
    @DatabaseField(defaultValue = "0")
    private int packageType;

    /**
     * 我的id
     */
    @DatabaseField
    private String ownerCid;

    /**
     * 我端的角色
     */
    @DatabaseField
    private String curRole;

    /**
     * 当前节点发生会话时的状态
     */
    @DatabaseField
    private int chatType;

    /**
     * 消息时间
     */
    @DatabaseField
    private String msgTime;

    /**
     * Plain int column; nothing here checks it against the ChatMsgType codes.
     */
    @DatabaseField
    private int chatMsgType;

    /**
     * 会话对方的id
     */
    @DatabaseField(defaultValue = "")
    private String otherCid;
    /**
     * 业务id
     */
    @DatabaseField(defaultValue = "")
    private String businessId;

    /**
     * 是否群聊  0-单聊  1-群聊
     */
    @DatabaseField(defaultValue = "0")
    private int isGroupChat;

    /**
     * 列表顺序页数
     */
    @DatabaseField
    private int pageNum;

    /**
     * 会话已读状态 默认0 - 未读 1-已读
     */
    @DatabaseField(defaultValue = "0")
    private int readStatus;

    /**
     * Without a DatabaseField annotation this is never written to the table, so a row read back
     * has it null until set.
     */
    private DDLiveChatListEntity.GroupInfo groupInfo;

    public DDLiveChatListEntity.GroupInfo getGroupInfo() {
        return groupInfo;
    }

    public void setGroupInfo(DDLiveChatListEntity.GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    /**
     * Persisted as a plain string column under its field name.
     */
    @DatabaseField
    private String srid;

    public String getSrid() {
        return srid;
    }

    public void setSrid(String srid) {
        this.srid = srid;
    }

    /**
     * Returns the stored int as is: the documented 0 for unread and 1 for read are not enforced,
     * and isGroupChat below is likewise unchecked.
     */
    public int getReadStatus() {
        return readStatus;
    }

    public void setReadStatus(int readStatus) {
        this.readStatus = readStatus;
    }

    public int getIsGroupChat() {
        return isGroupChat;
    }

    public void setIsGroupChat(int isGroupChat) {
        this.isGroupChat = isGroupChat;
    }

    /**
     * The column default is 0, which matches the Java default of a fresh object, so a missing sync
     * key reads as 0 either way.
     */
    public long getSyncKey() {
        return syncKey;
    }

    public void setSyncKey(long syncKey) {
        this.syncKey = syncKey;
    }

    public String getRidePlantTime() {
        return ridePlantTime;
    }

    public void setRidePlantTime(String ridePlantTime) {
        this.ridePlantTime = ridePlantTime;
    }

    public String getRideStartAddress() {
        return rideStartAddress;
    }

    public void setRideStartAddress(String rideStartAddress) {
        this.rideStartAddress = rideStartAddress;
    }

    public String getRideStatus() {
        return rideStatus;
    }

    public void setRideStatus(String rideStatus) {
        this.rideStatus = rideStatus;
    }

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getInterestTags() {
        return interestTags;
    }

    public void setInterestTags(String interestTags) {
        this.interestTags = interestTags;
    }

    public String getRideEndAddress() {
        return rideEndAddress;
    }

    public void setRideEndAddress(String rideEndAddress) {
        this.rideEndAddress = rideEndAddress;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public String getProfileUrl() {
        return profileUrl;
    }

    public void setProfileUrl(String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    /**
     * The column has no default. A new Java object holds 0, and the setter stores negative counts
     * unchanged.
     */
    public int getUnreadCount() {
        return unreadCount;
    }

    public void setUnreadCount(int unreadCount) {
        this.unreadCount = unreadCount;
    }

    public int getPackageType() {
        return packageType;
    }

    public void setPackageType(int packageType) {
        this.packageType = packageType;
    }

    public String getOwnerCid() {
        return ownerCid;
    }

    public void setOwnerCid(String ownerCid) {
        this.ownerCid = ownerCid;
    }

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(String msgTime) {
        this.msgTime = msgTime;
    }

    public int getChatMsgType() {
        return chatMsgType;
    }

    public void setChatMsgType(int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    public String getBusinessId() {
        return businessId;
    }

    public void setBusinessId(String businessId) {
        this.businessId = businessId;
    }

    public String getOtherCid() {
        return otherCid;
    }

    public void setOtherCid(String otherCid) {
        this.otherCid = otherCid;
    }

    /**
     * Stored as given; nothing in this class derives or validates the page number.
     */
    public int getPageNum() {
        return pageNum;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public String getCurRole() {
        return curRole;
    }

    public void setCurRole(String curRole) {
        this.curRole = curRole;
    }

    /**
     * Lists every persisted field except curRole, isGroupChat and pageNum; groupInfo is left out
     * as well.
     */
    @Override
    public String toString() {
        return "DDHistoricalChatListEntity{" +
                "id=" + id +
                ", syncKey=" + syncKey +
                ", ridePlantTime='" + ridePlantTime + '\'' +
                ", rideStartAddress='" + rideStartAddress + '\'' +
                ", rideStatus='" + rideStatus + '\'' +
                ", sessionName='" + sessionName + '\'' +
                ", interestTags='" + interestTags + '\'' +
                ", rideEndAddress='" + rideEndAddress + '\'' +
                ", sessionId='" + sessionId + '\'' +
                ", profileUrl='" + profileUrl + '\'' +
                ", msg='" + msg + '\'' +
                ", unreadCount=" + unreadCount +
                ", packageType=" + packageType +
                ", ownerCid='" + ownerCid + '\'' +
                ", chatType=" + chatType +
                ", msgTime='" + msgTime + '\'' +
                ", chatMsgType=" + chatMsgType +
                ", businessId='" + businessId + '\'' +
                ", otherCid='" + otherCid + '\'' +
                ", readStatus=" + readStatus +
                ", srid='" + srid + '\'' +
                '}';
    }

    /**
     * Equality is by class and id only: two rows with id 7 are equal whatever their text, and two
     * unsaved entities, both with id 0, are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Requires the exact same runtime class, so a subclass instance never matches.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final DDHistoricalChatListEntity other = (DDHistoricalChatListEntity) obj;
        return other.id == id;
    }

    /**
     * Returning id keeps the hash consistent with equals. Equal ids give equal hashes, so id 7
     * hashes to 7, and changing any other field leaves the hash unchanged.
     */
    @Override
    public int hashCode() {
        return id;
    }
}
