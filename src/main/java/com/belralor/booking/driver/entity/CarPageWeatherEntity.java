/*
 * Holds weather data for display, with every field a string, including the air-quality index and
 * the three temperatures. Unlike most classes in this package, it neither extends BaseEntity nor
 * implements Serializable. Every getter returns its field unchanged, so any value that was never
 * set reads as null. The class does no parsing or unit handling, so turning a temperature into a
 * number, and coping with null or non-numeric text, is left to the caller. detail_url and
 * weather_img_url are plain strings that the class never checks.
 */
package com.belralor.booking.driver.entity;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Description weatherEntity
 */
public class CarPageWeatherEntity {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The index is kept as text, so a numeric comparison needs a parse that can fail on an empty
     * or non-numeric value.
     */
    public String aqi; // 空气质量指数

    public String air_quality;
    public String detail_url; //跳转链接
    public String suggest_detail; //详细建议
    /**
     * The maximum, minimum and current temperatures are strings in whatever format the source
     * sent. No unit is stored alongside them.
     */
    public String temperature_max; //最高气温
    public String temperature_min; //最低气温
    public String temperature_now; //现在气温
    public String weather_img_url;
    public String weather_text; //天气状况

    public String getAir_quality() {
        return air_quality;
    }

    public String getAqi() {
        return aqi;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public String getSuggest_detail() {
        return suggest_detail;
    }

    public String getTemperature_max() {
        return temperature_max;
    }

    public String getTemperature_min() {
        return temperature_min;
    }

    public String getTemperature_now() {
        return temperature_now;
    }

    public String getWeather_img_url() {
        return weather_img_url;
    }

    public String getWeather_text() {
        return weather_text;
    }

    public void setAir_quality(String air_quality) {
        this.air_quality = air_quality;
    }

    public void setAqi(String aqi) {
        this.aqi = aqi;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public void setSuggest_detail(String suggest_detail) {
        this.suggest_detail = suggest_detail;
    }

    public void setTemperature_max(String temperature_max) {
        this.temperature_max = temperature_max;
    }

    public void setTemperature_min(String temperature_min) {
        this.temperature_min = temperature_min;
    }

    public void setTemperature_now(String temperature_now) {
        this.temperature_now = temperature_now;
    }

    public void setWeather_img_url(String weather_img_url) {
        this.weather_img_url = weather_img_url;
    }

    public void setWeather_text(String weather_text) {
        this.weather_text = weather_text;
    }
}
