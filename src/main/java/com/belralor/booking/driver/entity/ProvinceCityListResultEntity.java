/*
 * Holds a city statistics result: a list of end cities, a separate list of hot cities and a total
 * count. Each field has a plain getter and setter that reads or replaces it directly, with no
 * copying and no null checks.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.CityStatEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class ProvinceCityListResultEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<CityStatEntity> end_city_list;
    public List<CityStatEntity> hot_city;
    /**
     * total_count is its own int and is not computed from either list, so it need not match their
     * sizes, and it stays 0 if never set.
     */
    public int total_count;

    public List<CityStatEntity> getEnd_city_list() {
        return this.end_city_list;
    }

    public List<CityStatEntity> getHot_city() {
        return this.hot_city;
    }

    public int getTotal_count() {
        return this.total_count;
    }

    public void setEnd_city_list(List<CityStatEntity> end_city_list) {
        this.end_city_list = end_city_list;
    }

    public void setHot_city(List<CityStatEntity> hot_city) {
        this.hot_city = hot_city;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
