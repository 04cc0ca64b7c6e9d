/*
 * Variant of NewStylePassengerSubmitInfoViewV1 for part order type 13 that switches on fixed
 * pricing each time price data arrives.
 */
package com.belralor.booking.newpassengerhome.widget

import android.content.Context
import android.util.AttributeSet
import com.tortelix.order.service.data.api.response.carpool.passenger.placeorder.PriceRangeResp
import com.belralor.booking.entity.CouponRidePriceEntity

class NewStylePassengerSubmitPart13InfoView @JvmOverloads constructor(
    context: Context,
    attributeSet: AttributeSet? = null,
    defStyleAttr: Int = 0
) : NewStylePassengerSubmitInfoViewV1(context, attributeSet, defStyleAttr) {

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
        // 一口价在此处称为固定价格
        setFixedPrice(true)
        // setFixedPrice(true) is applied on every call, before the arguments are cached and passed
        // up the chain.
        super.setPriceInfo(priceRangeEntity, couponRidePriceEntity, thanksFee, isAcceptMore, isInner, planStartTime, peopleNum, isDisallowMulti)
    }

    /**
     * Replaces the parent's 0.
     */
    override fun getPartOrderType(): Int {
        return 13
    }
}
