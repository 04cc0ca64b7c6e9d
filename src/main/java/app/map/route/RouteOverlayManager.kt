/*
 * Keeps a single route polyline and a single car marker on a Tencent map, and moves the car along
 * the route as trace updates arrive. updateRoute is the entry point. It checks the update, picks
 * an ETA or pickup info window and installs it as the map's info-window provider. It then creates
 * the marker if needed and either draws the route (first time) or animates the car and erases the
 * route behind it. The camera zooms to the rest of the route no more than once every 15 seconds.
 * All state lives in this object across calls and is posted to the main looper; clearOverlays
 * returns it to the first-call state.
 */
package app.map.route

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.belralor.booking.R
import com.belralor.booking.map.entity.JuHeMapTracePoints
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import com.belralor.booking.util.CarIconUtils
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.NumberUtils
import com.tencent.tencentmap.mapsdk.maps.MapView
import com.tencent.tencentmap.mapsdk.maps.TencentMap
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.LatLng as TencentLatLng
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import com.tencent.tencentmap.mapsdk.vector.utils.animation.MarkerTranslateAnimator

import infowindow.InfoWindowProvider
import app.listener.EmptyMapListener
import app.map.api.MapMarker
import app.map4.PolylineOverlay
import app.util3.ScreenUtil
import search.source.MapStatus

object RouteOverlayManager {

    /**
     * Null means the next updateRoutePolyline draws a new route; non-null sends updates to
     * animateCarMove instead.
     */
    private var routePolyline: Polyline? = null
    private var carMarker: Marker? = null
    private var carAnimator: MarkerTranslateAnimator? = null
    /**
     * Time of the last animateCarMove call; the gap to the next call decides between animating and
     * jumping.
     */
    private var lastTraceTime = 0L
    private var lastCarPosition: LatLng? = null
    /**
     * Set by an automatic zoom or by a map touch; either one holds off the next zoom for 15
     * seconds.
     */
    private var lastCameraMoveTime = 0L
    /**
     * The self-reposting erase loop; it is kept so an older loop can be cancelled before a new one
     * starts.
     */
    private var pendingRunnable: Runnable? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Used when a route has no direction; the erase loop keeps it equal to the marker's current
     * rotation.
     */
    private var defaultRotation = 0f
    /**
     * With both times set to 0, the next update zooms the camera and takes the non-animated path,
     * since the gap from 0 is far over 1500 ms.
     */
    fun clearOverlays() {
        carMarker?.remove()
        carMarker = null
        routePolyline?.remove()
        routePolyline = null
        carAnimator?.cancelAnimation()
        carAnimator = null
        // A null token removes every callback and message on this handler, which stops the erase
        // loop.
        mainHandler.removeCallbacksAndMessages(null)
        lastTraceTime = 0L
        lastCameraMoveTime = 0L
    }

    /**
     * Converts the points with tx and adds an erasable arrow polyline in a single fill colour and
     * border colour. Returns null for null or empty input, for two or fewer points, or if an
     * exception is thrown.
     */
    fun drawRoutePolyline(
        mTencentMap: TencentMap,
        points: List<LatLng>?,
        lineWidth: Int,
        bitmap: Bitmap?,
        zIndex: Int
    ): MapMarker? {
        val tenMapLatLngList: ArrayList<TencentLatLng> = ArrayList()
        try {
            if (points.isNullOrEmpty()) return null
            // A two-point list is rejected here, so a route needs at least three points to be
            // drawn.
            if (points.size <= 2) return null
            for (mapLatLng in points) {
                tenMapLatLngList.add(mapLatLng.tx)
            }
            val colors: IntArray
            val colors1: IntArray
            val index: IntArray
            // Entry i of index maps vertex i to colors1[i]; every entry holds the same colour, so
            // the line is uniform.
            colors1 = IntArray(tenMapLatLngList.size)
            colors = IntArray(tenMapLatLngList.size)
            index = IntArray(tenMapLatLngList.size)
            val inColor = (Color.parseColor("#35C36A"))
            var curIndex = 0
            for (tenMapLatLng in tenMapLatLngList) {
                colors1[curIndex] = inColor
                colors[curIndex] = Color.parseColor("#0EA145")
                index[curIndex] = curIndex
                curIndex++
            }
            val polyline: Polyline = mTencentMap.addPolyline(
                PolylineOptions()
                    .addAll(tenMapLatLngList)
                    .width(lineWidth.toFloat())
                    .arrow(true)
                    .colors(colors1, index)
                    .borderColors(colors)
                    .borderWidth(5f)
                    .eraseColor(0xFF4E8CFF.toInt())
                    .zIndex(0)
            )
            routePolyline = polyline
            // Makes later eraseTo calls possible, which draw the travelled part in the erase
            // colour.
            routePolyline?.setEraseable(true)
            return PolylineOverlay(polyline)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun inflateEtaWindow(context: Context, isEtaLeft: Boolean): View {
        val layoutRes = if (isEtaLeft) {
            R.layout.juhe_passenger_eta_window_info_left
        } else {
            R.layout.juhe_passenger_eta_window_info_right
        }
        // Inflated with no parent so the view can be handed to the map as info-window content.
        return LayoutInflater.from(context).inflate(layoutRes, null)
    }

    fun inflatePickupWindow(context: Context, isEtaLeft: Boolean): View {
        val layoutRes = if (isEtaLeft) {
            R.layout.juhe_passenger_eta_pickup_left
        } else {
            R.layout.juhe_passenger_eta_pickup_right
        }
        return LayoutInflater.from(context).inflate(layoutRes, null)
    }

    /**
     * Sets the title from isSend and shows the distance in km from 1000 up, in m below that. For
     * example, 2350 is passed as 2.35 to formatOneDecimal with the km unit, while 800 is shown as
     * "800" with the m unit.
     */
    fun updateEtaText(etaView: View, route: JuHeMapTracePoints, isSend: Boolean) {
        val tv_distance = etaView.findViewById<TextView>(com.tortelix.track.R.id.tv_distance)
        val tv_dis_unit = etaView.findViewById<TextView>(R.id.tv_dis_unit)
        val tv_time = etaView.findViewById<TextView>(com.tortelix.track.R.id.tv_time)
        val tv_title = etaView.findViewById<TextView>(com.sollazo.adapt.gdt.R.id.tv_title)

        tv_title.text = if (isSend) {
            "距目的地"
        } else {
            "司机正在赶来"
        }

        if (route.remainingDistance >= 1000) {
            tv_distance.text = NumberUtils.formatOneDecimal((route.remainingDistance / 1000.0).toFloat())
            tv_dis_unit.text = "公里，"
        } else {
            tv_distance.text = route.remainingDistance.toString()
            tv_dis_unit.text = "米,"
        }
        tv_time.text = DateTimeUtils.secondsToMinuteStringRoundUp(route.remainingTime.toLong())
    }

    fun reset() {
        clearOverlays()
    }

    /**
     * Does nothing to the map until a polyline exists. If the previous call was at most 1500 ms
     * ago and a position is stored, the car slides to the new position over that same gap, so
     * calls 1000 ms apart animate for 1000 ms. Otherwise it jumps and the route is erased at once.
     */
    fun animateCarMove(mapViewProxy: DiDaMapViewProxy, route: JuHeMapTracePoints) {
        routePolyline?.let { polyline ->
            val currentTime = System.currentTimeMillis()
            val duration = currentTime - lastTraceTime
            if (duration <= 1500.0 && lastCarPosition != null) {
                val points = arrayOf(lastCarPosition!!.tx, route.carPosition.tx)
                val mapView = mapViewProxy.realMapView as? MapView
                val iconRes = CarIconUtils.getCarColorIndex(0)
                val bitmap = BitmapDescriptorFactory.fromResource(iconRes)?.getBitmap(mapViewProxy.context) ?: return

                // Starts from the marker's live position, which may be partway through the last
                // animation, so the car does not snap back.
                val lastOption = if (carMarker == null) lastCarPosition!!.tx else carMarker?.position
                val lastMarker = carMarker
                val angle = route.direction?.toFloat() ?: defaultRotation

                // The replacement marker is added before the old one is removed, so a car is
                // always on the map.
                carMarker = mapView?.map?.addMarker(
                    MarkerOptions(lastOption!!)
                        .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                        .zIndex(15f)
                        .rotation(angle)
                        .anchor(0.5f, 0.5f)
                )
                carMarker?.showInfoWindow()
                lastMarker?.remove()

                // Any running animator is cancelled and ended before a new one is built for the
                // new marker.
                carAnimator = if (carAnimator == null) {
                    MarkerTranslateAnimator(carMarker!!, duration, points, true)
                } else {
                    carAnimator!!.cancelAnimation()
                    carAnimator!!.endAnimation()
                    MarkerTranslateAnimator(carMarker, duration, points, true)
                }

                carAnimator?.startAnimation()

                pendingRunnable?.also { mainHandler.removeCallbacks(it) }
                // Keeps erasing the route up to the animated marker every 50 ms
                pendingRunnable = object : Runnable {
                    override fun run() {
                        // Erases up to route.index and the animated marker position, then reposts
                        // itself. It runs until the next animated update removes it or
                        // clearOverlays clears the handler.
                        polyline.eraseTo(route.index, carMarker?.position!!)
                        mainHandler.postDelayed(this, 50L)
                        // 更新defaultRotation
                        defaultRotation =  carMarker?.rotation ?: 0f
                    }
                }.also { mainHandler.post(it) }
            } else {
                // An index of 0 or 1 erases from index 0.
                polyline.eraseTo(if (route.index > 1) route.index else 0, route.carPosition.tx)
                carMarker?.showInfoWindow()
                carMarker?.position = route.carPosition.tx
                val rotate = route.direction?.toFloat() ?: defaultRotation
                carMarker?.setRotation(rotate)


            }
        }

        // Recorded on every call, even when there is no polyline, so the next call measures its
        // gap from here.
        lastTraceTime = System.currentTimeMillis()
        lastCarPosition = route.carPosition
    }

    fun updateRoute(
        mapViewProxy: DiDaMapViewProxy,
        orderMapPoint: MapPointEntity?,
        route: JuHeMapTracePoints?,
        isNewCreate: Boolean,
        isSend: Boolean,
        edgeLeft: Int, edgeTop: Int, edgeRight: Int, edgeBottom: Int,
    ) {
        // Any missing piece clears all overlays rather than leaving stale ones.
        if (route == null || route.latLngList.isNullOrEmpty() || route.carPosition == null
            || mapViewProxy.ddMap == null || mapViewProxy.context == null
        ) {
            clearOverlays()
            return
        }

        val context = mapViewProxy.context ?: return
        val map = mapViewProxy.ddMap ?: return
        // All four windows are inflated on each call; only one is chosen below.
        val etaInfoWindowLeft = inflateEtaWindow(context, true)
        val etaInfoWindowRight = inflateEtaWindow(context, false)
        val pickupWindowLeft = inflatePickupWindow(context, true)
        val pickupWindowRight = inflatePickupWindow(context, false)

        val carPosition = route.carPosition
        // Example: on a 1080 px wide screen, a car at x = 300 gives 540 > 300, so etaLeft is true
        // and the right-hand layout is used.
        val etaLeft = ScreenUtil.getScreenWidth(context) / 2 > map.toScreenLocation2(carPosition).x
        var etaView: View? = null
        // The ETA window needs at least 60 s and 100 m left; a negative time leaves the map
        // untouched; otherwise the pickup window is shown, for example at 45 s.
        if (route.remainingTime >= 60 && route.remainingDistance >= 100) {
            etaView = if (etaLeft) etaInfoWindowRight else
            etaInfoWindowLeft
            updateEtaText(etaView!!, route, isSend)
        } else if (route.remainingTime < 0) {
            return
        } else {
            etaView = if (etaLeft) pickupWindowRight else pickupWindowLeft
        }

        // Returns the chosen view for any marker's info window; height 0 and a null position are
        // fixed.
        map.setOnMapListener(object : InfoWindowProvider {
            override fun getInfoWindow(latLng: LatLng?, extraInfo: Any?): View {
                return etaView!!
            }

            override fun getHeight(): Int {
                return 0
            }

            override fun getPosition(): LatLng? {
                return null
            }
        })
        // Clearing first makes the marker and polyline calls below rebuild from scratch.
        if (isNewCreate){
            clearOverlays()
        }

        // Marker first: on later updates animateCarMove then starts from this marker's position.
        updateCarMarker(mapViewProxy, route, context)
        updateRoutePolyline(mapViewProxy, route, context)

        if (System.currentTimeMillis() - lastCameraMoveTime > 15000) {
            // Fits the points from route.index on, with the dp margins converted to pixels.
            map.zoomToSpan(route.latLngList.subList(route.index, route.latLngList.size - 1), true,
                app.util2.ScreenUtil.dpToPxDefault(edgeLeft.toFloat()).toInt(),
                app.util2.ScreenUtil.dpToPxDefault(edgeRight.toFloat()).toInt(),
                app.util2.ScreenUtil.dpToPxDefault(edgeTop.toFloat()).toInt(),
                app.util2.ScreenUtil.dpToPxDefault(edgeBottom.toFloat()).toInt()
            )
            lastCameraMoveTime = System.currentTimeMillis()
        }

        // Registered once per map: addOverlay skips a listener that is already there.
        map.addOverlay(touchListener)
    }

    /**
     * A marker selection caused by touching the map restarts the 15-second camera hold-off, so an
     * automatic zoom does not override the user right away.
     */
    private val touchListener = object : EmptyMapListener() {
        override fun onMarkerSelected(mapStatus: MapStatus?, byTouchMap: Boolean) {
            super.onMarkerSelected(mapStatus, byTouchMap)
            if (byTouchMap) lastCameraMoveTime = System.currentTimeMillis()
        }
    }

    /**
     * Creates the marker at the car position only when none exists; later moves are done by
     * animateCarMove. Returns early if the car icon cannot be loaded.
     */
    fun updateCarMarker(
        mapViewProxy: DiDaMapViewProxy,
        route: JuHeMapTracePoints,
        context: Context
    ) {
        val bitmap: Bitmap = BitmapDescriptorFactory.fromResource(CarIconUtils.getCarColorIndex(0))
            ?.getBitmap(context) ?: return

        val mapView = mapViewProxy.realMapView as? MapView
        val direction = route.direction?.toFloat() ?: defaultRotation

        if (carMarker == null) {
            carMarker = mapView?.map?.addMarker(
                MarkerOptions(route.carPosition.tx)
                    .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
                    .zIndex(15f)
                    .rotation(direction)
                    .anchor(0.5f, 0.5f)
            )
        }
        carMarker?.showInfoWindow()
    }

    /**
     * The first call draws the route and erases it up to the car; it stops early if the asset
     * cannot load or drawing returns null. Later calls hand the update to animateCarMove.
     */
    fun updateRoutePolyline(
        mapViewProxy: DiDaMapViewProxy,
        route: JuHeMapTracePoints,
        context: Context
    ) {
        if (routePolyline == null) {
            val bitmap: Bitmap = BitmapDescriptorFactory.fromAsset("route/route_green.png")
                ?.getBitmap(context) ?: return
            drawRoutePolyline(
                (mapViewProxy.realMapView as? MapView)?.map!!,
                route.latLngList,
                app.util2.ScreenUtil.dpToPxDefault(12f).toInt(),
                bitmap,
                20
            ) ?: return
            routePolyline?.eraseTo(if (route.index <= 1) 0 else route.index, route.carPosition.tx)
        } else {
            animateCarMove(mapViewProxy, route)
        }
    }

}
