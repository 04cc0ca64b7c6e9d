/*
 * Builds a MapStatus from loosely typed function parameters and hands it to the view's ddMap
 * through setInfoWindowAdapter. Numbers may arrive as any type and are parsed through their string
 * form. Insets and screen size are converted from dp to px and combined into a center point for
 * the visible area between the insets. Missing keys fall back to defaults: zoom 18, no forced
 * zoom, zero insets and size, no animation and no target.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Point
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import callback.ResultCallback
import search.source.MapStatus

class DidaMapSetCenter : IDidaMapBaseAction {

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {

        // Zoom used when scaleLevel is absent.
        var scaleLevel: Float = 18f
        var forceUseScaleLevelBoolean = false
        var top = 0
        var bottom = 0
        var left = 0
        var right = 0
        var screenWidth = 0
        var screenHeight = 0

        funcParams["scaleLevel"]?.let {
            // Going through toString then toFloat accepts both numbers and numeric strings, but a
            // non-numeric value throws NumberFormatException.
            scaleLevel = (funcParams["scaleLevel"].toString()).toFloat()
        }

        funcParams["forceUseScaleLevel"]?.let {
            // This is a hard cast, so a non-Boolean value such as the string "true" throws
            // ClassCastException, unlike the soft casts used for isUpdatePosition and
            // needAnimation.
            forceUseScaleLevelBoolean = funcParams["forceUseScaleLevel"] as Boolean
        }

        funcParams["top"]?.let {
            // Each inset is given in dp and converted to px, and toInt drops the fraction.
            top = ScreenUtil.dpToPxDefault((funcParams["top"].toString()).toFloat()).toInt()
        }
        funcParams["bottom"]?.let {
            bottom = ScreenUtil.dpToPxDefault((funcParams["bottom"].toString()).toFloat()).toInt()
        }
        funcParams["left"]?.let {
            left = ScreenUtil.dpToPxDefault((funcParams["left"].toString()).toFloat()).toInt()
        }
        funcParams["right"]?.let {
            right = ScreenUtil.dpToPxDefault((funcParams["right"].toString()).toFloat()).toInt()
        }
        funcParams["screenWidth"]?.let {
            // If screenWidth or screenHeight is absent it stays 0 and the center is computed from
            // the insets alone.
            screenWidth = ScreenUtil.dpToPxDefault((funcParams["screenWidth"].toString()).toFloat()).toInt()
        }
        funcParams["screenHeight"]?.let {
            screenHeight = ScreenUtil.dpToPxDefault((funcParams["screenHeight"].toString()).toFloat()).toInt()
        }

        // center of the visible area between the insets, in px
        val centerX: Int = (left + (screenWidth - right)) / 2
        // Example: left 20, right 40 and screenWidth 400 px give centerX (20 + 360) / 2 = 190,
        // which is 10 px left of the plain screen center.
        val centerY: Int = (top + (screenHeight - bottom)) / 2


        val isUpdatePosition = (funcParams["isUpdatePosition"] as? Boolean) ?: false

        val needAnimation = (funcParams["needAnimation"] as? Boolean) ?: false

        // Only a HashMap is accepted here, so any other Map implementation leaves the target null.
        val target = funcParams["target"] as? HashMap<*, *>
        var lat1: LatLng? = null
        if (target != null) {
            // Coordinates must be Double; an Int or a string value falls back to 0.0.
            val lat = (target["lat"] as? Double) ?: 0.0
            val lng = (target["lng"] as? Double) ?: 0.0
            // The point is tagged with TYPE.BAIDU as its coordinate type.
            lat1 = LatLng(lat, lng, TYPE.BAIDU)
        }
        val mapStatus = MapStatus()

        // The target is null when no target map was passed.
        mapStatus.target = lat1
        mapStatus.updatePosition = isUpdatePosition
        mapStatus.zoom = scaleLevel
        mapStatus.animate = needAnimation
        val point = Point()
        point.x = centerX
        point.y = centerY

        mapStatus.exactZoom = forceUseScaleLevelBoolean

        mapStatus.centerPoint = point
        mapView.ddMap?.setInfoWindowAdapter(mapStatus)

        return null
    }
}
