/*
 * Drives the passenger's ride map. bindRide resets state, caches the ride, its endpoints and its
 * status, and draws markers and the route. It then turns on the my-location layer, starts driver
 * tracking and posts a camera fit to run after layout. Route lines come from asynchronous
 * searchRoute calls whose callbacks draw them and register them in navigationUtil's markerStore,
 * while station bubbles go to overlayManager, so clearMapOverlays and resetState can remove them.
 * The driver position comes from the IM service, is optionally polled every 5 seconds on the main
 * looper, and is shown as a time-stamped bubble held in driverMarker.
 */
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
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tortelix.imservice.logic.business.location.LocationBean
import com.tortelix.imservice.logic.business.location.PositionListener
import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.map.model.IMarker
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.GeoUtils
import com.belralor.booking.R
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.map.widget.PassengerNotOnRoadPoiView
import com.belralor.booking.map.widget.PassengerPreOnRoadPoiView
import com.belralor.booking.map.widget.StrokeTextView
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.DateUtil2
import com.belralor.booking.util.MapPassengerMarkers
import com.belralor.booking.util.MapUtils
import com.belralor.booking.util.NumberUtils
import app.log2.Logger2
import im.bridge2.IMServiceUtil
import maplog.MapLogger
import map.option.MarkerOptions2
import app.map4.StyledLineOptions
import app.map.api.MapMarker
import manager.DidaMapManager
import search.source.MapStatus
import java.util.ArrayList
import java.util.Date

/**
 * Receives the result of a route search started by drawRouteWithOptions and draws the first
 * returned route on mapView. The parameters come from that call as clearRoutes = isMainRoute,
 * isPickupFirst = isStart, skipDraw = isDottedLine and useBlueLine = isHighLight. The controller
 * is passed in so the callback can reach its marker store and its color and dotted-line helpers.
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
     * A failed search only logs under the map tag; nothing already on the map is removed or
     * redrawn.
     */
    override fun failed(errCode: Int, message: String?) {
        AppLogger.info(
            "map",
            "\u0053\u0044\u004B"+" \u8DEF\u5F84\u89C4\u5212\u5931\u8D25."
        )
    }

    /**
     * Null or empty results return without touching the map. Any exception while drawing is caught
     * at the bottom and logged, so it does not propagate out of the callback.
     */
    override fun success(mutableList: java.util.ArrayList<RouteEntity>?) {
        try {
            if (mutableList == null || mutableList.isEmpty()) return
            val routes = mutableList
            var startPointForDash: LatLng? = startPoint
            var destPointForDash: LatLng? = endPoint
            var primaryRoute: RouteEntity? = routes[0]
            var pickupRoute: RouteEntity? = null
            var driverRoute: RouteEntity? = null

            // These three cases decide what routes[0] stands for. With clearRoutes it stays the
            // primary route and neither dash endpoint is kept. Otherwise it becomes the pickup
            // leg, dropping the end dash point, or the driver leg, dropping the start dash point,
            // and primaryRoute is cleared.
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
                // At bigStatus 70 or above the line uses five plain colors from getRouteColor with
                // highlight on. Below that it uses the fixed light color plus a textured bitmap,
                // which is blue when useBlueLine is set and gray otherwise.
                val isNarrowLine = ride.bigStatus >= 70
                var textureLine = false

                if (isNarrowLine) {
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
                    textureLine = true
                    val bpl = if (useBlueLine) {
                        BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(DiDaApplicationLike.context)
                    } else {
                        BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(DiDaApplicationLike.context)
                    }
                    // The same bitmap fills all five texture entries, matching the five identical
                    // colors, so the line looks uniform along its length.
                    textures.add(bpl)
                    textures.add(bpl)
                    textures.add(bpl)
                    textures.add(bpl)
                    textures.add(bpl)
                }

                // Any arc or broken line in the marker store is removed before the new route is
                // added. The new route then becomes the store's mRouteWrapper and joins its
                // overlay list, which clearMapOverlays empties through clearOverlayWrapper.
                controller.navigationUtil?.markerStore?.mArcLine?.remove()
                controller.navigationUtil?.markerStore?.mBrokenLine?.remove()
                // The line width is 8 dp converted to pixels; zIndex comes from the caller, 11
                // when drawRoute starts the search.
                val width = ScreenUtil.dpToPxDefault(8.0f).toInt()
                val trafficLineOptions = TrafficLineOptions(width, zIndex, false, textureLine, textureLine, textures, colors, null)

                // Only the first route of the result is drawn; any other routes in the list are
                // ignored.
                val trafficLineWrapper = mapView.ddMap.addRoute(routes[0], trafficLineOptions)
                controller.navigationUtil?.markerStore?.mRouteWrapper = trafficLineWrapper
                controller.navigationUtil?.markerStore?.addOverlayWrapper(trafficLineWrapper)

                // The dotted connectors join the start point, the pickup leg and the primary route
                // only when both legs are set. The driver marker here is rotated by the bearing
                // from startPointForDash to the start of the pickup leg.
                if (pickupRoute != null && primaryRoute != null) {
                    val pickupStart = pickupRoute.points[0]
                    val pickupEnd = pickupRoute.points[pickupRoute.points.size - 1]
                    if (pickupStart != null && startPointForDash != null) {
                        val driverPosition = MapMathUtils.computeBearing(startPointForDash, pickupStart)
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

                // Dotted connectors run from the primary route's end to the driver leg, and from
                // the driver leg's end to destPointForDash. Points are read at index 0 and size -
                // 1, so an empty points list throws and lands in the catch below.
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
            e.printStackTrace()
            AppLogger.info(
                "map",
                "\u0053\u0044\u004B"+" \u8DEF\u5F84\u89C4\u5212\u9519\u8BEF:$e"
            )
        }
    }
}

/**
 * 乘客地图控制器 - 处理通用地图逻辑
 */
class PassengerMapController(var activity: FragmentActivity) {

    /**
     * The ride bound by bindRide. Most helpers dereference it with !!, so they must only run after
     * binding.
     */
    private var rideEntity: RideEntity? = null
    /**
     * The driver's base route. hasStationPois and drawRoute read its start and end points.
     */
    private var basicRouteEntity: BasicRouteEntity? = null
    private var mapView: DiDaMapView? = null
    /**
     * Cached endpoints of the bound ride. bindRide compares them with the incoming ride and
     * resetState sets them to null; computeRouteLatLngs, drawWalkRoute and addPoiMarkers read
     * them.
     */
    private var fromPoi: MapPointEntity? = null
    private var toPoi: MapPointEntity? = null
    /**
     * Optional helper whose markerStore collects markers, route wrappers and lines so they can be
     * removed together. Every use goes through ?., so with a null helper that bookkeeping is
     * simply skipped.
     */
    internal var navigationUtil: PassengerSctxMapController? = null

    // 添加状态跟踪变量
    private var passengerStatus = -1
    /**
     * Together with passengerStatus, this remembers the last bound state. resetState puts them
     * back to -1 and the empty string.
     */
    private var planStartTime: String = ""

    // 内部状态
    private var edgeTop: Int = 0
    /**
     * The walk-route polyline from the user's position to the start point. drawWalkRoute replaces
     * it and removeWalkRoute clears it.
     */
    private var routeOverlay: MapMarker? = null
    /**
     * Pixel value set by setMargins and passed to fitRouteToMap as the bottom room of the camera
     * fit.
     */
    private var bottomMargin: Int = 0
    private var edgeMargin: Int = 0

    // 车主位置相关变量
    private var driverLatLng: LatLng? = null // 车主位置（LatLng格式）
    /**
     * Epoch milliseconds of the driver fix, compared against System.currentTimeMillis in
     * buildEtaText.
     */
    private var driverTimeStamp: Long = 0 // 车主位置时间戳
    /**
     * The driver position as a MapPointEntity. startDriverLocation rebuilds it from the IM fix or
     * from the ride's last active coordinates, and the camera bounds use it at statuses 30 and 60.
     */
    private var driverPoint: MapPointEntity? = null

    // 添加成员变量用于标记司机是否在轮询追踪
    private var isDriverTracking = false

    // 标记
    private var driverMarker: IMarker? = null

    // 其他变量
    private var etaBubbleView: TextView? = null

    /**
     * Holds the station bubbles added by addStationViews and addPoiMarkers. clearOverlayManager
     * empties it, and both clearMapOverlays and resetState call that.
     */
    private val overlayManager = MapPassengerMarkers()


    /**
     * Registered with the IM service while the driver may be shown. It returns early when there is
     * no map, no driver info, or an empty sid or driver cid. Otherwise it only logs the message;
     * pollHandler is what refreshes the driver bubble.
     */
    var mPositionListener: PositionListener = object : PositionListener {
        override fun onPosMsgArrived(locationBean: LocationBean?) {
            if (mapView?.getDdMap() == null) return
            if (rideEntity == null || rideEntity!!.driver_user_info == null) return
            if (locationBean == null || TextUtils.isEmpty(locationBean.sid) || TextUtils.isEmpty(
                    rideEntity?.driver_user_info?.cid
                )
            ) {
                return
            }
            Logger2.log("PMapFragment....$locationBean")
        }
    }


    // 计算要显示的地图边界
    private fun computeRouteLatLngs(): Array<LatLng> {
        // Returns two corners, max first and min second, for the camera fit. The effective status
        // is the passenger status, raised to the driver status once the driver reaches 70. For
        // example, passenger 30 with driver 80 gives 80 and falls to the default case, while
        // passenger 30 with driver 40 stays 30. The method also removes the walk route and, at
        // status 30, may redraw it, so calling it changes the map.
        val passengerStatus = rideEntity!!.passenger_status
        // The user's own position; it may be null, in which case computeBounds skips it.
        val myPoi = LocationManager.getInstance().buildMapPointEntity()
        removeWalkRoute()

        var rideStatus = passengerStatus

        if (rideEntity!!.driver_status >= 70 && rideStatus < rideEntity!!.driver_status) {
            rideStatus = rideEntity!!.driver_status
        }

        when (rideStatus) {
            // Status 20 frames the start, the end and the user's position.
            20 -> return computeBounds(fromPoi, toPoi, myPoi)

            30 -> {
                val timeUntilStart = DateTimeUtils.minutesUntilServerTime(rideEntity!!.plan_start_time)
                // The waiting phase means more than 30 minutes before the planned start with the
                // driver status still below 40. Outside it, the frame swaps the destination for
                // the driver position.
                val isInWaitingPhase = (timeUntilStart > 30) && (rideEntity!!.driver_status < 40)

                val bounds = if (isInWaitingPhase) {
                    // 计算乘客位置距离出发地的距离
                    val distanceToStart = if (myPoi != null && fromPoi != null) {
                        GeoUtils.distanceBetween(
                            myPoi.latLng,
                            fromPoi!!.latLng
                        )
                    } else {
                        0.0
                    }

                    // 计算乘客位置距离目的地的距离
                    val distanceToEnd = if (myPoi != null && toPoi != null) {
                        GeoUtils.distanceBetween(
                            myPoi.latLng,
                            toPoi!!.latLng
                        )
                    } else {
                        0.0
                    }

                    // 如果乘客距离出发地和目的地都超过10公里，只显示起点和终点
                    if (distanceToStart > 10000 && distanceToEnd > 10000) {
                        // Reached only when the user is more than 10000 m from both ends. If the
                        // user's position or an endpoint is missing, that distance counts as 0.0,
                        // so the user stays in the frame.
                        computeBounds(fromPoi, toPoi)
                    } else {
                        computeBounds(fromPoi, toPoi, myPoi)
                    }
                } else {
                    // 计算乘客位置距离出发地的距离
                    val distanceToStart = if (myPoi != null && fromPoi != null) {
                        GeoUtils.distanceBetween(
                            myPoi.latLng,
                            fromPoi!!.latLng
                        )
                    } else {
                        0.0
                    }

                    // 计算乘客位置距离目的地的距离
                    val distanceToEnd = if (myPoi != null && toPoi != null) {
                        GeoUtils.distanceBetween(
                            myPoi.latLng,
                            toPoi!!.latLng
                        )
                    } else {
                        0.0
                    }

                    // 如果乘客距离出发地和目的地都超过10公里，只显示起点和终点
                    if (distanceToStart > 10000 && distanceToEnd > 10000) {
                        computeBounds(fromPoi, toPoi)
                    } else {
                        // 否则，显示乘客位置、出发地和司机位置，但不显示目的地
                        computeBounds(myPoi, fromPoi, driverPoint)
                    }
                }

                // 绘制当前位置到出发地的步行路线
                val location = LocationManager.getInstance().getLocation()
                // The walk line is drawn after the bounds are computed and only when a device
                // location exists. drawWalkRoute drops it again when the distance is outside
                // 50–2000 m.
                if (location != null) {
                    drawWalkRoute(location.latLng)
                }
                return bounds
            }

            60 -> {
                // A driver point counts only with a positive latitude, so a zero latitude falls
                // back to framing the start and the end.
                if (driverPoint != null && driverPoint!!.latLng != null && driverPoint!!.latLng.lat > 0.0) {
                    // 有位置，显示司机位置和目的地
                    return computeBounds(driverPoint, toPoi)
                } else {
                    // 没有位置，显示出发地和目的地
                    return computeBounds(fromPoi, toPoi)
                }
            }

            // Statuses 70, 90 and every other value frame only the ride's start and end.
            70 -> return computeBounds(fromPoi, toPoi)

            90 -> return computeBounds(fromPoi, toPoi)

            else -> return computeBounds(fromPoi, toPoi)
        }
    }

    // 计算地图边界
    private fun computeBounds(vararg sourceEentities: MapPointEntity?): Array<LatLng> {
        // Collects each non-null point, reads its getBDLatLng coordinates, and takes the largest
        // latitude and longitude and the smallest positive ones. Example: (31.2, 121.4) and (31.0,
        // 121.6) give [(31.2, 121.6), (31.0, 121.4)]. With no usable point the result is [(-1,
        // -1), (2147483647, 2147483647)], from the starting values in maxOf and minPositiveOf.
        val baiduLatLngs: MutableList<LatLng> = ArrayList()

        for (entity in sourceEentities) {
            if (entity != null && entity.newGetDDLatLng() != null) {
                baiduLatLngs.add(entity.newGetDDLatLng())
            }
        }

        val lats = DoubleArray(baiduLatLngs.size)
        val lngs = DoubleArray(baiduLatLngs.size)

        for (i in baiduLatLngs.indices) {
            // A point whose getBDLatLng is null leaves 0.0 in both arrays. minPositiveOf skips
            // those zeros, and maxOf only picks a zero when every other value is below it.
            if (baiduLatLngs[i] != null && baiduLatLngs[i].getBDLatLng() != null) {
                lats[i] = baiduLatLngs[i].getBDLatLng().lat
                lngs[i] = baiduLatLngs[i].getBDLatLng().lng
            }
        }

        val latMax = maxOf(*lats)
        val latMin = minPositiveOf(*lats)
        val lngMax = maxOf(*lngs)
        val lngMin = minPositiveOf(*lngs)

        val maxBound = LatLng(latMax, lngMax)
        val minBound = LatLng(latMin, lngMin)

        return arrayOf(maxBound, minBound)
    }

    // 判断两个点之间的距离是否在指定范围内
    private fun isWithinRouteRange(l1: LatLng?, l2: LatLng?): Boolean {
        // If either point is null the result is false. Otherwise the distance in meters must lie
        // within 50..2000 inclusive; for example, 30 m or 2500 m return false and the caller
        // removes the walk route.
        if (l1 == null || l2 == null) {
            return false
        }

        // 使用GeoUtils计算两点之间的距离
        val distance = GeoUtils.distanceBetween(l1.getBDLatLng(), l2.getBDLatLng())
        // 判断距离是否在50-2000米之间
        return distance >= 50 && distance <= 2000
    }

    // 根据乘客状态设置我的位置显示
    private fun updateRouteLines() {
        // Turns the my-location layer on in two cases: passenger status 10–59 while the driver
        // status is not 90 and bigStatus is not 20, or bigStatus 70 and above. In any other case
        // the layer is left as it was, since nothing here turns it off.
        if (rideEntity == null) return

        if (rideEntity!!.passenger_status < 60 &&
            rideEntity!!.passenger_status >= 10 &&
            rideEntity!!.driver_status != 90 &&
            rideEntity!!.bigStatus != 20
        ) {
            mapView?.getDdMap()?.setMyLocationEnabled(true)
            mapView?.getDdMap()?.setMyLocationStyle(MapUtils.createMyLocationStyle())
        } else if (rideEntity!!.getBigStatus() >= 70) {
            mapView?.getDdMap()?.setMyLocationEnabled(true)
            mapView?.getDdMap()?.setMyLocationStyle(MapUtils.createMyLocationStyle())
        }
    }

    // 地图适配
    private val mainHandler: Handler = object : Handler(Looper.getMainLooper()) {
        // Message 1 scrolls the map by half of arg1 minus edgeTop pixels, but only when that
        // amount is positive. Example: arg1 600 with edgeTop 100 moves 200 px, while arg1 150 with
        // edgeTop 100 does nothing. Other message codes are ignored.
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    val offsetPx = msg.arg1 / 2
                    if (offsetPx - edgeTop > 0) {
                        MapUtils.animateToScreenPoint(mapView!!.getDdMap(), 0, offsetPx - edgeTop)
                    }
                }
            }
        }
    }

    private val pollHandler = object : Handler(Looper.getMainLooper()) {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            // Message 1001 drives the 5-second polling loop started by startDriverPolling. While
            // isDriverTracking is true, it refreshes driverLatLng and driverTimeStamp from the IM
            // service's last location, redraws the bubble and schedules itself again; a missing
            // fix keeps the previous cached values. Once tracking is false, it removes the bubble
            // from the map and the store and does not reschedule, which ends the loop.
            if (msg.what == 1001) {
                // 轮询更新车主位置
                if (isDriverTracking) {
                    // 获取最新的司机位置
                    val driverUserInfo = rideEntity?.driver_user_info
                    if (driverUserInfo != null) {
                        val lastLocation =
                            IMServiceUtil.getLastLocation(driverUserInfo.cid)
                        if (lastLocation != null) {
                            // 更新本地缓存
                            driverLatLng = LatLng(
                                lastLocation.latitude,
                                lastLocation.longitude
                            )
                            driverTimeStamp = lastLocation.timeStamp
                        }
                    }
                    // 刷新标点
                    showEtaBubble()
                    // 每5秒轮询一次
                    sendEmptyMessageDelayed(1001, 5000)
                } else {
                    // 移除标记
                    driverMarker?.remove()

                    // 移除sctx的标点数据
                    if (driverMarker != null) {
                        navigationUtil?.markerStore?.let {
                            val marker = it.getMarker(driverMarker!!.id)
                            marker?.remove()
                        }
                    }

                    // 移除sctx暂存的标点数据
                    if (driverMarker != null) {
                        navigationUtil?.markerStore?.removeMarkInList(driverMarker!!.id)
                    }

                }
            }
        }
    }

    // 根据车主位置时间构建气泡文案
    private fun buildEtaText(lastTimeStamp: Long, isFromConnection: Boolean): String {
        // Chooses the bubble text from the age of the fix. Under 2 minutes gives an empty string,
        // which makes showEtaBubble drop the bubble. Under 10 minutes shows whole minutes, for
        // example 330000 ms becomes 5. Under 30 minutes gives a fixed "earlier" text, and beyond
        // that the flag picks between two stale-location messages. A timestamp of 0 counts as very
        // old.
        val diff = System.currentTimeMillis() - lastTimeStamp // 毫秒差
        return when {
            diff < 2 * 60 * 1000 -> ""
            // This text carries an HTML font tag, so callers must render it through Html.fromHtml.
            diff < 10 * 60 * 1000 -> "<font color=\"#DF9900\">${diff / 60_000}分钟</font>前在这里"
            diff < 30 * 60 * 1000 -> "较早前在这里"
            else -> if (isFromConnection) "车辆位置长时间未更新" else "未获取到车辆位置"
        }
    }

    // 颜色转字符串
    private fun Int.toHexString(): String {
        // Together the mask terms cover all 32 bits, so the result is # plus the lowercase hex of
        // the whole ARGB value; for example, 0xFF90ACED becomes #ff90aced.
        return "#" + Integer.toHexString(
            (this and 0xff) or ((0xffffff.inv() and this) or (0xff0000 and this) or (0xff00 and this))
        )
    }


    // 根据行程状态获取路线颜色
    internal fun getRouteColor(rideEntity: RideEntity, highLight: Boolean): Int {
        // A ride counts as complete once either side's status reaches 70. In that case the
        // highlight flag is ignored and the completed color resource is used.
        val isComplete = rideEntity.passenger_status >= 70 || rideEntity.driver_status >= 70
        return if (isComplete) {
            DiDaApplicationLike.context.getResources()
                .getColor(R.color.color_map_complete)
        } else {
            if (highLight) {
                android.graphics.Color.parseColor("#FF7789FB")
            } else {
                android.graphics.Color.parseColor("#FF90ACED")
            }
        }
    }

    /**
     * Starts at -1.0, so an empty input returns -1.0 and only values above -1 can replace it.
     */
    private fun maxOf(vararg ns: Double): Double {
        var max = -1.0
        for (v in ns) {
            if (max < v) max = v
        }
        return max
    }

    /**
     * Ignores zero and negative values. If no value is positive, it returns Int.MAX_VALUE as a
     * double, 2147483647.0.
     */
    private fun minPositiveOf(vararg ns: Double): Double {
        var min = Int.MAX_VALUE.toDouble()
        for (v in ns) {
            if (min > v && v > 0) min = v
        }
        return min
    }

    // 判断是否为车主位置更新
    fun isDriverCid(cid: String?): Boolean {
        // A null cid never matches, and a missing ride or driver info also gives false.
        return cid != null && cid == rideEntity?.getDriver_user_info()?.getCid()
    }


    // 检查是否有车站信息
    private fun hasStationPois(): Boolean {
        // True only when the ride's boarding and alighting stations and the base route's start and
        // end are all present. drawRoute uses it to choose the station bubbles and the three-leg
        // drawing over the plain start-to-end route.
        val rideStationFrom = rideEntity?.rideStationEntity?.from_poi
        val rideStationTo = rideEntity?.rideStationEntity?.to_poi
        val basicStart = basicRouteEntity?.start_point
        val basicEnd = basicRouteEntity?.end_point

        return rideStationFrom != null && rideStationTo != null &&
                basicStart != null && basicEnd != null
    }


    fun drawRoute(
        mapView: DiDaMapView?, rideEntity: RideEntity,
        passTime: Double, length: Double, doubleLine: Boolean
    ) {
        try {
            // The effective status is the larger of passenger and driver status. Missing start or
            // end coordinates return before anything is cleared, so the old drawing stays.
            val status = if (rideEntity.passenger_status > rideEntity.driver_status) {
                rideEntity.passenger_status
            } else {
                rideEntity.driver_status
            }

            // 获取起点和终点坐标
            val fromPoiEntity = rideEntity.from_poi
            val toPoiEntity = rideEntity.to_poi

            if (fromPoiEntity?.newGetDDLatLng() == null || toPoiEntity?.newGetDDLatLng() == null) {
                return
            }


            // 清除原有的覆盖物
            clearMapOverlays()

            // Point statuses 2 and 3 mark start and end. drawRouteWithOptions copies them into the
            // ReqWayPoint of the search.
            val start = fromPoiEntity.newGetDDLatLng().apply { pointStatus = 2 }
            val end = toPoiEntity.newGetDDLatLng().apply { pointStatus = 3 }
            // 添加站点或起点终点标记
            if (mapView != null) {
                // addPoiMarkers reads the rideEntity, fromPoi and toPoi fields, which bindRide
                // sets before calling drawRoute. Without stations, the start and end markers come
                // from the ride passed in.
                if (hasStationPois()) {
                    addPoiMarkers()
                } else {
                    addStationMarkers(mapView, rideEntity)
                }
            }

            // 处理顺路单的特殊逻辑
            if (rideEntity.multi_ride != null && status < 80) {
                val multiRide = rideEntity.multi_ride
                val isMainRide = rideEntity.id
                    .equals(multiRide.ride_id1.toString()) // 与基本行程单的ID一致

                val (mapLine, planStartTime) = if (isMainRide) {
                    Pair(multiRide.map_line2, multiRide.plan_start_time2)
                } else {
                    Pair(multiRide.map_line1, multiRide.plan_start_time1)
                }

                val fromLatLng = mapLine?.from_poi
                val toLatLng = mapLine?.to_poi
            }

            // 绘制路线
            if (status > 13) {
                // Lines are drawn only for a status above 13 that is below 90 or exactly 93. In
                // addition, the passenger must be below 30 or at 60 and above, or the driver must
                // be exactly 70, or the driver must be below 40 with more than 30 minutes to go.
                // Example: passenger 30 with driver 40 gives status 40 and fails every clause, so
                // only markers appear.
                if ((status < 90 || status == 93) &&
                    (rideEntity.passenger_status < 30 ||
                            rideEntity.passenger_status >= 60 ||
                            rideEntity.driver_status == 70 ||
                            (rideEntity.driver_status < 40 &&
                                    DateTimeUtils.minutesUntilServerTime(rideEntity.plan_start_time) > 30))
                ) {

                    // With stations, the highlighted route runs between the boarding and alighting
                    // stations. drawDriverRoute then adds the driver's legs from its start to the
                    // boarding station and from the alighting station to its end.
                    if (hasStationPois()) {
                        // 如果有上下车站点，绘制车站间路线
                        val upStationLatLng =
                            rideEntity.rideStationEntity?.from_poi?.newGetDDLatLng()
                                .apply { this?.pointStatus = 2 }
                        val downStationLatLng =
                            rideEntity.rideStationEntity?.to_poi?.newGetDDLatLng()
                                .apply { this?.pointStatus = 3 }

                        drawRouteSdk(
                            mapView, rideEntity, upStationLatLng, downStationLatLng,
                            true, 11, true, true
                        )
                        // 绘制车主路线
                        val driverFromPoint = basicRouteEntity?.start_point
                        val driverToPoint = basicRouteEntity?.end_point
                        drawDriverRoute(
                            driverFromPoint, driverToPoint,
                            upStationLatLng, downStationLatLng
                        )
                    } else {
                        // 直接在乘客起点终点之间绘制路线
                        start.pointStatus = 2
                        end.pointStatus = 3
                        // Both branches pass highlight, zIndex 11, isStart and isMainRoute as
                        // true. RoutePlanCallback therefore keeps the route as primary and draws
                        // it with the blue texture unless bigStatus is 70 or more.
                        drawRouteSdk(
                            mapView, rideEntity, start, end, true, 11,
                            true, true
                        )
                    }
                }
            }
        } catch (e: Exception) {
            // Any exception is printed and swallowed, leaving whatever was drawn so far on the
            // map.
            e.printStackTrace()
        }
    }

    // 停止位置更新
    fun stopLocationUpdates() {
        // Unregisters the IM listener and cancels pending polls; isDriverTracking and the bubble
        // marker are left as they are.
        removeLocationListener()
    }


    // 移除车主标记
    fun removeDriverMarker() {
        // Removes only the map marker; the store entries and the driverMarker reference stay.
        driverMarker?.remove()
    }


    // 画行走路线
    private fun drawWalkRoute(latLng: LatLng) {
        // Needs a location and a cached fromPoi with coordinates, plus a map view.
        if (isInvalidLatLng(latLng, fromPoi)) return
        if (activity == null || mapView == null) return

        // Outside 50–2000 m the existing walk line is removed, so an old line does not stay after
        // the user moves out of range.
        if (!isWithinRouteRange(latLng, fromPoi!!.newGetDDLatLng())) {
            removeWalkRoute()
            return
        }

        val list = arrayListOf<LatLng>(latLng, fromPoi!!.newGetDDLatLng())

        // 移除原有路线
        routeOverlay?.remove()

        // 创建样式化线路
        routeOverlay =
            mapView!!.getDdMap().addPolylineOptions(getWalkRouteOptions(list))
    }

    // 画行走路线配置
    private fun getWalkRouteOptions(pointList: ArrayList<LatLng>): StyledLineOptions {
        // A two-point styled polyline with the walk-route drawable; getDotLineOptions uses the
        // same numeric settings with the dotted-line drawable.
        return StyledLineOptions(
            pointList, R.drawable.didamap_icon_walk_route_a, 30, 0, 0, 14
        )
    }

    // 自适应地图视野
    private fun fitRouteToMap(mapView: DiDaMapView?, height: Int, rideEntity: RideEntity) {
        // bindRide calls this through a post, so the map view has been laid out and its height is
        // real.
        val fromPoi = rideEntity.from_poi
        val toPoi = rideEntity.to_poi

        if (fromPoi == null || toPoi == null || mapView == null) {
            return
        }

        // The room left is the view height minus height and twice edgeTop. The fit only gives up
        // when that plus edgeTop is still under 10 px. Example: view 1000, height 900 and edgeTop
        // 60 leave -20, and -20 + 60 = 40, so the fit goes ahead.
        val availableHeight = mapView.height - height - (edgeTop * 2)
        if (availableHeight <= 10) {
            if (availableHeight + edgeTop < 10) {
                mainHandler.sendEmptyMessageDelayed(2, 50)
                return
            }
        }

        // computeRouteLatLngs needs a bound ride and changes the walk route; it always returns two
        // entries.
        val region = computeRouteLatLngs()
        if (region.size != 2) return

        mainHandler.sendEmptyMessageDelayed(2, 750)

        val latLngList: ArrayList<LatLng?> = ArrayList<LatLng?>()
        latLngList.add(region.get(0))
        latLngList.add(region.get(1))
        // The two corners are passed as the span, together with two 60 dp paddings, edgeTop and
        // the bottom height.
        mapView.getDdMap().zoomToSpan(
            latLngList,
            false,
            ScreenUtil.dpToPxDefault(60f).toInt(), ScreenUtil.dpToPxDefault(60f).toInt(),
            this.edgeTop, height
        )
    }


    fun setMargins(bottomHeight: Int, edgeTop: Int) {
        // Both arguments are in dp and are stored as pixels. They should be set before the fit
        // posted by bindRide runs, because that fit reads bottomMargin and edgeTop.
        this.bottomMargin = ScreenUtil.dpToPxInt(activity, bottomHeight)
        this.edgeTop = ScreenUtil.dpToPxInt(activity, edgeTop)
    }

    // 移除行走路线
    private fun removeWalkRoute() {
        // Does nothing when there is no walk line. Otherwise it removes the line and clears the
        // field.
        if (routeOverlay == null) return
        routeOverlay!!.remove()
        routeOverlay = null
    }


    /**
     * Binds a ride and redraws the map, and the order of steps matters. resetState clears the
     * cached endpoints and the listener, and the fields are set before drawRoute because the
     * station bubbles read them. updateRouteLines and startDriverLocation then use the new ride,
     * and the camera fit is posted so it runs after layout.
     */
    fun bindRide(rideEntity: RideEntity, basicRouteEntity: BasicRouteEntity?, diDaMapView: DiDaMapView?) {
        // 数据重置
        resetState()

        // 绑定数据
        this.rideEntity = rideEntity
        this.mapView = diDaMapView
        this.basicRouteEntity = basicRouteEntity

        var newPassengerStatus = rideEntity.passenger_status
        // The status cached for change detection is the larger of passenger and driver status; for
        // example, 30 and 40 give 40.
        if (newPassengerStatus < rideEntity.driver_status) {
            newPassengerStatus = rideEntity.driver_status
        }

        // 检查位置是否有变化
        val hasLocationChanged = fromPoi == null ||
                toPoi == null ||
                fromPoi != rideEntity.from_poi ||
                toPoi != rideEntity.to_poi ||
                passengerStatus != newPassengerStatus ||
                planStartTime != rideEntity.plan_start_time

        // resetState has just set fromPoi to null, so this branch runs on every call.
        if (hasLocationChanged) {
            // 更新状态
            passengerStatus = newPassengerStatus
            planStartTime = rideEntity.plan_start_time

            // 保存前后点变化
            fromPoi = rideEntity.from_poi
            toPoi = rideEntity.to_poi

            // 对起点终点进行处理
            toPoi?.takeIf { fromPoi != null }?.let {
                // Drawing happens only when both the ride's start and end points exist.
                drawRoute(diDaMapView, rideEntity, -1.0, -1.0, false)
            }
        }

        updateRouteLines()
        startDriverLocation()


        // 设置起终点地图状态
        var mapStatus = MapStatus()
        // Sets a first camera state, with the start as target and the end as bounds point, before
        // the posted fit refines it.
        mapStatus.target = rideEntity.from_poi.newGetDDLatLng()
        mapStatus.boundsPoint = rideEntity.to_poi.newGetDDLatLng()
        mapView?.ddMap?.setMapStatus(mapStatus)

        // 在视图消息队列中执行自适应地图视野
        mapView?.post(object : Runnable {
            override fun run() {
                // Runs from the view's message queue after the current layout pass, using the
                // bottom margin set by setMargins.
                fitRouteToMap(diDaMapView, bottomMargin, rideEntity)
            }
        })
    }


    // 用SDK模式绘制线路
    private fun drawRouteSdk(
        mapView: DiDaMapView?,
        rideEntity: RideEntity,
        fromLatLng: LatLng?,
        toLatLng: LatLng?,
        isHighLight: Boolean,
        zIndex: Int,
        isStart: Boolean,
        isMainRoute: Boolean
    ) {

        MapLogger.log("map", "使用 SDK 路径规划.")
        // Always passes isDottedLine as false, so RoutePlanCallback draws the route.
        drawRouteWithOptions(
            mapView,
            rideEntity,
            fromLatLng,
            toLatLng,
            isHighLight,
            zIndex,
            false,
            isStart,
            isMainRoute
        )
    }

    // 完整参数的路线规划方法
    private fun drawRouteWithOptions(
        mapView: DiDaMapView?,
        rideEntity: RideEntity,
        fromLatLng: LatLng?,
        toLatLng: LatLng?,
        isHighLight: Boolean,
        zIndex: Int,
        isDottedLine: Boolean,
        isStart: Boolean,
        isMainRoute: Boolean
    ) {

        // If either endpoint is missing, there is no search and no callback.
        if (fromLatLng == null || toLatLng == null) {
            return
        }


        // The search request time, in whole seconds since the epoch.
        val startTime = System.currentTimeMillis() / 1000
        val startPoint =
            ReqWayPoint(fromLatLng.getBD().lat, fromLatLng.getBDLatLng().lng, 0, fromLatLng.pointStatus)
        val endPoint =
            ReqWayPoint(toLatLng.getBD().lat, toLatLng.getBD().lng, 0, toLatLng.pointStatus)

        // The history page name is used once bigStatus reaches 70, the same threshold at which
        // RoutePlanCallback switches to plain colored lines.
        val pageStr = if (rideEntity.bigStatus >= 70) "passengerHistory" else "passengerDetail"

        // 路线规划
        mapView?.ddMap?.searchRoute(
            false, startPoint, endPoint, pageStr, startTime,
            RoutePlanCallback(
                isMainRoute,
                isStart,
                fromLatLng,
                toLatLng,
                isDottedLine,
                rideEntity,
                this,
                isHighLight,
                mapView,
                zIndex
            )
        )
    }

    // 司机开始定位追踪
    private fun startDriverLocation() {
        // Does nothing when IM is disabled. Otherwise it caches the driver's last IM fix, builds
        // driverPoint from that fix or from the ride's last active coordinates, and then starts or
        // stops tracking based on status and plan time.
        if (!UserManager.isImEnabled() || activity == null) return

        var location: LocationBean? = null
        if (rideEntity != null && rideEntity!!.getDriver_user_info() != null) {
            location =
                IMServiceUtil.getLastLocation(rideEntity!!.getDriver_user_info().getCid())
        }

        // 如果有位置信息，更新标点
        if (location != null) {
            driverLatLng =
                LatLng(location.latitude, location.longitude)
            driverTimeStamp = location.timeStamp
        }

        // 初始化
        driverPoint = MapPointEntity()
        // driverPoint is replaced on every call. With neither a fix nor a bound ride it stays an
        // empty entity.
        if (location != null) {
            driverPoint!!.longitude = location.longitude.toString() + ""
            driverPoint!!.latitude = location.latitude.toString() + ""
        } else {
            // 没有位置信息，使用车主最后活跃位置
            rideEntity?.let { ride ->
                val latlon = LatLng(
                    ride.driver_last_active_lat.toDouble(),
                    ride.driver_last_active_lon.toDouble()
                )
                driverPoint!!.longitude = latlon.lng.toString() + ""
                driverPoint!!.latitude = latlon.lat.toString() + ""
            }
        }
        // 是否应该展示车主位置
        var canShowDriverMap =
            rideEntity!!.passenger_status >= 30 &&
                    rideEntity!!.passenger_status < 80 &&
                    rideEntity!!.driver_status < 70 &&
                    (DateUtil2.isPlanTimeInRange(rideEntity!!.plan_start_time, Date()) ||
                            rideEntity!!.driver_status >= 40)

        // The driver is shown when passenger status is 30–79, driver status is below 70, and
        // either the plan time is in range or the driver has reached 40. Polling and the bubble
        // depend on driver_position_error_enable being 1, while the IM listener is added or
        // removed regardless of that flag.
        if (canShowDriverMap) {
            // 后端控制位置追踪类型
            if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().driver_position_error_enable == 1) {
                // 开启轮询
                startDriverPolling()
            }
            IMServiceUtil.addLocationListener(false, mPositionListener)

        } else {
            // 后端控制位置追踪类型
            if (UserManager.getCommonConfigs() != null && UserManager.getCommonConfigs().driver_position_error_enable == 1) {
                // 关闭轮询并移除气泡
                clearEtaBubble()
            }
            IMServiceUtil.removeLocationListener(false, mPositionListener)
        }
    }

    /**
     * Set this before bindRide: route lines and start and end markers drawn without it are not
     * recorded in any store, so clearMapOverlays cannot remove them.
     */
    fun setPsgNavigationUtil(psgNavigationUtil: PassengerSctxMapController?) {
        navigationUtil = psgNavigationUtil
    }

    private fun addStationMarkers(mapView: DiDaMapView?, rideEntity: RideEntity) {

        // Draws the ride's start and end as bitmap markers built from custom views. The bubble
        // side comes from comparing the start longitude with the midpoint, which reduces to start
        // lng < end lng. Example: 121.4 against 121.6 puts the start bubble on the left and the
        // end bubble on the other side.
        val isMultiRide = rideEntity.bigStatus == 20
        if (rideEntity.plan_start_time != null && isMultiRide) {
            mapView?.let {
                // 起点
                var isStartLeft =
                    rideEntity.from_poi.getDDLatLng().lng < (rideEntity.from_poi.getDDLatLng().lng + rideEntity.to_poi.getDDLatLng().lng) / 2
                var startView = PassengerNotOnRoadPoiView(mapView.context, null, isStartLeft)
                // Views are measured with AT_MOST 10000 so they size to their content; the
                // measured heights feed the vertical anchor.
                startView.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                var isstartLeft: ConstraintLayout = startView.findViewById(R.id.cons_image)
                var issstartLeft = startView.findViewById<ImageView>(R.id.iv_bottom)
                isstartLeft.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                issstartLeft.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )

                var startHeight = 0f
                var svHeight = 0

                if (rideEntity.bigStatus >= 40 && rideEntity.bigStatus < 70 || isMultiRide) {
                    startView.setPoiInfo(
                        rideEntity.from_poi.short_address,
                        DateTimeUtils.formatHhMmSmart(rideEntity.plan_start_time),
                        DateTimeUtils.formatSmartDayShort(rideEntity.plan_start_time)
                    )
                    var llInfo = startView.findViewById<LinearLayout>(R.id.llInfo)
                    llInfo.measure(
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                    )
                    isstartLeft.measuredWidth
                    startView.measuredWidth
                    // The vertical anchor is the distance from the top to the middle of the bottom
                    // pin, divided by the whole view height; when the info block is shown, its
                    // height is added. Example: info 40, image block 120, pin 40 and total 200
                    // give (40 + 120 - 20) / 200 = 0.7.
                    startHeight =
                        llInfo.measuredHeight + isstartLeft.measuredHeight - issstartLeft.measuredHeight / 2f
                    svHeight = startView.measuredHeight
                } else {
                    startView.setAddress(rideEntity.from_poi.short_address)
                    isstartLeft.measuredWidth
                    startView.measuredWidth
                    startHeight = isstartLeft.measuredHeight - issstartLeft.measuredHeight / 2f
                    svHeight = startView.measuredHeight
                }

                var startY = startHeight / svHeight

                var startBitmaps = BitmapDescriptorFactory.fromView(startView).getBitmap(mapView.context)
                // zIndex 15 keeps these markers above the route lines at 11 and 10 and the driver
                // bubble at 10.
                val startMarkerOption = MarkerOptions2()
                    .anchor(0.5f, startY)
                    .zIndex(15)
                    .icon(mapView.type, startBitmaps)
                    .position(rideEntity.from_poi.getDDLatLng())
                val startMarker = mapView.getDdMap()
                    .addMarker(startMarkerOption)
                // 保存起点标记
                navigationUtil?.markerStore?.addMarker(startMarker)
                // 终点
                var endView = PassengerPreOnRoadPoiView(mapView.context, null, !isStartLeft)
                endView.setPoiInfo(
                    rideEntity.to_poi.short_address,
                    R.drawable.end_point,
                )
                var iseStartLeft: ConstraintLayout = endView.findViewById(R.id.cons_image)
                var ieseStartLeft = endView.findViewById<ImageView>(R.id.iv_bottom)
                endView.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                iseStartLeft.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                ieseStartLeft.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                iseStartLeft.measuredWidth
                endView.measuredWidth
                var endHeight = iseStartLeft.measuredHeight - ieseStartLeft.measuredHeight / 2f
                var esvHeight = endView.measuredHeight
                var endY = endHeight / esvHeight
                var endBitmaps = BitmapDescriptorFactory.fromView(endView).getBitmap(mapView.context)
                val endMarkerOption = MarkerOptions2()
                    .anchor(0.5f, endY)
                    .zIndex(15)
                    .icon(mapView.type, endBitmaps)
                    .position(rideEntity.to_poi.getDDLatLng())
                val endMarker = mapView.ddMap
                    .addMarker(endMarkerOption)
                // 保存终点标记
                navigationUtil?.markerStore?.addMarker(endMarker)

                // Removes the store's current arc, broken, route and dotted lines. In drawRoute,
                // the route search that follows draws the new route afterwards.
                navigationUtil?.markerStore?.mArcLine?.remove()
                navigationUtil?.markerStore?.mBrokenLine?.remove()
                navigationUtil?.markerStore?.mRouteWrapper?.remove()
                navigationUtil?.markerStore?.mDotLine?.remove()


            }
        } else {
            // Other rides use the same layout for both points, with only the address on the start
            // bubble. The anchor math matches the branch above without the info block.
            mapView?.let {
                // 起点
                var isStartLeft =
                    rideEntity.from_poi.getDDLatLng().lng < (rideEntity.from_poi.getDDLatLng().lng + rideEntity.to_poi.getDDLatLng().lng) / 2
                var startView = PassengerPreOnRoadPoiView(mapView.context, null, isStartLeft)
                startView.setAddress(rideEntity.from_poi.short_address)
                var isstartLeft: ConstraintLayout = startView.findViewById(R.id.cons_image)
                var issstartLeft = startView.findViewById<ImageView>(R.id.iv_bottom)
                startView.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                isstartLeft.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                issstartLeft.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                isstartLeft.measuredWidth
                startView.measuredWidth
                var startHeight = isstartLeft.measuredHeight - issstartLeft.measuredHeight / 2f
                var svHeight = startView.measuredHeight
                var startY = startHeight / svHeight

                var startBitmaps = BitmapDescriptorFactory.fromView(startView).getBitmap(mapView.context)
                val startMarkerOption = MarkerOptions2()
                    .anchor(0.5f, startY)
                    .zIndex(15)
                    .icon(mapView.type, startBitmaps)
                    .position(rideEntity.from_poi.getDDLatLng())
                val startMarker = mapView.getDdMap()
                    .addMarker(startMarkerOption)
                // 保存起点标记
                navigationUtil?.markerStore?.addMarker(startMarker)
                // 终点
                var endView = PassengerPreOnRoadPoiView(mapView.context, null, !isStartLeft)
                endView.setPoiInfo(
                    rideEntity.to_poi.short_address,
                    R.drawable.end_point,
                )
                var iseStartLeft: ConstraintLayout = endView.findViewById(R.id.cons_image)
                var ieseStartLeft = endView.findViewById<ImageView>(R.id.iv_bottom)
                endView.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                iseStartLeft.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                ieseStartLeft.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
                iseStartLeft.measuredWidth
                endView.measuredWidth
                var endHeight = iseStartLeft.measuredHeight - ieseStartLeft.measuredHeight / 2f
                var esvHeight = endView.measuredHeight
                var endY = endHeight / esvHeight
                var endBitmaps = BitmapDescriptorFactory.fromView(endView).getBitmap(mapView.context)
                val endMarkerOption = MarkerOptions2()
                    .anchor(0.5f, endY)
                    .zIndex(15)
                    .icon(mapView.type, endBitmaps)
                    .position(rideEntity.to_poi.getDDLatLng())
                val endMarker = mapView.ddMap
                    .addMarker(endMarkerOption)
                // 保存终点标记
                navigationUtil?.markerStore?.addMarker(endMarker)

                navigationUtil?.markerStore?.mArcLine?.remove()
                navigationUtil?.markerStore?.mBrokenLine?.remove()
                navigationUtil?.markerStore?.mRouteWrapper?.remove()
                navigationUtil?.markerStore?.mDotLine?.remove()

            }
        }
    }

    // 在当前定位处添加车主起点标记
    fun addDriverMarker(diDaMapView: DiDaMapView?, rotateDriverIcon: Float) {
        // 百度地图不处理，直接返回
        if (DidaMapManager.getInstance().getMapType() === TYPE.BAIDU) {
            return
        }

        // 从 LocationManager 获取当前位置
        val currentLocation = LocationManager.getInstance().getLocation()
        // The icon goes at the device's current location from LocationManager, not at a driver
        // fix, and is turned by rotateDriverIcon degrees. Without a location nothing is added.
        val driverLatLng = currentLocation?.latLng

        // 安全检查：确保 mapView 和坐标不为空
        if (diDaMapView == null || diDaMapView.getDdMap() == null || driverLatLng == null) return

        // 创建标记选项
        val ddMapMarker = MarkerOptions2()
            .anchor(0.5f, 0.5f) // 设置锚点为中心
            .flat(false)
            .zIndex(15) // 设置显示层级
            .iconResource(
                diDaMapView.type,
                R.drawable.origin_driver_map_ligature
            )
            .rotation(rotateDriverIcon) // 设置旋转角度
            .position(driverLatLng) // 设置位置


        // Recorded in the store so clearMapOverlays removes it along with the other markers.
        val marker = diDaMapView.getDdMap().addMarker(ddMapMarker)

        // 保存到地图管理器中
        navigationUtil?.markerStore?.addMarker(marker)
    }

    // 展示车主位置气泡
    private fun showEtaBubble() {
        // With a cached driver fix, draws a text bubble at that point, wrapped as a LatLng of type
        // BAIDU. Without a fix it falls back to the start-point bubble.
        if (driverLatLng != null) {
            var latLng: LatLng = LatLng(
                driverLatLng!!.lat,
                driverLatLng!!.lng, TYPE.BAIDU
            )

            // 使用buildEtaText方法构建显示文本
            val needTip = true
            // needTip is always true here, so a fix older than 30 minutes shows the stale-location
            // text rather than the no-location one.
            val displayText = buildEtaText(driverTimeStamp, needTip)

            // Fresh positions under 2 minutes old give empty text. Any earlier bubble is removed
            // before returning.
            if (StringUtils.isEmpty(displayText)) {
                if (driverMarker != null) {
                    driverMarker!!.remove()
                    navigationUtil?.markerStore?.getMarker(driverMarker!!.id)?.remove()
                    navigationUtil?.markerStore?.removeMarkInList(driverMarker!!.id)
                    driverMarker = null
                }
                return
            }

            // A new TextView is built on every refresh, which is every 5 s while polling. Padding
            // is 28 dp horizontally and 18 dp vertically.
            etaBubbleView = TextView(activity)
            etaBubbleView!!.setBackgroundResource(R.drawable.bg_eta_bubble)
            etaBubbleView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
            etaBubbleView!!.setTextColor(activity.getResources().getColor(R.color.color_292d39))
            etaBubbleView!!.setGravity(Gravity.CENTER)
            etaBubbleView!!.setPadding(
                DisplayUtils.dpToPx(28f),
                DisplayUtils.dpToPx(18f),
                DisplayUtils.dpToPx(28f),
                DisplayUtils.dpToPx(18f)
            )
            etaBubbleView!!.setText(Html.fromHtml(displayText))

            // 移除旧的标点及添加到暂存数据里的标点
            if (driverMarker != null) {
                // The previous bubble is removed from the map and the store before the new one is
                // added, so only one driver bubble is on the map at a time.
                driverMarker!!.remove()
                // 移除sctx的标点数据
                navigationUtil?.markerStore?.let {
                    val marker = it.getMarker(driverMarker!!.id)
                    marker?.remove()
                }
                // 移除sctx暂存的标点数据
                navigationUtil?.markerStore?.removeMarkInList(driverMarker!!.id)
            }

            // 创建气泡标记
            val etaMarkerOptions = MarkerOptions2()
                .anchor(0.5f, 0.2f)
                .zIndex(10)
                .view(mapView?.type, etaBubbleView)
                .flat(false)
                .position(latLng)

            // Anchor y 0.2 puts the position near the top of the bubble, so most of it sits below
            // the point. With no map view, driverMarker becomes null.
            driverMarker = mapView?.getDdMap()?.addMarker(etaMarkerOptions)

            // 保存车主位置标点
            if (driverMarker != null) {
                navigationUtil?.markerStore?.addMarker(driverMarker!!)
            }
        } else {
            // 无位置时在出发地展示默认文案
            showNoLocationBubble()
        }
    }

    // 展示无位置信息的气泡
    private fun showNoLocationBubble() {
        // Needs a bound ride with from_poi. The bubble is centered on the start point with a fixed
        // no-location text and replaces any previous driver bubble.
        var latLng: LatLng = rideEntity!!.from_poi.newGetDDLatLng()

        etaBubbleView = TextView(activity)
        etaBubbleView!!.setBackgroundResource(R.drawable.bg_eta_bubble)
        etaBubbleView!!.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12f)
        etaBubbleView!!.setTextColor(activity.getResources().getColor(R.color.color_292d39))
        etaBubbleView!!.setGravity(Gravity.CENTER)
        etaBubbleView!!.setPadding(
            DisplayUtils.dpToPx(28f), DisplayUtils.dpToPx(18f),
            DisplayUtils.dpToPx(28f), DisplayUtils.dpToPx(18f)
        )
        etaBubbleView!!.setText(Html.fromHtml("未获取到车辆位置"))

        // 移除旧的标点及添加到暂存数据里的标点
        if (driverMarker != null) {
            driverMarker!!.remove()
            // 移除sctx的标点数据
            navigationUtil?.markerStore?.let {
                val marker = it.getMarker(driverMarker!!.id)
                marker?.remove()
            }
            // 移除sctx暂存的标点数据
            navigationUtil?.markerStore?.removeMarkInList(driverMarker!!.id)
        }

        // 创建气泡标记
        val noLocationMarkerOptions = MarkerOptions2()
            .anchor(0.5f, 0.5f)
            .zIndex(10)
            .view(mapView?.type, etaBubbleView)
            .flat(false)
            .position(latLng)

        driverMarker = mapView?.getDdMap()?.addMarker(noLocationMarkerOptions)

        // 保存车主位置标点
        if (driverMarker != null) {
            navigationUtil?.markerStore?.addMarker(driverMarker!!)
        }
    }

    // 清除车主位置气泡
    private fun clearEtaBubble() {
        // Stops the poll loop first, so no queued 1001 message can redraw the bubble after it is
        // removed.
        isDriverTracking = false
        pollHandler.removeMessages(1001)
        val marker = driverMarker
        if (marker != null) {
            driverMarker?.remove()

            // 移除sctx的标点数据
            if (driverMarker != null) {
                navigationUtil?.markerStore?.let {
                    val marker = it.getMarker(driverMarker!!.id)
                    marker?.remove()
                }
            }

            // 移除sctx暂存的标点数据
            if (driverMarker != null) {
                navigationUtil?.markerStore?.removeMarkInList(driverMarker!!.id)
            }
        }
    }

    // 车主起终点 marker 视图
    private fun addStationViews(
        driverFromPointEntity: MapPointEntity,
        driverToPointEntity: MapPointEntity
    ) {
        // station point
        val startLatLng = driverFromPointEntity.getDDLatLng()
        // Builds two non-clickable view markers for the driver's own start and end. The start
        // layout depends on whether its longitude is left of the midpoint, that is start lng < end
        // lng, and the end uses the opposite layout.
        val endLatLng = driverToPointEntity.getDDLatLng()
        // 根据经度比较，判断起点是否在左侧
        // 简化判断：假设经度较小的在左侧
        val isStartLeft = startLatLng.lng < (startLatLng.lng + endLatLng.lng) / 2

        // 根据位置选择不同的布局
        val stationView = View.inflate(
            activity,
            if (isStartLeft) R.layout.map_passenger_station_info_left else R.layout.map_passenger_eta_station_right,
            null
        )

        val tvPoi = stationView.findViewById<StrokeTextView>(R.id.tv_poi)
        tvPoi.setText(driverFromPointEntity.short_address)
        val imageStart = stationView.findViewById<ImageView>(R.id.image_end)
        imageStart.setImageResource(R.drawable.starting_point_upper_driver_2)

        // 测量View以获取准确的尺寸
        imageStart.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        stationView.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )

        // 计算信息点相对于整个视图的位置
        val imgWidth: Float = imageStart.measuredWidth / 2f
        val viewWidth: Float = stationView.measuredWidth.toFloat()
        // The horizontal anchor is the image center as a fraction of the view width, mirrored for
        // the right-hand layout. Example: a 40 px image in a 200 px view gives 0.1 on the left
        // layout and 0.9 on the right.
        var xOffset = imgWidth / viewWidth
        if (!isStartLeft) {
            // 起点在右侧
            xOffset = 1f - xOffset
        }

        // zIndex 9 for the start and 8 for the end keeps these markers under the ride markers at
        // 15 and 19.
        val options = MarkerOptions2()
            .anchor(xOffset, 0.35f)
            .zIndex(9)
            .view(mapView!!.getType(), stationView)
            .clickable(false)
            .position(driverFromPointEntity.newGetDDLatLng())

        // 通过覆盖物管理器添加标记
        overlayManager.addMarker(mapView!!, options)

        // endStation - 确定起点的位置，终点在另一侧
        val endStationView = View.inflate(
            activity,
            if (isStartLeft) R.layout.map_passenger_eta_station_right else R.layout.map_passenger_station_info_left,
            null
        )
        val ia = endStationView.findViewById<ImageView>(R.id.image_end)
        val ta: StrokeTextView = endStationView.findViewById(R.id.tv_poi)
        ia.setImageResource(R.drawable.public_map_passenger_end_point)
        ta.setText(driverToPointEntity.short_address)

        // 测量View以获取准确的尺寸
        ia.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        endStationView.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )

        // 计算终点图标相对于整个视图的位置
        val endImgWidth: Float = ia.measuredWidth / 2f
        val endViewWidth: Float = endStationView.measuredWidth.toFloat()
        var endXOffset = endImgWidth / endViewWidth
        if (isStartLeft) {
            // 如果起点在左侧，终点应该在右侧
            endXOffset = 1f - endXOffset
        }

        val endOptions = MarkerOptions2()
            .anchor(endXOffset, 0.35f)
            .zIndex(8)
            .view(mapView!!.getType(), endStationView)
            .clickable(false)
            .position(driverToPointEntity.newGetDDLatLng())

        // 通过覆盖物管理器添加标记
        overlayManager.addMarker(mapView!!, endOptions)
    }


    // 车主路线
    private fun drawDriverRoute(
        driverFromPointEntity: MapPointEntity?,
        driverToPointEntity: MapPointEntity?,
        passengerStart: LatLng?,
        passengerEnd: LatLng?
    ) {
        // Returns when the activity is finishing or destroyed, or when any point is missing.
        // Otherwise it adds the driver station markers and starts two independent searches: driver
        // start to passenger start with point statuses 1 and 2, and passenger end to driver end
        // with 3 and 4. The results may arrive in either order. Each success draws its own gray
        // textured line at zIndex 10 and records it in the store.
        if (activity!!.isDestroyed() || activity!!.isFinishing()) {
            return
        }

        if (driverFromPointEntity == null || driverToPointEntity == null ||
            passengerStart == null || passengerEnd == null
        ) {
            return
        }

        addStationViews(
            driverFromPointEntity,
            driverToPointEntity
        )

        val startTime = System.currentTimeMillis() / 1000
        val startPoint = ReqWayPoint(
            driverFromPointEntity.newGetDDLatLng().getBDLatLng().lat,
            driverFromPointEntity.newGetDDLatLng().getBDLatLng().lng, 0, 1
        )
        val endPoint = ReqWayPoint(
            passengerStart.getBD().lat,
            passengerStart.getBD().lng, 0, 2
        )

        // 车主起点到乘客起点的路线规划
        mapView?.getDdMap()?.searchRoute(
            false,
            startPoint,
            endPoint,
            "passengerDetail",
            startTime,
            object : RouteResultCallback {
                override fun success(arrayList: ArrayList<RouteEntity>) {
                    try {
                        // The activity is checked again because the result arrives later, possibly
                        // after the screen has closed.
                        if (arrayList.isEmpty() || activity!!.isFinishing() || activity!!.isDestroyed()) {
                            return
                        }


                        val colors: MutableList<String> = ArrayList()
                        val textures: MutableList<Bitmap> = ArrayList()

                        // 默认颜色
                        colors.add(Color.parseColor("#FF90ACED").toHexString())
                        colors.add(Color.parseColor("#FF90ACED").toHexString())
                        colors.add(Color.parseColor("#FF90ACED").toHexString())
                        colors.add(Color.parseColor("#FF90ACED").toHexString())
                        colors.add(Color.parseColor("#FF90ACED").toHexString())

                        val typeText =
                            BitmapDescriptorFactory.fromAsset("map_line_light_gray.png")
                        // Both driver legs use the gray texture, whatever the ride's highlight
                        // state.
                        val typeTextBitmap: Bitmap = typeText!!.getBitmap(this@PassengerMapController.activity)

                        textures.add(typeTextBitmap)
                        textures.add(typeTextBitmap)
                        textures.add(typeTextBitmap)
                        textures.add(typeTextBitmap)
                        textures.add(typeTextBitmap)

                        val lineWidth = ScreenUtil.dpToPxDefault(8f).toInt()
                        val polyline =
                            mapView!!.getDdMap().addRoute(
                                arrayList.get(0),
                                TrafficLineOptions(
                                    lineWidth,
                                    10,
                                    false,
                                    true,
                                    true,
                                    textures,
                                    colors,
                                    null
                                )
                            )

                        // 将路线保存到navigationUtil的覆盖物列表中
                        navigationUtil?.markerStore?.addOverlayWrapper(polyline)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // A failed leg is dropped without drawing anything; the other leg and the markers
                // stay.
                override fun failed(code: Int, msg: String) {
                }
            })

        // 乘客终点到车主终点
        val startPoint1 = ReqWayPoint(
            passengerEnd.getBDLatLng().lat,
            passengerEnd.getBDLatLng().lng, 0, 3
        )
        val endPoint1 = ReqWayPoint(
            driverToPointEntity.newGetDDLatLng().getBD().lat,
            driverToPointEntity.newGetDDLatLng().getBD().lng, 0,
            4
        )
        // 乘客终点到车主终点的路线规划
        mapView?.getDdMap()?.searchRoute(
            false,
            startPoint1,
            endPoint1,
            "passengerDetail",
            startTime,
            object : RouteResultCallback {
                override fun success(arrayList: ArrayList<RouteEntity>) {
                    try {
                        if (arrayList.isEmpty() || activity!!.isDestroyed() || activity!!.isFinishing()) {
                            return
                        }

                        val colors: MutableList<String> = ArrayList()
                        val textures: MutableList<Bitmap> = ArrayList()

                        // 默认颜色
                        colors.add(Color.parseColor("#FF90ACED").toHexString())
                        colors.add(Color.parseColor("#FF90ACED").toHexString())
                        colors.add(Color.parseColor("#FF90ACED").toHexString())
                        colors.add(Color.parseColor("#FF90ACED").toHexString())
                        colors.add(Color.parseColor("#FF90ACED").toHexString())

                        val typeText =
                            BitmapDescriptorFactory.fromAsset("map_line_light_gray.png")
                        val typeTextBitmap: Bitmap = typeText!!.getBitmap(this@PassengerMapController.activity)

                        textures.add(typeTextBitmap)
                        textures.add(typeTextBitmap)
                        textures.add(typeTextBitmap)
                        textures.add(typeTextBitmap)
                        textures.add(typeTextBitmap)

                        val lineWidth = ScreenUtil.dpToPxDefault(8f).toInt()
                        val polyline1 =
                            mapView!!.getDdMap().addRoute(
                                arrayList.get(0),
                                TrafficLineOptions(
                                    lineWidth,
                                    10,
                                    false,
                                    true,
                                    true,
                                    textures,
                                    colors,
                                    null
                                )
                            )


                        // 将路线保存到navigationUtil的覆盖物列表中
                        navigationUtil?.markerStore?.addOverlayWrapper(polyline1)
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                override fun failed(code: Int, msg: String) {
                }
            })
    }

    // 清除地图覆盖物
    fun clearMapOverlays() {
        // 移除导航库中的全部覆盖物
        navigationUtil?.markerStore?.clearOverlayWrapper()

        // 移除导航库中的全部标记
        navigationUtil?.markerStore?.clearMarker()

        // 移除工具类中的全部标记
        clearOverlayManager()
    }

    // 清除覆盖物管理器
    fun clearOverlayManager() {
        // Clears only the station bubbles in overlayManager; route lines, store markers and the
        // driver bubble stay.
        overlayManager.clearMarkers()
    }


    // 添加上下车站点标记
    private fun addPoiMarkers() {
        // Draws boarding and alighting bubbles at the cached fromPoi and toPoi positions, showing
        // the station addresses and distance lines. It reads the rideEntity, fromPoi and toPoi
        // fields, so bindRide must set them first. Here the left layout is chosen when the start
        // longitude is greater than the midpoint, which is the reverse of the other marker
        // helpers.
        if (activity!!.isDestroyed() || activity!!.isFinishing()) {
            return
        }

        // 安全检查：确保 rideEntity 不为空
        if (rideEntity == null || rideEntity!!.getPlan_start_time() == null) {
            return
        }

        // 起点和终点 marker
        // 确保fromPoi和toPoi不为空
        if (fromPoi == null || toPoi == null) return

        // 根据经度比较，判断起点位于哪一侧
        val isStartLeft =
            fromPoi!!.getDDLatLng().lng > (fromPoi!!.getDDLatLng().lng + toPoi!!.getDDLatLng().lng) / 2

        // 根据位置选择不同的布局
        val stationView = View.inflate(
            activity,
            if (isStartLeft) R.layout.layout_select_start_poi_double_left else R.layout.layout_select_start_poi_double_right,
            null
        )
        val llStartPoi = stationView.findViewById<LinearLayout>(R.id.ll_select_start_point)
        val tvStartPoi = stationView.findViewById<TextView>(R.id.tv_start)
        val tvBottomPoi: StrokeTextView = stationView.findViewById(R.id.tv_poi)
        val planTime = stationView.findViewById<TextView>(R.id.tv_plan_time)
        tvBottomPoi.setVisibility(View.GONE)
        llStartPoi.setVisibility(View.VISIBLE)
        if (planTime != null) {
            planTime.setVisibility(View.GONE)
        }
        tvStartPoi.setTextColor(
            activity!!.getResources().getColor(R.color.color_23292F)
        )
        tvStartPoi.getPaint().setFakeBoldText(true)
        llStartPoi.setBackground(ContextCompat.getDrawable(activity, R.drawable.bubble_map_one_way5))
        tvStartPoi.setText(rideEntity!!.getRideStationEntity().getFrom_poi().getShort_address())

        // 起点到上车站点的距离信息
        val tvStartSubPoi = stationView.findViewById<TextView>(R.id.tv_sub_start)
        val fromStartDistance = rideEntity!!.getRideStationEntity().getTo_start_distance()
        val fromStartTime = rideEntity!!.getRideStationEntity().getTo_start_time()
        val fromStartTransportType = rideEntity!!.getRideStationEntity().getTo_start_type()
        // The start subtitle appears only with a positive distance and either a time or a
        // transport type, and the minutes part needs both. Distance is in meters and time in
        // seconds: 1500 m, 600 s and a type give 1.5km, then the type and 10 minutes. In any other
        // case the subtitle is hidden.
        if (fromStartDistance > 0 && (fromStartTime > 0 || !TextUtils.isEmpty(
                fromStartTransportType
            ))
        ) {
            var transportTypeText =
                if (!TextUtils.isEmpty(fromStartTransportType)) fromStartTransportType else ""
            val startDistanceText: String = StringBuilder().apply {
                append("起点距站点")
                append(formatDistance(fromStartDistance / 1000f))
                if (fromStartTime > 0 && !TextUtils.isEmpty(fromStartTransportType)) {
                    append("丨").append(transportTypeText).append(fromStartTime / 60).append("分钟")
                        .toString()
                }
            }.toString()
            tvStartSubPoi.text = startDistanceText
            tvStartSubPoi.setTextSize(10f)
            tvStartSubPoi.setTextColor(
                activity!!.getResources().getColor(R.color.color_FE5101)
            )
        } else {
            tvStartSubPoi.visibility = View.GONE
        }
        val ivIvS = stationView.findViewById<ImageView>(R.id.iv_icon)
        ivIvS.setImageResource(R.drawable.starting_point_passenger_new_large)

        // 测量View以获取准确的尺寸
        llStartPoi.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        tvBottomPoi.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        val llStart: ConstraintLayout =
            stationView.findViewById(R.id.cons_image)
        val iStart = stationView.findViewById<ImageView>(R.id.iv_bottom)
        llStart.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        iStart.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        stationView.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )

        // 计算信息点相对于整个视图的位置
        val imgWidth: Float = ivIvS.measuredWidth / 2f
        val viewWidth: Float = stationView.measuredWidth.toFloat()
        // Anchor x is the icon center over the view width, flipped for the left layout; anchor y
        // 0.95 puts the point near the bottom.
        var xOffset = imgWidth / viewWidth
        if (isStartLeft) {
            // 使用左侧布局时，xOffset需要反转
            xOffset = 1f - xOffset
        }

        // zIndex 19 places these bubbles above every other marker drawn in this class.
        val options = MarkerOptions2()
            .anchor(xOffset, 0.95f)
            .zIndex(19)
            .view(mapView!!.getType(), stationView)
            .clickable(false)
            .position(fromPoi!!.newGetDDLatLng())

        // 通过覆盖物管理器添加标记
        overlayManager.addMarker(mapView!!, options)

        // endStation - 确定起点的位置，终点在另一侧
        val endStationView = View.inflate(
            activity,
            if (isStartLeft) R.layout.layout_select_start_poi_double_right else R.layout.layout_select_start_poi_double_left,
            null
        )

        val llEnd = endStationView.findViewById<LinearLayout>(R.id.ll_select_start_point)
        val tvEndPoi: TextView = endStationView.findViewById(R.id.tv_start)
        val endplanTime = endStationView.findViewById<TextView>(R.id.tv_plan_time)
        endStationView.findViewById<StrokeTextView>(R.id.tv_poi).setVisibility(View.GONE)
        llEnd.setVisibility(View.VISIBLE)
        tvEndPoi.setTextColor(
            activity!!.getResources().getColor(R.color.color_23292F)
        )
        tvEndPoi.getPaint().setFakeBoldText(true)
        if (endplanTime != null) {
            endplanTime.setVisibility(View.GONE)
        }
        llEnd.setBackground(ContextCompat.getDrawable(activity, R.drawable.bubble_map_one_way5))
        tvEndPoi.setText(rideEntity!!.getRideStationEntity().getTo_poi().getShort_address())

        val tvEndSubPoi = endStationView.findViewById<TextView>(R.id.tv_sub_start)
        tvEndSubPoi.setTextColor(activity!!.getResources().getColor(R.color.color_1C1F21))

        val distance = rideEntity!!.getRideStationEntity().getTo_end_distance()
        val time = rideEntity!!.getRideStationEntity().getTo_end_time()
        val transportType = rideEntity!!.getRideStationEntity().getTo_end_type()
        var txtTransportType = if (!TextUtils.isEmpty(transportType)) transportType else ""

        // Because && binds first, the end subtitle is hidden when the distance is not positive, or
        // when there is neither a time nor a type. Its text is still set below either way.
        if (distance <= 0 || time <= 0 && TextUtils.isEmpty(transportType)) {
            tvEndSubPoi.visibility = View.GONE
        }

        val distanceText = StringBuilder()
        distanceText.append("站点距终点")
            .append(formatDistance(distance / 1000.0f))
        if (time > 0 && !TextUtils.isEmpty(transportType)) {
            distanceText.append("丨").append(txtTransportType)
                .append(time / 60)
                .append("分钟")
        }
        tvEndSubPoi.text = distanceText.toString()
        tvEndSubPoi.setTextSize(10f)

        val ivEnd = endStationView.findViewById<ImageView>(R.id.iv_icon)
        ivEnd.setImageResource(R.drawable.end_point_passenger_new_large)

        // 测量View以获取准确的尺寸
        llEnd.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        tvBottomPoi.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        val llEndView: ConstraintLayout =
            endStationView.findViewById(R.id.cons_image)
        val iEndView = endStationView.findViewById<ImageView>(R.id.iv_bottom)
        llEndView.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        iEndView.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )
        endStationView.measure(
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
        )

        // 计算终点图标相对于整个视图的位置
        val endImgWidth: Float = ivEnd.measuredWidth / 2f
        val endViewWidth: Float = endStationView.measuredWidth.toFloat()
        var endXOffset = endImgWidth / endViewWidth
        if (isStartLeft) {
            endXOffset = 1f - endXOffset
        }

        // endXOffset is flipped above and flipped again here. The anchor ends up as r when
        // isStartLeft is true and 1 - r otherwise, where r is the icon half-width over the view
        // width; for a 40 px icon in a 200 px view that is 0.1 or 0.9.
        val endOptions = MarkerOptions2()
            .anchor(1f - endXOffset, 0.75f)
            .zIndex(19)
            .view(mapView!!.getType(), endStationView)
            .clickable(false)
            .position(toPoi!!.newGetDDLatLng())

        // 通过覆盖物管理器添加标记
        overlayManager.addMarker(mapView!!, endOptions)
    }

    // 开始车主位置轮询
    private fun startDriverPolling() {
        // 设置追踪状态为true
        isDriverTracking = true

        // 立即获取一次气泡
        showEtaBubble()

        // 使用Handler实现轮询
        pollHandler.sendEmptyMessageDelayed(1001, 5000)
    }

    // 格式化距离
    private fun formatDistance(distance: Float): String {
        // Formats kilometers with one decimal; any value that formats as 0.0, such as 0.04 km, is
        // shown as 0.1km.
        if (StringUtils.equalsText(NumberUtils.formatOneDecimal(distance), "0.0")) {
            return "0.1km"
        } else {
            return NumberUtils.formatOneDecimal(distance) + "km"
        }
    }


    // 检查位置是否有效
    private fun isInvalidLatLng(
        latLng: LatLng?,
        fromPointEntity: MapPointEntity?
    ): Boolean {
        // True when either argument is null or the point has no coordinates.
        return latLng == null || fromPointEntity == null || fromPointEntity.getLatLng() == null
    }

    // 移除位置监听
    private fun removeLocationListener() {
        // Also cancels queued poll messages, which ends the loop even though isDriverTracking is
        // not reset.
        IMServiceUtil.removeLocationListener(false, mPositionListener)
        pollHandler.removeMessages(1001)
    }

    fun resetState() {
        // Clears the change-detection cache, the station bubbles and the driver bubble, and stops
        // location updates. Route lines and store markers are only removed by clearMapOverlays,
        // which drawRoute calls.
        fromPoi = null
        toPoi = null
        passengerStatus = -1
        planStartTime = ""
        clearOverlayManager()
        // 移除车主标记及sctx中的标点数据
        val marker = driverMarker
        if (marker != null) {
            marker.remove()
            navigationUtil?.markerStore?.let {
                it.getMarker(marker.id)?.remove()
            }
            navigationUtil?.markerStore?.removeMarkInList(marker.id)
        }
        removeLocationListener()
    }

    private fun drawDottedLine(
        mapView: DiDaMapView?,
        startLatLng: LatLng?,
        endLatLng: LatLng?,
        isToEnd: Boolean
    ) {
        // Nothing is drawn when the map or either point is missing. Both branches add a two-point
        // dotted polyline and record it as the store's mEndDotLine and in its overlay list. Only
        // isToEnd removes the previous mEndDotLine first, so with false the older line stays on
        // the map and in the list.
        if (mapView == null || startLatLng == null || endLatLng == null) return

        // 绘制虚线
        val dotPoints = ArrayList<LatLng>()
        dotPoints.add(startLatLng)
        dotPoints.add(endLatLng)

        if (isToEnd) {
            // 移除旧的虚线
            navigationUtil?.markerStore?.mEndDotLine?.remove()
            val mDotLine =
                mapView.getDdMap().addPolylineOptions(getDotLineOptions(dotPoints))
            navigationUtil?.markerStore?.mEndDotLine = (mDotLine)
            navigationUtil?.markerStore?.addOverlayWrapper(mDotLine)
        } else {
            val mDotLine =
                mapView.getDdMap().addPolylineOptions(getDotLineOptions(dotPoints))
            navigationUtil?.markerStore?.mEndDotLine = (mDotLine)
            navigationUtil?.markerStore?.addOverlayWrapper(mDotLine)
        }
    }

    // Entry points for RoutePlanCallback, which cannot reach the private helpers.
    internal fun colorToHex(color: Int): String = color.toHexString()

    internal fun drawDottedLineStatic(mapView: DiDaMapView?, startLatLng: LatLng?, endLatLng: LatLng?, isToEnd: Boolean) =
        drawDottedLine(mapView, startLatLng, endLatLng, isToEnd)

    private fun getDotLineOptions(pointList: ArrayList<LatLng>): StyledLineOptions {
        return StyledLineOptions(
            pointList, R.drawable.map_dotted_line_direction, 30, 0, 0, 14
        )
    }
}
