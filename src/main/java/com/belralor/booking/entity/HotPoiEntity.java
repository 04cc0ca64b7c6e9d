/*
 * Holds a response payload on top of BaseEntity: two encrypted string lists, two nullable Integer
 * counts and a list of MapPointEntity points, each read and written through plain accessors.
 */
package com.belralor.booking.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class HotPoiEntity extends BaseEntity {
    /**
     * Static field for the Robust patching library; no method in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public String encrypt_poi_list;
    public String encrypt_recommend_poi_list;

    //附近his点数，单位(小时)
    public Integer his_hours;
    //该地点对应坐标点10分钟内到达his点个数
    public Integer his_points;


    /**
     * Stays null when never set, and getPoi_list returns it unchecked, so callers must test it for
     * null before iterating.
     */
    public List<MapPointEntity> poi_list;

    public String getEncrypt_poi_list() {
        return encrypt_poi_list;
    }

    public void setEncrypt_poi_list(String encrypt_poi_list) {
        this.encrypt_poi_list = encrypt_poi_list;
    }

    public String getEncrypt_recommend_poi_list() {
        // Turns a null value into an empty string, while getEncrypt_poi_list returns null
        // unchanged; a payload without this field therefore yields "" here.
        return encrypt_recommend_poi_list == null ? "" : encrypt_recommend_poi_list;
    }

    public void setEncrypt_recommend_poi_list(String encrypt_recommend_poi_list) {
        this.encrypt_recommend_poi_list = encrypt_recommend_poi_list;
    }

    /**
     * Returns the boxed Integer, which is null when never set; unboxing it straight into an int
     * would throw NullPointerException.
     */
    public Integer getHis_hours() {
        return his_hours;
    }

    public void setHis_hours(Integer his_hours) {
        this.his_hours = his_hours;
    }

    public Integer getHis_points() {
        return his_points;
    }

    public void setHis_points(Integer his_points) {
        this.his_points = his_points;
    }

    public List<MapPointEntity> getPoi_list() {
        return poi_list;
    }

    public void setPoi_list(List<MapPointEntity> poi_list) {
        this.poi_list = poi_list;
    }
}
