/*
 * Serializable record for one contact: phone, relation, id and two flags. All of them are stored
 * as Strings with plain getters and setters.
 */
package com.belralor.booking.helpage.model;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 获取用户列表 - 紧急联系人字段
 */
public class EmergencyContactEntity implements Serializable {
    /**
     * Patch redirect field that none of the accessors read.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String contact_phone;
    public String contact_relation;
    public String id;
    public String is_auto_share;
    public String is_instead_pay;

    public String getContact_phone() {
        return contact_phone;
    }

    public String getContact_relation() {
        return contact_relation;
    }

    public String getId() {
        return id;
    }

    /**
     * Returns the raw text. Nothing in this class turns either is_auto_share or is_instead_pay
     * into a boolean, so callers compare the stored value.
     */
    public String getIs_auto_share() {
        return is_auto_share;
    }

    public String getIs_instead_pay() {
        return is_instead_pay;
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

    public void setIs_auto_share(String is_auto_share) {
        this.is_auto_share = is_auto_share;
    }

    public void setIs_instead_pay(String is_instead_pay) {
        this.is_instead_pay = is_instead_pay;
    }
}
