package com.evterix.didamap.map.suggestion;

/**
 * Receives the results of an ISuggestionSearch; a null result means the search failed. Each
 * method does nothing unless overridden.
 */
public interface IOnGetSuggestionResultListener {

    default void onGetSuggestionResult(DdSuggestionResult result) {
    }

    default void onGetPoiResult(DdPoiResult result) {
    }

    default void onGetUIdResult(DdSuggestionResult result) {
    }
}
