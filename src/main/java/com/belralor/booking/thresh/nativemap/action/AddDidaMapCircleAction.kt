/*
 * Adds a circle at a given centre and radius, with optional screen padding, when the container has
 * a host activity. Coordinates come in as strings and are parsed to doubles. Nothing is stored in
 * polylines and no id is returned.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Color
import androidx.core.graphics.ColorUtils
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import callback.ResultCallback
import app.map4.CircleOptions2

class AddDidaMapCircleAction : IDidaMapBaseAction {

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val lat = funcParams["lat"] as? String ?: "0.0"
        val lng = funcParams["lng"] as? String ?: "0.0"
        val radius = funcParams["radius"] as? Int ?: 500
        // These four values have no default, so a missing or wrongly typed value throws here.
        val showVisible = funcParams["showVisible"] as Boolean
        val lineWidth = funcParams["lineWidth"] as Int
        val strokeColor = funcParams["strokeColor"] as String
        val fillColor = funcParams["fillColor"] as String
        val edgeInsets = funcParams["edgeInsets"] as String

        val latLng = LatLng(lat.toDouble(), lng.toDouble())
        val activity = didaThreshContainer.hostActivity
        // The activity is needed for dp-to-pixel conversion. Without it, no circle is added.
        if (activity != null) {
            // The fill colour keeps its RGB but gets alpha 33 of 255, while the stroke keeps its
            // full colour. The four zeros are paddings that the edgeInsets block may overwrite.
            val circleOptions = CircleOptions2(latLng.txLatLng, radius.toDouble(),
                ColorUtils.setAlphaComponent(Color.parseColor(fillColor), 33),
                Color.parseColor(strokeColor), lineWidth.toFloat(), showVisible,
                0, 0, 0, 0)
            // edgeInsets is read as "top,left,bottom,right" in dp. For example, "10,0,20,0" sets
            // top to 10 dp and bottom to 20 dp, both in pixels. Any other count of parts keeps all
            // paddings at 0, and a non-integer part throws NumberFormatException.
            val edges = edgeInsets.split(",")
            if (edges.size == 4) {
                val top: Int = Integer.parseInt(edges[0])
                val left: Int = Integer.parseInt(edges[1])
                val bottom: Int = Integer.parseInt(edges[2])
                val right: Int = Integer.parseInt(edges[3])
                circleOptions.paddingTop = ScreenUtil.dpToPxInt(activity,top)
                circleOptions.paddingLeft = ScreenUtil.dpToPxInt(activity,left)
                circleOptions.paddingBottom = ScreenUtil.dpToPxInt(activity,bottom)
                circleOptions.paddingRight = ScreenUtil.dpToPxInt(activity,right)
            }
            mapView.ddMap?.addCircle(circleOptions)
        }
        // The result is always null, whether or not a circle was drawn.
        return null
    }
}
