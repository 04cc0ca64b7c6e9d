/*
 * Declares hooks for checking, formatting and offsetting a ride's remaining distance and ETA.
 */
package app.order.passenger.callback

interface RideProgressCallback {

    fun checkThreshold(distantToEnd:Float):Boolean
    fun isReady():Boolean
    fun formatDistance(distantToEnd:Float): String

    fun computeOffset(routeEta:Long):Long
}
