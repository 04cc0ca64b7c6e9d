/*
 * Shows a reminder strip above the passenger home card. A logged-out user sees a configurable
 * location tip with a login button, and a logged-in user sees a coupon line parsed from
 * couponDealsContent. updateVisibility resets every group, fills one branch according to login
 * state, then shows or hides the whole view and tells the Listener which. Assigning
 * couponDealsContent reruns it. The initial empty value does not, because a property initializer
 * bypasses the custom setter.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Group
import com.evterix.config.DynamicConfigManager
import com.belralor.booking.R
import com.belralor.booking.me.controller.UserManager
import java.util.regex.Pattern

/**
 * 乘客首页卡片上方的提醒浮窗
 * 组件内结构：
 * - 未登录模式：位置栏
 * - 登录模式：优惠券
 */

class PassengerCardTopView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ConstraintLayout(context, attrs, defStyleAttr) {
    /* ------------------ 基础属性 ------------------ */
    var defaultText: String? = ""

    var couponDealsContent: String? = ""
        set(value) {
            // The field is stored before updateVisibility runs, so the refresh reads the new
            // content.
            field = value
            updateVisibility()
        }


    /* ------------------ 基础组件 ------------------ */
    private lateinit var locationTipsView: TextView

    private lateinit var loginButton: TextView
    private lateinit var loginGroup: Group

    private lateinit var couponRewardText: TextView
    private lateinit var couponRewardPriceText: TextView
    private lateinit var couponRewardEndText: TextView
    private lateinit var couponRewardGroup: Group
    private lateinit var couponRewardPriceGroup: Group

    /* ------------------ 初始化 ------------------ */
    init {
        // Views are bound here, before any caller can reach updateVisibility; the lateinit fields
        // would throw if they were read unbound.
        LayoutInflater.from(context).inflate(R.layout.view_passenger_top_view, this, true).apply {
            locationTipsView = findViewById(R.id.tvLoginDesc)
            loginButton = findViewById(R.id.tvLogin)
            loginGroup = findViewById(R.id.groupLogin)
            couponRewardText = findViewById(R.id.tvCouponReward)
            couponRewardPriceText = findViewById(R.id.tvCouponRewardPrice)
            couponRewardEndText = findViewById(R.id.tvCouponRewardEnd)
            couponRewardGroup = findViewById(R.id.groupCouponReward)
            couponRewardPriceGroup = findViewById(R.id.groupCouponRewardPrice)


        }

        loginButton.setOnClickListener { handleLoginClick(it) }
    }

    private fun setCouponRewards(content: String?) {
        // Null or empty content hides both coupon groups and leaves the texts as they were.
        if (content == null || content.length <= 0) {
            couponRewardGroup.visibility = View.GONE //  隐藏优惠券显示
            couponRewardPriceGroup.visibility = View.GONE//  隐藏优惠券金额显示
            return
        }

        //  检测输入是否包含金额信息（判断是否包含"元"）
        if (content.contains("元")) {
            // 使用正则提取数字（包括整数、小数）
            val pattern = Pattern.compile("\\d+(\\.\\d+)?")
            val matcher = pattern.matcher(content)
            // Only the first number is kept, so content such as "立减3.5元" gives 3.5, shown between
            // the fixed prefix and suffix. Content with 元 but no digits hides the coupon line.
            val amount = if (matcher.find()) matcher.group() else ""

            //  格式化显示
            if (amount.isNotEmpty()) {
                couponRewardText.text = "本单最高立减"
                couponRewardPriceText.text = amount
                couponRewardEndText.text = "元，下单立省"
                couponRewardGroup.visibility = View.VISIBLE
                couponRewardPriceGroup.visibility = View.VISIBLE
            } else {
                couponRewardGroup.visibility = View.GONE //  隐藏优惠券显示
                couponRewardPriceGroup.visibility = View.GONE//  隐藏优惠券金额显示
            }

        } else {
            // Content without 元 is shown as it stands, and the price group stays hidden.
            couponRewardText.text = "$content"
            couponRewardGroup.visibility = View.VISIBLE //  显示优惠券显示
            couponRewardPriceGroup.visibility = View.GONE//  隐藏优惠券金额显示
        }
    }

    private fun setLocationBarTips(locationBarTips: String?) {

        // Null and empty tips both count as absent and hide the login group.
        if (!TextUtils.isEmpty(locationBarTips)) {
            locationTipsView.text = locationBarTips ?: ""
            loginGroup.visibility = View.VISIBLE
        } else {
            loginGroup.visibility = View.GONE
        }
    }

    /* ------------------ 可见性控制 ------------------ */
    fun updateVisibility() {
        // The tip text is read from dynamic config on every refresh, so a changed config appears
        // on the next call.
        val locationBarTips = DynamicConfigManager.getInstance().textConfig.getpassenger_home_unlogin_title()
        // 重置所有视图
        visibility = View.GONE
        loginGroup.visibility = View.GONE
        couponRewardGroup.visibility = View.GONE
        couponRewardPriceGroup.visibility = View.GONE

        if (UserManager.isLogin()) {// 登录状态
            setCouponRewards(couponDealsContent)

        } else {// 未登录状态
            setLocationBarTips(locationBarTips)

        }

        // Only the two text groups decide this; the price group is never shown without the coupon
        // group. When both text groups are hidden, the view stays GONE from the reset above.
        if (loginGroup.visibility == GONE && couponRewardGroup.visibility == GONE) {
            // With no listener set, the change is not reported, and a listener set later hears
            // nothing until the next refresh.
            listener?.onVisibilityChanged(false)
        } else {
            visibility = View.VISIBLE
            listener?.onVisibilityChanged(true)
        }


    }

    /* ------------------ 事件处理 ------------------ */
    private fun handleLoginClick(view: View) {
        // The click is only forwarded; with no listener it does nothing.
        listener?.onLoginClicked()
    }

    /* ------------------ 监听接口 ------------------ */
    interface Listener {
        fun onVisibilityChanged(isVisible: Boolean)
        fun onLoginClicked()
    }

    private var listener: Listener? = null

    fun setOnListener(listener: Listener?) {
        this.listener = listener
    }
}
