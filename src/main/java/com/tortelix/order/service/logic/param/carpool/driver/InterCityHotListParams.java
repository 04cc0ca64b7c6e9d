/*
 * Holds the five values passed together as one request: a user cid, a longitude and latitude kept
 * as text, a business list string and an int is_extra flag. The class only stores and returns
 * them. Nothing is parsed, checked or defaulted, and the public fields can be changed directly or
 * through the setters.
 */
package com.tortelix.order.service.logic.param.carpool.driver;

public class InterCityHotListParams {

    public String user_cid;
    /**
     * No numeric or range check is made on either coordinate string, so any text, empty or null,
     * is accepted as given.
     */
    public String longitude;
    public String latitude;
    public String business_list;
    public int is_extra;

    public InterCityHotListParams(String user_cid, String longitude, String latitude, String business_list,
            int is_extra) {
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
