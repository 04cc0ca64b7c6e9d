/*
 * A RecyclerView adapter that shows a passenger's to-do rows of two kinds: highway-fee rows for
 * item type 1 and ride rows for every other type. replaceData swaps the backing list and redraws
 * it. getItemViewType reads each model's itemType, onCreateViewHolder picks the holder from it,
 * onBindViewHolder calls bind and onViewRecycled calls unbind. Ride rows run a one-second ticker
 * on one main-thread Handler shared by the adapter, showing the time elapsed since the driver's
 * arrival. Window attach restarts the ticker, and detach and recycling stop it. Row clicks are
 * passed to the optional listener with the bound model and position.
 */
package com.belralor.booking.home.adapter

import android.graphics.Typeface
import android.os.Handler
import android.os.Looper
import android.text.Html
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

import app.cydeza.CydeZaHelper
import app.util2.ResourceUtil
import app.ui.text.FontStyleSpan
import app.util.TimeUtils

import com.tortelix.order.service.logic.modle.PsgTodoBaseItemModel
import com.tortelix.order.service.logic.modle.PsgTodoHighwayFeeItemModel
import com.tortelix.order.service.logic.modle.PsgTodoRideItemModel
import com.belralor.booking.R

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * The default list is a new ArrayList for each adapter. A list passed in is held by reference, so
 * replaceData clears and refills the caller's own object.
 */
class PsgTodoRideAdapter(
    private val items: ArrayList<PsgTodoBaseItemModel> = ArrayList(),
    var listener: OnItemClickListener? = null
) : RecyclerView.Adapter<PsgTodoRideAdapter.PsgTodoBaseViewHolder>() {

    /**
     * Every ride holder posts to this one Handler. removeCallbacks with a holder's own
     * timerRunnable drops only that holder's pending tick.
     */
    private val mainHandler: Handler = Handler(Looper.getMainLooper())
    /**
     * Returns the live backing list, not a copy. Changes made through it are not followed by any
     * notify call.
     */
    val data get() = items

    override fun getItemCount(): Int = items.size

    override fun getItemViewType(position: Int): Int {
        // A position past the end gives -1, which onCreateViewHolder sends to its else branch, the
        // ride layout.
        return if(items.size > position) items[position].itemType else -1 // 获取Model的item类型
    }

    // 创建ViewHolder的方法
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PsgTodoBaseViewHolder {
        // For example, itemType 1 inflates the highway-fee layout, while 0, 2 or -1 inflate the
        // ride layout. The bind methods check the model class again with is.
        return when (viewType) {
            // 根据不同的viewType创建不同的ViewHolder
            1 -> PsgTodoHighWayFeeViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_psg_todo_highway_fee, parent, false)
            )

            else -> PsgTodoRideViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_psg_todo_ride, parent, false)
            )
        }
    }

    /**
     * There is no diffing, so every visible row rebinds. For ride rows that rebind also reruns
     * updateStatusText, which restarts or cancels the ticker.
     */
    fun replaceData(list: List<PsgTodoBaseItemModel>) {
        items.clear()
        items.addAll(list)
        notifyDataSetChanged()
    }

    // 绑定ViewHolder数据的方法
    override fun onBindViewHolder(holder: PsgTodoBaseViewHolder, position: Int) {
        // The same bound check as getItemViewType, so an out-of-range position leaves the holder
        // as it was.
        if(items.size > position) holder.bind(items[position], position)
    }

    /**
     * Stops a recycled ride row's pending tick so it no longer rewrites a view that is about to
     * show another item.
     */
    override fun onViewRecycled(holder: PsgTodoBaseViewHolder) {
        super.onViewRecycled(holder)
        holder.unbind()
    }

    // 抽象的ViewHolder类
    abstract inner class PsgTodoBaseViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Gets the raw model. Each subclass acts only when the model is its own type.
         */
        abstract fun bind(item: PsgTodoBaseItemModel, position: Int)
        /**
         * Called on recycle to release anything bind started.
         */
        abstract fun unbind()
    }

    inner class PsgTodoRideViewHolder(itemView: View) : PsgTodoBaseViewHolder(itemView) {
        private val timeFirstLine: TextView? = itemView.findViewById(R.id.tvTimeFirstLine)
        private val timeSecondLine: TextView? = itemView.findViewById(R.id.tvTimeSecondLine)
        private val licensePlateNo: TextView? = itemView.findViewById(R.id.tvLicensePlateNo)
        private val samewayDriverCount: TextView? = itemView.findViewById(R.id.tvSamewayDriverCount)
        private val endAddress: TextView? = itemView.findViewById(R.id.tvEndAddress)
        private val rideStatus: TextView? = itemView.findViewById(R.id.tvRideStatus)

        /**
         * The last ride model bound here. Every tick reads it again, so a rebind changes what the
         * running timer shows.
         */
        private var rideItem : PsgTodoRideItemModel? = null

        // One shared instance, so that removeCallbacks can find what postDelayed queued
        private val timerRunnable = Runnable { updateStatusText() }

        /**
         * Registered once for each holder. Attach restarts ticking, because updateStatusText posts
         * the next tick only while attached, and detach cancels the pending tick.
         */
        init {
            itemView.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    updateStatusText()
                }

                override fun onViewDetachedFromWindow(v: View) {
                    mainHandler.removeCallbacks(timerRunnable)
                }
            })
        }

        /**
         * Shows a ticking elapsed time only when driverArrivalStartTime is at least 1 and already
         * in the past. In that case, while the row is attached to a window, it calls itself again
         * one second later through timerRunnable.
         * Otherwise it cancels any pending tick.
         */
        private fun updateStatusText() {
            // Blank timer when startTime is below 1, in the future or equal to now. For example, a
            // start 75000 ms before now passes 75000 to formatMinutesSeconds, and a null result
            // also gives blank.
            val timerText = rideItem?.run {
                val currentTime = System.currentTimeMillis()
                val startTime = driverArrivalStartTime
                if (1 > startTime || currentTime <= startTime){
                    ""
                }else{
                    TimeUtils.formatMinutesSeconds(currentTime - driverArrivalStartTime) ?: ""
                }
            } ?: ""
            // With a timer the text is status, a space, then the timer. For a status of length 4
            // and a timer of length 5, the builder has length 10 and the colour span covers 5 to
            // 10.
            if (timerText.isNotEmpty()){
                val rideStatusText = rideItem?.rideStatusText ?: ""
                val  builder = SpannableStringBuilder(rideStatusText)
                builder.append(" ").append(timerText)
                val color = ContextCompat.getColor(itemView.context, R.color.color_FE5101)
                builder.setSpan(ForegroundColorSpan(color), builder.length - timerText.length, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                // Removing before posting keeps at most one queued tick per holder, even when bind
                // and attach both call in.
                mainHandler.removeCallbacks(timerRunnable)
                if (itemView.isAttachedToWindow) mainHandler.postDelayed(timerRunnable, 1000)
                rideStatus?.text = builder
            }else{
                mainHandler.removeCallbacks(timerRunnable)
                // Without a timer the status goes through Html.fromHtml, so markup in it is
                // interpreted. The timer branch above shows the status as plain characters.
                rideStatus?.text = Html.fromHtml(rideItem?.rideStatusText ?: "")
            }
        }

        override fun bind(item: PsgTodoBaseItemModel, position: Int) {

            if (item is PsgTodoRideItemModel) {
                this.rideItem = item
                timeFirstLine?.text = item.timeFirstLine
                val content = item.timeSecondLine
                val builder = SpannableStringBuilder(content)
                // Each run this pattern matches, which includes digits and whitespace, gets the
                // bold typeface. The text between matches keeps the default font.
                val compile: Pattern =
                    Pattern.compile("[\\d\\s-:·]+")
                val matcher: Matcher = compile.matcher(builder)
                while (matcher.find()) {
                    builder.setSpan(
                        FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()),
                        matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
                timeSecondLine?.text = builder

                val builder1 = SpannableStringBuilder()
                val endAddressText = item.endAddress
                // The bold span is set after the address is appended, so it starts at length minus
                // address length. With the 3-character prefix and a 2-character address it covers
                // 3 to 5, and the closing bracket added next stays unstyled.
                builder1.append("前往「")
                builder1.append(endAddressText)
                builder1.setSpan(
                    FontStyleSpan(Typeface.DEFAULT_BOLD),
                    builder1.length - endAddressText.length,
                    builder1.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder1.append("」")
                endAddress?.text = builder1

                //车牌号码
                licensePlateNo?.let {
                    val licensePlateNoStr = item.licensePlateNo
                    it.visibility =
                        if (licensePlateNoStr.isNotEmpty()) View.VISIBLE else View.GONE
                    // An empty plate hides the view and leaves its old text in place. A plate
                    // containing "*" is bold throughout and gets the _encrypt backgrounds.
                    // Otherwise the styling starts at index 1: for "粤B12345" the first character
                    // keeps the default style and the rest is bold at 22 dip.
                    if (licensePlateNoStr.isNotEmpty()) {
                        val  licensePlateNoBuilder = SpannableStringBuilder(licensePlateNoStr)
                        if (!licensePlateNoStr.contains("*")) {
                            licensePlateNoBuilder.setSpan(
                                FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()),
                                1,
                                licensePlateNoBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            licensePlateNoBuilder.setSpan(
                                AbsoluteSizeSpan(22, true),
                                1,
                                licensePlateNoBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // energyType 2 selects the new_car background with dark text. Any
                            // other value selects old_car with white text.
                            if (item.energyType == 2) {
                                it.setBackgroundResource(R.drawable.home_details_personal_new_car)
                                it.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.color_1C1F21
                                    )
                                )
                            } else {
                                it.setBackgroundResource(R.drawable.home_details_personal_old_car)
                                it.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.color_FFFFFF
                                    )
                                )
                            }
                        } else {
                            licensePlateNoBuilder.setSpan(
                                FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()),
                                0,
                                licensePlateNoBuilder.length,
                                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                            )
                            // The same energyType 2 split as the unmasked case, using the _encrypt
                            // backgrounds.
                            if (item.energyType == 2) {
                                it.setBackgroundResource(R.drawable.home_details_personal_new_car_encrypt)
                                it.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.color_1C1F21
                                    )
                                )
                            } else {
                                it.setBackgroundResource(R.drawable.home_details_personal_old_car_encrypt)
                                it.setTextColor(
                                    ContextCompat.getColor(
                                        itemView.context,
                                        R.color.color_FFFFFF
                                    )
                                )
                            }
                        }
                        it.text = licensePlateNoBuilder
                    }
                }

                samewayDriverCount?.text = item.samewayDriverCount

                // The same-way count view shows only when that text is non-empty.
                samewayDriverCount?.visibility =
                    if (item.samewayDriverCount.isNotEmpty()) View.VISIBLE else View.GONE

                // The listener is read at click time, so one set after binding is still called.
                // The position is the bind-time value, not a live adapter position.
                itemView.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View?) {
                        CydeZaHelper.trackClick(view)
                        listener?.onRideClick(item, position)
                    }
                })
            }

            // Runs on every bind, even when the model is not a ride model; in that case it uses
            // whatever rideItem was bound before.
            updateStatusText()

        }

        /**
         * Cancels this holder's tick, matching what updateStatusText may have queued.
         */
        override fun unbind() {
            mainHandler.removeCallbacks(timerRunnable)
        }
    }

    /**
     * A highway-fee row has no timer, so its unbind has nothing to release.
     */
    inner class PsgTodoHighWayFeeViewHolder(itemView: View) : PsgTodoBaseViewHolder(itemView) {
        private val title: TextView? = itemView.findViewById(R.id.tvTitle)
        private val subTitle: TextView? = itemView.findViewById(R.id.tvSubTitle)
        private val description: TextView? = itemView.findViewById(R.id.tvDescription)
        private val rightButton: TextView? = itemView.findViewById(R.id.btnRight)
        private val subsidyText: TextView? = itemView.findViewById(R.id.tvHighwaySubsidy)
        override fun bind(item: PsgTodoBaseItemModel, position: Int) {
            if (item is PsgTodoHighwayFeeItemModel) {

                val builder = SpannableStringBuilder()
                // The colour covers price plus "元", and the bold span stops one character short so
                // "元" stays regular. For price "12.5" the colour covers 0 to 5 and bold covers 0
                // to 4. The suffix appended next sits outside both exclusive spans.
                builder.append(item.price).append("元")
                builder.setSpan(
                    ForegroundColorSpan(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.color_FE5101
                        )
                    ),
                    0,
                    builder.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.setSpan(
                    FontStyleSpan(ResourceUtil.getInstance().getBoldTypeface()),
                    0,
                    builder.length - 1,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                builder.append("高速费待支付")

                title?.text = builder

                val builder2 = SpannableStringBuilder(item.planStartTimeStr)
                builder2.append("出发的顺风车行程")
                // Only the start-time prefix is bold. It uses StyleSpan here rather than the
                // FontStyleSpan used elsewhere.
                builder2.setSpan(
                    StyleSpan(android.graphics.Typeface.BOLD),
                    0,
                    item.planStartTimeStr.length,
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                subTitle?.text = builder2

                description?.text = item.description
                // When the button is hidden, the subsidy tip is hidden too, whatever its text.
                // When the button is shown, the tip appears only if it is non-empty.
                if (item.btnVisible) {
                    rightButton?.visibility = View.VISIBLE
                    subsidyText?.text = item.buttonTips
                    subsidyText?.visibility = if (item.buttonTips.isNotEmpty()) {
                        View.VISIBLE
                    } else {
                        View.GONE
                    }
                } else {
                    rightButton?.visibility = View.GONE
                    subsidyText?.visibility = View.GONE
                }
                // The click handler is set on the whole row. Each click records it through
                // trackClick, then forwards the typed model and the bind-time position.
                itemView.setOnClickListener(object: View.OnClickListener {
                    override fun onClick(view: View?) {
                        CydeZaHelper.trackClick(view)
                        listener?.onHighwayFeeClick(item, position)
                    }
                })
            }
        }

        override fun unbind() {
        }
    }

    /**
     * Each callback receives the concrete model type, so a listener need not cast.
     */
    interface OnItemClickListener {
        fun onRideClick(item: PsgTodoRideItemModel, position: Int)
        fun onHighwayFeeClick(item: PsgTodoHighwayFeeItemModel, position: Int)
    }
}
