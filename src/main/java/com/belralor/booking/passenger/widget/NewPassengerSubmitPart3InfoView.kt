/*
 * Builds the third-style booking submit panel: it inflates its layout, shows departure time,
 * addresses, a price card and a menu for passenger count and remarks, and sends each tap to the
 * FreeRideSubmitCallback along with mApplyPlaceMode. Whenever it writes a label into its own
 * widgets, it passes the same text to optional outside callbacks so a host can show it elsewhere.
 * After setPriceInfo fills the card, a one-shot idle handler runs once layout has settled and
 * places either a coupon tip or a config image over the card. setAnimationStart and
 * setAnimationStop switch between the loading view and the card. showTip inflates an error stub on
 * first use and replaces both.
 */
package com.belralor.booking.passenger.widget

import android.annotation.SuppressLint
import android.content.Context
import android.os.Looper
import android.os.MessageQueue
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.util.DisplayUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.widget.PlaceOriginOrderPriceCard
import com.belralor.booking.util.AdTrackUtil
import com.belralor.booking.util.MoneyFormatter
import com.belralor.booking.util.ResourceUtil
import com.belralor.booking.util.dpToPxInt
import com.belralor.booking.util.isDigitsOnlyGreaterThanZero
import com.belralor.booking.widget.PlaceMenuPartViewGroup
import com.belralor.booking.widget.PlacePreLoadView
import passenger.view.FreeRideSubmitCallback

/**
 * Order type 3, price type 2, and submit always reports disabled; real submit state is pushed out
 * through setOutSideSubmitBtnStatus.
 */
class NewPassengerSubmitPart3InfoView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : BaseNewPassengerSubmitInfoView(context, attrs, defStyleAttr) {

    // --- View references ---
    private var priceCard: PlaceOriginOrderPriceCard? = null
    private var placeMenu: PlaceMenuPartViewGroup? = null
    private var goTypeText: TextView? = null
    private var container: ConstraintLayout? = null
    private var tipCouponText: TextView? = null
    private var configImage: ImageView? = null
    private var originAddressText: TextView? = null
    private var destAddressText: TextView? = null
    private var selectPlaceImage: ImageView? = null
    private var loadingView: PlacePreLoadView? = null
    private var errorLayout: LinearLayout? = null
    private var netErrorBg: ImageView? = null
    private var errorRetryText: TextView? = null
    // --- Callbacks ---
    var outsideUpdateGoTypeMsg: ((String) -> Unit)? = null
    /**
     * Each outside callback gets the same text written into this view's widgets and is skipped
     * when null; the Boolean is the selected state shown for that item.
     */
    var outsideUpdateAddRemarks: ((Boolean, String) -> Unit)? = null
    var outsideUpdateAcceptCarpoolMsg: ((Boolean, String) -> Unit)? = null
    /**
     * Receives true from setLoadingTrue and false from setLoadingFalse.
     */
    var setOutSideSubmitBtnStatus: ((Boolean) -> Unit)? = null
    var clickChangeAddress: (() -> Unit)? = null

    /**
     * Order matters: the layout must be inflated before initViews looks up ids, and views must
     * exist before bindClick and setupPlaceMenu, or their safe calls silently do nothing.
     */
    init {
        inflateLayout()
        initViews()
        bindClick()
        setupPlaceMenu()
    }

    // 初始化视图
    private fun inflateLayout() {
        context?.let {
            LayoutInflater.from(it).inflate(R.layout.layout_new_passenger_submit_info_view_part3, this, true)
        }
    }

    private fun initViews() {
        priceCard = findViewById(R.id.place_origin_price_card)
        placeMenu = findViewById(R.id.place_menu)
        goTypeText = findViewById(R.id.tv_go_type_part3)
        container = findViewById(R.id.constraintLayout)
        tipCouponText = findViewById(R.id.tvTipCoupon)
        configImage = findViewById(R.id.ivNewConfig)
        originAddressText = findViewById(R.id.tv_original_address)
        destAddressText = findViewById(R.id.tv_destination_address)
        selectPlaceImage = findViewById(R.id.img_select_place)
        loadingView = findViewById(R.id.image_loading)
    }

    override fun getPartOrderType() = 3

    private fun bindClick() {
        placeMenu?.setClickCallbacks(
            onClickAcceptCarpool = { selectPeopleNumberAction() },
            onClickAddRemarks = { addRemarksAction() },
            onClickTravelInsurance = {}
        )

        // This view is the listener for both; onClick tells them apart by identity.
        goTypeText?.setOnClickListener(this)
        selectPlaceImage?.setOnClickListener(this)
    }

    private fun setupPlaceMenu() {
        placeMenu?.hideTravelInsurance()
    }

    fun onGoTypeClick() {
        freeRideSubmitCallback?.onDepartureTimeClick(mApplyPlaceMode)
    }

    fun onPriceCardClick() {
        freeRideSubmitCallback?.onSubmitClick(mApplyPlaceMode)
    }

    /**
     * Stored as values so the internal menu and a host menu from setOutsidePlaceMenu share one
     * action. The click lambdas built during init read this field only when a click arrives, by
     * which point it has been initialized.
     */
    private val addRemarksAction = {
        freeRideSubmitCallback?.onRemarksClick(mApplyPlaceMode, false)
        AdTrackUtil.onEvent(context, "ckd_service_sfc_passenger_click_remarks")
    }

    private val selectPeopleNumberAction = {
        freeRideSubmitCallback?.onPassengerNumberClick(mApplyPlaceMode)
    }

    /**
     * updatePriceCardState returns false, so the queue drops this handler after one idle pass.
     */
    private val idleHandler = MessageQueue.IdleHandler { updatePriceCardState(this) }

    override fun getPriceType(): Int = 2

    override fun setCallBack(freeRideSubmitCallback: FreeRideSubmitCallback?) {
        super.setCallBack(freeRideSubmitCallback)
        // The price card gets both this view and the callback so it can report back through them.
        priceCard?.setCallBack(this, freeRideSubmitCallback)
    }

    override fun setPriceInfo(
        priceRangeEntity: PriceRangeResp?,
        couponRidePriceEntity: CouponRidePriceEntity?,
        thanksFee: String?,
        isAcceptMore: Boolean,
        isInner: Boolean,
        planStartTime: String?,
        peopleNum: String?,
        isDisallowMulti: Boolean
    ) {
        // Nothing happens unless isPlaceOther(); then the card is filled, shown, and its overlay
        // is scheduled.
        if (isPlaceOther()) {
            priceCard?.setPriceInfo(priceRangeEntity, couponRidePriceEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum, isDisallowMulti)
            onShow()
            registerIdleHandler()
        }
    }

    private fun registerIdleHandler() {
        // 在卡片显示后，主线程空闲，更新卡片的状态
        Looper.myQueue().removeIdleHandler(idleHandler)
        Looper.myQueue().addIdleHandler(idleHandler)
    }

    @SuppressLint("SetTextI18n")
    private fun updatePriceCardState(info: NewPassengerSubmitPart3InfoView): Boolean {
        // 更新卡片的状态
        val isOther = info.isPlaceOther()

        // A location relative to container, read as [x, y]; null when not in the other-place mode.
        val tmpTopLocation = if (isOther) priceCard?.getViewLocation(info.container) else null
        // The config image wins only with a non-empty location, no tips cost (<= 0), an enabled
        // callback and a non-empty new-flag URL.
        val tipsCouponBottomBaseView = if (null != tmpTopLocation &&  tmpTopLocation.isNotEmpty() && null != priceCard && priceCard?.getTipsCost()!! <= 0 && this.freeRideSubmitCallback?.isEnabled() == true && priceCard!!.getNewFlagUrl().isNotEmpty()) {
            priceCard
        } else {
            null
        }
        if (tipsCouponBottomBaseView == priceCard) {
            tmpTopLocation?.let { loadAdImage(it, priceCard?.getNewFlagUrl(), configImage) }

            tipCouponText?.visibility = INVISIBLE
            configImage?.visibility = VISIBLE
        } else if (priceCard == if (isOther && null != tmpTopLocation && null != priceCard && priceCard?.getTipsCost()!! > 0 && null != tipCouponText) {
                priceCard
            } else {
                null
            }
        ){
            val layoutParams = (tipCouponText?.layoutParams as ViewGroup.MarginLayoutParams?)!!
            tipCouponText?.let {
                // The tip's right edge sits 6dp right of x and its bottom 6dp above y. Example:
                // location (300, 500), tip measured 120x40, 6dp = 18px gives leftMargin 300-120+18
                // = 198 and topMargin 500-40-18 = 442.
                layoutParams.leftMargin = ( tmpTopLocation?.get(0) ?:0) - it.measuredWidth + DisplayUtils.dpToPx(6f)
                layoutParams.topMargin = (tmpTopLocation?.get(1) ?: 0) - it.measuredHeight  - DisplayUtils.dpToPx(6f)

                tipCouponText?.layoutParams = layoutParams
                // The cost is formatted with MoneyFormatter.formatYuanFloat between fixed prefix
                // and suffix text.
                tipCouponText?.text = "已优惠" + priceCard?.getTipsCost()?.let { cost -> MoneyFormatter.formatYuanFloat(cost) } + "元"
                tipCouponText?.visibility = VISIBLE

                configImage?.visibility = GONE
            }
        } else {
            // Neither case applies, so both overlays are hidden.
            tipCouponText?.visibility = INVISIBLE
            configImage?.visibility = INVISIBLE
        }

        return false
    }

    @SuppressLint("SetTextI18n")
    override fun setPriceLabel(defTimeStr: String?,defPassengerNumber: Int) {
        super.setPriceLabel(defTimeStr,defPassengerNumber)
        // A null defTimeStr is shown and passed on as empty text.
        goTypeText?.text = defTimeStr.orEmpty()
        outsideUpdateGoTypeMsg?.let { it(defTimeStr.orEmpty()) }
    }

    @SuppressLint("SetTextI18n")
    override fun setInnerStartTime(timeStr: String?) {
        // A null or empty time keeps the current text and does not notify the outside callback.
        if (timeStr.isNullOrEmpty()) {
            return
        }
        goTypeText?.text = timeStr
        outsideUpdateGoTypeMsg?.let { it(timeStr) }
    }

    override fun setPeopleNumber(peopleNumber: String?, isAcceptMore: Boolean, isDisallowMulti: Boolean) {
        if (null == placeMenu) {
            return
        }
        // The raw value is kept even when invalid, before validation.
        mSelectPeopleNum = peopleNumber
        // A missing or non-positive count shows the select prompt and marks the menu item
        // unselected.
        if (null == peopleNumber || !peopleNumber.isDigitsOnlyGreaterThanZero()) {
            val selectTipText = ResourceUtil.getInstance().getStringById(R.string.take_order_select_num)
            placeMenu?.setAcceptCarpoolText(false, selectTipText)
            outsideUpdateAcceptCarpoolMsg?.let { it(true, selectTipText) }
        } else {
            val personColumns = StringBuilder(peopleNumber)
            // Suffix choice: alone_num when multi is disallowed or the card's single-select is
            // visible; else share_num when accepting more and count is not "4", alone_num_1 when
            // not accepting and not "4", alone_num_2 for "4". Example: "2" with isAcceptMore true
            // and neither flag gives "2" plus share_num.
            if (isDisallowMulti) {
                personColumns.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num))
            } else {
                if (priceCard?.isSingleSelectVisible() == true) {
                    personColumns.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num))
                } else {
                    if (isAcceptMore && "4" != peopleNumber) {
                        personColumns.append(ResourceUtil.getInstance().getStringById(R.string.take_order_share_num))
                    } else if (!isAcceptMore && "4" != peopleNumber) {
                        personColumns.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_1))
                    } else {
                        personColumns.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_2))
                    }
                }
            }
            placeMenu?.setAcceptCarpoolText(true, personColumns.toString())
            outsideUpdateAcceptCarpoolMsg?.let { it(true, personColumns.toString()) }

            // Four or more passengers force accept-more off. With single-select visible it also
            // ticks the card's flag and shows a toast; otherwise it does this only when the
            // callback is enabled, without a toast.
            if (selectPeopleNumForInt >= 4 && priceCard?.isSingleSelectVisible() == true && this.isAcceptMore()) {
                setAcceptMore(false)
                priceCard?.setSelectFlag(true)
                freeRideSubmitCallback?.onSubmitStateChanged(this.isAcceptMore(), false, false)
                ToastUtil.showToastText("乘车人数过多，已为你勾选「不接受拼车1+1」")
            } else if (selectPeopleNumForInt >= 4 && freeRideSubmitCallback?.isEnabled() == true) {
                setAcceptMore(false)
                freeRideSubmitCallback?.onSubmitStateChanged(false, false, false)
            }
        }

        if (isPlaceOther()) {
            // The car image needs both the passed-in flag and the view's current accept-more
            // state.
            priceCard?.setCarImage(isAcceptMore && this.isAcceptMore())
        }
    }

    override fun setRemarks(highwayPayType: Int, remarks: String?) {
        // Null remarks leave the menu unchanged; empty remarks restore the unselected default
        // label.
        if (null != remarks) {
            if (remarks.isNotEmpty()) {
                placeMenu?.setAddNotesText(true, "  已备注  ")
                outsideUpdateAddRemarks?.let { it(true, "  已备注  ") }
            } else {
                placeMenu?.setAddNotesText(false, "添加备注")
                outsideUpdateAddRemarks?.let { it(false, "添加备注") }
            }
        }
    }

    override fun setLoadingTrue() {
        setOutSideSubmitBtnStatus?.let { it(true) }
    }

    override fun setLoadingFalse() {
        setOutSideSubmitBtnStatus?.let { it(false) }
    }

    override fun setAnimationStart() {
        super.setAnimationStart()
        // Loading hides the card together with the overlays that are positioned on it.
        loadingView?.visibility = VISIBLE
        setPriceCardVisible(false)
    }

    override fun setAnimationStop() {
        super.setAnimationStop()
        loadingView?.visibility = GONE
        priceCard?.visibility = VISIBLE
        setPriceCardVisible(true)
    }

    @SuppressLint("SetTextI18n")
    override fun setTimeRange(startAddress: String?, endAddress: String?) {
        super.setTimeRange(startAddress, endAddress)
        // Addresses go into fixed templates; the base call runs first.
        originAddressText?.text = "从「 $startAddress 」出发"
        destAddressText?.text = "前往「$endAddress」"
    }

    private fun setPriceCardVisible(isShow: Boolean) {
        if (isShow) {
            priceCard?.visibility = VISIBLE
        } else {
            // The tip and config image are hidden with the card because they are placed over it.
            priceCard?.visibility = INVISIBLE
            tipCouponText?.visibility = INVISIBLE
            configImage?.visibility = INVISIBLE
        }
    }

    /**
     * Wires a host-owned menu to the same actions, asking isRequestClick on every tap and doing
     * nothing when it returns false; travel insurance taps are ignored.
     */
    fun setOutsidePlaceMenu(placeMenu: PlaceMenuPartViewGroup?,
                            isRequestClick:() -> Boolean) {
        placeMenu?.setClickCallbacks(
            onClickAcceptCarpool = {
                if (isRequestClick.invoke()) {
                    selectPeopleNumberAction()
                } },
            onClickAddRemarks = {
                if (isRequestClick.invoke()) {
                    addRemarksAction()
                } },
            onClickTravelInsurance = { }
        )

    }

    override fun onClick(v: View?) {
        // Every click is passed to CydeZaHelp.trackViewOnClick before dispatch.
        CydeZaHelp.trackViewOnClick(v)
        when (v) {
            goTypeText -> onGoTypeClick()

            selectPlaceImage -> clickChangeAddress?.invoke()

            // errorLayout is null until showTip has inflated the error stub, so this case cannot
            // match before then.
            errorLayout -> freeRideSubmitCallback?.onPriceRefresh()

            else -> {
            }
        }
    }

    override fun showTip(code: Int, reason: String?) {
        // The stub is inflated only on the first call; later calls reuse the cached errorView,
        // errorLayout, netErrorBg and errorRetryText.
        if (errorView == null) {
            errorView = (findViewById<View>(R.id.errorLayout) as ViewStub).inflate()

            errorLayout = errorView!!.findViewById(R.id.llError)
            errorLayout?.setOnClickListener(this)

            netErrorBg = errorView!!.findViewById(R.id.netErrorBg)
            errorRetryText = errorView!!.findViewById(R.id.tvErrorRetry)

            // Keeps the existing left, top and right padding and sets bottom padding to 100dp.
            errorView!!.findViewById<ConstraintLayout>(R.id.constraint_error)?.setPadding(errorView!!.findViewById<ConstraintLayout>(R.id.constraint_error).paddingLeft,
                                                                                     errorView!!.findViewById<ConstraintLayout>(R.id.constraint_error).paddingTop,
                                                                                     errorView!!.findViewById<ConstraintLayout>(R.id.constraint_error).paddingRight,
                                                                                     dpToPxInt(100))
        }

        // For code 1527 the retry text is hidden and errorLayout is disabled, so a tap no longer
        // reaches onPriceRefresh; any other code restores the refresh image and retry.
        if (code == 1527) {
            // 该错误不可重试
            netErrorBg?.setImageResource(R.drawable.img_place_the_orde_to_reset)
            errorRetryText?.visibility = GONE
            errorLayout?.isEnabled = false
        } else {
            netErrorBg?.setImageResource(R.drawable.img_order_page_refresh)
            errorRetryText?.visibility = VISIBLE
            errorLayout?.isEnabled = true
        }

        val errorTipText = errorLayout?.findViewById<TextView>(R.id.tvErrorTips)
        // An empty reason leaves whatever tip text is already there.
        if (!TextUtils.isEmpty(reason) && errorTipText != null) {
            errorTipText.text = reason
        }

        (errorView)?.visibility = VISIBLE
        // The error state replaces both the loading view and the price card.
        loadingView?.visibility = GONE
        setPriceCardVisible(false)
    }

    override fun isSubmitEnabled() = false
}
