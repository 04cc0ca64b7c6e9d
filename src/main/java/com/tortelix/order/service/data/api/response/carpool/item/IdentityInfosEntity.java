/*
 * Carries a user's identity details as five public strings (nickname, cid, phone number, image URL
 * and registration time); each is also reachable through a getter and setter that only read or
 * assign it, with no checks or defaults.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class IdentityInfosEntity implements Serializable {

    public String nickName;
    public String cid;
    public String phoneNum;
    public String imgUrl;
    public String registerTime;

    public String getCid() {
        return cid;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    /**
     * The accessor pair spelled getNicName/setNicName reads and writes the nickName field, so
     * callers must use that spelling.
     */
    public String getNicName() {
        return nickName;
    }

    public String getPhoneNum() {
        return phoneNum;
    }

    public String getRegisterTime() {
        return registerTime;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public void setNicName(String nickName) {
        this.nickName = nickName;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public void setRegisterTime(String registerTime) {
        this.registerTime = registerTime;
    }
}
