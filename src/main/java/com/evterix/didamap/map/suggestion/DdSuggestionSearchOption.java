package com.evterix.didamap.map.suggestion;

import com.evterix.didamap.entity.LatLng;

/**
 * Input of a keyword suggestion request: keyword, city and the point to search around.
 */
public class DdSuggestionSearchOption {

    public String mKeyword;
    public String mCity;
    public LatLng mLocation;
}
