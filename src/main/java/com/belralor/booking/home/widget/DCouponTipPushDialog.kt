/*
 * A dialog fragment that shows a coupon's maximum amount as gradient-coloured text over a tappable
 * background image. createInstance puts the amount and landing page into arguments, and onCreate
 * reads them back. onCreateView finds the views and makes a tap on the background call the
 * listener and then dismiss. onViewCreated then formats the amount through
 * MoneyFormatter.formatFenAsYuanLong and paints the gradient, so the arguments and views are both
 * ready before the price is bound.
 */
package com.belralor.booking.home.widget

import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Shader
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.belralor.booking.R
import com.belralor.booking.common.dialog.BaseDialogFragment
import com.belralor.booking.util.MoneyFormatter

/**
 *@Description : 优惠券提示推送弹窗
 */
class DCouponTipPushDialog : BaseDialogFragment() {

    private var maxPrice: String? = null
    private var landingPage: String? = null

    private var priceText: TextView? = null
    private var backgroundImage: ImageView? = null

    /**
     * A plain field, so it is not kept if the system recreates the fragment; a tap then only
     * dismisses.
     */
    var clickListener: ClickListener? = null

    /**
     * 绑定价格
     */
    private fun bindPrice() {
        try {
            // A null amount gives empty text. A non-numeric amount throws NumberFormatException,
            // which is caught below, so neither the text nor the gradient is applied.
            priceText?.text =  maxPrice?.toLong()?.let { MoneyFormatter.formatFenAsYuanLong(it) }?:""
            // 重新测量布局
            priceText?.requestLayout()

            // 应用渐变色：起始颜色，中间颜色，结束颜色
            val colors = intArrayOf(
                Color.parseColor("#FFFFE50F"),
                Color.parseColor("#FFFF7910"),
                Color.parseColor("#FFFF5011")
            )
            // One stop per colour: start, middle and end. applyGradient ignores the call if the
            // two array lengths differ.
            val positions = floatArrayOf(0f, 0.5f, 1f)
            applyGradient(priceText, colors, positions)
        } catch (e: NumberFormatException) {
            e.printStackTrace()
        }
    }

    /**
     * 设置渐变色方法
     * @param textView 需要设置渐变的TextView
     * @param colors 颜色数组
     * @param positions 渐变位置数组
     */
    fun applyGradient(textView: TextView?, colors: IntArray, positions: FloatArray) {
        if (textView != null && colors.size == positions.size) {
            // The gradient runs vertically from y=0 to the text size, so for a 48px text size it
            // covers 48px of height. CLAMP repeats the end colours outside that band.
            val height = textView.paint.textSize

            val linearGradient = LinearGradient(
                0f, 0f, 0f, height, colors, positions, Shader.TileMode.CLAMP
            )
            textView.paint.shader = linearGradient
            textView.invalidate()
        }
    }

    interface ClickListener{
        fun onClick()
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_d_coupon_tip_push
    }

    // 背景是否透明
    override fun isBackgroundTransparent(): Boolean {
        return true
    }

    //是否显示X关闭按钮
    override fun isShowBottomClose(): Boolean {
        return true
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setWidth(0.9f)
        arguments?.let {
            maxPrice=it.getString(MAX_PRICE_KEY)
            landingPage=it.getString(LANDING_PAGE_KEY)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        // The base class supplies the view, which may be null, so the lookups below are null-safe.
        val view = super.onCreateView(inflater, container, savedInstanceState)
        priceText = view?.findViewById(R.id.tvPrice)
        backgroundImage =view?.findViewById(R.id.ivBg)
        backgroundImage?.setOnClickListener {
            clickListener?.onClick()
            // dismissAllowingStateLoss avoids an exception if the tap arrives after the host's
            // state has been saved.
            dismissAllowingStateLoss()
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        bindPrice()
    }




    companion object {
        const val MAX_PRICE_KEY = "extra_max_price"
        const val LANDING_PAGE_KEY = "extra_landing_page"

        @JvmStatic
        fun createInstance(
            maxPrice: String?,
            landingPage: String?,
        ): DCouponTipPushDialog {
            val dialog = DCouponTipPushDialog()
            // A null maxPrice or landingPage is stored as null, and onCreate reads it back as
            // null.
            Bundle().apply {
                putString(MAX_PRICE_KEY, maxPrice)
                putString(LANDING_PAGE_KEY, landingPage)
                dialog.arguments = this
            }
            return dialog
        }
    }

}
