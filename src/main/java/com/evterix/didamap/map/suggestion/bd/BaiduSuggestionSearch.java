/*
 * Suggestion search that keeps result listeners in the superclass's shared list and hands each
 * request to the superclass, returning right after when the superclass reports an interception;
 * clear() empties that listener list.
 */
package com.evterix.didamap.map.suggestion.bd;

import com.evterix.didamap.map.suggestion.AbstractSuggestionSearch;
import com.evterix.didamap.map.suggestion.DdPoiCitySearchOption;
import com.evterix.didamap.map.suggestion.DdSuggestionSearchOption;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;

/**
 * 百度搜索api
 */

public class BaiduSuggestionSearch extends AbstractSuggestionSearch {

    @Override
    public void requestSuggestion(DdSuggestionSearchOption option) {
        super.requestSuggestion(option);
        if (isIntercept()) return;
    }


    @Override
    public void destroy() {

    }

    @Override
    public void searchInCity(DdPoiCitySearchOption option) {

    }

    @Override
    public void setOnGetSuggestionResultListener(IOnGetSuggestionResultListener listener) {
        getIOnGetSuggestionResultListeners().add(listener);
    }

    @Override
    public void searchByUid(String uid) {

    }

    /**
     * Drops every registered listener, so later results reach none until one is added again.
     */
    public void clear() {
        getIOnGetSuggestionResultListeners().clear();
    }

}
