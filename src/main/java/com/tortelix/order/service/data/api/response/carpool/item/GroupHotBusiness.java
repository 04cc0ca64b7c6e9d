/*
 * Represents a hot business in a group list as an IPoiEntity, with equality keyed on
 * business_name. It carries only a name, an id, a ride count, an item type, coupon text and a
 * selection flag. So the route-name getters return null, getMaxPriceFen returns 0, and setTitle,
 * setType and setInTemporaryRouteSortView do nothing. The public checked field is the shared state
 * behind isChecked, isSelected and isUsedRecently.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;

@SuppressWarnings("unused")
public class GroupHotBusiness extends BaseEntity implements Serializable, IPoiEntity {
    private String business_name;
    private int business_id;
    private int ride_count;
    private int itemType; //全部按钮 1，默认0
    /**
     * Written alike by setChecked, setSelected and setUsedRecently, or directly, since it is
     * public.
     */
    public boolean checked;
    private String maxCoupon;
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof GroupHotBusiness)) {
            return false;
        }
        GroupHotBusiness item = (GroupHotBusiness)obj;
        // Compares only business_name, so two entries with different business_id but the same name
        // are equal.
        return TextUtils.equals(this.business_name, item.business_name);
    }
    @Override
    public int hashCode() {
        return super.hashCode();
    }
    /**
     * Builds the all-button entry with a fixed name label and itemType 1. ride_count stays 0, so
     * toString prints the label followed by " 0".
     */
    private static GroupHotBusiness newAllInstance() {
        GroupHotBusiness cityStatEntity = new GroupHotBusiness();
        cityStatEntity.setBusiness_name("全部");
        cityStatEntity.setItemType(1);
        return cityStatEntity;
    }
    public int getBusiness_id() {
        return business_id;
    }
    public String getBusiness_name() {
        return business_name;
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
        return 0;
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
        // There are no route fields here, so all three route-name getters return null, and callers
        // must handle that.
        return null;
    }
    @Override
    public String getRouteBusinessName() {
        return null;
    }
    @Override
    public String getRouteCityName() {
        return null;
    }
    @Override
    public String getTitle() {
        return business_name;
    }
    @Override
    public int getType() {
        // Returns itemType, so the all button reports 1, which IPoiEntity defines as TYPE_ALL;
        // setType cannot change it.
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
        return false;
    }
    @Override
    public boolean isSelected() {
        return checked;
    }
    @Override
    public boolean isUsedRecently() {
        return checked;
    }
    public void setBusiness_id(int business_id) {
        this.business_id = business_id;
    }
    public void setBusiness_name(String business_name) {
        this.business_name = business_name;
    }
    public void setChecked(boolean checked) {
        this.checked = checked;
    }
    @Override
    public void setInTemporaryRouteSortView(boolean b) {
    }
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }
    @Override
    public void setMaxCoupon(String maxCoupon) {
        this.maxCoupon = maxCoupon;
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
    }
    @Override
    public void setUsedRecently(boolean isUsedRecently) {
        setSelected(isUsedRecently);
    }
    @Override
    public String toString() {
        // A null business_name is treated as "", because StringBuilder(String) throws on null.
        // Counts above 99 print as "99+", and -1 prints none.
        StringBuilder text = new StringBuilder(business_name == null ? "" : business_name);
        // Example: ride_count 100 gives "name 99+", and 42 gives "name 42".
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
