/*
 * Carries the result of a WeChat login: the user record, a ticket, the WeChat id, avatar and
 * nickname, and an int need_bind_phone flag. It extends BaseEntity and adds plain field accessors.
 */
package com.belralor.booking.login.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class LoginWithWXResult extends BaseEntity {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 5912226231086478967L;
    /**
     * 用户信息
     */
    public V3UserInfoEntity userinfo;
    public String ticket;

    /**
     * 微信id
     */
    public String wx_id;
    /**
     * 微信头像
     */
    public String wx_logo;
    /**
     * 微信昵称
     */
    public String wx_nickname;

    public int need_bind_phone;

    public int getNeed_bind_phone() {
        return need_bind_phone;
    }

    /**
     * The String getters turn a null field into an empty string, so absent values read as empty
     * rather than null.
     */
    public String getTicket() {
        return ticket == null ? "" : ticket;
    }

    /**
     * getUserinfo and getNeed_bind_phone return their fields as they are, so userinfo can be null
     * and need_bind_phone is 0 until set.
     */
    public V3UserInfoEntity getUserinfo() {
        return userinfo;
    }

    public String getWx_id() {
        return wx_id == null ? "" : wx_id;
    }

    public String getWx_logo() {
        return wx_logo == null ? "" : wx_logo;
    }

    public String getWx_nickname() {
        return wx_nickname == null ? "" : wx_nickname;
    }

    public void setNeed_bind_phone(int need_bind_phone) {
        this.need_bind_phone = need_bind_phone;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public void setUserinfo(V3UserInfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    public void setWx_id(String wx_id) {
        this.wx_id = wx_id;
    }

    public void setWx_logo(String wx_logo) {
        this.wx_logo = wx_logo;
    }

    public void setWx_nickname(String wx_nickname) {
        this.wx_nickname = wx_nickname;
    }
}
