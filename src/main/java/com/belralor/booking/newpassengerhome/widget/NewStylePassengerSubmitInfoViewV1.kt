/*
 * Customizes the passenger order-submit panel for part order type 0 by overriding hooks of
 * NewStylePassengerSubmitPart1InfoView. setPriceInfo caches its arguments in fields before
 * delegating, and isDisallowMulti reads the cached flag back. Most overrides call the parent first
 * and then adjust placeMenu texts, the start-time label or the oil views. showCarpoolInfo picks
 * onRefresh or onPrepare to show or hide the phone entry for calling a car for someone else.
 */
package com.belralor.booking.newpassengerhome.widget

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.evterix.cydeza.CydeZaHelp
import com.belralor.booking.R
import com.belralor.booking.common.util.StringUtils
import com.belralor.booking.entity.CouponRidePriceEntity
import com.belralor.booking.widget.CustomBubbleView

open class NewStylePassengerSubmitInfoViewV1 @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NewStylePassengerSubmitPart1InfoView(context, attrs, defStyleAttr) {
    /**
     * Returns the flag cached by setPriceInfo, which stays false until that method first runs.
     */
    override fun isDisallowMulti(): Boolean = disallowMulti2

    override fun getPartOrderType(): Int {
        return 0
    }

    /**
     * Ignores both arguments and always sets the people-count placeholder with the flag false.
     */
    override fun setPriceLabel(
        defTimeStr: String?,
        defPassengerNumber: Int
    ) {
        placeMenu?.setAcceptCarpoolText(false, "选择人数")
    }

    override fun getPriceType(): Int {
        return 0
    }


    @SuppressLint("SetTextI18n")
    override fun setInnerStartTime(timeStr: String?) {
        super.setInnerStartTime(timeStr)

        // Runs after the parent so these values win. An empty time shows the departure-time prompt
        // and hides ivSelectBg; any other time is shown as given, with ivSelectBg visible.
        if (StringUtils.isEmpty(timeStr)) {
            tvGoType?.setText("请选择出发时间")
            ivSelectBg?.visibility = View.GONE
        } else {
            tvGoType?.setText(timeStr)
            ivSelectBg?.visibility = View.VISIBLE
        }
    }

    var oilLayout: ConstraintLayout? = null
    var oilDesTips: CustomBubbleView? = null
    var oilSelect: ImageView? = null
    var priceRange: PriceRangeResp? = null
    var couponPrice: CouponRidePriceEntity? = null
    var thanksFee: String? = null
    var planStartTime: String? = null
    @JvmField
    var peopleNum: String? = null
    var disallowMulti2 = false
    var errorShown = false
    var acceptMore2 = true
    var innerOrder = true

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
        // These are stored before delegating, so if the parent calls isDisallowMulti during
        // setPriceInfo it already sees the new flag.
        priceRange = priceRangeEntity
        couponPrice = couponRidePriceEntity
        this.thanksFee = thanksFee
        acceptMore2 = isAcceptMore
        innerOrder = isInner
        this.planStartTime = planStartTime
        this.peopleNum = peopleNum
        disallowMulti2 = isDisallowMulti

        super.setPriceInfo(priceRangeEntity, couponRidePriceEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum, isDisallowMulti)
    }

    override fun setCarpoolTip(time: String?, peopleNum: String?, isInterCity: Boolean) {
        // True only when a start time is set but no passenger count is. Time "08:00" with
        // peopleNum "0" or empty gives true; an empty time gives false whatever the count.
        notSetPassenger = !StringUtils.isEmpty(time) && (StringUtils.isEmpty(peopleNum) || StringUtils.equalsText(peopleNum, "0"))
    }

    override fun setVicariousPhone(phone: String) {
        if (!StringUtils.isEmpty(phone)) {
            placeMenu?.setVicariousPhoneText(true, phone)
        } else {
            placeMenu?.setVicariousPhoneText(false, "代人叫车")
        }
    }

    override fun findViews() {
        // The parent's views are bound first; the oil row then sends its clicks to this view's
        // onClick.
        super.findViews()
        oilLayout = findViewById(R.id.oil_layout)
        oilDesTips = findViewById(R.id.oil_des_tips)
        oilSelect = findViewById(R.id.oil_select)
        oilLayout?.setOnClickListener(this)
        // Android marks a view clickable when setOnClickListener is called, so taps on the root
        // are consumed with no action.
        setOnClickListener(null)
    }

    override fun onPrepare() {
        super.onPrepare()
        placeMenu?.hideVicariousPhone()
    }

    override fun onRefresh() {
        placeMenu?.showVicariousPhone()
        placeMenu?.setVicariousPhoneText(false, "代人叫车")
    }

    override fun showTip(errorModeCode: Int, errorReason: String?) {
        super.showTip(errorModeCode, errorReason)
        errorShown = true

        oilLayout?.visibility = View.GONE
        oilDesTips?.visibility = View.GONE
    }

    override fun showCarpoolInfo(
        comfortMatch: Boolean,
        submitOrderPreCheckResponseIsAcceptMore: Boolean,
        planStartTime: String?,
        isDisallowMulti: Boolean
    ) {
        super.showCarpoolInfo(comfortMatch, submitOrderPreCheckResponseIsAcceptMore, planStartTime, isDisallowMulti)

        placeMenu?.hideTravelInsurance()

        // When talreVex is null, neither branch runs and the phone entry keeps its state. A
        // help_ride_gray of 1 goes to onRefresh, which shows the entry with placeholder text; any
        // other value goes to onPrepare, which hides it.
        freeRideSubmitCallback?.talreVex?.let {
            if (it.help_ride_gray == 1) {
                onRefresh()
            } else {
                onPrepare()
            }
        }
    }

    override fun refreshPrice() {
        super.refreshPrice()

        placeMenu?.setAddNotesText(false, "出行偏好")
    }

    override fun setAnimationStart() {
        super.setAnimationStart()
    }

    override fun setAnimationStop() {
        super.setAnimationStop()
    }


    override fun onClick(v: View?) {
        // CydeZaHelp.a gets the view before the parent handles the click.
        CydeZaHelp.a(v);
        super.onClick(v)
    }
}
