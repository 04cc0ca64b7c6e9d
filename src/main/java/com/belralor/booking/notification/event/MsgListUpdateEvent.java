package com.belralor.booking.notification.event;

import com.tortelix.imservice.logic.entity.ChatMessageEntity;

/**
 * A message of the conversation with otherId was updated in place.
 */
public class MsgListUpdateEvent {
    public String otherId;
    public ChatMessageEntity entity;

    public MsgListUpdateEvent(String otherId, ChatMessageEntity entity) {
        this.otherId = otherId;
        this.entity = entity;
    }
}
