/*
 * Shows an inter-city booking panel inside a bottom sheet, where the passenger picks one of three
 * price cards or a group booking, and sets departure time, passenger count, remarks and a phone
 * number for someone else. The init block inflates and binds the views, resets the menus and
 * installs the bottom sheet, in that order. After that, the host pushes data in through the
 * override setters, such as prices, people count, times and errors. Every click is routed to
 * onClick, which updates selectedType and the accept-more flag, rewrites the people-count label
 * and reports to freeRideSubmitCallback. After each selection change, getCollapsedHeight
 * recomputes the sheet's peek height from the measured views. setOrderPlan should run before
 * setShowCosy and setPriceInfo, because isDisallowMulti reads orderPlan.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.os.Looper
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.ui.CmsConfigCache
import app.ui.SpannableTextBuilder
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.util.GlideImageUtil
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.common.util.ToastUtil
import com.belralor.booking.entity.AdEntityVO
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.home.widget.IndexInterCardAdView
import com.belralor.booking.me.widget.LoadingButton
import com.belralor.booking.passenger.widget.BaseNewPassengerSubmitInfoView
import com.belralor.booking.taxi.widget.CustomRoundImageView
import com.belralor.booking.util.ResourceUtil
import app.util2.ScreenUtil
import com.belralor.booking.widget.BottomSheetBehaviorPro

class InterCityNewStyleSubmitInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = -1
) : BaseNewPassengerSubmitInfoView(context, attrs, defStyleAttr) {
    
    // Selected card: 1=fine fee, 2=multi, 3=single, 4=group booking
    private var selectedType = 0
    /**
     * Stays null until setOrderPlan runs. The value 12 makes isDisallowMulti true, and
     * setPriceInfo forwards orderPlan == 13 as a flag to the multi and single cards.
     */
    private var orderPlan: Int? = null
    /**
     * Set by showTip. While true, getPartOrderType returns 14 instead of 16.
     */
    private var hasError = false
    /**
     * Written by setShowGroupBooking and read by updateSelection. When it is set, one or two
     * passengers select the group booking (type 4) instead of a card.
     */
    private var groupMode = false
    /**
     * Decides whether the fine-fee card may be shown. setShowCosy overrides it with GONE while
     * isDisallowMulti is true.
     */
    private var showCosy = true
    
    
    /**
     * Invoked at the end of showTip, after all visibility changes, so the host can lay itself out
     * again.
     */
    var updateOutLayout: (() -> Unit)? = null
    /**
     * Receives true when the sheet reports state 3, and false for state 4 or a tap on the location
     * icon.
     */
    var updateMapLayout: ((Boolean) -> Unit)? = null
    
    // 标题
    private var titleView: PassengerOrderNewTitleView? = null
    private var backIcon: ImageView? = null
    private var locationIcon: ImageView? = null
    
    private var configBg: CustomRoundImageView? = null
    private var submitLayout: LinearLayout? = null
    private var topLine: View? = null
    private var topShapeBg: ImageView? = null
    private var topAdLayout: ConstraintLayout? = null
    private var interCardAd: IndexInterCardAdView? = null
    private var scrollView: CoordinatorLayout? = null
    private var errorLayout: LinearLayout? = null
    private var netErrorIcon: ImageView? = null
    private var retryText: TextView? = null
    /**
     * The last departure time passed to either start-time setter. When it is non-empty, the submit
     * button shows it on a second line.
     */
    private var startTime: String? = null
    /**
     * Lets only the first setShowGroupBooking call seed the card selection.
     */
    private var needsInitialLayout: Boolean = true
    private var groupLimit: Int = -1

    // 卡片布局
    private var multiCardView: NewCommonPlaceOrderMultiView? = null
    private var fineFeeView: NewCommonPlaceOrderFineFeeView? = null
    private var singleCardView: NewCommonPlaceOrderSingleView? = null
    // 底部sheet
    private var bottomSheet: BottomSheetBehaviorPro<View>? = null
    private var scrollContainer: ConstraintLayout? = null
    
    // 功能入口
    private var timeMenu: NewStylePlaceMenu? = null
    private var vicariousPhoneMenu: NewStylePlaceMenu? = null
    private var remarksMenu: NewStylePlaceMenu? = null
    private var peopleNumMenu: NewStylePlaceMenu? = null
    private var payDispatchLayout: LinearLayout? = null
    private var couponView: NewOrderCouponView? = null
    
    // 提交按钮
    private var submitButton: LoadingButton? = null
    private var timeIcon: ImageView? = null
    private var containerLayout: ConstraintLayout? = null
    
    init {
        // bindViews must run first, because resetLayout and initBottomSheet read the views it
        // looks up. initBottomSheet fails to attach without scrollContainer.
        bindViews()
        resetLayout()
        initBottomSheet()
    }

    /** Recomputes the bottom sheet peek height once the main looper is idle */
    private fun getCollapsedHeight() {
        // The 250dp default is overwritten inside the idle handler before it is ever assigned to
        // the sheet.
        var heightExpand: Int
        heightExpand =  ScreenUtil.dpToPxInt(context, 250)// 默认值
        // Waits for the looper to go idle so pending layout passes finish and the heights read
        // below are measured. Returning false removes the handler after one run, so each call
        // schedules exactly one update.
        Looper.myQueue().addIdleHandler {
            // Example: a 40px location icon, no ad (0), a 90px title, a 240px multi card and 5dp
            // at density 3 (15px) give a peek height of 385px. A missing title view counts as
            // 30dp.
            heightExpand = (locationIcon?.height ?: 0) + (topAdLayout?.height ?: 0) +
                (titleView?.height ?: ScreenUtil.dpToPxInt(context, 30)) +
                getFirstTabHeight() +
                ScreenUtil.dpToPxInt(context, 5)
            bottomSheet?.peekHeight = heightExpand
            false
        }
    }
    
    private fun getFirstTabHeight(): Int {
        // The 80dp fallback applies only when the multi card is absent. A present but unmeasured
        // card contributes 0.
        return multiCardView?.height ?: ScreenUtil.dpToPxInt(context, 80)
    }
    
    private fun bindViews() {
        // Attaches the layout directly to this view, so every findViewById below searches the
        // inflated tree.
        context?.let { LayoutInflater.from(it).inflate(R.layout.view_inter_city_new_style_layout, this, true) }
        multiCardView = findViewById(R.id.multi_card)
        fineFeeView = findViewById(R.id.fine_fee_card)
        singleCardView = findViewById(R.id.single_card)
        timeMenu = findViewById(R.id.tv_choose_time)
        vicariousPhoneMenu = findViewById(R.id.ll_vicarious_phone)
        remarksMenu = findViewById(R.id.tv_add_remarks)
        peopleNumMenu = findViewById(R.id.ll_people_number)
        submitButton = findViewById(R.id.bt_submit)
        couponView = findViewById(R.id.coupon_layout)
        submitLayout = findViewById(R.id.ll_submit)
        // errorView is declared by the base class. showTip later looks up the error widgets inside
        // it.
        errorView = findViewById(R.id.error_layout)
        configBg = findViewById(R.id.config_bg)
        timeIcon = findViewById(R.id.iv_time)
        backIcon = findViewById(R.id.iv_intercity_back)
        payDispatchLayout = findViewById(R.id.ll_pay_dispatch)
        containerLayout = findViewById(R.id.cl_container)
        topLine = findViewById(R.id.top_line)
        titleView = findViewById(R.id.main_new_title)
        topShapeBg = findViewById(R.id.top_shape_bg)
        scrollContainer = findViewById(R.id.scroll_contain)
        topAdLayout = findViewById(R.id.new_style_top_ad)
        interCardAd = findViewById(R.id.card_inter_ad_view)
        scrollView = findViewById(R.id.scroll_view)
        locationIcon = findViewById(R.id.iv_location)
        // Set click listeners
        multiCardView?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        fineFeeView?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        singleCardView?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        timeMenu?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        peopleNumMenu?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        remarksMenu?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        vicariousPhoneMenu?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        timeIcon?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        submitButton?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        titleView?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        interCardAd?.setBusinessAndRefresh(1)
        locationIcon?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
    }
    
    private fun resetLayout() {
        // Hide the bottom layouts of all cards
        multiCardView?.bottomLayout?.visibility = View.GONE
        // The fine-fee card exposes its bottom layout through a getter, while the other two cards
        // expose a property.
        fineFeeView?.getBottomLayout()?.visibility = View.GONE
        singleCardView?.bottomLayout?.visibility = View.GONE
        // Reset time menu
        timeMenu?.run {
            visibility = View.VISIBLE
            setArrowGone(View.GONE)
            setChecked(false)
            setMenuText(context?.getString(R.string.menu_choose_time))
        }
        // Reset remarks
        remarksMenu?.run {
            visibility = View.VISIBLE
            setArrowGone(View.GONE)
            setChecked(false)
        }
        // Reset people number
        peopleNumMenu?.run {
            // The people menu starts hidden. resetView or onPrepare shows it later, depending on
            // the carpool info.
            visibility = View.GONE
            setArrowGone(View.GONE)
            setChecked(false)
            setMenuText("选择人数")
        }
        // Reset vicarious phone
        vicariousPhoneMenu?.run {
            visibility = View.VISIBLE
            setArrowGone(View.GONE)
            setChecked(false)
            setMenuText("代人叫车")
        }
        // A CMS-configured background replaces the bundled drawable. The bundled drawable also
        // serves as the loading placeholder, and as the direct image when the URL is empty.
        val bgUrl = CmsConfigCache.getConfigImage().passengerBook_CardTop_BackgroundUrl_New.getimageUrl()
        if (!TextUtils.isEmpty(bgUrl)) {
            GlideImageUtil.loadPlaceholder(bgUrl, topShapeBg, R.drawable.new_submit_info_bg)
        } else {
            topShapeBg?.setImageResource(R.drawable.new_submit_info_bg)
        }
    }
    
    /** Mark the multi card as selected or not */
    private fun setMultiViewClicked(isClick: Boolean) {
        multiCardView?.setViewClicked(isClick)
    }
    
    /** Select the single card and gray out the other cards */
    private fun applyGrayMode() {
        // Accept-more is cleared before the click, so the setPeopleNumber call made inside onClick
        // sees single-ride mode.
        setAcceptMore(false)
        // This goes through onClick. With "4" passengers, the nested setPeopleNumber reaches
        // applyGrayMode again. The re-entry ends once singleCardView.isChecked reports true,
        // because the single branch then does nothing.
        singleCardView?.performClick()
        fineFeeView?.setGrayView(true)
        multiCardView?.setGrayView()
    }
    
    /** Update selection and card display based on accept-more mode */
    fun updateSelection(peopleNum: String?, isAcceptMore: Boolean) {
        // Only showCosy is applied here. isDisallowMulti is not consulted on this path.
        fineFeeView?.visibility = if (showCosy) View.VISIBLE else View.GONE
        if (groupMode) {
            // Group mode with one or two passengers leaves every card unselected and marks the
            // group booking. Three or more passengers fall back to the multi card.
            if ("1" == peopleNum || "2" == peopleNum) {
                setMultiViewClicked(false)
                fineFeeView?.setViewClicked(false)
                singleCardView?.setViewClicked(false)
                groupLimit = 2
                selectedType = 4
            } else {
                selectedType = 2
                setMultiViewClicked(true)
                fineFeeView?.setViewClicked(false)
                singleCardView?.setViewClicked(false)
            }
        } else {
            // Outside group mode, four passengers or a declined accept-more choose the single
            // card. For example, "2" with accept-more chooses multi (type 2), and "4" with
            // accept-more still chooses single (type 3).
            if ("4" == peopleNum || !isAcceptMore) {
                selectedType = 3
                setMultiViewClicked(false)
                fineFeeView?.setViewClicked(false)
                singleCardView?.setViewClicked(true)
            } else {
                selectedType = 2
                setMultiViewClicked(true)
                fineFeeView?.setViewClicked(false)
                singleCardView?.setViewClicked(false)
            }
        }

        getCollapsedHeight()

    }
    
    /** Update submit button text with dynamic time display */
    private fun updateSubmitText() {
        val builder = SpannableTextBuilder(context)
        // With a start time, the button shows the title at size 20 and the time at size 12 on a
        // second line. Without one, it shows only the title at size 18.
        if (!StringUtils.isEmpty(startTime)) {
            builder.appendSizedBold("立即预约顺风车", 20)
            builder.appendSpans("\n")
            builder.appendSized(startTime, 12)
            submitButton?.setText(builder.getText())
        } else {
            builder.appendSizedBold("立即预约顺风车", 18)
            submitButton?.setText(builder.getText())
        }
    }

    private fun restoreFineFeeGray() {
        // Clicks the multi card only while the fine-fee card is not gray and is the selected card.
        // The click itself does nothing if the multi card is gray or already checked.
        if (fineFeeView?.getCardIsGray() == false && fineFeeView?.getIsChecked() == true) {
            multiCardView?.performClick()
        }
        // Clearing the gray runs after the check, so the check sees the card state from before
        // this call.
        fineFeeView?.setGrayView(false)
    }

    // ─── BottomSheetBehaviorPro Integration ───


    private fun initBottomSheet() {
        // Set bottom sheet behavior on the scroll container
        bottomSheet = BottomSheetBehaviorPro.from(scrollContainer)
        // The sheet starts in state 3. The fixed peek height holds only until the first
        // getCollapsedHeight idle pass replaces it.
        bottomSheet?.state = 3
        bottomSheet?.peekHeight = 1077
        bottomSheet?.setBottomSheetCallback(object : BottomSheetBehaviorPro.BottomSheetCallback() {
            override fun onLayoutChanged(parentHeight: Int, childHeight: Int) {

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Other states are ignored, so the map layout changes only on states 3 and 4.
                when (newState) {
                    3 -> updateMapLayout?.invoke(true)
                    4 -> updateMapLayout?.invoke(false)
                }
            }
            
            override fun onSlide(bottomSheet: View, slideOffset: Float) {

            }
        },)
    }

    override fun showTip(code: Int, reason: String?) {
        // Switches the panel into the error layout: all cards, the menu row, the submit button,
        // the backgrounds, the title and the ad are hidden.
        hasError = true
        multiCardView?.visibility = View.GONE
        fineFeeView?.visibility = View.GONE
        singleCardView?.visibility = View.GONE
        payDispatchLayout?.visibility = View.GONE
        submitButton?.visibility = View.GONE
        topShapeBg?.visibility = View.GONE
        configBg?.visibility = View.GONE
        titleView?.visibility = View.GONE
        interCardAd?.visibility = View.GONE
        errorView?.setBackgroundResource(0)
        // The error widgets are looked up again on every call. This is how errorLayout becomes the
        // view that onClick compares against for a retry.
        errorLayout = errorView?.findViewById<LinearLayout>(R.id.llError)
        errorLayout?.setOnClickListener(this@InterCityNewStyleSubmitInfoView)
        netErrorIcon = errorView?.findViewById<ImageView>(R.id.netErrorBg)
        retryText = errorView?.findViewById<TextView>(R.id.tvErrorRetry)
        var errorTipsText: TextView? = null
        // For code 1527, the retry text is hidden and errorLayout is disabled, so onClick never
        // sees a retry tap. Any other code enables the retry and shows the given reason, or the
        // default network message when the reason is empty.
        if (code == 1527) {
            netErrorIcon?.setImageResource(R.drawable.eco_new_reset)
            retryText?.visibility = View.GONE
            errorLayout?.isEnabled = false
        } else {
            netErrorIcon?.setImageResource(R.drawable.img_net_error_v950)
            retryText?.visibility = View.VISIBLE
            errorLayout?.isEnabled = true
            errorTipsText = errorLayout?.findViewById<TextView>(R.id.tvErrorTips)
            if (!TextUtils.isEmpty(reason)) {
                errorTipsText?.setText(reason)
            } else {
                errorTipsText?.setText("当前网络状态不佳，请点击刷新")
            }
        }
        errorView?.visibility = View.VISIBLE
        updateOutLayout?.invoke()
    }

    override fun isDisallowMulti(): Boolean {
        return orderPlan == 12
    }

    override fun getOnBackView(): View? {
        return backIcon
    }

    override fun getPartOrderType(): Int {
        if (hasError) {
            // Once showTip has run, this returns 14. Otherwise it returns 16.
            return 14
        }
        return 16
    }

    override fun showCarpoolInfo(
        comfort: Boolean,
        isInter: Boolean,
        number: String?,
        isDisallowMulti: Boolean
    ) {
        super.showCarpoolInfo(comfort, isInter, number, isDisallowMulti)
        // Nothing below changes when the callback or its talreVex is null. The time icon then
        // keeps its current visibility.
        freeRideSubmitCallback?.let { callback ->
            callback.talreVex?.let { talreVexType ->
                if (talreVexType.help_ride_gray == 1) {
                    resetView()
                    onRefresh()
                    timeIcon?.visibility = View.GONE
                } else  {
                    onPrepare()
                    timeIcon?.visibility = View.GONE
                }
            }
        }
        //将FreeRideSubmitCallback对象设置给NewCommonPlaceOrderMultiView、NewCommonPlaceOrderSingleView和NewCommonPlaceOrderFineFeeView
        multiCardView?.setFreeRideSubmitCallback(freeRideSubmitCallback,this)
        singleCardView?.setFreeRideSubmitCallback(freeRideSubmitCallback)
        fineFeeView?.setFreeRideSubmitCallback(freeRideSubmitCallback,this)
    }

    override fun resetView() {
        timeMenu?.visibility = View.GONE
        peopleNumMenu?.visibility = View.VISIBLE
        // Removing the menu from payDispatchLayout before re-adding it lets it move to index 0.
        // Android throws if addView is given a child that still has a parent.
        payDispatchLayout?.removeView(peopleNumMenu)
        payDispatchLayout?.addView(peopleNumMenu, 0)
    }

    override fun onClick(v: View?) {
        CydeZaHelp.trackViewOnClick(v)
        if (v == multiCardView) {
            // Only an enabled, unchecked multi card changes the selection. It turns accept-more
            // on, rewrites the people label, notifies the callback and re-measures the sheet. A
            // gray card shows a toast instead, and a checked card does nothing.
            if (multiCardView?.cardIsGray == false && multiCardView?.isChecked == false) {
                selectedType = 2
                setMultiViewClicked(true)
                fineFeeView?.setViewClicked(false)
                singleCardView?.setViewClicked(false)
                setAcceptMore(true)
                setPeopleNumber(getPeopleNum(), isAcceptMore(), isDisallowMulti())
                freeRideSubmitCallback?.onSubmitStateChanged(isAcceptMore(), false, true)
                getCollapsedHeight()
                return
            }
            if (multiCardView?.cardIsGray == true) {
                ToastUtil.showToastText("4人不支持拼车")
            }
            return
        }
        if (v == fineFeeView) {
            // Works the same way as the multi branch but selects type 1. The toast names the
            // current passenger count, for example "3人不支持优享1+1".
            if (fineFeeView?.getCardIsGray() == false && fineFeeView?.getIsChecked() == false) {
                selectedType = 1
                setMultiViewClicked(false)
                fineFeeView?.setViewClicked(true)
                singleCardView?.setViewClicked(false)
                setAcceptMore(true)
                setPeopleNumber(getPeopleNum(), isAcceptMore(), isDisallowMulti())
                freeRideSubmitCallback?.onSubmitStateChanged(isAcceptMore(), false, true)
                getCollapsedHeight()
                return
            }
            if (fineFeeView?.getCardIsGray() == true) {
                ToastUtil.showToastText("${getPeopleNum()}人不支持优享1+1")
            }
            return
        }

        if (v == singleCardView) {
            // The single card has no gray state here. Only an unchecked card switches selection,
            // and doing so turns accept-more off.
            if (singleCardView?.isChecked == false) {
                selectedType = 3
                setMultiViewClicked(false)
                fineFeeView?.setViewClicked(false)
                singleCardView?.setViewClicked(true)
                setAcceptMore(false)
                setPeopleNumber(getPeopleNum(), isAcceptMore(), isDisallowMulti())
                freeRideSubmitCallback?.onSubmitStateChanged(isAcceptMore(), false, true)
                getCollapsedHeight()
            }
            return
        }
        // The time menu, the time icon and the title all open the same departure-time picker.
        if (v == timeMenu || v == timeIcon || v == titleView) {
            freeRideSubmitCallback?.onDepartureTimeClick(mApplyPlaceMode)
            return
        }
        if (v == vicariousPhoneMenu) {
            freeRideSubmitCallback?.onVicariousCallClick(containerLayout)
            return
        }
        if (v == remarksMenu) {
            // The boolean tells the callback whether the group booking (type 4) is the current
            // selection.
            freeRideSubmitCallback?.onRemarksClick(mApplyPlaceMode, selectedType == 4)
            return
        }
        if (v == peopleNumMenu) {
            freeRideSubmitCallback?.onPassengerNumberClick(mApplyPlaceMode)
            return
        }
        if (v == submitButton) {
            // Submission always goes through the group-booking callback. selectedType == 4
            // distinguishes a group booking from an ordinary card booking.
            freeRideSubmitCallback?.onBookingGroupSubmitClick(mApplyPlaceMode, selectedType == 4)
            return
        }
        if (v == errorLayout) {
            // Fires only while errorLayout is enabled. showTip disables it for code 1527.
            freeRideSubmitCallback?.onPriceRefresh()
            return
        }
        if (v == locationIcon) {
            updateMapLayout?.invoke(false)
        }
    }
    
    override fun isAdsShowing(): Boolean {
        // True only while the fine-fee card is selected.
        return selectedType == 1
    }
    
    override fun setAds(adEntityVO: AdEntityVO?) {
        if (adEntityVO == null) {
            interCardAd?.visibility = View.GONE
        } else {
            interCardAd?.visibility = View.VISIBLE
        }
        // addVoAd is called even when adEntityVO is null, after the view has been hidden.
        interCardAd?.addVoAd(adEntityVO,1)
    }

    override fun setInnerStartTime(timeStr: String?) {
        this.startTime = timeStr
        // Both start-time setters store the time, show it in the title and rebuild the button
        // text, so the later call wins.
        titleView?.setText(timeStr)
        updateSubmitText()
    }

    override fun setInterStartTime(timeStr: String?) {
        this.startTime = timeStr
        titleView?.setText(timeStr)
        updateSubmitText()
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

    override fun setPeopleNumber(peopleNumber: String?, isAcceptMore: Boolean, isDisallowMulti: Boolean) {
        this.mSelectPeopleNum = peopleNumber
        // Null, empty or "0" resets the menu to its select prompt. Any other count is prefixed to
        // a suffix that depends on the branch.
        if (!StringUtils.isEmpty(peopleNumber) && "0" != peopleNumber) {
            val sb = StringBuilder(peopleNumber!!)
            // The branches read the current isAcceptMore(). Only "4" without disallow-multi
            // reaches the final else. For example, "3" with accept-more gives "3人乘车" and may click
            // the multi card through restoreFineFeeGray, while "4" switches to the single card.
            if (isDisallowMulti) {
                sb.append("人乘车")
                if ("3" == peopleNumber || "4" == peopleNumber) {
                    restoreFineFeeGray()
                }
            } else if (this.isAcceptMore() && "4" != peopleNumber) {
                sb.append("人乘车")
                if ("3" == peopleNumber) {
                    restoreFineFeeGray()
                }
            } else if (!this.isAcceptMore() && "4" != peopleNumber) {
                sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_2))
                if ("3" == peopleNumber) {
                    restoreFineFeeGray()
                }
            } else {
                applyGrayMode()
                sb.append(ResourceUtil.getInstance().getStringById(R.string.take_order_alone_num_2))
            }
            peopleNumMenu?.setMenuText("$sb")
            peopleNumMenu?.setChecked(true)
        } else {
            peopleNumMenu?.setMenuText(ResourceUtil.getInstance().getStringById(R.string.take_order_select_num))
            peopleNumMenu?.setChecked(false)
        }

        // Counts other than 3 and 4 return the fine-fee card to normal in inter mode, and any
        // count except 4 returns the multi card to normal. A null count satisfies both conditions.
        if (isInterMode() && ("3" != peopleNumber && "4" != peopleNumber)) {
            fineFeeView?.setNormalView()
        }
        if ("4" != peopleNumber) {
            multiCardView?.setNormalView()
        }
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
        // Under disallow-multi, the fine-fee and single cards are hidden, so only the multi card
        // stays visible.
        if (isDisallowMulti) {
            this.fineFeeView?.setVisibility(GONE)
            this.singleCardView?.setVisibility(GONE)
        }
        multiCardView?.let {
            // Each card receives the whole price response as well as its eco_price_entity. Only
            // the multi and single cards get the orderPlan == 13 flag.
            it.setPriceInfo(priceRangeEntity,priceRangeEntity?.eco_price_entity,couponRidePriceEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum, isDisallowMulti,orderPlan == 13)
        }
        fineFeeView?.run {
            setPriceInfo(priceRangeEntity, priceRangeEntity?.eco_price_entity, couponRidePriceEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum, isDisallowMulti)
        }
        singleCardView?.let {
            it.setPriceInfo(priceRangeEntity,priceRangeEntity?.eco_price_entity,couponRidePriceEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum, isDisallowMulti,orderPlan == 13)
        }
    }

    override fun setRemarks(highwayPayType: Int, remarks: String?) {
        // highwayPayType is not used here. Only the emptiness of remarks decides between the added
        // and the add labels.
        if (!TextUtils.isEmpty(remarks)) {
            remarksMenu?.setMenuText("已备注")
            remarksMenu?.setChecked(true)
        } else {
            remarksMenu?.setMenuText("添加备注")
            remarksMenu?.setChecked(false)
        }
    }

    fun setShowCosy(isShow: Boolean) {
        showCosy = isShow
        // Disallow-multi hides the fine-fee card whatever isShow says. The value is still stored
        // for later updateSelection calls.
        if (isDisallowMulti()) {
            fineFeeView?.visibility = View.GONE
        } else {
            fineFeeView?.visibility = if (showCosy) View.VISIBLE else View.GONE
        }
    }

    fun setShowGroupBooking(isGroup: Boolean, isAcceptMore: Boolean) {
        // groupMode follows isGroup on every call. Only the first call seeds the selection,
        // treating it as one passenger.
        groupMode = isGroup
        // Seeding with "1" selects the group booking when isGroup is true. Otherwise it selects
        // multi or single according to isAcceptMore.
        if (needsInitialLayout) {
            updateSelection("1", isAcceptMore)
            needsInitialLayout = false
        }
    }
    
    override fun setToLocationIsVisible(isVisible: Boolean) {
        if (isVisible) {
            locationIcon?.visibility = View.VISIBLE
        } else {
            // INVISIBLE keeps the icon measured, so its height still counts toward the peek height
            // in getCollapsedHeight.
            locationIcon?.visibility = View.INVISIBLE
        }
    }


    override fun setVicariousPhone(phone: String) {
        super.setVicariousPhone(phone)
        vicariousPhoneMenu?.run {
            // An empty phone restores the default label and unchecked state.
            if (!StringUtils.isEmpty(phone)) {
                setMenuText(phone)
                setChecked(true)
            } else {
                setMenuText("代人叫车")
                setChecked(false)
            }
        }
    }

    override fun onPrepare() {
        // This is the menu set used when help_ride_gray is not 1: only the people count, with time
        // and phone hidden.
        peopleNumMenu?.visibility = View.VISIBLE
        vicariousPhoneMenu?.visibility = View.GONE
        timeMenu?.visibility = View.GONE
    }

    override fun onRefresh() {
        // Shows the phone menu with its label and check state reset, discarding any previously
        // shown number.
        vicariousPhoneMenu?.visibility = View.VISIBLE
        vicariousPhoneMenu?.run {
            setMenuText("代人叫车")
            setChecked(false)
        }
    }
}
