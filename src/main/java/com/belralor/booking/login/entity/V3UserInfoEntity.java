/*
 * Serializable holder for one user's account and profile data, mostly plain getters and setters
 * over its fields. A few accessors derive values: getJump_page maps null to an empty string, and
 * getLogoUrl adds a time parameter from UserManager. getNameForShow falls back to the last four
 * phone characters. getFullNum and getFullPercent score profile completeness from the logo, name,
 * profile info and personality fields. isVerify reads the driver info's verification state, and
 * isDriverInfoComplete checks that both the home and the work point hold full addresses.
 */
package com.belralor.booking.login.entity;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.tortelix.order.service.data.api.response.carpool.item.InsuredPersonEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.tortelix.order.service.data.api.response.carpool.item.PersonalityEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserPayaccountEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserProfileEntity;
import com.tortelix.order.service.data.api.response.carpool.item.UserStatEntity;
import com.belralor.booking.common.util.StringUtils;
import com.belralor.booking.entity.DriverTripEntity;
import com.belralor.booking.entity.PassengerTripEntity;
import com.belralor.booking.me.controller.UserManager;

import java.io.Serializable;
import java.util.List;

public class V3UserInfoEntity implements Serializable {
    /**
     * Fixed version id: serialized instances stay readable across changes to this class only while
     * this value stays the same.
     */
    private static final long serialVersionUID = 7418585436483139985L;
    /**
     * Integer wrapper, unlike the int counters below, so it is null when never set and unboxing it
     * then throws.
     */
    private Integer medal_count;
    private UserStatEntity stat_info;
    private int likecount;
    private List<String> post_thumbs_list;
    private String jump_page;
    private String token;
    //当前用户关联的用户cid
    private String cid;
    private String regtime;
    private String lastactivedate;//上次活跃日期
    private String email;
    //登录手机号
    private String phone;

    private int haveemail;

    private UserProfileEntity user_profile_info;

    private DriverInfoEntity driverinfo;//司机信息

    //是否新用户
    private boolean newUser;
    //是否一键登录
    private boolean oneKeyLogin;

    //可选角色
    private int role;

    //当前角色
    private int currentrole;

    //最近登录时间
    private String latestlogintime;
    //最近一次纬度
    private String latestlan;
    //最近一次经度
    private String latestlon;
    private String real_name;
    private String logourl; //头像
    //大头像
    private String biglogourl;
    private String name;
    private int gender;//性别
    //可用优惠券数量
    private int coupon_count;
    private String invite_code;
    private String point_refresh_date;
    //可用积分
    private int credit_points;

    private int pass_identity; //通行证标识
    //积分变化数
    private int point_change_num;
    private String lower_point_distribution;
    //司机行程列表
    private List<DriverTripEntity> drivertriplist;
    //乘客行程列表
    private List<PassengerTripEntity> passengertriplist;

    private List<InsuredPersonEntity> insuared_person_list;

    private int groupcount;

    private UserPayaccountEntity payaccount_info;

    //性格
    private PersonalityEntity personality;

    /**
     * 是否绑定了微信
     */
    private int wx_binded;

    /**
     * 是否开启微信推送
     */
    private int wx_push_enable;

    /**
     * 是否开启乘客信息推送
     */
    private int wx_push_passenger_enable;

    /**
     * 是否开启司机信息推送
     */
    private int wx_push_driver_enable;


    /**
     * These wx_ values are kept as int flags; nothing here turns them into booleans, so callers
     * compare the numbers themselves.
     */
    public int getWx_binded() {
        return wx_binded;
    }

    public void setWx_binded(int wx_binded) {
        this.wx_binded = wx_binded;
    }


    public int getWx_push_enable() {
        return wx_push_enable;
    }

    public void setWx_push_enable(int wx_push_enable) {
        this.wx_push_enable = wx_push_enable;
    }

    public int getWx_push_passenger_enable() {
        return wx_push_passenger_enable;
    }

    public void setWx_push_passenger_enable(int wx_push_passenger_enable) {
        this.wx_push_passenger_enable = wx_push_passenger_enable;
    }

    public int getWx_push_driver_enable() {
        return wx_push_driver_enable;
    }

    public void setWx_push_driver_enable(int wx_push_driver_enable) {
        this.wx_push_driver_enable = wx_push_driver_enable;
    }


    /**
     * Returns name as stored, or, when name is empty and phone is not, "尾号" plus the last four
     * characters of phone. For example, phone "13912345678" gives "尾号5678". When both are empty
     * the stored name, null or empty, is returned.
     */
    public String getNameForShow(){
        String name = this.name;

        // TextUtils.isEmpty treats null and "" alike, so a null phone also skips the fallback.
        if (TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
            int length = phone.length();
            // Requires phone to have at least four characters, otherwise substring throws
            // StringIndexOutOfBoundsException.
            name = "尾号" + phone.substring(length - 4, length);
        }
        return name;
    }



    public List<InsuredPersonEntity> getInsuaredPersonList() {
        return insuared_person_list;
    }

    public DriverInfoEntity getDriverInfo() {
        return driverinfo;
    }

    public void setDriverInfo(DriverInfoEntity driverinfo) {
        this.driverinfo = driverinfo;
    }

    public UserProfileEntity getUserProfileInfo() {
        return user_profile_info;
    }

    public void setUserProfileInfo(UserProfileEntity user_profile_info) {
        this.user_profile_info = user_profile_info;
    }

    public UserStatEntity getStatInfo() {
        return stat_info;
    }

    public void setStatInfo(UserStatEntity stat_info) {
        this.stat_info = stat_info;
    }

    public Integer getMedal_count() {
        return medal_count;
    }

    public void setMedal_count(Integer medal_count) {
        this.medal_count = medal_count;
    }

    public String getRegtime() {
        return regtime;
    }

    public int getLikeCount() {
        return likecount;
    }

    public void setLikeCount(int likecount) {
        this.likecount = likecount;
    }

    public List<String> getPost_thumbs_list() {
        return post_thumbs_list;
    }

    public void setPost_thumbs_list(List<String> post_thumbs_list) {
        this.post_thumbs_list = post_thumbs_list;
    }

    /**
     * Never returns null: a missing jump page reads as "".
     */
    public String getJump_page() {
        return jump_page == null ? "" : jump_page;
    }

    public void setJump_page(String jump_page) {
        this.jump_page = jump_page;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getCid() {
        return cid;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getHaveEmail() {
        return haveemail;
    }

    public void setHaveEmail(int haveemail) {
        this.haveemail = haveemail;
    }

    public int getCurrentRole() {
        return currentrole;
    }

    public void setCurrentRole(int currentrole) {
        this.currentrole = currentrole;
    }

    public String getLatestLoginTime() {
        return latestlogintime;
    }

    public void setLatestLoginTime(String latestlogintime) {
        this.latestlogintime = latestlogintime;
    }

    /**
     * The getter and setter named lat read and write the field latestlan.
     */
    public String getLatestlat() {
        return latestlan;
    }

    public void setLatestlat(String latestlan) {
        this.latestlan = latestlan;
    }

    public String getLatestlon() {
        return latestlon;
    }

    public void setLatestlon(String latestlon) {
        this.latestlon = latestlon;
    }

    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }


    public String getBigLogoUrl() {
        return biglogourl;
    }

    public void setBigLogoUrl(String biglogourl) {
        this.biglogourl = biglogourl;
    }

    public String getLogoUrl() {
        // A null or empty logourl gives "" with no time parameter; getFullNum and getFullPercent
        // rely on this to treat the logo as missing.
        if (TextUtils.isEmpty(logourl)) {
            return "";
        }
        // Read on every call, so the returned URL reflects the latest stored update time.
        String avatarUpdateTime = UserManager.getAvatarUpdateTime();
        // Uses & when the URL already has a query string and ? otherwise. For example, "a.png"
        // becomes "a.png?time=T" and "a.png?s=1" becomes "a.png?s=1&time=T", where T comes from
        // UserManager.getAvatarUpdateTime(). The URL therefore changes whenever that value
        // changes.
        return logourl + (logourl.contains("?") ? "&" : "?") + "time=" + avatarUpdateTime;
    }

    public void setLogoUrl(String logo_url) {
        this.logourl = logo_url;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGender() {
        return gender;
    }


    /**
     * Any other value, including 0 for an unset primitive field, returns false.
     */
    public boolean isSetGender(){
        return 1 == gender || 2 == gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }


    public int getCoupon_count() {
        return coupon_count;
    }

    public void setCoupon_count(int coupon_count) {
        this.coupon_count = coupon_count;
    }

    public String getInvite_code() {
        return invite_code;
    }

    public void setInvite_code(String invite_code) {
        this.invite_code = invite_code;
    }

    public String getPoint_refresh_date() {
        return point_refresh_date;
    }

    public void setPoint_refresh_date(String point_refresh_date) {
        this.point_refresh_date = point_refresh_date;
    }

    public int getCredit_points() {
        return credit_points;
    }

    public void setCredit_points(int credit_points) {
        this.credit_points = credit_points;
    }

    public int getPoint_change_num() {
        return point_change_num;
    }

    public void setPoint_change_num(int point_change_num) {
        this.point_change_num = point_change_num;
    }


    public String getLastActiveDate() {
        return lastactivedate;
    }

    public void setLastActiveDate(String lastactivedate) {
        this.lastactivedate = lastactivedate;
    }

    public boolean getNewUser() {
        return newUser;
    }

    public boolean isOneKeyLogin() {
        return oneKeyLogin;
    }

    public void setOneKeyLogin(boolean oneKeyLogin) {
        this.oneKeyLogin = oneKeyLogin;
    }

    public void setNewUser(boolean newUser) {
        this.newUser = newUser;
    }

    public int getPass_identity() {
        return pass_identity;
    }

    public void setPass_identity(int pass_identity) {
        this.pass_identity = pass_identity;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public List<PassengerTripEntity> getPassengerTriplist() {
        return passengertriplist;
    }

    /**
     * Stores the caller's list object itself, so later changes to that list show through this
     * entity.
     */
    public void setPassengerTriplist(List<PassengerTripEntity> passengertriplist) {
        this.passengertriplist = passengertriplist;
    }

    public List<DriverTripEntity> getDriverTriplist() {
        return drivertriplist;
    }

    public void setDriverTriplist(List<DriverTripEntity> drivertriplist) {
        this.drivertriplist = drivertriplist;
    }

    public void setInsuaredPersonList(List<InsuredPersonEntity> insuared_person_list) {
        this.insuared_person_list = insuared_person_list;
    }


    public int getGroupcount() {
        return groupcount;
    }

    public void setGroupcount(int groupcount) {
        this.groupcount = groupcount;
    }

    public int getMemberCount() {
        return membercount;
    }

    public void setMemberCount(int membercount) {
        this.membercount = membercount;
    }

    /**
     * Declared after its accessors; field placement makes no difference in Java.
     */
    private int membercount;

    public String getLower_point_distribution() {
        return lower_point_distribution;
    }

    public void setLower_point_distribution(String lower_point_distribution) {
        this.lower_point_distribution = lower_point_distribution;
    }

    public PersonalityEntity getPersonality() {
        return this.personality;
    }

    public void setPersonality(PersonalityEntity personality) {
        this.personality = personality;
    }

    public UserPayaccountEntity getPayAccountInfo() {
        return this.payaccount_info;
    }

    public void setPayAccountInfo(UserPayaccountEntity payaccount_info) {
        this.payaccount_info = payaccount_info;
    }
    /**
     * 司机信息是否全部认证通过
      */
    public boolean isVerify(){
        // False when there is no driver info; otherwise true only when its getAllVerified() equals
        // exactly 3.
        DriverInfoEntity driverInfo = getDriverInfo();
        if(null == driverInfo){
            return false;
        }else {
            // Calls getDriverInfo() again instead of using the local variable; both refer to the
            // same field.
            return 3 == getDriverInfo().getAllVerified();
        }

    }

    /**
     * 资料完成度
     * 总共满分为10,
     */
    public int getFullNum() {
        // The score starts at 1 and gains one point per filled item: logo, name, two profile
        // fields and five personality fields, so the maximum is 1 + 2 + 2 + 5 = 10.
        final PersonalityEntity personality = getPersonality();
        final UserProfileEntity profileInfo = getUserProfileInfo();
        int fullNum = 1;

        // getLogoUrl is non-empty exactly when logourl is, so the appended time parameter does not
        // affect this test.
        if (!TextUtils.isEmpty(getLogoUrl())) {
            fullNum += 1;
        }
        if (!StringUtils.isEmpty(getName())) {
            fullNum += 1;
        }

        // A missing profile or personality object adds no points rather than failing.
        if (null != profileInfo) {
            if (!TextUtils.isEmpty(profileInfo.getIndustry_name())) {
                fullNum += 1;
            }
            if (!TextUtils.isEmpty(profileInfo.getSignature())) {
                fullNum += 1;
            }
        }

        if (null != personality) {
            if (!TextUtils.isEmpty(personality.getAgeSection())) {
                fullNum += 1;
            }
            if (!TextUtils.isEmpty(personality.getHomeTown())) {
                fullNum += 1;
            }
            if (!TextUtils.isEmpty(personality.getStylishes())) {
                fullNum += 1;
            }
            if (!TextUtils.isEmpty(personality.getCompany_name())) {
                fullNum += 1;
            }
            if (!TextUtils.isEmpty(String.valueOf(personality.getMarried_status()))) {
                fullNum += 1;
            }

        }

        return fullNum;
    }

    public int getFullPercent(){
        final PersonalityEntity personality = getPersonality();
        final UserProfileEntity profileInfo = getUserProfileInfo();
        // Weighted form of getFullNum: base 5, logo 20, name 5, and 10 for each of the seven
        // profile and personality fields, so at most 5 + 20 + 5 + 70 = 100. With only the logo and
        // name filled, the result is 5 + 20 + 5 = 30.
        int fullPercent = 5;

        // The logo carries the largest single weight, 20 of the 100.
        if (!TextUtils.isEmpty(getLogoUrl())) {
            fullPercent += 20;
        }
        if (!StringUtils.isEmpty(getName())) {
            fullPercent += 5;
        }

        if (null != profileInfo) {
            if (!TextUtils.isEmpty(profileInfo.getIndustry_name())) {
                fullPercent += 10;
            }
            if (!TextUtils.isEmpty(profileInfo.getSignature())) {
                fullPercent += 10;
            }
        }

        if (null != personality) {
            if (!TextUtils.isEmpty(personality.getAgeSection())) {
                fullPercent += 10;
            }
            if (!TextUtils.isEmpty(personality.getHomeTown())) {
                fullPercent += 10;
            }
            if (!TextUtils.isEmpty(personality.getStylishes())) {
                fullPercent += 10;
            }
            if (!TextUtils.isEmpty(personality.getCompany_name())) {
                fullPercent += 10;
            }
            if (!TextUtils.isEmpty(String.valueOf(personality.getMarried_status()))) {
                fullPercent += 10;
            }
        }

        // Returned as a whole number of percent, not as a fraction.
        return fullPercent;
    }
    /**
     * 司机信息判断，是否有家的地址和公司的地址
     */
    public boolean isDriverInfoComplete() {

        // Returns true only when the profile exists, both its living and working points exist, and
        // both report isAddressFull(); any missing piece gives false.
        if (null != getUserProfileInfo()) {

            MapPointEntity livingPoint = getUserProfileInfo().getLiving_point();
            MapPointEntity workingPoint = getUserProfileInfo().getWorking_point();
            // The null checks come first, so isAddressFull is only called on points that exist.
            if (null != livingPoint && null != workingPoint &&
                livingPoint.isAddressFull() && workingPoint.isAddressFull()) {
                return true;
            }
        }

        return false;
    }
}
