/*
 * Runs a place suggestion search on a map search object and passes the result to the caller's
 * callback with a newly generated unique code. searchSuggestionWithLocator gets the search object
 * from a MapApi2, sets a missing location to (0, 0), and hands off to searchSuggestion.
 * searchSuggestion copies city, keyword and location into the map library's option type and sends
 * the request. On the first result it calls back, builds tracking fields and destroys the search
 * object. When needed inputs are missing, the callback gets an empty result and an empty code
 * instead.
 */
package com.belralor.booking.util;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.SuggestionSearchOption;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.DdSuggestionSearchOption;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;

import app.map.api.MapApi2;

import com.belralor.booking.me.controller.UserManager;

import java.util.HashMap;
import java.util.Map;

public class SuggestionSearchHelper {

    /**
     * uniqueCode is the id generated for each delivered result, or an empty string when no search
     * ran.
     */
    public interface SuggestionCallback {
        void onResult(DdSuggestionResult result, String uniqueCode);
    }

    /**
     * The request uses the keyword and city stored in suggestionSearchOption, while the keyword,
     * city, business and factor parameters only feed the tracking fields built in the listener.
     */
    public static void searchSuggestion(SuggestionSearchOption suggestionSearchOption, SuggestionCallback callback,
                                         String keyword, String city, int business, int factor, boolean pickStart, ISuggestionSearch suggestionSearch) {
        if (null == suggestionSearchOption || null == suggestionSearchOption.mLocation || null == suggestionSearch) {
            if (callback != null) {
                callback.onResult(new DdSuggestionResult(), "");
            }
            return;
        }

        DdSuggestionSearchOption ddSearchOption = new DdSuggestionSearchOption();
        ddSearchOption.mCity = suggestionSearchOption.mCity;
        ddSearchOption.mKeyword = suggestionSearchOption.mKeyword;
        // The coordinates go into a new LatLng, so later changes to the caller's location object
        // do not alter this request.
        ddSearchOption.mLocation = new LatLng(suggestionSearchOption.mLocation.lat, suggestionSearchOption.mLocation.lng);
        suggestionSearch.requestSuggestion(ddSearchOption);


        // The listener is set after requestSuggestion, and only onGetSuggestionResult acts; the
        // UID and POI callbacks are empty.
        suggestionSearch.setOnGetSuggestionResultListener(new IOnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(DdSuggestionResult ddSuggestionResult) {

                // A new code for each result ties the callback delivery to the tracking fields
                // built below.
                String uniqueCode = AdTrackUtil.generateUniqueId();
                if (callback != null) {
                    callback.onResult(ddSuggestionResult, uniqueCode);
                }

                Map<String, Object> searchDistrictMap = new HashMap<>();
                searchDistrictMap.put("keyword", keyword);
                searchDistrictMap.put("uniqueCode", uniqueCode);
                searchDistrictMap.put("city", city);
                searchDistrictMap.put("type", 1);
                // code is the ordinal of the result's error enum, or -1 for a null result, and msg
                // holds the error value itself.
                searchDistrictMap.put("code", (ddSuggestionResult == null) ? -1 : ddSuggestionResult.error.ordinal());
                searchDistrictMap.put("msg", (ddSuggestionResult == null) ? "" : ddSuggestionResult.error);
                if (ddSuggestionResult != null && ddSuggestionResult.getTrackerPoiChildList() != null) {
                    searchDistrictMap.put("search_list", ddSuggestionResult.getTrackerPoiChildList());
                    int type = ddSuggestionResult.point_type;
                    searchDistrictMap.put("point_type", type);
                    // A point_type of 2 stores the uid under "tx_uid", and any other type stores
                    // it under "uid".
                    if (type == 2) {
                        searchDistrictMap.put("tx_uid", ddSuggestionResult.getUid());
                    } else {
                        searchDistrictMap.put("uid", ddSuggestionResult.getUid());
                    }
                }

                // map the caller's business type to the tracking business code
                int tempBusiness = 0;
                // 101 gives 1, 102 through 106 give 2, 107 gives 11, and any other value leaves 0.
                switch (business){
                    case 101:
                        tempBusiness = 1;
                        break;
                    case 102:
                    case 103:
                    case 104:
                    case 105:
                    case 106:
                        tempBusiness = 2;
                        break;
                    case 107:
                        tempBusiness = 11;
                        break;
                }
                searchDistrictMap.put("business", tempBusiness);
                searchDistrictMap.put("factor", factor);
                searchDistrictMap.put("role", UserManager.getUserRole());
                searchDistrictMap.put("ai_search_list", "");
                searchDistrictMap.put("real_tripartite", 1);
                // The search object is destroyed after its first result, so each ISuggestionSearch
                // instance serves a single request.
                suggestionSearch.destroy();
            }

            @Override
            public void onGetUIdResult(DdSuggestionResult ddSuggestionResult) {

            }

            @Override
            public void onGetPoiResult(DdPoiResult ddPoiResult) {
            }
        });

    }

    public static void searchSuggestionWithLocator(SuggestionSearchOption suggestionSearchOption, final SuggestionCallback callback,
                                                   final String keyword, final String city, int business, int factor, boolean pickStart, MapApi2 mapApi2) {
        // Without a callback no search starts at all, because the result would have nowhere to go.
        if (callback == null) {
            return;
        }
        // This changes the caller's option object, so the (0, 0) location stays on it after the
        // call.
        if (suggestionSearchOption != null && suggestionSearchOption.mLocation == null) {
            // 空指针返回近海点
            suggestionSearchOption.mLocation = new LatLng(0.0, 0.0);
        }
        // A null option or a null mapApi2 gets the empty result at once instead of a search.
        if (null != suggestionSearchOption && null != suggestionSearchOption.mLocation && null != mapApi2) {
            searchSuggestion(suggestionSearchOption, callback, keyword, city, business, factor, pickStart, mapApi2.getSuggestionSearch());
        } else {
            callback.onResult(new DdSuggestionResult(), "");
        }
    }
}
