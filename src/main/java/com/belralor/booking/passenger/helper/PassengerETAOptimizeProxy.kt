/*
 * Forwards every ETA proxy call to a PassengerETAOptimizer that is created on first use. Only
 * optimize guards against exceptions.
 */
package com.belralor.booking.passenger.helper

import eta.EtaOptimizeProxy

class PassengerETAOptimizeProxy :EtaOptimizeProxy {

    val passengerETA: EtaOptimizeProxy by lazy { PassengerETAOptimizer() }

    override fun canOptimize(f: Float): Boolean {
        return passengerETA.canOptimize(f)
    }

    override fun isEnabled(): Boolean {
        return passengerETA.isEnabled()
    }

    override fun formatEta(f: Float): String {
        return passengerETA.formatEta(f)
    }

    // Falls back to the original value when the delegate fails
    override fun optimize(original: Long): Long {
        return try {
            passengerETA.optimize(original)
        } catch (e: Exception) {
            original
        }
    }

}
