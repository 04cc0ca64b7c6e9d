/*
 * Shows a bottom-sheet booking summary for a carpool ride: a subtitle with the matching time
 * window and an info icon, the passenger's start and end addresses, the boarding and drop-off
 * stations, and a line for the leg between each station and its address. setRideData only stores
 * values in fields, and onViewCreated reads them once to fill the views, so the data must be set
 * before the view is created. Taps on the cancel, confirm, station-select and info controls are
 * passed to the StationClickListener. Addresses use buildAddressText when isInter is true and
 * trimAddress otherwise.
 */
package com.belralor.booking.passenger.dialog

import android.os.Bundle
import android.text.style.ClickableSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.res.ResourcesCompat

import com.tortelix.order.service.data.api.response.carpool.item.MapPointEntity
import com.tortelix.order.service.data.api.response.carpool.item.RideStationEntity
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.util.NumberUtils
import com.belralor.booking.util.DateUtils2

import app.config.dynamic2.ClickableLinkMovementMethod
import app.config.dynamic2.SpanTextBuilder

class PassengerStationPlaceOrderDialog : BaseBottomDialogFragment() {

    private lateinit var tvStationTitle: TextView
    private lateinit var tvStationSubtitle: TextView
    private lateinit var tvStartAddress: TextView
    private lateinit var tvStartStationFoot: TextView
    private lateinit var tvStartStation: TextView
    private lateinit var tvEndStation: TextView
    private lateinit var tvEndStationFoot: TextView
    private lateinit var tvEndAddress: TextView
    private lateinit var tvEndDistance: TextView
    private lateinit var tvStationSelect: TextView
    private lateinit var imgStationSelect: ImageView

    private lateinit var groupSelect: Group

    private lateinit var btCancel: TextView
    private lateinit var btConfirm: TextView

    /**
     * Nullable: every click handler reads it with a safe call, so taps before a listener is set,
     * or with none at all, do nothing.
     */
    private var stationClickListener: StationClickListener? = null

    private var fromPoi: MapPointEntity? = null
    private var toPoi: MapPointEntity? = null
    private var rideStation: RideStationEntity? = null
    private var isShowSelectStation = false
    private var isInter = false

    /**
     * Passed unchanged to DateUtils2.formatTimeRange when the subtitle is built; they are not
     * checked here.
     */
    private var startPlaneTime: String? = ""
    private var endPlaneTime: String? = ""

    override fun isShowBottomClose(): Boolean {
        return false
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_psg_station_place_order
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvStationTitle = view.findViewById(R.id.tvStationTitle)
        tvStationSubtitle = view.findViewById(R.id.tvStationSubtitle)
        tvStartAddress = view.findViewById(R.id.tvStartAddress)
        tvStartStationFoot = view.findViewById(R.id.tvStartStationFoot)
        tvStartStation = view.findViewById(R.id.tvStartStation)
        tvEndStation = view.findViewById(R.id.tvEndStation)
        tvEndStationFoot = view.findViewById(R.id.tvEndStationFoot)
        tvEndAddress = view.findViewById(R.id.tvEndAddress)
        tvEndDistance = view.findViewById(R.id.tvEndDistance)
        tvStationSelect = view.findViewById(R.id.tvStationSelect)
        imgStationSelect = view.findViewById(R.id.imgStationSelect)
        groupSelect = view.findViewById(R.id.groupSelect)
        btCancel = view.findViewById(R.id.btCancel)
        btConfirm = view.findViewById(R.id.btConfirm)
        // Must run after every lateinit view above is assigned, or reading those views would throw
        // UninitializedPropertyAccessException.
        bindClickListeners()
        // When the fragment has no context, the subtitle is skipped and keeps whatever the layout
        // defines.
        val context = context
        if (context != null) {
            // The subtitle is built as plain text, then the time range in the highlight colour,
            // then the rest of the sentence, then an icon that acts as a link to onInfoClick.
            val spanTextBuilder = SpanTextBuilder(context)
            spanTextBuilder.appendText("将在 ")
            spanTextBuilder.appendColoredText(
                DateUtils2.formatTimeRange(startPlaneTime, endPlaneTime),
                ResourcesCompat.getColor(context.resources, R.color.color_FE5101, null)
            )
            spanTextBuilder.appendText(" 为你匹配最佳上车站点的行程。")
            spanTextBuilder.appendImageWithSpan(R.drawable.icon_public_buy_coupons_i, object : ClickableSpan() {
                override fun onClick(widget: View) {
                    CydeZaHelp.onViewClick(widget)
                    stationClickListener?.onInfoClick()
                }
            })
            // Without a link movement method the ClickableSpan on the icon would never receive
            // taps.
            tvStationSubtitle.movementMethod = ClickableLinkMovementMethod.getInstance()
            tvStationSubtitle.text = spanTextBuilder.text
        }

        // A null point leaves the address view with its layout text; the same holds for toPoi and
        // the station points below.
        fromPoi?.let {
            tvStartAddress.text = if (isInter) buildAddressText(it) else trimAddress(it)
        }
        toPoi?.let {
            tvEndAddress.text = if (isInter) buildAddressText(it) else trimAddress(it)
        }
        // If rideStation is null, the station names and both foot lines keep their layout state.
        rideStation?.let { station ->
            station.from_poi?.let {
                tvStartStation.text = if (isInter) buildAddressText(it) else trimAddress(it)
            }
            station.to_poi?.let {
                tvEndStation.text = if (isInter) buildAddressText(it) else trimAddress(it)
            }

            // The distance is divided by 1000 before formatting, and the time is divided by 60 to
            // give minutes. For example, distance 1500 and time 420 give the distance string for
            // 1.5 and a time of 7 minutes, while time 59 hides the line.
            val distanceToDestination = station.to_end_distance
            val timeToDestination = station.to_end_time
            val typeToDestination = station.to_end_type
            val modeIconToDestination = station.end_trip_mode_icon

            // The foot line needs the distance above zero and the time to be at least one whole
            // minute; otherwise it is hidden rather than showing "0分钟".
            if (distanceToDestination > 0 && timeToDestination / 60 > 0) {
                tvEndStationFoot.visibility = View.VISIBLE
                tvEndStationFoot.text =
                    "${"距离目的地"}${
                        formatDistance(distanceToDestination / 1000f)
                    }｜${typeToDestination}约" + "${timeToDestination / 60}" + "分钟"

                // "BUS" and "WALK" get their own icons, and any other value falls to the subway
                // icon. Bounds must be set because setCompoundDrawables draws nothing for a
                // drawable without bounds.
                when (modeIconToDestination) {
                    "BUS" -> {
                        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_bus, null)
                        drawable?.setBounds(0, 0, 30, 30)
                        tvEndStationFoot.setCompoundDrawables(drawable, null, null, null)
                    }

                    "WALK" -> {
                        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_on_foot, null)
                        drawable?.setBounds(0, 0, 30, 30)
                        tvEndStationFoot.setCompoundDrawables(drawable, null, null, null)
                    }

                    else -> {
                        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_subway, null)
                        drawable?.setBounds(0, 0, 30, 30)
                        tvEndStationFoot.setCompoundDrawables(drawable, null, null, null)
                    }
                }
            } else {
                tvEndStationFoot.visibility = View.GONE
            }

            val distanceToStart = station.to_start_distance
            val timeToStart = station.to_start_time
            val typeToStart = station.to_start_type
            val modeIconToStart = station.start_trip_mode_icon

            // Same visibility rule and format as the destination line, but for the leg to the
            // boarding station.
            if (distanceToStart > 0 && timeToStart / 60 > 0) {
                tvStartStationFoot.visibility = View.VISIBLE
                tvStartStationFoot.text =
                    "${"距离上车站点"}${
                        formatDistance(distanceToStart / 1000f)
                    }｜${typeToStart}约" + "${timeToStart / 60}" + "分钟"

                when (modeIconToStart) {
                    "BUS" -> {
                        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_bus, null)
                        drawable?.setBounds(0, 0, 30, 30)
                        tvStartStationFoot.setCompoundDrawables(drawable, null, null, null)
                    }

                    "WALK" -> {
                        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_on_foot, null)
                        drawable?.setBounds(0, 0, 30, 30)
                        tvStartStationFoot.setCompoundDrawables(drawable, null, null, null)
                    }

                    else -> {
                        val drawable = ResourcesCompat.getDrawable(resources, R.drawable.icon_subway, null)
                        drawable?.setBounds(0, 0, 30, 30)
                        tvStartStationFoot.setCompoundDrawables(drawable, null, null, null)
                    }
                }
            } else {
                tvStartStationFoot.visibility = View.GONE
            }
        }
        // The group shows or hides the station-select text and image together.
        if (isShowSelectStation) {
            groupSelect.visibility = View.VISIBLE
        } else {
            groupSelect.visibility = View.GONE
        }
    }

    /**
     * Joins the city name and " · ", then the area name unless the short address already contains
     * it, then the short address. For example, city "A", area "B" and short address "C Rd" give "A
     * · BC Rd", while short address "B C Rd" gives "A · B C Rd". The area is added only when the
     * short address is non-empty, and a null point gives "".
     */
    fun buildAddressText(mapPointEntity: MapPointEntity?): String {
        if (mapPointEntity == null) return ""
        val builder = StringBuilder()
        if (mapPointEntity.city?.cityName.isNullOrEmpty().not()) {
            builder.append(mapPointEntity.city?.cityName)
            builder.append(" · ")
        }
        if (mapPointEntity.city != null && mapPointEntity.short_address.isNullOrEmpty()
                .not() && mapPointEntity.city!!.area_name.isNullOrEmpty().not()
        ) {
            if (!mapPointEntity.short_address!!.contains(mapPointEntity.city!!.area_name!!)) {
                builder.append(mapPointEntity.city!!.area_name)
            }
        }
        if (!mapPointEntity.short_address.isNullOrEmpty()) {
            builder.append(mapPointEntity.short_address)
        }
        return builder.toString()
    }

    /**
     * When formatDistanceKm yields "0.0", it shows "0.1km" so a short leg never reads as zero.
     * Otherwise it appends "km" to the formatted value.
     */
    private fun formatDistance(distance: Float): String {
        return if (StringUtils.equalsText(NumberUtils.formatDistanceKm(distance.toDouble()), "0.0")) "0.1km" else "${
            NumberUtils.formatDistanceKm(
                distance.toDouble()
            )
        }km"
    }

    /**
     * Each lambda reads stationClickListener when tapped, so a listener set after binding still
     * receives events. The text and the image both trigger onStationSelect.
     */
    private fun bindClickListeners() {
        btCancel.setOnClickListener { stationClickListener?.onCancel() }
        btConfirm.setOnClickListener { stationClickListener?.onConfirm() }
        tvStationSelect.setOnClickListener { stationClickListener?.onStationSelect() }
        imgStationSelect.setOnClickListener { stationClickListener?.onStationSelect() }
    }

    // Strips leading and trailing whitespace/control characters from the short address
    fun trimAddress(fromPoi: MapPointEntity?): String {
        // Null or empty short addresses return "" before the scan.
        if (fromPoi?.short_address.isNullOrEmpty()) return ""
        val shortAddress = fromPoi?.short_address.toString()
        // st moves right past leading characters at or below ' ', then len moves left past
        // trailing ones. For example, "  X Y\n" becomes "X Y". For an all-blank string, st passes
        // len and the substring is empty.
        var len = shortAddress.length - 1
        var st = 0
        var left = false
        while (st <= len) {
            val index = if (!left) st else len
            val char = shortAddress[index]
            val match = char <= ' '
            if (!left) {
                if (match) st++ else left = true
            } else {
                if (match) len-- else break
            }
        }
        return shortAddress.subSequence(st, len + 1).toString()
    }

    /**
     * Only stores the values. The views are filled once in onViewCreated, so calling this after
     * the view exists does not refresh what is shown.
     */
    fun setRideData(
        startPlaneTime: String?,
        endPlaneTime: String?,
        fromPoi: MapPointEntity?,
        toPoi: MapPointEntity?,
        rideStation: RideStationEntity?,
        isShowSelectStation: Boolean,
        isInter: Boolean,
    ) {
        this.startPlaneTime = startPlaneTime
        this.endPlaneTime = endPlaneTime
        this.fromPoi = fromPoi
        this.toPoi = toPoi
        this.rideStation = rideStation
        this.isShowSelectStation = isShowSelectStation
        this.isInter = isInter
    }

    fun setStationClickListener(stationClickListener: StationClickListener) {
        this.stationClickListener = stationClickListener
    }

    /**
     * Callbacks for the dialog's controls: confirm and cancel buttons, the station-select text or
     * image, and the info icon in the subtitle.
     */
    interface StationClickListener {
        fun onConfirm()
        fun onCancel()
        fun onStationSelect()
        fun onInfoClick()
    }
}
