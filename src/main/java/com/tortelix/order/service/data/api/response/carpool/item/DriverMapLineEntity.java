/*
 * Holds the four map points used to draw a line for a carpool trip: driver start and arrival, and
 * passenger boarding and drop-off. getArrivePassengerStartPoi picks which point the driver heads
 * to.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

/**
 * 地图上连线的起点终点Entity
 */

public class DriverMapLineEntity implements Serializable {
    /**
     * Each point is null until set.
     */
    public MapSimplePoiEntity driver_start_poi;
    public MapSimplePoiEntity driver_arrive_poi;
    public MapSimplePoiEntity passenger_aboard_poi;
    public MapSimplePoiEntity passenger_finish_poi;

    // 优先取司机到达点,没有时取乘客上车点
    public MapSimplePoiEntity getArrivePassengerStartPoi() {
        // A set driver_arrive_poi always wins, even when passenger_aboard_poi is also set. If both
        // are null the result is null, so callers must check it.
        return driver_arrive_poi == null ? passenger_aboard_poi : driver_arrive_poi;
    }

    public MapSimplePoiEntity getDriver_arrive_poi() {
        return driver_arrive_poi;
    }

    public void setDriver_arrive_poi(MapSimplePoiEntity driver_arrive_poi) {
        this.driver_arrive_poi = driver_arrive_poi;
    }

    public MapSimplePoiEntity getDriver_start_poi() {
        return driver_start_poi;
    }

    public void setDriver_start_poi(MapSimplePoiEntity driver_start_poi) {
        this.driver_start_poi = driver_start_poi;
    }

    public MapSimplePoiEntity getPassenger_aboard_poi() {
        return passenger_aboard_poi;
    }

    public void setPassenger_aboard_poi(MapSimplePoiEntity passenger_aboard_poi) {
        this.passenger_aboard_poi = passenger_aboard_poi;
    }

    public MapSimplePoiEntity getPassenger_finish_poi() {
        return passenger_finish_poi;
    }

    public void setPassenger_finish_poi(MapSimplePoiEntity passenger_finish_poi) {
        this.passenger_finish_poi = passenger_finish_poi;
    }


}
