/*
 * Builds totals, the toll maximum and a JSON string of the supplied route list from a
 * route-planning result, then sends them through the bridge. It always writes the first route's
 * duration and distance into OrderETAHelper. Only a non-empty result list leads to a send; a
 * failure or an empty list sends nothing.
 */
package com.belralor.booking.app.thresh

import com.evterix.didamap.entity.RouteEntity
import com.belralor.booking.passenger.helper.OrderETAHelper
import com.tortelix.imservice.util.GsonUtil
import app.map.listener.RouteResultCallback
import io.manbang.frontend.thresh.channel.BridgeCallback
import kotlin.jvm.internal.Ref
import kotlin.math.max

/**
 * 路由 JSON 回调（序列化 maps）
 */
class RouteJsonCallback(
    private val maxToll: Ref.IntRef,
    private val routeList: List<Map<String, Any>>,
    private val callback: BridgeCallback?,
) : RouteResultCallback {
    override fun failed(errorCode: Int, errorInfo: String?) {

    }

    override fun success(resultList: ArrayList<RouteEntity>?) {
        if (!resultList.isNullOrEmpty()) {
            val routeEntity = resultList[0]
            val totalTime = routeEntity.duration.toInt()
            val totalDistance = routeEntity.distance.toInt()
            OrderETAHelper.duration = totalTime
            OrderETAHelper.distance = totalDistance

            val data = HashMap<String, Any>()
            data["totalTime"] = totalTime
            data["totalDistance"] = totalDistance

            // tollFee is written only when some route has a positive fee, taking the larger of
            // that fee and the value already in the shared maxToll, truncated to Int.
            for (i in 0 until resultList.size) {
                if (resultList[i] != null && resultList[i].fee > 0) {
                    maxToll.element = max(maxToll.element.toDouble(), resultList[i].fee).toInt()
                    data["tollFee"] = maxToll.element
                }
            }
            val extroInfo = GsonUtil.listTojson(routeList)
            data["routeSearchResult"] = extroInfo

            callback?.onResult(0, "", data)
        }
    }
}
