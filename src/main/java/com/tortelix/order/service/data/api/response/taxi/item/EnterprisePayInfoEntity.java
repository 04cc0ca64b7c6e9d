/*
 * Serializable holder for enterprise-payment settings: open state, pay switch, pay amount and
 * failure message. Values are stored as given, and only the failure-message getter alters what it
 * returns.
 */
package com.tortelix.order.service.data.api.response.taxi.item;

import java.io.Serializable;

public class EnterprisePayInfoEntity implements Serializable {
    /**
     * The state fields are plain ints and none of the setters check that a value is 0 or 1, so
     * callers must judge any other value themselves.
     */
    public int    enterprise_open_state;//是否开启企业支付，1表示开启，0表示未开启
    public int    enterprise_pay_state;//企业支付开关，1表示开启，0表示未开启：开启后，乘客现金支付需支付 enterprise_pay_amount 后才能支付成功，否则提示失败原因
    public int    enterprise_pay_amount;//企业支付额度，单位为元，即为用金额（元）
    public String enterprise_pay_fail_msg;//企业支付失败后提示原因

    public int getEnterprise_open_state() {
        return enterprise_open_state;
    }

    public int getEnterprise_pay_amount() {
        return enterprise_pay_amount;
    }

    public String getEnterprise_pay_fail_msg() {
        // Returns an empty string when no message was set, so callers can show or concatenate the
        // result without a null check; the field itself still keeps null.
        return enterprise_pay_fail_msg == null ? "" : enterprise_pay_fail_msg;
    }

    public int getEnterprise_pay_state() {
        return enterprise_pay_state;
    }

    public void setEnterprise_open_state(final int enterprise_open_state) {
        this.enterprise_open_state = enterprise_open_state;
    }

    public void setEnterprise_pay_amount(final int enterprise_pay_amount) {
        this.enterprise_pay_amount = enterprise_pay_amount;
    }

    public void setEnterprise_pay_fail_msg(final String enterprise_pay_fail_msg) {
        this.enterprise_pay_fail_msg = enterprise_pay_fail_msg;
    }

    public void setEnterprise_pay_state(final int enterprise_pay_state) {
        this.enterprise_pay_state = enterprise_pay_state;
    }
}
