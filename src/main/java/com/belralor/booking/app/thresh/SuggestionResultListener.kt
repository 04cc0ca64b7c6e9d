/*
 * One-shot listener that handles only suggestion results. The child POI list is sent as JSON along
 * with a freshly generated unique code, and then the search is destroyed. POI and UID results are
 * ignored.
 */
package com.belralor.booking.app.thresh

import com.evterix.didamap.map.suggestion.DdPoiResult
import com.evterix.didamap.map.suggestion.DdSuggestionResult
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener
import com.evterix.didamap.map.suggestion.ISuggestionSearch
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback

class SuggestionResultListener(
    private val callback: ResultCallback?,
    private val search: ISuggestionSearch
)
    : IOnGetSuggestionResultListener {

    override fun onGetSuggestionResult(suggestionResult: DdSuggestionResult?) {
        val uniqueId = AdTrackUtil.generateUniqueId()
        val result: MutableMap<String, Any?> = HashMap()
        // A null suggestion result is still reported; the list is whatever GsonUtil produces for
        // null.
        result["list"] = GsonUtil.toJson(suggestionResult?.poiChildrenInfoList)
        result["uniqueCode"] = uniqueId
        callback?.onResult(0, "", result)
        search.destroy()
    }

    override fun onGetUIdResult(iSuggestionInfo: DdSuggestionResult?) {
        // 忽略
    }

    override fun onGetPoiResult(poiResult: DdPoiResult?) {
        // 忽略
    }
}
