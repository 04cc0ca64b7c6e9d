/*
 * Holds one city entry with its province names, area, business, ride count and flags for booking,
 * taxi, hot, selected and checked state, for use in city lists. Sorting goes through compareTo on
 * the English and then Chinese province names, while equality and hashing go by city_name, with
 * business also compared when either side has isInTemporaryRouteSortView set. Several accessors
 * return fixed values or alias other fields, so reading title, type or num yields city_name or
 * ride_count. clone makes a field-by-field copy through Object.clone.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import com.tortelix.order.service.util.StringUtil;

import java.io.Serializable;
import java.util.Objects;

/**
 * 省份-城市列表项
 */
public class ProvinceCityEntity implements Serializable, Comparable, Cloneable, IPoiEntity {

    private static final long serialVersionUID = 2320452080173355696L;
    /**
     * Named value 1 for the hot field; this class never compares against it itself.
     */
    public static final int HOT = 1;
    private int id;
    private String business;
    /**
     * Switches equals into its stricter mode that also compares business; false unless set.
     */
    private boolean isInTemporaryRouteSortView = false;
    private String province_name;
    private String province_ename;
    private String city_name;
    private String city_ename;
    private int baidu_city_id;
    private String maxCoupon;
    private int hot;
    private int is_booking_open;
    private int is_taxi_open;
    private boolean isSelected;
    private String area_name;
    /**
     * Starts at 1 rather than 0, so an entry whose data never sets it reads as 1.
     */
    private int area_type = 1;
    private boolean checked;
    private int ride_count;

    public boolean isInTemporaryRouteSortView() {
        return isInTemporaryRouteSortView;
    }

    /**
     * Returns ride_count, the same value as getNum and getRide_count.
     */
    public int getType() {
        return ride_count;
    }

    public String getMaxCoupon() {
        return maxCoupon;
    }

    public String getArea_name() {
        // Returns "" for null, like getBusiness and getCityName.
        return area_name == null ? "" : area_name;
    }

    public int getArea_type() {
        return area_type;
    }

    public int getNum() {
        return ride_count;
    }

    public String getRouteCityName() {
        return null;
    }

    public String getRouteAreaName() {
        return null;
    }

    public String getRouteBusinessName() {
        return null;
    }

    public int getId() {
        return id;
    }

    public String getBusiness() {
        return business == null ? "" : business;
    }

    public String getTitle() {
        // Returns the raw city_name, which may be null, while getCityName returns "" in that case.
        return city_name;
    }

    public int getMaxPriceFen() {
        return 0;
    }

    public void setTitle(String title) {
    }

    public void setType(int type) {
    }

    public void setMaxCoupon(String maxCoupon) {
        this.maxCoupon = maxCoupon;
    }

    public void setInTemporaryRouteSortView(boolean inTemporaryRouteSortView) {
        isInTemporaryRouteSortView = inTemporaryRouteSortView;
    }

    public boolean isUsedRecently() {
        return false;
    }

    public void setUsedRecently(boolean usedRecently) {
    }

    public boolean isAllButton() {
        return false;
    }

    public boolean isSelected() {
        return isSelected;
    }


    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public String getCityEName() {
        return city_ename;
    }


    public String getCityName() {
        return city_name == null ? "" : city_name;
    }

    /**
     * setCity_ename and setCityEName both write city_ename, and setCity_name and setCityName both
     * write city_name, so either pair can be used.
     */
    public void setCity_ename(String city_ename) {
        this.city_ename = city_ename;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setCityEName(String city_ename) {
        this.city_ename = city_ename;
    }

    public void setCityName(String city_name) {
        this.city_name = city_name;
    }

    public int getBaidu_city_id() {
        return baidu_city_id;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setArea_type(int area_type) {
        this.area_type = area_type;
    }

    public int getRide_count() {
        return ride_count;
    }

    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }

    public void setBusiness(String business) {
        this.business = business;
    }

    public void setRide_count(int rideCount) {
        this.ride_count = rideCount;
    }

    public void setBaidu_city_id(int baidu_city_id) {
        this.baidu_city_id = baidu_city_id;
    }

    public int getHot() {
        return hot;
    }

    /**
     * @return the is_booking_open
     */
    public int getIs_booking_open() {
        return is_booking_open;
    }

    /**
     * @param is_booking_open the is_booking_open to set
     */
    public void setIs_booking_open(int is_booking_open) {
        this.is_booking_open = is_booking_open;
    }

    /**
     * @return the is_taxi_open
     */
    public int getIs_taxi_open() {
        return is_taxi_open;
    }

    /**
     * @param is_taxi_open the is_taxi_open to set
     */
    public void setIs_taxi_open(int is_taxi_open) {
        this.is_taxi_open = is_taxi_open;
    }

    /**
     * 获取 省份-城市中文名称
     *
     * @return String
     */
    public String getProvinceName() {
        return province_name;
    }

    /**
     * 获取 省份-城市英文名称
     *
     * @return String
     */
    public String getProvinceEName() {
        return province_ename;
    }

    public String getProvinceLetter() {
        // Requires province_ename to be non-null and non-empty: null throws NullPointerException
        // and "" throws StringIndexOutOfBoundsException. For "Beijing" it returns "B".
        return province_ename.substring(0, 1);
    }

    /**
     * 获取 城市中文名称
     *
     * @return String
     */
    public String getCity_name() {
        return city_name;
    }

    /**
     * 获取 城市英文名称
     *
     * @return String
     */
    public String getCity_ename() {
        return city_ename;
    }

    /**
     * 设置 省份-城市中文名称
     *
     * @param province_name
     */
    public void setProvinceName(String province_name) {
        this.province_name = province_name;
    }

    /**
     * 设置 省份-城市英文名称
     *
     * @param province_ename
     */
    public void setProvinceEName(String province_ename) {
        this.province_ename = province_ename;
    }


    public void setHot(int hot) {
        this.hot = hot;
    }

    public void setId(int id) {
        this.id = id;
    }



    @Override
    public Object clone() throws CloneNotSupportedException {
        // Field-by-field copy: the copy shares the same String objects, and every other field is a
        // primitive, so later changes to one object's fields do not show in the other.
        return (ProvinceCityEntity) super.clone();
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException when o is another type; a null o passes the cast and then
        // throws NullPointerException at the first getter call.
        ProvinceCityEntity cityEntity = (ProvinceCityEntity) o;
        // A side lacking either province name sorts first; two such sides compare equal.
        boolean valid = !StringUtil.isEmpty(this.province_ename) && !StringUtil.isEmpty(this.province_name);
        boolean otherValid = !StringUtil.isEmpty(cityEntity.getProvinceEName()) && !StringUtil.isEmpty(cityEntity.getProvinceName());
        if (!valid || !otherValid) {
            return valid ? 1 : (otherValid ? -1 : 0);
        }
        // Sorts by English province name, then by Chinese name. For example, "Beijing" before
        // "Guangdong".
        int result = this.province_ename.compareTo(cityEntity.getProvinceEName());
        if (result == 0) {
            result = this.province_name.compareTo(cityEntity.getProvinceName());
        }
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (null == obj) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Exact class match, so an instance of a subclass never equals a ProvinceCityEntity even
        // for the same city.
        if (obj.getClass() != this.getClass()) {
            return false;
        }
        ProvinceCityEntity entity = (ProvinceCityEntity) obj;
        // An entity whose city_name is null equals nothing but itself, since the same-reference
        // check above is its only route to true.
        if (null == entity.city_name) {
            return false;
        }
        // When either object's flag is set, business must match as well as city_name.
        if (isInTemporaryRouteSortView || entity.isInTemporaryRouteSortView) {
            // Example: two entries for the same city with business A and B are equal in normal
            // mode but not equal once either flag is true. Because one flag on either side is
            // enough, a.equals(b) and b.equals(a) give the same answer.
            return Objects.equals(entity.city_name, this.city_name) && Objects.equals(entity.business, this.business);
        }
        return entity.city_name.equals(this.city_name);
    }

    @Override
    public int hashCode() {
        // Uses only city_name, so objects that are equal in either mode hash the same. A null
        // city_name hashes to 0.
        return Objects.hashCode(city_name);
    }

    @Override
    public String toString() {
        // Includes every instance field except maxCoupon.
        return "ProvinceCityEntity{" +
                "id=" + id +
                ", business='" + business + '\'' +
                ", isInTemporaryRouteSortView='" + isInTemporaryRouteSortView + '\'' +
                ", province_name='" + province_name + '\'' +
                ", province_ename='" + province_ename + '\'' +
                ", city_name='" + city_name + '\'' +
                ", city_ename='" + city_ename + '\'' +
                ", baidu_city_id=" + baidu_city_id +
                ", hot=" + hot +
                ", is_booking_open=" + is_booking_open +
                ", is_taxi_open=" + is_taxi_open +
                ", isSelected=" + isSelected +
                ", area_name='" + area_name + '\'' +
                ", checked=" + checked +
                ", ride_count=" + ride_count +
                '}';
    }
}
