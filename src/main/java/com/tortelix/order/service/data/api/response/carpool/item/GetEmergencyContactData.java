/*
 * Carries one emergency contact as three strings, the relation, the phone number and an id, each
 * reachable directly and through plain accessors.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

/**
 * Unlike the neighbouring driver entities, it does not implement Serializable, so it cannot be
 * written with Java object serialization.
 */
public class GetEmergencyContactData {

    public String contact_relation;
    public String contact_phone;
    public String id;

    public String getContact_relation() {
        return contact_relation;
    }

    public void setContact_relation(String contact_relation) {
        this.contact_relation = contact_relation;
    }

    public String getContact_phone() {
        return contact_phone;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
