/*
 * Draws a curved arrow and a straight segment between a start and an end point on the map, and
 * keeps both under one caller-given id. Parameters are read from funcParams with defaults for
 * colour, width and coordinate type. A control point from MapUtils shapes the arc, and the
 * straight segment always uses a fixed pale colour. The pair is stored in the map's polylines so
 * it can later be found by id, and both marker ids are returned.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Color
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.belralor.booking.util.MapUtils
import callback.ResultCallback
import app.map.api.MapMarker
import app.map4.ArrowOptions
import app.map4.BrokenLineBuilder

class AddDidaMapArcLineAction : IDidaMapBaseAction {

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: MutableMap<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val id = funcParams["id"] as String
        val color: String = funcParams["color"] as? String ?: "#0F57FF"
        val width: Int = (funcParams["width"]?.toString())?.toInt() ?: 8
        // A fromType of 2 (also the default when the value is missing or not an Int) builds both
        // points as TENCENT coordinates; any other value builds them as BAIDU.
        val fromType: Int = funcParams["fromType"] as? Int ?: 2

        val startPoint = funcParams["startPoint"] as? HashMap<*, *>
        val latLngStart: LatLng? = startPoint?.run {
            // A lat or lng that is missing or not a Double becomes 0.0 rather than cancelling the
            // point.
            LatLng((this["lat"] as? Double) ?: 0.0, (this["lng"] as? Double) ?: 0.0, if (fromType == 2) TYPE.TENCENT else TYPE.BAIDU)
        }

        val endPoint = funcParams["endPoint"] as? HashMap<*, *>
        val latLngEnd: LatLng? = endPoint?.run {
            LatLng((this["lat"] as? Double) ?: 0.0, (this["lng"] as? Double) ?: 0.0, if (fromType == 2) TYPE.TENCENT else TYPE.BAIDU)
        }

        // If either point map is absent, nothing is drawn or stored and null is returned.
        if (latLngStart != null && latLngEnd != null) {

            val controlPoint = MapUtils.getControlPoint(latLngStart, latLngEnd)
            // 弧形
            val startMarker: MapMarker? = mapView.ddMap?.addArrow(ArrowOptions(latLngStart, latLngEnd, controlPoint, width, Color.parseColor(color), 10))
            // 实线
            val latLngList = arrayListOf(latLngStart, latLngEnd)

            val lineMarker: MapMarker? = mapView.ddMap?.addSegmentRoute(
                BrokenLineBuilder(latLngList, Color.parseColor("#F9CCCFDD"), width,9))

            // The straight line is stored first and the arc second.
            val markers = mutableListOf(lineMarker, startMarker)
            mapView.ddMap?.polylines?.put(id, markers)

            // For example, an arc id a1 and a line id l1 give the result "a1|l1".
            return startMarker?.id +"|"+ lineMarker?.id
        }
        return null
    }
}
