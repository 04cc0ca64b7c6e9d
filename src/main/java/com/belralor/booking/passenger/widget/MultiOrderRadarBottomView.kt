/*
 * Shows one passenger ride order as a card: a title line, start and end addresses, a price line
 * and an optional remark. Construction inflates the layout once and caches the five text views.
 * setOrderData fills them from a PRideModel and can be called again, since each call rebuilds
 * every text and replaces the price click handler. A price click first goes to
 * TrackingClickListener, then to the listener from setOnPriceClickListener. That listener is read
 * only at click time, so it may be set before or after setOrderData.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cydeza.CydeZaHelper
import app.config.dynamic2.SpanTextBuilder
import app.text.MoneyFormat
import com.bonree.sdk.agent.engine.external.Instrumented
import com.tortelix.order.state.passenger.state.model.PRideMixPay
import com.tortelix.order.state.passenger.state.model.PRideModel
import com.belralor.booking.R
import kotlin.jvm.JvmOverloads

@Instrumented
class MultiOrderRadarBottomView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var titleView: TextView? = null
    private var startAddressView: TextView? = null
    private var endAddressView: TextView? = null
    private var desOrderView: TextView? = null
    private var remarksView: TextView? = null

    /**
     * Null until setOnPriceClickListener is called. A price click then only does tracking.
     */
    private var priceClickListener: OnPriceClickListener? = null

    init {
        initView(context)
    }

    fun setOnPriceClickListener(onClickListener: OnPriceClickListener) {
        this.priceClickListener = onClickListener
    }

    private fun initView(context: Context?) {
        // If this returns early the cached views stay null, and every later `?.` update does
        // nothing.
        if(context == null){
            return
        }
        // attachToRoot is true, so the layout's views become children of this view and the
        // findViewById calls below can find them.
        LayoutInflater.from(context).inflate(R.layout.view_multi_order_radar_bottom,this,true)
        titleView = findViewById(R.id.des_main_title)
        startAddressView = findViewById(R.id.start_address)
        endAddressView = findViewById(R.id.end_address)
        desOrderView = findViewById(R.id.des_order)
        remarksView = findViewById(R.id.remarks_view)
    }

    /**
     * One shared listener for every instance. It only reports the click to CydeZaHelper and
     * does nothing else.
     */
    object TrackingClickListener : View.OnClickListener {
        override fun onClick(view: View?) {
            CydeZaHelper.trackClick(view)
        }
    }

    fun setOrderData(pRideModel: PRideModel) {
        StringBuilder().apply {
            //补充时间
            append(pRideModel.planStartTimeDes)
            // For example, this builds planStartTimeDes, then " · 2人", then the inner or intercity
            // label.
            append(" · ").append(pRideModel.personNum).append("人")
            if (pRideModel.isInnerOrder) {
                append("，").append("市内订单")
            } else {
                append("，").append("城际订单")
            }
            titleView?.text = toString()
        }
        startAddressView?.text = pRideModel.startAddress
        endAddressView?.text = pRideModel.endAddress

        val spanTextBuilder = SpanTextBuilder(context)
        // With no mix-pay entries, the raw price is shown unformatted after the paid label.
        if (pRideModel.rideMixPayList == null || pRideModel.rideMixPayList!!.isEmpty()) {
            spanTextBuilder.appendSpans("已支付" + pRideModel.price)
        } else {
            for ((index: Int,mixPayItem: PRideMixPay) in pRideModel.rideMixPayList!!.withIndex()) {
                // The separator goes only between entries, never before the first one.
                if (index != 0) {
                    spanTextBuilder.appendSpans(" · ")
                }
                // When mixMultiRefundAmount is positive in type 3, two amounts are shown. For
                // example, mixRideMoney 3000 with refund 500 formats 3000 and 2500. An unknown
                // type yields an empty string, but a separator is still added before it.
                val result = when (mixPayItem.mixType) {
                    3 -> {
                        if (mixPayItem.mixMultiRefundAmount > 0) {
                            "未拼成" + MoneyFormat.formatCentsTrimmed(mixPayItem.mixRideMoney) + "元 · 拼成" + MoneyFormat.formatCentsTrimmed(
                                mixPayItem.mixRideMoney - mixPayItem.mixMultiRefundAmount) + "元"
                        } else {
                            "拼车" + MoneyFormat.formatCentsTrimmed(mixPayItem.mixRideMoney) + "元"
                        }
                    }
                    2 -> "优享" + MoneyFormat.formatCentsTrimmed(mixPayItem.mixRideMoney) + "元"
                    1 -> "独享" + MoneyFormat.formatCentsTrimmed(mixPayItem.mixRideMoney) + "元"
                    else -> ""
                }
                spanTextBuilder.appendSpans(result)
            }
        }

        desOrderView?.text = spanTextBuilder.text
        // Setting a new listener here replaces the one from the previous setOrderData call.
        desOrderView?.setOnClickListener { v ->
            TrackingClickListener.onClick(v)
            priceClickListener?.onPriceClick()
        }
        // The remark view is hidden whenever the remark is empty.
        if (pRideModel.remark.isNotEmpty()) {
            remarksView?.visibility = View.VISIBLE
            remarksView?.text = pRideModel.remark
        } else {
            remarksView?.visibility = View.GONE
        }
    }

    interface OnPriceClickListener {
        fun onPriceClick()
    }
}
