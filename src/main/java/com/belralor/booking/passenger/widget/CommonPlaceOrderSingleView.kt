/*
 * Shows one selectable fare card for a ride order. It inflates its layout when constructed, works
 * out a final price from price-range, coupon, bonus, subsidy and tip inputs, and fills in a coupon
 * or payment-discount line. setPriceInfo stores these inputs and the final price, and
 * updateCouponView later reads them, so the coupon line can only reflect a price after
 * setPriceInfo has run. Selection is kept in two separate flags: setViewClicked sets isChecked and
 * the card styling, while a tap on the select icon flips the private checked flag.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.widget.CouponGroupBookingView
import com.belralor.booking.home.widget.SmartMoneyView
import com.belralor.booking.util.MoneyFormatter
import com.belralor.booking.util.NumberUtils
import passenger.view.FreeRideSubmitCallback
import kotlin.math.max

class CommonPlaceOrderSingleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var typeImage: ImageView? = null
    private var textMulti: TextView? = null
    private var multiPrice: TextView? = null
    private var priceType: TextView? = null
    private var detailIcon: ImageView? = null
    var bottomLayout: ConstraintLayout? = null
        private set
    private var selectIcon: ImageView? = null
    private var titleText: TextView? = null
    private var arrowIcon: ImageView? = null
    private var subtitleText: TextView? = null
    private var rootView: ConstraintLayout? = null
    private var detailLayout: ConstraintLayout? = null


    private var ecoSmartMoneyView: SmartMoneyView? = null
    private var otherSmartMoneyView: SmartMoneyView? = null

    /**
     * Set by setViewClicked and returned by getIsChecked. It is separate from the checked field
     * that the select icon toggles.
     */
    var isChecked: Boolean = false

    private var ecoFinalPrice = 0f
    private var finalPrice = 0f
    private var ecoBonusPrice = 0f
    private var bonusPrice = 0f
    private var checkedListener: CheckedChangeListener? = null

    /**
     * Only select-icon taps in onClick change this flag. It starts false, so the first tap selects
     * the card.
     */
    private var checked = false

    private var freeRideCallback: FreeRideSubmitCallback? = null

    private var peopleNum: String? = null
    private var isAcceptMore = false
    private var isDisallowMulti = false
    var cardIsGray = false
        private set

    /**
     * A copy of finalPrice taken at the end of setPriceInfo. updateCouponView compares over_amount
     * against it to decide whether the spend threshold is met.
     */
    private var lastPrice = 0f


    private var priceOffset = 0f

    private var mode = -1
    private var couponText = ""

    /**
     * Stored by the latest setPriceInfo call, so that onClick and setViewClicked can rebuild the
     * coupon line without new arguments. Both are null until that call.
     */
    private var priceRange: PriceRangeResp? = null
    private var couponRidePrice: CouponRidePriceEntity? = null
    private var smartMoneyView: SmartMoneyView? = null
    private var secondSmartMoneyView: SmartMoneyView? = null


    private var couponGroupView: CouponGroupBookingView? = null

    @JvmField
    var isInner: Boolean = true

    /**
     * Shows the arrow, and makes the arrow and the detail layout accept touches, only while the
     * select icon is on.
     */
    private fun setDetailClickable(clickAble: Boolean) {
        when {
            clickAble -> {
                arrowIcon?.visibility = View.VISIBLE
                arrowIcon?.isClickable = true
                detailLayout?.isClickable = true
            }
            !clickAble -> {
                arrowIcon?.visibility = View.GONE
                arrowIcon?.isClickable = false
                detailLayout?.isClickable = false
            }
        }
    }

    /**
     * Changes only the clickable flags. The listeners set in initView stay attached.
     */
    private fun setViewClickAble(clickAble: Boolean) {
        multiPrice?.isClickable = clickAble
        priceType?.isClickable = clickAble
    }

    fun getIsChecked(): Boolean = isChecked

    /**
     * Every click is first passed to CydeZaHelp.trackViewClick. Clicks on arrowIcon and
     * detailLayout match no branch, so nothing else happens for them.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewClick(v)
        when (v) {
            // The icon state and the coupon line are updated before the listener gets the new
            // value. This refresh runs even when isChecked is false.
            selectIcon -> {
                checked = !checked
                selectIcon?.isSelected = checked
                updateCouponView(priceRange, couponRidePrice)
                checkedListener?.onCheckedChanged(checked)
                setDetailClickable(checked)
            }
            // The detail icon, the price text and the price label all send the same fixed
            // arguments, so the callback cannot tell which of them was tapped.
            detailIcon, multiPrice, priceType -> freeRideCallback?.onPriceDetailClick(false, 0f, false, false, 0)

        }
    }


    fun setFreeRideSubmitCallback(callBack: FreeRideSubmitCallback?) {
        freeRideCallback = callBack
    }

    /**
     * 设置价格信息
     *
     * @param couponRidePriceEntity     优惠的价格度
     * @param thanksFee                 小费
     * @param peopleNum                 乘客人数
     * @param isFixedPrice              是否一口价
     */
    fun setPriceInfo(priceRangeEntity: PriceRangeResp?, ecoPriceRangeEntity: PriceRangeResp?,
                     couponRidePriceEntity: CouponRidePriceEntity?,
                     thanksFee: String?, isAcceptMore: Boolean, isInner: Boolean, planStartTime: String?, peopleNum: String?,
                     isDisallowMulti: Boolean, isFixedPrice: Boolean) {
        this.peopleNum = peopleNum
        this.isAcceptMore = isAcceptMore
        this.isDisallowMulti = isDisallowMulti
        priceRange = priceRangeEntity
        couponRidePrice = couponRidePriceEntity
        this.isInner = isInner
        // Each subsidy string starts as "0" so that toFloat below still works when no entity is
        // given. The mapping is crossed: oil_price_entity fills ecoSubPrice2 and
        // subsidy_single_price, and eco_price_entity fills subsidy_single_price2 and ecoSubPrice.
        var ecoSubPrice = "0"
        var subsidy_single_price = "0"
        var ecoSubPrice2 = "0"
        var subsidy_single_price2 = "0"
        //补贴金额，分转元
        if (couponRidePriceEntity != null) {
            val oilPriceEntity = couponRidePriceEntity.oil_price_entity
            if (oilPriceEntity != null) {
                ecoSubPrice2 = MoneyFormatter.formatFenAsYuanInt(oilPriceEntity.subsidy_suggest_price)
                subsidy_single_price = MoneyFormatter.formatFenAsYuanInt(oilPriceEntity.subsidy_single_price)
            }
            val ecoOilPriceEntity = couponRidePriceEntity.eco_price_entity
            if (ecoOilPriceEntity != null) {
                subsidy_single_price2 = MoneyFormatter.formatFenAsYuanInt(ecoOilPriceEntity.subsidy_suggest_price)
                ecoSubPrice = MoneyFormatter.formatFenAsYuanInt(ecoOilPriceEntity.subsidy_single_price)
            }
        }


        /**
         * 判断下单页面的卡片是否是一口价显示
         */
        if ((isFixedPrice && isInner)) {
            // In the fixed-price inner case, a peopleNum of exactly "4" uses the top-level
            // entities and coupon_price. Any other value, null included, uses
            // priceRangeEntity.other with suggest_price and coupon_price_single.
            if ("4" == peopleNum) {
                if (ecoPriceRangeEntity != null) {
                    if (ecoPriceRangeEntity.is_bonus_usable == 1) {
                        ecoBonusPrice = ecoPriceRangeEntity.bonus_price.toFloat()
                    } else {
                        ecoBonusPrice = 0f
                    }
                    // Every final price follows this shape: the discounts are subtracted and
                    // clamped at zero, then unit_cost and the tip are added, so those two are
                    // never reduced. For example, single_price 30, coupon 5, usable bonus 3 and
                    // subsidy "2" give 20, and with unit_cost 1 and thanksFee "5" the total is 26.
                    // If an entity is null, its fields keep the values from an earlier call.
                    ecoFinalPrice = max(ecoPriceRangeEntity.single_price - ecoPriceRangeEntity.coupon_price - ecoBonusPrice - ecoSubPrice.toFloat(), 0f) + ecoPriceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                }
                if (priceRangeEntity != null) {
                    if (priceRangeEntity.is_bonus_usable == 1) {
                        bonusPrice = priceRangeEntity.bonus_price.toFloat()
                    } else {
                        bonusPrice = 0f
                    }
                    finalPrice = max(priceRangeEntity.single_price - priceRangeEntity.coupon_price - bonusPrice - subsidy_single_price.toFloat(), 0f) + priceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                }
                smartMoneyView?.setMoneyText(ecoSubPrice)
                secondSmartMoneyView?.setMoneyText(subsidy_single_price)
            } else {
                if (priceRangeEntity != null && priceRangeEntity.other != null) {
                    if (priceRangeEntity.other.is_bonus_usable == 1) {
                        bonusPrice = priceRangeEntity.other.bonus_price.toFloat()
                    } else {
                        bonusPrice = 0f
                    }
                    finalPrice = max(priceRangeEntity.other.suggest_price - priceRangeEntity.other.coupon_price_single - bonusPrice - ecoSubPrice2.toFloat(), 0f) + priceRangeEntity.other.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                    if (priceRangeEntity.other != null && priceRangeEntity.other.eco_price_entity != null) {
                        if (priceRangeEntity.other.eco_price_entity.is_bonus_usable == 1) {
                            ecoBonusPrice = priceRangeEntity.other.eco_price_entity.bonus_price.toFloat()
                        } else {
                            ecoBonusPrice = 0f
                        }
                        ecoFinalPrice = max(priceRangeEntity.other.eco_price_entity.suggest_price - priceRangeEntity.other.eco_price_entity.coupon_price_single - ecoBonusPrice - subsidy_single_price2.toFloat(), 0f) + priceRangeEntity.other.eco_price_entity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                    }
                }
                smartMoneyView?.setMoneyText(subsidy_single_price2)
                secondSmartMoneyView?.setMoneyText(ecoSubPrice2)
            }

            // The card shows finalPrice, not ecoFinalPrice. Only this fixed-price branch makes the
            // price-type label visible; the other branch leaves its visibility unchanged.
            multiPrice?.text = MoneyFormatter.formatYuanFloat(finalPrice)
            priceType?.visibility = View.VISIBLE
        } else {
            // Outside fixed-price display, inner orders read other.single_price and outer orders
            // read the top-level entities. Both use coupon_price_single.
            if (isInner) {
                if (priceRangeEntity != null && priceRangeEntity.other != null) {
                    if (priceRangeEntity.other.is_bonus_usable == 1) {
                        bonusPrice = priceRangeEntity.other.bonus_price.toFloat()
                    } else {
                        bonusPrice = 0f
                    }
                    finalPrice = max(priceRangeEntity.other.single_price - priceRangeEntity.other.coupon_price_single - bonusPrice - subsidy_single_price.toFloat(), 0f) + priceRangeEntity.other.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                }
                if (priceRangeEntity != null && priceRangeEntity.other != null && priceRangeEntity.other.eco_price_entity != null) {
                    if (priceRangeEntity.other.eco_price_entity.is_bonus_usable == 1) {
                        ecoBonusPrice = priceRangeEntity.other.eco_price_entity.bonus_price.toFloat()
                    } else {
                        ecoBonusPrice = 0f
                    }
                    ecoFinalPrice = max(priceRangeEntity.other.eco_price_entity.single_price - priceRangeEntity.other.eco_price_entity.coupon_price_single - ecoBonusPrice - ecoSubPrice.toFloat(), 0f) + priceRangeEntity.other.eco_price_entity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                }
                smartMoneyView?.setMoneyText(ecoSubPrice)
                secondSmartMoneyView?.setMoneyText(subsidy_single_price)
            } else {
                if (ecoPriceRangeEntity != null) {
                    if (ecoPriceRangeEntity.is_bonus_usable == 1) {
                        ecoBonusPrice = ecoPriceRangeEntity.bonus_price.toFloat()
                    } else {
                        ecoBonusPrice = 0f
                    }
                    ecoFinalPrice = max(ecoPriceRangeEntity.single_price - ecoPriceRangeEntity.coupon_price_single - ecoBonusPrice - ecoSubPrice.toFloat(), 0f) + ecoPriceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                }
                if (priceRangeEntity != null) {
                    if (priceRangeEntity.is_bonus_usable == 1) {
                        bonusPrice = priceRangeEntity.bonus_price.toFloat()
                    } else {
                        bonusPrice = 0f
                    }
                    finalPrice = max(priceRangeEntity.single_price - priceRangeEntity.coupon_price_single - bonusPrice - subsidy_single_price.toFloat(), 0f) + priceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                }
            }
            // These lines run after both sub-branches, so outer orders show the same subsidy pair
            // that inner orders set.
            smartMoneyView?.setMoneyText(ecoSubPrice)
            secondSmartMoneyView?.setMoneyText(subsidy_single_price)
            multiPrice?.text = MoneyFormatter.formatYuanFloat(finalPrice)
        }

        // lastPrice has to be written before updateCouponView so the threshold check sees this
        // call's price. The coupon line is rebuilt here only while the card is checked.
        lastPrice = finalPrice
        if (isChecked) {
            updateCouponView(priceRangeEntity, couponRidePriceEntity)
        }
    }

    /**
     * Checking the card makes the price texts clickable, shows the detail icon, rebuilds the
     * coupon line and applies the checked background. Unchecking reverses these steps and also
     * hides the coupon group view, which the checked path never makes visible again.
     */
    fun setViewClicked(isClick: Boolean) {
        isChecked = isClick
        if (isChecked) {
            setViewClickAble(true)
            detailIcon?.visibility = View.VISIBLE
            updateCouponView(priceRange, couponRidePrice)
            rootView?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_bottom_card)
        } else {
            setViewClickAble(false)
            detailIcon?.visibility = View.GONE
            couponGroupView?.visibility = View.GONE
            rootView?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_bottom_card_gone)
        }
    }


    /**
     * Chooses between showing the coupon total and showing a payment-discount text. couponPrice is
     * oil_price_entity.coupon_price_single, plus the top-level bonus when it is usable. A discount
     * text appears only when deduction_amount is positive and larger than couponPrice. If
     * over_amount is also positive, lastPrice must reach it. Example: coupon 3 plus bonus 2 gives
     * 5; with deduction 8 and over_amount 30, a lastPrice of 26 shows 5 with false, while 35 shows
     * the threshold text with true.
     */
    fun updateCouponView(priceRangeEntity: PriceRangeResp?, entity: CouponRidePriceEntity?) {
        // With no coupon entity, the coupon view keeps whatever it showed before.
        entity ?: return
        var couponPrice = 0f
        if (entity.oil_price_entity != null) {
            couponPrice = entity.oil_price_entity.coupon_price_single
        }
        if (priceRangeEntity != null && priceRangeEntity.is_bonus_usable == 1)
            couponPrice += priceRangeEntity.bonus_price

        if (entity.deduction_amount > 0) {
            if (entity.over_amount > 0 && entity.deduction_amount > couponPrice) {
                // If the threshold is not reached, the coupon total is shown even though the
                // deduction is larger. A lastPrice equal to over_amount counts as reached.
                if (entity.over_amount > lastPrice) {
                    val couponStr = MoneyFormatter.formatYuanFloat(couponPrice)
                    couponGroupView?.setCouponData(false, couponStr)
                } else {
                    couponText = "支付宝支付满" + MoneyFormatter.formatYuanFloat(entity.over_amount) + "元减" + MoneyFormatter.formatYuanFloat(entity.deduction_amount) + "元"
                    couponGroupView?.setCouponData(true, couponText)
                }
            } else if (entity.deduction_amount > couponPrice) {
                couponText = "支付宝支付立减" + MoneyFormatter.formatYuanFloat(entity.deduction_amount) + "元"
                couponGroupView?.setCouponData(true, couponText)
            } else {
                val couponStr = MoneyFormatter.formatYuanFloat(couponPrice)
                couponGroupView?.setCouponData(false, couponStr)
            }
        } else {
            val couponStr = MoneyFormatter.formatYuanFloat(couponPrice)
            couponGroupView?.setCouponData(false, couponStr)
        }
    }


    /**
     * Inflates with attachToRoot set to true, so the layout becomes this card's children, then
     * binds the views. Every later access uses safe calls, so a view that is not found is just
     * skipped.
     */
    fun initView(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.view_common_order_singel, this, true)

        typeImage = findViewById(R.id.type_img)
        textMulti = findViewById(R.id.text_multi)
        multiPrice = findViewById(R.id.multi_price)
        priceType = findViewById(R.id.price_type)
        detailIcon = findViewById(R.id.detail_icon)
        rootView = findViewById(R.id.root_view)

        smartMoneyView = findViewById(R.id.smart_money_view)
        couponGroupView = findViewById(R.id.coupon_singe_view)
        selectIcon = findViewById(R.id.select_icon)
        arrowIcon = findViewById(R.id.arrow_icon)
        detailLayout = findViewById(R.id.detail_layout)
        selectIcon?.setOnClickListener(this)
        detailIcon?.setOnClickListener(this)
        arrowIcon?.setOnClickListener(this)
        multiPrice?.setOnClickListener(this)
        priceType?.setOnClickListener(this)
        detailLayout?.setOnClickListener(this)
    }

    interface CheckedChangeListener {
        fun onCheckedChanged(select: Boolean)
    }

    /**
     * This block runs after the property initializers, so the null defaults are set first and the
     * bound views are assigned afterwards.
     */
    init {
        initView(context)
    }
}
