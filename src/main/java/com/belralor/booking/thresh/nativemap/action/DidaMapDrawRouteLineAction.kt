/*
 * Draws one styled route polyline from bridge parameters and returns its id. executeWithMapView
 * reads points, width, texture asset, z-index and flags. The private parsers turn the traffic
 * JSON, road-name JSON, font size and colours into validated values, using defaults or empty lists
 * when input is bad. All of this goes to addStyledRoute, and the result can be stored under a
 * caller id.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import com.evterix.didamap.map.model.RouteRoadNameStyle
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import com.belralor.booking.util.BridgeParamsParseUtils
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import callback.ResultCallback
import app.map.api.MapMarker
import org.json.JSONArray
import org.json.JSONObject

class DidaMapDrawRouteLineAction : IDidaMapBaseAction {
    /**
     * Accepts only a trimmed "#RRGGBB" string; a non-string, an eight-digit "#AARRGGBB" or a
     * colour name returns defaultColor. For example, " #1C1E21 " parses, while "#FF1C1E21" falls
     * back.
     */
    private fun parseRoadNameColor(value: Any?, defaultColor: Int): Int {
        val colorText = (value as? String)?.trim() ?: return defaultColor
        if (!colorText.matches(Regex("^#[0-9a-fA-F]{6}$"))) return defaultColor
        return try {
            Color.parseColor(colorText)
        } catch (e: IllegalArgumentException) {
            defaultColor
        }
    }

    /**
     * Returns a whole number from 1 up to Int.MAX_VALUE. A non-number, NaN, infinity, anything
     * below 1 or a fraction gives 14; for example, 16.0 gives 16, while 16.5 and 0 give 14.
     */
    private fun parseRoadNameFontSize(value: Any?): Int {
        val size = (value as? Number)?.toDouble() ?: return 14
        if (size.isInfinite() || size.isNaN() || size < 1.0 || size > Int.MAX_VALUE) return 14
        val intSize = size.toInt()
        return if (size != intSize.toDouble()) 14 else intSize
    }

    /**
     * Keeps labels whose segments move strictly forward without sharing a point. Each needs
     * startIndex above the last kept endIndex, endIndex above startIndex and below pointCount, and
     * a non-blank name. Rejected items don't advance lastEndIndex, so with 10 points, {0,4,A},
     * {4,8,B} and {5,9,C} keep A and C. Malformed JSON gives an empty list.
     */
    private fun parseRoadNames(json: String, pointCount: Int): List<PolylineOptions.SegmentText> {
        if (json.isBlank() || pointCount < 2) return emptyList()
        return try {
            val array = JSONArray(json)
            val results = mutableListOf<PolylineOptions.SegmentText>()
            var lastEndIndex = -1
            for (index in 0 until array.length()) {
                val item = array.optJSONObject(index) ?: continue
                val startIndex = item.optInt("startIndex", -1)
                val endIndex = item.optInt("endIndex", -1)
                val name = item.optString("name", "").trim()
                val valid = startIndex > lastEndIndex &&
                    endIndex > startIndex &&
                    endIndex < pointCount &&
                    name.isNotEmpty() &&
                    !item.isNull("name")
                if (valid) {
                    results.add(PolylineOptions.SegmentText(startIndex, endIndex, name))
                    lastEndIndex = endIndex
                }
            }
            results
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Builds one status per point, each starting at 3. An entry may be a bare number for the point
     * at its own index, or a {from, to, trafficStatus} range clamped to the last point. Statuses
     * outside 0..4 are skipped, and later entries overwrite earlier ones. For example, 5 points
     * with [{from:1,to:9,trafficStatus:0}] give [3,0,0,0,0].
     */
    private fun parseTraffics(json: String, pointCount: Int): List<Int> {
        if (json.isBlank() || pointCount == 0) return emptyList()

        return try {
            val array = JSONArray(json)
            if (array.length() == 0) return emptyList()

            // 未指定路况的点默认为 3
            val traffics = MutableList(pointCount) { 3 }
            var hasValidRange = false
            for (i in 0 until array.length()) {
                val raw = array.opt(i)
                if (raw is Number && i < pointCount) {
                    val status = raw.toInt()
                    if (status in 0..4) {
                        traffics[i] = status
                        hasValidRange = true
                    }
                    continue
                }

                if (raw !is JSONObject) continue

                val from = raw.optInt("from", -1)
                val to = raw.optInt("to", -1)
                val status = raw.optInt("trafficStatus", -1)
                if (from < 0 || to < from || from >= pointCount || status !in 0..4) {
                    continue
                }

                hasValidRange = true
                for (pointIndex in from..minOf(to, pointCount - 1)) {
                    traffics[pointIndex] = status
                }
            }
            // With no valid entry the list is empty, which turns traffic display off in
            // executeWithMapView.
            if (hasValidRange) traffics else emptyList()

        } catch (e: Exception) {
            emptyList()
        }
    }

    override fun executeWithMapView(
        container: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any?>,
        callback: ResultCallback?
    ): Any? {
        // Each value must be absent or of the cast type; absent values fall back to 0 or an empty
        // string.
        val pointType = funcParams["pointType"] as Int? ?: 0
        val points = BridgeParamsParseUtils.parseLatLngs(funcParams["points"], pointType)
        val lineWidth = funcParams["lineWidth"] as Int? ?: 0
        val lineColorPath = funcParams["lineColorPath"] as String? ?: ""
        val zIndex = funcParams["zIndex"] as Int? ?: 0
        val id = funcParams["id"] as String? ?: ""
        val routeTrafficItems = funcParams["routeTrafficItems"] as String? ?: ""
        val isHighLight = funcParams["isHighLight"] as Int? ?: 0
        val isShowTraffic = funcParams["isShowTraffic"] as Int? ?: 0
        val traffics = parseTraffics(routeTrafficItems, points?.size ?: 0)
        val routeRoadNameItems = funcParams["routeRoadNameItems"] as String? ?: ""
        val segmentTexts = parseRoadNames(routeRoadNameItems, points?.size ?: 0)
        val roadNameStyle = RouteRoadNameStyle(
            parseRoadNameFontSize(funcParams["roadNameFontSize"]),
            parseRoadNameColor(funcParams["roadNameTextColor"], 0xFF1C1E21.toInt()),
            parseRoadNameColor(funcParams["roadNameStrokeColor"], 0xFFFFFFFF.toInt())
        )
        val textureB: Bitmap? = if (TextUtils.isEmpty(lineColorPath)) {
            null
        } else {
            val bitmapDescriptor = BitmapDescriptorFactory.fromAsset(lineColorPath)
            bitmapDescriptor.getBitmap(mapView.context)
        }
        val width = ScreenUtil.dpToPxDefault(lineWidth.toFloat()).toInt()
        // Traffic is shown only when isShowTraffic is 1 and parsing produced statuses. A null
        // ddMap skips drawing, so null is returned.
        val routeWrapper: MapMarker? = mapView.ddMap?.addStyledRoute(
            points,
            width,
            textureB,
            zIndex,
            isShowTraffic == 1 && traffics.isNotEmpty(),
            traffics,
            isHighLight == 1,
            segmentTexts,
            roadNameStyle
        )
        var wrappers = ArrayList<MapMarker?>(1)
        wrappers.add(routeWrapper)
        // With a non-empty id, the one-item list is stored in polylines under that id; without
        // one, the route is drawn but not stored.
        if (!TextUtils.isEmpty(id)){
            mapView.ddMap.polylines[id] = wrappers
        }
        return routeWrapper?.id
    }

}
