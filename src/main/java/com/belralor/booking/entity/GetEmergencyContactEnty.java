/*
 * Response entity built on BaseEntity wrapping the list of emergency contacts.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

public class GetEmergencyContactEnty extends BaseEntity {

    public List<GetEmergencyContactData> contact_info;

    /**
     * Returns the stored list as is, which may be null; unlike GetCarType there is no empty-list
     * fallback.
     */
    public List<GetEmergencyContactData> getContact_info() {
        return contact_info;
    }

    public void setContact_info(List<GetEmergencyContactData> contact_info) {
        this.contact_info = contact_info;
    }
}
