/*
 * Holds per-ad display rules: company, begin, create and expire times as strings, extra JSON text,
 * rich content, and int flags and codes for popups, login, style, corner and third-party jumps.
 * String getters turn null into "", and int getters return the raw value, so an unset flag reads
 * as 0.
 */
package com.belralor.booking.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class AdPersonal {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String adCompany;
    /**
     * Read as a raw int with no range check.
     */
    public int adPopupRate;
    public int autoPopup;
    /**
     * The time fields are kept as strings, with no parsing or ordering check here, so a beginTime
     * later than expireTime is not rejected.
     */
    public String beginTime;
    /**
     * createTime is the only field here that takes part in AdEntityVO equality and hashing,
     * through getCreateTime.
     */
    public String createTime;
    public String expireTime;
    /**
     * Stored as raw text; nothing in this class parses it, so a malformed value surfaces only
     * where it is read.
     */
    public String extendJson;
    public int jumpAppType;
    /**
     * multiStyleType, showAdCorner and richContent are also read through AdEntityVO, which returns
     * 0 or "" when no AdPersonal is set, matching what an unset field gives here.
     */
    public int multiStyleType;
    public int needLogin;
    public String richContent;
    public int showAdCorner;
    public int showJumpThirdApp;

    public String getAdCompany() {
        return this.adCompany == null ? "" : this.adCompany;
    }

    public int getAdPopupRate() {
        return this.adPopupRate;
    }

    public int getAutoPopup() {
        return this.autoPopup;
    }

    public String getBeginTime() {
        return this.beginTime == null ? "" : this.beginTime;
    }

    public String getCreateTime() {
        return this.createTime == null ? "" : this.createTime;
    }

    public String getExpireTime() {
        return this.expireTime == null ? "" : this.expireTime;
    }

    public String getExtendJson() {
        return this.extendJson == null ? "" : this.extendJson;
    }

    public int getJumpAppType() {
        return this.jumpAppType;
    }

    public int getMultiStyleType() {
        return this.multiStyleType;
    }

    public int getNeedLogin() {
        return this.needLogin;
    }

    public String getRichContent() {
        return this.richContent == null ? "" : this.richContent;
    }

    public int getShowAdCorner() {
        return this.showAdCorner;
    }

    public int getShowJumpThirdApp() {
        return this.showJumpThirdApp;
    }

    public void setAdCompany(String adCompany) {
        this.adCompany = adCompany;
    }

    public void setAdPopupRate(int adPopupRate) {
        this.adPopupRate = adPopupRate;
    }

    public void setAutoPopup(int autoPopup) {
        this.autoPopup = autoPopup;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setExpireTime(String expireTime) {
        this.expireTime = expireTime;
    }

    public void setExtendJson(String extendJson) {
        this.extendJson = extendJson;
    }

    public void setJumpAppType(int jumpAppType) {
        this.jumpAppType = jumpAppType;
    }

    public void setMultiStyleType(int multiStyleType) {
        this.multiStyleType = multiStyleType;
    }

    public void setNeedLogin(int needLogin) {
        this.needLogin = needLogin;
    }

    public void setRichContent(String richContent) {
        this.richContent = richContent;
    }

    public void setShowAdCorner(int showAdCorner) {
        this.showAdCorner = showAdCorner;
    }

    public void setShowJumpThirdApp(int showJumpThirdApp) {
        this.showJumpThirdApp = showJumpThirdApp;
    }
}
