/*
 * Response payload with an int flag, a text field and a nested WeatherInfoEntity, all exposed
 * through plain accessors that add no defaults.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.meituan.robust.ChangeQuickRedirect;

public class DriverWeatherInfo extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 是否限行
     */
    public int is_city_limit;

    /**
     * May be null; getWeather returns it unchanged.
     */
    public WeatherInfoEntity weather;

    /**
     * 限行信息
     */
    public String limit_info;

    /**
     * Kept as an int; nothing here ties this flag to whether limit_info holds any text.
     */
    public int getIs_city_limit() {
        return is_city_limit;
    }

    public void setIs_city_limit(int is_city_limit) {
        this.is_city_limit = is_city_limit;
    }

    public String getLimit_info() {
        return limit_info;
    }

    public void setLimit_info(String limit_info) {
        this.limit_info = limit_info;
    }

    public WeatherInfoEntity getWeather() {
        return weather;
    }

    public void setWeather(WeatherInfoEntity weather) {
        this.weather = weather;
    }
}
