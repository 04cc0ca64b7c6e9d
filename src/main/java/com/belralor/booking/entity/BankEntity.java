/*
 * Describes a bank in a Serializable holder: id, name, logo url, description, English name and
 * auth type. Several accessors are named differently from the fields they touch, so trace usage by
 * field name as well as by accessor.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

public class BankEntity implements Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final long serialVersionUID = 3948417386570224774L;
    public String bank_id;
    public String bank_name;
    public String bank_url;
    public String description;
    public String bank_ename;
    public String auth_type;

    /**
     * getCid and setCid read and write bank_id. Likewise, getBankName maps to bank_name,
     * getBankLogoUrl to bank_url and getBankEngName to bank_ename.
     */
    public String getCid() {
        return bank_id;
    }

    public void setCid(String bank_id) {
        this.bank_id = bank_id;
    }

    public String getBankName() {
        return bank_name;
    }

    public void setBankName(String bank_name) {
        this.bank_name = bank_name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBankLogoUrl() {
        return bank_url;
    }

    public void setBankLogoUrl(String bank_url) {
        this.bank_url = bank_url;
    }

    public String getBankEngName() {
        return bank_ename;
    }

    public void setBankEngName(String bank_ename) {
        this.bank_ename = bank_ename;
    }

    /**
     * Only this pair and the description pair keep the names of the fields they access.
     */
    public String getAuth_type() {
        return auth_type;
    }

    public void setAuth_type(String auth_type) {
        this.auth_type = auth_type;
    }
}
