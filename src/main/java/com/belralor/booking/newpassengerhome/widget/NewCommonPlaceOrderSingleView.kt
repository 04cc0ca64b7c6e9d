/*
 * Renders one selectable ride-price card. It inflates its layout and handles its own clicks. It
 * computes a final price from price-range and subsidy entities, then shows either a coupon amount
 * or a payment-discount text in the coupon group view. setPriceInfo stores the entities and copies
 * finalPrice into lastPrice, which updateCouponDisplay later compares with the threshold amount,
 * so prices should be set before the card is checked or expanded. setViewClicked and the expand
 * icon both re-run updateCouponDisplay from the stored priceRange and couponPrice, and
 * price-detail taps are handed to submitCallback.
 */
package com.belralor.booking.newpassengerhome.widget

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
import com.belralor.booking.util.NumberUtils
import com.belralor.booking.util.MoneyFormatter
import passenger.view.FreeRideSubmitCallback
import kotlin.math.max

class NewCommonPlaceOrderSingleView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attributeSet, defStyleAttr), View.OnClickListener {
    /**
     * Called with the new detail-expanded state each time the expand icon is tapped, not with the
     * checked state.
     */
    interface OnSelectListener {
        fun onSelectChanged(select: Boolean)
    }

    var typeImage: ImageView? = null
    var textMulti: TextView? = null
    var multiPrice: TextView? = null
    var priceType: TextView? = null
    var detailIcon: ImageView? = null
    var bottomLayout: ConstraintLayout? = null
    var expandIcon: ImageView? = null
    var detailView: ImageView? = null
    var topLayout: ConstraintLayout? = null
    var detailClickLayout: ConstraintLayout? = null
    /**
     * The annotation makes Java callers see getIsChecked() instead of the default isChecked()
     * getter; setViewClicked writes it and setPriceInfo reads it to decide whether to refresh the
     * coupon display.
     */
    @get:JvmName("getIsChecked")
    var isChecked = false
    var ecoFinalPrice = 0f
    /**
     * Latest computed price of the main option; written into multiPrice and copied into lastPrice
     * at the end of setPriceInfo.
     */
    private var finalPrice = 0f
    var ecoBonusPrice = 0f
    var bonusPrice = 0f
    var selectListener: OnSelectListener? = null
    private var detailExpanded = false
    var submitCallback: FreeRideSubmitCallback? = null
    var peopleNum: String? = null
    var acceptMore = false
    var disallowMulti = false
    var cardIsGray = false
    /**
     * Stays 0 until the first setPriceInfo call, so before that any positive over_amount counts as
     * not reached in updateCouponDisplay.
     */
    private var lastPrice = 0f
    private var originalPrice = 0f
    var selectedType = -1
    var couponText: String = ""
    var priceRange: PriceRangeResp? = null

    var couponPrice: CouponRidePriceEntity? = null
    var smartMoneyView: SmartMoneyView? = null
    var couponGroupView: CouponGroupBookingView? = null
    var checkIcon: ImageView? = null
    var isInner = true

    /**
     * Runs after the property initializers declared above it, so the views assigned in initViews
     * keep their values; a property with an initializer declared below this block would be reset
     * after initViews runs.
     */
    init {
        initViews(context)
    }

    private fun setDetailClickable(clickAble: Boolean) {
        if (clickAble) {
            detailView?.setClickable(true)
            detailClickLayout?.setClickable(true)
        } else if (!clickAble) {
            detailView?.setClickable(false)
            detailClickLayout?.setClickable(false)
        }
    }

    private fun setViewClickAble(clickAble: Boolean) {
        multiPrice?.setClickable(clickAble)
        priceType?.setClickable(clickAble)
    }

    override fun onClick(v: View?) {
        CydeZaHelp.trackViewClick(v)
        if (v == expandIcon) {
            // Each tap flips the expanded state, mirrors it in the icon's selected state,
            // refreshes the coupon display from the stored entities, notifies the listener, and
            // makes the detail views clickable only while expanded.
            detailExpanded = !detailExpanded
            expandIcon?.setSelected(detailExpanded)
            updateCouponDisplay(priceRange, couponPrice)
            selectListener?.onSelectChanged(detailExpanded)
            setDetailClickable(detailExpanded)
        } else if (v == detailIcon || v == multiPrice || v == priceType) {
            if (submitCallback != null) {
                // The detail request always passes the same fixed arguments; none of this card's
                // computed prices are forwarded.
                submitCallback!!.onPriceDetailClick(false, 0.0f, false, false, 0)
            }
        }
    }

    fun setFreeRideSubmitCallback(callBack: FreeRideSubmitCallback?) {
        submitCallback = callBack
    }

    /**
     * Picks one of four pricing paths from isFixedPrice, isInner and peopleNum, and in each
     * computes unit_cost + max(price - coupon - bonus - subsidy, 0) + thanksFee for the main and
     * eco options. Example: unit_cost 2, price 30, coupon 5, bonus 3, subsidy 4 and thanksFee "1"
     * give 2 + 18 + 1 = 21. With a coupon of 40 the clamp gives 2 + 0 + 1 = 3, so discounts never
     * take the fare below unit_cost plus the fee. A null entity leaves the matching earlier price
     * untouched.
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
        this.peopleNum = peopleNum
        acceptMore = isAcceptMore
        disallowMulti = isDisallowMulti
        this.priceRange = priceRangeEntity
        this.couponPrice = couponRidePriceEntity
        this.isInner = isInner
        // Subsidies default to "0" so the subtraction below drops them when the coupon entity or
        // its oil or eco part is null; they are held as formatted strings and turned back into
        // numbers with toFloat.
        var oilSuggestPrice = "0"
        var oilSinglePrice = "0"
        var ecoSuggestPrice = "0"
        var ecoSinglePrice = "0"
        if (couponRidePriceEntity != null) {
            val oilEntity = couponRidePriceEntity.oil_price_entity
            if (oilEntity != null) {
                oilSuggestPrice = MoneyFormatter.formatFenAsYuanInt(oilEntity.subsidy_suggest_price)
                oilSinglePrice = MoneyFormatter.formatFenAsYuanInt(oilEntity.subsidy_single_price)
            }
            val ecoEntity = couponRidePriceEntity.eco_price_entity
            if (ecoEntity != null) {
                ecoSuggestPrice = MoneyFormatter.formatFenAsYuanInt(ecoEntity.subsidy_suggest_price)
                ecoSinglePrice = MoneyFormatter.formatFenAsYuanInt(ecoEntity.subsidy_single_price)
            }
        }
        // Fixed-price inner path: a peopleNum of exactly "4" uses the top-level single_price with
        // getCoupon_price(); any other value, including null, uses other.suggest_price with
        // coupon_price_single and the suggest subsidies.
        if (isFixedPrice && isInner) {
            if ("4" == peopleNum) {
                if (ecoPriceRangeEntity != null) {
                    if (ecoPriceRangeEntity.is_bonus_usable == 1) {
                        ecoBonusPrice = ecoPriceRangeEntity.getBonus_price()
                    }
                    ecoFinalPrice = ecoPriceRangeEntity.unit_cost +  max(
                        ecoPriceRangeEntity.single_price - ecoPriceRangeEntity.getCoupon_price() - ecoBonusPrice - ecoSinglePrice.toFloat(),
                        0f
                    ) + NumberUtils.parseFloatSafe(thanksFee)
                }
                if (priceRangeEntity != null) {
                    if (priceRangeEntity.is_bonus_usable == 1) {
                        bonusPrice = priceRangeEntity.getBonus_price()
                    }
                    finalPrice = priceRangeEntity.unit_cost +  max(
                        priceRangeEntity.single_price - priceRangeEntity.getCoupon_price() - bonusPrice - oilSinglePrice.toFloat(),
                        0f
                    ) + NumberUtils.parseFloatSafe(thanksFee)
                }
                smartMoneyView?.setMoneyText(oilSinglePrice)
            } else {
                if (priceRangeEntity != null) {
                    val other = priceRangeEntity.other
                    if (other != null) {
                        if (other.is_bonus_usable == 1) {
                            bonusPrice = other.getBonus_price()
                        }
                        finalPrice = other.unit_cost +  max(
                            other.suggest_price - other.coupon_price_single - bonusPrice - oilSuggestPrice.toFloat(),
                            0f
                        ) + NumberUtils.parseFloatSafe(thanksFee)
                        // otherEco reads the same other object again, so this eco block runs only
                        // when other is non-null.
                        val otherEco = priceRangeEntity.other
                        if (otherEco != null) {
                            val ecoOther = otherEco.eco_price_entity
                            if (ecoOther != null) {
                                if (ecoOther.is_bonus_usable == 1) {
                                    ecoBonusPrice = ecoOther.getBonus_price()
                                }
                                ecoFinalPrice = ecoOther.unit_cost + max(
                                    ecoOther.suggest_price - ecoOther.coupon_price_single - ecoBonusPrice - ecoSuggestPrice.toFloat(),
                                    0f
                                ) + NumberUtils.parseFloatSafe(thanksFee)
                            }
                        }
                    }
                }
                smartMoneyView?.setMoneyText(oilSuggestPrice)
            }
            // Only the fixed-price path makes priceType visible; the other path leaves its
            // visibility unchanged.
            multiPrice?.text = MoneyFormatter.formatYuanFloat(finalPrice)
            priceType?.visibility = VISIBLE
        } else {
            // Inner non-fixed prices come from priceRangeEntity.other and its eco_price_entity,
            // both using single_price; ecoPriceRangeEntity is not read on this path.
            if (isInner) {
                if (priceRangeEntity != null) {
                    val other = priceRangeEntity.other
                    if (other != null) {
                        if (other.is_bonus_usable == 1) {
                            bonusPrice = other.getBonus_price()
                        }
                        finalPrice = other.unit_cost +  max(
                            other.single_price - other.coupon_price_single - bonusPrice - oilSinglePrice.toFloat(),
                            0f
                        ) + NumberUtils.parseFloatSafe(thanksFee)
                    }
                }
                if (priceRangeEntity != null) {
                    val other = priceRangeEntity.other
                    if (other != null) {
                        val ecoOther = other.eco_price_entity
                        if (ecoOther != null) {
                            if (ecoOther.is_bonus_usable == 1) {
                                ecoBonusPrice = ecoOther.getBonus_price()
                            }
                            ecoFinalPrice = ecoOther.unit_cost + max(
                                ecoOther.single_price - ecoOther.coupon_price_single - ecoBonusPrice - ecoSinglePrice.toFloat(),
                                0f
                            ) + NumberUtils.parseFloatSafe(thanksFee)
                        }
                    }
                }
                smartMoneyView?.setMoneyText(oilSinglePrice)
            } else {
                // Non-inner prices use the top-level entities and reset the bonus to 0 when it is
                // not usable, so a bonus from an earlier call does not carry over here.
                if (ecoPriceRangeEntity != null) {
                    if (ecoPriceRangeEntity.is_bonus_usable == 1) {
                        ecoBonusPrice = ecoPriceRangeEntity.getBonus_price()
                    } else {
                        ecoBonusPrice = 0f
                    }
                    ecoFinalPrice = ecoPriceRangeEntity.unit_cost +  max(
                        ecoPriceRangeEntity.single_price - ecoPriceRangeEntity.coupon_price_single - ecoBonusPrice - ecoSinglePrice.toFloat(),
                        0f
                    ) + NumberUtils.parseFloatSafe(thanksFee)
                }
                if (priceRangeEntity != null) {
                    if (priceRangeEntity.is_bonus_usable == 1) {
                        bonusPrice = priceRangeEntity.getBonus_price()
                    } else {
                        bonusPrice = 0f
                    }
                    finalPrice = priceRangeEntity.unit_cost +  max(
                        priceRangeEntity.single_price - priceRangeEntity.coupon_price_single - bonusPrice - oilSinglePrice.toFloat(),
                        0f
                    ) + NumberUtils.parseFloatSafe(thanksFee)
                }
            }
            smartMoneyView?.setMoneyText(oilSinglePrice)
            multiPrice?.text = MoneyFormatter.formatYuanFloat(finalPrice)
        }
        // The refresh below runs only for a checked card, because setViewClicked refreshes the
        // display itself when a card becomes checked.
        lastPrice = finalPrice
        if (isChecked) {
            updateCouponDisplay(priceRangeEntity, couponRidePriceEntity)
        }
    }

    /**
     * Checking makes the price texts clickable and refreshes the coupon display. Unchecking makes
     * them unclickable and hides the coupon group view. In both cases the tick image is swapped to
     * match.
     */
    fun setViewClicked(isClick: Boolean) {
        isChecked = isClick
        if (isClick) {
            setViewClickAble(true)
            updateCouponDisplay(priceRange, couponPrice)
            checkIcon?.setImageResource(R.drawable.public_popup_tick_sel)
        } else {
            setViewClickAble(false)
            couponGroupView?.visibility = GONE
            checkIcon?.setImageResource(R.drawable.public_popup_tick_narmal)
        }
    }

    /**
     * Chooses between the card's own coupon-plus-bonus amount and a payment discount. The discount
     * text appears only when deduction_amount is positive and larger than that amount; a threshold
     * discount also needs lastPrice to reach over_amount. Example: coupon 3 plus usable bonus 2
     * gives 5; deduction 8 with over_amount 20 shows 5 when lastPrice is 15, and the threshold
     * text when lastPrice is 25.
     */
    fun updateCouponDisplay(priceRangeEntity: PriceRangeResp?, entity: CouponRidePriceEntity?) {
        if (entity == null) return
        // A missing oil part counts as a coupon of 0, so the comparison starts from any usable
        // bonus alone.
        val couponPriceSingle =
            entity.oil_price_entity?.coupon_price_single ?: 0f
        var couponPriceComplete = couponPriceSingle
        // Reads bonus_price from the passed range entity directly, not from the bonusPrice field
        // filled by setPriceInfo.
        if (priceRangeEntity!= null && priceRangeEntity.is_bonus_usable == 1) {
            couponPriceComplete += priceRangeEntity.bonus_price
        }

        if (entity.deduction_amount > 0) {
            if (entity.over_amount > 0 && entity.deduction_amount > couponPriceComplete) {
                //达额抵扣
                if (entity.over_amount > lastPrice) {
                    //达额不使用
                    couponGroupView?.setCouponData( false,MoneyFormatter.formatYuanFloat(couponPriceComplete))
                }else{
                    couponText = "支付宝支付满" + MoneyFormatter.formatYuanFloat(entity.over_amount) + "元减" + MoneyFormatter.formatYuanFloat(
                        entity.deduction_amount
                    ) + "元"
                    couponGroupView?.setCouponData(true, couponText)
                }
            } else if (entity.deduction_amount > couponPriceComplete) {
                couponText = "支付宝支付立减" + MoneyFormatter.formatYuanFloat(entity.deduction_amount) + "元"
                couponGroupView?.setCouponData(true, couponText)
            } else {
                couponGroupView?.setCouponData( false,MoneyFormatter.formatYuanFloat(couponPriceComplete))
            }
        }else{
            // A zero or negative deduction_amount always falls back to showing the
            // coupon-plus-bonus amount.
            couponGroupView?.setCouponData( false,MoneyFormatter.formatYuanFloat(couponPriceComplete))
        }

    }

    /**
     * Inflates with attachToRoot true so the layout's children become children of this
     * ConstraintLayout, then looks each one up by id and routes their clicks to onClick.
     */
    fun initViews(context: Context?) {
        LayoutInflater.from(context).inflate(R.layout.view_new_common_order_singel, this, true)
        typeImage = findViewById(R.id.type_img)
        textMulti = findViewById(R.id.text_multi)
        multiPrice = findViewById(R.id.multi_price)
        priceType = findViewById(R.id.price_type)
        detailIcon = findViewById(R.id.detail_icon)
        smartMoneyView = findViewById(R.id.smart_money_view)
        couponGroupView = findViewById(R.id.coupon_singe_view)
        topLayout = findViewById(R.id.top_layout)
        checkIcon = findViewById(R.id.single_check)
        expandIcon = findViewById(R.id.expand_icon)
        detailView = findViewById(R.id.detail_view)
        detailClickLayout = findViewById(R.id.detail_click_layout)
        expandIcon?.setOnClickListener(this)
        detailIcon?.setOnClickListener(this)
        detailView?.setOnClickListener(this)
        multiPrice?.setOnClickListener(this)
        priceType?.setOnClickListener(this)
        detailClickLayout?.setOnClickListener(this)
    }
}
