package com.belralor.booking.app.thresh

/**
 * Ride status checks for the thresh pages.
 */
object RideStatusUtil {

    /**
     * A ride status above 70 is an ended or cancelled order (90 = cancelled).
     */
    @JvmStatic
    fun isOrderEndOrCancel(status: Int): Boolean {
        return status > 70
    }
}
