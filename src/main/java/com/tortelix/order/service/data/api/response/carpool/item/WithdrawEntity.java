/*
 * Holds withdrawal settings and bank account details as a Serializable value object. It has int
 * counters and flags, the bank card and branch fields, and several message strings. Most String
 * getters turn a null field into an empty string, so callers can use the result without a null
 * check. getBankBackUrl and getBankName return the field as it is. Every field is public, so code
 * that reads a field directly can still get null. Setters store their argument unchanged, null
 * included.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class WithdrawEntity implements Serializable {

    /**
     * Fixing this value lets instances serialized earlier still deserialize while the class
     * changes compatibly. Changing it makes those stored forms fail with InvalidClassException.
     */
    public static final long serialVersionUID = -7046323685902662493L;
    /**
     * The int fields here default to 0 until set, so 0 cannot tell an unset value from an explicit
     * zero.
     */
    public int withdraw_times;
    public int withdrawEnable;
    public String withdrawal_str;
    public String withdrawal_unable_str;
    public String withdrawal_unable_link;
    public int nameChangeEnable;
    public String accountName;
    public String bankCid;
    public String bankCardNo;
    public String bankName;
    public String subbankCity;
    public String subbankAddress;
    public String next_withdrawal_str;
    public String withdraw_suc_msg;
    public String message;
    public String bankBackUrl;

    public int need_identify;

    public String getAccountName() {
        // A null field comes back as "". For example, after setAccountName(null), this getter
        // returns "", while a direct read of accountName returns null.
        return accountName == null ? "" : accountName;
    }

    public String getBankBackUrl() {
        // Unlike most String getters in this class, this one returns null when the field was never
        // set.
        return bankBackUrl;
    }

    public String getBankCardNo() {
        return bankCardNo == null ? "" : bankCardNo;
    }

    public String getBankCid() {
        return bankCid == null ? "" : bankCid;
    }

    public String getBankName() {
        // Returns null when unset, so check for null before calling String methods on the result.
        return bankName;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }

    public int getNameChangeEnable() {
        return nameChangeEnable;
    }

    public int getNeed_identify() {
        return need_identify;
    }

    public String getNext_withdrawal_str() {
        return next_withdrawal_str == null ? "" : next_withdrawal_str;
    }

    public String getSubbankAddress() {
        return subbankAddress == null ? "" : subbankAddress;
    }

    public String getSubbankCity() {
        return subbankCity == null ? "" : subbankCity;
    }

    public int getWithdrawEnable() {
        return withdrawEnable;
    }

    public String getWithdraw_suc_msg() {
        return withdraw_suc_msg == null ? "" : withdraw_suc_msg;
    }

    public int getWithdraw_times() {
        return withdraw_times;
    }

    public String getWithdrawal_str() {
        return withdrawal_str == null ? "" : withdrawal_str;
    }

    public String getWithdrawal_unable_link() {
        return withdrawal_unable_link == null ? "" : withdrawal_unable_link;
    }

    public String getWithdrawal_unable_str() {
        return withdrawal_unable_str == null ? "" : withdrawal_unable_str;
    }

    public void setAccountName(String accountName) {
        // Stores the argument as given. The null-to-empty conversion happens only in the matching
        // getter, not here.
        this.accountName = accountName;
    }

    public void setBankBackUrl(String bankBackUrl) {
        this.bankBackUrl = bankBackUrl;
    }

    public void setBankCardNo(String bankCardNo) {
        this.bankCardNo = bankCardNo;
    }

    public void setBankCid(String bankCid) {
        this.bankCid = bankCid;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setNameChangeEnable(int nameChangeEnable) {
        this.nameChangeEnable = nameChangeEnable;
    }

    public void setNeed_identify(int need_identify) {
        this.need_identify = need_identify;
    }

    public void setNext_withdrawal_str(String next_withdrawal_str) {
        this.next_withdrawal_str = next_withdrawal_str;
    }

    public void setSubbankAddress(String subbankAddress) {
        this.subbankAddress = subbankAddress;
    }

    public void setSubbankCity(String subbankCity) {
        this.subbankCity = subbankCity;
    }

    public void setWithdrawEnable(int withdrawEnable) {
        this.withdrawEnable = withdrawEnable;
    }

    public void setWithdraw_suc_msg(String withdraw_suc_msg) {
        this.withdraw_suc_msg = withdraw_suc_msg;
    }

    public void setWithdraw_times(int withdraw_times) {
        this.withdraw_times = withdraw_times;
    }

    public void setWithdrawal_str(String withdrawal_str) {
        this.withdrawal_str = withdrawal_str;
    }

    public void setWithdrawal_unable_link(String withdrawal_unable_link) {
        this.withdrawal_unable_link = withdrawal_unable_link;
    }

    public void setWithdrawal_unable_str(String withdrawal_unable_str) {
        this.withdrawal_unable_str = withdrawal_unable_str;
    }


}
