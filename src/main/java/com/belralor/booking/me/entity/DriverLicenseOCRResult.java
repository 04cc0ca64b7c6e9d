/*
 * Carries the result of recognizing a driver's license image: the license number, first issue
 * date, expiry date, a processing status and two flags. The String getters turn null into "", so
 * callers can use them without null checks. check_flag is kept as a nullable Boolean.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

public class DriverLicenseOCRResult extends BaseEntity {
    
    private static final long serialVersionUID = -7277960819319256968L;

    /**
     * 是否需要再识别
     */
    private Boolean check_flag;

    /**
     * 是否强制上传驾驶证照片，true:强制上传，false:不需要强制上传
     */
    private boolean force_upload_license_back;

    /**
     * 驾驶证证件号
     */
    private String licence_id_no;

    
    /**
     * 驾驶证初次领证日期
     */
    private String licence_issue_date;

    /**
     * 驾驶证有效期止日期
     */
    private String license_expire_date;

    
    /**
     * 图片异步处理状态
     */
    private int processing;

    public String getLicence_id_no() {
        return licence_id_no == null ? "" : licence_id_no;
    }

    public String getLicence_issue_date() {
        return licence_issue_date == null ? "" : licence_issue_date;
    }

    public String getLicense_expire_date() {
        return license_expire_date == null ? "" : license_expire_date;
    }

    /**
     * Stays 0 when never set, because int fields default to 0.
     */
    public int getProcessing() {
        return processing;
    }

    /**
     * Returns the Boolean wrapper as stored, so it is null until setCheck_flag runs; unboxing that
     * null into a boolean throws NullPointerException.
     */
    public Boolean isCheck_flag() {
        return check_flag;
    }

    public boolean isForce_upload_license_back() {
        return force_upload_license_back;
    }

    /**
     * Takes a primitive boolean that is autoboxed, so once this has been called the flag is never
     * null again.
     */
    public void setCheck_flag(boolean check_flag) {
        this.check_flag = check_flag;
    }

    public void setForce_upload_license_back(boolean force_upload_license_back) {
        this.force_upload_license_back = force_upload_license_back;
    }

    public void setLicence_id_no(String licence_id_no) {
        this.licence_id_no = licence_id_no;
    }

    public void setLicence_issue_date(String licence_issue_date) {
        this.licence_issue_date = licence_issue_date;
    }

    public void setLicense_expire_date(String license_expire_date) {
        this.license_expire_date = license_expire_date;
    }

    public void setProcessing(int processing) {
        this.processing = processing;
    }
}
