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

    /**
     * A ride id is valid when it is a positive number; empty or non-numeric ids are not.
     */
    fun isValidRideId(rideId: String?): Boolean {
        val id = rideId?.toLongOrNull() ?: return false
        return id > 0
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
