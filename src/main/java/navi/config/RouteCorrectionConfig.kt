/*
 * Holds immutable route-correction and ETA-reporting settings, copied from a mutable Builder when
 * build() is called. Builder fields can be set directly or through the chained with* methods, each
 * of which returns the same Builder. The config exposes the values through Java getter names fixed
 * by @get:JvmName.
 */
package navi.config

import com.evterix.didamap.entity.NaviLocation

class RouteCorrectionConfig(builder: Builder) {

    @get:JvmName("isEnable")
    val enabled: Boolean = builder.enabled
    @get:JvmName("changeEndPointEnable")
    val changeEndPointEnable: Boolean = builder.changeEndPointEnable
    @get:JvmName("leftRemainTime")
    val leftRemainTime: Int = builder.leftRemainTime
    @get:JvmName("leftRemainDistance")
    val leftRemainDistance: Int = builder.leftRemainDistance
    @get:JvmName("changePointMoveDistance")
    val changePointMoveDistance: Int = builder.changePointMoveDistance
    @get:JvmName("passengerSCTXTimeConfig")
    val passengerSCTXTimeConfig: Int = builder.passengerSCTXTimeConfig
    @get:JvmName("passengerSCTXDistanceConfig")
    val passengerSCTXDistanceConfig: Int = builder.passengerSCTXDistanceConfig
    @get:JvmName("passengerETAFrequency")
    val passengerETAFrequency: Int = builder.passengerETAFrequency
    /**
     * Only the reference is copied, so the config and the builder share the same reporter object.
     */
    @get:JvmName("getETAReporter")
    val etaReporter: ETAReporter? = builder.etaReporter

    class Builder {
        var enabled: Boolean = false
        var changeEndPointEnable: Boolean = false
        var etaReporter: ETAReporter? = null

        /**
         * These defaults apply when the matching with* method or field assignment is never used.
         * No values are range-checked.
         */
        var leftRemainTime: Int = 5
        var leftRemainDistance: Int = 500
        var changePointMoveDistance: Int = 50
        var passengerSCTXTimeConfig: Int = 5
        var passengerSCTXDistanceConfig: Int = 1000
        var passengerETAFrequency: Int = 3

        fun withETAReporter(reporter: ETAReporter) = apply { this.etaReporter = reporter }
        fun withChangeEndPointEnable(changeEndPointEnable: Boolean) = apply { this.changeEndPointEnable = changeEndPointEnable }
        fun withLeftRemainDistance(leftRemainDistance: Int) = apply { this.leftRemainDistance = leftRemainDistance }
        fun withEnable(enabled: Boolean) = apply { this.enabled = enabled }
        fun withLeftRemainTime(leftRemainTime: Int) = apply { this.leftRemainTime = leftRemainTime }
        fun withChangePointMoveDistance(changePointMoveDistance: Int) = apply { this.changePointMoveDistance = changePointMoveDistance }
        fun withPassengerSCTXDistanceConfig(passengerSCTXDistanceConfig: Int) = apply { this.passengerSCTXDistanceConfig = passengerSCTXDistanceConfig }
        fun withPassengerSCTXTimeConfig(passengerSCTXTimeConfig: Int) = apply { this.passengerSCTXTimeConfig = passengerSCTXTimeConfig }
        fun withPassengerETAFrequency(passengerETAFrequency: Int) = apply { this.passengerETAFrequency = passengerETAFrequency }

        /**
         * Builder values are read once here, so changing the builder afterwards does not affect
         * configs already built.
         */
        fun build() = RouteCorrectionConfig(this)
    }

    /**
     * Callback that receives ETA data for an order. The config only stores it and never calls it
     * itself.
     */
    interface ETAReporter {
        /**
         * 上报
         *
         * @param orderNo        出行单号
         * @param eta            剩余时间
         * @param distance       剩余路程
         * @param pushState      推送的状态
         * @param mapLocation    定位对象
         * @param pushTimeMillis 推送的时间（毫秒数）
         */
        fun reportEta(
            orderNo: String,
            eta: Int,
            distance: Int,
            pushState: Int,
            mapLocation: NaviLocation,
            pushTimeMillis: Long
        )
    }
}
