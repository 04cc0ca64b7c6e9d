package com.evterix.didamap.map.geocoder.entity;

import com.evterix.didamap.entity.LatLng;

/**
 * Input of a suggestion search: keyword, city and the point to search around.
 */
public class SuggestionSearchOption {

    public String mKeyword;
    public String mCity;
    public LatLng mLocation;

    public SuggestionSearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public SuggestionSearchOption city(String city) {
        mCity = city;
        return this;
    }

    public SuggestionSearchOption location(LatLng location) {
        mLocation = location;
        return this;
    }
}
