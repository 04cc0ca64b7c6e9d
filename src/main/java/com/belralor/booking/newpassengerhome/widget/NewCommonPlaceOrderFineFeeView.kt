/*
 * Renders a selectable fare card. setPriceInfo derives a price from a PriceRangeResp and a coupon
 * entity, shows it with a subsidy amount, and stores those inputs so updateCouponView can later
 * choose the coupon line. setViewClicked drives the checked state and re-renders the coupon line
 * from the stored inputs, while setGrayView and setNormalView switch between a disabled look and
 * the priced look. Taps go through onClick, which either toggles the eco selection or forwards
 * price-area taps to FreeRideSubmitCallback. cardIsGray must already be set when setPriceInfo runs
 * for the subsidy text to be skipped.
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
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.widget.CouponGroupBookingView
import com.belralor.booking.home.widget.SmartMoneyView
import com.belralor.booking.util.MoneyFormatter
import passenger.view.FreeRideSubmitCallback
import passenger.view.PeopleNumView

class NewCommonPlaceOrderFineFeeView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context,attributeSet, defStyleAttr), View.OnClickListener {

    private var checkView: ImageView? = null

    private var detailIcon: ImageView? = null

    private var detailButton: ImageView? = null

    private var priceText: TextView? = null

    private var subTitleText: TextView? = null

    private var notMultiText: TextView? = null

    private var multiText: TextView? = null

    /**
     * Last computed display price in yuan; it keeps its old value when setPriceInfo receives a
     * null range.
     */
    private var price = 0f

    private var minPrice = 0f

    private var maxPrice = 0f

    private var bonusPrice = 0f

    private var rootLayout: ConstraintLayout? = null

    private var topLayout: ConstraintLayout? = null

    private var bottomLayout: ConstraintLayout? = null

    private var priceSymbol: TextView? = null

    //是否选中
    private var isChecked = false

    private var priceTypeText: TextView? = null

    /**
     * Set by setGrayView and setNormalView; while true, setPriceInfo does not write the subsidy
     * view.
     */
    private var cardIsGray = false

    private var ecoSelectedListener:EcoSelectedListener?=null

    /**
     * Toggled by taps on checkView; it also decides whether the detail views accept taps.
     */
    private var isEcoSelected = false

    private var freeRideSubmitCallback: FreeRideSubmitCallback? = null

    private var infoCallback: PeopleNumView? = null

    private var peopleNum: String? = null

    //是否接受多乘
    private var acceptMore = false

    private var disallowMulti = false

    /**
     * Copy of price from the latest setPriceInfo call, used by updateCouponView as the amount a
     * spend threshold is compared against.
     */
    private var lastPrice = 0f

    private var extraText:TextView? = null

    private var extraTipText: TextView? = null

    private var detailLayout:ConstraintLayout?= null

    private var extraFee = 0f

    private var defaultIndex = -1

    private var couponDesc: String = ""

    /**
     * Inputs from the latest setPriceInfo call, reused when the card becomes checked or checkView
     * is tapped.
     */
    private var priceRange: PriceRangeResp? = null

    private var couponPrice: CouponRidePriceEntity? = null

    private var priceContainer: ConstraintLayout? = null

    private var smartMoneyView: SmartMoneyView? = null

    private var couponView: CouponGroupBookingView? = null

    private var checkIcon: ImageView? = null

    init {
        initView(context)
    }

    /**
     * Called with the eco state after each checkView tap, so the detail button and layout are
     * clickable only while eco is selected.
     */
    private fun setDetailClickable(clickable:Boolean){
        if(clickable){
            detailButton?.isClickable = true
            detailLayout?.isClickable = true
        } else if(!clickable){
            detailButton?.isClickable = false
            detailLayout?.isClickable = false
        }
    }

    /**
     * Price text and symbol open the price detail through onClick, so they are made clickable only
     * while the card is checked.
     */
    private fun setViewClickAble(clickable:Boolean){
        priceText?.isClickable = clickable
        priceSymbol?.isClickable = clickable
    }

    fun getBottomLayout(): ConstraintLayout? = bottomLayout

    fun getCardIsGray(): Boolean = cardIsGray

    fun getIsChecked(): Boolean = isChecked

    /**
     * Every tap is reported to the tracker first; views with no branch below, such as detailButton
     * and detailLayout, get nothing beyond that.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackViewClick(v)
        when(v){
            checkView -> {
                // The flag flips before the icon, coupon line and listener are updated, so all of
                // them see the new state.
                isEcoSelected = !isEcoSelected
                checkView?.isSelected = isEcoSelected
                updateCouponView(priceRange,couponPrice)
                ecoSelectedListener?.onEcoSelected(isEcoSelected)
                setDetailClickable(isEcoSelected)
            }
            detailIcon,priceText,priceSymbol,priceTypeText -> {
                // Any price-area tap sends the same fixed arguments, whatever prices are stored.
                freeRideSubmitCallback?.onPriceDetailClick(true,0f,true,false,0)
            }
        }
    }

    fun setFreeRideSubmitCallback(callBack: FreeRideSubmitCallback?, infoCallback: PeopleNumView?){
        this.freeRideSubmitCallback = callBack
        this.infoCallback = infoCallback
    }

    /**
     * isSingle only chooses which passenger count the unsupported message names.
     */
    fun setGrayView(isSingle: Boolean){
        this.cardIsGray = true

        topLayout?.setBackgroundResource(R.drawable.finfee_order_inside_gray)

        showGrayState(isSingle)
    }

    fun setNormalView(){
        this.cardIsGray = false

        topLayout?.setBackgroundResource(R.drawable.finfee_order_inside)
        showNormalState()
    }

    fun setOnEcoSelectedListener(ecoSelected: EcoSelectedListener){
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
        this.acceptMore = isAcceptMore
        this.disallowMulti = isDisallowMulti
        this.priceRange = priceRangeEntity
        this.couponPrice = couponRidePriceEntity
        // Subsidy in yuan as text, from the oil entity's subsidy_cosy_price via
        // formatFenAsYuanInt. It is "0" when the coupon entity or its oil entity is null, and it
        // is parsed back to a float below.
        val subsidyPrice: String = couponRidePriceEntity?.let {
            val oilPriceEntity = it.oil_price_entity
            oilPriceEntity?.let { entity ->
                MoneyFormatter.formatFenAsYuanInt(entity.subsidy_cosy_price)
            }
        } ?: "0"

        if (priceRangeEntity != null) {

            // The bonus counts only when is_bonus_usable equals 1.
            bonusPrice = if (priceRangeEntity.is_bonus_usable == 1) priceRangeEntity.bonus_price else 0f
            // The deductions are clamped at zero before unit_cost is added. For example, cosy_fen
            // 3000 gives 30, minus coupon 5, bonus 2 and subsidy 3 gives 20, plus unit_cost 1
            // gives 21. If the deductions exceeded 30, the result would be unit_cost alone.
            price = (priceRangeEntity.cosy_fen / 100.0f - priceRangeEntity.coupon_price_cosy - bonusPrice - subsidyPrice.toFloat()).coerceAtLeast(0f) + priceRangeEntity.unit_cost
        }

        // This is written even for a null range, which redisplays the previous price.
        priceText?.text = MoneyFormatter.formatYuanFloat(price)

        if(!cardIsGray){
            smartMoneyView?.setMoneyText(subsidyPrice)
        }
        lastPrice = price
        // The coupon line is refreshed here only for a checked card; otherwise
        // setViewClicked(true) refreshes it later from the stored entities.
        if(isChecked){
            updateCouponView(priceRangeEntity,couponRidePriceEntity)
        }
    }

    /**
     * Unchecking hides the coupon line entirely, and checking rebuilds it from the stored range
     * and coupon entity.
     */
    fun setViewClicked(isClick: Boolean) {
        isChecked = isClick
        if(isClick){
            setViewClickAble(true)
            updateCouponView(priceRange,couponPrice)
            checkIcon?.apply {
                setImageResource(R.drawable.public_popup_tick_sel)
            }
        } else{
            setViewClickAble(false)
            couponView?.visibility = GONE
            checkIcon?.apply {
                setImageResource(R.drawable.public_popup_tick_narmal)
            }
        }
    }

    /**
     * Picks the coupon line from the Alipay deduction rules. The local price shadows the field and
     * holds only the oil coupon plus any usable bonus. The first argument to setCouponData is true
     * for a promotional description and false for the plain amount.
     */
    fun updateCouponView(priceRangeEntity: PriceRangeResp?, entity: CouponRidePriceEntity?) {
        if(entity==null) return

        val alipayPrice: Float = if(entity.oil_price_entity!=null) entity.oil_price_entity.coupon_price_cosy else 0f
        var price: Float = alipayPrice

        priceRangeEntity?.let {
            if (it.is_bonus_usable == 1) {
                price += it.bonus_price
            }
        }

        // A deduction above the local price becomes promotional text. A positive over_amount makes
        // it a spend threshold checked against lastPrice. Every other case shows the local price.
        if(entity.deduction_amount>0f){
            if(entity.over_amount>0f && entity.deduction_amount > price){
                // For example, coupon 3 plus bonus 1 gives 4; deduction 5 with over_amount 20 and
                // lastPrice 21 shows the "spend 20, save 5" text. With lastPrice 15, the threshold
                // is not met and it shows 4.
                if(entity.over_amount > lastPrice){
                    couponView?.setCouponData(false, MoneyFormatter.formatYuanFloat(price))
                }else{
                    this.couponDesc = "支付宝支付满${MoneyFormatter.formatYuanFloat(entity.over_amount)}元减${MoneyFormatter.formatYuanFloat(entity.deduction_amount)}元"
                    couponView?.setCouponData(true, couponDesc)
                }
            }else if(entity.deduction_amount > price){
                this.couponDesc = "支付宝支付立减${MoneyFormatter.formatYuanFloat(entity.deduction_amount)}元"
                couponView?.setCouponData(true, couponDesc)
            }else{
                couponView?.setCouponData(false, MoneyFormatter.formatYuanFloat(price))
            }
        }else{
            couponView?.setCouponData(false, MoneyFormatter.formatYuanFloat(price))
        }
    }

    /**
     * The layout is attached to this view, so every lookup below searches the inflated children,
     * and a missing id leaves its field null.
     */
    fun initView(context: Context) {

        LayoutInflater.from(context).inflate(
            R.layout.view_new_common_order_finfee_view,
            this,
            true
        )
        multiText = findViewById(R.id.text_multi)
        priceText = findViewById(R.id.multi_price)
        priceTypeText = findViewById(R.id.price_type)
        detailIcon = findViewById(R.id.detail_icon)
        rootLayout = findViewById(R.id.root_view)
        topLayout = findViewById(R.id.top_layout)
        notMultiText = findViewById(R.id.not_multi)
        subTitleText = findViewById(R.id.sub_title)
        priceSymbol = findViewById(R.id.price_symbol)
        smartMoneyView = findViewById(R.id.smart_money_view)
        couponView = findViewById(R.id.coupon_finefee_view)
        priceContainer = findViewById(R.id.price_contain)
        checkIcon = findViewById(R.id.finfee_check)
        checkView = findViewById(R.id.check_view)
        detailButton = findViewById(R.id.detail_button)
        detailLayout = findViewById(R.id.detail_layout)

        this.checkView?.setOnClickListener(this)
        this.detailIcon?.setOnClickListener(this)
        this.detailButton?.setOnClickListener(this)
        this.priceText?.setOnClickListener(this)
        this.priceSymbol?.setOnClickListener(this)
        this.priceTypeText?.setOnClickListener(this)
        this.detailLayout?.setOnClickListener(this)
    }


    /**
     * Hides the price, subsidy, coupon and tick views and swaps in a message about the unsupported
     * passenger count, with grey title colours.
     */
    fun showGrayState(isSingle:Boolean) {
        detailIcon?.visibility = GONE
        priceSymbol?.visibility = GONE
        priceText?.visibility = GONE
        smartMoneyView?.visibility = GONE
        priceContainer?.visibility = GONE
        couponView?.visibility = GONE
        checkIcon?.visibility = GONE

        notMultiText?.visibility = VISIBLE

        if (isSingle) {
            notMultiText?.text = "4人不支持优享1+1"
        } else {
            notMultiText?.text = "3人不支持优享1+1"
        }
        multiText?.setTextColor(ContextCompat.getColor(context, R.color.color_AEB9C4))
        subTitleText?.setTextColor(ContextCompat.getColor(context,R.color.color_AEB9C4))
    }

    /**
     * Makes only these four views visible again. detailIcon, smartMoneyView and couponView keep
     * whatever visibility they had before.
     */
    fun showNormalState() {
        priceSymbol?.visibility = VISIBLE
        priceText?.visibility = VISIBLE
        priceContainer?.visibility = VISIBLE
        checkIcon?.visibility = VISIBLE

        notMultiText?.visibility = GONE
        multiText?.setTextColor(ContextCompat.getColor(context, R.color.color_ff1c1f21))
        subTitleText?.setTextColor(ContextCompat.getColor(context,R.color.color_ff6c757e))
    }

    /**
     * Notified after each checkView tap with the new eco selection.
     */
    interface EcoSelectedListener{
        fun onEcoSelected(select:Boolean)
    }

}
