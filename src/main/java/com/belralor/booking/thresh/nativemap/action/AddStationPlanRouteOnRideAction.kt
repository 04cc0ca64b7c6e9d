/*
 * Draws two planned route legs for a ride in progress: one from the driver's start point to the
 * passenger's start, and one from the passenger's end to the driver's end. executeWithMapView
 * parses the four points from JSON strings in funcParams. It takes the map helper from the
 * container when that container is a PassengerOnRideActivity, then passes everything to
 * addPassengerStationStyleLine. That method fires two independent asynchronous route requests.
 * Each success callback draws the first returned route with one uniform colour and grey texture,
 * then hands the overlay to the helper's marker store; route failures are dropped.
 */
package com.belralor.booking.thresh.nativemap.action

import android.graphics.Bitmap
import android.graphics.Color
import app.map.listener.RouteResultCallback
import app.map4.TrafficLineOptions
import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.entity.RouteEntity
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.PassengerSctxMapController
import com.belralor.booking.passenger.activity.PassengerOnRideActivity
import com.belralor.booking.thresh.DidaThreshContainer
import com.belralor.booking.thresh.nativeview.DiDaMapViewProxy
import app.util2.ScreenUtil
import com.tortelix.imservice.util.GsonUtil
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import callback.ResultCallback

class AddStationPlanRouteOnRideAction : IDidaMapBaseAction {

    /**
     * Captured from a PassengerOnRideActivity container; while it is null, routes are still drawn
     * but not stored. It is never reset, so a later call from another container keeps the earlier
     * helper.
     */
    private var psgNavigationUtil: PassengerSctxMapController? = null

    /**
     * Needs all four points, otherwise nothing is requested. The two requests are not chained, so
     * either leg may be drawn first, and one leg can appear while the other fails.
     */
    private fun addPassengerStationStyleLine(mapView: DiDaMapViewProxy?,
                                             driverFromPointEntity: MapPointEntity?, driverToPointEntity: MapPointEntity?,
                                             passengerStart: LatLng?, passengerEnd: LatLng?) {
        //当司机起终点和乘客起终点均不为空时，进行沿乘客站起送的线规划
        if (driverFromPointEntity != null && driverToPointEntity != null && passengerStart != null && passengerEnd != null) {
            // Seconds since the epoch, computed once and passed to both requests.
            val timeStamp = System.currentTimeMillis() / 1000
            // The last argument is 1 here, then 2, 3 and 4 for the passenger start, passenger end
            // and driver end points.
            val fromPoint1 = ReqWayPoint(driverFromPointEntity.newGetDDLatLng().bdLatLng.lat,
                driverFromPointEntity.newGetDDLatLng().bdLatLng.lng, 0, 1)
            val fromPoint2 = ReqWayPoint(passengerStart.bd.lat,
                passengerStart.bd.lng, 0, 2)

            mapView?.ddMap?.requestRouteBetween( false, fromPoint1, fromPoint2, "passengerDetail", timeStamp,
                object : RouteResultCallback {
                    override fun success(entities: ArrayList<RouteEntity?>) {
                        try {
                            // An empty result draws nothing; when several routes come back only
                            // entities[0] is drawn.
                            if (entities.isEmpty()) {
                                return
                            }

                            val colors = ArrayList<String>()
                            val textures: ArrayList<Bitmap> = ArrayList()

                            // Five identical colour strings and, below, five identical textures
                            // give the whole line one look.
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))

                            val grayBitmap =
                                BitmapDescriptorFactory.fromAsset("map_line_light_gray.png")
                                    .getBitmap(DiDaApplicationLike.context)

                            textures.add(grayBitmap)
                            textures.add(grayBitmap)
                            textures.add(grayBitmap)
                            textures.add(grayBitmap)
                            textures.add(grayBitmap)

                            val width = ScreenUtil.dpToPxDefault(8f).toInt()
                            var routeWrapper = mapView.ddMap.addRoute(entities[0],
                                TrafficLineOptions(width, 10, false, true,
                                true, textures, colors, null)
                            )
                            // Stored only when executeWithMapView captured a helper.
                            psgNavigationUtil?.markerStore?.addOverlayWrapper(routeWrapper)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                    // A failed request leaves this leg undrawn, with no retry or report.
                    override fun failed(code: Int, message: String) {
                    }
                })


            // Second leg, from passenger end to driver end; its callback repeats the first leg's
            // drawing steps.
            val toPoint1 = ReqWayPoint(passengerEnd.bdLatLng.lat,
                passengerEnd.bdLatLng.lng, 0, 3)
            val toPoint2 = ReqWayPoint(driverToPointEntity.newGetDDLatLng().bd.lat,
                driverToPointEntity.newGetDDLatLng().bd.lng, 0, 4)

            mapView?.ddMap?.requestRouteBetween( false, toPoint1, toPoint2, "passengerDetail", timeStamp,
                object : RouteResultCallback {
                    override fun success(entities: ArrayList<RouteEntity?>) {
                        try {
                            if (entities.isEmpty()) {
                                return
                            }

                            val colors = ArrayList<String>()
                            val textures: ArrayList<Bitmap> = ArrayList()

                            colors.add(getHexString(Color.parseColor("#FF90ACED")))
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))
                            colors.add(getHexString(Color.parseColor("#FF90ACED")))

                            val grayBitmap =
                                BitmapDescriptorFactory.fromAsset("map_line_light_gray.png")
                                    .getBitmap(DiDaApplicationLike.context)

                            textures.add(grayBitmap)
                            textures.add(grayBitmap)
                            textures.add(grayBitmap)
                            textures.add(grayBitmap)
                            textures.add(grayBitmap)

                            val width = ScreenUtil.dpToPxDefault(8f).toInt()
                            var routeWrapper = mapView.ddMap.addRoute(entities[0],
                                TrafficLineOptions(width, 10, false, true,
                                true, textures, colors, null)
                            )
                            psgNavigationUtil?.markerStore?.addOverlayWrapper(routeWrapper)
                        } catch (e: java.lang.Exception) {
                            e.printStackTrace()
                        }
                    }

                    override fun failed(code: Int, message: String) {
                    }
                })
        }
    }

    /**
     * The four masks together cover every bit, so the int is unchanged; it is printed as lowercase
     * hex after '#', e.g. 0xFF90ACED gives "#ff90aced".
     */
    private fun getHexString(pixel: Int): String {
        val alpha = 0xFF000000.toInt() and pixel
        return "#" + java.lang.Integer.toHexString(
            (0x00000000 or (0x000000FF and pixel)
                    or (0x0000FF00 and pixel) or (0x00FF0000 and pixel) or alpha)
        )
    }

    override fun executeWithMapView(
        container: DidaThreshContainer?,
        mapView: DiDaMapViewProxy?,
        funcParams: Map<String, Any?>?,
        callback: ResultCallback?
    ): Any? {
        // A null funcParams does nothing. A missing or non-string point becomes an empty string
        // before parsing, and any point that fails to parse stops drawing inside
        // addPassengerStationStyleLine.
        funcParams?.let {
            if (container is PassengerOnRideActivity) {
                psgNavigationUtil = container.mapHelper
            }

            val startPoint = GsonUtil.fromJson(it["driverStartPoint"] as? String ?:"", MapPointEntity::class.java)
            val endPoint = GsonUtil.fromJson(it["driverEndPoint"] as? String?: "", MapPointEntity::class.java)
            val psgStartPoint = GsonUtil.fromJson(it["psgStartPoint"] as? String?: "", MapPointEntity::class.java)
            val psgEndPoint = GsonUtil.fromJson(it["psgEndPoint"] as? String?: "", MapPointEntity::class.java)
            val psgStartLatlng = psgStartPoint?.newGetDDLatLng()
            // Statuses 2 and 3 are set on the passenger coordinates only; the driver points are
            // used as parsed.
            psgStartLatlng?.setPointStatus(2)
            val psgEndLatlng = psgEndPoint?.newGetDDLatLng()
            psgEndLatlng?.setPointStatus(3)
            //规划司机起点到乘客起点、乘客终点到司机终点的线路并绘制
            addPassengerStationStyleLine(mapView, startPoint, endPoint, psgStartLatlng, psgEndLatlng)
            return null
        }
        return null
    }
}
