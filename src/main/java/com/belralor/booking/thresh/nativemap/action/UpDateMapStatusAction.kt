/*
 * Moves the map camera to fit a set of points. It reads the points, source type, animation flag,
 * zoom level and dp paddings from funcParams. With exactly one point it animates to that point at
 * the given scale. Otherwise it zooms to span all points, with the paddings converted from dp to
 * pixels.
 */
package com.belralor.booking.thresh.nativemap.action

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import callback.ResultCallback

/**
 * 调整地图边界
 */
class UpDateMapStatusAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        val fromType = funcParams["fromType"] as? Int ?: 2
        val isAnim = funcParams["isAnim"] as? Boolean ?: false
        // Any value whose text parses as a float works here, so the Int 20 becomes 20f, while a
        // non-numeric string throws NumberFormatException. Left and right default to 50 dp, and
        // top and bottom to 0.
        val paddingLeft = funcParams["paddingLeft"]?.toString()?.toFloat() ?: 50f
        val paddingRight = funcParams["paddingRight"]?.toString()?.toFloat() ?: 50f
        val paddingTop = funcParams["paddingTop"]?.toString()?.toFloat() ?: 0f
        val paddingBottom = funcParams["paddingBottom"]?.toString()?.toFloat() ?: 0f
        val arrayPoint = funcParams["arrayPoint"] as? ArrayList<*>
        val scale = funcParams["scale"] as? Int ?: 0
        val boundsPoint = mutableListOf<LatLng>()
        arrayPoint?.forEach {
            // Only HashMap entries are used. A lat or lng that is missing or not a Double, such as
            // an Int 30, becomes 0.0.
            if(it is HashMap<*, *>){
                val lat = it["lat"] as? Double ?: 0.0
                val lng = it["lng"] as? Double ?: 0.0
                // A fromType of 2, which is also the default, tags points as TENCENT; any other
                // value tags them as BAIDU.
                val from = if (fromType == 2) TYPE.TENCENT else TYPE.BAIDU
                val latLng = LatLng(lat, lng, from)
                boundsPoint.add(latLng)
            }
        }
        // An empty point list also takes the zoomToSpan branch.
        if(boundsPoint.size == 1){
            mapView.getDdMap()?.animateToLocation(boundsPoint[0], scale, isAnim)
        }else{
            mapView.getDdMap()?.zoomToSpan(
                boundsPoint,
                isAnim,
                ScreenUtil.dpToPxDefault(paddingLeft).toInt(),
                ScreenUtil.dpToPxDefault(paddingRight).toInt(),
                ScreenUtil.dpToPxDefault(paddingTop).toInt(),
                ScreenUtil.dpToPxDefault(paddingBottom).toInt())
        }
        return null
    }
}
