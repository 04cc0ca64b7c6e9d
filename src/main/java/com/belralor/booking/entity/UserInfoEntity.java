/*
 * Holds a user's profile as a serializable object: identity and contact strings, counts, role
 * values, a last known location, two trip lists and a driver info block. Most accessors read or
 * write one field directly. getGender folds every value other than 2 into 1. getNameForShow builds
 * a display name and masks the phone when no name is set; it first offers the call to PatchProxy,
 * and a result that PatchProxy reports as supported replaces the method body.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.item.DriverInfoEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.robust.PatchProxyResult;

import java.io.Serializable;
import java.util.ArrayList;

/***
 * 个人信息模块
 */

public class UserInfoEntity implements Serializable {

    /**
     * Static hook passed to PatchProxy by getNameForShow; as a static field it is shared by all
     * instances and not serialized.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * Fixed serialization version; altering it stops previously serialized profiles from reading
     * back.
     */
    public static final long serialVersionUID = 2161380816768758079L;
    public String name;
    public int gender;
    public String logourl;
    public String cid;
    public String email;
    public int isverify;
    public String phone;
    public String regtime;
    public String lastactivedate;
    public int role;
    public String token;
    public String biglogourl;
    public int haveemail;
    public int groupcount;
    public int membercount;
    public int likecount;
    /**
     * Both trip lists start as empty ArrayLists, so their getters return non-null unless a setter
     * stores null; the setters replace the list reference rather than copying into it.
     */
    public ArrayList<DriverTripEntity> drivertriplist = new ArrayList<DriverTripEntity>();
    public ArrayList<PassengerTripEntity> passengertriplist = new ArrayList<PassengerTripEntity>();
    public int currentrole;
    public String latestlogintime;
    /**
     * Longitude and latitude default to 0.0 when never set, which cannot be told apart from a real
     * 0.0 coordinate.
     */
    public double latestlon;
    public double latestlat;
    public int devicetype;
    public DriverInfoEntity driverinfo;

    public String getBiglogourl() {
        return biglogourl;
    }

    public String getCid() {
        return cid;
    }

    public int getCurrentrole() {
        return currentrole;
    }

    public int getDevicetype() {
        return devicetype;
    }

    public DriverInfoEntity getDriverinfo() {
        return driverinfo;
    }

    public ArrayList<DriverTripEntity> getDrivertriplist() {
        return drivertriplist;
    }

    public String getEmail() {
        return email;
    }

    /**
     * Maps the stored value into {1, 2}: 2 stays 2, and anything else, such as 0 when unset or 3,
     * becomes 1; setGender stores the raw value, so the field itself may still hold other numbers.
     */
    public int getGender() {
        return gender != 2 ? 1 : 2;//默认给男性
    }

    public int getGroupcount() {
        return groupcount;
    }

    public int getHaveemail() {
        return haveemail;
    }

    public int getIsverify() {
        return isverify;
    }

    public String getLastactivedate() {
        return lastactivedate;
    }

    public double getLatestlat() {
        return latestlat;
    }

    public String getLatestlogintime() {
        return latestlogintime;
    }

    public double getLatestlon() {
        return latestlon;
    }

    public int getLikecount() {
        return likecount;
    }

    public String getLogourl() {
        return logourl;
    }

    public int getMembercount() {
        return membercount;
    }

    public String getName() {
        return name;
    }

    /**
     * Example: with name null and phone "12345678901", the result is "123********"; a non-empty
     * name is returned unchanged; when name and phone are both empty, name itself comes back, null
     * or "".
     */
    public String getNameForShow() {
        // Offers the call to the patch proxy with no arguments and a String return type; if the
        // proxy reports it as supported, that result is returned and the code below is skipped.
        PatchProxyResult proxyResult = PatchProxy.proxy(new Object[0], this, changeQuickRedirect, false, 11395, new Class[0], String.class);
        if (proxyResult.isSupported) {
            return (String) proxyResult.result;
        }
        String nameForShow = name;
        // TextUtils.isEmpty treats null and "" alike. phone must have at least three characters at
        // this point, or substring throws StringIndexOutOfBoundsException.
        if (TextUtils.isEmpty(nameForShow) && !TextUtils.isEmpty(phone)) {
            String tempName = "";
            tempName += phone.substring(0, 3);
            tempName += "********";
            nameForShow = tempName;
        }

        return nameForShow;

    }

    public ArrayList<PassengerTripEntity> getPassengertriplist() {
        return passengertriplist;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegtime() {
        return regtime;
    }

    public int getRole() {
        return role;
    }

    public String getToken() {
        return token;
    }

    public void setBiglogourl(String biglogourl) {
        this.biglogourl = biglogourl;
    }

    public void setCid(String cid) {
        this.cid = cid;
    }

    public void setCurrentrole(int currentrole) {
        this.currentrole = currentrole;
    }

    public void setDevicetype(int devicetype) {
        this.devicetype = devicetype;
    }

    public void setDriverinfo(DriverInfoEntity driverinfo) {
        this.driverinfo = driverinfo;
    }

    /**
     * Passing null here undoes the empty-list start value, after which getDrivertriplist returns
     * null.
     */
    public void setDrivertriplist(ArrayList<DriverTripEntity> drivertriplist) {
        this.drivertriplist = drivertriplist;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setGroupcount(int groupcount) {
        this.groupcount = groupcount;
    }

    public void setHaveemail(int haveemail) {
        this.haveemail = haveemail;
    }

    public void setIsverify(int isverify) {
        this.isverify = isverify;
    }

    public void setLastactivedate(String lastactivedate) {
        this.lastactivedate = lastactivedate;
    }

    public void setLatestlat(double latestlat) {
        this.latestlat = latestlat;
    }

    public void setLatestlogintime(String latestlogintime) {
        this.latestlogintime = latestlogintime;
    }

    public void setLatestlon(double latestlon) {
        this.latestlon = latestlon;
    }

    public void setLikecount(int likecount) {
        this.likecount = likecount;
    }

    public void setLogourl(String logourl) {
        this.logourl = logourl;
    }

    public void setMembercount(int membercount) {
        this.membercount = membercount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPassengertriplist(ArrayList<PassengerTripEntity> passengertriplist) {
        this.passengertriplist = passengertriplist;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setRegtime(String regtime) {
        this.regtime = regtime;
    }

    public void setRole(int role) {
        this.role = role;
    }

    /**
     * The token is an ordinary non-transient field, so it is written out with the rest of the
     * profile whenever this object is serialized.
     */
    public void setToken(String token) {
        this.token = token;
    }

}
