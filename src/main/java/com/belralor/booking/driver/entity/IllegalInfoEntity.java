/*
 * Holds title, subtitle, icon, an authorization flag and WeChat insurance links as plain public
 * fields with matching getters and setters. Two getters turn null into an empty string. The rest
 * return their fields unchanged, so callers must handle null there.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class IllegalInfoEntity {

    public static ChangeQuickRedirect changeQuickRedirect;

    public String illegal_title;
    public String illegal_subtitle;
    public String illegal_icon;
    /**
     * This is a plain int with no range check here, and it stays 0 until it is set.
     */
    public int is_authorized;
    public String wechat_insurance_url;
    public String wechat_insurance_home_page_url;


    public String wx_insurance_user_name;


    public String getIllegal_icon() {
        return illegal_icon;
    }

    public String getIllegal_subtitle() {
        return illegal_subtitle;
    }

    public String getIllegal_title() {
        return illegal_title;
    }

    public int getIs_authorized() {
        return is_authorized;
    }

    /**
     * Returns "" instead of null, so callers can call String methods or test isEmpty() without a
     * null check; getWechat_insurance_url below has no such guard.
     */
    public String getWechat_insurance_home_page_url() {
        return wechat_insurance_home_page_url==null?"":wechat_insurance_home_page_url;
    }

    public String getWechat_insurance_url() {
        return wechat_insurance_url;
    }

    /**
     * Follows the same null-to-empty rule as the home page URL getter.
     */
    public String getWx_insurance_user_name() {
        return wx_insurance_user_name==null?"":wx_insurance_user_name;
    }

    public void setIllegal_icon(String illegal_icon) {
        this.illegal_icon = illegal_icon;
    }

    public void setIllegal_subtitle(String illegal_subtitle) {
        this.illegal_subtitle = illegal_subtitle;
    }

    public void setIllegal_title(String illegal_title) {
        this.illegal_title = illegal_title;
    }

    public void setIs_authorized(int is_authorized) {
        this.is_authorized = is_authorized;
    }

    public void setWechat_insurance_home_page_url(String wechat_insurance_home_page_url) {
        this.wechat_insurance_home_page_url = wechat_insurance_home_page_url;
    }

    public void setWechat_insurance_url(String wechat_insurance_url) {
        this.wechat_insurance_url = wechat_insurance_url;
    }

    public void setWx_insurance_user_name(String wx_insurance_user_name) {
        this.wx_insurance_user_name = wx_insurance_user_name;
    }
}
