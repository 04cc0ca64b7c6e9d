package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.cydeza.CydeZaHelper
import app.util2.NumberFormatUtil
import com.bonree.sdk.agent.engine.external.MethodInfo
import com.tortelix.order.service.data.api.response.carpool.item.RideEntity
import com.belralor.booking.R
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import app.config.dynamic2.SpanTextBuilder

/**
 * des: 雷达订单item
 */
class PassengerRadarOilOrderView @JvmOverloads constructor(context: Context, attrs: AttributeSet?=null, defStyleAttr: Int=0) : ConstraintLayout(context, attrs, defStyleAttr) {
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * This shadows View.context. It is set in initView and passed to SpanTextBuilder.
     */
    private var context: Context? = null
    private var priceView: TextView? = null
    private var acceptView: TextView? = null
    private var onAcceptClickListener: OnAcceptClickListener? = null

    /**
     * 接取点击事件
     */
    interface OnAcceptClickListener{
        fun onClick()
    }

    init {
        initView(context)
    }

    fun initView(context: Context?){
        if (PatchProxy.proxy(arrayOf<Any?>(context), this, changeQuickRedirect, false, 28644, arrayOf<Class<*>>(Context::class.java), Void.TYPE).isSupported) {
            return
        }

        this.context = context
        View.inflate(context, R.layout.view_oil_order, this)

        priceView = findViewById(R.id.tv_price)
        acceptView = findViewById(R.id.tv_accept)

        // The listener is wired once, at inflation. A click before setOnAcceptClickListener only
        // records tracking and does nothing else.
        acceptView?.setOnClickListener { view->
            MethodInfo.onClickEventEnter(view, PassengerRadarOilOrderView::class.java)
            // onClickEventEnd runs on both the early-return path and the normal path, so every
            // onClickEventEnter is closed.
            if(PatchProxy.proxy(arrayOf<Any?>(view), this, changeQuickRedirect, false, 28647, arrayOf<Class<*>>(View::class.java), Void.TYPE).isSupported) {
                MethodInfo.onClickEventEnd()
                return@setOnClickListener
            }
            CydeZaHelper.trackClick(view)
            onAcceptClickListener?.onClick()
            MethodInfo.onClickEventEnd()
        }

    }

    /**
     * 设置订单数据
     */
    fun setOrderData(rideEntity: RideEntity){
        if (PatchProxy.proxy(arrayOf<Any?>(rideEntity), this, changeQuickRedirect, false, 28645, arrayOf<Class<*>>(RideEntity::class.java), Void.TYPE).isSupported) {
            return
        }
        val builder = SpanTextBuilder(context)
        // This builds the price range as the eco price, a dash, then the oil price. Both come from
        // fen fields and are formatted as hundredths. It ends with a 元 suffix at size 14.
        builder.appendSpans(NumberFormatUtil.formatIntHundredths(rideEntity.eco_ride_price_fen))
        builder.appendSpans("-")
        builder.appendSpans(NumberFormatUtil.formatIntHundredths(rideEntity.oil_ride_price_fen))
        builder.appendSizedText("元",14)
        priceView?.text = builder.getText()
    }

    /**
     * The stored listener is read at click time, so replacing it later takes effect without
     * re-wiring the view.
     */
    fun setOnAcceptClickListener(onAcceptClickListener: OnAcceptClickListener){
        if (PatchProxy.proxy(arrayOf<Any?>(onAcceptClickListener), this, changeQuickRedirect, false, 28646, arrayOf<Class<*>>(OnAcceptClickListener::class.java), Void.TYPE).isSupported) {
            return
        }
        this.onAcceptClickListener = onAcceptClickListener
    }
}
