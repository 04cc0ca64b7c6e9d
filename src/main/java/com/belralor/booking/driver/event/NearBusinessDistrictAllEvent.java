/*
 * Bundles a business type, a city statistics entity and two flags into one event value. It has
 * plain getters and setters and no checks, so cityStatEntity may be null.
 */
package com.belralor.booking.driver.event;

import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;

public class NearBusinessDistrictAllEvent implements IBusEvent {
    private int businessType;
    private boolean isInter;
    private boolean isAll;
    private CityStatEntity cityStatEntity;

    /**
     * Arguments run type, isAll, isInter, city. isAll and isInter are both booleans, so passing
     * them swapped at a call site still compiles unnoticed.
     */
    public NearBusinessDistrictAllEvent(int businessType, boolean isAll, boolean isInter, CityStatEntity cityStatEntity) {
        this.businessType = businessType;
        this.isAll = isAll;
        this.isInter = isInter;
        this.cityStatEntity = cityStatEntity;
    }

    public int getBusinessType() {
        return businessType;
    }

    public CityStatEntity getCityStatEntity() {
        return cityStatEntity;
    }

    public boolean isAll() {
        return isAll;
    }

    public boolean isInter() {
        return isInter;
    }

    public void setAll(boolean all) {
        isAll = all;
    }

    public void setBusinessType(int businessType) {
        this.businessType = businessType;
    }

    public void setCityStatEntity(CityStatEntity cityStatEntity) {
        this.cityStatEntity = cityStatEntity;
    }

    public void setInter(boolean inter) {
        isInter = inter;
    }
}
