/*
 * One-shot listener for a suggestion search that handles only the POI result. It converts the
 * result into a list tagged with a freshly generated unique id and sends it to the ResultCallback
 * as JSON. It then destroys the search object. Suggestion and UID results are ignored.
 */
package com.belralor.booking.app.thresh

import com.evterix.didamap.map.suggestion.DdPoiResult
import com.evterix.didamap.map.suggestion.DdSuggestionResult
import com.evterix.didamap.map.suggestion.IOnGetSuggestionResultListener
import com.evterix.didamap.map.suggestion.ISuggestionSearch
import com.belralor.booking.taxi.helper.TaxiSelectPointUtils
import com.belralor.booking.util.AdTrackUtil
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback

class PoiSearchListener(
    private val callback: ResultCallback?,
    private val search: ISuggestionSearch
)
    : IOnGetSuggestionResultListener {

    override fun onGetPoiResult(poiResult: DdPoiResult?) {
        val uniqueId = AdTrackUtil.generateUniqueId()
        val result: MutableMap<String, Any?> = HashMap()
        result["list"] = GsonUtil.toJson(TaxiSelectPointUtils.convertPoiResult(poiResult, uniqueId))
        result["uniqueCode"] = uniqueId
        callback?.onResult(0, "", result)
        // The search is destroyed after reporting, so each instance handles one POI result. The
        // search is released even when callback is null.
        search.destroy()
    }

    override fun onGetSuggestionResult(suggestionResult: DdSuggestionResult?) {
        // 忽略
    }

    override fun onGetUIdResult(iSuggestionInfo: DdSuggestionResult?) {
        // 忽略
    }
}
