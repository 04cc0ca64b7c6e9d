/*
 * Fills a shared result map with the first route's duration and distance, the largest toll and the
 * model version string. It sends the map through the bridge only if resultSent was already set.
 * The flag is shared by reference, so the first completion only sets it and a later one sends. A
 * failure here only sets the flag and never sends; a null or empty list does neither.
 */
package com.belralor.booking.app.thresh

import com.evterix.didamap.entity.RouteEntity
import com.belralor.booking.passenger.helper.OrderETAHelper
import app.map.listener.RouteResultCallback
import io.manbang.frontend.thresh.channel.BridgeCallback
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * 路由摘要回调（总时长、总距离、路费）
 */
class RouteSummaryCallback(
    private val syncOrderEta: Boolean,
    private val result: HashMap<String, Any>,
    private val maxToll: Ref.IntRef,
    private val routeList: MutableList<Map<String, Any>>,
    private val resultSent: Ref.BooleanRef,
    private val callback: BridgeCallback?,
) : RouteResultCallback {
    override fun failed(errorCode: Int, errorInfo: String?) {
        resultSent.element = true
    }

    override fun success(resultList: ArrayList<RouteEntity>?) {
        if (!resultList.isNullOrEmpty()) {
            val routeEntity = resultList[0]
            val totalTime = routeEntity.duration.toInt()
            val totalDistance = routeEntity.distance.toInt()
            if (syncOrderEta) {
                OrderETAHelper.duration = totalTime
                OrderETAHelper.distance = totalDistance
            }
            result["totalTime"] = totalTime
            result["totalDistance"] = totalDistance

            for (i in 0 until resultList.size) {
                if (resultList[i] != null && resultList[i].fee > 0) {
                    maxToll.element = max(maxToll.element.toDouble(), resultList[i].fee).toInt()
                    result["tollFee"] = maxToll.element
                }
            }

            result["routeSearchResult"] = routeList
            val extroInfo = resultList[0].modelversion
            // A null modelversion is stored as an empty string, so extroinfo is always present
            // after a non-empty result.
            result["extroinfo"] = extroInfo ?: ""
            if (resultSent.element) {
                callback?.onResult(0, "", result)
            } else {
                resultSent.element = true
            }
        }
    }
}
