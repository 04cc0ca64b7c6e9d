/*
 * Draws a dashed route and a passenger avatar marker on either a Tencent map or a DiDaMapView, and
 * removes them again. Each draw call checks its inputs, stores the point from param in
 * currentPosition, picks the route end from orderType, replaces the previous line, then fills one
 * shared inflated view with distance, minutes and an avatar loaded through Glide. Only when the
 * image arrives does it snapshot that view into a marker icon, first removing both kinds of
 * earlier marker. The line, overlay, marker and view references live in fields so later draws and
 * clearOverlays can remove what an earlier call added.
 */
package app.carpool.facecheck

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import com.bonree.sdk.agent.engine.external.Instrumented
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.target.Target
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.IMarker
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.util.OverlayUtils
import com.evterix.didamap.map.view.DiDaMapView
import com.evterix.imlib.entity.IMETAEntity
import com.belralor.booking.R
import com.tencent.navix.api.map.MapApi
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions
import app.core.location.LocationService
import map.controller.Overlay
import map.option.MarkerOptions2
import app.map4.StyledLineOptions
import kotlin.math.ceil

@Instrumented
class AdService {
    /**
     * Marker added by the Tencent path; both image callbacks remove it before adding a new avatar
     * marker, so switching map types leaves only one avatar marker.
     */
    private var tencentMarker: Marker? = null
    /**
     * Set only in the DiDa image callback and cleared together with tencentMarker.
     */
    private var diDaMarker: IMarker? = null // DiDa地图的标记
    /**
     * Tencent polyline; the DiDa path also passes it to OverlayUtils.remove before drawing its own
     * overlay.
     */
    private var routeLine: Polyline? = null
    /**
     * Overlay returned by ddMap.addPolylineOptions, removed on each DiDa draw and in
     * clearOverlays.
     */
    private var routeOverlay: Overlay? = null
    /**
     * Inflated once on first use with a non-null context and reused by both paths, so its texts
     * and avatar are overwritten on each draw rather than rebuilt.
     */
    private var markerView: View? = null
    /**
     * Assigned near the start of each draw method; the Glide callbacks read it when the image
     * arrives, so a later draw that runs before loading finishes puts the marker at the newer
     * point.
     */
    private lateinit var currentPosition: LatLng

    // 为腾讯地图绘制路线
    fun drawRouteOnTencentMap(context: Context?, param: IMETAEntity, mapView: MapApi?, rataEntity: RideEntity?) {
        // Zero or negative coordinates count as missing, e.g. lat 0.0 returns here; no early
        // return removes anything drawn before.
        if (param.lat <= 0 || param.lng <= 0 || mapView == null) {
            return
        }

        currentPosition = LatLng(param.lat, param.lng, TYPE.TENCENT)
        var destinationPosition: com.tencent.tencentmap.mapsdk.maps.model.LatLng? = null // 发起/目的
        val orderBeginStatus = param.orderType

        // Both the passenger info and its logo URL are required, so nothing is drawn without an
        // avatar to load.
        if (rataEntity?.passenger_user_info == null) {
            return
        }

        val logo = rataEntity.passenger_user_info.logourl
        if (TextUtils.isEmpty(logo)) {
            return
        }

        // The device location is required up front even when orderType is not 2 and the ride's
        // from_poi is used instead.
        val location = LocationService.getInstance().location
        if (location == null) {
            return
        }
        // orderType 2 ends the route at the current device location, any other value at the ride's
        // from_poi, converted with getTX for the Tencent API. If location.latLng is null the
        // destination stays null and the block below is skipped, so neither line nor marker is
        // drawn.
        if (orderBeginStatus == 2) {
            location?.latLng?.let { destinationPosition = it.getTX() }
        } else {
            destinationPosition = rataEntity.from_poi.newGetDDLatLng().getTX()
        }

        destinationPosition?.let { destination ->
            val latlngList = ArrayList<com.tencent.tencentmap.mapsdk.maps.model.LatLng>()
            latlngList.add(currentPosition.getTX())
            latlngList.add(destination)

            if (latlngList.size < 2) {
                return
            }

            val points = ArrayList<Int>()
            points.add(35)
            points.add(20)

            // Textured dashed line with direction arrows spaced 35 apart, width 35, zIndex 25, not
            // clickable.
            val lineOptions = PolylineOptions().addAll(latlngList)
                .colorTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_dotted_line_direction))
                .arrowSpacing(35)
                .clickable(false)
                .pattern(points)
                .lineType(1)
                .color(Color.parseColor("#FF3939"))
                .width(35f)
                .zIndex(25)

            // Removing the old polyline first keeps a single route line on this path however often
            // the method is called.
            OverlayUtils.remove(routeLine)
            routeLine = mapView.addPolyline(lineOptions)

            if (context != null) {
                // Inflation needs a context, so with a null context only the line is drawn.
                if (markerView == null) {
                    markerView = LayoutInflater.from(context).inflate(R.layout.carpool_map_passenger_sctx_view, null)
                }

                val carpoolMapPassengerSctxView = markerView
                val avatar = carpoolMapPassengerSctxView?.findViewById<com.belralor.booking.widget.CircleImageView>(R.id.avatar)
                val tvDistance = carpoolMapPassengerSctxView?.findViewById<TextView>(com.tortelix.track.R.id.tv_distance)
                val tvTimeContent = carpoolMapPassengerSctxView?.findViewById<TextView>(R.id.tv_time_content)

                // Distance is shown as the raw value with no unit; time is retainTime divided by
                // 60 and rounded up, e.g. 61 gives 2分钟, 120 gives 2分钟 and 0 gives 0分钟.
                tvDistance?.text = param.retainDistance.toString()
                tvTimeContent?.text =
                    "${ceil((param.retainTime / 60f).toDouble()).toInt()}分钟"

                avatar?.let {
                    // Returning false from both listener methods lets Glide carry on with its
                    // normal handling and also load the image into the avatar target.
                    Glide.with(context).asBitmap().load(logo).addListener(object : com.bumptech.glide.request.RequestListener<Bitmap> {
                        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                            return false
                        }

                        override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                            // The bitmap is set on the avatar before fromView so the snapshot used
                            // as the icon already shows the picture; both marker kinds are removed
                            // first so only one avatar marker remains.
                            if (resource != null && !resource.isRecycled) {
                                avatar.setImageBitmap(resource)
                                tencentMarker?.remove()
                                tencentMarker = null
                                diDaMarker?.remove()
                                diDaMarker = null
                                // The anchor puts the position at the horizontal centre, 85% of
                                // the way down the icon.
                                tencentMarker = mapView.addMarker(
                                    MarkerOptions(currentPosition.getTX())
                                        .anchor(0.5f, 0.85f)
                                        .zIndex(21f)
                                        .draggable(false)
                                        .draggable(false)
                                        .icon(BitmapDescriptorFactory.fromView(markerView))
                                )
                            }
                            return false
                        }
                    }).into(it)
                }
            }
        }
    }

    // 为DiDa地图绘制路线
    fun drawRouteOnDiDaMap(context: Context?, param: IMETAEntity, mapView: DiDaMapView?, rataEntity: RideEntity?) {
        // Besides the checks made on the Tencent path, the DiDa map must expose ddMap.
        if (param.lat <= 0 || param.lng <= 0 || mapView == null || mapView.ddMap == null) {
            return
        }

        currentPosition = LatLng(param.lat, param.lng, TYPE.TENCENT)
        val orderBeginStatus = param.orderType

        if (rataEntity?.passenger_user_info == null) {
            return
        }

        val logo = rataEntity.passenger_user_info.logourl
        if (TextUtils.isEmpty(logo)) {
            return
        }

        val location = LocationService.getInstance().location
        if (location == null) {
            return
        }

        val latlngList = ArrayList<LatLng>()

        // Same end-point choice as the Tencent path, but the list holds the map library's own
        // LatLng; with a null location.latLng only one point is added and the size check below
        // returns.
        if (orderBeginStatus == 2) {
            latlngList.add(currentPosition)
            location.latLng?.let { latlngList.add(it) }
        } else {
            latlngList.add(currentPosition)
            latlngList.add(rataEntity.from_poi.newGetDDLatLng())
        }

        if (latlngList.size < 2) {
            return
        }

        // Both the Tencent polyline and the previous overlay are removed, so switching over from
        // the Tencent path leaves no old line behind.
        OverlayUtils.remove(routeLine)
        routeOverlay?.remove()
        // Any exception from building or adding the styled line is discarded, and the marker steps
        // below still run.
        try {
            val data =
                StyledLineOptions(latlngList, R.drawable.map_dotted_line_direction, 30, 0, 0, 24)
            routeOverlay = mapView.ddMap.addPolylineOptions(data)
        } catch (e: Exception) {
        }

        if (context != null) {
            if (markerView == null) {
                markerView = LayoutInflater.from(context).inflate(R.layout.carpool_map_passenger_sctx_view, null)
            }

            val carpoolMapPassengerSctxView = markerView
            val avatar = carpoolMapPassengerSctxView?.findViewById<com.belralor.booking.widget.CircleImageView>(R.id.avatar)
            val tvDistance = carpoolMapPassengerSctxView?.findViewById<TextView>(com.tortelix.track.R.id.tv_distance)
            val tvTimeContent = carpoolMapPassengerSctxView?.findViewById<TextView>(R.id.tv_time_content)

            tvDistance?.text = param.retainDistance.toString()
            tvTimeContent?.text =
                "${ceil((param.retainTime / 60f).toDouble()).toInt()}分钟"

            avatar?.let {
                Glide.with(context).asBitmap().load(logo).addListener(object : com.bumptech.glide.request.RequestListener<Bitmap> {
                    override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                        return false
                    }

                    override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                        // The added null checks on context and markerView cover the snapshot
                        // below, which needs both.
                        if (resource != null && !resource.isRecycled && context != null && markerView != null) {
                            tencentMarker?.remove()
                            tencentMarker = null
                            diDaMarker?.remove()
                            diDaMarker = null
                            avatar.setImageBitmap(resource)
                            // The view snapshot is turned into a Bitmap because MarkerOptions2
                            // takes its icon from a bitmap together with mapView.type; if
                            // getBitmap returns null no marker is added, although the old ones are
                            // already gone.
                            val descriptor = BitmapDescriptorFactory.fromView(markerView)
                            val bp: Bitmap? = descriptor?.getBitmap(context)
                            if (bp != null) {
                                val markerOption = MarkerOptions2()
                                    .setAnchor(0.5f, 0.85f)
                                    .setZIndex(21)
                                    .setIconFromBitmap(mapView.type, bp)
                                    .setFlat(true)
                                    .setPosition(currentPosition)
                                diDaMarker = mapView.ddMap.addMarker(markerOption)
                            }
                        }
                        return false
                    }
                }).into(it)
            }
        }
    }

    // 清除地图上的覆盖物
    fun clearOverlays() {
        // The route line is removed and nulled only when OverlayUtils does not already report it
        // removed; otherwise the reference is kept.
        routeLine?.let {
            if (!OverlayUtils.isRemoved(it)) {
                OverlayUtils.remove(routeLine)
                routeLine = null
            }
        }

        // The overlay and both markers are cleared unconditionally, while markerView is kept for
        // the next draw to reuse.
        routeOverlay?.remove()
        routeOverlay = null

        tencentMarker?.remove()
        tencentMarker = null
        diDaMarker?.remove()
        diDaMarker = null
    }
}
