package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity;

import java.io.Serializable;

/**
 * The ride the passenger order dialog offers: the third-party and suggested prices in fen, the
 * route, the number of people and whether it is a shared ride (multi_ride 0 no, 1 yes).
 */
public class PsgOrderDialogEntity implements Serializable {

    public int third_price;
    public int suggest_price;
    public MapPointEntity from_poi;
    public MapPointEntity to_poi;
    public int person_num;
    public int multi_ride;

    public int getThirdPrice() {
        return third_price;
    }

    public int getSuggestPrice() {
        return suggest_price;
    }

    public MapPointEntity getFromPoi() {
        return from_poi;
    }

    public MapPointEntity getToPoi() {
        return to_poi;
    }

    public int getPersonNum() {
        return person_num;
    }

    public int getMultiRide() {
        return multi_ride;
    }
}
