/*
 * Draws a passenger's planned ride route on the map from a parameter map, plus optional dotted
 * connectors and a walking guide line. When the container is the on-ride activity, it takes that
 * activity's map helper into a field and clears the helper's countdown, markers and tracking
 * before drawing. Later overlay removal and bookkeeping go through the helper's marker store. The
 * endpoints are sent to the map SDK's route request, and the first returned route is drawn later
 * in the callback, replacing the earlier route overlays. Separately, when the ride's effective
 * status is 30, a guide line is drawn from the current location to the start point if their
 * distance is in range.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Bitmap
import android.graphics.Color
import app.map.listener.RouteResultCallback
import map.option.MarkerOptions2
import app.map4.StyledLineOptions
import app.map4.TrafficLineOptions
import app.report.AppLogger
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.GeoUtils
import com.evterix.didamap.util.MapMathUtils
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.PassengerSctxMapController
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.passenger.activity.PassengerOnRideActivity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import com.tortelix.imservice.util.GsonUtil
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import callback.ResultCallback
import mapstate.MapStateManager
import manager.DidaMapManager

/**
 * Implements IDidaMapBaseAction. Its only state is the helper field, so a reused instance keeps
 * the helper from the last on-ride container it was given.
 */
class AddPlanRouteOnRideAction : IDidaMapBaseAction {

    /**
     * Assigned only in executeWithMapView and read by the route callback and the drawing helpers.
     * While it is null, every marker store removal and registration is skipped, but overlays are
     * still added to the map.
     */
    private var psgNavigationUtil: PassengerSctxMapController? = null

    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String?, Any?>?,
        callback: ResultCallback?
    ): Any? {
        // A null parameter map skips the whole action; the method returns null on every path.
        funcParams?.let {
            didaThreshContainer?.let { container ->
                if (container is PassengerOnRideActivity) {
                    psgNavigationUtil = container.mapHelper
                    psgNavigationUtil?.cancelCountdown()
                    psgNavigationUtil?.markerStore?.clearAll()
                    MapStateManager.getInstance().setState(false, 0)
                    psgNavigationUtil?.destroySctxHelper()
                    psgNavigationUtil?.unregisterEtaListener()
                    psgNavigationUtil?.clearMarkers()
                }

            }
            // Missing or non-string values fall back to an empty string. Both endpoints are
            // asserted non-null below, so an endpoint that does not parse ends the action with an
            // exception before any route is requested.
            val fromPointEntityJson = it["fromPointEntity"] as? String ?: ""
            val fromPointEntity = GsonUtil.fromJson(fromPointEntityJson, MapPointEntity::class.java)
            val toPointEntityJson = it["toPointEntity"] as? String ?: ""
            val toPointEntity = GsonUtil.fromJson(toPointEntityJson, MapPointEntity::class.java)
            // Defaults apply when a key is absent or has another type; with all defaults the route
            // goes into the main slot and is drawn with the light blue texture.
            val zIndex = it["zIndex"] as? Int ?: 11
            val isStart = it["isStart"] as? Boolean ?: true
            val isMainRoute = it["isMainRoute"] as? Boolean ?: true
            val isOrderArrivedEnd = it["isOrderArrivedEnd"] as? Boolean ?: false
            val isHighLight = it["isHighLight"] as? Boolean ?: true
            val fromLatLng = fromPointEntity!!.newGetDDLatLng()
            val toLatLng = toPointEntity!!.newGetDDLatLng()

            // A ride that is missing or does not parse only skips the guide-line step; the old
            // guide line is still removed below.
            val rideJson = it["ride"] as? String ?: ""
            val ride = GsonUtil.fromJson(rideJson, RideEntity::class.java)
            // 绘制实线
            fromLatLng.pointStatus = 2
            toLatLng.pointStatus = 3

            // The route request is asynchronous, so the guide-line steps below can run before the
            // route appears.
            setLine(
                mapView, fromLatLng, toLatLng,
                isHighLight, zIndex,
                isStart, isMainRoute, isOrderArrivedEnd
            )
            // 先移除旧的引导线，行程状态为 30 时重新绘制
            psgNavigationUtil?.markerStore?.mRouteDotWrapper?.remove()
            if (ride != null) {
                // The driver status wins only from 70 upward and only when it is ahead of the
                // passenger. Example: driver 70, passenger 30 gives 70; driver 50, passenger 30
                // gives 30.
                val status =
                    if (ride.driver_status >= 70
                        && ride.passenger_status < ride.driver_status
                    ) ride.driver_status else ride.passenger_status
                // Any other effective status leaves the guide line removed.
                if (status == 30) {
                    val currentLatLng: LatLng? = LocationManager.getInstance().location?.latLng
                    currentLatLng?.let {
                        // 绘制引导线
                        requestRouteLine(mapView, it, fromPointEntity)
                    }
                }
            }
        }
        return null
    }

    /**
     * 添加规划路线
     */
    private fun setLine(
        mapView: DiDaMapViewProxy?, fromLatLng: LatLng?, toLatLng: LatLng?,
        isHighLight: Boolean, zIndex: Int,
        isStart: Boolean, isMainRoute: Boolean, isOrderArrivedEnd: Boolean
    ) {
        AppLogger.info("map", "使用 SDK 路径规划.")
        // Forwards with isDottedLine set to false, so the route list is kept and drawn in the
        // callback.
        setLine(
            mapView, fromLatLng, toLatLng, isHighLight,
            zIndex, false,
            isStart, isMainRoute, isOrderArrivedEnd
        )
    }

    private fun setLine(
        mapView: DiDaMapViewProxy?,
        fromLatLng: LatLng?,
        toLatLng: LatLng?,
        isHighLight: Boolean,
        zIndex: Int,
        isDottedLine: Boolean,
        isStart: Boolean,
        isMainRoute: Boolean,
        isOrderArrivedEnd: Boolean
    ) {
        // With either endpoint null, no request is sent and the route overlays already on the map
        // stay.
        if (fromLatLng == null || toLatLng == null) {
            return
        }
        val currentTimeMillis = System.currentTimeMillis()
        // The request takes a timestamp in seconds; for example, 1700000000123 ms becomes
        // 1700000000.
        val startTimeStamp = currentTimeMillis / 1000
        val requestBuilder = fromLatLng.let {
            ReqWayPoint(it.bd.lat, it.bdLatLng.lng, 0, it.pointStatus)
        }
        val endRequestBuilder = toLatLng.let {
            ReqWayPoint(it.bd.lat, it.bd.lng, 0, it.pointStatus)
        }
        // Requests for an order that has reached its end are tagged passengerHistory; all others
        // are tagged passengerDetail.
        val routeFrom =
            if (isOrderArrivedEnd) "passengerHistory" else "passengerDetail"
        mapView?.ddMap?.requestRouteBetween(
            false,
            requestBuilder!!,
            endRequestBuilder,
            routeFrom,
            startTimeStamp,
            object : RouteResultCallback {
                override fun failed(code: Int, msg: String?) {
                    AppLogger.info("map", "SDK 路径规划失败.")
                }

                // Runs after executeWithMapView has returned. A null or empty list draws nothing
                // and leaves the earlier route in place.
                override fun success(arrayList: java.util.ArrayList<RouteEntity>?) {
                    try {
                        var routeList: ArrayList<RouteEntity>? = arrayList
                        if (routeList != null && !routeList.isEmpty()) {
                            var routeEntity: RouteEntity? = null
                            var routeEntity2: RouteEntity? = null
                            var routeEntity3: RouteEntity? = null
                            var latLngFrom2: LatLng? = null
                            var latlngTo2: LatLng? = null
                            // Only the first route is used. It goes into exactly one of three
                            // local slots chosen by the flags: main route first, then end segment
                            // when not at the start, otherwise start segment.
                            if (isMainRoute) {
                                routeEntity = routeList[0]
                            } else if (!isStart) {
                                latlngTo2 = toLatLng
                                routeEntity3 = routeList[0]
                            } else {
                                latLngFrom2 = fromLatLng
                                routeEntity2 = routeList[0]
                            }
                            // The only caller in this class passes false, so this branch never
                            // clears the list.
                            if (isDottedLine) {
                                routeList = null
                            }
                            if (routeList != null) {
                                val lineColors = ArrayList<String>()
                                val lineTextures = ArrayList<Bitmap>()
                                val isArrivedEnd = isOrderArrivedEnd
                                // Each list gets five entries. In the arrived case the color comes
                                // from the completion resource, because getRouteLineColor ignores
                                // highlight then, and no textures are added. Otherwise a fixed
                                // color is used with one texture bitmap repeated five times.
                                if (isArrivedEnd) {
                                    lineColors.add(getHexString(getRouteLineColor(isArrivedEnd, true)))
                                    lineColors.add(getHexString(getRouteLineColor(isArrivedEnd, true)))
                                    lineColors.add(getHexString(getRouteLineColor(isArrivedEnd, true)))
                                    lineColors.add(getHexString(getRouteLineColor(isArrivedEnd, true)))
                                    lineColors.add(getHexString(getRouteLineColor(isArrivedEnd, true)))
                                } else {
                                    lineColors.add(getHexString(Color.parseColor("#FF90ACED")))
                                    lineColors.add(getHexString(Color.parseColor("#FF90ACED")))
                                    lineColors.add(getHexString(Color.parseColor("#FF90ACED")))
                                    lineColors.add(getHexString(Color.parseColor("#FF90ACED")))
                                    lineColors.add(getHexString(Color.parseColor("#FF90ACED")))
                                    // Highlight selects the blue texture asset and non-highlight
                                    // the gray one.
                                    val fromAsset = if (isHighLight)
                                        BitmapDescriptorFactory.fromAsset("map_line_light_blue.png")
                                            .getBitmap(DiDaApplicationLike.context)
                                    else
                                        BitmapDescriptorFactory.fromAsset("map_line_light_gray.png")
                                            .getBitmap(DiDaApplicationLike.context)
                                    lineTextures.add(fromAsset)
                                    lineTextures.add(fromAsset)
                                    lineTextures.add(fromAsset)
                                    lineTextures.add(fromAsset)
                                    lineTextures.add(fromAsset)
                                }
                                // Old route, arc and broken lines are removed before adding, so
                                // only the newest route is shown.
                                psgNavigationUtil?.markerStore?.mArcLine?.remove()
                                psgNavigationUtil?.markerStore?.mBrokenLine?.remove()
                                psgNavigationUtil?.markerStore?.mRouteWrapper?.remove()
                                // Line width is 8 dp converted to pixels and truncated to an int.
                                val dpToPxDefault = ScreenUtil.dpToPxDefault(8.0f).toInt()
                                // If mapView is null, the assertion throws here, after the old
                                // lines were removed. The catch below logs it, so the map is left
                                // with no route.
                                val routeWrapper = mapView!!.ddMap.addRoute(
                                    routeList[0],
                                    TrafficLineOptions(
                                        dpToPxDefault,
                                        zIndex,
                                        false,
                                        !isArrivedEnd,
                                        !isArrivedEnd,
                                        lineTextures,
                                        lineColors,
                                        null
                                    )
                                )
                                // Stored so the next call can remove this route, and registered
                                // with the store's overlay list.
                                psgNavigationUtil?.markerStore?.mRouteWrapper = routeWrapper
                                psgNavigationUtil?.markerStore?.addOverlayWrapper(routeWrapper)
                                // Needs both the main-route slot and the start-segment slot. It
                                // links the start point to the segment start with the driver icon
                                // turned along that bearing, then links the segment end to the
                                // main route start.
                                if (routeEntity2 != null && routeEntity != null) {
                                    val latLngStart = routeEntity2.points[0]
                                    var latLngEnd = routeEntity2.points[routeEntity2.points.size - 1]
                                    latLngStart?.let { latLngStart1 ->
                                        latLngFrom2?.let { startFrom ->
                                            setRotateDriverIcon(
                                                mapView,
                                                MapMathUtils.computeBearing(startFrom, latLngStart1)
                                            )
                                            drawDotLine(mapView, startFrom, latLngStart1, false)
                                        }
                                    }
                                    routeEntity.points[0]?.let { everyItem ->
                                        latLngEnd?.let {
                                            drawDotLine(mapView, it, everyItem, false)
                                        }

                                    }
                                }
                                // Links the start point to the main route's first point;
                                // latLngFrom2 is only assigned in the start-segment branch.
                                if (isMainRoute && isStart && latLngFrom2 != null) {
                                    routeEntity?.let { entity ->
                                        val everyItem = entity.points[0]
                                        everyItem?.let {
                                            drawDotLine(mapView, latLngFrom2, it, false)
                                        }
                                    }

                                }
                                // Needs the main-route slot and the end-segment slot. It links the
                                // main route's end to the segment start, then the segment end to
                                // the destination.
                                if (routeEntity != null && routeEntity3 != null) {
                                    val mainRouteEnd = routeEntity.points[routeEntity.points.size - 1]
                                    val endRouteStart = routeEntity3.points[0]
                                    val endRouteEnd = routeEntity3.points[routeEntity3.points.size - 1]
                                    if (mainRouteEnd != null && endRouteStart != null) {
                                        drawDotLine(mapView, mainRouteEnd, endRouteStart, false)
                                    }
                                    if (endRouteEnd != null && latlngTo2 != null) {
                                        drawDotLine(mapView, endRouteEnd, latlngTo2, false)
                                    }
                                }
                            }
                        }
                    } catch (e: Exception) {
                        // Exceptions are logged and swallowed, so a failed draw never reaches the
                        // caller.
                        e.printStackTrace()
                        AppLogger.info("map", "SDK 路径规划错误:$e")
                    }
                }
            }
        )
    }

    /**
     * True only for distances from 50 to 2000 inclusive, in the units GeoUtils returns, measured
     * on the bd coordinates. Example: 30 gives false, 500 gives true, 2500 gives false.
     */
    private fun inBound(l1: LatLng?, l2: LatLng?): Boolean {
        if (l1 == null || l2 == null)
            return false
        val distance = GeoUtils.distanceBetween(l1.bdLatLng, l2.bdLatLng)
        return distance >= 50 && distance <= 2000
    }

    private fun requestRouteLine(
        mapView: DiDaMapViewProxy?,
        fromLatLng: LatLng?, toLatLng: MapPointEntity?
    ) {
        // Null inputs return without touching the existing guide line.
        if (checkNull(
                fromLatLng,
                toLatLng
            )
        ) return
        // Out of range removes the guide line so none is left drawn.
        if (!inBound(fromLatLng, toLatLng!!.newGetDDLatLng())) {
            psgNavigationUtil?.markerStore?.mRouteDotWrapper?.remove()
            return
        }
        val fromPoint = arrayListOf<LatLng>(fromLatLng!!, toLatLng.newGetDDLatLng())

        // The old guide line is removed before the new one is stored, so at most one is tracked.
        psgNavigationUtil?.markerStore?.mRouteDotWrapper?.remove()
        psgNavigationUtil?.markerStore?.mRouteDotWrapper =
            mapView?.ddMap?.addPolylineOptions(
                StyledLineOptions(
                    fromPoint,
                    R.drawable.didamap_icon_walk_route_a, 30, 0, 0, 14
                )
            )
    }

    /**
     * Does nothing on the Baidu map type, without a map, or without a current location. The marker
     * is centered on the current location at z-index 15, and its rotation comes from the bearing
     * passed in.
     */
    fun setRotateDriverIcon(diDaMapView: DiDaMapViewProxy?, rotateDriverIcon: Float) {
        if (DidaMapManager.getInstance().mapType == TYPE.BAIDU) {
            return
        }
        val currentLatLng: LatLng? = LocationManager.getInstance().location?.latLng
        if (diDaMapView?.ddMap == null || currentLatLng == null) return
        val marker = diDaMapView.ddMap.addMarker(
            MarkerOptions2()
                .anchor(0.5f, 0.5f)
                .draggable(false)
                .zIndex(15)
                .icon(
                    diDaMapView.getType(),
                    R.drawable.origin_driver_map_ligature
                ).rotate(rotateDriverIcon)
                .position(currentLatLng)
        )
        // Tracked in the marker store so store-wide clears can reach it.
        psgNavigationUtil?.markerStore?.addMarker(marker)
    }

    private fun drawDotLine(
        diDaMapView: DiDaMapViewProxy?, fromLatLng: LatLng?,
        endLatLng: LatLng?, isToEnd: Boolean
    ) {
        // Any null argument draws nothing.
        if (diDaMapView == null || fromLatLng == null || endLatLng == null) return
        val fromPoint: ArrayList<LatLng> = arrayListOf(fromLatLng, endLatLng)

        // Only this branch removes the previous end line. The other branch overwrites the field
        // without removing, so earlier lines stay drawn and are tracked only through
        // addOverlayWrapper. Every call in this class passes false.
        if (isToEnd) {
            psgNavigationUtil?.markerStore?.mEndDotLine?.remove()
            val mDotLine = diDaMapView.ddMap.addPolylineOptions(
                StyledLineOptions(
                    fromPoint,
                    R.drawable.map_dotted_line_direction, 30, 0, 0, 14
                )
            )
            psgNavigationUtil?.markerStore?.mEndDotLine = mDotLine
            psgNavigationUtil?.markerStore?.addOverlayWrapper(mDotLine)

        } else {
            val mDotLine = diDaMapView.ddMap.addPolylineOptions(
                StyledLineOptions(
                    fromPoint,
                    R.drawable.map_dotted_line_direction, 30, 0, 0, 14
                )
            )
            psgNavigationUtil?.markerStore?.mEndDotLine = mDotLine
            psgNavigationUtil?.markerStore?.addOverlayWrapper(mDotLine)
        }
    }

    private fun checkNull(fromLatLng: LatLng?, endLatLng: MapPointEntity?): Boolean {
        // True means skip; a point entity whose latLng is null counts as missing.
        return fromLatLng == null || endLatLng == null || endLatLng.latLng == null
    }

    /**
     * 转换为以 # 开头的十六进制颜色字符串
     */
    private fun getHexString(color: Int): String {
        // The masks together cover all 32 bits, so the result is just the color's hex. Example:
        // 0xFF90ACED gives "#ff90aced". An alpha below 0x10 loses leading zeros, so 0x0090ACED
        // gives "#90aced".
        return "#" + Integer.toHexString((color and 0xff) or ((0xffffff.inv() and color) or (0xff0000 and color) or (0xff00 and color)))
    }

    private fun getRouteLineColor(isOrderArrivedEnd: Boolean, highLight: Boolean): Int {
        // Arrived orders use the completion color resource whatever the highlight flag is;
        // otherwise highlight picks #FF7789FB and non-highlight picks #FF90ACED.
        return if (isOrderArrivedEnd) DiDaApplicationLike.context.resources.getColor(R.color.color_map_complete) else if (highLight) Color.parseColor(
            "#FF7789FB"
        ) else Color.parseColor("#FF90ACED")
    }
}
