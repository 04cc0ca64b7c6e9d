/*
 * Holds a login result: the user record, a ticket, and two int flags, newly and needRecognition,
 * each with a plain getter and setter.
 */
package com.belralor.booking.login.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class UserInfo extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = -3299763938213335762L;

    //用户信息
    public V3UserInfoEntity userinfo;
    public String ticket;
    /**
     * newly and needRecognition are 0 unless a value is set.
     */
    public int newly;

    public int needRecognition;

    public V3UserInfoEntity getUserinfo() {
        return userinfo;
    }

    /**
     * Unlike the other login entities, this getter returns the ticket field as it is, so it can be
     * null.
     */
    public String getTicket() {
        return ticket;
    }

    public int getNewly() {
        return newly;
    }

    public void setNewly(int newly) {
        this.newly = newly;
    }

    public void setUserinfo(V3UserInfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public int getNeedRecognition() {
        return needRecognition;
    }

    public void setNeedRecognition(int needRecognition) {
        this.needRecognition = needRecognition;
    }
}
