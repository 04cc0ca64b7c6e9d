/*
 * Extends BaseEntity with three values, an int taxi_enable, a convert_taxi_time string and a long
 * taxi_price. The getters and setters pass them through unchanged.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import com.tortelix.order.service.data.api.response.BaseEntity;

/**
 * 转为出租车的信息
 */
public class ConvertTaxiInfoEntity extends BaseEntity {

    public int taxi_enable;
    public String convert_taxi_time;
    /**
     * A long with no unit or scale set in this class, so callers must agree on how to read it.
     */
    public long taxi_price;

    public String getConvert_taxi_time() {
        return convert_taxi_time;
    }

    public int getTaxi_enable() {
        return taxi_enable;
    }

    public long getTaxi_price() {
        return taxi_price;
    }

    public void setConvert_taxi_time(String convert_taxi_time) {
        this.convert_taxi_time = convert_taxi_time;
    }

    public void setTaxi_enable(int taxi_enable) {
        this.taxi_enable = taxi_enable;
    }

    public void setTaxi_price(long taxi_price) {
        this.taxi_price = taxi_price;
    }
}
