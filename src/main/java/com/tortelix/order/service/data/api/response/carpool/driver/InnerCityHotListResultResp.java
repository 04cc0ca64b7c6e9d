/*
 * Response holding a city id and that city's hot business entries.
 */
package com.tortelix.order.service.data.api.response.carpool.driver;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.tortelix.order.service.data.api.response.carpool.item.BusinessStatEntity;

import java.util.ArrayList;
import java.util.List;

public class InnerCityHotListResultResp extends BaseEntity{
    public int city_id;
    public List<BusinessStatEntity> hot_business;

    public int getCity_id() {
        return city_id;
    }

    public List<BusinessStatEntity> getHot_business() {
        // A null field returns a new empty list that is not kept; a set list is returned by
        // reference, so edits reach this response.
        return hot_business == null ? new ArrayList<>() : hot_business;
    }

    public void setCity_id(int city_id) {
        this.city_id = city_id;
    }

    public void setHot_business(List<BusinessStatEntity> hot_business) {
        this.hot_business = hot_business;
    }
}
