/*
 * Holds a message's int status, its sender and a cardMsgId field, which ExtraEntity also has.
 * Status starts at 0 and the strings at null until they are set.
 */
package com.tortelix.imservice.logic.entity;

import java.io.Serializable;

public class MsgEntity implements Serializable {
    public int status;

    public String sender;

    public String cardMsgId;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getCardMsgId() {
        return cardMsgId;
    }

    public void setCardMsgId(String cardMsgId) {
        this.cardMsgId = cardMsgId;
    }
}
