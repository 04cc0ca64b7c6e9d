/*
 * Feeds a RecyclerView of pending passenger to-do cards. It picks one of four view holders from
 * each model's itemType and fills it with styled Spannable text. Ride cards are the complex case.
 * Their bind shows either a static time/address group or an ETA line, and that line comes from
 * live ETA pushes, a one-second waiting timer on mainHandler, an asynchronous route plan, or a
 * static string. The adapter registers its ETAListener at construction and relays each push to the
 * ride holders currently in etaUpdateCallbacks. Ride holders guard async results with routeToken
 * and currentModel and release callbacks and timers in onRecycled, while deactivate stops all
 * timers through the shared active flag.
 */
package com.belralor.booking.home.adapter

import android.annotation.SuppressLint
import android.graphics.Color
import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.tortelix.imservice.logic.business.location.ETAListener
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel
import com.tortelix.order.service.logic.modle.PsgTodoCancelCompensationItemModel
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel
import com.tortelix.order.service.logic.modle.PsgTodoPostPayItemModel
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.routeplan.RoutePlanner2
import com.evterix.imlib.entity.IMETAEntity
import com.belralor.booking.R
import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.widget.PlainTypefaceSpan
import com.belralor.booking.util.DateTimeUtils
import com.belralor.booking.util.MoneyFormatter
import com.belralor.booking.util.NumberUtils
import com.belralor.booking.util.ResourceUtil
import app.map.listener.RouteResultCallback
import app.ui.SpannableTextBuilder
import im.bridge2.IMServiceUtil
import java.util.regex.Pattern

/**
 * The adapter owns items directly; callers can mutate it, but only replaceItems also notifies the
 * RecyclerView of the change.
 */
class PsgTodoRideNewAdapter(
    val items: ArrayList<PsgTodoBaseItemModel> = arrayListOf(),
    clickListener: ItemClickListener? = null
): RecyclerView.Adapter<PsgTodoRideNewAdapter.PsgTodoBaseViewHolder>() {

    /**
     * Every holder's click lambda reads this property when the click happens, so replacing it
     * through setItemClickListener also affects rows that are already bound.
     */
    var clickListener: ItemClickListener? = clickListener
        private set

    /**
     * A single main-looper handler is shared by all ride holders for their waiting-timer
     * runnables; removeCallbacks on it removes only the runnable it is given.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * Holds the ride holders that want live ETA. ETAArrived sends every push to every entry, and
     * each holder then filters by its own businessId in updateEta.
     */
    private val etaUpdateCallbacks: MutableList<EtaUpdateCallback> = mutableListOf()

    /**
     * Converts each ETA push into display strings once for all holders. retainTime goes through
     * DateTimeUtils.formatSecondsMinutes, and retainDistance is divided by 1000 as a float and
     * formatted to one decimal, so 2350 becomes 2.35f before formatting. A null entity yields two
     * empty strings, which sends every matching holder back to its time/address group. A null
     * orderId is passed on as an empty string.
     */
    private var etaListener: ETAListener? = object : ETAListener {
        // Route refresh notifications are received but ignored.
        override fun FreshRoute(orderId: String?, orderType: Int) {

        }

        override fun ETAArrived(orderId: String?, etaEn: IMETAEntity?) {
            val time = if (etaEn != null) DateTimeUtils.formatSecondsMinutes(etaEn.retainTime.toLong()) else ""
            val distance = if (etaEn != null) NumberUtils.formatOneDecimal((etaEn.retainDistance * 1.0f / 1000)) else ""
            for (etaUpdateCallback in etaUpdateCallbacks) {
                etaUpdateCallback.onEtaUpdate(orderId ?: "", distance, time ?: "")
            }
        }

    }


    /**
     * Receives the bound model and the adapter position captured when the row was bound, not the
     * position at click time.
     */
    interface ItemClickListener {
        fun onItemClick(bean: PsgTodoBaseItemModel, position: Int)
    }

    /**
     * Stops every ride holder's waiting timer. Each waitingTimer tick checks active and
     * unschedules itself instead of redrawing. Nothing in this class sets active back to true.
     */
    fun deactivate(){
        active = false
    }

    /**
     * Shared by all holders; only its initializer and deactivate write it.
     */
    private var active = true

    /**
     * Registration at construction makes the listener live before any ride card asks for ETA. It
     * is detached only by unregisterEtaListener, which the logged-out path in refreshWaitingTimer
     * also calls.
     */
    init {
        registerEtaListener()
    }

    override fun getItemCount(): Int {
        return items.size
    }

    /**
     * Out-of-range positions return -1, which onCreateViewHolder sends to the ride layout through
     * its else branch.
     */
    override fun getItemViewType(position: Int): Int {
        return if (items.size > position) {
            items[position].itemType
        } else -1
    }

    /**
     * Guarded the same way as getItemViewType; a stale position binds nothing and leaves the
     * holder's previous content on screen.
     */
    override fun onBindViewHolder(holder: PsgTodoBaseViewHolder, position: Int) {
        if (items.size > position) {
            holder.bind(items[position], position)
        }
    }

    /**
     * Type 1 maps to the highway-fee card, 4 to post-pay and 3 to cancel compensation. Every other
     * value, including -1, falls back to the ride card. Each holder's bind checks the model class
     * and does nothing for a model of another class.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PsgTodoBaseViewHolder {
        return when (viewType) {
            1 -> {
                PsgTodoHighWayFeeViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_dialog_psg_todo_highway_new_fee, parent, false)
                )
            }

            4 -> {
                PsgTodoPostPayViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_dialog_psg_todo_post_pay, parent, false)
                )
            }

            3 -> {
                PsgTodoCancelCompensationViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_dialog_psg_todo_cancel_compensation, parent, false)
                )
            }

            else -> {
                PsgTodoRideViewHolder(
                    LayoutInflater.from(parent.context)
                        .inflate(R.layout.item_dialog_psg_todo_new_ride, parent, false)
                )
            }
        }
    }

    /**
     * Forwards to the holder so that ride holders can invalidate pending route results, stop their
     * timer and leave etaUpdateCallbacks before being reused for another row.
     */
    override fun onViewRecycled(holder: PsgTodoBaseViewHolder) {
        super.onViewRecycled(holder)
        holder.onRecycled()
    }

    fun setItemClickListener(listener: ItemClickListener?) {
        clickListener = listener
    }

    /**
     * Does nothing when etaListener is null; calling it again hands the same instance to
     * IMServiceUtil again.
     */
    fun registerEtaListener() {
        etaListener?.let { IMServiceUtil.addEtaListener(it) }
    }

    /**
     * Detaches the same instance that registerEtaListener added.
     */
    fun unregisterEtaListener() {
        etaListener?.let { IMServiceUtil.removeEtaListener(it) }
    }

    /**
     * Declared inner so that every subclass can reach the adapter's clickListener, mainHandler,
     * active and etaUpdateCallbacks. onRecycled is the hook for releasing per-row async work, and
     * bind receives the base model so each subclass checks its own type.
     */
    abstract inner class PsgTodoBaseViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        abstract fun onRecycled()
        abstract fun bind(data: PsgTodoBaseItemModel, position: Int)
    }

    inner class PsgTodoCancelCompensationViewHolder(itemView: View) :
        PsgTodoBaseViewHolder(itemView) {
        /**
         * Both views are looked up once per holder; the ?. calls below skip a view the layout does
         * not contain.
         */
        private val priceView = itemView.findViewById<TextView>(R.id.tvPrice)
        private val tipView = itemView.findViewById<ImageView>(R.id.ivTip)
        override fun onRecycled() {

        }

        /**
         * The price text is the compensation price with the yuan unit, added through appendSpans,
         * followed by the status text colored #1C1F21 through appendColored. The info icon opens a
         * fixed web page in the current activity through WebviewActivity.
         */
        override fun bind(data: PsgTodoBaseItemModel, position: Int) {
            if (data is PsgTodoCancelCompensationItemModel) {
                itemView.isVisible = true
                itemView.setOnClickListener {
                    clickListener?.onItemClick(data, position)
                }
                priceView?.let {
                    val spanText = SpannableTextBuilder(it.context, )
                    spanText.appendSpans(String.format("%s元",data.compensationPrice))
                    spanText.appendColored("取消补偿金待支付",Color.parseColor("#1C1F21"))
                    priceView.text = spanText.text
                }
                tipView?.setOnClickListener {
                    WebviewActivity.openUrl(DiDaApplicationLike.getCurrentActivity(),"https://static.carpool.example/b_html/html/kgq5cl1dhuj20241212082951874.html")
                }
                itemView.setOnClickListener {
                    clickListener?.onItemClick(data, position)
                }
            }
        }

    }

    inner class PsgTodoHighWayFeeViewHolder(itemView: View) : PsgTodoBaseViewHolder(itemView) {

        private val titleView = itemView.findViewById<TextView>(R.id.tvHighWayTitle)
        private val payButton = itemView.findViewById<TextView>(R.id.btnHighWayPay)

        override fun onRecycled() {

        }

        /**
         * For a price of "35", the text is "35元" with the orange span over 0..3 and Barlow bold
         * over 0..2, so the unit keeps the default typeface. The suffix appended afterwards gets
         * neither span, because SPAN_EXCLUSIVE_EXCLUSIVE spans do not grow when text is inserted
         * at their end.
         */
        override fun bind(data: PsgTodoBaseItemModel, position: Int) {
            if (data is PsgTodoHighwayFeeItemModel) {
                itemView.isVisible = true
                val spannableStringBuilder = SpannableStringBuilder()
                spannableStringBuilder.append(data.price).append("元")
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_FE5101
                        )
                    ),
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // length - 1 leaves the trailing unit character out of the Barlow span.
                spannableStringBuilder.setSpan(
                    PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                    0,
                    spannableStringBuilder.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append("高速费待支付")
                titleView?.text = spannableStringBuilder

                // The pay button follows btnVisible on every bind, so a recycled holder never
                // keeps a previous row's button state.
                if (data.btnVisible){
                    payButton?.isVisible = true
                }else{
                    payButton?.isVisible = false
                }

                itemView.setOnClickListener {
                    clickListener?.onItemClick(data, position)
                }
            }
        }

    }

    inner class PsgTodoRideViewHolder(itemView: View) : PsgTodoBaseViewHolder(itemView) {

        private val timeFirstLineView = itemView.findViewById<TextView>(R.id.tvTimeFirstLine)
        private val timeSecondLineView = itemView.findViewById<TextView>(R.id.tvTimeSecondLine)
        private val plateView = itemView.findViewById<TextView>(R.id.tvLicensePlateNo)
        private val sameWayCountView = itemView.findViewById<TextView>(R.id.tvSamewayDriverCount)
        private val endAddressView = itemView.findViewById<TextView>(R.id.tvEndAddress)
        private val statusView = itemView.findViewById<TextView>(R.id.tvRideStatus)
        private val group = itemView.findViewById<Group>(R.id.groupTimeAddress)
        private val payButton = itemView.findViewById<TextView>(R.id.btnListPay)
        private val etaView = itemView.findViewById<TextView>(R.id.tvETA)
        private val carpoolEndView = itemView.findViewById<TextView>(R.id.tvTripCarpoolEnd)
        private val statusBgView = itemView.findViewById<ImageView>(R.id.imgRideStatusBg)
        /**
         * Read from the inflated layout once, so the original margin can be restored after a bind
         * without time text has set it to 0.
         */
        private val endAddressLeftMargin =
            (endAddressView.layoutParams as ViewGroup.MarginLayoutParams).leftMargin
        /**
         * Bumped on every bind and recycle. requestRoutePlan captures the value, and its callback
         * drops any result whose captured token no longer matches.
         */
        private var routeToken = 0
        /**
         * The model from the latest bind. updateEta, refreshWaitingTimer and the route callback
         * read it, and the route callback compares it by identity.
         */
        private var currentModel: PsgTodoRideItemModel? = null
        /**
         * Together with etaText, caches the last route-plan ETA and the businessId it belongs to.
         * Rebinding the same business then shows that text at once while a new plan runs. A static
         * ETA clears the cache.
         */
        private var etaBusinessId: Long = 0L
        private var etaText: CharSequence? = null
        /**
         * A self-rescheduling tick: refreshWaitingTimer reposts this runnable 1000 ms later while
         * there is a waiting time to show. The loop ends when the text becomes empty, on recycle,
         * when a bind branch removes it, or when active is false.
         */
        private val waitingTimer = object : Runnable {
            override fun run() {
                if (active) {
                    refreshWaitingTimer()
                } else {
                    mainHandler.removeCallbacks(this)
                }
            }
        }

        /**
         * A stable instance per holder, so that contains and remove in addEtaCallback and
         * removeEtaCallback find it. The adapter passes (orderId, distance, time), and this
         * forwards them to updateEta in its (orderId, time, distance) order.
         */
        private val etaCallback = object : EtaUpdateCallback {
            override fun onEtaUpdate(orderId: String, etaDistance: String, etaTime: String) {
                updateEta(orderId, etaTime, etaDistance)
            }
        }


        /**
         * Invalidates in-flight route callbacks, stops the waiting timer and stops receiving ETA
         * pushes, so that the previous row cannot write into a reused holder.
         */
        override fun onRecycled() {
            routeToken++
            mainHandler.removeCallbacks(waitingTimer)
            removeEtaCallback()
        }

        /**
         * Resets per-row async state first. It then fills status, time lines, address, plate and
         * same-way count, starts the waiting timer, and finally picks one ETA source. The order
         * matters because the later branches remove the timer or overwrite the etaView text that
         * refreshWaitingTimer has just set.
         */
        override fun bind(data: PsgTodoBaseItemModel, position: Int) {
            if (data is PsgTodoRideItemModel) {
                currentModel = data
                if (data.isShowPayButton) {
                    payButton.isVisible = true
                } else {
                    payButton.isVisible = false
                }

                // A new token makes any route result requested by an earlier bind of this holder
                // stale, even when the same model is bound again.
                routeToken++
                carpoolEndView.isVisible = false
                // The holder re-adds itself only in the isShowETA branch below, so other rows stop
                // getting pushes.
                removeEtaCallback()

                // This is the default view state for rows without route planning; the ETA branches
                // further down can override it.
                if (data.needMapPlan.not()) {
                    group.isVisible = true
                    etaView.isVisible = false
                }
                statusView.text = data.rideStatusText

                if (data.showTime) {
                    (endAddressView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        leftMargin = endAddressLeftMargin
                        endAddressView.layoutParams = this
                    }
                    timeFirstLineView.text = data.timeFirstLine
                    // Each maximal run matched by the pattern gets a bold typeface span. The span
                    // is Barlow bold unless businessType is 5, which uses the default bold. For
                    // "12-25 08:30", the whole string is one run, since spaces match \s.
                    val spannableStringBuilder = SpannableStringBuilder(data.timeSecondLine).apply {
                        val pattern =
                            Pattern.compile("[\\d\\s-:·]+")//需要字体加粗以及改变字族的字符 "部分数字，-：和中间点"
                        val matcher = pattern.matcher(this)
                        while (matcher.find()) {
                            if (data.businessType != 5) {
                                setSpan(
                                    PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                                    matcher.start(),
                                    matcher.end(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            } else {
                                setSpan(
                                    PlainTypefaceSpan(Typeface.DEFAULT_BOLD),
                                    matcher.start(),
                                    matcher.end(),
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }

                        }
                    }
                    timeSecondLineView.text = spannableStringBuilder
                } else {
                    (endAddressView.layoutParams as ViewGroup.MarginLayoutParams).apply {
                        leftMargin = 0
                        endAddressView.layoutParams = this
                    }

                    timeFirstLineView.text = ""
                    timeSecondLineView.text = ""
                }

                val spannableStringBuilder = SpannableStringBuilder()

                // For business types other than 5, the text is preAddress「endAddress」sufAddress
                // with only the end address in bold. The span starts at length -
                // endAddress.length, measured right after the end address is appended; for a
                // one-character preAddress, that start is 2.
                if (data.businessType != 5) {
                    val endAddress = data.endAddress
                    spannableStringBuilder.append(data.preAddress + "「")
                    spannableStringBuilder.append(endAddress)
                    //字体加粗
                    spannableStringBuilder.setSpan(
                        PlainTypefaceSpan(Typeface.DEFAULT_BOLD),
                        spannableStringBuilder.length - endAddress.length,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.append("」" + data.sufAddress)
                } else {
                    // For type 5, isShowStartAddress picks the bracketed address: 0 uses
                    // startAddress and 1 uses endAddress. Any other value, or an empty preAddress,
                    // leaves the builder empty. No bold span is set in this branch.
                    if (0 == data.isShowStartAddress) {
                        if (data.preAddress.isNotEmpty()) {
                            val startAddress = data.startAddress
                            spannableStringBuilder.append(data.preAddress + "「")
                            spannableStringBuilder.append(startAddress)
                            spannableStringBuilder.append("」" + data.sufAddress)
                        }
                    } else if (1 == data.isShowStartAddress) {
                        if (data.preAddress.isNotEmpty()) {
                            val endAddress = data.endAddress
                            spannableStringBuilder.append(data.preAddress + "「")
                            spannableStringBuilder.append(endAddress)
                            spannableStringBuilder.append("」" + data.sufAddress)
                        }
                    }

                    // carpoolEndView can appear only for type 5; for other types it stays hidden
                    // from the top of bind.
                    if (data.isSeatEnd) {
                        carpoolEndView.isVisible = true
                    } else {
                        carpoolEndView.isVisible = false
                    }
                }
                // unirideStatus 600 blanks the address line. Otherwise, a pending cancel fee
                // replaces the address with the amount, converted from fen by
                // MoneyFormatter.formatFenAsYuanInt.
                if (data.unirideStatus == 600) {
                    endAddressView.text = ""
                } else if (data.isUnirideCancelFee) {
                    endAddressView.text = "待支付¥" + MoneyFormatter.formatFenAsYuanInt(data.needPayAmount)
                } else {
                    endAddressView.text = spannableStringBuilder
                }

                // The plate shows only when there is no pay button. In that case the status
                // background image is hidden even when the plate string is empty.
                if (data.isShowCarNumber && data.isShowPayButton.not()) {
                    statusBgView.isVisible = false
                    // 车牌号
                    val plateNoText = data.licensePlateNo

                    plateView.isVisible =
                        plateNoText.isNotEmpty()
                    if (plateNoText.isNotEmpty()) {
                        // Unmasked plates, those not starting with "*", get Barlow bold with the
                        // first character at 18dp and the rest at 22dp; "A12345" gives "A" at 18dp
                        // and "12345" at 22dp. For masked plates, Barlow covers the whole string
                        // at the view's own size and the _encrypt backgrounds are used. In both
                        // cases energyType 2 selects the new_car drawables with color_1C1F21 text,
                        // and any other value selects the old_car drawables with color_FFFFFF
                        // text.
                        val spannableStringBuilder = SpannableStringBuilder(plateNoText).apply {
                            if (plateNoText.startsWith("*").not()) {
                                setSpan(
                                    PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                                    0,
                                    1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                setSpan(
                                    AbsoluteSizeSpan(18, true),
                                    0,
                                    1,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                                setSpan(
                                    PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                                    1,
                                    this.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                setSpan(
                                    AbsoluteSizeSpan(22, true),
                                    1,
                                    this.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                // 新能源车牌
                                if (data.energyType == 2) {
                                    plateView.setBackgroundResource(R.drawable.home_details_personal_new_car1)
                                    plateView.setTextColor(
                                        ContextCompat.getColor(
                                            plateView.context,
                                            R.color.color_1C1F21
                                        )
                                    )
                                } else {
                                    plateView.setBackgroundResource(R.drawable.home_details_personal_old_car)
                                    plateView.setTextColor(
                                        ContextCompat.getColor(
                                            plateView.context,
                                            R.color.color_FFFFFF
                                        )
                                    )
                                }
                            } else {
                                setSpan(
                                    PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                                    0,
                                    this.length,
                                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                // 新能源车牌
                                if (data.energyType == 2) {
                                    plateView.setBackgroundResource(R.drawable.home_details_personal_new_car_encrypt)
                                    plateView.setTextColor(
                                        ContextCompat.getColor(
                                            plateView.context,
                                            R.color.color_1C1F21
                                        )
                                    )
                                } else {
                                    plateView.setBackgroundResource(R.drawable.home_details_personal_old_car_encrypt)
                                    plateView.setTextColor(
                                        ContextCompat.getColor(
                                            plateView.context,
                                            R.color.color_FFFFFF
                                        )
                                    )
                                }
                            }
                        }

                        plateView.text = spannableStringBuilder
                    }
                } else {
                    plateView.isVisible = false
                    statusBgView.isVisible = true
                }

                // The orange span runs from 1, just after the leading character, to the length
                // before the suffix is appended, so it covers only the count. A count of "3" gives
                // the span 1..2. The view is hidden when the count string is empty.
                val sameWayCountText = SpannableStringBuilder("有").apply {
                    append(data.samewayDriverCount)
                    setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.color_FE5101
                            )
                        ),
                        1,
                        length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    append("位顺路车主")
                }

                sameWayCountView.text = sameWayCountText
                sameWayCountView.isVisible = data.samewayDriverCount.isNotEmpty()

                // position is captured now; if rows shift without a rebind, the listener reports
                // the old index.
                itemView.setOnClickListener {
                    clickListener?.onItemClick(data, position)
                }

                // Started for every ride row. It keeps ticking only when driverArrivalStartTime is
                // valid. The isShowETA, route-plan and static branches below cancel it, while
                // branches that do not remove it, such as isShowTimer, leave it running.
                refreshWaitingTimer()

                // Branches are checked in order, so status 600 overrides every ETA flag. It then
                // hides both the group and etaView.
                if (data.unirideStatus == 600) {
                    group.isVisible = false
                    etaView.isVisible = false
                }
                else if (data.isShowETA) {
                    group.isVisible = true
                    etaView.isVisible = false
                    addEtaCallback()
                    mainHandler.removeCallbacks(waitingTimer)
                } else if (data.isShowTimer) {
                    group.isVisible = false
                    etaView.isVisible = true
                } else if (data.staticEtaText.isNotEmpty().not()) {
                    if (data.needMapPlan) {
                        mainHandler.removeCallbacks(waitingTimer)
                        if (etaBusinessId == data.businessId) {
                            if (etaText.isNullOrEmpty()) {
                                group.isVisible = true
                                etaView.isVisible = false
                                etaView.text = ""
                            } else {
                                group.isVisible = false
                                etaView.isVisible = true
                                etaView.text = etaText
                            }
                        } else {
                            group.isVisible = true
                            etaView.isVisible = false
                            etaView.text = ""
                        }
                        requestRoutePlan(data)
                    }
                } else {
                    // A static text wins here and clears the route cache, so a later route-planned
                    // bind starts from the group.
                    etaBusinessId = 0L
                    etaText = null
                    mainHandler.removeCallbacks(waitingTimer)

                    group.isVisible = false
                    etaView.isVisible = true
                    etaView.text = data.staticEtaText
                }

                // endAddressView's end is tied to whichever of the plate or the pay button is
                // visible. When neither is visible, the constraint is not touched.
                val etaLayoutParams = endAddressView.layoutParams as ConstraintLayout.LayoutParams

                if (plateView.isVisible) {
                    etaLayoutParams.endToStart = R.id.tvLicensePlateNo
                    endAddressView.layoutParams = etaLayoutParams
                } else if (payButton.isVisible){
                    etaLayoutParams.endToStart = R.id.btnListPay

                    endAddressView.layoutParams = etaLayoutParams
                }
            }
        }

        /**
         * Plans a route from the car's position to either the pickup point or the trip end, then
         * writes the distance and duration into etaView. It does nothing when the map or either
         * point is missing.
         */
        private fun requestRoutePlan(data: PsgTodoRideItemModel) {
            // Captured before the async request and compared with routeToken when the success
            // callback runs.
            val token = routeToken
            try {
                // Returns without a request when the shared RoutePlanner2 instance has no map view
                // or map yet.
                val mapView = RoutePlanner2.getInstance().mapView ?: return
                val ddMap = mapView.ddMap ?: return

                val wayPoint1: ReqWayPoint? = data.carPoint?.let {
                    if (StringUtils.isEmpty(it.lat) || StringUtils.isEmpty(it.lng)) {
                        null
                    } else {
                        ReqWayPoint(
                            it.lat.toDouble(),
                            it.lng.toDouble(),
                            0,
                            2
                        )
                    }
                }


                var destLat: String
                var destLng: String
                // mapPlanPickup routes to the start coordinates, otherwise to the end coordinates.
                // The same flag also picks the route tag and the ETA prefix.
                if (data.mapPlanPickup) {
                    destLat = data.startLatitude
                    destLng = data.startLongitude
                } else {
                    destLat = data.endLatitude
                    destLng = data.endLongitude
                }

                val wayPoint2 = if (StringUtils.isEmpty(destLat) || StringUtils.isEmpty(
                        destLng
                    )
                ) {
                    null
                } else {
                    ReqWayPoint(
                        destLat.toDouble(),
                        destLng.toDouble(),
                        0,
                        3
                    )
                }

                if (wayPoint1 == null || wayPoint2 == null) {
                    return
                }
                // The request timestamp is passed in seconds.
                ddMap.requestRouteBetween(
                    true,
                    wayPoint1,
                    wayPoint2,
                    if (data.mapPlanPickup) "juHePickUpPlanRoute" else "juHeTripPlanRoute",
                    System.currentTimeMillis() / 1000,
                    object : RouteResultCallback {
                        override fun success(mapRoute: ArrayList<RouteEntity>?) {
                            // Drops results from an earlier bind, or from a time when this holder
                            // was bound to a different model instance.
                            if (token != routeToken || currentModel !== data) {
                                return
                            }

                            // Only the first route is used; a null or empty list leaves the view
                            // as bind left it.
                            if (!mapRoute.isNullOrEmpty()) {
                                mapRoute[0]?.let { routeEntity ->
                                    val distance = routeEntity.distance.toInt()
                                    val time = routeEntity.duration.toLong()

                                    group.isVisible = false
                                    etaView.isVisible = true
                                    // The unit math below treats distance as meters and duration
                                    // as seconds. Under 100 m or under 60 s, the arriving text is
                                    // shown instead and cached for this businessId.
                                    if (distance < 100 || time < 60L) {
                                        etaBusinessId = data.businessId
                                        etaText = "即将到达"
                                        etaView.text = etaText
                                    } else {
                                        val etaTextPrefix = if (data.mapPlanPickup) "距你" else "剩余"
                                        val spanTextBuilder =
                                            SpannableTextBuilder(itemView.context).apply {
                                                appendSpans(etaTextPrefix)
                                                // 2350 m becomes 2.35f, formatted to one decimal and
                                                // followed by the kilometer unit; 850 m is shown as
                                                // "850" with the meter unit. The duration goes
                                                // through
                                                // DateTimeUtils.secondsToMinuteStringRoundUp.
                                                if (distance >= 1000) {
                                                    appendBoldWithSpan(
                                                        NumberUtils.formatOneDecimal(distance / 1000.0f),
                                                        12,
                                                        Color.parseColor("#FFFE5101")
                                                    )
                                                    appendSpans("公里，")
                                                } else {
                                                    appendBoldWithSpan(
                                                        distance.toString(),
                                                        12,
                                                        Color.parseColor("#FFFE5101")
                                                    )
                                                    appendSpans("米，")
                                                }
                                                appendBoldWithSpan(
                                                    DateTimeUtils.secondsToMinuteStringRoundUp(
                                                        time
                                                    ), 12,
                                                    Color.parseColor("#FFFE5101")
                                                )
                                                appendSpans("分钟")
                                            }.also { etaTextBuilder ->
                                                etaBusinessId = data.businessId
                                                etaText = etaTextBuilder.text
                                                etaView.text = etaText
                                            }
                                    }

                                }

                            }
                        }

                        // A failure leaves the current view state as it is, with no retry.
                        override fun failed(errorCode: Int, const_strMsg: String?) {
                        }

                    }
                )
            } catch (e: Exception) {
                // Exceptions from coordinate parsing or the map call are only printed, so bind
                // continues with the state it has already set.
                e.printStackTrace()
            }
        }

        /**
         * Guarded so that a holder appears at most once in the shared list and each push calls its
         * updateEta once.
         */
        private fun addEtaCallback() {
            if (etaUpdateCallbacks.contains(etaCallback)) {
                return
            } else {
                etaUpdateCallbacks.add(etaCallback)
            }
        }

        /**
         * A holder not in the list is left as it is, so calling this on every bind and recycle is
         * harmless.
         */
        private fun removeEtaCallback() {
            if (etaUpdateCallbacks.contains(etaCallback)) {
                etaUpdateCallbacks.remove(etaCallback)
            } else {
                return
            }
        }

        /**
         * Applies a push only when orderId contains the bound businessId as text. The line is
         * built in order: preETA bold 12dp dark, distance Barlow orange 16dp, kilometer unit 12dp
         * dark, time Barlow orange 16dp, minute unit 12dp dark. The distance unit is always
         * kilometers, because ETAArrived has already divided by 1000.
         */
        private fun updateEta(orderId: String, etaTime: String, etaDistance: String) {
            if (orderId.isNotEmpty() && orderId.contains(currentModel?.businessId?.toString() ?: "")) {
                if (etaTime.isNotEmpty() && etaDistance.isNotEmpty()) {
                    group.isVisible = false
                    etaView.isVisible = true
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append(currentModel?.preETA)
                    //ETA前缀
                    spannableStringBuilder.setSpan(
                        PlainTypefaceSpan(Typeface.DEFAULT_BOLD),
                        0,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        AbsoluteSizeSpan(12, true),
                        0,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.color_1C1F21
                            )
                        ),
                        0,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //距离
                    spannableStringBuilder.append(etaDistance)
                    // Each value span starts at length minus the value's own length, measured
                    // right after the append, so it covers just the value.
                    spannableStringBuilder.setSpan(
                        PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                        spannableStringBuilder.length - etaDistance.length,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.color_FE5101
                            )
                        ),
                        spannableStringBuilder.length - etaDistance.length,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        AbsoluteSizeSpan(16, true),
                        spannableStringBuilder.length - etaDistance.length,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //公里，
                    spannableStringBuilder.append("公里，")
                    // The offset 3 equals the length of the unit literal just appended; changing
                    // that literal requires changing this offset and the next two.
                    spannableStringBuilder.setSpan(
                        PlainTypefaceSpan(Typeface.DEFAULT_BOLD),
                        spannableStringBuilder.length - 3,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        AbsoluteSizeSpan(12, true),
                        spannableStringBuilder.length - 3,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.color_1C1F21
                            )
                        ),
                        spannableStringBuilder.length - 3,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //时间
                    spannableStringBuilder.append(etaTime)
                    spannableStringBuilder.setSpan(
                        PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                        spannableStringBuilder.length - etaTime.length,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.color_FE5101
                            )
                        ),
                        spannableStringBuilder.length - etaTime.length,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        AbsoluteSizeSpan(16, true),
                        spannableStringBuilder.length - etaTime.length,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    //分钟
                    spannableStringBuilder.append("分钟")
                    // The offset 2 matches the length of the minute unit literal, in the same way
                    // as the kilometer unit above.
                    spannableStringBuilder.setSpan(
                        PlainTypefaceSpan(Typeface.DEFAULT_BOLD),
                        spannableStringBuilder.length - 2,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        AbsoluteSizeSpan(12, true),
                        spannableStringBuilder.length - 2,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    spannableStringBuilder.setSpan(
                        ForegroundColorSpan(
                            ContextCompat.getColor(
                                itemView.context,
                                R.color.color_1C1F21
                            )
                        ),
                        spannableStringBuilder.length - 2,
                        spannableStringBuilder.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    etaView.text = spannableStringBuilder
                    // With showETATitle, the status line gets the drop-off sentence naming
                    // endAddress. Otherwise it is reset to rideStatusText, which undoes a title
                    // set by an earlier push.
                    currentModel?.let {
                        if (it.showETATitle) {
                            val status = it.rideStatusText + "，请在「" + currentModel?.endAddress + "」下车"
                            statusView.text = status
                        } else {
                            statusView.text = it.rideStatusText
                        }
                    }

                } else {
                    // An empty time or distance, which includes a null entity in ETAArrived, sends
                    // the row back to the time/address group.
                    group.isVisible = true
                    etaView.isVisible = false
                }
            }
        }

        /**
         * When logged out, this detaches the adapter's ETA listener and deactivates the adapter,
         * which also stops other holders' timers at their next tick.
         */
        private fun refreshWaitingTimer() {
            if (!UserManager.isLoggedIn()) {
                unregisterEtaListener()
                deactivate()
                mainHandler.removeCallbacks(waitingTimer)
                return
            }
            // Elapsed time is now minus driverArrivalStartTime in ms, used only when the start is
            // positive and before now. A start 90 000 ms ago passes 90000 to
            // TimeFormatUtils.formatMinuteSeconds. A zero, negative or future start yields an
            // empty string and stops the timer.
            val timeText = currentModel?.let { model ->
                val currentTime = System.currentTimeMillis()
                if (model.driverArrivalStartTime in 1..< currentTime) {
                    TimeFormatUtils.formatMinuteSeconds(currentTime - model.driverArrivalStartTime)
                } else ""
            } ?: ""
            if (timeText.isNotEmpty()){
                val spannableStringBuilder = SpannableStringBuilder("已等候")
                spannableStringBuilder.setSpan(
                    PlainTypefaceSpan(Typeface.DEFAULT_BOLD),
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(12, true),
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append(timeText)
                spannableStringBuilder.setSpan(
                    PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                    spannableStringBuilder.length - timeText.length,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                //时间颜色
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_FE5101
                        )
                    ),
                    spannableStringBuilder.length - timeText.length,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                //时间字号
                spannableStringBuilder.setSpan(
                    AbsoluteSizeSpan(16, true),
                    spannableStringBuilder.length - timeText.length,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // Reposted on every call, which forms the one-second loop with waitingTimer.run.
                mainHandler.postDelayed(waitingTimer, 1000)
                etaView.text = spannableStringBuilder
            } else {
                mainHandler.removeCallbacks(waitingTimer)
                etaView.text = ""
            }
        }

    }

    /**
     * Implemented only by ride holders; the three strings arrive already formatted by ETAArrived.
     */
    interface EtaUpdateCallback {
        fun onEtaUpdate(orderId: String, etaDistance: String, etaTime: String)
    }

    inner class PsgTodoPostPayViewHolder(itemView: View) : PsgTodoBaseViewHolder(itemView) {

        private val titleView = itemView.findViewById<TextView>(R.id.tvPostPayTitle)
        private val payButton = itemView.findViewById<TextView>(R.id.btnPostPay)

        override fun onRecycled() {

        }

        override fun bind(data: PsgTodoBaseItemModel, position: Int) {
            if (data is PsgTodoPostPayItemModel) {
                itemView.isVisible = true
                val spannableStringBuilder = SpannableStringBuilder()
                // highwayPrice is in fen and is converted to whole yuan by
                // MoneyFormatter.formatFenAsYuanInt before the unit is appended.
                spannableStringBuilder.append(MoneyFormatter.formatFenAsYuanInt(data.highwayPrice)).append("元")
                spannableStringBuilder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_FE5101
                        )
                    ),
                    0,
                    spannableStringBuilder.length,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                // The spans follow the highway-fee card: orange over the amount and unit, Barlow
                // bold over the amount only. The suffix appended next gets neither span.
                spannableStringBuilder.setSpan(
                    PlainTypefaceSpan(ResourceUtil.getInstance().barlowBoldTypeface),
                    0,
                    spannableStringBuilder.length - 1,
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                spannableStringBuilder.append("顺风车费待支付")
                titleView?.text = spannableStringBuilder

                // Unlike the highway-fee card, the pay button here is shown unconditionally.
                payButton?.isVisible = true

                itemView.setOnClickListener {
                    clickListener?.onItemClick(data, position)
                }
            }
        }

    }

    /**
     * Clears before adding, so passing items itself would leave the list empty. The full refresh
     * rebinds every visible row, which bumps each ride holder's routeToken and requests new route
     * plans.
     */
    @SuppressLint("NotifyDataSetChanged")
    fun replaceItems(data: List<PsgTodoBaseItemModel>) {
        items.clear()
        items.addAll(data)
        notifyDataSetChanged()
    }
}
