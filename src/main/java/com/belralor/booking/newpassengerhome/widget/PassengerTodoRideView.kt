/*
 * Renders the first entry of a passenger's list of ongoing to-do items as a card, and keeps that
 * card's ETA or wait-time line up to date. setData is the entry point: it stops every timer and
 * listener through cancelTimer, hides all sub-layouts, then shows at most one panel chosen by the
 * item's itemType and ride flags, plus a "more" row when the list holds further entries. For an
 * active ride, one ETA TextView is written by three sources: the IM ETA listener, an asynchronous
 * route-plan request, and a wait timer that reposts itself on the view's Handler. requestSeq, the
 * rideItem identity and timerActive let late callbacks see that setData or detachment has since
 * moved on.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import app.map.listener.RouteResultCallback
import app.ui.SpannableTextBuilder
import com.tortelix.imservice.logic.business.location.ETAListener
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel
import com.tortelix.order.service.logic.modle.PsgTodoCancelCompensationItemModel
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel
import com.tortelix.order.service.logic.modle.PsgTodoPostPayItemModel
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel
import com.evterix.config.DynamicConfigManager
import com.evterix.didamap.entity.ReqWayPoint
import com.evterix.didamap.entity.RouteEntity
import com.evterix.didamap.map.routeplan.RoutePlanner2
import com.evterix.imlib.entity.IMETAEntity
import com.belralor.booking.R
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.CarColorHelper
import com.belralor.booking.util.DateUtils2
import com.belralor.booking.util.MoneyFormatter
import com.belralor.booking.util.NumberUtils
import im.bridge2.IMServiceUtil

/**
 * 乘客首页进行中行程 View
 * 显示：类型标签、状态描述、顺路车主数量、抵扣信息、价格/ETA/计时、车牌号等。
 */
class PassengerTodoRideView @kotlin.jvm.JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    /**
     * Callbacks to the host. onRideItemClick serves the cancel-fee, pre-ride and on-ride panels.
     * onHighwayFee, onHighwayPay and onCancelCompensation serve itemType 1, 4 and 3 and receive
     * the item's businessId as a string. onMore receives the full list that was last passed to
     * setData.
     */
    interface OnTodoClickListener {
        fun onRideItemClick(data: PsgTodoRideItemModel)
        fun onHighwayFee(orderNo: String?)
        fun onHighwayPay(orderNo: String?)
        fun onCancelCompensation(orderNo: String?)
        fun onMore(datas: List<PsgTodoBaseItemModel>?)
        fun onTip()
    }

    private var clickListener: OnTodoClickListener? = null
    /**
     * Gates EtaRefreshTask. cancelTimer sets it to false so a runnable already queued removes
     * itself instead of refreshing; only the ride branch of setData sets it back to true.
     */
    private var timerActive: Boolean = true
    private var cancelLayout: View? = null
    private var cancelPriceText: TextView? = null
    private var cancelTipIcon: ImageView? = null
    private var cancelDescText: TextView? = null
    private var highwayLayout: View? = null
    private var highwayPriceText: TextView? = null
    private var highwayPayButton: TextView? = null
    private var postPayLayout: View? = null
    private var postPayPriceText: TextView? = null
    private var postPayButton: TextView? = null
    private var preRideLayout: View? = null
    private var preRideTitleText: TextView? = null
    private var moreTitleText: TextView? = null
    private var preRideTimeText: TextView? = null
    private var preRideEndAddressText: TextView? = null
    private var driverCountGroup: Group? = null
    private var driverCountText: TextView? = null
    private var preRideLabelText: TextView? = null
    private var rideLabelText: TextView? = null
    private var deductionGroup: Group? = null
    private var deductionStartText: TextView? = null
    private var deductionAmountText: TextView? = null
    private var prePriceGroup: Group? = null
    private var prePriceText: TextView? = null
    private var onRideLayout: View? = null
    private var moreView: View? = null
    private var rideTitleText: TextView? = null
    private var rideTimeText: TextView? = null
    private var rideEndAddressText: TextView? = null
    private var etaGroup: Group? = null
    private var etaTextView: TextView? = null
    private var licensePlateExtraText: TextView? = null
    private var licensePlateView: View? = null
    private var licensePlateNoText: TextView? = null
    private var licensePlateDescText: TextView? = null    // 车牌右侧描述（颜色 + 品牌）
    private var licensePlateGroup: Group? = null
    private var payButton: TextView? = null
    private var moreGroup: Group? = null

    /**
     * Generation counter for route-plan requests. cancelTimer increments it, so a response whose
     * captured value no longer matches belongs to an earlier binding and is dropped.
     */
    private var requestSeq: Long = 0
    /**
     * Cache of the last route-plan ETA and the businessId it was computed for. bindEtaState shows
     * the cached text at once when the same ride is bound again, instead of flashing the
     * placeholder group.
     */
    private var etaBusinessId: Long = 0
    private var etaText: CharSequence? = null
    /**
     * The ride currently bound to the on-ride or pre-ride panel. setData clears it first, so it
     * stays null for fee, compensation and post-pay items; async callbacks compare against it by
     * identity.
     */
    private var rideItem: PsgTodoRideItemModel? = null

    /**
     * The whole list from the last setData call, kept only so the "more" click can hand it back to
     * the listener.
     */
    private var todoItems: List<PsgTodoBaseItemModel>? = null

    /**
     * A single runnable instance, so removeCallbacks can reliably cancel whatever refresh is
     * queued.
     */
    private val etaRefreshTask: EtaRefreshTask = EtaRefreshTask()

    /**
     * Receives pushed ETA updates from the IM service while registered. Registration happens only
     * when a ride has isShowETA, and cancelTimer unregisters it.
     */
    private val etaListener: ETAListener = object : ETAListener {
        override fun ETAArrived(orderId: String?, entity: IMETAEntity?) {
            var eta: String
            val distance: String
            if (entity != null) {
                // retainTime is treated as seconds and formatted as minutes; taxi-accepted rides
                // use a different minute formatter from other rides.
                val computedEta = entity.retainTime.toInt()
                eta = if (rideItem?.isTaxiAccepted == true) {
                    DateUtils2.secondsToMinuteStringDefault(computedEta.toLong())
                } else {
                    DateUtils2.formatSecondsMinutes(computedEta.toLong())
                }
                // retainDistance is treated as metres and shown in kilometres with one decimal, so
                // 2350 is passed to formatOneDecimal as 2.35.
                distance = NumberUtils.formatOneDecimal(1.0f * entity.retainDistance / 1000)
            } else {
                eta = ""
                distance = ""
            }

            // Updates are filtered by a substring match of the bound ride's businessId against the
            // pushed orderId; a null orderId is always ignored.
            val businessId = rideItem?.businessId?.toString() ?: ""
            if (orderId == null || !orderId.contains(businessId)) {
                return
            }
            this@PassengerTodoRideView.showEtaText(eta, distance)
        }

        override fun FreshRoute(orderId: String?, orderType: Int) {
        }
    }

    init {
        // Children must be inflated and looked up before setData runs, because every binding step
        // goes through the cached view fields.
        initViews()
    }

    /**
     * 绑定类型标签（业务标签，默认"顺风车"）。
     */
    private fun bindLabel(data: PsgTodoBaseItemModel) {
        // A non-empty businessLabel from the server wins; otherwise the ride model supplies its
        // own display label, and non-ride items always get the fixed carpool label. Both panels'
        // label views receive the same text, because only one of them is visible at a time.
        val labelText: String = if (data is PsgTodoRideItemModel && data.businessLabel.length > 0) {
            data.businessLabel
        } else if (data is PsgTodoRideItemModel) {
            data.displayBusinessLabel()
        } else {
            "顺风车"
        }

        preRideLabelText?.text = labelText
        rideLabelText?.text = labelText
    }

    /**
     * 绑定价格文本。价格为 0 或空时隐藏价格显示。
     */
    private fun bindPrice(priceText: String?) {
        prePriceText?.text = priceText ?: ""
        // isZeroPrice also covers null, so null renders as empty text with the whole price group
        // hidden.
        prePriceGroup?.visibility = if (isZeroPrice(priceText)) View.GONE else View.VISIBLE
    }

    /**
     * 绑定 ETA 状态：根据拼车状态显示路线规划 ETA 或静态 ETA 文本。
     */
    private fun bindEtaState(data: PsgTodoRideItemModel) {
        // 仅在拼车已接单时处理
        if (!data.isUnirideAccepted) {
            return
        }
        // With this status both the placeholder group and the ETA text are hidden, and no route
        // plan is requested.
        if (data.unirideStatus == 600) {
            etaGroup?.visibility = View.GONE
            etaTextView?.visibility = View.GONE
            return
        }
        // For these taxi-accepted statuses the ETA area is left exactly as setData and the timer
        // or listener already arranged it.
        if (data.isTaxiAccepted && (data.unirideStatus == 300 || data.unirideStatus == 500)) {
            return
        }
        if (data.needMapPlan) {
            // The cache is unusable when it belongs to another ride or is empty. The placeholder
            // group is then shown and the text cleared until the route-plan callback fills it.
            if (this.etaBusinessId != data.businessId || this.etaText == null || (this.etaText?.length ?: 0) <= 0) {
                etaGroup?.visibility = View.VISIBLE
                etaTextView?.visibility = View.GONE
                etaTextView?.text = ""
                requestRoutePlan(data)
                return
            }
            // A cached ETA for the same ride is shown immediately, and a new route plan is still
            // requested to refresh it.
            etaGroup?.visibility = View.GONE
            etaTextView?.visibility = View.VISIBLE
            etaTextView?.text = etaText
            requestRoutePlan(data)
            return
        }
        // Rides that do not need map planning drop the route cache, so a later map-planned binding
        // cannot show a stale value. The static text is applied only when it is non-empty.
        etaBusinessId = 0L
        etaText = null
        if (data.staticEtaText.length > 0) {
            etaGroup?.visibility = View.GONE
            etaTextView?.visibility = View.VISIBLE
            etaTextView?.text = data.staticEtaText
        }
    }

    /**
     * Returns -1 when there is no ride or no arrival start time, which the timer treats as "no
     * timer". A start time in the future (device clock behind) is clamped to 0 rather than going
     * negative.
     */
    private fun getElapsedSinceArrival(data: PsgTodoRideItemModel?): Long {
        return if (data != null && data.driverArrivalStartTime > 0) {
            val elapsed = System.currentTimeMillis() - data.driverArrivalStartTime
            if (elapsed < 0) 0L else elapsed
        } else {
            -1L
        }
    }

    private fun initViews() {
        // The layout is attached to this ConstraintLayout itself, so the view IDs below are
        // searched in its children.
        LayoutInflater.from(context).inflate(R.layout.item_passenger_todo_ride, this, true)
        cancelLayout = findViewById(R.id.layoutCancelCompensation)
        cancelPriceText = cancelLayout?.findViewById(R.id.tvPrice)
        cancelTipIcon = cancelLayout?.findViewById(R.id.ivTip)
        cancelDescText = cancelLayout?.findViewById(R.id.tvDesc)
        highwayLayout = findViewById(R.id.layoutHighWayPay)
        highwayPriceText = highwayLayout?.findViewById(R.id.tvHighWayPrice)
        highwayPayButton = highwayLayout?.findViewById(R.id.btnHighWayPay)
        postPayLayout = findViewById(R.id.layoutPostPay)
        postPayPriceText = findViewById(R.id.tvPostPayPrice)
        postPayButton = findViewById(R.id.btnPostPay)
        onRideLayout = findViewById(R.id.layoutOnRide)
        rideTitleText = onRideLayout?.findViewById(R.id.tvTitle)
        rideTimeText = onRideLayout?.findViewById(R.id.tvTime)
        rideEndAddressText = onRideLayout?.findViewById(R.id.tvEndAddress)
        etaGroup = onRideLayout?.findViewById(R.id.groupTimeAddress)
        etaTextView = onRideLayout?.findViewById(R.id.tvETA)
        licensePlateView = onRideLayout?.findViewById(R.id.viewLicensePlate)
        licensePlateNoText = onRideLayout?.findViewById(R.id.tvLicensePlateNo)
        licensePlateDescText = onRideLayout?.findViewById(R.id.tvLicensePlateDesc)
        licensePlateGroup = onRideLayout?.findViewById(R.id.groupLicensePlate)
        payButton = onRideLayout?.findViewById(R.id.btnPay)
        preRideLayout = findViewById(R.id.layoutPreRide)
        preRideTitleText = preRideLayout?.findViewById(R.id.tvPreTitle)
        driverCountText = preRideLayout?.findViewById(R.id.tvDriverCount)
        driverCountGroup = preRideLayout?.findViewById(R.id.groupDriverCount)
        preRideTimeText = preRideLayout?.findViewById(R.id.tvPreTime)
        preRideEndAddressText = preRideLayout?.findViewById(R.id.tvPreEndAddress)
        deductionStartText = preRideLayout?.findViewById(R.id.tvDeductionAmountStart)
        deductionAmountText = preRideLayout?.findViewById(R.id.tvDeductionAmount)
        deductionGroup = preRideLayout?.findViewById(R.id.groupDeductionAmount)
        prePriceText = preRideLayout?.findViewById(R.id.tvPrePrice)
        prePriceGroup = preRideLayout?.findViewById(R.id.groupPrePrice)
        preRideLabelText = preRideLayout?.findViewById(R.id.tvLabel)
        // Both panels reuse the tvLabel ID, so each label is looked up inside its own container to
        // get the right one.
        rideLabelText = onRideLayout?.findViewById(R.id.tvLabel)
        moreTitleText = findViewById(R.id.tvMoreTitle)
        moreView = findViewById(R.id.viewMoreRide)
        moreGroup = findViewById(R.id.groupMoreRide)
        // The "more" click is wired once here; the other click listeners are reattached on every
        // setData, because they capture the bound item.
        moreView?.setOnClickListener(OnClickListener { onMoreClick(it) })
    }

    /**
     * A negative elapsed value means there is no arrival time and never counts as exceeded. The
     * limit is a remote config value in minutes: if it returned 30, anything above 1,800,000 ms
     * would count as exceeded.
     */
    private fun isWaitTimeExceeded(elapsedMillis: Long): Boolean {
        if (elapsedMillis < 0) {
            return false
        }
        val maxWaitMinutes = DynamicConfigManager.getInstance().config.getwait_psg_show_max_wait_minute().toLong()
        return elapsedMillis > maxWaitMinutes * 60L * 1000L
    }

    /**
     * Price text may be a range joined by "-". It counts as zero only if every part parses to 0.0:
     * "0-0" is zero and hides the price, "0-25" is not, and any part that fails to parse makes the
     * whole text non-zero. Null or blank text counts as zero.
     */
    private fun isZeroPrice(priceText: String?): Boolean {
        if (priceText == null || priceText.isBlank()) {
            return true
        }
        for (priceItem in priceText.split("-")) {
            val p = priceItem.trim().toDoubleOrNull()
            if (p == null || p != 0.0) {
                return false
            }
        }
        return true
    }

    private fun onMoreClick(v: View) {
        clickListener?.onMore(todoItems)
    }

    private fun requestRoutePlan(data: PsgTodoRideItemModel) {
        // The generation is captured before the async call, so the callback can tell whether
        // cancelTimer has run since the request was made.
        val seq = requestSeq
        try {
            // Without a map view or its map object there is nothing to plan on, and the request is
            // skipped silently.
            val routePlanHelper = RoutePlanner2.getInstance().getMapView()?: return
            val mapView = routePlanHelper.ddMap?: return
            // 车辆当前位置坐标
            var startWayPoint: ReqWayPoint? = null
            data.carPoint?.let { points ->
                if (!StringUtils.isEmpty(points.lat) && !StringUtils.isEmpty(points.lng)) {
                    startWayPoint = ReqWayPoint(points.lat.toDouble(), points.lng.toDouble(), 0, 2)
                }
            }
            // 目标点坐标（上车点或终点）
            var endWayPoint: ReqWayPoint? = null
            // Despite the variable names, these hold the route's target: the pickup point when
            // mapPlanPickup is set, otherwise the trip's end point.
            val startLat = if (data.mapPlanPickup) data.startLatitude else data.endLatitude
            val startLng = if (data.mapPlanPickup) data.startLongitude else data.endLongitude
            if (!StringUtils.isEmpty(startLat) && !StringUtils.isEmpty(startLng)) {
                endWayPoint = ReqWayPoint(startLat.toDouble(), startLng.toDouble(), 0, 3)
            }
            // Both ends are required. If either is missing, no request is sent and any ETA already
            // shown stays in place.
            if (startWayPoint == null || endWayPoint == null) {
                return
            }
            // The request tag and the "距你" or "剩余" prefix in the result both follow mapPlanPickup,
            // so pickup ETAs and in-trip ETAs stay distinguishable.
            mapView.requestRouteBetween(
                true,
                startWayPoint!!,
                endWayPoint!!,
                if (data.mapPlanPickup) "juHePickUpPlanRoute" else "juHeTripPlanRoute",
                System.currentTimeMillis() / 1000,
                object : RouteResultCallback {
                    override fun success(response: ArrayList<RouteEntity>?) {
                        // Drops the result if setData or detachment has run since the request
                        // (sequence changed), if a different ride object is now bound, or if the
                        // view has left the window.
                        if (seq != this@PassengerTodoRideView.requestSeq ||
                            rideItem !== data ||
                            !isAttachedToWindow
                        ) {
                            return
                        }
                        // An empty or null route list leaves the current ETA display unchanged.
                        if (response == null || response.isEmpty() || response[0] == null) {
                            return
                        }
                        val distance = response[0].distance.toInt()
                        val duration = response[0].duration.toLong()
                        etaGroup?.visibility = View.GONE
                        etaTextView?.visibility = View.VISIBLE
                        // Short remainders collapse to a fixed "arriving soon" text. For example,
                        // 80 m or 45 s gives "即将到达", while 2350 m and 420 s give the distance and
                        // minute phrase.
                        if (distance >= 100 && duration >= 60) {
                            val prefix = if (data.mapPlanPickup) "距你" else "剩余"
                            val etaBuilder = SpannableTextBuilder(context)
                            etaBuilder.appendSpans(prefix)
                            // From 1000 m up, distance is shown in kilometres with one decimal;
                            // below that, as whole metres, so 850 becomes "850米，".
                            if (distance >= 1000) {
                                etaBuilder.appendBoldWithSpan(NumberUtils.formatOneDecimal((1.0f * distance) / 1000.0f), 12, Color.parseColor("#FE5101"))
                                etaBuilder.appendSpans("公里，")
                            } else {
                                etaBuilder.appendBoldWithSpan(distance.toString(), 12, Color.parseColor("#FE5101"))
                                etaBuilder.appendSpans("米，")
                            }
                            // Duration is in seconds and is converted to minutes with rounding up,
                            // so an arrival under a minute away never reads as zero.
                            etaBuilder.appendBoldWithSpan(DateUtils2.secondsToMinuteStringRoundUp(duration), 12, Color.parseColor("#FE5101"))
                            etaBuilder.appendSpans("分钟")
                            // The result is cached together with its businessId so that rebinding
                            // the same ride in bindEtaState can show it immediately.
                            this@PassengerTodoRideView.etaBusinessId = data.businessId
                            this@PassengerTodoRideView.etaText = etaBuilder.text
                            etaTextView?.text = this@PassengerTodoRideView.etaText
                        } else {
                            this@PassengerTodoRideView.etaBusinessId = data.businessId
                            this@PassengerTodoRideView.etaText = "即将到达"
                            etaTextView?.text = this@PassengerTodoRideView.etaText
                        }
                    }

                    override fun failed(errorCode: Int, errorMsg: String?) {
                    }
                }
            )
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    private fun registerEtaListener() {
        IMServiceUtil.addEtaListener(etaListener)
    }

    private fun cancelTimer() {
        // Incrementing the sequence invalidates every route-plan callback still in flight.
        // Clearing timerActive and removing callbacks stops the wait-timer loop, and unregistering
        // stops pushed ETAs. setData calls this first on every bind, and detachment calls it too.
        requestSeq += 1L
        timerActive = false
        // getHandler is null while the view is detached, in which case nothing can be queued and
        // there is nothing to remove.
        handler?.removeCallbacks(etaRefreshTask)
        unregisterEtaListener()
    }

    private fun showEtaText(eta: String, distance: String) {
        // Both parts are required. If either is missing, the placeholder group is shown instead of
        // partial text.
        if (eta.isNotEmpty() && distance.isNotEmpty()) {
            etaGroup?.visibility = View.GONE
            etaTextView?.visibility = View.VISIBLE
            val etaBuilder = SpannableTextBuilder(context)
            // The ride's preETA string serves as the leading phrase, followed by the highlighted
            // kilometres and minutes.
            etaBuilder.appendSpans(rideItem?.preETA ?: "")
            etaBuilder.appendBoldWithSpan(distance, 12, Color.parseColor("#FE5101"))
            etaBuilder.appendSpans("公里，")
            etaBuilder.appendBoldWithSpan(eta, 12, Color.parseColor("#FE5101"))
            etaBuilder.appendSpans("分钟")
            etaTextView?.text = etaBuilder.text

            // With showETATitle, the title becomes the status text (if any) plus an instruction to
            // get off at the destination, with the address truncated to 8 characters plus dots.
            // Otherwise the title is reset to the plain status text.
            rideItem?.let { data ->
                if (data.showETATitle) {
                    val title = SpannableStringBuilder()
                    if (!TextUtils.isEmpty(data.rideStatusText)) {
                        title.append(data.rideStatusText + "，")
                    }
                    title.append("请在「")
                    title.append(StringUtils.truncateWithDots(rideItem?.endAddress, 8))
                    title.append("」下车")
                    rideTitleText?.text = title
                } else {
                    rideTitleText?.text = data.rideStatusText
                }
            }
        } else {
            etaGroup?.visibility = View.VISIBLE
            etaTextView?.visibility = View.GONE
        }
    }

    private fun unregisterEtaListener() {
        IMServiceUtil.removeEtaListener(etaListener)
    }

    private fun refreshWaitTimerText() {
        // A logged-out user stops the whole loop and does not reschedule.
        if (!UserManager.isLoggedIn()) {
            cancelTimer()
            return
        }
        // Elapsed time is recomputed from the stored arrival time on every tick, so delayed ticks
        // do not make the displayed wait time drift.
        val elapsedMillis = getElapsedSinceArrival(rideItem)
        // Past the configured maximum wait, the text is blanked and checks continue once a minute
        // instead of every second.
        if (isWaitTimeExceeded(elapsedMillis)) {
            etaTextView?.text = ""
            handler?.postDelayed(etaRefreshTask, 60000L)
            return
        }
        // An elapsed time of -1 (no arrival start) yields empty text, which falls through to
        // stopping the loop.
        val timerText = if (elapsedMillis >= 0) TimeFormatUtils.formatMinuteSeconds(elapsedMillis) else ""
        if (timerText.isNotEmpty()) {
            val etaBuilder = SpannableTextBuilder(context)
            etaBuilder.appendSpans("已等候")
            etaBuilder.appendBoldWithSpan(timerText, 12, Color.parseColor("#FE5101"))
            etaTextView?.text = etaBuilder.text
            // Reposts itself every second while waiting. The queued runnable checks timerActive
            // before doing any work.
            handler?.postDelayed(etaRefreshTask, 1000L)
            return
        }
        // With no timer to show, any pending refresh is removed and the text cleared.
        handler?.removeCallbacks(etaRefreshTask)
        etaTextView?.text = ""
    }

    /**
     * Stops timers, pending route-plan callbacks and the ETA listener when the view leaves the
     * window, so nothing keeps updating a detached card.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        cancelTimer()
    }

    /**
     * Stops everything from the previous binding before rebinding. rideItem is cleared here and is
     * set again only by the ride branch below.
     */
    fun setData(datas: List<PsgTodoBaseItemModel>?) {
        cancelTimer()
        rideItem = null
        todoItems = datas
        // A null or empty list hides the whole card (handled after this block); otherwise the card
        // is shown with every sub-layout hidden, and the branches below reveal one of them.
        if (datas != null && datas.isNotEmpty()) {
            visibility = View.VISIBLE
            preRideLayout?.visibility = View.GONE
            onRideLayout?.visibility = View.GONE
            cancelLayout?.visibility = View.GONE
            highwayLayout?.visibility = View.GONE
            postPayLayout?.visibility = View.GONE

            // Only the first item is rendered; the rest are counted in the "more" row.
            val data = datas[0]

            bindLabel(data)
            // itemType 1 is the highway-fee panel. The layout is shown even when the item is not
            // of the highway-fee class, but it is then left unbound; the same pattern holds for
            // types 4 and 3 below.
            if (data.itemType == 1) {
                cancelTimer()
                highwayLayout?.visibility = View.VISIBLE
                if (data is PsgTodoHighwayFeeItemModel) {
                    highwayPriceText?.text = data.price
                    if (data.btnVisible) {
                        highwayPayButton?.visibility = View.VISIBLE
                    } else {
                        highwayPayButton?.visibility = View.GONE
                    }
                    val listener = OnClickListener { view -> onHighwayFeeClick(data, view) }
                    highwayLayout?.setOnClickListener(listener)
                    highwayPayButton?.setOnClickListener(listener)
                }
            } else if (data.itemType == 4) {
                cancelTimer()
                postPayLayout?.visibility = View.VISIBLE
                if (data is PsgTodoPostPayItemModel) {
                    // The post-pay amount is formatted from fen to yuan by MoneyFormatter; the
                    // highway-fee panel above shows its price text as given.
                    postPayPriceText?.text = MoneyFormatter.formatFenAsYuanInt(data.highwayPrice)
                    postPayLayout?.setOnClickListener(OnClickListener { view -> onHighwayPayClick(data, view) })
                }
            } else if (data.itemType == 3) {
                cancelTimer()
                cancelLayout?.visibility = View.VISIBLE
                cancelTipIcon?.visibility = View.VISIBLE
                // The compensation panel always shows its tip icon and fixed description, while
                // the cancel-fee branch below reuses this same layout and hides the icon.
                cancelDescText?.text = "补偿金待支付"
                if (data is PsgTodoCancelCompensationItemModel) {
                    cancelPriceText?.text = data.compensationPrice
                    cancelLayout?.setOnClickListener(OnClickListener { view -> onCancelCompensationClick(data, view) })
                    cancelTipIcon?.setOnClickListener(OnClickListener { view -> onTipClick(view) })
                }
            } else {
                // Any other itemType is handled only if the item is a ride model; otherwise no
                // panel becomes visible.
                val rideData = data as? PsgTodoRideItemModel
                if (rideData?.isUnirideCancelFee == true) {
                    cancelTimer()
                    cancelLayout?.visibility = View.VISIBLE
                    cancelPriceText?.text = MoneyFormatter.formatFenAsYuanInt(rideData.needPayAmount)
                    cancelDescText?.text = "取消费待支付"
                    cancelTipIcon?.visibility = View.GONE
                    cancelLayout?.setOnClickListener { v -> onCancelFeeClick(data, v) }
                } else if (rideData != null) {
                    // Only a real ride re-arms timerActive and sets rideItem, which the ETA
                    // listener, wait timer and route callbacks depend on.
                    timerActive = true
                    rideItem = rideData
                    if (rideData.noCarpoolOnRide) { // 同路未拼车
                        preRideLayout?.visibility = View.VISIBLE
                        unregisterEtaListener()
                        preRideTitleText?.text = rideData.rideStatusText
                        preRideTimeText?.text = rideData.timeFirstLine + rideData.timeSecondLine
                        preRideEndAddressText?.text = rideData.preAddress + "「" + rideData.endAddress + "」" + rideData.sufAddress
                        // A count string that already contains "位" is shown as given. Otherwise a
                        // bare number such as "3" is wrapped to read "有3位顺路车主", with the number in
                        // bold.
                        if (!TextUtils.isEmpty(rideData.samewayDriverCount)) {
                            driverCountGroup?.visibility = View.VISIBLE
                            if (rideData.samewayDriverCount.contains("位")) {
                                driverCountText?.text = rideData.samewayDriverCount
                            } else {
                                val samewayBuilder = SpannableTextBuilder(context)
                                samewayBuilder.appendSpans("有")
                                samewayBuilder.appendBoldWithSpan(rideData.samewayDriverCount, 14, Color.parseColor("#1C1F21"))
                                samewayBuilder.appendSpans("位顺路车主")
                                driverCountText?.text = samewayBuilder.getText()
                            }
                        } else {
                            driverCountGroup?.visibility = View.GONE
                        }
                        // The deduction row appears only when an amount is present; its leading
                        // text comes from preDeductionAmount.
                        if (!TextUtils.isEmpty(rideData.deductionAmount)) {
                            deductionGroup?.visibility = View.VISIBLE
                            deductionAmountText?.text = rideData.deductionAmount
                            deductionStartText?.text = rideData.preDeductionAmount
                        } else {
                            deductionGroup?.visibility = View.GONE
                        }
                        bindPrice(rideData.price)
                        preRideLayout?.setOnClickListener(OnClickListener { view -> onPreRideClick(data, view) })
                    } else {
                        // The on-ride panel starts with the placeholder group shown and the ETA
                        // text hidden; the later timer, listener and bindEtaState steps may switch
                        // this around.
                        onRideLayout?.visibility = View.VISIBLE
                        etaGroup?.visibility = View.VISIBLE
                        etaTextView?.visibility = View.GONE
                        payButton?.visibility = if (rideData.isShowPayButton) View.VISIBLE else View.GONE
                        unregisterEtaListener()
                        rideTitleText?.text = rideData.rideStatusText
                        // Time lines are joined only when showTime is set. The comma before the
                        // address appears only if both the time text and the end address are
                        // non-empty.
                        val timeText = if (rideData.showTime) rideData.timeFirstLine + rideData.timeSecondLine else ""
                        rideTimeText?.text = timeText
                        rideEndAddressText?.text = run {
                            val addressBuilder = StringBuilder()
                            if (!StringUtils.isEmpty(timeText) && !TextUtils.isEmpty(rideData.endAddress)) {
                                addressBuilder.append("，")
                            }
                            // For this status the address part is left out completely.
                            if (rideData.unirideStatus != 600) {
                                if (rideData.preAddress.isEmpty() && rideData.endAddress.isEmpty()) {
                                    addressBuilder.append("")
                                } else {
                                    addressBuilder.append(rideData.preAddress)
                                    addressBuilder.append("「")
                                    addressBuilder.append(rideData.endAddress)
                                    addressBuilder.append("」")
                                    addressBuilder.append(rideData.sufAddress)
                                }
                            }
                            addressBuilder.toString()
                        }
                        // The plate is hidden when the ride says not to show it, when the pay
                        // button occupies the panel, or when the plate is empty. The emptiness
                        // check also guarantees plateNo[0] below has a character.
                        if (!rideData.isShowCarNumber || rideData.isShowPayButton || TextUtils.isEmpty(rideData.licensePlateNo)) {
                            licensePlateGroup?.visibility = View.GONE
                            licensePlateDescText?.visibility = View.GONE
                        } else {
                            licensePlateGroup?.visibility = View.VISIBLE
                            val plateBuilder = SpannableTextBuilder(context)
                            val plateNo = rideData.licensePlateNo
                            // energyType 2 selects the green background with dark text; every
                            // other value gets the blue background with white text.
                            val isGreenEnergy = rideData.energyType == 2
                            val textColor = if (isGreenEnergy) "#1C1F21" else "#FFFFFF"
                            val bgRes = if (isGreenEnergy) R.drawable.bg_car_green else R.drawable.bg_car_blue
                            licensePlateView?.setBackgroundResource(bgRes)
                            // A plate that does not start with "*" gets its first character styled
                            // separately from the rest; a masked plate is styled as a single
                            // block.
                            if (!plateNo.startsWith("*")) {
                                plateBuilder.appendColoredBold(plateNo[0].toString(), Color.parseColor(textColor))
                                plateBuilder.appendBoldWithSpan(plateNo.substring(1), 15, Color.parseColor(textColor))
                            } else {
                                plateBuilder.appendBoldWithSpan(plateNo, 15, Color.parseColor(textColor))
                            }
                            licensePlateNoText?.text = plateBuilder.getText()

                            // 车牌右侧描述：颜色 + 品牌
                            val descBuilder = StringBuilder()
                            // Explicit color text wins; otherwise the color code is looked up
                            // through CarColorHelper. The car name is appended after a "·" only
                            // when a color is already present, giving results like "白色·Model".
                            if (!TextUtils.isEmpty(rideData.carColorText)) {
                                descBuilder.append(rideData.carColorText)
                            } else {
                                val carColorEntity = CarColorHelper.findCarColor(rideData.carColor)
                                if (carColorEntity != null && !TextUtils.isEmpty(carColorEntity.name)) {
                                    descBuilder.append(carColorEntity.name)
                                }
                            }
                            if (!TextUtils.isEmpty(rideData.carName)) {
                                if (descBuilder.isNotEmpty()) {
                                    descBuilder.append("·")
                                }
                                descBuilder.append(rideData.carName)
                            }
                            if (descBuilder.isNotEmpty()) {
                                licensePlateDescText?.text = descBuilder
                                licensePlateDescText?.visibility = View.VISIBLE
                            } else {
                                licensePlateDescText?.visibility = View.GONE
                            }
                        }

                        // Always starts the wait-timer loop first. The ETA branch below cancels
                        // that loop again, and the timer branch leaves it running.
                        refreshWaitTimerText()
                        // In ETA mode the text is hidden until the listener or route plan supplies
                        // a value, and the timer's queued refresh is removed so the timer cannot
                        // overwrite pushed ETAs.
                        if (rideData.isShowETA) {
                            etaGroup?.visibility = View.VISIBLE
                            etaTextView?.visibility = View.GONE
                            registerEtaListener()
                            handler?.removeCallbacks(etaRefreshTask)
                        } else if (rideData.isShowTimer) {
                            etaGroup?.visibility = View.GONE
                            etaTextView?.visibility = View.VISIBLE
                            unregisterEtaListener()
                        }
                        // Runs last, so a cached or static ETA and any route-plan request take
                        // precedence over what the steps above left in the ETA area.
                        bindEtaState(rideData)
                        onRideLayout?.setOnClickListener(OnClickListener { view -> onOnRideClick(data, view) })
                    }
                }
            }
            // The "more" row appears only for two or more items, and its count excludes the item
            // already shown: three items read "其他2个进行中的行程".
            if (datas.size == 1) {
                moreGroup?.visibility = View.GONE
                return
            }
            moreGroup?.visibility = View.VISIBLE
            moreTitleText?.text = "其他" + (datas.size - 1) + "个进行中的行程"
            return
        }
        // Null or empty input still stops any running timer and listeners before hiding the card.
        cancelTimer()
        visibility = View.GONE
    }

    private fun onHighwayFeeClick(data: PsgTodoBaseItemModel?, v: View) {
        // The businessId is converted to a string before it reaches the host.
        clickListener?.onHighwayFee(data?.businessId.toString())
    }

    private fun onHighwayPayClick(data: PsgTodoBaseItemModel?, v: View) {
        clickListener?.onHighwayPay( data?.businessId.toString())
    }

    private fun onCancelCompensationClick(data: PsgTodoBaseItemModel?, v: View) {
        clickListener?.onCancelCompensation( data?.businessId.toString())
    }

    private fun onTipClick(v: View) {
        clickListener?.onTip()
    }

    /**
     * May be called before or after setData; the click handlers read this field each time a click
     * happens.
     */
    fun setListClickListener(listener: OnTodoClickListener?) {
        clickListener = listener
    }

    private fun onCancelFeeClick(data: PsgTodoBaseItemModel?, v: View) {
        // The cast holds because this handler is attached only in the cancel-fee branch, where the
        // item has already been checked as a ride model; the same holds for the pre-ride and
        // on-ride handlers below.
        clickListener?.onRideItemClick(data as PsgTodoRideItemModel)
    }

    private fun onPreRideClick(data: PsgTodoBaseItemModel?, v: View) {
        clickListener?.onRideItemClick(data as PsgTodoRideItemModel)
    }


    private fun onOnRideClick(data: PsgTodoBaseItemModel?, v: View) {
        clickListener?.onRideItemClick(data as PsgTodoRideItemModel)
    }

    /**
     * Runs on the view's Handler. While timerActive is set it delegates to refreshWaitTimerText,
     * which decides whether to repost; otherwise it removes any remaining copies of itself from
     * the queue.
     */
    private inner class EtaRefreshTask : Runnable {
        override fun run() {
            if (timerActive) {
                refreshWaitTimerText()
            } else if (handler != null) {
                handler?.removeCallbacks(this)
            }
        }
    }

}
