/*
 * A selectable carpool price card that turns a price range, coupon data, thanks fee and people
 * count into displayed prices, labels and coupon text. setPriceInfo stores its inputs and computes
 * singlePrice, multiPriceValue and priceDiff. It saves singlePrice as lastSinglePrice, and
 * updateCouponView compares that against the coupon threshold, so prices should be set before the
 * coupon view is refreshed. The gray flag from setGrayView stops setViewClicked and hides some
 * texts inside setPriceInfo, so gray or normal mode should be chosen before prices arrive. Taps on
 * the price or detail views go through onClick to the FreeRideSubmitCallback.
 */
package com.belralor.booking.newpassengerhome.widget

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
import com.tortelix.order.service.util.CostFormatUtil
import com.belralor.booking.util.NumberUtils
import kotlin.math.max
import passenger.view.FreeRideSubmitCallback
import passenger.view.PeopleNumView
import app.ui.SpannableTextBuilder

class NewCommonPlaceOrderMultiView : ConstraintLayout, View.OnClickListener {

    private var rootLayout: ConstraintLayout? = null
    private var topLayout: ConstraintLayout? = null
    /**
     * Publicly readable but assigned only in initViews; its measured height is stored in
     * bottomLayoutHeight after the first layout pass.
     */
    var bottomLayout: ConstraintLayout? = null
        private set
    private var selectIcon: ImageView? = null

    private var hintDivider: TextView? = null
    private var hintView: TextView? = null
    private var detailView: ImageView? = null

    private var titleText: TextView? = null
    private var notMultiText: TextView? = null

    private var multiPriceText: TextView? = null
    private var priceSymbolText: TextView? = null
    private var priceTypeText: TextView? = null
    private var detailIcon: ImageView? = null

    private var smartMoneyView: SmartMoneyView? = null

    private var multiText: TextView? = null

    private var multiPriceLabel: TextView? = null

    private var checkIcon: ImageView? = null

    private var detailLayout: ConstraintLayout? = null
    private var priceArrow: TextView? = null

    private var couponView: CouponGroupBookingView? = null

    /**
     * True when the pooled and unpooled prices are equal; showNormalViews reads it to keep the
     * "not pooled" line hidden.
     */
    private var isPriceMerged = false

    /**
     * Remembered so showNormalViews restores priceTypeText only for fixed-price cards.
     */
    private var isFixedPriceMode = false

    private var priceSlotA = 0f

    private var multiPriceValue = 0f

    private var priceSlotB = 0f

    private var bonusPrice = 0f

    /**
     * Price paid if no pool forms, after the deductions and additions made in setPriceInfo.
     */
    private var singlePrice = 0f    //未拼成

    /**
     * Unpooled price minus pooled price, for example 23 - 18 = 5; passed to every price-detail
     * callback.
     */
    private var priceDiff = 0f   //未拼一口价差值

    /**
     * Zero until the posted runnable in initViews runs after layout.
     */
    private var bottomLayoutHeight = 0

    /**
     * The JvmName gives Java callers getIsChecked() rather than the default isChecked().
     */
    @get:JvmName("getIsChecked")
    var isChecked = false
        private set

    var cardIsGray = false
        private set
    private var isDetailExpanded = false
    private var freeRideCallback: FreeRideSubmitCallback? = null
    private var infoCallback: PeopleNumView? = null
    private var peopleNum: String? = null
    private var isAcceptMore = false
    private var isDisallowMulti = false
    /**
     * Snapshot of singlePrice taken at the end of setPriceInfo; updateCouponView uses it as the
     * amount to check against the coupon's spend threshold.
     */
    private var lastSinglePrice = 0f
    var couponPrice = 0f
        private set
    private var priceRange: PriceRangeResp? = null
    private var couponRidePrice: CouponRidePriceEntity? = null
    /**
     * When multi is disallowed, true only for fewer than 4 people; otherwise it follows the
     * accept-more flag.
     */
    private val multiType: Boolean
        get() = if (isDisallowMulti) {
            selectPeopleNum < 4
        } else {
            isAcceptMore
        }
    /**
     * Detail taps are live only while the detail section is expanded, as toggled in onClick.
     */
    private fun setDetailClickable(clickAble: Boolean) {
        if (clickAble) {
            detailView?.isClickable = true
            detailLayout?.isClickable = true
        } else if (!clickAble) {
            detailView?.isClickable = false
            detailLayout?.isClickable = false
        }
    }
    /**
     * Parses the stored count; null, empty or non-numeric text all give 0, because the parse
     * exception is swallowed.
     */
    private val selectPeopleNum: Int
        get() {
            var num = 0
            try {
                if (!TextUtils.isEmpty(peopleNum)) {
                    num = peopleNum!!.toInt()
                }
            } catch (ex: Exception) {
            }
            return num
        }

    /**
     * Price taps stay enabled only while the card is checked, as set by setViewClicked.
     */
    private fun setViewClickAble(clickAble: Boolean) {
        multiPriceText?.isClickable = clickAble
        priceSymbolText?.isClickable = clickAble
    }

    override fun onClick(v: View?) {
        // Every click goes to CydeZaHelp.trackViewOnClick before any branch runs.
        CydeZaHelp.trackViewOnClick(v)
        if (v == selectIcon) {
            //展开详情
            isDetailExpanded = !isDetailExpanded
            selectIcon?.isSelected = isDetailExpanded
            updateCouponView(priceRange, couponRidePrice)
            setDetailClickable(isDetailExpanded)
        } else if (v == detailIcon || v == multiPriceText || v == priceSymbolText) {
            // Price taps and detail taps make the same callback, carrying the current priceDiff.
            freeRideCallback?.onPriceDetailClick(true, priceDiff, false, true, 0)
        } else if (v == detailView || v == detailLayout) {
            freeRideCallback?.onPriceDetailClick(true, priceDiff, false, true, 0)
        }
    }

    /**
     * Passes null attributes and style 0; the JvmOverloads constructor adds the (context, attrs)
     * form.
     */
    constructor(
        context: Context
    ) : this(context, null, 0)

    @JvmOverloads
    constructor(
        context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        initViews(context)
    }

    fun setFreeRideSubmitCallback(
        callBack: FreeRideSubmitCallback?,
        infoCallback: PeopleNumView?
    ) {
        freeRideCallback = callBack
        this.infoCallback = infoCallback
    }

    /**
     * Sets the gray flag before hiding views, so later setPriceInfo calls keep the price-type and
     * "not pooled" texts hidden and setViewClicked ignores taps.
     */
    fun setGrayView() {
        cardIsGray = true
        //背景灰色
        topLayout?.setBackgroundResource(R.drawable.multi_order_inside_bg_gray)
        hideNormalViews()
    }

    fun setNormalView() {
        cardIsGray = false
        //背景正常
        topLayout?.setBackgroundResource(R.drawable.multi_order_inside_bg)
        showNormalViews()
    }

    /**
     * All prices follow one rule: base price minus coupon, usable bonus and subsidy, clamped at 0,
     * plus unit_cost and the thanks fee. Example: suggest 30, coupon 5, usable bonus 3, subsidy 2
     * gives 20; adding unit_cost 1 and a fee of "2" gives 23.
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
        this.isAcceptMore = isAcceptMore
        this.isDisallowMulti = isDisallowMulti
        isFixedPriceMode = isFixedPrice
        priceRange = priceRangeEntity
        couponRidePrice = couponRidePriceEntity
        // Without an oil-price entity both subsidies stay "0", so toFloat subtracts nothing.
        val oilPrice = couponRidePriceEntity?.oil_price_entity
        var subsidySuggestPrice = "0"
        var subsidyMultiPrice = "0"
        oilPrice?.let {
            subsidySuggestPrice = CostFormatUtil.transFen2Yuan(it.subsidy_suggest_price)
            subsidyMultiPrice = CostFormatUtil.transFen2Yuan(it.subsidy_multi_price)
        }
        // Fixed-price cards use suggest_price with the suggest subsidy; if priceRangeEntity is
        // null, the previous singlePrice is shown again.
        if (isFixedPrice) {
            titleText?.text = "拼车"
            priceRangeEntity?.let {
                // The bonus is subtracted only when it is usable.
                bonusPrice = if (it.is_bonus_usable == 1) it.bonus_price else 0f
                singlePrice = it.suggest_price - it.coupon_price - bonusPrice - subsidySuggestPrice.toFloat()
                // The clamp stops deductions larger than the base price from going negative; the
                // unit cost and fee are added after it, so they are always charged.
                singlePrice =
                    max(singlePrice, 0f) + it.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
            }
            multiPriceText?.text = CostFormatUtil.formatStrYuan(singlePrice)
            hintDivider?.visibility = GONE
            priceTypeText?.visibility = if (!cardIsGray) VISIBLE else GONE
            hintView?.visibility = VISIBLE
            if (!cardIsGray) {
                smartMoneyView?.setMoneyText(subsidySuggestPrice)
            }
        } else if (isDisallowMulti) {
            titleText?.text = "拼车"
            priceRangeEntity?.let {
                bonusPrice = if (it.is_bonus_usable == 1) it.bonus_price else 0f
                singlePrice = it.multi_price - it.coupon_price - bonusPrice - subsidyMultiPrice.toFloat()
                singlePrice =
                    max(singlePrice, 0f) + it.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
            }
            multiPriceText?.text = CostFormatUtil.formatStrYuan(singlePrice)
            hintDivider?.visibility = GONE
            multiPriceLabel?.text = "一口价"
            hintView?.visibility = VISIBLE
            if (!cardIsGray) {
                smartMoneyView?.setMoneyText(subsidyMultiPrice)
            }
        } else {
            if (isInner) {
                titleText?.text = "拼车"
                if (!cardIsGray) {
                    smartMoneyView?.setMoneyText("0")
                }
            } else {
                titleText?.text = "拼车"
                if (!cardIsGray) {
                    smartMoneyView?.setMoneyText("0")
                }
            }
            // When the card is not gray, this replaces the "0" set just above.
            if (!cardIsGray) {
                smartMoneyView?.setMoneyText(subsidyMultiPrice)
            }
            if (priceRangeEntity != null) {
                bonusPrice = if (priceRangeEntity.is_bonus_usable == 1) priceRangeEntity.bonus_price else 0f
                //未拼成
                singlePrice = priceRangeEntity.suggest_price - priceRangeEntity.coupon_price - bonusPrice - subsidySuggestPrice.toFloat()
                // Example continued: multi_price 25 with multi subsidy 2 gives max(25-5-3-2, 0) +
                // 1 + 2 = 18, so priceDiff is 23 - 18 = 5.
                singlePrice =
                    max(singlePrice, 0f) + priceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)

                // Same deductions and additions as singlePrice, but starting from multi_price and
                // using the multi subsidy.
                val priceSlotACalc =
                    max(
                        priceRangeEntity.multi_price - priceRangeEntity.coupon_price - bonusPrice - subsidyMultiPrice.toFloat(),
                        0f
                    ) + priceRangeEntity.unit_cost + NumberUtils.parseFloatSafe(thanksFee)
                multiPriceValue = priceSlotACalc

                //未拼成和一口价相差多少钱
                priceDiff = singlePrice - priceSlotACalc

                multiPriceText?.text = CostFormatUtil.formatStrYuan(priceSlotACalc)
                // With a diff of 0 the line is hidden and the price is labelled one-off; otherwise
                // it reads "not pooled X yuan, Y yuan back if pooled".
                if (priceDiff == 0f) {
                    isPriceMerged = true
                    multiText?.visibility = GONE
                    multiPriceLabel?.text = "一口价"
                } else {
                    isPriceMerged = false
                    val builder = SpannableTextBuilder(context)
                    builder.appendSpans("未拼成")
                    builder.appendSpans(CostFormatUtil.formatStrYuan(singlePrice))
                    builder.appendSpans("元,拼成返")
                    builder.appendSpans(CostFormatUtil.formatStrYuan(priceDiff))
                    builder.appendSpans("元")
                    multiText?.text = builder.getText()
                    multiText?.visibility = if (!cardIsGray) VISIBLE else GONE
                }
            }
        }
        // Kept for updateCouponView's threshold check; the coupon text is redrawn here only if the
        // card is already checked.
        lastSinglePrice = singlePrice
        if (isChecked) {
            updateCouponView(priceRangeEntity, couponRidePriceEntity)
        }
    }

    /**
     * Gray cards ignore this completely, so their checked state and tick icon never change.
     */
    fun setViewClicked(isClick: Boolean) {
        if (cardIsGray) return
        isChecked = isClick
        if (isClick) {
            setViewClickAble(true)
            updateCouponView(priceRange, couponRidePrice)
            checkIcon?.setImageResource(R.drawable.public_popup_tick_sel)
        } else {
            setViewClickAble(false)
            couponView?.visibility = GONE
            checkIcon?.setImageResource(R.drawable.public_popup_tick_narmal)
        }
    }

    private var lastIndex = -1
    private var couponText = ""

    /**
     * The total discount is the oil-price coupon (0 if absent) plus the bonus when usable. It is
     * held in a local variable, not in the public couponPrice property. Example: coupon 4,
     * deduction 6, over_amount 30. If lastSinglePrice is 23, 30 > 23 fails the threshold and plain
     * "4" is shown. If lastSinglePrice is 35, the spend-30-get-6-off text is shown.
     */
    fun updateCouponView(priceRange: PriceRangeResp?, couponEntity: CouponRidePriceEntity?) {
        // With no coupon data the coupon view keeps whatever it showed last.
        if (couponEntity == null) return
        var couponPrice = couponEntity.oil_price_entity?.getCoupon_price() ?: 0f

        if (priceRange != null && priceRange.is_bonus_usable == 1) {
            couponPrice += priceRange.bonus_price
        }

        // A payment discount replaces the plain coupon amount only when it is larger than that
        // amount.
        if (couponEntity.getDeduction_amount() > 0) {
            if (couponEntity.over_amount > 0 && couponEntity.deduction_amount > couponPrice) {
                if (couponEntity.over_amount > lastSinglePrice) {
                    couponView?.setCouponData(false, CostFormatUtil.formatStrYuan(couponPrice))
                } else {
                    couponText =
                        "支付宝支付满${CostFormatUtil.formatStrYuan(couponEntity.over_amount)}元减${CostFormatUtil.formatStrYuan(
                            couponEntity.deduction_amount
                        )}元"
                    couponView?.setCouponData(true, couponText)
                }
            } else if (couponEntity.deduction_amount > couponPrice) {
                //叠加金额不为0更新文案叠加支付宝立减
                couponText =
                    "支付宝支付立减${CostFormatUtil.formatStrYuan(couponEntity.getDeduction_amount())}元"
                couponView?.setCouponData(true, couponText)
            } else {
                couponView?.setCouponData(false, CostFormatUtil.formatStrYuan(couponPrice))
            }
        } else {
            couponView?.setCouponData(false, CostFormatUtil.formatStrYuan(couponPrice))
        }
    }

    private fun initViews(context: Context) {
        // attachToRoot is true, so the layout's views become children of this card and
        // findViewById below can reach them.
        LayoutInflater.from(context)
            .inflate(R.layout.view_new_common_order_multi, this, true)

        titleText = findViewById(R.id.text_multi)
        multiPriceText = findViewById(R.id.multi_price)
        priceTypeText = findViewById(R.id.price_type)
        detailIcon = findViewById(R.id.detail_icon)
        priceSymbolText = findViewById(R.id.price_symbol)

        rootLayout = findViewById(R.id.root_layout)
        topLayout = findViewById(R.id.top_layout)
        notMultiText = findViewById(R.id.not_multi)
        smartMoneyView = findViewById(R.id.smart_money_view)
        multiText = findViewById(R.id.multi_text)
        multiPriceLabel = findViewById(R.id.multi_price_text)
        couponView = findViewById(R.id.coupon_multi_view)
        checkIcon = findViewById(R.id.check_multi)
        selectIcon = findViewById(R.id.select_icon)
        hintDivider = findViewById(R.id.hint_divider)
        hintView = findViewById(R.id.hint_view)
        detailView = findViewById(R.id.detail_view)
        detailLayout = findViewById(R.id.detail_layout)
        bottomLayout = findViewById(R.id.bottom_layout)


        selectIcon?.setOnClickListener(this)

        detailIcon?.setOnClickListener(this)
        detailView?.setOnClickListener(this)

        multiPriceText?.setOnClickListener(this)
        priceSymbolText?.setOnClickListener(this)
        detailLayout?.setOnClickListener(this)
        val layout = bottomLayout
        if (layout != null) {
            // Height is 0 before measurement, so it is read in a posted runnable after layout.
            layout.post { bottomLayoutHeight = layout.height }
        }
    }

    /**
     * Only the "not pooled" text stays visible and the title turns gray; the coupon view and the
     * detail section are left as they are.
     */
    fun hideNormalViews() {
        detailIcon?.visibility = GONE
        priceSymbolText?.visibility = GONE
        multiPriceText?.visibility = GONE
        priceTypeText?.visibility = GONE
        smartMoneyView?.visibility = GONE
        multiText?.visibility = GONE
        multiPriceLabel?.visibility = GONE

        checkIcon?.visibility = GONE
        notMultiText?.visibility = VISIBLE
        titleText?.setTextColor(ContextCompat.getColor(context, R.color.color_AEB9C4))
    }

    /**
     * Restores the views that depend on state: priceTypeText only in fixed-price mode, and the
     * "not pooled" line only when the prices differ.
     */
    fun showNormalViews() {
        detailIcon?.visibility = VISIBLE
        smartMoneyView?.visibility = VISIBLE
        if (isFixedPriceMode) priceTypeText?.visibility = VISIBLE
        priceSymbolText?.visibility = VISIBLE
        multiPriceText?.visibility = VISIBLE
        multiText?.visibility = if (isPriceMerged) GONE else VISIBLE
        multiPriceLabel?.visibility = VISIBLE

        checkIcon?.visibility = VISIBLE
        notMultiText?.visibility = GONE
        titleText?.setTextColor(ContextCompat.getColor(context, R.color.color_ff1c1f21))
    }
}
