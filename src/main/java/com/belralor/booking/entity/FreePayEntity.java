/*
 * Serializable holder for a password-free payment option: an int switch, a prompt message, whether
 * it is the default pay method, and the pay channel string.
 */
package com.belralor.booking.entity;

import java.io.Serializable;

public class FreePayEntity implements Serializable {

    /**
     * 免密服务开关
     */
    public int freepaySwitch;

    /**
     * 提示文案
     */
    public String message;

    /**
     * 是否为默认选中支付方式
     */
    public boolean defaultPay;


    /**
     * Channel identifier kept as a free string; the shown code defines no allowed values and does
     * no check.
     */
    public String payChannel;


    public int getFreepaySwitch() {
        return freepaySwitch;
    }

    public String getMessage() {
        return message;
    }

    public String getPayChannel() {
        return payChannel;
    }

    public boolean isDefaultPay() {
        return defaultPay;
    }

    public void setDefaultPay(boolean defaultPay) {
        this.defaultPay = defaultPay;
    }

    public void setFreepaySwitch(int freepaySwitch) {
        this.freepaySwitch = freepaySwitch;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setPayChannel(String payChannel) {
        this.payChannel = payChannel;
    }

}
