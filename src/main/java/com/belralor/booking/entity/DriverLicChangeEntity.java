/*
 * Plain data holder for one driver-licence change record: a licence number, an issue date and an
 * expiry date kept as strings, and two image URLs, with a getter and setter per field and no
 * checks or conversion.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * 驾驶证换证信息
 */
public class DriverLicChangeEntity {
    /**
     * Static hook field for the Robust patching library; this class declares it, but no method
     * here reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public String driver_license_url;
    public String licence_id_no;
    /**
     * Dates are stored as raw strings; no format is parsed or checked here.
     */
    public String licence_issue_date;
    public String license_back_url;
    public String license_expire_date;

    public String getDriver_license_url() {
        return driver_license_url;
    }

    public String getLicence_id_no() {
        return licence_id_no;
    }

    public String getLicence_issue_date() {
        return licence_issue_date;
    }

    public String getLicense_back_url() {
        return license_back_url;
    }

    public String getLicense_expire_date() {
        return license_expire_date;
    }

    public void setDriver_license_url(String driver_license_url) {
        this.driver_license_url = driver_license_url;
    }

    public void setLicence_id_no(String licence_id_no) {
        this.licence_id_no = licence_id_no;
    }

    public void setLicence_issue_date(String licence_issue_date) {
        this.licence_issue_date = licence_issue_date;
    }

    public void setLicense_back_url(String license_back_url) {
        this.license_back_url = license_back_url;
    }

    public void setLicense_expire_date(String license_expire_date) {
        this.license_expire_date = license_expire_date;
    }
}
