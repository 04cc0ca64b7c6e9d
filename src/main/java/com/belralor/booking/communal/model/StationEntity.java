package com.belralor.booking.communal.model;

/**
 * One entry of the station config list: a city name and the url of that city's station data.
 */
public class StationEntity {
    public String name;
    public String url;

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
