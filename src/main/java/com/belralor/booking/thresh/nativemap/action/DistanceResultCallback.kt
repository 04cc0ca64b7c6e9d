/*
 * Adapts a polyline decode callback to the route drawing action. It stores the request's context
 * when built (the lists, key, index, label, optional codes and container), and when decoding
 * finishes it passes that context and the three decode results on to
 * DrawDistanceResultVOLineAction.onRouteDecoded.
 */
package com.belralor.booking.thresh.nativemap.action

import com.belralor.booking.map.utils.PolylineDecoder
import com.belralor.booking.thresh.DidaThreshContainer
import kotlin.jvm.internal.Ref

class DistanceResultCallback(
private val resultRef: Ref.ObjectRef<*>,
private val lineAction: DrawDistanceResultVOLineAction,
private val sourceList: List<*>,
private val targetList: List<*>,
private val key: String,
private val index: Int,
private val label: String,
private val startCode: Int?,
private val endCode: Int?,
private val container: DidaThreshContainer?
) : PolylineDecoder.DecodeCallback {

    override fun onDecoded(list: List<*>?, b: Boolean, i: Int) {
        // The stored fields go first, in constructor order, then the decoded list, flag and
        // integer, so the handler can match each decode result to the request that started it.
        DrawDistanceResultVOLineAction.onRouteDecoded(
            resultRef,
            lineAction,
            sourceList,
            targetList,
            key,
            index,
            label,
            startCode,
            endCode,
            container,
            list,
            b,
            i
        )
    }
}
