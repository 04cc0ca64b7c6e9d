package com.belralor.booking.thresh.nativemap.action

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.view.DiDaMapView
import com.belralor.booking.R
import map.option.PolylineData
import app.util2.JsonUtils

class AddDotLineAction : IDidaMapBaseAction{
    override fun executeWithMapView(
        mapView: DiDaMapView?,
        funcParams: MutableMap<String, Any>?,
    ): Any? {
        if (funcParams != null) {
            // first and last are JSON-encoded LatLng strings.
            val first = funcParams["first"] as? String ?: ""
            val last = funcParams["last"] as? String ?: ""
            val firstPoint = JsonUtils.fromJson(first, LatLng::class.java)
            val lastPoint = JsonUtils.fromJson(last, LatLng::class.java)
            // If either string fails to decode, nothing is drawn.
            if (firstPoint != null && lastPoint != null) {
                val latLngs = ArrayList<LatLng>(2)
                latLngs.add(firstPoint)
                latLngs.add(lastPoint)
                // The line is not stored in overlayGroups, so no id refers to it later, and the
                // method returns null.
                mapView?.ddMap?.apply {
                    addPolyline(PolylineData(latLngs, R.drawable.didamap_icon_walk_route_a, 30, 0, 0, 14))
                }
            }
        }
        return null
    }
}
