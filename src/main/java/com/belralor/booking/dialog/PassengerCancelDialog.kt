/*
 * Shows a bottom sheet offered when a passenger moves to cancel a pending order, and fills its
 * title, hints and optional shortcut entries from the arguments Bundle built by newInstance.
 * onCreateView binds the views and wires each button to forward to the registered
 * OnButtonClickListener and then dismiss. It then calls updateContent to render the text. When the
 * waiting time falls in the long-wait band, a Handler loop rewrites the time label once per second
 * until onDestroy removes its messages. After the view exists, two chained background queries
 * decide whether the invite-driver entry is shown and send a view event with that outcome.
 */
package com.belralor.booking.dialog

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.constraintlayout.widget.Group
import androidx.core.content.ContextCompat


import com.tortelix.order.service.data.api.response.carpool.passenger.radar.GetInviteDriverInfoResp
import com.tortelix.order.service.data.api.response.carpool.passenger.radar.QueryUserActiveResp
import com.tortelix.order.service.logic.interactor.callback.DefaultCallBack
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.GetInviteDriverInfoCase
import com.tortelix.order.service.logic.interactor.carpool.passenger.radar.QueryUserActiveCase
import com.tortelix.order.service.logic.param.carpool.passenger.radar.GetInviteDriverInfoParam
import com.tortelix.order.service.logic.param.carpool.passenger.radar.QueryUserActiveParam
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseBottomDialogFragment
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.util.AdTrackUtil
import app.ui.SpannableTextBuilder

import java.lang.ref.WeakReference
import java.util.HashMap

/**
 * Callers should create it through newInstance so the order data lives in the arguments. They
 * should also register the listener with setOnButtonClickListener before the user can tap. The
 * listener is kept only in a field, so a recreated instance has none until it is set again.
 */
class PassengerCancelDialog : BaseBottomDialogFragment() {

    companion object {
        const val ARG_ORDER_ID = "order_Id"
        const val ARG_ORDER_TIME = "order_Time"
        const val ARG_MAX_RATE = "max_rate"
        const val ARG_IS_PAID = "is_paid"
        const val ARG_ACCEPT_TIME = "accept_time"
        const val ARG_HIGH_LIGHT = "high_light"

        /**
         * Together with the two constants below, these bound the waiting-time bands used by
         * updateContent: 600,000 ms, 900,000 ms and 43,200,000 ms.
         */
        const val TEN_MINUTES_MS = 10 * 60 * 1000L

        const val FIFTEEN_MINUTES_MS = 15 * 60 * 1000L

        const val TWELVE_HOURS_MS = 12 * 60 * 60 * 1000L

        /**
         * Stores every value in the arguments Bundle rather than in fields, so updateContent can
         * read it back after the fragment is recreated. acceptTime and highLight may be null, and
         * a maxRate of -1 hides the add-destination entry.
         */
        fun newInstance(orderId: String, orderTime: Long, maxRate: Int, isPaid: Boolean, acceptTime: String?, highLight: String?): PassengerCancelDialog {
            return PassengerCancelDialog().apply {
                arguments = Bundle().apply {
                    putString(ARG_ORDER_ID, orderId)
                    putLong(ARG_ORDER_TIME, orderTime)
                    putInt(ARG_MAX_RATE, maxRate)
                    putBoolean(ARG_IS_PAID, isPaid)
                    putString(ARG_ACCEPT_TIME, acceptTime)
                    putString(ARG_HIGH_LIGHT, highLight)
                }
            }
        }
    }

    private var titleTopStart: TextView? = null
    private var titleTopDate: TextView? = null
    private var titleTopEnd: TextView? = null
    private var titleBottom: TextView? = null

    private var viewAlterOrder: View? = null
    private var groupAlter: Group? = null

    private var addDestinationSubtitle: TextView? = null
    private var viewAddDestination: View? = null
    private var groupAddDestination: Group? = null

    private var viewInviteDriver: View? = null
    private var groupInviteDriver: Group? = null

    private var btConfirm: TextView? = null
    private var btCancel: TextView? = null

    private var msg: TextView? = null

    private var orderId: String? = null
    private var orderTime: Long? = null
    /**
     * Holds -1 only until updateContent overwrites it from the arguments; -1 is the value that
     * hides the add-destination group.
     */
    private var maxRate: Int? = -1
    private var isPaid: Boolean? = null
    private var acceptTime: String? = null
    private var highLight: String? = null

    private var onButtonClickListener: OnButtonClickListener? = null
    /**
     * Created with the Looper of the thread that constructs the dialog. The weak reference lets
     * the dialog be collected even while a delayed tick message is still queued.
     */
    private val dialogHandler = DialogHandler(WeakReference(this))

    private val inviteDriverInfoCase = GetInviteDriverInfoCase()

    private val queryUserActiveCase = QueryUserActiveCase()

    fun setOnButtonClickListener(onButtonClickListener: OnButtonClickListener) {
        this.onButtonClickListener = onButtonClickListener
    }

    /**
     * The ride_id key is added only when an order id is known, so a null id sends the event with
     * an empty map.
     */
    private fun reportInviteDriverClick(orderId: String?) {
        val map: MutableMap<String, Any> = HashMap()
        orderId?.let {
            map["ride_id"] = it
        }
        AdTrackUtil.onEvent(activity, "ddcx_sfc_passenger_radar_page_invite_drv_ck", map)
    }

    /**
     * Both keys are added only inside the orderId block, so with a null id the flag is dropped and
     * the event carries an empty map. The flag is 1 when the invite-driver entry was made visible.
     */
    private fun reportCancelWindowView(orderId: String?, hasShownInviteDriverEntrance: Boolean) {
        val map: MutableMap<String, Any> = HashMap()
        orderId?.let {
            map["order_id"] = it
            map["is_hive_invite_peer"] = if (hasShownInviteDriverEntrance) 1 else 0
        }
        AdTrackUtil.onEvent(activity, "ckd_cancel_window_view", map)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_passenger_cancel
    }

    override fun isShowBottomClose(): Boolean {
        return true
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = super.onCreateView(inflater, container, savedInstanceState)
        titleTopStart = view?.findViewById<TextView>(R.id.tvTitleTopStart)
        titleTopDate = view?.findViewById<TextView>(R.id.tvTitleTopDate)
        titleTopEnd = view?.findViewById<TextView>(R.id.tvTitleTopEnd)

        titleBottom = view?.findViewById<TextView>(R.id.tvTitleBottom)
        msg = view?.findViewById<TextView>(R.id.tvMsg)

        viewAlterOrder = view?.findViewById(R.id.viewAlterOrder)
        groupAlter = view?.findViewById<Group>(R.id.groupAlter)

        viewAddDestination = view?.findViewById(R.id.viewAddDestination)
        groupAddDestination = view?.findViewById<Group>(R.id.groupAddDestination)
        addDestinationSubtitle = view?.findViewById<TextView>(R.id.tvAddDestinationSubtitle)

        viewInviteDriver = view?.findViewById(R.id.viewInviteDriver)
        groupInviteDriver = view?.findViewById<Group>(R.id.groupInviteDriver)

        btCancel = view?.findViewById<TextView>(R.id.btCancel)
        btConfirm = view?.findViewById<TextView>(R.id.btConfirm)

        // Each entry forwards to the listener, if one is set, before dismissing, so the callback
        // runs while the dialog is still attached.
        viewAlterOrder?.setOnClickListener {
            onButtonClickListener?.onAlterOrder()
            dismiss()
        }

        viewAddDestination?.setOnClickListener {
            onButtonClickListener?.onAddDestination()
            dismiss()
        }

        viewInviteDriver?.setOnClickListener {
            reportInviteDriverClick(orderId)
            onButtonClickListener?.onInviteDriver()
            dismiss()
        }

        btCancel?.setOnClickListener {
            onButtonClickListener?.onCancel()
            dismiss()
        }

        btConfirm?.setOnClickListener {
            onButtonClickListener?.onConfirm()

            dismiss()
        }
        // Runs after every view field is assigned, since updateContent writes into those views.
        updateContent()
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Removing queued what-1 messages stops the once-per-second loop started in updateContent.
        // Without it, the loop would continue for as long as the weak reference still resolves.
        dialogHandler.removeMessages(1)
    }

    /**
     * Reads all arguments into the fields first. updateElapsedTime, the click handlers and the
     * invite callback rely on orderTime and orderId being set here.
     */
    private fun updateContent() {
        orderId = arguments?.getString(ARG_ORDER_ID)
        orderTime = arguments?.getLong(ARG_ORDER_TIME)
        maxRate = arguments?.getInt(ARG_MAX_RATE)
        isPaid = arguments?.getBoolean(ARG_IS_PAID)
        acceptTime = arguments?.getString(ARG_ACCEPT_TIME)
        highLight = arguments?.getString(ARG_HIGH_LIGHT)


        // With no acceptance text, the title is chosen from how long ago the order was placed;
        // otherwise the acceptance text itself becomes the title.
        if (acceptTime.isNullOrEmpty()) {
            titleBottom?.visibility = View.VISIBLE

            // diff is the elapsed milliseconds. The first band takes anything up to 600,000 ms,
            // negatives included, and the second takes 900,000 to 43,200,000 ms inclusive.
            // Everything else, such as 12 minutes or a day, falls to the last branch. For example,
            // an order placed 20 minutes ago gives 1,200,000 ms and lands in the second band.
            val diff = orderTime?.let { System.currentTimeMillis() - it }

            //0-10分钟
            if (diff != null && LongRange(Long.MIN_VALUE, TEN_MINUTES_MS).contains(diff)) {
                titleTopStart?.text = "车主通常需要"
                titleTopDate?.text = "10-15分钟"
                titleTopEnd?.text = "接单,"
                titleBottom?.text = "建议耐心等待..."
            } else if (diff != null && LongRange(FIFTEEN_MINUTES_MS, TWELVE_HOURS_MS).contains(diff)) {
                //15-720分钟
                titleTopStart?.text = "你已等候"
                // This fixed label is only shown until the first handler tick replaces it with the
                // formatted elapsed time.
                titleTopDate?.text = "10-15分钟"
                titleTopEnd?.text = ","
                titleBottom?.text = "现在放弃好可惜!"
                // Posts the first tick immediately; DialogHandler then re-posts itself every
                // second.
                dialogHandler.sendEmptyMessage(1)
            } else {
                // Also reached when diff is null, because then neither band test can match.
                titleTopStart?.text = "车主通常在出发前"
                titleTopDate?.text = "15分钟内"
                titleTopEnd?.text = "接单,"
                titleBottom?.text = "建议耐心等待..."
            }
        } else {
            // The bottom line is hidden here because the acceptance text carries the whole
            // message.
            titleBottom?.visibility = View.GONE
            highLight?.takeIf { it.isNotEmpty() }?.let {
                // Splitting on the highlight word decides the layout. For example, "pick up at 8
                // today" split on "8" gives two pieces, which are rebuilt around a coloured copy
                // of the word.
                val list = acceptTime!!.split(it)
                when (list.size) {
                    1 -> {
                        val textBuilder = SpannableTextBuilder(context)
                        textBuilder.appendSpans(list[0])

                        // Colouring needs a Context; without one the highlight word is left out
                        // rather than shown uncoloured.
                        context?.let { context_ ->
                            textBuilder.appendColored(highLight, ContextCompat.getColor(context_, R.color.color_FF7700))
                        }
                        titleTopStart?.text = textBuilder.text
                    }

                    2 -> {
                        val textBuilder = SpannableTextBuilder(context)
                        textBuilder.appendSpans(list[0])

                        context?.let { context_ ->
                            textBuilder.appendColored(highLight, ContextCompat.getColor(context_, R.color.color_FF7700))
                        }
                        textBuilder.appendSpans(list[1])
                        titleTopStart?.text = textBuilder.text
                    }

                    else -> {
                        // Three or more pieces mean the word occurs more than once; the text is
                        // then shown unstyled and the message line is replaced with the notice.
                        titleTopStart?.text = acceptTime

                        msg?.text = "请稍候，我们正在全力通知顺路车主。"
                    }
                }
            } ?: run {
                // Reached when highLight is null or empty.
                titleTopStart?.text = acceptTime

                msg?.text = "请稍候，我们正在全力通知顺路车主。"
            }
        }
        //未支付订单
        if (isPaid == false) {
            // Only an explicit false shows the alter-order entry; true or null hides it.
            groupAlter?.visibility = View.VISIBLE
        } else {
            groupAlter?.visibility = View.GONE
        }
        // getInt returns 0 for a missing key, so only an explicit -1 hides the entry. For example,
        // a maxRate of 80 shows the subtitle ending in a coloured 80%.
        if (maxRate != null && maxRate == -1) {
            groupAddDestination?.visibility = View.GONE
        } else {
            groupAddDestination?.visibility = View.VISIBLE
            val textBuilder = SpannableTextBuilder(context)
            textBuilder.appendSpans("添加后，接单率可提升至")
            textBuilder.appendColored("$maxRate%", Color.parseColor("#FF7700"))
            addDestinationSubtitle?.text = textBuilder.text
        }

    }

    /**
     * Called from DialogHandler on each tick. It recomputes from orderTime rather than counting
     * ticks, so a late message still shows the correct duration.
     */
    fun updateElapsedTime() {
        val diff = orderTime?.let { System.currentTimeMillis() - it }
        // Adds one second after the integer division, so 1,234,567 ms becomes 1,234 + 1 = 1,235
        // seconds for formatting.
        val seconds = diff?.let { it / 1000 + 1 }
        val timeInfo = seconds?.let { TimeFormatUtils.formatChineseDuration(it) }
        titleTopDate?.text = timeInfo
    }

    interface OnButtonClickListener {
        fun onCancel()
        fun onInviteDriver()
        fun onAddDestination()
        fun onAlterOrder()
        fun onConfirm()
    }

    /**
     * Holds only a weak reference, so a queued message does not keep a closed dialog in memory.
     * Once the reference is cleared, each get() returns null and the loop ends.
     */
    private class DialogHandler(private var dialogRef: WeakReference<PassengerCancelDialog>? = null) : Handler() {
        override fun handleMessage(msg: Message) {
            super.handleMessage(msg)
            when (msg.what) {
                1 -> {
                    dialogRef?.get()?.updateElapsedTime()

                    // Re-posting after each update keeps a one-second cadence. It stops when
                    // onDestroy removes the messages or the dialog is gone.
                    dialogRef?.get()?.dialogHandler?.sendEmptyMessageDelayed(1, 1000)
                }
            }
        }
    }

    /**
     * The queries start only once the view exists, because the invite callback writes to
     * groupInviteDriver.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The invite-driver lookup runs only when the response reports hasSameTrade equal to 1. A
        // null result, any other value or a failure leaves the entry untouched and sends no view
        // event.
        queryUserActiveCase.execute(QueryUserActiveParam(UserManager.getCid(), 1), object : DefaultCallBack<QueryUserActiveResp>() {
            override fun success(result: QueryUserActiveResp?) {
                if (result != null) {
                    //有同路线高活司机，会展示邀请司机入口
                    if (result.hasSameTrade != null && result.hasSameTrade == 1) {
                        // toLong() requires a numeric id. With no id, the lookup is skipped and
                        // the view event is sent with the flag off.
                        orderId?.run {
                            inviteDriverInfoCase.execute(GetInviteDriverInfoParam(this.toLong(), 0), InviteDriverCallback(this@PassengerCancelDialog))
                        } ?: run {
                            reportCancelWindowView(orderId, false)
                        }
                    }
                }
            }

            override fun failure() {
            }

        })
    }

    /**
     * Keeps a strong reference to the dialog for as long as the request holds this callback; both
     * outcomes end by sending the view event.
     */
    class InviteDriverCallback(private val dialog: PassengerCancelDialog) : DefaultCallBack<GetInviteDriverInfoResp>() {
        override fun success(result: GetInviteDriverInfoResp?) {
            // A null result counts as zero, so the entry shows only for a positive count, for
            // example 3.
            val count = result?.count ?: 0
            if (count > 0) {
                dialog.groupInviteDriver?.visibility = View.VISIBLE
            } else {
                dialog.groupInviteDriver?.visibility = View.GONE
            }
            dialog.reportCancelWindowView(dialog.orderId, count > 0)
        }

        /**
         * A failed lookup reports the entry as not shown without changing its visibility.
         */
        override fun failure() {
            dialog.reportCancelWindowView(dialog.orderId, false)
        }
    }

}
