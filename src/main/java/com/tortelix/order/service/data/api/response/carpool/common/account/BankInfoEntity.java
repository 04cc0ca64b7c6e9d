/*
 * Bank account details that also implement BankCardModel.BankCardData, so the same object can be
 * passed wherever that interface is expected. The getters for account name, card number, bank id
 * and sub-bank city turn null into an empty string. The bank name, both URLs and nameChangeEnable
 * are returned as stored.
 */
package com.tortelix.order.service.data.api.response.carpool.common.account;

import com.tortelix.order.service.logic.modle.common.BankCardModel;

import java.io.Serializable;

public class BankInfoEntity implements Serializable, BankCardModel.BankCardData {

    public String accountName;
    public String bankCardNo;
    public String bankName;

    public String bankCid;
    public String bankUrl;
    public String bankUrlLogo;
    public String subbankCity;
    /**
     * Plain int, so an unset value reads 0.
     */
    public int nameChangeEnable;

    /**
     * Only the returned value is replaced; the field itself stays null, so direct field reads
     * still see null.
     */
    public String getAccountName() {
        return accountName == null ? "" : accountName;
    }

    public String getBankCardNo() {
        return bankCardNo == null ? "" : bankCardNo;
    }

    public String getBankCid() {
        return bankCid == null ? "" : bankCid;
    }

    /**
     * Unlike the getters for card number and account name, this one may return null.
     */
    public String getBankName() {
        return bankName;
    }

    public String getBankUrl() {
        return bankUrl;
    }

    public String getBankUrlLogo() {
        return bankUrlLogo;
    }

    public int getNameChangeEnable() {
        return nameChangeEnable;
    }

    public String getSubbankCity() {
        return subbankCity == null ? "" : subbankCity;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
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

    public void setBankUrl(String bankUrl) {
        this.bankUrl = bankUrl;
    }

    public void setBankUrlLogo(String bankUrlLogo) {
        this.bankUrlLogo = bankUrlLogo;
    }

    public void setNameChangeEnable(int nameChangeEnable) {
        this.nameChangeEnable = nameChangeEnable;
    }

    public void setSubbankCity(String subbankCity) {
        this.subbankCity = subbankCity;
    }
}
