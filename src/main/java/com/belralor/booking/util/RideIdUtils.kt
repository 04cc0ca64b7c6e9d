package com.belralor.booking.util

object RideIdUtils {
    var statusMap = HashMap<String, Int>()

    /**
     * Returns false both for ids never stored and for any stored value other than 1.
     */
    fun isValueOne(rideId: String): Boolean {
        if (containsRideId(rideId)) {
            return getValue(rideId) == 1
        }
        return false
    }

    fun containsRideId(rideId: String): Boolean {
        return statusMap.containsKey(rideId)
    }

    fun getValue(rideId: String): Int? {
        return statusMap[rideId]
    }

    /**
     * Overwrites any earlier value for the same id.
     */
    fun putValue(rideId: String, rhea: Int) {
        statusMap[rideId] = rhea
    }
}
