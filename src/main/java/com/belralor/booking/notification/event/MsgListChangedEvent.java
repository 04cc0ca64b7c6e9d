package com.belralor.booking.notification.event;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;

/**
 * The messages of the conversation with otherId changed (a new message, or a reload of
 * the given package type).
 */
public class MsgListChangedEvent {
    public String otherId;
    public int pkgType;
    public ChatMessageEntity msg;

    public MsgListChangedEvent(String otherId, int pkgType) {
        this.otherId = otherId;
        this.pkgType = pkgType;
    }

    public MsgListChangedEvent(String otherId, ChatMessageEntity msg) {
        this.otherId = otherId;
        this.msg = msg;
    }
}
