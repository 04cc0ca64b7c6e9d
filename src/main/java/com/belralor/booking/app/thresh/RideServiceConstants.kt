package com.belralor.booking.app.thresh

/**
 * Ride status strings a Thresh page passes to openCallView: the first three are driver-side, the
 * last three passenger-side.
 */
object RideServiceConstants {
    object RideStatus {
        const val DRIVER_STAY_AGREED = "driver_stay_agreed"
        const val DRIVER_AGREED = "driver_agreed"
        const val DRIVER_NOT_CONCERN = "driver_not_concern"
        const val PASSENGER_STAY_AGREED = "passenger_stay_agreed"
        const val PASSENGER_AGREED = "passenger_agreed"
        const val PASSENGER_NOT_CONCERN = "passenger_not_concern"
    }
}
