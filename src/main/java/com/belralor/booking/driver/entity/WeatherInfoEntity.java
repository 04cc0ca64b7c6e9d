/*
 * Plain holder for a weather display, made of a city name, a temperature and a weather image URL.
 * All three are kept as strings with no parsing or unit handling here. Fields start null and have
 * getters and setters that do no checks.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

public class WeatherInfoEntity {
    public String city_name;

    public String temperature;

    public String weather_img_url;
    public static ChangeQuickRedirect changeQuickRedirect;

    public String getCity_name(){
        return city_name;
    }

    public String getTemperature() {
        return temperature;
    }

    public String getWeather_img_url() {
        return weather_img_url;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public void setWeather_img_url(String weather_img_url) {
        this.weather_img_url = weather_img_url;
    }
    
}
