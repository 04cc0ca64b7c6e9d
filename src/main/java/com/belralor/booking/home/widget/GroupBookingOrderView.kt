/*
 * Shows the carpool group-booking card. It computes a displayed group price from a price range and
 * coupon data, shows a platform-subsidy badge and a coupon hint, and switches between normal,
 * checked and grayed styles. setPriceInfo caches its inputs and totalPrice, and setViewClick and
 * updateCouponView reuse those cached values, so setPriceInfo should run before a card is checked
 * if the coupon hint is to match current prices. A grayed card ignores setViewClick until
 * setNormalView clears the flag. Clicks on the detail icon or the price area are forwarded to the
 * FreeRideSubmitCallback.
 */
package com.belralor.booking.home.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.controller.PassengerOrderController
import com.belralor.booking.http.ChannelHelper
import com.tortelix.order.service.util.CostFormatUtil
import passenger.view.FreeRideSubmitCallback
import java.util.HashMap
import kotlin.math.max

/**
 * 顺风车-拼单view
 */
class GroupBookingOrderView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs), View.OnClickListener {

    private var priceText: TextView? = null
    private var priceSubTitle: TextView? = null
    private var rootView: ConstraintLayout? = null
    private var bookingController: PassengerOrderController? = null
    /**
     * Last computed group price in yuan. updateCouponView compares the full-reduction threshold
     * against it, and it keeps its old value when setPriceInfo gets a null price range.
     */
    private var totalPrice = 0.0f

    private var priceLayout: ConstraintLayout? = null
    private var typeImage: ImageView? = null
    private var detailIcon: ImageView? = null
    private var notGroupText: TextView? = null
    private var bookingTitle: TextView? = null
    private var bookingSubTitle: TextView? = null

    private var smartMoneyView: SmartMoneyView? = null
    private var couponGroupView: CouponGroupBookingView? = null

    /**
     * Set only by setGrayView and setNormalView; while true, setViewClick returns early, so the
     * card cannot be checked or unchecked.
     */
    var cardIsGray = false
        private set
    /**
     * Writing this directly changes only the flag; setViewClick is the path that also updates the
     * detail icon, coupon view and background.
     */
    var isChecked: Boolean = false
    /**
     * Last inputs to setPriceInfo, reused when setViewClick refreshes the coupon view.
     */
    private var priceRange: PriceRangeResp? = null
    private var couponRidePrice: CouponRidePriceEntity? = null


    private var freeRideSubmitCallback: FreeRideSubmitCallback? = null

    init {
        initViews()
    }

    fun getIsChecked(): Boolean = isChecked

    /**
     * Records the click for tracking first, then forwards only detail-icon and price-area clicks,
     * the two views registered in initViews.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewClick(v)
        when {
            v === detailIcon || v === priceLayout -> {
                freeRideSubmitCallback?.onGroupPriceDetailClick()
            }
        }
    }

    fun setFreeRideSubmitCallback(callBack: FreeRideSubmitCallback?) {
        freeRideSubmitCallback = callBack
    }

    fun setGrayView(isSingle: Boolean) {
        cardIsGray = true
        typeImage?.setImageResource(R.drawable.pintuan_tejia_2)
        showFullGroupStyle(isSingle)
    }

    fun setNormalView() {
        cardIsGray = false
        typeImage?.setImageResource(R.drawable.pintuan_tejia_1)
        showNormalGroupStyle()
    }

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
        priceRange = priceRangeEntity
        couponRidePrice = couponRidePriceEntity
        // Defaults used when there is no oil price entity: no subsidy, which hides the subsidy
        // badge, and no group coupon.
        var subsidyGroupPrice = "0"
        var couponPriceGroup = 0f
        // The subsidy arrives in fen and becomes a yuan string, which is both shown in the badge
        // and parsed back to a float below.
        couponRidePriceEntity?.oil_price_entity?.let { oilPrice ->
            subsidyGroupPrice = CostFormatUtil.transFen2Yuan(oilPrice.subsidy_group_price)
            couponPriceGroup = oilPrice.coupon_price_group
        }

        smartMoneyView?.setMoneyText(subsidyGroupPrice)

        priceRangeEntity?.let {
            // The bonus counts only when is_bonus_usable is 1.
            val usableBonusPrice = if (it.is_bonus_usable == 1) it.bonus_price else 0f
            // Example: group_fen 3000 gives 30.0; minus group coupon 5, usable bonus 2 and subsidy
            // 3 leaves 20.0; plus unit_cost 1 gives 21.0. If the reductions exceed the base price,
            // the group part is clamped to 0, so the total never drops below unit_cost.
            val groupPrice = it.group_fen / 100f - couponPriceGroup - usableBonusPrice - subsidyGroupPrice.toFloat()
            totalPrice = max(groupPrice, 0f) + it.unit_cost
        }

        priceText?.text = CostFormatUtil.formatStrYuan(totalPrice)

        // Only a checked card shows the coupon view, so an unchecked card skips the refresh;
        // setViewClick(true) does it later with the cached inputs.
        if (isChecked) {//选中状态下更新优惠券展示
            updateCouponView(priceRangeEntity, couponRidePriceEntity)
        }
    }

    fun setPriceLayoutShow(isShow: Boolean) {
        priceLayout?.visibility = if (isShow) VISIBLE else GONE
    }

    fun setViewBg(res: Int) {
        rootView?.setBackgroundResource(res)
    }

    /**
     * Checking shows the detail icon, refreshes the coupon view from cached prices and sets the
     * highlighted background; unchecking hides the icon and coupon view.
     */
    fun setViewClick(isClick: Boolean) {
        if (cardIsGray) return
        isChecked = isClick
        if (isClick) {
            detailIcon?.visibility = VISIBLE
            updateCouponView(priceRange, couponRidePrice)
            setViewBg(R.drawable.inter_city_new_style)
        } else {
            detailIcon?.visibility = GONE
            couponGroupView?.visibility = GONE
            setViewBg(R.drawable.bg_eco_new_passenger_order_top_card_gone)
        }
    }

    /**
     * Chooses what the coupon view shows by comparing the instant deduction with the coupon value
     * (oil coupon plus usable bonus). It reads totalPrice from the last setPriceInfo, so call
     * order matters. It does nothing without an entity.
     */
    fun updateCouponView(priceRangeEntity: PriceRangeResp?, entity: CouponRidePriceEntity?) {
        if (entity ==null) return
        var couponPrice = entity.oil_price_entity?.coupon_price ?: 0f
        priceRangeEntity?.let {
            if (it.is_bonus_usable == 1) {
                couponPrice += it.bonus_price
            }
        }

        if (entity.deduction_amount > 0) {
            // Example: coupon 3, deduction 5, threshold 20. With totalPrice 21 the threshold offer
            // text is shown; with totalPrice 15 the threshold is not met and the plain coupon
            // value 3 is shown.
            if (entity.over_amount > 0 && entity.deduction_amount > couponPrice) {
                if (entity.over_amount > totalPrice) {
                    couponGroupView?.setCouponData(false, CostFormatUtil.formatStrYuan(couponPrice))
                } else {
                    couponGroupView?.setCouponData(true, "支付宝支付满" + CostFormatUtil.formatStrYuan(entity.over_amount) + "元减" + CostFormatUtil.formatStrYuan(entity.deduction_amount) + "元")
                }
            } else {
                // With no threshold, the deduction text is shown only when the deduction beats the
                // coupon value.
                if (entity.deduction_amount > couponPrice) {
                    couponGroupView?.setCouponData(true, "支付宝支付立减" + CostFormatUtil.formatStrYuan(entity.deduction_amount) + "元")
                } else {
                    couponGroupView?.setCouponData(false, CostFormatUtil.formatStrYuan(couponPrice))
                }
            }
        } else {//无立减金额时显示优惠券金额
            couponGroupView?.setCouponData(false, CostFormatUtil.formatStrYuan(couponPrice))
        }
    }

    /**
     * Called from init, so the lookups run once at construction; the layout is attached to this
     * view, which lets findViewById find its children.
     */
    fun initViews() {
        context?.also {
            LayoutInflater.from(it).inflate(R.layout.view_group_booking, this, true)
        }
        priceText = findViewById(R.id.group_booking_price)
        priceSubTitle = findViewById(R.id.price_sub_title)
        rootView = findViewById(R.id.root_view)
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
     * Hiding the price area also removes one of the two click targets that open price details; the
     * notice replaces it and the titles turn gray.
     */
    fun showFullGroupStyle(isSingle: Boolean) {
        priceLayout?.visibility = GONE
        notGroupText?.visibility = VISIBLE

        notGroupText?.text = "最多支持2人"
        bookingTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_AEB9C4))
        bookingSubTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_AEB9C4))
    }

    /**
     * Reverses showFullGroupStyle: the price area comes back, the notice is hidden and the title
     * colors are restored.
     */
    fun showNormalGroupStyle() {
        priceLayout?.visibility = VISIBLE

        notGroupText?.visibility = GONE

        notGroupText?.visibility = GONE

        bookingTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_ff1c1f21))
        bookingSubTitle?.setTextColor(ContextCompat.getColor(context, R.color.color_ff6c757e))
    }

    /**
     * Sends a tracking event with route_type fixed at 2; it does not depend on any view state.
     */
    fun trackCallButtonClick() {
            //埋点
            val map = HashMap<String, Any>()
            map["route_type"] = 2
            ChannelHelper.getInstance().track("T_qckd_passenger_group_callbutton_click", map)

    }
}
