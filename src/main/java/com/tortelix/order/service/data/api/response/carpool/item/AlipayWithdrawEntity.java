/*
 * Plain serializable holder for the Alipay withdrawal details of an account: two account-name
 * strings, a message, a success message and two int flags. Every field is public and also has a
 * matching getter and setter that only read or write it, so callers can use either form. Unset
 * strings read as null and unset flags as 0.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class AlipayWithdrawEntity implements Serializable {

    /**
     * Fixed serialization version: changing it makes instances serialized under the old value fail
     * to deserialize.
     */
    public static final long serialVersionUID = -8610262912241100657L;

    /**
     * Kept apart from alipay_account_name; this class never copies one into the other.
     */
    public String accountName;
    public String alipay_account_name; //支付宝账户名
    public String     message;

    /**
     * 是否允许修改实名：1 可修改，0 不可修改
     */
    public int nameChangeEnable;

    /**
     * 是否允许提现
     */
    public int withdrawEnable;
    public String withdraw_suc_msg;

    public String getAccountName() {
        return this.accountName;
    }

    public String getAlipay_account_name() {
        return alipay_account_name;
    }

    public String getMessage() {
        return this.message;
    }

    public int getNameChangeEnable() {
        return this.nameChangeEnable;
    }

    /**
     * An unset withdrawEnable reads as 0, the int default.
     */
    public int getWithdrawEnable() {
        return this.withdrawEnable;
    }

    public String getWithdraw_suc_msg() {
        return withdraw_suc_msg;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setAlipay_account_name(String alipay_account_name) {
        this.alipay_account_name = alipay_account_name;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNameChangeEnable(int nameChangeEnable) {
        this.nameChangeEnable = nameChangeEnable;
    }

    public void setWithdrawEnable(int withdrawEnable) {
        this.withdrawEnable = withdrawEnable;
    }

    public void setWithdraw_suc_msg(String withdraw_suc_msg) {
        this.withdraw_suc_msg = withdraw_suc_msg;
    }

}
