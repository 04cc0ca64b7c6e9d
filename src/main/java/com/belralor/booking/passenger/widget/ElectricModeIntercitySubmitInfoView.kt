/*
 * Adapts the intercity submit panel for an electric-mode ride: it restyles the inherited
 * pay/dispatch row, re-anchors the price cards above an eco option row, and adds a departure-time
 * row. bindViews finds the extra views and routes their clicks to onClick, and updateSubmitState
 * then reapplies the electric layout and reads eco_ride_type from the callback's talreVex to hide,
 * show or tick the eco row. The eco state lives in rideListExpanded and ecoSelected, and onClick
 * flips it, writes it back to talreVex and replays the arguments that setPriceInfo cached on its
 * last call. setPriceInfo and isEcoPrice share one test on rideListExpanded, which decides whether
 * the base class gets the whole price range or only its eco_price_entity. Every method except
 * isEcoPrice first offers the call to PatchProxy.proxy and skips its own body when that reports
 * the call as supported.
 */
package com.belralor.booking.passenger.widget

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout

import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.belralor.booking.R
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.widget.PlaceMenu
import com.meituan.robust.ChangeQuickRedirect
import com.meituan.robust.PatchProxy
import com.meituan.robust.PatchProxyResult

import app.cydeza.CydeZaHelper
import app.config.dynamic2.SpanTextBuilder
import app.util.TextHelper
import app.util2.ScreenUtil

/**
 * Subclass of IntercitySubmitInfoView whose overrides each call the base version and then apply
 * the electric-mode changes on top of it.
 */
class ElectricModeIntercitySubmitInfoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : IntercitySubmitInfoView(context, attributeSet, defStyleAttr) {
    
    companion object {
        @JvmField
        var changeQuickRedirect: ChangeQuickRedirect? = null
    }

    /**
     * lateinit, so bindViews must run before applyElectricLayout reads it, or that access throws.
     */
    private lateinit var llElectric: ConstraintLayout

    /**
     * The Space below the pay/dispatch row; updateSpaceHeight sets its height to match whichever
     * price card is visible.
     */
    private var REQUEST_AUTO_BIDDING: Space? = null

    private var selectTimeText: TextView? = null
    private var titleView: ImageView? = null

    /**
     * Tick icon of the eco option, switched between the selected and unselected drawables.
     */
    private var chatAdapter: ImageView? = null

    private var oilLayout: ConstraintLayout? = null

    /**
     * Whether the eco tick currently shows as selected; updateSubmitState sets it for
     * eco_ride_type 1 and 2, and each click on oilLayout flips it.
     */
    private var ecoSelected = false
    
    /**
     * Mirrors eco_ride_type from the cross-city type. It stays 0 until updateSubmitState or a
     * click sets it, so isEcoPrice() is false before then.
     */
    private var rideListExpanded: Int = 0

    private var extraType: Int? = 0

    /**
     * The cached arguments of the last setPriceInfo call, replayed by onClick when the eco option
     * is toggled.
     */
    private var thanksFee: String? = null
    private var priceRangeEntity: PriceRangeResp? = null
    private var couponRidePriceEntity: CouponRidePriceEntity? = null

    /**
     * Unless patched, the result depends only on the inherited multiType flag.
     */
    override fun getPartOrderType(): Int {
        val result: PatchProxyResult = PatchProxy.proxy(
            emptyArray<Any>(),
            this,
            changeQuickRedirect,
            false,
            28354,
            arrayOfNulls<Class<*>>(0),
            Int::class.javaPrimitiveType
        )
        if (result.isSupported) {
            return result.result as Int
        }
        return if (multiType) {
            10
        } else {
            11
        }
    }

    override fun bindViews() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                28347,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The base class binds its views first, so views such as payDispatchLayout exist before
        // applyElectricLayout uses them.
        super.bindViews()

        // These ids must exist in the layout the base class inflates; findViewById yields null
        // otherwise, which would break the lateinit llElectric.
        llElectric = findViewById(R.id.ll_electric)
        REQUEST_AUTO_BIDDING = findViewById(R.id.space_electric_line)

        selectTimeText = findViewById(R.id.tv_select_time)
        titleView = findViewById(R.id.time_select)
        chatAdapter = findViewById(R.id.oil_select)

        oilLayout = findViewById(R.id.oil_layout)
        // Shown at bind time; updateSubmitState hides it again when eco_ride_type is 0.
        oilLayout?.visibility = View.VISIBLE


        // All three views report to this class's onClick, which calls super.onClick before its own
        // handling.
        oilLayout?.setOnClickListener(this)
        selectTimeText?.setOnClickListener(this)
        chatAdapter?.setOnClickListener(this)
    }

    override fun onClick(v: View?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    v
                ), this, changeQuickRedirect, false, 28352, arrayOf<Class<*>>(
                    View::class.java
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // The click is tracked and handed to the base class before this class handles its own
        // views.
        CydeZaHelper.trackClick(v)
        super.onClick(v)
        if (v == selectTimeText) {
            // Passes the base class's mApplyPlaceMode along with the departure-time click.
            freeRideSubmitCallback?.onDepartureTimeClick(mApplyPlaceMode)
        } else if (v == oilLayout) {
            // Toggle trace: from ecoSelected true the icon becomes unselected and rideListExpanded
            // becomes 1, from false it becomes selected and 2; isEcoPrice() is then true for 1 and
            // false for 2.
            if (ecoSelected) {
                chatAdapter?.setImageResource(R.drawable.public_popup_tick_narmal)
                rideListExpanded = 1
            } else {
                chatAdapter?.setImageResource(R.drawable.public_popup_tick_sel)
                rideListExpanded = 2
            }
            ecoSelected = !ecoSelected
            // Writing the new value back to talreVex keeps the next updateSubmitState from
            // restoring the old state.
            freeRideSubmitCallback?.talreVex?.eco_ride_type = rideListExpanded
            // Before setPriceInfo has ever run, this replays nulls and the field defaults true,
            // true, null, null and false.
            setPriceInfo(
                priceRangeEntity,
                couponRidePriceEntity,
                thanksFee,
                isDriverSending,
                isInner,
                waitTimeWindow,
                peopleNum,
                startMarker
            )
        }
    }

    /**
     * Runs on every updateSubmitState call, so the changes below are applied again each time the
     * submit state changes.
     */
    fun applyElectricLayout() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                28350,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        val len = payDispatchLayout.childCount
        for (i in 0..len) {
            val child = payDispatchLayout.getChildAt(i)
            // PlaceMenu children switch to the electric style; every other child of the row is
            // hidden.
            if (child is PlaceMenu) {
                child.setElectricStyle(true)
            } else if (child is View) {
                child.visibility = View.GONE
            }
        }

        (spaceBg?.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = R.id.oil_layout
        (spaceBgDispatch?.layoutParams as ConstraintLayout.LayoutParams).bottomToTop = R.id.oil_layout


        // The `as?` casts leave a card untouched when its params are not ConstraintLayout params;
        // otherwise it sits above oil_layout with a 5 dp gap.
        fineFeelPriceCard?.let {
            val params = it.layoutParams as? ConstraintLayout.LayoutParams
            params?.let { layoutParams ->
                layoutParams.bottomToTop = R.id.oil_layout
                layoutParams.bottomMargin = ScreenUtil.dpToPx(context, 5)
            }
        }
        multiPriceCard?.let {
            val params = it.layoutParams as? ConstraintLayout.LayoutParams
            params?.let { layoutParams ->
                layoutParams.bottomToTop = R.id.oil_layout
                layoutParams.bottomMargin = ScreenUtil.dpToPx(context, 5)
            }
        }
        originPriceCard?.let {
            val params = it.layoutParams as? ConstraintLayout.LayoutParams
            params?.let { layoutParams ->
                layoutParams.bottomToTop = R.id.oil_layout
                layoutParams.bottomMargin = ScreenUtil.dpToPx(context, 5)
            }
        }

        // The electric container and its spacer become visible even when eco_ride_type later hides
        // oilLayout.
        llElectric.visibility = View.VISIBLE
        REQUEST_AUTO_BIDDING?.visibility = View.VISIBLE

        // Pin the pay/dispatch row above the electric line
        val params = payDispatchLayout.layoutParams as ConstraintLayout.LayoutParams
        params.bottomToTop = R.id.space_electric_line
        // The 43 dp margin is converted to pixels by ScreenUtil.dpToPx.
        params.bottomMargin = ScreenUtil.dpToPx(context, 43)
        // Assigning the params back makes the view pick up the changed constraints.
        payDispatchLayout.layoutParams = params

        // Called last, once the cards have their new constraints and visibility.
        updateSpaceHeight()
    }

    /**
     * Picks the first visible card in the order fineFeelPriceCard, multiPriceCard,
     * originPriceCard; when none is visible, the space keeps its height.
     */
    private fun updateSpaceHeight() {
        if (PatchProxy.proxy(
                emptyArray<Any>(),
                this,
                changeQuickRedirect,
                false,
                28355,
                arrayOfNulls<Class<*>>(0),
                Void.TYPE
            ).isSupported
        ) {
            return
        }

        if (fineFeelPriceCard?.visibility == View.VISIBLE) {
            // Posting waits until the card has been laid out, so its height is measured.
            fineFeelPriceCard.post {
                // This guard returns only from the posted block, and it uses its own id.
                if (PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28356,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return@post
                }
                // A card measured at 480 px gives the space 480 px; a card still at height 0 gives
                // 190 dp, converted through dpToPx.
                REQUEST_AUTO_BIDDING?.let { space ->
                    space.layoutParams.height =
                        if (fineFeelPriceCard.height == 0) ScreenUtil.dpToPx(
                            space.context,
                            190
                        ) else fineFeelPriceCard.height
                }
            }
        } else if (multiPriceCard?.visibility == View.VISIBLE) {
            multiPriceCard.post {
                if (PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28357,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return@post
                }
                REQUEST_AUTO_BIDDING?.let { space ->
                    space.layoutParams.height =
                        if (multiPriceCard.height == 0) ScreenUtil.dpToPx(
                            space.context,
                            190
                        ) else multiPriceCard.height
                }
            }
        } else if (originPriceCard?.visibility == View.VISIBLE) {
            // Same as the branches above, except that the fallback for originPriceCard is 170 dp.
            originPriceCard.post {
                if (PatchProxy.proxy(
                        emptyArray<Any>(),
                        this,
                        changeQuickRedirect,
                        false,
                        28358,
                        arrayOfNulls<Class<*>>(0),
                        Void.TYPE
                    ).isSupported
                ) {
                    return@post
                }
                REQUEST_AUTO_BIDDING?.let { space ->
                    space.layoutParams.height =
                        if (originPriceCard.height == 0) ScreenUtil.dpToPx(
                            space.context,
                            170
                        ) else originPriceCard.height
                }
            }
        }
    }

    /**
     * Apart from the guard, layout is left entirely to the base class.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        if (PatchProxy.proxy(
                arrayOf<Any>(
                    changed, left,
                    top, right, bottom
                ), this, changeQuickRedirect, false, 28348, arrayOf<Class<*>?>(
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Int::class.javaPrimitiveType, Int::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.onLayout(changed, left, top, right, bottom)
    }

    override fun updateSubmitState(
        routeChoose: Boolean,
        timeChoose: Boolean,
        btnText: String?,
        hasText: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    routeChoose, timeChoose,
                    btnText, hasText
                ), this, changeQuickRedirect, false, 28349, arrayOf<Class<*>?>(
                    Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, String::class.java, Boolean::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        super.updateSubmitState(routeChoose, timeChoose, btnText, hasText)

        // The base class's isChecked() decides whether reset() runs before the electric layout is
        // reapplied.
        if (isChecked()) {
            reset()
        }

        applyElectricLayout()

        // eco_ride_type: 0 hides the option, 1 shows it unselected, 2 shows it selected
        freeRideSubmitCallback?.talreVex?.let {
            // The raw value is copied even when it is not 0, 1 or 2. Such a value leaves the views
            // as they were, but isEcoPrice() still treats it as eco.
            rideListExpanded = it.eco_ride_type
            if (it.eco_ride_type == 0) {
                oilLayout?.visibility = View.GONE
            } else if (it.eco_ride_type == 1) {
                oilLayout?.visibility = View.VISIBLE
                ecoSelected = false
                chatAdapter?.setImageResource(R.drawable.public_popup_tick_narmal)
            } else if (it.eco_ride_type == 2) {
                oilLayout?.visibility = View.VISIBLE
                ecoSelected = true
                chatAdapter?.setImageResource(R.drawable.public_popup_tick_sel)
            }
        }
    }

    override fun setInterStartTime(timeStr: String?) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(timeStr), this, changeQuickRedirect, false, 28351, arrayOf<Class<*>>(
                    String::class.java
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // timeIcon is always hidden here. titleView is only shown for a non-empty time and is
        // never hidden again in this method.
        timeIcon?.visibility = View.GONE
        // A null or empty timeStr leaves the earlier selectTimeText and titleView as they were.
        if (timeStr != null && timeStr.length > 0) {
            selectTimeText?.text = timeStr
            titleView?.visibility = View.VISIBLE
        }
        val spanTextBuilderAutoBidForbidInter = SpanTextBuilder(context)
        if (!TextHelper.isEmpty(timeStr)) {
            // The label is picked from isEcoPrice() at the time of this call; onClick does not
            // call this method, so toggling eco leaves the label as it is until the next call.
            if (isEcoPrice()) {
                spanTextBuilderAutoBidForbidInter.appendSizedBoldText(
                    "\u7acb\u5373\u9884\u7ea60\u78b3\u987a\u98ce\u8f66",
                    20
                )
            } else {
                spanTextBuilderAutoBidForbidInter.appendSizedBoldText("\u7acb\u5373\u9884\u7ea6\u987a\u98ce\u8f66", 20)
            }
            submitButton.text = spanTextBuilderAutoBidForbidInter.text
        } else {
            // With no time, the button gets a third label in the same size and weight.
            spanTextBuilderAutoBidForbidInter.appendSizedBoldText("\u8bf7\u9009\u62e9\u51fa\u53d1\u65f6\u95f4", 20)
            submitButton.text = spanTextBuilderAutoBidForbidInter.text
        }
        // Called after the button text changes, on every path through this method.
        setOrderCouponViewPosition()
    }

    /**
     * Defaults used by an onClick replay before any setPriceInfo call; isDriverSending holds
     * isAcceptMore, waitTimeWindow holds planStartTime and startMarker holds isDisallowMulti.
     */
    private var isDriverSending = true
    private var isInner = true
    private var peopleNum: String? = null
    private var waitTimeWindow: String? = null
    private var startMarker = false

    override fun setPriceInfo(
        priceRangeEntity: PriceRangeResp?,
        couponRidePriceEntity: CouponRidePriceEntity?,
        thanksFee: String?,
        isAcceptMore: Boolean, isInner: Boolean,
        planStartTime: String?,
        peopleNum: String?,
        isDisallowMulti: Boolean
    ) {
        if (PatchProxy.proxy(
                arrayOf<Any?>(
                    priceRangeEntity, couponRidePriceEntity,
                    thanksFee, isAcceptMore, isInner, planStartTime, peopleNum, isDisallowMulti
                ), this, changeQuickRedirect, false, 28353, arrayOf<Class<*>?>(
                    PriceRangeResp::class.java,
                    CouponRidePriceEntity::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType
                ), Void.TYPE
            ).isSupported
        ) {
            return
        }
        // Remembered so the price can be refreshed when the eco option is toggled
        this.priceRangeEntity = priceRangeEntity
        this.couponRidePriceEntity = couponRidePriceEntity
        this.thanksFee = thanksFee
        this.isDriverSending = isAcceptMore
        this.isInner = isInner
        waitTimeWindow = planStartTime
        this.peopleNum = peopleNum
        this.startMarker = isDisallowMulti
        // Same test as isEcoPrice(): the value 1 passes only eco_price_entity, which is null when
        // priceRangeEntity is null. The values 0 and 2 pass the full entity.
        if (rideListExpanded != 0 && rideListExpanded != 2) {
            super.setPriceInfo(
                priceRangeEntity?.eco_price_entity,
                couponRidePriceEntity,
                thanksFee,
                isAcceptMore,
                isInner,
                planStartTime,
                peopleNum,
                isDisallowMulti
            )
        } else {
            super.setPriceInfo(
                priceRangeEntity,
                couponRidePriceEntity,
                thanksFee,
                isAcceptMore,
                isInner,
                planStartTime,
                peopleNum,
                isDisallowMulti
            )
        }
    }

    /**
     * Trace: 0 gives false, 1 gives true, 2 gives false, and any other value, such as 3, gives
     * true; setInterStartTime uses this to pick the button label.
     */
    override fun isEcoPrice(): Boolean {
        return rideListExpanded != 0 && rideListExpanded != 2
    }

}
