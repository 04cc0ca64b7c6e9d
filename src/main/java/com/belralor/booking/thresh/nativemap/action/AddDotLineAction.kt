package com.belralor.booking.thresh.nativemap.action

import com.evterix.didamap.entity.LatLng
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback
import com.belralor.booking.R
import app.map4.StyledLineOptions
import app.util2.JsonUtils

/**
 * Reads two JSON-encoded points from funcParams and joins them with one styled line on the map.
 */
class AddDotLineAction : IDidaMapBaseAction{
    override fun executeWithMapView(
        container: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String, Any?>?,
        callback: ResultCallback?
    ): Any? {
        if (funcParams != null) {
            // A missing or non-string "first" or "last" value becomes an empty string, which is
            // still passed to the JSON parser.
            val first = funcParams["first"] as? String ?: ""
            val last = funcParams["last"] as? String ?: ""
            val firstPoint = JsonUtils.fromJson(first, LatLng::class.java)
            val lastPoint = JsonUtils.fromJson(last, LatLng::class.java)
            // The line is drawn only when both points parse to non-null values. Otherwise nothing
            // is added and no error is reported.
            if (firstPoint != null && lastPoint != null) {
                val latLngs = ArrayList<LatLng>(2)
                latLngs.add(firstPoint)
                latLngs.add(lastPoint)
                // If mapView or its ddMap is null, the line is skipped without any error.
                mapView?.ddMap?.apply {
                    addPolylineOptions(StyledLineOptions(latLngs, R.drawable.didamap_icon_walk_route_a, 30, 0, 0, 14))
                }
            }
        }
        // Always returns null and never calls callback, whether or not a line was added.
        return null
    }
}
