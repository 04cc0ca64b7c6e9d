/*
 * Plain holder for a car page's middle section: an ad list, a title and a weather entity, each set
 * and read through accessors with no checks or defaults.
 */
package com.belralor.booking.driver.entity;

import com.belralor.booking.entity.AdEntityVO;

import java.util.List;

public class CarPageMiddleAdEntity {
    private List<AdEntityVO> adList;
    private String title;
    private CarPageWeatherEntity weather;

    /**
     * The accessors are named ad_list, but the field they read and write is adList.
     */
    public List<AdEntityVO> getAd_list() {
        return adList;
    }

    public String getTitle() {
        return title;
    }

    public CarPageWeatherEntity getWeather() {
        return weather;
    }

    public void setAd_list(List<AdEntityVO> ad_list) {
        this.adList = ad_list;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWeather(CarPageWeatherEntity weather) {
        this.weather = weather;
    }
}
