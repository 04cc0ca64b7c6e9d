package com.belralor.booking.driver.entity;

import java.io.Serializable;

/**
 * One station of the home's station list: a gas station (gasName, gasAddress, price) or a charging
 * station (stationName, address, electricity and service fee per kWh); distance in km as text.
 */
public class EleChargeOilStationItemEntity implements Serializable {
    private String picture;
    private String gasName;
    private String gasAddress;
    private String price;
    private String stationId;
    private String stationName;
    private String address;
    private String electricityFee;
    private String serviceFee;
    private String distance;

    public String getPicture() {
        return picture;
    }

    public String getGasName() {
        return gasName;
    }

    public String getGasAddress() {
        return gasAddress;
    }

    public String getPrice() {
        return price;
    }

    public String getStationId() {
        return stationId;
    }

    public String getStationName() {
        return stationName;
    }

    public String getAddress() {
        return address;
    }

    public String getElectricityFee() {
        return electricityFee;
    }

    public String getServiceFee() {
        return serviceFee;
    }

    public String getDistance() {
        return distance;
    }
}
