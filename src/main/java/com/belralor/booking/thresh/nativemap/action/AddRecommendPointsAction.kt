/*
 * Adds a batch of markers to the map from the "points" list in funcParams, one marker per usable
 * entry. executeWithMapView reads each entry's coordinates and display options, fills gaps with
 * defaults, builds a MarkerOptions2 and adds it through ddMap. Entries that carry an id are stored
 * in ddMap.markers, so a later call with the same id replaces the earlier marker. Entries without
 * an id are drawn but not tracked, so they cannot be replaced this way.
 */
package com.belralor.booking.thresh.nativemap.action

import android.os.Bundle
import android.text.TextUtils
import map.option.MarkerOptions2
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.belralor.booking.passenger.helper.PassengerPlaceAnOrderHelper
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback

class AddRecommendPointsAction : IDidaMapBaseAction {
    /**
     * Numbers may arrive as any boxed numeric type. Anything else, including null or a String,
     * becomes 0.0, which the caller treats as a missing coordinate.
     */
    private fun parseDouble(value: Any?): Double {
        return when (value) {
            is Int -> value.toDouble()
            is Double -> value.toDouble()
            is Float -> value.toDouble()
            is Long -> value.toDouble()
            else -> 0.0
        }
    }

    /**
     * Returns null instead of a default for non-numeric input, so each caller picks its own
     * fallback with ?:.
     */
    private fun parseFloat(value: Any?): Float? {
        return when (value) {
            is Int -> value.toFloat()
            is Double -> value.toFloat()
            is Float -> value
            is Long -> value.toFloat()
            else -> null
        }
    }

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        val ddMap = mapView.ddMap ?: return null
        // Without a map or a points list nothing is drawn. The action always returns null and
        // never reports through callback.
        val points = funcParams["points"] as? ArrayList<*> ?: return null
        for (point in points) {
            val pointMap = point as? HashMap<String, Any?> ?: continue
            val id = pointMap["id"] as? String
            val latLng = pointMap["latLng"] as? HashMap<String, Any?>
            val lat = parseDouble(latLng?.get("lat"))
            val lng = parseDouble(latLng?.get("lng"))
            // A point at exactly 0,0 is skipped. Missing or non-numeric lat and lng also give 0,0,
            // so such points are skipped too.
            if (lat == 0.0 && lng == 0.0) continue
            // fromType 2 selects TENCENT. Any other value, or a missing one (default 1), selects
            // BAIDU.
            val fromType = latLng?.get("fromType") as? Int ?: 1
            val mapType = if (fromType == 2) TYPE.TENCENT else TYPE.BAIDU
            val u = parseFloat(pointMap["anchorU"]) ?: 0.5f
            val v = parseFloat(pointMap["anchorV"]) ?: 1.0f
            val zIndex = pointMap["zIndex"] as? Int ?: 0
            val title = pointMap["title"] as? String ?: ""
            val isShowInfoWindow = pointMap["isShowInfoWindow"] as? Boolean ?: false
            val alpha = parseFloat(pointMap["alpha"]) ?: 1.0f
            val isDraggable = pointMap["isDrager"] as? Boolean ?: false

            val options = MarkerOptions2()
                .anchor(u, v)
                .zIndex(zIndex)
                .title(title)
                .infoWindowEnable(isShowInfoWindow)
                .alpha(alpha)
                .draggable(isDraggable)
                .position(LatLng(lat, lng, mapType))
                .flat(false)

            // 支持传入 markerClick 标记类型
            val markerClick = pointMap["markerClick"] as? Int ?: 0
            // Extra info is attached only for a nonzero markerClick; 0 or a missing value leaves
            // the marker without a bundle.
            if (markerClick != 0) {
                val bundle = Bundle()
                bundle.putInt(PassengerPlaceAnOrderHelper.bundleKeyMarkerType, markerClick)
                options.extraInfo(bundle)
            }

            // An empty id counts as no id. For a real id the old marker is removed first, so at
            // most one marker per id stays drawn. If addMarker returns null, the old marker is
            // still gone and nothing new is cached.
            if (id == null || TextUtils.isEmpty(id)) {
                // 没有 id，直接添加，不缓存
                ddMap.addMarker(options)
            } else {
                // 先清除同 id 旧 marker
                ddMap.markers?.get(id)?.remove()
                val marker = ddMap.addMarker(options)
                if (marker != null) {
                    ddMap.markers?.put(id, marker)
                }
            }
        }
        return null
    }
}
