/*
 * Response extending BaseEntity that carries a list of GetEmergencyContactData entries. The
 * accessors keep the field's snake_case name, contact_info.
 */
package com.tortelix.order.service.data.api.response.other;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.GetEmergencyContactData;

import java.util.List;

public class GetEmergencyContactResp extends BaseEntity {

    public List<GetEmergencyContactData> contact_info;

    public List<GetEmergencyContactData> getContact_info() {
        return contact_info;
    }

    public void setContact_info(List<GetEmergencyContactData> contact_info) {
        this.contact_info = contact_info;
    }
}
