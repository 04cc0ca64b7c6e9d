/*
 * Draws one straight polyline through a list of points and stores it under a caller-given id. The
 * width is given in dp and converted to pixels before drawing.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Color
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback
import app.map.api.MapMarker
import app.map4.BrokenLineBuilder

class AddDidaMapArrayLinesAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: MutableMap<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val id = funcParams["id"] as String
        val color: String = funcParams["color"] as? String ?: "#F9CCCFDD"
        // The width value's text must parse as a Float, so both 2 and "2.5" are accepted; it
        // defaults to 1 dp.
        val width: Float =
            (funcParams["width"]?.toString())?.toFloat() ?: 1f
        val fromType: Int = funcParams["fromType"] as? Int ?: 2

        // Entries that are not HashMaps are skipped, so the line follows the remaining points in
        // their given order. A missing or non-Double lat or lng becomes 0.0.
        val arrayPoints = funcParams["arrayPoint"] as? ArrayList<Any> ?: emptyList<Any>()
        val list = ArrayList<LatLng>()
        for (item in arrayPoints) {
            (item as? HashMap<*, *>)?.run {
                list.add(LatLng((this["lat"] as? Double) ?: 0.0,
                    (this["lng"] as? Double) ?: 0.0,
                    if (fromType == 2) TYPE.TENCENT else TYPE.BAIDU))
            }
        }

        // 实线
        val lineMarker: MapMarker? = mapView.ddMap?.addSegmentRoute(
            BrokenLineBuilder(list, Color.parseColor(color),  DisplayUtils.dpToPx(width),9))
        // The line is stored as a one-element list, the same layout the arc action uses for its
        // pair.
        mapView.ddMap?.polylines?.put(id, mutableListOf(lineMarker))
        return lineMarker?.id
    }

}
