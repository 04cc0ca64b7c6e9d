/*
 * Holds a city's fare settings: two 0-or-1 switches, one for by-meter pricing and one for bridge
 * and tunnel fees, plus the maximum bridge and tunnel fee as an int. Accessors read and write the
 * fields directly, with no check that the switches stay 0 or 1.
 */
package com.belralor.booking.taxi.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 根据城市获取城市配置的实体
 */

public class StartCityConfigEntity implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    public static final long serialVersionUID = 9084126021643757803L;

    public int by_meter_enable; //当前城市是否支持按里程计费 < 0或1 >
    public int taxi_max_tksfee; //最大的桥隧费
    public int taxi_tksfee_enable; //是否开启桥隧费 < 0或1 >

    public int getBy_meter_enable() {
        return by_meter_enable;
    }

    public void setBy_meter_enable(int by_meter_enable) {
        this.by_meter_enable = by_meter_enable;
    }

    public int getTaxi_max_tksfee() {
        return taxi_max_tksfee;
    }

    public void setTaxi_max_tksfee(int taxi_max_tksfee) {
        this.taxi_max_tksfee = taxi_max_tksfee;
    }

    public int getTaxi_tksfee_enable() {
        return taxi_tksfee_enable;
    }

    public void setTaxi_tksfee_enable(int taxi_tksfee_enable) {
        this.taxi_tksfee_enable = taxi_tksfee_enable;
    }
}
