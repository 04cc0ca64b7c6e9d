/*
 * Response payload for a page of driver services, extending BaseEntity. It carries one
 * GasStationEntity, several CarPageMiddleAdEntity slots, a list of AdEntity, a few title and URL
 * strings and a module_order string. Each field has a getter and setter over the same value.
 * getFleetin_list_url is the only accessor that replaces null, returning an empty string. Every
 * other slot may come back null, so callers check it before use.
 */
package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;
import com.belralor.booking.entity.AdEntity;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.List;

public class DriverServiceAdEntity extends BaseEntity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 周边加油站展示
     */
    public GasStationEntity gas;

    /**
     * fleetin是否已授权
     */
    public int fleetin_authorized;

    /**
     * banner广告
     */
    public CarPageMiddleAdEntity banner;

    /**
     * 服务页 广告顶部
     */
    public List<AdEntity> top_ad;

    /**
     * 服务页 广告中部
     */
    public CarPageMiddleAdEntity middle_ad;

    /**
     * Read through getFleetin_list_url, which never returns null, though the field itself can be
     * null.
     */
    public String fleetin_list_url;

    /**
     * Neither this title nor the URL below gets a default from its getter, so both can be null.
     */
    public String baidu_car_info_title;

    public String baidu_car_info_url;

    /**
     * 司机金融
     */
    public CarPageMiddleAdEntity driver_finance;

    /**
     * 模块顺序
     */
    public String module_order;

    /**
     * 司机福利
     */
    public CarPageMiddleAdEntity welfare;

    /**
     * Turns a missing URL into "" so callers can test with isEmpty or concatenate without a null
     * check; as a result an explicit "" and a null field look the same to callers.
     */
    public String getFleetin_list_url() {
        if (fleetin_list_url == null) {
            return "";
        }
        return fleetin_list_url;
    }

    public String getBaidu_car_info_title() {
        return baidu_car_info_title;
    }

    public String getBaidu_car_info_url() {
        return baidu_car_info_url;
    }

    public CarPageMiddleAdEntity getDriver_finance() {
        return driver_finance;
    }

    public GasStationEntity getGas() {
        return gas;
    }

    public int getFleetin_authorized() {
        return fleetin_authorized;
    }

    public CarPageMiddleAdEntity getBanner() {
        return banner;
    }

    /**
     * Returns the list held in the field itself, so edits the caller makes to it change this
     * entity too; it is null when never set.
     */
    public List<AdEntity> getTop_ad() {
        return top_ad;
    }

    public CarPageMiddleAdEntity getMiddle_ad() {
        return middle_ad;
    }

    /**
     * Returned as raw text; nothing in this class parses it into an order, so its format is
     * interpreted wherever it is read.
     */
    public String getModule_order() {
        return module_order;
    }

    public CarPageMiddleAdEntity getWelfare() {
        return welfare;
    }

    public void setFleetin_list_url(String fleetin_list_url) {
        this.fleetin_list_url = fleetin_list_url;
    }

    public void setBaidu_car_info_title(String baidu_car_info_title) {
        this.baidu_car_info_title = baidu_car_info_title;
    }

    public void setBaidu_car_info_url(String baidu_car_info_url) {
        this.baidu_car_info_url = baidu_car_info_url;
    }

    public void setDriver_finance(CarPageMiddleAdEntity driver_finance) {
        this.driver_finance = driver_finance;
    }

    public void setGas(GasStationEntity gas) {
        this.gas = gas;
    }

    public void setFleetin_authorized(int fleetin_authorized) {
        this.fleetin_authorized = fleetin_authorized;
    }

    public void setBanner(CarPageMiddleAdEntity banner) {
        this.banner = banner;
    }

    public void setTop_ad(List<AdEntity> top_ad) {
        this.top_ad = top_ad;
    }

    public void setMiddle_ad(CarPageMiddleAdEntity middle_ad) {
        this.middle_ad = middle_ad;
    }

    public void setModule_order(String module_order) {
        this.module_order = module_order;
    }

    public void setWelfare(CarPageMiddleAdEntity welfare) {
        this.welfare = welfare;
    }
}
