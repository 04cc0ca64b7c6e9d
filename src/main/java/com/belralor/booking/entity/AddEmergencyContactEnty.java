package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * Answer of POST user/profile/emergency (add an emergency contact): the id of the new contact.
 */
public class AddEmergencyContactEnty extends BaseEntity {

    public String contact_id;

    public String getContact_id() {
        return contact_id;
    }
}
