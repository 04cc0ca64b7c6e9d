/*
 * Holds a total count and a list of hot city statistics. The getter returns hot_city as stored, so
 * it is null when unset. total_count is a separate field that need not match the list size.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;

import java.util.List;

public class ProvinceCityListResultResp extends BaseEntity {

    public int total_count;
    public List<CityStatEntity> hot_city;

    public List<CityStatEntity> getHot_city() {
        return hot_city;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setHot_city(List<CityStatEntity> hot_city) {
        this.hot_city = hot_city;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
