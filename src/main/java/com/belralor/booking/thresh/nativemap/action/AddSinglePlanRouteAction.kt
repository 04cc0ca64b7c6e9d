/*
 * Plans and draws one route between two points given as JSON strings, then adds extra behaviour
 * depending on step. Control runs from executeWithMapView to setLine and then to routeByDD, which
 * requests the route; drawing happens later in the request's callback. Step 1 reports the ETA to
 * the container and joins the start to the route. Step 2 joins both ends to the route and fits the
 * camera to it. The scene field is shared state: it is sent with every request and persists on the
 * instance between calls.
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

class AddSinglePlanRouteAction : IDidaMapBaseAction {

    /**
     * Starts as "driverDetail". Once a call with source 6 sets it to "inviteDetail", nothing sets
     * it back, so later calls on the same instance keep that value.
     */
    var scene: String = "driverDetail"

    /**
     * Draws a straight styled segment between two points. It joins a requested endpoint to the
     * nearest end of the planned route. A null point draws nothing, and map exceptions are
     * printed, not rethrown.
     */
    private fun drawDotLine(
        mapView: DiDaMapViewProxy?,
        fromLatLng: LatLng?,
        toLatLng: LatLng?
    ) {
        if (fromLatLng == null || toLatLng == null) return
        
        try {
            val pointList = ArrayList<LatLng>(2)
            pointList.add(fromLatLng)
            pointList.add(toLatLng)
            
            mapView?.ddMap?.addPolylineOptions(
                StyledLineOptions(
                    pointList,
                    R.drawable.didamap_icon_walk_route_a,
                    30,
                    0,
                    0,
                    14
                )
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Builds request waypoints from the entities' bd coordinates and asks the map for a route
     * departing now. All drawing happens asynchronously in the callback, after this method
     * returns.
     */
    private fun routeByDD(
        didaThreshContainer: DidaThreshContainer,
        mapView: DiDaMapViewProxy?,
        fromMapPoint: MapPointEntity,
        toMapPoint: MapPointEntity,
        isHighlight: Boolean,
        step: Int,
        startStatus: Int,
        endStatus: Int
    ) {
        // 起点和终点
        val start = fromMapPoint.newGetDDLatLng()
        val end = toMapPoint.newGetDDLatLng()

        // A missing coordinate falls back to 0.0 and a missing city to id 0, so the request is
        // still sent.
        val fromLat = start?.bd?.lat ?: 0.0
        val fromLng = start?.bd?.lng ?: 0.0

        val startPoint = ReqWayPoint(
            fromLat,
            fromLng,
            fromMapPoint.city?.id ?: 0,
            startStatus
        )

        val toLat = end?.bd?.lat ?: 0.0
        val toLng = end?.bd?.lng ?: 0.0

        val endPoint = ReqWayPoint(
            toLat,
            toLng,
            toMapPoint.city?.id ?: 0,
            endStatus
        )

        // Departure time is in whole seconds: for example, 1700000000123 ms becomes 1700000000.
        val departTime = System.currentTimeMillis() / 1000

        // 请求路线规划
        mapView?.ddMap?.requestRouteBetween(
            false,
            startPoint,
            endPoint,
            scene,
            departTime,
            object : RouteResultCallback {
                override fun success(arrayList: ArrayList<RouteEntity>) {
                    // Only the first returned route is used for duration, distance, end points and
                    // drawing. An empty list draws nothing.
                    if (arrayList.isNotEmpty()) {

                        val nolSelectDrawableW: Bitmap

                        val bestRoute = arrayList[0]
                        val time = bestRoute.duration // 剩余时间
                        val dis = bestRoute.distance // 剩余里程
                        // These shadow the request waypoints. They are the first and last points
                        // of the returned route, which drawDotLine joins to the requested start
                        // and end.
                        val startPoint = bestRoute.points[0] as LatLng // 第一个点
                        val endPoint = bestRoute.points[bestRoute.points.size - 1] as LatLng // 最后一个点

                        val normalColor = Color.parseColor("#FF90ACED")
                        val selectColor = if (isHighlight) {
                            Color.parseColor("#FF7789FB")
                        } else {
                            normalColor
                        }

                        // Step 2 uses the light blue texture and every other step uses the light
                        // gray one. The same bitmap then fills all five entries of the texture
                        // list.
                        nolSelectDrawableW = if (step == 2) {
                            BitmapDescriptorFactory
                                .fromAsset("map_line_light_blue.png").getBitmap(DiDaApplicationLike.context)
                        } else {
                            BitmapDescriptorFactory
                                .fromAsset("psg_map_line_light_gray.png").getBitmap(DiDaApplicationLike.context)
                        }

                        val textureList: MutableList<Bitmap> = ArrayList()
                        textureList.add(nolSelectDrawableW)
                        textureList.add(nolSelectDrawableW)
                        textureList.add(nolSelectDrawableW)
                        textureList.add(nolSelectDrawableW)
                        textureList.add(nolSelectDrawableW)

                        // The width is 8 dp converted to pixels. Step 2 passes 10 instead of 9 as
                        // the second TrafficLineOptions argument.
                        val lineWidth = ScreenUtil.dpToPxDefault(8f).toInt()
                        
                        mapView?.ddMap?.addRoute(
                            arrayList[0], TrafficLineOptions(
                                lineWidth, if (step == 2) 10 else 9, false, true,
                                true, textureList, null, null
                            )
                        )

                        // Sends distance and seconds as an "eta_back" event only when the duration
                        // is not negative. The dotted start connector is also drawn only in that
                        // case.
                        if (step == 1 && time >= 0) {
                            val extraMap = mapOf(
                                "distance" to dis,
                                "seconds" to time
                            )
                            didaThreshContainer.sendEvent("eta_back", extraMap)
                            
                            drawDotLine(mapView, start, startPoint)
                        }

                        // The camera fit uses the map's current padding. It is skipped when the
                        // map status or padding is null, or when the route has no points.
                        if (step == 2) {
                            drawDotLine(mapView, start, startPoint)
                            drawDotLine(mapView, endPoint, end)

                            // 缩放至视野
                            val ddMap = mapView?.ddMap
                            if (ddMap != null) {
                                val routePoints = bestRoute.points
                                val mapStatus = ddMap.mapStatus
                                val padding = mapStatus?.padding
                                if (mapStatus != null && padding != null) {
                                    if (routePoints.isNotEmpty()) {
                                        ddMap.zoomToSpan(
                                            routePoints,
                                            mapView.ddMap!!.mapStatus.animate,
                                            padding.left,
                                            padding.right,
                                            padding.top,
                                            padding.bottom
                                        )
                                    }
                                }
                            }
                        }
                    }
                }

                // A failure is ignored: nothing is drawn and no event is sent.
                override fun failed(code: Int, msg: String) {}
            })
    }

    private fun setLine(
        didaThreshContainer: DidaThreshContainer,
        mapView: DiDaMapViewProxy?,
        fromLatLng: MapPointEntity?,
        toLatLng: MapPointEntity?,
        isHighlight: Boolean,
        step: Int,
        startStatus: Int,
        endStatus: Int
    ) {
        // If either entity is null, for example when parsing failed, no route is requested.
        if (fromLatLng != null && toLatLng != null) {
            routeByDD(
                didaThreshContainer,
                mapView,
                fromLatLng,
                toLatLng,
                isHighlight,
                step,
                startStatus,
                endStatus
            )
        }
    }

    /**
     * Always returns null; results reach the caller only through the drawn map and the eta_back
     * event. When funcParams is null nothing happens.
     */
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String, Any?>?,
        callback: ResultCallback?
    ): Any? {
        // routeByDD needs the container to send the ETA event, so without one the call does
        // nothing.
        val container = didaThreshContainer ?: return null

        funcParams?.let { params ->
            val startPoint = params["startPoint"] as? String
            // A missing or non-string startPoint reaches GsonUtil as an empty string. A null
            // result is stopped by setLine's null check.
            val startMapPoint = GsonUtil.fromJson(
                startPoint.orEmpty(),
                MapPointEntity::class.java
            )
            
            val endPoint = params["endPoint"] as? String
            val endMapPoint = GsonUtil.fromJson(
                endPoint.orEmpty(),
                MapPointEntity::class.java
            )
            
            // Highlighting is on only when isHighLight equals 1. With the default step 0, the
            // route is drawn with the gray texture, and no event, connectors or zoom follow.
            val isHighLight = params["isHighLight"] as? Int ?: 0
            val step = params["step"] as? Int ?: 0
            val startStatus = params["startStatus"] as? Int ?: 0
            val endStatus = params["endStatus"] as? Int ?: 0
            val source = params["source"] as? Int ?: 0

            if (source == 6) {
                scene = "inviteDetail"
            }

            setLine(
                container,
                mapView,
                startMapPoint,
                endMapPoint,
                isHighLight == 1,
                step,
                startStatus,
                endStatus
            )
        }
        return null
    }
}
