/*
 * Holds a user number and a verification token as two public, mutable string fields, each also
 * reachable through a plain getter and setter.
 */
package com.belralor.booking.entity;

public class MegvllSignInfoEntity {
    /**
     * 用户编号
     */
    public String userCid;
    /**
     * 用户核验token
     */
    public String token;

    public String getToken() {
        return token;
    }

    public String getUserCid() {
        return userCid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserCid(String userCid) {
        this.userCid = userCid;
    }
}
