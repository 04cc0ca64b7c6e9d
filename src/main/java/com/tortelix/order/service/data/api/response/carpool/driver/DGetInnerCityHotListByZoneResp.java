/*
 * Response with a city id, a list of ZoneStatEntity hot zones and a total count.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.ZoneStatEntity;

import java.util.ArrayList;
import java.util.List;

public class DGetInnerCityHotListByZoneResp extends BaseEntity {

    public int city_id;
    public List<ZoneStatEntity> hot_business_zone;
    /**
     * Stored apart from the list, so it need not equal getHot_business_zone().size().
     */
    public int total_count;

    public int getCity_id() {
        return city_id;
    }

    public List<ZoneStatEntity> getHot_business_zone() {
        // When the field is null, returns a new empty ArrayList so callers can iterate. Items
        // added to that list are not stored back, and each such call makes a fresh list.
        return hot_business_zone == null ? new ArrayList<>() : hot_business_zone;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setHot_business_zone(List<ZoneStatEntity> hot_business_zone) {
        this.hot_business_zone = hot_business_zone;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }
}
