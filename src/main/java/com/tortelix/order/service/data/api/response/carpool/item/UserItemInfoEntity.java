/*
 * Holds a user's profile as it arrives in carpool item data: identity, contact details, ratings,
 * tags, online status, and optional driver and voice message objects. Nearly every member is a
 * plain getter or setter. The one derived value is getNameForShow, which falls back to a masked
 * phone number when no name is set. List and object fields are returned as the stored references,
 * so callers share them and can mutate them.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

public class UserItemInfoEntity implements Serializable {

    /**
     * Keeping this value unchanged lets previously serialized instances deserialize after
     * compatible field changes, while altering it makes them fail.
     */
    private static final long serialVersionUID = 1510623076957037798L;
    private String cid;
    /**
     * This field is boxed, so it can be null when absent, unlike the int fields, which read as 0
     * when never set.
     */
    private Integer credit_points;//信誉分
    private int currentrole;
    private String displayText;
    private DriverInfoEntity driverinfo;
    private String email;
    /**
     * The rate is held as a String, so any formatting of it comes from whoever sets it.
     */
    private String favorable_rate;//好评率
    private int friend_state;//用户好友关系
    private String gender;
    private int haveemail;
    private String interestTagSetHref;
    private String interestTagTip;
    private int interestTagTipType;
    private List<String> interestTags;
    /**
     * The boolean is exposed as isShowInterestTagTip() and setShowInterestTagTip(), so bean-style
     * tools see a property named showInterestTagTip rather than the field name.
     */
    private boolean isShowInterestTagTip;
    private int is_evaluation_time_pass;
    private String lastactivedate;
    private String latestlogintime;
    private String logourl;
    private String name;
    private int onlineState;
    /**
     * Starts as an empty string, so getOnlineTitle returns "" rather than null unless
     * setOnlineTitle is given null.
     */
    private String onlineTitle = "";
    private int pass_identity;
    private String phone;
    private List<String> rankingTags;
    private List<RecommendTagInfoEntity> recommendTagList;
    private String remark;
    private int role;
    private int state;
    private VoiceMsgEntity voice_msg;

    public String getCid() {
        return cid;
    }

    public Integer getCredit_points() {
        return credit_points;
    }

    public int getCurrentrole() {
        return currentrole;
    }

    public String getDisplayText() {
        return displayText;
    }

    public DriverInfoEntity getDriverinfo() {
        return driverinfo;
    }

    public String getEmail() {
        return email;
    }

    public String getFavorable_rate() {
        return favorable_rate;
    }

    public int getFriend_state() {
        return friend_state;
    }

    public String getGender() {
        return gender;
    }

    public int getHaveemail() {
        return haveemail;
    }

    public String getInterestTagSetHref() {
        return interestTagSetHref;
    }

    public String getInterestTagTip() {
        return interestTagTip;
    }

    public int getInterestTagTipType() {
        return interestTagTipType;
    }

    public List<String> getInterestTags() {
        return interestTags;
    }

    public int getIs_evaluation_time_pass() {
        return is_evaluation_time_pass;
    }

    public String getLastactivedate() {
        return lastactivedate;
    }

    public String getLatestlogintime() {
        return latestlogintime;
    }

    public String getLogourl() {
        return logourl;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns name when it is non-empty. Otherwise, if phone is non-empty, it returns the first
     * three characters of phone followed by eight asterisks. If both are empty, it returns name
     * unchanged, which may be null or "".
     */
    public String getNameForShow() {
        String name = this.name;
        // TextUtils.isEmpty treats null and "" alike. A non-empty phone must have at least three
        // characters, because substring(0, 3) throws StringIndexOutOfBoundsException on shorter
        // strings.
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            // For example, with name null and phone "5550001234", the result is "555" + "********"
            // = "555********"; the empty-string prefix does not change the value.
            name = "" + phone.substring(0, 3);
            name += "********";
        }
        return name;
    }

    public int getOnlineState() {
        return onlineState;
    }

    public String getOnlineTitle() {
        return onlineTitle;
    }

    public int getPass_identity() {
        return pass_identity;
    }

    public String getPhone() {
        return phone;
    }

    public List<String> getRankingTags() {
        return rankingTags;
    }

    public List<RecommendTagInfoEntity> getRecommendTagList() {
        return recommendTagList;
    }

    public String getRemark() {
        return remark;
    }

    public int getRole() {
        return role;
    }

    public int getState() {
        return state;
    }

    public VoiceMsgEntity getVoice_msg() {
        return voice_msg;
    }

    public boolean isShowInterestTagTip() {
        return isShowInterestTagTip;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCredit_points(Integer credit_points) {
        this.credit_points = credit_points;
    }

    public void setCurrentrole(int currentrole) {
        this.currentrole = currentrole;
    }

    public void setDisplayText(String displayText) {
        this.displayText = displayText;
    }

    public void setDriverinfo(DriverInfoEntity driverinfo) {
        this.driverinfo = driverinfo;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFavorable_rate(String favorable_rate) {
        this.favorable_rate = favorable_rate;
    }

    public void setFriend_state(int friend_state) {
        this.friend_state = friend_state;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setHaveemail(int haveemail) {
        this.haveemail = haveemail;
    }

    public void setInterestTagSetHref(String interestTagSetHref) {
        this.interestTagSetHref = interestTagSetHref;
    }

    public void setInterestTagTip(String interestTagTip) {
        this.interestTagTip = interestTagTip;
    }

    public void setInterestTagTipType(int interestTagTipType) {
        this.interestTagTipType = interestTagTipType;
    }

    public void setInterestTags(List<String> interestTags) {
        this.interestTags = interestTags;
    }

    public void setIs_evaluation_time_pass(int is_evaluation_time_pass) {
        this.is_evaluation_time_pass = is_evaluation_time_pass;
    }

    public void setLastactivedate(String lastactivedate) {
        this.lastactivedate = lastactivedate;
    }

    public void setLatestlogintime(String latestlogintime) {
        this.latestlogintime = latestlogintime;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    /**
     * A non-empty name set here makes getNameForShow ignore phone entirely.
     */
    public void setName(String name) {
        this.name = name;
    }

    public void setOnlineState(int onlineState) {
        this.onlineState = onlineState;
    }

    /**
     * Passing null here overrides the empty-string default, so getOnlineTitle can then return
     * null.
     */
    public void setOnlineTitle(String onlineTitle) {
        this.onlineTitle = onlineTitle;
    }

    public void setPass_identity(int pass_identity) {
        this.pass_identity = pass_identity;
    }

    /**
     * Phone also feeds the masked fallback in getNameForShow, which reads its first three
     * characters whenever name is empty.
     */
    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRankingTags(List<String> rankingTags) {
        this.rankingTags = rankingTags;
    }

    public void setRecommendTagList(List<RecommendTagInfoEntity> recommendTagList) {
        this.recommendTagList = recommendTagList;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public void setShowInterestTagTip(boolean showInterestTagTip) {
        isShowInterestTagTip = showInterestTagTip;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVoice_msg(VoiceMsgEntity voice_msg) {
        // Stores the reference as given, and getVoice_msg returns that same VoiceMsgEntity rather
        // than a copy.
        this.voice_msg = voice_msg;
    }
}
