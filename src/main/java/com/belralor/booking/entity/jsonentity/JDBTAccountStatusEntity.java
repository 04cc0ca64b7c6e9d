/*
 * Records an account's open status, password status and free-pay flag as three ints, with plain
 * getters and setters. It implements Serializable directly instead of extending BaseEntity like
 * the other entities here.
 */
package com.belralor.booking.entity.jsonentity;

import java.io.Serializable;

public class JDBTAccountStatusEntity implements Serializable {
    public int getFreepay_enable() {
        return freepay_enable;
    }

    public void setFreepay_enable(int freepay_enable) {
        this.freepay_enable = freepay_enable;
    }

    public int getOpen_status() {
        return open_status;
    }

    public void setOpen_status(int open_status) {
        this.open_status = open_status;
    }

    public int getPassword_status() {
        return password_status;
    }

    public void setPassword_status(int password_status) {
        this.password_status = password_status;
    }

    /**
     open_status 开通状态
     -1 未知：异常情况，未能获取id
     0 未开通：未创建
     1 开通未激活：已创建，尚未激活，或账户存在余额，但是并未设置密码，不能使用
     2 开通已激活：已完成正常情况，可以发起交易

     password_status 密码状态
     -1 未知：异常情况，未能获取id
     0 未设置：密码尚未生成,未激活
     1 未修改：密码已生成但是尚未完成用户修改，不可用于交易
     2 已设置：密码已由用户完成设置，可用于交易

     */

    public int open_status;

    //0,不可用，1，可用
    public int freepay_enable;

    /**
     * All three ints default to 0 when unset. By the codes above, that reads as not opened,
     * password not set and free pay unavailable, not as the -1 unknown value.
     */
    public int password_status;


}
