/*
 * Response payload pairing one recommended GasStationEntity with two int values and a list URL;
 * public fields and plain accessors share the same state, and nothing is checked or defaulted.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverRecommendGasStationEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * fleetin是否已授权
     */
    public int fleetin_authorized;

    /**
     * 广告类型
     */
    public int adType;

    /**
     * May be null; getGas returns it unchanged, so callers check it before reading station
     * details.
     */
    public GasStationEntity gas;

    public String fleetin_list_url;

    /**
     * Passes null through, unlike DriverServiceAdEntity.getFleetin_list_url, which returns "" for
     * the same field name.
     */
    public String getFleetin_list_url() {
        return fleetin_list_url;
    }

    public int getAdType() {
        return adType;
    }

    public int getFleetin_authorized() {
        return fleetin_authorized;
    }

    public GasStationEntity getGas() {
        return gas;
    }

    public void setFleetin_list_url(String fleetin_list_url) {
        this.fleetin_list_url = fleetin_list_url;
    }

    public void setAdType(int adType) {
        this.adType = adType;
    }

    public void setFleetin_authorized(int fleetin_authorized) {
        this.fleetin_authorized = fleetin_authorized;
    }

    public void setGas(GasStationEntity gas) {
        this.gas = gas;
    }
}
