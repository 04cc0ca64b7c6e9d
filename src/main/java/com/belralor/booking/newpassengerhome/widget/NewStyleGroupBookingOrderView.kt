/*
 * A pricing card for group (carpool) booking: it inflates its own layout and shows a discounted
 * group price, a smart cashback amount and a coupon or payment-discount line. setPriceInfo caches
 * the price and coupon entities and computes totalPrice. updateCouponView later reads those cached
 * values when the card is checked. setGrayView and setNormalView switch between a disabled "too
 * many passengers" look and the normal look. While gray, setViewClick ignores selection. Taps on
 * the detail icon or the price area go to the FreeRideSubmitCallback.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.belralor.booking.R
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.widget.CouponGroupBookingView
import com.belralor.booking.home.widget.SmartMoneyView

import app.cydeza.CydeZaHelper
import passenger.view.FreeRideSubmitCallback
import app.download.PassengerSubmitPresenter
import app.net.RestNetClient
import app.util2.NumberFormatUtil

import java.util.HashMap
import kotlin.math.max

class NewStyleGroupBookingOrderView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : ConstraintLayout(context, attrs), View.OnClickListener {

    private var rootView: ConstraintLayout? = null

    private var mainLayout : ConstraintLayout? = null // 拼团卡片

    private var bookingHelper: PassengerSubmitPresenter? = null

    private var typeImage: ImageView? = null // 图标

    private var detailIcon : ImageView? = null // 拼团详情图标

    private var notGroupText: TextView? = null // 不能拼团提示文字

    private var bookingTitle: TextView? = null // 拼团状态

    private var bookingSubTitle : TextView? = null // 拼团状态描述

    private var couponGroupView: CouponGroupBookingView? = null // 拼团优惠后价格

    private var smartMoneyView : SmartMoneyView ?= null // 智能返现

    /**
     * Selection state, changed only through setViewClick; setPriceInfo refreshes the coupon line
     * only while this is true.
     */
    private var isChecked = false

    /**
     * Cached by setPriceInfo so that setViewClick(true) can rebuild the coupon line without being
     * given the entities again.
     */
    private var priceRange : PriceRangeResp ?= null

    private var couponRidePrice: CouponRidePriceEntity ?= null

    private var freeRideSubmitCallback: FreeRideSubmitCallback?= null


    /**
     * Kotlin runs property initializers and init blocks in declaration order, so this runs before
     * the initializers of priceLayout, totalPrice, cardIsGray and groupBookingPrice declared
     * further down.
     */
    init {
        initView()
    }

    /**
     * Chooses between a payment-discount promo text (flag true) and the plain platform discount
     * amount (flag false). It does nothing when couponRidePriceEntity is null. The platform amount
     * is coupon_price_group, plus bonus_price when is_bonus_usable is 1.
     */
    private fun updateCouponView(priceRangeEntity: PriceRangeResp?, couponRidePriceEntity: CouponRidePriceEntity?) {
        if (couponRidePriceEntity == null) return
        var couponPriceGroup = 0.0f
        couponRidePriceEntity.oil_price_entity?.let {
            couponPriceGroup = it.coupon_price_group
        }
        if (priceRangeEntity != null && priceRangeEntity.is_bonus_usable == 1) {
            couponPriceGroup += priceRangeEntity.bonus_price
        }
        //支付宝最大优惠金额
        if (couponRidePriceEntity.deduction_amount > 0.0) {
            // A threshold offer applies only when its deduction beats the platform amount. For
            // example, with platform 3, deduction 5 and threshold 30, a totalPrice of 24 falls
            // below 30 and shows "3", while a totalPrice of 35 shows the "满30减5" text.
            if (couponRidePriceEntity.over_amount > 0.0
                    && couponRidePriceEntity.deduction_amount > couponPriceGroup
            ) {
                // totalPrice is whatever the last setPriceInfo computed, so this check is only
                // meaningful after setPriceInfo has run.
                if (couponRidePriceEntity.over_amount > totalPrice) {
                    couponGroupView?.setCouponData(
                        false,
                        NumberFormatUtil.formatFloat(couponPriceGroup)
                    )
                } else {
                    val couponText = "支付宝支付满${NumberFormatUtil.formatFloat(couponRidePriceEntity.over_amount)}元减${
                        NumberFormatUtil.formatFloat(
                            couponRidePriceEntity.deduction_amount
                        )
                    }元"
                    couponGroupView?.setCouponData(true, couponText)
                }
            } else if (couponRidePriceEntity.deduction_amount > couponPriceGroup
            ) {
                // The offer has no threshold (over_amount is not positive) but deducts more than
                // the platform amount, e.g. 5 against 3, so the instant-discount text wins.
                val couponText = "支付宝支付立减${
                    NumberFormatUtil.formatFloat(
                        couponRidePriceEntity.deduction_amount
                    )
                }元"
                couponGroupView?.setCouponData(true, couponText)
            } else {
                // The deduction is not larger than the platform amount, e.g. 2 against 3, so the
                // platform amount "3" is shown instead.
                couponGroupView?.setCouponData(
                    false,
                    NumberFormatUtil.formatFloat(couponPriceGroup)
                )
            }
        } else { //平台优惠
            couponGroupView?.setCouponData(false, NumberFormatUtil.formatFloat(couponPriceGroup))
        }

    }

    /**
     * Sends a tracking event with route_type fixed at 2 through the shared RestNetClient instance.
     */
    private fun trackCallButtonClick() {
        val tracerParams: MutableMap<String, Any> = HashMap()
        tracerParams["route_type"] = 2
        RestNetClient.getInstance()
                .reportTrack("T_qckd_passenger_group_callbutton_click", tracerParams)
    }

    /**
     * Swaps the price area for a hint text and greys both title lines. resetViewStyle undoes this.
     */
    fun showMaxPassengerHint(isSingle: Boolean) {
        priceLayout?.visibility = View.GONE
        notGroupText?.visibility = View.VISIBLE
        val hintText = "最多支持2人"
        notGroupText?.text = hintText

        // 文字都变灰
        val grayColor = ContextCompat.getColor(getContext(), R.color.color_AEB9C4)
        bookingTitle?.setTextColor(grayColor)
        bookingSubTitle?.setTextColor(grayColor)
    }

    /**
     * This initializer runs after initView, so it looks the view up again in the layout that is
     * already inflated.
     */
    private var priceLayout : ConstraintLayout? = findViewById(R.id.price_layout) // 优惠图标

    private var totalPrice = 0f

    /**
     * Must run before any setter, because every view field starts null and all later calls reach
     * the views through null-safe access.
     */
    fun initView() {

        if (context != null) {
            val inflater = LayoutInflater.from(context)
            inflater.inflate(R.layout.view_new_group_booking, this, true)
        }


        groupBookingPrice = findViewById(R.id.group_booking_price)
        priceSubTitle = findViewById(R.id.price_sub_title)
        rootView = findViewById(R.id.root_view)
        mainLayout  = findViewById(R.id.main_layout)
        priceLayout = findViewById(R.id.price_layout)

        typeImage = findViewById(R.id.type_img)
        detailIcon = findViewById(R.id.detail_icon)
        notGroupText = findViewById(R.id.not_group)
        bookingTitle = findViewById(R.id.booking_title)
        bookingSubTitle = findViewById(R.id.booking_sub_title)
        smartMoneyView = findViewById(R.id.group_smart)
        couponGroupView = findViewById(R.id.coupon_group_view)

        detailIcon?.setOnClickListener(this)
        priceLayout?.setOnClickListener(this)
    }

    /**
     * Getter for the selection state set by setViewClick.
     */
    fun getIsChecked(): Boolean = isChecked

    /**
     * Returns the card to its enabled icon and colours and clears the gray flag, so setViewClick
     * works again.
     */
    fun setNormalView(){
        cardIsGray = false
        typeImage?.setImageResource(R.drawable.pintuan_tejia_1)
        resetViewStyle()
    }

    /**
     * Sets the flag that makes setViewClick a no-op, then shows the max-passenger hint.
     */
    fun setGrayView(isSingle: Boolean) {
        cardIsGray = true
        typeImage?.setImageResource(R.drawable.pintuan_tejia_2)
        showMaxPassengerHint(isSingle)
    }

    /**
     * Readable from outside but changed only by setGrayView and setNormalView.
     */
    var cardIsGray = false
        private set

    fun resetViewStyle() {
        priceLayout?.visibility = View.VISIBLE
        notGroupText?.visibility = View.GONE
        notGroupText?.visibility = View.GONE

        val blackColor = ContextCompat.getColor(getContext(), R.color.color_ff1c1f21)
        bookingTitle?.setTextColor(blackColor)
        val grayColor = ContextCompat.getColor(getContext(), R.color.color_ff6c757e)
        bookingSubTitle?.setTextColor(grayColor)
    }

    private var groupBookingPrice: TextView? = findViewById(R.id.group_booking_price) // 折扣后的价格

    private var priceSubTitle: TextView? = null // 有价格的时候的文字显示

    /**
     * Parameters other than the first and third are not read here.
     */
    fun setPriceInfo(
        priceRangeEntity: PriceRangeResp?,
        ecoPriceRangeEntity: PriceRangeResp?,
        couponRidePriceEntity: CouponRidePriceEntity?,
        thanksFee: String?,
        isAcceptMore: Boolean,
        isInner: Boolean,
        planStartTime: String?,
        peopleNum: String?,
        isDisallowMulti: Boolean,
        isFixedPrice: Boolean
    ) {

        this.priceRange = priceRangeEntity
        this.couponRidePrice = couponRidePriceEntity
        // 智能返现
        var couponPriceGroup = 0.0f
        var smartPrice = "0"
        // When oil_price_entity is null, the cashback text stays "0" and the group coupon stays 0.
        couponRidePriceEntity?.oil_price_entity?.let {
            smartPrice = NumberFormatUtil.formatIntHundredths(it.subsidy_group_price)
            couponPriceGroup = it.coupon_price_group
        }
        smartMoneyView?.setMoneyText(smartPrice)

        priceRangeEntity?.let { entity ->
            var bonusPrice = 0f
            if (entity.is_bonus_usable == 1) { //红包
                bonusPrice = entity.bonus_price
            }

            // Discounts are subtracted and the result is clamped at 0 before unit_cost is added.
            // For example, group_fen 2500 gives 25.0; subtracting 3 coupon, 2 bonus and a
            // smartPrice of 1 leaves 19, and a unit_cost of 5 makes 24. smartPrice must parse as a
            // number, otherwise toFloat throws.
            totalPrice =
                max(entity.group_fen / 100.0f - couponPriceGroup - bonusPrice - smartPrice.toFloat(), 0.0f)
            totalPrice += entity.unit_cost
        }

        // With a null priceRangeEntity, the previous totalPrice, initially 0, is shown again.
        groupBookingPrice?.text = NumberFormatUtil.formatFloat(totalPrice)

        if (isChecked) {
            updateCouponView(priceRangeEntity, couponRidePriceEntity)
        }
    }

    fun setPriceLayoutShow(isShow: Boolean) {
        if (isShow) {
            priceLayout?.visibility = View.VISIBLE
        } else {
            priceLayout?.visibility = View.GONE
        }
    }



    fun setViewBg(res: Int) {
        rootView?.setBackgroundResource(res)
    }

    /**
     * When checked, the card clears its inner background and rebuilds the coupon line from the
     * cached entities. When unchecked, it hides the coupon view and restores group_inside_bg.
     */
    fun setViewClick(isClick: Boolean) {
        if (cardIsGray) return // 超一定人数禁止点击
        isChecked = isClick
        if (isClick) {
            detailIcon?.visibility = View.GONE
            updateCouponView(priceRange, couponRidePrice)
           mainLayout?.setBackgroundResource(0)

        } else {
            detailIcon?.visibility = View.GONE
            couponGroupView?.visibility = View.GONE
            mainLayout?.setBackgroundResource(R.drawable.group_inside_bg)
        }
    }

    fun setFreeRideSubmitCallback(callback: FreeRideSubmitCallback?) {
        this.freeRideSubmitCallback = callback
    }

    /**
     * Both the detail icon and the price layout register this listener in initView and lead to the
     * same callback; other views only produce the tracking call.
     */
    override fun onClick(v: View?) {
        CydeZaHelper.trackClick(v)
        when (v) {
            detailIcon, priceLayout -> {
                // 点击详情弹弹窗
                freeRideSubmitCallback?.onGroupPriceDetailClick()
            }
            else -> {}
        }
    }
}
