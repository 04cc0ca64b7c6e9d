package com.belralor.booking.driver.entity;

import com.tortelix.order.service.data.api.response.BaseEntity;

import java.util.List;

/**
 * Answer of the nearby charging-station and gas-station lists shown on the driver home: the
 * stations, the H5 pages for the full lists and a station's detail (the detail URL takes the
 * station id appended), and whether the driver authorized the fleet gas service (1 yes, 0 no).
 */
public class DriverEleChargeStationListEntity extends BaseEntity {
    private List<EleChargeOilStationItemEntity> data;
    private int fleetin_authorized;
    private String oilListUrl;
    private String stationListUrl;
    private String chargeDetailUrl;

    public List<EleChargeOilStationItemEntity> getData() {
        return data;
    }

    public int getFleetin_authorized() {
        return fleetin_authorized;
    }

    public String getOilListUrl() {
        return oilListUrl;
    }

    public String getStationListUrl() {
        return stationListUrl;
    }

    public String getChargeDetailUrl() {
        return chargeDetailUrl;
    }
}
