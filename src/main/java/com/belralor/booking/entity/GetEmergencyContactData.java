/*
 * Plain mutable item for one emergency contact, an id, a phone string and a relation string, used
 * as the element type of GetEmergencyContactEnty's contact_info list.
 */
package com.belralor.booking.entity;

public class GetEmergencyContactData {

    public String id;
    public String contact_phone;
    public String contact_relation;

    public String getContact_phone() {
        return contact_phone;
    }

    public String getContact_relation() {
        return contact_relation;
    }

    public String getId() {
        return id;
    }

    public void setContact_phone(String contact_phone) {
        this.contact_phone = contact_phone;
    }

    public void setContact_relation(String contact_relation) {
        this.contact_relation = contact_relation;
    }

    public void setId(String id) {
        this.id = id;
    }
}
