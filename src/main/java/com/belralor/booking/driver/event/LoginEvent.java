/*
 * Holds a mobile number and code pair. The getters give "" for null, while getPhoneNumber returns
 * the mobile number encrypted with CryptoUtils.desEncrypt.
 */
package com.belralor.booking.driver.event;

import com.belralor.booking.util.CryptoUtils;

public class LoginEvent implements LoginBusEvent {
    private String code;
    private String mobile;

    public LoginEvent(String mobile, String code) {
        this.mobile = mobile;
        this.code = code;
    }

    public String getCode() {
        return code == null ? "" : code;
    }

    public String getMobile() {
        return mobile == null ? "" : mobile;
    }

    /**
     * Reads the field directly rather than through getMobile(), so the null-to-empty substitution
     * is not applied before encryption.
     */
    @Override
    public String getPhoneNumber() {
        return CryptoUtils.desEncrypt(mobile, "bShORr6y6EQ=");
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
