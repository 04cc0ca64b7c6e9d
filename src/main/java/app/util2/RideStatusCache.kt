/*
 * Process-wide map from ride id to an integer status, with a check for the active status.
 */
package app.util2

object RideStatusCache {
    //订单缓存
    @JvmField
    var rideStatuses = HashMap<String, Int>()

    fun containsRide(rideId: String): Boolean {
        return rideStatuses.containsKey(rideId)
    }

    fun getRideStatus(rideId: String): Int? {
        return rideStatuses[rideId]
    }

    fun setRideStatus(rideId: String, status: Int) {
        // Overwrites any earlier status for the same id; nothing here removes entries.
        rideStatuses[rideId] = status
    }

    fun isRideActive(rideId: String): Boolean {
        if (containsRide(rideId)) {
            val curStatus = getRideStatus(rideId)
            // Active only when the stored status is exactly 1; unknown ids and other statuses give
            // false.
            if (curStatus != null && curStatus == 1) {
                return true
            }
        }
        return false
    }
}
