/*
 * Response holding the contact_info list of EmergencyContactEntity items on top of BaseEntity,
 * with plain accessors.
 */
package com.belralor.booking.helpage.model;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

/**
 * 紧急联系人列表
 */
public class EmergencyListResponse extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Not initialised, so it stays null unless set.
     */
    public List<EmergencyContactEntity> contact_info;

    public List<EmergencyContactEntity> getContact_info() {
        return contact_info;
    }

    public void setContact_info(List<EmergencyContactEntity> contact_info) {
        this.contact_info = contact_info;
    }
}
