/*
 * Represents one business area in a carpool area list, keyed by the business string, and exposes
 * it through both AreaSelectItemResp and IPoiEntity. Several accessors alias the same fields.
 * getAreaName, getTitle and getRouteBusinessName read business, and setAreaName, setTitle and
 * setBusiness all write it. getNum and getAreaRideCount both read ride_count. Equality and hashing
 * depend only on business, so two entries with the same business but different cities or counts
 * compare equal. Selection and recent use share the one isSelected flag.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import android.text.TextUtils;

import com.tortelix.order.service.data.api.response.carpool.driver.AreaSelectItemResp;

import java.io.Serializable;

public class BusinessStatEntity implements Serializable,AreaSelectItemResp, IPoiEntity {
    private static final long serialVersionUID = -478165702352964606L;
    private String business;
    private int ride_count;
    /**
     * Starts at 1 rather than 0. getType and getAreaType both return it, and setType and
     * setAreaType both overwrite it.
     */
    private int type = 1;
    private String area_name;
    private String city_name;

    private int city_id;
    private boolean isSelected;
    private int isHistory;
    private int itemType; //全部按钮 1，默认 0
    private String maxCoupon;
    private int maxPriceFen;
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof BusinessStatEntity)) {
            return false;
        }
        BusinessStatEntity item = (BusinessStatEntity)obj;
        // TextUtils.equals treats two null business values as equal, and null versus "" as
        // unequal.
        return TextUtils.equals(this.business, item.business);
    }
    @Override
    public int hashCode() {
        int hash = 17;
        // Null and empty business both hash to 17. Otherwise the result is 31 * 17 plus the string
        // hash, e.g. business "A" gives 527 + 65 = 592, so equal business values always give equal
        // hashes.
        if ((this.business == null) || ("".equals(this.business))) {
            return hash;
        }
        hash = 31 * hash + this.business.hashCode();
        return hash;
    }
    @Override
    public String getAreaName() {
        // Null becomes "" only here; getTitle and getRouteBusinessName return the raw business,
        // which may be null.
        return business == null ? "" : business;
    }
    @Override
    public int getAreaRideCount() {
        return ride_count;
    }
    @Override
    public int getAreaType() {
        return type;
    }
    public String getArea_name() {
        return area_name;
    }
    @Override
    public int getCityId() { return city_id; }
    public String getCity_name() {
        return city_name;
    }
    public int getIsHistory() {
        return isHistory;
    }
    public int getItemType() {
        return itemType;
    }
    @Override
    public int getListType() { return 101; }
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
    @Override
    public String getRouteAreaName() {
        // Reads area_name, which only setArea_name writes; setAreaName writes business instead.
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
        return business;
    }
    @Override
    public int getType() {
        return type;
    }
    @Override
    public boolean isAllButton() {
        return itemType == 1;
    }
    @Override
    public boolean isInTemporaryRouteSortView() { return false; }
    @Override
    public boolean isSelected() {
        return isSelected;
    }
    @Override
    public boolean isUsedRecently() {
        // Shares isSelected, so marking an item as used recently also marks it selected, and the
        // reverse.
        return isSelected;
    }
    @Override
    public void setAreaName(String area_name) {
        // Writes business, not area_name, so getAreaName, getTitle and equals all see the new
        // value.
        this.business = area_name;
    }
    @Override
    public void setAreaRideCount(int area_ride_count) {
        this.ride_count = area_ride_count;
    }
    @Override
    public void setAreaType(int area_type) {
        this.type = area_type;
    }
    public void setArea_name(String area_name) {
        this.area_name = area_name;
    }
    public void setBusiness(String business) {
        this.business = business;
    }
    @Override
    public void setCityId(int city_id) {
        this.city_id = city_id;
    }
    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }
    @Override
    public void setInTemporaryRouteSortView(boolean b) { }
    public void setIsHistory(int isHistory) {
        this.isHistory = isHistory;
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
    @Override
    public void setSelected(boolean b) {
        isSelected = b;
    }
    @Override
    public void setTitle(String s) {
        this.business = s;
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
        // A null business is treated as "", because StringBuilder(String) throws on null.
        StringBuilder text = new StringBuilder(business == null ? "" : business);
        // Example: ride_count 150 gives "name 99+", 7 gives "name 7", and -1 leaves only the name.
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
