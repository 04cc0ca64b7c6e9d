package com.evterix.didamap.map.suggestion;

/**
 * A place search service: keyword suggestions, search within a city and lookup by POI id.
 * Results reach the listeners added with setOnGetSuggestionResultListener.
 */
public interface ISuggestionSearch {

    void requestSuggestion(DdSuggestionSearchOption option);

    void searchInCity(DdPoiCitySearchOption option);

    void searchByUid(String uid);

    void setOnGetSuggestionResultListener(IOnGetSuggestionResultListener listener);

    void destroy();
}
