/*
 * Converts a latitude and longitude from funcParams into a screen position on the map view. The
 * coordinates are tagged as Baidu-type LatLng and converted through ddMap.toScreenLocation2, and
 * the resulting point is returned serialized as a JSON string.
 */
package com.belralor.booking.thresh.nativemap.action

import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.TYPE
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.tortelix.imservice.util.GsonUtil
import callback.ResultCallback

/**
 *@Description 经纬度 转成 屏幕坐标系
 */
class LocationToScreenPixelAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy,
        funcParams: Map<String, Any>,
        callback: ResultCallback?
    ): Any? {
        // 纬度
        val lat =
            if (funcParams["lat"] as? Double == null) 0.0 else funcParams["lat"] as Double
        // 经度
        val lng =
            if (funcParams["lng"] as? Double == null) 0.0 else funcParams["lng"] as Double
        val point = mapView.ddMap?.toScreenLocation2(LatLng(lat, lng, TYPE.BAIDU))

        // The result is null when ddMap is null or when the conversion returns null.
        return if (point != null) {
            GsonUtil.objectToJson(point)
        } else {
            null
        }
    }
}
