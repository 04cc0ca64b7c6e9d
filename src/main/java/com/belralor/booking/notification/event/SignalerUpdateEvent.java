/*
 * Wraps one ChatMsgModel in a public, mutable field so that it can be posted as an event.
 */
package com.belralor.booking.notification.event;

import com.tortelix.imservice.logic.entity.ChatMsgModel;

public class SignalerUpdateEvent {
    public ChatMsgModel msg;

    public SignalerUpdateEvent(ChatMsgModel msg) {
        this.msg = msg;
    }
}
