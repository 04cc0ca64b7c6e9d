/*
 * Holds the profile fields a user can update: home and work places, each stored as a third-party
 * id, latitude and longitude strings and short and long addresses, plus profile text and an
 * industry id. setLivingPoiInfo and setWorkingPoiInfo fill a place from a PoiInfo.
 * getLivingPoiInfo and getWorkingPoiInfo build a new PoiInfo from the stored strings, so
 * coordinates make a round trip through String.valueOf and Double.parseDouble. The remaining
 * members are plain accessors, and the class is Serializable with a fixed serialVersionUID.
 */
package com.belralor.booking.entity;

import android.text.TextUtils;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.PoiInfo;
import com.belralor.booking.common.util.StringUtils;

import java.io.Serializable;

public class UpdateUserInfoEntity implements Serializable {

    /**
     * Fixed so that serialized instances keep the same class version number; changing it makes
     * previously serialized forms fail to load.
     */
    private static final long serialVersionUID = -693091145694534474L;

    private String home_uid; 	// 居住地第三方id
    /**
     * Coordinates are kept as decimal strings, not numbers; getLivingPoiInfo needs both to be
     * parseable by Double.parseDouble.
     */
    private String living_lon; 	// 居住地经度
    private String living_lat;	// 居住地纬度
    private String living_short_address;// 居住地简短地址
    private String living_long_address; // 居住地完整地址

    private String work_uid;    // 工作地第三方ID
    private String working_lat; // 工作地点纬度信息
    private String working_lon; // 工作地点经度信息
    private String working_short_address;   //工作地点简短地址信息
    private String working_long_address;//工作地点完整地址信息

    private String hometown; //故乡
    private String age_section; //年龄段
    private String appear_area; //常出现区域
    private String profession;  //职业
    private String stylishes;   //风格
    private String signature;   //签名
    private String onwork_time;//上班时间
    private String offwork_time;//下班时间

    /**
     * Starts at -1 rather than 0, so an instance whose industry was never set reads -1.
     */
    private int industry_id = -1;//所在行业

    public UpdateUserInfoEntity() {
        super();
    }

    public String getAge_section() {
        return age_section;
    }

    public String getAppear_area() {
        return appear_area;
    }

    /**
     * Null reads back as "" here and in getWork_uid, while the other string getters return null as
     * it is.
     */
    public String getHome_uid() {
        return home_uid == null ? "" : home_uid;
    }

    public String getHometown() {
        return hometown;
    }

    public int getIndustry_id() {
        return industry_id;
    }

    /**
     * Returns null when StringUtils.isEmpty reports either coordinate empty; otherwise it builds a
     * new PoiInfo on each call, with the short address as name and the long address as address.
     * For example, living_lat "31.2" and living_lon "121.4" give the location LatLng(31.2, 121.4).
     * A coordinate that is present but not numeric makes Double.parseDouble throw
     * NumberFormatException.
     */
    public PoiInfo getLivingPoiInfo() {
        if (StringUtils.isEmpty(living_lat) || StringUtils.isEmpty(living_lon)) {
            return null;
        }
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = living_short_address;
        poiInfo.address = living_long_address;
        poiInfo.location = new LatLng(Double.parseDouble(living_lat), Double.parseDouble(living_lon));
        return poiInfo;
    }

    public String getLiving_lat() {
        return living_lat;
    }

    public String getLiving_lon() {
        return living_lon;
    }

    public String getLiving_long_address() {
        return living_long_address;
    }

    public String getLiving_short_address() {
        return living_short_address;
    }

    public String getOffwork_time() {
        return offwork_time;
    }

    public String getOnwork_time() {
        return onwork_time;
    }

    public String getProfession() {
        return profession;
    }

    public String getSignature() {
        return signature;
    }

    public String getStylishes() {
        return stylishes;
    }

    public String getWork_uid() {
        return work_uid == null ? "" : work_uid;
    }

    /**
     * Same as getLivingPoiInfo for the working fields: null when either coordinate is empty,
     * otherwise a new PoiInfo whose location is parsed from working_lat and working_lon.
     */
    public PoiInfo getWorkingPoiInfo() {
        if (StringUtils.isEmpty(working_lat) || StringUtils.isEmpty(working_lon)) {
            return null;
        }
        PoiInfo poiInfo = new PoiInfo();
        poiInfo.name = working_short_address;
        poiInfo.address = working_long_address;
        poiInfo.location = new LatLng(Double.parseDouble(working_lat), Double.parseDouble(working_lon));
        return poiInfo;
    }

    public String getWorking_lat() {
        return working_lat;
    }

    public String getWorking_lon() {
        return working_lon;
    }

    public String getWorking_long_address() {
        return working_long_address;
    }

    public String getWorking_short_address() {
        return working_short_address;
    }

    /**
     * Uses TextUtils.isEmpty, so it is true when either coordinate is null or zero-length; the
     * addresses are not checked, so a place with coordinates but no address text counts as
     * present.
     */
    public boolean isLivingAddressEmpty() {
        return TextUtils.isEmpty(living_lat) || TextUtils.isEmpty(living_lon);
    }

    /**
     * Same test as isLivingAddressEmpty, applied to the working coordinates.
     */
    public boolean isWorkingAddressEmpty() {
        return TextUtils.isEmpty(working_lat) || TextUtils.isEmpty(working_lon);
    }

    public void setAge_section(String age_section) {
        this.age_section = age_section;
    }

    public void setAppear_area(String appear_area) {
        this.appear_area = appear_area;
    }

    public void setHome_uid(String home_uid) {
        this.home_uid = home_uid;
    }

    public void setHometown(String hometown) {
        this.hometown = hometown;
    }

    public void setIndustry_id(int industry_id) {
        this.industry_id = industry_id;
    }

    /**
     * 设置居住地址信息
     */
    public void setLivingPoiInfo(PoiInfo livingPoiInfo, String homeUid) {
        if (livingPoiInfo != null) {
            LatLng livingLatLng = livingPoiInfo.location;
            this.living_lat = String.valueOf(livingLatLng.lat);
            this.living_lon = String.valueOf(livingLatLng.lng);
            this.living_short_address = livingPoiInfo.name;
            if (StringUtils.isEmpty(livingPoiInfo.address)) {
                this.living_long_address = livingPoiInfo.name;
            } else {
                this.living_long_address = livingPoiInfo.address;
            }
            this.home_uid = homeUid;
        }
    }

    public void setLiving_lat(String living_lat) {
        this.living_lat = living_lat;
    }

    public void setLiving_lon(String living_lon) {
        this.living_lon = living_lon;
    }

    public void setLiving_long_address(String living_long_address) {
        this.living_long_address = living_long_address;
    }

    public void setLiving_short_address(String living_short_address) {
        this.living_short_address = living_short_address;
    }

    public void setOffwork_time(String offwork_time) {
        this.offwork_time = offwork_time;
    }

    public void setOnwork_time(String onwork_time) {
        this.onwork_time = onwork_time;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setStylishes(String stylishes) {
        this.stylishes = stylishes;
    }

    public void setWork_uid(String work_uid) {
        this.work_uid = work_uid;
    }

    /**
     * 设置工作地址信息
     */
    public void setWorkingPoiInfo(PoiInfo workingPoiInfo, String workUid) {
        if (workingPoiInfo != null) {
            LatLng livingLatLng = workingPoiInfo.location;
            this.working_lat = String.valueOf(livingLatLng.lat);
            this.working_lon = String.valueOf(livingLatLng.lng);
            this.working_short_address = workingPoiInfo.name;
            if (StringUtils.isEmpty(workingPoiInfo.address)) {
                this.working_long_address = workingPoiInfo.name;
            } else {
                this.working_long_address = workingPoiInfo.address;
            }
            this.work_uid = workUid;
        }
    }

    public void setWorking_lat(String working_lat) {
        this.working_lat = working_lat;
    }

    public void setWorking_lon(String working_lon) {
        this.working_lon = working_lon;
    }

    public void setWorking_long_address(String working_long_address) {
        this.working_long_address = working_long_address;
    }

    public void setWorking_short_address(String working_short_address) {
        this.working_short_address = working_short_address;
    }
}
