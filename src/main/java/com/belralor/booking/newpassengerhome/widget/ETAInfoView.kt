/*
 * Shows a one-line trip summary in a single TextView: distance, estimated duration and, when
 * positive, a toll amount. The view hides itself whenever distance or duration is not positive.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belralor.booking.R
import com.belralor.booking.common.util.TimeFormatUtils
import com.belralor.booking.util.MoneyFormatter

import app.ui.SpannableTextBuilder

class ETAInfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private var infoText: TextView? = null

    init {
        initView()
    }

    /**
     * Re-running with non-positive distance or duration hides the view and leaves the previous
     * text unchanged; valid input makes it visible again.
     */
    fun setData(distance: Int, duration: Int, highFee: Float) {
        if (distance <= 0 || duration <= 0) {
            visibility = View.GONE
            return
        }
        // Distance is formatted with MoneyFormatter.formatCoinFloat, and the text after it labels
        // the value in kilometres.
        val distanceStr = MoneyFormatter.formatCoinFloat(distance.toFloat())
        val durationStr = TimeFormatUtils.formatMinutesCeil(duration)

        val spanBuilder = SpannableTextBuilder(context)
        spanBuilder.appendSpans("全程${distanceStr}")
        spanBuilder.appendSpans("公里，预计用时${durationStr}")
        // The toll segment is appended only for a strictly positive highFee, so zero or negative
        // amounts add nothing.
        if (highFee > 0) {
            spanBuilder.appendSpans("丨途径收费￥${MoneyFormatter.formatPriceString(highFee.toDouble())}")
        }
        infoText?.setText(spanBuilder.text)

        visibility = View.VISIBLE
    }

    /**
     * Inflates into this view, so eta_info must exist in that layout for setData to show anything.
     */
    fun initView() {
        inflate(context, R.layout.view_eta_info_layout, this)
        infoText = findViewById(R.id.eta_info)
    }
}
