package com.belralor.booking.passenger.helper

import com.belralor.booking.passenger.impl.ETADateOptimizeDateStrategy
import eta.EtaOptimizeProxy

/**
 * Passenger pickup ETA optimizing, backed by the configured ETADateOptimizeDateStrategy bands.
 */
class PassengerETAOptimizer : EtaOptimizeProxy {

    private val strategy = ETADateOptimizeDateStrategy()

    override fun canOptimize(retainTime: Float): Boolean {
        return strategy.checkThreshold(retainTime)
    }

    override fun isEnabled(): Boolean {
        return strategy.isReady()
    }

    override fun formatEta(retainTime: Float): String {
        return strategy.formatDistance(retainTime)
    }

    override fun optimize(original: Long): Long {
        return strategy.computeOffset(original)
    }
}
