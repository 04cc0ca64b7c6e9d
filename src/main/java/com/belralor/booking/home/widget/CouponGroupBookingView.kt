/*
 * Shows either a profit line or a coupon price inside one inflated layout, and hides the whole
 * view when there is nothing to show. setCouponData is the only entry point: text that is empty or
 * exactly "0" collapses the view. Otherwise the flag decides which of the two child areas is
 * visible and which text view gets the string.
 */
package com.belralor.booking.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belralor.booking.R

//优惠券或收益提示
class CouponGroupBookingView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private var couponTitle: TextView? = null
    private var couponSubtitle: TextView? = null
    private var couponPriceText: TextView? = null
    private var couponLayout: ConstraintLayout? = null
    private var profitText: TextView? = null

    init {
        initViews()
    }

    private fun initViews() {
        context?.let {
            LayoutInflater.from(it).inflate(R.layout.view_coupon_group_booking, this, true)
            couponLayout = findViewById(R.id.coupon_layout_inner)
            profitText = findViewById(R.id.profit_text)
            couponPriceText = findViewById(R.id.coupon_price)
        }

    }

    fun setCouponData(isProfit: Boolean, couponText: String) {
        // Only the exact string "0" hides the view; "0.00" would still be shown.
        if (couponText.isEmpty() || couponText == "0") {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        // The two areas are mutually exclusive, so each branch shows one and hides the other.
        if (isProfit) { //是否盈利
            couponLayout?.visibility = View.GONE
            profitText?.visibility = View.VISIBLE
            profitText?.text = couponText
        } else {
            couponLayout?.visibility = View.VISIBLE
            profitText?.visibility = View.GONE
            couponPriceText?.text = couponText
        }
    }
}
