/*
 * Renders a selectable ride-option card that shows a computed price, a subsidy amount and a coupon
 * or payment-promotion line, and switches between a greyed unavailable state and a normal one. The
 * host feeds prices through setPriceInfo, which stores the price range and coupon entity and
 * computes totalPrice. updateCouponInfo later reads those stored values plus displayPrice to
 * choose the coupon line. setViewClicked toggles the selected look and re-runs the coupon logic,
 * taps on the select icon flip ecoChecked and notify the listener, and taps on price views are
 * forwarded to the submit callback.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import passenger.view.FreeRideSubmitCallback
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.widget.CouponGroupBookingView
import com.belralor.booking.home.widget.SmartMoneyView
import com.tortelix.order.service.util.CostFormatUtil
import kotlin.math.max
import passenger.view.PeopleNumView

class CommonPlaceOrderFineFeeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), View.OnClickListener {

    private var typeImage: ImageView? = null
    private var multiText: TextView? = null
    private var multiPrice: TextView? = null
    private var priceType: TextView? = null
    private var detailIcon: ImageView? = null
    private var bottomLayout: ConstraintLayout? = null
    private var selectIcon: ImageView? = null
    private var selectText: TextView? = null
    private var detailArrow: ImageView? = null
    private var hintText: TextView? = null
    private var rootView: ConstraintLayout? = null
    private var notMultiText: TextView? = null
    private var subTitle: TextView? = null
    private var priceSymbol: TextView? = null
    private var cardLayout: ConstraintLayout? = null
    /**
     * Price from the last setPriceInfo call; it stays 0 until a non-null price range arrives and
     * keeps its old value when a later call passes null.
     */
    private var totalPrice = 0f
    private var discountAmount = 0f
    private var reservedAmount = 0f
    /**
     * Counted only when the price range flags the bonus usable with 1; otherwise 0.
     */
    private var bonusPrice = 0f
    var isChecked = false
    /**
     * Set by setGrayView and cleared by setNormalView; while true, setPriceInfo leaves
     * smartMoneyView untouched.
     */
    private var cardIsGray = false
    //选中状态改变后回传选中状态
    private var ecoSelectedListener: EcoSelectedListener? = null
    /**
     * Starts false; each tap on selectIcon flips it, and the new value is passed to
     * setDetailClickable and the listener.
     */
    private var ecoChecked = false
    private var submitCallback: FreeRideSubmitCallback? = null
    private var infoCallback: PeopleNumView? = null
    private var peopleNum: String? = null
    private var isAcceptMore = false
    private var isDisallowMulti = false

    /**
     * Snapshot of totalPrice taken at the end of setPriceInfo; updateCouponInfo compares the
     * promotion threshold against it, so it is 0 before any setPriceInfo call.
     */
    private var displayPrice = 0f
    private var reservedPrice = 0f
    private var stateCode = -1
    private var couponText = ""
    private var priceRange: PriceRangeResp? = null
    private var couponRidePrice: CouponRidePriceEntity? = null
    private var smartMoneyView: SmartMoneyView? = null
    private var couponGroupView: CouponGroupBookingView? = null

    init {
        initView(context)
    }

    /**
     * Shows the arrow and enables clicks on the arrow and card only when true; false hides the
     * arrow with GONE.
     */
    private fun setDetailClickable(clickAble: Boolean) {
        if (clickAble) {
            detailArrow?.setVisibility(View.VISIBLE)
            detailArrow?.setClickable(true)
            cardLayout?.setClickable(true)
        } else {
            detailArrow?.setVisibility(View.GONE)
            detailArrow?.setClickable(false)
            cardLayout?.setClickable(false)
        }
    }

    private fun setViewClickAble(clickAble: Boolean) {
        multiPrice?.setClickable(clickAble)
        priceSymbol?.setClickable(clickAble)
    }

    fun getBottomLayout(): ConstraintLayout? = bottomLayout

    fun getCardIsGray(): Boolean = cardIsGray

    fun getIsChecked(): Boolean = isChecked

    /**
     * A selection tap refreshes the coupon line before notifying the listener, so the line is
     * current when the host reacts. The four price-related views all send the same fixed arguments
     * to onPriceDetailClick.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewOnClick(v)
        when (v) {
            selectIcon -> {
                ecoChecked = !ecoChecked
                selectIcon?.setSelected(ecoChecked)
                updateCouponInfo(priceRange, couponRidePrice)
                ecoSelectedListener?.onEcoSelected(ecoChecked)
                setDetailClickable(ecoChecked)
            }
            detailIcon, multiPrice, priceType, priceSymbol -> submitCallback?.onPriceDetailClick(
                true,
                0f,
                true,
                false,
                0
            )
            else -> {}
        }
    }

    fun setFreeRideSubmitCallback(
        callBack: FreeRideSubmitCallback?,
        infoCallback: PeopleNumView?
    ) {
        this.submitCallback = callBack
        this.infoCallback = infoCallback
    }

    /**
     * The grey flag is set before prices are hidden, so later setPriceInfo calls skip the subsidy
     * update; isSingle only picks the notice text.
     */
    fun setGrayView(isSingle: Boolean) {
        cardIsGray = true
        typeImage?.setImageResource(R.drawable.youxiang_gray)
        showNotMultiView(isSingle)
    }

    fun setNormalView() {
        cardIsGray = false
        typeImage?.setImageResource(R.drawable.youxiang_new_eco)
        showNormalState()
    }

    fun setOnEcoSelectedListener(ecoSelected: EcoSelectedListener) {
        this.ecoSelectedListener = ecoSelected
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
        isDisallowMulti: Boolean
    ) {
        this.peopleNum = peopleNum
        this.isAcceptMore = isAcceptMore
        this.isDisallowMulti = isDisallowMulti
        this.priceRange = priceRangeEntity
        this.couponRidePrice = couponRidePriceEntity

        // Stays "0" when the coupon entity or its oil price entity is null, so the later toFloat
        // subtracts nothing.
        var couponPrice = "0"
        couponRidePriceEntity?.let { entity ->
            entity.getOil_price_entity()?.let { oilPrice ->
                couponPrice = CostFormatUtil.transFen2Yuan(oilPrice.getSubsidy_cosy_price())
            }
        }
        priceRangeEntity?.let { price ->
            bonusPrice = if (price.getIs_bonus_usable() == 1) price.getBonus_price() else 0f
            // cosy_fen is divided by 100 before the deductions, and the result is clamped at zero.
            // With unit cost 5, cosy_fen 3000, coupon 4, usable bonus 2 and subsidy "3", the sum
            // is 5 + max(30-4-2-3, 0) = 26; if the deductions exceed 30, the total is just the
            // unit cost.
            totalPrice =
                price.getUnit_cost() + max(price.getCosy_fen() / 100f -
                        price.getCoupon_price_cosy() - bonusPrice - couponPrice.toFloat(), 0f)
        }
        multiPrice?.text = CostFormatUtil.formatStrYuan(totalPrice)
        if (!cardIsGray) {
            smartMoneyView?.setMoneyText(couponPrice)
        }
        displayPrice = totalPrice
        // Only a selected card refreshes its coupon line here; an unselected one gets it later
        // from setViewClicked(true).
        if (isChecked) {
            updateCouponInfo(priceRangeEntity, couponRidePriceEntity)
        }
    }

    /**
     * Uses the price range and coupon entity stored by the last setPriceInfo, so selecting before
     * any prices arrive shows no coupon line.
     */
    fun setViewClicked(isClick: Boolean) {
        this.isChecked = isClick
        if (isClick) {
            setViewClickAble(true)
            detailIcon?.setVisibility(View.VISIBLE)
            updateCouponInfo(priceRange, couponRidePrice)
            rootView?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_center_card)
        } else {
            setViewClickAble(false)
            detailIcon?.setVisibility(View.GONE)
            couponGroupView?.setVisibility(View.GONE)
            rootView?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_center_card_gone)
        }
    }

    /**
     * Builds the coupon amount from the oil entity's coupon plus a usable bonus, then shows either
     * that amount (flag false) or a promotion text (flag true) when the promotion deduction is
     * larger.
     */
    fun updateCouponInfo(
        priceRangeEntity: PriceRangeResp?,
        entity: CouponRidePriceEntity?
    ) {
        // Without a coupon entity the coupon view keeps whatever it last showed.
        entity ?: return
        var coupon = if (entity.getOil_price_entity() != null) {
            entity.getOil_price_entity().getCoupon_price_cosy()
        } else {
            0f
        }
        if (priceRangeEntity != null && priceRangeEntity.getIs_bonus_usable() == 1) {
            coupon += priceRangeEntity.getBonus_price()
        }
        if (entity.getDeduction_amount() > 0) {
            // Example with coupon 3 and bonus 2, so 5: deduction 8 and over_amount 20 with
            // displayPrice 26 gives the threshold text; with displayPrice 15, the threshold is not
            // met and the amount 5 is shown instead.
            if (entity.getOver_amount() > 0 && entity.getDeduction_amount() > coupon) {
                if (entity.getOver_amount() > displayPrice) {
                    val couponPrice = CostFormatUtil.formatStrYuan(coupon)
                    couponGroupView?.setCouponData(false, couponPrice)
                } else {
                    couponText =
                        "支付宝支付满" + CostFormatUtil.formatStrYuan(entity.getOver_amount()) + "元减" + CostFormatUtil.formatStrYuan(
                            entity.getDeduction_amount()
                        ) + "元"
                    couponGroupView?.setCouponData(true, couponText)
                }
            } else if (entity.getDeduction_amount() > coupon) {
                couponText =
                    "支付宝支付立减" + CostFormatUtil.formatStrYuan(entity.getDeduction_amount()) + "元"
                couponGroupView?.setCouponData(true, couponText)
            } else {
                val couponPrice = CostFormatUtil.formatStrYuan(coupon)
                couponGroupView?.setCouponData(false, couponPrice)
            }
        } else {
            val couponPrice = CostFormatUtil.formatStrYuan(coupon)
            couponGroupView?.setCouponData(false, couponPrice)
        }
    }

    /**
     * Called once from init. It inflates the layout into this view and registers this as listener
     * on six views, so onClick tells them apart by identity.
     */
    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_common_order_finefee_view, this, true)
        typeImage = findViewById(R.id.type_img)
        multiText = findViewById(R.id.text_multi)
        multiPrice = findViewById(R.id.multi_price)
        priceType = findViewById(R.id.price_type)
        detailIcon = findViewById(R.id.detail_icon)
        rootView = findViewById(R.id.root_view)
        notMultiText = findViewById(R.id.not_multi)
        subTitle = findViewById(R.id.sub_title)
        priceSymbol = findViewById(R.id.price_symbol)
        smartMoneyView = findViewById(R.id.smart_money_view)
        couponGroupView = findViewById(R.id.coupon_finefee_view)
        selectIcon = findViewById(R.id.select_icon)
        detailArrow = findViewById(R.id.detail_arrow)
        cardLayout = findViewById(R.id.card_layout)
        selectIcon?.setOnClickListener(this)
        detailIcon?.setOnClickListener(this)
        detailArrow?.setOnClickListener(this)
        multiPrice?.setOnClickListener(this)
        priceSymbol?.setOnClickListener(this)
        cardLayout?.setOnClickListener(this)
    }

    /**
     * Hides all price, subsidy and coupon views and greys the titles; both texts state that the
     * option is unavailable for the passenger count.
     */
    fun showNotMultiView(isSingle: Boolean) {
        detailIcon?.setVisibility(View.GONE)
        priceSymbol?.setVisibility(View.GONE)
        multiPrice?.setVisibility(View.GONE)
        smartMoneyView?.setVisibility(View.GONE)
        couponGroupView?.setVisibility(View.GONE)

        notMultiText?.setVisibility(View.VISIBLE)
        if (isSingle) {
            notMultiText?.setText("4人不支持优享1+1")
        } else {
            notMultiText?.setText("3人不支持优享1+1")
        }
        multiText?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_AEB9C4))
        subTitle?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_AEB9C4))
    }

    /**
     * Restores the price symbol, price and title colours and hides the unavailable notice.
     */
    fun showNormalState() {
        priceSymbol?.setVisibility(View.VISIBLE)
        multiPrice?.setVisibility(View.VISIBLE)

        notMultiText?.setVisibility(View.GONE)
        multiText?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff1c1f21))
        subTitle?.setTextColor(ContextCompat.getColor(getContext(), R.color.color_ff6c757e))
    }

    /**
     * Receives the new ecoChecked value after each tap on the select icon.
     */
    interface EcoSelectedListener {
        fun onEcoSelected(select: Boolean)
    }
}
