/*
 * Builds passenger info bubbles as Android views, turns them into map markers on a DiDaMapView,
 * and keeps each marker and arrow it adds in two lists so they can be removed later. showEtaInfo
 * inflates, measures and adds its marker at once. showDoublePassengerInfo only prepares the view
 * and starts a Glide avatar load; the marker is added later from a listener, once the image
 * arrives or the load fails. Both methods work out the marker anchor from measured child sizes, so
 * that the bottom arrow sits on the coordinate. buildTimeText formats the departure-time label,
 * and computeBounds derives a bounding box from a set of points.
 */
package com.belralor.booking.util

import android.content.Context
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.graphics.drawable.toBitmap
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.evterix.didamap.entity.LatLng
import com.evterix.didamap.map.model.IMarker
import com.evterix.didamap.map.view.DiDaMapView
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.util.BitmapUtils
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.map.utils.MapCallbacks
import com.belralor.booking.map.widget.StrokeTextView
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.widget.CircleImageView
import app.map.api.MapMarker
import app.map4.ArrowOptions
import map.option.MarkerOptions2
import java.util.Arrays

/**
 * Each instance tracks only the map objects it added itself, so clearMarkers on one instance
 * leaves markers added through another instance on the map.
 */
class MapPassengerMarkers() {
    /**
     * Every marker added through addMarker, addEndMarker or showEtaInfo lands here; clearMarkers
     * removes them from the map and empties the list.
     */
    var markers: MutableList<IMarker>  = mutableListOf()
    /**
     * Arrows added by addOverlay; clearMarkers does not touch this list.
     */
    var overlays: MutableList<MapMarker>  = mutableListOf()

    /**
     * Adds an arrow to the map and records it in overlays before returning it.
     */
    fun addOverlay(mapView: DiDaMapView, builder: ArrowOptions): MapMarker? {
        return mapView.run {
            ddMap.addArrow(builder).also {
                overlays.add(it)
            }
        }
    }

    /**
     * Adds a marker and records it in markers, so that clearMarkers can later remove it.
     */
    fun addMarker(mapView: DiDaMapView, builder: MarkerOptions2): IMarker? {
        return mapView.run {
            ddMap.addMarker(builder).also {
                markers.add(it)
            }
        }
    }

    /**
     * Builds a non-draggable marker at latLng whose icon is taken from packageView; dtx and dty
     * are the anchor as fractions of the icon size. Does nothing when the map, its ddMap, the view
     * or the position is null. The avatar listeners reach this method through
     * updateMarkerPosition.
     */
    fun addEndMarker(dtx: Float, dty: Float, mapView: DiDaMapView?, packageView: View?, latLng: LatLng?){
        if(mapView != null && mapView.ddMap != null && packageView != null && latLng != null){
            val markOptions = MarkerOptions2()
                .setAnchor(dtx, dty)
                .setZIndex(20)
                .setIconFromView(mapView.type, packageView)
                .setDraggable(false)
                .setPosition(
                    latLng
                )
            val mark = mapView.ddMap.addMarker(markOptions)
            markers.add(mark)
        }
    }
    /**
     * 清除图标
     */
    fun clearMarkers(){
        // Each marker is removed from the map before the list is emptied; clearing first would
        // drop the references while the markers stay drawn.
        markers.forEach { it.remove() }
        markers.clear()
    }

    /**
     * 多合一显示乘客信息
     */
    fun showDoublePassengerInfo(rideEntity: RideEntity?, secondRideEntity: RideEntity?, latLng: LatLng?,
                                isLeft: Boolean, index: Int, flag: IntArray?, isAbove: Boolean,
                                isDDABTest: Boolean, isFirstLable: Boolean, etaInfo: String?,
                                mContext: Context, mapView: DiDaMapView, drawable: Int, listener: MapCallbacks.BooleanCondition?) {
        // Both rides need a passenger_user_info, since the avatar URL of either one may be loaded;
        // when isDDABTest is true, nothing is drawn.
        if (latLng != null && rideEntity != null && rideEntity.passenger_user_info != null
            && secondRideEntity != null && secondRideEntity.passenger_user_info != null) {
            if (!isDDABTest) {
                // When isLeft is true the _right layout is inflated, and the horizontal anchor
                // below is mirrored to match.
                val markerView = LayoutInflater.from(mContext)
                    .inflate(if (isLeft) R.layout.map_package_double_passenger_info_right else R.layout.map_package_double_passenger_info_left, null)

                val tvTitle1 = markerView.findViewById<TextView>(R.id.tvFirstTitle)
                val titleText1 = buildTimeText(rideEntity)
                tvTitle1.setText(titleText1)
                // Measuring with an AT_MOST limit this large lets the title take its natural
                // single-line width, which is then compared with 131dp.
                tvTitle1.measure(View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST))
                val count1: Int = titleText1.indexOf("-")
                // A title wider than 131dp is split before its first dash, which then starts the
                // second line; for a range such as A - B, the first line is A and the second is -
                // B. A title without a dash stays as it is.
                if (tvTitle1.measuredWidth > DisplayUtils.dpToPx(131f) && count1 != -1) {
                    tvTitle1.text = """
                                ${titleText1.substring(0, count1)}
                                ${titleText1.substring(count1, titleText1.length)}
                            """.trimIndent()
                }
                var tvAddress1 = markerView.findViewById<TextView>(R.id.tvFirstAddress)
                tvAddress1.setText(if (rideEntity.from_poi!=null) rideEntity.from_poi.getShort_address() else "")
                val ivUserHead1 = markerView.findViewById<CircleImageView>(R.id.ivFirstHeader)

                val tvTitle2 = markerView.findViewById<TextView>(R.id.tvSecondTitle)
                val titleText2 = buildTimeText(secondRideEntity)
                tvTitle2.setText(titleText2)
                tvTitle2.measure(View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST))
                val count2: Int = titleText2.indexOf("-")
                // Same wrapping rule as for the first title.
                if (tvTitle2.measuredWidth > DisplayUtils.dpToPx(131f) && count2 != -1) {
                    tvTitle2.text = """
                                ${titleText2.substring(0, count2)}
                                ${titleText2.substring(count2, titleText2.length)}
                            """.trimIndent()
                }
                val icon = markerView.findViewById<View>(R.id.iv_icon) as ImageView
                icon.setImageResource(drawable)

                val relativeLayout1 = markerView.findViewById<RelativeLayout>(R.id.rl_first)
                val relativeLayout2 = markerView.findViewById<RelativeLayout>(R.id.rl_second)

                // Only one of the two passenger blocks is shown, and only the avatar of the shown
                // block is loaded below.
                if (isAbove) {
                    relativeLayout1.visibility = View.VISIBLE
                    relativeLayout2.visibility = View.GONE
                } else {
                    relativeLayout1.visibility = View.GONE
                    relativeLayout2.visibility = View.VISIBLE
                }

                var tvAddress2 = markerView.findViewById<TextView>(R.id.tvSecondAddress)
                tvAddress2.setText(if (secondRideEntity.from_poi!=null) secondRideEntity.from_poi.getShort_address() else "")
                val ivUserHead2 = markerView.findViewById<CircleImageView>(R.id.ivSecondHeader)

                val iv_arrow = markerView.findViewById<ImageView>(R.id.iv_bottom)
                val consImage=markerView.findViewById<ConstraintLayout>(R.id.cons_marker)
                iv_arrow.measure(View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST))
                consImage.measure(View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST))

                // The children are measured so their sizes can feed the anchor; the outer view is
                // measured to get the total size that the anchor fractions are divided by.
                markerView.measure(View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST))
                if (isAbove) {
                    relativeLayout1.measure(View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST))
                } else {
                    relativeLayout2.measure(View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST),
                        View.MeasureSpec.makeMeasureSpec((10000), View.MeasureSpec.AT_MOST))
                }
                // The horizontal anchor is the centre of cons_marker as a fraction of the whole
                // view: with cons_marker 40px wide and the view 200px wide, 40 / 400 = 0.1, or 1 -
                // 0.1 = 0.9 when isLeft is true.
                var xPos = 0.5f
                var dty = 0.5f
                if (isLeft) {
                    xPos =1 - (consImage.measuredWidth / (2f * markerView.measuredWidth))
                } else {
                    xPos =consImage.measuredWidth / (2f * markerView.measuredWidth)
                }
                if (isAbove) {
                    // The vertical anchor lands on the middle of the bottom arrow, below the
                    // visible first block and the image block: a 60px block, a 40px image and a
                    // 10px arrow in a 120px view give (60 + 40 - 5) / 120 ≈ 0.79.
                    dty = (relativeLayout1.measuredHeight + consImage.measuredHeight -
                            iv_arrow.measuredHeight / 2f) / markerView.measuredHeight
                    ivUserHead1?.let {
                        // The marker is not added here; the listener adds it once the avatar is
                        // set, whether the load succeeds or fails. The fallback shows the default
                        // head when logourl is null.
                        Glide.with(DiDaApplicationLike.getCurrentActivity()).load(rideEntity.passenger_user_info.logourl).fallback(R.drawable.default_head_passenger)
                            .addListener(TopAvatarListener(it,this,xPos,dty,mapView,markerView,latLng))
                            .into(it)
                    }
                } else {
                    // With the second block shown, only the image block and half the arrow count:
                    // a 40px image and a 10px arrow in a 100px view give 35 / 100 = 0.35.
                    dty = (consImage.measuredHeight - iv_arrow.measuredHeight / 2f) / markerView.measuredHeight
                    ivUserHead2?.let {
                        Glide.with(DiDaApplicationLike.getCurrentActivity()).load(secondRideEntity.passenger_user_info.logourl).fallback(R.drawable.default_head_passenger)
                            .addListener(BottomAvatarListener(it,this,xPos,dty,mapView,markerView,latLng))
                            .into(it)
                    }
                }
            }
        }
    }

    /**
     * Glide listener for the first block's avatar: it puts the loaded bitmap, or the default head,
     * into the view, then adds the marker using the anchor captured when the load began.
     */
    class TopAvatarListener(val view: CircleImageView, val marker: MapPassengerMarkers, val dtx: Float, val
    dty: Float, val mapView: DiDaMapView, val packageView: View, val lastEndPosition: LatLng) : RequestListener<Drawable>{
        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            // A null resource falls back to the bitmap of the default head drawable.
            val errorDrawable:BitmapDrawable = BitmapUtils.getDrawable(R.drawable.default_head_passenger) as BitmapDrawable
            var bitmap =resource?.toBitmap() ?: errorDrawable.bitmap
            view.setImageBitmap(bitmap)
            // The avatar is set before the marker is built, so the view handed to setIconFromView
            // already shows it.
            updateMarkerPosition(marker,dtx,dty,mapView,packageView,lastEndPosition)
            // Returning false lets Glide go on and also deliver the resource to the target.
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            // On failure the default head is shown and the marker is still added, so a failed load
            // still puts the bubble on the map.
            val errorDrawable:BitmapDrawable = BitmapUtils.getDrawable(R.drawable.default_head_passenger) as BitmapDrawable
            var bitmap =errorDrawable.bitmap
            view.setImageBitmap(bitmap)
            updateMarkerPosition(marker,dtx,dty,mapView,packageView,lastEndPosition)
            // Returning false leaves Glide's own error handling for the target in place.
            return false
        }
    }

    /**
     * Same steps as TopAvatarListener, but for the second block's avatar; the two differ only in
     * which view they are built with.
     */
    class BottomAvatarListener(val view: CircleImageView, val marker: MapPassengerMarkers, val dtx: Float,val dty: Float, val mapView: DiDaMapView, val packageView: View, val lastEndPosition: LatLng) : RequestListener<Drawable>{
        override fun onResourceReady(
            resource: Drawable?,
            model: Any,
            target: Target<Drawable>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            val errorDrawable:BitmapDrawable = BitmapUtils.getDrawable(R.drawable.default_head_passenger) as BitmapDrawable
            var bitmap =resource?.toBitmap() ?: errorDrawable.bitmap
            view.setImageBitmap(bitmap)
            updateMarkerPosition(marker,dtx,dty,mapView,packageView,lastEndPosition)
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any,
            target: Target<Drawable>,
            isFirstResource: Boolean
        ): Boolean {
            val errorDrawable:BitmapDrawable = BitmapUtils.getDrawable(R.drawable.default_head_passenger) as BitmapDrawable
            var bitmap =errorDrawable.bitmap
            view.setImageBitmap(bitmap)
            updateMarkerPosition(marker,dtx,dty,mapView,packageView,lastEndPosition)
            return false
        }

    }

    companion object{
        /**
         * Forwards to addEndMarker on the given instance, which stores the new marker in that
         * instance's markers list.
         */
        fun updateMarkerPosition(double: MapPassengerMarkers, dtx: Float, dty: Float, mapView: DiDaMapView,
                                 packageView: View?, lastEndPosition: LatLng) {
            double.addEndMarker(dtx, dty, mapView,packageView,lastEndPosition)
        }
    }
    /**
     * 显示乘客ETA信息
     */
    fun showEtaInfo(start:LatLng?, end: LatLng?, distance: CharSequence?, addressString: CharSequence?, index: Int, mContext:Context, mapView: DiDaMapView) {
        // Nothing is drawn when either point is missing or the distance text is null or blank.
        if (start != null && end != null && distance != null && !distance.isBlank()) {
            // Comparing start with the midpoint is the same as start.lng < end.lng: start 116.3
            // and end 116.5 give a midpoint of 116.4, so the left layout is used.
            val isLeft = start.lng < (end.lng + start.lng) / 2.0
            val markerView = LayoutInflater.from(mContext)
                .inflate(if (isLeft) R.layout.map_passenger_eta_info_left else R.layout.map_passenger_eta_info_right, null)
            val tvTitle = markerView.findViewById<TextView>(R.id.tvTitle)
            val consImage=markerView.findViewById<ConstraintLayout>(R.id.cons_image)
            val iv_arrow=markerView.findViewById<ImageView>(R.id.iv_bottom)
            var tv_poi = markerView.findViewById<StrokeTextView>(R.id.tv_poi)
            tv_poi.setText(addressString)
            tvTitle.setText(distance)
            // The outer view is measured first, then the children that the anchor depends on.
            markerView.measure(View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST))
            tvTitle.measure(View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST))

            consImage.measure(View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST))
            iv_arrow.measure(View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec((100000000), View.MeasureSpec.AT_MOST))

            // Unlike showDoublePassengerInfo, the left layout keeps the image centre as it is: a
            // 40px image in a 200px view gives 0.1, and the right layout gives 0.9.
            val dtx = if (isLeft) (consImage.measuredWidth / (2f * markerView.measuredWidth))else {
                1- (consImage.measuredWidth / (2f * markerView.measuredWidth))}
            // The vertical anchor sits on the middle of the arrow, below the title and the image:
            // a 30px title, a 40px image and a 10px arrow in a 100px view give (30 + 40 - 5) / 100
            // = 0.65.
            val dty =  (tvTitle.measuredHeight + consImage.measuredHeight - iv_arrow.measuredHeight / 2f) / markerView.measuredHeight
            // The marker is not clickable, sits at z-index 20 and is placed on start, not on end.
            val markerOptions = MarkerOptions2()
                .setAnchor(dtx, dty)
                .setZIndex(20)
                .setIconFromView(mapView.type, markerView)
                .setClickable(false)
                .setPosition(start)
            // Going through addMarker records the marker, so clearMarkers can remove it.
            this.addMarker(mapView, markerOptions)
        }
    }

    /**
     * Builds the departure-time label for a ride. A wish time stored under getCid() plus "_" plus
     * the ride id takes precedence over the ride's own times. It is written back into the entity,
     * so the RideEntity passed in is changed as a side effect.
     */
    private fun buildTimeText(entity: RideEntity): StringBuilder {
        var text: StringBuilder = StringBuilder()
        val wishTime: String? = WishStorage.getWish(UserManager.getCid()+"_"+entity.id)
        // The window branch is taken for type 7, or when time_periods_show is "1", and only if
        // both window ends are set; every other ride goes by time_type.
        if ((entity.type == 7 || "1" == entity.time_periods_show)
            && !StringUtils.isEmpty(entity.available_start_time_from) && !StringUtils.isEmpty(entity.available_start_time_to)) {

            if(!StringUtils.isEmpty(wishTime)){
                // A wish collapses the window to one moment, so the equal-ends case below prints a
                // single time.
                entity.available_start_time_from = wishTime
                entity.available_start_time_to = wishTime
            }
            if (StringUtils.equalsText(entity.available_start_time_from, entity.available_start_time_to)) {
                text.append(
                    DateTimeUtils.formatSmartDateTime(entity.available_start_time_from)
                )
            } else {
                text.append(
                    DateTimeUtils.formatSmartDateTime(entity.available_start_time_from)
                )
                text.append(" - ")
                // On the same day, the end shows only its hour and minute, for example the start
                // formatted in full followed by - 18:30; on different days, both ends are
                // formatted in full.
                if (DateTimeUtils.isSameDay(
                        entity.available_start_time_from,
                        entity.available_start_time_to
                    )
                ) {
                    text.append(
                        DateTimeUtils.formatHhMmOf(entity.available_start_time_to)
                    )
                } else {
                    text.append(
                        DateTimeUtils.formatSmartDateTime(
                            entity.available_start_time_to
                        )
                    )
                }
            }
        } else {
            if(!StringUtils.isEmpty(wishTime)){
                entity.plan_start_time = wishTime
            }
            // Value 0 prints one time, and 1 prints the latest time followed by the 随时可走 text.
            // Every other value prints one time when a wish is stored, and otherwise the window
            // built from plan_start_time and time_scale_mins.
            when (entity.time_type) {
                0 ->  // 指定时间
                    text.append(
                        DateTimeUtils.formatSmartDateTime(entity.plan_start_time))

                1 -> {  // 随时可走
                    text.append(
                        "${DateTimeUtils.formatTomorrowOrTime(entity.plan_start_time)}前 随时可走"
                    )
                }

                2, 3, 4 ->  // 指定区间
                {
                    if(!StringUtils.isEmpty(wishTime)){
                        text.append(
                            DateTimeUtils.formatSmartDateTime(
                                entity.plan_start_time
                            ))
                    }else{
                        text.append(
                            DateTimeUtils.formatDepartureWindow(
                                entity.plan_start_time,
                                entity.time_scale_mins
                            ))
                    }
                }

                else -> {
                    // Unlisted time_type values follow the same rule as 2 to 4.
                    if(!StringUtils.isEmpty(wishTime)){
                        text.append(
                            DateTimeUtils.formatSmartDateTime(
                                entity.plan_start_time
                            ))
                    }else{
                        text.append(
                            DateTimeUtils.formatDepartureWindow(
                                entity.plan_start_time,
                                entity.time_scale_mins
                            ))
                    }
                }
            }
        }
        return text
    }

    /**
     * Returns [northeast, southwest] from the largest and the smallest latitude and longitude. A
     * null entry leaves 0.0 in both arrays; min skips it because it takes only values above 0,
     * while max counts it as 0.0.
     */
    fun computeBounds(vararg latLng_s: LatLng?): Array<LatLng?>? {
        val lats = DoubleArray(latLng_s.size)
        val lons = DoubleArray(latLng_s.size)
        for (i in latLng_s.indices) {
            latLng_s[i]?.let {
                lats[i] = it.lat
                lons[i] = it.lng
            }
        }

        // copyOf hands max and min copies of the arrays, so lats and lons stay as filled above.
        val northeast = LatLng(
            max(*Arrays.copyOf(lats, lats.size)),
            max(*Arrays.copyOf(lons, lons.size))
        )
        val southwest = LatLng(
            min(*Arrays.copyOf(lats, lats.size)),
            min(*Arrays.copyOf(lons, lons.size))
        )
        return arrayOf(northeast, southwest)
    }

    /**
     * Starts at -1.0 and keeps the largest value seen; an empty input returns -1.0.
     */
    private fun max(vararg nums: Double): Double {
        var max = -1.0
        for (n in nums) {
            if (max < n) max = n
        }
        return max
    }

    // 只取大于0的最小值
    private fun min(vararg nums: Double): Double {
        // Starts at Integer.MAX_VALUE, so that number is returned when no value is above 0.
        var min = Integer.MAX_VALUE.toDouble()
        for (n in nums) {
            if (min > n && n > 0) min = n
        }
        return min
    }
}
