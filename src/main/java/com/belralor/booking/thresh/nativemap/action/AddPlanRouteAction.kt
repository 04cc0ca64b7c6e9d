/*
 * Draws a planned carpool route on the map as three legs: driver start to passenger pickup, pickup
 * to drop-off, and drop-off to driver end. executeWithMapView parses the four points from JSON
 * strings and calls setLine once per leg. setLine drops legs with a missing point and passes the
 * rest to routeByDD, which asks the map for a road route and handles the result in a callback. For
 * each result the callback draws the first route as a textured line. Depending on the leg's step,
 * it also sends an ETA event, draws straight connector lines to the route's ends, and zooms the
 * camera. The scene field is state shared across calls and travels with every route search.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Bitmap
import android.graphics.Color
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.entity.RouteEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import com.tortelix.imservice.util.GsonUtil
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import app.map.listener.RouteResultCallback
import app.map4.StyledLineOptions
import app.map4.TrafficLineOptions
import callback.ResultCallback

class AddPlanRouteAction : IDidaMapBaseAction {

    /**
     * Sent as the scene of every route search; executeWithMapView only ever changes it to
     * "inviteDetail" (when source is 6) and never resets it, so later calls on the same instance
     * keep that value.
     */
    var scene:String = "driverDetail"

    //画虚线：一条直线，两个点
    fun drawDotLine(didaMapView: DiDaMapViewProxy?, fromLatLng: LatLng?, toLatLng: LatLng?) {
        try {
            // Either end missing means there is nothing to connect, so no line is drawn.
            if (fromLatLng == null || toLatLng == null) {
                return
            }
            // Exactly two points, so the styled line is one straight segment rather than a road
            // path.
            val latLngList: ArrayList<LatLng> = ArrayList(2)
            latLngList.add(fromLatLng)
            latLngList.add(toLatLng)
            // Nothing is drawn when the proxy or its map is null; the line uses the walk-route
            // drawable as its texture.
            didaMapView?.getDdMap()
                ?.addPolylineOptions(StyledLineOptions(latLngList, R.drawable.didamap_icon_walk_route_a, 30, 0, 0, 14))
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * step selects the leg (1 driver to pickup, 2 passenger ride, 3 drop-off to driver end), and
     * fromStatus/toStatus are carried into the route request's waypoints.
     */
    private fun routeByDD(
        didaThreshContainer: DidaThreshContainer,
        didaMapView: DiDaMapViewProxy?,
        fromLatLng: MapPointEntity,
        toLatLng: MapPointEntity,
        isColorChange: Boolean,
        step: Int,
        fromStatus: Int,
        toStatus: Int
    ) {

        val from_latLng = fromLatLng.newGetDDLatLng()
        val to_latLng = toLatLng.newGetDDLatLng()
        // A missing coordinate or city id becomes 0 rather than aborting the search.
        val startReqWayPoint =
            ReqWayPoint(from_latLng?.bd?.lat ?: 0.0, from_latLng?.bd?.lng ?: 0.0, fromLatLng.city?.id ?: 0, fromStatus)
        val endReqWayPoint =
            ReqWayPoint(to_latLng?.bd?.lat ?: 0.0, to_latLng?.bd?.lng ?: 0.0, toLatLng.city?.id ?: 0, toStatus)
        // Departure time is whole seconds since the epoch, e.g. 12,345 ms becomes 12.
        val departureTime = System.currentTimeMillis() / 1000
        // Results arrive through the callback below, so each leg is drawn only when its own search
        // reports success.
        didaMapView?.ddMap?.searchRoute(false,
            startReqWayPoint,
            endReqWayPoint,
            scene,
            departureTime,
            object : RouteResultCallback {
                override fun success(routeEntities: ArrayList<RouteEntity>) {
                    routeEntities.let {
                        if (it.isNotEmpty()) {
                            // Only the first returned route is drawn and measured; any
                            // alternatives are ignored.
                            val routeEntity = it[0]
                            val duration = routeEntity.duration // 路线时间(单位秒)
                            val distance = routeEntity.distance// 路线距离
                            // The route's first and last points are kept so straight connectors
                            // can join them to the requested points, which the road route need not
                            // start or end on.
                            val firstLatLng = routeEntity.points[0]
                            val lastLatLng = routeEntity.points[routeEntity.points.size - 1]

                            //绘制小家-大家 的路线颜色
                            val lineWidth: Int = ScreenUtil.dpToPxDefault(8f).toInt()
                            Color.parseColor("#FF90ACED")
                            if (isColorChange) {
                                Color.parseColor("#FF7789FB")
                            }
                            //乘客小家-大家 的路径颜色
                            val colorGradient: MutableList<Bitmap> = ArrayList()
                            val arrow: Bitmap
                            // The passenger leg (step 2) uses the light blue texture and the other
                            // legs the light gray one.
                            arrow = if (step == 2) {//乘客
                                BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(DiDaApplicationLike.context)
                            } else {
                                BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(DiDaApplicationLike.context)
                            }
                            // The same bitmap is added five times, so every gradient slot shows
                            // one uniform texture.
                            colorGradient.add(arrow)
                            colorGradient.add(arrow)
                            colorGradient.add(arrow)
                            colorGradient.add(arrow)
                            colorGradient.add(arrow)


                            //送前大段路线
                            val type = if (step == 2) 10 else 9
                            val trafficLineOptions = TrafficLineOptions(
                                lineWidth,
                                type,
                                false,
                                true,
                                true,
                                colorGradient,
                                null,
                                null
                            )
                            didaMapView?.ddMap?.addRoute(
                                it[0],
                                trafficLineOptions
                            )

                            //eta
                            if (step == 1) { //司机ETA
                                // A negative duration means no usable ETA, so neither the eta_back
                                // event nor the connector is produced; the event map holds
                                // distance and duration in seconds, in that insertion order.
                                if (duration >= 0) {//成功的eta 路线才发送
                                    val etaMap: MutableMap<String, Any> =
                                        LinkedHashMap()
                                    etaMap["distance"] = distance
                                    etaMap["seconds"] = duration
                                    didaThreshContainer.sendEvent(
                                        "eta_back",
                                        etaMap
                                    )
                                    // Connects the driver's requested start to where the searched
                                    // route begins.
                                    drawDotLine(
                                        didaMapView,
                                        from_latLng,
                                        firstLatLng
                                    )

                                }
                            }
                            // The passenger leg gets connectors at both ends and then fits the
                            // camera; step 3 draws only its route.
                            if (step == 2) {//画出虚线，并缩放地图到最佳视角
                                drawDotLine(
                                    didaMapView,
                                    from_latLng,
                                    firstLatLng
                                )
                                drawDotLine(
                                    didaMapView,
                                        lastLatLng,
                                    to_latLng
                                )

                                // Zooming needs the map, its current status and that status's
                                // padding; if any is missing the camera is left as is.
                                didaMapView?.ddMap?.let { didaMapViewSharp->
                                    didaMapView?.let { didaMapViewProxy->
                                        //缩放视角
                                        val cameraPosition =didaMapViewSharp.getMapStatus()
                                        cameraPosition?.let { cameraPositionSharp->
                                            val edgePadding =
                                                cameraPositionSharp.padding
                                            edgePadding?.let { edgePaddingSharp->
                                                if (it[0].points.isNotEmpty()) {
                                                    // Fits the camera to the route points, reusing the
                                                    // current padding so existing insets stay clear, and
                                                    // animates only if the current status says so.
                                                    didaMapViewSharp.zoomToSpan(
                                                        it[0].points,
                                                        didaMapViewProxy.ddMap.getMapStatus().animate,
                                                        edgePaddingSharp.left,
                                                        edgePaddingSharp.right,
                                                        edgePaddingSharp.top,
                                                        edgePaddingSharp.bottom)
                                                }
                                            }
                                        }
                                    }
                                }

                            }


                        }
                    }
                }

                override fun failed(code: Int, msg: String) {}
            })
    }

    /**
     * Drops the leg when either point is null, so a missing point removes both legs that use it.
     */
    private fun setLine(
        didaThreshContainer: DidaThreshContainer,
        didaMapView: DiDaMapViewProxy?,
        fromPoint: MapPointEntity?, toPoint: MapPointEntity?, isColorChange: Boolean, step: Int, fromStatus: Int, toStatus: Int
    ) {

        if (fromPoint == null || toPoint == null) return

        routeByDD(didaThreshContainer, didaMapView, fromPoint, toPoint,
            isColorChange, step, fromStatus, toStatus)
    }

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        didaMapView: DiDaMapViewProxy?,
        funcParams: MutableMap<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        // Without a container there is nowhere to send events, so nothing is drawn.
        if (didaThreshContainer == null) {
            return null
        }
        funcParams?.let {
            // Values that are missing or not strings are parsed as an empty string; whenever
            // parsing yields null, setLine skips the legs that use that point.
            val driverStartPoint = GsonUtil.fromJson(it["driverstartPoint"] as? String ?: "", MapPointEntity::class.java)
            val driverEndPoint = GsonUtil.fromJson(it["driverendPoint"] as? String ?: "", MapPointEntity::class.java)
            val psgStartPoint = GsonUtil.fromJson(it["psgStartPoint"] as? String ?: "", MapPointEntity::class.java)
            val psgEndPoint = GsonUtil.fromJson(it["psgEndPoint"] as? String ?: "", MapPointEntity::class.java)
            // source counts only when it is a boxed Int; any other type falls back to 0.
            val source = (it["source"] as? Int) ?: 0
            if (source==6) {
                scene = "inviteDetail"
            }
            // Each leg's end status equals the next leg's start status (1→2, 2→3, 3→4), and only
            // the middle leg passes isColorChange as true.
            setLine(didaThreshContainer, didaMapView, driverStartPoint, psgStartPoint, false, 1, 1, 2)
            setLine(didaThreshContainer, didaMapView, psgStartPoint, psgEndPoint, true, 2, 2, 3)
            setLine(didaThreshContainer, didaMapView, psgEndPoint, driverEndPoint, false, 3, 3, 4)
        }
        return null
    }
}
