/*
 * Draws a polyline textured with the dotted-direction drawable, with a border colour and width,
 * and stores it under an id. The points are parsed by BridgeParamsParseUtils, and the id of the
 * new line is returned.
 */
package com.belralor.booking.thresh.nativemap.action

import com.evterix.didamap.entity.LatLng
import com.belralor.booking.R
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.belralor.booking.util.BridgeParamsParseUtils
import callback.ResultCallback
import app.map.api.MapMarker
import app.map4.StyledLineOptions

class AddDidaMapDotLineAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: MutableMap<String, Any>,
        callback: ResultCallback?
    ): Any? {

        val list: ArrayList<LatLng> =
            BridgeParamsParseUtils.parseLatLngList(funcParams["arrayPoint"], 0)

        // Missing or non-Int widths and zIndex default to 0.
        val lineWidth = funcParams["lineWidth"] as? Int ?: 0
        val borderWith = funcParams["borderWith"] as? Int ?: 0
        val zIndex = funcParams["zIndex"] as? Int ?: 0
        val id = funcParams["id"] as? String ?: ""
        // 边框颜色
        val borderColor = BridgeParamsParseUtils.parseColor(funcParams["borderColor"])

        // The drawable resource supplies the dotted texture, and borderWith sets the width of the
        // border drawn in borderColor.
        val lineOptions = StyledLineOptions(list, R.drawable.map_dotted_line_direction, lineWidth, borderColor, borderWith, zIndex)
        val lineMarker: MapMarker? = mapView.ddMap?.addPolylineOptions(lineOptions)
        val marks= arrayListOf<MapMarker?>()
        marks.add(lineMarker)
        // The line is kept as a one-element list, the same shape as the other line actions, so id
        // lookups treat them alike.
        mapView?.ddMap?.polylines?.put(id, marks)
        return lineMarker?.id
    }
}
