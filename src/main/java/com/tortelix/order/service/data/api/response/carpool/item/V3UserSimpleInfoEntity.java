/*
 * Holds one user's profile as plain data: identity, contact, avatar, review, location,
 * interest-tag, payment, stat and driver fields, each with its own getter and setter. A few reads
 * are derived rather than returned as stored. Four Integer counters read as 0 when unset. getScore
 * and getReviewTimes pick passenger or driver figures from stat_info by a role string. isVerify
 * checks driverinfo, and getNameForShow chooses between remark, name and a phone suffix. No call
 * order is required, and the derived reads fall back to 0 or false when stat_info or driverinfo is
 * null.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * Final, so the derived reads below cannot be overridden. Because it is Serializable, every
 * non-null object field (the review, profile, stat, payment and driver entities and the list
 * contents) must itself be serializable, or writing an instance fails with
 * NotSerializableException.
 */
public final class V3UserSimpleInfoEntity implements Serializable {

    /**
     * Fixed stream identifier: changing it makes instances written earlier fail to deserialize
     * with InvalidClassException.
     */
    private static final long serialVersionUID = 2725750736479477328L;
    private String cid ; // 用户编号
    /**
     * Stored as an int. The String role argument taken by getScore and getReviewTimes shadows this
     * field inside those methods and is never compared with it.
     */
    private int role;
    private String phone;
    private String name;
    private String gender;
    private String bigLogourl;
    private String logourl;
    private String real_name;
    private String nucleic_acid_tag;
    private RideDriverReviewEntity as_driver_last_review;
    private RidePassengerReviewEntity as_passenger_last_review;
    private String capacityDesc;
    private Integer sameTradeNum;//同行程次数
    private String favorableRate;//好评率
    private String subtitle; //副标题
    private String onlineTitle;//在线状态
    private int likecount; //点赞数量
    /**
     * Public and read or written directly, unlike most fields here, which go through accessors.
     */
    public int im_enable;
    public int phone_enable; // 可以拨打电话
    private int partner_im_disable;
    private VoiceMsgEntity voice_msg;
    private UserProfileEntity user_profile_info; // 资料
    private PersonalityEntity personality;
    private int friend_state;
    private int is_evaluation_time_pass;

    /**
     * Reads the same field as getUser_profile_info. Both getter names return user_profile_info,
     * and only setUser_profile_info writes it.
     */
    public UserProfileEntity getUserProfileInfo() {
        return user_profile_info;
    }

    public UserProfileEntity getUser_profile_info() {
        return user_profile_info;
    }

    public void setUser_profile_info(UserProfileEntity user_profile_info) {
        this.user_profile_info = user_profile_info;
    }

    public VoiceMsgEntity getVoice_msg() {
        return voice_msg;
    }

    public void setVoice_msg(VoiceMsgEntity voice_msg) {
        this.voice_msg = voice_msg;
    }

    public PersonalityEntity getPersonality() {
        return personality;
    }

    public void setPersonality(PersonalityEntity personality) {
        this.personality = personality;
    }

    public int getFriend_state() {
        return friend_state;
    }

    public void setFriend_state(int friend_state) {
        this.friend_state = friend_state;
    }

    public int getIs_evaluation_time_pass() {
        return is_evaluation_time_pass;
    }

    public void setIs_evaluation_time_pass(int is_evaluation_time_pass) {
        this.is_evaluation_time_pass = is_evaluation_time_pass;
    }

    /**
     * Null-safe: the conditional unboxes a set value to int and boxes the result back, so an unset
     * count reads as 0, never null. sendFlowerNum, sendHighReviewNum and sameTradeNum follow the
     * same rule.
     */
    public Integer getAssessmentNum() {
        return assessmentNum == null ? 0 : assessmentNum;
    }

    public void setAssessmentNum(Integer assessmentNum) {
        this.assessmentNum = assessmentNum;
    }

    public Integer getSendFlowerNum() {
        return sendFlowerNum == null ? 0 : sendFlowerNum;
    }

    public void setSendFlowerNum(Integer sendFlowerNum) {
        this.sendFlowerNum = sendFlowerNum;
    }

    public Integer getSendHighReviewNum() {
        return sendHighReviewNum == null ? 0 : sendHighReviewNum;
    }

    public void setSendHighReviewNum(Integer sendHighReviewNum) {
        this.sendHighReviewNum = sendHighReviewNum;
    }

    /**
     * Left null when absent; their getters above turn null into 0, while the setters store null as
     * given.
     */
    private Integer assessmentNum;
    private Integer sendFlowerNum;
    private Integer sendHighReviewNum;

    private String age_generation;

    public void setSameTradeNum(Integer sameTradeNum) {
        this.sameTradeNum = sameTradeNum;
    }

    public int getPartner_im_disable() {
        return partner_im_disable;
    }

    public void setPartner_im_disable(int partner_im_disable) {
        this.partner_im_disable = partner_im_disable;
    }

    public int getOnLineStatus() {
        return onLineStatus;
    }

    public void setOnLineStatus(int onLineStatus) {
        this.onLineStatus = onLineStatus;
    }

    /**
     * An int, so it reads 0 until setOnLineStatus is called. It is separate from onlineTitle,
     * which is a String.
     */
    private int onLineStatus;


    public int getLikecount() {
        return likecount;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    private String watch_time;
    private Integer credit_points; // 信用积分

    private String email;
    private String token;
    private String latestlan;
    private String latestlon;
    private String regtime;
    private String latestlogintime;
    private int haveemail; // 是否有绑定邮箱
    private UserRelationEntity relationship;
    private int black_state;
    private int groupcount;
    private String lastactivedat;

    private int currentrole;
    private String remark;
    /**
     * Public like im_enable, with no accessor pair.
     */
    public String source_cid;

    private String interestTagName;// 关注话题文案
    private String interestTagSetHref;
    private String interestTagTip;// 关注话题tip
    private int interestTagTipType;
    private List<String> interestTags;
    private List<RecommendTagInfoEntity> recommendTagList; // 推荐标签

    private int pass_identity;
    private String working_business;// 工作行业名
    private String working_lat;// 工作地址-纬度
    private String working_lon;// 工作地址-经度
    private String living_lat;// 居住地址-纬度
    private String living_lon;// 居住地址-经度
    private String living_business;// 居住地址名

    private List<InsuredPersonEntity> insuared_person_list; // 被保险人列表

    public List<InsuredPersonEntity> getInsuared_person_list() {
        return insuared_person_list;
    }

    /**
     * Stores the caller's list reference without copying, so later changes to that list show
     * through getInsuared_person_list.
     */
    public void setInsuared_person_list(List<InsuredPersonEntity> insuared_person_list) {
        this.insuared_person_list = insuared_person_list;
    }

    public String getInterestTagName() {
        return interestTagName;
    }

    public void setInterestTagName(String interestTagName) {
        this.interestTagName = interestTagName;
    }

    public String getInterestTagSetHref() {
        return interestTagSetHref;
    }

    public void setInterestTagSetHref(String interestTagSetHref) {
        this.interestTagSetHref = interestTagSetHref;
    }

    public String getInterestTagTip() {
        return interestTagTip;
    }

    public void setInterestTagTip(String interestTagTip) {
        this.interestTagTip = interestTagTip;
    }

    public int getInterestTagTipType() {
        return interestTagTipType;
    }

    public void setInterestTagTipType(int interestTagTipType) {
        this.interestTagTipType = interestTagTipType;
    }

    /**
     * Returns the stored list itself, possibly null; changes a caller makes to it change this
     * object's state.
     */
    public List<String> getInterestTags() {
        return interestTags;
    }

    public void setInterestTags(List<String> interestTags) {
        this.interestTags = interestTags;
    }

    public String getWorking_business() {
        return working_business;
    }

    public void setWorking_business(String working_business) {
        this.working_business = working_business;
    }

    public String getWorking_lat() {
        return working_lat;
    }

    public void setWorking_lat(String working_lat) {
        this.working_lat = working_lat;
    }

    public String getWorking_lon() {
        return working_lon;
    }

    public void setWorking_lon(String working_lon) {
        this.working_lon = working_lon;
    }

    public String getLiving_lat() {
        return living_lat;
    }

    public void setLiving_lat(String living_lat) {
        this.living_lat = living_lat;
    }

    public String getLiving_lon() {
        return living_lon;
    }

    public void setLiving_lon(String living_lon) {
        this.living_lon = living_lon;
    }

    public String getLiving_business() {
        return living_business;
    }

    public void setLiving_business(String living_business) {
        this.living_business = living_business;
    }

    public String getFavorableRate() {
        return favorableRate;
    }

    public void setFavorableRate(String favorableRate) {
        this.favorableRate = favorableRate;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getOnlineTitle() {
        return onlineTitle;
    }

    public void setOnlineTitle(String onlineTitle) {
        this.onlineTitle = onlineTitle;
    }

    public String getCapacityDesc() {
        return capacityDesc;
    }

    public void setCapacityDesc(String capacityDesc) {
        this.capacityDesc = capacityDesc;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * A non-empty remark overrides both name and the phone suffix in getNameForShow.
     */
    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getPass_identity() {
        return pass_identity;
    }

    public void setPass_identity(int pass_identity) {
        this.pass_identity = pass_identity;
    }

    public String getNucleic_acid_tag() {
        return nucleic_acid_tag;
    }

    public void setNucleic_acid_tag(String nucleic_acid_tag) {
        this.nucleic_acid_tag = nucleic_acid_tag;
    }

    public String getBigLogourl() {
        return bigLogourl;
    }

    public void setBigLogourl(String bigLogourl) {
        this.bigLogourl = bigLogourl;
    }

    public String getLogourl() {
        return logourl;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    /**
     * Unlike the counters with null defaults, this returns null when unset, so unboxing the result
     * into an int throws NullPointerException.
     */
    public Integer getCredit_points() {
        return credit_points;
    }

    public void setCredit_points(Integer credit_points) {
        this.credit_points = credit_points;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public String getReal_name() {
        return real_name;
    }

    public List<RecommendTagInfoEntity> getRecommendTagList() {
        return recommendTagList;
    }

    public void setRecommendTagList(List<RecommendTagInfoEntity> recommendTagList) {
        this.recommendTagList = recommendTagList;
    }

    public RideDriverReviewEntity getAs_driver_last_review() {
        return as_driver_last_review;
    }

    public void setAs_driver_last_review(RideDriverReviewEntity as_driver_last_review) {
        this.as_driver_last_review = as_driver_last_review;
    }

    public RidePassengerReviewEntity getAs_passenger_last_review() {
        return as_passenger_last_review;
    }

    public void setAs_passenger_last_review(RidePassengerReviewEntity as_passenger_last_review) {
        this.as_passenger_last_review = as_passenger_last_review;
    }

    /**
     * "1" selects the passenger average and "2" the driver average from stat_info; equals is
     * called on the literal, so a null role is safe. Any other string, null, or a null stat_info
     * yields 0. For example, getScore("2") with stat_info set returns
     * stat_info.getAs_driver_average_score(), and getScore("3") returns 0.
     */
    public float getScore(String role) {
        if (stat_info != null && "1".equals(role)) {
            return stat_info.getAs_passenger_average_score();
        }
        if (stat_info != null && "2".equals(role)) {
            return stat_info.getAs_driver_average_score();
        }
        return 0;
    }

    /**
     * Uses the same role mapping as getScore, but returns the review counts, widened to float. A
     * missing stat_info or an unknown role gives 0.
     */
    public float getReviewTimes(String role) {
        if (stat_info != null && "1".equals(role)) {
            return stat_info.getAs_passenger_reviews_num();
        }
        if (stat_info != null && "2".equals(role)) {
            return stat_info.getAs_driver_reviews_num();
        }
        return 0;
    }

    private UserPayaccountEntity payaccount_info;

    /**
     * The only source for getScore and getReviewTimes; while it is null, both return 0.
     */
    private UserStatEntity stat_info;

    public UserPayaccountEntity getPayaccount_info() {
        return payaccount_info;
    }

    public void setPayaccount_info(UserPayaccountEntity payaccount_info) {
        this.payaccount_info = payaccount_info;
    }

    public UserStatEntity getStat_info() {
        return stat_info;
    }

    public void setStat_info(UserStatEntity stat_info) {
        this.stat_info = stat_info;
    }

    public void setWatch_time(String watch_time) {
        this.watch_time = watch_time;
    }

    public String getWatch_time() {
        return watch_time;
    }

    public int getGroupcount() {
        return groupcount;
    }

    public void setGroupcount(int groupcount) {
        this.groupcount = groupcount;
    }

    public String getLastactivedat() {
        return lastactivedat;
    }

    public void setLastactivedat(String lastactivedat) {
        this.lastactivedat = lastactivedat;
    }

    public int getBlack_state() {
        return black_state;
    }

    public void setBlack_state(int black_state) {
        this.black_state = black_state;
    }

    public UserRelationEntity getRelationship() {
        return relationship;
    }

    public void setRelationship(UserRelationEntity relationship) {
        this.relationship = relationship;
    }

    /**
     * True only when driverinfo is non-null and its getAllVerified() equals 3. A null driverinfo,
     * or any other value, gives false, and the null check stops getAllVerified from being called
     * on null.
     */
    public boolean isVerify() {
        return getDriverinfo() == null ? false : getDriverinfo().getAllVerified() == 3;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getLatestlan() {
        return latestlan;
    }

    public void setLatestlan(String latestlan) {
        this.latestlan = latestlan;
    }

    public String getLatestlon() {
        return latestlon;
    }

    public void setLatestlon(String latestlon) {
        this.latestlon = latestlon;
    }

    public String getRegtime() {
        return regtime;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getLatestlogintime() {
        return latestlogintime;
    }

    public void setLatestlogintime(String latestlogintime) {
        this.latestlogintime = latestlogintime;
    }

    public int getHaveemail() {
        return haveemail;
    }

    public void setHaveemail(int haveemail) {
        this.haveemail = haveemail;
    }

    public String getAge_generation() {
        return age_generation;
    }

    public void setAge_generation(String age_generation) {
        this.age_generation = age_generation;
    }

    /**
     * Unset reads as 0, the same as the other nullable counters; setSameTradeNum stores null
     * unchanged.
     */
    public Integer getSameTradeNum() {
        return sameTradeNum == null ? 0 : sameTradeNum;
    }

    /**
     * Also read by getNameForShow, which takes its last four characters when name is empty.
     */
    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public String getName() {
        return name;
    }

    // Falls back to the last four phone digits when there is no name; a remark takes precedence
    public String getNameForShow() {
        // Starts from name. The phone suffix replaces it only when name is null or empty
        // (TextUtils.isEmpty covers both) and phone itself is non-empty.
        String showName = name;
        if (TextUtils.isEmpty(showName) && !TextUtils.isEmpty(phone)) {
            // substring(length - 4, length) takes the last four characters, so phone needs at
            // least four. For example, "5550001234" has length 10, giving substring(6, 10) =
            // "1234" and a result of "尾号1234".
            int length = phone.length();
            showName = "尾号" + phone.substring(length - 4, length);
        }
        // The remark is checked last, so a non-empty remark wins even over a real name. An empty
        // remark falls through to showName, which is still null when name is null and phone is
        // empty.
        return !TextUtils.isEmpty(remark) ? remark : showName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public int getCurrentrole() {
        return currentrole;
    }

    public void setCurrentrole(int currentrole) {
        this.currentrole = currentrole;
    }

    public int getRole() {
        return role;
    }

    /**
     * May return null; isVerify guards against that before calling getAllVerified.
     */
    public DriverInfoEntity getDriverinfo() {
        return driverinfo;
    }

    public void setDriverinfo(DriverInfoEntity driverinfo) {
        this.driverinfo = driverinfo;
    }

    /**
     * Read only through getDriverinfo; null makes isVerify return false.
     */
    private DriverInfoEntity driverinfo;

    public String getImName() {
        return imName;
    }

    public void setImName(String imName) {
        this.imName = imName;
    }

    private String imName;

}
