package com.evterix.didamap.map.geocoder.entity;

import com.evterix.didamap.entity.LatLng;

import java.util.List;

/**
 * Result of a reverse geocode: the POIs found (the first is the resolved place), its city and
 * district, the point itself and the status.
 */
public class DDReverseGeoCodeResult {

    public SearchResult.ERRORNO error;
    public List<DDPoiInfo> list;
    public String city;
    public int cityCode;
    public String district;
    public LatLng latLng;

    public void setError(SearchResult.ERRORNO error) {
        this.error = error;
    }

    public List<DDPoiInfo> getPoiList() {
        return list;
    }

    public String getCity() {
        return city;
    }

    public int getCityCode() {
        return cityCode;
    }
}
