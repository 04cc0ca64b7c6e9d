/*
 * Shows an order's discount line by inflating one layout into itself and switching between a
 * normal coupon row and an Alipay offer row. The child views are looked up once during init. The
 * two-argument setText uses a type code to choose which row is visible and writes the text into
 * that row's label.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belralor.booking.R

class OrderCouponView @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, set, defStyleAttr) {


    private var couponText: TextView? = null
    private var normalCouponLayout: ConstraintLayout? = null
    private var zhifubaoProfitLayout: ConstraintLayout? = null
    private var alipayPreferentialPrice:TextView? = null

    /**
     * Writes only the normal coupon label and leaves the visibility of both rows unchanged.
     */
    fun setText(tips: String) {
        couponText?.text = tips
    }

    init {
        initViews()
    }

    private fun initViews() {
        context?.apply {
            // attachToRoot is true, so the inflated children become children of this view and the
            // findViewById calls below search them.
            LayoutInflater.from(this).inflate(R.layout.view_order_coupon, this@OrderCouponView, true)
            couponText = findViewById(R.id.coupon_text)
            normalCouponLayout = findViewById(R.id.normal_coupon_layout)
            zhifubaoProfitLayout = findViewById(R.id.zhifubao_profit)
            alipayPreferentialPrice = findViewById(R.id.tv_alipay_preferential_price)
        }
    }

    /**
     * 设置优惠文本
     * @param couponText 优惠文本
     * @param isAlipayProfit  优惠类型：1、2 显示支付宝优惠，3 显示普通优惠，-1 全部隐藏
     */
    fun setText(couponText: String?,isAlipayProfit:Int?) {
        // Codes 1 and 2 behave the same. A null or any other code matches no branch and leaves
        // both visibility and text as they were.
        when(isAlipayProfit){
            1->{
                normalCouponLayout?.visibility = View.GONE
                zhifubaoProfitLayout?.visibility = View.VISIBLE
                alipayPreferentialPrice?.text = couponText
            }
            2->{
                normalCouponLayout?.visibility = View.GONE
                zhifubaoProfitLayout?.visibility = View.VISIBLE
                alipayPreferentialPrice?.text = couponText
            }
            3->{
                normalCouponLayout?.visibility = View.VISIBLE
                zhifubaoProfitLayout?.visibility = View.GONE
                this.couponText?.text = couponText
            }
            -1->{
                // Hides both rows but keeps whatever text they already held.
                normalCouponLayout?.visibility = View.GONE
                zhifubaoProfitLayout?.visibility = View.GONE
            }
        }
    }
}
