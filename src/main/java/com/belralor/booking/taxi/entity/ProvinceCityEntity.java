/*
 * Describes one city with its province, giving names and English names for both, its own id, a
 * separate Baidu city id and a hot flag. It implements Serializable directly instead of extending
 * BaseEntity and declares no serialVersionUID. The runtime therefore computes the serialization
 * version from the class structure, so adding or removing fields changes it. Each accessor reads
 * or writes its field without checks.
 */
package com.belralor.booking.taxi.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 省-城市的实体
 */

public class ProvinceCityEntity implements Serializable {
    /**
     * Static hook slot for the Robust patching library; nothing in this class reads or sets it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * baidu_city_id (integer): 百度城市ID ,
     * city_ename (string): 城市英文名 ,
     * city_name (string): 城市名称 ,
     * hot (integer): 是否热门城市 ,
     * id (integer): ID ,
     * province_ename (string): 省份英文名 ,
     * province_name (string): 省份名称
     */
    public int baidu_city_id;
    public String city_ename;
    public String city_name;
    /**
     * An int rather than a boolean; it reads 0 when the field is unset.
     */
    public int hot;
    public int id;
    public String province_ename;
    public String province_name;

    public int getBaidu_city_id() {
        return baidu_city_id;
    }

    public void setBaidu_city_id(int baidu_city_id) {
        this.baidu_city_id = baidu_city_id;
    }

    public String getCity_ename() {
        return city_ename;
    }

    public void setCity_ename(String city_ename) {
        this.city_ename = city_ename;
    }

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public int getHot() {
        return hot;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProvince_ename() {
        return province_ename;
    }

    public void setProvince_ename(String province_ename) {
        this.province_ename = province_ename;
    }

    public String getProvince_name() {
        return province_name;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
