/*
 * Runs keyword suggestion searches on the map SDK. searchSuggestion checks its inputs and takes an
 * ISuggestionSearch from the MapController. searchSuggestionWith copies the caller's option into a
 * DdSuggestionSearchOption, sends the request and registers a listener. When a result arrives, the
 * listener creates a report id, passes the result and id to the SuggestionResultCallback, and
 * builds a tracking map from the keyword, city, logType and factor. It then destroys the search
 * object. On invalid input, the callback gets an empty DdSuggestionResult with an empty id
 * instead.
 */
package app.util2;

import com.evterix.didamap.entity.LatLng;
import com.evterix.didamap.map.geocoder.entity.SuggestionSearchOption;
import com.evterix.didamap.map.suggestion.DdPoiResult;
import com.evterix.didamap.map.suggestion.DdSuggestionResult;
import com.evterix.didamap.map.suggestion.DdSuggestionSearchOption;
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener;
import com.evterix.didamap.map.suggestion.ISuggestionSearch;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import com.belralor.booking.me.controller.UserManager;
import map.controller.MapController;

import java.util.HashMap;

public class SuggestionSearchHelper {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With a null callback nothing happens at all, and no request is sent.
     */
    public static void searchSuggestion(SuggestionSearchOption option, SuggestionResultCallback callback,String keyword,String city,int logType,int factor,boolean flag,MapController mapController) {
        if (PatchProxy.proxy(new Object[]{option, callback, keyword, city, logType, factor, Byte.valueOf(flag ? (byte) 1 : (byte) 0), mapController}, null, changeQuickRedirect, true, 33809, new Class[]{SuggestionSearchOption.class, SuggestionResultCallback.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, MapController.class}, Void.TYPE).isSupported) {
            return;
        }
        if (callback != null) {
            // A missing location is replaced with (0,0) on the caller's own option object. After
            // this, only a null option or a null mapController leads to the empty result.
            if (option != null && option.mLocation == null) {
                option.mLocation = new LatLng(0.0d, 0.0d);
            }
            if (option == null || option.mLocation == null || mapController == null) {
                callback.onSuggestionResult(new DdSuggestionResult(), "");
            } else {
                searchSuggestionWith(option, callback, keyword, city, logType, factor,flag, mapController.getSuggestionSearch());
            }
        }
    }

    /**
     * Unlike searchSuggestion, this still sends the request when callback is null.
     */
    public static void searchSuggestionWith(SuggestionSearchOption option, SuggestionResultCallback callback,String keyword,String city,int logType,int factor,boolean flag, ISuggestionSearch suggestionSearch) {
        if (PatchProxy.proxy(new Object[]{option, callback, keyword, city, logType, factor, Byte.valueOf(flag ? (byte) 1 : (byte) 0), suggestionSearch}, null, changeQuickRedirect, true, 33810, new Class[]{SuggestionSearchOption.class, SuggestionResultCallback.class, String.class, String.class, Integer.TYPE, Integer.TYPE, Boolean.TYPE, ISuggestionSearch.class}, Void.TYPE).isSupported) {
            return;
        }
        if (option == null || option.mLocation == null || suggestionSearch == null) {
            if (callback != null) {
                callback.onSuggestionResult(new DdSuggestionResult(), "");
            }
        } else {
            DdSuggestionSearchOption searchOption = new DdSuggestionSearchOption();
            // The query uses option.mKeyword and option.mCity. The keyword and city parameters go
            // only into the tracking map. The location is copied into a new LatLng, so the request
            // does not share the caller's object.
            searchOption.mCity = option.mCity;
            searchOption.mKeyword = option.mKeyword;
            searchOption.mLocation = new LatLng(option.mLocation.lat, option.mLocation.lng);
            suggestionSearch.requestSuggestion(searchOption);
            suggestionSearch.setOnGetSuggestionResultListener(new IOnGetSuggestionResultListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onGetSuggestionResult(DdSuggestionResult ddSuggestionResult) {
                    if (PatchProxy.proxy(new Object[]{ddSuggestionResult}, this, changeQuickRedirect, false, 33811, new Class[]{DdSuggestionResult.class}, Void.TYPE).isSupported) {
                        return;
                    }
                    // A new id is created for each result and goes to both the callback and the
                    // tracking map, which lets the two be matched.
                    String uniqueCode=AdReporter.createReportId();
                    if (callback != null) {
                        callback.onSuggestionResult(ddSuggestionResult,uniqueCode);
                    }
                    /* 计数打点 */
                    HashMap hashMap = new HashMap();
                    hashMap.put("keyword",keyword);
                    hashMap.put("uniqueCode",uniqueCode);
                    hashMap.put("city",city);
                    hashMap.put("type", 1);
                    // code is -1 for a null result and otherwise the ordinal of the result's error
                    // value. msg is either empty or that error value.
                    hashMap.put("code", ddSuggestionResult == null ? -1 : ddSuggestionResult.error.ordinal());
                    hashMap.put("msg", ddSuggestionResult == null ? "" : ddSuggestionResult.error);
                    if(ddSuggestionResult!=null){
                        // Search details are recorded only when the tracker POI list exists. A
                        // point_type of 2 stores the uid under tx_uid, and any other type stores
                        // it under uid.
                        if(ddSuggestionResult.getTrackerPoiChildList()!=null){
                            hashMap.put("search_list", ddSuggestionResult.getTrackerPoiChildList());
                            hashMap.put("point_type", ddSuggestionResult.point_type);
                            if(ddSuggestionResult.point_type==2){
                                hashMap.put("tx_uid", ddSuggestionResult.getUid());
                            }else{
                                hashMap.put("uid", ddSuggestionResult.getUid());
                            }
                        }
                    }

                    // Maps logType to a business code: 101 gives 1, 102 to 106 give 2, and
                    // anything else gives 0. For example, 104 gives 2.
                    switch (logType){
                        case 102:
                        case 103:
                        case 105:
                        case 104:
                        case 106:
                            hashMap.put("business",2);
                            break;
                        case 101:
                            hashMap.put("business",1);
                            break;
                        default:
                            hashMap.put("business",0);
                    }
                    hashMap.put("factor", factor);
                    hashMap.put("role", UserManager.getCurrentRole());
                    hashMap.put("ai_search_list", "");
                    hashMap.put("real_tripartite",1);
                    // The search object is destroyed once its first suggestion result has been
                    // handled.
                    suggestionSearch.destroy();
                }


                // Only suggestion results are handled, so POI and uid results are ignored.
                public void onGetPoiResult(DdPoiResult ddPoiResult) {
                }

                public void onGetUIdResult(DdSuggestionResult ddSuggestionResult) {
                }
            });
        }
    }

    /**
     * uniqueCode is "" when no request was made and otherwise the report id created for that
     * result.
     */
    public interface SuggestionResultCallback {
        void onSuggestionResult(DdSuggestionResult result,String uniqueCode);
    }
}
