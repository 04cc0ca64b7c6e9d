/*
 * Holds a driver cid, a position as longitude and latitude strings, a business list string and an
 * int extra flag for an inner-city hot-list request. The constructor sets all five fields, and
 * each has a getter and setter. Unlike most of the other request holders, this class does not
 * implement Serializable.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class InnerCityHotListParams {

    public String user_cid;
    public String longitude;
    public String latitude;
    /**
     * A single string, so any list of business lines is carried in whatever joined form the caller
     * builds; it is not split here.
     */
    public String business_list;
    /**
     * Stored as an int, so any value passes through; nothing narrows it to 0 or 1.
     */
    public int is_extra;

    public InnerCityHotListParams(String user_cid, String longitude, String latitude, String business_list, int is_extra) {
        this.user_cid = user_cid;
        this.longitude = longitude;
        this.latitude = latitude;
        this.business_list = business_list;
        this.is_extra = is_extra;
    }

    public String getBusiness_list() {
        return business_list;
    }

    public int getIs_extra() {
        return is_extra;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getUser_cid() {
        return user_cid;
    }

    public void setBusiness_list(String business_list) {
        this.business_list = business_list;
    }

    public void setIs_extra(int is_extra) {
        this.is_extra = is_extra;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setUser_cid(String user_cid) {
        this.user_cid = user_cid;
    }
}
