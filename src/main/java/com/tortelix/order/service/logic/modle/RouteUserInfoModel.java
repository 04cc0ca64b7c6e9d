/*
 * Holds one user's display data for a route: an id, title and detail texts, a state code, a logo
 * URL, a gender icon name, a passenger review score, a companion-days text, a display text, friend
 * and verified-vehicle flags, a credit mark, an identity tag id, and an online state and title. It
 * is a plain bean: every value is stored exactly as given, and nothing is checked or derived.
 * Booleans default to false, ints to 0 and strings to null, except onlineTitle.
 */
package com.tortelix.order.service.logic.modle;

public class RouteUserInfoModel {
    private String cid;
    private String detail;
    private String title;
    /**
     * Stays 0 when unset and is stored without a range check; onlineState below behaves the same
     * way.
     */
    private int state;
    private String logoUrl;
    private String genderIconName;
    /**
     * Stored as given with no range check; the setter accepts any float, including NaN.
     */
    private float as_passenger_review_score;
    private String beCompanyDaysDisplayText;
    private String displayText;
    /**
     * The accessors drop the is prefix (isFriendRelation, setFriendRelation), so JavaBeans
     * introspection names this property friendRelation rather than the field name;
     * isVerifiedDriver follows the same pattern.
     */
    private boolean isFriendRelation;//是否朋友关系
    private String creditMarkStr;//信用等级
    private boolean isVerifiedDriver;//是否有认证车辆
    private int passIdentity;//乘客身份标签ID
    private int onlineState;
    /**
     * This is the only field with a non-null default, so getOnlineTitle returns an empty string
     * rather than null until a setter passes null.
     */
    private String onlineTitle = "";

    public float getAs_passenger_review_score() {
        return as_passenger_review_score;
    }

    public String getBeCompanyDaysDisplayText() {
        return beCompanyDaysDisplayText;
    }

    public String getCid() {
        return cid;
    }

    public String getCreditMarkStr() {
        return creditMarkStr;
    }

    public String getDetail() {
        return detail;
    }

    public String getDisplayText() {
        return displayText;
    }

    public String getGenderIconName() {
        return genderIconName;
    }

    public String getLogoUrl() {
        return logoUrl;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public String getOnlineTitle() {
        return onlineTitle;
    }

    public int getPassIdentity() {
        return passIdentity;
    }

    public int getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public boolean isFriendRelation() {
        return isFriendRelation;
    }

    public boolean isVerifiedDriver() {
        return isVerifiedDriver;
    }

    public void setAs_passenger_review_score(float as_passenger_review_score) {
        this.as_passenger_review_score = as_passenger_review_score;
    }

    public void setBeCompanyDaysDisplayText(String beCompanyDaysDisplayText) {
        this.beCompanyDaysDisplayText = beCompanyDaysDisplayText;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCreditMarkStr(String creditMarkStr) {
        this.creditMarkStr = creditMarkStr;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setFriendRelation(boolean friendRelation) {
        isFriendRelation = friendRelation;
    }

    public void setGenderIconName(String genderIconName) {
        this.genderIconName = genderIconName;
    }

    public void setLogoUrl(String logoUrl) {
        this.logoUrl = logoUrl;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * Accepts null, which then replaces the empty-string default.
     */
    public void setOnlineTitle(String onlineTitle) {
        this.onlineTitle = onlineTitle;
    }

    public void setPassIdentity(int passIdentity) {
        this.passIdentity = passIdentity;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setVerifiedDriver(boolean verifiedDriver) {
        isVerifiedDriver = verifiedDriver;
    }
}
