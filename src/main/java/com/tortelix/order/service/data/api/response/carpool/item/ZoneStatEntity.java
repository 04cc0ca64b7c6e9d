/*
 * Holds one zone's ride statistics and exposes them through both AreaSelectItemResp and
 * IPoiEntity, so one object can serve either interface. Several interface methods share a field.
 * name backs the area name and the title, type backs getType and getAreaType, and ride_total_count
 * backs getAreaRideCount and getNum, so writing through one method changes what the others read.
 * The route-name getters return null and getMaxPriceFen returns 0. The recently-used and
 * temporary-sort flags always read false, because their setters store nothing.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.driver.AreaSelectItemResp;

import java.util.ArrayList;
import java.util.List;

public class ZoneStatEntity extends BaseEntity implements AreaSelectItemResp, IPoiEntity {
    private String maxCoupon;
    private int ride_total_count;
    private String name;
    private int type;
    private List<BusinessStatEntity> hot_business;
    private int cityId;
    /**
     * Defaults to false and changes only through setSelected.
     */
    private boolean isSelected;

    /**
     * When hot_business is null, a new empty list is returned but not stored, so additions to it
     * are lost. A non-null list is returned by reference.
     */
    public List<BusinessStatEntity> getHot_business() {
        if (hot_business == null) {
            return new ArrayList<>();
        }
        return hot_business;
    }

    public void setHot_business(List<BusinessStatEntity> hot_business) {
        this.hot_business = hot_business;
    }

    @Override
    public String getAreaName() {
        // Returns an empty string when name is null, whereas getTitle returns the raw name, which
        // may be null.
        return name == null ? "": name;
    }

    @Override
    public void setAreaName(String stringValue) {
        this.name = stringValue;
    }

    @Override
    public int getAreaRideCount() {
        return ride_total_count;
    }

    @Override
    public void setAreaRideCount(int intValue) {
        this.ride_total_count = intValue;
    }

    @Override
    public void setMaxCoupon(String maxCoupon) {
        this.maxCoupon = maxCoupon;
    }

    @Override
    public String getMaxCoupon() {
        return this.maxCoupon;
    }

    @Override
    public int getType() {
        return type;
    }

    @Override
    public String getTitle() {
        return name;
    }

    @Override
    public int getAreaType() {
        return type;
    }

    @Override
    public int getListType() {
        // A fixed value that depends on no field of this object.
        return 102;
    }

    @Override
    public void setTitle(String title) {
        name = title;
    }

    @Override
    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setAreaType(int type) {
        this.type = type;
    }

    @Override
    public boolean isSelected() {
        return isSelected;
    }

    @Override
    public int getCityId() {
        return cityId;
    }

    @Override
    public int getNum() {
        return ride_total_count;
    }

    @Override
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    @Override
    public boolean isAllButton() {
        return false;
    }

    @Override
    public String getRouteCityName() {
        return null;
    }

    @Override
    public String getRouteAreaName() {
        return null;
    }

    @Override
    public String getRouteBusinessName() {
        return null;
    }

    @Override
    public void setSelected(boolean b) {
        isSelected = b;
    }

    @Override
    public int getMaxPriceFen() {
        return 0;
    }

    @Override
    public void setInTemporaryRouteSortView(boolean b) {

    }

    @Override
    public boolean isInTemporaryRouteSortView() {
        return false;
    }

    @Override
    public void setUsedRecently(boolean b) {

    }

    @Override
    public boolean isUsedRecently() {
        return false;
    }
}
