/*
 * Holds a city statistics entity, a business statistics entity, an integer inter type and two
 * flags as one event value. The constructor sets the fields and setters can replace them. Nothing
 * is validated, so either entity may be null.
 */
package com.belralor.booking.driver.event;

import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;

public class NearBusinessDistrictEvent implements IBusEvent {

    private BusinessStatEntity business;
    private CityStatEntity city;
    private int interType;
    private boolean isInter;
    private boolean isAll;

    /**
     * Arguments come in a different order from NearBusinessDistrictAllEvent: city first, then
     * interType, business, isAll and isInter. The two trailing booleans can be swapped at a call
     * site without a compile error.
     */
    public NearBusinessDistrictEvent(CityStatEntity city, int interType, BusinessStatEntity business, boolean isAll, boolean isInter) {
        this.city = city;
        this.interType = interType;
        this.business = business;
        this.isAll = isAll;
        this.isInter = isInter;
    }

    public BusinessStatEntity getBusiness() {
        return business;
    }

    public CityStatEntity getCity() {
        return city;
    }

    public int getInterType() {
        return interType;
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

    public void setBusiness(BusinessStatEntity business) {
        this.business = business;
    }

    public void setCity(CityStatEntity city) {
        this.city = city;
    }

    public void setInter(boolean inter) {
        isInter = inter;
    }

    public void setInterType(int interType) {
        this.interType = interType;
    }
}
