/*
 * Draws a planned route on the map from function parameters: it reads an isGrayLine flag and a
 * JSON route, picks a blue or gray asset texture, wraps it in TrafficLineOptions and adds the
 * route through the map view proxy's ddMap.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Bitmap
import com.evterix.didamap.entity.RouteEntity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import callback.ResultCallback
import com.belralor.booking.app.DiDaApplicationLike
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import app.map4.TrafficLineOptions
import app.util2.ScreenUtil
import app.util2.JsonUtils
import java.util.ArrayList

/**
 * 画规划路线
 */
class DrawCustomPathAction : IDidaMapBaseAction {
    override fun executeWithMapView(
        container: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String, Any?>?,
        callback: ResultCallback?
    ): Any? {
        funcParams?.let {
            // A missing or non-Boolean value counts as false, so the blue texture is the default.
            val isGrayLine = it["isGrayLine"] as? Boolean ?: false
            // The parse result may be null, which is why the route is only added after the null
            // check below.
            val routeEntity = JsonUtils.fromJson(
                it["routeEntity"] as? String ?: "",
                RouteEntity::class.java
            )
            val routebitmap = ArrayList<Bitmap>()
            val bitmap = if (!isGrayLine) BitmapDescriptorFactory.fromAsset("map_line_light_blue.png")
                .getBitmap(DiDaApplicationLike.context) else BitmapDescriptorFactory
                .fromAsset("map_line_light_gray.png").getBitmap(DiDaApplicationLike.context)
            routebitmap.add(bitmap)
            routebitmap.add(bitmap)
            routebitmap.add(bitmap)
            routebitmap.add(bitmap)
            routebitmap.add(bitmap)
            // Line width is 8dp converted to pixels and truncated to an Int.
            val strength = ScreenUtil.dpToPx(8f).toInt()
            val layer =
                TrafficLineOptions(
                    strength,
                    if (!isGrayLine) 10 else 9,
                    false,
                    true,
                    true,
                    routebitmap,
                    null,
                    null
                )

            if (routeEntity != null) {
                // If mapView or ddMap is null, nothing is drawn and no error is raised.
                mapView?.ddMap?.addRoute(routeEntity, layer)
            }

        }
        // Always returns null, and the callback is never invoked.
        return null
    }
}
