/*
 * Groups city choices under one letter. The constructor seeds the list with a first
 * CityChooseEntity and copies its letter and name; addCityChooseEntity only appends, so latter and
 * cityName stay as the first entity set them.
 */
package com.belralor.booking.me.entity;

import com.belralor.booking.entity.CityChooseEntity;

import java.util.ArrayList;
import java.util.List;

public class CityItem {
    private List<CityChooseEntity> list = new ArrayList<>();

    private String latter;
    private String cityName;

    public CityItem(CityChooseEntity cityChooseEntity) {
        list.add(cityChooseEntity);
        this.latter = cityChooseEntity.getCityLetter();
        this.cityName = cityChooseEntity.getCityName();
    }

    public void addCityChooseEntity(CityChooseEntity cityChooseEntity) {
        list.add(cityChooseEntity);
    }

    public String getCityName() {
        return cityName;
    }


    public String getLatter() {
        return latter;
    }

    /**
     * Returns the live list, so changes made by the caller show up here.
     */
    public List<CityChooseEntity> getList() {
        return list;
    }


}
