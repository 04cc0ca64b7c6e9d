/*
 * Response entity extending BaseEntity with a nested group of switch values and an overall status.
 * SwitchListEntity is Serializable and keeps every switch as a nullable Integer, so a switch never
 * set reads back as null rather than 0.
 */
package com.belralor.booking.setting.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.io.Serializable;

public class PushSwitchEntity extends BaseEntity {

    /**
     * Stays null until set, so reading switches through getSwitch_List() needs a null check first.
     */
    private SwitchListEntity switch_List;
    /**
     * A primitive int, so it reads 0 when never set.
     */
    private int switch_status;

    public SwitchListEntity getSwitch_List() {
        return switch_List;
    }

    public int getSwitch_status() {
        return switch_status;
    }

    public void setSwitch_List(SwitchListEntity switch_List) {
        this.switch_List = switch_List;
    }

    public void setSwitch_status(int switch_status) {
        this.switch_status = switch_status;
    }

    public static class SwitchListEntity implements Serializable {

        /**
         * Nullable Integer fields: unboxing a null getter result into an int throws
         * NullPointerException.
         */
        private Integer ad_switch;
        private Integer advert_switch;
        private Integer auto_group_chat_switch;
        private Integer driver_eco_model;
        private Integer mkt_sms_switch;

        public Integer getAd_switch() {
            return ad_switch;
        }

        public Integer getAdvert_switch() {
            return advert_switch;
        }

        public Integer getAuto_group_chat_switch() {
            return auto_group_chat_switch;
        }

        public Integer getDriver_eco_model() {
            return driver_eco_model;
        }

        public Integer getMkt_sms_switch() {
            return mkt_sms_switch;
        }

        /**
         * Four of the five setters take int and autobox it, while setAuto_group_chat_switch takes
         * Integer and so can store null.
         */
        public void setAd_switch(int ad_switch) {
            this.ad_switch = ad_switch;
        }

        public void setAdvert_switch(int advert_switch) {
            this.advert_switch = advert_switch;
        }

        public void setAuto_group_chat_switch(Integer auto_group_chat_switch) {
            this.auto_group_chat_switch = auto_group_chat_switch;
        }

        public void setDriver_eco_model(int driver_eco_model) {
            this.driver_eco_model = driver_eco_model;
        }

        public void setMkt_sms_switch(int mkt_sms_switch) {
            this.mkt_sms_switch = mkt_sms_switch;
        }

    }
}
