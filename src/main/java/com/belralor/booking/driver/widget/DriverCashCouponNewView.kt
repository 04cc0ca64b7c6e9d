/*
 * Shows one cash coupon ad as a card and reports the user's actions on it to an
 * OnCashCouponActionListener. setViewData stores the model and an expiry time, then refreshView
 * fills the title, image, prices and goods text from the model's adContent, re-applies the stored
 * divider visibilities and starts updateCountDown. That method re-posts itself on the handler
 * every second until the remaining time leaves the 1 s to 24 h window, and onDetachedFromWindow
 * cancels any pending tick. Pay-later mode needs both the experiment group and the model's flag,
 * and it changes the price text, the button background and the URL sent on an ad click.
 */
package com.belralor.booking.driver.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Handler
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.AbsoluteSizeSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.belralor.booking.app.DiDaApplicationLike
import com.belralor.booking.driver.R
import com.belralor.booking.driver.logic.models.CashCouponAdContent
import com.belralor.booking.driver.logic.models.CashCouponModel
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.widget.DeleteLineTextView

import app.cydeza.CydeZaHelper
import com.evterix.config.DynamicConfigManager
import app.util.GlideImageUtils
import app.util2.AdReporter
import app.util2.ResourceUtil
import app.abtest2.TestKeyResolver

/**
 * 司机端现金券新版视图
 * 采用 DeleteLineTextView 等控件
 */
@SuppressLint("NonConstantResourceId")
class DriverCashCouponNewView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr), View.OnClickListener {
    
    // UI组件
    private var topDivider: View? = null
    private var bottomDivider: View? = null
    private var titleView: TextView? = null
    private var priceCouponSelectedIcon: ImageView? = null
    private var priceCouponSelectedText: TextView? = null
    private var couponImage: CustomRoundImageView? = null
    private var couponTitle: TextView? = null
    private var actualPrice: TextView? = null
    private var originalPrice: DeleteLineTextView? = null
    private var purchaseButton: TextView? = null
    private var couponDetail: TextView? = null
    private var mainContainer: ConstraintLayout? = null
    private var countDownContainer: ViewGroup? = null
    private var countDownHour: TextView? = null
    private var countDownMinute: TextView? = null
    private var countDownSecond: TextView? = null
    
    /**
     * Set only by setViewData; click callbacks read their ad info and ids from it, so clicks
     * before any data is set pass nulls to the listener.
     */
    private var couponModel: CashCouponModel? = null
    /**
     * Absolute expiry in epoch milliseconds, compared against System.currentTimeMillis(); the
     * default 0 gives a negative remaining time, so no countdown is shown.
     */
    private var expireTime: Long = 0L
    var onClickListener: OnCashCouponActionListener? = null
    /**
     * The no-argument Handler uses the looper of the constructing thread; the shown code posts
     * only countdown ticks to it, so removeCallbacksAndMessages(null) cancels just those.
     */
    private val handler = Handler()
    
    // 顶部分割线可见性
    var dividerTopVisibility = View.GONE
    // 底部分割线可见性
    var dividerBottomVisibility = View.GONE
    
    /**
     * Implemented by the host; every argument may be null because it is read through nullable
     * chains on couponModel.
     */
    interface OnCashCouponActionListener {
        fun onAdClicked(adInfo: AdEntityVO?)
        fun onPurchaseClicked(adInfo: AdEntityVO?,adContent: CashCouponAdContent?)
        fun onCouponSelectChanged(isSelected: Boolean, cardId: String?, couponSetIds: String?)
    }
    
    init {
        initViews(context)
    }
    
    /**
     * The layout is attached to this view, so findViewById works only after inflate; with a null
     * context every view field stays null and each later access is skipped by ?. calls.
     */
    private fun initViews(context: Context?) {
        if (context == null) {
            return
        }
        val inflater = LayoutInflater.from(context)
        inflater.inflate(R.layout.ac0, this, true)
        orientation = VERTICAL
        
        // 初始化控件
        topDivider = findViewById(R.id.dividerTop)
        bottomDivider = findViewById(R.id.dividerBottom)
        titleView = findViewById(R.id.tvTitle)
        priceCouponSelectedIcon = findViewById(R.id.ivPriceCouponSelected)
        priceCouponSelectedText = findViewById(R.id.tvPriceCouponSelected)
        couponImage = findViewById(R.id.ivCoupon)
        couponTitle = findViewById(R.id.tvCouponTitle)
        actualPrice = findViewById(R.id.tvCouponActualPrice)
        originalPrice = findViewById(R.id.tvCouponOriginalPrice)
        purchaseButton = findViewById(R.id.btnPurchase)
        couponDetail = findViewById(R.id.tvCouponDetail)
        mainContainer = findViewById(R.id.clMainContainer)
        countDownContainer = findViewById(R.id.clCountDownContainer)
        countDownHour = findViewById(R.id.tvCountDownH)
        countDownMinute = findViewById(R.id.tvCountDownM)
        countDownSecond = findViewById(R.id.tvCountDownS)

        // 设置点击事件
        priceCouponSelectedIcon?.setOnClickListener(this)
        priceCouponSelectedText?.setOnClickListener(this)
        purchaseButton?.setOnClickListener(this)
        mainContainer?.setOnClickListener(this)

        // The selection starts off; setCardSelect can change it later without notifying the
        // listener.
        priceCouponSelectedIcon?.setSelected(false)
        
        actualPrice?.setTypeface(ResourceUtil.getInstance().boldTypeface)
        originalPrice?.setTypeface(ResourceUtil.getInstance().boldTypeface)
    }
    
    /**
     * Passing 0 as the expiry keeps the countdown hidden.
     */
    fun setViewData(data: CashCouponModel) {
        setViewData(data, 0)
    }
    
    /**
     * Renders at once; the expiry is absolute milliseconds, not a duration.
     */
    fun setViewData(data: CashCouponModel, expiration: Long) {
        this.couponModel = data
        this.expireTime = expiration
        
        refreshView()
    }

    /**
     * The values are stored as well as applied, because refreshView applies them again on every
     * data change.
     */
    fun setDividerVisibility(topVisible: Int, bottomVisible: Int) {
        this.dividerTopVisibility = topVisible
        this.dividerBottomVisibility = bottomVisible
        topDivider?.setVisibility(dividerTopVisibility)
        bottomDivider?.setVisibility(dividerBottomVisibility)
    }
    
    /**
     * With no adContent the whole card is hidden and the method returns before the countdown and
     * dividers are touched; otherwise the card ends up visible.
     */
    private fun refreshView() {
        couponModel?.adContent?.let {
            it.adInfo?.let { adEntityVO ->
                titleView?.setText(adEntityVO.descriptionv2)
                couponTitle?.setText(adEntityVO.description)
                GlideImageUtils.loadWithPlaceholder(adEntityVO.imageUrl, couponImage, R.drawable.b5p)
            }?:run{
                titleView?.setText("")
                couponTitle?.setText("")
                couponImage?.setImageResource(R.drawable.b5p)
            }

            // 设置实际价格
            val sellPrice = it.sellPrice
            if (!TextUtils.isEmpty(sellPrice)) {
                // Pay-later needs both the experiment group "test_1" and the per-coupon flag;
                // either one alone uses the normal price style.
                val isDelayPay = isPayLaterEnabled() && couponModel?.adContent?.isPayLaterShowFlag == true
                if (isDelayPay) {
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append("到期后再付款￥").append(sellPrice)
                    // The whole prefix and price are drawn at 10 dp and in a separate color, so
                    // the long label fits.
                    spannableStringBuilder.setSpan(AbsoluteSizeSpan(10, true), 0, spannableStringBuilder.length, 33)
                    actualPrice?.setTextColor(resources.getColor(R.color.oj))
                    actualPrice?.setText(spannableStringBuilder)
                }else{
                    val spannableStringBuilder = SpannableStringBuilder()
                    spannableStringBuilder.append("¥").append(sellPrice)
                    // Only the currency symbol (range 0..1) is shrunk to 12 dp; for "¥9.9" the
                    // digits keep the TextView's own size.
                    spannableStringBuilder.setSpan(AbsoluteSizeSpan(12, true), 0, 1, 33)
                    actualPrice?.setText(spannableStringBuilder)
                }
            }else{
                actualPrice?.setText("")
            }

            // Each goods item becomes face value, unit, "x", quantity and "张", and items are
            // joined by "、"; for example 5, "元", 2 and 10, "元", 1 give "5元x2张、10元x1张". Null
            // entries are skipped.
            if(it.goodsList!=null){
                // 拼接 goodsList
                val goodsListStringBuilder = StringBuilder()
                val goodsList = it.goodsList
                for (index in 0 until goodsList.size) {
                    val goods = goodsList[index]
                    goods?.let {
                        goodsListStringBuilder.append(goods.goodsFaceValue) // 拼接 goodsFaceValue
                        goodsListStringBuilder.append(goods.goodsUnit)
                        goodsListStringBuilder.append("x")
                        goodsListStringBuilder.append(goods.goodsQuantity)
                        goodsListStringBuilder.append("张") // 添加“张”字
                        // 如果不是最后一项，则添加分隔符“、”
                        if (index < goodsList.size - 1) {
                            goodsListStringBuilder.append("、")
                        }
                    }
                }
                couponDetail?.visibility = View.VISIBLE
                couponDetail?.setText(goodsListStringBuilder.toString())
            }else{
                couponDetail?.visibility = View.GONE
            }

            // The original price is interpolated as it stands, with no empty check, unlike the
            // sell price.
            val originalPriceStr = "¥${it.originalPrice}"
            originalPrice?.setText(originalPriceStr)
            
            // 延迟支付模式调整UI样式
            val isDelayPay = isPayLaterEnabled() && couponModel?.adContent?.isPayLaterShowFlag == true
            if (isDelayPay) {
                purchaseButton?.setBackground(resources.getDrawable(R.drawable.ata))
                originalPrice?.visibility = View.GONE
            } else {
                purchaseButton?.setBackground(resources.getDrawable(R.drawable.apr))
                originalPrice?.visibility = View.VISIBLE
            }
        }?:run{
            visibility = View.GONE
            return
        }
        // Called on every refresh, so a new expiry takes effect at once.
        updateCountDown()

        topDivider?.setVisibility(dividerTopVisibility)
        bottomDivider?.setVisibility(dividerBottomVisibility)
        visibility = View.VISIBLE
    }
    
    /**
     * 实验分组为 test_1 时启用延迟支付
     */
    private fun isPayLaterEnabled(): Boolean {
        // The experiment key comes from the dynamic config and is resolved to a group name; only
        // "test_1" turns pay-later on.
        return TestKeyResolver.resolveTestKey(DynamicConfigManager.getInstance().config.ddUseFirstPayLater_d) == "test_1"
    }
    
    /**
     * Remaining time is in whole seconds, and only 1..86400 s is shown. For example, 3725 s gives
     * hour 1, minute (3725 % 3600) / 60 = 2 and second 125 % 60 = 5, shown as 01:02:05. Out of
     * range, the pending ticks are removed and the container hidden, which ends the one-second
     * loop.
     */
    private fun updateCountDown() {
        val countDownTime = (expireTime - System.currentTimeMillis()) / 1000L
        if (countDownTime < 1L || countDownTime > (24 * 60 * 60).toLong()) {
            handler.removeCallbacksAndMessages(null)
            countDownContainer?.setVisibility(GONE)
            return
        }
        val hour = countDownTime / 3600L
        val minute = (countDownTime % 3600L) / 60L
        val second = (countDownTime % 3600L) % 60L
        countDownHour?.setText(String.format("%02d", hour))
        countDownMinute?.setText(String.format("%02d", minute))
        countDownSecond?.setText(String.format("%02d", second))
        countDownContainer?.setVisibility(VISIBLE)
        handler.postDelayed(Runnable { updateCountDown() }, 1000L)
    }
    
    /**
     * The click is tracked first for every view, then dispatched by view id.
     */
    override fun onClick(v: View?) {
        CydeZaHelper.trackClick(v)
        when (v?.id) {
            R.id.ivPriceCouponSelected,
            R.id.tvPriceCouponSelected -> {
                priceCouponSelectedIcon?.let { 
                    // The tracked value is the state before the toggle: 1 means the user is
                    // deselecting, 0 means selecting.
                    trackCalculationClick(if (it.isSelected) 1 else 0)
                    it.isSelected = !it.isSelected
                    // The listener receives the new state plus the card and coupon-set ids used to
                    // apply it.
                    onClickListener?.onCouponSelectChanged(it.isSelected,couponModel?.adContent?.cardId,couponModel?.adContent?.couponSetIds)
                }
            }
            R.id.btnPurchase -> {
                // 点击购买按钮
                onClickListener?.onPurchaseClicked(couponModel?.adContent?.adInfo,couponModel?.adContent)
            }
            R.id.clMainContainer -> {
                // The ad URL is rewritten in place on the model: everything from the first
                // "&payLaterShowFlag=" onward is cut and the current flag appended. For example,
                // "x?a=1&payLaterShowFlag=false&b=2" becomes "x?a=1&payLaterShowFlag=true" when
                // pay-later applies, so repeated clicks never stack the parameter.
                couponModel?.adContent?.adInfo?.information?.adUrl?.let {
                    if(!TextUtils.isEmpty(it)){
                        couponModel?.adContent?.adInfo?.information?.adUrl = it.substringBefore("&payLaterShowFlag=")+"&payLaterShowFlag="+(couponModel?.adContent?.isPayLaterShowFlag == true && isPayLaterEnabled())
                    }
                }

                // Called even when the ad URL is missing or empty, in which case the URL is left
                // unchanged.
                onClickListener?.onAdClicked(couponModel?.adContent?.adInfo)
            }
        }
    }
    
    /**
     * Stops the self-posting countdown so no tick runs against a detached view.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * 券选中点击埋点
     */
    private fun trackCalculationClick(content:Int) {
        // "ad_id" is left out when adInfo is null; "content" is always sent.
        val params = HashMap<String, Any>()
        // 添加参数
        couponModel?.adContent?.adInfo?.let { params.put("ad_id", it.id) }
        params["content"] = content

        AdReporter.onEvent(
            DiDaApplicationLike.context,
            "qckd_driver_weekcark_calculation_click",
            params
        )
    }
    
    /**
     * Only the icon's selected state changes; no tracking event is sent and the listener is not
     * called.
     */
    fun setCardSelect(isSelected: Boolean) {
        priceCouponSelectedIcon?.setSelected(isSelected)
    }
}
