package com.evterix.didamap.map.suggestion;

/**
 * Input of a search within a city: keyword, city, the page (from 0) with its size, whether results
 * must lie in the city, and the detail scope (2: detailed).
 */
public class DdPoiCitySearchOption {

    public String mKeyword;
    public String mCity;
    public int mPageNum;
    public int mPageCapacity = 10;
    public boolean mCityLimit = true;
    public int mScope = 1;

    public DdPoiCitySearchOption keyword(String keyword) {
        mKeyword = keyword;
        return this;
    }

    public DdPoiCitySearchOption city(String city) {
        mCity = city;
        return this;
    }

    public DdPoiCitySearchOption pageNum(int pageNum) {
        mPageNum = pageNum;
        return this;
    }

    public DdPoiCitySearchOption pageCapacity(int pageCapacity) {
        mPageCapacity = pageCapacity;
        return this;
    }

    public DdPoiCitySearchOption cityLimit(boolean cityLimit) {
        mCityLimit = cityLimit;
        return this;
    }

    public DdPoiCitySearchOption scope(int scope) {
        mScope = scope;
        return this;
    }
}
