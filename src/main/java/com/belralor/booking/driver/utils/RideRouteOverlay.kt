/*
 * Draws a dashed route and a passenger-avatar marker on either a DiDaMapView or a Tencent MapApi,
 * using an IMETAEntity position and a RideEntity. Each draw method checks its inputs and builds a
 * two-point line: to the last known location when orderType is 2, otherwise to the ride's
 * from_poi. It then replaces its previous line and fills one shared, lazily inflated marker view
 * with a title, a distance and a minute count. The avatar is loaded with Glide, and the marker is
 * added only in the load-success callback, rendered from that view and placed at currentPosition.
 * clearOverlays removes lines and markers from both maps but keeps the inflated view for reuse.
 */
package com.belralor.booking.driver.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.map.api.MapMarker
import map.option.MarkerOptions2
import app.map4.StyledLineOptions
import app.location.LocationProvider
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.belralor.booking.driver.R
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.IMarker
import com.evterix.didamap.map.model.TYPE
import com.evterix.didamap.map.view.DiDaMapView
import com.evterix.imlib.entity.IMETAEntity
import com.belralor.booking.widget.CircleImageView
import com.tencent.navix.api.map.MapApi
import com.tencent.tencentmap.mapsdk.maps.model.BitmapDescriptorFactory
import com.tencent.tencentmap.mapsdk.maps.model.Marker
import com.tencent.tencentmap.mapsdk.maps.model.MarkerOptions
import com.tencent.tencentmap.mapsdk.maps.model.Polyline
import com.tencent.tencentmap.mapsdk.maps.model.PolylineOptions

/**
 * 在滴答地图或腾讯导航地图上绘制到乘客的虚线路线和乘客头像 marker
 */
class RideRouteOverlay {
    /**
     * Set only by drawRouteOnTencentMap and read later inside its Glide callback, which adds no
     * marker while this is null.
     */
    private var mapApi: MapApi? = null
    /**
     * The entity position of the latest draw call, used as the line's start and the avatar
     * marker's position; the marker callbacks read it when the image finishes loading, not when
     * the load starts.
     */
    private lateinit var currentPosition: LatLng
    /**
     * Route line on the Tencent map; drawRouteOnDiDaMap also removes it.
     */
    private var polyline: Polyline? = null
    /**
     * Avatar marker on the Tencent map; either avatar callback removes it before adding its own
     * marker.
     */
    private var marker: Marker? = null
    /**
     * Marker layout inflated once and shared by both maps; the marker icon is a snapshot of its
     * current state.
     */
    private var markerView: View? = null
    /**
     * Avatar marker on the DiDa map; either avatar callback removes it before adding its own
     * marker.
     */
    private var didaMarker: IMarker? = null
    /**
     * Route line on the DiDa map.
     */
    private var dashedLine :MapMarker? = null

    /**
     * Removes and nulls all four map objects, so a later draw starts with no overlays. markerView
     * and mapApi are kept, so the inflated layout is reused.
     */
    fun clearOverlays(){
        polyline ?.let {
            it.remove()
            polyline = null
        }

        dashedLine ?.remove()
        dashedLine = null

        marker?.remove()
        marker = null

        didaMarker?.remove()
        didaMarker = null

    }

    /**
     * Draws on the DiDa map. A `return` inside the let blocks leaves the whole method, so a
     * missing position, map, passenger info, avatar URL or last location leaves the existing
     * overlays untouched.
     */
    fun drawRouteOnDiDaMap(context: Context?, entity: IMETAEntity, mapView: DiDaMapView?,mCurRideEntity:RideEntity?) {
        // Any coordinate at or below zero, on either axis, stops the method before anything
        // changes.
        if (entity.lat <= 0 || entity.lng <= 0) {
            return
        }

        // A null mapView or a map view without ddMap also ends the method.
        mapView?.let {
            if (it.ddMap == null) {
                return
            }
        } ?: return

        currentPosition = com.evterix.didamap.entity.LatLng(entity.lat, entity.lng,TYPE.TENCENT)
        val orderType = entity.orderType
        mCurRideEntity?.let {
            it.passenger_user_info ?: return
            val avatarUrl = it.passenger_user_info.logourl
            if (TextUtils.isEmpty(avatarUrl)) {
                return
            }
            // The last location is required even when orderType is not 2, although only that
            // branch uses it.
            val curLocation = LocationProvider.getInstance().getLastLocation() ?: return
            val points: MutableList<LatLng> = ArrayList()
            // When orderType is 2, the line runs from the entity position to the last known
            // location; for any other type it runs to the ride's from_poi.
            if (orderType == 2) {
                points.add(currentPosition)
                val latLng = curLocation.latLng
                if (latLng != null) {
                    points.add(latLng)
                }
            } else {
                points.add(currentPosition)
                points.add(it.from_poi.newGetDDLatLng())
            }

            // Fewer than two points happens only when orderType is 2 and the last location has no
            // latLng.
            if (points.size < 2) {
                return
            }

            // 绘制路线
            if (polyline != null) {
                polyline?.remove()
            }
            // The old DiDa line is removed before the new one is added, so repeated calls keep one
            // line on the map.
            dashedLine?.remove()
            // An exception while adding the line is swallowed, so the avatar marker is still
            // updated.
            try {
                dashedLine = mapView?.ddMap?.addPolylineOptions(StyledLineOptions(ArrayList(points), R.drawable.map_dotted_line_direction, 30,0,0,24))
            }catch (e :Exception){}
            context?.let { ctx ->
                // 路线终点 marker（头像）
                if (markerView == null) {
                    // Inflated without a parent and kept in markerView, so later calls and the
                    // other map's method reuse the same view.
                    markerView = LayoutInflater.from(ctx).inflate(R.layout.view_route_avatar_marker, null)
                    // The title's original layout text is kept in its tag, so it can be restored
                    // after it has been replaced by one of the fixed titles below.
                    markerView?.findViewById<TextView>(R.id.tvTitle)?.let { t -> t.tag = t.text }
                }
                val civAvatar: CircleImageView? = markerView?.findViewById(R.id.avatar)
                val tvTitle: TextView? = markerView?.findViewById(R.id.tvTitle)
                val tvDistance: TextView? = markerView?.findViewById(R.id.tv_distance)
                val tvDistanceContent: TextView? = markerView?.findViewById(R.id.tv_distance_content)
                val tvTimeTitle: TextView? = markerView?.findViewById(R.id.tv_time_title)
                val tvTimeContent: TextView? = markerView?.findViewById(R.id.tv_time_content)

                // All four views are made visible again first, because an earlier call may have
                // hidden them.
                tvTimeContent?.setVisibility(View.VISIBLE)
                tvDistance?.setVisibility(View.VISIBLE)
                tvDistanceContent?.setVisibility(View.VISIBLE)
                tvTimeTitle?.setVisibility(View.VISIBLE)

                // Under 60 time units remaining, for example 45, the time and distance rows are
                // hidden and only the fixed arriving title shows.
                if (entity.retainTime < 60) {
                    tvTimeContent?.setVisibility(View.GONE)
                    tvDistance?.setVisibility(View.GONE)
                    tvDistanceContent?.setVisibility(View.GONE)
                    tvTimeTitle?.setVisibility(View.GONE)
                    tvTitle?.setText("即将到达")
                } else {
                    val retainDistance: Int = entity.retainDistance
                    // A distance of zero or less hides only the distance views and swaps in a
                    // fixed title; the time row still shows.
                    if (retainDistance <= 0) {
                        tvDistance?.setVisibility(View.GONE)
                        tvDistanceContent?.setVisibility(View.GONE)
                        tvTitle?.setText("乘客距起点1米内")
                    } else {
                        tvDistance?.setText(retainDistance.toString())
                        // Restores the layout title saved in the tag, or sets null if the tag is
                        // not a CharSequence.
                        tvTitle?.setText(tvTitle?.tag as? CharSequence)
                    }
                    // Rounds up to whole minutes: 61 gives 61/60 ≈ 1.02, so 2; 120 gives exactly
                    // 2; 60 gives 1.
                    val minute: Int = Math.ceil((entity.retainTime / 60.0f).toDouble()).toInt()
                    tvTimeContent?.setText("$minute"+"分钟")
                }
                civAvatar?.let {
                    // Glide loads the avatar into the view, and the listener then builds the DiDa
                    // marker from the filled layout.
                    Glide.with(ctx)
                        .asBitmap()
                        .load(avatarUrl)
                        .listener(AvatarLoadListener(context, this@RideRouteOverlay, it,mapView!!) )
                        .into(it)
                }
            }
        }
    }


    /**
     * Tencent-map version of the same flow. It also stores carNaviView in mapApi, because the
     * Glide callback adds the marker through that field.
     */
    fun drawRouteOnTencentMap(context: Context?, entity: IMETAEntity, carNaviView: MapApi?,mCurRideEntity:RideEntity?) {
        if (entity.lat <= 0 || entity.lng <= 0) {
            return
        }
        if (carNaviView == null) {
            return
        }
        currentPosition = com.evterix.didamap.entity.LatLng(entity.lat, entity.lng,TYPE.TENCENT)
        this.mapApi = carNaviView
        val orderType = entity.orderType
        mCurRideEntity?.let {
            it.passenger_user_info ?: return
            // A null logourl becomes an empty string, so it ends the method just as an empty URL
            // does.
            val avatarUrl = it.passenger_user_info.logourl ?: ""
            if (TextUtils.isEmpty(avatarUrl) ) {
                return
            }

            val curLocation = LocationProvider.getInstance().getLastLocation() ?: return
            val points: MutableList<com.tencent.tencentmap.mapsdk.maps.model.LatLng> = ArrayList()
            if (orderType == 2) {
                // Points are converted with .tx because the Tencent polyline takes its own LatLng
                // type.
                points.add(currentPosition.tx)
                val latLng = curLocation.latLng
                if (latLng != null) {
                    points.add(latLng.tx)
                }
            } else {
                points.add(currentPosition.tx)
                points.add(it.from_poi.newGetDDLatLng().tx)
            }

            if (points.size < 2) {
                return
            }

            // 绘制路线
            val pattern: MutableList<Int> = ArrayList()
            pattern.add(35)
            pattern.add(20)
            // 设置线宽、重叠、点类型、虚线间距
            val polylineOptions = PolylineOptions()
                .addAll(points)
                .colorTexture(BitmapDescriptorFactory.fromResource(R.drawable.map_dotted_line_direction))
                .arrowSpacing(35)
                .clickable(false)
                .pattern(pattern)
                .lineType(1)
                .color(Color.parseColor("#FF3939"))
                .width(35f)
                .zIndex(25)
            // 初始化 ployline
            polyline?.remove()
            // The previous line is removed just above, so each call leaves one Tencent line.
            polyline = carNaviView.addPolyline(polylineOptions)

            context?.let { ctx ->
                // 路线终点 marker（头像）
                if (markerView == null) {
                    markerView = LayoutInflater.from(ctx).inflate(R.layout.view_route_avatar_marker, null)
                    markerView?.findViewById<TextView>(R.id.tvTitle)?.let { t -> t.tag = t.text }
                }
                val civAvatar: CircleImageView? = markerView?.findViewById(R.id.avatar)
                val tvTitle: TextView? = markerView?.findViewById(R.id.tvTitle)
                val tvDistance: TextView? = markerView?.findViewById(R.id.tv_distance)
                val tvDistanceContent: TextView? = markerView?.findViewById(R.id.tv_distance_content)
                val tvTimeTitle: TextView? = markerView?.findViewById(R.id.tv_time_title)
                val tvTimeContent: TextView? = markerView?.findViewById(R.id.tv_time_content)

                tvTimeContent?.setVisibility(View.VISIBLE)
                tvDistance?.setVisibility(View.VISIBLE)
                tvDistanceContent?.setVisibility(View.VISIBLE)
                tvTimeTitle?.setVisibility(View.VISIBLE)

                if (entity.retainTime < 60) {
                    tvTimeContent?.setVisibility(View.GONE)
                    tvDistance?.setVisibility(View.GONE)
                    tvDistanceContent?.setVisibility(View.GONE)
                    tvTimeTitle?.setVisibility(View.GONE)
                    tvTitle?.setText("即将到达")
                } else {
                    val retainDistance: Int = entity.retainDistance
                    if (retainDistance <= 0) {
                        tvDistance?.setVisibility(View.GONE)
                        tvDistanceContent?.setVisibility(View.GONE)
                        tvTitle?.setText("乘客距起点1米内")
                    } else {
                        tvDistance?.setText(retainDistance.toString())
                        tvTitle?.setText(tvTitle?.tag as? CharSequence)
                    }
                    val minute: Int = Math.ceil((entity.retainTime / 60.0f).toDouble()).toInt()
                    tvTimeContent?.setText("$minute"+"分钟")
                }
                civAvatar?.let {
                    // Throwables from setting up the Glide request are caught and printed, so a
                    // failed avatar load only leaves the marker unchanged.
                    try {
                        Glide.with(ctx)
                            .asBitmap()
                            .load(avatarUrl)
                            .listener(object : RequestListener<Bitmap> {
                                override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap>, isFirstResource: Boolean): Boolean {
                                    return false
                                }

                                // The bitmap is set on the avatar view before fromView snapshots
                                // markerView; in the other order the marker would show the
                                // previous image.
                                override fun onResourceReady(resource: Bitmap?, model: Any, target: Target<Bitmap>, dataSource: DataSource, isFirstResource: Boolean): Boolean {
                                    val bitmap = resource
                                    // The marker is skipped for a null or recycled bitmap, or when
                                    // mapApi is null.
                                    if (bitmap != null && !bitmap.isRecycled && mapApi != null) {
                                        it.setImageBitmap(bitmap)
                                        // Removes the avatar marker of both maps, so after each
                                        // successful load at most one avatar marker remains.
                                        marker?.remove()
                                        marker = null
                                        didaMarker?.remove()
                                        didaMarker = null
                                        // 添加 marker
                                        marker = mapApi?.addMarker(
                                            MarkerOptions(currentPosition.tx)
                                            .anchor(0.5f, 0.85f)
                                            .zIndex(21f)
                                            .draggable(false)
                                            .draggable(false)
                                            .icon(BitmapDescriptorFactory.fromView(markerView)))
                                    }
                                    // Returning false lets Glide also deliver the bitmap to the
                                    // target view.
                                    return false
                                }
                            })
                            .into(it)
                    } catch (throwable: Throwable) {
                        throwable.printStackTrace()
                    }
                }
            }
        }
    }

    /**
     * A nested (not inner) class that gets the overlay passed in explicitly. Through it, the class
     * reads and replaces the overlay's private marker fields and reads currentPosition.
     */
    class AvatarLoadListener(
        private val context: Context?,
        private val overlay: RideRouteOverlay,
        private val avatarView: CircleImageView,
        private val mapView: DiDaMapView
    ) : RequestListener<Bitmap?> {
        /**
         * Returning false on failure leaves the error handling to Glide, and no marker is added.
         */
        override fun onLoadFailed(e: GlideException?, model: Any, target: Target<Bitmap?>, isFirstResource: Boolean): Boolean {
            return false
        }

        override fun onResourceReady(
            resource: Bitmap?,
            model: Any,
            target: Target<Bitmap?>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // The marker is added only when the bitmap is usable, a context exists and the marker
            // view has been inflated.
            if (resource != null && !resource.isRecycled && context != null && overlay.markerView != null) {
                overlay.marker?.remove()
                overlay.marker = null
                overlay.didaMarker?.remove()
                overlay.didaMarker = null
                // The avatar is set before the view is snapshotted, so the marker shows the new
                // image.
                avatarView.setImageBitmap(resource)
                // The view is rendered through the Tencent descriptor and turned into a Bitmap
                // with getBitmap(context), because MarkerOptions2 takes a Bitmap along with the
                // map type.
                val iconDescriptor = BitmapDescriptorFactory.fromView(overlay.markerView)
                iconDescriptor?.let {
                    val bitmap = it.getBitmap(context)
                    bitmap?.let { bitmap1 ->
                        val endMarkerOption: MarkerOptions2= MarkerOptions2()
                            .anchor(0.5f, 0.85f)
                            .zIndex(21)
                            .icon(mapView.type, bitmap1)
                            .visible(true)
                        // Placed at the overlay's currentPosition as it is when the load
                        // completes.
                        overlay.didaMarker = mapView.ddMap.addMarker(endMarkerOption.position(overlay.currentPosition))
                    }
                }
            }
            // Returning false lets Glide still deliver the bitmap to the target.
            return false
        }
    }
}
