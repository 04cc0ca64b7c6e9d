/*
 * Shows a platform-subsidy badge whose text is built from a yuan amount string.
 * GroupBookingOrderView sets the amount on each price update, and the badge hides itself when
 * there is no subsidy.
 */
package com.belralor.booking.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.SpannableTextBuilder
import com.belralor.booking.R

/**
 * 顺风车-拼单平台补贴view
 */
class SmartMoneyView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = -1
) : ConstraintLayout(context, attrs, defStyleAttr) {

    private var moneyText: TextView? = null

    init {
        initViews()
    }

    /**
     * An empty string or exactly "0" hides the badge; otherwise the amount is placed between the
     * subsidy prefix and the yuan suffix, and the badge is made visible again.
     */
    fun setMoneyText(price: String) {
        if (price.isEmpty() || price == "0") {
            visibility = View.GONE
        } else {
            val builder = SpannableTextBuilder(context)
            builder.appendSpans("平台补")
            builder.appendSpans(price)
            builder.appendSpans("元")
            moneyText?.text = builder.getText()
            visibility = View.VISIBLE
        }

    }


    /**
     * Inflates the layout into this view and caches the amount TextView; runs from init, so
     * moneyText is set before setMoneyText is called.
     */
    fun initViews() {
        context?.also {
            LayoutInflater.from(it).inflate(R.layout.view_smart_subsidy_layout, this, true)
            moneyText = findViewById(R.id.smart_money)
        }
    }


}
