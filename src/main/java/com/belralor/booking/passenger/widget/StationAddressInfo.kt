/*
 * Shows one carpool station trip: time, pickup and drop-off addresses, price, seat counts and
 * remarks. setData picks one of two layouts from the model's isConfirmOn flag: a coloured seat
 * summary with a price block, or a short seat and price subtitle. initView runs from init and
 * caches the child views that setData later fills. setData can be called again for a new model
 * because it resets each visibility it toggles.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import app.config.dynamic2.SpanTextBuilder
import app.util2.NumberFormatUtil
import com.tortelix.order.state.passenger.state.model.PStationAddressModel
import com.belralor.booking.R
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity

/**
 * 站点起终点
 */
class StationAddressInfo(context: Context) : ConstraintLayout(context) {
    /*时间*/
    private var timeTitle: TextView? = null

    /*上车地*/
    private var startAddress: TextView? = null

    /*下车地*/
    private var endAddress: TextView? = null

    /*价格*/
    private var priceText: TextView? = null

    /*座位数*/
    private var seatNum: TextView? = null

    /*备注信息*/
    private var remarksText: TextView? = null

    private var subTitleSeatNum: TextView? = null
    private var subTitlePriceIcon: ImageView? = null
    private var priceSeatLayout: ConstraintLayout? = null

    /*分割线*/
    private var baseLine: View? = null

    init {
        initView(context)
    }

    /**
     * Requires the view's context to be a POrderCheapCarpoolActivity; with any other context the
     * cast throws ClassCastException when a click arrives.
     */
    private fun openOrderDetail() {
        (context as POrderCheapCarpoolActivity).openOrderDetail()
    }

    fun initView(context: Context?) {
        inflate(context, R.layout.view_station_address_info, this)
        timeTitle = findViewById(R.id.time_title)
        startAddress = findViewById(R.id.start_address)
        endAddress = findViewById(R.id.end_address)
        priceText = findViewById(R.id.text_price)
        seatNum = findViewById(R.id.seat_num)
        remarksText = findViewById(R.id.remarks_text)
        subTitleSeatNum = findViewById(R.id.sub_title_seat_num)
        subTitlePriceIcon = findViewById(R.id.subtitle_price_icon)
        priceSeatLayout = findViewById(R.id.price_seat_layout)
        baseLine = findViewById(R.id.base_line)
    }

    fun setBaseLineShowOrGone(visible: Int) {
        baseLine?.visibility = visible
    }

    fun setData(model: PStationAddressModel) {
        timeTitle?.text = model.planStartTime
        startAddress?.text = model.startAddress
        endAddress?.text = model.endAddress
        // price is truncated to Int before formatting, and the same conversion is used again for
        // the unconfirmed subtitle below.
        priceText?.text = NumberFormatUtil.formatIntHundredths(model.price.toInt())
        remarksText?.visibility =
            if (model.remarks.isNullOrEmpty()) View.GONE else View.VISIBLE
        remarksText?.text = model.remarks
        // Confirmed branch, e.g. seatNum 2 and surplusSeatNum "3" give 已购2座,余3座 with the 余3座 part
        // in the highlight colour, shown in priceSeatLayout while the subtitle views are hidden.
        if (model.isConfirmOn) {
            val spanTextBuilder = SpanTextBuilder(context)
            spanTextBuilder.appendSpans("已购")
            spanTextBuilder.appendSpans("${model.seatNum}座,")
            // surplusSeatNum is compared as a string, so only exactly "0" shows 满座; any other
            // value is appended as it is.
            if (model.surplusSeatNum == "0") {
                spanTextBuilder.appendColoredText("满座", ContextCompat.getColor(context, R.color.color_FE5101))
            } else {
                spanTextBuilder.appendColoredText("余", ContextCompat.getColor(context, R.color.color_FE5101))
                spanTextBuilder.appendColoredText(
                    model.surplusSeatNum,
                    ContextCompat.getColor(context, R.color.color_FE5101)
                )
                spanTextBuilder.appendColoredText("座", ContextCompat.getColor(context, R.color.color_FE5101))
            }

            seatNum?.text = spanTextBuilder.text
            priceSeatLayout?.visibility = View.VISIBLE
            subTitleSeatNum?.visibility = View.GONE
            subTitlePriceIcon?.visibility = View.GONE
        } else {
            val spanTextBuilder = SpanTextBuilder(context)
            spanTextBuilder.appendSpans(" · ${model.seatNum}座")
            // Once the order is complete the price part and the price icon are dropped, so seatNum
            // 2 yields only " · 2座".
            if (!model.orderComplete) {
                spanTextBuilder.appendSpans(" · " + NumberFormatUtil.formatIntHundredths(model.price.toInt()) + "元")
            }

            subTitleSeatNum?.text = spanTextBuilder.text
            priceSeatLayout?.visibility = View.GONE
            subTitleSeatNum?.visibility = View.VISIBLE
            subTitlePriceIcon?.visibility = if (model.orderComplete) View.GONE else View.VISIBLE
        }

        // Both listeners are installed on every setData call, each replacing the previous one on
        // the same view.
        subTitleSeatNum?.setOnClickListener { openOrderDetail() }
        priceSeatLayout?.setOnClickListener { openOrderDetail() }

        // An orderStatus of 70 hides the divider even when orderComplete is false; otherwise the
        // divider follows orderComplete.
        setBaseLineShowOrGone(if (model.orderComplete) View.GONE else View.VISIBLE)
        if (model.orderStatus == 70) {
            setBaseLineShowOrGone(View.GONE)
        }
    }
}
