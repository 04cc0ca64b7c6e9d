/*
 * Shows the first part of the carpool-passenger order form, with a price card, a menu of trip
 * options, a departure-time label and a submit button. Construction inflates the layout into this
 * view, looks up its children and wires their clicks, in that order. User actions are forwarded to
 * the FreeRideSubmitCallback held by the base class, and the host pushes data back through the
 * overridden setters. After price data arrives, a one-shot idle handler decides whether the coupon
 * strip is shown. Loading, error and normal states switch the same group of children between
 * visible and invisible.
 */
package com.belralor.booking.passenger.widget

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

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.activity.WebviewActivity
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.AdEntity
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.CommonConfigsEntity
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.widget.PlaceOriginOrderPriceCard
import com.belralor.booking.me.controller.UserManager
import com.belralor.booking.me.widget.LoadingButton
import com.belralor.booking.taxi.widget.CustomRoundImageView
import app.util2.ScreenUtil
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.util.WindowUtil
import com.belralor.booking.util.dpToPxInt
import com.belralor.booking.util.isDigitsOnlyGreaterThanZero
import com.belralor.booking.widget.PlaceMenuPartViewGroup
import com.belralor.booking.widget.PlacePreLoadView

import app.tracking.OrderEventTracker2

import passenger.view.FreeRideSubmitCallback

import app.ui.SpannableTextBuilder

/**
 * Reports part order type 1 and price type 2 to the base class. The default defStyleAttr of -1 is
 * passed through unchanged.
 */
open class NewPassengerSubmitPart1InfoView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1) : BaseNewPassengerSubmitInfoView(context, attrs, defStyleAttr) {

    /**
     * Bound in findViews to the same layout id as submitLayout. setAnimationStop uses it to adjust
     * the bottom margin, so findViews must have run first.
     */
    private lateinit var ll_submit: ConstraintLayout

    /**
     * Optional because findViewById may not find the view. Every use goes through a safe call, so
     * a missing card leaves price, tip and single-select behaviour inactive.
     */
    private var priceCard: PlaceOriginOrderPriceCard? = null
    public var placeMenu: PlaceMenuPartViewGroup? = null
    private var submitButton: LoadingButton? = null
    private var constraintLayout: androidx.constraintlayout.widget.ConstraintLayout? = null

    public var tvGoType: TextView? = null//已设置出行时间文字
    public var ivBack: ImageView? = null
    private var tipCouponText: TextView? = null
    private var newConfigIcon: ImageView? = null
    private var configBg: CustomRoundImageView? = null
    private var loadingImage: PlacePreLoadView? = null
    private var submitLayout: ConstraintLayout? = null

    override fun getPartOrderType(): Int = 1

    override fun getOnBackView(): View? = ivBack

    private var errorLayout: LinearLayout? = null
    private var netErrorBg: ImageView? = null
    private var errorRetryText: TextView? = null

    public var ivSelectBg: ImageView? = null

    var couponLayout: OrderCouponView? = null

    // 是否未设置乘车人数
    public var notSetPassenger = false

    // 是否显示经济性价比
    public var ecoPrice = false

    // 是否固定价格
    public var fixedPrice = false

    /**
     * Written by setPeopleNumber and setPriceInfo and read through isDisallowMulti(), so it
     * reflects whichever of the two ran last.
     */
    private var disallowMulti = false

    /**
     * With a time, the label has two lines: a 20-size bold title, a newline, then the time at size
     * 12. With a null or empty time, only the title is shown at size 18.
     */
    private fun setSubmitText(selectTime: String?) {
        val builder: SpannableTextBuilder = SpannableTextBuilder(context)
        if (!StringUtils.isEmpty(selectTime)) {
            builder.appendSizedBold("立即预约顺风车", 20)
            builder.appendSpans("\n")
            builder.appendSized(selectTime, 12)
            submitButton?.text = builder.text
        } else {
            builder.appendSizedBold("立即预约顺风车", 18)
            submitButton?.text = builder.text
        }
    }

    override fun isDisallowMulti(): Boolean {
        return disallowMulti
    }

    override fun getPriceType(): Int = 2

    /**
     * The order matters: findViews needs the inflated children, and bindClick needs the views that
     * findViews found.
     */
    init {
        inflateLayout()
        findViews()
        bindClick()
        initState()
    }

    /**
     * Returns the result of refreshTipCoupon, which is always false. The message queue therefore
     * drops the handler after one run, and each registration causes exactly one refresh.
     */
    @SuppressLint("SetTextI18n")
    val idleHandler: MessageQueue.IdleHandler = MessageQueue.IdleHandler { refreshTipCoupon() }

    /**
     * 绑定点击事件
     */
    fun bindClick() {
        // The four lambdas handle, in order, the passenger count, remarks, insurance and calling
        // on someone else's behalf. Each one passes the current mApplyPlaceMode, except the last,
        // which passes the root constraint layout.
        placeMenu?.setClickCallbacks({ freeRideSubmitCallback?.onPassengerNumberClick(mApplyPlaceMode) }, {
            freeRideSubmitCallback?.onRemarksClick(mApplyPlaceMode, false)
            AdTrackUtil.onEvent(getContext(), "ckd_service_sfc_passenger_click_remarks")
        }, {
            freeRideSubmitCallback?.onInsuranceClick(mApplyPlaceMode)
            // The insurance page opens only when common configs exist and their URL is non-empty.
            // The context is cast to Activity, so the view must be hosted directly by an Activity
            // context.
            val commonConfigs: CommonConfigsEntity? = UserManager.getCommonConfigs()
            if (commonConfigs != null) {
                if (!TextUtils.isEmpty(commonConfigs.sharebook_ride_insurance_url)) {
                    WebviewActivity.start(context as Activity, commonConfigs.sharebook_ride_insurance_url, "", false, false, false)
                }
            }
        }, { freeRideSubmitCallback?.onVicariousCallClick(constraintLayout) })
        submitButton?.setOnClickListener(this)
        tvGoType?.setOnClickListener(this)
    }

    fun inflateLayout() {
        // Inflating with attachToRoot true adds the children to this view, so the findViewById
        // calls that follow search them.
        context?.let { it ->
            LayoutInflater.from(it).inflate(R.layout.layout_new_passenger_submit_info_view_part1, this, true)
        }
    }

    open fun findViews() {
        priceCard = findViewById(R.id.place_origin_price_card)
        placeMenu = findViewById(R.id.place_menu)
        tvGoType = findViewById(R.id.tv_go_type)
        submitButton = findViewById(R.id.bt_submit)
        ll_submit = findViewById(R.id.bt_submit_layout)
        ivBack = findViewById(R.id.iv_back)
        constraintLayout = findViewById(R.id.constraintLayout)
        tipCouponText = findViewById(R.id.tvTipCoupon)
        newConfigIcon = findViewById(R.id.ivNewConfig)
        configBg = findViewById(R.id.config_bg)
        loadingImage = findViewById(R.id.image_loading)
        submitLayout = findViewById(R.id.bt_submit_layout)
        ivSelectBg = findViewById(R.id.time_select)
        couponLayout = findViewById(R.id.coupon_layout)
    }

    /**
     * Hiding uses INVISIBLE rather than GONE, so the layout keeps its size during loading and
     * error states. The back button stays visible in both states. Showing does not bring back the
     * tip text or coupon layout; refreshTipCoupon decides those.
     */
    fun setPartVisible(isShow: Boolean) {
        if (isShow) {
            tvGoType?.visibility = View.VISIBLE
            priceCard?.visibility = View.VISIBLE
            placeMenu?.visibility = View.VISIBLE
            ivBack?.visibility = View.VISIBLE
            submitLayout?.visibility = View.VISIBLE
        } else {
            if (!isShow) {
                tvGoType?.visibility = View.INVISIBLE
                priceCard?.visibility = View.INVISIBLE
                placeMenu?.visibility = View.INVISIBLE
                ivBack?.visibility = View.VISIBLE
                submitLayout?.visibility = View.INVISIBLE
                tipCouponText?.visibility = View.INVISIBLE
                couponLayout?.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * Removing the handler before adding it keeps at most one pending copy of it on this thread's
     * queue, however many times price info arrives.
     */
    public fun registerIdleHandler() {
        Looper.myQueue().removeIdleHandler(idleHandler)
        Looper.myQueue().addIdleHandler(idleHandler)
    }

    /**
     * 初始化视图状态
     */
    fun initState() {
    }

    /**
     * The error stub is inflated only on the first call. Later calls reuse the cached views and
     * only change their content. After inflation, a 100dp bottom padding is added to the error
     * container.
     */
    public  override fun showTip(code: Int, reason: String?) {
        if (errorView == null) {
            errorView = (findViewById<View>(R.id.errorLayout) as ViewStub).inflate()
            errorLayout = errorView?.findViewById(R.id.llError)
            errorLayout?.setOnClickListener(this)
            netErrorBg = errorView?.findViewById(R.id.netErrorBg)
            errorRetryText = errorView?.findViewById(R.id.tvErrorRetry)

            errorView?.findViewById<androidx.constraintlayout.widget.ConstraintLayout>(R.id.constraint_error)?.apply {
                setPadding(paddingLeft, paddingTop, paddingRight, dpToPxInt(100))
            }
        }
        // 起终点距离过近
        if (1527 == code) {
            // For this code, the retry text is hidden and the error layout is disabled, so tapping
            // it does not trigger onPriceRefresh. Every other code shows the retry text and
            // re-enables the tap.
            netErrorBg?.setImageResource(R.drawable.img_place_the_orde_to_reset)
            errorRetryText?.visibility = View.GONE
            errorRetryText?.text = "起终点距离过近，请重新设置"
            errorLayout?.isEnabled = false
        } else {
            netErrorBg?.setImageResource(R.drawable.img_order_page_refresh)
            errorRetryText?.visibility = View.VISIBLE
            errorRetryText?.text = resources.getString(R.string.net_error_retry_default)
            errorLayout?.isEnabled = true
        }
        val errorTips = errorLayout?.findViewById<TextView>(R.id.tvErrorTips)
        // An empty reason keeps whatever tip text the layout or an earlier call left.
        if (!TextUtils.isEmpty(reason) && errorTips != null) {
            errorTips.text = reason
        }
        errorView?.visibility = View.VISIBLE
        loadingImage?.visibility = View.GONE
        setPartVisible(false)
    }

    /**
     * Every click is reported to CydeZaHelp before being dispatched by view identity. The error
     * layout only reaches here after showTip has inflated it and registered this listener.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackClick(v)
        if (v == submitButton){
            freeRideSubmitCallback?.onSubmitClick(mApplyPlaceMode)
        }else if (v == tvGoType){
            freeRideSubmitCallback?.onDepartureTimeClick(mApplyPlaceMode)
            // The reset-time event is tracked only while notSetPassenger is true. The callback is
            // called in either case.
            if (notSetPassenger){
                OrderEventTracker2.traceResetDepartureTimeClick(isInterMode(),mApplyPlaceMode,partOrderType)
            }
        }else if (v == errorLayout){
            freeRideSubmitCallback?.onPriceRefresh()
        }
    }

    public override fun showCarpoolInfo(comfort: Boolean, isInter: Boolean, number: String?, isDisallowMulti: Boolean) {
        super.showCarpoolInfo(comfort, isInter, number, isDisallowMulti)
    }

    @SuppressLint("SetTextI18n")
    override fun setPriceLabel(defTimeStr: String?, defPassengerNumber: Int) {
        super.setPriceLabel(defTimeStr, defPassengerNumber)
        tvGoType?.text = defTimeStr
        ivSelectBg?.visibility = View.VISIBLE
    }

    override fun setAds(map_boot_ad: AdEntity?) {

    }

    override fun setAnimationStart() {
        super.setAnimationStart()
        loadingImage?.visibility = View.VISIBLE
        setPartVisible(false)
    }

    /**
     * The bottom margin of the submit area is 15dp when WindowUtil reports a navigation bar and
     * 40dp otherwise. The context is cast to Activity here as well.
     */
    override fun setAnimationStop() {
        super.setAnimationStop()
        loadingImage?.visibility = View.GONE
        priceCard?.visibility = View.VISIBLE
        setPartVisible(true)
        val activity = context as Activity
        val deviceIsCompact = WindowUtil.hasNavigationBar(activity, activity.window)
        val layoutParams: ConstraintLayout.LayoutParams = ll_submit.getLayoutParams() as ConstraintLayout.LayoutParams
        layoutParams.bottomMargin = ScreenUtil.dip2px(activity, if (deviceIsCompact) 15f else 40f)
    }

    /**
     * The price card gets both this view and the callback, so it can call back into either one.
     */
    override fun setCallBack(freeRideSubmitCallback: FreeRideSubmitCallback?) {
        super.setCallBack(freeRideSubmitCallback)
        priceCard?.setCallBack(this, freeRideSubmitCallback)
    }

    @SuppressLint("SetTextI18n")
    override fun setInnerStartTime(timeStr: String?) {
        setSubmitText(timeStr)
        if (timeStr != null) {
            if (timeStr.isNotEmpty()) {
                tvGoType?.text = timeStr
                ivSelectBg?.visibility = View.VISIBLE
            }
        }
    }

    override fun setLoadingFalse() {
        submitButton?.loading = false
    }

    override fun setLoadingTrue() {
        submitButton?.loading = true
    }

    /**
     * Nothing runs beyond storing disallowMulti when placeMenu is null. For a positive numeric
     * count, a suffix is chosen. Disallowing multiple riders, or a visible single-select option,
     * gives the alone text. Otherwise, accepting more with any count except "4" gives the share
     * text, and not accepting more with any count except "4" gives alone_num_1. A count of exactly
     * "4" gives alone_num_2. For example, "2" with isAcceptMore true and no single-select option
     * shows "2" plus the share text.
     */
    override fun setPeopleNumber(peopleNumber: String?, isAcceptMore: Boolean,  isDisallowMulti: Boolean) {
        this.disallowMulti = isDisallowMulti
        placeMenu?.let {
            mSelectPeopleNum = peopleNumber
            if (peopleNumber != null && peopleNumber.isDigitsOnlyGreaterThanZero()){
                val tempBuilder = StringBuilder(peopleNumber)
                if (isDisallowMulti){
                    tempBuilder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num))
                }else{
                    if (priceCard?.isSingleSelectVisible() == true) {
                        tempBuilder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num))
                    } else if (isAcceptMore && "4" != peopleNumber) {
                        tempBuilder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_share_num))
                    } else if (!isAcceptMore && "4" != peopleNumber) {
                        tempBuilder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_1))
                    } else {
                        tempBuilder.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_2))
                    }
                }
                it.setAcceptCarpoolText(true, tempBuilder.toString())
                // The bare isAcceptMore() calls the member function, not the parameter. At four or
                // more riders with single-select visible and acceptMore on, carpooling is switched
                // off, the card's flag is set, the callback is told and a toast explains the
                // change. Otherwise, with an enabled callback, it is only switched off and
                // reported.
                if (selectPeopleNumForInt >= 4 && priceCard?.isSingleSelectVisible() == true && isAcceptMore()) {
                    acceptMore = false
                    priceCard?.setSelectFlag(true)
                    freeRideSubmitCallback?.onSubmitStateChanged(isAcceptMore(), false, false)
                    ToastUtil.showToastText("乘车人数过多，已为你勾选「不接受拼车1+1」")
                } else if (selectPeopleNumForInt >= 4 && freeRideSubmitCallback?.isEnabled() == true) {
                    acceptMore = false
                    freeRideSubmitCallback?.onSubmitStateChanged(false, false, false)
                }
            } else {
                // A null, non-numeric or zero count shows the prompt text with the flag false.
                it.setAcceptCarpoolText(false, ResourceUtil.getInstance().getStringById(R.string.take_order_select_num))
            }

            // The car image reflects sharing only when both the passed flag and the current
            // acceptMore state are true.
            if (isPlaceOther()) {
                priceCard?.setCarImage(isAcceptMore && isAcceptMore())
            }
        }
    }

    /**
     * Nothing happens unless isPlaceOther() is true. The eco and fixed-price flags are pushed to
     * the card before its setPriceInfo runs, so that call can use them. The coupon refresh is then
     * queued for when the thread is idle.
     */
    override fun setPriceInfo(priceRangeEntity: PriceRangeResp?, couponRidePriceEntity: CouponRidePriceEntity?, thanksFee: String?, isAcceptMore: Boolean, isInner: Boolean, planStartTime: String?, peopleNum: String?,  isDisallowMulti: Boolean) {
        this.disallowMulti = isDisallowMulti
        if(isPlaceOther()) {
            priceCard?.setIsEcoPrice(ecoPrice)
            priceCard?.fixedPrice = fixedPrice
            priceCard?.setPriceInfo(priceRangeEntity, couponRidePriceEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum, isDisallowMulti)
            onShow()
            registerIdleHandler()
        }
    }

    override fun setRemarks(highwayPayType: Int, remarks: String?) {
        // A null remark changes nothing. An empty remark resets the menu to its add-remark text
        // with the flag false, and any non-empty remark shows the remarked text with the flag
        // true.
        remarks?.let {
            if (remarks.length > 0) {
                placeMenu?.setAddNotesText(true, "  已备注  ")
            } else {
                placeMenu?.setAddNotesText(false, "添加备注")
            }
        }
    }

    override fun setAds(adEntityVO: AdEntityVO?) {
        super.setAds(adEntityVO)
    }

    /**
     * The location is measured only for place-other mode with a card present. In any other mode
     * the location stays null. For example, with a card outside place-other mode, the first two
     * branches fail, and the last one hides the tip text, the new-config icon and the coupon
     * layout.
     */
    private fun refreshTipCoupon(): Boolean {
        val forLocation: IntArray?
        forLocation = if (isPlaceOther() && priceCard != null) {
            priceCard?.getViewLocation(constraintLayout)
        } else {
            null
        }
        val card = priceCard
        // When priceCard is null, both sides are null and this first branch runs, so only the tip
        // text and coupon layout are hidden. Otherwise it matches when the card has a location, no tip cost, carpool
        // enabled and a non-empty new-flag URL.
        if (card == card?.takeIf { forLocation != null && forLocation.isNotEmpty() && it.tipsCost <= 0f && freeRideSubmitCallback?.isEnabled() == true && it.newFlagUrl.isNotEmpty() }) {
            tipCouponText?.visibility = View.INVISIBLE
            couponLayout?.visibility = View.GONE
        } else if (card == priceCard?.takeIf { forLocation != null && it.tipsCost > 0f && tipCouponText != null }) {
            if (tipCouponText != null) {
                couponLayout?.setText(priceCard?.couponText, priceCard?.profitType)
                couponLayout?.visibility = View.VISIBLE
            }
        } else {
            tipCouponText?.visibility = View.INVISIBLE
            newConfigIcon?.visibility = View.INVISIBLE
            couponLayout?.visibility = View.GONE
        }

        return false
    }

}
