/*
 * Builds a chain of POI request handlers. Each subclass supplies request and getMode and passes
 * its outcome to handle. handle either forwards to nextHandler or, at the end of the chain,
 * reports to the callback.
 */
package app.poi

import com.evterix.didamap.map.poi.entity.DDRecommendPointEntity

abstract class PoiResultHandler {

    companion object {
        const val STATE_FULL: Int = 1
        const val STATE_PARTIAL: Int = 2
        const val STATE_EMPTY: Int = 3
    }


    var nextHandler: PoiResultHandler? = null


    fun handle(param: PoiRequestParam, callback: PoiResultCallback?, result: List<DDRecommendPointEntity>?) {
        // When a next handler is set, this result is not reported; the same param and callback go
        // to that handler's request.
        nextHandler?.let {
            it.request(param, callback)
        } ?: run {
            // Null and empty lists both take the two-argument onResult, and non-empty lists are
            // sent with partial set to false.
            if (result.isNullOrEmpty()) {
                callback?.onResult(result, getMode())
            } else {
                //todo 处理 api 返回的结果或设置附近展示点
                callback?.onResult(result,false, getMode())
            }
        }
    }

    abstract fun request(request: PoiRequestParam, callback: PoiResultCallback?)

    abstract fun getMode(): Int
}
