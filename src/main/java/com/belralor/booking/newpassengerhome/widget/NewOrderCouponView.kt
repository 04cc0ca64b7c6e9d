/*
 * Shows a coupon line in an inflated layout that has a normal-coupon section and a second profit
 * section. The String overload forces the normal section visible and hides the other one, while
 * the Float overload writes a formatted amount only when it is positive.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.belralor.booking.R
import com.belralor.booking.util.MoneyFormatter

class NewOrderCouponView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr) {

    var couponTextView:TextView?=null
    var normalCouponLayout:ConstraintLayout?=null
    var zhifubaoProfitLayout:ConstraintLayout?=null
    var alipayPriceText:TextView?=null

    init {
        initViews()
    }

    fun setText(couponText:String?) {
        normalCouponLayout?.visibility=VISIBLE
        zhifubaoProfitLayout?.visibility=GONE
        couponTextView?.text=couponText
    }

    fun initViews(){
        context?.let {
            LayoutInflater.from(it).inflate(R.layout.view_new_order_coupon,this,true)
            couponTextView = findViewById(R.id.coupon_text)
            normalCouponLayout = findViewById(R.id.normal_coupon_layout)
            zhifubaoProfitLayout = findViewById(R.id.zhifubao_profit)
            alipayPriceText = findViewById(R.id.tv_alipay_preferential_price)
        }
    }

    /**
     * A positive price rewrites only the text and leaves visibility as it was. Zero or negative
     * hides both sections, so a later positive call stays hidden until setText(String) shows the
     * normal section again.
     */
    fun setText(price: Float) {
        if (price > 0) {
            val couponText = "发单减" + MoneyFormatter.formatYuanFloat(price) + "元"
            couponTextView?.text=couponText
        } else {
            normalCouponLayout?.visibility=GONE
            zhifubaoProfitLayout?.visibility=GONE
        }
    }
}
