/*
 * A ConstraintLayout card that shows one carpool fare option and the coupon hint under it. It
 * inflates its own layout and routes the toggle, price and detail clicks through onClick.
 * setPriceInfo stores the price inputs and picks one of three fare formulas (fixed price,
 * disallowMulti, or the normal solo-versus-multi split). It writes the fare text, keeps soloFare
 * in lastFixedFare and refreshes the coupon row when the card is checked. setGrayView and
 * setNormalView switch the visual state, and a gray card ignores setViewClicked. Call setPriceInfo
 * before setViewClicked(true), so that updateCouponView has the stored entities and a current
 * lastFixedFare.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.text.TextUtils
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
import com.belralor.booking.home.widget.CouponGroupBookingView
import com.belralor.booking.home.widget.SmartMoneyView
import com.belralor.booking.util.MoneyFormatter
import com.belralor.booking.util.NumberUtils
import passenger.view.FreeRideSubmitCallback
import passenger.view.PeopleNumView
import app.ui.SpannableTextBuilder

/**
 * Implements View.OnClickListener itself, so each clickable child registered in initViews reports
 * back to the single onClick method.
 */
class CommonPlaceOrderMultiView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr), View.OnClickListener {
    private var typeImage: ImageView? = null
    private var textMulti: TextView? = null
    private var multiPrice: TextView? = null
    private var priceType: TextView? = null
    private var detailIcon: ImageView? = null
    private var priceSymbol: TextView? = null
    private var rootLayout: ConstraintLayout? = null
    private var notMulti: TextView? = null
    private var smartMoneyView: SmartMoneyView? = null
    private var multiText: TextView? = null
    private var multiPriceText: TextView? = null
    private var couponMultiView: CouponGroupBookingView? = null
    /**
     * Chooses which background drawable setViewClicked and setGroupBookingType apply, and takes
     * priority over disallowMulti.
     */
    private var isGroupBooking = false
    private var baseFare = 0f
    private var multiFare = 0f
    private var extraFare = 0f
    /**
     * Holds bonus_price only when is_bonus_usable == 1, otherwise 0, and is subtracted in every
     * fare formula.
     */
    private var bonusPrice = 0f
    /**
     * Keeps its previous value when setPriceInfo gets a null priceRangeEntity, so the displayed
     * fare and lastFixedFare can come from an earlier call.
     */
    private var soloFare = 0f
    /**
     * Is set only in the normal pricing branch as soloFare minus multiFare, and is passed to
     * onPriceDetailClick.
     */
    private var refundAmount = 0f
    /**
     * Is true when the solo and multi fares are exactly equal; showNormalState reads it to keep
     * multiText hidden.
     */
    private var priceMatched = false
    private var layoutHeight = 0
    var isChecked = false
    private var cardGray = false
    private var view: TextView? = null
    private var toggleIcon: ImageView? = null
    private var fixedPriceHint: TextView? = null
    private var detailArrow: ImageView? = null
    private var ecoSelectedListener: EcoSelectedListener? = null
    private var ecoSelected = false
    private var freeRideCallback: FreeRideSubmitCallback? = null
    private var freeRideInfoCallback: PeopleNumView? = null
    private var peopleNum: String? = null
    private var acceptMore = false
    private var disallowMulti = false
    /**
     * Snapshot of soloFare taken at the end of setPriceInfo; updateCouponView compares it against
     * the coupon threshold over_amount.
     */
    private var lastFixedFare = 0f
    var couponPrice = 0f
        private set
    private var detailLayout: ConstraintLayout? = null
    var bottomLayout: ConstraintLayout? = null
        private set
    private var pendingIndex = -1
    private var couponText = ""
    private var priceRange: PriceRangeResp? = null
    private var couponRidePrice: CouponRidePriceEntity? = null
    private var fixedPriceLabel: TextView? = null

    init {
        initViews(context)
    }

    /**
     * When disallowMulti is set, this is true only for fewer than 4 selected people; otherwise it
     * mirrors acceptMore. For example, "3" gives true, "5" gives false, and a null count parses as
     * 0, which gives true.
     */
    private val multiType: Boolean
        get() = if (disallowMulti) {
            getSelectPeopleNum() < 4
        } else {
            acceptMore
        }

    /**
     * A null or empty peopleNum gives 0, and non-numeric text such as "abc" throws inside
     * parseInt, which is caught and also gives 0.
     */
    private fun getSelectPeopleNum(): Int {
        return try {
            if (!TextUtils.isEmpty(peopleNum)) Integer.parseInt(
                peopleNum!!
            ) else 0
        } catch (e: Exception) {
            0
        }
    }

    val cardIsGray: Boolean
        get() = cardGray

    fun getIsChecked(): Boolean = isChecked

    fun setFreeRideSubmitCallback(
        callBack: FreeRideSubmitCallback?,
        infoCallback: PeopleNumView?
    ) {
        freeRideCallback = callBack
        freeRideInfoCallback = infoCallback
    }

    /**
     * Shows the arrow and enables clicks on both the arrow and the detail layout together, so the
     * detail entry stays consistent with the toggle state.
     */
    private fun setDetailClickable(clickAble: Boolean) {
        if (clickAble) {
            detailArrow?.visibility = View.VISIBLE
            detailArrow?.isClickable = true
            detailLayout?.isClickable = true
        } else if (!clickAble) {
            detailArrow?.visibility = View.GONE
            detailArrow?.isClickable = false
            detailLayout?.isClickable = false
        }
    }

    private fun setViewClickAble(clickAble: Boolean) {
        multiPrice?.isClickable = clickAble
        priceSymbol?.isClickable = clickAble
    }

    /**
     * Reports every click to the tracker first. The toggle flips ecoSelected, refreshes the coupon
     * row from the stored entities, notifies the listener, then makes the detail entry follow the
     * new state. All price and detail targets send the same onPriceDetailClick call with the
     * current refundAmount.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewOnClick(v);
        if (v == toggleIcon) {
            ecoSelected = !ecoSelected
            toggleIcon?.isSelected = ecoSelected
            updateCouponView(priceRange, couponRidePrice)
            ecoSelectedListener?.onSelectChanged(ecoSelected)
            setDetailClickable(ecoSelected)
        } else if (v == detailIcon || v == multiPrice || v == priceSymbol) {
            freeRideCallback?.onPriceDetailClick(true, this.refundAmount, false, true, 0)
        } else if (v == detailArrow || v == detailLayout) {
            freeRideCallback?.onPriceDetailClick(true, this.refundAmount, false, true, 0)
        }
    }

    fun initViews(context: Context) {
        // With attachToRoot set to true, the inflated children become children of this layout, so
        // the findViewById calls on inflateView and on this resolve the same views.
        val inflateView = LayoutInflater.from(context).inflate(R.layout.view_common_order_multi, this, true)
        typeImage = inflateView.findViewById(R.id.type_img)
        textMulti = inflateView.findViewById(R.id.text_multi)
        multiPrice = inflateView.findViewById(R.id.multi_price)
        priceType = inflateView.findViewById(R.id.price_type)
        detailIcon = inflateView.findViewById(R.id.detail_icon)
        priceSymbol = inflateView.findViewById(R.id.price_symbol)
        rootLayout = inflateView.findViewById(R.id.root_layout)
        notMulti = inflateView.findViewById(R.id.not_multi)
        smartMoneyView = inflateView.findViewById(R.id.smart_money_view)
        multiText = inflateView.findViewById(R.id.multi_text)
        multiPriceText = inflateView.findViewById(R.id.multi_price_text)
        couponMultiView = findViewById(R.id.coupon_multi_view)
        toggleIcon = inflateView.findViewById(R.id.toggle_icon)
        detailArrow = inflateView.findViewById(R.id.detail_arrow)
        detailLayout = inflateView.findViewById(R.id.detail_layout)
        toggleIcon?.setOnClickListener(this)
        detailIcon?.setOnClickListener(this)
        detailArrow?.setOnClickListener(this)
        multiPrice?.setOnClickListener(this)
        priceSymbol?.setOnClickListener(this)
        detailLayout?.setOnClickListener(this)
        // post defers reading the height until after the next layout pass, because height is 0
        // before the view is measured.
        bottomLayout?.let {
            it.post { layoutHeight = it.height }
        }
    }

    /**
     * cardGray is set first so that later setViewClicked calls return early and setPriceInfo hides
     * the price type and smart-money text.
     */
    fun setGrayView() {
        cardGray = true
        typeImage?.setImageResource(R.drawable.pinche_gray)
        showGrayState()
    }

    /**
     * 灰色卡片显示
     */
    fun showGrayState() {
        // Hides every price element and shows only the not-available label, with the title drawn
        // in the muted color.
        detailIcon?.visibility = View.GONE
        priceSymbol?.visibility = View.GONE
        multiPrice?.visibility = View.GONE
        priceType?.visibility = View.GONE
        smartMoneyView?.visibility = View.GONE
        multiText?.visibility = View.GONE
        multiPriceText?.visibility = View.GONE
        notMulti?.visibility = View.VISIBLE
        textMulti?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_AEB9C4
            )
        )
    }

    /**
     * The group background is applied at once only on a checked, non-gray card; otherwise
     * setViewClicked applies it when the card is selected.
     */
    fun setGroupBookingType(isGroupBooking: Boolean) {
        this.isGroupBooking = isGroupBooking
        if (isGroupBooking && !cardGray && isChecked){
            rootLayout?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_center_card)
        }
    }

    /**
     * 正常卡片显示
     */
    fun showNormalState() {
        priceSymbol?.visibility = View.VISIBLE
        multiPrice?.visibility = View.VISIBLE
        // Keeps the "not matched, refund" line hidden when the solo and multi fares are equal.
        multiText?.visibility = if (priceMatched) View.GONE else View.VISIBLE
        multiPriceText?.visibility = View.VISIBLE
        notMulti?.visibility = View.GONE
        priceType?.visibility = View.VISIBLE
        textMulti?.setTextColor(
            ContextCompat.getColor(
                context,
                R.color.color_ff1c1f21
            )
        )
    }

    fun setNormalView() {
        cardGray = false
        typeImage?.setImageResource(R.drawable.pinche_multi_1)
        showNormalState()
    }

    /**
     * Gray cards ignore selection entirely. When selected, the card enables price clicks and
     * refreshes the coupon row, and the background is chosen in order: group booking, then
     * disallowMulti, then default. When deselected, the coupon row is hidden and a "gone"
     * background is used.
     */
    fun setViewClicked(isClick: Boolean) {
        if (cardGray) {
            return
        }
        isChecked = isClick
        if (isClick) {
            setViewClickAble(true)
            detailIcon?.visibility = View.VISIBLE
            updateCouponView(priceRange, couponRidePrice)
            if(isGroupBooking){
                rootLayout?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_center_card)
            } else if (disallowMulti) {
                rootLayout?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_top_card_one)
            } else {
                rootLayout?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_top_card)
            }
        } else {
            setViewClickAble(false)
            detailIcon?.visibility = View.GONE
            couponMultiView?.visibility = View.GONE
            if (isGroupBooking) {
                rootLayout?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_center_card_gone)
            } else {
                rootLayout?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_top_card_gone)
            }
        }
    }

    fun setOnEcoSelectedListener(listener: EcoSelectedListener) {
        this.ecoSelectedListener = listener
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
        // The inputs are stored before any branch runs, so multiType, onClick and later
        // setViewClicked calls see this call's values.
        this.peopleNum = peopleNum
        acceptMore = isAcceptMore
        disallowMulti = isDisallowMulti
        priceRange = priceRangeEntity
        couponRidePrice = couponRidePriceEntity
        var suggest_price_s = "0"
        var multi_price_s = "0"
        // The subsidy amounts come in fen and are formatted as whole-yuan strings, defaulting to
        // "0" with no oil_price_entity. They are parsed back with toFloat in the formulas below.
        couponRidePriceEntity?.oil_price_entity?.let {
            suggest_price_s = MoneyFormatter.formatFenAsYuanInt(it.subsidy_suggest_price)
            multi_price_s = MoneyFormatter.formatFenAsYuanInt(it.subsidy_multi_price)
        }
        if (isFixedPrice) {
            textMulti?.text = "拼车"
            if (priceRangeEntity != null) {
                if (priceRangeEntity.is_bonus_usable == 1) {
                    bonusPrice = priceRangeEntity.bonus_price
                } else {
                    bonusPrice = 0f
                }

                // The formula is max(suggest - coupon - bonus - subsidy, 0) + unit_cost +
                // thanksFee. For example, 30 - 5 - 2 - 3 = 20, plus 1 unit cost plus a thanks fee
                // of "2" gives 23. Discounts that exceed the price clamp to 0 before the unit cost
                // and fee are added.
                soloFare = Math.max(
                    priceRangeEntity.suggest_price - priceRangeEntity.coupon_price - bonusPrice -suggest_price_s.toFloat(),
                    0f
                ) + priceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
            }
            multiPrice?.text = MoneyFormatter.formatYuanFloat(soloFare)
            fixedPriceHint?.visibility = View.GONE
            // Gray cards keep the price type hidden even on a price refresh.
            priceType?.visibility = if (cardGray) View.GONE else View.VISIBLE
            fixedPriceLabel?.visibility = View.VISIBLE
            if (!cardGray) {
                smartMoneyView?.setMoneyText(suggest_price_s)
            }
        } else if (isDisallowMulti) { //不能拼车
            textMulti?.text = "拼车"
            // This matches the background setViewClicked picks for disallowMulti, so a price
            // update on an already selected card does not wait for reselection.
            if (isChecked && !cardGray && !isGroupBooking) {
                rootLayout?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_top_card_one)
            }
            if (priceRangeEntity != null) {
                if (priceRangeEntity.is_bonus_usable == 1) {
                    bonusPrice = priceRangeEntity.bonus_price
                } else {
                    bonusPrice = 0f
                }
                // Uses multi_price and the multi subsidy in place of the suggested price, with the
                // same clamp-then-add rule as the fixed-price branch.
                soloFare = Math.max(
                    priceRangeEntity.multi_price - priceRangeEntity.coupon_price - bonusPrice - multi_price_s.toFloat(),
                    0f
                ) + priceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
            }
            multiPrice?.text = MoneyFormatter.formatYuanFloat(soloFare)
            priceType?.visibility = if (cardGray) View.GONE else View.VISIBLE
            fixedPriceHint?.visibility = View.GONE

            fixedPriceLabel?.text = "一口价"
            fixedPriceLabel?.visibility = View.VISIBLE
            if (!cardGray) {
                smartMoneyView?.setMoneyText(multi_price_s)
            }
        } else {
            // Both city branches set the same label; the money text set here is replaced just
            // below by multi_price_s when the card is not gray.
            if (isInner) { //市内
                textMulti?.text = "拼车"
                if (!cardGray) {
                    smartMoneyView?.setMoneyText("0")
                }
            } else { //跨城
                textMulti?.text = "拼车"
                if (!cardGray) {
                    smartMoneyView?.setMoneyText("0")
                }
            }
            if (!cardGray) {
                smartMoneyView?.setMoneyText(multi_price_s)
            }
            // With a null priceRangeEntity this branch leaves the fares, refundAmount and fare
            // text as they were.
            if (priceRangeEntity != null) {
                if (priceRangeEntity.is_bonus_usable == 1) {
                    bonusPrice = priceRangeEntity.bonus_price
                } else {
                    bonusPrice = 0f
                }

                soloFare = Math.max(
                    priceRangeEntity.suggest_price - priceRangeEntity.coupon_price - bonusPrice - suggest_price_s
                        .toFloat(), 0f
                ) + priceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                multiFare = Math.max(
                    priceRangeEntity.multi_price - priceRangeEntity.coupon_price - bonusPrice - multi_price_s
                        .toFloat(), 0f
                ) + priceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                // Worked example: soloFare 23 and multiFare 18 give a refund of 5. The card shows
                // 18 as the price and a styled line with 23 and 5 highlighted. Equal fares compare
                // exactly as floats and switch to the single-price label.
                refundAmount = soloFare - multiFare
                multiPrice?.text = MoneyFormatter.formatYuanFloat(multiFare)
                if (refundAmount == 0F) {
                    priceMatched = true
                    multiText?.visibility = View.GONE
                    multiPriceText?.text = "一口价"
                } else {
                    priceMatched = false
                    val spanStr = SpannableTextBuilder(context)
                    spanStr.appendSpans("未拼成")
                    spanStr.appendColoredBold(
                        MoneyFormatter.formatYuanFloat(soloFare),
                        ContextCompat.getColor(context, R.color.color_FF7700)
                    )
                    spanStr.appendSpans("元,拼成返")
                    spanStr.appendColoredBold(
                        MoneyFormatter.formatYuanFloat(refundAmount),
                        ContextCompat.getColor(context, R.color.color_FF7700)
                    )
                    spanStr.appendSpans("元")
                    multiText?.text = spanStr.getText()
                    multiText?.visibility = if (cardGray) View.GONE else View.VISIBLE
                }
            }
        }
        // Stored after all branches run, so a null priceRangeEntity carries the previous soloFare
        // forward into the coupon threshold check.
        lastFixedFare = soloFare
        // Unchecked cards skip the coupon refresh; setViewClicked(true) runs it later with the
        // stored entities.
        if (isChecked){
            updateCouponView(priceRangeEntity, couponRidePriceEntity)
        }
    }

    /**
     * A null entity returns without touching the coupon row. Otherwise the ticket deduction is the
     * oil coupon_price plus the bonus when usable. A larger deduction_amount with a positive
     * over_amount shows threshold text only when lastFixedFare reaches over_amount. A larger
     * deduction_amount without a threshold shows instant-reduction text. Every other case shows
     * the plain ticket amount with false.
     */
    fun updateCouponView(priceRangeEntity: PriceRangeResp?, entity: CouponRidePriceEntity?){
        if (entity == null){
            return
        }
        // 优惠券
        var deductTicketPrice: Float = entity.oil_price_entity?.coupon_price ?: 0F
        priceRangeEntity?.let {
            if (it.is_bonus_usable == 1) {
                deductTicketPrice += priceRangeEntity.bonus_price
            }
        }

        if(entity.deduction_amount > 0){
            // Example: ticket deduction 3, deduction_amount 5, over_amount 20. With lastFixedFare
            // 23 the threshold text is shown; with lastFixedFare 15 the plain amount 3 is shown
            // instead.
            if(entity.over_amount > 0 && entity.deduction_amount > deductTicketPrice){ //优惠券叠加
                if(entity.over_amount > lastFixedFare){
                    couponMultiView?.setCouponData(
                        false,
                        MoneyFormatter.formatYuanFloat(deductTicketPrice)
                    )
                }else {
                    couponText =
                        "支付宝支付满" + MoneyFormatter.formatYuanFloat(entity.over_amount) + "元减" + MoneyFormatter.formatYuanFloat(entity.deduction_amount) + "元"
                    couponMultiView?.setCouponData(
                        true,
                        couponText
                    )
                }
            }else if(entity.deduction_amount > deductTicketPrice){ //支付宝抵扣
                couponText = "支付宝支付立减" + MoneyFormatter.formatYuanFloat(entity.deduction_amount) + "元"
                couponMultiView?.setCouponData(
                    true,
                    couponText
                )
            }else {
                couponMultiView?.setCouponData(
                    false,
                    MoneyFormatter.formatYuanFloat(deductTicketPrice)
                )
            }

        } else {
            couponMultiView?.setCouponData(
                false,
                MoneyFormatter.formatYuanFloat(deductTicketPrice)
            )
        }
    }

    /**
     * Receives the new ecoSelected value after each toggle click, once the coupon row has already
     * been refreshed.
     */
    interface EcoSelectedListener {
        fun onSelectChanged(select: Boolean)
    }
}
