package com.evterix.didamap.map.geocoder.entity;

/**
 * Status codes of map searches (reverse geocoding, suggestions).
 */
public class SearchResult {

    public enum ERRORNO {
        NO_ERROR,
        RESULT_NOT_FOUND,
        NETWORK_TIME_OUT,
        POIINDOOR_BID_ERROR
    }
}
