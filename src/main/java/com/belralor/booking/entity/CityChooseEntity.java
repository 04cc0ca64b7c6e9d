/*
 * Describes one city for selection: province and city names with their pinyin, an id, a Baidu city
 * id, a hot flag and two open flags that default to 1. compareTo orders cities by pinyin and then
 * by Chinese name, while equals and hashCode look only at the Chinese city name. getCityLetter and
 * getProvinceLetter take the index letter from the pinyin fields, and clone makes a field-by-field
 * copy.
 */
package com.belralor.booking.entity;

import com.belralor.booking.common.util.StringUtils;

import java.io.Serializable;

public class CityChooseEntity implements Serializable, Comparable, Cloneable {
    /**
     * The value of the hot field that marks a hot city; any other value, including the default 0,
     * does not.
     */
    public static final int HOT = 1;
    /**
     * A fixed UID keeps deserialization from failing with InvalidClassException when the class is
     * recompiled with compatible changes.
     */
    private static final long serialVersionUID = 2320452080173355696L;
    private int id;
    //省份名称
    private String province_name;
    // 省份拼音
    private String province_ename;
    //城市名称
    private String city_name;
    // 城市拼音
    private String city_ename;
    private int baidu_city_id;
    // 是否热门城市
    private int hot;
    // 是否支持接单 0=不支持 1=支持
    private int is_booking_open = 1;
    // 是否支持发单 0=不支持 1=支持
    private int is_taxi_open = 1;

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone copies the fields one by one. All fields are primitives or immutable
        // Strings, so the copy shares no mutable state with the original.
        return (CityChooseEntity) super.clone();
    }

    @Override
    public int compareTo(Object o) {
        CityChooseEntity u = (CityChooseEntity) o;
        // Orders by pinyin, then by Chinese name. Cities with an empty pinyin or name sort
        // before all others and compare equal to each other.
        boolean valid = !StringUtils.isEmpty(city_ename) && !StringUtils.isEmpty(city_name);
        boolean otherValid = !StringUtils.isEmpty(u.getCityEName()) && !StringUtils.isEmpty(u.getCityName());
        if (valid && otherValid) {
            // Uses plain String.compareTo, which orders by UTF-16 code unit: for example "beijing"
            // sorts before "shanghai", and uppercase letters sort before lowercase.
            int ret = city_ename.compareTo(u.getCityEName());
            if (ret == 0) {
                ret = city_name.compareTo(u.getCityName());
            }
            return ret;
        } else {
            return valid ? 1 : (otherValid ? -1 : 0);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (obj == this) {
            return true;
        } else if (obj.getClass() != this.getClass()) {
            return false;
        } else {
            // Only city_name is compared, so two entries with the same Chinese name but a
            // different province or id are equal, which matches hashCode.
            return ((CityChooseEntity) obj).city_name.equals(this.city_name);
        }
    }

    public int getBaidu_city_id() {
        return baidu_city_id;
    }

    public String getCityEName() {
        return city_ename;
    }

    public String getCityLetter() {
        // A pinyin of "#" makes the Chinese name itself the letter. Otherwise the first character
        // of the pinyin is used with its stored case, for example "shanghai" gives "s".
        if ("#".equals(city_ename)) {
            return city_name;
        } else {
            return city_ename.substring(0, 1);
        }
    }

    public String getCityName() {
        return city_name;
    }

    public int getHot() {
        return hot;
    }

    public int getId() {
        return id;
    }

    public int getIs_booking_open() {
        return is_booking_open;
    }

    public int getIs_taxi_open() {
        return is_taxi_open;
    }

    public String getProvinceEName() {
        return province_ename;
    }

    public String getProvinceLetter() {
        // Returns the first character of the province pinyin, taken the same way as in
        // getCityLetter but without the "#" case.
        return province_ename.substring(0, 1);
    }

    public String getProvinceName() {
        return province_name;
    }

    @Override
    public int hashCode() {
        return city_name.hashCode();
    }

    public void setBaidu_city_id(int baidu_city_id) {
        this.baidu_city_id = baidu_city_id;
    }

    public void setCityEName(String city_ename) {
        this.city_ename = city_ename;
    }

    public void setCityName(String city_name) {
        this.city_name = city_name;
    }

    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIs_booking_open(int is_booking_open) {
        this.is_booking_open = is_booking_open;
    }

    public void setIs_taxi_open(int is_taxi_open) {
        this.is_taxi_open = is_taxi_open;
    }

    public void setProvinceEName(String province_ename) {
        this.province_ename = province_ename;
    }

    public void setProvinceName(String province_name) {
        this.province_name = province_name;
    }

    @Override
    public String toString() {
        return "CityChooseEntity{" +
                "id=" + id +
                ", province_name='" + province_name + '\'' +
                ", province_ename='" + province_ename + '\'' +
                ", city_name='" + city_name + '\'' +
                ", city_ename='" + city_ename + '\'' +
                ", baidu_city_id=" + baidu_city_id +
                ", hot=" + hot +
                ", is_booking_open=" + is_booking_open +
                ", is_taxi_open=" + is_taxi_open +
                '}';
    }
}
