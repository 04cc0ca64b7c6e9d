/*
 * Carries home-screen settings as public fields: int flags and counters, icon and page URL
 * strings, a component order string and a list of AdEntity tabs. Each field has a getter and
 * setter. The String getters and getTab_list replace null with an empty value, while the int
 * getters return the field as is, so an unset int reads as 0. Code that reads the public fields
 * directly, instead of through the getters, still sees null.
 */
package com.belralor.booking.home.entity;

import com.belralor.booking.entity.AdEntity;

import java.util.ArrayList;
import java.util.List;

public class HomeBaseNewEntity {

    public static final long serialVersionUID = 7476914512400316290L;

    public int getDefault_tab() {
        return default_tab;
    }

    public void setDefault_tab(int default_tab) {
        this.default_tab = default_tab;
    }

    /**
     * Unset ints such as this default to 0, so a real 0 cannot be told apart from a value that was
     * never set.
     */
    public int default_tab;

    public int getBid_onair_enable() {
        return bid_onair_enable;
    }

    public void setBid_onair_enable(int bid_onair_enable) {
        this.bid_onair_enable = bid_onair_enable;
    }

    public int bid_onair_enable;

    public String getCarpool_car_3d_icon_url() {
        return carpool_car_3d_icon_url;
    }

    public void setCarpool_car_3d_icon_url(String carpool_car_3d_icon_url) {
        this.carpool_car_3d_icon_url = carpool_car_3d_icon_url;
    }

    public String getTaxi_car_3d_icon_url() {
        return taxi_car_3d_icon_url;
    }

    public void setTaxi_car_3d_icon_url(String taxi_car_3d_icon_url) {
        this.taxi_car_3d_icon_url = taxi_car_3d_icon_url;
    }

    public String carpool_car_3d_icon_url;
    public String taxi_car_3d_icon_url;

    public int getAutobidding_select_enable() {
        return autobidding_select_enable;
    }

    public void setAutobidding_select_enable(int autobidding_select_enable) {
        this.autobidding_select_enable = autobidding_select_enable;
    }

    //  自动抢单全流程开关
    public int autobidding_select_enable;

    public int getConfig_version() {
        return config_version;
    }

    public void setConfig_version(int config_version) {
        this.config_version = config_version;
    }

    public int config_version;

    public String getCarpool_icon_url() {
        // Returns "" instead of null, so callers can call String methods on the result without a
        // null check. The field itself is left null.
        return carpool_icon_url == null ? "" : carpool_icon_url;
    }

    public void setCarpool_icon_url(String carpool_icon_url) {
        this.carpool_icon_url = carpool_icon_url;
    }

    public String getTaxi_icon_url() {
        return taxi_icon_url == null ? "" : taxi_icon_url;
    }

    public void setTaxi_icon_url(String taxi_icon_url) {
        this.taxi_icon_url = taxi_icon_url;
    }

    public String getOrange_taxi_icon_url() {
        return orange_taxi_icon_url == null ? "" : orange_taxi_icon_url;
    }

    public void setOrange_taxi_icon_url(String orange_taxi_icon_url) {
        this.orange_taxi_icon_url = orange_taxi_icon_url;
    }

    public int getTaxi_enable() {
        return taxi_enable;
    }

    public void setTaxi_enable(int taxi_enable) {
        this.taxi_enable = taxi_enable;
    }

    public String carpool_icon_url;
    public String taxi_icon_url;
    public String orange_taxi_icon_url;
    public int taxi_enable;

    public String getPush_sdks() {
        return push_sdks == null ? "" : push_sdks;
    }

    public void setPush_sdks(String push_sdks) {
        this.push_sdks = push_sdks;
    }

    public String push_sdks;

    public List<AdEntity> getTab_list() {
        // When tab_list is null this returns a new empty ArrayList on every call without storing
        // it, so items added to that list are lost; call setTab_list to keep a list. A non-null
        // list is returned itself, so changes to it change the entity.
        return tab_list == null ? new ArrayList<>() : tab_list;
    }

    public void setTab_list(List<AdEntity> tab_list) {
        this.tab_list = tab_list;
    }

    public List<AdEntity> tab_list;

    public String getTaxi_will_open_url() {
        return taxi_will_open_url == null ? "" : taxi_will_open_url;
    }

    public void setTaxi_will_open_url(String taxi_will_open_url) {
        this.taxi_will_open_url = taxi_will_open_url;
    }

    public String taxi_will_open_url;

    public String getComponents_seq() {
        // As with the other String getters, a null components_seq reads as "", so an empty value
        // and a missing value look the same to callers.
        return components_seq == null ? "" : components_seq;
    }

    public void setComponents_seq(String components_seq) {
        this.components_seq = components_seq;
    }

    public String components_seq;
}
