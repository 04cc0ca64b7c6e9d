/*
 * Holds the data returned by a login call: the user info object, PID, ticket and a needBindPhone
 * flag, each with plain getters and setters. A static nested class, loginUserInfo, carries a
 * separate set of user fields in wrapper types. No field of the outer class refers to that nested
 * class.
 */
package com.belralor.booking.login.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 说明  描述: 登录结果数据
 */
public class LoginDigitalIdentityResult extends BaseEntity {

    /**
     * Nested user object with the profile fields; null until setUserinfo is called.
     */
    private V3UserInfoEntity userinfo;

    private String PID;

    private String ticket;

    /**
     * A Boolean wrapper, so getNeedBindPhone returns null when the value was never set, and
     * unboxing that null into a boolean throws a NullPointerException.
     */
    private Boolean needBindPhone;


    public Boolean getNeedBindPhone() {
        return needBindPhone;
    }

    public void setNeedBindPhone(Boolean needBindPhone) {
        this.needBindPhone = needBindPhone;
    }

    public String getPID() {
        return PID;
    }

    public void setPID(String PID) {
        this.PID = PID;
    }

    public String getTicket() {
        return ticket;
    }

    public void setTicket(String ticket) {
        this.ticket = ticket;
    }

    public V3UserInfoEntity getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(V3UserInfoEntity userinfo) {
        this.userinfo = userinfo;
    }

    /**
     * Static, so it can be created without an outer instance; its Integer and Boolean fields stay
     * null until set, unlike the primitive fields of V3UserInfoEntity.
     */
    public static class loginUserInfo{

        //登录唯一识别id
        private String cid;
        //当前用户关联token
        private String token;
        //头像
        private String logourl;
        //大头像
        private String biglogourl;
        //性别
        private Integer gender;
        //显示名
        private String name;
        //登录手机号
        private String phone;
        //是否本机号码一键登录
        private Boolean oneKeyLogin;
        //角色
        private Integer role;

        public String getBiglogourl() {
            return biglogourl;
        }

        public void setBiglogourl(String biglogourl) {
            this.biglogourl = biglogourl;
        }

        public Integer getRole() {
            return role;
        }

        public void setRole(Integer role) {
            this.role = role;
        }

        public String getCid() {
            return cid;
        }

        public void setCid(String cid) {
            this.cid = cid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getLogourl() {
            return logourl;
        }

        public void setLogourl(String logourl) {
            this.logourl = logourl;
        }

        public Integer getGender() {
            return gender;
        }

        public void setGender(Integer gender) {
            this.gender = gender;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public Boolean getOneKeyLogin() {
            return oneKeyLogin;
        }

        public void setOneKeyLogin(Boolean oneKeyLogin) {
            this.oneKeyLogin = oneKeyLogin;
        }
    }

}
