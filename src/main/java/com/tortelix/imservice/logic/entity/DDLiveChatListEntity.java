/*
 * Holds one chat-list row through ORMLite, pairing ride details such as time, addresses, status
 * and business id with the latest message, unread count and read state of a private or group
 * session. Fields marked with DatabaseField become columns. The contact and groupInfo fields carry
 * no such mark, so they live only in memory and are null on any row loaded from the database until
 * a caller sets them. Equality and hashing rest only on the generated id, so a row gets a distinct
 * identity only once it has been inserted.
 */
package com.tortelix.imservice.logic.entity;

import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class DDLiveChatListEntity {

    /**
     * ORMLite fills this in when the row is created. Until then it stays 0, which equals and
     * hashCode below depend on.
     */
    @DatabaseField(generatedId = true)
    private int id;

    /**
     * The column default of 0 matches the Java default for an unset long, so rows created either
     * way start at the same sync key.
     */
    @DatabaseField(defaultValue = "0")
    private long syncKey;//约车信息同步id编号

    @DatabaseField
    private String ridePlantTime;//约车时间

    @DatabaseField
    private String rideStartAddress;//出发地址

    @DatabaseField
    private String rideStatus;//约车状态

    @DatabaseField
    private String sessionName;//群名

    @DatabaseField
    private String interestTags;//标签

    @DatabaseField
    private String rideEndAddress;//目的地址

    @DatabaseField
    private String sessionId;//便车号

    /**
     * The field is a String, so this column is declared with the text default "0", not a numeric
     * zero.
     */
    @DatabaseField(defaultValue = "0")
    private String profileUrl;//头像

    @DatabaseField
    private String msg;//内容


    @DatabaseField
    private int unreadCount;

    @DatabaseField(defaultValue = "0")
    private int packageType;

    @DatabaseField
    private String ownerCid;//约车发起人信息

    /**
     * Uses 1 for private and 2 for group, while isGroupChat below uses 0 for private and 1 for
     * group. The two fields are stored and set separately, and neither setter touches the other.
     */
    @DatabaseField
    private int chatType;   //1-私聊;2-群聊

    /**
     * Has no DatabaseField, so it is never written to or read from the table and must be set again
     * after each load.
     */
    private ContactEntity contact;//私聊信息

    @DatabaseField
    private String msgTime;//最新消息底层接受时间

    @DatabaseField
    private int chatMsgType;//1-text文本消息; 2-system系统消息

    @DatabaseField(defaultValue = "")
    private String businessId;//约车id

    @DatabaseField(defaultValue = "")
    private String otherCid;//别人cid

    @DatabaseField(defaultValue = "0")
    private int readStatus;//读取状态

    @DatabaseField
    private String srid;

    //会话类型 0为私聊 1为群聊
    @DatabaseField(defaultValue = "0")
    private int isGroupChat;

    @DatabaseField
    private String assistantType;

    @DatabaseField
    private String groupSenderCid;

    /**
     * Serializable holder for a group's avatar, id, do-not-disturb flag and the user's own
     * nickname in it. Its ownNickName is separate from the outer entity's field of the same name.
     */
    public static class GroupInfo implements Serializable {

        private String avatar;
        private boolean isDisturb;
        private String groupId;
        private String ownNickName;

        public String getAvatar() {
            return avatar;
        }

        public String getGroupId() {
            return groupId;
        }

        public boolean getIsDisturb() {
            return isDisturb;
        }

        public String getOwnNickName() {
            return ownNickName;
        }

        public void setAvatar(String avatar) {
            this.avatar = avatar;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public void setIsDisturb(boolean isDisturb) {
            this.isDisturb = isDisturb;
        }

        public void setOwnNickName(String ownNickName) {
            this.ownNickName = ownNickName;
        }
    }

    /**
     * Has no DatabaseField, like contact, so it is kept only in memory. Because the outer class
     * does not implement Serializable, this nested type being Serializable does not make the whole
     * entity serializable.
     */
    private GroupInfo groupInfo;

    @DatabaseField
    private String curRole;  //用于区分车主和乘客

    /**
     * Has the same text default "0" as profileUrl, and it is independent of GroupInfo.ownNickName.
     */
    @DatabaseField(defaultValue = "0")
    private String ownNickName;


    /**
     * ORMLite builds each queried row through this no-argument constructor and then sets the
     * fields, so it must stay.
     */
    public DDLiveChatListEntity() {}

    /**
     * Two objects are equal only when they are of exactly the same class and have the same id;
     * every other field is ignored. For example, two different rows that are both unsaved have id
     * 0 and so compare equal. The getClass check means a subclass instance never equals a plain
     * instance.
     */
    @Override
    public boolean equals(final Object o) {
        if (o == null)
        {
            return false;
        }
        if (getClass() != o.getClass())
        {
            return false;
        }
        return this.id == ((DDLiveChatListEntity)o).id;
    }

    /**
     * Returns the id itself, which keeps it consistent with equals. Every unsaved entity hashes to
     * 0.
     */
    @Override
    public int hashCode() {
        return this.id;
    }

    public String getAssistantType() {
        return this.assistantType;
    }

    public String getBusinessId() {
        return this.businessId;
    }

    public int getChatMsgType() {
        return this.chatMsgType;
    }

    public int getChatType() {
        return this.chatType;
    }

    public ContactEntity getContact() {
        return this.contact;
    }

    public String getCurRole() {
        return this.curRole;
    }

    public GroupInfo getGroupInfo() {
        return this.groupInfo;
    }

    public String getGroupSenderCid() {
        return this.groupSenderCid;
    }

    public int getId() {
        return this.id;
    }

    public String getInterestTags() {
        return this.interestTags;
    }

    public int getIsGroupChat() {
        return this.isGroupChat;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getMsgTime() {
        return this.msgTime;
    }

    public String getOtherCid() {
        return this.otherCid;
    }

    public String getOwnNickName() {
        return this.ownNickName;
    }

    public String getOwnerCid() {
        return this.ownerCid;
    }

    public int getPackageType() {
        return this.packageType;
    }

    public String getProfileUrl() {
        return this.profileUrl;
    }

    public int getReadStatus() {
        return this.readStatus;
    }

    public String getRideEndAddress() {
        return this.rideEndAddress;
    }

    public String getRidePlantTime() {
        return this.ridePlantTime;
    }

    public String getRideStartAddress() {
        return this.rideStartAddress;
    }

    public String getRideStatus() {
        return this.rideStatus;
    }

    public String getSessionId() {
        return this.sessionId;
    }

    public String getSessionName() {
        return this.sessionName;
    }

    public String getSrid() {
        return this.srid;
    }

    public long getSyncKey() {
        return this.syncKey;
    }

    public int getUnreadCount() {
        return this.unreadCount;
    }

    public void setAssistantType(final String assistantType) {
        this.assistantType = assistantType;
    }

    public void setBusinessId(final String businessId) {
        this.businessId = businessId;
    }

    public void setChatMsgType(final int chatMsgType) {
        this.chatMsgType = chatMsgType;
    }

    /**
     * Writes only chatType and leaves isGroupChat as it was, so callers that rely on both must set
     * both.
     */
    public void setChatType(final int chatType) {
        this.chatType = chatType;
    }

    public void setContact(final ContactEntity contact) {
        this.contact = contact;
    }

    public void setCurRole(final String curRole) {
        this.curRole = curRole;
    }

    public void setGroupInfo(final GroupInfo groupInfo) {
        this.groupInfo = groupInfo;
    }

    public void setGroupSenderCid(final String groupSenderCid) {
        this.groupSenderCid = groupSenderCid;
    }

    /**
     * Changing the id changes both equals and hashCode, so an entity held in a hash-based set or
     * map can no longer be found there afterwards.
     */
    public void setId(final int id) {
        this.id = id;
    }

    public void setInterestTags(final String interestTags) {
        this.interestTags = interestTags;
    }

    /**
     * Writes only isGroupChat and leaves chatType unchanged.
     */
    public void setIsGroupChat(final int isGroupChat) {
        this.isGroupChat = isGroupChat;
    }

    public void setMsg(final String msg) {
        this.msg = msg;
    }

    public void setMsgTime(final String msgTime) {
        this.msgTime = msgTime;
    }

    public void setOtherCid(final String otherCid) {
        this.otherCid = otherCid;
    }

    public void setOwnNickName(final String ownNickName) {
        this.ownNickName = ownNickName;
    }

    public void setOwnerCid(final String ownerCid) {
        this.ownerCid = ownerCid;
    }

    public void setPackageType(final int packageType) {
        this.packageType = packageType;
    }

    public void setProfileUrl(final String profileUrl) {
        this.profileUrl = profileUrl;
    }

    public void setReadStatus(final int readStatus) {
        this.readStatus = readStatus;
    }

    public void setRideEndAddress(final String rideEndAddress) {
        this.rideEndAddress = rideEndAddress;
    }

    public void setRidePlantTime(final String ridePlantTime) {
        this.ridePlantTime = ridePlantTime;
    }

    public void setRideStartAddress(final String rideStartAddress) {
        this.rideStartAddress = rideStartAddress;
    }

    public void setRideStatus(final String rideStatus) {
        this.rideStatus = rideStatus;
    }

    public void setSessionId(final String sessionId) {
        this.sessionId = sessionId;
    }

    public void setSessionName(final String sessionName) {
        this.sessionName = sessionName;
    }

    public void setSrid(final String srid) {
        this.srid = srid;
    }

    public void setSyncKey(final long syncKey) {
        this.syncKey = syncKey;
    }

    public void setUnreadCount(final int unreadCount) {
        this.unreadCount = unreadCount;
    }

    /**
     * Prints the persisted ride, session and message fields, but leaves out isGroupChat,
     * assistantType, groupSenderCid, curRole, ownNickName, contact and groupInfo.
     */
    @Override
    public String toString() {
        return "DDLiveChatListEntity{" +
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
}
