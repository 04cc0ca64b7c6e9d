/*
 * Builds and tracks the map markers and arrow overlays for a ride view on a DiDaMapView. The two
 * info-marker builders inflate a layout, fill in its text, measure it, and derive an anchor so the
 * pin tip of the view sits on the map point. They then hand it to MarkerOptions2 as an icon. Each
 * added marker goes into the shared markers list, and clearMarkers later removes every one of them
 * from the map. computeBounds turns a set of points into a max corner and a min corner. Each
 * public and private method first offers its call to PatchProxy and skips its own body when the
 * hook reports the call as handled.
 */
package app.util2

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

import com.bonree.sdk.agent.engine.external.Instrumented
import com.bonree.sdk.agent.engine.external.XMLParseInstrumentation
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
import com.belralor.booking.map.widget.StrokeTextView
import com.belralor.booking.widget.CircleImageView
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy

import map.controller.Overlay
import app.map4.ArrowOptions
import map.option.MarkerOptions2

import app.cache.RideTimeFormatter.AddedCheck
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.common.util.BitmapUtils
import app.util.ScreenUtil
import app.util.TextHelper

/**
 * Holds the markers and overlays it has added, so one instance should serve one map screen and be
 * cleared through clearMarkers.
 */
@Instrumented
class RideMapMarkers {
    /**
     * Every marker created through addMarker or addPositionMarker is appended here, and
     * clearMarkers removes them from the map. Assigning replaces the list reference unless the
     * PatchProxy hook handles the call.
     */
    var markers: MutableList<IMarker> = ArrayList()
        set(value) {
            // When the hook reports the call as supported, the assignment is skipped and the old
            // list stays in place.
            if (PatchProxy.proxy(
                    arrayOf<Any?>(value), this, changeQuickRedirect, false, 33990,
                    arrayOf<Class<*>>(List::class.java), Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }
    /**
     * Collects the arrows created by addOverlay. Assignment follows the same hook-then-assign
     * pattern as markers.
     */
    var overlays: MutableList<Overlay> = mutableListOf()
        set(value) {
            if (PatchProxy.proxy(
                    arrayOf<Any?>(value), this, changeQuickRedirect, false, 33991,
                    arrayOf<Class<*>>(List::class.java), Void.TYPE
                ).isSupported
            ) {
                return
            }
            field = value
        }

    // Smallest positive value; zeros left by missing points are skipped
    private fun minPositive(vararg first: Double): Double {
        // The start value is Int.MAX_VALUE as a double, so with no positive input (all zeros, an
        // empty array or only negatives) that value is returned. For example, (0, 30.2, 30.5)
        // gives 30.2.
        var min: Double = Int.MAX_VALUE.toDouble()
        for (d in first) {
            if (min > d && d > 0) {
                min = d
            }
        }
        return min
    }

    /**
     * Largest value, starting from -1.0. An empty array returns -1.0, and values at or below -1.0
     * are never picked. For example, (30.5, 0, 30.2) gives 30.5.
     */
    private fun maxValue(vararg first: Double): Double {
        var max = -1.0
        for (d in first) {
            if (max < d) {
                max = d
            }
        }
        return max
    }

    /**
     * Adds the options to the map's ddMap and records the returned marker in markers, so it will
     * be removed by clearMarkers. The return value is whatever ddMap.addMarker gives back.
     */
    fun addMarker(mapView: DiDaMapView, markOption: MarkerOptions2): IMarker? {
        val result = PatchProxy.proxy(arrayOf<Any?>(mapView, markOption), this, changeQuickRedirect, false, 33992, arrayOf<Class<*>>(DiDaMapView::class.java, MarkerOptions2::class.java), IMarker::class.java)
        if (result.isSupported) {
            return result.result as IMarker?
        }
        val marker = mapView.ddMap.addMarker(markOption)
        markers.add(marker)
        return marker
    }

    /**
     * Draws an arrow through ddMap.addArrow and records it in overlays. clearMarkers does not
     * touch this list.
     */
    fun addOverlay(mapView: DiDaMapView, markOption: ArrowOptions): Overlay? {
        val result = PatchProxy.proxy(arrayOf<Any?>(mapView, markOption), this, changeQuickRedirect, false, 33993, arrayOf<Class<*>>(DiDaMapView::class.java, ArrowOptions::class.java), Overlay::class.java)
        if (result.isSupported) {
            return result.result as Overlay?
        }
        val overlay = mapView.ddMap.addArrow(markOption)
        overlays.add(overlay)
        return overlay
    }

    /**
     * Shows a time and distance bubble pinned at destinationPt. The side of the layout depends on
     * where the destination lies relative to currentPt. Nothing is drawn when either point is
     * missing or the time is null or blank; a null distance is still allowed.
     */
    fun showEtaInfo(
        destinationPt: LatLng?, currentPt: LatLng?,
        time: CharSequence?, distance: CharSequence?,
        passengerIconRes: Int, context: Context, mapView: DiDaMapView
    ) {
        // If the PatchProxy hook handles this call, the method returns before building any view.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    destinationPt,
                    currentPt,
                    time,
                    distance,
                    passengerIconRes,
                    context,
                    mapView
                ),
                this,
                changeQuickRedirect,
                false,
                33994,
                arrayOf<Class<*>?>(
                    LatLng::class.java,
                    LatLng::class.java,
                    CharSequence::class.java,
                    CharSequence::class.java,
                    Int::class.javaPrimitiveType,
                    Context::class.java,
                    DiDaMapView::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // A blank time such as "  " also counts as nothing to show.
        if (destinationPt == null || currentPt == null || time == null || time.isBlank()) {
            return
        }
        // Comparing the destination with the midpoint is the same as comparing it with currentPt
        // directly. With destination lng 116.0 and current lng 116.4, the midpoint is 116.2, so
        // rightIcon is true and the _left layout is used.
        val rightIcon = destinationPt.lng < (currentPt.lng + destinationPt.lng) / 2
        val inflater: LayoutInflater = LayoutInflater.from(context)
        val layoutRes = if (rightIcon) {
            R.layout.map_passenger_eta_info_left
        } else {
            R.layout.map_passenger_eta_info_right
        }
        // The view is inflated with a null parent, since it is only rendered into a marker icon
        // and never attached to the hierarchy.
        val root: View = if (inflater !is LayoutInflater) {
            inflater.inflate(layoutRes, null)
        } else {
            XMLParseInstrumentation.inflate(inflater, layoutRes, null)
        }
        val tvTitle: TextView = root.findViewById(R.id.tvTitle)
        val cons_image: ConstraintLayout = root.findViewById(R.id.cons_image)
        val iv_bottom: ImageView = root.findViewById(R.id.iv_bottom)
        val tv_poi: StrokeTextView = root.findViewById(com.tortelix.imservice.R.id.tv_poi)
        // The distance goes into the outlined text and the time into the title, before measuring,
        // so the measured sizes reflect the real text.
        tv_poi.text = distance
        tvTitle.text = time
        // An AT_MOST spec with a very large size lets each view take its natural wrap size. That
        // gives the measuredWidth and measuredHeight the anchor maths below needs.
        root.measure(
            View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST)
        )
        // The children are measured again on their own after the root pass, which overwrites their
        // measured sizes with their standalone sizes under the same loose spec.
        tvTitle.measure(
            View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST)
        )
        cons_image.measure(
            View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST)
        )
        iv_bottom.measure(
            View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST),
            View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST)
        )
        // Anchor the marker at the centre of the pin image
        val markAnchorPointX: Float = if (rightIcon) {
            // The anchor is a fraction of the whole view's width. With a pin image 40 px wide in a
            // 200 px view, rightIcon gives 40 / 400 = 0.1, while the other layout gives 1 - 0.1 =
            // 0.9.
            cons_image.measuredWidth / (2 * root.measuredWidth.toFloat())
        } else {
            1 - cons_image.measuredWidth / (2 * root.measuredWidth.toFloat())
        }
        // The vertical anchor is the title height plus the pin block height, minus half the bottom
        // image, as a share of the root height. For example, (30 + 50 - 10 / 2) / 100 = 0.75.
        val markAnchorPointY: Float =
            (tvTitle.measuredHeight + cons_image.measuredHeight - iv_bottom.measuredHeight / 2f) / root.measuredHeight.toFloat()
        // Z index 20 and a non-flat icon are built from the measured view. The marker goes through
        // addMarker, so it is tracked in markers.
        val markOptions = MarkerOptions2()
            .setAnchor(
               markAnchorPointX,
                markAnchorPointY
            )
            .setZIndex(20)
            .setIconFromView(mapView.type, root)
            .setFlat(false)
            .setPosition(destinationPt)
        addMarker(mapView, markOptions)
    }

    /**
     * Builds a two-ride bubble at currentPt. It shows pinBottomRide's time, address and avatar in
     * rl_first or pinTopRide's in rl_second, depending on topFirst. The marker is added
     * asynchronously, only after the visible avatar has loaded or failed. Both rides and their
     * passenger_user_info must be present, or nothing happens. When isOneStop is true, nothing is
     * built.
     */
    fun showPackageInfo(
        pinBottomRide: RideEntity?,
        pinTopRide: RideEntity?,
        currentPt: LatLng?,
        rightIcon: Boolean,
        passengerIconRes: Int,
        location: IntArray?,
        topFirst: Boolean,
        isOneStop: Boolean,
        isCurrentArePickUp: Boolean,
        time: String?,
        context: Context,
        mapView: DiDaMapView,
        passengerIconRes1: Int,
        checkType: AddedCheck?
    ) {
        val changeQuickRedirect = changeQuickRedirect
        // Boolean arguments are passed to the hook as bytes (1 or 0), while their declared types
        // stay primitive boolean.
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    pinBottomRide,
                    pinTopRide,
                    currentPt,
                    (if (rightIcon) 1 else 0).toByte(),
                    passengerIconRes,
                    location,
                    (if (topFirst) 1 else 0).toByte(),
                    (if (isOneStop) 1 else 0).toByte(),
                    (if (isCurrentArePickUp) 1 else 0).toByte(),
                    time,
                    context,
                    mapView,
                    passengerIconRes1,
                    checkType
                ),
                this,
                changeQuickRedirect,
                false,
                33995,
                arrayOf<Class<*>?>(
                    RideEntity::class.java,
                    RideEntity::class.java,
                    LatLng::class.java,
                    Boolean::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType,
                    IntArray::class.java,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java,
                    Context::class.java,
                    DiDaMapView::class.java,
                    Int::class.javaPrimitiveType,
                    AddedCheck::class.java
                ),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Only presence is checked here. The address fields further down are read with their own
        // null checks.
        if ((((currentPt == null || pinBottomRide == null
                    || pinBottomRide.passenger_user_info == null) || pinTopRide == null)
                    || pinTopRide.passenger_user_info == null)
        ) {
            return
        }
        // Both rides' texts are filled, even though only one of rl_first and rl_second ends up
        // visible.
        if (!isOneStop) {
            val inflater: LayoutInflater = LayoutInflater.from(context)
            val layoutRes = if (rightIcon) {
                R.layout.map_package_double_passenger_info_right
            } else {
                R.layout.map_package_double_passenger_info_left
            }
            val root: View = if (inflater !is LayoutInflater) {
                inflater.inflate(layoutRes, null)
            } else {
                XMLParseInstrumentation.inflate(inflater, layoutRes, null)
            }
            val tvFirstTitle: TextView = root.findViewById(R.id.tvFirstTitle)
            // formatTimeText may overwrite time fields on pinBottomRide when a saved wish exists,
            // so the entity is changed as a side effect.
            val timeText1: StringBuilder = formatTimeText(pinBottomRide)
            tvFirstTitle.text = timeText1
            tvFirstTitle.measure(
                View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST)
            )
            // indexOf finds the first dash in the formatted text, which the range branch of
            // formatTimeText writes as " - ".
            val infText1 = timeText1.indexOf("-")
            // Too wide for one line: break the time range before the dash
            if (tvFirstTitle.measuredWidth > ScreenUtil.dpToPx(131.0f) && infText1 != -1) {
                // The text is split into two lines right before the dash. For example, "Tomorrow
                // 08:00 - 09:00" becomes "Tomorrow 08:00 " and "- 09:00", which keeps the title
                // within 131 dp.
                tvFirstTitle.text = """
                ${timeText1.substring(0, infText1)}
                ${timeText1.substring(infText1, timeText1.length)}
                """.trimIndent()
            }
            val tvFirstAddress: TextView = root.findViewById(R.id.tvFirstAddress)
            // A ride without from_poi shows an empty address instead of failing. The same variable
            // is reused below for the second ride.
            var address1: String? =
                if (pinBottomRide!!.from_poi != null) pinBottomRide.from_poi.short_address else ""
            tvFirstAddress.text = address1
            val ivFirstHeader: CircleImageView? = root.findViewById(R.id.ivFirstHeader)
            val tvSecondTitle: TextView = root.findViewById(R.id.tvSecondTitle)
            val timeText2: StringBuilder = formatTimeText(pinTopRide)
            tvSecondTitle.text = timeText2
            tvSecondTitle.measure(
                View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(100000000, View.MeasureSpec.AT_MOST)
            )
            val infTex2 = timeText2.indexOf("-")
            if (tvSecondTitle.measuredWidth > ScreenUtil.dpToPx(131.0f) && infTex2 != -1) {
                tvSecondTitle.text = """
                ${timeText2.substring(0, infTex2)}
                ${timeText2.substring(infTex2, timeText2.length)}
                """.trimIndent()
            }
            // The icon takes passengerIconRes1; passengerIconRes is not read in this method.
            val iv_icon: ImageView = root.findViewById(com.tortelix.imservice.R.id.iv_icon)
            iv_icon.setImageResource(passengerIconRes1)
            val rl_first: RelativeLayout = root.findViewById(R.id.rl_first)
            val rl_second: RelativeLayout = root.findViewById(R.id.rl_second)

            // Visibility must be set before measuring, because a GONE block adds no height to the
            // root.
            if (topFirst) {
                rl_first.visibility = View.VISIBLE
                rl_second.visibility = View.GONE
            } else {
                rl_first.visibility = View.GONE
                rl_second.visibility = View.VISIBLE
            }
            val tvSecondAddress: TextView = root.findViewById(R.id.tvSecondAddress)
            address1 = if (pinTopRide.from_poi != null) pinTopRide.from_poi.short_address else ""
            tvSecondAddress.text = address1
            val ivSecondHeader: CircleImageView? = root.findViewById(R.id.ivSecondHeader)
            val iv_bottom: ImageView = root.findViewById(R.id.iv_bottom)
            val cons_marker: ConstraintLayout = root.findViewById(R.id.cons_marker)
            // These measure passes use a 10000 px AT_MOST bound, which is enough for wrap sizing
            // of a marker view.
            iv_bottom.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
            )
            cons_marker.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
            )
            root.measure(
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
            )
            // Only the visible block is re-measured, since its height feeds the topFirst anchor
            // below.
            if (topFirst) {
                rl_first.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
            } else {
                rl_second.measure(
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST)
                )
            }
            // The horizontal anchor mirrors showEtaInfo's formula: here rightIcon uses 1 - w /
            // (2W). For a 40 px marker in a 200 px view, that is 0.9 with rightIcon and 0.1
            // without it.
            var markAnchorPointX = 0.5f
            if (rightIcon) {
                markAnchorPointX = 1 - cons_marker.measuredWidth
                    .toFloat() / (2 * root.measuredWidth.toFloat())
            } else {
                markAnchorPointX =
                    cons_marker.measuredWidth / (2 * root.measuredWidth.toFloat())
            }
            var markAnchorPointY = 0.5f
            // The marker is added once the avatar has loaded (or failed to)
            if (topFirst) {
                // With rl_first above the pin, its height adds to the offset. For example, (60 +
                // 50 - 10 / 2) / 120 = 0.875.
                markAnchorPointY =
                    (rl_first.measuredHeight + cons_marker.measuredHeight - iv_bottom.measuredHeight / 2f) / root.measuredHeight.toFloat()
                if (ivFirstHeader != null) {
                    // The view is turned into an icon inside the listener, before Glide's target
                    // updates the ImageView. That is why each callback first sets the bitmap
                    // itself, so the snapshot contains the avatar or the default head. If the
                    // header view is missing, no marker is added at all.
                    Glide.with(DiDaApplicationLike.getCurrentActivity())
                        .load(pinBottomRide.passenger_user_info.logourl)
                        .placeholder(R.drawable.default_head_passenger)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                // The local copy shadows the outer companion field name. Each
                                // callback passes its own hook arguments.
                                val changeQuickRedirect = changeQuickRedirect
                                val result = PatchProxy.proxy(
                                    arrayOf<Any?>(
                                        e,
                                        model,
                                        target,
                                        (if (isFirstResource) 1 else 0).toByte()
                                    ),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    34000,
                                    arrayOf<Class<*>?>(
                                        GlideException::class.java,
                                        Any::class.java,
                                        Target::class.java,
                                        Boolean::class.javaPrimitiveType
                                    ),
                                    Boolean::class.javaPrimitiveType
                                )
                                if (result.isSupported) {
                                    return result.result as Boolean
                                }
                                // On failure, the bundled default head is drawn into the avatar
                                // before the view is snapshotted into the marker.
                                val bitmap = BitmapUtils.loadDrawable(R.drawable.default_head_passenger) as BitmapDrawable
                                ivFirstHeader.setImageBitmap(bitmap.bitmap)
                                addPositionMarker(
                                    markAnchorPointX,
                                    markAnchorPointY,
                                    mapView,
                                    root,
                                    currentPt
                                )
                                // Returning false lets Glide still pass the outcome on to the
                                // ImageView target after this listener.
                                return false
                            }

                            override fun onResourceReady(
                                drawable: Drawable?,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                val changeQuickRedirect = changeQuickRedirect
                                val result = PatchProxy.proxy(
                                    arrayOf<Any?>(
                                        drawable,
                                        model,
                                        target,
                                        dataSource,
                                        (if (isFirstResource) 1 else 0).toByte()
                                    ),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    34001,
                                    arrayOf<Class<*>?>(
                                        Drawable::class.java,
                                        Any::class.java,
                                        Target::class.java,
                                        DataSource::class.java,
                                        Boolean::class.javaPrimitiveType
                                    ),
                                    Boolean::class.javaPrimitiveType
                                )
                                if (result.isSupported) {
                                    return result.result as Boolean
                                }
                                val bitmap =
                                    BitmapUtils.loadDrawable(R.drawable.default_head_passenger) as BitmapDrawable
                                // A null drawable falls back to the default head bitmap, so the
                                // snapshot never has an empty avatar.
                                ivFirstHeader.setImageBitmap(drawable?.toBitmap() ?: bitmap.bitmap)
                                addPositionMarker(
                                    markAnchorPointX,
                                    markAnchorPointY,
                                    mapView,
                                    root,
                                    currentPt
                                )
                                return false
                            }

                        })
                        .into(ivFirstHeader)
                }
            } else {
                // When rl_first is hidden, the anchor ignores it: (50 - 10 / 2) / 120 = 0.375 for
                // a 50 px marker block in a 120 px view.
                markAnchorPointY =
                    (cons_marker.measuredHeight - iv_bottom.measuredHeight / 2f) / root.measuredHeight.toFloat()
                if (ivSecondHeader != null) {
                    // This branch follows the same load-then-snapshot flow, using pinTopRide's
                    // avatar and ivSecondHeader.
                    Glide.with(DiDaApplicationLike.getCurrentActivity())
                        .load(pinTopRide.passenger_user_info.logourl)
                        .placeholder(R.drawable.default_head_passenger)
                        .listener(object : RequestListener<Drawable> {
                            override fun onLoadFailed(
                                e: GlideException?,
                                model: Any,
                                target: Target<Drawable>,
                                isFirstResource: Boolean
                            ): Boolean {
                                val changeQuickRedirect = changeQuickRedirect
                                val result = PatchProxy.proxy(
                                    arrayOf<Any?>(
                                        e,
                                        model,
                                        target,
                                        (if (isFirstResource) 1 else 0).toByte()
                                    ),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    34002,
                                    arrayOf<Class<*>?>(
                                        GlideException::class.java,
                                        Any::class.java,
                                        Target::class.java,
                                        Boolean::class.javaPrimitiveType
                                    ),
                                    Boolean::class.javaPrimitiveType
                                )
                                if (result.isSupported) {
                                    return result.result as Boolean
                                }
                                val bitmap = BitmapUtils.loadDrawable(R.drawable.default_head_passenger) as BitmapDrawable
                                // The second avatar gets the same default-head fallback before the
                                // marker is added.
                                ivSecondHeader.setImageBitmap(bitmap.bitmap)
                                addPositionMarker(
                                    markAnchorPointX,
                                    markAnchorPointY,
                                    mapView,
                                    root,
                                    currentPt
                                )
                                return false
                            }

                            override fun onResourceReady(
                                drawable: Drawable?,
                                model: Any,
                                target: Target<Drawable>,
                                dataSource: DataSource,
                                isFirstResource: Boolean
                            ): Boolean {
                                val changeQuickRedirect = changeQuickRedirect
                                val result = PatchProxy.proxy(
                                    arrayOf<Any?>(
                                        drawable,
                                        model,
                                        target,
                                        dataSource,
                                        (if (isFirstResource) 1 else 0).toByte()
                                    ),
                                    this,
                                    changeQuickRedirect,
                                    false,
                                    34003,
                                    arrayOf<Class<*>?>(
                                        Drawable::class.java,
                                        Any::class.java,
                                        Target::class.java,
                                        DataSource::class.java,
                                        Boolean::class.javaPrimitiveType
                                    ),
                                    Boolean::class.javaPrimitiveType
                                )
                                if (result.isSupported) {
                                    return result.result as Boolean
                                }
                                val bitmap =
                                    BitmapUtils.loadDrawable(R.drawable.default_head_passenger) as BitmapDrawable
                                ivSecondHeader.setImageBitmap(drawable?.toBitmap() ?: bitmap.bitmap)
                                addPositionMarker(
                                    markAnchorPointX,
                                    markAnchorPointY,
                                    mapView,
                                    root,
                                    currentPt
                                )
                                return false
                            }

                        })
                        .into(ivSecondHeader)
                }
            }
        }
    }

    /**
     * Adds a non-interactive marker, with its info window off, built from the already populated
     * view. It is called from the Glide callbacks. Any null argument or a missing ddMap makes it
     * do nothing.
     */
    private fun addPositionMarker(
        markAnchorPointX: Float,
        markAnchorPointY: Float,
        mapView: DiDaMapView?,
        root: View?,
        currentPt: LatLng?
    ) {
        val changeQuickRedirect = changeQuickRedirect
        if (PatchProxy.proxy(arrayOf<Any?>(markAnchorPointX, markAnchorPointY, mapView, root, currentPt), this, changeQuickRedirect,
                false, 33996, arrayOf<Class<*>?>(Float::class.javaPrimitiveType, Float::class.javaPrimitiveType, DiDaMapView::class.java, View::class.java,
            LatLng::class.java), Void.TYPE
        ).isSupported) {
            return
        }
        if (mapView != null && mapView.ddMap != null && root != null && currentPt != null) {
            val markOptions = MarkerOptions2()
                .setAnchor(
                   markAnchorPointX, markAnchorPointY
                )
                .setZIndex(20)
                .setIconFromView(mapView.type, root)
                .setInfoWindowEnabled(false)
                .setPosition(
                    currentPt
                )
            // The marker is added to ddMap directly rather than through addMarker, and is recorded
            // in markers by hand.
            val marker = mapView.ddMap.addMarker(markOptions)
            markers.add(marker)
        }
    }

    /**
     * Builds the display time for a ride as text: either a single departure time or a from/to
     * window. A saved wish time, when present, replaces the ride's own times on the entity itself
     * before formatting.
     */
    private fun formatTimeText(pinBottomRide: RideEntity): StringBuilder {
        val changeQuickRedirect = changeQuickRedirect
        val result = PatchProxy.proxy(
            arrayOf<Any?>(pinBottomRide), this,
            changeQuickRedirect, false, 33997, arrayOf<Class<*>>(
                RideEntity::class.java
            ), StringBuilder::class.java
        )
        if (result.isSupported) {
            return result.result as StringBuilder
        }
        val time = StringBuilder()
        // The wish key joins the user's cid and the ride id with an underscore. For example, cid
        // 42 and ride 7 give "42_7".
        val wish = WishStore.getWish(UserManager.getCid() + "_" + pinBottomRide.id)
        // && binds tighter than ||. The single-time branch is taken when the type is not 7 and
        // time_periods_show is not "1", or when either available time is empty. Type 3 with "1"
        // and both times set goes to the range branch; type 3 with "0" comes here.
        if (pinBottomRide.type != 7 && "1" != pinBottomRide.time_periods_show || TextHelper.isEmpty(pinBottomRide.available_start_time_from) || TextHelper.isEmpty(
                pinBottomRide.available_start_time_to
            )
        ) {
            // The wish is written into plan_start_time, so every case below formats the wished
            // time.
            if (!TextHelper.isEmpty(wish)) {
                pinBottomRide.plan_start_time = wish
            }
            // Time type 0 is a day-relative time. Type 1 is a time with its day plus a fixed
            // suffix. Any other type gives the day-relative time when a wish exists, or else a
            // window from plan_start_time and time_scale_mins.
            when (pinBottomRide.time_type) {
                0 -> time.append(DateUtils2.formatDayRelativeTime(pinBottomRide.plan_start_time))
                1 -> {
                    time.append(DateUtils2.formatTimeWithDay(pinBottomRide.plan_start_time))
                    time.append("前 随时可走")
                }
                3 -> if (!TextHelper.isEmpty(wish)) {
                    time.append(DateUtils2.formatDayRelativeTime(pinBottomRide.plan_start_time))
                } else {
                    time.append(
                        DateUtils2.formatTripWindow(
                            pinBottomRide.plan_start_time,
                            pinBottomRide.time_scale_mins
                        )
                    )
                }
                else -> if (!TextHelper.isEmpty(wish)) {
                    time.append(DateUtils2.formatDayRelativeTime(pinBottomRide.plan_start_time))
                } else {
                    time.append(
                        DateUtils2.formatTripWindow(
                            pinBottomRide.plan_start_time,
                            pinBottomRide.time_scale_mins
                        )
                    )
                }
            }
        } else {
            // A wish sets both ends of the window to the same value, which sends the code into the
            // single-time path just below.
            if (!TextHelper.isEmpty(wish)) {
                pinBottomRide.available_start_time_from = wish
                pinBottomRide.available_start_time_to = wish
            }
            // Equal ends print a single day-relative time with no dash, so the caller's line split
            // does not apply.
            if (TextHelper.isEqual(
                    pinBottomRide.available_start_time_from,
                    pinBottomRide.available_start_time_to
                )
            ) {
                time.append(DateUtils2.formatDayRelativeTime(pinBottomRide.available_start_time_from))
            } else {
                time.append(DateUtils2.formatDayRelativeTime(pinBottomRide.available_start_time_from))
                time.append(" - ")
                // If both ends fall on the same day, only the clock time is repeated after " - ".
                // Otherwise the end gets its own day-relative form.
                time.append(
                    if (DateUtils2.isSameDay(
                            pinBottomRide.available_start_time_from,
                            pinBottomRide.available_start_time_to
                        )
                    ) DateUtils2.formatTimeOnly(
                        pinBottomRide.available_start_time_to
                    )
                    else DateUtils2.formatDayRelativeTime(pinBottomRide.available_start_time_to)
                )
            }
        }
        return time
    }

    /**
     * Removes each tracked marker from the map, then empties the list so that a later call does
     * not remove them twice.
     */
    fun clearMarkers() {
        if (PatchProxy.proxy(arrayOfNulls<Any>(0), this, changeQuickRedirect, false, 33998,
                arrayOfNulls<Class<*>>(0), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The !! asserts that each element is non-null, so a null entry here would throw.
        for (marker in markers) {
            marker!!.remove()
        }
        markers.clear()
    }

    /**
     * Returns two points: index 0 holds the largest latitude and longitude, and index 1 holds the
     * smallest positive ones. Null entries leave zeros in the arrays, which minPositive skips.
     */
    fun computeBounds(vararg latLngs: LatLng?): Array<LatLng?>? {
        val changeQuickRedirect = changeQuickRedirect
        // The whole vararg array is passed to the hook as its single argument.
        val bounds = arrayOf<Any?>(latLngs)
        val result = PatchProxy.proxy(
            bounds, this, changeQuickRedirect, false, 33999,
            arrayOf<Class<*>>(Array<LatLng>::class.java), Array<LatLng>::class.java
        )
        if (result.isSupported) {
            return result.result as Array<LatLng?>?
        }
        val latLngs1 = arrayOfNulls<LatLng>(2)
        val lats = DoubleArray(latLngs.size)
        val lngs = DoubleArray(latLngs.size)
        // Each index keeps its slot, so a null point at index i leaves 0.0 at lats[i] and lngs[i].
        for (i in latLngs.indices) {
            val latLng = latLngs[i]
            if (latLng != null) {
                lats[i] = latLng.lat
                lngs[i] = latLng.lng
            }
        }
        val maxLatitude = maxValue(*lats)
        // For (30.5, 120.1), (30.2, 120.4) and a null, the latitudes are [30.5, 30.2, 0]. That
        // gives max 30.5 and min positive 30.2, and the result is (30.5, 120.4) and (30.2, 120.1).
        val minLatitude = minPositive(*lats)
        val maxLongitude = maxValue(*lngs)
        val minLongitude = minPositive(*lngs)
        latLngs1[0] = LatLng(maxLatitude, maxLongitude)
        latLngs1[1] = LatLng(minLatitude, minLongitude)
        return latLngs1
    }

    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }
}
