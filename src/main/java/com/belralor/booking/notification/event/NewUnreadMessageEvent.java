/*
 * Carries the sender and receiver ids, session id, chat type and package type of one new unread
 * message, all set by the constructor but held in public, non-final fields that callers can
 * reassign.
 */
package com.belralor.booking.notification.event;

/**
 * 新的未读消息
 */
public class NewUnreadMessageEvent {

    /* 发送者CID */
    public String senderCid;

    /* 接收者CID */
    public String receiverCid;

    /* 会话ID */
    public String sessionId;

    /* 聊天类型 */
    public int chatType;

    /* 包类型 */
    public int packageType;


    public NewUnreadMessageEvent(String senderCid
            , String receiverCid
            , String sessionId
            , int chatType
            , int packageType) {
        this.senderCid = senderCid;
        this.receiverCid = receiverCid;
        this.sessionId = sessionId;
        this.chatType = chatType;
        this.packageType = packageType;
    }
}
