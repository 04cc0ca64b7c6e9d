/*
 * Wraps one ContactEntity in an event object whose public field exposes it directly.
 */
package com.belralor.booking.friend.entity;

import com.tortelix.imservice.logic.entity.ContactEntity;

public class MessageBoxEntityEvent {

    public ContactEntity mContactEntity;

    public MessageBoxEntityEvent(ContactEntity contactEntity) {
        this.mContactEntity = contactEntity;
    }
}
