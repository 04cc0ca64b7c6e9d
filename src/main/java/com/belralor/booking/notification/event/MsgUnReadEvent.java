package com.belralor.booking.notification.event;

import com.tortelix.order.service.logic.entity.ChatUnReadEntity;

/**
 * An unread-reminder card of the chat (who has not read which message).
 */
public class MsgUnReadEvent {
    public ChatUnReadEntity chatMessageEntity;

    public MsgUnReadEvent(ChatUnReadEntity chatMessageEntity) {
        this.chatMessageEntity = chatMessageEntity;
    }
}
