package com.belralor.booking.common.util

import android.graphics.Bitmap
import android.graphics.Color
import app.map.listener.RouteResultCallback
import app.map4.TrafficLineOptions
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.view.DiDaMapView
import com.evterix.didamap.util.MapMathUtils
import com.belralor.booking.app.DiDaApplicationLike
import app.util2.ScreenUtil
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import app.report.AppLogger

/**
 * Draws the first planned route on mapView and, depending on the flags, dashed connector lines to
 * the given points.
 */
class RoutePlanCallback(
    val clearRoutes: Boolean,
    val isPickupFirst: Boolean,
    val startPoint: LatLng?,
    val endPoint: LatLng?,
    val skipDraw: Boolean,
    val ride: RideEntity,
    val controller: PassengerMapController,
    val useBlueLine: Boolean,
    val mapView: DiDaMapView,
    val zIndex: Int
) : RouteResultCallback {
    /**
     * A failure is only logged. Nothing is drawn or removed.
     */
    override fun failed(errCode: Int, message: String?) {
        AppLogger.info(
            "map",
            "\u0053\u0044\u004B"+" \u8DEF\u5F84\u89C4\u5212\u5931\u8D25."
        )
    }

    override fun success(mutableList: java.util.ArrayList<RouteEntity>?) {
        try {
            // A null or empty result returns early and leaves existing overlays untouched.
            if (mutableList == null || mutableList.isEmpty()) return
            val routes = mutableList
            var startPointForDash: LatLng? = startPoint
            var destPointForDash: LatLng? = endPoint
            var primaryRoute: RouteEntity? = routes[0]
            var pickupRoute: RouteEntity? = null
            var driverRoute: RouteEntity? = null

            // clearRoutes keeps route 0 as primaryRoute and drops both dash endpoints.
            // isPickupFirst moves it to pickupRoute and keeps only the start point. Otherwise it
            // moves to driverRoute and keeps only the destination.
            if (clearRoutes) {
                startPointForDash = null
                destPointForDash = null
            } else if (isPickupFirst) {
                pickupRoute = primaryRoute
                primaryRoute = null
                destPointForDash = null
            } else {
                driverRoute = primaryRoute
                primaryRoute = null
                startPointForDash = null
            }

            if (!skipDraw) {
                val colors = java.util.ArrayList<String>()
                val textures = java.util.ArrayList<Bitmap>()
                // At bigStatus 70 or above the line uses getRouteColor(ride, true) with no
                // texture. Below that it uses a fixed colour plus a blue or gray texture chosen by
                // useBlueLine.
                val isNarrowLine = ride.bigStatus >= 70
                var textureLine = false

                if (isNarrowLine) {
                    // colors and textures each get five identical entries, so every segment of the
                    // line looks the same.
                    colors.add(controller.colorToHex(controller.getRouteColor(ride, true)))
                    colors.add(controller.colorToHex(controller.getRouteColor(ride, true)))
                    colors.add(controller.colorToHex(controller.getRouteColor(ride, true)))
                    colors.add(controller.colorToHex(controller.getRouteColor(ride, true)))
                    colors.add(controller.colorToHex(controller.getRouteColor(ride, true)))
                } else {
                    colors.add(controller.colorToHex(Color.parseColor("#FF90ACED")))
                    colors.add(controller.colorToHex(Color.parseColor("#FF90ACED")))
                    colors.add(controller.colorToHex(Color.parseColor("#FF90ACED")))
                    colors.add(controller.colorToHex(Color.parseColor("#FF90ACED")))
                    colors.add(controller.colorToHex(Color.parseColor("#FF90ACED")))
                    // textureLine fills two TrafficLineOptions flags. Only this branch sets it.
                    textureLine = true
                    val bpl = if (useBlueLine) {
                        BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(DiDaApplicationLike.context)
                    } else {
                        BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(DiDaApplicationLike.context)
                    }
                    // The same bitmap instance fills all five texture slots.
                    textures.add(bpl)
                    textures.add(bpl)
                    textures.add(bpl)
                    textures.add(bpl)
                    textures.add(bpl)
                }

                // The arc and broken lines on the marker store are removed before the route line
                // is added.
                controller.fromPoi?.markerStore?.mArcLine?.remove()
                controller.fromPoi?.markerStore?.mBrokenLine?.remove()
                // 8dp in pixels, e.g. 24 px at a density of 3.
                val width = ScreenUtil.dpToPxDefault(8.0f).toInt()
                val trafficLineOptions = TrafficLineOptions(width, zIndex, false, textureLine, textureLine, textures, colors, null)

                // Only routes[0] is drawn. The wrapper is kept both as mRouteWrapper and in the
                // store's overlay list.
                val trafficLineWrapper = mapView.ddMap.addTrafficLine(routes[0], trafficLineOptions)
                controller.fromPoi?.markerStore?.mRouteWrapper = trafficLineWrapper
                controller.fromPoi?.markerStore?.addOverlayWrapper(trafficLineWrapper)

                if (pickupRoute != null && primaryRoute != null) {
                    val pickupStart = pickupRoute.points[0]
                    val pickupEnd = pickupRoute.points[pickupRoute.points.size - 1]
                    if (pickupStart != null && startPointForDash != null) {
                        val driverPosition = MapMathUtils.between(startPointForDash, pickupStart)
                        controller.addDriverMarker(mapView, driverPosition)
                        controller.drawDottedLineStatic(mapView, startPointForDash, pickupStart, false)
                    }

                    val primaryStart = primaryRoute.points[0]
                    if (pickupEnd != null && primaryStart != null) {
                        controller.drawDottedLineStatic(mapView, pickupEnd, primaryStart, false)
                    }
                }

                if (clearRoutes && isPickupFirst && startPointForDash != null && primaryRoute != null) {
                    val primaryStart = primaryRoute.points[0]
                    if (primaryStart != null) {
                        controller.drawDottedLineStatic(mapView, startPointForDash, primaryStart, false)
                    }
                }

                if (primaryRoute != null && driverRoute != null) {
                    val primaryEnd = primaryRoute.points[primaryRoute.points.size - 1]
                    val driverStart = driverRoute.points[0]
                    val driverEnd = driverRoute.points[driverRoute.points.size - 1]
                    if (primaryEnd != null && driverStart != null) {
                        controller.drawDottedLineStatic(mapView, primaryEnd, driverStart, false)
                    }
                    if (driverEnd != null && destPointForDash != null) {
                        controller.drawDottedLineStatic(mapView, driverEnd, destPointForDash, false)
                    }
                }
            }
        } catch (e: Exception) {
            // Exceptions are printed and logged under the "map" tag instead of leaving success().
            e.printStackTrace()
            AppLogger.info(
                "map",
                "\u0053\u0044\u004B"+" \u8DEF\u5F84\u89C4\u5212\u9519\u8BEF:$e"
            )
        }
    }
}
