/*
 * A LinearLayout that shows a passenger's pending items in one of three inflated child layouts: a
 * highway-fee prompt, a single ride card, or a summary for several rides. setData chooses which
 * child is visible from the list size and the item type. For a ride it fills the card with styled
 * status, time, address, plate and same-way driver text, and wires clicks to a
 * RideListClickListener supplied through setListClickListener. A ride card may register an ETA
 * listener with ImServiceBridge, which rewrites the card when a push for the bound ride arrives,
 * or run a TimerRunnable that reposts itself every second to refresh a waiting-time counter.
 * stopTimer clears both; it runs at the start of each setData, on detach, and when the user is
 * logged out.
 */
package com.belralor.booking.home.widget

import android.content.Context
import android.graphics.Typeface
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat
import app.ui.text.FontStyleSpan
import com.belralor.booking.me.controller.UserManager
import app.util.TimeUtils
import app.im.bridge.ImServiceBridge
import app.util.DateUtils2
import app.util2.NumberUtils
import app.util2.ResourceUtil
import app.cydeza.CydeZaHelper
import com.tortelix.imservice.logic.business.location.ETAListener
import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel
import com.evterix.imlib.entity.IMETAEntity
import com.belralor.booking.R
import java.util.regex.Pattern

/**
 * All three constructors do the same work, inflating the three child layouts and adding them in
 * the order highway, ride, more. Until setData runs, all three children keep their inflated
 * visibility.
 */
class PsgTodoRideNewView : LinearLayout {

    /**
     * Assigned only inside the constructors' context?.run blocks, so they stay uninitialized when
     * the view is built with a null context.
     */
    private lateinit var highWayPayView: View
    private lateinit var rideView: View
    private lateinit var rideMoreView: View

    private var highWayTitleView: TextView? = null
    private var highWayPayButton: TextView? = null
    private var rideStatusView: TextView? = null
    private var timeFirstLineView: TextView? = null
    private var timeSecondLineView: TextView? = null
    private var endAddressView: TextView? = null
    /**
     * Left margin of the end-address view as inflated, captured in bindViews; the showTime branch
     * restores it after the no-time branch sets it to 0.
     */
    private var endAddressLeftMargin = 0
    private var timeAddressGroup: Group? = null
    private var licensePlateView: TextView? = null
    private var samewayDriverCountView: TextView? = null
    private var listPayButton: TextView? = null
    private var etaView: TextView? = null
    private var seatIconView:ImageView? = null
    private var rideStatusBgView:ImageView? = null
    private var carpoolEndView:TextView? = null


    private var moreStatusView: TextView? = null
    /**
     * Cleared by stopTimer and set again only when a single ride item is bound; TimerRunnable
     * checks it before each tick.
     */
    private var timerActive = true

    /**
     * A single shared instance, so the postDelayed and removeCallbacks calls all act on the same
     * runnable.
     */
    private val timerRunnable = TimerRunnable(this)

    //ETA,消息推送到时回调
    private val etaListener = object : ETAListener {
        // A null entity yields two empty strings, and showEtaInfo then falls back to the
        // time/address group. The distance is divided by 1000 before formatting, so a
        // retainDistance of 2350 becomes 2.35 before it is rounded to one decimal. With no bound
        // ride the businessId text is "", which every non-null rideId contains, so any push then
        // passes the check.
        override fun ETAArrived(rideId: String?, entity: IMETAEntity?) {
            val etaTime = if (entity != null) DateUtils2.formatMinutesLabel(entity.retainTime.toLong()) else ""
            val etaDistance = if (entity != null) NumberUtils.formatFloatOneDecimal(entity.retainDistance * 1.0f / 1000) else ""
            if (rideId != null && rideId.contains(rideModel?.businessId?.toString() ?: "")) {
                showEtaInfo(etaTime, etaDistance)
            }
        }

        // Route refresh events are ignored by this view.
        override fun FreshRoute(rideId: String?, i: Int) {

        }
    }

    /**
     * Host callbacks for the three tappable children; businessId is passed as a string.
     */
    interface RideListClickListener {
        fun onHighWayPayClick(businessId: String?)
        fun onRideClick(model: PsgTodoRideItemModel)
        fun onMoreClick(datas: List<PsgTodoBaseItemModel>?)
    }

    /**
     * The last list given to setData; the more-rides click reads it at tap time.
     */
    private var datas: List<PsgTodoBaseItemModel>? = null
    /**
     * Set only when a single ride item is bound and kept until another one replaces it; the ETA
     * filter, showEtaInfo and updateWaitingTime all read it.
     */
    private var rideModel: PsgTodoRideItemModel? = null

    private var listClickListener: RideListClickListener? = null


    /**
     * Each run either refreshes the waiting time, which posts this runnable again after 1000 ms,
     * or removes any pending copies when the owner has stopped the timer.
     */
    class TimerRunnable(private val owner: PsgTodoRideNewView) : Runnable {
        override fun run() {
            if (owner.timerActive) {
                owner.updateWaitingTime()
            } else {
                // View.getHandler() is null while the view is detached, so nothing can be removed
                // or posted then.
                if (owner.handler != null) {
                    owner.handler.removeCallbacks(owner.timerRunnable)
                }
            }
        }

    }

    /**
     * Reports the item's businessId through the owner's current listener; if no listener is set,
     * only the click tracking runs.
     */
    class HighWayPayClickListener(private val model: PsgTodoBaseItemModel, private val owner: PsgTodoRideNewView) : View.OnClickListener {
        override fun onClick(v: View?) {
            CydeZaHelper.trackClick(v)
            owner.listClickListener?.onHighWayPayClick(model.businessId.toString())
        }

    }

    /**
     * The cast assumes a ride model; setData creates this listener only inside the
     * PsgTodoRideItemModel branch.
     */
    class RideClickListener(private val model: PsgTodoBaseItemModel, private val owner: PsgTodoRideNewView) : View.OnClickListener {
        override fun onClick(v: View?) {
            CydeZaHelper.trackClick(v)
            owner.listClickListener?.onRideClick(model as PsgTodoRideItemModel)
        }

    }


    /**
     * bindViews must follow inflation because it looks up child views inside the three inflated
     * layouts.
     */
    constructor(context: Context?) :super(context) {
        context?.run {
            highWayPayView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_highway_new_fee, this@PsgTodoRideNewView, false)
            rideView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_new_ride, this@PsgTodoRideNewView, false)
            rideMoreView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_new_more_ride, this@PsgTodoRideNewView, false)
            addView(highWayPayView)
            addView(rideView)
            addView(rideMoreView)
            bindViews()
            bindMoreClickListener()

        }
    }

    /**
     * Same inflation and binding as the one-argument constructor, passing attrs to LinearLayout.
     */
    constructor(context: Context?, attrs: AttributeSet?)  :super(context, attrs){
        context?.run {
            highWayPayView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_highway_new_fee, this@PsgTodoRideNewView, false)
            rideView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_new_ride, this@PsgTodoRideNewView, false)
            rideMoreView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_new_more_ride, this@PsgTodoRideNewView, false)
            addView(highWayPayView)
            addView(rideView)
            addView(rideMoreView)
            bindViews()
            bindMoreClickListener()

        }
    }

    /**
     * Same inflation and binding again, also passing defStyleAttr to LinearLayout.
     */
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) :super(context, attrs, defStyleAttr){
        context?.run {
            highWayPayView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_highway_new_fee, this@PsgTodoRideNewView, false)
            rideView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_new_ride, this@PsgTodoRideNewView, false)
            rideMoreView = LayoutInflater.from(this).inflate(R.layout.item_psg_todo_new_more_ride, this@PsgTodoRideNewView, false)
            addView(highWayPayView)
            addView(rideView)
            addView(rideMoreView)
            bindViews()
            bindMoreClickListener()

        }
    }



    /**
     * Stops the timer and drops the ETA listener so no pending post or push callback outlives the
     * window attachment.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopTimer()
    }




    /**
     * Reads datas when the tap happens rather than when the listener is bound, so later setData
     * calls are reflected.
     */
    private fun bindMoreClickListener() {
        rideMoreView?.setOnClickListener {
            CydeZaHelper.trackClick(it)
            listClickListener?.onMoreClick(datas)
        }
    }


    /**
     * Null or empty hides the whole view, a single item shows either the fee prompt or the ride
     * card, and two or more items show the summary. stopTimer runs first so the previous ride's
     * ticking and ETA registration never carry over.
     */
    fun setData(datas: List<PsgTodoBaseItemModel>?) {
        stopTimer()
        this.datas = datas
        if (datas.isNullOrEmpty()) {
            stopTimer()
            visibility = View.GONE
        } else {
            visibility = View.VISIBLE
            if (datas.size == 1) {
                val model = datas[0]
                // itemType 1 is the fee prompt. If the model is not a PsgTodoHighwayFeeItemModel,
                // the fee child is shown, but its texts and click listener keep their previous
                // state.
                if (model.itemType == 1) {
                    stopTimer()
                    highWayPayView?.visibility = View.VISIBLE
                    rideView?.visibility = View.GONE
                    rideMoreView?.visibility = View.GONE

                    if (model is PsgTodoHighwayFeeItemModel) {
                        // For a price of "12.5" the text becomes "12.5元高速费待支付". The orange span
                        // covers "12.5元", and the bold span stops one character short so "元" is
                        // not bold. The trailing text is appended after both spans are set, and
                        // EXCLUSIVE_EXCLUSIVE spans do not grow over it.
                        val builder = SpannableStringBuilder()
                        builder.append(model.price).append("元")
                        builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.setSpan(FontStyleSpan(ResourceUtil.getInstance().boldTypeface), 0, builder.length - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        builder.append("高速费待支付")
                        highWayTitleView?.text = builder
                        if (model.btnVisible) {
                            highWayPayButton?.visibility = View.VISIBLE
                        } else {
                            highWayPayButton?.visibility = View.GONE
                        }
                        highWayPayView?.setOnClickListener(HighWayPayClickListener(model, this@PsgTodoRideNewView))
                    }
                } else {
                    // An item whose type is not 1 and that is not a ride model changes nothing but
                    // the outer visibility.
                    if (model is PsgTodoRideItemModel) {
                        // Re-enables ticking after the stopTimer call at the top of setData.
                        timerActive = true
                        rideModel = model
                        highWayPayView?.visibility = View.GONE
                        rideView?.visibility = View.VISIBLE
                        rideMoreView?.visibility = View.GONE
                        if (model.isShowPayButton) {
                            listPayButton?.visibility = View.VISIBLE
                        } else {
                            listPayButton?.visibility = View.GONE
                        }
                        timeAddressGroup?.visibility = View.VISIBLE
                        etaView?.visibility = View.GONE
                        carpoolEndView?.visibility=View.GONE
                        // Any ETA registration is dropped here and added back further down only
                        // when isShowETA is set.
                        unregisterEtaListener()
                        rideStatusView?.text = model.rideStatusText
                        if (model.showTime) {
                            (endAddressView?.layoutParams as? ViewGroup.MarginLayoutParams)?.let {
                                it.leftMargin = endAddressLeftMargin
                                endAddressView?.layoutParams = it
                            }
                            timeFirstLineView?.text = model.timeFirstLine
                            val timeStr = model.timeSecondLine
                            val spannableString = SpannableStringBuilder(timeStr)
                            // Every run of characters from this class is bolded, so the numeric
                            // parts of the second time line stand out while the other text stays
                            // regular. Business type 5 uses the platform bold face, and the other
                            // types use the shared bold typeface.
                            val pattern = Pattern.compile("[\\d\\s-:·]+")
                            val matcher = pattern.matcher(spannableString)
                            while (matcher.find()) {
                                if (model.businessType == 5) {
                                    spannableString.setSpan(FontStyleSpan(Typeface.DEFAULT_BOLD), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }else {
                                    spannableString.setSpan(FontStyleSpan(ResourceUtil.getInstance().boldTypeface), matcher.start(), matcher.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                }
                            }
                            timeSecondLineView?.text = spannableString
                        } else {
                            // The no-time branch sets the margin to 0 and clears both time lines
                            // so text from an earlier ride does not linger.
                            val marginParams = endAddressView?.layoutParams as ViewGroup.MarginLayoutParams
                            marginParams.leftMargin = 0
                            endAddressView?.layoutParams = marginParams

                            timeFirstLineView?.text = ""
                            timeSecondLineView?.text = ""
                        }
                        var builder = SpannableStringBuilder()
                        var endAddress: String
                        var startAddress: String
                        // Outside business type 5, the address reads
                        // preAddress「endAddress」sufAddress with only the end address bolded. The
                        // span starts at builder.length minus endAddress.length, so with
                        // preAddress "前往" and endAddress "A站" the bold covers characters 3 to 5.
                        if (model.businessType  != 5) {
                            endAddress = model.endAddress
                            builder.append(model.preAddress + "「")
                            builder.append(endAddress)
                            builder.setSpan(FontStyleSpan(Typeface.DEFAULT_BOLD), builder.length - endAddress.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                            builder.append("」" + model.sufAddress)
                            seatIconView?.visibility = View.GONE
                        } else {
                            seatIconView?.visibility = View.VISIBLE
                            if (model.isShowStartAddress == 0) {
                                if (model.preAddress.isNotEmpty()) {
                                    startAddress = model.startAddress
                                    builder.append(model.preAddress + "「")
                                    builder.append(startAddress)
                                    builder.append("」" + model.sufAddress)
                                }
                            } else if (1 == model.isShowStartAddress) {
                                if (model.preAddress.isNotEmpty()) {
                                    endAddress = model.endAddress
                                    builder.append(model.preAddress + "「")
                                    builder.append(endAddress)
                                    builder.append("」" + model.sufAddress)
                                }
                            }
                            if(model.isSeatEnd){
                                carpoolEndView?.visibility=View.VISIBLE
                            }else{
                                carpoolEndView?.visibility=View.GONE
                            }
                        }
                        endAddressView?.text = builder



                        // When the plate is shown, the status background is hidden. A plate
                        // without '*' gets an 18sp first character and a 22sp remainder, both
                        // bold, while a plate containing '*' is bold at its default size.
                        // energyType 2 selects the new-car backgrounds with dark text, and any
                        // other value selects the old-car backgrounds with white text.
                        if (model.isShowCarNumber) {
                            rideStatusBgView?.visibility = View.GONE
                            licensePlateView?.run {
                                var content = model.licensePlateNo
                                // An empty plate hides the plate view, and the status background
                                // also stays hidden because it was hidden above.
                                visibility = if (content.isNotEmpty()) View.VISIBLE else View.GONE
                                if (content.isNotEmpty()) {
                                    var builder = SpannableStringBuilder(content)
                                    if (!content.contains("*")) {
                                        builder.setSpan(FontStyleSpan(ResourceUtil.getInstance().boldTypeface), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        builder.setSpan(AbsoluteSizeSpan(18, true), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        builder.setSpan(FontStyleSpan(ResourceUtil.getInstance().boldTypeface), 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        builder.setSpan(AbsoluteSizeSpan(22, true), 1, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        if (model.energyType == 2) {
                                            setBackgroundResource(R.drawable.home_details_personal_new_car1)
                                            setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21))
                                        } else {
                                            setBackgroundResource(R.drawable.home_details_personal_old_car)
                                            setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
                                        }
                                    } else {
                                        builder.setSpan(FontStyleSpan(ResourceUtil.getInstance().boldTypeface), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                                        if (model.energyType == 2) {
                                            setBackgroundResource(R.drawable.home_details_personal_new_car_encrypt)
                                            setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21))
                                        } else {
                                            setBackgroundResource(R.drawable.home_details_personal_old_car_encrypt)
                                            setTextColor(ContextCompat.getColor(context, R.color.color_FFFFFF))
                                        }
                                    }
                                    text = builder
                                }
                            }

                        }else{
                            licensePlateView?.visibility=View.GONE
                            rideStatusBgView?.visibility=View.VISIBLE
                        }


                        // A count of "3" gives "有3位顺路车主", with the orange span on index 1 to 2
                        // covering just the count. An empty count hides the view.
                        val samewayBuilder = SpannableStringBuilder("有")
                        samewayBuilder.append(model.samewayDriverCount)
                        samewayBuilder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)), 1, samewayBuilder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                        samewayBuilder.append("位顺路车主")
                        samewayDriverCountView?.text = samewayBuilder
                        samewayDriverCountView?.visibility = if (model.samewayDriverCount.isNotEmpty()) View.VISIBLE else View.GONE

                        rideView?.setOnClickListener(RideClickListener(model, this@PsgTodoRideNewView))

                        // Runs before the ETA and timer flags are checked. When a driver arrival
                        // time is set, it writes the waiting text and schedules the first 1 s
                        // repost; the ETA branch then removes that post. If neither flag is set,
                        // the repost stays active and the time group stays visible from above.
                        updateWaitingTime()
                        if (model.isShowETA) {
                            timeAddressGroup?.visibility = View.VISIBLE
                            etaView?.visibility = View.GONE
                            registerEtaListener()
                            handler?.removeCallbacks(timerRunnable)
                        } else if (model.isShowTimer) {
                            timeAddressGroup?.visibility = View.GONE
                            etaView?.visibility = View.VISIBLE
                            unregisterEtaListener()
                        }
                        // The end address ends at the plate when the plate is visible, otherwise
                        // at the pay button when that is visible; in all other cases endToStart
                        // keeps its earlier value. The cast requires the address view's parent to
                        // be a ConstraintLayout.
                        var layoutParams = endAddressView?.layoutParams as ConstraintLayout.LayoutParams
                        if (licensePlateView != null && licensePlateView!!.visibility == View.VISIBLE) {
                            layoutParams.endToStart = R.id.tvLicensePlateNo
                            endAddressView?.layoutParams = layoutParams

                        } else {
                            if (listPayButton != null && listPayButton!!.visibility == View.VISIBLE) {
                                layoutParams.endToStart = R.id.btnListPay
                                endAddressView?.layoutParams = layoutParams
                            }
                        }
                    }
                }
            } else {
                // With three items, the summary reads "你有3个进行中的行程...".
                stopTimer()
                highWayPayView?.visibility = View.GONE
                rideView?.visibility = View.GONE
                rideMoreView?.visibility = View.VISIBLE
                moreStatusView?.text = "你有" + datas.size + "个进行中的行程..."
            }
        }
    }


    /**
     * Runs only when both values are non-empty. The text reads preETA, distance, "公里，", time,
     * "分钟": the prefix and units are 12sp bold dark, and the two numbers are 16sp bold orange.
     * Each span is measured back from the end, so the 3 and 2 below are the lengths of "公里，" and
     * "分钟". If either value is empty, the time/address group comes back and the ETA view is
     * hidden.
     */
    private fun showEtaInfo(etaTime: String, etaDistance: String) {
        if (etaTime.isNotEmpty() && etaDistance.isNotEmpty()) {
            timeAddressGroup?.visibility = View.GONE
            etaView?.visibility = View.VISIBLE

            //ETA前缀文案
            var builder = SpannableStringBuilder()
            builder.append(rideModel?.preETA)
            builder.setSpan(FontStyleSpan(Typeface.DEFAULT_BOLD), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(12, true), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_1C1F21)), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //距离数值
            builder.append(etaDistance)
            builder.setSpan(FontStyleSpan(ResourceUtil.getInstance().boldTypeface), builder.length - etaDistance.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)), builder.length - etaDistance.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(16, true), builder.length - etaDistance.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //公里,
            builder.append("公里，")
            builder.setSpan(FontStyleSpan(Typeface.DEFAULT_BOLD), builder.length - 3, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(12, true), builder.length - 3, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_1C1F21)), builder.length - 3, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //时间数值
            builder.append(etaTime)
            builder.setSpan(FontStyleSpan(ResourceUtil.getInstance().boldTypeface), builder.length - etaTime.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)), builder.length - etaTime.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(16, true), builder.length - etaTime.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            //分钟
            builder.append("分钟")
            builder.setSpan(FontStyleSpan(Typeface.DEFAULT_BOLD), builder.length - 2, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(12, true), builder.length - 2, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_1C1F21)), builder.length - 2, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            etaView?.text = builder
            var model = rideModel
            if (model != null) {
                // With showETATitle set, the status line also names the end address as the
                // drop-off point; otherwise it goes back to the plain status text.
                if (model.showETATitle) {
                    rideStatusView?.text = model.rideStatusText + "，请在「" + rideModel?.endAddress + "」下车"
                } else {
                    rideStatusView?.text = model.rideStatusText
                }
            }
        } else {
            timeAddressGroup?.visibility = View.VISIBLE
            etaView?.visibility = View.GONE
        }
    }

    /**
     * Stored and read at click time by every click handler, so passing null silences the callbacks
     * without rebinding them.
     */
    fun setListClickListener(listener: RideListClickListener?) {
        listClickListener = listener
    }

    /**
     * Adds and removes the same listener object, so unregistering always matches a prior
     * registration.
     */
    private fun registerEtaListener() {
        ImServiceBridge.addEtaListener(etaListener)
    }

    private fun unregisterEtaListener() {
        ImServiceBridge.removeEtaListener(etaListener)
    }

    /**
     * The flag is cleared first, so a run that was already dequeued takes the removal path instead
     * of reposting itself. Pending posts are then removed and the ETA listener is dropped.
     */
    private fun stopTimer() {
        timerActive = false
        handler?.removeCallbacks(timerRunnable)
        unregisterEtaListener()
    }

    /**
     * Waiting time is the current time minus driverArrivalStartTime, clamped to 0 when the start
     * lies in the future; a start 90,000 ms ago passes 90000 to formatMinutesSeconds. With no ride
     * or no start time greater than 0, the text is cleared and pending ticks are removed. The
     * result goes into the same view the ETA text uses. When logged out, it calls stopTimer and
     * returns.
     */
    private fun updateWaitingTime() {
        if (!UserManager.isLoggedIn()) {
            stopTimer()
            return
        }
        var waitingTime = ""
        if (rideModel != null) {
            var currentTimeMillis = System.currentTimeMillis()
            if (rideModel!!.driverArrivalStartTime > 0) {
                waitingTime = if ((currentTimeMillis - rideModel!!.driverArrivalStartTime) < 0) {
                    TimeUtils.formatMinutesSeconds(0)
                } else {
                    TimeUtils.formatMinutesSeconds(currentTimeMillis - rideModel!!.driverArrivalStartTime)
                }
            }
        }
        if (waitingTime.isNotEmpty()) {
            var builder = SpannableStringBuilder("已等候")
            builder.setSpan(FontStyleSpan(Typeface.DEFAULT_BOLD), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(12, true), 0, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.append(waitingTime)
            builder.setSpan(FontStyleSpan(ResourceUtil.getInstance().boldTypeface), builder.length - waitingTime.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(ForegroundColorSpan(ContextCompat.getColor(context, R.color.color_FE5101)), builder.length - waitingTime.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            builder.setSpan(AbsoluteSizeSpan(16, true), builder.length - waitingTime.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            etaView?.text = builder
            // Each refresh schedules the next one, which keeps the counter ticking once per second
            // until stopTimer or a missing handler ends the chain.
            if (handler != null) {
                handler.postDelayed(timerRunnable, 1000)
            }
        } else {
            if (handler != null) {
                handler.removeCallbacks(timerRunnable)
            }
            etaView?.text = ""
        }
    }

    /**
     * Finds the child views in the three inflated layouts and records the end address's initial
     * left margin, 0 when its params carry no margins.
     */
    private fun bindViews() {
        highWayTitleView = highWayPayView.findViewById(R.id.tvHighWayTitle)
        highWayPayButton = highWayPayView.findViewById(R.id.btnHighWayPay)
        rideStatusView = rideView.findViewById(R.id.tvRideStatus)
        timeFirstLineView = rideView?.findViewById(R.id.tvTimeFirstLine)
        timeSecondLineView = rideView.findViewById(R.id.tvTimeSecondLine)
        endAddressView = rideView.findViewById(R.id.tvEndAddress)
        endAddressLeftMargin = (endAddressView?.layoutParams as? ViewGroup.MarginLayoutParams)?.leftMargin ?: 0
        timeAddressGroup = rideView.findViewById(R.id.groupTimeAddress)
        licensePlateView = rideView.findViewById(R.id.tvLicensePlateNo)
        samewayDriverCountView = rideView.findViewById(R.id.tvSamewayDriverCount)
        listPayButton = rideView.findViewById(R.id.btnListPay)
        etaView = rideView.findViewById(R.id.tvETA)
        seatIconView=rideView.findViewById(R.id.imgTripSeatIcon)
        rideStatusBgView=rideView.findViewById(R.id.imgRideStatusBg)
        carpoolEndView=rideView.findViewById(R.id.tvTripCarpoolEnd)


        moreStatusView = rideMoreView.findViewById(R.id.tvMoreStatus)
    }



}
