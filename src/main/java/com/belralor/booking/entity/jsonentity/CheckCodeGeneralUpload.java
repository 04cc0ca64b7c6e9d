/*
 * Response model holding a check code, an upload phone number and an SMS message, all as strings.
 * Its accessors use camelCase names such as getCheckCode, while the public fields keep underscore
 * names like check_code.
 */
package com.belralor.booking.entity.jsonentity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 模型名称：CheckCodeGeneralUpload
 */
public class CheckCodeGeneralUpload extends BaseEntity {

    public String check_code;

    public String upload_phone;

    public String sms_message;

    public String getCheckCode() {
        return check_code;
    }

    public void setCheckCode(String check_code) {
        this.check_code = check_code;
    }

    public String getUploadPhone() {
        return upload_phone;
    }

    public void setUploadPhone(String upload_phone) {
        this.upload_phone = upload_phone;
    }

    public String getSmsMessage() {
        return sms_message;
    }

    public void setSmsMessage(String sms_message) {
        this.sms_message = sms_message;
    }

}
