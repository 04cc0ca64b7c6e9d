/*
 * Represents one city in a carpool selection list, with equality and hashing keyed on city_name,
 * so counts, ids and route fields play no part in lookups. The isInTemporaryRouteSortView flag
 * decides which name the entity shows: getTitle returns business while the flag is set and
 * city_name otherwise. The public checked field is the single selection state behind isChecked,
 * isSelected, isUsedRecently and their setters. Entries with itemType 1 act as the all button, and
 * newAllInstance builds such an entry.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;

public class CityStatEntity extends BaseEntity implements Serializable, IPoiEntity {

    private String city_name;
    private int city_id;
    private int ride_count;
    /**
     * Starts at 1. setType writes this field and getArea_type reads it, while getType reports
     * itemType instead.
     */
    private int type = 1;
    private String area_name;
    private String business;

    private int itemType; //全部按钮 1，默认0

    /**
     * Public, so code can write it directly as well as through setChecked, setSelected or
     * setUsedRecently; isChecked, isSelected and isUsedRecently all read this one field.
     */
    public boolean checked;
    public boolean isInTemporaryRouteSortView = false;
    private String maxCoupon;
    private int maxPriceFen;
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof CityStatEntity)) {
            return false;
        }
        CityStatEntity item = (CityStatEntity)obj;
        // Two entries with the same city_name are equal even if city_id differs, and two null
        // names are equal too.
        return TextUtils.equals(this.city_name, item.city_name);
    }
    @Override
    public int hashCode() {
        // Hashing comes from city_name, matching equals.
        return city_name == null ? 0 : city_name.hashCode();
    }
    /**
     * Builds the all-button entry with a fixed city_name label and itemType 1. ride_count is left
     * at 0, so toString prints the label followed by " 0".
     */
    private static CityStatEntity newAllInstance() {
        CityStatEntity cityStatEntity = new CityStatEntity();
        cityStatEntity.setCity_name("全部");
        cityStatEntity.setItemType(1);
        return cityStatEntity;
    }
    public String getArea_name() {
        return area_name;
    }
    public int getArea_type() {
        return type;
    }
    public String getBusiness() {
        return business;
    }
    public int getCity_id() {
        return city_id;
    }
    public String getCity_name() {
        return city_name;
    }
    public int getItemType() {
        return itemType;
    }
    @Override
    public String getMaxCoupon() {
        return maxCoupon;
    }
    @Override
    public int getMaxPriceFen() {
        return maxPriceFen;
    }
    @Override
    public int getNum() {
        return ride_count;
    }
    public int getRide_count() {
        return ride_count;
    }
    @Override
    public String getRouteAreaName() {
        return area_name;
    }
    @Override
    public String getRouteBusinessName() {
        return business;
    }
    @Override
    public String getRouteCityName() {
        return city_name;
    }
    @Override
    public String getTitle() {
        // Example: with the flag set and business null, the title is null even when city_name is
        // present.
        if (isInTemporaryRouteSortView) {
            return business;
        } else {
            return city_name;
        }
    }
    @Override
    public int getType() {
        // Returns itemType, so the all button reports 1, the value IPoiEntity names TYPE_ALL.
        // Other entries report 0 unless setItemType was called.
        return itemType;
    }
    @Override
    public boolean isAllButton() {
        return itemType == 1;
    }
    public boolean isChecked() {
        return checked;
    }
    @Override
    public boolean isInTemporaryRouteSortView() {
        return isInTemporaryRouteSortView;
    }
    @Override
    public boolean isSelected() {
        return checked;
    }
    @Override
    public boolean isUsedRecently() {
        return checked;
    }
    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
    public void setBusiness(String business) {
        this.business = business;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }
    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
    @Override
    public void setInTemporaryRouteSortView(boolean b) {
        isInTemporaryRouteSortView = b;
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    @Override
    public void setMaxCoupon(String maxCoupon) {
        this.maxCoupon = maxCoupon;
    }
    public void setMaxPriceFen(int maxPriceFen) {
        this.maxPriceFen = maxPriceFen;
    }
    public void setRide_count(int ride_count) {
        this.ride_count = ride_count;
    }
    @Override
    public void setSelected(boolean b) {
        checked = b;
    }
    @Override
    public void setTitle(String s) {
    }
    @Override
    public void setType(int i) {
        type = i;
    }
    @Override
    public void setUsedRecently(boolean isUsedRecently) {
        setSelected(isUsedRecently);
    }
    @Override
    public String toString() {
        // A null city_name is treated as "", because StringBuilder(String) throws on null. Counts
        // above 99 print as "99+", and -1 prints none.
        StringBuilder text = new StringBuilder(city_name == null ? "" : city_name);
        if (ride_count != -1) {
            if (ride_count > 99) {
                text.append(" 99+");
            } else {
                text.append(" ").append(ride_count);
            }
        }
        return text.toString();
    }
}
