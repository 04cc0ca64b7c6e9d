/*
 * Draws one polyline or polygon on the map from a parameter map and stores it under a caller-given
 * id. The point list is parsed into LatLng values, skipping any point whose lat or lng resolves to
 * 0.0. It is then wrapped with colours and a dp width in a StrokeBuilder. Any shapes already held
 * in `ddMap.polylines` under the same id are removed from the map before the new one is added via
 * `addPoi` and registered under that id. The callback is not used and the result is always null.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Color
import app.map4.StrokeBuilder
import app.map.api.MapMarker
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

/**
 * Description: 画线/面
 */
class AddDidaMapOverLay: IDidaMapBaseAction {

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: MutableMap<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        val id = funcParams["id"] as? String
        val fillColor = funcParams["fillColor"] as? String
        val strokeColor = funcParams["strokeColor"] as? String
        // The value goes through toString, so a number or a numeric string both work, and a
        // non-numeric string throws. When absent the width is 1 dp, converted to pixels below.
        val width = funcParams["width"]?.toString()?.toFloat() ?: 1f
        // The value falls back to 2 when missing or not an Int, so for example a Long 1 still
        // yields 2.
        val fromType = funcParams["fromType"] as? Int ?: 2

        val list: MutableList<LatLng> = ArrayList()
        val arrayPoint = funcParams["arrayPoint"] as? java.util.ArrayList<*>
        arrayPoint?.let { arrays ->
            arrays.forEach { it ->
                (it as? java.util.HashMap<*, *>)?.let { item ->
                    var lat = 0.0
                    var lng = 0.0
                    try {
                        // Only Int or Double are accepted. An Int 30 becomes 30.0, and any other
                        // type becomes 0.0.
                        lat =  when (val latentry = item["lat"]) {
                            is Int -> 1.0 * latentry
                            is Double -> {
                                latentry
                            }
                            else -> 0.0
                        }
                        lng =  when (val lngentry = item["lng"]) {
                            is Int -> 1.0 * lngentry
                            is Double -> lngentry
                            else -> 0.0
                        }

                    } catch (e: Throwable) {
                    }
                    // If either coordinate is exactly 0.0, including values of an unsupported
                    // type, the point is left out of the shape.
                    if (0.0 != lat && 0.0 != lng) {
                        // fromType 2 means Tencent coordinates, anything else Baidu
                        if (fromType == 2) {
                            list.add(LatLng(lat, lng, TYPE.TENCENT))
                        } else {
                            list.add(LatLng(lat, lng, TYPE.BAIDU))
                        }
                    }
                }
            }
        }

        // `Color.parseColor` throws IllegalArgumentException for an unrecognised colour string,
        // which aborts the call before any existing shape is touched.
        val builder = StrokeBuilder(
            Color.parseColor(fillColor), Color.parseColor(strokeColor),
            DisplayUtils.dpToPx(width), list
        )

        // Removing the old shapes first means repeated calls with one id replace the drawing
        // rather than stacking copies.
        mapView.ddMap?.let {
            it.polylines?.get(id)?.let { polylines ->
                for (polyline in polylines) {
                    polyline?.remove()
                }
            }
        }
        mapView.ddMap?.let {
            it.polylines?.remove(id)
        }

        // The single result, which may be null, is stored as a one-element list, matching the list
        // form that the removal loop above iterates.
        val added = mapView.ddMap?.addPoi(builder)
        mapView.ddMap?.let {
            val polyline = mutableListOf<MapMarker?>()
            polyline.add(added)
            it.polylines?.put(id, polyline)
        }
        return null
    }
}
