/*
 * Extends `NewPassengerSubmitPart1InfoView`, caches the latest `setPriceInfo` arguments and
 * reports part order type 0 and price type 0. `showCarpoolInfo` calls super, hides travel
 * insurance, then calls `onRefresh` (shows the on-behalf entry) or `onPrepare` (hides it)
 * depending on `help_ride_gray`, and records `eco_ride_type`. On-behalf phone text goes through
 * `placeMenu` rather than a separate menu. `isDisallowMulti` returns the flag cached by the last
 * `setPriceInfo` call.
 */
package com.belralor.booking.passenger.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.entity.CouponRidePriceEntity

open class NewPassengerSubmitInfoViewV1 @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : NewPassengerSubmitPart1InfoView(context, attrs, defStyleAttr) {

    /**
     * These fields cache the arguments of the most recent `setPriceInfo` call.
     */
    private var priceRange: PriceRangeResp? = null
    private var couponPrice: CouponRidePriceEntity? = null
    private var thanksFee: String? = null
    private var isInner = true
    private var planStartTime: String? = null
    private var peopleNum: String? = null
    private var acceptMore3 = true
    /**
     * Stays false until the first `setPriceInfo`.
     */
    private var disallowMulti3 = false
    private var pendingSubmit = false

    /**
     * Copied from config in `showCarpoolInfo`; stays 0 when config is absent.
     */
    private var ecoRideType = 0


    override fun findViews() {
        super.findViews()
    }


    override fun showTip(code: Int, reason: String?) {
        super.showTip(code, reason)
    }


    override fun isDisallowMulti(): Boolean {
        return disallowMulti3
    }

    override fun getOnBackView(): View? {
        return null
    }

    override fun getPartOrderType(): Int {
        return 0
    }

    /**
     * Ignores both parameters and always sets the fixed people-count prompt, unchecked.
     */
    override fun setPriceLabel(defTimeStr: String?, defPassengerNumber: Int) {
        placeMenu?.setAcceptCarpoolText(false, "选择人数")
    }

    override fun showCarpoolInfo(
        comfort: Boolean, isInter: Boolean, number: String?, isDisallowMulti: Boolean
    ) {
        super.showCarpoolInfo(comfort, isInter, number, isDisallowMulti)
        placeMenu?.hideTravelInsurance()

        // With no config, neither `onRefresh` nor `onPrepare` runs.
        freeRideSubmitCallback?.talreVex?.let {
            if (it.help_ride_gray == 1) onRefresh()
            else onPrepare()
        }

        freeRideSubmitCallback?.talreVex?.let {
            ecoRideType = it.eco_ride_type
        }
    }

    override fun refreshPrice() {
        super.refreshPrice()
        placeMenu?.setAddNotesText(false, "添加备注")
    }

    override fun onClick(v: View?) {
        CydeZaHelp.a(v)
        super.onClick(v)
    }

    override fun getPriceType(): Int {
        return 0
    }

    override fun setCarpoolTip(
        time: String?, peopleNum: String?, isInter: Boolean
    ) {
        // True only when a time is set and the people count is empty or "0". For example, "08:00"
        // with "0" gives true, while an empty time gives false whatever the count.
        val notSetPassenger = !StringUtils.isEmpty(time) && (StringUtils.isEmpty(peopleNum) || StringUtils.equalsText(
            peopleNum, "0"
        ))
        this.notSetPassenger = notSetPassenger
    }

    override fun setAnimationStart() {
        super.setAnimationStart()
        // The back icon is hidden at both start and stop.
        ivBack?.visibility = View.GONE
    }

    override fun setAnimationStop() {
        super.setAnimationStop()
        ivBack?.visibility = View.GONE
    }

    @SuppressLint("SetTextI18n")
    override fun setInnerStartTime(timeStr: String?) {
        super.setInnerStartTime(timeStr)

        // An empty time shows the departure prompt and hides the selection background.
        if (StringUtils.isEmpty(timeStr)) {
            tvGoType?.text = "请选择出发时间"
            ivSelectBg?.visibility = View.GONE
        } else {
            tvGoType?.text = timeStr
            ivSelectBg?.visibility = View.VISIBLE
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
        // Fields are assigned before forwarding, so `isDisallowMulti` already returns the new flag
        // during the super call.
        priceRange = priceRangeEntity
        couponPrice = couponRidePriceEntity
        this.thanksFee = thanksFee
        acceptMore3 = isAcceptMore
        this.isInner = isInner
        this.planStartTime = planStartTime
        this.peopleNum = peopleNum
        disallowMulti3 = isDisallowMulti
        super.setPriceInfo(
            priceRange,
            couponPrice,
            thanksFee,
            acceptMore3,
            this.isInner,
            this.planStartTime,
            this.peopleNum,
            isDisallowMulti
        )
    }

    /**
     * Does not call super; empty phone shows the placeholder label unchecked.
     */
    override fun setVicariousPhone(phone: String) {
        placeMenu?.apply {
            if (!StringUtils.isEmpty(phone)) {
                setVicariousPhoneText(true, phone)
            } else {
                setVicariousPhoneText(false, "代人叫车")
            }
        }
    }

    override fun onPrepare() {
        super.onPrepare()
        placeMenu?.hideVicariousPhone()
    }

    override fun onRefresh() {
        // Does not call super; it re-shows the on-behalf entry with its unchecked placeholder.
        placeMenu?.showVicariousPhone()
        placeMenu?.setVicariousPhoneText(false, "代人叫车")
    }
}
