/*
 * Converts route-planning results into maps for the bridge. Each route gets its fee and start and
 * end coordinates, and routes with a fee also get a point list; totals for the first route can
 * follow. The result map, route list, toll maximum and sent flag are shared by reference, so other
 * callbacks may fill the same result. The first completion, success or failure, only sets
 * resultSent, and a later completion sends the shared result.
 */
package com.belralor.booking.app.thresh

import com.evterix.didamap.entity.RouteEntity
import com.belralor.booking.passenger.helper.OrderETAHelper
import app.map.listener.RouteResultCallback
import io.manbang.frontend.thresh.channel.BridgeCallback
import kotlin.jvm.internal.Ref
import java.util.Locale
import kotlin.math.max

/**
 * 路由详细数据回调（路线详情）
 */
class RouteDetailCallback(
    private val result: HashMap<String, Any>,
    private val routeList: MutableList<Map<String, Any>>,
    private val omitTotals: Boolean,
    private val syncOrderEta: Boolean,
    private val maxToll: Ref.IntRef,
    private val resultSent: Ref.BooleanRef,
    private val callback: BridgeCallback?,
) : RouteResultCallback {

    override fun failed(errorCode: Int, errorInfo: String?) {
        if (resultSent.element) {
            callback?.onResult(0, "", result)
        }
        resultSent.element = true
    }

    /**
     * A null or empty list adds no routes but still takes part in sending the result.
     */
    override fun success(resultList: ArrayList<RouteEntity>?) {
        if (!resultList.isNullOrEmpty()) {
            routeList.addAll(
                resultList.mapNotNull { routeEntity ->
                    routeEntity?.let {
                        mutableMapOf<String, Any>().apply {
                            put("fee", it.fee)
                            it.navStart?.tx?.let { tx ->
                                put("startLongitude", tx.longitude)
                                put("startLatitude", tx.latitude)
                            }
                            it.navEnd?.tx?.let { tx ->
                                put("endLongitude", tx.longitude)
                                put("endLatitude", tx.latitude)
                            }

                            if (it.fee > 0) {
                                val routePoints = mutableListOf<MutableList<Any>>()
                                it.points.forEach { ll ->
                                    val routePoint = mutableListOf<Any>()
                                    try {
                                        routePoint.add(String.format(Locale.US, "%.5f", ll.tx.longitude).toDouble())
                                        routePoint.add(String.format(Locale.US, "%.5f", ll.tx.latitude).toDouble())
                                    } catch (ex: Exception) {
                                        ex.printStackTrace()
                                    }
                                    // If formatting throws, the point is still added with whatever
                                    // values were put before the exception.
                                    routePoints.add(routePoint)
                                }
                                put("routePoints", routePoints)
                            }
                        }
                    }
                }
            )
            // The map holds the list itself, so routes added to routeList later also appear under
            // this key.
            result["routeSearchResult"] = routeList

            if (!omitTotals) {
                val routeEntity = resultList[0]
                val totalTime = routeEntity.duration.toInt()
                val totalDistance = routeEntity.distance.toInt()
                if (syncOrderEta) {
                    OrderETAHelper.duration = totalTime
                    OrderETAHelper.distance = totalDistance
                }
                result["totalTime"] = totalTime
                result["totalDistance"] = totalDistance

                // maxToll keeps the largest fee seen across calls, truncated to Int. Example:
                // starting at 0 with fees 12.5 and 30.7, it becomes 12, then 30, and tollFee is
                // 30; with no positive fee, tollFee is not written.
                for (i in 0 until resultList.size) {
                    if (resultList[i] != null && resultList[i].fee > 0) {
                        maxToll.element = max(maxToll.element.toDouble(), resultList[i].fee).toInt()
                        result["tollFee"] = maxToll.element
                    }
                }
            }
        }

        if (resultSent.element) {
            callback?.onResult(0, "", result)
        } else {
            resultSent.element = true
        }
    }
}
