package com.evterix.didamap.map.suggestion.tx;

/**
 * The suggestion search the map views pick when SignUtils turns the web service on. It sends the
 * same place web service requests as TencentSuggestionSearch.
 */
public class TencentWebServiceSuggestionSearch extends TencentSuggestionSearch {
}
