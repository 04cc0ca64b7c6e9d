/*
 * Draws a passenger's ride on the order-detail map, choosing between the sctx mode run by
 * PassengerSctxMapController and a planned route bound through PassengerMapController.
 * executeWithMapView parses the ride JSON, route JSON and edge insets from funcParams. It stores
 * the activity's and container's controllers in the two fields, then either starts sctx or hands
 * the ride to bindRide. The other methods build overlays directly: newDDSetRoute clears the marker
 * store, places start and end markers, and asks the map SDK for a route through setLine, whose
 * callback draws the route and any dotted connectors. Every overlay drawn here is registered in
 * psgNavigationUtil's markerStore, so that field must be set by executeWithMapView first; while it
 * is null, the ?. calls skip those store updates.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelix.order.service.data.api.response.carpool.item.BasicRouteEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.location.entity.DDLocation
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.map.view.DiDaMapView
import com.evterix.didamap.util.MapMathUtils
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.PassengerMapController
import com.belralor.booking.common.util.PassengerSctxMapController
import com.belralor.booking.map.utils.LocationManager
import com.belralor.booking.map.widget.PassengerNotOnRoadPoiView
import com.belralor.booking.map.widget.PassengerPreOnRoadPoiView
import com.belralor.booking.passenger.activity.PassengerOnRideActivity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import com.belralor.booking.util.DateTimeUtils
import com.tortelix.imservice.util.GsonUtil
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory

import callback.ResultCallback

import carpool.snapshot.TencentSctxManager

import app.map.listener.RouteResultCallback

import map.option.MarkerOptions2
import app.map4.StyledLineOptions
import app.map4.TrafficLineOptions

import app.report.AppLogger

import manager.DidaMapManager

import mapstate.MapStateManager

class AddPlanRoutePSOrderDetailAction : IDidaMapBaseAction {

    /**
     * Set only inside executeWithMapView when the container is a PassengerOnRideActivity;
     * otherwise it keeps the controller from an earlier call, or stays null, and every later ?.
     * call on it does nothing.
     */
    private var psgRouteUtil: PassengerMapController? = null
    /**
     * Source of markerStore for all drawing in this class; it is public and mutable, so code
     * outside the class can also replace it.
     */
    var psgNavigationUtil: PassengerSctxMapController? = null
    private var offsetDis = 0

    /**
     * Returns null on every path; results reach the page only through the eta_back event. Missing
     * or wrongly typed entries fall back to an empty JSON string, 0 or false, so a call without
     * edge values sets all insets to 0.
     */
    override fun executeWithMapView(
        didaThreshContainer: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String, Any>?,
        callback: ResultCallback?
    ): Any? {
        if (funcParams != null) {
            // Only a non-null parse result leads to drawing; the ride check below guards it, while
            // routeEntity is passed on even if it is null.
            val rideEntity = GsonUtil.fromJson(funcParams["ride"] as? String ?: "", RideEntity::class.java)
            val routeEntity = GsonUtil.fromJson(funcParams["route"] as? String ?: "", BasicRouteEntity::class.java)
            val edgeBottom = funcParams["edgeBottom"] as? Int ?: 0
            val edgeTop = funcParams["edgeTop"] as? Int ?: 0
            val edgeLeft = funcParams["edgeLeft"] as? Int ?: 0
            val edgeRight = funcParams["edgeRight"] as? Int ?: 0
            // With isRefreshEdge true, only the insets are pushed to the activity's controller and
            // the ride and route are ignored; the cast requires mapView's context to be a
            // PassengerOnRideActivity and throws when it is not or when mapView is null.
            val isRefreshEdge = funcParams["isRefreshEdge"] as? Boolean ?: false
            //仅刷新地图边距
            if (isRefreshEdge) {
                (mapView?.context as PassengerOnRideActivity).passengerSctxMapController
                    ?.refreshEdge(edgeLeft, edgeRight, edgeTop, edgeBottom)
                return null
            }
            if (rideEntity != null) {
                if (mapView != null && didaThreshContainer is PassengerOnRideActivity) {
                    psgNavigationUtil = (mapView.context as PassengerOnRideActivity).passengerSctxMapController
                    // setEdge takes bottom before top, while refreshEdge above takes top before
                    // bottom; keep each call's argument order matched to its own method.
                    psgNavigationUtil?.setEdge(edgeLeft, edgeRight, edgeBottom, edgeTop)
                    psgNavigationUtil?.setRideEntity(rideEntity)
                    psgNavigationUtil?.setMapView(mapView.basicMapView)
                    // Clears markers left by the previous call before any mode is chosen, so
                    // switching rides does not stack overlays.
                    psgNavigationUtil?.markerStore?.clearAll()
                    psgRouteUtil = didaThreshContainer.passengerMapController
                    // Forwards each ETA update to the container as an eta_back event with distance
                    // and time keys; the listener is replaced on every call that passes the
                    // activity check.
                    psgNavigationUtil?.setOnEtaListener { distance, time ->
                        val map = HashMap<String, Any>()
                        map["distance"] = distance
                        map["time"] = time
                        didaThreshContainer?.sendEvent("eta_back", map)
                    }
                }
                // sctx mode is chosen when isOpenSCTX passes with bigStatus ≥ 30, passenger_status
                // < 80 and driver_status < 70. For example, bigStatus 40, passenger 50, driver 60
                // and sctx_sdk 2 enter here, while driver_status 70 falls through to the next
                // test.
                if (isOpenSCTX(rideEntity) && rideEntity.bigStatus >= 30 && rideEntity.passenger_status < 80
                    && rideEntity.driver_status < 70) {
                    // Static-route overlays and state are cleared before sctx starts, so the two
                    // drawing modes never share the map; startSctx runs before refreshSctx.
                    psgNavigationUtil?.markerStore?.clearAll()
                    psgRouteUtil?.clearMapOverlays()
                    psgRouteUtil?.clearOverlayManager()
                    psgRouteUtil?.resetState()
                    psgNavigationUtil?.startSctx()
                    psgNavigationUtil?.refreshSctx()
                    MapStateManager.getInstance().setState(true, 0)
                } else if (psgNavigationUtil?.isSctxRide(rideEntity) == true) {
                    psgNavigationUtil?.markerStore?.clearAll()
                    psgRouteUtil?.clearMapOverlays()
                    psgRouteUtil?.clearOverlayManager()
                    psgRouteUtil?.resetState()
                    psgNavigationUtil?.startSctx()
                    psgNavigationUtil?.refreshSctx()
                    MapStateManager.getInstance().setState(true, 0)
                } else {
                    // Static mode tears sctx down first (state flag false, stop, remove overlays,
                    // reset), so bindRide draws on a map free of sctx overlays.
                    MapStateManager.getInstance().setState(false, 0)
                    psgNavigationUtil?.stopSctx()
                    psgNavigationUtil?.removeSctxOverlays()
                    psgNavigationUtil?.resetSctxState()
                    psgRouteUtil?.resetState()
                    // Only the bottom and top insets reach the route controller; left and right
                    // are used by the sctx controller alone.
                    psgRouteUtil?.setMargins(edgeBottom, edgeTop)
                    // Hands the sctx controller to the route controller; when psgNavigationUtil is
                    // null, this passes null.
                    psgRouteUtil?.setPsgNavigationUtil(psgNavigationUtil)
                    // bindRide runs only when the map view and its basicMapView exist.
                    mapView?.basicMapView?.let {
                        psgRouteUtil?.bindRide(rideEntity, routeEntity, it)
                    }
                }
            }
        }
        return null
    }

    /**
     * Removes overlay wrappers and markers from the store; newDDSetRoute calls it before redrawing
     * so start and end markers and route lines do not pile up.
     */
    private fun clearRouteOverLay() {

        psgNavigationUtil?.markerStore?.clearOverlayWrapper()

        psgNavigationUtil?.markerStore?.clearMarker()
    }

    //绘制虚线
    internal fun drawDotLine(
        diDaMapView: DiDaMapView?,
        fromLatLng: LatLng?,
        toLatLng: LatLng?,
        isToEnd: Boolean
    ) {
        // Any missing input aborts silently; nothing is removed or added.
        if (diDaMapView == null || fromLatLng == null || toLatLng == null) {
            return
        }

        // The dotted line is always a two-point segment from fromLatLng to toLatLng.
        val latLngArrayList = ArrayList<LatLng>(2)
        latLngArrayList.add(fromLatLng)
        latLngArrayList.add(toLatLng)
        if (isToEnd) {
            // For the end connector, the previous end line is removed first so only one remains on
            // the map.
            val markerStore = if (this.psgNavigationUtil == null) null else this.psgNavigationUtil!!.markerStore
            markerStore?.mEndDotLine?.remove()

            val endDotLine = diDaMapView.ddMap.addPolylineOptions(
                StyledLineOptions(
                    latLngArrayList,
                    R.drawable.map_dotted_line_direction, 30, 0, 0, 14
                )
            )

            val navigationUtil = if (this.psgNavigationUtil == null) null else this.psgNavigationUtil!!.markerStore
            // Stored as mEndDotLine so the next end-side call can remove it, and also added as an
            // overlay wrapper so clearOverlayWrapper can reach it.
            navigationUtil?.mEndDotLine = endDotLine

            psgNavigationUtil?.markerStore?.addOverlayWrapper(endDotLine)
        } else {
            // Start-side calls do not remove an earlier line before adding the new one; each new
            // segment is still tracked through addOverlayWrapper.
            val startDotLine = diDaMapView.ddMap.addPolylineOptions(
                StyledLineOptions(
                    latLngArrayList,
                    R.drawable.map_dotted_line_direction, 30, 0, 0, 14
                )
            )

            val navigationUtil = if (this.psgNavigationUtil == null) null else this.psgNavigationUtil!!.markerStore
            navigationUtil?.mEndDotLine = startDotLine

            psgNavigationUtil?.markerStore?.addOverlayWrapper(startDotLine)
        }

    }

    //设置车头朝向
    fun setRotateDriverIcon(diDaMapView: DiDaMapView?, rotateDriverIcon: Float) {
        // No driver icon is drawn when the active map type is BAIDU.
        if (DidaMapManager.getInstance().mapType == TYPE.BAIDU) {
            return
        }
        // The icon is placed at the device's current location from LocationManager, not at a route
        // point; without a location, nothing is drawn.
        val location: DDLocation? = LocationManager.getInstance().location;
        var latLng: LatLng? = null;
        if (location != null) {
            latLng = location.latLng;
        }
        if (diDaMapView == null || diDaMapView.ddMap == null || latLng == null) {
            return
        }
        // Anchor 0.5/0.5 centres the icon on the location so the rotation turns it about that
        // point; zIndex 15 matches the start and end markers.
        val driverBitmap = diDaMapView.ddMap.addMarker(
                MarkerOptions2()
                        .anchor(0.5f, 0.5f)
                        .draggable(false)
                        .zIndex(15)
                        .iconRes(diDaMapView.type, R.drawable.origin_driver_map_ligature)
                        .rotation(rotateDriverIcon)
                        .position(latLng)
        )

        val navigationUtil = if (this.psgNavigationUtil == null) null else this.psgNavigationUtil!!.markerStore
        navigationUtil?.addMarker(driverBitmap)
    }

    private fun setPassengerStartAndEndMarker(diDaMapView:DiDaMapView, rideEntity: RideEntity) {
        // bigStatus 20 selects the not-on-road marker style, but only together with a non-null
        // plan_start_time.
        val isOnMyStatusGuiPai = rideEntity.bigStatus == 20
        // The pre-on-road style is used when there is no planned start time or bigStatus is not
        // 20; for example, bigStatus 30 always lands here.
        if (rideEntity.plan_start_time == null || !isOnMyStatusGuiPai) {
            // isLeft is true exactly when the start lies west of the end: from.lng 116.3 and
            // to.lng 116.5 give a midpoint of 116.4, so it is true. The end view gets !isLeft so
            // the two labels face opposite ways.
            val isLeft = rideEntity.from_poi.ddLatLng.lng < (rideEntity.from_poi.ddLatLng.lng + rideEntity.to_poi.ddLatLng.lng) / 2
            val passengerPreOnRoadPoiView = PassengerPreOnRoadPoiView(diDaMapView.context, null, isLeft)
            passengerPreOnRoadPoiView.setAddress(rideEntity.from_poi.short_address)

            val cons_image = passengerPreOnRoadPoiView.findViewById<ConstraintLayout>(R.id.cons_image)
            val iv_bottom = passengerPreOnRoadPoiView.findViewById<ImageView>(R.id.iv_bottom)
            // Measuring with AT_MOST 10000 lets each view take its wrap-content size, which the
            // anchor math below needs before the view is turned into a bitmap.
            passengerPreOnRoadPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
            cons_image.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
            iv_bottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))

            val startWidth = cons_image.measuredWidth
            val width = passengerPreOnRoadPoiView.measuredWidth
            val anchorX = 0.5f
            // anchorY puts the map point at the middle of the bottom image: with cons_image 120
            // px, iv_bottom 20 px and the whole view 150 px, (120 − 10) / 150 ≈ 0.73 of the height
            // from the top.
            val anchorY = (cons_image.measuredHeight - iv_bottom.measuredHeight / 2f) / passengerPreOnRoadPoiView.measuredHeight

            //添加起点marker
            val startPointBitmap = BitmapDescriptorFactory.fromView(passengerPreOnRoadPoiView).getBitmap(diDaMapView.context)
            // The measured view is rendered to a bitmap and placed at from_poi's coordinate with
            // the computed anchor.
            val startMarker = diDaMapView.ddMap.addMarker(
                    MarkerOptions2()
                            .anchor(anchorX, anchorY)
                            .zIndex(15)
                            .icon(diDaMapView.type, startPointBitmap)
                            .position(rideEntity.from_poi.ddLatLng)
            )

            psgNavigationUtil?.markerStore?.addMarker(startMarker)

            //添加终点marker
            val passengerEndPoiView = PassengerPreOnRoadPoiView(diDaMapView.context, null, !isLeft)
            // The end marker uses the pre-on-road view with the end_point drawable in both
            // branches.
            passengerEndPoiView.setPoiInfo(rideEntity.to_poi.short_address, R.drawable.end_point)
            val end_image = passengerEndPoiView.findViewById<ConstraintLayout>(R.id.cons_image)
            val iv_bottom_end = passengerEndPoiView.findViewById<ImageView>(R.id.iv_bottom)

            passengerEndPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
            end_image.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
            iv_bottom_end.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))

            val endWidth = end_image.measuredWidth
            val end_width = passengerEndPoiView.measuredWidth
            val end_AnchorX = 0.5f
            val end_AnchorY = (end_image.measuredHeight - iv_bottom_end.measuredHeight / 2f) / passengerEndPoiView.measuredHeight

            val endPointBitmap = BitmapDescriptorFactory.fromView(passengerEndPoiView).getBitmap(diDaMapView.context)
            var endMarker = diDaMapView.ddMap.addMarker(
                    MarkerOptions2()
                            .anchor(end_AnchorX, end_AnchorY)
                            .zIndex(15)
                            .icon(diDaMapView.type, endPointBitmap)
                            .position(rideEntity.to_poi.ddLatLng)
            )
            psgNavigationUtil?.markerStore?.addMarker(endMarker)

            // Route, arc, broken and dot lines still in the store are removed after the markers
            // are placed; newDDSetRoute requests the new route through setLine only after this, so
            // the fresh route is not affected.
            psgNavigationUtil?.markerStore?.mArcLine?.remove()
            psgNavigationUtil?.markerStore?.mBrokenLine?.remove()
            psgNavigationUtil?.markerStore?.mRouteWrapper?.remove()
            psgNavigationUtil?.markerStore?.mDotLine?.remove()
        } else {
            val isLeft = rideEntity.from_poi.ddLatLng.lng < (rideEntity.from_poi.ddLatLng.lng + rideEntity.to_poi.ddLatLng.lng) / 2
            // Reached only with a planned start time and bigStatus 20; the not-on-road view can
            // show the planned time beside the address.
            val passengerNotOnRoadPoiView = PassengerNotOnRoadPoiView(diDaMapView.context, null, isLeft)
            passengerNotOnRoadPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
            var cons_image = passengerNotOnRoadPoiView.findViewById<ConstraintLayout>(R.id.cons_image)
            var iv_bottom: ImageView = passengerNotOnRoadPoiView.findViewById(R.id.iv_bottom)
            cons_image.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
            iv_bottom.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))

            val width = passengerNotOnRoadPoiView.measuredWidth
            val startWidth = cons_image.measuredWidth
            var anchorX = 0.5f
            var anchorY = 0.0f

            // && binds tighter than ||, so the test reads (40 ≤ bigStatus < 70) or bigStatus ==
            // 20.
            if (rideEntity.bigStatus >= 40
                && rideEntity.bigStatus < 70 || isOnMyStatusGuiPai) {
                // Shows the address together with the planned time as hours and minutes and a
                // short day label from DateTimeUtils.
                passengerNotOnRoadPoiView.setPoiInfo(
                    rideEntity.from_poi.short_address,
                    DateTimeUtils.formatHhMmSmart(rideEntity.plan_start_time),
                    DateTimeUtils.formatSmartDayShort(rideEntity.plan_start_time)
                )

                val llInfo = passengerNotOnRoadPoiView.findViewById<LinearLayout>(R.id.llInfo)
                llInfo.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
                // The info block lies above the bottom image, so its height is added: cons_image
                // 120, llInfo 40, iv_bottom 20 and a view of 190 give (120 + 40 − 10) / 190 ≈
                // 0.79.
                anchorY = (cons_image.measuredHeight + llInfo.measuredHeight - iv_bottom.measuredHeight / 2f) / passengerNotOnRoadPoiView.measuredHeight

            } else {
                passengerNotOnRoadPoiView.setAddress(rideEntity.from_poi.short_address)
                // Without the info block, the anchor uses the same formula as the pre-on-road
                // start marker.
                anchorY = (cons_image.measuredHeight - iv_bottom.measuredHeight / 2f) / passengerNotOnRoadPoiView.measuredHeight
            }

            //添加起点marker
            val startPointBitmap = BitmapDescriptorFactory.fromView(passengerNotOnRoadPoiView).getBitmap(diDaMapView.context)
            val startMarker = diDaMapView.ddMap.addMarker(
                MarkerOptions2()
                    .anchor(anchorX, anchorY)
                    .zIndex(15)
                    .icon(diDaMapView.type, startPointBitmap)
                    .position(rideEntity.from_poi.ddLatLng)
            )

            psgNavigationUtil?.markerStore?.addMarker(startMarker)

            //添加终点marker
            val passengerEndPoiView = PassengerPreOnRoadPoiView(diDaMapView.context, null, !isLeft)
            passengerEndPoiView.setPoiInfo(rideEntity.to_poi.short_address, R.drawable.end_point)
            val end_image = passengerEndPoiView.findViewById<ConstraintLayout>(R.id.cons_image)
            val iv_bottom_end = passengerEndPoiView.findViewById<ImageView>(R.id.iv_bottom)

            passengerEndPoiView.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
            end_image.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))
            iv_bottom_end.measure(View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST), View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST))

            val endWidth = end_image.measuredWidth
            val end_width = passengerEndPoiView.measuredWidth
            val end_AnchorX = 0.5f
            val end_AnchorY = (end_image.measuredHeight - iv_bottom_end.measuredHeight / 2f) / passengerEndPoiView.measuredHeight

            val endPointBitmap = BitmapDescriptorFactory.fromView(passengerEndPoiView).getBitmap(diDaMapView.context)
            var endMarker = diDaMapView.ddMap.addMarker(
                MarkerOptions2()
                    .anchor(end_AnchorX, end_AnchorY)
                    .zIndex(15)
                    .icon(diDaMapView.type, endPointBitmap)
                    .position(rideEntity.to_poi.ddLatLng)
            )
            psgNavigationUtil?.markerStore?.addMarker(endMarker)

            psgNavigationUtil?.markerStore?.mArcLine?.remove()
            psgNavigationUtil?.markerStore?.mBrokenLine?.remove()
            psgNavigationUtil?.markerStore?.mRouteWrapper?.remove()
            psgNavigationUtil?.markerStore?.mDotLine?.remove()
        }
    }

    /**
     * Convenience overload: logs that SDK route planning is used and forwards with isDottedLine
     * false, so the solid route is drawn.
     */
    private fun setLine(
        mapView: DiDaMapView?,
        rideEntity: RideEntity,
        fromLatLng: LatLng?,
        toLatLng: LatLng?,
        isHighLight: Boolean,
        zIndex: Int,
        isStart: Boolean,
        isMainRoute: Boolean
    ) {
        AppLogger.info("map", "使用 SDK 路径规划.")
        setLine(mapView, rideEntity, fromLatLng, toLatLng, isHighLight, zIndex, false, isStart, isMainRoute)
    }


    /**
     * Requests a route from the map SDK between the two points and draws it asynchronously in the
     * callback; nothing is returned, and a null endpoint skips the request.
     */
    private fun setLine(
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
        if (fromLatLng == null || toLatLng == null) return
        // The request time is in whole seconds since the epoch.
        val startTime = System.currentTimeMillis() / 1000
        // Waypoints carry each point's pointStatus; newDDSetRoute sets 2 for the start and 3 for
        // the end before calling.
        val fromGPSLatLng = ReqWayPoint(fromLatLng.bd.lat, fromLatLng.bdLatLng.lng, 0, fromLatLng.pointStatus)
        val toGPSLatLng = ReqWayPoint(toLatLng.bd.lat, toLatLng.bd.lng, 0, toLatLng.pointStatus)
        // The request tag is passengerHistory for rides with bigStatus ≥ 70 and passengerDetail
        // otherwise.
        val orderId = if (rideEntity.bigStatus >= 70) "passengerHistory" else "passengerDetail"
        //路线规划
        mapView?.ddMap?.requestRouteBetween(false, fromGPSLatLng, toGPSLatLng, orderId, startTime,
            object : RouteResultCallback {

                // Failure is only logged; the markers stay, though setPassengerStartAndEndMarker
                // may already have removed the old route line.
                override fun failed(code: Int, msg: String?) {
                    AppLogger.info("map", "SDK 路径规划失败.")
                }

                override fun success(routeEntityList: ArrayList<RouteEntity>?) {
                    // A null or empty result draws nothing; only the first route is used.
                    val routeEntityList = routeEntityList ?:return
                    if (routeEntityList.isEmpty()) return

                    try {
                        var route: RouteEntity? = routeEntityList.get(0)
                        var sctxStartRouteEntity: RouteEntity? = null
                        var sctxEndRouteEntity: RouteEntity? = null
                        var sctxStartLatLng: LatLng? = null
                        var sctxEndLatLng: LatLng? = null
                        // For a non-main route, the result is kept as a leading (isStart) or
                        // trailing sub route and route is cleared so it is not taken as the main
                        // line; the matching requested endpoint is kept for the connectors.
                        if (!isMainRoute) {
                            if (!isStart) {
                                sctxEndRouteEntity = route
                                route = null
                                sctxEndLatLng = toLatLng
                            } else {
                                sctxStartRouteEntity = route
                                route = null
                                sctxStartLatLng = fromLatLng
                            }
                        }

                        // Solid drawing happens only when isDottedLine is false, which is always
                        // the case through the eight-argument overload.
                        if (!isDottedLine) {
                            var itmeColor: MutableList<String> = mutableListOf()
                            var bingmapColorList: MutableList<Bitmap> = mutableListOf()
                            var isUseTx = false
                            var showArrow = false
                            // Finished rides (bigStatus ≥ 70) get five copies of the highlight
                            // colour from getRouteLineColor and no texture. Active rides get five
                            // copies of a fixed blue, a blue or gray texture chosen by
                            // isHighLight, the isUseTx flag and arrows.
                            if (rideEntity.bigStatus >= 70) {
                                itmeColor.add(getHexString(getRouteLineColor(rideEntity, true)))
                                itmeColor.add(getHexString(getRouteLineColor(rideEntity, true)))
                                itmeColor.add(getHexString(getRouteLineColor(rideEntity, true)))
                                itmeColor.add(getHexString(getRouteLineColor(rideEntity, true)))
                                itmeColor.add(getHexString(getRouteLineColor(rideEntity, true)))

                            } else {
                                isUseTx = true
                                showArrow = true
                                itmeColor.add(getHexString(Color.parseColor("#FF90ACED")))
                                itmeColor.add(getHexString(Color.parseColor("#FF90ACED")))
                                itmeColor.add(getHexString(Color.parseColor("#FF90ACED")))
                                itmeColor.add(getHexString(Color.parseColor("#FF90ACED")))
                                itmeColor.add(getHexString(Color.parseColor("#FF90ACED")))

                                val travelLightBitmap = if (isHighLight) {
                                    BitmapDescriptorFactory.fromAsset("map_line_light_blue.png").getBitmap(DiDaApplicationLike.context)
                                } else {
                                    BitmapDescriptorFactory.fromAsset("map_line_light_gray.png").getBitmap(DiDaApplicationLike.context)
                                }
                                bingmapColorList.add(travelLightBitmap)
                                bingmapColorList.add(travelLightBitmap)
                                bingmapColorList.add(travelLightBitmap)
                                bingmapColorList.add(travelLightBitmap)
                                bingmapColorList.add(travelLightBitmap)
                            }
                            psgNavigationUtil?.markerStore?.mArcLine?.remove()
                            psgNavigationUtil?.markerStore?.mBrokenLine?.remove()

                            // addRoute gets the first SDK route with an 8 dp width and the
                            // caller's zIndex; mapView!! throws if the view is null, and the catch
                            // below logs that.
                            val polyline = mapView!!.ddMap.addRoute(routeEntityList.get(0), TrafficLineOptions(ScreenUtil.dpToPxDefault(8.0f).toInt(), zIndex, false, isUseTx, showArrow, bingmapColorList, itmeColor, null))

                            // Stored as mRouteWrapper so setPassengerStartAndEndMarker can remove
                            // it on the next redraw.
                            psgNavigationUtil?.markerStore?.mRouteWrapper = polyline
                            psgNavigationUtil?.markerStore?.addOverlayWrapper(polyline)

                            //虚线连接主路线、先行路线和后续子线
                            if (sctxStartRouteEntity != null && route != null) {
                                // When both a leading sub route and a main route are known, the
                                // driver icon is turned from the start point toward the sub
                                // route's first point. Dotted lines then join the start point to
                                // the sub route and the sub route's end to the main route.
                                val subStart4MainEndLatLng = sctxStartRouteEntity.points[0] as LatLng?
                                val size = sctxStartRouteEntity.points.size
                                val subEnd4MainStartLatLng = sctxStartRouteEntity.points[size - 1] as LatLng?

                                if (subStart4MainEndLatLng != null && sctxStartLatLng != null) {
                                    setRotateDriverIcon(mapView,
                                        MapMathUtils.computeBearing(sctxStartLatLng,
                                            subStart4MainEndLatLng))
                                    drawDotLine(mapView, sctxStartLatLng, subStart4MainEndLatLng, false)
                                }
                                val main2SubStartLatLng = route.points[0] as LatLng?
                                if (subEnd4MainStartLatLng != null && main2SubStartLatLng != null) {
                                    drawDotLine(mapView, subEnd4MainStartLatLng, main2SubStartLatLng, false)
                                }
                            }
                            if (isMainRoute && isStart && sctxStartLatLng != null && route != null) {
                                val main2SubEndLatLng = route.points[0] as LatLng?
                                if (main2SubEndLatLng != null) {
                                    drawDotLine(mapView, sctxStartLatLng, main2SubEndLatLng, false)
                                }
                            }
                            // When a trailing sub route follows the main route, dotted lines join
                            // the main route's end to the sub route and the sub route's end to the
                            // requested destination.
                            if (route != null && sctxEndRouteEntity != null) {
                                val route2EndPoint = route.points[route.points.size - 1] as LatLng?
                                val nextRouteStartPoint = sctxEndRouteEntity.points[0] as LatLng?
                                val nextRouteEndPoint = sctxEndRouteEntity.points[sctxEndRouteEntity.points.size - 1] as LatLng?
                                if (route2EndPoint != null && nextRouteStartPoint != null) {
                                    drawDotLine(mapView, route2EndPoint, nextRouteStartPoint, false)
                                }
                                if (nextRouteEndPoint != null && sctxEndLatLng != null) {
                                    drawDotLine(mapView, nextRouteEndPoint, sctxEndLatLng, false)
                                }
                            }
                        }
                    } catch (e: java.lang.Exception) {
                        // Index or cast errors on route points are caught here and logged, so a
                        // malformed route does not escape the callback.
                        e.printStackTrace()
                        AppLogger.info("map", "SDK 路径规划错误:$e")
                    }
                }
            })

    }

    /**
     * 把int型颜色转换为十六进制颜色值
     */
    internal fun getHexString(color: Int): String {
        // Together the four masks keep every bit of color, so the result is the plain hex of the
        // ARGB int: Color.parseColor("#FF90ACED") gives #ff90aced. Leading zero digits are
        // dropped, so a zero alpha yields fewer than eight digits.
        return "#" + Integer.toHexString(-0x1000000 and color or (0x00ff0000 and color) or (0x0000ff00 and color) or (0x000000ff and color))
    }


    /**
     * Both statuses below 70 give blue: #FF7789FB when highlighted and #FF90ACED otherwise. If
     * either status reaches 70 (for example, passenger 60 with driver 75), the color_map_complete
     * resource is returned.
     */
    internal fun getRouteLineColor(
        rideEntity: RideEntity,
        highLight: Boolean
    ): Int {
        return if (rideEntity.passenger_status < 70 &&
            rideEntity.driver_status < 70) {
            if (highLight) Color.parseColor("#FF7789FB")
            else Color.parseColor("#FF90ACED")
        } else {
            DiDaApplicationLike.context.resources.getColor(R.color.color_map_complete)
        }
    }

    /**
     * True for a ride that TencentSctxManager reports as Tencent, or for sctx_sdk values 1 through
     * 4; any other sctx_sdk value gives false unless the Tencent check passes.
     */
    private fun isOpenSCTX(rideEntity: RideEntity): Boolean {
        return TencentSctxManager.isTencentRide(rideEntity)
                || rideEntity.sctx_sdk == 1
                || rideEntity.sctx_sdk == 2
                || rideEntity.sctx_sdk == 3
                || rideEntity.sctx_sdk == 4
    }

    /**
     * 绘制乘客起终点marker及主路线
     */
    private fun newDDSetRoute(diDaMapView: DiDaMapView?, rideEntity: RideEntity, passTime: Double, passFloat: Double, isFirst: Boolean) {
        // Any exception while building markers or starting the request is printed and swallowed,
        // so partial overlays may remain.
        try {
            // passengerStatus is the larger of the two statuses: passenger 40 with driver 60 gives
            // 60.
            val passengerStatus = if (rideEntity.passenger_status > rideEntity.driver_status) {
                rideEntity.passenger_status
            } else {
                rideEntity.driver_status
            }

            val fromPoiEntity = rideEntity.from_poi
            val toPoiEntity = rideEntity.to_poi
            // Drawing needs both POIs and their coordinates; otherwise the map is left unchanged.
            if (fromPoiEntity?.newGetDDLatLng() != null && toPoiEntity?.newGetDDLatLng() != null) {
                // Order matters: old overlays are cleared, then markers are added (which also
                // removes stored route lines), then the new route is requested.
                clearRouteOverLay()
                diDaMapView?.let {
                    setPassengerStartAndEndMarker(it, rideEntity)
                }
                val fromLatLng = fromPoiEntity.newGetDDLatLng()
                val toLatLng = toPoiEntity.newGetDDLatLng()
                if (rideEntity.multi_ride != null && passengerStatus < 80) {
                    val multiRideEntity = rideEntity.multi_ride
                    val isFirstRide = rideEntity.id == multiRideEntity.ride_id1.toString()
                    val subRide = if (isFirstRide) {
                        multiRideEntity.map_line2
                    } else {
                        multiRideEntity.map_line1
                    }
                    var subPlanStartTime = if (isFirstRide) {
                        multiRideEntity.plan_start_time2
                    } else {
                        multiRideEntity.plan_start_time1
                    }
                    val subFromPoiEntity = subRide?.from_poi
                    val subToPoiEntity = subRide?.to_poi
                }
                // The main route is drawn when the combined status is below 90 or exactly 93 and
                // above 13. The passenger must also be below 30 or at 60 or above, or the driver
                // at 70, or the driver below 40 with the planned start over 30 minutes away.
                // Passenger 20 with driver 10 draws the line; passenger 40 with driver 50 fails
                // the middle test, so only markers show.
                if ((passengerStatus < 90 || passengerStatus == 93)
                        && (rideEntity.passenger_status < 30 || rideEntity.passenger_status >= 60
                        || rideEntity.driver_status == 70
                        || rideEntity.driver_status < 40 && DateTimeUtils.minutesUntilServerTime(rideEntity.plan_start_time) > 30)
                        && passengerStatus > 13) {
                    // These statuses are copied into the ReqWayPoint objects sent with the route
                    // request.
                    fromLatLng.pointStatus = 2
                    toLatLng.pointStatus = 3

                    //走主线
                    setLine(diDaMapView, rideEntity, fromLatLng, toLatLng, true, 11, true, true)
                }

            }

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
