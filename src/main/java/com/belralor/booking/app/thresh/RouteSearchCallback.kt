/*
 * Converts route search results into plain maps for a ResultCallback. One map per route is
 * appended to the caller-supplied routeList, and that list is stored in the caller's result map
 * under "routeSearchResult". Both collections belong to the caller and are mutated in place, so
 * repeated success calls keep appending. Failure delivers the result map unchanged, still with
 * code 0.
 */
package com.belralor.booking.app.thresh

import com.evterix.didamap.entity.RouteEntity
import app.map.listener.RouteResultCallback
import callback.ResultCallback
import java.util.Locale

class RouteSearchCallback(
    private val result: HashMap<String, Any>,
    private val routeList: MutableList<Map<String, Any>>,
    private val callback: ResultCallback?
) : RouteResultCallback {

    override fun success(routeEntitys: ArrayList<RouteEntity>?) {
        // A null or empty route list returns without invoking the callback at all.
        if (routeEntitys == null || routeEntitys.size == 0) return

        for (entity in routeEntitys) {
            if (entity == null) continue
            val routeMap = mutableMapOf<String, Any>()
            routeMap["fee"] = entity.fee

            entity.navStart?.tx?.let {
                routeMap["startLongitude"] = it.longitude
                routeMap["startLatitude"] = it.latitude
            }
            entity.navEnd?.tx?.let {
                routeMap["endLongitude"] = it.longitude
                routeMap["endLatitude"] = it.latitude
            }

            routeMap["totalTime"] = entity.duration
            routeMap["totalDistance"] = entity.distance
            // Only routes with a positive fee carry their polyline under "routePoints".
            if (entity.fee > 0){
                val latLngList = mutableListOf<List<Double>>()
                entity.points.forEachIndexed { index, latLng ->
                    val point = mutableListOf<Double>()
                    try {
                        // Coordinates are rounded to five decimals with Locale.US so the decimal
                        // point parses back as a Double. For example, 116.3974512 becomes
                        // 116.39745.
                        point.add(String.format(Locale.US, "%.5f", latLng.tx.longitude).toDouble())
                        point.add(String.format(Locale.US, "%.5f", latLng.tx.latitude).toDouble())
                    }catch (e:Exception){
                        e.printStackTrace()
                    }
                    // If formatting throws, the pair is still added, possibly with fewer than two
                    // values.
                    latLngList.add(point)
                }
                routeMap["routePoints"] = latLngList
            }
            routeList.add(routeMap)
        }
        result["routeSearchResult"] = routeList
        callback?.onResult(0, "", result)
    }

    override fun failed(code: Int, msg: String?) {
        callback?.onResult(0, "", result)
    }
}
