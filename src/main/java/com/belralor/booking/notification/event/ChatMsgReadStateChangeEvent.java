package com.belralor.booking.notification.event;

/**
 * Messages of a conversation were marked read up to syncKey.
 */
public class ChatMsgReadStateChangeEvent {
    public String senderCid;
    public int pkgType;
    public long syncKey;

    public ChatMsgReadStateChangeEvent(String senderCid, int pkgType, long syncKey) {
        this.senderCid = senderCid;
        this.pkgType = pkgType;
        this.syncKey = syncKey;
    }
}
