/*
 * Serializable holder for four values about a taxi ride tied to a carpool: a nearby driver count,
 * a creation time kept as an unparsed string, a ride id, and a taxi service setting held as an
 * int. The fields are public, so the getters and setters are just one way to reach them.
 */
package com.tortelix.order.service.data.api.response.carpool.item;

import java.io.Serializable;

public class CarpoolBindTaxiInfoEntity implements Serializable {
    public int nearby_taxi_driver_num;
    /**
     * Kept as a String with no parsing or format check here, and a null value stays null through
     * the getter.
     */
    public String taxi_ride_create_time;
    public long taxi_ride_id;
    /**
     * Held as an int rather than a boolean, so callers compare it to a number; this class gives no
     * meaning to any value.
     */
    public int taxi_service_open;

    public int getNearby_taxi_driver_num() {
        return nearby_taxi_driver_num;
    }

    public String getTaxi_ride_create_time() {
        return taxi_ride_create_time;
    }

    public long getTaxi_ride_id() {
        return taxi_ride_id;
    }

    public int getTaxi_service_open() {
        return taxi_service_open;
    }

    public void setNearby_taxi_driver_num(int nearby_taxi_driver_num) {
        this.nearby_taxi_driver_num = nearby_taxi_driver_num;
    }

    public void setTaxi_ride_create_time(String taxi_ride_create_time) {
        this.taxi_ride_create_time = taxi_ride_create_time;
    }

    public void setTaxi_ride_id(long taxi_ride_id) {
        this.taxi_ride_id = taxi_ride_id;
    }

    public void setTaxi_service_open(int taxi_service_open) {
        this.taxi_service_open = taxi_service_open;
    }
}
