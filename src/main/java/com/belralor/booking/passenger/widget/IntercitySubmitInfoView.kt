/*
 * Extends the base submit panel with a departure-time menu and a menu for booking on someone
 * else's behalf, and sizes two placeholder spaces according to `multiType`. `initViews` binds
 * views, resets state, applies sizes and wires clicks, in that order. `showCarpoolInfo` works out
 * `multiType` from `orderPlan` and the origin price card's visibility, then re-applies sizes and
 * syncs the dispatch space height. It also schedules `updateMap` for when the main thread goes
 * idle. The `help_ride_gray` flag on `talreVex` switches between the reset/refresh path and the
 * menu-text path across several overrides.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.os.Looper
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.util.dpToPxInt
import com.belralor.booking.widget.PlaceMenu

open class IntercitySubmitInfoView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NewPassengerSubmitInfoView(context, attrs, defStyleAttr) {

    private var ivIntercityBack: ImageView? = null
    var spaceBg: View? = null
    var spaceBgDispatch: Space? = null
    private var menuChooseTime: PlaceMenu? = null
    private var menuVicariousPhone: PlaceMenu? = null
    /**
     * Picks the tall layout (195dp) and part order type 10 when true, or the short layout (127dp)
     * and type 11 when false; `showCarpoolInfo` recomputes it.
     */
    var multiType = true
    public var updateMap: (() -> Unit)? = null
    public var updateOutUi: (() -> Unit)? = null

    /**
     * The value 12 selects the single path: multi is disallowed, the origin card is shown
     * directly, `multiType` is forced false and `updateOutUi` is skipped.
     */
    private var orderPlan: Int? = 0

    fun setOrderPlan(plan: Int) {
        orderPlan = plan
    }

    override fun initViews() {
        super.initViews()
        bindViews()
        resetViews()
        applyLayoutParams()
        setClick()
    }

    /**
     * With `multiType` true, `spaceBg` is 195dp and the dispatch bottom margin is 10dp; with it
     * false they are 127dp and 15dp. This must run again after every change to `multiType`.
     */
    fun applyLayoutParams() {
        spaceBg?.let {
            val params = it.layoutParams
            params.height = dpToPxInt(if (multiType) 195 else 127)
            it.layoutParams = params
        }
        payDispatchLayout?.let {
            val lp = it.layoutParams as ViewGroup.MarginLayoutParams
            lp.leftMargin = dpToPxInt(16)
            lp.bottomMargin = dpToPxInt(if (multiType) 10 else 15)
            it.layoutParams = lp
        }

    }

    /**
     * Posting waits until the price card has been laid out, so that its `measuredHeight` is real.
     * In single mode the dispatch space collapses to zero height.
     */
    open fun updateSpaceBgVisibility() {
        if (multiType) {
            // 在视图消息队列中同步占位高度
            fineFeelPriceCard?.post { syncSpaceBgHeight(this) }
        } else {
            spaceBgDispatch?.let {
                val lp = it.layoutParams
                lp.height = 0
                it.layoutParams = lp
            }
        }
    }

    open fun bindViews() {
        ivIntercityBack = findViewById(R.id.iv_intercity_back)
        // Starts visible and checked with the default prompt; `setInterStartTime` may later
        // replace the text.
        menuChooseTime = findViewById<PlaceMenu>(R.id.tv_choose_time).apply {
            visibility = VISIBLE
            setArrowGone(GONE)
            setChecked(true)
            setMenuText(context?.getString(R.string.menu_choose_time))
        }
        menuVicariousPhone = findViewById(R.id.ll_vicarious_phone)
        spaceBgDispatch = findViewById(R.id.space_bg_dispatch)
        spaceBg = findViewById(R.id.spaceBg)
        insuranceMenu.setArrowGone(GONE)
        peopleMenu.setArrowGone(GONE)
        remarksMenu.setArrowGone(GONE)
        menuVicariousPhone?.setArrowGone(GONE)
    }

    fun resetViews() {
        newDriverGuideBubble?.visibility = GONE
        insuranceMenu?.visibility = GONE
        // Defaults to the tall layout before any carpool info arrives.
        multiType = true
    }

    override fun isDisallowMulti(): Boolean {
        // Null-safe comparison; `orderPlan` starts at 0, so this is false until
        // `setOrderPlan(12)`.
        return orderPlan != null && orderPlan == 12
    }

    override fun getOnBackView(): View? {
        return null
    }

    override fun getPartOrderType(): Int {
        return if (multiType) 10 else 11
    }

    override fun showCarpoolInfo(
        comfort: Boolean, isInter: Boolean, number: String?, isDisallowMulti: Boolean
    ) {
        if (orderPlan == null || orderPlan != 12) {
            super.showCarpoolInfo(comfort, isInter, number, isDisallowMulti)
        } else {
            multiType = false
            showOriginCard(true, false)
        }

        // `multiType` is true when there is no origin card or the card is GONE or INVISIBLE. For
        // example, plan 5 with a VISIBLE card gives false, so `spaceBg` gets 127dp.
        if (null == originPriceCard) {
            multiType = true
        } else originPriceCard?.apply {
            multiType = (GONE == this@apply.visibility || INVISIBLE == this@apply.visibility)
        }

        if (orderPlan == null || orderPlan != 12) updateOutUi?.invoke()

        // Plan 12 overrides the visibility-based result.
        if (orderPlan != null && orderPlan == 12) multiType = false

        // Sizes are applied first and the dispatch space height second; both read the final
        // `multiType`.
        applyLayoutParams()
        updateSpaceBgVisibility()

        // When the flag is 1, the people menu moves to the front and the on-behalf menu goes back
        // to its unchecked placeholder.
        freeRideSubmitCallback?.talreVex?.let { freeRideConfig ->
            if (freeRideConfig.help_ride_gray == 1) {
                resetView()
                onRefresh()
            }
        }

        // Runs `updateMap` once after the main queue drains; returning false removes the handler.
        // Each call adds a new handler.
        Looper.getMainLooper()?.queue?.addIdleHandler {
            updateMap?.invoke()
            false
        }
    }

    override fun resetView() {
        menuChooseTime?.visibility = GONE
        // Removing first keeps `addView` from receiving a view that already has a parent.
        // Re-adding at index 0 makes `peopleMenu` the first child.
        payDispatchLayout.removeView(peopleMenu)
        payDispatchLayout.addView(peopleMenu, 0)
    }

    override fun onClick(v: View?) {
        CydeZaHelp.a(v)
        super.onClick(v)
        when (v) {
            // Null menus never equal a non-null `v`, so unbound menus trigger nothing.
            menuChooseTime -> freeRideSubmitCallback?.onDepartureTimeClick(mApplyPlaceMode)
            menuVicariousPhone -> freeRideSubmitCallback?.onVicariousCallClick(containerLayout)
        }
    }

    override fun setAnimationStart() {
        super.setAnimationStart()
        updateOutUi?.invoke()
    }

    override fun setAnimationStop() {
        super.setAnimationStop()
    }

    fun setClick() {
        menuChooseTime?.setOnClickListener(this)
        menuVicariousPhone?.setOnClickListener(this)
    }

    override fun setInterStartTime(timeStr: String?) {
        super.setInterStartTime(timeStr)
        var newTimeStr = timeStr

        // The time icon is visible only when config exists and `help_ride_gray` is 1.
        val freeRideConfig = freeRideSubmitCallback?.talreVex
        if (null != freeRideConfig) {
            if (1 == freeRideConfig.help_ride_gray) {
                timeIcon?.visibility = View.VISIBLE
            } else {
                timeIcon?.visibility = View.GONE
            }
        } else {
            timeIcon?.visibility = View.GONE
        }

        // Only with config present and the flag not 1 is the menu text set. A null or blank time
        // (for example "") falls back to the default prompt string.
        freeRideSubmitCallback?.talreVex?.let { currentConfig ->
            if (1 != currentConfig.help_ride_gray) {
                menuChooseTime?.apply {
                    if (newTimeStr.isNullOrBlank()) {
                        newTimeStr = context?.getString(R.string.menu_choose_time)
                    }
                    setMenuText(newTimeStr)
                    setChecked(true)
                }
            }
        }
    }

    /**
     * Without config, no guide is shown.
     */
    override fun setNewPassengerGuide() {
        freeRideSubmitCallback?.talreVex?.let {
            if (it.help_ride_gray == 1) {
                super.setNewPassengerGuide()
            } else {
                setNewPassengerGuideOther()
            }
        }
    }

    override fun setVicariousPhone(phone: String) {
        super.setVicariousPhone(phone)
        menuVicariousPhone?.apply {
            // An empty phone restores the placeholder label and unchecks the menu.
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
     * Resets the on-behalf menu to visible, placeholder text and unchecked, without calling super.
     */
    override fun onRefresh() {
        menuVicariousPhone?.visibility = View.VISIBLE
        menuVicariousPhone?.setMenuText("代人叫车")
        menuVicariousPhone?.setChecked(false)
    }


    /**
     * Takes the view explicitly: the dispatch space height is set to the price card's
     * `measuredHeight`, or 0 if the card is null.
     */
    companion object {
        @JvmStatic
        private fun syncSpaceBgHeight(intercityView: IntercitySubmitInfoView) {
            intercityView.spaceBgDispatch?.let {
                val lp = it.layoutParams
                lp.height = intercityView.fineFeelPriceCard?.measuredHeight ?: 0
                it.layoutParams = lp
            }
        }
    }

}
