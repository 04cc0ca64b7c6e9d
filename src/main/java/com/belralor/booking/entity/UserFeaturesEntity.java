/*
 * Wraps a response whose data field carries user features as a JSON string, and answers one
 * question about driver punctuality by parsing that string with fastjson into the nested class on
 * each call.
 */
package com.belralor.booking.entity;

import com.alibaba.fastjson.JSON;
import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 获取用户偏好
 * data 为 JSON 字符串，字段：driver_bad_carpool_cnt_90d、driver_highway_sensitive、driver_ontime_rate
 */

public class UserFeaturesEntity extends BaseEntity {


    private String data;

    /**
     * Overwritten by every getDriverOnTimeRate call; setData does not clear it, so it holds the
     * last parse result, not necessarily the current data.
     */
    private GetUserFeaturesEntity entity;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    //司机准点率是否大于0.5，解析失败时返回false
    public boolean getDriverOnTimeRate() {
        boolean result = false;
        try {
            // Parsing runs again on every call; if it throws, or yields null so that the next line
            // throws, the catch leaves result false.
            entity = JSON.parseObject(getData(), GetUserFeaturesEntity.class);
            // The comparison is strictly greater: a rate of exactly 0.5 gives false, and 0.51
            // gives true.
            if (entity.getDriver_ontime_rate() > 0.5)
                result = true;
            else result = false;
        } catch (Exception e) {

        }
        return result;
    }

    public static class GetUserFeaturesEntity{
        private int driver_bad_carpool_cnt_90d;
        private int driver_highway_sensitive;
        private float driver_ontime_rate;

        public int getDriver_bad_carpool_cnt_90d() {
            return driver_bad_carpool_cnt_90d;
        }

        public void setDriver_bad_carpool_cnt_90d(int driver_bad_carpool_cnt_90d) {
            this.driver_bad_carpool_cnt_90d = driver_bad_carpool_cnt_90d;
        }

        public int getDriver_highway_sensitive() {
            return driver_highway_sensitive;
        }

        public void setDriver_highway_sensitive(int driver_highway_sensitive) {
            this.driver_highway_sensitive = driver_highway_sensitive;
        }

        public float getDriver_ontime_rate() {
            return driver_ontime_rate;
        }

        public void setDriver_ontime_rate(float driver_ontime_rate) {
            this.driver_ontime_rate = driver_ontime_rate;
        }
    }
}
