/*
 * Shows a ride status title, a subtitle and a call button. setTitleAndSubTitle renders both
 * strings as HTML and, depending on whether the ride is confirmed, swaps which of the two text
 * views is large and bold. initView inflates the layout and routes call-button taps to an
 * OnCallPoliceClickListener.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.belralor.booking.R
import com.belralor.booking.passenger.activity.POrderCheapCarpoolActivity

/**
 * 状态标题
 */
class StationRideTitle @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ConstraintLayout(context, attrs) {
    private var titleText: TextView? = null
    private var subTitleText: TextView? = null
    private var callText: TextView? = null
    /**
     * Null until setOnCallPoliceClickListener is called; call taps do nothing while it is null.
     */
    private var onCallPoliceClickListener: OnCallPoliceClickListener? = null
    private var priceIcon: ImageView? = null
    private var subTitleLayout: ConstraintLayout? = null

    fun setOnCallPoliceClickListener(onCallPoliceClickListener: OnCallPoliceClickListener) {
        this.onCallPoliceClickListener = onCallPoliceClickListener
    }

    interface OnCallPoliceClickListener {
        fun onClick()
    }

    init {
        initView(context)
    }

    fun setShowOrHideCall(visible: Int) {
        callText?.visibility = visible
    }

    /**
     * 设置标题和子标题
     * @param title
     * @param subTitle
     */
    fun setTitleAndSubTitle(title: String, subTitle: String, isConfirm: Boolean, isOrderComplete: Boolean) {
        // Confirmed gives the title 22sp bold dark text and the subtitle 12sp normal text.
        // Unconfirmed reverses these styles and also swaps the texts, so title goes into the large
        // subTitleText view and subTitle into titleText.
        if (isConfirm) {
            titleText?.textSize = 22f
            titleText?.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21))
            titleText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            subTitleText?.textSize = 12f
            subTitleText?.setTextColor(ContextCompat.getColor(context, R.color.color_444444))
            subTitleText?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            // An empty string leaves the previous text in place rather than clearing it.
            if (!TextUtils.isEmpty(title)) {
                titleText?.text = Html.fromHtml(title)
            }
            if (!TextUtils.isEmpty(subTitle)) {
                subTitleText?.text = Html.fromHtml(subTitle)
            }
            // This method only sets the subTitleLayout click listener and never clears it; the
            // listener casts the context to POrderCheapCarpoolActivity.
            if (isOrderComplete) {
                priceIcon?.visibility = View.VISIBLE
                subTitleLayout?.setOnClickListener {
                    (context as POrderCheapCarpoolActivity).openOrderDetail()
                }
            } else {
                priceIcon?.visibility = View.GONE
            }
        } else {
            titleText?.textSize = 12f
            titleText?.setTextColor(ContextCompat.getColor(context, R.color.color_444444))
            titleText?.typeface = Typeface.defaultFromStyle(Typeface.NORMAL)
            subTitleText?.textSize = 22f
            subTitleText?.setTextColor(ContextCompat.getColor(context, R.color.color_1C1F21))
            subTitleText?.typeface = Typeface.defaultFromStyle(Typeface.BOLD)
            if (!TextUtils.isEmpty(title)) {
                subTitleText?.text = Html.fromHtml(title)
            }
            if (!TextUtils.isEmpty(subTitle)) {
                titleText?.text = Html.fromHtml(subTitle)
            }
        }
    }

    fun initView(context: Context?) {
        inflate(context, R.layout.view_station_ride_title, this)
        callText = findViewById(R.id.tv_call)
        titleText = findViewById(R.id.tvRideTitle)
        subTitleText = findViewById(R.id.tvRideSubTitle)
        priceIcon = findViewById(R.id.price_icon)
        subTitleLayout = findViewById(R.id.subTitle_layout)
        // The lambda reads the listener field at tap time, so a listener set after construction
        // still receives clicks.
        callText?.setOnClickListener {
            onCallPoliceClickListener?.onClick()
        }
    }
}
