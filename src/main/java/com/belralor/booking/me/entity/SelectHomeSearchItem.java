/*
 * List item for a multi-type list that wraps one ProvinceCityEntity and copies its city and
 * province names at construction. After that, the copies and the wrapped entity are independent:
 * each setter changes one without touching the others. The isEmpty flag chooses which layout
 * getLayout returns.
 */
package com.belralor.booking.me.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MultiType;
import com.tortelix.order.service.data.api.response.carpool.item.ProvinceCityEntity;
import com.belralor.booking.R;
import com.meituan.robust.ChangeQuickRedirect;

public class SelectHomeSearchItem implements MultiType {
    public static ChangeQuickRedirect changeQuickRedirect;
    public String city_name;

    public String province_name;
    public ProvinceCityEntity provinceCityEntity;

    public boolean isEmpty = false;

    public SelectHomeSearchItem(ProvinceCityEntity provinceCityEntity){
        this.provinceCityEntity = provinceCityEntity;
        // A null entity is accepted and leaves both names null instead of throwing.
        if (provinceCityEntity != null) {
            city_name = provinceCityEntity.getCityName();
            province_name = provinceCityEntity.getProvinceName();
        }

    }

    @Override
    public int getLayout() {
        // isEmpty starts false, so item_taxi_search_city is the default; setEmpty(true) switches
        // to item_temp_search_city.
        return isEmpty ? R.layout.item_temp_search_city : R.layout.item_taxi_search_city;
    }

    public String getCity_name() {
        return city_name;
    }

    public ProvinceCityEntity getProvinceCityEntity() {
        return provinceCityEntity;
    }

    public String getProvince_name() {
        return province_name;
    }

    public boolean isEmpty() {
        return isEmpty;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setEmpty(boolean empty) {
        isEmpty = empty;
    }

    public void setProvinceCityEntity(ProvinceCityEntity provinceCityEntity) {
        this.provinceCityEntity = provinceCityEntity;
    }

    public void setProvince_name(String province_name) {
        this.province_name = province_name;
    }
}
