/*
 * Builds the first panel of a passenger ride-booking form. It inflates its own layout, looks up
 * the price card, option menu, departure-time title and submit button, and forwards their clicks
 * to the FreeRideSubmitCallback inherited from the base view. Callers push state in through the
 * overridden setters for time, passenger count, remarks and price. Price updates go to the price
 * card, and then an idle handler on the main looper, once layout has settled, chooses between a
 * flag image, a coupon strip or neither. Loading, error and normal states replace one another by
 * toggling visibility through setPartVisible.
 */
package com.belralor.booking.newpassengerhome.widget

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import passenger.view.FreeRideSubmitCallback
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.AdEntity
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.widget.LoadingButton
import com.belralor.booking.passenger.widget.BaseNewPassengerSubmitInfoView
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.util.dpToPxInt
import com.belralor.booking.util.isDigitsOnlyGreaterThanZero
import com.belralor.booking.widget.PlacePreLoadView
import app.tracking.OrderEventTracker2
import app.ui.SpannableTextBuilder

/**
 * The class is open and findViews is open and called from init, so a subclass override of
 * findViews runs before the subclass's own property initializers.
 */
open class NewStylePassengerSubmitPart1InfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : BaseNewPassengerSubmitInfoView(context, attrs, defStyleAttr) {

    /**
     * Holds the last value given to setPeopleNumber or setPriceInfo, and is read back through
     * isDisallowMulti.
     */
    private var disallowMulti = false
    var placeMenu: NewPlaceMenuPartViewGroup? = null

    var ivBack: ImageView? = null
    var ivSelectBg:ImageView? = null
    var tvGoType: PassengerOrderNewTitleView? = null
    /**
     * Assigned in findViews from the same id as submitContainer. Because it is lateinit, reading
     * it before findViews throws.
     */
    private lateinit var submitLayout: ConstraintLayout
    private var submitButton: LoadingButton? = null
    private var priceCard: NewPlaceOriginOrderPriceCard? = null
    private var errorLayout: LinearLayout? = null

    private var netErrorImage: ImageView? = null
    private var errorRetryView: TextView? = null
    private var couponLayout: NewOrderCouponView? = null
    private var constraintLayout: ConstraintLayout? = null
    private var tipCouponView: TextView? = null
    private var newConfigIcon: ImageView? = null
    private var configBackground: CustomRoundImageView? = null
    private var loadingView: PlacePreLoadView? = null
    private var submitContainer: ConstraintLayout? = null

    /**
     * The order matters: the layout must be inflated before findViews can resolve ids, and
     * bindClick needs placeMenu, submitButton and tvGoType already found.
     */
    init {
        inflateLayout()
        findViews()
        bindClick()
        initExtra()
    }

    // Runs once the main looper is idle, after the price card has been laid out
    @SuppressLint("SetTextI18n")
    private val idleHandler = MessageQueue.IdleHandler {
        // cost is only computed in place-other mode and is null otherwise. A null cost with a
        // non-null priceCard fails both checks below and lands in the hide-all branch.
        val cost = if (isPlaceOther()) priceCard?.getLocationInRoot(constraintLayout) else null
        // takeIf yields priceCard itself only when every condition holds, so the equality test
        // below means all of these are true: a non-empty location, no tip cost, an enabled
        // callback and a non-empty flag URL.
        val showTip =
            priceCard.takeIf { it != null && cost != null && cost.isNotEmpty() && it.getTipsCost() <= 0f && freeRideSubmitCallback?.isEnabled() == true && it.getNewFlagUrl().isNotEmpty() }
        if (priceCard == showTip) {
            cost?.let {
                loadAdImage(
                    it, priceCard?.getNewFlagUrl(), newConfigIcon
                )
            }
            // In the flag branch the icon shows over the measured position, and the tip text and
            // coupon strip are hidden.
            tipCouponView?.visibility = View.INVISIBLE
            newConfigIcon?.visibility = View.VISIBLE
            couponLayout?.visibility = View.GONE
        } else {
            // The coupon branch needs a positive tip cost. For example, getTipsCost() of 5f with a
            // location shows couponLayout with the card's coupon text.
            val showCoupon =
                priceCard.takeIf { it != null && cost != null && it.getTipsCost() > 0f && tipCouponView != null }
            if (showCoupon == priceCard) {
                if (tipCouponView != null) {
                    couponLayout?.setText(priceCard?.getCouponText())
                    couponLayout?.visibility = View.VISIBLE
                    newConfigIcon?.visibility = View.INVISIBLE
                }
            } else {
                tipCouponView?.visibility = View.INVISIBLE
                newConfigIcon?.visibility = View.INVISIBLE
                couponLayout?.visibility = View.GONE
            }
        }
        // Returning false removes this handler after it runs once, so each registerIdleHandler
        // call yields at most one evaluation.
        false
    }
    /**
     * A non-empty time gives a two-line label: the bold title at size 20, a newline, then the time
     * at size 12. An empty time gives only the bold title at size 18.
     */
    private fun setSubmitText(selectTime: String) {
        val spannableTextBuilder = SpannableTextBuilder(context)
        if (!StringUtils.isEmpty(selectTime)) {
            spannableTextBuilder.appendSizedBold("立即预约顺风车", 20)
            spannableTextBuilder.appendSpans("\n")
            spannableTextBuilder.appendSized(selectTime, 12)
            submitButton?.text = spannableTextBuilder.getText()
        } else {
            spannableTextBuilder.appendSizedBold("立即预约顺风车", 18)
            submitButton?.text = spannableTextBuilder.getText()
        }
    }
    /**
     * The four lambdas are passed by position to setClickCallbacks. The third opens the configured
     * insurance URL in a WebviewActivity when it is non-empty, which requires context to be an
     * Activity for the cast.
     */
    fun bindClick() {
        placeMenu?.setClickCallbacks(
            {
                freeRideSubmitCallback?.onPassengerNumberClick(mApplyPlaceMode)
            },
            {
                freeRideSubmitCallback?.onRemarksClick(mApplyPlaceMode, false)
                AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click_remarks")
            },
            {
                freeRideSubmitCallback?.onInsuranceClick(mApplyPlaceMode)
                UserManager.getCommonConfigs()?.apply {
                    if (!TextUtils.isEmpty(this.sharebook_ride_insurance_url))
                        WebviewActivity.start(
                            context as Activity,
                            this.sharebook_ride_insurance_url,
                            "",
                            false,
                            false,
                            false
                        )
                }
            },
            {
                freeRideSubmitCallback?.onVicariousCallClick(constraintLayout)
            },
        )
        submitButton?.setOnClickListener(this)
        tvGoType?.setOnClickListener(this)
    }
    /**
     * With attachToRoot set to true, the inflated children become direct children of this view.
     */
    fun inflateLayout() {
        context?.run {
            LayoutInflater.from(this)
                .inflate(R.layout.layout_new_style_passenger_submit_info_view_part1, this@NewStylePassengerSubmitPart1InfoView, true)
        }
    }
    open fun findViews() {
        priceCard = findViewById(R.id.place_origin_price_card)
        placeMenu = findViewById(R.id.place_menu)
        tvGoType = findViewById(R.id.tv_go_type)
        submitButton = findViewById(R.id.bt_submit)

        submitLayout = findViewById(R.id.bt_submit_layout)
        ivBack = findViewById(R.id.iv_back)
        constraintLayout = findViewById(R.id.constraintLayout)
        tipCouponView = findViewById(R.id.tvTipCoupon)
        newConfigIcon = findViewById(R.id.ivNewConfig)
        configBackground = findViewById(R.id.config_bg)
        loadingView = findViewById(R.id.image_loading)
        submitContainer = findViewById(R.id.bt_submit_layout)
        ivSelectBg = findViewById(R.id.time_select)
        couponLayout = findViewById(R.id.coupon_layout)
    }

    /**
     * Hiding uses INVISIBLE, so the hidden views keep their layout space.
     */
    fun setPartVisible(isShow: Boolean) {
        if (isShow){
            tvGoType?.visibility = View.VISIBLE
            priceCard?.visibility = View.VISIBLE
            placeMenu?.visibility = View.VISIBLE
            ivBack?.visibility = View.VISIBLE
            submitContainer?.visibility = View.VISIBLE
        }else{
            tvGoType?.visibility = View.INVISIBLE
            priceCard?.visibility = View.INVISIBLE
            placeMenu?.visibility = View.INVISIBLE
            // The back button stays visible even when the rest is hidden, so the user can still
            // leave from the loading or error state.
            ivBack?.visibility = View.VISIBLE
            submitContainer?.visibility = View.INVISIBLE
            tipCouponView?.visibility = View.INVISIBLE
            couponLayout?.visibility = View.INVISIBLE
        }
    }

    /**
     * Removing before adding keeps the handler from being queued twice when price info arrives
     * again before the looper goes idle.
     */
    fun registerIdleHandler() {
        Looper.myQueue().removeIdleHandler(idleHandler)
        Looper.myQueue().addIdleHandler(idleHandler)
    }
    fun initExtra() {
    }
    override fun getPartOrderType(): Int = 1
    /**
     * Lazily builds the error UI on first use and then fills it for the given code and message.
     */
    override fun showTip(errorCode: Int, message: String?) {
        if (null == errorView) {
            // A ViewStub can be inflated only once, so the errorView null check limits this block
            // to the first call; later calls reuse the cached views.
            errorView = (this.findViewById<View>(R.id.errorLayout) as ViewStub).inflate()
            errorLayout = errorView?.findViewById<LinearLayout>(R.id.llError)
            errorLayout?.setOnClickListener(this)
            netErrorImage = errorView?.findViewById<ImageView>(R.id.netErrorBg)
            errorRetryView = errorView?.findViewById<TextView>(R.id.tvErrorRetry)
            errorView?.findViewById<ConstraintLayout>(R.id.constraint_error)?.apply {
                this.setPadding(
                    this.paddingLeft, this.paddingTop, this.paddingRight, 30.dpToPxInt()
                )
            }
        }
        // Code 1527 shows a fixed image and hides the retry text, and it disables errorLayout so a
        // tap does not reach onPriceRefresh. Any other code turns the layout into a tappable retry
        // button.
        when (errorCode) {
            1527 -> {
                netErrorImage?.setImageResource(R.drawable.eco_new_reset)
                errorRetryView?.setText("起终点距离过近，请重新设置")
                errorRetryView?.visibility = GONE
                errorLayout?.isEnabled = false
            }
            else -> {
                netErrorImage?.setImageResource(R.drawable.img_order_page_refresh)
                errorRetryView?.visibility = View.VISIBLE
                errorRetryView?.text = resources.getString(R.string.net_error_retry_default)
                errorLayout?.isEnabled = true
            }
        }
        val tvTips = errorLayout?.findViewById<TextView>(R.id.tvErrorTips)
        // An empty or null message leaves whatever tips text was shown before.
        if (!TextUtils.isEmpty(message) && null != tvTips) {
            tvTips.text = message
        }
        errorView?.setBackgroundResource(0)
        errorView?.visibility = View.VISIBLE
        loadingView?.visibility = GONE
        // The normal parts and the loading view are hidden, and then updateOutLayout is invoked if
        // it has been set.
        setPartVisible(false)
        updateOutLayout?.invoke()
    }

    override fun isDisallowMulti(): Boolean {
        return disallowMulti
    }

    override fun getOnBackView(): View? {
        return ivBack
    }

    var notSetPassenger = false
    private var ecoPrice = false
    private var fixedPrice = false
    /**
     * The flag is only forwarded to the price card on the next setPriceInfo call.
     */
    fun setFixedPrice(isFixedPrice: Boolean) {
        fixedPrice = isFixedPrice
    }
    @SuppressLint("SetTextI18n")
    override fun setPriceLabel(defTimeStr: String?, defPassengerNumber: Int) {
        super.setPriceLabel(defTimeStr, defPassengerNumber)
        tvGoType?.setText(defTimeStr)
        ivSelectBg?.visibility = View.VISIBLE
    }
    /**
     * Clicks from the submit button, the departure-time title and the error layout each map to one
     * callback. Any other view is ignored.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.a(v)
        when (v) {
            submitButton -> {
                freeRideSubmitCallback?.onSubmitClick(mApplyPlaceMode)
            }
            tvGoType -> {
                freeRideSubmitCallback?.onDepartureTimeClick(mApplyPlaceMode)
                // The reset-departure-time event is tracked only while notSetPassenger is true,
                // using getPartOrderType(), which is 1 here.
                if (notSetPassenger) {
                    OrderEventTracker2.traceResetDepartureTimeClick(
                        isInterMode(), mApplyPlaceMode, getPartOrderType()
                    )
                }
            }
            errorLayout -> freeRideSubmitCallback?.onPriceRefresh()
        }
    }
    /**
     * Invoked at the end of showTip, after the error view has replaced the panel.
     */
    var updateOutLayout: ((() -> Unit))? = null

    override fun getPriceType(): Int {
        return 2
    }
    override fun setAds(ad: AdEntity?) {
    }
    override fun setAnimationStart() {
        super.setAnimationStart()
        loadingView?.visibility = VISIBLE
        setPartVisible(false)
    }
    override fun setAnimationStop() {
        super.setAnimationStop()
        loadingView?.visibility = GONE
        priceCard?.visibility = VISIBLE
        setPartVisible(true)
    }
    override fun setCallBack(callBack: FreeRideSubmitCallback?) {
        super.setCallBack(callBack)
        priceCard?.setCallBack(this,callBack)
    }
    @SuppressLint("SetTextI18n")
    override fun setInnerStartTime(timeStr: String?) {
        if (!timeStr.isNullOrEmpty()) {
            setSubmitText(timeStr)
            tvGoType?.setText(timeStr)
            ivSelectBg?.visibility = View.VISIBLE
        }
    }
    override fun setLoadingFalse() {
        submitButton?.setLoading(false)
    }
    override fun setLoadingTrue() {
        submitButton?.setLoading(true)
    }
    /**
     * Builds the passenger-count label for the menu and may force carpool acceptance off when four
     * or more passengers are chosen.
     */
    override fun setPeopleNumber(selectPeopleNum: String?, isAcceptMore: Boolean, disallowMulti: Boolean) {
        this.disallowMulti = disallowMulti
        placeMenu?.let {
            this.mSelectPeopleNum = selectPeopleNum
            // A value that is null, non-digit or not greater than zero skips to the elvis branch,
            // which shows the select-count prompt instead.
            selectPeopleNum?.takeIf { it.isDigitsOnlyGreaterThanZero() }?.let {
                val sb = StringBuilder(selectPeopleNum)
                // Suffixes are chosen in order. For example, "3" with isAcceptMore true,
                // disallowMulti false and no single-select option uses the share suffix. "4" with
                // isAcceptMore true falls through to take_order_alone_num_2.
                if (disallowMulti) {
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num))
                } else if (priceCard?.isSingleSelectVisible() == true) {
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num))
                } else if (isAcceptMore && "4" != selectPeopleNum) {
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_share_num))
                } else if (!isAcceptMore && "4" != selectPeopleNum) {
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_1))
                } else {
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_2))
                }
                placeMenu?.setAcceptCarpoolText(true, sb.toString())
                // With four or more passengers and the single-select option visible, acceptMore is
                // cleared, the card's select flag is set, the callback is told, and a toast
                // explains it. If only the callback is enabled, acceptMore is cleared without the
                // toast.
                if (selectPeopleNumForInt >= 4 && priceCard?.isSingleSelectVisible() == true && acceptMore) {
                    acceptMore = false
                    priceCard?.setSelectFlag(true)
                    freeRideSubmitCallback?.onSubmitStateChanged(acceptMore, false,false)
                    ToastUtil.showToastText( "乘车人数过多，已为你勾选「不接受拼车1+1」")
                } else if ((selectPeopleNumForInt >= 4) && freeRideSubmitCallback?.isEnabled() == true) {
                    acceptMore = false
                    freeRideSubmitCallback?.onSubmitStateChanged(false, false,false)
                }
            } ?:placeMenu?.setAcceptCarpoolText(false, ResourceUtil.getInstance().getStringById(R.string.take_order_select_num))
            // The car image shows the carpool state only when both the incoming isAcceptMore and
            // the stored acceptMore are true.
            if (isPlaceOther()) {
                priceCard?.setCarImage(isAcceptMore && acceptMore)
            }
        }
    }
    /**
     * Does nothing outside place-other mode. The eco and fixed flags are pushed before the price
     * so the card renders with them.
     */
    override fun setPriceInfo(priceRangeEntity: PriceRangeResp?, couponRidePriceEntity: CouponRidePriceEntity?, thanksFee: String?, isAcceptMore: Boolean, isByTime: Boolean, selectStartTime: String?, selectedPeopleNumStr: String?, disallowMulti: Boolean) {
        this.disallowMulti = disallowMulti
        if (isPlaceOther()) {
            priceCard?.setIsEcoPrice(ecoPrice)
            priceCard?.setFixedPrice(fixedPrice)
            priceCard?.setPriceInfo(priceRangeEntity, couponRidePriceEntity, thanksFee, isAcceptMore, isByTime, selectStartTime, selectedPeopleNumStr,disallowMulti)
            onShow()
            // Registered last so that the idle pass runs after the card has laid out its new
            // price.
            registerIdleHandler()

        }
    }
    /**
     * A null remarks value leaves the menu unchanged, an empty one restores the add-notes label,
     * and any text shows the noted label.
     */
    override fun setRemarks(highwayPayType: Int, remarks: String?) {
        if (remarks != null) {
            if (remarks.isNotEmpty()) {
                placeMenu?.setAddNotesText(true,  "  已备注  ")
            } else {
                placeMenu?.setAddNotesText(false, "添加备注")
            }
        }
    }
    override fun setAds(adEntityVO: AdEntityVO?) {
        super.setAds(adEntityVO)
    }
}
