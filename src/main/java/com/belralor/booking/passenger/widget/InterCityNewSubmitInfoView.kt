/*
 * Runs an inter-city ride submit panel. It inflates one layout with four selectable fare cards,
 * menus for start time, people count, remarks and calling for someone else, and a submit button. A
 * tap on a card selects it, stores its number in selectedType, sets the accept-more flag, rewrites
 * the people-count label and reports to freeRideSubmitCallback. Menu and submit taps are passed to
 * that callback along with mApplyPlaceMode. The host pushes data in through showCarpoolInfo,
 * setPriceInfo, setPeopleNumber and the start-time setters, and the first showCarpoolInfo call
 * picks the default card. showTip replaces the cards and submit area with an error panel and sets
 * hasError.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.SpannableTextBuilder
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.widget.GroupBookingOrderView
import com.belralor.booking.home.widget.IndexCardTopAdView
import com.belralor.booking.me.widget.LoadingButton
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.util.ResourceUtil
import app.util2.ScreenUtil
import com.belralor.booking.widget.PlaceMenu

class InterCityNewSubmitInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : BaseNewPassengerSubmitInfoView(context, attrs, defStyleAttr) {
    /**
     * The views below are bound by initViews from view_inter_city_new_layout. findViewById leaves
     * a field null when its id is absent, and every use goes through ?., so a missing view is
     * simply skipped.
     */
    private var multiCardView: CommonPlaceOrderMultiView? = null
    private var fineFeeCardView: CommonPlaceOrderFineFeeView? = null
    private var singleCardView: CommonPlaceOrderSingleView? = null
    private var timeMenu: PlaceMenu? = null
    private var groupBookingView: GroupBookingOrderView? = null
    private var vicariousPhoneMenu: PlaceMenu? = null
    private var remarksMenu: PlaceMenu? = null
    private var peopleNumberMenu: PlaceMenu? = null
    private var couponView: OrderCouponView? = null
    private var payDispatchLayout: LinearLayout? = null
    private var submitLayout: LinearLayout? = null
    private var containerLayout: ConstraintLayout? = null
    private var submitButton: LoadingButton? = null
    private var configBgImage: CustomRoundImageView? = null
    private var timeIcon: ImageView? = null

    private var topAdView: IndexCardTopAdView? = null
    private var topLineView:View?=null
    //1-fineFeeCardView 2-multiCardView 3-singleCardView 4-groupBookingView
    private var selectedType = 0
    /**
     * Stays null until setOrderPlan is called. A value of 12 makes isSpecialOrderPlan true. A
     * value of 13 is passed as the last flag to three of the cards in setPriceInfo.
     */
    private var orderPlan:Int?=null

    /**
     * Set only by showTip and never cleared in this class; while true, getPartOrderType returns 14
     * instead of 16.
     */
    private var hasError = false
    /**
     * Starts true. setDefaultSelect and setShowCosy read it to decide whether the fine-fee card is
     * visible.
     */
    private var showCosy = true
    /**
     * Read by setDefaultSelect, which runs only once, so setShowGroupBooking must be called before
     * the first showCarpoolInfo to affect the default card.
     */
    private var groupBookingEnabled: Boolean = false

    private var errorTipLayout: LinearLayout? = null
    private var errorBgImage: ImageView? = null
    private var errorRetryText: TextView? = null

    /**
     * Holds the last value from either start-time setter. Whether it is empty decides the submit
     * button's layout.
     */
    private var startTime: String? = null
    /**
     * Ensures showCarpoolInfo applies the default card selection only on its first call.
     */
    private var firstUpdate = true

    private var pendingType = -1

    /**
     * Hides the group card's price layout for more than two people and shows it for one or two.
     * For example, "3" hides it and "2" shows it. A null or empty count changes nothing.
     */
    private fun setGroupViewState(peopleNum: String?) {
        if (peopleNum.isNullOrEmpty()) return
        else {
            if (Integer.parseInt(peopleNum) > 2) {
                groupBookingView?.setPriceLayoutShow(false)
            } else {
                groupBookingView?.setPriceLayoutShow(true)
            }
        }
    }

    /**
     * Sets fine-fee and group card visibility, then checks exactly one card. With group booking
     * on, "1" or "2" selects the group card (type 4) and any other count selects the multi card
     * (type 2). With it off, "4" selects the single card (type 3) and anything else selects the
     * multi card. The listener and the callback are not notified.
     */
    private fun setDefaultSelect(peopleNum: String?) {
        fineFeeCardView?.visibility = if (showCosy) View.VISIBLE else View.GONE
        groupBookingView?.visibility=  if (groupBookingEnabled) View.VISIBLE else View.GONE
        if (groupBookingEnabled) {
            if(peopleNum=="1" || peopleNum=="2") {
                multiCardView?.setViewClicked(false)
                fineFeeCardView?.setViewClicked(false)
                singleCardView?.setViewClicked(false)
                groupBookingView?.setViewClick(true)
                pendingType = 2
                selectedType = 4
            } else {
                multiCardView?.setViewClicked(true)
                fineFeeCardView?.setViewClicked(false)
                singleCardView?.setViewClicked(false)
                groupBookingView?.setViewClick(false)
                selectedType = 2
            }
        } else {
            if (peopleNum == "4") {
                multiCardView?.setViewClicked(false)
                fineFeeCardView?.setViewClicked(false)
                singleCardView?.setViewClicked(true)
                groupBookingView?.setViewClick(false)
                selectedType = 3
            } else {
                multiCardView?.setViewClicked(true)
                fineFeeCardView?.setViewClicked(false)
                singleCardView?.setViewClicked(false)
                groupBookingView?.setViewClick(false)
                selectedType = 2
            }
        }
    }

    /**
     * initViews must run first, because initDefaultState only touches the views it binds.
     */
    init {
        initViews()
        initDefaultState()
    }

    fun initViews() {

        // Inflating with attachToRoot true adds the layout's children directly under this view, so
        // the findViewById calls below can find them.
        context?.let {
            LayoutInflater.from(it).inflate(R.layout.view_inter_city_new_layout, this, true)
        }

        multiCardView = findViewById(R.id.multi_card)
        fineFeeCardView = findViewById(R.id.fine_fee_card)
        singleCardView = findViewById(R.id.single_card)
        groupBookingView = findViewById(R.id.group_booking_view)
        timeMenu = findViewById(R.id.tv_choose_time)
        vicariousPhoneMenu = findViewById(R.id.ll_vicarious_phone)
        remarksMenu = findViewById(R.id.tv_add_remarks)
        peopleNumberMenu = findViewById(R.id.ll_people_number)
        submitButton = findViewById(R.id.bt_submit)
        couponView = findViewById(R.id.coupon_layout)
        submitLayout = findViewById(R.id.ll_submit)
        errorView = findViewById(R.id.error_layout)
        configBgImage = findViewById(R.id.config_bg)
        timeIcon = findViewById(R.id.iv_time)
        payDispatchLayout = findViewById(R.id.ll_pay_dispatch)
        containerLayout = findViewById(R.id.cl_container)
        topAdView = findViewById(R.id.top_ad)
        topLineView=findViewById(R.id.top_line)

        // Every clickable view reports to this class's onClick, which dispatches by comparing view
        // identity.
        multiCardView?.setOnClickListener(this)
        fineFeeCardView?.setOnClickListener(this)
        singleCardView?.setOnClickListener(this)
        groupBookingView?.setOnClickListener(this)
        timeMenu?.setOnClickListener(this)
        peopleNumberMenu?.setOnClickListener(this)
        remarksMenu?.setOnClickListener(this)
        vicariousPhoneMenu?.setOnClickListener(this)
        timeIcon?.setOnClickListener(this)
        submitButton?.setOnClickListener(this)

    }

    fun initDefaultState() {
        // All three fare cards start with their bottom layouts hidden.
        multiCardView?.bottomLayout?.visibility = View.GONE
        fineFeeCardView?.getBottomLayout()?.visibility = View.GONE
        singleCardView?.bottomLayout?.visibility = View.GONE

        topAdView?.apply {
            setType(2)
            // The line under the ad follows the ad view's visibility, so the two always appear and
            // disappear together.
            setVisibilityChangeListener { visibility ->
                topLineView?.setVisibility(visibility)
            }
            updateCornerRadius()
        }
        this.timeMenu?.run {
            visibility = View.VISIBLE
            setArrowGone(View.GONE)
            setChecked(false)
            setMenuText(context?.getString(R.string.menu_choose_time))
        }
        this.remarksMenu?.run {
            visibility = View.VISIBLE
            setArrowGone(View.GONE)
            setChecked(false)
        }
        // The people-count menu starts hidden. resetView or onPrepare shows it later.
        this.peopleNumberMenu?.run {
            visibility = View.GONE
            setArrowGone(View.GONE)
            setChecked(false)
            setMenuText("选择人数")
        }
        this.vicariousPhoneMenu?.run {
            visibility = View.VISIBLE
            setArrowGone(View.GONE)
            setChecked(false)
            setMenuText("代人叫车")
        }
    }

    /**
     * Called from setPeopleNumber for four non-inter passengers. It turns accept-more off, then
     * clicks the single card. That click goes through onClick, so the selection switches and the
     * callback is told only if the single card is not already checked. Finally it grays the other
     * three cards.
     */
    fun applyGrayState() {
        setAcceptMore(false)
        singleCardView?.performClick()
        fineFeeCardView?.setGrayView(true)
        multiCardView?.setGrayView()
        groupBookingView?.setGrayView(true)
    }

    /** Whether applyGrayState left the fine-fee or group card grayed. */
    private fun needRestoreNormalView(): Boolean {
        return fineFeeCardView?.getCardIsGray() == true || groupBookingView?.cardIsGray == true
    }

    /**
     * When a start time is known, the button shows two lines: a bold title at size 20 and the time
     * below it at size 12. Without a time it shows a single bold title at size 18.
     */
    fun updateSubmitButtonText() {
        val builder = SpannableTextBuilder(context)
        if (!StringUtils.isEmpty(startTime)) {
            builder.appendSizedBold("立即预约顺风车", 20)
            builder.appendSpans("\n")
            builder.appendSized(startTime, 12)
            submitButton?.text = builder.text
        } else {
            builder.appendSizedBold("立即预约顺风车", 18)
            submitButton?.text = builder.text
        }
    }

    /**
     * The multi card is clicked only if the fine-fee card reports not gray (a null view skips it).
     * That click still passes onClick's gray and checked guards. The gray check happens before the
     * cards are un-grayed, so the order matters.
     */
    fun clearGrayState() {
        if (fineFeeCardView?.getCardIsGray() == false) {
            multiCardView?.performClick()
        }
        fineFeeCardView?.setGrayView(false)
        groupBookingView?.setGrayView(false)
    }

    /**
     * Switches to error mode. The cards, pay area and submit area are hidden and the error view is
     * shown in their place.
     */
    override fun showTip(code: Int, reason: String?) {
        hasError = true
        // Keeps the current top padding and sets 16dp on both sides and 115dp at the bottom.
        containerLayout?.setPadding(
            ScreenUtil.dpToPxInt(context, 16),
            paddingTop,
            ScreenUtil.dpToPxInt(context, 16),
            ScreenUtil.dpToPxInt(context, 115)
        )
        multiCardView?.visibility = View.GONE
        fineFeeCardView?.visibility = View.GONE
        singleCardView?.visibility = View.GONE
        groupBookingView?.visibility = View.GONE
        payDispatchLayout?.visibility = View.GONE
        submitLayout?.visibility = View.GONE
        errorView?.setBackgroundResource(R.drawable.bg_eco_new_passenger_order_top_card_one)
        // These lookups are repeated on every call, so the fields always point into the current
        // error view.
        errorTipLayout = errorView?.findViewById(R.id.llError)
        errorTipLayout?.setOnClickListener(this)
        errorBgImage = errorView?.findViewById(R.id.netErrorBg)
        errorRetryText = errorView?.findViewById(R.id.tvErrorRetry)

        // Code 1527 shows its own image, hides the retry text and disables the tip layout so it
        // cannot be tapped. Every other code shows the refresh image and enables a tap.
        if (code == 1527) {
            errorBgImage?.setImageResource(R.drawable.eco_new_reset)
            errorRetryText?.visibility = View.GONE
            errorTipLayout?.isEnabled = false
        } else {
            errorBgImage?.setImageResource(R.drawable.img_order_page_refresh)
            errorRetryText?.visibility = View.VISIBLE
            errorTipLayout?.isEnabled = true
            val tvTip = errorTipLayout?.findViewById<TextView>(R.id.tvErrorTips)
            // An empty or null reason falls back to a fixed network message.
            if (!TextUtils.isEmpty(reason)) {
                tvTip?.text = reason
            } else {
                tvTip?.text = "当前网络状态不佳，请点击刷新"
            }
        }
        errorView?.visibility = View.VISIBLE
        // Lets the host re-layout once the error view is visible.
        updateOutLayout?.invoke()
    }

    /**
     * True only when orderPlan equals 12. A null orderPlan gives false.
     */
    val isSpecialOrderPlan: Boolean
        get() = orderPlan?.let { it == 12 } ?: false

    /**
     * Returns the ad height minus 150dp in pixels while the ad is visible, and 0 otherwise. The
     * result is negative for ads shorter than 150dp. For example, with 150dp at 450px, a 500px ad
     * gives 50.
     */
    fun getMapPadding(): Int {
        var paddingBottom = 0
        topAdView?.let {
            if (it.visibility == View.VISIBLE) {
                paddingBottom = it.getHeight() - ScreenUtil.dpToPxDefault(150F).toInt()
            }
        }
        return paddingBottom
    }

    override fun getPartOrderType(): Int {
        return if (hasError) 14 else 16
    }

    /**
     * Set by the host; showTip invokes it after showing the error view.
     */
    var updateOutLayout: (() -> Unit)? = null

    /**
     * The base class runs first. If talreVex.help_ride_gray is 1, resetView and onRefresh run and
     * the time icon is shown. For any other value, onPrepare runs and the icon is hidden. If the
     * callback or talreVex is null, neither branch runs. The callback is then handed to all four
     * cards.
     */
    override fun showCarpoolInfo(isShow: Boolean, isTransCity: Boolean, peopleNumberStr: String?, isSchoolCar: Boolean) {
        super.showCarpoolInfo(isShow, isTransCity, peopleNumberStr, isSchoolCar)
        freeRideSubmitCallback?.let {
            it.talreVex?.let { data ->
                if (data.help_ride_gray == 1) {
                    resetView()
                    onRefresh()
                    timeIcon?.visibility = View.VISIBLE
                } else {
                    onPrepare()
                    timeIcon?.visibility = View.GONE
                }
            }
        }

        multiCardView?.setFreeRideSubmitCallback(freeRideSubmitCallback, this)
        singleCardView?.setFreeRideSubmitCallback(freeRideSubmitCallback)
        fineFeeCardView?.setFreeRideSubmitCallback(freeRideSubmitCallback, this)
        groupBookingView?.setFreeRideSubmitCallback(freeRideSubmitCallback)
        multiCardView?.setGroupBookingType(groupBookingEnabled)
        if (firstUpdate) {
            // A count of "0" is treated as "1". With group booking on, that selects the group
            // card.
            if (peopleNumberStr == "0") {
                setDefaultSelect("1")
            } else {
                setDefaultSelect(peopleNumberStr)
            }
            firstUpdate = false
        }
    }

    /**
     * Hides the time menu and moves the people-count menu to the front of payDispatchLayout.
     * Removing it first lets the same child be re-added at index 0.
     */
    override fun resetView() {
        this.timeMenu?.visibility = View.GONE

        this.peopleNumberMenu?.visibility = View.VISIBLE
        payDispatchLayout?.removeView(peopleNumberMenu)
        payDispatchLayout?.addView(peopleNumberMenu, 0)
    }

    /**
     * Every tap is tracked first. Each card branch runs only when that card is not already
     * checked, so repeat taps do not notify the callback again. The multi, fine-fee and group
     * cards also refuse taps while gray. The single card has no gray check, which lets
     * applyGrayState select it.
     */
    override fun onClick(v: View?) {
        CydeZaHelp.trackClick(v)
        when (v) {
            multiCardView -> {
                if (multiCardView?.cardIsGray == false && multiCardView?.isChecked == false) {
                    selectedType = 2
                    multiCardView?.setViewClicked(true)
                    fineFeeCardView?.setViewClicked(false)
                    singleCardView?.setViewClicked(false)
                    groupBookingView?.setViewClick(false)
                    setAcceptMore(true)
                    setPeopleNumber(peopleNum, isAcceptMore, isSpecialOrderPlan)
                    freeRideSubmitCallback?.onSubmitStateChanged(isAcceptMore, false, true)
                }
            }
            fineFeeCardView -> {
                if (fineFeeCardView?.getCardIsGray() == false && fineFeeCardView?.isChecked == false) {
                    selectedType = 1
                    multiCardView?.setViewClicked(false)
                    fineFeeCardView?.setViewClicked(true)
                    singleCardView?.setViewClicked(false)
                    groupBookingView?.setViewClick(false)
                    setAcceptMore(true)
                    setPeopleNumber(peopleNum, isAcceptMore, isSpecialOrderPlan)
                    freeRideSubmitCallback?.onSubmitStateChanged(isAcceptMore, false, true)
                }
            }
            singleCardView -> {
                if (singleCardView?.isChecked == false) {
                    selectedType = 3
                    multiCardView?.setViewClicked(false)
                    fineFeeCardView?.setViewClicked(false)
                    singleCardView?.setViewClicked(true)
                    groupBookingView?.setViewClick(false)
                    setAcceptMore(false)
                    setPeopleNumber(peopleNum, isAcceptMore, isSpecialOrderPlan)
                    freeRideSubmitCallback?.onSubmitStateChanged(isAcceptMore, false, true)
                }
            }
            groupBookingView -> {
                if (groupBookingView?.cardIsGray == false && groupBookingView?.isChecked == false) {
                    selectedType = 4
                    multiCardView?.setViewClicked(false)
                    fineFeeCardView?.setViewClicked(false)
                    singleCardView?.setViewClicked(false)
                    groupBookingView?.setViewClick(true)
                    setAcceptMore(true)
                    setPeopleNumber(peopleNum, isAcceptMore, isSpecialOrderPlan)
                    freeRideSubmitCallback?.onSubmitStateChanged(isAcceptMore, false, true)
                }
            }
            // The time menu and the time icon share one handler.
            timeMenu, timeIcon -> {
                freeRideSubmitCallback?.onDepartureTimeClick(mApplyPlaceMode)
            }
            vicariousPhoneMenu -> {
                freeRideSubmitCallback?.onVicariousCallClick(containerLayout)
            }
            remarksMenu -> {
                // selectedType equal to 4 tells the callback that the group card is selected.
                freeRideSubmitCallback?.onRemarksClick(mApplyPlaceMode, selectedType == 4)
            }
            peopleNumberMenu -> {
                freeRideSubmitCallback?.onPassengerNumberClick(mApplyPlaceMode)
            }
            submitButton -> {
                freeRideSubmitCallback?.onBookingGroupSubmitClick(mApplyPlaceMode, selectedType == 4)
            }
        }
    }

    /**
     * Follows the selected card rather than the ad view: it is true only while the fine-fee card
     * (type 1) is selected.
     */
    override fun isAdsShowing(): Boolean {
        return selectedType == 1
    }

    /**
     * A null ad hides both the ad and its line. Otherwise both are shown, and the ad is loaded
     * with business 1.
     */
    override fun setAds(adEntityVO: AdEntityVO?) {
        if (adEntityVO == null) {
            topAdView?.visibility = View.GONE
            topLineView?.visibility=View.GONE
        } else {
            topAdView?.visibility = View.VISIBLE
            topLineView?.visibility=View.VISIBLE
            topAdView?.setBusiness(1)
            topAdView?.showVoAd(adEntityVO, 1)
        }
    }

    /**
     * Stores the time and rebuilds the submit button. The time menu is updated only when
     * help_ride_gray is not 1; in that mode resetView has hidden the menu. A blank time restores
     * the default text but leaves the checked state unchanged.
     */
    override fun setInnerStartTime(timeStr: String?) {
        startTime = timeStr
        updateSubmitButtonText()
        freeRideSubmitCallback?.talreVex?.let { entity ->
            if (entity.help_ride_gray != 1) {
                timeMenu?.run {
                    if (timeStr.isNullOrBlank()) {
                        setMenuText(context?.getString(R.string.menu_choose_time))
                    } else {
                        setMenuText(timeStr)
                        setChecked(true)
                    }
                }
            }
        }
    }

    /**
     * Follows the same steps as setInnerStartTime; the two share startTime.
     */
    override fun setInterStartTime(timeStr: String?) {
        startTime = timeStr
        updateSubmitButtonText()
        freeRideSubmitCallback?.talreVex?.let { entity ->
            if (entity.help_ride_gray != 1) {
                timeMenu?.run {
                    if (timeStr.isNullOrBlank()) {
                        setMenuText(context?.getString(R.string.menu_choose_time))
                    } else {
                        setMenuText(timeStr)
                        setChecked(true)
                    }
                }
            }
        }
    }

    override fun setLoadingFalse() {
        submitButton?.setLoading(false)
    }

    override fun setLoadingTrue() {
        submitButton?.setLoading(true)
    }

    fun setOrderPlan(orderPlan: Int) {
        this.orderPlan = orderPlan
    }

    /**
     * Records the count in mSelectPeopleNum and builds the menu label. For inter orders, a fixed
     * suffix is added. Otherwise the field this.isAcceptMore picks the suffix: "2" with
     * accept-more gets the share text, and "4" calls applyGrayState and gets the second alone
     * text. A count of "3" calls clearGrayState. Empty or "0" shows the select prompt unchecked.
     */
    override fun setPeopleNumber(peopleNumber: String?, isAcceptMore: Boolean, isInter: Boolean) {
        mSelectPeopleNum = peopleNumber
        if (!StringUtils.isEmpty(peopleNumber) && "0" != peopleNumber) {
            val sb = StringBuilder(peopleNumber!!)
            if (isInter) {
                sb.append("人")
            } else {
                if (this.isAcceptMore && "4" != peopleNumber) {
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_share_num))
                    if ("3" == peopleNumber) {
                        clearGrayState()
                    }
                } else if (!this.isAcceptMore && "4" != peopleNumber) {
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_1))
                    if ("3" == peopleNumber) {
                        clearGrayState()
                    }
                } else {
                    applyGrayState()
                    sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_2))
                }
            }
            peopleNumberMenu?.setMenuText(sb.toString())
            peopleNumberMenu?.setChecked(true)
        } else {
            peopleNumberMenu?.setMenuText(
                ResourceUtil.getInstance().getStringById(R.string.take_order_select_num))
            peopleNumberMenu?.setChecked(false)
        }
        // Restores the fine-fee and group cards after a gray state, but not for "3" or "4". For
        // example, changing from "4" to "2" un-grays them here.
        if (needRestoreNormalView() && "3" != peopleNumber && "4" != peopleNumber) {
            fineFeeCardView?.setNormalView()
            groupBookingView?.setNormalView()
        }
        // The multi card returns to normal for every count except "4".
        if ("4" != peopleNumber) {
            multiCardView?.setNormalView()
        }
    }

    /**
     * Trans-city orders hide the fine-fee and single cards. All four cards receive the same price
     * data, but the fine-fee card is not given the orderPlan-13 flag.
     */
    override fun setPriceInfo(
        priceRangeEntity: PriceRangeResp?,
        couponRidePriceEntity: CouponRidePriceEntity?,
        thanksFee: String?,
        isAcceptMore: Boolean,
        isInner: Boolean,
        planStartTime: String?,
        peopleNum: String?,
        isTransCity: Boolean
    ) {
        if (isTransCity) {
            fineFeeCardView?.visibility = View.GONE
            singleCardView?.visibility = View.GONE
        }
        multiCardView?.setPriceInfo(
            priceRangeEntity, priceRangeEntity?.eco_price_entity, couponRidePriceEntity, thanksFee, isAcceptMore,
            isInner, planStartTime, peopleNum, isTransCity,
            orderPlan?.let { it == 13 } ?: false)
        fineFeeCardView?.setPriceInfo(
            priceRangeEntity, priceRangeEntity?.eco_price_entity, couponRidePriceEntity, thanksFee, isAcceptMore,
            isInner, planStartTime, peopleNum, isTransCity)
        singleCardView?.setPriceInfo(
            priceRangeEntity, priceRangeEntity?.eco_price_entity, couponRidePriceEntity, thanksFee, isAcceptMore,
            isInner, planStartTime, peopleNum, isTransCity,
            orderPlan?.let { it == 13 } ?: false)
        groupBookingView?.setPriceInfo(
            priceRangeEntity, priceRangeEntity?.eco_price_entity, couponRidePriceEntity, thanksFee, isAcceptMore,
            isInner, planStartTime, peopleNum, isTransCity,
            orderPlan?.let { it == 13 } ?: false)
    }

    /**
     * A non-empty remark shows one fixed label as checked. Otherwise another fixed label is shown
     * unchecked.
     */
    override fun setRemarks(highwayPayType: Int, remarks: String?) {
        if (!TextUtils.isEmpty(remarks)) {
            remarksMenu?.setMenuText("已备注")
            remarksMenu?.setChecked(true)
        } else {
            remarksMenu?.setMenuText("添加备注")
            remarksMenu?.setChecked(false)
        }
    }

    /**
     * A special order plan hides the fine-fee card whatever showCosy is, so setOrderPlan must be
     * called first for that rule to apply.
     */
    fun setShowCosy(isShow: Boolean) {
        showCosy = isShow
        if (isSpecialOrderPlan) {
            fineFeeCardView?.visibility = View.GONE
        } else {
            fineFeeCardView?.visibility = if (showCosy) View.VISIBLE else View.GONE
        }
    }

    /**
     * Only stores the flag. It takes effect at the one-time setDefaultSelect call and on the multi
     * card in showCarpoolInfo.
     */
    fun setShowGroupBooking(isGroup: Boolean) {
        groupBookingEnabled = isGroup
    }

    /**
     * After the base class runs, a non-empty phone becomes the checked menu text. An empty one
     * restores the fixed label unchecked.
     */
    override fun setVicariousPhone(phone: String) {
        super.setVicariousPhone(phone)
        vicariousPhoneMenu?.run {
            if (!StringUtils.isEmpty(phone)) {
                setMenuText(phone)
                setChecked(true)
            } else {
                setMenuText("代人叫车")
                setChecked(false)
            }
        }
    }

    /**
     * Shows the people-count menu and hides the call-for-someone-else menu.
     */
    override fun onPrepare() {
        peopleNumberMenu?.visibility = View.VISIBLE
        vicariousPhoneMenu?.visibility = View.GONE
    }

    /**
     * Shows the call-for-someone-else menu again with its fixed label unchecked, dropping any
     * phone shown before.
     */
    override fun onRefresh() {
        vicariousPhoneMenu?.visibility = View.VISIBLE
        vicariousPhoneMenu?.setMenuText("代人叫车")
        vicariousPhoneMenu?.setChecked(false)
    }
}
