/*
 * Discards both MapNaviPointEntity arguments and returns an empty string, giving an RxJava
 * combining operator a placeholder value instead of the points.
 */
package com.belralor.booking.passenger.activity

import com.tortelix.order.service.data.api.response.common.MapNaviPointEntity
import io.reactivex.functions.BiFunction

object PairToEmptyString : BiFunction<MapNaviPointEntity, MapNaviPointEntity, Any> {
    override fun apply(t1: MapNaviPointEntity, t2: MapNaviPointEntity): Any {
        return ""
    }
}
