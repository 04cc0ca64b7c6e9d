/*
 * Keeps process-wide ETA state for an order: queryEta asks the map for a route between two points,
 * and the route callback writes the first route's duration and distance into this object.
 * Assigning distance notifies every registered listener with the new distance and whatever
 * duration is current, so duration has to be assigned first. The per-request EtaCallback is
 * invoked only after the shared state has changed. reset returns the values to their defaults and
 * drops all listeners.
 */
package com.belralor.booking.passenger.helper

import com.evterix.ab.ConfigWrapperManager
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.view.DDMap
import app.map.listener.RouteResultCallback
import kotlin.properties.Delegates

object OrderETAHelper {

    // Every change of the distance is passed on to a copy of the listeners
    var distance: Int by Delegates.observable(-1) { _, _, newValue ->
        val json = ArrayList<(distance: Int, duration: Int) -> Unit>()
        json.addAll(listeners)
        json.forEach {
            it(newValue, duration)
        }
    }

    var listeners: MutableList<(distance: Int, duration: Int) -> Unit> =
        mutableListOf()

    // 时间
    var duration = -1
    var progress = 0f

    val map: HashMap<String, String> by lazy { HashMap() }

    fun reset() {
        // This assignment fires the listeners with -1 and the old duration before duration is
        // reset and the list is cleared.
        distance = -1
        duration = -1
        progress = 0f
        listeners.clear()
    }

    /**
     * Does nothing, and never calls back, when any point or the map is null.
     */
    fun queryEta(
        startLatLngFromDidaMap: LatLng?,
        endLatLngFromDidaMap: LatLng?,
        diDaMap: DDMap?,
        callback: EtaCallback?
    ) {
        if (startLatLngFromDidaMap != null &&
            endLatLngFromDidaMap != null &&
            diDaMap != null
        ) {

            val osrmNormalTest = ConfigWrapperManager.getInstance().isOsrmNormalTest()
            val start = ReqWayPoint(
                startLatLngFromDidaMap.getBD().lat,
                startLatLngFromDidaMap.getBDLatLng().lng,
                0,
                2
            )

            val end = ReqWayPoint(
                endLatLngFromDidaMap.getBD().lat,
                endLatLngFromDidaMap.getBD().lng,
                0,
                3
            )
            // Epoch time in seconds, not milliseconds.
            val currentTime = System.currentTimeMillis() / 1000
            // The config flag picks both the first argument and the callback class; the two
            // callback classes behave identically.
            if (osrmNormalTest) {
                diDaMap.requestRouteBetween(
                    false,
                    start,
                    end,
                    "queryPrice",
                    currentTime,
                    RouteEtaCallback(callback)
                )
            } else {
                diDaMap.requestRouteBetween(
                    true,
                    start,
                    end,
                    "queryPrice",
                    currentTime,
                    RouteEtaCallbackAlt(callback)
                )
            }
        }
    }

    /**
     * Removal matches by equality, so the same lambda instance passed to addListener must be used.
     */
    fun removeListener(listener: (distance: Int, duration: Int) -> Unit) {
        listeners.remove(listener)
    }

    fun addListener(listener: (distance: Int, duration: Int) -> Unit) {
        listeners.add(listener)
    }
    /**
     * The order is duration first, then distance, which is the reverse of the listener signature.
     */
    interface EtaCallback {
        fun onResult(duration: Int, distance: Int)
    }

    class RouteEtaCallback(val callBack: EtaCallback?) :
        RouteResultCallback {
        /**
         * Failures are swallowed, so neither the shared state nor the caller's callback is told
         * about them.
         */
        override fun failed(code: Int, msg: String) {

        }


        override fun success(result: ArrayList<RouteEntity>?) {
            // Only the first route is used; a null or empty list leaves everything unchanged.
            val routeResult = result?.takeIf { it.size != 0 }?.toList()?.get(0)
            if (null != routeResult) {
                // The second and third component of the route entity are its length and duration.
                val (_, sumLength, duration) = routeResult
                // Duration is set before distance because the distance setter passes the current
                // duration to listeners.
                OrderETAHelper.duration = duration.toInt()
                OrderETAHelper.distance = sumLength.toInt()
                callBack?.onResult(duration.toInt(), sumLength.toInt())
            }
        }
    }


    class RouteEtaCallbackAlt(val callBack: EtaCallback?) :
        RouteResultCallback {
        override fun failed(code: Int, msg: String) {

        }


        override fun success(result: ArrayList<RouteEntity>?) {
            val routeResult = result?.takeIf { it.size != 0 }?.toList()?.get(0)
            if (null != routeResult) {
                val (_, sumLength, duration) = routeResult
                OrderETAHelper.duration = duration.toInt()
                OrderETAHelper.distance = sumLength.toInt()
                callBack?.onResult(duration.toInt(), sumLength.toInt())
            }
        }

    }
}
